package app.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import app.callback.LocationIntentCallback;
import app.dialog.PermissionDialogListener;
import app.util.LogUtil;
import app.util.PermissionManager;

import b.b.k.h_2;

import c.b.a.b.e.j.i.c0;
import c.b.a.b.e.j.i.m1;
import c.b.a.b.h.f.b0;
import c.b.a.b.h.f.d0;
import c.b.a.b.h.f.v;
import c.b.a.b.h.f.w;
import c.b.a.b.i.a_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;
import alnedor.association.locationProvider.AddressResultReceiver;
import alnedor.association.locationProvider.FetchAddressIntentService;

/**
 * Singleton that connects to Google Play services and provides the device location.
 */
public enum LocationHelper implements c.b.a.b.e.j.c_2.a_2, c.b.a.b.e.j.c_2.b_2, a_2 {
    /**
     * The sole enum constant acts as a process-wide singleton holding the last attached screen.
     */
    locationProvider;

    public Activity activity;
    public LocationEventMarker callbacks;
    public LocationIntentCallback screenCallback;
    /**
     * Static and built once in attach(), so every later screen reuses the same client.
     */
    public static c.b.a.b.e.j.c_2 apiClient;
    public LocationRequest locationRequest;

    /**
     * False means the first fix disconnects the client; true keeps it connected and resolves an
     * address instead.
     */
    public boolean fetchAddress = false;

    /**
     * Does nothing unless fine or coarse permission is granted and the client is connected.
     */
    public static void startLocationUpdates(LocationHelper locationHelper) {
        if (b.h.f.a_2.a(locationHelper.activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || b.h.f.a_2.a(locationHelper.activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (apiClient.g()) {
                if (locationHelper.callbacks != null) {
                    // The attached callbacks are expected to be a BaseActivity.
                    BaseActivity baseActivity = (BaseActivity) locationHelper.callbacks;
                }

                b0 fusedLocationProviderApi = c.b.a.b.i.b_2.d;
                c.b.a.b.e.j.c_2 googleApiClient = apiClient;
                LocationRequest locationRequest = locationHelper.locationRequest;
                if (fusedLocationProviderApi == null) {
                    throw null;
                }
                // Updates are delivered on the caller's Looper, so this must run on a thread that
                // has one.
                b.w.a_2.i(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
                googleApiClient.f(new d0(googleApiClient, locationRequest, locationHelper));
            }
        }
    }

    @Override
    public void e(Location location) {
        if (callbacks != null) {
            ((BaseActivity) callbacks).hideProgress2();
        }

        // Without a geocoder no address can be resolved, so the user is told and the fix is
        // dropped.
        if (!Geocoder.isPresent()) {
            c.b.a.b.e.m.l.a_2.l0(activity, activity.getString(R.string.geocoder_not_available));
            return;
        }

        // A null location is ignored here, leaving the client connected.
        if (fetchAddress) {
            if (location != null) {
                // Results come back on the main thread to the attached screen.
                AddressResultReceiver mResultReceiver = new AddressResultReceiver(new Handler(Looper.getMainLooper()), callbacks);

                // Create an intent for passing to the intent service responsible for fetching the address.
                Intent intent = new Intent(activity, FetchAddressIntentService.class);

                // Pass the result receiver as an extra to the service.
                intent.putExtra("EXTRA_RECEIVER", mResultReceiver);

                // Pass the location data as an extra to the service.
                intent.putExtra("EXTRA_LOCATION_LATITUDE", location.getLatitude());
                // Latitude and longitude go as two doubles rather than a Location object.
                intent.putExtra("EXTRA_LOCATION_LONGITUDE", location.getLongitude());

                // Hand the intent to the screen, which starts the service.
                if (screenCallback != null) {
                    screenCallback.startAddressService(intent);
                }
            }

        } else {
            // Only one fix is wanted when no address is needed, so the client is disconnected.
            apiClient.e();
        }
    }

    @Override
    public void f(ConnectionResult result) {
        LogUtil.a("LocationProvider", "failed");
    }

    @Override
    public void g(int cause) {
        LogUtil.a("LocationProvider", "suspended");
    }

    @Override
    public void j(Bundle bundle) {
        // Once connected, the settings check starts; from there updates start if settings allow.
        checkLocationSettings();
    }

    /**
     * Without permission, either explains why it is needed or asks for it; with permission, checks
     * device settings and registers the callback for the outcome.
     */
    public final void checkLocationSettings() {
        LogUtil.a("BaseActivity", "Connected");
        ArrayList<String> permissionsToCheck = new ArrayList<>();
        permissionsToCheck.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissionsToCheck.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity localActivity = activity;
        // Both fine and coarse permission are passed to PermissionManager.a for the check.
        if (!PermissionManager.a(localActivity, permissionsToCheck)) {
            if (callbacks != null) {
                BaseActivity baseActivity = (BaseActivity) callbacks;
                boolean permissionStatus = b.h.e.a_2.n(baseActivity, android.Manifest.permission.ACCESS_FINE_LOCATION);
                // Request is issued directly only when the rationale call returns true; otherwise
                // a dialog is shown first.
                if (!permissionStatus) {
                    String message = baseActivity.getString(R.string.allow_location_permission);
                    PermissionDialogListener listener = new PermissionDialogListener(baseActivity);

                    h_2.a_2 builder = new h_2.a_2(baseActivity);
                    AlertController.b_2 params = builder.a;
                    params.k = false;
                    params.h = message;
                    params.i = "OK";
                    params.j = listener;
                    h_2 alertDialog = builder.a();
                    alertDialog.show();
                    // The message text is restyled after show(), because the message view exists
                    // only once the dialog is shown.
                    String typeFilePath = baseActivity.getString(R.string.typeface_regular);
                    Typeface typeface = Typeface.createFromAsset(baseActivity.getAssets(), typeFilePath);
                    TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setTypeface(typeface);
                    }

                } else {
                    // Request code 1 identifies this request in the screen's permission result
                    // callback.
                    b.h.e.a_2.m(baseActivity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
            }
        } else {
            locationRequest = new LocationRequest();

            // Update interval of 10 seconds.
            LocationRequest.b0(10000L);
            // Interval of 10000 ms, that is 10 seconds between regular updates.
            locationRequest.c_4 = 10000L;

            if (!locationRequest.e) {
                // Unless a fastest interval was already set, it defaults to the interval over six:
                // 10000 / 6 gives 1666 ms.
                locationRequest.d = (long) (10000L / 6.0);
            }
            // Fastest update interval of 2 seconds.
            LocationRequest.b0(2000L);
            // The explicit flag stops the default from replacing the 2000 ms fastest interval.
            locationRequest.e = true;
            locationRequest.d = 2000L;
            locationRequest.g = 1;
            // High accuracy priority.
            locationRequest.b = 100;

            ArrayList<LocationRequest> locationRequestArrayList = new ArrayList<>();
            if (locationRequest != null) {
                locationRequestArrayList.add(locationRequest);
            }
            v locationSettingsApi = c.b.a.b.i.b_2.e;
            c.b.a.b.e.j.c_2 googleApiClient = apiClient;

            LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest(
                    locationRequestArrayList, false, false, null);

            if (locationSettingsApi == null) {
                throw null;
            }
            c.b.a.b.e.j.i.c_2 pendingResult = new w(googleApiClient, locationSettingsRequest);

            // Enqueue the settings check on the client.
            c0 clientImpl = (c0) googleApiClient;
            c.b.a.b.e.j.a_2 api = pendingResult.q;
            // The check only proceeds if the client was built with the settings API, else the
            // assertion throws.
            boolean hasApi = clientImpl.o.containsKey(pendingResult.p);
            String apiName;
            if (api != null) {
                apiName = api.c;
            } else {
                apiName = "the API";
            }
            // 65 matches the fixed text around apiName: 41 characters before it and 24 after.
            int messageLength = String.valueOf(apiName).length() + 65;
            b.w.a_2.b(hasApi,
                    new StringBuilder(messageLength).append("GoogleApiClient is not configured to use ").append(apiName)
                    .append(" required for this call.").toString());
            // The lock keeps the connection state steady while the call is queued or handed on.
            clientImpl.b_4.lock();
            try {
                // Without a live connection the call waits in the queue; otherwise it is executed
                // now.
                if (clientImpl.d == null) {
                    clientImpl.h.add(pendingResult);
                } else {
                    pendingResult = clientImpl.d.c(pendingResult);
                }
            } finally {
                clientImpl.b_4.unlock();
            }

            // Register the callback for the settings result.
            SettingsResultCallback settingsResultCallback = new SettingsResultCallback(this);
            // Under the result's lock, a finished result is posted to its handler at once;
            // otherwise the callback is stored for later delivery.
            synchronized (pendingResult.a) {
                b.w.a_2.m(!pendingResult.j, "Result has already been consumed.");
                b.w.a_2.m(true, "Cannot set callbacks if then() has been called.");
                boolean canceled;
                synchronized (pendingResult.a) {
                    canceled = pendingResult.k;
                }
                // A canceled request never reaches the callback.
                if (!canceled) {
                    if (pendingResult.e()) {
                        Handler handler = pendingResult.b_4;
                        c.b.a.b.e.j.f_2 settingsResult = pendingResult.j();
                        if (handler == null) {
                            throw null;
                        }
                        b.w.a_2.k(settingsResultCallback);
                        handler.sendMessage(handler.obtainMessage(1, new Pair(settingsResultCallback, settingsResult)));
                    } else {
                        pendingResult.f = settingsResultCallback;
                    }
                }
            }
        }
    }

    /**
     * Passes an intent for the system location settings screen to the attached screen.
     *
     * @param dialog the clicked dialog
     * @param which  the clicked button
     */
    public void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (screenCallback != null) {
            screenCallback.openSettings(intent);
        }
    }

    /**
     * Must be called with an Activity that also implements LocationIntentCallback; the screen
     * reference is replaced on every call.
     */
    public final void attach(LocationEventMarker callback) {
        // refresh callbacks reference
        activity = (Activity) callback;
        if (!(callback instanceof LocationIntentCallback)) {
            throw new IllegalArgumentException("This Activity must implement LocationCallbacks and ScreenChangeLister to request Location");
        }
        callbacks = callback;
        screenCallback = (LocationIntentCallback) callback;

        // The client is built only on the first attach; later screens reuse it with this enum as
        // its listener.
        if (apiClient == null) {
            HashSet scopes = new HashSet();
            HashSet impliedScopes = new HashSet();
            ArrayList<c.b.a.b.e.j.c_2.a_2> connectionCallbacks = new ArrayList<>();
            ArrayList<c.b.a.b.e.j.c_2.b_2> connectionFailedListeners = new ArrayList<>();
            Looper looper = activity.getMainLooper();
            String packageName = activity.getPackageName();
            String className = activity.getClass().getName();
            b.w.a_2.i(this, "Listener must not be null");
            connectionCallbacks.add(this);
            b.w.a_2.i(this, "Listener must not be null");
            connectionFailedListeners.add(this);
            b.e.a_2 apiOptions = new b.e.a_2<>();
            b.e.a_2 clientOptions = new b.e.a_2<>();
            c.b.a.b.e.c_2 gacInstance = c.b.a.b.e.c_2.d;
            c.b.a.b.e.j.a_2.a_3<c.b.a.b.l.b.a_2, c.b.a.b.l.a_2> clientBuilder = c.b.a.b.l.c_2.c;

            c.b.a.b.e.j.a_2<c.b.a.b.e.j.a_2.d_2.a_3> api = c.b.a.b.i.b_2.c_4;
            b.w.a_2.i(api, "Api must not be null");
            clientOptions.put(api, null);
            b.w.a_2.i(api.a(), "Base client builder must not be null");
            List implicitScopes = Collections.emptyList();
            impliedScopes.addAll(implicitScopes);
            scopes.addAll(implicitScopes);

            // Building needs at least one API; the location API added above meets this.
            b.w.a_2.b(!clientOptions.isEmpty(), "must call addApi() to add at least one API");
            c.b.a.b.l.a_2 signInOptions = c.b.a.b.l.a_2.k;
            if (clientOptions.containsKey(c.b.a.b.l.c_2.e)) {
                signInOptions = (c.b.a.b.l.a_2) clientOptions.get(c.b.a.b.l.c_2.e);
            }
            c.b.a.b.e.m.c_2 clientSettings = new c.b.a.b.e.m.c_2(null, scopes, apiOptions, 0, null,
                    packageName, className, signInOptions);
            Map optionalApis = clientSettings.d;
            b.e.a_2 clientOption = new b.e.a_2<>();
            b.e.a_2 apiConfiguration = new b.e.a_2<>();
            ArrayList<m1> serviceOptionsList = new ArrayList<>();
            Iterator iterator = clientOptions.keySet().iterator();
            c.b.a.b.e.j.a_2 key_impl = null;
            while (iterator.hasNext()) {
                c.b.a.b.e.j.a_2 key = (c.b.a.b.e.j.a_2) iterator.next();
                Object clientOption2 = clientOptions.get(key);
                boolean apiConfig = optionalApis.get(key) != null;
                clientOption.put(key, apiConfig);
                m1 api_service_Options = new m1(key, apiConfig);
                serviceOptionsList.add(api_service_Options);
                b.w.a_2.m(key.a != null, "This API was constructed with a SimpleClientBuilder. Use getSimpleClientBuilder");
                c.b.a.b.e.j.a_2.a_3 key_actualObject = key.a;
                // new client build with core services
                b.w.a_2.k(key_actualObject);
                c.b.a.b.e.j.a_2.f_2 client = key_actualObject.a(this.activity, looper, clientSettings, clientOption2, api_service_Options, api_service_Options);

                apiConfiguration.put(key.b(), client);
                // Only one API that needs sign-in may be in a client; a second one aborts the
                // build.
                if (client.i()) {
                    if (key_impl != null) {
                        String key_name = key.c;
                        String clientName = key_impl.c;
                        // Capacity is the two names plus 21 for the " cannot be used with " text
                        // between them.
                        throw new IllegalStateException(new StringBuilder(String.valueOf(key_name).length() + 21 + String.valueOf(clientName).length()).append(key_name).append(" cannot be used with ").append(clientName).toString());
                    }

                    key_impl = key;
                }
            }

            if (key_impl != null) {
                b.w.a_2.n(true, "Must not set an account in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead", key_impl.c);
                b.w.a_2.n(scopes.equals(impliedScopes), "Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.", key_impl.c);
            }

            // The client id is derived from the collected API clients for use in the constructor.
            int gmsClientId = c0.j(apiConfiguration.values(), true);
            ReentrantLock lock = new ReentrantLock();
            apiClient = new c0(activity, lock, looper, clientSettings, gacInstance, clientBuilder, clientOption, connectionCallbacks, connectionFailedListeners, apiConfiguration, -1, gmsClientId, serviceOptionsList);

            synchronized (c.b.a.b.e.j.c_2.a) {
                // Adding to this shared set under its lock lets other threads see the client.
                c.b.a.b.e.j.c_2.a.add(apiClient);
            }
        }
        // A connected client goes straight to the settings check; otherwise it does so after
        // connecting, via j().
        if (!apiClient.g()) {
            apiClient.c();
        } else {
            checkLocationSettings();
        }
    }
}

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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback.LocationIntentCallback;
import app.dialog.PermissionDialogListener;
import app.util.AppUtils;
import app.util.LogUtil;
import app.util.UiUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.ArrayList;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;
import alnedor.association.locationProvider.AddressResultReceiver;
import alnedor.association.locationProvider.FetchAddressIntentService;

/**
 * Singleton that connects to Google Play services and provides the device location.
 */
public enum LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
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
    public static GoogleApiClient apiClient;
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
        if (ContextCompat.checkSelfPermission(locationHelper.activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(locationHelper.activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (apiClient.isConnected()) {
                if (locationHelper.callbacks != null) {
                    // The attached callbacks are expected to be a BaseActivity.
                    BaseActivity baseActivity = (BaseActivity) locationHelper.callbacks;
                }

                // Updates are delivered on the caller's Looper, so this must run on a thread that
                // has one.
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationHelper.locationRequest, locationHelper);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callbacks != null) {
            ((BaseActivity) callbacks).hideProgress();
        }

        // Without a geocoder no address can be resolved, so the user is told and the fix is
        // dropped. With no address wanted, this one fix still ends the updates, as below.
        if (!Geocoder.isPresent()) {
            UiUtils.showToast(activity, activity.getString(R.string.geocoder_not_available));
            if (!fetchAddress) {
                apiClient.disconnect();
            }
            return;
        }

        // A null location is ignored here, leaving the client connected.
        if (fetchAddress) {
            if (location != null) {
                // Results come back on the main thread to the attached screen.
                AddressResultReceiver resultReceiver = new AddressResultReceiver(new Handler(Looper.getMainLooper()), callbacks);

                // Create an intent for passing to the intent service responsible for fetching the address.
                Intent intent = new Intent(activity, FetchAddressIntentService.class);

                // Pass the result receiver as an extra to the service.
                intent.putExtra("EXTRA_RECEIVER", resultReceiver);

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
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtil.logDebug("LocationProvider", "failed");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtil.logDebug("LocationProvider", "suspended");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Once connected, the settings check starts; from there updates start if settings allow.
        checkLocationSettings();
    }

    /**
     * Without permission, either explains why it is needed or asks for it; with permission, checks
     * device settings and registers the callback for the outcome.
     */
    public final void checkLocationSettings() {
        LogUtil.logDebug("BaseActivity", "Connected");
        ArrayList<String> permissionsToCheck = new ArrayList<>();
        permissionsToCheck.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissionsToCheck.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both fine and coarse permission are passed to AppUtils.hasPermissions for the check.
        if (!AppUtils.hasPermissions(activity, permissionsToCheck)) {
            if (callbacks != null) {
                BaseActivity baseActivity = (BaseActivity) callbacks;
                boolean permissionStatus = ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, android.Manifest.permission.ACCESS_FINE_LOCATION);
                // Request is issued directly only when the rationale call returns true; otherwise
                // a dialog is shown first.
                if (!permissionStatus) {
                    String message = baseActivity.getString(R.string.allow_location_permission);
                    PermissionDialogListener listener = new PermissionDialogListener(baseActivity);

                    AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                    builder.setCancelable(false);
                    builder.setMessage(message);
                    builder.setPositiveButton("OK", listener);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // The message text is restyled after show(), because the message view exists
                    // only once the dialog is shown.
                    String typeFilePath = baseActivity.getString(R.string.typeface_regular);
                    Typeface typeface = Typeface.createFromAsset(baseActivity.getAssets(), typeFilePath);
                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setTypeface(typeface);
                    }

                } else {
                    // Request code 1 identifies this request in the screen's permission result
                    // callback.
                    ActivityCompat.requestPermissions(baseActivity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
            }
        } else {
            locationRequest = new LocationRequest();

            // Update interval of 10 seconds.
            // Interval of 10000 ms, that is 10 seconds between regular updates.
            locationRequest.setInterval(10000L);
            // Unless a fastest interval was already set, it defaults to the interval over six:
            // 10000 / 6 gives 1666 ms.
            // Fastest update interval of 2 seconds.
            // The explicit flag stops the default from replacing the 2000 ms fastest interval.
            locationRequest.setFastestInterval(2000L);
            locationRequest.setNumUpdates(1);
            // High accuracy priority.
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest).build();

            // Enqueue the settings check on the client.
            // The check only proceeds if the client was built with the settings API, else the
            // assertion throws.
            // Without a live connection the call waits in the queue; otherwise it is executed
            // now.
            // The lock keeps the connection state steady while the call is queued or handed on.
            PendingResult<LocationSettingsResult> pendingResult =
                    LocationServices.SettingsApi.checkLocationSettings(apiClient, locationSettingsRequest);

            // Register the callback for the settings result.
            SettingsResultCallback settingsResultCallback = new SettingsResultCallback(this);
            // Under the result's lock, a finished result is posted to its handler at once;
            // otherwise the callback is stored for later delivery.
            // A canceled request never reaches the callback.
            pendingResult.setResultCallback(settingsResultCallback);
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
            // new client build with core services
            // The application context, as the client outlives the screen that built it.
            apiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    // Building needs at least one API; the location API added above meets this.
                    // Only one API that needs sign-in may be in a client; a second one aborts the
                    // build.
                    // Adding to this shared set under its lock lets other threads see the client.
                    .build();
        }
        // A connected client goes straight to the settings check; otherwise it does so after
        // connecting, via onConnected().
        if (!apiClient.isConnected()) {
            apiClient.connect();
        } else {
            checkLocationSettings();
        }
    }
}

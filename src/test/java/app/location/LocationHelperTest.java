/*
 * Exercises the shared LocationHelper.locationProvider under Robolectric: attaching to an
 * activity, the permission request or dialog on connection, the settings check, a fix that starts
 * the address service, and the handling of settings results. setUp swaps LocationHelper's static
 * apiClient for a Fake that records every API call queued on it, so tests count fake.calls and
 * complete those calls by hand instead of reaching Play services. The provider is static and
 * outlives each test, so fields such as fetchAddress and apiClient are set explicitly wherever a
 * test depends on them.
 */
package app.location;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static app.location.LocationHelper.locationProvider;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alnedor.association.base.BaseActivity;
import alnedor.association.locationProvider.FetchAddressIntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.*;
import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationSettingsResult;
import java.util.*;
import java.util.concurrent.TimeUnit;
import naredco.mysuru.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    BaseActivity a;
    /**
     * JUnit builds a new test object for each test, so each test gets its own empty Fake with no
     * recorded calls.
     */
    Fake fake = new Fake();

    @Before
    public void setUp() {
        // Installed before the activity is built, so the recording client is already in place when
        // the activity starts.
        LocationHelper.apiClient = fake;
        a = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    @Config(shadows = Geo.class)
    public void attachConnectsThenSettingsUpdatesAndAddress() throws Exception {
        // Debug must be loggable for this tag, or ShadowLog drops the messages that the wait below
        // reads.
        ShadowLog.setLoggable("LocationProvider", Log.DEBUG);
        // With no client installed, attach takes its own path; the test then loops the main looper
        // for up to twenty seconds until the tag logs something, and expects the first message to
        // be "failed".
        LocationHelper.apiClient = null;
        locationProvider.attach(a);
        Backend.await(() -> !ShadowLog.getLogsForTag("LocationProvider").isEmpty());
        assertEquals("failed", ShadowLog.getLogsForTag("LocationProvider").get(0).msg);
        LocationHelper.apiClient = fake;
        // Marks the Fake connected, so the isConnected check at the end shows whether the provider
        // disconnected it.
        fake.connect();
        grant();
        locationProvider.fetchAddress = true;
        locationProvider.onConnected(null);
        // Expected request: high accuracy, a 10000 ms interval, a 2000 ms fastest interval and a
        // single update.
        assertEquals("Request[PRIORITY_HIGH_ACCURACY requested=10000ms fastest=2000ms num=1]", locationProvider.locationRequest.toString());
        ((BasePendingResult<LocationSettingsResult>) fake.calls.get(0)).setResult(new LocationSettingsResult(Status.RESULT_SUCCESS));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, fake.calls.size());
        // With fetchAddress true, this fix must start FetchAddressIntentService; Robolectric does
        // not run started services, so the test builds the service and calls onStartCommand
        // itself.
        Location fix = new Location("gps");
        fix.setLatitude(12.5);
        fix.setLongitude(100.5);
        locationProvider.onLocationChanged(fix);
        Intent service = shadowOf(a).getNextStartedService();
        Robolectric.buildService(FetchAddressIntentService.class, service).create().get().onStartCommand(service, 0, 1);
        // The Geo shadow gives address lines "12.5" and "100.5", and the test expects the toast to
        // read "12.5, 100.5".
        Backend.await(() -> "12.5, 100.5".equals(ShadowToast.getTextOfLatestToast()));
        // With fetchAddress off, the same fix must end with the client disconnected.
        locationProvider.fetchAddress = false;
        locationProvider.onLocationChanged(fix);
        assertFalse(fake.isConnected());
    }

    @Test
    public void withoutPermissionAsksAtOnceOrByDialog() {
        locationProvider.attach(a);
        // While the rationale flag is true, onConnected must ask for the permissions straight
        // away.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        locationProvider.onConnected(null);
        var r = asked();
        // With the flag false, a dialog must appear instead, its message set in the app's regular
        // typeface; pressing its positive button must make a new request, a different object from
        // the first.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false);
        locationProvider.onConnected(null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView m = d.findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.allow_location_permission), m.getText().toString());
        assertEquals(a.getString(R.string.typeface_regular), shadowOf(m.getTypeface()).getFontDescription().getFamilyName());
        click(d);
        assertNotSame(r, asked());
    }

    @Test
    public void settingsResults() {
        grant();
        locationProvider.attach(a);
        locationProvider.onConnected(null);
        // Built directly on the provider, so results can be fed in without completing any recorded
        // call.
        SettingsResultCallback cb = new SettingsResultCallback(locationProvider);
        PendingIntent pi = PendingIntent.getActivity(a, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        // A status carrying a PendingIntent must be started as an intent sender with request code
        // 2.
        cb.onResult(new LocationSettingsResult(new Status(6, null, pi)));
        assertEquals(2, shadowOf(a).getLastIntentSenderRequest().requestCode);
        ShadowLocationManager lm = shadowOf(a.getSystemService(LocationManager.class));
        // For status 8502 the outcome depends on GPS: when it is disabled, a dialog offers to open
        // the location source settings.
        lm.setProviderEnabled(GPS_PROVIDER, false);
        cb.onResult(new LocationSettingsResult(new Status(8502)));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.gps_network_not_enabled), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertEquals(a.getString(R.string.open_location_settings), click(d).getText().toString());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // Still only the call queued before the results, so the dialog path queued nothing.
        assertEquals(1, fake.calls.size());
        // With GPS enabled, the same status must queue a second call.
        lm.setProviderEnabled(GPS_PROVIDER, true);
        cb.onResult(new LocationSettingsResult(new Status(8502)));
        assertEquals(2, fake.calls.size());
    }

    /**
     * Checks that the latest permission request used code 1 and asked for fine, then coarse
     * location; it returns the request so callers can compare identities.
     */
    ShadowActivity.PermissionsRequest asked() {
        var r = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, r.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, r.requestedPermissions);
        return r;
    }

    /**
     * Grants both permissions on the application, so onConnected gets past the permission check.
     */
    void grant() {
        shadowOf(a.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    /**
     * Idles the main looper after the click so that work the click posts runs before assertions;
     * returns the button so its text can be checked.
     */
    static Button click(AlertDialog d) {
        Button b = d.getButton(BUTTON_POSITIVE);
        b.performClick();
        shadowOf(getMainLooper()).idle();
        return b;
    }

    /**
     * Used only by the first test: reports a geocoder as present and answers every query with one
     * address whose two lines are the latitude and the longitude as text, ignoring max.
     */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation protected static boolean isPresent() { return true; }

        @Implementation protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address x = new Address(Locale.US);
            x.setAddressLine(0, lat + "");
            x.setAddressLine(1, lon + "");
            return List.of(x);
        }
    }

    /** A client that connects and records the calls queued on it. */
    static class Fake extends GoogleApiClient {
        boolean connected;
        final List<Object> calls = new ArrayList<>();
        /**
         * enqueue and execute only record the call and hand it back unresolved; a test resolves
         * one by setting its result.
         */
        public <A extends Api.AnyClient, R extends Result, T extends ApiMethodImpl<R, A>> T enqueue(T t) { calls.add(t); return t; }
        public <A extends Api.AnyClient, T extends ApiMethodImpl<? extends Result, A>> T execute(T t) { calls.add(t); return t; }
        /**
         * Returns the main looper, so results are delivered on the looper the tests idle.
         */
        public Looper getLooper() { return Looper.getMainLooper(); }
        public boolean isConnected() { return connected; }
        public void connect() { connected = true; }
        public void disconnect() { connected = false; }
        /**
         * Every API counts as connected exactly when connect was called last, rather than
         * disconnect.
         */
        public boolean hasConnectedApi(Api<?> a) { return connected; }
        public ConnectionResult getConnectionResult(Api<?> a) { return null; }
        public ConnectionResult blockingConnect() { return null; }
        public ConnectionResult blockingConnect(long t, TimeUnit u) { return null; }
        public void reconnect() {}
        public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        public void stopAutoManage(androidx.fragment.app.FragmentActivity f) {}
        public boolean isConnecting() { return false; }
        public void registerConnectionCallbacks(ConnectionCallbacks c) {}
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) { return false; }
        public void unregisterConnectionCallbacks(ConnectionCallbacks c) {}
        public void registerConnectionFailedListener(OnConnectionFailedListener l) {}
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener l) { return false; }
        public void unregisterConnectionFailedListener(OnConnectionFailedListener l) {}
        public void dump(String p, java.io.FileDescriptor f, java.io.PrintWriter w, String[] s) {}
    }
}

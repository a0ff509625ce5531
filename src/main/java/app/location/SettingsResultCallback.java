/*
 * Takes the outcome of the location settings check that LocationHelper starts, and decides whether
 * location updates begin on the shared provider. On success, updates start at once. When the
 * settings can be fixed, the system's resolution screen is launched from the attached screen with
 * request code 2, so the answer goes back to that screen rather than here. When no fix is offered,
 * GPS is checked. If it is off, a dialog that cannot be cancelled offers the location settings
 * screen and no updates start; if it is on, updates start anyway.
 */
package app.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import c.b.b.l.e_2;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;

/**
 * Handles the result of the location settings check.
 */
public class SettingsResultCallback implements ResultCallback<LocationSettingsResult> {

    /**
     * The enum singleton, passed in by checkLocationSettings. Its activity, callbacks and client
     * are read on every result.
     */
    public final LocationHelper provider;

    public SettingsResultCallback(LocationHelper provider) {
        this.provider = provider;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        // A code outside these three cases does nothing, so no updates start.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                LocationHelper.startLocationUpdates(provider);
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                if (provider.callbacks != null) {
                    // The attached screen must be a BaseActivity, since any other type makes this
                    // cast throw ClassCastException.
                    Activity activity = (BaseActivity) provider.callbacks;
                    try {
                        // Show the resolution dialog; the result arrives in onActivityResult().
                        if (status.getResolution() != null) {
                            PendingIntent resolution = status.getResolution();
                            // Request code 2 lets the screen match the result. The null fill-in
                            // intent and zero flags launch the resolution unchanged.
                            activity.startIntentSenderForResult(resolution.getIntentSender(), 2, null, 0, 0, 0);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        // A send failure is reported and swallowed, and no location updates start.
                        e_2.a().b(e);
                    }
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied and cannot be resolved here,
                // so the user is asked to enable GPS from the settings screen.
                boolean startUpdates = true;
                // Read from the activity that attach() stored on the provider.
                LocationManager locationManager = (LocationManager) provider.activity.getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnabled = false;
                // If this query throws, gpsEnabled stays false, so the dialog below is shown.
                try {
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                    e_2.a().b(ex);
                    ex.printStackTrace();
                }

                if (!gpsEnabled) {
                    startUpdates = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(provider.activity);
                    String message = provider.activity.getResources().getString(R.string.gps_network_not_enabled);
                    builder.setMessage(message);
                    String title = provider.activity.getString(R.string.app_name);
                    builder.setTitle(title);
                    builder.setCancelable(false);
                    String buttonText = provider.activity.getResources().getString(R.string.open_location_settings);
                    DialogInterface.OnClickListener listener =
                            (dialog, which) -> provider.openLocationSettings(dialog, which);
                    builder.setPositiveButton(buttonText, listener);
                    builder.create().show();
                }
                // Reached as true only when GPS reports enabled. With GPS off, startUpdates is
                // false and the dialog takes the place of the update request.
                if (startUpdates) {
                    LocationHelper.startLocationUpdates(provider);
                }
        }
    }
}

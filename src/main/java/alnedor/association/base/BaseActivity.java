/*
 * Base for the app's screens. It supplies a shared Volley error listener and answers the location
 * callbacks by starting the given service or activity intent.
 */
package alnedor.association.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;

import app.callback.LocationIntentCallback;
import app.location.LocationEventMarker;

import app.util.UiUtils;

import naredco.mysuru.R;

/**
 * Screens that call the backend or attach to the location provider.
 */
public class BaseActivity extends AppCompatActivity implements LocationEventMarker, LocationIntentCallback {

    /**
     * Hides the progress first so the dialog does not stay up after a failed request, then shows a
     * generic error toast.
     */
    public final Response.ErrorListener errorListener = error -> {
        hideProgress();
        UiUtils.showToast(this, getString(R.string.err_occurred));
    };

    public void hideProgress() {
        UiUtils.hideProgress();
    }

    @Override
    public void startAddressService(Intent intent) {
        startService(intent);
    }

    @Override
    public void openSettings(Intent intent) {
        startActivity(intent);
    }
}

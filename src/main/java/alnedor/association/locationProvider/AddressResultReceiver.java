/*
 * Receives the geocoding service's reply on the given Handler's thread and shows its message text
 * as a toast on the attached screen.
 */
package alnedor.association.locationProvider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.location.LocationEventMarker;

import app.util.UiUtils;

/**
 * Hands FetchAddressIntentService's result to the attached screen, which shows it.
 */
public class AddressResultReceiver extends ResultReceiver {

    public final LocationEventMarker screen;

    public AddressResultReceiver(Handler handler, LocationEventMarker screen) {
        super(handler);
        this.screen = screen;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The screen must also be a Context for this cast; BaseActivity is both.
        UiUtils.showToast((Context) screen, resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY));
    }
}

package alnedor.association.locationProvider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.location.LocationEventMarker;

import c.b.a.b.e.m.l.a_2;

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
        a_2.l0((Context) screen, resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY));
    }
}

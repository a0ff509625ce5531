/*
 * Background worker that reverse-geocodes the latitude and longitude in its intent with the
 * platform Geocoder. It replies through the ResultReceiver passed in the same intent, with one
 * string under RESULT_DATA_KEY. On success that string is the first address's lines joined with
 * commas. Otherwise it is a fixed message sent with FAILURE_RESULT, when nothing is found or the
 * lookup throws.
 */
package alnedor.association.locationProvider;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns the coordinates of EXTRA_LOCATION_LATITUDE and EXTRA_LOCATION_LONGITUDE into an address
 * and sends it, or the reason there is none, to EXTRA_RECEIVER.
 */
public class FetchAddressIntentService extends IntentService {

    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String RESULT_DATA_KEY = "RESULT_DATA_KEY";

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("EXTRA_RECEIVER");
        // Missing coordinate extras default to 0, 0.
        double latitude = intent.getDoubleExtra("EXTRA_LOCATION_LATITUDE", 0);
        double longitude = intent.getDoubleExtra("EXTRA_LOCATION_LONGITUDE", 0);
        // Starts as failure; only a found address switches it to success.
        int resultCode = FAILURE_RESULT;
        String message;
        try {
            // Asks for at most one match.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                message = "No address found";
            } else {
                Address address = addresses.get(0);
                ArrayList<String> lines = new ArrayList<>();
                // getMaxAddressLineIndex is the last index, so the bound is inclusive; for
                // example, index 1 gives two lines, joined below as "A, B".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.add(address.getAddressLine(i));
                }
                message = TextUtils.join(", ", lines);
                resultCode = SUCCESS_RESULT;
            }
        } catch (Exception e) {
            // Any exception from the lookup, such as an I/O failure, ends in the same message as
            // an empty result.
            message = "No address found";
        }
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}

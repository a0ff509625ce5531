package app.callback;

import android.content.Intent;

/**
 * Receives the intents prepared by the location provider.
 */
public interface LocationIntentCallback {
    /**
     * The provider only builds these intents; the implementing screen decides how to start them.
     */
    void startAddressService(Intent intent);
    void openSettings(Intent intent);
}

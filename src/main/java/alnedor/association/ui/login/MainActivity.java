/*
 * Shows a splash for 1.5 seconds, then opens the login screen or the home screen depending on the
 * saved logged-in flag. The image comes from the splash file that AssociationActivity downloads
 * when that file exists, or else from the bundled drawable. The runnable and handler are kept in
 * fields so onDestroy can cancel the pending switch.
 */
package alnedor.association.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import app.util.ImageRequest;
import app.util.SessionStore;
import app.util.UiUtils;

import java.io.File;

import naredco.mysuru.R;

import alnedor.association.ui.home.AssociationActivity;

public class MainActivity extends AppCompatActivity {
    public Handler handler;
    public Runnable runnable;

    /**
     * finish removes the splash from the back stack, so back from the next screen does not return
     * to it.
     */
    public void navigateToNextScreen() {
        boolean isLoggedIn = SessionStore.getInstance(this).prefs.getBoolean("PREFS_IF_USER_LOGGED_IN", false);
        Intent intent;
        if (!isLoggedIn) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, AssociationActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageView splash = findViewById(R.id.iv_splash);
        File file = AppUtils.getSplashFile(this);
        if (file != null && file.exists()) {
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder(this);
            builder.cacheFile = file;
            builder.useCache = true;
            builder.target = splash;
            UiUtils.loadImage(builder.build());
        } else {
            splash.setBackgroundResource(R.drawable.splash);
        }
        handler = new Handler();
        runnable = this::navigateToNextScreen;
        // Handler() binds to the main thread's looper here, so navigation runs on the UI thread
        // after 1500 ms.
        handler.postDelayed(runnable, 1500);
    }

    /**
     * Leaving the splash before the delay cancels the pending navigation.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}

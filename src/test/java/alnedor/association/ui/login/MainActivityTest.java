/*
 * Checks the launcher screen. It shows the bundled splash background, waits 1500 ms on the main
 * looper, then starts login, or home when the logged-in flag is set, and finishes itself in both
 * cases. launch resolves the launcher activity through the package manager and is public so that
 * other screens' tests can open the same launcher.
 */
package alnedor.association.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import alnedor.association.ui.home.AssociationActivity;
import app.util.SessionStore;
import naredco.mysuru.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void reset() {
        // Never null, as in Backend.start.
        SessionStore.instance = new SessionStore(RuntimeEnvironment.getApplication());
    }

    /** Starts the launcher activity as the manifest names it. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("naredco.mysuru");
        // The cast holds because a launch intent's component is an activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void splashThenLogInWhenNothingIsStored() throws Exception {
        Activity activity = launch();
        ImageView splash = activity.findViewById(R.id.iv_splash);
        // With no saved splash file, the bundled splash drawable is the background.
        assertEquals(R.drawable.splash, shadowOf(splash.getBackground()).getCreatedFromResId());
        // Nothing has started at 1400 ms, and another 100 ms, 1500 ms in all, brings the login
        // screen, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeWhenLoggedIn() throws Exception {
        // The logged-in flag alone sends the launcher to home after the same 1500 ms.
        SessionStore.setLoggedIn(RuntimeEnvironment.getApplication(), true);
        Activity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(AssociationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Starts the backend and launches the splash, then advances the main looper by 1.5 seconds of
 * virtual time so the splash starts its next activity. It builds that activity from the splash's
 * own intent and prints the text of its views.
 */
package naredco.mysuru;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import alnedor.association.ui.login.MainActivityTest;

/**
 * The start command (see README): runs the launcher activity under Robolectric, the host, with the
 * backend stand-in, past the splash, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Backend.start();
        Activity splash = MainActivityTest.launch();
        System.out.println("Started " + splash.getClass().getName());
        // The splash must have started its next activity within these 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The activity class comes from the intent's component name, and building from the same
        // intent passes its extras on.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        System.out.println("Reached " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the views depth first. A TextView, or a subclass such as EditText, prints only when
     * its text or hint is non-empty, with the hint added only when present; for example, an empty
     * field with hint Mobile prints: EditText: "" hint "Mobile". A ViewGroup recurses into its
     * children, and other views print nothing.
     */
    static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText()) || !TextUtils.isEmpty(text.getHint())) {
                System.out.println("  " + view.getClass().getSimpleName() + ": \"" + text.getText() + "\""
                        + (TextUtils.isEmpty(text.getHint()) ? "" : " hint \"" + text.getHint() + "\""));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package naredco.mysuru;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import alnedor.association.ui.login.LoginActivity;
import alnedor.association.ui.login.VerificationActivity;
import app.util.SessionStore;

/**
 * Runs the backend stand-in (stubs/backend) as its own process for the tests, and waits on the
 * app's main looper.
 */
public final class Backend {

    public static final String DIR = "target/backend";
    public static final String MOBILE = "5550100001";

    public static synchronized void start() throws Exception {
        // A fresh session bound to this test's application, never null: a request still in flight
        // from an earlier test would otherwise re-create it from that test's stored session.
        SessionStore.instance = new SessionStore(RuntimeEnvironment.getApplication());
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            return;
        } catch (Exception notRunning) {
            // started below
        }
        Process process = new ProcessBuilder("python3", "stubs/backend/server.py", "--certs", DIR)
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (!"backend ready".equals(line)) {
            throw new IllegalStateException("backend: " + line);
        }
    }

    /** The last OTP that the stand-in's SMS outbox holds for the mobile. */
    public static String otp(String mobile) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(DIR, "outbox.txt"));
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] parts = lines.get(i).split(" ");
            if (parts[1].equals(mobile)) {
                return parts[2];
            }
        }
        return null;
    }

    /** Logs in through the app's own log-in screens, as a member would. */
    public static void logIn() throws Exception {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.countryCodeField.setText("91");
        login.mobileField.setText(MOBILE);
        login.attemptLogin();
        await(login::isFinishing);
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        verification.otpField.setText(otp(MOBILE));
        verification.verifyOtp();
        await(() -> SessionStore.getInstance(RuntimeEnvironment.getApplication()).prefs
                .getBoolean("PREFS_IF_USER_LOGGED_IN", false));
    }

    /** Loops the main looper until the condition holds; fails after twenty seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private Backend() {
    }
}

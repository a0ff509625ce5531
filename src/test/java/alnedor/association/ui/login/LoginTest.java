/*
 * Covers sign-in by mobile number and the OTP step against a backend that each case starts afresh.
 * A known number gets an OTP and opens verification, while blank or unknown input marks the
 * fields. An unreachable backend ends in an error toast, and the help link starts a view intent. A
 * correct OTP stores the session and opens home in a cleared task. logIn fills both fields and
 * presses sign in, and verify builds the verification screen, types the OTP and submits it.
 */
package alnedor.association.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alnedor.association.AssociationApplication;
import alnedor.association.ui.home.AssociationActivity;
import app.util.SessionStore;
import app.util.UiUtils;
import naredco.mysuru.Backend;
import naredco.mysuru.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    SharedPreferences prefs() {
        // These are the same preferences the app writes through SessionStore.
        return SessionStore.getInstance(login).prefs;
    }

    void logIn(String countryCode, String mobile) {
        login.countryCodeField.setText(countryCode);
        login.mobileField.setText(mobile);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void knownNumberGetsAnOtpAndOpensVerification() throws Exception {
        logIn("91", Backend.MOBILE);
        Backend.await(login::isFinishing);
        // The mobile number is stored under PREFS_IS_REFERRAL_DONE and the country code under
        // PREFS_USER_NAME.
        assertEquals(Backend.MOBILE, prefs().getString("PREFS_IS_REFERRAL_DONE", null));
        assertEquals("91", prefs().getString("PREFS_USER_NAME", null));
        assertEquals("OTP sent", ShadowToast.getTextOfLatestToast());
        assertEquals(VerificationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The backend issued a six-character OTP for this number.
        assertEquals(6, Backend.otp(Backend.MOBILE).length());
    }

    @Test
    public void emptyFieldsAreRequiredAndFocusGoesToCountryCode() {
        // A mobile of only a space is refused like the empty country code. Focus goes to the
        // country code field, and no progress dialog is left because nothing was sent.
        logIn("", " ");
        String required = login.getString(R.string.error_field_required);
        assertEquals(required, login.mobileField.getError());
        assertEquals(required, login.countryCodeField.getError());
        assertTrue(login.countryCodeField.hasFocus());
        assertNull(UiUtils.progressDialog);
    }

    @Test
    public void unknownNumberMarksTheMobileField() throws Exception {
        logIn("91", "5559999999");
        // A number the backend does not know sets an error on the mobile field and keeps the login
        // screen open.
        Backend.await(() -> login.mobileField.getError() != null);
        assertEquals(login.getString(R.string.error_incorrect_contact), login.mobileField.getError());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unreachableBackendHidesProgressAndShowsError() throws Exception {
        AssociationApplication application = (AssociationApplication) login.getApplication();
        // Every URL is rewritten to port 1 of the same host, so each request fails to connect.
        application.requestQueue = Volley.newRequestQueue(application,
                new HurlStack(url -> url.replace("backend.example", "backend.example:1")));
        logIn("91", Backend.MOBILE);
        // The dialog shows right after the click, before the failure comes back, and is cleared
        // once it does.
        assertTrue(UiUtils.progressDialog.isShowing());
        Backend.await(() -> UiUtils.progressDialog == null);
        assertEquals(login.getString(R.string.err_occurred), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void troubleLinkOpensHelp() {
        TextView trouble = login.findViewById(R.id.tvTrouble);
        Spanned text = (Spanned) trouble.getText();
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The only clickable span checked, the first, must begin at the word Let.
        assertEquals(text.toString().indexOf("Let"), text.getSpanStart(span));
        span.onClick(trouble);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(login.getString(R.string.help_url), intent.getDataString());
    }

    VerificationActivity verify(String otp) {
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        verification.otpField.setText(otp);
        verification.findViewById(R.id.btSubmit).performClick();
        return verification;
    }

    @Test
    public void issuedOtpStoresTheSessionAndOpensHome() throws Exception {
        logIn("91", Backend.MOBILE);
        Backend.await(login::isFinishing);
        // The OTP the backend issued for this number is typed in.
        VerificationActivity verification = verify(Backend.otp(Backend.MOBILE));
        Backend.await(() -> prefs().getBoolean("PREFS_IF_USER_LOGGED_IN", false));
        String stored = prefs().getString("PREFS_TOKEN", "");
        // The stored string holds no Bearer text, yet passing it through a() of createCrypto gives
        // Bearer followed by 32 hex digits.
        assertFalse(stored.contains("Bearer"));
        assertTrue(SessionStore.createCrypto().a(stored).matches("Bearer [0-9a-f]{32}"));
        assertEquals("Harbourview Neighbours Association", prefs().getString("PREFS_PARENT_NAME", null));
        assertEquals("https://backend.example/images/logo.png", prefs().getString("PREFS_PARENT_LOGO", null));
        assertEquals("7", SessionStore.getChapterId(verification));
        Intent home = shadowOf(verification).getNextStartedActivity();
        assertEquals(AssociationActivity.class.getName(), home.getComponent().getClassName());
        // The flags are exactly NEW_TASK and CLEAR_TASK, so home starts a new task with the login
        // screens removed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void wrongOrEmptyOtpIsRefused() throws Exception {
        logIn("91", Backend.MOBILE);
        Backend.await(login::isFinishing);
        VerificationActivity verification = verify("");
        // An empty OTP is caught on the screen with the required-field error.
        assertEquals(login.getString(R.string.error_field_required), verification.otpField.getError());
        // This picks a six-digit code sure to differ from the issued one: 000000, or 111111 when
        // 000000 was the one issued.
        verify("000000".equals(Backend.otp(Backend.MOBILE)) ? "111111" : "000000");
        Backend.await(() -> "Entered OTP is not correct".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong OTP leaves the logged-in flag unset.
        assertFalse(prefs().getBoolean("PREFS_IF_USER_LOGGED_IN", false));
    }
}

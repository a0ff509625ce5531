/*
 * Takes the OTP the user received and checks it with the backend, using the country code and
 * mobile number read from saved preferences. A reply with a non-empty token saves the token,
 * parent name, logo and chapter id in SessionStore, marks the user as logged in and opens
 * AssociationActivity as a new task. Any other reply shows a toast and leaves the user on this
 * screen.
 */
package alnedor.association.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;

import net.rentarex.ApiRequests;
import app.util.SessionStore;
import app.util.UiUtils;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;
import alnedor.association.network.models.TokenResponse;
import alnedor.association.ui.home.AssociationActivity;

public class VerificationActivity extends BaseActivity {
    public EditText otpField;

    /**
     * Only emptiness is checked; any non-blank text is sent to the backend for judgement.
     */
    public final void verifyOtp() {
        otpField.setError(null);
        String otp = otpField.getText().toString().trim();
        View focusView = null;
        boolean cancel = false;
        if (TextUtils.isEmpty(otp)) {
            otpField.setError(getString(R.string.error_field_required));
            focusView = otpField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt verification and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress dialog and send the OTP for verification.
            String loginMobile = SessionStore.getInstance(this).prefs.getString("PREFS_IS_REFERRAL_DONE", "5550100000");
            // Both values fall back to fixed defaults when their keys are absent.
            String countryCode = SessionStore.getInstance(this).prefs.getString("PREFS_USER_NAME", "91");
            UiUtils.showProgress(this, getString(R.string.please_wait));
            // The path holds the country code, mobile and OTP in that order; the first two are
            // encoded so each stays one segment.
            String url = String.format("%s/api/login/otps/verify/%s/%s/%s", "https://backend.example", Uri.encode(countryCode), Uri.encode(loginMobile), otp);
            ApiRequests.sendJsonRequest(this, url, null, verifyListener,
                    TokenResponse.class, errorListener);
        }
    }

    /**
     * A non-empty token counts as success. It is stored with a "Bearer " prefix, so a token "abc"
     * is saved as "Bearer abc". The chapter id saved here is what AssociationActivity uses to
     * request the menu.
     */
    public Response.Listener<TokenResponse> verifyListener = (response) -> {
        UiUtils.hideProgress();
        if (response != null && !TextUtils.isEmpty(response.getToken())) {
            SessionStore.setToken(this, String.format("Bearer %s", response.getToken()));
            SessionStore.setParentName(this, response.getParentName());
            SessionStore.setParentLogo(this, response.getParentLogo());
            SessionStore.setChapterId(this, response.getChapterId());
            SessionStore.setLoggedIn(this, true);
            Intent intent = new Intent(this, AssociationActivity.class);
            // NEW_TASK with CLEAR_TASK removes this screen and any earlier ones, so back from the
            // home screen leaves the app rather than returning to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            UiUtils.showToast(this, "Entered OTP is not correct");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = toolbar.findViewById(R.id.tv_toolbar_title);
        title.setText("Verification");
        Button sendOtp = findViewById(R.id.btSubmit);
        otpField = findViewById(R.id.etOtp);
        sendOtp.setOnClickListener((view) -> verifyOtp());
    }
}

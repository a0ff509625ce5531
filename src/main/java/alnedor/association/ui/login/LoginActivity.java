/*
 * Asks the backend to send an OTP for a country code and mobile number entered by the user.
 * attemptLogin checks that both fields are filled, then sends the request with loginListener. A
 * status of "1" saves the returned number and code in SessionStore and swaps this screen for
 * VerificationActivity; any other reply marks the mobile field as incorrect. onCreate also makes
 * part of the help text clickable through TroubleSpan.
 */
package alnedor.association.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;

import net.rentarex.ApiRequests;
import app.core.ui.login.TroubleSpan;
import app.util.SessionStore;
import app.util.UiUtils;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;
import alnedor.association.network.models.LoginResponse;

public class LoginActivity extends BaseActivity {

    public TextView titleText;
    /**
     * The progress indicator is hidden first so both branches leave the screen usable. "1".equals
     * sends a null status to the error branch. finish removes this screen, so back from
     * verification does not return here.
     */
    public Response.Listener<LoginResponse> loginListener = (response) -> {
        UiUtils.hideProgress();
        if (response != null && "1".equals(response.getStatus())) {
            SessionStore.setMobileNumber(this, response.getMobileNumber());
            SessionStore.setCountryCode(this, response.getCountryCode());
            UiUtils.showToast(this, getString(R.string.otp_sent));
            Intent intent = new Intent(this, VerificationActivity.class);
            startActivity(intent);
            finish();
        } else {
            this.mobileField.setError(getString(R.string.error_incorrect_contact));
            this.mobileField.requestFocus();
        }
    };

    public EditText mobileField;
    public EditText countryCodeField;

    /**
     * Old errors are cleared first so a corrected field shows no stale message.
     */
    public final void attemptLogin() {

        mobileField.setError(null);
        countryCodeField.setError(null);
        // Store values at the time of the login attempt.
        String contact = mobileField.getText().toString().trim();
        String countryCode = countryCodeField.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // Check that a contact was entered.
        if (TextUtils.isEmpty(contact)) {
            mobileField.setError(getString(R.string.error_field_required));
            focusView = mobileField;
            cancel = true;
        }

        // Check if country code is provided or not
        if (TextUtils.isEmpty(countryCode)) {
            countryCodeField.setError(getString(R.string.error_field_required));
            focusView = countryCodeField;
            cancel = true;
        }

        // Both checks always run, so both fields can show errors; focus goes to the last failing
        // one, the country code field when both are empty.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress dialog and request an OTP.
            UiUtils.showProgress(this, getString(R.string.please_wait));
            // Each typed value is encoded, so it stays one path segment.
            String url = String.format("%s/api/login/otps/get/%s/%s", "https://backend.example", Uri.encode(countryCode), Uri.encode(contact));
            // For example, country code "+1" and contact "555 0100" give the path
            // .../get/%2B1/555%200100.
            ApiRequests.sendJsonRequest(this, url, null, loginListener,
                    LoginResponse.class, errorListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = toolbar.findViewById(R.id.tv_toolbar_title);
        titleText.setText("Log in");
        PreferenceManager.getDefaultSharedPreferences(this);

        mobileField = findViewById(R.id.etContact);
        countryCodeField = findViewById(R.id.etCountryCode);
        TextView trouble = findViewById(R.id.tvTrouble);
        String data = getString(R.string.trouble_konnecting);
        SpannableString span = new SpannableString(data);
        // The span runs from the first "Let" to the end of the text. The string resource must
        // contain "Let", because indexOf returns -1 otherwise and setSpan rejects a negative
        // start.
        span.setSpan(new TroubleSpan(this), data.indexOf("Let"), data.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trouble.setText(span);
        // LinkMovementMethod is needed for taps to reach the span; the transparent highlight hides
        // the colour drawn while it is pressed.
        trouble.setMovementMethod(LinkMovementMethod.getInstance());
        trouble.setHighlightColor(Color.TRANSPARENT);

        Button signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener((v) -> attemptLogin());
    }
}

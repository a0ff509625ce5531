package app.core.ui.login;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AppUtils;

import naredco.mysuru.R;

/**
 * The tappable "Let …" part of the login screen's trouble text: opens the help address.
 */
public class TroubleSpan extends ClickableSpan {

    public final Context context;

    public TroubleSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        AppUtils.openUrl(context, context.getString(R.string.help_url));
    }
}

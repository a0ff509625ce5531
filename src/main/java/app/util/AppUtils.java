/*
 * Static helpers for the UI: building display names, turning text line breaks into HTML breaks,
 * opening links, converting dp to pixels, finding the splash image file under the app's files
 * directory, null-safe string conversion and checking granted permissions.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import naredco.mysuru.R;

import alnedor.association.network.models.roster.Member;

public class AppUtils {

    private static final AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Joins title, first name and last name, adding each only when non-empty and putting a space
     * before the last two. With no title the result starts with a space, e.g. " X Y".
     */
    public static CharSequence buildMemberName(Member member) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(member.getTitle())) {
            builder.append(member.getTitle());
        }
        if (!TextUtils.isEmpty(member.getFirstname())) {
            builder.append(" ").append(member.getFirstname());
        }
        if (!TextUtils.isEmpty(member.getLastname())) {
            builder.append(" ").append(member.getLastname());
        }
        return builder.toString();
    }

    /**
     * Keeps the server text's line breaks, which Html.fromHtml would fold into spaces.
     */
    public static String formatHtml(String html) {
        // For example "a\r\nb\nc" becomes "a<br>b<br>c".
        return html.replaceAll("\r?\n", "<br>");
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            UiUtils.showToast(context, context.getString(R.string.err_occurred));
            c.b.b.l.e_2.a().b(e);
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.625 is 21.0, giving 21.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static File getSplashDirectory(Context context) {
        try {
            // The folder sits in app-private storage. null comes back only when an exception is
            // thrown, not when mkdirs returns false.
            File splashDirectory = new File(context.getFilesDir(), "SplashImages");
            if (!splashDirectory.exists()) {
                splashDirectory.mkdirs();
            }
            return splashDirectory;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getSplashFile(Context context) {
        // Yields splash.jpeg inside that directory, or null when the directory lookup failed; the
        // file itself need not exist.
        return getSplashDirectory(context) != null ?
                new File(getSplashDirectory(context), "splash.jpeg") : null;
    }

    public static String toStringOrEmpty(CharSequence string) {
        return TextUtils.isEmpty(string) ? "" : string.toString();
    }

    public static boolean hasPermissions(Context context, List<String> permissions) {
        // Stops at the first permission that is not granted; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

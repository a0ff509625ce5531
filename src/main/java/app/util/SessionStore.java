/*
 * Keeps session values in the private SharedPreferences file alnedor.rmb through a lazily created
 * shared SessionStore. Each static setter or getter first calls getInstance with the given
 * Context, then reads or writes a single key, and the setters use apply. setToken first passes the
 * token through the b_2 object built by createCrypto and stores what that returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import h.a.a.b_2;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.spec.IvParameterSpec;

public class SessionStore {

    /**
     * Set on the first getInstance call and reused after that, so the Context of that first call
     * is the one that opens the preferences.
     */
    public static SessionStore instance;

    public SharedPreferences prefs;

    public SessionStore(Context context) {
        prefs = context.getSharedPreferences("alnedor.rmb", Context.MODE_PRIVATE);
    }

    public static b_2 createCrypto() {
        // A new object is built on every call; null is returned when SecureRandom.getInstance
        // throws NoSuchAlgorithmException.
        b_2 crypto = null;

        String password = "SERVICE_LIVE_KEY";
        String salt = "SERVICE_LIVE_SALT";
        byte[] iv = new byte[16];

        try {
            b_2.a_2 cryptoBuilder =
                    b_2.a_2.a(password, salt, iv);
            cryptoBuilder.m =
                    SecureRandom.getInstance(cryptoBuilder.l);
            cryptoBuilder.n = new IvParameterSpec(cryptoBuilder.a);
            crypto = new b_2(cryptoBuilder, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return crypto;
    }

    public static SessionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SessionStore(context);
        }

        return instance;
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public static void setChapterId(Context context, String chapterId) {
        getInstance(context).prefs
                .edit()
                .putString("PREFS_CHAPTER_ID", chapterId)
                .apply();
    }

    public static void setSplashVersion(Context context, int splashVersion) {
        getInstance(context).prefs
                .edit()
                .putInt("PREFS_SPLASH_VERSION", splashVersion)
                .apply();
    }

    public static void setParentLogo(Context context, String parentLogo) {
        getInstance(context).prefs
                .edit()
                .putString("PREFS_PARENT_LOGO", parentLogo)
                .apply();
    }

    public static void setParentName(Context context, String parentName) {
        getInstance(context).prefs
                .edit()
                .putString("PREFS_PARENT_NAME", parentName)
                .apply();
    }

    public static void setCountryCode(Context context, String countryCode) {
        getInstance(context).prefs
                .edit()
                .putString("PREFS_USER_NAME", countryCode)
                .apply();
    }

    public static void setToken(Context context, String token) {
        SharedPreferences.Editor editor = getInstance(context).prefs.edit();
        b_2 crypto = createCrypto();
        String encodedToken = null;
        try {
            // If createCrypto returned null or b throws, the exception is caught and encodedToken
            // stays null, and that null is what gets put.
            encodedToken = crypto.b(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("PREFS_TOKEN", encodedToken)
                .apply();
    }

    public static void setMobileNumber(Context context, String mobileNumber) {
        getInstance(context).prefs.edit()
                .putString("PREFS_IS_REFERRAL_DONE", mobileNumber).apply();
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        getInstance(context).prefs.edit()
                .putBoolean("PREFS_IF_USER_LOGGED_IN", loggedIn).apply();
    }

    public static String getChapterId(Context context) {
        // Returns "" until setChapterId has been called.
        return getInstance(context).prefs.getString("PREFS_CHAPTER_ID", "");
    }

    public static int getSplashVersion(Context context) {
        // Returns 0 until a splash version has been stored.
        return getInstance(context).prefs.getInt("PREFS_SPLASH_VERSION", 0);
    }
}

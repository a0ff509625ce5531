package app.callback;

import android.view.View;

import app.util.CrashLogger;

/**
 * The data type is chosen per call; the int type lets one listener tell apart different kinds of
 * click.
 */
public interface ItemClickListener {
    <E> void onItemClick(E data, int type, View view, CrashLogger logger);
}

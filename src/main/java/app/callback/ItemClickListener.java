package app.callback;

import android.view.View;

import app.util.ItemAction;

/**
 * The data type is chosen per call; the int is the item's position, and the action tells apart
 * different kinds of click.
 */
public interface ItemClickListener {
    <E> void onItemClick(E data, int position, View view, ItemAction action);
}

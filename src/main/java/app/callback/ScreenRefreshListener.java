/*
 * Declares one no-argument callback, onRefresh, for implementers to handle.
 */
package app.callback;

public interface ScreenRefreshListener {
    void onRefresh();
}

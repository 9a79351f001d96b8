package unnamed;

/**
 * Told that a document is to be shown anew: all of it, or one of its lines.
 */
interface RefreshCallback {
    void onRefresh();

    void onRefreshItem(int index, boolean redraw);
}

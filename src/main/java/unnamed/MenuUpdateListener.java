package unnamed;

/**
 * Told the favourites each time their list changes (see {@link MainFrame}).
 */
@FunctionalInterface
interface MenuUpdateListener {
    void menuUpdated(BookmarkItem[] bookmarks);
}

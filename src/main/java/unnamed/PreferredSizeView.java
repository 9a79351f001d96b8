/*
 * Editor whose preferred size is its content size, so layouts size it to fit what it holds.
 */
package unnamed;

import java.awt.Dimension;

class PreferredSizeView extends Editor {
    PreferredSizeView(FileContext context, EditorCallbacks callbacks, boolean isStopMode, boolean disableRefresh, String tag) {
        super(context, callbacks, isStopMode, disableRefresh, tag);
    }

    @Override
    public Dimension getPreferredSize() {
        return getContentSize();
    }
}

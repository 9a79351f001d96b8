package unnamed;

import java.awt.event.ActionListener;

/**
 * A {@link FormPanel} whose rows its maker ends one by one, and whose button bar gives its buttons
 * by label.
 */
class LayoutPanel extends FormPanel {

    /** Ends the row in progress. */
    void finishRow() {
        finishLayout();
    }

    @Override
    public ButtonBar addButtonBar(String labels, String defaultLabel, int flags, ActionListener listener) {
        ButtonBar bar = new ButtonBar(labels, defaultLabel, listener);
        add(bar, flags);
        return bar;
    }
}

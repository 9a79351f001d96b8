/*
 * A combo box that, when built with lock set, measures its preferred size and installs its UI as
 * if it were not editable. getPreferredSize raises measuring so that the isEditable override
 * reports false during the superclass calculation. updateUI turns editability off around the UI
 * install and then back on.
 */
package unnamed;

import java.awt.Dimension;

public class PreferredSizeComboBox<T> extends SizeClampedComboBox<T> {
    private boolean sizeLocked;
    private boolean measuring;

    public PreferredSizeComboBox(boolean lock, String items) {
        super(items);
        sizeLocked = lock;
    }

    public PreferredSizeComboBox(String text) {
        super(text);
    }

    @Override
    public Dimension getPreferredSize() {
        if (sizeLocked && isEditable()) {
            // Measure as if the box were not editable.
            measuring = true;
            Dimension size = super.getPreferredSize();
            measuring = false;
            return size;
        }
        return super.getPreferredSize();
    }

    @Override
    public boolean isEditable() {
        // measuring is true only inside getPreferredSize, so at all other times this reports the
        // real state.
        return !measuring && super.isEditable();
    }

    @Override
    public void updateUI() {
        if (sizeLocked && isEditable()) {
            setEditable(false);
            super.updateUI();
            // Editability is turned back on afterwards, so callers see the same editable state as
            // before updateUI.
            setEditable(true);
        } else {
            super.updateUI();
        }
    }
}

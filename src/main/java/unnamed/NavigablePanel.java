/*
 * Abstract panel that moves the selection through a ConsoleModel's lines, activating the first
 * selectable item found and bringing the panel into view. selectAdjacent steps one line from the
 * current selection and hands off to findAndSelect with wrapping on. That method scans forward or
 * backward and wraps once past either end.
 */
package unnamed;

import javax.swing.JPanel;

public abstract class NavigablePanel extends JPanel implements ListNavigable {
    /**
     * Looks only at the last line. It returns false when the model is empty or that line yields no
     * item.
     */
    public boolean selectPrevious() {
        ConsoleModel model = getModel();
        int size = model.getLineCount();
        if (size == 0) {
            return false;
        }
        CharsetDetector component = model.itemAt(size - 1, false);

        if (component != null) {
            ViewUtils.ensureVisible(this);
            component.activate(false);
            return true;
        }
        return false;
    }

    public void selectFrom(int from) {
        findAndSelect(from, getModel().getLineCount(), false, false);
    }

    public boolean findAndSelect(int from, int to, boolean wrap, boolean reverse) {
        ConsoleModel model = getModel();
        boolean pass2 = false;
        int size = model.getLineCount();
        int selectable = -1;
        // With wrap on, the scan starts at from in either direction and to is ignored; the check
        // below handles both ends.
        int i = wrap ? from : reverse ? to - 1 : from;
        while (wrap || (reverse ? i >= from : i < to)) {
            // The first run past an end restarts the scan at the opposite end; a second run ends
            // the loop, so wrapping happens at most once.
            if (wrap && (reverse ? i < 0 : i >= size)) {
                if (pass2) {
                    break;
                }
                pass2 = true;
                i = reverse ? size - 1 : 0;
            }
            if (model.isSelectable(i)) {
                if (selectable == -1) {
                    selectable = i;
                }
                CharsetDetector component = model.itemAt(i, true);
                if (component != null) {
                    ViewUtils.ensureVisible(this);
                    component.activate(false);
                    return true;
                }
            }
            i += reverse ? -1 : 1;
        }
        // When nothing could be activated, the first selectable index seen becomes the anchor.
        if (selectable >= 0) {
            model.setAnchor(selectable);
            ViewUtils.ensureVisible(this);
        }
        return false;
    }

    @Override
    public void selectAdjacent(boolean isBackward) {
        ConsoleModel model = getModel();
        int size = model.getLineCount();
        if (size == 0) {
            model.clearSelection();
            return;
        }
        int selected = model.getSelectedIndex();
        // Example: with size 5 and nothing selected, backward gives -1, which the wrap check turns
        // into 4; forward gives 5, which becomes 0.
        int i = selected >= 0 ? selected + (isBackward ? -1 : 1) : isBackward ? -1 : size;
        if (! findAndSelect(i, 0, true, isBackward)) {
            model.clearSelection();
        }
    }
}

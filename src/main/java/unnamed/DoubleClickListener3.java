package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Takes the main class that is double-clicked in the chooser's list, as its OK button does.
 */
class DoubleClickListener3 extends MouseAdapter {
    private final MainClassChooser chooser;

    DoubleClickListener3(MainClassChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            chooser.onAction("OK");
        }
    }
}

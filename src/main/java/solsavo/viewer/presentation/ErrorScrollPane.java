package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The scroll pane around a presentation viewer's error text: as wide as the viewer's drawing was.
 */
class ErrorScrollPane extends JScrollPane {
    private final PresentationView<?> view;

    ErrorScrollPane(PresentationView<?> view, JTextArea area) {
        super(area);
        this.view = view;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (view.normalPanel != null) {
            size.width = Math.max(size.width, view.normalPanel.getWidth());
        }
        return size;
    }
}

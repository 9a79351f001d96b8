package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The text of a viewer's tool tip in a pop-up field, where it can be selected and copied.
 */
class TooltipEditor {
    private final TooltipPopup popup;
    private final JTextArea area = new JTextArea(4, 30);

    TooltipEditor(OuterViewer viewer, TooltipPopup popup) {
        this.popup = popup;
        area.setEditable(false);
        area.setLineWrap(true);
    }

    void show(Component parent) {
        area.setText(popup.text);
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JScrollPane(area));
        menu.show(parent, 0, parent.getHeight());
    }
}

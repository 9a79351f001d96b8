package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Clicks in the editor of a path box: the click that gives it the focus selects the whole path, so that a
 * new one can be typed over it; a double click opens the list of folders.
 */
class EditorMouseListener extends MouseAdapter {
    final JComboBox<?> combo;
    final JTextComponent editor;

    EditorMouseListener(JComboBox<?> combo, JTextComponent editor) {
        this.combo = combo;
        this.editor = editor;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!editor.hasFocus()) {
            editor.requestFocusInWindow();
            editor.selectAll();
            e.consume();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            combo.showPopup();
        }
    }
}

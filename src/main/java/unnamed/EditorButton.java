package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * A small button inside an editor of the variables tree, in a smaller type than the editor's.
 */
class EditorButton extends JButton {
    EditorButton(ArraySizeEditor editor, String text) {
        super(text);
        setMargin(new Insets(0, 2, 0, 2));
        setFocusable(false);
        Font font = editor.getFont();
        if (font != null) {
            setFont(font.deriveFont(font.getSize2D() * 3 / 4));
        }
    }
}

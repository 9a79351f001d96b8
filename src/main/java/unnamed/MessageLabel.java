package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.View;

/**
 * A read-only text that looks like a label and wraps at word ends when it is wider than a few dozen
 * characters: the message of a dialog.
 */
public class MessageLabel extends JTextArea {
    /** Widest line, in average characters, before the text wraps. */
    private static final int MAX_COLUMNS = 60;

    public MessageLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(null);
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || getFont() == null) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        int widest = 0;
        for (String line : getText().split("\n", -1)) {
            widest = Math.max(widest, fm.stringWidth(line));
        }
        int width = Math.min(widest + 1, MAX_COLUMNS * fm.charWidth('n'));
        View root = getUI().getRootView(this);
        root.setSize(width, Integer.MAX_VALUE);
        int height = (int) Math.ceil(root.getPreferredSpan(View.Y_AXIS));
        var insets = getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }
}

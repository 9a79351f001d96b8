package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A view of the lines of a {@link ConsoleModel}: a component that paints them in a fixed-width font, after a
 * gutter with the line numbers where they are shown, and that follows the mouse over them.
 */
public class GridCell extends MouseAdapter {
    private static final Color SELECTION = new Color(0xC8, 0xDC, 0xFF);
    private static final Color LINK = new Color(0x20, 0x40, 0xC0);

    final ConsoleModel model;
    boolean lineNumbers;
    /** Where the first character of the first line is painted. */
    protected final Point textOrigin = new Point();
    /** The component that shows the lines. */
    final JComponent component = new JComponent() {
        @Override
        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(getFont());
            int width = 0;
            for (int i = 0; i < model.getLineCount(); i++) {
                width = Math.max(width, model.getLineLength(i));
            }
            layoutText(fm);
            return new Dimension(textOrigin.x + (width + 1) * fm.charWidth('m'),
                    textOrigin.y + Math.max(1, model.getLineCount()) * fm.getHeight());
        }

        @Override
        protected void paintComponent(Graphics g) {
            paintLines(g);
        }
    };

    public GridCell(ConsoleModel model, boolean lineNumbers) {
        this.model = model;
        this.lineNumbers = lineNumbers;
        component.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        component.setOpaque(true);
        component.setBackground(Color.WHITE);
        component.setFocusable(true);
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    private void layoutText(FontMetrics fm) {
        int digits = String.valueOf(Math.max(1, model.getLineCount())).length();
        textOrigin.x = model.getPadding() + (lineNumbers ? (digits + 1) * fm.charWidth('0') : 0);
        textOrigin.y = 0;
    }

    void paintLines(Graphics g) {
        FontMetrics fm = component.getFontMetrics(component.getFont());
        layoutText(fm);
        g.setColor(component.getBackground());
        g.fillRect(0, 0, component.getWidth(), component.getHeight());
        int lineHeight = fm.getHeight();
        int charWidth = fm.charWidth('m');
        java.awt.Rectangle clip = g.getClipBounds();
        int first = clip == null ? 0 : Math.max(0, clip.y / lineHeight);
        int last = clip == null ? model.getLineCount() : Math.min(model.getLineCount(), (clip.y + clip.height) / lineHeight + 1);
        for (int row = first; row < last; row++) {
            int y = textOrigin.y + row * lineHeight;
            if (model.isLineSelected(row)) {
                g.setColor(SELECTION);
                g.fillRect(0, y, component.getWidth(), lineHeight);
            }
            if (lineNumbers) {
                g.setColor(Color.GRAY);
                g.drawString(String.valueOf(row + 1), model.getPadding(), y + fm.getAscent());
            }
            CellStyle line = model.lines[row];
            for (int i = 0; i < line.length; i++) {
                int kind = line.charAttributes[i] & 0x1F;
                g.setColor(kind == ConsoleModel.LINK ? LINK : model.colorOf(line.charAttributes[i]));
                g.drawChars(line.chars, i, 1, textOrigin.x + i * charWidth, y + fm.getAscent());
            }
        }
    }

    /**
     * Returns the line at the height {@code y}; past the last line, the last one if {@code clamp}, else -1.
     */
    public int rowAt(int y, boolean clamp) {
        int row = (y - textOrigin.y) / component.getFontMetrics(component.getFont()).getHeight();
        if (row >= model.getLineCount() || y < textOrigin.y) {
            return clamp ? Math.max(0, Math.min(row, model.getLineCount() - 1)) : -1;
        }
        return row;
    }

    /**
     * Returns the column of the line at {@code x}; past the end, the last column if {@code clamp}, else the
     * end of the line.
     */
    public int columnAt(int x, int row, boolean clamp) {
        int column = Math.max(0, (x - textOrigin.x) / component.getFontMetrics(component.getFont()).charWidth('m'));
        int length = model.getLineLength(row);
        return Math.min(column, clamp ? Math.max(0, length - 1) : length);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        component.requestFocusInWindow();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        updateCursor(e.getX(), e.getY(), 0);
    }

    /**
     * Sets the mouse pointer for the point: a text cursor over the text, the plain arrow over the gutter.
     */
    protected void updateCursor(int x, int y, int trackMode) {
        component.setCursor(Cursor.getPredefinedCursor(x >= textOrigin.x ? Cursor.TEXT_CURSOR : Cursor.DEFAULT_CURSOR));
    }
}

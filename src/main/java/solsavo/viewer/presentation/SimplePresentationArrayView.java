/*
 * Reads up to a size limit of elements from a debugger value through the abstract getSize,
 * getValue, elementUsed and getElementText hooks, and keeps three lists of elements, texts and
 * in-use flags that share one index. Both build and refresh run load and then updateGui, so the
 * lists are refilled before the size label and the view are redrawn. The arrow, Home and End keys
 * move the selected index within the loaded elements and hand that element to the sub-viewer.
 * getMainSize and paintMainView lay the cells out in a column or a row from the same cell size, so
 * the panel's size matches what is painted.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import unnamed.ErrorMessages;

/**
 * A presentation view that draws its value as an array: a row (or column) of cells, one an element, each
 * with its index and its text; the arrow keys select an element, whose value the sub-viewer shows.
 */
public abstract class SimplePresentationArrayView extends PresentationView<PresentationView.Settings> {
    /** The most elements read before the view asks whether to show more. */
    static final int SIZE_LIMIT = 1000;

    private Value value;
    private DebugContext context;
    /**
     * load fills values, texts and used together, so index i in each refers to the same element;
     * painting and navigation rely on the three having equal lengths.
     */
    private final List<Value> values = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final List<Boolean> used = new ArrayList<>();
    /**
     * The full count reported by getSize, which may be more than the number loaded; it keeps its
     * last value when value or context is null or getSize throws.
     */
    private int size;
    private int sizeLimit = SIZE_LIMIT;
    /**
     * The index into the loaded elements of the selected one, or -1 when none is selected.
     */
    private int selected = -1;

    protected SimplePresentationArrayView(ViewerCreateData data, boolean embedded) {
        super(data, VERTICAL | ROUND | ANIMATE, 1, embedded, false);
        value = data.getValue();
        context = data.getDebugContext();
    }

    /** Whether the element at the index is in use (an unused one is drawn grey). */
    public abstract boolean elementUsed(Value ref, Value val, int index, DebugContext context) throws ViewerException;

    /** The names of the fields an element shows. */
    public abstract List<String> getDisplayFields();

    /** Adds what the view knows about its value to the info. */
    public abstract void getInfo(ViewerInfo info);

    /** The number of elements of the value. */
    public abstract int getSize(Value ref, DebugContext context) throws ViewerException;

    /** The element of the value at the index. */
    public abstract Value getValue(Value ref, int index, DebugContext context) throws ViewerException;

    /** The text of the element: its value as text. */
    public String getElementText(Value ref, Value val, int index, DebugContext context) throws ViewerException {
        return val.toString(context);
    }

    @Override
    public void build(ViewerInitData data, Element initElt) {
        super.build(data, initElt);
        load();
        updateGui();
    }

    @Override
    public void refresh(Value value, DebugContext context, ViewerUpdateData update) {
        this.value = value;
        this.context = context;
        load();
        updateGui();
    }

    /** Reads the elements, at most as many as the size limit. */
    private void load() {
        values.clear();
        texts.clear();
        used.clear();
        // Clearing the error and the limit notice first means a reload shows only the outcome of
        // this read.
        setError(null);
        sizeLimitExceeded(null);
        if (value == null || context == null) {
            return;
        }
        try {
            size = getSize(value, context);
            if (size > sizeLimit) {
                sizeLimitExceeded("The value has " + size + " elements; " + sizeLimit + " are shown.");
            }
            // For example, with 2500 elements and the default limit, indices 0 to 999 are read
            // while the notice reports all 2500.
            for (int i = 0; i < Math.min(size, sizeLimit); i++) {
                Value element = getValue(value, i, context);
                boolean inUse = elementUsed(value, element, i, context);
                String text = getElementText(value, element, i, context);
                // An element is added only after all three hooks succeed for it, so an exception
                // partway leaves the lists equal in length, holding the elements before the
                // failing one.
                values.add(element);
                used.add(inUse);
                texts.add(text);
            }
        } catch (ViewerException e) {
            setError(ErrorMessages.getMessage(e));
        }
        // Keeps the selection inside the reloaded elements: a selection of 5 with 3 loaded becomes
        // 2, and with none loaded it becomes -1.
        selected = Math.min(selected, values.size() - 1);
    }

    @Override
    public void updateGui() {
        super.updateGui();
        setSizeLabelText(String.valueOf(size));
        refreshView();
    }

    @Override
    public void changeSizeLimit() {
        int limit = getNewSizeLimit("Most elements shown:", 100 * SIZE_LIMIT, 1);
        // Only a positive answer replaces the limit and reloads; otherwise the current elements
        // stay, and the GUI is updated either way.
        if (limit > 0) {
            sizeLimit = limit;
            load();
        }
        updateGui();
    }

    @Override
    public void configure() {
        refreshView();
    }

    @Override
    protected Settings createGlobalSettings() {
        return new Settings();
    }

    @Override
    protected Settings getSettingsCopy(Settings settings) {
        return settings.getCopy();
    }

    @Override
    public JPanel createGui() {
        return createMainPanel(false, true);
    }

    @Override
    public List<? extends String> getNavInfo() {
        List<String> info = new ArrayList<>();
        info.add(size + " elements");
        if (selected >= 0) {
            info.add("[" + selected + "] " + texts.get(selected));
        }
        return info;
    }

    @Override
    public void keyMove(int keyCode, boolean isEnter, boolean shifted) {
        // Any other key keeps the current index, which re-sends the same element to the sub-viewer
        // when one is selected.
        int next = switch (keyCode) {
            case KeyEvent.VK_LEFT, KeyEvent.VK_UP -> selected - 1;
            case KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN -> selected + 1;
            case KeyEvent.VK_HOME -> 0;
            case KeyEvent.VK_END -> values.size() - 1;
            default -> selected;
        };
        // Moves past either end are ignored; with no elements loaded, End gives -1, so nothing
        // changes.
        if (next < 0 || next >= values.size()) {
            return;
        }
        selected = next;
        Value element = values.get(next);
        setSelectionViewValue(0, element, context, "[" + next + "]", null, element.isNull(context));
        refreshView();
    }

    private FontMetrics metrics(Component c) {
        return c.getFontMetrics(scaleFont(c.getFont()));
    }

    /** The width and height of a cell. */
    private Dimension cell(FontMetrics fm) {
        // The width is a quarter of getElementChars digit widths but never less than a line
        // height, and the height is two lines; a digit width of 8, 20 chars and a line height of
        // 16 give 40 by 32.
        return new Dimension(Math.max(fm.charWidth('0') * getElementChars() / 4, fm.getHeight()), 2 * fm.getHeight());
    }

    @Override
    public Dimension getMainSize() {
        Component c = getMainPanel();
        if (c == null) {
            return new Dimension();
        }
        FontMetrics fm = metrics(c);
        Dimension cell = cell(fm);
        // At least one cell's room is kept, so an empty array still has an area.
        int n = Math.max(1, values.size());
        // In simple mode no line is kept for the index labels.
        int label = showSimple() ? 0 : fm.getHeight();
        // The vertical layout keeps four line heights at the left for the index column, the same
        // offset paintMainView uses; the 8 covers the 4-pixel margin on both sides.
        return showVertical() ? new Dimension(cell.width + 4 * fm.getHeight(), n * cell.height + 8)
                : new Dimension(n * cell.width + 8, cell.height + label + 8);
    }

    @Override
    public void paintMainView(Graphics2D g, Component c) {
        FontMetrics fm = metrics(c);
        g.setFont(scaleFont(c.getFont()));
        Dimension cell = cell(fm);
        int label = showSimple() ? 0 : fm.getHeight();
        for (int i = 0; i < values.size(); i++) {
            int x = showVertical() ? 4 + 4 * fm.getHeight() : 4 + i * cell.width;
            int y = showVertical() ? 4 + i * cell.height : 4 + label;
            // Elements that elementUsed reports as not in use are drawn grey.
            g.setColor(used.get(i) ? c.getForeground() : Color.GRAY);
            paintCell(g, fm, texts.get(i), x, y, cell, showRound(), i == selected);
            if (label > 0) {
                String index = String.valueOf(i);
                if (showVertical()) {
                    // In a column the index goes in the left margin level with the cell's text; in
                    // a row it is centred above the cell.
                    g.drawString(index, 4, y + cell.height / 2 + fm.getAscent() / 2);
                } else {
                    g.drawString(index, x + (cell.width - fm.stringWidth(index)) / 2, 4 + fm.getAscent());
                }
            }
        }
    }

    /** Draws a cell: its outline, round or square, a second one inside it while selected, and its text, cut to fit. */
    static void paintCell(Graphics2D g, FontMetrics fm, String text, int x, int y, Dimension cell, boolean round,
            boolean selected) {
        if (round) {
            g.drawOval(x, y, cell.width - 1, cell.height - 1);
        } else {
            g.drawRect(x, y, cell.width - 1, cell.height - 1);
        }
        if (selected) {
            // The selection mark is a rectangle one pixel inside the outline, drawn over a round
            // or a square cell alike.
            g.drawRect(x + 1, y + 1, cell.width - 3, cell.height - 3);
        }
        // Characters are cut from the end until the text fits within the cell less 2 pixels a
        // side; one character always stays, even if it is still too wide.
        while (text.length() > 1 && fm.stringWidth(text) > cell.width - 4) {
            text = text.substring(0, text.length() - 1);
        }
        // The text is centred across the cell, and its baseline sits half an ascent below the
        // middle so the glyphs look vertically centred.
        g.drawString(text, x + (cell.width - fm.stringWidth(text)) / 2, y + cell.height / 2 + fm.getAscent() / 2);
    }
}

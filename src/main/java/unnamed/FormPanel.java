package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel that lays out a form on a {@link GridBagLayout}, row by row: each component is added with an
 * int of layout flags that say whether it ends its row, how it fills and grows in its cell, which gaps
 * it keeps and where it sits when its cell is larger. As a {@link Refresher} it takes on a new look and
 * feel also while it is not in a window.
 */
public class FormPanel extends JPanel implements Refresher {
    /** The component is the last of its row; the next one starts a new row. */
    public static final int END_ROW = 0x1;
    /** The component fills its cell horizontally. */
    public static final int FILL_X = 0x2;
    /** The component fills its cell vertically. */
    public static final int FILL_Y = 0x4;
    /** The column takes a little of the extra width. */
    public static final int GROW_X = 0x8;
    /** The row takes a little of the extra height. */
    public static final int GROW_Y = 0x10;
    /** The column takes most of the extra width. */
    public static final int GROW_X_MOST = 0x20;
    /** The row takes most of the extra height. */
    public static final int GROW_Y_MOST = 0x40;
    /** A gap left of the component. */
    public static final int GAP_LEFT = 0x80;
    /** A gap right of the component. */
    public static final int GAP_RIGHT = 0x100;
    /** A gap above the component. */
    public static final int GAP_TOP = 0x200;
    /** A gap below the component. */
    public static final int GAP_BOTTOM = 0x400;
    /** The component is indented. */
    public static final int INDENT = 0x800;
    /** The component sits at the top of its cell. */
    public static final int TOP = 0x1000;
    /** The component sits at the bottom of its cell. */
    public static final int BOTTOM = 0x2000;
    /** The component sits at the right of its cell. */
    public static final int RIGHT = 0x4000;
    /** The component sits at the left of its cell. */
    public static final int LEFT = 0x8000;

    private static final int GAP = 6;
    private static final double LITTLE = 1;
    private static final double MOST = 100;

    private final int gap;
    private int row;
    private int column;
    private int rowSpan = 1;

    public FormPanel() {
        this(1.0);
    }

    /**
     * Creates a form whose gaps and margin are the usual ones times the scale.
     */
    public FormPanel(double gapScale) {
        super(new GridBagLayout());
        gap = (int) Math.round(GAP * gapScale);
        setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
    }

    /**
     * Sets how many rows the components added next span (1 by default).
     */
    public void setColumn(int rows) {
        rowSpan = rows;
    }

    /**
     * Adds the component after the previous one, laid out as the flags say.
     */
    @Override
    public Component add(Component component, int flags) {
        return addComponent(component, flags, 1);
    }

    /**
     * Adds the component after the previous one, spanning the given number of columns (the rest of the
     * row if it ends the row).
     */
    public Component addComponent(Component component, int flags, int columns) {
        super.add(component, constraints(flags, column, row, columns));
        advance(flags, column + columns, row);
        return component;
    }

    /**
     * Adds the component at the given column and row; the next component follows it.
     */
    public void place(Component component, int flags, int x, int y) {
        super.add(component, constraints(flags, x, y, 1));
        advance(flags, x + 1, y);
    }

    @Override
    protected void addImpl(Component component, Object constraints, int index) {
        if (constraints == null && getLayout() instanceof GridBagLayout) {
            constraints = constraints(0, column, row, 1);
            advance(0, column + 1, row);
        }
        super.addImpl(component, constraints, index);
    }

    /**
     * Adds a label with the text.
     */
    public JLabel addLabel(String text, int flags) {
        JLabel label = new JLabel(text);
        add(label, flags);
        return label;
    }

    /** Adds a caption label; the same as {@link #addLabel}. */
    public JLabel addCaption(String text, int flags) {
        return addLabel(text, flags);
    }

    /** Adds a title label; the same as {@link #addLabel}. */
    public JLabel addTitle(String text, int flags) {
        return addLabel(text, flags);
    }

    /** Adds a heading label; the same as {@link #addLabel}. */
    public JLabel addHeading(String text, int flags) {
        return addLabel(text, flags);
    }

    /** Adds a label row; the same as {@link #addLabel}. */
    public JLabel addRow(String text, int flags) {
        return addLabel(text, flags);
    }

    /** Adds a label with the content text; the same as {@link #addLabel}. */
    public JLabel setContent(String text, int flags) {
        return addLabel(text, flags);
    }

    /**
     * Adds a text that wraps over several lines when it is long.
     */
    public MessageLabel addText(String text, int flags) {
        MessageLabel label = new MessageLabel(text);
        add(label, flags);
        return label;
    }

    /**
     * Adds an empty component that takes the room its flags give it, e.g. the extra height above the
     * buttons.
     */
    public void addFiller(int flags) {
        add(new JPanel(false), flags);
    }

    /** Adds a filler; the same as {@link #addFiller}. */
    public void setPadding(int flags) {
        addFiller(flags);
    }

    /** Adds a filler; the same as {@link #addFiller}. */
    public void addGap(int flags) {
        addFiller(flags);
    }

    /** Adds a filler; the same as {@link #addFiller}. */
    public void addSpacing(int flags) {
        addFiller(flags);
    }

    /** Adds a filler; the same as {@link #addFiller}. */
    public void addSpacer(int flags) {
        addFiller(flags);
    }

    /** Adds a check box, checked or not. */
    public JCheckBox addCheckBox(String text, int flags, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box, flags);
        return box;
    }

    /**
     * Adds a push button that reports to the listener.
     */
    public JButton addButton(String label, int flags, ActionListener listener) {
        JButton button = new JButton(label);
        button.addActionListener(listener);
        add(button, flags);
        return button;
    }

    /**
     * Adds a bar of buttons, one per label of the '|'-separated list; the button labelled
     * {@code defaultLabel} (may be null) becomes the window's default button. Each button reports its
     * label as the action command.
     */
    public ButtonBar2 addButtons(String labels, String defaultLabel, int flags, ActionListener listener) {
        ButtonBar2 bar = new ButtonBar2(labels, defaultLabel, listener);
        add(bar, flags);
        return bar;
    }

    /** Adds a bar of buttons; the same as {@link #addButtons}. */
    public ButtonBar2 addButton(String labels, String defaultLabel, int flags, ActionListener listener) {
        return addButtons(labels, defaultLabel, flags, listener);
    }

    /** Adds a bar of buttons; the same as {@link #addButtons}. */
    public ButtonBar2 addAction(String labels, String defaultLabel, int flags, ActionListener listener) {
        return addButtons(labels, defaultLabel, flags, listener);
    }

    /** Adds a bar of buttons; the same as {@link #addButtons}. */
    public ButtonBar2 addButtonRow(String labels, String defaultLabel, int flags, ActionListener listener) {
        return addButtons(labels, defaultLabel, flags, listener);
    }

    /** Adds a bar of buttons; the same as {@link #addButtons}. */
    public ButtonBar2 addButtonBar(String labels, String defaultLabel, int flags, ActionListener listener) {
        return addButtons(labels, defaultLabel, flags, listener);
    }

    /** Adds a bar of buttons; the same as {@link #addButtons}. */
    public ButtonBar2 addCommandButton(String labels, String defaultLabel, int flags,
            ActionListener listener) {
        return addButtons(labels, defaultLabel, flags, listener);
    }

    /**
     * Adds a tool bar of text buttons, one per label of the '|'-separated list, laid out in the orientation
     * ({@link javax.swing.SwingConstants#HORIZONTAL} or {@code VERTICAL}); each reports its label.
     */
    public Toolbar addToolbar(String labels, int orientation, ActionListener listener, int flags) {
        Toolbar bar = new Toolbar(labels, orientation, listener);
        add(bar, flags);
        return bar;
    }

    /** Adds a tool bar of text buttons; the same as {@link #addToolbar}. */
    public Toolbar addButtonBar(String labels, int orientation, ActionListener listener, int flags) {
        return addToolbar(labels, orientation, listener, flags);
    }

    /**
     * Ends the row in progress and lays the form out again.
     */
    public void finishLayout() {
        if (column > 0) {
            row++;
            column = 0;
        }
        revalidate();
        repaint();
    }

    /** The same as {@link #finishLayout}. */
    public void finish() {
        finishLayout();
    }

    /** The same as {@link #finishLayout}. */
    public void completeLayout() {
        finishLayout();
    }

    /** The same as {@link #finishLayout}. */
    public void layoutComponents() {
        finishLayout();
    }

    /** The same as {@link #finishLayout}. */
    public void build() {
        finishLayout();
    }

    @Override
    public void refresh() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    private void advance(int flags, int nextColumn, int atRow) {
        if ((flags & END_ROW) != 0) {
            row = atRow + 1;
            column = 0;
        } else {
            row = atRow;
            column = nextColumn;
        }
    }

    private GridBagConstraints constraints(int flags, int x, int y, int columns) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = (flags & END_ROW) != 0 ? GridBagConstraints.REMAINDER : columns;
        c.gridheight = rowSpan;
        boolean fillX = (flags & FILL_X) != 0;
        boolean fillY = (flags & FILL_Y) != 0;
        c.fill = fillX && fillY ? GridBagConstraints.BOTH
                : fillX ? GridBagConstraints.HORIZONTAL
                : fillY ? GridBagConstraints.VERTICAL
                : GridBagConstraints.NONE;
        c.weightx = ((flags & GROW_X) != 0 ? LITTLE : 0) + ((flags & GROW_X_MOST) != 0 ? MOST : 0);
        c.weighty = ((flags & GROW_Y) != 0 ? LITTLE : 0) + ((flags & GROW_Y_MOST) != 0 ? MOST : 0);
        c.anchor = anchor(flags);
        c.insets = new Insets((flags & GAP_TOP) != 0 ? gap : 0,
                ((flags & GAP_LEFT) != 0 ? gap : 0) + ((flags & INDENT) != 0 ? 3 * gap : 0),
                (flags & GAP_BOTTOM) != 0 ? gap : 0,
                (flags & GAP_RIGHT) != 0 ? gap : 0);
        return c;
    }

    private static int anchor(int flags) {
        boolean top = (flags & TOP) != 0;
        boolean bottom = (flags & BOTTOM) != 0;
        boolean left = (flags & LEFT) != 0;
        boolean right = (flags & RIGHT) != 0;
        if (top) {
            return left ? GridBagConstraints.NORTHWEST : right ? GridBagConstraints.NORTHEAST
                    : GridBagConstraints.NORTH;
        }
        if (bottom) {
            return left ? GridBagConstraints.SOUTHWEST : right ? GridBagConstraints.SOUTHEAST
                    : GridBagConstraints.SOUTH;
        }
        return left ? GridBagConstraints.WEST : right ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
    }
}

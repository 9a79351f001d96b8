package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Lines of text that grow at their end, as the output of a program does, shown in a scrolling view. Each line
 * ({@link CellStyle}) keeps its characters, an attribute for each and where it came from; the views of the
 * lines are {@link GridCell}s. Lines can be selected, searched, copied, cleared and written to a log file.
 */
public class ConsoleModel extends JPanel implements Refresher {
    /** The kind (low five bits of a character's attribute) of the characters of a link. */
    public static final int LINK = 12;
    private static final Color[] COLORS = { Color.BLACK, new Color(0xB0, 0, 0), new Color(0, 0x70, 0),
        new Color(0, 0, 0xB0), new Color(0x80, 0x50, 0) };
    private static final Pattern PATH = Pattern.compile("([\\w./\\\\:-]+\\.\\w+)(?::(\\d+))?");

    protected final EditorCallbacks callbacks;
    protected final String title;
    protected CellStyle[] lines = new CellStyle[64];
    private int lineCount;
    protected GridCell[] cells = new GridCell[1];
    protected int cellCount;
    private final JScrollPane scrollPane;

    /** What the next lines written carry. */
    protected int currentStyle;
    protected File currentFile;
    protected File currentDirectory;
    protected String currentLocation;
    protected String currentTag;

    private boolean editable;
    private boolean lineWrap;
    private boolean autoScroll = true;
    private boolean busy;
    private boolean stopped;
    private boolean paused;
    private int maxLines = 10000;
    private int anchor = -1;
    private final BitSet selected = new BitSet();
    private JPopupMenu popup;
    private ListNavigable owner;
    private File logFile;
    private File haltingFile;
    private final JCheckBoxMenuItem wrapItem = new JCheckBoxMenuItem("Wrap Lines");
    private String lastSearch;

    public ConsoleModel(EditorCallbacks callbacks, boolean editable, String title) {
        super(new BorderLayout());
        this.callbacks = callbacks;
        this.editable = editable;
        this.title = title;
        lines[0] = new CellStyle();
        lineCount = 1;
        cells[0] = createCell();
        cellCount = 1;
        scrollPane = new JScrollPane(cells[0].component);
        add(scrollPane);
        wrapItem.addActionListener(e -> setLineWrap(wrapItem.isSelected()));
        new DropTarget(cells[0].component, new DropTargetAdapter() {
            @Override
            public void dragEnter(DropTargetDragEvent e) {
                rejectDrag(e);
            }

            @Override
            public void drop(DropTargetDropEvent e) {
                e.rejectDrop();
            }
        });
        cells[0].component.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                showPopup(e);
            }
        });
    }

    private void showPopup(java.awt.event.MouseEvent e) {
        if (e.isPopupTrigger() && popup != null) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** Makes a view of the lines. */
    protected GridCell createCell() {
        return new GridCell(this, false);
    }

    /** The room left of the text, in pixels. */
    protected int getPadding() {
        return 2;
    }

    /** How far the line is indented, for the editors that indent. */
    public int getIndentLevel(int atLine) {
        return 0;
    }

    /** The width of one step of indentation. */
    public int getBlockSize() {
        return 4;
    }

    /** Whether the user may not change the text. */
    public boolean isReadOnly() {
        return !editable;
    }

    /** Refuses what is dragged over the view, unless a subclass takes drops. */
    protected void rejectDrag(DropTargetDragEvent e) {
        e.rejectDrag();
    }

    Color colorOf(char attribute) {
        return COLORS[(attribute >> 5 & 0xF) % COLORS.length];
    }

    // ---- the lines

    /** The number of lines, the unfinished last one included. */
    public int getLineCount() {
        return lineCount;
    }

    public String getLine(int line) {
        return lines[line].toString();
    }

    public int getLineLength(int line) {
        return lines[line].length;
    }

    /** Whether the last line is empty, so that what comes next starts a line. */
    public boolean isAtLineStart() {
        return lines[lineCount - 1].length == 0;
    }

    private CellStyle newLine() {
        if (lineCount == lines.length) {
            lines = java.util.Arrays.copyOf(lines, lines.length * 2);
        }
        CellStyle line = new CellStyle();
        line.style = currentStyle;
        line.file = currentFile;
        line.directory = currentDirectory;
        line.location = currentLocation;
        line.tag = currentTag;
        lines[lineCount++] = line;
        return line;
    }

    /**
     * Writes the characters, each with its attribute combined with {@code attribute}, into the line {@code row}
     * from {@code column} on; a newline starts the next line. The lines written get the flags.
     */
    protected void writeChars(char[] chars, char[] attributes, int length, int row, int column, int attribute,
            LineFlags flags) {
        if (stopped) {
            return;
        }
        busy = true;
        CellStyle line = lines[row];
        for (int i = 0; i < length; i++) {
            if (chars[i] == '\n') {
                line.flags = flags;
                log(line);
                if (row + 1 < lineCount) {
                    line = lines[++row];
                } else {
                    line = newLine();
                    row = lineCount - 1;
                }
                column = 0;
                continue;
            }
            line.ensureCapacity(column + 2);
            line.chars[column] = chars[i];
            line.charAttributes[column] = (char) ((attributes == null ? 0 : attributes[i]) | attribute);
            line.length = Math.max(line.length, ++column);
        }
        line.flags = flags;
        busy = false;
        trim();
        updateView();
    }

    /** Appends the characters in the colour {@code color}. */
    public void appendChars(char[] chars, int length, int color) {
        writeChars(chars, null, length, lineCount - 1, lines[lineCount - 1].length, (color & 0xF) << 5,
                LineFlags.UNUSED);
    }

    public void append(String text) {
        appendChars(text.toCharArray(), text.length(), 0);
    }

    /**
     * Gives the characters from ({@code fromRow}, {@code fromColumn}) to ({@code toRow}, {@code toColumn}) the
     * attribute, and their lines the flags.
     */
    protected void markRange(int fromRow, int fromColumn, int toRow, int toColumn, int attribute, LineFlags flags) {
        for (int row = fromRow; row <= toRow && row < lineCount; row++) {
            CellStyle line = lines[row];
            int end = row == toRow ? Math.min(toColumn, line.length - 1) : line.length - 1;
            for (int i = row == fromRow ? fromColumn : 0; i <= end; i++) {
                line.charAttributes[i] = (char) (line.charAttributes[i] & ~0x1F | attribute);
            }
            line.flags = flags;
        }
    }

    /** Drops the first lines where there are more than the most to keep. */
    private void trim() {
        if (lineCount > maxLines) {
            removeLines(lineCount - maxLines);
        }
    }

    /** Removes the first {@code count} lines. */
    public void removeLines(int count) {
        count = Math.min(count, lineCount - 1);
        if (count <= 0) {
            return;
        }
        System.arraycopy(lines, count, lines, 0, lineCount - count);
        java.util.Arrays.fill(lines, lineCount - count, lineCount, null);
        lineCount -= count;
        BitSet shifted = selected.get(count, Math.max(count, selected.length()));
        selected.clear();
        selected.or(shifted);
        anchor = Math.max(-1, anchor - count);
        updateView();
    }

    public void clearText() {
        java.util.Arrays.fill(lines, null);
        lines[0] = new CellStyle();
        lineCount = 1;
        selected.clear();
        anchor = -1;
        stopped = false;
        updateView();
    }

    /**
     * Finds a file named in the text from {@code from} on: a path, absolute or relative to the directory (or to
     * the folder of {@code file}), of a file that exists; returns it, or null.
     */
    protected File findLink(String text, File directory, File file, String location, int from) {
        Matcher m = PATH.matcher(text);
        while (from < text.length() && m.find(from)) {
            File named = new File(m.group(1));
            File base = directory != null ? directory : file != null ? file.getParentFile() : null;
            if (!named.isAbsolute() && base != null) {
                named = new File(base, m.group(1));
            }
            if (named.isFile()) {
                return named;
            }
            from = m.end();
        }
        return null;
    }

    /** Opens the file that the link at the line and column names; false if there is no link there. */
    public boolean openLinkAt(int row, int column) {
        CellStyle line = lines[row];
        if (column >= line.length || (line.charAttributes[column] & 0x1F) != LINK) {
            return false;
        }
        File file = findLink(line.toString(), line.directory, line.file, line.location, 0);
        if (file == null) {
            return false;
        }
        Matcher m = PATH.matcher(line.toString());
        int number = 1;
        while (m.find()) {
            if (file.equals(findLink(m.group(1), line.directory, line.file, line.location, 0))) {
                number = m.group(2) != null ? Integer.parseInt(m.group(2)) : 1;
                break;
            }
        }
        AppContext.getInstance().openFile(file.getPath(), number, 'o');
        return true;
    }

    // ---- selection

    boolean isLineSelected(int row) {
        return selected.get(row);
    }

    /** Selects the line; with {@code extend}, every line from the anchor to it. */
    public void selectLine(int row, int cellIndex, boolean extend) {
        if (extend && anchor >= 0) {
            selected.set(Math.min(anchor, row), Math.max(anchor, row) + 1);
        } else {
            selected.clear();
            selected.set(row);
            anchor = row;
        }
        repaintView();
    }

    /** Whether the line can be stepped to: it names a file. */
    public boolean isSelectable(int row) {
        return row >= 0 && row < lineCount && findLink(getLine(row), lines[row].directory, lines[row].file, null, 0) != null;
    }

    /**
     * Returns the open document of the file that the line names, or null; with {@code select}, the line is
     * selected too.
     */
    public CharsetDetector itemAt(int row, boolean select) {
        if (select) {
            setAnchor(row);
        }
        File file = findLink(getLine(row), lines[row].directory, lines[row].file, null, 0);
        return file == null ? null : CharsetDetector.fromFile(file);
    }

    /** Selects the line alone and shows it. */
    public void setAnchor(int row) {
        selected.clear();
        selected.set(row);
        anchor = row;
        cells[0].component.scrollRectToVisible(new Rectangle(0, row * lineHeight(), 1, lineHeight()));
        repaintView();
    }

    /** The line last selected alone, else the first selected line; -1 when none is. */
    public int getSelectedIndex() {
        return selected.isEmpty() ? -1 : anchor >= 0 && selected.get(anchor) ? anchor : selected.nextSetBit(0);
    }

    public void clearSelection() {
        selected.clear();
        anchor = -1;
        repaintView();
    }

    public void setAllSelected(boolean all) {
        selected.clear();
        if (all) {
            selected.set(0, lineCount);
        }
        repaintView();
    }

    /** Selects the lines of each pair of (first, last) line numbers. */
    public void selectRanges(List<Integer> ranges) {
        selected.clear();
        for (int i = 0; i + 1 < ranges.size(); i += 2) {
            selected.set(ranges.get(i), ranges.get(i + 1) + 1);
        }
        repaintView();
    }

    /** All the lines that hold text, each ending with a newline. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < textLineCount(); row++) {
            text.append(getLine(row)).append('\n');
        }
        return text.toString();
    }

    /** The selected lines, each ending with a newline. */
    public String getSelectedText() {
        StringBuilder text = new StringBuilder();
        selected.stream().filter(i -> i < lineCount).forEach(i -> text.append(getLine(i)).append('\n'));
        return text.toString();
    }

    /** Puts the selected lines on the clipboard. */
    public void copy() {
        if (!selected.isEmpty()) {
            ClipboardHelper.copyText(getSelectedText(), this);
        }
    }

    // ---- finding

    /**
     * Asks for a text, then selects the next line that holds it; {@code again} searches for the last text
     * without asking, {@code backward} searches up.
     */
    public void openFind(boolean again, boolean backward) {
        if (!again || lastSearch == null) {
            String text = JOptionPane.showInputDialog(this, "Find:", lastSearch);
            if (text == null || text.isEmpty()) {
                return;
            }
            lastSearch = text;
        }
        findNext(lastSearch, backward);
    }

    /** Selects the next line after the selected one (or, backward, before it) that holds the text. */
    public boolean findNext(String text, boolean backward) {
        int start = anchor < 0 ? (backward ? lineCount : -1) : anchor;
        for (int n = 1; n <= lineCount; n++) {
            int row = Math.floorMod(start + (backward ? -n : n), lineCount);
            if (getLine(row).contains(text)) {
                setAnchor(row);
                return true;
            }
        }
        return false;
    }

    // ---- the view

    private int lineHeight() {
        return cells[0].component.getFontMetrics(cells[0].component.getFont()).getHeight();
    }

    public void updateView() {
        if (SwingUtilities.isEventDispatchThread()) {
            for (int i = 0; i < cellCount; i++) {
                cells[i].component.revalidate();
            }
            repaintView();
            if (autoScroll && !paused) {
                scrollToEnd();
            }
        } else {
            SwingUtilities.invokeLater(this::updateView);
        }
    }

    public void repaintView() {
        for (int i = 0; i < cellCount; i++) {
            cells[i].component.repaint();
        }
    }

    public void updateLayout() {
        revalidate();
    }

    public void updateStatus() {
        wrapItem.setSelected(lineWrap);
    }

    public void refresh() {
        repaintView();
    }

    /** Reads the settings again: the most lines to keep. */
    public void reload() {
        trim();
    }

    public void scrollToEnd() {
        scrollPane.validate();
        JScrollBar bar = scrollPane.getVerticalScrollBar();
        bar.setValue(bar.getMaximum());
    }

    /** Goes back to the start: the first line at the top, nothing selected. */
    public void resetView() {
        clearSelection();
        scrollPane.getVerticalScrollBar().setValue(0);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (autoScroll) {
            paused = false;
            scrollToEnd();
        }
    }

    public void setLineWrap(boolean wrap) {
        lineWrap = wrap;
        scrollPane.setHorizontalScrollBarPolicy(wrap ? JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
                : JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        updateStatus();
    }

    /** The menu item that turns the wrapping of lines on and off. */
    public JMenuItem getPopupItem() {
        return wrapItem;
    }

    public void setPopupMenu(JPopupMenu popup) {
        this.popup = popup;
    }

    public void setOwner(ListNavigable owner) {
        this.owner = owner;
    }

    public void requestTextFocus() {
        cells[0].component.requestFocusInWindow();
    }

    /** The most lines kept: the value that the panel's button sets. */
    public void setOption(Object value) {
        maxLines = Math.max(1, ((Number) value).intValue());
        trim();
    }

    public int getOptionValue() {
        return maxLines;
    }

    /** The number of lines that hold text. */
    int textLineCount() {
        return isAtLineStart() ? lineCount - 1 : lineCount;
    }

    /** The most lines kept, as the panel's button shows it. */
    public int getItemCount() {
        return getOptionValue();
    }

    /** Applies the changes to the text of every line. */
    public void applyOptions(EnumSet<Flag> flags) {
        int kept = 0;
        for (int row = 0; row < lineCount; row++) {
            CellStyle line = lines[row];
            if (flags.contains(Flag.STRIP_FIXED) && line.flags == LineFlags.FIXED && row < lineCount - 1) {
                continue;
            }
            int written = 0;
            for (int i = 0; i < line.length; i++) {
                char c = line.chars[i];
                char attribute = line.charAttributes[i];
                if (flags.contains(Flag.STRIP_CSD) && Character.isISOControl(c)) {
                    continue;
                }
                if (flags.contains(Flag.CSD_TO_SPACE) && Character.isISOControl(c)) {
                    c = ' ';
                }
                if (flags.contains(Flag.STRIP_INDENT) && written == 0 && Character.isWhitespace(c)) {
                    continue;
                }
                if (flags.contains(Flag.BLACK_TEXT)) {
                    attribute &= 0x1F;
                }
                line.chars[written] = c;
                line.charAttributes[written++] = attribute;
            }
            line.length = written;
            lines[kept++] = line;
        }
        java.util.Arrays.fill(lines, kept, lineCount, null);
        lineCount = kept;
        selected.clear();
        updateView();
    }

    /** The keys of the view: copy, select all and find next. */
    public List<Action> getActions() {
        List<Action> actions = new ArrayList<>();
        actions.add(action("copy-lines", KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, ComponentUtil.menuShortcutMask), this::copy));
        actions.add(action("select-all-lines", KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, ComponentUtil.menuShortcutMask), () -> setAllSelected(true)));
        actions.add(action("find-next-line", KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0), () -> openFind(true, false)));
        return actions;
    }

    private static Action action(String name, KeyStroke key, Runnable run) {
        Action action = new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                run.run();
            }
        };
        action.putValue(Action.ACTION_COMMAND_KEY, name);
        action.putValue(Action.ACCELERATOR_KEY, key);
        return action;
    }

    // ---- the output that comes in

    public boolean isBusy() {
        return busy;
    }

    /** Takes no more output until the view is cleared. */
    public void stopOutput() {
        stopped = true;
    }

    /** Shows what has come in. */
    public void flushOutput() {
        updateView();
    }

    /** The output is paused: the view stops following it. */
    public void onPaused() {
        paused = true;
    }

    /** Carries out the selected line: opens the file it names. */
    public void runCommand() {
        int row = getSelectedIndex();
        if (row >= 0) {
            for (int i = 0; i < getLineLength(row); i++) {
                if (openLinkAt(row, i)) {
                    return;
                }
            }
        }
    }

    /** Turns the wrapping of lines on or off, or with {@code reset}, back off. */
    public void toggleSetting(boolean reset) {
        setLineWrap(!reset && !lineWrap);
    }

    /** Writes the lines to a file in the charset. */
    public void saveTo(OutputStream out, Charset charset) {
        try {
            for (int row = 0; row < textLineCount(); row++) {
                out.write((getLine(row) + '\n').getBytes(charset));
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Writes each line that ends from now on to a log file in the directory (the project's, if none is given),
     * named after the base name and, for a role other than 0, the role; the log stops once the halting file
     * exists.
     */
    public void startLogging(File directory, String baseName, int role, Project project, File haltingFile) {
        File dir = directory != null || project == null ? directory : project.getDirectory();
        logFile = new File(dir, baseName + (role != 0 ? "-" + role : "") + ".log");
        this.haltingFile = haltingFile;
    }

    private void log(CellStyle line) {
        if (logFile == null || haltingFile != null && haltingFile.exists()) {
            return;
        }
        try {
            java.nio.file.Files.writeString(logFile.toPath(), line + System.lineSeparator(),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException e) {
            logFile = null;
        }
    }

    public void close() {
        logFile = null;
        stopOutput();
    }

    /** Lets the view go: no owner, no pop-up, no lines. */
    public void release() {
        uninstall();
    }

    public void uninstall() {
        owner = null;
        popup = null;
        clearText();
    }
}

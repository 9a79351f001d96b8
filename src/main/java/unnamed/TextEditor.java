package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The editor of a text panel ({@link TextPanel}): lines of text that the user selects, copies, cuts, pastes,
 * deletes and types at the end of, with undo and redo of each change, and that can be read from a file.
 */
public class TextEditor extends ConsoleModel {
    /** Hears each change of the editor's state: what can be undone and redone. */
    public interface StateListener {
        void stateChanged(TextEditor state);
    }

    private static final int MAX_LINES = 100_000;

    private final boolean displayOnly;
    private final List<StateListener> stateListeners = new ArrayList<>();
    private final Deque<String[]> undoStack = new ArrayDeque<>();
    private final Deque<String[]> redoStack = new ArrayDeque<>();
    private final Deque<String> undoLabels = new ArrayDeque<>();
    private final Deque<String> redoLabels = new ArrayDeque<>();
    private final JCheckBoxMenuItem lineWrapItem = new JCheckBoxMenuItem("Wrap Lines");
    private SyntaxHighlighter highlighter;
    private boolean readOnly;
    private boolean autoComplete;
    private boolean smartIndent;
    private int maxLines = MAX_LINES;

    public TextEditor(EditorCallbacks callbacks, boolean hasTitleBar, boolean displayOnly, boolean showUnicode,
            boolean groupingEnabled, String title) {
        super(callbacks, !displayOnly, title);
        this.displayOnly = displayOnly;
        lineWrapItem.addActionListener(e -> setWordWrap(lineWrapItem.isSelected()));
    }

    public void applySettings(EditorSettings settings) {
        cells[0].component.setFont(settings.font);
        setWordWrap(settings.wordWrap);
    }

    /** The most lines that the editor keeps. */
    public int getMaxLines() {
        return maxLines;
    }

    /** The most lines kept, as the panel's button shows it; the same as {@link #getMaxLines}. */
    public int getCount() {
        return getMaxLines();
    }

    /** Reads the settings again; the same as {@link #reload}. */
    public void refreshDisplay() {
        reload();
    }

    /** The same as {@link #updateStatus}. */
    public void refreshStatus() {
        updateStatus();
    }

    /** The same as {@link #updateLayout}. */
    public void refreshLayout() {
        updateLayout();
    }

    /** Tells the listeners again what can be undone and redone. */
    public void refreshActions() {
        fireState();
    }

    /** Keeps at most the chosen number of lines (the value of the panel's button). */
    public void applySelection(Object value) {
        maxLines = ((Number) value).intValue();
        setOption(maxLines);
    }

    public void setBookmarksPopup(JPopupMenu popup) {
        setPopupMenu(popup);
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    private void fireState() {
        for (StateListener l : stateListeners) {
            l.stateChanged(this);
        }
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public String getUndoLabel() {
        return undoLabels.isEmpty() ? "" : undoLabels.peek();
    }

    public String getRedoLabel() {
        return redoLabels.isEmpty() ? "" : redoLabels.peek();
    }

    private String[] snapshot() {
        String[] text = new String[getLineCount()];
        for (int i = 0; i < text.length; i++) {
            text[i] = getLine(i);
        }
        return text;
    }

    private void restore(String[] text) {
        clearText();
        append(String.join("\n", text));
    }

    /** Keeps the text as it is before a change, to be undone. */
    private boolean change(String label) {
        if (readOnly || displayOnly) {
            return false;
        }
        undoStack.push(snapshot());
        undoLabels.push(label);
        redoStack.clear();
        redoLabels.clear();
        return true;
    }

    public void undo() {
        if (canUndo()) {
            redoStack.push(snapshot());
            redoLabels.push(undoLabels.pop());
            restore(undoStack.pop());
            fireState();
        }
    }

    public void redo() {
        if (canRedo()) {
            undoStack.push(snapshot());
            undoLabels.push(redoLabels.pop());
            restore(redoStack.pop());
            fireState();
        }
    }

    /** The first selected line, or 0. */
    public int getSelectionStart() {
        return Math.max(0, getSelectedIndex());
    }

    /** Marks the runs of lines: pairs of first and last line. */
    public void setMatches(List<Integer> matches) {
        selectRanges(matches);
    }

    public void selectAll() {
        setAllSelected(true);
    }

    /** Puts the clipboard's text after the selected line, or at the end. */
    public void paste() {
        try {
            Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
            Object text = t == null ? null : ClipboardHelper.getTransferData(t, DataFlavor.stringFlavor);
            if (text instanceof String s && change("Paste")) {
                insertLines(s);
                fireState();
            }
        } catch (IllegalStateException busy) {
            // the clipboard is in use: nothing to paste
        }
    }

    private void insertLines(String text) {
        String[] lines = snapshot();
        int at = getSelectedIndex() < 0 ? textLineCount() : getSelectedIndex() + 1;
        List<String> all = new ArrayList<>(List.of(lines).subList(0, Math.min(at, lines.length)));
        all.addAll(List.of(text.split("\n", -1)));
        all.addAll(List.of(lines).subList(Math.min(at, lines.length), lines.length));
        restore(all.toArray(new String[0]));
    }

    /** Copies the selected lines, then deletes them. */
    public void cut() {
        copy();
        delete();
    }

    /** Deletes the selected lines. */
    public void delete() {
        if (getSelectedIndex() < 0 || !change("Delete")) {
            return;
        }
        List<String> kept = new ArrayList<>();
        String[] lines = snapshot();
        for (int i = 0; i < lines.length; i++) {
            if (!isLineSelected(i)) {
                kept.add(lines[i]);
            }
        }
        restore(kept.toArray(new String[0]));
        fireState();
    }

    /** Types the character at the end of the text; an {@code undoable} one can be undone. */
    public void insertChar(char c, boolean undoable) {
        if (readOnly || displayOnly || undoable && !change("Typing")) {
            return;
        }
        appendChars(new char[] { c }, 1, 0);
        fireState();
    }

    @Override
    public void appendChars(char[] chars, int length, int color) {
        int first = getLineCount() - 1;
        super.appendChars(chars, length, color);
        if (highlighter != null) {
            for (int row = first; row < getLineCount(); row++) {
                CellStyle line = lines[row];
                for (int i = 0; i < line.length; i++) {
                    line.charAttributes[i] = (char) (line.charAttributes[i] & 0x1F
                            | (highlighter.colorAt(line.toString(), i) & 0xF) << 5);
                }
            }
        }
    }

    /** Brings the view up to date with a line that was appended, once the event thread gets to it. */
    public void updateViewLater(String line) {
        SwingUtilities.invokeLater(this::updateView);
    }

    public void focus() {
        requestTextFocus();
    }

    public void setWordWrap(boolean wrap) {
        lineWrapItem.setSelected(wrap);
        setLineWrap(wrap);
    }

    public JMenuItem getLineWrapItem() {
        return lineWrapItem;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setEditable(boolean editable) {
        this.readOnly = !editable;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly || displayOnly;
    }

    public void setHighlighter(SyntaxHighlighter highlighter) {
        this.highlighter = highlighter;
    }

    public void setLineNumbers(boolean on) {
        cells[0].lineNumbers = on;
        updateView();
    }

    public void setAutoComplete(boolean on) {
        autoComplete = on;
    }

    public void setSmartIndent(boolean on) {
        smartIndent = on;
    }

    @Override
    public int getIndentLevel(int atLine) {
        if (!smartIndent) {
            return 0;
        }
        String line = getLine(atLine);
        return line.length() - line.stripLeading().length();
    }

    public void showFindDialog() {
        openFind(false, false);
    }

    /** Changes the text as the flags say. */
    public void applyFormatting(EnumSet<Flag> flags) {
        if (change("Format")) {
            applyOptions(flags);
            fireState();
        }
    }

    /**
     * Indents the selected lines (or all) by {@code width} spaces; {@code reverse} takes the indentation out.
     */
    public void applyFormat(int width, boolean textThenComments, boolean reverse, boolean indentOnly) {
        if (!change("Indent")) {
            return;
        }
        String[] lines = snapshot();
        boolean all = getSelectedIndex() < 0;
        for (int i = 0; i < lines.length; i++) {
            if (all || isLineSelected(i)) {
                lines[i] = reverse ? lines[i].replaceFirst("^ {0," + width + "}", "") : " ".repeat(width) + lines[i];
            }
        }
        restore(lines);
        fireState();
    }

    /** Stops following the output. */
    public void stopPlayback() {
        onPaused();
    }

    /** Follows the output again. */
    public void play() {
        setAutoScroll(true);
    }

    /** Empties the editor and forgets its changes. */
    public void reset() {
        clearText();
        undoStack.clear();
        redoStack.clear();
        undoLabels.clear();
        redoLabels.clear();
        fireState();
    }

    /**
     * Reads the file into the editor ({@code recover}, where given, in its place: the copy kept of unsaved
     * changes) and shows the line {@code scrollTo}; problems go to the listener.
     */
    public void open(File file, String look, int scrollTo, Project project, File recover, StatusListener out) {
        File source = recover != null && recover.isFile() ? recover : file;
        try {
            String text = Files.readString(source.toPath(), CharsetDetector.detectCharset(source));
            reset();
            currentFile = file;
            append(text);
            if (scrollTo > 0 && scrollTo <= getLineCount()) {
                setAnchor(scrollTo - 1);
            }
        } catch (IOException e) {
            if (out != null) {
                out.onMessageWith(e.getMessage(), LogLevel.ERROR);
            }
        }
    }

    // ---- what the session, tool and connection panels ask of their editor

    /** The language (a file type's number) that the entries typed in the editor are in, or -1. */
    private int mode = -1;
    /** Told of the lines of the editor when a batch of changes ends. */
    private java.util.function.Consumer<List<String>> listListener;

    /** Brings the editor forward: it takes the keyboard focus. */
    public void activate() {
        requestTextFocus();
    }

    /** Follows the output (0) or stops following it (1). */
    public void setRunState(int state) {
        if (state == 0) {
            play();
        } else {
            stopPlayback();
        }
    }

    /** Marks the start of a batch of changes; each change shows as it comes. */
    public void beginUpdate() {
    }

    /** Ends a batch of changes: the view and the list listener are brought up to date. */
    public void endUpdate() {
        updateView();
        if (listListener != null) {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < getItemCount(); i++) {
                shown.add(getLine(i));
            }
            listListener.accept(shown);
        }
    }

    /** Has the listener told of the lines at the end of each batch of changes. */
    public void setListListener(java.util.function.Consumer<List<String>> listener) {
        listListener = listener;
    }

    /** Writes the message as a line of its own. */
    public void showMessage(String message) {
        if (!isAtLineStart()) {
            append("\n");
        }
        append(message + "\n");
    }

    /** Empties the editor and forgets its changes; {@code all} is whether its settings go too, and they are kept. */
    public void reset(boolean all) {
        reset();
    }

    /** Keeps the user from changing the text, or lets him again. */
    public void setLocked(boolean locked) {
        setReadOnly(locked);
    }

    /** Writes the lines to a file that the user chooses. */
    public void saveSession() {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        if (chooser.showSaveDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            try (java.io.OutputStream out = new java.io.FileOutputStream(chooser.getSelectedFile())) {
                saveTo(out, Charset.defaultCharset());
            } catch (IOException e) {
                javax.swing.JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    /** Applies the changes to the text of every line. */
    public void strip(EnumSet<Flag> flags) {
        applyFormatting(flags);
    }

    /** Selects the line before the selected one. */
    public void previousEntry() {
        setAnchor(Math.max(0, getSelectedIndex() < 0 ? getLineCount() - 1 : getSelectedIndex() - 1));
    }

    /** Selects the line after the selected one. */
    public void nextEntry() {
        setAnchor(Math.min(getLineCount() - 1, getSelectedIndex() + 1));
    }

    /** Sets the language that the entries typed in the editor are in. */
    public void setMode(int mode) {
        this.mode = mode;
    }
}

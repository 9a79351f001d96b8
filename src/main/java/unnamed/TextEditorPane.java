package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.nio.charset.Charset;

import javax.swing.JComponent;

public class TextEditorPane extends ConsoleModel {
    private static final String[] messagePrefixes;
    static {
        String[] xorStrings2 = new String[2];
        int decodeIndex = 0;
        String messageSrc = "";
        int messageLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        while (true) {
            offset++;
            xorStrings2[decodeIndex++] = xorDecode(38, prepareChars(messageSrc.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= messageLength) {
                break;
            }
            chunkLength = messageSrc.charAt(offset);
        }
        messagePrefixes = xorStrings2;

    }

    public TextEditorPane(EditorCallbacks callbacks, String view) {
        super(callbacks, false, view);
        setLineWrap(false);
        EdtUtil.register(this);
    }

    boolean outlined;

    public void appendText(String view, int level, Charset charset) {
        int rowIndex = getLineCount();
        boolean outlinedval = findLink(view, currentDirectory, currentFile, null, 1) != null;

        int baseOffset = 2;
        String prefix;
        int mixFlag = 0;

        if (!isAtLineStart()) {
            prefix = messagePrefixes[0] + view;
            mixFlag = getLineLength(rowIndex - 1);
            baseOffset = 3;
        } else {
            prefix = messagePrefixes[1] + view;
        }

        char[] chars = prefix.toCharArray();
        char[] markers = new char[chars.length];

        for (int i = baseOffset - 2; i <= baseOffset + 1; ++i) {
            markers[i] = 0x200;
            chars[i] = 0xCF;
        }

        if (outlinedval) {
            chars[baseOffset - 1] = 0xBC;
        }

        if ((level & 1) != 0) {
            if ((level & 0x4) == 0) {
                chars[baseOffset] = 0xAB;
                markers[baseOffset] |= 36;
                outlined = true;
            }
        } else if ((level & 0x4) != 0 && outlined) {
            chars[baseOffset] = 0xA9;
            markers[baseOffset] |= 40;
            outlined = false;
        } else if (outlined) {
            chars[baseOffset] = 0xA7;
            markers[baseOffset] |= 32;
        }

        writeChars(chars, markers, chars.length, rowIndex - 1, mixFlag, 2, LineFlags.UNUSED);

        ((CellStyle) lines[getLineCount() - 1]).style = currentStyle;
        ((CellStyle) lines[getLineCount() - 1]).file = currentFile;
        ((CellStyle) lines[getLineCount() - 1]).directory = currentDirectory;
        ((CellStyle) lines[getLineCount() - 1]).location = currentLocation;
        ((CellStyle) lines[getLineCount() - 1]).tag = currentTag;
        ((CellStyle) lines[getLineCount() - 1]).charset = charset;
    }

    public void appendSequence(CharSequence seq, int consoleLevel, Charset charset) {
        appendText(seq.toString(), consoleLevel, charset);
    }

    public void onDrop(DropTargetDropEvent e) {

    }

    @Override
    public void uninstall() {
        EdtUtil.unregister(this);
        super.uninstall();
    }

    @Override
    protected void rejectDrag(DropTargetDragEvent e) {
        e.rejectDrag();
    }

    @Override
    protected GridCell createCell() {
        return new RowMouseHandler(this, false);
    }

    @Override
    protected int getPadding() {
        return 4;
    }

    @Override
    public int getIndentLevel(int atLine) {
        return getLineLength(atLine) < 5 ? 0 : 4;
    }

    @Override
    public int getBlockSize() {
        return 4;
    }

    public JComponent getFirstCellComponent() {
        return cells[0].component;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    public void refreshView() {
        repaintView();
    }

    public void foldLine(int line) {
        markRange(0, 0, line, getLineLength(line) - 1, 2, LineFlags.UNUSED);
        updateView();
    }

    /** The same as {@link #clearText()}. */
    public void clear() {
        clearText();
    }

    /** The same as {@link #reload()}. */
    public void reloadSettings() {
        reload();
    }

    /** The same as {@link #updateView()}. */
    public void update() {
        updateView();
    }

    /** The file that the lines are written to when the view is closed, or null. */
    private java.io.File logFile;

    /**
     * Has the lines written to the log file {@code baseName.log} in the folder when the view is closed; the other
     * values tell whose output it is.
     */
    public void startLogging(java.io.File logDir, String baseName, int role, Project project, java.io.File haltingFile) {
        logFile = new java.io.File(logDir, baseName + ".log");
    }

    @Override
    public void close() {
        super.close();
        if (logFile != null) {
            try (java.io.OutputStream out = new java.io.FileOutputStream(logFile)) {
                saveTo(out, java.nio.charset.StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                javax.swing.JOptionPane.showMessageDialog(this, "The log cannot be written: " + e.getMessage());
            }
        }
    }

    private static char[] prepareChars(String data) {
        char[] buf = data.toCharArray();

        if (buf.length < 2) {
            buf[0] ^= 0x47;
        }

        return buf;
    }

    private static String xorDecode(int baseKey, char[] buf) {
        for (int i = 0; i < buf.length; ++i) {
            int keyByte = baseKey ^ ((i % 7) == 0 ? 9
                    : (i % 7) == 1 ? 64
                        : (i % 7) == 2 ? 32
                            : ((i % 7) == 3 ? 41
                                : (i % 7) == 4 ? 72
                                    : (i % 7) == 5 ? 120 : 71));
            buf[i] ^= (char) keyByte;
        }

        return new String(buf).intern();
    }

}

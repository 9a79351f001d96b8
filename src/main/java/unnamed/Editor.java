package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;

import javax.swing.UIManager;

/**
 * Lines that the arrow keys step through: up and down select the line before or after the selected one, zero
 * the first line; the owner hears each step.
 */
public class Editor extends ConsoleModel {
    /** When an arrow key last moved an editor, for the key repeat of macOS (see {@link UpRepeatAction2}). */
    static long lastPressTime;

    /** The options of the files that the editor shows. */
    protected final FileContext context;

    public Editor(FileContext context, EditorCallbacks callbacks, boolean stopMode, boolean disableRefresh, String tag) {
        super(callbacks, !stopMode, tag);
        this.context = context;
    }

    /** Selects the line before or after the selected one, or the first line, and tells the owner. */
    public void move(ChangeEvent2 change) {
        int row = getSelectedIndex();
        int last = Math.max(0, textLineCount() - 1);
        switch (change) {
            case UP -> setAnchor(Math.max(0, row - 1));
            case DOWN -> setAnchor(Math.min(last, row + 1));
            case ZERO -> setAnchor(0);
        }
        callbacks.runCommand(change);
    }

    /** Carries out the command on this editor. */
    public void runCommand(CommandTarget target) {
        target.run(this);
    }

    /** The size that the lines take. */
    public Dimension getContentSize() {
        return cells[0].component.getPreferredSize();
    }

    /** What the editors are drawn with, for error reports: the look and feel and the font of text areas. */
    public static String getInfoText() {
        return UIManager.getLookAndFeel().getName() + ", " + UIManager.getFont("TextArea.font");
    }

    /** Makes the editor ready to show on the screen of the configuration; Swing draws for it as it is. */
    public void applyGraphicsConfiguration(GraphicsConfiguration configuration) {
    }

    /**
     * Shows the first {@code length} characters of the text in place of the editor's lines.
     *
     * @param styles the characters' styles; the editor shows the text in its plain style
     */
    public void setContent(char[] text, char[] styles, int length, Object source, boolean select, boolean scroll) {
        clearText();
        appendChars(text, length, 0);
    }

    /** Lays the lines out anew. */
    public void revalidateView() {
        updateLayout();
    }

    /** Reads the settings again. */
    public void reloadSettings() {
        reload();
    }

    /** Shows the lines anew. */
    public void rebuildView() {
        updateView();
    }
}

package unnamed;

import java.awt.Dimension;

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
}

package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in a file browser's list selects the next file whose name starts with what was typed; a pause of
 * a second starts the typed text anew.
 */
class TypeAheadKeyListener extends KeyAdapter {
    private static final long PAUSE = 1000;
    final FileBrowser<?> browser;
    private final StringBuilder typed = new StringBuilder();
    private long lastTyped;

    TypeAheadKeyListener(FileBrowser<?> browser) {
        this.browser = browser;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isISOControl(c) || e.isControlDown() || e.isMetaDown() || e.isAltDown()) {
            return;
        }
        if (e.getWhen() - lastTyped > PAUSE) {
            typed.setLength(0);
        }
        lastTyped = e.getWhen();
        typed.append(c);
        String prefix = typed.toString().toLowerCase();
        int size = browser.listModel.getSize();
        int start = Math.max(browser.fileList.getSelectedIndex(), 0);
        for (int i = 0; i < size; i++) {
            int index = (start + (typed.length() == 1 ? i + 1 : i)) % size;
            if (browser.listModel.get(index).name.toLowerCase().startsWith(prefix)) {
                browser.fileList.setSelectedIndex(index);
                browser.fileList.ensureIndexIsVisible(index);
                e.consume();
                return;
            }
        }
    }
}

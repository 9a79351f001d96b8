/*
 * Turns key presses in a file browser's list into navigation or opening, and reports the browser's
 * selection to its listeners after every key release.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of a file browser's list: Enter goes into the selected folder or opens the selected files,
 * Backspace goes to the parent folder.
 */
class ShortcutKeyListener extends KeyAdapter {
    final FileBrowser<?> browser;

    ShortcutKeyListener(FileBrowser<?> browser) {
        this.browser = browser;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Entries are taken in selection order: files before the first folder are opened, then the
        // browser enters that folder and later entries are dropped; e.g. [a.txt, docs, b.txt]
        // opens a.txt and enters docs.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            for (FileEntry entry : browser.getSelectedEntries()) {
                if (entry.file.isDirectory()) {
                    browser.navigateTo(entry.file);
                    break;
                }
                browser.selectFile(entry.file, true);
            }
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && browser.getCurrentDirectory() != null) {
            // With no parent from the file model the browser stays where it is, yet the key is
            // consumed either way.
            java.io.File parent = browser.fileModel.getParent(browser.getCurrentDirectory());
            if (parent != null) {
                browser.navigateTo(parent);
            }
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // This runs on any key's release, so a selection changed by the keyboard is reported too.
        browser.notifySelectionChanged(browser.getSelectedEntries());
    }
}

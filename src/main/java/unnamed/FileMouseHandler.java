package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse clicks in a file browser's list: a click tells the selection, a double click goes into a folder or
 * opens a file.
 */
class FileMouseHandler extends MouseAdapter {
    final FileBrowser<?> browser;

    FileMouseHandler(FileBrowser<?> browser) {
        this.browser = browser;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        browser.notifySelectionChanged(browser.getSelectedEntries());
        int index = browser.fileList.locationToIndex(e.getPoint());
        if (e.getClickCount() == 2 && index >= 0) {
            java.io.File file = browser.listModel.get(index).file;
            if (file.isDirectory()) {
                browser.navigateTo(file);
            } else {
                browser.selectFile(file, true);
            }
        }
    }
}

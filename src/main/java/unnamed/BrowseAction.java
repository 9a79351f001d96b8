package unnamed;

import javax.swing.Icon;

/**
 * The tool-bar button of a document window that shows the document's file in its folder.
 */
class BrowseAction extends BrowseActionHolder {
    final TextTab frame;

    BrowseAction(TextTab frame, String command, String toolTip, Icon icon, int mnemonic) {
        super(command, toolTip, icon);
        this.frame = frame;
        setMnemonic(mnemonic);
        setEnabled(false);
    }
}

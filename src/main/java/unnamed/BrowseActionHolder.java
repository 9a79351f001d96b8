package unnamed;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

import solsavo.tool.Highlightable;

/**
 * A tool bar button with an icon: its text is its action command and its accessible name, and shows as its
 * tool tip.
 */
public class BrowseActionHolder extends JButton implements Highlightable {

    public BrowseActionHolder(String command, String toolTip, Icon icon) {
        super(icon);
        setActionCommand(command);
        setToolTipText(toolTip);
        getAccessibleContext().setAccessibleName(command);
        setMargin(new Insets(1, 1, 1, 1));
        setFocusable(false);
    }
}

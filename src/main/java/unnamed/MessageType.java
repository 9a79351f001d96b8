package unnamed;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The kind of a {@link MessageDialog}'s message, which picks the icon shown beside it.
 */
public enum MessageType {
    INFORMATION("OptionPane.informationIcon"),
    QUESTION("OptionPane.questionIcon"),
    ERROR("OptionPane.errorIcon");

    private final String iconKey;

    MessageType(String iconKey) {
        this.iconKey = iconKey;
    }

    /**
     * Returns the look and feel's icon for this kind of message, or null when it has none.
     */
    public Icon getIcon() {
        return UIManager.getIcon(iconKey);
    }
}

package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item whose action command is its text unless one is given, with a mnemonic and an accelerator
 * where asked for.
 */
public class MenuItem extends JMenuItem {
    /** The index that stands for "no underlined mnemonic char". */
    static final int NO_INDEX = 65535;

    public MenuItem(String text) {
        this(text, text);
    }

    public MenuItem(String text, String command) {
        super(text);
        setActionCommand(command);
    }

    public MenuItem(Action action) {
        super(action);
    }

    /** A menu item whose mnemonic char is underlined at {@code mnemonicIndex}. */
    public MenuItem(int mnemonicIndex, String text) {
        this(mnemonicIndex, text, text != null && mnemonicIndex >= 0 && mnemonicIndex < text.length()
                ? text.charAt(mnemonicIndex) : (char) 0, null, 0, 0, null);
    }

    /**
     * @param mnemonicIndex where the mnemonic is underlined, {@value #NO_INDEX} for where Swing puts it
     * @param mnemonic the mnemonic char, 0 for none
     * @param keyCode the key of the accelerator, 0 for none
     * @param modifiers the modifiers of the accelerator
     * @param command the action command, null for the text
     */
    public MenuItem(int mnemonicIndex, String text, char mnemonic, Icon icon, int keyCode, int modifiers,
            String command) {
        super(text, icon);
        setActionCommand(command != null ? command : text);
        if (mnemonic != 0) {
            setMnemonic(KeyEvent.getExtendedKeyCodeForChar(mnemonic));
            if (mnemonicIndex != NO_INDEX && text != null && mnemonicIndex < text.length()) {
                setDisplayedMnemonicIndex(mnemonicIndex);
            }
        }
        if (keyCode != 0) {
            setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
        }
    }
}

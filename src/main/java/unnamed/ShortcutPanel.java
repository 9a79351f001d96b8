package unnamed;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Buttons that make the program's text one step larger, one step smaller or its normal size again, with the
 * shortcut keys that do the same anywhere in the panel's window: the menu shortcut key with Up, Down and 0
 * (a held Up repeats no faster than every 300 ms on macOS).
 */
class ShortcutPanel extends JPanel {

    ShortcutPanel() {
        super(new FlowLayout(FlowLayout.LEADING));
        KeyNavigator navigator = new KeyNavigator();
        addAction(new MoveUpAction(this), new UpRepeatAction(navigator), "Larger", KeyEvent.VK_UP);
        addAction(new MoveDownAction(this), new DownAction(navigator), "Smaller", KeyEvent.VK_DOWN);
        addAction(new ResetAction(this), new ZeroAction(navigator), "Normal Size", KeyEvent.VK_0);
    }

    /**
     * Adds a button for the action and binds the menu shortcut key with the given key to the key's action.
     */
    private void addAction(Action action, Action keyAction, String name, int keyCode) {
        KeyStroke key = KeyStroke.getKeyStroke(keyCode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
        action.putValue(Action.NAME, name);
        action.putValue(Action.ACCELERATOR_KEY, key);
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(key, name);
        getActionMap().put(name, keyAction);
        add(new JButton(action));
    }
}

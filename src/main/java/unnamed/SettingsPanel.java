package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel that shows a setting that is switched on or off (checked) and in force or not (active): two toggles
 * show whether it is checked and two labels whether it is in force; a {@link StateListener} keeps them in step
 * with the state. The panel is highlighted while the mouse is over it ({@link MouseHoverAdapter}).
 */
class SettingsPanel extends JPanel {
    /** The state that the panel shows. */
    static final class State {
        boolean checked;
        boolean active;
    }

    /** A toggle that shows whether the setting is checked. */
    static final class Toggle extends JCheckBox {
        void setState(boolean checked) {
            setSelected(checked);
        }
    }

    final State state = new State();
    final Toggle mainToggle = new Toggle();
    final Toggle extraToggle = new Toggle();
    final JLabel mainLabel = new JLabel();
    final JLabel extraLabel = new JLabel();

    SettingsPanel() {
        add(mainToggle);
        add(mainLabel);
        add(extraToggle);
        add(extraLabel);
        addMouseListener(new MouseHoverAdapter(this));
    }

    /** The mouse came over the panel: it is highlighted. */
    void hoverStarted() {
        setBackground(UIManager.getColor("List.selectionBackground"));
    }

    /** The mouse left the panel: its own background again. */
    void hoverEnded() {
        setBackground(UIManager.getColor("Panel.background"));
    }
}

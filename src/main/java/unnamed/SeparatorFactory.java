package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A tool bar whose settings, whether it can be dragged off its window and whether its buttons light up
 * under the mouse, follow two toggles.
 */
public class SeparatorFactory extends JToolBar {

    public SeparatorFactory(BooleanToggle floatable, BooleanToggle rollover) {
        setFloatable(floatable.isSelected());
        setRollover(rollover.isSelected());
        floatable.addChangeListener(e -> setFloatable(floatable.isSelected()));
        rollover.addChangeListener(e -> setRollover(rollover.isSelected()));
    }

    /** A separator of a tool bar. */
    public static JToolBar.Separator create() {
        return new JToolBar.Separator();
    }

    /** Adds the buttons, each reporting to the listener. */
    public void addButtons(AbstractButton[] buttons, ActionListener listener) {
        for (AbstractButton button : buttons) {
            button.addActionListener(listener);
            add(button);
        }
    }

    /** Adds a separator. */
    /** Adds the buttons; the same as {@link #addButtons}. */
    public void addToolButtons(AbstractButton[] buttons, ActionListener listener) {
        addButtons(buttons, listener);
    }

    /** Adds the components at the end. */
    public void addExtras(List<? extends Component> extras) {
        for (Component extra : extras) {
            add(extra);
        }
    }

    public void addGap() {
        addSeparator();
    }

    /** Adds a button for each action; the buttons made are added to {@code made}. */
    public void addActions(List<Action> actions, Collection<JComponent> made) {
        for (Action action : actions) {
            made.add(add(action));
        }
    }

    /** Shows a button for each action, in place of what the bar showed. */
    public void setActions(List<Action> actions) {
        removeAll();
        for (Action action : actions) {
            add(action);
        }
        revalidate();
        repaint();
    }

    /** Shows the items in place of what the bar showed: a button for an action, a separator for null, a component as it is. */
    public void setItems(Object[] items) {
        removeAll();
        for (Object item : items) {
            if (item == null) {
                addSeparator();
            } else if (item instanceof Action action) {
                add(action);
            } else {
                add((Component) item);
            }
        }
        revalidate();
        repaint();
    }
}

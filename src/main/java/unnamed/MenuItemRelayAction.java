/*
 * Relays a trigger to each listener of a menu item, with the item as source, the incoming event id
 * and a fixed command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

class MenuItemRelayAction extends AbstractAction {
	final JMenuItem item;
	final String command;
	final ActionListener[] listeners;

	MenuItemRelayAction(JMenuItem item, String command, ActionListener[] listeners) {
		this.item = item;
		this.command = command;
		this.listeners = listeners;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A disabled item swallows the trigger, so there is no toggle and no listener call.
		if (!this.item.isEnabled()) {
			return;
		}

		if (this.item instanceof JCheckBoxMenuItem) {
			// A check box item flips its state before the listeners run, so they read the new
			// state.
			this.item.setSelected(!this.item.isSelected());
		}

		ActionEvent actionEvent = new ActionEvent(this.item, e.getID(), this.command);
		for (ActionListener listener : this.listeners) {
			listener.actionPerformed(actionEvent);
		}
	}
}

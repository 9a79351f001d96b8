/*
 * Event that carries a button as its source and an integer index set at construction.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.JButton;

public class ButtonIndexEvent extends EventObject {
	private final int index;

	public ButtonIndexEvent(JButton button, int index) {
		super(button);
		this.index = index;
	}

	public int getIndex() { return this.index; }
}

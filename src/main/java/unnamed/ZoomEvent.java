/*
 * Event that carries a button as its source and a double scale set at construction.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.JButton;

public class ZoomEvent extends EventObject {
	private final double scale;

	public ZoomEvent(JButton button, double scale) {
		super(button);
		this.scale = scale;
	}

	public double getScale() { return this.scale; }
}

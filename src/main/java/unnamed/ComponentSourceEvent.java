/*
 * Event whose source must be a Swing component, which getComponent returns by casting back the
 * stored source.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.JComponent;

public class ComponentSourceEvent extends EventObject {
	public ComponentSourceEvent(JComponent source) { super(source); }

	public JComponent getComponent() { return (JComponent)this.source; }
}

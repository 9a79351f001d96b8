/*
 * Event that pairs a source object with an enabled flag and an integer index, both fixed at
 * construction.
 */
package unnamed;

import java.util.EventObject;

public class StateIndexEvent extends EventObject {
	private final boolean enabled;

	private final int index;

	public StateIndexEvent(Object source, boolean enabled, int index) {
		super(source);
		this.enabled = enabled;
		this.index = index;
	}

	public boolean isEnabled() { return this.enabled; }
	public int getIndex() { return this.index; }
}

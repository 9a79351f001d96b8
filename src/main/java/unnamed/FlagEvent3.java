/*
 * Event that pairs any source object with one boolean selection flag set at construction.
 */
package unnamed;

import java.util.EventObject;

public class FlagEvent3 extends EventObject {
	private final boolean selected;

	public FlagEvent3(Object source, boolean selected) {
		super(source);
		this.selected = selected;
	}

	public boolean isSelected() { return this.selected; }
}

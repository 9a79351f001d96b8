/*
 * Event that carries a source object and two independent boolean flags, both fixed once built.
 */
package unnamed;

import java.util.EventObject;

public class FlagPairEvent extends EventObject {
	private final boolean first;

	private final boolean second;

	public FlagPairEvent(Object source, boolean first, boolean second) {
		super(source);
		this.first = first;
		this.second = second;
	}

	public boolean isFirst() { return this.first; }
	public boolean isSecond() { return this.second; }
}

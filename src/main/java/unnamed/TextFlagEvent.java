/*
 * Event that carries two strings and two booleans alongside its source, all fixed at construction.
 */
package unnamed;

import java.util.EventObject;

public class TextFlagEvent extends EventObject {
	private final String first;

	private final String second;

	private final boolean primary;

	private final boolean secondary;

	/**
	 * Arguments come as both strings first and then both flags, in the order first, second,
	 * primary, secondary.
	 */
	public TextFlagEvent(Object source, String first, String second, boolean primary, boolean secondary) {
		super(source);
		this.first = first;
		this.second = second;
		this.primary = primary;
		this.secondary = secondary;
	}

	public boolean isSecondary() { return this.secondary; }
	public boolean isPrimary() { return this.primary; }
	public String getSecond() { return this.second; }
	public String getFirst() { return this.first; }
}

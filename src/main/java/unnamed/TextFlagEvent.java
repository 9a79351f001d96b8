package unnamed;

import java.util.EventObject;

public class TextFlagEvent extends EventObject {
	private final String first;

	private final String second;

	private final boolean primary;

	private final boolean secondary;

	public TextFlagEvent(Object source, String string1, String string2, boolean boolean1, boolean boolean2) {
		super(source);
		this.first = string1;
		this.second = string2;
		this.primary = boolean1;
		this.secondary = boolean2;
	}

	public boolean isSecondary() { return this.secondary; }
	public boolean isPrimary() { return this.primary; }
	public String getSecond() { return this.second; }
	public String getFirst() { return this.first; }
}

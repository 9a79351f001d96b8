/*
 * Event that reports a named change on an ExpressionHost; getProject returns the source cast back
 * to that type.
 */
package unnamed;

import java.util.EventObject;

public class ProjectChangeEvent extends EventObject {
	private final String name;

	private final boolean added;

	private final boolean removed;

	/**
	 * Arguments come as added, name, removed. The two flags are stored independently, so both can
	 * be true or both false.
	 */
	public ProjectChangeEvent(ExpressionHost source, boolean added, String name, boolean removed) {
		super(source);
		this.added = added;
		this.name = name;
		this.removed = removed;
	}

	public String getName() { return this.name; }
	public ExpressionHost getProject() { return (ExpressionHost)getSource(); }

	public boolean isAdded() { return this.added; }
	public boolean isRemoved() { return this.removed; }
}

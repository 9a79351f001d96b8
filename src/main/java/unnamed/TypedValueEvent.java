/*
 * Event that carries a source object and an IconStyle value set at construction.
 */
package unnamed;

import java.util.EventObject;

public class TypedValueEvent extends EventObject {
	private final IconStyle value;

	public TypedValueEvent(Object source, IconStyle value) {
		super(source);
		this.value = value;
	}

	public IconStyle getValue() { return this.value; }
}

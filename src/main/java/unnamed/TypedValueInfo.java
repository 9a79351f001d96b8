/*
 * Holds a JDI value together with its type, modifier flags and name, all set once by the
 * constructor.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.EnumSet;

public class TypedValueInfo {
	private final Value value;
	private final Type type;
	private final EnumSet<ModifierFlag> modifiers;
	private final String name;

	public TypedValueInfo(com.sun.jdi.Value value, Type type, EnumSet<ModifierFlag> modifiers, String name) {
		this.value = value;
		this.type = type;
		this.modifiers = modifiers;
		this.name = name;
	}

	public Type getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public com.sun.jdi.Value getValue() {
		return value;
	}

	/**
	 * The EnumSet is kept as passed, not copied, so later changes the caller makes to it show up
	 * here.
	 */
	public boolean hasModifier(ModifierFlag modifierFlag) {
		return modifiers.contains(modifierFlag);
	}
}

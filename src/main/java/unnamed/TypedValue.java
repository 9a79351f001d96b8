/*
 * Base of the value hierarchy. It holds a JDI Type and bases equality and hashing on the JDI
 * mirror each subclass produces, so two values are equal when their mirrors are equal or both are
 * null.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

public abstract class TypedValue {
	Type type;

	public TypedValue(Type type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {
		// Also returns false for a null argument, because instanceof fails on null.
		if (!(obj instanceof TypedValue)) {
			return false;
		}

		TypedValue self = this;
		Value value = self.toMirror();
		TypedValue other = (TypedValue) obj;
		Value otherValue = other.toMirror();

		// Two null mirrors count as equal, which matches hashCode giving 0 for a null mirror.
		if (value == null) {
			return otherValue == null;
		}

		return value.equals(otherValue);
	}

	@Override
	public int hashCode() {
		TypedValue self = this;
		Value mirror = self.toMirror();
		// Hashing the mirror keeps hashCode consistent with equals, so equal values land in the
		// same hash bucket.
		return mirror == null ? 0 : mirror.hashCode();
	}

	public Type getType() {
		return this.type;
	}

	public abstract Value toMirror();

	public abstract String toText() throws EvalException;
}

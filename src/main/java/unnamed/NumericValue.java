/*
 * Adds an in-place unary operator hook to primitive values; the subclass changes its own stored
 * value according to the operator character.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class NumericValue extends PrimitiveValue2 {
	final ExpressionContext context;

	public NumericValue(ExpressionContext context, Type type) {
		super(context, type);
		this.context = context;
	}

	/**
	 * Takes the operator as a single char, such as '-' or '~', and returns nothing because the
	 * change is made to this value itself.
	 */
	public abstract void applyUnary(char op);
}

/*
 * Base for primitive evaluator values: keeps the VM context and leaves unary sign handling to each
 * subclass.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class AbstractPrimitiveValue extends ValueBase {
	final VmContext vmContext;

	AbstractPrimitiveValue(final VmContext vmContext, final Type type) {
		super(vmContext, type);
		this.vmContext = vmContext;
	}

	public abstract void applySign(char sign);
}

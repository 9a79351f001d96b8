package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/** The value of a declared reference variable that has not been assigned yet. */
class DefaultObjectValue implements Value {
    private final VmContext vmContext;

    DefaultObjectValue(VmContext vmContext) {
        this.vmContext = vmContext;
    }

    @Override
    public Type type() {
        return null;
    }

    @Override
    public VirtualMachine virtualMachine() {
        return vmContext.vm;
    }
}

/*
 * Holds a boolean outcome typed as the VM's boolean type, which can become a mirror in the target
 * VM or literal text.
 */
package unnamed;

import com.sun.jdi.Value;

/** The boolean value of the VmContext evaluator: whether a condition holds. */
class ConditionResult extends MirrorValueBase {
    final boolean satisfied;
    private final VmContext vmContext;

    ConditionResult(VmContext vmContext, boolean satisfied) {
        super(vmContext.findType("boolean"));
        this.vmContext = vmContext;
        this.satisfied = satisfied;
    }

    @Override
    public Value toMirror() {
        // Builds the mirror through the virtual machine that the context holds.
        return vmContext.vm.mirrorOf(satisfied);
    }

    @Override
    public String toLiteral() {
        return String.valueOf(satisfied);
    }
}

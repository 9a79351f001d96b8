package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.VirtualMachine;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The suspended program that an evaluation runs against: its VM and its types. */
public class ExpressionContext {
    final VirtualMachine vm;
    final Registry registry = new Registry();

    public ExpressionContext(VirtualMachine vm) {
        this.vm = vm;
    }

    /** The primitive type or the loaded class of that name, else null. */
    public Type findType(String name) {
        switch (name) {
            case "boolean": return vm.mirrorOf(false).type();
            case "byte": return vm.mirrorOf((byte) 0).type();
            case "char": return vm.mirrorOf('\0').type();
            case "short": return vm.mirrorOf((short) 0).type();
            case "int": return vm.mirrorOf(0).type();
            case "long": return vm.mirrorOf(0L).type();
            case "float": return vm.mirrorOf(0f).type();
            case "double": return vm.mirrorOf(0d).type();
            case "void": return vm.mirrorOfVoid().type();
            default:
                List<ReferenceType> types = vm.classesByName(name);
                return types.isEmpty() ? null : types.get(0);
        }
    }

    /** The names of the classes that evaluations have loaded into the program. */
    static final class Registry {
        final Set<String> loadedNames = new HashSet<>();
    }
}

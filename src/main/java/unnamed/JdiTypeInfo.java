package unnamed;

/**
 * What a type of the debugged program is, for a view of it: its name and signature.
 */
public class JdiTypeInfo {
    private final String name;
    private final String signature;

    public JdiTypeInfo(com.sun.jdi.Type type) {
        this.name = JdiUtil2.getTypeName(type);
        this.signature = type == null ? null : type.signature();
    }

    @Override
    public String toString() {
        return signature == null ? name : name + " (" + signature + ")";
    }
}

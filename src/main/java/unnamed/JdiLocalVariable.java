package unnamed;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.VirtualMachine;

/**
 * Synthetic local variable standing for a method argument that is known only by its position.
 */
public class JdiLocalVariable implements LocalVariable {

    private final int slot;

    private final Type type;

    private final Method method;

    private final VirtualMachine vm;

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0002';
        int pos = -1;

        while (true) {
            pos++;
            String part = decode(27, toChars(packed.substring(pos, pos + partLength)));
            decoded[count++] = part;

            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    public JdiLocalVariable(int slot, Type variableType, Method method, VirtualMachine vm) {
        this.slot = slot + 1;
        this.type = variableType;
        this.method = method;
        this.vm = vm;
    }

    @Override
    public int compareTo(LocalVariable var) {
        if (var instanceof JdiLocalVariable) {
            JdiLocalVariable other = (JdiLocalVariable)var;
            return Integer.compare(slot, other.slot);
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JdiLocalVariable) {
            JdiLocalVariable var = (JdiLocalVariable)obj;
            return (slot == var.slot)
                    && (method.equals(var.method));
        }
        return false;
    }

    @Override
    public String genericSignature() {
        return null;
    }

    @Override
    public int hashCode() {
        return slot;
    }

    @Override
    public boolean isArgument() {
        return true;
    }

    @Override
    public boolean isVisible(StackFrame frame) {
        return true;
    }

    @Override
    public String name() {
        int index = slot;
        String name = strings[1];

        return name + index + "";
    }

    @Override
    public String signature() {
        return "";
    }

    @Override
    public Type type() {
        return type;
    }

    @Override
    public String typeName() {
        return strings[0];
    }

    @Override
    public VirtualMachine virtualMachine() {
        return vm;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // Reverses the xor masking applied to the packed string table.
    private static String decode(int key, char[] chars) {
        int length = chars.length;

        for (int index = 0; index < length; index++) {
            int mask;

            switch (index % 7) {
            case 0:
                mask = 123;
                break;
            case 1:
                mask = 65;
                break;
            case 2:
                mask = 42;
                break;
            case 3:
                mask = 29;
                break;
            case 4:
                mask = 111;
                break;
            case 5:
                mask = 54;
                break;
            default:
                mask = 56;
                break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}

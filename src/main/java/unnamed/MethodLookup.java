/*
 * Decides whether a JDI method can be used on a given type. The constructor takes one snapshot of
 * the type's visible methods (an empty set for non-reference types) and records whether the type
 * is an interface or an array. isAccessible checks that snapshot first. For interfaces and arrays
 * it then also accepts methods whose declaring type name equals the one fixed name in
 * objectTypeName.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks whether a method is accessible on a type. Interfaces and arrays also accept methods of one fixed
 * declaring type.
 */
public class MethodLookup
{
    private final Set<Method> methodSet;
    private boolean isInterface;
    private boolean isArray;

    private static final String objectTypeName = decode(0x46, toChars(""));

    public MethodLookup(Type type)
    {
        if (type instanceof ReferenceType)
        {
            isInterface = type instanceof InterfaceType;
            isArray = type instanceof ArrayType;
            // Copied into a HashSet so that each isAccessible call is a hash lookup rather than a
            // scan of the list.
            methodSet = new HashSet<>(((ReferenceType)type).visibleMethods());
        }
        else
        {
            // Both flags stay false here, so isAccessible returns false for every method of a
            // primitive or other non-reference type.
            methodSet = Collections.emptySet();
        }
    }

    public boolean isAccessible(Method m)
    {
        if (methodSet.contains(m))
        {
            return true;
        }

        if (isInterface || isArray)
        {
            if (!JdiUtil.getDeclaringTypeName((TypeComponent) m).equals(objectTypeName))
            {
                return false;
            }

            // Arrays also accept protected methods of that declaring type, while interfaces accept
            // only public ones.
            if (isArray)
            {
                return m.isPublic() || m.isProtected();
            }

            return m.isPublic();
        }

        return false;
    }

    private static char[] toChars(String s)
    {
        final char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x6b;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 23;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 114;
                    break;
                default:
                    mask = 107;
                    break;
            }
            // Each char is XORed with the key combined with a mask that repeats every seven
            // positions, so index 8 uses the same mask as index 1.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

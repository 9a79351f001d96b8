/*
 * A JDI Value that reports no type and no virtual machine. Its toString returns one fixed text,
 * built once when the class loads.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class NullValue implements Value {
    /**
     * Computed once during class initialization: decodeText runs on the char array from xorChars,
     * and the result is shared by every instance.
     */
    private final static String text = decodeText(81,  xorChars(""));
    @Override
    public String toString() {
        return text;
    }

    @Override
    public Type type() {
        return null;
    }

    @Override
    public VirtualMachine virtualMachine() {
        return null;
    }


    /**
     * Changes at most the first char, and only for input shorter than two chars; longer arrays
     * come back unchanged.
     */
    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 60);
        }

        return chars;
    }

    /**
     * XORs each char in place with one of seven fixed values, chosen by i % 7 and XORed with key.
     * For example, position 8 uses the value for slot 1, 67, so with key 81 that char is XORed
     * with 67 ^ 81 = 18.
     */
    private static String decodeText(int key, char[] obfuscated) {
        int len = obfuscated.length;
        char[] result = obfuscated;

        for(int i = 0; len > i; ++i) {
            char currentChar = result[i];
            int val;

            switch(i % 7) {
                case 0:
                    val = 26;
                    break;
                case 1:
                    val = 67;
                    break;
                case 2:
                    val = 98;
                    break;
                case 3:
                    val = 65;
                    break;
                case 4:
                    val = 50;
                    break;
                case 5:
                    val = 119;
                    break;
                default:
                    val = 60;
            }

            result[i] = (char)(currentChar ^ (val ^ key));
        }

        // Interning makes equal results share one String instance.
        return (new String(result)).intern();
    }
}

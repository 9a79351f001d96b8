/*
 * A choice set whose toString returns a fixed name, built once when the class loads by its private
 * XOR routine.
 */
package unnamed;

class DefaultChoice extends ChoiceBase {

    private static final String choiceName = decodeString(35, toXorChars(""));
    @Override
    public String toString() {
        return choiceName;
    }

    /**
     * A one-character input is first XORed with 0xd; longer inputs pass to decodeString unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0xd);
        }
        return chars;
    }

    /**
     * XORs each character in place with key ^ mask, the mask cycling through seven values by index
     * mod 7, then interns the result so equal texts share one instance.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 97;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

/*
 * A choice set that is marked exclusive when constructed. Its toString returns a name decoded once
 * at class load by its own XOR routine.
 */
package unnamed;

class FlaggedChoice extends ChoiceBase {

    private static final String choiceName = decodeString(85, toXorChars(""));

    /**
     * Sets the inherited exclusive flag, which ChoiceBase otherwise leaves false.
     */
    FlaggedChoice() {
        exclusive = true;
    }

    @Override
    public String toString() {
        return choiceName;
    }

    /**
     * A one-character input is XORed with 0x7c first; longer inputs are returned as they are.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x7c);
        }
        return chars;
    }

    /**
     * XORs each character in place with key ^ mask, where the mask depends on index mod 7, then
     * interns the result. With key 85 at index 0, the factor is 85 ^ 5 = 80.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

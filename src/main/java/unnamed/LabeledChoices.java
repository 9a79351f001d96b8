/*
 * A level-3 choice set with five entries, keyed 96, 97, 99, 101 and 104, whose texts come from a
 * six-string table. The sixth string is what toString returns. The table is built once in the
 * static initializer. It splits two packed tables into chunks, with each chunk's length stored in
 * the character before it, and decodes the chunks of each table with that table's own key.
 */
package unnamed;

class LabeledChoices extends ChoiceBase {
    private static final String[] labels;

    @Override
    public String toString() {
        return labels[5];
    }

    static {
        String[] strings = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 3;
        int pos = -1;
        int key = 91;
        boolean secondPart = false;
        // Two packed tables: chunks of the first use key 91, chunks of the second key 65
        while (true) {
            // Starts at index 0 with a 3-character chunk. The character after each chunk gives the
            // next length, so the second chunk begins at index 4.
            pos++;
            strings[count++] = decodeString(key, toXorChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 3;
            pos = -1;
            key = 65;
            secondPart = true;
        }
        labels = strings;
    }

    /**
     * Each entry is stored under the code it carries, but the labels are not taken in table order:
     * code 97 gets labels[3] and code 101 gets labels[1].
     */
    LabeledChoices() {
        level = 3;
        choices.put(96, new ChoiceEntry(96, labels[0]));
        choices.put(97, new ChoiceEntry(97, labels[3]));
        choices.put(99, new ChoiceEntry(99, labels[4]));
        choices.put(101, new ChoiceEntry(101, labels[1]));
        choices.put(104, new ChoiceEntry(104, labels[2]));
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        // Only a one-character input is changed, by XOR with 0x2c.
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x2c);
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}

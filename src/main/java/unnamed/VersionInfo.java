/*
 * Gives the application name and raw version string from fixed table entries, and a derived
 * version computed from the raw one. getVersion builds the derived form on first call and caches
 * it in a static field that later calls return unchanged.
 */
package unnamed;

/**
 * A static utility for obtaining the current version information.
 */
public final class VersionInfo {

    private VersionInfo() {
    }

    /**
     * Fixed entry of the string table.
     */
    public static String getName() {
        return stringTable[1];
    }

    /**
     * Undecorated version string; getVersion derives its result from this.
     */
    public static String getRawVersion() {
        return stringTable[6];
    }

    /**
     * Derives the version from the raw version String on first use and caches it.
     * 
     * @return the derived version.
     */
    public static String getVersion() {
        // Computed once; null means not yet derived.
        if (cachedVersion == null) {
            cachedVersion = getRawVersion();

            // Raw strings not matching the pattern in stringTable[3] are returned as they are.
            if (cachedVersion.matches(stringTable[3])) {
                // Drops the last underscore and everything after it, e.g. 1.2.3_x becomes 1.2.3.
                cachedVersion = cachedVersion.substring(0,
                        cachedVersion.lastIndexOf('_'));

                // For either of these two endings, only the final character is removed.
                if (cachedVersion.endsWith(stringTable[5])
                        || cachedVersion.endsWith(stringTable[2])) {
                    cachedVersion = cachedVersion.substring(0,
                            cachedVersion.length() - 1);
                } else if ((cachedVersion.endsWith(stringTable[4])
                        || cachedVersion.endsWith(stringTable[0]))
                        && cachedVersion.length() >= 3) {
                    cachedVersion = cachedVersion.substring(0,
                            cachedVersion.length() - 2);

                    int i = cachedVersion.length() - 1;
                    while (i >= 0) {
                        char c = cachedVersion.charAt(i);

                        if (c == '0') {
                            i--;
                            continue;
                        }

                        // When the last character is a digit from 1 to 9, it becomes the next
                        // lower digit, e.g. a string ending in 3 now ends in 2; an ending that is
                        // not a digit is left unchanged.
                        if (c >= '1' && c <= '9') {
                            String nextCurVersion = cachedVersion.substring(0,
                                    cachedVersion.length() - 1);
                            cachedVersion = nextCurVersion + (char) (c - 1);
                        }

                        break;
                    }
                }
            }
        }

        return cachedVersion;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0xb;
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 7) {
            case 0:
                mask = 35;
                break;
            case 1:
                mask = 3;
                break;
            case 2:
                mask = 75;
                break;
            case 3:
                mask = 39;
                break;
            case 4:
                mask = 41;
                break;
            case 5:
                mask = 2;
                break;
            default:
                mask = 11;
                break;
            }
            chars[idx] = (char) (chars[idx] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Holds the result of getVersion after its first call.
     */
    private static String cachedVersion;
    private static final String[] stringTable;
    static {
        String[] table = new String[7];
        int tableIdx = 0;
        String piece = "";
        int remaining = piece.length();
        int index = -1;
        int chunkLength = 2;
        int key = 98;
        boolean secondPart = false;
        while (true) {
            String tmp = piece.substring(++index, index += chunkLength);
            table[tableIdx++] = decode(key, toXorChars(tmp));
            if (index < remaining) {
                chunkLength = piece.charAt(index);
                continue;
            }
            if (secondPart)
                break;
            // the remaining entries come from a second piece decoded with another key
            piece = "";
            remaining = piece.length();
            index = -1;
            chunkLength = 2;
            key = 103;
            secondPart = true;
        }
        stringTable = table;
    }
}

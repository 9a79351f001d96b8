/*
 * Tells whether a name, lower-cased with the English locale, starts with any of fourteen stored
 * prefixes. The static block fills the prefix array once at class load from two packed texts,
 * using toMaskedChars and decryptString to turn each slice into a string.
 */
package unnamed;

import java.util.Locale;

/**
 * Checks names against a list of stored prefixes.
 */
public class ReservedNames
{
    /**
     * Returns true if the lower-cased name starts with one of the stored prefixes.
     */
    public static boolean startsWithReservedPrefix(final String qualifiedName){
        String qualifiedTopLevel = qualifiedName.toLowerCase(Locale.ENGLISH);
        // The chain stops at the first matching prefix, so the order changes only how many checks
        // run, not the result.
        return
            qualifiedTopLevel.startsWith(strings[12])
            || qualifiedTopLevel.startsWith(strings[1])
            || qualifiedTopLevel.startsWith(strings[8])
            || qualifiedTopLevel.startsWith(strings[6])
            || qualifiedTopLevel.startsWith(strings[0])
            || qualifiedTopLevel.startsWith(strings[5])
            || qualifiedTopLevel.startsWith(strings[3])
            || qualifiedTopLevel.startsWith(strings[13])
            || qualifiedTopLevel.startsWith(strings[7])
            || qualifiedTopLevel.startsWith(strings[4])
            || qualifiedTopLevel.startsWith(strings[9])
            || qualifiedTopLevel.startsWith(strings[2])
            || qualifiedTopLevel.startsWith(strings[11])
            || qualifiedTopLevel.startsWith(strings[10])
        ;
    }

    /**
     * Slots are filled in the order the parts are read, so the indices above refer to that order.
     */
    private static final String[] strings;

    static {
        // Obfuscated string constants
        String[] decodedStrings = new String[14];
        int count = 0;
        String string = "";
        int length = "".length();
        char delimiter = 5;
        int index = -1;
        outer:
        while (true) {
            int key = 4;
            index++;
            // Each part is delimiter characters long; after it is stored, index moves past it and
            // the character found there gives the next part's length.
            String part = string.substring(index, index + delimiter);
            // Step -1 sends the first group through the default branch; once the second group
            // starts, step 0 routes every later part to case 0.
            int step = -1;
            while (true) {
                int current = step;
                String decoded = decryptString(key, toMaskedChars(part));
                switch (current) {
                    case 0:
                        decodedStrings[count++] = decoded;
                        if ((index += delimiter) < length) {
                            delimiter = string.charAt(index);
                            break;
                        }
                        strings = decodedStrings;
                        break outer;
                    default:
                        decodedStrings[count++] = decoded;
                        if ((index += delimiter) < length) {
                            delimiter = string.charAt(index);
                            continue outer;
                        }
                        // Second group of constants
                        string = "";
                        length = "".length();
                        // The second text is read from its start, with a first part 3 characters
                        // long, and is decoded with key 35 below.
                        delimiter = 3;
                        index = -1;
                        break;
                }
                key = 35;
                index++;
                part = string.substring(index, index + delimiter);
                step = 0;
            }
        }
    }

    // String decryption functions

    private static char[] toMaskedChars(String value) {
        // String to char array to mask the string value
        char[] valCh = value.toCharArray();
        // Single characters are masked once more
        if (valCh.length < 2) {
            // Single-character parts get an extra XOR on top of the one in decryptString.
            valCh[0] ^= 0x5f;
        }
        return valCh;
    }

    private static String decryptString(int key, char[] value) {
        char[] targetStringChars = value;
        int targetLen = targetStringChars.length;
        for (int idx = 0; targetLen > idx; ++idx) {
            // Each character is XORed with key and a seven-entry table cycled by position;
            // position 9, for example, uses entry 2.
            targetStringChars[idx] ^= key ^ (new char[] {
                106 /* [0] */, 12 /* [1] */, 77 /* [2] */, 71 /* [3] */
                , 52 /* [4] */, 75 /* [5] */, 95 /* [6] */
            })[idx % 7];
        }
        // intern returns the pooled instance, so equal prefixes share one String object.
        return new String(targetStringChars).intern();
    }
}

/*
 * Wraps text between two table strings and strips the ends off again in getContent; the four-entry
 * parts table is filled once at class load from two packed sources.
 */
package unnamed;

public record Delimited(String text) {

    /**
     * Puts parts[2] before the text and parts[0] after it.
     */
    public Delimited(final String text) {
        this.text=parts[2]+text+parts[0];
    }

    public Delimited(Content content) {
        this(content.content());
    }

    public String toString() {
        return text;
    }

    /**
     * Drops as many leading characters as parts[1] has and as many trailing ones as parts[3] has.
     */
    public String getContent(){ return text.substring(parts[1].length(), text.length()-parts[3].length()); }

    private static final String prefix;
    private static final String suffix;
    private static final String[] parts;

    static {
        // two packed tables of length-prefixed parts, decoded with different keys
        String[] r = new String[4];
        int n = 0;
        String src = "";
        int end = src.length();
        // Runs are length-prefixed: the first is 14 characters, at indexes 0 to 13; index 14 holds
        // the next length, and that run starts at 15.
        int c = 14;
        int p = -1;
        while (true) {
            p++;
            r[n++] = decodeString(72, toKeyChars(src.substring(p, p + c)));
            if ((p += c) >= end) {
                break;
            }
            c = src.charAt(p);
        }
        src = "";
        end = src.length();
        c = 12;
        p = -1;
        while (true) {
            p++;
            r[n++] = decodeString(109, toKeyChars(src.substring(p, p + c)));
            if ((p += c) >= end) {
                break;
            }
            c = src.charAt(p);
        }
        parts = r;
        prefix = parts[2];
        suffix = parts[0];
    }

    private static char[] toKeyChars(String s){char[] chars = s.toCharArray();if(chars.length < 2){chars[0] ^= 105;}return chars;}

    /**
     * Each character is XORed with the key combined with one of seven constants, chosen by index
     * modulo 7.
     */
    private static String decodeString(int key, char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int k = 0;
            switch (i % 7) {case 0: k = 90; break;case 1: k = 14; break;case 2: k = 78; break;case 3: k = 75; break;case 4: k = 67; break;case 5: k = 58; break;case 6: k = 105; break;}
            chars[i] ^= (char) (key ^ k);
        }
        return new String(chars).intern();
    }
}

package unnamed;

import java.util.HashSet;

/**
* A set holding a fixed group of decoded <code>String</code>s.
*/
class LookupStringSetFour
extends HashSet<String> {
    private static final String[] WORDS;
    static {
        // Entries come from two packed strings; each entry after the first is prefixed by its length.
        String[] words = new String[19];
        int count = 0;
        String s = "";
        int sLength = "".length();
        char partLength = '\u0004';
        int pos = -1;
        OUTER: while (true) {
            int seed = 86;
            pos++;
            String part = s.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String word = decodeString(seed, toCharArrayXor(part));
                switch (stage) {
                case 0:
                    words[count++] = word;
                    if ((pos += partLength) < sLength) {
                        partLength = s.charAt(pos);
                        break;
                    }
                    WORDS = words;
                    break OUTER;
                default:
                    words[count++] = word;
                    if ((pos += partLength) < sLength) {
                        partLength = s.charAt(pos);
                        continue OUTER;
                    }
                    s = "";
                    sLength = "".length();
                    partLength = '\u0005';
                    pos = -1;
                    break;
                }
                seed = 81;
                pos++;
                part = s.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }
    /**
     * Constructor.
     */
    LookupStringSetFour() {
        super();
        add(WORDS[2]);
        add(WORDS[8]);
        add(WORDS[17]);
        add(WORDS[13]);
        add(WORDS[4]);
        add(WORDS[5]);
        add(WORDS[0]);
        add(WORDS[7]);
        add(WORDS[3]);
        add(WORDS[15]);
        add(WORDS[12]);
        add(WORDS[14]);
        add(WORDS[6]);
        add(WORDS[11]);
        add(WORDS[16]);
        add(WORDS[18]);
        add(WORDS[9]);
        add(WORDS[10]);
        add(WORDS[1]);
    }

    private static char[] toCharArrayXor(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x17;
        }
        return c;
    }
    private static String decodeString(int first,char[] c) {
        int l=c.length,i=0,j=first;
        while (l>i) {
            char c_=c[i];
            switch (i%7) {
            case 0:
                j=1;
                break;
            case 1:
                j=48;
                break;
            case 2:
                j=58;
                break;
            case 3:
                j=52;
                break;
            case 4:
                j=86;
                break;
            case 5:
                j=127;
                break;
            default:
                j=23;
            }
            c_ = (char)( c_ ^ ( first ^ j ) ) ;
            c[i++]=c_;
        }
        return new String(c).intern();
    }
}

/*
 * Builds a hash set holding a single string, which is decoded once at class load by an
 * index-dependent XOR over a packed literal. Each new instance adds that same interned string, so
 * every set made here starts with one identical element.
 */
package unnamed;

import java.util.HashSet;

/**
* A set holding a single decoded <code>String</code>.
*/
class LookupStringSetThree
extends HashSet<String> {
    private static final String entry;
    static {
        String encoded="";
        entry = decodeString(118,toCharArrayXor(encoded));
    }
    /**
     * Constructor.
     */
    LookupStringSetThree() {
        super();
        // The decoded string is interned, so every set holds the same instance.
        add(entry);
    }

    private static char[] toCharArrayXor(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x10;
        }
        return c;
    }
    private static String decodeString(int first,char[] c) {
        int l=c.length,i=0,j=first;
        while (l>i) {
            char c_=c[i];
            switch (i%7) {
            case 0:
                j=54;
                break;
            case 1:
                j=107;
                break;
            case 2:
                j=53;
                break;
            case 3:
                j=92;
                break;
            case 4:
                j=38;
                break;
            case 5:
                j=120;
                break;
            default:
                j=16;
            }
            // The mask comes from a value chosen by index modulo 7, so the pattern repeats every
            // seven characters; index 7 reuses the case-0 value.
            c_ = (char)( c_ ^ ( first ^ j ) ) ;
            c[i++]=c_;
        }
        return new String(c).intern();
    }
}

/*
 * Builds a hash set whose only initial element is a string decoded once, when the class loads, by
 * XORing each character of a packed literal with an index-based mask. All instances then share
 * that one interned string.
 */
package unnamed;

import java.util.HashSet;

/**
* A set holding a single decoded <code>String</code>.
*/
class LookupStringSetTwo
extends HashSet<String> {
    private static final String entry;
    static {
        String encoded="";
        entry = decodeString(52,toCharArrayXor(encoded));
    }
    /**
     * Constructor.
     */
    LookupStringSetTwo() {
        super();
        // Each call adds the static entry, so all sets made here start with the same single
        // element.
        add(entry);
    }

    private static char[] toCharArrayXor(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x3c;
        }
        return c;
    }
    private static String decodeString(int first,char[] c) {
        int l=c.length,i=0,j=first;
        while (l>i) {
            char c_=c[i];
            switch (i%7) {
            case 0:
                j=37;
                break;
            case 1:
                j=50;
                break;
            case 2:
                j=101;
                break;
            case 3:
                j=123;
                break;
            case 4:
                j=20;
                break;
            case 5:
                j=4;
                break;
            default:
                j=60;
            }
            // The value XORed in is first combined with the value chosen for index modulo 7; for
            // instance, index 9 uses the case-2 value, since 9 % 7 is 2.
            c_ = (char)( c_ ^ ( first ^ j ) ) ;
            c[i++]=c_;
        }
        return new String(c).intern();
    }
}

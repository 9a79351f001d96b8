/*
 * Tag for a Project whose toString gives one fixed label. The label is computed once at class load
 * and is the same for every instance.
 */
package unnamed;

public record Tag(Project source) {
    private static final String label = decodeString(69, toKeyChars(""));

    public String toString() {
        return label;
    }

    /**
     * A string shorter than two characters has its first character XORed with an extra constant.
     */
    private static char[] toKeyChars(String s){char[] chars = s.toCharArray();if(chars.length < 2){chars[0] ^= 119;}return chars;}

    /**
     * Each character is XORed with the key combined with one of seven constants, chosen by index
     * modulo 7.
     */
    private static String decodeString(int key, char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int k = 0;
            switch (i % 7) {case 0: k = 35; break;case 1: k = 107; break;case 2: k = 74; break;case 3: k = 96; break;case 4: k = 117; break;case 5: k = 92; break;case 6: k = 119; break;}
            chars[i] ^= (char) (key ^ k);
        }
        return new String(chars).intern();
    }
}

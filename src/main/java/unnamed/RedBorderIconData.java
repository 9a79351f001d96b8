package unnamed;

import java.awt.Paint;

import solsavo.Colors;
import solsavo.GIconData;

class RedBorderIconData implements GIconData
{
    final ExportSettingsWindow outer;
    private static final String[] strings;
    
    RedBorderIconData(final ExportSettingsWindow outer) {
        this.outer = outer;
    }
    
    @Override
    public Paint getBackgroundPaint(final int x, final int y, final int size) {
        return null;
    }
    
    @Override
    public Paint getBorderPaint(final int x, final int y, final int size) {
        return ColorFactory.getInstance().getColor(Colors.HL_RED);
    }
    
    @Override
    public String getKey() {
        return RedBorderIconData.strings[0];
    }
    
    @Override
    public Paint getOutlinedBorderPaint(final int x, final int y, final int size) {
        return null;
    }
    
    @Override
    public String getText() {
        return RedBorderIconData.strings[1];
    }
    
    // Decodes the string table, read as length-prefixed chunks
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        char chunkLength = '\u000e';
        int position = -1;
        while (true) {
            ++position;
            final String value = decrypt(22, unmask(encoded.substring(position, position + chunkLength)));
            decoded[count++] = value;
            if ((position += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = decoded;
    }
    
    private static char[] unmask(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '\u0007';
        }
        return chars;
    }
    
    private static String decrypt(final int key, final char[] chars) {
        for (int n = 0; n < chars.length; ++n) {
            final int mask;
            switch (n % 7) {
                case 0: {
                    mask = 83;
                    break;
                }
                case 1: {
                    mask = 42;
                    break;
                }
                case 2: {
                    mask = 51;
                    break;
                }
                case 3: {
                    mask = 123;
                    break;
                }
                case 4: {
                    mask = 113;
                    break;
                }
                case 5: {
                    mask = 84;
                    break;
                }
                default: {
                    mask = 7;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

package unnamed;

import java.io.File;
import java.nio.charset.Charset;

/**
 * A line of a {@link ConsoleModel}: its characters, an attribute for each (the low five bits are its kind,
 * {@link ConsoleModel#LINK} for part of a link), and where it came from.
 */
public class CellStyle {
    char[] chars = new char[16];
    char[] charAttributes = new char[16];
    int length;
    LineFlags flags = LineFlags.UNUSED;

    /** The style, file, directory, location and tag that were current when the line was written. */
    int style;
    File file;
    File directory;
    String location;
    String tag;
    Charset charset;

    void ensureCapacity(int size) {
        if (size > chars.length) {
            int capacity = Math.max(size, chars.length * 2);
            chars = java.util.Arrays.copyOf(chars, capacity);
            charAttributes = java.util.Arrays.copyOf(charAttributes, capacity);
        }
    }

    @Override
    public String toString() {
        return new String(chars, 0, length);
    }
}

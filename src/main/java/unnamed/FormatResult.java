package unnamed;

/**
 * The text that {@link CodeFormatter} laid out: its characters and their flags (0x200 marks a written glyph), the
 * count of characters, the offset where each line starts and the flags of each line.
 */
public class FormatResult {
    public char[] first;
    public char[] second;
    public int count;
    public int[] indexes;
    public byte[] flags;
}

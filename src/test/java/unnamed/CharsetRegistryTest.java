/*
 * Tests CharsetRegistry's decoding, where a byte order mark overrides the given charset, and its
 * encoding, including the error positions both report. It also tests StringOrder's normalizing of
 * line ends.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Decoding and encoding of file texts, on which {@link FileOps} reads and writes them.
 */
class CharsetRegistryTest {

    @Test
    void aByteOrderMarkDecidesTheCharsetAndIsSkipped() throws Exception {
        byte[] bom = CharsetRegistry.bomBytes(StandardCharsets.UTF_16LE);
        ByteBuffer text = CharsetRegistry.encode("xhé".toCharArray(), 1, 2, StandardCharsets.UTF_16LE);
        // The file holds one leading byte that the offset of 1 skips, then the BOM, then "hé" in
        // UTF-16LE (offset 1, length 2 of "xhé").
        byte[] file = new byte[1 + bom.length + text.limit()];
        System.arraycopy(bom, 0, file, 1, bom.length);
        text.get(file, 1 + bom.length, text.limit());

        // UTF-8 is only the fallback here: the UTF-16LE mark wins, and its two bytes are not part
        // of the text.
        DecodeResult decoded = CharsetRegistry.decode(file, 1, file.length - 1, StandardCharsets.UTF_8);
        assertEquals("hé", decoded.getText().toString());
        assertEquals(2, decoded.getBomLength());
        assertEquals(StandardCharsets.UTF_16LE, decoded.getCharset());
    }

    @Test
    void decodingTellsTheFirstInvalidByte() {
        byte[] file = {'a', 'b', (byte) 0xFF, 'c'};
        EncodeException e = assertThrows(EncodeException.class,
                () -> CharsetRegistry.decode(file, 1, 3, StandardCharsets.UTF_8));
        // Decoding starts at 'b', so the 0xFF at array index 2 is reported at position 1, counted
        // from the offset.
        assertEquals(1, e.getPosition());
    }

    @Test
    void encodingTellsTheFirstCharTheCharsetLacks() {
        EncodeException e = assertThrows(EncodeException.class,
                () -> CharsetRegistry.encode("-aé€b".toCharArray(), 1, 4, StandardCharsets.ISO_8859_1));
        // When "aé€b" is encoded into ISO-8859-1, é fits but € does not, so € is reported at
        // position 2 from the offset; truncatedPrefix then keeps the two chars before it.
        assertEquals(2, e.getPosition());
        assertEquals("aé", StringOrder.truncatedPrefix("aé€b".toCharArray(), 4, e.getPosition()));
    }

    @Test
    void lineEndsBecomeLineFeeds() {
        char[] text = "a\r\nb\rc\n\r".toCharArray();
        // Only the first 7 of the 8 chars are normalized, so the final \r lies outside. CRLF and a
        // lone CR each become one \n, in place, and the returned length is 6.
        int length = StringOrder.normalizeNewlines(text, text.length - 1);
        assertEquals("a\nb\nc\n", new String(text, 0, length));
    }
}

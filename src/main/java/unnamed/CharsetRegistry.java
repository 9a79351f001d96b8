package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The charsets that files are read and written in: the byte-order marks they start with, and decoding
 * and encoding in them with an error that tells where a text does not fit.
 */
public final class CharsetRegistry {
    /** The byte-order marks, by the charset each one names. */
    private static final Map<Charset, byte[]> BOMS = Map.of(
            StandardCharsets.UTF_8, new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF},
            StandardCharsets.UTF_16BE, new byte[] {(byte) 0xFE, (byte) 0xFF},
            StandardCharsets.UTF_16LE, new byte[] {(byte) 0xFF, (byte) 0xFE});

    private CharsetRegistry() {
    }

    /** The start of the names of the program's own charsets. */
    static String baseName() {
        return "X-";
    }

    /** Returns the byte-order mark that starts a file in the charset, or null when it has none or is null. */
    public static byte[] bomBytes(Charset charset) {
        return charset == null ? null : BOMS.get(charset);
    }

    /** The same as {@link #bomBytes}. */
    public static byte[] getBom(Charset charset) {
        return bomBytes(charset);
    }

    /** The same as {@link #baseName()}: the program's own charsets are not offered in the settings. */
    public static String getHiddenPrefix() {
        return baseName();
    }

    /** The charset that the settings offer first. */
    public static Charset getPreferredCharset() {
        return StandardCharsets.UTF_8;
    }

    /** The items of a charset combo box: the default entry, then every charset the platform has. */
    public static List<CharsetEntry> getEntries() {
        List<CharsetEntry> entries = new ArrayList<>();
        entries.add(new CharsetEntry(null));
        for (Charset charset : Charset.availableCharsets().values()) {
            entries.add(new CharsetEntry(charset));
        }
        return entries;
    }

    /**
     * Decodes {@code length} bytes from {@code offset}. Bytes that start with a byte-order mark are decoded
     * in the charset that it names, after it; others in the given charset.
     *
     * @throws EncodeException when the bytes are not valid in that charset; its position is the index
     *         (from {@code offset}) of the first byte that is not
     */
    public static DecodeResult decode(byte[] bytes, int offset, int length, Charset charset) throws EncodeException {
        Charset used = charset;
        int bomLength = 0;
        for (Map.Entry<Charset, byte[]> bom : BOMS.entrySet()) {
            if (startsWith(bytes, offset, length, bom.getValue())) {
                used = bom.getKey();
                bomLength = bom.getValue().length;
            }
        }
        CharsetDecoder decoder = used.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        ByteBuffer in = ByteBuffer.wrap(bytes, offset + bomLength, length - bomLength);
        try {
            return new DecodeResult(decoder.decode(in), bomLength, used);
        } catch (CharacterCodingException e) {
            int position = in.position() - offset;
            throw new EncodeException("not valid " + used.displayName() + " at byte " + position, position);
        }
    }

    /**
     * Encodes {@code length} chars from {@code offset}; returns the bytes from position 0 to the limit.
     *
     * @throws EncodeException when a char cannot be encoded in the charset; its position is the index
     *         (from {@code offset}) of that char
     */
    public static ByteBuffer encode(char[] text, int offset, int length, Charset charset) throws EncodeException {
        CharsetEncoder encoder = charset.newEncoder().onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        CharBuffer in = CharBuffer.wrap(text, offset, length);
        try {
            return encoder.encode(in);
        } catch (CharacterCodingException e) {
            int position = in.position() - offset;
            throw new EncodeException("not encodable in " + charset.displayName() + " at char " + position, position);
        }
    }

    private static boolean startsWith(byte[] bytes, int offset, int length, byte[] prefix) {
        return length >= prefix.length && Arrays.equals(bytes, offset, offset + prefix.length, prefix, 0, prefix.length);
    }
}

package unnamed;

import java.nio.charset.Charset;
import java.util.Objects;

/**
 * An item of a charset combo box: a charset, or none for "the default".
 */
public class CharsetEntry {
    private final Charset charset;

    /** @param charset the charset, null for the default entry */
    public CharsetEntry(Charset charset) {
        this.charset = charset;
    }

    /** The charset, or null for the default entry. */
    public Charset getCharset() {
        return charset;
    }

    /** The charset, or {@code fallback} for the default entry. */
    public Charset getCharsetOr(Charset fallback) {
        return charset != null ? charset : fallback;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CharsetEntry entry && Objects.equals(charset, entry.charset);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(charset);
    }

    @Override
    public String toString() {
        return charset == null ? "Default (" + CharsetDefaults.getDefault().displayName() + ")" : charset.displayName();
    }
}

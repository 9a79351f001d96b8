package unnamed;

import java.nio.charset.Charset;

/**
 * Describes a file of {@link OrangeFileType} from its first characters.
 */
final class SourceFormatter {
    private SourceFormatter() {
    }

    /** The description of the file; null: the file is described by its kind's name. */
    static String formatNameWithCharset(CharsetDefaults context, char[] header, int length, Charset charset, String name) {
        return null;
    }
}

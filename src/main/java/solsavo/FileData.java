package solsavo;

import java.io.File;
import java.nio.charset.Charset;

/**
 * A file that a tool is told of, with the charset that the program reads it in.
 */
public record FileData(File file, Charset charset) {
}

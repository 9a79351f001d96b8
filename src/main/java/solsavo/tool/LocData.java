package solsavo.tool;

import java.io.File;

/**
 * Where the user is in the open file: the line and column (from 1) of the caret.
 */
public record LocData(File file, int line, int column) {
}

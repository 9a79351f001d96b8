package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Records where tokens, comments and line breaks lie while a tokenizer reads a source for the code formatter
 * ({@link DialectKind#CPG}): each record is {start, end, type}, a comment has type -1 and a line break -2. The
 * formatter's reader of these records is not in these sources.
 */
public final class TokenRecorder {
    private static final List<int[]> records = new ArrayList<>();

    private TokenRecorder() {
    }

    public static synchronized void token(int start, int end, short type) {
        records.add(new int[] {start, end, type});
    }

    public static synchronized void comment(int start, int end) {
        records.add(new int[] {start, end, -1});
    }

    public static synchronized void lineBreak(int offset) {
        records.add(new int[] {offset, offset, -2});
    }
}

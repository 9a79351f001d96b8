package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The structure marks that a parser leaves on a source for {@link CodeFormatter}: operation codes at offsets,
 * those that apply before the offset's character ({@link #markStart}) and those after it ({@link #markEnd}).
 */
public final class Markers {
    private static final List<int[]> starts = new ArrayList<>();
    private static final List<int[]> ends = new ArrayList<>();

    private Markers() {
    }

    public static synchronized void markStart(int offset, int code) throws ParseException {
        check(offset);
        starts.add(new int[] {offset, code | 0x80000000});
    }

    public static synchronized void markEnd(int offset, int code) throws ParseException {
        check(offset);
        ends.add(new int[] {offset, code & 0x7fffffff});
    }

    private static void check(int offset) throws ParseException {
        if (offset < 0) {
            throw new ParseException("structure mark before the start of the source: " + offset);
        }
    }

    /**
     * Returns the marks made since the last call, for a source of {@code length} characters, and forgets them.
     * Element {@code i < length + 1} holds the index of offset i's first mark, 0 when it has none; a mark at index
     * m holds its code at m and the index of the offset's next mark at m + 1. Start marks come first.
     */
    public static synchronized int[] take(int length) {
        int[] marks = new int[length + 2 + 2 * (starts.size() + ends.size())];
        int[] last = new int[length + 2];
        int free = length + 2;
        List<int[]> all = new ArrayList<>(starts);
        all.addAll(ends);
        for (int[] mark : all) {
            int offset = Math.max(0, Math.min(mark[0], length));
            marks[free] = mark[1];
            if (last[offset] == 0) {
                marks[offset] = free;
            } else {
                marks[last[offset] + 1] = free;
            }
            last[offset] = free;
            free += 2;
        }
        starts.clear();
        ends.clear();
        return marks;
    }
}

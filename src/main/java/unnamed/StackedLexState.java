package unnamed;

import java.util.Deque;

/**
 * A {@link LexState} that also carries the open nestings (string templates, brackets) at the end of a range.
 */
public class StackedLexState<T> extends LexState {
    final Deque<T> stack;

    public StackedLexState(int flags, Deque<T> stack) {
        super(flags);
        this.stack = stack;
    }
}

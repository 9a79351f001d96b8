package unnamed;

import java.util.ArrayDeque;

/**
 * Deque of {@link Task} items with an extra counter.
 */
@SuppressWarnings("serial")
class WorkQueue extends ArrayDeque<Task> {
 	int count = 0;
}

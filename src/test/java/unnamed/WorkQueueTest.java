package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The work queue hands its tasks out in the order they came in. */
class WorkQueueTest {

    @Test
    void runsTasksInOrder() {
        List<String> done = new ArrayList<>();
        WorkQueue queue = new WorkQueue();
        queue.add(() -> done.add("first"));
        queue.add(() -> done.add("second"));
        queue.add(() -> done.add("third"));
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
        assertEquals(List.of("first", "second", "third"), done);
    }
}

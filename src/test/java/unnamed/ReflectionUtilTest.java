package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * Thread helpers: ThreadUtil throws on load (its method name is blank), so this runs the reflective call
 * that its callThreadMethod rests on.
 */
class ReflectionUtilTest {

    @Test
    void findsAndCallsANamedThreadMethod() throws Exception {
        Thread thread = new Thread(() -> { });
        thread.setName("worker-7");
        Method method = ReflectionUtil.findMethod(Thread.class, "getName", null);
        assertEquals("worker-7", ReflectionUtil.invoke(method, thread, null));
        assertNull(ReflectionUtil.findMethod(Thread.class, "noSuchMethod", null));
    }
}

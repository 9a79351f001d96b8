/*
 * Static thread helpers that swallow InterruptedException: a sleep, two join variants, and a
 * reflective call of a Thread method that is looked up once when the class loads. The method name
 * comes from decrypt, and callThreadMethod does nothing if the lookup gave null.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static void sleepQuietly(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException interrupted) {
            // Ignore
        }
    }

    /**
     * Any Throwable from the reflective invocation is discarded, so the caller gets no sign of
     * failure.
     */
    public static void callThreadMethod(Thread instance) {
        if (threadMethod != null) {
            try {
                ReflectionUtil.invoke(threadMethod, instance, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Retries join after each interrupt and returns only once the thread has ended; the interrupt
     * is not passed on.
     */
    public static void joinUninterruptibly(Thread instance) {
        while (true) {
            try {
                instance.join();
                return;
            } catch (InterruptedException ignored) {
            }
        }
    }

    public static void joinWithTimeout(Thread instance, long time) {
        long millis = System.currentTimeMillis();
        long delay = time;
        while (true) {
            try {
                instance.join(delay);
                return;
            } catch (InterruptedException ignored) {
                // Recomputes the time left from the original start instead of restarting the full
                // wait: with time 1000 and an interrupt at 400 ms, the next join gets 600. A time
                // of 0 makes join wait until the thread ends.
                delay = millis + time - System.currentTimeMillis();
                if (delay <= 0L) {
                    return;
                }
            }
        }
    }

    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3a;
        }
        return chars;
    }

    // Decodes an encoded string constant.
    private static String decrypt(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 78;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Declared after decrypt but assigned in the static block, so it is set before any static
     * method runs.
     */
    private static final Method threadMethod;

    static {
        String methodName = decrypt(47, unmask(""));
        threadMethod = ReflectionUtil.findMethod(Thread.class, methodName, null);
    }
}

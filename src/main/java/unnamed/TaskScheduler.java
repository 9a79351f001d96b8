/*
 * Runs DelayedAction tasks once their System.nanoTime deadlines pass, through one shared scheduler
 * whose constructor starts a worker thread. Callers register and drop tasks with addTask and
 * removeTask. The worker holds the scheduler's monitor and repeatedly calls nextDeadline, which
 * fires every active task already due and returns the earliest remaining deadline; the worker then
 * waits until that deadline. Because wait releases the monitor, the synchronized methods can run
 * while the worker sleeps.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class TaskScheduler {
    private static final TaskScheduler instance;

    /**
     * Created lazily on the first addTask; null means no task was ever added, and removeTask and
     * nextDeadline treat it as empty.
     */
    private List<DelayedAction> tasks;
    // Must be initialized before the instance, whose worker thread name uses it.
    private static final String threadSuffix = decrypt(45, unmask(""));

    static {
        instance = new TaskScheduler();
    }

    private TaskScheduler() {
        startWorker();
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    public synchronized void addTask(DelayedAction task) {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        tasks.add(task);
        notifyChanged();
    }

    public synchronized void removeTask(DelayedAction task) {
        if (tasks == null) {
            return;
        }
        tasks.remove(task);
    }

    public synchronized void notifyChanged() {
        ClassNames.notifyWaiters(this);
    }

    private synchronized long nextDeadline() {
        long deadline = Long.MAX_VALUE;
        if (tasks != null) {
            for (DelayedAction task : tasks) {
                if (task.isActive()) {
                    // Subtracting before comparing keeps the due check correct even if nanoTime
                    // values wrap past Long.MAX_VALUE; fired tasks are left out of the minimum.
                    if (task.getDeadline() - System.nanoTime() <= 0L) {
                        task.fire();
                        continue;
                    }
                    if (task.getDeadline() < deadline) {
                        deadline = task.getDeadline();
                    }
                }
            }
        }
        return deadline;
    }

    private synchronized void startWorker() {
        String appName = AppInfo.getApplicationName();
        Thread worker = new Thread(() -> {
            synchronized (TaskScheduler.this) {
                while (true) {
                    long deadline = nextDeadline();
                    long now = System.nanoTime();
                    long timeout = deadline - now;
                    // wait(0, 0) would block until notified, so a due or past deadline is clamped
                    // to one nanosecond; with no active task the deadline stays Long.MAX_VALUE,
                    // which gives a very long wait.
                    if (timeout < 1L) {
                        timeout = 1L;
                    }
                    try {
                        // Splits nanoseconds into milliseconds plus a remainder, so 2,500,000 ns
                        // becomes wait(2, 500000).
                        TaskScheduler.this.wait(timeout / 1000000L, (int) (timeout % 1000000L));
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }, appName + threadSuffix);
        // Daemon, so the never-ending loop does not keep the JVM alive.
        worker.setDaemon(true);
        worker.setPriority(10);
        worker.start();
    }

    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x41;
        }
        return chars;
    }

    // Decodes an encoded string constant.
    private static String decrypt(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 83;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 111;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * An action that fires once, a delay in nanoseconds after it is started. The {@link TaskScheduler}
 * fires it; where that class cannot load, a daemon timer of this class does.
 */
public class DelayedAction {
    private static Timer fallback;

    private final ActionListener listener;
    private final boolean swingThread;
    private volatile long delay;
    private volatile long deadline;
    private volatile boolean active;
    private boolean registered;
    private TimerTask pending;

    public DelayedAction(long delayNanos, ActionListener listener) {
        this(delayNanos, listener, false);
    }

    /**
     * @param swingThread whether the listener runs on the event thread
     */
    public DelayedAction(long delayNanos, ActionListener listener, boolean swingThread) {
        this.delay = delayNanos;
        this.listener = listener;
        this.swingThread = swingThread;
    }

    /**
     * Starts the delay anew from now.
     */
    public void start() {
        synchronized (this) {
            deadline = System.nanoTime() + delay;
            active = true;
        }
        try {
            TaskScheduler scheduler = TaskScheduler.getInstance();
            if (registered) {
                scheduler.notifyChanged();
            } else {
                scheduler.addTask(this);
                registered = true;
            }
        } catch (LinkageError schedulerUnavailable) {
            scheduleOnFallback();
        }
    }

    private synchronized void scheduleOnFallback() {
        if (pending != null) {
            pending.cancel();
        }
        synchronized (DelayedAction.class) {
            if (fallback == null) {
                fallback = new Timer(AppInfo.getApplicationName() + " timer", true);
            }
        }
        pending = new TimerTask() {
            @Override
            public void run() {
                fire();
            }
        };
        fallback.schedule(pending, Math.max(0L, (deadline - System.nanoTime()) / 1000000L));
    }

    /**
     * Restarts the delay.
     */
    public void trigger() {
        start();
    }

    /**
     * Stops the action from firing.
     */
    public synchronized void cancel() {
        active = false;
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    /**
     * Cancels the action and lets go of the scheduler.
     */
    public void clean() {
        cancel();
        if (registered) {
            TaskScheduler.getInstance().removeTask(this);
            registered = false;
        }
    }

    public void setDelay(long delayNanos) {
        delay = delayNanos;
    }

    /**
     * Returns the {@link System#nanoTime()} at which the action fires.
     */
    public long getExpirationTime() {
        return deadline;
    }

    long getDeadline() {
        return deadline;
    }

    public boolean isRunning() {
        return active;
    }

    boolean isActive() {
        return active;
    }

    /**
     * Fires the action once, if its delay has passed: on the event thread if it was made so, else on the caller's.
     */
    void fire() {
        synchronized (this) {
            if (!active) {
                return;
            }
            if (deadline - System.nanoTime() > 0) {
                if (pending != null) {
                    scheduleOnFallback();
                }
                return;
            }
            active = false;
        }
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        if (swingThread) {
            SwingUtilities.invokeLater(() -> listener.actionPerformed(event));
        } else {
            listener.actionPerformed(event);
        }
    }
}

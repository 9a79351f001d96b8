/*
 * Keeps listener lists and four work queues for a viewer controller, and drains the queues on
 * whichever thread calls processQueues. Producers call the enqueue methods, which append under the
 * commandQueue monitor and then call notifyAll on lock so a waiting worker can resume. Each pass
 * of processQueues takes one item: urgent actions first, then responses, then commands (only when
 * a context is given), then low-priority actions. Items that report failure are collected and
 * appended back after the loop ends. When isAsynchronous returns false, picked items go to the
 * deferred lists instead, and flushDeferred runs them later with responses before commands.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

public abstract class CommandDispatcher implements ViewerController {
    private final ListenerList<ElementUpdateListener> viewListeners = new ListenerList<>();
    private final ListenerList<TaskListener> stateListeners = new ListenerList<>();
    private final ListenerList<ChangeListener2> updateListeners = new ListenerList<>();
    /**
     * Written by setDisposed and read back by isDirty and collapseAll.
     */
    private boolean disposed;
    /**
     * Set by stop and never cleared in this class; once set, fireUpdate sends nothing and
     * processQueues only picks urgent actions.
     */
    private boolean stopped;
    /**
     * Set by interrupt and never reset here; processQueues checks it before and after picking each
     * item.
     */
    private boolean interrupted;
    /**
     * All four queues are guarded by the commandQueue monitor, including the three that are not
     * commandQueue itself.
     */
    private final Deque<Condition> commandQueue = new LinkedList<>();
    private final Deque<Action2> responseQueue = new LinkedList<>();
    private final Deque<Action2> lowPriorityQueue = new LinkedList<>();
    private final Deque<Action2> urgentQueue = new LinkedList<>();
    /**
     * Used only as a wake-up signal by wakeUp; nothing in this class waits on it.
     */
    protected final Object lock = new Object();
    /**
     * Filled by processQueues only when isAsynchronous is false, and emptied by flushDeferred;
     * these lists are touched without taking any monitor.
     */
    private final Collection<Condition> deferredCommands = new ArrayList<>();
    private final Collection<Action2> deferredResponses = new ArrayList<>();
    /**
     * Index 0 is compared with a response's toString and index 1 with a command's toString, so a
     * matching item still runs after stop.
     */
    private static final String[] decodedStrings;

    @Override
    public void addStateListener(TaskListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeStateListener(TaskListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void fireCreated(TaskEvent event) {
        // Listeners are called in the order getListeners returns them, on the caller's thread, and
        // the same event object goes to each; fireDeleted, fireModified, fireRenamed, fireMoved
        // and fireViewEvent follow the same pattern.
        for (TaskListener listener : stateListeners.getListeners()) {
            listener.onCreated(event);
        }
    }

    @Override
    public void fireDeleted(TaskEvent event) {
        for (TaskListener listener : stateListeners.getListeners()) {
            listener.onDeleted(event);
        }
    }

    @Override
    public void fireModified(TaskEvent event) {
        for (TaskListener listener : stateListeners.getListeners()) {
            listener.onModified(event);
        }
    }

    @Override
    public void fireRenamed(TaskEvent event) {
        for (TaskListener listener : stateListeners.getListeners()) {
            listener.onRenamed(event);
        }
    }

    @Override
    public void fireMoved(TaskEvent event) {
        for (TaskListener listener : stateListeners.getListeners()) {
            listener.onMoved(event);
        }
    }

    @Override
    public void addViewListener(ElementUpdateListener listener) {
        viewListeners.add(listener);
    }

    @Override
    public void removeViewListener(ElementUpdateListener listener) {
        viewListeners.remove(listener);
    }

    @Override
    public void fireViewEvent(FlagEvent2 event) {
        for (ElementUpdateListener listener : viewListeners.getListeners()) {
            listener.onElementUpdated(event);
        }
    }

    @Override
    public void collapseAll() {
        if (!disposed) {
            return;
        }

        expandAll();
    }

    @Override
    public boolean isDirty() {
        return disposed;
    }

    @Override
    public void setDisposed(boolean disposed) {
        this.disposed = disposed;
    }

    @Override
    public void addUpdateListener(ChangeListener2 listener) {
        updateListeners.add(listener);
    }

    @Override
    public void removeUpdateListener(ChangeListener2 listener) {
        updateListeners.remove(listener);
    }

    /**
     * Does nothing once stopped or when no update listeners are registered. With persistent true,
     * listeners whose isReady is false are skipped. The ContextEvent is built on first need, so
     * one shared event reaches every recipient and none is built when all are skipped.
     */
    public void fireUpdate(boolean persistent, DebugContext context) {
        if (stopped) {
            return;
        }

        List<ChangeListener2> changeListeners = updateListeners.getListeners();
        if (changeListeners.isEmpty()) {
            return;
        }

        ContextEvent event = null;
        for (ChangeListener2 listener : changeListeners) {
            if (persistent && !listener.isReady()) {
                continue;
            }

            if (event == null) {
                event = new ContextEvent(this, context);
            }

            listener.onEvent(event);
        }
    }

    /**
     * Returns true as soon as one update listener reports isReady, meaning fireUpdate(true, ...)
     * would reach someone if not stopped; an empty list gives false.
     */
    public boolean hasPersistentUpdates() {
        List<ChangeListener2> changeListeners = updateListeners.getListeners();
        if (changeListeners.isEmpty()) {
            return false;
        }

        for (ChangeListener2 listener : changeListeners) {
            if (listener.isReady()) {
                return true;
            }
        }

        return false;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    protected boolean isInterrupted() {
        return interrupted;
    }

    protected void interrupt() {
        interrupted = true;
    }

    @Override
    public void enqueueCommand(Condition command) {
        // The item is appended under the monitor, but wakeUp runs after the monitor is released,
        // so waiters are signalled without the queue monitor held.
        synchronized (commandQueue) {
            commandQueue.add(command);
        }

        wakeUp();
    }

    @Override
    public void enqueueResponse(Action2 response) {
        // Locks commandQueue rather than responseQueue, because one monitor guards every queue.
        synchronized (commandQueue) {
            responseQueue.add(response);
        }

        wakeUp();
    }

    @Override
    public void enqueueLowPriority(Action2 response) {
        synchronized (commandQueue) {
            lowPriorityQueue.add(response);
        }

        wakeUp();
    }

    protected void enqueueUrgent(Action2 response) {
        synchronized (commandQueue) {
            urgentQueue.add(response);
        }

        wakeUp();
    }

    protected void wakeUp() {
        // notifyAll requires holding lock's monitor; calling it without the synchronized block
        // would throw IllegalMonitorStateException.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Loops until interrupted or until no eligible item remains. Failed items are kept in local
     * lists rather than put back right away, so one failing item is not retried again within the
     * same call.
     */
    public void processQueues(DebugContext context) {
        List<Condition> newCommands = null;
        List<Action2> newResponses = null;

        while (!this.isInterrupted()) {
            Condition command = null;
            Action2 response = null;
            synchronized (commandQueue) {
                // Picks at most one item per pass, in priority order. Urgent actions are taken
                // even while stopped; every other branch needs the stopped flag clear.
                if (!urgentQueue.isEmpty()) {
                    response = urgentQueue.remove();
                } else if (!this.isStopped() && !responseQueue.isEmpty()) {
                    response = responseQueue.remove();
                } else if (!this.isStopped() && context != null && !commandQueue.isEmpty()) {
                    command = commandQueue.remove();
                } else if (!this.isStopped() && !lowPriorityQueue.isEmpty()) {
                    // Removes the head, then drops each following entry equal to it, so
                    // consecutive duplicates run once. For example, [A, A, B] runs A once and
                    // leaves [B] for the next pass.
                    for(response = lowPriorityQueue.remove(); response.equals(lowPriorityQueue.peek()); lowPriorityQueue.remove()) {
                    }
                }
            }

            // Checked again after leaving the monitor, so an interrupt that arrives while an item
            // is being picked stops the loop before that item runs.
            if (this.isInterrupted()) {
                break;
            }

            if (command != null) {
                if (this.isAsynchronous()) {
                    // Commands skipped while stopped count as handled and are not requeued
                    boolean commandExecuted = true;
                    // stop may have been called after the command was picked. In that case only a
                    // command whose toString equals decodedStrings[1] still runs, and the rest
                    // count as handled.
                    if (!this.isStopped() || command.toString().equals(decodedStrings[1])) {
                        commandExecuted = command.test(context);
                    }

                    // A false result from test marks the command as not done, so it is kept to be
                    // put back.
                    if (!commandExecuted) {
                        if (newCommands == null) newCommands = new ArrayList<>();
                        newCommands.add(command);
                    }
                } else {
                    // In synchronous mode the command is parked for flushDeferred instead of being
                    // run here.
                    deferredCommands.add(command);
                }
            } else {
                // Nothing eligible was picked: either all queues are empty, or only items that
                // cannot run now remain (because of the stopped flag or a null context).
                if (response == null) {
                    break;
                }

                if (this.isAsynchronous()) {
                    boolean responseExecuted = true;
                    // Same rule as for commands: while stopped, only a response whose toString
                    // equals decodedStrings[0] runs, and the rest count as handled.
                    if (!this.isStopped() || response.toString().equals(decodedStrings[0])) {
                        responseExecuted = response.execute();
                    }

                    if (!responseExecuted) {
                        if (newResponses == null) newResponses = new ArrayList<>();
                        newResponses.add(response);
                    }
                } else {
                    deferredResponses.add(response);
                }
            }
        }

        // Failed items are put back at the tail, in their original order, behind anything enqueued
        // while the loop ran.
        if (newCommands != null) {
            synchronized (commandQueue) {
                commandQueue.addAll(newCommands);
            }
        }

        if (newResponses != null) {
            synchronized (commandQueue) {
                responseQueue.addAll(newResponses);
            }
        }

    }

    /**
     * Always true here; a subclass that returns false sends picked items to the deferred lists.
     */
    public boolean isAsynchronous() {
        return true;
    }

    /**
     * Runs at most one urgent action, and runs it while holding the queue monitor, so enqueue
     * calls from other threads block until it returns. Its result is ignored, so a failed action
     * is not put back.
     */
    protected void runUrgent() {
        synchronized (commandQueue) {
            if (!urgentQueue.isEmpty()) {
                Action2 response = urgentQueue.remove();
                response.execute();
            }

        }
    }

    /**
     * Runs all deferred responses, then all deferred commands, then clears both lists. Results are
     * ignored, so nothing is queued again from here.
     */
    protected void flushDeferred(DebugContext context) {
        for (Action2 deferredResponse : deferredResponses) {
            deferredResponse.execute();
        }

        deferredResponses.clear();

        for (Condition deferredCommand : deferredCommands) {
            deferredCommand.test(context);
        }

        deferredCommands.clear();
    }

    /**
     * True only when all four queues are empty; the deferred lists are not counted.
     */
    protected boolean isIdle() {
        return commandQueue.isEmpty() && urgentQueue.isEmpty() && responseQueue.isEmpty() && lowPriorityQueue.isEmpty();
    }

    private static char[] stringToChars(final String set) {
        final char[] value = set.toCharArray();
        if (value.length < 2) {
            final char[] array = value;
            final int n = 0;
            array[n] ^= 0xE;
        }
        return value;
    }

    private static String decodeChars(int n, char[] value) {
        for (int mask = value.length, i = 0; i < mask; ++i) {
            int n2;
            switch (i % 7) {
                case 0: {
                    n2 = 108;
                    break;
                }
                case 1: {
                    n2 = 61;
                    break;
                }
                case 2: {
                    n2 = 53;
                    break;
                }
                case 3: {
                    n2 = 85;
                    break;
                }
                case 4: {
                    n2 = 19;
                    break;
                }
                case 5: {
                    n2 = 54;
                    break;
                }
                default: {
                    n2 = 14;
                    break;
                }
            }
            final int n3 = n2;
            final char[] array = value;
            final int n4 = i;
            array[n4] ^= (char)(n ^ n3);
        }
        return new String(value).intern();
    }

    static {
        final String[] strings = new String[2];
        int length = 0;
        final String s = "";
        int n = -1;
        final int length2 = s.length();
        int n2 = 16;
        while (true) {
            final int n3 = ++n;
            strings[length++] = decodeChars(16, stringToChars(s.substring(n3, n3 + n2)));
            if ((n += n2) >= length2) {
                break;
            }
            n2 = s.charAt(n);
        }
        decodedStrings = strings;
    }
}

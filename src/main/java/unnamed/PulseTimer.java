/*
 * Counts down a fixed number of pulses for a Viewer and keeps the latest value. advance moves to
 * the next due time and skips ticks that were missed. reset empties the count and makes the timer
 * due at once.
 */
package unnamed;

import solsavo.Viewer;

public class PulseTimer {

    private final Viewer viewer;

    private final int interval;

    private final int burst;

    private Object value;

    private long nextTime;

    private int count;

    public PulseTimer(int count, int interval, int delay, int burst, Object value, Viewer viewer) {
        // The first pulse falls after delay, or after interval when delay is zero or negative.
        this.nextTime = System.currentTimeMillis() + ((delay > 0) ? delay : interval);
        this.count = count;
        this.interval = interval;
        this.burst = burst;
        this.value = value;
        this.viewer = viewer;
    }

    public long advance(long time, Object value) {
        count--;

        nextTime += ((count == 1) && (burst > 0)) ? burst : interval;

        if (nextTime < time) {
            // Catch-up keeps at least one pulse: with interval 100, nextTime 1000, time 1250 and
            // count 5, k=3 and j=3, so count becomes 2 and nextTime 1300.
            int k = 1 + (int)(time - nextTime) / interval;
            int j = Math.max(0, Math.min(count - 1, k));

            count -= j;
            nextTime += j * (long)interval;
        }

        this.value = value;
        return nextTime;
    }

    public void reset() {
        this.count = 0;
        this.nextTime = System.currentTimeMillis() - 100;
    }

    public Object getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public long getNextTime() {
        return nextTime;
    }

    public Viewer getViewer() {
        return viewer;
    }

}

package solsavo.tool;

import java.awt.event.ActionListener;

import unnamed.DelayedAction;

/**
 * A one-shot timer.
 */
public class OneShotTimer {
	private final DelayedAction timer;
	
	/**
	 * Creates a new instance.
	 *
	 * @param delayMillis
	 * 		the delay in milliseconds after which an action event will be fired
	 * @param listener
	 * 		the event listener to receive the action event
	 */
	public OneShotTimer(long delayMillis, ActionListener listener) {
		timer = new DelayedAction(delayMillis, listener);
	}
	
	/**
	 * Creates a new instance.
	 *
	 * @param delayMillis
	 * 		the delay in milliseconds after which an action event will be fired
	 * @param listener
	 * 		the event listener to receive the action event
	 */
	public OneShotTimer(long delayMillis, ActionListener listener, boolean swingThread) {
		timer = new DelayedAction(delayMillis, listener, swingThread);
	}
	
	/**
	 * Cleans up resources allocated by the instance.
	 */
	public void clean() {
		timer.clean();
	}
	
	/**
	 * Returns the time at which the timer will expire.
	 */
	public long getExpirationTime() {
		return timer.getExpirationTime();
	}
	
	/**
	 * Returns whether the timer is running.
	 */
	public boolean isRunning() {
		return timer.isRunning();
	}
	
	/**
	 * Sets the delay of the timer.
	 *
	 * @param delayMillis
	 * 		the new delay in milliseconds
	 */
	public void setDelay(long delayMillis) {
		timer.setDelay(delayMillis);
	}
	
	/**
	 * Starts the timer.
	 */
	public void start() {
		timer.start();
	}
}

/*
 * A mutable ViewerUpdateData. One constructor makes a STATIC_UPDATE with reset and debug flags;
 * the other makes an ANIMATE update with a key and a step. The key, step count and delays can be
 * changed afterwards through setters. killAnimations only raises a flag that isKilled reads, and
 * changeIndexes does nothing here; IndexChangingUpdate overrides it.
 */
package unnamed;

import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerUpdateType;

public class ViewerUpdateImpl implements ViewerUpdateData {
	private final ViewerUpdateType updateType;
	private boolean reset;
	private boolean debug;
	private int delay;
	private int initialDelay;
	private int finalDelay;
	private int animationSteps;
	private int animationStep;
	private Object animationKey;
	private boolean killed;

	/**
	 * The animation fields keep their defaults: a null key and zero for both step and steps.
	 */
	public ViewerUpdateImpl(final boolean reset, final boolean debug) {
		updateType = ViewerUpdateType.STATIC_UPDATE;
		this.reset = reset;
		this.debug = debug;
	}

	/**
	 * reset and debug stay false for animation updates.
	 */
	public ViewerUpdateImpl(final Object key, final int step) {
		updateType = ViewerUpdateType.ANIMATE;
		animationKey = key;
		animationStep = step;
	}

	@Override
	public void changeIndexes(final String indexes) {}

	/**
	 * Stays false until killAnimations runs; nothing clears it afterwards.
	 */
	public boolean isKilled() {
		return killed;
	}

	public Object getAnimationKey() {
		return animationKey;
	}

	@Override
	public int getAnimationStep() {
		return animationStep;
	}

	@Override
	public int getAnimationSteps() {
		return animationSteps;
	}

	public int getDelay() {
		return delay;
	}

	public int getFinalDelay() {
		return finalDelay;
	}

	public int getInitialDelay() {
		return initialDelay;
	}

	@Override
	public ViewerUpdateType getUpdateType() {
		return updateType;
	}

	@Override
	public boolean isDebug() {
		return debug;
	}

	@Override
	public boolean isReset() {
		return reset;
	}

	@Override
	public void killAnimations() {
		killed = true;
	}

	@Override
	public void setAnimationKey(final Object keyParam) {
		this.animationKey = keyParam;
	}

	@Override
	public void setAnimationSteps(final int steps) {
		this.animationSteps = steps;
	}

	@Override
	public void setDelay(final int value) {
		delay = value;
	}

	@Override
	public void setFinalDelay(final int value) {
		finalDelay = value;
	}

	@Override
	public void setInitialDelay(final int value) {
		initialDelay = value;
	}
}

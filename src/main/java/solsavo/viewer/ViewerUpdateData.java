package solsavo.viewer;

/**
 * How a viewer is to show a change of its value: at once or animated, with which delays and steps.
 */
public interface ViewerUpdateData {
    /** Whether the change shows at once or as a step of an animation. */
    ViewerUpdateType getUpdateType();

    /** Whether the viewer is to start anew rather than show the change. */
    boolean isReset();

    boolean isDebug();

    int getAnimationStep();

    int getAnimationSteps();

    void setAnimationSteps(int steps);

    /** Marks the animation, so that a later update of the same key replaces it. */
    void setAnimationKey(Object key);

    void setDelay(int value);

    void setInitialDelay(int value);

    void setFinalDelay(int value);

    /** Stops the animations running. */
    void killAnimations();

    /** Shows the elements at the indexes (given as text) changed. */
    void changeIndexes(String indexes);
}

package solsavo.viewer;

/**
 * How a viewer shows a change of its value: at once, or as a step of an animation.
 */
public enum ViewerUpdateType {
    STATIC_UPDATE,
    ANIMATE
}

package unnamed;

/**
 * A component with a bit mask: it is shown only while the mask that the program applies shares a bit with it.
 */
interface MaskableComponent {
    /** Returns this component's bits. */
    int getMask();

    /** Sets this component's bits. */
    void setMask(int mask);

    /** Hides or shows the component as the given mask shares a bit with its own or not. */
    void applyMask(int maskValue);
}

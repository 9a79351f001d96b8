package flgl;

/** What a {@link ScrollControl} scrolls. */
public interface ScrollElement {

    /** Tells whether the user is dragging a scroll bar, so that the element may draw more quickly meanwhile. */
    void setAdjusting(boolean adjusting);
}

package flgl;

/** What scrolls a view: it is told the position and the sizes, and hands the scrolling to its element. */
public interface ScrollControl {

    /** Joins the element that this control scrolls. */
    void connect(ScrollElement element);

    /** Shows the view at this position of its content (in pixels from the content's top left corner). */
    void setPosition(double x, double y);

    /** Tells the sizes of the content and of the part of it that the view shows (in pixels). */
    void setSize(double contentWidth, double contentHeight, double viewportWidth, double viewportHeight);
}

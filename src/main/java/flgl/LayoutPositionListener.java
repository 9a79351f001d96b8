package flgl;

/** Hears of the mouse position in a graph view and of the selected node or edge. */
public interface LayoutPositionListener {

    void positionChanged(LayoutPositionEvent event);
}

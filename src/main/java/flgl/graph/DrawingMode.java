package flgl.graph;

/** How a graph is drawn: in full, or as outlines only while the view scrolls. */
public enum DrawingMode {
    NORMAL,
    OUTLINE
}

package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

/** The nodes and the edges between them that {@link CCPU} copies to the clipboard. */
public class GraphClipboardData {
    public Node[] nodes;
    public Edge[] edges;
}

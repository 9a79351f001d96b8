package flgl.graph;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The nodes and edges of a graph, read from and written to a GML file's {@code graph} list: its {@code node}
 * lists, then its {@code edge} lists, which name their nodes by id.
 */
public class Graph {
    private final List<Node> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();
    private boolean directed;

    public Graph() {
    }

    /**
     * Reads the first {@code graph} list of the GML text.
     *
     * @throws IOException when the text cannot be read, is no GML, has no graph, or an edge names a node
     *             that is not there
     */
    public static Graph read(Reader in, Node.GlobalProperties properties) throws IOException {
        GMLObject graphObject = GMLObject.parse(in).getGMLSubObject("graph", GMLObject.LIST, false);
        if (graphObject == null)
            throw new IOException("GML: the file has no graph list");
        Graph graph = new Graph();
        graph.directed = Integer.valueOf(1).equals(graphObject.getValue("directed", GMLObject.INT));
        Map<Integer, Node> byId = new HashMap<>();
        for (GMLObject obj = graphObject.getGMLSubObject("node", GMLObject.LIST, false); obj != null;
                obj = graphObject.getNextGMLSubObject()) {
            Node node = new Node(obj, properties);
            graph.addNode(node);
            byId.put(node.getIdObject() != null ? node.getIdObject() : node.getIndex(), node);
        }
        for (GMLObject obj = graphObject.getGMLSubObject("edge", GMLObject.LIST, false); obj != null;
                obj = graphObject.getNextGMLSubObject()) {
            Node tail = byId.get(obj.getValue("source", GMLObject.INT));
            Node head = byId.get(obj.getValue("target", GMLObject.INT));
            if (tail == null || head == null)
                throw new IOException("GML: an edge names a node that the graph does not have");
            graph.addEdge(new Edge(obj, tail, head));
        }
        return graph;
    }

    /** Writes the graph as GML text; nodes without an id get the smallest one that no other node has. */
    public void write(Appendable out) throws IOException {
        GMLObject graphObject = new GMLObject("graph", GMLObject.LIST);
        graphObject.setValue("directed", GMLObject.INT, directed ? 1 : 0);
        int nextId = 0;
        for (Node node : nodes)
            if (node.getIdObject() != null)
                nextId = Math.max(nextId, node.getId() + 1);
        for (Node node : nodes) {
            if (node.getIdObject() == null)
                node.setID(nextId++);
            GMLObject obj = new GMLObject("node", GMLObject.LIST);
            node.setGMLvalues(obj);
            graphObject.addObjectToEnd(obj);
        }
        for (Edge edge : edges) {
            GMLObject obj = new GMLObject("edge", GMLObject.LIST);
            edge.setGMLvalues(obj);
            graphObject.addObjectToEnd(obj);
        }
        GMLObject root = new GMLObject("", GMLObject.LIST);
        root.addObjectToEnd(graphObject);
        root.write(out);
    }

    public void addNode(Node node) {
        node.setIndex(nodes.size());
        nodes.add(node);
    }

    public void addEdge(Edge edge) {
        edges.add(edge);
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public Iterator<Edge> getEdges() {
        return edges.iterator();
    }
}

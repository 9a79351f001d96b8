package flgl.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import flgl.util.DPoint3;
import flgl.util.Matrix44;

/**
 * An edge of a graph from its tail to its head node, through its bends (points in world coordinates). In GML:
 * {@code edge [ source 1 target 2 graphics [ Line [ point [ x 10 y 20 z 0 ] ... ] ] ]}, where source and target
 * are the ids of the nodes.
 */
public class Edge {
    private final Node tail;
    private final Node head;
    private final List<DPoint3> bends = new ArrayList<>();

    public Edge(Node tail, Node head) {
        this.tail = tail;
        this.head = head;
    }

    /** The edge that the GML object describes, between the nodes that its source and target name. */
    public Edge(GMLObject obj, Node tail, Node head) {
        this(tail, head);
        GMLObject graphics = obj.getGMLSubObject("graphics", GMLObject.LIST, false);
        GMLObject line = graphics == null ? null : graphics.getGMLSubObject("Line", GMLObject.LIST, false);
        if (line == null)
            return;
        for (GMLObject point = line.getGMLSubObject("point", GMLObject.LIST, false); point != null;
                point = line.getNextGMLSubObject())
            bends.add(new DPoint3(coordinate(point, "x"), coordinate(point, "y"), coordinate(point, "z")));
    }

    private static double coordinate(GMLObject point, String key) {
        Object value = point.getValue(key, GMLObject.DOUBLE);
        return value == null ? 0 : (Double) value;
    }

    public Node getTail() {
        return tail;
    }

    public Node getHead() {
        return head;
    }

    public int getNumBends() {
        return bends.size();
    }

    public DPoint3 getBend(int index) {
        return bends.get(index);
    }

    public void addBend(DPoint3 bend) {
        bends.add(bend);
    }

    /** Returns an edge with this edge's bends between the given nodes. */
    public Edge copyEdge(Node newTail, Node newHead) {
        Edge copy = new Edge(newTail, newHead);
        copy.bends.addAll(bends);
        return copy;
    }

    /** Moves the bends by (dx, dy) world units; the nodes stay. */
    public void move(double dx, double dy) {
        bends.replaceAll(p -> new DPoint3(p.x() + dx, p.y() + dy, p.z()));
    }

    /** Writes the edge's source, target and bends into the GML object. */
    public void setGMLvalues(GMLObject obj) {
        obj.setValue("source", GMLObject.INT, tail.getId());
        obj.setValue("target", GMLObject.INT, head.getId());
        if (bends.isEmpty())
            return;
        GMLObject line = obj.getGMLSubObject("graphics", GMLObject.LIST, true).getGMLSubObject("Line", GMLObject.LIST, true);
        for (DPoint3 bend : bends) {
            GMLObject point = new GMLObject("point", GMLObject.LIST);
            point.setValue("x", GMLObject.DOUBLE, bend.x());
            point.setValue("y", GMLObject.DOUBLE, bend.y());
            point.setValue("z", GMLObject.DOUBLE, bend.z());
            line.addObjectToEnd(point);
        }
    }

    /** Draws the edge from the tail's centre through its bends to the head's centre. */
    public void draw(Graphics2D g, Matrix44 m, Color color) {
        Path2D.Double path = new Path2D.Double();
        DPoint3 start = m.transform(tail.getX(), tail.getY(), tail.getZ());
        path.moveTo(start.x(), start.y());
        for (DPoint3 bend : bends) {
            DPoint3 p = m.transform(bend.x(), bend.y(), bend.z());
            path.lineTo(p.x(), p.y());
        }
        DPoint3 end = m.transform(head.getX(), head.getY(), head.getZ());
        path.lineTo(end.x(), end.y());
        g.setColor(color);
        g.draw(path);
    }
}

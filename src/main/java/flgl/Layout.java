package flgl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.UIManager;

import flgl.graph.DrawingMode;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DDimension;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import unnamed.InfoSource;

/**
 * Shows a graph in a canvas and keeps its selection: the selected nodes, and the node or edge (with one of its
 * bends) that the keys act on. A click selects (Shift or Ctrl adds to the selection), a drag moves the selected
 * nodes, and the {@link ScrollControl} that the canvas sits in scrolls it. Listeners hear of the mouse position
 * in world coordinates.
 */
public class Layout implements ScrollElement {
    /** The space around the graph, in pixels. */
    private static final int MARGIN = 20;
    /** How near (in pixels) a click must be to an edge or a bend to hit it. */
    private static final int HIT_DISTANCE = 4;

    private final Graph graph;
    private final Set<Node> selectedNodes = new LinkedHashSet<>();
    private Object selectedObject;
    private int selectedBend = -1;
    /** Pixels per world unit, after the look and feel's font size. */
    private double globalScale = 1;
    private ScrollControl scrollControl;
    private JComponent canvas;
    private final List<LayoutPositionListener> positionListeners = new ArrayList<>();
    private double offsetX;
    private double offsetY;
    private DrawingMode mode = DrawingMode.NORMAL;
    private DPoint3 mouse = new DPoint3(0, 0, 0);
    private boolean mouseInWindow;

    public Layout(Graph graph) {
        this.graph = graph;
    }

    public Graph getGraph() {
        return graph;
    }

    public Node[] getSelectedNodes() {
        return selectedNodes.toArray(new Node[0]);
    }

    public boolean isSelected(Node node) {
        return selectedNodes.contains(node);
    }

    public void unselectItems() {
        selectedNodes.clear();
        selectedObject = null;
        selectedBend = -1;
        paintOverAll();
    }

    /** Returns the pixels per world unit of the view that the control scrolls. */
    public double getScale(ScrollControl control) {
        return globalScale;
    }

    public void addNode(Node node) {
        graph.addNode(node);
        paintOverAll();
    }

    public void addEdge(Edge edge) {
        graph.addEdge(edge);
        paintOverAll();
    }

    /** Adds the node to the selection (and makes it the one the keys act on), or takes it out. */
    public void setNodeSelected(Node node, boolean selected) {
        if (selected) {
            selectedNodes.add(node);
            selectedObject = node;
            selectedBend = -1;
        } else {
            selectedNodes.remove(node);
            if (selectedObject == node)
                selectedObject = null;
        }
        paintOverAll();
    }

    /** Returns the node or the edge that the keys act on, or null. */
    public Object getSelectedObject() {
        return selectedObject;
    }

    public Node getSelectedNode() {
        return selectedObject instanceof Node node ? node : null;
    }

    public Edge getSelectedEdge() {
        return selectedObject instanceof Edge edge ? edge : null;
    }

    /** Returns the index of the selected bend of the selected edge, or -1. */
    public int getSelectedBend() {
        return selectedBend;
    }

    /** Shows the graph from this position (in pixels), as the scroll bars of the control ask. */
    public void setPosition(double x, double y, ScrollControl control, InfoSource source) {
        offsetX = x;
        offsetY = y;
        if (canvas != null)
            canvas.repaint();
    }

    /** Scales the graph with the look and feel's font size (12 points are one pixel a world unit). */
    public void setGlobalScale() {
        Font font = UIManager.getFont("Label.font");
        globalScale = font == null ? 1 : font.getSize2D() / 12.0;
        paintOverAll();
    }

    /** Shows the graph in the canvas, which the control scrolls. */
    public void addScrollControl(ScrollControl control, JComponent canvas) {
        scrollControl = control;
        this.canvas = canvas;
        control.connect(this);
        Node.initColors(canvas.getBackground());
        MouseAdapter mouseHandler = new MouseAdapter() {
            private Point dragFrom;

            @Override
            public void mousePressed(MouseEvent e) {
                dragFrom = select(e.getPoint(), e.isShiftDown() || e.isControlDown()) ? e.getPoint() : null;
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                mouseMoved(e);
                if (dragFrom == null)
                    return;
                double scale = getScale(control);
                for (Node node : selectedNodes)
                    node.move((e.getX() - dragFrom.x) / scale, (e.getY() - dragFrom.y) / scale);
                dragFrom = e.getPoint();
                paintOverAll();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                mouse = toScreen().inverse().transform(e.getX(), e.getY(), 0);
                mouseInWindow = true;
                firePositionChanged();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                mouseInWindow = false;
                firePositionChanged();
            }
        };
        canvas.addMouseListener(mouseHandler);
        canvas.addMouseMotionListener(mouseHandler);
        canvas.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                paintOverAll();
            }
        });
        paintOverAll();
    }

    public void addPositionListener(LayoutPositionListener listener) {
        positionListeners.add(listener);
    }

    /** Returns the world size of a move by (dx, dy) pixels. */
    public DDimension fromFractionalSize(int dx, int dy, ScrollControl control) {
        double scale = getScale(control);
        return new DDimension(dx / scale, dy / scale);
    }

    /** Returns the node's box in the canvas. */
    public Rectangle2D.Double getScreenRect(Node node, ScrollControl control) {
        Matrix44 m = toScreen();
        DPoint3 p = m.transform(node.getX(), node.getY(), node.getZ());
        double w = node.getWidth() * m.scaleX;
        double h = node.getHeight() * m.scaleY;
        return new Rectangle2D.Double(p.x() - w / 2, p.y() - h / 2, w, h);
    }

    /** Returns a small square around the bend of the edge in the canvas. */
    public Rectangle2D.Double getScreenRect(Edge edge, int bend, ScrollControl control) {
        DPoint3 b = edge.getBend(bend);
        DPoint3 p = toScreen().transform(b.x(), b.y(), b.z());
        return new Rectangle2D.Double(p.x() - HIT_DISTANCE, p.y() - HIT_DISTANCE, 2 * HIT_DISTANCE, 2 * HIT_DISTANCE);
    }

    /** Tells the scroll control the new sizes, repaints the canvas and tells the listeners. */
    public void paintOverAll() {
        if (canvas == null)
            return;
        Rectangle2D.Double bounds = worldBounds();
        scrollControl.setSize(bounds.width * globalScale + 2 * MARGIN, bounds.height * globalScale + 2 * MARGIN,
                canvas.getWidth(), canvas.getHeight());
        canvas.repaint();
        firePositionChanged();
    }

    @Override
    public void setAdjusting(boolean adjusting) {
        mode = adjusting ? DrawingMode.OUTLINE : DrawingMode.NORMAL;
        if (canvas != null)
            canvas.repaint();
    }

    /** Paints the graph into the canvas at the scroll position. */
    public void paint(Graphics2D g) {
        paint(g, toScreen(), mode, true);
    }

    /** Paints the edges, then the nodes, mapped by the matrix; the selection too when asked. */
    void paint(Graphics2D g, Matrix44 m, DrawingMode drawingMode, boolean withSelection) {
        Color color = Node.getDefaultColor();
        for (Iterator<Edge> edges = graph.getEdges(); edges.hasNext(); )
            edges.next().draw(g, m, color);
        for (Node node : graph.getNodes())
            if (node.isVisible())
                node.draw(g, m, drawingMode);
        if (!withSelection)
            return;
        g.setColor(UIManager.getColor("List.selectionBackground"));
        for (Node node : selectedNodes)
            g.draw(getScreenRect(node, scrollControl));
        if (getSelectedEdge() != null && selectedBend >= 0)
            g.draw(getScreenRect(getSelectedEdge(), selectedBend, scrollControl));
    }

    /** Returns the box around the nodes and the bends in world coordinates. */
    Rectangle2D.Double worldBounds() {
        Rectangle2D.Double bounds = null;
        for (Node node : graph.getNodes()) {
            Rectangle2D.Double box = new Rectangle2D.Double(node.getX() - node.getWidth() / 2,
                    node.getY() - node.getHeight() / 2, node.getWidth(), node.getHeight());
            bounds = bounds == null ? box : (Rectangle2D.Double) bounds.createUnion(box);
        }
        for (Iterator<Edge> edges = graph.getEdges(); edges.hasNext(); ) {
            Edge edge = edges.next();
            for (int i = 0; i < edge.getNumBends(); i++)
                bounds.add(edge.getBend(i).x(), edge.getBend(i).y());
        }
        return bounds == null ? new Rectangle2D.Double() : bounds;
    }

    /** Returns the matrix from world to canvas coordinates; a graph smaller than the canvas is centred. */
    private Matrix44 toScreen() {
        Rectangle2D.Double bounds = worldBounds();
        double contentWidth = bounds.width * globalScale + 2 * MARGIN;
        double contentHeight = bounds.height * globalScale + 2 * MARGIN;
        double x = visibleOffset(offsetX, contentWidth, canvas.getWidth());
        double y = visibleOffset(offsetY, contentHeight, canvas.getHeight());
        return new Matrix44(globalScale, globalScale, globalScale,
                MARGIN - bounds.x * globalScale - x, MARGIN - bounds.y * globalScale - y, 0);
    }

    private static double visibleOffset(double offset, double content, double viewport) {
        if (content <= viewport)
            return -(viewport - content) / 2;
        return Math.max(0, Math.min(offset, content - viewport));
    }

    /**
     * Selects what lies at the point of the canvas: a node (added to the selection or taken out of it when
     * {@code add}), else an edge and the bend there; a click on nothing clears the selection.
     *
     * @return whether a selected node lies at the point, so that a drag moves the selection
     */
    private boolean select(Point p, boolean add) {
        DPoint3 world = toScreen().inverse().transform(p.x, p.y, 0);
        List<Node> nodes = graph.getNodes();
        for (int i = nodes.size() - 1; i >= 0; i--) {
            Node node = nodes.get(i);
            if (node.isVisible() && node.intersects(world, world)) {
                if (!add && !isSelected(node))
                    selectedNodes.clear();
                setNodeSelected(node, !add || !isSelected(node));
                return isSelected(node);
            }
        }
        selectedNodes.clear();
        selectedObject = null;
        selectedBend = -1;
        Matrix44 m = toScreen();
        for (Iterator<Edge> edges = graph.getEdges(); edges.hasNext() && selectedObject == null; ) {
            Edge edge = edges.next();
            DPoint3 from = m.transform(edge.getTail().getX(), edge.getTail().getY(), 0);
            for (int bend = 0; bend <= edge.getNumBends(); bend++) {
                DPoint3 to = bend < edge.getNumBends() ? m.transform(edge.getBend(bend).x(), edge.getBend(bend).y(), 0)
                        : m.transform(edge.getHead().getX(), edge.getHead().getY(), 0);
                if (bend < edge.getNumBends() && p.distance(to.x(), to.y()) <= HIT_DISTANCE)
                    selectedBend = bend;
                if (selectedBend >= 0 || Line2D.ptSegDist(from.x(), from.y(), to.x(), to.y(), p.x, p.y) <= HIT_DISTANCE) {
                    selectedObject = edge;
                    break;
                }
                from = to;
            }
        }
        paintOverAll();
        return false;
    }

    private void firePositionChanged() {
        LayoutPositionEvent event = new LayoutPositionEvent(mouseInWindow, mouse, getSelectedNode(), getSelectedEdge());
        for (LayoutPositionListener listener : positionListeners)
            listener.positionChanged(event);
    }
}

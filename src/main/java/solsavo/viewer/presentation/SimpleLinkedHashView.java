package solsavo.viewer.presentation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import unnamed.ErrorMessages;

/**
 * A presentation view that draws its value as a hash table: a column of buckets, each with the chain of
 * its nodes to its right, each node showing the texts of its values; the arrow keys select a node, whose
 * first value the sub-viewer shows.
 */
public abstract class SimpleLinkedHashView extends PresentationView<PresentationView.Settings> {
    /** The most nodes read before the view asks whether to show more. */
    static final int SIZE_LIMIT = 1000;

    private final int valueParts;
    private final boolean linked;
    private final List<String> wrappers;
    private Value value;
    private DebugContext context;
    /** Per bucket, its nodes; per node, its first value and its texts. */
    private final List<List<Value>> nodeValues = new ArrayList<>();
    private final List<List<String>> nodeTexts = new ArrayList<>();
    private int buckets;
    private int nodes;
    private int sizeLimit = SIZE_LIMIT;
    private int selectedBucket = -1;
    private int selectedNode;

    /**
     * @param valueParts the number of values a node shows
     * @param linked     whether a bucket holds a chain of nodes, rather than one
     * @param wrappers   the names of the node types that only wrap a node, or null
     */
    protected SimpleLinkedHashView(ViewerCreateData data, int valueParts, boolean linked, List<String> wrappers) {
        super(data, VERTICAL, 1, false, false);
        this.valueParts = valueParts;
        this.linked = linked;
        this.wrappers = wrappers;
        value = data.getValue();
        context = data.getDebugContext();
    }

    public abstract List<String> getDisplayFields();

    /** The bucket at the index. */
    public abstract Value getElement(Value value, int index, DebugContext context) throws ViewerException;

    /** The number of buckets. */
    public abstract int getElementCount(Value value, DebugContext context) throws ViewerException;

    /** The first node of the bucket's chain. */
    public abstract Value getFirstNode(Value value, Value bucket, DebugContext context) throws ViewerException;

    public abstract void getInfo(ViewerInfo info);

    /** The node after the node in its chain. */
    public abstract Value getNextNode(Value value, Value node, DebugContext context) throws ViewerException;

    /** The field of the value that holds the buckets. */
    public abstract String getNodeArrayField();

    /** The name of the nodes' type. */
    public abstract String getNodeType() throws ViewerException;

    /** The node's value of the part. */
    public abstract Value getNodeValue(Value value, Value node, int partIndex, DebugContext context)
            throws ViewerException;

    /** The text of the node's value of the part: the value as text. */
    public String getNodeValueText(Value value, Value node, Value part, int partIndex, DebugContext context)
            throws ViewerException {
        return part.toString(context);
    }

    @Override
    public void build(ViewerInitData data, Element initElt) {
        super.build(data, initElt);
        load();
        updateGui();
    }

    @Override
    public void refresh(Value value, DebugContext context, ViewerUpdateData update) {
        this.value = value;
        this.context = context;
        load();
        updateGui();
    }

    /** Reads the buckets and their chains, at most as many nodes as the size limit. */
    private void load() {
        nodeValues.clear();
        nodeTexts.clear();
        nodes = 0;
        buckets = 0;
        setError(null);
        sizeLimitExceeded(null);
        if (value == null || context == null) {
            selectedBucket = -1;
            return;
        }
        try {
            buckets = getElementCount(value, context);
            for (int i = 0; i < buckets; i++) {
                List<Value> chainValues = new ArrayList<>();
                List<String> chainTexts = new ArrayList<>();
                Value node = getFirstNode(value, getElement(value, i, context), context);
                while (!node.isNull(context)) {
                    if (nodes == sizeLimit) {
                        sizeLimitExceeded("The table has more than " + sizeLimit + " entries.");
                        break;
                    }
                    if (wrappers == null || !wrappers.contains(node.getType(context).getName(context))) {
                        StringBuilder text = new StringBuilder();
                        for (int part = 0; part < valueParts; part++) {
                            Value partValue = getNodeValue(value, node, part, context);
                            if (part == 0) {
                                chainValues.add(partValue);
                            } else {
                                text.append(" : ");
                            }
                            text.append(getNodeValueText(value, node, partValue, part, context));
                        }
                        chainTexts.add(text.toString());
                        nodes++;
                    }
                    if (!linked) {
                        break;
                    }
                    node = getNextNode(value, node, context);
                }
                nodeValues.add(chainValues);
                nodeTexts.add(chainTexts);
            }
        } catch (ViewerException e) {
            setError(ErrorMessages.getMessage(e));
        }
        selectedBucket = Math.min(selectedBucket, nodeValues.size() - 1);
        if (selectedBucket >= 0 && nodeValues.get(selectedBucket).isEmpty()) {
            selectedBucket = -1;
        }
        selectedNode = selectedBucket < 0 ? 0 : Math.min(selectedNode, nodeValues.get(selectedBucket).size() - 1);
    }

    @Override
    public void updateGui() {
        super.updateGui();
        setSizeLabelText(nodes + " / " + buckets);
        refreshView();
    }

    @Override
    public void changeSizeLimit() {
        int limit = getNewSizeLimit("Most entries shown:", 100 * SIZE_LIMIT, 1);
        if (limit > 0) {
            sizeLimit = limit;
            load();
        }
        updateGui();
    }

    @Override
    public void configure() {
        refreshView();
    }

    @Override
    protected Settings createGlobalSettings() {
        return new Settings();
    }

    @Override
    protected Settings getSettingsCopy(Settings settings) {
        return settings.getCopy();
    }

    @Override
    public JPanel createGui() {
        return createMainPanel(false, true);
    }

    @Override
    public List<? extends String> getNavInfo() {
        List<String> info = new ArrayList<>();
        info.add(nodes + " entries in " + buckets + " buckets");
        if (selectedBucket >= 0) {
            info.add("[" + selectedBucket + "] " + nodeTexts.get(selectedBucket).get(selectedNode));
        }
        return info;
    }

    @Override
    public void keyMove(int keyCode, boolean isEnter, boolean shifted) {
        int bucket = selectedBucket;
        int node = selectedNode;
        switch (keyCode) {
            case KeyEvent.VK_UP -> { bucket = nearestBucket(bucket - 1, -1); node = 0; }
            case KeyEvent.VK_DOWN -> { bucket = nearestBucket(bucket + 1, 1); node = 0; }
            case KeyEvent.VK_LEFT -> node--;
            case KeyEvent.VK_RIGHT -> node++;
            default -> { }
        }
        if (bucket < 0 || bucket >= nodeValues.size() || node < 0 || node >= nodeValues.get(bucket).size()) {
            return;
        }
        selectedBucket = bucket;
        selectedNode = node;
        Value nodeValue = nodeValues.get(bucket).get(node);
        setSelectionViewValue(0, nodeValue, context, "[" + bucket + "]", null, nodeValue.isNull(context));
        refreshView();
    }

    /** The nearest bucket from the index on, in the direction, that has nodes; -1 when there is none. */
    private int nearestBucket(int index, int step) {
        for (int i = index; i >= 0 && i < nodeValues.size(); i += step) {
            if (!nodeValues.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    private FontMetrics metrics(Component c) {
        return c.getFontMetrics(scaleFont(c.getFont()));
    }

    private int cellWidth(FontMetrics fm) {
        return Math.max(fm.charWidth('0') * getElementChars() / 4, fm.getHeight());
    }

    @Override
    public Dimension getMainSize() {
        Component c = getMainPanel();
        if (c == null) {
            return new Dimension();
        }
        FontMetrics fm = metrics(c);
        int longest = 0;
        for (List<String> chain : nodeTexts) {
            longest = Math.max(longest, chain.size());
        }
        int row = 2 * fm.getHeight();
        return new Dimension(4 * fm.getHeight() + longest * (cellWidth(fm) + fm.getHeight()) + 8,
                Math.max(1, nodeTexts.size()) * row + 8);
    }

    @Override
    public void paintMainView(Graphics2D g, Component c) {
        FontMetrics fm = metrics(c);
        g.setFont(scaleFont(c.getFont()));
        g.setColor(c.getForeground());
        int row = 2 * fm.getHeight();
        int width = cellWidth(fm);
        int gap = fm.getHeight();
        for (int b = 0; b < nodeTexts.size(); b++) {
            int y = 4 + b * row;
            int baseline = y + row / 2 + fm.getAscent() / 2;
            g.drawRect(4, y, 3 * gap, row - 1);
            g.drawString(String.valueOf(b), 4 + (3 * gap - fm.stringWidth(String.valueOf(b))) / 2, baseline);
            int x = 4 + 3 * gap;
            for (int n = 0; n < nodeTexts.get(b).size(); n++) {
                g.drawLine(x, y + row / 2, x + gap, y + row / 2);
                x += gap;
                SimplePresentationArrayView.paintCell(g, fm, nodeTexts.get(b).get(n), x, y, new Dimension(width, row),
                        showRound(), b == selectedBucket && n == selectedNode);
                x += width;
            }
        }
    }
}

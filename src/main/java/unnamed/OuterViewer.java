package unnamed;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Robot;
import java.util.ArrayList;
import java.util.List;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import solsavo.Colors;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * The viewer of a document window ({@link TextTab}): the values shown in it, one a line, with the options and the
 * style that the document keeps, which it writes to and reads from the document's XML. The arrows step through
 * the values; in automatic mode the newest value is selected as it comes.
 */
public class OuterViewer extends JPanel {
    private static final String ROOT = "viewer";
    private static final String ENTRY = "entry";

    /** The kind of document (language) whose scopes the viewer's expressions have ({@link ActionIds#scopeFactory}). */
    final int scopeSource;
    /** Runs the viewer's command, when set ({@link RunAction}). */
    Runner runner;
    /** The colours of the marks of a view's overflowing edges. */
    Color primaryEdgeColor = ColorFactory.getInstance().getColor(Colors.FG);
    Color secondaryEdgeColor = ColorFactory.getInstance().getColor(Colors.BG);
    /** The last message of the viewer, short and in full. */
    String shortMessage;
    String verboseMessage;
    /** How the tool tips look, where their frames lie, and the tips shown. */
    Color textColor = Color.BLACK;
    Border labelBorder = BorderFactory.createEmptyBorder(2, 4, 2, 4);
    final JLayeredPane windows = new JLayeredPane();
    final List<TooltipPopup> tooltips = new ArrayList<>();
    boolean tooltipsEnabled = true;
    final MouseHandler mouseHandler = new MouseHandler();
    private final List<ExpressionHost> hosts = new ArrayList<>();
    private final JPanel views = new JPanel();
    private final boolean subviewer;
    private final EditorCallbacks callbacks;
    private final DefaultListModel<String> entries = new DefaultListModel<>();
    private final JList<String> list = new JList<>(entries);
    private final float baseFontSize = list.getFont().getSize2D();
    private boolean primaryOption;
    private boolean secondaryOption;
    private boolean extraOption;
    private boolean autoMode;
    private String style = Font.MONOSPACED;
    /** The session whose values the viewer shows. */
    ViewerController controller;
    /** What the document window does with what is dropped, its messages and its changes; null for none. */
    DocumentHelper handler;
    private String className;

    public OuterViewer(ViewerController model, boolean readOnly, boolean scrollable, boolean subviewer,
            EditorCallbacks callbacks, int viewMode) {
        super(new BorderLayout());
        this.controller = model;
        this.scopeSource = viewMode;
        this.subviewer = subviewer;
        this.callbacks = callbacks;
        list.setEnabled(!readOnly);
        add(scrollable ? new JScrollPane(list) : list);
        views.setLayout(new BoxLayout(views, BoxLayout.Y_AXIS));
        add(views, BorderLayout.NORTH);
        setStyle(style);
    }

    /** The document's root element: the view's kind, options and style, and a child for each value. */
    public Element createElement(Document doc) {
        Element root = doc.createElement(ROOT);
        root.setAttribute("type", String.valueOf(scopeSource));
        XmlUtil.appendBooleanElement(doc, root, "primary", primaryOption);
        XmlUtil.appendBooleanElement(doc, root, "secondary", secondaryOption);
        XmlUtil.appendBooleanElement(doc, root, "extra", extraOption);
        XmlUtil.appendStringElement(doc, root, "style", style);
        for (int i = 0; i < entries.size(); i++) {
            XmlUtil.appendStringElement(doc, root, ENTRY, entries.get(i));
        }
        return root;
    }

    /** Reads what {@link #createElement} wrote, drawing the text at {@code percent} of its size. */
    public void applyNode(Node doc, int percent) throws XmlParseException {
        Element root = XmlUtil.getRootElement((Document) doc, ROOT);
        primaryOption = XmlUtil.getBoolean(root, "primary", false, false);
        secondaryOption = XmlUtil.getBoolean(root, "secondary", false, false);
        extraOption = XmlUtil.getBoolean(root, "extra", false, false);
        setStyle(XmlUtil.getString(root, "style", false, style));
        list.setFont(list.getFont().deriveFont(baseFontSize * percent / 100));
        entries.clear();
        for (Element entry : XmlUtil.getChildElements(root, ENTRY)) {
            entries.addElement(entry.getTextContent());
        }
    }

    /** Shows a value (its label, name and value, also as the window's message) and takes its type as the class shown. */
    public void showValue(ViewerController selection, ViewNode2 node, Value value, Type type, String name,
            String label, Scope scope, Object origin, Point location, Document document) {
        this.controller = selection;
        className = type == null ? null : type.toString();
        String text = (label != null ? label + " " : "") + (name != null ? name : node != null ? node.getLabel() : "")
                + (value != null ? " = " + value.getValueString() : "");
        entries.addElement(text);
        if (autoMode) {
            list.setSelectedIndex(entries.size() - 1);
        }
        callbacks.onMessage(text);
        if (handler != null) {
            handler.markModified();
        }
    }

    /** The options of the viewer as flags: primary 1, secondary 2, extra 4. */
    public int getFlags() {
        return (primaryOption ? 1 : 0) | (secondaryOption ? 2 : 0) | (extraOption ? 4 : 0);
    }

    /**
     * Views the expression in the scope: it is evaluated in the session's context, and its value shows in the
     * view that the view definitions give its type, else as a line of text.
     */
    public void search(ViewerController session, ViewNode2 node, Value value, Type type, String expression,
            String label, Scope scope, Object origin, int flags, Document settings) {
        ExpressionHost host = new ExpressionHost(this, session, expression, scope);
        hosts.add(host);
        host.refreshView();
    }

    /** Evaluates every expression viewed anew. */
    public void refreshViews() {
        hosts.forEach(ExpressionHost::refreshView);
    }

    /** Shows a view of an expression. */
    void addView(ViewEntry entry) {
        views.add(entry.view);
        refreshLayout();
    }

    /** Shows a message, short and in full, as the last line. */
    void showMessage(String shortText, String verboseText) {
        shortMessage = shortText;
        verboseMessage = verboseText;
        entries.addElement(shortText);
    }

    /** The short name of what is viewed: the last part of its dotted name. */
    public static String describe(String subject) {
        return subject == null ? "" : subject.substring(subject.lastIndexOf('.') + 1);
    }

    public String getClassName() {
        return className;
    }

    public ViewerController getSelection() {
        return controller;
    }

    public void setSelection(ViewerController selection) {
        this.controller = selection;
    }

    public boolean isPrimaryOption() {
        return primaryOption;
    }

    public void setPrimaryOption(boolean on) {
        primaryOption = on;
    }

    public boolean isSecondaryOption() {
        return secondaryOption;
    }

    public void setSecondaryOption(boolean on) {
        secondaryOption = on;
    }

    public boolean isExtraOption() {
        return extraOption;
    }

    /** The same as {@link #isExtraOption}. */
    public boolean isChecked() {
        return isExtraOption();
    }

    /** The name of the font the values are drawn in. */
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
        list.setFont(new Font(style, Font.PLAIN, list.getFont().getSize()));
    }

    /** Shows every value at full length, or each on one line. */
    public void setExpanded(boolean expanded) {
        list.setVisibleRowCount(expanded ? Math.max(8, entries.size()) : 8);
        refreshLayout();
    }

    public void setAutoMode(boolean on) {
        autoMode = on;
    }

    public void moveNext() {
        list.setSelectedIndex(Math.min(entries.size() - 1, list.getSelectedIndex() + 1));
    }

    public void movePrevious() {
        list.setSelectedIndex(Math.max(0, list.getSelectedIndex() - 1));
    }

    public void resetView() {
        list.clearSelection();
        list.ensureIndexIsVisible(0);
    }

    public void clear() {
        entries.clear();
    }

    public void setEditable(boolean editable) {
        list.setEnabled(editable);
    }

    public void refreshLayout() {
        revalidate();
        repaint();
    }

    /** A command that the viewer runs. */
    public interface Runner {
        void execute();
    }

    /** Moves the mouse pointer. */
    static class MouseHandler {
        /** Moves the pointer to the point (on the screen) shifted by dx, dy. */
        void moveTo(Point point, int dx, int dy) {
            try {
                new Robot().mouseMove(point.x + dx, point.y + dy);
            } catch (AWTException | SecurityException e) {
                // the pointer stays where it is
            }
        }
    }

    /** Lets the values and the session go. */
    public void close() {
        entries.clear();
        hosts.clear();
        controller = null;
    }
}

package solsavo.viewer.presentation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JOptionPane;

import solsavo.Viewer;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

/**
 * The views of data structures that the user describes by expressions evaluated in the debuggee: the kinds
 * of structure (list, binary tree, array, hash table) with their expressions, and the view that each kind
 * is shown in.
 */
public abstract class GenericLinkedViewBase {
    /** The name under which the list and tree expressions see the value viewed. */
    static final String VALUE_NAME = "value";
    /** The name under which the list and tree expressions see the node at hand. */
    static final String NODE_NAME = "node";
    /** The most nodes a list or tree view walks. */
    static final int MAX_NODES = 100000;

    private static Consumer<Component> helpResponder;

    /** The data of the value viewed, or null for a view that only makes structure types. */
    protected final ViewerCreateData createData;

    protected GenericLinkedViewBase(ViewerCreateData createData) {
        this.createData = createData;
    }

    /** Whether the expression is missing or blank, so that its part of the structure is not asked for. */
    public static boolean isEmptyExpression(String expression) throws ViewerException {
        return expression == null || expression.trim().isEmpty();
    }

    /** Sets what shows the help of the structure views, at a component. */
    public static void setHelpResponder(Consumer<Component> responder) {
        helpResponder = responder;
    }

    /** Shows the help of the structure views; nothing when no help is installed. */
    public static void showHelp(Component c) {
        if (helpResponder != null) {
            helpResponder.accept(c);
        }
    }

    /**
     * Lets the user choose the fields that the nodes of a view show: the fields are offered with the likeliest
     * first (weighed by the name tests of {@link TestTables}), those above their test's threshold chosen.
     *
     * @return the names of the fields chosen, or null when the user cancelled
     */
    public static List<String> chooseFields(List<Field> fields, Component parent) {
        List<FieldWeight> weights = new ArrayList<>();
        for (Field field : fields) {
            weights.add(new FieldWeight(field, weigh(field.getName())));
        }
        weights.sort((a, b) -> Double.compare(b.weight, a.weight));
        List<SelectableItem> items = new ArrayList<>();
        for (FieldWeight w : weights) {
            items.add(new SelectableItem(w.field.getName(), w.weight >= TestTables.thresholds[0]));
        }
        CheckBoxListPanel panel = new CheckBoxListPanel();
        panel.setItems(items);
        if (JOptionPane.showConfirmDialog(parent, panel, "Fields", JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION) {
            return null;
        }
        return panel.selectedExcept(null);
    }

    /** The weight of a field by its name: the ratio of the first name test that it passes. */
    static double weigh(String name) {
        for (TestAndIndex test : TestTables.nameTests) {
            boolean passes = test.test == null || (test.type == TestType.EQ ? name.equals(test.test)
                    : name.toLowerCase().contains(test.test.toLowerCase()));
            if (passes) {
                return TestTables.ratios[test.index];
            }
        }
        return TestTables.ratios[0];
    }

    /** A view of the value of the create data as the structure type describes it. */
    public Viewer createView(StructureType type, String typeName, List<String> displayFields) {
        return type.createView(createData, typeName, displayFields);
    }

    /** A kind of data structure, with the expressions that find its parts. */
    public abstract static class StructureType {
        /** The names of the node types that only wrap the nodes of the structure, or null. */
        public final List<String> wrappers;

        protected StructureType(List<String> wrappers) {
            this.wrappers = wrappers;
        }

        /** A view of the value of the create data as this structure. */
        abstract Viewer createView(ViewerCreateData data, String typeName, List<String> displayFields);
    }

    /** An array: its size, each element, whether an element is in use, and an element's text. */
    public static class ArrayStructureType extends StructureType {
        public final String sizeExpression;
        public final String elementExpression;
        public final String elementUsedExpression;
        public final String elementTextExpression;

        public ArrayStructureType(String sizeExpression, String elementExpression, String elementUsedExpression,
                String elementTextExpression, List<String> wrappers) {
            super(wrappers);
            this.sizeExpression = sizeExpression;
            this.elementExpression = elementExpression;
            this.elementUsedExpression = elementUsedExpression;
            this.elementTextExpression = elementTextExpression;
        }

        @Override
        Viewer createView(ViewerCreateData data, String typeName, List<String> displayFields) {
            return new ExpressionArrayView(data, this, typeName, displayFields);
        }
    }

    /**
     * A hash table: the number of buckets, each bucket, the first node of a bucket's chain, the next node
     * of a node, a node's values and their texts, and the field of a node that holds the bucket array.
     */
    public static class HashTableStructureType extends StructureType {
        public final String sizeExpression;
        public final String elementExpression;
        public final String firstExpression;
        public final String nextExpression;
        public final String[] valueExpression;
        public final String nodeArrayField;
        public final String[] textExpression;

        public HashTableStructureType(String sizeExpression, String elementExpression, String firstExpression,
                String nextExpression, String valueExpression, String nodeArrayField, String textExpression,
                List<String> wrappers) {
            super(wrappers);
            this.sizeExpression = sizeExpression;
            this.elementExpression = elementExpression;
            this.firstExpression = firstExpression;
            this.nextExpression = nextExpression;
            this.valueExpression = new String[] {valueExpression};
            this.nodeArrayField = nodeArrayField;
            this.textExpression = new String[] {textExpression};
        }

        @Override
        Viewer createView(ViewerCreateData data, String typeName, List<String> displayFields) {
            return new HashTableView(data, this, typeName, typeName, displayFields);
        }
    }

    /**
     * A linked list: its first node, the next and previous node of a node, a node's value and text, its size,
     * the type of its nodes, whether it is doubly linked or circular, and how many header nodes it has.
     */
    public class ListStructureType extends StructureType {
        public final String firstExpression;
        public final String nextExpression;
        public final String valueExpression;
        public final String previousExpression;
        public final String textExpression;
        public final String sizeExpression;
        public final String nodeType;
        public final boolean doublyLinked;
        public final boolean circular;
        public final int headerNodes;

        public ListStructureType(String firstExpression, String nextExpression, String valueExpression,
                String previousExpression, String textExpression, String sizeExpression, String nodeType,
                boolean doublyLinked, boolean circular, int headerNodes, List<String> wrappers) {
            super(wrappers);
            this.firstExpression = firstExpression;
            this.nextExpression = nextExpression;
            this.valueExpression = valueExpression;
            this.previousExpression = previousExpression;
            this.textExpression = textExpression;
            this.sizeExpression = sizeExpression;
            this.nodeType = nodeType;
            this.doublyLinked = doublyLinked;
            this.circular = circular;
            this.headerNodes = headerNodes;
        }

        @Override
        Viewer createView(ViewerCreateData data, String typeName, List<String> displayFields) {
            return new LinkedNodesView(data, typeName, displayFields, valueExpression, textExpression) {
                @Override
                void collect(Value ref, DebugContext context, List<Value> out) throws ViewerException {
                    Value node = eval(firstExpression, ref, null, context);
                    Value start = node;
                    for (int i = 0; !node.isNull(context) && out.size() < MAX_NODES; i++) {
                        if (i >= headerNodes) {
                            out.add(node);
                        }
                        node = eval(nextExpression, ref, node, context);
                        if (circular && (node.isSame(start) || out.size() > 0 && node.isSame(out.get(0)))) {
                            break;
                        }
                    }
                }
            };
        }
    }

    /**
     * A binary tree: its root, the left and right child of a node, a node's value, key, parent and colour, its
     * text, the tree's size, the type of its nodes and the node that stands for none.
     */
    public static class BinaryTreeStructureType extends StructureType {
        public final String rootExpression;
        public final String leftExpression;
        public final String rightExpression;
        public final String valueExpression;
        public final String keyExpression;
        public final String parentExpression;
        public final String colorExpression;
        public final String textExpression;
        public final String sizeExpression;
        public final String nodeType;
        public final String nilExpression;

        public BinaryTreeStructureType(String rootExpression, String leftExpression, String rightExpression,
                String valueExpression, String keyExpression, String parentExpression, String colorExpression,
                String textExpression, String sizeExpression, String nodeType, String nilExpression,
                List<String> wrappers) {
            super(wrappers);
            this.rootExpression = rootExpression;
            this.leftExpression = leftExpression;
            this.rightExpression = rightExpression;
            this.valueExpression = valueExpression;
            this.keyExpression = keyExpression;
            this.parentExpression = parentExpression;
            this.colorExpression = colorExpression;
            this.textExpression = textExpression;
            this.sizeExpression = sizeExpression;
            this.nodeType = nodeType;
            this.nilExpression = nilExpression;
        }

        @Override
        Viewer createView(ViewerCreateData data, String typeName, List<String> displayFields) {
            return new LinkedNodesView(data, typeName, displayFields, valueExpression, textExpression) {
                @Override
                void collect(Value ref, DebugContext context, List<Value> out) throws ViewerException {
                    inOrder(eval(rootExpression, ref, null, context), ref, context, out);
                }

                private void inOrder(Value node, Value ref, DebugContext context, List<Value> out)
                        throws ViewerException {
                    if (node.isNull(context) || out.size() >= MAX_NODES
                            || !isEmptyExpression(nilExpression) && node.isSame(eval(nilExpression, ref, null, context))) {
                        return;
                    }
                    inOrder(eval(leftExpression, ref, node, context), ref, context, out);
                    out.add(node);
                    inOrder(eval(rightExpression, ref, node, context), ref, context, out);
                }
            };
        }
    }

    /**
     * The view of a list or a tree: its nodes in order, each shown by its value's text, as the elements of an
     * array.
     */
    abstract static class LinkedNodesView extends SimplePresentationArrayView {
        private final String typeName;
        private final List<String> displayFields;
        private final String valueExpression;
        private final String textExpression;
        private List<Value> nodes;

        LinkedNodesView(ViewerCreateData data, String typeName, List<String> displayFields, String valueExpression,
                String textExpression) {
            super(data, false);
            this.typeName = typeName;
            this.displayFields = displayFields;
            this.valueExpression = valueExpression;
            this.textExpression = textExpression;
        }

        /** Adds the structure's nodes, in order, to the list. */
        abstract void collect(Value ref, DebugContext context, List<Value> out) throws ViewerException;

        /** Evaluates the expression with the value viewed and the node (if any) named. */
        static Value eval(String expression, Value ref, Value node, DebugContext context) throws ViewerException {
            NameToValue[] names = node == null ? new NameToValue[] {new NameToValue(VALUE_NAME, ref)}
                    : new NameToValue[] {new NameToValue(VALUE_NAME, ref), new NameToValue(NODE_NAME, node)};
            return context.evaluate(expression, null, names, null, null, true, 10000).value();
        }

        @Override
        public int getSize(Value ref, DebugContext context) throws ViewerException {
            nodes = new ArrayList<>();
            collect(ref, context, nodes);
            return nodes.size();
        }

        @Override
        public Value getValue(Value ref, int index, DebugContext context) throws ViewerException {
            Value node = nodes.get(index);
            return isEmptyExpression(valueExpression) ? node : eval(valueExpression, ref, node, context);
        }

        @Override
        public String getElementText(Value ref, Value val, int index, DebugContext context) throws ViewerException {
            return isEmptyExpression(textExpression) ? super.getElementText(ref, val, index, context)
                    : eval(textExpression, ref, nodes.get(index), context).toString(context);
        }

        @Override
        public boolean elementUsed(Value ref, Value val, int index, DebugContext context) {
            return true;
        }

        @Override
        public List<String> getDisplayFields() {
            return displayFields;
        }

        @Override
        public void getInfo(ViewerInfo info) {
            info.add(typeName);
        }

        @Override
        public PresentationView.Settings getPerClassSettings() {
            return PER_CLASS.computeIfAbsent(typeName, k -> createGlobalSettings());
        }

        private static final java.util.Map<String, PresentationView.Settings> PER_CLASS = new java.util.HashMap<>();
    }
}

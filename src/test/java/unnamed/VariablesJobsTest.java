/*
 * Checks the variables tree in two parts. Four tests expect LinkageErrors naming ValueTree,
 * VariableMenuFactory, EditDialogs and TreeInputRow when the tree, its context menu, its value
 * dialog and the field browser are built. They reuse ToolsMenuDialogsTest.mentions for the check.
 * The last test builds a small SwingTreeNode tree in a JTree and reconciles it against a changed
 * copy through syncChildren and a TreeNodeUpdater.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the debugger's variables tree. {@link ValueTree} (the tree and its value pop-up),
 * {@link VariableMenuFactory}, {@link EditDialogs} and {@link TreeInputRow} have blank string tables, so each
 * job stops when its class loads; the node trees that the variables tree keeps in step with the debuggee run.
 */
class VariablesJobsTest {

    @Test
    void variablesTreeReachesValueTree() {
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> new ValueTree(false, true, true, "variables")));
        assertTrue(stop.getCause() instanceof LinkageError, "the tree's class fails to load");
        assertTrue(ToolsMenuDialogsTest.mentions(stop.getCause(), "unnamed.ValueTree"));
    }

    @Test
    void contextMenuReachesVariableMenuFactory() {
        Throwable stop = assertThrows(LinkageError.class,
                () -> VariableMenuFactory.createMenu(null, null, null, null, false, null, null));
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "unnamed.VariableMenuFactory"));
    }

    @Test
    void changeValueReachesEditDialogs() {
        Throwable stop = assertThrows(LinkageError.class,
                () -> EditDialogs.showSelectionDialog(null, null, null, "count", "point.count", "int"));
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "unnamed.EditDialogs"));
    }

    @Test
    void fieldBrowserRowsReachTreeInputRow() {
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(FieldListPanel::new));
        assertTrue(ToolsMenuDialogsTest.mentions(stop.getCause(), "unnamed.TreeInputRow"));
    }

    /** A refresh brings new children into an expanded node and shows them expanded, as they were. */
    @Test
    void refreshInsertsAndRemovesChildrenOfExpandedNodes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Root "this" is expanded with two collapsed children, "a" and "b"; expanding its path
            // lets the test see whether expansion survives the sync.
            SwingTreeNode<String> root = node(null, "this", true);
            SwingTreeNode<String> a = node(root, "a", false);
            node(root, "b", false);
            DefaultTreeModel model = new DefaultTreeModel(root);
            JTree tree = new JTree(model);
            tree.expandPath(new TreePath(root));

            // The copy is the new state: "b" at index 1 is removed, and a new child "c" with its
            // own child "c.x" is added, as a refresh would find them.
            TreeNodeBase<String> fresh = root.copy();
            fresh.removeChildAt(1);
            TreeNodeBase<String> c = fresh.createChild("c", true, true);
            fresh.addChild(c);
            c.addChild(c.createChild("c.x", true, false));
            // Sets "a" to the same value, so "a" counts as a node that stays in place.
            a.setUserObject("a");

            // Reconciles the root's children with the copy, reporting inserts and removals through
            // the updater to both the model and the tree.
            root.syncChildren(fresh, new TreeNodeUpdater<>(model, tree, null, null));

            assertEquals(2, model.getChildCount(root));
            assertEquals("a", model.getChild(root, 0).toString());
            Object shown = model.getChild(root, 1);
            assertEquals("c", shown.toString());
            assertEquals("c.x", model.getChild(shown, 0).toString());
            // The path is built from the model's node, which shows that the inserted "c" is
            // expanded in the JTree and not just flagged.
            assertTrue(tree.isExpanded(new TreePath(new Object[] {root, shown})), "c was expanded");
        });
    }

    /**
     * Creates a node and attaches it under the parent when there is one; a null parent makes a
     * root.
     */
    private static SwingTreeNode<String> node(SwingTreeNode<String> parent, String name, boolean expanded) {
        SwingTreeNode<String> node = new SwingTreeNode<>(name, parent, true, expanded);
        if (parent != null) {
            parent.addChild(node);
        }
        return node;
    }
}

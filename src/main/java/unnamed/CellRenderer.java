package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows an item of the debugger's threads tree as its text; an expired item (a thread that ended) is
 * shown greyed.
 */
class CellRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        Object item = value instanceof TreeNodeBase<?> node ? node.getUserObject() : value;
        super.getTreeCellRendererComponent(tree, String.valueOf(item), selected, expanded, leaf, row, hasFocus);
        if (item instanceof ExpirableItem expirable && expirable.isExpired() && !selected) {
            setForeground(UIManager.getColor("Label.disabledForeground"));
        }
        return this;
    }
}

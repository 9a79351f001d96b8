package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a node of the variables tree: its text, a square in the colour of its role, and the text in red
 * when the value changed since the last stop, in grey when it cannot be reached.
 */
class DefaultRenderer extends DefaultTreeCellRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object node = value instanceof TreeNodeBase<?> tn ? tn.getUserObject() : null;
        if (node instanceof ViewNode2 vn) {
            EnumSet<ViewFlag> options = vn.getOptions();
            if (options.contains(ViewFlag.CHANGED) || options.contains(ViewFlag.IS_ERROR)) {
                setForeground(Color.RED);
            } else if (options.contains(ViewFlag.INACCESSIBLE)) {
                setForeground(Color.GRAY);
            }
            Color color = NodeColors.colorFor(vn.getKind());
            setIcon(color == null ? null : new RoleIcon(color, getFont().getSize()));
        }
        return this;
    }

    /** A square in the colour of the node's role. */
    private record RoleIcon(Color color, int size) implements Icon {
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x + 1, y + 1, size - 2, size - 2);
            g.setColor(Color.GRAY);
            g.drawRect(x + 1, y + 1, size - 3, size - 3);
        }

        @Override
        public int getIconWidth() {
            return size;
        }

        @Override
        public int getIconHeight() {
            return size;
        }
    }
}

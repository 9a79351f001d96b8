package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * The scroll pane of a member chooser's list; while the chooser grows or shrinks with its details,
 * the list keeps its height.
 */
class ListScrollPane extends JScrollPane {
    private final ChoiceDialog owner;

    ListScrollPane(ChoiceDialog owner, Component view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        if (owner.updatingLayout && isShowing()) return getSize();
        return super.getPreferredSize();
    }
}

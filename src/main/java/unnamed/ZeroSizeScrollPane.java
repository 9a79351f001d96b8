/*
 * A scroll pane that asks for no space while the owning ChoiceDialog's updatingLayout flag is set,
 * and otherwise asks for no width of its own.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

class ZeroSizeScrollPane extends JScrollPane {
    final ChoiceDialog outer;
    
    ZeroSizeScrollPane(ChoiceDialog outer1, Component viewportView) {
        super(viewportView);
        outer=outer1;
    }
    
    @Override
    public Dimension getMinimumSize() {
        if (outer.updatingLayout)
            return new Dimension(0, 0);
        return super.getMinimumSize();
    }
    
    @Override
    public Dimension getPreferredSize() {
        if (outer.updatingLayout)
            return new Dimension(0, 0);
        Dimension preferredSize=super.getPreferredSize();
        // Keeping the natural height but reporting zero width lets the surrounding layout alone
        // decide how wide the pane gets.
        preferredSize.width=0;
        return preferredSize;
    }
}

/*
 * A scroll pane whose viewport copies its view's background each time the look and feel is
 * reapplied, so space around a short view matches the view.
 */
package unnamed;

import java.awt.Component;

class PolicyViewportScrollPane extends ScrollPane {
    final EntryListDialog2 outer;
    
    PolicyViewportScrollPane(EntryListDialog2 outer1, Component component, int horizontal, int vertical) {
        super(component, horizontal, vertical);
        outer=outer1;
    }
    
    @Override
    public void updateUI() {
        super.updateUI();
        getViewport().setBackground(getViewport().getView().getBackground());
    }
}

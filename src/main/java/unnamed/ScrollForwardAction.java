package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
* Performs scrolling forward for a component.
*/
class ScrollForwardAction
extends AbstractAction {
    /** Component to scroll. */
    final JComponent component;
    /**
     * Constructor.
     * 
     * @param n Value to set.
     */
    ScrollForwardAction(final JComponent n){
        super();
        component = n;
    }
    @Override
    public void actionPerformed(final ActionEvent event){
        ComponentUtil.scroll(component, 1);
    }
}

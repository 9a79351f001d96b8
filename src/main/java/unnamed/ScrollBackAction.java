package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
* Performs scrolling backward for a component.
*/
class ScrollBackAction
extends AbstractAction {
    /** Component to scroll. */
    final JComponent component;
    /**
     * Constructor.
     * 
     * @param n Value to set.
     */
    ScrollBackAction(final JComponent n){
        super();
        component = n;
    }
    @Override
    public void actionPerformed(final ActionEvent event){
        ComponentUtil.scroll(component, -1);
    }
}

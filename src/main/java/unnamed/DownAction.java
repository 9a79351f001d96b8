package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** This class describes action that is performed on pressing 
 * the down arrow.
 */
class DownAction
extends AbstractAction {
    /** Outer class object. */
    final KeyNavigator owner;
    /**
     * Constructor.
     * 
     * @param outer Value to set.
     */
    DownAction(final KeyNavigator outer){
        super();
        owner = outer;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        owner.move(ChangeEvent2.DOWN);
    }
}

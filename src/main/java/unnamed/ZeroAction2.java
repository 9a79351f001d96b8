package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** This class describes action that is performed on pressing 
 * the zero key.
 */
class ZeroAction2
extends AbstractAction {
    /** Outer class object. */
    final Editor owner;
    /**
     * Constructor.
     * 
     * @param n Value to set.
     */
    ZeroAction2(final Editor n){
        super();
        owner = n;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        owner.move(ChangeEvent2.ZERO);
    }
}

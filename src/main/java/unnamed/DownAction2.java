package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** This class describes action that is performed on pressing 
 * the down arrow.
 */
class DownAction2
extends AbstractAction {
    /** Outer class object. */
    final Editor owner;
    /**
     * Constructor.
     * 
     * @param outer Value to set.
     */
    DownAction2(final Editor outer){
        super();
        owner = outer;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        owner.move(ChangeEvent2.DOWN);
    }
}

package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** This class describes action that is performed on pressing 
 * the up arrow and handles key repetition for Mac OSX.
 */
class UpRepeatAction2
extends AbstractAction {
    /** Outer class object. */
    final Editor owner;
    
    /**
     * Constructor.
     * 
     * @param outer Value to set.
     */
    UpRepeatAction2(final Editor outer){
        super();
        owner = outer;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        if (System.currentTimeMillis() - Editor.lastPressTime > 300L || !PlatformDetector.isMacOs()){
            owner.move(ChangeEvent2.UP);
        }
        Editor.lastPressTime = System.currentTimeMillis();
    }
}

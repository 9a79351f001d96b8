package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** This class describes action that is performed on pressing 
 * the up arrow and handles key repetition for Mac OSX.
 */
class UpRepeatAction
extends AbstractAction {
    /** Outer class object. */
    final KeyNavigator owner;
    
    /**
     * Constructor.
     * 
     * @param outer Value to set.
     */
    UpRepeatAction(final KeyNavigator outer){
        super();
        owner = outer;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        if (System.currentTimeMillis() - KeyNavigator.lastPressTime > 300L || !PlatformDetector.isMacOs()){
            owner.move(ChangeEvent2.UP);
        }
        KeyNavigator.lastPressTime = System.currentTimeMillis();
    }
}

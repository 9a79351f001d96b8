package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
* <code>WindowListener</code> implementation to be used with the main
* application window.
*/
class MainWindowListener
extends WindowAdapter {
    /** Reference to outer class object. */
    final AppContext owner;
    /**
     * Constructor.
     * 
     * @param p Outer object to set.
     */
    MainWindowListener(final AppContext p){
        super();
        owner = p;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowAdapter#windowActivated(java.awt.event.WindowEvent)
     */
    @Override
    public void windowActivated(final WindowEvent e){
        if (owner.reloadPending){
            SwingUtilities.invokeLater(()->CharsetDetector.update(false));
        }
        owner.focused = true;
        owner.setActive(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowAdapter#windowDeactivated(java.awt.event.WindowEvent)
     */
    @Override
    public void windowDeactivated(final WindowEvent e){
        owner.setActive(false);
        owner.focused = false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    @Override
    public void windowClosing(final WindowEvent e){
        Thread.yield();
        owner.shutdown();
    }
}

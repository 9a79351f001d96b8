package unnamed;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
* Runs a <code>VisibleRectListener</code> callback with the visible
* rectangle of the event source, if that source is a <code>JComponent</code>.
*/
class VisibleRectAction
extends AbstractAction {
    /** The associated listener. */
    final VisibleRectListener listener;
    /**
     * Constructor.
     * 
     * @param n Value to set.
     */
    VisibleRectAction(final VisibleRectListener n){
        super();
        listener = n;
    }
    @Override
    public void actionPerformed(final ActionEvent event){
        if (event.getSource() instanceof JComponent){
            final JComponent source = (JComponent)event.getSource();
            final Rectangle r = source.getVisibleRect();
            listener.onVisibleRectChanged(source, r.x, r.y, false);
        }
    }
}

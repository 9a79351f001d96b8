package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows the value pop-up of a component: when the mouse rests over a value, the controller that the value
 * came from shows it next to the mouse.
 */
public class ValueViewerBinder extends MouseAdapter {
    /** How long the mouse rests before the pop-up shows, in milliseconds. */
    static final int DELAY = 750;

    private final JComponent component;
    private final PointValueProvider provider;
    private final Timer timer;
    private Point location;

    public ValueViewerBinder(JComponent component, PointValueProvider provider) {
        this.component = component;
        this.provider = provider;
        timer = new Timer(DELAY, e -> showValue());
        timer.setRepeats(false);
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        location = e.getPoint();
        timer.restart();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        timer.stop();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        timer.stop();
    }

    /** Shows the value under the mouse, if any. */
    void showValue() {
        if (location == null || !component.isShowing()) {
            return;
        }
        ValueInfo info = provider.getValueAt(location);
        if (info != null && info.getSession() != null) {
            Point where = new Point(location);
            SwingUtilities.convertPointToScreen(where, component);
            info.getSession().showInfo(info, where);
        }
    }
}

/*
 * Disposes the HostDialog it was built with as soon as the window it listens to receives a close
 * request, and also holds the PanelHost passed with it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DisposeOnCloseAdapter extends WindowAdapter {
    final HostDialog outer;
    final PanelHost panelHost;
    
    DisposeOnCloseAdapter(HostDialog outer1, PanelHost panelHost1) {
        super();
        outer=outer1;
        panelHost=panelHost1;
    }
    
    @Override
    public void windowClosing(WindowEvent e) {
        outer.dispose();
    }
}

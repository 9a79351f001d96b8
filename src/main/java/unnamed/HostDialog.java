package unnamed;

import javax.swing.JDialog;

/**
 * A dialog that shows a panel ({@link PanelHost}); closing it disposes of it ({@link DisposeOnCloseAdapter}).
 */
class HostDialog extends JDialog {
}

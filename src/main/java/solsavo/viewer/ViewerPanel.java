/*
 * Panel that shows a viewer's main view by delegating painting, tool tips, hit testing, size and
 * transparency to its ViewerRoot. It registers with the shared ToolTipManager so the overridden
 * tool tip methods are consulted, and makes itself focusable with a FocusBorder. On addNotify and
 * look-and-feel changes it asks viewerRoot to refresh the view.
 */
package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import unnamed.ComponentUtil;

@SuppressWarnings("serial")
class ViewerPanel extends JPanel implements ViewerDefaultSize, ViewerTransparency
{
  final ViewerRoot viewerRoot;

  ViewerPanel(ViewerRoot viewerRoot, boolean paintUndrawnViewerBg) {
    this.viewerRoot = viewerRoot;

    ToolTipManager ttm = ToolTipManager.sharedInstance();
    ttm.registerComponent(this);

    Util.makeFocusable(this, viewerRoot.showUnfocused);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    if (viewerRoot.refreshViewOnAddNotify) viewerRoot.refreshView();
  }

  @Override
  public boolean contains(int x, int y) {
    // A point is inside only if it lies within the bounds and viewerRoot also accepts it, so
    // viewerRoot can narrow the hit area.
    boolean b = super.contains(x, y) && viewerRoot.contains(this, x, y);
    return b;
  }

  @Override
  public Dimension getMinimumSize() { return getPreferredSize(); }

  @Override
  public String getToolTipText(MouseEvent event) {
    return viewerRoot.getMainToolTipText(event);
  }

  @Override
  public String getToolTipText() {
    return viewerRoot.getMainToolTipText();
  }

  @Override
  public Dimension getViewerSize() { return viewerRoot.getMainSize(); }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);  // Paint background

    Graphics2D g2 = (Graphics2D)g;

    ComponentUtil.applyRenderingHints(g2, true);

    viewerRoot.paintMainView(g2, this);
  }

  @Override
  public void setViewerTransparent(boolean transparent) {
    viewerRoot.viewerTransparent = transparent;
  }

  @Override
  public void updateUI() {
    super.updateUI();

    // JPanel's constructor calls this before viewerRoot is set
    if (viewerRoot != null && viewerRoot.mainPanel != null) {
      viewerRoot.refreshView();

      if (viewerRoot.showUnfocused &&
          !viewerRoot.fixedBorderDisabled)
      {
        // Rebuilds the fixed border after the look-and-feel change.
        viewerRoot.mainPanel.setBorder(viewerRoot.createFixedBorder());
      }
    }
  }
}

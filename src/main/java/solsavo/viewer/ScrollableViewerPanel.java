/*
 * Viewer panel that answers an enclosing scroll pane's Scrollable queries. Each method first looks
 * for a single Scrollable child through getScrollableChild and forwards the call to it when found.
 * Otherwise most methods fall back to viewerRoot, while the viewport size falls back to the
 * panel's own preferred size.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Scrollable;

@SuppressWarnings("serial")
class ScrollableViewerPanel extends ViewerPanel implements Scrollable
{
  final ViewerRoot viewerRoot;

  ScrollableViewerPanel(ViewerRoot viewerRoot, boolean paintUndrawnViewerBg) {
    super(viewerRoot, paintUndrawnViewerBg);
    this.viewerRoot = viewerRoot;
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    Scrollable child = getScrollableChild();
    if (child != null) {
      Dimension size = child.getPreferredScrollableViewportSize();
      Insets im = getInsets();
      // The child's size excludes this panel's border, so the insets on each side are added; e.g.
      // a 200x100 child with 1-pixel insets gives 202x102.
      size.width += im.left + im.right;
      size.height += im.top + im.bottom;
      return size;
    } else return getPreferredSize();
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle r, int orientation,
                                         int direction)
  {
    Scrollable child = getScrollableChild();
    if (child != null) {
      return child.getScrollableBlockIncrement(r, orientation, direction);
    }

    return viewerRoot.getScrollableBlockIncrement(r, orientation, direction);
  }

  public Scrollable getScrollableChild() {
    // Returns null unless the panel holds exactly one component and it implements Scrollable; zero
    // or several children lead every caller to the fallback.
    if (getComponentCount() != 1) return null;

    Component c = getComponent(0);
    Scrollable scrollableChild = null;
    if (c instanceof Scrollable) scrollableChild = (Scrollable)c;
    return scrollableChild;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    Scrollable child = getScrollableChild();
    if (child != null)
      return child.getScrollableTracksViewportHeight();
    return viewerRoot.getScrollableTracksViewportHeight();
  }

  @Override
  public boolean getScrollableTracksViewportWidth() {
    Scrollable child = getScrollableChild();
    if (child != null)
      return child.getScrollableTracksViewportWidth();
    return viewerRoot.getScrollableTracksViewportWidth();
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle r, int orientation,
                                        int direction)
  {
    Scrollable child = getScrollableChild();
    if (child != null) {
      return child.getScrollableUnitIncrement(r, orientation, direction);
    }
    return viewerRoot.getScrollableUnitIncrement(r, orientation, direction);
  }
}

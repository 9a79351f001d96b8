/*
 * A value tree that ignores ordinary scrollRectToVisible requests and scrolls only when the
 * selection changes, then only enough to reveal the new lead row's left part.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.tree.TreePath;

public class NonScrollingValueTree extends ValueTree {

  public NonScrollingValueTree(boolean rootVisible, boolean trackScope, String title) {
    super(rootVisible, trackScope, true, title);

    addTreeSelectionListener(e -> {
      if (getSelectionCount() > 0) {
        TreePath path = e.getNewLeadSelectionPath();
        if (path != null) {
          Rectangle bounds = getPathBounds(path);
          if (bounds != null) {
            // set a small width so it would not affect horiz scrolling
            bounds.width = 10;
            // Calls the superclass directly because this class's override discards every request.
            super.scrollRectToVisible(bounds);
          }
        }
      }
    });
  }

  @Override
  public void scrollRectToVisible(Rectangle rect) {
    // do nothing
  }
}

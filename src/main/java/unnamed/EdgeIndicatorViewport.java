/*
 * Draws dashed marks along each viewport edge where the view extends past the visible area. The
 * change listener keeps four overflow flags current as the view moves or resizes, and repaints a
 * strip along an edge whose flag changed. paint then recomputes the flags and draws the marks over
 * the normal content. Both steps do nothing while the owner panel is inactive or selected, or its
 * settings suppress indicators.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JViewport;

import solsavo.viewer.Sizes;
import solsavo.viewer.ViewerDefaultSize;

class EdgeIndicatorViewport extends JViewport {
  private final TreeViewerPanel owner;

  private boolean leftOverflow;
  private boolean topOverflow;
  private boolean rightOverflow;
  private boolean bottomOverflow;

  public EdgeIndicatorViewport(OuterViewer outer, TreeViewerPanel p) {
    super();
    this.outer = outer;
    owner = p;

    // Repaints only the edges whose overflow state changed. An edge that stays overflowing while
    // scrolling is not invalidated again.
    addChangeListener(e -> {
      if (owner.isInactive()) return;
      if (owner.isSelected()) return;
      if (owner.settings.suppressIndicators) return;

      Component c = getView();
      int w = getWidth();
      int h = getHeight();
      Rectangle b = c.getBounds();

      // The view's bounds are in viewport coordinates, so a negative x means content is hidden
      // past the left edge.
      boolean f = b.x < 0;

      if (f != leftOverflow) {
        leftOverflow = f;
        repaint(0, 0, 1, h);
      }

      f = b.y < 0;
      if (f != topOverflow) {
        topOverflow = f;
        repaint(0, 0, w, 1);
      }

      f = b.x + b.width > w;
      if (f != rightOverflow) {
        rightOverflow = f;
        repaint(w - 1, 0, 1, h);
      }

      f = b.y + b.height > h;
      if (f != bottomOverflow) {
        bottomOverflow = f;
        repaint(0, h - 1, w, 1);
      }
    });
  }

  @Override
  public Dimension getPreferredSize() {
    Component c = getView();
    // Views that supply their own size take precedence; a null size falls back to the normal
    // viewport computation.
    if (c instanceof ViewerDefaultSize) {
      Dimension size = ((ViewerDefaultSize) c).getViewerSize();
      if (size != null) return size;
    }
    return super.getPreferredSize();
  }

  @Override
  public boolean isOpaque() {
    // Non-opaque so painting also goes through the component behind the viewport.
    return false;
  }

  @Override
  public void paint(Graphics g) {
    super.paint(g);
    paintOverflowIndicators(g);
  }

  final OuterViewer outer;

  public void paintOverflowIndicators(Graphics g) {
    if (owner.isInactive()) return;
    if (owner.isSelected()) return;
    if (owner.settings.suppressIndicators) return;

    Component c = getView();
    int w = getWidth();
    int h = getHeight();
    Rectangle b = c.getBounds();

    // Flags are recomputed here rather than trusted from the listener, since paint can run without
    // any change event.
    leftOverflow = b.x < 0;
    topOverflow = b.y < 0;
    rightOverflow = b.x + b.width > w;
    bottomOverflow = b.y + b.height > h;

    if (owner.isSelected()) {
      leftOverflow = false;
      rightOverflow = false;
      topOverflow = false;
      bottomOverflow = false;
    }

    if (!leftOverflow && !topOverflow && !rightOverflow && !bottomOverflow) return;

    // Mark thickness t scales with the current font height; each dash is u = 2t long.
    int fh = g.getFontMetrics().getHeight();
    int t = Sizes.getVeryThinEdge(fh);
    int u = t * 2;

    Color old = g.getColor();
    // Pass 0 draws primary dashes, pass 1 draws secondary dashes offset by u, and pass 2 draws
    // nothing, leaving a gap. With t = 2, u = 4: primary at 0, 12, 24…, secondary at 4, 16, 28…,
    // gaps at 8 and 20, up to the view's width or height.
    for (int p = 0; p < 3; p++) {
      g.setColor(p == 0 ? outer.primaryEdgeColor : outer.secondaryEdgeColor);
      if (topOverflow || bottomOverflow) {
        for (int x = p * u; x < b.width; x += 3 * u) {
          if (p == 2) continue;
          if (topOverflow) g.fillRect(x, 0, u, t);
          if (bottomOverflow) g.fillRect(x, h - t, u, t);
        }
      }
      if (leftOverflow || rightOverflow) {
        for (int y = p * u; y < b.height; y +=  3 * u) {
          if (p == 2) continue;
          if (leftOverflow) g.fillRect(0, y, t, u);
          if (rightOverflow) g.fillRect(w - t, y, t, u);
        }
      }
    }
    g.setColor(old);
  }
}

package unnamed;

import java.awt.Color;

class BackgroundViewport extends EdgeIndicatorViewport {
  final OuterViewer outer;

  BackgroundViewport(OuterViewer paramOuter, TreeViewerPanel p) {
    super(paramOuter, p);
    outer = paramOuter;
  }

  @Override
  public Color getBackground() {
    // the look and feel asks for the background while the superclass is still being constructed
    return outer != null ? outer.getBackground() : super.getBackground();
  }
}

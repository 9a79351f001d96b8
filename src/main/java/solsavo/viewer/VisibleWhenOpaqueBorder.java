/*
 * Border switched on only while viewerRoot reports the viewer as not transparent.
 */
package solsavo.viewer;

class VisibleWhenOpaqueBorder extends OnOffBorder
{
  final ViewerRoot viewerRoot;

  VisibleWhenOpaqueBorder(ViewerRoot viewerRoot) {
    this.viewerRoot = viewerRoot;
  }

  @Override
  public boolean isVisible() { return !viewerRoot.isViewerTransparent(); }
}

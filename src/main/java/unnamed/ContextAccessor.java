/*
 * Adapts an EditorFrame to ExtendedContext. Each getter reads the frame's fields when it is
 * called, so callers see the frame's current values rather than a copy taken at construction.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

class ContextAccessor implements ExtendedContext {

  final EditorFrame frame;

  ContextAccessor(final EditorFrame frame) {
    this.frame = frame;
  }

  @Override
  public String getTitle() {
    return frame.title;
  }

  @Override
  public File getSourceFile() {
    return frame.file;
  }

  @Override
  public Project getDescriptor() {
    // Returns null when the frame has no notes file; otherwise calls Project.fromFile on every
    // call.
    return frame.notesFile == null ? null : Project.fromFile(frame.notesFile);
  }

  @Override
  public JComponent getContentPane2() {
    // Requires the frame handle to be a RootPaneContainer whose content pane is a JComponent, or
    // the casts throw ClassCastException.
    return (JComponent) ((javax.swing.RootPaneContainer) frame.viewPanel.getFrameHandle()).getContentPane();
  }

  @Override
  public File getOutputFile() {
    return frame.fallbackFile;
  }

  @Override
  public int getIndex() {
    return frame.viewMode;
  }
}

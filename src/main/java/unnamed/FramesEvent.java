/*
 * Event from a ViewerController that carries a list of frames; the list is stored as given, not
 * copied.
 */
package unnamed;

import java.util.List;

public class FramesEvent extends OwnedEvent {
  private final List<ViewNode2> frames;

  public FramesEvent(ViewerController owner, List<ViewNode2> newFrames) {
    super(owner);
    frames = newFrames;
  }

  public List<ViewNode2> getFrames() {
    return frames;
  }
}

/*
 * File event that names a file, a start line, an end line and the kind of change made there. Each
 * value is stored as given and returned by getStart, getEnd and getKind.
 */
package unnamed;

public class SourceEvent extends FileEvent {
  private final int startLine;
  private final int endLine;
  private final ChangeKind changeType;

  public SourceEvent(String filename, int startLine, int endLine, ChangeKind type) {
    super(filename);
    this.startLine = startLine;
    this.endLine = endLine;
    changeType = type;
  }

  public int getStart() {
    return startLine;
  }

  public int getEnd() {
    return endLine;
  }

  public ChangeKind getKind() {
    return changeType;
  }
}

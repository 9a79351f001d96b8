/*
 * Unchecked exception that wraps another exception and passes through its message, localized
 * message, stack trace and text, so it reads like the wrapped one.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WrappedException extends RuntimeException {
  private final Exception cause;

  public WrappedException(Exception ex) {
    cause = ex;
  }

  public String getLocalizedMessage() {
    return cause.getLocalizedMessage();
  }

  public String getMessage() {
    return cause.getMessage();
  }

  public void printStackTrace(PrintStream ps) {
    cause.printStackTrace(ps);
  }

  public void printStackTrace(PrintWriter pw) {
    cause.printStackTrace(pw);
  }

  public String toString() {
    return cause.toString();
  }
}

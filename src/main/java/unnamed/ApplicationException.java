/*
 * Runtime exception carrying only a message, so callers need no throws clause.
 */
package unnamed;

/** Unchecked application exception. */
public class ApplicationException extends RuntimeException {

public ApplicationException(String message) {
    super(message);
  }
}

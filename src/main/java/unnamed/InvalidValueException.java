package unnamed;

/** A value that the target of an assignment does not take. */
public class InvalidValueException extends EvalException {
    public InvalidValueException(String message) {
        super(null, message);
    }
}

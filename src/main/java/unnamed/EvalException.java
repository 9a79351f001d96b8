package unnamed;

/** An evaluation that cannot go on, or an exception that the evaluated code throws: the message is what the user sees. */
public class EvalException extends Exception {
    /** The evaluator that raised it, or null. */
    final EvalContext context;
    /** The exception object thrown in the debuggee, or null. */
    final ObjectTarget thrown;

    public EvalException(EvalContext context, String message) {
        super(message);
        this.context = context;
        this.thrown = null;
    }

    public EvalException(EvalContext context, ObjectTarget thrown) {
        super(describe(thrown));
        this.context = context;
        this.thrown = thrown;
    }

    private static String describe(ObjectTarget thrown) {
        String message = thrown.detailMessage();
        String name = thrown.object.referenceType().name();
        return message == null ? name : name + ": " + message;
    }
}

package unnamed;

public abstract class Evaluator extends SyntaxNode {

    /**
     * Constructor for derived classes.
     */
    public Evaluator() {

    }

    /**
     * Constructs an abstract syntax tree node and sets its location in the input.
     *
     * @param span Span of the structure represented by this AST node within the input text.
     */
    public Evaluator(TokenSpan span) {
        super(span);
    }

    public abstract EvalResult evaluate() throws EvalException;

    /**
     * Evaluates the expression (or statements) in the frame of the scope, as the viewers' JDI back end
     * asks: returns the value with its type, or an {@link ExceptionValue} when the debugged program threw.
     * The arguments that the callers pass as null, and the extra locals, options and labels, are not
     * used: the interpreter reads names from the frame itself.
     */
    public static TypedValueInfo evaluate(Object owner, String expression, ScopeSource scope,
            com.sun.jdi.VirtualMachine vm, ViewerModel session, Object thisObject,
            com.sun.jdi.ClassObjectReference referencedClass, NamedValue[] locals, boolean statements,
            boolean quiet, java.util.EnumSet<EvaluationOption> options, String classPath, Object importer,
            EvaluationOptions evaluationOptions, String sourceName, String label, Object listener)
            throws EvalException {
        Interpreter interpreter = new Interpreter(scope.getThread(), scope.getFrameIndex());
        java.util.EnumSet<ModifierFlag> modifiers = java.util.EnumSet.noneOf(ModifierFlag.class);
        try {
            TypedValue value = interpreter.run(expression);
            return new TypedValueInfo(value == null ? null : value.toMirror(), value == null ? null : value.getType(),
                    modifiers, expression);
        } catch (EvalException e) {
            if (e.thrown == null) {
                throw e;
            }
            ExceptionValue thrown = new ExceptionValue(e.getMessage(), e.thrown.object);
            return new TypedValueInfo(thrown, thrown.type(), modifiers, expression);
        }
    }
}

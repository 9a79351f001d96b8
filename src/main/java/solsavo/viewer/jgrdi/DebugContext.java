package solsavo.viewer.jgrdi;

import java.math.BigInteger;
import java.util.EnumSet;
import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * The viewers' view of a suspended thread in the debugged program: its frames and their scopes,
 * values, types, locals, and the evaluation of expressions. The debugger's back end implements it.
 */
public interface DebugContext {
    /**
     * Moves the context to the first frame whose scope the given scope includes by the test; returns
     * whether there is one.
     */
    boolean adjustForScope(Scope scope, ScopeTest test);

    /** Why methods cannot be invoked nor expressions evaluated now, or null when they can. */
    String canInvokeOrEval();

    Value createNullValue() throws ViewerException;

    Value createStringValue(String s) throws ViewerException;

    /** A value of the named primitive type (or a string) from its text. */
    Value createPrimitiveValue(String type, String s) throws ViewerException;

    /**
     * Evaluates the expression in the current frame, in the given class, with the given extra locals
     * and {@code this}.
     */
    ValueAndType evaluate(String expr, Value referencedClass, NameToValue[] explicitLocals, Value thisObj,
            Type exceptionClass, boolean invokeMethods, int colNumber) throws ViewerException;

    /** The class of the current frame, or null. */
    Type getContextClass();

    Scope getContextScope();

    LocalVariable[] getLocalVariables() throws LocalsNotAvailableException;

    int getTargetMajorVersionNumber();

    Type getType(String typeName) throws NoSuchTypeException;

    /** The value of the local in the current frame, or null. */
    Value getValue(LocalVariable local);

    void restoreDefaultScope();

    /** The element type's name of an array type's name, or null when it is none. */
    String getArrayElementTypeName(String typeName);

    boolean isObjectName(String typeName);

    boolean isArrayName(String typeName);

    boolean isDalvikVM();

    SubValue getSubValue(Value value, EnumSet<SubValueTypes> types, String name);

    List<SubValue> getSubValues(Value parent, EnumSet<SubValueTypes> types, BigInteger startIndex, int count);

    BigInteger getSubValuesLength(Value parent, EnumSet<SubValueTypes> types, BigInteger maxLength);

    /** The language of the debugged program. */
    int getLanguage();
}

package unnamed;

import java.util.Comparator;
import java.util.List;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;

/**
 * A debug session as the variables tree and the viewers' JDI back end see it: the debuggee's
 * types and frames, and what the session allows now.
 */
public interface ViewerModel {
    /** The order of fields in the variables tree: by name. */
    Comparator<TypeComponent> defaultFieldOrder = Comparator.comparing(TypeComponent::name);

    /** The JNI signature of a type given by its name as Java source writes it ({@code int[]} gives {@code [I}). */
    static String toSignature(String typeName) {
        if (typeName.endsWith("[]")) {
            return "[" + toSignature(typeName.substring(0, typeName.length() - 2));
        }
        return switch (typeName) {
            case "boolean" -> "Z";
            case "byte" -> "B";
            case "char" -> "C";
            case "short" -> "S";
            case "int" -> "I";
            case "long" -> "J";
            case "float" -> "F";
            case "double" -> "D";
            case "void" -> "V";
            default -> "L" + typeName.replace('.', '/') + ";";
        };
    }

    /** The frame selected in the debugger, or null. */
    StackFrame currentFrame();

    /** The loaded type of that name; when there is none, it is loaded through the thread, or null is returned. */
    ReferenceType findType(String name, ThreadReference thread);

    /** The loaded type of that name (a primitive type's name gives that type), or null. */
    Type findType(String name, boolean load);

    /** The loaded types of that name. */
    List<ReferenceType> findTypes(String name);

    /** Loads the class of that name in the debuggee through the thread. */
    void loadClass(String name, ThreadReference thread);

    /** The debuggee's class path, as the thread's class loader sees it. */
    String getClassPath(ThreadReference thread);

    /** Why methods cannot be invoked in the thread now, or null when they can. */
    String getInvokeBlocker(ThreadReference thread);

    /** The major version of the debuggee's Java. */
    int getTargetMajorVersion();

    boolean isDalvikVm();

    /** Whether the session has been detached or has ended. */
    boolean isDetached();

    /** Whether the session lets nothing be done in the debuggee now. */
    boolean isDisabled();

    /** Whether the variables tree shows fewer details. */
    boolean isReducedView();

    /**
     * Notes the thread's state before code runs in it (an invocation); returns what {@link #restore}
     * needs, or null.
     */
    Object saveState(String reason, ThreadReference thread);

    /** Restores what {@link #saveState} noted. */
    void restore(ThreadReference thread, Object state);
}

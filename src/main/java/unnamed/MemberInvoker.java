package unnamed;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.lang.model.SourceVersion;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Invokes the members that a member chooser offers, by reflection in the program's own VM, and
 * keeps the objects they create under the names given to them, so that later invocations can
 * take them as arguments or run on them.
 */
class MemberInvoker {
    private final Map<String, Object> objects = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The object kept under the name, or null. */
    Object get(String name) {
        return objects.get(name);
    }

    /**
     * Proposes a name for a new object of the class: the given name if it is a free identifier,
     * else the class's simple name, decapitalised, with the first number that makes it free.
     */
    String resolvePath(String className, String name) {
        if (name != null && SourceVersion.isName(name) && !objects.containsKey(name)) return name;
        String simple = className.substring(Math.max(className.lastIndexOf('.'), className.lastIndexOf('$')) + 1);
        String base = simple.isEmpty() ? "object" : Character.toLowerCase(simple.charAt(0)) + simple.substring(1);
        int n = 1;
        while (objects.containsKey(base + n)) n++;
        return base + n;
    }

    /** The names of the kept objects that the member's parameter at the index accepts. */
    List<String> listEntries(Member member, int index) {
        Class<?> type = member.getChildAt(index).type;
        List<String> names = new ArrayList<>();
        synchronized (objects) {
            for (Map.Entry<String, Object> entry : objects.entrySet())
                if (entry.getValue() != null && wrap(type).isInstance(entry.getValue())) names.add(entry.getKey());
        }
        return names;
    }

    /** The bounds of the class's type parameter at the index, as the type arguments it takes. */
    List<String> listMatches(String className, int index) {
        List<String> names = new ArrayList<>();
        try {
            TypeVariable<?> variable = Class.forName(className).getTypeParameters()[index];
            for (java.lang.reflect.Type bound : variable.getBounds()) names.add(bound.getTypeName());
        }
        catch (ClassNotFoundException | LinkageError e) {
            // an unloadable class offers no proposals
        }
        return names;
    }

    /**
     * Whether a debug VM can take the invocation in place of this one: the invoker runs members
     * in the program's own VM, and no debug VM is there.
     */
    boolean isAvailable() {
        return false;
    }

    /**
     * Invokes the member with the arguments, then reports to the callback (on the event thread)
     * null or what went wrong. A created object is kept under the identifier; a method's result
     * is kept under a new name if {@code keepResult} is set, else shown.
     * @param typeArguments the type arguments of the created class (checked, then erased), or null
     * @param arguments the text of each argument
     * @param target the object the member runs on, or null for a static member
     * @param inNewThread whether the invocation runs on a thread of its own
     * @param title the title of the window that shows a result
     */
    void openEditor(Member member, String[] typeArguments, String[] arguments, Object target, boolean keepResult,
                    boolean inNewThread, String identifier, String title, SelectionCallback callback, Component owner) {
        Runnable call = () -> {
            String error = null;
            try {
                if (member.isConstructor() && (identifier == null || !SourceVersion.isName(identifier)
                    || objects.containsKey(identifier)))
                    throw new IllegalArgumentException("Not a free name: " + identifier);
                Object result = invoke(member, typeArguments, arguments, target);
                if (member.isConstructor()) {
                    synchronized (objects) {
                        if (objects.containsKey(identifier))
                            throw new IllegalArgumentException("Not a free name: " + identifier);
                        objects.put(identifier, result);
                    }
                }
                else if (member.getResultType() != void.class) {
                    if (keepResult) {
                        synchronized (objects) {
                            objects.put(resolvePath(member.getResultType().getName(), null), result);
                        }
                    }
                    else SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(owner, String.valueOf(result),
                        title, JOptionPane.INFORMATION_MESSAGE));
                }
            }
            catch (InvocationTargetException e) {
                error = e.getCause().toString();
            }
            catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            String message = error;
            if (SwingUtilities.isEventDispatchThread()) callback.onResult(message);
            else SwingUtilities.invokeLater(() -> callback.onResult(message));
        };
        if (inNewThread) new Thread(call, title).start();
        else call.run();
    }

    /**
     * Invokes the member with the arguments read from their text, and returns its result: the
     * created object, or the method's return value.
     * @throws IllegalArgumentException if a type argument or argument does not fit
     * @throws InvocationTargetException if the member threw
     */
    Object invoke(Member member, String[] typeArguments, String[] arguments, Object target)
        throws ReflectiveOperationException {
        if (typeArguments != null) {
            for (int i = 0; i < typeArguments.length; i++) {
                Class<?> type = Class.forName(typeArguments[i].trim());
                if (!member.getParameterAt(i).type.isAssignableFrom(type))
                    throw new IllegalArgumentException(type.getName() + " is not within the bound of "
                        + member.getParameterAt(i).getLabel());
            }
        }
        Object[] values = new Object[member.getChildCount()];
        for (int i = 0; i < values.length; i++) values[i] = read(arguments[i], member.getChildAt(i).type);
        member.executable.trySetAccessible();
        if (member.executable instanceof Constructor) return ((Constructor<?>) member.executable).newInstance(values);
        return ((Method) member.executable).invoke(target, values);
    }

    /**
     * Reads an argument of the type from its text: the name of a kept object, {@code null}, a
     * literal of a primitive type or its wrapper, a string (in quotes, or plain), a character,
     * an enum constant's name, or a class name.
     */
    Object read(String text, Class<?> type) throws ClassNotFoundException {
        String value = text.trim();
        Object kept = objects.get(value);
        if (kept != null && wrap(type).isInstance(kept)) return kept;
        if (value.equals("null") && !type.isPrimitive()) return null;
        Class<?> wrapped = wrap(type);
        boolean quoted = value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"");
        try {
            if (wrapped == String.class || (quoted && wrapped.isAssignableFrom(String.class)))
                return quoted ? unescape(value.substring(1, value.length() - 1)) : text;
            if (wrapped == Character.class) {
                String c = value.length() == 3 && value.startsWith("'") && value.endsWith("'") ? value.substring(1, 2) : value;
                if (c.length() == 1) return c.charAt(0);
            }
            if (wrapped == Boolean.class && (value.equals("true") || value.equals("false"))) return Boolean.valueOf(value);
            if (wrapped == Integer.class) return Integer.decode(value);
            if (wrapped == Long.class) return Long.decode(value.replaceFirst("[lL]$", ""));
            if (wrapped == Short.class) return Short.decode(value);
            if (wrapped == Byte.class) return Byte.decode(value);
            if (wrapped == Double.class) return Double.valueOf(value);
            if (wrapped == Float.class) return Float.valueOf(value);
            if (type.isEnum()) return Enum.valueOf(type.asSubclass(Enum.class), value);
            if (type == Class.class) return Class.forName(value);
        }
        catch (IllegalArgumentException e) {
            // reported below
        }
        throw new IllegalArgumentException("Not a value of type " + type.getSimpleName() + ": " + text);
    }

    private static String unescape(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                result.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : next);
            }
            else result.append(c);
        }
        return result.toString();
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == char.class) return Character.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Void.class;
    }
}

package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A context of the debuggee that reads the elements of array values that it handed out as
 * {@link ValueMirror}s.
 */
public interface EventHandler extends DebugContext {
    ValueMirror getArrayElement(ValueMirror array, int index);

    List<ValueMirror> getArrayElements(ValueMirror array, int firstIndex, int count);

    int getArrayLength(ValueMirror array);
}

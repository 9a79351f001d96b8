package unnamed;

import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

import java.util.List;

/** A method or constructor, with its receiver, that a call invokes. */
interface CallTarget {
    Value invoke(ThreadReference thread, List<? extends Value> args) throws Exception;
}

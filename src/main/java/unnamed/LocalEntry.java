package unnamed;

import com.sun.jdi.Value;

/** A variable declared inside a block of the evaluated code. */
class LocalEntry {
    OwnerKind owner;
    boolean forceAssign;
    Value value;
}

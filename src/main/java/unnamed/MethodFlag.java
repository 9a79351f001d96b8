package unnamed;

/**
 * What a method of the class browser is: its modifiers, and how it may be called.
 */
public enum MethodFlag {
    ABSTRACT,
    CAN_INVOKE_NONVIRTUAL,
    CONSTRUCTOR,
    ENTRY_POINT,
    STATIC,
    SYNTHETIC,
    VARARGS
}

package unnamed;

/** The value of a declared reference variable that has not been assigned yet: the same as a primitive one's. */
class DefaultObjectValue extends DefaultPrimitiveValue {
    DefaultObjectValue(VmContext vmContext) {
        super(vmContext);
    }
}

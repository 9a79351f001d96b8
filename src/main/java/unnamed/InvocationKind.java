package unnamed;

/**
 * What a member chooser invokes: a constructor, which creates an object, or a method.
 */
enum InvocationKind {
    CONSTRUCTOR,
    METHOD
}

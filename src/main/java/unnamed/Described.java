package unnamed;

/**
 * Something that gives a text for the user.
 */
public interface Described {
    String describe();
}

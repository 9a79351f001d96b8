package unnamed;

/**
 * What a viewer of the debugger shows values of, and what project change events come from. The viewers
 * give it its members as they come into the build.
 */
public class ExpressionHost {
}

package unnamed;

/**
 * An entry of one of the debugger's lists (a stack frame, a breakpoint, a match), shown as its text.
 */
public interface Frame2 {
}

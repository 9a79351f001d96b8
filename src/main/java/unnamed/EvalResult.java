package unnamed;

/** How a statement ended when not normally: a break, a continue, a return or a label. */
public interface EvalResult {
}

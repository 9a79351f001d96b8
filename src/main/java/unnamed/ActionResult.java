package unnamed;

/** The completion of an action of the VmContext evaluator. */
public interface ActionResult extends EvalResult {
}

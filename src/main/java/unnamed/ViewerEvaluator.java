package unnamed;

import solsavo.Viewer;

/**
 * Evaluates a viewer's expressions anew and hands the results to the viewer.
 */
public interface ViewerEvaluator {
    /** Evaluates the viewer's expressions; the number tells how deep an update goes (0 is all of it). */
    void evaluate(Viewer viewer, int depth);
}

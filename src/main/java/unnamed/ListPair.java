/*
 * Holds two lists side by side, one of ExprNode and one of Evaluator, keeping the references
 * exactly as passed.
 */
package unnamed;

import java.util.List;

public class ListPair {
	final List<ExprNode> primary;
	final List<Evaluator> secondary;
	
	public ListPair(List<ExprNode> primary, List<Evaluator> secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
}

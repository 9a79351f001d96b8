/*
 * Holds the lookup tables, counts and listener of a table-driven parser; subclasses supply state
 * transitions and rule reductions over a token stack and a parallel value stack.
 */
package unnamed;

public abstract class AbstractParser
{
	public abstract int nextState(int state);

	public int symbolCount;
	public int ruleCount;
	public int tokenCount;
	public short[] lhsIndex;

	public ParseListener listener;

	public abstract int reduce(int state, TokenSpan[] tokenStack, int top, Object[] valueStack) throws Exception;

	public short[] defaultAction;
	public short[] actionBase;
	public short[] actionCheck;
	public short[] gotoBase;
	public short[] ruleSymbol;
	public short[] gotoCheck;
	public short[] ruleLength;
}

/*
 * A static viewer update whose changeIndexes passes the index string straight to its
 * ExpressionHost, then queues refreshView on the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class IndexChangingUpdate extends ViewerUpdateImpl {
	final ExpressionHost host;

	IndexChangingUpdate(final ExpressionHost owner, final boolean reset, final boolean debug) {
		super(reset, debug);
		host = owner;
	}

	@Override
	public void changeIndexes(final String indexString) {
		{
			host.applyIndexes(indexString);
			SwingUtilities.invokeLater(() -> host.refreshView());
		}
	}
}

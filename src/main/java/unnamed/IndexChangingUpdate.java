package unnamed;

import javax.swing.SwingUtilities;

class IndexChangingUpdate extends ViewerUpdateImpl {
	final ExpressionHost host;

	IndexChangingUpdate(final ExpressionHost owner, final boolean reset, final boolean debug) {
		host = owner;
		super(reset, debug);
	}

	@Override
	public void changeIndexes(final String indexString) {
		{
			host.applyIndexes(indexString);
			SwingUtilities.invokeLater(() -> host.refreshView());
		}
	}
}

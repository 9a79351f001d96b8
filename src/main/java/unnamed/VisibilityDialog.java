package unnamed;

import java.awt.Window;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog that tells its owner when it is hidden.
 */
class VisibilityDialog extends SolsaVoDialog {
	final DialogOwner owner;

	VisibilityDialog(DialogOwner owner, Window frame) {
		super(frame);
		this.owner = owner;
	}

	@Override
	public void setVisible(boolean vis) {
		if(!vis && this.isVisible()) {
			this.owner.setShown(false);
		}
		super.setVisible(vis);
	}
}

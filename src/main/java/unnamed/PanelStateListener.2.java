package unnamed;

class PanelStateListener implements FileListener {
	final PanelHost host;

	PanelStateListener(PanelHost host) {
		this.host = host;
	}

	@Override
	public void onIdle() {
		// ignore
	}

	@Override
	public void onReset() {
		if(host.view==null) {
			return;
		}

		host.view.clear();
		host.view.refreshView();
		host.view.reloadSettings();
		host.view.update();
	}

	@Override
	public void onUpdate(int index, String command, String commandData) {
		if(host.view==null) {
			return;
		}

		// Only rebuild UI
		host.view.refreshView();
		host.view.update();
	}
}

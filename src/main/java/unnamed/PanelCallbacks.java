/*
 * Supplies EditorCallbacks for a panel by delegating busy display, focus lookup, open-document
 * checks and status messages to the static BusyState and AppContext helpers. It always reports
 * itself active and never dirty, has no status text, ignores focus and change notifications, and
 * returns a fixed title that is set once when the class loads.
 */
package unnamed;

import java.awt.Component;

class PanelCallbacks implements EditorCallbacks {
	final PanelHost host;

	PanelCallbacks(PanelHost host) {
		this.host = host;
	}

	@Override
	public void hideBusy() {
		BusyState.hide();
	}

	@Override
	public Component getFocusedComponent() {
		return AppContext.getFrame().getFocusOwner();
	}

	@Override
	public void onFocus(Component c, boolean gained) {
		// ignore
	}

	@Override
	public boolean isOpen() {
		return AppContext.hasOpenDocuments();
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void showBusy() {
		BusyState.show();
	}

	@Override
	public void showStatus(String s) {
		// Appending an empty string turns a null status into the text "null" instead of passing
		// null on.
		AppContext.showMessage(s+"", null, 0);
	}

	@Override
	public String getStatusText() {
		return null;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void onChange(ChangeEvent2 event) {
		// ignore
	}

	private static final String title;
	@Override
	public String getTitle() {
		return title;
	}
	static {
		title = decodeString(96, prepareChars(""));
	}
	private static char[] prepareChars(String s) {
		char[] chs = s.toCharArray();
		if(chs.length<2) {
			chs[0] ^= 28;
		}
		return chs;
	}
	private static String decodeString(int hash, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			int h;
			switch (i % 7) {
			case 0:
				h = 61;
				break;
			case 1:
				h = 123;
				break;
			case 2:
				h = 6;
				break;
			case 3:
				h = 59;
				break;
			case 4:
				h = 117;
				break;
			case 5:
				h = 49;
				break;
			default:
				h = 28;
				break;
			}
			cs[i] = (char) (cs[i]^h^hash);
		}
		return new String(cs).intern(); // Don't optimize
	}
}

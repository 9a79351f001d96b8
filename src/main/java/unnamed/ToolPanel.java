/*
 * Builds a tool panel on top of TextPanel whose buttons, menu items and key bindings switch an
 * editor between two run states. Every label, tooltip and action command comes from a string table
 * that a static initializer decodes once. The super constructor is expected to build the content
 * pane and extra menu items, because the constructor then calls setActive, which reads killAction
 * and the three menu items. After that, setActive flips everything together, and handleAction
 * turns start and stop commands into editor.setRunState calls, forwarding other commands to the
 * active panel.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class ToolPanel extends TextPanel {
	/**
	 * One shared listener feeds the menu items and key bindings into handleAction, so commands
	 * from each source take the same path.
	 */
	private final ActionListener listener = event -> handleAction(event);
	/**
	 * Bound in the input map only while the panel is active; setActive adds and removes it.
	 */
	private static final KeyStroke shortcutKey;
	private MenuItem helpItem, startItem, stopItem;
	private PanelAction killAction;
	/**
	 * Mirrors the last setActive argument, and handleAction ignores run commands while it is
	 * false.
	 */
	boolean enabled;
	/**
	 * Decoded string table of 17 entries, indexed by fixed positions throughout the class.
	 */
	private static final String[] strings6;
	// Decodes the string table in two passes, then sets up the shortcut key.
	static {
		// Entries are filled in order by n, so slot positions depend on segment order across both
		// passes.
		String[] arrstring = new String[17];
		int n = 0;
		String string = "";
		int n2 = "".length();
		int n3 = 3;
		int n4 = -1;
		block4 : while (true) {
			int n5 = 101;
			n4 = n4 + 1;
			String string2 = string.substring(n4, n4 + n3);
			int n6 = -1;
			while (true) {
				// The XOR mask n5 is 101 for the first source string and 33 for the second; n6 of
				// -1 marks the first pass and 0 the second.
				String string3 = ToolPanel.decode(n5, ToolPanel.prepare(string2));
				switch (n6) {
					case 0 : {
						arrstring[n++] = string3;
						n4 = n4 + n3;
						if (n4 < n2) {
							// The char at the current position gives the length of the next
							// segment, which starts one past it.
							n3 = string.charAt(n4);
							break;
						}
						strings6 = arrstring;
						// 0x80 is InputEvent.CTRL_DOWN_MASK, so the shortcut is D with Ctrl.
						shortcutKey = KeyStroke.getKeyStroke((int) 'D', (int) 0x80);
						break block4;
					}
					default : {
						arrstring[n++] = string3;
						n4 = n4 + n3;
						if (n4 < n2) {
							n3 = string.charAt(n4);
							continue block4;
						}
						// First source exhausted: restart at the second source with a 29-char
						// first segment.
						string = "";
						n2 = "".length();
						n3 = 29;
						n4 = -1;
						break;
					}
				}
				n5 = 33;
				n4 = n4 + 1;
				string2 = string.substring(n4, n4 + n3);
				n6 = 0;
			}
		}
	}

	public ToolPanel(String title, String name) {
		super(name, strings6[15]);
		String[] arrstring = strings6;
		this.initialize(title, false, false, false, false);
		InputMap inputMap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = this.getActionMap();
		inputMap.put(shortcutKey, arrstring[10]);
		actionMap.put(arrstring[4], new KeyBindingAction(arrstring[8], this.listener));
		// Alt+Z fires command 2, the same command and keys as stopItem, so both reach the stop
		// branch of handleAction.
		KeyBindingAction.register(inputMap, KeyEvent.VK_Z, InputEvent.ALT_DOWN_MASK, actionMap, arrstring[2], this.listener);
		String killKey = arrstring[16];
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, ComponentUtil.SHORTCUT_MASK), killKey);
		actionMap.put(killKey, this.killAction);
		// Starts inactive: controls are disabled and the shortcut binding is removed.
		this.setActive(false);
	}

	@Override
	public JComponent createContentPane() {
		ButtonBar buttonBar = new ButtonBar();
		String[] arrstring = strings6;
		this.killAction = new KillButtonAction(this, arrstring[6], ActionKind.KILL, KeyEvent.VK_E, ComponentUtil.SHORTCUT_MASK, arrstring[0], arrstring[13]);
		// The kill action starts in step with the current enabled flag, since setActive may run
		// later.
		this.killAction.setDisabled(!this.enabled);
		JButton toolButton = new ToolButton(this.killAction);
		// Buttons neither become default nor take focus on click, so focus stays where it was.
		toolButton.setDefaultCapable(false);
		toolButton.setRequestFocusEnabled(false);
		buttonBar.add(toolButton, 0x9300);
		toolButton = new ToolButton(this.clearAction);
		toolButton.setDefaultCapable(false);
		toolButton.setRequestFocusEnabled(false);
		buttonBar.add(toolButton, 0x9380);
		HelpButtonAction helpButtonAction = new HelpButtonAction(this, arrstring[3], ActionKind.HELP, 0, 0, arrstring[14], arrstring[7]);
		toolButton = new ToolButton(helpButtonAction);
		toolButton.setDefaultCapable(false);
		toolButton.setRequestFocusEnabled(false);
		buttonBar.add(toolButton, 0x9281);
		buttonBar.add(this.button, 0x9100);
		JButton menuButton = new IconButton(this.copyAction);
		menuButton.setMargin(new Insets(0, 0, 0, 0));
		buttonBar.add(menuButton, 0x9180);
		menuButton = new IconButton(this.pasteAction);
		menuButton.setMargin(new Insets(0, 0, 0, 0));
		buttonBar.add(menuButton, 0x9099);
		buttonBar.finish();
		return buttonBar;
	}

	@Override
	public List<JMenuItem> createExtraMenuItems() {
		String[] arrstring = strings6;
		// Items are kept in fields so setActive and handleAction can enable or disable them later.
		this.startItem = new MenuItem(MenuItem.NO_INDEX, arrstring[11], '\0', null, KeyEvent.VK_I, ComponentUtil.SHORTCUT_MASK, null);
		this.startItem.addActionListener(this.listener);
		this.helpItem = new MenuItem(MenuItem.NO_INDEX, arrstring[9], '\0', null, KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK, arrstring[1]);
		this.helpItem.addActionListener(this.listener);
		this.stopItem = new MenuItem(MenuItem.NO_INDEX, arrstring[12], 'o', null, KeyEvent.VK_Z, InputEvent.ALT_DOWN_MASK, null);
		this.stopItem.addActionListener(this.listener);
		ArrayList<JMenuItem> items = new ArrayList<JMenuItem>();
		items.add(new MenuItem(this.killAction));
		items.add(this.startItem);
		items.add(this.stopItem);
		items.add(this.helpItem);
		return items;
	}

	/**
	 * Enabling rebinds the shortcut to action name 4 and activates the editor, while disabling
	 * only removes the binding.
	 */
	public void setActive(boolean active) {
		this.enabled = active;
		this.killAction.setDisabled(!this.enabled);
		this.stopItem.setEnabled(this.enabled);
		this.startItem.setEnabled(this.enabled);
		this.helpItem.setEnabled(this.enabled);
		if (this.enabled) {
			this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(shortcutKey, strings6[4]);
			this.editor.activate();
		} else {
			this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(shortcutKey);
		}
	}

	@Override
	protected boolean handleAction(ActionEvent actionEvent) {
		if (super.handleAction(actionEvent)) {
			return true;
		}
		String command = actionEvent.getActionCommand();
		if (command.equals(strings6[2]) && this.enabled) {
			// A disabled stopItem means stop already ran, so repeat commands do nothing.
			if (!this.stopItem.isEnabled()) {
				return true;
			}
			this.stopItem.setEnabled(false);
			this.startItem.setEnabled(false);
			this.helpItem.setEnabled(false);
			this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(shortcutKey);
			this.editor.setRunState(1);
			// Menus are rebuilt so they reflect the newly disabled items.
			MenuProvider.getInstance().createExtraMenuItems();
		} else if (command.equals(strings6[5]) && this.enabled) {
			if (!this.startItem.isEnabled()) {
				return true;
			}
			this.editor.setRunState(0);
		} else {
			AppContext.getActivePanel().handleAction(actionEvent);
		}
		return true;
	}

	private static char[] prepare(String string) {
		char[] arrc = string.toCharArray();
		// Arrays shorter than two have element 0 XORed with 0x3B; longer ones are returned
		// unchanged.
		if (arrc.length < 2) {
			char[] arrc2 = arrc;
			arrc2[0] = (char)(arrc2[0] ^ 0x3B);
		}
		return arrc;
	}

	private static String decode(int n, char[] arrc) {
		int n2 = arrc.length;
		int n3 = 0;
		// Each char is XORed with n and a key chosen by index mod 7, where index 8 uses 28 and
		// index 6 falls to the default 59. The result is interned.
		while (n2 > n3) {
			int n4 = arrc[n3];
			int n5 = n;
			int n7 = 59;
			switch (n3 % 7) {
				case 0 : {
					n7 = 95;
					break;
				}
				case 1 : {
					n7 = 28;
					break;
				}
				case 2 : {
					n7 = 13;
					break;
				}
				case 3 : {
					n7 = 25;
					break;
				}
				case 4 : {
					n7 = 122;
					break;
				}
				case 5 : {
					n7 = 103;
					break;
				}
			}
			arrc[n3] = (char)(n4 ^ (n5 ^ n7));
			n3++;
		}
		return new String(arrc).intern();
	}

}

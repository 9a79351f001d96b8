/*
 * Lets the user edit the main frame's shared bookmark list. buildUi copies mainFrame.items into
 * mainFrame.listModel and binds a single-selection list to that model. Button commands add, edit,
 * remove or sort entries in the model, and the apply command calls mainFrame.applyChanges before
 * disposing. Adding and editing both go through one lazily created ItemEditDialog that writes
 * straight into the same listModel. Disposing clears mainFrame.listEditor. Button labels and
 * action commands come from the strings table, which is filled at class load.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class ListEditorDialog extends SolsaVoDialog implements ActionListener  {

	private JList<BookmarkItem> list;
	private Toolbar buttonBar;
	private ItemEditDialog editDialog;
	final MainFrame mainFrame;

	public ListEditorDialog(MainFrame mainFrame, Window parent) {
		super(parent);
		this.mainFrame = mainFrame;
		buildUi();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Detect which button was clicked.
		String command = evt.getActionCommand();

		if (command.equals(strings[4])) {
			mainFrame.applyChanges();
			dispose();

		} else if (command.equals(strings[10])) {
			showEditDialog(null, null, null);

		} else if (command.equals(strings[12])) {
			// The user wants to change an item's name and/or target.
			int ind = list.getSelectedIndex();

			// The edit dialog is created once and reused for every add and edit, and loadItem
			// resets its fields and title each time.
			if (editDialog == null) {
				editDialog = new ItemEditDialog(mainFrame, ListEditorDialog.this);
			}

			editDialog.loadItem(mainFrame.listModel.getElementAt(ind));
			editDialog.setLocationRelativeTo(ListEditorDialog.this);
			editDialog.setVisible(true);

		} else if (command.equals(strings[8])) {
			// The user is trying to remove an item.

			// Request confirmation.
			int ind = list.getSelectedIndex();
			final String itemName = String.valueOf(mainFrame.listModel.getElementAt(ind));

			if (MessageDialog.showQuestion(
					this,	strings[11] + itemName + strings[6],	strings[2],
					strings[5],	strings[4]).getSelectedOption() == JOptionPane.YES_OPTION) {
				// Yes, remove the element.
				mainFrame.listModel.remove(ind);
			}

		} else if (command.equals(strings[9])) {
			// sort the list
			Object[] sortedItems = mainFrame.listModel.toArray();

			// Orders items by name through StringUtils.compare and breaks ties by the target's
			// natural String order, so items with equal names still get a fixed order whatever
			// their earlier positions were.
			Arrays.sort(sortedItems, (o1, o2) -> {
				BookmarkItem item1 = (BookmarkItem) o1;
				BookmarkItem item2 = (BookmarkItem) o2;

				int c = StringUtils.compare(item1.name, item2.name);

				return c != 0 ? c : item1.target.compareTo(item2.target); 
			});

			// Sorting keeps the item count, so writing back by index overwrites every slot of the
			// model in place.
			for (int i = 0; i < sortedItems.length; i++) {
				mainFrame.listModel.set(i, (BookmarkItem)sortedItems[i]);
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Clears the main frame's reference so that it no longer points at this closed dialog.
		mainFrame.listEditor = null;
	}

	public void showEditDialog(Component editDialogBase, String presetName, String presetPath) {
		if (editDialog == null) {
			editDialog = new ItemEditDialog(mainFrame, ListEditorDialog.this);
		}

		editDialog.showNewItem(presetName, presetPath);

		// The edit dialog is placed next to editDialogBase only when a base is given and this list
		// editor is hidden. Otherwise it is placed over this dialog.
		if (editDialogBase != null && !ListEditorDialog.this.isVisible()) {
			editDialog.setLocationRelativeTo(editDialogBase);
		} else {
			editDialog.setLocationRelativeTo(ListEditorDialog.this);
		}

		editDialog.setVisible(true);
	}

	private void buildUi() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowCloser2(this));

		setTitle(mainFrame.listTitle + "");

		FormPanel form = new FormPanel();
		getContentPane().add(form);

		// Make a copy of the list.
		list = new FileList<BookmarkItem>(mainFrame.listTitle + "");
		list.setModel(mainFrame.listModel);
		// Resizes the model to the number of items. The loop then overwrites each slot, so the
		// model mirrors items in the same order.
		mainFrame.listModel.setSize(mainFrame.items.size());

		for (int i = 0; i < mainFrame.items.size(); i++) {
			mainFrame.listModel.set(i, mainFrame.items.get(i));
		}

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		list.addListSelectionListener(e -> {

			// Skips events fired while the selection is still changing, so the buttons update once
			// per final selection.
			if (e.getValueIsAdjusting()) {
				return;
			}

			final boolean isItemSelected = list.getSelectedIndex() != -1;
			setButtonsEnabled(isItemSelected);
		});

		form.addComponent(new ScrollPane(list, 15, 1), 542, 3);

		// Create the action buttons.
		buttonBar = form.addButtonBar(strings[0], 1, this, 16913);
		form.addCommandButton(strings[1], strings[4], 515, this);
		form.finishLayout();

		pack();
		// Nothing is selected yet, so the selection-dependent buttons start out disabled.
		setButtonsEnabled(false);
	}

	private void setButtonsEnabled(boolean itemSelected) {
		// Toggles the whole bar first and then re-enables the two buttons below. Reversing this
		// order would leave those two disabled whenever nothing is selected.
		buttonBar.setAllEnabled(itemSelected);

		// These buttons stay enabled regardless of the selection.
		buttonBar.getButton(strings[7]).setEnabled(true);
		buttonBar.getButton(strings[3]).setEnabled(true);   
	}
	private static final String[] strings;   
	static {
		// Builds the label and command table once at class load. Each pass decodes one slice of
		// value with decodeString and stores it at the next index. The next slice length is read
		// from the character at the new offset.
		String[] rawStrings = new String[13];
		int index = 0;
		String value = "";
		int num = "".length();
		char chr = '\u001c';
		int offset = -1;
		outer:
		while (true) {
			int mask = 18; 
			String substring = value.substring(++offset, offset + chr);
			int next = -1;
			while (true) {
				String decrypted = ListEditorDialog.decodeString(mask, ListEditorDialog.decodeChars(substring));

				switch (next) {				
				case 0:
					rawStrings[index++] = decrypted;
					if ((offset += chr) < num) {
						chr = value.charAt(offset);
						break;
					}
					strings = rawStrings;
					break outer;
				default:
					rawStrings[index++] = decrypted;
					if ((offset += chr) < num) {
						chr = value.charAt(offset);
						continue outer;
					}
					value = "";
					num = "".length();
					chr = '\r';
					offset = -1;
					break;
				} 
				mask = 67; 
				substring = value.substring(++offset, offset + chr);
				next = 0;
			}
		}
	}

	private static char[] decodeChars(final String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length < 2) {				
			charArray[0] = (char)(charArray[0] ^ 47);
		}

		return charArray;
	}
	/**
	 * XORs each char with key XOR one of seven masks picked by position mod 7. For example, i = 8
	 * gives 8 % 7 = 1, so mask 91 is used. The result is interned, so equal texts share one
	 * instance.
	 */
	private static String decodeString(int key, final char[] data) {
		int k = key;
		for (int len = data.length, i = 0; i < len; i++) {
			final int mask;
			switch (i % 7) {
				case 0: mask = 24; break;
				case 1: mask = 91; break;
				case 2: mask = 126; break;
				case 3: mask = 114; break;
				case 4: mask = 90; break;
				case 5: mask = 22; break;
				default: mask = 47;
			}
			data[i] = (char) (data[i] ^ (k ^ mask));
		}
		return new String(data).intern();
	}
}

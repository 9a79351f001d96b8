package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class ItemEditDialog 
extends SolsaVoDialog 
implements ActionListener {

	private JTextField nameField;
	private JTextField pathField;
	private BookmarkItem item;
	final MainFrame mainFrame;

	ItemEditDialog(MainFrame mainFrame, Dialog parent) {
		super(parent, EnumSet.of(Flags.MODAL));
		this.mainFrame = mainFrame;
		buildUi();
	}

	ItemEditDialog(MainFrame mainFrame, Frame parent) {
		super(parent, EnumSet.of(Flags.MODAL));
		this.mainFrame = mainFrame;
		buildUi();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();

		if (command.equals(strings[16])) {
			// Save new item in the list and close this dialog.
			String name = nameField.getText();

			if (name.isEmpty()) {
				MessageDialog.showError(ItemEditDialog.this,
						mainFrame.itemLabel + strings[11]);

				return;
			}

			String path = pathField.getText();

			if (path.isEmpty()) {
				String errMsg;

				if (mainFrame.targetKind == FileKind.URI) {
					errMsg = strings[6];
				} else {
					errMsg = strings[17];
				}

				MessageDialog.showError(ItemEditDialog.this,
						errMsg + strings[15]);

				return;
			}

			// If the path is a URI, check that it parses.
			if (mainFrame.targetKind == FileKind.URI) {
				URI uri;

				try {
					uri = new URI(path);
				} catch (URISyntaxException ex) {
					String msg = ErrorMessages.describe(ex);
					MessageDialog.showError(ItemEditDialog.this,
							strings[2] + msg);

					return;
				}

				path = uri.toString();
			}

			// If the path is a directory,
			// check if the directory exists.
			if (mainFrame.targetKind == FileKind.DIRECTORY) {
				File file = new File(path);

				if (!file.isDirectory()) {
					if (file.exists()) {
						MessageDialog.showError(ItemEditDialog.this,
								"" + path + strings[7]);
					} else {
						MessageDialog.showError(ItemEditDialog.this,
								"" + path + strings[14]);
					}

					return;
				}
			}

			// Make sure the name is not already used.
			for (int i = 0, s = mainFrame.listModel.getSize(); i < s; i++) {
				BookmarkItem chkItem = mainFrame.listModel.get(i);

				if (chkItem == item) {
					// Skip changed item.
					continue;
				}

				if (chkItem.getName().equals(name)) {
					MessageDialog.showError(ItemEditDialog.this,
							strings[13] + name + strings[18]);
					return;
				}
			}

			if (mainFrame.targetKind == FileKind.URI) {
				path = "" + path;
			}

			if (item == null) {
				// This is a new entry.
				BookmarkItem item = new BookmarkItem(name, path);
				mainFrame.listModel.addElement(item);
			} else {
				int index = mainFrame.listModel.indexOf(item);
				mainFrame.listModel.set(index, new BookmarkItem(name, path));
			}

			setVisible(false);

		} else if (command.equals(strings[0])) {
			// Cancel this edit and close this dialog.
			setVisible(false);

		} else if (command.equals(strings[8])) {
			// Select the file in the FileChooser dialog.
			File file = mainFrame.fileChooser.chooseFile(ItemEditDialog.this,	mainFrame.chooserSettings,
					mainFrame.targetKind);

			if (file != null) {
				setPathFromFile(file);
			}
		}
	}

	public void loadItem(BookmarkItem itm) {
		String title = mainFrame.listTitle;
		setTitle(strings[10] + title);
		item = itm;
		nameField.setText(itm == null ? "" : itm.getName());

		String path = "";

		if (item != null) {
			// Skip leading digits in the stored target.
			int i = 0;
			String targetPath = item.target;
			for(int sz = targetPath.length(); i < sz; i++) {
				char c = targetPath.charAt(i);
				if (c < '0' || c > '9') {
					break;
				}
			}
			path = i > 0 ? targetPath.substring(i) : targetPath;
		}

		pathField.setText(path);

		pack();
	}

	public void showNewItem(String presetName, String presetPath) {
		String title = mainFrame.listTitle;
		setTitle(strings[4] + title);
		item = null;
		nameField.setText(presetName);
		pathField.setText(presetPath);

		pack();
	}

	private void setPathFromFile(File file) {
		if (mainFrame.targetKind == FileKind.URI) {
			URI uri = file.toURI();
			pathField.setText(uri.toString());
		} else {
			pathField.setText(file.getAbsolutePath());
		}
	}

	private void buildUi() {
		// Build the user interface.
		FormPanel form = new FormPanel();
		getContentPane().add(form);

		String labelText = mainFrame.itemLabel + strings[12];

		form.addLabel(labelText, 34305);
		nameField = new HintTextField(30, labelText);
		form.add(nameField, 3);

		labelText = mainFrame.targetKind == FileKind.URI ? 
				strings[3] : strings[19];		
		form.addLabel(labelText, 34305);

		pathField = new HintTextField(labelText);
		form.add(pathField, 290);

		form.addButton(strings[1], 129, this);

		form.addGap(97);
		form.addCommandButton(
				strings[9], 
				strings[5],
				515, 
				this);

		form.finishLayout();
	}
	private static final String[] strings;   
	static {
		String[] rawStrings = new String[20];
		int index = 0;
		String value = "";
		int num = "".length();
		char chr = '\u0006';
		int offset = -1;
		outer:
		while (true) {
			int mask = 1; 
			String substring = value.substring(++offset, offset + chr);
			int next = -1;
			while (true) {
				String decrypted = ItemEditDialog.decodeString(mask, ItemEditDialog.decodeChars(substring));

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
					chr = '*';
					offset = -1;
					break;
				} 
				mask = 44; 
				substring = value.substring(++offset, offset + chr);
				next = 0;
			}
		}
	}

	private static char[] decodeChars(final String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length < 2) {				
			charArray[0] = (char)(charArray[0] ^ 15);
		}

		return charArray;
	}
	private static String decodeString(int key, final char[] data) {
		int k = key;
		for (int len = data.length, i = 0; i < len; i++) {
			final int mask;
			switch (i % 7) {
				case 0: mask = 49; break;
				case 1: mask = 55; break;
				case 2: mask = 64; break;
				case 3: mask = 4; break;
				case 4: mask = 16; break;
				case 5: mask = 59; break;
				default: mask = 15;
			}
			data[i] = (char) (data[i] ^ (k ^ mask));
		}
		return new String(data).intern();
	}
}

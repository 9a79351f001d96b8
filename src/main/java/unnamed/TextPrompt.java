package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class TextPrompt {
	/** Shows a modal text prompt and returns the accepted text, or null. */
	public static String prompt(Component parent, String currentText, SelectionListener2 validator) {
		SolsaVoDialog dlg = SolsaVoDialog.createDialog(ComponentUtil.windowOf(parent),
				EnumSet.of(SolsaVoDialog.Flags.MODAL));
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setTitle(messages[8]);
		Container contentPane = dlg.getContentPane();

		FormPanel panel = new FormPanel();
		panel.addRow(messages[3], 1547);

		JTextField editor = new HintTextField(messages[5]);
		panel.add(editor, 3);
		contentPane.add(panel);

		String[] result = new String[1];
		panel.addAction(messages[6], messages[0],
				515,
				e->result[0] = handleEvent(e, dlg, validator, editor));
		panel.layoutComponents();

		editor.setText(currentText);
		dlg.pack();
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
		return result[0];
	}

	private static String handleEvent(ActionEvent e, JDialog dlg, SelectionListener2 validator,
			JTextField editor) {
		String cmd = e.getActionCommand();
		if(cmd.equals(messages[7])) {
			String text = editor.getText();
			if(text.isEmpty()) {
				MessageDialog.showError(dlg, messages[4]);
			} else {
				String error = validator.checkName(text);
				if(error!=null) {
					MessageDialog.showError(dlg, error);
				} else if(validator.isReserved(text)) {
					MessageDialog.showError(dlg, messages[1]);
				} else {
					dlg.dispose();
					return text;
				}
			}
			return null;
		} else if(cmd.equals(messages[2])) {
			dlg.dispose();
			return null;
		}
		return null;
	}

	private static final String[] messages;
	private static char[] prepareChars(String s) {
		char[] chs = s.toCharArray();
		if(chs.length<2) {
			chs[0] ^= 76;
		}
		return chs;
	}
	static {
		String[] temp = new String[9];
		int n = 0;
		String packed = "";
		int len = "".length();
		char partLen = '\u0002';
		int pos = -1;
		// two packed segments, each decoded with its own key
		segments: while (true) {
			int hash = 29;
			pos++;
			String part = packed.substring(pos, pos + partLen);
			int segment = -1;
			while (true) {
				String decoded = decodeString(hash, prepareChars(part));
				switch (segment) {
				case 0:
					temp[n++] = decoded;
					if ((pos += partLen) < len) {
						partLen = packed.charAt(pos);
						break;
					}
					messages = temp;
					break segments;
				default:
					temp[n++] = decoded;
					if ((pos += partLen) < len) {
						partLen = packed.charAt(pos);
						continue segments;
					}
					packed = "";
					len = "".length();
					partLen = '\u0002';
					pos = -1;
					break;
				}
				hash = 119;
				pos++;
				part = packed.substring(pos, pos + partLen);
				segment = 0;
			}
		}
	}
	private static String decodeString(int hash, char[] cs) {
		final int len = cs.length;
		for (int i = 0; i < len; i++) {
			int h;
			switch (i % 7) {
			case 0:
				h = 45;
				break;
			case 1:
				h = 79;
				break;
			case 2:
				h = 72;
				break;
			case 3:
				h = 57;
				break;
			case 4:
				h = 104;
				break;
			case 5:
				h = 73;
				break;
			default:
				h = 76;
				break;
			}
			cs[i] = (char) (cs[i]^h^hash);
		}
		return new String(cs).intern(); // Don't optimize
	}

	private TextPrompt() {
		// prevent instantiation
	}
}

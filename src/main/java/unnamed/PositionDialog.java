package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * A {@link SolsaVoDialog} for entering a line number and an optional column
 * number.
 * 
 */
@SuppressWarnings("serial")
public final class PositionDialog extends SolsaVoDialog {
	/**
	 * The {@link JTextField} for entering the position text.
	 */
	private JTextField inputField;
	
	/**
	 * 1-based index<br>
	 * The line number entered, or -1 if the operation is canceled.
	 * 
	 */
	private int line = -1;
	
	/**
	 * 1-based index<br>
	 * The column number entered (only if the line number is entered), or -1 if
	 * not entered.
	 * 
	 */
	private int column = -1;
	
	/**
	 * Creates a modal {@link PositionDialog}.
	 * 
	 * @param parent
	 *            the parent {@link Window} of this {@link PositionDialog}
	 */
	private PositionDialog(final Window parent)
	{
		super(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
		buildUi();
	}
	
	/**
	 * Displays a {@link PositionDialog} which asks the user for a 1-based index
	 * of a line number and an optional column number.
	 * 
	 * @param invoker
	 *            the {@link Component} which invoked this operation
	 * @return an array of {@linkplain #line line} and {@linkplain #column column},
	 *         or null if the operation is canceled
	 */
	public static int[] promptPosition(final Component invoker)
	{
		final Window win = ComponentUtil.getWindow(invoker);
		final PositionDialog dialog;
		if (win instanceof JFrame)
			dialog = new PositionDialog(win);
		else if (win instanceof JDialog)
			dialog = new PositionDialog(win);
		else
			dialog = new PositionDialog(null);
		dialog.setLocationRelativeTo(invoker);
		dialog.setVisible(true);
		if (dialog.line == -1)
			return null;
		return new int[] {dialog.line, dialog.column};
	}
	
	private void onAction(final ActionEvent ae)
	{
		final String command = ae.getActionCommand();
		if (command.equals(messages[5])) {
			final String input = inputField.getText();
			String linePart = input.strip();
			String columnPart = null;
			column = -1;
			if (input.contains("")) {
				final String[] parts = input.split("", 2);
				if (parts.length == 2) {
					linePart = parts[0].strip();
					columnPart = parts[1].strip();
				}
			}
			try {
				line = Integer.parseInt(linePart);
			} catch (final NumberFormatException nfe) {
				MessageDialog.showError(this, messages[10] + input + messages[1]);
				return;
			}
			if (line < 1) {
				MessageDialog.showError(this, messages[9]);
				line = -1;
				return;
			}
			if (columnPart != null) {
				try {
					column = Integer.parseInt(columnPart);
				} catch (final NumberFormatException nfe) {
					MessageDialog.showError(this, messages[11] + input + messages[2]);
					line = -1;
					return;
				}
				if (column < 1) {
					MessageDialog.showError(this, messages[4]);
					line = -1;
					return;
				}
			}
			dispose();
		} else if (command.equals(messages[0])) {
			line = -1;
			dispose();
		}
	}
	
	/**
	 * Sets the layout of the sub-components of this dialog.
	 * 
	 */
	private void buildUi()
	{
		setTitle(messages[8]);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		final FormPanel form = new FormPanel();
		getContentPane().add(form);
		
		final String placeholder = messages[3];
		form.addHeading(placeholder, 34305);
		inputField = new HintTextField(placeholder);
		form.add(inputField, 3);
		
		form.setPadding(97);
		form.addAction(messages[6], messages[7], 515, (ae) -> {
			onAction(ae);
		});
		
		form.finish();
		
		pack();
		inputField.requestFocusInWindow();
	}
	
	/**
	 * A list of String literals used in this class.<br>
	 * They are decoded while the static initializer block is executed.
	 *
	 */
	private final static String[] messages;
	static {
		final String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0006';
		int index = -1;
		outer: while (true) {
			int key = 6;
			index++;
			String chunk = data.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				final String value = decode(key, toChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((index += chunkLength) < length) {
						chunkLength = data.charAt(index);
						break;
					}
					messages = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((index += chunkLength) < length) {
						chunkLength = data.charAt(index);
						continue outer;
					}
					data = "";
					length = "".length();
					chunkLength = '\u000f';
					index = -1;
					break;
				}
				key = 94;
				index++;
				chunk = data.substring(index, index + chunkLength);
				stage = 0;
			}
		}
	}
	
	private static char[] toChars(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x33;
		return chars;
	}
	
	private static String decode(final int key, final char[] chars)
	{
		for (int k = 0;k < chars.length;k++) {
			final int mask;
			switch (k % 7) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 7;
				break;
			case 2:
				mask = 125;
				break;
			case 3:
				mask = 115;
				break;
			case 4:
				mask = 3;
				break;
			case 5:
				mask = 15;
				break;
			default:
				mask = 51;
				break;
			}
			chars[k] = (char) (chars[k] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}

package unnamed;

import java.awt.Component;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * A dialog to add a file.
 */
public class AddFileChooser extends CharsetFileChooser
{
	private final JCheckBox optionCheck;

	private static final String[] labels2;

	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000f';
		int pos = -1;
		outer:
		while(true) {
			int key = 74;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while(true) {
				String value = decode(key, unmask(part));
				switch(stage) {
					case 0:
						decoded[count++] = value;
						if((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							break;
						}
						labels2 = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							continue outer;
						}
						// switch to the second packed string
						packed = "";
						packedLength = "".length();
						partLength = '\b';
						pos = -1;
						break;
				}
				key = 56;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	/**
	 * Constructs the dialog.
	 */
	public AddFileChooser(Component parent)
	{
		super(DialogMode.ADD, parent, List.of(labels2[3], labels2[1]), labels2[2], labels2[4],
			EnumSet.noneOf(ChooserOption.class), EnumSet.of(FileChooserOption.SHOW_MESSAGE_BAR), null);
		FormPanel panel = getOptionsPanel();
		optionCheck = new JCheckBox(labels2[0], false);
		panel.add(optionCheck, 33305);
	}

	/**
	 * Returns {@code true} if the default choice is selected.
	 */
	public boolean isNewChoiceSelected()
	{
		return getSelectedChoice().equals(labels2[2]);
	}

	/**
	 * Returns {@code true} if the optional checkbox is selected.
	 */
	public boolean isOptionChecked()
	{
		return optionCheck.isSelected();
	}

	private static char[] unmask(String str) {var chars=str.toCharArray();if(chars.length<2)chars[0]^=90;return chars;}
	private static String decode(int key, char[] chars) {for (int i=0, len=chars.length;i<len;i++)chars[i]^= (key ^ (i%7==0 ? 90 : (i%7==1 ? 73 : (i%7==2 ? 1 : (i%7==3 ? 89 : (i%7==4 ? 127 : (i%7==5 ? 76 : 90)))))));return new String(chars).intern();}
}

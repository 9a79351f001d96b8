package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/**
 * A dialog box presenting configuration information (in either a grid form or
 * single form format) that edits the settings held by a
 * <code>CharsetDefaults</code> object.
 */
abstract class ParameterDialog extends SolsaVoDialog implements
		ActionListener {

	public String[] labels = { strings[24], strings[12], strings[10],
			strings[27] };
	public FieldComponent[] singleFields = new FieldComponent[108];
	public FieldComponent[][] gridFields = new FieldComponent[CharsetDefaults.gridRowCount][];

	public boolean updating, ready;

	/** The settings object this dialog edits. */
	final CharsetDefaults defaults;

	/**
	 * Constructor. Assigns the <code>CharsetDefaults</code> object.
	 * 
	 * @param defaults
	 *            the settings edited by this dialog
	 * @param parent
	 *            a value of type <code>JFrame</code>
	 * @param style
	 *            the dialog style flags
	 */
	ParameterDialog(CharsetDefaults defaults, JFrame parent,
			EnumSet style) {
		super(parent, style);
		this.defaults = defaults;

		// Allocate one field row per grid row.
		for (int i = 0; i < CharsetDefaults.gridRowCount; i++)
			gridFields[i] = new FieldComponent[64];

		// Set window closing behavior.
		setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloser3(this, defaults));
	}

	/**
	 * Handles inputs on GUI elements and takes adequate action.
	 * 
	 * @param e
	 *            the <code>ActionEvent</code> that occured.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		final String cmd = e.getActionCommand();

		// Handle buttons.
		if (cmd.equals(strings[20])) {
			onApply();
			return;
		}
		if (cmd.equals(strings[15])) {
			refresh(false);
			onShown();
		}
		if ((cmd.equals(strings[5]) || cmd.equals(strings[25]))
				&& isModified()) {
			final int LINES = defaults.getIntSetting(86);
			saveValues();

			if (LINES != defaults.getIntSetting(86)
					&& cmd.equals(strings[13]))
				pack();
		}

		if (cmd.equals(strings[11]))
			setVisible(false);
		if (cmd.equals(strings[17]))
			closeDialog();
	}

	/**
	 * Closes the dialog, asking for confirmation first if there are unsaved
	 * changes.
	 */
	public void closeDialog() {
		if (isModified() && !MessageDialog.confirm(this, strings[14]))
			return;
		setVisible(false);
	}

	/**
	 * Initialization hook; does nothing by default.
	 */
	public void onInit() {
	}

	/**
	 * Adds a label to the dialog.
	 * 
	 * @param n
	 *            the index of the parameter.
	 */
	public void addLabel(int n) {
		LabelButton c = new LabelButton(CharsetDefaults.singleParams[n].label);
		singleFields[n] = new FieldComponent(c);
		c.setHorizontalTextPosition(SwingConstants.LEFT);
		c.setMargin(new Insets(0, 0, 0, 0));
		singleFields[n].setHorizontalTextPosition(SwingConstants.LEFT);
	}

	/**
	 * Adds an icon element to the dialog.
	 * 
	 * @param n
	 *            the index of the parameter.
	 */
	public void addIcon(int n) {
		IconLabel c = null;
		if (CharsetDefaults.singleParams[n].type == 1)
			c = new SymbolIcon(4,
					CharsetDefaults.singleParams[n].label);
		else if (CharsetDefaults.singleParams[n].type == 0)
			c = new IconLabel(4,
					CharsetDefaults.singleParams[n].label);
		singleFields[n] = new FieldComponent(c);
		singleFields[n].setHorizontalTextPosition(SwingConstants.LEFT);
	}

	/**
	 * Adds an input field to the dialog.
	 * 
	 * @param n
	 *            the index of the parameter.
	 */
	public void addInput(int n) {
		FieldEditor c = null;
		if (CharsetDefaults.singleParams[n].type == 1) {
			RangeParam rp = (RangeParam) CharsetDefaults.singleParams[n];
			c = new SpinnerField(rp.min,
					rp.max, rp.min);
		} else if (CharsetDefaults.singleParams[n].type == 5)
			c = new FileChooserField(CharsetDefaults.fileChooserBase,
					false);
		else if (CharsetDefaults.singleParams[n].type == 0)
			c = new TextField(4,
					CharsetDefaults.singleParams[n].label);
		else if (CharsetDefaults.singleParams[n].type == 2)
			c = new ActionField(this);
		else if (CharsetDefaults.singleParams[n].type == 3)
			c = new ColorOptionComboBox(5,
					CharsetDefaults.singleParams[n].label);
		else if (CharsetDefaults.singleParams[n].type == 4)
			c = new ColorOptionComboBox(6,
					CharsetDefaults.singleParams[n].label);
		else if (CharsetDefaults.singleParams[n].type == 6) {
			IndexComboBox comboBox = new IndexComboBox(
					CharsetDefaults.singleParams[n].label);
			comboBox.addItem(strings[7]);
			comboBox.addItem(strings[23]);
			comboBox.addItem(strings[21]);
			c = comboBox;
		} else if (CharsetDefaults.singleParams[n].type == 7) {
			IndexComboBox comboBox = new IndexComboBox(
					CharsetDefaults.singleParams[n].label);
			comboBox.addItem(strings[0]);
			comboBox.addItem(strings[19]);
			comboBox.addItem(strings[8]);
			c = comboBox;
		}
		singleFields[n] = new FieldComponent(c);
		singleFields[n].setHorizontalTextPosition(SwingConstants.LEFT);
	}

	/**
	 * Adds the parameter rows of an index range to a <code>FormPanel</code>.
	 * 
	 * @param pl
	 *            the <code>FormPanel</code> to put field elements into.
	 * @param xl
	 *            the first parameter index to add.
	 * @param xr
	 *            the parameter index after the last one to add.
	 * @param lfrm
	 *            layout flag applied to the first two rows.
	 * @param reg
	 *            a <code>CalibratedComboBox</code> to register calibrated
	 *            components with; may be null.
	 */
	public void addRowRange(FormPanel pl, int xl, int xr, boolean lfrm,
			CalibratedComboBox reg) {
		for (int i = xl; i < xr; i++)
			addRow(pl, i - xl, i, xr - xl, lfrm, reg);
	}

	/**
	 * Adds the given parameter rows to a <code>FormPanel</code>.
	 * 
	 * @param pl
	 *            the <code>FormPanel</code> to put field elements into.
	 * @param rows
	 *            the parameter indices to add.
	 * @param lfrm
	 *            layout flag applied to the first two rows.
	 * @param reg
	 *            a <code>CalibratedComboBox</code> to register calibrated
	 *            components with; may be null.
	 */
	public void addRows(FormPanel pl, int[] rows, boolean lfrm,
			CalibratedComboBox reg) {
		for (int i = 0; i < rows.length; i++)
			addRow(pl, i, rows[i], rows.length, lfrm, reg);
	}

	/**
	 * Adds a parameter row to a <code>FormPanel</code>.
	 * 
	 * @param pl
	 *            the <code>FormPanel</code> to put field elements into.
	 * @param idx
	 *            index of the row (starting from 0).
	 * @param y
	 *            index of the parameter.
	 * @param total
	 *            the total number of rows in this layout.
	 * @param lfrm
	 *            layout flag applied to the first two rows.
	 * @param reg
	 *            a <code>CalibratedComboBox</code> to register calibrated
	 *            components with; may be null.
	 */
	public void addRow(FormPanel pl, int idx, int y, int total,
			boolean lfrm, CalibratedComboBox reg) {
		int layout = 0;
		if (idx < 2 && lfrm)
			layout |= 0x200;
		if (idx < total + total % 2 - 2)
			layout |= 0x400;

		// Create fields; item parameters get no separate caption.
		final boolean CAPTION = !(CharsetDefaults.singleParams[y] instanceof ItemParam);
		if (!CAPTION)
			addLabel(y);
		else if (CharsetDefaults.singleParams[y] instanceof RangeParam)
			addInput(y);
		else if (CharsetDefaults.singleParams[y] instanceof FlagParam)
			addIcon(y);

		// Create main panel, add label and field.
		FormPanel panel = new FormPanel();
		if (CAPTION)
			panel.addCaption(
					CharsetDefaults.singleParams[y].label,
					0x4022 | layout)
					.setHorizontalAlignment(SwingConstants.RIGHT);
		if (CAPTION)
			panel.add(singleFields[y].getField(), 0x418a | layout);
		else
			panel.addComponent(singleFields[y].getField(), 0x4188 | layout, 2);

		panel.finishLayout();

		// Put parameter panel into the compact layout.
		pl.add(panel, 17800);

		singleFields[y].setHorizontalTextPosition(SwingConstants.LEFT);
		pl.add(singleFields[y], 0x8080 | layout
				| (((idx & 1) == 1) || (idx == total - 1) ? 1 : 0));
		if ((reg != null) && singleFields[y].getField() instanceof EditorComponent)
			reg.register((EditorComponent) singleFields[y].getField());
	}

	/**
	 * Adds an editor component to the dialog.
	 * 
	 * @param n
	 *            the index of the parameter.
	 */
	public void addEditor(int n) {
		// Create field object.
		FieldComponent p;
		FieldEditor editor;
		if (CharsetDefaults.singleParams[n].type == 1)
			editor = new TextInputField2(
					CharsetDefaults.singleParams[n].label);
		else if (CharsetDefaults.singleParams[n].type == 4) {
			CharsetDefaults.ensureChoices();
			AutoCompleteComboBox coBoEncoding = new AutoCompleteComboBox(
					CharsetDefaults.singleParams[n].label);
			for (String name : CharsetDefaults.choices)
				coBoEncoding.addItem(name);
			editor = coBoEncoding;
		} else if (CharsetDefaults.singleParams[n].type == 5)
			editor = new PaddedTextField(3, 10,
					CharsetDefaults.singleParams[n].label);
		else if (CharsetDefaults.singleParams[n].type == 9)
			editor = new VariableValuesPanel(false, n == 95);
		else if (CharsetDefaults.singleParams[n].type == 11)
			editor = new VariableValuesPanel(true, false);
		else if ((CharsetDefaults.singleParams[n].type == 12)
				|| (CharsetDefaults.singleParams[n].type == 13)
				|| (CharsetDefaults.singleParams[n].type == 14)) {
			Charset postSelection;
			String tempEntry;
			AutoCompleteComboBox coBoLangEncoding = new AutoCompleteComboBox(
					CharsetDefaults.singleParams[n].label);

			if (CharsetDefaults.singleParams[n].type == 13)
				postSelection = CharsetRegistry.getPreferredCharset();
			else if (CharsetDefaults.singleParams[n].type == 14)
				postSelection = StandardCharsets.UTF_8;
			else
				postSelection = Charset.defaultCharset();

			for (CharsetEntry charset : CharsetRegistry.getEntries()) {
				Charset language;
				if ((language = charset.getCharset()) == null) {
					coBoLangEncoding.addItem(strings[6]);
				} else {
					final String CS = language.displayName(), CSN = language
							.name();
					if (CS.startsWith(CharsetRegistry.getHiddenPrefix()))
						continue;
					final boolean SEL = language.equals(postSelection);
					tempEntry = (CSN.equals(CS) ? CS : (CS + strings[2]
							+ CSN + ""));
					if (SEL)
						tempEntry += strings[16];
					coBoLangEncoding.addItem(tempEntry);
				}
			}
			editor = coBoLangEncoding;
		} else
			throw new InternalError(strings[9]);

		p = new FieldComponent(editor);
		singleFields[n] = p;
		singleFields[n].setHorizontalTextPosition(SwingConstants.LEFT);
		if ((CharsetDefaults.singleParams[n].flags & 2) != 0)
			editor.setEditable(true);
	}

	/**
	 * Adds a cell to the dialog.
	 * 
	 * @param n
	 *            the index of the parameter.
	 * @param idx
	 *            the grid row.
	 */
	public void addCell(int n, int idx) {
		addCellSized(n, idx, 10);
	}

	/**
	 * Adds a cell of given size to the dialog.
	 * 
	 * @param n
	 *            the index of the parameter.
	 * @param idx
	 *            the grid row.
	 * @param size
	 *            the size of the cell (character count).
	 */
	public void addCellSized(int n, int idx, int size) {
		// Create field object.
		FieldEditor comp;
		if (CharsetDefaults.gridParams[n].type == 1)
			comp = new TextInputField2(size, CharsetDefaults.gridParams[n].label);
		else if (CharsetDefaults.gridParams[n].type == 2) {
			AutoCompleteComboBox coBoMode = new AutoCompleteComboBox(
					CharsetDefaults.gridParams[n].label);
			coBoMode.addItem(strings[3]);
			coBoMode.addItem(strings[18]);
			coBoMode.addItem(strings[22]);
			comp = coBoMode;
		} else if (CharsetDefaults.gridParams[n].type == 5)
			comp = new PaddedTextField(3, 10,
					CharsetDefaults.gridParams[n].label);
		else if (CharsetDefaults.gridParams[n].type == 7)
			comp = new ParamTextField(this,
					CharsetDefaults.gridParams[n].label, false,
					strings[4]);
		else if (CharsetDefaults.gridParams[n].type == 15)
			comp = new ParamTextField(this,
					CharsetDefaults.gridParams[n].label, true,
					strings[26]);
		else
			throw new InternalError(strings[1]);
		gridFields[idx][n] = new FieldComponent(comp);
		if ((CharsetDefaults.gridParams[n].flags & 2) != 0)
			comp.setEditable(true);
	}

	/**
	 * Handles the first action command checked by
	 * <code>actionPerformed</code>.
	 */
	public abstract void onApply();

	/**
	 * Returns whether any field differs from the stored settings.
	 */
	public boolean isModified() {
		// Compare grid fields.
		for (int i = 0; i < CharsetDefaults.gridRowCount; i++)
			for (int j = 0; j < 64; j++)
				if (gridFields[i][j] != null) {
					if (!gridFields[i][j].getValue()
							.equals(defaults.gridValues[i][j]))
						return true;
					if (gridFields[i][j].isSelected() != defaults.gridSelected[i][j])
						return true;
				}
		// Compare single fields.
		for (int i = 0; i < 108; i++)
			if (singleFields[i] != null) {
				if (!singleFields[i].getValue().equals(defaults.singleValues[i]))
					return true;
				if (singleFields[i].isSelected() != defaults.singleSelected[i])
					return true;
			}
		return false;
	}

	/**
	 * Reloads all fields from the stored settings.
	 * 
	 * @param mostRecent
	 *            not used.
	 */
	public void refresh(boolean mostRecent) {
		loadValues(-1);
	}

	/**
	 * Loads values into the dialog's fields.
	 * 
	 * @param from
	 *            negative value loads all grid rows, otherwise only the given
	 *            row is loaded; single fields are always loaded.
	 */
	public void loadValues(int from) {
		updating = true;
		for (int i = Math.max(from, 0); i < CharsetDefaults.gridRowCount; i++) {
			for (int n = 0; n < 64; n++)
				if (gridFields[i][n] != null) {
					gridFields[i][n].setSelected(defaults.gridSelected[i][n]);
					gridFields[i][n].setValue(defaults.gridValues[i][n]);
					Object final_v = CharsetDefaults.gridParams[n].defaultValue;
					if (defaults.parentSettings != null)
						final_v = defaults.parentSettings.gridDefaults[i][n];
					gridFields[i][n].setDefault(final_v);
				}
			if (from >= 0)
				break;
		}
		for (int i = 0; i < 108; i++)
			if (singleFields[i] != null) {
				singleFields[i].setValue(defaults.singleValues[i]);
				singleFields[i].setSelected(defaults.singleSelected[i]);
				Object final_v = CharsetDefaults.singleParams[i].defaultValue;
				if (defaults.parentSettings != null)
					final_v = defaults.parentSettings.singleDefaults[i];
				singleFields[i].setDefault(final_v);
			}
		updating = false;
	}

	/**
	 * Stores the values from all fields in the settings and notifies the
	 * affected components.
	 */
	public void saveValues() {
		for (int i = 0; i < CharsetDefaults.gridRowCount; i++)
			for (int n = 0; n < 64; n++)
				if (gridFields[i][n] != null) {
					defaults.gridValues[i][n] = gridFields[i][n].getValue();
					defaults.gridSelected[i][n] = gridFields[i][n].isSelected();
				}
		for (int i = 0; i < 108; i++)
			if (singleFields[i] != null) {
				defaults.singleValues[i] = singleFields[i].getValue();
				defaults.singleSelected[i] = singleFields[i].isSelected();
			}
		onSaved();
		if (defaults.isGlobal())
			AppContext.getInstance().refreshAll();
		else {
			Project project = Project.forSettings(this.defaults);
			if (project != null)
				project.refresh();
		}
	}

	/**
	 * Called when the dialog is shown.
	 */
	public void onShown() {
	}

	/**
	 * Called when the dialog was saved.
	 */
	public abstract void onSaved();

	@Override
	public void setVisible(boolean b) {
		if (b) {
			if (!isVisible()) {
				pack();
				SwingUtilities.invokeLater(() -> pack());
			}
			setLocationRelativeTo(getOwner());
		}

		super.setVisible(b);
		if (b) {
			refresh(true);
			onShown();
		} else if (defaults.settingsAction != null)
			defaults.settingsAction.setActive(false);
	}

	/**
	 * Refreshes the default values shown by all fields.
	 */
	public void reloadValues() {
		// Copy values to single-elements.
		for (int i = 0; i < 108; i++)
			if (singleFields[i] != null) {
				Object final_v = CharsetDefaults.singleParams[i].defaultValue;
				if (defaults.parentSettings != null)
					final_v = defaults.parentSettings.singleDefaults[i];
				singleFields[i].setDefault(final_v);
			}

		// Copy values to grid-elements.
		for (int i = 0; i < CharsetDefaults.gridRowCount; i++)
			for (int n = 0; n < 64; n++)
				if (gridFields[i][n] != null) {
					Object final_v = CharsetDefaults.gridParams[n].defaultValue;
					if (defaults.parentSettings != null)
						final_v = defaults.parentSettings.gridDefaults[i][n];
					gridFields[i][n].setDefault(final_v);
				}
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[28];
		int stringsCount = 0;
		String encodedData = "";
		int encodedLength = "".length();
		char blockLength = '\u0003';
		int blockBegin = -1;
		outer: while (true) {
			int decodingKey = 81;
			blockBegin++;
			String encoded = encodedData.substring(blockBegin, blockBegin
					+ blockLength);
			int pass = -1;
			while (true) {
				String value = decryptString(decodingKey, xorChars(encoded));
				switch (pass) {
				case 0:
					decoded[stringsCount++] = value;
					if ((blockBegin += blockLength) < encodedLength) {
						blockLength = encodedData.charAt(blockBegin);
						break;
					}
					break outer;
				default:
					decoded[stringsCount++] = value;
					if ((blockBegin += blockLength) < encodedLength) {
						blockLength = encodedData.charAt(blockBegin);
						continue outer;
					}
					// Switch over to the second block of data.
					encodedData = "";
					encodedLength = "".length();
					blockLength = '\u000b';
					blockBegin = -1;
					break;
				}
				decodingKey = 115;
				blockBegin++;
				encoded = encodedData.substring(blockBegin, blockBegin
						+ blockLength);
				pass = 0;
			}
		}
		strings = decoded;
	}

	private static char[] xorChars(String data) {
		char[] decodedChars = data.toCharArray();
		if (decodedChars.length < 2)
			decodedChars[0] ^= 0x70;
		return decodedChars;
	}

	private static String decryptString(int base, char[] data) {
		for (int i = 0; i < data.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 29;
				break;
			case 2:
				mask = 76;
				break;
			case 3:
				mask = 19;
				break;
			case 4:
				mask = 107;
				break;
			case 5:
				mask = 18;
				break;
			default:
				mask = 112;
				break;
			}
			data[i] = (char) (data[i] ^ (base ^ mask));
		}
		return new String(data).intern();
	}
}

/*
 * Builds a settings dialog with up to three tabs: a general form with a preset menu, a scrolled
 * form with a font grid, and a margins form that is added only when the context reports extra or
 * advanced options. Most rows come from ParameterDialog's addRowRange and addRows helpers, keyed
 * by parameter index and tied to the printerSelector combo. A row of four style check boxes
 * previews the font chosen in parameter 90's editor. updatingFont suppresses that preview while
 * refresh runs, and one preview follows afterwards. The apply and save hooks hand off to
 * AppContext and to the context's settingsChanged.
 */
package unnamed;

import java.awt.Container;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import solsavo.tool.SolsaVoDialog;

class PageSetupDialog extends ParameterDialog {

    final CharsetDefaults context;

    private final CalibratedComboBox printerSelector;
    private final JTabbedPane tabbedPane;
    private final JComponent scrollPane;
    private JComponent csdPanel;
    /**
     * Indexed by style bits: bit 0 is bold and bit 1 is italic.
     */
    private final FontStyleCheckBox[] styleCheckBoxes = new FontStyleCheckBox[4];
    /**
     * Set during refresh so item events fired by reloading values do not each rebuild the preview.
     */
    private boolean updatingFont;

    private static final String[] labels4;

    static {
        // Decodes the string table from two encoded blocks, each with its own seed
        int n = -1;
        // Twenty slots, filled by the two decoding passes in order.
        String[] entries = new String[20];
        int idx = 0;
        String prefix = "";
        int len = prefix.length();
        var step = (char) 15;
        int seed = 88;
        boolean secondPass = false;
        while (true) {
            // Same block layout as the other string table: skip the length character, then take
            // step characters.
            String block = prefix.substring(++n, n + step);
            entries[idx++] = decodeString(seed, toCharArrayXor(block));
            // The character after each block gives the next block's length; the second string
            // starts with length 19 and seed 105.
            if ((n += step) < len) {
                step = prefix.charAt(n);
                continue;
            }
            if (secondPass) break;
            secondPass = true;
            prefix = "";
            len = prefix.length();
            step = (char) 19;
            n = -1;
            seed = 105;
        }
        labels4 = entries;
    }

    PageSetupDialog(CharsetDefaults context, JFrame owner) {
        super(context, owner, EnumSet.noneOf(SolsaVoDialog.Flags.class));
        this.context = context;
        FormPanel mainPanel = new FormPanel();
        var headerRow = new FormPanel();
        headerRow.add(new FieldComponent(true), 33536);
        headerRow.addLabel(labels4[19], 33280);
        headerRow.add(new FieldComponent(false), 33536);
        headerRow.addLabel(labels4[12], 33291);
        mainPanel.add(headerRow, 34201);
        mainPanel.addLabel(labels4[3], 32784);
        printerSelector = new CalibratedComboBox(
                CharsetDefaults.printerCalibration, labels4[11]);
        mainPanel.add(printerSelector, 32921);
        tabbedPane = new JTabbedPane();

        tabbedPane.addTab(labels4[1], buildGeneralPanel());
        scrollPane = new JScrollPane(buildCsdPanel());
        scrollPane.setBorder(null);
        // The scrolled form's tab title depends on the options and the alternate-title flag; tabs
        // are added general first, then the scrolled form, then margins.
        if (context.hasExtraOptions() || context.hasAdvancedOptions()) {
            tabbedPane.addTab(labels4[16], scrollPane);
        } else if (context.useAlternateTitle) {
            tabbedPane.addTab(labels4[2], scrollPane);
        } else {
            tabbedPane.addTab(labels4[8], scrollPane);
        }
        // csdPanel is assigned only under this condition, so showCsdTab relies on the same
        // condition holding.
        if (context.hasExtraOptions() || context.hasAdvancedOptions()) {
            csdPanel = buildMarginsPanel();
            tabbedPane.addTab(labels4[7], csdPanel);
        }
        mainPanel.add(tabbedPane, 1127);
        Container contentPane = getContentPane();
        contentPane.add(mainPanel, labels4[17]);
        mainPanel.addButtonRow(labels4[4], labels4[13], 515, this);
        mainPanel.finishLayout();
        validate();
    }

    public JPanel buildCsdPanel() {
        var result = new FormPanel();
        addRowRange(result, 13, 20, true, null);
        addRowRange(result, 29, 34, false, printerSelector);
        addRows(result, new int[]{34, 43}, false, printerSelector);
        addRows(result, new int[]{35}, false, printerSelector);
        var fontGrid = new FormPanel();
        for (int b = 89; b < 91; b++) {
            // Parameter 90 adds 1024 to each of its three layout flags; parameter 89 adds nothing.
            int disabledFlag = (b == 90) ? 1024 : 0;
            fontGrid.addLabel(CharsetDefaults.singleParams[b].label,
                    0x4000 | disabledFlag);
            // Called before singleFields[b] is read on the next two lines.
            addEditor(b);
            fontGrid.add(singleFields[b].getEditor(), 0x418a | disabledFlag);
            fontGrid.add(singleFields[b], 0x81 | disabledFlag);
        }
        var styleGrid = new FormPanel();
        styleGrid.addLabel(labels4[14], 1536);
        for (int j = 0; j < 4; j++) {
            styleCheckBoxes[j] = (FontStyleCheckBox) styleGrid.add(new FontStyleCheckBox(
                            labels[j], labels[j]),
                    (j == 3 ? 1 : 0) | 8 | 2 | 0x400 | 0x80 | 0x200);
        }
        styleGrid.finishLayout();
        fontGrid.add(styleGrid, 387);
        ((ItemSelectable) singleFields[90].getEditor()).addItemListener(evt -> {
            // A check-box editor triggers the preview on any change; any other editor triggers it
            // only on SELECTED, so a selection change does not rebuild the preview twice.
            if ((evt.getSource() instanceof JCheckBox)
                    || evt.getStateChange() == ItemEvent.SELECTED) {
                updateFontPreview();
            }
        });
        fontGrid.finishLayout();
        result.add(fontGrid, 1923);
        result.add(new JPanel(false), 1439);
        result.finishLayout();
        return result;
    }

    public JPanel buildGeneralPanel() {
        var result = new FormPanel();
        var menuBar = new JMenuBar();
        menuBar.setBorder(ColorFactory.getInstance().getMenuBorder());
        menuBar.add(new ActionMenuItem(
                65535,
                labels4[10], 'S', null, false,
                new JMenuItem[]{
                        new MenuItem(MenuItem.NO_INDEX, labels4[6],
                                'L', null, 0, 0, null),
                        new MenuItem(MenuItem.NO_INDEX, labels4[9],
                                'A', null, 0, 0, null)},
                evt -> {
                    // Both size fields are deselected before new values are written. A command
                    // equal to labels4[15] takes the 8.5 by 11 pair, and any other command takes
                    // the second pair.
                    singleFields[25].setSelected(false);
                    singleFields[26].setSelected(false);
                    if (evt.getActionCommand().equals(labels4[15])) {
                        singleFields[25].setValue(8.5);
                        singleFields[26].setValue(11.0);
                    } else {
                        singleFields[25].setValue(8.2677165);
                        singleFields[26].setValue(11.69291336);
                    }
                }));
        // Keeps the layout from shrinking the menu bar below its preferred size.
        menuBar.setMinimumSize(menuBar.getPreferredSize());
        result.add(menuBar, 33289);
        addRowRange(result, 25, 29, false, printerSelector);
        result.add(new JPanel(false), 1055);
        result.finishLayout();
        return result;
    }

    @Override
    public void onApply() {
        AppContext.open(labels4[18], this, true);
    }

    @Override
    public void refresh(boolean applyContext) {
        updatingFont = true;
        // Wrapped so that previews fired during the reload are skipped by updateFontPreview; a
        // single preview then runs with the final values.
        super.refresh(applyContext);
        updatingFont = false;
        updateFontPreview();
    }

    @Override
    public void onSaved() {
        context.settingsChanged(2);
    }

    /**
     * Selects the scrolled form's tab, not the first tab.
     */
    public void showGeneralTab() {
        tabbedPane.setSelectedComponent(scrollPane);
    }

    public void showCsdTab() {
        tabbedPane.setSelectedComponent(csdPanel);
    }

    public void updateFontPreview() {
        // Also returns early until parameter 90's field exists.
        if (updatingFont || singleFields[90] == null) {
            return;
        }
        String fontName = (String) ((ChoiceField) singleFields[90].getEditor()).getSelection();
        for (int idx = 0; idx < 4; idx++) {
            // Example: idx 3 has both bits set, so it uses BOLD | ITALIC; idx 0 is PLAIN. Each box
            // keeps its current point size.
            styleCheckBoxes[idx].setFont(new Font(fontName,
                    ((idx & 1) != 0 ? Font.BOLD : Font.PLAIN)
                            | ((idx & 2) != 0 ? Font.ITALIC : Font.PLAIN),
                    styleCheckBoxes[idx].getFont().getSize()));
            styleCheckBoxes[idx].repaint();
        }
        // A new font changes preferred sizes, so the scrolled form is laid out again.
        scrollPane.revalidate();
    }

    public JPanel buildMarginsPanel() {
        var result = new FormPanel();
        // Takes explicit indices 36, 37 and 23, in that order, before the two ranged groups.
        addRows(result, new int[]{36, 37, 23}, true, printerSelector);
        result.addLabel(labels4[5], 33801);
        addRowRange(result, 38, 40, false, printerSelector);
        result.addLabel(labels4[0], 33801);
        addRowRange(result, 87, 89, false, printerSelector);
        result.add(new JPanel(false), 1439);
        result.finishLayout();
        return result;
    }

    @Override
    public void reloadValues() {
        super.reloadValues();
        // Refreshes the preview after values are reloaded, since reloading can change the font
        // selection.
        updateFontPreview();
    }

    /**
     * Only one-character blocks get the extra XOR with 45.
     */
    private static char[] toCharArrayXor(String s) {
        char[] arr = s.toCharArray();
        if (arr.length < 2) {
            arr[0] = (char) (arr[0] ^ 45);
        }
        return arr;
    }

    /**
     * Same scheme as the other dialog, with this class's own seven masks: each character is XORed
     * with seed ^ mask[idx % 7].
     */
    private static String decodeString(int seed, char[] arr) {
        int len = arr.length;
        int origSeed = seed;
        for (int idx = 0; idx < len; idx++) {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 45;
                    break;
            }
            arr[idx] = (char) (arr[idx] ^ (origSeed ^ mask));
        }
        return new String(arr).intern();
    }
}

/*
 * Builds and shows a modal dialog with one checkbox per requested FileChooserOption and turns the
 * ticked boxes into a FileSelection. The labels table is filled once, when the class loads, by a
 * static initializer. It cuts length-prefixed chunks out of two encoded sources and runs each
 * chunk through prepareKey and xorDecode. showOptionDialog picks its texts from that table by
 * fixed index and switches to an alternate set when MULTIPLE is among the options. After
 * setVisible(true) returns, a flag set by the button listener decides whether the caller gets null
 * or a selection.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;

import solsavo.tool.SolsaVoDialog;

/**
 * A modal dialog that offers a checkbox for each requested option.
 */
public class CheckOptionDialogs {

    /**
     * Nineteen decoded texts, read only by fixed index in showOptionDialog; assigned once, when
     * the static initializer stores its last chunk.
     */
    private static final String[] labels;

    // Decodes the label strings in chunks.
    static {
        // The array size must equal the total number of chunks across both sources, since count
        // advances once per chunk.
        String[] decoded = new String[19];
        int count = 0;
        String encoded = "";
        int length = "".length();
        // Only the first chunk's length is given here. Each later chunk is preceded by one char
        // holding its length; that char is read at the position just past the previous chunk and
        // then skipped by index++.
        char chunkLength = '\r';
        int index = -1;
        outer:
        while (true) {
            // The first source is decoded with key 100; stage -1 sends its chunks to the default
            // branch.
            int key = 100;
            index++;
            String chunk = encoded.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode(key, prepareKey(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            continue outer;
                        }
                        // The first source is used up, so decoding switches to the second source,
                        // whose first chunk is 16 chars long. index is reset to -1 so the
                        // following index++ starts at 0.
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0010';
                        index = -1;
                        break;
                }
                // Chunks of the second source use key 33 and stage 0, and that branch stores the
                // table once this source runs out.
                key = 33;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Shows a dialog with a checkbox for each of the given options and returns the selected options.
     *
     * @param message      the message to be displayed above the checkboxes
     * @param options      the options to appear as checkboxes
     * @param ownerToCheck the owner of the dialog
     * @return the user selected options or <code>null</code> if the dialog was not confirmed
     */
    public static FileSelection showOptionDialog(String message, EnumSet<FileChooserOption> options, final Component ownerToCheck) {
        // When MULTIPLE is requested, every heading and most checkbox texts come from the
        // alternate label set.
        boolean xml = options.contains(FileChooserOption.MULTIPLE);

        final FormPanel formPanel = new FormPanel();
        formPanel.add(new MessageLabel(message), 33283);
        // A checkbox stays null when its option is absent, and the return statement reads null as
        // unselected.
        JCheckBox openCheckBox = null;
        if (options.contains(FileChooserOption.OPEN)) {
            formPanel.addText(xml ? labels[8] : labels[4], 33793);
            openCheckBox = new JCheckBox(xml ? labels[17] : labels[3], true);
            formPanel.add(openCheckBox, 32769);
        }
        JCheckBox projectCheckBox = null;
        if (options.contains(FileChooserOption.IN_PROJECTS)) {
            formPanel.addText(xml ? labels[12] : labels[13], 33793);
            projectCheckBox = new JCheckBox(xml ? labels[6] : labels[5], true);
            formPanel.add(projectCheckBox, 32769);
        }
        JCheckBox xmlCheckBox = null;
        if (options.contains(FileChooserOption.IS_PROJECT)) {
            formPanel.addText(xml ? labels[14] : labels[2], 33793);
            xmlCheckBox = new JCheckBox(xml ? labels[9] : labels[15], true);
            formPanel.add(xmlCheckBox, 32769);
        }
        JCheckBox methodCheckBox = null;
        if (options.contains(FileChooserOption.HAS_CLASSES)) {
            formPanel.addText(xml ? labels[1] : labels[11], 33793);
            // The checkbox text is the same in both label sets; only the heading above it changes.
            methodCheckBox = new JCheckBox(labels[10], true);
            formPanel.add(methodCheckBox, 32769);
        }
        formPanel.setPadding(97);

        final SolsaVoDialog dialog = SolsaVoDialog.createDialog(ownerToCheck, EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
        dialog.getContentPane().add(formPanel);

        // A one-element array lets the listener lambda set the flag, because captured locals must
        // be effectively final.
        final boolean[] confirmed = new boolean[1];
        // This local copy shadows the field for the button and title texts; the lambda names the
        // field explicitly.
        String[] labels;
        formPanel.addButtons((labels = CheckOptionDialogs.labels)[0], labels[18], 515, event -> {
            // Only the action command matching labels[16] confirms; any other button just hides
            // the dialog.
            if (event.getActionCommand().equals(CheckOptionDialogs.labels[16])) {
                confirmed[0] = true;
            }
            dialog.setVisible(false);
        });

        formPanel.finishLayout();
        dialog.setTitle(labels[7]);
        dialog.pack();
        dialog.setLocationRelativeTo(ownerToCheck);
        dialog.setVisible(true);
        // Closing the dialog any other way leaves the flag false, so null is returned and no
        // checkbox is read.
        if (!confirmed[0]) {
            return null;
        }

        return new FileSelection(openCheckBox != null && openCheckBox.isSelected(), projectCheckBox != null && projectCheckBox.isSelected(), xmlCheckBox != null && xmlCheckBox.isSelected(), methodCheckBox != null && methodCheckBox.isSelected());
    }

    /**
     * Only a one-char chunk gets an extra XOR with '_' before the shared mask; longer chunks pass
     * through unchanged.
     */
    private static char[] prepareKey(String input) {
        char[] keyChars = input.toCharArray();
        if (keyChars.length < 2) {
            keyChars[0] = (char) (keyChars[0] ^ '_');
        }
        return keyChars;
    }

    /**
     * Each char is XORed with key and with a seven-entry mask chosen by its position. For key 100
     * and j = 9, 9 % 7 = 2 selects 111, so that char is XORed with 100 ^ 111 = 11. The result is
     * interned.
     */
    private static String xorDecode(int key, char[] encodedData) {
        int i = encodedData.length;

        for (int j = 0; i > j; ++j) {
            encodedData[j] = (char) (encodedData[j] ^ key ^ switch (j % 7) {
                case 0 -> 126;
                case 1 -> 37;
                case 2 -> 111;
                case 3 -> 37;
                case 4 -> 1;
                case 5 -> 44;
                default -> 95;
            });
        }

        return new String(encodedData).intern();
    }
}

/*
 * Handles the end of a tool run by checking whether the output file was written during the run. If
 * so, it hides the optional progress dialog and opens the file through BrowserLauncher with the
 * stored label and argument. If not, it shows failureMessage, unless the run was aborted.
 * failureMessage is decoded once, when the class loads, with the helper pair at the end of the
 * class.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;

import solsavo.tool.PostExecData;

/**
 * Opens the output file once a tool has written it; shows an error otherwise unless the run was aborted.
 */
public class PostExecCallback implements PostExecListener {
    private final File file;
    private final String label;
    private final String argument;
    /**
     * Compared with File.lastModified, so it must be in epoch milliseconds, as from
     * System.currentTimeMillis.
     */
    private final long startTime;
    private final JDialog dialog;
    private final Component parent;
    private static final String failureMessage = xorDecode(19, prepareKey(""));

    public PostExecCallback(File file, String label, String argument, long startTime, JDialog dialog, Component parent) {
        this.file = file;
        this.label = label;
        this.argument = argument;
        this.dialog = dialog;
        this.parent = parent;
        this.startTime = startTime;
    }

    @Override
    public void onFinished(PostExecData data) {
        // The comparison is strict: a file last modified at exactly startTime counts as not
        // written.
        boolean success = file.exists() && file.lastModified() > startTime;
        if (!success) {
            // An aborted run returns quietly, with no error shown.
            if (!data.wasAborted()) {
                MessageDialog.showError(parent, failureMessage);
            }
            return;
        }

        // The dialog may be null, in which case the file is opened without hiding anything.
        if (dialog != null) {
            dialog.setVisible(false);
        }

        BrowserLauncher.open(file, label, argument, parent);
    }

    /**
     * Only a one-char input gets an extra XOR with ']'; longer input passes through unchanged.
     */
    private static char[] prepareKey(String input) {
        char[] keyChars = input.toCharArray();
        if (keyChars.length < 2) {
            keyChars[0] = (char) (keyChars[0] ^ ']');
        }
        return keyChars;
    }

    /**
     * Each char is XORed with key and with a seven-entry mask chosen by j % 7. For key 19 and j =
     * 3, the mask value is 121. The result is interned.
     */
    private static String xorDecode(int key, char[] encodedData) {
        int i = encodedData.length;

        for (int j = 0; i > j; ++j) {
            encodedData[j] = (char) (encodedData[j] ^ key ^ switch (j % 7) {
                case 0 -> 88;
                case 1 -> 72;
                case 2 -> 27;
                case 3 -> 121;
                case 4 -> 63;
                case 5 -> 103;
                default -> 93;
            });
        }

        return new String(encodedData).intern();
    }
}

package unnamed;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import solsavo.tool.ToolCreateData;

/**
 * Handles requests for data from the tool.
 */
public class ToolDataHandler implements ToolCreateData {


    /**
     * Creates a new ToolDataHandler.
     */
    public ToolDataHandler() {
    }


    /**
     * Runs character-set detection on a file, if a detector is available for it.
     * @param srcFile the file
     */
    @Override
    public void autoCSD(File srcFile) {
        CharsetDetectorAsync detector = CharsetDetectorAsync.forFile(srcFile);
        if (detector != null) {
            detector.process();
        }
    }


    /**
     * Creates a temporary file with the specified prefix and suffix, saves the string into
     * the file as the file's contents using the given encoding, then returns the file.
     * @param window the parent window of any message dialogs
     * @param prefix the file prefix
     * @param suffix the file suffix
     * @param contents the contents to add to the file
     * @param fileEncoding the file encoding
     * @param title the start of the title of the error dialog if an error occurs
     * @return the created file, or null if an error occurs
     */
    @Override
    public File createTmpFile(Component window, String prefix, String suffix,
            String contents, Charset fileEncoding, String title) {
        File file;
        try {
            file = File.createTempFile(prefix, suffix);
        }
        catch (IOException e) {
            String error = ErrorMessages.describe(e);
            showMessage(window, title + strings[5], strings[1] + error);
            return null;
        }
        OutputStreamWriter fout = null;
        try {
            fout = new OutputStreamWriter(new FileOutputStream(file), fileEncoding);
        }
        catch (FileNotFoundException e) {
            String path = file.getAbsolutePath();
            String error = ErrorMessages.describe(e);
            showMessage(window, title + strings[0], strings[6] + path + strings[2] + error);
            return null;
        }
        BufferedWriter bwriter = new BufferedWriter(fout);
        try {
            try {
                bwriter.write(contents);
            }
            catch (IOException e) {
                String path = file.getAbsolutePath();
                String error = ErrorMessages.describe(e);
                showMessage(window, title + strings[0], strings[4] + path + strings[3] + error);
                return null;
            }
        }
        finally {
            FileOps.closeQuietly(bwriter);
            FileOps.closeQuietly(fout);
        }
        return file;
    }


    /**
     * Opens a file for editing in text mode.
     * @param file the file to open
     */
    @Override
    public void editFile(File file) {
        CharsetDetectorAsync.open(
                file.getAbsolutePath(),
                -1,
                EnumSet.of(EditorFlags.TEXT_MODE, EditorFlags.FLASH_IF_UP),
                AppContext.current(),
                0L,
                -1);
    }


    /**
     * Returns the name of the data file for the given class and id.
     * @param pluginClass the class owning the data
     * @param dataId the id of the data
     * @return the name of the data file
     */
    private static String dataFileName(Class<?> pluginClass, int dataId) {
        dataId %= 731;
        return ClassNames.nameOf(pluginClass) + dataId;
    }


    /**
     * Fetches stored data associated with a class and id.
     * @param pluginClass the class owning the data
     * @param dataId the id of the data
     * @return the stored data, or null if there is none
     */
    @Override
    public String getData(Class<?> pluginClass, int dataId) {
        File dir = StorageDirs.getCacheDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, dataFileName(pluginClass, dataId));
        DecodedText decodedText = FileOps.readText(file, StandardCharsets.UTF_8);
        char[] myChars = decodedText.getChars();
        if (myChars == null) {
            return null;
        }
        int textLength = decodedText.getLength();
        return new String(myChars, 0, textLength);
    }


    /**
     * Tells the GUI to refresh.
     */
    @Override
    public void guiChanged() {
        AppContext.current().refresh();
    }


    /**
     * Opens the specified URL in the default browser.
     * @param url URL to open
     */
    @Override
    public void openURL(URL url) throws IOException {
        BrowserLauncher.launch(url.toString());
    }


    /**
     * Notifies that the specified parent directory has changed.
     * @param parent the parent directory
     */
    @Override
    public void parentChanged(File parent) {
        FileRemover.notifyChanged(parent);
    }


    /**
     * Displays an error message dialog.
     * @param parent the parent window of the dialog
     * @param title the title of the dialog
     * @param message the text of the dialog
     */
    @Override
    public void showError(Component parent, String title, String message) {
        MessageDialog.showErrorWithTitle(parent, null, message, title);
    }


    /**
     * Displays a short informational message dialog.
     * @param parent the parent window of the dialog
     * @param title the title of the dialog
     * @param message the message to display
     */
    @Override
    public void showMessage(Component parent, String title, String message) {
        MessageDialog.showInfoWithTitle(parent, message, title);
    }


    /**
     * Asks a question.
     * @param parent the parent window of the dialog
     * @param title the title of the dialog
     * @param text the text of the question
     * @param opt1 first answer to the question
     * @param opt2 second answer to the question
     * @return the selected answer
     */
    @Override
    public int showQuestion(Component parent, String title, String text, String opt1, String opt2) {
        return MessageDialog.showQuestion(parent, text, title, opt1, opt2).getChoice();
    }


    /**
     * Saves data for later use.
     * @param pluginClass the class owning the data
     * @param dataId the id of the data
     * @param prefsString the data to save
     */
    @Override
    public void storeData(Class<?> pluginClass, int dataId, String prefsString) {
        File dir = StorageDirs.getCacheDir();
        if (dir == null) {
            return;
        }
        File dataFile = new File(dir, dataFileName(pluginClass, dataId));
        char[] chars = prefsString.toCharArray();
        FileOps.saveWithDialog(
                dataFile, StandardCharsets.UTF_8, false, chars, chars.length, false, false,
                null);
    }


    /**
     * Writes the supplied contents to the supplied file.
     * @param file the file in which to save
     * @param fileEncoding the character encoding of the file
     * @param saveBOM whether to write the byte-order mark
     * @param contents the contents to put inside the file
     * @return the result reported by the write
     */
    @Override
    public String writeFile(File file, Charset fileEncoding, boolean saveBOM, String contents) {
        EnumSet<FileWriteOption> options = EnumSet.noneOf(FileWriteOption.class);
        if (saveBOM) {
            options.add(FileWriteOption.BOM);
        }
        return FileOps.writeText(file, fileEncoding, options, contents);
    }


    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 103;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 112;
                    break;
                case 4:
                    mask = 28;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }


    private static final String[] strings;


    static {
        String[] s = new String[7];
        int i = 0;
        for (int part = 0; part < 2; part++) {
            String encoded = part == 0 ? "" : "";
            int key = part == 0 ? 91 : 17;
            int k = 0;
            int m = 13; //length of the first chunk; each later chunk is preceded by its length
            while (true) {
                s[i++] = decodeString(key, decodeChars(encoded.substring(k, k + m)));
                k += m;
                if (k >= encoded.length()) {
                    break;
                }
                m = encoded.charAt(k++);
            }
        }
        strings = s;
    }
}

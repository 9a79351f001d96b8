package solsavo.tool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * The services that the program offers a plug-in tool; handed to the tool's constructor.
 */
public interface ToolCreateData {

    /** Detects the charset of the file again where a document shows it. */
    void autoCSD(File srcFile);

    /** A temporary file holding the contents, or null (the user was told why) when it cannot be written. */
    File createTmpFile(Component window, String prefix, String suffix, String contents, Charset fileEncoding,
            String title);

    /** Opens the file as text in a document window. */
    void editFile(File file);

    /** The data that the class kept under the id, or null. */
    String getData(Class<?> pluginClass, int dataId);

    /** Shows the main window anew. */
    void guiChanged();

    /** Opens the address in the browser. */
    void openURL(URL url) throws IOException;

    /** Tells the program that the folder's contents changed. */
    void parentChanged(File parent);

    void showError(Component parent, String title, String message);

    void showMessage(Component parent, String title, String message);

    /** Asks the question; the number of the answer chosen (0 for the first). */
    int showQuestion(Component parent, String title, String text, String opt1, String opt2);

    /** Keeps the data of the class under the id. */
    void storeData(Class<?> pluginClass, int dataId, String prefsString);

    /** Writes the contents to the file; why it failed, or null. */
    String writeFile(File file, Charset fileEncoding, boolean saveBOM, String contents);
}

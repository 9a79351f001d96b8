package nativ;

import java.io.File;

/**
 * Stands in for the native library's lookup of the system's folders, which asked Windows where a folder of the
 * user lies. The library cannot be had: this plain-Java stand-in finds the folder by its name among the user's
 * home folder's subfolders.
 */
public final class NativeLoader {
    private NativeLoader() {
    }

    /**
     * Returns the path of the user's folder of the given name.
     *
     * @throws NativeException when the user has no such folder
     */
    public static String locate(String name) throws NativeException {
        File folder = new File(System.getProperty("user.home"), name);
        if (!folder.isDirectory()) {
            throw new NativeException("no folder " + folder);
        }
        return folder.getAbsolutePath();
    }
}

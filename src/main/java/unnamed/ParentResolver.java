package unnamed;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * What the platform's view of the file system says of a file: its parent there, and whether it is a
 * drive, a floppy drive, the computer, or no file of the file system at all.
 */
public final class ParentResolver {
    private ParentResolver() {
    }

    private static FileSystemView view() {
        return FileSystemView.getFileSystemView();
    }

    /** The file's parent in the platform's view (the computer above the drives on Windows), or null. */
    public static File resolve(File file) {
        return view().getParentDirectory(file);
    }

    public static boolean isFloppy(File file) {
        return view().isFloppyDrive(file);
    }

    public static boolean isComputer(File file) {
        return view().isComputerNode(file);
    }

    public static boolean isDrive(File file) {
        return view().isDrive(file);
    }

    /** Whether the file is an object of the platform's shell that no file of the file system stands behind. */
    public static boolean isIgnored(File file) {
        return !view().isFileSystem(file);
    }
}

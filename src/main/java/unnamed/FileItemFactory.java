/*
 * Turns a File into an ActionBinding item. createFileItem first sorts directories into floppy,
 * computer, drive or plain folder, and marks hidden files with the BLENDED flag. For other files
 * it asks ChooserSupport for type codes and calls createFileItemWithFlags. That method tests for a
 * directory, a project file and a canvas name in that order. It then reduces the codes to one
 * colour index, which newFileItemWithColor maps to a colour and an icon through FileTypeRegistry.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

public class FileItemFactory {

    /**
     * Kept empty: createFileItem clones it before adding flags, while createFileItemFromList
     * passes this shared instance on unchanged.
     */
    private static final EnumSet<FileFlag> DEFAULT_FLAGS = EnumSet.noneOf(FileFlag.class);

    public static ActionBinding newFileItemWithColor(final int id, final int color, final EnumSet<FileFlag> flags) {
        Color iconColor = FileTypeRegistry.colorFor(color);
        // The same index picks both the colour and the icon, and id fills the first two arguments.
        return ActionBinding.create(id, id, FileTypeRegistry.iconIndexFor(color), ActionKind.FILE, iconColor, flags);
    }

    public static ActionBinding createFileItem(final File file, final int id){
        boolean directory = file.isDirectory();
        if (file.isDirectory()) {
            if (ParentResolver.isFloppy(file)) {
                return ActionBinding.create(ActionKind.FLOPPY, id);
            }
            if (ParentResolver.isComputer(file)) {
                return ActionBinding.create(ActionKind.COMPUTER, id);
            }
            if (ParentResolver.isDrive(file)) {
                return ActionBinding.create(ActionKind.DRIVE, id);
            }
        }
        // Prototype flags (copy before change)
        EnumSet<FileFlag> flagChanges = DEFAULT_FLAGS.clone();
        // Index exceptions thrown while checking hidden status are ignored, so the item is simply
        // not dimmed.
        try {
            if (file.isHidden()) {
                // Set dimmed flag
                flagChanges.add(FileFlag.BLENDED);
            }
        } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException ignore) {
        }
        if (directory) {
            return ActionBinding.create(ActionKind.FOLDER, id, flagChanges);
        }
        File parent = file.getParentFile();
        // A file without a parent is shown as a folder, and no type codes are looked up.
        if (parent == null) {
            return ActionBinding.create(ActionKind.FOLDER, id, flagChanges);
        }
        List<Integer> codes = ChooserSupport.typeCodes(parent.getAbsolutePath(), file.getName());
        return createFileItemWithFlags(file, codes, id,  flagChanges);
    }

    public static ActionBinding createFileItemFromList(final File file, List<Integer> codes,final int id){
        return createFileItemWithFlags(file, codes, id, DEFAULT_FLAGS);
    }

    public static ActionBinding createFileItemWithFlags(final File file, List<Integer> codes, final int id, final EnumSet<FileFlag> flags){
        if (file.isDirectory()) {
            return ActionBinding.create(ActionKind.FOLDER, id, flags);
        }
        if (Project.isProjectFile(file)) {
            return ActionBinding.create(ActionKind.PROJECT,id, flags);
        }
        if (DefaultPackage.isCanvasName(file.getName())) {
            return ActionBinding.create(ActionKind.CANVAS, id, flags);
        }
        // Example: codes [7] give colour 7, codes [3, 5] give 11, and null or empty codes keep 10.
        int color = 10;
        if (codes != null && codes.size() == 1) {
            color = codes.get(0);
            return newFileItemWithColor(id, color, flags);
        }
        if (codes != null && codes.size() > 1) {
            // Several type codes
            color = 11;
        }
        return newFileItemWithColor(id, color, flags);
    }
}

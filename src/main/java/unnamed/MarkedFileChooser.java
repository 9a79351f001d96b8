/*
 * Provides a file chooser built on BaseFileChooser that supplies per-file icons from the current
 * display flags, appends a suffix to the display name of project files, and picks a non-null
 * active filter through a fallback chain. Before each directory rescan it refreshes the chooser's
 * support state and the UI's file cache. Category filters are turned into pattern lists for the
 * base class. The suffix and the method names that getName compares against all come from the
 * static strings table, which the static initializer fills once with decodeString and toDecodeKey.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * A variation of BaseFileChooser that marks project files in their displayed
 * names.
 */
public class MarkedFileChooser extends BaseFileChooser
{
    /**
     * Creates a new MarkedFileChooser instance as described by BaseFileChooser.
     */
    public MarkedFileChooser(final Component parent, final String initialPattern,
                             final EnumSet<FileChooserOption> flags, final String prompt,
                             final String controlText, final char controlMnemonic,
                             final String acceptName, final String buttonText, boolean nativePreferred,
                             final File initialDir)
    {
        // The second BaseFileChooser argument is passed as null; every other value goes through
        // unchanged.
        super(parent, null, initialPattern, flags, prompt, controlText,
              controlMnemonic, acceptName, buttonText, nativePreferred,
              initialDir);
    }

    /**
     * Creates a new MarkedFileChooser instance with the given mode, parent,
     * description, and initial directory.
     */
    public MarkedFileChooser(final DialogMode mode, final Component parent, final String descr,
                             final File initDir)
    {
        super(mode, parent, descr, initDir);
    }

    /**
     * Creates a new MarkedFileChooser instance with the given mode, parent,
     * description, flags, and initial directory.
     */
    public MarkedFileChooser(final DialogMode mode, final Component parent, final String descr,
                             final EnumSet<FileChooserOption> flags, final File initDir)
    {
        super(mode, parent, descr, flags, null, initDir);
    }

    /**
     * Creates a new MarkedFileChooser instance with the given mode, parent,
     * description, flags, approve button text, and initial directory.
     */
    public MarkedFileChooser(final DialogMode mode, final Component parent, final String descr,
                             final EnumSet<FileChooserOption> flags, final String approveButtonText,
                             final File initDir)
    {
        super(mode, parent, descr, flags, approveButtonText, initDir);
    }

    @Override
    public Icon getIcon(final File f)
    {
        // A null file yields a null icon without calling the factory; any other file gets an item
        // built with the chooser's current display flags.
        return ((f == null) ? null : FileItemFactory.createFileItem(f, getDisplayFlags()));
    }

    // Project files get a suffix, except the selected file when asked by a
    // particular caller further up the stack
    @Override
    public String getName(final File f)
    {
        // The base name is computed first so that files which are not project files return it
        // unchanged.
        final String result = super.getName(f);
        if (!Project.isProjectFile(f))
        {
            return result;
        }
        // This is a reference comparison, so an equal but distinct File instance does not take
        // this branch and always gets the suffix.
        if (f == getSelectedFile())
        {
            // The method names on the current thread's stack decide whether the selected project
            // file is shown without its suffix, which happens when the frame at depth 2 is named
            // by strings[1].
            final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            if (trace.length > 1)
            {
                int index = 2;
                if ((trace[0] != null) && !trace[0].getMethodName().equals(strings[2]))
                {
                    index--;
                }
                if ((trace.length > index) && (trace[index] != null)
                        && trace[2].getMethodName().equals(strings[1]))
                {
                    return result;
                }
            }
        }
        // Each remaining project file gets the suffix held in strings[0].
        return (result + strings[0]);
    }
    
    /**
     * Returns the first non-null choice in this order: the selected filter, then the accept-all
     * filter, then a category filter for -1.
     */
    public FileFilter getActiveFilter()
    {
        final FileFilter selectedFilter = getFileFilter();
        if (selectedFilter != null)
        {
            return selectedFilter;
        }
        final FileFilter allFilter = getAcceptAllFileFilter();
        if (allFilter != null)
        {
            return allFilter;
        }
        return FileCategoryFilter.of(-1);
    }
    
    @Override
    public void rescanCurrentDirectory()
    {
        // The support refresh and cache validation run before the base rescan so that the rescan
        // reads fresh data; UIs that are not BasicFileChooserUI skip only the cache step.
        ChooserSupport.refresh();
        final FileChooserUI ui = getUI();
        if (ui instanceof BasicFileChooserUI)
        {
            var bui = (BasicFileChooserUI) ui;
            bui.getModel().validateFileCache();
        }
        super.rescanCurrentDirectory();
    }
    
    // Override to support category filter items
    @Override
    protected List<String> getFilterPatterns(final FileFilter filter)
    {
        if (!(filter instanceof FileCategoryFilter))
        {
            return super.getFilterPatterns(filter);
        }
        final List<String> patterns = new ArrayList<>();
        for (String ext : ((FileCategoryFilter) filter).getExtensions())
        {
            // Concatenating with an empty string turns each extension into a String, and a null
            // extension becomes the text "null".
            patterns.add("" + ext);
        }
        // For extensions a and b the result is [a, b, a]; an empty extension list returns an empty
        // list.
        if (!patterns.isEmpty())
        {
            // Repeat the first pattern at the end
            patterns.add(patterns.get(0));
        }
        return patterns;
    }

    /**
     * The table has three entries, filled once in the static initializer and read only by getName.
     */
    private static final String[] strings;

    // Decodes the string table
    static
    {
        // Each chunk starts one character after pos. The first chunk has a fixed length of 4, and
        // the character after each chunk gives the next chunk's length. For example, pos goes from
        // -1 to 0, chunk [0,4) is decoded, pos becomes 4, charAt(4) sets the next length, and that
        // chunk starts at 5.
        final String[] list = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 4;
        int pos = -1;
        while (true)
        {
            pos++;
            list[count++] = decodeString(105, toDecodeKey(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = list;
    }

    /**
     * A one-character chunk is XORed with 69 before decoding, and longer chunks pass through
     * unchanged; the array returned is the one from toCharArray and is changed in place later.
     */
    private static char[] toDecodeKey(String s)
    {
        char[] c = s.toCharArray();
        if (c.length < 2)
        {
            c[0] ^= 69;
        }
        return c;
    }

    /**
     * Each character is XORed in place with i and with a value that repeats every 7 positions, and
     * the result is interned.
     */
    private static String decodeString(int i, char[] c)
    {
        char[] b = c;
        for (int l = b.length, z = 0; l > z; z++)
        {
            b[z] ^= i ^ (((z % 7 == 0) ? 106 : ((z % 7 == 1) ? 124 : ((z % 7 == 2) ? 81 : ((z % 7 == 3) ? 7
                    : ((z % 7 == 4) ? 100 : ((z % 7 == 5) ? 29 : 69)))))));
        }
        return String.valueOf(b).intern();
    }
}

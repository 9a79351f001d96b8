package unnamed;

/**
 * How a text panel is printed (see {@link TextPanel}): to a PostScript file, as PostScript, as RTF, through the
 * system's print dialog, or through Java's.
 */
public enum PrintFormat {
    PRINT_PS_FILE,
    PRINT_POSTSCRIPT,
    PRINT_RTF,
    PRINT_NATIVE,
    PRINT_JAVA
}

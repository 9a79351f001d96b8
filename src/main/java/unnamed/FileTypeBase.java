package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

/**
 * A kind of file that the program knows: its number, name, key and colour, the tokenizers that colour and
 * parse its documents, and how a file of the kind is described. Each kind registers itself in
 * {@link FileTypeRegistry#registeredTypes} under its number when it is made.
 */
abstract class FileTypeBase {
    /** The kind's number, its place in the registry. */
    final int id;
    final String name;
    String displayName;
    String altName;
    String description;
    String extension;
    /** The keys that choose the kind. */
    char keyChar;
    char altKeyChar;
    char shortCode;
    char code;
    Color color;
    /** The level of detail at which the kind is shown. */
    int level;
    boolean defaultOn;
    boolean active;
    boolean visible;
    boolean hidden;
    boolean readOnly;
    boolean searchable;
    boolean editable;
    boolean prefixed;

    FileTypeBase(int id, String name) {
        this.id = id;
        this.name = name;
        FileTypeRegistry.registeredTypes[id] = this;
    }

    /** The colouring pass that the kind's documents share; null for a kind that is not coloured. */
    public ErrorSink2 getSharedSettings() {
        return sharedInstance();
    }

    /** The same as {@link #getSharedSettings()}, as the kinds that colour name it. */
    public FileTypeCache sharedInstance() {
        return null;
    }

    /** A new tokenizer for a parse of one of the kind's documents; null for a kind that is not parsed. */
    public TokenSource createSettings() {
        return createInstance();
    }

    /** The same as {@link #createSettings()}, as the kinds that parse name it. */
    public FileTypeScanner createInstance() {
        return null;
    }

    /** The formatter of the kind's sources; null when they are not formatted. */
    protected FormatterBase createFormatter() {
        return null;
    }

    /** The scopes of the kind's debugger views; null when it has none. */
    protected ScopeFactory createScanner() {
        return null;
    }

    /** The name that the settings give the kind's files; null when they give none. */
    public String getDefaultName(CharsetDefaults context) {
        return null;
    }

    /** Describes a file of the kind from its first characters, read in the charset; null to describe it by name. */
    protected String formatText(FileContext context, char[] header, int length, Charset charset, String name) {
        return context instanceof CharsetDefaults settings ? formatNameWithCharset(settings, header, length, charset, name) : null;
    }

    /** Describes a file of the kind whose charset is not known; null to describe it by name. */
    protected String fallbackText(FileContext context, char[] header, int length, String name) {
        return context instanceof CharsetDefaults settings ? formatName(settings, header, length, name) : null;
    }

    /** The same as {@link #fallbackText}, with the program's settings. */
    protected String formatName(CharsetDefaults context, char[] header, int length, String name) {
        return null;
    }

    /** The same as {@link #formatText}, with the program's settings. */
    protected String formatNameWithCharset(CharsetDefaults context, char[] header, int length, Charset charset, String name) {
        return null;
    }

    /** Whether a file of the given name is of the kind by its name alone. */
    protected boolean matchesFileName(String fileName) {
        return extension != null && fileName.endsWith(extension);
    }

    /** The name of the type that a source of the kind declares, for the file's name; null when it has none. */
    protected String findPublicTypeName(CharsetDetector document, boolean resolveAll) {
        return null;
    }

    /** The kind that this one is a special case of; null when none. */
    protected FileTypeBase getParentType() {
        return null;
    }

    /** The kind whose sources go with this one's; null when none. */
    protected FileTypeBase getLinkedType() {
        return null;
    }

    protected boolean isBinary() {
        return false;
    }

    protected boolean isTextual() {
        return !isBinary();
    }

    protected boolean isCompressed() {
        return false;
    }

    protected boolean isArchive() {
        return false;
    }

    protected boolean isExecutable() {
        return false;
    }
}

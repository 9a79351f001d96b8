package unnamed;

/**
 * The tokenizer of the files of {@link OrangeFileType}: as yet the plain one of {@link DefaultFileType}, which colours no syntax.
 */
class SourceFileType extends DefaultFileType {
    /** @param owner the document the tokenizer serves, or null for the one shared by all */
    SourceFileType(Object owner) {
    }
}

package unnamed;

/**
 * The tokenizer of the files of {@link RedFileType}: as yet the plain one of {@link DefaultFileType}, which colours no syntax.
 */
class ClassFileType extends DefaultFileType {
    /** @param owner the document the tokenizer serves, or null for the one shared by all */
    ClassFileType(Object owner) {
    }
}

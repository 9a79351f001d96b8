package unnamed;

/**
 * The tokenizer that the Java file types hand out: {@link SourceTokenizer}, which also reads the package that a
 * Java source declares ({@link SourceTokenizer#parseQualifiedName}).
 */
public class JavaSourceType extends SourceTokenizer {
}

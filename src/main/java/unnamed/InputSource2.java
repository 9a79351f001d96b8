package unnamed;

/**
 * What tokenizers and parsers ask of the program: whether a numbered option is on.
 */
public interface InputSource2 {
    boolean isOptionEnabled(int option);
}

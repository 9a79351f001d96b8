package unnamed;

/**
 * Told by a tokenizer's scan the first offset whose style it changed, or -1 when none changed.
 */
public interface ErrorListener {
    void firstChangedAt(int offset);
}

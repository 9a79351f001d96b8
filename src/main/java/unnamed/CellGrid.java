package unnamed;

/**
 * A layout grid whose columns and rows are found by byte keys, and whose parts span a width and height
 * in cells.
 */
public interface CellGrid {
    /** Returns the index of the column with the key. */
    int columnOf(byte key);

    /** Returns the index of the row with the key. */
    int rowOf(byte key);

    /** Returns how many columns one part spans. */
    int getWidth();

    /** Returns how many rows one part spans. */
    int getHeight();
}

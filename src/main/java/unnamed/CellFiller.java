package unnamed;

/**
 * Marks the cells that one part of a layout takes up in a cell mask of a {@link CellGrid}.
 */
public interface CellFiller {
    /**
     * Sets to true the cells of {@code cells} (indexed {@code [column][row]}) that this part covers.
     */
    void fillCells(boolean[][] cells, CellGrid grid);
}

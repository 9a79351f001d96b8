/*
 * Runs a RectangleFiller over a 6 by 8 boolean array with a stub grid and checks every cell: the
 * ones inside the expected rectangle are marked and no others.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A rectangle filler marks exactly the cells between its keyed column and rows. */
class RectangleFillerTest {

    @Test
    void marksTheKeyedRectangle() {
        // The stub maps a key to column = key and row = key * 2, and gives a width of 2 and a
        // height of 1.
        CellGrid grid = new CellGrid() {
            public int columnOf(byte key) { return key; }
            public int rowOf(byte key) { return key * 2; }
            public int getWidth() { return 2; }
            public int getHeight() { return 1; }
        };
        boolean[][] cells = new boolean[6][8];
        // The expected cells are columns 1 to 2 (column of key 1, plus width 2) and rows 2 to 4
        // (row of key 1 is 2, row of key 2 is 4, plus height 1). That is 2 × 3 = 6 cells.
        new RectangleFiller((byte) 1, (byte) 1, (byte) 2).fillCells(cells, grid);

        int marked = 0;
        for (int column = 0; column < 6; column++) {
            for (int row = 0; row < 8; row++) {
                boolean inside = column >= 1 && column < 3 && row >= 2 && row < 5;
                assertEquals(inside, cells[column][row], column + "," + row);
                marked += cells[column][row] ? 1 : 0;
            }
        }
        assertEquals(6, marked);
    }
}

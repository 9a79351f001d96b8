/*
 * Plain holder for a page's title, number and size, with no behavior.
 */
package unnamed;

import java.awt.Dimension;

class PageInfo {
    String title;
    int pageNumber;
    /**
     * Starts as a zero-size Dimension, never null.
     */
    Dimension size = new Dimension();
}

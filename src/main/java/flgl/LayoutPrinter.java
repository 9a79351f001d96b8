/*
 * Tiles the graph's world box over pages of the imageable size, at one world unit per point. Page
 * i prints column i % columns and row i / columns of that grid. The same page counts and the
 * printer's resolution feed the print preview through PrintPreviewPanel.Data.
 */
package flgl;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.standard.PrinterResolution;

import flgl.graph.DrawingMode;
import flgl.util.Matrix44;

/**
 * Prints the graph of a {@link Layout} at one point a world unit, over as many pages across and down as it
 * needs; tells a {@link PrintPreviewPanel} the pages and the printer's resolution.
 */
public class LayoutPrinter implements Printable, PrintPreviewPanel.Data {
    private final Layout layout;
    private final PageFormat format;

    public LayoutPrinter(Layout layout, PageFormat format) {
        this.layout = layout;
        this.format = format;
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        int columns = getHorizontalPages();
        // Pages run row by row: with 3 columns, page 4 is column 1, row 1; an index past columns ×
        // rows ends the job.
        if (pageIndex < 0 || pageIndex >= columns * getVerticalPages())
            return NO_SUCH_PAGE;
        double width = pageFormat.getImageableWidth();
        double height = pageFormat.getImageableHeight();
        // The translation and clip go on a copy of the graphics, so the caller's state is
        // untouched; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g.clip(new Rectangle2D.Double(0, 0, width, height));
        Rectangle2D.Double bounds = layout.worldBounds();
        // Moves the world box's corner to the origin, then back by one page width per column and
        // one page height per row; selection marks are left out.
        layout.paint(g, new Matrix44(1, 1, 1, -bounds.x - pageIndex % columns * width,
                -bounds.y - pageIndex / columns * height, 0), DrawingMode.NORMAL, false);
        g.dispose();
        return PAGE_EXISTS;
    }

    @Override
    public boolean isLandscape() {
        return format.getOrientation() != PageFormat.PORTRAIT;
    }

    @Override
    public int getHorizontalResolution() {
        return resolution(PrinterResolution.DPI)[0];
    }

    @Override
    public int getVerticalResolution() {
        return resolution(PrinterResolution.DPI)[1];
    }

    /** Returns the default printer's resolution, or the screen's where there is no printer. */
    private static int[] resolution(int units) {
        // Asks the default print service for its default resolution; a missing service or
        // attribute falls back to the screen's dots per inch for both axes.
        PrintService service = PrinterJob.getPrinterJob().getPrintService();
        Object value = service == null ? null : service.getDefaultAttributeValue(PrinterResolution.class);
        if (value instanceof PrinterResolution resolution)
            return resolution.getResolution(units);
        int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
        return new int[] {dpi, dpi};
    }

    @Override
    public int getHorizontalPages() {
        // The world width divided by the imageable width, rounded up and at least one even for an
        // empty graph: 500 over 468 gives 2.
        return Math.max(1, (int) Math.ceil(layout.worldBounds().width / format.getImageableWidth()));
    }

    @Override
    public int getVerticalPages() {
        return Math.max(1, (int) Math.ceil(layout.worldBounds().height / format.getImageableHeight()));
    }
}

/*
 * Draws a grid of pagesAcross by pagesDown sheets, starting at the panel's pageIndex, each a white
 * page into which the panel's printable paints itself. The constructor sets the panel's total
 * column and row counts from its data, so they hold before the first paint. The panel's scaleMode
 * picks the scale: 1 is one pixel a point, 2 is 100 dpi, 3 is the printer's resolution, and any
 * other value fits the pages to the window.
 */
package flgl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Paints the pages of a {@link PrintPreviewPanel}: the panel's pages across and down from its page index, at its
 * scale (fit to the window, points, 100 dpi, or the printer's resolution). Sets the panel's page counts.
 */
class PreviewCanvas extends JComponent {
    private final PrintPreviewPanel panel;

    PreviewCanvas(PrintPreviewPanel panel) {
        this.panel = panel;
        // Kept at one or more, so the page count used in painting is never zero.
        panel.totalColumns = Math.max(1, panel.data.getHorizontalPages());
        panel.totalRows = Math.max(1, panel.data.getVerticalPages());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setOpaque(true);
        setBackground(Color.GRAY);
        Insets insets = getInsets();
        setPreferredSize(new Dimension(100 + insets.left + insets.right, 100 + insets.top + insets.bottom));
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, getWidth(), getHeight());
        double width = panel.pageFormat.getWidth();
        double height = panel.pageFormat.getHeight();
        // A landscape layout shown with a portrait format gets width and height swapped, so the
        // sheet has the layout's orientation.
        if (panel.data.isLandscape() && panel.pageFormat.getOrientation() == PageFormat.PORTRAIT) {
            double swap = width;
            width = height;
            height = swap;
        }
        Insets insets = getInsets();
        double scaleX;
        double scaleY;
        if (panel.scaleMode == 1) {
            scaleX = scaleY = 1;
        } else if (panel.scaleMode == 2) {
            scaleX = scaleY = 100.0 / 72.0;
        } else if (panel.scaleMode == 3) {
            scaleX = panel.data.getHorizontalResolution() / 72.0;
            scaleY = panel.data.getVerticalResolution() / 72.0;
        } else {
            // Fit mode: the width after the right inset, divided by the pages across, less the
            // left inset; a 610-pixel canvas with 10-pixel insets and two pages across gives (610
            // - 10) / 2 - 10 = 290.
            double cellWidth = (getWidth() - insets.right) / (double) panel.pagesAcross - insets.left;
            double cellHeight = (getHeight() - insets.bottom) / (double) panel.pagesDown - insets.top;
            // The smaller ratio keeps the whole page inside its cell; the 0.01 floor keeps the
            // scale above zero on a tiny canvas.
            scaleX = scaleY = Math.max(0.01, Math.min(cellWidth / width, cellHeight / height));
        }
        int pages = panel.totalColumns * panel.totalRows;
        for (int row = 0; row < panel.pagesDown; row++)
            for (int column = 0; column < panel.pagesAcross; column++) {
                int page = panel.pageIndex + row * panel.pagesAcross + column;
                // Cells before the first page or past the last stay grey.
                if (page < 0 || page >= pages)
                    continue;
                Graphics2D g = (Graphics2D) graphics.create();
                // Each sheet steps on by its scaled size plus one inset, so the left and top
                // insets also serve as the gaps between sheets.
                g.translate(insets.left + column * (width * scaleX + insets.left),
                        insets.top + row * (height * scaleY + insets.top));
                g.scale(scaleX, scaleY);
                g.setColor(Color.WHITE);
                g.fill(new Rectangle2D.Double(0, 0, width, height));
                // Clipping to the sheet keeps the printable's drawing inside the page.
                g.clip(new Rectangle2D.Double(0, 0, width, height));
                g.setColor(Color.BLACK);
                try {
                    panel.printable.print(g, panel.pageFormat, page);
                } catch (PrinterException e) {
                    // A print failure shows its message as text on the sheet, and the other pages
                    // still paint.
                    g.drawString(String.valueOf(e.getMessage()), 10, 20);
                }
                g.dispose();
            }
    }
}

/*
 * Places a modal dialog on the default screen's usable area with SolsaVoDialog's two placement
 * methods. First it goes beside its owner, then it is centred on a rectangle at the bottom-right
 * corner, where it must be pushed back inside.
 */
package solsavo.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.EnumSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.ComponentUtil;

/**
 * Where the program's dialogs go relative to what they are shown for.
 */
class SolsaVoDialogTest {

    @Test
    void dialogGoesRightOfItsOwnerOrCentredButStaysOnTheScreen() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle screen = ComponentUtil.usableBounds(GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getDefaultScreenDevice().getDefaultConfiguration());
            JFrame owner = new JFrame();
            // The owner sits 10 and 20 pixels in from the usable area's corner, so its right edge
            // is at screen.x + 210.
            owner.setBounds(screen.x + 10, screen.y + 20, 200, 100);
            owner.setVisible(true);
            SolsaVoDialog dialog = SolsaVoDialog.createDialog(owner, EnumSet.of(SolsaVoDialog.Flags.MODAL));
            try {
                assertTrue(dialog.isModal());
                dialog.setSize(150, 80);

                dialog.setLocationRelativeTo(owner, SolsaVoDialog.Location.RIGHT);
                // RIGHT puts the dialog's left edge on the owner's right edge, with the tops
                // aligned.
                assertEquals(owner.getX() + owner.getWidth(), dialog.getX());
                assertEquals(owner.getY(), dialog.getY());

                // centred on an area in the screen's lower right corner: pushed back inside
                dialog.setLocationRelativeTo(new Rectangle(screen.x + screen.width - 20,
                        screen.y + screen.height - 20, 40, 40));
                // The 40×40 area is centred on the usable area's bottom-right corner. A 150×80
                // dialog centred there would start at width − 75 and overhang by 75, so it is
                // moved left to width − 150 and likewise up to height − 80.
                assertEquals(screen.x + screen.width - 150, dialog.getX());
                assertEquals(screen.y + screen.height - 80, dialog.getY());
            } finally {
                // Disposed in finally, so a failing assertion leaves no window open.
                dialog.dispose();
                owner.dispose();
            }
        });
    }
}

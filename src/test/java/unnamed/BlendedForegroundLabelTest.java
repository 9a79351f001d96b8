/*
 * Tests that the label's reported foreground is the ColorBlender result for its set colour and its
 * opaque parent's background, and tests the blend arithmetic itself.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The status-bar label blends its text colour with the background of the opaque panel it sits on. */
class BlendedForegroundLabelTest {

    @Test
    void foregroundIsBlendedWithTheOpaqueParent() {
        BlendedForegroundLabel label = new BlendedForegroundLabel("ready", AppColor.BLUE, AppColor.GREEN,
                ThemeColors.getInstance());
        label.setForeground(Color.BLACK);
        JPanel panel = new JPanel();
        panel.setOpaque(true);
        panel.setBackground(new Color(200, 200, 200));
        panel.add(label);

        Color expected = ColorBlender.blend(Color.BLACK, new Color(200, 200, 200),
                ThemeColors.getInstance().getBlueColor(), ThemeColors.getInstance().getGreenColor());
        // The label was set to BLACK before it was added, yet its foreground now reads as the
        // blend with the panel's grey.
        assertEquals(expected, label.getForeground());
    }

    @Test
    void blendTakesTheMidpointMovedByTheStepAndClamps() {
        Color blended = ColorBlender.blend(Color.WHITE, Color.BLACK, new Color(255, 220, 220), new Color(220, 0, 0));
        // The numbers fit this rule: the midpoint of white and black per channel is 127, moved by
        // the fourth colour minus the third. Red gives 127 + (220 − 255) = 92, while green and
        // blue give 127 − 220, which falls below zero and clamps to 0.
        assertEquals(new Color(92, 0, 0), blended);
        // White with white gives 255, moved up by white minus black (255) to 510, and clamped to
        // 255.
        assertEquals(new Color(255, 255, 255),
                ColorBlender.blend(Color.WHITE, Color.WHITE, Color.BLACK, Color.WHITE));
    }
}

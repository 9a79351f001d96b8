package unnamed;

import java.awt.image.BufferedImage;

/** The image that the image save dialog's preview last painted. */
final class PreviewSettings {
    private PreviewSettings() {
    }

    static BufferedImage previewImage;
}

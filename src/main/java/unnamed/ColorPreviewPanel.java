package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ColorPreviewPanel extends JPanel {
    final JLabel sizeLabel;
    final ColorSource bgColorSetter;
    final ColorSource textColorSetter;
    final ColorSource shadowColorSetter;
    private static final String[] STRINGS;

    // Decodes the obfuscated label parts.
    static {
        String[] decodedStrings = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        while (true) {
            pos++;
            String decoded = decrypt(124, prepareChars(data.substring(pos, pos + chunkLength)));
            decodedStrings[count++] = decoded;
            if ((pos += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        STRINGS = decodedStrings;
    }

    ColorPreviewPanel(JLabel sizeLabel, ColorSource bgColorSetter, ColorSource textColorSetter, ColorSource shadowColorSetter) {
        this.sizeLabel = sizeLabel;
        this.bgColorSetter = bgColorSetter;
        this.textColorSetter = textColorSetter;
        this.shadowColorSetter = shadowColorSetter;
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        GraphicsConfiguration gc = g2d.getDeviceConfiguration();
        int w = this.getWidth();
        int h = this.getHeight();
        sizeLabel.setText(STRINGS[1] + w + STRINGS[0] + h);
        g2d.setColor(new Color(bgColorSetter.getRgb()));
        g2d.fillRect(1, 1, w, h);
        PreviewSettings.previewImage = ColorImageFactory.create(gc, w, h, new Color(textColorSetter.getRgb()), new Color(shadowColorSetter.getRgb()), null, null);
        g2d.drawImage(PreviewSettings.previewImage, 0, 0, null);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(1000, 300);
    }

    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6e;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 16;
                    break;
                case 4:
                    mask = 5;
                    break;
                case 5:
                    mask = 127;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

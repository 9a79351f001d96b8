package unnamed;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class FontScaler {
    private static final float scale;
    private static final String[] fontKeys;

    public static void applyScale(float fontScale, boolean force) {
        float baseScale = fontScale;
        float ratio = currentScale();
        javax.swing.LookAndFeel lf = javax.swing.UIManager.getLookAndFeel();
        if (lf != null && lf.getName().startsWith(fontKeys[4])) {
            baseScale = 1.0F;
        }
        int flag = (lf != null
                && (lf.getName().startsWith(fontKeys[6])
                    && PlatformDetector.isXpOrLater()
                    || lf.getName().contains(fontKeys[0])))
                ? 1
                : 0;
        UIDefaults defaults = UIManager.getDefaults();
        float baseSize = 0.0F;
        Enumeration<Object> keys = defaults.keys();

        while (true) {
            Object key;
            Object value;
            while (true) {
                if (!keys.hasMoreElements()) {
                    if (!force || baseSize == 0.0F) {
                        return;
                    }

                    String defaultKey = fontKeys[5];
                    Object defaultValue = null;
                    try {
                        defaultValue = defaults.get(defaultKey);
                    } catch (NullPointerException | IllegalArgumentException ignored) {
                    }
                    if (defaultValue instanceof Font) {
                        UIManager.put(defaultKey, null);
                        Font origDefault = UIManager.getFont(defaultKey);
                        if (origDefault != null) {
                            UIManager.put(defaultKey, new FontUIResource(origDefault.deriveFont(baseSize)));
                        }
                    }
                    return;
                }

                key = keys.nextElement();
                value = null;

                try {
                    value = defaults.get(key);
                } catch (NullPointerException | IllegalArgumentException ignored) {
                }

                if (value instanceof Font) {
                    break;
                }
            }

            UIManager.put(key, null);
            Font def = UIManager.getFont(key);
            if (def != null) {
                float size = def.getSize2D();
                if (flag == 0 || !fontKeys[1].equals(key)) {
                    float newSize = size * baseScale * ratio;
                    UIManager.put(key, new FontUIResource(def.deriveFont(newSize)));
                    if (force && fontKeys[3].equals(key)) {
                        baseSize = newSize;
                    }
                }
            }
        }
    }

    public static float currentScale() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        return laf != null && laf.getName().startsWith(fontKeys[2]) ? 1.0F : scale;
    }

    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x34;
        }
        return chars;
    }

    // Decodes an encoded string constant.
    private static String decrypt(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 58;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        // Decode the packed string table; the second part uses a different seed.
        String[] strings = new String[7];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int index = -1;
        int seed = 54;
        boolean secondPart = false;
        while (true) {
            index++;
            strings[count++] = decrypt(seed, unmask(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) < length) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            length = "".length();
            chunkLength = '\r';
            index = -1;
            seed = 100;
            secondPart = true;
        }
        fontKeys = strings;
        float fontScale = (float) Math.max(ComponentUtil.getScreenResolution(), 72);
        scale = PlatformDetector.isWindows() || PlatformDetector.isMacOs() ?
                fontScale / 96.0F :
                fontScale / 72.0F;
        applyScale(1.0F, false);
    }
}

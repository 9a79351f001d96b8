package unnamed;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

import solsavo.ResizableIcon;

public class MaskedCheckBoxMenuItem extends JCheckBoxMenuItem implements MaskableComponent, IconAwareComponent {
    private boolean masked;
    private int mask;

    public MaskedCheckBoxMenuItem(int mask, String text, boolean selected) {
        this(mask, text, '\u0000', null, selected, 0, 0, null);
    }

    public MaskedCheckBoxMenuItem(Action action) {
        super(action);
        mask = 0xffff;
    }

    public MaskedCheckBoxMenuItem(int mask, String text, char mnemonic, String tooltip, boolean selected, int keyCode, int modifiers, String actionCommand) {
        super(text, selected);
        this.mask = mask;
        if (mnemonic != '\u0000') {
            setMnemonic(mnemonic);
        }
        if (tooltip != null) {
            setToolTipText(tooltip);
        }
        if (keyCode > 0) {
            setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
        }
        if (actionCommand != null) {
            setActionCommand(actionCommand);
        }
    }

    public MaskedCheckBoxMenuItem(String text, boolean selected) {
        this(0xffff, text, '\u0000', null, selected, 0, 0, null);
    }

    public MaskedCheckBoxMenuItem(String text, char mnemonic, boolean selected) {
        this(0xffff, text, mnemonic, null, selected, 0, 0, null);
    }

    @Override
    public int getMask() {
        return mask;
    }

    @Override
    public boolean isEnabled() {
        return !masked && super.isEnabled() && isVisible();
    }

    @Override
    public boolean isVisible() {
        return !masked && super.isVisible();
    }

    @Override
    public void setMask(int mask) {
        this.mask = mask;
    }

    @Override
    public void applyMask(int maskValue) {
        // Hidden when none of this item's mask bits are set.
        masked = (maskValue & mask) == 0;
    }

    @Override
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        resizeIconToFont();
    }

    @Override
    public void resizeIconToFont() {
        Icon icon = getIcon();
        if (!(icon instanceof ResizableIcon)) {
            return;
        }
        Font font = getFont();
        if (font == null) {
            return;
        }
        int height = getFontMetrics(font).getHeight();
        if (icon.getIconHeight() == height) {
            return;
        }
        ((ResizableIcon) icon).setup(height, height);
    }

    @Override
    public boolean isOpaque() {
        return !ActionMenuItem.suppressesOpaque(this) && super.isOpaque();
    }
}

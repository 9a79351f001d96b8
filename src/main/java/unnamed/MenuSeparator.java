package unnamed;

import javax.swing.JPopupMenu;

/**
 * A separator of a menu that, like the masked items, is shown only while the mask that the program applies
 * shares a bit with its own.
 */
class MenuSeparator extends JPopupMenu.Separator implements MaskableComponent {
    private int mask;
    private boolean masked;

    MenuSeparator(int mask) {
        this.mask = mask;
    }

    @Override
    public int getMask() {
        return mask;
    }

    @Override
    public void setMask(int mask) {
        this.mask = mask;
    }

    @Override
    public void applyMask(int maskValue) {
        masked = (maskValue & mask) == 0;
    }

    @Override
    public boolean isVisible() {
        return !masked && super.isVisible();
    }
}

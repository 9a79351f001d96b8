package solsavo.tool;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.EnumSet;

import javax.swing.JDialog;

import unnamed.ComponentUtil;

/**
 * The program's base dialog: a {@link JDialog} built from a set of {@link Flags} and placed relative to
 * a component or a screen rectangle, kept on the screen.
 */
public class SolsaVoDialog extends JDialog {

    /**
     * Options of a dialog.
     */
    public enum Flags {
        /** The dialog blocks its owner while shown. */
        MODAL,
        /** {@link #pack()} lays the dialog out twice, for contents whose height depends on their width. */
        DOUBLE_PACK
    }

    /**
     * Where a dialog goes relative to a reference area.
     */
    public enum Location {
        /** Centred on the area. */
        CENTER,
        /** Just right of the area, top edges aligned. */
        RIGHT
    }

    private final EnumSet<Flags> flags;

    public SolsaVoDialog(Window owner) {
        this(owner, EnumSet.noneOf(Flags.class));
    }

    public SolsaVoDialog(Window owner, String title) {
        this(owner, title, EnumSet.noneOf(Flags.class));
    }

    public SolsaVoDialog(Window owner, String title, EnumSet<Flags> flags) {
        this(owner, flags);
        setTitle(title);
    }

    public SolsaVoDialog(Window owner, EnumSet<Flags> flags) {
        super(owner, flags.contains(Flags.MODAL) ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.flags = EnumSet.copyOf(flags);
    }

    /**
     * Creates a modeless dialog owned by the window of the component.
     */
    public static SolsaVoDialog createDialog(Component component) {
        return createDialog(component, EnumSet.noneOf(Flags.class));
    }

    /**
     * Creates a dialog owned by the window of the component (or the component, if it is a window).
     */
    public static SolsaVoDialog createDialog(Component component, EnumSet<Flags> flags) {
        return new SolsaVoDialog(ComponentUtil.getWindow(component), flags);
    }

    /**
     * Creates a dialog with the given title (may be null) owned by the window.
     */
    public static SolsaVoDialog createDialog(String title, Window owner, EnumSet<Flags> flags) {
        SolsaVoDialog dialog = new SolsaVoDialog(owner, flags);
        if (title != null) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    @Override
    public void pack() {
        super.pack();
        if (flags.contains(Flags.DOUBLE_PACK)) {
            super.pack();
        }
    }

    /**
     * Places the dialog centred on, or right of, the component (the screen when null).
     */
    public void setLocationRelativeTo(Component component, Location location) {
        if (component == null || !component.isShowing()) {
            setLocationRelativeTo(component);
            return;
        }
        Rectangle area = new Rectangle(component.getLocationOnScreen(), component.getSize());
        place(area, location, component.getGraphicsConfiguration());
    }

    /**
     * Places the dialog centred on a screen rectangle.
     */
    public void setLocationRelativeTo(Rectangle area) {
        place(area, Location.CENTER, ComponentUtil.configurationFor(area));
    }

    private void place(Rectangle area, Location location, GraphicsConfiguration gc) {
        int x;
        int y;
        if (location == Location.CENTER) {
            x = area.x + (area.width - getWidth()) / 2;
            y = area.y + (area.height - getHeight()) / 2;
        } else {
            x = area.x + area.width;
            y = area.y;
        }
        if (gc == null) {
            gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration();
        }
        Rectangle screen = ComponentUtil.usableBounds(gc);
        x = Math.max(screen.x, Math.min(x, screen.x + screen.width - getWidth()));
        y = Math.max(screen.y, Math.min(y, screen.y + screen.height - getHeight()));
        setLocation(x, y);
    }
}

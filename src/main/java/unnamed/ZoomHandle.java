package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A slider that shows and sets the level of a {@link ZoomController}, in tenths of a percent; it follows
 * the level while the controller has it.
 */
public class ZoomHandle extends JPanel {
    private static final long serialVersionUID = 1L;
    /** The highest level the slider sets. */
    private static final int MAX_ZOOM = 10000;

    /** Keeps the slider at the controller's level. */
    final ZoomListener listener;

    ZoomHandle(ZoomController controller) {
        super(new BorderLayout());
        JSlider slider = new JSlider(0, MAX_ZOOM, Math.min(controller.getZoom(), MAX_ZOOM));
        slider.addChangeListener(e -> {
            if (Math.min(controller.getZoom(), MAX_ZOOM) != slider.getValue()) {
                controller.setZoom(slider.getValue());
            }
        });
        add(slider);
        listener = zoom -> slider.setValue(Math.min(zoom, MAX_ZOOM));
        controller.handles.put(this, listener);
        controller.addListener(listener);
    }
}

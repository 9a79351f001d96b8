package unnamed;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseWheelEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JFrame;

import solsavo.GIconData;
import solsavo.tool.SolsaVoDialog;

public class ManagedFrame extends JFrame {
	/**
	 * Windows whose always-on-top property is suspended, to be restored by
	 * {@link #restoreAlwaysOnTop()}.
	 */
	private static final Collection<Window> openWindows = new HashSet<>();

	/**
	 * Nesting depth of {@link #suspendAlwaysOnTop()} calls.
	 */
	private static int alwaysOnTopDepth;

	private final Refresher refresher = () -> WindowIconCache.applyIcons(this, this.project, this.data);

	private IconConstants project;
	private GIconData data;
	private GraphicsConfiguration lastConfig;
	Rectangle normalBounds;

	public ManagedFrame(GraphicsConfiguration gc, IconConstants project, GIconData data) {
		this(gc, project, data, false);
	}

	public ManagedFrame(GraphicsConfiguration gc, IconConstants project, GIconData data, boolean undecorated) {
		super(gc);
		this.undecorated = undecorated;

		this.pack();

		this.project = project;
		this.data = data;
		WindowIconCache.applyIcons(this, this.project, this.data);

		this.addComponentListener(new FrameListener(this));
		EdtUtil.register(this.refresher);
		ComponentUtil.registerWindow(this);
	}

	/**
	 * Puts the suspended windows back on top once every
	 * {@link #suspendAlwaysOnTop()} call has been matched by this one.
	 */
	public static void restoreAlwaysOnTop() {
		if(--alwaysOnTopDepth > 0) return;
		for(Window window : openWindows) {
			window.setAlwaysOnTop(true);
		}
		openWindows.clear();
	}

	/**
	 * Removes the always-on-top property from all windows that have it,
	 * remembering them for {@link #restoreAlwaysOnTop()}. Nested calls only
	 * increase the depth.
	 */
	public static void suspendAlwaysOnTop() {
		if(alwaysOnTopDepth++ > 0) return;

		for(Window window : getWindows()) {
			if(!window.isAlwaysOnTop()) continue;
			openWindows.add(window);
			window.setAlwaysOnTop(false);
		}
	}

	@Override
	public AWTEvent coalesceEvents(AWTEvent prev, AWTEvent next) {
		AWTEvent event = super.coalesceEvents(prev, next);
		if(event != null) return event;

		if(!(next instanceof MouseWheelEvent) || !(prev instanceof MouseWheelEvent)) return null;
		MouseWheelEvent nextWheel = (MouseWheelEvent) next;
		MouseWheelEvent prevWheel = (MouseWheelEvent) prev;
		if(nextWheel.isShiftDown() != prevWheel.isShiftDown()) return null;
		if(nextWheel.getScrollType() != prevWheel.getScrollType()) return null;
		if(nextWheel.isPopupTrigger() || prevWheel.isPopupTrigger()) return null;
		return new MouseWheelEvent(nextWheel.getComponent(), nextWheel.getID(), nextWheel.getWhen(),
				nextWheel.getModifiersEx(), nextWheel.getX(), nextWheel.getY(), nextWheel.getXOnScreen(),
				nextWheel.getYOnScreen(), nextWheel.getClickCount(), false, nextWheel.getScrollType(),
				nextWheel.getScrollAmount(),
				nextWheel.getWheelRotation() + prevWheel.getWheelRotation(),
				nextWheel.getPreciseWheelRotation() + prevWheel.getPreciseWheelRotation());
	}

	/**
	 * Moves (and if needed shrinks) the frame into the usable screen area,
	 * unless most of it and of its title bar is already visible. Returns
	 * whether the frame was moved.
	 */
	public boolean ensureOnScreen() {
		Rectangle bounds = this.normalBounds == null ? this.getBounds() : this.normalBounds;
		int[] area = new int[1];
		ComponentUtil.measureVisible(bounds, area);

		if(area[0] >= bounds.width * bounds.height * .7) {
			Insets insets = this.getInsets();
			if(insets.top > 0) {
				Rectangle titleBounds = new Rectangle(bounds.x, bounds.y, bounds.width, insets.top);
				ComponentUtil.measureVisible(titleBounds, area);
				if(area[0] >= titleBounds.width * titleBounds.height * .7) return false;
			}
		}

		GraphicsConfiguration config = ComponentUtil.configurationFor(bounds);
		if(config == null) {
			config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		Rectangle full = ComponentUtil.usableBounds(config);
		Rectangle alt = new Rectangle(bounds);
		if(bounds.width > full.width || bounds.height > full.height) {
			alt.width = Math.min(bounds.width, full.width);
			alt.height = Math.min(bounds.height, full.height);
			this.setSize(alt.width, alt.height);
		}

		boolean moved = false;
		if(alt.y + alt.height > full.y + full.height) {
			alt.y = full.y + full.height - alt.height;
			moved = true;
		}
		if(alt.y < full.y) {
			alt.y = full.y;
			moved = true;
		}
		if(alt.x + alt.width > full.x + full.width) {
			alt.x = full.x + full.width - alt.width;
			moved = true;
		}
		if(alt.x < full.x) {
			alt.x = full.x;
			moved = true;
		}
		if(moved) this.setLocation(alt.x, alt.y);
		return moved;
	}

	public Rectangle getNormalBounds() {
		return this.normalBounds == null ? this.getBounds() : new Rectangle(this.normalBounds);
	}

	/**
	 * Reapplies the icons whenever the frame is painted on another graphics
	 * configuration.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);

		GraphicsConfiguration config = this.getGraphicsConfiguration();
		if(config.equals(this.lastConfig)) return;
		this.lastConfig = config;

		WindowIconCache.applyIcons(this, this.project, this.data);
	}

	/**
	 * Sets always-on-top, or, while it is suspended, records the value to be
	 * applied on restore.
	 */
	public void applyAlwaysOnTop(boolean value) {
		if(alwaysOnTopDepth > 0) {
			if(value) openWindows.add(this);
			else openWindows.remove(this);
			return;
		}
		this.setAlwaysOnTop(value);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if(this.getExtendedState() == Frame.NORMAL) {
			this.normalBounds = this.getBounds();
		}

		if(this.isVisible()) return;
		if(!PlatformDetector.isMacOs()) return;
		// While hidden, retry up to twice until the requested size is applied.
		for(int i = 0; i < 2; ++i) {
			Rectangle bounds = this.getBounds();
			if(bounds.width == width && bounds.height == height) return;
			if(this.isMinimumSizeSet()) {
				Dimension dim = this.getMinimumSize();
				if(dim.width == bounds.width && dim.height == bounds.height) return;
			}
			super.setBounds(x, y, width, height);
		}
	}

	/**
	 * Changes the project shown by the window icons.
	 */
	public void setProject(IconConstants project) {
		this.project = project;
		WindowIconCache.applyIcons(this, this.project, this.data);
	}

	public void centerOn(Rectangle parent) {
		this.positionRelativeTo(parent, SolsaVoDialog.Location.CENTER);
	}

	public void positionRelativeTo(Rectangle parent, SolsaVoDialog.Location position) {
		Rectangle container = this.getBounds();
		final int x, y;
		if(position == SolsaVoDialog.Location.CENTER) {
			x = parent.x + ((parent.width - container.width) >> 1);
			y = parent.y + ((parent.height - container.height) >> 1);
		} else { // Right
			x = parent.x + parent.width;
			y = parent.y;
		}
		GraphicsConfiguration gc = ComponentUtil.configurationFor(parent);
		if(gc == null) {
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		Rectangle full = ComponentUtil.usableBounds(gc);
		// This should correct when there's not sufficient screen space.
		final int alt;
		if(y + container.height > full.y + full.height) {
			alt = full.y + full.height - container.height;
		} else alt = y;
		final int flip;
		if(x + container.width > full.x + full.width) {
			flip = full.x + full.width - container.width;
		} else flip = x;
		this.setLocation(Math.max(full.x, flip), Math.max(full.y, alt));
	}

	/**
	 * Sets the frame's normal bounds. When the frame is not in the normal state,
	 * it is switched to it for the change and then returned to its prior
	 * extended state.
	 */
	public void restoreBounds(Rectangle bounds) {
		int state = this.getExtendedState();
		if(state == Frame.NORMAL) {
			this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		} else {
			this.setExtendedState(Frame.NORMAL);
			this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			this.setExtendedState(state);
		}
	}

	/**
	 * Moves the frame back to the stored normal location, keeping its current
	 * size. This keeps track of maximization, restoring the change if necessary.
	 */
	public void restoreNormalSize(int width, int height) {
		int state = this.getExtendedState();
		if(state == Frame.NORMAL) {
			this.setBounds(this.normalBounds.x, this.normalBounds.y, this.getWidth(), this.getHeight());
		} else {
			this.setExtendedState(Frame.NORMAL);
			this.setBounds(this.normalBounds.x, this.normalBounds.y, this.getWidth(), this.getHeight());
			this.setExtendedState(state);
			this.revalidate();
		}
	}

	public void resizeNormalBounds(int width, int height) {
		if(this.normalBounds == null) {
			this.normalBounds = new Rectangle(this.getX(), this.getY(), width, height);
		} else {
			this.normalBounds.width = width;
			this.normalBounds.height = height;
		}
		int state = this.getExtendedState();
		if(state == Frame.NORMAL) {
			this.setBounds(this.getX(), this.getY(), this.normalBounds.width, this.normalBounds.height);
		} else {
			this.setExtendedState(Frame.NORMAL);
			this.setBounds(this.getX(), this.getY(), this.normalBounds.width, this.normalBounds.height);
			this.setExtendedState(state);
			this.revalidate();
		}
	}

	@Override
	public void removeNotify() {
		EdtUtil.unregister(this.refresher);
		super.removeNotify();
	}

	private final boolean undecorated;

	@Override
	public void addNotify() {
		if(this.undecorated) this.setUndecorated(true);
		super.addNotify();
	}
}

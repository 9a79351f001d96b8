package solsavo.tool;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import solsavo.GIconData;

import unnamed.AatFrameTracker;
import unnamed.ActionButton;
import unnamed.ClassNames;
import unnamed.DialogButtons;
import unnamed.FrameVisibilityKey;
import unnamed.FullScreenAction;
import unnamed.IconConstants;
import unnamed.ManagedFrame;
import unnamed.WindowCloseAction;
import unnamed.WindowIconCache;

/**
 * A base frame class for always-on-top frames.
 */
public class SolsaVoFrame extends ManagedFrame {
	private static VisibilityHandler visibilityHandler;
	
	/**
	 * The message label.
	 */
	private final JLabel messageLabel;
	private final String key;
	private final transient FrameVisibilityKey visibilityKey;
	
	/**
	 * The always-on-top toggle button for the frame.
	 */
	private final ActionButton aatCheckBox;
	
	/**
	 * `true` if the window is currently always-on-top.
	 */
	private boolean aat;
	
	private static final String[] strings;
	
	// decodes the string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0006';
		int pos = -1;
		outer: while (true) {
			int key = 77;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int phase = -1;
			while (true) {
				String value = xorDecode(key, toXorChars(chunk));
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = encoded.length();
						chunkLength = '\u0005';
						pos = -1;
						break;
				}
				key = 16;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				phase = 0;
			}
		}
		strings = decoded;
	}
	
	/**
	 * Creates a new instance.
	 *
	 * @param key
	 * 		the window identifier
	 * @param icons
	 * 		optional icons (can use <code>null</code>)
	 * @param configuration
	 * 		the graphics configuration
	 */
	public SolsaVoFrame(String key, GIconData icons, GraphicsConfiguration configuration) {
		super(configuration, null, icons);
		this.key = key;
		visibilityKey = new AatFrameTracker(this, "" + this.key + "", icons);
		
		if (icons != null) {
			WindowIconCache.applyIcons(this, icons);
		} else {
			WindowIconCache.applyIcons(this, IconConstants.defaultIcons);
		}
		
		JPanel topPanel = new JPanel(false);
		topPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		messageLabel = new JLabel(" ");
		aatCheckBox = DialogButtons.createAlwaysOnTopButton(messageLabel);
		aatCheckBox.addActionListener(ae -> SolsaVoFrame.this.setAat(aatCheckBox.isSelected()));
		topPanel.add(aatCheckBox);
		topPanel.add(messageLabel);
		getContentPane().add(topPanel, strings[3]);
		
		KeyStroke ctrlW = ClassNames.getMenuKeyStroke(KeyEvent.VK_W);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ctrlW, strings[1]);
		getRootPane().getActionMap().put(strings[2], new WindowCloseAction(this));
		
		KeyStroke f11 = KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(f11, strings[0]);
		getRootPane().getActionMap().put(strings[4], new FullScreenAction(this));
	}
	
	/**
	 * Sets the {@link VisibilityHandler} that will be notified when a window becomes visible or invisible.
	 */
	public static void setVisibilityHandler(VisibilityHandler visibilityHandler) {
		SolsaVoFrame.visibilityHandler = visibilityHandler;
	}
	
	/**
	 * Sets whether the frame is always-on-top.
	 */
	public void setAat(boolean value) {
		if (aat == value) {
			return;
		}
		aat = value;
		
		applyAlwaysOnTop(aat); // updates the window's always-on-top status
		if (aatCheckBox.isSelected() != aat) {
			aatCheckBox.setSelected(aat);
		}
	}
	
	/**
	 * Sets the message text.
	 */
	public void setMessageText(String text) {
		messageLabel.setText(text);
	}
	
	/**
	 * Temporarily makes the window always on top <b>assuming that the window is currently not always on top</b>.
	 *
	 * @param aat
	 * 		if <code>true</code> the frame is temporarily made always-on-top
	 */
	public void setTmpAat(boolean aat) {
		// operate as though window were currently not always on top
		if (aat && !this.aat) { // if temporarily making aat...
			applyAlwaysOnTop(true);
		} else if (!aat) { // if no longer temporarily making aat...
			applyAlwaysOnTop(this.aat);
		}
	}
	
	/**
	 * Sets the window's visibility.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visibilityHandler == null) {
			return;
		}
		visibilityHandler.visibilityChanged(visible, "" + key + "", this, visibilityKey);
	}
	
	/**
	 * Returns the characters of the string, XOR-ing a single character.
	 */
	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= 0x21;
		}
		return cs;
	}
	
	/**
	 * Decodes the specified characters.
	 */
	private static String xorDecode(int key, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			cs[i] ^= (key ^ switch (i % 7) {
				case 0 -> 101;
				case 1 -> 115;
				case 2 -> 111;
				case 3 -> 1;
				case 4 -> 114;
				case 5 -> 15;
				default -> 33;
			});
		}
		return new String(cs).intern();
	}
	
	/**
	 * Implemented by classes handling window show events.
	 */
	public interface VisibilityHandler {
		/**
		 * Called to notify the implementation that a frame became visible or not visible.
		 *
		 * @param visible
		 * 		<code>true</code> if the window just became visible and <code>false</code> if it just became not visible
		 */
		void visibilityChanged(boolean visible, String key, SolsaVoFrame window, FrameVisibilityKey frameKey);
	}
}

package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleText;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class ComponentInspector {

	public ComponentInspector(Component anchor) {
		this.anchor = anchor;
	}

	public void setInspecting(boolean inspecting) {
		if (this.visible == inspecting) {
			return;
		}
		this.visible = inspecting;
		if (this.visible) {
			ComponentUtil.addAwtListener(this.mouseListener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
			if (this.dialog == null) {
				this.dialog = createDialog();
				this.dialog.setSize(800, 600);
				this.dialog.setLocationRelativeTo(this.anchor);
			}
			this.dialog.setVisible(true);
		} else {
			ComponentUtil.removeAwtListener(this.mouseListener);
			this.dialog.setVisible(false);
		}
	}

	private JDialog createDialog() {
		JDialog dialog = SolsaVoDialog.createDialog(this.anchor);
		dialog.setTitle(labels[15]);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		infoArea = new MessageTextArea(1, 1, labels[3]);
		contentPane.add(infoArea, labels[6]);
		return dialog;
	}

	private void onAwtEvent(AWTEvent event) {
		switch (event.getID()) {
		case FocusEvent.FOCUS_GAINED:
			Component component = ((ComponentEvent) event).getComponent();
			if (SwingUtilities.isDescendingFrom(component, this.dialog)) {
				return;
			}
			if (this.focusedComponent != null) {
				AccessibleContext context = this.focusedComponent.getAccessibleContext();
				if (context != null) {
					context.removePropertyChangeListener(this.accessibilityListener);
				}
			}
			this.focusedComponent = component;
			AccessibleContext context = this.focusedComponent.getAccessibleContext();
			if (context != null) {
				context.addPropertyChangeListener(this.accessibilityListener);
			}
			updateDescription(this.focusedComponent);
			break;
		}
	}

	private void updateDescription(Component component) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(labels[4]);
		buffer.append(component);

		AccessibleContext context = component.getAccessibleContext();
		if (context != null) {
			buffer.append(labels[8]);
			buffer.append(context.getAccessibleRole());
			buffer.append(labels[13]);
			buffer.append(context.getAccessibleStateSet());
			buffer.append(labels[19]);
			buffer.append(context.getAccessibleName());
			buffer.append(labels[14]);
			buffer.append(context.getAccessibleDescription());
			if (context.getAccessibleText() == null) {
				buffer.append(labels[12]);
			} else {
				buffer.append(labels[16]);
				buffer.append(context.getAccessibleText().getAtIndex(AccessibleText.WORD, 1));
				buffer.append(labels[1]);
				buffer.append(context.getAccessibleText().getAtIndex(AccessibleText.SENTENCE, 0));
			}
			if (component instanceof AbstractButton) {
				buffer.append(labels[2]);
				buffer.append(((AbstractButton) component).getText());
				buffer.append(labels[5]);
				buffer.append(((AbstractButton) component).getActionCommand());
			}
		}

		if (component instanceof Container) {
			Container container = (Container) component;
			buffer.append(labels[9]);
			buffer.append(container.getFocusCycleRootAncestor());
			buffer.append(labels[7]);
			buffer.append(container.isFocusCycleRoot());
			buffer.append(labels[11]);
			buffer.append(joinKeyStrokes(container.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS)));
			buffer.append(labels[18]);
			buffer.append(joinKeyStrokes(container.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS)));
			buffer.append(labels[20]);
			buffer.append(joinKeyStrokes(container.getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS)));
			buffer.append(labels[17]);
			buffer.append(joinKeyStrokes(container.getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS)));
		}

		component = component.getParent();
		buffer.append(labels[21]);
		if (component != null) {
			buffer.append(component);
			if (component.getAccessibleContext() != null) {
				buffer.append(labels[22]);
				buffer.append(component.getAccessibleContext().getAccessibleName());
			}
			component = component.getParent();
			buffer.append(labels[0]);
			if (component != null) {
				buffer.append(component);
				Container container = component.getParent();
				buffer.append(labels[10]);
				if (container != null) {
					buffer.append(container);
				}
			}
		}
		this.infoArea.setText(buffer.toString());
	}

	private static String joinKeyStrokes(Iterable<? extends AWTKeyStroke> strokes) {
		StringBuilder buffer = new StringBuilder();
		for (AWTKeyStroke stroke : strokes) {
			buffer.append(" ");
			buffer.append(stroke);
		}
		return buffer.toString();
	}

	private boolean visible;
	private final Component anchor;
	private JTextArea infoArea;
	private JDialog dialog;

	private final AWTEventListener mouseListener = event -> onAwtEvent(event);
	private Component focusedComponent;
	private final PropertyChangeListener accessibilityListener = event -> SwingUtilities.invokeLater(() -> updateDescription(this.focusedComponent));

	/**
	 * Decoded string table.
	 */
	private static final String[] labels;

	/*
	 * Decodes the string table from its packed chunks.
	 */
	static {
		String[] strings = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
		outer: while (true) {
			int key = 74;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				String decoded = decrypt(key, toKeyChars(chunk));
				switch (pass) {
				case 0:
					strings[count++] = decoded;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						break;
					}
					labels = strings;
					break outer;
				default:
					strings[count++] = decoded;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\n';
					pos = -1;
					break;
				}
				key = 65;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
	}

	private static char[] toKeyChars(String key) {
		char[] keyChars = key.toCharArray();
		if (keyChars.length < 2) {
			keyChars[0] ^= 46;
		}
		return keyChars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int n = chars.length, i = 0; i < n; i++) {
			chars[i] ^= key ^ (i % 7 == 0 ? 120 : i % 7 == 1 ? 30 : i % 7 == 2 ? 17 : i % 7 == 3 ? 83 : i % 7 == 4 ? 56 : i % 7 == 5 ? 26 : 46);
		}
		return new String(chars).intern();
	}
}

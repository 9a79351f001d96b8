/*
 * Focus listener that asks Util.repaintInsets to repaint its component's insets on every focus
 * gain and loss, so a focus-dependent border gets redrawn.
 */
package solsavo.viewer;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

class RepaintOnFocusListener implements FocusListener
{
  final JComponent component;

  RepaintOnFocusListener(JComponent component) {
    this.component = component;
  }

  @Override
  public void focusGained(FocusEvent e) {
    Util.repaintInsets(component);
  }

  @Override
  public void focusLost(FocusEvent e) {
    Util.repaintInsets(component);
  }
}

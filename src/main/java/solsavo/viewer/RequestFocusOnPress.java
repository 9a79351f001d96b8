/*
 * Mouse listener that requests keyboard focus within the window for its component whenever a mouse
 * button is pressed on it.
 */
package solsavo.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class RequestFocusOnPress extends MouseAdapter
{
  final JComponent component;

  RequestFocusOnPress(JComponent component) {
    this.component = component;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    component.requestFocusInWindow();
  }
}

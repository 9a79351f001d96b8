/*
 * Swing action that copies the wrapped component's accessible description to the clipboard through
 * Util.toClipboard, passing the component as the requestor.
 */
package solsavo.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

class CopyDescriptionAction extends AbstractAction
{
  final JComponent component;

  CopyDescriptionAction(JComponent component) {
    this.component = component;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String description = component.getAccessibleContext().
                                     getAccessibleDescription();
    Util.toClipboard(description, component);
  }
}

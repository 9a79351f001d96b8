/*
 * Forwards mouse enter and exit events on the component it is attached to as hoverStarted and
 * hoverEnded calls on one SettingsPanel.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHoverAdapter extends MouseAdapter
{
  final SettingsPanel settingsPanel;

  MouseHoverAdapter(SettingsPanel settingsPanel)
  {
    this.settingsPanel = settingsPanel;
  }
  
  @Override
  public void mouseEntered(MouseEvent e)
  {
    settingsPanel.hoverStarted();
  }
  
  @Override
  public void mouseExited(MouseEvent e)
  {
    settingsPanel.hoverEnded();
  }
}

/*
 * Holds one process-wide icon style, initially IconStyle.ICON, and sends registered listeners a
 * TypedValueEvent whenever setStyle changes it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class IconThemeManager
{
  private final Collection<IconStyleListener> listeners;
  public static final IconThemeManager INSTANCE = new IconThemeManager();
  private IconStyle style;
  
  private IconThemeManager()
  {
    listeners = new ArrayList<>();
    
    style = IconStyle.ICON;
  }
  
  public static IconThemeManager getInstance() {
    return INSTANCE;
  }
  
  public void addListener(IconStyleListener listener)
  {
    listeners.add(listener);
  }
  
  public void removeListener(IconStyleListener listener) {
    listeners.remove(listener);
  }
  
  public void setStyle(IconStyle style)
  {
    // Identity comparison: setting the current style again fires no event.
    if (this.style == style) {
      return;
    }
    this.style = style;
    
    TypedValueEvent valueEvent = new TypedValueEvent(this, this.style);
    // Listeners are called in registration order, and one added twice is notified twice.
    for (IconStyleListener listener : listeners) {
      listener.iconStyleChanged(valueEvent);
    }
  }
  
  public IconStyle getStyle() {
    return style;
  }
}

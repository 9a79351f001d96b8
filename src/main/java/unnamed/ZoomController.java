package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

/**Manages zoom handles.*/
public class ZoomController {
  private static final int MIN_WIDTH = 40;
  
  
  private static final String suffix = decode(126, toChars(""));
  
  
  /**Listeners that are associated directly with this component.*/
  final Collection<ZoomListener> listeners = new ArrayList<>();

  /**Listeners that are associated directly with their handles.*/
  final Map<ZoomHandle, ZoomListener> handles = new HashMap<>();
  
  /**The current zoom level, in 10ths of a percent.*/
  int zoom = 500;
  
  
  private static int indexToZoom(int index) {
    if(index >= 29) {
      return 6000 + (index - 29) * 2000;
    } else if(index >= 19) {
      return 1000 + (index - 19) * 500;
    } else if(index >= 10) {
      return 100 + (index - 10) * 100;
    } else {
      return index * 10;
    }
  }

  private static int zoomToIndex(int zoom) {
    if(zoom >= 6000) {
      return (zoom - 6000) / 2000 + 29;
    } else if(zoom >= 1000) {
      return (zoom - 1000) / 500 + 19;
    } else if(zoom >= 100) {
      return (zoom - 100) / 100 + 10;
    } else {
      return zoom / 10;
    }
  }
  
  
  /**Adds a listener associated with this component.*/
  public void addListener(ZoomListener l) {
    listeners.add(l);
  }
  
  
  /**Creates a handle for this controller.*/
  public ZoomHandle createHandle() {
    return new ZoomHandle(this);
  }
  
  
  /**Gets the current zoom level, in tenths of a percent.*/
  public int getZoom() {
    return zoom;
  }
  
  
  /**Removes an association between a listener and a handle.*/
  public void removeHandle(ZoomHandle handle) {
    if(handle.listener != null) {
      removeListener(handle.listener);
    }
    ZoomListener l = handles.remove(handle);
    if(l != null) {
      listeners.remove(l);
    }
  }
  
  
  /**Removes a listener from this component.*/
  public void removeListener(ZoomListener l) {
    listeners.remove(l);
  }
  
  
  /**Updates the zoom level, in tenths of a percent.*/
  public void setZoom(int newZoom) {
    if(zoom == newZoom) {
      return;
    }
    
    zoom = newZoom;
    for(ZoomListener l: listeners) {
      l.onZoomChanged(newZoom);
    }
  }
  
  
  /**Updates the display.*/
  private void updateLabel(JLabel label) {
    int zoom_ = zoom / 10;
    
    String content;
    
    int n = zoom_ % 100 / 10;
    content = String.valueOf(zoom_ / 100) + "" + n;
    
    if(zoom_ < 1000) {
      content += String.valueOf(zoom_ % 10);
    }
    
    content += suffix;

    label.setText(content);
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x17;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 70;
          break;
        case 1:
          mask = 88;
          break;
        case 2:
          mask = 1;
          break;
        case 3:
          mask = 113;
          break;
        case 4:
          mask = 119;
          break;
        case 5:
          mask = 29;
          break;
        default:
          mask = 23;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}

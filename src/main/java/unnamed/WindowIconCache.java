/*
 * Sets a window's icon list from images rendered at several sizes, caching each list per
 * GraphicsConfiguration and key so each combination is rendered once. The key is a SizeClass name,
 * or a prefixed GIconData key when no size class is given. Preferred sizes come from
 * detectSystemIconSizes on the first cache miss, and EdtUtil's reset hook empties the cache.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import solsavo.GIconData;

public final class WindowIconCache
{
  /**
   * The outer key is the window's GraphicsConfiguration; the inner key is the size-class name or
   * the prefixed image key.
   */
  private static final Map<GraphicsConfiguration, Map<String, List<Image>>> iconCache;
  private static int systemIconWidth;
  private static int systemIconHeight;
  
  static
  {
    iconCache = new HashMap<>();
    
    EdtUtil.addResetHook(() -> iconCache.clear());
  }
  
  private static int systemLargeIconWidth;
  
  private static int systemLargeIconHeight;
  private static boolean initialized;
  /**
   * Prepended to GIconData keys, so an image key equals a SizeClass name only if that name starts
   * with this prefix.
   */
  private static final String keyPrefix = decodeString(72, decodeChars(""));
  
  private WindowIconCache() {}
  
  public static void applyIcons(Window window, SizeClass iconLevel)
  {
    applyIcons(window, iconLevel, null);
  }
  
  public static void applyIcons(Window window, SizeClass sizeClass, GIconData image)
  {
    GraphicsConfiguration gc = window.getGraphicsConfiguration();
    
    Map<String, List<Image>> map = iconCache.computeIfAbsent(gc, gc_ -> new HashMap<>());
    
    String key;
    // With no size class, image must be non-null, since its key is read directly.
    if (sizeClass == null)
    {
      key = image.getKey();
      key = keyPrefix + key;
    }
    else
    {
      key = sizeClass.name();
    }
    
    List<Image> icons = map.get(key);
    
    if (icons == null) {
      icons = new ArrayList<>();
      Collection<Dimension> resolutions = new HashSet<>();
      resolutions.add(new Dimension(12, 12));
      resolutions.add(new Dimension(16, 16));
      resolutions.add(new Dimension(24, 24));
      resolutions.add(new Dimension(32, 32));
      resolutions.add(new Dimension(48, 48));
      // 48x48 stays the render size unless a system size was detected, and Dimension equality
      // makes the HashSet drop duplicate sizes.
      Dimension renderResolution = new Dimension(48, 48);
      Dimension largeIcon = null;
      
      detectSystemIconSizes();
      
      if ((systemIconWidth != 0) && (systemIconHeight != 0)) {
        renderResolution = new Dimension(systemIconWidth, systemIconHeight);
        resolutions.add(renderResolution);
      }
      
      if ((systemLargeIconWidth != 0) && (systemLargeIconHeight != 0)) {
        largeIcon = new Dimension(systemLargeIconWidth, systemLargeIconHeight);
        resolutions.add(largeIcon);
      }
      
      Collection<Dimension> resolutions2 = new ArrayList<>();
      if (largeIcon != null) {
        resolutions.remove(largeIcon);
      }
      // Example on Windows with 16x16 and 32x32 detected: the set holds 12, 16, 24, 32 and 48, and
      // both preferred sizes are taken out. The list becomes 16, 32, then 12, 24, 48 in HashSet
      // order. Off Windows it is 128, then the five standard sizes.
      resolutions.remove(renderResolution);
      
      // The preferred sizes come first, followed by the remaining standard sizes.
      resolutions2.add(renderResolution);
      if (largeIcon != null) {
        resolutions2.add(largeIcon);
      }
      resolutions2.addAll(resolutions);
      
      for (Dimension resolution : resolutions2) {
        // Each size gets its own IconHolder, labeled by the Dimension's toString and resolved for
        // this window's GraphicsConfiguration.
        IconHolder holder = sizeClass != null ? IconHolder.create(sizeClass, resolution.toString()) : IconHolder.create(image, resolution.toString());
        
        holder.setup(resolution.width, resolution.height);
        
        Image image_ = holder.getImage(gc);
        icons.add(image_);
      }
      
      map.put(key, icons);
    }
    
    window.setIconImages(icons);
  }
  
  public static void applyIcons(Window window, GIconData icon)
  {
    applyIcons(window, null, icon);
  }
  
  /**
   * Runs once per class load. Off Windows it fixes the render size at 128x128 and leaves the large
   * size at 0, so no large icon is added. On Windows all four values come from nativ.d.
   */
  private static void detectSystemIconSizes()
  {
    if (initialized) {
      return;
    }
    initialized = true;
    
    if (!Platform.isWindows()) {
      systemIconWidth = 128;
      systemIconHeight = 128;
      return;
    }
    
    systemIconWidth = nativ.d.b();
    systemIconHeight = nativ.d.a_3();
    
    systemLargeIconWidth = nativ.d.d();
    systemLargeIconHeight = nativ.d.c();
  }
  
  private static char[] decodeChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length < 2) {
      chars[0] = ((char)(chars[0] ^ 0x29));
    }
    return chars;
  }
  
  /**
   * XORs each character with the key and a mask cycling every seven positions, then interns the
   * result.
   */
  private static String decodeString(int key, char[] chars) {
    int i = 0;int n = chars.length;
    while (i < n)
    {
      int mask;
      switch (i % 7)
      {
      case 0: 
        mask = 12;
        break;
      case 1: 
        mask = 123;
        break;
      case 2: 
        mask = 79;
        break;
      case 3: 
        mask = 123;
        break;
      case 4: 
        mask = 82;
        break;
      case 5: 
        mask = 39;
        break;
      default: 
        mask = 41;
      }
      
      chars[i] = ((char)(chars[i] ^ key ^ mask));
      i++;
    }
    return new String(chars).intern();
  }
}

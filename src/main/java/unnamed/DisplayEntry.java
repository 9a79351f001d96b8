/*
 * Mutable holder of an enabled flag, an editor callback and a component, whose public fields are
 * read and written directly.
 */
package unnamed;

import java.awt.Component;

class DisplayEntry
{
   public boolean enabled;
   public EditorCallback value;
   public Component component;

   DisplayEntry(boolean enabled, String[] name, EditorCallback value, Component component)
   {
      this.enabled = enabled;
      this.value = value;
      this.component = component;
   }
}

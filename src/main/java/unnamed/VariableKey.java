/*
 * Identifies a variable by name, type name and owner. It also carries the variable's JDI type and
 * a hidden flag for callers.
 */
package unnamed;

import com.sun.jdi.Type;

import java.util.Objects;

public class VariableKey implements VariableEntry
{
   private final String name;
   private final com.sun.jdi.Type type;
   private final String typeName;
   private final VariableOwner owner;
   private final boolean hidden;

   public VariableKey(String n, com.sun.jdi.Type ty, VariableOwner own, boolean hide)
   {
      name = n;
      type = ty;
      typeName = JdiTypeUtil.getTypeName(type);
      owner = own;
      hidden = hide;
   }
   
   @Override
   public boolean isHidden()
   {
      return hidden;
   }
   
   public VariableOwner getOwner()
   {
      return owner;
   }
   
   public com.sun.jdi.Type getType()
   {
      return type;
   }
   
   @Override
   public boolean equals(Object other)
   {
      if (!(other instanceof VariableKey))
      {
         return false;
      }
      
      VariableKey o = (VariableKey)other;
      
      // Owners are compared by reference, not equals, while hashCode passes the owner to
      // Objects.hash. The hidden flag and the Type object play no part, so keys with the same
      // name, type name and owner are equal.
      if (owner != o.owner)
      {
         return false;
      }
      
      return ArrayEquality.pairsEqual(new Object[]{name, o.name, typeName, o.typeName});
   }

   @Override
   public int hashCode()
   {
      return Objects.hash(owner, name, typeName);
   }

   @Override
   public String toString()
   {
      return name;
   }
}

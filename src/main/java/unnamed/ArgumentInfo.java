/*
 * Describes one argument as a view item: it keeps a name, a nullable flag and a JDI type, shows
 * the type's name as its label, and gives the name from toString.
 */
package unnamed;

import com.sun.jdi.Type;

public class ArgumentInfo implements ViewItem
{
   private final String name;
   private final boolean nullable;
   private final JdiType type;
   private final String signature;

   public ArgumentInfo(String name, boolean nullable, Type type)
   {
      this.name = name;
      this.nullable = nullable;
      this.type = new JdiType(type);
      this.signature = JdiTypeUtil.getTypeName(type);
   }

   @Override
   public boolean equals(Object obj)
   {
      if (!(obj instanceof ArgumentInfo))
      {
         return false;
      }

      ArgumentInfo o = (ArgumentInfo)obj;

      if (this.nullable != o.nullable)
      {
         return false;
      }

      // The wrapped JdiType is not compared. Two arguments with the same nullable flag, name and
      // type-name signature are equal, and hashCode uses the same three values.
      return ArrayEquality.pairsEqual(new Object[]{this.name, o.name, this.signature, o.signature});
   }

   @Override
   public solsavo.viewer.jgrdi.Type getType()
   {
      return this.type;
   }

   @Override
   public String getLabel()
   {
      return this.signature;
   }

   public JdiTypeInfo getTypeModel()
   {
      return this.type.getTypeInfo();
   }

   @Override
   public int hashCode()
   {
      return ArrayEquality.hash(nullable ? 1 : 0, new Object[]{this.name, this.signature});
   }

   @Override
   public boolean isExpandable()
   {
      // Only a nullable argument reports itself as expandable.
      return this.nullable;
   }

   @Override
   public String toString()
   {
      return this.name;
   }
}

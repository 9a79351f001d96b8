/*
 * Wraps a JDI field behind the viewer's Field interface and computes each derived property lazily
 * on first request, then serves it from a cache field. Equality first compares hashCode values as
 * a cheap reject, then defers to JdiTypeUtil.sameField on the wrapped fields. When the field's
 * type class is not loaded in the target VM, getType looks the type up by name in the DebugContext
 * instead. The caches are plain fields with no locking.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

public class JdiFieldAdapter implements Field {
   private final com.sun.jdi.Field field;
   private String name;
   /**
    * Cached modifier text ends with a single space when non-empty (for example "private static "),
    * or is empty when the field has none.
    */
   private String modifiers;
   private boolean privateCached;
   /**
    * Each property uses a flag/value pair so that a cached false can be told apart from a value
    * that has not been computed yet.
    */
   private boolean privateFlag;
   private boolean finalCached;
   private boolean finalFlag;
   private Type type;
   private String typeName;
   private Type declaringType;
   private boolean staticCached;
   private boolean staticFlag;
   private boolean syntheticCached;
   private boolean syntheticFlag;
   private boolean hashCached;
   private long hash;
   private int hashCodeValue;
   private boolean hashCodeCached;

   public JdiFieldAdapter(com.sun.jdi.Field nativeField) {
      this.hashCodeCached = false;
      this.field = nativeField;
   }

   @Override
   public boolean equals(Object obj) {
      // Unequal hash codes reject immediately; only a hash match pays for the full field
      // comparison.
      return !(obj instanceof JdiFieldAdapter) ? false : ((JdiFieldAdapter)obj).hashCode() == this.hashCode() && JdiTypeUtil.sameField(this.field, ((JdiFieldAdapter)obj).field);
   }

   @Override
   public Type getDeclaringType(DebugContext debugCx) {
      if (this.declaringType != null) {
         return this.declaringType;
      }

      ReferenceType qual = JdiTypeUtil.declaringTypeOf((TypeComponent)this.field);
      // A null declaring type is not cached, so each later call queries JDI again.
      if (qual == null) {
         return null;
      }

      this.declaringType = new JdiType(qual);
      return this.declaringType;
   }

   @Override
   public long getHash() {
      if (this.hashCached) {
         return this.hash;
      }

      this.hashCached = true;
      // The signature hash fills the low part and the name hash is shifted into the high 32 bits,
      // plus 1235673 for static fields; the int signature hash is sign-extended, so a name hash of
      // 1 and a signature hash of -1 give (1<<32) - 1 = 0xFFFFFFFF.
      this.hash = JdiTypeUtil.signatureOf(this.field).hashCode()
         + ((long)JdiTypeUtil.nameOf(this.field).hashCode() << 32)
         + (this.isStatic() ? 1235673 : 0);
      return this.hash;
   }

   @Override
   public String getModifiers(DebugContext nativeContext) {
      if (this.modifiers != null) {
         return this.modifiers;
      }

      StringBuilder buf = new StringBuilder();
      String modifierString = JdiTypeUtil.modifiersOf(this.field);
      // The trailing space is added only when modifiers exist, so callers can put the result
      // directly before a type name.
      if (!modifierString.isEmpty()) {
         buf.append(modifierString);
         buf.append(" ");
      }

      this.modifiers = buf.toString();
      return this.modifiers;
   }

   @Override
   public String getName() {
      if (this.name != null) {
         return this.name;
      }

      this.name = JdiTypeUtil.nameOf(this.field);
      return this.name;
   }

   @Override
   public Object getNativeField() {
      return this.field;
   }

   @Override
   public Type getType(DebugContext debugCx) {
      try {
         if (this.type != null) {
            return this.type;
         }

         // Whether the target is a Dalvik VM is passed through to JdiTypeUtil's type resolution.
         com.sun.jdi.Type nativeType = JdiTypeUtil.fieldType(this.field, debugCx.isDalvikVM());
         this.type = new JdiType(nativeType);
         return this.type;
      } catch (ClassNotLoadedException notLoaded) {
         // The field's class is not loaded in the target VM; look the type up by name instead.
         String typeName = this.field.typeName();

         // If the name lookup also fails, the method returns null and leaves the type uncached, so
         // the next call tries JDI again.
         try {
            this.type = debugCx.getType(typeName);
            return this.type;
         } catch (NoSuchTypeException noSuchType) {
            return null;
         }
      }
   }

   @Override
   public String getTypeName(DebugContext debugCx) {
      if (this.typeName != null) {
         return this.typeName;
      }

      this.typeName = JdiTypeUtil.fieldTypeName(this.field);
      return this.typeName;
   }

   @Override
   public int hashCode() {
      if (!this.hashCodeCached) {
         this.hashCodeCached = true;
         // Delegates to the wrapped field's hashCode, which keeps the quick check in equals
         // consistent with the full comparison.
         this.hashCodeValue = this.field.hashCode();
      }

      return this.hashCodeValue;
   }

   @Override
   public boolean isAccessible(DebugContext debugCx, Type fromType) {
      Type declType = this.getDeclaringType(debugCx);
      // An unknown declaring type is never accessible; the declaring type itself sees every field,
      // and any other type sees every non-private field, including protected and package-private
      // ones.
      return declType == null ? false : fromType.equals(declType) || !this.isPrivate();
   }

   @Override
   public boolean isFinal(DebugContext debugCx) {
      if (this.finalCached) {
         return this.finalFlag;
      }

      this.finalFlag = this.field.isFinal();
      this.finalCached = true;
      return this.finalFlag;
   }

   public boolean isPrivate() {
      if (this.privateCached) {
         return this.privateFlag;
      }

      this.privateFlag = this.field.isPrivate();
      this.privateCached = true;
      return this.privateFlag;
   }

   @Override
   public boolean isStatic() {
      if (this.staticCached) {
         return this.staticFlag;
      }

      this.staticFlag = this.field.isStatic();
      this.staticCached = true;
      return this.staticFlag;
   }

   @Override
   public boolean isSynthetic() {
      if (this.syntheticCached) {
         return this.syntheticFlag;
      }

      this.syntheticFlag = this.field.isSynthetic();
      this.syntheticCached = true;
      return this.syntheticFlag;
   }
}

package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

class StaticFieldsNode extends BaseNode {
   private ReferenceType declaringType;
   final unnamed.ViewerModel viewer;
   private static final String[] labels;

   StaticFieldsNode(unnamed.ViewerModel viewer) {
      super(viewer);
      this.viewer = viewer;
   }

   @Override
   public boolean populateChildren(DebugContext cx, TreeNodeBase<ViewNode2> node, boolean y, boolean m) {
      try {
         if (this.value == null) {
            try {
               try {
                  if (this.declaringType == null) {
                     if (node != null) {
                        node.removeAllChildren();
                     }

                     return false;
                  }

                  try {
                     List<Field> staticFields = new ArrayList<>();

                     for (Field field : this.declaringType.allFields()) {
                        try {
                           if (!field.isStatic()) {
                              continue;
                           }

                           // Without a tree node the caller only asks whether any static field exists.
                           if (node == null) {
                              return true;
                           }
                        } catch (RuntimeException ex) {
                           throw unwrap(ex);
                        }

                        staticFields.add(field);
                     }

                     if (node == null) {
                        return false;
                     }

                     Comparator order;
                     try {
                        order = this.comparator != null ? this.comparator : ViewerModel.defaultFieldOrder;
                     } catch (RuntimeException ex) {
                        throw unwrap(ex);
                     }

                     staticFields.sort(order);
                     List<Field> nativeFields = this.getFields();
                     return this.viewer.populateFields(
                        cx,
                        node,
                        staticFields,
                        nativeFields,
                        this.declaringType,
                        this.declaringType.getValues(staticFields),
                        y,
                        null,
                        m,
                        this.typeNames,
                        this.bindings,
                        this.hasCustomText,
                        this.displayMode,
                        this.comparator,
                        this.scope,
                        this.accessLevel
                     );
                  } catch (RuntimeException ex) {
                     JdiUtils.logException(ex);
                     if (node != null) {
                        node.removeAllChildren();
                     }

                     return false;
                  }
               } catch (RuntimeException ex) {
                  throw unwrap(ex);
               }
            } catch (RuntimeException ex) {
               throw unwrap(ex);
            }
         }
      } catch (RuntimeException ex) {
         throw unwrap(ex);
      }

      return super.populateChildren(cx, node, y, m);
   }

   @Override
   public boolean hasValue() {
      try {
         return this.value != null;
      } catch (RuntimeException ex) {
         throw unwrap(ex);
      }
   }

   @Override
   public unnamed.PresentationInfo describe(boolean isSynth, boolean isFin, boolean isProto, unnamed.NodeRole data) {
      unnamed.PresentationInfo pi = super.describe(isSynth, isFin, isProto, data);
      try {
         if (this.value != null) {
            pi.setLabel(labels[1]);
            return pi;
         }

         if (this.declaringType != null) {
            pi.setLabel(JdiTypeUtil.typeName((Type)this.declaringType));
         }
      } catch (RuntimeException ex) {
         throw unwrap(ex);
      }

      pi.setStaticContext(true);
      pi.addCapability(unnamed.Capability.CATEGORY_CREATE_INVOKE);
      pi.addCapability(unnamed.Capability.INVOKE);
      pi.addCapability(unnamed.Capability.CREATE);
      pi.addCapability(unnamed.Capability.CREATE_ARRAY);
      pi.addCapability(unnamed.Capability.TYPE_VIEW);
      return pi;
   }

   @Override
   public Type getType() {
      return this.declaringType;
   }

   @Override
   public String getTypeName() {
      try {
         return this.declaringType == null ? null : JdiTypeUtil.typeName((Type)this.declaringType);
      } catch (RuntimeException ex) {
         throw unwrap(ex);
      }
   }

   @Override
   public String getDisplayName() {
      try {
         return this.value == null ? labels[2] : labels[0];
      } catch (RuntimeException ex) {
         throw unwrap(ex);
      }
   }

   @Override
   public boolean isObjectSet() {
      try {
         return this.value != null;
      } catch (RuntimeException ex) {
         throw unwrap(ex);
      }
   }

   @Override
   public String getValueText(List<TypeBinding> p, List<TypeBinding> f, ReferenceType qual) {
      return JdiTypeUtil.typeName((Type)this.declaringType);
   }

   @Override
   public boolean showsValue() {
      try {
         return this.value != null;
      } catch (RuntimeException ex) {
         throw unwrap(ex);
      }
   }

   @Override
   public void refresh() {
      StackFrame frame = this.viewer.currentFrame();
      this.value = null;
      this.declaringType = null;

      try {
         ObjectReference ref = frame == null ? null : frame.thisObject();

         try {
            this.value = ref;
            this.declaringType = frame == null ? null : frame.location().declaringType();
         } catch (RuntimeException ex) {
            throw unwrap(ex);
         }
      } catch (RuntimeException ex) {
         JdiUtils.logException(ex);
      }
   }

   @Override
   protected String getSuffix() {
      try {
         return this.value == null ? null : super.getSuffix();
      } catch (RuntimeException ex) {
         throw unwrap(ex);
      }
   }

   private static RuntimeException unwrap(RuntimeException ex) {
      return ex;
   }

   private static char[] xorChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= '*';
      }

      return chars;
   }

   // Decodes a packed string constant.
   private static String xorString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         switch (i % 7) {
            case 0:
               chars[i] = (char)(chars[i] ^ key ^ 66);
               break;
            case 1:
               chars[i] = (char)(chars[i] ^ key ^ 117);
               break;
            case 2:
               chars[i] = (char)(chars[i] ^ key ^ 40);
               break;
            case 3:
               chars[i] = (char)(chars[i] ^ key ^ 63);
               break;
            case 4:
               chars[i] = (char)(chars[i] ^ key ^ 113);
               break;
            case 5:
               chars[i] = (char)(chars[i] ^ key ^ 71);
               break;
            default:
               chars[i] = (char)(chars[i] ^ key ^ 42);
         }
      }

      return new String(chars).intern();
   }

   // Splits the packed table into length-prefixed chunks and decodes each one.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0004';
      int pos = -1;

      while (true) {
         pos++;
         String part = xorString(30, xorChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = part;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      labels = decoded;
   }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.Type;

public abstract class ValueNode2 {
   protected DebugValue view;
   private final ValueNode2 parent;
   protected TypeInfo value;
   protected boolean enabled;
   protected boolean hidden;
   protected Type type;
   protected Type declaredType;
   protected List<String> childNames;
   private boolean changed;
   private Delimited label;
   final DebugSession session;
   private static final String[] strings;

   protected ValueNode2(DebugSession session, ValueNode2 parent) {
      this.session = session;
      this.enabled = true;
      this.label = new Delimited("");
      this.parent = parent;
   }

   public boolean requestChildren(DebugContextImpl ctx, TreeNodeBase<ViewNode2> tn, boolean topLevel, boolean deferred) {
      if (this.value == null) {
         if (tn != null) {
            tn.removeAllChildren();
         }

         return false;
      } else if (tn == null) {
         return this.value.isNested();
      } else {
         new ArrayList<>();
         List fields = ctx.fetchFields(this.value, 0, -1);
         return this.session.loadChildren(ctx, this, tn, fields, fields, topLevel, null, deferred, this.enabled, this.hidden, this.type, AccessLevel.CLASS);
      }
   }

   public boolean hasChildren() {
      return true;
   }

   public Delimited buildLabel(DebugContextImpl ctx, PlaceholderType2 ph) {
      StringBuilder sb = new StringBuilder();
      Content mods = this.getModifiers();
      if (mods != null) {
         sb.append(mods.content());
         sb.append(" ");
      }

      String code = "";
      if (this.value != null) {
         sb.append(this.value.describe());
      }

      return new Delimited(sb.toString());
   }

   public DebugValue createView(DebugContextImpl ctx, boolean changed, boolean hidden, boolean deferred, NodeRole kind) {
      DebugValue uo = new DebugValue(this);
      if (changed) {
         uo.addFlag(ViewFlag.MASKED);
      }

      if (hidden) {
         uo.addFlag(ViewFlag.INACCESSIBLE);
      }

      if (deferred) {
         uo.addFlag(ViewFlag.CHANGED);
      }

      if (this.value != null && this.value.isPlaceholder()) {
         uo.addFlag(ViewFlag.IS_ERROR);
      }

      if (this.value != null) {
         uo.addModifier(Capability.CREATE_ARRAY);
      }

      if (this.isEnabled()) {
         uo.addModifier(Capability.NAMED);
      }

      if (this.hasChildren()) {
         uo.addModifier(Capability.VALUE_VIEW);
      }

      uo.setKind(kind);
      if (this.value != null) {
      }

      if (this.value == null) {
         uo.setTypeName(strings[1]);
         uo.setFallbackName(strings[0]);
         uo.setPrimitive(false);
      } else {
         uo.setTypeName(this.value.getDescriptor());
         uo.setFallbackName(this.value.getTypeName());
      }

      String tmp = this.getTypeName(ctx);
      if (tmp != null && !tmp.isEmpty()) {
         uo.setShortName(tmp);
      }

      if (uo.getText() != null) {
         uo.addModifier(Capability.VALUE_STRING);
      }

      return uo;
   }

   public void onPrepare(DebugContextImpl ctx) {
   }

   public void reset() {
   }

   public Type getType() {
      return this.value == null ? null : this.value.getType();
   }

   public String getTypeName(DebugContextImpl ctx) {
      Type t = this.getType();
      return t == null ? null : t.getName(ctx);
   }

   public Content getModifiers() {
      return null;
   }

   public Type getDeclaredType() {
      return this.declaredType != null ? this.declaredType : this.getType();
   }

   public String getValueText(PlaceholderType2 ph) {
      return "";
   }

   public Object getUserObject() {
      return this;
   }

   public boolean isVisible() {
      return true;
   }

   public boolean isChanged() {
      return this.changed;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void beforeUpdate(DebugContextImpl ctx) {
   }

   public void setDeclaredType(Type t) {
      this.declaredType = t;
   }

   public void setLabel(Delimited newLabel) {
      this.label = newLabel;
      this.view.setValue(this.label);
   }

   public void update(DebugContextImpl ctx, NodeRole kind, boolean hidden, boolean deferred, boolean changed, PlaceholderType2 vt, PlaceholderType2 type, boolean enabled, Type interfaceView) {
      this.beforeUpdate(ctx);
      this.label = this.buildLabel(ctx, vt);
      this.changed = deferred;
      this.hidden = enabled;
      this.type = interfaceView;
      this.view = this.createView(ctx, hidden, deferred, changed, kind);
      this.view.setValue(this.label);
   }

   public Delimited getLabel() {
      return this.label;
   }

   protected String getSuffix() {
      return null;
   }

   protected String getPrefix() {
      return null;
   }

   protected String getDisplayName() {
      return this.value == null ? strings[2] : this.value.getDescriptor();
   }

   public void setIndex(int index) {
   }

   public void setSelected(boolean selected) {
   }

   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 97;
      }

      return chars;
   }

   // Undoes the XOR scrambling of a string constant, cycling through seven masks.
   private static String decode(int key, char[] chars) {
      for(int j = 0; chars.length > j; ++j) {
         int mask;
         switch(j % 7) {
         case 0:
            mask = 106;
            break;
         case 1:
            mask = 36;
            break;
         case 2:
            mask = 56;
            break;
         case 3:
            mask = 99;
            break;
         case 4:
            mask = 113;
            break;
         case 5:
            mask = 77;
            break;
         default:
            mask = 97;
         }

         chars[j] = (char)(chars[j] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   // Decodes the packed string table.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0004';
      int pos = -1;

      while(true) {
         String part = packed.substring(++pos, pos + partLength);
         part = decode(59, prepare(part));
         decoded[count++] = part;
         pos += partLength;
         if (pos >= packedLength) {
            break;
         }

         partLength = packed.charAt(pos);
      }

      strings = decoded;
   }
}

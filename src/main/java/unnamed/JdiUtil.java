/*
 * Static helpers over the Java Debug Interface: unwrapping viewer values, building method
 * descriptors from type names, finding and invoking one debuggee method, and reading thread,
 * monitor and member details. findMethod resolves its target once and keeps it in a static field,
 * which every caller shares until clearCachedMethod resets it. lookupNames, which findMethod
 * reads, is filled by the static initializer when the class loads.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public final class JdiUtil
{
   private static Method cachedMethod;
   private static final String[] lookupNames;

   private JdiUtil() { }

   /**
    * Keeps the array's order. A null array gives an empty list, but each element must be non-null
    * because getNativeValue is called on it.
    */
   public static List<com.sun.jdi.Value> toNativeValues(Value[] arr)
   {
      List<com.sun.jdi.Value> values = new ArrayList<>();
      if (arr != null)
      {
         for (Value value : arr)
         {
            values.add((com.sun.jdi.Value)value.getNativeValue());
         }
      }
      return values;
   }

   /**
    * Writes the parameter descriptors, then ')', then the return descriptor if ret is non-null.
    * For example, params {"java.lang.String"} with a null ret give "Ljava/lang/String;)".
    */
   public static String methodSignature(String ret, String[] params)
   {
      StringBuilder builder = new StringBuilder("");
      if (params != null)
      {
         for (String param : params)
         {
            appendTypeDescriptor(builder, param);
         }
      }
      builder.append(')');
      if (ret != null)
      {
         appendTypeDescriptor(builder, ret);
      }
      return builder.toString();
   }

   public static Method findMethod(DebugContext ctx)
   {
      // Resolved on the first call only: it takes the first loaded class named lookupNames[1],
      // then that class's first method with name lookupNames[0] and signature lookupNames[2]. If
      // either list is empty, get(0) throws.
      if (cachedMethod == null)
      {
         VirtualMachine vm = ((JdiDebugContext)ctx).getThread().virtualMachine();
         String[] names = lookupNames;
         cachedMethod = (Method)((ReferenceType)vm.classesByName(names[1]).get(0)).methodsByName(names[0], names[2]).get(0);
      }
      return cachedMethod;
   }

   /**
    * The context must be a JdiDebugContext. The call is passed to that context's invokeOnThread
    * with false as the last argument.
    */
   public static com.sun.jdi.Value invokeMethod(ClassType clazz, ObjectReference receiver, Method m,
         List<? extends com.sun.jdi.Value> args, DebugContext ctx)
         throws ViewerException
   {
      JdiDebugContext context = (JdiDebugContext)ctx;
      return context.invokeOnThread(clazz, receiver, m, args, false);
   }

   public static void clearCachedMethod()
   {
      cachedMethod = null;
   }

   private static void appendTypeDescriptor(StringBuilder sb, String str)
   {
      // Array dimensions are counted from the first '[' at two chars per pair, so "int[][]" gives
      // (7-3)/2 = 2 dimensions and the base "int".
      int index = str.indexOf('[');
      String base = index >= 0 ? str.substring(0, index) : str;
      int arrayDims = 0;
      if (index >= 0)
      {
         arrayDims = (str.length() - index) / 2;
      }
      sb.append("".repeat(arrayDims));
      // A dotted base is written as L...; with its dots turned to slashes. Otherwise a name known
      // to lookupPrimitive maps to its code, and any other name is written as L...; unchanged.
      if (base.indexOf('.') >= 0)
      {
         sb.append('L');
         sb.append(base.replace('.', '/'));
         sb.append(';');
         return;
      }
      String prim = SignatureParser.lookupPrimitive(base);
      if (prim != null)
      {
         sb.append(prim);
      }
      else
      {
         sb.append('L');
         sb.append(base);
         sb.append(';');
      }
   }

   private static char[] toDecodeChars(String str)
   {
       char[] target = str.toCharArray();
       if (target.length < 2)
       {
        target[0] = (char)(target[0] ^ '\u0053');
       }

       return target;
   }

   /**
    * Works in place on the given array: each char is XORed with n and with a mask picked by its
    * index modulo 7, with index 6 taking the default mask. That same array then becomes an
    * interned string.
    */
   private static String decipher(int n, char[] input)
   {
      int len = input.length;
      char[] data = input;
      int key = n;
      int index = 0;

      while (true)
      {
         int curLen = len;
         char[] curData = data;
         int curKey = key;
         len = curLen;
         if (curLen <= index)
         {
            break;
         }

         char[] buffer = curData;
         int k = curKey;
         int idx = index;
         char encrypted = buffer[idx];
         int mask = 0;

         switch (index % 7)
         {
            default:
               mask = 83;
               break;
            case 0:
               mask = 68;
               break;
            case 1:
               mask = 42;
               break;
            case 2:
               mask = 90;
               break;
            case 3:
               mask = 34;
               break;
            case 4:
               mask = 55;
               break;
            case 5:
               mask = 92;
               break;
         }

         buffer[idx] = (char)(encrypted ^ (k ^ mask));
         ++index;
      }

      return new String(input).intern();
   }

   static 
   {
      String[] decoded = new String[3];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char segmentLength = '\b';
      // Starting at -1 lets the first ++pos land on 0, because the first segment's length is given
      // above. Each later length is the char right after the previous segment, and the next ++pos
      // skips over it.
      int pos = -1;
      while (true)
      {
         ++pos;
         String str = decipher(9, toDecodeChars(encoded.substring(pos, pos + segmentLength)));
 
         decoded[count++] = str;

         if ((pos += segmentLength) >= encodedLength)
         {
            lookupNames = decoded;
            break;
         }

         segmentLength = encoded.charAt(pos);
      }

   }

   /** The number that tells the object (a thread, a group, a monitor) apart in the debuggee. */
   public static long getUniqueId(ObjectReference object)
   {
      return object.uniqueID();
   }

   /** Whether the thread is a virtual one (which only a debuggee of Java 21 or later has). */
   public static boolean isVirtual(ThreadReference thread)
   {
      // Called through reflection, so if the running JDI lacks isVirtual or the call fails, false
      // is returned.
      try
      {
         return (Boolean) ThreadReference.class.getMethod("isVirtual").invoke(thread);
      }
      catch (ReflectiveOperationException e)
      {
         return false;
      }
   }

   /** The thread's status, one of ThreadReference's THREAD_STATUS_ constants. */
   public static int getStatus(ThreadReference thread)
   {
      return thread.status();
   }

   public static String getThreadName(ThreadReference thread)
   {
      return thread.name();
   }

   public static boolean isSuspended(ThreadReference thread)
   {
      return thread.isSuspended();
   }

   /** The monitors that the suspended thread holds; none while it runs. */
   public static List<ObjectReference> getOwnedMonitors(ThreadReference thread)
   {
      // Both caught exceptions become a new empty list, so callers never see either one.
      try
      {
         return thread.ownedMonitors();
      }
      catch (IncompatibleThreadStateException | UnsupportedOperationException e)
      {
         return new ArrayList<>();
      }
   }

   /** The monitor that the suspended thread waits for, or null. */
   public static ObjectReference getWaitingOn(ThreadReference thread)
   {
      // Both caught exceptions give null, which callers cannot tell apart from a thread waiting on
      // nothing.
      try
      {
         return thread.currentContendedMonitor();
      }
      catch (IncompatibleThreadStateException | UnsupportedOperationException e)
      {
         return null;
      }
   }

   public static String getThreadGroupName(ThreadGroupReference group)
   {
      return group.name();
   }

   /** The name of the type that declares the member. */
   public static String getDeclaringTypeName(TypeComponent member)
   {
      return member.declaringType().name();
   }
}

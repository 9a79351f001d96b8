/*
 * An action that shuts down a session's debuggee VM with exit code 0. Its toString gives a fixed
 * label, computed once when the class loads by passing an encoded literal through the class's own
 * deciphering routines.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;

class VmExitAction implements Action2
{
   final DebugSession outer;
   private static final String label = decipher(14, toDecodeChars(""));
   
   VmExitAction(DebugSession j)
   {
      outer = j;
   }

   @Override
   public boolean execute()
   {
      try 
      {
            VirtualMachine vm = outer.getVirtualMachine();
            // A session without a VM makes this a no-op. A RuntimeException from exit, such as a
            // disconnected VM, is logged rather than thrown, and true is returned either way.
            if (vm != null)
            {
               vm.exit(0);
            }
         
      } catch (RuntimeException e) 
      {
         JdiUtils.logException(e);
      }
      return true;
   }

   @Override
   public String toString()
   {
      return label;
   }

   private static char[] toDecodeChars(String str)
   {
       char[] target = str.toCharArray();
       if (target.length < 2)
       {
        target[0] = (char)(target[0] ^ '\u0041');
       }

       return target;
   }

   /**
    * Each char is XORed in place with n and with a mask chosen by its index modulo 7, and the
    * resulting array becomes an interned string.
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
               mask = 65;
               break;
            case 0:
               mask = 40;
               break;
            case 1:
               mask = 103;
               break;
            case 2:
               mask = 117;
               break;
            case 3:
               mask = 26;
               break;
            case 4:
               mask = 28;
               break;
            case 5:
               mask = 121;
               break;
         }

         buffer[idx] = (char)(encrypted ^ (k ^ mask));
         ++index;
      }

      return new String(input).intern();
   }
}

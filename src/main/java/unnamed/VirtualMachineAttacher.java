/*
 * Attaches to a virtual machine through a JDI attaching connector on its own thread. The caller
 * starts the thread and reads the results only after it has ended: vm is set on success and error
 * on failure. Error texts begin with one of three strings from a table built at class load.
 */
package unnamed;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.IOException;
import java.util.Map;

class VirtualMachineAttacher extends Thread {
  private AttachingConnector ac;
  private Map<String, ? extends Connector.Argument> args;
  String error;
  VirtualMachine vm;
  private static final String[] messages;

  VirtualMachineAttacher(
      AttachingConnector ac, Map<String, ? extends Connector.Argument> args) {
    this.ac = ac;
    this.args = args;
  }

  /**
   * Drops the connector and its arguments; a later run then fails with a NullPointerException,
   * which is caught below, so error is set from messages[1].
   */
  public void release() {
    ac = null;
    args = null;
  }

  public void run() {
    try {
      vm = ac.attach(args);
    } catch (IOException e) {
      String message = ExceptionFormatter.format(e);
      error = messages[0] + message;
      // An IOException whose formatted message starts with messages[2] is also counted in
      // DebuggerStats.attachErrorCount.
      if (message.startsWith(messages[2])) {
        DebuggerStats.attachErrorCount++;
      }
    } catch (IllegalConnectorArgumentsException e) {
      String message = ExceptionFormatter.format(e);
      error = messages[1] + message;
    } catch (RuntimeException e) {
      String message = JdiUtils.getShortMessage(e);
      error = messages[1] + message;
    }
  }

  private static char[] toKeyChars(String s){char[] chars = s.toCharArray();if(chars.length < 2){chars[0] ^= 90;}return chars;}

  private static String decodeString(int key, char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      int k = 0;
      switch (i % 7) {case 0: k = 113; break;case 1: k = 41; break;case 2: k = 3; break;case 3: k = 99; break;case 4: k = 44; break;case 5: k = 27; break;case 6: k = 90; break;}
      chars[i] ^= (char) (key ^ k);
    }
    return new String(chars).intern();
  }

  static {
    // packed table of length-prefixed parts
    String[] result = new String[3];
    int idx = 0;
    String str = "";
    int end = str.length();
    // The table is length-prefixed: the first part is 18 characters long, and the character after
    // each part gives the next part's length.
    int len = 18;
    int pos = -1;
    while (true) {
      pos++;
      result[idx++] = decodeString(37, toKeyChars(str.substring(pos, pos + len)));
      if ((pos += len) >= end) {
        break;
      }
      len = str.charAt(pos);
    }
    messages = result;
  }
}

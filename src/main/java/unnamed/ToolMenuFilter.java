/*
 * Asks the user once per Tool whether it may be used and remembers the answer while the class
 * stays loaded. isToolApproved records each tool it sees in checkedTools and adds it to
 * approvedTools only when the question dialog returns choice 0. isToolAllowed only reads
 * approvedTools and never asks. The question text and button labels come from menuLabels, which
 * the static initializer decodes.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

import solsavo.Tool;

public class ToolMenuFilter {
  private static final Collection<Tool> checkedTools;
  private static final Collection<Tool> approvedTools;
  private static final String[] menuLabels;

  // Decodes the label strings in chunks.
  static {
    // Four texts; the array size must match the chunk count of both sources together.
    String[] decoded = new String[4];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\u0128';
    int index = -1;
    outer:
    while (true) {
      // The first source uses key 73. The second source, reached from the default branch, uses key
      // 40 and has a first chunk 30 chars long.
      int key = 73;
      index++;
      String chunk = encoded.substring(index, index + chunkLength);
      int stage = -1;
      while (true) {
        String value = xorDecode(key, prepareKey(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((index += chunkLength) < length) {
              chunkLength = encoded.charAt(index);
              break;
            }
            // Both sets are created only here, after all four labels are stored.
            menuLabels = decoded;
            checkedTools = new HashSet<>();
            approvedTools = new HashSet<>();
            break outer;
          default:
            decoded[count++] = value;
            if ((index += chunkLength) < length) {
              chunkLength = encoded.charAt(index);
              continue outer;
            }
            encoded = "";
            length = "".length();
            chunkLength = '\u001e';
            index = -1;
            break;
        }
        key = 40;
        index++;
        chunk = encoded.substring(index, index + chunkLength);
        stage = 0;
      }
    }
  }

  public static boolean isToolApproved(Tool tool) {
    if (checkedTools.contains(tool)) {
      return approvedTools.contains(tool);
    }

    // The tool is marked as checked before the question is shown, so a declined or dismissed
    // answer is final too. For example, if the user does not pick choice 0 for a tool, later calls
    // return false without asking again.
    checkedTools.add(tool);
    AppContext appContext = AppContext.getInstance();
    String menuName = tool.getMenuName();
    String[] labels = menuLabels;
    // The message is labels[3] + the tool's menu name + labels[0], and labels[2] and labels[1] are
    // passed as the other two texts.
    int choice = MessageDialog.showQuestion(appContext, labels[3] + menuName + labels[0], labels[2], labels[1], null).getChoice();

    if (choice == 0) {
      approvedTools.add(tool);
      return true;
    }
    return false;
  }

  public static boolean isToolAllowed(Tool tool) {
    return approvedTools.contains(tool);
  }

  private static char[] prepareKey(String keyPart) {
    char[] keyChars = keyPart.toCharArray();
    if (keyChars.length < 2) {
      keyChars[0] = (char) (keyChars[0] ^ 99);
    }
    return keyChars;
  }

  private static String xorDecode(int key, char[] encodedData) {
    int i = encodedData.length;

    for (int j = 0; i > j; ++j) {
      encodedData[j] = (char) (encodedData[j] ^ key ^ switch (j % 7) {
        case 0 -> 98;
        case 1 -> 41;
        case 2 -> 127;
        case 3 -> 125;
        case 4 -> 108;
        case 5 -> 88;
        default -> 99;
      });
    }

    return new String(encodedData).intern();
  }
}

/*
 * Provides a Swing dialog for testing a regular expression: the user enters a pattern and some
 * input, and the read-only area shows either a whole-input match with its groups or every find()
 * match numbered from 1. The constructor stacks three label-and-area pairs in a GridBagLayout
 * column above a row of three buttons that share one listener. That listener dispatches on the
 * action command to applyPattern(true), applyPattern(false) or dispose. applyPattern compiles the
 * pattern and formats each MatchResult through formatMatches. All user-visible text comes from
 * messages, which the static initializer fills from two packed parts.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.EnumSet;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import solsavo.tool.SolsaVoDialog;

/**
 * Displays a dialog for testing Java regex patterns against user-provided input.
 */
public final class RegexTesterDialog extends SolsaVoDialog
{
   /**
    * Create a new RegexTesterDialog instance with the specified parent.
    */
   public RegexTesterDialog(final Window parent)
   {
       // The DOUBLE_PACK flag is passed to the SolsaVoDialog base.
       super(parent, EnumSet.of(Flags.DOUBLE_PACK));

       // Initialize all members
       setDefaultCloseOperation(DISPOSE_ON_CLOSE);
       final String version = AppInfo.getVersion();
       // With no version the title is a fixed message; otherwise the title is the version followed
       // by a message suffix.
       setTitle(((version == null) ? messages[4] : version + messages[17]));
       patternArea = new MessageTextArea(4, 40, messages[7]);
       inputArea = new MessageTextArea(4, 40, messages[6]);
       resultArea = new MessageTextArea(4, 40, messages[21]);
       // The result area is output only, and applyPattern's text is written there.
       resultArea.setEditable(false);

       // Create the main section of the layout
       final String[] labels = new String[] { messages[0], messages[10], messages[5] };
       final JTextArea[] textAreas = new JTextArea[] { patternArea, inputArea, resultArea };
       final Container content = getContentPane();
       final GridBagLayout layout = new GridBagLayout();
       content.setLayout(layout);
       final GridBagConstraints c = new GridBagConstraints();
       c.insets = new Insets(5, 5, 5, 5);
       // REMAINDER puts each caption and area on its own full-width row.
       c.gridwidth = GridBagConstraints.REMAINDER;
       c.fill = GridBagConstraints.BOTH;
       c.weightx = 1.0;
       {
           final JLabel intro = new JLabel(messages[15]);
           layout.setConstraints(intro, c);
           content.add(intro);
       }
       for (int i = 0; i < labels.length; i++)
       {
           // Add a caption above each area
           c.weighty = 0.0001;
           c.insets.bottom = 0;
           final JLabel l = new JLabel(labels[i]);
           layout.setConstraints(l, c);
           content.add(l);

           // Add the text area
           c.insets.bottom = 5;
           c.insets.top = 0;
           c.weighty = 1.0;
           final JScrollPane sp = new JScrollPane(textAreas[i]);
           layout.setConstraints(sp, c);
           content.add(sp);
           // The one constraints object is reused for every component, so the top inset is set
           // back to 5 to space the next caption.
           c.insets.top = 5;
       }

       // Add the buttons
       final String[] buttonText = new String[] { messages[22], messages[3], messages[24] };
       JButton defaultButton = null;
       // Buttons take minimal weight and no fill, one cell each, and the last button ends the row.
       c.weighty = 0.0001;
       c.weightx = 0.0001;
       c.gridwidth = 1;
       c.fill = GridBagConstraints.NONE;
       for (int i = 0; i < buttonText.length; i++)
       {
           if (i == buttonText.length - 1)
           {
               c.gridwidth = GridBagConstraints.REMAINDER;
           }
           final JButton button = new JButton(buttonText[i]);
           // The first button becomes the root pane's default, so Enter triggers it.
           if (i == 0)
           {
               defaultButton = button;
           }
           layout.setConstraints(button, c);
           content.add(button);
           button.addActionListener((e) -> {
               // A JButton's action command defaults to its text. It is compared against
               // messages[9] for a whole-input match, messages[8] for the find loop and
               // messages[12] to close, and any other command does nothing. The caret is reset to
               // 0 so that the start of the result is visible.
               final String command = e.getActionCommand();
               if (command.equals(messages[9]))
               {
                   resultArea.setText(applyPattern(true));
                   resultArea.setCaretPosition(0);
               }
               else if (command.equals(messages[8]))
               {
                   resultArea.setText(applyPattern(false));
                   resultArea.setCaretPosition(0);
               }
               else if (command.equals(messages[12]))
               {
                   dispose();
               }
           });
       }

       // Finalize the layout
       getRootPane().setDefaultButton(defaultButton);
       pack();
       setLocationRelativeTo(parent);
   }

   /**
    * Formats a MatchResult for convenient reading.
    */
   private static String formatMatches(final MatchResult matches)
   {
       final StringBuilder sb = new StringBuilder();
       int groupCount = matches.groupCount();
       // A group count of 0 means the pattern has no capturing groups, so a fixed message replaces
       // the group list. Otherwise each group goes on its own line as prefix, number, separator,
       // text and closing quote, and a group that did not take part in the match appends "null".
       if (groupCount == 0)
       {
           sb.append(messages[18]);
       }
       for (int i = 1; i <= groupCount; i++)
       {
           if (i > 1)
           {
               sb.append("\n");
           }
           sb.append(messages[2]);
           sb.append(i);
           sb.append(messages[16]);
           sb.append(matches.group(i));
           sb.append('"');
       }
       return sb.toString();
   }

   /**
    * Applies the pattern to the input.
    */
   private String applyPattern(final boolean matchesMode)
   {
       final StringBuilder sb = new StringBuilder();
       final Pattern pattern;

       // Compile our pattern
       try
       {
           pattern = Pattern.compile(patternArea.getText());
       }
       catch (PatternSyntaxException pse)
       {
           final String error = ExceptionFormatter.format(pse);
           // A syntax error returns at once with the formatted exception, and no matching is
           // attempted.
           return (messages[1] + error);
       }
       final String input = inputArea.getText();
       // Empty input gives a fixed message in either mode.
       if (input.isEmpty())
       {
           sb.append(messages[20]);
       }
       else if (matchesMode)
       {
           try
           {
               // Simulate a String.matches check
               final Matcher m = pattern.matcher(input);
               // matches() requires the whole input to match, as String.matches does.
               sb.append(m.matches() ? formatMatches(m.toMatchResult()) : messages[19]);
           }
           catch (final StackOverflowError e)
           {
               // Deep regex recursion on long input can overflow the stack. The error is caught,
               // and its message goes on its own line after any output so far.
               if (!sb.isEmpty() && (sb.charAt(sb.length() - 1) != '\n'))
               {
                   sb.append('\n');
               }
               sb.append(messages[13]);
           }
       }
       else
       {
           try
           {
               // Perform multiple matching
               final Matcher m = pattern.matcher(input);
               int matches = 0;
               // Each find resumes after the previous match. For example, two finds produce header
               // 1 with its groups, a newline, then header 2 with its groups.
               while (m.find())
               {
                   if (matches > 0)
                   {
                       sb.append('\n');
                   }
                   sb.append(messages[14]);
                   sb.append(matches + 1);
                   sb.append('\n');
                   sb.append(formatMatches(m.toMatchResult()));
                   matches++;
               }
               // Input that produces no find at all gives messages[23].
               if (matches == 0)
               {
                   if (!sb.isEmpty() && (sb.charAt(sb.length() - 1) != '\n'))
                   {
                       sb.append('\n');
                   }
                   sb.append(messages[23]);
               }
           }
           catch (final StackOverflowError e)
           {
               // The stack overflow message is added after any matches already listed, so partial
               // results stay visible.
               if (!sb.isEmpty() && (sb.charAt(sb.length() - 1) != '\n'))
               {
                   sb.append('\n');
               }
               sb.append(messages[11]);
           }
       }
       return sb.toString();
   }

   private final JTextArea patternArea;
   private final JTextArea inputArea;
   private final JTextArea resultArea;
   /**
    * The table has 25 entries, filled once by the static initializer and read by the constructor,
    * the listener, formatMatches and applyPattern.
    */
   private static final String[] messages;

   // Decodes the string table from two packed parts
   static
   {
       // Both parts use the chunk-length scheme with a first chunk of 7 characters: the first part
       // is decoded with key 35 and the second with key 66. count carries on across the parts into
       // the one array, and the loop ends only when the second part is used up.
       final String[] list = new String[25];
       int count = 0;
       String packed = "";
       int packedLength = packed.length();
       int chunkLength = 7;
       int pos = -1;
       int key = 35;
       boolean secondPart = false;
       while (true)
       {
           pos++;
           list[count++] = decodeString(key, toDecodeKey(packed.substring(pos, pos + chunkLength)));
           pos += chunkLength;
           if (pos < packedLength)
           {
               chunkLength = packed.charAt(pos);
               continue;
           }
           if (secondPart)
           {
               break;
           }
           packed = "";
           packedLength = packed.length();
           chunkLength = 7;
           pos = -1;
           key = 66;
           secondPart = true;
       }
       messages = list;
   }

   /**
    * A one-character chunk is XORed with 105 before decoding, and longer chunks pass through
    * unchanged.
    */
   private static char[] toDecodeKey(String s)
   {
       char[] c = s.toCharArray();
       if (c.length < 2)
       {
           c[0] ^= 105;
       }
       return c;
   }

   /**
    * Each character is XORed in place with the part key i and with a 7-position cycle, and the
    * result is interned.
    */
   private static String decodeString(int i, char[] c)
   {
       char[] b = c;
       for (int l = b.length, z = 0; l > z; z++)
       {
           b[z] ^= i ^ (((z % 7 == 0) ? 5 : ((z % 7 == 1) ? 45 : ((z % 7 == 2) ? 67 : ((z % 7 == 3) ? 19
                   : ((z % 7 == 4) ? 43 : ((z % 7 == 5) ? 55 : 105)))))));
       }
       return String.valueOf(b).intern();
   }
}

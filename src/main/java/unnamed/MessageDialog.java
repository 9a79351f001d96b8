package unnamed;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/**
 * A modal dialog showing a message with buttons, an optional icon,
 * an optional text input field and an optional "don't show again"
 * check box.
 * <p>
 * The supported message types are:
 * <ul>
 *   <li> INFORMATION
 *   <li> QUESTION
 *   <li> ERROR
 * </ul>
 */
public class MessageDialog extends SolsaVoDialog {
    
   private static final String[] TEXTS;

   static {
      String[] decoded = new String[24];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int pos = -1;
      outer: while (true) {
         int key = 53;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String text = xorToString(key, toCharBuffer(chunk));
            switch (pass) {
               case 0:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  TEXTS = decoded;
                  break outer;
               default:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  // second packed block, decoded with another key
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0002';
                  pos = -1;
                  break;
            }
            key = 19;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
   }

   public static final int NO_CHOICE = 0xFFFF;

   // private data
   private int selectedIndex = NO_CHOICE;
   private String selectedButton = TEXTS[18];
   private InputValidator validator;
   private JCheckBox     dontShowAgainBox;
   private JTextField    inputField;
   private MessageLabel  messageLabel;
   private ButtonBar2    buttonPanel;
   private static Window defaultOwner;

   public MessageDialog(Window owner, String message, 
                        String label1, String label2, 
                        MessageType type, GraphicsConfiguration gc, 
                        EnumSet<DialogOption> options)
   {
        super(owner, EnumSet.of(Flags.DOUBLE_PACK));
        initLayout(message, label1, label2, type, options);
        if (owner == null) {
           setAlwaysOnTop(true);
        }
   }

   public static String prefixTitle(String originalTitle) {
      String auxTitle = AppInfo.getTitle();
      return auxTitle == null ? originalTitle : auxTitle + TEXTS[1] + originalTitle;
   }

   public static boolean askYesNo(Component parent, String message, String yesLabel) 
   {
       OptionSpec options = showQuestion(parent, message, 
                                         prefixTitle(TEXTS[23]), yesLabel + TEXTS[4], 
                                         TEXTS[17]);
       return options.code() != 0;
   }

   public static boolean askChoice(Component topComp, String message, String title, 
                                   String label1, String label2, boolean prefer2) 
   {
       OptionSpec options = showQuestion(topComp, message, prefixTitle(title), 
                                         label1 + "" + label2, prefer2 ? label2 : label1);
       int selection = options.code();
       return selection == 0 || (selection != 1 && !prefer2);
   }

   public static boolean confirm(Component parent, String message) {
      return showQuestion(parent, message, prefixTitle(TEXTS[21]), 
                          TEXTS[15], TEXTS[10]).code() == 0;
   }
   
   public static void showErrorAt(Component topComp, Rectangle ref, String text) {
      showRectError(topComp, ref, prefixTitle(TEXTS[19]), text);
   }

   public static void showRectError(Component parent, Rectangle ref, String title, String message) {
      if (parent == null) {
         parent = activeWindow();
      }
      showTypedDialogAt(parent, message, title, 
                        TEXTS[7], TEXTS[22], 
                        MessageType.ERROR, ref, EnumSet.noneOf(DialogOption.class));
   }
   
   public static void showErrorWithTitle(Component parent, Rectangle ref, String message, String title) {
      showRectError(parent, ref, title, message);
   }

   public static void showError(Component parent, String message) {
      showRectError(parent, null, prefixTitle(TEXTS[11]), message);
   }

   public static Window activeWindow() {
      Window topWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      return topWindow == null ? defaultOwner : topWindow;
   }
   
   public static void showInfo(Component parent, String message) {
      showInfoWithTitle(parent, prefixTitle(TEXTS[6]), message);
   }

   public static void showInfoWithTitle(Component parent, String title, String message) 
   {
      if (parent == null) {
         parent = activeWindow();
      }
      showTypedDialog(parent, message, title, 
                      TEXTS[22], TEXTS[22], 
                      MessageType.INFORMATION, EnumSet.noneOf(DialogOption.class));
   }
   
   public static DiscardChoice askSaveDiscard(Component parent, String message, String saveLabel) 
   {
      int choice = showQuestion(parent, message, prefixTitle(TEXTS[20]), 
                                saveLabel + TEXTS[12], 
                                TEXTS[17]).code();
      if (choice == 2 || choice == NO_CHOICE) {
         return DiscardChoice.CANCEL;
      }
      return (choice == 1 ? DiscardChoice.DISCARD : DiscardChoice.SAVE);
   }

   public static boolean confirmFileReplace(Component topComp, File file) 
   {
      String fullName = file.getPath();
      StringBuilder msgSB = new StringBuilder(TEXTS[9] + fullName + TEXTS[2]);
      File canonical = FileOps.canonicalFile(file);
      String linkTarget = canonical.getName();
      if (!linkTarget.equals(file.getName())) {
         msgSB.append(TEXTS[5]);
         msgSB.append(linkTarget);
         msgSB.append("");
      }
      msgSB.append("");
      return confirmOk(topComp, msgSB.toString());
   }
   
   public static boolean confirmOk(Component parent, String message) 
   {
      return showQuestion(parent, message, prefixTitle(TEXTS[13]), 
                          TEXTS[16], TEXTS[17]).code() == 0;
   }
   
   public static void setDefaultOwner(Window window) {
      defaultOwner = window;
   }

   public static OptionSpec showDialog(Component parentComp, 
                                       String message, String title, String hint, 
                                       EnumSet<DialogOption> options, InputValidator validator) 
   {
      return showDialogAt(parentComp, message, title, hint, null, options, validator);
   }

   public static OptionSpec showDialogAt(Component parent,
                                         String message, String title, String hint, 
                                         Rectangle refRect, 
                                         EnumSet<DialogOption> options, InputValidator validator) 
   {
     options.add(DialogOption.WANTS_INPUT);
     MessageDialog dialog = createDialog(parent, title, message, TEXTS[14], TEXTS[22], 
                                         MessageType.QUESTION, 
                                         parent == null && refRect != null 
                                              ? ComponentUtil.graphicsConfigurationFor(refRect) : null, 
                                         options);
     if (validator != null) {
        dialog.validator = validator;
     }
     dialog.pack();
     dialog.inputField.requestFocusInWindow();
     if (hint != null) {
        dialog.inputField.setText(hint);
     }
     if (parent == null && refRect != null) {
        dialog.setLocationRelativeTo(refRect);
     } else {
        dialog.setLocationRelativeTo(parent);
     }
     dialog.setVisible(true);
     OptionSpec options2 = dialog.buildResult();
     dialog.dispose();
     if (options2.code() != 0) {
        return null;
     }
     return options2;
   }
 
   public static String promptText(Component parent, String message, String title,
                                   InputValidator validator) 
   {
      OptionSpec options = showDialog(parent, message, title, null, 
                                      EnumSet.noneOf(DialogOption.class), validator);
      if (options == null) {
         return null;
      }
      return options.hint();
   }

   public static OptionSpec showQuestion(Component parentComp, 
                                         String message, String title, 
                                         String label1, String label2) 
   {
       return showTypedDialog(parentComp, message, title, label1, label2, 
                              MessageType.QUESTION, EnumSet.noneOf(DialogOption.class));
   }

   public static OptionSpec showTypedDialog(Component parentComp, 
                                            String message, String title, 
                                            String label1, String label2,
                                            MessageType type, EnumSet<DialogOption> options) 
   {
      return showTypedDialogAt(parentComp, message, title, label1, label2, type, 
                               (Rectangle) null, options);
   }

   public static OptionSpec showTypedDialogAt(Component parentComp,
                                              String message, String title, 
                                              String label1, String label2,
                                              MessageType type, Rectangle rect, 
                                              EnumSet<DialogOption> options) 
   {
      MessageDialog dialog = createDialog(parentComp, title, message, label1, label2, type, 
                                          parentComp == null && rect != null 
                                               ? ComponentUtil.graphicsConfigurationFor(rect) : null, 
                                          options);
      dialog.pack();
      if (parentComp == null && rect != null) {
        dialog.setLocationRelativeTo(rect);
      } else {
        dialog.setLocationRelativeTo(parentComp);
      }
      dialog.setVisible(true);
      OptionSpec options2 = dialog.buildResult();
      dialog.dispose();
      return options2;
   }
   
   /** The same as {@link #showInfo}. */
   public static void showMessage(Component parent, String message) {
      showInfo(parent, message);
   }

   /** The same as {@link #showQuestion}. */
   public static OptionSpec showChoice(Component parentComp, String message, String title,
                                       String label1, String label2) {
      return showQuestion(parentComp, message, title, label1, label2);
   }

   /** The same as {@link #showQuestion}. */
   public static OptionSpec showConfirm(Component parentComp, String message, String title,
                                        String label1, String label2) {
      return showQuestion(parentComp, message, title, label1, label2);
   }

   public static void showNotice(Component parent, String message) {
      if (parent == null) {
         parent = activeWindow();
      }
      showTypedDialog(parent, message, prefixTitle(TEXTS[8]), TEXTS[22], TEXTS[22], 
                      MessageType.INFORMATION, EnumSet.noneOf(DialogOption.class));
   }

   private static MessageDialog createDialog(Component component, 
                                             String title, String message,
                                             String btnLabel1, String btnLabel2, 
                                             MessageType type,
                                             GraphicsConfiguration gc, 
                                             EnumSet<DialogOption> options)
   {
        Window owner = 
            component == null || component instanceof Window 
                ? (Window)component
                : SwingUtilities.getWindowAncestor(component);
        MessageDialog dialog = 
                  new MessageDialog(owner, message, btnLabel1, btnLabel2,
                                    type, gc, options);
        dialog.setModal(true);
        dialog.setTitle(title);
        return dialog;
   }
   
   public OptionSpec buildResult() {
      return new OptionSpec(selectedIndex, selectedButton, 
                            isDontShowAgainChecked(), 
                            selectedIndex == NO_CHOICE
                                ? null : getInputText());
   }

   private boolean isDontShowAgainChecked() {
      return dontShowAgainBox != null && dontShowAgainBox.isSelected();
   }
   
   private String getInputText() {
      if (inputField == null) {
         return null;
      }
      return inputField.getText();
   }

   private void initLayout(String message, String label1, String label2, 
                           MessageType type, EnumSet<DialogOption> options)
   {
      FormPanel formPanel = new FormPanel();
      getContentPane().add(formPanel);
    
      boolean wantsInput = options.contains(DialogOption.WANTS_INPUT);
      Icon icon = type.getIcon();
      if (icon != null) {
         if (wantsInput) {
            formPanel.setColumn(2);
         }
         formPanel.add(new JLabel(icon), 4608);
         if (wantsInput) {
           formPanel.setColumn(1);
         }
      }

      messageLabel = new MessageLabel(message);
      formPanel.add(messageLabel, 1567);
      
      if (wantsInput) {
         inputField = new HintTextField(20, message);
         formPanel.place(inputField, 11, 1, 1);
      }
        
      if (options.contains(DialogOption.ADD_DONT_SHOW_AGAIN_CHECK)) {
         dontShowAgainBox = new JCheckBox(TEXTS[3]);
         formPanel.add(dontShowAgainBox, 537);
      }
        
      ActionListener listener = 
          event -> {
             JButton source = (JButton)event.getSource();
             for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
                if (buttonPanel.getComponent(i) == source) {
                   selectedIndex = i;
                   selectedButton = source.getText();
                   if (validator != null 
                       && selectedButton.equals(TEXTS[22]))
                   {
                       String inputText = getInputText();
                       String errorText = validator.validate(inputText);
                       if (errorText != null) {
                          // a rejected input is no choice: closing the dialog now cancels it
                          selectedIndex = NO_CHOICE;
                          showInfo(MessageDialog.this, errorText);
                          return;
                       } 
                   }
                   setVisible(false);
                   return;
                }
             }
          };
      buttonPanel = formPanel.addButtons(label1, label2, 515, listener);
      formPanel.finish(); 
      listener = 
          event -> ClipboardHelper.copyText(messageLabel.getText(), MessageDialog.this);
      KeyBindingAction.register(getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), 
                                KeyEvent.VK_C, ComponentUtil.menuShortcutMask, 
                                getRootPane().getActionMap(),
                                TEXTS[0], listener);
      validate();
   }

   private static char[] toCharBuffer(String x) {
      char[] xarr = x.toCharArray();
      if (xarr.length < 2) {
         xarr[0] ^= (char) 17;
      }
      return xarr;
   }

   private static String xorToString(int key1, char[] buff) {
      final int M = buff.length;
      int key2 = key1;
      for (int i = 0; i < M; i++) {
         switch (i % 7) {
           case 0: key2 = 11; break;
           case 1: key2 = 34; break;
           case 2: key2 = 127; break;
           case 3: key2 = 102; break;
           case 4: key2 = 8; break;
           case 5: key2 = 53; break;
           default: key2 = 17; break;
         }
         buff[i] ^= (key1 ^ key2);
      }
      return new String(buff).intern();
   }

   /** Asks whether to go on with the message's question or cancel; returns true where the user cancels. */
   public static boolean confirmCancel(Component parent, String message, String title) {
      return showQuestion(parent, message, prefixTitle(title), TEXTS[15], TEXTS[10]).code() != 0;
   }
}

package unnamed;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import solsavo.Colors;
import solsavo.tool.SolsaVoDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Periodically fetches update information and shows it in a dialog.
 */
public final class UpdateChecker {
   private static final int TIMER_DELAY_MS = 5 * 1000;
   
   private static final long ONE_HOUR_MS = 60 * 60 * 1000;
   private static final long ONE_DAY_MS = ONE_HOUR_MS * 24;
   private static final long ONE_YEAR_MS = ONE_DAY_MS * 365;
   
   private static final int NETWORK_TIMEOUT_MS = 10 * 1000;
   private static final int CONNECT_TIMEOUT_MS = 5 * 1000;
   private static final int MAX_DISMISSALS = 5;
   private static final int MAX_FAILED_FETCHES = 10;
   /** The system property that names the update server to ask (host:port) in place of the program's own. */
   static final String UPDATE_SERVER = "solsavo.updateServer";
   
   private static long lastShownMillis;
   private static int dismissCount;
   private static long nextCheckMillis;
   private static boolean pendingCheck;
   private static int failureCount;
   private static long retryAfterMillis;
   
   private UpdateChecker() {}
   
   /**
    * Counts at most once a day and fetches the update information once the count exceeds
    * MAX_DISMISSALS.
    */
   public static void maybeCheck() {
      boolean ranPrior = pendingCheck;
      pendingCheck = false;
      
      long nowMillis = System.currentTimeMillis();
      if (nowMillis < nextCheckMillis) {
         return;
      }
      if (!(ranPrior && lastShownMillis == -1) &&
            nowMillis - lastShownMillis <= ONE_DAY_MS) {
         return;
      }
      lastShownMillis = nowMillis;
      dismissCount++;
      if (dismissCount > MAX_DISMISSALS) {
         fetchUpdateInfo();
      }
   }
   
   public static void fetchUpdateInfo() {
      long now = System.currentTimeMillis();
      if (failureCount >= MAX_FAILED_FETCHES) {
         if (now > retryAfterMillis) {
            failureCount = 0;
         }
         else {
            return;
         }
      }
      // The setting UPDATE_SERVER (host:port) points the check at another server, such as the one in stubs/.
      String server = System.getProperty(UPDATE_SERVER);
      String resp = NetUtils.httpRequest(server != null ? "http" : strings[0], server != null ? server : strings[14], strings[6], CONNECT_TIMEOUT_MS,
            null, 0, NETWORK_TIMEOUT_MS);
      if (resp == null) {
         failureCount++;
         retryAfterMillis = now + ONE_HOUR_MS;
         return;
      }
      Node node = XmlUtil.parseString(resp, new String[1]);
      if (node == null) {
         retryAfterMillis = now + ONE_DAY_MS;
         return;
      }
      Document doc = (Document)node;
      Element root;
      String uri;
      String name;
      int threshold;
      String link;
      try {
         root = XmlUtil.getRootElement(doc, strings[2]);
         threshold = XmlUtil.getInteger(root, strings[18]);
         uri = XmlUtil.getString(root, strings[1]);
         name = XmlUtil.getString(root, strings[11]);
         link = XmlUtil.getString(root, strings[16]);
      }
      catch (ScopeParseException ex) {
         retryAfterMillis = now + ONE_DAY_MS;
         return;
      }
      dismissCount = 0;
      nextCheckMillis = now + ONE_DAY_MS * threshold;
      // The dialog appears once key and mouse input has paused for the timer delay.
      Timer timer = new Timer(TIMER_DELAY_MS, null);
      timer.setRepeats(false);
      final String uriCopy = uri;
      final String nameCopy = name;
      final String linkCopy = link;
      final int diff = threshold;
      final AWTEventListener listener = (e) -> {
         if (e.getID() == MouseEvent.MOUSE_MOVED) {
            return;
         }
         timer.restart();
      };
      DialogUtils.addAWTEventListener(listener, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
      timer.addActionListener((e) -> {
         DialogUtils.removeAWTEventListener(listener);
         showUpdateDialog(uriCopy, nameCopy, linkCopy, diff);
      });
      timer.start();
   }
   
   private static void showUpdateDialog(String uri, String name, String link, int diff) {
      AppWindow activeWindow = AppWindow.getActive();
      SolsaVoDialog dialog = new SolsaVoDialog(activeWindow, EnumSet.of(
            SolsaVoDialog.Flags.DOUBLE_PACK));
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      dialog.setAlwaysOnTop(true);
      dialog.setTitle(strings[7]);
      FormPanel panel = new FormPanel();
      dialog.getContentPane().add(panel);
      panel.add(new FormLabel(uri), 543);
      JPanel panelNameStub = new FormLabel(name);
      panelNameStub.setVisible(false);
      panel.add(panelNameStub, 543);
      JButton getMoreInfoButton = new JButton(strings[17]);
      getMoreInfoButton.setMargin(new Insets(0, 0, 0, 0));
      getMoreInfoButton.setContentAreaFilled(false);
      getMoreInfoButton.setBorderPainted(false);
      getMoreInfoButton.setBorder(null);
      getMoreInfoButton.setOpaque(false);
      getMoreInfoButton.addActionListener((e) -> {
         panelNameStub.setVisible(true);
         getMoreInfoButton.setVisible(false);
         dialog.pack();
      });
      getMoreInfoButton.addMouseListener(new ButtonHoverListener(getMoreInfoButton));
      getMoreInfoButton.setForeground(ColorFactory.getInstance().getColor(Colors.BG_BLUE));
      panel.add(getMoreInfoButton, 32793);
      int months = diff / 30;
      String time;
      if (months > 2) {
         time = months + strings[8];
      }
      else {
         int weeks = diff / 7;
         if (weeks > 2) {
            time = weeks + strings[15];
         }
         else {
            time = diff + strings[10];
         }
      }
      String linkText = link.replaceAll(strings[19], time);
      panel.add(new FormLabel(linkText), 543);
      panel.addButton(strings[12], strings[13], 515, (e) -> {
         if (((JButton)e.getSource()).getText().startsWith(strings[3])) {
            BrowserLauncher.browse(strings[20], AppWindow.getActive());
         }
         dialog.setVisible(false);
      });
      panel.build();
      ActionListener copyAction = (e) -> {
         ClipboardHelper.copyText(uri + strings[5] + name + strings[9] + link, dialog);
      };
      KeyBindingAction.register(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW),
            KeyEvent.VK_C, DialogUtils.MENU_MASK, dialog.getRootPane().getActionMap(),
            strings[4], copyAction);
      dialog.validate();
      dialog.pack();
      dialog.setLocationRelativeTo(activeWindow);
      dialog.setVisible(true);
   }
   
   public static String describeState() {
      int saved = dismissCount;
      long savedLong = lastShownMillis;
      long savedLong2 = nextCheckMillis;
      int copySaved = saved;
      long copySavedLong = savedLong;
      long copySavedLong2 = savedLong2;
      saved = copySaved;
      savedLong = copySavedLong;
      savedLong2 = copySavedLong2;
      return "" + saved + strings[21] + savedLong + strings[22] + savedLong2 + '\n';
   }
   
   public static void loadState(String str) {
      for (int i = 0, n = str.length(); i < n; i++) {
         char ch = str.charAt(i);
         if (ch == 'a' || ch == 'd' || ch == 'c') {
            StateReader reader = StateParser.parse(str, i + 1);
            if (reader.isInvalid()) {
               break;
            }
            i = reader.end();
            if (ch == 'a') {
               dismissCount = reader.intValue();
            }
            else if (ch == 'c') {
               lastShownMillis = reader.longValue();
            }
            else {
               nextCheckMillis = reader.longValue();
            }
         }
         if (i >= n) {
            break;
         }
         i = str.indexOf('\n', i);
         if (i == -1) {
            break;
         }
      }
   }
   private static final String[] strings;
   // Decodes the string table and sets the initial state.
   static {
      String[] table = new String[23];
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;
      outer: while (true) {
         int key = 1;
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int pass = -1;
         while (true) {
            String decoded = decodeString(key, xorChars(chunk));
            switch (pass) {
               case 0:
                  table[index++] = decoded;
                  if ((pos += chunkLength) < encodedLength) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }
                  strings = table;
                  lastShownMillis = -1;
                  pendingCheck = true;
                  break outer;
               default:
                  table[index++] = decoded;
                  if ((pos += chunkLength) < encodedLength) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0002';
                  pos = -1;
                  break;
            }
            key = 100;
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
   }
   /**
    * Flips the bits of a single-character string with a fixed mask.
    */
   private static char[] xorChars(String str) {
      char[] cs = str.toCharArray();
      if (cs.length < 2) {
         cs[0] ^= 0x1C;
      }
      return cs;
   }
   /**
    * XORs the characters with the key and a repeating seven-value pattern to get the original
    * string back.
    */
   private static String decodeString(int key, char[] cs) {
      for (int i = 0, n = cs.length; i < n; i++) {
         int blk = 0;
         switch (i % 7) {
            case 0: blk ^= '&'; break;
            case 1: blk ^= '*'; break;
            case 2: blk ^= 'g'; break;
            case 3: blk ^= 'o'; break;
            case 4: blk ^= 'O'; break;
            case 5: blk ^= 'w'; break;
            case 6: blk ^= 28;  break;
         }
         cs[i] ^= (char)(key ^ blk);
      }
      return new String(cs).intern();
   }
}

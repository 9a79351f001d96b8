package unnamed;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.imageio.ImageIO;

import solsavo.AutosizedIcon;
import solsavo.ScalableIcon;

import org.w3c.dom.DOMImplementation;

public class IconExporter
{
  private static MarkedFileChooser chooser;
  private static HintTextField sizeField;
  private static final String[] strings;

  // Decodes the string table from its packed, length-prefixed segments.
  static {
    String[] decoded = new String[28];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\b';
    int pos = -1;
    outer: while (true) {
      int key = 33;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = decodeString(key, toXorChars(chunk));
        switch (stage) {
        case 0:
          decoded[count++] = value;
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            break;
          }
          strings = decoded;
          break outer;
        default:
          decoded[count++] = value;
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0002';
          pos = -1;
          break;
        }
        key = 113;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  public static void showExportDialog()
  {
    if (chooser == null) {
      chooser = new MarkedFileChooser(DialogMode.CHOOSE, AppContext.getMainFrame(), strings[13], EnumSet.of(FileChooserOption.STAYUP_PIN), null);

      FormPanel panel = chooser.getAccessoryPanel();
      sizeField = new HintTextField(10, strings[2]);
      sizeField.setText(strings[26]);
      panel.addLabel(strings[12], 33792);
      panel.add(sizeField, 33945);
      chooser.setDialogTitle(strings[22]);
      chooser.setCurrentDirectory(ChooserDefaults.getDefaultDirectory());
      chooser.setFileSelectionMode(1);

      chooser.addActionListener((event) -> {
        if (event.getActionCommand().equals(strings[16])) {
          File file = chooser.getSelectedFile();
          if ((file != null) && (validateAndExport(chooser, file))) {
            chooser.setDialogVisible(false);
          }
        }
      });
    }
    chooser.setDialogVisible(true);
  }

  private static void writeIcon(ScalableIcon icon, int size, File dir, String indexStr, GraphicsConfiguration config, DOMImplementation domImpl, double hypotheticalMagnification) {
    icon.setup(size, size);
    Image image = icon.getImage(config);

    String iconNameStr = indexStr + size;
    try {
      ImageIO.write((RenderedImage)image, strings[20], new File(dir, iconNameStr + strings[24]));
    } catch (IOException e) {
      System.err.println(e);
    }
  }

  private static boolean validateAndExport(Component parent, File outputDir) {
    if (!outputDir.isDirectory()) {
      String pathStr = outputDir.getAbsolutePath();
      String message = strings[5] + pathStr + strings[21];
      MessageDialog.showError(parent, message);
      return false;
    }

    String field = sizeField.getText();
    int baseSize;
    try {
      baseSize = Integer.parseInt(field); } catch (NumberFormatException e) {
      MessageDialog.showError(parent, strings[25]);
      return false;
    }
    if (baseSize < 16) {
      MessageDialog.showError(parent, strings[6]);
      return false;
    }
    if (baseSize > 400) {
      MessageDialog.showError(parent, strings[4]);
      return false;
    }

    BufferedImage bi = new BufferedImage(10, 10, 6);
    GraphicsConfiguration config = bi.createGraphics().getDeviceConfiguration();
    DOMImplementation includeThis = null;

    ColorFactory colors = ColorFactory.getInstance();
    for (int i = 0; i < 4; i++) {
      boolean hardDark = i > 0;
      boolean darkGraphic = i > 1;
      boolean blackAndWhite = i > 2;

      colors.setHardDark(hardDark);
      colors.setDarkGraphic(darkGraphic);
      colors.setBlackAndWhite(blackAndWhite);
      String variantStr = colors.getVariantSuffix();

      for (ActionKind kind : ActionKind.values()) {
        AutosizedIcon scalableIcon = FileActionFactory.getIcon(kind);

        String actionStr = kind.name();
        writeIcon(scalableIcon, baseSize, outputDir, strings[0] + actionStr + variantStr, config, includeThis, -1.0D);
      }

      for (IconConstants selector : IconConstants.values()) {
        IconHolder icon = IconHolder.create(selector, strings[15]);

        String iconNameStr = selector.name();
        double hyp = selector == IconConstants.G ? 2.5D : 1.5D;
        writeIcon(icon, baseSize, outputDir, strings[19] + iconNameStr + variantStr, config, includeThis, hyp);
      }

      Collection newComps = new ArrayList();
      newComps.add(strings[9]);
      newComps.add(strings[10]);
      newComps.add(strings[11]);
      newComps.add(strings[1]);
      newComps.add(strings[17]);
      newComps.add(strings[7]);
      newComps.add(strings[14]);

      URL[] urls = new URL[1];

      File jmDir = new File(ProjectPaths.getRoot(), strings[3]);
      File jarFile = new File(jmDir, strings[23]);
      try {
        urls[0] = jarFile.toURI().toURL();
      } catch (MalformedURLException e) {
        MessageDialog.showNotice(parent, strings[27]);
      } catch (IllegalArgumentException e) {
        MessageDialog.showNotice(parent, strings[8]);
      }
      if (urls[0] == null) {
        continue;
      }
      URLClassLoader jmclLoader = new URLClassLoader(urls);
      for (String className : (Collection<String>) newComps) {
        Class newClass = ClassInstantiator.loadClass(jmclLoader, className, null);
        if (newClass == null) {
          continue;
        }
        Constructor constructor = ClassInstantiator.findConstructor(newClass, null);
        if (constructor == null) {
          continue;
        }
        Object newComp = ClassInstantiator.instantiate(constructor, null);
        if (!(newComp instanceof ScalableIcon)) {
          continue;
        }
        ScalableIcon si = (ScalableIcon)newComp;
        writeIcon(si, baseSize, outputDir, strings[18] + className + variantStr, config, includeThis, -1.0D);
      }
    }

    colors.setHardDark(false);
    colors.setDarkGraphic(false);
    colors.setBlackAndWhite(false);

    return true;
  }

  private static char[] toXorChars(String plain) { char[] chars = plain.toCharArray();
    if (chars.length < 2) {
      chars[0] = ((char)(chars[0] ^ 0x4B));
    }
    return chars;
  }

  // XORs each char with the key and a repeating 7-value pattern.
  private static String decodeString(int key, char[] chars)
  {
    int i = 0; for (int length = chars.length; i < length; i++)
    {
      switch (i % 7) {
      case 0:  chars[i] = ((char)(chars[i] ^ key ^ 0x77)); break;
      case 1:  chars[i] = ((char)(chars[i] ^ key ^ 0x56)); break;
      case 2:  chars[i] = ((char)(chars[i] ^ key ^ 0x71)); break;
      case 3:  chars[i] = ((char)(chars[i] ^ key ^ 0x10)); break;
      case 4:  chars[i] = ((char)(chars[i] ^ key ^ 0x28)); break;
      case 5:  chars[i] = ((char)(chars[i] ^ key ^ 0x2A)); break;
      default:
        chars[i] = ((char)(chars[i] ^ key ^ 0x4B));
      }
    }

    return new String(chars).intern();
  }
}

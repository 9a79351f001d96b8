package solsavo.tool;

import unnamed.ChooserDefaults;
import unnamed.ComponentUtil;

/**
 * Contains basic tool utilities.
 */
public class BasicToolUtil {
	/**
	 * Returns the menu shortcut key mask.
	 */
	public static int getMenuShortcutKeyMaskEx() {
		return ComponentUtil.menuShortcutKeyMaskEx;
	}
	
	/**
	 * Returns the spacing to use between tool controls.
	 */
	public static int getSpacing() {
		return (ChooserDefaults.getBaseSize() + 1) / 3;
	}
}

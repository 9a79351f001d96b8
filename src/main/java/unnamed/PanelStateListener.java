/*
 * Turns state and file events into UI refreshes. An instance built from a PanelHost reacts to
 * reset and update events by refreshing host.view, while one built from a SettingsPanel copies the
 * panel's state into its toggles and labels. Each constructor leaves the other field null, so an
 * instance must only receive the callbacks that use the field it was given.
 */
package unnamed;

class PanelStateListener implements StateListener, FileListener {
  private static final String[] strings;

  // Decodes the packed string table: two sections, each a sequence of length-prefixed chunks.
  static {
    final String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int chunkLength = 24;
    int pos = 0;
    while (true) {
      decoded[count++] = decode(42, prepare(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos >= packed.length()) {
        break;
      }
      chunkLength = packed.charAt(pos);
      pos++;
    }
    packed = "";
    chunkLength = 21;
    pos = 0;
    while (true) {
      decoded[count++] = decode(83, prepare(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos >= packed.length()) {
        break;
      }
      chunkLength = packed.charAt(pos);
      pos++;
    }
    strings = decoded;
  }

  final SettingsPanel settingsPanel;

  PanelStateListener(final SettingsPanel settingsPanel) {
    this.settingsPanel = settingsPanel;
    this.host = null;
  }

	final PanelHost host;

	PanelStateListener(PanelHost host) {
		this.host = host;
		this.settingsPanel = null;
	}

	@Override
	public void onIdle() {
		// ignore
	}

	@Override
	public void onReset() {
		// A host without a view is skipped, so resets arriving before a view exists do nothing.
		if(host.view==null) {
			return;
		}

		// Unlike onUpdate, a reset clears the view and reloads settings around the refresh and
		// update.
		host.view.clear();
		host.view.refreshView();
		host.view.reloadSettings();
		host.view.update();
	}

	/**
	 * The index, command and data are not used; every update triggers the same refresh of the
	 * view.
	 */
	@Override
	public void onUpdate(int index, String command, String commandData) {
		if(host.view==null) {
			return;
		}

		// Only rebuild UI
		host.view.refreshView();
		host.view.update();
	}

  @Override
  public void syncState() {
    // Both toggles mirror the same checked flag.
    settingsPanel.mainToggle.setState(settingsPanel.state.checked);
    settingsPanel.extraToggle.setState(settingsPanel.state.checked);
    settingsPanel.revalidate();
    settingsPanel.repaint();
  }

  @Override
  public void updateLabels() {
    // The active flag picks strings[0] and strings[1] for the two labels, otherwise strings[2] and
    // strings[3].
    settingsPanel.mainLabel.setText(settingsPanel.state.active ? strings[0] : strings[2]);
    settingsPanel.extraLabel.setText(settingsPanel.state.active ? strings[1] : strings[3]);
    settingsPanel.revalidate();
    settingsPanel.repaint();
  }

  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x5f;
    }
    return chars;
  }

  private static String decode(final int key, final char[] data) {
    for (int i = 0, length = data.length; i < length; ++i) {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 58;
          break;
        case 1:
          mask = 32;
          break;
        case 2:
          mask = 19;
          break;
        case 3:
          mask = 117;
          break;
        case 4:
          mask = 122;
          break;
        case 5:
          mask = 37;
          break;
        default:
          mask = 95;
          break;
      }
      data[i] ^= key ^ mask;
    }
    return new String(data).intern();
  }
}

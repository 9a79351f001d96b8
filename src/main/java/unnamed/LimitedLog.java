/*
 * Named log that keeps a copy of its lines, a title, an owner and its creation time. It collects
 * leveled status messages as timestamped entries until a character cap is passed, and it ignores
 * messages that have no level.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LimitedLog extends NamedEvent implements StatusListener {
	private final Owner owner;

	private final List<String> lines;

	private final String title;

	private final long createdAt;

	private final List<TimestampedEntry> entries = new ArrayList<>();

	private int size;

	/**
	 * Static, so setMaxSize changes the cap for every instance at once.
	 */
	private static int maxSize = 1000000;

	public LimitedLog(String name, List<String> lines, String title, Owner owner) {
		super(name);

		this.lines = new ArrayList<>(lines);
		this.owner = owner;

		this.title = title;
		this.createdAt = System.currentTimeMillis();
	}

	public Owner getOwner() { return this.owner; }

	public List<String> getLines() { return Collections.unmodifiableList(this.lines); }

	public String getTitle() { return this.title; }

	public long getCreatedAt() { return this.createdAt; }

	public List<TimestampedEntry> getEntries() { return Collections.unmodifiableList(this.entries); }

	public boolean isFull() { return this.size > maxSize; }

	public static void setMaxSize(int i) { maxSize = i; }

	@Override
	public void onMessage(String str) {
	}

	@Override
	public void onMessageWith(String str, LogLevel logLevel) {
		if (this.size > maxSize) {
			return;
		}

		int length0 = str.length();

		// A message that would cross the cap is cut to fit, and one extra count is added. Example:
		// cap 10, size 7, length 5 keeps 3 characters and size becomes 11, so isFull turns true
		// and later messages are dropped.
		if (this.size + length0 > maxSize) {
			str = str.substring(0, maxSize - this.size);
			++this.size;
		}

		this.size += str.length();

		this.entries.add(new TimestampedEntry(str, logLevel));
	}
}

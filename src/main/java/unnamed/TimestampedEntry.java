package unnamed;

/**
 * A named entry that records the time of its creation.
 */
public class TimestampedEntry {
    /**
     * The name of this entry.
     */
    private final String name;

    /**
     * The level of this entry.
     */
    private final LogLevel content;

    /**
     * The creation time of this entry in milliseconds.
     */
    private final long timestamp;

    /**
     * Constructs an entry stamped with the current time.
     *
     * @param name the name.
     */
    public TimestampedEntry(String name, LogLevel content) {
        this.name = name;
        this.content = content;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Returns the name of this entry.
     *
     * @return the name of this entry.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the LogLevel of this entry.
     *
     * @return the LogLevel of this entry.
     */
    public LogLevel getContent() {
        return this.content;
    }

    /**
     * Returns the creation time of this entry.
     *
     * @return the creation time of this entry.
     */
    public long getTimestamp() {
        return this.timestamp;
    }
}

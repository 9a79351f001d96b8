package unnamed;

/**
 * Stores file cache.
 */
class CachedFile
{
    /** Last modified timestamp as epoch millis */
    long lastModified;

    /** Cached data (not null) */
    String content;
}

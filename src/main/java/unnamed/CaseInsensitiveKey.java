/*
 * Wraps a string as a key that compares without regard to letter case and hashes the lowercased
 * characters, so keys that differ only in case land in the same bucket.
 */
package unnamed;

class CaseInsensitiveKey
{
    private final String name;
    private int hash;
    private boolean hashComputed;
    
    CaseInsensitiveKey(final String name) {
        super();
        this.name = name;
    }
    
    @Override
    public boolean equals(final Object o) {
        return o instanceof CaseInsensitiveKey && this.name.equalsIgnoreCase(((CaseInsensitiveKey)o).name);
    }
    
    @Override
    public int hashCode() {
        if (!this.hashComputed) {
            this.hashComputed = true;
            for (int i = 0; i < this.name.length(); ++i) {
                // Lowercasing each char before the 31-multiplier fold makes "Ab" and "aB" both
                // hash to 31*97+98 = 3105. The flag, not a zero hash, marks the value as cached.
                this.hash = 31 * this.hash + Character.toLowerCase(this.name.charAt(i));
            }
        }
        return this.hash;
    }
}

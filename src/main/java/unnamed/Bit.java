/*
 * One bit: any char except '0' sets it, and it prints as 1 or 0.
 */
package unnamed;

record Bit(boolean value) {
    Bit(char c) {
        this(c != '0');
    }

    @Override
    public String toString() {
        return value ? "1" : "0";
    }
}

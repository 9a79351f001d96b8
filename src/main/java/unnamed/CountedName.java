/*
 * A name with a count; toString shows only the name, not the count.
 */
package unnamed;

public record CountedName(String name, int count) {
    public String toString() {
        return name;
    }
}

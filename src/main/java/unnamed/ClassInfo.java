/*
 * Collects what a parse learned about one class: two ordered lists of SymbolRef entries plus flags
 * and strings that its filler sets. Entries go in only through addPrimary and addSecondary.
 * Readers get read-only views of either list or a fresh combined copy. The flags and strings are
 * plain setters and getters with no checks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassInfo {
    /**
     * Keeps insertion order and allows duplicates, so adding the same entry twice lists it twice.
     */
    private final List<SymbolRef> primaryEntries = new ArrayList();
    private final List<SymbolRef> secondaryEntries = new ArrayList();
    private boolean anonymous;
    private boolean synthetic;
    private boolean hasBody;
    private String signature;
    private String sourceFile;

    public ClassInfo() {
    }

    public void addPrimary(SymbolRef entry) {
        this.primaryEntries.add(entry);
    }

    public void addSecondary(SymbolRef entry) {
        this.secondaryEntries.add(entry);
    }

    /**
     * Returns a live read-only view rather than a copy, so entries added later show through it,
     * and calling add on it throws UnsupportedOperationException.
     */
    public List<SymbolRef> getPrimary() {
        return Collections.unmodifiableList(this.primaryEntries);
    }

    /**
     * Builds a new list on each call, primary entries first, then secondary; e.g. primaries [a, b]
     * and secondaries [c] give [a, b, c]. Changing the result leaves this object untouched.
     */
    public List<SymbolRef> getAll() {
        List<SymbolRef> list = new ArrayList(this.primaryEntries);
        list.addAll(this.secondaryEntries);
        return list;
    }

    public String getSourceFile() {
        return this.sourceFile;
    }

    public List<SymbolRef> getSecondary() {
        return Collections.unmodifiableList(this.secondaryEntries);
    }

    public String getSignature() {
        return this.signature;
    }

    public boolean isSynthetic() {
        return this.synthetic;
    }

    public boolean hasBody() {
        return this.hasBody;
    }

    public boolean isAnonymous() {
        return this.anonymous;
    }

    public void setSourceFile(String source) {
        this.sourceFile = source;
    }

    public void setSynthetic(boolean value) {
        this.synthetic = value;
    }

    public void setHasBody(boolean value) {
        this.hasBody = value;
    }

    public void setAnonymous(boolean value) {
        this.anonymous = value;
    }

    public void setSignature(String sig) {
        this.signature = sig;
    }
}

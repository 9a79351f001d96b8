/*
 * Pairs a list, stored as given, with one resolved TokenSpan: either the normalized single span or
 * the merge of first with last.
 */
package unnamed;

import java.util.List;

public class ListWrapper {
    final TokenSpan resolved;
    final List<?> items;

    public ListWrapper(List<?> items, TokenSpan tokenSpan) {
        this.items = items;
        this.resolved = tokenSpan.normalize();
    }

    public ListWrapper(List<?> items, TokenSpan first, TokenSpan last) {
        this.items = items;
        this.resolved = first.merge(last);
    }
}

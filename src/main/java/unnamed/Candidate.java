package unnamed;

/**
 * One of the results of a search or a completion that a {@link ResultEvent} lists.
 */
public interface Candidate {
}

package unnamed;

import java.util.List;

/**
 * Gives the completions of a typed prefix.
 */
public interface SuggestionProvider {
    List<String> getSuggestions(String prefix);
}

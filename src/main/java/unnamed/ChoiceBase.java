/*
 * Shared choice-set state: label, level, exclusive flag and entries keyed by integer code.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class ChoiceBase {

    public String label; 
    public int level; 
    public boolean exclusive; 
    public Map<Integer, ChoiceEntry> choices = new HashMap<>(); 
}

/*
 * Holds two zeroed four-element double arrays and a tag set, initially null.
 */
package unnamed;

import java.util.Set;

class SampleBuffer {
    final double[] first = new double[4];
    final double[] second = new double[4];
    Set<String> tags;
}

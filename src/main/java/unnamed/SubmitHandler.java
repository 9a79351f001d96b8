/*
 * Callback that receives a submitted expression together with its type, parent component and
 * flags.
 */
package unnamed;

import java.awt.Component;

public interface SubmitHandler {

    void onSubmit(String type, String expression, Component parent, int flags);

}

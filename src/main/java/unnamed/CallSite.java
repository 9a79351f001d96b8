/*
 * Pairs an argument list of any element type with its call target.
 */
package unnamed;

import java.util.List;

record CallSite(List<?> args, CallTarget target) {
}

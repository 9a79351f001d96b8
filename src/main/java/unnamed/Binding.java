/*
 * Immutable pairing of a variable-assigning action with a second action.
 */
package unnamed;

record Binding(AssignVariablesAction first, ActionBase second) {}

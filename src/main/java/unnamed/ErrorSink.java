/*
 * Receives a batch of error lines as one array per report, such as ClassLookupCache's
 * duplicate-class reports.
 */
package unnamed;

public interface ErrorSink {
	void reportErrors(String[] errors);
}

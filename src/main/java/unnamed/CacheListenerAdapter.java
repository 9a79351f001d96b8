/*
 * Forwards scan callbacks to the owning ClassLookupCache: each found class goes to its register
 * method, and each message batch goes to its errorSink.
 */
package unnamed;

class CacheListenerAdapter implements PluginScanListener {
	final ClassLookupCache cache;

	CacheListenerAdapter(final ClassLookupCache owner) {
		cache = owner;
	}

	@Override
	public void onClassFound(
		final String internalName,
		final String prefix,
		final String binaryName,
		final ClassLoader loader
	) {
		cache.register(internalName, prefix, binaryName, loader);
	}

	@Override
	public void onMessage(final String[] errors) {
		cache.errorSink.reportErrors(errors);
	}
}

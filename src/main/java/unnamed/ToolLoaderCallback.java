/*
 * Forwards plugin-scan callbacks to a ToolLoader: found classes go to its onClassFound, and scan
 * messages go straight to its message sink.
 */
package unnamed;

class ToolLoaderCallback implements PluginScanListener {
    
    
    final ToolLoader toolLoader;


    ToolLoaderCallback(ToolLoader toolLoader) {
        this.toolLoader = toolLoader;
    }


    @Override
    public void onClassFound(String path, String fullPath, String classpath, ClassLoader loader) {
        // The loader strips the trailing ".class" from path before loading the class.
        toolLoader.onClassFound(path, fullPath, classpath, loader);
    }

    @Override
    public void onMessage(String[] lines) {
        toolLoader.messageSink.showLines(lines);
    }
}

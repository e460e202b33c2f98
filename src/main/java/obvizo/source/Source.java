package obvizo.source;

/**
 * Where a request came from: the application's own screens, or the push-order integration.
 */
public enum Source {
    /**
     * Read and written by constant name, e.g. 'WEB' or 'INTEGRATION'.
     */
    WEB, INTEGRATION
}

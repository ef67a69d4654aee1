/*
 * Delegates to ResourceManager.getInstance, returning the shared per-bundle instance or null.
 */
package jp.dravovio.util;

public class ResourceManagerFactory {
    public ResourceManagerFactory() {
    }

    public static ResourceManager getInstance(String bundlename) {
        return ResourceManager.getInstance(bundlename);
    }
}

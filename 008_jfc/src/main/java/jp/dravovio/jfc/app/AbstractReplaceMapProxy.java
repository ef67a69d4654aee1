/*
 * Base class for string-valued replace-map proxies that keeps the model id, key prefix, primary
 * key and request parameter for subclasses and derives containsKey from get.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;

/**
 * ReplaceMapProxyの実装を容易にするabstractクラスです.
 *
 */
public abstract class AbstractReplaceMapProxy implements ReplaceMapProxy<String, String> {

    protected String modelId;
    protected String header;
    protected String pkey;
    protected ActionParameter p;
    public AbstractReplaceMapProxy(String modelId, String header, String pkey, ActionParameter p) {
        this.modelId = modelId;
        // The stored header already carries the placeholder opening, so header "abc" is kept as
        // "${abc".
        this.header = "${" + header;
        this.pkey = pkey;
        this.p = p;
    }

    @Override
    public boolean containsKey(Object key) {
        // A key counts as absent when get returns null for it, so subclasses must return null for
        // missing keys.
        return get(key) != null;
    }

    @Override
    public abstract String get(Object key);
}

/*
 * A HashMap that falls back to a list of proxies for keys it does not hold. Entries stored
 * directly win; otherwise the proxies are asked in the order they were added, and the first
 * non-null value is returned. Building from, or putAll of, another ReplaceMap also appends that
 * map's proxies, so the same proxy can appear more than once.
 */
package jp.dravovio.jfc.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReplaceMap<K, V> extends HashMap<K, V> {
    private static final Logger logger = LogManager.getLogger(ReplaceMap.class);
    
    private ArrayList<ReplaceMapProxy<K,V>> proxylist = new ArrayList<ReplaceMapProxy<K,V>>();

    public ReplaceMap() {
        super();
    }

    public ReplaceMap(int initialCapacity) {
        super(initialCapacity);
    }

    public ReplaceMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public ReplaceMap(Map<? extends K, ? extends V> m) {
        super(m);
        if(m instanceof ReplaceMap) {
            // The proxy objects are shared with the source map, not copied.
            proxylist.addAll(((ReplaceMap)m).proxylist);
        }
    }

    @Override
    public boolean containsKey(Object s) {
        if(super.containsKey(s)) {
            return true;
        }
        for(ReplaceMapProxy proxy : proxylist) {
            // A proxy that reports the key makes this true, even if its get later returns null.
            if(proxy.containsKey(s)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public V get(Object s) {
        logger.debug(s);
        // containsKey is checked rather than the value, so a key stored with a null value returns
        // null without asking the proxies.
        if(super.containsKey(s)) {
            logger.debug("return super.containsKey, s=" + s + " ,super.s=" + super.get(s));
            return super.get(s);
        }
        for(ReplaceMapProxy<K, V> proxy : proxylist) {
            V value = proxy.get(s);
            if(value != null) {
                logger.debug("return proxy value, s=" + s + " value=" + value);
                return value;
            }
        }
        logger.debug("return null, " + s);
        return null;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> t) {
        super.putAll(t);
        if(t instanceof ReplaceMap) {
            // Appended after the existing proxies; duplicates are kept.
            proxylist.addAll(((ReplaceMap)t).proxylist);
        }
    }
           
    public void addReplaceMapProxy(ReplaceMapProxy<K, V> proxy) {
        proxylist.add(proxy);
    }
        
}

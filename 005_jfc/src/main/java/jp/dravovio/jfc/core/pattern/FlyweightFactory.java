package jp.dravovio.jfc.core.pattern;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Caches one value per key. get returns the pooled value, or creates one through createValue and
 * stores it while holding the pool's lock, so a new key is created only once.
 */
public abstract class FlyweightFactory<K, V, E extends Exception> {

  private static final Log logger = LogFactory
    .getLog(FlyweightFactory.class);

  protected Map<K, V> pool = new HashMap<K, V>();

  public V get() throws E {
    return get(null);
  }

  public V get(K key) throws E {
    V value = null;
    synchronized (pool) {
      // A hit is decided by containsKey rather than a null test, so a key stored with a null value
      // counts as cached.
      if (pool.containsKey(key)) {
        value = pool.get(key);
      } else {
        value = putValue(key);
      }
    }
    return value;
  }

  protected V putValue(K key) throws E {
    V value = createValue(key);
    pool.put(key, value);
    return value;
  }

  protected abstract V createValue(K path) throws E;

  public void clear() {
    synchronized (pool) {
      pool.clear();
    }
  }
}

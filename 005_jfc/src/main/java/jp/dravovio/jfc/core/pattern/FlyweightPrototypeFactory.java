package jp.dravovio.jfc.core.pattern;

import org.apache.commons.collections.functors.PrototypeFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hands out copies of the pooled values instead of the shared instances, so callers can modify
 * what they receive without changing the cache.
 */
public abstract class FlyweightPrototypeFactory<K, V extends Cloneable, E extends Exception>
  extends FlyweightFactory<K, V, E> {

  private static final Log logger = LogFactory.getLog(FlyweightPrototypeFactory.class);

  public V get(K key) throws E {
    V value = super.get(key);
    // The copy is made after the parent's get has released the pool lock.
    return copy(value);
  }

  protected V copy(V value) {
    return (V) PrototypeFactory
      .getInstance(value).create();
  }
}

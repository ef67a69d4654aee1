/*
 * Puts a WeakHashMap cache of values in front of another ObjectKeeper. put writes to the wrapped
 * keeper and then caches the value. get and containsKey check the cache first, and loadKey and
 * keyIterator go straight to the wrapped keeper.
 */
package jp.dravovio.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.WeakHashMap;

@Deprecated
public class CachedObjectKeeper implements ObjectKeeper{
  private ObjectKeeper keeper;
  private WeakHashMap map = new WeakHashMap();
  
  public CachedObjectKeeper(ObjectKeeper keeper){
    this.keeper = keeper;
  }
  
  public String put(String key, Serializable obj)
  throws Exception{
    String s = keeper.put(key, obj);
    map.put(new String(key), obj);
    return s;
  }
  
  public void loadKey()
  throws Exception{
    keeper.loadKey();
  }
  
  public Object get(String key){
    Object obj;
    obj = map.get(key);
    if(obj != null){
      return obj;
    }else{
      obj = keeper.get(key);
      map.put(new String(key), obj);
      return obj;
    }
  }
  
  /**
   * A cached null counts as a miss, so the wrapped keeper is asked.
   */
  public boolean containsKey(String key){
    if(map.get(key) != null){
      return true;
    }else{
      return keeper.containsKey(key);
    }
  }
  
  public Iterator keyIterator(){
    return keeper.keyIterator();
  }
}

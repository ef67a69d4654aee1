/*
 * Releases and removes one entry of a shared map: the value under the given key is released first
 * if it is Releasable, and the key is removed either way.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * マップ上の指定キーのオブジェクトが {@link Releasable} であれば解放し、
 * そのキーをマップから取り除く Releasable の実装クラスです。
 */
public class RemoveMapReleasable implements Releasable, Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger logger =
            LogManager.getLogger(RemoveMapReleasable.class);

    private Map<String, Object> map;
    private String mapkey;

    public RemoveMapReleasable(Map<String, Object> map, String mapkey) {
        this.map = map;
        this.mapkey = mapkey;
    }

    @Override
    public void release() {
        // Locks the map itself, so code that also synchronizes on this map sees the lookup,
        // release and removal as one step.
        synchronized (map) {
            Object obj = map.get(mapkey);
            if (obj instanceof Releasable) {
                ((Releasable)obj).release();
                logger.debug("Releasable object '"
                        + mapkey + "' is released.");
            }
            map.remove(mapkey);
        }
    }

}

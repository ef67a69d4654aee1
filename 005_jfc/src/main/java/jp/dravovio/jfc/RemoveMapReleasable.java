/*
 * Releases one entry of a shared map: if the value is Releasable it is released first, and the key
 * is then removed in every case. Locking on the map itself makes this wait for other code that
 * synchronizes on the same map.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;

public class RemoveMapReleasable implements Releasable, Serializable {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger
            .getLogger(RemoveMapReleasable.class);

    private Map<String, Object> map;

    private String mapkey;

    public RemoveMapReleasable(Map<String, Object> map, String mapkey) {
        this.map = map;
        this.mapkey = mapkey;
    }

    public void release() {
        synchronized (map) {
            Object obj = map.get(mapkey);
            if (obj instanceof Releasable) {
                ((Releasable) obj).release();
                logger.debug("Releasable object '" + mapkey + "' is released.");
            }
            map.remove(mapkey);
        }
    }

}

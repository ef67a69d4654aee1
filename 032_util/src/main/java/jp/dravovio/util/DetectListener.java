/*
 * Callback that receives DOM nodes one at a time, letting each implementation decide which nodes
 * to keep.
 */
package jp.dravovio.util;

import org.w3c.dom.Node;

public interface DetectListener {
    public void detect(Node nd);
}

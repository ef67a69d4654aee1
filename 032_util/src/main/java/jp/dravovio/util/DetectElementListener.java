/*
 * Collects into a caller-supplied collection each DOM Element whose tag name equals the target
 * exactly; other node types are ignored and the collection is only added to.
 */
package jp.dravovio.util;

import java.util.Collection;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DetectElementListener implements DetectListener {
    protected String targetname;
    protected Collection findelems;

    public DetectElementListener(String targetname, Collection findelems) {
        this.targetname = targetname;
        this.findelems = findelems;
    }

    /* (non-Javadoc)
     * @see jp.dravovio.util.DetectListener#detect(org.w3c.dom.Node)
     */
    public void detect(Node nd) {
        if(!(nd instanceof Element)) return;
        String nodename = ((Element) nd).getTagName();
        // The comparison is exact and case-sensitive against the full tag name, including any
        // prefix.
        if(nodename.equals(targetname)) {
            findelems.add(nd);
        }
    }
}

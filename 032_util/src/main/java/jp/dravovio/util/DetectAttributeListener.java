/*
 * Collects every DOM Element that carries a non-empty value for one named attribute into a
 * collection supplied by the caller. Other node types are ignored, and the collection is only
 * added to, never cleared, so one collection can gather results across many calls.
 */
package jp.dravovio.util;

import java.util.Collection;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DetectAttributeListener implements DetectListener {
    private String attrname;
    private Collection findelems;

    public DetectAttributeListener(String attrname, Collection findelems) {
        this.attrname = attrname;
        this.findelems = findelems;
    }

    /* (non-Javadoc)
     * @see jp.dravovio.util.DetectListener#detect(org.w3c.dom.Node)
     */
    public void detect(Node nd) {
        if(!(nd instanceof Element)) return;
        String s = ((Element) nd).getAttribute(attrname);
        // DOM getAttribute gives an empty string when the attribute is missing, so an absent
        // attribute and an empty value are both skipped.
        if(s == null || s.equals("")) return;
        findelems.add(nd);
    }
}

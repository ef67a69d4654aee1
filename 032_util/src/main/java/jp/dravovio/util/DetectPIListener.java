/*
 * Collects into a caller-supplied collection each DOM processing instruction whose target equals
 * the given name; other node types are ignored and the collection is only added to.
 */
package jp.dravovio.util;

import java.util.Collection;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

public class DetectPIListener implements DetectListener {
	protected String targetname;
	protected Collection findelems;

	public DetectPIListener( String targetname, Collection findelems) {
		this.targetname = targetname;
		this.findelems = findelems;
	}

	/* (non-Javadoc)
	 * @see jp.dravovio.util.DetectListener#detect(org.w3c.dom.Node)
	 */
	public void detect( Node nd) {
		if( !( nd instanceof ProcessingInstruction)) return;
		String nodename = ((ProcessingInstruction)nd).getTarget();
		// The comparison is exact and case-sensitive against the processing-instruction target.
		if( nodename.equals( targetname)) {
			findelems.add( nd);
		}
	}
}

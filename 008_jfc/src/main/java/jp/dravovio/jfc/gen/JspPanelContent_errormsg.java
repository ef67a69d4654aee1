/*
 * Emits the error-message panel: a generator comment followed by an include of /parts/errormsg.jsp
 * with flush="true". The IPanelChoice argument is not kept, and only jspgen goes to the base
 * class.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_errormsg extends JspPanelContentBase {
	protected Logger logger = LogManager.getLogger(JspPanelContent_errormsg.class.getName());

	public JspPanelContent_errormsg(IPanelChoice ipc, JspGenerator jspgen) {
		super(jspgen);
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_errormsg::process"));

		sb.append("<jsp:include page=\"/parts/errormsg.jsp\" flush=\"true\"/>");
		
		return sb.toString();
	}


}

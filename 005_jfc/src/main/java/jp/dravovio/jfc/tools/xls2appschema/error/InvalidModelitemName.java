/*
 * Checks every non-blank item name of each store model and reports each problem to the message
 * listener rather than throwing. Names that AppSchemaUtil says have a child part are checked as a
 * separate parent part and child part. Other names are checked whole. Each part gets two
 * independent checks: a character check through Utils.isValidName and an XML-name check through
 * StringUtil.isValidXmlName.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.ErrorChecker;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("InvalidModelitemName")
public class InvalidModelitemName extends ErrorChecker {

	@Override
	public void check() {
		ElementContainer con = this.getElementContainer();
		String[] modelIds = con.getAllStoreModelId();
		// Only store model IDs are scanned here, so master model IDs from the container get no
		// name check.
		for (String modelId : modelIds) {
			String[] names = con.getModelitemNames(modelId);
			for (String name : names) {
				// Blank names are skipped, so empty item rows produce no error.
				if (StringUtils.isNotBlank(name)) {
					checkModelitemName(modelId, name);
				}
			}
		}
	}


	/**
	 * A split name can produce up to four errors and a plain name up to two, because every check
	 * reports on its own.
	 */
	private void checkModelitemName(String modelId, String name) {

		if (AppSchemaUtil.hasChildPart(name)) {
			String pname = AppSchemaUtil.getParentPart(name);
			String cname = AppSchemaUtil.getChildPart(name);

			String errorCh = Utils.isValidName(pname);
			// A non-empty result from isValidName counts as a failure and is passed into the
			// message as its last argument.
			if (errorCh.length() > 0) {
				this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelitemName.check.1",
					new Object[] { modelId, pname, errorCh }));
			}
			errorCh = Utils.isValidName(cname);
			if (errorCh.length() > 0) {
				// The child-part message also carries the parent part, so the error shows the full
				// name.
				this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelitemName.check.2",
					new Object[] { modelId, pname, cname, errorCh }));
			}
			// This runs whether or not the character check failed, so one part can be reported
			// twice.
			if (!StringUtil.isValidXmlName(pname)) {
				this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelitemName.check.3",
					new Object[] { modelId, pname }));
			}
			if (!StringUtil.isValidXmlName(cname)) {
				this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelitemName.check.4",
					new Object[] { modelId, pname, cname }));
			}

		} else {
			String errorCh = Utils.isValidName(name);
			if (errorCh.length() > 0) {
				this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelitemName.check.5",
					new Object[] { modelId, name, errorCh }));
			}
			if (!StringUtil.isValidXmlName(name)) {
				this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelitemName.check.6",
					new Object[] { modelId, name }));
			}
		}
	}

}

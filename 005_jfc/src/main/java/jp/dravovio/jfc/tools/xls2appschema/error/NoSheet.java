/*
 * Reports a single error when the element container holds no store model IDs and no master model
 * IDs, meaning the input produced no model at all.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import jp.dravovio.jfc.tools.xls2appschema.ErrorChecker;

import org.springframework.stereotype.Component;

@Component("NoSheet")
public class NoSheet extends ErrorChecker {

	@Override
	public void check() {
		String[] modelIds = this.getElementContainer().getAllStoreModelId();
		String[] masterIds = this.getElementContainer().getAllMasterModelId();
		if (modelIds.length == 0 && masterIds.length == 0) {
			this.getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.NoSheet.check"));
		}
	}

}

/*
 * Provides a single shared MasterMovestepM bound to the "movestepM" table; getInstance creates it
 * on first use and calls init again whenever isValid returns false.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.master.app.AbstractMasterTable;

public class MasterMovestepM extends AbstractMasterTable
{
	private static MasterMovestepM instance = null;

	private MasterMovestepM() {}

	public synchronized static MasterMovestepM getInstance(ActionParameter p) {
		if(instance == null) {
			instance = new MasterMovestepM();
		}
		if(!instance.isValid()) {
			instance.init(p);
		}
		return instance;
	}

	@Override
	public String getTablename() {
		return "movestepM";
	}
}

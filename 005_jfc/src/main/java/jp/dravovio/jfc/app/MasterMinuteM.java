/*
 * Keeps one lazily created MasterMinuteM for the "minuteM" master table, shared by all callers,
 * and re-runs init whenever the instance reports itself invalid.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.master.app.AbstractMasterTable;

public class MasterMinuteM extends AbstractMasterTable
{
	private static MasterMinuteM instance = null;

	private MasterMinuteM() {}

	public synchronized static MasterMinuteM getInstance(ActionParameter p) {
		if(instance == null) {
			instance = new MasterMinuteM();
		}
		if(!instance.isValid()) {
			instance.init(p);
		}
		return instance;
	}

	@Override
	public String getTablename() {
		return "minuteM";
	}
}

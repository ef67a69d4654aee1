/*
 * Action adapter that reports its action type as "update".
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Action;

public class UpdateAction
	extends	ActionAdapter
{
	public UpdateAction( Action action ) {
		super(action);
	}
	@Override
	protected String getActionType() {
		return "update";
	}
}

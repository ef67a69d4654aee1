/*
 * Adds one UserDefined op with content "CMD_UserDefined" to the action's command whenever Utils
 * reports update-list foreign-key models for this model. Exactly one op is added however many such
 * models exist. The inherited getCommandElement places it in any command already present.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * 外部キーの対象のモデルスキーマがテーブル更新リストの場合、「ボタン」アクションを生成します。
 * 
 */
@Component("command_foreignkey")
public class BActionElement_command_foreignkey extends BActionElement_command {

	public void create(String modelId, ActionType actionType, Action action,
			Project project) {

		Model[] fmodels = Utils.getUpdatelistForeignkeyModel(modelId, project, con_);

		if(fmodels == null || fmodels.length == 0) {
			return;
		}


		Command command = getCommandElement(action);

		Op op = new Op();
		op.setAction("UserDefined");
		op.setContent("CMD_UserDefined");
		command.addOp(op);

	}

}

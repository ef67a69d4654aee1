/*
 * Command builder for list-style screens. isValid always passes non-list screens. A list screen
 * passes only when initial search is off (update lists excepted), a search-condition item has a
 * master-reference restrict, or a user-defined button type applies. create may first add an empty
 * None command. It then adds Masterref ops for automatic master references collected from the
 * action's model and its "condition" variant. Last come user-defined buttons through the inherited
 * addOriginalCommand, which calls this class's getAvailabeActionType.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("command_select")
public class BActionElement_command_select extends BActionElement_command {

	@Override
	public boolean isValid(String modelId, ActionType actionType,
			Action action, Project project) {
		
		if(actionType == ActionType.showList || actionType == ActionType.calendar || actionType == ActionType.updateList || actionType == ActionType.reportList || actionType == ActionType.totalview) {
			// Update lists bypass the initial-search shortcut and must qualify through the
			// condition items or the buttons.
			if(actionType != ActionType.updateList && Utils.isSelectedValue(con_.getModelValue(modelId, "action/initselect=false"))) {
				return true;
			} else {
				String[] names = con_.getModelitemNamesByKey(modelId, "model/modelitem/@hasConditionModel");
				for(String name : names) {
					// An item counts when its condition flag is selected or numeric and its
					// storeref restrict is non-blank.
					if(Utils.isSelectedOrIntegerValue(con_.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel"))) {
						// 検索リスト生成フラグが True で、マスタ参照ではない場合は除外
						String restrict = con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@restrict");
						if(StringUtils.isNotBlank(restrict)) {
							return true;
						}
					}
				}
				
				String userDefinedButton = "action/userDefinedButton";

				// Covers the same ten button slots as addOriginalCommand but checks only
				// actiontype, not name or showcondition. isValid can therefore pass while create
				// emits no button.
				for(int i = 1;i <= 10;i++) {
					String key = userDefinedButton+i;
					String actiontype = con_.getModelValue(modelId, key+ "/@actiontype");
					
					if(!StringUtils.isBlank(actiontype) && getAvailabeActionType(actionType, actiontype)) {
						return true;
					}
				}
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public void create(String modelId, ActionType actionType, Action action,
			Project project) {
		Command command = null;
		// Download screens get no None default, but they still receive Masterref ops and
		// user-defined buttons below.
		if(actionType == ActionType.download) {
			// ダウンロードの場合は何もしない
		} else {
			// 初期表示で検索しない場合は空のコマンドを既定にする
			if(actionType == ActionType.reportList || Utils.isSelectedValue(con_.getModelValue(modelId, "action/initselect=false"))) {
				command = getCommandElement(action);
				command.setDefault("CommandType.None");

				Op op = new Op();
				op.setReferrer("null");
				op.setAction("null");
				op.setType("and");
				op.setContent("CommandType.None");
				command.addOp(op);
			}
		}

		// 自動マスタ参照
		Set<String> targetItemNameSet = new HashSet<String>();

		// Names from both models merge in one set, so a duplicate item yields a single op. HashSet
		// iteration makes op order independent of model item order.
		BActionElement_referencelist.createTargetItemNameSet(targetItemNameSet, AppSchemaUtil.getModel(project, action.getIdref()));
		BActionElement_referencelist.createTargetItemNameSet(targetItemNameSet, AppSchemaUtil.getModel(project, action.getIdref(), "condition"));

		if(targetItemNameSet.size() > 0) {
			for(String name : targetItemNameSet) {
				if(command == null) {
					command = getCommandElement(action);
				}
				Op op = new Op();
				op.setAction("Show"+SourceGenerator.capFirst(name));
				op.setContent("CommandType.Masterref");
				command.addOp(op);
			}
		}

		addOriginalCommand(modelId, actionType, action, project);
	}

	/**
	 * Overrides the parent for list screens. showList accepts three option values; updateList,
	 * calendar, download, uploadUpdate, totalview and reportList accept one each. Show, insert,
	 * copy and update screens accept none here.
	 */
	protected boolean getAvailabeActionType(ActionType actionType, String actiontype) {
		if(actionType == ActionType.showList && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_2_value").equals(actiontype)
			|| actionType == ActionType.showList && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_3_value").equals(actiontype)
			|| actionType == ActionType.showList && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_1_value").equals(actiontype)

			|| actionType == ActionType.updateList && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_7_value").equals(actiontype)
		
			|| actionType == ActionType.download && ropt.getValue("_OPTION_action_userDefinedButton1_actiontype_101_value").equals(actiontype)
			|| actionType == ActionType.calendar && ropt.getValue("_OPTION_action_userDefinedButton1_actiontype_102_value").equals(actiontype)
			|| actionType == ActionType.uploadUpdate && ropt.getValue("_OPTION_action_userDefinedButton1_actiontype_103_value").equals(actiontype)
			|| actionType == ActionType.totalview && ropt.getValue("_OPTION_action_userDefinedButton1_actiontype_104_value").equals(actiontype)
			|| actionType == ActionType.reportList && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_9_value").equals(actiontype)) {
			return true;
		}
		return false;
	}

}

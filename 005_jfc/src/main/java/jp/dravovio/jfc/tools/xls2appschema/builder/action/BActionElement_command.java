/*
 * Builds an action's command element. It first adds an automatic Sendmail op when the send-mail
 * helper reports the action valid and a new button. It then adds up to ten user-defined buttons
 * read from numbered model keys. getCommandElement reuses a command already in the action, so ops
 * from this class and its subclasses collect in one element. getAvailabeActionType decides which
 * button action types suit which screen type, and subclasses override it.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("command")
public class BActionElement_command extends BActionElement {

	public void create(String modelId, ActionType actionType, Action action,
			Project project) {
		// 自動送信ボタン
		boolean isValid = BActionElement_sendmail_show.isValid(modelId, actionType, con_);

		boolean isNewbutton = BActionElement_sendmail_show.checkNewButton(modelId, actionType, con_);

		if(isValid && isNewbutton) {
			Command command = getCommandElement(action);

			Op op = new Op();
			op.setAction("Sendmail");
			op.setContent("CommandType.UserDefined");
			command.addOp(op);
		}

		
		// User-defined buttons run after the Sendmail step, so a Sendmail op precedes them in the
		// command.
		addOriginalCommand(modelId, actionType, action, project);
	}

	protected void addOriginalCommand(String modelId, ActionType actionType,
			Action action, Project project) {
		String userDefinedButton = "action/userDefinedButton";

		for(int i = 1;i <= 10;i++) {
			String key = userDefinedButton+i;
			if(con_.existsKeyInModel(modelId, key + "/@name")) {
				String showcondition = con_.getModelValue(modelId, key+ "/@showcondition");
				if(!StringUtils.isBlank(showcondition)) {
					String actionname = con_.getModelValue(modelId, key+ "/@actionname");
					String actiontype = con_.getModelValue(modelId, key+ "/@actiontype");
					
					if(!StringUtils.isBlank(actiontype) && getAvailabeActionType(actionType, actiontype)) {
						String buttonAction = con_.getModelValue(modelId, key+ "/@name");
						// A blank name falls back to "Original", while a non-blank reserved
						// command name skips the slot.
						if(StringUtils.isBlank(buttonAction)) {
							buttonAction = "Original";
						} else {
							if(Utils.isReservedActionCommand(buttonAction)) {
								continue;
							}
						}
						// On list-type screens, a forward starting with "showList" must point at
						// this model. For "showListFoo", the suffix "Foo" must equal the class
						// name derived from modelId or the button is skipped; other forwards pass.
						if(actionType == ActionType.showList || actionType == ActionType.calendar || actionType == ActionType.updateList ||
							actionType == ActionType.reportList || actionType == ActionType.totalview) {
							if(actionname != null) {
								String target = null;
								String me = StringUtil.convClassname4Relax(modelId);
								if(actionname.startsWith("showList")) {
									target = actionname.substring("showList".length());
								}
								if(target != null && !target.equals(me)) {
									continue;
								}
							}
						}

						// パラメータ抽出
						String method = null;
						// "Approve[@method=post]" gives action "Approve" and method "post". The
						// bracket must not be the first character and must close at the end. Only
						// @method is kept; any other key is dropped, but the brackets are still
						// stripped from the action name.
						buttonAction = buttonAction.trim();
						int ptr = buttonAction.indexOf("[");
						if(ptr > 0 && buttonAction.endsWith("]")) {
							String param = buttonAction.substring(ptr+1, buttonAction.length()-1).trim();
							buttonAction = buttonAction.substring(0, ptr);
							ptr = param.indexOf("=");
							if(ptr >= 0) {
								String _key = param.substring(0, ptr);
								String _value = param.substring(ptr+1);
								if("@method".equals(_key.trim())) {
									method = _value.trim();
								}
							}
						}

						Command command = getCommandElement(action);

						Op op = new Op();
						op.setAction(buttonAction);
						if(StringUtils.isNotBlank(actionname)) {
							op.setForward(actionname);
						}
						op.setContent("CommandType.UserDefined");
						if(method != null) {
							op.setMethod(method);
						}
						command.addOp(op);
					}
				}
			}
		}

	}

	/**
	 * Accepts a button type only on show, copy/insert, update and reportList screens, each paired
	 * with one option value; every other screen type rejects all buttons here.
	 */
	protected boolean getAvailabeActionType(ActionType actionType, String actiontype) {
		if(actionType == ActionType.show && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_4_value").equals(actiontype)
			|| (actionType == ActionType.copy || actionType == ActionType.insert) && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_5_value").equals(actiontype)
			|| actionType == ActionType.update && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_6_value").equals(actiontype)
			|| actionType == ActionType.reportList && ropt.getValue("OPTION_action_userDefinedButton1_actiontype_9_value").equals(actiontype)) {
			return true;
		}
		return false;
	}

	/**
	 * 'command'要素を作成、または取得します。
	 * 
	 * @param action 対象のアクション。
	 * @return 'command'要素を戻します。
	 */
	protected Command getCommandElement(Action action) {
		// The loop keeps the last Command in the content, and a new one is appended only when none
		// exists.
		Command command = null;
		for(IActionChoice iac : action.getContent()) {
			if(iac instanceof Command) {
				command = (Command)iac;
			}
		}
		if(command == null) {
			command = new Command();
			action.addContent(command);
		}
		return command;
	}

}

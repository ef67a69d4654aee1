/*
 * Builds the command child of an action element from model repository settings. create first adds
 * a Sendmail op when both sendmail checks pass, then runs the user-defined button loop over slots
 * 1 to 10. Every op goes into one Command that getCommandElement finds in, or appends to, the
 * action's content. The button loop asks the overridable getAvailabeActionType which action types
 * may show buttons, so a subclass can reuse the loop with its own rules.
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

/**
 * command要素を作るクラス.
 */
@Component("command")
public class BActionElement_command extends BActionElement {

  @Override
  public void create(String modelId, ActionType actionType, Action action,
          Project project) {
    // 条件を満たす場合はSendmailコマンドを追加
    boolean isValid = BActionElement_sendmail_show
            .isValid(modelId, actionType, con_);
    boolean isNewbutton = BActionElement_sendmail_show
            .checkNewButton(modelId, actionType, con_);
    // The Command is fetched or created only inside this branch, so this step never leaves an
    // empty command behind.
    if (isValid && isNewbutton) {
      Command command = getCommandElement(action);
      Op op = new Op();
      op.setAction("Sendmail");
      op.setContent("CommandType.UserDefined");
      command.addOp(op);
    }
    // The user-defined buttons run after the Sendmail op, so Sendmail, when present, comes before
    // them in the command.
    addOriginalCommand(modelId, actionType, action, project);
  }

  /**
   * 独自ボタンの表示を行う.
   * @param modelId modelId
   * @param actionType actionType
   * @param action action要素
   * @param project modelをかぶせたproject要素
   */
  protected void addOriginalCommand(String modelId, ActionType actionType,
          Action action, Project project) {
    String userDefinedButton = "action/userDefinedButton";
    // Slots userDefinedButton1 to userDefinedButton10 are read in order, and each slot adds at
    // most one op, so ops follow slot order.
    for (int i = 1; i <= 10; i++) {
      String key = userDefinedButton + i;
      // The slot is gated on the @name key existing, not on its value, so a slot whose name is
      // blank still counts.
      if (con_.existsKeyInModel(modelId, key + "/@name")) {
        // 表示条件が設定されていることがボタン作成の必須条件
        String showcondition = con_.getModelValue(modelId, key
                + "/@showcondition");
        // A slot without a non-blank show condition is skipped entirely, even when its name and
        // action type are set.
        if (!StringUtils.isBlank(showcondition)) {
          String actionname = con_.getModelValue(modelId, key + "/@actionname");
          String actiontype = con_.getModelValue(modelId, key + "/@actiontype");
          // 独自ボタンを表示可能なアクション種類のみ対象
          if (!StringUtils.isBlank(actiontype)) {
            // The allowed pairs come from getAvailabeActionType, which a subclass may override; in
            // this class only show, copy/insert and update can match.
            if (getAvailabeActionType(actionType, actiontype)) {
              String buttonAction = con_.getModelValue(modelId, key + "/@name");
              // A blank name falls back to "Original", while a name that Utils reports as a
              // reserved command skips the slot.
              if (StringUtils.isBlank(buttonAction)) {
                buttonAction = "Original";
              } else if (Utils.isReservedActionCommand(buttonAction)) {
                // コマンド名に予約語が含まれていた場合は無視
                continue;
              }
              // 明示的に遷移先(actionname)が設定されている場合showListのみ遷移先が当該ファイルかどうかを確認する
              if (actionType == ActionType.showList || actionType == ActionType.calendar ||
                      actionType == ActionType.updateList || actionType == ActionType.reportList ||
                      actionType == ActionType.totalview) {
                // For list-like types with an explicit actionname, a target of showListX is kept
                // only when X equals the converted modelId; for example, if the model converts to
                // Customer, "showListOrder" gives target Order and the slot is skipped. An
                // actionname not starting with showList leaves target null, so the button is kept.
                if (actionname != null) {
                  // 遷移先モデル模索
                  String target = null;
                  String me = StringUtil.convClassname4Relax(modelId);
                  // 表示アクション
                  if (actionname.startsWith("showList")) {
                    target = actionname.substring("showList".length());
                  }

                  // 遷移先モデルが当該モデルになる場合のみボタン展開処理を行う
                  if (target != null && !target.equals(me)) {
                    continue;
                  }
                }
              }
              String method = null;
              // 名前に method のオプション部分が入っていた場合、
              // 変数 buttonAction にメソッド名以外のものが残っているため buttonActionからオプション部分を切り出す。
              buttonAction = buttonAction.trim();
              // A name such as "Export[@method=run]" gives ptr 6, param "@method=run",
              // buttonAction "Export" and method "run". Because ptr must be above 0, a name
              // starting with "[" is kept whole.
              int ptr = buttonAction.indexOf("[");
              if (ptr > 0 && buttonAction.endsWith("]")) {
                // 最後が ] で終わっているなら
                String param = buttonAction.substring(ptr + 1, buttonAction
                        .length() - 1).trim();
                buttonAction = buttonAction.substring(0, ptr);
                // パラメーターの処理
                ptr = param.indexOf("=");
                String _key = ptr < 0 ? param : param.substring(0, ptr);
                // With no "=" present, ptr is -1 and this yields the whole param, but the ptr
                // check below then ignores it; any key other than @method is dropped.
                String _value = param.substring(ptr + 1);
                if (ptr >= 0 && "@method".equals(_key.trim())) {
                  method = _value.trim();
                }
              }

              Command command = getCommandElement(action);
              Op op = new Op();
              op.setAction(buttonAction);
              // A forward is set only for a non-blank actionname; otherwise the op carries the
              // action name alone.
              if (StringUtils.isNotBlank(actionname)) {
                op.setForward(actionname);
              }
              op.setContent("CommandType.UserDefined");
              if (method != null) {
                op.setMethod(method);
              }
              command.addOp(op);
            }
          }
        }
      }
    }
  }

  /**
   * 指定したaction種類に独自ボタンを表示可能か判断.
   * @param actionType アクション種類
   * @param actiontype 独自ボタンで指定されたアクション種類値
   * @return 独自ボタンを出力する場合はtrue
   */
  protected boolean getAvailabeActionType(ActionType actionType,
          String actiontype) {
    // 表示系
    if ((actionType == ActionType.show && ropt.getValue(
            "OPTION_action_userDefinedButton1_actiontype_4_value").equals(
            actiontype))
            // 新規登録系
            || ((actionType == ActionType.copy || actionType == ActionType.insert) && ropt
                    .getValue(
                            "OPTION_action_userDefinedButton1_actiontype_5_value")
                    .equals(actiontype))
            // 値の更新系
            || (actionType == ActionType.update && ropt
                    .getValue(
                            "OPTION_action_userDefinedButton1_actiontype_6_value")
                    .equals(actiontype))) {
      // Returns true only for show with option 4, copy or insert with option 5, or update with
      // option 6, each compared by exact string equality with the value held in ropt.
      return true;
    }
    return false;
  }

  /**
   * action要素からcommand要素を取得する.
   * @param action action要素
   * @return command要素
   */
  protected Command getCommandElement(Action action) {
    // Command要素を取得
    Command command = null;
    // The loop does not break, so if the content holds several Command elements, the last one is
    // used.
    for (IActionChoice iac : action.getContent()) {
      if (iac instanceof Command) {
        command = (Command) iac;
      }
    }
    // The Command is created and appended on first use, so later calls for the same action reuse
    // it and all ops land in a single element.
    if (command == null) {
      command = new Command();
      action.addContent(command);
    }
    return command;
  }
}

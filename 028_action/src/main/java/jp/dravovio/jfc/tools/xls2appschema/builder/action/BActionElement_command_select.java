/*
 * Command builder for list-style screens. isValid admits every non-list action type. For a list
 * type, it requires a pre-selected first row, a restrict on a condition-model item, or a
 * user-defined button whose action type fits. create adds, in this order, a None-default select
 * op, one Masterref op for each referenced item name found in the model and its condition model,
 * and then the inherited user-defined button ops. The override of getAvailabeActionType replaces
 * the parent's show/insert/update rules with rules for list, download, calendar, uploadUpdate and
 * totalview types.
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

/**
 * command要素を作るクラス.<br>
 * ＂初期表示時に最初の行を選択状態＂を選択としている場合、全て該当
 * <p>
 * 独自ボタンはcommandに表示される<br>
 */
@Component("command_select")
public class BActionElement_command_select extends BActionElement_command {

  /**
   * 一覧系の画面で、command要素を出力すべきかを判断する.<br>
   * 行選択、restrict指定のある条件モデル、独自ボタンのいずれも無い場合は出力しない
   */
  @Override
  public boolean isValid(String modelId, ActionType actionType, Action action,
                          Project project) {

    // Any type other than the five list-like ones returns true here, so show or download always
    // pass this check.
    if (actionType != ActionType.showList && actionType != ActionType.calendar &&
                actionType != ActionType.updateList && actionType != ActionType.reportList &&
                        actionType != ActionType.totalview) {
      return true;
    }
    // 初期表示時に最初の行を選択状態としている場合
    if (actionType != ActionType.updateList
            && Utils.isSelectedValue(con_.getModelValue(modelId,
                    "action/initselect=false"))) {
      // updateList is excluded from the initselect shortcut and can only pass through the restrict
      // or button checks below.
      return true;
    }

    String[] names = con_.getModelitemNamesByKey(modelId,
            "model/modelitem/@hasConditionModel");

    // An item counts only when hasConditionModel is selected or an integer and its
    // relation_storeref restrict is non-blank; the first such item returns true.
    for (String name : names) {
      if (Utils.isSelectedOrIntegerValue(con_.getModelitemValue(modelId, name,
              "model/modelitem/@hasConditionModel"))) {
        // restrict指定がある場合はcommandを出力する
        String restrict = con_.getModelitemValue(modelId, name,
                "model/modelitem/relation_storeref/@restrict");
        if (StringUtils.isNotBlank(restrict)) {
          return true;
        }
      }
    }
    // 条件モデルがなくても独自ボタンの設定がある場合はcommandを表示する
    String userDefinedButton = "action/userDefinedButton";
    // Only @actiontype is read here; @name and @showcondition are checked later, in
    // addOriginalCommand.
    for (int i = 1; i <= 10; i++) {
      String key = userDefinedButton + i;
      String actiontype = con_.getModelValue(modelId, key + "/@actiontype");
      if (!StringUtils.isBlank(actiontype)) {
        // 指定したACTION種別に独自ボタンを設定可能か判断
        if (getAvailabeActionType(actionType, actiontype)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * command要素作成.
   * @param modelId モデルID
   * @param actionType アクションタイプ
   * @param action Action要素
   * @param project Model反映済みProject要素
   */
  @Override
  public void create(String modelId, ActionType actionType, Action action,
          Project project) {
    // command stays null until some step needs it, so each of the three steps creates it lazily
    // through getCommandElement.
    Command command = null;
    // download以外で、reportListか行選択の時処理対象となる
    if (actionType != ActionType.download && (actionType == ActionType.reportList
            || Utils.isSelectedValue(con_.getModelValue(modelId,
                    "action/initselect=false")))) {
      // download never takes this branch, reportList always does, and other types take it only
      // when the first row is pre-selected.
      command = getCommandElement(action);
      // 最初が選択されていないcheckboxがdefaultとなる
      command.setDefault("CommandType.None");
      Op op = new Op();
      op.setReferrer("null");
      op.setAction("null");
      op.setType("and");
      op.setContent("CommandType.None");
      command.addOp(op);
    }

    // masterref
    Set<String> targetItemNameSet = new HashSet<String>();
    // A HashSet removes names shared by the model and its condition model, and its iteration order
    // decides the order of the Masterref ops.
    BActionElement_referencelist.createTargetItemNameSet(targetItemNameSet,
            AppSchemaUtil.getModel(project, action.getIdref()));
    BActionElement_referencelist.createTargetItemNameSet(targetItemNameSet,
            AppSchemaUtil
                    .getModel(project, action.getIdref(), "condition"));

    if (targetItemNameSet.size() > 0) {
      for (String name : targetItemNameSet) {
        if (command == null) {
          // command要素を取得
          command = getCommandElement(action);
        }
        Op op = new Op();
        // The action name is "Show" followed by the item name as formatted by capFirst.
        op.setAction("Show" + SourceGenerator.capFirst(name));
        op.setContent("CommandType.Masterref");
        command.addOp(op);
      }
    }
    // User-defined buttons are added last, after the select and Masterref ops.
    addOriginalCommand(modelId, actionType, action, project);
  }

  /**
   * 指定したaction種類に独自ボタンを表示可能か判断.
   * @param actionType アクション種類
   * @param actiontype 独自ボタンで指定されたアクション種類値
   * @return 独自ボタンを出力する場合はtrue
   */
  @Override
  protected boolean getAvailabeActionType(ActionType actionType,
          String actiontype) {
    // 一覧系
    if ((actionType == ActionType.showList && ropt.getValue(
            "OPTION_action_userDefinedButton1_actiontype_2_value").equals(
            actiontype))
            || (actionType == ActionType.showList && ropt.getValue(
                    "OPTION_action_userDefinedButton1_actiontype_3_value")
                    .equals(actiontype))
            || (actionType == ActionType.showList && ropt.getValue(
                    "OPTION_action_userDefinedButton1_actiontype_1_value")
                    .equals(actiontype))
            // 値の更新系
            || (actionType == ActionType.updateList && ropt.getValue(
                    "OPTION_action_userDefinedButton1_actiontype_7_value")
                    .equals(actiontype))
            // CSV出力系
            || (actionType == ActionType.download && ropt.getValue(
                    "_OPTION_action_userDefinedButton1_actiontype_101_value")
                    .equals(actiontype))
            // カレンダー系
            || (actionType == ActionType.calendar && ropt.getValue(
                    "_OPTION_action_userDefinedButton1_actiontype_102_value")
                    .equals(actiontype))
            // 取込更新系
            || (actionType == ActionType.uploadUpdate && ropt.getValue(
                    "_OPTION_action_userDefinedButton1_actiontype_103_value")
                    .equals(actiontype))
            // クロス集計系
            || (actionType == ActionType.totalview && ropt.getValue(
            "_OPTION_action_userDefinedButton1_actiontype_104_value")
            .equals(actiontype))) {
      // showList matches options 1, 2 or 3 and updateList matches option 7. download, calendar,
      // uploadUpdate and totalview use the underscore-prefixed keys 101 to 104. Since this
      // override never calls the parent, show, insert, copy and update never match here.
      return true;
    }
    return false;
  }
}

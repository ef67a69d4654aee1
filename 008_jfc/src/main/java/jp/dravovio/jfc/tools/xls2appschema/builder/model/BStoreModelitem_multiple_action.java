/*
 * Sets a multiplied item's action string from two option selections, and runs only when the item's
 * @multiple setting is selected. The timing selection is compared against four option values from
 * ropt to pick one of four timing keywords, and the position selection against four more to pick
 * an add or remove position; a value matching none leaves that part null. The action is written
 * only when both parts resolve, so a position without a recognised timing, or the reverse, leaves
 * the item's action untouched.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/***** 多重化項目の処理タイミング *****/
@Component("multiple_action")
public class BStoreModelitem_multiple_action
  extends BModelitemProcessor
{
  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
    boolean isMultiple = Utils.isSelectedValue(con_.getModelitemValue(modelId,
                                                                      sitem.getName(),
                                                                      "model/modelitem/@multiple"));
    if(!isMultiple) {
      return;
    }
    // 処理タイミング
    String timing = null;
    // 多重化項目の追加・削除位置
    String op = null;
    // Both raw selections are read before either is interpreted; blank values simply leave the
    // matching part null.
    String key_timing = con_.getModelitemValue(modelId, sitem.getName(),
                                               "model/modelitem/action/@multiple");
    String key_op = con_.getModelitemValue(modelId, sitem.getName(),
                                           "model/modelitem/action/@multiple_2");

    if(StringUtils.isNotBlank(key_timing)) {
      // (1) 自動計算前
      // (2) 自動計算後
      // (3) 初期値設定前
      // (4) 初期値設定後
      if(ropt.getValue("OPTION_model_modelitem_action_multiple_1_value").equals(key_timing)) {
        timing = "beforeAutocalc";
      }
      else if(ropt.getValue("OPTION_model_modelitem_action_multiple_2_value").equals(key_timing)) {
        timing = "afterAutocalc";
      }
      else if(ropt.getValue("OPTION_model_modelitem_action_multiple_3_value").equals(key_timing)) {
        timing = "beforeSetDefaultValue";
      }
      else if(ropt.getValue("OPTION_model_modelitem_action_multiple_4_value").equals(key_timing)) {
        timing = "afterSetDefaultValue";
      }
    }
    // The position is looked up only once a timing has matched, since the action needs both
    // halves.
    if(timing != null && StringUtils.isNotBlank(key_op)) {
      if(ropt.getValue("OPTION_model_modelitem_action_multiple_2_1_value").equals(key_op)) {
        op = "addFirst";
      }
      else if(ropt.getValue("OPTION_model_modelitem_action_multiple_2_2_value").equals(key_op)) {
        op = "addLast";
      }
      else if(ropt.getValue("OPTION_model_modelitem_action_multiple_2_3_value").equals(key_op)) {
        op = "removeFirst";
      }
      else if(ropt.getValue("OPTION_model_modelitem_action_multiple_2_4_value").equals(key_op)) {
        op = "removeLast";
      }
    }
    // 処理タイミングと追加・削除位置の両方が指定されている場合のみ設定する（「timing:op」の形式）
    if(timing != null && op != null) {
      // For example timing option 2 with position option 2-2 yields "afterAutocalc:addLast".
      sitem.setAction(timing + ":" + op);
    }
  }
}

/*
 * Builds an action string "timing:op" for items whose multiple setting is selected, translating
 * two sheet selections into fixed keywords by comparing them with option labels. The first
 * selection picks when the action runs: before or after autocalc, or before or after setting
 * default values. The second picks the list operation: add or remove at the first or last
 * position. The action is set only when both map to a known keyword. An unknown or blank value in
 * either leaves the item without an action.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムに、処理定義を設定するプロセッサ。
 *
 */
@Component("multiple_action")
public class BStoreModelitem_multiple_action extends BModelitemProcessor {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    // This reads the sheet setting rather than sitem.getMultiple(), so it does not depend on
    // whether the multiple processor accepted the item.
    boolean isMultiple = Utils.isSelectedValue(con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@multiple"));
    if(isMultiple == false) {
      // 複数モデルアイテムにしてない場合。何もしない。
      return;
    }
    
    String timing = null;
    String op = null;
    String key_timing = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/action/@multiple");
    String key_op = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/action/@multiple_2");

    if (StringUtils.isNotBlank(key_timing)) {
      // Sheet values must equal the option label text exactly; any other text leaves timing null.
      if( ropt.getValue("OPTION_model_modelitem_action_multiple_1_value").equals(key_timing)) {
        timing = "beforeAutocalc";
      } else if( ropt.getValue("OPTION_model_modelitem_action_multiple_2_value").equals(key_timing)) {
        timing = "afterAutocalc";
      } else if( ropt.getValue("OPTION_model_modelitem_action_multiple_3_value").equals(key_timing)) {
        timing = "beforeSetDefaultValue";
      } else if( ropt.getValue("OPTION_model_modelitem_action_multiple_4_value").equals(key_timing)) {
        timing = "afterSetDefaultValue";
      }
    }
    
    // The operation is only looked up once a timing is known, so an operation selected without a
    // timing is ignored.
    if( timing != null && StringUtils.isNotBlank(key_op)) {
      if( ropt.getValue("OPTION_model_modelitem_action_multiple_2_1_value").equals(key_op)) {
        op = "addFirst";
      } else if( ropt.getValue("OPTION_model_modelitem_action_multiple_2_2_value").equals(key_op)) {
        op = "addLast";
      } else if( ropt.getValue("OPTION_model_modelitem_action_multiple_2_3_value").equals(key_op)) {
        op = "removeFirst";
      } else if( ropt.getValue("OPTION_model_modelitem_action_multiple_2_4_value").equals(key_op)) {
        op = "removeLast";
      }
    }

    // For example, the third timing option and the second operation option give
    // "beforeSetDefaultValue:addLast".
    if ( timing != null && op != null) {
      sitem.setAction(timing + ":" + op);
    }
  }

}

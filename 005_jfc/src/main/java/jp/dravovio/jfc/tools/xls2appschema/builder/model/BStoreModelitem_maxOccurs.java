/*
 * Second-pass step that sets maxOccurs on items already flagged as multiple. Containers holding a
 * ref-type relation get -1 whatever the sheet says. Other items take their maxOccurs setting,
 * which must parse as an integer. A value that is not blank and not an integer reports an error
 * naming the model, item and value. A blank value leaves maxOccurs unset.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムに、最大表示数情報を設定するプロセッサ。第２パス処理。
 *
 * このプロセッサは<b>第２パス処理</b>にて使用される。
 *
 */
@Component("maxOccurs")
public class BStoreModelitem_maxOccurs extends BModelitemProcessorPass2 {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    // The multiple flag is read from the item itself, so this check relies on this class running
    // in the second pass, after that flag has been set.
    if(sitem.getMultiple() == false) {
      // 複数モデルアイテムを設定していない場合、最大表示数情報を設定する必要はない。
      return;
    }
    String maxOccurs_str = null;
    if(Utils.isContainerIncludingRelationTypeIsRef(modelId, sitem.getName(), detailType, con_)) {
      // 配下に参照リレーションを有するコンテナモデルアイテムの場合は最大表示数の指定はできない。
      // 最大表示数＝無限として設定する。
      maxOccurs_str = "-1";
    } else {
      maxOccurs_str = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@maxOccurs");
    }
    // For example, "10" sets 10, "abc" reports an error and "" does nothing.
    if (Utils.isInteger(maxOccurs_str)) {
      int maxOccurs = StringUtil.intValue(maxOccurs_str);
      sitem.setMaxOccurs(maxOccurs);	
    } else if (StringUtils.isNotBlank(maxOccurs_str)) {
      setErrorMessage(modelId, sitem.getName(), maxOccurs_str);
    }
  }

  /**
   * Puts the model id, item name and rejected value, in that order, into a single error message.
   */
  private void setErrorMessage(String modelId, String name, String maxOccurs) {
    getMessageListener().error(rman.getValue(
        "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_maxOccurs.setErrorMessage",
        new Object[]{modelId,
        name,
        maxOccurs}));
  }

}

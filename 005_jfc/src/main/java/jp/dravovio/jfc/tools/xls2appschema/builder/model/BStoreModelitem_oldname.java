/*
 * Copies the item's old_name setting onto the model item when it is not blank. A blank or missing
 * value leaves the item's old name as it was.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムに旧項目名の指定を設定するプロセッサ。
 *
 */
@Component("oldname")
public class BStoreModelitem_oldname extends BModelitemProcessor {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    String oldName = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@old_name");
    if(StringUtils.isNotBlank(oldName)) {
      sitem.setOldName(oldName);
    }
  }

}

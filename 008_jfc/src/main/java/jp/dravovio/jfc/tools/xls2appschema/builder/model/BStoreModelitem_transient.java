/*
 * Marks a model item transient. Flow-status search and display items become transient
 * unconditionally; other items only when Utils.getTransientVariable asks for it and the referenced
 * item is not a primary key. The referenced name is the outsideKeyRefname setting for items with a
 * foreign key, falling back to the item's own name.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("transient")
public class BStoreModelitem_transient
  extends BModelitemProcessorPass2
{
  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

    String name = sitem.getName();

    if(Utils.isFlowStatusSearch(modelId, name, con_)) {
      sitem.setTransient(true);
      return;
    }

    if(Utils.isFlowStatusDisplayitem(modelId, name, con_)) {
      sitem.setTransient(true);
      return;
    }

    boolean isTransient = Utils.getTransientVariable(modelId, name, con_);

    // transientを生成しない場合は何もしない
    if(!isTransient) {
      return;
    }

    String refname = name;
    String f_model = Utils.getForeignKey(modelId, name, con_);

    if(StringUtils.isNotBlank(f_model)) {

      refname = con_.getModelitemValue(modelId, name, "model/modelitem/@outsideKeyRefname");
      if(StringUtils.isBlank(refname)) {
        // 外部キーの指定先項目名が指定されていない場合は、
        // 自身の項目名を使う
        refname = name;
      }
    }

    // 外部キーが主キーの項目に指定されている場合は、トランジェントは設定しない
    if(Utils.isForeignKeyIsPrimaryKey(modelId, name, refname, con_)) {
      return;
    }

    sitem.setTransient(true);
  }
}

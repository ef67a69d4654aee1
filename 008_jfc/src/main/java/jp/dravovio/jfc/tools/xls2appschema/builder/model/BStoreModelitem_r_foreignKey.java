/*
 * Adds a "ref" Relation to a model item that has a foreign key, naming the target model from
 * Utils.getForeignKey and the relation after the item itself. No relation is added when the item
 * has no foreign-key model, or when the referenced item (the outsideKeyRefname setting, else the
 * item's own name) is a primary key of the target.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("r_foreignKey")
public class BStoreModelitem_r_foreignKey
  extends BModelitemProcessor
{
  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

    String name = sitem.getName();
    String f_model = Utils.getForeignKey(modelId, name, con_);

    if(StringUtils.isBlank(f_model)) {

      // 値入力項目などのリレーションをもたない場合はRelationは作成しない
      return;
    }

    String refname = con_.getModelitemValue(modelId,
                                            name,
                                            "model/modelitem/@outsideKeyRefname");
    if(StringUtils.isBlank(refname)) {
      // 外部キーの指定先項目名が指定されていない場合は、
      // 自身の項目名を使う
      refname = name;
    }

    if(Utils.isForeignKeyIsPrimaryKey(modelId, name, refname, con_)) {
      // 外部キーの指定先項目名が主キーの項目になる場合は、
      // リレーションは作成しない
      return;
    }

    Relation relation = new Relation();
    // The idref is fetched again with the same arguments used for f_model above.
    relation.setIdref(Utils.getForeignKey(modelId, name, con_));
    relation.setType("ref");
    relation.setName(name);
    sitem.addContent(relation);
  }
}

/*
 * Adds a ref-type Relation to an item that has a foreign-key model; the relation is named after
 * the item and points at that model. The item is skipped when no foreign-key model is set. It is
 * also skipped when the referenced column is the target's primary key; that column is given by
 * outsideKeyRefname, or else by the item name.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * store_Refモデルアイテムに、参照先モデルへのリレーションを設定するプロセッサ。
 *
 */
@Component("r_foreignKey")
public class BStoreModelitem_r_foreignKey extends BModelitemProcessor {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    String name = sitem.getName();

    // 外部キーの参照先モデルを取得する。
    String f_model = Utils.getForeignKey(modelId, name, con_);

    if (StringUtils.isBlank(f_model)) {
      // モデル設定なしの場合は何もすることがない。
      return;
    }

    // 外部キーが参照先の主キーである場合はリレーションを設定しない。
    String refname = con_.getModelitemValue(modelId, name, "model/modelitem/@outsideKeyRefname");
    if(StringUtils.isBlank(refname)) {
      // Falling back to the item's own name means the referenced column is taken to share the
      // item's name unless it is overridden.
      refname = name;
    }
    if(Utils.isForeignKeyIsPrimaryKey(modelId, name, refname, con_)) {
      return;
    }

    Relation relation = new Relation();
    relation.setIdref(Utils.getForeignKey(modelId, name, con_));
    relation.setType("ref");
    // Naming the relation after the item ties it to this foreign-key item in the output.
    relation.setName(name);

    sitem.addContent(relation);

  }

}

/*
 * Turns a model item whose detail type begins with "special-masterref" into a Relation child that
 * points at a master model, reading each setting through con_ by model ID, item name and a schema
 * path. The relation type comes from the detail-type suffix, the target from relation/@idref, and
 * sort rule and order from Utils helpers. The "display unchecked items" flag and the initial value
 * are added only under the conditions checked below. A missing idref logs an error and adds
 * nothing, while a malformed init only logs an error and the relation is still added without init.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/***** マスタ参照 *****/
@Component("masterref")
public class BStoreModelitem_masterref
  extends BModelitemProcessor
{
  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
    // マスタ参照でない場合は、対象外
    if(!detailType.startsWith("special-masterref")) {
      return;
    }

    String name = sitem.getName();

    // 内部のマスタ指定値を取得
    String relation_type = detailType.length() > "special-masterref".length() ? detailType.substring("special-masterref".length() + 1) : "";

    String relation_idref = con_.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
    if(StringUtils.isNotBlank(relation_idref) == false) {
      getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_masterref.process.1",
                                               new Object[] {modelId, name}));
      return;
    }

    // 「チェックした項目のみ表示」が設定されているかどうかを調べる
    boolean displaynotcheckeditem = Utils.isSelectedValue(con_.getModelitemValue(modelId, name,
                                                                                 "model/modelitem/relation_masterref/@displaynotcheckeditem"));

    // 初期値を指定するﾌﾟﾛﾊﾟﾃｨが設定されているかを調べる
    String init = con_.getModelitemValue(modelId, name, "model/modelitem/relation_masterref/@init");
    if(StringUtils.isNotBlank(init)) {
      // 初期値を指定するﾌﾟﾛﾊﾟﾃｨの型が(int,int...)でない場合はエラー
      if(Utils.isIntegerGroup(init) == false) {
        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_masterref.process.1",
                                                 new Object[] {modelId,
                                                               name,
                                                               init}));
      }
    }

    // Stays false when the type is empty, so in that case an init of -1 is kept.
    boolean isAllOption = false;
    // マスタ指定の場合
    if(StringUtils.isNotBlank(relation_type)) {
      // 追加項目のタイプを取得
      String alloption = con_.getModelitemValue(modelId, name, "model/modelitem/@alloption");

      // 追加項目が指定されているかどうか
      isAllOption = Utils.isSelectedValue(alloption);
    }

    Relation relation = new Relation();
    relation.setIdref(relation_idref);
    relation.setType(relation_type);
    // 並び順の指定
    String sortrule = Utils.getRelationSortruleForMasterModel(modelId, name, con_);
    if(StringUtils.isNotBlank(sortrule)) {
      relation.setSortrule(sortrule);
    }
    // 並び順（昇順／降順）の指定
    String sortorder = Utils.getRelationSortorderForMasterModel(modelId, name, con_);
    if(StringUtils.isNotBlank(sortorder)) {
      relation.setOrder(sortorder);
    }
    // The flag is honoured only for the check and radio variants; other masterref types ignore it.
    if(displaynotcheckeditem
       && ("special-masterref-check".equals(detailType)
           || "special-masterref-radio".equals(detailType))) {
      relation.setDisplaynotcheckeditem(true);
    }
    // 初期値の設定
    if(Utils.isIntegerGroup(init)) {
      // int,int... -> init="-1" or init="4,5"
      relation.setInit(init);
    }
    else if(Utils.isInteger(init)) {
      // int -> init="-1"
      int v = StringUtil.intValue(init);
      // With an all-option added, -1 is dropped; for example init "-1" with alloption selected
      // sets no init, while "3", or "-1" without alloption, is kept.
      if(v != -1 || isAllOption == false) {
        // 追加項目ありで -1 の場合以外は初期値を設定する
        relation.setInit(init);
      }
    }
    sitem.addContent(relation);
  }
}

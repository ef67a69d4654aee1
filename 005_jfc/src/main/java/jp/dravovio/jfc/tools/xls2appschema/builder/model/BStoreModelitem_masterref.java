/*
 * Builds a Relation element for model items whose detail type starts with special-masterref,
 * filling it from the item's settings: master model id, relation subtype, sort rule, sort order,
 * the display-unchecked flag and the initial value. The subtype is the suffix of the detail type,
 * such as combo or check. With no suffix the subtype is empty, and the all-option lookup is
 * skipped. A missing id reference reports an error and adds nothing. An init value that is not
 * blank and not an integer group reports an error, but the relation is still added.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムに対し、ref,resolveref,box,list,combo,radio,checkにrelationを設定するプロセッサ。
 *
 */
@Component("masterref")
public class BStoreModelitem_masterref extends BModelitemProcessor {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    if (detailType.startsWith("special-masterref") == false) {
      return;
    }
    String name = sitem.getName();

    // The substring skips the prefix plus one separator character, so "special-masterref-combo"
    // gives "combo" and exactly "special-masterref" gives "".
    String relation_type = detailType.length() > "special-masterref".length() ? detailType.substring("special-masterref".length() + 1) : "";
    // ref,resolveref,box,list,combo,radio,checkの場合。

    String relation_idref = con_.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
    if (StringUtils.isNotBlank(relation_idref) == false) {
      getMessageListener().error(rman.getValue(
              "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_masterref.process.1",
              new Object[]{modelId,
              name}));
      // Without an id reference there is no target model, so no Relation is built or added.
      return;
    }

    // チェックリスト、ラジオリストの場合のみ。
    boolean displaynotcheckeditem = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/relation_masterref/@displaynotcheckeditem"));
    
    // 新規レコード生成時に、ホルダ（ワークスペースのinstance）の参照先に配置される初期値。
    // 整数の並びでない場合はエラー。
    String init = con_.getModelitemValue(modelId, name, "model/modelitem/relation_masterref/@init");
    // This error does not return, so processing continues; such an init only reaches the relation
    // if it passes one of the integer checks further down.
    if (StringUtils.isNotBlank(init) && Utils.isIntegerGroup(init) == false) {
      getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_masterref.process.1", new Object[]{modelId, name, init}));
    }

    boolean isAllOption = false;
    // The all-option flag is only read when a subtype exists, so for a bare special-masterref item
    // a value of -1 is kept as an ordinary init.
    if (StringUtils.isNotBlank(relation_type)) {
      String alloption = con_.getModelitemValue(modelId, name, "model/modelitem/@alloption");
      isAllOption = Utils.isSelectedValue(alloption);
    }

    Relation relation = new Relation();
    relation.setIdref(relation_idref);
    relation.setType(relation_type);

    // マスタモデルのソート設定を取り込む。
    String sortrule = Utils.getRelationSortruleForMasterModel(modelId, name, con_);
    if(StringUtils.isNotBlank(sortrule)) {
      relation.setSortrule(sortrule);
    }
    String sortorder = Utils.getRelationSortorderForMasterModel(modelId, name, con_);
    if(StringUtils.isNotBlank(sortorder)) {
      relation.setOrder(sortorder);
    }

    // 未チェックの項目も表示する。
    if (displaynotcheckeditem && ("special-masterref-check".equals(detailType) || "special-masterref-radio".equals(detailType))) {
      relation.setDisplaynotcheckeditem(true);
    }
    
    // An integer group is copied as is. Otherwise a single integer is copied, unless it is -1
    // while the all-option is selected; then no init is set. For example, init "3" sets 3, while
    // "-1" with alloption selected leaves the relation without init.
    if (Utils.isIntegerGroup(init)) {
      relation.setInit(init);
    } else if (Utils.isInteger(init)) {
      int v = StringUtil.intValue(init);
      if (v != -1) {
        // 全選択以外の場合。
        relation.setInit(init);

      } else {
        // 全選択にチェックあり
        if (isAllOption) {
          // 全選択しない。
        } else {
          relation.setInit(init);
        }
      }
    }

    // The relation is added only after all optional attributes are decided, so it carries
    // whichever of sortrule, order, displaynotcheckeditem and init applied.
    sitem.addContent(relation);
  }

}

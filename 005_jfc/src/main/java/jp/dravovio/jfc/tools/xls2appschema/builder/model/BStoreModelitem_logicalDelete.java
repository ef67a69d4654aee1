/*
 * Marks a model item as the logical-delete flag when the model's logicalDeleteValidItem setting
 * names it exactly. Before setting the flag, process checks the item against four exclusions in
 * turn: container detail types, multiple items, names with a child part, and any detail type other
 * than string. The first exclusion that matches reports an error through the message listener and
 * stops, leaving the item untouched.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムに論理削除設定追加プロセッサ。
 *
 */
@Component("logicalDelete")
public class BStoreModelitem_logicalDelete extends BModelitemProcessor {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    String name = sitem.getName();

    // The setting is read per model, not per item, so the same value is compared against the name
    // of every item this processor sees for that model.
    String logicalDeleteValidItem = con_.getModelValue(modelId, "model/logicalDeleteValidItem");

    // A blank setting means the model has no logical-delete item, so no check runs and nothing is
    // changed.
    if (StringUtils.isBlank(logicalDeleteValidItem) == false
        && logicalDeleteValidItem.equals(name)) {
      if("special-container".equals(detailType) || "special-containerid".equals(detailType)) {
        // コンテナモデルアイテムの場合はエラー。
        getMessageListener().error(rman.getValue(
            "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_logicalDelete.process.1",
            new Object[]{modelId,
            name}));
        // Each check returns right after its error, so at most one message is reported per item,
        // in the order container, multiple, child part, type.
        return;
      }
      if(sitem.getMultiple()) {
        // 複数モデルアイテムの場合はエラー。
        getMessageListener().error(rman.getValue(
            "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_logicalDelete.process.2",
            new Object[]{modelId,
            name}));
        return;
      }
      if(AppSchemaUtil.hasChildPart(sitem.getName())) {
        // モデルアイテム<=>項目のモデルアイテムの場合はエラー。
        getMessageListener().error(rman.getValue(
            "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_logicalDelete.process.3",
            new Object[]{modelId,
            name}));
        return;
      }
      if( "string".equals(detailType) == false ) {
        // 文字列型以外の型はエラー。
        getMessageListener().error(rman.getValue(
            "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_logicalDelete.process.4",
            new Object[]{modelId,
            name}));
        return;
      }

      // 条件を満たしているので論理削除属性を指定する。
      sitem.setLogicalDelete(true);
    }
  }

}

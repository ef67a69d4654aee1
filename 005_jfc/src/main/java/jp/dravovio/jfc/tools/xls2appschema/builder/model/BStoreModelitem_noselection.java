/*
 * Second-pass step that puts the resource bundle's no-selection label on an item when its
 * noselection setting is selected. This only applies when the detail type is a master-ref combo, a
 * store-ref combo or a store-ref ref; for other types the setting is ignored.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * モデルアイテムに対し、未選択表示設定を行うプロセッサ。第２パス処理。
 *
 * このプロセッサは<b>第２パス処理</b>にて使用される。
 *
 */
@Component("noselection")
public class BStoreModelitem_noselection extends BModelitemProcessorPass2 {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    String name = sitem.getName();

    boolean isSelected = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/noselection"));

    // 対象タグ：special-masterref-combo,special-storeref-combo,special-storeref-ref
    // それ以外の場合は無視する。
    if (("special-masterref-combo".equals(detailType) || "special-storeref-combo".equals(detailType) || "special-storeref-ref".equals(detailType))
        && isSelected) {
      // The label text comes from the resource bundle, not the sheet, so every matching item gets
      // the same text.
      sitem.setNoselection(rman.getValue("r.model.modelitem.noselection"));
    }
  }

}

/*
 * Second-pass step that fills the item's RDB column name from its rdbcolumnname setting, through
 * the static process0, which other callers can use with a column name of their own. Transient
 * items get no column name. An explicit name is used as given, except for an autokey whose name
 * equals the item's child part. Without an explicit name, autokeys that have a child part get the
 * parent part plus "jshid", and all other items get the child part.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムに対し、RDBマッピング情報のうち、rdbcolumnname属性を設定するプロセッサ。第２パス処理。
 *
 * このプロセッサは<b>第２パス処理</b>にて使用される。
 *
 */
@Component("rdbcolumnname")
public class BStoreModelitem_rdbcolumnname extends BModelitemProcessorPass2 {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    String rdbcolumnname = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@rdbcolumnname");
    process0(modelId, rdbcolumnname, sitem, smodel, project);
  }
  
  
  /**
   * 指定されたカラム名をもとにrdbcolumnname属性を設定する。
   */
  public static void process0(String modelId, String rdbcolumnname, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    // The transient check comes first, so a transient item keeps no column name even when one is
    // given explicitly.
    if(sitem.getTransient()) {
      // 一時属性の場合は何もしない。
      return;
    }

    if(StringUtils.isNotBlank(rdbcolumnname)) {
      // An autokey whose explicit column equals its child part is stored as the parent part
      // followed by jshid, not as the given name.
      if(sitem.getAutokey()
          && ( rdbcolumnname.equals(AppSchemaUtil.getChildPart(sitem.getName())) ) ) {
        // RDBのカラム名として項目名を指定している場合は親部分にjshidを付けて使用する。
        sitem.setRdbcolumnname(AppSchemaUtil.getParentPart(sitem.getName()) + "jshid");
      } else {
        sitem.setRdbcolumnname(rdbcolumnname);
      }
    } else if(sitem.getAutokey()
        && AppSchemaUtil.hasChildPart(sitem.getName())) {
      // 自動キーの場合はjshidをRDBカラム名とする。
      sitem.setRdbcolumnname(AppSchemaUtil.getParentPart(sitem.getName()) + "jshid" );
    } else {
      // Non-autokey items, and autokeys without a child part, fall back to the child part of the
      // item name.
      sitem.setRdbcolumnname(AppSchemaUtil.getChildPart(sitem.getName()));
    }
  }


}

/*
 * Sets the database column name of a non-transient model item, taking an explicit @rdbcolumnname
 * when given and deriving one from the item name otherwise. Automatic keys get the item name's
 * parent part followed by "jshid" in two cases: an explicit name equal to the item name's child
 * part, or no explicit name on an item whose name has a child part.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("rdbcolumnname")
public class BStoreModelitem_rdbcolumnname
  extends BModelitemProcessorPass2
{
  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

    String rdbcolumnname = con_.getModelitemValue(modelId,
                                                  sitem.getName(),
                                                  "model/modelitem/@rdbcolumnname");
    process0(modelId, rdbcolumnname, sitem, smodel, project);
  }

  /**
   * Needs no instance state, so the rules apply to any column name passed in; a null or blank
   * rdbcolumnname selects the derived name.
   */
  public static void process0(String modelId, String rdbcolumnname, Modelitem sitem, Model smodel, Project project) {
    // トランジェントの項目には項目名の定義不要
    if(sitem.getTransient()) {
      return;
    }

    if(StringUtils.isNotBlank(rdbcolumnname)) {
      // 画面項目定義からの採取
      if(sitem.getAutokey() && rdbcolumnname.equals(AppSchemaUtil.getChildPart(sitem.getName()))) {
        // 自動主キーで、rdbcolumnnameが項目名の子部分と同じ場合
        sitem.setRdbcolumnname(AppSchemaUtil.getParentPart(sitem.getName())
                               + "jshid");
      }
      else {
        sitem.setRdbcolumnname(rdbcolumnname);
      }
    }
    else {
      // 自動定義
      if(sitem.getAutokey() && AppSchemaUtil.hasChildPart(sitem.getName())) {
        // 自身が多重化項目の自動主キーである
        sitem.setRdbcolumnname(AppSchemaUtil.getParentPart(sitem.getName())
                               + "jshid");
      }
      else {
        sitem.setRdbcolumnname(AppSchemaUtil.getChildPart(sitem.getName()));
      }
    }
  }
}

/*
 * Fills in a model item's database type settings, skipping transient items. It first decides
 * whether the item inherits the shared RDB type, either from its own inherit setting or, for
 * storeref-ref items, from compatibility keys per model or per item. An explicit @rdbdatatype is
 * then either a column length, when numeric, or a type name that a per-model compatibility key may
 * suppress. Without one, the type comes from display-item rules, the project's default type map
 * and a MySQL primary-key length, and setCharacterLargeObject may finally override it.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;

@Component("rdbdatatype")
public class BStoreModelitem_rdbdatatype
  extends BModelitemProcessorPass2
{

  public static final String MAX_COLUMN_LENGTH_PKEY_MYSQL6 = "64";

  /**
   * Taken from the CompatibilityManager singleton when the processor is built; every compatibility
   * lookup below goes through it.
   */
  private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
    if(sitem.getTransient()) {
      // transientがtrueの場合、DBの型は不要
      return;
    }
    String name = sitem.getName();

    // 汎用情報のRDB型を継承するかどうか
    String isInherit = con_.getModelitemValue(modelId, name, "model/modelitem/inherit/rdbdatatype");
    if(Utils.isSelectedValue(isInherit)) {
      sitem.setInherit(true);
    }
    else if(Utils.isDetailType(modelId, name, con_, "special-storeref-ref")) {

      // 互換設定でモデル単位、または項目単位に継承が指定されている場合
      String key = "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_rdbdatatype.inherit";

      // The model key "<base>.inherit.<modelId>" is tried first; only when it is false is the item
      // key "<base>.inherit.<modelId>.<name>" checked, built by appending the item name to the
      // model key.
      key = key + "." + modelId;

      if(compatibilityManager.getBooleanValue(key)) {
        sitem.setInherit(true);
      }
      else {
        key = key + "." + name;
        if(compatibilityManager.getBooleanValue(key)) {
          sitem.setInherit(true);
        }
      }

    }

    String rdbType = con_.getModelitemValue(modelId, name, "model/modelitem/@rdbdatatype");

    if(StringUtils.isNotBlank(rdbType)) {

      if(NumberUtils.isNumber(rdbType)) {
        // 数値の場合はカラム長として扱う
        HibernateParameterModelitem hparam = new HibernateParameterModelitem();
        hparam.setColumnLength(NumberUtils.toInt(rdbType));
        sitem.addContent(hparam);
      }
      else {
        // String型の場合
        String key = "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_rdbdatatype";
        key = key + "." + modelId;

        // 互換設定で無効とされている場合は出力しない
        if(compatibilityManager.containsKey1(key) && !compatibilityManager.getBooleanValue(key)) {
          getMessageListener().info(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_rdbdatatype.compatibility",
                                                  new Object[] {modelId,
                                                                name,
                                                                rdbType}));
        }
        else {
          sitem.setRdbdatatype(rdbType);
        }
      }
    }
    else {
      // 表示項目タイプが選択系で、格納先参照以外かつ文字列型またはルックアップの場合、
      // または自動計算型バーコードの場合は、jshparam:MaxLengthString を指定する。
      // それ以外は共通指定のRDBタイプを展開する。

      String displayItemType = con_.getModelitemValue(modelId, name, "presentation/displayitem/@type");

      // Java precedence makes this (selection display type and not storeref and string or lookup)
      // or autocalc barcode, so a barcode item gets the max-length type whatever its display type.
      if((ropt.getValue("OPTION_presentation_displayitem_type_1_value").equals(displayItemType) || ropt.getValue("OPTION_presentation_displayitem_type_2_value").equals(displayItemType))
         && detailType.startsWith("special-storeref") == false && Utils.isStringTypeOrLookup(modelId, name, con_) || Utils.isAutocalcBarcodeDefined(modelId, name, con_)) {
        sitem.setRdbdatatype("jshparam:MaxLengthString");
      }
      else {
        Map<String, String> typemap = Utils.getDefaultRdbdatatypeMap(project);
        if(typemap != null && typemap.size() > 0) {
          String type = con_.getModelitemValue(modelId, name, "model/modelitem/@type");
          // An item type absent from the map, or mapped to a blank value, leaves rdbdatatype
          // unset.
          String defaultType = typemap.get(type);
          if(StringUtils.isNotBlank(defaultType)) {
            sitem.setRdbdatatype(defaultType);
          }
        }
        String pkey = con_.getModelitemValue(modelId, name, "model/modelitem/@primaryKey");
        if(StringUtils.isNotBlank(pkey)) {
          // 主キーの場合
          Database d = AppSchemaUtil.getDatabase(project.getEnvironment());
          // Any non-blank primaryKey setting counts; only database type "mysql" with version
          // string exactly "6" gets the fixed column length.
          if("mysql".equals(d.getType())
             && "6".equals(d.getVersion())) {
            HibernateParameterModelitem hparam = new HibernateParameterModelitem();
            hparam.setColumnLength(NumberUtils.toInt(MAX_COLUMN_LENGTH_PKEY_MYSQL6));
            sitem.addContent(hparam);
          }
        }

      }

      // Runs after either branch, so it can replace MaxLengthString or a default type with the
      // large-object type.
      setCharacterLargeObject(modelId, name, displayItemType, sitem);
    }

  }// process

  /**
   * 特定のシステム項目と手書き入力項目に jshparam:CharacterLargeObject を指定する。
   * @param modelId
   * @param name
   * @param displayItemType
   * @param sitem
   */
  protected void setCharacterLargeObject(String modelId, String name, String displayItemType, Modelitem sitem) {
    // Called only when no explicit type was given; matches three fixed model and item combinations
    // (two items in jfcportlet) or any handwriting display item.
    if(("jfcportlet".equals(modelId) && (("portletContent".equals(name)
                                          || "portletScript".equals(name))))
       || ("jfcparticipant_setting".equals(modelId)
           && "participants/participant_script".equals(name))
       || ("jfcworkflow_setting".equals(modelId)
           && "eventScript_setting/eventScript".equals(name))
       || "handwriting".equals(displayItemType)) {
      sitem.setRdbdatatype("jshparam:CharacterLargeObject");
    }
  }
}

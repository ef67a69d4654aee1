/*
 * Second-pass step that sets RDB type details on non-transient items. It uses the rdbdatatype
 * setting, or, when that is blank, the display item type, the autocalc barcode setting and the
 * database. A numeric value becomes a column-length parameter. Any other text becomes rdbdatatype,
 * unless the compatibility manager holds a false entry for this model; then only an info message
 * is issued. With no value, items of the first two display types that are not store references,
 * and autocalc barcode items, get the maximum string type. mysql 6 primary keys get a 64-character
 * column length. Finally, a fixed set of script and handwriting items get the large-object type,
 * replacing anything set before.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムに対し、RDBマッピング情報のうち、rdbdatatype属性を設定するプロセッサ。第２パス処理。
 *
 * このプロセッサは<b>第２パス処理</b>にて使用される。
 *
 */
@Component("rdbdatatype")
public class BStoreModelitem_rdbdatatype extends BModelitemProcessorPass2 {

  /** MySQL6の場合のprimaryKey値の最大文字数 */
  public static final String MAX_COLUMN_LENGTH_PKEY_MYSQL6 = "64";

  /**
   * Taken from the shared CompatibilityManager instance; it holds compatibility switches keyed by
   * class name plus model id.
   */
  private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    if(sitem.getTransient()) {
      // 一時属性にしている場合は処理しない。
      return;
    }
    
    String name = sitem.getName();

    String isInherit = con_.getModelitemValue(modelId, name, "model/modelitem/inherit/rdbdatatype");
    // The inherit flag is set independently of the type handling below, so it also applies when
    // rdbdatatype is blank.
    if(Utils.isSelectedValue(isInherit)) {
      sitem.setInherit(true);
    }

    String rdbType = con_.getModelitemValue(modelId, name, "model/modelitem/@rdbdatatype");

    if (StringUtils.isNotBlank(rdbType)) {
      // For example, "255" adds a parameter with column length 255 and leaves rdbdatatype unset.
      if (NumberUtils.isNumber(rdbType)) {
        // カラム長パラメータを使用。
        HibernateParameterModelitem hparam = new HibernateParameterModelitem();
        hparam.setColumnLength(NumberUtils.toInt(rdbType));
        sitem.addContent(hparam);
      } else {
        // RDBマッピング情報のRdbdatatype属性に直接型を指定。
        String key = BStoreModelitem_rdbdatatype.class.getCanonicalName();
        // The key is the canonical class name, a dot, then the model id, so compatibility is
        // switched per model.
        key += "." + modelId;
        
        // Only an explicit false entry suppresses the type; a missing key or a true value lets the
        // sheet type through.
        if( compatibilityManager.containsKey1(key)
            && compatibilityManager.getBooleanValue(key) == false ) {
          // 互換指定あり。
          // 旧オプション値を使用するのでAppSchemaには属性設定しない。
          // 情報のみ出力する。
          getMessageListener().info(rman.getValue(
              "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_rdbdatatype.compatibility",
              new Object[]{modelId,
              name,
              rdbType}));
        } else {
          sitem.setRdbdatatype(rdbType);
        }
      }
    } else {

      // 表示アイテムのタイプを取得します。
      String displayItemType = con_.getModelitemValue(modelId, name, "presentation/displayitem/@type");
      
      // && binds tighter than ||, so the barcode check stands alone: an autocalc barcode item gets
      // the maximum string type even when it is a store reference.
      if ((ropt.getValue("OPTION_presentation_displayitem_type_1_value").equals(displayItemType)
              || ropt.getValue("OPTION_presentation_displayitem_type_2_value").equals(displayItemType))
              && detailType.startsWith("special-storeref") == false
              || Utils.isAutocalcBarcodeDefined(modelId, name, con_)) {
        // データベースが許容する文字数の最大値をsetRDBDataTypeする。
        sitem.setRdbdatatype("jshparam:MaxLengthString");
      } else {
        // 主キーの場合のカラム長を設定する。(mysql6)
        String pkey = con_.getModelitemValue(modelId, name, "model/modelitem/@primaryKey");
        if (StringUtils.isNotBlank(pkey)) {
          // The project environment's database decides; only type "mysql" with version exactly "6"
          // adds a length, and other databases or versions add nothing.
          Database database = AppSchemaUtil.getDatabase(project.getEnvironment());
          // データベースタイプ。
          String type = database.getType();
          // データベースバージョン。
          String version = database.getVersion();
          // mysqlバージョン6のみ主キーのカラム長を64文字とする。
          if ("mysql".equals(type)
              && "6".equals(version)) {
            HibernateParameterModelitem hparam = new HibernateParameterModelitem();
            hparam.setColumnLength(NumberUtils.toInt(MAX_COLUMN_LENGTH_PKEY_MYSQL6));
            sitem.addContent(hparam);
          }
        }
      }
      // This runs after the branches above, so for the listed items its large-object type
      // overrides any type set there.
      setCharacterLargeObject(modelId, name, displayItemType, sitem);
    }
  }

  /** rdbdatatypeをjshparam:CharacterLargeObjectにする */
  protected void setCharacterLargeObject(String modelId, String name, String displayItemType, Modelitem sitem) {

    // Portlet
    if ( ( "jfcportlet".equals(modelId)
           && ( "portletContent".equals(name)
                || "portletScript".equals(name) ) )

           // Participant
           || ("jfcparticipant_setting".equals(modelId)
                && "participants/participant_script".equals(name) )

           // Workflow
           || ("jfcworkflow_setting".equals(modelId)
                   && "eventScript_setting/eventScript".equals(name) )

           // "手書き"
           || "handwriting".equals(displayItemType))
    {
      // Matches fixed model and item pairs: portlet content and script, the participant script and
      // the workflow event script. It also matches any item displayed as handwriting, in any
      // model.
      sitem.setRdbdatatype("jshparam:CharacterLargeObject");
    }
  }

}

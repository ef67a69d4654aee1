/*
 * Builds the CSV output parameter element for one model item and attaches it to the item. process
 * first collects the CSV column settings through processCsvOutput, then asks createActionId for
 * the name of the CSV upload parse action. Either result alone is enough to create the element,
 * and when both are empty nothing is added. Model-wide options are read with getModelValue and
 * item options with getModelitemValue, both through the shared con_ reader. Configuration errors
 * go to the message listener as messages built by rman.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * csvoutput_parameter_modelitem
 * 
 */
@Component("csvoutput_parameter_modelitem")
public class BPresentationModelitem_csvoutput_parameter_modelitem extends
    BModelitemProcessor {
  /*
   * (non-Javadoc)
   * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String,
   * java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem,
   * jp.dravovio.jfc.gen.appschema.Model,
   * jp.dravovio.jfc.gen.appschema.Project)
   */
  @Override
  public void process(String modelId, String detailType, Modelitem pitem,
      Model pmodel, Project project) {

    // Null here means CSV output is off for the model or the item, or no CSV setting was filled
    // in.
    CsvoutputParameterModelitem cpm = processCsvOutput(modelId, pitem);

    // Computed independently of cpm, so an item excluded from CSV output can still receive an
    // action id when the upload parse method is generated.
    String actionId = createActionId(modelId, detailType, pitem, project);
    if (actionId != null) {

      // The element is created on demand so that the action id is stored even without any column
      // setting.
      if (cpm == null) {
        cpm = new CsvoutputParameterModelitem();
      }

      cpm.setActionId(actionId);
    }

    // An item with neither column settings nor an action id gets no child element.
    if (cpm != null) {
      pitem.addContent(cpm);
    }
  }

  /**
   * csvoutput
   * 
   * @param modelId
   * @param pitem
   * @return
   */
  private CsvoutputParameterModelitem processCsvOutput(String modelId,
      Modelitem pitem) {

    // This is a model-level switch, so when it is off no item of the model gets column settings.
    if (!Utils.isCsvoutput(modelId, con_)) {
      // CSV出力しない場合何も処理しない
      return null;
    }

    // CSV出力あるいはCSVアップロード更新以外は、CSV出力列を出力しない、CSV項目でも無視
    if (!Utils.isSelectedValue(this.con_.getModelitemValue(modelId, pitem
        .getName(), "model/modelitem/@csvOutput"))
        && !Utils.isSelectedValue(this.con_.getModelitemValue(modelId, pitem
            .getName(), "model/modelitem/@csvUploadUpdate"))) {
      // The item must be marked for CSV output or for CSV upload update; either one is enough.
      return null;
    }

    // Stays null until the first non-blank setting below, and each such setting creates the
    // element on demand.
    CsvoutputParameterModelitem cpm = null;

    // 権限で表示しないCSV出力列
    String outputPermissionDenyColumn_str = this.con_.getModelValue(modelId,
        "model/modelitem/csvoutput_parameter_modelitem/@outputPermissionDenyColumn");

    // This setting and the next three are read per model, not per item, so every item that passes
    // the checks above gets the same values; any non-blank text counts as enabled.
    if (StringUtils.isNotBlank(outputPermissionDenyColumn_str)) {

      if (cpm == null) {
        cpm = new CsvoutputParameterModelitem();
      }

      cpm.setOutputPermissionDenyColumn(true);
    }

    // チェックボックスを一列出力
    String outputOneColumnForCheckbox_str = this.con_.getModelValue(modelId,
        "model/modelitem/csvoutput_parameter_modelitem/@outputOneColumnForCheckbox");

    if (StringUtils.isNotBlank(outputOneColumnForCheckbox_str)) {

      if (cpm == null) {
        cpm = new CsvoutputParameterModelitem();
      }

      cpm.setOutputOneColumnForCheckbox(true);
    }

    // チェックボックスを一列出力の区切り
    String separatorOneColumnForCheckbox_str = this.con_
        .getModelValue(
            modelId,
            "model/modelitem/csvoutput_parameter_modelitem/@separatorOneColumnForCheckbox");

    if (StringUtils.isNotBlank(separatorOneColumnForCheckbox_str)) {

      if (cpm == null) {
        cpm = new CsvoutputParameterModelitem();
      }

      // Unlike the flags, the separator text is stored exactly as written.
      cpm.setSeparatorOneColumnForCheckbox(separatorOneColumnForCheckbox_str);
    }

    // 親項目の主キーを出力するかどうか
    String outputStorerefPrimaryKey_str = this.con_
        .getModelValue(
            modelId,
            "model/modelitem/csvoutput_parameter_modelitem/@outputStorerefPrimaryKey");

    if (StringUtils.isNotBlank(outputStorerefPrimaryKey_str)) {

      if (cpm == null) {
        cpm = new CsvoutputParameterModelitem();
      }

      cpm.setOutputStorerefPrimaryKey(true);
    }

    // 出力順を列
    String columnOrder = this.con_
        .getModelitemValue(
            modelId,
            pitem.getName(),
            "model/modelitem/csvoutput_parameter_modelitem/@columnOrder");

    // The column order is an item-level list of integers separated by spaces.
    if (StringUtils.isNotBlank(columnOrder)) {

      if (cpm == null) {
        cpm = new CsvoutputParameterModelitem();
      }

      try {

        // The text is trimmed and then split on runs of spaces, so " 2  5 " gives [2, 5].
        String[] sa = columnOrder.trim().split(" +");
        ArrayList<Integer> ia = new ArrayList<Integer>();

        for (String s : sa) {
          // Integer.valueOf throws NumberFormatException on any token that is not a whole number,
          // such as the x in "2 x".
          ia.add(Integer.valueOf(s));
        }

        cpm.setColumnOrder(ia.toArray(new Integer[ia.size()]));
      } catch (NumberFormatException e) {
        // Arguments for the error message are the model, the item and the raw text.
        String[] v = { modelId, pitem.getName(), columnOrder };

        getMessageListener()
            .error(
                this.rman
                    .getValue(
                        "jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvoutput_parameter_modelitem.columnOrder.notnumber",
                        v));
        // After the error is reported, the column order is set to -1 through the single-value
        // setter.
        cpm.setColumnOrder(-1);
      }

    }
    // 出力順を列以上

    // CSV出力時のラベル指定
    String label = this.con_
        .getModelitemValue(
            modelId,
            pitem.getName(),
            "model/modelitem/csvoutput_parameter_modelitem/label");

    if (StringUtils.isNotBlank(label)) {

      if (cpm == null) {
        cpm = new CsvoutputParameterModelitem();
      }

      // Labels are split the same way as the column order, so "Code Name" becomes two labels and a
      // single label cannot contain a space.
      String[] sa = label.trim().split(" +");
      ArrayList<String> sa1 = new ArrayList<String>();

      for (String s : sa) {
        sa1.add(s);
      }

      cpm.setLabel(sa1.toArray(new String[sa1.size()]));
    }
    // CSV出力時のラベル指定以上

    return cpm;
  }

  /**
   * 一時項目か
   * 
   * @param modelId
   * @param name
   * @return
   */
  private boolean isTransient(String modelId, String name) {

    // 一時項目
    boolean isTransient = Utils.getTransientVariable(modelId, name, this.con_);

    // Items that are not flagged transient never count as transient here.
    if (!isTransient) {
      // 一時項目以外
      return false;
    }

    // The name to check as a key defaults to the item name and is replaced by outsideKeyRefname
    // only for a foreign-key item whose refname is filled in.
    String refname = name;
    // 外部キー
    String f_model = Utils.getForeignKey(modelId, name, this.con_);

    if (StringUtils.isNotBlank(f_model)) {

      refname = this.con_.getModelitemValue(modelId, name,
          "model/modelitem/@outsideKeyRefname");
      if (StringUtils.isBlank(refname)) {
        refname = name;
      }
    }

    // A transient item whose key reference is a primary key is still treated as non-transient.
    if (Utils.isForeignKeyIsPrimaryKey(modelId, name, refname, this.con_)) {
      // 外部キーが主キーとなる
      return false;
    }

    return true;
  }

  /**
   * actionIdの設定
   * 
   * @param modelId
   * @param detailType
   * @param pitem
   * @param project
   */
  private String createActionId(String modelId, String detailType,
      Modelitem pitem, Project project) {

    // 画面でアップロードしデータを読み込む以外はリターン
    if (!Utils.isGenerateParseCsvDataMethod(modelId, con_, project)) {
      // アップロードしない場合、何も処理しない
      return null;
    }

    // Each check below returns null to skip the item, and the checks that find an input error also
    // report it through the message listener.
    String name = pitem.getName();

    // 複数値
    boolean isMultiple = Utils.isSelectedValue(this.con_.getModelitemValue(
        modelId, name, "model/modelitem/@multiple"));

    // 子要素を持つ項目か
    boolean hasChild = "special-container".equals(detailType);

    // Multi-valued items pass only when the detail type is special-container.
    if (isMultiple && !hasChild) {
      // 子要素を持たない複数値は処理しない
      return null;
    }

    // 一時項目か
    boolean isTransient = this.isTransient(modelId, pitem.getName());

    if (isTransient) {
      // 一時項目なら、何も処理しない
      return null;
    }

    // Only detail types that begin with special-storeref carry a relation type.
    if (!detailType.startsWith("special-storeref")) {
      // 親子関連しない場合、何も処理しない
      return null;
    }

    // Skips the prefix and the one separator character after it, so "special-storeref-search"
    // gives "search".
    String relation_type = detailType
        .substring("special-storeref".length() + 1);

    String relation_idref = this.con_.getModelitemValue(modelId, name,
        "model/modelitem/relation/@idref");

    // A related model id is required to build the action id, and a blank one is reported as an
    // error.
    if (StringUtils.isBlank(relation_idref)) {
      getMessageListener()
          .error(
              this.rman
                  .getValue(
                      "jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvoutput_parameter_modelitem.createActionId.1",
                      new Object[] { modelId, name }));

      return null;
    }

    String roleid_type = this.con_.getModelitemValue(modelId, name,
        "model/modelitem/relation_storeref/@roleid");

    // A blank roleid falls back to choice 1 of the option list, and choice 1 then reads roleid_2
    // below.
    if (StringUtils.isBlank(roleid_type)) {
      // default value.
      roleid_type = this.ropt
          .getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value");
    }

    String roleid = null;

    // For a roleid value other than choices 1 and 2, that value itself is the role id.
    if (!this.ropt
        .getValue(
            "OPTION_model_modelitem_relation_storeref_roleid_1_value")
        .equals(roleid_type)
        && !this.ropt
            .getValue(
                "OPTION_model_modelitem_relation_storeref_roleid_2_value")
            .equals(roleid_type)) {

      roleid = roleid_type;
    } else {
      // 選択肢1・2の場合は roleid_2 の値を使う
      roleid = this.con_.getModelitemValue(modelId, name,
          "model/modelitem/relation_storeref/@roleid_2");
    }

    // Choice 2 requires roleid_2 to be filled in, while choice 1 allows it to be blank.
    if (this.ropt
        .getValue(
            "OPTION_model_modelitem_relation_storeref_roleid_2_value")
        .equals(roleid_type)
        && StringUtils.isBlank(roleid)) {
      getMessageListener()
          .error(
              this.rman
                  .getValue(
                      "jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvoutput_parameter_modelitem.createActionId.2",
                      new Object[] { modelId, name }));

      // 入力エラーがある場合、処理終了
      return null;
    }

    String rolecontent = this.con_.getModelitemValue(modelId, name,
        "model/modelitem/relation_storeref/@rolecontent");

    // rolecontent is required whenever this point is reached.
    if (StringUtils.isBlank(rolecontent)) {
      // 未指定の場合
      getMessageListener()
          .error(
              this.rman
                  .getValue(
                      "jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_csvoutput_parameter_modelitem.createActionId.3",
                      new Object[] { modelId, name }));

      // 入力エラーがある場合、処理終了
      return null;
    }

    // A blank role id never matches, so this check applies only when both values are given.
    if (StringUtils.isNotBlank(roleid) && roleid.equals(rolecontent)) {
      // roleid と rolecontent が同じ場合は対象外
      return null;
    }

    // Only the search relation type yields an action id; every other type ends in null.
    if (relation_type.equals("search")) {
      // 項目の親子　一覧表示　＆　属性
      StringBuilder actionId = new StringBuilder();
      // The id is parseCsvDataShowList, then capFirst(relation_idref), For, capFirst of the child
      // part of the item name, In and capFirst(modelId), with each part passed through
      // SourceGenerator.capFirst.
      actionId.append("parseCsvDataShowList");
      actionId.append(SourceGenerator.capFirst(relation_idref));
      actionId.append("For");
      actionId.append(SourceGenerator.capFirst(AppSchemaUtil
          .getChildPart(name)));
      actionId.append("In");
      actionId.append(SourceGenerator.capFirst(modelId));

      return actionId.toString();
    }

    return null;
  }

  /*
   * (non-Javadoc)
   * @see
   * jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor
   * #isUpdatelist()
   */
  @Override
  protected boolean isUpdatelist() {
    // This processor answers false to the base class's isUpdatelist query.
    return false;
  }
}

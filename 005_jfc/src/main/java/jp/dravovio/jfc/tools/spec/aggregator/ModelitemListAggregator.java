/*
 * Builds item list spec sheets, one per store model, each listing the model's items with their
 * schema attributes and check rules. getSpecFilename names the files and records in targets which
 * model each file belongs to. getParammap0 reads that model ID back, so getSpecFilename must run
 * first. Each item's values come from three sources: the describe-store element for that item, the
 * schema model item, and the p model item of the same name, which supplies the filter, the CSV
 * output setting and the generic checks.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.repository.ModelType;
import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor;
import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.result.DescribeStoreModelProcessorResult;
import jp.dravovio.jfc.tools.spec.result.ListProcessorResult;
import jp.dravovio.jfc.tools.spec.util.AppSchemaUtil;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

/**
 * 項目一覧のアグリゲータ。
 */
public class ModelitemListAggregator extends SpecAggregator {

  /** ファイル名とモデルIDの対応一覧。 */
  private Map<String, String> targets = new HashMap<String, String>();

  /**
   * {@inheritDoc}
   */
  public String getSpecName() {
    return rman.getValue("ag.modelitemlist.name");
  }

  /**
   * {@inheritDoc}
   */
  public String getTemplateFilename() {
    return rman.getValue("ag.modelitemlist.templatefile");
  }

  /**
   * {@inheritDoc}
   */
  public String[] getSpecFilename() {
    // Names follow ListProcessorResult's order, and only store models not rejected by isSkipModel
    // get a file.
    List<String> namelist = new ArrayList<String>();

    ListProcessorResult lresult = ListProcessorResult.getInstance();
    for (ListProcessor.ModelIdInfo info : lresult.getModelIdInfos()) {
      if (info.getModelType() == ModelType.Store) {
        String mid = info.getModelId();
        if (isSkipModel(mid)) {
          continue;
        }

        String mname = info.getModelName();
        String filename = rman.getValue("ag.modelitemlist.filename.prefix")
            + mname + ".xls";
        // A repeated display name gets a number from 2 upward until the name is free; a second
        // model named Order gets prefix + "Order(2).xls".
        if (targets.containsKey(filename)) {
          // 同じ名前のモデルがある場合
          for (int i = 2;; i++) {
            filename = rman.getValue("ag.modelitemlist.filename.prefix") + mname
                + "(" + i + ").xls";
            if (!targets.containsKey(filename)) {
              break;
            }
          }
        }

        namelist.add(filename);
        // The mapping stored here is how getParammap0 learns which model a file belongs to.
        targets.put(filename, mid);
      }
    }

    return namelist.toArray(new String[0]);
  }

  /**
   * {@inheritDoc}
   */
  public String getJavaScriptFilename() {
    return rman.getValue("ag.modelitemlist.jsfilename");
  }

  /**
   * {@inheritDoc}
   */
  public ParamMap getParammap0(String filename) {
    ParamMap values = new ParamMap();

    /* 対象ファイルからモデルIDを取得 */
    String modelId = targets.get(filename);

    /* RDB一覧の取得結果を取得 */
    DescribeStoreModelProcessorResult repos = DescribeStoreModelProcessorResult
        .getInstance(modelId);

    // スキーマ取得
    Model model = AppSchemaUtil.getModel(modelId);
    // A model absent from the schema yields null for the whole sheet.
    if (model == null) {
      return null;
    }

    // pモデル項目を項目名で引けるようにする
    Map<String, Modelitem> pmitemMap = new HashMap<String, Modelitem>();
    // The p model items are indexed by name so each item below can find its partner; an item with
    // no partner gets null from the map.
    for (Modelitem modelitem : AppSchemaUtil.getPModelitem(modelId)) {
      pmitemMap.put(modelitem.getName(), modelitem);
    }

    /* 設定ファイル読み込み結果を設定 */
    values.putAll(getProjectRepositories());
    values.putAll(getModelRepositories(modelId));

    values.put("model/@description", model
        .getDescription());
    values.put("model/@id", model.getId());

    // A null item list also yields null, even though the project and model values have already
    // been added.
    Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
    if (mitems == null) {
      return null;
    }

    values.put("__maxmodelitem", mitems.length);
    for (int i = 0; i < mitems.length; i++) {
      Modelitem mitem = mitems[i];
      Modelitem pmitem = pmitemMap.get(mitem.getName());

      // The item's describe properties are copied first under modelitem[i]/, and the fixed keys
      // follow.
      DescribeStoreModelProcessor.Element element = repos.getElement(modelId,
          mitem.getName());
      if (element.properties != null) {
        for (Map.Entry<String, String> entry : element.properties.entrySet()) {
          values.put("modelitem[" + i + "]/" + entry.getKey(), entry.getValue());
        }
      }

      // Missing autocalc or relation entries are replaced by fresh objects, so their getters can
      // be called without a null check.
      Autocalc calc = AppSchemaUtil.getAutocalc(mitem);
      if (calc == null) {
        calc = new Autocalc();
      }
      Relation relation = AppSchemaUtil.getRelation(mitem);
      if (relation == null) {
        relation = new Relation();
      }
      // Generic checks are taken from the p model item, not from the schema item.
      GenericCheck[] checks = AppSchemaUtil.getGenericCheck(pmitem);

      // The label comes from the describe element, not from the schema model item.
      values.put("modelitem[" + i + "]/@label",
          element.label);
      values.put("modelitem[" + i + "]/@name", mitem
          .getName());
      values.put("modelitem[" + i + "]/@type", mitem
          .getType());
      values.put("modelitem[" + i + "]/@rdbcolumnname", mitem
          .getRdbcolumnname());
      values.put("modelitem[" + i + "]/@rdbdatatype",
          mitem.getRdbdatatype());
      values.put("modelitem[" + i + "]/@idref",
          relation.getIdref());
      values
          .put("modelitem[" + i + "]/@rolecontent",
              relation.getRolecontent());
      values.put("modelitem[" + i + "]/primaryKey",
          (element.isPrimaryKey));
      values.put("modelitem[" + i + "]/foreignKey",
          (element.isForeignKey));
      values.put("modelitem[" + i + "]/@unique",
          mitem.getUnique());
      values.put("modelitem[" + i + "]/@must", mitem
          .getMust());

      values
          .put("modelitem[" + i + "]/@oldName",
              mitem.getOldName());
      // Filter and csvOutput come from the p model item and fall back to an empty string when
      // there is none.
      values.put("modelitem[" + i + "]/@filter",
          (pmitem != null ? pmitem.getFilter() : ""));
      values
          .put("modelitem[" + i + "]/@multiple",
              mitem.getMultiple());
      values.put("modelitem[" + i + "]/@icopy", mitem
          .getIcopy());
      values.put("modelitem[" + i + "]/@uniqueKey",
          mitem.getUniqueKey());
      values
          .put("modelitem[" + i + "]/@csvOutput",
              (pmitem != null ? pmitem.getCsvOutput() : ""));
      values.put("modelitem[" + i + "]/@transient",
          mitem.getTransient());
      values
          .put("modelitem[" + i + "]/@textsearch",
              mitem.getTextsearch());

      values.put("modelitem[" + i + "]/autocalc", calc
          .getContent());
      // Checks are numbered from 1 in the keys; the second check of item 0 gives
      // modelitem[0]/generic_check2, modelitem[0]/generic_check/errormsg2 and
      // modelitem[0]/generic_check/@warning2.
      if (checks != null) {
        for (int k = 0; k < checks.length; k++) {
          values.put("modelitem[" + i + "]/generic_check"
              + (k + 1), checks[k].getContent());
          values
              .put(
                  "modelitem[" + i + "]/generic_check/errormsg"
                      + (k + 1), checks[k].getErrormsg());
          values
              .put(
                  "modelitem[" + i + "]/generic_check/@warning"
                      + (k + 1), checks[k].getWarning());
        }
      }
    }

    return values;
  }
}

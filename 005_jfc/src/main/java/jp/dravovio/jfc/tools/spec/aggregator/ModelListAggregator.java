/*
 * Builds the single parameter map for the model list spec sheet, with one model[i] block per model
 * name that ListProcessorResult reports. Designer template models and models rejected by
 * isSkipModel are passed over. Every other model must exist in the schema, and its type-specific
 * details come from the store or master describe results. Each block combines the model's
 * repository settings, its schema attributes, a joined foreign key list and the Struts class type.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.result.DescribeMasterModelProcessorResult;
import jp.dravovio.jfc.tools.spec.result.DescribeStoreModelProcessorResult;
import jp.dravovio.jfc.tools.spec.result.ListProcessorResult;
import jp.dravovio.jfc.tools.spec.util.AppSchemaUtil;
import jp.dravovio.jfc.tools.spec.util.ParamMap;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * モデル一覧のアグリゲータ。
 */
public class ModelListAggregator extends SpecAggregator {

  /**
   * {@inheritDoc}
   */
  public String getSpecName() {
    return rman.getValue("ag.modellist.name");
  }

  /**
   * {@inheritDoc}
   */
  public String getTemplateFilename() {
    return rman.getValue("ag.modellist.templatefile");
  }

  /**
   * {@inheritDoc}
   */
  public String[] getSpecFilename() {
    return new String[] { rman.getValue("ag.modellist.filename") };
  }

  /**
   * {@inheritDoc}
   */
  public String getJavaScriptFilename() {
    return rman.getValue("ag.modellist.jsfilename");
  }

  /**
   * {@inheritDoc}
   */
  public ParamMap getParammap0(String filename) {
    ParamMap values = new ParamMap();

    /* 設定ファイル読み込み結果を設定 */
    values.putAll(getProjectRepositories());

    // 表示する項目群を取得
    ListProcessorResult lresult = ListProcessorResult.getInstance();
    String[] mnames = lresult.getModelNames();

    // 値を設定
    values.put("__maxmodel", mnames.length);
    // i is the position in mnames, so skipped models leave gaps in the model[i] indexes, and
    // __maxmodel counts every name, skipped or not.
    for (int i = 0; i < mnames.length; i++) {
      String mid = mnames[i];
      if (mid.startsWith("jfcDesignerTemplate")
          || mid.startsWith("jfcDesignerUserTemplate")) {
        // jfcDesignerで利用するテンプレート用モデルは除外する
        continue;
      }
      if (isSkipModel(mid)) {
        // 仕様書出力から除外するモデルの場合はスルー
        continue;
      }
      // A model missing from the schema stops the whole sheet with an exception that names it.
      Model model = AppSchemaUtil.getModel(mnames[i]);
      if (model == null) {
        throw new RuntimeException("Model:" + mnames[i] + " is null");
      }
      // minfo stays an empty map when the type is neither store nor master, or when no describe
      // result exists, so the strutsclasstype value read from it at the end is then null.
      Map<String, String> minfo = new HashMap<String, String>();
      if ("store".equals(model.getType())) {
        DescribeStoreModelProcessorResult mresult = DescribeStoreModelProcessorResult
            .getInstance(model.getId());
        if (mresult != null) {
          minfo = mresult.getModelInfoMap();
          // For store models the value map is merged into the model info map, so both of them feed
          // the lookup of action/@strutsclasstype.
          minfo.putAll(mresult.getValueMap());
        }
      } else if ("master".equals(model.getType())) {
        DescribeMasterModelProcessorResult mresult = DescribeMasterModelProcessorResult
            .getInstance(model.getId());
        if (mresult != null) {
          // For master models the source file name is written back onto the schema Model object,
          // so the srcfilename value emitted below reflects it.
          minfo = mresult.getBasicInfoMap();
          // The map is keyed by the titles of the x2aj bundle.
          model.setSrcfilename(minfo.get(ResourceManagerFactory.getInstance("x2aj")
              .getValue("r.master.srcfilename")));
        }
      }

      // 外部キーからIDリストを作成
      StringBuilder fkids = new StringBuilder();
      // Foreign key idrefs are joined with a comma and a space; keys that reference A and B give
      // "A, B", and no keys give an empty string.
      ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
      if (fkeys != null) {
        for (ForeignKey fkey : fkeys) {
          if (fkids.length() > 0) {
            fkids.append(", ");
          }
          fkids.append(fkey.getIdref());
        }
      }

      /* モデルごとの設定ファイル読み込み結果を設定 */
      Map<String, String> rmap = getModelRepositories(mnames[i]);
      // Every repository entry of the model is copied with its key prefixed by model[i]/.
      for (Map.Entry<String, String> entry : rmap.entrySet()) {
        values.put("model[" + i + "]/" + entry.getKey(), entry.getValue());
      }

      values.put("model[" + i + "]/modelName", model
          .getDescription());
      values.put("model[" + i + "]/modelId", model.getId());
      values.put("model[" + i + "]/modelType", model.getType());
      // systemModel is read from getModelIdInfos at the same index i that is used for mnames.
      values.put("model[" + i + "]/systemModel",
          (lresult.getModelIdInfos()[i].isSystemModel()));
      values.put("model[" + i + "]/model/@srcfilename", model
          .getSrcfilename());
      values.put("model[" + i + "]/model/@tablename", model
          .getTablename());
      values.put("model[" + i + "]/model/@mainmodelidref", model
          .getMainmodelidref());
      values.put("model[" + i + "]/model/foreignKey/@idref",
          fkids.toString());
      values.put("model[" + i + "]/model/@workflow", model
          .getWorkflow());
      values.put("model[" + i + "]/action/@strutsclasstype",
          minfo.get("action/@strutsclasstype"));
    }

    return values;
  }

}

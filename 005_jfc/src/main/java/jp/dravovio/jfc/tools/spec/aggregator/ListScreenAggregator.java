/*
 * Builds the parameter maps for list-screen spec sheets, one sheet per store model.
 * getSpecFilename walks the store models from ListProcessorResult, passes over those that
 * isSkipModel rejects, and records each generated file name against its model ID in targets.
 * getParammap0 reads that ID back for the file it is given, so getSpecFilename must have run
 * first. For that model it merges the project and model repository values, then adds the page
 * title, the search conditions, the list columns, and the labels and show conditions of the list
 * screen's links under path-like keys. ConditionInfo and ListInfo carry one search condition or
 * one list column from the helper methods to getParammap0.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.jfc.tools.repository.ModelType;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor;
import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.SpecFileBuilder;
import jp.dravovio.jfc.tools.spec.result.ListProcessorResult;
import jp.dravovio.jfc.tools.spec.util.AppSchemaUtil;
import jp.dravovio.jfc.tools.spec.util.CommonData;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

/**
 * リスト画面のアグリゲータ。
 */
public class ListScreenAggregator extends SpecAggregator {

  /** ファイル名とモデルIDの対応一覧。 */
  private Map<String, String> targets = new HashMap<String, String>();

  /**
   * {@inheritDoc}
   */
  public String getSpecName() {
    return rman.getValue("ag.listscreen.name");
  }

  /**
   * {@inheritDoc}
   */
  public String getTemplateFilename() {
    return rman.getValue("ag.listscreen.templatefile");
  }

  /**
   * {@inheritDoc}
   */
  public String[] getSpecFilename() {
    // Each store model that is not skipped yields one name, in the order ListProcessorResult gives
    // them.
    List<String> namelist = new ArrayList<String>();

    ListProcessorResult lresult = ListProcessorResult.getInstance();
    for (ListProcessor.ModelIdInfo info : lresult.getModelIdInfos()) {
      // Only store models get a list-screen sheet; other model types are passed over.
      if (info.getModelType() == ModelType.Store) {
        String mid = info.getModelId();
        if (isSkipModel(mid)) {
          continue;
        }

        String mname = info.getModelName();
        String filename = rman.getValue("ag.listscreen.filename.prefix")
            + mname + "_1.xls";
        // When two models share a display name, a number starting at 2 is inserted and raised
        // until the name is free; a second model named Order becomes prefix + "Order(2)._1.xls"
        // and a third becomes prefix + "Order(3)._1.xls".
        if (targets.containsKey(filename)) {
          // 同じ名前のモデルがある場合
          for (int i = 2;; i++) {
            filename = rman.getValue("ag.listscreen.filename.prefix") + mname
                + "(" + i + ")._1.xls";
            if (!targets.containsKey(filename)) {
              break;
            }
          }
        }

        namelist.add(filename);
        // Recording the name here lets getParammap0 find the model ID later, and it makes the next
        // duplicate check see this name as taken.
        targets.put(filename, mid);
      }
    }

    return namelist.toArray(new String[0]);
  }

  /**
   * {@inheritDoc}
   */
  public String getJavaScriptFilename() {
    return rman.getValue("ag.listscreen.jsfilename");
  }

  /**
   * {@inheritDoc}
   */
  public ParamMap getParammap0(String filename) {
    ParamMap values = new ParamMap();

    /* 対象ファイルからモデルIDを取得 */
    String modelId = targets.get(filename);

    /* 設定ファイル読み込み結果を設定 */
    values.putAll(getProjectRepositories());
    // modelId is null when filename was not produced by getSpecFilename of this same instance.
    values.putAll(getModelRepositories(modelId));

    // スキーマ取得
    Model model = AppSchemaUtil.getModel(modelId);
    // A model missing from the schema ends the call with null, and the repository values already
    // gathered are discarded.
    if (model == null) {
      return null;
    }
    // A missing showList page title is replaced by an empty Pagetitle, so the later getContent
    // call still has an object to read.
    Pagetitle pagetitle = AppSchemaUtil.getPagetitle(modelId, "showList");
    if (pagetitle == null) {
      pagetitle = new Pagetitle();
    }

    ConditionInfo[] conditionInfos = getConditionInfos(modelId);
    ListInfo[] listInfos = getListInfos(modelId);
    Map<String, String> linkMap = AppSchemaUtil.getLinkMap(modelId, "showList");

    // In debug mode every link key and its value is printed to standard output.
    if (CommonData.onDebug()) {
      for (String key : linkMap.keySet()) {
        System.out.println(key + ": " + linkMap.get(key));
      }
    }

    // model/@description and model/@id come from the schema model, and showList/pagetitle comes
    // from the page title.
    values.put("model/@description", model
        .getDescription());
    values.put("model/@id", model.getId());
    values.put("showList/pagetitle", pagetitle
        .getContent());

    // 検索条件
    values.put("__maxcondition", conditionInfos.length);
    // __maxcondition, set just above, tells the template how many condition[i] entries follow,
    // indexed from 0.
    for (int i = 0; i < conditionInfos.length; i++) {
      ConditionInfo conditionInfo = conditionInfos[i];
      // Each condition yields three keys; for the first condition these are condition[0]/@label,
      // condition[0]/@name and condition[0]/@cond.
      values.put("condition[" + i
          + "]/@label", conditionInfo
          .getLabel());
      values.put("condition[" + i
          + "]/@name", conditionInfo
          .getId());
      values.put("condition[" + i
          + "]/@cond", conditionInfo
          .getCond());
    }

    // 一覧項目
    values.put("__maxlist", listInfos.length);
    // __maxlist counts the list[i] entries. Each column contributes a label, a name and a sort,
    // and sort stays null when getListInfos found no sort value for that column.
    for (int i = 0; i < listInfos.length; i++) {
      ListInfo listInfo = listInfos[i];
      values.put("list[" + i + "]/@label", listInfo
          .getLabel());
      values.put("list[" + i + "]/@name", listInfo.getId());
      values.put("list[" + i + "]/@sort", listInfo.getSort());
    }

    // The labels of the seven showList links are copied from linkMap under identical keys; a key
    // that linkMap lacks gives null from get.
    values
        .put(
            "showList/link[@action=New][@permactions=insert]/@label",
            linkMap
                .get("showList/link[@action=New][@permactions=insert]/@label"));
    values
        .put(
            "showList/link[@action=Search][@permactions=updatelist]/@label",
            linkMap
                .get("showList/link[@action=Search][@permactions=updatelist]/@label"));
    values.put("showList/link/downloadbutton/@label",
        linkMap.get("showList/link/downloadbutton/@label"));
    values.put("showList/link[@action=JFCPrintScreen]/@label", linkMap
        .get("showList/link[@action=JFCPrintScreen]/@label"));
    values
        .put(
            "showList/link[@action=Show][@permactions=select]/@label",
            linkMap
                .get("showList/link[@action=Show][@permactions=select]/@label"));
    values
        .put(
            "showList/link[@action=Copy1][@permactions=insert]/@label",
            linkMap
                .get("showList/link[@action=Copy1][@permactions=insert]/@label"));
    values
        .put(
            "showList/link[@action=Update][@permactions=update]/@label",
            linkMap
                .get("showList/link[@action=Update][@permactions=update]/@label"));

    // The same seven links then get their show conditions, again with identical keys in linkMap
    // and in the result.
    values
        .put(
            "showList/link[@action=New][@permactions=insert]/@showcondition",
            linkMap
                .get("showList/link[@action=New][@permactions=insert]/@showcondition"));
    values
        .put(
            "showList/link[@action=Search][@permactions=updatelist]/@showcondition",
            linkMap
                .get("showList/link[@action=Search][@permactions=updatelist]/@showcondition"));
    values
        .put(
            "showList/link/downloadbutton/@showcondition",
            linkMap
                .get("showList/link/downloadbutton/@showcondition"));
    values
        .put(
            "showList/link[@action=JFCPrintScreen]/@showcondition",
            linkMap
                .get("showList/link[@action=JFCPrintScreen]/@showcondition"));
    values
        .put(
            "showList/link[@action=Show][@permactions=select]/@showcondition",
            linkMap
                .get("showList/link[@action=Show][@permactions=select]/@showcondition"));
    values
        .put(
            "showList/link[@action=Copy1][@permactions=insert]/@showcondition",
            linkMap
                .get("showList/link[@action=Copy1][@permactions=insert]/@showcondition"));
    values
        .put(
            "showList/link[@action=Update][@permactions=update]/@showcondition",
            linkMap
                .get("showList/link[@action=Update][@permactions=update]/@showcondition"));

    return values;
  }

  /**
   * 検索条件項目の情報。
   */
  class ConditionInfo {

    /** 属性名。 */
    private String id;

    /** ラベル。 */
    private String label;

    /** 検索条件。 */
    private String cond;

    /**
     * @return name を戻します。
     */
    public String getId() {
      return id;
    }

    /**
     * @param name name を設定。
     */
    public void setId(String name) {
      this.id = name;
    }

    /**
     * @return label を戻します。
     */
    public String getLabel() {
      return label;
    }

    /**
     * @param label label を設定。
     */
    public void setLabel(String label) {
      this.label = label;
    }

    /**
     * @return cond を戻します。
     */
    public String getCond() {
      return cond;
    }

    /**
     * @param cond cond を設定。
     */
    public void setCond(String cond) {
      this.cond = cond;
    }

  }

  /**
   * 検索条件項目の情報を取得する。
   * 
   * @param modelId モデルID。
   */
  private ConditionInfo[] getConditionInfos(String modelId) {
    // Builds one ConditionInfo per schema condition, in schema order, and pairs each condition
    // with the cp model item of the same name to get its label.
    List<ConditionInfo> cilist = new ArrayList<ConditionInfo>();

    // Indexing the cp model items by name lets each condition find its label in one lookup; when
    // names repeat, the later item wins.
    Map<String, Modelitem> itemMap = new HashMap<String, Modelitem>();
    Modelitem[] mitems = AppSchemaUtil.getCpModelitem(modelId);
    if (mitems != null) {
      for (Modelitem mitem : mitems) {
        itemMap.put(mitem.getName(), mitem);
      }
    }

    // A null condition array is treated as empty, so the method then returns an empty array.
    Condition[] conditions = AppSchemaUtil.getCondition(modelId);
    if (conditions == null) {
      conditions = new Condition[0];
    }

    for (int i = 0; i < conditions.length; i++) {
      Condition condition = conditions[i];

      ConditionInfo ci = new ConditionInfo();
      ci.setId(condition.getName());
      // Each condition keeps its schema name as id and its cond value unchanged.
      ci.setCond(condition.getCond());

      Modelitem mitem = itemMap.get(condition.getName());
      // A condition whose name matches no cp model item keeps a null label.
      if (mitem != null) {
        ci.setLabel(mitem.getLabel());
      }

      cilist.add(ci);
    }

    return cilist.toArray(new ConditionInfo[0]);
  }

  /**
   * 一覧項目の情報。
   */
  class ListInfo {

    /** 属性名。 */
    private String id;

    /** ラベル。 */
    private String label;

    /** ソート。 */
    private String sort;

    /**
     * @return name を戻します。
     */
    public String getId() {
      return id;
    }

    /**
     * @param name name を設定。
     */
    public void setId(String name) {
      this.id = name;
    }

    /**
     * @return label
     */
    public String getLabel() {
      return label;
    }

    /**
     * @param label セットする label
     */
    public void setLabel(String label) {
      this.label = label;
    }

    /**
     * @return sort
     */
    public String getSort() {
      return sort;
    }

    /**
     * @param sort セットする sort
     */
    public void setSort(String sort) {
      this.sort = sort;
    }

  }

  /**
   * 一覧項目の情報を取得する。
   * 
   * @param modelId モデルID。
   */
  private ListInfo[] getListInfos(String modelId) {
    // Builds one ListInfo per lp model item, in schema order. How the sort value is found depends
    // on SpecFileBuilder.renumbersort.
    List<ListInfo> lilist = new ArrayList<ListInfo>();

    Map<String, Sortkey> sortkeyMap = null;
    // Sort keys are read only in renumber mode, indexed by their content so they can be matched
    // against item names; otherwise sortkeyMap stays null and is not read.
    if (SpecFileBuilder.renumbersort) {
      sortkeyMap = new HashMap<String, Sortkey>();
      Sortkey[] sortkeys = AppSchemaUtil.getSortkey(modelId);
      if (sortkeys != null) {
        for (Sortkey sortkey : sortkeys) {
          sortkeyMap.put(sortkey.getContent(), sortkey);
        }
      }
    }

    Modelitem[] mitems = AppSchemaUtil.getLpModelitem(modelId);
    if (mitems != null) {
      for (int i = 0; i < mitems.length; i++) {
        Modelitem mitem = mitems[i];

        ListInfo li = new ListInfo();
        li.setId(mitem.getName());
        li.setLabel(mitem.getLabel());

        // Without renumbering, the sort value is the item's own sortKey setting from its
        // repository values, left null when that setting is absent.
        if (!SpecFileBuilder.renumbersort) {
          Map<String, String> mmap = getModelitemRepositories(modelId, mitem
              .getName());
          String sortKeyStr = mmap
              .get("model/modelitem/@sortKey");
          if (sortKeyStr != null) {
            li.setSort(sortKeyStr);
          }
        } else {
          // With renumbering, an item that has a sort key gets its 1-based position among the lp
          // items, negated when the key is reversed; the third item (i = 2) with a reversed key
          // gets "-3", and items without a key get no sort value.
          Sortkey sortkey = sortkeyMap.get(mitem.getName());
          if (sortkey != null) {
            int sort = i + 1;
            if (sortkey.checkReverse()) {
              sort *= -1;
            }
            li.setSort(Integer.toString(sort));
          }
        }

        lilist.add(li);
      }
    }

    return lilist.toArray(new ListInfo[0]);
  }

}

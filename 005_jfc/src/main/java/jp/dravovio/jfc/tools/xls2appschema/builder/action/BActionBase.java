/*
 * Shared machinery for action builders: one injected builder per action kind, plus processAction,
 * which runs them for a single model in a fixed order from show through upload and the generation
 * list. Each builder is called only when its field is non-null. Subclasses supply process, which
 * picks the models, and getLog. The two static helpers scan every model in the project and create
 * list actions for the given model when other models' relations or CSV output settings point at
 * it.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.HashSet;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class BActionBase extends AppSchemaBuilder{

  /**
   * Builders are injected by qualifier name; the null guards in processAction skip any that are
   * not set, for example when the object is built outside Spring.
   */
  @Autowired
  @Qualifier("BShowAction")
  protected BShowAction bShowAction_;

  @Autowired
  @Qualifier("BShowListAction")
  protected BShowListAction bShowListAction_;

  @Autowired
  @Qualifier("BShowListRestrictparamAction")
  protected BShowListRestrictparamAction bShowListRestrictparamAction_;
  @Autowired
  @Qualifier("BShowListParseCsvDataAction")
  protected BShowListParseCsvDataAction bShowListParseCsvDataAction_;

  @Autowired
  @Qualifier("BInsertAction")
  protected BInsertAction bInsertAction_;

  @Autowired
  @Qualifier("BCopyAction")
  protected BCopyAction bCopyAction_;

  @Autowired
  @Qualifier("BUpdateAction")
  protected BUpdateAction bUpdateAction_;

  @Autowired
  @Qualifier("BDeleteAction")
  protected BDeleteAction bDeleteAction_;

  @Autowired
  @Qualifier("BUpdateListAction")
  protected BUpdateListAction bUpdateListAction_;

  @Autowired
  @Qualifier("BReportListAction")
  protected BReportListAction bReportListAction_;

  @Autowired
  @Qualifier("BDownloadAction")
  protected BDownloadAction bDownloadAction_;

  @Autowired
  @Qualifier("BCalendarViewAction")
  protected BCalendarViewAction bCalendarViewAction_;

  @Autowired
  @Qualifier("BTotalViewAction")
  protected BTotalViewAction bTotalViewAction_;

  @Autowired
  @Qualifier("BSearchListAction")
  protected BSearchListAction bSearchListAction_;
  @Autowired
  @Qualifier("BSearchListJshparamAction")
  protected BSearchListJshparamAction bSearchListJshparamAction_;

  @Autowired
  @Qualifier("BUploadAction")
  protected BUploadAction bUploadAction_;

  @Autowired
  @Qualifier("BShowListGenerationAction")
  protected BShowListGenerationAction bShowListGenerationAction_;

  /**
   * Subclasses decide which models to visit and call processAction for each.
   */
  @Override
  abstract public void process(Project project);

  /**
   * Supplies the logger handed to the static CSV helper.
   */
  abstract protected Logger getLog();
  
  /**
   * 1つの storeモデルに関するすべてのアクションを生成する
   *
   * @param modelId モデルID
   * @param project プロジェクトDOM
   */
  public void processAction(String modelId, Project project) {

    // 1) 単票表示画面
    if (bShowAction_ != null) {
      bShowAction_.create(modelId, project);
    }

    // 2) 一覧画面
    if (bShowListAction_ != null) {
      bShowListAction_.create(modelId, project);
    }
    if (bShowListRestrictparamAction_ != null) {
      // Unlike the other builders, these two are driven by other models' items that reference
      // modelId, not by modelId's own definition.
      processBShowListRestrictparamAction(project,modelId, bShowListRestrictparamAction_);
    }
    if (bShowListParseCsvDataAction_ != null) {
      processBShowListParseCsvDataAction(project, modelId, bShowListParseCsvDataAction_, getLog());
    }

    // 3) 登録処理アクション
    if (bInsertAction_ != null) {
      bInsertAction_.create(modelId, project);
    }

    // 4) コピー処理アクション
    if (bCopyAction_ != null) {
      // コピーアクションが出力対象のモデルの場合
      if (Utils.isCopyAction(modelId, con_)) {
        // コピーアクションページ数分の処理を行う。
        int num = Utils.getCopyPageNum(modelId, con_);
        // Pages are numbered from 1; a page count of 0 or less creates no copy action.
        for (int copyIndex = 1; copyIndex <= num; copyIndex ++) {
          bCopyAction_.create(modelId, project, copyIndex);
        }
      }
    }

    // 5) 更新処理アクション
    if (bUpdateAction_ != null) {
      bUpdateAction_.create(modelId, project);
    }

    // 6) 削除アクション
    if (bDeleteAction_ != null) {
      bDeleteAction_.create(modelId, project);
    }

    // 7) 一括更新画面
    if (bUpdateListAction_ != null) {
      bUpdateListAction_.create(modelId, project);
    }
    // 8) List出力
    if (bReportListAction_ != null) {
      bReportListAction_.create(modelId, project);
    }
    //9) データダウンロード
    if (bDownloadAction_ != null) {
      bDownloadAction_.create(modelId, project);
    }

    // 10) カレンダービュー画面
    if (bCalendarViewAction_ != null) {
      bCalendarViewAction_.create(modelId, project);
    }

    // 11) 集計定義画面
    if (bTotalViewAction_ != null) {
      // Up to ten totals views are checked. From the second on, the flag key gains a numeric
      // suffix: num 1 reads "model/@totalviewOutput" and num 3 reads "model/@totalviewOutput3".
      // Only selected flags create a view with that number.
      for(int num = 1; num <= 10; num++){
        String keyElement = "model/@totalviewOutput";
        if(num >= 2){
          keyElement += num;
        }
        if(Utils.isSelectedValue(con_.getModelValue(modelId, keyElement))){
          bTotalViewAction_.create(modelId, project, num);
        }
      }
    }

    // 13) typeがsearchのmodelitemを持つ場合、リレーションリスト画面
    if (bSearchListAction_ != null) {
      // Each search-list builder runs only when its own Utils check over project and con_ returns
      // true, so a model may get one, both or neither.
      boolean hasSearchListmodelitem = Utils.isSearchListmodelitem(project, modelId, con_);
      if(hasSearchListmodelitem){
        bSearchListAction_.create(modelId, project);
      }
    }
    if (bSearchListJshparamAction_ != null) {
      boolean hasSearchListmodelitem = Utils.isSearchListmodelitemForRefgroup(project, modelId, con_);
      if(hasSearchListmodelitem){
        bSearchListJshparamAction_.create(modelId, project);
      }
    }

    // 14) ファイルアップロード画面生成処理
    if (bUploadAction_ != null) {
      bUploadAction_.create(modelId, project);
    }

    // Runs last, guarded only by the null check.
    if (bShowListGenerationAction_ != null) {
      bShowListGenerationAction_.create(modelId, project);
    }

  }

    /**
     * storeモデル又はconditionモデルにおいて、他モデルへのリンク元項目のリレーションがtype=ref以外の場合に
     * アクションを生成
     * 
     * @param project プロジェクト
     * @param modelId モデルID
     * @param bShowListRestrictparamAction_ 出力先
     */
    static public void processBShowListRestrictparamAction(Project project,
        String modelId, BShowListRestrictparamAction bShowListRestrictparamAction_) {
      // Every store or condition model in the project is scanned, the model itself included, for
      // items whose relation from AppSchemaUtil.getRelationTypeExceptRef targets modelId.
      for (IProjectChoice ipc:project.getContent()) {
        if (!(ipc instanceof Model)) {
          continue;
        }
        Model rplModel = (Model)ipc;
        if ("store".equals(rplModel.getType()) || "condition".equals(rplModel.getType())) {
          for (IModelChoice imc:rplModel.getContent()) {
            if (!(imc instanceof Modelitem)) {
              continue;
            }
            Modelitem rplModelitem = (Modelitem) imc;
            Relation rplrel = AppSchemaUtil.getRelationTypeExceptRef(rplModelitem);
            if (rplrel != null && rplrel.getIdref().equals(modelId)) {
              Restrictparamlist restrictparamlist = rplrel.getRestrictparamlist();

              // Requires a restrictparamlist and no action in the project already under its action
              // id; an id already present is skipped, not created again.
              if (restrictparamlist != null && AppSchemaUtil.getAction(project, restrictparamlist.getActionId()) == null) {
                bShowListRestrictparamAction_.create(modelId, rplModel, rplModelitem, restrictparamlist, project);
              }
            }
          }
        }
      }
    }

    /**
     * storemodelitem.csvoutputParameterModelitemに指定されたactionIDのパラメータを取得するためのアクションを生成
     * 
     * @param project プロジェクト
     * @param modelId モデル
     * @param bShowListParseCsvDataAction_ 出力先
     * @param log ログ
     */
    public static void processBShowListParseCsvDataAction(Project project, String modelId,
        BShowListParseCsvDataAction bShowListParseCsvDataAction_, Logger log) {
      // SchemaDocument内に存在する出力モデル数 分を処理

      HashSet<String> modelidSet = new HashSet<String>();

      // modelidSet lives for one call only. The first project entry whose idref resolves to a
      // given model wins, and later entries naming the same model are skipped even if their own
      // items differ.
      for (IProjectChoice ipc : project.getContent()) {
        // 同一モデルが複数回参照されていても、処理は１回とする
        if (!(ipc instanceof Model)) {
          continue;
        }
        // プロジェクト内のモデル定義
        Model rplModel_p = (Model) ipc;
        // idrefが指すモデル
        Model rplModel = AppSchemaUtil.getModel(project, rplModel_p.getIdref());
        if (rplModel == null || modelidSet.contains(rplModel.getId())) {
          continue;
        }
        modelidSet.add(rplModel.getId());
        for (IModelChoice imc:rplModel.getContent()) {
          if (!(imc instanceof Modelitem)) {
            continue;
          }
          // 項目をイテレート
          Modelitem rplModelitem = (Modelitem) imc;

          // Example outcomes: hasChild true is processed; hasChild false with multiple false is
          // processed; hasChild false with multiple true is skipped.
          if (!(rplModelitem.getHasChild() || !rplModelitem.getMultiple())) {
            // ①子モデルを持つもの
            // ②単独の単項目(リスト項目にまとまっていないもの)
            // 以外は処理対象外とする
            continue;
          }
          // Transient items never get this action.
          if (rplModelitem.getTransient()) {
            continue;
          }
          // 各項目毎に 対となるproject(Model) のmodelitem を取得
          Modelitem rplModelitem_p = AppSchemaUtil.getModelitem(rplModelitem.getName(), rplModel_p);
          if (rplModelitem_p == null) {
            continue;
          }
          // The CSV output setting is read from the project entry's item, while the relation below
          // comes from the resolved model's item.
          CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(rplModelitem_p);

          // actionIdの指定がない場合は対象外
          if (cpm == null || cpm.getActionId() == null || cpm.getActionId().length() == 0) {
            continue;
          }

          // リレーションがsearchで参照先が当該モデルの場合にアクションを生成する
          Relation rplrel = AppSchemaUtil.getRelation(rplModelitem);
          // All three must hold: the relation's rolecontent names an item of the referenced model,
          // the relation type is exactly "search", and the relation points at modelId.
          if (rplrel != null) {
            Model refmodel = AppSchemaUtil.getModel(project, rplrel.getIdref());
            if (refmodel != null ) {
              Modelitem refrolecontentmitem = AppSchemaUtil.getModelitem(rplrel.getRolecontent(), refmodel);
              if (refrolecontentmitem != null
                  && "search".equals(rplrel.getType())
                  && rplrel.getIdref().equals(modelId)) {

                // For a non-searchable target, the action id on cpm is set to null. A warning
                // built from the message resource then lists the model id, item name, rolecontent
                // and referenced model id, and no action is created.
                if (!BActionElement_conditionlist.isSearchable(refrolecontentmitem)) {
                  // 検索不可の項目の場合はactionIdを解除して警告を出力する
                  cpm.setActionId(null);
                  log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionBase.processBShowListParseCsvDataAction", //$NON-NLS-1$
                      new Object[]{
                      rplModel.getId(),
                      rplModelitem.getName(),
                      rplrel.getRolecontent(),
                      refmodel.getId()}));
                  continue;
                }

                // Reached only for a searchable target item; the action is built from the resolved
                // model, its item and the CSV output setting.
                bShowListParseCsvDataAction_.create(modelId, rplModel, rplModelitem, cpm, project);
              }
            }
          }


        }
      }
    }


}

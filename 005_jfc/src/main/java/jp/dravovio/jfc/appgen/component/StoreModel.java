/*
 * Wraps a store-type model schema and answers what code generation asks of it: its primary key,
 * its model items and their reference-aware order, and its referenced, transaction, cascade-delete
 * and related models. It also gives derived class and bean names, the optimistic lock item and the
 * session factory bean id. Each query is recomputed from the schema through AppSchemaUtil and
 * ModelUtils and builds new wrapper objects; nothing is cached. Sets that combine several sources
 * use a TreeSet ordered by package, which both sorts them and merges models whose getPackage
 * values are equal. Per-action lists keep first-appearance order.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.core.util.ArrayUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cascade;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Transaction;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ContextedRuntimeException;
import org.apache.log4j.Logger;

public class StoreModel extends BaseModel
{

  /**
   * The log4j logger.
   */
  private static final Logger logger = Logger.getLogger(StoreModel.class);

  /**
   * Message resource manager.
   */
  protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

  /**
   * The sessionFactory bean id.
   */
  public static final String DEFALUT_SESSION_FACTORY_BEAN_ID = "sessionFactory";

  public StoreModel(Model storeModel)
  {
    super(storeModel);
    // Any model that ModelType does not classify as store is rejected, so every StoreModel created
    // here, including cascade and transaction targets, fails fast on a non-store model.
    if (!ModelType.STORE.equals(ModelType.modelTypeValue(storeModel))) {
      throw new IllegalArgumentException("model type is not store. [type: " + storeModel.getType() + "]");
    }
  }

  /**
   * 主キーが複合主キーか否かを判定する。
   *
   * @return 複合主キーの場合、true
   */
  public boolean isCompositeKey() {
    // Builds a new key object through getPrimarykey on every call.
    return getPrimarykey().isCompositeKey();
  }

  /**
   * 主キーを返す。
   *
   * @return 主キー
   */
  public AbstractPrimarykey getPrimarykey() {
    // More than one key element gives a composite key; otherwise element 0 is used, so the schema
    // must define at least one primary key.
    PrimaryKey[] primarykeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, getProject());
    if (primarykeys.length > 1) {
      return new CompositePrimarykey(model, primarykeys);
    } else {
      return new SimplePrimarykey(model, primarykeys[0]);
    }
  }

  /**
   * 当該store型のモデル項目一覧を返す。
   *
   * @return 当該store型のモデル項目一覧
   */
  public StoreModelitem[] getModelitems()
  {
    List<StoreModelitem> list = new ArrayList<StoreModelitem>();
    // Creates one new StoreModelitem per schema item, in the order ModelUtils returns them.
    for (Modelitem modelitem : ModelUtils.getModelitems(model)) {
      list.add(new StoreModelitem(model, modelitem));
    }
    return list.toArray(new StoreModelitem[list.size()]);
  }

  /**
   * 参照関連を考慮した順序に並び替えた項目一覧を返す。
   * <p>
   * 参照関連が無いものはスキーマ定義順で並べ、参照関連を持つ項目はスキーマ定義順で後方にある関連先項目を先に配置してから追加する。
   * </p>
   *
   * @return 参照関連を考慮した順序に並び替えた項目一覧
   */
  public StoreModelitem[] getSortedModelitems()
  {
    StoreModelitem[] storeModelitems = getModelitems();
    return sort(storeModelitems);
  }

  /**
   * 参照関連を考慮して項目を並び替える。
   *
   * @param storeModelitems 並び替え対象の項目一覧
   * @return 並び替えた項目一覧
   */
  private StoreModelitem[] sort(StoreModelitem[] storeModelitems)
  {

    // Items stay in schema order, except that a reference item first pulls in those of its related
    // items defined after it; e.g. [a, b referring to c, c] becomes [a, c, b].
    List<StoreModelitem> list = Arrays.asList(storeModelitems);

    // LinkedHashSet keeps the first insertion position, so when the loop later reaches c, adding
    // it again leaves it before b; both this and indexOf rely on StoreModelitem equality.
    Set<StoreModelitem> sortedSet = new LinkedHashSet<StoreModelitem>();
    for (int i = 0; i < list.size(); i++) {
      StoreModelitem storeModelitem = list.get(i);
      if (!storeModelitem.isReference()) {
        sortedSet.add(storeModelitem);
        continue;
      }

      // 関連が見つかった項目リストをスキーマ順で参照して、スキーマでの
      // 記述順が後であれば参照先の一覧への追加を済ませる。前に定義して
      // いる場合は、ここでは何もしない。
      for (StoreModelitem relatedModelitem : storeModelitem.getRelatedModelitems()) {
        // Related items defined earlier are already in the set; a related item absent from the
        // list gives indexOf -1 and is never added here.
        if (i < list.indexOf(relatedModelitem)) {
          sortedSet.add(relatedModelitem);
        }
      }

      // 関連先項目の追加が済んだら当該項目を一覧へ追加。
      sortedSet.add(storeModelitem);
    }

    return sortedSet.toArray(new StoreModelitem[sortedSet.size()]);
  }

  /**
   * 当該store型の該当モデル項目を返す。
   *
   * @param modelitemName モデル項目名
   * @return 当該store型の該当モデル項目
   */
  public StoreModelitem getModelitem(String modelitemName)
  {
    // Tries AppSchemaUtil's lookup first, then a plain name comparison over ModelUtils' items; if
    // neither finds the name, IllegalStateException names the item and the model.
    Modelitem modelitem = AppSchemaUtil.getModelitem(modelitemName, model);
    if (modelitem != null) {
      return new StoreModelitem(model, modelitem);
    }

    for (Modelitem mitem : ModelUtils.getModelitems(model)) {
      if (mitem.getName().equals(modelitemName)) {
        return new StoreModelitem(model, mitem);
      }
    }

    throw new IllegalStateException(modelitemName + " is not included in " + model.getId() + " model.");
  }

  /**
   * roleid( foreignkey) が参照しているモデル一覧を返す。
   *
   * @return roleid( foreignkey) が参照しているモデル一覧
   */
  public StoreModel[] getReferenceModels()
  {
    // Models are ordered and deduplicated by package name, so two models that share a package
    // count once.
    Set<StoreModel> set = new TreeSet<StoreModel>(new Comparator<StoreModel>() {
      @Override
      public int compare(StoreModel s1, StoreModel s2)
      {
        return s1.getPackage().compareTo(s2.getPackage());
      }
    });
    for (StoreModelitem storeModelitem : getModelitems()) {
      StoreModelitem referenceModelitem = null;

      // For a relation item marked prior to its foreign key, the roleid item is the reference;
      // when that is not the case, or it gives null, the foreign key's referenced item is used
      // instead.
      if (storeModelitem.isRelatoin() && storeModelitem.isPriorToForeignkey()) {
        referenceModelitem = storeModelitem.getRoleidModelitem();
      }

      if (referenceModelitem == null) {
        referenceModelitem = storeModelitem.getForeignkeyReferenceModelitem();
      }

      // An item with neither kind of reference contributes nothing.
      if (referenceModelitem != null) {
        set.add(referenceModelitem.getStoreModel());
      }
    }
    return set.toArray(new StoreModel[set.size()]);
  }

  /**
   * EntityService クラス名を返す。
   *
   * @return EntityService クラス名
   */
  public String getEntityServiceClassName()
  {
    // These class names are the bean name plus a fixed suffix.
    return getBeanName() + "EntityService";
  }

  /**
   * Entity メタクラス名を返す。
   *
   * @return Entity メタクラス名
   */
  public String getMetaClassName()
  {
    return getBeanName() + "Meta";
  }

  /**
   * EntityHelper クラス名を返す。
   *
   * @return EntityHelper クラス名
   */
  public String getEntityHelperClassName()
  {
    return AppSchemaUtil.getHelperClassBeanName4Dicon(model, getProject());
  }

  /**
   * CriteriaConverter変数名を返す。
   *
   * @return CriteriaConverter変数名
   */
  public String getCriteriaConverterName()
  {
    return getBeanName() + "CriteriaConverter";
  }

  /**
   * 変数名を返す。
   *
   * @return 変数名
   */
  public String getVariableName()
  {
    return normalizeName(model.getId());
  }

  /**
   * 排他制御用ロックネームを返す。
   *
   * @return 排他制御用ロックネーム
   */
  public String getLockName()
  {
    return AppSchemaUtil.getModelLockKey(null, model);
  }

  /**
   * transaction 対象のモデルを持っているか否かを返す。
   *
   * @return transaction 対象のモデルがある場合、true
   */
  public boolean hasTransactionModels()
  {
    // Tests the union over insert, update and delete.
    return !ArrayUtils.isEmpty(getTransactionModels());
  }

  /**
   * 指定アクションで transaction 対象のモデルを持っているか否かを返す。
   *
   * @param actionType insert等の形で対応するアクション
   * @return transactionがある場合、true
   */
  public boolean hasTransactionModels(String actionType)
  {
    return !ArrayUtils.isEmpty(getTransactionModels(actionType));
  }

  /**
   * insert/update/delete の transaction 対象モデル一覧を返す。
   *
   * @return transaction 対象モデル一覧
   */
  public StoreModel[] getTransactionModels()
  {
    // The union of the three action kinds is sorted and deduplicated by package, so it loses the
    // appearance order that getTransactionModels(String) keeps.
    Set<StoreModel> transactionModels = new TreeSet<StoreModel>(new Comparator<StoreModel>() {
      @Override
      public int compare(StoreModel s1, StoreModel s2)
      {
        return s1.getPackage().compareTo(s2.getPackage());
      }
    });
    transactionModels.addAll(Arrays.asList(getTransactionModels("insert")));

    transactionModels.addAll(Arrays.asList(getTransactionModels("update")));

    transactionModels.addAll(Arrays.asList(getTransactionModels("delete")));

    return transactionModels.toArray(new StoreModel[transactionModels.size()]);
  }

  /**
   * 指定アクションの transaction 対象モデル一覧を登場順に返す。
   *
   * @param actionType アクション種別(insert/update/delete)
   * @return transaction 対象モデル一覧
   */
  public StoreModel[] getTransactionModels(String actionType)
  {
    // Keeps first-appearance order; a relation model that several items point to is listed once,
    // as far as StoreModel equality detects it.
    Set<StoreModel> transactionModels = new LinkedHashSet<StoreModel>();

    for (TransactionModelitem item : getTransactionModelitems(actionType)) {
      transactionModels.add(item.getRelationModel());
    }
    return transactionModels.toArray(new StoreModel[transactionModels.size()]);
  }

  /**
   * 当該モデルのモデル項目とそれに関連があるモデルの transaction 情報を返す。
   *
   * @param actionType アクション実行状態(insert/update/delete)
   * @return transactionModelitemの配列
   */
  public TransactionModelitem[] getTransactionModelitems(String actionType)
  {
    Set<TransactionModelitem> transactionModelitems = new LinkedHashSet<TransactionModelitem>();

    // ref 型の関連を transaction として追加。
    if ("insert".equals(actionType) || "update".equals(actionType)) {
      // Only insert and update gather the ref-type relation items, and these come before the
      // action's own transaction elements; any other type starts empty.
      transactionModelitems.addAll(Arrays.asList(getTypeRefTransactionModelitems()));
    }

    // actionのtransaction要素を確認。
    Action action = AppSchemaUtil.getActionByModelIdAndType(getProject(), model.getId(), actionType);
    // Each transaction element names a related model by its content and a local item by its key;
    // if either cannot be resolved, the element is skipped with a warning and the loop goes on.
    for (Transaction transaction : AppSchemaUtil.getTransaction(action)) {

      Model relatoinModel = AppSchemaUtil.getModel(getProject(), transaction.getContent());
      if (relatoinModel == null) {
        logger.warn(rman.getValue("pbean.illegal.transaction.notfound", new Object[] {transaction.getContent()}));
        continue;
      }
      Modelitem modelitem = AppSchemaUtil.getModelitem(transaction.getKey(), model);

      if (modelitem == null) {
        logger.warn(rman.getValue("pbean.illegal.transaction.notfound", new Object[] {transaction.getKey()}));
        continue;
      }

      // Wrapping the related model as a StoreModel throws if that model is not a store model.
      SimpleTransactionModelitem transactionModelitem = new SimpleTransactionModelitem(model, modelitem, relatoinModel);
      transactionModelitems.add(transactionModelitem);
    }
    return transactionModelitems.toArray(new TransactionModelitem[transactionModelitems.size()]);
  }

  /**
   * 当該モデルのモデル項目で relation/@type が ref の関連に基づく transaction 情報を返す。
   *
   * @return transactionModelitemの配列
   */
  public TransactionModelitem[] getTypeRefTransactionModelitems()
  {
    // Maps each ref target key to the set of items related through it; each set becomes the linked
    // items of the entries built from it.
    Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMapWithStoreRefmodel(model,
            getProject());

    Set<TransactionModelitem> transactionModelitems = new LinkedHashSet<TransactionModelitem>();
    for (String key : copyMap.keySet()) {

      for (Modelitem modelitem : copyMap.get(key)) {
        // Every item in the map must carry a relation of type ref; an item without one stops
        // generation with IllegalStateException.
        Relation relation = AppSchemaUtil.getRelationTypeIsRef(modelitem);
        if (relation == null) {
          throw new IllegalStateException("relatoin/@type must be 'ref'. modelitem : " + modelitem);
        }

        // One entry is built per item, for the model item named by its relation's related item,
        // and all entries under the same key share that key's whole item set.
        Modelitem relatedModelitem = AppSchemaUtil.getModelitem(relation.getRelateditem(), model);
        TransactionModelitem transactionModelitem = new TransactionModelitem(model, relatedModelitem);
        transactionModelitem.setLinkedItems(copyMap.get(key).toArray(new Modelitem[copyMap.get(key).size()]));
        transactionModelitems.add(transactionModelitem);
      }
    }

    return transactionModelitems.toArray(new TransactionModelitem[transactionModelitems.size()]);
  }

  /**
   * showList アクションのプロセスビーンのクラス名を返す。
   *
   * @return プロセスビーンのクラス名。
   */
  public String getShowListProcessBeanClassName()
  {
    // Looks up this model's showList action and builds its process bean name with the same call
    // that ShowlistAction.getProcessBeanClassName uses.
    Action action = AppSchemaUtil.getActionByModelIdAndType(getProject(), model.getId(), "showList");
    return AppSchemaUtil.createProcessBeanName(action, null);
  }

  /**
   * カスケード削除されるモデルを持っているか否かを返す。
   *
   * @return カスケード削除されるモデルを持っている場合、true
   */
  public boolean hasCascadeDeleteModels()
  {
    return !ArrayUtils.isEmpty(getCascadeDeleteModels());
  }

  /**
   * 削除動作の cascadeに記載されたモデル一覧を返す。
   *
   * @return cascadeに記載されたモデル一覧
   */
  public StoreModel[] getCascadeDeleteModels()
  {
    // A missing delete action or an empty cascade list gives an empty array rather than null,
    // which hasCascadeDeleteModels relies on.
    Action deleteAction = AppSchemaUtil.getActionByModelIdAndType(getProject(), this.model.getId(), "delete");
    if (deleteAction == null) {
      return new StoreModel[0];
    }

    Cascade[] cascades = AppSchemaUtil.getCascade(deleteAction);
    if (ArrayUtils.isEmpty(cascades)) {
      return new StoreModel[0];
    }

    List<StoreModel> list = new ArrayList<StoreModel>();
    for (Cascade cascade : cascades) {
      // This local model shadows the field; cascade names that match no model are skipped, while a
      // matched non-store model makes the StoreModel constructor throw.
      Model model = AppSchemaUtil.getModel(getProject(), cascade.getContent());
      if (model != null) {
        list.add(new StoreModel(model));
      }
    }
    return list.toArray(new StoreModel[list.size()]);
  }

  /**
   * 関連( Transaction または cascadeの対象モデル) を持っているか否かを返す。
   *
   * @return 関連( Transaction または cascadeの対象モデル) を持っている場合、true
   */
  public boolean hasRelatedModels()
  {
    return !ArrayUtils.isEmpty(getRelatedModels());
  }

  /**
   * 関連のモデル一覧を返す。
   *
   * @return Transactionモデル一覧と Cascade一覧
   */
  public StoreModel[] getRelatedModels()
  {
    // Merges transaction and cascade-delete models into one package-sorted set, so a model found
    // in both appears once.
    Set<StoreModel> relatedModels = new TreeSet<StoreModel>(new Comparator<StoreModel>() {
      @Override
      public int compare(StoreModel s1, StoreModel s2)
      {
        return s1.getPackage().compareTo(s2.getPackage());
      }
    });

    relatedModels.addAll(Arrays.asList(getTransactionModels()));

    // cascade 削除対象のモデルも含める。

    relatedModels.addAll(Arrays.asList(getCascadeDeleteModels()));

    return relatedModels.toArray(new StoreModel[relatedModels.size()]);
  }

  /**
   * refnameがforeignkey/@nameの場合、一覧のmodelitem/@nameの項目名が一致していれば返す。
   *
   * @param refname 参照名
   * @return 該当のmodelitem/@name( 一覧用のmodelitem/@name).
   */
  public StoreModelitem getForeignkeyByRefname(String refname) {

    // Foreign keys are tried in order and the first match returns; if none matches, a
    // ContextedRuntimeException carrying refname is thrown. refname must be non-null.
    for (ForeignKey foreignKey : AppSchemaUtil.getForeignKey(model)) {

      String f_refname = AppSchemaUtil.getForeignKeyTargetItemName(foreignKey);

      // foreignkey/@nameが refnameに該当するなら、modelitem/@nameにも
      // 一致する項目が存在するので返す。
      if (refname.equals(f_refname)) {
        // A direct match returns the item named by the foreign key.
        return getModelitem(foreignKey.getName());
      }

      // 末尾に主キーの名称が展開された場合の対象refnameが存在するか
      // 確認する。
      Modelitem mitem = AppSchemaUtil.getModelitem(foreignKey.getName(), model);
      if (mitem != null) {
        Relation rel = AppSchemaUtil.getRelation(mitem);
        if (rel != null) {

          Model r_model = (Model) rel.getIdrefAsIRNode();
          PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(r_model);
          // Only when the referenced model has several primary keys is refname compared with
          // target name + "_" + each key name; e.g. target "customer" with keys code and branch
          // accepts "customer_code" or "customer_branch".
          if (r_pkeys != null && r_pkeys.length > 1) {

            // 関連先モデル側が複合主キーの場合は個々の末尾の組み合わせが
            // 引数としてくるので。ここでの一致条件も関連先主キーの要素数分
            // 検査する。
            for (PrimaryKey r_pkey : r_pkeys) {
              String _f_refname = f_refname + "_" + r_pkey.getName();
              if (refname.equals(_f_refname)) {

                // getModelitem throws IllegalStateException if the combined name is not an item of
                // this model.
                return getModelitem(_f_refname);
              }
            }
          }
        }
      }
    }

    throw new ContextedRuntimeException("At least one of the modelitem/@name in the model must match refname.")
            .addContextValue("refname", refname);
  }

  /**
   * 楽観的ロック使用可否を返す。
   *
   * @return 楽観的ロックが有効の場合、true を返す。
   */
  public boolean isOptimisticLock()
  {
    // The lock is enabled only when the item name is non-blank; a null, empty or whitespace-only
    // name disables it.
    return StringUtils.isNotBlank(getOptimisticLockItem());
  }

  /**
   * 楽観的ロックに使う項目名を返す。
   *
   * @return 楽観的ロックに使う項目名
   */
  public String getOptimisticLockItem()
  {
    return model.getOptimisticLock();
  }

  /**
   * sessionFactory のbean idを取得します。
   *
   * @return bean id
   */
  public String sessionFactoryBeanId() {
    Database subdatabase = ModelUtils.getSubDatabase(model);
    // A model without a sub database uses the default bean id; otherwise the sub database's own
    // session factory value is returned as is.
    if (subdatabase == null) {
      return DEFALUT_SESSION_FACTORY_BEAN_ID;
    }
    return subdatabase.getSessionFactory();
  }
}

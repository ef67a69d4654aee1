/*
 * Wraps an appschema model of store type and derives code-generation facts from it. These include
 * the primary key shape, the persistent items with generation items left out, and the models
 * reached through relations, foreign keys, transactions and cascade deletes. It also derives class
 * and bean names. Methods keep no cache: each call repeats the AppSchemaUtil lookups and builds
 * new StoreModel and StoreModelitem wrappers. The collectors getReferenceModels,
 * getTransactionModels() and getRelatedModels put models in a TreeSet compared only by
 * getPackage(), so models sharing a package collapse into one and results come out ordered by
 * package string. getRelatedModels is built on getTransactionModels, which joins the insert,
 * update and delete lookups, and on getCascadeDeleteModels.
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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * StoreModel
 */
public class StoreModel extends BaseModel {

    /** ロガー */
    private static final Logger logger = LogManager.getLogger(StoreModel.class);

    /** 既定sessionFactory */
    public static final String DEFALUT_SESSION_FACTORY_BEAN_ID = "sessionFactory";

    /** ResourceManager */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * コンストラクター
     *
     * @param storeModel 永続層model
     */
    public StoreModel(final Model storeModel) {

        super(storeModel);
        // Rejecting non-store models here lets every method assume store type. It also means
        // getCascadeDeleteModels and StoreModelitem construction throw IllegalArgumentException
        // when the model they resolve is not a store model.
        if (!ModelType.STORE.equals(ModelType.modelTypeValue(storeModel))) {

            throw new IllegalArgumentException("model type is not store. [type: " + storeModel.getType() + "]");
        }
    }

    /**
     * 複合主キーを有するか判定する
     *
     * @return boolean 複合主キーを有するか判定
     */
    public boolean isCompositeKey() {

        // Builds a new primary key wrapper on every call, so the key lookup is repeated each time.
        return getPrimarykey().isCompositeKey();
    }

    /**
     * 主キーを返す
     *
     * @return AbstractPrimarykey 主キー
     */
    public AbstractPrimarykey getPrimarykey() {

        // Two or more keys give the composite wrapper and exactly one gives the simple wrapper. An
        // empty array makes the index-0 access below throw ArrayIndexOutOfBoundsException.
        final PrimaryKey[] primarykeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, getProject());
        if (primarykeys.length > 1) {
            return new CompositePrimarykey(model, primarykeys);
        }
        return new SimplePrimarykey(model, primarykeys[0]);
    }

    /**
     * 永続層modelitemを返す (generation除外)
     *
     * @return StoreModelitem[] 永続層modelitem
     */
    public StoreModelitem[] getModelitems() {

        final List<StoreModelitem> list = new ArrayList<StoreModelitem>();
        for (final Modelitem modelitem : ModelUtils.getModelitems(model)) {
            // Items that AppSchemaUtil classifies as generation items for this model are skipped.
            // The others keep the order given by ModelUtils.getModelitems.
            if (!AppSchemaUtil.isGenerationModelitem(modelitem.getName(), model)) {
                list.add(new StoreModelitem(model, modelitem));
            }
        }
        return list.toArray(new StoreModelitem[list.size()]);
    }

    /**
     * ソートされた永続層modelitemを返す (generation除外)
     *
     * @return StoreModelitem[] ソートされた永続層modelitem
     */
    public StoreModelitem[] getSortedModelitems() {

        final StoreModelitem[] storeModelitems = getModelitems();
        // Feeds the filtered items through sort, so reference items come after the related items
        // they depend on.
        return sort(storeModelitems);
    }

    /**
     * ソートする
     *
     * @param storeModelitems storeModelitems
     * @return StoreModelitem[] ソートされた永続層modelitem
     */
    private StoreModelitem[] sort(final StoreModelitem[] storeModelitems) {

        // Moves forward any related item that appears later than its reference item, placing it
        // just before that item. The LinkedHashSet keeps first-insertion order and drops the later
        // duplicate. Example: [A, R, B] where R is a reference item whose related items are [B].
        // At i=0 A is added; at i=1 B is added (index 2 > 1) and then R; at i=2 B is already
        // present. The result is [A, B, R].
        final List<StoreModelitem> list = Arrays.asList(storeModelitems);
        final Set<StoreModelitem> sortedSet = new LinkedHashSet<StoreModelitem>();
        for (int i = 0; i < list.size(); i++) {
            final StoreModelitem storeModelitem = list.get(i);
            if (!storeModelitem.isReference()) {
                sortedSet.add(storeModelitem);
            } else {
                // isReference is true only for ref-type items, so getRelatedModelitems does not
                // return its null case here.
                for (final StoreModelitem relatedModelitem : storeModelitem.getRelatedModelitems()) {
                    // Related items that come earlier already sit in the set. Items that indexOf
                    // cannot find get -1 and are skipped, so sort adds nothing that was not in its
                    // input.
                    if (i < list.indexOf(relatedModelitem)) {
                        sortedSet.add(relatedModelitem);
                    }
                }
                sortedSet.add(storeModelitem);
            }
        }
        return sortedSet.toArray(new StoreModelitem[sortedSet.size()]);
    }

    /**
     * 永続層modelitemを返す
     *
     * @param modelitemName modelitemName
     * @return StoreModelitem modelitem
     */
    public StoreModelitem getModelitem(final String modelitemName) {

        // Tries the AppSchemaUtil lookup first and then an exact-name scan over all items. It
        // never returns null: when both fail it throws IllegalStateException naming the item and
        // the model id.
        final Modelitem modelitem = AppSchemaUtil.getModelitem(modelitemName, model);
        if (modelitem != null) {
            return new StoreModelitem(model, modelitem);
        }
        for (final Modelitem mitem : ModelUtils.getModelitems(model)) {
            if (mitem.getName().equals(modelitemName)) {
                return new StoreModelitem(model, mitem);
            }
        }
        throw new IllegalStateException(modelitemName + " is not included in " + model.getId() + " model.");
    }

    /**
     * 関連する永続層modelを返す
     *
     * @return StoreModel[]
     */
    public StoreModel[] getReferenceModels() {

        // The comparator looks only at getPackage(), so two models with the same package count as
        // one, and the array comes back sorted by package.
        final Set<StoreModel> set = new TreeSet<StoreModel>(new Comparator<StoreModel>() {

            @Override
            public int compare(StoreModel s1, StoreModel s2) {

                return s1.getPackage().compareTo(s2.getPackage());
            }
        });
        for (final StoreModelitem storeModelitem : getModelitems()) {
            // A relation item adds the model that owns its role-id item, and a foreign-key item
            // adds the model its key points to. One item can add both.
            if (storeModelitem.isRelatoin()) {
                set.add(storeModelitem.getRoleidModelitem().getStoreModel());
            }
            final StoreModelitem referenceModelitem = storeModelitem.getForeignkeyReferenceModelitem();
            if (referenceModelitem != null) {
                set.add(referenceModelitem.getStoreModel());
            }
        }
        return set.toArray(new StoreModel[set.size()]);
    }

    /**
     * entityサービスクラスを返す
     *
     * @return String entityサービスクラス
     */
    public String getEntityServiceClassName() {

        // This and the other name builders append a fixed suffix to getBeanName(); for example, a
        // bean name "Order" gives "OrderEntityService".
        return getBeanName() + "EntityService";
    }

    /**
     * メタ情報クラスを返す
     *
     * @return String メタ情報クラス
     */
    public String getMetaClassName() {

        return getBeanName() + "Meta";
    }

    /**
     * Entityヘルパークラスを返す
     *
     * @return String Entityヘルパークラス
     */
    public String getEntityHelperClassName() {

        return AppSchemaUtil.getHelperClassBeanName4Dicon(model, getProject());
    }

    /**
     * 検索条件変換クラスを返す
     *
     * @return String 検索条件変換クラス
     */
    public String getCriteriaConverterName() {

        return getBeanName() + "CriteriaConverter";
    }

    /**
     * 変数名を返す
     *
     * @return String 変数名
     */
    public String getVariableName() {

        return normalizeName(model.getId());
    }

    /**
     * この永続層modelに対するロックキーを返す
     *
     * @return String 永続層modelに対するロックキー
     */
    public String getLockName() {

        // Passes null as the first argument, so the key is built from the model alone.
        return AppSchemaUtil.getModelLockKey(null, model);
    }

    /**
     * 関連するトランザクションmodelを1件以上持つか判定する
     *
     * @return boolean 関連するトランザクションmodelを1件以上持つか判定
     */
    public boolean hasTransactionModels() {

        // Builds the full package-keyed union across all three action types just to test for
        // emptiness.
        return !ArrayUtils.isEmpty(getTransactionModels());
    }

    /**
     * 指定したタイプの関連するトランザクションmodelを1件以上持つか判定する
     *
     * @param actionType タイプ [insert, update, delete]
     * @return boolean 関連するトランザクションmodelを1件以上持つか判定
     */
    public boolean hasTransactionModels(String actionType) {

        return !ArrayUtils.isEmpty(getTransactionModels(actionType));
    }

    /**
     * 関連するトランザクションmodelを返す
     *
     * @return StoreModel[] 関連するトランザクションmodel
     */
    public StoreModel[] getTransactionModels() {

        final Set<StoreModel> transactionModels = new TreeSet<StoreModel>(new Comparator<StoreModel>() {

            @Override
            public int compare(StoreModel s1, StoreModel s2) {

                return s1.getPackage().compareTo(s2.getPackage());
            }
        });
        // Joins the insert, update and delete results; duplicates by package are merged and the
        // order follows the package string.
        transactionModels.addAll(Arrays.asList(getTransactionModels("insert")));
        transactionModels.addAll(Arrays.asList(getTransactionModels("update")));
        transactionModels.addAll(Arrays.asList(getTransactionModels("delete")));
        return transactionModels.toArray(new StoreModel[transactionModels.size()]);
    }

    /**
     * 指定したタイプの関連するトランザクションmodelを返す
     *
     * @param actionType タイプ [insert, update, delete]
     * @return StoreModel[] 関連するトランザクションmodel
     */
    public StoreModel[] getTransactionModels(String actionType) {

        final Set<StoreModel> transactionModels = new LinkedHashSet<StoreModel>();
        // Maps each transaction item to its relation model. The LinkedHashSet keeps the order in
        // which the items were found.
        for (final TransactionModelitem item : getTransactionModelitems(actionType)) {
            transactionModels.add(item.getRelationModel());
        }
        return transactionModels.toArray(new StoreModel[transactionModels.size()]);
    }

    /**
     * 指定したタイプの関連するトランザクションmodelitemを返す
     *
     * @param actionType actionType
     * @return TransactionModelitem[] 関連するトランザクションmodelitem
     */
    public TransactionModelitem[] getTransactionModelitems(String actionType) {

        final Set<TransactionModelitem> transactionModelitems = new LinkedHashSet<TransactionModelitem>();

        // ref/@type=ref の場合、対象カラムがトランザクションtargetに指定されているとみなす
        if ("insert".equals(actionType) || "update".equals(actionType)) {
            transactionModelitems.addAll(Arrays.asList(getTypeRefTransactionModelitems()));
        }

        // The action is looked up by this model's id and the given type, and its transaction
        // entries are walked in order.
        final Action action = AppSchemaUtil.getActionByModelIdAndType(getProject(), model.getId(), actionType);
        for (final Transaction transaction : AppSchemaUtil.getTransaction(action)) {
            final Model relatoinModel = AppSchemaUtil.getModel(getProject(), transaction.getContent());
            // A transaction whose target model or key item cannot be resolved is logged as a
            // warning and skipped, so the result can be shorter than the declared list. Both cases
            // use the same message key, with the unresolved name as its argument.
            if (relatoinModel == null) {
                logger.warn(rman.getValue("pbean.illegal.transaction.notfound", new Object[] { transaction.getContent() }));
            } else {
                final Modelitem modelitem = AppSchemaUtil.getModelitem(transaction.getKey(), model);
                if (modelitem == null) {
                    logger.warn(rman.getValue("pbean.illegal.transaction.notfound", new Object[] { transaction.getKey() }));
                } else {

                    // The item comes from this model and is paired with the resolved relation
                    // model, which getTransactionModels later collects.
                    final SimpleTransactionModelitem transactionModelitem = new SimpleTransactionModelitem(model, modelitem,
                        relatoinModel);
                    transactionModelitems.add(transactionModelitem);
                }
            }
        }
        return transactionModelitems.toArray(new TransactionModelitem[transactionModelitems.size()]);
    }

    /**
     * ref/@type=refの関連するトランザクションmodelitemを返す.
     * この場合、対象カラムがトランザクションtargetに指定されているとみなす。
     *
     * @return TransactionModelitem[] ref/@type=refの関連するトランザクションmodelitem
     */
    public TransactionModelitem[] getTypeRefTransactionModelitems() {

        // Each map value is a set of items that share a key. Each item yields one
        // TransactionModelitem for its relation's related item, and each of these gets the whole
        // set as linked items. Example: a set {x, y} gives two entries, each linked to [x, y].
        final Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMapWithStoreRefmodel(model,
            getProject());
        final Set<TransactionModelitem> transactionModelitems = new LinkedHashSet<TransactionModelitem>();
        for (final String key : copyMap.keySet()) {
            for (final Modelitem modelitem : copyMap.get(key)) {
                final Relation relation = AppSchemaUtil.getRelationTypeIsRef(modelitem);
                // Every item in the map must carry a ref-type relation; otherwise generation stops
                // with IllegalStateException.
                if (relation == null) {
                    throw new IllegalStateException("relatoin/@type must be 'ref'. modelitem : "
                        + modelitem);
                }
                final Modelitem relatedModelitem = AppSchemaUtil.getModelitem(relation.getRelateditem(), model);
                final TransactionModelitem transactionModelitem = new TransactionModelitem(model, relatedModelitem);
                transactionModelitem.setLinkedItems(copyMap.get(key).toArray(
                    new Modelitem[copyMap.get(key).size()]));
                transactionModelitems.add(transactionModelitem);
            }
        }
        return transactionModelitems.toArray(new TransactionModelitem[transactionModelitems.size()]);
    }

    /**
     * 一覧表示応答Beanのクラス名を返す
     *
     * @return String 一覧表示応答Beanのクラス名
     */
    public String getShowListProcessBeanClassName() {

        // The name comes from this model's showList action, with null as the second argument.
        final Action action = AppSchemaUtil.getActionByModelIdAndType(getProject(), model.getId(), "showList");
        return AppSchemaUtil.createProcessBeanName(action, null);
    }

    /**
     * 関連するcascade削除のmodelを1件以上持つか判定する
     *
     * @return boolean 関連するcascade削除のmodelを1件以上持つか判定
     */
    public boolean hasCascadeDeleteModels() {

        return !ArrayUtils.isEmpty(getCascadeDeleteModels());
    }

    /**
     * 関連するcascade削除のmodelを返す
     *
     * @return StoreModel[] 関連するcascade削除のmodel
     */
    public StoreModel[] getCascadeDeleteModels() {

        // delete アクションを取得する
        final Action deleteAction = AppSchemaUtil.getActionByModelIdAndType(getProject(), model.getId(), "delete");
        // A missing delete action gives an empty array rather than null, so hasCascadeDeleteModels
        // can test emptiness directly.
        if (deleteAction == null) {
            return new StoreModel[0];
        }
        // カスケード要素を取得する
        final Cascade[] cascades = AppSchemaUtil.getCascade(deleteAction);
        // An action with no cascade elements also yields an empty array.
        if (ArrayUtils.isEmpty(cascades)) {
            return new StoreModel[0];
        }
        final List<StoreModel> list = new ArrayList<StoreModel>();
        for (final Cascade cascade : cascades) {
            // This local shadows the field. Cascade targets that cannot be resolved are dropped
            // without a warning, unlike unresolved transactions.
            final Model model = AppSchemaUtil.getModel(getProject(), cascade.getContent());
            if (model != null) {
                list.add(new StoreModel(model));
            }
        }
        return list.toArray(new StoreModel[list.size()]);
    }

    /**
     * 関連するmodelを1件以上持つか判定する
     *
     * @return boolean 関連するmodelを1件以上持つか判定
     */
    public boolean hasRelatedModels() {

        return !ArrayUtils.isEmpty(getRelatedModels());
    }

    /**
     * 関連するmodelを返す
     *
     * @return StoreModel[] 関連するmodel
     */
    public StoreModel[] getRelatedModels() {

        final Set<StoreModel> relatedModels = new TreeSet<StoreModel>(new Comparator<StoreModel>() {

            @Override
            public int compare(StoreModel s1, StoreModel s2) {

                return s1.getPackage().compareTo(s2.getPackage());
            }
        });
        // Joins transaction models and cascade-delete models under the same package-keyed ordering
        // and merging.
        relatedModels.addAll(Arrays.asList(getTransactionModels()));
        relatedModels.addAll(Arrays.asList(getCascadeDeleteModels()));
        return relatedModels.toArray(new StoreModel[relatedModels.size()]);
    }

    /**
     * 外部キーを１つ以上含んでいるか
     *
     * @return boolean
     */
    public boolean hasForeignkey() {

        return ArrayUtils.isNotEmpty(getForeignkey());
    }

    /**
     * 外部キーを返す。
     *
     * @return StoreModelitem[]
     */
    public StoreModelitem[] getForeignkey() {

        try {
            // Filtering the sorted items keeps foreign keys in the dependency order that sort
            // produces.
            return Arrays.stream(getSortedModelitems())
                    .filter(storeModelitem -> storeModelitem.isForeignkey())
                    .toArray(StoreModelitem[]::new);
        } catch (Exception e) {
            // On any failure this method logs at debug level and throws, so callers never receive
            // an incomplete result.
            logger.debug("model=" + model + " " + ModelUtils.getModelitems(model), e);
            throw new ContextedRuntimeException("failed to get foreign keys. model=" + model.getId(), e)
                .addContextValue("model", model.getId());
        }
    }

    /**
     * refnameとtargetid（参照先model）から外部キーのstoremodelitemを取得する。
     * refnameとtargetid（参照先model）からforeignkeyを取得できなければcompositeを考慮し、modelitemを取得する。
     *
     * @param targetid
     * @param refname
     * @return StoreModelitem
     */
    public StoreModelitem getForeignkeyByRefname(String targetid, String refname) {

        // Only foreign keys whose idref equals targetid are considered. A direct match of the
        // key's target item name against refname returns the item named by the foreign key.
        for (ForeignKey foreignKey : AppSchemaUtil.getForeignKey(model)) {
            String f_refname = AppSchemaUtil.getForeignKeyTargetItemName(foreignKey);
            if (foreignKey.getIdref().equals(targetid)) {
                if (refname.equals(f_refname)) {
                    return getModelitem(foreignKey.getName());
                }

                // When there is no direct match, a composite primary key on the referenced model
                // is considered next. Keys whose item or relation is missing are skipped.
                Modelitem mitem = AppSchemaUtil.getModelitem(foreignKey.getName(), model);
                if (mitem == null) {
                    continue;
                }
                Relation rel = AppSchemaUtil.getRelation(mitem);
                if (rel == null) {
                    continue;
                }
                Model r_model = (Model)rel.getIdrefAsIRNode();
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(r_model);
                if (r_pkeys != null && r_pkeys.length > 1) {
                    for (PrimaryKey r_pkey : r_pkeys) {
                        // The candidate name is the target item name joined to each primary key
                        // name. Example: target "customer" and keys "id" and "branch" give
                        // "customer_id" and "customer_branch". A refname of "customer_branch" then
                        // returns the item of that name.
                        String _f_refname = f_refname + "_" + r_pkey.getName();
                        if (refname.equals(_f_refname)) {
                            return getModelitem(_f_refname);
                        }
                    }
                }
            }
        }
        // No match across all foreign keys means there is no usable item, so this throws instead
        // of returning null.
        throw new ContextedRuntimeException("At least one of the modelitem/@name in the model must match refname"
            + ", targetid=" + targetid
            + ",refname=" + refname
            + ",model=" + model.getId())
            .addContextValue("refname", refname);
    }

    /**
     * 楽観的ロック有り向けの処理を生成するか判定
     *
     * @return boolean
     */
    public boolean isOptimisticLock() {

        // A null, empty or whitespace-only lock item counts as no optimistic lock.
        return StringUtils.isNotBlank(getOptimisticLockItem());
    }

    /**
     * 楽観的ロック判定用の項目取得
     *
     * @return String
     */
    public String getOptimisticLockItem() {

        return model.getOptimisticLock();
    }

    /**
     * sessionFactory の参照先IDを返す
     *
     * @return String
     */
    public String sessionFactoryBeanId() {

        final Database subdatabase = ModelUtils.getSubDatabase(model);
        if (subdatabase == null) {
            // With no sub-database defined, the default bean id "sessionFactory" is used.
            return DEFALUT_SESSION_FACTORY_BEAN_ID;
        }
        return subdatabase.getSessionFactory();
    }

}

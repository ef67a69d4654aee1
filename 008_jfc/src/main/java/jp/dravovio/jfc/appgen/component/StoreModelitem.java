/*
 * Wraps one modelitem of a store model and answers the kind checks that StoreModel relies on:
 * reference, relation and foreign key. It also navigates to items in other models, namely the
 * referenced item, related items, role-id item and foreign key target. The constructor builds a
 * StoreModel for the owning model, which validates the store type, and looks up the item of the
 * same name in the presentation model with the same id; only getFilterName reads that item.
 * Navigation methods build new wrappers on each call, and each new wrapper repeats the
 * presentation lookup. Several methods return null when the item's kind does not apply instead of
 * throwing.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;

/**
 * StoreModelitem
 */
public class StoreModelitem extends AbstractModelitem {

    /** 永続層Model */
    protected StoreModel storeModel;

    /** 対応する表示層Modelitem */
    private final Modelitem pitem;

    /**
     * コンストラクター
     *
     * @param model Model
     * @param modelitem Modelitem
     */
    public StoreModelitem(final Model model, final Modelitem modelitem) {

        super(model, modelitem);
        // Constructing StoreModel here means an item whose model is not store type cannot be
        // wrapped.
        storeModel = new StoreModel(model);
        // The presentation counterpart is found by model id and item name; getFilterName treats a
        // null result as having no filter.
        final Model pmodel = AppSchemaUtil.getModel(getProject(), storeModel.getId(), "presentation");
        pitem = AppSchemaUtil.getModelitem(modelitem.getName(), pmodel);
    }

    /**
     * 永続層Modelを返す
     *
     * @return StoreModel 永続層Model
     */
    public StoreModel getStoreModel() {

        return storeModel;
    }

    /**
     * Hibernate hbmファイルで定義するプロパティ名を返す。
     *
     * @return String Hibernate hbmファイルで定義するプロパティ名
     */
    public String getHibernatePropertyName() {

        return AppSchemaUtil.getHibernatePropertyName(model, modelitem);
    }

    /**
     * リスト表示テーブル名を返す。
     *
     * @return String リスト表示テーブル名
     */
    public String getListTable() {

        final HibernateParameterModelitem hpmitem = AppSchemaUtil.getHibernateParameterModelitem(modelitem);
        if (hpmitem == null) {
            // Returns an empty string rather than null when no Hibernate parameter is attached.
            return "";
        }
        return hpmitem.getListTablename();
    }

    /**
     * 複数要素の値を持つかどうか
     *
     * @return boolean 複数要素の値を持つか
     */
    public boolean isMultiple() {

        return modelitem.getMultiple();
    }

    /**
     * コンテナ項目を返す
     *
     * @return ContainerStoreModelitem コンテナ項目
     */
    public ContainerStoreModelitem getContainer() {

        return new ContainerStoreModelitem(model, AppSchemaUtil.getModelitem(getContainerName(), model));
    }

    /**
     * データ保存されない項目かどうか
     *
     * @return boolean データ保存されない項目か
     */
    public boolean isTransient() {

        return modelitem.getTransient();
    }

    /**
     * 永続層に直接リファレンスされるかどうか
     *
     * @return boolean 永続層に直接リファレンスされるか
     */
    public boolean isReference() {

        // Requires both storeref and ref type. It is then true for transient items, or when the
        // ref relation's refstoretype is "refmodel".
        if (!ModelitemUtils.isStoreref(modelitem)) {
            return false;
        }
        if (!ModelitemUtils.isRefType(modelitem)) {
            return false;
        }
        if (modelitem.getTransient()) {
            return true;
        }
        if ("refmodel".equals(AppSchemaUtil.getRelationTypeIsRef(modelitem).getRefstoretype())) {
            return true;
        }
        return false;
    }

    /**
     * 関連テーブルへのリファレンスかどうか
     *
     * @return boolean 関連テーブルへのリファレンスか
     */
    public boolean isRelatoin() {

        // Accepts storeref items that are not ref type and not checkboxes. For a storeref item,
        // isReference and isRelatoin can never both be true, because one requires ref type and the
        // other excludes it.
        if (!ModelitemUtils.isStoreref(modelitem)) {
            return false;
        }
        if (ModelitemUtils.isRefType(modelitem)) {
            return false;
        }
        if (isCheckbox()) {
            return false;
        }
        return true;
    }

    /**
     * 参照するモデル項目を取得する
     *
     * @return StoreModelitem 参照先model の modelitem
     */
    public StoreModelitem getReferenceModelitem() {

        // Non-ref items give null. Otherwise the relation's idref model is resolved and its item
        // named by the relation is returned, and that lookup throws if the item is missing.
        if (!ModelitemUtils.isRefType(modelitem)) {
            return null;
        }
        final Relation relation = AppSchemaUtil.getRelationTypeIsRef(modelitem);
        final Model model = AppSchemaUtil.getModel(getProject(), relation.getIdref());
        final StoreModel referenceModel = new StoreModel(model);
        return referenceModel.getModelitem(relation.getName());
    }

    /**
     * 関連するモデル項目を取得する
     *
     * @return StoreModelitem[] 関連するモデルの modelitem
     */
    public StoreModelitem[] getRelatedModelitems() {

        if (!ModelitemUtils.isRefType(modelitem)) {
            return null;
        }
        final Relation relation = AppSchemaUtil.getRelationTypeIsRef(modelitem);
        final List<StoreModelitem> list = new ArrayList<StoreModelitem>();

        // Each related name can expand to several items through ModelitemUtils. All of them are
        // wrapped in this item's own model.
        for (String relatedItem : relatedItem(relation)) {

            final Modelitem[] modelitems = ModelitemUtils.getModelitem(
                model, AppSchemaUtil.getModelitem(relatedItem, model), getProject());
            for (final Modelitem modelitem : modelitems) {
                list.add(new StoreModelitem(model, modelitem));
            }
        }
        return list.toArray(new StoreModelitem[list.size()]);
    }

    /**
     * relation からrelated items を取得する
     *
     * @param relation relation
     * @return String[] related items
     */
    protected String[] relatedItem(final Relation relation) {

        final ForeignKey[] foreignKeys = foreignKeys(relation);
        // Zero or one foreign key, or a null from foreignKeys, keeps just the relation's related
        // item.
        if (ArrayUtils.isEmpty(foreignKeys) || foreignKeys.length == 1) {
            return new String[] { relation.getRelateditem() };
        }
        // StrictForeignkey のみ取得
        final List<String> foreignKeyNames = new ArrayList<String>();
        for (final ForeignKey foreignKey : foreignKeys) {
            if (ModelitemUtils.isStrictForeignkey(foreignKey)) {
                foreignKeyNames.add(foreignKey.getName());
            }
        }
        // The strict key names are used only when they include the related item. Example: related
        // item "a" with strict keys ["a","b"] gives ["a","b"], while strict keys ["b"] gives
        // ["a"].
        if (!foreignKeyNames.contains(relation.getRelateditem())) {
            return new String[] { relation.getRelateditem() };
        }
        return foreignKeyNames.toArray(new String[foreignKeyNames.size()]);
    }

    /**
     * foreignkeys を取得する
     *
     * @param relation relation
     * @return ForeignKey[]
     */
    private ForeignKey[] foreignKeys(final Relation relation) {

        // Takes this model's foreign keys that point at the relation's target model. If none of
        // them is named after the related item, null is returned.
        final ForeignKey[] foreignKeys = AppSchemaUtil.getTargetForeignKey(model, relation.getIdref());
        final ForeignKey relatedForeignKey = relatedForeignKey(relation, foreignKeys);
        if (relatedForeignKey == null) {
            return null;
        }
        return new DecorativeArrayFilter<ForeignKey>() {

            @Override
            protected boolean accept(final ForeignKey target) {

                // accept drops null entries and keeps keys aimed at a different target item. Among
                // keys aimed at the same target item as the related key, it keeps only the key
                // with the same name as that key.
                if (target == null) {
                    return false;
                } else if (!AppSchemaUtil.getForeignKeyTargetItemName(target).equals(AppSchemaUtil.getForeignKeyTargetItemName(relatedForeignKey))) {
                    return true;
                } else if (!target.getName().equals(relatedForeignKey.getName())) {
                    return false;
                }
                return true;
            }

        }.filter(foreignKeys);
    }

    /**
     * related foreignkey
     *
     * @param relation relation
     * @param foreignKeys foreignKeys
     * @return ForeignKey
     */
    private ForeignKey relatedForeignKey(final Relation relation, final ForeignKey[] foreignKeys) {

        if (ArrayUtils.isEmpty(foreignKeys)) {
            return null;
        }

        // Matches by name: the related key is the one whose name equals the relation's related
        // item.
        for (final ForeignKey f : foreignKeys) {
            if (relation.getRelateditem().equals(f.getName())) {
                return f;
            }
        }
        return null;
    }

    /**
     * 関連モデル項目のロールIDモデル項目 を取得する
     *
     * @return StoreModelitem 関連モデルのロールIDモデルの modelitem
     */
    public StoreModelitem getRoleidModelitem() {

        // Only storeref items that are not ref type have a role-id item; other items get null.
        if (!ModelitemUtils.isStoreref(modelitem) || ModelitemUtils.isRefType(modelitem)) {
            return null;
        }
        // The role id comes from the non-ref relation and is looked up in that relation's target
        // model, which throws if the item is missing.
        final Relation relation = AppSchemaUtil.getRelationTypeExceptRef(modelitem);
        final Model model = AppSchemaUtil.getModel(getProject(), relation.getIdref());
        final StoreModel referenceModel = new StoreModel(model);
        return referenceModel.getModelitem(AppSchemaUtil.getRoleid(relation, getProject()));
    }

    /**
     * 外部キーかどうかの判定
     *
     * @return boolean 外部キーであるか
     */
    public boolean isForeignkey() {

        return ModelitemUtils.isForeignkeyMeta(modelitem, model);
    }

    /**
     * 外部キー項目の参照先StoreModelitemを取得する
     *
     * @return StoreModelitem
     */
    public StoreModelitem getForeignkeyReferenceModelitem() {

        // Non-foreign-key items give null. Otherwise the key's idref node is taken as the
        // referenced model, and the item there named by the key's target item name is wrapped.
        if (!isForeignkey()) {
            return null;
        }
        final ForeignKey foreignKey = AppSchemaUtil.getForeignKey(modelitem.getName(), model);
        final String refname = AppSchemaUtil.getForeignKeyTargetItemName(foreignKey);
        final Model referenceModel = (Model)foreignKey.getIdrefAsIRNode();
        return new StoreModelitem(referenceModel, AppSchemaUtil.getModelitem(refname, referenceModel));
    }

    /**
     * foreignkey より前の実装となる要素かどうか
     *
     * @return boolean foreignkey より前の実装となる要素か
     */
    public boolean isPriorToForeignkey() {

        // Items that are not relations, or not foreign keys, count as prior.
        if (!isRelatoin()) {
            return true;
        }
        if (!isForeignkey()) {
            return true;
        }
        ForeignKey foreignKey = AppSchemaUtil.getForeignKey(modelitem.getName(), model);
        Model referenceModel = (Model)foreignKey.getIdrefAsIRNode();
        // A relation foreign key counts as prior only when the referenced model has fewer than two
        // primary keys.
        return AppSchemaUtil.getPrimaryKey(referenceModel).length < 2;
    }

    /**
     * スクリーンモデルの対応する項目のフィルタ名を返す.
     * filterは特に定義されていない場合, minimalfilterとする。
     *
     * @return String
     */
    public String getFilterName() {

        // Without a presentation counterpart the default "minimalfilter" is used.
        if (pitem == null) {
            return "minimalfilter";
        }
        // Checkboxes other than "masterref" take their filter from the presentation item that
        // matches the role-id item of the referenced item.
        if (isCheckbox() && !"masterref".equals(modelitem.getType())) {
            final Project project = getProject();
            final Modelitem referenceModelitem = ModelitemUtils.getReferenceModelitem(model, modelitem, project);
            StoreModelitem targetModelitem = this;
            // This is an identity comparison. When ModelitemUtils returns this very item, it is
            // reused instead of being wrapped in its own model.
            if (referenceModelitem != modelitem) {
                final Model referenceModel = ModelitemUtils.getModel(referenceModelitem);
                targetModelitem = new StoreModelitem(referenceModel, referenceModelitem);
            }
            final StoreModelitem roleidModelitem = targetModelitem.getRoleidModelitem();
            final Model presentationModel = AppSchemaUtil.getModel(project, roleidModelitem.getModel().getId(), "presentation");
            final Modelitem presentationModelitem = AppSchemaUtil.getModelitem(roleidModelitem.getName(), presentationModel);
            if (presentationModelitem != null && !StringUtils.isBlank(presentationModelitem.getFilter())) {
                return presentationModelitem.getFilter();
            }
            return "minimalfilter";
        }
        // Blank or missing filters on the presentation item fall back to "minimalfilter".
        if (StringUtils.isBlank(pitem.getFilter())) {
            return "minimalfilter";
        }
        return pitem.getFilter();
    }

}

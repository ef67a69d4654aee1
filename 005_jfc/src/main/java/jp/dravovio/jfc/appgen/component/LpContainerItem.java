/*
 * Groups presentation modelitems that share a parent name under one item, which always reports
 * that it has children. It pairs that name with the matching store modelitem, so its class name
 * comes from the store side.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.SourceGeneratorUtil;

/**
 * コンテナ型項目に対応する presentation の要素を扱う
 */
public class LpContainerItem implements LpItem {

    /**
     * 項目名
     */
    protected String name;

    /**
     * 子項目
     */
    protected List<LpModelitem> children = new ArrayList<LpModelitem>();

    /**
     * 項目の親要素
     */
    protected LpModel lpModel;

    /**
     * StoreModelitem
     */
    protected StoreModelitem storeModelitem;

    /**
     * Constructor.
     * 
     * @param model
     * @param name
     */
    public LpContainerItem(Model model, String name) {
        this.name = name;
        // LpModel rejects a model that is not of type presentation, so a container can only be
        // built for a presentation model.
        this.lpModel = new LpModel(model);
        Model storeModel = lpModel.getStoreModel();
        // The store modelitem is looked up by the container's own name in the store model linked
        // to the presentation model.
        this.storeModelitem = new StoreModelitem(storeModel, AppSchemaUtil
                .getModelitem(name, storeModel));

    }

    /**
     * nameを取得する
     * 
     * @return nameの値
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * model項目の型を取得する.
     * 
     * @return model項目の型
     */
    @Override
    public String getClassName() {
        return storeModelitem.getClassName();
    }

    /**
     * getXxxメソッド名の値を取得する.
     * 
     * @return getXxxメソッド名
     */
    @Override
    public String getterAsObject() {
        return SourceGeneratorUtil.getterFullMethod(this.getName());
    }

    /**
     * 子要素があることを報告する.
     */
    @Override
    public boolean getHasChild() {
        return true;
    }

    /**
     * 子要素を付与する
     */
    public void addChild(LpModelitem lpModelitem) {
        // Children keep insertion order, and duplicates are not filtered.
        children.add(lpModelitem);
    }

    /**
     * 子要素を返します
     * 
     * @return the children
     */
    public LpModelitem[] getChildren() {
        // Returns a new array on each call, so changes to the array do not affect the children
        // list.
        return children.toArray(new LpModelitem[children.size()]);
    }

}

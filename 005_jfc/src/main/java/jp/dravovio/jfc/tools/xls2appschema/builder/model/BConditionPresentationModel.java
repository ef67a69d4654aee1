/*
 * Builds a presentation model with id modelId + "_cp" that refers to the "_c" condition model.
 * setModelitem skips static main models. Otherwise it passes this class's same-group-user flag to
 * BConditionPresentationModelitem, lets that builder add items, and then adds a filtered
 * textsearchjshparam item if the model has text-search items.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * プレゼンテーションモデル生成.
 */
@Component("BConditionPresentationModel")
public class BConditionPresentationModel extends BModelTemplate {
    @Autowired
    private BConditionPresentationModelitem bConditionPresentationModelitem_;

    @Override
    public String getDescription(String modelId) {
        return null;
    }

    @Override
    public String getId(String modelId) {
        return modelId + "_cp";
    }

    @Override
    public String getIdref(String modelId) {
        return modelId + "_c";
    }

    @Override
    public String getType() {
        return "presentation";
    }

    @Override
    public void setModelitem(String modelId, Model cmodel, Project project) {

        //mainテーブル名
        Model smodel = AppSchemaUtil.getModel(project, modelId);

        //マスターはなにもしない
        if (smodel.getStatic()) {
            return;
        }

        //テーブルごとのプロパティ
        if (bConditionPresentationModelitem_ != null) {
            // The flag must be set before create so that the builder's items match this variant;
            // the jshparam subclass passes true.
            bConditionPresentationModelitem_.setConditionSameGroupUser(this.isConditionSameGroupUser());
            bConditionPresentationModelitem_.create(modelId, cmodel, project);
        }

        //テキスト検索が存在する場合は、圧縮するjshparamキー用のプロパティを追加
        boolean hasTextSearch = Utils.hasTextSearchModelitem(modelId, con_);
        //text jshparam
        if (hasTextSearch) {
            // Unlike the condition model's item of the same name, this one gets a filter and no
            // type. It is also not added for models that only have suggest items.
            Modelitem htitem = new Modelitem();
            htitem.setName("textsearchjshparam");
            htitem.setFilter("minimalfilter");

            //追加
            cmodel.addContent(htitem);
        }
    }

    /**
     * jshparamのモデルか.
     * @return true:jshparamのモデル
     */
    public boolean isConditionSameGroupUser() {
        return false;
    }
}

/*
 * Builds a condition model with id modelId + "_c" and type "condition". setModelitem looks up the
 * main model in the project and stops if that model is static. Otherwise it appends, in this
 * order: common items from BConditionModelitem, hidden latestjshparam and textsearchjshparam items
 * when the settings call for them, default-value items from BDefaultValue4C, and a
 * workflow-participant search relation. Subclasses change the id and the isConditionSameGroupUser
 * flag, which is handed to the default-value builder before it runs.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 条件モデル生成.
 */
@Component("BConditionModel")
public class BConditionModel extends BModelTemplate {

    @Autowired
    private BConditionModelitem bConditionModelitem_;

    @Autowired
    @Qualifier("BDefaultValue4C")
    private BDefaultValue4C bDefaultValue4C_;

    @Override
    public String getDescription(String modelId) {
        return null;
    }

    @Override
    public String getId(String modelId) {
        return modelId + "_c";
    }

    @Override
    public String getType() {
        return "condition";
    }

    @Override
    public void setModelitem(String modelId, Model cmodel, Project project) {

        //mainテーブル名
        Model smodel = AppSchemaUtil.getModel(project, modelId);

        //マスターはなにもしない
        if (smodel.getStatic()) {
            return;
        }

        //共通プロパティなど
        if (bConditionModelitem_ != null) {
            bConditionModelitem_.create(modelId, cmodel, project);
        }

        //showlist用の隠しプロパティ
       if (Utils.isShowListGenerationPage(modelId, con_)) {
            //jshparam用の隠しプロパティ
            Modelitem hcitem = new Modelitem();
            // Integer item, added only when a show-list page is generated for this model.
            hcitem.setName("latestjshparam");
            hcitem.setType("int");

            //追加
           cmodel.addContent(hcitem);
       }

        //テキスト検索が存在する場合は、圧縮するjshparamキー用のプロパティを追加
        boolean hasTextSearch = Utils.hasTextSearchOrSuggestModelitem(modelId, con_);
        // Also true for suggest-only models, unlike the text-search check in
        // BConditionPresentationModel. Such a model gets this item here but not in its "_cp"
        // model.
        if (hasTextSearch) {
            //text jshparam
            Modelitem htitem = new Modelitem();
            htitem.setName("textsearchjshparam");
            htitem.setType("string");

            //追加
            cmodel.addContent(htitem);
        }

        //デフォルト値のプロパティ
        if (bDefaultValue4C_ != null) {
            // The flag is set right before each create call, so the builder uses this class's
            // value and not one left by another caller.
            bDefaultValue4C_.setConditionSameGroupUser(this.isConditionSameGroupUser());
            bDefaultValue4C_.create(modelId, cmodel, project);
        }

        //[検索で使う]でユーザ指定する場合
        if (Utils.isWorkflowModel(modelId, con_) && Utils.isFlowselectorSearch(modelId, con_)) {

            //jfcWorkflowParticipant
            Modelitem modelitem = new Modelitem();
            // Added only for workflow models that pick users on search. The relation points at
            // jfcworkflow_setting participants, sorted by rolepriority in descending order, as a
            // search relation.
            modelitem.setName("jfcWorkflowParticipant");
            Relation relation = new Relation();
            relation.setIdref("jfcworkflow_setting");
            relation.setNavigation(true);
            relation.setOrder("descending");
            relation.setRolecontent("participants");
            relation.setSortrule("rolepriority");
            relation.setType("search");

            modelitem.addContent(relation);

            //追加
            cmodel.addContent(modelitem);
        }
    }

    /**
     * jshparamのモデルか.
     * @return true:jshparamのモデル
     */
    public boolean isConditionSameGroupUser() {
        // The base condition model returns false; the "_jshparam_c" subclass overrides it to
        // return true.
        return false;
    }
}

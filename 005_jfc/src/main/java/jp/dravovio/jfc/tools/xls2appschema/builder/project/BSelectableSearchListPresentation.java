/*
 * Looks through every store or condition model for storeref items whose relation is of type
 * "check" and whose search UI is enabled, and switches each one to a list-based search. For each
 * such item, the referenced model's "_lp" model is made selectable and the relation's ui becomes
 * "search". The matching searchList action, when present, gets select type "all". Condition models
 * are checked under the model they name in idref. A missing "_lp" model reports an error and
 * leaves that relation unchanged.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

/**
 * 一致検索のcheck項目を、参照モデルの「リスト」にて選択可能な検索画面に切り替えるビルダです。
 */
@Component("BSelectableSearchListPresentation")
public class BSelectableSearchListPresentation extends BModelBase {

    protected Logger log = LogManager.getLogger(BSelectableSearchListPresentation.class);
    
    @Override
    protected Logger getLog() {
        return log;
    }
    
    @Override
    public void process(Project project) {
        
        List<Model> list = new ArrayList<Model>();
        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Model) {
                Model _model = (Model) ipc;
                
                // Only store and condition models are collected; all other content is ignored.
                if (_model.getType().equals("store") || _model.getType().equals("condition"))
                    list.add(_model);
            }
        }
        Model[] models = list.toArray(new Model[list.size()]);
        if (models == null || models.length == 0)
            return;

        for (Model model : models) {

            Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
            if (mitems == null)
                continue;
            String modelId = model.getId();
            // Search settings are keyed by store model, so a condition model is looked up through
            // the model its idref names.
            if ("condition".equals(model.getType()))
                modelId = model.getIdref();

            for (Modelitem mitem : mitems) {
                if (!"storeref".equals(mitem.getType()))
                    continue;
                // Ref-type relations are excluded by this lookup; a null result means the item has
                // no other relation, and it is skipped.
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (rel == null)
                    continue;
                if (!"check".equals(rel.getType()))
                    continue;
                // The item must also be configured for search UI, checked via Utils.isUiSearch
                // against the resolved model id and the item name.
                if (!Utils.isUiSearch(modelId, mitem.getName(), con_))
                    continue;
                
                // For a relation idref "customer", this looks up the model "customer_lp"; the
                // action looked up below is "searchList" followed by StringUtil.capFirst of the
                // idref.
                Model rlpmodel = AppSchemaUtil.getModel(project, rel.getIdref() + "_lp");
                if (rlpmodel == null) {
                    getMessageListener().error(
                            rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.project.BSelectableSearchListPresentation.process.notfound.lpmodel",
                                    new Object[] {modelId, mitem.getName(), rel.getIdref()}));
                } else {
                    rlpmodel.setSelectable(true);
                    rel.setUi("search");
                    Action searchListAction = AppSchemaUtil.getAction(project, "searchList" + StringUtil.capFirst(rel.getIdref()));
                    // A missing searchList action is tolerated silently; the selectable flag and
                    // the ui change still stand.
                    if (searchListAction != null)
                        searchListAction.setSelecttype("all");
                }
            }
        }
    }
}

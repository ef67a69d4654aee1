/*
 * Generates the Java source of a helper method named total for a model whose idref points at
 * another model, and supplies the imports that source needs. gHelperMethod0 looks among the
 * referenced model's showList actions with view "total" for the one listing this model, takes the
 * View at the same position, and checks its dimension items before emitting any method text. Any
 * failed step logs an error and yields an empty string. getDefaultImport and the generated method
 * both rely on FinderContext, TotalViewScroller and JFCEntityService.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperTotalGenerator extends HelperGenerator {

    protected Logger logger = LogManager.getLogger(HelperTotalGenerator.class
            .getName());

    /**
     * Base imports: getDefaultImport copies them in order, skipping duplicates, before adding the
     * DAO and service classes the generated total method uses.
     */
    protected String[] defaultImportStatement = { 
             "java.util.*"
            ,"jp.dravovio.jfc.*"
            ,"jp.dravovio.jfc.app.ITotalProcessor"
    };

    public HelperTotalGenerator(Project project, Model model) {
        super(project, model);
    }

    public String[] getDefaultImport() {
        List importList = new ArrayList();
        for (int i = 0; i < defaultImportStatement.length; i++) {
            if (!importList.contains(defaultImportStatement[i]))
                importList.add(defaultImportStatement[i]);
        }
        importList.add("jp.dravovio.jfc.dao.FinderContext");
        importList.add("jp.dravovio.jfc.dao.TotalViewScroller");
        importList.add("jp.dravovio.jfc.service.JFCEntityService");
        // Receives the list before it is converted, so any entries it adds for this model and
        // project are included in the returned array.
        JavaSourceGenerator.setImportStatement(model, project, importList);
        return (String[]) importList.toArray(new String[0]);
    }

    protected boolean needsFilterObject() {
        return false;
    }

    protected boolean needsLoggerObject() {
        return false;
    }

    /**
     * Returns the helper-method source, or an empty string if the referenced model, its total
     * showList action, the matching view, or its items are missing, or if a dimension check fails.
     * Each failure is logged through an rman message key.
     */
    protected String gHelperMethod0() {

        StringBuilder sb = new StringBuilder();

        Action action = null;
        Model smodel = null;
        int position = 0;

        IRNode node = model.getIdrefAsIRNode();
        // Only a model whose idref resolves to another Model can be totalled. Otherwise smodel
        // stays null and the action == null branch reports the error with a null id.
        if (node != null && node instanceof Model) {
            smodel = (Model) node;
            // 参照先のmodelのshowListアクションを取得する

            Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project,
                    smodel.getId(), "showList");

            if (actions != null && actions.length > 0) {
                // 参照先のshowListアクションから、リスト要素として自身のモデルが
                // 含まれているアクションを取得する
                l1:for (int i = 0; i < actions.length; i++) {
                    Model[] dmodels;
                    // Only showList actions rendered with the total view are considered, and other
                    // actions are skipped before their list data is read.
                    if("total".equals(actions[i].getView())){
                        dmodels = AppSchemaUtil.getDataitemAsModel(actions[i],
                                "list");
                    }
                    else{
                        continue;
                    }
                    if (dmodels != null && dmodels.length > 0) {
                        // position is this model's index within the action's list data items and
                        // is reset for each action. For example, a list [A, B, C] where this model
                        // is B leaves position at 1. Entries whose idref is not a Model still
                        // advance it.
                        position = 0;
                        for (Model model_tp : dmodels) {
                            node = model_tp.getIdrefAsIRNode();
                            if (node != null && node instanceof Model) {
                                Model model_t = (Model) node;
                                if (model_t.getId().equals(model.getId())) {
                                    action = actions[i];
                                    // The labelled break leaves both loops at the first matching
                                    // action, so position still holds the index found there.
                                    break l1;
                                }
                            }
                            position++;
                        }
                    }
                }
            }

        }

        if (action == null) {
            logger.error(rman.getValue("struts.total.null.action",
                    smodel != null ? smodel.getId() : null));
            return sb.toString();
        }

        // listのitemの指定があるviewを取得する
        View view = null;
        // count indexes only View choices, so position 1 selects the second View in the action
        // content even if other choice types come between.
        int count = 0;
        for (IActionChoice iac : action.getContent()) {
            if (iac instanceof View) {
                View _view = (View) iac;
                if (position == count) {
                    view = _view;
                    break;
                }
                count++;
            }
        }

        if (view == null) {
            logger.error(rman.getValue("struts.total.null.view", action.getId()));
            return sb.toString();
        }

        // viewのitemの属性値を取得する
        Item[] _items = view.getItem();
        if (_items == null || _items.length == 0) {
            logger.error(rman.getValue("struts.total.null.viewitem",
                    action.getId()));
            return sb.toString();
        }

        /*
         * itemの属性値が正しくない場合かどうかをチェック。以下の場合、エラーとする
         * itemがdimensionの指定で、itemのmodelitemのタイプがmasterref/storerefであり、
         * そのリレーションタイプがcheckの場合
         * （storerefでref以外のリレーションがない場合は、refのリレーションで判定する）
         */
        boolean errorFlag = false;
        for (int i = 0; i < _items.length; i++) {
            Item _item = _items[i];
            String name = _item.getName();
            String itemname = _item.getContent();
            Modelitem mitem = AppSchemaUtil.getModelitem(itemname, smodel);
            // modelがstoreの場合は、ref指定もある場合があるため、リレーションを判定する
            if (mitem != null) {
                // Set when an item named dimension refers to a masterref or storeref field whose
                // relation is of type check, which is reported as an illegal total dimension.
                boolean useCheckInDimension = false;
                if ("dimension".equals(name)
                        && ("masterref".equals(mitem
                                .getType()) || "storeref"
                                .equals(mitem.getType()))) {
                    Relation rel = AppSchemaUtil
                            .getRelationTypeExceptRef(mitem);
                    if (rel != null) {
                        if ("check".equals(rel
                                .getType())) {
                            useCheckInDimension = true;
                        }
                    } else {
                        // When there is no relation other than ref, only a storeref falls back to
                        // its ref relation. That relation's type is resolved through the project
                        // instead of being read directly.
                        if ("storeref".equals(mitem
                                .getType())) {
                            rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
                            if (rel != null) {
                                if ("check"
                                        .equals(AppSchemaUtil.getRelationType(
                                                rel, project))) {
                                    useCheckInDimension = true;
                                }
                            }
                        }
                    }
                }
                if (useCheckInDimension) {
                    Object[] o = { smodel.getId(), mitem.getName() };
                    logger.error(rman.getValue(
                            "helper.illegal.total.dimension.check", o));
                    // The loop keeps going after an error, so every offending dimension item is
                    // logged before the empty result is returned.
                    errorFlag = true;
                }
            }
        }

        if (errorFlag)
            return sb.toString();

        /*
         * helperクラスのメソッドを生成 public void total(
         * JFCEntityService entityService, FinderContext finderContext,
         * List<ITotalProcessor> __processorList,
         * ActionParameter p )
         * {
         *    TotalViewScroller scroller = new TotalViewScroller(p);
         *    scroller.setFinderContext(finderContext);
         *    for(ITotalProcessor __processor:__processorList){
         *       __processor.init();
         *       scroller.addProcessor(__processor);
         *    }
         *    entityService.scroll(scroller);
         * }
         */
        String[] msg_param = new String[4];
        // Parameter descriptions for the generated comment, each given as name then type, in the
        // same order as the emitted signature.
        msg_param[0] = "entityService JFCEntityService";
        msg_param[1] = "finderContext FinderContext";
        msg_param[2] = "__processorList List";
        msg_param[3] = "p ActionParameter";
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.total.callprocessor"), msg_param,null));
        // Emits the method text sketched above with four-space indentation and CR line breaks.
        // Each processor is initialised before being added to the scroller, and
        // entityService.scroll is called only after all processors are registered.
        sb.append("    ").append("public void total(")
        .append("JFCEntityService entityService, FinderContext finderContext,").append(CR)
        .append("        ").append("List<ITotalProcessor> __processorList,").append(CR)
        .append("        ").append("ActionParameter p)").append(CR)
        .append("    ").append("{").append(CR)
        .append("        ").append("TotalViewScroller scroller = new TotalViewScroller(p);").append(CR)
        .append("        ").append("scroller.setFinderContext(finderContext);").append(CR)
        .append("        ").append("for (ITotalProcessor __processor : __processorList) {").append(CR)
        .append("            ").append("__processor.init();").append(CR)
        .append("            ").append("scroller.addProcessor(__processor);").append(CR)
        .append("        ").append("}").append(CR)
        .append("        ").append("entityService.scroll(scroller);").append(CR)
        .append("    ").append("}").append(CR);

        return sb.toString();
    }

}

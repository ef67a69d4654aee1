/*
 * Builds the show-type action for one model. getId names the action, and isValid decides whether
 * the model gets one. setActionAttribute copies selected model settings onto the Action as flags
 * and names. setActionElement can attach a fixed hook list before handing over to the template.
 * Each setting is read through con_.getModelValue and tested with Utils.isSelectedValue, so an
 * unselected value leaves the Action's default in place.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

/**
 * 詳細検索Bean生成
 *
 */
public class BShowAction extends BActionTemplate {

    public ActionType getType() {
        return ActionType.show;
    }

    @Override
    public String getId(String modelId, int num) {
        // The id is the action type's string form followed by capFirst(modelId), and wizard models
        // get a trailing P, so one model can yield two different ids depending on the wizard
        // setting.
        String id = getType() + SourceGenerator.capFirst(modelId);
        if (Utils.isWizardModel(modelId, con_)) {
            id += "P";
        }
        return id;
    }

    public boolean isValid(String modelId, Project project) {
        Model smodel = AppSchemaUtil.getModel(project, modelId);
        // A static model never gets a show action, even when the showPage option is selected.
        if (smodel.getStatic()) {
            return false;
        }
        boolean isShowPage = Utils.isSelectedValue(con_.getModelValue(modelId,
            "action/@showPage"));
        return isShowPage;
    }

    @Override
    public boolean hasScript(String modelId, Project project) {
        return false;
    }

    @Override
    public void setActionAttribute(String modelId, Action action, Project project, int num) {

        boolean isDisplayNoReportDataMessage =
            Utils.isSelectedValue(con_.getModelValue(modelId, "action/@displayNoReportDataMessage"));
        action.setDisplayNoReportDataMessage(isDisplayNoReportDataMessage);

        setDescription(action, modelId, "model/@showPagetitle",
            "r.project.message.title.show.defaultValue");
        // This only switches the flag on; when there is no move-result item, the Action's default
        // is kept.
        if (Utils.isMoveResultForShow(modelId, con_)) {
            // 詳細検索時の結果移動項目ありの場合
            action.setIsMoveResult(true);
        }

        boolean isStrutsClasstype =
            Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
        // The class name is MyShow, then capFirst(modelId), then Action; when the option is
        // unselected, no class type is set at all.
        if (isStrutsClasstype) {
            // Strutsアクションクラスを作成する場合
            action.setStrutsclasstype("MyShow" + SourceGenerator.capFirst(modelId) + "Action");
        }

        if (Utils.isWizardModel(modelId, con_)) {
            // ウィザードステップの場合
            action.setWizard(true);
        }
        
        // Pages that are also show-list generation pages keep the page map instead of clearing it.
        if (Utils.isShowListGenerationPage(modelId, con_)) {
            action.setIsClearPageMap(false);
        }
        
        if(Utils.isSelectedValue(con_.getModelValue(modelId, "action/@subwindow"))) {        	
            action.setSubwindow(true);
        }
    }

    @Override
    public void setActionElement(String modelId, String modelId_ref, Action action,
        Project project, int num) {
        
		boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
        
    	// Only Struts-class models get hooks, and this repeats the strutsclasstype check from
    	// setActionAttribute so the class name and the hook list go together.
    	if(isStrutsClasstype) {
        	//フックリストを設定        	
        	setHooklist(modelId, action, project);
        }

        super.setActionElement(modelId, modelId_ref, action, project, num);
    }
    
    /**
     * フックリストを設定
     * @param modelId
     * @param action
     * @param project
     */
    public void setHooklist(String modelId, Action action, Project project) {
    	
    	//フックリストを追加
        Hooklist hooklist = new Hooklist();
        // Sixteen hook points are listed in a fixed order, grouped under getCommand, retrieveData,
        // do_nodata, do_preprocess and do_show.
        hooklist.addHookitem(createHookitem("getCommand:first"));
        hooklist.addHookitem(createHookitem("getCommand:finish"));
        hooklist.addHookitem(createHookitem("retrieveData:first"));
        hooklist.addHookitem(createHookitem("retrieveData:finish"));
        hooklist.addHookitem(createHookitem("do_nodata:first"));
        hooklist.addHookitem(createHookitem("do_nodata:finish"));
        hooklist.addHookitem(createHookitem("do_preprocess:first"));
        hooklist.addHookitem(createHookitem("do_preprocess:finish"));
        hooklist.addHookitem(createHookitem("do_show:first"));
        hooklist.addHookitem(createHookitem("do_show:after_primarykey"));
        hooklist.addHookitem(createHookitem("do_show:ready_pbean"));
        // Only a few hooks carry a parameter: this one gets a ProcessBean named pbean, and
        // finish_pbean gets an Object named op.
        hooklist.addHookitem(createHookitem("do_show:before_pbean", createHookparam("ProcessBean", "pbean"))); 
        hooklist.addHookitem(createHookitem("do_show:after_pbean"));
        hooklist.addHookitem(createHookitem("do_show:finish_pbean", createHookparam("Object", "op")));
        // These two hooks take a three-argument parameter with a null first argument and the model
        // id twice.
        hooklist.addHookitem(createHookitem("do_show:before_setattribute", createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_show:finish", createHookparam(null, modelId, modelId)));

        
        action.addContent(hooklist);
    }
}

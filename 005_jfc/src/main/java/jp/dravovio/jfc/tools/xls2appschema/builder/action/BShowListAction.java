/*
 * Builds the show-list action for a model whose showListPage option is selected.
 * setActionAttribute reads the model's settings to fill the menu entry, menu URL, title, Struts
 * class name and selection scope on the Action. It logs an error for one conflicting combination
 * without stopping the build. setActionElement attaches a 27-entry hook list when the Struts class
 * option is on, then hands over to the template.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 一覧検索Bean生成
 *
 */
public class BShowListAction extends BActionTemplate {

    /**
     * This is a per-instance logger under this class's category; subclasses inherit it, so their
     * messages also log under BShowListAction.
     */
    protected Log log = LogFactory.getLog(BShowListAction.class);

    public ActionType getType() {
        return ActionType.showList;
    }

    public boolean isValid(String modelId, Project project) {
        boolean isShowListPage = Utils.isSelectedValue(con_.getModelValue(modelId,
            "action/@showListPage"));
        return isShowListPage;
    }

    @Override
    public boolean hasScript(String modelId, Project project) {
        return false;
    }

    @Override
    public void setActionAttribute(String modelId, Action action, Project project, int num) {
        // Every menu field below is set only when the model is referenced from the menu; the
        // description, title and later settings are applied regardless.
        boolean isMenurefShowlist = Utils.isSelectedValue(con_.getModelValue(modelId,
            "action/@menurefShowlist"));
        if (isMenurefShowlist) {
            String s = con_.getModelValue(modelId, "action/jumpIfAvailable");
            // A null value never matches; otherwise the value must equal the second or third
            // jumpIfAvailable choice, and initselect=false must be unselected, before a menu URL
            // is built.
            if (s != null
                && (s.equals(ropt.getValue("OPTION_action_jumpIfAvailable_2_value")) || s
                    .equals(ropt.getValue("OPTION_action_jumpIfAvailable_3_value")))
                && (!Utils.isSelectedValue(con_.getModelValue(modelId, "action/initselect=false")))) {
                StringBuilder sb = new StringBuilder();
                // Mobile models get the URL without the mainMenu.do?name= prefix, so they start
                // directly with showList plus capFirst(modelId), then &action_Search_Condition=.
                if (!Utils.isMobile(modelId, con_)) {
                    sb.append("mainMenu.do?name=");
                }
                sb.append("showList");
                sb.append(SourceGenerator.capFirst(modelId));
                sb.append("&action_Search_Condition=");
                action.setMenuurl(sb.toString());
            }
            // The update-jump option builds the identical URL; if both options qualify, the second
            // write repeats the same string, and if only one does, the URL is still set.
            s = con_.getModelValue(modelId, "action/jumpUpdateIfSearchSetIsOne");
            if (s != null
                && (s.equals(ropt.getValue("OPTION_action_jumpUpdateIfSearchSetIsOne_2_value")) || s
                    .equals(ropt.getValue("OPTION_action_jumpUpdateIfSearchSetIsOne_3_value")))
                && (!Utils.isSelectedValue(con_.getModelValue(modelId, "action/initselect=false")))) {
                StringBuilder sb = new StringBuilder();
                if (!Utils.isMobile(modelId, con_)) {
                    sb.append("mainMenu.do?name=");
                }
                sb.append("showList");
                sb.append(SourceGenerator.capFirst(modelId));
                sb.append("&action_Search_Condition=");
                action.setMenuurl(sb.toString());
            }
            // The menu reference is always set here, while the order, background color and label
            // color are set only when present, so missing values keep the Action's defaults.
            action.setMenuref(Utils.getStoreModelMenuref(modelId, "action/@menuNameSelect", con_));
            Integer order =
                Utils.getStoreModelMenuorder(modelId, "action/@menuorderSelect", con_);
            if (order != null) {
                action.setMenuorder(order);
            }
            String menucolorshowlist =
                con_.getModelValue(modelId, "action/@menucolorshowlist_2");
            // isNotBlank rejects null, empty and whitespace-only values, so a blank cell leaves
            // the color unset.
            if (StringUtils.isNotBlank(menucolorshowlist)) {
                action.setMenucolor(menucolorshowlist);
            }
            String menulabelcolorshowlist =
                con_.getModelValue(modelId, "action/@menucolorshowlist_3");
            if (StringUtils.isNotBlank(menulabelcolorshowlist)) {
                action.setMenulabelcolor(menulabelcolorshowlist);
            }
            // This runs after every menu field above has been assigned.
            setMenuAttribute(action);
        }
        // The menu title comes from descriptionSelect passed through replaceBRTagToLF; it sits
        // outside the menu block, so it is set even for models that are not on the menu.
        String descriptionSelect = con_.getModelValue(modelId, "action/@descriptionSelect");
        if (StringUtils.isNotBlank(descriptionSelect)) {
            action.setMenutitle(replaceBRTagToLF(descriptionSelect));
        }
        
        setDescription(action, modelId, "model/@showlistPagetitle",
            "r.project.message.title.condition.defaultValue");
        
        boolean isDisplayNoReportDataMessage =
            Utils.isSelectedValue(con_.getModelValue(modelId, "action/@displayNoReportDataMessage"));
        action.setDisplayNoReportDataMessage(isDisplayNoReportDataMessage);
        
        boolean isStrutsClasstype =
            Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
        // The class name is MyShowList, then capFirst(modelId), then Action; the same option also
        // gates the hook list in setActionElement.
        if (isStrutsClasstype) {
            // Strutsアクションクラスを作成する場合
            action.setStrutsclasstype("MyShowList" + SourceGenerator.capFirst(modelId) + "Action");
        }

        String selecttype =
            con_.getModelValue(modelId, "presentation/layout/panel/link/@action=UpdateAll_2");
        // A blank value leaves selecttype unset; a value starting with either of the first two
        // UpdateAll_2 choices means page scope, and anything else means all.
        if (StringUtils.isNotBlank(selecttype)) {
            if (selecttype.startsWith(ropt.getValue("OPTION_presentation_layout_panel_link_action_UpdateAll_2_0_value"))
                || selecttype.startsWith(ropt.getValue("OPTION_presentation_layout_panel_link_action_UpdateAll_2_1_value"))) {
                action.setSelecttype("page");
            } else {
                action.setSelecttype("all");
            }
        }

        // Grid display combined with initselect=false is only logged as an error naming the model
        // id; the action is still built.
        if (Utils.isShowListDisplayTypeGrid(modelId, con_)
            && Utils.isSelectedValue(con_.getModelValue(modelId, "action/initselect=false"))) {
            log.error(rman
                .getValue(
                    "jp.dravovio.jfc.tools.xls2appschema.builder.action.ShowListAction.griderror",
                    new Object[] { modelId }));
        }
    }

    @Override
    public void setActionElement(String modelId, String modelId_ref, Action action,
        Project project, int num) {
    	
    	  boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
          
        	// The hook list is attached before handing over to the template's element building.
        	if(isStrutsClasstype) {
            	//フックリストを設定        	
            	setHooklist(modelId, action, project);
            }
        super.setActionElement(modelId, modelId_ref, action, project, num);
    }

    @Override
    public void setHooklist(String modelId, Action action, Project project) {
        
    	//フックリストを追加
        Hooklist hooklist = new Hooklist();
        // Twenty-seven hook points are listed in a fixed order, covering getCommand, retrieveData,
        // do_search, do_setData, do_default, do_common and do_recover.
        hooklist.addHookitem(createHookitem("getCommand:first"));
        hooklist.addHookitem(createHookitem("getCommand:finish"));
        hooklist.addHookitem(createHookitem("retrieveData:first"));
        hooklist.addHookitem(createHookitem("retrieveData:finish"));
        hooklist.addHookitem(createHookitem("do_search:first"));
        hooklist.addHookitem(createHookitem("do_search:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_search:before_setcondition"));
        hooklist.addHookitem(createHookitem("do_search:after_setcondition"));
        hooklist.addHookitem(createHookitem("do_search:before_setparameter"));
        hooklist.addHookitem(createHookitem("do_search:after_setparameter"));
        // Only two hooks take a parameter: before_setrbean gets a ProcessBean named pbean, and
        // before_output gets a List named coll.
        hooklist.addHookitem(createHookitem("do_search:before_setrbean", createHookparam("ProcessBean", "pbean"))); 
        hooklist.addHookitem(createHookitem("do_search:after_setrbean"));
        hooklist.addHookitem(createHookitem("do_search:finish"));
        hooklist.addHookitem(createHookitem("do_setData:first"));
        hooklist.addHookitem(createHookitem("do_setData:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_setData:before_output", createHookparam("List", "coll")));
        hooklist.addHookitem(createHookitem("do_setData:after_output"));
        hooklist.addHookitem(createHookitem("do_setData:finish"));        
        hooklist.addHookitem(createHookitem("do_default:first"));
        hooklist.addHookitem(createHookitem("do_default:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_default:before_getcondition"));
        hooklist.addHookitem(createHookitem("do_default:after_getcondition"));
        hooklist.addHookitem(createHookitem("do_default:finish"));        
        hooklist.addHookitem(createHookitem("do_common:first"));        
        hooklist.addHookitem(createHookitem("do_common:finish"));        
        hooklist.addHookitem(createHookitem("do_recover:first"));        
        hooklist.addHookitem(createHookitem("do_recover:finish"));        
        
        action.addContent(hooklist);
    }

}

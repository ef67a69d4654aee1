/*
 * Fills in the action definition for a model's update-list page, using values read through con_
 * for that model. isValid turns the action on only for non-static models whose updateListPage
 * setting is selected. setActionAttribute then sets the menu entry, the title, the update-list
 * flags and, if requested, a custom Struts class name.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

/**
 * 更新リストページの受け取り、遷移処理アクション定義作成クラス
 */
public class BUpdateListAction extends BShowListAction {
	@Override
	public ActionType getType() {
		return ActionType.updateList;
	}

	@Override
	public boolean isValid(String modelId_, Project proj_) {
		Model smodel = AppSchemaUtil.getModel(proj_, modelId_);
		// A static model is rejected before any setting is read, so a selected updateListPage on a
		// static model is ignored.
		if (smodel.getStatic()) {
			return false;
		}
		boolean isUpdateListPage = Utils.isSelectedValue(con_.getModelValue(modelId_, "action/@updateListPage"));
		return isUpdateListPage;
	}

	@Override
	public void setActionAttribute(String modelId_, Action action_, Project proj_, int pos_) {
		// Menu reference, order and colours are copied only when this option is selected;
		// otherwise the action gets no menu entry from this method.
		boolean isMenurefUpdatelist = Utils.isSelectedValue(con_.getModelValue(modelId_, "action/@menurefUpdatelist"));
		if (isMenurefUpdatelist) {
			action_.setMenuref(Utils.getStoreModelMenuref(modelId_, "action/@menuNameUpdatelist", con_));
			Integer order = Utils.getStoreModelMenuorder(modelId_, "action/@menuorderUpdatelist", con_);
			// A null order from the store leaves the action's menuorder untouched instead of
			// overwriting it.
			if (order != null) {
				action_.setMenuorder(order);
			}
			// The "_2" key feeds the menu colour and the "_3" key the label colour; a blank value
			// leaves that colour unset.
			String menucolorupdatelist = con_.getModelValue(modelId_, "action/@menucolorUpdatelist_2");
			if (StringUtils.isNotBlank(menucolorupdatelist)) {
				action_.setMenucolor(menucolorupdatelist);
			}
			String menulabelcolorupdatelist = con_.getModelValue(modelId_, "action/@menucolorUpdatelist_3");
			if (StringUtils.isNotBlank(menulabelcolorupdatelist)) {
				action_.setMenulabelcolor(menulabelcolorupdatelist);
			}
			setMenuAttribute(action_, "UpdateList");
		}
		// The menu title is set apart from the menu-reference branch, so a description is applied
		// even when no menu entry is made.
		String descriptionUpdatelist = con_.getModelValue(modelId_, "action/@descriptionUpdatelist");
		if (StringUtils.isNotBlank(descriptionUpdatelist)) {
			action_.setMenutitle(replaceBRTagToLF(descriptionUpdatelist));
		}
		// Passes the page-title key and a default-message key to setDescription.
		setDescription(action_, modelId_, "model/@updateListPagetitle", "r.project.message.title.updatelist.defaultValue");
		action_.setUpdatelist(true);
		// The update-list action keeps the page map rather than clearing it.
		action_.setIsClearPageMap(false);
		boolean isDisplayNoReportDataMessage = Utils.isSelectedValue(con_.getModelValue(modelId_, "action/@displayNoReportDataMessage"));
		action_.setDisplayNoReportDataMessage(isDisplayNoReportDataMessage);
		boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId_, "action/@strutsclasstype"));
		if (isStrutsClasstype) {
			// The class name is "MyUpdateList", then the model id after SourceGenerator.capFirst,
			// then "Action".
			action_.setStrutsclasstype("MyUpdateList" + SourceGenerator.capFirst(modelId_) + "Action");
		}
	}
}

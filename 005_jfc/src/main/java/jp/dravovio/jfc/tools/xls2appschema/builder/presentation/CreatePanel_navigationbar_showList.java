/*
 * Builds the navigation bar panel for a list screen, serving both the search-condition screen and
 * the result screen as chosen by num. Flags read from the model definition decide which buttons
 * appear. They are added in a fixed order: calendar, insert, print, update list, total view,
 * download, user-defined buttons, then a back button on feature phones. Unlike the other
 * navigation bar builders it never returns null; when there is no button to show, it returns a
 * named panel without a navigation bar.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CreatePanel_navigationbar_showList")
public class CreatePanel_navigationbar_showList extends CreatePanel_navigationbar { 
	
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		Panel panel = null;
		
		String capid = Utils.getCapid(modelId);
		boolean isShowCalendarView = Utils.isCalendarOutput(modelId, con_);
		boolean isShowTotalView = Utils.isTotalviewOutput(modelId, con_);
		boolean isInsertpage = Utils.isInsertPage(modelId, con_);
		boolean isPrintShowlist = Utils.isPrintlayoutType(modelId, con_, "showlist");
		boolean isUpdatelist = Utils.isUpdateListPage(modelId, con_);
		
		String actiontype = null;
		String forwardHead = null;
		// Both screens use the showList forward head; only the option key that names the
		// user-defined button's action type differs between the condition screen and the result
		// screen.
		if (num == BPresentation.SHOWLIST_CONDITION) {
			actiontype = ropt.getValue("OPTION_action_userDefinedButton1_actiontype_1_value");
			forwardHead = "showList";
		} else {
			actiontype = ropt.getValue("OPTION_action_userDefinedButton1_actiontype_2_value");
			forwardHead = "showList";
		}
		Link[] olinks = PUtils.getOriginalButton(con_, modelId, actiontype, forwardHead);
		boolean isOriginalButton = (olinks != null && olinks.length > 0) ? true : false;
		//downloadボタンを表示するかどうかを読み込む。
		String showcondition4download = null;
		String showcondition4download_rkey = "presentation/layout/panel/displaycondition/@downloadForShowList";
		// Older definition files store a plain selection flag, which is mapped here to the literal
		// strings "true" or "false". Newer ones are converted into a show condition that may also
		// be an expression.
		if (Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.5.Update14")) {
			String isOutputDownloadButton_str = con_.getModelValue(modelId, showcondition4download_rkey);
			if (Utils.isSelectedValue(isOutputDownloadButton_str)) {
				showcondition4download = "true";
			} else {
				showcondition4download = "false";
			}
		} else {
			showcondition4download = Utils.convertProperShowconditionForShow(modelId, con_, showcondition4download_rkey);
		}
		String isOutputDownloadAction_str = con_.getModelValue(modelId, "model/@csvOutput");
		// The double negation reduces to three conditions: this is the result screen, the download
		// show condition is anything but "false", and csvOutput is non-blank. For example, on the
		// condition screen the button is off whatever the other two values are.
		boolean isOutputDownloadButton = !(num == BPresentation.SHOWLIST_RESULT && !"false".equals(showcondition4download) && !StringUtils.isBlank(isOutputDownloadAction_str)) ? false : true;
		// ブランクパネル
		panel = new Panel();
		panel.setName("navigationbar");
		
		if (!isShowCalendarView && !isShowTotalView && !isPrintShowlist && !isUpdatelist && !isInsertpage && !isOutputDownloadButton && !isOriginalButton) {
			return panel;
		}
		Navigationbar navigationbar = new Navigationbar();
		navigationbar.setMaxrow(10);
		panel.addContent(navigationbar);
		if (isShowCalendarView) {
			printLinkCalendarview(modelId, navigationbar);
		}
		if (isInsertpage) {
			printLinkInsert(modelId, navigationbar);
		}
		if (isPrintShowlist) {
			navigationbar.addLink(PUtils.getPrintLink(modelId, con_, "showlist"));
		}
		if (isUpdatelist) {
			boolean isOutputUpdateListButton = true;
			String showcondition4updatelist = null;
			// Without this key the update list button is shown unconditionally. With it, an old
			// definition uses the selection flag, and a newer one may hide the button with "false"
			// or carry an expression as its show condition.
			if (con_.existsKeyInModel(modelId, "presentation/layout/panel/link/@action=UpdateList")) {
				if (Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.5.Update14")) {
					isOutputUpdateListButton = Utils.isSelectedValue(con_.getModelValue(modelId, "presentation/layout/panel/link/@action=UpdateList"));
				} else {
					showcondition4updatelist = Utils.convertProperShowconditionForShow(modelId, con_, "presentation/layout/panel/link/@action=UpdateList");
					if ("false".equals(showcondition4updatelist)) {
						showcondition4updatelist = null;
						isOutputUpdateListButton = false;
					} else {
						isOutputUpdateListButton = true;
					}
				}
			}
			if (isOutputUpdateListButton) {
				Link link = new Link();
				link.setAction("Search");
				link.setType("button");
				StringBuilder forward = new StringBuilder();
				forward.append("updateList");
				// The forward joins updateList and the value from getCapid, the same suffix used
				// by the download and back forwards.
				forward.append(capid);
				link.setForward(forward.toString());
				String label = PUtils.getProperLabelResource("project/message/@go.updatelist", "go.updatelist", con_);
				// A non-blank label from the model overrides the project message resource; a blank
				// one keeps the resource label.
				if (con_.existsKeyInModel(modelId, "presentation/layout/panel/link[@action=UpdateList]/@label")) {
					String insertButtonLabel = con_.getModelValue(modelId, "presentation/layout/panel/link[@action=UpdateList]/@label");
					if (StringUtils.isNotBlank(insertButtonLabel)) {
						label = insertButtonLabel;
					}
				}
				link.setLabel(label);
				PUtils.setLinkIconClass(link, "project/message/@go.updatelist.iconClass", con_);
				link.setPermname(modelId);
				link.setPermactions("updatelist");
				// Only a real expression is attached; a null from the version paths above leaves
				// the button without a show condition.
				if (StringUtils.isNotBlank(showcondition4updatelist)) {
					link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4updatelist, modelId));
				}
				// __jfc_key.sizeのshowconditionは入れない。
				navigationbar.addLink(link);
			}
		}
		if (isShowTotalView) {
			printLinkTotalview(modelId, num, ptype, navigationbar);
		}
		
		if (isOutputDownloadButton) {
			// "true" is dropped so the default condition below applies, which shows the button
			// only when the result list is non-empty.
			if ("true".equals(showcondition4download)) {
				showcondition4download = null;
			}
			Link link = new Link();
			link.setAction("DownloadRecover");
			link.setType("button");
			StringBuilder forward = new StringBuilder();
			forward.append("download");
			forward.append(capid);
			link.setForward(forward.toString());
			String label = PUtils.getProperLabelResource("project/message/@go.download", "go.download", con_);
			if (con_.existsKeyInModel(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel")){
				String downloadLabel = con_.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel");
				if (StringUtils.isNotBlank(downloadLabel)) {
					label = downloadLabel;
				}
			}
			link.setLabel(label);
			PUtils.setLinkIconClass(link, "project/message/@go.download.iconClass", con_);
			link.setPermname(modelId);
			link.setPermactions("download");
			link.setSkipButtonOff(true);
			if (StringUtils.isNotBlank(showcondition4download)) {
				link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4download, modelId));
			} else {
				link.setShowcondition("${__jfc_result.size>0}");
			}
			// For example, a value of 100 yields ${!(__jfc_result.size<=100)}, enabling the button
			// only for more than 100 results. Zero, negative or non-numeric values leave no enable
			// condition.
			String enableSize = con_.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadEnableSize");
			if (StringUtils.isNotBlank(enableSize)) {
				try {
					int enableSizeNum = Integer.parseInt(enableSize);
					if (enableSizeNum > 0) {
						link.setEnablecondition("${!(__jfc_result.size<=" + enableSizeNum + ")}");
					}
				} catch (NumberFormatException e) {
				}
			}
			Linkparam linkparam = new Linkparam();
			linkparam.setName("JFCPankuzuControl");
			linkparam.setValue("false");
			link.addContent(linkparam);
			navigationbar.addLink(link);
		}
		// User-defined buttons come after all built-in ones, in the order the lookup returned
		// them.
		if (isOriginalButton) {
			for (Link olink : olinks) {
				navigationbar.addLink(olink);
			}
		}
		if (Utils.isFeaturePhone(modelId, con_)) {
			// featurephone
			Link link = new Link();
			link.setType("button");
			link.setLinkClass("button backBtn");
			// On the condition screen the back button returns to the menu; on the result screen it
			// returns to the list search for this model.
			if (num == BPresentation.SHOWLIST_CONDITION) {
				link.setAction("Menu");
				link.setForward("mobileSafariMenu");
				link.setLabel(PUtils.getProperLabelResource("project/message/@title.menu", "r.project.message.title.menu", con_));
			} else {
				link.setAction("Search");
				StringBuilder forward = new StringBuilder();
				forward.append("showList").append(capid);
				link.setForward(forward.toString());
				link.setLabel(PUtils.getProperLabelResource("project/message/@menu.showlist.postfix", "r.project.message.title.condition.defaultValue", con_));
			}
			navigationbar.addLink(link);
		}
		
		return panel;
	}
}

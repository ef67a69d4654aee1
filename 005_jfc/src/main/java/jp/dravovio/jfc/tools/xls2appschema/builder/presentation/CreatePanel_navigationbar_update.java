/*
 * Builds the save and cancel navigation bar for a mobile update screen. create returns null unless
 * the model is mobile, the project holds an update action for it and its update page is enabled;
 * it then delegates to getNavigationbarPanel. Each button posts the update form through an onclick
 * script that renames the form's SENDACTION field to select the server action.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CreatePanel_navigationbar_update")
public class CreatePanel_navigationbar_update extends CreatePanel_navigationbar { 
	
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		Panel panel = null;
		if (!Utils.isMobile(modelId, con_)) {
			return panel;
		}
		
		boolean isUpdate = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "update") != null;
		
		if (isUpdate && Utils.isUpdatePage(modelId, con_)) {
			return getNavigationbarPanel(modelId, action);
		}
		return panel;
	}
	
	/**
	 * 更新画面の保存・取消ボタンを持つナビゲーションバーを生成する。
	 */
	public Panel getNavigationbarPanel(String modelId, Action action) {
		// ブランクパネル
		Panel panel = new Panel();
		panel.setName("navigationbar");
		Navigationbar navigationbar = new Navigationbar();
		navigationbar.setMaxrow(10);
		
		StringBuilder forward = new StringBuilder();
		// The forward is the action type followed by modelId passed through capFirst, and both
		// buttons share it.
		forward.append(action.getType()).append(SourceGenerator.capFirst(modelId));
		
		{
		String showcondition = null;
		// Definitions older than 6.5.Update09 convert the raw stored value; newer ones resolve the
		// show condition from the key. Either way the literal "false" hides the button, and a
		// blank result leaves it unconditional.
		if (Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
			showcondition = Utils.convertProperShowcondition(con_.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Send\"]/@showcondition"));
		} else {
			showcondition = Utils.convertProperShowconditionForShow(modelId, con_, "presentation[@idref=update]/link[@action=\"Send\"]/@showcondition");
		}
		if (!"false".equals(showcondition)) {
			Link link = new Link();
			link.setAction("Send");
			link.setType("button");
			link.setForward(forward.toString());
			link.setLinkClass("button");
			// A label set on the model wins; a blank one falls back to the project save message.
			String label = con_.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Send\"]/@label");
			if (StringUtils.isBlank(label)) {
				label = PUtils.getProperLabelResource("project/message/@button.update.save", "button.update.save", con_);
			}
			link.setLabel(label);
			PUtils.setLinkIconClass(link, "project/message/@button.update.save.iconClass", con_);
			if (StringUtils.isNotBlank(showcondition)) {
				link.setShowcondition(showcondition);
			}
			Linkscript linkscript = new Linkscript();
			linkscript.setEvent("onclick");
			linkscript.setContent(getLinkscriptContent(modelId, action, "Send"));
			link.addContent(linkscript);
			navigationbar.addLink(link);
		}
		}
		
		{
		String showcondition = null;
		if (Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
			showcondition = Utils.convertProperShowcondition(con_.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition"));
		} else {
			showcondition = Utils.convertProperShowconditionForShow(modelId, con_, "presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition");
		}
		// Cancel follows the same show-condition rules as Send, but uses the back button style and
		// asks for confirmation before running.
		if (!"false".equals(showcondition)) {
			Link link = new Link();
			link.setAction("Cancel");
			link.setType("button");
			link.setForward(forward.toString());
			link.setLinkClass("button backBtn");
			String cancelLabel = con_.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Cancel\"]/@label");
			if (StringUtils.isBlank(cancelLabel)) {
				cancelLabel = PUtils.getProperLabelResource("project/message/@button.update.cancel", "button.update.cancel", con_);
			}
			link.setLabel(cancelLabel);
			PUtils.setLinkIconClass(link, "project/message/@button.update.cancel.iconClass", con_);
			if (StringUtils.isNotBlank(showcondition)) {
				link.setShowcondition(showcondition);
			}
			// The confirmation text comes from the project's update cancel message resource.
			link.setConfirm(PUtils.getProperLabelResource("project/message/@message.update.cancel", "message.update.cancel", con_));
			Linkscript linkscript = new Linkscript();
			linkscript.setEvent("onclick");
			linkscript.setContent(getLinkscriptContent(modelId, action, "Cancel"));
			link.addContent(linkscript);
			navigationbar.addLink(link);
		}
		}
		
		panel.addContent(navigationbar);
		return panel;
	}
	
	/**
	 * Builds the onclick script. For example, type update, modelId customer and Send give a script
	 * that takes the form updatecustomer_p, sets its SENDACTION field's name to action_Send and
	 * submits it. Here modelId is used as is, unlike in the forward.
	 */
	private String getLinkscriptContent(String modelId, Action action, String sendaction) {
		StringBuilder script = new StringBuilder();
		script.append("var targetForm=document.forms['").append(action.getType()).append(modelId).append("_p'];");
		script.append("targetForm.SENDACTION.name='action_");
		script.append(sendaction);
		script.append("';targetForm.submit();");
		return script.toString();
	}

}

/*
 * Builds the body panel of a download screen. The core is one display condition with a Download
 * event, a button label and icon, an action name and an output file name derived from the model.
 * When the model has a condition model, condition items and a reset button are added, and a
 * declared map is placed beside the condition or stacked with it. Output-format and file-extension
 * selectors are then appended to the condition.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaydownloadfileext;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * ダウンロード出力
 *
 */
@Component("CreatePanel_body_download")
public class CreatePanel_body_download extends CreatePanel_body {

	/**
	 * Passed to PUtils.setDisplayitemsCondition as the kind of condition being built.
	 */
	private String idreftype = "download";

	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int order,
	    int currentIntervalIndex) {
		Panel panel = new Panel();
		panel.setName(getMyPanelName());

		Displaycondition displaycondition = new Displaycondition();
		// The button label comes from the project message, with the resource key as fallback.
		displaycondition.setSearchbuttonlabel(PUtils.getProperLabelResource(
		    "project/message/@condition.do.download",
		    "condition.do.download", con_));

		displaycondition.setEvent("Download");
		displaycondition.setWidth("90%");
		displaycondition.setIdref(modelId + "_cp");
		// Downloadボタンに設定するアイコンクラス名
		String btnDownloadIconClass = con_.getProjectValue("project/message/@condition.do.download.iconClass");
		if (StringUtils.isNotBlank(btnDownloadIconClass)) {
			displaycondition.setDownloadbuttonIconClass(btnDownloadIconClass);
		}

		// The builder is appended in steps: if getCapid returned Abc, the action would be
		// downloadAbc and the output file name downloadAbcCp.
		StringBuilder attrValue = new StringBuilder();
		attrValue.append("download");
		attrValue.append(Utils.getCapid(modelId));
		displaycondition.setAction(attrValue.toString());
		attrValue.append("Cp");
		displaycondition.setOutputfilename(attrValue.toString());

		if (Utils.hasConditionModel(modelId, con_)) {
			PUtils.setDisplayitemsCondition(modelId, con_, idreftype, displaycondition, project);
			// The reset label comes straight from rman, with no project-level override, unlike the
			// download label.
			displaycondition.setResetbuttonlabel(rman.getValue("condition.label.reset"));
			// Resetボタンに設定するアイコンクラス名
			String btnResetIconClass = con_.getProjectValue("project/message/@condition.label.reset.iconClass");
			if (StringUtils.isNotBlank(btnResetIconClass)) {
				displaycondition.setResetbuttonIconClass(btnResetIconClass);
			}
			Column column = null;
			boolean isMapviewDefined = PUtils.isDeclaredDisplaymap(modelId, con_);
			if (isMapviewDefined) {
				String layoutPattern = PUtils.getLayoutInfoForDisplaymap(modelId, con_);
				// Only a "split-" layout creates a column, and the text after the prefix becomes
				// the separate value. Any other pattern, or null, leaves column null.
				if (layoutPattern != null && layoutPattern.startsWith("split-")) {
					String separate = layoutPattern.substring("split-".length());
					column = new Column();
					column.setSeparate(Utils.createProperSeparateString(separate));
					panel.addContent(column);
				}

				if (column != null) {
					// In the split case the map panel is added before the condition panel inside
					// the column.
					final Panel p4map = new Panel();
					PUtils.setDisplaymapForCondition(modelId, con_, false, p4map);
					column.addPanel(p4map);

					final Panel p4cond = new Panel();
					p4cond.addContent(displaycondition);
					column.addPanel(p4cond);
				} else {
					// Without a split the condition and the map are stacked directly in the body
					// panel, condition first.
					panel.addContent(displaycondition);
					PUtils.setDisplaymapForCondition(modelId, con_, false, panel);

				}
			} else {
				panel.addContent(displaycondition);
			}
		} else {
			// Without a condition model the condition is added with an empty label and no items or
			// reset button.
			displaycondition.setLabel("");
			panel.addContent(displaycondition);
		}

		Displaydownloadoutputmode ddom = new Displaydownloadoutputmode();
		ddom.setLabelwidth("25%");
		ddom.setLabel(PUtils.getProperLabelResource(
		    "project/message/@label.downloadformat",
		    "label.downloadformat", con_));
		// These selectors are added after the condition was placed, so they appear in every
		// branch.
		displaycondition.addContent(ddom);

		Displaydownloadfileext ddfe = new Displaydownloadfileext();
		ddfe.setLabelwidth("25%");
		ddfe.setLabel(PUtils.getProperLabelResource(
		    "project/message/@label.downloadfileext",
		    "label.downloadfileext", con_));
		displaycondition.addContent(ddfe);

		return panel;
	}
}

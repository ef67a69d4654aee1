package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayscheduleview;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * The body of the schedule view page (showList<Model>Scheduleview): the search panel of the model's
 * condition, as the total view's, whose Search and Reset the chart takes on (the generator writes
 * them without a handler), and the chart of the type that the model's schedule view names
 * (timeline or gantt).
 */
@Component("CreatePanel_body_scheduleview")
public class CreatePanel_body_scheduleview extends CreatePanel_body {

	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		Panel panel = new Panel();
		panel.setName(getMyPanelName());
		String capid = Utils.getCapid(modelId);
		Displaycondition displaycondition = new Displaycondition();
		displaycondition.setSearchbuttonlabel(PUtils.getProperLabelResource(
				"project/message/@condition.do.search", "condition.do.search", con_));
		displaycondition.setEvent("Search_Condition");
		displaycondition.setResetbuttonlabel(PUtils.getProperLabelResource(
				"project/message/@condition.label.reset", "condition.label.reset", con_));
		displaycondition.setLabel("");
		displaycondition.setWidth(rman.getValue("condition.width"));
		displaycondition.setIdref(modelId + "_cp");
		displaycondition.setAction("showList" + capid + "Scheduleview");
		displaycondition.setOutputfilename("condition" + capid + "Cp2");
		if (Utils.isResetOnly(modelId, con_)) {
			displaycondition.setResetOnly(true);
		}
		PUtils.setDisplayitemsCondition(modelId, con_, "showList", displaycondition, project);
		PUtils.setDisplayconditionButtonLayout(displaycondition, modelId, con_);
		panel.addContent(displaycondition);

		Displayscheduleview displayscheduleview = new Displayscheduleview();
		displayscheduleview.setType(Utils.getScheduleviewType(modelId, con_));
		displayscheduleview.setModelId(modelId);
		panel.addContent(displayscheduleview);
		return panel;
	}
}

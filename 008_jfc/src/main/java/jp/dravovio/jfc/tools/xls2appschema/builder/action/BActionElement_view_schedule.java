/*
 * Builds a "schedule" View whose items come from model-level settings, and always adds it to the
 * given Action. The configured schedule type picks one of two paths, timeline or gantt. Each path
 * first reports an error if any required setting is blank, then copies every non-blank setting
 * into an Item named for its role. An item whose id fails the list-model check is reported but
 * still added. Items are collected in a TreeMap keyed by role name, so the view lists them
 * alphabetically by that name.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("view_schedule")
public class BActionElement_view_schedule extends BActionElement {
	@Override
	public void create(final String modelId, final ActionType actionType, final Action action,
			final Project project) {
		// スケジュールビューの作成

		final View view = new View();

		view.setType("schedule");
		
		// String keys sort naturally, so a timeline view comes out as barLabel, end, rowLabel,
		// start, whatever order the setters run in.
		final Map<String, Item> viewitemMap = new TreeMap<>();

		// Any other value, including blank, skips both branches. The view is then added with no
		// schedule type and no items.
		final String chartType = Utils.getScheduleviewType(modelId, this.con_);
		if ("timeline".equals(chartType)) {
			// The required check only reports an error; building goes on either way.
			checkTimelineRequiredItem(modelId);
			view.setScheduleType("timeline");
			setTimelineViewItem(modelId, viewitemMap);
		} else if ("gantt".equals(chartType)) {
			checkGanttRequiredItem(modelId);
			view.setScheduleType("gantt");
			setGanttViewItem(modelId, viewitemMap);
		}
		// Unlike the calendar builder, the view is added even after errors.
		view.addItem(viewitemMap.values().toArray(new Item[0]));
		
		action.addContent(view);
	}

	/**
	 * Row label, start and end are required for a timeline; the bar label is optional.
	 */
	private void checkTimelineRequiredItem(final String modelId) {
		final String[] requiredItems = new String[]{
				"action/view/scheduleview/timeline/item/@rowLabel",
				"action/view/scheduleview/timeline/item/@start",
				"action/view/scheduleview/timeline/item/@end"
		};
		checkSckeduleViewRequiredItem(modelId, requiredItems);
	}
	/**
	 * Task id, task name, start and end are required for a gantt chart; resource, duration,
	 * progress and dependencies are optional.
	 */
	private void checkGanttRequiredItem(final String modelId) {
		final String[] requiredItems = new String[]{
				"action/view/scheduleview/gantt/item/@taskId",
				"action/view/scheduleview/gantt/item/@taskName",
				"action/view/scheduleview/gantt/item/@start",
				"action/view/scheduleview/gantt/item/@end"
		};
		checkSckeduleViewRequiredItem(modelId, requiredItems);
	}
	private void checkSckeduleViewRequiredItem(final String modelId, final String[] requiredItems) {
		// One blank key is enough to fail, and only one error is reported per model, naming the
		// model and not the missing key.
		if (!Stream.of(requiredItems).anyMatch(key -> StringUtils.isBlank(con_.getModelValue(modelId, key)))) {
			return;
		}
		getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_scheduleview.create0",
				new Object[] { Utils.getModelName(modelId, con_) }));
	}

	private void setTimelineViewItem(final String modelId, final Map<String, Item> viewitemMap) {
		setViewItem(modelId, "action/view/scheduleview/timeline/item/@rowLabel", "rowLabel", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/timeline/item/@barLabel", "barLabel", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/timeline/item/@start", "start", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/timeline/item/@end", "end", viewitemMap);
	}

	private void setGanttViewItem(final String modelId, final Map<String, Item> viewitemMap) {
		setViewItem(modelId, "action/view/scheduleview/gantt/item/@taskId", "taskId", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/gantt/item/@taskName", "taskName", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/gantt/item/@resourceId", "resourceId", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/gantt/item/@start", "start", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/gantt/item/@end", "end", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/gantt/item/@duration", "duration", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/gantt/item/@progress", "progress", viewitemMap);
		setViewItem(modelId, "action/view/scheduleview/gantt/item/@dependencies", "dependencies", viewitemMap);
	}
	
	/**
	 * The content is the item id read from the setting, not the role name. The role name serves as
	 * both the Item name and the map key.
	 */
	private void setViewItem(final String modelId, final String repositoryKey, final String itemName, final Map<String, Item> viewitemMap) {
		final String itemId = con_.getModelValue(modelId, repositoryKey);
		// An unset optional setting adds nothing.
		if (StringUtils.isBlank(itemId)) {
			return;
		}
		// Reported but not fatal; the Item is still created below.
		if (!Utils.hasListModel(modelId, itemId, con_)) {
			getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_scheduleview.create1",
					new Object[] { modelId, itemId }));
		}
		final Item item = new Item();
		item.setName(itemName);
		item.setContent(itemId);
		viewitemMap.put(itemName, item);
	}
}

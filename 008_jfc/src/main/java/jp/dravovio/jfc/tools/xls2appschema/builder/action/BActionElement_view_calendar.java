/*
 * Builds a calendar View from one model's per-item settings and adds it to the given Action, but
 * only when the required items are present. `create` walks every model item once. The primary key
 * becomes a "calendarid" item, and each item's configured view name becomes one calendar Item,
 * with type checks that report errors without dropping the item. Items are collected in a TreeMap
 * keyed by ViewItemMapKey, so the output follows a fixed name order and not model order. Title is
 * always required; the classic calendar type also requires date, and the other type requires
 * starttime and endtime.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("view_calendar")
public class BActionElement_view_calendar extends BActionElement {

	/**
	 * Sort key for collected items: by position of the item name in itemnames, then by the running
	 * counter, so two items with the same name keep the order they were found in.
	 */
	private static class ViewItemMapKey implements Comparable<ViewItemMapKey> {
		/**
		 * The order of this array is the order in which items appear in the built view, for
		 * example every "date" item before every "title" item.
		 */
		private static final String[] itemnames = {"calendarid", "date", "title", "calendartype", "starttime", "endtime", "starthour", "startminute", "endhour", "endminute", "place", "staff", "note", "url", "allDay"};
		/**
		 * Filled once by the static block below with each name's array index (calendarid 0, date
		 * 1, title 2, and so on).
		 */
		private static final Map<String, Integer> itemnameMap = new HashMap<>();

		static {
			int cnt = 0;
			for (String itemname : itemnames) {
				itemnameMap.put(itemname, cnt);
				cnt++;
			}
		}

		private String viewitemname;
		/**
		 * Value of the shared counter in create when the key was made; it breaks ties between keys
		 * with the same name.
		 */
		private int cnt;

		ViewItemMapKey(final String viewitemname, final int cnt) {
			this.viewitemname = viewitemname;
			this.cnt = cnt;
		}

		/**
		 * A name missing from itemnameMap sorts after every known name, and the argument is
		 * checked first, so two unknown names compare as 1 both ways. Every name create passes in
		 * is in the array, so that case does not arise there. Example: key ("title", 0) against
		 * ("date", 1) compares index 2 with 1 and returns positive, so date comes first.
		 */
		@Override
		public int compareTo(final ViewItemMapKey o1) {
			final Integer o1_viewitemnameCnt = itemnameMap.get(o1.viewitemname);
			if (o1_viewitemnameCnt == null) {
				return 1;
			}
			final Integer viewitemnameCnt = itemnameMap.get(this.viewitemname);
			if (viewitemnameCnt == null) {
				return -1;
			}
			final int c1 = viewitemnameCnt.compareTo(o1_viewitemnameCnt);
			if (c1 != 0) {
				return c1;
			}
			return (this.cnt - o1.cnt);
		}
	}

	/**
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement#create(java.lang.String,
	 *      jp.dravovio.jfc.tools.xls2appschema.ActionType,
	 *      jp.dravovio.jfc.gen.appschema.Action,
	 *      jp.dravovio.jfc.gen.appschema.Project)
	 */
	@Override
	public void create(final String modelId, final ActionType actionType, final Action action,
			final Project project) {
		// The model is looked up only to test which item is the primary key.
		final Model smodel = AppSchemaUtil.getModel(project, modelId);

		final View view = new View();
		view.setType("calendar");
		// The sync and rokuyo attributes are set only when configured; otherwise the View keeps
		// its defaults.
		String calendarviewSync = this.con_.getModelValue(modelId, "action/view/@sync");
		if (StringUtils.isNotBlank(calendarviewSync)) {
			view.setSync(calendarviewSync);
		}

		boolean isRokuyo = Utils.isSelectedValue(this.con_.getModelValue(modelId, "action/view/@rokuyo"));
		if (isRokuyo) {
			view.setRokuyo(true);
		}
		// Using a TreeMap puts the values in ViewItemMapKey order when they are copied into the
		// view at the end.
		final Map<ViewItemMapKey, Item> viewitemMap = new TreeMap<ViewItemMapKey, Item>();

		// One counter is shared by the primary-key entry and the view-name entry, so every key is
		// unique even when the same model item yields two Items.
		int cnt = 0;
		// These flags record only that a required item was found with an accepted type; they
		// decide validity after the loop.
		boolean isDate = false;
		boolean isStarttime = false;
		boolean isEndtime = false;
		boolean isTitle = false;
		final String[] mitemnames = this.con_.getModelitemNames(modelId);
		for (final String name : mitemnames) {
			final String itemView = Utils.printItemView(this.con_.getModelitemValue(modelId, name, "action/view/item/@name"));
			final String type = this.con_.getModelitemValue(modelId, name, "model/modelitem/@type");
			// Stays null when no type is configured, and every type check below then reports an
			// error.
			final String detailType = StringUtils.isNotBlank(type) ? IType.getIType(type) : null;
			Item item = null;

			// The primary key is always emitted as "calendarid", independent of its view-name
			// setting.
			if (AppSchemaUtil.isPrimaryKey(smodel, name)) {
				// 主キーを設定
				item = new Item();
				item.setName("calendarid");
				item.setContent(name);
				viewitemMap.put(new ViewItemMapKey(item.getName(), cnt), item);
				cnt++;
				// Reset so the primary key can also be mapped to a regular view name below without
				// adding the calendarid Item twice.
				item = null;
			}

			// A "date" setting counts only for the classic calendar type. Otherwise no branch
			// below matches "date", item stays null, and the item is skipped.
			if ("date".equals(itemView) && Utils.isCalendarTypeClassic(modelId, this.con_)) {
				item = new Item();
				item.setName("date");
				// A wrong type leaves isDate false. In the classic type this produces both this
				// error and the missing-date error after the loop, and the view is not added.
				if ((detailType != null)
						&& ("date".equals(detailType) || detailType.startsWith("special-storeref"))) {
					isDate = true;
				} else {
					getMessageListener()
					.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.1",
							new Object[] { modelId, name, type }));
				}
				// The checks below report problems but do not clear isDate, so the view can still
				// be built.
				if (AppSchemaUtil.hasChildPart(name)) {
					getMessageListener()
					.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.2",
							new Object[] { modelId, name }));
				}
				if (Utils.isSelectedValue(this.con_.getModelitemValue(modelId, name, "model/modelitem/@multiple"))) {
					getMessageListener()
					.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.3",
							new Object[] { modelId, name }));
				}
				if (Utils.getTransientVariable(modelId, name, this.con_)) {
					getMessageListener()
					.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.4",
							new Object[] { modelId, name }));
				}
				if (Utils.isErrorValue(this.con_.getModelitemValue(modelId, name, "model/modelitem/notnullForSelect"))) {
					getMessageListener()
					.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.5",
							new Object[] { modelId, name }));
				}
			} else if ("title".equals(itemView)) {
				item = new Item();
				item.setName("title");
				addBeforeAfterContent(modelId, name, item);
				isTitle = true;
			} else if ("calendartype".equals(itemView)) {
				item = new Item();
				item.setName("calendartype");
			} else if ("starttime".equals(itemView)) {
				item = new Item();
				item.setName("starttime");
				// The classic type also accepts a plain "time" field; the other type needs a full
				// date-time or a store reference.
				if (Utils.isCalendarTypeClassic(modelId, this.con_)) {
					if ((detailType != null)
							&& (("time".equals(detailType)) || ("dateTime".equals(detailType)) || detailType.startsWith("special-storeref"))) {
						isStarttime = true;
					} else {
						getMessageListener()
						.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.6",
								new Object[] { modelId, name, type }));
					}
				} else {
					// In the non-classic type starttime is required, so a type mismatch here also
					// causes the missing-starttime error later.
					if ((detailType != null)
							&& (("dateTime".equals(detailType)) || detailType.startsWith("special-storeref"))) {
						isStarttime = true;
					} else {
						getMessageListener()
						.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.7",
								new Object[] { modelId, name, type }));
					}
				}
			} else if ("endtime".equals(itemView)) {
				item = new Item();
				item.setName("endtime");
				// Same type rules as starttime, applied to endtime.
				if (Utils.isCalendarTypeClassic(modelId, this.con_)) {
					if ((detailType != null)
							&& (("time".equals(detailType)) || ("dateTime".equals(detailType)) || detailType.startsWith("special-storeref"))) {
						isEndtime = true;
					} else {
						getMessageListener()
						.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.8",
								new Object[] { modelId, name, type }));
					}
				} else {
					if ((detailType != null)
							&& (("dateTime".equals(detailType)) || detailType.startsWith("special-storeref"))) {
						isEndtime = true;
					} else {
						getMessageListener()
						.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.9",
								new Object[] { modelId, name, type }));
					}
				}
			} else if ("starthour".equals(itemView)) {
				item = new Item();
				item.setName("starthour");
			} else if ("startminute".equals(itemView)) {
				item = new Item();
				item.setName("startminute");
			} else if ("endhour".equals(itemView)) {
				item = new Item();
				item.setName("endhour");
			} else if ("endminute".equals(itemView)) {
				item = new Item();
				item.setName("endminute");
			} else if ("place".equals(itemView)) {
				item = new Item();
				item.setName("place");
				addBeforeAfterContent(modelId, name, item);
			} else if ("staff".equals(itemView)) {
				item = new Item();
				item.setName("staff");
				addBeforeAfterContent(modelId, name, item);
			} else if ("note".equals(itemView)) {
				item = new Item();
				item.setName("note");
				addBeforeAfterContent(modelId, name, item);
			} else if ("url".equals(itemView)) {
				item = new Item();
				item.setName("url");
				addBeforeAfterContent(modelId, name, item);
			} else if ("allDay".equals(itemView)) {
				item = new Item();
				item.setName("allDay");
				// allDay must be a store-reference combo, radio or check. A mismatch is reported,
				// but the item is still added, and no flag depends on it.
				if (!"special-storeref-combo".equals(detailType)
						&& !"special-storeref-radio".equals(detailType)
						&& !"special-storeref-check".equals(detailType)) {
					getMessageListener()
					.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.allday",
							new Object[] { modelId, name }));
				}
			}

			// Each matched view name stores the model item name as its content.
			if (item != null) {
				item.setContent(name);
				viewitemMap.put(new ViewItemMapKey(item.getName(), cnt), item);
				cnt++;
			}
		}

		// Per-item errors above do not clear this flag; only a missing title, date, starttime or
		// endtime blocks the view.
		boolean valid = true;
		if (!isTitle) {
			getMessageListener()
			.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.10",
					new Object[] { modelId }));
			valid = false;
		}
		// Classic calendars need only a date; starttime and endtime are optional there. The other
		// type needs both times and never checks isDate.
		if (Utils.isCalendarTypeClassic(modelId, this.con_)) {
			if (!isDate) {
				getMessageListener()
				.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.11",
						new Object[] { modelId }));
				valid = false;
			}
		} else {
			if (!isStarttime) {
				getMessageListener()
				.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.12",
						new Object[] { modelId }));
				valid = false;
			}
			if (!isEndtime) {
				getMessageListener()
				.error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.13",
						new Object[] { modelId }));
				valid = false;
			}
		}

		// When invalid, the action gets no view at all, and the errors already reported explain
		// why.
		if (valid) {
			view.addItem(viewitemMap.values().toArray(new Item[0]));

			action.addContent(view);
		}
	}

	/**
	 * Copies the optional before and after texts for the item, and skips a blank value so the
	 * attribute stays unset. It is used for title, place, staff, note and url.
	 */
	private void addBeforeAfterContent(final String modelId, final String name, final Item item) {
		final String beforecontent = this.con_.getModelitemValue(modelId, name, "action/view/item/@beforecontent");
		if (StringUtils.isNotBlank(beforecontent)) {
			item.setBeforecontent(beforecontent);
		}
		final String aftercontent = this.con_.getModelitemValue(modelId, name, "action/view/item/@aftercontent");
		if (StringUtils.isNotBlank(aftercontent)) {
			item.setAftercontent(aftercontent);
		}
	}

}

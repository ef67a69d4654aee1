/*
 * Builds a calendar-type View for one model's action from the per-model and per-item settings read
 * through con_, and adds it to the action only when the items a calendar needs are present. create
 * reads the view-level sync and rokuyo settings, then walks the model's items, turning each item's
 * configured view role into a named Item and reporting type or attribute problems through the
 * message listener. Items are collected in a TreeMap keyed by ViewItemMapKey, so the output
 * follows the fixed order of the itemnames list rather than model order. addBeforeAfterContent
 * copies optional surrounding text onto the text-like items. Whether the model uses the classic
 * calendar type decides which items are mandatory: title always, then date for classic, or both
 * starttime and endtime otherwise.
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

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("view_calendar")
public class BActionElement_view_calendar extends BActionElement {

  /**
   * Sort key for the collected items: it ranks first by the position of the item name in
   * itemnames, then by the order in which items were added.
   */
  private static class ViewItemMapKey implements Comparable<ViewItemMapKey> {

    /**
     * The array index is the rank, so calendarid (0) sorts before date (1), title (2) and so on up
     * to allDay (14).
     */
    private static final String[] itemnames = { "calendarid", "date", "title", "calendartype", "starttime", "endtime", "starthour", "startminute", "endhour", "endminute", "place", "staff", "note", "url", "allDay", };
    private static final Map<String, Integer> itemnameMap = new HashMap<String, Integer>();

    static {
      int cnt = 0;
      for (String itemname : itemnames) {
        itemnameMap.put(itemname, cnt);
        cnt++;
      }
    }

    private String viewitemname;
    /**
     * Running sequence number from create; it keeps two items with the same name apart in the
     * TreeMap and preserves their insertion order.
     */
    private int cnt;

    ViewItemMapKey(String viewitemname, int cnt) {
      this.viewitemname = viewitemname;
      this.cnt = cnt;
    }

    /**
     * A key whose name is missing from itemnames compares as smaller than the other key, so it
     * sorts ahead of listed names.
     */
    public int compareTo(ViewItemMapKey o1) {
      final Integer o1_viewitemnameCnt = itemnameMap.get(o1.viewitemname);
      if (o1_viewitemnameCnt == null) {
        return 1;
      }

      final Integer viewitemnameCnt = itemnameMap.get(this.viewitemname);
      if (viewitemnameCnt == null) {
        return -1;
      }

      // Ranks decide first, e.g. this=title (2) against o1=date (1) gives a positive result, so
      // date is placed before title.
      final int c1 = viewitemnameCnt.compareTo(o1_viewitemnameCnt);
      if (c1 != 0) {
        return c1;
      }

      // Equal names fall back to the sequence numbers, which start at 0 and stay small, so the
      // subtraction cannot overflow.
      return this.cnt - o1.cnt;
    }
  }

  /**
   * Builds one calendar view for modelId and appends it to action. Validation errors on individual
   * items are reported without stopping the walk; only the missing-required-item checks at the end
   * keep the view out of the action.
   */
  public void create(String modelId, ActionType actionType, Action action, Project project) {
    final Model smodel = AppSchemaUtil.getModel(project, modelId);
    {
      final View view = new View();
      view.setType("calendar");

      {
        // sync is set only when a non-blank value is configured; otherwise the attribute stays
        // unset.
        final String calendarviewSync = con_.getModelValue(modelId, "action/view/@sync");
        if (StringUtils.isNotBlank(calendarviewSync)) {
          view.setSync(calendarviewSync);
        }
      }

      {
        // rokuyo is only ever switched on here; an unselected value leaves the view default
        // untouched.
        boolean isRokuyo = Utils.isSelectedValue(con_.getModelValue(modelId, "action/view/@rokuyo"));
        if (isRokuyo) {
          view.setRokuyo(true);
        }
      }

      // The TreeMap orders entries by ViewItemMapKey, so values() later yields calendarid first
      // and allDay last, whatever the model order was.
      final Map<ViewItemMapKey, Item> viewitemMap = new TreeMap<ViewItemMapKey, Item>();
      {
        // One counter is shared by the primary-key items and the role items, so every key in the
        // map is distinct.
        int cnt = 0;
        boolean isDate = false;
        boolean isStarttime = false;
        boolean isEndtime = false;
        boolean isTitle = false;
        final String[] mitemnames = con_.getModelitemNames(modelId);
        for (final String name : mitemnames) {
          final String itemView = Utils.printItemView(con_.getModelitemValue(modelId, name, "action/view/item/@name"));

          final String type = con_.getModelitemValue(modelId, name, "model/modelitem/@type");
          // A blank type leaves detailType null, which every later type check treats as not
          // acceptable.
          final String detailType = (StringUtils.isNotBlank(type)) ? IType.getIType(type) : null;

          Item item = null;
          // A primary-key field always yields a calendarid item, regardless of its view role. item
          // is reset to null so the same field can still receive a role item below, e.g. a key
          // field marked as title produces both calendarid and title.
          if (AppSchemaUtil.isPrimaryKey(smodel, name)) {
            item = new Item();
            item.setName("calendarid");
            item.setContent(name);

            viewitemMap.put(new ViewItemMapKey(item.getName(), cnt), item);
            cnt++;
            item = null;
          }

          // A date role is honoured only for the classic calendar type; in the other type a field
          // marked date matches none of the branches and yields no item.
          if ("date".equals(itemView) && Utils.isCalendarTypeClassic(modelId, con_)) {
            item = new Item();
            item.setName("date");

            // Accepted date sources are the date type or any special-storeref type. Any other type
            // is reported, but the item is still added.
            if (detailType != null && ("date".equals(detailType) || detailType.startsWith("special-storeref"))) {
              isDate = true;
            } else {
              getMessageListener().error(
                rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.1",
                                              new Object[] { modelId, name, type }));
            }
            // The next four checks each report an error yet leave the item in place and do not
            // make the view invalid.
            if (AppSchemaUtil.hasChildPart(name)) {
              getMessageListener().error(
                rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.2",
                                              new Object[] { modelId, name }));
            }
            if (Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/@multiple"))) {
              getMessageListener().error(
                rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.3",
                                              new Object[] { modelId, name }));
            }
            if (Utils.getTransientVariable(modelId, name, con_)) {
              getMessageListener().error(
                rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.4",
                                              new Object[] { modelId, name }));
            }
            if (Utils.isErrorValue(con_.getModelitemValue(modelId, name, "model/modelitem/notnullForSelect"))) {
              getMessageListener().error(
                rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.5",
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

            // The classic type also accepts time-only fields for the start; the other type
            // requires dateTime or special-storeref.
            if (Utils.isCalendarTypeClassic(modelId, con_)) {
              if (detailType != null && ("time".equals(detailType) || "dateTime".equals(detailType) || detailType.startsWith("special-storeref"))) {
                isStarttime = true;
              } else {
                getMessageListener().error(
                  rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.6",
                                                new Object[] { modelId, name, type }));
              }
            } else {
              if (detailType != null && ("dateTime".equals(detailType) || detailType.startsWith("special-storeref"))) {
                isStarttime = true;
              } else {
                getMessageListener().error(
                  rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.7",
                                                new Object[] { modelId, name, type }));
              }
            }
          } else if ("endtime".equals(itemView)) {
            item = new Item();
            item.setName("endtime");

            // Same rule for the end item as for starttime: classic also accepts time, the other
            // type requires dateTime or special-storeref.
            if (Utils.isCalendarTypeClassic(modelId, con_)) {
              if (detailType != null && ("time".equals(detailType) || "dateTime".equals(detailType) || detailType.startsWith("special-storeref"))) {
                isEndtime = true;
              } else {
                getMessageListener().error(
                  rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.8",
                                                new Object[] { modelId, name, type }));
              }
            } else {
              if (detailType != null && ("dateTime".equals(detailType) || detailType.startsWith("special-storeref"))) {
                isEndtime = true;
              } else {
                getMessageListener().error(
                  rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.9",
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

            // allDay must be one of the three special-storeref selection types. Any other type,
            // including null, is reported, but the item is kept.
            if (!"special-storeref-combo".equals(detailType) && !"special-storeref-radio".equals(detailType) && !"special-storeref-check".equals(detailType)) {
              getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.allday", new Object[] { modelId, name }));
            }
          }
          // Every role item points at the model item it was built from and is keyed with the next
          // sequence number.
          if (item != null) {
            item.setContent(name);
            viewitemMap.put(new ViewItemMapKey(item.getName(), cnt), item);
            cnt++;
          }
        }
        // Only the required-item checks below can clear this flag.
        boolean valid = true;

        if (!isTitle) {
          getMessageListener().error(
            rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.10",
                                          new Object[] { modelId }));
          valid = false;
        }

        // The classic type needs a date item; the other type needs both a start and an end time
        // instead.
        if (Utils.isCalendarTypeClassic(modelId, con_)) {
          if (!isDate) {
            getMessageListener().error(
              rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.11",
                                            new Object[] { modelId }));
            valid = false;
          }
        } else {
          if (!isStarttime) {
            getMessageListener().error(
              rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.12",
                                            new Object[] { modelId }));
            valid = false;
          }
          if (!isEndtime) {
            getMessageListener().error(
              rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_calendar.create.error.13",
                                            new Object[] { modelId }));
            valid = false;
          }
        }

        // If the model is invalid, the view and all collected items are discarded and the action
        // is left unchanged.
        if (valid) {
          view.addItem(viewitemMap.values().toArray(new Item[0]));
          action.addContent(view);
        }
      }
    }
  }

  /**
   * Copies the per-item beforecontent and aftercontent settings onto item; blank values are
   * skipped so the attributes stay unset.
   */
  private void addBeforeAfterContent(String modelId, String name, Item item) {
    {
      final String beforecontent = con_.getModelitemValue(modelId, name, "action/view/item/@beforecontent");
      if (StringUtils.isNotBlank(beforecontent)) {
        item.setBeforecontent(beforecontent);
      }
    }
    {
      final String aftercontent = con_.getModelitemValue(modelId, name, "action/view/item/@aftercontent");
      if (StringUtils.isNotBlank(aftercontent)) {
        item.setAftercontent(aftercontent);
      }
    }
  }

}

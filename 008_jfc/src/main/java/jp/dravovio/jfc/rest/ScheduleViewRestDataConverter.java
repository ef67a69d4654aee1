/*
 * Converts a presentation into chart data for schedule views by handing it to a builder chosen at
 * construction. Both builders read the source's "item" array and look up each entry's fields
 * through plGet by configured item names, where a field holds either a string or an array of
 * selectable options. TimelineBuilder emits one four-column row per chosen row label under
 * "timeline", and GanttchartBuilder emits one eight-column row per item under "gantt". Each
 * builder returns a one-element map array.
 */
package jp.dravovio.jfc.rest;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.jfc.model.PresentationBase;
import jp.dravovio.util.DateTimeUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class ScheduleViewRestDataConverter<LP extends PresentationBase<LP>>
        extends RestDataConverter<LP> {

  private ScheduleViewBuilder<LP, ?> builder;

  public ScheduleViewRestDataConverter(final ScheduleViewBuilder<LP, ?> builder) {
    this.builder = builder;
  }

  @Override
  public Map<String, Object>[] convert(final LP source) {
    // A null source gives null, so builders are never called with one.
    if (source == null) {
      return null;
    }
    return builder.build(source);
  }

  /**
   * Builders share these defaults for reading fields, so only build has to be written.
   */
  interface ScheduleViewBuilder<LP extends PresentationBase<LP>, D extends PresentationBase<D>> {

    /**
     * A string value is returned as is; anything else is cast to an option array, so an item of
     * another type throws ClassCastException.
     */
    default String getContent(D data, final String itemName) {
      Object obj = plGet(data, itemName);

      if (obj == null) {
        return null;
      }
      if (obj instanceof String) {
        return (String) obj;
      }
      return getContent((JFCPresentationModelitemStorerefBase[]) obj);
    }

    /**
     * An item that the view doesn't map (a null name), or an IllegalArgumentException from plGet,
     * is treated as a missing item, so the getters see null.
     */
    default Object plGet(D data, final String itemName) {
      if (itemName == null) {
        return null;
      }
      try {
        return data.plGet(itemName);
      } catch (final IllegalArgumentException exception) {
        return null;
      }
    }

    /**
     * Only the first chosen option's content is used, and with none chosen the result is null.
     */
    default String getContent(JFCPresentationModelitemStorerefBase[] options) {
      return Arrays.stream(options)
              .filter(option -> option.getChoose())
              .map(option -> option.getContent())
              .findFirst().orElse(null);
    }

    Map<String, Object>[] build(LP source);
  }

  public static class TimelineBuilder<LP extends PresentationBase<LP>, D extends PresentationBase<D>> implements ScheduleViewBuilder<LP, D> {

    /**
     * These are the item names to read; a null name reads as missing, so a null start, end, bar or
     * row name makes build skip every item.
     */
    private final String rowLabelItemName;
    private final String barLabelItemName;
    private final String startItemName;
    private final String endItemName;

    public TimelineBuilder(final String rowLabelItemName, final String barLabelItemName, final String startItemName, final String endItemName) {
      this.rowLabelItemName = rowLabelItemName;
      this.barLabelItemName = barLabelItemName;
      this.startItemName = startItemName;
      this.endItemName = endItemName;
    }

    /**
     * A string gives one label, while an option array gives every chosen content, possibly none,
     * which makes build skip the item.
     */
    protected String[] getRowLabel(D data) {
      Object obj = plGet(data, rowLabelItemName);

      if (obj == null) {
        return null;
      }
      if (obj instanceof String) {
        return getRowLabel((String) obj);
      }
      return getRowLabel((JFCPresentationModelitemStorerefBase[]) obj);
    }

    protected String[] getRowLabel(String row) {
      return new String[]{row};
    }

    protected String[] getRowLabel(JFCPresentationModelitemStorerefBase[] options) {
      return Arrays.stream(options)
              .filter(option -> option.getChoose())
              .map(option -> option.getContent())
              .toArray(String[]::new);
    }

    protected String getBarLabel(D data) {
      return getContent(data, barLabelItemName);
    }

    /**
     * Start and end must be strings; any other type throws ClassCastException.
     */
    protected String getStart(D data) {
      return (String) plGet(data, startItemName);
    }

    protected String getEnd(D data) {
      return (String) plGet(data, endItemName);
    }

    @SuppressWarnings("unchecked")
    protected D[] getItem(LP source) {
      // The "item" value is cast unchecked to the element type, and a missing value becomes an
      // empty array, so build loops zero times.
      Object array = source.plGet("item");

      if (array == null) {
        return (D[]) new PresentationBase[0];
      }
      return (D[]) array;
    }

    @Override
    public Map<String, Object>[] build(LP source) {
      List<String[]> bars = new ArrayList<>();

      for (D data : getItem(source)) {
        // Items missing a start, end, bar label or any row label are dropped instead of producing
        // partial bars.
        if (getStart(data) == null || getEnd(data) == null
                || getBarLabel(data) == null || ArrayUtils.isEmpty(getRowLabel(data))) {
          continue;
        }
        // Slot 0 stays null here and is filled per row label below. Times are parsed by
        // DateTimeUtil, moved to the system default zone and printed with a fixed offset such as
        // +09:00, so the text carries no bracketed region name.
        String[] bar = new String[]{
          null,
          getBarLabel(data),
          DateTimeUtil.getSQLTimestamp(getStart(data)).toInstant()
                  .atZone(ZoneId.systemDefault())
                  .withFixedOffsetZone()
                  .toString(),
          DateTimeUtil.getSQLTimestamp(getEnd(data)).toInstant()
                  .atZone(ZoneId.systemDefault())
                  .withFixedOffsetZone()
                  .toString()
        };

        // one bar per selected row label
        for (String row : getRowLabel(data)) {
          // Each row label gets its own copy so that bars don't share one array; an item with two
          // chosen row labels gives two bars with the same label and times.
          String[] copy = bar.clone();

          copy[0] = row;
          bars.add(copy);
        }
      }
      Map<String, String[][]> timeline = new HashMap<>();
      // The result is a String[n][] of four-element rows, and it is empty when every item was
      // dropped.
      timeline.put("timeline", bars.toArray(new String[bars.size()][4]));
      return new Map[]{timeline};
    }
  }

  public static class GanttchartBuilder<LP extends PresentationBase<LP>, D extends PresentationBase<D>> implements ScheduleViewBuilder<LP, D> {

    /**
     * These are the item names for the eight columns; a null name leaves its column null, except
     * that the task name becomes empty and the progress becomes 0.
     */
    private final String taskIdItemName;
    private final String taskNameItemName;
    private final String resourceIdItemName;
    private final String startItemName;
    private final String endItemName;
    private final String durationItemName;
    private final String progressItemName;
    private final String dependenciesItemName;

    public GanttchartBuilder(final String taskIdItemName, final String taskNameItemName, final String resourceIdItemName, final String startItemName, final String endItemName, final String durationItemName, final String progressItemName, final String dependenciesItemName) {

      this.taskIdItemName = taskIdItemName;
      this.taskNameItemName = taskNameItemName;
      this.resourceIdItemName = resourceIdItemName;
      this.startItemName = startItemName;
      this.endItemName = endItemName;
      this.durationItemName = durationItemName;
      this.progressItemName = progressItemName;
      this.dependenciesItemName = dependenciesItemName;
    }

    protected String getTaskId(D data) {
      return (String) plGet(data, taskIdItemName);
    }

    protected String getTaskName(D data) {
      String taskName = getContent(data, taskNameItemName);

      // A task name that the isBlank check flags is replaced by an empty string, while other text
      // columns are passed through as read.
      if (StringUtils.isBlank(taskName)) {
        return "";
      }
      return taskName;
    }

    protected String getResourceId(D data) {
      return getContent(data, resourceIdItemName);
    }

    protected String getStart(D data) {
      return toISOString((String) plGet(data, startItemName));
    }

    protected String getEnd(D data) {
      return toISOString((String) plGet(data, endItemName));
    }

    protected String getDuration(D data) {
      return getContent(data, durationItemName);
    }

    /**
     * A datetime that the isBlank check flags returns null without reaching DateTimeUtil; other
     * values are formatted the same way as the timeline's times.
     */
    protected String toISOString(String datetime) {
      if (StringUtils.isBlank(datetime)) {
        return null;
      }
      return DateTimeUtil.getSQLTimestamp(datetime)
              .toInstant()
              .atZone(ZoneId.systemDefault())
              .withFixedOffsetZone()
              .toString();
    }

    protected String getProgress(D data) {
      return getContent(data, progressItemName);
    }

    /**
     * The ids of chosen options are joined by commas, so chosen ids 3 and 7 give "3,7". No chosen
     * option gives an empty string and a missing item gives null, and any non-array value fails
     * the cast.
     */
    protected String getDependencies(D data) {
      JFCPresentationModelitemStorerefBase[] options = (JFCPresentationModelitemStorerefBase[]) plGet(data, dependenciesItemName);

      if (options == null) {
        return null;
      }
      return Arrays.stream(options)
              .filter(option -> option.getChoose())
              .map(option -> option.getIdAsString())
              .collect(Collectors.joining(","));
    }

    @SuppressWarnings("unchecked")
    protected D[] getItem(LP source) {
      Object array = source.plGet("item");

      if (array == null) {
        return (D[]) new PresentationBase[0];
      }
      return (D[]) array;
    }

    @Override
    public Map<String, Object>[] build(LP source) {
      List<Object[]> bars = new ArrayList<>();

      // Unlike the timeline, every item yields a row, with nulls for missing values. The layout is
      // id, name, resource, start, end, duration, progress, dependencies. A missing or blank
      // duration gives null; createLong throws NumberFormatException for non-numeric text. toLong turns
      // a missing or unparsable progress into 0.
      for (D data : getItem(source)) {
        // For example, a duration "12" gives Long 12, and a progress "50.5" gives 0 because toLong
        // accepts only whole numbers.
        bars.add(new Object[]{
          getTaskId(data),
          getTaskName(data),
          getResourceId(data),
          getStart(data),
          getEnd(data),
          StringUtils.isBlank(getDuration(data)) ? null : NumberUtils.createLong(getDuration(data)),
          NumberUtils.toLong(getProgress(data)),
          getDependencies(data)
        });
      }
      Map<String, Object[]> ganttchart = new HashMap<>();
      // Rows are stored as an Object[] of Object[8], one per item in source order.
      ganttchart.put("gantt", bars.toArray(new Object[bars.size()]));
      return new Map[]{ganttchart};
    }
  }
}

/*
 * Emits one div that a client-side widget renders as a schedule view for the current action. The
 * widget type comes from the schema's type attribute. The props carry the action idref as modelId
 * and a name-to-content mapping built from the action's view items. An optional height is added as
 * an inline style.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.Arrays;
import java.util.stream.Collectors;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayscheduleview;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThPanelContent_displayscheduleview extends ThPanelContentBase
{
    protected Logger logger = LogManager.getLogger(ThPanelContent_displayscheduleview.class.getName());
    private Displayscheduleview displayscheduleview;

    public ThPanelContent_displayscheduleview (IPanelChoice ipc, ThGenerator thgen, StringBuilder pcontent)
    {
        super(thgen, pcontent);
        this.displayscheduleview = (Displayscheduleview)ipc;
    }

    @Override
    public String process(String basetab)
    {
        StringBuilder sb = new StringBuilder();
        // The element id is "jfc" + idref + "Scheduleview", and the same idref is used as modelId,
        // so an idref of "task" gives id "jfcTaskScheduleview"-style naming with modelId 'task'.
        sb.append("<div id=\"jfc").append(thgen.getActionIdref()).append("Scheduleview\"")
                .append(" data-dojo-type=\"").append(getChartType()).append("\"")
                .append(" data-dojo-props=\"modelId: '").append(thgen.getActionIdref()).append("'").append(getMapping()).append("\"")
                .append(" class=\"scheduleview\"")
                .append(getScheduleviewStyle())
                .append("></div>").append(CR);
        return sb.toString();
    }

    private String getScheduleviewStyle()
    {
        String height = displayscheduleview.getHeight();
        // The height is written with a px unit appended, so a value of "400" yields style="height:
        // 400px;"; blank means no style attribute.
        if (StringUtils.isBlank(height)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" style=\"height: ").append(height).append("px;\"");
        return sb.toString();
    }

    private String getChartType()
    {
        String chartType = displayscheduleview.getType();
        // Only the exact string "gantt" selects the Gantt widget; any other value, including null,
        // gives the timeline.
        if ("gantt".equals(chartType)) {
            return "wagby/GCGantt";
        }
        // デフォルトは Timeline
        return "wagby/GCTimeline";
    }

    private String getMapping()
    {
        View view = AppSchemaUtil.getView(thgen.getAction(), thgen.getActionIdref());
        // With no view or no items the mapping part is omitted and the props contain only modelId.
        if (view == null) {
            return "";
        }
        Item[] items = view.getItem();
        if (items == null || items.length == 0) {
            return "";
        }
        // Each item becomes 'name':'content'. For example, items start→from and end→to give ",
        // mapping: {'start':'from','end':'to'}".
        String mapping = Arrays.stream(items)
                .map(i -> StringUtils.wrap(i.getName(), "'") + ":" + StringUtils.wrap(i.getContent(), "'"))
                .collect(Collectors.joining(","));
        return ", mapping: {" + mapping + "}";
    }
}

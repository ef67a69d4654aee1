/*
 * Builds a "description" panel whose HTML body is text set on the model. getContent picks one
 * attribute selector from the action type, the presentation type and the screen number.
 * setDescription then reads presentation/panel/ plus that selector from con_ and appends the value
 * only when it is not blank. When nothing is found, create returns null, so an empty description
 * panel is never produced.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CreatePanel_description")
public class CreatePanel_description extends BaseConverter implements CreatePanel {


private static final String ATTRNAME_BASE = "presentation/panel/";

    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {
        String content = getContent(modelId, action, ptype, project, num);
        if (StringUtils.isBlank(content)) {
            return null;
        }
        Panel panel = new Panel();
        panel.setName("description");
        Htmlcontents html = new Htmlcontents();
        html.setContent(content);
        panel.addContent(html);
        return panel;
    }
    
    /**
     * The branches are tested in order and the first match wins. A "show" action always uses
     * descriptionShow, even on an update-list or calendar presentation. The presentation-type
     * checks run before the remaining action-type checks. When no branch applies, the result is an
     * empty string.
     */
    private String getContent(String modelId, Action action, PresentationType ptype, 
            Project project, int num) {
        StringBuilder content = new StringBuilder();
        if ("show".equals(action.getType())) {
            setDescription(modelId, "@name=descriptionShow", content);
        } else if (ptype == PresentationType.updateList) {
            setDescription(modelId, "@name=descriptionUpdateList", content);
        } else if (ptype == PresentationType.calendar) {
            setDescription(modelId, "@name=descriptionCalendar", content);
        } else if (ptype == PresentationType.totalview) {
            // Example: totalview number 3 reads descriptionTotalview3, while number 1 (or anything
            // below 2) reads descriptionTotalview with no suffix.
            if (num > 1) {
                setDescription(modelId, "@name=descriptionTotalview" + num, content);
            } else {
                setDescription(modelId, "@name=descriptionTotalview", content);
            }
        } else if (ptype == PresentationType.reportList) {
            setDescription(modelId, "@name=descriptionReportList", content);
        } else if ("showList".equals(action.getType())) {
            // Only the condition and one-screen sections, which share descriptionSelect, and the
            // result section of a show-list get a description. Any other num leaves the content
            // empty, so create returns null.
            if (num == BPresentation.SHOWLIST_CONDITION 
                    || num == BPresentation.SHOWLIST_ONESCREEN) {
                setDescription(modelId, "@name=descriptionSelect", content);
            } else if (num == BPresentation.SHOWLIST_RESULT) {
                setDescription(modelId, "@name=descriptionShowList", content);
            }
        } else if ("insert".equals(action.getType())) {
            setDescription(modelId, "@name=descriptionInsert", content);
        } else if ("copy".equals(action.getType())) {
            setDescription(modelId, "@name=descriptionCopy", content);
        } else if ("update".equals(action.getType())) {
            setDescription(modelId, "@name=descriptionUpdate", content);
        } else if ("download".equals(action.getType())) {
            setDescription(modelId, "@name=descriptionCsv", content);
        } else if ("uploadUpdate".equals(action.getType())) {
            setDescription(modelId, "@name=descriptionUploadupdate", content);
        }
        return content.toString();
    }

    private void setDescription(String modelId, String attrname, StringBuilder content) {
        String description = con_.getModelValue(modelId, ATTRNAME_BASE + attrname);
        if (StringUtils.isNotBlank(description)) {
            content.append(description);
        }
    }
}

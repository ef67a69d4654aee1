/*
 * Produces the table start and end markup for a list-update body in mobile JSP output. When a
 * non-blank child id marks the display model as a child model, the table is wrapped in a dojox
 * mobile ScrollableView. That view's height is worked out in JSTL from the number of items. A
 * companion MobileJspBodyGenerator_show is built only to supply the row and header heights. Both
 * overrides write nothing while tplman is non-null, so the opening and closing markup stay paired.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * モバイル用updateListBodyジェネレータ
 */
public class MobileJspBodyGenerator_updateList extends JspBodyGenerator_updateList {
    protected Logger logger = Logger.getLogger(MobileJspBodyGenerator_updateList.class.getName());

    /**
     * Read once in the constructor; a non-blank value sets isChildModel, which both overrides
     * check to decide on the ScrollableView wrapper.
     */
    String childId;
    boolean isChildModel;
    MobileJspBodyGenerator_show mobileJspBodyGeneratorShow;

    /**
     * コンストラクタ
     * 
     */
    public MobileJspBodyGenerator_updateList(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, Panel panel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel, panel,
                isOutputJSTL);
        // Built with a final false argument; only its mobileScrollViewRowHeight and
        // mobileScrollViewHeaderHeight fields are read, inside gBeginTable.
        mobileJspBodyGeneratorShow = new MobileJspBodyGenerator_show(project,
                action, presentation, pmodel, idref, displaymodel, false);
        // Runs after the super constructor, so getChildId can use any state the parent set up.
        this.childId = getChildId();
        this.isChildModel = StringUtils.isNotBlank(this.childId);
    }

    @Override
    protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {
        if (tplman != null) {
            return;
        }
        sb.append(comment("gBeginTable"));
        // The height is an EL expression evaluated per request. For example, 3 items gives 3 times
        // the row height plus the header height, and 0 items gives auto.
        if (isChildModel) {
            sb.append("<c:choose>");
            sb.append("<c:when test=\"${fn:length(")
                    .append(displaymodel.getIdref()).append(".item) == 0}\">");
            sb.append("<c:set var=\"scrollViewHeight\" value=\"auto\"/>");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("<c:set var=\"scrollViewHeight\" value=\"${fn:length(")
                    .append(displaymodel.getIdref()).append(
                            ".item) * ").append(
                            mobileJspBodyGeneratorShow.mobileScrollViewRowHeight)
                    .append(" + ").append(
                            mobileJspBodyGeneratorShow.mobileScrollViewHeaderHeight)
                    .append("}\"/>");
            // Re-sets the same variable to add the px unit, so the ScrollableView gets a CSS
            // length rather than a bare number.
            sb.append("<c:set var=\"scrollViewHeight\" value=\"${scrollViewHeight}px\"/>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
            sb.append(
                    "<div data-dojo-type=\"dojox/mobile/ScrollableView\"").append(
                    " data-dojo-props=\"scrollDir: 'vh', height: '${scrollViewHeight}'\" style=\"padding-bottom: 20px;\">");
        }
        sb.append("<table class=\"display_table\" width=\"100%\" cellspacing=\"1\">");
    }

    @Override
    protected void gEndTable_closeTable(StringBuilder sb) {
        if (tplman != null) {
            return;
        }
        sb.append("</table>");
        // Closes the ScrollableView div opened in gBeginTable under the same isChildModel test.
        if (isChildModel) {
            sb.append("</div>");
        }
    }
}

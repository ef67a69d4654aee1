/*
 * Builds the opening and closing markup of the update-list table on mobile pages. When the display
 * model is a child model, the table is wrapped in a Dojo mobile ScrollableView whose height is
 * computed in JSTL from the item count. The constructor creates a show generator, which this class
 * uses only to read its row and header height values. When tplman is non-null, both methods add
 * nothing.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MobileJspBodyGenerator_updateList extends JspBodyGenerator_updateList {
	protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_updateList.class.getName());

	String childId;
	boolean isChildModel;

	MobileJspBodyGenerator_show mobileJspBodyGeneratorShow;

	public MobileJspBodyGenerator_updateList(
		Project project,
		Action action,
		Presentation presentation,
		Model pmodel,
		String idref,
		Displaymodel displaymodel,
		Panel panel,
		boolean isOutputJSTL
	) {
		super(project, action, presentation, pmodel, idref, displaymodel, panel, isOutputJSTL);
		// This show generator serves here only as the source of mobileScrollViewRowHeight and
		// mobileScrollViewHeaderHeight in gBeginTable.
		mobileJspBodyGeneratorShow = new MobileJspBodyGenerator_show(project, action, presentation, pmodel, idref, displaymodel, false);
		childId = getChildId();
		// A null or blank childId makes this false, so plain tables are emitted with no
		// ScrollableView wrapper.
		isChildModel = StringUtils.isNotBlank(childId);
	}

	@Override
	protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {
		if( tplman!=null ) {
			return;
		}
		sb.append(comment("gBeginTable"));
		// An empty item list gets the height "auto". Otherwise the height is item count times row
		// height plus header height. For example, a row height of 40 and a header of 30 give
		// 3*40+30=150 for three items, which is then rewritten as "150px".
		if(isChildModel) {
			sb.append("<c:choose>");
			sb.append("<c:when test=\"${fn:length(").append(displaymodel.getIdref()).append(".item) == 0}\">");
			sb.append("<c:set var=\"scrollViewHeight\" value=\"auto\"/>");
			sb.append("</c:when>");
			sb.append("<c:otherwise>");
			sb.append("<c:set var=\"scrollViewHeight\" value=\"${fn:length(").append(displaymodel.getIdref()).append(".item) * ").append(mobileJspBodyGeneratorShow.mobileScrollViewRowHeight).append(" + ").append(mobileJspBodyGeneratorShow.mobileScrollViewHeaderHeight).append("}\"/>");
			sb.append("<c:set var=\"scrollViewHeight\" value=\"${scrollViewHeight}px\"/>");
			sb.append("</c:otherwise>");
			sb.append("</c:choose>");
			sb.append("<div data-dojo-type=\"dojox/mobile/ScrollableView\"").append(" data-dojo-props=\"scrollDir: 'vh', height: '${scrollViewHeight}'\" style=\"padding-bottom: 20px;\">");
		}

		sb.append("<table class=\"display_table\" width=\"100%\" cellspacing=\"1\">");
	}

	@Override
	protected void gEndTable_closeTable(StringBuilder sb) {
		// This mirrors gBeginTable: the closing div is written only for child models, because only
		// they opened one.
		if( tplman==null ) {
			sb.append("</table>");
			if(isChildModel) {
				sb.append("</div>");
			}
		}
	}
}

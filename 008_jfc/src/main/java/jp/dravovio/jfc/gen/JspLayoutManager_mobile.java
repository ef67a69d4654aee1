/*
 * Appends one panel's rendered content for mobile layouts. Panels with blank content or a blank
 * name are skipped entirely. The body panel gets extra wrapping that depends on the generator's
 * action type.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspLayoutManager_mobile extends JspLayoutManagerBase {
	protected Logger logger = LogManager.getLogger(JspLayoutManager_mobile.class.getName());

	/**
	 * コンストラクタ
	 * @param layout 設計書のレイアウト情報（内容にはLayoutのみならずPageも含む場合がある）
	 * @param jspgen このレイアウトクラスを生成するJspSourceGenerator
	 */
	public JspLayoutManager_mobile(Layout layout, JspSourceGenerator jspgen) {
		super(layout,jspgen);
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.JspLayoutManagerBase#addPanelContent(jp.dravovio.jfc.gen.appschema.Panel, java.lang.String, java.lang.StringBuilder)
	 */
	@Override
	public void addPanelContent(Panel panel, String content, StringBuilder sb) {
		if ( StringUtils.isBlank(content) ) {
			return;
		}

		String tid = panel.getName();
		if ( StringUtils.isBlank(tid) ) {
			return;
		}

		// Begin and end marker comments are written only for panels that do not use the default
		// component.
		if ( panel.getUseDefaultComponent() == false ) {
			sb.append("<!-- begin ").append(tid).append(" -->").append(CR);
		}

		// Always true here, because blank content has already returned above.
		if ( StringUtils.isNotBlank(content) ) {
			if ( "body".equals(tid) ) {
				StringBuilder body = new StringBuilder();
				body.append(content);

				// Pieces are inserted at index 0 in reverse order, so the result reads: opening
				// View div, CR, globallink import, CR, content, then the closing div.
				if ( "show".equals(jspgen.getActionType() ) ) {
					body.insert(0, CR);
					body.insert(0, "<c:import url=\"parts/mobileGloballink.jsp\"/>");
					body.insert(0, CR);
					body.insert(0, "<div id=\"show\" data-dojo-type=\"dojox/mobile/View\" data-dojo-props=\"selected: true\">");
					body.append("</div>").append(CR);
				}

				// This block inserts at index 0 after the show wrapper, so for "show" the c:set
				// line comes first. The full order is c:set, CR, View div, CR, import, CR,
				// content, closing div.
				if ( "show".equals(jspgen.getActionType() )
				|| "showList".equals(jspgen.getActionType() )
				|| "insert".equals(jspgen.getActionType() )
				|| "copy".equals(jspgen.getActionType() )
				|| "update".equals(jspgen.getActionType() )) {
					body.insert(0, CR);
					body.insert(0, "<c:set var=\"isMobile\" value=\"<%= BaseController.isMobile(request) %>\"/>");
				}

				sb.append(body.toString());
			} else {
				sb.append(content);
			}
		}

		if ( panel.getUseDefaultComponent() == false ) {
			sb.append("<!-- end ").append(tid).append(" -->").append(CR);
		}
	}

}

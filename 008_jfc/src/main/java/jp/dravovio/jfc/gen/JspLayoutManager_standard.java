/*
 * Wraps each non-empty panel in a div that carries the panel's class and align attributes, framed
 * by begin and end comments when the panel has a name. When the generator's fid starts with
 * "searchList", the body div gets id "bodyarea" and hidden visibility. The pagetitle div gets a
 * top margin and an inner pagetitleContainer div.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspLayoutManager_standard extends JspLayoutManagerBase {

	protected Logger logger = LogManager.getLogger(JspLayoutManager_standard.class.getName());

	/**
	 * コンストラクタ
	 * @param layout 設計書のレイアウト情報（内容にはLayoutのみならずPageも含む場合がある）
	 * @param jspgen このレイアウトクラスを生成するJspSourceGenerator
	 */
	public JspLayoutManager_standard(Layout layout, JspSourceGenerator jspgen) {
		super(layout,jspgen);
	}

	@Override
	public void addPanelContent(Panel panel, String content, StringBuilder sb) {
		// Empty content writes nothing at all, not even the marker comments.
		if (content == null || content.length() == 0) {
			return;
		}
		String tid = panel.getName();
		if(tid != null && tid.length() > 0) {
			sb.append("<!-- begin ").append(tid).append(" -->").append(CR);
		}
		sb.append("<div");

		String align = panel.getAlign();
		String classname = panel.getPanelClass();
		if (classname != null && classname.length() > 0) {
			sb.append(" class=\"").append(classname).append("\"");
		}
		if(align != null && align.length() > 0) {
			sb.append(" align=\"").append(align).append("\"");
		}
		// jspgen is checked for null before getFid is called. StringUtils.startsWith returns false
		// for a null fid.
		if ( jspgen != null
		&& StringUtils.startsWith(jspgen.getFid(), "searchList")
		&& "body".equals(tid)) {
			sb.append(" id=\"bodyarea\" style=\"visibility: hidden;\"");
		}

		// Only one of the two searchList style attributes can apply, because tid cannot be both
		// "body" and "pagetitle".
		boolean isSearchListPagetitle = "pagetitle".equals(tid)
				&& jspgen != null && StringUtils.startsWith(jspgen.getFid(), "searchList");
		if ( isSearchListPagetitle ) {
			sb.append(" style=\"margin-top: 5px;\"");
		}
		sb.append(">").append(CR);

		if ( isSearchListPagetitle ) {
			// ページタイトルの内容をコンテナで囲む
			sb.append("<div class=\"pagetitleContainer\">").append(CR);
			sb.append(content);
			sb.append("</div>").append(CR);
		} else {
			sb.append(content);
		}
		sb.append("</div>").append(CR);
		if (tid != null && tid.length() > 0) {
			sb.append("<!-- end " + tid + " -->").append(CR);
		}
		// A trailing blank line separates consecutive panels in the output.
		sb.append(CR);
	}

}

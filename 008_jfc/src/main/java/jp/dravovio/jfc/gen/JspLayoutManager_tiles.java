/*
 * Appends tile panels with no wrapping markup. Only named panels are written, and a warning is
 * logged for unnamed ones.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspLayoutManager_tiles extends JspLayoutManagerBase {
	protected Logger logger = LogManager.getLogger(JspLayoutManager_tiles.class.getName());

	/**
	 * コンストラクタ
	 * @param layout 設計書のレイアウト情報（内容にはLayoutのみならずPageも含む場合がある）
	 * @param jspgen このレイアウトクラスを生成するJspSourceGenerator
	 */
	public JspLayoutManager_tiles(Layout layout, JspSourceGenerator jspgen) {
		super(layout,jspgen);
	}

	@Override
	public void addPanelContent(Panel panel, String content, StringBuilder sb) {
		String tid = panel.getName();

		// An unnamed panel is skipped with a warning that includes the presentation's toString().
		if( tid == null || tid.length() == 0) {
			logger.warn(rman.getValue
					("value.null.panels.name", jspgen.getPresentation().toString()));
			return;
		}

		if( panel.getUseDefaultComponent() == false ) {
			sb.append("<!-- begin ").append(tid).append(" -->").append(CR);
		}

		// Unlike the mobile manager, a named panel with blank content still gets its begin and end
		// markers when it does not use the default component.
		if ( StringUtils.isNotBlank(content) )
			sb.append(content);

		if( panel.getUseDefaultComponent() == false ) {
			sb.append("<!-- end ").append(tid).append(" -->").append(CR);
		}
	}

}

/*
 * Builds the "sidebar" panel, which holds one static include. Search list screens get null instead
 * of a panel. A local flag chooses the included page: system/sidebar.jsp when the flag is false
 * and system/sidebar_submenu.jsp when it is true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.springframework.stereotype.Component;

@Component("CreatePanel_sidebar")
public class CreatePanel_sidebar extends BaseConverter implements CreatePanel {

	/**
	 * デフォルトのコンストラクタ。
	 */
	public CreatePanel_sidebar() {
		super();
	}

	/**
	 * サイドバーの設定。
	 */
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action,
			Project project, int num, int copyIndex) {

		// Returning null here means search list screens get no sidebar panel at all.
		if(ptype == PresentationType.searchList) {
			return null;
		}
		
		Panel panel = new Panel();
		panel.setName("sidebar");

		// メニューのサブメニューを利用するかどうか
		boolean sidebarSubmenu = false;
		
		// The flag is set to false just above, so the panel includes system/sidebar.jsp.
		if(! sidebarSubmenu) {
			Include include = new Include();
			include.setType("static");
			include.setContent("system/sidebar.jsp");
			
			panel.addContent(include);
		}else {
			Include include = new Include();
			include.setType("static");
			include.setContent("system/sidebar_submenu.jsp");
			
			panel.addContent(include);
		}

		return panel;
	}
}

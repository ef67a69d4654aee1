/*
 * Builds the "submenu" panel. Search list screens get null. Otherwise a local flag decides between
 * using the default component (false) and a static include of empty.html (true).
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.springframework.stereotype.Component;

@Component("CreatePanel_submenu")
public class CreatePanel_submenu extends BaseConverter implements CreatePanel {

	/**
	 * デフォルトのコンストラクタ。
	 */
	public CreatePanel_submenu() {
		super();
	}

	/**
	 * サブメニューの設定。
	 */
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action,
			Project project, int num, int copyIndex) {
		// Like the sidebar and breadcrumb builders, this gives search list screens no panel.
		if(ptype == PresentationType.searchList) {
			return null;
		}
		Panel panel = new Panel();
		panel.setName("submenu");

		// メニューのサブメニューを利用するかどうか
		// この場合はdefaultとする
		boolean sidebarSubmenu = false;
		
		if(! sidebarSubmenu) {
			// With the flag false, the panel carries no content and relies on the default
			// component.
			panel.setUseDefaultComponent(true);
		}else {
			Include include = new Include();
			include.setType("static");
			include.setContent("empty.html");
			
			panel.addContent(include);
		}

		return panel;
	}
}

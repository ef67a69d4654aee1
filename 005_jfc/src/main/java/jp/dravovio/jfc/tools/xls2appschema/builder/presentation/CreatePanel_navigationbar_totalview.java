/*
 * Builds the navigation bar for the total view screen, switching between the normal list and the
 * total view. It returns null when both list output and total view output are off. Otherwise the
 * list link, when enabled, comes before the total view link.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("CreatePanel_navigationbar_totalview")
public class CreatePanel_navigationbar_totalview extends CreatePanel_navigationbar { 
	
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		Panel panel = null;
		boolean isShowlist = Utils.isShowListPage(modelId, con_);//一覧画面出力が有効であること
		boolean isShowTotalView = Utils.isTotalviewOutput(modelId, con_);//集計画面出力が有効であること
		if (!isShowlist && !isShowTotalView) {
			return panel;
		}
		// ブランクパネル
		panel = new Panel();
		panel.setName("navigationbar");
		Navigationbar navigationbar = new Navigationbar();
		// Caps the bar at ten rows, as the other navigation bar builders do.
		navigationbar.setMaxrow(10);
		if (isShowlist) { // 一覧画面
			printLinkNormalView(modelId, navigationbar);
		}
		if (isShowTotalView) {
			printLinkTotalview(modelId, num, ptype, navigationbar);
		}
		panel.addContent(navigationbar);
		return panel;
	}
}

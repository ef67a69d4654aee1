/*
 * Builds the navigation bar panel for a mobile single-record show screen. It returns null unless
 * the model is mobile and at least one of calendar view, total view or an insert action applies.
 * Otherwise it adds a list link and an update link through the helpers and caps the bar at ten
 * rows.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("CreatePanel_navigationbar_show")
public class CreatePanel_navigationbar_show extends CreatePanel_navigationbar { 
	
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		Panel panel = null;
		
		if (!Utils.isMobile(modelId, con_)) {
			return panel;
		}
		boolean isShowCalendarView = Utils.isCalendarOutput(modelId, con_);
		boolean isShowTotalView = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, modelId, "showList", "total") != null;
		// 外部キーがある場合や登録画面が無効な場合は登録リンクを出力しない
		boolean isInsert = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "insert") != null;
		if (Utils.getOutsideKeys(modelId, con_).length != 0 || !Utils.isInsertPage(modelId, con_)) {
			isInsert = false;
		}
		
		// The calendar and total flags only decide here whether a panel is built at all; the links
		// added below do not depend on them.
		if (!isShowCalendarView && !isShowTotalView && !isInsert) {
			return panel;
		}
		
		// ブランクパネル
		panel = new Panel();
		panel.setName("navigationbar");
		Navigationbar navigationbar = new Navigationbar();
		navigationbar.setMaxrow(10);
		printLinkShowlist(modelId, navigationbar);
		printLinkUpdate(modelId, project, navigationbar);
		panel.addContent(navigationbar);
		
		return panel;
	}
}

/*
 * Builds the body panel for list and search pages. The presentation type picks the idref type and
 * the refgroup flag. When the model uses a one-screen list, PUtils.setShowListBody then fills the
 * panel with both flags true. Otherwise it sets only the first flag for the condition part (num
 * equal to SHOWLIST_CONDITION) or only the second for the result part (SHOWLIST_RESULT). Last, for
 * one model, jfcworkflow_setting, the modelname search item is made hidden.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * showList.jsp用のPanel(大分類:body)を作成する
 * （searchListの場合も含む）
 *
 */
@Component(value = "CreatePanel_body_showList")
public class CreatePanel_body_showList extends CreatePanel_body {
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		boolean isSearchListForRefgroup = false;
		String idreftype = null;

		Panel panel = new Panel();
		panel.setName(getMyPanelName());

		if (ptype == PresentationType.showList) {
			idreftype = "showList";
			isSearchListForRefgroup = false;
		} else if (ptype == PresentationType.searchList || ptype == PresentationType.searchListMobile ) {
			idreftype = "searchList";
			if (ptype == PresentationType.searchListMobile) {
				idreftype = "searchListMobile";
			}
			isSearchListForRefgroup = false;
		} else if (ptype == PresentationType.searchListForRefgroup) {
			// 二段階参照の項目指定ページ（searchListForRefgroup.jsp)の場合
			idreftype = "searchList";
			isSearchListForRefgroup = true;

		} else {
			// Any other presentation type stops the build with a RuntimeException.
			throw new RuntimeException("ptype is showList or searchList only");
		}

		if (! Utils.isPresentationShowListOneScreen(modelId, con_)) {
			
			// When num matches neither constant, the panel is returned without a body from
			// setShowListBody.
			if (num == BPresentation.SHOWLIST_CONDITION) {
				PUtils.setShowListBody(modelId, num, con_, idreftype, true, false, panel, isSearchListForRefgroup, project);
			} else if (num == BPresentation.SHOWLIST_RESULT) {
				PUtils.setShowListBody(modelId, num, con_, idreftype, false, true, panel, isSearchListForRefgroup, project);
			}
		} else {
			PUtils.setShowListBody(modelId, num, con_, idreftype, true, true, panel, isSearchListForRefgroup, project);
		}

		// jfcworkflow_settingのみの対策をここで行う
		setWorfklowSettingModelnameHidden(modelId, idreftype, panel);
		return panel;
	}
	
	/**
	 * jfcworkflow_settingの検索条件にあるmodelnameを非表示にする
	 * @param panel
	 */
	private static void setWorfklowSettingModelnameHidden(String modelId, String idreftype, Panel panel) {
		// This acts only when the idref type is "searchList", which covers searchListForRefgroup
		// too, and it scans only Displaycondition children directly under the panel.
		if ("jfcworkflow_setting".equals(modelId)) {
			if ("searchList".equals(idreftype)) {
				IPanelChoice[] ipcs = panel.getContent();
				for (IPanelChoice ipc : ipcs) {
					if (ipc instanceof Displaycondition) {
						Displaycondition displaycondition = (Displaycondition) ipc;
						IDisplayconditionChoice[] idcs = displaycondition.getContent();
						for (IDisplayconditionChoice idc : idcs) {
							if (idc instanceof Displayitem) {
								Displayitem displayitem = (Displayitem) idc;
								if ("modelname".equals(displayitem.getName())) {
									displayitem.setType("hidden");
								}
							}
						}
					}
				}
			}
		}
	}
}

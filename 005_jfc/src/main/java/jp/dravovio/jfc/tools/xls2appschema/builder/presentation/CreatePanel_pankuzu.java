/*
 * Builds the breadcrumb panel "pankuzu". It returns null for search list screens, so they get no
 * such panel. For every other type it returns an empty panel that is flagged to use the default
 * component.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.springframework.stereotype.Component;

@Component("CreatePanel_pankuzu")
public class CreatePanel_pankuzu extends BaseConverter implements CreatePanel {

	/**
	 * デフォルトのコンストラクタ。
	 */
	public CreatePanel_pankuzu() {
		super();
	}

	/**
	 * パンくずリストの設定
	 */
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action,
			Project project, int num, int copyIndex) {
		if(ptype == PresentationType.searchList) {
			return null;
		}
		Panel panel = new Panel();
		panel.setName("pankuzu");
		// The panel has no content of its own, so the default component supplies the breadcrumbs.
		panel.setUseDefaultComponent(true);

		return panel;
	}
}

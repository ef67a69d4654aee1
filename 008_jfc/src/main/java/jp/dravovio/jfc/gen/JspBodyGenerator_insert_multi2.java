/*
 * Insert counterpart of the layout-defined multi-item update body generator. Everything is
 * inherited except two overrides, which report the action type "insert" and the file name prefix
 * "insertMulti".
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 複数項目表示、レイアウト定義版ボディジェネレータクラス
 *
 *
 */
public class JspBodyGenerator_insert_multi2 extends JspBodyGenerator_update_multi2 {

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_insert_multi2.class.getName());

	/**
	 * The CSSLayout argument is forwarded to the superclass along with the others, and this class
	 * keeps no copy of it.
	 */
	public JspBodyGenerator_insert_multi2(Project aProject, Action daction, Presentation apresentation, Model pmodel, String displaymodelId, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
		super(aProject, daction, apresentation, pmodel, displaymodelId, displaymodel, isOutputJSTL, cssLayout);
	}

	@Override
	protected String getActionType() {
		return "insert";
	}

	@Override
	protected String getFilenamePrefix() {
		return "insertMulti";
	}

}

/*
 * Insert counterpart of the table-style, layout-defined multi-item update body generator. All
 * generation is inherited; the only overrides report the action type "insert" and the file name
 * prefix "insertMulti".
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
 * 複数項目表示、テーブル、レイアウト定義版ボディジェネレータクラス
 *
 *
 */
public class JspBodyGenerator_insert_multi_table2 extends JspBodyGenerator_update_multi_table2 {

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_insert_multi_table2.class.getName());

	/**
	 * The CSSLayout argument is forwarded with the other arguments to the update superclass, and
	 * this class stores none of them itself.
	 */
	public JspBodyGenerator_insert_multi_table2(Project aProject, Action daction, Presentation apresentation, Model pmodel, String displaymodelId, Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout) {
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

/*
 * Insert counterpart of the table-style multi-item update body generator. It inherits all
 * generation and overrides only getActionType, which returns "insert", and getFilenamePrefix,
 * which returns "insertMulti".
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
 * 複数項目表示、テーブル版ボディジェネレータクラス
 *
 *
 */
public class JspBodyGenerator_insert_multi_table extends JspBodyGenerator_update_multi_table {

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_insert_multi_table.class.getName());

	/**
	 * Forwards every argument to the update superclass; both overrides below return the same
	 * strings as the other insert multi generators, so any difference in output comes from the
	 * superclass.
	 */
	public JspBodyGenerator_insert_multi_table(Project aProject, Action daction, Presentation apresentation, Model pmodel, String displaymodelId, Displaymodel displaymodel, boolean isOutputJSTL) {
		super(aProject, daction, apresentation, pmodel, displaymodelId, displaymodel, isOutputJSTL);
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

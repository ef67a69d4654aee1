/*
 * Turns the multi-item update body generator into its insert counterpart by overriding only two
 * hooks: getActionType returns "insert" and getFilenamePrefix returns "insertMulti". Construction
 * and all markup building are inherited.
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
 * 複数項目表示版ボディジェネレータクラス
 *
 *
 */
public class JspBodyGenerator_insert_multi extends JspBodyGenerator_update_multi {

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_insert_multi.class.getName());

	/**
	 * Passes all seven arguments to the update superclass unchanged; the only thing this class
	 * adds is its own logger.
	 */
	public JspBodyGenerator_insert_multi(Project aProject, Action daction, Presentation apresentation, Model pmodel, String displaymodelId, Displaymodel displaymodel, boolean isOutputJSTL) {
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

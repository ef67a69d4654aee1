package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * copyMulti画面ソース(*.jsp)を出力するクラス(v1)です。
 * <br>
 *<br>
 */
public class JspBodyGenerator_copy_multi extends JspBodyGenerator_insert_multi {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_copy_multi.class.getName());

	/** 
	 * コンストラクタ<br>
	 *<br>
	 * @param project プロジェクトデータ
	 * @param action アクションデータ
	 * @param presentation プレゼンデータ
	 * @param pmodel モデルデータ
	 * @param idref モデルのid
	 * @param displaymodel 表示モデルデータ
	 */
	public JspBodyGenerator_copy_multi(
			Project project, 
			Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel,
			boolean isOutputJSTL) {
		// The copyMulti screen (v1) takes all of its output from JspBodyGenerator_insert_multi.
		// This class overrides only the action type and the file prefix.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
		
	}

	/**
	 * アクションのタイプを取得します。
	 * @return "copy"
	 */
	protected String getActionType() {
		return "copy";
	}


	/** 
	 * 出力ファイル名のプレフィックスを取得します。<br>
	 *<br>
	 * @return ファイルのプレフィックス
	 */
	protected String getFilenamePrefix() {
		// The same "copyMulti" prefix is also returned by the v2 and multi-table copy generators.
		return "copyMulti";
	}

	

	
}

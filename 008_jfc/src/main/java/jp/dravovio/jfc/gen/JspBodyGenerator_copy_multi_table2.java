package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * copyMulti(複数テーブル)画面ソース(*.jsp)を出力するクラス(v2)<br>
 * <br>
 *<br>
 */
public class JspBodyGenerator_copy_multi_table2 extends JspBodyGenerator_insert_multi_table2 {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_copy_multi_table2.class.getName());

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
	public JspBodyGenerator_copy_multi_table2(
			Project project, 
			Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel,
			boolean isOutputJSTL,
			CSSLayout cssLayout) {
		// The multi-table copyMulti screen (v2) keeps all of JspBodyGenerator_insert_multi_table2,
		// with the CSS layout passed through. Only the action type and the file prefix are
		// overridden.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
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
		// This prefix matches the other copyMulti generators.
		return "copyMulti";
	}

}

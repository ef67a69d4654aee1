package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * copy画面ソース(*.jsp)を出力するクラス
 *<br>
 * <br>
 */
public class JspBodyGenerator_copy extends JspBodyGenerator_insert {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_copy.class.getName());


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
	public JspBodyGenerator_copy(
			Project project, 
			Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel,
			boolean isOutputJSTL) {
		// The copy screen reuses the insert generator unchanged. It also inherits insert's true
		// answer for the newid message in the primary key.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
	}

	/**
	 * アクションのタイプを取得します。
	 * @return "copy"
	 */
	protected String getActionType() {
		// This is the only override. It is all that separates this class from
		// JspBodyGenerator_insert.
		return "copy";
	}

}

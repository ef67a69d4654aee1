package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * insert画面ソース(*.jsp)を出力するクラス<br>
 *<br>
 * <br>
 */
public class JspBodyGenerator_insert2 extends JspBodyGenerator_update2 {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_insert2.class.getName());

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
	public JspBodyGenerator_insert2(
			Project project,
			Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel,
			boolean isOutputJSTL,
			CSSLayout cssLayout)  {
		// The insert screen (v2) is built by JspBodyGenerator_update2, with the CSS layout passed
		// through. Only the action type and the newid flag differ.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);

	}

	/**
	 * アクションのタイプを取得します。
	 * @return "insert"
	 */
	protected String getActionType() {
		return "insert";
	}

	/**
	 * 主キー部にはnewid用のメッセージを出力するかどうかを返します。
	 * @return insertアクションではtrue
	 */
	protected boolean isOutputNewidMessageInPrimaryKey() {
		// Returning true adds the newid message to the primary key part. Copy generators built on
		// this class inherit it.
		return true;
	}
}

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
public class JspBodyGenerator_insert extends JspBodyGenerator_update {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_insert.class.getName());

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
	public JspBodyGenerator_insert(
			Project project, 
			Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel,
			boolean isOutputJSTL)  {
		// The insert screen is built by the update generator. This class changes only the action
		// type and the newid message flag.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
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
		// The copy generators extend this class and inherit true here.
		return true;
	}

	
}

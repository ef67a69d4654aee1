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
public class JspBodyGenerator_copy2 extends JspBodyGenerator_insert2 {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_copy2.class.getName());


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
	public JspBodyGenerator_copy2(
			Project project, 
			Action action, Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel,
			boolean isOutputJSTL,
			CSSLayout cssLayout) {
		// The copy screen (v2) reuses JspBodyGenerator_insert2 unchanged, including the CSS layout
		// passed through.
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);

	}

	/**
	 * アクションのタイプを取得します。
	 * @return "copy"
	 */
	protected String getActionType() {
		// This is the only override. It inherits insert2's true answer for the newid message in
		// the primary key.
		return "copy";
	}
	
}

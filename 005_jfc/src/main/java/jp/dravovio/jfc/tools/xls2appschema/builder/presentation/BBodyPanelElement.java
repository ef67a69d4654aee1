package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

/**
 * 一覧画面の項目パネルを生成する
 */
public class BBodyPanelElement extends BaseConverter {

	/**
	 * 項目パネルを生成する(処理なし)
	 * 
	 * @param modelId モデルID
	 * @param actionType アクション種別
	 * @param parent アクション
	 * @param panel パネル
	 * @param project Project
	 */
	public void create(final String modelId, final ActionType actionType,
			final Action parent, final Panel panel,
			final Project project) {
	}

	/**
	 * 項目パネルを生成する(処理なし)
	 * 
	 * @param modelId モデルID
	 * @param actionType アクション種別
	 * @param parent アクション
	 * @param panel パネル
	 * @param project Project
	 * @param group 番号
	 */
	public void create(final String modelId, final ActionType actionType,
			final Action parent, final Panel panel,
			final Project project, final int group) {
	}
}

/*
 * Builds a code generator for a list-display action: the constructor reads the action's condition
 * model, condition list and sort keys from the project schema, wrapping each in an adapter, and
 * initContext then exposes them with the action under fixed context keys.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.appgen.component.ConditionlistAdapter;
import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.SortkeyAdapter;
import jp.dravovio.jfc.appgen.component.converter.SortkeyAdapterConverter;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;

/**
 * ShowListアクションを元にしたベースジェネレータです。
 */
public class ShowListActionBasedGenerator extends ConditionModelBasedGenerator {

	/** 検索条件リスト */
	protected ConditionlistAdapter conditionlist;
	/** ソートキー */
	protected SortkeyAdapter[] sortkeys;
	/** 一覧表示のアクション */
	private ShowlistAction showlistAction;

	/**
	 * プロジェクトとアクションを指定するコンストラクタです。
	 * @param project プロジェクト
	 * @param action アクション
	 * @param storeModel ストアモデル
	 */
	public ShowListActionBasedGenerator(Project project, Action action,
			Model storeModel) {
		// The condition model passed to the base class is looked up from the project for this
		// action.
		super(project, AppSchemaUtil.getConditionModel(project, action),
				storeModel);
		conditionlist = new ConditionlistAdapter(AppSchemaUtil
				.getConditionlist(action));

		// When the action defines no sort, sortkeyArray stays null and that null is what the
		// converter receives.
		Sort sort = AppSchemaUtil.getSort(action);
		Sortkey[] sortkeyArray = null;
		if (sort != null) {
			sortkeyArray = sort.getSortkey();
		}
		sortkeys = new SortkeyAdapterConverter().convert(sortkeyArray);
		showlistAction = new ShowlistAction(action);
	}

	@Override
	protected void initContext() {
		// Base entries are added before the three list-specific keys.
		super.initContext();
		context.put("conditionlist", conditionlist);
		context.put("sortkeys", sortkeys);
		context.put("action", showlistAction);
	}
}

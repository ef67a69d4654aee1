package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ConditionUtils;
import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;

/**
 * 「検索条件」を取り扱うアダプタクラス
 *
 */
public class ConditionAdapter extends AbstractConditionAdapter {

	/** 所属する「検索条件」群を取り扱うアダプタクラス */
	protected ConditionlistAdapter conditionlist;

	/** 「検索条件」のModelitem：暗黙条件またはBETWEEN検索の場合はnullとなる */
	protected ConditionModelitem conditionModelitem;

	/**
	 * コンストラクタ
	 * @param condition 検索条件
	 */
	public ConditionAdapter(Condition condition) {
		// The superclass resolves the store item before the parent list adapter exists.
		super(condition, ConditionUtils.getStoreModel(condition));

		// The parent node is cast to Conditionlist, so a condition must sit directly under one.
		this.conditionlist = new ConditionlistAdapter((Conditionlist) condition.rGetParentRNode());
		ConditionModel conditionModel = this.conditionlist.getConditionModel();
		// For implicit or BETWEEN conditions conditionModelitem stays null. getterAsObject and
		// isAndOrSearch require neither to be the case, and isCompositeKeyCheckbox checks for
		// null.
		if (!condition.getImplicit() && !isBetweenSearch()) {
			this.conditionModelitem = conditionModel.getModelitem(condition.getName());
		}
	}

	/**
	 * 暗黙条件ではない場合において
	 * Modelitem本体のgetterと同じロジックで取得されるオブジェクトを記述したプログラムコードを返す.
	 *
	 * @return String
	 */
	public String getterAsObject() {
		return this.conditionModelitem.getterAsObject();
	}

	/**
	 * BETWEEN検索であるか判定します.
	 * @return BETWEEN検索である場合はtrue
	 */
	public boolean isBetweenSearch() {
		return "BETWEEN".equals(this.condition.getCond());
	}

	/**
	 * 「あいまい検索」であるか否かを取得します.
	 * @return 「あいまい検索」であるか否か
	 */
	public boolean isAndOrSearch() {
		// The type check comes first, so non-string items return false without touching
		// conditionModelitem.
		if (!"string".equals(this.storeModelitem.getType())) {
			return false;
		}
		if (ModelitemUtils.isStoreref(this.conditionModelitem.getModelitem())) {
			return false;
		}
		return this.condition.getUseAndOrSearch();
	}

	/**
	 * 「条件」に応じた、文字列分割コードを作成します.
	 * @param variableName 変数名
	 * @return 文字列分割コード
	 */
	public String getSplitCode(String variableName) {
		// The getter code is appended directly to the variable name.
		String value = variableName + getterAsObject();
		if ("EQ".equals(this.condition.getCond())) {
			return "orSplit(" + value + ")";

		} else if ("NE".equals(this.condition.getCond())) {
			return "andSplit(" + value + ")";

		} else if ("LIKE".equals(this.condition.getCond())) {
			// 前後一致は OR
			if ("pre".equals(this.condition.getMatchtype())
					|| "post".equals(this.condition.getMatchtype())) {
				return "orSplit(" + value + ")";
			} else {
				return "split(" + value + ")";
			}
		}
		// Conditions other than EQ, NE and LIKE are returned unsplit.
		return value;
	}

	/**
	 * 「条件」のModelitemが複合キーのチェックボックスか否かを返す.
	 * @return 「条件」のModelitemが複合キーのチェックボックスか否か
	 */
	public boolean isCompositeKeyCheckbox() {
		if (this.conditionModelitem == null) {
			return false;
		}
		return this.conditionModelitem.isCompositeKeyCheckbox();
	}

}

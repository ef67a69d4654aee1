package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.converter.ConditionAdapterConverter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Useparam;

import org.apache.commons.lang3.StringUtils;

/**
 * 「検索条件」群を取り扱うアダプタクラス
 *
 */
public class ConditionlistAdapter {

	/** 「検索条件」群 */
	protected final Conditionlist conditionlist;

	/** 「検索条件」関連のModelクラス */
	protected ConditionModel conditionModel;

	/**
	 * コンストラクタ
	 * @param conditionlist 検索条件群
	 */
	public ConditionlistAdapter(Conditionlist conditionlist) {
		this.conditionlist = conditionlist;
		// A null list is allowed. conditionModel then stays null and getCondition returns an empty
		// array.
		if (conditionlist == null) {
			return;
		}
		Model cmodel = (Model) conditionlist.getIdrefAsIRNode();
		this.conditionModel = new ConditionModel(cmodel);
	}

	/**
	 * 「検索条件」群におけるUseparamを除外した要素をフィルターして返します.
	 * @return 「検索条件」群のフィルター結果
	 */
	public ConditionAdapterInterface[] getCondition() {
		if (this.conditionlist == null) {
			return new ConditionAdapterInterface[0];
		}

		// Nulls, Useparams, generation-modelitem conditions and conditions with a parameter map
		// key are dropped. Every other choice type is kept.
		IConditionlistChoice[] conditions = new DecorativeArrayFilter<IConditionlistChoice>() {
			@Override
			protected boolean accept(IConditionlistChoice target) {
				if (target == null) {
					return false;
				}
				if (Useparam.class.isInstance(target)) {
					return false;
				}

				if (Condition.class.isInstance(target)) {
					Condition condition = (Condition) target;
					if (AppSchemaUtil.isGenerationModelitem(condition.getName(),
							(Model) conditionlist.getIdrefAsIRNode())) {
						return false;
					}
					return StringUtils.isBlank(((Condition) target).getParameterMapKey());
				}
				return true;
			}
		}.filter(this.conditionlist.getContent());

		ConditionAdapterConverter conveter = new ConditionAdapterConverter();
		return conveter.convert(conditions);
	}

	/**
	 * 「検索条件」関連のModelクラスを取得します.
	 * @return 「検索条件」関連のModelクラス
	 */
	public ConditionModel getConditionModel() {
		return this.conditionModel;
	}

}

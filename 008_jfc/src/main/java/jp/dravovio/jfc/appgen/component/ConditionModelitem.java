package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * 「条件」のModelitemを取り扱うアダプタクラス
 *
 */
public class ConditionModelitem extends AbstractModelitem {

	/**
	 * コンストラクタ
	 * @param model Model
	 * @param modelitem モデル項目
	 */
	public ConditionModelitem(Model model, Modelitem modelitem) {
		super(model, modelitem);
	}

	/**
	 * Modelitemが複合キーのチェックボックスか否かを返す
	 * @return Modelitemが複合キーのチェックボックスか否か
	 */
	public boolean isCompositeKeyCheckbox() {
		// A non-checkbox is never composite. A checkbox counts as composite when it resolves to
		// two or more modelitems.
		if (!isCheckbox()) {
			return false;
		}

		// ２つ以上のModelitemが返された場合、複合キーのチェックボックスとみなす
		return ModelitemUtils.getModelitem(this.model, this.modelitem, getProject()).length > 1;
	}
}

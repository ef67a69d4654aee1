package jp.dravovio.jfc.gen;
import java.util.HashSet;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

	protected Logger logger = LogManager.getLogger(ControllerGenerator2_updateList.class.getName());

	private boolean getForeignKey_check_fkeys = false;
	private ForeignKey[] getForeignKey_fkeys = null;

	// フィールド（外部キー項目）を取得する（初回のみ算出し、以降は結果を再利用する）
	private ForeignKey[] getForeignKey(Model smodel) {
		// The result is computed once per instance and reused, including a null result. Later
		// calls with a different smodel still get the first model's answer.
		if (getForeignKey_check_fkeys == false) {
			getForeignKey_fkeys = _getForeignKey(smodel);
			getForeignKey_check_fkeys = true;
		}
		return getForeignKey_fkeys;
	}

	// フィールド（外部キー項目）を取得する
	private ForeignKey[] _getForeignKey(Model smodel) {
		// 外部キー項目
		ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
		if (fkeys == null) {
			// 外部キー項目が存在しない場合
			return null;
		}
		
		// 提供先モデルが唯一になることの検証
		Model fkeyrefmodel = null;
		// The first foreign key fixes the reference model. Later keys pointing elsewhere are
		// accepted only when their model has a genmodelidref.
		for (int i = 0; i < fkeys.length; i++) {
			if (fkeyrefmodel != null) {
				
				// ２回以降
				if (fkeyrefmodel.getId().equals(fkeys[i].getIdref()) == true) {
					
					// 外部キーの提供先が同じ場合はOK
					
				} else {
					
					// 外部キーの提供先が異なる場合
					Model refModel = (Model)(fkeys[i].getIdrefAsIRNode());
					if (StringUtils.isNotBlank(refModel.getGenmodelidref())) {
						// 生成対象模型を参照している模型の場合は許可する
					} else {
						// 外部キーの提供先が異なるので、生成対象模型以外の模型は許可しない
						Object[] args = new Object[] {smodel.getId()};
						logger.error(rman.getValue("value.relateditem.foreignkey.toomanymodel", args));
						return null;
					}
				}
			} else {
				// １回目

				// 外部キーの提供先の模型を取得する
				IRNode node = fkeys[i].getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					; // 外部キー提供先が存在する場合
				} else {
					// 外部キー提供先が存在しない場合
					Object[] args = new Object[] {smodel.getIdref(), fkeys[i].getIdref()};
					logger.error(rman.getValue("value.relateditem.foreignkey.noexist", args));
					return null;
				}
				
				fkeyrefmodel = (Model)node;
				
				String generationModelId = fkeyrefmodel.getUseGeneration();
				if (StringUtils.isNotBlank(generationModelId)) {
					// Returns null without logging when the referenced model generates from
					// smodel.
					if (smodel.getId().equals(generationModelId)) {
						// 提供先の模型が生成対象の模型を使用している場合
						return null;
					}
				}
			}
		}

		// Reached only for an empty fkeys array, because the first pass either sets the model or
		// returns.
		if (fkeyrefmodel == null) {
			// 外部キーの提供先の模型を取得できない場合
			if (StringUtils.isBlank(smodel.getUseGeneration()) == true) {
				Object[] args = new Object[] {action.getIdref()};
				logger.error(rman.getValue("value.relateditem.foreignkey.notfound", args));
			}
			return null;
		}
		
		// 外部キーの項目の提供先模型が持つ主キーの項目を取得する
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(fkeyrefmodel);
		if (pkeys == null) {
			// 主キーを見つけることが出来なかった
			Object[] args = new Object[] {fkeyrefmodel.getId()};
			logger.error(rman.getValue("value.relateditem.primarykey.notfound", args));
			return null;
		}
		
		// 外部キーの項目の提供先模型が持つ主キーの項目名を一覧に取得する
		HashSet<String> pkeynameSet = new HashSet<String>();
		// Each matched primary key name is removed below, so any names left over are keys no
		// foreign key references. For example, with keys {id, sub} and a foreign key to id only,
		// {sub} remains.
		for (int i = 0; i < pkeys.length; i++) {
			pkeynameSet.add(pkeys[i].getName());
		}
		
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		if (conditionlist == null) {
			Object[] args = new Object[] {action.getIdref()};
			logger.error(rman.getValue("struts.invalid.updatelist.noconditionlist", args));
			return null;
		}
		
		// 外部キーの項目の提供先模型が持つ主キーの項目すべてに対して条件付けができることの確認
		for (int i = 0; i < fkeys.length; i++) {
			String name = fkeys[i].getName();
			String refname = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[i]);  // 参照項目の項目名を取得する
			
			// 参照項目が提供先模型の主キーの項目かの判定
			if (pkeynameSet.contains(refname)) {
				// 外部キーの項目の提供先模型が持つ主キーの項目だった場合

				pkeynameSet.remove(refname);

				Condition condition = AppSchemaUtil.getCondition(conditionlist, name);
				// A missing or non-EQ/BETWEEN condition is only logged, and fkeys are still
				// returned.
				if (condition == null) {
					Object[] args = new Object[] {action.getId(), name};
					logger.error(rman.getValue("struts.invalid.updatelist.nocondition", args));
				} else {
					if ("BETWEEN".equals(condition.getCond())
							|| "EQ".equals(condition.getCond())) {
						// 問題ない
					} else {
						// EQかBETWEENで条件付けする必要がある
						Object[] args = new Object[] {action.getId(), name, condition.getCond()};
						logger.error(rman.getValue("struts.invalid.updatelist.cond", args));
					}
				}
			}
		}
		
		// A mismatch is logged but does not stop the foreign keys from being returned.
		if (pkeynameSet.size() > 0) {
			// 外部キーの提供先模型が持つ主キーの項目が残っている場合

			Object[] args = new Object[] {action.getId(), smodel.getId(), pkeynameSet, fkeyrefmodel.getId()};
			logger.error(rman.getValue("struts.invalid.updatelist.mismatch.fkey", args));
		}
		
		return fkeys;
	}

	// 外部キーの値を取得するメソッドのソースを生成する
	private String gGetForeignKeyValue(Action action, Model smodel, Model rmodel, ForeignKey[] fkeys) {

		StringBuilder sb = new StringBuilder();
		
    	sb.append("    ").append("protected String[] getForeignKeyValue(ActionParameter p) {").append(CR);
    	// The generated method assumes a String[] was stored under this key.
    	sb.append("        ").append("return (String[])p.appMap.get(\"__jfc_fkeyvalue\");").append(CR);
    	sb.append("    ").append("}").append(CR);
    	sb.append(CR);
		
		return sb.toString();
	}

}

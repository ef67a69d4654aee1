/*
 * Adds Transaction elements to an action, plus Script elements for data-changing actions, by
 * walking the model item names configured for modelId. An item is kept only if its action-specific
 * transaction flag is selected, it exists in the model named by the action's idref, and it is a
 * foreign key of that model or a storeref item with a relation. The target model comes from the
 * item's key+"_2" setting when that is non-blank, otherwise from the foreign key or relation
 * idref.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Script;
import jp.dravovio.jfc.gen.appschema.Transaction;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("transaction")
public class BActionElement_transaction extends BActionElement {

	@Override
	public void create(String modelId, ActionType actionType, Action action,
			Project project) {
		create(modelId,actionType,action,project,-1);
	}
	@Override
	public void create(String modelId, ActionType actionType, Action action,
			Project project,int num) {

		// The model is looked up by the action's idref while item names come from modelId, so the
		// two ids can name different models.
		Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

		String[] mitemNames = con_.getModelitemNames(modelId);
		ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);

		for (String mitemName : mitemNames) {
			ForeignKey targetfkey = null;

			// For an insert action this checks "action/transactionForInsert", and the override
			// below reads "action/transactionForInsert_2".
			String key=createTargetKey(actionType);
			boolean isTransaction = Utils.isSelectedValue(con_
					.getModelitemValue(modelId, mitemName,key));

			// 1．このモデルアイテムにトランザクション処理設定が不要の場合
			// チェック
			if (!isTransaction) {
				// 何もしない
				continue;
			}

			// 2． 項目IDが存在しないまたは空の場合
			// チェック
			Modelitem s_mitem = AppSchemaUtil.getModelitem(mitemName, smodel);
			if (s_mitem == null) {
				continue;
			}

			// Foreign keys are matched to the item by name; a null array means no item can take
			// the foreign-key path.
			if(fkeys!=null){
				for (ForeignKey fkey : fkeys) {
					if(fkey.getName().equals(mitemName)){
						targetfkey=fkey;
						break;
					}
				}
			}

			// 3.storerefでも外部キーでもない場合
			// チェック
			if (!"storeref".equals(s_mitem.getType()) && targetfkey==null) {
				continue;
			}

			// A foreign key takes precedence over the storeref path even when the item's type is
			// also storeref.
			if(targetfkey!=null){
				Transaction transaction = new Transaction();
				transaction.setKey(mitemName);

				String transactionModel = con_
						.getModelitemValue(modelId, mitemName, key+"_2");
				if (StringUtils.isNotBlank(transactionModel)) {
					transaction.setContent(transactionModel);
				} else {
					transaction.setContent(targetfkey.getIdref());
				}
				action.addContent(transaction);

			}else{

				// 1．取込元/or取込先対象のリレーションを取得
				Relation relation      =AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
				Relation relationIsRef =AppSchemaUtil.getRelationTypeIsRef(s_mitem);

				// 2.取込元/or取込先リレーションが無い場合スキップ
				// チェック
				if (relation == null && relationIsRef == null) {
					continue;
				}

				String transactionModel = con_.getModelitemValue(
					modelId, mitemName, key+"_2");

				// 3.transactionModelが設定されておらず、かつrelationがnullの場合スキップ
				// チェック
				if (transactionModel == null && relation == null) {
					// This tests for null only, so a blank but non-null override with no non-ref
					// relation carries on and takes the ref relation's idref below.
					continue;
				}

				// リレーションタグを設定
				Transaction transaction = new Transaction();
				transaction.setKey(mitemName);
				if (StringUtils.isNotBlank(transactionModel)) {
					// 設定があればそちらを利用する
					transaction.setContent(transactionModel);
				} else {
					// 設定がなければリレーション先をtransactionModelにセット
					String idref=null;
					// The non-ref relation wins over the ref relation when both exist.
					if(relation!=null){
						idref=relation.getIdref();
					}else if(relationIsRef!=null){
						idref=relationIsRef.getIdref();
					}
					if(idref!=null){
						transaction.setContent(idref);
					}else{
						getMessageListener().error(rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_transaction.create"));
					}
				}
				action.addContent(transaction);

			}

			// insert/update/copy/delete時の追加処理
			if (actionType == ActionType.insert ||
				actionType == ActionType.update ||
				actionType == ActionType.copy   ||
				actionType == ActionType.delete) {
				// Scripts are appended after the item's Transaction, and each of the three
				// patterns adds a Script only when its attribute is non-blank; other action types
				// get no scripts.
				addTransactionScriptElement(modelId, mitemName, action,
						"insertTransaction");
				addTransactionScriptElement(modelId, mitemName, action,
						"updateTransaction");
				addTransactionScriptElement(modelId, mitemName, action,
						"deleteTransaction");
			}
		}
	}

	/**
	 * Maps the action type to a key suffix; copy uses "ForCopyInsert", and any other type outside
	 * insert, copy, update and delete gets the bare "action/transaction" key.
	 */
	private String createTargetKey(ActionType actionType) {
		StringBuilder sb = new StringBuilder();
		sb.append("action/transaction");

		if (actionType == ActionType.insert) {
			sb.append("ForInsert");
		} else if (actionType == ActionType.copy) {
			sb.append("ForCopyInsert");
		} else if (actionType == ActionType.update) {
			sb.append("ForUpdate");
		} else if (actionType == ActionType.delete) {
			sb.append("ForDelete");
		}

		return sb.toString();
	}

	private void addTransactionScriptElement(String modelId, String itemname,
			Action action, String pattern) {
		if (pattern == null) {
			return;
		}

		// Reads, for example, "action/script/@updateTransaction"; the Script is named after the
		// item and typed by the pattern.
		String s = con_.getModelitemValue(modelId, itemname, "action/script/@"
				+ pattern);

		if (StringUtils.isBlank(s)) {
			return;
		}

		Script script = new Script();
		script.setName(itemname);
		script.setType(pattern);
		script.setContent(s);
		action.addContent(script);

	}
}

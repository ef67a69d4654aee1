/*
 * Builds the conditionlist of an action element in the generated application schema from three
 * sources: EQ conditions on the primary keys of the model the action references, implicit
 * conditions read from the parsed spreadsheet for each model item, and access conditions chosen by
 * the model's data ACL pattern and the action type. create runs the steps in a fixed order: find
 * or make the conditionlist, add key conditions, call printConditionForData, then add the
 * constraint-participant condition. Every step appends to that same Conditionlist. Each ACL
 * pattern has one applyPattern_ method, which nests conditions from printConditionForGroupdata
 * inside Conditiongroup elements and joins them with OR where needed. The static helpers read
 * per-item settings from an ElementContainer, and setConditionlistCombination parses a combination
 * string such as "1 OR (2 AND 3)" into a new Conditionlist, throwing IllegalArgumentException when
 * the string is malformed.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IConditiongroupChoice;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageListener;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * &#64;Component
 * public class BActionElement_condition extends    BActionElement 
 * 
 * デフォルト条件を設定
 * </pre>
 */
@Component("condition")
public class BActionElement_condition extends BActionElement {

	/**
	 * Receives the message logged when the combination step in printConditionForData throws; no
	 * other method here writes to it.
	 */
	protected Logger log = LogManager.getLogger( BActionElement_condition.class );

	/**
	 * デフォルトの条件を設定する
	 */
	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {
		// The ACL pattern is read here only for the early exit; printConditionForData reads it
		// again for its own dispatch.
		String dataaclpattern = Utils.getAcl_dataaclpattern(modelId, con_);
		// Nothing at all is added, not even the key conditions, only when all three tests hold. If
		// any one fails, for example when the pattern is "RW-R-N-R", the full set below is built.
		if (( "RW-RW-RW-RW".equals(dataaclpattern) ) &&
			( Utils.existsImplicit(modelId, con_) == false ) &&
			( Utils.isConstraintParticipant(modelId, con_) == false )) {
			// データアクセス権限、制約参加について「RW-RW-RW-RW」、運用時条件なし、制約参加は「しない」の時、
			// 条件項目の設定が無い場合デフォルトの条件をつけません。
			return;
		}
		// The list is found or created first so that the key, data, ACL and constraint steps all
		// append to the same element under the action.
		Conditionlist conditionlist = getConditionlist(modelId, actionType, action);
		// PrimaryKeyの項目名について条件を設定する
		Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
		// Keys come from the model named by the action's idref, not from modelId. A key name with
		// no matching model item is skipped, so it adds no condition.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
		// A null key array adds no key conditions, and the flow goes straight on to the data
		// conditions.
		if (pkeys != null) {
			for (PrimaryKey pkey : pkeys) {
				Modelitem s_mitem = AppSchemaUtil.getModelitem(pkey.getName(), smodel);
				if (s_mitem != null) {
					// Each key gets its own EQ condition typed like its model item. No value or
					// operator is set here, so the keys are appended in key order with no OR
					// between them.
					Condition condition = new Condition();
					condition.setName(pkey.getName());
					condition.setType(s_mitem.getType());
					condition.setCond("EQ");
					condition.setIgnoreModelitemCheck(true);
					if (JavaSourceGenerator.isStringType(s_mitem.getType())) {
						// 文字型の場合のみ setUseAndOrSearch を false にする(そのままセットするようにする)
						condition.setUseAndOrSearch(false);
					}
					conditionlist.addContent(condition);
				}
			}
		}
		// The order matters. Implicit and ACL conditions follow the key conditions, and the
		// constraint-participant condition, when one is made, comes after everything else.
		printConditionForData(modelId, actionType, action, conditionlist, project);
		printConditionConstraintParticipant(modelId, conditionlist);
	}

	/**
	 * action要素の子にあるconditionlist要素を取得する。初めて取得する場合はconditionlist要素を生成する。
	 * @param modelId モデルID(model要素のid属性)
	 * @param actionType
	 * @param action action要素
	 * @return conditionlist要素
	 */
	protected Conditionlist getConditionlist(String modelId, ActionType actionType, Action action) {
		// Only the first Conditionlist child is used. Any later ones are left untouched and get no
		// conditions.
		Conditionlist conditionlist = null;
		for (IActionChoice iac : action.getContent()) {
			if (iac instanceof Conditionlist) {
				conditionlist = (Conditionlist)iac;
				break;
			}
		}
		// A new list is made through createConditionlist, so a subclass can supply its own. It is
		// attached to the action before return, so the next call for the same action finds it and
		// does not make another.
		if (conditionlist == null) {
			// 作成
			conditionlist = createConditionlist(modelId, actionType);
			action.addContent(conditionlist);
		}

		return conditionlist;
	}

	/**
	 * conditionlist要素を生成します。サブクラスでオーバライドあり
	 * @param modelId モデルID(model要素のid属性)
	 * @param actionType
	 * @return conditionlist要素
	 */
	protected Conditionlist createConditionlist(String modelId, ActionType actionType) {
		// The base version returns an empty list with nothing set on it.
		return new Conditionlist();
	}

	/**
	 * データ用(列指向ではない)の条件を出力する。
	 * 
	 * デフォルト条件(管理/更新系画面)も出力する(暗黙条件以外による)
	 * 管理画面では実画面(入出力項目)で指定された条件は出力されない
	 * のでここで出力する。
	 * 
	 * データアクセス権限の暗黙条件(「RW-RW-RW-RW」以外の時)も 
	 * もどきの暗黙条件というかたちで出力する
	 */
	protected void printConditionForData(
			String modelId, ActionType actionType, Action action, Conditionlist conditionlist, Project project) {

		// データアクセス権限について設定
		String dataaclpattern = Utils.getAcl_dataaclpattern(modelId, con_);

		// Items are looked up in the model the action references. A spreadsheet item name that
		// this model lacks is skipped at the continue below.
		Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

		// Item names come from the parsed spreadsheet for modelId, so implicit conditions are
		// appended in that order.
		String[] mitemNames = con_.getModelitemNames(modelId);

		// 各モデル項目について
		for (String mitemName : mitemNames) {

			Modelitem s_mitem = AppSchemaUtil.getModelitem(mitemName, smodel);
			if (s_mitem == null) {
				continue;
			}

			// もどき暗黙条件を取得
			Condition[] conditions = 
					createImplicitConditionAll(modelId, s_mitem, con_, null);

			// 既存条件リストにあるか
			for (Condition condition : conditions) {
				// Before each implicit condition is added, an existing child that matches it on
				// name, type, cond and value is removed, so a rerun replaces the condition instead
				// of duplicating it. The break means only the first match goes. For example, an
				// earlier EQ condition on an item with value "1" is dropped, and the new copy goes
				// to the end of the list.
				for (IConditionlistChoice icc : conditionlist.getContent()) {
					if (icc instanceof Condition) {
						Condition _condition = (Condition)icc;

						// equals is called on the new condition's fields. Its value is always set,
						// because createImplicitConditionAll stops at a blank value. Its cond is
						// never null, because getImplicitCond returns "" in place of an invalid
						// operator.
						if ( (condition.getName().equals(_condition.getName())) &&
							 (condition.getType().equals(_condition.getType())) &&
							 (condition.getCond().equals(_condition.getCond())) &&
							 (condition.getValue().equals(_condition.getValue()))) {

							// 再作成する
							conditionlist.removeContent(_condition);
							break;
						}
					}
				}
				
				// The new condition is appended at the end whether or not a match was removed.
				conditionlist.addContent(condition);
			}
		}

		// With a null combination, setConditionlistCombination returns the same list object
		// unchanged, so the content and order built so far carry through this step.
		String implicitCombination = null;
		try {
			conditionlist = 
					setConditionlistCombination(conditionlist, implicitCombination);

		} catch (IllegalArgumentException e) {
			// A malformed combination is only logged. The list built so far is kept, and the ACL
			// conditions below are still added to it.
			log.error(rman.
					getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_condition.printConditionForData",
							new Object[] {
									modelId,
									e.getMessage(),
					}));
		}

		// ユーザ権限の情報があれば記述する
		// グループデータタイプ項目格納リスト取得
		Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap =
				Utils.createGroupdateitemtypeMap(modelId, con_);

		// 出力する条件項目の種類決定処理
		// データアクセス権限の設定により設定される条件項目が異なる
		
		if ("RW-N-N-N".equals(dataaclpattern)) {
			// Each pattern has its own method. A pattern not listed here, "RW-RW-RW-RW" included,
			// adds no ACL condition at all.
			applyPattern_RW_N_N_N(modelId, groupdateitemtypeMap, conditionlist, actionType);

		} else if ("RW-N-N-R".equals(dataaclpattern)) {
			applyPattern_RW_N_N_R(modelId, groupdateitemtypeMap, conditionlist, actionType);

		} else if ("RW-N-N-RW".equals(dataaclpattern)) {
			applyPattern_RW_N_N_RW(modelId, groupdateitemtypeMap, conditionlist, actionType);

		} else if ("RW-R-N-R".equals(dataaclpattern)) {
			applyPattern_RW_R_N_R(modelId, groupdateitemtypeMap, conditionlist, actionType);

		} else if ("RW-R-N-RW".equals(dataaclpattern)) {
			applyPattern_RW_R_N_RW(modelId, groupdateitemtypeMap, conditionlist, actionType);

		} else if ("RW-R-R-R".equals(dataaclpattern)) {
			applyPattern_RW_R_R_R(modelId, groupdateitemtypeMap, conditionlist, actionType);
			
		} else if ("RW-R-R-RW".equals(dataaclpattern)) {
			applyPattern_RW_R_R_RW(modelId, groupdateitemtypeMap, conditionlist, actionType);
			
		} else if ("RW-RW-N-RW".equals(dataaclpattern)) {
			applyPattern_RW_RW_N_RW(modelId, groupdateitemtypeMap, conditionlist, actionType);
			
		} else if ("RW-RW-R-RW".equals(dataaclpattern)) {
			applyPattern_RW_RW_R_RW(modelId, groupdateitemtypeMap, conditionlist, actionType);
			
		}
		
	}

	/**
	 * 「RW-N-N-N」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_N_N_N(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Every listed action type, reading or updating, gets the same single part: a match on the
		// current user in the username items, with admin/all as the except permission. Action
		// types not listed get nothing from this method.
		if ((actionType == ActionType.show) ||
			(actionType == ActionType.showList) ||
			(actionType == ActionType.searchList) ||
			(actionType == ActionType.searchListForRefgroup) ||
			(actionType == ActionType.delete) ||
			(actionType == ActionType.update) ||
			(actionType == ActionType.updateList) ||
			(actionType == ActionType.reportList) ||
			(actionType == ActionType.download)) {

			// データアクセス権限について設定
			List<Condition> clist = new ArrayList<Condition>();
			// Names of the model items whose group data type is username. The code calls size() on
			// this list, so the map must hold an entry for this key.
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			// pos is 1-based, so printConditionForGroupdata leaves the first condition without an
			// operator and marks every later one OR. With items a and b the result is a, then b
			// with OR.
			int pos = 1;
			for (String mitemName : usernameList) {

				// 条件句の出力
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			// With no username item, a single fallback condition named useridjshparam is added
			// instead, so the pattern still yields one username condition.
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditionlist.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				// Two or more items are wrapped in one Conditiongroup, which keeps their OR chain
				// separate from the key and implicit conditions next to it in the list.
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditionlist.addContent(conditiongroup);
			} else {
				// With exactly one item, its condition goes into the list directly and carries no
				// operator, because pos was 1.
				conditionlist.addContent(
						clist.toArray(new Condition[0]));
			}
		}
	}

	/**
	 * 「RW-N-N-R」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_N_N_R(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Reading actions get three parts inside one group: a user match excepting jgroup/manager,
		// a group ID match excepting admin/all, then a user match again, joined by OR and
		// excepting admin/all. The updating actions further down get only a user match.
		if ((actionType == ActionType.show) ||
			(actionType == ActionType.showList) ||
			(actionType == ActionType.searchList) ||
			(actionType == ActionType.searchListForRefgroup) ||
			(actionType == ActionType.reportList) ||
			(actionType == ActionType.download)) {

			// とりあえずユーザが一致する条件を出力
			Conditiongroup conditiongroup0 = new Conditiongroup();
			// clist is reused for all three parts and is cleared before each one. conditiongroup0
			// receives the parts in order and is added to the list once, at the end.
			List<Condition> clist = new ArrayList<Condition>();
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;
			for (String mitemName : usernameList) {
				
				// 条件句の出力
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"jgroup",
						"manager",
						false, pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("jgroup");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("manager");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// グループIDについて
			List<String> jgroupidList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.jgroupid);

			// The username conditions are already inside conditiongroup0, so the list can be
			// emptied. pos restarts at 1 so that the first group ID condition again has no
			// operator.
			clist.clear();
			pos = 1;

			for (String mitemName : jgroupidList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"jgroupid", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			// Fallback when the model has no jgroupid item: one jgroupidjshparam condition
			// excepting admin/all.
			if (jgroupidList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("jgroupidjshparam");
				// 条件の対象となる項目の型
				condition.setType("jgroupid");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (jgroupidList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// 参照データ権限
			clist.clear();
			pos = 1;

			// The username items are used a second time, now excepting admin/all. When there is
			// exactly one, isOperatorOR makes that lone condition OR so it joins the parts before
			// it. Example with one username item u and one jgroupid item g: conditiongroup0 holds
			// u (jgroup/manager), g, then u OR (admin/all).
			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						(usernameList.size() == 1), pos));
				
				pos++;
			}
			
			// This fallback differs from the first username fallback in its except permission and
			// in carrying OR itself.
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 条件項目間の関係（OR：集合など,AND：絞り込み）
				condition.setOperator("OR");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				// With several items, OR is set on the inner group so the group as a whole joins
				// the earlier parts by OR. Its members after the first also carry OR because of
				// pos.
				conditiongroup.setOperator("OR");
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}
			
			// conditiongroup0 is added only after all three parts are in, so the list gains
			// exactly one element from this branch.
			conditionlist.addContent(conditiongroup0);

		} else if ((actionType == ActionType.delete) ||
				   (actionType == ActionType.update) ||
				   (actionType == ActionType.updateList)) {

			// 更新権限について
			List<Condition> clist = new ArrayList<Condition>();
			// Updating actions get only the user match excepting admin/all, added straight to the
			// list as in RW-N-N-N.
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;
			for (String mitemName : usernameList) {
				
				// 条件句の出力
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditionlist.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditionlist.addContent(conditiongroup);
			} else {
				conditionlist.addContent(
						clist.toArray(new Condition[0]));
			}
		}
	}

	/**
	 * 「RW-N-N-RW」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_N_N_RW(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Builds the same three-part conditiongroup0 as the reading branch of RW-N-N-R. Here every
		// listed action type gets it, the updating ones included.
		if ((actionType == ActionType.show) ||
			(actionType == ActionType.showList) ||
			(actionType == ActionType.searchList) ||
			(actionType == ActionType.searchListForRefgroup) ||
			(actionType == ActionType.delete) ||
			(actionType == ActionType.update) ||
			(actionType == ActionType.updateList) ||
			(actionType == ActionType.reportList) ||
			(actionType == ActionType.download)) {

			// とりあえずユーザが一致する条件を出力
			Conditiongroup conditiongroup0 = new Conditiongroup();
			List<Condition> clist = new ArrayList<Condition>();
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;
			for (String mitemName : usernameList) {
				
				// 条件句の出力
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"jgroup",
						"manager",
						false, pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("jgroup");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("manager");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// グループIDについて
			List<String> jgroupidList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.jgroupid);

			// Emptied because the username part has already been moved into conditiongroup0.
			// Without this, the group ID conditions would be mixed with the username ones.
			clist.clear();
			pos = 1;

			for (String mitemName : jgroupidList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"jgroupid", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (jgroupidList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("jgroupidjshparam");
				// 条件の対象となる項目の型
				condition.setType("jgroupid");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (jgroupidList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// 参照データ権限
			clist.clear();
			// Third part. Unlike the first part, the username conditions carry OR, either on the
			// lone condition or on their wrapping group.
			pos = 1;

			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						(usernameList.size() == 1), pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 条件項目間の関係（OR：集合など,AND：絞り込み）
				condition.setOperator("OR");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				conditiongroup.setOperator("OR");
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}
			
			// One element is added per call, holding all three parts.
			conditionlist.addContent(conditiongroup0);
		}
	}
	
	/**
	 * 「RW-R-N-R」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_R_N_R(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Reading actions start with a group ID match in place of a user match. conditiongroup0
		// holds the jgroupid part, then the username part joined by OR.
		if ((actionType == ActionType.show) ||
			(actionType == ActionType.showList) ||
			(actionType == ActionType.searchList) ||
			(actionType == ActionType.searchListForRefgroup) ||
			(actionType == ActionType.reportList) ||
			(actionType == ActionType.download)) {

			Conditiongroup conditiongroup0 = new Conditiongroup();
			List<Condition> clist = new ArrayList<Condition>();
			// グループIDについて
			List<String> jgroupidList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.jgroupid);
			int pos = 1;
			for (String mitemName : jgroupidList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"jgroupid", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (jgroupidList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("jgroupidjshparam");
				// 条件の対象となる項目の型
				condition.setType("jgroupid");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (jgroupidList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// ユーザー登録権限について
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			clist.clear();
			pos = 1;

			// Example with two username items a and b: the inner group holds a, then b OR, and
			// carries OR itself, so it joins the jgroupid part by OR.
			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						(usernameList.size() == 1), pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 条件項目間の関係（OR：集合など,AND：絞り込み）
				condition.setOperator("OR");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				conditiongroup.setOperator("OR");
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// Reading actions add exactly one element to the list, the two-part group.
			conditionlist.addContent(conditiongroup0);

		} else if ((actionType == ActionType.delete) ||
				   (actionType == ActionType.update) ||
				   (actionType == ActionType.updateList)) {

			// 更新権限について
			List<Condition> clist = new ArrayList<Condition>();
			// Updating actions get only a user match excepting admin/all, added directly to the
			// list with no enclosing conditiongroup0.
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;
			for (String mitemName : usernameList) {
				
				// 条件句の出力
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditionlist.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditionlist.addContent(conditiongroup);
			} else {
				conditionlist.addContent(
						clist.toArray(new Condition[0]));
			}
		}
	}

	/**
	 * 「RW-R-N-RW」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_R_N_RW(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Reading actions get the jgroupid part followed by the username part with OR, as in
		// RW-R-N-R. Updating actions, further down, get the three-part group.
		if ((actionType == ActionType.show) ||
			(actionType == ActionType.showList) ||
			(actionType == ActionType.searchList) ||
			(actionType == ActionType.searchListForRefgroup) ||
			(actionType == ActionType.reportList) ||
			(actionType == ActionType.download)) {

			Conditiongroup conditiongroup0 = new Conditiongroup();
			List<Condition> clist = new ArrayList<Condition>();
			// グループIDについて
			List<String> jgroupidList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.jgroupid);
			// usernameList is fetched here, but in this branch only the second part uses it.
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;
			for (String mitemName : jgroupidList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"jgroupid", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (jgroupidList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("jgroupidjshparam");
				// 条件の対象となる項目の型
				condition.setType("jgroupid");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (jgroupidList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// 参照データ権限
			clist.clear();
			pos = 1;

			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						(usernameList.size() == 1), pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 条件項目間の関係（OR：集合など,AND：絞り込み）
				condition.setOperator("OR");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				conditiongroup.setOperator("OR");
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			conditionlist.addContent(conditiongroup0);

		} else if ((actionType == ActionType.delete) ||
				   (actionType == ActionType.update) ||
				   (actionType == ActionType.updateList)) {

			// Updating actions get three parts in one group: a user match excepting
			// jgroup/manager, a group ID match excepting admin/all, then a user match with OR
			// excepting admin/all.
			Conditiongroup conditiongroup0 = new Conditiongroup();
			List<Condition> clist = new ArrayList<Condition>();
			// 更新権限について
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;
			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"jgroup",
						"manager",
						false, pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("jgroup");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("manager");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// グループIDについて
			List<String> jgroupidList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.jgroupid);

			// Emptied after the username part has been moved into conditiongroup0, and pos is
			// reset so the first group ID condition has no operator.
			clist.clear();
			pos = 1;

			for (String mitemName : jgroupidList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"jgroupid", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (jgroupidList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("jgroupidjshparam");
				// 条件の対象となる項目の型
				condition.setType("jgroupid");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (jgroupidList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// 参照データ権限
			clist.clear();
			pos = 1;

			// usernameList still holds the names fetched for the first part, so the same items
			// appear twice in this group with different except permissions.
			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						(usernameList.size() == 1), pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 条件項目間の関係（OR：集合など,AND：絞り込み）
				condition.setOperator("OR");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				conditiongroup.setOperator("OR");
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}
			
			// Added after all three parts are in, as one element.
			conditionlist.addContent(conditiongroup0);
		}
	}

	/**
	 * 「RW-R-R-R」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_R_R_R(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Only updating actions get a condition here: the user match excepting admin/all. Reading
		// actions get no ACL condition from this method.
		if ((actionType == ActionType.delete) ||
			(actionType == ActionType.update) ||
			(actionType == ActionType.updateList)) {

			// データアクセス権限について設定
			List<Condition> clist = new ArrayList<Condition>();
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			// With no username item, the fallback below stands in; with two or more, they are
			// grouped so their OR chain stays together.
			int pos = 1;
			for (String mitemName : usernameList) {
				
				// 条件句の出力
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditionlist.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditionlist.addContent(conditiongroup);
			} else {
				conditionlist.addContent(
						clist.toArray(new Condition[0]));
			}
		}
	}

	/**
	 * 「RW-R-R-RW」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_R_R_RW(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Only updating actions get conditions here: the same three-part group as the updating
		// branch of RW-R-N-RW. Reading actions get none from this method.
		if ((actionType == ActionType.delete) ||
			(actionType == ActionType.update) ||
			(actionType == ActionType.updateList)) {

			Conditiongroup conditiongroup0 = new Conditiongroup();
			List<Condition> clist = new ArrayList<Condition>();
			// 更新権限について
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;
			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"jgroup",
						"manager",
						false, pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("jgroup");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("manager");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// グループIDについて
			List<String> jgroupidList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.jgroupid);

			// Emptied before the group ID part, since its earlier contents now sit inside
			// conditiongroup0.
			clist.clear();
			pos = 1;

			for (String mitemName : jgroupidList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"jgroupid", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (jgroupidList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("jgroupidjshparam");
				// 条件の対象となる項目の型
				condition.setType("jgroupid");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (jgroupidList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// 参照データ権限
			clist.clear();
			pos = 1;

			// Second pass over the username items, this time excepting admin/all and joined by OR
			// to what comes before.
			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						(usernameList.size() == 1), pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 条件項目間の関係（OR：集合など,AND：絞り込み）
				condition.setOperator("OR");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				conditiongroup.setOperator("OR");
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}
			
			conditionlist.addContent(conditiongroup0);
		}
	}

	/**
	 * 「RW-RW-N-RW」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_RW_N_RW(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Every listed action type gets two parts in one group: the group ID match, then the user
		// match joined by OR, both excepting admin/all.
		if ((actionType == ActionType.show) ||
			(actionType == ActionType.showList) ||
			(actionType == ActionType.searchList) ||
			(actionType == ActionType.searchListForRefgroup) ||
			(actionType == ActionType.delete) ||
			(actionType == ActionType.update) ||
			(actionType == ActionType.updateList) ||
			(actionType == ActionType.reportList) ||
			(actionType == ActionType.download)) {

			// とりあえずグループが一致する条件を出力
			Conditiongroup conditiongroup0 = new Conditiongroup();
			List<Condition> clist = new ArrayList<Condition>();
			// グループIDについて
			List<String> jgroupidList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.jgroupid);
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;
			for (String mitemName : jgroupidList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"jgroupid", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (jgroupidList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("jgroupidjshparam");
				// 条件の対象となる項目の型
				condition.setType("jgroupid");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (jgroupidList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// 参照データ権限
			clist.clear();
			// Emptied and restarted at 1 so the username part is built on its own; its OR comes
			// from isOperatorOR or from the wrapping group.
			pos = 1;

			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						(usernameList.size() == 1), pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 条件項目間の関係（OR：集合など,AND：絞り込み）
				condition.setOperator("OR");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				conditiongroup.setOperator("OR");
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}
			
			conditionlist.addContent(conditiongroup0);
		}
	}
	
	/**
	 * 「RW-RW-R-RW」に対応するデフォルト条件を作成
	 * @param modelId
	 * @param groupdateitemtypeMap
	 * @param conditionlist
	 * @param actionType
	 */
	protected void applyPattern_RW_RW_R_RW(
			String modelId,
			Map<Utils.Groupdateitemtype, List<String>> groupdateitemtypeMap,
			Conditionlist conditionlist,
			ActionType actionType) {

		// Only updating actions get the group ID match followed by the user match with OR. Reading
		// actions get nothing from this method.
		if ((actionType == ActionType.delete) ||
			(actionType == ActionType.update) ||
			(actionType == ActionType.updateList)) {

			Conditiongroup conditiongroup0 = new Conditiongroup();
			List<Condition> clist = new ArrayList<Condition>();
			// グループIDについて
			List<String> jgroupidList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.jgroupid);
			List<String> usernameList = 
					groupdateitemtypeMap.get(Utils.Groupdateitemtype.username);

			int pos = 1;

			for (String mitemName : jgroupidList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"jgroupid", 
						"admin",
						"all",
						false, pos));
				
				pos++;
			}
			
			if (jgroupidList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("jgroupidjshparam");
				// 条件の対象となる項目の型
				condition.setType("jgroupid");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (jgroupidList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}

			// 参照データ権限
			clist.clear();
			// Username part. A lone item carries OR itself; several items get a wrapping group
			// that carries OR.
			pos = 1;

			for (String mitemName : usernameList) {
				clist.add(printConditionForGroupdata(
						modelId, mitemName, 
						"username", 
						"admin",
						"all",
						(usernameList.size() == 1), pos));
				
				pos++;
			}
			
			if (usernameList.size() == 0) {
				// ユーザーグループの列がない場合登録ユーザのみを対象
				Condition condition = new Condition();
				// 条件項目の名称
				condition.setName("useridjshparam");
				// 条件の対象となる項目の型
				condition.setType("username");
				// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
				condition.setCond("EQ");
				// 条件項目間の関係（OR：集合など,AND：絞り込み）
				condition.setOperator("OR");
				// 運用時条件か
				condition.setImplicit(true);
				// Except参照インク権限のロール
				condition.setExceptPermname("admin");
				// Except参照インク権限のアクション
				condition.setExceptPermaction("all");
				
				conditiongroup0.addContent(condition);
				
			} else if (usernameList.size() > 1) {
				
				Conditiongroup conditiongroup = new Conditiongroup();
				conditiongroup.setOperator("OR");
				for (Condition condition : clist) {
					conditiongroup.addContent(condition);
				}
				conditiongroup0.addContent(conditiongroup);
			} else {
				conditiongroup0.addContent(
						clist.toArray(new Condition[0]));
			}
			
			conditionlist.addContent(conditiongroup0);
		}
	}
	
	/**
	 * グループデータ向けの条件を作成します
	 * @param modelId
	 * @param name 条件項目の名称
	 * @param groupdateitemtype グループデータタイプ
	 * @param exceptPermname Except参照インク権限のロール
	 * @param exceptPermaction Except参照インク権限のアクション
	 * @param isOperatorOR OR の場合true、AND の場合false
	 * @param position 先頭の場合1
	 * @return 作成した条件
	 */
	private Condition printConditionForGroupdata(
			String modelId, String name, String groupdateitemtype,
			String exceptPermname, String exceptPermaction,
			boolean isOperatorOR, int position) {
		// Builds one EQ group-data condition. Its type is the group data type passed in
		// ("username" or "jgroupid" at every call site), not the model item's own type.
		// setUseIndex below may set useindex to false, going by the createindex setting of the
		// item named by name.
		Condition condition = new Condition();
		
		// 条件項目の名称
		condition.setName(name);
		
		// useIndex の値について設定 false の場合のみ設定
		setUseIndex(
				modelId, condition);

		// 条件項目名：モデル項目の値の動きを決定する条件（EQ：同じ,LT：値より小さい,GT：値より大きい）
		condition.setCond("EQ");

		// 条件の対象となる項目の型
		condition.setType(groupdateitemtype);
		// 運用時条件か
		condition.setImplicit(true);
		// Except参照インク権限のロール
		condition.setExceptPermname(exceptPermname);
		// Except参照インク権限のアクション
		condition.setExceptPermaction(exceptPermaction);
		// Operator rule: position 1 with isOperatorOR false leaves the operator unset, position 1
		// with true sets OR, and position 2 or more always sets OR. So items a, b, c give a, then
		// b OR, then c OR.
		if ((position > 1) || (isOperatorOR)) {
			// 条件項目間の関係（OR：集合など,AND：絞り込み）
			condition.setOperator("OR");
		}
		
		return condition;
	}

	/**
	 * 「action要素の暗黙条件」を取得します
	 * @param modelId モデルID
	 * @param name モデル項目の名称
	 * @param con_ XLS解析した格納オブジェクト
	 * @param listener メッセージリスナー
	 * @return 暗黙条件の比較条件(不正な値の場合は空文字)
	 */
	public static String getImplicitCond(
			String modelId, String name, ElementContainer con_, MessageListener listener) {

		// Uses the @implicit_2 key, the one that goes with the plain @implicit value in
		// createImplicitCondition.
		return getImplicitCond(
				modelId, name, "action/condition/@implicit_2", con_, listener);
	}

	/**
	 * 「運用時条件(デフォルト条件)」の取得
	 * @param modelId メインモデルID
	 * @param name モデル項目名称
	 * @param key action/condition/@implicit_2_(枝番)
	 * @param con_ XLS解析した格納オブジェクト
	 * @param listener メッセージリスナー
	 * @return 運用時条件の比較条件(不正な値の場合は空文字)
	 */
	public static String getImplicitCond(
			String modelId, String name, String key, ElementContainer con_, MessageListener listener) {

		// 暗黙条件(action/condition/@implicit_2)について設定します
		String implicit_2 = con_.getModelitemValue(modelId, name,
				key);

		// A null result from getProperCondition is treated as an invalid value. It is reported and
		// then turned into "", so callers never receive null.
		String implicit_cond = Utils.getProperCondition(implicit_2);

		// The listener may be null, as when called from printConditionForData. An invalid value is
		// then dropped without any message.
		if (implicit_cond == null) {
			// 変な値だった場合
			if (listener != null) {
				listener.error(rman.
						getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_condition.getImplicitCond",
								new Object[] {
										modelId,
										name,
										implicit_2,
						}));
			}
			
			// 変な値は追加しません
			implicit_cond = "";
			
		}
		
		return implicit_cond;
	}

	/**
	 * Reads the same kind of _2 key as getImplicitCond but maps it through getProperMatchtype. It
	 * reports nothing and passes the result on unchecked; createImplicitConditionAll tests that
	 * result for null and for "".
	 */
	public static String getImplicitMatchtype(
			String modelId, String name, String key, ElementContainer con_, MessageListener listener) {

		// 暗黙条件(action/condition/@implicit_2)について設定します
		String implicit_2 = con_.getModelitemValue(modelId, name,
				key);

		String implicit_matchtype = Utils.getProperMatchtype(implicit_2);

		return implicit_matchtype;
	}
	
	/**
	 * 暗黙検索の条件用オブジェクト(IConditionlistChoice#Condition)を生成
	 * @param modelId メインモデルID
	 * @param s_mitem モデル項目
	 * @param con_ XLS解析した格納オブジェクト
	 * @param listener メッセージリスナー
	 * @return 生成したIConditionlistChoice#Condition(暗黙条件なしの場合はnullを返す)
	 */
	public static Condition createImplicitCondition(
			String modelId, Modelitem s_mitem, ElementContainer con_, MessageListener listener) {
		
		String name = s_mitem.getName();
		// 暗黙条件(action/condition/@implicit)について設定します
		String implicit_value = con_.getModelitemValue(modelId, name,
				// action要素のmodel要素にmodelitem要素があるもの
				"action/condition/@implicit"); 

		// The operator is read, and any invalid value reported, before the blank check. A message
		// can therefore appear even for an item that then yields null.
		String implicit_cond = getImplicitCond(
				modelId, name, con_, listener);
		
		// A missing or blank implicit value means no condition, so callers must handle a null
		// return.
		if (StringUtils.isNotBlank(implicit_value) == false) {
			return null;
		}

		String type = s_mitem.getType();

		Condition condition = new Condition();
		condition.setImplicit(true);
		condition.setName(name);

		setUseIndex(
				modelId, condition, con_);

		if (StringUtils.isNotBlank(implicit_value)) {
			// 「暗黙条件(action/condition/@implicit)」が存在する場合
			condition.setValue(implicit_value);
			// If the trimmed value contains ATTRIBUTE(" anywhere, the condition type becomes
			// javacode in place of the model item's type.
			if (StringUtil.removePreAndPostWhitespace(implicit_value).indexOf("ATTRIBUTE(\"") >= 0) {
				// 属性条件が使われている場合
				type = "javacode";
			}
		}

		// 暗黙条件について設定します
		condition.setType(type);
		condition.setCond(implicit_cond);
		
		// matchtypeのためのセットです
		String matchtype = 
				Utils.getProperMatchtype(con_.getModelitemValue(modelId, name,
						// action要素のmodel要素にmodelitem要素があるもの
						"action/condition/@implicit_2")); 
		// matchtype is set only for LIKE conditions, and never when its value is runtime. For EQ
		// and every other cond it stays unset.
		if ("LIKE".equals(condition.getCond()) && 
			("runtime".equals(matchtype) == false)) {
			// runtimeの設定以外のとき
			condition.setMatchtype(matchtype);
		}

		// 暗黙条件適用権限について
		String permission = con_.getModelitemValue(modelId, name,
				// action要素のmodel要素にmodelitem要素があるもの
				"action/condition/@exceptPermaction"); 
		// When the item has its own except-permission action, the condition names modelId as the
		// role. Otherwise the role is admin and the action is all.
		if (StringUtils.isNotBlank(permission)) {
			condition.setExceptPermaction(permission);
			condition.setExceptPermname(modelId);

		} else {
			// admin:allとしておきます
			condition.setExceptPermaction("all");
			condition.setExceptPermname("admin");
		}

		return condition;
	}
	
	/**
	 * 暗黙検索の条件用オブジェクト(IConditionlistChoice#Condition)を全ての枝番について生成
	 * @param modelId メインモデルID
	 * @param s_mitem モデル項目
	 * @param con_ XLS解析した格納オブジェクト
	 * @param listener メッセージリスナー
	 * @return 生成したConditionの配列(暗黙条件の値が空のものがある場合はnullを返す)
	 */
	public static Condition[] createImplicitConditionAll(
			String modelId, Modelitem s_mitem, ElementContainer con_, MessageListener listener) {
		
		// Prefix of every implicit key. Each key from getKeysImplicit must start with it, because
		// the number suffix is cut off after it with substring.
		String key_prefix = "action/condition/@implicit";
		
		String name = s_mitem.getName();
		
		List<Condition> condition_list = new ArrayList<>();
		
		// One condition is made per implicit key, in the order getKeysImplicit returns the keys.
		// For key K, the cond and the matchtype are read from K + "_2".
		for (String key : Utils.getKeysImplicit(modelId, name, con_)) {
			// 暗黙条件(action/condition/@implicit)について設定します
			String implicit_value = con_.getModelitemValue(modelId, name,
					// action要素のmodel要素にmodelitem要素があるもの
					key); 
	
			String implicit_cond = getImplicitCond(
					modelId, name, key + "_2", con_, listener);
	
			String implicit_matchtype = getImplicitMatchtype(
					modelId, name, key + "_2", con_, listener);
			
			// A single blank value makes the whole method return null, and the conditions already
			// built for other keys are discarded.
			if (StringUtils.isNotBlank(implicit_value) == false) {
				return null;
			}
	
			String type = s_mitem.getType();
	
			Condition condition = new Condition();
			// The suffix numbers the condition. An empty suffix means 1; otherwise
			// NumberUtils.toInt is used, which gives 0 for text that is not an integer. A key
			// ending in "2" after the prefix gets number 2.
			String no = key.substring(key_prefix.length());
			if (StringUtils.isEmpty(no)) {
				// デフォルト値
				condition.setNo(1);
			} else {
				condition.setNo(NumberUtils.toInt(no));
			}
			
			condition.setImplicit(true);
			condition.setName(name);
	
			setUseIndex(
					modelId, condition, con_);
	
			if (StringUtils.isNotBlank(implicit_value)) {
				// 「暗黙条件(action/condition/@implicit)」が存在する場合
				condition.setValue(implicit_value);
				if (StringUtil.removePreAndPostWhitespace(implicit_value).indexOf("ATTRIBUTE(\"") >= 0) {
					// 属性条件が使われている場合
					type = "javacode";
				}
			}
	
			// 暗黙条件について設定します
			condition.setType(type);
			condition.setCond(implicit_cond);
			
			// Unlike createImplicitCondition, matchtype is set for any cond here, as long as it is
			// non-null, non-empty and not runtime.
			if ((implicit_matchtype != null) && 
				("".equals(implicit_matchtype) == false) &&
				("runtime".equals(implicit_matchtype) == false)) {
				
				// runtimeの設定以外のとき
				condition.setMatchtype(implicit_matchtype);
			}
	
			// 暗黙条件適用権限について
			String index = key.substring(key_prefix.length());
			// The permission key carries the same suffix as the implicit key, so each numbered
			// implicit condition has its own except-permission setting.
			String permission = con_.getModelitemValue(modelId, name,
					// action要素のmodel要素にmodelitem要素があるもの
					"action/condition/@exceptPermaction" + index); 
			if (StringUtils.isNotBlank(permission)) {
				condition.setExceptPermaction(permission);
				condition.setExceptPermname(modelId);

			} else {
				// admin:allとしておきます
				condition.setExceptPermaction("all");
				condition.setExceptPermname("admin");
			}

			condition_list.add(condition);
		}
		
		// An item with no implicit keys yields an empty array, not null, so the loop in
		// printConditionForData simply adds nothing.
		return condition_list.toArray(new Condition[0]);
	}
	
	/**
	 * 制約参加しているかどうかを設定します
	 * @param modelId モデルID
	 * @param conditionlist Conditionlist
	 */
	protected void printConditionConstraintParticipant(
			String modelId, Conditionlist conditionlist) {

		// The condition is added only when the model takes part in constraints. It has no cond,
		// value or operator, and is always appended after the data and ACL conditions.
		if (Utils.isConstraintParticipant(modelId, con_)) {
			// 設定する
			Condition condition = new Condition();
			condition.setName("constraintparticipant_jshparam");
			condition.setType("constraintparticipant");
			condition.setIgnoreModelitemCheck(true);
			condition.setImplicit(true);
			
			conditionlist.addContent(condition);
		}
	}
	
	/**
	 * 対象条件の useindex プロパティに値を設定します
	 * 該当しない場合には値は設定しません
	 * 属性「指標」から取得します
	 * @param modelId モデルID
	 * @param condition Condition
	 */
	protected void setUseIndex(String modelId, Condition condition) {
		// Instance form that passes the shared container con_.
		setUseIndex(
				modelId, condition, con_);
	}
	
	/**
	 * 対象条件の useindex プロパティに値を設定します
	 * 該当しない場合には値は設定しません
	 * 属性「指標」から取得します
	 * @param modelId モデルID
	 * @param condition Condition
	 * @param con XLS解析した格納オブジェクト
	 */
	protected static void setUseIndex(
			String modelId, Condition condition, ElementContainer con) {
		
		// The condition's name is used as the model item name, so it must be set before this call;
		// every call site sets it first.
		if (con.existsKeyInModelitem(
				modelId, condition.getName(), "model/modelitem/@createindex") == false) {
			// 属性「指標」が定義されていない
			return;
		}
		
		// A selected createindex value also leaves useindex untouched. Only an entry that exists
		// but is not selected sets it to false, so this method never sets useindex to true.
		if (Utils.isSelectedValue(
				con.getModelitemValue(
						modelId, condition.getName(), "model/modelitem/@createindex"))) {
			return;
		}
		
		condition.setUseindex(false);
	}
	
	
	// 以下ロジック、複合条件補助クラス -----------
	
	/**
	 * ConditiongroupとそれにあるIndexリストを保持するクラスです
	 */
	static class ConditiongroupAndIndexList {

		/**
		 * Collects the members of one open parenthesis. Nested groups are added to it as they
		 * close; its own numbered members are added when it closes.
		 */
		Conditiongroup conditiongroup = new Conditiongroup();

		/**
		 * 1-based indexes read inside the parenthesis, created on the first one. If it is still
		 * null at ')', the parentheses held no number, and that throws.
		 */
		List<Integer> indexList;
		
		public ConditiongroupAndIndexList() {
		}

		/**
		 * Drops both references; setConditionlistCombination never calls this.
		 */
		public void clear() {
			conditiongroup = null;
			indexList = null;
		}

		public String toString() {
			return conditiongroup + " " + indexList;
		}
	}

	/**
	 * conditionlist要素に複合条件用の「条件項目間の関係(condition要素のoperator属性)」の内容を設定し、
	 * 必要があれば条件項目間の集合や絞り込み条件の内容を設定します。
	 * <br>
	 * combinationの表現用文字列は次のとおりです。<br>
	 * <ul>
	 * <li> 1：1番目の条件, 2：2番目の条件, 3：3番目の条件, …</li>
	 * <li> x が OR (大文字)の場合、直前の条件は “x OR y のように” OR として設定する</li>
	 * <li> 括弧 ( ) の部分はConditiongroup として設定する</li>
	 * </ul>
	 * combinationが設定されていない場合 conditionlist をそのまま返す。<br>
	 * 
	 * combinationに異常な設定があった場合には IllegalArgumentException が 発生します。<br>
	 * <pre>
	 * 例：
	 * 
	 * 条件項目が3つあって A , B , C の順番に配列で格納されているとき、<code>
	 * 
	 * combinationの設定と結果(変換後のcondition要素のoperator設定内容)<br>
	 * 
	 *   null     → "A AND B AND C"か全て operator なし<br>
	 *   ""       → "A AND B AND C"か全て operator なし<br>
	 *   "1 AND 2 OR 3"  → "A AND B OR C"<br>
	 *   "1 OR 2 AND 3"  → "A OR B AND C"<br>
	 *   "1 OR 2 OR 3"   → "A OR B OR C"<br>
	 *   "1 OR (2 AND 3)"   → "A OR (B AND C)"<br>
	 *   "  1  OR   (   2  AND   3  )"   → "A OR (B AND C)"<br>
	 *   "(1 OR (2 AND 3))" → "A OR (B AND C)"<br>
	 * 
	 * </code>
	 * </pre>
	 * 
	 * @param conditionlist 
	 * @param combination conditionlist要素の子要素全てについての条件必要な複合設定の内容。
	 * @return 変更を加えたConditionlistオブジェクト
	 * @throws IllegalArgumentException combination異常な設定があった場合
	 */
	public static Conditionlist setConditionlistCombination(
			Conditionlist conditionlist, String combination) throws IllegalArgumentException {
		
		// 内容が設定されていなければ何もしません
		if (StringUtils.isBlank(combination)) {
			// A blank combination returns the input object itself, with nothing read or changed.
			return conditionlist;
		}

		// 元のconditionlistをあらかじめ複製します
		Conditionlist s_conditionlist = null;
		try {
			// Members are taken from s_conditionlist, which is rebuilt from the list's document,
			// and placed into n_conditionlist. The result holds only the conditions the
			// combination names, top-level ones in the order written: "1 AND 3" over A, B, C
			// yields A, C.
			s_conditionlist = new Conditionlist(conditionlist.makeDocument());
		} catch (ParserConfigurationException e) {
			// A document failure is turned into the same exception type as a parse error, so
			// callers need only one catch.
			throw new IllegalArgumentException(
					"makeDocument error, " + conditionlist);
		}
		
		// 新しく要らないものを削除して使う
		Conditionlist n_conditionlist = 
				new Conditionlist();

		// デバッグ用情報出力するとき
		boolean debug = false;
		
		// combinationの解析処理記述を記述します
		int length = combination.length();
		// One entry per open '('. An empty stack means parsing is at top level.
		Stack<ConditiongroupAndIndexList> stack = new java.util.Stack<ConditiongroupAndIndexList>();
		// Carries a top-level OR to the next top-level element: the next number, or a group whose
		// ')' closes at top level.
		boolean setORflag = false;

		// Gathers the digits of the number being read. It is flushed on whitespace, at ')' and
		// after the loop, so "12" is read as index 12.
		StringBuilder sb = null;
		for (int i = 0; i < length; i++) {
			char ch = combination.charAt(i);

			// 空白文字のとき
			if (StringUtils.isWhitespace(String.valueOf(ch))) {
				// Flush of a pending number. At top level the condition is placed at once. Inside
				// a group the index is only recorded, checked for duplicates, and placed when the
				// group closes.
				if (sb != null) {
					// NumberUtils.toInt yields 0 for text it cannot parse, so both a 0 and
					// unparsable text fail this check.
					int index = NumberUtils.toInt(sb.toString());
					if (index <= 0) {
						throw new IllegalArgumentException(
								"Illegal index " + index + " has detected at ptr " + i + ", " + combination);
					}
					ConditiongroupAndIndexList conditiongroupAndIndexList = 
							(stack.isEmpty() ? null : stack.peek());
					if (conditiongroupAndIndexList == null) {
						// The index is 1-based and checked against the source list's size: with
						// three conditions, 3 is accepted and 4 throws.
						if (index > s_conditionlist.sizeContent()) {
							throw new IllegalArgumentException(
									"illegal index has detected, " + index + ", " + combination);
						}
						index--;
						IConditionlistChoice cc = s_conditionlist.getContent(index);
						// At top level only Condition children are taken. A number that names a
						// Conditiongroup child adds nothing and raises no error.
						if (cc instanceof Condition) {
							Condition condition = (Condition)cc;
							if (setORflag) {
								condition.setOperator("OR");
								setORflag = false;
							}
							n_conditionlist.addContent(condition);
						}
						
					} else {
						if (conditiongroupAndIndexList.indexList == null) {
							conditiongroupAndIndexList.indexList = 
									new ArrayList<Integer>();
						}
						// Duplicates are rejected only within one group, so "(1 AND 1)" throws.
						if (conditiongroupAndIndexList.indexList.contains(index)) {
							throw new IllegalArgumentException(
									"Duplicate index " + index + " has detected at ptr " + i + ", " + combination);
						}
						conditiongroupAndIndexList.indexList.add(index);
						if (debug) System.out.println("[DEBUG] indexList=" + conditiongroupAndIndexList.indexList);
					}
					sb = null;
				}
				continue;
			}
			
			if (ch == '(') {
				// stack push
				ConditiongroupAndIndexList conditiongroupAndIndexList = 
						new ConditiongroupAndIndexList();
				stack.push(conditiongroupAndIndexList);
				if (debug) System.out.println("[DEBUG] push, " + conditiongroupAndIndexList + ", size=" + stack.size());
				// An OR just before '(' stays set, and the group takes it when it closes.
				
			} else if (ch == ')') {
				// pop
				if (debug) System.out.println("[DEBUG] before pop size=" + stack.size());
				// Popping also detects a ')' with no matching '(', which throws just below.
				ConditiongroupAndIndexList conditiongroupAndIndexList = 
						(stack.isEmpty() ? null : stack.pop());
				if (debug) System.out.println("pop=" + conditiongroupAndIndexList + ", after pop=" + stack.size());
				if (conditiongroupAndIndexList == null) {
					// message 異常なcombination文字列です。ptr 位置にある ')' 文字が異常です。(set、%s)
					throw new IllegalArgumentException(
							"illegal ')' character at ptr " + i + ", " + combination);
				}
				// A number just before ')' has not had a whitespace flush, so it is recorded here:
				// in "(2 OR 3)" the 3 is recorded at this point.
				if (sb != null) {
					int index = NumberUtils.toInt(sb.toString());
					if (index <= 0) {
						throw new IllegalArgumentException(
								"Illegal index " + index + " has detected at ptr " + i + ", " + combination);
					}
					if (conditiongroupAndIndexList.indexList == null) {
						conditiongroupAndIndexList.indexList = 
								new ArrayList<Integer>();
					}
					if (conditiongroupAndIndexList.indexList.contains(index)) {
						throw new IllegalArgumentException(
								"Duplicate index " + index + " has detected at ptr " + i + ", " + combination);
					}
					conditiongroupAndIndexList.indexList.add(index);
					if (debug) System.out.println("[DEBUG] indexList (2) =" + conditiongroupAndIndexList.indexList);
					sb = null;
				}
				if (conditiongroupAndIndexList.indexList == null) {
					// message 異常なcombination文字列です。ptr 位置にある ')' 文字の前に condition 要素の指定が無いか、index番号が異常です。(set、%s)
					throw new IllegalArgumentException(
							"No condition in parenthesis group at ptr " + i + ", " + combination);
				}
				// Numbered members are appended after any nested groups, which were added when
				// they closed. For "(1 OR (2 AND 3))", the inner group {B, C} goes in first, then
				// A, and the outer OR marks A, giving group{group{B, C}, A OR}.
				for (int j = 0; j < conditiongroupAndIndexList.indexList.size(); j++) {
					int index = conditiongroupAndIndexList.indexList.get(j);
					if (index > s_conditionlist.sizeContent()) {
						throw new IllegalArgumentException(
								"illegal index has detected, " + index + ", " + combination);
					}
					index--;
					// Inside groups, both Condition and Conditiongroup children of the source list
					// are accepted.
					IConditionlistChoice cc = s_conditionlist.getContent(index);
					if (cc instanceof Condition) {
						Condition condition = (Condition)cc;
						conditiongroupAndIndexList.conditiongroup.addContent(condition);
					} else if (cc instanceof Conditiongroup) {
						conditiongroupAndIndexList.conditiongroup.addContent((Conditiongroup)cc);
					} else {
						throw new IllegalArgumentException(
								"illegal object has detected, " + cc + ", " + combination);
					}
				}
				// An OR inside the group joins its members, so each member after the first takes
				// it. The group's own operator joins it to what precedes it: OR only for a top-level
				// group with an OR just before its '('.
				Conditiongroup group = conditiongroupAndIndexList.conditiongroup;
				if ("OR".equals(group.getOperator())) {
					IConditiongroupChoice[] members = group.getContent();
					for (int j = 1; j < members.length; j++) {
						if (members[j] instanceof Condition) {
							((Condition)members[j]).setOperator("OR");
						} else {
							((Conditiongroup)members[j]).setOperator("OR");
						}
					}
				}
				// Example "1 OR (2 AND 3)": setORflag is still true when the group closes at top
				// level, so the group gets OR and the flag is cleared. The result is A, then
				// group{B, C} with OR.
				group.setOperator(setORflag && stack.isEmpty() ? "OR" : null);
				// When a nested group closes, the flag is kept so that it reaches the outermost
				// group: in "1 OR ((2 AND 3) AND 4)" only the outer group gets OR.
				setORflag = setORflag && !stack.isEmpty();
				// The finished group goes into the group that encloses it, or at top level into
				// n_conditionlist, in the order its ')' is reached.
				if (stack.isEmpty()) {
					n_conditionlist.addContent(conditiongroupAndIndexList.conditiongroup);
				} else {
					stack.peek().conditiongroup.addContent(conditiongroupAndIndexList.conditiongroup);
				}
				
			} else if ((ch == 'A') && 
					   (i + 1 < length) && (combination.charAt(i + 1) == 'N') &&
					   (i + 2 < length) && (combination.charAt(i + 2) == 'D')) {
				
				// 無視します
				i = i + 3;
				
			} else if ((ch == 'O') && 
					   (i + 1 < length) && (combination.charAt(i + 1) == 'R')) {
				
				ConditiongroupAndIndexList conditiongroupAndIndexList = 
						(stack.isEmpty() ? null : stack.peek());
				
				// Inside parentheses, OR is held as the group's operator until the group closes,
				// and a group may hold it only once. For example, "(1 OR 2 OR 3)" throws at the
				// second OR. At top level OR only raises setORflag for what follows.
				if (conditiongroupAndIndexList != null) {
					String op = conditiongroupAndIndexList.conditiongroup.getOperator();
					if (StringUtils.isBlank(op) == false) {
						throw new IllegalArgumentException(
								"illegal OR operator at ptr " + i + ", " + combination);
					}
					conditiongroupAndIndexList.conditiongroup.setOperator("OR");
					
				} else {
					// At top level the flag is used up by whichever element comes next, number or
					// group.
					setORflag = true;
				}
				// Together with the loop's i++, this moves past OR and the one character after it,
				// as i + 3 does for AND. The character right after AND or OR is therefore never
				// read, so a space belongs there, as in "1 OR 2".
				i = i + 2;
				
			} else if (NumberUtils.isNumber(String.valueOf(ch))) {
				// Each digit extends the pending number; whitespace, ')' or the end of the string
				// completes it.
				if (sb == null) {
					sb = new StringBuilder();
				}
				sb.append(ch);
				
			} else {
				// Any other character throws, including a lower-case "and" or "or", since only the
				// upper-case words are recognised.
				throw new IllegalArgumentException(
						"illegal character '" + ch + "' has detected at ptr " + i + ", " + combination);
			}
		}

		// A number at the end of the string is placed at top level like a whitespace flush: the 3
		// in "1 OR 3" gets OR here.
		if (sb != null) {
			int index = NumberUtils.toInt(sb.toString());
			if (index <= 0) {
				throw new IllegalArgumentException(
						"Illegal index " + index + " has detected, " + combination);
			}
			// Same 1-based bound as in the loop: 0 is rejected just above, and anything above the
			// list size is rejected here.
			if (index > conditionlist.sizeContent()) {
				throw new IllegalArgumentException(
						"illegal index has detected, " + index + ", " + combination);
			}
			index--;
			IConditionlistChoice cc = s_conditionlist.getContent(index);
			if (cc instanceof Condition) {
				Condition condition = (Condition)cc;
				if (setORflag) {
					condition.setOperator("OR");
					setORflag = false;
				}
				n_conditionlist.addContent(condition);
			}
		}
		
		// A new list is returned, so the caller must use the result; printConditionForData does
		// this by reassigning its variable.
		return n_conditionlist;
	}
	
	// ユニットテスト確認ケースのmainメソッドです
	public static void main(String[] args) {
		
		// 確認用にConditionlistオブジェクトを作成します
		Conditionlist list = createConditionlist4Test();
		
		// Runs each case against the same three-condition list, printing either the resulting list
		// or the exception message.
		try {
			System.out.println("Case a. '1 AND (2 OR 3)'");
			// Expected result: A, then group{B, C OR}. The group's own OR is used for C and then
			// cleared.
			Conditionlist nlist = setConditionlistCombination(
					list, "1 AND (2 OR 3)");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
		try {
			// Throws because index 4 exceeds the three conditions when the group is filled at ')'.
			System.out.println("Case b. '1 AND (2 OR 3 4)' => ERROR");
			Conditionlist nlist = setConditionlistCombination(
					list, "1 AND (2 OR 3 4)");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
		try {
			System.out.println("Case c. '1 AND 2'");
			Conditionlist nlist = setConditionlistCombination(
					list, "1 AND 2");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
		try {
			System.out.println("Case d. '1 AND 3'");
			// Condition B is left out of the result, since only named indexes are copied.
			Conditionlist nlist = setConditionlistCombination(
					list, "1 AND 3");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
		try {
			System.out.println("Case e. '1 AND 4' => ERROR");
			// Throws at the final flush, because 4 is above the list size of 3.
			Conditionlist nlist = setConditionlistCombination(
					list, "1 AND 4");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
		try {
			System.out.println("Case f. '1 OR 2 OR 3'");
			// Expected result: A, B with OR, C with OR, each OR taken from setORflag.
			Conditionlist nlist = setConditionlistCombination(
					list, "1 OR 2 OR 3");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
		try {
			System.out.println("Case g. '1 OR (2 AND 3)'");
			// Expected result: A, then group{B, C} with OR, since the OR before '(' is held until
			// the group closes.
			Conditionlist nlist = setConditionlistCombination(
					list, "1 OR (2 AND 3)");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
		try {
			System.out.println("Case h. '  1  OR  (  2  AND   3  ) '");
			// Extra spaces change nothing, because whitespace only ends numbers.
			Conditionlist nlist = setConditionlistCombination(
					list, "  1  OR  (  2  AND   3  ) ");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
		try {
			System.out.println("Case i. '(1 OR (2 AND 3))'");
			// Expected result: group{group{B, C}, A OR}. The outer group has no operator, since no
			// OR came before its '('.
			Conditionlist nlist = setConditionlistCombination(
					list, "(1 OR (2 AND 3))");
			System.out.println(nlist);

		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		System.out.println();
		
	}
	
	private static Conditionlist createConditionlist4Test() {
		// Three EQ int conditions on item1 with values 1, 2 and 3, so each index can be told apart
		// in the printed output.
		Conditionlist list = new Conditionlist();
		
		Condition c1 = new Condition();
		c1.setCond("EQ");
		c1.setImplicit(true);
		c1.setName("item1");
		c1.setType("int");
		c1.setValue("1");
		Condition c2 = new Condition();
		c2.setCond("EQ");
		c2.setImplicit(true);
		c2.setName("item1");
		c2.setType("int");
		c2.setValue("2");
		Condition c3 = new Condition();
		c3.setCond("EQ");
		c3.setImplicit(true);
		c3.setName("item1");
		c3.setType("int");
		c3.setValue("3");
		
		list.addContent(c1);
		list.addContent(c2);
		list.addContent(c3);
		
		return list;
	}
}

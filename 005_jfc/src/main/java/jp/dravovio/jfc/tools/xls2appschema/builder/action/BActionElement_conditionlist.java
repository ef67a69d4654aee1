/*
 * Builds the condition list of a generated search or list action, deciding for each model item
 * whether it becomes a search condition and with which operator (EQ, LIKE, BETWEEN, implicit, flow
 * status, unread status or participant constraint), based on settings read through the element
 * container con_. create is the entry point: it gathers per-item flags, then picks create_implicit
 * or create_normal. Both of those start from createConditionlist, which sets the id, parameter and
 * jump or init-search flags. create_normal walks the source model items in two passes and then
 * appends data, flow-status and participant conditions. The static helpers take the container and
 * an optionally null listener as arguments, so they work without an instance.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageListener;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;

/**
 * コンディションリストの生成。<br>
 */
 @Component("conditionlist")
public class BActionElement_conditionlist extends BActionElement_condition {

	/**
	 * コンストラクター。<br>
	 */
	public BActionElement_conditionlist() {
		super();
	}
	
	/**
	 * Builds the Conditionlist for the action and adds it to the action's content, then applies
	 * the static-model and limit settings.
	 */
	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project){
		// The generation list searches by its own condition (_gc: the record's keys), each key equal.
		if (actionType == ActionType.showListGeneration) {
			// Only Modelitem children of the "_gc" model become conditions. The list is added and
			// the method returns here, so the static-model clearing and limit handling below are
			// not applied on this path.
			Conditionlist conditionlist = new Conditionlist();
			conditionlist.setIdref(modelId + "_gc");
			conditionlist.setParameter(modelId + "_gcp");
			for (IModelChoice imc : AppSchemaUtil.getModel(project, modelId + "_gc").getContent()) {
				if (imc instanceof Modelitem) {
					Condition condition = new Condition();
					condition.setName(((Modelitem) imc).getName());
					condition.setCond("EQ");
					conditionlist.addContent(condition);
				}
			}
			action.addContent(conditionlist);
			return;
		}
		// The per-item flags are gathered once into name sets, so the two passes in create_normal
		// test membership by name instead of re-reading the container for each item.
		String[] mitemnames = con_.getModelitemNames(modelId);
		Set<String> hasConditionModelSet = new HashSet<String>();
		Set<String> rangeConditionSet = new HashSet<String>();
		
		for(String name_ : mitemnames){
			// An item counts as having a condition model when Utils treats its hasConditionModel
			// setting as selected or as an integer value.
			boolean hasConditionModel = Utils.isSelectedOrIntegerValue(con_.getModelitemValue(modelId, name_, "model/modelitem/@hasConditionModel"));
			if(hasConditionModel){
				hasConditionModelSet.add(name_);
			}
			String detailType = Utils.getDetailType(modelId, name_, con_);
			boolean rangeCondition = Utils.getRangeConditionVariable(modelId, name_, detailType, con_);
			if(rangeCondition){
				rangeConditionSet.add(name_);
			}
		}
		
		Conditionlist conditionlist;
		// The implicit path is taken only when no item asks for a condition model and the model
		// has no text-search item. On that path the list gets no Reset or Save setting and no
		// per-item conditions.
		if(hasConditionModelSet.size() == 0 && !Utils.hasTextSearchModelitem(modelId, con_)){
			conditionlist = create_implicit(modelId, actionType, action, project);
		} else {
			conditionlist = create_normal(modelId, actionType, action, project, hasConditionModelSet, rangeConditionSet);
		}
		
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		// For a static model every condition is removed, but the list itself is still added,
		// keeping its id, parameter and flags.
		if (smodel.getStatic()) {
			//静的マスター
			conditionlist.clearContent();
		}
		// The limit is applied only when the key exists, the value is not blank and it parses to a
		// positive number. NumberUtils.toInt returns 0 for text it cannot parse, so "abc" gives 0
		// and is ignored, while "50" sets a limit of 50.
		if(con_.existsKeyInModel(modelId, "action/conditionlist/@limit")) {
			String limit_str = con_.getModelValue(modelId, "action/conditionlist/@limit");
			if (StringUtils.isNotBlank(limit_str)) {
				int num = NumberUtils.toInt(limit_str);
				if (num > 0) {
					conditionlist.setLimit(num);
				}
			}
		}
		if (conditionlist != null) {
			action.addContent(conditionlist);
		}
	}
	
	/**
	 * Names the list after the model. For modelId "order", showList gives idref "order_c" and
	 * parameter "order_cp", while searchListForRefgroup gives "order_jshparam_c" and
	 * "order_jshparam_cp".
	 */
	@Override
	protected Conditionlist createConditionlist(
			String modelId, ActionType actionType) {
		Conditionlist conditionlist = new Conditionlist();
		StringBuilder sb = new StringBuilder();
		sb.append(modelId);
		if(actionType == ActionType.searchListForRefgroup){
			sb.append("_jshparam");
		}
		sb.append("_c");
		conditionlist.setIdref(sb.toString());
		
		sb = new StringBuilder();
		sb.append(modelId);
		if(actionType == ActionType.searchListForRefgroup){
			sb.append("_jshparam");
		}
		sb.append("_cp");
		conditionlist.setParameter(sb.toString());
		
		// For showList and searchList, controlInitSearch is set only when the initselect value is
		// selected. reportList always sets it, and every other action type leaves it unset.
		if(actionType == ActionType.showList || actionType == ActionType.searchList){
			//初期選択するかの初期値が、未選択=false なので、
			//動作を逆転しないといけない
			if(Utils.isSelectedValue(con_.getModelValue(modelId, "action/initselect=false"))){
				//選択された時は、未選択にする
				conditionlist.setControlInitSearch(true);
			}
		} else if(actionType == ActionType.reportList){
			conditionlist.setControlInitSearch(true);
		}
		
		if(actionType == ActionType.showList){
			// Jump-if-available applies only when the model has a show page. A selected value or
			// option 1 or 3 gives "Show", option 2 gives "ShowViaMenu", and any other non-blank
			// value leaves the setting unset.
			if(Utils.isShowPage(modelId, con_)){
				String jumpIfAvailable = con_.getModelValue(modelId, "action/jumpIfAvailable");
				if(StringUtils.isNotBlank(jumpIfAvailable)){
					if(Utils.isSelectedValue(jumpIfAvailable) || ropt.getValue("OPTION_action_jumpIfAvailable_1_value").equals(jumpIfAvailable) || ropt.getValue("OPTION_action_jumpIfAvailable_3_value").equals(jumpIfAvailable)){
						conditionlist.setJumpIfAvailable("Show");
					} else if(ropt.getValue("OPTION_action_jumpIfAvailable_2_value").equals(jumpIfAvailable)){
						conditionlist.setJumpIfAvailable("ShowViaMenu");
					}
				}
			}
			if(Utils.isSelectedValue(con_.getModelValue(modelId, "action/jumpInsertIfSearchSetIsZero"))){
				conditionlist.setJumpInsertIfSearchSetIsZero(true);
			}
			// This setting writes the same jumpIfAvailable property as above, so "Update" or
			// "UpdateViaMenu" replaces an earlier "Show" value.
			String jumpUpdateIfSearchSetIsOne = con_.getModelValue(modelId, "action/jumpUpdateIfSearchSetIsOne");
			if(StringUtils.isNotBlank(jumpUpdateIfSearchSetIsOne)){
				String updateButton = con_.getModelValue(modelId, "model/@updateshowlist");
				// An update jump needs an update button on the list. If updateshowlist is neither
				// selected nor contains "(", only a warning is issued and no jump is set.
				if(!Utils.isSelectedValue(updateButton) && updateButton.indexOf("(") < 0){
					getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_conditionlist.createConditionlist", new Object[]{modelId}));
				} else {
					if(Utils.isSelectedValue(jumpUpdateIfSearchSetIsOne) || ropt.getValue("OPTION_action_jumpUpdateIfSearchSetIsOne_1_value").equals(jumpUpdateIfSearchSetIsOne) || ropt.getValue("OPTION_action_jumpUpdateIfSearchSetIsOne_3_value").equals(jumpUpdateIfSearchSetIsOne)){
						conditionlist.setJumpIfAvailable("Update");
					} else if(ropt.getValue("OPTION_action_jumpUpdateIfSearchSetIsOne_2_value").equals(jumpUpdateIfSearchSetIsOne)){
						conditionlist.setJumpIfAvailable("UpdateViaMenu");
					}
				}
			}
		}
		// The condition-setting feature is left off for updateList actions and for mobile models,
		// whatever the setting says.
		if(actionType != ActionType.updateList &&
				!Utils.isMobile(modelId, con_) &&
				Utils.isSelectedValue(con_.getModelValue(modelId, "action/conditionlist/@useConditionSetting"))){
			conditionlist.setUseConditionSetting(true);
		}
		return conditionlist;
	}

	/**
	 * 暗黙操作のコンディションリストを生成。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param actionType アクションタイプ。<br>
	 * @param action アクション。<br>
	 * @param project プロジェクト。<br>
	 * @return コンディションリストのオブジェクトを返す。<br>
	 */
	protected Conditionlist create_implicit(String modelId, ActionType actionType, Action action, Project project){
		// No per-item conditions are built here; the list holds only what printConditionForData
		// adds.
		Conditionlist conditionlist = createConditionlist(modelId, actionType);
		
		printConditionForData(modelId, actionType, action, conditionlist, project);
		
		return conditionlist;
	}
	
	/**
	 * 通常のコンディションリストを生成。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param actionType アクションタイプ。<br>
	 * @param action アクション。<br>
	 * @param project プロジェクト。<br>
	 * @param hasConditionModelSet hasConditionModelがtrueのモデルアイテムの名前のSet。<br>
	 * @param rangeConditionSet rangeConditionがtrueのモデルアイテムの名前のSet。<br>
	 * @return コンディションリストのオブジェクトを返す。<br>
	 */
	protected Conditionlist create_normal(String modelId, ActionType actionType, Action action, 
			Project project, Set<String> hasConditionModelSet, Set<String> rangeConditionSet){
		Conditionlist conditionlist = createConditionlist(modelId, actionType);
		
		// Reset and Save are set only on this normal path, never on the implicit one.
		conditionlist.setReset("Reset");
		
		conditionlist.setSave(true);
		
		// The role-content set is built only for the two search-list action types and stays null
		// otherwise. It is read only under the same type test, at the containsName check below.
		Set<String> rolecontentSet = null;
		if(actionType == ActionType.searchList ||
				actionType == ActionType.searchListForRefgroup){
			rolecontentSet = createRolecontentSet(project, modelId);
		}
		
		String dbtype = Utils.getDatabaseType(con_);
		// Items come from the model named by the action's idref, while the flag sets were keyed by
		// names from modelId, so an item matches a flag only by name.
		Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
		for(IModelChoice imc : smodel.getContent()){
			if(imc instanceof Modelitem){
				Modelitem s_mitem = (Modelitem)imc;
				boolean hasConditionModel = hasConditionModelSet.contains(s_mitem.getName());
				boolean rangeCondition = rangeConditionSet.contains(s_mitem.getName());
				// First pass. An item whose createCondition result is not null is added here. For
				// search-list types, any other item may still be added through
				// createCondition_searchList.
				boolean ret = createCondition_noimplicit_cond_or_implicit_or_selfref(modelId, smodel, s_mitem, dbtype, conditionlist, hasConditionModel);
				if(!ret){
					if(actionType == ActionType.searchList ||
							actionType == ActionType.searchListForRefgroup){
						boolean isRolecontent = rolecontentSet.contains(s_mitem.getName());
						createCondition_searchList(modelId, smodel, s_mitem, rangeCondition, conditionlist, isRolecontent);
					}
				}
			}
		}
		
		// Second pass. It runs over the same items in the same order, so its conditions follow all
		// first-pass conditions. Items are added only when they have a condition model and no cond
		// or implicit setting.
		for(IModelChoice imc : smodel.getContent()){
			if(imc instanceof Modelitem){
				Modelitem s_mitem = (Modelitem)imc;
				boolean hasConditionModel = hasConditionModelSet.contains(s_mitem.getName());
				boolean rangeCondition = rangeConditionSet.contains(s_mitem.getName());
				createCondition_no_cond(modelId, s_mitem,  rangeCondition, ("hibernate".equals(smodel.getStorage())), conditionlist, hasConditionModel, project);
			}
		}
		
		printConditionForData(modelId, actionType, action, conditionlist, project);

		// The condition model of modelId is scanned. Each item marked for flow-status search gets
		// an EQ condition of type flowstatussearch.
		Model cmodel = AppSchemaUtil.getModel(project, modelId, "condition");
		for(IModelChoice imc : cmodel.getContent()){
			if(imc instanceof Modelitem){
				Modelitem c_mitem = (Modelitem)imc;
				String name = c_mitem.getName();
				if(Utils.isFlowStatusSearch(modelId, name, con_)){
					Condition condition = new Condition();
					condition.setName(name);
					condition.setCond("EQ");
					condition.setType("flowstatussearch");
					conditionlist.addContent(condition);
				}
			}
		}
		// When the model has a participant constraint, an implicit condition with a fixed name is
		// appended last. It skips the model item check, because that name is not one of the
		// model's items.
		if(Utils.isConstraintParticipant(modelId, con_)){
			//担当者制約
			Condition condition = new Condition();
			condition.setName("constraintparticipant_jshparam");
			condition.setType("constraintparticipant");
			condition.setIgnoreModelitemCheck(true);
			condition.setImplicit(true);
			conditionlist.addContent(condition);
		}
		
		return conditionlist;
	}

	/**
	 * 指定されたモデルをsearchとして参照している子モデルのrolecontentのセットを生成。<br>
	 * @param project プロジェクト。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @return 指定されたモデルをsearchとして参照している子モデルのrolecontentのセットを返す。<br>
	 */
	private Set<String> createRolecontentSet(Project project, String modelId) {
		Set<String> rolecontentSet = new HashSet<String>();
		for(IProjectChoice ipc : project.getContent()){
			if(ipc instanceof Model){
				Model smodel = (Model)ipc;
				if(smodel.getType().equals("store")){
					for(IModelChoice imc : smodel.getContent()){
						if(imc instanceof Modelitem){
							Modelitem s_mitem = (Modelitem)imc;
							if(s_mitem.getType().equals("storeref")){
								Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
								if(relation != null && relation.getType().equals("search")){
									if(relation.getIdref().equals(modelId)){
										rolecontentSet.add(relation.getRolecontent());
									}
								}
							}
						}
					}
				}
			}
		}
		return rolecontentSet;
	}
	
	/**
	 * コンディションの生成(条件指定、暗黙操作、自己参照のもの)。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param smodel ソースモデル。<br>
	 * @param s_mitem ソースモデルアイテム。<br>
	 * @param dbtype データベースタイプ。<br>
	 * @param conditionlist コンディションリスト。<br>
	 * @param hasConditionModel コンディションモデルの作成有り無し。<br>
	 * @return 生成した条件がある場合は真を返す。<br>
	 */
	protected boolean createCondition_noimplicit_cond_or_implicit_or_selfref(
			String modelId, Model smodel, Modelitem s_mitem, 
			String dbtype, Conditionlist conditionlist, boolean hasConditionModel){
		// Delegates to the static createCondition using this instance's container and listener.
		// The boolean result tells create_normal whether to try the search-list fallback.
		Condition condition = createCondition(modelId, smodel, s_mitem, dbtype, hasConditionModel, con_, getMessageListener());
		if(condition != null){
			conditionlist.addContent(condition);
			return true;
		}
		return false;
	}
	
	/**
	 * actionのcondにふられたcond値を取得。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param name モデルアイテム名。<br>
	 * @param con_ の要素コンテナ。<br>
	 * @param listener　メッセージリスナー。<br>
	 * @return cond値を返す。<br>
	 */
	public static String getCond(String modelId, String name, ElementContainer con_, MessageListener listener) {
		// When Utils.getProperCondition yields null, the raw value is reported as an error, if a
		// listener is given, and "" is returned instead of null. That is why callers test the
		// result with isNotBlank.
		String cond_str = con_.getModelitemValue(modelId, name, "action/condition/@cond");
		String cond = Utils.getProperCondition(cond_str);
		if(cond == null){
			if(listener != null){
				listener.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_conditionlist.getCond", new Object[]{modelId, name, cond_str}));
			}
			cond = "";
		}
		return cond;
	}

	/**
	 * actionのcondにふられたmatchtype値を取得。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param name モデルアイテム名。<br>
	 * @param con_ の要素コンテナ。<br>
	 * @param listener　メッセージリスナー。<br>
	 * @return matchtype値を返す。<br>
	 */
	public static String getMatchtype(String modelId, String name, ElementContainer con_, MessageListener listener) {
		// The match type is derived from the same "@cond" value as getCond. The listener is not
		// used here.
		String cond_str = con_.getModelitemValue(modelId, name, "action/condition/@cond");
		String matchtype = Utils.getProperMatchtype(cond_str);
		return matchtype;
	}
	
	/**
	 * 検索対象か否かの判定。<br>
	 * @param s_mitem ソースモデルアイテム。<br>
	 * @return 検索対象の場合は真を返す。<br>
	 */
	protected static boolean isSearchable(Modelitem s_mitem) {
		// Non-transient items are always searchable. A transient item is searchable only when it
		// is a storeref whose ref relation has type "ref".
		if (isTransient(s_mitem)) {
			//仮想属性
			
			//storeref(ref)のみ検索対象
			if (s_mitem.getType().equals("storeref")) {
				Relation relation = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
				if (relation != null) {
					String itype = relation.getType();
					if ("ref".equals(itype)) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 仮想属性か否かの判定。<br>
	 * @param s_mitem ソースモデルアイテム。<br>
	 * @return 仮想属性の場合は真を返す。<br>
	 */
	private static boolean isTransient(Modelitem s_mitem) {
		// An item flagged transient still counts as non-transient when it has a formula.
		return s_mitem.getTransient() && s_mitem.getFormula() == null;
	}
	
	/**
	 * コンディションの生成(コンディションの指定があるもの)。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param smodel ソースモデル。<br>
	 * @param s_mitem ソースモデルアイテム。<br>
	 * @param dbtype データベースタイプ。<br>
	 * @param hasConditionModel「コンディションモデルを作成する」がしていされたか否かのフラグ。<br>
	 * @param con_ の要素コンテナ。<br>
	 * @param listener　メッセージリスナー。<br>
	 * @return 生成したコンディションを返す。<br>
	 */
	public static Condition createCondition(String modelId, Model smodel, Modelitem s_mitem, 
			String dbtype, boolean hasConditionModel, ElementContainer con_, MessageListener listener){
		// The checks run in a fixed order. An implicit condition wins first, even without a
		// condition model. Then come the condition-model gate, unread-status search,
		// searchability, and finally selfref or the cond value. getCond is called before the
		// implicit check, so an invalid cond is reported even when the implicit condition is used.
		String name = s_mitem.getName();
		String cond = getCond(modelId, name, con_, listener);
		
		Condition condition = createImplicitCondition(modelId, s_mitem, con_, null);
		if(condition != null){
			//暗黙操作の設定があるものは、そちらを優先
			if(isForceEQCond(name, smodel, s_mitem, dbtype, modelId, listener, con_)){
				condition.setCond("EQ");
			}
			return condition;
		}
		
		String matchtype = getMatchtype(modelId, name, con_, listener);
		
		if(!hasConditionModel){
			//「検索条件モデルを作成」する指示となっていないモデルアイテム
			return null;
		}
		
		if(StringUtils.isNotBlank(Utils.getUnreadStatusSearch(modelId, name, con_))){
			//未読ステータス検索の指定があるもの
			condition = new Condition();
			condition.setType("unreadStatusSearch");
			condition.setValue(Utils.getUnreadStatusSearch(modelId, name, con_));
			condition.setName(name);
			return condition;
		}
		
		if (!isSearchable(s_mitem)) {
			//検索対象外
			return null;
		}
		
		boolean isSelfref = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/selfref"));
		
		condition = new Condition();
		condition.setName(name);
		// The three-argument setUseIndex is used because this method is static and has no instance
		// container.
		setUseIndex(modelId, condition, con_);

		if (isSelfref) {
			if(isForceEQCond(name, smodel, s_mitem, dbtype, modelId, listener, con_)){
				condition.setCond("EQ");
			} else {
				condition.setCond("EQ");
			}
		} else if(StringUtils.isNotBlank(cond)){
			if(isForceEQCond(name, smodel, s_mitem, dbtype, modelId, listener, con_)){
				condition.setCond("EQ");
			} else {
				// LIKE is allowed only on string items. For example, LIKE on an int item is
				// changed to EQ, and a warning names the type.
				if("LIKE".equals(cond)){
					String type = Utils.getModelitemType(modelId, s_mitem.getName(), con_);
					if(type == null || !type.toLowerCase().equals("string")){
						cond = "EQ";
						if(listener != null) {
							listener.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_conditionlist.createCondition", new Object[]{modelId, name, type}));
						}
					}
				}
				condition.setCond(cond);
				// The match type is copied unless it is null, empty or "runtime".
				if(matchtype != null && !"".equals(matchtype) && !"runtime".equals(matchtype)) {
					condition.setMatchtype(matchtype);
				}
				// The and/or search is turned off only when the key is present but its value is
				// blank, and only for string-type items or for storerefs with a ref relation.
				if (con_.existsKeyInModelitem(modelId, name, "action/condition/@andorsearch")) {
					String value = con_.getModelitemValue(modelId, name, "action/condition/@andorsearch");
					if (StringUtils.isBlank(value)) {
						if (JavaSourceGenerator.isStringType(s_mitem.getType())) {
							condition.setUseAndOrSearch(false);
						} else if ("storeref".equals(s_mitem.getType())) {
							Relation ref = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
							if (ref != null) {
								condition.setUseAndOrSearch(false);
							}
						}
					}
				}
			}
		} else {
			// A searchable, non-selfref item with a blank cond gets no condition here, leaving it
			// to createCondition_no_cond.
			return null;
		}
		return condition;
	}

	/**
	 * 強制的にEQを仕様しなければならないか否かの判定。<br>
	 * @param name モデルアイテム名。<br>
	 * @param smodel ソースモデル。<br>
	 * @param s_mitem ソースモデルアイテム。<br>
	 * @param dbtype データベースタイプ。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param listener　メッセージリスナー。<br>
	 * @param con_ の要素コンテナ。<br>
	 * @return 強制的にEQを仕様しなければならない場合は真を返す。<br>
	 */
	private static boolean isForceEQCond(String name, Model smodel,
			Modelitem s_mitem, String dbtype, String modelId, MessageListener listener, ElementContainer con_) {
		// Returns true only when all four conditions hold: the item belongs to a child part or is
		// multi-valued, its type is a string type, the database is hsqldb, oracle, db2 or unknown,
		// and the storage is jdbc. For example, a multi-valued string item on oracle with jdbc
		// storage gives true. Each true result also reports an error, if a listener is given.
		String type = Utils.getModelitemType(modelId, s_mitem.getName(), con_);
		boolean b = (
				(AppSchemaUtil.hasChildPart(name) || s_mitem.getMultiple()) && //子パートの属性かマルチバリューの属性
				JavaSourceGenerator.isStringType(type) && //文字列関係（CLOBも）
				("hsqldb".equals(dbtype) || "oracle".equals(dbtype) || "db2".equals(dbtype) || "unknown".equals(dbtype)) && //EQ条件が必要なデータベース
				(smodel.getStorage().equals("jdbc")) //JDBCデータストレージの場合、子パートの文字列型の属性は必ずEQになる
		);
		if(listener != null && b){
			listener.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_conditionlist.isForceEQCond", 
				new Object[]{modelId, name, dbtype}
			));
		}
		return b;
	}

	/**
	 * 検索一覧・照会一覧のコンディションの生成。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param smodel ソースモデル。<br>
	 * @param s_mitem ソースモデルアイテム。<br>
	 * @param rangeCondition 範囲指定の条件。<br>
	 * @param conditionlist コンディションリスト。<br>
	 * @param isRolecontent 子同士のロールコンテントの判定。<br>
	 */
	protected void createCondition_searchList(String modelId, Model smodel, Modelitem s_mitem, 
			boolean rangeCondition, Conditionlist conditionlist, boolean isRolecontent) {

		// Only non-transient items that another store model references through a search relation
		// are added. A range-capable type with a range condition becomes BETWEEN, a string becomes
		// a LIKE with match type "part", and other types get a condition with no operator set.
		if (isTransient(s_mitem)) {
			//仮想属性は除外
			return;
		}
		
		if(!isRolecontent){
			//他のモデルからsearchで参照されているもののみ
			return;
		}
		
		String name = s_mitem.getName();
		String type = Utils.getModelitemType(modelId, s_mitem.getName(), con_);
		
		Condition condition = null;
		if(
			("string".equals(type) || 
					JavaSourceGenerator.isDateOrTimeType(type) ||
					"byte".equals(type) ||
					"short".equals(type) ||
					"int".equals(type) ||
					"long".equals(type) ||
					"float".equals(type) ||
					"double".equals(type)) &&
			(!AppSchemaUtil.hasChildPart(s_mitem.getName()) || 
					("hibernate".equals(smodel.getStorage()))) && //子パートの時はhibernateの場合にだけBETWEEN
			!s_mitem.getMultiple() && //マルチバリューの時はBETWEEN不可
			rangeCondition
			){
			condition = printConditionForBetween(modelId, s_mitem);
		} else {
			condition = new Condition();
			condition.setName(name);
			setUseIndex(modelId, condition);
			if("string".equals(type)){
				condition.setCond("LIKE");
				condition.setMatchtype("part");
			}
		}
		
		if (condition != null) {
			conditionlist.addContent(condition);
		}
	}
	
	/**
	 * コンディションの生成(コンディションの指定がないもの)。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param s_mitem ソースモデルアイテム。<br>
	 * @param rangeCondition 範囲指定の条件。<br>
	 * @param isStorageHibernate ソースモデルのストレージがhibernateか否かをチェックするためのフラグ。<br>
	 * @param conditionlist コンディションリスト。<br>
	 * @param hasConditionModel コンディションモデルの作成有り無し。<br>
	 * @param project プロジェクト。<br>
	 */
	protected void createCondition_no_cond(String modelId, Modelitem s_mitem, 
			boolean rangeCondition, boolean isStorageHibernate, Conditionlist conditionlist, boolean hasConditionModel, Project project) {
		// Handles items that asked for a condition model but have no explicit condition. Items
		// with an existing condition, a cond or an implicit_2 condition are left to the first
		// pass.
		if(!hasConditionModel){
			//「検索条件モデルを作成」する指示となっていないモデルアイテム
			return;
		}
		String name = s_mitem.getName();
		if (Utils.hasCondition(modelId, name, con_)) {
			return;
		}
		
		//暗黙操作でコンディションを指定しているものは除外（無視される）
		//アクションのモデルアイテムに条件が指定されているものを抽出
		String cond = Utils.getProperCondition(con_.getModelitemValue(modelId, name, "action/condition/@cond"));
		//implicit_2指定のavailableの「対応する条件」
		String implicit_cond =
				Utils.getProperCondition(con_.getModelitemValue(modelId, name, "action/condition/@implicit_2"));
		
		if (StringUtils.isNotBlank(cond) || StringUtils.isNotBlank(implicit_cond)) {
			//暗黙操作でコンディションを指定しているもの（無視される）
			//「検索条件モデルを作成」する指示
			return;
		}
		
		// A transient item passes only when it has a ref relation and is not marked read-only for
		// search.
		if (isTransient(s_mitem)) {
			//storeref(ref)のみ検索対象
			Relation relation = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
			if (relation == null) {
				//仮想属性
				return;
			}
			//読み取り専用なら、検索対象外
			boolean readonlyForSearch = Utils.isSelectedValue(
				con_.getModelitemValue(modelId, name,
					"presentation/displayitem/@readonlyForSearch"));
			if (readonlyForSearch) {
				return;
			}
		}
		
		String type = Utils.getModelitemType(modelId, s_mitem.getName(), con_);
		
		Condition condition;
		// The BETWEEN types here are the basic types plus string, date and dateTime, which differs
		// from the type list in createCondition_searchList.
		if(
			(JavaSourceGenerator.isBasicType(type) ||
					"string".equals(type) || 
					"date".equals(type) ||
					"dateTime".equals(type)) &&
			(!AppSchemaUtil.hasChildPart(name) || 
					isStorageHibernate) && //子パートの時はhibernateの場合にだけBETWEEN
			!s_mitem.getMultiple() && //マルチバリューの時はBETWEEN不可
			rangeCondition
			){
			condition = printConditionForBetween(modelId, s_mitem);
		} else {
			condition = new Condition();
			condition.setName(name);
			setUseIndex(modelId, condition);
			condition.setCond("EQ");
			// When the and/or key is present, an unselected value turns and/or search off for
			// storerefs with a ref relation. A selected value turns it off only when the relation
			// resolves to combo, radio, check or search. The check that follows applies in both
			// cases.
			if (con_.existsKeyInModelitem(modelId, name, "action/condition/@andorsearch")) {
				String value = con_.getModelitemValue(modelId, name, "action/condition/@andorsearch");
				if(!Utils.isSelectedValue(value)){
					if ("storeref".equals(s_mitem.getType())) {
						Relation relation = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
						if (relation != null) {
							condition.setUseAndOrSearch(false);
						}
					}
				} else if(Utils.isSelectedValue(value)){
					if ("storeref".equals(s_mitem.getType())) {
						Relation relation = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
						if (relation != null) {
							String type_ = AppSchemaUtil.getRelationType(relation, project);
							if ("combo".equals(type_) || "radio".equals(type_) || "check".equals(type_) || "search".equals(type_)){
								condition.setUseAndOrSearch(false);
							}
						}
					}
				}
				if ("storeref".equals(s_mitem.getType())) {
					Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
					if (relation != null) {
						String rtype = relation.getType();
						if ("combo".equals(rtype) || "radio".equals(rtype) || "check".equals(rtype)){
							String rmodelId = relation.getIdref();
							String rolecontent = relation.getRolecontent();
							// indexOf returning 0 or less means the "+':'+" separator is absent or
							// at the start, so only single-field role contents are checked. For
							// example, "code+':'+name" gives 4 and is skipped.
							if(rolecontent.indexOf("+':'+") <= 0){
								String rmitemtype = Utils.getDetailType(rmodelId, rolecontent, con_);
								if (rmitemtype != null && JavaSourceGenerator.isStringType(rmitemtype)) {
									condition.setUseAndOrSearch(false);
								}
							}
						}
					}
				}
			}
		}
		conditionlist.addContent(condition);
	}

	/**
	 * コンディションの生成(BETWEENコンディション)。<br>
	 * @param modelId モデルＩＤ。<br>
	 * @param s_mitem ソースモデルアイテム。<br>
	 * @return 生成したコンディションを返す。<br>
	 */
	protected Condition printConditionForBetween(String modelId, Modelitem s_mitem){
		// The BETWEEN condition carries the fixed start prefix "1jshparam" and end prefix
		// "2jshparam" alongside the item name.
		Condition condition = new Condition();
		condition.setName(s_mitem.getName());
		setUseIndex(modelId, condition);
		condition.setCond("BETWEEN");
		condition.setStartPrefix("1jshparam");
		condition.setEndPrefix("2jshparam");
		return condition;
	}

}

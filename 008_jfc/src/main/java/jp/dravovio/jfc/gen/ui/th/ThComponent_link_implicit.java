/*
 * Builds a Thymeleaf th:if expression that guards a link with the implicit username and group
 * conditions of the update or delete action the link leads to. process resolves the link's forward
 * to an action and keeps it in linkedAction. It then reduces that action's condition list to
 * implicit conditions and passes them to the gImplicitCheckCode methods, which walk groups
 * recursively and join conditions with and/or. Each username or jgroupid condition becomes a
 * #jfc.checkUsername or #jfc.checkJgroupid call on a property of idref, and conditions that
 * produce no code become true. process must run before the condition methods, because they read
 * linkedAction.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.ISourceVariable;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IConditiongroupChoice;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThComponent_link_implicit implements ISourceVariable {

	protected Logger logger = LogManager.getLogger(ThComponent_link_implicit.class.getName());

	protected ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	

	private Project project;
	private Link link;
	private String idref;
	
	/**
	 * Set by process and read by gImplicitCheckCode_username to find the model whose items the
	 * conditions name.
	 */
	private Action linkedAction; 

	int condition_count = 1;
	String mapVariableName = null;
	
	boolean ignoreOperator = true;
	
	public ThComponent_link_implicit(Link link, String idref, Project project) {
		this.link = link;
		this.idref = idref;
		this.project = project;
	}


	public String process() {
		return process("");
	}


	/**
	 * リンクのSpelの条件判定用式/メッセージ表示判定用式を返す
	 * @param basetab
	 */
	public String process(String basetab) {
		
		final String forward = link.getForward();
		// Blank forwards and static pages get no check and return null.
		if(StringUtils.isBlank(forward) ||
			forward.endsWith(".html") ||
			forward.endsWith(".htm") ||
			forward.endsWith(".jsp")){
			return null; 
		}
		
		// Presentationからの遷移でも判定する
		final Presentation presentation = AppSchemaUtil.getPresentationFromForward(project, forward);
		
		Action action = null;
		
		// A forward that names a presentation is judged by the action that presentation refers to.
		// If the presentation refers to anything other than an action, no check is produced.
		if(presentation != null){
			final IRNode node = presentation.getIdrefAsIRNode();
			if(node == null || ! (node instanceof Action))return null;
			
			action = (Action)node;
		}else{
			action = AppSchemaUtil.getAction(project, forward);
		}
		
		// updateもしくはdeleteのみ判定する
		if(! checkIdref(action)){
			return "";
		}
		linkedAction = action;
		
		final Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		// IMPLICIT属性のものだけ作り直して判定
		final Conditionlist remade_clist = AppSchemaUtil.remakeConditionlistImplicitOnly(conditionlist);
		// A null remake means no implicit conditions remain.
		if(remade_clist == null){
			return null; // noneで返す
		}
		
		final String checkCode = gImplicitCheckCode_conditionlist(remade_clist, basetab);
		// An empty code is reported as null, like the other no-check cases.
		if(checkCode != null && checkCode.length() == 0){
			return null;
		}
		
		return checkCode;
	} // process
	
	
	/**
	 * ログインユーザ名による判定文作成
	 */
	protected String gImplicitCheckCode_conditionlist(Conditionlist conditionlist, String basetab) {
		// Sub-groups are wrapped in parentheses. For example, condition A followed by a group with
		// operator and that holds B and C joined by or gives basetab + <th:block th:if="${A and (B
		// or C)}">.
		IConditionlistChoice[] icc = conditionlist.getContent();
		if (icc == null) return null;
		
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < icc.length; i++) {
			if (icc[i] instanceof Conditiongroup) {
				Conditiongroup _conditiongroup = (Conditiongroup)icc[i];
				addOperator(sb, _conditiongroup.getOperator());
				sb.append("(").append(gImplicitCheckCode_conditiongroup(_conditiongroup, basetab)).append(")");
			
			}else if (icc[i] instanceof Condition) {
				Condition condition = (Condition)icc[i];
				addOperator(sb, condition.getOperator());
				String code = gImplicitCheckCode_condition(condition, basetab);

				// A condition that yields no code is logged and replaced by true, so it never
				// blocks the link.
				if (StringUtils.isNotBlank(code)) {
					sb.append(code);
				} else {
					logger.warn(condition);
					sb.append("true");
				}
			}
		}
		sb.insert(0, basetab + "<th:block th:if=\"${");
		sb.append("}\">");
		return sb.toString();
	}

	protected String gImplicitCheckCode_conditiongroup(Conditiongroup conditiongroup, String basetab) {
		IConditiongroupChoice[] icc = conditiongroup.getContent();
		if (icc == null) return "";
		
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < icc.length; i++) {
			if (icc[i] instanceof Conditiongroup) {
				Conditiongroup _conditiongroup = (Conditiongroup)icc[i];
				addOperator(sb, _conditiongroup.getOperator());
				// Nested group output is wrapped in parentheses, so mixed "and" and "or"
				// keep the group's grouping.
				sb.append("(").append(gImplicitCheckCode_conditiongroup(_conditiongroup, basetab)).append(")");
			
			}else if (icc[i] instanceof Condition) {
				Condition condition = (Condition)icc[i];
				addOperator(sb, condition.getOperator());
				String code = gImplicitCheckCode_condition(condition, basetab);

				if (StringUtils.isNotBlank(code)) {
					sb.append(code);
				} else {
					logger.warn(condition);
					sb.append("true");
				}
			}
		}

		return sb.toString();
	}
	
	private void addOperator(StringBuilder sb, String operator) {
		// The first entry's operator is skipped because nothing precedes it, so only the operators
		// of later entries join expressions.
		if (sb.length() == 0) {
			return;
		}
		sb.append(convertJavaOperator(operator));
	}

	/**
	 * 1つのCondition得処理
	 * @param condition
	 * @param basetab
	 */
	protected String gImplicitCheckCode_condition(Condition condition, String basetab) {
		StringBuilder sb = new StringBuilder();
		
		String type = condition.getType(); 
		// Types other than username and jgroupid produce an empty string, which the callers turn
		// into true.
		if ("username".equals(type)) {
			sb.append(gImplicitCheckCode_username(condition, basetab));
		} else if ("jgroupid".equals(type)) {
			sb.append(gImplicitCheckCode_jgroupid(condition, basetab));
		}
		return sb.toString();
	}


	/**
	 * ログインユーザ名の判定文作成
	 * @param condition
	 * @param basetab
	 */
	protected String gImplicitCheckCode_username(Condition condition, String basetab) {
		return gImplicitCheckCode_username(condition, basetab, false);
	}

	protected String gImplicitCheckCode_username(Condition condition, String basetab, boolean checkJgroupid) {
		
		// Only an action whose idref is a Model can be checked, and the condition names items of
		// that model.
		final IRNode node = this.linkedAction.getIdrefAsIRNode();
		if(!(node instanceof Model)){
			return "";
		}
		
		boolean isStoreref = false;
		boolean isCheckbox = false;
		
		final Model smodel = (Model)node;
		final Modelitem mitem = AppSchemaUtil.getModelitem(condition.getName(), smodel);
		if(mitem == null){
			return ""; // 見つからないのは関連先なのでok
		}
		
		// masterref and storeref items hold references, so a plain username check reads the first
		// referenced entry's id.
		if("masterref".equals(mitem.getType()) ||
				"storeref".equals(mitem.getType())){
			isStoreref = true;
		}
		
		final String type = AppSchemaUtil.getModelitemType(project, smodel.getId(), mitem, "roleid");
		// Username checks need a string-typed item, and group checks need an int or int[] item.
		// Otherwise an error naming the action, item, model and type is logged and no code is
		// produced.
		if((!checkJgroupid && !"string".equals(type)) || 
			(checkJgroupid && (!"int".equals(type) && !"int[]".equals(type)))){ // titemがstringであることが前提
			final Object[] o = {this.linkedAction.getId(), condition.getName(), smodel.getId(), type};
			if(checkJgroupid){
				logger.error(rman.getValue("jsp.illegal.link.action.implicit.jgroupid", o));
			}else{
				logger.error(rman.getValue("jsp.illegal.link.action.implicit.username", o));
			}
			return "";
		}
		
		if (AppSchemaUtil.isCheckRelation(
				AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem))) {
			isCheckbox = true;
		}
		
		boolean innerContainer = false; // リストコントロールの場合
		String name = condition.getName();
		
		final int index = name.indexOf("/");
		// A slash in the name marks an item inside a list control. A list item that also has a
		// checkbox relation is logged as unsupported.
		if (index > 0 || isCheckbox) {
			if (index > 0) { // リストコントロールの場合
				innerContainer = true;
			}
			if (innerContainer && isCheckbox) {
				this.logger.error("No support, checkbox");
				logger.error(condition);
			}
			if (innerContainer) {
				name = name.substring(index + 1);
			}
		}
		
		final StringBuilder sb = new StringBuilder();

		// role判定
		if(checkJgroupid){
			sb.append("#jfc.checkJgroupid(");
		}else{
			// For a single storeref item, an empty reference array also passes. For example, item
			// owner under idref x gives #arrays.isEmpty(x.owner) or #jfc.checkUsername(#request,
			// x.<owner>[0].id).
			if(!innerContainer && !isCheckbox && isStoreref){
				sb.append(gCheckCodeUserArrayEmpty(this.idref, condition.getName())).append(" or "); // nameで良いはず
			}
			sb.append("#jfc.checkUsername(");
		}

		sb.append("#request");

		// The except permission name is passed first, and its action only when a name is present,
		// so an action without a name is ignored.
		if (condition.getExceptPermname() != null) {
			sb.append(", '").append(condition.getExceptPermname()).append("'");
			if (condition.getExceptPermaction() != null) {
				sb.append(", '").append(condition.getExceptPermaction()).append("'");

			}
		}
		
		// 「グループを対象」
		if(checkJgroupid && "group".equals(mitem.getGroupDataType())){
			// Group checks on an item whose group data type is "group" pass an extra true
			// argument.
			sb.append(", true");
		}

		// For list-contained or checkbox items, a username check gets no value argument, while a
		// group check reads idref's jgroupidjshparam directly.
		if (innerContainer || isCheckbox) {
			if (checkJgroupid) {
				sb.append(", ").append(this.idref).append(".jgroupidjshparam");
			}	
		} else {
			// truncName(idref)は不要(並列展開のため)
			sb.append(", ").append(this.idref).append(".").append(SourceGenerator.convertELProperty(condition.getName()));
			if (checkJgroupid) {
				sb.append(".jgroupidjshparam");
			} else if (isStoreref) {
				sb.append("[0].id");
			}else{
				// A plain string item is compared through its content property.
				sb.append(".content");
			}
		}

		sb.append(")");

		return sb.toString();
	}

	protected String gCheckCodeUserArrayEmpty(String idref, String name) {
		final StringBuilder sb = new StringBuilder();
		
		sb.append("#arrays.isEmpty(");
		sb.append(idref).append(".").append(name).append(")");
		return sb.toString();
	}
	
	/**
	 * グループIDの判定文作成
	 * @param condition
	 * @param basetab
	 */
	protected String gImplicitCheckCode_jgroupid(Condition condition, String basetab) {
		return gImplicitCheckCode_username(condition, basetab, true);
	}

	protected String convertJavaOperator(String operator) {
		// Any operator other than "or", in any letter case and including null, joins with and.
		if ("or".equalsIgnoreCase(operator)) {
			return " or ";
		}
		return " and ";
	}


	protected boolean checkIdref(Action action){
		
		// A missing action and any type other than update or delete are not checked.
		if(action == null)return false;

		// Updateはidref(modelのid)からの判定
		if("update".equals(action.getType())){
			return this.checkIdref_updateAction(action);
		}else if("delete".equals(action.getType())){
			return this.checkIdref_deleteAction(action);
		}else{
			return false;
		}
	}

	/**
	 * アクションが遷移元のページを持っている場合は判定するためtrue
	 * @param action
	 */
	protected boolean checkIdref_updateAction(Action action){
		
		// An update action qualifies only when its data list has a presentation entry whose idref
		// equals this idref.
		final Datalist datalist = AppSchemaUtil.getDatalist(action);
		if(datalist == null)return false;
		
		final Dataitem[] dataitem_array = datalist.getDataitem();
		for(int i = 0; i < dataitem_array.length; i++){
			if("presentation".equals(dataitem_array[i].getType()) && idref.equals(dataitem_array[i].getIdref())){
				return true;
			}
		}
		
		return false;
	}

	protected boolean checkIdref_deleteAction(Action action){
		
		// A delete action qualifies when the model named by this idref refers to a model whose id
		// equals the action's idref.
		final Model pmodel = AppSchemaUtil.getModel(project, this.idref);
		if(pmodel != null && pmodel.getIdrefAsIRNode() instanceof Model){
			final Model smodel = (Model)pmodel.getIdrefAsIRNode();
			if(smodel.getId().equals(action.getIdref())){
				return true;
			}else{
				return false;
			}
		}
		
		return false;
	}
}

/*
 * Writes the Java source text of a class that builds an SQL WHERE clause at run time, from a
 * project schema, a condition model, a store model, an action and a list of conditions.
 * gCreateExpressionMethod sets a fixed order of output: the create method, a header method, an
 * optional count method, the condition method, outputWhereMain, the cached group methods,
 * outputWhereEnd, any extra subclass methods, and last the per-condition methods. While
 * outputWhereMain is generated, each plain condition adds a call line to the caller's text and a
 * standalone outputWhereMain_<name> method to scb. Each condition group becomes an
 * outputWhereMainParentheticN method that is cached in otherExpressionCodeSet. The counter, scb
 * and the cache belong to the instance and grow with every generation; no method shown here clears
 * them. Subclasses supply the dialect-specific pieces through the abstract init methods, call
 * methods and gAddCondition* hooks.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IConditiongroupChoice;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.util.Counter;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Inputs arrive through the setters and are read by the generation methods. Subclasses override
 * the protected g* and call* methods to change individual pieces of the emitted class.
 */
public abstract class AbstractExpressionGenerator implements ExpressionGenerator ,ISourceVariable{
	private static Logger logger = LogManager.getLogger(AbstractExpressionGenerator.class);

    protected Project project;
    /**
     * Supplies warning texts by key, such as value.null.condition.name. Each text is filled from
     * an Object[] of the action id, the item name and the model id.
     */
    protected ResourceManager rman;
    protected String id;
    protected Model smodel;
    protected Model cmodel;
    protected Action action;
    /**
     * Starts empty, and setConditionlist never stores null. So gOutputWhereMainMethod_main can
     * always call getContent without a null check on the list itself.
     */
    protected Conditionlist conditionlist = new Conditionlist();
    protected Sort sort;
    protected String tableclassname;
    /**
     * A LinkedHashSet, so group methods are written in the order they were first generated, and a
     * group method whose text is identical to one already cached is written only once.
     */
    private Set<String> otherExpressionCodeSet =  new LinkedHashSet<String>();
    /**
     * Each group, plain or ical, takes the current value for its expression_N variable and its
     * outputWhereMainParentheticN method name, then increments it. An outer group is numbered
     * before its children are visited, so the outer group gets 1 and its first nested group gets
     * 2.
     */
    private int _parenthetic_count = 1;
    /**
     * Collects the body of every outputWhereMain_<name> method made for a single condition.
     * gCreateExpressionMethod appends it at the very end of the class text.
     */
    private StringBuilder scb = new StringBuilder();


	/**
	 * Messages come from the resource set named after the appschema package. Every warning logged
	 * below looks up its text here.
	 */
	public AbstractExpressionGenerator() {
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	@Override
	public Project getProject() {
		return project;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Model getStoreModel() {
		return smodel;
	}

	@Override
	public Model getConditionModel() {
		return cmodel;
	}

	@Override
	public Action getAction() {
		return action;
	}

	@Override
	public Conditionlist getConditionlist() {
		return conditionlist;
	}

	@Override
	public Sort getSort() {
		return sort;
	}

	@Override
	public String getTableclassname() {
		return tableclassname;
	}

	@Override
	public void setProject(Project project) {
		this.project = project;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setStoreModel(Model smodel) {
		this.smodel = smodel;
	}

	@Override
	public void setConditionModel(Model cmodel) {
		this.cmodel = cmodel;
	}

	@Override
	public void setAction(Action action) {
		this.action = action;
	}

	@Override
	public void setConditionlist(Conditionlist conditionlist) {
		// A null argument is replaced with an empty list, so a generator with no conditions still
		// produces an empty outputWhereMain body.
		if ( conditionlist == null ) {
			conditionlist = new Conditionlist();
		}
		this.conditionlist = conditionlist;
	}

	@Override
	public void setSort(Sort sort) {
		this.sort = sort;
	}

	@Override
	public void setTableclassname(String tableclassname) {
		this.tableclassname = tableclassname;
	}


	@Override
	public String gCreateExpressionMethod() {
		StringBuilder sb = new StringBuilder();

		gCreateExpressionMethod_init(sb);

		gCreateExpressionMethod_main(sb);
		gCreateExpressionMethod_finish(sb);

		gOutputExpressionHeaderMethod(sb);

		//件数取得用dynamic SQLを生成する場合
	    if(isGenerateCreateCountExpression()) {
	    	// Runs only when a subclass overrides isGenerateCreateCountExpression to return true.
	    	// The count method calls the same condition method, so both queries share one WHERE
	    	// clause.
	    	gCreateCountExpressionMethod_init(sb);

	    	gCreateCountExpressionMethod_main(sb);
	    	gCreateCountExpressionMethod_finish(sb);

	    	gOutputCountExpressionHeaderMethod(sb);
	    }

		gOutputConditionMethod_init(sb);

		gOutputConditionMethod_main(sb);
		gOutputConditionMethod_finish(sb);

		gOutputWhereMainMethod_init(sb);

		gOutputWhereMainMethod_main(sb);
		gOutputWhereMainMethod_finish(sb);

		// Writes the cached outputWhereMainParentheticN methods that were collected during the
		// main pass above.
		gOutputOtherExpressionMethod(sb);

		gOutputWhereEndMethod(sb);

		gOtherMethod(sb);

        // scb holds one outputWhereMain_<name> method for each condition that produced a call
        // line, so those methods always follow the rest of the class.
        sb.append(CR).append(scb);

		return sb.toString();
	}


	/**
	 * The subclass writes the signature and opening lines of the create method.
	 * gCreateExpressionMethod_finish closes exactly one brace after return sb.toString(), so init
	 * must open one block and declare the generated sb.
	 */
	public abstract void gCreateExpressionMethod_init(StringBuilder sb);

	public void gCreateExpressionMethod_main(StringBuilder sb) {
	    // Generated method bodies use eight spaces and member declarations use four, which keeps
	    // the output readable.
	    sb.append("        ").append(callOutputExpressionHeaderMethod()).append(CR);

	    sb.append(CR);

	    sb.append("        ").append(callOutputConditionMethod()).append(CR);
	}

	public void gCreateExpressionMethod_finish(StringBuilder sb) {
		sb.append("        ").append("return sb.toString();").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
	}


	/**
	 * The default writes an empty outputExpressionHeader, so the call written by
	 * gCreateExpressionMethod_main always has a method to call. A subclass may override it to
	 * write real header code.
	 */
	protected void gOutputExpressionHeaderMethod(StringBuilder sb) {
		sb.append("    ").append("protected void outputExpressionHeader(StringBuilder sb) {").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
	}


	//件数取得用dynamic SQLを生成するか否か
	protected boolean isGenerateCreateCountExpression() {
		// The base generator never writes the count method. A subclass returns true to switch it
		// on.
		return false;
	}

	public void gCreateCountExpressionMethod_init(StringBuilder sb) {
	    // The generated count method takes the same raw Map of parameters as the condition code
	    // that it calls.
	    sb.append("    ").append("protected String createCountExpression(Map map) {").append(CR);
	    sb.append("        ").append("StringBuilder sb = new StringBuilder();").append(CR);
	    sb.append(CR);
	}


	public void gCreateCountExpressionMethod_main(StringBuilder sb) {
	    sb.append("        ").append(callOutputCountExpressionHeaderMethod()).append(CR);

	    sb.append(CR);

	    sb.append("        ").append(callOutputConditionMethod()).append(CR);
	}


	public void gCreateCountExpressionMethod_finish(StringBuilder sb) {
		sb.append("        ").append("return sb.toString();").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
	}


	protected void gOutputCountExpressionHeaderMethod(StringBuilder sb) {
		sb.append("    ").append("protected void outputCountExpressionHeader(StringBuilder sb) {").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
	}


	protected abstract void gOutputConditionMethod_init(StringBuilder sb);

	protected void gOutputConditionMethod_main(StringBuilder sb){
		// The top-level call passes the variable "sb" and isMainMethod true. Calls to group
		// methods pass their own expression_N variable and false, so a subclass can write the two
		// kinds of call differently.
		sb.append("        ").append(callOutputWhereMainMethod("outputWhereMain", "sb", true)).append(CR);
		sb.append("        ").append(callOutputWhereEndMethod()).append(CR);
	}

	protected void gOutputConditionMethod_finish(StringBuilder sb) {
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
	}


	protected void gOutputWhereMainMethod_init(StringBuilder sb) {
		// The fixed name outputWhereMain is used for the top-level method. Group methods reuse the
		// two-argument form with their numbered names.
		gOutputWhereMainMethod_init(sb, "outputWhereMain");
	}

	protected abstract void gOutputWhereMainMethod_init(StringBuilder sb, String methodname);

	protected void gOutputWhereMainMethod_finish(StringBuilder sb) {
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
	}


	protected void gOutputWhereMainMethod_main(StringBuilder sb) {
		// One processedItemSet and one Counter are shared across the whole walk, nested groups
		// included. So a non-implicit condition name produces code only the first time it appears
		// anywhere, and implicit suffixes never repeat.
		Set<String> processedItemSet = new HashSet<String>();
		IConditionlistChoice[] icc = conditionlist.getContent();
		// A list with no content leaves the outputWhereMain body empty.
		if(icc == null){
			return;
		}

		Counter counter = new Counter();

		for(int i = 0;i < icc.length ;i++){
			if(icc[i] instanceof Conditiongroup){
				//ical指定時
				Conditiongroup cgroup = (Conditiongroup)icc[i];
				String op = cgroup.getOperator();
				// Only the operator "ical" selects the two-condition date-range form. Any other
				// operator, or null, goes to the general group handler.
				if(op != null && op.equals("ical")){
					gOutputWhereMainMethod_main_conditiongroup_ical(cgroup, sb, processedItemSet, 0, counter);
				}
				else {
					gOutputWhereMainMethod_main_conditiongroup(cgroup, sb, processedItemSet, 0, counter);
				}
			}else if(icc[i] instanceof Condition){
				gOutputWhereMainMethod_main_condition((Condition)icc[i], sb, processedItemSet, 0, counter);
			}
		}
	}


	public void gOutputWhereMainMethod_main_conditiongroup_ical(Conditiongroup cgroup, StringBuilder sb, Set<String> processedItemSet, int conditiongroup_nestlevel, Counter counter) {
		// The ical group always joins its siblings with AND, whatever operator the group itself
		// carries.
		String operator = "AND";
		String expressionVariablename = "expression_" + _parenthetic_count;
		String expressionMethodname = "outputWhereMainParenthetic" + _parenthetic_count;
		_parenthetic_count++;

		StringBuilder sb1 = new StringBuilder();
		IConditiongroupChoice[] group_icc =  cgroup.getContent();

		//1番目のcondition
		Condition startcondition = (Condition)group_icc[0];
		//2番目のcondition
		Condition endcondition = (Condition)group_icc[1];
		// The first child gives the start of the range and the second gives the end. Both are
		// handled one level deeper than this group.
		if(startcondition == null || endcondition == null) {
			return;
		}

		StringBuilder sb2 = new StringBuilder();
		// Only the call line goes into sb2. The method body for the sub-condition still goes to
		// scb.
		gOutputWhereMainMethod_main_condition(startcondition, sb2, processedItemSet, conditiongroup_nestlevel + 1, counter);

		if(sb2 != null && sb2.length() > 0) {
			// The generated code clears its sb parameter and resets isfirstexpression before each
			// part, so the text of each part is captured alone in its own local string.
			sb1.append("        ").append("isfirstexpression = true;").append(CR);
			sb1.append("        ").append("sb.delete(0, sb.length());").append(CR);
			sb1.append(sb2);
			sb1.append("        ").append("String startexpression = sb.toString();").append(CR);
			sb1.append(CR);
		}

		sb2 = new StringBuilder();
		gOutputWhereMainMethod_main_condition(endcondition, sb2, processedItemSet, conditiongroup_nestlevel + 1, counter);

		if(sb2 != null && sb2.length() > 0) {
			sb1.append("        ").append("isfirstexpression = true;").append(CR);
			sb1.append("        ").append("sb.delete(0, sb.length());").append(CR);
			sb1.append(sb2);
			sb1.append("        ").append("String endexpression = sb.toString();").append(CR);
			sb1.append(CR);
		}

		// The inclusion part compares the start item's start-prefixed value with "<=" and the end
		// item's end-prefixed value with ">=". Both use the fixed type dateTime, index 0, and are
		// neither multiple nor reference.
		String name = startcondition.getName();
		sb1.append("        ").append("isfirstexpression = true;").append(CR);
		sb1.append("        ").append("sb.delete(0, sb.length());").append(CR);
		//包含期間の式
		sb1.append(gAddCondition(startcondition, name, startcondition.getStartPrefix(), "dateTime", "<=", name, false, false, conditiongroup_nestlevel + 1, 0));
		sb1.append(CR);

		name = endcondition.getName();
		sb1.append(gAddCondition(endcondition, name, endcondition.getEndPrefix(), "dateTime", ">=", name, false, false, conditiongroup_nestlevel + 1, 0));
		sb1.append(CR);

		sb1.append("        ").append("String includeexpression = sb.toString();").append(CR);
		sb1.append(CR);

		if (sb1 == null || sb1.length() == 0) {
			return;
		}

		sb1.append("        ").append("isfirstexpression = true;").append(CR);
		sb1.append("        ").append("sb.delete(0, sb.length());").append(CR);

		// The generated code joins the non-blank parts with OR and wraps each one in parentheses.
		// For example, if only the start and inclusion parts are present, it gives "( start ) OR (
		// include )".
		String[] sa = {"startexpression", "endexpression", "includeexpression"};
		for(String itemname : sa) {
			sb1.append("        ").append("if (StringUtils.isNotBlank(" + itemname + ")) {").append(CR);
			sb1.append("            ").append("if (! isfirstexpression) {").append(CR);
			sb1.append("                ").append("sb.append(\" OR \");").append(CR);

			sb1.append("            ").append("}").append(CR);
			sb1.append("            ").append("sb.append(\"( \");").append(CR);
			sb1.append("            ").append("sb.append(" + itemname + ");").append(CR);
			sb1.append("            ").append("sb.append(\" )\");").append(CR);
			sb1.append("            ").append("isfirstexpression = false;").append(CR);
			sb1.append("        ").append("}").append(CR);
		}

		// The body was built first, so the method header is generated into its own buffer and then
		// inserted at position 0.
		StringBuilder _sb = new StringBuilder();
		gOutputWhereMainMethod_init(_sb, expressionMethodname);
		sb1.insert(0, _sb);

		sb1.append(CR);
		gOutputWhereMainMethod_finish(sb1);

		//コードをキャッシュ
		setOtherExpressionMethod(sb1.toString());

		// On the caller side, the group method writes into a fresh expression_N buffer. Its text
		// is joined and wrapped in parentheses only when it is not empty, so an empty group adds
		// nothing to the clause.
		sb.append("        ").append("StringBuilder " + expressionVariablename + " = new StringBuilder();").append(CR);
		sb.append("        ").append(callOutputWhereMainMethod(expressionMethodname, expressionVariablename, false)).append(CR);
		sb.append("        ").append("if (" + expressionVariablename + ".length() > 0) {").append(CR);

		sb.append(setIsfirstexpression("            ", operator, conditiongroup_nestlevel));

		sb.append("            ").append("sb.append(\"(\");").append(CR);
		sb.append("            ").append("sb.append(" + expressionVariablename + ");").append(CR);
		sb.append("            ").append("sb.append(\")\");").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
	}


	public void gOutputWhereMainMethod_main_conditiongroup(Conditiongroup cgroup, StringBuilder sb, Set<String> processedItemSet, int conditiongroup_nestlevel, Counter counter) {
		// The schema operator may be null. callOutputWhereConjuctionMethod leaves out the operator
		// argument when it is null or empty.
		String operator = cgroup.getOperator();

		String expressionVariablename = "expression_" + _parenthetic_count;
		String expressionMethodname = "outputWhereMainParenthetic" + _parenthetic_count;
		_parenthetic_count++;

		StringBuilder sb1 = new StringBuilder();
		IConditiongroupChoice[] group_icc =  cgroup.getContent();

		if(group_icc != null){
			for(int i = 0;i < group_icc.length ;i++){
				if(group_icc[i] instanceof Conditiongroup){
					// A nested group's call lines go into this group's method body, while its own
					// method is cached separately.
					gOutputWhereMainMethod_main_conditiongroup((Conditiongroup)group_icc[i], sb1, processedItemSet, conditiongroup_nestlevel + 1, counter);
				}else if(group_icc[i] instanceof Condition){
					gOutputWhereMainMethod_main_condition((Condition)group_icc[i], sb1, processedItemSet, conditiongroup_nestlevel + 1, counter);
				}
			}
		}

		// If every child was skipped, no method and no call are produced. The number was already
		// taken, so group numbers can have gaps.
		if (sb1 == null || sb1.length() == 0) {
			return;
		}

		StringBuilder _sb = new StringBuilder();
		gOutputWhereMainMethod_init(_sb, expressionMethodname);
		sb1.insert(0, _sb);

		sb1.append(CR);
		gOutputWhereMainMethod_finish(sb1);

		//コードをキャッシュ
		setOtherExpressionMethod(sb1.toString());

		sb.append("        ").append("StringBuilder " + expressionVariablename + " = new StringBuilder();").append(CR);
		sb.append("        ").append(callOutputWhereMainMethod(expressionMethodname, expressionVariablename, false)).append(CR);
		sb.append("        ").append("if (" + expressionVariablename + ".length() > 0) {").append(CR);

		sb.append(setIsfirstexpression("            ", operator, conditiongroup_nestlevel));

		sb.append("            ").append("sb.append(\"(\");").append(CR);
		sb.append("            ").append("sb.append(" + expressionVariablename + ");").append(CR);
		sb.append("            ").append("sb.append(\")\");").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);
	}


	public void gOutputWhereMainMethod_main_condition(Condition condition, StringBuilder sb, Set<String> processedItemSet, int conditiongroup_nestlevel, Counter counter) {
		// The condition model gives the form-side item (_mitem) and the store model gives the
		// database-side item (_rmitem). Later steps prefer one or the other depending on the type.
		Model _model = getConditionModel();
		Model _rmodel = getStoreModel();
		// The action id is empty when there is no action. It is used in warnings and to turn off
		// the not-found warning.
		String _actionid = action != null ? action.getId() : "";
		String name = condition.getName();
		//念のためチェック
		if (name == null) {
			Object[] o = {_actionid, condition.makeTextDocument()};
			logger.warn(rman.getValue("value.null.condition.name", o));
			//このconditionタグを処理しない
			return;
		}


		//自動生成されるmodelitemはスキップ
		if(AppSchemaUtil.isGenerationModelitem(name, _rmodel)){
			// Items that AppSchemaUtil reports as generated for the store model produce no call
			// and no method, and are not marked as processed.
			return;
		}
		boolean implicitFlag = condition.getImplicit();
		boolean isBetween = "BETWEEN".equals(condition.getCond());
		boolean ignoreModelitemCheck = condition.getIgnoreModelitemCheck();
		Modelitem _mitem = null;
		if(_model != null) {
			String[] namelist = null;
			// For BETWEEN both bounds are looked up. For example, with start prefix "_from" and
			// end prefix "_to", the name "period" looks up "period_from" and then "period_to".
			if (isBetween) {	//「間に」条件の場合は期間開始、期間終了両方を含む
				namelist = new String[2];
				namelist[0] = name + condition.getStartPrefix();
				namelist[1] = name + condition.getEndPrefix();
			} else {
				namelist = new String[1];
				namelist[0] = name;
			}

			// _mitem ends up holding the lookup of the last name, which for BETWEEN is the
			// end-prefixed item. A missing item is only warned about when the condition is not
			// implicit or ignored, the view is not calendar, and the action id is non-blank and
			// starts with neither restrictedList nor parseCsvData.
			for (int j=0; j<namelist.length; j++) {
				String _name = namelist[j];
				Modelitem item = AppSchemaUtil.getModelitem(_name, _model);
				//自動生成modelitem・条件指定などもチェックからは外す
				if (item == null && !implicitFlag && !ignoreModelitemCheck && !(action != null && "calendar".equals(action.getView())) && !StringUtils.isBlank(_actionid) && !_actionid.startsWith("restrictedList") && !_actionid.startsWith("parseCsvData")) {
					Object[] o = {_actionid, _name, _model.getId()};
					logger.warn(rman.getValue("value.notfound.condition.name", o));
				}
				_mitem = item;
			}
		}

		Modelitem _rmitem = null;
		if (_rmodel != null) {
			_rmitem = AppSchemaUtil.getModelitem(name, _rmodel);
		}


		String _rmitem_type = null;
		String _rmitem_realtype = null;
		if (_rmitem != null) {
			_rmitem_type = _rmitem.getType();
			// For a storeref item with a ref relation, the type becomes the referenced item's
			// type. The real type is always taken from getModelitemType with "roleid".
			if (_rmitem_type.equals("storeref")) {
				Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(_rmitem);
				if (_rrelation != null) {
					Modelitem _rmitem_refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, _rrelation.getIdref(), _rmitem);
					_rmitem_type = _rmitem_refmitem.getType();
				}
			}
			_rmitem_realtype = AppSchemaUtil.getModelitemType(project, _rmodel.getId(), _rmitem, "roleid");
		}

		String type = null;
		String realtype = null;

		//未読ステータス検索は dynamic SQLを生成しない
		if ("unreadStatusSearch".equals(condition.getType())) {
			// This returns before the name is added to processedItemSet, so a later condition with
			// the same name can still produce code.
			return;
		}

		//署名などの一部条件の場合は、conditionに記載されているtypeがそのまま参照される
		if ("username".equals(condition.getType()) || "jgroupid".equals(condition.getType()) || "javacode".equals(condition.getType())|| "function".equals(condition.getType()) || "flowstatussearch".equals(condition.getType()) || "constraintparticipant".equals(condition.getType())) {
			// These six condition types are used exactly as written, whatever the two models say.
			type = condition.getType();
		} else {
			//conditionにはアクションフォーム用の型は存在しているが　最終的な型として使うものはない
			//なので、条件指定も変数指定の場合がありうる
			if (_mitem != null) {
				// The form-side item wins first. Its real type comes from getModelitemType with
				// "roleid".
				type = _mitem.getType();
				realtype = AppSchemaUtil.getModelitemType(project, _model.getId(), _mitem, "roleid");
			}

			//変数がメインなのでconditionのtypeとmodellitemのtypeは原則同じ...はず
			if (_rmitem != null && (type == null || "string".equals(type))) {
				// The store item replaces the form type when there is no form item or the form
				// type is "string". For example, a form item of type "string" over a store item of
				// type "masterref" gives the type masterref and the store item's real type.
				type = _rmitem_type;
				realtype = _rmitem_realtype;
			}

			if (type == null) {
				type = condition.getType();
			}
		}

		//まだnullの場合は未定義エラー
		if (type == null) {
			// With no type from any source, the condition is logged and skipped. No call line is
			// written and the name is not marked as processed.
			Object[] o = {_actionid, _model != null ? _model.getId() : null, condition.getName()};
			logger.warn(rman.getValue("value.null.condition.type", o));
			return;
		}

		//typeからの同様に
		if (realtype == null) {
			realtype = type;
		}

		boolean isMultipleFlag = isMultipleFlag(_rmitem);
		boolean isCheckbox = isCheckbox(_rmitem);

		//条件を修正
		String cond = condition.getCond();
		// The default condition is chosen only when the schema gives none. A basic type gets EQ,
		// otherwise a real type of "string" gets LIKE, and anything else gets EQ. The next step
		// maps both default and explicit values through gProperSQLCondition.
		if (cond == null) {
			if (JavaSourceGenerator.isBasicType(realtype)) {
				//basicTypeの場合はEQ
				cond = "EQ";
			} else if ("string".equals(realtype)) {
				cond = "LIKE";
			} else {
				cond = "EQ";
			}
		}

		//SQL用の条件表記に変換
		cond = JavaSourceGenerator.gProperSQLCondition(cond);

		//条件式を決定
		String value = condition.getValue();
		// Only an implicit condition with a value uses that value. Every other condition binds to
		// its own name.
		value = (implicitFlag && value != null) ? value : name;

		// Duplicates are checked only for non-implicit conditions. Implicit ones may repeat a name
		// and are told apart by the counter suffix below.
		if (!implicitFlag) {
			if (processedItemSet.contains(name)) {
				return;
			} else {
				processedItemSet.add(name);
			}
		}

		// The caller line passes isfirstexpression in and stores the value the method returns.
		// This carries the first-expression state through the chain of per-condition methods.
		String methodName = "outputWhereMain_";
		//子パーツ名を含む場合は "/" を "$" に置換
		if (AppSchemaUtil.hasChildPart(name)) {
			// "/" is not allowed in a Java identifier, so a child part name such as "order/item"
			// gives outputWhereMain_order$item.
			methodName += StringUtil.replaceAll(name, "/", "$");
		} else {
			methodName += name;
		}

		//implicit条件はメソッド名が重複しないよう連番を付加
		if(implicitFlag) {
			// The suffix comes from the shared Counter, so two implicit conditions on the same
			// name get different method names.
			methodName += "_implicit" + counter.add().getValue();
		}

		//呼び出し側コード
		sb.append("        ").append("isfirstexpression = ").append(methodName).append("(isfirstexpression, sb, map, _noselectionSet);").append(CR);

		//条件ごとの独立メソッドを生成
		scb.append("    ").append("protected boolean ").append(methodName).append("(boolean isfirstexpression, StringBuilder sb, Map map, Set<String> _noselectionSet) {").append(CR);

		// Branches are tried in order: constraintparticipant first, then implicit before any type
		// test, then masterref, storeref, flowstatussearch, BETWEEN, and the default. So an
		// implicit condition always uses the implicit hook, even if its type is masterref.
		if ("constraintparticipant".equals(type)) {
		    gOutputWhereMainMethod_main_cosntraintparticipant(scb, condition, conditiongroup_nestlevel);
		} else if(implicitFlag) {
		    scb.append(gAddCondition_implicit(condition, name, type, cond, value, isMultipleFlag, conditiongroup_nestlevel, isCheckbox, 0));
		} else if ("masterref".equals(type)) {
		    gOutputWhereMainMethod_main_masterref(scb, _model, _mitem, _rmodel, _rmitem, condition, isMultipleFlag, cond, conditiongroup_nestlevel);
		} else if ("storeref".equals(type)) {
		    gOutputWhereMainMethod_main_storeref(scb, _model, _mitem, _rmodel, _rmitem, condition, isMultipleFlag, cond, value, conditiongroup_nestlevel);
		} else if ("flowstatussearch".equals(type)) {
		    gOutputWhereMainMethod_main_flowstatus(scb, _model, condition, conditiongroup_nestlevel);
		}
		//date系で　"間に"　条件の場合　開始用と終了用の 2つのsqlメソッドを呼び出す
		else if (isBetween) {
		    // BETWEEN writes two snippets: the start-prefixed bound with ">=" and the end-prefixed
		    // bound with "<=".
		    scb.append(gAddCondition(condition, name, condition.getStartPrefix(), type, ">=", value, isMultipleFlag, false, conditiongroup_nestlevel, 0));
		    scb.append(CR);
		    scb.append(gAddCondition(condition, name, condition.getEndPrefix(), type, "<=", value, isMultipleFlag, false, conditiongroup_nestlevel, 0));
		} else {
		    scb.append(gAddCondition(condition, name, "", type, cond, value, isMultipleFlag, false, conditiongroup_nestlevel, 0));
		}

		// The return line is always written, so a method whose branch wrote nothing, such as a
		// masterref that was logged and skipped, still compiles and passes the flag through
		// unchanged.
		scb.append("        ").append("return isfirstexpression;").append(CR);
		scb.append("    ").append("}").append(CR).append(CR);
	}



	//masterref型を実際のSQL文として出力
	private void gOutputWhereMainMethod_main_masterref(StringBuilder sb, Model _model, Modelitem _mitem, Model _rmodel, Modelitem _rmitem, Condition condition, boolean isMultipleFlag, String cond, int conditiongroup_nestlevel) {
		// The form-side pair is used only when that item is itself of type masterref. Otherwise
		// the store-side pair is tried.
		String name = condition.getName();
		Model _model2 = null;
		Modelitem _mitem2 = null;
		if(_model != null && _mitem != null && "masterref".equals(_mitem.getType())) {
			_model2 = _model;
			_mitem2 = _mitem;
		}
		// If neither item is found, the code warns and skips the condition.
		if(_model2 == null && _mitem2 == null && _rmodel != null && _rmitem != null) {
			_model2 = _rmodel;
			_mitem2 = _rmitem;
		}
		if (_model2 == null && _mitem2 == null) {	//masterrefをtypeに設定しておきながらmodelなしなのは想定外なのでエラーログ
			Object[] o = {name};
			logger.warn(rman.getValue("value.masterref.nothingmodel", o));
			return;
		}

		boolean isCheckboxFlag = false;
		//DB格納側のチェックボックス指定を取得
		if (_rmodel != null) {
			// The checkbox flag always comes from the store side's related item, whichever model
			// was chosen above.
			Modelitem smitem = AppSchemaUtil.getModelitem(condition.getName(), _rmodel);
			isCheckboxFlag = AppSchemaUtil.isCheckRelation(AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, _rmodel.getId(), smitem));
		}

		//マスターリレーション（不明な場合も暫定）
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem2);
		// The relation of the chosen item decides the output. combo and radio use the single-value
		// master hook, check uses the check hook, and any other relation type writes nothing.
		if (relation == null) {
			Object[] o = {_model2.getId(), _mitem2.getName()};
			logger.warn(rman.getValue("value.null.relation", o));
			return;
		}

		String rtype = relation.getType();
		if ("combo".equals(rtype) || "radio".equals(rtype)) {
			sb.append(gAddCondition_master(condition, name, cond, isCheckboxFlag, _mitem2, conditiongroup_nestlevel));
		} else if ("check".equals(rtype)) {
			boolean isEmptycaseZero = false;
			String emptycase = condition.getEmptycase();
			// Only the emptycase value "zero" sets the flag. Any other value, or none, leaves it
			// false.
			if ("zero".equals(emptycase)) {
				isEmptycaseZero = true;
			}

			sb.append(gAddCondition_master_check(condition, name, isEmptycaseZero, isCheckboxFlag, _mitem2, conditiongroup_nestlevel));
		}
	}


	//storeref型を実際のSQL文として出力
	private void gOutputWhereMainMethod_main_storeref(StringBuilder sb, Model _model, Modelitem _mitem, Model _rmodel, Modelitem _rmitem, Condition condition, boolean isMultipleFlag, String cond, String value, int conditiongroup_nestlevel) {
		// The item is chosen the same way as for masterref, with storeref as the required
		// form-side type.
		String name = condition.getName();
		Model _model2 = null;
		Modelitem _mitem2 = null;
		if(_model != null && _mitem != null && "storeref".equals(_mitem.getType())) {
			_model2 = _model;
			_mitem2 = _mitem;
		}
		if(_model2 == null && _mitem2 == null && _rmodel != null && _rmitem != null) {
			_model2 = _rmodel;
			_mitem2 = _rmitem;
		}
		if (_model2 == null && _mitem2 == null) {	//storerefをtypeに設定しておきながらmodelなしなのは想定外なのでエラーログ
			Object[] o = {name};
			logger.warn(rman.getValue("value.storeref.nothingmodel", o));
			return;
		}

		//正しくはDBの格納状況から調べたほうがよいが。　・・・  ひとまず リレーション　チェックと表示内容
		boolean isCheckboxCondition = AppSchemaUtil.isCheckRelation(AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, _model2.getId(), _mitem2));
		// One flag says whether the form side shows checkboxes and the other says whether the
		// store side stores them. Their combination picks the snippet below.
		boolean isCheckboxStore = AppSchemaUtil.isCheckRelation(AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, _rmodel.getId(), _rmitem));
		//DB格納側に対応する型を取得
		String rtype = AppSchemaUtil.getModelitemType(project, _rmodel.getId(), _rmitem, "roleid");


		// 複合キーに対応 キーのタイプ
		PrimaryKey[] pkeys = null;

		// 複合キー modelitemname -> map(paramname -> type)  type は primaryKey 以外のタイプも含む
		Map<String, Map<String, String>> compositeKeyMap = null;

		// The relation that is not a ref comes first, with the ref relation as a fallback. Its
		// target model supplies the composite key map and the primary keys.
		Relation __relation = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
		if (null == __relation) {
			__relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(project, _rmodel, _rmitem);
		}
		if (__relation != null ) {
			Model __rmodel = (Model) __relation.getIdrefAsIRNode();
			compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(project, __rmodel);
			pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
		}


		boolean isEmptycaseZero = false;
		String emptycase = condition.getEmptycase();
		if ("zero".equals(emptycase)) {
			isEmptycaseZero = true;
		}


		// The store type can hold more than one key type, and decompositePrimaryKey splits it into
		// parts.
		String[] _types = AppSchemaUtil.decompositePrimaryKey(rtype);
		//２つ以上の場合もあるので
		if (_types.length == 1) {
			String _type = _types[0];
			//画面はCHECKBOXではないが、DB側はCHECKBOXのケース
			if (!isCheckboxCondition && isCheckboxStore) {
				// For a single key type there are three cases. A form that is not a checkbox over
				// a stored checkbox uses the single-check hook. Neither side a checkbox uses plain
				// gAddCondition with isReference true. A checkbox form uses the storeref check
				// hook.
				sb.append(gAddCondition_storeref_check_single(condition, name, _type, isEmptycaseZero, isCheckboxStore, _mitem2, conditiongroup_nestlevel, 0));
			} else if (!isCheckboxCondition) {
				sb.append(gAddCondition(condition, name, "", _type, cond, value, isMultipleFlag, true, conditiongroup_nestlevel, 0));
			} else {
				sb.append(gAddCondition_storeref_check(condition, name, _type, isEmptycaseZero, isCheckboxStore, _mitem2, conditiongroup_nestlevel, 0));
			}
		} else {
			//型とprimarykeyの長さが合わない場合　エラー
			if (_types == null || (_types != null && _types.length > 1 && pkeys == null) || (_types != null && pkeys != null && (_types.length > 1 || pkeys.length > 1) && _types.length != pkeys.length)) {
				// When the number of types and the number of primary keys differ, an error is
				// logged and nothing is written for this condition.
				Object[] o = {rtype, AppSchemaUtil.compositePrimaryKey(pkeys)};
				logger.error(rman.getValue("value.typeandparams.mismatch", o));
				return;
			}


			if (!isCheckboxCondition) {

				// With a single entry in the key map, one snippet is written for each primary key
				// under the same name, told apart by index i and separated by line breaks.
				if ( compositeKeyMap.size() == 1 ) { //単一キーの場合
					for (int i=0; i<pkeys.length; i++) {
						String _type = pkeys[i].getType();
						String _name = name;

						if (i > 0) {
							sb.append(CR);
						}
						sb.append(gAddCondition(condition, _name, "", _type, cond, value, isMultipleFlag, true, conditiongroup_nestlevel, i));
					}
				} else { // 複合キーの場合

					// With composite keys, each key parameter gets the name <name>_<param>. A
					// parameter whose own type splits into several parts gets one snippet for each
					// part, numbered by index.
					for(Map.Entry<String, Map<String, String>> entry : compositeKeyMap.entrySet() ){
						Map<String  ,String> _map = entry.getValue();

						for(Map.Entry<String, String> entry2 : _map.entrySet() ){
							String mitem_name = entry2.getKey();
							String _type = entry2.getValue();
							String[] __types = AppSchemaUtil.decompositePrimaryKey(_type);
							if (__types.length == 1) {
								String _name = name + "_" + mitem_name;
								sb.append(gAddCondition(condition, _name, "", _type, cond, value, isMultipleFlag, true, conditiongroup_nestlevel, 0));
							} else {
								for ( int i=0; i<__types.length; i++) {
									String __type = __types[i];
									String _name = name + "_" + mitem_name;
									if (i > 0) {
										sb.append(CR);
									}
									sb.append(gAddCondition(condition, _name, "", __type, cond, value, isMultipleFlag, true, conditiongroup_nestlevel, i));
								}
							}
						}
					}
				}
			} else {
				// A checkbox form with several key types hands every key and type to the
				// composite-key check hook at once.
				sb.append(gAddCondition_storeref_check_compositeKey(condition, name, pkeys, _types, isEmptycaseZero, isCheckboxStore, _mitem2, conditiongroup_nestlevel));
			}
		}
		// Every path that does not end in an error ends the snippet with a line break.
		sb.append(CR);
	}

	/**
	 * Subclasses call this to find the map key that a condition's value is read from. Here it
	 * passes straight to AppSchemaUtil.
	 */
	protected String getParameterMapKey(Condition condition, String name) {
		return AppSchemaUtil.getParameterMapKey(condition, name);
	}

	/**
	 * A missing store item counts as single-valued.
	 */
	protected static boolean isMultipleFlag(Modelitem _rmitem) {
		boolean isMultipleFlag = false;
		if (_rmitem != null) {
			isMultipleFlag = _rmitem.getMultiple();
		}
		return isMultipleFlag;
	}

	/**
	 * A missing store item counts as not a checkbox.
	 */
	protected boolean isCheckbox(Modelitem _rmitem) {
		boolean isCheckbox = false;
		if (_rmitem != null) {
			isCheckbox = AppSchemaUtil.isCheckRelation(_rmitem);
		}
		return isCheckbox;
	}

	protected boolean isChildFlag(String name) {
		boolean isChildFlag;
		if(AppSchemaUtil.hasChildPart(name)) {
			isChildFlag = true;
		} else {
			isChildFlag = false;
		}
		return isChildFlag;
	}




	/**
	 * At nest level 0, the generated code always sets isfirstexpression from an
	 * outputWhereConjuction call. Inside a group, the first expression only clears the flag and
	 * later ones call outputWhereConjuction, so no joiner comes before the group's first member.
	 */
	public String setIsfirstexpression(String basetab, String operator, int conditiongroup_nestlevel) {
		StringBuilder sb = new StringBuilder();

		if(conditiongroup_nestlevel > 0) {
			sb.append(basetab);
			sb.append("if(isfirstexpression) {");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("isfirstexpression = false;");
			sb.append(CR);
			sb.append(basetab);
			sb.append("} else {");
			sb.append(CR);
			basetab += "    ";
		}

		sb.append(basetab);
		sb.append("isfirstexpression = ");
		sb.append(CR);

		sb.append("    " + basetab);
		sb.append(callOutputWhereConjuctionMethod(operator));
		sb.append(CR);

		if(conditiongroup_nestlevel > 0) {
			// The extra indent added for the else branch is removed again before the closing
			// brace.
			basetab = basetab.substring("    ".length());
			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
		}

		return sb.toString();
	}


	public String callOutputWhereConjuctionMethod() {
		return callOutputWhereConjuctionMethod(null);
	}

	/**
	 * The operator "cnj" is written as a bare name that the generated code resolves, and any other
	 * operator becomes an escaped string literal. For example, "OR" gives
	 * outputWhereConjuction(isfirstexpression, sb, quoteWhere, "OR");.
	 */
	public String callOutputWhereConjuctionMethod(String operator) {
		StringBuilder sb = new StringBuilder();
		sb.append("outputWhereConjuction(isfirstexpression, sb");
		if (isEnableQuote()) {
			sb.append(", quoteWhere");
		}
		if (operator != null && operator.length() > 0) {
			if (operator.equals("cnj")) {
				sb.append(", " + operator);
			} else {
				sb.append(", " + "\"" + StringUtil.convertJavaString(operator) + "\"");
			}
		}

		sb.append(");");

		return sb.toString();
	}

	/**
	 * A set, so caching the same method text twice writes it only once.
	 */
	public void setOtherExpressionMethod(String string) {
		otherExpressionCodeSet.add(string);
	}

	/**
	 * Writes in insertion order, so group methods appear in the order they were generated.
	 */
	public void gOutputOtherExpressionMethod(StringBuilder sb) {
		Iterator<String> it = otherExpressionCodeSet.iterator();
		while (it.hasNext()) {
			sb.append(it.next());
		}
	}

	/**
	 * The default writes an empty outputWhereEnd, so the call written by
	 * gOutputConditionMethod_main always has a method to call.
	 */
	protected void gOutputWhereEndMethod(StringBuilder sb) {
		sb.append("    ").append("protected void outputWhereEnd(StringBuilder sb) {").append(CR);
		sb.append("    ").append("}").append(CR);
	}

	/**
	 * A hook for subclasses to add more methods before the per-condition methods in scb.
	 */
	public void gOtherMethod(StringBuilder sb) {
		// Do nothing by default.
	}


	/**
	 * When this is true, quoteWhere is passed to every generated conjunction call. A subclass
	 * returns false to leave it out.
	 */
	protected boolean isEnableQuote() {
		return true;
	}

	protected String callOutputExpressionHeaderMethod() {
		return "outputExpressionHeader(sb);";
	}

	protected String callOutputCountExpressionHeaderMethod() {
		return "outputCountExpressionHeader(sb);";
	}

	protected abstract String callOutputConditionMethod();
	/**
	 * isMainMethod is true only for the top-level outputWhereMain call. Group method calls pass
	 * false.
	 */
	protected abstract String callOutputWhereMainMethod(String methodName, String variable, boolean isMainMethod);

	protected String callOutputWhereEndMethod() {
		return "outputWhereEnd(sb);";
	}


	/**
	 * The generated code fills _noselectionSet from the String[] stored under
	 * noselection_jshparam, or creates an empty set when that entry is absent. Every per-condition
	 * method receives this set.
	 */
	protected String gPrepareNoselectionSet(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("Set<String> _noselectionSet = null;");
		sb.append(CR);

		sb.append(basetab);
		sb.append("if (map.get(\"");
		sb.append("noselection_jshparam");
		sb.append("\") != null) {");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("_noselectionSet = new HashSet<String>(Arrays.asList((String[])map.get(\"");
		sb.append("noselection_jshparam");
		sb.append("\")));");
		sb.append(CR);

		sb.append(basetab);
		sb.append("} else {");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("_noselectionSet = new HashSet<String>();");
		sb.append(CR);

		sb.append(basetab);
		sb.append("}");
		sb.append(CR);

		// fkey for null value is auto setted to query
		if (this.conditionlist != null) {
			// Only conditions at the top level of the list are checked. An implicit condition
			// whose value is an expression, together with foreign keys in the store model, adds
			// "<key>#allowNullFkey" to the set for each foreign key.
			boolean useExpr = false;
			for (IConditionlistChoice icc : conditionlist.getContent()) {
				if (icc instanceof Condition ) {
					Condition condition = (Condition)icc;
					if (condition.getImplicit()){
						String value = condition.getValue();
						if (JavaSourceGenerator.isUseExpression(value)) {
							useExpr = true;
							break;
						}
					}
				}
			}
			if ((AppSchemaUtil.getForeignKey(smodel) != null) && useExpr) {
				sb.append(basetab).append("// ").append(rman.getValue("pbean.comment.allowfkey.null")).append(CR);
				for (ForeignKey fkey : AppSchemaUtil.getForeignKey(smodel)) {
					sb.append(basetab);
					sb.append("_noselectionSet.add(\"").append(fkey.getName()).append("#allowNullFkey\");").append(CR);;
				}
			}
		}
		return sb.toString();
	}


	// string param
	protected abstract String gAddCondition(Condition condition,
	        String name,
	        String prefix,
	        String type,
	        String cond,
	        String value,
	        boolean isMultipleFlag,
	        boolean isReference,
	        int conditiongroup_nestlevel,
	        int index);


	// master param
	protected abstract String gAddCondition_master(Condition condition, String name, String cond,
	        boolean isCheckboxFlag,
	        Modelitem mitem,
	        int   conditiongroup_nestlevel);


	// master(check) param
	protected abstract String gAddCondition_master_check(Condition condition, String name,
	        boolean isEmptycaseZero,
	        boolean isCheckboxFlag,
	        Modelitem mitem,
	        int conditiongroup_nestlevel);

	// storerefcheck param
	protected abstract String gAddCondition_storeref_check(Condition condition, String name,
	        String type,
	        boolean isEmptycaseZero,
	        boolean isCheckboxStore,
	        Modelitem mitem,
	        int conditiongroup_nestlevel,
	        int index);

	// storerefcheck param single condition
	protected abstract String gAddCondition_storeref_check_single(Condition condition, String name,
	        String type,
	        boolean isEmptycaseZero,
	        boolean isCheckboxStore,
	        Modelitem mitem,
	        int conditiongroup_nestlevel,
	        int index) ;

	//storeref param compositekey
	protected abstract String gAddCondition_storeref_check_compositeKey(Condition condition,
	        String name,
	        PrimaryKey[] pkeys,
	        String[] types,
	        boolean isEmptycaseZero,
	        boolean isCheckboxStore,
	        Modelitem mitem,
	        int conditiongroup_nestlevel);

	//implicit param
	protected abstract String gAddCondition_implicit(Condition condition,
	        String name,
	        String type,
	        String cond,
	        String value,
	        boolean isMultipleFlag,
	        int conditiongroup_nestlevel,
	        boolean isCheckbox,
	        int index);

	/**
	 * The default writes nothing, so a flowstatussearch condition produces an empty method unless
	 * a subclass overrides this.
	 */
	protected String gAddCondition_flowstatus_search(Condition condition,
            String name,
            boolean isCheckboxFlag,
            int conditiongroup_nestlevel){
		return "";
	}

	/**
	 * The default writes nothing for constraintparticipant conditions.
	 */
	protected String gAddCondition_cosntraintparticipant(Condition condition,
            int conditiongroup_nestlevel) {
		return "";
	}

	/**
	 * Tries an exact lookup first. If that fails, it looks for an item whose name is a prefix of
	 * the given name and checks the remainder against the composite key parameters of the model
	 * that item refers to. It returns the first match, or null.
	 */
	protected static Modelitem getModelitemConsideringCompositeKey(String name, Model smodel, Project project) {
		Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
		if(smitem == null){
			for(IModelChoice imc : smodel.getContent()){
				if(imc instanceof Modelitem){
					Modelitem _mitem = (Modelitem)imc;
					String _mitem_name = _mitem.getName();
					// Any item whose name is a prefix is a candidate, so "father" is tried for
					// "father_sid_no". The next line skips one separator character after the
					// prefix.
					if(name.startsWith(_mitem_name)){
						//このあとにsxx_xxx形式でついてくるはず
						int ptr = _mitem_name.length();
						// For example, "father_sid_no" with the item "father" gives _name "father"
						// and _post "sid_no".
						String _name = name.substring(0, ptr);	//father_name等
						String _post = name.substring(ptr + "_".length());	//sxx_xx等

						smitem = AppSchemaUtil.getModelitem(_name, smodel);
						if(smitem == null){
							continue;
						}

						//マッチを決定し、この条件項目を使う
						boolean isMatch = false;
						// A candidate is kept only when a key parameter of the referenced model
						// equals the remainder or ends with it. For example, "sid_no" matches the
						// parameter "sid_no" or "xsid_no".
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);	//composite key
						if(relation != null) {
							Model rmodel = (Model)relation.getIdrefAsIRNode();
							String[] _params = AppSchemaUtil.getAllCompositeKeyNameAsStringArray(project, rmodel);
							for(String _param : _params) {
								if(_param.equals(_post) || _param.endsWith(_post)) {
									isMatch = true;
									break;
								}
							}
						}
						if(!isMatch) {
							//処理しない
							smitem = null;
						}
					}
					// The first candidate that matches is returned straight away, and later items
					// are not tried.
					if(smitem != null){
						return smitem;
					}
				}
			}
		}
		return smitem;
	}


	//ワークフローステータス
	protected void gOutputWhereMainMethod_main_flowstatus(StringBuilder sb, Model _model, Condition condition, int conditiongroup_nestlevel) {
		// Here the checkbox flag comes from the condition model passed in, not from the store
		// model as in the masterref case.
		String name = condition.getName();

		boolean isCheckboxFlag = false;
		if (_model != null) {
			Modelitem smitem = AppSchemaUtil.getModelitem(condition.getName(), _model);
			isCheckboxFlag = AppSchemaUtil.isCheckRelation(AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, _model.getId(), smitem));
		}

		sb.append(gAddCondition_flowstatus_search(condition, name, isCheckboxFlag, conditiongroup_nestlevel));
	}


	/**
	 * Passes straight to the constraintparticipant hook, which writes nothing unless a subclass
	 * overrides it.
	 */
	protected void gOutputWhereMainMethod_main_cosntraintparticipant(StringBuilder sb, Condition condition, int conditiongroup_nestlevel) {
		sb.append(gAddCondition_cosntraintparticipant(condition, conditiongroup_nestlevel));
	}


}

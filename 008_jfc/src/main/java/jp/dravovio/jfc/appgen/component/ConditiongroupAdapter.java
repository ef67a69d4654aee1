package jp.dravovio.jfc.appgen.component;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.appgen.component.appschema.ConditionUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.IConditiongroupChoice;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 条件グループに対するアダプタークラス
 */
public class ConditiongroupAdapter implements ConditionAdapterInterface {

	/** ロガー */
	private static final Logger logger = LogManager.getLogger(ConditiongroupAdapter.class);

	/** メッセージ管理 */
	protected static ResourceManager rman = ResourceManagerFactory.getInstance(
			"jp.dravovio.jfc.gen.appschema");

	/** 条件グループ */
	protected final Conditiongroup conditiongroup;

	/** ストアモデル */
	protected StoreModel storeModel;

	/** コンストラクタ */
	public ConditiongroupAdapter(Conditiongroup conditiongroup) {
		this.conditiongroup = conditiongroup;
		// The store model is resolved from the group itself, not from a single condition.
		this.storeModel = new StoreModel(ConditionUtils.getStoreModel(conditiongroup));
	}

	@Override
	public boolean isConditionGroup() {
		return true;
	}

	/** 基本の条件グループパターン */
	private static final Set<String> PATTERN;

	/** ユーザー名暗黙条件 */
	private static final Condition USERIDJSHPARAM_CONDITION;
	/** グループ名暗黙条件 */
	private static final Condition JGROUPIDJSHPARAM_CONDITION;
	/** 条件デフォルトパターン */
	static {
		// PATTERN holds the text form of the three permitted implicit conditions. The first
		// differs from the username constant only by its jgroup/manager exception and the missing
		// OR operator. It exists only in the set.
		Set<String> set = new HashSet<String>(3);
		Condition condition = new Condition();
		condition.setType("username");
		condition.setCond("EQ");
		condition.setImplicit(true);
		condition.setExceptPermname("jgroup");
		condition.setExceptPermaction("manager");
		// The serialised text is the comparison key, so every attribute set here must match a
		// member exactly.
		set.add(condition.makeTextDocument());

		JGROUPIDJSHPARAM_CONDITION = new Condition();
		JGROUPIDJSHPARAM_CONDITION.setType("jgroupid");
		JGROUPIDJSHPARAM_CONDITION.setCond("EQ");
		JGROUPIDJSHPARAM_CONDITION.setImplicit(true);
		JGROUPIDJSHPARAM_CONDITION.setExceptPermname("admin");
		JGROUPIDJSHPARAM_CONDITION.setExceptPermaction("all");
		set.add(JGROUPIDJSHPARAM_CONDITION.makeTextDocument());

		USERIDJSHPARAM_CONDITION = new Condition();
		USERIDJSHPARAM_CONDITION.setType("username");
		USERIDJSHPARAM_CONDITION.setCond("EQ");
		USERIDJSHPARAM_CONDITION.setImplicit(true);
		USERIDJSHPARAM_CONDITION.setExceptPermname("admin");
		USERIDJSHPARAM_CONDITION.setExceptPermaction("all");
		USERIDJSHPARAM_CONDITION.setOperator("OR");
		set.add(USERIDJSHPARAM_CONDITION.makeTextDocument());

		PATTERN = Collections.unmodifiableSet(set);
	}

	/**
	 * 条件グループから出力を生成します.
	 * @return コード
	 */
	public String code() {
		// A group that does not conform produces an error log and empty code.
		if (!isConformedToPattern()) {
			logger.error(rman.getValue("criteriaConverter.illegal.implicit",
					new Object[] {getActionId(), this.conditiongroup}));
			return "";
		}

		// Both admin/all conditions must be present. The count then selects the template; whether
		// any pattern repeats is not checked here.
		if (getUseridjshparam().isEmpty() || getJgroupidjshparam().isEmpty()) {
			logger.error(rman.getValue("criteriaConverter.illegal.implicit",
					new Object[] {getActionId(), this.conditiongroup}));
			return "";
		}
		if (this.conditiongroup.sizeContent() == 3) {
			return code01();
		} else if (this.conditiongroup.sizeContent() == 2) {
			return code02();
		}

		logger.error(rman.getValue("criteriaConverter.illegal.implicit",
				new Object[] {getActionId(), this.conditiongroup}));
		return "";
	}

	/**
	 * アクションIDを取得します.
	 * @return アクションID
	 */
	private String getActionId() {
		Action action = ConditionUtils.getAction(this.conditiongroup);
		if (action == null) {
			return "";
		}
		return action.getId();
	}

	/**
	 * 条件が3つの場合のソースコードを生成します.
	 * @return ソースコード
	 */
	private String code01() {
		// Both names come from matching the admin/all constants. The jgroup/manager condition is
		// never looked up, so both username criteria use the same item name.
		String useridjshparam = getUseridjshparam();
		String jgroupidjshparam = getJgroupidjshparam();
		StringBuilder sb = new StringBuilder();

		// This generates (username AND group in sub-groups) OR username. Each value is wrapped in
		// a PermissionEvaluator call.
		sb
				.append("        List<Criterion> disjunction = new ArrayList<Criterion>();")
				.append("\n");
		sb
				.append("        List<Criterion> conjunction = new ArrayList<Criterion>();")
				.append("\n");
		sb
				.append("        conjunction.add(CriteriaUtils.eq(").append(criteriaParameter(useridjshparam))
				.append("meta.").append(useridjshparam).append(",")
				.append("\n");
		sb
				.append(
						"                new PermissionEvaluator(user(), \"jgroup\", \"manager\").evaluate(")
				.append(
						"\n")
				.append(
						"                        null, user().getUsername())));")
				.append(
						"\n");
		sb
				.append("        conjunction.add(CriteriaUtils.eq(").append(criteriaParameter(jgroupidjshparam))
				.append("meta.").append(jgroupidjshparam).append(",")
				.append("\n");
		sb
				.append(
						"                new PermissionEvaluator(user(), \"admin\", \"all\").evaluate(")
				.append(
						"\n")
				.append(
						"                        null, ArrayUtils.toObject(user().getSubGroupIds()))));")
				.append(
						"\n");
		sb
				.append("        disjunction.add(CriteriaUtils.and(conjunction));").append("\n");
		sb
				.append("        disjunction.add(CriteriaUtils.eq(").append(criteriaParameter(useridjshparam))
				.append("meta.").append(useridjshparam).append(",")
				.append("\n");
		sb
				.append("                new PermissionEvaluator(user(), \"admin\", \"all\").evaluate(")
				.append("\n");
		sb
				.append("                        null, user().getUsername())));").append("\n");
		sb
				.append("        criteria.add(CriteriaUtils.or(disjunction));")
				.append("\n");

		return sb.toString();
	}

	/**
	 * 条件が2つの場合のソースコードを生成します.
	 * @return ソースコード
	 */
	private String code02() {
		String useridjshparam = getUseridjshparam();
		String jgroupidjshparam = getJgroupidjshparam();
		StringBuilder sb = new StringBuilder();

		// The generated code ORs the group criterion with the username criterion.
		sb
				.append("        List<Criterion> criterions = new ArrayList<Criterion>();")
				.append("\n");
		sb
				.append("        criterions.add(CriteriaUtils.eq(").append(criteriaParameter(jgroupidjshparam))
				.append("meta.").append(jgroupidjshparam).append(",")
				.append("\n");
		sb
				.append(
						"                new PermissionEvaluator(user(), \"admin\",  \"all\").evaluate(")
				.append("\n")
				.append("                        null, ArrayUtils.toObject(user().getSubGroupIds()))));")
				.append("\n");
		sb
				.append("        criterions.add(CriteriaUtils.eq(").append(criteriaParameter(useridjshparam))
				.append("meta.").append(useridjshparam).append(",")
				.append("\n");
		sb
				.append("                new PermissionEvaluator(user(), \"admin\", \"all\").evaluate(")
				.append("\n")
				.append("                        null, user().getUsername())));")
				.append("\n");
		sb
				.append("        criteria.add(CriteriaUtils.or(criterions));")
				.append("\n");
		return sb.toString();
	}

	/**
	 * Child, reference, multiple and checkbox items get an extra "criteria, " argument on its own
	 * line.
	 */
	private String criteriaParameter(String itemName) {
		StoreModelitem storeModelitem = storeModel.getModelitem(itemName);
		if (storeModelitem.isChild() || storeModelitem.isReference() || storeModelitem.isMultiple()
				|| storeModelitem.isCheckbox()) {
			return "\n                criteria, ";
		}
		return "";
	}

	private String getUseridjshparam() {
		String param = lookupTargetConditionName(USERIDJSHPARAM_CONDITION);
		return param;
	}

	private String getJgroupidjshparam() {
		String param = lookupTargetConditionName(JGROUPIDJSHPARAM_CONDITION);
		return param;
	}

	/**
	 * A copy is compared so the nulled fields do not change the group. The child part of the
	 * original name is returned, or "" when nothing matches.
	 */
	private String lookupTargetConditionName(Condition target) {
		for (IConditiongroupChoice c : this.conditiongroup.getContent()) {
			if (Condition.class.isInstance(c)) {
				Condition original = (Condition) c;
				Condition copy = cloneCondition(original);
				// 無視項目をnullに設定
				copy.setName(null);
				copy.setEmptycase(null);
				copy.setMatchtype(null);
				copy.setStartPrefix(null);
				copy.setEndPrefix(null);
				copy.setIgnoreModelitemCheck(null);
				copy.setNo(null);
				copy.setRestrictFixedValue(null);
				copy.setUseAndOrSearch(null);
				copy.setUseindex(null);
				copy.setValidCode(null);
				if (target.makeTextDocument().equals(copy.makeTextDocument())) {
					return AppSchemaUtil.getChildPart(original.getName());
				}
			}
		}
		return "";
	}

	/**
	 * 条件グループがパターンに一致しているかどうかを返します。
	 * @return パターンに一致しているか
	 */
	private boolean isConformedToPattern() {
		for (IConditiongroupChoice c : this.conditiongroup.getContent()) {
			// Any non-Condition member fails. An empty group passes here but is rejected by the
			// size check in code().
			if (!Condition.class.isInstance(c)) {
				return false;
			}
			Condition condition = cloneCondition((Condition) c);
			// 無視項目をnullに設定
			condition.setName(null);
			condition.setEmptycase(null);
			condition.setMatchtype(null);
			condition.setStartPrefix(null);
			condition.setEndPrefix(null);
			condition.setIgnoreModelitemCheck(null);
			condition.setNo(null);
			condition.setRestrictFixedValue(null);
			condition.setUseAndOrSearch(null);
			condition.setUseindex(null);
			condition.setValidCode(null);
			if (!PATTERN.contains(condition.makeTextDocument())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The document round-trip yields an independent copy. The checked parser exception is rethrown
	 * unchecked.
	 */
	private Condition cloneCondition(Condition c) {
		try {
			return new Condition(c.makeDocument());
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

}

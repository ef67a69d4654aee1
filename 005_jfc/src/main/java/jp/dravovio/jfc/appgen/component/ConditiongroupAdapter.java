/*
 * Turns a condition group into a snippet of Java source that adds permission-dependent equality
 * criteria to a criteria list. The group is accepted only if each child is a Condition that, once
 * its name, emptycase and matchtype are cleared, serializes to one of the three fixed templates
 * built in the static block. A three-member group yields an OR of an AND block and a single test,
 * and a two-member group yields a flat OR; any other group is logged and produces an empty string.
 * Field names in the snippet come from matching members against the template constants, and the
 * store model decides whether each call also receives the criteria object.
 */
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

import org.apache.log4j.Logger;

/**
 * Adaptor of {@link Conditiongroup}
 */
public class ConditiongroupAdapter implements ConditionAdapterInterface {

    private static final Logger logger = Logger
            .getLogger(ConditiongroupAdapter.class);

    /**
     * Message source for the error that is logged when a group fails the pattern check or has an
     * unsupported size.
     */
    protected static ResourceManager rman = ResourceManagerFactory
            .getInstance("jp.dravovio.jfc.gen.appschema");

    protected final Conditiongroup conditiongroup;

    /**
     * Store model of the group; criteriaParameter consults it to choose the call form for each
     * field.
     */
    protected StoreModel storeModel;

    /**
     * Serialized text of the accepted condition templates. Membership is tested on normalized
     * text, not on Condition objects.
     */
    private static final Set<String> PATTERN;

    /**
     * Template used to find the user field's name. It is the username template with admin/all
     * exceptions and operator OR.
     */
    private static final Condition USERIDJSHPARAM_CONDITION;

    private static final Condition JGROUPIDJSHPARAM_CONDITION;
    static {
        Set<String> set = new HashSet<String>(3);

        Condition tmpCondition;

        // This username template with jgroup/manager exceptions is only added to PATTERN and has
        // no constant. It lets a member pass the check but is never used to look up a field name.
        tmpCondition = new Condition();
        tmpCondition.setType("username");
        tmpCondition.setCond("EQ");
        tmpCondition.setImplicit(true);
        tmpCondition.setExceptPermname("jgroup");
        tmpCondition.setExceptPermaction("manager");
        set.add(tmpCondition.makeTextDocument());

        tmpCondition = new Condition();
        tmpCondition.setType("jgroupid");
        tmpCondition.setCond("EQ");
        tmpCondition.setImplicit(true);
        tmpCondition.setExceptPermname("admin");
        tmpCondition.setExceptPermaction("all");
        set.add(tmpCondition.makeTextDocument());
        JGROUPIDJSHPARAM_CONDITION = tmpCondition;

        tmpCondition = new Condition();
        tmpCondition.setType("username");
        tmpCondition.setCond("EQ");
        tmpCondition.setImplicit(true);
        tmpCondition.setExceptPermname("admin");
        tmpCondition.setExceptPermaction("all");
        tmpCondition.setOperator("OR");
        set.add(tmpCondition.makeTextDocument());
        USERIDJSHPARAM_CONDITION = tmpCondition;

        // Wrapped read-only because the set is static and shared by every instance.
        PATTERN = Collections.unmodifiableSet(set);
    }

    /**
     * Constructor.
     * 
     * @param conditiongroup
     */
    public ConditiongroupAdapter(Conditiongroup conditiongroup) {
        this.conditiongroup = conditiongroup;
        // The store model is resolved once from the group and reused for every field lookup in
        // criteriaParameter.
        this.storeModel = new StoreModel(ConditionUtils
                .getStoreModel(conditiongroup));
    }

    /**
     * {@inheritDoc}
     * 
     * @see jp.dravovio.jfc.appgen.component.ConditionAdapterInterface#isConditionGroup()
     */
    @Override
    public boolean isConditionGroup() {
        return true;
    }

    /**
     * Generates the criteria source code for this condition group.
     * 
     * @return generated code, or an empty string if the group does not match
     *         a known pattern
     */
    public String code() {
        // The pattern check runs before the size test, so a group with an unknown member is
        // rejected even when it has 2 or 3 members. An empty group passes the check but then falls
        // through to the size error below.
        if (!isConformedToPattern()) {
            logger.error(rman.getValue("criteriaConverter.illegal.implicit",
                    new Object[] { getActionId(), conditiongroup }));
            return "";
        }
        // The size counts all members, so the branch depends only on how many members there are,
        // not on which templates they match.
        if (conditiongroup.sizeContent() == 3) {
            return code01();
        } else if (conditiongroup.sizeContent() == 2) {
            return code02();
        }
        logger.error(rman.getValue("criteriaConverter.illegal.implicit",
                new Object[] { getActionId(), conditiongroup }));
        return "";
    }

    /**
     * Supplies the action id for log messages; a group with no enclosing action logs an empty id.
     */
    private String getActionId() {
        Action action = ConditionUtils.getAction(conditiongroup);
        if (action == null) {
            return "";
        } else {
            return action.getId();
        }
    }

    /**
     * Emits code that ORs two alternatives. The first requires the user field to equal the
     * username evaluated under jgroup/manager and the group field to equal the sub-group ids
     * evaluated under admin/all. The second requires the user field to equal the username
     * evaluated under admin/all. The snippet uses criteria, user(), meta, PermissionEvaluator,
     * CriteriaUtils and ArrayUtils without declaring them, so the surrounding generated method
     * must provide them.
     */
    private String code01() {
        StringBuilder sb = new StringBuilder();
        String useridjshparam = getUseridjshparam();
        String jgroupidjshparam = getJgroupidjshparam();
        sb
                .append(
                        "        List<Criterion> disjunction = new ArrayList<Criterion>();")
                .append("\n");
        sb
                .append(
                        "        List<Criterion> conjunction = new ArrayList<Criterion>();")
                .append("\n");
        // Each call takes the form CriteriaUtils.eq([criteria, ]meta.<field>, value), where
        // criteriaParameter supplies the optional criteria argument.
        sb.append("        conjunction.add(CriteriaUtils.eq(").append(
                criteriaParameter(useridjshparam)).append("meta.").append(
                useridjshparam).append(",").append("\n").append(
                "                new PermissionEvaluator(user(), \"jgroup\", \"manager\").evaluate(")
                .append("\n").append(
                        "                        null, user().getUsername())));").append(
                "\n");
        sb.append("        conjunction.add(CriteriaUtils.eq(").append(
                criteriaParameter(jgroupidjshparam)).append("meta.").append(
                jgroupidjshparam).append(",").append("\n").append(
                "                new PermissionEvaluator(user(), \"admin\", \"all\").evaluate(")
                .append("\n")
                .append(
                        "                        null, ArrayUtils.toObject(user().getSubGroupIds()))));")
                .append("\n");
        sb
                .append("        disjunction.add(CriteriaUtils.and(conjunction));")
                .append("\n");
        sb.append("        disjunction.add(CriteriaUtils.eq(").append(
                criteriaParameter(useridjshparam)).append("meta.").append(
                useridjshparam).append(",").append("\n").append(
                "                new PermissionEvaluator(user(), \"admin\", \"all\").evaluate(")
                .append("\n").append(
                        "                        null, user().getUsername())));").append(
                "\n");
        sb.append("        criteria.add(CriteriaUtils.or(disjunction));")
                .append("\n");

        return sb.toString();
    }

    /**
     * Emits a single OR: the group field equals the evaluated sub-group ids, or the user field
     * equals the evaluated username, both under admin/all, with no conjunction list.
     */
    private String code02() {
        StringBuilder sb = new StringBuilder();
        String useridjshparam = getUseridjshparam();
        String jgroupidjshparam = getJgroupidjshparam();
        sb
                .append(
                        "        List<Criterion> criterions = new ArrayList<Criterion>();")
                .append("\n");
        sb.append("        criterions.add(CriteriaUtils.eq(").append(
                criteriaParameter(jgroupidjshparam)).append("meta.").append(
                jgroupidjshparam).append(",").append("\n").append(
                "                new PermissionEvaluator(user(), \"admin\",  \"all\").evaluate(")
                .append("\n")
                .append(
                        "                        null, ArrayUtils.toObject(user().getSubGroupIds()))));")
                .append("\n");
        sb.append("        criterions.add(CriteriaUtils.eq(").append(
                criteriaParameter(useridjshparam)).append("meta.").append(
                useridjshparam).append(",").append("\n").append(
                "                new PermissionEvaluator(user(), \"admin\", \"all\").evaluate(")
                .append("\n").append(
                        "                        null, user().getUsername())));").append(
                "\n");
        sb.append("        criteria.add(CriteriaUtils.or(criterions));")
                .append("\n");

        return sb.toString();
    }

    /**
     * Returns a line break followed by "criteria, " for child, reference, multiple or checkbox
     * items, and an empty string otherwise. Example: for a plain item x the call starts
     * CriteriaUtils.eq(meta.x, and for a reference item it becomes CriteriaUtils.eq( followed by a
     * new line with criteria, meta.x,.
     */
    private String criteriaParameter(String itemName) {
        StoreModelitem sitem = storeModel.getModelitem(itemName);
        if (sitem.isChild() || sitem.isReference() || sitem.isMultiple()
                || sitem.isCheckbox()) {
            return "\n                criteria, ";
        }
        return "";
    }

    private String getUseridjshparam() {
        return lookupTargetConditionName(USERIDJSHPARAM_CONDITION);
    }

    private String getJgroupidjshparam() {
        return lookupTargetConditionName(JGROUPIDJSHPARAM_CONDITION);
    }

    /**
     * Walks the group in order and returns the child part of the first Condition whose normalized
     * text equals the target's, or an empty string when none matches. The attributes are cleared
     * on a copy, so the group's own conditions keep their name, emptycase and matchtype.
     */
    private String lookupTargetConditionName(Condition target) {
        for (IConditiongroupChoice c : conditiongroup.getContent()) {
            if (Condition.class.isInstance(c)) {
                Condition original = (Condition) c;
                Condition copy = cloneCondition(original);
                copy.setName(null);
                copy.setEmptycase(null);
                copy.setMatchtype(null);
                // Name, emptycase and matchtype are the attributes ignored by matching, so members
                // that differ only in those still match the template.
                if (target.makeTextDocument().equals(copy.makeTextDocument())) {
                    return AppSchemaUtil.getChildPart(original.getName());
                }
            }
        }
        return "";
    }

    /**
     * Any non-Condition member rejects the group at once; otherwise each member must normalize to
     * a text in PATTERN.
     */
    private boolean isConformedToPattern() {
        for (IConditiongroupChoice c : conditiongroup.getContent()) {
            if (Condition.class.isInstance(c) == false) {
                return false;
            }
            Condition condition = cloneCondition((Condition) c);
            condition.setName(null);
            condition.setEmptycase(null);
            condition.setMatchtype(null);
            if (!PATTERN.contains(condition.makeTextDocument())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the condition by building a new Condition from its makeDocument output. A parser
     * setup failure is rethrown as an unchecked IllegalStateException.
     */
    private Condition cloneCondition(Condition c) {
        try {
            return new Condition(c.makeDocument());
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

}

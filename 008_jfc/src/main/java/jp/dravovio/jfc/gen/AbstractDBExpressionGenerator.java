/*
 * Generates the Java source text of process-bean methods that build SQL or HQL WHERE and ORDER BY
 * text at runtime. Each g-method either appends generated lines to a StringBuilder or returns them
 * as a string. The generated code shares a set of runtime variables: a StringBuilder sb, a boolean
 * isfirstexpression, a parameter map, a _noselectionSet and, when quoting is enabled, quoteId,
 * quoteWhere and quoteIdInWhere. gAddCondition handles conditions filled from request parameters,
 * and gAddCondition_implicit handles fixed or user-derived values. gOtherMethod writes the helper
 * methods that this condition code calls. Subclasses supply column names, subquery bracketing,
 * child-item conditions and the choice of sortable keys.
 */
package jp.dravovio.jfc.gen;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base for database expression generators. It fixes the shape of the generated WHERE and ORDER BY
 * code, and the abstract hooks at the end supply what differs per database or query language.
 */
public abstract class AbstractDBExpressionGenerator extends AbstractExpressionGenerator {

    /** default logger */
    private static Logger logger = LogManager.getLogger(AbstractDBExpressionGenerator.class);

    /**
     * The parent writes the condition code first, so the sort call appended here follows all WHERE
     * output and ORDER BY lands after the conditions in the query text.
     */
    @Override
    public void gCreateExpressionMethod_main(StringBuilder sb) {
        super.gCreateExpressionMethod_main(sb);

        sb.append(CR);

        // The sort call is emitted only when a sort definition exists and the subclass keeps
        // isUseOutputSortStatementMethod true. The generated code reads the requested keys from
        // the runtime map under ProcessBeanGenerator.SortKeyParamName and casts them to String[].
        if (isUseOutputSortStatementMethod() && sort != null) {
            sb.append("        ");
            sb.append("String[] sort_key = (String[])map.get(\"");
            sb.append(ProcessBeanGenerator.SortKeyParamName);
            sb.append("\");");
            sb.append(CR);

            sb.append("        ");
            sb.append("outputSortStatement(sb");
            // The quoteId argument has to match the signature written by
            // gOutputSortStatementMethod, which adds that parameter under the same isEnableQuote
            // test.
            if (isEnableQuote()) {
                sb.append(", quoteId");
            }
            sb.append(", sort_key);");
            sb.append(CR);
        }
    }

    /**
     * Closes the generated where-main method by returning isfirstexpression. It is still true only
     * if no condition wrote a conjunction, so the caller learns whether the WHERE part is empty.
     */
    @Override
    public void gOutputWhereMainMethod_finish(StringBuilder sb) {
        sb.append("        ");
        sb.append("return isfirstexpression;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Emits outputWhereEnd. That method appends quoteWhere and a space only when at least one
     * condition was written (isfirstexpression false), so an empty WHERE part leaves the query
     * text untouched.
     */
    @Override
    protected void gOutputWhereEndMethod(StringBuilder sb) {
        // The parameter names given to CommentGenerator list the same arguments as the generated
        // signature, so both follow the isEnableQuote test.
        String[] param;
        if (isEnableQuote()) {
            param = new String[] { "isfirstexpression", "sb", "quoteWhere" };
        } else {
            param = new String[] { "isfirstexpression", "sb" };
        }
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.sql.outputwhereend"), param, null));
        sb.append("    ");
        sb.append("protected void outputWhereEnd(");
        sb.append(CR);

        sb.append("        ");
        sb.append("boolean isfirstexpression, StringBuilder sb");
        if (isEnableQuote()) {
            sb.append(", String quoteWhere");
        }
        sb.append(")");
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (isfirstexpression == false) {");
        sb.append(CR);

        if (isEnableQuote()) {
            sb.append("            ");
            sb.append("sb.append(quoteWhere);");
            sb.append(CR);
        }

        sb.append("            ");
        sb.append("sb.append(\" \");");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
    }

    /**
     * Adds helper methods after the parent's. outputWhereConjuction is written every time;
     * outputSortStatement and the flowstatus helper are written only when their definitions exist.
     */
    @Override
    public void gOtherMethod(StringBuilder sb) {
        super.gOtherMethod(sb);

        sb.append(gOutputWhereConjuctionMethod());
        // This test covers every case in which gCreateExpressionMethod_main emits the
        // outputSortStatement call, because that call also requires sort to be non-null. The
        // generated bean therefore always has the method it calls.
        if (sort != null) {
            sb.append(gOutputSortStatementMethod());
        }

        // The flowstatus helper is written only when the action defines a flowstatus search.
        if (AppSchemaUtil.isFlowstatusSearchDefined(getAction())) {
            gFlowstatusUtilMethod(sb);
        }
    }

    /**
     * Writes getFlowstatusSearchCondition(int), which maps a status code to an HQL fragment over
     * the store model's workflow columns. Codes 1 to 5 each return a fixed predicate, and any
     * other code returns an empty string, so no condition is added.
     */
    protected void gFlowstatusUtilMethod(StringBuilder sb) {

        Model smodel = getStoreModel();

        // Every fragment qualifies its columns with this alias, derived from the store model id.
        // The fragments therefore rely on the surrounding query declaring the same alias for that
        // model.
        String id_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());

        sb.append(CR);
        sb.append("    ").append("/**").append(CR);
        sb.append("    ").append(" * ").append(rman.getValue("pbean.comment.flowstatus.method_explanation")).append(CR);
        sb.append("    ").append(" *").append(CR);
        sb.append("    ").append(" * @param flowStatus").append(CR);
        sb.append("    ").append(" * @return String").append(CR);
        sb.append("    ").append(" */").append(CR);
        sb.append("    ").append("public String getFlowstatusSearchCondition(int flowStatus) {").append(CR);
        sb.append("        ").append("// ").append(rman.getValue("pbean.comment.flowstatus.start")).append(CR);
        // Code 1 selects rows whose processed layer is '0'. Code 2 requires layer '1' together
        // with current node '2'. Code 3 takes any layer other than '0' and '1' with both columns
        // set.
        sb.append("        ").append("if (flowStatus == 1) {").append(CR);
        sb.append("            ").append("return \" ").append(id_alias).append(".jfcWorkflowProcessedLayerId_ = '0' \";").append(CR);
        sb.append("        ").append("} else if (flowStatus == 2) {").append(CR);
        sb.append("            ").append("// ").append(rman.getValue("pbean.comment.flowstatus.application_admit")).append(CR);
        sb.append("            ").append("return \" ( ").append(id_alias).append(".jfcWorkflowProcessedLayerId_ = '1' AND ").append(id_alias).append(".jfcWorkflowCurrentNode_ = '2' ) \";").append(CR);
        sb.append("        ").append("} else if (flowStatus == 3) {").append(CR);
        sb.append("            ").append("// ").append(rman.getValue("pbean.comment.flowstatus.application_admit")).append(CR);
        sb.append("            ").append("return \" ( ").append(id_alias).append(".jfcWorkflowProcessedLayerId_ <> '0' AND ").append(id_alias).append(".jfcWorkflowProcessedLayerId_ <> '1' AND ").append(id_alias).append(".jfcWorkflowProcessedLayerId_ IS NOT NULL AND ").append(id_alias).append(".jfcWorkflowCurrentNode_ IS NOT NULL ) \";").append(CR);
        // Codes 4 and 5 both require a null current node and differ only in whether the processed
        // layer is set, so a row matches at most one of them.
        sb.append("        ").append("} else if (flowStatus == 4) {").append(CR);
        sb.append("            ").append("// ").append(rman.getValue("pbean.comment.flowstatus.end")).append(CR);
        sb.append("            ").append("return \" ( ").append(id_alias).append(".jfcWorkflowProcessedLayerId_ IS NOT NULL AND ").append(id_alias).append(".jfcWorkflowCurrentNode_ IS NULL ) \";").append(CR);
        sb.append("        ").append("} else if (flowStatus == 5) {").append(CR);
        sb.append("            ").append("// ").append(rman.getValue("pbean.comment.flowstatus.reject")).append(CR);
        sb.append("            ").append("return \" ( ").append(id_alias).append(".jfcWorkflowProcessedLayerId_ IS NULL AND ").append(id_alias).append(".jfcWorkflowCurrentNode_ IS NULL ) \";").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("return \"\";").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
    }

    /**
     * Returns the call text matching the signature from gOutputWhereEndMethod. It passes
     * quoteWhere only when quoting is on, so the call and the definition always agree.
     */
    @Override
    protected String callOutputWhereEndMethod() {
        StringBuilder sb = new StringBuilder();

        sb.append("outputWhereEnd(isfirstexpression, sb");

        if (isEnableQuote()) {
            sb.append(", quoteWhere");
        }

        sb.append(");");

        return sb.toString();
    }

    /**
     * Builds the code for one parameter-driven condition. The code declares a local from the map
     * value and does nothing at runtime when that value is null, or empty for String. Otherwise it
     * writes the comparison through gAddCondition_item, or through gAddCondition_child for child
     * or multiple items. For single-valued items it adds null handling driven by the runtime
     * _noselectionSet.
     */
    @Override
    protected String gAddCondition(Condition condition, String name, String prefix, String type, String cond, String value, boolean isMultipleFlag,
                                   boolean isStoreref, int conditiongroup_nestlevel, int indexOfCompositeKey) {
        StringBuilder sb = new StringBuilder();

        // A null prefix is treated as empty, so it can be concatenated into the local's name and
        // the parameter-map key.
        if (prefix == null) {
            prefix = "";
        }

        // Basic types are mapped through b2wc and other types through getProperType. The result
        // serves as the declared type and the cast of the generated local, which must be a
        // reference type for the null check below.
        String type0 = null;
        if (JavaSourceGenerator.isBasicType(type)) {
            type0 = JavaSourceGenerator.b2wc(type);
        } else {
            type0 = JavaSourceGenerator.getProperType(type);
        }

        String cname = null;
        boolean isChildFlag;
        // A name with a child part refers to an item of a related model. cname keeps only that
        // child part, and isChildFlag later routes the comparison to gAddCondition_child.
        if (AppSchemaUtil.hasChildPart(name)) {
            isChildFlag = true;
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            isChildFlag = false;
            cname = name;
        }

        // keyname names both the generated local and the parameter-map key. It starts as cname and
        // gains a primary-key suffix below when the item relates to a model with a composite key.
        String keyname = cname;

        Model cmodel = getConditionModel();
        Modelitem citem = AppSchemaUtil.getModelitem(cname, cmodel);

        Model smodel = getStoreModel();
        Modelitem s_mitem = AppSchemaUtil.getModelitem(name, smodel);

        // For a reference-type relation, the item that the reference finally resolves to is
        // examined. If the test below fires, an error naming the model, the item and the resolved
        // item is logged, and generation still continues.
        Relation _relation = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
        if (_relation != null) {
            Modelitem last_item = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), s_mitem);

            // 最終項目が式を持たないtransient属性の場合.
            if (last_item.getTransient() && StringUtils.isBlank(last_item.getFormula())) {
                Object[] o = { smodel.getId(), name, last_item.getName() };
                logger.error(rman.getValue("modeldef.relation.transient", o));
            }
        }

        // The relation is looked up first on the condition model's item. Only when that item has
        // none is the store model's item of the same name consulted, in the else branch.
        Relation rel_citem = AppSchemaUtil.getRelationTypeExceptRef(citem);
        if (rel_citem != null) {
            // A relation whose roleid equals its rolecontent leaves keyname unchanged, so the
            // plain item name is used.
            if ((rel_citem.getRoleid() != null) && (rel_citem.getRolecontent() != null) && rel_citem.getRoleid().equals(rel_citem.getRolecontent())) {
                // nothing to do
            }
            else {
                Model __rmodel = (Model) rel_citem.getIdrefAsIRNode();
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
                // With a composite key, each key column has its own condition call, and
                // indexOfCompositeKey picks the column. For example, keys (a, b), index 1 and item
                // dept give keyname dept_b. An index past the last key is logged, and keyname
                // stays plain.
                if (pkeys != null && pkeys.length > 1) {
                    if (indexOfCompositeKey < pkeys.length) {
                        keyname = cname + "_" + pkeys[indexOfCompositeKey].getName();
                    } else {
                        logger.error("Internal error, invalid indexOfCompositeKey value," + indexOfCompositeKey + ",__rmodel=" + __rmodel.getId());
                    }
                }
            }
        } else {
            Modelitem s_citem = AppSchemaUtil.getModelitem(cname, smodel);
            Relation rel_s_citem = AppSchemaUtil.getRelationTypeExceptRef(s_citem);

            if ((rel_s_citem != null) && (rel_s_citem != null)) {
                Model __rmodel = (Model) rel_s_citem.getIdrefAsIRNode();
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
                if (pkeys != null && pkeys.length > 1) {
                    if (indexOfCompositeKey < pkeys.length) {
                        keyname = cname + "_" + pkeys[indexOfCompositeKey].getName();
                    } else {
                        logger.error("Internal error, invalid indexOfCompositeKey value," + indexOfCompositeKey + ",__rmodel=" + __rmodel.getId());
                    }
                }
            }
        }

        // Generated shape, for example keyname price, prefix _from and type0 Integer: a comment
        // line followed by Integer _price_from = (Integer)map.get("..."). The map key comes from
        // getParameterMapKey plus the prefix, escaped for a Java string literal.
        sb.append("        ");
        sb.append("// " + keyname + prefix + " : " + type0);
        sb.append(CR);

        sb.append("        ");
        sb.append(type0);
        sb.append(" ");
        sb.append("_" + keyname + prefix);
        sb.append(" = ");
        sb.append(CR);

        sb.append("            ");
        // Timestamps are parsed by DateTimeUtil.getTimestamp instead of being cast, and the time
        // of day depends on the operator. With < and <= it is 23:59:59.999, and with any other
        // operator it is midnight, so a date-only upper bound still covers the whole of that day.
        if (type0.equals("java.sql.Timestamp")) {
            sb.append("jp.dravovio.util.DateTimeUtil.getTimestamp(");
            sb.append("map.get(\"");
            sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, keyname) + prefix));
            sb.append("\"), ");
            if (cond.equals("<=") || cond.equals("<")) {
                sb.append("23, 59, 59, 999");
            } else {
                sb.append("0, 0, 0, 0");
            }
            sb.append(");");
        } else {
            sb.append("(");
            sb.append(type0);
            sb.append(")map.get(\"");
            sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, keyname) + prefix));
            sb.append("\");");
        }

        sb.append(CR);
        sb.append("        ");
        // Everything this condition writes sits inside this null check. For String locals an empty
        // string also counts as absent, so a blank form field adds no condition.
        sb.append("if (_" + keyname + prefix + " != null");
        if ("String".equals(type0)) {
            sb.append(" &&");
            sb.append("_" + keyname + prefix + ".length() > 0");
        }
        sb.append(") {");
        sb.append(CR);
        String basetab = "";

        // The conjunction code from setIsfirstexpression, built from the condition's operator and
        // nest level, is placed before any column text of this condition.
        sb.append(setIsfirstexpression("            " + basetab, condition.getOperator(), conditiongroup_nestlevel));

        // For single-valued items, an opening parenthesis is written when the key is in
        // _noselectionSet, so the comparison and the later OR IS NULL test form one group. For a
        // foreign key, a key#allowNullFkey entry has the same effect.
        if (!isMultipleFlag) {
            sb.append("            " + basetab);
            sb.append("if (_noselectionSet.contains(\"" + keyname + prefix + "\")");

            if (AppSchemaUtil.isForeignKey(keyname, smodel)) {
                sb.append(" || _noselectionSet.contains(\"" + keyname + prefix + "#allowNullFkey\")");
            }

            sb.append(") {");
            sb.append(CR);

            sb.append("                " + basetab);
            sb.append("sb.append(\"( \");");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);
        }

        if (isChildFlag || isMultipleFlag) {
            sb.append(gAddCondition_child(condition, basetab, name, keyname, prefix, type, cond, isMultipleFlag, isStoreref, conditiongroup_nestlevel, indexOfCompositeKey));
        } else {
            sb.append(gAddCondition_item(condition, basetab, name, keyname, prefix, type, cond, value, isStoreref, conditiongroup_nestlevel, indexOfCompositeKey));
        }

        // Closes the group opened above. The same _noselectionSet test adds the column, an OR
        // conjunction from setIsfirstexpression, IS NULL and a closing parenthesis. Unquoted,
        // price = 10 becomes ( price = 10 OR price IS NULL ).
        if (!isMultipleFlag) {
            String columnname = getProperColumnName(name, indexOfCompositeKey);

            Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
            // isStoreThismodel becomes false when AppSchemaUtil.isStoreThismodel rejects the store
            // item. Such items, like child and multiple ones, get their IS NULL test inside the
            // gSubQueryBegin and gSubQueryEnd code.
            boolean isStoreThismodel = true;
            if (smitem != null) {
                if (!AppSchemaUtil.isStoreThismodel(smitem)) {
                    isStoreThismodel = false;
                }
            }

            sb.append("            " + basetab);
            sb.append("if (_noselectionSet.contains(\"" + keyname + prefix + "\")");

            if (AppSchemaUtil.isForeignKey(keyname, smodel)) {
                sb.append(" || _noselectionSet.contains(\"" + keyname + prefix + "#allowNullFkey\")");
            }

            sb.append(") {");
            sb.append(CR);

            sb.append(setIsfirstexpression("                " + basetab, "OR", 0));

            if (isChildFlag || isMultipleFlag || !isStoreThismodel) {
                sb.append(gSubQueryBegin(condition, "                " + basetab, name, "", type, cond, isMultipleFlag, indexOfCompositeKey));
            }

            sb.append(outputQuoteIdInWhere("                " + basetab));

            sb.append("                " + basetab);
            sb.append("sb.append(\"");
            sb.append(StringUtil.convertJavaString(columnname));
            sb.append("\");");
            sb.append(CR);

            sb.append(outputQuoteIdInWhere("                " + basetab));

            sb.append("                " + basetab);
            sb.append("sb.append(\" IS NULL \");");
            sb.append(CR);

            if (isChildFlag || isMultipleFlag || !isStoreThismodel) {
                sb.append(gSubQueryEnd(condition, "                " + basetab, name, "", type, cond, isMultipleFlag));
            }

            sb.append("                " + basetab);
            sb.append("sb.append(\") \");");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);

            // The else-if branch covers the case where no value was supplied at runtime. If the
            // key is in _noselectionSet, it writes a plain column IS NULL condition with the
            // condition's own conjunction instead of writing nothing.
            sb.append("        " + basetab);
            sb.append("} else if (_noselectionSet.contains(\"" + keyname + prefix + "\")) {");
            sb.append(CR);

            sb.append(setIsfirstexpression("            " + basetab, condition.getOperator(), conditiongroup_nestlevel));

            if (isChildFlag || isMultipleFlag || !isStoreThismodel) {
                sb.append(gSubQueryBegin(condition, "            " + basetab, name, "", type, cond, isMultipleFlag, indexOfCompositeKey));
            }

            sb.append(outputQuoteIdInWhere("            " + basetab));

            sb.append("            " + basetab);
            sb.append("sb.append(\"");
            sb.append(StringUtil.convertJavaString(columnname));
            sb.append("\");");
            sb.append(CR);

            sb.append(outputQuoteIdInWhere("            " + basetab));

            sb.append("            " + basetab);
            sb.append("sb.append(\" IS NULL \");");
            sb.append(CR);

            if (isChildFlag || isMultipleFlag || !isStoreThismodel) {
                sb.append(gSubQueryEnd(condition, "            " + basetab, name, "", type, cond, isMultipleFlag));
            }
        }

        // Closes the if/else-if chain that began with the null check on the local.
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Writes the comparison for one item whose local is already known to be non-null: column,
     * operator and a value built from the local. String values may be split into tokens for AND/OR
     * search. LIKE values get wildcards and escaping, wrapper-class values are appended bare, and
     * remaining types go through outputDateQueryInAddCondition.
     */
    protected  String gAddCondition_item(Condition condition,
                                         String basetab,
                                         String name, 
                                         String keyname,
                                         String prefix,
                                         String type, 
                                         String cond,
                                         String value,
                                         boolean isStoreref,
                                         int conditiongroup_nestlevel,
                                         int indexOfCompositeKey) {
        
        if (prefix == null) {
            prefix = "";
        }
        
        String type0;
        if (JavaSourceGenerator.isBasicType(type)) {
            type0 = JavaSourceGenerator.b2wc(type);
        }
        else {
            type0 = JavaSourceGenerator.getProperType(type);
        }
        
        // The condition's useAndOrSearch flag makes String values split into space-separated
        // tokens, and each token is compared separately.
        boolean isANDORSearch = condition.getUseAndOrSearch();

        String cname;
        boolean isChildFlag;
        if (AppSchemaUtil.hasChildPart(name)) {
            cname = AppSchemaUtil.getChildPart(name);
            isChildFlag = true;
        }
        else {
            cname = name;
            isChildFlag = false;
        }


        String columnname = getProperColumnName(name, indexOfCompositeKey);

        Model smodel = getStoreModel();
        Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
        boolean isStoreThismodel = true;
        if (smitem != null) {
            if (!AppSchemaUtil.isStoreThismodel(smitem)) {
                isStoreThismodel = false;
            }
        }

        // Items that are multiple, rejected by isStoreThismodel, or in a child model are compared
        // inside subquery code. isMultipleFlag is passed as false to the subquery methods on this
        // path.
        boolean isMultiple = (smitem != null) ? smitem.getMultiple() : false;

        StringBuilder sb = new StringBuilder();
        if (!isStoreThismodel || isChildFlag || isMultiple) {
            sb.append(gSubQueryBegin(condition, "            " + basetab, name, "", type, cond, false, indexOfCompositeKey));
        }

        sb.append(outputQuoteIdInWhere("            " + basetab));

        String mtab = "";
        // For AND/OR search on a String, a leading "OR " in the runtime value switches the joiner
        // to OR and is stripped off. The tokens from DbProcessBeanUtil.splitBySpace are then
        // compared one by one. For example, OR red blue joins two comparisons with OR, while red
        // blue joins them with AND.
        if ("String".equals(type0) && isANDORSearch) {

            sb.append("            " + basetab);
            sb.append("String cnj = \"AND\";");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("if (");
            sb.append("_" + keyname + prefix);
            sb.append(".startsWith(\"OR \")) {");
            sb.append(CR);

            sb.append("                " + basetab);
            sb.append("cnj = \"OR\";");
            sb.append(CR);

            sb.append("                " + basetab);
            sb.append("_" + keyname + prefix);
            sb.append(" = ");
            sb.append("_" + keyname + prefix);
            sb.append(".substring(\"OR \".length());");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("String[] tokens = DbProcessBeanUtil.splitBySpace(");
            sb.append("_" + keyname + prefix);
            sb.append(");");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("for (int i=0; i<tokens.length; i++) {");
            sb.append(CR);

            sb.append("                " + basetab);
            // The first token opens the group with a parenthesis instead of a conjunction. Each
            // later token writes the conjunction held in the runtime variable cnj, and the group
            // is closed after the loop.
            sb.append("if (i == 0) {");
            sb.append(CR);

            sb.append("                    " + basetab);
            sb.append("sb.append(\" ( \");");
            sb.append(CR);

            sb.append("                " + basetab);
            sb.append("} else {");
            sb.append(CR);

            sb.append(setIsfirstexpression("                    ", "cnj", conditiongroup_nestlevel));

            sb.append("                " + basetab);
            sb.append("}");
            sb.append(CR);

            // mtab indents the comparison one level deeper, so it sits inside the generated token
            // loop.
            mtab = "    ";
        }

        // With matchtype runtime, the pattern comes from the user's own wildcards. The generated
        // loop maps * to % and ? to _, turns backslash-star and backslash-question into literal *
        // and ?, and escapes every other character through SQLUtilities.replaceLikeSpecialChar.
        // For example, ab*c becomes ab%c.
        boolean useLikeOperatorAtRuntime = false;
        String matchType = condition.getMatchtype();

        // for "LIKE" operator case, output replacing expression at runtime
        if ("String".equals(type0) && "LIKE".equals(cond) &&
                "runtime".equals(matchType)) {

            // Under AND/OR search the current token is scanned. Otherwise, a value equal to cname
            // plus prefix names this condition's own local, so the underscore is added, and any
            // other value is used as a Java expression as written.
            String varname = null;
            if (isANDORSearch) {
                varname = "tokens[i]";
            }
            else {
                if (value.equals(cname + prefix)) {
                    varname = "_" + value;
                }
                else {
                    varname = value;
                }
            }

            sb.append("            " + basetab + mtab);
            sb.append("StringBuilder var = new StringBuilder();").append(CR);

            sb.append("            " + basetab + mtab);
            sb.append("int _len = ").append(varname).append(".length();").append(CR);

            sb.append("            " + basetab + mtab);
            sb.append("for (int j=0; j<_len; j++) {").append(CR);

            sb.append("                " + basetab + mtab);
            sb.append("char c = ").append(varname).append(".charAt(j);").append(CR);

            sb.append("                " + basetab + mtab);
            sb.append("if (c == '\\\\' && j+1 < _len) {").append(CR);

            sb.append("                    " + basetab + mtab);
            sb.append("if (").append(varname).append(".charAt(j+1) == '*') {").append(CR);

            sb.append("                        " + basetab + mtab);
            sb.append("var.append('*');").append(CR);

            sb.append("                        " + basetab + mtab);
            sb.append("j++;").append(CR);

            sb.append("                        " + basetab + mtab);
            sb.append("continue;").append(CR);

            sb.append("                    " + basetab + mtab);
            sb.append("} else if (").append(varname).append(".charAt(j+1) == '?') {").append(CR);

            sb.append("                        " + basetab + mtab);
            sb.append("var.append('?');").append(CR);

            sb.append("                        " + basetab + mtab);
            sb.append("j++;").append(CR);

            sb.append("                        " + basetab + mtab);
            sb.append("continue;").append(CR);

            sb.append("                    " + basetab + mtab);
            sb.append("}").append(CR);

            sb.append("                " + basetab + mtab);
            sb.append("}").append(CR);

            sb.append("                " + basetab + mtab);
            sb.append("if (c == '*') {").append(CR);

            sb.append("                    " + basetab + mtab);
            sb.append("var.append('%');").append(CR);

            sb.append("                " + basetab + mtab);
            sb.append("} else if (c == '?') {").append(CR);

            sb.append("                    " + basetab + mtab);
            sb.append("var.append('_');").append(CR);

            sb.append("                " + basetab + mtab);
            sb.append("} else {").append(CR);

            sb.append("                    " + basetab + mtab);
            sb.append("var.append(SQLUtilities.replaceLikeSpecialChar(c, \"\\\\\"));").append(CR);

            sb.append("                " + basetab + mtab);
            sb.append("}").append(CR);

            sb.append("            " + basetab + mtab);
            sb.append("}").append(CR);

            useLikeOperatorAtRuntime = true;
        }

        // The column name and operator come next. For string, date and time values a quote is
        // opened inside the same string literal, and the value follows as a separate append.
        sb.append("            " + basetab + mtab);
        sb.append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");");
        sb.append(CR);

        sb.append(outputQuoteIdInWhere("            " + basetab + mtab));

        sb.append("            " + basetab + mtab);
        sb.append("sb.append(\" ");
        sb.append(StringUtil.convertJavaString(cond));
        sb.append(" ");
        // For LIKE, matchtype part or post puts % before the value, and part or pre puts % after
        // it. For example, part on abc gives '%abc%', followed by ESCAPE and the escape string
        // that DbTypeManager gives for the store model and environment.
        if ("String".equals(type0)) {
            if ("LIKE".equals(cond)) {

                Environment env = project.getEnvironment();
                String escapestr = DbTypeManager.getSearchStringEscapeInLike(smodel, env);

                if (value.equals(cname + prefix)) {
                    value = "_" + value;
                }

                sb.append("'");
                if ("part".equals(matchType) || "post".equals(matchType)) {
                    sb.append("%");
                }
                sb.append("\");");
                sb.append(CR);

                sb.append("            " + basetab + mtab);
                sb.append("sb.append(");
                // Runtime matching has already escaped the value into var. Otherwise the token or
                // value is escaped here with the same escape string that the ESCAPE clause names.
                if (useLikeOperatorAtRuntime) {
                    sb.append("var");
                }
                else {
                    sb.append("SQLUtilities.replaceLikeSpecialChar(");
                    if (isANDORSearch) {
                        sb.append("tokens[i]");
                    }
                    else {
                        sb.append(value);
                    }

                    sb.append(", \"");
                    sb.append(escapestr);
                    sb.append("\")");
                }

                sb.append(");");
                sb.append(CR);

                sb.append("            " + basetab + mtab);
                sb.append("sb.append(\"");
                if ("part".equals(matchType) || "pre".equals(matchType)) {
                    sb.append("%");
                }
                sb.append("' ESCAPE '" + escapestr + "' \");");
            }
            else {
                // Non-LIKE strings are quoted and passed through SQLUtilities.replaceSpecialChar.
                // This branch reads the local or the token, not value.
                sb.append("'\");");
                sb.append(CR);

                sb.append("            " + basetab + mtab);
                sb.append("sb.append(SQLUtilities.replaceSpecialChar(");

                if (isANDORSearch) {
                    sb.append("tokens[i]");
                }
                else {
                    sb.append("_" + keyname + prefix);
                }
                sb.append("));");
                sb.append(CR);

                sb.append("            " + basetab + mtab);
                sb.append("sb.append(\"' \");");
            }

        }
        else if (JavaSourceGenerator.isWrapperClass(type0)) {
            // Wrapper-class values are appended without quotes, followed by a space.
            sb.append("\");");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("sb.append(");
            sb.append("_" + keyname + prefix);
            sb.append(");");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("sb.append(\" \");");
        }
        else {
            // Remaining types are quoted and written through outputDateQueryInAddCondition, which
            // adds time formatting where the database needs it.
            sb.append("'\");");
            sb.append(CR);

            sb.append(outputDateQueryInAddCondition("            " + basetab, "_" + keyname + prefix, type));

            sb.append("            " + basetab);
            sb.append("sb.append(\"' \");");
        }

        sb.append(CR);

        // Closes the token loop and then the parenthesis group opened by the first token.
        if ("String".equals(type0) && isANDORSearch) {

            sb.append("            " + basetab);
            sb.append("}");

            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("sb.append(\" ) \");");
            sb.append(CR);
        }

        if (!isStoreThismodel || isChildFlag || isMultiple) {
            sb.append(gSubQueryEnd(condition, "            " + basetab, name, "", type, cond, false));
        }

        return sb.toString();
    }

    /**
     * Returns a line that appends quoteId, or an empty string when quoting is off. Callers can
     * therefore append the result around identifiers without testing the setting.
     */
    protected String outputQuoteId(String tab) {
        if (!isEnableQuote())
            return "";
        
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("sb.append(quoteId);");
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * Same as outputQuoteId, but for WHERE code. It appends the runtime variable quoteIdInWhere
     * instead of quoteId.
     */
    protected String outputQuoteIdInWhere(String tab) {
        if (!isEnableQuote())
            return "";
        
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("sb.append(quoteIdInWhere);");
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * Generates an append of the runtime variable. For type time on a database without a time
     * type, it is wrapped in DateTimeUtil.getStringWithFormat with the environment's fallback
     * format. For example, _start becomes sb.append(DateTimeUtil.getStringWithFormat(_start,
     * "...")); any other case is plain sb.append(_start);.
     */
    protected String outputDateQueryInAddCondition(String basetab, String variablename, String type) {

        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("sb.append(");
        sb.append(gTimeFormatForNoneSupportTimeDataTypeBegin(type));
        sb.append(variablename);
        sb.append(gTimeFormatForNoneSupportTimeDataTypeEnd(type));
        sb.append(");");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Checks a fixed date, time or dateTime value at generation time and writes it as a string
     * literal, reformatted in the database's format when it parses.
     */
    protected String outputDateQueryInAddCondition_implicit(String basetab, String value, String condition_name, String type) {

        // validate date value
        if (value != null && value.length() > 0) {

            Environment env = project.getEnvironment();

            String[] input_formats = null;
            // Each type has its own accepted input patterns. For example, time 0930 matches
            // neither HH:mm:ss nor HHmmss nor HH:mm, but parses with HHmm and is then reformatted.
            // Without a database time type, the fallback format replaces the time output format.
            String output_format = DbTypeManager.getSimpleDateFormatString(env, type);

            if ("date".equalsIgnoreCase(type)) {
                input_formats = new String[] { "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd" };
            }
            else if ("time".equalsIgnoreCase(type)) {
                input_formats = new String[] { "HH:mm:ss", "HHmmss", "HH:mm", "HHmm" };
                if (!DbTypeManager.isSupportTimeDataType(env)) {
                    output_format = DbTypeManager.getSimpleDateFormatForNoneSupportTimeDataType(env);
                }
            }
            else if ("dateTime".equalsIgnoreCase(type)) {
                input_formats = new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HHmmss", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HHmmss", "yyyyMMdd HH:mm:ss", "yyyyMMdd HHmmss" };
            }

            // A value that fails to parse but contains an opening parenthesis is written as is
            // without an error. Any other failure is logged with the accepted formats, and the raw
            // value is still written.
            Date _dateValue = DateTimeUtil.getDateWithFormat(value, input_formats);
            if (_dateValue == null) {
                if (value.indexOf("(") < 0) {
                    // report error
                    String actionid = getAction().getId();

                    String input_format = "";
                    for (String i_fmt : input_formats) {
                        input_format += "\"" + i_fmt + "\" ";
                    }
                    Object[] o = { actionid, condition_name, value, input_format };
                    logger.error(rman.getValue("pbean.errmsg.implicit.date.format", o));
                }
            }
            else {
                // Only a successful parse is rewritten in output_format. Values that failed keep
                // their original text.
                SimpleDateFormat format = new SimpleDateFormat(output_format);
                value = format.format(_dateValue);
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("sb.append(\"");
        // The value, formatted or not, is escaped for a Java string literal, so quotes or
        // backslashes in it cannot break the generated source.
        sb.append(StringUtil.convertJavaString(value));
        sb.append("\");");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Must be paired with gTimeFormatForNoneSupportTimeDataTypeEnd around the same expression.
     * Both return text only for type time on a database without a time type, and both are empty
     * otherwise.
     */
    protected String gTimeFormatForNoneSupportTimeDataTypeBegin(String type) {

        StringBuilder sb = new StringBuilder();
        if ("time".equalsIgnoreCase(type)) {
            if (!DbTypeManager.isSupportTimeDataType(project.getEnvironment())) {
                sb.append("DateTimeUtil.getStringWithFormat(");
            }
        }

        return sb.toString();
    }

    /**
     * Closes the call opened by the Begin method, passing the environment's fallback format as a
     * string literal.
     */
    protected String gTimeFormatForNoneSupportTimeDataTypeEnd(String type) {

        StringBuilder sb = new StringBuilder();
        if ("time".equalsIgnoreCase(type)) {
            if (!DbTypeManager.isSupportTimeDataType(project.getEnvironment())) {
                sb.append(", \"");
                sb.append(DbTypeManager.getSimpleDateFormatForNoneSupportTimeDataType(project.getEnvironment()));
                sb.append("\")");
            }
        }

        return sb.toString();
    }

    /**
     * Writes code for a condition whose value comes from the definition or from the logged-in user
     * rather than from request parameters. The output nests an optional permission or user guard,
     * then optional SEARCH_PRINCIPAL, group-id and expression-value blocks, then the comparison.
     * The braces are closed in reverse order, with basetab tracking the depth.
     */
    @Override
    protected String gAddCondition_implicit(Condition condition, String name, String type, String cond, String value, boolean isMultipleFlag, int conditiongroup_nestlevel, boolean isCheckbox, int indexOfCompositeKey) {
        StringBuilder sb = new StringBuilder();

        String actionid = getAction() != null ? getAction().getId() : "";

        boolean isChildFlag;
        String cname;
        if (AppSchemaUtil.hasChildPart(name)) {
            isChildFlag = true;
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            isChildFlag = false;
            cname = name;
        }

        String columnname = getProperColumnName(name, indexOfCompositeKey);

        Model smodel = getStoreModel();
        Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
        boolean isStoreThismodel = true;
        if (smitem != null) {
            if (!AppSchemaUtil.isStoreThismodel(smitem)) {
                isStoreThismodel = false;
            }
        }

        // A storeref type is replaced by the type of the referenced item's roleid, so the
        // comparison below is built for that type.
        if ("storeref".equals(type)) {
            type = AppSchemaUtil.getModelitemType(project, smodel.getId(), smitem, "roleid", false);
        }

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.addcondition.implicit", cname));
        sb.append(CR);

        // An equals-NULL test on a multiple item is treated as an error: it is logged and echoed
        // as a comment, and the method returns without any condition code.
        if (isMultipleFlag && "NULL".equalsIgnoreCase(value) && "=".equals(cond)) {
            // error
            Object[] o = { actionid, condition.getName() };
            logger.error(rman.getValue("pbean.errmsg.implicit.multi.isnull", o));

            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("pbean.errmsg.implicit.multi.isnull", o));
            sb.append(CR);

            sb.append(CR);
            return sb.toString();
        }

        // A non-empty except attribute is logged as an error, and the condition is still
        // generated.
        String except = condition.getExcept();
        if (except != null && except.length() > 0) {
            // error
            Object[] o = { actionid, condition.getName() };
            logger.error(rman.getValue("pbean.errmsg.implicit.except", o));
        }

        // With both exceptPermname and exceptPermaction set, the condition applies only when the
        // user lacks that permission. With just one of them set, an error is logged and no guard
        // is written. With neither, the condition requires a logged-in user.
        String basetab = "";
        boolean isExcept = false;
        String permname = condition.getExceptPermname();
        String permaction = condition.getExceptPermaction();
        if ((permname != null && permname.length() > 0) ||
                (permaction != null && permaction.length() > 0)) {

            if (permname != null && permname.length() != 0 &&
                    permaction != null && permaction.length() != 0) {

                sb.append("        ");
                sb.append("if (!isValidPermission(new JFCAppPermission(\"");
                sb.append(permname);
                sb.append("\", \"");
                sb.append(permaction);
                sb.append("\"))) {");
                sb.append(CR);

                basetab = "    ";
                isExcept = true;
            } else {
                // error
                Object[] o = { actionid, condition.getName(), permname, permaction };
                logger.error(rman.getValue("pbean.errmsg.implicit.exceptPermAttributes", o));
            }
        } else {
            sb.append("        ");
            sb.append("if (p.user != null) {");
            sb.append(CR);

            basetab = "    ";
            isExcept = true;
        }

        // SEARCH_PRINCIPAL(x,y) becomes a local _target_ plus the name, set by
        // JFCUtils.getFirstJuserPrincipalNameInCandidate. The candidates are split on commas
        // without trimming and passed as "x", "y". The condition applies only when the result is
        // non-null.
        String _function_varname = null;
        if ("function".equals(type)) {
            if (value.startsWith("SEARCH_PRINCIPAL(") && value.endsWith(")")) {
                _function_varname = "_target_" + name;
                String content = value.substring("SEARCH_PRINCIPAL(".length(),
                        value.length() - ")".length());

                sb.append("        " + basetab);
                sb.append("String ");
                sb.append(_function_varname);
                sb.append(" = ");
                sb.append("JFCUtils.getFirstJuserPrincipalNameInCandidate(p.user,");

                String[] candidates = content.split(",");
                for (int i = 0; i < candidates.length; i++) {
                    String candidate = candidates[i];
                    sb.append(" \"");
                    sb.append(StringUtil.convertJavaString(candidate));
                    sb.append("\"");

                    if (i < candidates.length - 1) {
                        sb.append(",");
                    }
                }
                sb.append(");");
                sb.append(CR);

                sb.append("        " + basetab);
                sb.append("if (");
                sb.append(_function_varname);
                sb.append(" != null) {");
                sb.append(CR);

                basetab = basetab + "    ";
            }
        }

        // jgroupid compares against the user's group ids. They come from getSubGroupIds when the
        // store item's group data type is group, and from getGroupId otherwise. The condition is
        // skipped when the array is null or empty.
        String _gidVariablename = "_gid_" + cname;
        if ("jgroupid".equals(type)) {
            String getGroupId = "getGroupId";
            if ("group".equals(smitem.getGroupDataType())) {
                getGroupId = "getSubGroupIds";
            }

            sb.append("        " + basetab);
            sb.append("if (p.user." + getGroupId + "() != null && ");
            sb.append("p.user." + getGroupId + "().length > 0 ) {");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("int[] " + _gidVariablename + " = ");
            sb.append("p.user." + getGroupId + "();");
            sb.append(CR);

            basetab = basetab + "    ";
        }

        boolean isUseValueVariable = false;
        String c_value = null;
        // An expression value is assigned to a typed _value local. The condition then applies only
        // when _value is non-null, or not blank for String types.
        if (JavaSourceGenerator.isUseExpression(value)) {
            // A null result from convertFunctionNames leaves c_value null, so the value is handled
            // as a plain literal below.
            c_value = HelperGenerator_calc_parser.convertFunctionNames(value);
            if (c_value != null) {
                String ctype = null;
                String smitem_type = smitem.getType();
                if ("storeref".equals(smitem_type)) {
                    smitem_type = AppSchemaUtil.getModelitemType(project, smodel.getId(), smitem, "roleid");
                }

                // For javacode, the local is String when the store item has a string type and
                // Object otherwise. For other types, its class follows the store item's type, with
                // basic types mapped through b2wc.
                if ("javacode".equals(type)) {
                    if (JavaSourceGenerator.isStringType(smitem_type)) {
                        ctype = "String";
                    } else {
                        ctype = "Object";
                    }
                } else {
                    if (JavaSourceGenerator.isBasicType(smitem_type)) {
                        ctype = JavaSourceGenerator.b2wc(smitem_type);
                    } else {
                        ctype = JavaSourceGenerator.getProperType(smitem_type);
                    }
                }

                sb.append("        " + basetab);
                sb.append(ctype).append(" _value = ");
                sb.append(c_value);
                sb.append(";").append(CR);

                sb.append("        " + basetab);
                if (JavaSourceGenerator.isStringType(ctype)) {
                    sb.append("if (StringUtils.isNotBlank(_value)) {");
                } else {
                    sb.append("if (_value != null) {");
                }
                sb.append(CR);

                basetab = basetab + "    ";

                isUseValueVariable = true;

                // A javacode expression over a string item is then treated as a string condition
                // that reads _value, so it gets quoting and escaping.
                if ("javacode".equals(type) && c_value != null && JavaSourceGenerator.isStringType(smitem_type)) {
                    type = "string";
                    c_value = "_value";
                }
            }
        }

        sb.append(setIsfirstexpression("        " + basetab, condition.getOperator(), conditiongroup_nestlevel));

        // Child, multiple, checkbox and non-stored items are compared inside subquery code.
        // gSubQueryEnd is written inside the _value block when one is open and after the
        // comparison otherwise, so the begin and end code always share one block.
        if (isChildFlag || isMultipleFlag || isCheckbox || !isStoreThismodel) {
            sb.append(gSubQueryBegin(condition, "        " + basetab, name, "", type, cond, isMultipleFlag, indexOfCompositeKey));
        }

        sb.append(outputQuoteIdInWhere("        " + basetab));

        sb.append("        " + basetab);
        sb.append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");");
        sb.append(CR);
        
        sb.append(outputQuoteIdInWhere("        " + basetab));

        // A NULL value turns = into IS and != into IS NOT, giving for example col IS NULL.
        // jgroupid always uses IN, whatever operator was given.
        if ("NULL".equalsIgnoreCase(value)) {
            if ("=".equals(cond)) {
                cond = "IS";
            } else if ("!=".equals(cond)) {
                cond = "IS NOT";
            }
        } else if ("jgroupid".equals(type)) {
            cond = "IN";
        }

        sb.append("        " + basetab);
        sb.append("sb.append(\" ");
        sb.append(StringUtil.convertJavaString(cond));
        sb.append(" ");
        // Each branch closes the literal opened with the operator and appends the value in its own
        // form. The NULL test comes first, so null of any type is written as upper-case NULL.
        if ("NULL".equalsIgnoreCase(value)) {
            sb.append(StringUtil.convertJavaString(value.toUpperCase()));
            sb.append(" \");");
        } else if ("string".equalsIgnoreCase(type)) {
            if ("LIKE".equals(cond)) {
                String matchType = condition.getMatchtype();

                Environment env = project.getEnvironment();
                String escapestr = DbTypeManager.getSearchStringEscapeInLike(smodel, env);

                sb.append("'");
                if ("part".equals(matchType) || "post".equals(matchType)) {
                    sb.append("%");
                }
                sb.append("\");");
                sb.append(CR);

                sb.append("        " + basetab);
                sb.append("sb.append(SQLUtilities.replaceLikeSpecialChar(");

                // c_value is set only for converted expressions, so the runtime escaping applies
                // to either the literal or the expression result.
                if (c_value == null)
                {
                    sb.append("\"" + StringUtil.convertJavaString(value) + "\"");
                }
                else
                {
                    sb.append(c_value);
                }
                sb.append(", \"");
                sb.append(escapestr);
                sb.append("\"));");
                sb.append(CR);

                sb.append("        " + basetab);
                sb.append("sb.append(\"");
                if ("part".equals(matchType) || "pre".equals(matchType)) {
                    sb.append("%");
                }
                sb.append("' ESCAPE '" + escapestr + "' \");");
            } else {
                sb.append("'\");");
                sb.append(CR);

                sb.append("        " + basetab);
                sb.append("sb.append(SQLUtilities.replaceSpecialChar(");

                if (c_value == null) {
                    sb.append("\"" + StringUtil.convertJavaString(value) + "\"");
                } else {
                    sb.append(c_value);
                }
                sb.append("));");
                sb.append(CR);

                sb.append("        " + basetab);
                sb.append("sb.append(\"' \");");
            }
        } else if ("username".equals(type)) {
            // username compares with the logged-in user's name, quoted and escaped at runtime.
            sb.append("'\");");
            sb.append(CR);

            sb.append("        " + basetab);
            sb.append("sb.append(SQLUtilities.replaceSpecialChar(");
            sb.append("p.user.getUsername()");
            sb.append("));");
            sb.append(CR);

            sb.append("        " + basetab);
            sb.append("sb.append(\"' \");");

        } else if ("jgroupid".equals(type)) {
            // Group ids are written as a comma-separated list. For example, ids {3, 7} give col IN
            // (3, 7) followed by a space.
            sb.append("(\");");
            sb.append(CR);

            sb.append("        " + basetab);
            sb.append("for (int i=0; i<" + _gidVariablename + ".length; i++) {");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("sb.append(" + _gidVariablename + "[i]);");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("if (i != " + _gidVariablename + ".length-1) {");
            sb.append(CR);

            sb.append("                " + basetab);
            sb.append("sb.append(\", \");");
            sb.append(CR);

            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);

            sb.append("        " + basetab);
            sb.append("}");
            sb.append(CR);

            sb.append("        " + basetab);
            sb.append("sb.append(\") \");");

        } else if ("javacode".equals(type)) {
            // javacode values are appended as Java expressions. Quotes are added only when the
            // store item's type is a string, date or time type, so numeric results stay unquoted.
            boolean useSingleQuote = false;
            if (smitem != null) {
                String stype = AppSchemaUtil.getModelitemType(project, smodel.getId(), smitem);
                if (JavaSourceGenerator.isStringType(stype) ||
                        JavaSourceGenerator.isDateOrTimeType(stype)) {
                    sb.append("'");
                    useSingleQuote = true;
                }
            }
            sb.append("\");");
            sb.append(CR);

            sb.append("        ");
            sb.append(basetab);
            sb.append("sb.append(");
            if (c_value != null) {
                sb.append("_value");
            } else {
                sb.append(value);
            }
            sb.append(");");
            sb.append(CR);

            if (useSingleQuote) {
                sb.append("        " + basetab);
                sb.append("sb.append(\"' \");");
                sb.append(CR);
            }
        } else if (value.startsWith("now") &&
                ("date".equalsIgnoreCase(type) ||
                        "time".equalsIgnoreCase(type) ||
                        "dateTime".equalsIgnoreCase(type))) {

            // Values starting with now are checked once here, then evaluated again by the
            // generated code through DateTimeUtil's now-format parsers, so the date is taken when
            // the query runs. A value that fails the check is logged but still written.
            Date d = null;
            if ("time".equalsIgnoreCase(type)) {
                d = DateTimeUtil.getTimeWithNowFormat(value);
            } else {
                d = DateTimeUtil.getDateWithNowFormat(value);
            }
            if (d == null) { // error
                Object[] o = { actionid, cname, value };
                logger.error(rman.getValue("pbean.errmsg.implicit.date.nowformat", o));
            }

            sb.append("'\");");
            sb.append(CR);

            sb.append("        " + basetab);
            sb.append("sb.append(");
            sb.append(gTimeFormatForNoneSupportTimeDataTypeBegin(type));
            // getSQLObjectMethodname picks the conversion that the generated code applies to the
            // parsed Date for this type.
            sb.append(JavaSourceGenerator.getSQLObjectMethodname(type));
            sb.append("(");
            if ("time".equalsIgnoreCase(type)) {
                sb.append("DateTimeUtil.getTimeWithNowFormat(\"");
                sb.append(value);
                sb.append("\")");
            } else {
                sb.append("DateTimeUtil.getDateWithNowFormat(\"");
                sb.append(value);
                sb.append("\")");
            }
            sb.append(")");
            sb.append(gTimeFormatForNoneSupportTimeDataTypeEnd(type));
            sb.append(");");
            sb.append(CR);

            sb.append("        " + basetab);
            sb.append("sb.append(\"' \");");
            sb.append(CR);
        } else if ("date".equalsIgnoreCase(type) ||
                "time".equalsIgnoreCase(type) ||
                "dateTime".equalsIgnoreCase(type)) {

            // Fixed date and time values are checked and reformatted at generation time by
            // outputDateQueryInAddCondition_implicit.
            sb.append("'\");");
            sb.append(CR);

            sb.append(outputDateQueryInAddCondition_implicit("        " + basetab, value, cname, type));

            sb.append("        " + basetab);
            sb.append("sb.append(\"' \");");
        } else if ("function".equalsIgnoreCase(type)) {
            if (value.startsWith("SEARCH_PRINCIPAL(") && value.endsWith(")")) {

                // function
                sb.append("'\");");
                sb.append(CR);

                sb.append("        " + basetab);
                sb.append("sb.append(SQLUtilities.replaceSpecialChar(");
                sb.append(_function_varname);
                sb.append("));");
                sb.append(CR);

                sb.append("        " + basetab);
                sb.append("sb.append(\"' \");");
            }
        } else {

            // Remaining types are written as raw SQL text: the value itself, or the converted
            // expression concatenated into the generated string literal.
            if (c_value == null) {
                sb.append(StringUtil.convertJavaString(value));
                sb.append(" \");");
            } else {
                sb.append("\" + ");
                sb.append(c_value);
                sb.append(");");
            }
        }

        // The braces close in the reverse order of opening: the _value block, then the group-id
        // block, then the SEARCH_PRINCIPAL block, then the guard. Each step removes four spaces
        // from basetab so the braces line up.
        if (isUseValueVariable) {
            if (!"javacode".equals(type)) {
                sb.append(CR);
            }
            if (isChildFlag || isMultipleFlag || isCheckbox || !isStoreThismodel) {
                sb.append(gSubQueryEnd(condition, "        " + basetab, name, "", type, cond, isMultipleFlag));
            }
            // basetab was widened by four spaces for the _value block, so dropping four characters
            // aligns this brace with its opening if.
            sb.append("        " + basetab.substring(0, basetab.length() - 4));
            sb.append("}");
        }

        sb.append(CR);

        if (!isUseValueVariable && (isChildFlag || isMultipleFlag || isCheckbox || !isStoreThismodel)) {
            sb.append(gSubQueryEnd(condition, "        " + basetab, name, "", type, cond, isMultipleFlag));
        }

        if ("jgroupid".equals(type)) {
            basetab = basetab.substring("    ".length());
            sb.append("        " + basetab);
            sb.append("}");
            sb.append(CR);
        }

        // The function block was opened only when _function_varname was set. Math.max keeps the
        // substring length from going negative.
        if ("function".equalsIgnoreCase(type) && _function_varname != null) {
            basetab = basetab.substring(0,
                    Math.max(0, basetab.length() - "    ".length()));
            sb.append("        " + basetab);
            sb.append("}");
            sb.append(CR);
        }

        if (isExcept) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(CR);

        return sb.toString();
    }

    /**
     * Generates two overloads. The short one delegates with "AND". The long one writes WHERE (when
     * the subclass allows it) and quoteWhere before the first condition and returns false;
     * otherwise it appends the given conjunction and a space and returns true. Callers must store
     * the result back into isfirstexpression.
     */
    protected String gOutputWhereConjuctionMethod() {
        StringBuilder sb = new StringBuilder();

        String[] param;
        if (isEnableQuote()) {
            param = new String[] { "isfirstexpression", "sb", "quoteWhere" };
        } else {
            param = new String[] { "isfirstexpression", "sb" };
        }
        // "boolean" names the return type in the generated comment, unlike the void helpers, which
        // pass null.
        sb.append(CommentGenerator.gComment(
                rman.getValue("pbean.comment.createexpression.sql.outputwhereconjuction"), param, "boolean"));

        sb.append("    ");
        sb.append("protected boolean outputWhereConjuction(");
        sb.append(CR);

        sb.append("        ");
        sb.append("boolean isfirstexpression, StringBuilder sb");
        if (isEnableQuote()) {
            sb.append(", String quoteWhere");
        }
        sb.append(")");
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        // The short overload fixes the conjunction to AND for callers that do not give one.
        sb.append("return outputWhereConjuction(isfirstexpression, sb, ");
        if (isEnableQuote()) {
            sb.append("quoteWhere, ");
        }
        sb.append("\"AND\");");

        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        sb.append("protected boolean outputWhereConjuction(");
        sb.append(CR);

        sb.append("        ");
        sb.append("boolean isfirstexpression, StringBuilder sb, ");
        if (isEnableQuote()) {
            sb.append("String quoteWhere, ");
        }
        sb.append(CR);

        sb.append("            ");
        sb.append("String constr)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (isfirstexpression) {");
        sb.append(CR);

        // A subclass that builds the WHERE keyword elsewhere can return false from
        // isUseWhereInOutputWhereConjuctionMethod to leave it out here.
        if (isUseWhereInOutputWhereConjuctionMethod()) {
            sb.append("            ");
            sb.append("sb.append(\" WHERE \");");
            sb.append(CR);
        }

        if (isEnableQuote()) {
            sb.append("            ");
            sb.append("sb.append(quoteWhere);");
            sb.append(CR);
        }

        sb.append("            ");
        sb.append("isfirstexpression = false;");
        sb.append(CR);

        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);

        sb.append("            ");
        sb.append("sb.append(constr);");
        sb.append(CR);

        sb.append("            ");
        sb.append("sb.append(\" \");");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("return isfirstexpression;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Generates outputSortStatement, which turns runtime sort keys into an ORDER BY clause. A key
     * may end with :DESC. Only keys matched by an if-chain built from the sort definition are
     * used, and unknown keys are skipped with continue. For example, keys {"name:DESC", "x"}, with
     * only name defined, give ORDER BY name DESC.
     */
    protected String gOutputSortStatementMethod() {

        StringBuilder sb = new StringBuilder();

        String[] param;
        if (isEnableQuote()) {
            param = new String[] { "sb", "quoteId", "sort_key" };
        } else {
            param = new String[] { "sb", "sort_key" };
        }
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.sql.outputsortstatement"), param, null));

        sb.append("    ");
        sb.append("protected void outputSortStatement(");
        sb.append(CR);

        sb.append("        ");
        sb.append("StringBuilder sb");
        if (isEnableQuote()) {
            sb.append(", String quoteId");
        }
        sb.append(", String[] sort_key)");
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        // A null key array means no sort was requested, so no ORDER BY is written.
        sb.append("if (sort_key == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("int sortcnt = 0;");
        sb.append(CR);

        sb.append("        ");
        sb.append("boolean descFlag = false;");
        sb.append(CR);

        sb.append("        ");
        sb.append("int length = sort_key.length;");
        sb.append(CR);

        sb.append("        ");
        sb.append("for (int i=0; i<length; i++) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("String s = sort_key[i];");
        sb.append(CR);

        sb.append("            ");
        // The :DESC suffix is stripped before matching, so definition keys are compared without
        // it. descFlag is set again for every key, so one descending key does not affect the next.
        sb.append("if (s.endsWith(\":DESC\")) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("s = s.substring(0, s.length() - \":DESC\".length());");
        sb.append(CR);

        sb.append("                ");
        sb.append("descFlag = true;");
        sb.append(CR);

        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);

        sb.append("                ");
        sb.append("descFlag = false;");
        sb.append(CR);

        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        sb.append("            ");
        sb.append("String columnName;");
        sb.append(CR);

        boolean isOutputColumnIf = false;
        if (sort != null) {
            Sortkey[] keys = sort.getSortkey();

            if (keys != null) {
                String cnt = null;
                int length = keys.length;

                // Only keys accepted by the subclass's isOutputSortColumn enter the chain. Each
                // branch compares the key's content and assigns getProperColumnName of it, and
                // isOutputColumnIf turns later tests into else-if.
                for (int j = 0; j < length; j++) {
                    cnt = keys[j].getContent();
                    if (isOutputSortColumn(keys[j])) {

                        sb.append("            ");

                        if (isOutputColumnIf) {
                            sb.append("} else ");
                        }

                        sb.append("if (s.equals(\"");
                        sb.append(StringUtil.convertJavaString(cnt));
                        sb.append("\")) {");
                        sb.append(CR);

                        sb.append("                ");
                        sb.append("columnName = \"");

                        String s = getProperColumnName(cnt);
                        sb.append(StringUtil.convertJavaString(s));
                        sb.append("\";");
                        sb.append(CR);

                        isOutputColumnIf = true;
                    }
                }

                if (isOutputColumnIf) {
                    sb.append("            ");
                    sb.append("} else {");
                    sb.append(CR);
                    sb.append("                ");
                    sb.append("continue;");
                    sb.append(CR);

                    sb.append("            ");
                    sb.append("}");
                    sb.append(CR);
                }
            }
        }

        // With no usable key, if (true) continue skips every entry while keeping the following
        // code reachable. The generated method therefore still compiles even though columnName is
        // never assigned.
        if (!isOutputColumnIf) {
            sb.append("            ");
            sb.append("// nothing sort column");
            sb.append(CR);

            sb.append("            ");
            sb.append("if (true) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(CR);
        // sortcnt chooses between ORDER BY for the first written key and a comma for the rest, so
        // skipped keys leave no stray separators.
        sb.append("            ");
        sb.append("if (sortcnt == 0) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("sb.append(\"ORDER BY \");");
        sb.append(CR);

        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("sb.append(\", \");");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("sortcnt++;");
        sb.append(CR);

        sb.append(CR);
        // quoteId is written on both sides of the column name, and the DESC keyword stays outside
        // the quotes.
        sb.append(outputQuoteId("            "));
        sb.append("            ");
        sb.append("sb.append(columnName);");
        sb.append(CR);

        sb.append(outputQuoteId("            "));
        sb.append("            ");
        sb.append("if (descFlag)");
        sb.append(CR);
        sb.append("                ");
        sb.append("sb.append(\" DESC\");");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Hook that defaults to true, so the first condition is preceded by WHERE.
     */
    protected boolean isUseWhereInOutputWhereConjuctionMethod() {
        return true;
    }

    /**
     * Hook that defaults to true. When it is false, gCreateExpressionMethod_main emits no sort
     * call, although gOtherMethod still writes the method when a sort definition exists.
     */
    protected boolean isUseOutputSortStatementMethod() {
        return true;
    }

    /**
     * Opens the code that compares an item inside a subquery. Every caller here pairs it with
     * gSubQueryEnd at the same indentation, for child, multiple, checkbox or non-stored items.
     */
    protected abstract String gSubQueryBegin(Condition condition,
                                             String basetab,
                                             String name,
                                             String prefix,
                                             String type,
                                             String cond,
                                             boolean isMultipleFlag,
                                             int indexOfCompositeKey);
    
    protected abstract String gSubQueryEnd(Condition condition,
                                           String basetab,
                                           String name,
                                           String prefix,
                                           String type,
                                           String cond,
                                           boolean isMultipleFlag);

    /**
     * Writes the comparison for child or multiple items in place of gAddCondition_item. It
     * receives the resolved keyname, so it reads the same local that gAddCondition declared.
     */
    protected abstract String gAddCondition_child(Condition condition,
                                                  String basetab,
                                                  String name, 
                                                  String keyname,
                                                  String prefix,
                                                  String type, 
                                                  String cond,
                                                  boolean isMultipleFlag,
                                                  boolean isStoreref,
                                                  int conditiongroup_nestlevel,
                                                  int indexOfCompositeKey);

    /**
     * Maps a name to its column text. The sort code uses this form, and the condition code uses
     * the composite-key form below.
     */
    public abstract String getProperColumnName(String name);
    
    public abstract String getProperColumnName(String name, int indexOfCompositeKey);
    
    /**
     * Decides which keys of the sort definition get a branch in the generated outputSortStatement.
     */
    protected abstract boolean isOutputSortColumn(Sortkey sort);
}

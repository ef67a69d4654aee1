/*
 * Generates Java source text for the search-condition methods of generated Hibernate beans. Each
 * g* method appends lines of code that, when run, build an HQL query string into a StringBuilder
 * named sb from the values in a parameter map. Column references are resolved against the store
 * model through getProperColumnName. Items that are children, multiple, check relations or stored
 * in another model are wrapped in correlated subqueries: SubQueryFromData entries and where
 * fragments are collected, outputSubqueryHeaderCode opens the subquery and gSubQueryEnd closes it.
 * The expressionHeaderType field, set before generation, decides the select header and whether the
 * generated methods carry the extra db_key and map_value parameters.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HSQL/Hibernate用に検索条件のExpressionを生成します
 * 
 */
public class ExpressionGenerator_Hibernate extends AbstractDBExpressionGenerator {

    /**
     * ログ出力用
     */
    private static Logger logger = LogManager.getLogger(ExpressionGenerator_Hibernate.class);

    /**
     * Chosen once in the constructor from the project environment. outputSubqueryHeaderCode opens
     * every subquery either as pkey1 IN (select pkey2 from ... or as EXISTS (from ..., and any
     * other value only trips an assertion.
     */
    private DbTypeManager.SubqueryHeaderType subqueryHeaderType;

    /**
     * Hibernateジェネレータの構築
     * @param project プロジェクト
     */
    public ExpressionGenerator_Hibernate(Project project) {
        // Only the subquery form is derived from the project here; nothing else is stored by this
        // constructor.
        Environment env = project.getEnvironment();
        this.subqueryHeaderType = DbTypeManager.getSubqueryHeaderType(env);

    }

    /**
     * Plain or non-composite column: delegates with composite index 0, which ends up as the index
     * argument of getHibernatePropertyName.
     */
    @Override
    public String getProperColumnName(String name) {
        return getProperColumnName(name, 0);
    }
    @Override
    public String getProperColumnName(String name, int indexOfCompositeKey) {
        // Resolution always goes through the model returned by getStoreModel and the inherited
        // project.
        Model smodel = getStoreModel();
        return getProperColumnName(name, smodel, indexOfCompositeKey, project);
    }
    /**
     * Picks the strategy by where the item is stored. An item that is found but not stored in this
     * model is resolved along its ref relation chain, which can return null. Everything else, an
     * unknown name included, goes to getProperColumnName0, which throws for an unknown name.
     */
    public static String getProperColumnName(String name, Model smodel, int indexOfCompositeKey, Project project) {
        Modelitem smitem = getModelitemConsideringCompositeKey(name, smodel, project);
        if (smitem != null && !AppSchemaUtil.isStoreThismodel(smitem)) {
            return getProperColumnName_refmodel(smitem, smodel, indexOfCompositeKey, project);
        }
        return getProperColumnName0(name, smodel, indexOfCompositeKey, project);
    }
    /**
     * Resolves a column that lives in another model by following ref relations. It returns either
     * alias.property for a single value, or a bare inner join alias for a check-relation or
     * multiple item.
     */
    private static String getProperColumnName_refmodel(Modelitem smitem, Model smodel, int indexOfCompositeKey, Project project) {
        // The list here only keeps the generated aliases unique and supplies the last alias. No
        // from clause is ever written from it in this method.
        ArrayList<SubQueryFromData> fromdatalist = new ArrayList<SubQueryFromData>();
        String name = smitem.getName();
        // 子要素の取扱い
        if (AppSchemaUtil.hasChildPart(name)) {
            // A child item reserves its parent's alias first, so that aliases chosen for later
            // hops cannot collide with it.
            String pname = AppSchemaUtil.getParentPart(name);
            String pname_alias = AppSchemaUtil.createHqlAliasName(pname);
            SubQueryFromData contfromdata = SubQueryFromDataImpl.createForCode(null, pname_alias);
            fromdatalist.add(contfromdata);
        }
        boolean isThisModel = false;
        String smitem_relation_name = null;
        Model smitem_refmodel = null;
        Relation smitem_relation;
        // Walks the ref chain one hop at a time. Each hop moves smitem to the item named by the
        // relation in the referenced model and reserves a unique alias for that model. The walk
        // stops at the first item stored in its own model, or when an item has no ref relation.
        // Example: item in A refers to B, and B's item is stored in B; that is one hop, the alias
        // list is [b] and isThisModel is true.
        while ((smitem_relation = AppSchemaUtil.getRelationTypeIsRef(smitem)) != null) {
            smitem_relation_name = smitem_relation.getName();
            smitem_refmodel = (Model)smitem_relation.getIdrefAsIRNode();
            smitem = AppSchemaUtil.getModelitem(smitem_relation_name, smitem_refmodel);
            String refmodel_id_alias = AppSchemaUtil.createHqlAliasName(smitem_refmodel.getId());
            refmodel_id_alias = findHqlAliasName(refmodel_id_alias, smodel, fromdatalist);
            SubQueryFromData fromdata = SubQueryFromDataImpl.createForClassname(null, refmodel_id_alias);
            fromdatalist.add(fromdata);
            isThisModel = AppSchemaUtil.isStoreThismodel(smitem);
            if (isThisModel) break;
        };
        // Reached only when the starting item had no ref relation, so no hop ran; the caller
        // receives null instead of a column.
        if (smitem_relation_name == null || smitem_refmodel == null) {
            logger.error("[Internal Error] unknown relation[@type=ref] modelitem name:"
                                +name+" model_id:"+smodel.getId());
            return null;
        }
        // The final item decides the shape. If it is stored in its own model, the usual
        // check-relation test applies. Otherwise only a storeref or masterref item whose non-ref
        // relation has type check counts as a check relation.
        boolean isCheckRelation;
        if (isThisModel) {
            isCheckRelation = AppSchemaUtil.isCheckRelation(smitem);
        } else {
            isCheckRelation = false;
            if ("storeref".equals(smitem.getType()) || "masterref".equals(smitem.getType())) {
                Relation smitem_name_mitem_relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
                if (smitem_name_mitem_relation != null && "check".equals(smitem_name_mitem_relation.getType())) {
                    isCheckRelation = true;
                }
            }
        }
        // Single-valued case: the column is the last hop's alias dotted with the property name,
        // e.g. alias b and property x give b.x.
        if (!isCheckRelation && !smitem.getMultiple()) {
            String id_alias = fromdatalist.get(fromdatalist.size()-1).getAlias();
            StringBuilder columnname = new StringBuilder();
            columnname.append(id_alias).append(".");
            columnname.append(AppSchemaUtil.getHibernatePropertyName(name, smodel, smitem, null, indexOfCompositeKey, project));
            return columnname.toString();
        }
        // Multi-valued or check case: the value is reached through a join, so only a unique alias
        // named after the property is returned. The join entry itself is recorded only in the
        // local list.
        String innerjoinalias = AppSchemaUtil.getHibernatePropertyName(smitem_refmodel, smitem, indexOfCompositeKey);
        innerjoinalias = findHqlAliasName(innerjoinalias, smodel, fromdatalist);
        SubQueryFromData innerjoindata = SubQueryInnerJoinDataImpl.createForClassname(null, innerjoinalias);
        fromdatalist.add(innerjoindata);
        return innerjoinalias;
    }
    private static String getProperColumnName0(String name, Model smodel, int indexOfCompositeKey, Project project) {
        Modelitem smitem = getModelitemConsideringCompositeKey(name, smodel, project);
        // Unknown item: an error built from the appschema resource bundle is logged with the model
        // id and the name, and then the name is thrown as an IllegalArgumentException.
        if (smitem == null) {
            Object[] o = {smodel.getId(), name};
            ResourceManager _rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
            logger.error(_rman.getValue("modelitem.notfound", o));
            throw new IllegalArgumentException(name);
        }
        boolean isMultipleFlag = isMultipleFlag(smitem);
        boolean isCheckRelation = AppSchemaUtil.isCheckRelation(smitem);
        StringBuilder columnname = new StringBuilder();
        // Both flags are read from the item itself. Either one moves the item into a subquery,
        // whose where text is written without the outer alias.
        if (isMultipleFlag || isCheckRelation) {
            // multipleな項目、check型RelationはsubQueryで扱います。
            // メインの条件では扱わないので別名を付けずにプロパティ名を返します
            columnname.append(AppSchemaUtil.getHibernatePropertyName(name, smodel, smitem, null, indexOfCompositeKey, project));
        } else {
            // 子要素の取扱い
            if (AppSchemaUtil.hasChildPart(name)) {
                // Child items are addressed through the parent's alias, e.g. parent alias p and
                // property y give p.y.
                String pname = AppSchemaUtil.getParentPart(name);
                String pname_alias = AppSchemaUtil.createHqlAliasName(pname);
                columnname.append(pname_alias).append(".");
                columnname.append(AppSchemaUtil.getHibernatePropertyName(name, smodel, smitem, null, indexOfCompositeKey, project));
            } else {
                // Plain items use the store model's alias, the same alias that gExpressionHeader
                // declares after as in the from clause.
                String id_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());
                columnname.append(id_alias).append(".");
                columnname.append(AppSchemaUtil.getHibernatePropertyName(name, smodel, smitem, null, indexOfCompositeKey, project));
            }
        }
        return columnname.toString();
    }
    /**
     * Opens the generated createExpression method: its doc comment, its signature and a local sb;
     * the body and the closing brace come from other methods. For the Max and Min header types the
     * signature gains db_key and map_value. These names must match the text produced by
     * callOutputExpressionHeaderMethod and callOutputConditionMethod, which pass them on
     * unchanged.
     */
    @Override
    public void gCreateExpressionMethod_init(StringBuilder sb) {
        String expressionMethodname = "createExpression";
        String[] param = {
            rman.getValue("pbean.comment.createexpression.param")
        };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.hibernate"),
                                            param,
                                            rman.getValue("pbean.comment.createexpression.hibernate.ret")));
        sb.append("    ").append("protected String ");
        sb.append(expressionMethodname).append("(Map map");
        if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction
                || getExpressionHeaderType() == AggregateUpdateListGetMinFunction) {
            sb.append(", String db_key, Object map_value");
        }
        sb.append(") {").append(CR);
        sb.append("        ").append("StringBuilder sb = new StringBuilder();").append(CR).append(CR);
        sb.append("        ").append("// "+rman.getValue("pbean.comment.createexpression.hibernate.begin"));
        sb.append(CR).append(CR);
    }

    /**
     * Selects the header shape and the signature set for every generated method, and defaults to
     * ShowList. It must be set before any g* method runs. The methods that write signatures and
     * the methods that write calls read it separately, and the two must agree.
     */
    private int expressionHeaderType = ShowList;
    /**
     * ShowList selects the entity and GetCount counts rows. AggregateFunction uses the caller-set
     * expressionHeader text. The two AggregateUpdateList types select the key columns plus db_key
     * for a Max or Min lookup.
     */
    public static final int ShowList = 1;
    public static final int GetCount = 2;
    public static final int AggregateFunction = 3;
    public static final int AggregateUpdateListGetMaxFunction = 4;
    public static final int AggregateUpdateListGetMinFunction = 5;
    public void setExpressionHeaderType(int type) {
        expressionHeaderType = type;
    }
    public int getExpressionHeaderType() {
        return expressionHeaderType;
    }

    /**
     * Used only for AggregateFunction. The text is appended verbatim inside a generated string
     * literal, without convertJavaString, so a double quote or backslash in it would end up raw
     * inside that literal.
     */
    private String expressionHeader = null;
    public void setExpressionHeader(String expressionHeader) {
        this.expressionHeader = expressionHeader;
    }
    public String getExpressionHeader() {
        return expressionHeader;
    }

    /**
     * Wraps gExpressionHeader in a generated outputExpressionHeader method. Its parameter list
     * mirrors the call text produced by callOutputExpressionHeaderMethod.
     */
    @Override
    protected void gOutputExpressionHeaderMethod(StringBuilder sb) {
        sb.append("    ").append("protected void outputExpressionHeader(StringBuilder sb");
        if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction
                || getExpressionHeaderType() == AggregateUpdateListGetMinFunction) {
            sb.append(", String db_key, Object map_value");
        }
        sb.append(") {").append(CR);
        gExpressionHeader(sb, expressionHeaderType);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
    }
    /**
     * Emits one generated statement, sb.append("..."), that carries the select ... from Class as
     * alias header. Example for Max with two keys: the key columns are declared as final String
     * db_pkey1 and db_pkey2 constants, and then sb.append("select "+db_pkey1+", "+db_pkey2+",
     * "+db_key+" from C as a ") is written. The key columns are therefore fixed at generation
     * time, while db_key is chosen at run time.
     */
    private void gExpressionHeader(StringBuilder sb, int expressionHeaderType) {
        Model smodel = getStoreModel();
        String id_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        // The key column constants are declared ahead of the append because the header string
        // concatenates them by variable name.
        if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction
                || getExpressionHeaderType() == AggregateUpdateListGetMinFunction) {
            for (int i=0; i<pkeys.length; i++) {
                String columnname = getProperColumnName(pkeys[i].getName());
                sb.append("        ").append("final String db_pkey" + (i+1) + " = \"");
                sb.append(StringUtil.convertJavaString(columnname));
                sb.append("\";").append(CR);
            }
        }
        sb.append("        ").append("sb.append(\"");
        // GetCount is tested on the parameter, while the Max and Min branch tests the field.
        // gOutputCountExpressionHeaderMethod passes GetCount, so it gets the count header before
        // the field is consulted.
        if (expressionHeaderType == GetCount) {
            sb.append("select count(*)");
            sb.append(" from ");
            sb.append(classname);
            sb.append(" as ");
            sb.append(id_alias);
        } else if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction
                || getExpressionHeaderType() == AggregateUpdateListGetMinFunction) {
            // The generated literal is closed and reopened around each variable, so at run time
            // the key columns and db_key are joined with comma separators.
            sb.append("select \"+");
            for (int i=0; i<pkeys.length; i++) {
                sb.append("db_pkey" + (i+1));
                sb.append("+\", \"+");
            }
            sb.append("db_key+\"");
            sb.append(" from ");
            sb.append(classname);
            sb.append(" as ");
            sb.append(id_alias);
        } else {
            if (expressionHeaderType == AggregateFunction) {
                // AggregateFunction relies on setExpressionHeader having been called. A missing
                // header is only logged, and generation goes on.
                if (getExpressionHeader() == null) {
                    logger.error("[Internal Error] needs expressionHeader to generate Aggregate ProcessBean");
                }
                sb.append(getExpressionHeader());
            } else {
                // Any unrecognised type falls back to the ShowList header after a warning.
                if (expressionHeaderType != ShowList) {
                    logger.warn("unknown expressionHeaderType "+expressionHeaderType+". use ShowList");
                }
                sb.append("select ");
                sb.append(id_alias);
                sb.append(" from ");
                sb.append(classname);
                sb.append(" as ");
                sb.append(id_alias);
            }
        }
        // The trailing space lets whatever the generated code appends next follow the header
        // directly.
        sb.append(" \");");
        sb.append(CR);
    }
    /**
     * The call text must match the signature written by gOutputExpressionHeaderMethod. For Max and
     * Min it forwards db_key and map_value from the enclosing generated method's parameters.
     */
    @Override
    protected String callOutputExpressionHeaderMethod() {
        if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction
                || getExpressionHeaderType() == AggregateUpdateListGetMinFunction) {
            return "outputExpressionHeader(sb, db_key, map_value);";
        }
        return super.callOutputExpressionHeaderMethod();
    }
    /**
     * Opens the generated outputCondition method. It appends to the caller's sb instead of owning
     * one, and declares isfirstexpression = true, the flag that the condition code passes along to
     * decide whether a connective is needed.
     */
    @Override
    public void gOutputConditionMethod_init(StringBuilder sb) {
        String expressionMethodname = "outputCondition";
        String[] param = {
            rman.getValue("pbean.comment.createexpression.param")
        };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.hibernate"),
                                            param,
                                            rman.getValue("pbean.comment.createexpression.hibernate.ret")));
        sb.append("    ").append("protected void ");
        sb.append(expressionMethodname).append("(StringBuilder sb, Map map");
        if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction
                || getExpressionHeaderType() == AggregateUpdateListGetMinFunction) {
            sb.append(", String db_key, Object map_value");
        }
        sb.append(") {").append(CR);
        sb.append("        ").append("// "+rman.getValue("pbean.comment.createexpression.hibernate.begin"));
        sb.append(CR).append(CR);
        sb.append("        ").append("boolean isfirstexpression = true;").append(CR).append(CR);
    }
    @Override
    protected void gOutputConditionMethod_main(StringBuilder sb) {
        // Only Max and Min get the fixed body below; every other header type uses the inherited
        // body.
        if (getExpressionHeaderType() != AggregateUpdateListGetMaxFunction
                && getExpressionHeaderType() != AggregateUpdateListGetMinFunction) {
            super.gOutputConditionMethod_main(sb);
            return;
        }
        // The generated body first runs outputWhereMain with the chained isfirstexpression flag,
        // then adds db_key IS NOT NULL. When map_value is not null, it adds db_key > ?0 for Max or
        // db_key < ?0 for Min. The query therefore has its single positional parameter only when
        // map_value is present.
        sb.append("        ").append(callOutputWhereMainMethod("outputWhereMain", "sb", true));
        sb.append(CR);
        sb.append("        ").append("{").append(CR);
        // Left Part
        sb.append(setIsfirstexpression("            ", "AND", 0));
        // 左辺
        sb.append(outputQuoteIdInWhere("            "));
        sb.append("            ").append("sb.append(db_key);").append(CR);
        sb.append(outputQuoteIdInWhere("            "));
        sb.append("            ").append("sb.append(\" IS NOT NULL \");").append(CR);
        sb.append("        ").append("}").append(CR);
        // Right Part
        sb.append("        ").append("if (map_value != null) {").append(CR);
        sb.append(setIsfirstexpression("            ", "AND", 0));
        // 左辺
        sb.append(outputQuoteIdInWhere("            "));
        sb.append("            ").append("sb.append(db_key);").append(CR);
        sb.append(outputQuoteIdInWhere("            "));
        sb.append("            ");
        if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction) {
            // 右辺（Max）
            sb.append("sb.append(\" > ?0 \");").append(CR);
        } else {
            // 右辺（Min）
            sb.append("sb.append(\" < ?0 \");").append(CR);
        }
        sb.append("        ").append("}").append(CR);
        // The where part is closed before ORDER BY so that the ordering applies to the whole
        // condition.
        sb.append("        ").append(callOutputWhereEndMethod());
        sb.append(CR);
        // Order part
        sb.append("        ").append("sb.append(\" ORDER BY \");").append(CR);
        sb.append(outputQuoteIdInWhere("        "));
        sb.append("        ").append("sb.append(db_key);").append(CR);
        sb.append(outputQuoteIdInWhere("        "));
        sb.append("        ");
        // Max sorts descending and Min uses the default ascending order, so in both cases the
        // first row holds the extreme db_key value that passes the bound.
        if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction) {
            sb.append("sb.append(\" DESC \");").append(CR);
        } else {
            sb.append("sb.append(\" \");").append(CR);
        }
    }

    /**
     * Opens a generated where-part method that takes isfirstexpression and returns it, so that
     * several such methods can be chained. The noselection preparation goes at its top, ahead of
     * any condition code that tests _noselectionSet.
     */
    @Override
    public void gOutputWhereMainMethod_init(StringBuilder sb, String expressionMethodname) {
        String[] param = {
            rman.getValue("pbean.comment.createexpression.param")
        };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.hibernate"),
                                            param,
                                            rman.getValue("pbean.comment.createexpression.hibernate.ret")));
        sb.append("    ");
        sb.append("protected boolean ").append(expressionMethodname).append("(");
        sb.append(CR).append("        ");
        sb.append("boolean isfirstexpression, StringBuilder sb, Map map)");
        sb.append(CR).append("    ");
        sb.append("{").append(CR);
        sb.append("        ").append("// " + rman.getValue("pbean.comment.createexpression.hibernate.begin"));
        sb.append(CR).append(CR);
        sb.append(gPrepareNoselectionSet("        "));
        sb.append(CR);
    }

    @Override
    protected String gAddCondition_child(Condition condition,
            String basetab, String name, String keyname, String prefix, String type, String cond,
            boolean isMultipleFlag, boolean isStoreref, int conditiongroup_nestlevel,
            int indexOfCompositeKey) {
        // A null prefix is treated as empty, so the variable name becomes the bare child or item
        // name.
        if (prefix == null) {
            prefix = "";
        }
        String cname;
        // For a child item only the child part names the generated variables. The full name is
        // still passed on so that the column resolves through the parent.
        if (AppSchemaUtil.hasChildPart(name)) {
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            cname = name;
        }
        return gAddCondition_item(condition, basetab,
                                  name, keyname, prefix, type, cond, cname+prefix, isStoreref, conditiongroup_nestlevel,
                                  indexOfCompositeKey);
    }

    /**
     * Generates code for a single integer selection: it reads an Integer from the map and, if one
     * is present, appends column cond value. When the item has a noselection setting and the user
     * also chose that entry, the comparison is grouped as ( ... OR column IS NULL ). If only that
     * entry was chosen, a lone column IS NULL is emitted. Child, checkbox or externally stored
     * items wrap every column occurrence in a subquery.
     */
    @Override
    protected String gAddCondition_master(Condition condition, String name,
            String cond, boolean isCheckboxFlag, Modelitem item, int conditiongroup_nestlevel) {
        StringBuilder sb = new StringBuilder();
        boolean isChildFlag;
        String cname;
        if (AppSchemaUtil.hasChildPart(name)) {
            isChildFlag = true;
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            isChildFlag = false;
            cname = name;
        }
        // The column text is resolved once and reused for each comparison below.
        String columnname = getProperColumnName(name);
        Model smodel = getStoreModel();
        Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
        // An item missing from the store model is treated as stored in this model.
        boolean isStoreThismodel = true;
        if (smitem != null && !AppSchemaUtil.isStoreThismodel(smitem)) {
            isStoreThismodel = false;
        }
        sb.append("        ").append("// ");
        sb.append(rman.getValue("pbean.comment.addcondition.master", cname));
        sb.append(CR);
        // basetab is always empty here, so all indentation of the generated code comes from the
        // literal spaces.
        String basetab = "";
        sb.append(basetab+"        ").append("Integer _").append(cname).append(" = ");
        // For child items the initializer moves to the next line; this only changes the layout of
        // the generated source.
        if (isChildFlag) {
            sb.append(CR);
            sb.append(basetab+"            ");
        }
        sb.append("(Integer)map.get(\"");
        sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, cname)));
        sb.append("\");").append(CR);
        sb.append(basetab+"        ").append("if (_").append(cname).append(" != null) {");
        sb.append(CR);
        // The connective comes from the condition's own operator and nesting level.
        sb.append(setIsfirstexpression(basetab+"            ", condition.getOperator(), conditiongroup_nestlevel));
        // The opening ( is written only when _noselectionSet also contains the item. The ) after
        // the IS NULL alternative below closes it.
        if (AppSchemaUtil.getNoselection(item, cmodel, project) != null) {
            sb.append("            ").append(basetab).append("if (_noselectionSet.contains(\""+cname+"\")) {");
            sb.append(CR);
            sb.append("                ").append(basetab).append("sb.append(\"( \");");
            sb.append(CR);
            sb.append("            ").append(basetab).append("}");
            sb.append(CR);
        }
        // The subquery opening and the gSubQueryEnd call below use the same three-way test, so
        // they always come in pairs.
        if (isChildFlag || isCheckboxFlag || !isStoreThismodel) {
            sb.append(gSubQueryBegin(condition, basetab+"            ", name, null, "int", condition.getCond(), false, 0));
        }
        sb.append(outputQuoteIdInWhere(basetab+"            "));
        sb.append(basetab+"            ").append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");").append(CR);
        sb.append(outputQuoteIdInWhere(basetab+"            "));
        sb.append(basetab+"            ").append("sb.append(\" ");
        sb.append(StringUtil.convertJavaString(cond));
        sb.append(" \");").append(CR);
        // The value is appended through intValue with no quotes, so the comparison is numeric.
        sb.append(basetab+"            ").append("sb.append(_").append(cname).append(".intValue());").append(CR);
        sb.append(basetab+"            ").append("sb.append(\" \");").append(CR);
        if (isChildFlag || isCheckboxFlag || !isStoreThismodel) {
            sb.append(gSubQueryEnd(condition, basetab+"            ", name, null, "int", condition.getCond(), false));
        }
        if (AppSchemaUtil.getNoselection(item, cmodel, project) != null) {
            sb.append("            ").append(basetab).append("if (_noselectionSet.contains(\""+cname+"\")) {");
            sb.append(CR);
            // Still inside the same no-selection test, OR at level 0 joins the IS NULL alternative
            // to the comparison just written.
            sb.append(setIsfirstexpression("                "+basetab, "OR", 0));
            if (isChildFlag || isCheckboxFlag || !isStoreThismodel) {
                sb.append(gSubQueryBegin(condition, basetab+"                ", name, null, "int", condition.getCond(), false, 0));
            }
            sb.append(outputQuoteIdInWhere(basetab+"                "));
            sb.append(basetab+"                ").append("sb.append(\"");
            sb.append(StringUtil.convertJavaString(columnname));
            sb.append("\");").append(CR);
            sb.append(outputQuoteIdInWhere(basetab+"                "));
            sb.append(basetab+"                ").append("sb.append(\" IS NULL \");").append(CR);
            if (isChildFlag || isCheckboxFlag || !isStoreThismodel) {
                sb.append(gSubQueryEnd(condition, basetab+"                ", name, null, "int", condition.getCond(), false));
            }
            sb.append("                " + basetab);
            sb.append("sb.append(\") \");").append(CR);
            sb.append("            ").append(basetab).append("}");
            sb.append(CR);

            // This else-if attaches to the generated if (_x != null). The IS NULL test alone
            // therefore applies when no value was given but no-selection was chosen.
            sb.append("        ").append(basetab).append("} else if (_noselectionSet.contains(\""+cname+"\")) {");
            sb.append(CR);
            sb.append(setIsfirstexpression(basetab+"            ", condition.getOperator(), conditiongroup_nestlevel));
            if (isChildFlag || isCheckboxFlag || !isStoreThismodel) {
                sb.append(gSubQueryBegin(condition, basetab+"            ", name, null, "int", condition.getCond(), false, 0));
            }
            sb.append(outputQuoteIdInWhere(basetab+"            "));
            sb.append(basetab+"            ").append("sb.append(\"");
            sb.append(StringUtil.convertJavaString(columnname));
            sb.append("\");").append(CR);
            sb.append(outputQuoteIdInWhere(basetab+"            "));
            sb.append(basetab+"            ").append("sb.append(\" IS NULL \");").append(CR);
            if (isChildFlag || isCheckboxFlag || !isStoreThismodel) {
                sb.append(gSubQueryEnd(condition, basetab+"            ", name, null, "int", condition.getCond(), false));
            }
        }
        sb.append(CR);
        // Closes whichever branch of the generated if chain was opened last.
        sb.append(basetab + "        ").append("}").append(CR);
        return sb.toString();
    }

    /**
     * Generates code for a multi-valued integer selection. Each array element adds column = value:
     * the first opens either a ( or a subquery after AND, and later ones are joined with OR, so
     * values 3 and 5 give ( col = 3 OR col = 5 ). With a noselection setting and no checkbox,
     * column IS NULL joins the same group, or stands alone when the array is null or empty.
     * isEmptycaseZero adds an else branch that matches nothing.
     */
    @Override
    protected String gAddCondition_master_check(Condition condition,
            String name, boolean isEmptycaseZero, boolean isCheckboxFlag, Modelitem item, int conditiongroup_nestlevel) {
        StringBuilder sb = new StringBuilder();
        boolean isChildFlag;
        String cname;
        if (AppSchemaUtil.hasChildPart(name)) {
            isChildFlag = true;
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            isChildFlag = false;
            cname = name;
        }
        String columnname = getProperColumnName(name);
        Model smodel = getStoreModel();
        Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
        boolean isStoreThismodel = true;
        if (smitem != null && !AppSchemaUtil.isStoreThismodel(smitem)) {
            isStoreThismodel = false;
        }
        sb.append("        ").append("// ");
        sb.append(rman.getValue("pbean.comment.addcondition.master", cname));
        sb.append(CR);
        // The map entry has to be an int[]; any other type fails the generated cast at run time.
        sb.append("        ").append("int[] _").append(cname).append(" = ");
        if (isChildFlag) {
            sb.append(CR);
            sb.append("            ");
        }
        sb.append("(int[])map.get(\"");
        sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, cname)));
        sb.append("\");").append(CR);
        sb.append("        ").append("if (_").append(cname).append(" != null && ");
        sb.append("_").append(cname).append(".length > 0) {").append(CR);
        sb.append("            ").append("int count = 0;").append(CR);
        sb.append("            ").append("for (int i=0; i< ").append("_").append(cname).append(".length");
        sb.append("; i++) {").append(CR);
        sb.append("                ").append("int __").append(cname).append(" = ");
        if (isChildFlag) {
            sb.append(CR);
            sb.append("                    ");
        }
        sb.append("_").append(cname).append("[i];").append(CR);
        // count tells the generated loop whether the group has been opened yet, so only the first
        // value writes the opening text.
        sb.append("                ").append("if (count == 0) {").append(CR);
        sb.append(setIsfirstexpression("                    ", "AND", conditiongroup_nestlevel));
        if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
            sb.append(gSubQueryBegin(condition, "                    ", name, null, "int", condition.getCond(), false, 0));
        } else {
            sb.append("                    ").append("sb.append(\"( \");");
            sb.append(CR);
        }
        sb.append("                ").append("} else {").append(CR);
        sb.append(setIsfirstexpression("                    ", "OR", conditiongroup_nestlevel));
        sb.append("                ").append("}").append(CR);
        sb.append(outputQuoteIdInWhere("                "));
        sb.append("                ").append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");").append(CR);
        sb.append(outputQuoteIdInWhere("                "));
        sb.append("                ").append("sb.append(\" = \");").append(CR);
        sb.append("                ").append("sb.append(__").append(cname).append(");").append(CR);
        sb.append("                ").append("sb.append(\" \");").append(CR);
        sb.append("                ").append("count++;").append(CR);
        sb.append("            ").append("}").append(CR);
        // Emitted after the loop, the IS NULL alternative falls inside the group that is still
        // open, joined with OR.
        if (AppSchemaUtil.getNoselection(item, cmodel, project) != null) {
            if (isCheckboxFlag == false) {
                sb.append("            ").append("if (_noselectionSet.contains(\""+cname+"\")) {");
                sb.append(CR);
                sb.append(setIsfirstexpression("                ", "OR", conditiongroup_nestlevel));
                sb.append(outputQuoteIdInWhere("                "));
                sb.append("                ").append("sb.append(\"");
                sb.append(StringUtil.convertJavaString(columnname));
                sb.append("\");").append(CR);
                sb.append(outputQuoteIdInWhere("                "));
                sb.append("                ").append("sb.append(\" IS NULL \");").append(CR);
                sb.append("            ").append("}").append(CR);
            }
        }
        // The group is closed in the same form it was opened: gSubQueryEnd for a subquery, a plain
        // ) otherwise.
        sb.append("            ").append("if (count > 0) {").append(CR);
        if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
            sb.append(gSubQueryEnd(condition, "                ", name, null, "int", condition.getCond(), false));
        } else {
            sb.append("                ").append("sb.append(\") \");");
            sb.append(CR);
        }
        sb.append("            ").append("}").append(CR);
        if (AppSchemaUtil.getNoselection(item, cmodel, project) != null) {
            if (isCheckboxFlag == false) {
                // Runs when the array is null or empty but no-selection was chosen. Only column IS
                // NULL is emitted, wrapped in a subquery under the same three-way test.
                sb.append("        ").append("} else if (_noselectionSet.contains(\""+cname+"\")) {");
                sb.append(CR);
                sb.append(setIsfirstexpression("            ", "AND", conditiongroup_nestlevel));
                if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
                    sb.append(gSubQueryBegin(condition, "            ", name, null, "int", condition.getCond(), false, 0));
                }
                sb.append(outputQuoteIdInWhere("                "));
                sb.append("            ").append("sb.append(\"");
                sb.append(StringUtil.convertJavaString(columnname));
                sb.append("\");").append(CR);
                sb.append(outputQuoteIdInWhere("            "));
                sb.append("            ").append("sb.append(\" IS NULL \");").append(CR);
                if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
                    sb.append(gSubQueryEnd(condition, "                ", name, null, "int", condition.getCond(), false));
                }
            }
        }
        // With isEmptycaseZero, an empty selection yields a condition that can never be true, so
        // the search returns no rows instead of ignoring the field.
        if (isEmptycaseZero) {
            sb.append("        ").append("} else {").append(CR);
            sb.append(setIsfirstexpression("            ", condition.getOperator(), conditiongroup_nestlevel));
            sb.append(gEmptycaseZero("            ", columnname));
        }
        sb.append("        ").append("}").append(CR).append(CR);
        return sb.toString();
    }

    /**
     * Same structure as gAddCondition_master_check, but for values of the item's own type, and the
     * column is resolved at the given composite-key index. After normalisation, basic types are
     * appended bare and all other types inside single quotes. String values also pass through
     * SQLUtilities.replaceSpecialChar. An int 5 gives col = 5, and a String abc gives col = 'abc'.
     */
    @Override
    protected String gAddCondition_storeref_check(
            Condition condition, String name, String type,
            boolean isEmptycaseZero, boolean isCheckboxFlag, Modelitem item, int conditiongroup_nestlevel,
            int indexOfCompositeKey) {
        StringBuilder sb = new StringBuilder();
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
        if (smitem != null && !AppSchemaUtil.isStoreThismodel(smitem)) {
            isStoreThismodel = false;
        }
        boolean isQuote = true;
        type = JavaSourceGenerator.getProperType(type);   // typeをjava式に正規化
        // isBasicType decides the quoting: a basic type is written without quotes.
        if (JavaSourceGenerator.isBasicType(type)) {
            isQuote = false;
        }
        sb.append("        ").append("// ");
        sb.append(rman.getValue("pbean.comment.addcondition.master", cname));
        sb.append(CR);
        // The generated cast expects the map to hold an array of the normalised type under the
        // parameter key.
        sb.append("        ").append(type).append("[] _").append(cname).append(" = (");
        sb.append(type).append("[])map.get(\"");
        sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, cname)));
        sb.append("\");").append(CR);
        sb.append("        ").append("if (_").append(cname).append(" != null && ");
        sb.append("_").append(cname).append(".length > 0) {").append(CR);
        sb.append("            ").append("int count = 0;").append(CR);
        sb.append("            ").append("for (int i=0; i< ").append("_").append(cname).append(".length");
        sb.append("; i++) {").append(CR);
        sb.append("                ").append(type).append(" __").append(cname).append(" = ");
        sb.append("_").append(cname).append("[i];").append(CR);
        sb.append("                ").append("if (count == 0) {").append(CR);
        sb.append(setIsfirstexpression("                    ", "AND", conditiongroup_nestlevel));
        if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
            sb.append(gSubQueryBegin(condition, "                    ", name, null, type, condition.getCond(), false, indexOfCompositeKey));
        } else {
            sb.append("                    ").append("sb.append(\"( \");");
            sb.append(CR);
        }
        sb.append("                ").append("} else {").append(CR);
        sb.append(setIsfirstexpression("                    ", "OR", conditiongroup_nestlevel));
        sb.append("                ").append("}").append(CR);
        sb.append(outputQuoteIdInWhere("                "));
        sb.append("                ").append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");").append(CR);
        sb.append(outputQuoteIdInWhere("                "));
        sb.append("                ").append("sb.append(\" = \");").append(CR);
        if (isQuote) {
            sb.append("                ").append("sb.append(\"'\");").append(CR);
        }
        sb.append("                ");
        // Only the exact type String goes through replaceSpecialChar; other quoted types are
        // appended as their String.valueOf text.
        if (type.equals("String")) {
            sb.append("sb.append(SQLUtilities.replaceSpecialChar(");
            sb.append("__").append(cname);
            sb.append("));");
        } else {
            sb.append("sb.append(");
            sb.append("__").append(cname);
            sb.append(");");
        }
        sb.append(CR);
        if (isQuote) {
            sb.append("                ").append("sb.append(\"'\");").append(CR);
        }
        sb.append("                ").append("sb.append(\" \");").append(CR);
        sb.append("                ").append("count++;").append(CR);
        sb.append("            ").append("}").append(CR);
        // As in the integer variant, the IS NULL alternative falls inside the still-open group,
        // and only when the item is not a checkbox.
        if (AppSchemaUtil.getNoselection(item, cmodel, project) != null) {
            if (isCheckboxFlag == false) {
                sb.append("            ").append("if (_noselectionSet.contains(\""+cname+"\")) {");
                sb.append(CR);
                sb.append(setIsfirstexpression("                ", "OR", conditiongroup_nestlevel));
                sb.append(outputQuoteIdInWhere("                "));
                sb.append("                ").append("sb.append(\"");
                sb.append(StringUtil.convertJavaString(columnname));
                sb.append("\");").append(CR);
                sb.append(outputQuoteIdInWhere("                "));
                sb.append("                ").append("sb.append(\" IS NULL \");").append(CR);
                sb.append("            ").append("}").append(CR);
            }
        }
        sb.append("            ").append("if (count > 0) {").append(CR);
        if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
            sb.append(gSubQueryEnd(condition, "                ", name, null, type, condition.getCond(), false));
        } else {
            sb.append("                ").append("sb.append(\") \");");
            sb.append(CR);
        }
        sb.append("            ").append("}").append(CR);
        if (AppSchemaUtil.getNoselection(item, cmodel, project) != null) {
            if (isCheckboxFlag == false) {
                // Null or empty array with no-selection chosen: only the IS NULL test is written,
                // wrapped under the same three-way test.
                sb.append("        ").append("} else if (_noselectionSet.contains(\""+cname+"\")) {");
                sb.append(CR);
                sb.append(setIsfirstexpression("            ", "AND", conditiongroup_nestlevel));
                if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
                    sb.append(gSubQueryBegin(condition, "            ", name, null, type, condition.getCond(), false, indexOfCompositeKey));
                }
                sb.append(outputQuoteIdInWhere("            "));
                sb.append("            ").append("sb.append(\"");
                sb.append(StringUtil.convertJavaString(columnname));
                sb.append("\");").append(CR);
                sb.append(outputQuoteIdInWhere("            "));
                sb.append("            ").append("sb.append(\" IS NULL \");").append(CR);
                if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
                    sb.append(gSubQueryEnd(condition, "            ", name, null, type, condition.getCond(), false));
                }
            }
        }
        if (isEmptycaseZero) {
            sb.append("        ").append("} else {").append(CR);
            sb.append(setIsfirstexpression("            ", condition.getOperator(), conditiongroup_nestlevel));
            sb.append(gEmptycaseZero("            ", columnname));
        }
        sb.append("        ").append("}").append(CR).append(CR);
        return sb.toString();
    }

    /**
     * Single-value variant: reads one value of the item's type and appends column = value once,
     * with no count loop. The comparison is wrapped in a subquery under the usual three-way test.
     */
    @Override
    protected String gAddCondition_storeref_check_single(
            Condition condition, String name, String type,
            boolean isEmptycaseZero, boolean isCheckboxFlag, Modelitem item, int conditiongroup_nestlevel,
            int indexOfCompositeKey) {
        StringBuilder sb = new StringBuilder();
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
        if (smitem != null && !AppSchemaUtil.isStoreThismodel(smitem)) {
            isStoreThismodel = false;
        }
        // isQuote is fixed from the basic type before the conversion below, so quoting still
        // follows the basic type.
        boolean isQuote = true;
        type = JavaSourceGenerator.getProperType(type);   // typeをjava式に正規化
        if (JavaSourceGenerator.isBasicType(type)) {
            isQuote = false;
        }
        // The generated code compares the variable with null, which needs a reference type, so
        // basic types are converted by b2wc before being used as the declared type and the cast.
        if (JavaSourceGenerator.isBasicType(type)) {
            type = JavaSourceGenerator.b2wc(type);
        }

        sb.append("        ").append("// ");
        sb.append(rman.getValue("pbean.comment.addcondition.master", cname));
        sb.append(CR);
        sb.append("        ").append(type).append(" _").append(cname).append(" = (");
        sb.append(type).append(")map.get(\"");
        sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, cname)));
        sb.append("\");").append(CR);
        // A null value skips the comparison entirely; the noselection branch below covers the
        // no-value case.
        sb.append("        ").append("if (_").append(cname).append(" != null) {");
        sb.append(CR);
        sb.append(setIsfirstexpression("            ", "AND", conditiongroup_nestlevel));
        if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
            sb.append(gSubQueryBegin(condition, "            ", name, null, type, condition.getCond(), false, indexOfCompositeKey));
        }
        sb.append(outputQuoteIdInWhere("            "));
        sb.append("            ").append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");").append(CR);
        sb.append(outputQuoteIdInWhere("            "));
        sb.append("            ").append("sb.append(\" = \");").append(CR);
        if (isQuote) {
            sb.append("            ").append("sb.append(\"'\");").append(CR);
        }
        sb.append("            ");
        if (type.equals("String")) {
            sb.append("sb.append(SQLUtilities.replaceSpecialChar(");
            sb.append("_").append(cname);
            sb.append("));");
        } else {
            sb.append("sb.append(");
            sb.append("_").append(cname);
            sb.append(");");
        }
        sb.append(CR);
        if (isQuote) {
            sb.append("            ").append("sb.append(\"'\");").append(CR);
        }
        sb.append("            ").append("sb.append(\" \");").append(CR);
        if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
            sb.append(gSubQueryEnd(condition, "            ", name, null, type, condition.getCond(), false));
        }
        if (AppSchemaUtil.getNoselection(item, cmodel, project) != null) {
            if (isCheckboxFlag == false) {
                // Attached to the generated if (_x != null), so it applies only when no value was
                // given and no-selection was chosen.
                sb.append("        ").append("} else if (_noselectionSet.contains(\""+cname+"\")) {");
                sb.append(CR);
                sb.append(setIsfirstexpression("            ", "AND", conditiongroup_nestlevel));
                if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
                    sb.append(gSubQueryBegin(condition, "            ", name, null, type, condition.getCond(), false, indexOfCompositeKey));
                }
                sb.append(outputQuoteIdInWhere("            "));
                sb.append("            ").append("sb.append(\"");
                sb.append(StringUtil.convertJavaString(columnname));
                sb.append("\");").append(CR);
                sb.append(outputQuoteIdInWhere("            "));
                sb.append("            ").append("sb.append(\" IS NULL \");").append(CR);
                if (isCheckboxFlag || isChildFlag || !isStoreThismodel) {
                    sb.append(gSubQueryEnd(condition, "            ", name, null, type, condition.getCond(), false));
                }
            }
        }
        sb.append("        ").append("}").append(CR).append(CR);
        return sb.toString();
    }

    /**
     * Generates a condition on a reference whose target key has several columns. The map holds one
     * array per key column, named after name_o plus an underscore plus the column name, and
     * element i of every array together forms one key. Each key becomes ( a.k1 = v1 AND a.k2 = v2
     * ), and the keys are joined with OR inside one group.
     */
    @Override
    protected String gAddCondition_storeref_check_compositeKey(Condition condition,
                                                               String name_o, PrimaryKey[] pkeys, String[] types,
                                                               boolean isEmptycaseZero, boolean isCheckboxFlag, Modelitem item, int conditiongroup_nestlevel) {
        StringBuilder sb = new StringBuilder();
        // The first pass declares every array, so that the single loop below can read all of them.
        for (int i=0; i<pkeys.length; i++) {
            String type = pkeys[i].getType();
            type = JavaSourceGenerator.getProperType(type);   // typeをjava式に正規化
            String name = name_o+"_"+pkeys[i].getName();
            // ----------------------------------------
            String cname;
            if (AppSchemaUtil.hasChildPart(name)) {
                cname = AppSchemaUtil.getChildPart(name);
            } else {
                cname = name;
            }
            if (i == 0) {
                sb.append("        ").append("// ");
                sb.append(rman.getValue("pbean.comment.addcondition.master", cname));
                sb.append(CR);
            }
            sb.append("        ").append(type).append("[] _").append(cname).append(" = (");
            sb.append(type).append("[])map.get(\"");
            sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, cname)));
            sb.append("\");").append(CR);
        }
        // Only the first array is null-checked and iterated. The others are indexed with the same
        // i, so every array must be at least as long as the first.
        for (int i=0; i<pkeys.length; i++) {
            String type = pkeys[i].getType();
            type = JavaSourceGenerator.getProperType(type);   // typeをjava式に正規化
            String name = name_o+"_"+pkeys[i].getName();
            String cname;
            if (AppSchemaUtil.hasChildPart(name)) {
                cname = AppSchemaUtil.getChildPart(name);
            } else {
                cname = name;
            }
            if (i == 0) {
                sb.append("        ").append("if (_").append(cname).append(" != null && ");
                sb.append("_").append(cname).append(".length > 0) {").append(CR);
                sb.append("            ").append("int count = 0;").append(CR);
                sb.append("            ").append("for (int i=0; i< ").append("_").append(cname).append(".length");
                sb.append("; i++) {").append(CR);
            }
            sb.append("                ").append(type).append(" __").append(cname).append(" = ");
            sb.append("_").append(cname).append("[i];").append(CR);
        }

        // check型以外のRelationかどうかを判定します
        Model smodel = getStoreModel();
        // hasSingleValue is true when the stored item has a non-ref relation of any type other
        // than check. In that case the keys are compared directly on the store model's alias;
        // otherwise they are compared inside a subquery over the item's own class.
        boolean hasSingleValue = false;
        Modelitem smitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
        Relation rel_smitem = AppSchemaUtil.getRelationTypeExceptRef(smitem);
        if (rel_smitem != null) {
            if (!"check".equals(rel_smitem.getType())) {
                hasSingleValue = true;
            }
        }

        // Only the first primary key of the store model is used in the pkey1 IN (select pkey2 ...
        // comparison.
        PrimaryKey[] s_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        PrimaryKey pkey = s_pkeys[0];
        String mclassname = AppSchemaUtil.getClassname(smodel);
        String mid_alias = AppSchemaUtil.createHqlAliasName(mclassname);
        String classname = AppSchemaUtil.getModelitemClassname(item);
        String id_alias = AppSchemaUtil.createHqlAliasName(classname);
        sb.append("                ").append("if (count == 0) {").append(CR);
        sb.append(setIsfirstexpression("                    ", "AND", conditiongroup_nestlevel));
        if (hasSingleValue) {
            sb.append("                    ").append("sb.append(\" AND \");").append(CR);
            // Points the key comparisons below at the store model's alias instead of the item
            // class alias.
            id_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());
        } else {
            String pkey1 = mid_alias+"."+AppSchemaUtil.getHibernatePropertyName(smodel, pkey);
            String pkey2 = id_alias+"."+AppSchemaUtil.getHibernatePropertyName(smodel, pkey);
            String fromcode = AppSchemaUtil.getPackagename(smodel, project)+AppSchemaUtil.getModelitemClassname(item)+".class.getName()";
            String fromalias = id_alias;
            SubQueryFromData fromdata = SubQueryFromDataImpl.createForCode(fromcode, fromalias);
            String sid_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());
            ArrayList<String> wherelist = new ArrayList<String>();
            generateSubQueryWhere_thismodel("                    ", smodel, sid_alias, fromalias, wherelist);
            // ↑wherelistにfromのidと外部のidのwhere句を追加
            List<SubQueryFromData> fromdatalist = Collections.nCopies(1, fromdata);
            outputSubqueryHeaderCode(sb, "                    ", pkey1, pkey2, fromdatalist, wherelist);
        }
        sb.append("                ").append("} else {").append(CR);
        sb.append(setIsfirstexpression("                    ", "OR", conditiongroup_nestlevel));
        sb.append("                ").append("}").append(CR);

        for (int i=0; i<pkeys.length; i++) {
            String type = pkeys[i].getType();
            type = JavaSourceGenerator.getProperType(type);   // typeをjava式に正規化
            String name = name_o+"_"+pkeys[i].getName();
            String cname;
            if (AppSchemaUtil.hasChildPart(name)) {
                cname = AppSchemaUtil.getChildPart(name);
            } else {
                cname = name;
            }
            // Column names here are bare property names prefixed with id_alias; they are not
            // resolved through getProperColumnName.
            String columnname = AppSchemaUtil.getHibernatePropertyName(pkeys[i].getName());
            boolean isQuote = true;
            if (JavaSourceGenerator.isBasicType(type)) {
                isQuote = false;
            }
            if (i==0) {
                sb.append("                ").append("sb.append(\" (\");").append(CR);
            } else {
                sb.append("                ").append("sb.append(\" AND \");").append(CR);
            }
            sb.append("                ").append("sb.append(\"");
            sb.append(id_alias).append(".");
            sb.append(StringUtil.convertJavaString(columnname));
            sb.append("\");").append(CR);
            sb.append(outputQuoteIdInWhere("                "));
            sb.append("                ").append("sb.append(\" = \");").append(CR);
            if (isQuote) {
                sb.append("                ").append("sb.append(\"'\");").append(CR);
            }
            sb.append("                ");
            if (type.equals("String")) {
                sb.append("sb.append(SQLUtilities.replaceSpecialChar(");
                sb.append("__").append(cname);
                sb.append("));");
            } else {
                sb.append("sb.append(");
                sb.append("__").append(cname);
                sb.append(");");
            }
            sb.append(CR);
            if (isQuote) {
                sb.append("                ").append("sb.append(\"'\");").append(CR);
            }
        }
        sb.append("                ").append("sb.append(\") \");").append(CR);
        sb.append("                ").append("count++;").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("            ").append("if (count > 0) {").append(CR);
        // The closing )) is emitted in both the hasSingleValue and the subquery form once at least
        // one key has been written.
        sb.append("                ").append("sb.append(\")) \");").append(CR);
        sb.append("            ").append("}").append(CR);
        if (isEmptycaseZero) {
            // The empty case tests the column of the whole reference at composite index 0.
            String columnname = getProperColumnName(name_o, 0);
            sb.append("        ").append("} else {").append(CR);
            sb.append(setIsfirstexpression("            ", condition.getOperator(), conditiongroup_nestlevel));
            sb.append(gEmptycaseZero("            ", columnname));
        }
        sb.append("        ").append("}").append(CR).append(CR);
        return sb.toString();
    }

    /**
     * Dispatches on where the item is stored. An unknown item or one stored in this model gets a
     * self-correlated subquery; otherwise the ref chain is used. Only name, basetab and
     * indexOfCompositeKey are used; the remaining parameters are ignored.
     */
    @Override
    protected String gSubQueryBegin(
            Condition condition, String basetab, String name, String prefix, String type,
            String cond, boolean isMultipleFlag, int indexOfCompositeKey) {
        Model smodel = getStoreModel();
        Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
        if (smitem == null || AppSchemaUtil.isStoreThismodel(smitem)) {
            return gSubQueryBegin_thismodel(basetab, name, indexOfCompositeKey);
        }
        return gSubQueryBegin_refmodel(basetab, name, indexOfCompositeKey);
    }
    /**
     * Builds the opening of a subquery that reaches the item through its ref relations. pkey1 is
     * the store model's first key on the outer alias, and pkey2 is the key selected from the
     * referenced side. A child item first adds its parent class to the from list and correlates it
     * with the outer row on every key. If any relation lookup fails, an empty string is returned
     * and no subquery is opened.
     */
    protected String gSubQueryBegin_refmodel(String basetab, String name, int indexOfCompositeKey) {
        Model smodel = getStoreModel();
        String id_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());
        Modelitem smitem = getModelitemConsideringCompositeKey(name, smodel, project);
        StringBuilder sb = new StringBuilder();
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        PrimaryKey fpkey = pkeys[0];
        String pkeyPropertyName = AppSchemaUtil.getHibernatePropertyName(smodel, fpkey);
        String pkey1 = id_alias+"."+pkeyPropertyName;
        String pkey2;
        ArrayList<SubQueryFromData> fromdatalist = new ArrayList<SubQueryFromData>();
        ArrayList<String> wherelist = new ArrayList<String>();
        // 子要素の取扱い
        if (AppSchemaUtil.hasChildPart(name)) {
            String pname = AppSchemaUtil.getParentPart(name);
            String pname_alias = AppSchemaUtil.createHqlAliasName(pname);
            Modelitem parent_mitem = AppSchemaUtil.getModelitem(pname, smodel);
            String parent_mitem_packagename = AppSchemaUtil.getPackagename(smodel, project);
            String contfromcode = parent_mitem_packagename+AppSchemaUtil.getModelitemClassname(parent_mitem)+".class.getName()";
            String contfromalias = pname_alias;
            // For a child item, pkey2 stays on the parent alias; the ref chain result is only
            // checked for failure.
            pkey2 = contfromalias+"."+pkeyPropertyName;
            SubQueryFromData contfromdata = SubQueryFromDataImpl.createForCode(contfromcode, contfromalias);
            fromdatalist.add(contfromdata);
            generateSubQueryWhere_thismodel(basetab, smodel, id_alias, contfromalias, wherelist);
            // ↑wherelistにfromのidと外部のidのwhere句を追加
            String pkey3 = generateSubQuery_refmodel(basetab, indexOfCompositeKey, smodel, smitem, contfromalias, fromdatalist, wherelist);
            // ↑wherelistに子要素のitemとfromのidのwhere句を追加
            if (pkey3 == null) return "";
        } else {
            //refmodelの場合、FROMはidref同士で紐づけができる
            pkey2 = generateSubQuery_refmodel(basetab, indexOfCompositeKey, smodel, smitem, id_alias, fromdatalist, wherelist);
            // ↑wherelistにsmitemとfromのidのwhere句を追加
            if (pkey2 == null) return "";
        }
        outputSubqueryHeaderCode(sb, basetab, pkey1, pkey2, fromdatalist, wherelist);
        return sb.toString();
    }

    /**
     * Adds the from entries and one where entry that join id_alias to the model referenced by
     * smitem, and recurses along further ref hops. It returns the selected key as alias.property,
     * or null after logging when a relation or item cannot be resolved.
     */
    private String generateSubQuery_refmodel(
            String basetab, int indexOfCompositeKey,
            Model smodel, Modelitem smitem,
            String id_alias,
            List<SubQueryFromData> fromdatalist,
            List<String> wherelist) {
        Relation smitem_relation = AppSchemaUtil.getRelationTypeIsRef(smitem);
        String smitem_relation_idref = smitem_relation.getIdref();
        String smitem_relation_relateditem = smitem_relation.getRelateditem();
        String smitem_relation_name = smitem_relation.getName();
        Modelitem smitem_relateditem_mitem = AppSchemaUtil.getModelitem(smitem_relation_relateditem, smodel);
        // The related item named by the ref relation must exist in smodel; otherwise the chain
        // cannot be joined.
        if (smitem_relateditem_mitem == null) {
            Object[] o = {smodel.getId(), smitem.getName(), smitem_relation_idref, smitem_relation_relateditem};
            logger.error(rman.getValue("value.relateditem.relation.null", o)+" (1)");
            return null;
        }
        Relation smitem_relateditem_mitem_relation = AppSchemaUtil.getRelationTypeExceptRef(smitem_relateditem_mitem);
        boolean isUseRefstoreModel = false;
        Model smitem_refmodel;
        Modelitem[] smitem_relateditem_roleid_mitems;
        // With a non-ref relation on the related item, the referenced model is the ref relation's
        // idref. The matching items come from the relation's roleid, split into one item per part
        // when the roleid is a composite key.
        if (smitem_relateditem_mitem_relation != null) {
            smitem_refmodel = (Model)smitem_relation.getIdrefAsIRNode();
            String roleid = AppSchemaUtil.getRoleid(smitem_relateditem_mitem_relation, project);
            if (AppSchemaUtil.isCompositePrimaryKey(roleid)) {
                String[] tokens = AppSchemaUtil.decompositePrimaryKey(roleid);
                smitem_relateditem_roleid_mitems = new Modelitem[tokens.length];
                for (int i=0; i<tokens.length; i++) {
                    smitem_relateditem_roleid_mitems[i] = AppSchemaUtil.getModelitem(tokens[i], smitem_refmodel);
                }
            } else {
                smitem_relateditem_roleid_mitems = new Modelitem[1];
                smitem_relateditem_roleid_mitems[0] = AppSchemaUtil.getModelitem(roleid, smitem_refmodel);
            }
        } else {
            // relationが無い場合は外部キーの参照先から紐付け項目を取得する
            ForeignKey fkey;
            // Without such a relation, the foreign key declared on the related item supplies the
            // referenced model.
            if ((fkey=AppSchemaUtil.getForeignKey(smitem_relateditem_mitem.getName(), smodel)) == null) {
                Object[] o = {id, smitem.getName(), smitem_relation_idref, smitem_relation_relateditem};
                logger.error(rman.getValue("value.relateditem.relation.null", o)+" (2)");
                return null;
            }
            smitem_refmodel = (Model)fkey.getIdrefAsIRNode();
            PrimaryKey[] refmodel_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smitem_refmodel, project);
            // A multi-column key maps each column to its refname, or to its name when refname is
            // blank. It also sets isUseRefstoreModel; a column that cannot be found aborts with
            // null.
            if (refmodel_pkeys != null && refmodel_pkeys.length > 1) {
                smitem_relateditem_roleid_mitems = new Modelitem[refmodel_pkeys.length];
                for (int i=0; i<refmodel_pkeys.length; i++) {
                    smitem_relateditem_roleid_mitems[i] = AppSchemaUtil.getModelitem(
                                                                    (StringUtils.isNotBlank(refmodel_pkeys[i].getRefname()) ? refmodel_pkeys[i].getRefname() : refmodel_pkeys[i].getName()),
                    smitem_refmodel);
                    if (smitem_relateditem_roleid_mitems[i] == null) {
                        logger.error("complex key error, smitem_refmodel="+smitem_refmodel.getId()+" "+Arrays.asList(refmodel_pkeys));
                        return null;
                    }
                }
                isUseRefstoreModel = true;
            } else {
                String targetitemname = AppSchemaUtil.getForeignKeyTargetItemName(smitem_relateditem_mitem.getName(), fkey);
              smitem_relateditem_roleid_mitems = new Modelitem[1];
              smitem_relateditem_roleid_mitems[0] = AppSchemaUtil.getModelitem(targetitemname, smitem_refmodel);
            }
        }

        String smitem_refmodel_classname = AppSchemaUtil.getClassname(smitem_refmodel);
        // The item named by the relation is looked up first in the resolved model. If that fails,
        // it is looked up in the ref relation's idref model, which then replaces smitem_refmodel
        // for the rest of the method.
        Modelitem smitem_name_mitem = AppSchemaUtil.getModelitem(smitem_relation_name, smitem_refmodel);
        if (smitem_name_mitem == null) {
            smitem_refmodel = (Model)smitem_relation.getIdrefAsIRNode();
            smitem_name_mitem = AppSchemaUtil.getModelitem(smitem_relation_name, smitem_refmodel);
            if (smitem_name_mitem == null) {
                logger.error("[Internal Error] smitem_relation_name="+smitem_relation_name
                             +", smitem_refmodel="+smitem_refmodel.getId());
                return null;
            }
        }
        // A unique alias lets repeated visits to one model in a chain get b, b_1, b_2 and so on.
        String refmodel_id_alias = AppSchemaUtil.createHqlAliasName(smitem_refmodel.getId());
        refmodel_id_alias = findHqlAliasName(refmodel_id_alias, fromdatalist);
        SubQueryFromData fromdata = SubQueryFromDataImpl.createForClassname(smitem_refmodel_classname, refmodel_id_alias);
        fromdatalist.add(fromdata);
        boolean isThisModel = AppSchemaUtil.isStoreThismodel(smitem);
        boolean isCheckRelation;
        if (isThisModel) {
            isCheckRelation = AppSchemaUtil.isCheckRelation(smitem_name_mitem);
        } else {
            isCheckRelation = false;
            if ("storeref".equals(smitem_name_mitem.getType()) || "masterref".equals(smitem_name_mitem.getType())) {
                Relation smitem_name_mitem_relation = AppSchemaUtil.getRelationTypeExceptRef(smitem_name_mitem);
                if (smitem_name_mitem_relation != null && "check".equals(smitem_name_mitem_relation.getType())) {
                    isCheckRelation = true;
                }
            }
        }
        // Check-relation or multiple items add an inner join over the collection property, aliased
        // by the property name made unique.
        if (isCheckRelation || smitem_name_mitem.getMultiple()) {
            String innerjoinclassname = refmodel_id_alias+"."+AppSchemaUtil.getHibernatePropertyName(smitem_refmodel, smitem_name_mitem, indexOfCompositeKey);
            String innerjoinalias = AppSchemaUtil.getHibernatePropertyName(smitem_refmodel, smitem_name_mitem, indexOfCompositeKey);
            innerjoinalias = findHqlAliasName(innerjoinalias, fromdatalist);
            SubQueryFromData innerjoindata = SubQueryInnerJoinDataImpl.createForClassname(innerjoinclassname, innerjoinalias);
            fromdatalist.add(innerjoindata);
        }
        StringBuilder wheresb = new StringBuilder();
        // Writes one where entry per call. Each mapped item adds id_alias.left = refalias.right,
        // and the items are joined by AND. For i above 0 with isUseRefstoreModel, the left side
        // uses that key item's property; in every other case it is the related item's property at
        // composite index i. Example: a two-column key gives a.x = b.k1 AND a.y = b.k2.
        for (int i=0; i<smitem_relateditem_roleid_mitems.length; i++) {
            if (i>0) {
                wheresb.append(basetab).append("sb.append(\" AND \");").append(CR);
            }
            wheresb.append(outputQuoteIdInWhere(basetab));
            wheresb.append(basetab).append("sb.append(\"");
            wheresb.append(id_alias).append(".");
              if (isUseRefstoreModel && i > 0) {
                  wheresb.append(AppSchemaUtil.getHibernatePropertyName(smodel, smitem_relateditem_roleid_mitems[i], i));
              } else {
            wheresb.append(AppSchemaUtil.getHibernatePropertyName(smodel, smitem_relateditem_mitem, i));
              }
            wheresb.append("\");").append(CR);
            wheresb.append(outputQuoteIdInWhere(basetab));
            wheresb.append(basetab).append("sb.append(\" = \");").append(CR);
            wheresb.append(outputQuoteIdInWhere(basetab));
            wheresb.append(basetab).append("sb.append(\"");
            wheresb.append(refmodel_id_alias).append(".");
            wheresb.append(AppSchemaUtil.getHibernatePropertyName(smitem_refmodel, smitem_relateditem_roleid_mitems[i], i));
            wheresb.append("\");").append(CR);
            wheresb.append(outputQuoteIdInWhere(basetab));
        }
        wherelist.add(wheresb.toString());
        // 紐付くモデルが異なる場合は再帰呼び出し

        if (!isThisModel && (AppSchemaUtil.getRelationTypeIsRef(smitem_name_mitem) != null)) {
            String pkey3 = generateSubQuery_refmodel(basetab, indexOfCompositeKey, smitem_refmodel, smitem_name_mitem, refmodel_id_alias, fromdatalist, wherelist);
            if (pkey3 == null) {
                return null;
            }
        }
        // pkey2 is always the first mapped item's property on this level's alias, even after a
        // recursive step.
        String pkeyPropertyName = AppSchemaUtil.getHibernatePropertyName(smitem_refmodel, smitem_relateditem_roleid_mitems[0], indexOfCompositeKey);
        String pkey2 = refmodel_id_alias + "." + pkeyPropertyName;
        return pkey2;
    }

    /**
     * Convenience form that reserves the store model's own alias implicitly.
     */
    private String findHqlAliasName(String alias, List<SubQueryFromData> fromdatalist) {
        Model smodel = getStoreModel();
        return findHqlAliasName(alias, smodel, fromdatalist);
    }
    /**
     * Returns alias unchanged unless it equals the store model's alias or an alias already in the
     * list. In that case it tries alias_1, alias_2 and so on, always built from the original name.
     * Example: if the model alias is a and the list holds a_1, then a becomes a_1, a_1 is taken,
     * and a_2 is returned.
     */
    private static String findHqlAliasName(String alias, Model smodel, List<SubQueryFromData> fromdatalist) {
        String smodel_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());
        String newalias = alias;
        int cnt = 1;
        nextcheck:
        for (;;) {
            if (smodel_alias.equals(newalias)) {
                newalias = alias+"_"+(cnt);
                cnt++;
                continue nextcheck;
            }
            for (SubQueryFromData fromdata : fromdatalist) {
                if (fromdata.getAlias().equals(newalias)) {
                    newalias = alias+"_"+(cnt);
                    cnt++;
                    continue nextcheck;
                }
            }
            return newalias;
        }
    }
    /**
     * Builds the opening of a subquery over the store model itself, or over the child's parent
     * class, correlated with the outer row on every primary key. Multi-valued or check items add
     * an inner join so that the condition can test the collection elements.
     */
    protected String gSubQueryBegin_thismodel(String basetab, String name, int indexOfCompositeKey) {
        Model smodel = getStoreModel();
        String id_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());
        String classname = AppSchemaUtil.getClassname(smodel);
        Modelitem smitem = getModelitemConsideringCompositeKey(name, smodel, project);
        StringBuilder sb = new StringBuilder();
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        PrimaryKey fpkey = pkeys[0];
        String pkeyPropertyName = AppSchemaUtil.getHibernatePropertyName(smodel, fpkey);
        String pkey1 = id_alias+"."+pkeyPropertyName;
        String fromalias;
        String pkey2;
        ArrayList<SubQueryFromData> fromdatalist = new ArrayList<SubQueryFromData>();
        // 子要素の取扱い
        if (AppSchemaUtil.hasChildPart(name)) {
            String pname = AppSchemaUtil.getParentPart(name);
            String pname_alias = AppSchemaUtil.createHqlAliasName(pname);
            Modelitem parent_mitem = AppSchemaUtil.getModelitem(pname, smodel);
            String parent_mitem_packagename = AppSchemaUtil.getPackagename(smodel, project);
            String fromcode = parent_mitem_packagename+AppSchemaUtil.getModelitemClassname(parent_mitem)+".class.getName()";
            fromalias = pname_alias;
            pkey2 = fromalias+"."+pkeyPropertyName;
            SubQueryFromData fromdata = SubQueryFromDataImpl.createForCode(fromcode, fromalias);
            fromdatalist.add(fromdata);
        } else {
            String fromclassname = classname;
            // Appending 2 separates the inner copy of the entity from the outer alias, e.g. a
            // becomes a2; findHqlAliasName is not consulted here.
            fromalias = id_alias+"2";
            pkey2 = fromalias+"."+pkeyPropertyName;
            SubQueryFromData fromdata = SubQueryFromDataImpl.createForClassname(fromclassname, fromalias);
            fromdatalist.add(fromdata);
        }
        boolean isCheckRelation = AppSchemaUtil.isCheckRelation(smitem);
        if (isCheckRelation || smitem.getMultiple()) {
            String innerjoinclassname = fromalias
                    + "." + AppSchemaUtil.getHibernatePropertyName(smodel, smitem, indexOfCompositeKey);
            // The join alias is the property name itself, so the condition text can refer to the
            // joined elements by that name.
            String innerjoinalias = AppSchemaUtil.getHibernatePropertyName(smodel, smitem, indexOfCompositeKey);
            SubQueryFromData innerjoindata = SubQueryInnerJoinDataImpl.createForClassname(innerjoinclassname, innerjoinalias);
            fromdatalist.add(innerjoindata);
        }
        ArrayList<String> wherelist = new ArrayList<String>();
        generateSubQueryWhere_thismodel(basetab, smodel, id_alias, fromalias, wherelist);

        outputSubqueryHeaderCode(sb, basetab, pkey1, pkey2, fromdatalist, wherelist);
        return sb.toString();
    }
    /**
     * Adds one where entry per primary key of smodel, each equating the outer id_alias property
     * with the same property on fromalias, e.g. a.id = a2.id. outputSubqueryHeaderCode later joins
     * the entries of a composite key with AND.
     */
    private void generateSubQueryWhere_thismodel(
            String basetab,
            Model smodel, String id_alias, String fromalias,
            List<String> wherelist) {
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        for (int i=0; i<pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            StringBuilder wheresb = new StringBuilder();
            wheresb.append(outputQuoteIdInWhere(basetab));
            wheresb.append(basetab).append("sb.append(\"");
            wheresb.append(id_alias).append(".");
            wheresb.append(AppSchemaUtil.getHibernatePropertyName(smodel, pkey));
            wheresb.append("\");").append(CR);
            wheresb.append(outputQuoteIdInWhere(basetab));
            wheresb.append(basetab).append("sb.append(\" = \");").append(CR);
            wheresb.append(outputQuoteIdInWhere(basetab));
            wheresb.append(basetab).append("sb.append(\"");
            wheresb.append(fromalias).append(".");
            wheresb.append(AppSchemaUtil.getHibernatePropertyName(smodel, pkey));
            wheresb.append("\");").append(CR);
            wheresb.append(outputQuoteIdInWhere(basetab));
            wherelist.add(wheresb.toString());
        }
    }

    /**
     * Closes the two parentheses left open by outputSubqueryHeaderCode: the one after where or )
     * AND, and the one belonging to IN or EXISTS. All parameters except basetab are ignored.
     */
    @Override
    protected String gSubQueryEnd(Condition condition, String basetab, String name, String prefix, String type, String cond, boolean isMultipleFlag) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append("sb.append(\")) \");").append(CR);
        return sb.toString();
    }
    /**
     * Emits col IS NULL AND col IS NOT NULL, which no row satisfies, followed by a generated
     * comment taken from the invalidvalue resource.
     */
    protected String gEmptycaseZero(String basetab, String columnname) {
        StringBuilder sb = new StringBuilder();
        // setIsfirstexpressionを呼んでからの処理
        sb.append(outputQuoteIdInWhere(basetab));
        sb.append(basetab).append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");").append(CR);
        sb.append(outputQuoteIdInWhere(basetab));
        sb.append(basetab).append("sb.append(\" IS NULL AND \");").append(CR);
        sb.append(outputQuoteIdInWhere(basetab));
        sb.append(basetab).append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");").append(CR);
        sb.append(outputQuoteIdInWhere(basetab));
        sb.append(basetab).append("sb.append(\" IS NOT NULL \");").append(CR);
        sb.append(basetab).append("// ").append(rman.getValue("pbean.comment.createexpression.sql.invalidvalue"));
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected boolean isOutputSortColumn(Sortkey key) {
        String name = key.getContent();
        if (AppSchemaUtil.hasChildPart(name)) {
            // 子要素は特定の構造体、特定の画面でのみ使用されるので
            // sortkeyに指定されても出力しない。
            return false;
        }
        Model smodel = getStoreModel();
        // The flags below decide eligibility: multiple items, check relations and items stored
        // outside this model are never sorted on.
        Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
        boolean isMultipleFlag = isMultipleFlag(smitem);
        if (isMultipleFlag) {
            return false;
        }
        boolean isCheckRelation = AppSchemaUtil.isCheckRelation(smitem);
        if (isCheckRelation) {
            return false;
        }
        // A null smitem passes this test as stored in this model.
        if (smitem != null && !AppSchemaUtil.isStoreThismodel(smitem)) {
            return false;
        }
        // 子要素は特定の構造体、特定の画面でのみ使用されるので
        // sortkeyに指定されても出力しない。
        if (AppSchemaUtil.hasChildPart(name)) {
            return false;
        }
        return true;
    }

    /**
     * This generator always reports false for the quote setting that the base class consults.
     */
    @Override
    protected boolean isEnableQuote() {
        return false;
    }

    /**
     * Writes the call matching gOutputConditionMethod_init's signature, adding db_key and
     * map_value for Max and Min.
     */
    @Override
    protected String callOutputConditionMethod() {
        String expressionMethodname = "outputCondition";
        StringBuilder sb = new StringBuilder();
        sb.append(expressionMethodname).append("(sb, map");
        if (getExpressionHeaderType() == AggregateUpdateListGetMaxFunction
                || getExpressionHeaderType() == AggregateUpdateListGetMinFunction) {
            sb.append(", db_key, map_value");
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * The main where method chains the flag as isfirstexpression = m(isfirstexpression, sb, map).
     * Other methods start with true and discard the returned flag.
     */
    @Override
    protected String callOutputWhereMainMethod(String expressionMethodname, String expressionVariablename, boolean isMainMethod) {
        StringBuilder sb = new StringBuilder();
        if (isMainMethod){
            sb.append("isfirstexpression = ").append(expressionMethodname);
            sb.append("(isfirstexpression, ").append(expressionVariablename).append(", map);");
        } else {
            sb.append(expressionMethodname).append("(true, ").append(expressionVariablename).append(", map);");
        }
        return sb.toString();
    }

    // --------------------------------------------------------------------------------

    private interface SubQueryFromData {
        /**
         * One entry of a generated subquery's from list. generateCode writes the code that appends
         * the entry, and i is its position, so that entries after the first can add a separator.
         */
        String getAlias();
        void generateCode(StringBuilder sb, String basetab, int i);
    }
    /**
     * Holds either a literal class name or a Java expression evaluated at run time, such as
     * X.class.getName(). Each factory sets one of the two, and code takes precedence when it is
     * not null.
     */
    private static class SubQueryFromDataImpl implements SubQueryFromData {
        private String classname;
        private String code;
        private String alias;
        static SubQueryFromData createForClassname(String classname, String alias) {
            SubQueryFromDataImpl data = new SubQueryFromDataImpl();
            data.classname = classname;
            data.alias = alias;
            return data;
        }
        static SubQueryFromData createForCode(String code, String alias) {
            SubQueryFromDataImpl data = new SubQueryFromDataImpl();
            data.code = code;
            data.alias = alias;
            return data;
        }
        String getClassname() {
            return classname;
        }
        String getCode() {
            return code;
        }
        @Override
        public String getAlias() {
            return alias;
        }
        @Override
        public void generateCode(StringBuilder sb, String basetab, int i) {
            // A code entry cannot sit inside a string literal, so the separator, the expression
            // and the alias go out as separate append calls.
            if (getCode() != null) {
                if (i>0) {
                    sb.append(basetab).append("sb.append(\" , \");").append(ISourceVariable.CR);
                }
                sb.append(basetab).append("sb.append(").append(getCode()).append(");").append(ISourceVariable.CR);
                if (getAlias() != null) {
                    sb.append(basetab).append("sb.append(").append("\" as ").append(getAlias()).append("\");").append(ISourceVariable.CR);
                }
            } else {
                // A class-name entry is written as one literal, with the comma, the class name and
                // the alias inside it.
                sb.append(basetab).append("sb.append(\"");
                if (i>0) {
                    sb.append(" , ");
                }
                sb.append(getClassname());
                if (getAlias() != null) {
                    sb.append(" as ").append(getAlias());
                }
                sb.append("\");").append(ISourceVariable.CR);
            }
        }
    }
    /**
     * A from entry that renders as inner join path as alias. Its classname holds a property path
     * such as a2.items rather than a class.
     */
    private static class SubQueryInnerJoinDataImpl implements SubQueryFromData {
        private String classname;
        private String alias;
        static SubQueryFromData createForClassname(String classname, String alias) {
            SubQueryInnerJoinDataImpl data = new SubQueryInnerJoinDataImpl();
            data.classname = classname;
            data.alias = alias;
            return data;
        }
        String getClassname() {
            return classname;
        }
        @Override
        public String getAlias() {
            return alias;
        }
        @Override
        public void generateCode(StringBuilder sb, String basetab, int i) {
            // Joins never take a comma, so the position argument is not used.
            sb.append(basetab).append("sb.append(\" inner join ");
            sb.append(getClassname());
            if (getAlias() != null) {
                sb.append(" as ").append(getAlias());
            }
            sb.append("\");").append(ISourceVariable.CR);
        }
    }
    /**
     * Writes the subquery opening, every from entry in list order, and where ( followed by the
     * where entries joined with AND. It then leaves ) AND ( open for the caller's condition.
     * Example with IN: a.id IN (select a2.id from C as a2 where ( a.id = a2.id ) AND (
     * ...condition... )) once gSubQueryEnd has run.
     */
    private void outputSubqueryHeaderCode(StringBuilder sb, String basetab,
            String pkey1, String pkey2, List<SubQueryFromData> fromdatalist, List<String> wherelist) {
        if (subqueryHeaderType == DbTypeManager.SubqueryHeaderType.IN) {
            outputSubqueryHeaderCode_IN(sb, basetab, pkey1, pkey2);
        } else if (subqueryHeaderType == DbTypeManager.SubqueryHeaderType.EXISTS) {
            outputSubqueryHeaderCode_EXISTS(sb, basetab);
        } else {
            assert false: "unknown subqueryHeaderType "+subqueryHeaderType;
        }
        for (int i=0; i<fromdatalist.size(); i++) {
            fromdatalist.get(i).generateCode(sb, basetab, i);
        }

        sb.append(basetab).append("sb.append(\" where ( \");").append(CR);

        // Without where entries, where ( stays open on its own, and the )) from gSubQueryEnd
        // closes it together with the subquery.
        if (wherelist == null || wherelist.size() == 0) {
            return;
        }
        for (int i=0; i<wherelist.size(); i++) {
            sb.append(wherelist.get(i));
            if (i+1 < wherelist.size()) {
                sb.append(basetab).append("sb.append(\" AND \");").append(CR);
            }
        }
        sb.append(basetab).append("sb.append(\") AND (\");").append(CR);
    }
    /**
     * The IN form selects pkey2 in the subquery and compares it with the outer pkey1.
     */
    private void outputSubqueryHeaderCode_IN(StringBuilder sb, String basetab, String pkey1, String pkey2) {
        sb.append(outputQuoteIdInWhere(basetab));
        sb.append(basetab).append("sb.append(\"");
        sb.append(pkey1);
        sb.append("\");").append(CR);
        sb.append(outputQuoteIdInWhere(basetab));
        sb.append(basetab).append("sb.append(\" IN (select \");").append(CR);
        sb.append(outputQuoteIdInWhere(basetab));
        sb.append(basetab).append("sb.append(\"");
        sb.append(pkey2);
        sb.append("\");").append(CR);
        sb.append(outputQuoteIdInWhere(basetab));
        sb.append(basetab).append("sb.append(\" from \");").append(CR);
    }
    /**
     * The EXISTS form names no key; the correlation comes only from the where entries.
     */
    private void outputSubqueryHeaderCode_EXISTS(StringBuilder sb, String basetab) {
        sb.append(basetab).append("sb.append(\" EXISTS (from \");").append(CR);
    }


    /**
     * Generates a workflow status filter. A checkbox reads an int[] and anything else reads one
     * Integer, which is wrapped into a one-element array. Each status is turned into text by
     * getFlowstatusSearchCondition, and the pieces are joined.
     */
    @Override
    protected String gAddCondition_flowstatus_search(Condition condition, String name,
            boolean isCheckboxFlag, int conditiongroup_nestlevel) {
        StringBuilder sb = new StringBuilder();
        sb.append("        ").append("// ").append(name).append(" workflow status search").append(CR);

        sb.append("        ").append("int[] ").append("_").append(name).append(" = null;").append(CR);
        sb.append("        ");
        if (isCheckboxFlag) {
            sb.append("_").append(name).append(" = (int[])");
        } else {
            sb.append("Integer __").append(name).append(" = (Integer)");
        }
        sb.append("map.get(\"");
        sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, name)));
        sb.append("\");").append(CR);

        if (!isCheckboxFlag) {
            sb.append("        ").append("if (").append("__").append(name).append(" != null) {").append(CR);
            sb.append("            ").append("_").append(name).append(" = new int[1];").append(CR);
            sb.append("            ").append("_").append(name).append("[0] = ");
            sb.append("__").append(name).append(".intValue();").append(CR);
            sb.append("        ").append("}").append(CR);
        }
        // An empty or missing selection makes the generated method return early with the flag
        // unchanged, so this code must be placed inside a method that returns isfirstexpression.
        sb.append("        ").append("if (").append("_").append(name).append(" == null || ");
        sb.append("_").append(name).append(".length == 0) {").append(CR);
        sb.append("            ").append("return isfirstexpression;").append(CR);
        sb.append("        ").append("}").append(CR);

        sb.append(setIsfirstexpression("        ", "AND", conditiongroup_nestlevel));
        sb.append("        ").append("StringBuilder wfstatusSearchCondition = new StringBuilder();").append(CR);
        sb.append("        ").append("wfstatusSearchCondition.append(getFlowstatusSearchCondition(_");
        sb.append(name).append("[0]));").append(CR);
        // Example: statuses {1, 3} give ( cond(1) OR cond(3) ), with the literal OR placed between
        // the two texts. A single status is appended without parentheses.
        sb.append("        ").append("for (int i=1; i< ").append("_").append(name).append(".length; i++) {").append(CR);
        sb.append("            ").append("wfstatusSearchCondition.append(\"OR\")"
                                            + ".append(getFlowstatusSearchCondition(_").append(name).append("[i]));");
        sb.append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("if (_").append(name).append(".length > 1) {").append(CR);
        sb.append("            ").append("wfstatusSearchCondition.insert(0, \"(\");").append(CR);
        sb.append("            ").append("wfstatusSearchCondition.append(\")\");").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("sb.append(wfstatusSearchCondition.toString());").append(CR);
        return sb.toString();
    }

    /**
     * Generates a filter restricting rows to records whose workflow the user participates in,
     * unless the user holds the admin all permission. The primary key must match a Jfcworkstate
     * row for this model with event Start, whose flowid belongs to a Participants row for the
     * user.
     */
    @Override
    protected String gAddCondition_cosntraintparticipant(Condition condition, int conditiongroup_nestlevel) {
        Model smodel = getStoreModel();
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(AppSchemaUtil.getPrimaryKey(smodel));
        StringBuilder sb = new StringBuilder();
        sb.append("        ").append("// ").append(" workflow constraint participant").append(CR);
        // The whole block is skipped at run time for holders of the admin all permission, so they
        // see every row.
        sb.append("        ").append("if (!isValidPermission(new JFCAppPermission(\"admin\", \"all\"))) {").append(CR);
        sb.append("            ").append("WorkFlowManager wman = WorkFlowManager.getInstance(p);").append(CR);
        sb.append("            ").append("String logonUserId = p.user.getUsername();").append(CR);
        sb.append("            ").append("String mandatorUserId = wman.getUserIdByProxy(\"");
        sb.append(smodel.getId()).append("\", logonUserId, (ActionParameter) p);").append(CR);
        sb.append("            ").append("String proxyUserId = wman.getProxyByUserId(\"");
        sb.append(smodel.getId()).append("\", logonUserId, (ActionParameter) p);").append(CR);
        sb.append("            ").append("StringBuilder participantGroupids = null;").append(CR);
        // User group ids are joined with commas for the IN list; no groups leaves
        // participantGroupids null.
        sb.append("            ").append("int[] groupids = p.user.getGroupId();").append(CR);
        sb.append("            ").append("if (groupids != null && groupids.length > 0) {").append(CR);
        sb.append("                ").append("participantGroupids = new StringBuilder();").append(CR);
        sb.append("                ").append("participantGroupids.append(groupids[0]);").append(CR);
        sb.append("                ").append("for (int i=1; i< groupids.length; i++) {").append(CR);
        sb.append("                    ").append("participantGroupids.append(\",\").append(groupids[i]);").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("            ").append("}").append(CR).append(CR);
        sb.append(setIsfirstexpression("            ", "AND", conditiongroup_nestlevel));
        // The outer key is compared with the workflow state's stored key, which getCastedPkey
        // casts to the model key's type where needed.
        sb.append("            ").append("sb.append(\" ").append(getProperColumnName(pkey_name)).append(" IN \");");
        sb.append(CR);
        sb.append("            ").append("sb.append(\"(select ");
        sb.append(getCastedPkey(smodel, pkey_name, "_jfcworkstate.modelpkey_", project)).append(" \");").append(CR);
        sb.append("            ").append("sb.append(\"   from Jfcworkstate as _jfcworkstate \");").append(CR);
        sb.append("            ").append("sb.append(\"  where _jfcworkstate.modelname_ = '");
        sb.append(smodel.getId()).append("' \");").append(CR);
        sb.append("            ").append("sb.append(\"    and _jfcworkstate.event_ = 'Start' \");").append(CR);
        sb.append("            ").append("sb.append(\"    and _jfcworkstate.flowid_ IN (select _participants.id_ \");").append(CR);
        sb.append("            ").append("sb.append(\" from ").append(project.getPackage());
        sb.append(".model.jfcparticipant_setting.Participants as _participants \");").append(CR);
        sb.append("            ").append("sb.append(\" where \");").append(CR).append(CR);
        sb.append("            ").append("boolean isProxyDefined = false;").append(CR);
        // An empty proxyUserId means no proxy is defined, and then the logon user's own name is
        // matched. With a proxy defined, the logon user's name is not added.
        sb.append("            ").append("if (!\"\".equals(proxyUserId)) {").append(CR);
        sb.append("                ").append("isProxyDefined = true;").append(CR);
        sb.append("            ").append("} else {").append(CR);
        sb.append("                ");
        sb.append("sb.append(\" _participants.participantName_ = '\").append(logonUserId.replace(\"'\", \"''\")).append(\"' \");").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("            ").append("boolean isMandatorDefined = false;").append(CR);
        sb.append("            ").append("if (!logonUserId.equals(mandatorUserId)) {").append(CR);
        // The or is written only when an earlier term exists; the mandator term is added when the
        // mandator differs from the logon user.
        sb.append("                ").append("if (!isProxyDefined) {").append(CR);
        sb.append("                    ").append("sb.append(\" or \");").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("                ");
        sb.append("sb.append(\" _participants.participantName_ = '\").append(mandatorUserId.replace(\"'\", \"''\")).append(\"' \");").append(CR);
        sb.append("                ").append("isMandatorDefined = true;").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("            ").append("boolean isGroupDefined = false;").append(CR);
        sb.append("            ").append("if (participantGroupids != null) {").append(CR);
        // The or before the group list is likewise written only when the proxy branch or the
        // mandator branch already added a term.
        sb.append("                ").append("if (!isProxyDefined || isMandatorDefined) {").append(CR);
        sb.append("                    ").append("sb.append(\" or \");").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("                ");
        sb.append("sb.append(\" _participants.participantGroupid_ IN  (\")");
        sb.append(".append(participantGroupids.toString()).append(\")\");").append(CR);
        sb.append("                ").append("isGroupDefined = true;").append(CR);
        sb.append("            ").append("}").append(CR);
        // If no term was added, 1 = 0 keeps the where clause valid and matches nothing.
        sb.append("            ").append("if (isProxyDefined && !isMandatorDefined && !isGroupDefined) {").append(CR);
        sb.append("                ").append("sb.append(\" 1 = 0 \");").append(CR);
        sb.append("            ").append("}").append(CR);
        // Closes both the flowid IN subquery and the outer IN list.
        sb.append("            ").append("sb.append(\"))\");").append(CR);
        sb.append("        ").append("}").append(CR);
        return sb.toString();
    }

    /**
     * cast(primarykey文字列型 as primarykeyの型) の文を返す
     * ただし、primarykeyの型が数値型・日付時刻型以外の場合はそのまま workstatePkeyName を返す。
     * @param model 対象モデル
     * @param modelPkeyName モデルのprimarykey名
     * @param workstatePkeyName キャスト対象のプロパティ名
     * @param project プロジェクト
     * @return キャスト式、またはworkstatePkeyName
     */
    protected String getCastedPkey(Model model, String modelPkeyName, String workstatePkeyName, Project project) {
        String pkeyType = AppSchemaUtil.getPkeyType(model, modelPkeyName, "string", project);
        // Example: a short key gives cast(_jfcworkstate.modelpkey_ as int) and a datetime key
        // gives cast(... as timestamp). A string key, or any other type, returns the property name
        // unchanged.
        if ("byte".equals(pkeyType) || "short".equals(pkeyType) || "int".equals(pkeyType) || "long".equals(pkeyType)
            || "date".equals(pkeyType) || "time".equals(pkeyType) || "datetime".equals(pkeyType)){
            StringBuilder sb = new StringBuilder();
            sb.append("cast(").append(workstatePkeyName);
            if ("byte".equals(pkeyType) || "short".equals(pkeyType) || "int".equals(pkeyType)){
                sb.append(" as int)");
            } else if ("long".equals(pkeyType)){
                sb.append(" as long)");
            } else if ("date".equals(pkeyType)){
                sb.append(" as date)");
            } else if ("time".equals(pkeyType)){
                sb.append(" as time)");
            } else if ("datetime".equals(pkeyType)){
                sb.append(" as timestamp)");
            }
            return sb.toString();
        } else {
            return workstatePkeyName;
        }
    }

    @Override
    protected boolean isGenerateCreateCountExpression() {
        // ShowListの場合のみ件数取得用のクエリを生成する
        return expressionHeaderType == ShowList;
    }
    /**
     * Opens the generated createCountExpression method. Unlike createExpression, its signature
     * never carries db_key or map_value, since it is only generated for ShowList.
     */
    @Override
    public void gCreateCountExpressionMethod_init(StringBuilder sb) {
        String expressionMethodname = "createCountExpression";
        String[] param = {
            rman.getValue("pbean.comment.createexpression.param")
        };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.hibernate"),
                                            param,
                                            rman.getValue("pbean.comment.createexpression.hibernate.ret")));
        sb.append("    ").append("protected String ");
        sb.append(expressionMethodname).append("(Map map");
        sb.append(") {").append(CR);
        sb.append("        ").append("StringBuilder sb = new StringBuilder();").append(CR).append(CR);
        sb.append("        ").append("// "+rman.getValue("pbean.comment.createexpression.hibernate.begin"));
        sb.append(CR).append(CR);
    }
    /**
     * Always writes the count header, whatever the current header type, and always with a
     * parameter list that holds sb alone.
     */
    @Override
    protected void gOutputCountExpressionHeaderMethod(StringBuilder sb) {
        sb.append("    ").append("protected void outputCountExpressionHeader(StringBuilder sb");
        sb.append(") {").append(CR);
        gExpressionHeader(sb, GetCount);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
    }
}

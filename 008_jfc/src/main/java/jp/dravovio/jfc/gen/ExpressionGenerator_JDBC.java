/*
 * Generates the Java source of a JDBC-backed search class. The init methods emit the headers of
 * createExpression, outputCondition and the where-main methods. The gAddCondition_* methods emit
 * code fragments that, at run time, read values from a Map and append SQL text to a StringBuilder
 * named sb. The getProperColumnName overloads supply the column names for those fragments,
 * resolving an item name to an RDB column through the store model or, when there is none, through
 * the condition list's model. Child-part conditions match tagged text such as <name>value</name>
 * stored in one column. The sub-query hooks emit nothing and only log, and the call* methods
 * produce the statements that invoke the generated methods.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every hook here returns or appends generated Java text and nothing runs against a database at
 * generation time. The context each hook reads comes from inherited fields such as project,
 * smodel, rman, tableclassname and CR.
 */
public class ExpressionGenerator_JDBC extends AbstractDBExpressionGenerator
{
    /**
     * Reports problems found while generating, such as unsupported operators or sub-queries;
     * nothing logged here becomes part of the generated source.
     */
    private static Logger logger = LogManager.getLogger(ExpressionGenerator_JDBC.class);

    /**
     * カラム名を取得します。
     * 
     * また、storemodelの値が複合主キーの値の場合、複合主キーに対応したカラム名を返却します。
     * 
     * @param name
     * @return カラム名
     */
    @Override
    public String getProperColumnName(String name)
    {
        // Index 0 picks the first column when rdbcolumnname lists several, or the first primary
        // key when the related model has a composite key.
        return getProperColumnName(name, 0);
    }
    @Override
    public String getProperColumnName(String name, int indexOfCompositeKey)
    {
        // A store model takes priority; only when getStoreModel() returns null is the column
        // resolved through the condition list, whose model may itself lead back to a store model.
        Model smodel = getStoreModel();
        if (smodel != null) {
            return getProperColumnName(name, getStoreModel(), indexOfCompositeKey);
        } else {
            return getProperColumnName(project, conditionlist, name, indexOfCompositeKey);
        }
        
    }
    /**
     * Static so it can be called without a generator instance; for a known item the result depends
     * on its rdbcolumnname and relations, for an unknown name only on the name.
     */
    public static String getProperColumnName(String name, Model smodel, int indexOfCompositeKey)
    {
        // For a name with a child part, only the parent part names the model item, because the
        // child is a tag inside that item's column and not a column of its own.
        if ( AppSchemaUtil.hasChildPart(name)) {
            name = AppSchemaUtil.getParentPart(name);
        }

        Modelitem mitem = AppSchemaUtil.getModelitem(name, smodel);
        if ( mitem != null ) {
            return getProperColumnName(mitem, smodel, indexOfCompositeKey);
        }
        // A name with no matching model item still yields a column name, derived from the name
        // itself by convertRdbColumnname.
        return SourceGenerator.convertRdbColumnname(name);
    }
    /*
     * modelitem.rdbcolumnname がカンマ区切りの場合は、指定された位置のカラム名を返す。
     * 関連先が複合主キーの場合は、主キーに対応したカラム名を返す。
     */
    public static String getProperColumnName(Modelitem mitem, Model smodel, int indexOfCompositeKey)
    {
        // Delegates with a null project, so the project-based lookups in the four-argument
        // overload receive null.
        return getProperColumnName( null, mitem,  smodel,  indexOfCompositeKey);
    }

    public static String getProperColumnName(Project project, Modelitem mitem, Model smodel, int indexOfCompositeKey)
    {
        // An explicit rdbcolumnname wins; without one, the column name is convertRdbColumnname
        // applied to the item name at the end of this method.
        String cname =  mitem.getRdbcolumnname();
        
        if(cname != null && cname.length() > 0) {
            
            // The relation is looked up first with getRelationTypeExceptRef on the item, then with
            // getRelatedRelationInCaseofTypeRef; only when one of them finds a relation is the
            // column adjusted for lists or composite keys, otherwise cname is returned as it is.
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if ( relation == null ){
                relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(project, smodel, mitem);
            }
            if( relation != null ) {
                // The related model is taken from the resolved idref node, or looked up by the
                // idref string in the project when that node is not set; its primary keys decide
                // whether the key is composite.
                Model rmodel = (Model)relation.getIdrefAsIRNode();
                if(rmodel == null)  rmodel = AppSchemaUtil.getModel(project, relation.getIdref());
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
                
                // A comma-separated column list is taken literally: for "a_id, a_no" and index 1
                // the split gives "a_id" and " a_no", and "a_no" is returned after trimming. The
                // comma must come after position 0, and an index past the last token falls through
                // to the composite-key rule below.
                if ( cname.indexOf(",") > 0) {
                    String[] tokens = cname.split(",");
                    if ( tokens != null && indexOfCompositeKey < tokens.length) {
                        cname = tokens[indexOfCompositeKey];
                        if ( cname != null) cname = cname.trim();
                        return cname;
                    }
                }
                // With more than one primary key and an index in range, a check relation uses the
                // key name itself while any other type appends it: for cname "owner", keys id and
                // seq and index 1 the result is "owner_seq". A single key or an out-of-range index
                // leaves cname unchanged.
                if( pkeys != null && pkeys.length > 1 && indexOfCompositeKey < pkeys.length) {
                    if ( "check".equals(relation.getType())) { 
                        // 複合主キーの場合、主キーのカラム名を使う
                        cname = pkeys[indexOfCompositeKey].getName();
                    } else {
                        // カラム名_主キー名 とする
                        cname = cname + "_" + pkeys[indexOfCompositeKey].getName();                        
                    }
                    
                }
            }
            return cname;
        }
        
        return SourceGenerator.convertRdbColumnname(mitem.getName());
    }
    
    
    public static String getProperColumnName(Project project, Conditionlist conditionlist, String name, int indexOfCompositeKey)
    {
        // The condition model is the node the condition list's idref resolves to; without a Model
        // there, the name is converted directly and no item lookup happens.
        Model cmodel = null;
        if ( conditionlist != null) {
            IRNode node = conditionlist.getIdrefAsIRNode();
            if ( node != null && node instanceof Model) {
                cmodel = (Model)node;
            }
        }
        if(cmodel == null ) {
            return SourceGenerator.convertRdbColumnname(name);
        }
        Model smodel = null;
        // The store model is found in up to three steps: the condition model's own idref, then a
        // model named by the condition model's id without its suffix, and finally the condition
        // model itself.
        IRNode node = cmodel.getIdrefAsIRNode();
        if ( node != null && node instanceof Model) {
            smodel = (Model)node;
        }
        if ( smodel == null ) {
            // コンディションモデルのIDから末尾の _c を除いた名前でモデルを探す。
            String cmodelname = cmodel.getId();
            if ( cmodelname.endsWith("_c")) {
                // For an id such as "order_c" this looks up "order"; an id without the suffix
                // skips the lookup and goes on to the fallback.
                String smodelname = cmodelname.substring(0, cmodelname.length() - 2);
                smodel = AppSchemaUtil.getModel(project, smodelname);
            }
        }
        if ( smodel == null ) {
            smodel = cmodel;
        }

        // From here the item-based rules apply, including removing a child part and the
        // composite-key handling.
        return getProperColumnName(name, smodel, indexOfCompositeKey);
    }
    
    
    @Override
    public void gCreateExpressionMethod_init(StringBuilder sb)
    {
        // Emits the generated method's javadoc, signature and opening brace, then the start of its
        // body. The body is left open, so the statements, return and closing brace have to be
        // appended later to the same builder for the generated class to compile.
        String expressionMethodname = "createExpression";
        
        String[] param = { rman.getValue("pbean.comment.createexpression.param"), "table" };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.sql"), param, rman.getValue("pbean.comment.createexpression.sql.ret")));
        
        sb.append("    ");
        sb.append("protected String ");
        sb.append(expressionMethodname);
        sb.append("(Map map, ");
        sb.append(tableclassname);
        sb.append(" table)");
        // Members are indented four spaces and method bodies eight, the same layout the condition
        // fragments below use.
        sb.append(CR);
            
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
    
        // The three quote locals are emitted only when quoting is enabled; they are read from the
        // table object at run time, and fragments appended later to this body can refer to them by
        // name.
        if (isEnableQuote()){
            sb.append("        ");
            sb.append("String quoteId = table.getQuoteId();");
            sb.append(CR);
            sb.append("        ");
            sb.append("String quoteWhere = table.getQuoteWhere();");
            sb.append(CR);
            sb.append("        ");
            sb.append("String quoteIdInWhere = table.getQuoteIdInWhere();");
            sb.append(CR);
        }
        sb.append(CR);
    
        sb.append("        ");
        // The generated method collects its text in a local named sb, which is the name every
        // condition fragment from this class appends to.
        sb.append("StringBuilder sb = new StringBuilder();");
        sb.append(CR);
        sb.append(CR);
    
        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.createexpression.sql.begin"));
        sb.append(CR);
        sb.append(CR);
    }

    @Override
    public void gOutputConditionMethod_init(StringBuilder sb)
    {
        // Unlike createExpression, the generated outputCondition returns void and writes into a
        // StringBuilder passed in by the caller, matching the call produced by
        // callOutputConditionMethod.
        String expressionMethodname = "outputCondition";
        
        String[] param = { rman.getValue("pbean.comment.createexpression.param") };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.sql"), param, rman.getValue("pbean.comment.createexpression.sql.ret")));
        
        sb.append("    ");
        sb.append("protected void ");
        sb.append(expressionMethodname);
        sb.append("(");
        sb.append(CR);
        sb.append("        ");
        sb.append("StringBuilder sb, Map map, ");
        sb.append(tableclassname);
        sb.append(" table)");
        sb.append(CR);
            
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        if (isEnableQuote()){
            sb.append("        ");
            sb.append("String quoteId = table.getQuoteId();");
            sb.append(CR);
            sb.append("        ");
            sb.append("String quoteWhere = table.getQuoteWhere();");
            sb.append(CR);
            sb.append("        ");
            sb.append("String quoteIdInWhere = table.getQuoteIdInWhere();");
            sb.append(CR);
        }
        sb.append(CR);

        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.createexpression.sql.begin"));
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // The generated flag starts true on every call of outputCondition; the where-main methods
        // instead receive it as a parameter and return it.
        sb.append("boolean isfirstexpression = true;");
        sb.append(CR);
        sb.append(CR);
    }

    @Override
    public void gOutputWhereMainMethod_init(StringBuilder sb, String expressionMethodname)
    {
        String[] param = { rman.getValue("pbean.comment.createexpression.param"), "table" };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.createexpression.sql"), param, rman.getValue("pbean.comment.createexpression.sql.ret")));
        
        sb.append("    ");
        // The generated where-main method returns boolean so the caller can carry
        // isfirstexpression across calls, as callOutputWhereMainMethod does for the main method.
        sb.append("protected boolean ");
        sb.append(expressionMethodname);
        sb.append("(");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean isfirstexpression, StringBuilder sb, Map map, ");
        sb.append(tableclassname);
        sb.append(" table)");
        sb.append(CR);
    
            
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        if (isEnableQuote()){
            sb.append("        ");
            sb.append("String quoteId = table.getQuoteId();");
            sb.append(CR);
            sb.append("        ");
            sb.append("String quoteWhere = table.getQuoteWhere();");
            sb.append(CR);
            sb.append("        ");
            sb.append("String quoteIdInWhere = table.getQuoteIdInWhere();");
            sb.append(CR);
        }
        sb.append(CR);
        
        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.createexpression.sql.begin"));
        sb.append(CR);
        sb.append(CR);
        
        // Of the three headers only this one appends gPrepareNoselectionSet output, placed ahead
        // of the condition fragments; the IS NULL branch produced by gAddCondition_master refers
        // to _noselectionSet.
        sb.append(gPrepareNoselectionSet("        "));
        sb.append(CR);
    }
    
    @Override
    protected String gAddCondition_child(Condition condition, String basetab, String name, String keyname, String prefix,
            String type, String cond, boolean isMultipleFlag, boolean isStoreref, int conditiongroup_nestlevel, int indexOfCompositeKey)
    {
        // A null prefix becomes empty, so the generated variable is _ plus the child name, e.g.
        // _color; with prefix "2" it is _color2.
        if (prefix == null) {
            prefix = "";
        }
        
        String type0;
        // type0 is the wrapper or proper Java type; only when it is String does the generated code
        // escape the value's special characters, other types are appended as they are.
        if (JavaSourceGenerator.isBasicType(type)) {
            type0 = JavaSourceGenerator.b2wc(type);
        } else {
            type0 = JavaSourceGenerator.getProperType(type);
        }
        
        // cname is the tag name inside the column and part of the generated variable name, while
        // columnname is the real column, resolved from the full name so the child part is removed
        // there.
        String cname = null;
        if (AppSchemaUtil.hasChildPart(name)) {
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            cname = name;
        }
        String columnname = getProperColumnName(name, indexOfCompositeKey);

        StringBuilder sb = new StringBuilder();

        sb.append(outputQuoteIdInWhere("            " + basetab));
        sb.append("            " + basetab);
        sb.append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");");
        sb.append(CR);

        sb.append(outputQuoteIdInWhere("            " + basetab));

        // The DB type chooses the match form. Any cond other than "=", null included, takes the
        // regex branch on PostgreSQL or the SQL Server LIKE branch; "=" and every other DB use the
        // tag LIKE form at the end.
        Environment env = project.getEnvironment();
        String dbType = DbTypeManager.getType(env);
        if (! "=".equals(cond) && dbType.startsWith("postgresql")) {
            
            // Only LIKE and null pass silently; any other operator is logged as unsupported and is
            // still rendered as a pattern match.
            if(cond != null && ! "LIKE".equals(cond) ) {
                String actionid = this.getAction().getId();
                Object[] oa = {actionid, cname};
                logger.warn(rman.getValue("pbean.errmsg.operator", oa));
            }
            sb.append("            " + basetab);
            // For tag color and value red the generated code appends  ~
            // '<color>[^<]*red[^<]*</color>' , a POSIX match of the value anywhere inside that
            // tag's content.
            sb.append("sb.append(\" ~ '<");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">[^<]*\");");
            sb.append(CR);

            sb.append("            " + basetab);
            if ("String".equals(type0)) {
                sb.append("sb.append(SQLUtilities.replacePOSIXRegexpChar(");
                sb.append("_" + cname + prefix);
                sb.append("));");
            } else {
                sb.append("sb.append(");
                sb.append("_" + cname + prefix);
                sb.append(");");
            }
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("sb.append(\"[^<]*</");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">' \");");
            sb.append(CR);

            return sb.toString();
        }
        

        else if (! "=".equals(cond) && dbType.startsWith("sqlserver") ) {
            
            // Same operator warning as on PostgreSQL; the operator itself is not written into the
            // SQL.
            if(cond != null &&  !"LIKE".equals(cond) ) {
                String actionid = this.getAction().getId();
                Object[] oa = {actionid, cname};
                logger.warn(rman.getValue("pbean.errmsg.operator", oa));
            }
            
            sb.append("            " + basetab);
            // Here the pattern starts at the tag with no leading %, so for tag color and value red
            // the text is  LIKE '<color>%red%</color>' ; string values first go through
            // replaceSQLServer2000RegexpChar.
            sb.append("sb.append(\" LIKE '<");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">%\");");
            sb.append(CR);            
            
            sb.append("            " + basetab);
            if ("String".equals(type0)) {
                sb.append("sb.append(SQLUtilities.replaceSQLServer2000RegexpChar(");
                sb.append("_" + cname + prefix);
                sb.append("));");
            } else {
                sb.append("sb.append(");
                sb.append("_" + cname + prefix);
                sb.append(");");
            }
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("sb.append(\"%</");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">' \");");
            sb.append(CR);
            
            return sb.toString();
        }

        else if ("LIKE".equals(cond)) {
            
            // LIKE on a DB outside the two regex branches is reported together with the DB type
            // and then falls through to the plain LIKE form below; other non-"=" operators get the
            // generic operator warning.
            String actionid = this.getAction().getId();
            Object[] oa = {dbType, actionid, cname};
            logger.warn(rman.getValue("pbean.errmsg.dbtype", oa));  // 正規表現が使えないDBであることを通知する
            
        } else if( cond != null && ! "=".equals(cond)) {
            String actionid = this.getAction().getId();
            Object[] oa = {actionid, cname};
            logger.warn(rman.getValue("pbean.errmsg.operator", oa));
        }
        
        // The escape string from DbTypeManager goes both into the generated replaceLikeSpecialChar
        // call and into the ESCAPE clause, so run-time escaping and the SQL agree.
        String escapestr = DbTypeManager.getSearchStringEscapeInLike(smodel, env);
        
        sb.append("            " + basetab);
        // For tag color and value red the result is  LIKE '%<color>red</color>%'  followed by
        // ESCAPE and the escape string, an exact match of the whole tag content anywhere in the
        // column.
        sb.append("sb.append(\" LIKE '%<");
        sb.append(StringUtil.convertJavaString(cname));
        sb.append(">\");");
        sb.append(CR);
        
        sb.append("            " + basetab);
        // Like文で特殊な文字として解釈される文字をエスケープする
        if ("String".equals(type0)) {
            sb.append("sb.append(SQLUtilities.replaceLikeSpecialChar(");
            sb.append("_" + cname + prefix);
            sb.append(", \""+ escapestr +"\"));");
        } else {
            sb.append("sb.append(");
            sb.append("_" + cname + prefix);
            sb.append(");");
        }       
        sb.append(CR);

        sb.append("            " + basetab);
        sb.append("sb.append(\"</");
        sb.append(StringUtil.convertJavaString(cname));
        sb.append(">%' ESCAPE '"+escapestr+"' \");");        
        sb.append(CR);
        return sb.toString();
    }
    
    @Override
    protected String gAddCondition_master(Condition condition, String name, String cond, boolean isCheckboxFlag, Modelitem item,
            int conditiongroup_nestlevel)
    {
        // Emits a complete if block for a single-valued master condition whose value is an Integer
        // in the map under getParameterMapKey; a null value adds no SQL unless the noselection
        // branch applies.
        StringBuilder sb = new StringBuilder();
        
        boolean isChildFlag = false;
        String cname = null;
        if (AppSchemaUtil.hasChildPart(name)) {
            isChildFlag = true;
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            isChildFlag = false;
            cname = name;
        }
        // Uses composite-key index 0, so master conditions target the first column whenever an
        // item maps to several.
        String columnname = getProperColumnName(name);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.addcondition.master", cname));
        sb.append(CR);
        
        String basetab = "";

        sb.append(basetab + "        ");
        sb.append("Integer _" + cname + " = ");
        // For a child name the generated cast moves to the next line; this changes only the layout
        // of the generated source.
        if (isChildFlag) {
            sb.append(CR);
            sb.append(basetab + "            ");
        }
        sb.append("(Integer)map.get(\"");
        sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, cname)));
        sb.append("\");");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (_" + cname + " != null) {");
        sb.append(CR);

        // The connector before the expression comes from setIsfirstexpression with the condition's
        // own operator and nest level.
        sb.append(setIsfirstexpression(basetab + "            ", condition.getOperator(), conditiongroup_nestlevel));

        sb.append(outputQuoteIdInWhere(basetab + "            "));
        sb.append(basetab + "            ");
        sb.append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");");
        sb.append(CR);

        sb.append(outputQuoteIdInWhere(basetab + "            "));
        
        // Child and checkbox items hold tagged values, so they match the number as tag content,
        // e.g. LIKE '%<status>2</status>%'; plain items compare with cond, e.g. the column
        // followed by = 2 for cond "=".
        if (isChildFlag || isCheckboxFlag) {
            sb.append(basetab + "            ");
            sb.append("sb.append(\" LIKE '%<");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">\");");
            sb.append(CR);

            sb.append(basetab + "            ");
            sb.append("sb.append(_" + cname + ".intValue());");
            sb.append(CR);

            sb.append(basetab + "            ");
            sb.append("sb.append(\"</");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">%' \");");
            sb.append(CR);

        } else {

            sb.append(basetab + "            ");
            sb.append("sb.append(\" ");
            sb.append(StringUtil.convertJavaString(cond));
            sb.append(" \");");
            sb.append(CR);

            // 数値型なので、intValue()は必須
            sb.append(basetab + "            ");
            sb.append("sb.append(_" + cname + ".intValue());");
            sb.append(CR);
            
            
            sb.append(basetab + "            ");
            sb.append("sb.append(\" \");");
            sb.append(CR);
        }
        
        // The IS NULL branch exists only for plain items whose model item declares noselection;
        // because of the short-circuit, item is read only when both flags are false. At run time
        // it applies when the value is absent and _noselectionSet contains cname.
        if( ! isChildFlag && ! isCheckboxFlag && item.getNoselection() != null) {
            
            sb.append("        " + basetab );
            sb.append("} else if (_noselectionSet.contains(\"" + cname + "\")) {");
            sb.append(CR);

            sb.append(setIsfirstexpression(basetab + "            ", condition.getOperator(), conditiongroup_nestlevel));

            sb.append(outputQuoteIdInWhere(basetab + "            "));
            sb.append(basetab + "            ");
            sb.append("sb.append(\"");
            sb.append(StringUtil.convertJavaString(columnname));
            sb.append("\");");
            sb.append(CR);
            
            sb.append(outputQuoteIdInWhere(basetab + "            "));
            sb.append(basetab + "            ");
            sb.append("sb.append(\" IS NULL \");");
            sb.append(CR);
            
        }
        
        sb.append(CR);
        sb.append(basetab + "        ");
        // Closes whichever of the if or else-if blocks was opened above.
        sb.append("}");
        sb.append(CR);
        
        return sb.toString();
    }

    @Override
    protected String gAddCondition_master_check(Condition condition, String name, boolean isEmptycaseZero, boolean isCheckboxFlag,
            Modelitem item, int conditiongroup_nestlevel)
    {
        // Emits code for a multi-valued master condition read from the map as int[]; the selected
        // values are joined into one parenthesised group, and a null or empty array adds nothing
        // unless isEmptycaseZero adds the else branch.
        StringBuilder sb = new StringBuilder();

        boolean isChildFlag = false;
        String cname = null;
        if (AppSchemaUtil.hasChildPart(name)) {
            isChildFlag = true;
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            isChildFlag = false;
            cname = name;
        }
        String columnname = getProperColumnName(name);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.addcondition.master", cname));
        sb.append(CR);
        
        sb.append("        ");
        sb.append("int[] _" + cname + " = ");
        if (isChildFlag) {
            sb.append(CR);
            sb.append("            ");
        }
        sb.append("(int[])map.get(\"");
        sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, cname)));
        sb.append("\");");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (_" + cname + " != null && ");
        sb.append("_" + cname + ".length > 0) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("int count = 0;");
        sb.append(CR);

        sb.append("            ");
        sb.append("for (int i=0; i< ");
        sb.append("_" + cname + ".length; i++) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("int __" + cname + " = ");
        if (isChildFlag) {
            sb.append(CR);
            sb.append("                    ");
        }
        sb.append("_" + cname + "[i];");
        sb.append(CR);

        sb.append("                ");
        // The generated count separates the first value, which gets an AND-based connector and
        // opens the group with "( ", from later ones, which get OR; for {3, 5} on a plain item
        // this yields the column = 3, an OR connector, the column = 5, then ") ".
        sb.append("if (count == 0) {");
        sb.append(CR);

        sb.append(setIsfirstexpression("                    ", "AND", conditiongroup_nestlevel));

        sb.append("                    ");
        sb.append("sb.append(\"( \");");
        sb.append(CR);
        
        sb.append("                ");
        sb.append("} else {");
        sb.append(CR);

        sb.append(setIsfirstexpression("                    ", "OR", conditiongroup_nestlevel));

        sb.append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append(outputQuoteIdInWhere("                "));
        sb.append("                ");
        sb.append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");");
        sb.append(CR);
        
        sb.append(outputQuoteIdInWhere("                "));
        
        // Checkbox or child items match the number as tag content with LIKE; others compare with =
        // and the value inline, both unquoted because the values are ints.
        if (isCheckboxFlag || isChildFlag) {
            sb.append("                ");
            sb.append("sb.append(\" LIKE '%<");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">\");");
            sb.append(CR);

            sb.append("                ");
            sb.append("sb.append(__" + cname + ");");
            sb.append(CR);

            sb.append("                ");
            sb.append("sb.append(\"</");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">%' \");");
            sb.append(CR);
        } else {
            sb.append("                ");
            sb.append("sb.append(\" = \" + __" + cname + " + \" \");");
            sb.append(CR);
        }
        
        sb.append("                ");
        sb.append("count++;");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("            ");
        // count is at least one whenever the loop ran, which the enclosing non-empty check
        // guarantees, so the group is closed exactly when it was opened.
        sb.append("if (count > 0) {");
        sb.append(CR);
        
        sb.append("                ");
        sb.append("sb.append(\") \");");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        // With isEmptycaseZero a missing or empty selection still adds a condition: the column is
        // matched against a tag holding -1, labelled by the invalidvalue resource comment, using
        // the tag LIKE form even for plain items.
        if (isEmptycaseZero) {
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);

            sb.append(setIsfirstexpression("            ", condition.getOperator(), conditiongroup_nestlevel));

            sb.append(outputQuoteIdInWhere("            "));
            sb.append("            ");
            sb.append("sb.append(\"");
            sb.append(StringUtil.convertJavaString(columnname));
            sb.append("\");");
            sb.append(CR);

            sb.append(outputQuoteIdInWhere("            "));
            sb.append("            ");
            sb.append("sb.append(\" LIKE '%<");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("sb.append(\"-1\"); "); 
            sb.append("// " + rman.getValue("pbean.comment.createexpression.sql.invalidvalue"));
            sb.append(CR);
            sb.append("            ");
            sb.append("sb.append(\"</");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">%' \");");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String gAddCondition_storeref_check(Condition condition, String name, String type, boolean isEmptycaseZero,
            boolean isCheckboxFlag, Modelitem item, int conditiongroup_nestlevel, int indexOfCompositeKey)
    {
        // Works like gAddCondition_master_check, but the array element type follows the item's
        // type, so values may be strings or other objects as well as primitives, and the
        // composite-key index chooses the column.
        StringBuilder sb = new StringBuilder();
        
        boolean isChildFlag = false;
        String cname = null;
        if (AppSchemaUtil.hasChildPart(name)) {
            isChildFlag = true;
            cname = AppSchemaUtil.getChildPart(name);
        } else {
            isChildFlag = false;
            cname = name;
        }
        String columnname = getProperColumnName(name, indexOfCompositeKey);
        // isQuote is decided after getProperType: basic types are written bare, every other type
        // inside single quotes in the equality branch.
        boolean isQuote = true;
        type = JavaSourceGenerator.getProperType(type);
        if (JavaSourceGenerator.isBasicType(type)) {
            isQuote = false;
        }

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.addcondition.master", cname));
        sb.append(CR);
    

        sb.append("        ");
        sb.append(type);
        sb.append("[] _" + cname + " = (");
        sb.append(type);
        sb.append("[])map.get(\"");
        sb.append(StringUtil.convertJavaString(getParameterMapKey(condition, cname)));
        sb.append("\");");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (_" + cname + " != null && ");
        sb.append("_" + cname + ".length > 0) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("int count = 0;");
        sb.append(CR);

        sb.append("            ");
        sb.append("for (int i=0; i< ");
        sb.append("_" + cname + ".length; i++) {");
        sb.append(CR);

        sb.append("                ");
        sb.append(type + " __" + cname + " = _" + cname + "[i];");
        sb.append(CR);

        sb.append("                ");
        sb.append("if (count == 0) {");
        sb.append(CR);

        sb.append(setIsfirstexpression("                    ", "AND", conditiongroup_nestlevel));

        sb.append("                    ");
        sb.append("sb.append(\"( \");");
        sb.append(CR);
        
        sb.append("                ");
        sb.append("} else {");
        sb.append(CR);

        sb.append(setIsfirstexpression("                    ", "OR", conditiongroup_nestlevel));

        sb.append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append(outputQuoteIdInWhere("                "));
        sb.append("                ");
        sb.append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(columnname));
        sb.append("\");");
        sb.append(CR);
        
        sb.append(outputQuoteIdInWhere("                "));

        // In the LIKE branch String values are escaped with replaceLikeSpecialChar and the clause
        // carries an ESCAPE with the same string; other types are appended unescaped.
        if (isCheckboxFlag || isChildFlag) {
            Environment env = project.getEnvironment();
            String escapestr = DbTypeManager.getSearchStringEscapeInLike(smodel, env);
            
            sb.append("                ");
            sb.append("sb.append(\" LIKE '%<");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">\");");
            sb.append(CR);

            sb.append("                ");
            
            if (type.equals("String")) {
                sb.append("sb.append(SQLUtilities.replaceLikeSpecialChar(");
                sb.append("__" + cname);
                sb.append(", \""+ escapestr +"\"));");
            } else {
                sb.append("sb.append(");
                sb.append("__" + cname);
                sb.append(");");
            }
            sb.append(CR);

            sb.append("                ");
            sb.append("sb.append(\"</");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">%' ESCAPE '"+escapestr+"' \");");        
            
            sb.append(CR);
        } else {
            // For type String and value abc the generated code appends  = 'abc' , with the value
            // passed through replaceSpecialChar; for an int 7 it appends  = 7 .
            sb.append("                ");
            sb.append("sb.append(\" = \");");
            sb.append(CR);

            if (isQuote) {
                sb.append("                ");
                sb.append("sb.append(\"'\");");
                sb.append(CR);
            }
            
            sb.append("                ");
            if (type.equals("String")) {
                sb.append("sb.append(SQLUtilities.replaceSpecialChar(");
                sb.append("__" + cname);
                sb.append("));");
            } else {
                sb.append("sb.append(");
                sb.append("__" + cname);
                sb.append(");");
            }
            sb.append(CR);

            if (isQuote) {
                sb.append("                ");
                sb.append("sb.append(\"'\");");
                sb.append(CR);
            }

            sb.append("                ");
            sb.append("sb.append(\" \");");
            sb.append(CR);
        }
        sb.append("                ");
        sb.append("count++;");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("if (count > 0) {");
        sb.append(CR);
        
        sb.append("                ");
        sb.append("sb.append(\") \");");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        // Same -1 tag fallback as in gAddCondition_master_check, using the condition's own
        // operator for the connector.
        if (isEmptycaseZero) {
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);

            sb.append(setIsfirstexpression("            ", condition.getOperator(), conditiongroup_nestlevel));

            sb.append(outputQuoteIdInWhere("            "));
            sb.append("            ");
            sb.append("sb.append(\"");
            sb.append(StringUtil.convertJavaString(columnname));
            sb.append("\");");
            sb.append(CR);
            
            sb.append(outputQuoteIdInWhere("            "));
            sb.append("            ");
            sb.append("sb.append(\" LIKE '%<");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("sb.append(\"-1\"); ");
            sb.append("// " + rman.getValue("pbean.comment.createexpression.sql.invalidvalue"));
            sb.append(CR);
            sb.append("            ");
            sb.append("sb.append(\"</");
            sb.append(StringUtil.convertJavaString(cname));
            sb.append(">%' \");");
            sb.append(CR);
        }
        
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    @Override
    protected String gAddCondition_storeref_check_single(Condition condition, String name, String type, boolean isEmptycaseZero,
            boolean isCheckboxFlag, Modelitem item, int conditiongroup_nestlevel, int indexOfCompositeKey)
    {
        // Single-valued store-ref checks produce no SQL; only a comment line is written into the
        // generated method, so the skipped condition stays visible there.
        StringBuilder sb = new StringBuilder();
        sb.append("        // ignore case." + CR);
        return sb.toString();
    }
    
    @Override
    protected String gAddCondition_storeref_check_compositeKey(Condition condition, String name,
    		PrimaryKey[] pkeys, String[] types, 
            boolean isEmptycaseZero, boolean isCheckboxStore, Modelitem item, int conditiongroup_nestlevel)
    {
        // Composite-key store-ref checks contribute no generated code at all.
        return "";
    }
    
    
    @Override
    protected String gSubQueryBegin(Condition condition, String basetab, String name, String prefix, String type, String cond,
            boolean isMultipleFlag, int indexOfCompositeKey)
    {
        // No sub-query is generated: the method reports at error level and returns empty text, so
        // the condition adds nothing to the SQL. A missing item is logged as an internal error and
        // then also reported with the implicit-multi message.
        Model smodel = getStoreModel();
        Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
        if (smitem == null) {
            logger.error("[Internal Error] smitem is null. model.id=" + smodel.getId() + " modelitem.name=" + name);
        }
        // An item that is not stored in this model is logged as an internal error; otherwise the
        // condition is reported through the implicit-multi message with its name.
        if (smitem != null && !AppSchemaUtil.isStoreThismodel(smitem)) {
            logger.error("[Internal Error] relation[@type=ref and @refstoretype=thismodel] in storage=jdbc modelitem. model.id="
                    + smodel.getId() + " modelitem.name=" + name);
        } else {
            logger.error(rman.getValue("pbean.errmsg.implicit.multi", condition.getName()));
        }
        return "";
    }

    @Override
    protected String gSubQueryEnd(Condition condition, String basetab, String name, String prefix, String type, String cond,
            boolean isMultipleFlag)
    {
        // Returns empty text to pair with gSubQueryBegin, which opens nothing.
        return "";
    }

    @Override
    protected boolean isOutputSortColumn(Sortkey key)
    {
        // Sort keys naming a child part are excluded from the output sort columns, since such a
        // value is a tag inside a column and not a column itself.
        String cnt = key.getContent();
        if (AppSchemaUtil.hasChildPart(cnt)) {
            return false;
        }
        return true;
    }

    @Override
    protected String callOutputConditionMethod()
    {
        // Produces only the call statement, without indentation or line break; its arguments match
        // the outputCondition signature emitted by gOutputConditionMethod_init.
        String expressionMethodname = "outputCondition";
        StringBuilder sb = new StringBuilder();
        sb.append(expressionMethodname);
        sb.append("(sb, map, table);");
        return sb.toString();
    }

    @Override
    protected String callOutputWhereMainMethod(String expressionMethodname, String expressionVariablename, boolean isMainMethod)
    {
        StringBuilder sb = new StringBuilder();
        // The main method threads the flag through by assigning the return value back, e.g.
        // isfirstexpression = m(isfirstexpression, v, map, table);. Other calls start with true
        // and drop the result, so their expressions are built on their own in the variable passed
        // in place of the builder.
        if (isMainMethod) {
            sb.append("isfirstexpression = ");
            sb.append(expressionMethodname);
            sb.append("(isfirstexpression, ");
            sb.append(expressionVariablename);
            sb.append(", map, table);");
        } else {
            sb.append(expressionMethodname);
            sb.append("(true, ");
            sb.append(expressionVariablename);
            sb.append(", map, table);");
        }
        return sb.toString();
    }

}

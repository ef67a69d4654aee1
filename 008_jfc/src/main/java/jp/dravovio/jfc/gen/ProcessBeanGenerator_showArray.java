/*
 * Generates the Java source text for a process bean's run() method, which searches one model's
 * records and returns them as an array, followed by an optional createExpression method.
 * gRunMethod0 gathers foreign keys, merging declared ones with ones derived from show actions that
 * display this model through reverse data items, and turns each into an equality condition. It
 * then appends the implicit conditions of the model's showList action and emits code that fills a
 * parameter map. Finally it assembles try, catch and finally blocks through the gSearch helpers,
 * which branch on storagetype between table-object code and Hibernate session code. The flags
 * computed once in gRunMethod0 are passed to every block generator, so that all three blocks agree
 * on whether a generated expression variable exists.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sort;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_showArray extends ProcessBeanGenerator_showListBase {

    /**
     * Imports written into the generated class when storagetype is not 5; getDefaultImport returns
     * this array itself.
     */
    protected String[] defaultImportStatement = { "java.security.Permission",
            "java.sql.SQLException",
            "java.util.*",
            "org.apache.logging.log4j.Logger",
            "org.apache.logging.log4j.LogManager",
            "org.apache.commons.lang3.StringUtils",
            "jp.dravovio.jfc.*",
            "jp.dravovio.util.*" };

    /**
     * Import list for storagetype 5: it adds the Hibernate Session, Query and Transaction types
     * and HibernateUtil, and omits java.sql.SQLException because the generated catch block then
     * catches Exception.
     */
    protected String[] defaultHibernateImportStatement = { "java.security.Permission",
            "java.util.*",
            "org.apache.logging.log4j.Logger",
            "org.apache.logging.log4j.LogManager",
            "org.apache.commons.lang3.StringUtils",
            "org.hibernate.Session",
            "org.hibernate.Query",
            "org.hibernate.Transaction",
            "jp.dravovio.jfc.*",
            "jp.dravovio.jfc.app.HibernateUtil",
            "jp.dravovio.util.*" };

    /**
     * Logger of the generator itself, not of the generated class; it reports a condition list that
     * exists but holds no conditions.
     */
    protected Logger logger = LogManager.getLogger( ProcessBeanGenerator_showArray.class.getName());

    /**
     * Reassigned at the start of each gRunMethod0 call and read later in the same call for the
     * fallback sort and the showList conditions; it may be null when the project has no showList
     * action for the model.
     */
    private Action showlist_action;

    public ProcessBeanGenerator_showArray(Project ri, String modelid,
                                          String className, Action action ) {
        super( ri, modelid, className, action );
    }

    @Override
    public String getClassExplanation() {
        // Explanation text comes from the resource key with __id as its argument.
        return rman.getValue("pbean.comment.getarrayobject", __id);
    }


    @Override
    public String[] getDefaultImport() {
        // Only storagetype 5 selects the Hibernate import list; every other value gets the default
        // list.
        if(storagetype == 5 )
            return defaultHibernateImportStatement;
        return defaultImportStatement;
    }

    @Override
    protected String gRunMethod0(Model model) {
        StringBuilder sb = new StringBuilder();
        String classname = AppSchemaUtil.getClassname(model);

        showlist_action = AppSchemaUtil.getActionByModelIdAndType( project, model.getId(), "showList" );

        boolean hasFkeyFlag = false;
        // May be null or empty; it is replaced below when derived keys are found.
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);


        //
        // 逆参照のデータ項目でこのモデルを表示している show アクションの参照先モデルを候補とする。
        //
        Set<String> candidateSet = new LinkedHashSet<String>();
        // Scans every show action in the project and keeps the idref of each one that has a
        // reverse data item pointing at this model. Example: a data item idref "order_lp" is cut
        // to "order", and if the model id is "order", that show action's idref is recorded. The
        // LinkedHashSet keeps first-seen order and drops repeated ids.
        for( IProjectChoice ipc: project.getContent() )
        {
            if( ipc instanceof Action ) {
                Action _action = (Action) ipc;
                if ("show".equals(_action.getType())) {
                    Datalist datalist = AppSchemaUtil.getDatalist(_action);
                    for (Dataitem dataitem : datalist.getDataitem()) {
                        if ("reverse".equals(dataitem.getType())) {
                            String idref = dataitem.getIdref();
                            // Only a trailing "_lp" is removed, so "order_lp" matches model
                            // "order" while "order_lpx" is compared unchanged.
                            if (idref.endsWith("_lp")) {
                                idref = idref.substring(0, idref.length() - "_lp".length());
                            }
                            if (model.getId().equals( idref ) ) {
                                candidateSet.add(_action.getIdref());

                            }
                        }
                    }
                }
            }
        }

        // For each candidate id, each model item whose non-ref relation targets that id yields one
        // synthesized key per primary key of the target model. The key is named after the item and
        // refers to the key column. Example: item "customer" related to a model with keys "id" and
        // "branch" gives two keys, both named "customer".
        List<ForeignKey> c_fkeyList =  new ArrayList<ForeignKey>();
        if(candidateSet.size()>0)
        {
            for( String id: candidateSet ) {
                for( IModelChoice imc: model.getContent() ) {
                    if( imc instanceof Modelitem) {
                        Modelitem mitem = (Modelitem)imc;
                        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                        if( relation != null ) {
                            if( relation.getIdref().equals(id)) {
                                // Casts the relation target to Model, so the target node must be a
                                // model.
                                Model tmodel = (Model) relation.getIdrefAsIRNode();
                                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(tmodel);
                                if(pkeys!=null&&pkeys.length>0){
                                    for( PrimaryKey pkey: pkeys ) {
                                        ForeignKey c_fkey = new ForeignKey();
                                        c_fkey.setIdref(id);
                                        c_fkey.setName(mitem.getName());
                                        c_fkey.setRefname(pkey.getName());
                                        c_fkeyList.add(c_fkey);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // Declared keys go first and synthesized ones after them; duplicates drop out only as far
        // as ForeignKey equality recognises them.
        if(c_fkeyList.size() > 0) {
            Set<ForeignKey> tset = new LinkedHashSet<>();
            if(fkeys!=null&&fkeys.length>0){
                tset.addAll( Arrays.asList(fkeys) );
            }
            tset.addAll( c_fkeyList );

            fkeys = tset.toArray(new ForeignKey[0]);
        }




        if(fkeys!=null&&fkeys.length>0){
            hasFkeyFlag = true;
        }
        // Javadoc placed above the generated run() method.
        sb.append( CommentGenerator.gComment( rman.getValue("pbean.comment.dopbean"),
                null,
                rman.getValue("pbean.comment.dopbean.retarray",model.getId() ) ));

        JavaSourceGenerator.putAnnotation( sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public Object run() {");sb.append( CR );
        sb.append("        ");
        sb.append(classname + "[]");sb.append(" ary = null;");sb.append( CR );
        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");sb.append( CR );
        sb.append("        ");
        // The generated code reads an optional row limit from the bean parameters; a null value
        // means no limit is applied later.
        sb.append("Integer maxResult = (Integer)getParameter(ProcessBean.MaxResultsParamName);");sb.append( CR );
        sb.append( CR );

        // アクションからのソート条件を取得する。
        Sort sort;
        // With no action, the sort is taken from the model's showList action instead.
        if( action == null) {
            sort = AppSchemaUtil.getSort( showlist_action );
        } else {
            sort = AppSchemaUtil.getSort( action );
        }

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);

        if( hasFkeyFlag ) {
            Conditionlist conditionlist_showlistAction = AppSchemaUtil.getConditionlist( showlist_action );
            // Each foreign key stored in this model becomes a search condition; keys whose item
            // isTStoreThismodel rejects are skipped.
            for( int i = 0 ; i < fkeys.length ; i++ ) {
                ForeignKey fkey = fkeys[ i ];
                String fkeyname = fkey.getName();
                Modelitem mitem = AppSchemaUtil.getModelitem(fkeyname,model);

                if( AppSchemaUtil.isStoreThismodel(mitem) == false) continue;

                // The list is created only when a key actually needs a condition, so a model with
                // no usable keys keeps a null list.
                if( conditionlist == null ) {
                    conditionlist = new Conditionlist();
                }

                //条件をすでに作成しているか調べる。
                boolean hasFkeyCondition = false;
                // A condition already defined under the key's name is left as is and no second one
                // is added, so explicit action conditions take precedence.
                for( IConditionlistChoice choice: conditionlist.getContent() ) {
                    if( choice instanceof Condition ) {
                        Condition _cond = (Condition)choice;
                        if( _cond.getName().equals( fkeyname )) {
                            hasFkeyCondition = true;
                            break;
                        }
                    }
                }

                if( hasFkeyCondition == false ) {
                    // Default key condition: equality with partial matching, and and/or search
                    // off.
                    Condition cond = new Condition();
                    cond.setName( fkeyname );
                    cond.setCond( "EQ" );
                    cond.setMatchtype("part");
                    cond.setUseAndOrSearch(false);

                    // 外部キーがshowListアクションの条件にある場合、AndOr検索にしない。
                    boolean isFoundCondition = false;
                    // Scans the whole showList condition list without breaking early; any
                    // condition with the key's name disables and/or search.
                    if( conditionlist_showlistAction != null ) {
                        for( IConditionlistChoice _obj: conditionlist_showlistAction.getContent() ) {
                            if( _obj instanceof Condition ) {
                                Condition _cond = (Condition)_obj;
                                if( _cond.getName().equals( fkeyname )) {
                                    isFoundCondition = true;
                                }
                            }
                        }
                    }


                    // トランジェント属性でない項目の場合、AndOr検索の項目か判定する。
                    if( isFoundCondition == false && mitem.getTransient() == false) {
                        // And/or search is switched on only for a non-transient item whose
                        // relation type is "search" and whose rolecontent type is a string type.
                        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                        String rtype = AppSchemaUtil.getModelitemType(project,model.getId(),mitem,"rolecontent");
                        if( rel != null) {
                            if( rel.getType().equals("search") && JavaSourceGenerator.isStringType(rtype) ) {
                                cond.setUseAndOrSearch( true );
                            }
                        }

                    }

                    conditionlist.addContent(cond);
                }

            }
        }


        // showListアクションの暗黙の条件と同じ条件を設定する。
        if( model != null && showlist_action != null ) {
            Conditionlist _conditionlist = AppSchemaUtil.getConditionlist(showlist_action);
            Conditionlist remade_clist = AppSchemaUtil.remakeConditionlistImplicitOnly(_conditionlist);

            if( remade_clist != null ) {
                if( conditionlist == null ) {
                    conditionlist = new Conditionlist();
                }
                IConditionlistChoice[] icc = remade_clist.getContent();
                for( int i = 0 ; i < icc.length ; i++ ) {
                    conditionlist.addContent( icc[i] );
                }
            }
        }


        // A condition list that exists but has no content aborts generation: the error is logged
        // under the action id, or the class name when there is no action, and an empty string
        // replaces the whole method.
        if( conditionlist != null || sort != null ) {
            if( conditionlist != null )
            {
                IConditionlistChoice[] icc = conditionlist.getContent();
                if( icc == null || icc.length == 0 ) {
                    String actionid = "";
                    if( action != null ) {
                        actionid = action.getId();
                    } else {
                        actionid = getClassname();
                    }
                    logger.error( rman.getValue("value.null.conditions",
                            actionid) );
                    return "";
                }
            }

            sb.append("        ");
            // The generated code keeps its search parameters in a TreeMap, so they are ordered by
            // key.
            sb.append("Map paramMap = new TreeMap();");sb.append( CR );
            if(conditionlist!=null){
                sb.append( CR );
                sb.append(gSetparam4pbean(conditionlist));

                // Sort parameters are emitted here only when the condition list has no idref node;
                // with no condition list at all, the sort alone drives them.
                IRNode node = conditionlist.getIdrefAsIRNode();
                if(node==null&&sort!=null)
                    sb.append(gSetSortparam4pbean(conditionlist,sort,""));
            }
            else if(sort!=null)
                sb.append(gSetSortparam4pbean(conditionlist,sort,""));
        }


        // createExpressionメソッドを生成、結果セットをソートするメソッドを生成。
        String createExpressionmethod_def_without_sort  = gCreateExpressionMethod( conditionlist, null, model );
        String createExpressionmethod_def   = gCreateExpressionMethod( conditionlist, sort, model );
        if( createExpressionmethod_def.equals("") ){
            createExpressionmethod_def = null;
        }

        boolean isExistsCreateExpressionMethod = isExistsCreateExpressionMethod( createExpressionmethod_def_without_sort );
        // Generated in-memory sorting is used only when the sort calls for it and no
        // createExpression method exists.
        boolean isOutputSortResultsMethod = isOutputSortResultsMethod(sort) & !isExistsCreateExpressionMethod;



        // 検索処理tryブロックのソースコード出力
        sb.append(gSearchTryCode(model, sort, isOutputSortResultsMethod, isExistsCreateExpressionMethod));


        // 検索処理catchブロックのソースコード出力
        sb.append(gSearchCatchCode(isOutputSortResultsMethod, isExistsCreateExpressionMethod));


        // 検索処理finallyブロックのソースコード出力
        sb.append(gSearchFinallyCode(isOutputSortResultsMethod, isExistsCreateExpressionMethod));


        sb.append( CR );
        sb.append("        ");
        // The generated run() returns the error text instead of the array whenever the search
        // recorded a message.
        sb.append("if (errmsg.length() > 0)");sb.append( CR );
        sb.append("            ");sb.append("return errmsg.toString();");sb.append( CR );



        // 表示前ヘルパーの呼び出しを追加する。
        if( action == null || action.getBeforeShowMethod() ||
                AppSchemaUtil.hasAutocalc(model,project) ) {
            sb.append( CR );
            sb.append("        ");
            sb.append("if (ary != null && ary.length > 0) {");sb.append( CR );
            sb.append("            ");sb.append("for (int i=0; i<ary.length; i++) {");sb.append( CR );
            sb.append("                ");sb.append( AppSchemaUtil.getHelperClassname4Dicon(model,project) );
            sb.append(".beforeShow(");sb.append( "ary[i]" );
            sb.append(", p, null, true, true);");
            sb.append( CR );
            // Removes a per-record request attribute after beforeShow. For model id "item" the
            // generated key is "__jfc_control.callBeforeShowCount_item_" followed by the helper's
            // primary-key string for ary[i].
            if( AppSchemaUtil.hasRiskInfiniteLoop(model,project)){
                String id = model.getId();
                String helperClassName = AppSchemaUtil.getHelperClassname(model);
                sb.append("                ");sb.append("p.request.removeAttribute(\"__jfc_control.callBeforeShowCount");
                sb.append("_").append(id).append("_\" + ").append(helperClassName).append(".getPrimaryKeyAsString(").append( "ary[i]" ).append(", p)");
                sb.append(");");
                sb.append( CR );
            }
            sb.append("            ");sb.append("}");sb.append( CR );
            sb.append("        ");sb.append("}");sb.append( CR );
        }

        sb.append("        ");
        sb.append("return ary;");sb.append( CR );
        sb.append("    ");sb.append("}");sb.append( CR );

        sb.append( CR );

        // The createExpression method is written after run() closes, as a sibling method of the
        // generated class.
        if( isOutputCreateExpressionMethod( createExpressionmethod_def) ) {
            sb.append(CR);
            sb.append(  createExpressionmethod_def );
        }

        return sb.toString();
    }

    // 検索処理finallyブロックのソースコード出力
    protected String gSearchFinallyCode(boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        StringBuilder sb = new StringBuilder();

        sb.append("        ");sb.append("} finally {");sb.append( CR );
        if( isCloseConintConnectionObjectForUnmodified() ) {
            sb.append("            ");sb.append("if (table != null) {");sb.append( CR );
            sb.append("                ");sb.append("try {");sb.append( CR );
            sb.append("                    ");sb.append("table.close();");sb.append( CR );
            sb.append("                ");sb.append("} catch (SQLException e) {");sb.append( CR );
            sb.append("                    ");sb.append("logger.warn(\"Failed to close conint.\", e);");sb.append( CR );
            sb.append("                ");sb.append("}");sb.append( CR );
            sb.append("            ");sb.append("}");sb.append( CR );
        }
        sb.append("            ");sb.append("StringBuilder debugmsg = new StringBuilder();");sb.append( CR );
        // These are exactly the cases in which the try code declares expression, so the generated
        // reference compiles.
        if( isExistsCreateExpressionMethod || storagetype == 5) {
            sb.append("            ");sb.append("debugmsg.append(\"expression:\");");sb.append( CR );
            sb.append("            ");sb.append("debugmsg.append(expression);");sb.append( CR );
        }
        sb.append("            ");sb.append("logger.debug(JFCUtils.logmsg(p, debugmsg.toString()));");sb.append( CR );
        if( storagetype == 5) {
            gCloseHibernateSession( sb, "            ");
        }
        sb.append("        ");sb.append("}");sb.append( CR );

        return sb.toString();
    }

    protected void gCloseHibernateSession(StringBuilder sb, String tab) {
        sb.append(tab);
        sb.append("session.close();");
        sb.append( CR );
    }


    // 検索処理tryブロックのソースコード出力
    protected String gSearchTryCode(Model model, Sort sort, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        if( storagetype == 5) {
            return gSearchTryCodeForHibernate(model, sort, isOutputSortResultsMethod, isExistsCreateExpressionMethod);
        }
        return gSearchTryCodeForJDBC(model, sort, isOutputSortResultsMethod, isExistsCreateExpressionMethod);

    }

    // 検索処理tryブロックのソースコード出力 for hibernate
    protected String gSearchTryCodeForHibernate(Model model, Sort sort, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        String classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();

        sb.append("        ");sb.append("String expression = null;");sb.append( CR );

        gOpenSessionForHibernate( model, sb, "        " );


        sb.append("        ");sb.append("try {");sb.append( CR );
        if( isExistsCreateExpressionMethod == false && isOutputSortResultsMethod == false ) {
            sb.append("            ");sb.append("expression = \"select c from "+classname+" as c\";" );sb.append( CR );
        } else {
            sb.append(gCallCreateExpressionMethod());sb.append( CR );
        }
        sb.append("            ");sb.append("Query query = createQuery(session, expression");
        if( isExistsCreateExpressionMethod || isOutputSortResultsMethod) {
            sb.append(", paramMap");
        }
        sb.append(");");sb.append( CR );

        sb.append("            ");sb.append("if (maxResult != null) {");sb.append( CR );
        sb.append("                ");sb.append("query.setMaxResults(maxResult.intValue());");sb.append(CR);
        sb.append("            ");sb.append("}");sb.append( CR );
        int cacheSize = JavaSourceGenerator.getCacheSize(action);
        // A fetch size is emitted only for a positive cache size taken from the action.
        if (cacheSize > 0) {
            sb.append("            ");sb.append("query.setFetchSize("+cacheSize+");");sb.append( CR );
        }
        sb.append("            ");sb.append("List list = query.list();");sb.append( CR );

        // 取得オブジェクトを格納する配列を作成する。
        sb.append("            ");sb.append("int arysize = list.size();");sb.append( CR );

        gSearchTryCodeForHibernate0(classname, sb);
        sb.append( CR );

        return sb.toString();
    }

    protected void gOpenSessionForHibernate(Model model, StringBuilder sb, String tab) {
        sb.append( tab );
        sb.append("org.hibernate.Session session = ");
        gCallHibernateUtilOpenSession( model, sb );
        sb.append( ";" );
        sb.append( CR );
    }

    protected void gCallHibernateUtilOpenSession(Model model, StringBuilder sb ) {
        // A factory bean id other than "sessionFactory" is passed by name, together with p; the
        // default id uses the no-argument overload.
        String sessionFactoryBeanId = new StoreModel( model ).sessionFactoryBeanId();
        if(!"sessionFactory".equals(sessionFactoryBeanId)){
            sb.append("HibernateUtil.openSession(\"");
            sb.append( sessionFactoryBeanId );
            sb.append("\", p)");
        } else {
            sb.append("HibernateUtil.openSession()");
        }
    }

    /**
     * Copies each query result into a new instance through the class's copy constructor, keeping
     * the list order in the array.
     */
    protected void gSearchTryCodeForHibernate0(String classname, StringBuilder sb ) {
        sb.append("            ");sb.append("ary = new "+classname+"[arysize];");sb.append( CR );
        sb.append("            ");sb.append("for (int i = 0 ; i < arysize ; i++) {");sb.append( CR );
        sb.append("                ");sb.append(classname+" obj = ("+classname+")list.get(i);");sb.append( CR );
        sb.append("                ");
        sb.append("ary[i] = new ");sb.append(classname + "(obj);");
        sb.append( CR );
        sb.append("            ");sb.append("}");sb.append( CR );
    }


    // 検索処理tryブロックのソースコード出力 for JDBC
    protected String gSearchTryCodeForJDBC(Model model, Sort sort, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        StringBuilder sb = new StringBuilder();

        if( isExistsCreateExpressionMethod ) {
            sb.append("        ");sb.append("String expression = null;");sb.append( CR );
        }

        sb.append("        ");sb.append(gCreateTableObjectCode1( model ));
        sb.append( CR );

        sb.append("        ");sb.append("try {");
        sb.append( CR );

        sb.append(gCreateTableObjectCode2( model ));

        sb.append("            ");sb.append("TableConfigManager.getInstance().configTableObject(table);");
        sb.append( CR );


        if( isExistsCreateExpressionMethod ) {
            sb.append( gCallCreateExpressionMethod() );
            sb.append( CR );
            sb.append("            ");sb.append("ary = table.selectByExpression(expression);");
            sb.append( CR );
        } else {
            sb.append("            ");sb.append("ary = table.select();");
            sb.append( CR );
        }

        // 配列要素を整列処理追加
        if( isOutputSortResultsMethod) {
            // Sorting happens in memory after the fetch, only when the expression method does not
            // exist to order rows itself.
            sb.append("            ");sb.append("sortResults(ary);");sb.append( CR );
        }

        sb.append( CR );

        return sb.toString();
    }

    // 検索処理catchブロックのソースコード出力
    protected String gSearchCatchCode(boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        if( storagetype == 5) {
            return gSearchCatchCodeForHibernate(isOutputSortResultsMethod, isExistsCreateExpressionMethod);
        }
        return gSearchCatchCodeForJDBC(isOutputSortResultsMethod, isExistsCreateExpressionMethod);
    }

    // 検索処理catchブロックのソースコード出力
    protected String gSearchCatchCodeForHibernate(boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        StringBuilder sb = new StringBuilder();

        // The Hibernate body is caught as a generic Exception.
        sb.append("        ");sb.append("} catch (Exception e) {");sb.append( CR );
        sb.append( gSearchCatchCode_ErrorMessage( isOutputSortResultsMethod, isExistsCreateExpressionMethod ) );

        return sb.toString();
    }

    protected String gSearchCatchCodeForJDBC(boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        StringBuilder sb = new StringBuilder();

        // The table-object body is caught only as SQLException, which the default import list
        // brings in.
        sb.append("        ");sb.append("} catch (SQLException e) {");sb.append( CR );
        sb.append( gSearchCatchCode_ErrorMessage( isOutputSortResultsMethod, isExistsCreateExpressionMethod ) );

        return sb.toString();
    }

    /**
     * The error text always goes to errmsg. The logged message includes the expression only when
     * the generated code declares that variable: always for storagetype 5, otherwise only when an
     * expression method exists.
     */
    protected String gSearchCatchCode_ErrorMessage(boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod) {
        StringBuilder sb = new StringBuilder();

        sb.append("            ");
        sb.append("errmsg.append(convertErrorMessage(e));");
        sb.append( CR );

        if( isExistsCreateExpressionMethod == false && storagetype != 5) {
            sb.append("            ");sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);");
            sb.append( CR );

        } else {
            sb.append("            ");sb.append("String errlogmsg = errmsg.toString() + \", expression:\" + expression;");
            sb.append( CR );
            sb.append("            ");sb.append("logger.warn(JFCUtils.logmsg(p, errlogmsg), e);");
            sb.append( CR );
        }
        return sb.toString();
    }



    protected boolean isExistsCreateExpressionMethod(String createExpressionmethod_def) {
        // Decides the shape of the run() body from the unsorted expression definition.
        return createExpressionmethod_def != null && createExpressionmethod_def.length() > 0;
    }

    protected boolean isOutputCreateExpressionMethod(String createExpressionmethod_def) {
        // Same test as above, but applied to the sorted definition to decide whether the method
        // text is appended.
        return createExpressionmethod_def != null && createExpressionmethod_def.length() > 0;
    }

    /**
     * The table-object variant also passes table, which the try code has already declared by this
     * point; the Hibernate variant passes only the parameter map.
     */
    protected String gCallCreateExpressionMethod() {
        StringBuilder sb = new StringBuilder();
        if( storagetype == 5) {
            sb.append("            ");sb.append("expression = createExpression(paramMap);");
            sb.append( CR );
        } else {
            sb.append("            ");sb.append("expression = createExpression(paramMap, table);");
            sb.append( CR );
        }
        return sb.toString();
    }


}

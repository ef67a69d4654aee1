/*
 * Generates Java source text for a process bean that keeps one value per aggregated item over a
 * list: the lowest or highest, depending on the subclass. The subclass supplies the aggregate type
 * and the comparison operator. gRunMethod0 adds to the parent's run method an executeExpression
 * method, the update and insert map methods, processMap and processUpdateListData. The search code
 * it emits loops over the aggregated items, queries the database, and stores the first value whose
 * row is neither updated nor deleted. The pieces of generated code share one map variable,
 * results_ followed by the aggregate type. The helper pgen_apm, built in the constructor, produces
 * the processMap pieces and calls back into this class through the ProcessMapTemplate hooks.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregateitem;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base generator for min/max aggregation on list updates.
 *
 */
public abstract class ProcessBeanGenerator_aggregate_updateListMinMax_base 
    extends ProcessBeanGenerator_showList
    implements ProcessBeanGenerator_aggregate_processMap.ProcessMapTemplate,
               ProcessBeanGenerator_aggregate_updateList
{
    /**
     * Error messages from this generator are logged under this base class's name, whichever
     * subclass is running.
     */
    protected Logger logger = LogManager.getLogger(
                            ProcessBeanGenerator_aggregate_updateListMinMax_base.class.getName());
    
    /**
     * Helper that generates processMap, the update and insert map methods, and the call to
     * processMap. It is configured for exactly one aggregate type with an Object result type.
     */
    private ProcessBeanGenerator_aggregate_processMap pgen_apm;
    
    public ProcessBeanGenerator_aggregate_updateListMinMax_base(
                                Project    project,
                                String     id,
                                String     type,
                                Action     action)
    {
        super(project, id, type, action);
        // An abstract method is called from the constructor, so the subclass implementation runs
        // before the subclass's own fields are initialized. It must therefore return a value that
        // does not depend on those fields.
        String aggregate_type = getAggregateType();
        pgen_apm = new ProcessBeanGenerator_aggregate_processMap(
                                        project, id, type, action,
                                        new String[] { aggregate_type },
                                        new String[] { "Object" });
    }
    
    /**
     * Returns the class name of the generated bean.
     */
    public String getClassname() {
        // The generated class name depends on both the action and the aggregate type.
        return ProcessBeanGenerator_aggregate.getClassname(action, getAggregateType());
    }
    
    /**
     * Returns the aggregate type.
     */
    public abstract String getAggregateType();
    
    
    /**
     * Returns the type of the aggregate results.
     */
    public String getResultsType() {
        // Results are typed as Object because each map value takes the type of its model item,
        // which differs from item to item.
        return "Object";
    }
    
    /**
     * Returns the operator used to compare a new value against the current aggregate value.
     */
    public abstract String getCompareToOperator();
    
    /**
     * Generates the run method and its helper methods.
     */
    protected String gRunMethod0(Model model) 
    {
        // The parent's run method text comes first, and the helper methods are appended after it
        // in a fixed order. Each early return below keeps only the parent's output.
        String s = super.gRunMethod0(model);
        StringBuilder sb = new StringBuilder(s);
        
        // core-processing
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        // Without a datalist, or without data items, no helper methods are emitted and only the
        // error is logged.
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return sb.toString();
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        
        Model rmodel = null;
        // Only the first data item of type "list" is used as the record model; any later list
        // items are ignored.
        for (int i=0; i<dataitems.length; i++) {
            if ("list".equals(dataitems[i].getType())) {
                rmodel = (Model)dataitems[i].getIdrefAsIRNode();
                break;
            }
        }
        if (rmodel == null) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        // The store model for the list model supplies the primary keys used by executeExpression
        // and the model passed to the processMap generators.
        Model smodel = AppSchemaUtil.getStoreModel(rmodel);
        
        // executeExpression method
        gExecuteExpressionMethod(sb, rmodel, smodel);
        
        // update and insert map methods
        sb.append(
                 pgen_apm.gProcessUpdateMap(rmodel, smodel));
        // Insert map handling is generated right after update map handling; both use the same
        // record and store models.
        sb.append(
                 pgen_apm.gProcessInsertMap(rmodel, smodel));
        
        // processMap method
        sb.append(
                 gProcessMap(model, rmodel, smodel));
        
        // processUpdateListData method
        sb.append(
                 gProcessUpdateListData(model));
        
        // If the aggregate list is empty, gProcessMap returns an empty string, but
        // processUpdateListData is still appended.
        return sb.toString();
    }
    
    /**
     * Generates the guard code at the start of run().
     */
    protected void gRunMethod0_start(StringBuilder sb, Model model)
    {
        // Guard code is generated only when storagetype is 5. For any other value, only the error
        // is logged and run gets no early-return branch.
        if (storagetype != 5) {
            logger.error("non support");
            return;
        }
        
        // In the generated run method, a parameter isSearch that is explicitly false sends control
        // to processUpdateListData and skips the search. A null or true value falls through to the
        // search.
        String[] codes = 
            { "Boolean isSearch = (Boolean) getParameter(\"isSearch\");",
              "if (isSearch != null && ! isSearch) {",
              "    return processUpdateListData();",
              "}"
            };
        for (String code : codes) {
            sb.append("        ");
            sb.append(code);
            sb.append(CR);
        }
        sb.append(CR);
    }
    
    /**
     * Generates the processUpdateListData method.
     */
    protected String gProcessUpdateListData(Model model) 
    {
        StringBuilder sb = new StringBuilder();
        
        // called from run() when isSearch is false
        sb.append("    ");
        // The generated body declares the results map, calls processMap, and returns the map. It
        // runs no database query.
        sb.append("protected Object processUpdateListData() {");
        sb.append(CR);
        
        // This is the same code used in place of Hibernate list creation, so the search path and
        // the update-only path build the map the same way.
        sb.append(
                 gProcessUpdateInsertMap(model));
        
        sb.append(
                 _gSuccessReturnCode());
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    protected String gProcessMap(Model model, Model rmodel, Model smodel)
    {
        // A missing or empty aggregate list logs the action id, aggregate type and class name. An
        // empty string is then returned, so no processMap method is generated.
        Aggregatelist aggregatelist = AppSchemaUtil.getAggregatelist(action, getAggregateType());
        if (aggregatelist == null 
            || aggregatelist.getAggregateitem() == null 
            || aggregatelist.getAggregateitem().length == 0) 
        {
            Object[] o = { action.getId(), getAggregateType(), getClassname() };
            logger.error(rman.getValue("pbean.errmsg.action.aggregateitem.null", o));
            return "";
        }
        
        // This object is passed as the template, so pgen_apm calls the gProcessMap_ hooks below
        // while it writes the method body.
        return pgen_apm.gProcessMap(model, rmodel, smodel, aggregatelist, this);
    }
    
    public String gCreateAggregateResultsMap(Model smodel) {
        // Same guard as gProcessMap: with no aggregate items, no map-creation code is returned.
        Aggregatelist aggregatelist = AppSchemaUtil.getAggregatelist(action, getAggregateType());
        if (aggregatelist == null 
            || aggregatelist.getAggregateitem() == null 
            || aggregatelist.getAggregateitem().length == 0) 
        {
            Object[] o = { action.getId(), getAggregateType(), getClassname() };
            logger.error(rman.getValue("pbean.errmsg.action.aggregateitem.null", o));
            return "";
        }
        
        return pgen_apm.gCreateAggregateResultsMap(smodel, aggregatelist, this);
    }
    
    /**
     * Generates the statement returning the results map.
     */
    protected String gSuccessReturnCode() {
        // Delegates to the public variant so the same return statement can also be produced
        // through the public method.
        return _gSuccessReturnCode();
    }
    public String _gSuccessReturnCode() {
        StringBuilder sb = new StringBuilder();
        String aggregate_type = getAggregateType();
        sb.append("        ");
        // For an aggregate type of "max", for example, this emits "return results_max;". The name
        // matches the map declared in gProcessUpdateInsertMap.
        sb.append("return results_"+aggregate_type+";");
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * Sorting is never used.
     */
    protected boolean isSort(Sort sort) {
        // The generated search never adds a sort, whatever sort the schema defines.
        return false;
    }
    
    protected String gCreateListInstanceCodeForHibernate(
                                            Model model,
                                            boolean isCorrectOneTimeSearchResults,
                                            boolean isOutputSortResultsMethod)
    {
        // For Hibernate, the list instance is replaced by the results map plus a processMap call.
        // The two flags are not used.
        return gProcessUpdateInsertMap(model);
    }
    
    /**
     * Generates code that creates the results map and calls processMap.
     */
    protected String gProcessUpdateInsertMap(Model model) 
    {
        String aggregate_type = getAggregateType();
        
        // core-processing
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        // The map is declared before any schema checks. Even when a check fails, the generated
        // code still declares the variable that the return statement names.
        sb.append("Map<String,Object> results_"+aggregate_type+" = new HashMap<String,Object>();");
        sb.append(CR);
        
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return sb.toString();
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        
        Model rmodel = null;
        for (int i=0; i<dataitems.length; i++) {
            if ("list".equals(dataitems[i].getType())) {
                rmodel = (Model)dataitems[i].getIdrefAsIRNode();
                break;
            }
        }
        // The lookup of the record model repeats the one in gRunMethod0, with the same
        // first-"list" rule and the same errors.
        if (rmodel == null) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        Model smodel = AppSchemaUtil.getStoreModel(rmodel);
        
        // call processMap
        sb.append(
                 pgen_apm.gCallProcessMap(rmodel, smodel, false));
        
        return sb.toString();
    }
    
    @Override
    protected String gSearchTryCodeForHibernate(Model model,
                                                Sort sort,
                                                boolean isCorrectOneTimeSearchResults,
                                                boolean isOutputSortResultsMethod,
                                                boolean isExistsCreateExpressionMethod,
                                                boolean isFirstFlag,
                                                String basetab)
    {
        String aggregate_type = getAggregateType();
        
        StringBuilder sb = new StringBuilder();
        
        // A bean id other than "sessionFactory" opens the session on that named factory with the
        // variable p. The default id uses the no-argument openSession.
        StoreModel storemodel = new StoreModel(model);
        String sessionFactoryBeanId = storemodel.sessionFactoryBeanId();
        
        // The first generated block declares expression and session; later blocks only reassign
        // them, so no variable is declared twice in the same scope.
        if (isFirstFlag) {
            sb.append(basetab);
            sb.append("String expression = null;");
            sb.append(CR);
            
            sb.append(basetab);
            if (!"sessionFactory".equals(sessionFactoryBeanId)) {
                sb.append("org.hibernate.Session session");
                sb.append(CR);
                sb.append(basetab+"        ");
                sb.append("= HibernateUtil.openSession(\"");
                sb.append(sessionFactoryBeanId);
                sb.append("\", p);");
            } else {
                sb.append("org.hibernate.Session session = HibernateUtil.openSession();");
            }
            sb.append(CR);
            
        } else {
            sb.append(basetab);
            sb.append("expression = null;");
            sb.append(CR);
            
            sb.append(basetab);
            if (!"sessionFactory".equals(sessionFactoryBeanId)) {
                sb.append("session = HibernateUtil.openSession(\"");
                sb.append(sessionFactoryBeanId);
                sb.append("\", p);");
            } else {
                sb.append("session = HibernateUtil.openSession();");
            }
            sb.append(CR);
        }
        
        // The try opened here is closed by gSearchCatchCodeForHibernate and
        // gSearchFinallyCode_end.
        sb.append(basetab);
        sb.append("try {");
        sb.append(CR);
        
        Aggregatelist aggregatelist = AppSchemaUtil.getAggregatelist(action, getAggregateType());
        if (aggregatelist == null 
            || aggregatelist.getAggregateitem() == null 
            || aggregatelist.getAggregateitem().length == 0) 
        {
            Object[] o = { action.getId(), getAggregateType(), getClassname() };
            logger.error(rman.getValue("pbean.errmsg.action.aggregateitem.null", o));
            // On this error, all text built so far, including the session opening and the try, is
            // discarded and an empty string is returned.
            return "";
        }
        
        // key arrays
        StringBuilder sb_keys = new StringBuilder();
        sb_keys.append(basetab+"    ");
        sb_keys.append("final String[] keys = {");
        sb_keys.append(CR);
        
        StringBuilder sb_db_keys = new StringBuilder();
        sb_db_keys.append(basetab+"    ");
        sb_db_keys.append("final String[] db_keys = {");
        sb_db_keys.append(CR);
        
        Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();
        for (Aggregateitem aggregateitem : aggregateitems) {
            String mitemname = aggregateitem.getName();
            // Each aggregate item is looked up by name in the search model, and that model item's
            // name and column are what the arrays contain.
            Modelitem smitem = AppSchemaUtil.getModelitem(mitemname, model);
            
            sb_keys.append(basetab+"        ");
            sb_keys.append("\""+smitem.getName()+"\",");
            sb_keys.append(CR);
            
            sb_db_keys.append(basetab+"        ");
            sb_db_keys.append("\"");
            sb_db_keys.append(ExpressionGenerator_Hibernate.getProperColumnName(
                                smitem.getName(), model, 0, project));
            sb_db_keys.append("\",");
            sb_db_keys.append(CR);
        }
        
        sb_keys.append(basetab+"    ");
        sb_keys.append("};");
        sb_keys.append(CR);
        sb_keys.append(CR);
        sb.append(sb_keys);
        
        sb_db_keys.append(basetab+"    ");
        sb_db_keys.append("};");
        sb_db_keys.append(CR);
        sb_db_keys.append(CR);
        sb.append(sb_db_keys);
        
        
        // query loop over the keys
        sb.append(basetab+"    ");
        // For each key, the generated loop passes the current map value to createExpression, then
        // runs it with executeExpression. The returned value overwrites the map entry, so a key
        // never found in the database keeps its previous value.
        sb.append("for (int i=0; i<keys.length; i++) {");
        sb.append(CR);
        
        sb.append(basetab+"        ");
        sb.append("String key = keys[i];");
        sb.append(CR);
        
        sb.append(basetab+"        ");
        sb.append("String db_key = db_keys[i];");
        sb.append(CR);
        
        sb.append(basetab+"        ");
        sb.append("Object map_value = results_"+aggregate_type+".get(key);");
        sb.append(CR);
        
        sb.append(basetab+"        ");
        sb.append("expression = createExpression(paramMap, db_key, map_value);");
        sb.append(CR);
        
        sb.append(basetab+"        ");
        sb.append("results_"+aggregate_type+".put(key,");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("executeExpression(key, map_value, expression, session, updateMap, deleteMap));");
        sb.append(CR);
        
        sb.append(basetab+"    ");
        sb.append("}");
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * Generates the executeExpression method, which returns the first value
     * whose row is neither updated nor deleted.
     */
    protected void gExecuteExpressionMethod(StringBuilder sb, Model rmodel, Model smodel)
    {
        // The package prefix builds the generated Item type used as the value type of updateMap
        // and deleteMap.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        
        sb.append("    ");
        sb.append(
                 "protected Object executeExpression(String key, Object map_value, String expression, Session session,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String,"+rpackagename+"Item> updateMap,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String,"+rpackagename+"Item> deleteMap)");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws org.hibernate.HibernateException");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        sb.append("        ");
        sb.append("Query query = createQuery(session, expression);");
        sb.append(CR);
        sb.append("        ");
        // The current aggregate value is bound to query parameter 0 only when it is non-null. A
        // null value leaves the query without a bound parameter.
        sb.append("if (map_value != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("query.setParameter(0, map_value);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        // The rows are scrolled one at a time, and the finally block closes the scroll even when a
        // value is returned early.
        sb.append("ScrollableResults result0 = query.scroll();");
        sb.append(CR);
        
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("while (result0.next()) {");
        sb.append(CR);
        
        // cnt counts result columns: the primary key columns come first and the aggregated value
        // follows. With one key, the value is column 1. With keys a and b, columns 0 and 1 are
        // joined with the key separator and the value is read from column 2.
        int cnt = 0;
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        if (pkeys.length == 1) {
            sb.append("                ");
            sb.append("String pkey_ = result0.get("+cnt+").toString();");
            sb.append(CR);
            cnt++;
        } else {
            sb.append("                ");
            sb.append("StringBuilder pkeybuf = new StringBuilder();");
            sb.append(CR);
            
            for (int i=0; i<pkeys.length; i++) {
                if (i > 0) {
                    sb.append("                ");
                    sb.append("pkeybuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
                
                sb.append("                ");
                sb.append("pkeybuf.append(result0.get("+cnt+").toString());");
                sb.append(CR);
                
                cnt++;
            }
            
            sb.append("                ");
            sb.append("String pkey_ = pkeybuf.toString();");
            sb.append(CR);
        }
        
        sb.append("                ");
        sb.append("Object value = result0.get("+cnt+");");
        sb.append(CR);
        
        sb.append("                ");
        // Rows whose primary key appears in deleteMap or updateMap are skipped. The first
        // remaining row's value is returned, and the order of that value is set by the query.
        sb.append("if (!deleteMap.containsKey(pkey_) && !updateMap.containsKey(pkey_)) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("return value;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("            ");
        sb.append("result0.close();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("        ");
        // If every row is skipped, or there are no rows, the value passed in is returned
        // unchanged.
        sb.append("return map_value;");
        sb.append(CR);
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
    }
    
    /**
     * Generates the catch block of the search code.
     */
    @Override
    protected String gSearchCatchCodeForHibernate(
                                    boolean isCorrectOneTimeSearchResults,
                                    boolean isOutputSortResultsMethod,
                                    boolean isExistsCreateExpressionMethod,
                                    String basetab)
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append(basetab);
        // The catch block opened here takes its error-handling text from
        // gSearchCatchCode_ErrorMessage, with the same flags and indentation passed through.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        
        sb.append(
            gSearchCatchCode_ErrorMessage(
                            isCorrectOneTimeSearchResults, isOutputSortResultsMethod,
                            isExistsCreateExpressionMethod, basetab));
        
        return sb.toString();
    }
    
    @Override
    protected String gSearchFinallyCode_end(
                                boolean isCorrectOneTimeSearchResults,
                                boolean isOutputSortResultsMethod,
                                boolean isExistsCreateExpressionMethod,
                                String basetab)
    {
        StringBuilder sb = new StringBuilder();
        
        // The session is closed only when storagetype is 5, the same value the run guard requires;
        // for other values this returns an empty string.
        if (storagetype == 5) {
            sb.append(basetab);
            sb.append("session.close();");
            sb.append(CR);
        }
        
        return sb.toString();
    }
    
    
    
    protected boolean isShowListReturnType_ResultListWrapper() {
        // Always false for this generator.
        return false;
    }
    
    
    @Override
    public void gProcessMap_defineTempVariable(StringBuilder sb, String basetab) 
    {
        // obj_ followed by the aggregate type holds the current map value for the key being
        // processed. It is declared once and refilled for each key by gProcessMap_getMapValue.
        String aggregate_type = getAggregateType();
        sb.append("        ");
        sb.append("Object obj_"+aggregate_type+";");
        sb.append(CR);
    }
    @Override
    public void gProcessMap_getMapValue(StringBuilder sb, String basetab) 
    {
        String aggregate_type = getAggregateType();
        sb.append("        ");
        sb.append("obj_"+aggregate_type+" = results_"+aggregate_type+".get(key);");
        sb.append(CR);
    }
    /**
     * Emits nothing, so no code is generated for this step.
     */
    @Override
    public void gProcessMap_calcSub(StringBuilder sb, String basetab,
            Model smodel, Modelitem smitem) 
    {
    }
    @Override
    public void gProcessMap_calcAdd(StringBuilder sb, String basetab,
            Model smodel, Modelitem smitem)
    {
        // The generated code stores the new item value when the key has no value yet. Otherwise it
        // compares the new value with the stored one using the subclass operator. With ">", for
        // example, a stored 5 is replaced by 7 but kept against 3.
        String aggregate_type = getAggregateType();
        String mitemname      = smitem.getName();
        
        sb.append("            ");
        sb.append("if (obj_"+aggregate_type+" == null) {");
        sb.append(CR);
        
        // For basic types, the value is read through its wrapper class, and the stored object is
        // cast to that wrapper before compareTo is called.
        if (JavaSourceGenerator.isBasicType(smitem.getType())) {
            String mitemtype = JavaSourceGenerator.b2wc(smitem.getType());
            sb.append("                ");
            sb.append(
                     mitemtype+" newvalue = ");
            sb.append(
                     JavaSourceGenerator.getterFullMethodAsObject(
                                             "newobj", mitemname, mitemtype));
            sb.append(";");
            sb.append(CR);
        } else {
            sb.append("                ");
            sb.append("Object newvalue = newobj");
            sb.append(
                     JavaSourceGenerator.getterFullMethod(
                                             mitemname));
            sb.append(";");
            sb.append(CR);
        }
        
        sb.append("                ");
        sb.append("results_"+aggregate_type+".put(key, newvalue);");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        
        String compareToOperator = getCompareToOperator();
        
        if (JavaSourceGenerator.isBasicType(smitem.getType())) {
            String mitemtype = JavaSourceGenerator.b2wc(smitem.getType());
            sb.append("                ");
            sb.append(
                     mitemtype+" newvalue = ");
            sb.append(
                     JavaSourceGenerator.getterFullMethodAsObject(
                                             "newobj", mitemname, mitemtype));
            sb.append(";");
            sb.append(CR);
            
            sb.append("                ");
            sb.append("if (newvalue.compareTo(("+mitemtype+")obj_"+aggregate_type+") "+compareToOperator+" 0) {");
            sb.append(CR);
        } else {
            // For other types, the item value is cast to a raw Comparable, so its class must
            // accept the stored object in compareTo.
            sb.append("                ");
            sb.append(
                     "Comparable newvalue = (Comparable)newobj");
            sb.append(
                     JavaSourceGenerator.getterFullMethod(
                                             mitemname));
            sb.append(";");
            sb.append(CR);
            
            sb.append("                ");
            sb.append("if (newvalue.compareTo(obj_"+aggregate_type+") "+compareToOperator+" 0) {");
            sb.append(CR);
        }
        
        // The map entry is written here and only when the comparison holds, so a value that does
        // not pass leaves the stored one as it is.
        sb.append("                    ");
        sb.append("results_"+aggregate_type+".put(key, newvalue);");
        sb.append(CR);
        
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
    }
    @Override
    public void gProcessMap_putValue(StringBuilder sb, String basetab) 
    {
    }
}

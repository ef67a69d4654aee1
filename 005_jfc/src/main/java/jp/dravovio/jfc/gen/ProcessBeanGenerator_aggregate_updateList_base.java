/*
 * Generates the Java source of an updateList aggregate process bean for one or more aggregate
 * types, handing the map-processing code to a ProcessBeanGenerator_aggregate_processMap helper.
 * The helper is built in the constructor from this generator's aggregate and result types.
 * gSuccessReturnCode emits a null check over every results_ map, then the helper's call code, then
 * the return statement from _gSuccessReturnCode. gRunMethod0 appends the delete, update, insert
 * and process-map methods after the parent's run method. Subclasses give the aggregate type and
 * the per-step fragments, which the helper calls back through this object as its
 * ProcessMapTemplate.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * アクションでgetGeneratorを呼出した時、集計の種別が"updateList"の場合に作成される
 */
public abstract class ProcessBeanGenerator_aggregate_updateList_base
    extends ProcessBeanGenerator_aggregate
    implements ProcessBeanGenerator_aggregate_processMap.ProcessMapTemplate
             , ProcessBeanGenerator_aggregate_updateList
{
    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_aggregate_updateList_base.class.getName());
    private ProcessBeanGenerator_aggregate_processMap pgen_apm;

    public ProcessBeanGenerator_aggregate_updateList_base(Project project, String id, String type, Action action) {
        super(project, id, type, action);

        // The helper is built after super(), and its type arrays come from the overridable
        // getAggregateTypes and getResultsTypes. A subclass such as the avg one can therefore make
        // the helper handle several results_ maps at once, here sum and count.
        pgen_apm = new ProcessBeanGenerator_aggregate_processMap(project, id, type, action
                                                                  , this.getAggregateTypes()
                                                                  , this.getResultsTypes()
                                                                  );
    }

    @Override
    public abstract String getAggregateType();

    @Override
    public String getResultsType() {
        // Returns the parent's results type unchanged; subclasses such as the avg generator
        // override it.
        return super.getResultsType();
    }

    @Override
    protected String gSuccessReturnCode() {
        // Only storagetype 5 is handled. Any other value logs "non support" and returns an empty
        // fragment, so no success code is emitted.
        if (storagetype != 5) {
            logger.error("non support");
            return "";
        }
        StringBuilder sb = new StringBuilder();

        // Each lookup failure below logs a resource message and returns the still-empty builder,
        // so the caller gets "" and no partial code.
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
        // The first data item of type "list" names the result model; any later "list" items are
        // ignored.
        for (int i = 0 ; i < dataitems.length ; i++) {
            if ( "list".equals(dataitems[i].getType()) ) {
                rmodel = (Model) dataitems[i].getIdrefAsIRNode();
                break;
            }
        }
        if (rmodel == null) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        // The store model is derived from the result model, and both are passed to the helper.
        Model smodel = AppSchemaUtil.getStoreModel(rmodel);

        /* results_xxx == null ? return null */
        String[] types = getAggregateTypes();
        String type;
        // Emits one null test per aggregate type joined by ||. For the types {"sum","count"} this
        // produces "if (results_sum == null || results_count == null) { return null; }" followed
        // by a blank line.
        sb.append("        ");
        sb.append("if (");
        for (int i = 0 ; i < types.length ; i++) {
            type = types[i];
            if (i > 0) {
                sb.append(" || ");
            }
            sb.append("results_" + type + " == null");
        }
        sb.append(") {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The call code comes after the null guard, so it only runs when every results_ map
        // exists. The final return statement is appended last.
        sb.append( pgen_apm.gCallProcessMap(rmodel, smodel) );
        sb.append( _gSuccessReturnCode() );
        return sb.toString();
    }

    @Override
    protected String gRunMethod0(Model model) {
        // Starts from the parent's run-method source. If the data list or list item is missing,
        // only that parent code is returned.
        String s = super.gRunMethod0(model);
        StringBuilder sb = new StringBuilder(s);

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
        for (int i = 0 ; i < dataitems.length ; i++) {
            if ( "list".equals(dataitems[i].getType()) ) {
                rmodel = (Model) dataitems[i].getIdrefAsIRNode();
                break;
            }
        }
        if (rmodel == null) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return sb.toString();
        }
        Model smodel = AppSchemaUtil.getStoreModel(rmodel);

        // The generated methods are appended in this order: delete map, update map, insert map,
        // then this class's process map.
        sb.append( pgen_apm.gProcessDeleteMap(rmodel, smodel) );
        sb.append( pgen_apm.gProcessUpdateMap(rmodel, smodel) );
        sb.append( pgen_apm.gProcessInsertMap(rmodel, smodel) );
        sb.append( gProcessMap(model, rmodel, smodel) );

        return sb.toString();
    }
    protected String gProcessMap(Model model, Model rmodel, Model smodel) {
        // An aggregate list that is missing or has no aggregate items logs the action id,
        // aggregate type and class name, then yields "".
        Aggregatelist aggregatelist = AppSchemaUtil.getAggregatelist(action, getAggregateType());
        if (aggregatelist == null
            || aggregatelist.getAggregateitem() == null
            || aggregatelist.getAggregateitem().length == 0) {

            Object[] o = { action.getId(), getAggregateType(), getClassname() };
            logger.error(rman.getValue("pbean.errmsg.action.aggregateitem.null", o));
            return "";
        }
        
        // Passes this as the template, so the helper calls back the abstract gProcessMap_ fragment
        // methods below while building the method.
        return pgen_apm.gProcessMap(model, rmodel, smodel, aggregatelist, this);
    }

    /**
     * メソッドgProcessMapの中で呼出される
     */
    @Override
    public String gCreateAggregateResultsMap(Model smodel) {
        // Uses the same aggregate-list check as gProcessMap before asking the helper for the code
        // that creates the results map.
        Aggregatelist aggregatelist = AppSchemaUtil.getAggregatelist(action, getAggregateType());
        if (aggregatelist == null
            || aggregatelist.getAggregateitem() == null
            || aggregatelist.getAggregateitem().length == 0) {

            Object[] o = { action.getId(), getAggregateType(), getClassname() };
            logger.error(rman.getValue("pbean.errmsg.action.aggregateitem.null", o));
            return "";
        }
        
        return pgen_apm.gCreateAggregateResultsMap(smodel, aggregatelist, this);
    }

    @Override
    public String _gSuccessReturnCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        // Emits "return results_<type>;", for example "return results_sum;" when the aggregate
        // type is "sum".
        sb.append("return results_" + getAggregateType() + ";");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Each fragment method below appends its part of the generated process-map code to sb. The
     * helper calls them while it builds that code.
     */
    @Override
    public abstract
      void gProcessMap_defineTempVariable(StringBuilder sb, String basetab);

    @Override
    public abstract
      void gProcessMap_getMapValue(StringBuilder sb, String basetab);

    @Override
    public abstract
      void gProcessMap_calcSub(StringBuilder sb,String basetab
            ,Model smodel
            ,Modelitem smitem
           );

    @Override
    public abstract
      void gProcessMap_calcAdd(StringBuilder sb,String basetab
            ,Model smodel
            ,Modelitem smitem
           );

    @Override
    public abstract
      void gProcessMap_putValue(StringBuilder sb,String basetab);
}

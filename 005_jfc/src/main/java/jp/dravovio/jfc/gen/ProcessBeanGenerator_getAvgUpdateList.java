/*
 * Generates the updateList process bean for averages by keeping a sum and a count side by side.
 * getAggregateTypes returns sum then count, so the base emits and null-checks results_sum and
 * results_count. Each process-map fragment is forwarded first to a sum generator, then to a count
 * generator, both built in the constructor. _gSuccessReturnCode then divides the sum by the count
 * for each key to build the returned avg map.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * アクションでgetGeneratorを呼出した時、
 * アクションのタイプが集計"avg"の時に、集計の種別が"updateList"の場合に作成される
 *
 * この集計は"sum"と"count"の集計を扱います。
 */
public class ProcessBeanGenerator_getAvgUpdateList extends ProcessBeanGenerator_aggregate_updateList_base {
    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_getAvgUpdateList.class.getName());
    protected static String aggregate_type = "avg";
    private ProcessBeanGenerator_aggregate_updateList_base pgen_sum;
    private ProcessBeanGenerator_aggregate_updateList_base pgen_count;

    public ProcessBeanGenerator_getAvgUpdateList(Project project, String id, String type, Action action) {
        super(project, id, type, action);

        // Both delegates get the same project, id, type and action as this generator, so they read
        // the same action definition.
        pgen_sum   = new ProcessBeanGenerator_getSumUpdateList(project, id, type, action);
        pgen_count = new ProcessBeanGenerator_aggregate_getCountUpdateList(project, id, type, action);
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.getavg");
    }

    @Override
    public String getAggregateType() {
        return aggregate_type;
    }
    @Override
    public String getResultsType() {
        return "Number";
    }

    @Override
    protected String[] getAggregateTypes() {
        // The order sum then count matches the fragment forwarding below and the
        // results_sum/results_count names used in the success code.
        String[] types = {"sum", "count"};
        return types;
    }
    @Override
    protected String[] getResultsTypes() {
        // Both per-type result maps hold Numbers, which is what the division in the success code
        // reads.
        String[] types = {"Number", "Number"};
        return types;
    }

    @Override
    protected Aggregatelist getAggregatelist(String type) {
        // The type argument is not used; this always returns the aggregate list configured under
        // "avg" for this action.
        Aggregatelist aggregatelist = AppSchemaUtil.getAggregatelist(action, aggregate_type);
        return aggregatelist;
    }

    @Override
    public String _gSuccessReturnCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        // The generated loop walks the keys of results_count. Keys with no sum are skipped, and
        // keys whose count is 0 get no entry. For example, sum 30 and count 4 store Double 7.5.
        sb.append("Map<String,Number> results_avg = new HashMap<String,Number>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("for (String key : results_count.keySet()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("Number obj_sum = results_sum.get(key);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (obj_sum == null) continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("Number obj_count = results_count.get(key);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (obj_count.longValue() != 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("double value = obj_sum.doubleValue()/obj_count.doubleValue();");
        sb.append(CR);
        sb.append("                ");
        sb.append("results_avg.put(key, Double.valueOf(value));");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("return results_avg;");
        sb.append(CR);
        return sb.toString();
    }


    @Override
    public
      void gProcessMap_defineTempVariable(StringBuilder sb, String basetab)
    {
        // Each fragment goes to the sum generator first, then the count generator. The emitted
        // code therefore updates both totals in the same place.
        pgen_sum.gProcessMap_defineTempVariable( sb, basetab );
        pgen_count.gProcessMap_defineTempVariable( sb, basetab );
    }

    @Override
    public
      void gProcessMap_getMapValue(StringBuilder sb, String basetab)
    {
        // Reads both the sum and the count value from the map, in the same sum-then-count order.
        pgen_sum.gProcessMap_getMapValue( sb, basetab );
        pgen_count.gProcessMap_getMapValue( sb, basetab );
    }

    @Override
    public
      void gProcessMap_calcAdd(StringBuilder sb,String basetab
             ,Model smodel
             ,Modelitem smitem
             )
    {
        // Adds a record's contribution to both totals.
        pgen_sum.gProcessMap_calcAdd( sb, basetab, smodel, smitem );
        pgen_count.gProcessMap_calcAdd( sb, basetab, smodel, smitem );
    }

    @Override
    public
      void gProcessMap_calcSub(StringBuilder sb,String basetab
             ,Model smodel
             ,Modelitem smitem
             )
    {
        // Removes a record's contribution from both totals, mirroring calcAdd.
        pgen_sum.gProcessMap_calcSub( sb, basetab, smodel, smitem );
        pgen_count.gProcessMap_calcSub( sb, basetab, smodel, smitem );
    }

    @Override
    public
      void gProcessMap_putValue(StringBuilder sb,String basetab)
    {
        // Writes both updated totals back in the same order.
        pgen_sum.gProcessMap_putValue( sb, basetab );
        pgen_count.gProcessMap_putValue( sb, basetab );
    }
}

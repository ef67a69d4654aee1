/*
 * Emits the fragments that the update-list base stitches into generated code that keeps per-key
 * sums in the `results_sum` map. The generated code is expected to run them in this order: declare
 * temporaries, read the current sum for `key`, subtract the old record's item value and add the
 * new record's, then store the total back.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * Map構造総和集計を求めるProcessBeanを生成するクラス
 */
public class ProcessBeanGenerator_getSumUpdateList extends ProcessBeanGenerator_aggregate_updateList_base {

    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_getSumUpdateList.class.getName());


    protected static String aggregate_type = "sum";


    /**
     * コンストラクタ
     * @param project プロジェクトオブジェクト
     * @param id プロジェクトID
     * @param type プロジェクトタイプ(AppGen)
     * @param action Actionオブジェクト(配下のModelも取得する)
     */
    public ProcessBeanGenerator_getSumUpdateList(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.getsum");
    }

    @Override
    public String getAggregateType() {
        return aggregate_type;
    }

    @Override
    public void gProcessMap_defineTempVariable(StringBuilder sb, String basetab) {
        sb.append(basetab);
        // A Number accepts whatever numeric type the map holds, and the double accumulator holds
        // the running total.
        sb.append("Number obj_sum;");
        sb.append(CR);
        sb.append(basetab);
        sb.append("double value_sum;");
        sb.append(CR);
    }

    @Override
    public void gProcessMap_getMapValue(StringBuilder sb, String basetab) {
        sb.append(basetab);
        sb.append("obj_sum = results_sum.get(key);");
        sb.append(CR);
        sb.append(basetab);
        // A missing key starts from 0. For example, a stored 10 with an old item value of 3 and a
        // new value of 5 becomes 10 − 3 + 5 = 12.
        sb.append("value_sum = ((obj_sum != null) ? obj_sum.doubleValue() : 0);");
        sb.append(CR);
    }

    @Override
    public void gProcessMap_calcSub(StringBuilder sb, String basetab, Model smodel, Modelitem smitem) {
        String mitemname = smitem.getName();
        sb.append(basetab);
        // `data` is the old record in the generated code, and its getter call is built from the
        // item name.
        sb.append("value_sum -= data" + JavaSourceGenerator.getterFullMethod(mitemname) + ";");
        sb.append(CR);
    }

    @Override
    public void gProcessMap_calcAdd(StringBuilder sb, String basetab, Model smodel, Modelitem smitem) {
        String mitemname = smitem.getName();
        sb.append(basetab);
        // `newobj` is the replacement record, read through the same kind of getter.
        sb.append("value_sum += newobj" + JavaSourceGenerator.getterFullMethod(mitemname) + ";");
        sb.append(CR);
    }

    @Override
    public void gProcessMap_putValue(StringBuilder sb, String basetab) {
        sb.append(basetab);
        // The total is always stored as a Double, so even integer items come back from the map as
        // Double values.
        sb.append("results_sum.put(key, Double.valueOf(value_sum));");
        sb.append(CR);
    }
}


// end of file

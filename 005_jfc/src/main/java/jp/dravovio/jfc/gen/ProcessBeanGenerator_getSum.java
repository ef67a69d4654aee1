/*
 * Configures the shared aggregate generator for a sum by supplying the aggregate type "sum" and a
 * resource-key description; unlike the min and max generators, it keeps the inherited result type.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * Model集計(SUM)のProcessBeanを生成するクラス
 */
public class ProcessBeanGenerator_getSum extends ProcessBeanGenerator_aggregate {

    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_getSum.class.getName());


    /**
     * Static fields are not overridden, so getAggregateType() returns this class's copy
     * explicitly.
     */
    protected static String aggregate_type = "sum";


    /**
     * コンストラクタ
     * @param project プロジェクトオブジェクト
     * @param id プロジェクトID
     * @param type プロジェクトタイプ(AppGen)
     * @param action Actionオブジェクト(配下のModelも取得する)
     */
    public ProcessBeanGenerator_getSum(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getAggregateType() {
        return aggregate_type;
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.getsum");
    }
}


// end of file

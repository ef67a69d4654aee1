/*
 * Configures the shared aggregate generator for a maximum by supplying the aggregate type "max",
 * declaring the result type as Object, and giving a resource-key description; all code emission is
 * inherited.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * Model集計のProcessBeanを生成するクラス
 */
public class ProcessBeanGenerator_getMax extends ProcessBeanGenerator_aggregate {

    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_getMax.class.getName());


    /**
     * Static fields are not overridden, so each generator returns its own copy through
     * getAggregateType() rather than relying on field lookup.
     */
    protected static String aggregate_type = "max";


    /**
     * コンストラクタ
     * @param project プロジェクトオブジェクト
     * @param id プロジェクトID
     * @param type プロジェクトタイプ(AppGen)
     * @param action Actionオブジェクト(配下のModelも取得する)
     */
    public ProcessBeanGenerator_getMax(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getAggregateType() {
        return aggregate_type;
    }

    @Override
    public String getResultsType() {
        return "Object";
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.getmax");
    }
}


// end of file

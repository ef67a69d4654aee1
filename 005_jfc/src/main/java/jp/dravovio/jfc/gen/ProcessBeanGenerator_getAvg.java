/*
 * Aggregate generator for the type "avg" that adds a class explanation from resources. All code
 * generation is inherited from ProcessBeanGenerator_aggregate.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * アクションでgetGeneratorを呼出した時、アクションのタイプが"getAvg"ものに作成される
 */
public class ProcessBeanGenerator_getAvg extends ProcessBeanGenerator_aggregate {
    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_getAvg.class.getName());
    /**
     * Static, so every instance reports the same "avg" type.
     */
    protected static String aggregate_type = "avg";

    public ProcessBeanGenerator_getAvg(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getAggregateType() {
        return aggregate_type;
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.getavg");
    }
}

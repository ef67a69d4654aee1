package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;

/**
 * A process bean generator for one aggregate of an update-list screen
 * (ProcessBeanGeneratorFactory.createAggreagteUpdateListProcessBean): it writes the method that
 * builds the map of aggregate results.
 */
public interface ProcessBeanGenerator_aggregate_updateList {

    String gCreateAggregateResultsMap(Model smodel);
}

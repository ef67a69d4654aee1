package jp.dravovio.jfc.tools.repository.processor;

/**
 * Marker type. Callers cast it to the ResultImpl of the processor they called.
 */
public interface Result {

}

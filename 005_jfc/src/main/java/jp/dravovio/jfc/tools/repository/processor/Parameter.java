/*
 * Marker for processor input; processors cast it to their ParameterImpl.
 */
package jp.dravovio.jfc.tools.repository.processor;

public interface Parameter {

}

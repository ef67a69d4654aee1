package jp.dravovio.jfc.app.etl.excel;

import java.util.List;

/**
 * 
 * Interface for template decomposition
 *
 */
public interface ChildRecordMap {

	/**
	 * Returns one inner list per child record. Each holds the cell maps for that record's
	 * properties.
	 */
	List<List<CellMap>> decompose(Class<?> clazz);

}

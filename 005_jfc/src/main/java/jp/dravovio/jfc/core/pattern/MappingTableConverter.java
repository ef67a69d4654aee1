/*
 * Converts values by looking them up in a fixed source-to-target map, and keys without an entry
 * convert to null. The array conversion inherited from Converter uses the stored component type
 * for its result array.
 */
package jp.dravovio.jfc.core.pattern;

import java.util.HashMap;
import java.util.Map;

public class MappingTableConverter<S, T> extends Converter<S, T> {

  private final Map<S, T> mappingTable;
  private final Class<T> targetComponentType;

  public MappingTableConverter(Map<S, T> mappingTable, Class<T> targetComponentType) {
    // An empty map is rejected here, whereas the array constructor accepts two empty arrays.
    if (mappingTable.isEmpty()) {
      throw new IllegalArgumentException("mappingTable parameter is empty.");
    }
    this.targetComponentType = targetComponentType;
    this.mappingTable = mappingTable;
  }

  public MappingTableConverter(S[] sourceTable, T[] targetTable) {
    if (sourceTable == null) {
      throw new NullPointerException("sourceTable parameter is null.");
    }
    if (targetTable == null) {
      throw new NullPointerException("targetTable parameter is null.");
    }
    if (sourceTable.length != targetTable.length) {
      throw new IllegalArgumentException("sourceTable array size and targetTable array size must be the same.");
    }
    Class<T> classType = (Class<T>) targetTable.getClass().getComponentType();
    this.targetComponentType = classType;
    this.mappingTable = new HashMap<S, T>();
    // Entries are paired by index, so sources {"A", "B"} and targets {1, 2} map "B" to 2. If a
    // source repeats, its last target wins.
    for (int i = 0; i < sourceTable.length; i++) {
      mappingTable.put(sourceTable[i], targetTable[i]);
    }
  }

  @Override
  public T convert(S source) {
    return mappingTable.get(source);
  }

  @Override
  protected Class<T> getTargetComponentType() {
    return targetComponentType;
  }
}

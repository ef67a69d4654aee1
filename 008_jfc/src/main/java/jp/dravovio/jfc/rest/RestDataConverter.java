/*
 * Serves as the base for converters that turn a source into an array of record maps. Its helpers
 * read plain strings and arrays of selectable options, keeping only the content of chosen options.
 * The container variants gather values per item name into lists, which addAllAsArray then turns
 * into arrays on a record.
 */
package jp.dravovio.jfc.rest;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;

import org.apache.commons.collections.functors.NotNullPredicate;
import org.apache.commons.lang3.ArrayUtils;

public abstract class RestDataConverter<S> {

  public abstract Map<String, Object>[] convert(final S source);

  protected Object value(final String value) {
    return value;
  }

  protected Object[] value(final JFCPresentationModelitemStorerefBase[] values) {
    // Null or empty input, or no chosen option, gives null rather than an empty array.
    if (ArrayUtils.isEmpty(values)) {
      return null;
    }
    final List<Object> list = new ArrayList<>();
    for (final JFCPresentationModelitemStorerefBase option : values) {
      if (option.getChoose()) {
        list.add(option.getContent());
      }
    }
    if (list.isEmpty()) {
      return null;
    }
    // get class
    Class<?> componentType = Object.class;
    // The component type is the class of a non-null element found by CollectionUtils.find, or
    // Object when none is found, and every other element must be assignable to it or toArray
    // throws ArrayStoreException. For example, contents "a" and null give String[]{"a", null}.
    final Object firstNotNullElement = CollectionUtils.find(list, NotNullPredicate.getInstance());
    if (firstNotNullElement != null) {
      componentType = firstNotNullElement.getClass();
    }
    return list.toArray((Object[]) Array.newInstance(componentType, list.size()));
  }

  protected Object value(final String[] values) {
    return values;
  }

  protected void value(final String itemname, final String value, final Map<String, List<Object>> container) {
    List<Object> list = container.get(itemname);
    if (list == null) {
      list = new ArrayList<>();
      container.put(itemname, list);
    }
    list.add(value);
  }

  protected void value(final String itemname, final JFCPresentationModelitemStorerefBase[] values, final Map<String, List<Object>> container) {
    List<Object> list = container.get(itemname);
    // The list is registered even when no option is chosen, so addAllAsArray still writes the key,
    // with an empty Object array.
    if (list == null) {
      list = new ArrayList<>();
      container.put(itemname, list);
    }
    final Object[] oa = value(values);
    if (oa == null) {
      return;
    }
    for (final Object value : oa) {
      list.add(value);
    }
  }

  protected void addAllAsArray(final Map<String, Object> record, final Map<String, List<Object>> container) {
    for (final Map.Entry<String, List<Object>> entry : container.entrySet()) {

      final List<Object> list = entry.getValue();

      Class<?> componentType = Object.class;
      final Object firstNotNullElement = CollectionUtils.find(list, NotNullPredicate.getInstance());

      if (firstNotNullElement != null) {
        componentType = firstNotNullElement.getClass();
      }
      record.put(entry.getKey(), list.toArray((Object[]) Array.newInstance(componentType, list.size())));
    }
  }
}

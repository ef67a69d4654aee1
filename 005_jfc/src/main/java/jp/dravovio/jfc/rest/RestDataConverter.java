package jp.dravovio.jfc.rest;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;

import org.apache.commons.collections.functors.NotNullPredicate;
import org.apache.commons.lang3.ArrayUtils;

/**
 * dto 保存データ型変換。
 * 
 * @param <S> 送信モデル
 * 
 */
public abstract class RestDataConverter<S> {
	
	/**
	 * 送信データ型 =&gt; dto 保存データ型変換。
	 * 
	 * @param source 送信データ型
	 * @return dto 保存データ型、拡張情報毎にtableRowのデータセット
	 */
	public abstract Map<String, Object>[] convert(S source);

	/**
	 * @param value 送信データ型
	 * @return dto 保存データ型
	 */
	protected Object value(String value){
		return value;
	}
	
	/**
	 * @param values 送信データ型
	 * @return dto 保存データ型
	 */
	protected Object[] value(JFCPresentationModelitemStorerefBase[] values){
		// A null or empty array returns null, not an empty array.
		if(ArrayUtils.isEmpty(values)){
			return null;
		}
		
		List<Object> list = new ArrayList<Object>();
		for	(JFCPresentationModelitemStorerefBase option:values){
			// Only chosen options contribute; a chosen null content is added as null.
			if(option.getChoose()){
				list.add(option.getContent());
			}
		}
		
		if(list.isEmpty()){
			return null;
		}
		
		// The array's runtime type comes from the first non-null element so callers can cast, for
		// example to String[]. If all elements are null it stays Object[]. A later element of
		// another class throws ArrayStoreException.
		Class<?> componentType = Object.class;
		Object firstNotNullElement = CollectionUtils.find(list, NotNullPredicate.getInstance());
		if (firstNotNullElement != null) {
			componentType = firstNotNullElement.getClass();
		}
		return list.toArray((Object[])Array.newInstance(componentType, list.size()));
	}
	
	/**
	 * @param values 送信データ型配列
	 * @return dto 保存データ型
	 */
	protected Object value(String[] values){
		return values;
	}
	
	/**
	 * 送信データ型 =&gt; dto 保存データ型変換のplaceHolder格納、データ型配列の要素毎に個別のrowに変換。
	 *          
	 * @param itemname データ項目名
	 * @param value 送信データ型
	 * @param container 拡張項目毎にtableRowの変更データセット
	 */
	protected void value(String itemname,String value,Map<String, List<Object>> container){
		// Each item name gets one list, created on first use. Values are appended in call order,
		// one per row.
		List<Object> list = container.get(itemname);
		if(list==null){
			list = new ArrayList<Object>();
			container.put(itemname, list);
		}
		list.add(value);
	}
	
	/**
	 * 送信データ型 =&gt; dto 保存データ型変換のplaceHolder格納、データ型配列の要素毎に個別のrowに変換。
	 *          
	 * @param itemname データ項目名
	 * @param values 送信データ型
	 * @param container 拡張項目毎にtableRowの変更データセット
	 */
	protected void value(String itemname,JFCPresentationModelitemStorerefBase[] values,Map<String, List<Object>> container){
		// The list is registered before any values are taken, so an item with nothing chosen still
		// appears with an empty list.
		List<Object> list = container.get(itemname);
		if(list==null){
			list = new ArrayList<Object>();
			container.put(itemname, list);
		}
		
		Object[] oa = value(values);
		if(oa==null){
			return ;
		}
		
		for (Object value : oa) {
			list.add(value);
		}
	}

	/**
	 * 変更dtoデータセット化。
	 * 
	 * @param record 送信対象represent
	 * @param container 拡張項目毎にtableRowの変更データセット
	 */
	protected void addAllAsArray(Map<String, Object> record,Map<String, List<Object>> container){
        // Each list becomes a typed array by the same first-non-null rule. An empty list gives a
        // zero-length Object[].
        for (Map.Entry<String, List<Object>> entry : container.entrySet()) {
			List<Object> list = entry.getValue();
			Class<?> componentType = Object.class;
			Object firstNotNullElement = CollectionUtils.find(list, NotNullPredicate.getInstance());
			if (firstNotNullElement != null) {
				componentType = firstNotNullElement.getClass();
			}
			// An existing key in record is overwritten.
			record.put(entry.getKey(), list.toArray((Object[])Array.newInstance(componentType, list.size())));
		}
	}	
}

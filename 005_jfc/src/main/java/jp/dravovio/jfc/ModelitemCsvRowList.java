/*
 * Collects the header/value pairs of one CSV row and returns them as parallel header and value
 * arrays. Entries with a positive number or a full header go straight into headerDataMap.
 * Unnumbered insert entries and append entries are queued per header/footer key and numbered
 * later. createHeaderDataMap merges all three stores into one sorted map and caches it until any
 * add method clears the cache.
 */
package jp.dravovio.jfc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ModelitemCsvRowList {
	//CSVファイルの最終行番号（Key項目を含む）
	private int endrownum;
	private Map<String,String> headerDataMap = new TreeMap<String,String>();
	private Map<HeaderDataMapKey,List<String>> insertHeaderDataMap
		= new TreeMap<HeaderDataMapKey,List<String>>();
	private Map<HeaderDataMapKey,List<String>> appendHeaderDataMap =
		new TreeMap<HeaderDataMapKey,List<String>>();

	/**
	 * インスタンス化
	 * @param rownum CSVファイルの行数（Key項目を含む）
	 */
	ModelitemCsvRowList(int rownum) {
	}

	/**
	 * CSVファイルの最終行番号を追加する
	 * @param rownum CSVファイルの最終行番号（Key項目を含む）
	 */
	public final void addRowNum(int rownum) {
		this.endrownum = rownum;
	}

	/**
	 * CSVファイルの最終行を取得する
	 * @return CSVファイルの最終行番号（Key項目を含む）
	 */
	public final int getEndRowNum() {
		return this.endrownum;
	}

	private static class HeaderDataMapKey implements Comparable<HeaderDataMapKey> {
		private String header;
		private String footer;
		private boolean isContainerId;
		HeaderDataMapKey(String header,String footer) {
			this(header,footer,false);
		}
		HeaderDataMapKey(String header,String footer,boolean isContainerId) {
			this.header = header;
			this.footer = footer;
			this.isContainerId = isContainerId;
		}
		/**
		 * Orders by header, then by footer with null first. isContainerId is not compared, so keys
		 * differing only in that flag share one entry, keeping the first key's flag.
		 */
		@Override
		public int compareTo(HeaderDataMapKey other) {
			int c = this.header.compareTo(other.header);
			if (c != 0) {
				return c;
			}
			if (this.footer == null) {
				if (other.footer == null) {
					return 0;
				}
				return -1;
			}
			if (other.footer == null) {
				return 1;
			}
			c = this.footer.compareTo(other.footer);
			return c;
		}

		public String getHeader(int cnt) {
			return ModelitemCsvRowList.getHeader(header ,cnt ,footer);
		}

		public boolean isContainerId() {
			return isContainerId;
		}

	}
	/**
	 * For header item and cnt 3 this gives item[3], or item[3]/name with footer name.
	 */
	private static String getHeader(String header ,int cnt ,String footer) {
		if (footer == null) {
			return header + "[" + cnt + "]";
		} else {
			return header + "[" + cnt + "]/" + footer;
		}
	}

	/**
	 * Values stay in arrival order per key; that order decides their numbers in
	 * createHeaderDataMap.
	 */
	private void addHeaderDataMap(Map<HeaderDataMapKey,List<String>> map ,HeaderDataMapKey key ,String value) {
		List<String> list = map.get(key);
		if (list == null) {
			list = new ArrayList<String>();
			map.put(key, list);
		}
		list.add(value);
	}

	/**
	 * Null means the merged map must be rebuilt; every add method resets it.
	 */
	private Map<String,String> headerDataMap1;
	private Map<String,String> createHeaderDataMap() {
		if (headerDataMap1 != null) {
			return headerDataMap1;
		}
		// Works on a copy, so numbered queue entries never enter headerDataMap.
		Map<String,String> headerDataMap1 = new TreeMap<String,String>(headerDataMap);
		for (Map.Entry<HeaderDataMapKey,List<String>> e : insertHeaderDataMap.entrySet()) {
			// Insert ids count up from minus the list size, so three values give item[-3],
			// item[-2] and item[-1]. A container-id key stores the id as text instead of the
			// value. These puts replace an explicit entry with the same header.
			int cnt = -e.getValue().size();
			for (String v : e.getValue()) {
				int cid = cnt++;
				String header = e.getKey().getHeader(cid); 
				if (e.getKey().isContainerId()) {
					headerDataMap1.put(header ,Integer.toString(cid));
				} else {
					headerDataMap1.put(header, v);
				}
			}
		}
		for (Map.Entry<HeaderDataMapKey,List<String>> e : appendHeaderDataMap.entrySet()) {
			// Append ids count down from Integer.MAX_VALUE. The list is reversed first, so for
			// values a, b, b gets 2147483647 and a gets 2147483646.
			int cnt = Integer.MAX_VALUE;
			List<String> list = new ArrayList<String>(e.getValue());
			Collections.reverse(list);
			for (String v : list) {
				int cid;
				String header;
				// Skips ids whose header already exists, so an append never overwrites an earlier
				// entry.
				do {
					cid = cnt--;
					header = e.getKey().getHeader(cid); 
				} while (headerDataMap1.containsKey(header));
				if (e.getKey().isContainerId()) {
					headerDataMap1.put(header ,Integer.toString(cid));
				} else {
					headerDataMap1.put(header, v);
				}
			}
		}
		this.headerDataMap1 = headerDataMap1;
		return headerDataMap1;
	}

	/**
	 * Map対応項目の「append」かつヘッダ指定無しの場合に利用します。
	 * @param header データにつけるHeader
	 * @param value データ値
	 */
	public final void addMultipleDataForAppend(String header ,String value) {
		addHeaderDataMap(appendHeaderDataMap, new HeaderDataMapKey(header,null) ,value);
		this.headerDataMap1 = null;
	}

	/**
	 * Map対応項目の「insert」かつ「ヘッダ指定無し」の場合に利用します。
	 * ※また、「update」かつ「update対象行がヘッダに含まれない場合」もこちらに入ってきます。
	 * @param header データにつけるHeader
	 * @param cnt 連番（0以下の場合は自動採番）
	 * @param value データ値
	 */
	public final void addMultipleData(String header ,int cnt ,String value) {
		// Only a positive number is used as given; zero or less is queued for automatic numbering.
		if (cnt > 0) {
			headerDataMap.put(getHeader(header ,cnt ,null), value);
		} else {
			addHeaderDataMap(insertHeaderDataMap, new HeaderDataMapKey(header,null) ,value);
		}
		this.headerDataMap1 = null;
	}

	/**
	 * コンテナの「append」かつヘッダ指定無しの場合に利用します。
	 * @param header データにつけるHeader
	 * @param footer フッター
	 * @param value データ値
	 */
	public final void addContainerDataForAppend(String header ,String footer,String value) {
		addHeaderDataMap(appendHeaderDataMap, new HeaderDataMapKey(header,footer) ,value);
		this.headerDataMap1 = null;
	}

	/**
	 * コンテナの「insert」かつ「ヘッダ指定無し」の場合に利用します。
	 * ※また、コンテナの「update」かつ「update対象行がヘッダに含まれない場合」もこちらに入ってきます。
	 * @param header データにつけるHeader
	 * @param cnt 連番（0以下の場合は自動採番）
	 * @param footer フッター
	 * @param value データ値
	 */
	public final void addContainerData(String header ,int cnt ,String footer ,String value) {
		if (cnt > 0) {
			headerDataMap.put(getHeader(header ,cnt ,footer), value);
		} else {
			addHeaderDataMap(insertHeaderDataMap, new HeaderDataMapKey(header,footer) ,value);
		}
		this.headerDataMap1 = null;
	}

	/**
	 * コンテナのID項目の「append」かつヘッダにcountやfooterかつ、データ値としてindexのみの場合に利用します。
	 * @param header データにつけるHeader
	 * @param footer Header内の「/footer」
	 * @param value データ値
	 */
	public final void addContainerIdDataForAppend(String header, String footer, String value) {
		addHeaderDataMap(appendHeaderDataMap, new HeaderDataMapKey(header,footer,true) ,value);
		this.headerDataMap1 = null;
	}

	/**
	 * コンテナのID項目の「insert」かつ「ヘッダ指定無し」の場合に利用します。
	 * ※また、コンテナの「update」かつ「update対象行がヘッダに含まれない場合」もこちらに入ってきます。
	 * @param header データにつけるHeader
	 * @param cnt 連番（0以下の場合は自動採番）
	 * @param value データ値
	 */
	public final void addContainerIdData(String header ,int cnt, String footer ,String value) {
		if (cnt > 0) {
			headerDataMap.put(getHeader(header ,cnt ,footer), value);
		} else {
			addHeaderDataMap(insertHeaderDataMap, new HeaderDataMapKey(header,footer,true) ,value);
		}
		this.headerDataMap1 = null;
	}

	/**
	 * Header付の明示的な値を定義します。
	 * @param header Header
	 * @param value Value
	 */
	public final void addData(String header ,String value) {
		this.headerDataMap.put(header ,value);
		this.headerDataMap1 = null;
	}

	/**
	 * データのHeaderを取得します。
	 * @return Headerの配列
	 */
	public final String[] getHeader() {
		// getHeader and getData read the same cached map, so index i of both arrays matches while
		// nothing is added between the calls. Keys sort as strings, so item[10] comes before
		// item[2].
		Map<String, String> headerDataMap = createHeaderDataMap();
		return headerDataMap.keySet().toArray(new String[0]);
	}
	/**
	 * データのValueを取得します。
	 * @return Valueの配列
	 */
	public final String[] getData() {
		Map<String, String> headerDataMap = createHeaderDataMap();
		return headerDataMap.values().toArray(new String[0]);
	}
}

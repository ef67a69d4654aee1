/*
 * Plain holder for one user-defined item setting: its id, number, description, outline and its
 * items keyed by number.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.Map;
import java.util.TreeMap;

/**
 * ユーザ定義項目の設定 (.userDefinedItem/&lt;id&gt;/) 1件分の情報。
 * 項目は番号順に保持します。
 */
public class UserDefinedItemSetting {

	/**
	 * id and no are 0 until they are set.
	 */
	private int id;
	private int no;
	private String description;
	private String outline;
	/**
	 * The TreeMap keeps items in ascending number order; setUserDefinedItem with an existing
	 * number replaces that item.
	 */
	private Map<Integer, Map<String, String>> userDefinedItems = new TreeMap<Integer, Map<String, String>>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public Map<Integer, Map<String, String>> getUserDefinedItems() {
		return userDefinedItems;
	}

	public void setUserDefinedItem(Integer no, Map<String, String> userDefinedItem) {
		userDefinedItems.put(no, userDefinedItem);
	}
}

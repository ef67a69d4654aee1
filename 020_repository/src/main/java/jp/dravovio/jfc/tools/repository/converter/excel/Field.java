/*
 * Mutable holder for one spreadsheet column, with public fields and no checks. toString shows the
 * name, remarks and type, then K, C and L for the key, condition and list flags, for example
 * id(ID,int,K,L).
 */
package jp.dravovio.jfc.tools.repository.converter.excel;

/**
 * Excel シートの1列 (見出しの「説明;項目名;フラグ」と、データから決めた型と桁数)。
 * rid と ritem は、同じ説明の列を持つほかのシートへの参照です。
 */
public class Field {

	public String name;
	public String remarks;
	public String type;
	public boolean isPrimaryKey;
	public boolean is_autoincrement;
	public boolean isConditionItem;
	public boolean isListItem;
	/**
	 * Both sizes stay 0 until set.
	 */
	public int column_size;
	public int decimal_digits;
	/** 参照先のモデルID */
	public String rid;
	/** 参照先の項目名 */
	public String ritem;

	@Override
	public String toString() {
		return name + "(" + remarks + "," + type + (isPrimaryKey ? ",K" : "") + (isConditionItem ? ",C" : "")
				+ (isListItem ? ",L" : "") + ")";
	}
}

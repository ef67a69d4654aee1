package jp.dravovio.jfc.gen;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * {@link XslTagGenerator} の基本実装抽象クラス。
 * 
 * @see jp.dravovio.jfc.gen.XslTagGeneratorFactory
 */
public abstract class XslTagGenerator_base implements XslTagGenerator {

	/**
	 * The platform line separator, so the output line endings follow the machine that runs the
	 * generator.
	 */
	public static final String CR = System.getProperty("line.separator");

	/**
	 * 属性名を補正するためのテーブル。
	 * 現在は「class」だけに対応している。<br>
	 */
	protected Map attrNameMap = new HashMap();
	{
		// 展開される属性名を独自属性名にするためのテーブル
		attrNameMap.put("valueClass","class");
		attrNameMap.put("labelClass","class");
		// After filling the map, this initializer replaces it with an unmodifiable view. Any later
		// put on attrNameMap throws UnsupportedOperationException.
		this.attrNameMap = Collections.unmodifiableMap(attrNameMap);
	}

	/**
	 * プロパティattrNameMapを使用して属性名の変換を行います。
	 * @param name
	 * @return 変換後の属性名
	 */
	protected String convertAttrName(String name) {
		// valueClass and labelClass are both written as class. All other names pass through
		// unchanged.
		if (this.attrNameMap.keySet().contains(name)) {
			return (String)this.attrNameMap.get(name);
		} else {
			return name;
		}
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.XslTagGenerator#gElemTag(java.lang.String)
	 */
	public String gElemTag(String elemname) {
		TabBuffer sb = new TabBuffer();
		gElemTag(sb, elemname, null, null, null);
		return sb.toString();
	}
	
	/**
	 * 開始タグを出力する。<br>
	 * @param sb
	 * @param elemname
	 */
	public void gElemTag(TabBuffer sb, String elemname) {
		gElemTag(sb, elemname, null, null, null);
	}
	
	/**
	 * 開始タグを出力する。<br>
	 * HTMLの場合、終了タグは付加しない。<br>
	 * CSSの場合は終了タグを付加する。<br>
	 * @param sb
	 * @param elemname
	 * @param content
	 */
	public void gElemTag(TabBuffer sb, String elemname, String content) {
		gElemTag(sb, elemname, null, null, content);
	}

	/**
	 * 開始タグを出力する。<br>
	 * HTMLの場合、終了タグは付加しない。<br>
	 * CSSの場合は終了タグを付加する。<br>
	 * @param sb
	 * @param elemname
	 * @param attrMap
	 * @param attrs
	 */
	public void gElemTag(TabBuffer sb, String elemname, Map attrMap, String[] attrs) {
		gElemTag(sb, elemname, attrMap, attrs, null);
	}

	/**
	 * 開始タグを出力する。<br>
	 * @param sb
	 * @param elemname
	 * @param attrMap
	 * @param attrs
	 * @param content
	 */
	public abstract void gElemTag(TabBuffer sb, String elemname, Map attrMap, String[] attrs, String content);

	/**
	 * Null attrs means every entry of the map is written. Otherwise only the listed names are
	 * written. Names come out in the map's iteration order, not the order of attrs. Null or empty
	 * values are skipped and do not advance count, so count is the index among the attributes
	 * actually written.
	 */
	protected void gAppendAttr(TabBuffer sb, Map attrMap, String[] attrs) {
		Set set = new HashSet();
		if (attrs != null) {
			for (int i=0;i<attrs.length;i++) {
				set.add(attrs[i]);
			}
		}
		String name,value;
		Object o;
		int count = 0;
		for (Iterator it=attrMap.keySet().iterator();it.hasNext();) {
			name = (String)it.next();
			if (attrs == null || set.contains(name)) {
				o = attrMap.get(name);
				if (o != null) {
					value = o.toString();
				} else {
					value = null;
				}
				if (value != null && value.length() > 0) {
					name = this.convertAttrName(name);
					gBeforeAttrTag(count, sb);
					gAttrTag(sb, name, value);
					gAfterAttrTag(count, sb);
					count++;
				}
			}
		}
	}
	
	protected void gBeforeAttrTag(int count, TabBuffer sb) {
		// no change
	}
	
	protected void gAfterAttrTag(int count, TabBuffer sb) {
		// no change
	}
	
	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.XslTagGenerator#gAttrTag(java.lang.String)
	 */
	public abstract String gAttrTag(String attrname);

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.XslTagGenerator#gAttrTag(java.lang.String, int)
	 */
	public String gAttrTag(String attrname, int value) {
		// The int is written as its decimal string, e.g. 1 becomes "1".
		return gAttrTag(attrname, Integer.toString(value));
	}

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.gen.XslTagGenerator#gAttrTag(java.lang.String, java.lang.String)
	 */
	public abstract String gAttrTag(String attrname, String value);

	public abstract void gAttrTag(TabBuffer sb, String attrname, String value);
}

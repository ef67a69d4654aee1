/*
 * Orders model item headers by their no value, then by name.
 */
package jp.dravovio.jfc.tools.repository.helper;

import java.util.Comparator;
import java.util.Map;

/**
 * モデル項目の見出し (ModelInfoHelper#getModelitemHeaders の1件) を行番号 (no) の順に並べます。
 * 行番号が同じなら項目名 (name) の順です。
 */
public class ModelitemHeaderLineNumberComparator implements Comparator<Map<String, Object>> {

	private final ModelInfoHelper helper;

	public ModelitemHeaderLineNumberComparator(ModelInfoHelper helper) {
		this.helper = helper;
	}

	@Override
	public int compare(Map<String, Object> o1, Map<String, Object> o2) {
		int c = Long.compare(lineNumber(o1), lineNumber(o2));
		if (c != 0) {
			return c;
		}
		// String.valueOf turns a missing name into the text "null", which is then compared like
		// any other name.
		return String.valueOf(o1.get("name")).compareTo(String.valueOf(o2.get("name")));
	}

	private long lineNumber(Map<String, Object> header) {
		Object no = header.get("no");
		// Only Number values count. A missing no, or one stored as text, sorts last as
		// Long.MAX_VALUE.
		if (no instanceof Number) {
			return ((Number) no).longValue();
		}
		helper.getLogger().debug("no line number: " + header.get("name"));
		return Long.MAX_VALUE;
	}
}

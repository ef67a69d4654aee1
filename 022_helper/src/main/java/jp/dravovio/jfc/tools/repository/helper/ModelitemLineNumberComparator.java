/*
 * Orders model item maps by their line-number entry parsed as a long, then by name.
 */
package jp.dravovio.jfc.tools.repository.helper;

import java.util.Comparator;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * モデル項目のリポジトリ (キーと値のマップ) を行番号 (model/modelitem/@__linenumber) の順に並べます。
 * 行番号のない項目は後ろに、行番号が同じなら項目名の順に並べます。
 */
public class ModelitemLineNumberComparator implements Comparator<Map<String, String>> {

	private static final String LINE_NUMBER_KEY = "model/modelitem/@__linenumber";
	private static final String NAME_KEY = "model/modelitem/@name";

	private final ModelInfoHelper helper;

	public ModelitemLineNumberComparator(ModelInfoHelper helper) {
		this.helper = helper;
	}

	@Override
	public int compare(Map<String, String> o1, Map<String, String> o2) {
		// Long.compare keeps the order correct even against Long.MAX_VALUE, where subtraction
		// would overflow.
		int c = Long.compare(lineNumber(o1), lineNumber(o2));
		if (c != 0) {
			return c;
		}
		return String.valueOf(o1.get(NAME_KEY)).compareTo(String.valueOf(o2.get(NAME_KEY)));
	}

	private long lineNumber(Map<String, String> modelitem) {
		String value = modelitem.get(LINE_NUMBER_KEY);
		// isDigits is false for null, empty, signed or decimal text, so values such as -1 or 3.0
		// sort last along with missing ones.
		if (!NumberUtils.isDigits(value)) {
			helper.getLogger().debug("no line number: " + modelitem.get(NAME_KEY));
			return Long.MAX_VALUE;
		}
		return Long.parseLong(value);
	}
}

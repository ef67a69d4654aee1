package jp.dravovio.jfc.app;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;

/**
 * Gives the replace map of a presentation model: the texts that "${...}" placeholders of mails
 * and reports are replaced with. The generator writes one subclass per model, registered as
 * "&lt;Model&gt;ReplaceMapHelper".
 */
public abstract class ReplaceMapHelperBase<P> {

	/** The replace map of one presentation object. */
	public abstract Map<String, String> get(P presentation, ActionParameter p);

	/**
	 * The replace map of a list report's count: "${rowcount}", the number of records that the
	 * list's search found (FinderContext.getRowCount()).
	 */
	public Map<String, String> get(int rowCount, ActionParameter p) {
		ReplaceMap<String, String> replaceMap = new ReplaceMap<String, String>();
		replaceMap.put("${rowcount}", String.valueOf(rowCount));
		return replaceMap;
	}

	/** The type of the list report's count ("${rowcount}"), for the type map of an Excel report. */
	public Map<String, String> getType(int rowCount, ActionParameter p) {
		Map<String, String> typeMap = new java.util.HashMap<String, String>();
		typeMap.put("${rowcount}", "int");
		return typeMap;
	}

	/** One value of a multiple item: added after the values already under key, separated by commas. */
	protected void addMultiple(String key, String value, ReplaceMap<String, String> replaceMap) {
		String values = replaceMap.get(key);
		replaceMap.put(key, (values == null) ? value : values + "," + value);
	}
}

/*
 * Static builders for lines of generated source that fill a replaceMap with placeholder values and
 * a typeMap with each placeholder's type name. Each method returns its lines prefixed with basetab
 * and ending in CR, and each value method pairs with a type method for the same placeholders. The
 * generated code expects variables named replaceMap, typeMap, p, df and simple_df to be in scope
 * where it is inserted.
 */
package jp.dravovio.jfc.gen;

/**
 * JFC Runner's ReplaceMap用のソースを出力するためのユーティリティクラス。
 *
 */
public class ReplaceMapHelperGeneratorUtil
		implements ISourceVariable{
	public static String setResultsizeTypeCode(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		// Only the type is declared for ${resultsize}; no method here writes its value.
		sb.append("typeMap.put(\"${resultsize}\", \"int\");");
		sb.append(CR);
		return sb.toString();
	}
	public static String setUsernameCode(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("replaceMap.put(\"${username}\", ");
		// The generated code stores an empty username when p.user is null.
		sb.append("(p.user != null) ? p.user.getUsername() : \"\");");
		sb.append(CR);
		return sb.toString();
	}
	public static String setUsernameTypeCode(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("typeMap.put(\"${username}\", \"string\");");
		sb.append(CR);
		return sb.toString();
	}
	public static String setCreatedateCode(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("replaceMap.put(\"${createdate}\", ");
		// Both placeholders take the current time, formatted once with df and once with simple_df;
		// setCreatedateTypeCode declares them as dateTime and string.
		sb.append("df.format(new java.util.Date()));");
		sb.append(CR);
		sb.append(basetab);
		sb.append("replaceMap.put(\"${createdatestr}\", ");
		sb.append("simple_df.format(new java.util.Date()));");
		sb.append(CR);
		return sb.toString();
	}
	public static String setCreatedateTypeCode(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("typeMap.put(\"${createdate}\", \"dateTime\");");
		sb.append(CR);
		sb.append(basetab);
		sb.append("typeMap.put(\"${createdatestr}\", \"string\");");
		sb.append(CR);
		return sb.toString();
	}
	public static String setModelnameCode(String basetab,
			String modelid, String modelname) {
		StringBuilder sb = new StringBuilder();
		// The values are placed verbatim inside string literals. For example, a basetab of eight
		// spaces and modelid emp gives `        replaceMap.put("${modelid}", "emp");`. Because of
		// this, the values must not contain double quotes or backslashes.
		sb.append(basetab).append("replaceMap.put(\"${modelid}\", \"");
		sb.append(modelid).append("\");").append(CR);

		sb.append(basetab).append("replaceMap.put(\"${modelname}\", \"");
		sb.append(modelname).append("\");").append(CR);
		return sb.toString();
	}
	public static String setModelnameTypeCode(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append("typeMap.put(\"${modelid}\", \"string\");");
		sb.append(CR);
		sb.append(basetab).append("typeMap.put(\"${modelname}\", \"string\");");
		sb.append(CR);
		return sb.toString();
	}
}

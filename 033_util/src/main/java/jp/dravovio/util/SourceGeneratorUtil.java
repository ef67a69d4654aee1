/*
 * Builds fragments of Java source text for code generators: accessor method names derived from
 * property names, call expressions for parsing strings and converting between primitives and
 * wrappers, and default literal values per primitive type. The tables are parallel arrays indexed
 * in basicType order. Most lookups strip one trailing "[]", find the index of the name in
 * basicType or wrapperClass, and read the same index from another table. All methods are static
 * and keep no state; every returned value is only text.
 */
package jp.dravovio.util;

import java.io.File;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class SourceGeneratorUtil {
	/**
	 * The index order here defines the meaning of every other table: index 0 is int, 1 float,
	 * through 7 char.
	 */
	public static final String[] basicType = {
		"int", "float", "double", "long", "boolean", "short", "byte", "char"};
	public static final String[] wrapperClass = {
		"Integer", "Float", "Double", "Long", "Boolean", "Short", "Byte", "Character"};
	public static final String[] btypeValidValue = {
			"0", "0.0f", "0.0", "0L", "false", "0", "0", "0"};
	/**
	 * getMinusOne returns the empty string for boolean because its slot here is empty.
	 */
	public static final String[] btypeMinusOneValue = {
		"-1", "-1.0f", "-1.0d", "-1", "", "(short)-1", "(byte)-1", "(char)-1"};
	/**
	 * float and double map to their NaN constants, the other primitives to zero or false.
	 */
	public static final String[] byteNaNValidValue = {
		"0", "Float.NaN", "Double.NaN", "0", "false", "0", "0", "0","Character.MIN_VALUE"};
	public static final String[] btypeMinimumValue = {
		"Integer.MIN_VALUE", "Float.MIN_VALUE", "Double.MIN_VALUE", "Long.MIN_VALUE", "false",
		"Short.MIN_VALUE", "Byte.MIN_VALUE", "Character.MIN_VALUE"
	};
	/**
	 * Method names without parentheses that turn a primitive into a String; float, double and
	 * boolean go through BasicTypeUtil methods.
	 */
	public static final String[] b2wc_method = {
		"Integer.toString", "jp.dravovio.util.BasicTypeUtil.float2str","jp.dravovio.util.BasicTypeUtil.double2str","Long.toString"
		,"jp.dravovio.util.BasicTypeUtil.b2String","Short.toString","Byte.toString","Character.toString"};
	/**
	 * Suffixes beginning with a dot, meant to follow a wrapper expression; they carry no
	 * parentheses.
	 */
	public static final String[] wc2b_method = {
		".intValue", ".floatValue", ".doubleValue", ".longValue", ".booleanValue", ".shortValue", ".byteValue", ".charValue"
	};


	public static String setterMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append("set");
		sb.append(StringUtil.capFirst(propName));
		return sb.toString();
	}

	/**
	 * The leading dot and empty parentheses let the result follow an object expression directly.
	 */
	public static String setterFullMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append(".set");
		sb.append(StringUtil.capFirst(propName));
		sb.append("()");
		return sb.toString();
	}

	/**
	 * The type is matched case-insensitively and the name is wrapped in the matching conversion
	 * call: ("s", "INT") gives "Integer.parseInt(s)". Any other type, including char and String,
	 * returns the name unchanged.
	 */
	public static String parseMethod(String name,String type) {
		if("byte".equalsIgnoreCase(type)) {
			return "Byte.parseByte("+name+")";
		} else if("short".equalsIgnoreCase(type)) {
			return "Short.parseShort("+name+")";
		} else if("int".equalsIgnoreCase(type)) {
			return "Integer.parseInt("+name+")";
		}  else if("long".equalsIgnoreCase(type)) {
			return "Long.parseLong("+name+")";
		} else if("float".equalsIgnoreCase(type)) {
			return "Float.parseFloat("+name+")";
		} else if("double".equalsIgnoreCase(type)) {
			return "Double.parseDouble("+name+")";
		} else if("date".equalsIgnoreCase(type)) {
			return "jp.dravovio.jfc.model.URelaxer.getSQLDate("+name+")";
		} else if("time".equalsIgnoreCase(type)) {
			return "jp.dravovio.jfc.model.URelaxer.getSQLTime("+name+")";
		} else if("dateTime".equalsIgnoreCase(type)) {
			return "jp.dravovio.jfc.model.URelaxer.getSQLTimestamp("+name+")";
		} else if("boolean".equalsIgnoreCase(type)) {
			return "Boolean.valueOf("+name+").booleanValue()";
		}
		return name;
	}

	public static String getterMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append("get");
		sb.append(StringUtil.capFirst(propName));
		return sb.toString();
	}

	/**
	 * For a wrapper class the simple name after the last dot is appended after "As"; b2wc leaves a
	 * wrapper name unchanged, so Integer.class yields the getter name followed by "AsInteger". Any
	 * other class yields the plain getter name.
	 */
	public static String getterMethodAsObject(String propName, Class<?> clazz){
		StringBuilder sb = new StringBuilder();
		sb.append("get");
		sb.append(StringUtil.capFirst(propName));
		if(isWrapperClass(clazz)){
			String clazzname = clazz.getName();
			String type = clazzname.substring(clazzname.lastIndexOf(".")+1);
			sb.append("As" + b2wc(type));
		}else if(isStringClass(clazz)){
		}
		return sb.toString();
	}

	public static String getterFullMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append(".get");
		sb.append(StringUtil.capFirst(propName));
		sb.append("()");
		return sb.toString();
	}


	public static String clearMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append("clear");
		sb.append(StringUtil.capFirst(propName));
		return sb.toString();
	}

	/**
	 * A primitive type yields id.get…AsWrapper(), and since isBasicType and b2wc both strip "[]",
	 * "int[]" also yields an "AsInteger" call. A wrapper type yields the plain getter call. Any
	 * other type, or null, is wrapped in URelaxer.getString, or getStringArrayObject when the type
	 * ends with "[]".
	 */
	public static String getterFullMethodAsObject(String id, String propName, String type) {
		boolean isArray = false;
		if ((type != null) && type.endsWith("[]")) {
			isArray = true;
		}
		StringBuilder sb = new StringBuilder();
		if ((type != null) && isBasicType(type)) {
			sb.append(id);
			sb.append(".get");
			sb.append(StringUtil.capFirst(propName));
			sb.append("As" + b2wc(type));
			sb.append("()");
		}else if((type != null) && isWrapperType(type)){
			sb.append(id);
			sb.append(".get");
			sb.append(StringUtil.capFirst(propName));
			sb.append("()");
		} else {
			sb.append("jp.dravovio.jfc.model.URelaxer.getString");
			if (isArray) {
				sb.append("ArrayObject");
			}
			sb.append("(");
			sb.append(id);
			sb.append(".get");
			sb.append(StringUtil.capFirst(propName));
			sb.append("()");
			sb.append(")");
		}

		return sb.toString();
	}

	public static String getterFullMethod(String id, String propName){
		if(propName.indexOf("$")<0){
			String str = id + getterFullMethod(propName);
			return str;
		}
		// Each $-separated token becomes id.get…() and the pieces are joined by the literal text
		// +"$"+, so the generated expression rebuilds the joined key at run time. StringTokenizer
		// skips empty tokens, so "a$$b" gives two getters and "$" alone gives an empty string.
		StringTokenizer st = new StringTokenizer(propName,"$");
		StringBuilder sb = new StringBuilder();
		boolean firstFlag = true;
    	while(st.hasMoreTokens()){
    		String token = st.nextToken();
    		if(!firstFlag){
    			sb.append("+\"$\"+");
    		}
    		sb.append(id);
    		sb.append(".get");
    		sb.append(StringUtil.capFirst(token));
    		sb.append("()");
    		firstFlag = false;
    	}
    	return sb.toString();
	}


	public static String adderMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append("add");
		sb.append(StringUtil.capFirst(propName));
		return sb.toString();
	}

	public static String adderFullMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append(".add");
		sb.append(StringUtil.capFirst(propName));
		sb.append("()");
		return sb.toString();
	}
	public static String checkMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append("check");
		sb.append(StringUtil.capFirst(propName));
		return sb.toString();
	}

	public static String checkFullMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append(".check");
		sb.append(StringUtil.capFirst(propName));
		sb.append("()");
		return sb.toString();
	}

	public static String sizeMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append("size");
		sb.append(StringUtil.capFirst(propName));
		return sb.toString();
	}

	public static String sizeFullMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append(".size");
		sb.append(StringUtil.capFirst(propName));
		sb.append("()");
		return sb.toString();
	}

	public static String createMethod(String propName, String method) {
		StringBuilder sb = new StringBuilder();
		sb.append(method);
		sb.append(StringUtil.capFirst(propName));
		return sb.toString();
	}

	/**
	 * Parameters are joined with ", ": {"a","b"} gives "(a, b)". A null or empty array gives "()".
	 */
	public static String createFullMethod(String propName, String method, String[] params) {
		StringBuilder sb = new StringBuilder();
		sb.append(".");
		sb.append(method);
		sb.append(StringUtil.capFirst(propName));
		sb.append("(");
		if (params != null && params.length>0) {
			for (int i=0;i<params.length-1;i++) {
				sb.append(params[i]);
				sb.append(", ");
			}
			sb.append(params[params.length-1]);
		}
		sb.append(")");
		return sb.toString();
	}

	public static String removeMethod(String propName) {
		StringBuilder sb = new StringBuilder();
		sb.append("remove");
		sb.append(StringUtil.capFirst(propName));
		return sb.toString();
	}

	/**
	 * 指定されたパッケージパスを含むファイル名に変換する
	 * @param packageName パッケージ名
	 * @return ファイル名用パッケージパス
	 */
	public static String convPackage2FilePath(String packageName) {
		StringBuilder sb = new StringBuilder();
		if(packageName == null){
			return sb.toString();
		}
		for(int i=0;i<packageName.length();i++){
			char c = packageName.charAt(i);
			if(c == '.'){
				sb.append(File.separator);
			}else{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Check if the specified type's name are basic type.
	 *
	 * @param typeName name of target type.
	 * @return 'true':it is basic type, 'false':it's not basic type.
	 */
	public static boolean isBasicType(String typeName){
		if(StringUtils.isBlank(typeName)){
			return false;
		}
		if(typeName.endsWith("[]")){
			typeName = typeName.substring(0, typeName.length() - 2);
		}
		boolean ret = false;
		for(int i=0;i<basicType.length;i++){
			if(basicType[i].equals(typeName)){
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Check if the specified type's name are wrapper class.
	 *
	 * @param typeName name of target type.
	 * @return 'true':it is wrapper class, 'false':it's not wrapper class.
	 */
	public static boolean isWrapperType(String typeName){
		if(StringUtils.isBlank(typeName)){
			return false;
		}
		if(typeName.endsWith("[]")){
			typeName = typeName.substring(0, typeName.length() - 2);
		}
		boolean ret = false;
		for(int i=0;i<wrapperClass.length;i++){
			if(wrapperClass[i].equals(typeName)){
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Compares exact class names, so subclasses of these three types do not match.
	 */
	public static boolean isSQLDateOrTimeClass(Class clazz){
		if(clazz == null) return false;
		String clazzname = clazz.getName();
		if( !clazzname.equals("java.sql.Date") &&
			!clazzname.equals("java.sql.Time") &&
			!clazzname.equals("java.sql.Timestamp"))
		{
			return false;
		}
		return true;
	}

	/**
	 * Check if the specified class type are String type.
	 *
	 * @param clazz check target class.
	 * @return 'true':the clazz is String class, 'false':it's not String class.
	 */
	public static boolean isStringClass(Class clazz){
		if(clazz != null && clazz.getName().equals("java.lang.String")){
			return true;
		}
		return false;
	}

	/**
	 * Check if the specified class type are wrapper class type.
	 *
	 * @param clazz check target class.
	 * @return 'true':the clazz is wrapper class, 'false':it's not wrapper class.
	 */
	public static boolean isWrapperClass(Class clazz){
		if(clazz == null) return false;
		String clazzname = clazz.getName();
		// Only the part after the last dot is compared, so a class simple-named Integer in any
		// package matches. An array class name such as "[Ljava.lang.Integer;" leaves "Integer;",
		// which does not match.
		clazzname = clazzname.substring(clazzname.lastIndexOf(".")+1);
		boolean ret = false;

		for(int i=0;i<wrapperClass.length;i++){
			if(wrapperClass[i].equals(clazzname)){
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static boolean isListClass(Class clazz){
		// Only the List interface itself matches; a class such as ArrayList returns false.
		if(clazz != null && clazz.getName().equals("java.util.List")){
			return true;
		}
		return false;
	}

	/**
	 * 基本型を等価なラッパクラスの型に変換する
	 */
	public static String b2wc(String type) {
		if(StringUtils.isBlank(type)){
			return "";
		}
		// ret keeps the input as given, so an unmatched array type stays intact ("String[]" stays
		// "String[]"). A matched one loses its suffix: "int[]" gives "Integer".
		String ret = type;
		if(type.endsWith("[]")){
			type = type.substring(0,type.length()-2);
		}
		for(int i=0;i<basicType.length;i++) {
			if (basicType[i].equals(type)) {
				ret = wrapperClass[i];
				break;
			}
		}
		return ret;
	}

	public static String wc2b(String type){
		if(StringUtils.isBlank(type)){
			return "";
		}
		String ret = type;
		if(type.endsWith("[]")){
			type = type.substring(0,type.length()-2);
		}

		for(int i=0;i<wrapperClass.length;i++){
			if(wrapperClass[i].equals(type)){
				ret = basicType[i];
				break;
			}
		}
		return ret;
	}
	public static String getWc2b_method(String type) {
		if(StringUtils.isBlank(type)){
			return "";
		}
		if(type.endsWith("[]")){
			type = type.substring(0,type.length()-2);
		}
		String ret = "";
		for(int i=0;i<wc2b_method.length;i++){
			// Either the primitive or the wrapper name selects the entry: "Integer" and "int" both
			// give ".intValue". No match gives "".
			if(wrapperClass[i].equals(type) || basicType[i].equals(type)){
				ret = wc2b_method[i];
				break;
			}
		}
		return ret;
	}
	public static String getB2wc_method(String type) {
		if(StringUtils.isBlank(type)){
			return "";
		}
		if(type.endsWith("[]")){
			type = type.substring(0,type.length()-2);
		}
		String ret = "";
		for(int i=0;i<b2wc_method.length;i++){
			// "double" or "Double" gives "jp.dravovio.util.BasicTypeUtil.double2str"; no match
			// gives "".
			if(basicType[i].equals(type) || wrapperClass[i].equals(type)){
				ret = b2wc_method[i];
				break;
			}
		}
		return ret;
	}

	public static String getValidValue(String type){
		return getProperValidValue(type, btypeValidValue);
	}

	public static String getNanValue(String type){
		return getProperValidValue(type, byteNaNValidValue);
	}
	
	/**
	 * The caller's table is read at the basicType index, so it must follow that order. A wrapper
	 * or other type gives the text "null": "Integer" yields "null", "float" yields "0.0f" from
	 * btypeValidValue and "Float.NaN" from byteNaNValidValue.
	 */
	public static String getProperValidValue(String type, String[] arrays){
		String ret = "null";
		if(StringUtils.isBlank(type)){
			return ret;
		}
		if(type.endsWith("[]")){
			type = type.substring(0,type.length()-2);
		}
		for(int i=0;i<basicType.length;i++){
			if(basicType[i].equals(type)){
				ret = arrays[i];
				break;
			}
		}
		return ret;
	}
	
	/**
	 * "long" gives "Long.MIN_VALUE"; blank or non-primitive input gives the text "null".
	 */
	public static String getMinimumValue(String type){
		String ret = "null";
		if(StringUtils.isBlank(type)){
			return ret;
		}
		if(type.endsWith("[]")){
			type = type.substring(0,type.length()-2);
		}
		for(int i=0;i<basicType.length;i++){
			if(basicType[i].equals(type)){
				ret = btypeMinimumValue[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * "short" gives "(short)-1"; blank or non-primitive input gives an empty string.
	 */
	public static String getMinusOne(String type){
		String ret = "";
		if(StringUtils.isBlank(type)){
			return ret;
		}
		if(type.endsWith("[]")){
			type = type.substring(0,type.length()-2);
		}
		for(int i=0;i<basicType.length;i++){
			if(basicType[i].equals(type)){
				ret = btypeMinusOneValue[i];
				break;
			}
		}
		return ret;
	}

	/**
	 * Generate the java language's class name from the input type name.
	 */
	public static String getJavaClassType(String type) {
		// Blank input defaults to "String". The primitive check is made on the lower-cased name,
		// so "INT" and "int[]" both give "Integer" and the array suffix is dropped; any other name
		// goes through StringUtil.capFirst.
		if(StringUtils.isBlank(type)){
			type = "String";
		}else if(isBasicType(type.toLowerCase())) {
			type = b2wc(type.toLowerCase());
		}else {
			type = StringUtil.capFirst(type);
		}
		return type;
	}

	/**
	 * Cast the value of number expression to primitive value.
	 *
	 * @param value expression string.
	 * @param type primitive type name.
	 * @return java source code for cast primitive value.
	 */
	public static String castPrimitiveNumberCode(String value, String type){
		// Both arguments are dereferenced here, so a null type or value throws
		// NullPointerException.
		type = type.toLowerCase();
		value = value.trim();
		// A cast prefix is added unless the value already starts with it: ("5", "short") gives
		// "(short)5".
		if("char".equals(type) || "byte".equals(type) || "short".equals(type)){
			String castString = '(' + type + ')';
			if(!value.startsWith(castString)){
				value = castString + value;
			}
		}else if ("long".equals(type) || "float".equals(type) || "double".equals(type)){
			String suffix = null;
			if("long".equals(type)){
				suffix = "L";
			}else if("float".equals(type)){
				suffix = "f";
			}else if("double".equals(type)){
				suffix = "d";
			}
			// The suffix test ignores case, so "3" with long gives "3L" while "3l" and "1.0D" stay
			// as they are. int, boolean and unknown types return the trimmed value unchanged.
			if(!value.toLowerCase().endsWith(suffix.toLowerCase())){
				value = value + suffix;
			}
		}
		return value;
	}

}

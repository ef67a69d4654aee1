/*
 * Builds fragments of Java source text for a code generator: accessor names derived from a
 * property name, mappings between primitive type names and their wrapper classes, expressions that
 * parse or fetch values, and literal defaults for primitives. Type lookups use string tables read
 * by the index of a match in basicType, so entry i of wrapperClass and of each value or method
 * table describes the same primitive. Most type helpers strip one trailing "[]" first, so array
 * types resolve to their element type. Nothing is kept between calls; each method returns a new
 * string or flag.
 */
package jp.dravovio.util;

import java.io.File;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * All members are static. The lookup tables are read by the position found in basicType, so
 * reordering any one of them breaks every lookup that shares that index.
 */
public class SourceGeneratorUtil {

    //基本タイプの一覧
    public static final String[] basicType = { "int", "float", "double",
            "long", "boolean", "short", "byte", "char", };
    //Wrapperクラスのタイプ一覧
    public static final String[] wrapperClass = { "Integer", "Float", "Double",
            "Long", "Boolean", "Short", "Byte", "Character" };

    //基本タイプのValidな値
    public static final String[] btypeValidValue = { "0", "0.0f", "0.0", "0L",
            "false", "0", "0", "0" };
    //basicTypeMinusOneValue
    public static final String[] btypeMinusOneValue = { "-1", "-1.0f", "-1.0d", "-1L",
        "", "(short)-1", "(byte)-1", "(char)-1" };
    //基本タイプのValidな値(NaNの場合)
    public static final String[] byteNaNValidValue = { "0", "Float.NaN",
            "Double.NaN", "0", "false", "0", "0", "0", "Character.MIN_VALUE" };

    //基本タイプの最小値
    public static final String[] btypeMinimumValue = { "Integer.MIN_VALUE",
        "Float.MIN_VALUE", "Double.MIN_VALUE", "Long.MIN_VALUE",
        "false", "Short.MIN_VALUE", "Byte.MIN_VALUE", "Character.MIN_VALUE" };

    //基本タイプからWrapperクラスのメソッド名
    public static final String[] b2wc_method = { "Integer.toString",
            "jp.dravovio.util.BasicTypeUtil.float2str",
            "jp.dravovio.util.BasicTypeUtil.double2str",
            "Long.toString",
            "jp.dravovio.util.BasicTypeUtil.b2String",
            "Short.toString", "Byte.toString", "Character.toString"};
    //Wrapperクラスから基本タイプのメソッド名
    public static final String[] wc2b_method = { ".intValue", ".floatValue",
            ".doubleValue", ".longValue", ".booleanValue", ".shortValue",
            ".byteValue", ".charValue"};

    /**
     * Prefixes "set" to the name after passing it through StringUtil.capFirst, giving a bare
     * method name with no receiver or parentheses.
     */
    public static String setterMethod(String name){
        StringBuilder sb = new StringBuilder("set");
        sb.append(StringUtil.capFirst(name));

        return sb.toString();
    }

    /**
     * Adds a leading dot and empty parentheses so the result can be appended directly after a
     * receiver expression. No argument is written.
     */
    public static String setterFullMethod(String name){
        StringBuilder sb = new StringBuilder(".set");
        sb.append(StringUtil.capFirst(name));
        sb.append("()");

        return sb.toString();
    }
    
    /**
     * Returns an expression converting the String-valued expression name to the given type. Type
     * is matched ignoring case, and any unlisted type, such as "String", returns name unchanged.
     * For example ("s", "int") gives "Integer.parseInt(s)".
     */
    public static String parseMethod(String name, String type){
        if ("byte".equalsIgnoreCase(type)){
            return "Byte.parseByte(" + name + ")";
        }
        else if ("short".equalsIgnoreCase(type)){
            return "Short.parseShort(" + name + ")";
        }
        else if ("int".equalsIgnoreCase(type)){
            return "Integer.parseInt(" + name + ")";
        }
        else if ("long".equalsIgnoreCase(type)){
            return "Long.parseLong(" + name + ")";
        }
        else if ("float".equalsIgnoreCase(type)){
            return "Float.parseFloat(" + name + ")";
        }
        else if ("double".equalsIgnoreCase(type)){
            return "Double.parseDouble(" + name + ")";
        }
        else if ("date".equalsIgnoreCase(type)){
            return "jp.dravovio.jfc.model.URelaxer.getSQLDate(" + name + ")";
        }
        else if ("time".equalsIgnoreCase(type)){
            return "jp.dravovio.jfc.model.URelaxer.getSQLTime(" + name + ")";
        }
        else if ("dateTime".equalsIgnoreCase(type)){
            return "jp.dravovio.jfc.model.URelaxer.getSQLTimestamp(" + name + ")";
        }
        else if ("boolean".equalsIgnoreCase(type)){
            // Boolean.valueOf yields false for any text other than "true" (ignoring case) instead
            // of throwing.
            return "Boolean.valueOf("+ name + ").booleanValue()";
        }
        else{
            return name;
        }
    }


    
    public static String getterMethod(String name){
        StringBuilder sb = new StringBuilder("get");
        sb.append(StringUtil.capFirst(name));

        return sb.toString();
    }
    /**
     * For a wrapper class, the simple name, such as "Integer", goes through b2wc, which returns it
     * unchanged because it is not a primitive name, so the result ends in "AsInteger". For any
     * other class the plain getter name is returned.
     */
    public static String getterMethodAsObject(String name, Class<?> clazz){
        StringBuilder sb = new StringBuilder("get");
        sb.append(StringUtil.capFirst(name));
        if (isWrapperClass(clazz)){
           String clazzname = clazz.getName(); 
           String type = clazzname.substring(clazzname.lastIndexOf(".")+1);
           sb.append("As" + b2wc(type));
        }
        else if (isStringClass(clazz)){
            
        }

        return sb.toString();
    }


    public static String getterFullMethod(String name){
        StringBuilder sb = new StringBuilder(".get");
        sb.append(StringUtil.capFirst(name));
        sb.append("()");

        return sb.toString();
    }
    
    public static String clearMethod(String name){
        StringBuilder sb = new StringBuilder("clear");
        sb.append(StringUtil.capFirst(name));

        return sb.toString();
    }

    
    /**
     * getterFullMethodと同様だが、値がbasic typeでもObjectで返す
     */
    public static String getterFullMethodAsObject(String id, String name, String type){
        // The array flag only affects the fallback branch below. Basic and wrapper arrays are
        // already recognised because isBasicType and isWrapperType strip "[]".
        boolean isArray = false;
        if (type != null && type.endsWith("[]")){
            isArray = true;
        }

        StringBuilder sb = new StringBuilder();
        // Primitive types read through the "As<Wrapper>" getter so the value comes back boxed. For
        // example ("o", "age", "int") gives o.get + capFirst("age") + "AsInteger()".
        if (type != null && isBasicType(type)){
            sb.append(id);
            sb.append(".get");
            sb.append(StringUtil.capFirst(name));
            sb.append("As" + b2wc(type)); 
            sb.append("()");
        }else if (type != null && isWrapperType(type)){
            sb.append(id);
            sb.append(".get");
            sb.append(StringUtil.capFirst(name));
            sb.append("()");
        }
        //基本タイプ、Wrapper class以外のタイプは
        //URelaxer.getStringで
        else{
            // Any other type, including a null type, is wrapped in URelaxer.getString, or
            // getStringArrayObject when the type ends in "[]".
            sb.append("jp.dravovio.jfc.model.URelaxer.getString");
            if (isArray){
                sb.append("ArrayObject");
            }
            sb.append("(");
            sb.append(id);
            sb.append(".get");
            sb.append(StringUtil.capFirst(name));
            sb.append("()");
            sb.append(")");
        }
        

        return sb.toString();
    }
    
    /**
     * name must not be null, because indexOf is called on it. A name without '$' gives id plus the
     * plain full getter.
     */
    public static String getterFullMethod(String id,String name){
        //一般的な場合
        if (name.indexOf("$") < 0){
            return id + getterFullMethod(name);
        }

        //$を含む場合
        StringTokenizer st = new StringTokenizer(name, "$");
        StringBuilder sb = new StringBuilder();

        boolean firstFlag = true;
        while (st.hasMoreTokens()){
            String token = st.nextToken();
            if (!firstFlag){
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

    public static String adderMethod(String name){
        StringBuilder sb = new StringBuilder("add");
        sb.append(StringUtil.capFirst(name));

        return sb.toString();
    }

    public static String adderFullMethod(String name){
        StringBuilder sb = new StringBuilder(".add");
        sb.append(StringUtil.capFirst(name));
        sb.append("()");

        return sb.toString();
    }

    public static String checkMethod(String name){
        StringBuilder sb = new StringBuilder("check");
        sb.append(StringUtil.capFirst(name));

        return sb.toString();
    }

    public static String checkFullMethod(String name){
        StringBuilder sb = new StringBuilder(".check");
        sb.append(StringUtil.capFirst(name));
        sb.append("()");

        return sb.toString();
    }

    public static String sizeMethod(String name){
        StringBuilder sb = new StringBuilder("size");
        sb.append(StringUtil.capFirst(name));

        return sb.toString();
    }

    public static String sizeFullMethod(String name){
        StringBuilder sb = new StringBuilder(".size");
        sb.append(StringUtil.capFirst(name));
        sb.append("()");

        return sb.toString();
    }

    /**
     * Generic form of the prefix helpers above, with the caller choosing the verb.
     */
    public static String createMethod(String name, String method){
        StringBuilder sb = new StringBuilder(method);
        sb.append(StringUtil.capFirst(name));

        return sb.toString();
    }
    
    /**
     * Parameters are joined with ", ", and a null or empty array gives "()". ("x", "put", {"a",
     * "b"}) gives ".put" + capFirst("x") + "(a, b)".
     */
    public static String createFullMethod(String name, String method, String[] params){
        StringBuilder sb = new StringBuilder(".");
        sb.append(method);
        sb.append(StringUtil.capFirst(name));
        sb.append("(");
        if (params != null && params.length > 0){
            for (int idx = 0; idx < params.length -1; idx++){
                sb.append(params[idx]);
                sb.append(", ");
            }
            sb.append(params[params.length -1]);
        }
        sb.append(")");

        return sb.toString();
    }


    public static String removeMethod(String name){
        StringBuilder sb = new StringBuilder("remove");
        sb.append(StringUtil.capFirst(name));

        return sb.toString();
    }


    /**
     * Each '.' becomes File.separator, so "jp.a.B" becomes "jp/a/B" on Unix. A null name gives "".
     */
    public static String convPackage2FilePath(String name){
        StringBuilder sb = new StringBuilder();
        if (name == null) return sb.toString();

        for (int i = 0; i < name.length(); i++){
            char c = name.charAt(i);
            if (c == '.'){
                sb.append(File.separator);
            }
            else{
                sb.append(c);
            }

        }

        return sb.toString();
    }

    /**
     * 配列を含む基本タイプはtrueを返す
     */
    public static boolean isBasicType(String type){
        // Only one "[]" is stripped, so "int[]" is basic but "int[][]" is not. Matching is
        // case-sensitive, so "Int" is false.
        if (StringUtils.isBlank(type)) return false;

        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }

        boolean ret = false;
        for (int i = 0; i < basicType.length; i++){
            if (basicType[i].equals(type)){
                ret = true;
                break;
            }
        }

        return ret;
    }
    
    /**
     * Only simple wrapper names match, so "java.lang.Integer" or "Integer[][]" gives false.
     */
    public static boolean isWrapperType(String type){
        if (StringUtils.isBlank(type)) return false;

        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }

        boolean ret = false;
        for (int i = 0; i < wrapperClass.length; i++){
            if (wrapperClass[i].equals(type)){
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Compares exact class names, so subclasses of these SQL types do not match.
     */
    public static boolean isSQLDateOrTimeClass(Class clazz){
        if (clazz == null) return false;

        String clazzname = clazz.getName();
        if (clazzname.equals("java.sql.Date")
                || clazzname.equals("java.sql.Time")
                || clazzname.equals("java.sql.Timestamp")){
            return true;
        }

        return false;
    }
    
    public static boolean isStringClass(Class clazz){
        if (clazz == null) return false;

        if (clazz.getName().equals("java.lang.String")){
            return true;
        }

        return false;
    }

    /**
     * Matches on the simple name after the last dot, so any class whose simple name equals a
     * wrapper name matches regardless of package. Primitive classes such as int.class have names
     * like "int" and give false.
     */
    public static boolean isWrapperClass(Class clazz){
        if (clazz == null) return false;

        String clazzname = clazz.getName();
        clazzname = clazzname.substring(clazzname.lastIndexOf(".") + 1);
        boolean ret = false;
        for (int i = 0; i < wrapperClass.length; i++){
            if (wrapperClass[i].equals(clazzname)){
                ret = true;
                break;
            }
        }

        return ret;
    }
    
    /**
     * Only the List interface itself matches. An implementation class such as ArrayList gives
     * false.
     */
    public static boolean isListClass(Class clazz){
        if (clazz == null) return false;
        
        if (clazz.getName().equals("java.util.List")){
            return true;
        }

        return false;
    }
    
    /**
     * ret keeps the original text, so a non-primitive keeps its "[]" ("String[]" stays
     * "String[]"), while a primitive array maps to the element wrapper ("int[]" gives "Integer").
     */
    public static String b2wc(String type){
        if (StringUtils.isBlank(type)) return "";

        String ret = type;
        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }

        for (int i = 0; i < basicType.length; i++){
            if (basicType[i].equals(type)){
                ret = wrapperClass[i];
                break;
            }
        }

        return ret;
    }


    /**
     * Mirrors b2wc: "Integer[]" gives "int", and unknown names come back unchanged. Blank input
     * gives "".
     */
    public static String wc2b(String type){
        if (StringUtils.isBlank(type)) return "";

        String ret = type;
        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }
        for (int i = 0; i < wrapperClass.length; i++){
            if (wrapperClass[i].equals(type)){
                ret = basicType[i];
                break;
            }
        }

        return ret;

    }

    /**
     * Accepts a wrapper or a primitive name and returns the unboxing method with a leading dot but
     * no parentheses, such as ".intValue". The caller appends "()". Unknown types give "".
     */
    public static String getWc2b_method(String type){
        if (StringUtils.isBlank(type)) return "";
    
        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }
        String ret = "";
        for (int i = 0; i < wc2b_method.length; i++){
            if (wrapperClass[i].equals(type) || basicType[i].equals(type)){
                ret = wc2b_method[i];
                break;
            }
        }

        return ret;
    }
    
    /**
     * Accepts either a primitive or a wrapper name and returns the name of a static method to be
     * called with the value, such as "Integer.toString" for "int" or "Integer". Unknown types give
     * "".
     */
    public static String getB2wc_method(String type){
        if (StringUtils.isBlank(type)) return "";
    
        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }
        
        String ret = "";
        for (int i = 0; i < b2wc_method.length; i++){
            //双方向
            if (basicType[i].equals(type) || wrapperClass[i].equals(type)){
                ret = b2wc_method[i];
                break;
            }
        }

        return ret;
    }
    
    //基本タイプだけ
    public static String getValidValue(String type){
        // Non-primitive or blank types fall through to the literal text "null", an object default.
        return getProperValidValue(type, btypeValidValue);
    }
    
    public static String getNanValue(String type){
        // Same lookup against the NaN table, so "float" gives "Float.NaN" and "int" gives "0".
        return getProperValidValue(type, byteNaNValidValue);
    }
    
    /**
     * arrays is indexed by basicType's position, so it needs an entry for every primitive up to
     * the match. "int[]" gives the element default "0", not an array value. Blank or unknown types
     * give "null".
     */
    public static String getProperValidValue(String type, String[] arrays){
        String ret = "null";
        if (StringUtils.isBlank(type)) return ret;

        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }
        
        for (int i = 0; i < basicType.length; i++){
            if (basicType[i].equals(type)){
                ret = arrays[i];
                break;
            }
        }

        return ret;
    }
    
    //基本タイプだけ
    public static String getMinimumValue(String type){
        // Returns the expression text from btypeMinimumValue, such as "Long.MIN_VALUE" for "long".
        // Blank or non-primitive types give "null".
        String ret = "null";
        if (StringUtils.isBlank(type)) return ret;

        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }
        
        for (int i = 0; i < basicType.length; i++){
            if (basicType[i].equals(type)){
                ret = btypeMinimumValue[i];
                break;
            }
        }

        return ret;
    }

    //基本タイプだけ
    public static String getMinusOne(String type){
        // Unlike the other lookups, the default here is "" rather than "null", and "boolean" also
        // maps to "".
        String ret = "";
        if (StringUtils.isBlank(type)) return ret;

        if (type.endsWith("[]")){
            type = type.substring(0, type.length() -2);
        }
        
        for (int i = 0; i < basicType.length; i++){
            if (basicType[i].equals(type)){
                ret = btypeMinusOneValue[i];
                break;
            }
        }

        return ret;        
    }

    /**
     * Blank gives "String". Primitive names are matched after lowercasing, so "INT" gives
     * "Integer". Any other name goes through capFirst.
     */
    public static String getJavaClassType(String type){
        if (StringUtils.isBlank(type)){
             type = "String";
         }else{
             if (isBasicType(type.toLowerCase())){
                 type = b2wc(type.toLowerCase());
             }else{
                 type = StringUtil.capFirst(type);
             }
         }

         return type;
    }
    
    /**
     * Neither value nor type may be null. long, float and double values get the suffix "L", "f" or
     * "d" unless they already end with it, so ("5", "long") gives "5L" and ("2F", "float") stays
     * "2F". char, byte and short get a cast prefix, so ("3", "short") gives "(short)3". int,
     * boolean and any other type are only trimmed.
     */
    public static String castPrimitiveNumberCode(String value, String type) {
        type      = type.toLowerCase();
        value     = value.trim();
        
        if (!"char".equals(type) && !"byte".equals(type) && !"short".equals(type)) {
            if ("long".equals(type) || "float".equals(type) || "double".equals(type)) {
                String suffix = null;
                if ("long".equals(type)) {
                    suffix = "L";
                }
                else if ("float".equals(type)) {
                    suffix = "f";
                }
                else if ("double".equals(type)) {
                    suffix = "d";
                }
                // The suffix check ignores case, so "1l" is not suffixed again.
                if (!value.toLowerCase().endsWith(suffix.toLowerCase())) {
                    value  = value + suffix;
                }
            }
        }
        else {
            String castString = "(" + type + ")";
            // The check is an exact prefix match against the lowercased cast, so "(Short)3" would
            // get a second cast.
            if (!value.startsWith(castString)) {
                value         = castString + value;
            }
        }
        return value;
    }
    
}

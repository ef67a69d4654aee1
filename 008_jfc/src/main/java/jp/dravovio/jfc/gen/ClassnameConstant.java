package jp.dravovio.jfc.gen;

/**
 * Class names that a model or model item must not take, because the generated Java sources use
 * these classes by their simple names (VariableValidator_classname compares them ignoring case).
 */
public class ClassnameConstant {

    public static final String[] ReservedClassname = {
            // java.lang
            "Object", "String", "StringBuffer", "StringBuilder", "Integer", "Long", "Short", "Byte",
            "Double", "Float", "Boolean", "Character", "Number", "Math", "System", "Class",
            "Thread", "Exception", "RuntimeException", "Error", "Throwable", "Void", "Enum",
            "Iterable", "Runnable", "Override", "Deprecated", "SuppressWarnings",
            // java.util, java.sql, java.math
            "List", "ArrayList", "Map", "HashMap", "Set", "HashSet", "Collection", "Iterator",
            "Date", "Calendar", "Locale", "Timestamp", "Time", "Connection", "BigDecimal",
            "BigInteger",
            // servlet and runtime classes used in generated controllers and helpers
            "HttpServletRequest", "HttpServletResponse", "HttpSession", "ActionParameter",
            "StringUtil", "PrimaryKeyUtils", "JFCUtils",
    };

    private ClassnameConstant() {
    }
}

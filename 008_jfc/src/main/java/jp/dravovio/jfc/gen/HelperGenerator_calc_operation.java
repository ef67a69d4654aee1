package jp.dravovio.jfc.gen;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ClassUtils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_calc_operation
    extends HelperGenerator_calc_base
    implements IHelperGenerator_calc,
               HelperGenerator_calc_parser_handler {
    private static final Logger logger = LogManager.getLogger(
        HelperGenerator_calc_operation.class.getName()
    );
    private static ResourceManager x2aj_rman
        = ResourceManager.getInstance("x2aj");

    class VariableStatus {
        String type;
        boolean isMust;
        boolean isContainer;

        VariableStatus(String type, boolean isMust, boolean isContainer) {
            this.type = type;
            this.isMust = isMust;
            this.isContainer = isContainer;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("<VariableStatus>");
            // The type element is left out when type is null.
            if (type != null) {
                sb.append("<type>" + type + "</type>");
            }
            sb.append("<isMust>" + isMust + "</isMust>");
            sb.append("<isContainer>" + isContainer + "</isContainer>");
            sb.append("</VariableStatus>");
            return sb.toString();
        }
    }

    Map<String, Map<String, Integer>> variableNameMap;
    Modelitem sitem;
    // call formula
    String cnt;
    // generated formula
    StringBuilder formula;
    // pre-generated formula
    List<String> preformula;
    // register model field name
    Map<String, VariableStatus> varMap;
    // variable name declared
    Set<String> declareVarSet;
    // sitem must
    boolean isMust_sitem;
    // formula value must
    boolean isMust;
    // using setProcessed method grammar2
    boolean outputSetProcessedFlag2True;
    // 変数スコープ情報
    Set<String> lpModelAttrNameSet;

    class Block {
        int id;
        String type;
        StringBuilder sb;
        int parenthesis;

        public Block(int id) {
            this.id = id;
            sb = new StringBuilder();
        }

        public String toString() {
            return sb != null ? sb.toString() : "";
        }
    }

    /**
     * TreeMap iterates blocks in ascending id order.
     */
    Map<Integer, Block> blockMap = new TreeMap<Integer, Block>();

    class ClassVarnamePair {
        // class name
        String classname;
        // variable name
        String varname;
        // class or type
        String type;

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[class:" + classname);
            sb.append(" var:" + varname);
            sb.append(" type:" + type);
            sb.append("]");
            return sb.toString();
        }

        /**
         * Pairs compare on classname and varname only, and type is ignored. A pair with a null
         * classname or varname equals nothing.
         */
        public boolean equals(Object o) {
            if (o != null && o instanceof ClassVarnamePair) {
                ClassVarnamePair cv = (ClassVarnamePair) o;
                if (classname != null && classname.equals(cv.classname)
                    && varname != null && varname.equals(cv.varname)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int hc = (classname != null) ? classname.hashCode() : 0;
            hc += (varname != null) ? hc + varname.hashCode() : hc;
            hc += (type != null) ? hc + type.hashCode() : hc;
            return hc;
        }
    }

    class ExpandExpression {
        Set<ClassVarnamePair> master;
        ClassVarnamePair multiple;
        String content;
        ClassVarnamePair store;
        // expression return size only
        boolean useSizeOperator;
        // expression return null or empty check only
        boolean useIsNullOperator;
        // expression have check operator
        boolean useCheckOperator;

        ExpandExpression() {
            // LinkedHashSet keeps insertion order.
            master = new LinkedHashSet<ClassVarnamePair>();
        }

        public String toString() {
            return content;
        }

        // Formula text is only if the multiple=null and master.size()=0
        // size operator,check operator is using syntax.
        public boolean isContentOnly() {
            // Reads as (no master and no multiple) or size operator or check operator. The is-null
            // flag alone does not make an expression content-only.
            if (master.size() == 0 && multiple == null
                || useSizeOperator || useCheckOperator) {
                return true;
            } else {
                return false;
            }
        }

        public void useSizeOperator(boolean useSizeOperator) {
            this.useSizeOperator = useSizeOperator;
        }

        public void useIsNullOperator(boolean useIsNullOperator) {
            this.useIsNullOperator = useIsNullOperator;
        }

        public void useCheckOperator(boolean useCheckOperator) {
            this.useCheckOperator = useCheckOperator;
        }

        public String debug() {
            StringBuilder sb = new StringBuilder();
            if (master != null) {
                sb.append("master=" + master + ",");
            }
            if (multiple != null) {
                sb.append("multiple=" + multiple + ",");
            }
            if (store != null) {
                sb.append("store=" + store + ",");
            }
            sb.append(",content=" + StringUtil.removePreAndPostWhitespace(
                          content)
                      + ",useSizeOp=" + useSizeOperator
                      + ",useIsNullOp=" + useIsNullOperator);
            sb.append(",useCheckOp=" + useCheckOperator
                      + ",isContentOnly=" + isContentOnly());

            return sb.toString();
        }
    }

    private enum JoinMode {
        Simple,
        Distinct,
        DoubleDistinct;
    }

    private static Map<String, String> funcMap = new HashMap<String, String>();

    static {
        Set<String> skipNameSet = new HashSet<String>();
        skipNameSet.add("ARRAY");
        skipNameSet.add("MAX");
        skipNameSet.add("MIN");
        skipNameSet.add("REMOVEELEMENT");
        skipNameSet.add("REMOVEELEMENTALL");

        try {
            // If ExcelFunction cannot be loaded, the exception is swallowed and only the fixed
            // entries registered after this block exist. Those entries are put last, so they
            // overwrite a reflected return type of the same name.
            Class<?> clazz
                = Class.forName("jp.dravovio.util.ExcelFunction");
            Method[] methods = clazz.getMethods();

            for (Method method : methods) {
                int modifiers = method.getModifiers();
                // Only public static final methods become formula functions. Overloads share one
                // entry keyed by method name.
                if (Modifier.isFinal(modifiers)
                    && Modifier.isPublic(modifiers)
                    && Modifier.isStatic(modifiers)) {
                    String retType = ClassUtils.getProperReturnType(
                                         method.getReturnType());
                    String name = method.getName();

                    // Names in skipNameSet are removed from funcMap instead of added, so an
                    // overload met after its name was skipped drops the entry already stored.
                    if (skipNameSet.contains(name)) {
                        // currently, deleted from funcMap
                        funcMap.remove(name);
                    } else {
                        boolean needsFuncMapSetFlag = true;

                        if (funcMap.containsKey(name)) {
                            String _retType = funcMap.get(name);

                            if (retType.endsWith("[]")) {
                                // Strips the trailing "[]"; for example "Object[]" gives "Object".
                                String prefix = retType.substring(
                                                    0, retType.length()
                                                       - "[]".length());

                                // An Object[] overload of a name that is already mapped marks the
                                // name as skipped, so later overloads of that name remove its
                                // entry.
                                if ("Object".equals(prefix)) {
                                    // multiple type function such as Object[]
                                    // and String[] -> skipped
                                    skipNameSet.add(name);

                                    continue;
                                }
                            }

                            // The newly found type goes first and the stored type second, so the
                            // stored type is kept unless the pair is a widening listed in
                            // selectPriorType. The map is rewritten only when the result differs.
                            // Example: "int" stored and "long" found gives "long".
                            retType = selectPriorType(retType, _retType);

                            if (retType.equals(_retType)) {
                                needsFuncMapSetFlag = false;
                            }
                        }

                        if (needsFuncMapSetFlag) {
                            funcMap.put(name, retType);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
        }

        // Jasmine function
        // TODAY
        funcMap.put("TODAY", "java.sql.Date");
        // NOW
        funcMap.put("NOW", "java.sql.Timestamp");
        // ANORMPART
        funcMap.put("ANORMPART", "String");
        // FLOWSTATUS
        funcMap.put("FLOWSTATUS", "String");
        // USERNAME
        funcMap.put("USERNAME", "String");
        // HASPRINCIPAL
        funcMap.put("HASPRINCIPAL", "boolean");
        // USERINFO
        funcMap.put("USERINFO", "String");
        // HASMODELPERMISSION
        funcMap.put("HASMODELPERMISSION", "boolean");
        //  LOCALE
        funcMap.put("LOCALE", "String");
        // LOCALEPART
        funcMap.put("LOCALEPART", "String");
        // SCREENID
        funcMap.put("SCREENID", "String");
        // SCREENUID
        funcMap.put("SCREENUID", "String");
        // SCREENTYPE
        funcMap.put("SCREENTYPE", "String");
        // WIZARDPAGE
        funcMap.put("WIZARDPAGE", "int");
        // RESULTSIZE
        funcMap.put("RESULTSIZE", "int");
        // EVENT
        funcMap.put("EVENT", "String");

        // Random
        // RAND
        funcMap.put("RAND", "double");
        // RANDBETWEEN
        funcMap.put("RANDBETWEEN", "double");
        // RANDSTR
        funcMap.put("RANDSTR", "String");

        // BROWSERTYPE
        funcMap.put("BROWSERTYPE", "String");

        // CHANGELOG
        funcMap.put("CHANGELOG", "String");

        // Workflow function
        // WF_CURRENT_USERID
        funcMap.put("WF_CURRENT_USERID", "String");
        // WF_CURRENT_GROUPID
        funcMap.put("WF_CURRENT_GROUPID", "int");
        // WF_NEXT_USERID
        funcMap.put("WF_NEXT_USERID",  "String");
        // WF_NEXT_GROUPID
        funcMap.put("WF_NEXT_GROUPID", "Integer[]");
        // WF_USERID
        funcMap.put("WF_USERID", "String");
        // WF_GROUPID
        funcMap.put("WF_GROUPID", "String");
        // WF_IS_ADMITUSER
        funcMap.put("WF_IS_ADMITUSER", "boolean");

        // WF_LASTPROCESSDATE
        funcMap.put("WF_LASTPROCESSDATE", "java.sql.Timestamp");
        // WF_LASTEVENT
        funcMap.put("WF_LASTEVENT", "String");
        // WF_EVENT
        funcMap.put("WF_EVENT", "String");
        // WF_NEXT_USERID_MAIL
        funcMap.put("WF_NEXT_USERID_MAIL", "String");
        // WF_NEXT_GROUPID_MAIL
        funcMap.put("WF_NEXT_GROUPID_MAIL", "String");
        // WF_NEXT_MAIL
        funcMap.put("WF_NEXT_MAIL", "String");
        // WF_APPLICANT
        funcMap.put("WF_APPLICANT", "String");
        // WF_APPLICANT_MAIL
        funcMap.put("WF_APPLICANT_MAIL", "String");
        // WF_LASTPROCESS_USERID
        funcMap.put("WF_LASTPROCESS_USERID", "String");
        // WF_LASTPROCESS_USERNAME
        funcMap.put("WF_LASTPROCESS_USERNAME", "String");

        // Excel function
        // WORKDAY
        funcMap.put("WORKDAY", "java.sql.Date");
        // NETWORKDAYS
        funcMap.put("NETWORKDAYS", "int");

        // REQUEST
        funcMap.put("REQUEST", "String");

        // array generate for search condition formula
        // ARRAY_INT
        funcMap.put("ARRAY_INT", "int[]");
        // ARRAY_LONG
        funcMap.put("ARRAY_LONG", "long[]");
        // ARRAY_FLOAT
        funcMap.put("ARRAY_FLOAT", "float[]");
        // ARRAY_DOUBLE
        funcMap.put("ARRAY_DOUBLE", "double[]");

        // JGROUPID
        funcMap.put("JGROUPID", "int[]");

        // ISREST
        funcMap.put("ISREST", "boolean");

        //  MESSAGE
        funcMap.put("MESSAGE", "String");
        //  ERRORMESSAGE
        funcMap.put("ERRORMESSAGE", "String");

        // HTTP通信
        // HTTPSEND
        funcMap.put("HTTPSEND", "String");

        // BARCODE
        funcMap.put("BARCODE", "String");

        // CLIENTHOSTNAME
        funcMap.put("CLIENTHOSTNAME", "String");
        // CLIENTHOST
        funcMap.put("CLIENTHOST", "String");
        // SERVERHOSTNAME
        funcMap.put("SERVERHOSTNAME", "String");

        // GETENV
        funcMap.put("GETENV", "String");
        // WEBAPI
        funcMap.put("WEBAPI", "String");
    }

    /**
     * Picks one return type for two overloads of the same name. The comparison ignores case. For
     * float/double, int/long, byte/int and short/int the wider name is returned in lower case; for
     * any other pair type2 is returned unchanged. Example: ("Long", "int") gives "long", and
     * ("String", "int") gives "int".
     */
    private static String selectPriorType(String type1, String type2) {
        String _type1 = type1.toLowerCase();
        String _type2 = type2.toLowerCase();

        if (_type1.equals("float") && _type2.equals("double")
            || _type1.equals("double") && _type2.equals("float")) {
            return "double";
        }
        if (_type1.equals("int") && _type2.equals("long")
            || _type1.equals("long") && _type2.equals("int")) {
            return "long";
        }
        if (_type1.equals("byte") && _type2.equals("int")
            || _type1.equals("int") && _type2.equals("byte")) {
            return "int";
        }
        if (_type1.equals("short") && _type2.equals("int")
            || _type1.equals("int") && _type2.equals("short")) {
            return "int";
        }

        return type2;
    }

    public HelperGenerator_calc_operation(Project project, Model model,
                                          Map<String, Map<String, Integer> >
                                              variableNameMap, String id,
                                          String pname, String cname,
                                          String type, Modelitem sitem,
                                          String cnt,
                                          boolean callFirstFlag,
                                          Set<String> lpModelAttrNameSet,
                                          String methodNamePrefix,
                                          Map<String, String>
                                          replaceFunctionMap) {
        super(project, model, id, pname, cname, type, replaceFunctionMap,
              methodNamePrefix);

        this.variableNameMap = variableNameMap;
        this.sitem = sitem;
        // preprocess reads sitem when the formula contains Me(), so sitem must be assigned before
        // this line. cnt must be non-null, since removeSpace calls its length(), and sitem must be
        // non-null, since getMust() follows.
        this.cnt = preprocess(cnt, model);
        this.lpModelAttrNameSet = lpModelAttrNameSet;
        this.methodNamePrefix = methodNamePrefix;
        setFirstFlag(callFirstFlag);
        isMust_sitem = sitem.getMust();
        formula = new StringBuilder();
        preformula = new ArrayList<String>();
        // TreeMap keeps variables in name order when iterated.
        varMap = new TreeMap<String, VariableStatus>();
        declareVarSet = new HashSet<String>();
    }

    private String preprocess(String s, Model model) {
        // Every later step works on text with no spaces or tabs between a name and its '(' outside
        // string literals.
        s = removeSpace(s);
        // Me() is rewritten to a ${item name} reference before any other step, so later
        // conversions see an ordinary item reference. When sitem is not an item of the model, an
        // error is logged and Me() stays in the text.
        if (s.indexOf("Me()") >= 0) {
            if (AppSchemaUtil.getModelitem(sitem.getName(), model) == null) {
                Object[] o = {model.getId(), s};
                logger.error(rman.getValue("helper.invalid.autocalc.me", o));
            } else {
                s = preprocess_replace(s, "Me()",
                    "${" + sitem.getName() + "}");
            }
        }
        // Any reference to a ${cond. item sets useConditionModel.
        if (s.indexOf("${cond.") >= 0) {
            useConditionModel = true;
        }
        if (s.indexOf("ISNOSELECTION") >= 0) {
            s = preprocess_conv(s, "ISNOSELECTION", "isnoselection");
        }
        if (s.indexOf("CHECKIF") >= 0) {
            s = preprocess_conv(s, "CHECKIF", "checkif");
        }
        if (s.indexOf("COUNT") >= 0) {
            s = preprocess_conv_change_op(s, "COUNT", "count", model);
        }
        if (s.indexOf("SUM") >= 0) {
            s = preprocess_conv_change_op(s, "SUM", "sum", model);
        }

        if (s.indexOf("AVERAGE") >= 0) {
            s = preprocess_conv_change_op(s, "AVERAGE", "avg", model);
        }

        if (s.indexOf("FIRST") >= 0) {
            s = preprocess_conv_change_op(s, "FIRST", "first", model);
        }

        if (s.indexOf("LAST") >= 0) {
            s = preprocess_conv_change_op(s, "LAST", "last", model);
        }

        if (s.indexOf("SLICE") >= 0) {
            s = preprocess_conv_change_op(s, "SLICE", "slice", model, true);
        }

        // indexOf is a case-sensitive substring test, so a formula with "DDJOIN" also passes the
        // DJOIN and JOIN tests, and "DJOIN" passes the JOIN test. The longer names are handled
        // first, and this order must be kept.
        if (s.indexOf("DDJOIN") >= 0) {
            s = preprocess_conv_change_op(s, "DDJOIN", "ddjoin", model, true);
        }
        if (s.indexOf("DJOIN") >= 0) {
            s = preprocess_conv_change_op(s, "DJOIN", "djoin", model, true);
        }
        if (s.indexOf("JOIN") >= 0) {
            s = preprocess_conv_change_op(s, "JOIN", "join", model, true);
        }

        if (s.indexOf("MAX") >= 0) {
            s = preprocess_conv_change_op(s, "MAX", "max", model);
        }

        if (s.indexOf("MIN") >= 0) {
            s = preprocess_conv_change_op(s, "MIN", "min", model);
        }

        if (s.indexOf("LARGE") >= 0) {
            s = preprocess_conv_add_op(s, "LARGE", "collect", 0);
        }
        if (s.indexOf("SMALL") >= 0) {
            s = preprocess_conv_add_op(s, "SMALL", "collect", 0);
        }
        if (s.indexOf("RANK") >= 0) {
            s = preprocess_conv_add_op(s, "RANK", "collect", 1);
        }
        if (s.indexOf("GCD") >= 0) {
            s = preprocess_conv_add_op(s, "GCD", "collect", 0);
        }
        if (s.indexOf("LCM") >= 0) {
            s = preprocess_conv_add_op(s, "LCM", "collect", 0);
        }
        if (s.indexOf("NPV") >= 0) {
            s = preprocess_conv_add_op(s, "NPV", "collect", 2);
        }
        if (s.indexOf("STDEV") >= 0) {
            s = preprocess_conv_add_op(s, "STDEV", "collect", 0);
        }
        if (s.indexOf("STDEVP") >= 0) {
            s = preprocess_conv_add_op(s, "STDEVP", "collect", 0);
        }
        if (s.indexOf("VAR") >= 0) {
            s = preprocess_conv_add_op(s, "VAR", "collect", 0);
        }
        if (s.indexOf("VARP") >= 0) {
            s = preprocess_conv_add_op(s, "VARP", "collect", 0);
        }
        if (s.indexOf("MEDIAN") >= 0) {
            s = preprocess_conv_add_op(s, "MEDIAN", "collect", 0);
        }
        if (s.indexOf("MODE") >= 0) {
            s = preprocess_conv_add_op(s, "MODE", "collect", 0);
        }

        // ISCHECKED is handled before CHECKED for the same substring reason.
        if (s.indexOf("ISCHECKED") >= 0) {
            s = preprocess_conv_add_modify(s, "ISCHECKED", "#array");
        }
        if (s.indexOf("CHECKED") >= 0) {
            s = preprocess_conv_add_modify(s, "CHECKED", "#array");
        }
        if (s.indexOf("SELECTED") >= 0) {
            s = preprocess_func_Selected(s, "SELECTED", "Selected");
        }
        if (s.indexOf("ISNULL") >= 0) {
            s = preprocess_conv_old_expr(s, "ISNULL", "isNull");
        }
        if (s.indexOf("REQUEST") >= 0) {
            s = preprocess_conv_request(s);
        }
        if (s.indexOf("SESSION") >= 0) {
            s = preprocess_conv_session(s);
        }

        // FLOWSTATUS(xxx)
        if (s.indexOf("FLOWSTATUS") >= 0) {
            s = preprocess_conv_flowstatus(s, model);
        }

        if (s.indexOf("ISEMPTY") >= 0) {
            s = preprocess_conv_isempty(s, model);
        }
        return s;
    }

    // Removes spaces and tabs in front of '(' outside string literals.
    private String removeSpace(String s) {
        StringBuilder sb = new StringBuilder();

        int length = s.length();
        boolean quoteMode = false;
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            // A quote preceded by a backslash does not toggle quote mode, so an escaped quote
            // stays inside its literal, and spaces before a '(' inside a literal are kept.
            if (c == '"' && (i == 0 || s.charAt(i - 1) != '\\')) {
                quoteMode = !quoteMode;
            }

            if (!quoteMode) {
                if (c == '(') {
                    int j;
                    for (j = i - 1; j >= 0; j--) {
                        char c0 = s.charAt(j);
                        if (!(c0 == ' ' || c0 == '\t')) {
                            break;
                        }
                    }
                    // Trim the run of spaces and tabs just copied into sb, since it sits directly
                    // before this '('. The scan reads s rather than sb; that works because
                    // everything after the last '(' was copied unchanged, so sb ends with the same
                    // characters as s up to i. Example: "SUM  (x)" gives i=5 and j=2, so i-1-j=2
                    // characters are cut and "SUM(x)" results.
                    if (j < i - 1) {
                        String tmp = sb.toString();
                        tmp = tmp.substring(0, tmp.length()
                                                     - (i - 1 -j));

                        sb = new StringBuilder(tmp);
                    }
                    sb.append(c);
                } else {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The four-argument form passes false for the last flag; the SLICE and JOIN conversions call
     * the five-argument form with true.
     */
    private String preprocess_conv_change_op(String s, String funcname,
                                             String op, Model model) {
        return preprocess_conv_change_op(s, funcname, op, model, false);
    }

}

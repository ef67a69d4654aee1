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
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;
import java.util.Iterator;
import java.util.Stack;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.IRNode;
import org.apache.commons.lang3.ArrayUtils;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Format;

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

	/**
	 * 入力文字列中の funcname(...) の呼び出しを ${op...} 形式に書き換えます。
	 * SUM/AVERAGE の場合は、項目の型に応じたラッパーで囲みます。
	 * 対象項目が複数値でない場合は変換せずに返します。
	 * @param	s		入力文字
	 * @param	funcname	関数名
	 * @param	op		置き換え後の演算子
	 * @param	model		項目を探すモデル
	 * @param	isSliceOrJoinFlag	trueの場合、残りの引数を演算子の括弧内に含める
	 * @return			変換後の文字列
	 */
	private String preprocess_conv_change_op(String s, String funcname, String op, Model model, boolean isSliceOrJoinFlag ){
		String	n_funcname = funcname+"(";
		int		ptr = s.indexOf(n_funcname);
		while(ptr>=0){
			int		endptr, par;
			int		i;
			char	c;
			boolean	quoteMode  = false;
			endptr = -1;
			par = 1;
			quoteMode = false;
			for(i=ptr+n_funcname.length();i<s.length();i++){
				c = s.charAt(i);
				// A double quote toggles string mode unless a backslash precedes it, and
				// parentheses inside strings are not counted. par starts at 1 for the "(" already
				// matched.
				if(c == '"' && i > 0 && s.charAt(i - 1) != '\\')quoteMode = !quoteMode;
				if(! quoteMode && c == '(')		par++;
				if(! quoteMode && c == ')'){
					if( --par == 0) {
						endptr = i;
						break;
					}
				}
				
			}
			if(endptr < 0)return s;
			String beforePart = s.substring(0,ptr);		//演算子の左辺
			String targetPart = s.substring(ptr,endptr+1);
			String afterPart =  s.substring(endptr+1);	//演算子の右辺
			String cnt;			//${}に囲まれた中の文字列
			String prepart;		//${}  left num coefficient
			String itemname;	//${}  symbol
			String rest;		//${}  right num coefficient

			int		begin, begin2, end, end2;
			begin = targetPart.indexOf("(");

			end = -1;
			if(begin>=0){
				end = begin + 1 + targetPart.substring(begin+1).lastIndexOf(")");
			}
			if(begin<0 || end<0)	return s;
			cnt = targetPart.substring(begin, end);
			begin2 = cnt.indexOf("${");
			end2 = -1;
			if(begin2>=0){
				end2 = begin2 + 1 + cnt.substring(begin2+1).indexOf("}");
			}
			if(begin2<0 || end2<0)	return s;

			prepart = cnt.substring(0,begin2).trim();
			itemname = cnt.substring(begin2+2,end2);
			rest = cnt.substring(end2+1).trim();

			if( (funcname.equals("MIN")||
					funcname.equals("MAX")||
					funcname.equals("JOIN")||
					funcname.equals("SLICE")) && StringUtils.isNotBlank(prepart) ){
				// Because cnt begins at the opening parenthesis, prepart is always at least "("
				// and never blank. For MIN, MAX, JOIN and SLICE, any other text before ${ (a
				// coefficient or an extra argument) returns the whole string unchanged.
				if(prepart.equals("("))
					;
				else
					return s;
			}

			String _t_itemname = new String(itemname);
			//型を取得する
			String type = null;
			String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(_t_itemname);
			// The id suffix, #content or #array is stripped only for the lookup. The output keeps
			// the original itemname.
			if( (idsuffix != null && _t_itemname.endsWith(idsuffix)) || _t_itemname.endsWith("#content") || _t_itemname.endsWith("#array")){
				if(idsuffix != null && _t_itemname.endsWith(idsuffix))
					_t_itemname = _t_itemname.substring(0, _t_itemname.length()-idsuffix.length());
				else if(_t_itemname.endsWith("#content"))	_t_itemname = _t_itemname.substring(0,_t_itemname.length()-"#content".length());
				else if(_t_itemname.endsWith("#array"))		_t_itemname = _t_itemname.substring(0,_t_itemname.length()-"#array".length());
			}else if(_t_itemname.endsWith("_lp") || _t_itemname.indexOf("_lp.")>0){
				int _ptr = _t_itemname.indexOf("_lp");
				String	_f_modelId = _t_itemname.substring(0,_ptr);
				Model _dummy = AppSchemaUtil.getModel(project, _f_modelId);
				if(_dummy == null){
					Object[] o = {id, name, _f_modelId};
					logger.error(rman.getValue("helper.invalid.autocalc.content.notfound.model", o));
					return s;
				}
				String fitemname = null;
				if(_t_itemname.endsWith("_lp"))
					fitemname = _t_itemname.substring(_ptr+"_lp".length());
				else
					fitemname = _t_itemname.substring(_ptr+"_lp.".length());
				Modelitem mitem = AppSchemaUtil.getModelitem(fitemname, _dummy);
				if(mitem != null)
					type = AppSchemaUtil.getModelitemType(model.getId(), mitem, "roleid", true);
			}

			if( !_t_itemname.endsWith("_lp") && _t_itemname.indexOf("_lp.")<0 ){
				Modelitem mitem = AppSchemaUtil.getModelitem(_t_itemname, model);
				if(mitem == null){
					mitem = AppSchemaUtil.withRefmodelPrimaryKeyName(_t_itemname, model, project); 
					if(mitem == null){
						Object[] o = {id, name, itemname};
						logger.error(rman.getValue("helper.invalid.autocalc.content.notfound", o));
						return s;
					}
				}
				type = AppSchemaUtil.getModelitemType(model.getId(), mitem, "roleid", true);
				Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				// Only multi-valued items are rewritten: multiple items, items with a child part,
				// and items with a check or ref relation. Any other item returns the string
				// unchanged, with a warning for every function except MAX and MIN.
				if(mitem.getMultiple() || AppSchemaUtil.hasChildPart(mitem.getName()) || (rel!=null &&(rel.getType().equals("check") ||rel.getType().equals("ref")))){
					;
				}else{
					if(funcname.equals("MAX")||funcname.equals("MIN")){
						;
					}else{
						Object[] o = {id, name, s};
						logger.warn(rman.getValue("helper.invalid.autocalc.collect", o));
					}
					return s;
				}
			}

			boolean	isWrapped = false;
			StringBuilder buf = new StringBuilder();
			// SUM and AVERAGE are wrapped in the upper-cased wrapper name of the item type, but
			// only when a type was found.
			if((funcname.equals("SUM")||funcname.equals("AVERAGE")) && type!=null){
				String wtype = JavaSourceGenerator.b2wc(type).toUpperCase();
				buf.append(wtype).append("(");
				isWrapped = true;
			}
			// For example, MAX(${a}) with op "max" becomes ${max(a)}. With isSliceOrJoinFlag, rest
			// goes inside the parentheses, so SLICE(${a},1) with op "slice" gives ${slice(a,1)}.
			// Without the flag, rest follows the ")".
			buf.append("${").append(op);
			if(StringUtils.isNotBlank(prepart))	buf.append(prepart);
			buf.append(itemname);
			if(isSliceOrJoinFlag){
				if(StringUtils.isNotBlank(rest))	buf.append(rest);
			}
			buf.append(")");
			if(!isSliceOrJoinFlag){
				if(StringUtils.isNotBlank(rest))	buf.append(rest);
			}
			buf.append("}");
			if(isWrapped)	buf.append(")");
			buf.append(afterPart);
			buf.insert(0,beforePart);
			s = buf.toString();
			
			// The search restarts at the start of the rewritten string. The loop therefore ends
			// only when the replacement no longer contains funcname followed by "(".
			ptr = s.indexOf(n_funcname);	
		}
		return s;	
	}
	private String preprocess_conv_add_op(String s, String funcname, String op, int pos){
		String	n_funcname = funcname+"(";
		int		ptr;
		StringBuilder buf = new StringBuilder();
		ptr = s.indexOf(n_funcname);
		while(ptr>=0){
			String beforePart,
			afterPart;
			ptr = s.indexOf(n_funcname);
			ptr += n_funcname.length();
			beforePart = s.substring(0,ptr);		//演算子の左辺
			afterPart = s.substring(ptr);
			if(afterPart.length() == 0)	break;
			if(pos>0){
				boolean	isMatch = false;
				boolean	quoteMode;
				int i, count = 0;
				int length = afterPart.length();
				quoteMode = false;
				for(i=0;i<length;i++){
					char c = afterPart.charAt(i);
					if(c == '"' && i > 0 && afterPart.charAt(i - 1) != '\\')quoteMode = !quoteMode;
					if(! quoteMode && c == ',')	count++;
					// Counts every comma outside quotes, at any nesting depth. With pos 1 the scan
					// stops at the first such comma, and that comma stays in beforePart.
					if(count != pos)	continue;
					isMatch = true;
					ptr += i;
					beforePart = s.substring(0,ptr+1);		//演算子の左辺
					afterPart = s.substring(ptr+1);
					break;
				}
				if(!isMatch){
					Object[] o = {id, name, s, funcname};
					logger.error(rman.getValue("helper.invalid.autocalc.content.short.param", o));
					break;
				}
			}
			
			// 対象の引数を、次のコンマまたは対応する閉じ括弧まで取り出す
			StringBuilder ibuf = new StringBuilder();
			int	i, lenOfAfterPart = afterPart.length();
			int	beginParenthesis = 0;
			for(i=0;i<lenOfAfterPart;i++){
				char c = afterPart.charAt(i);
				if(c == '('){
					beginParenthesis++;
					ibuf.append(c);
					continue;
				}else if(c == ')'){
					if( --beginParenthesis < 0){
						afterPart = afterPart.substring(i);
						break;
					}else ibuf.append(c);
				}else if(c == ','){
					afterPart = afterPart.substring(i);
					break;
				}else ibuf.append(c);
			}
			
			String itemname = ibuf.toString().trim();
			// For example, "F(${a}, ${b})" with pos 1 becomes "F(${a},${collect(b)})". The space
			// after the comma is trimmed, and an argument already written as ${collect(...)} is
			// kept as it is.
			if(itemname.startsWith("${") && itemname.endsWith("}")){
				String _itemname = itemname.substring(2,itemname.length()-1);
				if( _itemname.startsWith("collect(") && _itemname.endsWith(")") )
					;
				else
					itemname = "${collect("+_itemname+")}";
			}
			buf.append(beforePart+itemname);
			
			// Only the unprocessed tail stays in s while the finished prefix is held in buf, so s
			// is appended once after the loop. If nothing follows "F(", the loop breaks and the
			// rest is output unchanged.
			s = afterPart;
			ptr = s.indexOf(n_funcname);
		}
		buf.append( s );
		return buf.toString();
	}

	private String preprocess_conv(String s, String src, String dest){
		int		ptr ;
		src = src + "(";
		dest  = "${" + dest + "(";
		ptr = s.indexOf(src);
		while(ptr>=0){
			ptr = s.indexOf(src);
			String beforePart = s.substring(0,ptr);
			String afterPart = s.substring(ptr + src.length());
			if(afterPart.length() == 0 ||
				afterPart.indexOf(")")<0)
				break;
			StringBuilder sb = new StringBuilder();
			int	i, lenOfAfterPart = afterPart.length();
			boolean quoteMode = false;
			int	beginParenthesis = 0;
			for(i=0;i<lenOfAfterPart;i++){
				char c = afterPart.charAt(i);
				if(c == '"' && i > 0 && afterPart.charAt(i - 1) != '\\')quoteMode = !quoteMode;
				if(quoteMode){
					sb.append(c);
				}else if(c == '('){
					beginParenthesis++;
					sb.append(c);
				}else if(c == ')'){
					if( --beginParenthesis < 0){
						break;
					}else sb.append(c);
				}else sb.append(c);
			}
			String t_itemname = sb.toString();
			t_itemname = t_itemname.trim();
			// For example, src "ABS" and dest "abs" turn "ABS(${a})+1" into "${abs(a)}+1". A ${}
			// around the argument is dropped.
			if(t_itemname.startsWith("${") && t_itemname.endsWith("}")) {
				t_itemname = t_itemname.substring("${".length(), t_itemname.length() - 1);
			}
			afterPart = afterPart.substring(i+1);
			StringBuilder __sb = new StringBuilder();
			__sb.append(beforePart).append(dest).append(t_itemname)
				.append(")}").append(afterPart);
			s = __sb.toString();
			ptr = s.indexOf(src);
		}
		return s;
	}

	private String preprocess_conv_add_modify(String s, String funcname, String modifier){
		String	n_funcname = funcname+"(";
		int		ptr;
		ptr = s.indexOf(n_funcname);
		while(ptr>=0){
			String prepart;		//${}  left num coefficient
			String itemname;	//${}  symbol

			int endptr = -1;
			boolean quoteMode = false;
			// The first unquoted ")" ends the call, and nested parentheses are not counted.
			for(int i=ptr+n_funcname.length();i<s.length();i++){
				char c = s.charAt(i);
				if(c == '"' && i > 0 && s.charAt(i - 1) != '\\')quoteMode = !quoteMode;
				if(! quoteMode && c == ')'){
					endptr = i;
					break;
				}
			}
			if(endptr < 0)return s;
			String beforePart = s.substring(0,ptr);		//演算子の左辺
			String targetPart = s.substring(ptr,endptr+1);
			String afterPart =  s.substring(endptr+1);	//演算子の右辺
			int		begin, begin2, end, end2;
			begin = targetPart.indexOf("(");
			end = -1;
			if(begin>=0){
				end = begin + 1 + targetPart.substring(begin+1).lastIndexOf(")");
			}
			if(begin<0 || end<0)	return s;
			String cnt = targetPart.substring(begin, end);
			begin2 = cnt.indexOf("${");
			end2 = -1;
			if(begin2>=0){
				end2 = begin2 + 1 + cnt.substring(begin2+1).indexOf("}");
			}
			if(begin2<0 || end2<0)	return s;
			
			prepart = cnt.substring(0,begin2).trim();
			itemname = cnt.substring(begin2+2,end2);
			String rest = cnt.substring(end2+1).trim();
			String _t_itemname = new String(itemname);
			// An item containing "#" or taken from a _lp model ends the whole pass. This call and
			// any later ones stay as they were.
			if( _t_itemname.indexOf("#")>0 )	return s;

			if( _t_itemname.endsWith("_lp") || _t_itemname.indexOf("_lp.")>0 ){
				return s;

			}else{
				Modelitem mitem = AppSchemaUtil.getModelitem(_t_itemname, model);
				if(mitem == null){
					mitem = AppSchemaUtil.withRefmodelPrimaryKeyName(_t_itemname, model, project); 
					if(mitem == null){
						Object[] o = {id, name, itemname};
						logger.error(rman.getValue("helper.invalid.autocalc.content.notfound", o));
						return s;
					}
				}
			}

			StringBuilder buf = new StringBuilder(beforePart);
			buf.append(funcname);
			if(StringUtils.isNotBlank(prepart))	buf.append(prepart);
			buf.append("${").append(itemname).append(modifier);
			if(StringUtils.isNotBlank(rest))	buf.append(rest);
			buf.append("}").append(")").append(afterPart);

			s = buf.toString();
			
			// Resumes after the rewritten call, which still starts with funcname. For example,
			// "F(${a})" has endptr 6, and with a 4-character modifier the result is 11 long, so
			// n_begin is 11. This holds when trimming removed no spaces.
			int n_begin = endptr + modifier.length() + 1; //withModifier
			int n_ptr = s.substring(n_begin).indexOf(n_funcname);
			if(n_ptr<0)	ptr = -1;
			else		ptr = n_begin + n_ptr;

		}
		return s;
	}
	private String preprocess_func_Selected(String s, String funcname, String rfuncname){
		String	n_funcname = funcname+"(";
		int		ptr;
		ptr = s.indexOf(n_funcname);
		while(ptr>=0){
			int		endptr, begin2, end, end2;
			endptr = -1;
			boolean quoteMode = false;
			for(int i=ptr+n_funcname.length();i<s.length();i++){
				char c = s.charAt(i);
				if(c == '"' && i > 0 && s.charAt(i - 1) != '\\')quoteMode = !quoteMode;
				if(! quoteMode && c == ')'){
					endptr = i;
					break;
				}
			}
			if(endptr < 0)return s;
			String beforePart = s.substring(0,ptr);		//演算子の左辺
			String targetPart = s.substring(ptr,endptr+1);
			String afterPart =  s.substring(endptr+1);	//演算子の右辺
			String cnt;		//${}に囲まれた中の文字列
			String prepart;		//${}  left num coefficient
			String itemname;	//${}  symbol
			String rest;		//${}  right num coefficient

			int	begin = targetPart.indexOf("(");

			end = -1;
			if(begin>=0){
				end = begin + 1 + targetPart.substring(begin+1).lastIndexOf(")");
			}
			if(begin<0 || end<0)	return s;
			cnt = targetPart.substring(begin, end);
		
			begin2 = cnt.indexOf("${");
			end2 = -1;
			if(begin2>=0){
				end2 = begin2 + 1 + cnt.substring(begin2+1).indexOf("}");
			}
			if(begin2<0 || end2<0)	return s;
		
			prepart = cnt.substring(0,begin2).trim();
			String content = cnt.substring(begin2+2,end2);
			rest = cnt.substring(end2+1).trim();
			
			String mid = null;
			itemname = null;
			Model targetModel = model;
			boolean useChildModel = false;
			// "m_lp.x" looks up x in model m. "g/x" passes mid "__g" but still looks up x in the
			// current model. A plain "x" uses the current model's id. A "." or "/" at position 0
			// counts as no prefix.
			int	sep = content.indexOf(".");
			if(sep>0){
				mid = content.substring(0,sep);
				itemname = content.substring(sep+1);
				if(mid.endsWith("_lp")){
					mid = mid.substring(0, mid.length() - "_lp".length()); 
					targetModel = AppSchemaUtil.getModel(project, mid);
					useChildModel = true;
				}
			}else{
				sep = content.indexOf("/");
				if(sep>0){
					mid = "__"+ content.substring(0,sep);
					itemname = content.substring(sep+1);
				}
			}
			if(mid == null){
				mid = model.getId();
				itemname = content;
			}

			StringBuilder buf = new StringBuilder(beforePart);
			// prepart supplies the "(" after rfuncname. Any text after the ${} (rest) is placed
			// right after mid, before the item names.
			buf.append(rfuncname);
			if(StringUtils.isNotBlank(prepart))	buf.append(prepart);
			buf.append(mid);
			if(StringUtils.isNotBlank(rest))	buf.append(rest);
			buf.append(", ");

			Modelitem mitem = AppSchemaUtil.getModelitem(itemname, targetModel);
			if(mitem == null){
				Object[] o = {mid, s, itemname};
				logger.error(rman.getValue("helper.invalid.autocalc.Selected.item.notfound", o));
				return s;
			}
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			String reltype = relation!=null?relation.getType():null;
			// Only items with a combo or radio relation are accepted. Any other item logs an error
			// and leaves the whole string unconverted.
			if(reltype==null || !("combo".equals(reltype) || "radio".equals(reltype))){
				Object[] o = {mid, s, itemname};
				logger.error(rman.getValue("helper.invalid.autocalc.Selected.item.norelation", o));
				return s;
			}
			Model relmodel = (Model)relation.getIdrefAsIRNode();
			PrimaryKey []	r_pkeys = null;
			r_pkeys = AppSchemaUtil.getPrimaryKey(relmodel);

			// One quoted name is written when the item is a masterref, comes from a _lp child
			// model, or the related model has a single primary key. Otherwise one name is written
			// per key: item color with keys a and b gives "color_a", "color_b".
			if("masterref".equals(mitem.getType()) || useChildModel || (r_pkeys!=null && r_pkeys.length==1)){
				buf.append("\"").append(itemname).append("\"");
			}else if(r_pkeys!=null){
				for(int i=0;i<r_pkeys.length;i++){
					String m_itemname = itemname + "_" + r_pkeys[i].getName();
					buf.append("\"").append(m_itemname).append("\"");
					if(i<r_pkeys.length-1)
						buf.append(", ");
				}
			}
			buf.append(")");
			buf.append(afterPart);
			s = buf.toString();
			
			ptr = s.indexOf(n_funcname);
		}
		return s;
	}
	private String preprocess_conv_old_expr(String s, String funcname, String rfuncname){
		String	n_funcname = funcname+"(";
		int		ptr;
		ptr = s.indexOf(n_funcname);
		while(ptr>=0){
			int		endptr;
			endptr = -1;
			boolean quoteMode = false;
			for(int i=ptr+n_funcname.length();i<s.length();i++){
				char c = s.charAt(i);
				if(c == '"' && i > 0 && s.charAt(i - 1) != '\\')quoteMode = !quoteMode;
				if(! quoteMode && c == ')'){
					endptr = i;
					break;
				}
			}
			if(endptr < 0)return s;
			String beforePart = s.substring(0,ptr);		//演算子の左辺
			String targetPart = s.substring(ptr,endptr+1);
			String afterPart =  s.substring(endptr+1);	//演算子の右辺
			String cnt;		//${}に囲まれた中の文字列
			String prepart;		//${}  left num coefficient
			String itemname;	//${}  symbol
			String rest;		//${}  right num coefficient

			int		begin, begin2, end, end2;
			begin = targetPart.indexOf("(");
			end = -1;
			if(begin>=0){
				end = begin + 1 + targetPart.substring(begin+1).lastIndexOf(")");
			}
			if(begin<0 || end<0)	return s;
			cnt = targetPart.substring(begin, end);
			begin2 = cnt.indexOf("${");
			end2 = -1;
			if(begin2>=0){
				end2 = begin2 + 1 + cnt.substring(begin2+1).indexOf("}");
			}
			if(begin2<0 || end2<0)	return s;
		
			prepart = cnt.substring(0,begin2).trim();
			String content = cnt.substring(begin2+2,end2);
			rest = cnt.substring(end2+1).trim();
		
			StringBuilder buf = new StringBuilder(beforePart);
			buf.append("${");
			buf.append(rfuncname);
			if(StringUtils.isNotBlank(prepart))	buf.append(prepart);
			// For example, funcname "OLD" with rfuncname "f" turns "OLD(${a} + 1)" into "${f(a)}+
			// 1". The trimmed rest is moved outside the braces.
			buf.append(content);
			buf.append(")");
			buf.append("}");
			if(StringUtils.isNotBlank(rest))	buf.append(rest);
			buf.append(afterPart);
			s = buf.toString();
			
			ptr = s.indexOf(n_funcname);
		}
		return s;
	}

	private String preprocess_conv_request(String s){
		String	n_funcname = "REQUEST(";
		int		ptr;
			// The filter comes from the same-named item in the presentation model, and a missing
			// item or blank filter falls back to "commonfilter". sitem must be set before this
			// runs.
			Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
			Modelitem pitem = AppSchemaUtil.getModelitem(sitem.getName(), pmodel);
			String filtername = pitem!=null?pitem.getFilter():null;
			if( StringUtils.isBlank(filtername) )
				filtername = "commonfilter";
		ptr = s.indexOf(n_funcname);
		while(ptr>=0){
			int		endptr;
			endptr = -1;
			int		par = 0;
			int		i;
			// This scan ignores quotes. endptr is the first ")" not balanced by a "(" after
			// REQUEST(.
			for(i=ptr+n_funcname.length();i<s.length();i++){
				char c = s.charAt(i);
				if(c == '(')	par++;
				if(c == ')'){
					if( --par < 0 ){
						endptr = i;
						break;
					}
				}
			}
			if(endptr < 0)return s;
			String beforePart = s.substring(0,ptr);		//演算子の左辺
			String contentPart = s.substring(ptr+n_funcname.length(),endptr);
			// afterPart starts at the closing parenthesis, so the original ")" closes the
			// generated getRequestParameter call. An empty REQUEST() for item qty yields the
			// quoted "qty" as the parameter name.
			String afterPart =  s.substring(endptr);	//演算子の右辺
		
			StringBuilder buf = new StringBuilder(beforePart);
			buf.append("JFCUtils.getRequestParameter(p,");
			if(StringUtils.isNotBlank(contentPart))
				buf.append(contentPart);
			else
				buf.append("\"").append(sitem.getName()).append("\"");
			buf.append(",((jp.dravovio.jfc.FilterManager)p.appctx.getBean(\"filterManager\")).getFilter(\"").append(filtername).append("\")");
			buf.append(",").append(id);
			buf.append(afterPart);
			s = buf.toString();
			
			ptr = s.indexOf(n_funcname);
		}
		return s;
	}
	private String preprocess_conv_session(String s){
		// The current item's name is the default key when SESSION() has no argument.
		String itemname = sitem.getName();
		return preprocess_conv_session(s, itemname);
	}
	
	protected static String preprocess_conv_session(String s, String itemname){
		// A null item name becomes empty, so SESSION() then yields
		// JFCUtils.getAttributeInSession(p,"").
		if(itemname == null)
			itemname = "";
		String	n_funcname = "SESSION(";
		int		ptr;
		ptr = s.indexOf("SESSION(");
		while(ptr>=0){
			int		endptr;
			endptr = -1;
			int		par = 0;
			int		i;
			for(i=ptr + "SESSION(".length();i<s.length();i++){
				char c = s.charAt(i);
				if(c == '(')	par++;
				if(c == ')'){
					if( --par < 0 ){
						endptr = i;
						break;
					}
				}
			}
			if(endptr < 0)return s;
			String beforePart = s.substring(0,ptr);		//演算子の左辺
			String contentPart = s.substring(ptr + "SESSION(".length(),endptr);
			String afterPart =  s.substring(endptr);	//演算子の右辺
		
			StringBuilder buf = new StringBuilder(beforePart);
			buf.append("JFCUtils.getAttributeInSession(p,");
			if(StringUtils.isNotBlank(contentPart))
				buf.append(contentPart);
			else
				buf.append("\"").append(itemname).append("\"");
			buf.append(afterPart);
			s = buf.toString();
			
			ptr = s.indexOf(n_funcname);
		}
		return s;
	}

	/**
	 * 演算関数(function)
	 * @param s 式
	 * @param model モデル
	 * @return 置換すべき処理を置換した式
	 */
	private String preprocess_conv_flowstatus(String s, Model model){
		// For workflow models, FLOWSTATUS(a,b) becomes PARTICIPANTNODENAME(p, a, <model
		// id>.getJfcWorkflowProcessedLayerId(), b). Without a comma the last argument is "". Only
		// the first comma splits.
		if (model.getWorkflow()){
			String n_funcname = "FLOWSTATUS(";
			
			int ptr = s.indexOf(n_funcname);
			while (ptr >= 0){
				int endptr = -1;
				int parnum = 0;
				// ネストした場合を検索する
				for (int i = ptr + n_funcname.length(); i < s.length(); i ++){
					char c = s.charAt(i);
					if (c == '('){
						parnum ++;
					}
					if (c == ')'){
						parnum --;
						if (parnum < 0){
							// 発見した
							endptr = i;
							break;
						}
					}
				}
				
				if (endptr < 0){
					return s;
				}
				
				// "FLOWSTATUS("の前後を分割する。
				String beforePart = s.substring(0, ptr);
				String contentPart = s.substring(ptr + n_funcname.length(), endptr);
				// afterPart starts at the closing ')', which therefore stays in the result.
				String afterPart = s.substring(endptr);

				String contentPart1 = null;
				String contentPart2 = null;
				int cptr = contentPart.indexOf(",");
				if (cptr < 0){
					contentPart1 = contentPart;
					contentPart2 = "\"\"";
				} else {
					contentPart1 = contentPart.substring(0, cptr);
					contentPart2 = contentPart.substring(cptr + 1);
				}
				
				StringBuilder buf = new StringBuilder(beforePart);

				buf.append("PARTICIPANTNODENAME(p, ");
				buf.append(contentPart1);
				buf.append(", ").append(model.getId()).append(".getJfcWorkflowProcessedLayerId()");
				buf.append(", ").append(contentPart2);
				buf.append(afterPart);

				// 置換
				s = buf.toString();
				// The replacement no longer contains "FLOWSTATUS(", so each pass removes one call
				// and the loop ends.
				ptr = s.indexOf(n_funcname);
			}
			
		} else {
			// CONV_FLOWSTATUS = FLOWSTATUS ( CONV_EXPRESSION ) 
			s = StringUtil.replaceAll(s, "FLOWSTATUS(", "PARTICIPANTNODENAME(p, ");
		}
		return s;
	}
	
	//CONV_ISEMPTY = ISEMPTY ( CONV_EXPRESSION ) 
	public static String preprocess_conv_isempty(String s, Model model){
		String n_funcname = "ISEMPTY(";
		
		StringBuilder sb = new StringBuilder();
		
		for (;s.indexOf(n_funcname) >= 0;){
			int ptr = s.indexOf(n_funcname);
			String beforePart = s.substring(0, ptr);
			sb.append(beforePart);
			
			String afterPart = s.substring(ptr + n_funcname.length());
			int ptr2 = afterPart.indexOf(")");
			if (afterPart.length() == 0 || ptr2 < 0){
				sb.append(n_funcname);
				sb.append(afterPart);
				s = "";
				break;
			}
			String t_itemname = afterPart.substring(0, ptr2);
			t_itemname = t_itemname.trim();
			
			if (t_itemname.startsWith("${") && t_itemname.endsWith("}")){
				// 変数の場合
				t_itemname = t_itemname.substring("${".length(), t_itemname.length() - 1);
				
				String id = model.getId();
				String suffix = null;
				
				// suffixを調べる
				int _ptr = t_itemname.indexOf("#id");
				// "#id", "#id1" and "#id2" pick the first, first and second primary key of the
				// referenced model. "#id" at the start of the name is not a suffix. An index past
				// the key count leaves the name without a key.
				if (_ptr > 0){
					suffix = t_itemname.substring(_ptr + 1); // suffix == "id", "id1", "id2"
					t_itemname = t_itemname.substring(0, _ptr);
					
					int sindex = 0;
					if (suffix.length() > "id".length()) {
						sindex = StringUtil.intValue(suffix.substring("id".length()));
					}
					
					Modelitem mitem = AppSchemaUtil.getModelitem(t_itemname, model);
					
					PrimaryKey[] _pkeys = null;
					if (mitem != null){
						Relation rel_mitem = AppSchemaUtil.getRelationTypeIsRef(mitem);
						
						if (rel_mitem != null){
							Modelitem mitem2 = AppSchemaUtil.getModelitem(rel_mitem.getName(), model);
							Relation rel_mitem2 = AppSchemaUtil.getRelation(mitem2);
							if (rel_mitem2 != null){
								_pkeys = AppSchemaUtil.getPrimaryKey((Model)rel_mitem2.getIdrefAsIRNode());
							}
							
						} else {
							rel_mitem = AppSchemaUtil.getRelationTypeExceptRef(mitem);
							
							if (rel_mitem != null){
								_pkeys = AppSchemaUtil.getPrimaryKey((Model)rel_mitem.getIdrefAsIRNode());
								
							}
							
						}
						
					}
					
					if (_pkeys != null && sindex <= _pkeys.length) {
						PrimaryKey _pkey = (sindex == 0 ? _pkeys[0] : _pkeys[sindex - 1]);
						
						t_itemname = t_itemname + "_" + _pkey.getName();
						
					}
				}
				
				// 子パートを調べる
				if (AppSchemaUtil.hasChildPart(t_itemname)){
					id = "__" + AppSchemaUtil.getParentPart(t_itemname);
					t_itemname = AppSchemaUtil.getChildPart(t_itemname);
				} else if (t_itemname.startsWith("cond.")){
					t_itemname = t_itemname.substring("cond.".length());
					id = id + "_c";
				}

				// 複合キー参照
				List<String> clist = null; 
				// With more than one key and no suffix, the argument becomes new String[]
				// {"item_k1","item_k2"}. With one key clist stays empty and the plain name is
				// used.
				if (suffix == null) {
					// suffixがないときのみ。
					Modelitem _t_item = AppSchemaUtil.getModelitem(t_itemname, model);
					Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(_t_item);
					if (_relation != null){
						clist = new ArrayList<>();
						
						Model _refmodel = (Model)_relation.getIdrefAsIRNode();
						PrimaryKey[] _ref_pkeys = AppSchemaUtil.getPrimaryKey(_refmodel);
						if (_ref_pkeys != null && _ref_pkeys.length > 1){
							for (PrimaryKey _ref_pkey : _ref_pkeys) {
								String _target = AppSchemaUtil.getChildPart(t_itemname) + "_" + _ref_pkey.getName();
								clist.add("\"" + _target + "\"");
								
							}
							
						}
						
					}
					
				}
				
				// 置換
				StringBuilder __sb = new StringBuilder();
				__sb.append(n_funcname);
				__sb.append(id);
				__sb.append(",");

				if (clist != null && clist.size() != 0) {
					__sb.append("new String[] {");
					__sb.append(String.join(",", clist));
					__sb.append("}");

				} else {
					__sb.append("\"");
					__sb.append(t_itemname);
					__sb.append("\"");
				}
				
				sb.append(__sb.toString());
				
			} else {
				
				// 定数の場合(正常なドキュメントにはない。)
				sb.append(n_funcname);
				sb.append(t_itemname);
				
			}

			// 閉じ括弧から先を残りとする
			s = afterPart.substring(ptr2);
			
		}
		sb.append(s);
		
		return sb.toString();
	}

	/**
	 * 文字列置換を行う。(置換したい文字列がダブルクォート("..")の中のときは置換されない。)
	 * @param s 文字列
	 * @param src src文字列
	 * @param dest dest文字列
	 * @return 置換後文字列
	 */
	public static String preprocess_replace(String s, String src, String dest){
		StringBuilder sb = new StringBuilder();
		
		// 置換していく。
		boolean quoteMode = false;
		for (int i = 0; i < s.length(); i ++){
			char c = s.charAt(i);
			
			// quoteModeを切り替え
			if (c == '"'){
				if (i == 0 || s.charAt(i - 1) != '\\'){
					quoteMode = !quoteMode;
				}
			}
			
			if (quoteMode){
				// quoteMode中はそのまま追加
				sb.append(c);
				continue;
			}
			
			String token = null;
			if ((i + src.length()) <= s.length()){
				token = s.substring(i, i + src.length());
				if (token.equals(src)){
					// 置換する。
					sb.append(dest);
					
					//src.length()個 for文の最後にiを1つ加算するので-1して加算
					i += src.length() -1; 
					continue;
				}
			}
			
			// 置換なしの場合。
			sb.append(c);
		}
		
		return sb.toString();
	}
	
	@Override
	public void comment() {
		sb.append("        ");
		// 演算 : 情報の自動演算処理
		sb.append("// " + rman.getValue("helper.comment.autocalc.operation"));
		sb.append(CR);
	}

	@Override
	public boolean preprocess() {
		HelperGenerator_calc_parser parser = new HelperGenerator_calc_parser();
		parser.setHandler(this);
		return parser.process(cnt);
	}

	@Override
	public int process_var_set(String var) {
		// Status 2 is what process_parse_error reports as not found.
		if (var.length() == 0) {
			return 2;
		}
		int status = gVarExpand(var);
		return status;
	}

	@Override
	public void process_parse_error(int status, String var) {
		if (status == 2) {
			Object[] o = { id, name, var };
			logger.error(rman.getValue("helper.invalid.autocalc.content.notfound", o));
		}

		setError();
	}

	@Override
	public void process_formula_set(char c) {
		formula.append(c);
		
		// The whole formula is converted after every character, so a function name is replaced as
		// soon as it is complete. null means nothing changed.
		String cnv = HelperGenerator_calc_parser.convertFunctionNames(formula.toString(), replaceFunctionMap, sitem.getName(), model);
		if (cnv != null) {
			formula = new StringBuilder(cnv);
		}

	}

	@Override
	public void process_parse_error_whole(String cnt) {
		Object[] o = { id, name, cnt };
		logger.error(rman.getValue("helper.invalid.autocalc.parse", o));

		setError();

	}

	@Override
	public void process_finish() {
		String s = formula.toString();

		// if, or, and, not関数チェック
		boolean hasIFfunction = false;

		// quoteMode
		boolean quoteMode = false;
		
		StringBuilder buf = new StringBuilder();
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);

			buf.append(c);
			if (c == '"') {
				quoteMode = !quoteMode;
			}
			if (quoteMode) {
				continue;
			}

			// 後方にA-Z関数文字があった場合
			if (c == 'I' && (i + 1) < length && s.charAt(i + 1) == 'F' && (i + 2) < length && s.charAt(i + 2) == '(') {
				// A preceding uppercase letter means IF( ends a longer function name and is not an
				// IF call.
				if ((i - 1) >= 0 && (s.charAt(i - 1) >= 'A' && s.charAt(i - 1) <= 'Z')) {
					continue;
				}

				hasIFfunction = true;
				break;
			}
		}

		// Without a standalone IF( nothing is split and blockMap stays empty.
		if (!hasIFfunction) {
			return;
		}

		// 要素数の加工を行う
		process_if_block0(s);

		// 要素タイプの調整を行う
		process_adjust_type();
	}

	/**
	 * Splits the formula into blocks. Every standalone IF( is replaced by ___valueN, and its call
	 * becomes block N, nesting included. Example: "1+IF(a,IF(b,1,2),3)" gives block 0
	 * "1+___value1", block 1 "IF(a,___value2,3)" and block 2 "IF(b,1,2)".
	 */
	private void process_if_block0(String s) {
		// 先端末尾の空白を削除
		s = StringUtil.removePreAndPostWhitespaceWithoutInside(s);

		// ブロック形式に分解し、処理する。
		Stack<Block> stack = new Stack<>();
		int count = 0;

		// quoteMode
		boolean quoteMode = false;

		Block block = new Block(count);
		block.type = type;
		
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);

			// quoteModeを切り替え
			if (c == '"') {
				quoteMode = !quoteMode;
			}

			block.sb.append(c);
			if (quoteMode) {
				continue;
			}

			if (c == 'I' && (i + 1) < length && s.charAt(i + 1) == 'F' && (i + 2) < length && s.charAt(i + 2) == '(') {
				// 後方にA-Z関数文字があった場合
				if ((i - 1) >= 0 && (s.charAt(i - 1) >= 'A' && s.charAt(i - 1) <= 'Z')) {
					continue;
				}

				i += 2;

				block.type = type;
				// The 'I' has already been appended. Removing it and skipping "F(" leaves only the
				// placeholder in the enclosing block.
				block.sb.deleteCharAt(block.sb.length() - 1);
				block.sb.append("___value" + Integer.toString(++count));

				// 後で出力するためにスタックに登録する。
				stack.push(block);

				block = new Block(count);
				block.sb = new StringBuilder("IF(");
				block.parenthesis++;

			} else if (c == '(' && block != null) {
				block.parenthesis++;
			} else if (c == ')' && block != null) {
				block.parenthesis--;
				// The closing ')' is already in sb, so a finished block holds the whole IF(...)
				// text, and the enclosing block then resumes.
				if (block.parenthesis == 0) {
					blockMap.put(block.id, block);

					if (!stack.isEmpty()) {
						block = stack.pop(); // 戻る
					}
				}
			}
		}

		// Block 0, the outer expression, is normally still open here and is registered last.
		if (block != null && !blockMap.containsKey(block.id)) {
			blockMap.put(block.id, block);
		}
	}

	private void process_adjust_type() {
		Iterator<Integer> it = blockMap.keySet().iterator();
		while (it.hasNext()) {
			Integer key = it.next();
			process_adjust_type0(key);
		}
	}

	private void process_adjust_type0(Integer key) {
		Block block = blockMap.get(key);
		String cnt = block.sb.toString();

		int count = 0;

		Block __block = null;

		// quoteMode
		boolean quoteMode = false;

		Stack<Block> stack = new Stack<>();

		int length = cnt.length();
		for (int i = 0; i < length; i++) {
			char c = cnt.charAt(i);

			// quoteModeを切り替え
			if (c == '"') {
				quoteMode = !quoteMode;
			}

			if (__block != null) {
				__block.sb.append(c);
			}

			if (quoteMode) {
				continue;
			}

			if (c == 'O' && (i + 1) < length && cnt.charAt(i + 1) == 'R' && (i + 2) < length && cnt.charAt(i + 2) == '(') {
				// 後方にA-Z関数文字があった場合
				if ((i - 1) >= 0 && (cnt.charAt(i - 1) >= 'A' && cnt.charAt(i - 1) <= 'Z')) {
					continue;
				}

				if (__block != null) {
					stack.push(__block);
				}

				__block = new Block(count++);
				__block.sb = new StringBuilder("OR(");
				i += 2;
			} else if (c == 'A' && (i + 1) < length && cnt.charAt(i + 1) == 'N' && (i + 2) < length && cnt.charAt(i + 2) == 'D'
					&& (i + 3) < length && cnt.charAt(i + 3) == '(') {
				// 後方にA-Z関数文字があった場合
				if ((i - 1) >= 0 && (cnt.charAt(i - 1) >= 'A' && cnt.charAt(i - 1) <= 'Z')) {
					continue;
				}

				if (__block != null) {
					stack.push(__block);
				}

				__block = new Block(count++);
				__block.sb = new StringBuilder("AND(");
				i += 3;
			} else if (c == 'N' && (i + 1) < length && cnt.charAt(i + 1) == 'O' && (i + 2) < length && cnt.charAt(i + 2) == 'T'
					&& (i + 3) < length && cnt.charAt(i + 3) == '(') {
				// 後方にA-Z関数文字があった場合
				if ((i - 1) >= 0 && (cnt.charAt(i - 1) >= 'A' && cnt.charAt(i - 1) <= 'Z')) {
					continue;
				}

				if (__block != null) {
					stack.push(__block);
				}

				__block = new Block(count++);
				__block.sb = new StringBuilder("NOT(");
				i += 3;
			}

			if (c == '(' && __block != null) {
				__block.parenthesis++;
			} else if (c == ')' && __block != null) {
				__block.parenthesis--;
				// When an OR(, AND( or NOT( call closes and contains ___valueN, block N is typed
				// boolean, since its value is a logical operand.
				if (__block.parenthesis < 0) {
					String _cnt = __block.sb.toString();
					// if, and, or, not判定
					if (_cnt.indexOf("___value") >= 0) {
						// if, and, or, notだったら、対象変数のタイプをbooleanにする。
						int[] targetids = searchValueVariable(_cnt);
						for (int id : targetids) {
							Block tblock = blockMap.get(id);
							tblock.type = "boolean";
						}
					}

					if (!stack.isEmpty()) {
						__block = stack.pop();
					} else {
						__block = null;
					}

				}
			}

		}
	}

	private String outputIfLadder(String varname, String type,
			String _type, String basetab) {

		StringBuilder buf = new StringBuilder();

		// idListを生成する。
		List<Integer> idList = new ArrayList<>(blockMap.keySet());

		// idListは必ず2つ以上でなければならない。
		int size = idList.size();
		// Fewer than two blocks means no IF block was extracted.
		if (size <= 1) {
			logger.error("[Internal Error] illegal value has detected, idList.size is less equal 1"
					+ ", model=" + model.getId()
					+ ", item=" +  sitem.getName()
					+ ", blockMap="+ blockMap);
			return "// " + blockMap;
		}
		
		Map<String, String> typeMap = new TreeMap<>(); // 変数タイプ要素
		
		// Ids run from 0 to count without gaps, so counting up from 1 reaches every IF block. The
		// loop ends once only block 0 remains. A failed IF makes the whole result "", the error
		// having been logged.
		Integer id = idList.get(1);
		
		try {
			// ELSEをまわす
			do {
				String tmp = null;
				Block block = (blockMap != null ? blockMap.get(id) : null);
				if (block != null && block.sb != null) {
					tmp = block.sb.toString();
				}
				
				// 配列や可変オブジェクトの判定を行う
				if (tmp != null && (tmp.indexOf("ARRAY") >= 0 || tmp.indexOf("REVERSE")>= 0
						||  tmp.indexOf("SORT") >= 0 || tmp.indexOf("ADD") >= 0
						|| tmp.indexOf("REMOVE") >= 0 
						|| tmp.indexOf("MAX") >= 0 || tmp.indexOf("MIN") >= 0)) {
					outputIfLadder0(id++, idList, typeMap, _type, basetab, buf);
				} else {
					outputIfLadder0(id++, idList, typeMap, type, basetab, buf);
				}

			} while (blockMap.size() > 1);
		} catch (IllegalArgumentException e) {
			return "";
		}
		
		//変数の定義を先頭にする。
		StringBuilder vardef = new StringBuilder();
		// Declarations go before the ladder. Basic non-array types start at their valid value,
		// everything else at null. The TreeMap orders names as strings, so ___value10 precedes
		// ___value2.
		for (Map.Entry<String, String> e: typeMap.entrySet()){
			String ___varname = e.getKey();
			String ___type = e.getValue();
			
			String ___p_type = JavaSourceGenerator.getProperType(___type);
			
			vardef.append(basetab);
			vardef.append(___p_type);
			vardef.append(" ");
			vardef.append(___varname);
			vardef.append(" = ");
			if (JavaSourceGenerator.isBasicType(___p_type) && !___type.endsWith("[]")){
				vardef.append(JavaSourceGenerator.getValidValue(___p_type));
				
			} else {
				vardef.append("null");
				
			}
			vardef.append(";");
			vardef.append(CR);
		}
		if (vardef.length() > 0){
			buf.insert(0, vardef.toString());
		}
		
		// 先頭
		Integer first_id = (idList.size() > 0 ? idList.get(0) : null);
		Block block = blockMap.get(first_id);
		String expr = (block != null ? block.sb.toString() : null);
		
		// 型(expr)
		String exprtype = typeMap.get(expr);
		if (exprtype == null){
			exprtype = _type;
		}
		
		// id, exprがnullのときは処理しない
		if (first_id != null && expr != null){

			// wrapper type
			String _wtype = null;
			if (JavaSourceGenerator.isBasicType(_type)){
				_wtype = JavaSourceGenerator.b2wc(_type);
			} else {
				_wtype = _type;
			}			

			buf.append(basetab);
			
			if (JavaSourceGenerator.isWrapperClass(_wtype) && !"Boolean".equals(_wtype)) {
				if (exprtype != null && (exprtype == null || exprtype.endsWith("[]"))) {
					buf.append(exprtype).append(" __n");
					
				} else {
					buf.append("Number __n");
				}
				
			} else {
				buf.append(varname);
				
			}

			buf.append(" = ");
			buf.append(expr);
			buf.append(";");
			buf.append(CR);

			// For wrapper types other than Boolean, the result goes through __n and is unboxed
			// only when non-null, so a null result leaves varname unchanged.
			if (JavaSourceGenerator.isWrapperClass(_wtype) && !"Boolean".equals(_wtype)) {
				buf.append(basetab);
				buf.append("if (__n != null) {");
				buf.append(CR);
				buf.append(basetab + "    ");
				buf.append(varname);
				buf.append(" = __n");

				// 配列の場合は処理しない。
				if (exprtype == null || (exprtype != null && !exprtype.endsWith("[]"))) {
					buf.append(JavaSourceGenerator.getWc2b_method(_type));
					buf.append("()");
				}
				buf.append(";");
				buf.append(CR);
				
				buf.append(basetab);
				buf.append("}");
				buf.append(CR);
			}
		}
		
		return buf.toString();
	}

	/**
	 * Emits block id as if (cond) { ___valueid = value1; } else { ___valueid = value2; } and
	 * removes it from blockMap. Blocks nested in cond are emitted before the if. Blocks nested in
	 * a value are emitted inside that branch, one level deeper.
	 */
	private void outputIfLadder0(Integer id, List<Integer> idList, Map<String, String> typeMap,
			String defaultType, String basetab, StringBuilder buf) throws IllegalArgumentException {
		// Blocks already emitted through a nested call are gone from blockMap and are skipped.
		if (!blockMap.containsKey(id)) {
			return;
		}

		// IF(  CONDITION  ,  VALUE1  ,  VALUE2  )

		Block block = blockMap.get(id);
		String expr = (block != null ? block.sb.toString() : null);
		if (!expr.startsWith("IF(")) {
			Object[] o = { model.getId(), sitem.getName(), expr, blockMap };
			logger.error(rman.getValue("expr.invalid.ifclause.begin", o));
			throw new IllegalArgumentException(expr);
		}

		String cond = null;
		String value1 = null;
		String value2 = null;

		// quoteMode
		boolean quoteMode = false;

		Stack<StringBuilder> stack = new Stack<>();
		
		StringBuilder __sb = new StringBuilder();
		int length = expr.length();
		// The bounds skip the leading "IF(" and the final ')'. The builder stack tracks
		// parentheses, so only commas at depth 0 split arguments.
		for (int i = "IF(".length(); i < (length - ")".length()); i++) {
			char c = expr.charAt(i);

			__sb.append(c);

			// quoteModeを切り替え
			if (c == '"') {
				quoteMode = !quoteMode;
			}

			if (quoteMode) {
				continue;
			}

			if (c == '(') {
				stack.push(__sb);
				__sb = new StringBuilder();
				
			} else if (c == ')') {
				// make ladder
				String __buf = null;
				if (!stack.isEmpty()){
					__buf = __sb.toString();
					
					__sb = stack.pop();
					__sb.append(__buf);
				}
			}

			// The comma itself has been appended, hence the trailing-comma removal. Once value1 is
			// set, further top-level commas stay in value2.
			if (c == ',' && stack.isEmpty()) {
				if (cond == null) {
					cond = StringUtil.removePreAndPostWhitespaceWithoutInside(__sb.toString());
					if (cond.endsWith(",")) {
						cond = cond.substring(0, cond.length() - 1);
					}
					
					__sb = new StringBuilder();

				} else if (value1 == null) {
					value1 = StringUtil.removePreAndPostWhitespaceWithoutInside(StringUtil.removeCRLF(__sb.toString()));
					if (value1.endsWith(",")) {
						value1 = value1.substring(0, value1.length() - 1);
					}
					
					__sb = new StringBuilder();
				}
			}
		}
		
		value2 = StringUtil.removePreAndPostWhitespaceWithoutInside(StringUtil.removeCRLF(__sb.toString()));
		if (value2.endsWith(",")) {
			value2 = value2.substring(0, value2.length() - 1);
		}

		if (cond == null) {
			Object[] o = { model.getId(), sitem.getName(), expr, stack };
			logger.error(rman.getValue("expr.invalid.ifclause.cond.null", o));
			throw new IllegalArgumentException(expr);
		}

		if (value1 == null) {
			Object[] o = { model.getId(), sitem.getName(), expr, stack };
			logger.error(rman.getValue("expr.invalid.ifclause.value1.null", o));
			throw new IllegalArgumentException(expr);
		}

		if (cond.indexOf("___value") >= 0) {
			// variableが含まれているとき
			int[] targetids = searchValueVariable(cond);
			try {
				for (int i : targetids) {
					outputIfLadder0(i, idList, typeMap, defaultType, basetab, buf);
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}
		}
		
		// if (cond) {
		//   value1
		// } else {
		//   value2
		// }

		buf.append(basetab);
		buf.append("if (");
		buf.append(convertProperMethodCall(cond));
		buf.append(") {");
		buf.append(CR);

		if (value1.indexOf("___value") >= 0) {
			// variableが含まれているとき
			int[] targetids = searchValueVariable(value1);
			
			try {
				for (int i : targetids) {
					outputIfLadder0(i, idList, typeMap, defaultType, basetab + "    ", buf);
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}
		}

		buf.append(basetab + "    ");
		buf.append("___value" + id);
		buf.append(" = ");
		buf.append(convertProperMethodCall(value1));
		buf.append(";");
		buf.append(CR);
		
		// 変数タイプを取得する
		String ___type = getTypeUsingExpr(value1.trim(), value2.trim(), defaultType, sitem);

		typeMap.put("___value" + (id), ___type);

		buf.append(basetab);
		buf.append("} else {");
		buf.append(CR);

		if (value2.indexOf("___value") >= 0) {
			// variableが含まれているとき
			int[] targetids = searchValueVariable(value2);
			
			try {
				for (int i : targetids) {
					outputIfLadder0(i, idList, typeMap, defaultType, basetab + "    ", buf);
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}
		}

		buf.append(basetab + "    ");
		buf.append("___value" + (id));
		buf.append(" = ");
		buf.append(convertProperMethodCall(value2));
		buf.append(";");
		buf.append(CR);

		buf.append(basetab);
		buf.append("}");
		buf.append(CR);
		
		// combine elements.
		blockMap.remove(id);
	}

    private String getTypeUsingExpr(String expr1, String expr2, String defaultType, Modelitem sitem) {
        String ret = null;
        String type1 = null;
        String type2 = null;

        // A call is recognised by a "(" after position 0, and it only gets a type when its name
        // matches a funcMap key exactly. An expression that starts with "(" goes to solveType
        // instead.
        if (expr1.indexOf("(") > 0) {
            String dec = expr1.substring(0, expr1.indexOf("(")).trim();
            for (String s : funcMap.keySet()) {
                if (dec.equals(s)) {
                    type1 = funcMap.get(s);
                    break;
                }
            }
        } else {
            type1 = solveType(expr1);
        }
        if (expr2.indexOf("(") > 0) {
            String dec = expr2.substring(0, expr2.indexOf("(")).trim();
            for (String s : funcMap.keySet()) {
                if (dec.equals(s)) {
                    type2 = funcMap.get(s);
                    break;
                }
            }
        } else {
            type2 = solveType(expr2);
        }

        // Merge rule: when only one side has a known type, that type wins. When both sides agree,
        // the shared type is used. When they disagree or both are unknown, defaultType is used.
        if (type1 == null && type2 == null) {
            ret = defaultType;
        } else if (type1 == null && type2 != null) {
            ret = type2;
        } else if (type1 != null && type2 == null) {
            ret = type1;
        } else if (type1 != null && type2 != null && type1.equals(type2)) {
            ret = type1;
        } else {
            ret = defaultType;
        }

        // The literal types from solveType are narrowed to the target. A long becomes double or
        // int, and a masterref scalar becomes int. A basic type yields to a date or time target.
        if ("masterref".equals(defaultType) && !ret.endsWith("[]")) {
            ret = "int";
        } else if ("long".equals(ret) && "double".equalsIgnoreCase(defaultType)) {
            ret = "double";
        } else if ("long".equals(ret) && ("int".equals(defaultType) || "Integer".equals(defaultType))) {
            ret = "int";
        } else if (JavaSourceGenerator.isBasicType(ret) && JavaSourceGenerator.isDateOrTimeType(defaultType)) {
            ret = defaultType;
        }

        // Array types are returned unchanged, so the boxing below applies only to scalars.
        if (ret.endsWith("[]")) {
            return ret;
        }

        // The type is boxed when the target is a storeref, or when an operand is the literal null
        // and the item is optional, so that the result can hold null.
        if (JavaSourceGenerator.isBasicType(ret) && sitem != null && sitem.getType().equals("storeref")) {
            ret = JavaSourceGenerator.b2wc(ret);
        } else if (JavaSourceGenerator.isBasicType(ret) && ("null".equals(expr1) || "null".equals(expr2)) && !sitem.getMust()) {
            ret = JavaSourceGenerator.b2wc(ret);
        }
        return ret;
    }

    private String solveType(String expr) {
        expr = expr.trim();
        if (expr.startsWith("\"") && expr.endsWith("\"")) {
            return "String";
        }
        try {
            Double.parseDouble(expr);
            // "1.5" and "2d" give double. "1e5" parses as a double but has neither '.' nor 'd', so
            // it goes on to Long parsing, which fails, and the result is null.
            if ((expr.indexOf(".") >= 0) || expr.toLowerCase().endsWith("d")) {
                return "double";
            }
        } catch (java.lang.NumberFormatException nfe) {
        }
        // "42" gives long. Any other text gives null, so the caller treats its type as unknown.
        try {
            Long.parseLong(expr);
            return "long";
        } catch (java.lang.NumberFormatException nfe) {
        }
        return null;
    }

    private int[] searchValueVariable(String s) {
        List<String> varids = new ArrayList<String>();
        int ptr = -1;
        StringBuilder buf = new StringBuilder();
        boolean goNextFlag = false;
        // Each pass collects the digits after one "___value" marker and then cuts s to begin just
        // past that marker, so the next indexOf finds the following marker. For
        // "___value1+___value23" the result is {1, 23}. A marker followed by a non-digit adds an
        // empty id, which fails parsing below, is logged, and leaves 0 in that slot.
        while ((ptr = s.indexOf("___value")) >= 0) {
            ptr += "___value".length();
            goNextFlag = false;
            for (int i=ptr; i<s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    buf.append(c);
                } else {
                    varids.add(buf.toString());
                    buf = new StringBuilder();
                    s = s.substring(ptr);
                    goNextFlag = true;
                    break;
                }
            }
            if (goNextFlag) {
                continue;
            }
            // Digits that run to the end of s never meet a non-digit, so they are added here
            // before the loop ends.
            if (buf.length() > 0) {
                varids.add(buf.toString());
            }
            break;
        }

        int[] ret = new int[varids.size()];
        for (int i=0; i<ret.length; i++) {
            try {
                ret[i] = Integer.parseInt(varids.get(i));
            } catch (java.lang.NumberFormatException nfe) {
                logger.error("[Internal Error] illegal parameter is detected, varids[" + i + "]=" + varids.get(i) + ", s=" + s);
            }
        }
        return ret;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean isError_child() {
        return false;
    }

    @Override
    public void process_single0(String basetab) {
        process_single0(basetab, id, id, name, type, true);
    }
    public void process_single0(String basetab, String id, String id0, String name, String type, boolean wrapFlag) {
        boolean outputReturnStatementInCatchClause = false;
        boolean isIgnoreCalcFlag = false;
        String vname = "_ret_" + name;
        String mtab = "";
        // The wrapper is a plain block for transient items. Other items are wrapped in an
        // isIgnoreCalc check, and the body is indented one step further.
        if (wrapFlag) {
            sb.append(basetab);
            if (sitem.getTransient()) {
                sb.append("{");
            } else {
                sb.append("if (!isIgnoreCalc(\"" + sitem.getName() + "\", p, ignoreIfSaveDBFlag)) { ");
                isIgnoreCalcFlag = true;
            }
            sb.append(CR);
            mtab = "    ";
        }
        // The generated _processed flag gates the computation. It starts false only for an
        // optional item that has variables or preformula lines, and true otherwise. A must item
        // that is transient gets neither the flag nor the gate.
        if (!isMust_sitem || !sitem.getTransient()) {
            sb.append(basetab + mtab);
            sb.append("boolean _processed = ");
            if (!isMust_sitem && (varMap.size() != 0 || preformula.size() != 0)) {
                sb.append("false;");
            } else {
                sb.append("true;");
            }
            sb.append(CR);
        }
        if (varMap.size() > 0) {
            Iterator<String> it = varMap.keySet().iterator();
            while (it.hasNext()) {
                String varname = it.next();
                VariableStatus vstatus = varMap.get(varname);
                String vartype = vstatus.type;
                boolean _isMust = vstatus.isMust;
                boolean _isMultiple = false;
                boolean _isContainer = vstatus.isContainer;
                boolean isCheckBox = false;
                // An int[] variable comes from a checkbox. It is declared as int[] and read
                // straight through the getter, with no null guard.
                if ("int[]".equals(vartype)) {
                    vartype = "int";
                    isCheckBox = true;
                }
                // A leading underscore names a model item, looked up without the underscore. A
                // multiple item is declared as an array.
                if (varname.charAt(0) == '_') {
                    String orig_varname = varname.substring(1);
                    Modelitem __mitem = AppSchemaUtil.getModelitem(orig_varname, model);
                    if (__mitem != null && __mitem.getMultiple()) {
                        _isMultiple = true;
                    }
                }
                sb.append(basetab + mtab);
                sb.append(JavaSourceGenerator.getProperType(vartype));
                if (_isMultiple || isCheckBox) {
                    sb.append("[]");
                }
                sb.append(" ");
                sb.append(varname);
                sb.append(" = ");
                if (isCheckBox) {
                    sb.append(_isContainer ? id : id0).append(JavaSourceGenerator.getterFullMethod(varname)).append(";").append(CR);
                } else if (_isMust) {
                    sb.append(_isContainer ? id : id0).append(JavaSourceGenerator.getterFullMethod(varname)).append(";");
                } else if (JavaSourceGenerator.isBasicType(vartype) && (!isMultiple || isChild)) {
                    sb.append("(").append(_isContainer ? id : id0).append(" != null && ").append(_isContainer ? id : id0).append(JavaSourceGenerator.checkFullMethod(varname)).append(") ? ").append(_isContainer ? id : id0).append(JavaSourceGenerator.getterFullMethod(varname)).append(" : ").append(JavaSourceGenerator.getValidValue(vartype)).append(";");
                } else {
                    sb.append("(").append(_isContainer ? id : id0).append(" != null) ? ").append(_isContainer ? id : id0).append(JavaSourceGenerator.getterFullMethod(varname)).append(" : null").append(";");
                }
                sb.append(CR);
            }
        }
        if (preformula.size() > 0) {
            for (int i=0; i<preformula.size(); i++) {
                String line = preformula.get(i);
                sb.append(basetab + mtab);
                sb.append(line);
                sb.append(CR);
            }
        }
        String ltab = "";
        sb.append(basetab + mtab);
        sb.append("try {");
        sb.append(CR);
        if (!isMust_sitem || !sitem.getTransient()) {
            sb.append(basetab + mtab + "    ");
            sb.append("if (_processed) {"); // processed
            sb.append(CR);
            ltab = "    ";
        }
        sb.append(basetab + mtab + "    " + ltab);
        boolean isCheckbox = false;
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation != null && relation.getType().equals("check")) {
            isCheckbox = true;
        }
        String _type = AppSchemaUtil.getProperTypeConsideringNull(type, sitem, model);
        if (blockMap.size() == 0) {
            String _wtype = null;
            if (JavaSourceGenerator.isBasicType(_type)) {
                _wtype = JavaSourceGenerator.b2wc(_type);
            } else {
                _wtype = _type;
            }
            boolean useVarN = false;
            // For a checkbox with a numeric result in _calc_ or _defaultValue_ methods, __n is
            // declared as a primitive array, and the wrapper type is reduced to match.
            if ((JavaSourceGenerator.isWrapperClass(_type) || JavaSourceGenerator.isBasicType(_type)) && isCheckbox && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_"))) {
                if (JavaSourceGenerator.isWrapperClass(_type)) {
                    _type = JavaSourceGenerator.wc2b(_type);
                    _wtype = _type;
                } else if (JavaSourceGenerator.isWrapperClass(_wtype)) {
                    _wtype = JavaSourceGenerator.wc2b(_wtype);
                }
                sb.append(_type).append("[] __n");
                useVarN = true;
            } else if (JavaSourceGenerator.isWrapperClass(_wtype) && !"Boolean".equals(_wtype)) {
                if (isMultiple && !isChild && !this.hasChild && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_"))) {
                    sb.append(_wtype).append("[]");
                } else {
                    sb.append("Number");
                }
                sb.append(" __n");
                useVarN = true;
            } else {
                sb.append(_wtype);
                if ((isMultiple && !isChild && !this.hasChild || isCheckbox) && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_") || methodNamePrefix.startsWith("_copy_formula_"))) {
                    sb.append("[]");
                }
                sb.append(" ");
                sb.append(vname);
            }
            sb.append(" = ");
            boolean illegalState = false;
            String _expr = convertProperMethodCall(formula.toString());
            if (StringUtils.isNotBlank(_expr)) {
                boolean useToObjectMethod = false;
                // ArrayUtils.toObject turns a primitive array result into the wrapper array
                // declared for multiple items. It is not applied when the expression refers to
                // wf_nextgroupid or WFNEXTGROUPID.
                if (JavaSourceGenerator.isWrapperClass(_wtype) && !"Boolean".equals(_wtype) && isMultiple && !isChild && !this.hasChild &&
                        _expr.indexOf(".wf_nextgroupid") <= 0 && _expr.indexOf("WFNEXTGROUPID") < 0) {
                    sb.append("ArrayUtils.toObject(");
                    useToObjectMethod = true;
                }
                sb.append(_expr);
                if (useToObjectMethod) {
                    sb.append(")");
                }
            } else {
                // No expression
                if (JavaSourceGenerator.isBasicType(_type)) {
                    if (isMultiple && !isChild && !this.hasChild && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_"))) {
                        sb.append("new ").append(_wtype).append("[0]");
                    } else {
                        sb.append(JavaSourceGenerator.getValidValue(_type));
                    }
                } else {
                    sb.append("null");
                }
                illegalState = true;
            }
            sb.append(";");
            if (illegalState) {
                sb.append(" // illegal expression has detected. " + cnt);
                sb.append(", _expr=" + _expr + ",formula=" + formula + ",preformula=" + preformula);
                Object o[] = {id, cnt};
                logger.error(rman.getValue("helper.comment.autocalc.error2", o));
            }
            sb.append(CR);
            // This second step declares the result as null and assigns it from __n only when __n
            // is non-null, so a null calculation result never gets unwrapped.
            if ((JavaSourceGenerator.isWrapperClass(_wtype) || isCheckbox) && !"Boolean".equals(_wtype) && useVarN) {
                sb.append(basetab + mtab + "    " + ltab);
                sb.append(_wtype);
                if ((isMultiple && !isChild && !this.hasChild || isCheckbox) && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_") || methodNamePrefix.startsWith("_copy_formula_"))) {
                    sb.append("[]");
                }
                sb.append(" ");
                sb.append(vname);
                sb.append(" = null;");
                sb.append(CR);
                sb.append(basetab + mtab + "    " + ltab);
                sb.append("if (__n != null) {");
                sb.append(CR);
                sb.append(basetab + mtab + "        " + ltab);
                sb.append(vname);
                sb.append(" = ");
                sb.append("__n");
                // Unwrap to the basic type unless an array is returned
                if ((!isMultiple || isChild || this.hasChild) && !isCheckbox || !"_calc_".equals(methodNamePrefix) && !methodNamePrefix.startsWith("_defaultValue_") && !methodNamePrefix.startsWith("_copy_formula_")) {
                    sb.append(JavaSourceGenerator.getWc2b_method(_type));
                    sb.append("()");
                }
                sb.append(";");
                sb.append(CR);
                sb.append(basetab + mtab + "    " + ltab);
                sb.append("}");
                sb.append(CR);
            }
        } else {
            // When there are blocks, the result comes from the if-ladder. A checkbox result is
            // declared as an array, except in __permission_ and getStyle_ methods.
            boolean needsAddArray = false;
            if ((JavaSourceGenerator.isWrapperClass(_type) || JavaSourceGenerator.isBasicType(_type)) && isCheckbox) {
                if (JavaSourceGenerator.isWrapperClass(_type)) {
                    _type = JavaSourceGenerator.wc2b(_type);
                }
                if (JavaSourceGenerator.isWrapperClass(_type) || isCheckbox) {
                    needsAddArray = true;
                }
            } else if ((JavaSourceGenerator.isStringType(_type) || JavaSourceGenerator.isDateOrTimeType(_type)) && isCheckbox) {
                needsAddArray = true;
            }
            if (methodNamePrefix.startsWith("__permission_")) {
                needsAddArray = false;
            }
            if (methodNamePrefix.startsWith("getStyle_")) {
                needsAddArray = false;
            }
            // The generated code carries a comment that lists the formula and each ___valueN block
            // in ascending id order.
            sb.append("/*" + CR);
            sb.append(" " + formula + CR);
            for (Iterator<Integer> it = blockMap.keySet().iterator(); it.hasNext();) {
                Integer key = it.next();
                Block block = blockMap.get(key);
                String expr = (block != null) ? block.sb.toString() : null;
                sb.append(" ___value" + key + "=" + expr + CR);
            }
            sb.append(basetab + mtab + "    " + ltab);
            sb.append(" */" + CR);
            sb.append(basetab + mtab + "    " + ltab);
            sb.append(_type);
            if (needsAddArray) {
                sb.append("[]");
            }
            sb.append(" ");
            sb.append(vname);
            sb.append(" = ");
            // The result starts from a valid default for a basic scalar type, and from null
            // otherwise, so a ladder branch that assigns nothing still returns a value.
            if (JavaSourceGenerator.isBasicType(_type) && !needsAddArray) {
                sb.append(JavaSourceGenerator.getValidValue(_type));
            } else {
                sb.append("null");
            }
            sb.append(";");
            sb.append(CR);
            sb.append(outputIfLadder(vname, type, _type + (needsAddArray ? "[]" : ""), basetab + mtab + "    " + ltab));
        }
        // A multiple string or date result from _calc_ or _defaultValue_ is returned through
        // ARRAY(...).
        if (isMultiple && !isChild && !this.hasChild && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_")) && (JavaSourceGenerator.isStringType(type) || JavaSourceGenerator.isDateOrTimeType(type))) {
            sb.append(basetab + mtab + "    " + ltab);
            sb.append("return ");
            sb.append("ARRAY");
            sb.append("(");
            sb.append(vname);
            sb.append(");");
            sb.append(CR);
        } else {
            sb.append(basetab + mtab + "    " + ltab);
            sb.append("return ");
            sb.append(vname);
            sb.append(";");
            sb.append(CR);
        }
        if (!isMust_sitem || !sitem.getTransient()) {
            sb.append(basetab + mtab + "    ");
            sb.append("}");
            // When _processed stays false, a non-transient single item returns its stored value
            // instead. For an optional basic type, the check method guards this so that an unset
            // value falls through.
            if (!sitem.getTransient() && !sitem.getMultiple()) {
                sb.append(" else {");
                sb.append(CR);
                String ntab = "";
                if (JavaSourceGenerator.isBasicType(sitem.getType()) && !sitem.getMust()) {
                    sb.append(basetab + mtab + "        ");
                    sb.append("if (").append(id).append(JavaSourceGenerator.checkFullMethod(name)).append(") {");
                    sb.append(CR);
                    ntab = "    ";
                }
                sb.append(basetab + mtab + ntab + "        ");
                sb.append("return ").append(id).append(JavaSourceGenerator.getterFullMethod(name)).append(";");
                sb.append(CR);
                if (ntab.length() > 0) {
                    sb.append(basetab + mtab + "        ");
                    sb.append("}");
                    sb.append(CR);
                }
                sb.append(basetab + mtab + "    ");
                sb.append("}");
            }
            sb.append(CR);
        }
        sb.append(basetab + mtab);
        sb.append("} catch (java.lang.Exception e) {");
        sb.append(CR);
        sb.append(basetab + mtab + "    ");
        sb.append("logger.warn(\"An exceptional arithmetic condition has occurred, " + sitem.getName() + " in " + id + ". \" + e.getMessage());");
        sb.append(CR);
        // A must item still returns a default when the calculation throws. A non-boolean checkbox
        // gets a one-element ARRAY_<TYPE>(...), and other basic types are returned boxed.
        if (isMust_sitem) {
            sb.append(basetab + mtab + "    ");
            sb.append("return ");
            if (JavaSourceGenerator.isBasicType(type)) {
                if ((isCheckbox && !"boolean".equals(type))) {
                    sb.append("ARRAY_").append(type.toUpperCase()).append("(");
                    sb.append(JavaSourceGenerator.getValidValue(type));
                    sb.append(")");
                } else {
                    sb.append(JavaSourceGenerator.b2wc(type));
                    sb.append(".valueOf(");
                    sb.append(JavaSourceGenerator.getValidValue(type));
                    sb.append(")");
                }
            } else {
                sb.append(JavaSourceGenerator.getValidValue(type));
            }
            sb.append(";");
            sb.append(CR);
            outputReturnStatementInCatchClause = true;
        }
        sb.append(basetab + mtab);
        sb.append("}");
        sb.append(CR);
        if (wrapFlag) {
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }
        boolean isOutputFinalReturnNullFlag = false;
        // A final "return null;" is written whenever the isIgnoreCalc wrapper was emitted, because
        // that wrapper can skip the whole body. Without the wrapper it is left out only when the
        // catch clause already returns a default.
        if (isIgnoreCalcFlag) {
            isOutputFinalReturnNullFlag = true;
        } else if (outputReturnStatementInCatchClause) {
            // Finish the process by inserting return sentence in catch clause
        } else {
            isOutputFinalReturnNullFlag = true;
        }
        if (isOutputFinalReturnNullFlag) {
            sb.append(basetab);
            sb.append("return null;");
            sb.append(CR);
        }
    }
    /** If a model exists and the prefix is not _calc_, calls go to the DIcon helper class */
    private String convertProperMethodCall(String formula) {
        if (model != null && !"_calc_".equals(methodNamePrefix)) {
            String methodCallPrefix = AppSchemaUtil.getHelperClassname4Dicon(model, project);
            return StringUtil.replaceAll(formula, "__calc_", methodCallPrefix + ".__calc_");
        }
        return formula;
    }
    @Override
    public void process_child_op(String basetab) {
        // The child form reads through "__" + pname, uses the "__" + cname property, and writes no
        // isIgnoreCalc wrapper.
        process_single0(basetab, "__" + pname, id, "__" + cname, type, false);
    }

  /**
   * Expands one variable reference into a CalcProcess. Every process gets the same formula,
   * preformula, declareVarSet and varMap objects.
   */
  protected int gVarExpand(String s) {
    CalcProcess _instance = null;
    String name = s;
    String __name = null;
    String condition = "";
    boolean conditionError = false;

    // Only a comma after the first character splits off a condition. The condition must be
    // enclosed in double quotes, which are stripped. A one-character or unquoted condition sets
    // conditionError.
    int ptr = s.indexOf(",");
    if(ptr > 0) {
      __name = StringUtil.removePreAndPostWhitespaceWithoutInside(s.substring(0,ptr));
      condition = StringUtil.removePreAndPostWhitespaceWithoutInside(s.substring(ptr + 1));
      if(condition.length() > 1 && condition.startsWith("\"") && condition.endsWith("\"")) {
        condition = condition.substring(1,condition.length() - 1);
      }
      else {
        // conditionError leads to return code 6 only for types 0-6 and 13. Slice, join and
        // isnoselection never check it.
        conditionError = true;
      }
    }
    else {
      __name = name;
    }

    Model targetmodel = this.model;
    int __ptr = __name.indexOf(".");
    if(__name != null && __ptr > 0) {
      String prefix = __name.substring(0,__ptr);
      // "cond." switches to the condition model of the first showList action of the store model
      // whose condition list resolves to a model. This also overwrites id and sets
      // useConditionModel. If none matches, the prefix stays in __name.
      if("cond".equals(prefix)) {
        Action[] actions = AppSchemaUtil.getActionByModelId(this.project, AppSchemaUtil.getStoreModel(this.model).getId());
        if(actions != null) {
          for(Action action : actions) {
            if("showList".equals(action.getType())) {
              Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
              if(conditionlist != null) {
                Model cond = (Model)conditionlist.getIdrefAsIRNode();
                if(cond != null) {
                  targetmodel = cond;
                  id = targetmodel.getId();
                  __name = __name.substring(__ptr + 1);
                  useConditionModel = true;
                  break;
                }
              }
            }
          }
        }
      }
      else if(!prefix.endsWith("_lp")) {
        Model __model = AppSchemaUtil.getModel(this.project, prefix);
        if(__model != null) {
          targetmodel = __model;
          __name = __name.substring(__ptr + 1);
        }
      }
    }

    // The function type is read from the full expression s, condition included. Types 0-6, 11 and
    // 13 then work on the name with its model prefix removed. Types 7-10 keep the full expression,
    // condition text and all.
    int func_type = HelperGenerator_calc_parser.getFunctionType(name);
    if(func_type > -1) {
      if(func_type == 0 || func_type == 1 ||
         func_type == 2 || func_type == 3 ||
         func_type == 4 || func_type == 5 ||
         func_type == 6 || func_type == 11 ||
         func_type == 13) {
        name = __name;
      }
      name = HelperGenerator_calc_parser.getModelitemNameIncludingFunction(name, func_type);
      name = consideringMethod(name, targetmodel);
      switch(func_type) {
        case 0:
          // Return code 6 reports a condition not wrapped in double quotes.
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Sum(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 1:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Count(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 2:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Avg(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 3:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Max(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 4:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Min(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 5:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_First(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 6:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Last(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 7:
          _instance = new CalcProcess_Slice(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 8:
          _instance = new CalcProcess_Join(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap,JoinMode.Simple);
          break;
        case 9:
          _instance = new CalcProcess_Join(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap,JoinMode.Distinct);
          break;
        case 10:
          _instance = new CalcProcess_Join(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap,JoinMode.DoubleDistinct);
          break;
        case 11:
          _instance = new CalcProcess_Isnoselection(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        case 13:
          if(conditionError) {
            Object[] o = {id,s};
            logger.error(this.rman.getValue("helper.invalid.autocalc.condition.beginend",o));
            return 6;
          }
          _instance = new CalcProcess_Collect(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
          break;
        default:
          break;
      }
    }
    else {
      name = ((name != null) ? HelperGenerator_calc_parser.normalize(name) : "");
      name = consideringMethod(name, targetmodel);
      _instance = new CalcProcess_Normal(this.id,s,name,condition,this.formula,this.preformula,this.sitem,targetmodel,this.declareVarSet,this.varMap);
    }

    // Returns the process status: 1 on success, 2 when the target item cannot be found.
    return _instance.process();
  }

  private String consideringMethod(String name, Model model) {
    // Names with an id suffix, #content or #array stay plain names, as does the item being
    // computed itself. Only other autocalc items become calls to their generated method.
    if(!AppSchemaUtil.hasIdSuffixInExpr(name) && !name.endsWith("#content") && !name.endsWith("#array") && !name.equals(sitem.getName())) {
      Modelitem __mitem = AppSchemaUtil.getModelitem(name, model);
      if(AppSchemaUtil.hasAutocalc(__mitem)) {
        // "/" becomes "$" so the item path can form part of a method name. The CalcProcess
        // constructor turns it back.
        name = StringUtil.replaceAll(name,"/", "$");
        // Example: item "total" in model "m1" becomes "__calc_total(m1, p, ignoreIfSaveDBFlag)". A
        // child item also passes "__" plus its parent part as the second argument.
        name = "__calc_" + name + "(" + model.getId();
        if(AppSchemaUtil.hasChildPart(__mitem.getName())) {
          String _pname = AppSchemaUtil.getParentPart(__mitem.getName());
          name = name + ", __" + _pname;
        }
        name = name + ", p, ignoreIfSaveDBFlag)";
      }
    }
    return name;
  }

  class CalcProcess_Max extends CalcProcess_MaxMin {
    CalcProcess_Max(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      super(id,s,tname,condition,formula,preformula,sitem,model,declareVarSet,varMap);
    }

    @Override
    public String getType() {
      return "max";
    }
  }

  class CalcProcess_Min extends CalcProcess_MaxMin {
    CalcProcess_Min(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      super(id,s,tname,condition,formula,preformula,sitem,model,declareVarSet,varMap);
    }

    @Override
    public String getType() {
      return "min";
    }
  }

  class CalcProcess_First extends CalcProcess_FirstLast {
    CalcProcess_First(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      super(id,s,tname,condition,formula,preformula,sitem,model,declareVarSet,varMap);
    }

    @Override
    public String getType() {
      return "first";
    }

    @Override
    public String getIndexCode(String tname) {
      // With a condition, the index is the loop variable "_i". Otherwise first means index 0.
      return (StringUtils.isNotBlank(this.condition)) ? "_i" : "0";
    }

    @Override
    public String getForeignModelIndexCode(String refmodel_id) {
      return (StringUtils.isNotBlank(this.condition)) ? "_i" : "0";
    }
  }

  class CalcProcess_Last extends CalcProcess_FirstLast {
    CalcProcess_Last(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      super(id,s,tname,condition,formula,preformula,sitem,model,declareVarSet,varMap);
    }

    @Override
    public String getType() {
      return "last";
    }

    @Override
    public String getIndexCode(String tname) {
      // Without a condition, last means the final element, e.g. "rows.length-1" for tname "rows".
      return (StringUtils.isNotBlank(this.condition)) ? "_i" : tname + ".length-1";
    }

    @Override
    public String getForeignModelIndexCode(String refmodel_id) {
      return (StringUtils.isNotBlank(this.condition)) ? "_i" : refmodel_id + ".length-1";
    }
  }

  abstract class CalcProcess {
    String id;
    String s;
    String tname;
    String tpname;
    String tcname;
    StringBuilder formula;
    List<String> preformula;
    Modelitem sitem;
    Model model;
    Set<String> declareVarSet;
    Map<String,VariableStatus> varMap;

    Modelitem targetitem;
    String sitemtype;
    String targetitemtype;
    boolean mode_id;
    int mode_id_suffix_no;
    boolean mode_content;
    boolean mode_array;
    boolean mode_ref;
    String refitemtype;
    boolean mode_ref_multiple;
    String mode_id_targetname;
    String[] getter4presentationWithCompositeKey;

    // 1: OK, 2: target item not found
    int status = 1;

    boolean isMultiple;
    boolean isContainer;
    boolean isCheckbox;
    boolean isForeignModel;

    String condition;
    String org_tname;
    
    CalcProcess(String id,String s,String tname,String condition,StringBuilder formula,List<String> preformula,Modelitem sitem,Model model,Set<String> declareVarSet,Map<String,VariableStatus> varMap) {
      this.id = id;
      this.s = s;
      this.tname = tname;
      this.condition = condition;
      this.formula = formula;
      this.preformula = preformula;
      this.sitem = sitem;
      this.model = model;
      this.declareVarSet = declareVarSet;
      this.varMap = varMap;
    
      // an autocalc method call: recover the original item name
      if(this.tname.startsWith("__calc_") && this.tname.endsWith(")")) {
        // Example: "__calc_order$amount(m1, p, ignoreIfSaveDBFlag)" yields "order/amount", undoing
        // consideringMethod. The check runs on the untrimmed name, so leading whitespace defeats
        // it.
        org_tname = this.tname.substring("__calc_".length());
        org_tname = org_tname.substring(0,org_tname.indexOf("("));
        org_tname = StringUtil.replaceAll(org_tname,"$", "/");
      }
      else {
        org_tname = this.tname;
      }

      this.tname = StringUtil.removePreAndPostWhitespaceWithoutInside(this.tname);
      org_tname = StringUtil.removePreAndPostWhitespaceWithoutInside(org_tname);
      this.condition = StringUtil.removePreAndPostWhitespaceWithoutInside(this.condition);
      // One pair of enclosing parentheses is removed after trimming, so "(a+b)" becomes "a+b".
      if(this.tname.startsWith("(") && this.tname.endsWith(")")) {
        this.tname = this.tname.substring(1);
        this.tname = this.tname.substring(0,this.tname.length() - 1);
      }
      init();
    }

    /**
     * This runs from the CalcProcess constructor, so a subclass override runs before that
     * subclass's own field initializers. It splits "parent/child" at the first slash, then drops a
     * leading "model." prefix unless the prefix ends in "_lp".
     */
    public void init() {
      tpname = "";
      tcname = org_tname;
      int idx = org_tname.indexOf("/");
      if(idx > 0) {
        tpname = org_tname.substring(0,idx);
        tcname = org_tname.substring(idx + 1);
        org_tname = tpname + "/" + tcname;
      }
      idx = org_tname.indexOf(".");
      if(idx > 0) {
        String prefix = org_tname.substring(0,idx);
        if(prefix != null && !prefix.endsWith("_lp")) {
          org_tname = org_tname.substring(idx + 1);
          tcname = org_tname;
        }
      }
    }

    public int process() {
      // ID SUFFIX-HANDLING
      String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(tcname);
      // Suffixes are stripped in a fixed order: id suffix, then #content, then #array. Each cut
      // assumes tname and org_tname end with the same suffix as tcname. For "amount#id2" the
      // suffix is "#id2" and mode_id_suffix_no becomes 2. A bare "#id" leaves it 0.
      if(idsuffix != null) {
        tcname = tcname.substring(0,tcname.length() - idsuffix.length());
        tname = tname.substring(0,tname.length() - idsuffix.length());
        org_tname = org_tname.substring(0,org_tname.length() - idsuffix.length());
        mode_id = true;
        if(idsuffix.length() > "#id".length()) {
          String mode_id_suffix_str = idsuffix.substring("#id".length());
          mode_id_suffix_no = StringUtil.intValue(mode_id_suffix_str);
        }
      }
  
      // CONTENT EXCEPTION-HANDLING
      if(tcname.endsWith("#content")) {
        tcname = tcname.substring(0,tcname.length() - "#content".length());
        tname = tname.substring(0,tname.length() - "#content".length());
        org_tname = org_tname.substring(0,org_tname.length() - "#content".length());
        mode_content = true;
      }

      // ARRAY EXCEPTION-HANDLING
      if(tcname.endsWith("#array")) {
        tcname = tcname.substring(0,tcname.length() - "#array".length());
        tname = tname.substring(0,tname.length() - "#array".length());
        org_tname = org_tname.substring(0,org_tname.length() - "#array".length());
        mode_array = true;
      }

      // TARGET ITEM IN THE MODEL
      targetitem = AppSchemaUtil.getModelitem(org_tname,model);

      // RELATION ITEM (except MASTERREF) -> CONTENT-HANDLING
      if(!mode_content && targetitem != null && !targetitem.getType().equals("masterref") && AppSchemaUtil.getRelation(targetitem) != null &&
         idsuffix == null && !tcname.endsWith("#content") && !tcname.endsWith("#array")) {
        // Relation items other than masterref default to their content when no suffix was given.
        mode_content = true;
      }

      // REFERENCED MODEL PRIMARY KEY HANDLING
      if(targetitem == null && !org_tname.endsWith("_lp")) {
        targetitem = AppSchemaUtil.withRefmodelPrimaryKeyName(org_tname, model, HelperGenerator_calc_operation.this.project);
      }

      Relation _rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
      Model __target = this.model;

      // FOREIGN MODEL HANDLING
      if(targetitem == null) {
        // When the model has a show action, only that action's array2list data items are searched.
        // Without such an action, any model in the project may match.
        String _refmodel_id = HelperGenerator_calc_operation.getModelIdPart(org_tname);

        Action _action = AppSchemaUtil.getActionByModelIdAndType(HelperGenerator_calc_operation.this.project, model.getId(), "show");
        if(_action != null) {
          Model[] _refmodels = AppSchemaUtil.getDataitemAsModel(_action, "array2list");
          if(_refmodels != null) {
            for(Model _refmodel : _refmodels) {
              if(_refmodel.getId().equals(_refmodel_id)) {
                isForeignModel = true;
                __target = AppSchemaUtil.getStoreModel(_refmodel);
                targetitem = AppSchemaUtil.getModelitem(HelperGenerator_calc_operation.getModelItemNamePart(org_tname),__target);
                _rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
                break;
              }
            }
          }
        }
        else {
          for(IProjectChoice ipc : HelperGenerator_calc_operation.this.project.getContent()) {
            if(ipc instanceof Model) {
              Model _refmodel = (Model)ipc;
              if(_refmodel.getId().equals(_refmodel_id)) {
                isForeignModel = true;
                __target = AppSchemaUtil.getStoreModel(_refmodel);
                targetitem = AppSchemaUtil.getModelitem(HelperGenerator_calc_operation.getModelItemNamePart(org_tname),__target);
                _rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
                break;
              }
            }
          }
        }
        if(!isForeignModel) {
          // Neither lookup found a model with this id.
          status = 2;
          return status;
        }
      }

      sitemtype = sitem.getType();
      targetitemtype = (targetitem != null) ? targetitem.getType() : null;
      // Date and time types go through getProperType, and all string types become "String".
      if(JavaSourceGenerator.isDateOrTimeType(targetitemtype)) {
        targetitemtype = JavaSourceGenerator.getProperType(targetitemtype);
      }
      else if(JavaSourceGenerator.isStringType(targetitemtype)) {
        targetitemtype = "String";
      }

      if(_rel != null) {
        mode_ref = true;
        refitemtype = AppSchemaUtil.getRelationRefType(__target.getId(), targetitem.getName(), _rel, HelperGenerator_calc_operation.this.project);
        Model __refmodel = (Model)_rel.getIdrefAsIRNode();
        Modelitem __item_refmodel = AppSchemaUtil.getModelitem(_rel.getName(),__refmodel);
        // fall back to the item named by the matching foreign key's refname
        if(__item_refmodel == null) {
          Model __model = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project, __target.getId());
          if(__model != null) {
            ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(__model);
            if(fkeys != null) {
              for(ForeignKey fkey : fkeys) {
                if(fkey.getIdref().equals(_rel.getIdref()) && fkey.getName().equals(_rel.getName())) {
                  String refname = fkey.getRefname();
                  if(StringUtils.isNotBlank(refname)) {
                    __item_refmodel = AppSchemaUtil.getModelitem(refname, __refmodel);
                    break;
                  }
                }
              }
            }
          }
        }
        // A masterref, or a storeref with a related relation, makes the reference multiple. It
        // then defaults to id mode unless content was requested.
        if("masterref".equals(__item_refmodel.getType())) {
          mode_ref_multiple = true;
          if(!mode_content) mode_id = true;
        }
        else if("storeref".equals(__item_refmodel.getType())) {
          Relation __r = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(HelperGenerator_calc_operation.this.project,__target,targetitem);
          if(__r != null) {
            mode_ref_multiple = true;
            if(!mode_content) mode_id = true;
          }
        }
        else {
          // #id cannot be used on a single-valued reference. The mode falls back to content and an
          // error is logged, but processing continues.
          if(mode_id) {
            mode_id = false;
            mode_content = true;
            Object[] o = {__target.getId(),sitem.getName(),s};
            logger.error(HelperGenerator_calc_operation.this.rman.getValue("helper.invalid.autocalc.useid.refitem",o));
          }
        }
      }

      if(targetitem != null && ("storeref".equals(targetitem.getType()) || "masterref".equals(targetitem.getType()))) {
        Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
        if(_relation != null && "check".equals(_relation.getType())) isCheckbox = true;
      }

      isMultiple = (targetitem != null) ? targetitem.getMultiple() : false;
      isContainer = (targetitem != null) ? targetitem.getHasChild() : false;
      // A name containing a slash counts as a container even if the item has no child flag. A
      // container without a parent part uses its own name as tpname.
      if(!isContainer) isContainer = (org_tname.indexOf("/") > 0);
      if(isContainer && "".equals(tpname)) {
        tpname = tcname;
      }

      // A storeref with no id, content or ref mode is rendered as its content.
      if("storeref".equals(targetitemtype) && !mode_id && !mode_content && !mode_ref) {
        mode_content = true;
      }

      // Composite-key getters are built only for a suffix number above 1, such as "#id2", and a
      // referenced model with more than one primary key. Example: keys [code, branch] give
      // [".getId()", the getter of "branch_jshpkey"].
      if(mode_id_suffix_no > 1) {
        Relation _r = AppSchemaUtil.getRelation(targetitem);
        if(_r != null) {
          Model _m = (Model)_r.getIdrefAsIRNode();
          PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(_m);
          if(r_pkeys != null && r_pkeys.length > 1) {
            getter4presentationWithCompositeKey = new String[r_pkeys.length];
            for(int k = 0;k < r_pkeys.length;k ++) {
              if(k == 0) {
                getter4presentationWithCompositeKey[0] = ".getId()";
                continue;
              }
              String _name = r_pkeys[k].getName() + "_jshpkey";
              String _getter = JavaSourceGenerator.getterFullMethod(_name);
              getter4presentationWithCompositeKey[k] = _getter;
            }
          }
        }
      }

      // Runs only after all mode flags, types and targetitem above are settled.
      process0();
      return status;
    }

    public abstract void process0();

        /**
         * 全処理（refタイプ）－変数への格納のみ（見栄え上の対応）
         * 
         * @param name0 プロセス処理名
         * @param name1 基本変数（呼び出し先のプロセス引数名）
         */
        protected void process0_ref_ready(String name0, String name1) {
            // Without a presentation model nothing is emitted, including the Chooser and
            // Collection helper classes.
            Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
            if (pmodel == null) {
                logger.error(rman.getValue("value.null.model.presentation", id));
                return;
            }
            String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);

            Modelitem mitem = AppSchemaUtil.getModelitem(name0, this.model);
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            String classname = AppSchemaUtil.getModelitemClassname(mitem);

            // 項目処理：　見栄えの対応 ～ 変数への格納のみ
            boolean isCheckboxFlag = false;
            StringBuilder vardef = new StringBuilder();
            vardef.append(ppackagename);
            vardef.append(classname);
            // The array type is used only for masterref or storeref targets with a check relation,
            // and only this case triggers the helper classes below.
            if ("masterref".equals(targetitemtype) || "storeref".equals(targetitemtype)) {
                if (rel != null && "check".equals(rel.getType())) {
                    vardef.append("[]");
                    isCheckboxFlag = true;
                }
            }
            vardef.append(" ");
            vardef.append("__" + name0);
            // The key is the full declaration text, type and name, e.g. "pkgFoo[] __foo". The
            // declaration line and its initializer are emitted only the first time that exact text
            // is seen.
            if (!declareVarSet.contains(vardef.toString())) {
                declareVarSet.add(vardef.toString());
                preformula.add(vardef.toString() + " =");
                StringBuilder _sb = new StringBuilder();
                _sb.append("(").append(name1).append(" != null) ? ");
                _sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
                _sb.append(".").append(JavaSourceGenerator.getterMethod(classname));
                // A radio relation calls the _show_single variant, a check relation _update, and
                // anything else _show.
                if (rel != null && "radio".equals(rel.getType())) {
                    _sb.append("_show_single(");
                } else if (rel != null && "check".equals(rel.getType())) {
                    _sb.append("_update(");
                } else {
                    _sb.append("_show(");
                }

                // NoSelection
                boolean isCheckRelation = AppSchemaUtil.isCheckRelation(mitem);
                boolean isNoselection = false;
                // Noselection is only considered for check relations on condition models. It is
                // looked up by item name on the model that the condition model's idref points to.
                if (isCheckRelation && model.getType().equals("condition")) {
                    Model srcm = (Model) model.getIdrefAsIRNode();
                    Modelitem srcmi = AppSchemaUtil.getModelitem(mitem.getName(), srcm);
                    if (srcmi != null && StringUtils.isNotBlank(AppSchemaUtil.getNoselection(srcmi, srcm, project))) {
                        isNoselection = true;
                    }
                }

                String[] _realfields = StringUtils.isNotEmpty(mitem.getRealfield()) ? mitem.getRealfield().split(",") : null;
                Model rmodel = rel != null ? (Model) rel.getIdrefAsIRNode() : null;
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
                if (r_pkeys != null && r_pkeys.length <= 1) {
                    boolean isMust = false;
                    if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(rmodel.getType())) {
                        Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[0], rmodel);
                        if (rfield != null) {
                            if (rfield.getMust()) {
                                isMust = true;
                            }
                        }
                    }
                    String mitem_type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), mitem, "roleid");
                    boolean isBasicType = JavaSourceGenerator.isBasicType(mitem_type);
                    // A plain getter is used for non-basic types, check relations or required real
                    // fields. Otherwise the getter is produced in its object form for the item
                    // type.
                    if (!isBasicType || isCheckRelation || isMust) {
                        _sb.append(name1);
                        _sb.append(JavaSourceGenerator.getterFullMethod(name0));
                    } else {
                        _sb.append(JavaSourceGenerator.getterFullMethodAsObject(name1, name0, mitem_type));
                    }
                    _sb.append(", ");
                } else if (r_pkeys != null) {
                    for (int i = 0; i < r_pkeys.length; i++) {
                        boolean isMust = false;
                        if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(rmodel.getType())) {
                            // Realfield entries are matched to key parts by position. A non-empty
                            // realfield list therefore needs at least as many entries as r_pkeys.
                            Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], rmodel);
                            if (rfield != null) {
                                if (rfield.getMust()) {
                                    isMust = true;
                                }
                            }
                        }

                        String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
                        String pkey_type = AppSchemaUtil.getPkeyType(rmodel, pkey_name, "int", project);
                        boolean isBasicType = JavaSourceGenerator.isBasicType(pkey_type);
                        // The argument name joins the item's child part and the full key name with
                        // "_", one argument per key part.
                        String _name = AppSchemaUtil.getChildPart(mitem.getName()) + "_" + pkey_name;
                        if (!isBasicType || isCheckRelation || isMust) {
                            _sb.append(name1);
                            _sb.append(JavaSourceGenerator.getterFullMethod(_name));
                        } else {
                            _sb.append(JavaSourceGenerator.getterFullMethodAsObject(name1, _name, pkey_type));
                        }
                        _sb.append(", ");
                    }
                }

                // NoSelection
                if (isNoselection) {
                    _sb.append(name1).append(".getNoselectionJshparam(), ");
                }

                String restrict = rel != null ? rel.getRestrict() : null;
                if (StringUtils.isNotBlank(restrict)) {
                    Modelitem restrict_item = AppSchemaUtil.getModelitem(restrict, this.model);
                    if (restrict_item == null) {
                        Object[] o = { id, mitem.getName(), restrict };
                        logger.error(rman.getValue("helper.invalid.autocalc.restrict.null", o));
                    } else {
                        String mitem_type_restrict = AppSchemaUtil.getModelitemType(project, model.getId(), restrict_item, "roleid");
                        boolean isBasicType_restrict = JavaSourceGenerator.isBasicType(mitem_type_restrict);
                        boolean isCheckRelation_restrict = AppSchemaUtil.isCheckRelation(restrict_item);
                        String _cname = AppSchemaUtil.getChildPart(restrict_item.getName());
                        // Here the restrict item's own must flag decides the getter form, not a
                        // realfield.
                        if (!isBasicType_restrict || isCheckRelation_restrict || restrict_item.getMust()) {
                            _sb.append(name1);
                            _sb.append(JavaSourceGenerator.getterFullMethod(_cname));
                        } else {
                            _sb.append(JavaSourceGenerator.getterFullMethodAsObject(name1, _cname, mitem_type_restrict));
                        }
                        _sb.append(", ");
                    }
                } else {
                    // Restrict Paramが指定されたチェックボックスの場合は、基本変数を引数として渡す
                    if (rel != null && ArrayUtils.isNotEmpty(AppSchemaUtil.getRestrictparam(rel.getRestrictparamlist()))) {
                        if ("check".equals(rel.getType())) {
                            _sb.append(name1);
                            _sb.append(", ");
                        }
                    }
                }

                // The emitted arguments come in a fixed order: key getters, the optional
                // noselection parameter, the restrict value (or name1 for a check box with
                // restrict params), then p. The whole expression yields null when name1 is null.
                _sb.append("p) : null;");
                preformula.add(_sb.toString());
            }

            // 上位項目でのケースに対応
            if (isCheckboxFlag) {
                if (!(this instanceof CalcProcess_Func) && !mode_array) {
                    // チェックボックス（target属性－チェックボックス）
                    String innerClassName = classname + "Chooser";
                    boolean hasAlreadyDeclaredFlag = false;
                    // The Chooser class is emitted at most once per preformula, found by the line
                    // prefix "class <name>Chooser". The Collection class is emitted only together
                    // with it, so it needs no check of its own.
                    for (String st : preformula) {
                        if (st.startsWith("class " + innerClassName)) {
                            hasAlreadyDeclaredFlag = true;
                            break;
                        }
                    }
                    if (!hasAlreadyDeclaredFlag) {
                        preformula.add("class " + innerClassName + " {");
                        // The generated getItems returns only the chosen entries, and an empty
                        // array for null input. getItem returns the first chosen entry, or a new
                        // empty instance, never null. That is why Chooser calls elsewhere chain
                        // .getContent() or the id getter without a null check.
                        preformula.add("    " + ppackagename + classname + "[] getItems(" + ppackagename + classname + "[] _items) {");
                        preformula.add("        List<" + ppackagename + classname + "> _list = new ArrayList<" + ppackagename + classname + ">();");
                        preformula.add("        if (_items != null) {");
                        preformula.add("            for (" + ppackagename + classname + " _item : _items) {");
                        preformula.add("                if (_item.getChoose()) {");
                        preformula.add("                    _list.add(_item);");
                        preformula.add("                }");
                        preformula.add("            }");
                        preformula.add("        }");
                        preformula.add("        return _list.toArray(new " + ppackagename + classname + "[0]);");
                        preformula.add("    }");
                        preformula.add("    " + ppackagename + classname + " getItem(" + ppackagename + classname + "[] _items) {");
                        preformula.add("        if (_items != null) {");
                        preformula.add("            for (" + ppackagename + classname + " _item : _items) {");
                        preformula.add("                if (_item.getChoose()) {");
                        preformula.add("                    return _item;");
                        preformula.add("                }");
                        preformula.add("            }");
                        preformula.add("        }");
                        preformula.add("        return new " + ppackagename + classname + "();");
                        preformula.add("    }");
                        preformula.add("}");

                        // 複数選択（あるいは当初からMultiple指定）の対応
                        String innerClassNameCollection = classname + "Collection";
                        // Both names come from sitem's child part, e.g. "foo" gives "__foo" and
                        // "_ret_foo".
                        String paramname = "__" + AppSchemaUtil.getChildPart(sitem.getName());
                        String vname = "_ret_" + AppSchemaUtil.getChildPart(sitem.getName());
                        // 一致させるため、ローカル変数vname、stypeは対象Modelitemの型から設定するようにする
                        String stype = JavaSourceGenerator.getProperType(HelperGenerator_calc_operation.this.type);
                        // Content mode, or a type with no proper Java mapping, falls back to
                        // String. A check relation on sitem then overrides this with the type of
                        // the first primary key item of its referenced model.
                        if (stype == null || this.mode_content) {
                            stype = "String";
                        }
                        Relation __r = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                        if (__r != null && "check".equals(__r.getType())) {
                            Model __rmodel = AppSchemaUtil.getModel(project, __r.getIdref());
                            if (__rmodel != null) {
                                PrimaryKey[] __r_pkeys = AppSchemaUtil.getPrimaryKey(__rmodel);
                                if (__r_pkeys != null) {
                                    Modelitem __r_pkey_item = AppSchemaUtil.getModelitem(__r_pkeys[0].getName(), __rmodel);
                                    if (__r_pkey_item != null) {
                                        stype = JavaSourceGenerator.getProperType(AppSchemaUtil.getModelitemType(__rmodel.getId(), __r_pkey_item, "roleid", false));
                                    }
                                }
                            }
                        }

                        // Composite-key getters are picked by mode_id_suffix_no minus one, so the
                        // suffix number is 1-based and must lie within
                        // getter4presentationWithCompositeKey whenever that array is set. Without
                        // it, ".getId()" is used.
                        String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                        preformula.add("class " + innerClassNameCollection + " {");
                        preformula.add("    " + stype + "[] apply(" + ppackagename + classname + "[] " + paramname + ") {");
                        preformula.add("        " + stype + "[] " + vname + " = new " + stype
                                + "[0];");
                        preformula.add("        for (" + ppackagename + classname + " _obj : (new " + innerClassName + "().getItems(" + paramname + "))) {");
                        // Each chosen item's id is appended with ArrayUtils.add, and the result is
                        // cast back to the element array type.
                        preformula.add("            " + vname + " = (" + stype + "[])org.apache.commons.lang3.ArrayUtils.add(" + vname + ", _obj" + _getter
                                + ");");
                        preformula.add("        }");
                        preformula.add("        return " + vname + ";");
                        preformula.add("    }");
                        preformula.add("}");
                    }
                }
            }
        }

        /**
         * 全処理（masterrefタイプ）
         * 
         * @param name0 プロセス処理名
         * @param name1 基本変数（呼び出し先のプロセス引数名）
         */
        protected void process0_masterref(String name0, String name1) {
            Modelitem mitem = AppSchemaUtil.getModelitem(name0, this.model);
            this.formula.append(processMasterref(mitem, "__" + name0));
        }

        /**
         * masterref処理
         * 
         * @param mitem モデル項目
         * @param name0 呼び出し先の供給側パラメータ名
         */
        protected String processMasterref(Modelitem mitem, String name0) {
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            StringBuilder __sb = new StringBuilder();
            if (rel != null && "check".equals(rel.getType())) {
                if (!this.mode_array) {
                    // チェックボックス（target属性－チェックボックス）
                    String classname = AppSchemaUtil.getModelitemClassname(mitem);
                    String innerClassName = classname + "Chooser";
                    // Without id or content mode, the chosen item's content is converted to an
                    // int. Otherwise the selected getter is only parenthesized.
                    if (!this.mode_id && !this.mode_content) {
                        __sb.append("StringUtil.intValue(");
                    } else {
                        __sb.append("(");
                    }
                    __sb.append("new ").append(innerClassName).append("().getItem(");
                    __sb.append(name0);
                    __sb.append(")");
                    // IDとコンテンツ
                    if (!this.mode_id && !this.mode_content) {
                        __sb.append(".getContent()");
                    } else {
                        // When both flags are set, id mode wins over content mode.
                        if (this.mode_id) {
                            String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                            __sb.append(_getter);
                        } else if (this.mode_content) {
                            __sb.append(".getContent()");
                        }
                    }
                    __sb.append(")");
                } else {
                    // チェックボックス（target属性－チェックボックス）による複数選択
                    __sb.append(name0);
                }
            } else {
                if (this.mode_array) {
                    // JavaObject使用による配列指定
                    __sb.append(name0);
                } else {
                    // Without id or content mode, the content is read as an int, e.g. "((__x !=
                    // null) ? StringUtil.intValue(__x.getContent()) : 0)".
                    if (!this.mode_id && !this.mode_content) {
                        __sb.append("((" + name0 + " != null) ? ");
                        __sb.append("StringUtil.intValue(");
                        __sb.append(name0);
                        __sb.append(".getContent()) : 0)");
                    } else {
                        __sb.append("((" + name0 + " != null) ? ");
                        __sb.append(name0);
                        if (this.mode_id) {
                            String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                            __sb.append(_getter);
                            __sb.append(" : 0)");

                        } else if (this.mode_content) {
                            __sb.append(".getContent() : \"\")");
                        }
                    }
                }
            }
            return __sb.toString();
        }

        /**
         * 全処理（storerefタイプ）
         * 
         * @param mitem モデル項目
         * @param name0 プロセス処理名
         */
        protected void process0_storeref(Modelitem mitem, String name0) {
            String s = processStoreref(mitem, "__" + name0, false);
            // An empty or null result from processStoreref leaves formula unchanged.
            if (StringUtils.isNotBlank(s)) {
                this.formula.append(s);
            }
        }

        /**
         * storeref処理
         * 
         * @param mitem モデル項目
         * @param name0 呼び出し先の供給側パラメータ名
         */
        protected String processStoreref(Modelitem mitem, String name0) {
            // Same as the three-argument form without BigDecimal conversion.
            return processStoreref(mitem, name0, false);
        }

        /**
         * storeref処理
         * 
         * @param mitem モデル項目
         * @param name0 呼び出し先の供給側パラメータ名
         */
        protected String processStoreref(Modelitem mitem, String name0, boolean useBigDecimalFlag) {
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            StringBuilder __sb = new StringBuilder();
            if (rel != null && "check".equals(rel.getType()) && !this.mode_array) {
                // Check boxes are handled only when a presentation model exists, and an empty
                // string is returned otherwise.
                Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
                if (pmodel == null) {
                    // presentationモデルがない場合は対応しない
                    return "";
                }

                // チェックボックス（target属性－チェックボックス）
                String classname = AppSchemaUtil.getModelitemClassname(mitem);
                String innerClassName = classname + "Chooser";
                boolean isMultiple = false;
                // Multiple selection applies when sitem is multiple with no children, or when
                // sitem itself has a check relation. In the latter case the referenced model must
                // exist and have a single-part primary key with a matching item, otherwise nothing
                // is generated.
                if (sitem.getMultiple() && !sitem.getHasChild()) {
                    isMultiple = true;
                } else {
                    // チェックボックス（target属性－プルダウン）の対応（複数選択指定）
                    Relation __r = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                    if (__r != null && "check".equals(__r.getType())) {
                        isMultiple = true;
                        Model __rmodel = AppSchemaUtil.getModel(project, __r.getIdref());
                        if (__rmodel == null) {
                            // presentationモデルがない場合あるいは"check"のプルダウンではない場合は対応しない
                            return "";
                        }
                        PrimaryKey[] __r_pkeys = AppSchemaUtil.getPrimaryKey(__rmodel);
                        if (__r_pkeys == null) {
                            // プルダウンオプション用のチェックボックスのプライマリキー取得エラー時は対応しない
                            return "";
                        }
                        // Chooser collections support only single-part primary keys, so a
                        // composite key is logged and skipped.
                        if (__r_pkeys.length > 1) {
                            logger.error(rman.getValue("helper.invalid.chooser.compositekey", new Object[]{ this.id, this.sitem.getName(), __rmodel.getId() }));
                            return "";
                        }
                        Modelitem __r_pkey_item = AppSchemaUtil.getModelitem(__r_pkeys[0].getName(), __rmodel);
                        if (__r_pkey_item == null) {
                            // プルダウンオプション用のチェックボックスのモデル項目取得エラー時は対応しない
                            return "";
                        }
                    }
                }
                String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];

                if (!isMultiple) {
                    // 単一選択
                    __sb.append("new ").append(innerClassName).append("().getItem(");
                    __sb.append(name0);
                    __sb.append(")");
                    // IDとコンテンツ
                    if (!this.mode_id && !this.mode_content) {
                        __sb.append(".getContent()");
                    } else {
                        if (this.mode_id) {
                            __sb.append(_getter);
                        } else if (this.mode_content) {
                            __sb.append(".getContent()");
                        }
                    }
                } else {
                    // 複数選択
                    String innerClassNameCollection = classname + "Collection";
                    // This call relies on the Collection class emitted by process0_ref_ready for
                    // the same classname.
                    __sb.append("new ").append(innerClassNameCollection).append("().apply(");
                    __sb.append(name0);
                    __sb.append(")");
                }
            } else {
                Model rmodel = null;
                IRNode node = rel != null ? rel.getIdrefAsIRNode() : null;
                if (node != null && node instanceof Model) {
                    rmodel = (Model) node;
                }
                // Past this point rel is non-null, because rmodel was taken from it.
                if (rmodel == null) {
                    return "";
                }
                Modelitem ritem = null;
                String rtargetitemtype = null;
                String _target = null;
                if (rel != null && "ref".equals(rel.getType())) {
                    _target = rel.getName();
                } else if (rel != null) {
                    if (mode_id) {
                        _target = AppSchemaUtil.getRoleid(rel, project);
                        // A composite roleid is split on the key separator, and the suffix-th part
                        // (1-based) is taken. A suffix of 0, or one beyond the token count, keeps
                        // the whole roleid. A separator at position 0 is not treated as composite.
                        if (_target.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0 && mode_id_suffix_no > 0) {
                            String[] tokens = _target.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
                            if (mode_id_suffix_no <= tokens.length) {
                                _target = tokens[mode_id_suffix_no - 1];
                            }
                        }
                    } else {
                        _target = rel.getRolecontent();
                    }
                }
                ritem = AppSchemaUtil.getModelitem(_target, rmodel);
                if (ritem == null) {
                    Object[] o = { id, mitem.getName(), _target };
                    logger.error(rman.getValue("helper.invalid.autocalc.content.target.null", o));
                    // This path returns null, unlike the empty string returned elsewhere.
                    // process0_storeref's isNotBlank check skips both, but other callers must
                    // allow for null.
                    return null;
                }
                rtargetitemtype = null;
                // A masterref target keeps "masterref" as its type. Otherwise the type is resolved
                // by roleid only in id mode without content mode, and by rolecontent in every
                // other case.
                if (ritem.getType().equals("masterref")) {
                    rtargetitemtype = ritem.getType();
                } else {
                    rtargetitemtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), ritem, !mode_content && mode_id ? "roleid" : "rolecontent");
                }
                // In id mode with a basic target type, the output has this shape: "((__x != null)
                // ? __x.getId() : <default>)". With the flag it becomes "((__x != null) ? new
                // BigDecimal(__x.getId()) : BigDecimal.ZERO)".
                if (mode_id && JavaSourceGenerator.isBasicType(rtargetitemtype)) {
                    __sb.append("((" + name0 + " != null) ? ");
                    String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                    if (useBigDecimalFlag) {
                        __sb.append("new BigDecimal(").append(name0).append(_getter).append(")");
                    } else {
                        __sb.append(name0);
                        __sb.append(_getter);
                    }
                    __sb.append(" : ");
                    if (useBigDecimalFlag) {
                        __sb.append("BigDecimal.ZERO");
                    } else {
                        __sb.append(JavaSourceGenerator.getValidValue(rtargetitemtype));
                    }
                    __sb.append(")");
                } else if (this.mode_array) {
                    // JavaObject使用による配列指定
                    __sb.append(name0);
                } else {
                    __sb.append("((" + name0 + " != null) ? ");
                    if (useBigDecimalFlag) {
                        // With the BigDecimal flag, a StringUtil conversion keeps its argument
                        // text and only its name is swapped. For example "StringUtil.intValue("
                        // becomes "new BigDecimal(". Such a method text must contain "(".
                        String m = getProperConvMethod(rtargetitemtype, ritem, mode_id, mode_content);
                        if (m.startsWith("StringUtil")) {
                            int _ptr = m.indexOf("(");
                            m = "new BigDecimal" + m.substring(_ptr);
                        }
                        __sb.append(m);
                    } else {
                        __sb.append(getProperConvMethod(rtargetitemtype, ritem, mode_id, mode_content));
                    }
                    __sb.append(name0);
                    if (mode_id) {
                        String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                        __sb.append(_getter);
                        __sb.append(") : ");
                    } else {
                        __sb.append(".getContent()) : ");
                    }
                    // Null-guard fallbacks depend on the target type. Basic types get their valid
                    // default (or BigDecimal.ZERO with the flag), strings get "", and anything
                    // else gets null.
                    if (JavaSourceGenerator.isBasicType(rtargetitemtype)) {
                        if (useBigDecimalFlag) {
                            __sb.append("BigDecimal.ZERO");
                        } else {
                            __sb.append(JavaSourceGenerator.getValidValue(rtargetitemtype));
                        }
                    } else if (JavaSourceGenerator.isStringType(rtargetitemtype)) {
                        __sb.append("\"\"");
                    } else {
                        __sb.append("null");
                    }
                    __sb.append(")");
                }
            }
            return __sb.toString();
        }

        /**
         * Processedをtrueに設定する処理を出力する
         */
        public void setProcessedFlag() {
            setProcessedFlag(false);
        }

        /**
         * Processedをtrueに設定する処理を出力する
         * 
         * @param forceOverrideFlag trueとする文を強制的に出力する場合はtrueを指定する
         */
        public void setProcessedFlag(boolean forceOverrideFlag) {
            // 必須項目の場合、または出力済みの場合（強制出力を除く）は処理を実行しない
            if (!isMust_sitem && (forceOverrideFlag || !outputSetProcessedFlag2True)) {
                // preformulaに既に出力されていれば再出力しない
                if (!forceOverrideFlag) {
                    // An existing "_processed = true;" line only marks the flag; it is not added
                    // again.
                    for (String cs : this.preformula) {
                        if (cs.indexOf("_processed = true;") >= 0) {
                            outputSetProcessedFlag2True = true;
                            return;
                        }
                    }
                }

                // With force, the line is appended even if one already exists, indented to match
                // the current preformula.
                String tab = getProperTab(this.preformula, false);
                StringBuilder _sb = new StringBuilder();
                _sb.append(tab);
                _sb.append("_processed = true;");
                this.preformula.add(_sb.toString());
                outputSetProcessedFlag2True = true;
            }
        }

        /**
         * プロパーな日付型・時刻型・日時型の変換関数名を取得する
         * 
         * @param type 型
         * @return 型変換関数名（対象外達の場合はnull）
         */
        public String getProperDateOrTimeTypeWrapperFunction(String type) {
            if (type == null) {
                return null;
            }
            // Matching ignores case. A null or unrecognized type returns null.
            if ("date".equals(type.toLowerCase())) {
                return "DATEVALUE";
            }
            if ("time".equals(type.toLowerCase())) {
                return "TIMEVALUE";
            }
            if ("datetime".equals(type.toLowerCase())) {
                return "DATETIMEVALUE";
            }
            return null;
        }
  }

	class CalcProcess_Normal extends CalcProcess {
		CalcProcess_Normal(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
		}

		@Override
		public void process0() {
			boolean isOutputTcname = true;
			if(isMultiple) {
				Modelitem titem = AppSchemaUtil.getModelitem(tname, model);

				// my,mothers の自分自身が multiple かどうかチェック
				if(!methodNamePrefix.endsWith("_count_condition") && !sitem.getMultiple() && (titem == null || !titem.getMultiple())) {
					Object[] o = {id, tname };
					logger.error(rman.getValue("helper.invalid.autocalc.content.cannotuse.container", o));
					status = 3;
					return;
				}
			}
			if(isContainer && !"".equals(pname) && !"".equals(tpname) && !pname.equals(tpname)) {
				// 同じような条件で、これから処理をするものとちがうコンテナ名だった
				Object[] o = {id, name, tname};
				logger.error(rman.getValue("helper.invalid.autocalc.pname.mismatch", o));
				status = 3;
				return;
			}
			if("storeref".equals(targetitemtype)) {
				targetitemtype = resolvTargetitemType(targetitemtype, targetitem);
			}
			if("masterref".equals(targetitemtype) || "storeref".equals(targetitemtype)) {
				Relation rel = AppSchemaUtil.getRelation(targetitem);
				// A missing relation returns without setting status or the processed flag.
				if(rel == null) return;
				if("check".equals(rel.getType())) {
					isCheckbox = true;
				}

				String _tname0 = null;
				String _tname1 = null;
				// "parent/child" gives _tname0 "child" and _tname1 "parent". Without a slash,
				// _tname1 falls back to id.
				if(org_tname.indexOf("/") >= 0) {
					_tname0 = org_tname.substring( org_tname.indexOf("/") + 1 );
					_tname1 = org_tname.substring( 0, org_tname.indexOf("/") );
				} else {
					_tname0 = org_tname;
					_tname1 = id;
				}
				if(!"ref".equals(rel.getType())) {
					// Container names get a "__" prefix here.
					process0_ref_ready(_tname0, isContainer ? "__" + _tname1 : _tname1);
				}
				if("masterref".equals(targetitemtype)) {
					process0_masterref(_tname0, _tname1);
					setProcessedFlag();
					return;
				}

				process0_storeref(targetitem, _tname0);

				if(!"ref".equals(rel.getType())) {
					setProcessedFlag();
					return;
				} else {
					isOutputTcname = false;
				}
			}
			if("storeref".equals(targetitemtype)) {
				targetitemtype = resolvTargetitemType(targetitemtype, targetitem);
			}
			if(targetitem == null) {
				Object[] o = {id, s };
				logger.error(rman.getValue("helper.invalid.autocalc.targetitem.null", o));
				status = 3;
				return;
			}

			PrimaryKey __relmodel_pkey = null;
			// mode_id_suffix_no is 1-based. With three tokens, suffix 3 picks tokens[2], and
			// suffix 4 is rejected just below instead of throwing ArrayIndexOutOfBoundsException.
			// A suffix of 0 skips this block entirely.
			if(mode_id && mode_id_suffix_no > 0 && targetitemtype.indexOf("$SEP$") >= 0) {
				String[] tokens = targetitemtype.split( PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP() );
				if(mode_id_suffix_no > tokens.length) {
					Object[] o = {id, s, mode_id_suffix_no};
					logger.error(rman.getValue("helper.invalid.autocalc.targetitem.suffix", o));
					status = 3;
					return;
				}
				targetitemtype = tokens[ mode_id_suffix_no - 1 ];

				Relation _rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
				if(_rel != null) {
					targetitem = AppSchemaUtil.getModelitem(_rel.getName(), model);
					if( targetitem != null) {
						Relation __rel = AppSchemaUtil.getRelation(targetitem);
						if(__rel != null) {
							Model __relmodel = (Model) __rel.getIdrefAsIRNode();
							PrimaryKey[] __relmodel_pkeys = AppSchemaUtil.getPrimaryKey(__relmodel);
							// The primary-key index reuses the same 1-based suffix. When it is out
							// of range, __relmodel_pkey stays null and tcname is left unchanged.
							if(__relmodel_pkeys != null && __relmodel_pkeys.length > 0 && mode_id_suffix_no <= __relmodel_pkeys.length) {
								__relmodel_pkey = __relmodel_pkeys[ mode_id_suffix_no - 1 ];
							}
						}
					}
				}
				if(targetitem == null) {
					Object[] o = {id, s, mode_id_suffix_no};
					logger.error(rman.getValue("helper.invalid.autocalc.targetitem.suffix.notfound", o));
					status = 3;
					return;
				}
			}
			// The type is taken after any suffix resolution above, so it can be a single key part.
			VariableStatus vs = new VariableStatus(targetitemtype, targetitem.getMust(), isContainer);

			if(__relmodel_pkey != null) {
				// With tcname "code" and a key named "no", this gives "code_no", so the variable
				// becomes "_code_no".
				tcname =  tcname + "_" + __relmodel_pkey.getName();
			}

			// The variable is registered only when the target is not itself auto-calculated, or
			// when it is the item being calculated.
			if(!AppSchemaUtil.hasAutocalc(targetitem) || sitem.getName().equals(targetitem.getName())) {
				varMap.put(createTmpVarName(null, tcname), vs);
			}

			if(isOutputTcname) {
				formula.append(createTmpVarName(tname, tcname));
			}
			setProcessedFlag();
		}

	}

	private String createTmpVarName(String tname, String cname) {
		// A tname shaped like "__calc_...)" is already an expression and passes through unchanged.
		// Anything else, including null, becomes "_" + cname.
		if(tname != null && tname.startsWith("__calc_") && tname.endsWith(")")) {
			return tname;
		} else {
			return "_" + cname;
		}
	}

	abstract class CalcProcess_Func extends CalcProcess {
		CalcProcess_Func(String id, String s, String tname, String condition, StringBuilder formula,List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula,preformula, sitem, model, declareVarSet, varMap);
		}

		abstract String getType();

		boolean needsitemtypeCheck() {
			return true;
		}

		void multiple() {
		}
		void container(String pname, String cname) {
		}
		void foreignmodel(Model _rmodel) {
		}
		void checkbox() {
		}

		public void addMultipleTmpvarDefinition(
			String vname, String multiple_type) {}
		public void addMultipleReadyCode()
		{}

		public void addMultipleOperationCode(String name, String vname,
			String multiple_type, String tab) {}

		/**
		 * Subclasses overriding the finish hooks must still call setProcessedFlag.
		 */
		public void addMultipleFinishCode(String name, String vname,
			String multiple_type) {
			setProcessedFlag();
		}

		public void addContainerTmpvarDefinition(
			String vname, String container_type) {}

		public void addContainerReadyCode()
		{
		}

		public void addContainerOperationCode(String pname, String cname,
			String vname, String container_type) {}
		public void addContainerFinishCode(String pname, String vname,
			String container_type) {
			setProcessedFlag();
		}


		boolean needsPresentationModel;
		String rtype = "rolecontent";
		public void addForeignModelTmpvarDefinition(
			String vname, String _refmodel_item_type) {}
		public void addForeignModelReadyCode()
		{}

		public void addForeignModelFinishCode(String refmodel_items, String vname) {
			setProcessedFlag();
		}
		/**
		 * By default the finish code is added only for ULP models.
		 */
		public boolean isAddForeignModelFinishCode(boolean isUlpModel) {
			return isUlpModel;
		}

		Model pmodel;
		String packagename;
		String ppackagename;
		String ppackagename_app;
		String pclassname;
		public String getProperType(String type) {
			return JavaSourceGenerator.getProperType(type);
		}

		public String getValidValue(String type) {
			return JavaSourceGenerator.getValidValue(type);
		}
		public String getLowerLimitOfArray() {
			return "0";
		}
		public boolean isConditionAvailable() {
			return true;
		}

		public void addDeclareArrayVariableFromStoreModel(
			String vname, String type, String id, String name, Modelitem mitem) {

			StringBuilder vardef = new StringBuilder();
			StringBuilder _sb = new StringBuilder();

			if(("masterref".equals(type) || "storeref".equals(type)) && mitem != null) {
				Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				if(_relation != null && "check".equals(_relation.getType()) ) {
					type = AppSchemaUtil.getModelitemType(id, mitem, "roleid",  true);
					// One trailing "[]" is stripped because "[] " is appended below, which would
					// otherwise produce "T[][]".
					if(type.endsWith("[]")) {
						type = type.substring(0, type.length() - "[]".length());
					}
					type = JavaSourceGenerator.getProperType(type);
				}
			}
			if(needsPresentationModel) {
				vardef.append(ppackagename);
			} else if(StringUtils.isNotBlank(packagename) && !JavaSourceGenerator.isBasicType(type) && !JavaSourceGenerator.isDateOrTimeType(type) && !JavaSourceGenerator.isStringType(type) && !type.startsWith("java.sql.")) {
				vardef.append(packagename);
				// isContainerFlag is set only when the package prefix is applied.
				this.isContainerFlag = true;
			}
			vardef.append(type);
			vardef.append("[] ");

			vardef.append(vname + "_ary");

			// Declarations are deduplicated by their full text "type[] vname_ary". Repeated uses
			// therefore add the assignment to preformula only once, while the same vname with
			// another type is declared again.
			if(!declareVarSet.contains(vardef.toString())) {
			    declareVarSet.add(vardef.toString());
				_sb.append(vardef.toString());
				_sb.append(" = ");
				_sb.append(id);
				if(needsPresentationModel) {
					_sb.append("_p");
				}
				_sb.append(JavaSourceGenerator.getterFullMethod(name));
				_sb.append(";");
				preformula.add(_sb.toString());
			}
		}

		public String createVariableNameForResult(String itemname) {
			// Counters are kept per type and per item and are never reset. For type "first" and
			// item "price", the first call gives "_first_price" and the second gives
			// "_first2_price". variableNameMap must be non-null before this is called.
			Map<String, Integer> vmap = variableNameMap.get(getType());
			if(vmap == null) {
				vmap = new HashMap<String, Integer>();
				variableNameMap.put(getType(), vmap);
			}

			Integer _suffix = vmap.get(itemname);
			if(_suffix == null) _suffix = 0;
			int suffix = _suffix.intValue();
			suffix++;
			vmap.put(itemname, suffix);
			if(suffix == 1) {
				return "_" + getType() + "_" + itemname;
			} else {
				return "_" + getType() + suffix + "_" + itemname;
			}
		}

		boolean isContainerFlag;
		/**
		 * Dispatch priority is container, then multiple, then foreign model, then checkbox.
		 * Anything else is an error. Every logged rejection here sets status 3.
		 */
		@Override
		public void process0() {
			packagename = AppSchemaUtil.getPackagename(model, project);

			if(targetitem != null) {
				// This sets the outer isMust field, not a VariableStatus.
				isMust = targetitem.getMust();
			} else {
				isMust = false;
			}
			if(isContainer) {
				if(needsitemtypeCheck() && ( tcname == null || tcname.length() == 0)) {
					Object[] o = {id, org_tname };
					logger.error(rman.getValue("helper.invalid.autocalc.content.container", o));
					status = 3;
					return;
				}

				if(mode_id) {
					rtype = "roleid";
				} else if(mode_content) {
					rtype = "rolecontent";
				}

				// A presentation model is needed for storeref, and for masterref unless mode_id is
				// set without mode_content. For first, last and slice it is needed only when
				// neither mode_ref nor mode_ref_multiple is set.
				if("storeref".equals(targetitemtype) || ("masterref".equals(targetitemtype)
									&& ( (!mode_id && !mode_content) || (mode_content) ))) {
					if(!("first".equals(getType()) || "last".equals(getType())
												|| "slice".equals(getType()) ) ) {
						needsPresentationModel = true;
					} else {
						if(!mode_ref && !mode_ref_multiple) {
							needsPresentationModel = true;
						}
					}
				}
				if(needsPresentationModel) {
					pmodel = AppSchemaUtil.getModel(project, id, "presentation");
					ppackagename = ( pmodel != null ? AppSchemaUtil.getPackagename(pmodel, project) : "");
					ppackagename_app = AppSchemaUtil.getPackagename_app(model, project);

					pclassname = AppSchemaUtil.getClassname(pmodel);
					gPutLruMapCode(preformula, model, project, id);
				}
				if(needsitemtypeCheck() && ( "masterref".equals(targetitemtype) || "storeref".equals(targetitemtype) )) {
					Relation rel =  AppSchemaUtil.getRelationTypeExceptRef(targetitem);
					if(rel == null) {
						rel =  AppSchemaUtil.getRelationTypeIsRef(targetitem);
						// A target with no relation at all returns silently, without an error
						// status and without calling container.
						if(rel == null) { return; }
					}
					// Checkbox relations cannot be aggregated here. A warning is logged, but
					// status is still set to 3.
					if("check".equals(rel.getType())) {
						Object[] o = {id, org_tname, targetitemtype};
						logger.warn(rman.getValue("helper.invalid.autocalc.content.targetitemtypeerror.check", o));
						status = 3;
						return;
					}
					container(tpname, tcname);
					return;
				}

				if("storeref".equals(targetitemtype))
					targetitemtype = resolvTargetitemType(targetitemtype, targetitem);
				// After storeref resolution, only basic types are accepted.
				if(needsitemtypeCheck() && !JavaSourceGenerator.isBasicType(targetitemtype)) {
					Object[] o = {id, org_tname, targetitemtype};
					logger.error(rman.getValue("helper.invalid.autocalc.content.typeerror", o));
					status = 3;
					return;
				}

				container(tpname, tcname);
			} else if(isMultiple) {
				if(needsitemtypeCheck() && ( "masterref".equals(targetitemtype) || "storeref".equals(targetitemtype) )) {
					Object[] o = {id, org_tname };
					logger.error(rman.getValue("helper.invalid.autocalc.content.notsupport", o));
					status = 3;
					return;
				}
				if(needsitemtypeCheck() && !JavaSourceGenerator.isBasicType(targetitemtype)) {
					Object[] o = {id, org_tname, targetitemtype};
					logger.error(rman.getValue("helper.invalid.autocalc.content.typeerror", o));
					status = 3;
					return;
				}
				multiple();
			} else if(isForeignModel) {
				Model _rmodel = AppSchemaUtil.getModel(project, getModelIdPart(org_tname));
				if(_rmodel == null) {
					Object[] o = {id, getType(), org_tname };
					logger.error(rman.getValue("helper.invalid.autocalc.content.cannotfunc.foreignmodel", o));
					status = 3;
					return;
				}
				if(mode_id) {
					rtype = "roleid";
				} else if(mode_content) {
					rtype = "rolecontent";
				}
				if("storeref".equals(targetitemtype) || ("masterref".equals(targetitemtype)
									&& ( (!mode_id && !mode_content) || (mode_content) ) )) {
					needsPresentationModel = true;
				}
				if(needsitemtypeCheck() && ( "masterref".equals(targetitemtype) || "storeref".equals(targetitemtype) )) {
					Relation rel =  AppSchemaUtil.getRelationTypeExceptRef(targetitem);
					if(rel == null) {
						rel =  AppSchemaUtil.getRelationTypeIsRef(targetitem);
						// A target with no relation at all returns silently, without calling
						// foreignmodel.
						if(rel == null) { return; }
					}
					if("check".equals(rel.getType())) {
						Object[] o = {id, org_tname, targetitemtype};
						logger.warn(rman.getValue("helper.invalid.autocalc.content.targetitemtypeerror.check", o));
						status = 3;
						return;
					}
					foreignmodel(_rmodel);
					return;
				}
				if("storeref".equals(targetitemtype))
					targetitemtype = resolvTargetitemType(targetitemtype, targetitem);
				if(needsitemtypeCheck() && !JavaSourceGenerator.isBasicType(targetitemtype)) {
					Object[] o = {id, org_tname, targetitemtype};
					logger.error(rman.getValue("helper.invalid.autocalc.content.typeerror", o));
					status = 3;
					return;
				}
				foreignmodel(_rmodel);
			} else if(isCheckbox) {
				checkbox();
			} else {
				Object[] o = {id, getType(), org_tname };
				logger.error(rman.getValue("helper.invalid.autocalc.content.cannotfunc", o));
				status = 3;
				return;
			}
		}

		public void addForeignModelReadyPresentation4Child(Model _rmodel) {
			Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
			// The store model of _rmodel must exist, or getId throws NullPointerException.
			String _sid = _smodel.getId();

			addForeignModelReadyPresentation4Child(_rmodel, _smodel, _sid, _sid + "_p", false);
		}

		public void addForeignModelReadyPresentation4Child(Model _rmodel, Model _smodel, String _sid, String _pid) {
			addForeignModelReadyPresentation4Child(_rmodel, _smodel, _sid, _pid, false);
		}

        /**
         * @param _rmodel 参照元のモデル
         * @param _smodel 参照先のモデル
         * @param _sid 参照先のモデルのID
         * @param _pid プレゼンテーションモデルのID
         * @param isForceFlag 強制変換フラグ
         */
        public void addForeignModelReadyPresentation4Child(
            Model _rmodel, Model _smodel,
            String _sid, String _pid, boolean isForceFlag)
        {
            // Without either flag nothing is emitted, and the p-prefixed fields keep their
            // previous values.
            if (needsPresentationModel || isForceFlag) {
                pmodel = AppSchemaUtil.getModel(project,
                    _smodel.getId(), "presentation");
                // With no presentation model the package prefix in the emitted type names is
                // empty.
                ppackagename = (pmodel != null) ? AppSchemaUtil.getPackagename(
                    pmodel, project) : "";
                ppackagename_app = AppSchemaUtil.getPackagename_app(_smodel, project);
                pclassname = AppSchemaUtil.getClassname(pmodel);
                String key = createIdentification4CacheModel(
                        ppackagename, pclassname, _smodel, _sid, project, true);
                StringBuilder _sb = new StringBuilder();
                // All emitted lines are indented to the current nesting depth of preformula;
                // nested lines add four spaces to it.
                String tab = getProperTab(preformula);
                _sb.append(tab);
                // The cache key is emitted once here and reused both for reading and for storing
                // the presentation object below.
                _sb.append("String __key = ").append(key).append(";");
                preformula.add(_sb.toString());

                boolean outputInsertCheckCode = false;
                // 入力情報のうち、追加項目対応しているモデルかチェックする
                Model ulpmodel = AppSchemaUtil.getModel(project, _sid + "_ulp");
                if (ulpmodel != null) {
                    // insert/update処理で使われているかチェックする
                    boolean useUpdatelist = false;
                    // The labelled break stops the scan at the first insert or update action with
                    // a dataitem referring to the ulp model; one such use is enough.
                    actionLoop:
                    for (IProjectChoice ipc : project.getContent()) {
                        if (ipc instanceof Action) {
                            Action _action = (Action)ipc;
                            if (!_action.getType().equals("insert") &&
                                !_action.getType().equals("update"))
                            {
                                continue;
                            }
                            for (Dataitem dataitem : AppSchemaUtil.getDataitems(_action)) {
                                if (ulpmodel.getId().equals(dataitem.getIdrefAsString())) {
                                    useUpdatelist = true;
                                    break actionLoop;
                                }
                            }
                        }
                    }
                    // A cached presentation object is read only if the referenced row's primary
                    // key is not in the insertcopy set of the request. For a row being copied on
                    // insert the variable stays null and is rebuilt below. A null set means no row
                    // is being copied, so the cache is always read.
                    if (useUpdatelist) {
                        // Modelの追加項目入力状況をチェックする
                        _sb = new StringBuilder();
                        _sb.append(tab);
                        _sb.append(ppackagename);
                        _sb.append(pclassname);
                        _sb.append(" ");
                        _sb.append(_pid);
                        _sb.append(" = null;");
                        preformula.add(_sb.toString());
                        String __key4insert = AppSchemaUtil.getPackagename(
                            ulpmodel, project) + "Item.insertcopy";
                        // insertcopy対象かどうかチェックする
                        _sb = new StringBuilder();
                        _sb.append(tab);
                        _sb.append("Set<String> __pkeySet4insertcopy" +
                            " = (Set<String>)p.request.getAttribute(\"" + __key4insert + "\");");
                        preformula.add(_sb.toString());
                        _sb = new StringBuilder();
                        _sb.append(tab).append(
                            "if (__pkeySet4insertcopy == null || " +
                            "!__pkeySet4insertcopy.contains(");
                        _sb.append(AppSchemaUtil.getHelperClassname(_smodel, project));
                        _sb.append(".getPrimaryKeyAsString(").append(_sid).append(", p))) {");
                        preformula.add(_sb.toString());
                        _sb = new StringBuilder();
                        _sb.append(tab + "    ");
                        _sb.append(_pid).append(" = ");
                        _sb.append("(").append(ppackagename).append(pclassname).append(")");
                        _sb.append("p.request.getAttribute(__key);");
                        preformula.add(_sb.toString());
                        preformula.add(tab + "}");
                        outputInsertCheckCode = true;
                    }
                }
                // Otherwise the cached presentation object is read from the request
                // unconditionally.
                if (!outputInsertCheckCode) {
                    _sb = new StringBuilder();
                    _sb.append(tab);
                    _sb.append(ppackagename);
                    _sb.append(pclassname);
                    _sb.append(" ");
                    _sb.append(_pid);
                    _sb.append(" = ");
                    _sb.append("(").append(ppackagename).append(pclassname).append(")");
                    _sb.append("p.request.getAttribute(__key);");
                    preformula.add(_sb.toString());
                }
                // On a cache miss the presentation object is built with s2p in SHOW mode and
                // stored under the same key, so later code in the same request reuses it.
                _sb = new StringBuilder();
                _sb.append(tab);
                _sb.append("if (").append(_pid).append(" == null) {");
                preformula.add(_sb.toString());
                _sb = new StringBuilder();
                _sb.append(tab + "    ");
                _sb.append(_pid);
                _sb.append(" = ");
                _sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
                _sb.append(".s2p(");
                _sb.append(_sid);
                _sb.append(", p, ");
                _sb.append(ppackagename_app);
                _sb.append(pclassname + "Helper");
                _sb.append(".SHOW);");
                preformula.add(_sb.toString());
                _sb = new StringBuilder();
                _sb.append(tab + "    ");
                _sb.append("p.request.setAttribute(__key, ").append(_pid).append(");");
                preformula.add(_sb.toString());
                _sb = new StringBuilder();
                _sb.append(tab);
                _sb.append("}");
                preformula.add(_sb.toString());
            }
        }

        /**
         * 参照元のモデルが参照先のモデルと関連が存在するか
         * @param _rmodel 参照元のモデル
         * @return 参照元のモデルが有効のモデルならtrue、そうでなければfalse
         */
        public boolean isValidForeignmodel(Model _rmodel) {
            return isValidForeignmodel(_rmodel, true);
        }

        /**
         * 参照元のモデルが参照先のモデルと関連が存在するか
         * @param _rmodel 参照元のモデル
         * @return 参照元のモデルが有効のモデルならtrue、そうでなければfalse
         */
        public boolean isValidForeignmodel(Model _rmodel, boolean needsCheckType) {
            // org_tname carries both the model id and the item name; the item is looked up in the
            // store model of the referring model.
            final Model _refmodel_store = AppSchemaUtil.getStoreModel(_rmodel);
            final String _refmodel_itemname = getModelItemNamePart(org_tname);
            final String _refmodel_id = getModelIdPart(org_tname);
            final Modelitem _refmodel_item = AppSchemaUtil.getModelitem(
                _refmodel_itemname, _refmodel_store);
            // An unknown item is logged with the function id, type, model id and item name, and
            // the function is rejected.
            if (_refmodel_item == null) {
                Object[] o = {id, getType(), _refmodel_id, _refmodel_itemname};
                logger.error(rman.getValue("helper.invalid.autocalc.content.cannotfunc.foreignmodelitem", o));
                return false;
            }
            // mode_id selects whether the item type is resolved by role id or by role content.
            final String _refmodel_item_type = getProperType(AppSchemaUtil.getModelitemType(
                project, _refmodel_id, _refmodel_item,
                mode_id? "roleid":"rolecontent"));
            // Non-basic item types are accepted only by first, last, slice, join, max and min;
            // every other function needs a basic type.
            if (!JavaSourceGenerator.isBasicType(_refmodel_item_type) &&
                !"first".equals(getType()) &&
                !"last".equals(getType()) &&
                !"slice".equals(getType()) &&
                !"join".equals(getType()) &&
                !"max".equals(getType()) &&
                !"min".equals(getType()))
            {
                Object[] o = {id, getType(), _refmodel_id, _refmodel_itemname};
                logger.error(rman.getValue(
                    "helper.invalid.autocalc.content.cannotfunc.foreignmodelitem.type", o));
                return false;
            }
            return true;
        }

        /**
         * 存在しない場合、参照先のモデルの配列の取得コードを発行する。
         * @param smodel 参照先のモデル
         * @param rmodel 参照元のモデル
         */
        public void addForeignModelGetObject(Model smodel, Model rmodel) {
            final String _smodel_id = smodel.getId();
            final String _s_varname = _smodel_id + "_ary";
            final String _datas_varname = _smodel_id + "_datas_ulp";
            // The array variable is declared only once per referenced model, however many
            // functions read it; later calls emit nothing.
            if (!declareVarSet.contains(_s_varname)) {
                declareVarSet.add(_s_varname);
                final String _s_packagename = AppSchemaUtil.getPackagename(smodel, project);
                final String _s_classname = AppSchemaUtil.getClassname(smodel);
                StringBuilder _sb = new StringBuilder();
                // 追加項目選択対応チェック
                boolean useUpdatelist = false;
                Model ulpmodel = AppSchemaUtil.getModel(project, _smodel_id + "_ulp");
                if (ulpmodel != null) {
                    // insert/update処理で使われているかチェックする
                    actionLoop:
                    for (IProjectChoice ipc : project.getContent()) {
                        if (ipc instanceof Action) {
                            Action _action = (Action)ipc;
                            if (!_action.getType().equals("insert") &&
                                !_action.getType().equals("update"))
                            {
                                continue;
                            }
                            for (Dataitem dataitem : AppSchemaUtil.getDataitems(_action)) {
                                if (ulpmodel.getId().equals(dataitem.getIdrefAsString())) {
                                    useUpdatelist = true;
                                    break actionLoop;
                                }
                            }
                        }
                    }
                }
                // Without added-item input the array comes straight from the request attribute
                // named after the variable.
                if (!useUpdatelist) {
                    _sb.append(_s_packagename).append(_s_classname).append("[] ");
                    _sb.append(_s_varname).append(" = ");
                    _sb.append("(").append(_s_packagename).append(_s_classname).append("[])");
                    _sb.append("p.request.getAttribute(\"");
                    _sb.append(_s_varname);
                    _sb.append("\");");
                    preformula.add(_sb.toString());
                } else {
                    // With added-item input the array is first taken from the datas_<class>_ulp
                    // list in the request.
                    _sb.append(_s_packagename).append(_s_classname).append("[] ");
                    _sb.append(_s_varname).append(" = null;");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    // The emitted code uses List, Set and ArrayList without package names, so the
                    // generated source needs java.util imports for them.
                    _sb.append("List<");
                    _sb.append(_s_packagename).append(_s_classname).append("> ");
                    _sb.append(_datas_varname).append(" = (List<");
                    _sb.append(_s_packagename).append(_s_classname).append(">)");
                    _sb.append("p.request.getAttribute(\"");
                    _sb.append("datas_").append(_s_classname).append("_ulp\");");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    _sb.append("if (").append(_datas_varname).append(" != null) {");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    _sb.append("    ").append(_s_varname).append(" = ").append(_datas_varname);
                    _sb.append(".toArray(new ");
                    _sb.append(_s_packagename).append(_s_classname).append("[0]);");
                    preformula.add(_sb.toString());

                    String _ulp_packagename = AppSchemaUtil.getPackagename(ulpmodel, project);
                    String _ulp_id = ulpmodel.getId();
                    String _ulp_classname = AppSchemaUtil.getClassname(ulpmodel);
                    _sb = new StringBuilder();
                    _sb.append("    ").append(_ulp_packagename).append(_ulp_classname);
                    _sb.append(" ").append(_ulp_id).append(" = (");
                    _sb.append(_ulp_packagename).append(_ulp_classname);
                    _sb.append(")p.request.getAttribute(\"").append(_ulp_id).append("\");");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    _sb.append("    ").append("if (").append(_ulp_id).append(" != null) {");
                    preformula.add(_sb.toString());
                    // Ulp item positions are used as indices into the array, so the item list must
                    // line up with the list of rows; ArrayUtils.remove throws
                    // IndexOutOfBoundsException for an index past the end.
                    preformula.add("        List<Integer> _deleteIndex = null;");
                    _sb = new StringBuilder();
                    _sb.append("        ").append(_ulp_packagename).append("Item[] _items = ");
                    _sb.append(_ulp_id).append(".getItem();");
                    preformula.add(_sb.toString());
                    preformula.add("        if (_items != null && _items.length > 0) {");
                    preformula.add("            for (int _idx=0; _idx < _items.length; _idx++) {");
                    _sb = new StringBuilder();
                    _sb.append("                ").append(_ulp_packagename).append("Item _item = ");
                    _sb.append("_items[_idx];");
                    preformula.add(_sb.toString());
                    preformula.add("                if (_item.getJfcdelete()) {");
                    preformula.add("                    if (_deleteIndex == null) {");
                    preformula.add("                        _deleteIndex = new ArrayList<>();");
                    preformula.add("                    }");
                    preformula.add("                    _deleteIndex.add(_idx);");
                    preformula.add("                }");
                    preformula.add("            }");
                    preformula.add("        }");
                    preformula.add("        if (_deleteIndex != null) {");
                    // Removing from the highest index down keeps the remaining indices valid; with
                    // deletions at 1 and 3, removing 3 first leaves index 1 still pointing at the
                    // same row.
                    preformula.add("            java.util.Collections.reverse(_deleteIndex);");
                    preformula.add("            for (int _idx : _deleteIndex) {");
                    _sb = new StringBuilder();
                    _sb.append("                ");
                    _sb.append(_s_varname).append(" = ");
                    _sb.append("org.apache.commons.lang3.ArrayUtils.remove(");
                    _sb.append(_s_varname).append(", _idx);");
                    preformula.add(_sb.toString());
                    preformula.add("            }");
                    preformula.add("        }");
                    preformula.add("    }");
                    preformula.add("}");
                    // If no ulp list was stored, fall back to the plain request attribute, as in
                    // the branch without added-item input.
                    preformula.add("if (" + _s_varname + " == null) {");
                    _sb = new StringBuilder();
                    _sb.append("    ").append(_s_varname).append(" = ");
                    _sb.append("(").append(_s_packagename).append(_s_classname).append("[])");
                    _sb.append("p.request.getAttribute(\"");
                    _sb.append(_s_varname);
                    _sb.append("\");");
                    preformula.add(_sb.toString());
                    preformula.add("}");
                }
                // Last fallback is the page map, so the sources are tried in the order ulp list,
                // request attribute, page map.
                preformula.add("if (" + _s_varname + " == null) {");
                _sb = new StringBuilder();
                _sb.append("    ").append(_s_varname).append(" = ");
                _sb.append("(").append(_s_packagename).append(_s_classname).append("[])");
                _sb.append("p.pageMap.get(\"");
                _sb.append(_s_varname);
                _sb.append("\");");
                preformula.add(_sb.toString());
                preformula.add("}");
                // Rows whose primary key is in the delete set of the request are dropped and the
                // rest are cloned into a new array, so the array read from the request or page map
                // is not changed.
                if (useUpdatelist) {
                    String __key4delete = AppSchemaUtil.getPackagename(
                            ulpmodel, project) + "Item.delete";
                    preformula.add("if (" + _s_varname + " != null) {");
                    preformula.add("    Set<String> __pkeySet4delete" +
                        " = (Set<String>)p.request.getAttribute(\"" + __key4delete + "\");");
                    preformula.add("    if (__pkeySet4delete != null) {");
                    preformula.add("        List<" + _s_packagename + _s_classname +
                            "> _list = new ArrayList<" + _s_packagename + _s_classname + ">();");
                    preformula.add("        for (int k=0; k<" + _s_varname + ".length; k++) {");
                    _sb = new StringBuilder();
                    _sb.append("            ").append(_s_packagename).append(_s_classname).append(" ");
                    _sb.append("_" + _smodel_id).append(" = ").append(_s_varname).append("[k];");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    _sb.append("            ").append("String __pkey = ");
                    _sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
                    _sb.append(".getPrimaryKeyAsString(").append("_" + _smodel_id);
                    _sb.append(", p);");
                    preformula.add(_sb.toString());
                    preformula.add("            if (!__pkeySet4delete.contains(__pkey)) {");
                    preformula.add("                _list.add((" + _s_packagename + _s_classname +
                            ")_" + _smodel_id + ".clone());");
                    preformula.add("            } else {");
                    // Each matched key is removed from the request's set itself, so a key drops at
                    // most one row and later code reading the same attribute sees the reduced set.
                    preformula.add("                __pkeySet4delete.remove(__pkey);");
                    preformula.add("            }");
                    preformula.add("        }");
                    preformula.add("        " + _s_varname + " = (" + _s_packagename +
                            _s_classname + "[])_list.toArray(new " +
                            _s_packagename + _s_classname + "[0]);");
                    preformula.add("    }");
                    preformula.add("}");
                    _sb = new StringBuilder();
                }
            }
        }

        public ExpandExpression[] parsePlaceHolderInOperator(
            String condition, String pname, String vname, Model model)
        {
            return parsePlaceHolderInOperator(condition, pname, vname, model, false, false, false);
        }

		/*
		 * Expands the ${...} placeholders in the condition into Java expressions.
		 * The combined expression is stored in the first ExpandExpression.
		 */
		public ExpandExpression[] parsePlaceHolderInOperator(String condition, String pname, String vname, Model model, boolean useUlpModel, boolean useTemplateVariable, boolean isProcessedForeignModelCount) {
			// A null or empty condition returns null, while a condition with no placeholders
			// returns an empty array, so callers must handle both results.
			if (condition == null || condition.length() == 0) return null;
			List<ExpandExpression> list = null;
			ExpandExpression ee = null;
			ExpandExpression eefirst = null;
			int i = 0;
			final int length = condition.length();
			StringBuilder exp = new StringBuilder();
			StringBuilder var = null;
			boolean varMode = false;
			for (; i < length; i++) {
				final char c = condition.charAt(i);
				if (c == '$') {
					// A '$' not followed by '{' is dropped: it is neither copied to the output nor
					// starts a placeholder.
					if (i + 1 < length && condition.charAt(i + 1) == '{') {
						varMode = true;
						i++;
					}
				}
				else if (c == '}' && varMode && var != null) {
					String itemname = var.toString();
					if (list == null) list = new ArrayList<ExpandExpression>();
					ee = new ExpandExpression();
					list.add(ee);
					// The first ExpandExpression collects every master pair added by later
					// placeholders and receives the final combined content.
					if (eefirst == null) eefirst = ee;
					final String key1= "size(";
					// The operators are stripped in the order size, isNull, check, so
					// "size(isNull(x))" sets both flags, but "isNull(size(x))" keeps "size(x)" as
					// the name. For example, "size(m1_lp.item)" leaves "m1_lp.item" with the size
					// flag set.
					if (itemname.startsWith(key1) && itemname.endsWith(")")) {
						ee.useSizeOperator(true);
						itemname = itemname.substring(key1.length(), itemname.length() - 1);
					}
					final String key2= "isNull(";
					if (itemname.startsWith(key2) && itemname.endsWith(")")) {
						ee.useIsNullOperator(true);
						itemname = itemname.substring(key2.length(), itemname.length() - 1);
					}
					final String key3= "check(";
					if (itemname.startsWith(key3) && itemname.endsWith(")")) {
						ee.useCheckOperator(true);
						itemname = itemname.substring(key3.length(), itemname.length() - 1);
					}
					boolean mode_id = false;
					boolean mode_content = false;
					boolean mode_choose = false;
					boolean mode_array = false;
					// Only one suffix is stripped: an id suffix first, then "#content", "#choose"
					// or "#array". For example, "item#content" becomes "item" with mode_content
					// set.
					final String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(itemname);
					if (idsuffix != null) {
						final int idsuffix_length = idsuffix.length();
						itemname = itemname.substring(0, itemname.length() - idsuffix_length);
						if (idsuffix_length > "#id".length()) {}
						mode_id = true;
					}
					else if (itemname.endsWith("#content")) {
						itemname = itemname.substring(0, itemname.length() - "#content".length());
						mode_content = true;
					}
					else if (itemname.endsWith("#choose")) {
						itemname = itemname.substring(0, itemname.length() - "#choose".length());
						mode_choose = true;
					}
					else if (itemname.endsWith("#array")) {
						itemname = itemname.substring(0, itemname.length() - "#array".length());
						mode_array = true;
					}
					if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
						throw new IllegalArgumentException(itemname);
					}
					boolean isForeignKey = false;
					boolean isUpdatelist = false;
					// Only a dot after the first character splits off a model prefix. For example,
					// "m1_lp.name" gives mname "m1_lp" and item "name". For an update-list model
					// this becomes "m1_ulp", and either suffix marks a foreign key.
					final int ptr = itemname.indexOf(".");
					if (ptr > 0) {
						String mname = itemname.substring(0, ptr);
						itemname = itemname.substring(ptr + 1);
						if (model.getUpdatelist()) {
							if (mname.endsWith("_lp")) {
								mname = mname.substring(0, mname.length() - "_lp".length()) + "_ulp";
							}
							isUpdatelist = true;
						}
						if (mname.endsWith("_lp") || mname.endsWith("_ulp")) {
							isForeignKey = true;
						}
					}
					// An item not found in the given model is looked up in this.model. If it is
					// still unresolved, an IllegalArgumentException carrying the name is thrown.
					Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
					if (mitem == null) {
						if (model != this.model) mitem = AppSchemaUtil.getModelitem(itemname, this.model);
						if (mitem == null) {
							throw new IllegalArgumentException(itemname);
						}
					}
					String pname0 = null; // parent
					String cname0 = null; // child
					if (AppSchemaUtil.hasChildPart(itemname)) {
						pname0 = AppSchemaUtil.getParentPart(itemname);
						cname0 = AppSchemaUtil.getChildPart(itemname);
					}
					else {
						pname0 = itemname;
						cname0 = itemname;
					}
					// There are three cases. The same parent as pname with no child part emits
					// vname. A different parent that is not a foreign key emits the model id plus
					// a getter. Everything else builds a getter below.
					if (pname0.equals(pname) && !AppSchemaUtil.hasChildPart(itemname)) {
						if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {
							exp.append(vname);
							if (mode_id) {
								// When getter4presentationWithCompositeKey is set,
								// mode_id_suffix_no is a 1-based index into it.
								final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
								exp.append(_getter);
							}
							else if (mode_content) {
								exp.append(".getContent()");
							}
							else if (mode_choose) {
								exp.append(".getChoose()");
							}
						}
						else {
							exp.append(vname);
						}
					}
					else if (!pname0.equals(pname) && !isForeignKey) {
						Model tmodel = model;
						final Modelitem t_mitem = AppSchemaUtil.getModelitem(pname0, this.model);
						if (t_mitem != null) tmodel = this.model;
						exp.append(tmodel.getId() + JavaSourceGenerator.getterFullMethod(pname0));
					}
					else {
						// The receiver is pname for a foreign key and vname otherwise. For
						// example, "m1" plus the item getter gives "m1.getXXX()".
						String getter = (isForeignKey ? pname : vname) + JavaSourceGenerator.getterFullMethod(cname0); // like "m1.getXXX()"
						Model smodel = null;
						Modelitem s_mitem = null;
						boolean needsWrapper = false;
						if (isForeignKey) { // ulp
							String wrapper = null;
							smodel = AppSchemaUtil.getStoreModel(model);
							s_mitem = AppSchemaUtil.getModelitem(mitem.getName(), smodel);
							// The order of checks matters: the size, isNull and check operators
							// take precedence over the item's own multiple flag or
							// masterref/storeref type.
							if (ee.useSizeOperator) {
								ee.multiple = new ClassVarnamePair();
								ee.multiple.classname = AppSchemaUtil.getModelitemClassname(s_mitem);				// as modelitem
								ee.multiple.varname = s_mitem.getName();											// as modelitem
								getter = pname + JavaSourceGenerator.sizeFullMethod(s_mitem.getName());				// as modelitem
							}
							else if (ee.useIsNullOperator) {
								final ClassVarnamePair cv = new ClassVarnamePair();
								cv.classname = AppSchemaUtil.getModelitemClassname(s_mitem);						// as modelitem
								cv.varname = s_mitem.getName();														// as modelitem
								eefirst.master.add(cv);
							}
							else if (ee.useCheckOperator) {
								ee.multiple = new ClassVarnamePair();
								ee.multiple.classname = AppSchemaUtil.getModelitemClassname(s_mitem);				// as modelitem
								ee.multiple.varname = s_mitem.getName();											// as modelitem
								getter = pname + JavaSourceGenerator.checkFullMethod(s_mitem.getName());			// as modelitem
							}
							else if (s_mitem.getMultiple()) {
								ee.multiple = new ClassVarnamePair();
								ee.multiple.classname = AppSchemaUtil.getModelitemClassname(s_mitem);				// as modelitem
								ee.multiple.varname = s_mitem.getName();											// as modelitem
								getter = s_mitem.getName() + ".getContent()"; 										// as modelitem
								needsWrapper = true;
							}
							else if ("masterref".equals(s_mitem.getType())) {
								final ClassVarnamePair cv = new ClassVarnamePair();
								cv.classname = AppSchemaUtil.getModelitemClassname(s_mitem);						// as modelitem
								cv.varname = s_mitem.getName();														// as modelitem
								eefirst.master.add(cv);
								// Without the processed-count flag, the variable is
								// "_<name>_code_m", e.g. "_pref_code_m" for item "pref".
								final String tname = isProcessedForeignModelCount ? s_mitem.getName() : "_" + s_mitem.getName() + "_code_m";	// as modelitem
								if (mode_id) {
									final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
									getter = (!useTemplateVariable ? tname : vname) + _getter;
								}
								else if (mode_choose) {
									getter = (!useTemplateVariable ? tname : vname) + ".getChoose()";
								}
								else {
									getter = (!useTemplateVariable ? tname : vname) + ".getContent()";
									needsWrapper = true;
								}
							}
							else if ("storeref".equals(s_mitem.getType())) {
								final Relation r_smitem = AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
								final String roleattr = mode_id ? "roleid" : "rolecontent";
								ee.store = new ClassVarnamePair();
								ee.store.type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, smodel.getId(), s_mitem, roleattr, true);
								if (r_smitem != null) {
									ee.store.classname = AppSchemaUtil.getModelitemClassname(s_mitem);				// as modelitem
									ee.store.varname = s_mitem.getName();											// as modelitem
										final ClassVarnamePair cv = new ClassVarnamePair();
										cv.classname = ee.store.classname;
										cv.varname = ee.store.varname;
										eefirst.master.add(cv);
									if (mode_id) {
										final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
										getter = (!useTemplateVariable ? s_mitem.getName() : vname) + _getter;
									}
									else if (mode_choose) {
										getter = (!useTemplateVariable ? s_mitem.getName() : vname) + ".getChoose()";
									}
									else {
										getter = (!useTemplateVariable ? s_mitem.getName() : vname) + ".getContent()";
										needsWrapper = true;
									}
								}
							}
							// This is appended after the branch's getter, so ".getContent()"
							// follows whatever getter was chosen above.
							if ((isUpdatelist || useUlpModel) && ee.isContentOnly() && !ee.useSizeOperator) {
								getter = getter + ".getContent()";
							}
							if (needsWrapper) {
								final String s_mitem_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, smodel.getId(), s_mitem);
								// A masterref read with "#content" gets no wrapper.
								if ("masterref".equals(s_mitem.getType()) && mode_content) {
								}
								else {
									if (JavaSourceGenerator.isBasicType(s_mitem_type)) {
										wrapper = "StringUtil" + JavaSourceGenerator.getWc2b_method(s_mitem_type);
									}
									else if (JavaSourceGenerator.isDateOrTimeType(s_mitem_type)) {
										wrapper = getProperDateOrTimeTypeWrapperFunction(s_mitem_type);
									}
								}
							}
							// The wrapper encloses the getter, e.g. "StringUtil" plus the
							// conversion method name, then "(" + getter + ")".
							if (wrapper != null) {
								exp.append(wrapper);
								exp.append("(");
							}
							exp.append(getter);
							if (wrapper != null) {
								exp.append(")");
							}
						}
						else {
							smodel = model;
							s_mitem = mitem;
							if ("masterref".equals(s_mitem.getType())) {
								if (useTemplateVariable) {
									if (mode_id) {
										final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
										getter = vname + _getter;
									}
									else if (mode_choose) {
										getter = vname + ".getChoose()";
									}
									else {
										getter = vname + ".getContent()";
									}
								}
								else if (!mode_id) {
									final ClassVarnamePair cv = new ClassVarnamePair();
									cv.classname = AppSchemaUtil.getModelitemClassname(s_mitem);
									cv.varname = cname0;
									// For item "item" this gives "_item_code_m.getContent()". An
									// id read on masterref keeps the default getter.
									getter = "_" + cv.varname + "_code_m.getContent()";
									eefirst.master.add(cv);
								}
							}
							else if ("storeref".equals(s_mitem.getType())) {
								Relation r_smitem = AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
								if (r_smitem != null) {
									ee.store = new ClassVarnamePair();
									ee.store.classname = AppSchemaUtil.getModelitemClassname(s_mitem);
									ee.store.varname = cname0;
									final ClassVarnamePair cv = new ClassVarnamePair();
									cv.varname = cname0;
									eefirst.master.add(cv);
									final Model r_smitem_model = (Model)r_smitem.getIdrefAsIRNode();
									Modelitem r_smitem_item = null;
									if (!mode_id) {
										if (mode_choose) {
											getter = (!useTemplateVariable ? cname0 : vname) + ".getChoose()";
										}
										else {
											getter = (!useTemplateVariable ? cname0 : vname) + ".getContent()";
										}
										r_smitem_item = AppSchemaUtil.getModelitem(r_smitem.getRolecontent(), r_smitem_model);
									}
									else {
										final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
										getter = cname0 + _getter;
										r_smitem_item = AppSchemaUtil.getModelitem(r_smitem.getRoleid(), r_smitem_model);
									}
									if (ee.useIsNullOperator) {
										// isNull on a storeref checks both the reference and its
										// value, e.g. "(item == null || item.getContent() ==
										// null)".
										getter = "(" + cname0 + " == null || " + getter + " == null)";
									}
									else {
										final String r_smitem_type = r_smitem_item != null ? r_smitem_item.getType() : null;
										if (r_smitem_type != null && JavaSourceGenerator.isBasicType(r_smitem_type)) {
											if ("long".equals(r_smitem_type)) {
												getter = "VALUE(" + getter + ")";
											}
											else {
												getter = "VALUE(" + getter + ")";
											}
										}
										else if (r_smitem_type != null && JavaSourceGenerator.isDateOrTimeType(r_smitem_type)) {
											getter = getProperDateOrTimeTypeWrapperFunction(r_smitem_type) + "(" + getter + ")";
										}
									}
								}
								else {
									r_smitem = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
									if (r_smitem != null) {
										AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(HelperGenerator_calc_operation.this.project, smodel.getId(), s_mitem);
									}
								}
							}
							exp.append(getter);
						}
					}
					varMode = false;
					var = null;
				}
				else if (varMode) {
					if (var == null) var = new StringBuilder();
					var.append(c);
				}
				else if (c == '\\' && i + 1 < length && condition.charAt(i + 1) == '"') {
					// An escaped quote outside a placeholder becomes a bare quote in the generated
					// expression.
					exp.append('"');
					i++;
				}
				else {
					exp.append(c);
				}
			}
			// Function names are converted once over the whole expression, and the result is
			// stored only on the first ExpandExpression.
			ee = list != null && list.size() > 0 ? list.get(0) : null;
			if (ee != null) {
				ee.content = HelperGenerator_calc_parser.convertFunctionNames(exp.toString(), HelperGenerator_calc_operation.this.replaceFunctionMap);
			}
			return list != null ? list.toArray(new ExpandExpression[0]) : new ExpandExpression[0];
		}
		public boolean addConvertFunction(String refitemtype, boolean useTargetObject, String type, StringBuilder _sb) {
			final boolean ret = false;
			return ret;
		}
		public boolean addConvertFunction4Ref(String refitemtype, boolean useTargetObject, String type, StringBuilder _sb) {
			return addConvertFunction4Ref(refitemtype, useTargetObject, type, _sb, false);
		}
		/**
		 * Returns true only when it has appended an opening "(", which the caller must close. For
		 * a string target type it appends nothing. With useBigDecimalFlag, basic types get no
		 * StringUtil wrapper.
		 */
		public boolean addConvertFunction4Ref(String refitemtype, boolean useTargetObject, String type, StringBuilder _sb, boolean useBigDecimalFlag) {
			boolean ret = false;
			if (JavaSourceGenerator.isStringType(type)) {
			}
			else {
				if (refitemtype != null && JavaSourceGenerator.isBasicType(refitemtype) && !useBigDecimalFlag) {
					_sb.append("StringUtil"); _sb.append(JavaSourceGenerator.getWc2b_method(refitemtype)); _sb.append("(");
					ret = true;
				}
				else if (refitemtype != null && JavaSourceGenerator.isDateOrTimeType(refitemtype)) {
					_sb.append(getProperDateOrTimeTypeWrapperFunction(refitemtype) + "(");
					ret = true;
				}
			}
			return ret;
		}
		/**
		 * A value check is needed for an optional basic-type item, for an item whose noselection
		 * setting equals the "r.model.modelitem.noselection" resource value, or for a storeref
		 * relation of basic type. It is skipped when mode_content is set and the model is not
		 * foreign.
		 */
		public boolean isNeedsValueCheck(String name, Model model) {
			boolean needsValueCheck = false;
			if (!mode_content || isForeignModel) {
				final Modelitem _target = AppSchemaUtil.getModelitem(name, model);
				if (_target != null) {
					if (JavaSourceGenerator.isBasicType(_target.getType()) && !_target.getMust()) {
						needsValueCheck = true;
					}
					else if (x2aj_rman.getValue("r.model.modelitem.noselection").equals(AppSchemaUtil.getNoselection(_target, model, HelperGenerator_calc_operation.this.project))) {
						needsValueCheck = true;
					}
					else {
						final Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(_target);
						if (_relation != null && "storeref".equals(_target.getType())) {
							String _rtype = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), _target);
							if (JavaSourceGenerator.isBasicType(_rtype)) {
								needsValueCheck = true;
							}
						}
					}
				}
			}
			return needsValueCheck;
		}
		/**
		 * Appends generated source lines to preformula in output order; pname_postfix must be
		 * non-null, and an empty postfix means items are looked up by varname alone.
		 */
		public void addCondition(ExpandExpression[] _expressions, Model model,
		                         String pname, String pname_postfix,
		                         String target_name, String mtab) {
			StringBuilder _sb = null;
			Set<String> processedClassnameSet = null;
			// classnames of masters whose model is a store
			Set<String> skippedMasterClassnameSet = null;
			for (ExpandExpression _expression : _expressions) {
				if (_expression.master.size() > 0 // for master
					) {

					Set<String> processedItemSet = new HashSet<String>();
					for (ClassVarnamePair cv : _expression.master) {
						// Duplicates are skipped only within one expression, since
						// processedItemSet is rebuilt for each one.
						if (!processedItemSet.contains(cv.varname) // skip duplicated varname
						    && cv.classname != null) {
							if (cv.varname != null && _expression.store != null
									&& cv.varname.equals(_expression.store.varname)) {
								// This continue runs before the varname is recorded, so the pair
								// is never added to processedItemSet.
								continue; // when the Store of the Filter and the Master are the same field
							} else
								processedItemSet.add(cv.varname);

							String _itemname = null;
							// Nested items are addressed by path, e.g. pname "order" and varname
							// "cust" give "order/cust".
							if (pname_postfix.length() > 0) {
								_itemname = pname + "/" + cv.varname;
							} else {
								_itemname = cv.varname;
							}

							Modelitem container_mrefitem = AppSchemaUtil
																	   .getModelitem(_itemname, model);
							Relation _ref_mrefitem
									= AppSchemaUtil.getRelation(container_mrefitem);

							Model master = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project,
									_ref_mrefitem.getIdref());
							// Recorded so the null-check pass below skips the _code_m test for
							// this classname; continue comes before any line is emitted.
							if (master.getType().equals("store")) {
								// store models get no master lookup
								if (skippedMasterClassnameSet == null) {
									skippedMasterClassnameSet = new HashSet<String>();
								}
								skippedMasterClassnameSet.add(cv.classname);
								continue;
							}

							String mid = master.getId();
							String mpackagename = AppSchemaUtil.getPackagename(master,
									HelperGenerator_calc_operation.this.project);
							String mclassname = AppSchemaUtil.getMasterClassname(master);
							String mclassname0 = AppSchemaUtil.getClassname(master);
							String mtpackagename = HelperGenerator_calc_operation.this.project.getPackage() + ".app."
									+ mid + ".";
							// A dotted class name already holds its package, so no prefix is
							// added.
							if (mclassname.indexOf(".") >= 0) {
								// class name already holds its package
								mtpackagename = "";
							}

							// Emits "<M> _x_master = <M>.getInstance(p);" and "<C> _x_code_m =
							// (<C>) _x_master.getData(<target><getter>);"; the generated code
							// needs p in scope.
							_sb = new StringBuilder();
							_sb.append(mtab + "    ");
							_sb.append(mtpackagename);
							_sb.append(mclassname);
							_sb.append(" ");
							_sb.append("_" + cv.varname + "_master = ");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append(mtab + "        ");
							_sb.append(mtpackagename);
							_sb.append(mclassname);
							_sb.append(".getInstance(p);");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append(mtab + "    ");
							_sb.append(mpackagename + mclassname0);
							_sb.append(" ");
							_sb.append("_" + cv.varname + "_code_m =");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append(mtab + "        ");
							_sb.append("(");
							_sb.append(mpackagename + mclassname0);
							_sb.append(")");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append(mtab + "            ");
							_sb.append("_" + cv.varname + "_master.getData(");
							_sb.append(target_name);
							_sb.append(JavaSourceGenerator.getterFullMethod(cv.varname));
							_sb.append(");");
							preformula.add(_sb.toString());
						}
					}
				}

				// relation-type store item
				if (_expression.store != null && _expression.store.classname != null) {
					// extract mref field
					String _itemname = null;
					if (pname_postfix.length() > 0) {
						_itemname = pname + "/" + _expression.store.varname;
					} else {
						_itemname = _expression.store.varname;
					}
					if (processedClassnameSet == null) {
						processedClassnameSet = new HashSet<String>();
					}
					// The set holds item paths, so each store item gets its declarations only once
					// across all expressions.
					if (!processedClassnameSet.contains(_itemname)) {
						processedClassnameSet.add(_itemname);
						Modelitem container_mrefitem = AppSchemaUtil
																	   .getModelitem(_itemname, model);
						Relation _ref_mrefitem = null;
						if (container_mrefitem != null) {
							_ref_mrefitem = AppSchemaUtil.getRelation(container_mrefitem);
						}

						Model _rmodel = _ref_mrefitem != null ? (Model) _ref_mrefitem.getIdrefAsIRNode() : null;
						// acquire class of presentation model layer to 
						// acquire data
						Model pmodel = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project,
								model.getId(), "presentation");
						String _packagename = AppSchemaUtil.getPackagename(pmodel,
								HelperGenerator_calc_operation.this.project);
						boolean isMultipleRef = false;
						// Radio and check relations, or a presentation model, yield an array; it
						// is declared with the "_ary" suffix and narrowed to one element below.
						if (_ref_mrefitem != null
							&& ("radio".equals(_ref_mrefitem.getType())
								|| "check".equals(_ref_mrefitem.getType())
								|| this.needsPresentationModel)) {
							isMultipleRef = true;
						}

						if (this.needsPresentationModel) {
							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append(_packagename);
							_sb.append(_expression.store.classname);
							if (isMultipleRef) {
								_sb.append("[]");
							}
							_sb.append(" ");
							_sb.append(_expression.store.varname + "_ary");
							_sb.append(" =");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("            ");
							_sb.append(target_name);
							_sb.append(
									JavaSourceGenerator.getterFullMethod(_expression.store.classname));
							_sb.append(";");
							preformula.add(_sb.toString());
						} else {
							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append(_packagename);
							_sb.append(_expression.store.classname);
							if (isMultipleRef) {
								_sb.append("[]");
							}
							_sb.append(" ");
							_sb.append(_expression.store.varname);
							if (isMultipleRef) {
								_sb.append("_ary");
							}
							_sb.append(" =");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("            ");
							_sb.append(
									AppSchemaUtil.getHelperClassname4Dicon(pmodel,
											HelperGenerator_calc_operation.this.project));
							_sb.append(".get");
							_sb.append(_expression.store.classname);
							_sb.append("_show(");

							{
								// Consideration of restriction
								boolean isCheckRelation = AppSchemaUtil.isCheckRelation(container_mrefitem);
								String restrict = null;
								Relation	  relation = AppSchemaUtil.getRelationTypeExceptRef(container_mrefitem);
								if (relation != null) {
									restrict = relation.getRestrict();
								}

								// Realfield is comma separated and indexed in step with the
								// primary keys, so for composite keys it must list at least as
								// many fields as there are keys.
								String[] _realfields = StringUtils.isNotEmpty(container_mrefitem.getRealfield()) ? container_mrefitem.getRealfield().split(",")
										                       : null;
								PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel,
										HelperGenerator_calc_operation.this.project);
								// Zero or one key gives a single getter; composite keys give one
								// getter per key, named get<Class>_<Key>.
								if (r_pkeys != null && r_pkeys.length <= 1) {
									// This local shadows the isMust field, which is left
									// unchanged.
									boolean isMust = false;
									if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(_rmodel.getType())) {
										final Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[0], _rmodel);
										if (rfield != null && rfield.getMust()) {
											isMust = true;
										}
									}
									final String mitem_type = AppSchemaUtil.getModelitemType(
											HelperGenerator_calc_operation.this.project, _rmodel.getId(),
											container_mrefitem, "roleid");
									final boolean isBasicType = JavaSourceGenerator.isBasicType(mitem_type);
									_sb.append(target_name);
									_sb.append(".get");
									_sb.append(_expression.store.classname);
									// The "As" getter returning a basic type is used only when the
									// relation is not a check and the referenced field is not
									// mandatory.
									if (isBasicType && !isCheckRelation && !isMust) {
										_sb.append("As");
										_sb.append(JavaSourceGenerator.b2wc(mitem_type));
									}
									_sb.append("()");
								} else if (r_pkeys != null) {
									for (int i = 0; i < r_pkeys.length; i++) {
										boolean isMust = false;
										if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(_rmodel.getType())) {
											final Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], _rmodel);
											if (rfield != null && rfield.getMust()) {
												isMust = true;
											}
										}

										final String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
										final String pkey_type = AppSchemaUtil.getPkeyType(_rmodel, pkey_name, "int",
												HelperGenerator_calc_operation.this.project);
										final boolean isBasicType = JavaSourceGenerator.isBasicType(pkey_type);
										_sb.append(target_name);
										_sb.append(".get");
										_sb.append(_expression.store.classname);
										_sb.append(JavaSourceGenerator.capFirst("_" + pkey_name));
										if (isBasicType && !isCheckRelation && !isMust) {
											_sb.append("As");
											_sb.append(JavaSourceGenerator.b2wc(pkey_type));
										}
										_sb.append("()");
									}
								}

								// restrict 
								if (restrict == null) {
									_sb.append(", ");
								} else {
									HelperGenerator_s2p_master.gOutputMethodParameter4Restrict(target_name, restrict, model, _sb,
											HelperGenerator_calc_operation.this.project);
									_sb.append(", ");
								}
							}
							_sb.append("p);");
							preformula.add(_sb.toString());
						}

						// The plain variable stays null when the array is null or no element has
						// getChoose() true, which is why the null check below is needed.
						if (isMultipleRef) {
							// pick the chosen element of the array
							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append(_packagename);
							_sb.append(_expression.store.classname);
							_sb.append(" ");
							_sb.append(_expression.store.varname);
							_sb.append(" = null;");
							preformula.add(_sb.toString());

							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append("if (");
							_sb.append(_expression.store.varname + "_ary");
							_sb.append(" != null) {");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("            ");
							_sb.append("for (");
							_sb.append(_packagename);
							_sb.append(_expression.store.classname);
							_sb.append(" __o : ");
							_sb.append(_expression.store.varname);
							if (isMultipleRef) {
								_sb.append("_ary");
							}
							_sb.append(") {");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("                ");
							_sb.append("if (__o.getChoose()) {");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("                    ");
							_sb.append(_expression.store.varname);
							_sb.append(" = __o;");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("                    ");
							_sb.append("break;");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("                ");
							_sb.append("}");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("            ");
							_sb.append("}");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append("}");
							preformula.add(_sb.toString());
						}
					}
				}
			}

			// This pass must run after the loop above, which fills skippedMasterClassnameSet; it
			// emits one "if (" line that joins null tests and expression contents with " && ".
			Set<String> processedNullCheckItemName = new HashSet<String>();
			_sb = new StringBuilder();
			_sb.append(mtab + "    ");
			_sb.append("if (");
			for (ExpandExpression _expression : _expressions) {
				if (_expression.master.size() > 0) {
					for (ClassVarnamePair cv : _expression.master) {
						// set null check
						if (cv.classname != null) {
							if (cv.varname != null && _expression.store != null
									&& cv.varname.equals(_expression.store.varname)) {
								continue; // when the Store of the Filter and the Master are the same field
							}
							// Masters whose model is a store got no _code_m variable, so no null
							// test is written for any pair with that classname.
							if (skippedMasterClassnameSet != null
									&& skippedMasterClassnameSet.contains(cv.classname)) {
								continue;
							}
							_sb.append("_" + cv.varname + "_code_m != null" + " && ");
						}
					}
				}
				if (_expression.store != null && _expression.store.classname != null) {
					// Each store variable is null-tested only once across all expressions; with
					// size() or isNull() the test is left out so the expression content alone
					// decides.
					if (_expression.useSizeOperator || _expression.useIsNullOperator
							|| processedNullCheckItemName.contains(_expression.store.varname)) {
						// When using size ()
						// When using isNull()
						// do not check for null
					} else {
						// set null check
						_sb.append(_expression.store.varname);
						_sb.append(" != null" + " && ");
						processedNullCheckItemName.add(_expression.store.varname);
					}
				}
			}

			// Contents are appended with no separator between them, so each must carry its own
			// operators.
			for (ExpandExpression _expression : _expressions) {
				// add expression 
				if (_expression.content != null) {
					_sb.append(_expression.content);
				}
			}

			// Drops the dangling " && " left when no content follows, so "if (a != null && "
			// becomes "if (a != null) {".
			if (_sb.toString().endsWith(" && ")) {
				int len = _sb.toString().length();
				// drop the trailing " && "
				_sb.delete(len - " && ".length(), len);
			}
			_sb.append(") {");
			preformula.add(_sb.toString());
		}

	}

	/**
	 * Sum generator. Every path declares a BigDecimal accumulator starting at ZERO, emits code
	 * that adds each element to it, and then appends the accumulator's name to formula.
	 */
	class CalcProcess_Sum extends CalcProcess_Func {

		CalcProcess_Sum(
				String name,
				String type,
				String targetname,
				String condition,
				StringBuilder formula,
				List<String> preformula,
				Modelitem sitem,
				Model model,
				Set<String> declareVarSet,
				Map<String, VariableStatus> varMap
			) {
			super(name, type, targetname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
		}

		@Override
		public String getType()
		{
			return "sum";
		}

		/**
		 * No processed-flag code is needed for sum.
		 */
		public void addProcessedOperationCode()
		{
		}

		/**
		 * Called after each generated add with the condition guarding that value. It does nothing
		 * for sum.
		 */
		public void addProcessedOperationCode(String condition)
		{
		}

		@Override
		public String getProperType(String type)
		{
			String ret = null;
			if (JavaSourceGenerator.isBasicType(type)) {
				// Java promotes byte and short to int in arithmetic, so a sum of these types is
				// typed as int.
				if ("byte".equals(type) || "short".equals(type)) {
					ret = "int";
				} else {
					ret = type;
				}
			} else {
				ret = JavaSourceGenerator.getProperType(type);
			}
			return ret;
		}

		@Override
		public void multiple()
		{
			Modelitem multiple_item = AppSchemaUtil.getModelitem(org_tname, model);
			String multiple_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), multiple_item);
			// When the item's type cannot be resolved, the source item's type is used instead.
			if (multiple_type == null) {
				multiple_type = sitemtype;
			}
			String vname = createVariableNameForResult(org_tname);

			StringBuilder _sb = null;

			// The generated shape is: array declaration, accumulator, "if (v_ary != null) {",
			// ready code, "for j" loop, finish code, "}". The emit order below follows that shape.
			addDeclareArrayVariableFromStoreModel(vname, targetitemtype, id, org_tname, multiple_item);
			addMultipleTmpvarDefinition(vname, multiple_type);

			_sb = new StringBuilder();
			_sb.append("if (");
			_sb.append(vname + "_ary");
			_sb.append(" != null) {");
			preformula.add(_sb.toString());

			addMultipleReadyCode();

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("for (int j=0; j<");
			_sb.append(vname + "_ary.length");
			_sb.append("; j++) {");
			preformula.add(_sb.toString());

			String mtab = "    ";
			if (StringUtils.isNotBlank(condition)) {
				// 式のパース
				ExpandExpression[] _expressions = null;
				try {
					_expressions = parsePlaceHolderInOperator(condition, multiple_item.getName(), vname + "_ary[j]", model);
				} catch (Exception e) {
					Object[] o = { model.getId(), HelperGenerator_calc_operation.this.pname, getType(), condition, e.getMessage() };
					HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o));
					// A condition that cannot be parsed is logged with the model id, item,
					// operation and message. No further code is generated for this item.
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					addCondition(_expressions, model, HelperGenerator_calc_operation.this.pname, "_ary[j]", vname + "_ary[j]", mtab);
					// An open condition block adds one indentation level for the add statement. It
					// is closed at 149.
					mtab += "    ";
				}
			}
			addMultipleOperationCode(vname + "_ary", vname, multiple_type, mtab + "    ");
			if (StringUtils.isNotBlank(condition)) {
				preformula.add(mtab + "}");
			}

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("}");
			preformula.add(_sb.toString());

			addMultipleFinishCode(vname + "_ary", vname, multiple_type);

			_sb = new StringBuilder();
			_sb.append("}");
			preformula.add(_sb.toString());

			// The accumulator becomes the sum's value in the formula.
			formula.append(vname);
		}

		@Override
		public void addMultipleTmpvarDefinition(String vname, String multiple_type)
		{
			StringBuilder _sb = new StringBuilder();
			_sb.append("BigDecimal");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("BigDecimal.ZERO");
			_sb.append(";");
			preformula.add(_sb.toString());
		}

		@Override
		public void addMultipleOperationCode(String name, String vname, String multiple_type, String tab)
		{
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			_sb.append(vname);
			_sb.append(".add(new BigDecimal(String.valueOf(");
			_sb.append(name + "[j]");
			_sb.append(")));");
			preformula.add(_sb.toString());
		}

		@Override
		public void container(String pname, String cname)
		{
			Modelitem container_item = AppSchemaUtil.getModelitem(pname + "/" + cname, model);
			String container_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), container_item, rtype);
			if (container_type == null) {
				container_type = sitemtype;
			}
			Modelitem p_mitem = AppSchemaUtil.getModelitem(pname, model);
			String p_classname = AppSchemaUtil.getModelitemClassname(p_mitem);
			String vname = createVariableNameForResult(pname);

			StringBuilder _sb = null;

			addDeclareArrayVariableFromStoreModel(vname, p_classname, id, pname, container_item);
			addContainerTmpvarDefinition(vname, container_type);

			_sb = new StringBuilder();
			_sb.append("if (");
			_sb.append(vname + "_ary");
			_sb.append(" != null) {");
			preformula.add(_sb.toString());

			addContainerReadyCode();

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("for (int j=0; j<");
			_sb.append(vname + "_ary.length");
			_sb.append("; j++) {");
			preformula.add(_sb.toString());

			op_code0(pname, cname, vname, container_type, "_ary[j]", model);

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("}");
			preformula.add(_sb.toString());

			addContainerFinishCode(vname + "_ary", vname, container_type);

			_sb = new StringBuilder();
			_sb.append("}");
			preformula.add(_sb.toString());

			formula.append(vname);
		}

		/**
		 * Emits the loop body for one element. This is the optional presence check, the optional
		 * condition and the add, each closed in reverse order.
		 */
		protected void op_code0(String pname, String cname, String vname, String target_type, String pname_postfix, Model model)
		{
			Modelitem target_item = null;
			String target_name = null;
			boolean isForeignKeyMode = false;
			// An empty postfix means foreign-key mode. The item is looked up by cname alone, and
			// pname is used as the loop variable.
			if (pname_postfix.length() > 0) {
				target_item = AppSchemaUtil.getModelitem(pname + "/" + cname, model);
				target_name = vname + pname_postfix;
			} else {
				target_item = AppSchemaUtil.getModelitem(cname, model);
				target_name = pname + pname_postfix;
				isForeignKeyMode = true;
			}

			String tab = HelperGenerator_calc_operation.getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);

			String mtab = "    ";
			// This test must stay identical to the one at 297. One opens the 8-space check block
			// and the other closes it, so any difference leaves the generated braces unbalanced.
			if (needsCheckMethod()
					&& !needsPresentationModel
					&& !HelperGenerator_calc_operation.this.isMust
					&& JavaSourceGenerator.isBasicType(target_item.getType())) {
				_sb = new StringBuilder();
				// Eight spaces place this inside the generated "if" and "for" blocks.
				_sb.append("        ");	// 8 space
				_sb.append("if (");
				_sb.append(target_name);
				_sb.append(JavaSourceGenerator.checkFullMethod(cname));
				_sb.append(") {");
				preformula.add(_sb.toString());
				mtab = "        ";	// 8 space
			}

			// 式内のプレースホルダの展開
			ExpandExpression[] _expressions = null;
			if (StringUtils.isNotBlank(condition)) {
				try {
					String _pname = pname;
					// foreignmodel passes the store model id plus "_p" when a presentation model
					// is used. Placeholders in the condition refer to the plain id, so "order_p"
					// is parsed as "order".
					if (isForeignKeyMode && pname.endsWith("_p")) {
						_pname = pname.substring(0, pname.length() - 2);
					}
					_expressions = parsePlaceHolderInOperator(condition, _pname, target_name, model);
				} catch (Exception e) {
					Object[] o = { model.getId(), pname, getType(), condition, e.getMessage() };
					HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o));
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					addCondition(_expressions, model, pname, pname_postfix, target_name, mtab);
				}
			}

			addContainerOperationCode(target_name, cname, vname, target_type, pname_postfix, model);

			// Closes the block opened by addCondition for the condition.
			if (StringUtils.isNotBlank(condition)) {
				preformula.add(mtab + "    }");
			}

			if (needsCheckMethod()
					&& !needsPresentationModel
					&& !HelperGenerator_calc_operation.this.isMust
					&& JavaSourceGenerator.isBasicType(target_item.getType())) {
				_sb = new StringBuilder();
				_sb.append("        ");	// 8 space
				_sb.append("}");
				preformula.add(_sb.toString());
			}
		}

		/**
		 * Hook for the presence check in op_code0. For sum it is always true.
		 */
		public boolean needsCheckMethod()
		{
			return true;
		}

		@Override
		public void addContainerTmpvarDefinition(String vname, String container_type)
		{
			StringBuilder _sb = new StringBuilder();
			_sb.append("BigDecimal");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("BigDecimal.ZERO");
			_sb.append(";");
			preformula.add(_sb.toString());
		}

		@Override
		public void addContainerOperationCode(String pname, String cname, String vname, String container_type)
		{
			addContainerOperationCode(pname, cname, vname, container_type, "", model);
		}

		public void addContainerOperationCode(String pname, String cname, String vname, String container_type, String pname_postfix, Model model)
		{
			String tab = HelperGenerator_calc_operation.getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();

			_sb.append(tab);

			boolean needsValueCheck = isNeedsValueCheck(cname, model);

			// 配列分のループ を行うかどうかの判定
			// presentationModel で、ref 指定以外か複数 ref の場合に必要
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				_sb.append("if (");
				_sb.append(pname);
				_sb.append(JavaSourceGenerator.getterFullMethod(cname));
				_sb.append(".length > 0) {");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "    ");
			}

			boolean useTargetObject = needsPresentationModel && (!mode_ref || mode_ref_multiple);
			if (useTargetObject) {
				String _packagename = AppSchemaUtil.getPackagename(pmodel, HelperGenerator_calc_operation.this.project);
				Modelitem _targetitem = AppSchemaUtil.getModelitem(cname, model);
				_sb.append("for (");
				_sb.append(_packagename);
				_sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
				_sb.append(" __target : ");
				_sb.append(pname + JavaSourceGenerator.getterFullMethod(cname));
				_sb.append(") {");
				preformula.add(_sb.toString());

				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				// Only elements with getChoose() true are added. The break emitted after the add
				// means at most one chosen element per array contributes.
				_sb.append("if (__target.getChoose()) {");
				preformula.add(_sb.toString());

				_sb = new StringBuilder();
				_sb.append(tab + "            ");
			}

			String addProcessedOperationCondition = null;
			// BigDecimal is immutable, so the generated line must assign the result of add back to
			// the accumulator.
			_sb.append(vname).append(" = ").append(vname);
			_sb.append(".add(");

			boolean isAddConvertFunction = false;
			if (needsPresentationModel && mode_ref) {
				isAddConvertFunction = addConvertFunction4Ref(
						refitemtype, useTargetObject, container_type, _sb, true);
			}
			if (useTargetObject) {
				if ("masterref".equals(targetitemtype)) {
					_sb.append(processMasterref(targetitem, "__target"));
				} else if ("storeref".equals(targetitemtype)) {
					_sb.append(processStoreref(targetitem, "__target", true));
				} else if (mode_id) {
					_sb.append("__target.getId();");
				} else {
					_sb.append("__target.getContent();");
				}
				// Closes the conversion call opened by addConvertFunction4Ref.
				if (isAddConvertFunction) {
					_sb.append(")");	// convert for masterref
				}
			} else {
				// When a value check is needed, the added operand becomes "(check ? value :
				// BigDecimal.ZERO)", so an unset value adds nothing to the sum.
				if (needsValueCheck && cname != null) {
					_sb.append("((");
					_sb.append(pname);
					_sb.append(JavaSourceGenerator.checkFullMethod(cname));
					_sb.append(") ? ");
					addProcessedOperationCondition = pname + JavaSourceGenerator.checkFullMethod(cname);
				}

				if (needsPresentationModel
						&& !mode_id) {
					_sb.append("new BigDecimal(JFCUtils.getNumberAsString(p, ");
				} else {
					_sb.append("new BigDecimal(String.valueOf(");
				}
				_sb.append(pname);
				_sb.append(JavaSourceGenerator.getterFullMethod(cname));
				if (needsPresentationModel) {
					if (mode_id) {
						// mode_id_suffix_no is 1-based. Suffix 2 selects the second composite-key
						// getter. Without composite keys, getId() is used.
						String _getter = getter4presentationWithCompositeKey == null ? ".getId()"
								: getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
						_sb.append(_getter);
						addProcessedOperationCondition = pname + JavaSourceGenerator.getterFullMethod(cname) + _getter + " != null";
					} else if (mode_content) {
						_sb.append(".getContent()");
						addProcessedOperationCondition = pname + JavaSourceGenerator.getterFullMethod(cname) + ".getContent() != null";
					} else {
						_sb.append(".getContent()");
						addProcessedOperationCondition = pname + JavaSourceGenerator.getterFullMethod(cname) + ".getContent() != null";
					}
					if (isAddConvertFunction) {
						_sb.append(")");	// convert for masterref
					}
				}
				_sb.append("))");
				if (needsValueCheck && cname != null) {
					_sb.append(" : BigDecimal.ZERO)");
				}
			}
			// Closes the ".add(" call opened above.
			_sb.append(")").append(";");
			preformula.add(_sb.toString());

			addProcessedOperationCode(addProcessedOperationCondition);

			if (useTargetObject) {
				_sb = new StringBuilder();
				_sb.append(tab + "            ");
				_sb.append("break;");
				preformula.add(_sb.toString());

				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				_sb.append("}");
				preformula.add(_sb.toString());

				_sb = new StringBuilder();
				_sb.append(tab + "    ");
				_sb.append("}");
				preformula.add(_sb.toString());
			}

			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				_sb = new StringBuilder();
				_sb.append(tab);
				_sb.append("}");
				preformula.add(_sb.toString());
			}
		}

		@Override
		public void foreignmodel(Model _rmodel)
		{
			if (!isForeignModel) {
				return;
			}

			if (!isValidForeignmodel(_rmodel)) {
				// 属性の組合せが不正な場合には処理を終了する…がステータスエラーとする
				status = 3;
				return;
			}

			Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
			String _smodel_id = _smodel.getId();
			String _s_packagename = AppSchemaUtil.getPackagename(_smodel, HelperGenerator_calc_operation.this.project);
			String _s_classname = AppSchemaUtil.getClassname(_smodel);
			String _s_varname = _smodel_id + "_ary";
			String _refmodel_itemname = HelperGenerator_calc_operation.getModelItemNamePart(org_tname);
			String _refmodel_id = _rmodel.getId();
			// The accumulator name is built from the item name and the operation, e.g. item
			// "price" gives "__price_sum".
			String vname = "__"
					+ _refmodel_itemname
					+ "_"
					+ getType();	// 「_<sum or count>」を付加する

			Modelitem _refmodel_item = AppSchemaUtil.getModelitem(_refmodel_itemname, _smodel);
			String _refmodel_item_rawtype = _refmodel_item.getType();
			String _refmodel_item_type = null;
			if ("masterref".equals(_refmodel_item_rawtype)) {
				// This is equivalent to "mode_id || !mode_content". A masterref is summed as int
				// unless only content mode is set, in which case it is String.
				if (mode_id || (!mode_id && !mode_content)) {
					_refmodel_item_type = "int";
				} else {
					_refmodel_item_type = "String";
				}
			} else {
				if (mode_content) {
					_refmodel_item_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, _refmodel_id, _refmodel_item, "rolecontent", true);
				} else {
					_refmodel_item_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, _refmodel_id, _refmodel_item, "roleid");
				}
			}
			_refmodel_item_type = getProperType(_refmodel_item_type);
			addForeignModelGetObject(_smodel, _rmodel);

			addForeignModelTmpvarDefinition(vname, _refmodel_item_type);

			StringBuilder _sb = new StringBuilder();
			_sb.append("if (");
			// Adds a "!_processed" guard unless the item is mandatory or the processed flag is
			// already forced to true.
			if (!HelperGenerator_calc_operation.this.isMust
					&& !HelperGenerator_calc_operation.this.outputSetProcessedFlag2True) {
				_sb.append("!_processed && ");
			}
			_sb.append(_s_varname);
			_sb.append(" != null) {");
			preformula.add(_sb.toString());

			addForeignModelReadyCode();

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("for (")
					.append(_s_packagename)
					.append(_s_classname)
					.append(" ");
			_sb.append(_smodel_id)
					.append(" : ")
					.append(_s_varname)
					.append(") {");
			preformula.add(_sb.toString());

			// presentationモデルへの切り替え
			addForeignModelReadyPresentation4Child(_rmodel);

			// 集計個所のコード生成
			String target_id = needsPresentationModel ? _smodel_id + "_p" : _smodel_id;
			op_code0(target_id, _refmodel_itemname, vname, _refmodel_item_type, "", AppSchemaUtil.getStoreModel(_rmodel));

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("}");
			preformula.add(_sb.toString());

			// When no finish code is emitted, the processed flag is set here instead.
			if (isAddForeignModelFinishCode(true)) {
				addForeignModelFinishCode(_refmodel_id, vname);
			} else {
				setProcessedFlag(true);
			}

			_sb = new StringBuilder();
			_sb.append("}");
			preformula.add(_sb.toString());

			formula.append(vname);
		}

		@Override
		public void addForeignModelTmpvarDefinition(String vname, String _refmodel_item_type)
		{
			StringBuilder _sb = new StringBuilder();
			_sb.append("BigDecimal");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("BigDecimal.ZERO");
			_sb.append(";");
			preformula.add(_sb.toString());
		}
	}

	/**
	 * The count operation. Each variant declares "int <vname> = 0;" and guards on the source array
	 * being non-null. Inside the guard it either loops and increments under the condition, or
	 * takes the array length. The variable name is then appended to formula.
	 */
	class CalcProcess_Count extends CalcProcess_Func {
		CalcProcess_Count(
			String id,
			String s,
			String tname,
			String condition,
			StringBuilder formula,
			List<String> preformula,
			Modelitem sitem,
			Model model,
			Set<String> declareVarSet,
			Map<String, VariableStatus> varMap
		) {
			super(
				id,
				s,
				tname,
				condition,
				formula,
				preformula,
				sitem,
				model,
				declareVarSet,
				varMap
			);
		}
		@Override
		public String getType() {
			return "count";
		}
		/**
		 * The result is always an int count, so the source item's type is not checked.
		 */
		@Override
		boolean needsitemtypeCheck() {
			return false;
		}
		@Override
		public void multiple() {
			Modelitem multiple_item = AppSchemaUtil.getModelitem(this.org_tname, this.model);
			String multiple_type = AppSchemaUtil.getModelitemType(
				HelperGenerator_calc_operation.this.project,
				this.model.getId(),
				multiple_item
			);
			// Falls back to the source item type when the multiple item's type can't be resolved.
			if (multiple_type == null) multiple_type = this.sitemtype;

			String vname = this.createVariableNameForResult(this.org_tname);
			StringBuilder _sb = null;
			boolean isRef = false;
			// Reference-typed targets count the "__"-prefixed array prepared for the reference.
			// Every other target counts a "<vname>_ary" array declared from the store model.
			if (
				(
					"masterref".equals(this.targetitemtype) ||
					"storeref".equals(this.targetitemtype)
				) &&
				multiple_item != null
			) {
				isRef = true;
			}
			String _tname0 = null;
			String _tname1 = null;
			String classname = AppSchemaUtil.getModelitemClassname(multiple_item);
			if (isRef) {
				String _name = multiple_item.getName();
				Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(multiple_item);
				// For a plain "ref" relation no reference array is prepared here.
				if (_relation != null && !"ref".equals(_relation.getType())) {
					boolean _isContainer = AppSchemaUtil.hasChildPart(_name);
					// A name with a child part is read as parent/child. The child becomes the
					// array name, and the parent, prefixed with "__", becomes its holder. Without
					// a child part the model id is the holder.
					_tname0 = _isContainer?AppSchemaUtil.getChildPart(_name):_name;
					_tname1 = _isContainer?AppSchemaUtil.getParentPart(_name):this.model.getId();
					this.process0_ref_ready(_tname0, _isContainer?("__"+_tname1):_tname1);
				}
			} else {
				this.addDeclareArrayVariableFromStoreModel(
					vname,
					this.targetitemtype,
					this.id,
					this.org_tname,
					multiple_item
				);
			}
			_sb = new StringBuilder();
			_sb.append("int");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("0");
			_sb.append(";");
			this.preformula.add(_sb.toString());

			_sb = new StringBuilder();
			_sb.append("if (");
			if (isRef) {
				_sb.append("__"+_tname0);
			} else {
				_sb.append(vname+"_ary");
			}
			_sb.append(" != null) {");
			this.preformula.add(_sb.toString());

			if (StringUtils.isNotBlank(this.condition) && isConditionAvailable()) {
				ExpandExpression[] _expressions = null;
				try {
					_expressions = parsePlaceHolderInOperator(
						this.condition,
						multiple_item.getName(),
						"_item",
						this.model
					);
					// A condition that parses to nothing only logs a warning. No loop is emitted,
					// so the generated count stays 0 rather than becoming the array length.
					if (ArrayUtils.isEmpty(_expressions) || StringUtils.isBlank(_expressions[0].content)) {
						Object[] o = new Object[]{
							this.model.getId(),
							multiple_item.getName(),
							getType(),
							this.condition,
						};
						logger.warn(
							HelperGenerator_calc_operation.this.rman.getValue("expr.skip.autocalc.condition", o)
						);
					}
				} catch (Exception e) {
					Object[] o = new Object[]{
						this.model.getId(),
						multiple_item.getName(),
						getType(),
						this.condition,
						e.getMessage(),
					};
					logger.error(
						HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o)
					);
					// A condition that fails to parse stops generation for this item after
					// logging. Lines already added to preformula stay, and nothing is appended to
					// formula.
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					if (isRef) {
						Model pmodel = AppSchemaUtil.getModel(
							HelperGenerator_calc_operation.this.project,
							this.model.getId(),
							"presentation"
						);
						String ppackagename = AppSchemaUtil.getPackagename(
							pmodel,
							HelperGenerator_calc_operation.this.project
						);
						this.preformula.add("    for ("+ppackagename+classname+" _item : __"+_tname0+") {");
					} else {
						this.preformula.add("    for ("+this.targetitemtype+" _item : "+vname+"_ary) {");
					}
					this.addCondition(
						_expressions,
						this.model,
						HelperGenerator_calc_operation.this.pname,
						"",
						"_item",
						"    "
					);
					_sb = new StringBuilder();
					_sb.append("            ");
					_sb.append(vname+"++;");
					this.preformula.add(_sb.toString());
					// The first closer ends the block left open by addCondition and the second
					// ends the for loop. This assumes addCondition opens exactly one block inside
					// the loop.
					this.preformula.add("        }");
					this.preformula.add("    }");
				}
			} else {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append(vname);
				_sb.append(" = ");
				if (isRef) {
					_sb.append("(__"+_tname0+" != null) ? ");
					_sb.append("__"+_tname0+".length : 0");
				} else {
					_sb.append("("+vname+"_ary != null) ? ");
					_sb.append(vname+"_ary.length : 0");
				}
				_sb.append(";");
				this.preformula.add(_sb.toString());
			}
			this.preformula.add("}");

			// The processed flag is set before the finish code and before the result is appended
			// to formula.
			this.setProcessedFlag(true);
			this.addMultipleFinishCode(
				(vname+"_ary"),
				vname,
				multiple_type
			);
			this.formula.append(vname);
		}
		@Override
		public void container(String pname, String cname) {
			Modelitem container_item = AppSchemaUtil.getModelitem(pname+"/"+cname, this.model);
			String container_type = AppSchemaUtil.getModelitemType(
				HelperGenerator_calc_operation.this.project,
				this.model.getId(),
				container_item,
				this.rtype
			);
			if (container_type == null) container_type = this.sitemtype;
			Modelitem p_mitem = AppSchemaUtil.getModelitem(pname, this.model);
			String p_classname = AppSchemaUtil.getModelitemClassname(p_mitem);

			String vname = this.createVariableNameForResult(pname);
			if (isCheckbox == false) {
				this.container_normal(pname, cname, container_item, container_type, p_mitem, p_classname, vname);
			} else {
				this.container_checkbox(pname, cname, container_item, container_type, p_mitem, p_classname, vname);
			}
		}
		private void container_normal(
			String pname,
			String cname,
			Modelitem container_item,
			String container_type,
			Modelitem p_mitem,
			String p_classname,
			String vname
		) {
			this.addDeclareArrayVariableFromStoreModel(
				vname,
				p_classname,
				this.id,
				pname,
				container_item
			);
			StringBuilder _sb = new StringBuilder();
			_sb.append("int");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("0");
			_sb.append(";");
			this.preformula.add(_sb.toString());

			_sb = new StringBuilder();
			_sb.append("if (");
			_sb.append(vname+"_ary");
			_sb.append(" != null) {");
			this.preformula.add(_sb.toString());
			String mtab = "";

			if (StringUtils.isNotBlank(this.condition) && isConditionAvailable()) {
				ExpandExpression[] _expressions = null;
				try {
					// Container elements are reached by index, so the placeholder maps to
					// "<vname>_ary[j]".
					_expressions = parsePlaceHolderInOperator(this.condition, pname, (vname+"_ary[j]"), this.model);
					if (ArrayUtils.isEmpty(_expressions) || StringUtils.isBlank(_expressions[0].content)) {
						Object[] o = new Object[]{
							this.model.getId(),
							pname,
							getType(),
							this.condition,
						};
						logger.warn(
							HelperGenerator_calc_operation.this.rman.getValue("expr.skip.autocalc.condition", o)
						);
					}
				} catch (Exception e) {
					Object[] o = new Object[]{
						this.model.getId(),
						pname,
						getType(),
						this.condition,
						e.getMessage(),
					};
					logger.error(
						HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o)
					);
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					_sb = new StringBuilder();
					_sb.append("    ");
					_sb.append("for (int j=0; j<");
					_sb.append(vname+"_ary");
					_sb.append(".length; j++) {");
					this.preformula.add(_sb.toString());
					this.addCondition(_expressions, this.model, pname, "", vname+"_ary[j]", "    ");

					_sb = new StringBuilder();
					_sb.append("            "+mtab);
					_sb.append(vname+"++;");
					this.preformula.add(_sb.toString());
					this.preformula.add("        }");
					this.preformula.add("    }");
				}
			} else {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append(vname);
				_sb.append(" = ");
				// No null check is needed here because the enclosing generated if already tests
				// "<vname>_ary" for null.
				_sb.append(vname+"_ary.length");
				_sb.append(";");
				this.preformula.add(_sb.toString());
			}
			this.preformula.add("}");

			this.setProcessedFlag(true);
			this.addContainerFinishCode(
				pname,
				vname,
				container_type
			);
			this.formula.append(vname);
		}
		private void container_checkbox(
			String pname,
			String cname,
			Modelitem container_item,
			String container_type,
			Modelitem p_mitem,
			String p_classname,
			String vname
		) {
			StringBuilder _sb = new StringBuilder();
			_sb.append("int");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("0");
			_sb.append(";");
			this.preformula.add(_sb.toString());
			String classname = AppSchemaUtil.getModelitemClassname(container_item);
			if (
				(
					"masterref".equals(this.targetitemtype) ||
					"storeref".equals(this.targetitemtype)
				) &&
				container_item != null
			) {
				Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(container_item);
				if (!"ref".equals(_relation.getType())) {
					// Checkbox containers count the "__<cname>" array prepared under the
					// "__<pname>" holder.
					this.process0_ref_ready(cname, "__"+pname);
				}
			}
			_sb = new StringBuilder();
			_sb.append("if (");
			_sb.append("__"+cname);
			_sb.append(" != null) {");
			this.preformula.add(_sb.toString());

			if (StringUtils.isNotBlank(this.condition) && isConditionAvailable()) {
				ExpandExpression[] _expressions = null;
				try {
					_expressions = parsePlaceHolderInOperator(this.condition, pname, "_item", this.model, false, true, false);
					if (ArrayUtils.isEmpty(_expressions) || StringUtils.isBlank(_expressions[0].content)) {
						Object[] o = new Object[]{
							this.model.getId(),
							pname,
							getType(),
							this.condition,
						};
						logger.warn(
							HelperGenerator_calc_operation.this.rman.getValue("expr.skip.autocalc.condition", o)
						);
					}
				} catch (Exception e) {
					Object[] o = new Object[]{
						this.model.getId(),
						pname,
						getType(),
						this.condition,
						e.getMessage(),
					};
					logger.error(
						HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o)
					);
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					Model pmodel = AppSchemaUtil.getModel(
						HelperGenerator_calc_operation.this.project,
						this.model.getId(),
						"presentation"
					);
					String ppackagename = AppSchemaUtil.getPackagename(
						pmodel,
						HelperGenerator_calc_operation.this.project
					);
					this.preformula.add("    for ("+ppackagename+classname+" _item : __"+cname+") {");
					this.addCondition(_expressions, this.model, pname, "", "_item", "    ");
					_sb = new StringBuilder();
					_sb.append("            ");
					_sb.append(vname+"++;");
					this.preformula.add(_sb.toString());
					this.preformula.add("        }");
					this.preformula.add("    }");
				}
			} else {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append(vname);
				_sb.append(" = ");
				_sb.append("(");
				_sb.append("__"+cname);
				_sb.append(" != null) ? ");
				_sb.append("__"+cname);
				_sb.append(".length : 0");
				_sb.append(";");
				this.preformula.add(_sb.toString());
			}
			this.preformula.add("}");

			this.setProcessedFlag(true);
			this.addContainerFinishCode(
				pname,
				vname,
				container_type
			);
			this.formula.append(vname);
		}
		@Override
		public void foreignmodel(Model _rmodel) {
			// Produces no output unless the item refers to a foreign model.
			if (isForeignModel == false) return;

			Model __smodel = AppSchemaUtil.getStoreModel(_rmodel);
			String __smodel_id = __smodel.getId();
			String vname = this.createVariableNameForResult(__smodel_id);

			String _s_packagename = AppSchemaUtil.getPackagename(
				__smodel,
				HelperGenerator_calc_operation.this.project
			);
			String _s_classname = AppSchemaUtil.getClassname(__smodel);
			// The store rows are read from "<store model id>_ary". The loop variable takes the
			// store model id as its name.
			String _s_varname = __smodel_id+"_ary";

			Model __rmodel = AppSchemaUtil.getModel(
				HelperGenerator_calc_operation.this.project,
				__smodel_id,
				"presentation"
			);
			String __rmodel_id = __rmodel.getId();
			String _r_packagename = AppSchemaUtil.getPackagename(
				__rmodel,
				HelperGenerator_calc_operation.this.project
			);

			this.addForeignModelGetObject(__smodel, _rmodel);

			StringBuilder _sb = new StringBuilder();
			_sb.append("int ");
			_sb.append(vname);
			_sb.append(" = 0;");
			this.preformula.add(_sb.toString());
			
			_sb = new StringBuilder();
			_sb.append("if (");
			// Unless the source item is must or processed output was requested, counting is
			// skipped once the generated code has set _processed.
			if (
				HelperGenerator_calc_operation.this.isMust_sitem == false &&
				HelperGenerator_calc_operation.this.outputSetProcessedFlag2True == false
			) {
				_sb.append("!_processed && ");
			}
			_sb.append(_s_varname);
			_sb.append(" != null) {");
			this.preformula.add(_sb.toString());
			this.addForeignModelReadyCode();

			if (StringUtils.isNotBlank(this.condition) && isConditionAvailable()) {
				ExpandExpression[] _expressions = null;
				try {
					_expressions = parsePlaceHolderInOperator(
						this.condition,
						__smodel.getId(),
						HelperGenerator_calc_operation.this.pname,
						__smodel,
						false,
						false,
						true
					);
					if (ArrayUtils.isEmpty(_expressions) || StringUtils.isBlank(_expressions[0].content)) {
						Object[] o = new Object[]{
							this.model.getId(),
							HelperGenerator_calc_operation.this.pname,
							getType(),
							this.condition,
						};
						logger.warn(
							HelperGenerator_calc_operation.this.rman.getValue("expr.skip.autocalc.condition", o)
						);
					}
				} catch (Exception e) {
					Object[] o = new Object[]{
						this.model.getId(),
						HelperGenerator_calc_operation.this.pname,
						getType(),
						this.condition,
						e.getMessage(),
					};
					logger.error(
						HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o)
					);
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					_sb = new StringBuilder();
					_sb.append("    ");
					_sb.append("for (").append(_s_packagename).append(_s_classname).append(" ");
					_sb.append(__smodel_id).append(" : ").append(_s_varname).append(") {");
					this.preformula.add(_sb.toString());

					// With the is-null operator, a store row is counted only when every master
					// array of its presentation object is null or empty. For example, masters a
					// and b yield "if ((<a> == null || <a>.length == 0) && (<b> == null ||
					// <b>.length == 0)) {".
					if (_expressions[0].useIsNullOperator) {
						this.addForeignModelReadyPresentation4Child(
							_rmodel,
							__smodel,
							__smodel_id,
							__rmodel_id,
							true
						);

						_sb = new StringBuilder();
						_sb.append("        ");
						_sb.append("if (");
						List<ClassVarnamePair> _list = new ArrayList<>(_expressions[0].master);
						for (int k=0; k<_list.size(); k++) {
							ClassVarnamePair cv = _list.get(k);
							// join the emptiness checks of all master arrays
							if (k>0) {
								_sb.append(" && ");
							}
							_sb.append("(");
							_sb.append(__rmodel_id);
							_sb.append(JavaSourceGenerator.getterFullMethod(cv.varname));
							_sb.append(" == null || ");
							_sb.append(__rmodel_id);
							_sb.append(JavaSourceGenerator.getterFullMethod(cv.varname));
							_sb.append(".length == 0");
							_sb.append(")");
						}
						_sb.append(") {");
						this.preformula.add(_sb.toString());

						_sb = new StringBuilder();
						_sb.append("            ");
						_sb.append(vname+"++;");
						this.preformula.add(_sb.toString());

						_sb = new StringBuilder();
						_sb.append("        ");
						_sb.append("}");
						this.preformula.add(_sb.toString());
					} else {
						String ntab = "";
						// Content-only expressions test the row directly: no presentation object
						// is prepared and no master loops are nested. This check and the one
						// before the closers must stay in step, or braces will not balance.
						if (!_expressions[0].isContentOnly()) {
							this.addForeignModelReadyPresentation4Child(
								_rmodel,
								__smodel,
								__smodel_id,
								__rmodel_id,
								true
							);
							// Each master array adds one nested for loop, indented four spaces
							// deeper than the last. With no masters, the condition sits directly
							// in the row loop.
							if (_expressions[0].master.size() > 0) {
								for (ClassVarnamePair cv : _expressions[0].master) {
									_sb = new StringBuilder();
									_sb.append("        "+ntab);
									_sb.append("for (");
									_sb.append(_r_packagename);
									// A pair without a classname iterates with the class and
									// variable of the expression's multiple item instead.
									if (cv.classname != null) {
										_sb.append(cv.classname);
										_sb.append(" ");
										_sb.append(cv.varname);
									} else {
										_sb.append(_expressions[0].multiple.classname);
										_sb.append(" ");
										_sb.append(_expressions[0].multiple.varname);
									}
									_sb.append(" : ").append(__rmodel_id);
									_sb.append(JavaSourceGenerator.getterFullMethod(cv.varname));
									_sb.append(") {");
									this.preformula.add(_sb.toString());

									// Elements of named master classes whose getChoose() is false
									// are skipped, so only chosen entries can match.
									if (cv.classname != null) {
										_sb = new StringBuilder();
										_sb.append("            "+ntab);
										_sb.append("if (!");
										_sb.append(cv.varname);
										_sb.append(".getChoose()) {");
										this.preformula.add(_sb.toString());
										this.preformula.add("                continue;");
										this.preformula.add("            }");
									}
									ntab = ntab+"    ";
								}
							}
						}

						_sb = new StringBuilder();
						_sb.append("        "+ntab);
						_sb.append("if (");
						_sb.append(_expressions[0]);
						_sb.append(") {");
						this.preformula.add(_sb.toString());

						_sb = new StringBuilder();
						_sb.append("            "+ntab);
						_sb.append(vname+"++;");
						this.preformula.add(_sb.toString());

						this.preformula.add("        "+ntab+"}");

						if (!_expressions[0].isContentOnly()) {
							// Closes the nested master loops innermost first. With two masters,
							// the closers are indented 12 and then 8 spaces, matching their
							// openers.
							for (int k=_expressions[0].master.size(); k>0; k--) {
								_sb = new StringBuilder();
								_sb.append("        ");
								for (int loop=1; loop<k; loop++) {
									_sb.append("    ");
								}
								_sb.append("}");
								this.preformula.add(_sb.toString());
							}
						}
					}

					// Ends the for loop over the store rows.
					this.preformula.add("    }");
				}
			} else {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append(vname);
				_sb.append(" = ");
				// No null check is needed here because the enclosing generated if already tests
				// the store array.
				_sb.append(_s_varname+".length");
				_sb.append(";");
				this.preformula.add(_sb.toString());
			}
			this.setProcessedFlag(true);
			_sb = new StringBuilder();
			_sb.append("}");
			this.preformula.add(_sb.toString());

			this.formula.append(vname);
		}
		/**
		 * Checkbox items are counted the same way as multiple items.
		 */
		@Override
		public void checkbox() {
			this.multiple();
		}
	}
	
	class CalcProcess_Isnoselection extends CalcProcess_Func {
		CalcProcess_Isnoselection(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
		}
		public String getType() {
			return "isnoselection";
		}
		public void process0() {
			packagename = AppSchemaUtil.getPackagename(model, project);
			// 1. 対象項目のチェック.
			if (!"masterref".equals(targetitem.getType()) && !"storeref".equals(targetitem.getType())) {
				Object[] o = new Object[]{id, sitem.getName(), tname};
				logger.warn(rman.getValue("expr.invalid.autocalc.isnoselection.type", o));
				return;
			}
			// 2. 対象項目のリレーションをチェック.
			Relation rel_targetitem = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
			// Without a relation no selection control can be found, so nothing is generated.
			if (rel_targetitem == null) {
				Object[] o = new Object[]{id, sitem.getName(), tname};
				logger.warn(rman.getValue("expr.invalid.autocalc.isnoselection.norelation", o));
				return;
			}
			// 3. リレーション対象モデル取得.
			String rel_type = null;
			PrimaryKey[] pkeys = null;
			Model rel_model = null;
			if ("storeref".equals(targetitem.getType())) { // storerefの時.
				// For storeref, the relation points at a model whose first primary key supplies
				// the key type. If that model has no key, rel_type stays null.
				rel_model = (Model)rel_targetitem.getIdrefAsIRNode();
				pkeys = AppSchemaUtil.getPrimaryKey(rel_model);
				PrimaryKey pkey = pkeys != null && pkeys.length > 0 ? pkeys[0] : null;
				if (pkey != null) {
					Modelitem rel_mitem = AppSchemaUtil.getModelitem(pkey.getName(), rel_model);
					rel_type = AppSchemaUtil.getModelitemType(project, id, rel_mitem, "roleid");
				}
			} else { // masterrefの時.
				// A masterref key is always handled as int.
				rel_type = "int";
			}
			// 4. 処理判定（コンボボックス，ラジオボタン） or check（チェックボックス）.
			StringBuilder _sb = new StringBuilder();
			String tab    = getProperTab(preformula);
			// 結果格納先変数名を作成.
			String vname = createVariableNameForResult(AppSchemaUtil.getChildPart(tname));
			// For container items the parent container is checked instead of this id.
			String target_id = isContainer ? "__" + AppSchemaUtil.getParentPart(tname) : this.id; // 対象id（コンテナの場合、親コンテナを対象にする）.
			Modelitem target_mitem = AppSchemaUtil.getModelitem(tname, model);
			String target_itemname = AppSchemaUtil.getChildPart(target_mitem.getName());
			if ("combo".equals(rel_targetitem.getType()) ||
					"radio".equals(rel_targetitem.getType())) { // コンボボックス，ラジオボタン.
				_sb.append(tab);
				_sb.append("boolean ").append(vname).append(" = (");
				// Null pkeys (the masterref case) and a single key take the else branch.
				if (pkeys != null && pkeys.length != 1) { // pkeyが0項目or２項目以上の場合.
					if (pkeys != null && pkeys.length > 1) { // 複合キーの場合.
						// With a composite key the selection counts as empty if any key part is
						// unset. Parts are joined with ||.
						for (int i = 0; i < pkeys.length; i++) {
							PrimaryKey pkey = pkeys[i];
							String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
							String pkey_type = AppSchemaUtil.getPkeyType(rel_model, pkey_name, "int", project); // pkeyのtypeを取得.
							_sb.append(target_id);
							String _name = target_itemname + "_" + pkey_name; // 複合PKey時の項目名.
							// Primitive types cannot be null, so their presence is tested through
							// the check method. Object types are compared to null.
							if (JavaSourceGenerator.isBasicType(pkey_type)) {
								_sb.append(JavaSourceGenerator.checkFullMethod(_name)).append(" == false");
							} else {
								_sb.append(JavaSourceGenerator.getterFullMethod(_name)).append(" == null");
							}
							if (i < pkeys.length - 1) {
								_sb.append(" || ");
							}
						}
						_sb.append(");");
					}
				} else {
					_sb.append(target_id);
					if (JavaSourceGenerator.isBasicType(rel_type)) {
						_sb.append(JavaSourceGenerator.checkFullMethod(target_itemname)).append(" == false");
					} else {
						_sb.append(JavaSourceGenerator.getterFullMethod(target_itemname)).append(" == null");
					}
					_sb.append(");");
				}
				// The boolean is declared in preformula, and only its name goes into the formula.
				preformula.add(_sb.toString());
				setProcessedFlag(true);
				formula.append(vname);
			} else if ("check".equals(rel_targetitem.getType())) { // チェックボックス.
				// The check box value is an array, and a null or empty array counts as no
				// selection.
				_sb.append("boolean ").append(vname).append(" = ");
				_sb.append("(").append(target_id).append(JavaSourceGenerator.getterFullMethod(target_itemname));
				_sb.append(" == null || ").append(target_id).append(JavaSourceGenerator.getterFullMethod(target_itemname)).append(".length == 0");
				_sb.append(")");
				_sb.append(";");
				preformula.add(_sb.toString());
				setProcessedFlag(true);
				formula.append(vname);
			}
		}
	}
	/*****************
	 * 平均.
	 */
	class CalcProcess_Avg extends CalcProcess_Sum {
		CalcProcess_Avg(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
			// __count宣言.
			String tab = getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			// __count is declared by the first average, when the object is built, so the
			// declaration lands in preformula ahead of any loop code that increments it. Later
			// averages only reset it.
			boolean declared = false;
			for (String st : preformula) {
				if (st.trim().equals("long __count = 0;")) {
					declared = true;
					break;
				}
			}
			_sb.append(declared ? "__count = 0;" : "long __count = 0;");
			preformula.add(_sb.toString());
		}
		public String getType() {
			return "avg";
		}
		/** 結果格納タイプ文字列を取得.（常にdouble） */
		public String getProperType(String type) {
			// The average is always held as double, whatever the item type.
			return "double";
		}
		/** 初期化値を取得. */
		public String getValidValue(String type) {
			return "0.0";
		}
		/** 処理用コード加算.（下位方向） */
		public void addProcessedOperationCode() {
			addProcessedOperationCode(null);
		}
		public void addProcessedOperationCode(String condition) {
			String tab = getProperTab(preformula);
			// The count-up line is written four spaces shallower than the current tab, one level
			// out from the value code. The tab must be at least four characters long, or substring
			// throws.
			tab = tab.substring(0, tab.length() - "    ".length());
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			if (condition != null) {
				_sb.append("if (");
				_sb.append(condition);
				_sb.append(") ");
			}
			_sb.append("__count++;"); // カウントアップ.
			preformula.add(_sb.toString());
		}
		/** multipleを対象にする場合の、演算処理用のコードを加算.（targetitem=multiple） */
		public void addMultipleOperationCode(String name, String vname, String multiple_type, String tab) {
			super.addMultipleOperationCode(name, vname, multiple_type, tab);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			_sb.append("__count++;"); // カウントアップ.
			preformula.add(_sb.toString());
		}
		/** multipleを対象にする場合の、後処理コードを加算.（targetitem=multiple） */
		public void addMultipleFinishCode(String tname, String vname, String multiple_type) {
			addMultipleFinishCode(tname, vname, multiple_type, false);
		}
		private void addMultipleFinishCode(String tname, String vname, String multiple_type, boolean forceOverrideFlag) {
			// if文.
			StringBuilder _sb = new StringBuilder();
			_sb.append("    ");
			// The generated guard keeps the division from running on zero items. With no items the
			// sum stays at its initial value instead of being divided.
			_sb.append("if (__count > 0) {");
			preformula.add(_sb.toString());
			// 後処理（BigDecimal）.
			_sb = new StringBuilder();
			_sb.append("        ");
			_sb.append("try {");
			preformula.add(_sb.toString());
			// BigDecimal.divide without a scale throws ArithmeticException when the quotient has
			// no exact decimal form. For example, 10/4 gives 2.5 on this first try, while 10/3
			// throws.
			_sb = new StringBuilder(); // 除算（s/BigDecimal表現）.
			_sb.append("            ");
			_sb.append(vname).append(" = ");
			_sb.append(vname).append(".divide(");
			_sb.append("new BigDecimal(__count))");
			_sb.append(";");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append("        ");
			_sb.append("} catch (ArithmeticException ae) {");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			// This is the retry after that exception, rounded to 16 places HALF_UP. For example,
			// 10/3 becomes 3.3333333333333333.
			_sb.append("            ");
			_sb.append(vname).append(" = ");
			_sb.append(vname).append(".divide(");
			_sb.append("new BigDecimal(__count)");
			_sb.append(", 16, RoundingMode.HALF_UP)");
			_sb.append(";");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append("        ");
			_sb.append("}");
			preformula.add(_sb.toString());
			// The multiple and container paths pass false here, and the foreign-model path passes
			// true.
			setProcessedFlag(forceOverrideFlag);
			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("}");
			preformula.add(_sb.toString());
		}
		/** containerを対象にする場合の、後処理コードを加算.（targetitem=container） */
		public void addContainerFinishCode(String pname, String vname, String container_type) {
			addMultipleFinishCode(pname, vname, container_type);
		}
		/** 外部モデルループ後の後処理コードを加算. */
		public void addForeignModelFinishCode(String pname, String vname) {
			// The foreign-model path passes no type and forces the processed flag on.
			addMultipleFinishCode(pname, vname, null, true); // typeは未使用.
		}
		/** 外部モデルの後処理コードを加算するかどうかの判別. */
		public boolean isAddForeignModelFinishCode(boolean isUlpModel) {
			return true;
		}
	}
	/*****************
	 *  max/min
	 */
	abstract class CalcProcess_MaxMin extends CalcProcess_Sum {
		CalcProcess_MaxMin(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
		}
		/* 項目タイプのチェックは行わない.*/
		boolean needsitemtypeCheck() {
			return false;
		}
		public void addMultipleTmpvarDefinition(String vname, String multiple_type) {
			StringBuilder _sb = new StringBuilder();
			String _type = getProperType(multiple_type);
			_sb.append(_type).append(" ").append(vname).append(" = ").append(getValidValue(multiple_type)).append(";");
			preformula.add(_sb.toString());
		}
		public void addContainerTmpvarDefinition(String vname, String container_type) {
			StringBuilder _sb = new StringBuilder();
			String _type = getProperType(container_type);
			_sb.append(_type).append(" ").append(vname).append(" = ").append(getValidValue(container_type)).append(";");
			preformula.add(_sb.toString());
		}
		public void addForeignModelTmpvarDefinition(String vname, String _refmodel_item_type) {
			StringBuilder _sb = new StringBuilder();
			// The item type is used as given, without passing it through getProperType.
			_sb.append(_refmodel_item_type).append(" ").append(vname).append(" = ").append(getValidValue(_refmodel_item_type)).append(";");
			preformula.add(_sb.toString());
		}
		public void addMultipleReadyCode() {
			ready_code0();
		}
		public void addContainerReadyCode() {
			ready_code0();
		}
		/** 外部モデルループの前処理用コードを加算. */
		public void addForeignModelReadyCode() {
			ready_code0();
		}
		/**
		 * Each ready hook declares firstFlag, which op_code0_main reads.
		 */
		protected void ready_code0() {
			// 初期設定.
			StringBuilder _sb = new StringBuilder();
			_sb.append("    ").append("boolean firstFlag = true;");
			preformula.add(_sb.toString());
		}
		public void addMultipleOperationCode(String tname, String vname, String multiple_type, String tab) {
			op_code0(tname, null, vname, multiple_type);
		}
		public void addContainerOperationCode(String pname, String cname, String vname, String container_type) {
			op_code0(pname, cname, vname, container_type);
		}
		protected void op_code0(String pname, String cname, String vname, String type) {
			op_code0(pname, cname, vname, type, "[j]", model);
		}
		protected void op_code0(String pname, String cname, String vname, String type, String pname_postfix, Model model) {
			String __targetobj  = null;
			// The default overload passes "[j]", so the loop element vname_ary[j] is normally
			// used. With an empty postfix, pname itself is the target.
			if (pname_postfix.length() > 0) {
				__targetobj = vname + "_ary[j]";
			} else {
				__targetobj = pname + pname_postfix;
			}
			// ループ処理.
			String tab = getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			// The range check, the for loop and choose filtering are used only for Form models
			// outside single-reference mode. The same test closes each block below.
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				_sb.append("if (");
				_sb.append(__targetobj);
				_sb.append(JavaSourceGenerator.getterFullMethod(cname));
				_sb.append(".length > ");
				_sb.append(getLowerLimitOfArray());
				_sb.append(") {");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "    ");
			}
			String mtab = "";
			boolean isUseTargetChooseProcess = false;
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				// Formの場合.
				String _packagename = AppSchemaUtil.getPackagename(pmodel, project);
				Modelitem _targetitem = AppSchemaUtil.getModelitem(cname, model);
				_sb.append("for (");
				_sb.append(_packagename);
				_sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
				_sb.append(" __target : ");
				_sb.append(__targetobj + JavaSourceGenerator.getterFullMethod(cname));
				_sb.append(") {");
				preformula.add(_sb.toString());
				// 全ての場合でchooseチェックを行う→絞り込みチェックが可能に.
				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				// Only entries with choose set are used. The break written below leaves the loop
				// after the first chosen entry, so each row contributes at most one value.
				_sb.append("if (__target.getChoose()) {");
				preformula.add(_sb.toString());
				mtab = "            "; // 下位とのインデント差（整形用）.
				isUseTargetChooseProcess = true;
			}
			String ntab = "";
			// 値チェックが必要な場合はcheckメソッドで囲む.
			boolean needsValueCheck = isNeedsValueCheck(cname, model);
			// Value checks are skipped for _p items, the choose path and must items. The closing
			// condition below must stay identical, or the generated braces do not balance.
			if (needsValueCheck && cname != null && !pname.endsWith("_p") && !isUseTargetChooseProcess && !isMust) { // _p項目、choose処理時、必須の場合は除外.
				_sb.append("if (");
				_sb.append(__targetobj);
				_sb.append(JavaSourceGenerator.checkFullMethod(cname));
				_sb.append(") {");
				preformula.add(_sb.toString());
				ntab = "    ";
			}
			String __basetab = tab + mtab;
			op_code0_main(vname, type, pname, cname, pname_postfix, __targetobj, __basetab, ntab);
			// コンテンツチェック終了.
			if (needsValueCheck && cname != null && !pname.endsWith("_p") && !isUseTargetChooseProcess && !isMust) { // _p項目、choose処理時、必須の場合は除外.
				_sb = new StringBuilder();
				_sb.append(tab + mtab);
				_sb.append("}");
				preformula.add(_sb.toString());
			}
			// chooseチェックとループ終了.
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) { // Form版の場合.
				_sb = new StringBuilder();
				_sb.append(tab + "            ");
				_sb.append("break;");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				_sb.append("}");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "    ");
				_sb.append("}");
				preformula.add(_sb.toString());
			}
			// if文終了.
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				_sb = new StringBuilder();
				_sb.append(tab);
				_sb.append("}");
				preformula.add(_sb.toString());
			}
		}
		protected void op_code0_main(String vname, String type, String pname, String cname, String pname_postfix, String __targetobj, String basetab, String ntab) {
			// 初回処理.
			String classname = getProperMathClassname(type);
			StringBuilder _sb = new StringBuilder();
			// The first value is assigned as is, and later values are combined with max/min. This
			// way the result never depends on the initial value from getValidValue.
			_sb.append(basetab + ntab).append("if (firstFlag) {");
			preformula.add(_sb.toString());
			String leftexpr = vname + " = ";
			String rightexpr = "";
			createMaxMinProperExpression(leftexpr, rightexpr, type, pname, cname, pname_postfix, __targetobj);
			_sb = new StringBuilder();
			_sb.append(basetab + ntab + "    ").append("firstFlag = false;");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append(basetab + ntab).append("} else {");
			preformula.add(_sb.toString());
			// getType() supplies the method name, so a subclass's type string must match a method
			// on Math, StringUtil or DateTimeUtil. For example, with type int this yields "v =
			// Math.max(v, ...)".
			leftexpr = vname + " = " + classname + "." + getType() + "(" + vname + ", ";
			rightexpr = ")";
			createMaxMinProperExpression(leftexpr, rightexpr, type, pname, cname, pname_postfix, __targetobj);
			_sb = new StringBuilder();
			_sb.append(basetab + ntab).append("}");
			preformula.add(_sb.toString());
		}
		// type別にMath, StringUtil, DateTimeUtilのいずれのクラスか判別.
		private String getProperMathClassname(String type) {
			String classname = null;
			if (JavaSourceGenerator.isBasicType(type)) {
				classname = "Math";
			} else {
				// Types under java.sql. are sent to DateTimeUtil. Any other non-basic type is
				// treated as String.
				if (JavaSourceGenerator.isDateOrTimeType(type) || type.startsWith("java.sql.")) {
					classname = "DateTimeUtil";
				} else {
					// type=Stringとして処理.
					classname = "StringUtil";
				}
			}
			return classname;
		}
		/** max/min用の式を生成して追加.
		@param type 型
		@param pname_postfix 接尾辞（"" or "[j]"） */
		protected void createMaxMinProperExpression(String leftexpr, String rightexpr, String type, String pname, String cname, String pname_postfix, String __targetobj) {
			String tab = getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			_sb.append(leftexpr);
			boolean isAddConvertFunction = false;
			// __target is the loop variable generated in op_code0 under this same condition.
			boolean useTargetObject = needsPresentationModel && (!mode_ref || mode_ref_multiple); // Form本体の要素には__target変数を使う.
			if (needsPresentationModel) {
				if (mode_ref) { // コンバータ.
					isAddConvertFunction = addConvertFunction4Ref(refitemtype, useTargetObject, type, _sb);
				}
			}
			if (useTargetObject) { // For Form.
				if ("masterref".equals(targetitemtype)) { // masterref.
					_sb.append(processMasterref(targetitem, "__target"));
				} else if ("storeref".equals(targetitemtype)) { // storeref.
					_sb.append(processStoreref(targetitem, "__target"));
				} else { // その他項目.
					if (mode_id) { // getId.
						_sb.append("__target.getId()");
					} else { // getContent.
						_sb.append("__target.getContent()");
					}
				}
			} else {
				_sb.append(__targetobj);
				if (needsPresentationModel) { // Formのリファレンス項目の場合.
					if (cname != null) {
						_sb.append(JavaSourceGenerator.getterFullMethod(cname));
						if (!mode_ref || mode_ref_multiple) {
							// Outside single-reference mode only the element at index 0 is read.
							_sb.append("[0]"); // index=0の要素を対象とする.
						}
						if (mode_id) {
							// mode_id_suffix_no is 1-based: suffix 1 reads getter entry 0.
							String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
							_sb.append(_getter);
						} else if (mode_content) {
							_sb.append(".getContent()");
						} else {
							_sb.append(".getContent()");
						}
					}
					if (isAddConvertFunction) {
						// This closes the parenthesis opened by the converter call.
						_sb.append(")");
					}
				} else { // For Table+通常項目.
					_sb.append(cname != null ? JavaSourceGenerator.getterFullMethod(cname) : "");
				}
			}
			_sb.append(rightexpr);
			_sb.append(";");
			preformula.add(_sb.toString());
		}
	}
	/*****************
	 *  collect
	 * 対象の値をリストに集め、配列にして結果変数に格納する.
	 */
	class CalcProcess_Collect extends CalcProcess_MaxMin {
		private String __type;
		private String __wtype;
		CalcProcess_Collect(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem r_mitem, Model r_model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, r_mitem, r_model, declareVarSet, varMap);
		}
		public String getType() {
			return "collect";
		}
		public String getProperType(String type) {
			// 要素の型とそのラッパー型を保持.
			__type = JavaSourceGenerator.getProperType(type);
			__wtype = JavaSourceGenerator.b2wc(__type); // toArrayでarrayの初期化時に使用.
			return __type + "[]";
		}
		public String getValidValue(String type) {
			// The result array starts as null and is assigned only in the finish code.
			return "null";
		}
		protected void ready_code0() {
			StringBuilder _sb = new StringBuilder();
			_sb.append("    ").append("List<").append(__wtype).append("> _list = ").append("new ArrayList<").append(__wtype).append(">();");
			preformula.add(_sb.toString());
		}
		/**
		 * Collect appends every value to the list, so it needs no firstFlag branch.
		 */
		protected void op_code0_main(String vname, String type, String pname, String cname, String pname_postfix, String __targetobj, String basetab, String ntab) {
			String leftexpr = "_list.add(";
			String rightexpr = ")";
			createMaxMinProperExpression(leftexpr, rightexpr, type, pname, cname, pname_postfix, __targetobj);
		}
		/** multipleを対象にする場合の、後処理コードを加算.（targetitem=multiple） */
		public void addMultipleFinishCode(String name, String vname, String multiple_type) {
			addFinishCode(vname);
		}
		/** containerを対象にする場合の、後処理コードを加算.（targetitem=container） */
		public void addContainerFinishCode(String pname, String vname, String container_type) {
			addFinishCode(vname);
		}
		/** 外部モデルループ後の後処理コードを加算. */
		public void addForeignModelFinishCode(String refmodel_items, String vname) {
			addFinishCode(vname);
		}
		private void addFinishCode(String vname) {
			String tab = getProperTab(preformula, false);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			_sb.append(vname);
			_sb.append(" = ");
			if (JavaSourceGenerator.isBasicType(__type)) {
				// toArray yields a wrapper array, so primitive element types are unboxed. For
				// example, Integer[] becomes int[].
				_sb.append("ArrayUtils.toPrimitive(");
			}
			_sb.append("_list.toArray(new ").append(__wtype).append("[_list.size()])");
			if (JavaSourceGenerator.isBasicType(__type)) {
				_sb.append(")");
			}
			_sb.append(";");
			preformula.add(_sb.toString());
			setProcessedFlag();
		}
	}

/**
 * Base for the first and last operations; subclasses supply the index expression. The defaults
 * here give a plain "length > 0" guard, no index declaration and no fallback content for an empty
 * array.
 */
abstract class CalcProcess_FirstLast extends CalcProcess_Func {
    CalcProcess_FirstLast(String id, String tname, String org_tname, String condition, StringBuilder formula, List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
        super(id, tname, org_tname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
    }

    public abstract String getIndexCode(String aryName);
    public abstract String getForeignModelIndexCode(String name);
    @Override
    boolean needsitemtypeCheck() {
        return false;
    }
    public String getLowerLimitOfArrayInMultiple(String name) {
        return getLowerLimitOfArray();
    }
    public String getLowerLimitOfArrayInContainer(String name) {
        return getLowerLimitOfArray();
    }
    public String getLowerLimitOfArrayInForeignModel(String name) {
        return getLowerLimitOfArray();
    }
    public String getNoExistContent() {
        return null;
    }
    /**
     * Together with the next method, this produces "<ary>.length > 0" in the generated guard.
     */
    public String getLimitValue4FirstOperation() {
        return "0";
    }
    public String getLimitValue4LastOperation() {
        return "length";
    }
    public String getIndexDeclareCode(String vname) {
        return null;
    }

    @Override
    public void multiple() {

        Modelitem multiple_item = AppSchemaUtil.getModelitem(org_tname, model);
        String multiple_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), multiple_item);
        // Falls back to the source item type when the type of the multiple item cannot be
        // resolved.
        if (multiple_type == null)
            multiple_type = sitemtype;

        String vname = createVariableNameForResult(org_tname);
        StringBuilder _sb = null;

        addDeclareArrayVariableFromStoreModel(vname, targetitemtype, id, org_tname, multiple_item);

        _sb = new StringBuilder();
        _sb.append(JavaSourceGenerator.getProperType(multiple_type));
        _sb.append(" ");
        _sb.append(vname);
        _sb.append(" = ");
        // masterref results start at 0 instead of the type's default value.
        if ("masterref".equals(multiple_type))
            _sb.append("0");
        else
            _sb.append(JavaSourceGenerator.getValidValue(multiple_type));
        _sb.append(";");
        preformula.add(_sb.toString());

        String mtab = "";
        // When index-declare code is returned, the whole null check is wrapped in an extra block
        // so the declared index stays local. mtab indents everything inside that block by one
        // level.
        String _code = getIndexDeclareCode(vname+"_ary");
        if (_code != null) {
            preformula.add("{");
            preformula.add("    " + _code);
            mtab = "    ";
        }

        _sb = new StringBuilder();

        _sb.append("if (");
        _sb.append(vname+"_ary");
        _sb.append(" != null) {");
        preformula.add(mtab + _sb.toString());

        String ll_str = getLowerLimitOfArrayInMultiple(vname+"_ary");

        _sb = new StringBuilder();
        _sb.append("    ");
        _sb.append("if (" + vname+"_ary.");
        _sb.append(getLimitValue4LastOperation());
        _sb.append(" > ");
        _sb.append(getLimitValue4FirstOperation());
        // A lower limit of "0" needs no extra guard. Any other lower-limit expression must also be
        // non-negative, e.g. "if (x_ary.length > 0 && <limit> >= 0) {".
        if (! ll_str.equals("0")) {
            _sb.append(" && ");
            _sb.append(ll_str);
            _sb.append(" >= 0");
        }
        _sb.append(") {");

        preformula.add(mtab + _sb.toString());

        op_code0(vname+"_ary", org_tname, vname+"_ary", vname, multiple_type, null, model, null, null);

        _sb = new StringBuilder();
        _sb.append("    ");
        _sb.append("}");

        // With a condition, the result is reset to the type's default when no element matched.
        // This happens inside the length check, before its closing brace.
        if (StringUtils.isNotBlank(condition)) {
            String _default = JavaSourceGenerator.getValidValue(JavaSourceGenerator.getProperType(multiple_type));
            preformula.add("        if (!_processed) {");
            preformula.add("            " + vname + " = " + _default + ";");
            setProcessedFlag(true);
            preformula.add("        }");
        }

        // getNoExistContent() is null in this class, so no else branch is generated unless a
        // subclass supplies content for an empty array.
        if (getNoExistContent() != null) {
            _sb.append(" else {");
            preformula.add(mtab + _sb.toString());

            _sb = new StringBuilder();
            _sb.append("        ");
            _sb.append(vname);
            _sb.append(" = ");
            _sb.append(getNoExistContent());
            _sb.append(";");
            preformula.add(mtab + _sb.toString());

            setProcessedFlag(true);

            _sb = new StringBuilder();
            _sb.append("    ");
            _sb.append("}");
        }

        preformula.add(mtab + _sb.toString());

        addMultipleFinishCode(vname+"_ary", vname, multiple_type);

        // With the extra block, this brace closes the null check and the unindented brace below
        // closes the block. Without the block, the brace below closes the null check itself.
        if (_code != null) {
            preformula.add(mtab + "}");
        }

        _sb = new StringBuilder();
        _sb.append("}");
        preformula.add(_sb.toString());

        // The expression only names the result variable; all the code that computes it has already
        // been added to preformula.
        formula.append(vname);
    }

    @Override
    public void addMultipleOperationCode(String tname, String vname, String multiple_type, String tab) {
        op_code0(tname, tname, vname, vname, multiple_type, null, model, null, null);
    }

    @Override
    public void container(String pname, String cname) {
        Modelitem container_item = AppSchemaUtil.getModelitem(pname+"/"+cname, model);
        String container_type = AppSchemaUtil.getModelitemType(model.getId(), container_item, rtype, true);
        if (container_type == null)
            container_type = sitemtype;

        Modelitem p_mitem = AppSchemaUtil.getModelitem(pname, model);
        String p_classname = AppSchemaUtil.getModelitemClassname(p_mitem);

        String vname = createVariableNameForResult(pname);
        StringBuilder _sb = null;

        addDeclareArrayVariableFromStoreModel(vname, p_classname, id, pname, container_item);

        _sb = new StringBuilder();
        _sb.append(JavaSourceGenerator.getProperType(container_type));
        _sb.append(" ");
        _sb.append(vname);
        _sb.append(" = ");
        if ("masterref".equals(container_type))
            _sb.append("0");
        else
            _sb.append(JavaSourceGenerator.getValidValue(container_type));
        _sb.append(";");
        preformula.add(_sb.toString());

        String mtab = "";
        String _code = getIndexDeclareCode(vname+"_ary");
        if (_code != null) {
            preformula.add("{");
            preformula.add("    " + _code);
            mtab = "    ";
        }

        _sb = new StringBuilder();
        _sb.append("if (");
        _sb.append(vname+"_ary");
        _sb.append(" != null) {");
        preformula.add(mtab + _sb.toString());

        String ll_str = getLowerLimitOfArrayInContainer(vname+"_ary");

        _sb = new StringBuilder();
        _sb.append("    ");
        _sb.append("if (" + vname+"_ary.");
        _sb.append(getLimitValue4LastOperation());
        _sb.append(" > ");
        _sb.append(getLimitValue4FirstOperation());
        if (! ll_str.equals("0")) {
            _sb.append(" && ");
            _sb.append(ll_str);
            _sb.append(" >= 0");
        }
        _sb.append(") {");
        preformula.add(mtab + _sb.toString());

        String idx_code = getIndexCode(vname + "_ary");
        // The fullness check wraps the operation code only when the index is not "_i". "_i" is the
        // loop variable that op_code0 declares inside its own for loop, so it cannot be referenced
        // before that loop. This condition must stay identical to the one that emits the closing
        // brace below, or the generated braces stop balancing.
        if (! HelperGenerator_calc_operation.this.isMust &&
            ! needsPresentationModel &&
            JavaSourceGenerator.isBasicType(container_type) &&
            ! "_i".equals(idx_code) &&
            ! container_item.getAutokey()) {

            _sb = new StringBuilder();
            _sb.append("        ");
            _sb.append("if (");
            _sb.append(vname + "_ary[");
            _sb.append(idx_code);
            _sb.append("]");
            _sb.append(JavaSourceGenerator.checkFullMethod(cname));
            _sb.append(") {");
            preformula.add(mtab + _sb.toString());
        }

        addContainerOperationCode(vname+"_ary", pname, cname, vname, HelperGenerator_calc_operation.this.type, null, model);

        // Must match the condition that opened the fullness check above exactly.
        if (! HelperGenerator_calc_operation.this.isMust &&
            ! needsPresentationModel &&
            JavaSourceGenerator.isBasicType(container_type) &&
            ! "_i".equals(idx_code) &&
            ! container_item.getAutokey()) {

            _sb = new StringBuilder();
            _sb.append("        ");
            _sb.append("}");
            preformula.add(mtab + _sb.toString());
        }

        if (StringUtils.isNotBlank(condition)) {
            String _default = JavaSourceGenerator.getValidValue(JavaSourceGenerator.getProperType(HelperGenerator_calc_operation.this.type));
            preformula.add("        if (!_processed) {");
            preformula.add("            " + vname + " = " + _default + ";");
            setProcessedFlag(true);
            preformula.add("        }");
        }

        _sb = new StringBuilder();
        _sb.append("    ");
        _sb.append("}");

        if (getNoExistContent() != null) {
            _sb.append(" else {");
            preformula.add(mtab + _sb.toString());

            _sb = new StringBuilder();
            _sb.append("        ");
            _sb.append(vname);
            _sb.append(" = ");
            _sb.append(getNoExistContent());
            _sb.append(";");
            preformula.add(mtab + _sb.toString());

            setProcessedFlag(true);

            _sb = new StringBuilder();
            _sb.append("    ");
            _sb.append("}");
        }

        preformula.add(mtab + _sb.toString());

        addContainerFinishCode(vname+"_ary", vname, HelperGenerator_calc_operation.this.type);

        if (_code != null) {
            preformula.add(mtab + "}");
        }

        _sb = new StringBuilder();
        _sb.append("}");
        preformula.add(_sb.toString());

        formula.append(vname);
    }

    @Override
    public void addContainerOperationCode(String pname, String cname, String vname, String container_type) {
        addContainerOperationCode(null, pname, cname, vname, container_type, null, model);
    }

    public void addContainerOperationCode(String ary_name, String pname, String cname, String vname, String container_type, String tname, Model model) {
        op_code0(ary_name, pname, cname, vname, container_type, tname, model, null, null);
    }

    private void op_code0(String ary_name, String pname, String cname, String vname, String container_type, String tname, Model model, String s_varname, String checkCode) {

        String tab = HelperGenerator_calc_operation.getProperTab(preformula);
        StringBuilder _sb = new StringBuilder();
        _sb.append(tab);

        // An array name ending in "_p" marks a foreign-model reference. It is read as a single
        // object, so no index is appended and no for loop is generated.
        boolean foreignModelMode = false;
        if (ary_name.endsWith("_p")) {
            foreignModelMode = true;
        }


        String mtab = "";
        if (StringUtils.isNotBlank(condition)) {
            ExpandExpression[] _expressions = null;
            // If the condition cannot be parsed, the error is logged and nothing is emitted for
            // the element. The result then keeps the default value declared by the caller.
            try {
                _expressions = parsePlaceHolderInOperator(condition, pname, (foreignModelMode ? s_varname : (ary_name+"[_i]")), model);
            } catch (Exception e) {
                Object[] o = {model.getId(), pname, getType(), condition, e.getMessage()};
                HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o));
                return;
            }

            if (ArrayUtils.isNotEmpty(_expressions) &&
                StringUtils.isNotBlank(_expressions[0].content)) {
                if (! foreignModelMode) {

                    // "first" scans forward and "last" scans backward. Together with the break
                    // emitted after the assignment, the result is the first or last element whose
                    // condition holds.
                    if ("first".equals(getType())) {
                        _sb.append("for (int _i=0; _i<").append(ary_name).append(".length; _i++) {");
                    } else if ("last".equals(getType())) {
                        _sb.append("for (int _i=").append(ary_name).append(".length-1; _i>=0; --_i) {");
                    }

                    preformula.add(_sb.toString());
                }

                if (checkCode != null) {
                    preformula.add("    " + checkCode);
                    mtab += "    ";
                }

                addCondition(_expressions, model, pname, "",
                             ( foreignModelMode ? s_varname : (ary_name + "[_i]") ), tab+mtab);

                mtab += "        ";

                _sb = new StringBuilder();
                _sb.append(tab + mtab);
            }
        } else {
            if (checkCode != null) {
                _sb.append(checkCode);
                preformula.add(checkCode);
                mtab = "    ";
                _sb = new StringBuilder();
                _sb.append(tab + mtab);
            }
        }

        // In presentation models each element holds a list. The code runs only when that list is
        // non-empty.
        if (needsPresentationModel &&
            ( ! mode_ref || mode_ref_multiple )) {

            _sb.append("if (");
            _sb.append(ary_name);
            if (! ary_name.endsWith("_p")) {
                _sb.append("[");

                String idx_code = getIndexCode(ary_name);
                _sb.append(idx_code);
                _sb.append("]");
            }

            if (tname == null && AppSchemaUtil.hasChildPart(org_tname)) {
                _sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(org_tname)));
            } else if (tname != null) {
                _sb.append(JavaSourceGenerator.getterFullMethod(tname));
            }

            _sb.append(".length > 0) {");

            preformula.add(_sb.toString());

            _sb = new StringBuilder();
            _sb.append(tab + "    " + mtab);
        }

        boolean useTargetObject = (needsPresentationModel && (! mode_ref || mode_ref_multiple));

        // Iterates the presentation model's entries and uses only those whose getChoose() is true.
        if (useTargetObject) {

            String _packagename = AppSchemaUtil.getPackagename(pmodel, HelperGenerator_calc_operation.this.project);
            Modelitem _targetitem = AppSchemaUtil.getModelitem(cname, model);

            _sb.append("for (");
            _sb.append(_packagename);
            _sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
            _sb.append(" __target : ");
            _sb.append(ary_name);
            if (! ary_name.endsWith("_p")) {
                _sb.append("[");
                _sb.append(getIndexCode(ary_name));
                _sb.append("]");
            }
            _sb.append(JavaSourceGenerator.getterFullMethod(cname));
            _sb.append(") {");

            preformula.add(_sb.toString());

            _sb = new StringBuilder();
            _sb.append(tab + "        " + mtab);
            _sb.append("if (__target.getChoose()) {");

            preformula.add(_sb.toString());

            _sb = new StringBuilder();
            _sb.append(tab + "            " + mtab);
        }

        _sb.append(vname);
        _sb.append(" = ");

        boolean isAddConvertFunction = false;
        if (needsPresentationModel &&
            mode_ref &&
            ary_name.endsWith("_p")) {

            isAddConvertFunction = addConvertFunction4Ref(refitemtype, useTargetObject, container_type, _sb);
        }

        String reftype = null;

        if (useTargetObject) {

            if ("masterref".equals(targetitemtype)) {

                _sb.append(processMasterref(targetitem, "__target"));

            } else if ("storeref".equals(targetitemtype)) {

                _sb.append(processStoreref(targetitem, "__target"));

            } else if (mode_id) {
                _sb.append("__target.getId()");
                reftype = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), targetitem, "roleid");
            } else {
                // mode_content
                _sb.append("__target.getContent()");
                reftype = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), targetitem, "rolecontent");
            }
            if (isAddConvertFunction) {
                _sb.append(")");
            }

        } else {

            _sb.append(ary_name);

            if (! ary_name.endsWith("_p")) {
                _sb.append("[");
                _sb.append(getIndexCode(ary_name));
                _sb.append("]");
            }

            if (tname == null && AppSchemaUtil.hasChildPart(org_tname)) {
                _sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(org_tname)));
            } else if (tname != null) {
                _sb.append(JavaSourceGenerator.getterFullMethod(tname));
            }

            if (needsPresentationModel) {
                if (mode_id) {
                    // mode_id_suffix_no is one-based: suffix 1 selects the composite-key getter at
                    // index 0. Without composite keys, the plain id getter is used.
                    String _getter = ( (getter4presentationWithCompositeKey == null) ? ".getId()" : 
                                           getter4presentationWithCompositeKey[mode_id_suffix_no-1] );
                    _sb.append(_getter);
                } else if (mode_content) {
                    _sb.append(".getContent()");
                } else {
                    _sb.append(".getContent()");
                }

                if (isAddConvertFunction) {
                    _sb.append(")");
                }
            }
        }

        _sb.append(";");

        // A type mismatch still emits the assignment. It also tags the line with an inline comment
        // and logs an error, so the generated source shows where the mismatch occurred.
        if (reftype != null &&
            ! HelperGenerator_calc_operation.this.isMatchType(reftype, container_type) ) {

            _sb.append("/* type mismatch : reftype="+reftype+","+cname+".type="+container_type+" */");

            Object[] o = {id, sitem.getName(), model.getId() + "."+ targetitem.getName(), reftype, container_type};
            HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman.getValue("helper.invalid.autocalc.content.mismatch", o));
        }

        preformula.add(_sb.toString());

        setProcessedFlag(true);

        // Only one break is emitted. With a condition, it ends the scan at the first match.
        // Otherwise, when iterating targets, the break below stops at the first chosen target, so
        // only one value is assigned.
        boolean isOutputBreakStatement = false;
        if (StringUtils.isNotBlank(condition)) {
            _sb = new StringBuilder();
            _sb.append(tab + mtab);
            _sb.append("break;");
            preformula.add(_sb.toString());
            isOutputBreakStatement = true;
        }

        if (useTargetObject) {
            if (! isOutputBreakStatement) {
                _sb = new StringBuilder();
                _sb.append(tab + "            " + mtab);
                _sb.append("break;");
                preformula.add(_sb.toString());
            }

            _sb = new StringBuilder();
            _sb.append(tab + "        " + mtab);
            _sb.append("}");

            preformula.add(_sb.toString());

            _sb = new StringBuilder();
            _sb.append(tab + "    " + mtab);
            _sb.append("}");

            preformula.add(_sb.toString());
        }

        boolean isOutputReturnNullCode = false;
        if (needsPresentationModel &&
            ( ! mode_ref || mode_ref_multiple )) {

            _sb = new StringBuilder();

            String _sitemname = sitem.getName();

            // For non-transient "last" or "slice" items without a child part, an empty
            // presentation list sets the source item on the id object to null.
            // isOutputReturnNullCode records this, so the later branches do not emit a second
            // else.
            if (! sitem.getTransient() &&
                ( "last".equals(getType()) || "slice".equals(getType()) ) &&
                ! AppSchemaUtil.hasChildPart(_sitemname)) {

                _sb.append(tab + mtab);
                _sb.append("} else {");

                preformula.add(_sb.toString());

                _sb = new StringBuilder();
                _sb.append(tab + mtab + "    ");
                _sb.append(id).append(".");
                _sb.append(JavaSourceGenerator.setterMethod(_sitemname) + "(null);");

                preformula.add(_sb.toString());

                _sb = new StringBuilder();
                _sb.append(tab + mtab);
                _sb.append("}");
                preformula.add(_sb.toString());

                isOutputReturnNullCode = true;
            } else {
                _sb.append(tab + mtab);
                _sb.append("}");
                preformula.add(_sb.toString());
            }
        }


        if (StringUtils.isNotBlank(condition)) {
            if (checkCode != null) {
                String _sitemname = sitem.getName();
                // Each four-space step removed from mtab undoes one nesting level added above.
                // This step backs out of the checkCode level before the condition's closing brace.
                mtab = mtab.substring(0, mtab.length() - "    ".length());

                if (! sitem.getTransient() &&
                    ( "last".equals(getType()) || "slice".equals(getType()) ) &&
                    StringUtils.isBlank(getNoExistContent()) &&
                    ! isOutputReturnNullCode &&
                    ! AppSchemaUtil.hasChildPart(_sitemname) ) {

                    preformula.add(tab + mtab + "} else {");
                    _sb = new StringBuilder();
                    _sb.append(tab + mtab + "    ");
                    _sb.append(id).append(".");
                    _sb.append(JavaSourceGenerator.setterMethod(_sitemname) + "(null);");

                    preformula.add(_sb.toString());

                } else {
                    preformula.add(tab + mtab + "}");
                }
            }

            // Closes the block opened by addCondition. The last brace closes the for loop, which
            // is not generated in foreign-model mode.
            mtab = mtab.substring(0, mtab.length() - "    ".length());
            preformula.add(tab + mtab + "}");

            if (! foreignModelMode)
                preformula.add(tab + "}");
        } else {
            if (checkCode != null) {
                preformula.add(tab + "}");
            }

            String _sitemname = sitem.getName();
            // Without a condition, this else continues the caller's "if (<ary>.length > 0)" block.
            // It is written one level out from tab and left open, so the caller's closing "    }"
            // ends it; tab must therefore be at least four characters long. It is emitted only
            // when getNoExistContent() is blank, so it never competes with the caller's own else
            // branch.
            if (! sitem.getTransient() &&
                ( "last".equals(getType()) || "slice".equals(getType()) ) &&
                StringUtils.isBlank(getNoExistContent()) &&
                ! isOutputReturnNullCode &&
                ! AppSchemaUtil.hasChildPart(_sitemname)) {

                String _tab = tab.substring(0, tab.length() - "    ".length());
                preformula.add(_tab + "} else {");
                _sb = new StringBuilder();
                _sb.append(_tab + "    ");
                _sb.append(id).append(".");
                _sb.append(JavaSourceGenerator.setterMethod(_sitemname) + "(null);");

                preformula.add(_sb.toString());

            }
        }

    }

		@Override
		public void foreignmodel(Model _rmodel) {
			if (!isForeignModel) {
				return;
			}

			Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
			String _smodel_id = _smodel.getId();
			String _s_varname = _smodel_id + "_ary";

			Model _refmodel_store = AppSchemaUtil.getStoreModel(_rmodel);
			String _refmodel_itemname = HelperGenerator_calc_operation.getModelItemNamePart(org_tname);
			String _refmodel_id = _refmodel_store.getId();
			// The name is per item and operation, for example "__price_first".
			String vname = "__" + _refmodel_itemname + "_" + getType();
			Modelitem _refmodel_item = AppSchemaUtil.getModelitem(_refmodel_itemname, _refmodel_store);
			String _refmodel_item_rawtype = _refmodel_item.getType();
			String _refmodel_item_type = null;
			if ("masterref".equals(_refmodel_item_rawtype)) {
				// This is true only when mode_content is set and mode_id is not.
				if (!mode_id && (mode_id || mode_content)) {
					_refmodel_item_type = "String";
				} else {
					_refmodel_item_type = "int";
				}
			} else {
				if (mode_ref) {
					_refmodel_item_type = sitemtype;
				} else if (mode_content) {
					_refmodel_item_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project,
							_refmodel_id, _refmodel_item, "rolecontent", true);
				} else {
					_refmodel_item_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project,
							_refmodel_id, _refmodel_item, "roleid");
				}
			}

			addForeignModelGetObject(_smodel, _rmodel);
			addForeignModelTmpvarDefinition(vname, _refmodel_item_type);
			{
				StringBuilder _sb = null;

				_sb = new StringBuilder();
				_sb.append(JavaSourceGenerator.getProperType(_refmodel_item_type));
				_sb.append(" ");
				_sb.append(vname);
				_sb.append(" = ");
				if ("masterref".equals(_refmodel_item_type)) {
					_sb.append("0");
				} else {
					_sb.append(JavaSourceGenerator.getValidValue(_refmodel_item_type));
				}
				_sb.append(";");
				preformula.add(_sb.toString());

				String _code = getIndexDeclareCode(_refmodel_id + "_ary");
				if (_code != null) {
					preformula.add(_code);
				}

				_sb = new StringBuilder();
				_sb.append("if (");
				// The "!_processed" guard is added only for an optional result whose processed
				// flag is not forced to true. Otherwise the lookup always runs.
				if (!HelperGenerator_calc_operation.this.isMust
						&& !HelperGenerator_calc_operation.this.outputSetProcessedFlag2True) {
					_sb.append("!_processed && ");
				}
				_sb.append(_refmodel_id + "_ary");
				_sb.append(" != null) {");
				preformula.add(_sb.toString());

				String ll_str = getLowerLimitOfArrayInContainer(_refmodel_id + "_ary");

				_sb = new StringBuilder();
				_sb.append("    ");
				// For slice this emits "if (X_ary.length > __index && __index >= 0) {". The lower
				// bound is added only when the lower limit is not the literal "0".
				_sb.append("if (" + _refmodel_id + "_ary.");
				_sb.append(getLimitValue4LastOperation());
				_sb.append(" > ");
				_sb.append(getLimitValue4FirstOperation());
				if (!ll_str.equals("0")) {
					_sb.append(" && ");
					_sb.append(ll_str);
					_sb.append(" >= 0");
				}
				_sb.append(") {");
				preformula.add(_sb.toString());

				addForeignModelReadyCode();
				boolean outputForLoop = false;
				String mtab = "";
				if (needsPresentationModel) {
					if (StringUtils.isNotBlank(condition)) {
						_sb = new StringBuilder();
						_sb.append("        ");
						// "first" walks up and "last" walks down, so the first match is found from
						// the matching end. getIndexCode returns "_i" whenever a condition is set,
						// so the body indexes with this loop variable.
						if ("first".equals(getType())) {
							_sb.append("for (int _i=0; _i<").append(_s_varname).append(".length; _i++) {");
						} else if ("last".equals(getType())) {
							_sb.append("for (int _i=").append(_s_varname).append(".length-1; _i>=0; --_i) {");
						}
						preformula.add(_sb.toString());
						outputForLoop = true;
						mtab = "    ";
					}
					addForeignModelReadyPresentation4Child(_rmodel, _smodel,
							_refmodel_id + "_ary[" + getIndexCode(_refmodel_id + "_ary") + "]", _refmodel_id + "_p");
				} else {
					addForeignModelReadyPresentation4Child(_rmodel);
				}

				// The per-element presence check applies only to an optional basic-type result
				// read straight from the array, not through a presentation model.
				String checkCode = null;
				if (!HelperGenerator_calc_operation.this.isMust && !needsPresentationModel
						&& JavaSourceGenerator.isBasicType(HelperGenerator_calc_operation.this.type)) {
					_sb = new StringBuilder();
					_sb.append("        " + mtab);
					_sb.append("if (");
					_sb.append(_refmodel_id + "_ary[");
					_sb.append(getIndexCode(_refmodel_id + "_ary"));
					_sb.append("]");
					_sb.append(JavaSourceGenerator.checkFullMethod(_refmodel_itemname));
					_sb.append(") {");
					checkCode = _sb.toString();
				}

				if (needsPresentationModel) {
					op_code0(_refmodel_id + "_p", _refmodel_id + "_p", _refmodel_itemname, vname, _refmodel_item_type,
							_refmodel_itemname, _smodel, _refmodel_id + "_p", null);
				} else {
					op_code0(_refmodel_id + "_ary", _refmodel_id + "_ary[" + getIndexCode(_refmodel_id + "_ary") + "]",
							_refmodel_itemname, vname, _refmodel_item_type, _refmodel_itemname, _smodel, _s_varname,
							checkCode);
				}
				if (outputForLoop) {
					_sb = new StringBuilder();
					_sb.append("        ");
					_sb.append("}");
					preformula.add(_sb.toString());
				}
				// The closing brace is held back in _sb so that an "else" for the fallback content
				// can be attached to it.
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append("}");
				// With a condition, a value with no matching element gets the valid default of the
				// target type. This block sits inside the bounds check.
				if (StringUtils.isNotBlank(condition)) {
					String _default = JavaSourceGenerator.getValidValue(
							JavaSourceGenerator.getProperType(HelperGenerator_calc_operation.this.type));
					preformula.add("        if (!_processed) {");
					preformula.add("            " + vname + " = " + _default + ";");
					setProcessedFlag(true);
					preformula.add("        }");
				}
				// This is slice's third argument, assigned when the bounds check fails.
				if (getNoExistContent() != null) {
					_sb.append(" else {");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append("        ");
					_sb.append(vname);
					_sb.append(" = ");
					_sb.append(getNoExistContent());
					_sb.append(";");
					preformula.add(_sb.toString());
					setProcessedFlag(true);
					_sb = new StringBuilder();
					_sb.append("    ");
					_sb.append("}");
				}
				preformula.add(_sb.toString());

				// The no-op override below makes this emit nothing for first, last and slice.
				addContainerFinishCode(_refmodel_id + "_ary", vname, HelperGenerator_calc_operation.this.type);

				_sb = new StringBuilder();
				_sb.append("}");
				preformula.add(_sb.toString());

				// The expression only names the temp variable. Its value is computed by the
				// preformula lines above.
				formula.append(vname);
			}
		}

		@Override
		public void addMultipleFinishCode(String name, String vname, String multiple_type) {
			// Override節において不必要メソッド
			// 干渉させないために敢てOverrideする
		}

		@Override
		public void addContainerFinishCode(String pname, String vname, String container_type) {
			// Override節において不必要メソッド
			// 干渉させないために敢てOverrideする
		}

		@Override
		public void addForeignModelFinishCode(String pname, String vname) {
			// Override節において不必要メソッド
			// 干渉させないために敢てOverrideする
		}

    }

	/*
	 * slice(${?}, content-if-not-exist)
	 */
	class CalcProcess_Slice extends CalcProcess_FirstLast {
		private String _index_expr;
		private String _noExistContent;

		CalcProcess_Slice(String id, String s, String tname, String condition, StringBuilder formula,
				List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet,
				Map<String, VariableStatus> varMap) {
			// Slice passes a null condition upward, so the per-element for loop and the
			// default-on-no-match block in foreignmodel are never emitted for slice.
			super(id, s, tname, null, formula, preformula, sitem, model, declareVarSet, varMap);

			// Splits "item, index, fallback". StringTokenizer skips empty tokens, so "a,,x" makes
			// x the index expression. Tokens after the third are ignored. init() reruns because
			// org_tname changes here.
			StringTokenizer st = new StringTokenizer(org_tname, ",");
			int ptr = 0;
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (ptr == 0) {
					org_tname = token;
					init();
				} else if (ptr == 1) {
					_index_expr = StringUtil.removePreAndPostWhitespaceWithoutInside(token);
				} else if (ptr == 2) {
					_noExistContent = StringUtil.removePreAndPostWhitespaceWithoutInside(token);
				}
				ptr++;
			}

			// An empty or missing index means the first element.
			if (StringUtils.isEmpty(_index_expr)) {
				_index_expr = "0";
			} else {
				// This runs only when no variables are declared yet. It rereads the raw text after
				// "${slice(" to recover a ${...} index that the parsed tname may no longer carry.
				if (declareVarSet.size() == 0) {
					String slicecnt = getSliceContent(HelperGenerator_calc_operation.this.cnt);

					ptr = 0;
					st = new StringTokenizer(slicecnt, ",");
					while (st.hasMoreTokens()) {
						String token = StringUtil.removePreAndPostWhitespaceWithoutInside(st.nextToken());
						if (ptr == 0) {
							if (token.indexOf(org_tname) < 0) {
								// The index is wrapped only when it has neither brace nor a call,
								// so "a" becomes "${a}".
								if (!_index_expr.startsWith("${") && !_index_expr.endsWith("}")
										&& _index_expr.indexOf("(") < 0) {
									// "_index_expr" へ ${..} を追加する
									_index_expr = "${" + _index_expr + "}";
								}
								break;
							}
						} else {
							if (ptr == 1) {
								int b_ptr = token.indexOf("${");
								int e_ptr = token.lastIndexOf("}");
								// This takes the token as the index only when it holds a "${" that
								// comes before a "}".
								if (b_ptr >= 0 && e_ptr > 0 && b_ptr < e_ptr) {
									_index_expr = token;
									break;
								}
							}
						}
						ptr++;
					}
				}

				int length = _index_expr.length();
				boolean varMode = false;
				StringBuilder buf = new StringBuilder();
				StringBuilder varbuf = new StringBuilder();
				// This rewrites the index expression into Java. ${name} becomes a getter
				// expression, "first" becomes 0 and "last" becomes a $LAST$ placeholder. "first"
				// and "last" are matched as plain substrings anywhere outside ${...}.
				for (int i = 0; i < length; i++) {
					char c = _index_expr.charAt(i);
					if (varMode) {
						if (c == '}') {
							String _index_declare_part = null;
							{
								String _t_itemname = new String(varbuf);
								String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(_t_itemname);
								// The id suffix is checked before "#content" and "#array", and
								// only one ending is stripped.
								if ((idsuffix != null && _t_itemname.endsWith(idsuffix))
										|| _t_itemname.endsWith("#content") || _t_itemname.endsWith("#array")) {
									if (idsuffix != null && _t_itemname.endsWith(idsuffix)) {
										_t_itemname = _t_itemname.substring(0,
												_t_itemname.length() - idsuffix.length());
									} else if (_t_itemname.endsWith("#content")) {
										_t_itemname = _t_itemname.substring(0,
												_t_itemname.length() - "#content".length());
									} else if (_t_itemname.endsWith("#array")) {
										_t_itemname = _t_itemname.substring(0,
												_t_itemname.length() - "#array".length());
									}
								}

								// "order_lp" reads the model variable "order" and calls the getter
								// built from "lp". It falls back to 0 when that variable is null.
								if (_t_itemname.endsWith("_lp") || _t_itemname.indexOf("_lp.") > 0) {
									int _ptr = _t_itemname.indexOf("_lp");
									String _f_modelId = _t_itemname.substring(0, _ptr);
									Model _dummy = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project,
											_f_modelId);
									// A missing model or item is only logged. Code generation
									// continues with the unresolved name.
									if (_dummy == null) {
										Object[] o = { id, HelperGenerator_calc_operation.this.name, _f_modelId };
										HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman
												.getValue("helper.invalid.autocalc.content.notfound.model", o));
									}
									_index_declare_part = "((" + _f_modelId + " != null) ? " + _f_modelId
											+ JavaSourceGenerator.getterFullMethod(_t_itemname.substring(_ptr + 1))
											+ " : 0)";
								} else {
									Modelitem mitem = AppSchemaUtil.getModelitem(_t_itemname, model);
									if (mitem == null) {
										Object[] o = { id, HelperGenerator_calc_operation.this.name, org_tname };
										HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman
												.getValue("helper.invalid.autocalc.content.notfound", o));
									}

									// A parent.child name reads from the "__parent" temp variable,
									// with no null guard and no ": 0)" tail.
									if (AppSchemaUtil.hasChildPart(_t_itemname)) {
										String _p_name = AppSchemaUtil.getParentPart(_t_itemname);
										String _c_name = AppSchemaUtil.getChildPart(_t_itemname);

										_index_declare_part = "__" + _p_name + JavaSourceGenerator.getterFullMethod(_c_name);
									} else {
										// This opens "((model != null) ? model.getX" without
										// closing it. Any suffix getter must be appended before "
										// : 0)" is added further down.
										_index_declare_part = "((" + model.getId() + " != null) ? " + model.getId()
												+ JavaSourceGenerator.getterFullMethod(_t_itemname);
									}

									if (idsuffix != null && _t_itemname.endsWith(idsuffix)) {
										String _getter = getter4presentationWithCompositeKey == null
												? ".getId()"
												: getter4presentationWithCompositeKey[mode_id_suffix_no - 1];

										_index_declare_part = _index_declare_part + _getter;
									} else if (_t_itemname.endsWith("#content")) {
										_index_declare_part = _index_declare_part + ".getContent()";
									}
									if (!AppSchemaUtil.hasChildPart(_t_itemname)) {
										_index_declare_part = _index_declare_part + " : 0)";
									}
								}
							}

							buf.append(_index_declare_part);
							varbuf = new StringBuilder();
							varMode = false;
						} else {
							varbuf.append(c);
						}
					} else if (c == '$' && i + 1 < length) {
						char c2 = _index_expr.charAt(i + 1);
						if (c2 == '{') {
							i++;
							varMode = true;
						} else {
							buf.append(c);
						}
					} else {
						// The bound check keeps substring(i, i+5) within the string. Skipping 4
						// here and 3 for "last" lands on the next unread character after the
						// loop's i++.
						if (c == 'f' && i + 4 < length && "first".equals(_index_expr.substring(i, i + 5))) {
							buf.append("0");
							i += 4;
						} else if (c == 'l' && i + 3 < length && "last".equals(_index_expr.substring(i, i + 4))) {
							buf.append("(($LAST$ != null) ? ");
							buf.append("$LAST$.length-1 : 0)");
							i += 3;
						} else {
							buf.append(c);
						}
					}
				}
				_index_expr = buf.toString();
			}
		}

		/**
		 * For "x ${slice(a, 2, z)}" this returns "a, 2, z)}". Only the first two tokens are read,
		 * so the trailing ")}" does no harm.
		 */
		private String getSliceContent(String s) {
			int ptr = s.indexOf("${slice(");
			if (ptr < 0) {
				return s;
			}
			return s.substring(ptr + "${slice(".length());
		}

		public String getType() {
			return "slice";
		}

		@Override public String getIndexCode(String tname) {
			return "__index";
		}

		@Override public String getForeignModelIndexCode(String refmodel_id) {
			return "__index";
		}

		public String getIndexDeclareCode(String vname) {
			if (_index_expr != null) {
				// $LAST$ can only be replaced here, once the array name is known. For "last" with
				// order_ary this gives "int __index = ((order_ary != null) ? order_ary.length-1 :
				// 0);".
				return "int __index = " + StringUtil.replaceAll(_index_expr, "$LAST$", vname) + ";";
			} else {
				return null;
			}
		}

		public String getNoExistContent() {
			return _noExistContent;
		}

		public String getLowerLimitOfArrayInMultiple(String name) {
			return "__index";
		}

		public String getLowerLimitOfArrayInContainer(String name) {
			return "__index";
		}

		public String getLimitValue4FirstOperation() {
			if (_index_expr != null) {
				return "__index";
			} else {
				return "0";
			}
		}

		@Override public String getLimitValue4LastOperation() {
			return "length";
		}

		public String getLowerLimitOfArrayInForeignModel(String name) {
			return "__index";
		}
	}

	class CalcProcess_Join extends CalcProcess_MaxMin {
		private String _sepchar;
		private JoinMode _joinMode;

		CalcProcess_Join(String id, String s, String tname, String condition, StringBuilder formula,
				List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet,
				Map<String, VariableStatus> varMap, JoinMode joinMode) {
			// Join also drops the condition before calling the parent constructor.
			super(id, s, tname, null, formula, preformula, sitem, model, declareVarSet, varMap);

			// Only a comma after the first character splits off the separator. Without one the
			// separator defaults to ",".
			int ptr = org_tname.indexOf(",");
			if (ptr > 0) {
				_sepchar = HelperGenerator_calc_operation.toStringPart(org_tname.substring(ptr + 1));
				org_tname = org_tname.substring(0, ptr);
				init();
			}
			if (_sepchar == null) {
				_sepchar = ",";
			}

			_joinMode = joinMode;
		}

		public String getType() {
			return "join";
		}

		public boolean needsCheckMethod() {
			return false;
		}

		@Override public boolean isAddForeignModelFinishCode(boolean isUlpModel) {
			return true;
		}

		@Override protected void ready_code0() {
			StringBuilder _sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("StringBuilder __sb = new StringBuilder();");
			preformula.add(_sb.toString());

			// Both distinct modes use this set to skip values already appended. Simple mode
			// appends every value.
			if (_joinMode != JoinMode.Simple) {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append("Set<String> __processedValueSet = new HashSet<String>();");
				preformula.add(_sb.toString());
			}
		}

		/**
		 * The join result is always a String, whatever multiple_type is, and it starts as null.
		 */
		@Override public void addMultipleTmpvarDefinition(String vname, String multiple_type) {
			StringBuilder _sb = new StringBuilder();
			_sb.append("String ");
			_sb.append(vname);
			_sb.append(" = null;");
			preformula.add(_sb.toString());
		}

		protected void op_code0(String pname, String cname, String vname, String type) {
			op_code0(pname, cname, vname, type, "[j]", model);
		}

    @Override
    protected void op_code0(String pname, String cname, String vname, String type, String pname_postfix, Model model) {
      Model pmodel = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project, model.getId(), "presentation");
      String _packagename = AppSchemaUtil.getPackagename(pmodel, HelperGenerator_calc_operation.this.project);
      String __vname = vname + pname_postfix;
      boolean usePresentationModel = false;
      String post_accessor = null;
      String __targetobj = null;
      // A non-empty postfix picks one element; without cname the element sits in the vname +
      // "_ary" array.
      if (pname_postfix.length() > 0) {
        if (cname == null)
          __targetobj = vname + "_ary" + pname_postfix;
        else {
          __targetobj = __vname;
        }
      }
      else {
        __targetobj = pname;
        if (__targetobj.equals(pmodel.getId())) {
          usePresentationModel = true;
        }
      }
      
      Modelitem containerId = null;
      boolean isCheckboxInContainerFlag = false;
      // Only a masterref or storeref item with a child part and a "check" relation counts as a
      // checkbox in a container. That flag keeps the per-entry loop open so that every chosen
      // entry is joined.
      if (AppSchemaUtil.hasChildPart(targetitem.getName())
          && ("masterref".equals(targetitemtype) || "storeref".equals(targetitemtype))) {
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
        if (rel != null && "check".equals(rel.getType())) {
          isCheckboxInContainerFlag = true;
          containerId = AppSchemaUtil.getContainerIdItem(targetitem, model);
        }
      }
      
      String tab = HelperGenerator_calc_operation.getProperTab(preformula);
      StringBuilder _sb = new StringBuilder();
      _sb.append(tab);
      String mtab = "";
      if (needsPresentationModel) {
        if (!mode_ref) {
          _sb.append("if (");
          _sb.append(__targetobj);
          _sb.append(JavaSourceGenerator.getterFullMethod(cname));
          _sb.append(".length > 0");
          if (isCheckboxInContainerFlag) {
            if (AppSchemaUtil.hasChildPart(sitem.getName())) {
              String getter = JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(containerId.getName()));
              _sb.append(" && StringUtil.intValue(");
              _sb.append(__targetobj);
              _sb.append(getter);
              _sb.append(".getContent()) == ");
              _sb.append("__").append(pname);
              _sb.append(getter);
            }
          }
          _sb.append(") {");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+"    ");
          mtab = "    ";
        }
        else if (mode_ref && mode_ref_multiple) {
          __vname = "_" + cname + "s[k]";
          Modelitem c_mitem = AppSchemaUtil.getModelitem(cname, model);
          String c_classname = AppSchemaUtil.getModelitemClassname(c_mitem);
          _sb.append(_packagename);
          _sb.append(c_classname);
          _sb.append("[] ");
          _sb.append("_" + cname + "s");
          _sb.append(" = ");
          _sb.append(__targetobj);
          _sb.append(JavaSourceGenerator.getterFullMethod(cname));
          _sb.append(";");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab);
          _sb.append("for (int k=0; k<");
          _sb.append("_" + cname + "s");
          _sb.append(".length; k++) {");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+"    ");
          _sb.append("if (!");
          _sb.append(__vname);
          _sb.append(".getChoose()) continue;");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+"    ");
          mtab = "    ";
        }
      }

      post_accessor = "";
      if (StringUtils.isNotBlank(cname)) {
        if (mode_ref && mode_ref_multiple) {
          post_accessor = ".getContent()";
        }
        else {
          post_accessor = JavaSourceGenerator.getterFullMethod(cname);
          if (needsPresentationModel) {
            if (!mode_ref)
              post_accessor += "[0]";
            if (mode_id) {
              // mode_id_suffix_no is 1-based: a suffix of 2 reads
              // getter4presentationWithCompositeKey[1].
              String _getter = (getter4presentationWithCompositeKey == null)
                                ? ".getId()"
                                : getter4presentationWithCompositeKey[mode_id_suffix_no-1];
              post_accessor += _getter;
            }
            else if (mode_content) {
              post_accessor += ".getContent()";
            }
            else {
              post_accessor += ".getContent()";
            }
          }
        }
      }
      
      boolean useDateFormat = false;
      // Formatting is skipped when the accessor ends in getContent(), since that value is already
      // a string. Only the first Format is used. The emitted continue needs an enclosing loop in
      // the generated code.
      if (isDateOrTimeType(type) && !post_accessor.endsWith(".getContent()")) {
        Format[] formats = AppSchemaUtil.getFormat(targetitem);
        if (formats!=null && formats.length>0) {
          _sb.append("if (").append(__targetobj);
          if (post_accessor != null)
            _sb.append(post_accessor);
          _sb.append(" == null) continue;");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab);
          String formatstr = formats[0].getContent();
          String formatstrExpr = AppSchemaUtil.convertRuntimeFormat(formatstr);
          _sb.append("SimpleDateFormat __fmt = new SimpleDateFormat(");
          // When the format has no runtime expression, it is emitted as a quoted literal.
          if (formatstrExpr != null)
            _sb.append(formatstrExpr);
          else
            _sb.append("\"").append(formatstr).append("\"");
          _sb.append(");");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab);
          useDateFormat=true;
        }
      }
      
      _sb.append("String __cnt = ");
      
      String qtab = "";
      // Takes the first chosen entry and breaks. For a checkbox the loop and if stay open, so all
      // chosen entries are joined, and qtab indents the rest.
      if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
        _sb.append("null;");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab);
        Modelitem _targetitem = AppSchemaUtil.getModelitem(cname, model);
        _sb.append("for (");
        _sb.append(_packagename);
        _sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
        _sb.append(" __target : ");
        _sb.append(__targetobj + JavaSourceGenerator.getterFullMethod(cname));
        _sb.append(") {");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+"    ");
        _sb.append("if (__target.getChoose()) {");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+"        ");
        if (mode_id) {
          String _type = AppSchemaUtil.getModelitemType(model.getId(), _targetitem, "roleid", false);
          // __cnt is a String, so a primitive roleid must go through String.valueOf.
          if (JavaSourceGenerator.isBasicType(_type))
            _sb.append("__cnt = String.valueOf(__target.getId());");
          else
            _sb.append("__cnt = __target.getId();");
        }
        else {
          _sb.append("__cnt = __target.getContent();");
        }
        preformula.add(_sb.toString());
        if (!isCheckboxInContainerFlag) {
          _sb = new StringBuilder();
          _sb.append(tab+mtab+"        ");
          _sb.append("break;");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+"    ");
          _sb.append("}");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab);
          _sb.append("}");
          preformula.add(_sb.toString());
        }
        else
          qtab = "        ";
      }
      else {
        boolean isBasicType = false;
        // A masterref read by id is treated like a basic type.
        if (JavaSourceGenerator.isBasicType(targetitemtype)
            || (("masterref".equals(targetitemtype) && mode_id))) {
          isBasicType = true;
        }
  
        if (!usePresentationModel) {
          if (isBasicType && !needsPresentationModel) {
            if (!mode_ref && StringUtils.isNotBlank(cname) && !isContainerFlag
                && !"masterref".equals(targetitemtype)
                && !HelperGenerator_calc_operation.this.isMust) {
              _sb.append("(" + __targetobj);
              _sb.append(JavaSourceGenerator.checkFullMethod(cname));
              _sb.append(") ? ");
            }
            _sb.append(JavaSourceGenerator.b2wc(type));
            _sb.append(".toString(");
          }
          else if (isDateOrTimeType(type)) {
  
            if (StringUtils.isNotBlank(cname)) {
              _sb.append("(" + __targetobj);
              _sb.append(JavaSourceGenerator.getterFullMethod(cname));
              _sb.append(" != null");
              if (post_accessor.length() > 0) {
                _sb.append(" && ");
                _sb.append(__targetobj);
                _sb.append(post_accessor);
                _sb.append(" != null");
                if (post_accessor.endsWith(".getContent()")) {
                  _sb.append(" && ");
                  _sb.append(__targetobj);
                  _sb.append(post_accessor);
                  _sb.append(".length() > 0");
                }
              }
              _sb.append(") ? ");
            }
            
            if (useDateFormat) {
              _sb.append("__fmt.format(");
            }
          
          }
        }
        _sb.append(__targetobj);
        _sb.append(post_accessor);
        
        if (!usePresentationModel) {
          if (isBasicType && !needsPresentationModel) {
            _sb.append(")");
            if (!mode_ref && StringUtils.isNotBlank(cname) && !isContainerFlag
                && !"masterref".equals(targetitemtype)
                && !HelperGenerator_calc_operation.this.isMust)
              _sb.append(" : \"\"");
          }
          else if (isDateOrTimeType(type)) {
            if (useDateFormat) {
              _sb.append(")");
            }
            if (StringUtils.isNotBlank(cname))
              _sb.append(" : null");
          }
        }
        
        _sb.append(";");
        preformula.add(_sb.toString());
      }

      _sb = new StringBuilder();
      _sb.append(tab+mtab+qtab);
      // Blank values are skipped before any separator is appended, so they leave no empty slots.
      _sb.append("if (StringUtils.isBlank(__cnt)) continue;");
      preformula.add(_sb.toString());
      
      boolean use_L_loop = false;
      String cntVarName = "__cnt";
      String ntab = "";
      _sb = new StringBuilder();
      _sb.append(tab+mtab+qtab);
      // Distinct drops repeated whole values. DoubleDistinct splits each value into tokens and
      // drops repeated tokens, all through __processedValueSet.
      if (_joinMode != JoinMode.Simple) {
        if (_joinMode == JoinMode.DoubleDistinct) {
          // The second argument to StringUtils.split is a set of separator characters. Adjacent
          // separators merge, so with "," the value "a,,b" yields "a" and "b".
          _sb.append("String[] __tokens = StringUtils.split(" + cntVarName + ", \"" + _sepchar + "\");");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+qtab);
          // StringUtils.split returns null for null input.
          _sb.append("if (__tokens == null) __tokens = new String[0];");
          preformula.add(_sb.toString());
          
          ntab = "    ";
          cntVarName = "__token";
          
          _sb = new StringBuilder();
          _sb.append(tab+mtab+qtab);
          _sb.append("for (int l=0; l<__tokens.length; l++) {");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+ntab+qtab);
          _sb.append("String __token = __tokens[l];");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+ntab+qtab);
          _sb.append("if (StringUtils.isBlank(__token)) continue;");
          preformula.add(_sb.toString());
          _sb = new StringBuilder();
          _sb.append(tab+mtab+ntab+qtab);
          use_L_loop = true;
        }
        _sb.append("if (__processedValueSet.contains(" + cntVarName + "))");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+ntab+"    "+qtab);
        _sb.append("continue;");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+ntab+qtab);
        _sb.append("__processedValueSet.add(" + cntVarName + ");");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab+mtab+ntab+qtab);
      }
      _sb.append("__sb.append(" + cntVarName + ");");
      preformula.add(_sb.toString());

      if (_joinMode == JoinMode.DoubleDistinct
          && !(mode_ref && mode_ref_multiple)) {
        add_separator("l", "__tokens",
                needsPresentationModel && !mode_ref ? tab+mtab+"        "+qtab : tab+mtab+"    "+qtab);
      }
      
      if (mode_ref && mode_ref_multiple) {
        add_separator("k", "_" + cname + "s",
            _joinMode == JoinMode.DoubleDistinct ? tab+mtab+"    "+qtab : tab+mtab+qtab);
            
        _sb = new StringBuilder();
        _sb.append(tab + (use_L_loop ? mtab+qtab : ""+qtab));
        _sb.append("}");
        preformula.add(_sb.toString());
      }
      // Closes the token loop and stores the joined text in vname without setting the processed
      // flag. It then reseeds __sb with that text so that later values append to it.
      if (_joinMode == JoinMode.DoubleDistinct) {
        _sb = new StringBuilder();
        _sb.append(tab+qtab);
        _sb.append("}");
        preformula.add(_sb.toString());
        
        addMultipleFinishCode(null, 
            vname, null,
            tab + qtab, false);

        _sb = new StringBuilder();
        _sb.append(tab+qtab);
        _sb.append("__sb = new StringBuilder(" + vname + ");");
        preformula.add(_sb.toString());        
      }
      if (!needsPresentationModel || !mode_ref || !mode_ref_multiple) {
        add_separator("j", pname,
            tab+qtab+(needsPresentationModel && !mode_ref ? "    ":""));
      }
      if (needsPresentationModel && !mode_ref) {
        _sb = new StringBuilder();
        _sb.append(tab+qtab);
        _sb.append("}");
        preformula.add(_sb.toString());
      }
        
      if (isCheckboxInContainerFlag) {
        _sb = new StringBuilder();
        _sb.append(tab+mtab);
        _sb.append("}");
        preformula.add(_sb.toString());
        _sb = new StringBuilder();
        _sb.append(tab);
        _sb.append("}");
        preformula.add(_sb.toString());
      }
    }

    /**
     * Short type names match case-insensitively; java.sql class names must match exactly.
     */
    private final boolean isDateOrTimeType(String type) {
      return isDateType(type)
          || isTimeType(type)
          || isDateTimeType(type);
    }

    private final boolean isDateType(String type) {
      return "date".equalsIgnoreCase(type) || "java.sql.Date".equals(type);
    }

    private final boolean isTimeType(String type) {
      return "time".equalsIgnoreCase(type) || "java.sql.Time".equals(type);
    }
    
    private final boolean isDateTimeType(String type) {
      return "dateTime".equalsIgnoreCase(type) || "java.sql.Timestamp".equals(type);
    }

    // Emits code appending the separator after a joined value.
    private void add_separator(String loopv, String name, String tab) {
      // _sepchar goes into the generated string literal unchanged, so a quote or backslash in it
      // would alter the generated code. Every value gets a separator, and the trailing ones are
      // stripped later.
      StringBuilder _sb = new StringBuilder();
      _sb.append(tab);
      _sb.append("__sb.append(\"");
      _sb.append(_sepchar);
      _sb.append("\");");
      preformula.add(_sb.toString());
    }

    @Override
    public void addMultipleFinishCode(String name, String vname, String type) {
      // The default indentation is four spaces, and the processed flag is set.
      addMultipleFinishCode(name, vname, type, "    ", true);
    }
    
    public void addMultipleFinishCode(String name, String vname, String type, String tab, boolean isOutputSetoutFlag) {
      StringBuilder _sb = new StringBuilder();
      _sb.append(tab);
      _sb.append(vname);
      _sb.append(" = __sb.toString();");
      preformula.add(_sb.toString());
      // An empty separator would loop forever in the emitted while, because endsWith("") is always
      // true. A blank separator such as " " is left trailing.
      if (StringUtils.isNotBlank(_sepchar)) {
        removeFinalSepchar(vname, tab);
      }
      if (isOutputSetoutFlag)
        setProcessedFlag();
    }

    // Emits code stripping trailing separators from the joined result.
    private void removeFinalSepchar(String vname, String tab) {
      StringBuilder _sb;
      _sb = new StringBuilder();
      _sb.append(tab);
      _sb.append("if (" + vname + " != null) {");
      preformula.add(_sb.toString());
      _sb = new StringBuilder();
      _sb.append("    "+tab);
      // Strips every trailing separator: "a,b,," becomes "a,b".
      _sb.append("while (" + vname + ".endsWith(\"" + _sepchar + "\")) {");
      preformula.add(_sb.toString());
      _sb = new StringBuilder();
      _sb.append("        "+tab);
      _sb.append(vname + " = " + vname + ".substring(0, " + vname + ".length()-\"" + _sepchar + "\".length());");
      preformula.add(_sb.toString());
      _sb = new StringBuilder();
      _sb.append("    "+tab);
      _sb.append("}");
      preformula.add(_sb.toString());
      _sb = new StringBuilder();
      _sb.append(tab);
      _sb.append("}");
      preformula.add(_sb.toString());
    }

    @Override
    public void addContainerTmpvarDefinition(String vname, String container_type) {
      addMultipleTmpvarDefinition(vname, container_type);
    }

    @Override
    public void addContainerFinishCode(String pname, String vname, String type) {
      addMultipleFinishCode(pname, vname, type);
    }

    @Override
    public void addForeignModelTmpvarDefinition(String vname, String _refmodel_item_type) {
      addMultipleTmpvarDefinition(vname, _refmodel_item_type);
    }

    @Override
    public void addForeignModelFinishCode(String pname, String vname) {
      StringBuilder _sb;
      _sb = new StringBuilder();
      _sb.append("    ");
      _sb.append(vname);
      _sb.append(" = __sb.toString();");
      preformula.add(_sb.toString());

      if (StringUtils.isNotBlank(_sepchar)) {
        removeFinalSepchar(vname, "    ");
      }

      setProcessedFlag(true);    
    }

		@Override
		public void checkbox() {
			pmodel = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project, id, "presentation");
			ppackagename = (pmodel != null) ? AppSchemaUtil.getPackagename(
					pmodel, HelperGenerator_calc_operation.this.project) : "";
			ppackagename_app = AppSchemaUtil.getPackagename_app(model, HelperGenerator_calc_operation.this.project);
			pclassname = AppSchemaUtil.getClassname(pmodel);
			String _packagename = AppSchemaUtil.getPackagename(pmodel, HelperGenerator_calc_operation.this.project);
			StringBuilder _sb = new StringBuilder();

			String tab = "";

			String _name = tcname; // name
			String _vname = "_join_" + _name;
			formula.append(_vname); // calc formula

			_sb = new StringBuilder();
			// Declared outside the block that follows, so the formula can still read it after the
			// block closes.
			_sb.append("String ").append(_vname).append(" = null;");
			preformula.add(_sb.toString()); // ex. String
											// _join_foreign_restrict =
											// null;

			_sb = new StringBuilder();
			// The braces scope __sb, __cnt and the other helper variables, so a second join in the
			// same generated method can reuse those names.
			_sb.append(tab).append("{");
			preformula.add(_sb.toString());
			tab = tab + "    ";
			_sb = new StringBuilder();
			_sb.append(tab).append("StringBuilder __sb = new StringBuilder();");
			preformula.add(_sb.toString());
			// Only the Distinct modes emit code that reads __processedValueSet, so Simple mode
			// never declares it.
			if (_joinMode != JoinMode.Simple) {
				_sb = new StringBuilder();
				_sb.append(tab).append(
						"Set<String> __processedValueSet = new HashSet<String>();");
				preformula.add(_sb.toString());
			}
			_sb = new StringBuilder();
			_sb.append(tab).append("String __cnt = null;");
			preformula.add(_sb.toString());

			_sb = new StringBuilder();
			_sb.append(tab);
			Modelitem _targetitem = AppSchemaUtil.getModelitem(_name, model);
			_sb.append("for (");
			_sb.append(_packagename);
			_sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
			_sb.append(" __target : ");
			Relation _relation = AppSchemaUtil
					.getRelationTypeExceptRef(_targetitem);
			String _restrict = (_relation != null) ? _relation.getRestrict()
					: null;
			_sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, HelperGenerator_calc_operation.this.project));
			_sb.append(".get");
			_sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
			_sb.append("_show(");
			_sb.append(id
					+ JavaSourceGenerator.getterFullMethod(_name));
			_sb.append(", ");
			// The restrict getter is passed only when the relation has a non-blank restrict, which
			// gives the generated _show call one extra argument.
			if (StringUtils.isNotBlank(_restrict)) {
				_sb.append(id
						+ JavaSourceGenerator.getterFullMethod(_restrict));
				_sb.append(", ");
			}
			_sb.append("p)");
			_sb.append(") {");
			preformula.add(_sb.toString());
			// ex."for (SecProjectMemberPrP __target :
			// SecProjectPrPHelper.getmember_show(_project.getMember(),
			// p)) {"

			_sb = new StringBuilder();
			_sb.append(tab + "    ");
			_sb.append("if (__target.getChoose()) {"); // check/radio
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append(tab + "        ");
			// For a basic roleid type the id is wrapped in String.valueOf, so __cnt always holds a
			// String.
			if (mode_id) {
				String _type = AppSchemaUtil.getModelitemType(model.getId(),
						_targetitem, "roleid", false);
				if (JavaSourceGenerator.isBasicType(_type)) {
					_sb.append("__cnt = String.valueOf(__target.getId());");
				} else {
					_sb.append("__cnt = __target.getId();");
				}
			} else {
				_sb.append("__cnt = __target.getContent();");
			}
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append(tab + "        ");
			// Blank entries are skipped before any dedup or append, so they add no empty element
			// and no separator.
			_sb.append("if (StringUtils.isBlank(__cnt)) continue;");
			preformula.add(_sb.toString());

			String cntVarName = "__cnt";
			_sb = new StringBuilder();
			_sb.append(tab + "        ");
			if (_joinMode != JoinMode.Simple) {
				// DoubleDistinct splits each entry on _sepchar and removes duplicates per token,
				// not per whole entry.
				if (_joinMode == JoinMode.DoubleDistinct) {
					_sb.append("String[] __tokens = StringUtils.split("
							+ cntVarName + ", \"" + _sepchar + "\");");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append(tab + "        ");
					// Keeps the generated token loop from reading the length of a null array.
					_sb.append("if (__tokens == null) __tokens = new String[0];");
					preformula.add(_sb.toString());
					// From here on, the dedup check and the append use the single token instead of
					// the whole entry.
					cntVarName = "__token";
					_sb = new StringBuilder();
					_sb.append(tab + "        ");
					_sb.append("for (int l=0; l<__tokens.length; l++) {");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append(tab + "            ");
					_sb.append("String __token = __tokens[l];");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append(tab + "            ");
					_sb.append("if (StringUtils.isBlank(__token)) continue;");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append(tab + "            ");
				}
				_sb.append("if (__processedValueSet.contains(" + cntVarName
						+ "))");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "                ");
				_sb.append("continue;");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "            ");
				_sb.append("__processedValueSet.add(" + cntVarName + ");");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "            ");
			}
			_sb.append("__sb.append(" + cntVarName + ");");
			preformula.add(_sb.toString());
			if ((_joinMode == JoinMode.DoubleDistinct)
					&& (!mode_ref || !mode_ref_multiple)) {
				add_separator("", "", tab + "            ");
			}
			if (_joinMode == JoinMode.DoubleDistinct) {
				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				_sb.append("}");
				preformula.add(_sb.toString());
				addMultipleFinishCode(_vname, _vname, null, tab + "        ",
						false);
				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				// Starts __sb again from the value in _vname, so the separator and finish code
				// that follow carry on from it.
				_sb.append("__sb = new StringBuilder(" + _vname + ");");
				preformula.add(_sb.toString());
			}

			add_separator("", "", tab + "        ");

			// The closing braces end the choose check, then the for loop, then the scoping block,
			// in that order.
			_sb = new StringBuilder();
			_sb.append(tab + "    ");
			_sb.append("}");
			preformula.add(_sb.toString());
			addMultipleFinishCode(_vname, _vname, null,
					"        ",
					true);
			_sb = new StringBuilder();
			_sb.append("    ").append("}");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append("}");
			preformula.add(_sb.toString());
		}
	}

	/**
	 * A storeref type is followed through ref relations, recursing until an item with a non-ref
	 * relation is found. An int storeref whose relation is "check" becomes "int[]". Any other type
	 * is returned unchanged.
	 */
	protected String resolvTargetitemType(String targetitemtype,
			Modelitem targetitem) {
		String _targetitemtype = targetitemtype;
		if ("storeref".equals(targetitemtype)) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
			if (rel != null) {
				Model rmodel = null;
				IRNode node = rel.getIdrefAsIRNode();
				if (node != null && (node instanceof Model)) {
					rmodel = (Model) node;
				}
				if (rmodel != null) {
					Modelitem ritem = AppSchemaUtil.getModelitem(
							rel.getName(), rmodel);
					if (ritem != null) {
						if (AppSchemaUtil.getRelationTypeExceptRef(ritem) != null) {
							_targetitemtype = AppSchemaUtil.getModelitemType(
									project, rmodel.getId(), ritem, "roleid");
							if ("int".equals(_targetitemtype)
									&& "storeref".equals(ritem.getType())) {
								Relation rel_ritem = AppSchemaUtil
										.getRelation(ritem);
								if (rel_ritem != null
										&& "check".equals(rel_ritem.getType())) {
									_targetitemtype = "int[]";
								}
							}
						} else {
							_targetitemtype = resolvTargetitemType(
									ritem.getType(), ritem);
						}
					}
				}
			}
		}
		return _targetitemtype;
	}

	public static String createIdentification4CacheModel(String ppackagename,
			String pclassname, Model smodel, String sid, Project project) {
		return createIdentification4CacheModel(ppackagename, pclassname, smodel,
				sid, project, false);
	}

	/**
	 * Builds a Java expression string for the cache key. The form is "_"+ followed by each primary
	 * key getter on sid, with PrimaryKeyUtils.PKEY_SEPARATOR()+ only between keys. With
	 * usePackageAndClassName the literal becomes "<package><class>_".
	 */
	public static String createIdentification4CacheModel(String ppackagename,
			String pclassname, Model smodel, String sid, Project project,
			boolean usePackageAndClassName) {
		StringBuilder _sb = new StringBuilder();

		PrimaryKey[] pkeys = AppSchemaUtil
				.getPrimaryKeyConsideringCompositeKey(smodel, project);

		_sb.append("\"");
		if (usePackageAndClassName) {
			_sb.append(ppackagename).append(pclassname).append("_\"+");
		} else {
			_sb.append("_\"+");
		}
		for (int i = 0; i < pkeys.length; i++) {
			_sb.append(sid);
			_sb.append(JavaSourceGenerator
					.getterFullMethod(AppSchemaUtil
							.createFullPrimaryKeyName(pkeys[i])));
			if (i < pkeys.length - 1) {
				_sb.append("+PrimaryKeyUtils.PKEY_SEPARATOR()+");
			}
		}
		return _sb.toString();
	}

	/**
	 * Returns the opening of a conversion call, and the caller appends the argument and ")". A
	 * bare "(" means no conversion. For a storeref with an item, the result follows its roleid
	 * type and is null when that type cannot be resolved.
	 */
	public String getProperConvMethod(String type, Modelitem item,
			boolean mode_id, boolean mode_content) {
		String ret = null;

		if (type == null || type.length() == 0
				|| JavaSourceGenerator.isStringType(type)) {
			ret = "(";
		} else if (JavaSourceGenerator.isBasicType(type)) {
			ret = "StringUtil." + type + "Value(";
		} else if (JavaSourceGenerator.isDateOrTimeType(type)) {
			ret = "DateTimeUtil.getSQLDate(";
		} else if ("masterref".equals(type)) {
			if (mode_id || mode_content) {
				ret = "(";
			} else {
				ret = "StringUtil.intValue(";
			}
		} else if ("storeref".equals(type) && item != null) {
			String _type0 = AppSchemaUtil.getModelitemType(project, "", item,
					"roleid");
			if (_type0 != null) {
				ret = getProperConvMethod(_type0, // ex. "int"
						null,
						mode_id,
						mode_content
				);
			}
		} else {
			ret = "(";
		}
		return ret;
	}

	// tname ex. "CorporationPr.name" return ex. "CorporationPr"
	public static String getModelIdPart(String tname) {
		String _refmodel_id = null;
		int __ptr = tname.indexOf(".");
		if (__ptr < 0) {
			_refmodel_id = tname;
		} else {
			_refmodel_id = tname.substring(0, __ptr);
		}
		return _refmodel_id;
	}

	// tname ex. "CorporationPr.name" return ex. "name"
	public static String getModelItemNamePart(String tname) {
		String _refmodel_itemname = null;
		int __ptr = tname.indexOf(".");
		// Returns null when there is no dot or when the dot is the first character.
		if (__ptr > 0) {
			_refmodel_itemname = tname.substring(__ptr + 1);
		}
		return _refmodel_itemname;
	}

	public static String getProperTab(List<String> preformula) {
		return getProperTab(preformula, true);
	}

	/**
	 * The indent is the count of leading spaces on the last line, plus four when addTab4Flag is
	 * set. For example, a last line of "        }" gives 8 + 4 = 12 spaces. Tabs are not counted.
	 */
	public static String getProperTab(List<String> preformula,
			boolean addTab4Flag) {
		if (preformula == null || preformula.size() == 0) {
			return "";
		}
		int size = preformula.size();
		String last_sentence = preformula.get(size - 1);
		StringBuilder tab = new StringBuilder();
		for (int i = 0; i < last_sentence.length(); i++) {
			if (last_sentence.charAt(i) != ' ') {
				break;
			}
			tab.append(" ");
		}
		if (addTab4Flag) {
			tab.append("    ");
		}
		return tab.toString();
	}

	public static String toStringPart(String s) {
		// Returns the text between matching outer quotes, single or double, after trimming.
		// Anything else gives "".
		String ret = StringUtil.removePreAndPostWhitespaceWithoutInside(s);

		if ((ret.startsWith("\"") && ret.endsWith("\""))
				|| (ret.startsWith("'") && ret.endsWith("'"))) {
			ret = ret.substring(1, ret.length() - 1);
		} else {
			ret = "";
		}
		return ret;
	}

	public static void clearLpModelCache(Set<String> lpModelAttrNameSet,
			StringBuilder sb, String tab) {
		// With a null or empty set, nothing is emitted.
		if (lpModelAttrNameSet == null || lpModelAttrNameSet.size() == 0) {
			return;
		}
		Iterator<String> it = lpModelAttrNameSet.iterator();
		while (it.hasNext()) {
			sb.append(tab);
			sb.append("p.request.removeAttribute(\"");
			sb.append(it.next());
			sb.append("\");");
			sb.append(CR);
		}
	}

	public static void gPutLruMapCode(List<String> preformula, Model model,
			Project project, String id) {
		gPutLruMapCode(preformula, model, project, id, false);
	}

	/**
	 * Emits code that caches the presentation object for a model in an LRUMap. The map is stored
	 * as a request attribute named package plus class name. With isOverwrite, the object is always
	 * rebuilt and put. Otherwise it is built only on a cache miss.
	 */
	public static void gPutLruMapCode(List<String> preformula, Model model,
			Project project, String id, boolean isOverwrite) {
		Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
		String ppackagename = (pmodel != null) ? AppSchemaUtil.getPackagename(
				pmodel, project) : "";
		String ppackagename_app = AppSchemaUtil.getPackagename_app(model,
				project);
		String pclassname = AppSchemaUtil.getClassname(pmodel);
		String sid = model.getId();
		String pid = sid + "_p";
		String key = createIdentification4CacheModel(ppackagename, pclassname,
				model, sid, project);
		StringBuilder _sb;

		// If the key expression already occurs in preformula, the lookup code is already there, so
		// it is not emitted twice.
		if (preformula.toString().indexOf(key) >= 0) {
			return;
		}

		String tab = getProperTab(preformula);

		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append("String __key = ").append(key).append(";");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append("LRUMap __lruMap = ");
		_sb.append("(LRUMap)p.request.getAttribute(\"");
		_sb.append(ppackagename + pclassname).append("\");");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append(ppackagename);
		_sb.append(pclassname);
		_sb.append(" ");
		_sb.append(pid);
		_sb.append(";");
		preformula.add(_sb.toString());
		String base_tab = "";
		if (!isOverwrite) {
			_sb = new StringBuilder();
			_sb.append(tab);
			_sb.append(pid);
			_sb.append(" = (__lruMap != null) ? ");
			_sb.append("(").append(ppackagename).append(pclassname).append(")");
			_sb.append("__lruMap.get(__key) : null;");
			preformula.add(_sb.toString());
			_sb = new StringBuilder();
			_sb.append(tab);
			_sb.append("if (").append(pid).append(" == null) {");
			preformula.add(_sb.toString());
			// The indent is saved here so the closing brace of the miss check lines up with its
			// "if".
			base_tab = tab;
			tab = tab + "    ";
		}
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append(pid);
		_sb.append(" = ");
		_sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
		_sb.append(".s2p(");
		_sb.append(sid);
		_sb.append(", p, ");
		_sb.append(ppackagename_app);
		_sb.append(pclassname + "Helper");
		_sb.append(".SHOW);");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		// The map is created and stored in the request on first use, so later lookups in the same
		// request find it.
		_sb.append("if (__lruMap == null) {");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab + "    ");
		_sb.append("__lruMap = new LRUMap();");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab + "    ");
		_sb.append("p.request.setAttribute(\"");
		_sb.append(ppackagename + pclassname).append("\", __lruMap);");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append("}");
		preformula.add(_sb.toString());
		_sb = new StringBuilder();
		_sb.append(tab);
		_sb.append("__lruMap.put(__key, ").append(pid).append(");");
		preformula.add(_sb.toString());
		if (!isOverwrite) {
			tab = base_tab;
			_sb = new StringBuilder();
			_sb.append(tab);
			_sb.append("}");
			preformula.add(_sb.toString());
		}
	}
	/**
	 * Two types match only when both are string types, both are basic types, or both are date or
	 * time types.
	 */
	protected boolean isMatchType(String stype, String dtype) {
		if ((JavaSourceGenerator.isStringType(stype) && JavaSourceGenerator
				.isStringType(dtype))
				|| (JavaSourceGenerator.isBasicType(stype) && JavaSourceGenerator
						.isBasicType(dtype))
				|| (JavaSourceGenerator.isDateOrTimeType(stype) && JavaSourceGenerator
						.isDateOrTimeType(dtype))) {
			return true;
		}
		return false;
	}

}

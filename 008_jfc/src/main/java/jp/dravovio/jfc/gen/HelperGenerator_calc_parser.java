/*
 * Turns formula text from the application schema into material for generated Java code. The
 * instance method process walks one formula a character at a time and reports ordinary characters,
 * ${...} variable references and parse errors to a handler, which must be set with setHandler
 * first. The static helpers each work on one piece: getFunctionType and
 * getModelitemNameIncludingFunction split a variable such as sum(price) into its aggregate
 * function and item name, and normalize trims a formula and one outer pair of parentheses.
 * convertFunctionNames rewrites formula function calls into Java expressions, drawing on the
 * shared static defaultReplaceFunctionMap and, for workflow, aggregate and random functions, on
 * the given Model.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * The handler is the only instance state; the function list, the replacement map and the helper
 * methods are static and shared by all instances.
 */
public class HelperGenerator_calc_parser implements IHelperGenerator_calc
{
    
    /**
     * The position of each name is the function code returned by getFunctionType, so the FUNC_
     * constants below must stay aligned with this order; checkif, at index 12, has no named
     * constant.
     */
    protected static final String[] funclist = {"sum","count","avg","max","min","first","last","slice","join","djoin","ddjoin","isnoselection","checkif","collect"};
    
    /**
     * Maps formula tokens to Java source fragments and is filled once in the static block. Keys
     * ending in "()" replace a whole call, while keys ending in "(" replace only the name and
     * opening parenthesis, so the formula's own arguments and closing parenthesis follow the
     * inserted text. The fragments refer to a variable p with request, user and appctx members, so
     * the generated code must have such a p in scope.
     */
    private static Map<String,String> defaultReplaceFunctionMap = new HashMap<String,String>();
    
    /**
     * Returned by getFunctionType when the name does not begin with a listed function directly
     * followed by '('.
     */
    protected static final int FUNC_NONE = -1;
    protected static final int FUNC_SUM = 0;
    protected static final int FUNC_COUNT = 1;
    protected static final int FUNC_AVG = 2;
    protected static final int FUNC_MAX = 3;
    protected static final int FUNC_MIN = 4;
    protected static final int FUNC_FIRST = 5;
    protected static final int FUNC_LAST = 6;
    protected static final int FUNC_SLICE = 7;
    protected static final int FUNC_JOIN = 8;
    protected static final int FUNC_DJOIN = 9;
    protected static final int FUNC_DDJOIN = 10;
    protected static final int FUNC_ISNOSELECTION = 11;
    protected static final int FUNC_COLLECT = 13;
    
    
    
    static
    {

        // convertFunctionNames applies each entry with a repeated replace, so a key may appear any
        // number of times in one formula.
        defaultReplaceFunctionMap.put("TODAY()", "(java.sql.Date)p.request.getAttribute(\"__jfc_V_TODAY\")");
        defaultReplaceFunctionMap.put("NOWM()", "(java.sql.Timestamp)p.request.getAttribute(\"__jfc_V_NOWM\")");
        defaultReplaceFunctionMap.put("NOW()", "(java.sql.Timestamp)p.request.getAttribute(\"__jfc_V_NOW\")");
        defaultReplaceFunctionMap.put("ANORMPART(", "NormalizeServerManager.getAnormResult(");
        defaultReplaceFunctionMap.put("USERNAME()", "((p.user!=null)?p.user.getUsername():\"\")");
        // With a "(" key the formula's arguments are kept, so HASPRINCIPAL(x) becomes
        // JFCUtils.hasPrincipal(p.user,x).
        defaultReplaceFunctionMap.put("HASPRINCIPAL(", "JFCUtils.hasPrincipal(p.user,");
        defaultReplaceFunctionMap.put("USERINFO(", "JFCUtils.getJuserAttribute(p, ");
        defaultReplaceFunctionMap.put("HASMODELPERMISSION(", "JFCUtils.isValidPermission(p.user,");
        defaultReplaceFunctionMap.put("LOCALE()", "JFCUtils.getLocale(p)");
        defaultReplaceFunctionMap.put("LOCALEPART(", "JFCUtils.interpretContentByLocale(p, ");

        defaultReplaceFunctionMap.put("SCREENID()", "(String)p.request.getAttribute(\"__jfc_screen_id\")");
        defaultReplaceFunctionMap.put("SCREENUID()", "(String)p.request.getAttribute(\"__jfc_screen_nid\")");

        defaultReplaceFunctionMap.put("SCREENTYPE()", "(String)p.request.getAttribute(\"__jfc_screen_type\")");
        defaultReplaceFunctionMap.put("WIZARDPAGE()", "JFCUtils.getWizardPage(p)");
        defaultReplaceFunctionMap.put("RESULTSIZE()", "JFCUtils.getResultSize(p)");
        defaultReplaceFunctionMap.put("EVENT()", "JFCUtils.getEvent(p)");
        defaultReplaceFunctionMap.put("BROWSERTYPE()", "(String)p.request.getAttribute(\"__jfc_browser_type\")");
        
        defaultReplaceFunctionMap.put("CHANGELOG()", "JFCUtils.getAllChangelog(p)");
        
        defaultReplaceFunctionMap.put("GETOBJECT(", "JFCUtils.getObjectInRequestOrSessionAttribute(p, ");
        defaultReplaceFunctionMap.put("ATTRIBUTE(", "JFCUtils.getObjectInRequestOrSessionAttribute(p, ");
        
        // ワークフロー用関数
        defaultReplaceFunctionMap.put("WF_NEXT_USERID(", "WFNEXTUSERID(p, "); // 次の処理ユーザーID
        defaultReplaceFunctionMap.put("WF_NEXT_GROUPID(", "WFNEXTGROUPID(p, "); // 次の処理所属グループID
   
        // ワークフロー用関数追加
        defaultReplaceFunctionMap.put("WF_CURRENT_USERID(", "WFCURRENTUSERID(p, "); // 今処理するユーザーID
        defaultReplaceFunctionMap.put("WF_CURRENT_GROUPID(", "WFCURRENTGROUPID(p, "); // 今処理する所属グループID
        // When convertFunctionNames has a store model with workflow enabled, it rewrites
        // WF_LASTPROCESSDATE( and the two WF_LASTPROCESS_ tokens into helper calls before this map
        // is applied, so these entries only catch what is left.
        defaultReplaceFunctionMap.put("WF_LASTPROCESSDATE(", "WFLASTPROCESSDATE(p, "); // 最後処理日時
        defaultReplaceFunctionMap.put("WF_EVENT(", "WFEVENT(p, "); // 今処理するイベント
        defaultReplaceFunctionMap.put("WF_LASTEVENT(", "WFLASTEVENT(p, "); // 最後処理のイベント
        defaultReplaceFunctionMap.put("WF_APPLICANT_USERID(", "WFAPPLICANTUSERID(p, "); // 登録ユーザー（初回処者）のユーザーID
        defaultReplaceFunctionMap.put("WF_LASTPROCESS_USERID(", "WFLASTPROCESSUSERID(p, "); // 最終処理者ユーザーID
        defaultReplaceFunctionMap.put("WF_LASTPROCESS_USERNAME(", "WFLASTPROCESSUSERNAME(p, "); // 最終処理者ユーザー名
   
        // 営業日・休日判定
        defaultReplaceFunctionMap.put("WORKDAY(", "HolidayManager.getInstance().getEigyoDayAsSQLDate(");
        defaultReplaceFunctionMap.put("NETWORKDAYS(", "HolidayManager.getInstance().getRestDay(");

        defaultReplaceFunctionMap.put("JGROUPID()", "JFCUtils.getJgroupid(p.user)");

        defaultReplaceFunctionMap.put("ISREST()", "JFCUtils.isRestAPI(p)");

        defaultReplaceFunctionMap.put("MESSAGE(", "JFCUtils.Message(p, ");
        defaultReplaceFunctionMap.put("ERRORMESSAGE(", "JFCUtils.ErrorMessage(p, ");
        
        defaultReplaceFunctionMap.put("HTTPSEND(", "ExcelFunction.httpsend(p.request, ");
        // The fragment has no comma after p.request, so the formula call is written with empty
        // parentheses: CLIENTHOST() becomes JFCUtils.getRealIP(p.request).
        defaultReplaceFunctionMap.put("CLIENTHOST(", "JFCUtils.getRealIP(p.request"); // clienthost()
        defaultReplaceFunctionMap.put("CLIENTHOSTNAME(", "JFCUtils.getClientHostname(p.request"); // clienthostname()
        defaultReplaceFunctionMap.put("SERVERHOSTNAME(", "JFCUtils.getServerIP(");

        defaultReplaceFunctionMap.put("GETENV(", "JFCUtils.getEnv(");
        defaultReplaceFunctionMap.put("WEBAPI(", "ExcelFunction.webapi(p.request, ");
    
    }

	/**
	 * Receives every callback from process; while it is null, process calls nothing and returns
	 * false.
	 */
	private HelperGenerator_calc_parser_handler handler;
    
    public void setHandler(HelperGenerator_calc_parser_handler handler)
    {
        this.handler = handler;
    }
    
    /**
     * Scans cnt once from left to right. Text outside ${...} goes to process_formula_set one
     * character at a time, and the text between ${ and its matching } is collected in varName and
     * handed to process_var_set. A status above 1 from that call stops the scan as a parse error.
     * process_finish runs at the end either way, and the result is false only after such an error
     * or when no handler is set.
     */
    public boolean process(String cnt)
    {
        if (handler == null)
        {
            return false;
        }
        
        StringBuilder varName = null;
        int status = 0;
        boolean varMode = false;
        boolean quoteMode = false;
        boolean success = true;
        boolean isFoundFirstVar = false;
        
        int length = cnt.length();
        // Nesting depth of ${ openings within the current variable; the variable is closed only
        // when a } brings this back to zero.
        int beginVarnameSeparator = 0;

        for (int i = 0; i < length; i++)
        {
            char c = cnt.charAt(i);
            
            // Quotes toggle quoteMode only after some variable has contained a ')'; before that a
            // '"' falls through to the last branch like any other character. Inside a variable the
            // quote is kept in the name, and outside one it is passed on as formula text.
            if (c == '"' && isFoundFirstVar)
            {
                if (varMode)
                {
                    quoteMode = !quoteMode;
                    if (varName != null)
                    {
                        varName.append(c);
                    }
                }
                else
                {
                    handler.process_formula_set(c);
                }
            }
            else if (c == '$' && !quoteMode)
            {
                if (i + 1 < length)
                {
                    if (cnt.charAt(i + 1) == '{')
                    {
                        varMode = true;
                        i += 1;
                        
                        // A ${ met while already inside a variable only deepens the nesting, and
                        // neither it nor its matching } is copied into the name, so ${sum(${a})}
                        // reaches process_var_set as sum(a).
                        beginVarnameSeparator += 1;
                    }
                    else
                    {
                        handler.process_formula_set(c);
                    }
                }
            }
            else if (c == ')' && varMode && varName != null && !quoteMode)
            {
                // Once set, this stays true for the rest of cnt and turns on quote handling for
                // all later text.
                if (!isFoundFirstVar)
                {
                    isFoundFirstVar = true;
                }
                varName.append(c);
            }
            else if (c == '}' && varMode && varName != null && !quoteMode)
            {
                beginVarnameSeparator -= 1;
                if (beginVarnameSeparator <= 0)
                {
                    // 変数確定
                    status = handler.process_var_set(varName.toString());
                    // Statuses 0 and 1 are both accepted; a larger one is reported together with
                    // the name and ends the loop, and the rest of cnt is not processed.
                    if (status > 1)
                    {
                        // エラー
                        handler.process_parse_error(status, varName.toString());
                        success = false;
                        varMode = false;
                        break;
                    }
                    varMode = false;
                    varName = null;
                }
            }
            else
            {
                // Every remaining character goes either into the current name, which is created at
                // its first character, or to the handler as formula text.
                if (varMode)
                {
                    if (varName == null)
                    {
                        varName = new StringBuilder();
                    }
                    
                    varName.append(c);
                }
                else
                {
                    handler.process_formula_set(c);
                }
            }
        }
        
        // 閉じタグ"}"無し対応
        // ex) ${Me()
        if (varMode && varName != null)
        {
            // 変数確定
            status = handler.process_var_set(varName.toString());
            // As inside the loop, a status above 1 is reported and makes the result false; an open
            // ${ with nothing collected after it submits nothing.
            if (status > 1)
            {
                // エラー
                handler.process_parse_error(status, varName.toString());
                success = false;
            }
        }
        
        // Reached after normal completion and after a break on error alike, so a set handler
        // always gets this final call.
        handler.process_finish();
        return success;
    }
    
    
    /**
     * 変数名を関数部分とモデル項目名とに分割・判定する。
     * 
     * 戻り値 int FUNC_SUMなど -1は通常の項目
     */
    public static int getFunctionType(String name)
    {
        int retcode = FUNC_NONE;
        
        if (name == null || name.length() == 0)
        {
            return retcode;
        }
        
        // The first list entry that is a prefix of name and is directly followed by '(' wins:
        // sum(price) gives 0 (FUNC_SUM), while summary, or sum with no parenthesis, gives
        // FUNC_NONE.
        for (int i = 0; i < funclist.length; i++)
        {
            if (name.startsWith(funclist[i]))
            {
                // 関数名
                String rest = name.substring(funclist[i].length());
                if (rest.length() > 0 && rest.charAt(0) == '(')
                {
                    // 関数
                    retcode = i;
                    break;
                }
            }
        }
        
        return retcode;
    }
    
    /**
     * 変数名を関数部分とモデル項目名とに分割・判定する。
     * 
     * 戻り値 String modelitemName 
     */
    public static String getModelitemNameIncludingFunction(String name, int funccode)
    {
        if (name == null || name.length() == 0)
        {
            return "";
        }
        
        if (funccode < 0 || funccode >= funclist.length)
        {
            return "";
        }
        
        // Expects name in the form getFunctionType accepted for funccode, the function name
        // followed by '('. A final ')' is dropped if present: sum(price) with code 0 takes
        // substring(4, 9), which is price, and sum( or sum() yields an empty string.
        int lastpos = (name.endsWith(")"))? (name.length()-1): name.length();

        String rest = name.substring(funclist[funccode].length() + 1, lastpos);

        return rest;
    }
    
    /**
     * 数式のスペース削除・括弧削除等を行う。
     * 
     * 戻り値 String  
     */
    public static String normalize(String text)
    {
        if (text == null || text.length() == 0)
        {
            return "";
        }
        
        String ret = StringUtil.removePreAndPostWhitespace(text);
        
        // Only one outer pair is removed, so ((a)) becomes (a).
        if (ret.length() > 0 && ret.charAt(0) == '(' && ret.charAt(ret.length() - 1) == ')')
        {
            ret = ret.substring(1, ret.length()-1);
        }
        
        return ret;
    }
    
    /**
     * These three overloads pass null for whatever they do not take. With a null model every
     * model-dependent rewrite below is skipped, and with a null item name the RAND and later
     * workflow rewrites are skipped as well.
     */
    public static String convertFunctionNames(String s) {
        return convertFunctionNames(s, null, null, null);
    }
    
    public static String convertFunctionNames(String s, String itemname)
    {
    	return convertFunctionNames(s, null, itemname, null);
    }

    public static String convertFunctionNames(String s, Map<String,String> replaceFunctionMap) {
        return convertFunctionNames(s, replaceFunctionMap, null, null);
    }
    
    /**
     * Rewrites formula function calls in s into Java source and returns the result. The order is
     * fixed: model-specific workflow and aggregate calls first, then SESSION(, then the function
     * map, then Me(, and last the RAND and remaining workflow calls, which need an item name. Most
     * steps loop until their token no longer appears in s.
     */
    public static String convertFunctionNames(String s, Map<String,String> replaceFunctionMap, String itemname, Model model)
    {
    	Map<String,String> targetMap = null;
    	// A non-empty caller map is itself filled with every default entry, and a default replaces
    	// a caller entry with the same key; a null or empty map means only the defaults are used.
    	if (replaceFunctionMap == null || replaceFunctionMap.size() == 0) {
    		targetMap = defaultReplaceFunctionMap;
    	} else {
    		targetMap = replaceFunctionMap;
    		for (Map.Entry<String,String> entry : defaultReplaceFunctionMap.entrySet()) {
    			targetMap.put(entry.getKey(), entry.getValue());
    		}
    	}
    		
    	String classname = null;
        String id = null;
        String t = null;
    	
    	// This loop and the next two need a store model with workflow enabled. If
    	// AppSchemaUtil.getClassname returns Order and the model id is order, WF_IS_ADMITUSER()
    	// becomes ((OrderHelper)p.appctx.getBean("OrderHelper")).wf_isadmituser(p, "order",
    	// order), and the formula's own closing parenthesis ends the generated call. The id is
    	// added once quoted and once unquoted, as a Java expression.
    	while (s.indexOf("WF_IS_ADMITUSER(") >= 0
    	        && model != null && "store".equals(model.getType()) && model.getWorkflow()) {
                
            classname = AppSchemaUtil.getClassname(model);
            id = model.getId();
            String helperClassname = classname + "Helper";
            StringBuilder stmt = new StringBuilder();
            stmt.append("((").append(helperClassname).append(")p.appctx.getBean(\"").append(helperClassname).append("\"))");
            
            stmt.append(".wf_isadmituser(p, \"").append(model.getId()).append("\", ").append(id);
            s = StringUtil.replace(
                    s
                    , "WF_IS_ADMITUSER("
                    , stmt.toString()
                    );
        }
    	
    	while (s.indexOf("WF_LASTPROCESSDATE(") >= 0
    	        && model != null && "store".equals(model.getType()) && model.getWorkflow()) {

            // The quoted id here comes from getWorkflowModelId and may be the main model's id,
            // while the unquoted argument is still this model's own id.
            String modelId = getWorkflowModelId(model);
            
            classname = AppSchemaUtil.getClassname(model);
            id = model.getId();
            String helperClassname = classname + "Helper";
            StringBuilder stmt = new StringBuilder();
            stmt.append("((").append(helperClassname).append(")p.appctx.getBean(\"").append(helperClassname).append("\"))");
            
            stmt.append(".wf_lastprocessdate(p, \"").append(modelId).append("\", ").append(id);
            s = StringUtil.replace(
                    s
                    , "WF_LASTPROCESSDATE("
                    , stmt.toString()
                    );
        }
    	
    	while ((s.indexOf("WF_LASTPROCESS_USERID(") >= 0 || s.indexOf("WF_LASTPROCESS_USERNAME(") >= 0)
    	        && model != null && "store".equals(model.getType()) && model.getWorkflow()) {
            // 置換対象の関数名（ヘルパーのメソッド名はその小文字）
            t = (s.indexOf("WF_LASTPROCESS_USERID(") >= 0) ? "WF_LASTPROCESS_USERID" : "WF_LASTPROCESS_USERNAME";
            // When both tokens are present, USERID is handled first and the loop then returns for
            // USERNAME; the helper method name is the token in lower case, such as
            // wf_lastprocess_userid.
            String u = StringUtils.lowerCase(t);
            
            String modelId = getWorkflowModelId(model);
            
            classname = AppSchemaUtil.getClassname(model);
            id = model.getId();
            String helperClassname = classname + "Helper";
            StringBuilder stmt = new StringBuilder();
            stmt.append("((").append(helperClassname).append(")p.appctx.getBean(\"").append(helperClassname).append("\")).");
            
            stmt.append(u).append("(p, \"").append(modelId).append("\", ").append(id);
            s = StringUtil.replace(
                    s
                    , t + "("
                    , stmt.toString()
                    );
        }
        
        // AG関数
        while (s.indexOf("AGCOUNT(") >= 0 && model != null && "store".equals(model.getType())) {
            // Aggregate calls need only a store model, not workflow, and each pass replaces the
            // first occurrence: with model id order, AGCOUNT(qty) becomes
            // JFCUtils.getAggregateCount(p, "order", qty).
            int ptr = s.indexOf("AGCOUNT(");
            String befIf = s.substring(0, ptr);
            String aftIf = s.substring(ptr + "AGCOUNT(".length());
            StringBuilder sb = new StringBuilder();
            sb.append(befIf).append("JFCUtils.getAggregateCount(p, ");
            sb.append("\"").append(model.getId()).append("\", ").append(aftIf);
            
            s = sb.toString();
        }
        while (s.indexOf("AGSUM(") >= 0 && model != null && "store".equals(model.getType())) {
            int ptr = s.indexOf("AGSUM(");
            String befIf = s.substring(0, ptr);
            String aftIf = s.substring(ptr + "AGSUM(".length());
            StringBuilder sb = new StringBuilder();
            sb.append(befIf).append("JFCUtils.getAggregateSum(p, ");
            sb.append("\"").append(model.getId()).append("\", ").append(aftIf);
            
            s = sb.toString();
        }
        while (s.indexOf("AGAVG(") >= 0 && model != null && "store".equals(model.getType())) {
            int ptr = s.indexOf("AGAVG(");
            String befIf = s.substring(0, ptr);
            String aftIf = s.substring(ptr + "AGAVG(".length());
            StringBuilder sb = new StringBuilder();
            sb.append(befIf).append("JFCUtils.getAggregateAvg(p, ");
            sb.append("\"").append(model.getId()).append("\", ").append(aftIf);
            
            s = sb.toString();
        }
        while (s.indexOf("AGMAX(") >= 0 && model != null && "store".equals(model.getType())) {
            int ptr = s.indexOf("AGMAX(");
            String befIf = s.substring(0, ptr);
            String aftIf = s.substring(ptr + "AGMAX(".length());
            StringBuilder sb = new StringBuilder();
            sb.append(befIf).append("JFCUtils.getAggregateMax(p, ");
            sb.append("\"").append(model.getId()).append("\", ").append(aftIf);
            
            s = sb.toString();
        }
        while (s.indexOf("AGMIN(") >= 0 && model != null && "store".equals(model.getType())) {
            int ptr = s.indexOf("AGMIN(");
            String befIf = s.substring(0, ptr);
            String aftIf = s.substring(ptr + "AGMIN(".length());
            StringBuilder sb = new StringBuilder();
            sb.append(befIf).append("JFCUtils.getAggregateMin(p, ");
            sb.append("\"").append(model.getId()).append("\", ").append(aftIf);
            
            s = sb.toString();
        }

        // SESSION()
        while (s.indexOf("SESSION(") >= 0)
        {
            // The conversion itself is done by HelperGenerator_calc_operation; if a pass changes
            // nothing, the loop stops, so a SESSION( that cannot be converted stays in s instead
            // of looping forever.
            String s2 = HelperGenerator_calc_operation.preprocess_conv_session(s, itemname);
            if (s.equals(s2))
            {
                break;
            }
            s = s2;
        }
        
    	
    	// "ERRORMESSAGE(" is replaced first so that the shorter "MESSAGE(" key cannot match inside it.
    	while (s.indexOf("ERRORMESSAGE(") >= 0) {
    	    s = StringUtil.replace(s, "ERRORMESSAGE(", targetMap.get("ERRORMESSAGE("));
    	}
    	
    	// HashMap iteration order is not fixed, so entries are applied in no set order; each key
    	// is replaced until none is left before the next key is tried.
    	for (Map.Entry<String,String> entry : targetMap.entrySet()) {
    		while (s.indexOf(entry.getKey()) >= 0) {
                s = StringUtil.replace(s, entry.getKey(), entry.getValue());
            }
    	}
        
        // Me() を ${項目名} に置換する。
        if (s.indexOf("Me()") >= 0) {
            // Me() is rewritten only when the item name resolves to a model item, and the
            // ${itemname} form it becomes is the variable syntax that process later splits out.
            Modelitem modelitem = AppSchemaUtil.getModelitem(itemname, model);
            if (modelitem != null) {
                s = HelperGenerator_calc_operation.preprocess_replace(s, "Me()", "${" + itemname + "}");
            }
        }
        
        if (StringUtils.isNotBlank(itemname)) {
        	Model smodel = (model != null)? AppSchemaUtil.getStoreModel(model): null;
        	
	        // With a model, the item name is replaced by a Java string expression used as the
	        // random key: if the store model id is order and AppSchemaUtil.getChildPart gives qty,
	        // it reads "order_qty_" + getPrimaryKeyAsString(order, p). Without a model, the raw
	        // item name is used as that argument.
	        if (model != null) {
	        	// RAND()専用
	        	StringBuilder key = new StringBuilder();
	        	key.append("\"");
	        	key.append(smodel.getId()).append("_").append(AppSchemaUtil.getChildPart(itemname)).append("_");
	        	key.append("\"");
	        	
	        	// 主キー文字列を付ける
	        	key.append(" + getPrimaryKeyAsString(").append(smodel.getId()).append(", p)");

                // 子項目の場合はコンテナのID項目の値を付ける
        		if (AppSchemaUtil.hasChildPart(itemname)) {
                    // For a child item whose container has an ID item, the value of that ID, read
                    // through __ plus the parent part and its getter, is appended after a further
                    // "_".
                    Modelitem _c_id = AppSchemaUtil.getContainerIdItem(itemname, model);
        			if (_c_id != null) {
            			key.append(" + \"_\" + ");
        				key.append("__").append(AppSchemaUtil.getParentPart(itemname));
	            		key.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(_c_id.getName())));
        			}
        		}
	        	
	        	// From here on itemname holds the key expression, not the item name.
	        	itemname = key.toString();
	        }
	    	
	        // RAND() is replaced whole, so with key K the key and p form its complete argument
	        // list: JFCUtils.__rand(K, p).
	        while (s.indexOf("RAND()") >= 0) {
	            int ptr = s.indexOf("RAND()");
	            String befIf = s.substring(0, ptr);
	            String aftIf = s.substring(ptr + "RAND()".length());
	            
	            StringBuilder sb = new StringBuilder();
	            sb.append(befIf).append("JFCUtils.__rand(").append(itemname).append(", p)").append(aftIf);
	            
	            s = sb.toString();
	        }
	        while (s.indexOf("RANDBETWEEN(") >= 0) {
                int ptr = s.indexOf("RANDBETWEEN(");
                String befIf = s.substring(0, ptr);
                String aftIf = s.substring(ptr + "RANDBETWEEN(".length());
                
                StringBuilder sb = new StringBuilder();
                // Only the name and '(' are replaced, so RANDBETWEEN(1, 6) becomes
                // JFCUtils.__randbetween(K, p, 1, 6).
                sb.append(befIf).append("JFCUtils.__randbetween(").append(itemname).append(", p, ").append(aftIf);
                
                s = sb.toString();
            }
	        while (s.indexOf("RANDSTR(") >= 0) {
                int ptr = s.indexOf("RANDSTR(");
                String befIf = s.substring(0, ptr);
                String aftIf = s.substring(ptr + "RANDSTR(".length());
                
                StringBuilder sb = new StringBuilder();
                sb.append(befIf).append("JFCUtils.__randstr(").append(itemname).append(", p, ").append(aftIf);
                
                s = sb.toString();
            }
	        
	        // WF_USERID( / WF_GROUPID( は ((クラス名Helper)p.appctx.getBean("クラス名Helper")).wf_nextuserid(p, "モデルID", モデルID ... の形に置き換える。
            int posbg, pos = 0;
            // pos limits where this condition searches, while posbg is always searched from the
            // start of s; pos moves to the first ')' after the found token and stays where it was
            // if none follows.
            while (s.indexOf("WF_USERID(", pos) >= 0
                    && model != null && "store".equals(model.getType()) && model.getWorkflow()) {
                posbg = s.indexOf("WF_USERID(");
                for (int i = posbg + "WF_USERID(".length(); i < s.length(); i++) {
                    char ch = s.charAt(i);
                    if (ch == ')') {
                        pos = i;
                        break;
                    }
                }
                String functionName = "WF_USERID"; 
                
                classname = AppSchemaUtil.getClassname(model);
                id = model.getId();
                String helperClassname = classname + "Helper";
                StringBuilder stmt = new StringBuilder();
                stmt.append("((").append(helperClassname).append(")p.appctx.getBean(\"").append(helperClassname).append("\"))");
                
                stmt.append(".wf_nextuserid(p, \"").append(model.getId()).append("\", ").append(id);
                s = StringUtil.replace(
                        s
                        , functionName + "("
                        , stmt.toString()
                        );
            }
            
            // Reset so the WF_GROUPID( search starts again at the beginning of s.
            pos = 0;
            
            while (s.indexOf("WF_GROUPID(", pos) >= 0
                    && model != null && "store".equals(model.getType()) && model.getWorkflow()) {
                posbg = s.indexOf("WF_GROUPID(");
                for (int i = posbg + "WF_GROUPID(".length(); i < s.length(); i++) {
                    char ch = s.charAt(i);
                    if (ch == ')') {
                        pos = i;
                        break;
                    }
                }
                String functionName = "WF_GROUPID"; 
                
                classname = AppSchemaUtil.getClassname(model);
                id = model.getId();
                String helperClassname = classname + "Helper";
                StringBuilder stmt = new StringBuilder();
                stmt.append("((").append(helperClassname).append(")p.appctx.getBean(\"").append(helperClassname).append("\"))");
                
                stmt.append(".wf_nextgroupid(p, \"").append(model.getId()).append("\", ").append(id);
                s = StringUtil.replace(
                        s
                        , functionName + "("
                        , stmt.toString()
                        );
            }
            
            // Unlike the two loops above, this one takes the quoted id from getWorkflowModelId.
            while (s.indexOf("WF_APPLICANT(") >= 0
                    && model != null && "store".equals(model.getType()) && model.getWorkflow()) {
                
                String modelId = getWorkflowModelId(model);
                
                classname = AppSchemaUtil.getClassname(model);
                id = model.getId();
                String helperClassname = classname + "Helper";
                StringBuilder stmt = new StringBuilder();
                stmt.append("((").append(helperClassname).append(")p.appctx.getBean(\"").append(helperClassname).append("\"))");
                
                stmt.append(".wf_applicant_userid(p, \"").append(modelId).append("\", ").append(id);
                s = StringUtil.replace(
                        s
                        , "WF_APPLICANT("
                        , stmt.toString()
                        );
            }
            
            // Each prefix loses its underscores and gets p and the unquoted model id placed before
            // the formula's arguments: with model id order, WF_NEXT_MAIL(x) becomes WFNEXTMAIL(p,
            // order, x).
            for (String functionPrefix : new String[] {
                    "WF_NEXT_USERID_MAIL(",
                    "WF_NEXT_GROUPID_MAIL(",
                    "WF_NEXT_MAIL(",
                    "WF_APPLICANT_MAIL("
            }) {
                pos = 0;
                while (s.indexOf(functionPrefix, pos) >= 0
                        && model != null && "store".equals(model.getType()) && model.getWorkflow()) {
                    int ptr = s.indexOf(functionPrefix);
                    String befIf = s.substring(0, ptr);
                    String aftIf = s.substring(ptr + functionPrefix.length());
                    StringBuilder sb = new StringBuilder();
                    sb.append(befIf).append(functionPrefix.replace("_", ""));
                    sb.append("p, ").append(model.getId()).append(", ").append(aftIf);
                    
                    s = sb.toString();
                }
            }
        }
        
        return s;
    }
    
    /**
     * Returns the id of the main model from AppSchemaUtil.getMainModel when that model has
     * workflow enabled; if there is no main model, or it has no workflow, the given model's own id
     * is returned.
     */
    protected static String getWorkflowModelId(Model model) {
        Model mainModel = AppSchemaUtil.getMainModel(model);
        if (mainModel == null) {
            return model.getId();
        } else if (mainModel.getWorkflow()) {
            return mainModel.getId();
        } else {
            return model.getId();
        }
    }
}

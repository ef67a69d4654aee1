/*
 * Builds the auto-calculation element for one model item from two spreadsheet cells: a kind and a
 * text. The kind is compared with option values from ropt and becomes an Autocalc of type
 * "operation" or "padding"; the age and between-time kinds wrap the given item names into DATEDIF
 * or BETWEENTIME expressions. Before the element is attached, isValidExpresssion checks it:
 * operation text is scanned by createVarlist for ${...} references and delimiter counts, and each
 * reference is looked up among the item names of this model or, for "_lp" names, of another model.
 * Padding text must be two comma-separated integers. Each error text is assembled by a
 * CreateErrorMsg subclass and sent to the message listener.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 演算型
 */
@Component("autocalc")
public class BStoreModelitem_autocalc extends BModelitemProcessor {

	/**
	 * Function names that may wrap a reference inside ${...}; findFunction tests them in array
	 * order as a prefix followed by "(" and takes the first match.
	 */
	private static String[] funcnames = new String[] {
		"sum",
		"count",
		"avg",
		"max",
		"min",
		"first",
		"last",
		"join",
		"slice",
		"djoin",
		"ddjoin",
		"isnoselection",
		"collect"
	};

	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		//model/modelitem/autocalc	{表示名}({項目名})	演算型:分類
		//model/modelitem/autocalc_2	{文字列型項目名}	自動補完
		//model/modelitem/autocalc_2	{日付型項目名（年齢計算）}	自動補完
		//model/modelitem/autocalc_2	{日付型項目名}, {日付型項目名}	自動補完
		//model/modelitem/autocalc_2	{文字列型項目名}	自動補完(左0パディング)
		String autocalc_type = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/autocalc");
		String autocalc_text = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/autocalc_2");
		// Both cells must be non-blank, otherwise the item gets no autocalc and no message is
		// reported.
		if(StringUtils.isBlank(autocalc_type) || StringUtils.isBlank(autocalc_text)){
			return;
		}

		String type = sitem.getType();
		String errmsg = null;

		Autocalc autocalc = new Autocalc();
		// The first kind keeps the cell text unchanged as the operation expression.
		if(ropt.getValue("OPTION_model_modelitem_autocalc_1_value").equals(autocalc_type)){
			autocalc.setType("operation");
		}else if(ropt.getValue("OPTION_model_modelitem_autocalc_2_value").equals(autocalc_type)){
			//指定項目に対して年齢の計算を行う
			autocalc.setType("operation");

			//IMPLEMENTS
			// | 指定項目に対して年齢計算を行います。
			// -- expression : DATEDIF(${t1},TODAY(),"Y")
			autocalc_text = "DATEDIF(${"+autocalc_text+"}, TODAY() ,\"Y\")";

			// The age kind needs a basic type or "storeref"; a failure only records errmsg, so the
			// element can still be attached if the expression itself passes.
			if((JavaSourceGenerator.isBasicType(type) == false && "storeref".equals(type) == false)){
				errmsg = new CreateErrorMsg(modelId, sitem.getName(), autocalc_text){
					@Override
					protected String getReason() {
						return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.process.1");
					}
				}.process();
			}

		}else if(ropt.getValue("OPTION_model_modelitem_autocalc_3_value").equals(autocalc_type)){
			//{開始日付型項目名}, {終了日付型項目名}
			String[] tokens = autocalc_text.split(",");
			// For "start, end" the tokens are "start" and " end", giving "BETWEENTIME(${start}, ${
			// end})"; createVarlist later removes the space, so " end" is checked as "end".
			if(tokens != null && tokens.length == 2){
				autocalc.setType("operation");

				//IMPLEMENTS
				// | tokens[0] と tokens[1] の間の時間を計算する
				// -- expression : BETWEENTIME(${tokens[0]},${tokens[1]})
				autocalc_text = "BETWEENTIME(${" + tokens[0] + "}, ${" + tokens[1] + "})";
			}else{
				errmsg = new CreateErrorMsg(modelId, sitem.getName(), autocalc_text){
					@Override
					protected String getReason() {
						return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.process.2");
					}
				}.process();
				// A null content makes isValidExpresssion report a blank-content error and return
				// false, so nothing is attached.
				autocalc_text = null;
			}
			// This type check runs whatever the token count was and, when it also fails, its
			// message replaces the one from the split check.
			if(JavaSourceGenerator.isDateOrTimeType(type) == false && "storeref".equals(type) == false){
				errmsg = new CreateErrorMsg(modelId, sitem.getName(), autocalc_text){
					@Override
					protected String getReason() {
						return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.process.3");
					}
				}.process();
			}
		}else if(ropt.getValue("OPTION_model_modelitem_autocalc_4_value").equals(autocalc_type)){
			// Padding content stays as written and must be "length,padding", which
			// isValidExpression_padding checks.
			autocalc.setType("padding");

			//IMPLEMENTS
			// | 値を加工します
			// -- expression : {length},{padding}
			// -- item_type  : (文字型)

			if(JavaSourceGenerator.isStringType(type) == false && "storeref".equals(type) == false){
				errmsg = new CreateErrorMsg(modelId, sitem.getName(), autocalc_text){
					@Override
					protected String getReason() {
						return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.process.4");
					}
				}.process();
			}
		}
		//TODO 他にも自動計算の種類がある場合は追加しましょう
		autocalc.setContent(autocalc_text);
		// When no kind matched, the type is still unset and isValidExpresssion reports it; the
		// kind-specific error in errmsg is reported after this check, so one item can produce two
		// messages.
		if(isValidExpresssion(modelId, sitem, autocalc, smodel, project)){
			sitem.addContent(autocalc);
		};
		if(errmsg != null){
			getMessageListener().error(errmsg);
		}
	}





	/**
	 * A blank content message replaces a blank type message, so at most one is reported before
	 * returning false; non-blank types other than "padding" and "operation" are accepted without
	 * further checks.
	 */
	private boolean isValidExpresssion(String modelId, Modelitem sitem, Autocalc autocalc, Model model, Project project) {
		String cnt = autocalc.getContent();
		String type = autocalc.getType();
		String errmsg = null;
		if(StringUtils.isBlank(type)){
				errmsg = new CreateErrorMsg(modelId, sitem.getName(), cnt){
					@Override
					protected String getReason() {
						return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.isValidExpresssion.1");
					}
				}.process();
		}
		if(StringUtils.isBlank(cnt)){
				errmsg = new CreateErrorMsg(modelId, sitem.getName(), cnt){
					@Override
					protected String getReason() {
						return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.isValidExpresssion.2");
					}
				}.process();
		}

		if(errmsg != null){
			getMessageListener().error(errmsg);
			return false;
		}

		if("padding".equals(type)){
			return isValidExpression_padding(modelId, sitem, autocalc);
		}else if("operation".equals(type)){
			return isValidExpression_operation(modelId, sitem, autocalc, model, project);
		}
		return true;
	}

	/**
	 * Output of createVarlist: the referenced names in order of appearance, and the opening and
	 * closing counts, where parentheses outside strings and references count, and each quoted
	 * string adds one opening plus one closing if it is closed.
	 */
	public static class Varlist{
		public List<String> list;
		public int beginPar = 0;
		public int endPar = 0;

		public Varlist(List<String> list, int beginPar, int endPar) {
			this.list = list;
			this.beginPar = beginPar;
			this.endPar = endPar;
		};
		public String toString(){
			if(list != null) return list.toString();
			return "";
		}
	}

	/**
	 * 算出式のチェックを行う
	 * @param model
	 * @return 1個もエラーがない場合は true
	 */
	private boolean isValidExpression_operation(String modelId, Modelitem sitem, Autocalc autocalc, Model model, Project project) {
		String cnt = autocalc.getContent();
		String errmsg = null;

		// The expression is scanned once; every name found is then resolved against item-name sets
		// that are read fresh from con_.
		Varlist varlist = createVarlist(cnt);
		Set<String> nameSet = createItemNameSet(modelId);
		Set<String> wrongNameSet = new HashSet<String>();
		Map<String, Set<String>> wrongNameMapByFid = new HashMap<String, Set<String>>();

		// Each name is either a reference to another model (contains "_lp") or a local item name,
		// possibly with a "#id"/"#content" tail or extra "_" segments.
		for(String s : varlist.list){
			String f_modelId = null;
			String f_name    = null;
			//最後が _lp の場合は 指定Fの指定Itemの型となる
			if(s.endsWith("_lp")){
				// "m1_lp" names only the model "m1" with no item, so it is never reported as
				// wrong.
				f_modelId = s.substring(0, s.length() - "_lp".length());
			}

			// "m1_lp.price" gives model "m1" and item "price"; the check is "> 0", so a name that
			// begins with "_lp." is not split this way.
			if(s.indexOf("_lp.") > 0){
				int ptr = s.indexOf("_lp.");
				f_modelId = s.substring(0, ptr);
				f_name    = s.substring(ptr + "_lp.".length());
			}
			// Cross-model names are checked only against that model's items and then skip the
			// local check below.
			if(f_modelId != null){
				Set<String> fnameSet = createItemNameSet(f_modelId);
				if(StringUtils.isNotBlank(f_name) && !fnameSet.contains(f_name)){
					Set<String> wrongNameSetByFid = wrongNameMapByFid.get(f_modelId);
					if(wrongNameSetByFid == null){
						wrongNameSetByFid = new HashSet<String>();
						wrongNameMapByFid.put(f_modelId, wrongNameSetByFid);
					}
					wrongNameSetByFid.add(f_name);
				}
				continue;
			}
		// Cuts off "#id" or "#content" and everything after it, but only when the marker is not at
		// position 0.
		if(s.indexOf("#id") > 0) {
				s = s.substring(0, s.indexOf("#id"));
			}
			else if(s.indexOf("#content") > 0) {
				s = s.substring(0, s.indexOf("#content"));
			}
			// Unknown names are shortened one "_" segment at a time: "addr_zip_code" tries
			// "addr_zip", then "addr". If none match, the name recorded is the last, shortest one
			// tried, not the full reference.
			if(!nameSet.contains(s)){
				boolean isMatch = false;
				while(true){
					int ptr = s.lastIndexOf("_");
					if(ptr > 0){
						s = s.substring(0, ptr);
						if(nameSet.contains(s)){
							isMatch = true;
							break;
						}
					}else{
						break;
					}
				}
				if(isMatch == false){
						wrongNameSet.add(s);
				}

			}
		}


		// Unknown local names take precedence; unbalanced counts are reported only when every
		// local name was found.
		if(wrongNameSet.size() > 0){
				errmsg = new CreateErrorMsg(modelId, sitem.getName(), cnt, wrongNameSet.toArray(new String[0])){
					@Override
					protected String getReason() {
						return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.isValidExpression_operation.1", new Object[]{getWrongNames()});
					}
				}.process();
		}else if(varlist.beginPar != varlist.endPar){
					errmsg = new CreateErrorMsg(modelId, sitem.getName(), cnt){
						@Override
						protected String getReason() {
							return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.isValidExpression_operation.2");
						}
					}.process();
		}
		// The wrong-name map is a HashMap, so which model is reported first is not fixed; only
		// that one is reported, and its message replaces any earlier errmsg.
		if(wrongNameMapByFid.size() > 0){
			for(Iterator<String> fid = wrongNameMapByFid.keySet().iterator();fid.hasNext();){
				String f_modelId = fid.next();
				Set<String> wrongNameSetByFid = wrongNameMapByFid.get(f_modelId);
				if(wrongNameSetByFid.size() > 0){
					errmsg = new CreateErrorMsg(f_modelId, sitem.getName(), cnt, wrongNameSetByFid.toArray(new String[0])){
						@Override
						protected String getReason() {
							return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.isValidExpression_operation.3", new Object[]{getWrongNames(), getModelId()});
						}
					}.process();
					break;
				}
			}
		}
		if(errmsg != null){
			getMessageListener().error(errmsg);
			return false;
		}
		return true;
	}

	/**
	 * i の箇所が ' または "の場合、次の ' または " まで文字列の区切りと見なす <br>
	 * \ はエスケープ文字なので、 \ の次に続く文字を文字列内の1文字として扱う。<br>
	 * @return 閉じる ' または " の index。見つからない場合は cnt の長さ以上の値
	 */
	public static int countJavaString(String cnt , int i){
		// i must point at the opening quote, and the result is the index of the next unescaped
		// quote of the same kind. For "'a'" with i = 0 the result is 2; when no closing quote
		// exists the result equals cnt.length().
		char sep = cnt.charAt(i);
		i ++;
		for(;i < cnt.length();i++){
			char c = cnt.charAt(i);
       // A backslash skips the next character, so an escaped quote inside the string does not end
       // it.
       if(c == '\\'){
				i++;
				if(i >=  cnt.length()){
					break;
				}
			}else if(c == sep){
				break;
			}
		}
		return i;
	}
	/**
	 * 算出式から ${...} の項目名と、括弧・文字列区切りの数を取り出す
	 */
	public static Varlist createVarlist(String cnt){
		// One left-to-right pass with a small state: varMode is true between "${" and "}", and var
		// collects the characters in between.
		int length = cnt.length();
		boolean varMode = false;
		StringBuilder var = null;
		int beginPar = 0;
		int endPar = 0;
		List<String> list = new ArrayList<String>();
		for(int i = 0;i < length;i++){
			char c = cnt.charAt(i);
			// The string's content is skipped, so "$", "(" or ")" inside quotes are neither
			// references nor counted.
			if(c == '"' || c == '\''){
				beginPar ++;
				i = countJavaString(cnt, i);
				// An unclosed string ends the scan with one more opening than closing; "'" gives
				// 1,0.
				if(i >= length){
					break;
				}
				endPar ++;
			}else if(c == '$'){
				// Only "${" starts a reference; a lone "$" is ignored.
				if(i + 1 < length){
					if(cnt.charAt(i + 1) == '{') {
						varMode = true;
						i++;
					}
				}
			}else if(c == '}' && varMode == true && var != null){
				// Example: "${ sum(price, 2) }" becomes "sum(price,2)" without spaces, then
				// removeFunction gives "price".
				String itemname = var.toString();
				itemname = removeAllSpace(itemname);
				//関数が来ている場合は、関数名を取り除く
				String funcname = findFunction(itemname);
				if(funcname != null) {
					itemname = removeFunction(itemname, funcname);
				}
				// Without a function, "price,2" is cut to "price" in the same way.
				if(itemname.indexOf(",") > 0){
					itemname = itemname.substring(0, itemname.indexOf(","));
				}
				// Only one tail is removed, and only at the very end of the name.
				if(itemname.endsWith("#id"))           itemname = itemname.substring(0, itemname.length() - "#id".length());
				else if(itemname.endsWith("#content")) itemname = itemname.substring(0, itemname.length() - "#content".length());
				else if(itemname.endsWith("#array"))   itemname = itemname.substring(0, itemname.length() - "#array".length());

				list.add(itemname);
				varMode = false;
				var = null;
			}else if(varMode){
				if(var == null){
					var = new StringBuilder();
				}
				var.append(c);
			}else if(c == '(') {
				beginPar++;
			}else if(c == ')') {
				endPar++;
			}
		}

		return new Varlist(list, beginPar, endPar);
	}
	/**
	 * Returns null when no name in funcnames matches, so the reference is used unchanged.
	 */
	private static String findFunction(String itemname) {
		String b_funcname = null;
		for(String funcname : funcnames){
			String prefix = funcname + "(";
			if(itemname.startsWith(prefix)){
				b_funcname = funcname;
				break;
			}
		}
		return b_funcname;
	}
	/**
	 * The text is cut at the first comma before the prefix is removed, so "slice(list,1,2)"
	 * becomes "slice(list" and then "list"; the closing ")" is removed only when no comma came
	 * before it.
	 */
	private static String removeFunction(String itemname, String funcname) {
		if(itemname.indexOf(",") > 0){
			itemname = itemname.substring(0, itemname.indexOf(","));
		}
		String prefix = funcname + "(";
		String suffix = ")";
		if(itemname.startsWith(prefix)){
			int endptr = itemname.length();
			if(itemname.endsWith(suffix)){
				endptr -= suffix.length();
			}
			itemname = itemname.substring(prefix.length(), endptr);
		}
		return itemname;
	}

	/**
	 * Removes every whitespace character, not just leading and trailing ones.
	 */
	private static String removeAllSpace(String itemname) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0, length = itemname.length(); i < length;i++){
			char c = itemname.charAt(i);
			if(Character.isWhitespace(c) == false){
				sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Returns an unmodifiable set of the names from con_.getModelitemNames; it is built again on
	 * each call, including once for every cross-model reference.
	 */
	private Set<String> createItemNameSet(String modelId) {
		Set<String> nameSet = new HashSet<String>();
		String[] targets = con_.getModelitemNames(modelId);

		for(String s : targets){
			nameSet.add(s);
		}
		return Collections.unmodifiableSet(nameSet);
	}

	/**
	 * 値を補完&加工する算出式のチェック
	 * @return エラーがない場合は true
	 */
	private boolean isValidExpression_padding(String modelId, Modelitem sitem, Autocalc autocalc) {
		// "8,0" passes. "8, 0" fails with the format reason because parseInt does not trim spaces.
		// "8" and "8,0,1" fail with the count reason, and so does "8,", because split drops
		// trailing empty tokens.
		String cnt = autocalc.getContent();
		String errmsg = null;

		String[] tokens = cnt.split(",");
		if(tokens != null && tokens.length == 2){
			try{
				Integer.parseInt(tokens[0]);
				Integer.parseInt(tokens[1]);
			}catch(NumberFormatException nfe){
				errmsg = new CreateErrorMsg(modelId, sitem.getName(), cnt){
					@Override
					protected String getReason() {
						return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.isValidExpression_padding.2");
					}
				}.process();
			}
		}else{
	        errmsg = new CreateErrorMsg(modelId, sitem.getName(), cnt){
				@Override
				protected String getReason() {
					return rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.isValidExpression_padding.1");
				}
			}.process();
		}
		if(errmsg != null){
			getMessageListener().error(errmsg);
			return false;
		}
		return true;
	}



	/**
	 * Each message is header (model id and item name), then the subclass's reason, then footer
	 * (the expression), all taken from rman.
	 */
	abstract static class CreateErrorMsg{
		private String modelId;
		private String modelitemName;
		private String cnt;
		private String[] wrongItemNames;

		public CreateErrorMsg(String modelId, String modelitemName, String cnt) {
			this(modelId, modelitemName, cnt, null);
		}
		public CreateErrorMsg(String modelId, String modelitemName, String cnt, String[] wrongItemNames) {
			this.modelId     = modelId;
			this.modelitemName = modelitemName;
			this.cnt         = cnt;
			this.wrongItemNames     = wrongItemNames;
		}

		protected String getModelId() {
			return modelId;
		}
		private String getHeader(){
			StringBuilder sb = new StringBuilder();
			sb.append(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.CreateErrorMsg.getHeader", new Object[]{modelId, modelitemName}));
			return sb.toString();
		}
		private String getFooter(){
			StringBuilder sb = new StringBuilder();
			sb.append(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc.CreateErrorMsg.getFooter", new Object[]{cnt}));
			return sb.toString();
		}
		/**
		 * Joins the wrong names with ", " and returns an empty string when there are none.
		 */
		protected String getWrongNames() {
			if(wrongItemNames == null || wrongItemNames.length == 0) return "";
			StringBuilder sb = new StringBuilder();
			for(int i = 0;i < wrongItemNames.length;i++){
				sb.append(wrongItemNames[i]);
				//TODO i18n
				if(i < (wrongItemNames.length - 1))     sb.append(", ");
			}
			return sb.toString();
		}
		abstract protected String getReason();
		public String process(){
			StringBuilder sb = new StringBuilder();
			sb.append(getHeader());
			sb.append(getReason());
			sb.append(getFooter());
			return sb.toString();
		}
	}

	//TEST_MAIN
	public static void main(String[] args){
		{
		// Each block runs createVarlist on one sample and prints the opening and closing counts
		// next to a fixed label, to be compared by eye.
		String s = "FINDRE(\"^[A-Za-z0-9!\\\"?$&()^~\\\\[\\\\].{};:\\\\\\\\+_/-]{8,}$\", ${passwd}) > 0";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ok");
		}
		{
		String s = "FINDRE(\"^[A-Za-z0-9!\\\\\"?$&()^~\\\\[\\\\].{};:\\\\\\\\+_/-]{8,}$\", ${passwd}) > 0";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ng");
		}

		{
		String s = "FINDRE(\"^[A-Za-z0-9!\\\\\\\"?$&()^~\\\\[\\\\].{};:\\\\\\\\+_/-]{8,}$\", ${passwd}) > 0";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ok");
		}
		{
		String s = "\"\\\"\"";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ok");
		}
		{
		String s = "\"\\\\\"\"";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ng");
		}
		{
		String s = "\"\\\\\\\"\"";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ok");
		}
		{
		String s = "\"\\\\\\\\\"\"";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ng");
		}

		{
		// A lone quote is unclosed, so the counts are 1,0.
		String s = "'";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ng");
		}
		{
		String s = "'a'";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ok");
		}
		{
		// A double quote inside single quotes does not close the string, so the counts are 1,1.
		String s = "'\"'";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ok");
		}
		{
		String s = "'\\\"'";
		Varlist varlist = createVarlist(s);
		System.out.println(s + " " + varlist.beginPar + "," + varlist.endPar + " ok");
		}

	}
}

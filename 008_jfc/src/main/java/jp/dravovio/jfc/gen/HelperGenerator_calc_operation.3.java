package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Operation helper code: preprocessing of formula functions, parsing callbacks, and the
 * building of IF/OR/AND/NOT blocks into Java source.
 */
public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements
		IHelperGenerator_calc, HelperGenerator_calc_parser_handler {

	private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());

	Modelitem sitem;

	String cnt;

	/**
	 * Built one character at a time by process_formula_set.
	 */
	StringBuilder formula;

	/**
	 * One IF(...) segment of the formula. parenthesis counts its unclosed '('.
	 */
	class Block {
		int id;
		String type;
		StringBuilder sb;
		int parenthesis;

		public Block(int id) {
			this.id = id;
			sb = new StringBuilder();
		}

		@Override
		public String toString() {
			return (sb != null ? sb.toString(): "");
		}
	}
	/**
	 * Keyed by block id. The TreeMap keeps ids ascending, and block 0 is the outer expression.
	 */
	Map<Integer, Block> blockMap = new TreeMap<>();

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
				block.parenthesis--;
				// When an OR(, AND( or NOT( call closes and contains ___valueN, block N is typed
				// boolean, since its value is a logical operand.
				if (__block.parenthesis == 0) {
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
}

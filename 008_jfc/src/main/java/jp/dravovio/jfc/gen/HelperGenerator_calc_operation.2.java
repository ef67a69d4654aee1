package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Calc helper generator. The preprocess_* methods rewrite calc-expression function
 * calls (operation, add, conversion, request and session helpers) into their
 * generated forms.
 */
public class  HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc,HelperGenerator_calc_parser_handler{
	final private static Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());
	Modelitem	sitem;
	String		cnt;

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
	
}

package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Modelitem;

import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_show2 extends JspBodyGenerator{
protected CSSLayout cssLayout;
	/** 読み取り専用のテキストエリアの値を<div>タグとして出力 */
	protected void gValueOf_rtextarea(StringBuilder out,
									  Displayitem ditem,
									  Modelitem mitem,
									  Modelitem pitem,
									  String id){
		
		if(tplman == null) out.append(comment("gValueOf_rtextarea"));
		
		StringBuilder body = new StringBuilder();
		String name = createSelectName(ditem, mitem);
		String relax_name = convertELProperty(name);
		
		if(id == null) id = getMatchTarget();
		String __name = ditem != null? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);

		boolean isMultipleFlag = mitem.getMultiple();
		if( isMultipleFlag ) {
			// 配下の行を表示する際のIDに変更する
			StringBuilder buf = new StringBuilder(labelid);
			// The label id becomes labelid + "[" + ${__pos.count} + "]/@content", with the
			// brackets converted. It only resolves inside a loop that declares varStatus "__pos",
			// whose count starts at 1.
			buf.append(convertJavaVariableString("["));
			buf.append("${__pos.count}");
			buf.append(convertJavaVariableString("]/@content"));
			labelid = buf.toString();
		}
		
		boolean containerFlag = false;
		if( AppSchemaUtil.hasChildPart(ditem.getName() )
			&& isListModelProcess() ) {
			// リストの取得
			containerFlag = true;
			// "c" is the loop variable that the key below refers to in place of the id.
			body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			body.append("items=\"${item.");
			body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
			body.append("}\">");
		}
		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid));
		body.append(gAttrTag("name", labelid));
		// The class attribute goes on this div only when there is no prestring or poststring.
		if( StringUtils.isBlank(ditem.getPrestring()) &&
			StringUtils.isBlank(ditem.getPoststring()) ) {
			body.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}
		body.append(">");
		
		StringBuilder keyBuf = new StringBuilder();
		if( containerFlag ) {
			// 繰り返し中の要素を参照する
			keyBuf.append("c");
		} else {
			keyBuf.append(convertELId(id));
		}
		// For a list model with relax_name "x", the key is "c.x" or "<id>.x", plus ".content" on
		// update lists. For a multiple field it is "<id>.content", with no property name.
		// Otherwise it is "<id>.x.content".
		if( isListModelProcess() ) {
			keyBuf.append("." + relax_name);
			if( isUpdateList() ) {
				keyBuf.append(".content");
			}
		} else if( isMultipleFlag ) {
			keyBuf.append(".content");
		} else {
			keyBuf.append("." + relax_name + ".content");
		}
		String key = keyBuf.toString();
		String prestring = ditem.getPrestring();
		if( StringUtils.isNotBlank(prestring) ) {
			StringBuilder wrapper = new StringBuilder();
			appendDiv4PreAndPostString(ditem, wrapper);
			wrapper.append("<span id=\"").append(labelid).append("_prestring").append("\">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
			JFCAppResourceGenerator.put(rkey, prestring);
			// <fmt:message key="...ここに定型文のリソースキーを記述..."/>
			wrapper.append("<fmt:message key=\"" + rkey + "\"/>");
			wrapper.append("</span>");

			// The wrapper is inserted at the front, so it comes before everything built so far,
			// including the opening c:forEach when containerFlag is set. The matching closing div
			// is appended further down, once a prestring or poststring is present.
			body.insert(0, wrapper);
		}
		// 最大文字数が設定されている場合、それ以上の文字数は表示しない
		int maxlength = ditem.getMaxlength();
		// With maxlength 10, a 15-character value becomes its first 10 characters followed by
		// "...". A value of exactly 10 characters is not over the limit and is shown unchanged.
		if( maxlength > 0 ) {
			// <c:when test="${fn:length(...) > xx}">
			body.append("<c:choose>");
			body.append("<c:when test=\"${fn:length(");
			body.append(key);
			body.append(") > ");
			body.append(maxlength);
			body.append("}\">");

			// <c:set var="__value" value="${fn:substring(...,"
			// "0", "xx")}...""/>
			body.append("<c:set var=\"__value\" value=\"${");
			body.append("fn:substring(");
			body.append(key);
			body.append(", 0, ");
			body.append(Math.max(0, maxlength));
			body.append(")");
			body.append("}...\"/>");
			body.append("</c:when>");

			// maxlength 以下の文字数はそのまま __value にセットする
			body.append("<c:otherwise>");
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");
			body.append("</c:otherwise>");
			body.append("</c:choose>");
		} else {
			// maxlength 指定なし
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");
		}
		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}", mitem);
		body.append("</div>");

		String poststring = ditem.getPoststring();
		if( StringUtils.isNotBlank(poststring) ) {
			// The wrapper is added here only when there is no prestring, because the prestring
			// branch has already inserted it. This way it is opened exactly once.
			if( StringUtils.isBlank(prestring) ) {
				StringBuilder wrapper = new StringBuilder();
				appendDiv4PreAndPostString(ditem, wrapper);
				body.insert(0, wrapper);
			}
			body.append("<span id=\"").append(labelid).append("_poststring").append("\">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
			JFCAppResourceGenerator.put(rkey, poststring);
			body.append("<fmt:message key=\"" + rkey + "\"/>");
			body.append("</span>");
		}
		// This closes the wrapper opened by either the prestring or the poststring branch, and
		// runs once even when both are set.
		if( StringUtils.isNotBlank(prestring)
		|| StringUtils.isNotBlank(poststring) ) {
			body.append("</div>");
		}
		
		if( containerFlag ) {
			body.append("</c:forEach>");
		}
		
		// For a multiple field, the body is appended as is, without a block tag and without being
		// registered with the template manager.
		if( isMultipleFlag ) {
			// 複数フィールドの場合にはJSTLタグのみ出力
			out.append(body.toString());
		}else{
			// 単数フィールドの場合にはVMタグごと出力
			if( tplman == null ) {
				this.insertWagbyBlockTag(
					this.getMatchTarget() + "." + ditem.getName(),
					body);
				out.append(body.toString());
			}else{
				this.insertWagbyCommentInTemplate(body);
				tplman.addContent(
					this.getMatchTarget() + "." + ditem.getName(),
					body.toString());
			}
		}
	}
	/**
	 *  複数フィールドタグを出力する。通常は<div>タグごと出力
	 */
	protected void gValueOf_multi(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {

		// The select item's name takes precedence over the display item's name.
		String name = sitem == null ? ditem.getName() : sitem.getName();

		gValueOf_multi0(out, ditem, sitem, pitem,name,id,"content");
	}

	/**
	 *  複数フィールドタグを出力する。
	 *  @param out 出力対象StringBuilder
	 *  @param ditem displayitem
	 *  @param sitem selectitem
	 *  @param pitem parent's modelitem
	 *  @param name 項目名
	 *  @param id 参照元のID（nullの場合はマッチ対象）
	 */
	protected void gValueOf_multi0(StringBuilder out,
								   Displayitem ditem,
								   Modelitem sitem,
								   Modelitem pitem,
								   String name,
								   String id) {
		gValueOf_multi0(out,ditem,sitem,pitem,name,id,"content");
	}
	protected void gValueOf_multi0(StringBuilder out,
								   Displayitem ditem,
								   Modelitem sitem,
								   Modelitem pitem,
			   					   String name,
			   					   String id,
								   String content){
		
		if(tplman == null) out.append(comment("gValueOf_multi0"));

		StringBuilder body = new StringBuilder();
		if(id == null) id = getMatchTarget();
		String _name = ditem != null? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		String relax_name = convertELProperty(name);
		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid));
		body.append(gAttrTag("name", labelid));
		body.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false)));
		body.append(">");
		// 複数フィールドを繰り返し処理を回す
		// varStatus="__pos" で POSITIONを取得する。
		body.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${" + convertELId(id) + "." + relax_name + "}\">");
		gValueOf_single(body, ditem, sitem, pitem, "c", content);
		gOutputComma(body, ditem);
		body.append("</c:forEach>");
		body.append("</div>");
		
		if(tplman == null){
			this.insertWagbyBlockTag(this.getMatchTarget() + "." +
					ditem.getName(),
					body);
			out.append(body.toString());
		}else{
			this.insertWagbyCommentInTemplate(body);
			tplman.addContent(this.getMatchTarget() + "." +
					ditem.getName(),
					body.toString());
		}	
	}
	protected void gValueOf_multi_count(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		if(tplman == null) out.append(comment("gValueOf_multi_count"));
		String name = sitem == null ? ditem.getName() : sitem.getName();
		StringBuilder body = new StringBuilder();

		if(id == null) id = getMatchTarget();
		// In this method the label id comes from the select item's name when one is given, not
		// from the display item.
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid));
		body.append(gAttrTag("name", labelid));
		body.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false)));
		body.append(">");
		String _name = null;
		// In a list model, the count reads from "item.x", or from "item.x.content" on update
		// lists. Otherwise it reads the bare property "x", without the id.
		if( isListModelProcess() ) {
			_name = "item." + convertELProperty(name);
			if( isUpdateList() ) {
				_name = _name + ".content";
			}
		}
		else {
			_name = convertELProperty(name);
		}
		// 件数を __value にセットする
		gCountObject(_name, "__value", body);
		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}");
		
		body.append("</div>");
		if(tplman == null){
			this.insertWagbyBlockTag(this.getMatchTarget() + "." +
					ditem.getName(),
					body);
			out.append(body.toString());
		}else{
			this.insertWagbyCommentInTemplate(body);
			tplman.addContent(this.getMatchTarget() + "." +
					ditem.getName(),
					body.toString());
		}	
	}


	protected void gValueOf_dualinput(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem) {
		gValueOf_dualinput(out,ditem,sitem,pitem,null,false);
	}
	protected void gValueOf_dualinput(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
		gValueOf_dualinput(out,ditem,sitem,pitem,null,isChildFlag);
	}
	protected void gValueOf_dualinput(StringBuilder out,
									  Displayitem ditem,
									  Modelitem sitem,
									  Modelitem pitem,
									  String id,
									  boolean isChildFlag) {
		
		if( tplman == null) out.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
		// With no display item, the type is empty, so no link is produced.
		String type = ditem != null ? ditem.getType() : "";
 		StringBuilder body = new StringBuilder();

		if(id == null) id = getMatchTarget();
		
		String _name = ditem != null? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid));
		body.append(gAttrTag("name", labelid));
		if( StringUtils.isBlank(ditem.getPrestring()) &&
			StringUtils.isBlank(ditem.getPoststring()) ) {
			body.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}
		body.append(">");
		
		String fname = ditem.getName();
		boolean containerFlag = false;
		if( isListModelProcess() &&
			AppSchemaUtil.hasChildPart(fname)) {
			// リストの取得
			containerFlag = true;
		}
		String relax_name = null;
		// relax_name takes the EL-converted property, while id keeps the raw name. The two can
		// therefore differ for the same field.
		if( AppSchemaUtil.hasChildPart(fname) ) {
			relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "." + AppSchemaUtil.getChildPart(fname);
		}
		else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}
		
		if( containerFlag ) {
			// 親項目の要素を繰り返す
			body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			body.append("items=\"${item.");
			body.append(convertELProperty(AppSchemaUtil.getParentPart(fname)));
			body.append("}\">");
		}
		
			StringBuilder keyBuf = new StringBuilder();
			if( !containerFlag ) {
				keyBuf.append(relax_name);
				// Outside a repeated parent, only the first element of the value list is shown.
				keyBuf.append("[0].content");
			} else {
				keyBuf.append("c.");
				keyBuf.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
				keyBuf.append(".content");
			}
			String key = keyBuf.toString();
			boolean isLinkUrl = false;
			boolean isLinkEmail = false;
			if( "url".equals(type) ) {
				isLinkUrl = true;
			} else if( "email".equals(type) ) {
				isLinkEmail = true;
			}
			StringBuilder href = new StringBuilder();
			if( isLinkUrl || isLinkEmail ) {
				if( isLinkEmail ) {
					// An email link is a mailto: URL around the encoded value. A url link uses the
					// encoded value as is.
					href.append("mailto:");
				}
				href.append("${jfc:encodeURL(");
				href.append(key);
				href.append(")}");
				
				// 値がある場合のみリンクを出力する
				body.append("<c:if test=\"${");
				body.append(key);
				body.append(" != null}\">");
				body.append("<a");
				if( isLinkUrl || isLinkEmail ) {
					body.append(gAttrTag("href", href.toString()));
				}
				if( isLinkUrl ) {
					String _target = ditem.getUrlTarget();
					if( StringUtils.isNotBlank(_target) ) {
						body.append(gAttrTag("target", _target));
					}
				}
				body.append(">");
			}
			
			// 最大文字数が設定されている場合、それ以上の文字数は表示しない
			int maxlength = ditem.getMaxlength();
			if( maxlength > 0 ) {
				// <c:when test="${fn:length(...) > xx}">
				body.append("<c:choose>");
				body.append("<c:when test=\"${fn:length(");
				body.append(key);
				body.append(") > ");
				body.append(maxlength);
				body.append("}\">");

				// <c:set var="__value" value="${fn:substring(...,"
				// "0", "xx")}...""/>
				body.append("<c:set var=\"__value\" value=\"${");
				body.append("fn:substring(");
				body.append(key);
				body.append(", 0, ");
				body.append(Math.max(0, maxlength));
				body.append(")");
				body.append("}...\"/>");
				body.append("</c:when>");

				// maxlength 以下の文字数はそのまま __value にセットする
				body.append("<c:otherwise>");
				body.append("<c:set var=\"__value\" value=\"${");
				body.append(key);
				body.append("}\"/>");
				body.append("</c:otherwise>");
				body.append("</c:choose>");
			} else {
				// maxlength 指定なし
				body.append("<c:set var=\"__value\" value=\"${");
				body.append(key);
				body.append("}\"/>");
			}
			gValueOf_cout_tag(body, ditem, id, labelid, "${__value}");
			
			if( containerFlag ) {
				// The comma is placed between repeated parent elements using the __pos status.
				gOutputComma("__pos", body, ditem);
			}
			
			if( isLinkUrl || isLinkEmail ) {
				body.append("</a>");
				body.append("</c:if>");
			}
	
			if( containerFlag ) {
				body.append("</c:forEach>");
			}
		body.append("</div>");
		// Here the prestring and poststring are added after the field div is closed, unlike the
		// read-only text area.
		appendPreAndPostString(ditem, labelid, body);
		if(tplman == null){
			this.insertWagbyBlockTag(this.getMatchTarget() + "." +
					ditem.getName(),
					body);
			out.append(body.toString());
		}else{
			this.insertWagbyCommentInTemplate(body);
			tplman.addContent(this.getMatchTarget() + "." +
					ditem.getName(),
					body.toString());
		}	
	}
	protected void gValueOf_combo(StringBuilder out, Displayitem ditem, Modelitem pitem) {
		gValueOf_combo(out,ditem,null,pitem,null,false);
	}
	protected void gValueOf_combo(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
		gValueOf_combo(out,ditem,sitem,pitem,null,false);
	}
}

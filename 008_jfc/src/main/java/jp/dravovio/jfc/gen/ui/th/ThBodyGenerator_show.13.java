package jp.dravovio.jfc.gen.ui.th;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

import org.apache.commons.lang3.StringUtils;

/**
 * Emits Thymeleaf markup that displays item values read-only.
 */
public class ThBodyGenerator_show extends ThBodyGenerator {

	protected CSSLayout cssLayout;

	/**
	 * 複数の単数要素として出力させるための拡張メソッド
	 */
	@Override
	protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
			String name, String id, String content){
		// The marker comment is emitted only when no template manager is set.
		if(tplman==null)sb.append(comment("gValueOf_multi0"));
		// Without an explicit id, the match target is the root of every EL path.
		if(id==null)id = getMatchTarget();

		String _name = ditem!=null?ditem.getName():pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project,_name,pmodel);
		StringBuilder sb0 = new StringBuilder();
		sb0.append("<div")
			.append(gAttrTag("th:id",ThGenerator.getThLiteralReplacement("field_"+labelid)))
			.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel)))
			.append(getFieldContainerStyle(pmodel, ditem, getActionType()))
			.append(gThTitle(id,ditem, getActionType())).append(">")
			.append("<span").append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)))
			.append(gAttrTag("th:name",getThLiteralReplacement(labelid))).append(">")
			.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".")
			.append(convertELProperty(name)).append("}\">");
		// The single-value output is written once per collection element through the loop variable
		// c.
		gValueOf_single(sb0, ditem, sitem, pitem, "c", content);
		sb0.append("</th:block>")
			.append("</span>")
			.append("</div>");
		sb.append(sb0.toString());
	}

	protected void gValueOf_multi_count(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id){
		if(tplman==null)sb.append(comment("gValueOf_multi_count"));
		// The model item's name is preferred here, unlike the other generators that prefer the
		// display item.
		String name = sitem==null?ditem.getName():sitem.getName();
		StringBuilder sb0 = new StringBuilder();
		if(id==null)id = getMatchTarget();
		String labelid = AppSchemaUtil.createNameAttribute_th(project,name,pmodel);
		sb0.append("<div");
		sb0.append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)));
		sb0.append(gAttrTag("th:name",getThLiteralReplacement(labelid)));
		sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel)))
			.append(getFieldContainerStyle(pmodel, ditem, getActionType()))
			.append(gThTitle(id,ditem, getActionType())).append(">");

		String _name = null;
		// Inside a list the path is relative to the row variable item, and update lists add
		// ".content".
		if(isListModelProcess()){
			_name = "item."+convertELProperty(name);
			if(isUpdateList())_name+=".content";
		}else{
			_name = convertELProperty(name);
		}
		gCountObject(_name,sb0);
		sb0.append("</div>");
		sb.append(sb0.toString());
	}

	protected String getGenModifiedItemAttr(Displayitem ditem, String valueId){
		if(!isShowGenModifiedItem(ditem))return "";
		// The error-code path is the value's last segment swapped for "errorcode", so "form.price"
		// becomes "form.errorcode". A value with no dot keeps its whole text, so "price" becomes
		// "price.errorcode". The literal "errorcode" is kept as is, because it names the local
		// variable bound by th:with.
		String errocodeId = "errorcode".equals(valueId) ? valueId : StringUtils.substringBeforeLast(valueId, ".")+".errorcode";
		StringBuilder sb = new StringBuilder();
		sb .append(" th:classappend=\"${!#strings.isEmpty(").append(errocodeId).append(") ? 'wbGenModifiedItem' : ''}\"")
			.append(" th:data-wb-gen-prev-val=\"${").append(errocodeId).append("}\"");
		return sb.toString();
	}


	protected String getGenModifiedItemStoreRef(Displayitem ditem, String valueId){
		if(!isShowGenModifiedItem(ditem))return formatNumberContent(ditem);
		StringBuilder sb = new StringBuilder();
		// The returned text starts inside the caller's still-open th:block tag and closes it with
		// ">". It then binds "errorcode" from the first element, and the span below refers to that
		// local name.
		sb  .append(" th:with=\"errorcode=${").append(valueId).append("[0].errorcode}\">")
			.append("<span")
			.append(getGenModifiedItemAttr(ditem, "errorcode"))
			.append(" th:text=\"${c.content}\"></span>");
		return sb.toString();
	}

	/**
	 * Every result begins with ">" to close the caller's opening tag. A number format takes
	 * precedence over maxlength. A maxlength of 10 gives ">[[${#jfc.substring(c.content,0,10)}]]",
	 * and zero or less prints the content uncut.
	 */
	protected String formatNumberContent(Displayitem ditem){
		if("number".equals(ditem.getType())&&!StringUtils.isBlank(ditem.getNumberformat())){
			String numberformat = convertNumberFormat(idref, ditem.getNumberformat());
			return ">[["
					+ "${#jfc.formatNumber(c.content, "+numberformat+")}"
					+ "]]";
		}
		int maxlength = ditem.getMaxlength();
		if(maxlength>0){
			return ">[["+ "${#jfc.substring(c.content,0,"+maxlength+")}"+ "]]";
		}else{
			return ">[[${c.content}]]";
		}
	}

	protected String getGenModifiedItemWithAttr(Displayitem ditem, String valueId){
		if(!isShowGenModifiedItem(ditem))return "";
		StringBuilder sb = new StringBuilder();
		sb  .append(" th:with=\"errorcode=${").append(valueId).append("[0].errorcode}\"");
		return sb.toString();
	}

	protected boolean isShowGenModifiedItem(Displayitem ditem){
		// Items whose name starts with JSHGOPERATION are never marked.
		if(StringUtils.startsWith(ditem.getName(),"JSHGOPERATION"))return false;
		Model smodel = AppSchemaUtil.getStoreModel((Model)pmodel.getIdrefAsIRNode());
		// Marking applies only when the store model names a genmodelidref, and never on the
		// showList action.
		if(!StringUtils.isEmpty(smodel.getGenmodelidref())&&!"showList".equals(getActionType()))return true;
		return false;
	}

	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem){
		gValueOf_dualinput(sb, ditem, sitem, pitem, null, false);
	}

	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, boolean isChildFlag){
		gValueOf_dualinput(sb, ditem, sitem, pitem, null, isChildFlag);
	}

	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		if(tplman==null)sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
		String type = ditem!=null?ditem.getType():"";
		StringBuilder sb0 = new StringBuilder();
		if(id==null)id = getMatchTarget();
		String _name = ditem!=null?ditem.getName():pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project,_name,pmodel);
		String fname = ditem.getName();
		boolean containerFlag = false;
		// In a list model, a child-part name is rendered once per element of its parent collection
		// through the loop variable c.
		if(isListModelProcess()&&AppSchemaUtil.hasChildPart(fname)){
			containerFlag = true;
		}

		StringBuilder relax_name = new StringBuilder();
		if(AppSchemaUtil.hasChildPart(fname)){
			relax_name.append(id).append(".").append(convertELProperty(AppSchemaUtil.getChildPart(fname)));
			// The title id takes the raw child part, while relax_name uses the converted EL
			// property.
			id+="."+AppSchemaUtil.getChildPart(fname);
		}else{
			relax_name.append(id).append(".").append(convertELProperty(fname));
			id+="."+fname;
		}
		StringBuilder sb1 = new StringBuilder();
		if(!containerFlag){
			// Outside a container only the first element's content is shown.
			sb1.append(relax_name).append("[0].content");
		}else{
			sb1.append("c").append(".").append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())))
				.append(".content");
		}
		String key = sb1.toString();
		StringBuilder textValueEl = new StringBuilder();
		int maxlength = ditem.getMaxlength();
		if(maxlength>0){
			textValueEl.append("#strings.abbreviate(")
				.append(key).append(", ").append(maxlength).append(")");
		}else{
			textValueEl.append(key);
		}

		sb0.append("<div");
		// Class and container style are set here only when there is no pre- or post-string.
		if(StringUtils.isBlank(ditem.getPrestring())
				&& StringUtils.isBlank((ditem.getPoststring()))){
			sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
				.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		}
		sb0.append(gThTitle(id,ditem, getActionType())).append(">")
			.append("<span").append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)))
			.append(gAttrTag("th:name",getThLiteralReplacement(labelid)));
		if(!containerFlag){
			// The empty-array guard renders '' instead of reading [0] of an empty array. In a
			// container the text comes from gOutputComma inside the loop instead.
			sb0.append(" th:text=\"${")
				.append("#arrays.isEmpty(").append(relax_name).append(") ? '' : ").append(textValueEl)
				.append("}\"");
		}
		sb0.append(">");

		if(containerFlag){
			// The loop opens before the link so that c, used in the href key, is in scope.
			sb0.append("<th:block")
				.append(" th:each=\"c, cIterStat : ${item.")
				.append(convertELProperty(AppSchemaUtil.getParentPart(fname))).append("}\">");
		}


		boolean isLinkUrl = false, isLinkEmail = false;
		if("url".equals(type)){
			isLinkUrl = true;
		}else if("email".equals(type)){
			isLinkEmail = true;
		}

		StringBuilder href = new StringBuilder();
		if(isLinkUrl || isLinkEmail){
			// Email links become a literal substitution, for example
			// "|mailto:${#jfc.encodeURL(x[0].content)}|".
			href.append("${#jfc.encodeURL(").append(key).append(")}");
			if(isLinkEmail)
				href.insert(0, "|mailto:").append("|");
			// The link is rendered only when the value is not null.
			sb0.append("<th:block th:if=\"${").append(key).append(" ne null}\">");
			sb0.append("<a");
			if(isLinkUrl || isLinkEmail)
				sb0.append(gAttrTag("th:href", href.toString()));
			if(isLinkUrl){
				String _target = ditem.getUrlTarget();
				if(StringUtils.isNotBlank(_target))
				sb0.append(gAttrTag("target", _target));
			}
			sb0.append(">");
		}

		if(containerFlag){
			gOutputComma("cIterStat", sb0, ditem);
		}

		// The close tags mirror the opening order: anchor, guard block, loop, span, div.
		if(isLinkUrl||isLinkEmail){
			sb0.append("</a>");
			sb0.append("</th:block>");
		}

		if(containerFlag)
			sb0.append("</th:block>");

		sb0.append("</span>");
		sb0.append("</div>");
		appendPreAndPostString(ditem, labelid, sb0);
		sb.append(sb0.toString());
	}
	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem pitem){
		gValueOf_combo(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag){
		gValueOf_combo(sb, ditem, sitem, pitem, null, false);
	}

	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		if(tplman==null)sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
		StringBuilder sb0 = new StringBuilder();
		String name = createSelectName(ditem, sitem);
		boolean isCountType = "count".equals(ditem.getType());
		String fname = ditem.getName();
		String pname = null, cname = fname;
		boolean hasChildPart = AppSchemaUtil.hasChildPart(fname);
		boolean containerFlag = false;
		if(isListModelProcess()&&hasChildPart){
			containerFlag = true;
		}
		if(id==null)id=getMatchTarget();

		// containerFlag and hasChildPart were taken from the display name before this swap. Only
		// the EL paths built below use the copy-role name.
		String fname_copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
		if(fname_copyRolecontent!=null)fname=fname_copyRolecontent;

		String relax_name = null;
		if(AppSchemaUtil.hasChildPart(fname)){
			relax_name = id+".";
			relax_name+=convertELProperty(AppSchemaUtil.getChildPart(fname)) ;
			id +=".";
			id+=convertELProperty(AppSchemaUtil.getChildPart(fname)) ;
		}else{
			relax_name = id+".";
			relax_name+=convertELProperty(fname) ;
			id += ".";
			id+=convertELProperty(fname) ;
		}

		String _name = ditem!=null?ditem.getName():pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project,_name,pmodel);
		boolean use_begin_ignore_indent_mark = false;
		boolean isSetValueToOpener = false;
		// The whole output is wrapped in an anchor, shown only when the array is non-empty and its
		// first content is non-empty. The matching close tags and the END_IGNORE_INDENT marker
		// come near the end.
		if("setValueToOpener".equals(ditem.getType())){
			sb0.append("<!--BEGIN_IGNORE_INDENT-->");
			sb0.append("<th:block th:if=\"${!#arrays.isEmpty(").append(relax_name).append(") and ")
			.append("!#strings.isEmpty(").append(relax_name).append("[0].content)}\">")
			.append("<a")
			.append(gAttrTag("th:id",getThLiteralReplacement("a_"+labelid)))
			.append(gAttrTag("href", "#"));
			gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true);
			sb0.append(">");
			use_begin_ignore_indent_mark = true;
			isSetValueToOpener = true;
		}

		if(containerFlag){
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
			if(isCountType)
			sb0.append("<c:set var=\"__count\" value=\"0\"/>");
			// cc walks the parent collection. c walks each child only without copy-role content,
			// and the closing tags further down must follow the same condition.
			sb0.append("<th:block th:each=\"cc, ccIterStat : ${item.")
			.append(convertELProperty(pname)).append("}\">");
			if(fname_copyRolecontent==null)
				sb0.append("<th:block th:each=\"c, cIterStat : ${cc.").append(convertELProperty(cname)).append("}\">");
		}


		// A count item inside a list container prints no values here. Its total is emitted after
		// the loops through ${__count}.
		if(!containerFlag||!isCountType){
			if(!containerFlag){
				StringBuilder sb1 = new StringBuilder();
				sb1.append(relax_name);
				if(fname_copyRolecontent!=null){
					if(needsContentAccessor(fname_copyRolecontent, relax_name)){
						sb1.append(".content");
					}
				}else{
					sb1.append("[0]").append(".content");
				}
				String tagName = "div";
				// A span is used here because it sits inside the anchor opened above.
				if(isSetValueToOpener)tagName = "span";
				sb0.append("<").append(tagName);
				sb0.append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)));
				if(StringUtils.isBlank(ditem.getPrestring())
						&&StringUtils.isBlank(ditem.getPoststring())){
					sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, hasChildPart, pmodel)));
				}
				sb0.append(getFieldContainerStyle(pmodel, ditem, getActionType()))
					.append(gThTitle(id,ditem, getActionType())).append(">");

				if(fname_copyRolecontent!=null){
					sb0.append("<span").append(gThText(wrapValueEl(sb1.toString()))).append(">").append("</span>");
				}else{
					// All choices are iterated, and th:if keeps only the chosen ones.
					// getGenModifiedItemStoreRef closes this tag and supplies the content.
					sb0.append("<th:block")
						.append(" th:each=\"c, cIterStat : ").append(wrapValueEl(relax_name)).append("\"")
						.append(" th:if=\"${c.choose}\"")
						.append(getGenModifiedItemStoreRef(ditem, relax_name));
				if(getAction()!=null&&"show".equals(getAction().getType())&&sitem!=null&&"storeref".equals(sitem.getType())){
					sb0.append(gRefLink(ditem, sitem, pitem,"c"));
				}

				sb0.append("</th:block>");
				}
				sb0.append("</").append(tagName).append(">");
			}else{
				StringBuilder sb1 = new StringBuilder();
				if(fname_copyRolecontent!=null){
					sb1.append("cc.");
					sb1.append(convertELProperty(AppSchemaUtil.getChildPart(fname_copyRolecontent)));
				}else{
					sb1.append("c");
					sb1.append(".content");
				}
				sb0.append("<span");
				sb0.append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)));
				if(StringUtils.isBlank(ditem.getPrestring())
						&&StringUtils.isBlank(ditem.getPoststring())){
					sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, hasChildPart, pmodel)));
				}
				sb0.append(">");
				if(containerFlag){
					// The separator follows every parent element but the last. Values A and B with
					// ", " render as "A, B".
					sb0.append("[[").append("${!ccIterStat.last ? #strings.append(")
						.append(sb1.toString()).append(", ").append(getMultipleSeparator(ditem)).append(") : ")
						.append(sb1.toString()).append("}").append("]]");
				}else{
					sb0.append("[[").append(wrapValueEl(sb1.toString())).append("]]");
				}


				if(getAction()!=null&&"show".equals(getAction().getType())&&sitem!=null&&"storeref".equals(sitem.getType())){
					String target = null;
					if(containerFlag){
						target = "cc." + convertELProperty(name);
					}else{
						target = relax_name + "[0]";
					}
					sb0.append(gRefLink(ditem, sitem, pitem, target));
				}
				sb0.append("</span>");
			}
			// Tab visibility always reads the first element of relax_name.
			gIdValueForTabVisibility(ditem, labelid, relax_name + "[0]", sb0);
		}

		if(containerFlag){
			if(fname_copyRolecontent==null)
				sb0.append("</th:block>");
			sb0.append("</th:block>");
		}

		if(containerFlag&&isCountType){
			gValueOf_cout_tag(sb0, ditem, id, labelid, "${__count}");
		}

		if("setValueToOpener".equals(ditem.getType())){
			sb0.append("</a>");
			sb0.append("</th:block>");
			if(use_begin_ignore_indent_mark){
				sb0.append("<!--END_IGNORE_INDENT-->");
				use_begin_ignore_indent_mark = false;
			}
		}

		appendPreAndPostString(ditem, labelid, sb0);

		sb.append(sb0.toString());
	}

	protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_suggest(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_check_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem pitem){
		gValueOf_check(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag){
		gValueOf_check(sb, ditem, sitem, pitem, null, isChildFlag);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		if(id==null){
			id = getMatchTarget();
		}
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String mid = smodel.getMainmodelidref();
		// Without a main model reference, the store model's own id decides.
		if(StringUtils.isBlank(mid))
		mid = smodel.getId();
		// The jprincipalId item of the juser model gets its own check rendering.
		if(pmodel!=null&&"juser".equals(mid)&&ditem!=null&&"jprincipalId".equals(ditem.getName())){
			gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag);
		}else{
			gValueOf_check(sb, ditem, sitem, pitem, id);
		}
	}




}

package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_show2 extends JspBodyGenerator {

	protected CSSLayout cssLayout;

	/**
	 * checkYNで使用されるimage
	 */
	abstract class ImageContainer {
		abstract String getYesImage();

		abstract String getNoImage();
	}

	/**
	 * ditem must not be null, since its type is read before any check. The output goes to sb when
	 * there is no template manager; otherwise it is stored under the match target plus the item
	 * name.
	 */
	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		if (tplman == null)
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
		StringBuilder sb0 = new StringBuilder();
		String name = createSelectName(ditem, sitem);
		boolean isCountType = "count".equals(ditem.getType());
		String fname = ditem.getName();
		String pname = null;
		String cname = fname;
		boolean containerFlag = false;
		// Container output iterates item.<parent> as cc, then each cc.<child> as c, instead of
		// reading element [0].
		if (isListModelProcess() && AppSchemaUtil.hasChildPart(fname)) {
			containerFlag = true;
		}
		if (id == null)
			id = getMatchTarget();
		// containerFlag is already fixed from the displayed item's own name. From here on, the
		// copy-rolecontent name, when present, replaces it for every EL path, including the parent
		// and child parts.
		String fname_copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
		if (fname_copyRolecontent != null) {
			fname = fname_copyRolecontent;
		}
		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {
			relax_name = id + "."
					+ convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "."
					+ convertELProperty(AppSchemaUtil.getChildPart(fname));
		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + convertELProperty(fname);
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name,
				pmodel);
		boolean use_begin_ignore_indent_mark = false;
		// The anchor is emitted only when the first element's content is not null. It is closed
		// after the value, and the END marker follows only if this BEGIN marker was written.
		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("<!--BEGIN_IGNORE_INDENT-->");
			sb0.append("<c:if test='${");
			sb0.append(relax_name);
			sb0.append("[0].content");
			sb0.append(" != null}'>");
			sb0.append("<a");
			sb0.append(gAttrTag("id", "a_" + labelid));
			sb0.append(gAttrTag("href", "#"));
			gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true);
			sb0.append(">");
			use_begin_ignore_indent_mark = true;
		}
		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
			if (isCountType) {
				sb0.append("<c:set var=\"__count\" value=\"0\"/>");
			}
			sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
			sb0.append("items=\"${item.");
			sb0.append(convertELProperty(pname));
			sb0.append("}\">");
			// The inner loop runs inside c:catch. If cc's child value cannot be iterated, the
			// fallback below prints its content directly. The closing forEach and catch tags
			// further down must mirror this opening order.
			if (fname_copyRolecontent == null) {
				sb0.append("<c:catch var=\"exception\">");
				sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
				sb0.append("items=\"${cc.");
				sb0.append(convertELProperty(cname));
				sb0.append("}\">");
			}
		}
		// For count type, nothing is printed per item. The counter counts the innermost iterations
		// and is printed once, after the loops, in the numberformat pattern.
		if (containerFlag && isCountType) {
			sb0.append("<c:set var=\"__count\" value=\"${__count + 1}\"/>");
		} else {
			if (!containerFlag) {
				StringBuilder sb1 = new StringBuilder("${");
				sb1.append(relax_name);
				// A copy-rolecontent value is referenced directly, with .content only when needed.
				// Otherwise the first element's content is shown.
				if (fname_copyRolecontent != null) {
					if (needsContentAccessor(fname_copyRolecontent, relax_name)) {
						sb1.append(".content");
					}
					sb1.append("}");
				} else {
					sb1.append("[0].content}");					
				}
				sb0.append("<!--BEGIN_IGNORE_INDENT-->");
				sb0.append("<div");
				sb0.append(gAttrTag("id", "content_" + labelid));
				// The field class is applied only when there is neither a prestring nor a
				// poststring.
				if (StringUtils.isBlank(ditem.getPrestring())
						&& StringUtils.isBlank(ditem.getPoststring())) {
					sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
				}
				sb0.append(">");
				gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
				if (action != null && "show".equals(action.getType())
						&& sitem != null && "storeref".equals(sitem.getType())) {
					String target = null;
					if (containerFlag) {
						target = "cc." + convertELProperty(name);
					} else {
						target = relax_name + "[0]";
					}
					gRefLink(sb0, ditem, sitem, pitem, target);
				}
				sb0.append("</div>");
				sb0.append("<!--END_IGNORE_INDENT-->");
			} else {
				StringBuilder sb1 = new StringBuilder("${");
				if (fname_copyRolecontent != null) {
					sb1.append("cc.");
					sb1.append(convertELProperty(AppSchemaUtil
							.getChildPart(fname_copyRolecontent)));
				} else {
					sb1.append("c");
					sb1.append(".content");
				}
				sb1.append("}");
				sb0.append("<!--BEGIN_IGNORE_INDENT-->");
				sb0.append("<div");				
				sb0.append(gAttrTag("id", "content_" + labelid));	
				if (StringUtils.isBlank(ditem.getPrestring())
						&& StringUtils.isBlank(ditem.getPoststring())) {
					sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
				}
				sb0.append(">");
				gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
				if (action != null && "show".equals(action.getType())
						&& sitem != null && "storeref".equals(sitem.getType())) {
					String target = null;
					if (containerFlag) {
						target = "cc." + convertELProperty(name);
					} else {
						target = relax_name + "[0]";
					}
					gRefLink(sb0, ditem, sitem, pitem, target);
				}
				sb0.append("</div>");
				sb0.append("<!--END_IGNORE_INDENT-->");
				gOutputComma("__poscc", "__pos", sb0, ditem);
			}
			gIdValueForTabVisibility(ditem, labelid, relax_name +"[0]" , sb0);
		}
		if (containerFlag) {
			if (fname_copyRolecontent == null) {
				sb0.append("</c:forEach>");
				sb0.append("</c:catch>");
				sb0.append("<c:if test=\"${exception != null}\">");
				StringBuilder sb1 = new StringBuilder("${");
				sb1.append("cc");
				sb1.append("."
						+ convertELProperty(cname) + ".content}");
				gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
				gOutputComma("__poscc", sb0, ditem);
				sb0.append("</c:if>");
			}
			sb0.append("</c:forEach>");
		}
		if (containerFlag && isCountType) {
			sb0.append("<fmt:formatNumber value=\"${__count}\" ");
			sb0.append("pattern=\"").append(x2aj_rman.getValue("numberformat")).append("\" ");
			sb0.append("var=\"__value\"/>");
			gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");
		}
		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("</a>");
			sb0.append("</c:if>");
			if (use_begin_ignore_indent_mark) {
				sb0.append("<!--END_IGNORE_INDENT-->");
				use_begin_ignore_indent_mark = false;
			}
		}
		appendPreAndPostString(ditem, labelid, sb0);
		if (tplman == null) {
			// The block key uses the item's own name, not the copy-rolecontent name.
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(),
					sb0.toString());
		}
	}

	/**
	 * Search values are rendered exactly like combo values.
	 */
	protected void gValueOf_search(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_check_search(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem pitem) {
		gValueOf_check(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
		gValueOf_check(sb, ditem, sitem, pitem, null, isChildFlag);
	}

	/**
	 * Only the jprincipalId item of the juser model takes the principal layout. Both paths use the
	 * same fixed check images.
	 */
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		if (id == null)
			id = getMatchTarget();
		ImageContainer imageContainer = new ImageContainer(){
			@Override
			String getNoImage() {
				return "img/check_N.gif";
			}

			@Override
			String getYesImage() {
				return "img/check_Y.gif";
			}
		};
		if (pmodel != null
				&& "juser".equals(pmodel.getIdref())
				&& ditem != null
				&& "jprincipalId".equals(ditem.getName())) {
			gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		} else {
			gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		}
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag, ImageContainer imageContainer) {
		if (tplman == null)
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		StringBuilder sb0 = new StringBuilder();
		String fname = ditem.getName();
		if (id == null)
			id = getMatchTarget();
		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {
			relax_name = id + "."
					+ convertELProperty(AppSchemaUtil.getChildPart(fname));
			// Unlike relax_name, id keeps the raw child name without EL conversion.
			id = id + "." + AppSchemaUtil.getChildPart(fname);
		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}
		boolean isMasterref = sitem != null
				&& "masterref".equals(sitem.getType());
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		//id_c_から識別子をを付与する
		String _labelid = "content_" + AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
		sb0.append("<div id=\"").append(addSpecialIdentifier(_labelid)).append("\"");
		String style;
		if (StringUtils.isBlank(ditem.getPrestring())
				&& StringUtils.isBlank(ditem.getPoststring())) {
			sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}
		style = createStyle(pmodel, ditem, getActionType());
		// A style of the form "div{...}rest" is split: the text inside the braces goes on the
		// outer div and the rest is kept for each item's span. For example, "div{color:red}
		// font-weight:bold" gives the div "color:red" and leaves "font-weight:bold". Without a
		// closing brace, everything after "div{" goes to the div and the span style becomes empty.
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil
						.removePreAndPostWhitespaceWithoutInside(style
								.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}
			sb0.append(" style=\"").append(dstyle).append("\"");
		}
		sb0.append(">");
		sb0.append("<c:choose>");
		// A single element is shown inline. Any other count, including zero, uses the table.
		sb0.append("<c:when test=\"${fn:length(");
		sb0.append(relax_name);
		sb0.append(") == 1}\">");
		// An entry is shown only when its content is non-empty or noId is 'false'.
		sb0.append("<c:if test=\"${fn:length(")
				.append(relax_name)
				.append("[0].content) > 0 or ")
				.append(relax_name)
				.append("[0].noId == 'false'}\">");
		if(ditem.getUseCheckYNimage()) {
			// checkYNimageを使用する場合
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${" + relax_name + "[0].choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}
		sb0.append("<c:out value=\"${");
		sb0.append(relax_name);
		sb0.append("[0].content}\"/>");
		String labelid = AppSchemaUtil.createNameAttribute(project, _name,
				pmodel, false, "${__pos.count}");
		gIdValueForTabVisibility(ditem, labelid, relax_name+"[0]", sb0);
		if (action != null && "show".equals(action.getType()) && sitem != null
				&& "storeref".equals(sitem.getType())) {
			gRefLink(sb0, ditem, sitem, pitem, relax_name + "[0]");
		}

		sb0.append("</c:if>");
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		sb0.append("<table>");
		sb0.append("<tr>");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(relax_name);
		sb0.append("}\">");
		// For masterref items without YN images, only chosen entries are listed.
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("<c:if test=\"${c.choose == true}\">");
		}
		sb0.append("<c:if test=\"${fn:length(c.content) > 0 or c.noId == 'false'}\">");
		sb0.append("<td ");
		sb0.append("style=\"border:0px;\">");
		// The final span style is the nowrap rules, then the 16px padding, then the remaining
		// style.
		if(style != null && style.length() > 0) {
			style = "padding-right:16px;" + style;
		}else{
			style = "padding-right:16px;";
		}
		if (ditem.getNowrap()) {
			if(style != null && style.length() > 0) {
				style = "white-space: nowrap; word-wrap: normal;" + style;
			}else{
				style = "white-space: nowrap; word-wrap: normal;";
			}
		}
		sb0.append("<span class=\"plain\" style=\"").append(style).append("\">");
		if(ditem.getUseCheckYNimage()) {
			// checkYNimageを使用する場合
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${c.choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}
		sb0.append("<c:out value=\"${c.content}\"/>");
		gIdValueForTabVisibilitySrcTypeCheck(ditem, labelid, "c", sb0);
		if (action != null && "show".equals(action.getType()) && sitem != null
				&& "storeref".equals(sitem.getType())) {
			gRefLink(sb0, ditem, sitem, pitem, "c");
		}
		sb0.append("</span>");
		sb0.append("</td>");

		// A column size of 0 means 4 per row. With 4, rows break after items 4, 8, 12 and so on.
		int size = ditem.getColumnsize();
		if (size == 0)
			size = 4;
		sb0.append("<c:if test=\"${__pos.count % ");
		sb0.append(size);
		sb0.append(" == 0}\">");
		// The row break is written through c:out with escapeXml off, so the unbalanced </tr><tr>
		// pair can sit inside a c:if without breaking tag nesting in the generated page.
		sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
		sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
		sb0.append("</c:if>");
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("</c:if>");
		}
		sb0.append("</c:if>");
		sb0.append("</c:forEach>");
		sb0.append("</tr>");
		sb0.append("</table>");
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

		sb0.append("</div>");
		appendPreAndPostString(ditem, labelid, sb0);
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(),
					sb0.toString());
		}
	}

	/**
	 * This writes straight into sb even when tplman is set. The tab or plain layout is chosen when
	 * the page renders, from whether the first entry's id is 0.
	 */
	private void gValueOf_check_jprincipal(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag, ImageContainer imageContainer) {
		// 先頭のデータのidが0の場合はタブ形式で表示し、それ以外は通常のチェック表示
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		AppSchemaUtil.createNameAttribute_header(_name, pmodel);
		//id_c_から識別子をを付与する
		String _labelid = "content_" + AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
		StringBuilder itemName = new StringBuilder();
		itemName.append(convertELId(id)).append(".").append(convertELProperty(createSelectName(ditem, sitem)));
		// The page variable is reset to false first, so a value left by an earlier item never
		// selects the tab layout.
		sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"false\"/>");
		sb.append("<c:if test=\"${").append(itemName.toString()).append(" != null && fn:length(").append(itemName.toString()).append(") > 0}\">");
		sb.append("<c:if test=\"${").append(itemName.toString()).append("[0].id == 0}\">");
		sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"true\"/>");
		sb.append("</c:if>"); // principal.id == 0
		sb.append("</c:if>"); // principal.length > 0
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${isPrincipalTabLayout}\">");
		sb.append("<div id=\"").append(addSpecialIdentifier(_labelid)).append("\"");
		if (StringUtils.isBlank(ditem.getPrestring())
				&& StringUtils.isBlank(ditem.getPoststring())) {
			sb.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}
		String style;
		style = createStyle(pmodel, ditem, getActionType());
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil
						.removePreAndPostWhitespaceWithoutInside(style
								.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}
			sb.append(" style=\"").append(dstyle).append("\"");
		}
		sb.append(">");
		sb.append("<div style=\"height: 150px; width: 99%;\">");
		sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" style=\"height: 100%; width: 100%;\">");
		sb.append("<c:set var=\"prevCategoryId\" value=\"-1\"/>");
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(itemName.toString()).append("}\">");
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${!c.noId && c.id == 0}\">");
		sb.append("<c:set var=\"principalCountByCategory\" value=\"0\"/>");
		// A header entry that starts a new category closes the previous tab's three divs, but only
		// once some category has been seen.
		sb.append("<c:if test=\"${!c.noId && prevCategoryId != -1 && c.category == -1}\">");
			sb.append("</div>");
			sb.append("</div>");
			sb.append("</div>");
		sb.append("</c:if>");
			sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"title:'<c:out value=\"${c.categoryContent}\"/>'\">");
			sb.append("<div style=\"display: flex;\">");
			sb.append("<div style=\"padding-right: 15px;\">");
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		sb.append("<c:if test=\"${prevCategoryId == c.category}\">");
		sb.append("<c:set var=\"principalCountByCategory\" value=\"${principalCountByCategory + 1}\"/>");
		// Within one category, a new column div starts whenever the running count reaches a
		// multiple of 4.
		sb.append("<c:if test=\"${principalCountByCategory % 4 == 0}\">");
			sb.append("</div>");
			sb.append("<div style=\"padding-right: 15px;\">");
		sb.append("</c:if>");
		sb.append("</c:if>");
		sb.append("<span class=\"plain\" style=\"display: block;\">");
		sb.append(this.getCheckBoxCode(ditem, sitem, pitem, (Model) pmodel.getIdrefAsIRNode(), labelid));
		sb.append("</span>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
		sb.append("<c:set var=\"prevCategoryId\" value=\"${c.category}\"/>");
		sb.append("</c:forEach>");
		// These six closes match the outer div, the sizing div, the TabContainer and the last
		// tab's three divs opened inside the loop.
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		// The normal check output is nested in the otherwise branch, so both layouts are present
		// in the page.
		gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	}
}

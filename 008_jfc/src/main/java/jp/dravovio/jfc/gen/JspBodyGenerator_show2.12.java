package jp.dravovio.jfc.gen;
import java.util.HashSet;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the JSP markup for image files, object counts, and the textarea and pre display fields.
 */
public class JspBodyGenerator_show2 extends JspBodyGenerator {
	protected CSSLayout	cssLayout;	
	/**
	 * Emits one image test when isAllFileType is false, or opens a c:choose with one branch per
	 * file type when it is true. The c:when branches are tested in order, so the image branch
	 * always wins over the others.
	 */
	protected void gValueOf_normal_isImage(StringBuilder sb, String key, String href, Displayitem ditem, boolean isAllFileType) {
		String if_clause = null;

		if (isAllFileType)  {
			sb.append("<c:choose>");
			if_clause = "when";
		}
		else {
			if_clause = "if";
		}

		// The match is a case-insensitive substring test anywhere in the value, so "photo.JPG"
		// matches, and so does "x.jpeg" under both '.jpg' and '.jpeg'.
		sb.append("<c:"+if_clause+" test=\"${fn:containsIgnoreCase(" + key + ", '.jpg')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.jpeg')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.png')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.gif')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.bmp')");
		sb.append("}\">");
		
		sb.append("<img src=\"");
		sb.append(href);
		sb.append("\"");

		if (!isAllFileType) {
			String id_name = "img_content_" + AppSchemaUtil.createNameAttribute(project, ditem.getName(), pmodel, true);
	    	// createNameAttribute may return an empty name. Then only the prefix is left, and the
	    	// id attribute is left out.
	    	if (!"img_content_".equals(id_name)) {
	    		sb.append(" id=\""+ id_name + "\"");
	    	}
		}
		
		String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, action, ditem);		
		StringBuilder imageProperty = new StringBuilder();
		
		String imageWidth = ditem.getImagewidth();			
		// Only positive numeric sizes are written. For example, width "200" with unit "px" gives
		// "width: 200px;", while "0" or a non-number adds nothing.
		if (imageWidth != null && StringUtil.intValue(imageWidth) > 0) {
			imageProperty.append("width: ").append(imageWidth).append(imageSizeUnit).append(";");
		}
		
		String imageHeight = ditem.getImageheight();
		if (imageHeight != null && StringUtil.intValue(imageHeight) > 0) {
			imageProperty.append(" height: ").append(imageHeight).append(imageSizeUnit).append(";");
		}
		
		if (imageProperty.length() > 0) {
			sb.append(" style=\"").append(imageProperty.toString()).append("\"");
		}
		
		sb.append("/>");
		
		sb.append("</c:"+if_clause+">");

		// Without the full file-type switch, the output ends after the single image c:if.
		if (!isAllFileType) return;

		String[] suffix = pluginman.getSuffix();
		
		Set<String> suffixSet = new HashSet<String>();
		
		// File types handled by plugins take precedence over the built-in icons below
		if (suffix != null) {
			// A single replacement row maps the placeholder "filename" to href for each plugin's
			// content.
			String[][] replace_str = new String[1][2];
			replace_str[0][0] = "filename";
			for (int k = 0; k < suffix.length; k++) {
				replace_str[0][1] = href;
				sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '." + suffix[k] + "'");
				sb.append(")}\">");
				sb.append(pluginman.getContent(suffix[k], replace_str));
				sb.append("</c:when>");

				suffixSet.add(suffix[k]);
			}
		}

		sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.zip')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.lzh')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.tgz')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.tar')");
		sb.append("}\">");
		sb.append("<img src=\"");
		sb.append("img/archiveicon.png\"");
		sb.append(gAttrTag("border", "0"));
		sb.append(gAttrTag("width", "32"));
		sb.append("/>");
		sb.append("</c:when>");

		if (!suffixSet.contains("pdf")) {
			sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.pdf')}\">");
			sb.append("<img src=\"");
			sb.append("img/pdficon.png\"");
			sb.append(gAttrTag("border", "0"));
			sb.append(gAttrTag("width", "32"));
			sb.append("/>");
			sb.append("</c:when>");
		}
		
 		if (!suffixSet.contains("doc")) {
			// Substring matching means ".docx" also lands in this branch, and likewise ".xlsx" and
			// ".pptx" below.
			sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.doc')}\">");
			sb.append("<img src=\"");
			sb.append("img/wordicon.png\"");
			sb.append(gAttrTag("border", "0"));
			sb.append(gAttrTag("width", "32"));
			sb.append("/>");
			sb.append("</c:when>");
		}

 		if (!suffixSet.contains("xls")) {
			sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.xls')}\">");
			sb.append("<img src=\"");
			sb.append("img/excelicon.png\"");
			sb.append(gAttrTag("border", "0"));
			sb.append(gAttrTag("width", "32"));
			sb.append("/>");
			sb.append("</c:when>");
		}

 		if (!suffixSet.contains("ppt")) {
			sb.append("<c:when test=\"${fn:contains(" + key + ", '.ppt')}\">");
			sb.append("<img src=\"");
			sb.append("img/ppticon.png\"");
			sb.append(gAttrTag("border", "0"));
			sb.append(gAttrTag("width", "32"));
			sb.append("/>");
			sb.append("</c:when>");
		}

		sb.append("<c:otherwise>");
		sb.append("<img src=\"");
		sb.append("img/unknownicon.png\"");
		sb.append(gAttrTag("border", "0"));
		sb.append(gAttrTag("width", "32"));
		sb.append("/>");
		sb.append("</c:otherwise>");
		
		sb.append("</c:choose>");
	}

	/**
	 * Formats the element count of item with grouping into page variable __value. For example, a
	 * length of 1234 becomes "1,234".
	 */
	protected void gCountObject(String item, String varname, StringBuilder sb) {
		sb.append("<fmt:formatNumber value=\"${fn:length(");
		sb.append(item);
		sb.append(")}\" ");
		sb.append("pattern=\"#,###\" ");
		sb.append("var=\"__value\"/>");
	}
	protected String createJsFunctionName_search(String name) {
		return "set" + capFirst(name) + "Value";
	}
	protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if (tplman == null) sb.append(comment("gValueOf_textarea"));

		StringBuilder body = new StringBuilder();
		String name = createSelectName(ditem, mitem);
		String relax_name = convertELProperty(name);
		if (id == null) id = getMatchTarget();
		String __name = ditem != null ? ditem.getName(): pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);
		boolean isMultipleFlag = mitem.getMultiple();
		// For multiple items, the name carries the loop index from __pos.count. It resolves only
		// inside a c:forEach that declares varStatus "__pos".
		if (isMultipleFlag) {
			StringBuilder buf = new StringBuilder(labelid);
			buf.append(convertJavaVariableString("["));
			buf.append("${__pos.count}");
			buf.append(convertJavaVariableString("]/@content"));
			labelid = buf.toString();
		}
		boolean containerFlag = false;
		
		// A child part shown in a list iterates over its parent collection, and the loop variable
		// "c" becomes the root of the value key.
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
			containerFlag = true;
			body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			body.append("items=\"${item.");
			body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
			body.append("}\">");
		}
		

		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid)); 
		body.append(gAttrTag("name", labelid)); 
		// With a pre- or poststring the field class is left off this div.
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			body.append(gAttrTag("class", getFieldClass(cssLayout, ditem))); 
		}
		
		body.append(">");

		StringBuilder keyBuilder = new StringBuilder();

		if (containerFlag) {
			keyBuilder.append("c");
		}
		else {
			keyBuilder.append(convertELId(id));
		}

		// Lists append ".content" only when updating. A multiple item's id already points at the
		// element, so only ".content" follows. Otherwise the key is id, then the property, then
		// ".content".
		if (isListModelProcess()) {
			keyBuilder.append("." + relax_name);
			if (isUpdateList()) keyBuilder.append(".content");
		}
		else if (isMultipleFlag) {
			keyBuilder.append(".content");
		}
		else {
			keyBuilder.append("." + relax_name + ".content");
		}

		String key = keyBuilder.toString();

		String prestring = ditem.getPrestring();
		if (StringUtils.isNotBlank(prestring)) {
			StringBuilder decoration = new StringBuilder();
			appendDiv4PreAndPostString(ditem, decoration);
			
			decoration.append("<span id=\"").append(labelid).append("_prestring").append("\">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this); 
			// The text is registered as a message resource so the fmt:message key resolves.
			JFCAppResourceGenerator.put(rkey, prestring);
			decoration.append("<fmt:message key=\"" + rkey + "\"/>");
			decoration.append("</span>");

			// insert(0) puts the decoration ahead of everything built so far, including any
			// opening c:forEach.
			body.insert(0, decoration);	
		}

		int maxlength = ditem.getMaxlength();
		// Values longer than maxlength are cut and get "..." appended. With maxlength 10, a
		// 15-character value shows 10 characters plus "...", and a value of exactly 10 characters
		// is shown whole.
		if (maxlength > 0) {
			body.append("<c:choose>");

			body.append("<c:when test=\"${fn:length(");
			body.append(key);
			body.append(") > "); 
			body.append(maxlength);
			body.append("}\">");

			body.append("<c:set var=\"__value\" value=\"${");
			body.append("fn:substring(");
			body.append(key);
			body.append(", 0, ");
			body.append(Math.max(0, maxlength));
			body.append(")");		
			body.append("}...\"/>");

			body.append("</c:when>");

			body.append("<c:otherwise>");
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");	
			body.append("</c:otherwise>");

			body.append("</c:choose>");
		}
		else {
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");
		}

		body.append("<textarea");
		body.append(gAttrTag("name", labelid)); 
		body.append(gAttrTag("rows", ditem.getRows()));
		body.append(gAttrTag("cols", ditem.getCols()));
		body.append(gAttrTag("wrap", ditem.getWrap()));
		// The textarea only displays the value and is never edited.
		body.append(gAttrTag("readonly", "readonly"));
		String style = createStyle(pmodel, ditem, getActionType());
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		// On mobile, corners are squared, and a top-level field fills the width unless the style
		// already sets a width.
		if (AppSchemaUtil.isMobile(smodel, project)) {
			style = style + "border-radius: 0;";
			if (!AppSchemaUtil.hasChildPart(ditem.getName()) && !StringUtils.contains(style, "width")) {
				style = style + "width: 100%;"; 
			}
		}
		if (StringUtils.isNotBlank(style)) {	
			body.append(gAttrTag("style", style));
		}
		
		body.append(">");

		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}");

		body.append("</textarea>");
		body.append("</div>");

		String poststring = ditem.getPoststring();
		if (StringUtils.isNotBlank(poststring)) {
			// The wrapper is added here only when no prestring was given, because otherwise it was
			// already inserted with the prestring.
			if (StringUtils.isBlank(prestring)) {
				StringBuilder decoration = new StringBuilder();
				appendDiv4PreAndPostString(ditem, decoration);
				body.insert(0, decoration);	
			}

			body.append("<span id=\"").append(labelid).append("_poststring").append("\">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this); 
			JFCAppResourceGenerator.put(rkey, poststring);
			body.append("<fmt:message key=\"" + rkey + "\"/>");
			body.append("</span>");
		}

		// Closes the wrapper opened by appendDiv4PreAndPostString whenever either string is
		// present.
		if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
			body.append("</div>");
		}

		if (containerFlag) {
			body.append("</c:forEach>");
		}

		// Multiple items are written straight into sb without a block tag or template
		// registration. Single items go inline when there is no template manager, or to tplman
		// under "matchTarget.itemName".
		if (mitem.getMultiple()) {
			sb.append(body.toString());
		}
		else {
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), body);
				sb.append(body.toString());
			}
			else {
				insertWagbyCommentInTemplate(body);
				tplman.addContent(getMatchTarget() + "." + ditem.getName(), body.toString());
			}
		}
	}


	protected void gValueOf_pre(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if (tplman == null) sb.append(comment("gValueOf_pre"));

		StringBuilder body = new StringBuilder();
		String name = createSelectName(ditem, mitem);
		String relax_name = convertELProperty(name);
		if (id == null) id = getMatchTarget();
		String __name = ditem != null ? ditem.getName(): pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);
		boolean isMultipleFlag = mitem.getMultiple();
		if (isMultipleFlag) {
			StringBuilder buf = new StringBuilder(labelid);
			buf.append(convertJavaVariableString("["));
			buf.append("${__pos.count}");
			buf.append(convertJavaVariableString("]/@content"));
			labelid = buf.toString();
		}
		boolean containerFlag = false;
		
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
			containerFlag = true;
			body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			body.append("items=\"${item.");
			body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
			body.append("}\">");
		}
		

		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid)); 
		body.append(gAttrTag("name", labelid)); 
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			body.append(gAttrTag("class", getFieldClass(cssLayout, ditem))); 
		}
		
		body.append(">");

		StringBuilder keyBuilder = new StringBuilder();

		if (containerFlag) {
			keyBuilder.append("c");
		}
		else {
			keyBuilder.append(convertELId(id));
		}

		if (isListModelProcess()) {
			keyBuilder.append("." + relax_name);
			if (isUpdateList()) keyBuilder.append(".content");
		}
		else if (isMultipleFlag) {
			keyBuilder.append(".content");
		}
		else {
			keyBuilder.append("." + relax_name + ".content");
		}

		String key = keyBuilder.toString();

		int maxlength = ditem.getMaxlength();
		if (maxlength > 0) {
			body.append("<c:choose>");

			body.append("<c:when test=\"${fn:length(");
			body.append(key);
			body.append(") > "); 
			body.append(maxlength);
			body.append("}\">");

			body.append("<c:set var=\"__value\" value=\"${");
			body.append("fn:substring(");
			body.append(key);
			body.append(", 0, ");
			body.append(Math.max(0, maxlength));
			body.append(")");		
			body.append("}...\"/>");

			body.append("</c:when>");

			body.append("<c:otherwise>");
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");	
			body.append("</c:otherwise>");

			body.append("</c:choose>");
		}
		else {
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");
		}

		body.append("<pre");
		body.append(gAttrTag("name", labelid)); 
		
		// Child parts take their class from the page variable preclass at run time.
		if (!AppSchemaUtil.hasChildPart(mitem.getName())) {
			body.append(gAttrTag("class", "cfield prewrap"));
		}
		else {
			body.append(gAttrTag("class", "${preclass}"));
		}
		
		StringBuilder styleWidth = new StringBuilder();

		styleWidth.append("display:inline;");
		StringBuilder style = new StringBuilder();
		style.append(createStyle(pmodel, ditem, getActionType()));

		// The default display:inline and the optional nowrap are used only when createStyle
		// returns a blank style. An explicit style replaces them entirely.
		if (!StringUtils.isNotBlank(style.toString())) {
			if (ditem.getNowrap()) {
				styleWidth.append("white-space: nowrap; word-wrap: normal;");
			}
			
			style.append(styleWidth.toString());
		}
		
		body.append(gAttrTag("style", style.toString()));
		
		body.append(">");
		
		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}", mitem);
		
		body.append("</pre>");
		body.append("</div>");

		if (containerFlag) {
			body.append("</c:forEach>");
		}

		// Pre- and poststring markup is added after the loop is closed.
		appendPreAndPostString(ditem, labelid, body);

		if (isMultipleFlag) {
			sb.append(body.toString());
		}
		else {
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), body);
				sb.append(body.toString());
			}
			else {
				insertWagbyCommentInTemplate(body);
				tplman.addContent(getMatchTarget() + "." + ditem.getName(), body.toString());
			}
		}
	}


}

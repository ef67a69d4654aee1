package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 表示画面用 jspファイルを作成するためのクラス.
 *
 */
public class JspBodyGenerator_show extends JspBodyGenerator {

	/**
	 * 画像ファイルの埋め込み.
	 */
	protected String gValueOf_normal_isImage(String key, String href, Displayitem ditem, boolean isAllFileType) {
		// When isAllFileType is true the image test becomes one branch of a c:choose, so other
		// file types fall through to icon branches. Otherwise it is a plain c:if, and non-image
		// values render nothing.
		StringBuilder sb = new StringBuilder();

		String if_clause = null;
        if(isAllFileType) {
            sb.append("<c:choose>");
            if_clause = "when";
        } else {
            if_clause = "if";
        }
		// The tests use containsIgnoreCase, which matches the extension anywhere in the value, not
		// only at the end. Because the first matching c:when wins, the order of the branches below
		// sets precedence: images, then plugin suffixes, then archives, then the built-in document
		// icons.
		sb.append("<c:").append(if_clause).append(" test=\"${fn:containsIgnoreCase(").append(key).append(", '.jpg')");
		sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.jpeg')");
		sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.png')");
		sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.gif')");
        sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.bmp')");
		sb.append("}\">");
		sb.append("<img src=\"").append(href).append("\"");
		// テンプレート専用ファイルアップロードのスタイルを作成時については除外
		if(!isAllFileType) {
	        String id_name = "img_content_" + AppSchemaUtil.createNameAttribute(project, ditem.getName(), pmodel, true);
	        // An empty name attribute leaves only the prefix, and in that case no id attribute is
	        // written.
	        if(!"img_content_".equals(id_name)) {
	            sb.append(" id=\"").append(id_name).append("\"");
	        }
		}

		String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, action, ditem);
		StringBuilder imageProperty = new StringBuilder();
		String imageWidth = ditem.getImagewidth();
		// The value is emitted only when it parses to a positive integer. For example, width "120"
		// with unit "px" gives "width: 120px;".
		if (imageWidth != null && StringUtil.intValue(imageWidth) > 0) {
		    imageProperty.append("width: ").append(imageWidth).
		        append(imageSizeUnit).append(";");
		}
		String imageHeight = ditem.getImageheight();
		if (imageHeight != null && StringUtil.intValue(imageHeight) > 0) {
		    imageProperty.append(" height: ").append(imageHeight).
		        append(imageSizeUnit).append(";");
		}
		// The style attribute is written only when at least one dimension was emitted.
		if (imageProperty.length() > 0) {
		    sb.append(" style=\"").append(imageProperty.toString()).append("\"");
		}

		sb.append("/>");
		sb.append("</c:").append(if_clause).append(">");

		// テンプレート専用ファイルアップロードのスタイルを作成時については対象外
		if(!isAllFileType) {
		    return sb.toString();
		}

        String[] suffix = pluginman.getSuffix();
        Set<String> suffixSet = new HashSet<String>();
        if(suffix != null) {
            // The single replacement pair maps "filename" to href and is reused for every suffix
            // passed to getContent.
            String[][] replace_str = new String[1][2];
            replace_str[0][0] = "filename";
            for(int k = 0; k < suffix.length; k++) {
                replace_str[0][1] = href;
                sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.").append(suffix[k]).append("'");
                sb.append(")}\">");
                sb.append(pluginman.getContent(suffix[k], replace_str));
                sb.append("</c:when>");
                // Suffixes are recorded so that a plugin covering pdf, doc, xls or ppt replaces
                // the matching built-in icon branch. Archive branches are never suppressed.
                suffixSet.add(suffix[k]);
            }
        }
        sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.zip')");
        sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.lzh')");
        sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.tgz')");
        sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.tar')");
        sb.append("}\">");
        sb.append("<img src=\"");
        sb.append("img/archiveicon.png\"");
        sb.append(gAttrTag("border", "0"));
        sb.append(gAttrTag("width", "32"));
        sb.append("/>");
        sb.append("</c:when>");
        // The set lookup is exact and case-sensitive, so a plugin suffix of "PDF" does not
        // suppress this branch.
        if(!suffixSet.contains("pdf")) {
            sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.pdf')}\">");
            sb.append("<img src=\"");
            sb.append("img/pdficon.png\"");
            sb.append(gAttrTag("border", "0"));
            sb.append(gAttrTag("width", "32"));
            sb.append("/>");
            sb.append("</c:when>");
        }
        if(!suffixSet.contains("doc")){
            sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.doc')}\">");
            sb.append("<img src=\"");
            sb.append("img/wordicon.png\"");
            sb.append(gAttrTag("border", "0"));
            sb.append(gAttrTag("width", "32"));
            sb.append("/>");
            sb.append("</c:when>");
        }
        if(!suffixSet.contains("xls")){
            sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.xls')}\">");
            sb.append("<img src=\"");
            sb.append("img/excelicon.png\"");
            sb.append(gAttrTag("border", "0"));
            sb.append(gAttrTag("width", "32"));
            sb.append("/>");
            sb.append("</c:when>");
        }
        if(!suffixSet.contains("ppt")){
            sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.ppt')}\">");
            sb.append("<img src=\"");
            sb.append("img/ppticon.png\"");
            sb.append(gAttrTag("border", "0"));
            sb.append(gAttrTag("width", "32"));
            sb.append("/>");
            sb.append("</c:when>");
        }
        // Any value that no branch matched gets the unknown icon.
        sb.append("<c:otherwise>");
        sb.append("<img src=\"");
        sb.append("img/unknownicon.png\"");
        sb.append(gAttrTag("border", "0"));
        sb.append(gAttrTag("width", "32"));
        sb.append("/>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
		return sb.toString();
	}

	/**
	 * 画像サイズの要素名と値をマップに格納
	 */
	protected Map<String, String> getImageSizeMap(Displayitem ditem) {
		// A key is present only for a positive integer size, so get() returns null when the size
		// is unset, zero or negative.
		Map<String, String> imageSizeMap = new HashMap<String, String>();

		String imageWidth = ditem.getImagewidth();
		if (imageWidth != null && StringUtil.intValue(imageWidth) > 0) {
		    imageSizeMap.put("width", imageWidth);
		}
		String imageHeight = ditem.getImageheight();
		if (imageHeight != null && StringUtil.intValue(imageHeight) > 0) {
		    imageSizeMap.put("height", imageHeight);
		}
		return imageSizeMap;
	}

	/**
	 * videoタグを出力
	 */
	protected String gValueOf_video(String labelid, String key, String href, Displayitem ditem) {
		// 画像サイズとして指定された width, height を取得
		Map<String, String> imageSizeMap = getImageSizeMap(ditem);
		String imageWidth = imageSizeMap.get("width");
		String imageHeight = imageSizeMap.get("height");

		StringBuilder sb = new StringBuilder();
        sb.append("<video").append(gAttrTag("id", "video_" + labelid)).append(" controls");
        // isNotBlank also covers the null returned for a missing map key.
        if(StringUtils.isNotBlank(imageWidth)) {
        	sb.append(gAttrTag("width", imageWidth));
        }
        if(StringUtils.isNotBlank(imageHeight)) {
        	sb.append(gAttrTag("height", imageHeight));
        }
        sb.append(">")
        	.append("<source").append(gAttrTag("src", href))
        	.append(gAttrTag("type", "video/mp4")).append(">")
        .append("</video>");
        return sb.toString();
	}

	/**
	 * 数えます.
	 */
	protected void gCountObject(String item, String varname, StringBuilder sb) {
		// <fmt:formatNumber value="${fn:length(item)}" pattern="#,###" var="__value"/>
		sb.append("<fmt:formatNumber value=\"${fn:length(");
		sb.append(item);
		sb.append(")}\" ");
		sb.append("pattern=\"#,###\" ");
		sb.append("var=\"__value\"/>");
	}

	/**
	 * チャートブロック部分の作成.
	 */
	protected String gBody_Displaychart(List<Displaychart> displaycharts, String labelid) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div").append(gAttrTag("id", "content_" + labelid))
		  .append(gAttrTag("name", labelid))
		  .append(gAttrTag("style", "display: flex; justify-content: center;"))
		  .append(">").append(CR);
		// Charts are emitted in list order inside one centered flex container. An empty list
		// yields an empty div.
		for (Displaychart displaychart : displaycharts) {
			sb.append(gDisplaychart(displaychart)).append(CR);
		}
		sb.append("</div>").append(CR);
		return sb.toString();
	}

	protected String createJsFunctionName_search(String name) {
	    return "set" + capFirst(name) + "Value";
	}

	/**
	 * テキスト専用フィールドの生成.
	 */
	protected void gValueOf_textarea(
	        StringBuilder sb, Displayitem ditem,
	        Modelitem mitem, Modelitem pitem, String id) {
	    // With a template manager, the body goes to tplman instead of sb, so the marker comment is
	    // written only when there is none.
	    if(tplman == null) {
	        sb.append(comment("gValueOf_textarea"));
	    }
	    StringBuilder body = new StringBuilder();
	    String name = createSelectName(ditem, mitem);
	    String relax_name = convertELProperty(name);
	    if (id == null) {
	        id = getMatchTarget();
	    }
	    String itemName = ditem != null ? ditem.getName() : pitem.getName();
	    String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);
	    boolean isMultipleFlag = mitem.getMultiple();
        // For repeated items, ${__pos.count} is left for JSP run time. It takes the enclosing
        // forEach varStatus, which counts from 1, and gives each entry its own name.
        if(isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${__pos.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }

	    boolean containerFlag = false;
	    // A child part on a list screen loops over the parent collection of item. Each element is
	    // bound to c and each index to __pos.
	    if(AppSchemaUtil.hasChildPart(ditem.getName())
	            && isListModelProcess()) {
	        containerFlag = true;
    	    body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
    	    body.append("items=\"${item.");
    	    body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
    	    body.append("}\">");
	    }
	    body.append("<div");

	    body.append(gAttrTag("id", "content_" + labelid));
	    body.append(gAttrTag("name", labelid));
	    body.append(">");

	    StringBuilder keyBuilder = new StringBuilder();
	    if(containerFlag) {
	        keyBuilder.append("c");
	    } else {
	        keyBuilder.append(convertELId(id));
	    }
	    // Key path: on a list screen it is <root>.<name>, plus .content on an update list. For a
	    // multiple item it is <root>.content. Otherwise it is <root>.<name>.content.
	    if(isListModelProcess()) {
	        keyBuilder.append("." + relax_name);
	        if(isUpdateList()) {
	            keyBuilder.append(".content");
	        }
	    } else if(isMultipleFlag) {
	        keyBuilder.append(".content");
	    } else {
	        keyBuilder.append("." + relax_name + ".content");
	    }
	    String key = keyBuilder.toString();

	    String prestring = ditem.getPrestring();
        if(StringUtils.isNotBlank(prestring)) {
            StringBuilder preBuilder = new StringBuilder();
            preBuilder.append("<span id=\"").append(labelid).append("_prestring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            // The text is registered as a message resource, and the JSP refers to it through
            // fmt:message by key.
            JFCAppResourceGenerator.put(rkey, prestring);
            preBuilder.append("<fmt:message key=\"" + rkey + "\"/>");
            preBuilder.append("</span>");
            // The prestring is inserted at position 0, so it lands before any forEach opening and
            // is emitted once, not once per element.
            body.insert(0, preBuilder);
        }

	    int maxlength = ditem.getMaxlength();
	    // When maxlength is positive, longer values are cut and "..." is appended. For example,
	    // with maxlength 10 a 15-character value shows its first 10 characters followed by "...".
	    // Both branches set __value, so the output below can always read it.
	    if(maxlength > 0) {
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
	    } else {
	        body.append("<c:set var=\"__value\" value=\"${");
            body.append(key);
	        body.append("}\"/>");
	    }
	    body.append("<textarea");

	    body.append(gAttrTag("name", labelid));
	    body.append(gAttrTag("rows", ditem.getRows()));
	    body.append(gAttrTag("cols", ditem.getCols()));
	    body.append(gAttrTag("wrap", ditem.getWrap()));
		// This is a display screen, so the textarea is always read-only.
		body.append(gAttrTag("readonly", "readonly"));

	    String style = createStyle(pmodel, ditem, getActionType());
	    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // On mobile, corners are squared. Full width is added only for non-child items whose style
        // has no "width" substring, and "max-width" also counts as a match.
        if(AppSchemaUtil.isMobile(smodel, project)) {
            style = style + "border-radius: 0;";
            if(!AppSchemaUtil.hasChildPart(ditem.getName()) && !StringUtils.contains(style, "width")) {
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
        if(StringUtils.isNotBlank(poststring)) {
            // The poststring is appended before the forEach close, so inside a container it
            // repeats for each element.
            body.append("<span id=\"").append(labelid).append("_poststring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            body.append("<fmt:message key=\"" + rkey + "\"/>");
            body.append("</span>");
        }

        if(containerFlag) {
    		body.append("</c:forEach>");
        }

        // Repeated entries go straight into sb. They are never wrapped by insertWagbyBlockTag or
        // registered with tplman.
        if(mitem.getMultiple()) {
            sb.append(body.toString());
            return;
        } else {
            if(tplman == null) {
                // The body is registered under the match target and item name, which is the same
                // key used for tplman.
                insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), body);
                sb.append(body.toString());
            } else {
                insertWagbyCommentInTemplate(body);
                tplman.addContent(getMatchTarget() + "." + ditem.getName(), body.toString());
            }
        }
	}

	/**
     * プレ書式指定フィールドの生成.
     */
    protected void gValueOf_pre(
            StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id) {
        if(tplman == null) {
            sb.append(comment("gValueOf_pre"));
        }
        StringBuilder body = new StringBuilder();
        String name = createSelectName(ditem, mitem);
        String relax_name = convertELProperty(name);
        if (id == null) {
            id = getMatchTarget();
        }
        String itemName = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);
        boolean isMultipleFlag = mitem.getMultiple();
        if(isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${__pos.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }

        boolean containerFlag = false;
        if(AppSchemaUtil.hasChildPart(ditem.getName())
                && isListModelProcess()) {
            containerFlag = true;
            body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            body.append("items=\"${item.");
            body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
            body.append("}\">");
        }
        body.append("<div");

        body.append(gAttrTag("id", "content_" + labelid));
        body.append(gAttrTag("name", labelid));
        body.append(">");

        StringBuilder keyBuilder = new StringBuilder();
        if(containerFlag) {
            keyBuilder.append("c");
        } else {
            keyBuilder.append(convertELId(id));
        }
        if(isListModelProcess()) {
            keyBuilder.append("." + relax_name);
            if(isUpdateList()) {
                keyBuilder.append(".content");
            }
        } else if(isMultipleFlag) {
            keyBuilder.append(".content");
        } else {
            keyBuilder.append("." + relax_name + ".content");
        }
        String key = keyBuilder.toString();

        int maxlength = ditem.getMaxlength();
        if(maxlength > 0) {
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
        } else {
            body.append("<c:set var=\"__value\" value=\"${");
            body.append(key);
            body.append("}\"/>");
        }
        body.append("<pre");

            body.append(gAttrTag("name", labelid));
            // Child items take their class from the run-time variable preclass, which the page
            // must define.
            if(!AppSchemaUtil.hasChildPart(mitem.getName())) {
                body.append(gAttrTag("class", "display_field_prewrap"));
            } else {
                body.append(gAttrTag("class", "${preclass}"));
            }

        StringBuilder styleWidth = new StringBuilder();
            styleWidth.append( "display:inline;" );
        StringBuilder style = new StringBuilder();
        style.append(createStyle(pmodel, ditem, getActionType()));
        // The inline display and optional nowrap apply only when createStyle returned nothing. A
        // non-blank style is used as it is and discards both.
        if (!StringUtils.isNotBlank(style.toString())) {
            if (ditem.getNowrap()) {
                // スタイル未指定時のみ、アイテム単位のnowrap設定を適用
                styleWidth.append("white-space: nowrap; word-wrap: normal;");
            }
            style.append(styleWidth.toString());
        }
        // Unlike the textarea, the style attribute is always written, even when it is empty.
        body.append(gAttrTag("style", style.toString()));
        body.append(">");
        gValueOf_cout_tag(body, ditem, id, labelid, "${__value}", mitem);
        body.append("</pre>");
        body.append("</div>");

        if(containerFlag) {
            body.append("</c:forEach>");
        }

        // This is called after the forEach is closed, so whatever it appends falls outside the
        // loop.
        appendPreAndPostString(ditem, labelid, body);

        if(isMultipleFlag) {
            sb.append(body.toString());
            return;
        } else {
            if(tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), body);
                sb.append(body.toString());
            } else {
                insertWagbyCommentInTemplate(body);
                tplman.addContent(getMatchTarget() + "." + ditem.getName(), body.toString());
            }
        }
    }

}

package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import org.apache.commons.lang3.StringUtils;

public class JspBodyGenerator_show extends JspBodyGenerator {

    protected void gValueOf_barGauge(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            String name) {
        // The display item's name is preferred for the element id; the model item's name is used
        // when there is no display item.
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);

        // value
        if (id == null) {
            // Without an explicit id, the match target becomes the root of the EL path.
            id = getMatchTarget();
        }
        String key = convertELId(id) + "." + convertELProperty(name);
        // Some properties are reached through an extra ".content" level, as decided by
        // needsContentAccessor.
        if (needsContentAccessor(sitem.getName(), name)) {
            key += ".content";
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        StringBuilder value = new StringBuilder();
        // Single quotes make the value a JavaScript string literal inside data-dojo-props, and
        // c:out escapes it for the attribute.
        value.append("'<c:out value=\"${").append(key).append("}\"/>'");
        scriptPropertyCreator.setProperty("value", value.toString());

        // unit
        String unit = ditem.getBarGaugeUnit();
        if (StringUtils.isNotBlank(unit)) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            // The unit text is registered as a resource under a key built from the store model id
            // and item name, then rendered through fmt:message rather than inline.
            String rkey = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(), ditem.getName() + ".barGaugeUnit", unit);
            JFCAppResourceGenerator.put(rkey, unit);
            StringBuilder unitValue = new StringBuilder();
            unitValue.append("'<fmt:message key=\"").append(rkey).append("\"/>'");
            scriptPropertyCreator.setProperty("unit", unitValue.toString());
        }

        // maximum
        if (StringUtils.isNotBlank(ditem.getBarGaugeMaxValue())) {
            // Passed unquoted, so the configured text is used as a raw script value; color, by
            // contrast, is quoted as a string.
            scriptPropertyCreator.setProperty("maximum", ditem.getBarGaugeMaxValue());
        }

        // color
        if (StringUtils.isNotBlank(ditem.getBarGaugeColor())) {
            scriptPropertyCreator.setProperty("color", "'" + ditem.getBarGaugeColor() + "'");
        }

        out.append("<div data-dojo-type=\"wagby/BarGauge\"");
        out.append(gAttrTag("id", "content_" + labelid));
        out.append(gAttrTag("name", labelid));
        String style = createStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            boolean isNeedDefaultWidth = true;
            boolean isNeedDefaultHeight = true;
            StringBuilder modifiedStyle = new StringBuilder();
            // Any segment merely containing "width" or "height" suppresses that default, including
            // names like "border-width". For example, "color:red" becomes "color:red;height:
            // 30px;width: 100%;". An EL style from createStyle has no such text, so both defaults
            // are appended after it.
            String[] styles = style.split(";");
            for (String _style : styles) {
                if (StringUtils.contains(_style, "width")) {
                    isNeedDefaultWidth = false;
                }
                if (StringUtils.contains(_style, "height")) {
                    isNeedDefaultHeight = false;
                }
                modifiedStyle.append(_style).append(";");
            }
            if (isNeedDefaultHeight) {
                modifiedStyle.append("height: 30px;");
            }
            if (isNeedDefaultWidth) {
                modifiedStyle.append("width: 100%;");
            }
            out.append(gAttrTag("style", modifiedStyle.toString()));
        } else {
            out.append(gAttrTag("style", "height: 30px; width: 100%;"));
        }
        out.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        out.append("></div>");
    }

    protected void gValueOf_handwriting(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        // Only an editable item on an update screen gets edit mode and the bare labelid; every
        // other case uses the "content_" prefix, as the bar gauge does.
        if (this instanceof JspBodyGenerator_update && !ditem.getReadonly()) {
            scriptPropertyCreator.setProperty("edit", true);
        } else {
            labelid = "content_" + labelid;
        }

        if (StringUtils.isNotBlank(ditem.getHandwritingHeight())) {
            scriptPropertyCreator.setProperty("height", ditem.getHandwritingHeight());
        }
        if (StringUtils.isNotBlank(ditem.getHandwritingWidth())) {
            scriptPropertyCreator.setProperty("width", ditem.getHandwritingWidth());
        }

        // value
        if (id == null) {
            id = getMatchTarget();
        }
        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name)) {
            key += ".content";
        }
        StringBuilder value = new StringBuilder();
        value.append("<c:out value=\"${").append(key).append("}\"/>");

        out.append("<div data-dojo-type=\"wagby/Handwriting\"");
        out.append(gAttrTag("id", labelid));
        out.append(gAttrTag("name", labelid));
        out.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        out.append(gAttrTag("value", value.toString()));
        out.append("></div>");
    }

    /**
     * Generates a wagby/BarcodeReader widget for the item.
     */
    protected void gValueOf_barcodeReader(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            String name) {
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        if (StringUtils.isNotBlank(ditem.getBarcodeType())) {
            StringBuilder type = new StringBuilder();
            type.append("'").append(ditem.getBarcodeType()).append("'");
            scriptPropertyCreator.setProperty("barcodeType", type.toString());
        }
        if (StringUtils.isNotBlank(ditem.getHeight())) {
            scriptPropertyCreator.setProperty("height", ditem.getHeight());
        }
        if (StringUtils.isNotBlank(ditem.getWidth())) {
            scriptPropertyCreator.setProperty("width", ditem.getWidth());
        }
        if (ditem.getStreamStartOnLoad()) {
            scriptPropertyCreator.setProperty("streamStartOnLoad", true);
        }
        String enterkeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
        if ("default".equals(enterkeyAction)) {
            String enterkeyActionProperty = "'default'";
            // && binds tighter than ||. The search variant is used on condition screens, or on
            // smartphone screens whose idref starts with "showList".
            if ("condition".equals(getActionType())
                || "smartPhone".equals(presentation.getMobile()) && presentation.getIdref() != null && presentation.getIdref().startsWith("showList")) {
                enterkeyActionProperty = "'defaultSearch'";
            }
            scriptPropertyCreator.setProperty("enterKeyAction", enterkeyActionProperty);
        }

        if ("smartPhone".equals(presentation.getMobile())) {
            scriptPropertyCreator.setProperty("mobile", true);
        }

        if (id == null) {
            id = getMatchTarget();
        }
        StringBuilder key = new StringBuilder();
        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }
        StringBuilder value = new StringBuilder();
        value.append("<c:out value=\"${").append(key.toString()).append("}\"/>");

        out.append("<div data-dojo-type=\"wagby/BarcodeReader\"");
        out.append(gAttrTag("id", labelid));
        out.append(gAttrTag("name", labelid));
        // data-dojo-props is written only when at least one property was set.
        if (!scriptPropertyCreator.isEmpty()) {
            out.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }
        out.append(gAttrTag("value", value.toString()));
        out.append("></div>");
    }

    /**
     * Generates a wagby/Barcode widget for the item.
     */
    protected void gValueOf_barcode(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        if (id == null) {
            id = getMatchTarget();
        }
        StringBuilder key = new StringBuilder();
        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }
        StringBuilder value = new StringBuilder();
        value.append("<c:out value=\"${").append(key.toString()).append("}\"/>");

        out.append("<div data-dojo-type=\"wagby/Barcode\"");
        out.append(gAttrTag("id", labelid));
        out.append(gAttrTag("name", labelid));
        if (!scriptPropertyCreator.isEmpty()) {
            out.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }
        out.append(gAttrTag("value", value.toString()));
        out.append("></div>");
    }

    protected void appendPreAndPostString(Displayitem ditem, String labelid, StringBuilder out) {
        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder fragment = new StringBuilder();
            fragment.append("<span id=\"").append(labelid).append("_prestring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            fragment.append("<fmt:message key=\"" + rkey + "\"/>");
            fragment.append("</span>");

            // Inserted at position 0 of the whole buffer, so the prestring lands before everything
            // already written to out, not just before this item's widget. Call this only after the
            // widget markup has been appended; the poststring goes at the very end.
            out.insert(0, fragment);
        }
        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            out.append("<span id=\"").append(labelid).append("_poststring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            out.append("<fmt:message key=\"" + rkey + "\"/>");
            out.append("</span>");
        }
    }

    private String createKey(String id, String name, boolean containerFlag, boolean isCountType, String sitem_name) {
        String key = null;
        // In list model processing, the id "c" is used directly, and non-count container items are
        // addressed relative to "c". Update lists always append ".content" without consulting
        // needsContentAccessor.
        if (isListModelProcess()) {
            if ("c".equals(id) && isListModelProcess()) {
                key = "c";
            } else if (containerFlag && !isCountType) {
                key = "c." + convertELProperty(name);
            } else {
                key = convertELId(id) + "." + convertELProperty(name);
            }
            if (isUpdateList()) {
                key += ".content";
            }
        } else {
            key = convertELId(id) + "." + convertELProperty(name);
            if (needsContentAccessor(sitem_name, name)) {
                key += ".content";
            }
        }
        return key;
    }

    protected static String createStyle(Model pmodel, Displayitem ditem, String screenType) {
        return createStyle(pmodel, ditem, null, screenType);
    }

    protected static String createStyle(Model pmodel, Displayitem ditem, String varname, String screenType) {
        return createStyle0(pmodel, ditem, varname, screenType, ditem.getStyle());
    }

    protected static String createStyle0(Model pmodel, Displayitem ditem, String varname, String screenType, String content) {
        // Returns null when the item has no content choices, which is distinct from the ""
        // returned for a blank style.
        IDisplayitemChoice[] idcs = ditem.getContent();
        if (idcs == null) {
            return null;
        }

        if (StringUtils.isBlank(content)) {
            return "";
        }

        // スタイルの定義
        if (isOnlyCssStatement(content)) {
            // Removes at most one leading quote, one trailing quote and then one trailing
            // semicolon. For example, "\"color:red;\"" becomes "color:red".
            content = content.trim();
            if (content.charAt(0) == '"') {
                content = content.substring(1);
            }
            if (content.charAt(content.length() - 1) == '"') {
                content = content.substring(0, content.length() - 1);
            }
            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }
            return content;
        }

        // 入れ子かどうかを検査する
        boolean isListMode = false;
        Model _model = (Model) pmodel.getIdrefAsIRNode();
        if ("list".equals(_model.getType())) {
            isListMode = true;
        }

        // 変数の参照
        // SID
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // Falls back to an empty SID when there is no store model.
        String sid = smodel != null ? smodel.getId() : "";
        String itemname = ditem.getName();
        // Repeated container items inside non-list models use styleMulti and also pass the current
        // row index.
        boolean isContainer = !isListMode && AppSchemaUtil.hasChildPart(itemname);
        String methodName = isContainer ? "styleMulti" : "style";

        StringBuilder _varname = new StringBuilder();
        _varname.append("${jfc:").append(methodName).append("(pageContext.request,'");
        _varname.append(sid);
        _varname.append("','");
        _varname.append(pmodel.getId());
        _varname.append("','");
        _varname.append(itemname);
        _varname.append("'");
        if (isContainer) {
            _varname.append(",__position.index");
        }
        // The screen type becomes the last argument of the style function.
        _varname.append(",'").append(screenType).append("'");
        _varname.append(")}");

        content = _varname.toString();
        return content;
    }

    /**
     * コンテンツが単純な CSS の文かどうかを判定する。
     */
    public static boolean isOnlyCssStatement(String content) {
        if (StringUtils.isBlank(content)) {
            return true;
        }
        content = content.trim();
        // Every semicolon-separated part must be plain CSS; a single part that fails makes the
        // whole content an expression.
        if (content.indexOf(";") >= 0) {
            String[] tokens = content.split(";");
            boolean ret = true;
            for (String token : tokens) {
                token = token.trim();

                ret &= isOnlyCssStatement0(token);
                if (!ret) {
                    return ret;
                }
            }
        }

        return isOnlyCssStatement0(content);
    }

    public static boolean isOnlyCssStatement0(String content) {
        // Any of '=', '(' or ')' marks the text as an expression, such as a function call.
        if (content.indexOf("=") >= 0 || content.indexOf("(") >= 0 || content.indexOf(")") >= 0) {
            return false;
        }
        // CSS of font-family (font-size:10px;font-family:'Arial Unicode MS';word-wrap: normal;)
        if (content.indexOf(":") > 0) {
            return true;
        }
        // }
        if (content.equals("}") || content.equals("}\"")) {
            return true;
        }

        return false;
    }

    /**
     * 表示テキストのスタイル定義を生成する。
     */
    protected static String createStyle(Model pmodel, Displaytext dtext, Displayitem ditem) {
        String content = dtext.getStyle();

        if (StringUtils.isBlank(content)) {
            return "";
        }

        if (isOnlyCssStatement(content)) {
            content = content.trim();
            if (content.charAt(0) == '"') {
                content = content.substring(1);
            }
            if (content.charAt(content.length() - 1) == '"') {
                content = content.substring(0, content.length() - 1);
            }
            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }
            return content;
        }

        // With a display item, the style is looked up by the text's id, with an empty screen type.
        // Without one, only the surrounding quotes are removed and the content is returned as is.
        if (ditem != null) {
            // 入れ子かどうかを検査する
            boolean isListMode = false;
            Model _model = (Model) pmodel.getIdrefAsIRNode();
            if ("list".equals(_model.getType())) {
                isListMode = true;
            }

            // 変数の参照
            // SID
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            String sid = smodel != null ? smodel.getId() : "";
            String itemname = ditem.getName();
            boolean isContainer = !isListMode && AppSchemaUtil.hasChildPart(itemname);
            String methodName = isContainer ? "styleMulti" : "style";

            StringBuilder _varname = new StringBuilder();
            _varname.append("${jfc:").append(methodName).append("(pageContext.request,'");
            _varname.append(sid);
            _varname.append("','");
            _varname.append(pmodel.getId());
            _varname.append("','");
            _varname.append(dtext.getId());
            _varname.append("'");
            if (isContainer) {
                _varname.append(",__position.index");
            }
            _varname.append(", '')}");

            content = _varname.toString();
        } else {
            if (content.startsWith("\"")) {
                content = content.substring(1);
            }
            if (content.endsWith("\"")) {
                content = content.substring(0, content.length() - 1);
            }
        }

        return content;
    }

    protected JspGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
        return JspGenerator.ParsePlaceHolderMode.Show;
    }

    protected void gValueOf_cout_tag(StringBuilder out, Displayitem ditem, String id, String labelid, String content) {
        gValueOf_cout_tag(out, ditem, id, labelid, content, false, null);
    }

    protected void gValueOf_cout_tag(StringBuilder out, Displayitem ditem, String id, String labelid, String content, Modelitem sitem) {
        gValueOf_cout_tag(out, ditem, id, labelid, content, false, sitem);
    }

    protected void gValueOf_cout_tag(StringBuilder out, Displayitem ditem, String id, String labelid, String content,
            boolean isMultiple, Modelitem sitem) {

        boolean isRichTextarea = false;

        if (sitem != null) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            isRichTextarea = AppSchemaUtil.detectRichTextArea(sitem, smodel, project);
        }

        String jsptagname = null;
        String subformat = null;
        if (ditem != null) {
            jsptagname = ditem.getJsptagnameShow();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                } else {
                    jsptagname = jsptagname.trim();
                }
                // Only tag names containing ":show_text" are honoured; an empty or different tag
                // name falls back to the plain c:out rendering below.
                if (jsptagname != null && jsptagname.indexOf(":show_text") < 0) {
                    jsptagname = null;
                }
            }

            subformat = ditem.getSubformat();
            // A subformat alone is enough to switch to tags:show_text.
            if (jsptagname == null && subformat != null) {
                jsptagname = "tags:show_text";
            }
        }
        if (jsptagname == null) {
            // When content is already "${__value}", the variable is not reassigned, so maxlength
            // truncation is skipped as well.
            if (!"${__value}".equals(content)) {
                out.append("<c:set var=\"__value\" value=\"");
                out.append(content);
                out.append("\"");
                out.append("/>");
                int maxlength = ditem.getMaxlength();
                if (maxlength > 0) {
                    // Strips the leading "${" and trailing "}" so the expression can be nested
                    // inside fn:length and fn:substring. For example, "${c.name}" becomes
                    // "c.name". With maxlength 10, a 14-character value becomes its first 10
                    // characters followed by "...". This assumes content is a single EL
                    // expression.
                    String content2 = content.substring(2, content.length() - 1);
                    out.append("<c:if test=\"${fn:length(").append(content2).append(") > ").append(maxlength).append("}\">").append(
                            "<c:set var=\"__value\" value=\"${fn:substring(").append(content2).append(", 0, ").append(Math.max(0, maxlength)).append(")")
                            .append("}...\"/>").append("</c:if>");
                }
            }
            out.append("<!--BEGIN_IGNORE_INDENT-->");
            out.append("<c:choose>");
            // An empty value renders a non-breaking space instead of nothing.
            out.append("<c:when test=\"${fn:length(__value) > 0}\">");
            if (isRichTextarea) {
                // Rich text is sanitized and then written with escapeXml off so its markup
                // renders; every other branch relies on c:out's default escaping.
                out.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
            } else {
                boolean needsOutput = true;
                // 埋め込みタイプの URL の場合は format サポート。ただし数値フォーマットに限る
                if ("url".equals(ditem.getType())) {
                    String displayfield = ditem.getDisplayfield();
                    if (StringUtils.isNotBlank(displayfield)) {
                        Displayitem ditem0 = AppSchemaUtil.getDisplayitem(displayfield, presentation);
                        if (ditem0 != null) {
                            String numberformat = ditem0.getNumberformat();
                            if (StringUtils.isNotBlank(numberformat)) {
                                // The c:catch swallows a formatting failure, such as a non-numeric
                                // value, so the cell renders nothing instead of raising an error.
                                // For url items, only a number format taken from the referenced
                                // displayfield item is applied.
                                out.append("<c:catch var=\"exception\">");
                                out.append("<fmt:formatNumber value=\"${__value}");
                                out.append("\" pattern=\"");
                                out.append(numberformat);
                                out.append("\"/>");
                                out.append("</c:catch>");
                                needsOutput = false;
                            }
                        }
                    }
                }
                if (needsOutput) {
                    out.append("<c:out value=\"${__value}\"/>");
                }
            }
            out.append("</c:when>");
            out.append("<c:otherwise>");
            out.append("&nbsp;");
            out.append("</c:otherwise>");
            out.append("</c:choose>");

            out.append("<!--END_IGNORE_INDENT-->");
            return;
        }

        // JFC Tag Lib
        if (isRichTextarea) {
            out.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
        } else {
            out.append("<c:out value=\"${__value}\"/>");
        }

        out.append("<");
        out.append(jsptagname);
        out.append(" name=\"");
        out.append(labelid);
        if (isMultiple) {
            // Suffixes the name with the loop counter so each repeated element gets a distinct
            // name.
            out.append("_${__pos.count}");
        }
        out.append("\" content=\"");
        out.append(content);
        out.append("\"");
        // subformat
        if (subformat != null) {
            out.append(" subformat=\"");
            out.append(subformat);
            out.append("\"");
        }

        out.append("/>");
    }
}

package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("restriction")
public class JspBodyGenerator_show2 extends JspBodyGenerator {

    protected CSSLayout cssLayout;

    protected boolean isHandwriting(Displayitem ditem) {
        if (ditem != null && "handwriting".equals(ditem.getType())) {
            return true;
        }
        return false;
    }

    protected boolean isBarcodeReader(Displayitem ditem) {
        if (ditem != null && "barcodeReader".equals(ditem.getType())) {
            return true;
        }
        return false;
    }

    protected boolean isBarcode(Displayitem ditem) {
        if (ditem != null && "barcode".equals(ditem.getType())) {
            return true;
        }
        return false;
    }

    /**
     * BarGauge Emitter.
     * 
     * @param sb
     * @param ditem
     * @param sitem
     * @param pitem
     * @param id
     * @param name
     */
    protected void gValueOf_barGauge(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            String name) {
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
        //     <div 
        //         id="content_app_gr_raq08001_info_barGaugetest" 
        //         name="app_gr_raq08001_info_barGaugetest" 
        //         data-dojo-type="wagby/BarGauge" 
        //         data-dojo-props="unit:'<fmt:message key=\"jfc.app.gr.raq08001.unit1\"/>',maximum:100"
        //         style="height: 30px; width: 300px;"></div>
        //         value="'<c:out value=\"${c.barGaugetest} 10"}\"/>'"
        if (id == null) {
            id = this.getMatchTarget();
        }

        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name))
            key = key + ".content";

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        StringBuilder value = new StringBuilder();

        // The EL output is wrapped in single quotes so it becomes a string literal inside
        // data-dojo-props.
        value.append("'<c:out value=\"${").append(key).append("}\"/>'");
        scriptPropertyCreator.setProperty("value", value.toString());

        //BarGaugeUnit
        String unit = ditem.getBarGaugeUnit();
        if (StringUtils.isNotBlank(unit)) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            // The unit text is not written inline. It is registered as a resource under a key
            // built from the store model id and the item name, and the page reads it back through
            // fmt:message.
            String rkey = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(),
                    ditem.getName() + ".barGaugeUnit", unit);
            JFCAppResourceGenerator.put(rkey, unit);

            StringBuilder unitValue = new StringBuilder();
            unitValue.append("'<fmt:message key=\"").append(rkey).append("\"/>'");
            scriptPropertyCreator.setProperty("unit", unitValue.toString());
        }
        //maximum
        if (StringUtils.isNotBlank(ditem.getBarGaugeMaxValue())) {
            // maximum is passed unquoted, so it is taken as a script expression. color below is
            // quoted as a string.
            scriptPropertyCreator.setProperty("maximum", ditem.getBarGaugeMaxValue());
        }
        //color
        if (StringUtils.isNotBlank(ditem.getBarGaugeColor())) {
            scriptPropertyCreator.setProperty("color", "'" + ditem.getBarGaugeColor() + "'");
        }

        sb.append("<div data-dojo-type=\"wagby/BarGauge\"");
        sb.append(gAttrTag("id", "content_" + labelid));
        sb.append(gAttrTag("name", labelid));

        // A default height of 30px and width of 100% are added only for sizes the item style does
        // not set. For example, "color:red" becomes "color:red;height: 30px;width: 100%;". The
        // check is a substring match, so any declaration containing "width" or "height", such as
        // "max-width", suppresses that default.
        String style = createStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            boolean isNeedDefaultWidth = true;
            boolean isNeedDefaultHeight = true;
            StringBuilder modifiedStyle = new StringBuilder();
            // Each segment is re-terminated with ";", so the defaults can be appended directly.
            // The trailing empty segment dropped by split is never emitted.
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

            sb.append(gAttrTag("style", modifiedStyle.toString()));
        } else {
            sb.append(gAttrTag("style", "height: 30px; width: 100%;"));
        }

        sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        sb.append("></div>");
    }

    /**
     * 手書き入力emitter
     * 
     * @param sb
     * @param ditem
     * @param sitem
     * @param pitem
     * @param id
     * @param name
     */
    protected void gValueOf_handwriting(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, String name) {
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        // Only the update generator, and only for a non-readonly item, gets an editable widget
        // with the plain id. Every other case gets the "content_" id prefix.
        if (this instanceof JspBodyGenerator_update2 && !ditem.getReadonly()) {//更新画面
            scriptPropertyCreator.setProperty("edit", true);
        } else {//他（show/read）
            labelid = "content_" + labelid;
        }

        if (StringUtils.isNotBlank(ditem.getHandwritingHeight())) {
            scriptPropertyCreator.setProperty("height", ditem.getHandwritingHeight());
        }
        if (StringUtils.isNotBlank(ditem.getHandwritingWidth())) {
            scriptPropertyCreator.setProperty("width", ditem.getHandwritingWidth());
        }

        if (id == null) {
            id = this.getMatchTarget();
        }

        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name))
            key = key + ".content";
        StringBuilder value = new StringBuilder();

        // Unlike the bar gauge, this value goes into a plain HTML attribute, not into
        // data-dojo-props, so it is not quoted.
        value.append("<c:out value=\"${").append(key).append("}\"/>");

        sb.append("<div data-dojo-type=\"wagby/Handwriting\"");
        sb.append(gAttrTag("id", labelid));
        sb.append(gAttrTag("name", labelid));
        sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        sb.append(gAttrTag("value", value.toString()));
        sb.append("></div>");
    }

    protected void gValueOf_barcodeReader(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, String name) {
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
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

        // The "default" Enter key action becomes 'defaultSearch' on condition screens and on
        // smartphone presentations whose idref starts with "showList". Every other screen keeps
        // 'default'.
        String enterkeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
        if ("default".equals(enterkeyAction)) {
            String enterkeyActionProperty = "'default'"; //actionがclearedやlistShowの場合
            if ("condition".equals(getActionType())
                    || ("smartPhone".equals(presentation.getMobile())
                            && presentation.getIdref() != null && presentation.getIdref().startsWith("showList"))) {
                enterkeyActionProperty = "'defaultSearch'";
            }

            scriptPropertyCreator.setProperty("enterKeyAction", enterkeyActionProperty);
        }

        if ("smartPhone".equals(presentation.getMobile())) {
            scriptPropertyCreator.setProperty("mobile", true);
        }

        if (id == null) {
            id = this.getMatchTarget();
        }
        StringBuilder key = new StringBuilder();
        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }
        StringBuilder value = new StringBuilder();

        value.append("<c:out value=\"${").append(key.toString()).append("}\"/>");

        sb.append("<div data-dojo-type=\"wagby/BarcodeReader\"");
        sb.append(gAttrTag("id", labelid));
        sb.append(gAttrTag("name", labelid));

        // data-dojo-props is left out entirely when no property was set, instead of being written
        // as an empty attribute.
        if (!scriptPropertyCreator.isEmpty())
            sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sb.append(gAttrTag("value", value.toString()));
        sb.append("></div>");
    }

    protected void gValueOf_barcode(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            String name) {
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        if (id == null) {
            id = this.getMatchTarget();
        }
        StringBuilder key = new StringBuilder();
        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }
        StringBuilder value = new StringBuilder();

        value.append("<c:out value=\"${").append(key.toString()).append("}\"/>");

        sb.append("<div data-dojo-type=\"wagby/Barcode\"");
        sb.append(gAttrTag("id", labelid));
        sb.append(gAttrTag("name", labelid));

        if (!scriptPropertyCreator.isEmpty())
            sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sb.append(gAttrTag("value", value.toString()));
        sb.append("></div>");
    }

    /**
     * プレフィックスおよびポストフィックス文字列を処理する。
     *
     * @param ditem
     * @param labelid
     * @param sb
     */
    protected void appendPreAndPostString(Displayitem ditem, String labelid, StringBuilder sb) {
        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder fragment = new StringBuilder();
            appendDiv4PreAndPostString(ditem, fragment);
            fragment.append("<span id=\"").append(labelid).append("_prestring").append("\">");

            // prepare for finding resource-key.
            final String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            fragment.append("<fmt:message key=\"" + rkey + "\"/>");

            fragment.append("</span>");
            // The prestring fragment goes in front of whatever is already in sb, so the flex div
            // and the prestring span come before the value. This method must run after the value
            // has been written.
            sb.insert(0, fragment);
        }

        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            // With only a poststring there is no prestring fragment to open the wrapper. The div
            // is prepended here so that the single closing div below always has a matching
            // opening.
            if (StringUtils.isBlank(prestring)) {
                StringBuilder fragment = new StringBuilder();
                appendDiv4PreAndPostString(ditem, fragment);
                sb.insert(0, fragment);
            }

            // The poststring span is appended after the value. Unlike the prestring, it is not
            // inserted at the front.
            sb.append("<span id=\"").append(labelid).append("_poststring").append("\">");

            // prepare for finding resource-key.
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            sb.append("<fmt:message key=\"" + rkey + "\"/>");

            sb.append("</span>");
        }

        // Exactly one wrapper div is opened when either text is present, so exactly one is closed
        // here. Adding another opening path means adjusting this condition too.
        if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
            sb.append("</div>");
        }
    }

    protected void appendDiv4PreAndPostString(Displayitem ditem, StringBuilder sb) {
        sb.append("<div");
        sb.append(gAttrTag("class", getFieldClass(this.cssLayout, ditem, " style=\"display:flex\"")));
        sb.append(">");
    }

    /**
     * In list-model processing, id "c" maps to the bare key "c", and a non-count container item is
     * read relative to "c". Update lists always add ".content". Outside list processing,
     * ".content" is added only when needsContentAccessor says so.
     */
    private String createKey(String id, String name, boolean containerFlag, boolean isCountType, String sitem_name) {
        String key = null;
        if (isListModelProcess()) {
            if ("c".equals(id) && isListModelProcess()) {
                key = "c";
            } else if (containerFlag && !isCountType) {
                key = "c." + convertELProperty(name);
            } else {
                key = convertELId(id) + "." + convertELProperty(name);
            }

            if (isUpdateList()) {
                key = key + ".content";
            }
        } else {
            key = convertELId(id) + "." + convertELProperty(name);
            if (needsContentAccessor(sitem_name, name))
                key = key + ".content";
        }

        return key;
    }

    /**
     * 検出したパラメータ部分をjfc:style()カスタムタグ呼び出しに置換する。
     */
    protected static String createStyle(Model pmodel, Displayitem ditem, String screenType) {
        return createStyle(pmodel, ditem, null, screenType);
    }

    protected static String createStyle(Model pmodel, Displayitem ditem, String varname, String screenType) {
        return createStyle0(pmodel, ditem, varname, screenType, ditem.getStyle());
    }

    /**
     * Returns null when the item has no content, "" when the style is blank, the cleaned literal
     * when the style is plain CSS, and a jfc style EL call otherwise.
     */
    protected static String createStyle0(Model pmodel, Displayitem ditem, String varname, String screenType,
            String content) {
        final IDisplayitemChoice[] idcs = ditem.getContent();
        if (idcs == null) {
            return null;
        }

        if (StringUtils.isBlank(content)) {
            return "";
        }

        if (isOnlyCssStatement(content)) {
            // The content is non-blank, so the trimmed string has at least one character.
            // Surrounding quotes and one trailing ";" are removed, for example "\"color:red;\""
            // becomes "color:red".
            content = content.trim();
            if (content.charAt(0) == '"')
                content = content.substring(1);
            if (content.charAt(content.length() - 1) == '"')
                content = content.substring(0, content.length() - 1);
            if (content.endsWith(";"))
                content = content.substring(0, content.length() - 1);
            return content;
        }

        boolean isListMode = false;
        Model _model = (Model) pmodel.getIdrefAsIRNode();
        if ("list".equals(_model.getType()))
            isListMode = true;
        final Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        final String sid = (smodel != null) ? smodel.getId() : "";

        String itemname = ditem.getName();
        // Container items use styleMulti and pass the row index, but never in list models. A
        // resulting call looks like ${jfc:style(pageContext.request,'S','P','item','show')}, where
        // S is the store model id, P the model id, and the last argument the screen type.
        boolean isContainer = (isListMode) ? false : AppSchemaUtil.hasChildPart(itemname);
        String methodName = (isContainer) ? "styleMulti" : "style";

        StringBuilder _varname = new StringBuilder();
        _varname.append("${jfc:").append(methodName).append("(pageContext.request,'");
        _varname.append(sid);
        _varname.append("','");
        _varname.append(pmodel.getId());
        _varname.append("','");
        _varname.append(itemname);
        _varname.append("'");
        if (isContainer)
            _varname.append(",__position.index");
        _varname.append(",'").append(screenType).append("'");
        _varname.append(")}");

        content = _varname.toString();

        return content;
    }

    /**
     * contentがCSSスタイル文だけから構成されているかをチェックする。
     * 文字列の先頭にダブルクォート",末尾にダブルクォート"があることは含まない。":", "="，"("あるいは")"が存在のかをチェックしている。
     *
     * 例:color:red 
     * →true
     * 例:bgcolor=pink;color:red
     * →false
     * 
     * 現状は、簡易判定の実装とする
     *
     * @param content
     * @return
     */
    public static boolean isOnlyCssStatement(String content) {
        // A blank style counts as CSS. With ";", every segment must pass on its own, and then the
        // whole string is checked again.
        if (StringUtils.isBlank(content)) {
            return true;
        }
        content = content.trim();
        if (content.indexOf(";") >= 0) {
            // An empty middle segment, as in "a:b;;c:d", fails the check. A trailing ";" does not,
            // because split drops trailing empty segments.
            String[] tokens = content.split(";");
            boolean ret = true;
            for (String token : tokens) {
                token = token.trim();
                ret = ret & isOnlyCssStatement0(token);
                if (!ret) {
                    return ret;
                }
            }
        }
        return isOnlyCssStatement0(content);

    }

    /**
     * contentがCSSスタイル文だけから構成されているかをチェックする。
     * 文字列の先頭にダブルクォート",末尾にダブルクォート"があることは含まない。":", "="，"("あるいは")"が存在のかをチェックしている。
     *
     * 例:color:red 
     * →true
     * 例:bgcolor=pink;color:red
     * →false
     * 
     * 現状は、簡易判定の実装とする
     *
     * @param content
     * @return
     */
    public static boolean isOnlyCssStatement0(String content) {
        // Any "=", "(" or ")" rejects the text, so values such as url(...) go through the jfc
        // style call. A ":" at position 0 does not count.
        if (content.indexOf("=") >= 0 || content.indexOf("(") >= 0 || content.indexOf(")") >= 0) {
            return false;
        } else if (content.indexOf(":") > 0) {
            return true;
        } else if (content.equals("}") || content.equals("}\"")) {
            return true;
        }
        return false;
    }

    protected static String createStyle(Model pmodel, Displaytext dtext, Displayitem ditem) {
        final String content = dtext.getStyle();
        if (StringUtils.isBlank(content)) {
            return "";
        }
        
        if (isOnlyCssStatement(content)) {
            String _content = content.trim();
            if (_content.charAt(0) == '"')
                _content = _content.substring(1);
            if (_content.charAt(_content.length() - 1) == '"')
                _content = _content.substring(0, _content.length() - 1);
            if (_content.endsWith(";"))
                _content = _content.substring(0, _content.length() - 1);
            return _content;
        }

        // The EL call uses the displaytext id instead of the item name, and passes an empty screen
        // type.
        if (ditem != null) {
            boolean isListMode = false;
            Model _model = (Model) pmodel.getIdrefAsIRNode();
            if ("list".equals(_model.getType()))
                isListMode = true;
            final Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            final String sid = (smodel != null) ? smodel.getId() : "";

            String itemname = ditem.getName();
            boolean isContainer = (isListMode) ? false : AppSchemaUtil.hasChildPart(itemname);
            String methodName = (isContainer) ? "styleMulti" : "style";

            StringBuilder _varname = new StringBuilder();
            _varname.append("${jfc:").append(methodName).append("(pageContext.request,'");
            _varname.append(sid);
            _varname.append("','");
            _varname.append(pmodel.getId());
            _varname.append("','");
            _varname.append(dtext.getId());
            _varname.append("'");
            if (isContainer)
                _varname.append(",__position.index");
            _varname.append(", '')}");

            return _varname.toString();
        }
        // Without a display item, the raw style is returned even if it is not plain CSS. Only
        // surrounding quotes are stripped; a trailing ";" is kept.
        String _content = content;
        if (_content.startsWith("\"")) {
            _content = _content.substring(1);
        }
        if (_content.endsWith("\"")) {
            _content = _content.substring(0, _content.length() - 1);
        }
        return _content;
    }

    /**
     * Returns the kind of ParsePlaceHolderMode
     *
     * @return ParsePlaceHolderMode
     */
    protected JspGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
        return JspGenerator.ParsePlaceHolderMode.Show;
    }

    protected void gValueOf_cout_tag(StringBuilder sb, Displayitem ditem, String id, String labelid, String content) {
        gValueOf_cout_tag(sb, ditem, id, labelid, content, false, null);
    }

    /**
     * <c:out 要素を生成する。
     * @param sb
     * @param ditem
     * @param id
     * @param labelid
     * @param content
     * @param sitem
     */
    protected void gValueOf_cout_tag(StringBuilder sb, Displayitem ditem, String id, String labelid, String content,
            Modelitem sitem) {
        gValueOf_cout_tag(sb, ditem, id, labelid, content, false, sitem);
    }

    protected void gValueOf_cout_tag(StringBuilder sb, Displayitem ditem, String id, String labelid, String content,
            boolean isMultiple, Modelitem sitem) {
        boolean isRichTextarea = false;
        if (sitem != null) {

            final Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            isRichTextarea = AppSchemaUtil.detectRichTextArea(sitem, smodel, project);
        }

        String jsptagname = null;
        String subformat = null;
        if (ditem != null) {

            jsptagname = ditem.getJsptagnameShow();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                } else
                    jsptagname = jsptagname.trim();

                // A configured show tag is used only if it contains ":show_text". Empty or other
                // tag names are dropped.
                if (jsptagname != null && jsptagname.indexOf(":show_text") < 0) // tags:show_textが含まれているかチェック
                    jsptagname = null;
            }

            subformat = ditem.getSubformat();
            // A subformat alone is enough to switch to tags:show_text.
            if (jsptagname == null && subformat != null) {
                jsptagname = "tags:show_text"; // subformatに値がある場合は、デフォルトでtags:show_textを出力する
            }
        }

        if (jsptagname == null) {
            // The c:set is skipped when content already is ${__value}, so the variable is not
            // assigned to itself.
            if (!"${__value}".equals(content)) {
                sb.append("<c:set var=\"__value\" value=\"");
                sb.append(content);
                sb.append("\"/>");
            }

            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<c:choose>");
            sb.append("<c:when test=\"${fn:length(__value) > 0}\">");

            if (isRichTextarea) {
                // Rich text areas are output unescaped after SANITIZING. Every other value goes
                // through c:out's default XML escaping.
                sb.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
            } else {
                boolean needsOutput = true;
                // A url item whose display field has a number format is printed with that pattern.
                // The c:catch stores any formatting exception in "exception" so the page keeps
                // rendering.
                if (ditem != null && "url".equals(ditem.getType())) {
                    String displayfield = ditem.getDisplayfield();
                    if (StringUtils.isNotBlank(displayfield)){
                        Displayitem fieldItem = AppSchemaUtil.getDisplayitem(displayfield, this.presentation);
                        if (fieldItem != null) {
                            String numberformat = fieldItem.getNumberformat();
                            if (StringUtils.isNotBlank(numberformat)){
                                sb.append("<c:catch var=\"exception\">");
                                sb.append("<fmt:formatNumber value=\"${__value}");
                                sb.append("\" pattern=\"");
                                sb.append(numberformat);
                                sb.append("\"/>");
                                sb.append("</c:catch>");
                                needsOutput = false;
                            }
                        }
                    }
                }

                if (needsOutput){
                    // Default execution.
                    sb.append("<c:out value=\"${__value}\"/>");
                }
            }

            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            // An empty value prints a non-breaking space instead of nothing.
            sb.append("&nbsp;");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
            sb.append("<!--END_IGNORE_INDENT-->");
            return;
        }

        // This path does not set __value itself. The caller's page must already have set it before
        // this output.
        if (isRichTextarea) {
            sb.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
        } else {
            sb.append("<c:out value=\"${__value}\"/>");
        }

        sb.append("<");
        sb.append(jsptagname);
        sb.append(" name=\"");
        sb.append(labelid);
        // For multiple values the row count is appended to the tag name, so labelid "x" becomes
        // "x_1", "x_2", and so on.
        if (isMultiple)
            sb.append("_${__pos.count}");
        sb.append("\" content=\"");
        sb.append(content);
        sb.append("\"");
        if (subformat != null) {
            sb.append(" subformat=\"");
            sb.append(subformat);
            sb.append("\"");
        }
        sb.append("/>");
    }
}

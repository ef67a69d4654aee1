package jp.dravovio.jfc.gen.ui.th;
import jp.dravovio.jfc.appgen.component.ActionType;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds Thymeleaf markup that displays display items. Several methods change behaviour when this
 * instance is a ThBodyGenerator_update.
 */
public class ThBodyGenerator_show extends ThBodyGenerator {

    protected CSSLayout cssLayout;

    /**
     * Returns only the opening anchor tag; the caller writes the link content and the closing tag.
     * The th:if guard means nothing is linked when the value is null.
     */
    protected String gEnlargeImageAnchor(Displayitem ditem, String key, StringBuilder href) {

        StringBuilder anchorTagBase = new StringBuilder();
        anchorTagBase
            .append("<a")
            .append(" th:if=\"${").append(key).append(" ne null}\"")
            .append(gAttrTag("th:href", href.toString()));

        String target = "";
        if (StringUtils.isNotBlank(ditem.getUrlTarget())) {
            target = gAttrTag("target", ditem.getUrlTarget());
        }

        StringBuilder sb = new StringBuilder();
        sb.append(anchorTagBase.toString());

        // Enlargement applies only to file items or items with an active URL image, and only when
        // the project enables it for this action. Otherwise a plain anchor is returned.
        final boolean isImageEnlarge =
            ("file".equals(ditem.getType()) || ditem.getUrlImageActive()) && 
              AppSchemaUtil.isUrlImageEnlarge(project, getAction(), ditem);
        if (!isImageEnlarge) {
            sb.append(target).append(">");
            return sb.toString();
        }
        
        final String enlargeImageAttr = " data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"";
        if ("url".equals(ditem.getType())) {
            sb.append(" data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"").append(target).append(">");
        } else if ("file".equals(ditem.getType())) {
            // The file branch rebuilds the output from scratch because the anchor has to appear
            // inside each th:case.
            sb.delete(0, sb.length());
            
            // Only the first matching th:case of th:switch="true" renders. Values whose text
            // contains one of these extensions, case-insensitively and anywhere in the string, get
            // the lightbox attributes; all other values get a plain anchor.
            sb.append("<th:block th:switch=\"true\">")
            .append("<th:block th:case=\"${").append(key).append(" ne null and ")
            .append("(#strings.containsIgnoreCase(").append(key).append(", '.jpg')")
            .append(" or #strings.containsIgnoreCase(").append(key).append(", '.jpeg')")
            .append(" or #strings.containsIgnoreCase(").append(key).append(", '.png')")
            .append(" or #strings.containsIgnoreCase(").append(key).append(", '.gif')")
            .append(" or #strings.containsIgnoreCase(").append(key).append(", '.bmp'))")
            .append("}\">")
            .append(anchorTagBase.toString())
            .append(" data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"")
            .append(target).append(">")
            .append("</th:block>")
            .append("<th:block th:case=\"*\"").append(anchorTagBase.toString())
            .append(target).append(">")
            .append("</th:block>")
            .append("</th:block>")
            ;
        
        } else {
            // An active URL image on a type other than url or file yields no anchor at all.
            return "";
        }
        
        return sb.toString();
    }

    protected boolean isShowBarGauge(Displayitem ditem) {

        // On update screens the gauge replaces only read-only items, and editable ones keep their
        // input. A null item never shows a gauge.
        if (ditem == null
                || (ditem.getBarGauge() == false)
                || ((this instanceof ThBodyGenerator_update) && ditem.getReadonly() == false)) {
            return false;
        }

        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        Modelitem mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
        // Multiple-valued items never get a gauge; otherwise only numeric inputs do.
        if (mitem.getMultiple()) {
            return false;
        }

        return AppSchemaUtil.isInputTypeNumber(project, smodel.getId(), mitem, ditem);
    }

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

    protected String gValueOf_barGauge(Displayitem ditem, Modelitem sitem,
            Modelitem pitem, String id, String name) {
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

        // A null id falls back to the current match target. The key is "<id>.<property>", plus
        // ".content" when needsContentAccessor requires it.
        if (id == null) {
            id = getMatchTarget();
        }

        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name)) {
            key += ".content";
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        StringBuilder value = new StringBuilder();
        // The elvis default renders a null value as 0, so the gauge always gets a number. The
        // quotes make it a string literal inside the th:attr literal substitution.
        value.append("'${").append(key).append(" ?: 0}'");
        scriptPropertyCreator.setProperty("value", value.toString());

        final String unit = ditem.getBarGaugeUnit();
        if (StringUtils.isNotBlank(unit)) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            // The unit text is registered as a message resource and referenced through #{...}, so
            // it is looked up from resources when the page renders.
            String rkey = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(), ditem.getName() + ".barGaugeUnit", unit);
            JFCAppResourceGenerator.put(rkey, unit);

            StringBuilder unitValue = new StringBuilder();
            unitValue.append("'#{").append(rkey).append("}'");
            scriptPropertyCreator.setProperty("unit", unitValue.toString());
        }

        if (StringUtils.isNotBlank(ditem.getBarGaugeMaxValue())) {
            // The maximum is inserted unquoted, so it must already be a script value such as 100.
            // The color is quoted as a string.
            scriptPropertyCreator.setProperty("maximum", ditem.getBarGaugeMaxValue());
        }

        if (StringUtils.isNotBlank(ditem.getBarGaugeColor())) {
            scriptPropertyCreator.setProperty("color", "'" + ditem.getBarGaugeColor() + "'");
        }

        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div")
            .append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType())).append(">")
            .append("<div data-dojo-type=\"wagby/BarGauge\"")
            .append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
            .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        
        String style = createStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            boolean isNeedDefaultWidth = true;
            boolean isNeedDefaultHeight = true;
            StringBuilder modifiedStyle = new StringBuilder();
            // String.split drops trailing empty strings, and each declaration gets its ';' back.
            // So "color: red" becomes "color: red;height: 30px;width: 95%;". The width/height test
            // is a substring match, so a declaration such as "max-height: 50px" also suppresses
            // the default height.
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
                modifiedStyle.append("width: 95%;");
            }
            sb0.append(gAttrTag("style", modifiedStyle.toString()));

        } else {
            // With no item style the gauge gets a 30px height and a 95% width.
            sb0.append(gAttrTag("style", "height: 30px; width: 95%;"));
        }
        
        sb0.append(gAttrTag("th:attr", "data-dojo-props=|" + scriptPropertyCreator.create() + "|"))
            .append("></div>")
            .append("</div>");

        return sb0.toString();
    }

    protected void gValueOf_handwriting(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, String name) {

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        // Only an editable item on an update screen gets edit mode and keeps the plain label id.
        // Everywhere else the id gets the content_ prefix.
        if (this instanceof ThBodyGenerator_update && ditem.getReadonly() == false) {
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

        if (id == null) {
            id = getMatchTarget();
        }

        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name)) {
            key += ".content";
        }

        StringBuilder value = new StringBuilder();
        value.append("${").append(key).append("}");

        sb0.append("<div").append(getFieldContainerId(labelid))
            .append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType())).append(">")
            .append("<div data-dojo-type=\"wagby/Handwriting\"")
            .append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
            .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
            .append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()))
            .append(gAttrTag("th:value", value.toString()))
            .append("></div>").append("</div>");
    }

    protected void gValueOf_barcodeReader(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, String name) {

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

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
            // Because && binds tighter than ||, this reads as "a condition screen, or a smartphone
            // screen whose idref starts with showList". Either case sends Enter to defaultSearch
            // instead of default.
            if ("condition".equals(getActionType())
                    || "smartPhone".equals(getPresentation().getMobile())
                    && getPresentation().getIdref() != null
                    && getPresentation().getIdref().startsWith("showList")) {
                
                //検索画面の場合はdefaultSearchとする
                enterkeyActionProperty = "'defaultSearch'";
            }
            
            scriptPropertyCreator.setProperty("enterKeyAction", enterkeyActionProperty);
        }
        if ("smartPhone".equals(getPresentation().getMobile())) {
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
        value.append("${").append(key.toString()).append("}");

        // Unlike the barcode and handwriting widgets, the reader is emitted without a wrapping
        // field div.
        sb0.append("<div data-dojo-type=\"wagby/BarcodeReader\"");
        sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        
        // data-dojo-props is written only when some property was set.
        if (!scriptPropertyCreator.isEmpty()) {
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }
        
        sb0.append(gAttrTag("th:value", value.toString()))
            .append("></div>");

    }

    protected void gValueOf_barcode(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, String name) {

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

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
        value.append("${").append(key.toString()).append("}");

        sb0.append("<div").append(getFieldContainerId(labelid))
            .append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType())).append(">")
            .append("<div data-dojo-type=\"wagby/Barcode\"")
            .append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
            .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));        
        
        if (!scriptPropertyCreator.isEmpty()) {
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }
        
            sb0.append(gAttrTag("th:value", value.toString())).append("></div>").append("</div>");
    }

    protected void appendPreAndPostString(Displayitem ditem, String labelid,
            StringBuilder sb0) {

        
        final String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder sb1 = new StringBuilder();
            appendDiv4PreAndPostString(ditem, sb1);

            sb1.append(getPreString(ditem, labelid, this));

            // The prestring goes in front of everything already built and opens the wrapper div.
            sb0.insert(0, sb1);
        }

        final String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            // The opening div is inserted here only when no prestring did it, so exactly one div
            // is opened.
            if (StringUtils.isBlank(prestring)) {
                StringBuilder sb1 = new StringBuilder();
                appendDiv4PreAndPostString(ditem, sb1);

                sb0.insert(0, sb1);
            }
            sb0.append(getPostString(ditem, labelid, this));
        }

        // The single closing div comes after the poststring. With csslayoutdebug the marker text
        // ends up inside the closing tag.
        if (StringUtils.isNotBlank(prestring)
                || StringUtils.isNotBlank(poststring)) {
            sb0.append("</div");
            if(csslayoutdebug){
                sb0.append(" pre or poststring 2 show ");
            }
            sb0.append(">");
        }
    }

    protected void appendDiv4PreAndPostString(Displayitem ditem,
            StringBuilder sb1) {
        
        sb1.append("<div").append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)));
        sb1.append(">");
    }

    protected String createKey(String id, String name, boolean containerFlag, boolean isCountType, String sitem_name, Displayitem ditem) {
        String key = null;

        // In list-model processing, id "c" stands for the row itself, and container items hang off
        // "c" unless they are count type.
        if (isListModelProcess()) {
            if ("c".equals(id) && isListModelProcess()) {
                key = "c";
            } else if (containerFlag && !isCountType) {
                key = "c." + convertELProperty(name);
            } else {
                key = convertELId(id) + "." + convertELProperty(name);
            }

            // On update lists, editable numeric items bind to ".formatted" and everything else to
            // ".content". The store model here comes from the referenced model, not from pmodel.
            if (isUpdateList()) {
                
                Model smodel = AppSchemaUtil.getStoreModel((Model)pmodel.getIdrefAsIRNode());
                Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
                if (!AppSchemaUtil.isReadOnly(project, s_mitem, smodel)
                        && AppSchemaUtil.isModelitemTypeNumber(project, id, s_mitem)) {

                    key += ".formatted";
                } else {
                        key += ".content";

                }
            }

            
            
        } else {
            // Outside list processing, ".content" is added only when needsContentAccessor asks for
            // it.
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
        // The item's own style attribute is the content to interpret.
        return createStyle0(pmodel, ditem, varname, screenType, ditem.getStyle());
    }

    protected static String createStyle0(Model pmodel, Displayitem ditem, String varname, String screenType, String content) {

        // A display item with no content array yields null, and this is checked before the style
        // itself. Callers must treat null like blank.
        IDisplayitemChoice[] idcs = ditem.getContent();
        if (idcs == null) {
            return null;
        }

        if (StringUtils.isBlank(content)) {
            return "";
        }

        //単なるスタイル文字列(CSS)の場合、そのまま返す。先頭と終端のダブルクオーテーションは削除する。
        if (isOnlyCssStatement(content)) {
            //ここで不要なダブルクオーテーションを(あれば)削除する
            content = content.trim();
            // content is non-blank, so charAt(0) after the trim is valid. Quotes are removed
            // before the semicolon, so "\"width: 3px;\"" ends as "width: 3px". At most one leading
            // quote, one trailing quote and one trailing semicolon are removed.
            if (content.charAt(0) == '\"') {
                content = content.substring(1);
            }

            if (content.charAt(content.length() - 1) == '\"') {
                content = content.substring(0, content.length() - 1);
            }

            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }

            return content;
        }

        boolean isListMode = false;
        Model _model = (Model)pmodel.getIdrefAsIRNode();
        if ("list".equals(_model.getType())) {
            isListMode = true;
        }

        
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // A missing store model gives an empty store id in the expression rather than failing.
        String sid = smodel != null ? smodel.getId() : "";
        String itemname = ditem.getName();

        boolean isContainer = !isListMode
                && AppSchemaUtil.hasChildPart(itemname);

        // Containers outside list models and showList screens render per row, so they call
        // styleMulti with iterStat.index, which must be in scope where the attribute is evaluated.
        // With store id "s", model id "p", item "a" and screen type "t", a single item gives
        // "${#jfc.style(#request, 's', 'p', 'a', 't')}".
        boolean isMulti = isContainer || ActionType.SHOWLIST.typeName().equals(screenType);
            
        String methodName = isMulti ? "styleMulti" : "style";
        
        StringBuilder _varname = new StringBuilder();
        _varname.append("${#jfc." ).append(methodName).append("(#request, '");
        _varname.append(sid);
        _varname.append("', '");

        _varname.append(pmodel.getId());
        _varname.append("', '");
        _varname.append(itemname);
        _varname.append("'");
        if (isMulti) {
            _varname.append(", iterStat.index");
        }
        _varname.append(", '").append(screenType).append("'");
        
        _varname.append(")}");
        
        content = _varname.toString();

        return content;
    }
    
    /**
     * *          ここでは以下を否定しているから
     * *            [#] / [#]= [#] | [#] / [#] - [#] |
     * *            [#] / [#]= [#] | [#] / [#] + [#] |
     * *             = と (, ), が入っていたら false
     * @param content
     * @return falseの場合 -> [#] / [#]のようなスタイル指定
     *         trueの場合 -> width: 3px;などのようなCSSのタグのみ
     */
    public static boolean isOnlyCssStatement(String content) {
        if (StringUtils.isBlank(content)) {
            return true;
        }
        
        content = content.trim();

        if (content.indexOf(";") >= 0) {
            // Each declaration must pass on its own. A closing ';' is harmless because split drops
            // trailing empty strings, but ";;" in the middle yields an empty token, which fails
            // for lack of ':'.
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

        // The whole string is also tested, so a ';' list is accepted only when both checks pass.
        return isOnlyCssStatement0(content);
    }

    public static boolean isOnlyCssStatement0(String content) {
        // This is true only when there is no '=', '(' or ')' and there is a ':' after the first
        // character, or for a bare "}" or "}\"". "width: 3px" passes. "[#] / [#]" and ":3px" fail,
        // so such content becomes a #jfc.style call.
        if (content.indexOf("=") < 0 && content.indexOf("(") < 0
                && content.indexOf(")") < 0) {

            if (content.indexOf(":") > 0) {
            } else if (content.equals("}") || content.equals("}\"")) {
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    protected static String createStyle(Model pmodel, Displaytext dtext,
            Displayitem ditem) {
        String content = dtext.getStyle();

        if (StringUtils.isBlank(content)) {
            return "";
        }

        //単なるスタイル文字列(CSS)の場合、そのまま返す。先頭と終端のダブルクオーテーションは削除する。
        if (isOnlyCssStatement(content)) {
            //ここで不要なダブルクオーテーションを(あれば)削除する
            content = content.trim();
            // Same stripping as for display items: "\"color: red;\"" becomes "color: red".
            if (content.charAt(0) == '\"') {
                content = content.substring(1);
            }

            if (content.charAt(content.length() - 1) == '\"') {
                content = content.substring(0, content.length() - 1);
            }

            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }

            return content;
        }

        if (ditem != null) {

            boolean isListMode = false;
            Model _model = (Model)pmodel.getIdrefAsIRNode();
            if ("list".equals(_model.getType())) {
                isListMode = true;
            }

            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            String sid = smodel != null ? smodel.getId() : "";
            
            String itemname = ditem.getName();
            boolean isContainer = !isListMode
                    && AppSchemaUtil.hasChildPart(itemname);
            
            // Unlike the display-item variant, the screen type is ignored here. Only containers
            // use styleMulti, the text id replaces the item name, and an empty screen type is
            // passed.
            String methodName = isContainer ? "styleMulti" : "style";
            
            StringBuilder _varname = new StringBuilder();
            _varname.append("${#jfc." ).append(methodName).append("(#request, '");
            _varname.append(sid);
            
            _varname.append("', '");
            
            _varname.append(pmodel.getId());
            _varname.append("', '");
            _varname.append(dtext.getId());
            _varname.append("'");
            
            if (isContainer) {
                _varname.append(", iterStat.index");
            }
            
            _varname.append(", '')}");

            content = _varname.toString();
            
        } else {
            // Without a display item only the surrounding quotes are removed; the value is not
            // trimmed and a trailing ';' is kept.
            if (content.startsWith("\"")) {
                content = content.substring(1);
            }
            if (content.endsWith("\"")) {
                content = content.substring(0, content.length() - 1);
            }
        }

        return content;
    }

    protected ThGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
        return ThGenerator.ParsePlaceHolderMode.Show;
    }

    protected void gValueOf_cout_tag(StringBuilder sb0, Displayitem ditem, String id, String labelid, String content) {
        // Same as the six-argument form, with the flag off and no store item.
        gValueOf_cout_tag(sb0, ditem, id, labelid, content, false, null);
    }

    protected void gValueOf_cout_tag(StringBuilder sb0, Displayitem ditem, String id, String labelid, String content, Modelitem sitem) {
        gValueOf_cout_tag(sb0, ditem, id, labelid, content, false, sitem);
    }
}

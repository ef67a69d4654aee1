package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.ui.dojo.Textarea;
import jp.dravovio.jfc.gen.ui.dojo.TextareaProps;
import jp.dravovio.jfc.gen.ui.dojo.Widget;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class ThBodyGenerator_show extends ThBodyGenerator {
    
    protected CSSLayout cssLayout;
    
    /**
     * タグをページに埋め込むタイプ
     * @param sb
     * @param ditem
     * @param id
     * @param labelid
     * @param content
     * @param isMultiple
     * @param sitem モデル項目
     */
    protected void gValueOf_cout_tag(StringBuilder sb, Displayitem ditem,
            String id, String labelid, String content,
            boolean isMultiple, Modelitem sitem) {

        // リッチテキストエリア判定
        boolean isRichTextarea = false;
        // Rich text is detected only when a model item is given; without one the value is output
        // as plain "${...}".
        if (sitem != null) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            isRichTextarea = AppSchemaUtil.detectRichTextArea(sitem, smodel, project);
        }

        String jsptagname = null;
        String subformat = null;
        if (ditem != null) {
            // カスタム値表示タグ
            jsptagname = ditem.getJsptagnameShow();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                }
                else {
                    jsptagname = jsptagname.trim();
                }
                // A custom tag is kept only if it is non-empty and contains ":show_text". Any
                // other name, including one that is all spaces and becomes "" after trim, falls
                // back to null.
                if (jsptagname != null && jsptagname.indexOf(":show_text") < 0) {
                    jsptagname = null;
                }
            }

            // サブフォーマット
            subformat = ditem.getSubformat();
            // A subformat with no usable custom tag forces "tags:show_text", so the value still
            // goes through the ReferenceLinkage span below and the subformat reaches it. The tag
            // name itself is never written out; it only selects this path.
            if (jsptagname == null && subformat != null) {
                jsptagname = "tags:show_text";
            }
        }

        StringBuilder valueEl = new StringBuilder();
        if (isRichTextarea) {
            // Rich text is routed through #jfc.sanitize. For example, content "item.memo" gives
            // "${#jfc.sanitize(item.memo)}".
            valueEl.append("${#jfc.sanitize(")
            .append(content)
            .append(")}");
        }
        else {
            valueEl.append("${").append(content).append("}");
        }

        if (jsptagname == null) {
            if (isRichTextarea) {
                // 無害化
                sb.append("[[").append(valueEl).append("]]");
            }
            else {
                // URLリンクの場合，テンプレートの解析に任せる
                // [[ ]]で福書くと二重にエスケープされてしまう
                boolean needsOutput = true;
                if ("url".equals(ditem.getType())) {
                    String displayfield = ditem.getDisplayfield();

                    if (StringUtils.isNotBlank(displayfield)) {
                        Displayitem ditem0 = AppSchemaUtil.getDisplayitem(displayfield, getPresentation());
                        if (ditem0 != null) {
                            String numberformat = ditem0.getNumberformat();
                            if (StringUtils.isNotBlank(numberformat)) {
                                // For a url item whose display field has a number format, nothing
                                // is emitted here. The value is left to the template's own link
                                // handling.
                                needsOutput = false;
                            }
                        }
                    }
                }
                if (needsOutput) {
                    sb.append("[[").append(valueEl).append("]]");
                }
            }

            // Everything below runs only when a custom tag was chosen.
            return;
        }
        
        // カスタムタグでレンダリング
        StringBuilder wrlLabelId = new StringBuilder(labelid);
        // Repeated items need one id per row. For example, labelid "memo" becomes
        // "memo_${cIterStat.count}", which renders as "memo_2" on the second row.
        if (isMultiple) {
            wrlLabelId.append("_").append("${cIterStat.count}");
        }
        
        sb.append("<span")
        .append(" data-dojo-type=\"wagby/ReferenceLinkage\"")
        .append(" th:id=\"")
        .append(ThGenerator.getThLiteralReplacement(wrlLabelId.toString()))
        .append("\"")
        .append(" th:value=\"")
        .append(valueEl)
        .append("\"");

        // The subformat is passed to the widget as the dateSubformat prop, in single quotes.
        if (StringUtils.isNotBlank(subformat)) {
            sb.append(" data-dojo-props=\"dateSubformat: '")
            .append(subformat)
            .append("'\"");
        }
        sb.append("></span>");
    }
    
    /**
     * イメージタグ生成
     * @param key
     * @param href
     * @param ditem
     * @return イメージタグ
     */
    protected String gValueOf_normal_image(String key, String href, Displayitem ditem) {
        StringBuilder sb = new StringBuilder();

        StringBuilder id_name = new StringBuilder();
        id_name.append("img_content_")
        .append(AppSchemaUtil.createNameAttribute_th(project, ditem.getName(), pmodel));
        
        sb.append("<img");

        // If createNameAttribute_th returns empty, only the prefix remains, and the img gets no
        // id.
        if (!"img_content_".equals(id_name.toString())) {
            sb.append(gAttrTag("th:id", getThLiteralReplacement(id_name.toString())));
        }

        // URL images use the value directly as src. File images bind the filename to jshFilename
        // and resolve it through #jfc.getFileImage.
        if (ditem.getUrlImageActive()) {
            sb.append(" th:src=\"").append(wrapValueEl(key)).append("\"");
        }
        else {
            sb.append(" th:with=\"jshFilename=")
            .append(wrapValueEl(key))
            .append("\"")
            .append(" th:src=\"")
            .append("${#jfc.getFileImage(jshFilename, ");
            if (ditem.getConvertPdfToJpeg()) {
                String dname = AppSchemaUtil.getChildPart(ditem.getName());
                // The '__...__' wrapper is Thymeleaf preprocessing, so this inner expression is
                // resolved before getFileImage runs. Every occurrence of dname in key is renamed.
                // For example, dname "doc" turns "item.doc.content" into
                // "item.docJshfilename.content".
                sb.append(" '__")
                .append(wrapValueEl(key.replace(dname, dname + "Jshfilename")))
                .append("__', ");

                sb.append("@DownloadFileObjectFactory, #httpServletRequest, ");
            }
            sb.append("'")
            .append(href)
            .append("')}\"");
        }

        sb.append(getThStyleForImage(ditem))
        .append(">");
        
        sb.append("<!-- BACK_INDENT -->");
        
        return sb.toString();
    }
    
    /**
     * イメージタグスタイル文字列取得
     * @param ditem ビュー要素
     * @return スタイル文字列
     */
    protected String getImageStyle(Displayitem ditem) {
        StringBuilder imageProperty = new StringBuilder();
        
        List<String> styles = new ArrayList<String>();

        String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, getAction(), ditem);

        Map<String, String> imageSizeMap = getImageSizeMap(ditem);
        String imageWidth = imageSizeMap.get("width");
        String imageHeight = imageSizeMap.get("height");

        // Height is emitted before width. The shared builder is reset before width is written, so
        // the entries never run together. For example, "120"/"200" with unit "px" gives "height:
        // 120px; width: 200px;".
        if (StringUtils.isNotBlank(imageHeight)) {
            imageProperty.append("height: ").append(imageHeight).append(imageSizeUnit).append(";");
            styles.add(imageProperty.toString());
        }

        if (StringUtils.isNotBlank(imageWidth)) {
            imageProperty.setLength(0);
            imageProperty.append("width: ").append(imageWidth).append(imageSizeUnit).append(";");
            styles.add(imageProperty.toString());
        }
        
        // When neither size is set, an empty string is returned, not a blank style.
        if (styles.isEmpty()) {
            return "";
        }
        
        return String.join(" ", styles);
    }
    
    /**
     * 画像サイズ取得
     * @param ditem ビュー要素
     * @return 画像サイズ (Mapデータ)
     */
    protected Map<String, String> getImageSizeMap(Displayitem ditem) {
        Map<String, String> imageSizeMap = new HashMap<String, String>();

        String imageWidth = ditem.getImagewidth();
        // A size is stored only when StringUtil.intValue of it is above zero. The stored value is
        // the original string, so callers append the unit to the text as given.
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
     * videoタグ生成
     * @param labelid
     * @param key
     * @param href
     * @param ditem
     * @return video文字列
     */
    protected String gValueOf_video(String labelid, String key, String href, Displayitem ditem) {
        Map<String, String> imageSizeMap = getImageSizeMap(ditem);
        String imageWidth = imageSizeMap.get("width");
        String imageHeight = imageSizeMap.get("height");
        
        String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, getAction(), ditem);

        StringBuilder sb = new StringBuilder();
        sb.append("<video")
        .append(gAttrTag("th:id", getThLiteralReplacement("video_" + labelid)))
        .append(" controls");
        
        // The unit is appended straight to the number, for example width "320" with "px" gives
        // "320px".
        if (StringUtils.isNotBlank(imageWidth)) {
            sb.append(gAttrTag("width", imageWidth + imageSizeUnit));
        }
        
        if (StringUtils.isNotBlank(imageHeight)) {
            sb.append(gAttrTag("height", imageHeight + imageSizeUnit));
        }
        
        sb.append(">")
        .append("<source").append(gAttrTag("th:src", getThLiteralReplacement(href)))
        .append(gAttrTag("type", "video/mp4")).append(">")
        .append("</video>");

        return sb.toString();
    }
    
    /**
     * PDF埋め込みタグ生成
     * @param labelid
     * @param key
     * @param url
     * @param ditem
     * @return PDF埋め込み文字列
     */
    protected String gValueOf_embeddedPdf(String labelid, String key, String url, Displayitem ditem) {
        Map<String, String> imageSizeMap = getImageSizeMap(ditem);
        String imageWidth = imageSizeMap.get("width");
        String imageHeight = imageSizeMap.get("height");
        
        String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, getAction(), ditem);
        
        StringBuilder sb = new StringBuilder();
        sb.append("<object").append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        
        if (StringUtils.isNotBlank(imageWidth)) {
            sb.append(gAttrTag("width", imageWidth + imageSizeUnit));
        }
        
        if (StringUtils.isNotBlank(imageHeight)) {
            sb.append(gAttrTag("height", imageHeight + imageSizeUnit));
        }
        
        // The PDF data URL goes through getDownloadUrlWithTime instead of being used as given.
        sb.append(gAttrTag("th:data", getDownloadUrlWithTime(url)))
        .append(gAttrTag("type", "application/pdf"))
        .append(">")
        .append("</object>");
        
        return sb.toString();
    }
    
    /**
     * 配列の要素数出力
     * @param key 配列を指す式
     * @param sb 出力先StringBuilder
     */
    protected void gCountObject(String key, StringBuilder sb) {
        // Renders the array length with comma grouping and no decimals, for example 1234 elements
        // show as "1,234".
        sb.append("[[${#numbers.formatInteger(#arrays.length(").append(key).append("), 0, 'COMMA')}]]");
    }

    
    /**
     * グラフ文字列生成
     * @param displaycharts グラフ要素リスト
     * @param labelid ラベルID
     * @return グラフ表示タグ文字列
     */
    protected String gBody_Displaychart(List<Displaychart> displaycharts, String labelid) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div").append(gAttrTag("id", "content_" + labelid))
        .append(gAttrTag("name", labelid))
        .append(gAttrTag("style", "display: flex; justify-content: center;"))
        .append(">").append(CR);
        // An empty chart list still produces the empty centred flex div.
        for (Displaychart displaychart : displaycharts) {
            sb.append(gDisplaychart(displaychart)).append(CR);
        }
        sb.append("</div>").append(CR);
        return sb.toString();
    }
    
    /**
     * セレクトチェックボックスラジオ選択時用関数名作成
     * @param name
     * @return 関数名
     */
    protected String createJsFunctionName_search(String name) {
        return "set" + capFirst(name) + "Value";
    }
    
    /**
     * テキストエリア値出力処理
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param id
     */
    protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id){
        // Without a template manager, a marker comment naming this method is written ahead of the
        // body.
        if (tplman == null) {
            sb.append(comment("gValueOf_textarea"));
        }
        
        StringBuilder body = new StringBuilder();
        
        // 選択要素
        String name = createSelectName(ditem, mitem);
        String relax_name = convertELProperty(name);
        
        if(id == null){
            id = getMatchTarget();
        }
        
        String __name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, __name, pmodel);

        boolean isMultipleFlag = mitem.getMultiple();
        // For a multiple item, the row counter goes into labelid as
        // "[${cIterStat.count}]/@content". The delimiters pass through convertJavaVariableString.
        if (isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${cIterStat.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }

        boolean containerFlag = false;
        // A child item inside list processing is wrapped in a th:each over the parent's
        // collection. That loop binds c and cIterStat, so the key below starts from "c" instead of
        // the id.
        if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
            body.append("<th:block")
            .append(" th:each=\"c, cIterStat : ${item.")
            .append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())))
            .append("}\">");
        }

        body.append("<div")
        .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));

        // The field class and container style go on this div only when there is no pre/post
        // string.
        if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
            body.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType()));
        }
        
        body.append(">");
        
        StringBuilder keyBuilder = new StringBuilder();
        if (containerFlag) {
            keyBuilder.append("c");
        }
        else {
            keyBuilder.append(convertELId(id));
        }

        // Key shapes. Outside a list, a single item is "<id>.<name>.content" and a multiple item
        // is "<id>.content". In a list it is "<id or c>.<name>", with ".content" added only for an
        // update list.
        if (isListModelProcess()) {
            keyBuilder.append(".").append(relax_name);
            // 更新リスト
            if (isUpdateList()) {
                keyBuilder.append(".content");
            }
        }
        else if (isMultipleFlag) {
            keyBuilder.append(".content");
        }
        else {
            keyBuilder.append(".").append(relax_name).append(".content");
        }

        String key = keyBuilder.toString();

        // 前出力があれば先頭に追加
        if (StringUtils.isNotBlank(ditem.getPrestring())) {
            StringBuilder affix = new StringBuilder();
            appendDiv4PreAndPostString(ditem, affix);
            affix.append(getPreString(ditem, labelid, this));

            // Inserting at position 0 puts the prestring and its wrapper ahead of everything built
            // so far, including any th:block opening.
            body.insert(0, affix);
        }

        ditem.getMaxlength();
        
        // 属性ハッシュ
        WidgetProps<TextareaProps> widgetProps = new TextareaProps()
                .setId(labelid)
                .setReadonly("readonly")
                .setRows(ditem.getRows())
                .setCols(ditem.getCols())
                .setWrap(ditem.getWrap())
                .setValueEl(wrapValueEl(key));
        
        String style = createStyle(pmodel, ditem, getActionType());
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // On mobile, corners are squared off. Full width is added only for non-child items whose
        // style does not already mention width.
        if(AppSchemaUtil.isMobile(smodel, project)) {
            style += "border-radius: 0;";
        
            if(!AppSchemaUtil.hasChildPart(ditem.getName()) && !StringUtils.contains(style, "width")) {
                style += "width: 100%;";
            }
        }
        
        if (StringUtils.isNotBlank(style)) {
            widgetProps.setStyle(style);
        }

        Widget textarea = new Textarea(widgetProps);
        
        // When modified-item attributes exist, the textarea gets an extra div that carries them.
        String genModifiedItemAttr = getGenModifiedItemAttr(ditem, key);
        if (StringUtils.isNotBlank(genModifiedItemAttr)) {
            body.append("<div").append(genModifiedItemAttr).append(">").append(textarea).append("</div>");
        }
        else {
            body.append(textarea);
        }

        body.append("</div>");
        
        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            // With only a poststring, the wrapper div is still opened at the front. This ensures
            // the single closing div further down always has an opener.
            if (StringUtils.isBlank(ditem.getPrestring())) {
                StringBuilder affix = new StringBuilder();
                appendDiv4PreAndPostString(ditem, affix);
                
                body.insert(0, affix);
            }
            body.append(getPostString(ditem, labelid, this));
        }
        
        // This closes the wrapper opened by appendDiv4PreAndPostString. It is reached exactly when
        // one was inserted, either for the prestring or for the poststring.
        if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(poststring)) {
            body.append("</div>");
        }

        if (containerFlag) {
            body.append("</th:block>");
        }

        if (mitem.getMultiple()) {
            sb.append(body.toString());
        }
        else {
            sb.append(body.toString());
        }
    }
    
    /**
     * 値出力処理
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param id
     */
    protected void gValueOf_pre(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id){
        if (tplman == null) {
            sb.append(comment("gValueOf_pre"));
        }
        
        StringBuilder body = new StringBuilder();
        
        // 選択要素
        String name = createSelectName(ditem, mitem);
        String relax_name = convertELProperty(name);

        if(id == null){
            id = getMatchTarget();
        }

        String __name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, __name, pmodel);

        boolean isMultipleFlag = mitem.getMultiple();
        if (isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${cIterStat.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }
        
        boolean containerFlag = false;
        if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
            body.append("<th:block")
            .append(" th:each=\"c, cIterStat : ${item.")
            .append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())))
            .append("}\">");
        }
        
        body.append("<div")
        .append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
        .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));

        if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
            body.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType()));
        }

        body.append(gThTitle(id, ditem, getActionType()))
        .append(">");
        
        StringBuilder keyBuilder = new StringBuilder();
        if (containerFlag) {
            keyBuilder.append("c");
        }
        else {
            keyBuilder.append(convertELId(id));
        }
        if (isListModelProcess()) {
            keyBuilder.append(".").append(relax_name);
            // 更新リスト
            if (isUpdateList()) {
                keyBuilder.append(".content");
            }
        }
        else if (isMultipleFlag) {
            keyBuilder.append(".content");
        }
        else {
            keyBuilder.append(".").append(relax_name).append(".content");
        }

        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String thAttr = "text";
        String key = keyBuilder.toString();
        StringBuilder textValueEl = new StringBuilder();
        int maxlength = ditem.getMaxlength();
        // A positive maxlength wins over the rich-text branch, so abbreviated rich text is always
        // output through th:text. For example, maxlength 20 gives "#strings.abbreviate(key, 20)",
        // and the 20 characters include the ellipsis.
        if(maxlength > 0){
            textValueEl.append("#strings.abbreviate(")
            .append(key)
            .append(", ")
            .append(maxlength)
            .append(")");
        }else if("showList".equals(getActionType()) || isUpdateList() || isMultipleFlag){
            if (AppSchemaUtil.detectRichTextArea(mitem, smodel, project)) {
                textValueEl.append("#jfc.sanitize(").append(key).append(")");
                thAttr = "utext";
            }else{
                textValueEl.append(key);
            }
        }else{
            textValueEl.append(key);
        }

        body.append("<pre")
        .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        
        // Child items and list actions take their class from the ${preclass} template variable;
        // all others use "prewrap".
        if (AppSchemaUtil.hasChildPart(mitem.getName())
                || "showList".equals(getActionType())
                || "updateList".equals(getActionType())) {
            body.append(gAttrTag("th:class", "${preclass}"));
        }
        else {
            body.append(gAttrTag("class", "prewrap"));
        }
        
        StringBuilder styleWidth = new StringBuilder();
        styleWidth.append("display:inline;");
        
        StringBuilder style = new StringBuilder();
        style.append(createStyle(pmodel, ditem, getActionType()));
        // The default inline style is used only when createStyle returns blank. nowrap is honoured
        // only in that case.
        if (!StringUtils.isNotBlank(style.toString())) {
            if (ditem.getNowrap()) {
                styleWidth.append("white-space: nowrap; word-wrap: normal;");
            }
            style.append(styleWidth.toString());
        }
        
        body.append(gAttrTag("th:style", getThLiteralReplacement(style.toString())))
        .append(" th:").append(thAttr).append("=\"${").append(textValueEl).append("}\"").append(">")
        .append("</pre>")
        .append("</div>");
        
        if (containerFlag) {
            body.append("</th:block>");
        }
        
        // Unlike the textarea and rich text outputs, the pre/post string is applied after the body
        // is complete, by appendPreAndPostString.
        appendPreAndPostString(ditem, labelid, body);

        if (isMultipleFlag) {
            sb.append(body.toString());
        }
        else {
            sb.append(body.toString());
        }
    }
    
    /**
     * リッチテキストエリア値表示
     * @param sb 出力先StringBuilder
     * @param ditem ビュー要素
     * @param mitem モデル項目要素
     * @param pitem 親モデル項目要素
     * @param id
     */
    protected void gValueOf_rtextarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
        if (tplman == null) {
            sb.append(comment("gValueOf_rtextarea"));
        }

        StringBuilder body = new StringBuilder();

        // 選択要素
        String name = createSelectName(ditem, mitem);
        String relax_name = convertELProperty(name);
        
        if (id == null) {
            id = getMatchTarget();
        }
        
        String __name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, __name, pmodel);
        
        boolean isMultipleFlag = mitem.getMultiple();
        if (isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${cIterStat.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }

        boolean containerFlag = false;
        if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
            body.append("<th:block")
            .append(" th:each=\"c, cIterStat : ${item.")
            .append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())))
            .append("}\">");
        }
        
        StringBuilder keyBuilder = new StringBuilder();
        if (containerFlag) {
            keyBuilder.append("c");
        }
        else {
            keyBuilder.append(convertELId(id));
        }
        if (isListModelProcess()) {
            keyBuilder.append(".").append(relax_name);
            // 更新リスト
            if (isUpdateList()) {
                keyBuilder.append(".content");
            }
        }
        else if (isMultipleFlag) {
            keyBuilder.append(".content");
        }
        else {
            keyBuilder.append(".").append(relax_name).append(".content");
        }
        String key = keyBuilder.toString();

        StringBuilder valueEl = new StringBuilder();
        // Rich text is always passed through #jfc.sanitize and output with th:utext. The maxlength
        // is not applied here.
        valueEl.append("${#jfc.sanitize(").append(key).append(")}");
        
        body.append("<pre")
        .append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
        .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
        .append(gAttrTag("th:utext", valueEl.toString()))
        .append(gThTitle(id, ditem, getActionType()))
        .append(">");
        
        // 前出力があれば先頭に追加
        if (StringUtils.isNotBlank(ditem.getPrestring())) {
            StringBuilder affix = new StringBuilder();
            appendDiv4PreAndPostString(ditem, affix);
            affix.append(getPreString(ditem, labelid, this));
            
            body.insert(0, affix);
        }

        ditem.getMaxlength();
        
        body.append("</pre>");
        
        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            if (StringUtils.isBlank(ditem.getPrestring())) {
                StringBuilder affix = new StringBuilder();
                appendDiv4PreAndPostString(ditem, affix);
                
                body.insert(0, affix);
            }
            
            body.append(getPostString(ditem, labelid, this));
        }
        
        if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(poststring)) {
            body.append("</div>");
        }

        if (containerFlag) {
            body.append("</th:block>");
        }

        // Multiple items go out without the field container.
        if (isMultipleFlag) {
            sb.append(body.toString());
        }
        else {
            StringBuilder fieldContainer = new StringBuilder();
            fieldContainer.append("<div")
            .append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + labelid)))
            .append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType()))
            .append(">");

            // A single item gets an outer "field_" div carrying the field class and container
            // style. It is inserted at position 0, so it encloses the pre/post wrapper and any
            // th:block. Multiple items are output without it.
            body.insert(0, fieldContainer.toString())
            .append("</div>");


            sb.append(body.toString());
        }
    }

    /**
     * モデル項目要素を指定してリストを出力する
     * @param sb 出力文字列
     * @param ditem ビュー要素
     * @param sitem モデル項目
     * @param pitem 親モデル項目
     * @param id
     */
    protected void gValueOf_multi(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
        // The model item's name is preferred; the view item's name is used only when no model item
        // is given.
        String name = sitem == null ? ditem.getName() : sitem.getName();
        gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
    }

    /**
     * モデル項目要素を指定してリストを出力する
     * @param sb 出力文字列
     * @param ditem ビュー要素
     * @param sitem モデル項目
     * @param pitem 親モデル項目
     * @param name 名前
     * @param id ID
     */
    protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String name, String id) {
        // This overload fixes the last argument to "content".
        gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
    }

}

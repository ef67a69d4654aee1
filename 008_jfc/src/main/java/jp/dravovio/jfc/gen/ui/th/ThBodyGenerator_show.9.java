package jp.dravovio.jfc.gen.ui.th;
import java.util.List;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.ui.dojo.FileUploader;
import jp.dravovio.jfc.gen.ui.dojo.FileUploaderProps;
import jp.dravovio.jfc.gen.ui.dojo.Widget;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 表示用のThBodyGeneratorクラス
 */
public class ThBodyGenerator_show extends ThBodyGenerator {
    protected CSSLayout cssLayout;

    /**
     * ファイルアップローダーのウィジット文字列の取得
     * @param ditem      displayitem
     * @param mitem      modelitem
     * @param pitem      modelitem
     * @param id         th/tdのidやname
     * @param name       項目名
     * @param labelid    HTMLエレメントのidやname
     * @param hasChild   子要素を持つかどうか
     * @param isReadOnlyFlag Readonlyとするか否か
     * @param isMultipleFlag 「複数アップロード」のフラグ
     * @param control    controlの指定
     * @param type       表示タイプ
     * @param smodel     model
     * @return String    ウィジット文字列
     */
    protected String gValueOf_uploader(Displayitem ditem, Modelitem mitem, Modelitem pitem,
            String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag,
            Control control, String type, Model smodel) {
        // 参照型の場合は関連先のmodelitemを取得する
        Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(),
                AppSchemaUtil.getModelitem(ditem.getName(), smodel));

        String key = null;

        boolean containerFlag = false;
        // The container form of the key is used only for child-part items in list-model
        // processing.
        if(AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) containerFlag = true;

        if (!isMultipleFlag) {
            key = createKey(id, name, containerFlag, false, sitem.getName(), ditem);
        } else {
            // Multiple upload uses the fixed expression "c.content" rather than a key built from
            // the item. The itemId "c" is then derived from it below.
            key = "c.content";
        }

        // 画像の拡大表示の有無を取得
        boolean isImageEnlarge = AppSchemaUtil.isUrlImageEnlarge(project, getAction(), ditem);

        // 添付ファイル名として参照するModelItemのfooterを取得
        String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

        // ファイル/画像の実体へと遷移させるURLのhref属性値を準備する
        StringBuilder href = new StringBuilder();
        String prefix = ditem.getPrefixdir();
        // A non-empty prefix gets a trailing slash. For example, "img" becomes "img/".
        if (prefix == null || prefix.length() == 0) {
            prefix = "";
        } else {
            prefix += "/";
        }
        // パス区切りをWindows形式に変換
        String winPrefix = prefix.replaceAll("/", "\\\\");
        if (winPrefix == null || winPrefix.length() == 0) winPrefix = "";

        //画像リンク
        String downloadUrl = getWagbyDownloadUrl(sitem, id, name, mitemFooter);
        href.append(getDownloadUrlWithTime(downloadUrl));

        boolean outputAnchor = false;

        StringBuilder sb = new StringBuilder();
        sb.append("<div").append(getFieldContainerId(labelid));

        String attr = getFieldClass(cssLayout, ditem, pmodel);
        if("file".equals(type)){
            attr += " bottom";
        }
        // class属性を付与
        sb.append(gAttrTag("class", attr));
        // title属性を付与
        sb.append(gThTitle(id, ditem, getActionType())).append(">");

        // 値がnullでない場合のみ出力
        sb.append("<th:block th:if=\"${").append(key).append(" ne null}\">");

        // ファイル名リンク指定時はaタグで囲む
        if(ditem.getOutputfilenamehref()){
            sb.append(gEnlargeImageAnchor(ditem, key, href));
            // Remembers that a closing &lt;/a&gt; is still owed after the file name section.
            outputAnchor = true; // 後で</a>を付加するため
        }

        String valueEl = wrapValueEl(key);
        sb.append("<th:block th:if=\"${!#strings.isEmpty(")
            .append(key).append(")}\" th:with=\"fileExt=${#jfc.getFileExt(").append(key).append(")}\">")
            .append("<th:block th:switch=\"true\">");
        // PDFの場合に埋め込み表示するかどうか
        if(ditem.getEmbeddedPdf()){
            // This case is emitted only when embedded PDF display is enabled. Otherwise PDFs fall
            // through to the image case.
            sb.append("<th:block th:case=\"${fileExt eq 'pdf'}\">");
            sb.append(gValueOf_embeddedPdf(labelid, key, downloadUrl, ditem));
            sb.append("</th:block>");
        }
        sb.append("<th:block th:case=\"${fileExt eq 'mp4'}\">")
            .append(gValueOf_video(labelid, key, downloadUrl, ditem)).append("</th:block>")
           .append("<th:block th:case=\"*\">")
           .append("<img ")
           .append(" th:with=\"jshFilename=").append(valueEl).append("\" " + "th:src=\"${#jfc.getFileImage(jshFilename")
           .append(", '").append(downloadUrl)
           .append("')}\"")
           .append(getThStyleForImage(ditem)).append(">").append("</th:block>")
           .append("</th:block>");

        if (ditem.getOutputfilename()) {
            // Closes the image anchor first, so that the file name gets its own link.
            if (href != null && isImageEnlarge && ditem.getOutputfilenamehref()) { //先に</a>でリンクを閉じる
                 sb.append("</a>");
                 // ファイル名用のリンクを新たに開く
                 sb.append("<a").append(gAttrTag("th:href", href.toString()));
                 outputAnchor = true; // </a>付加=後でリンクを閉じる
                 String _target = ditem.getUrlTarget();
                 if(StringUtils.isNotBlank(_target)) {
                     sb.append(gAttrTag("target", _target));
                 }
                 sb.append(">");
            }

            String alt_key = getAltKey(ditem, smodel, key, name);
            //ファイル名を表示するdivタグを追加
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<div").append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                .append(gThValue(ditem, key, alt_key)).append("></div>");
            sb.append("<!--END_IGNORE_INDENT-->");
            sb.append("<!-- BACK_INDENT -->");
        }
        // Closes the non-empty block that binds fileExt. The th:switch inside it is already
        // closed.
        sb.append("</th:block>");
        // Closes whichever anchor is still open. Without this flag, an opened &lt;a&gt; would be
        // left unclosed.
        if (outputAnchor) {
            sb.append("</a>");
        }

        // Closes the "key ne null" block opened before the anchor.
        sb.append("</th:block>"); //画像リンクここまで

        // Derives the item expression from the key. For example, the multiple-upload key
        // "c.content" gives "c". If the key has no ".content", the whole key is returned
        // unchanged.
        String itemId = StringUtils.substringBeforeLast(key, ".content");
        String controlType_value = ThBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, itemId);

        // コントロールタイプがreadonlyの場合の出力
        Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        boolean isOutputControlReadonlyFlag = false;
        // The condition reduces to "not screen-readonly and (pitem's model control is readonly or
        // the passed control is 'readonly')". When isReadOnlyFlag is true, no runtime switch is
        // emitted, and the uploader receives the literal "true" from getFileUploaderReadonlyAttr
        // instead.
        if (((isReadOnlyFlag || _control != null) || (control != null && "readonly".equals(control.getType())))
                && !isReadOnlyFlag) {
            // 実行時にコントロールタイプがreadonlyか判定する
            sb.append("<th:block th:switch=\"true\">");
            sb.append("<th:block th:case=\"${")
                .append(controlType_value).append(".controlType eq 'readonly'}\">");
            isOutputControlReadonlyFlag = true;
            // 「参照型」ではないときのみ出力
            if(AppSchemaUtil.getRelationTypeIsRef(AppSchemaUtil.getModelitem(ditem.getName(), smodel)) == null) {
                // 値をhiddenで保持する
                sb.append(getReadonlyValueTag(labelid, valueEl)).append("<input").append(gAttrTag("type", "hidden"))
                    .append(gAttrTag("name", labelid)).append(gAttrTag("id", labelid))
                    .append(gAttrTag("th:value", valueEl)).append(">");
            }
        }
        if(isOutputControlReadonlyFlag){
            sb.append("</th:block>").append("<th:block th:case=\"*\">");
        }

        // FileUploaderのプロパティ作成
        FileUploaderProps fileUploaderProps = new FileUploaderProps()
                .setId(labelid)
                .setDisplayitem(ditem)
                .setFileUploadUrlType(getFileUploadUrlType(getActionType(), smodel))
                // 許可するファイル拡張子
                .setAcceptFileExt(ditem.getCheckAcceptFileExt());
        // アップロード不可の設定
        String isReadonly = getFileUploaderReadonlyAttr(ditem.getName(),control,itemId, isReadOnlyFlag);
        if(StringUtils.isNotBlank(isReadonly)) {
            fileUploaderProps.setIsReadonly(isReadonly);
        }

        // A child-part item name marks the uploader as accepting multiple files.
        if(AppSchemaUtil.hasChildPart(mitem.getName())) {
            fileUploaderProps.setMultiple("true");
        }

        // onChangeが設定されていれば true とする
        String submitOnChange = ditem != null && ditem.getOnChange() != null ? "true" : "";
        if(StringUtils.isNotBlank(submitOnChange)){
            fileUploaderProps.setSubmitOnChange(submitOnChange);
        }

        // 添付ファイルサイズ制限があればセットする
        setAcceptFileSize(mitem, fileUploaderProps, smodel);
        Widget widget = new FileUploader(fileUploaderProps);
        sb.append(widget);

        // Closes the th:case="*" opened above and the th:switch opened at the start of the
        // readonly branch. It must use the same flag that opened them so the tags stay balanced.
        if(isOutputControlReadonlyFlag){
            sb.append("</th:block>").append("</th:block>");
        }
        sb.append("</div>");
        return sb.toString();
    }

    /**
     * 「画像を一定の高さ/横幅で表示」するためのth:style属性を出力する
     * @param ditem displayitem
     * @return 1) th:style="${#strings.contains('{0}', fileExt) ? '{1}' : ''}"
     *            2) blank if style(ditem.getImageStyle Property) is blank
     */
    private String getThStyleForImage(Displayitem ditem){
        String imageStyle = getImageStyle(ditem);
        // With no image style, no th:style attribute is emitted at all.
        if(StringUtils.isBlank(imageStyle)) return "";

        StringBuilder imageStyleClause = new StringBuilder();
        imageStyleClause.append("${#strings.contains('")
            .append("jpg jpeg png gif bmp");
        // PDF files get the image style only when PDF-to-JPEG conversion is enabled.
        if(ditem.getConvertPdfToJpeg()) {
            imageStyleClause.append(" pdf");
        }
        imageStyleClause.append("', fileExt)").append(" ? '").append(imageStyle).append("' : ''}");

        StringBuilder sb = new StringBuilder();
        sb.append(gAttrTag("th:style", imageStyleClause.toString()));
        return sb.toString();
    }

    /**
     * ファイルアップローダーにセットするattribute 「isReadonly」の値を出力する。<br>
     * <ul>
     * <li>画面がReadonlyの場合は「true」</li>
     * <li>controlにコントロールタイプ'readonly'が指定されているか、モデルのコントロールタイプにReadonlyが指定されていたら、コントロールタイプがreadonlyか判定する式を出力</li>
     * <li>上記の条件にどれにも該当しなければblank文字列</li>
     * </ul>
     *
     * @param name displayitemのname
     * @param control controlの指定
     * @param itemId keyから".content"を除いた文字列
     * @param isReadOnlyFlag Readonlyとする場合true
     * @return 上記の説明に書かれている条件分岐ロジックで値が設定された文字列
     */
    private String getFileUploaderReadonlyAttr(String name, Control control, String itemId, boolean isReadOnlyFlag){
        // A readonly screen always wins, so the attribute is the plain string "true" rather than
        // an expression.
        if(isReadOnlyFlag) {
            return Boolean.TRUE.toString();
        }
        boolean isReadonly = false;
        if (control != null && "readonly".equals(control.getType())) {
            isReadonly = true;
        } else {
            Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
            Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (_control != null) {
                isReadonly = true;
            }
        }
        // Returns an expression so that readonly is decided at render time. For example, itemId
        // "c" wraps "c.controlType eq 'readonly'".
        if(isReadonly) {
            StringBuilder readOnlyEl = new StringBuilder();
            readOnlyEl.append(itemId).append(".controlType eq 'readonly'");
            return wrapValueEl(readOnlyEl.toString());
        }else {
            return "";
        }
    }

    /**
     * actionType must not be null. Any action other than update, insert, copy or updateList yields
     * "". For example, model id "m1" with "update" gives "rest/m1/edit/file".
     */
    protected String getFileUploadUrlType(String actionType, Model smodel){
        String fileUploadUrlType = null;
        if(actionType.equals("update")){
            fileUploadUrlType = "edit";
        }else if(actionType.equals("insert") || actionType.equals("copy")){
            fileUploadUrlType = "new";
        }else if(actionType.equals("updateList")){
            fileUploadUrlType = "updatelist";
        }

        if(StringUtils.isBlank(fileUploadUrlType)) return "";

        StringBuilder sb = new StringBuilder();
        sb.append("rest/").append(smodel.getId()).append("/")
            .append(fileUploadUrlType).append("/file");
        return sb.toString();
    }

    // 添付ファイルのファイルサイズ制限をセットする
    protected void setAcceptFileSize(Modelitem mitem, FileUploaderProps fileUploaderProps, Model smodel){
        // warningの値がtrueのFilesizeは出力しない
        Modelitem pitem_jshfilename = AppSchemaUtil.getModelitem(mitem.getName()
                + smodel.getRealFilenameRefModelitemFooter(), pmodel);
        List<Filesize> filesizes = AppSchemaUtil.getFilesize(pitem_jshfilename);
        boolean isOutputMin = false;
        boolean isOutputMax = false;
        // Only the first non-warning Filesize with a positive min, and the first with a positive
        // max, are applied. Later entries never override them. A min or max that is empty or not a
        // number becomes 0 and is skipped.
        for(Filesize filesize: filesizes) {
            if(filesize.getWarning()) { // warning指定時は出力しない
            }else {
                long min = NumberUtils.toLong(filesize.getMin(), 0);
                if(min > 0 && !isOutputMin){
                    fileUploaderProps.setAcceptFileMinSize(String.valueOf(min));
                    isOutputMin = true;
                }
                long max = NumberUtils.toLong(filesize.getMax(), 0);
                if(max > 0 && !isOutputMax){
                    fileUploaderProps.setAcceptFileMaxSize(String.valueOf(max));
                    isOutputMax = true;
                }
            }
        }
    }

    protected boolean isTypeSetValueToOpener(String type) {
        return "setValueToOpener".equals(type);
    }
}

/*
 * Generates update screens and serves as the form base for the insert, copy and list generators.
 * gRequestFormBegin writes a dijit/form/Form post form with hidden SENDACTION and sessionId
 * inputs, plus multipart encoding, searchList checkbox support and wizard page fields where they
 * apply. It then calls the gRequestFormBegin_optional hook so subclasses can append fields inside
 * the form. Begin and end share the same confirm-screen test, so a confirm page reached from an
 * insert or update screen neither opens nor closes its own form.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * 更新画面用ファイル生成器
 */
public class ThGenerator_update extends ThGenerator {

    public ThGenerator_update(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "update";
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator#gRequestFormBegin(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String gRequestFormBegin(String name, String actionref, String code,
            String style, String basetab) {
        // 一覧で読み込み専用の場合
        boolean isReadonlyCondition = action.getUpdatelist() && name != null && name.startsWith("condition");
        // On an update list, forms whose name starts with "condition" are read-only and get no
        // opening tag; a null name never matches.
        if (isReadonlyCondition) {
            return "";
        }

        // 確認画面がinsert/update画面から直接呼ばれる場合は確認画面内では<form>開始タグを生成しない
        // 逆に言えば確認画面からのsearchListの呼び出しの場合はformを開始する必要がある。
        String idref = presentation.getIdref();
        String filename = presentation.getFilename();
        // Requires a non-null presentation idref whenever the filename starts with "confirm"; e.g.
        // filename confirmItem with idref updateItem returns empty, while idref searchListItem
        // still opens a form.
        if (filename != null && filename.startsWith("confirm") &&
                (idref.startsWith("update")
                        || idref.startsWith("insert"))) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append(this.gComment("gRequestFormBegin"));
        // The default name is the action type plus capFirst of the action idref, so each subclass
        // gets its own prefix, such as insert or showList.
        if (StringUtils.isBlank(name)) {
            name = getActionType()
                    + capFirst(getActionIdref());
        }

        // calcFormActionName resolves the target before it is stored in the inherited field and
        // used for the searchList checks below.
        actionref = calcFormActionName(actionref);
        this.actionref = actionref;

        // Multipart actions get enctype multipart/form-data so file inputs can be posted.
        boolean isMultiPartFlag = action.getMultipart();

        // formタグを作成
        sb
                .append("<form data-dojo-type=\"dijit/form/Form\" id=\"")
                .append(name)
                .append("\"");
        sb.append(" name=\"").append(name).append("\"");
        if (isMultiPartFlag) {
            sb.append(" enctype=\"multipart/form-data\"");
        }
        // searchListで検索結果がある場合、チェックボックスを有効化するための変数を定義する
        if (actionref != null && actionref.startsWith("searchList")) {
            // For a searchList target, isJfcUseCb is true only when the jfc_use_cb request
            // parameter is non-empty and the result-size expression from getResultSizeCondition is
            // greater than 0.
            sb.append(" th:with=\"isJfcUseCb=${!#strings.isEmpty(param['").append("jfc_use_cb").append("']) and ").append(getResultSizeCondition()).append(" gt 0}\"");
        }
        sb.append(CR);

        sb.append(basetab).append("  ");
        sb.append("action=\"").append(actionref).append(".do").append("\" method=\"post\"");
        // Only null or empty values are skipped here, unlike the other generators, so
        // whitespace-only code or style is still written.
        if (code != null && code.length() > 0) {
            sb.append(" onSubmit=\"").append(code).append("\"");
        }
        if (style != null && style.length() > 0) {
            sb.append(" style=\"").append(style).append("\"");
        }
        sb.append(" novalidate>").append(CR);
        sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"SENDACTION\">").append(CR);
        sb.append(basetab).append("  ").append("").append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR);
        // searachListで検索結果がある場合、チェックボックスを有効化するためのjfc_use_cbを生成する。
        if (actionref != null && actionref.startsWith("searchList")) {
            // Echoes the current jfc_use_cb parameter back into the form so the flag survives the
            // next post.
            sb.append(basetab).append("  ").append("").append("<input type=\"hidden\" name=\"").append("jfc_use_cb").append("\"").append(" th:value=\"${param['").append("jfc_use_cb").append("']}\">").append(CR);

        }
        // ウィザードの場合はWizardのおまじない
        if (action.getWizard()) {
            gWizardHiddenPageAttribute(basetab, sb);
        }
        // The hook runs last, so subclass fields follow the standard hidden inputs and wizard
        // fields inside the form.
        gRequestFormBegin_optional(name, actionref, code, style, basetab, sb);
        return sb.toString();
    }

    /**
     * gRequestFormBeginが生成した文字列に追加の文字列を連結する場合に使用する
     *
     * @param name
     * @param actionref
     * @param code
     * @param style
     * @param basetab
     * @param sb
     */
    protected void gRequestFormBegin_optional(String name, String actionref,
            String code, String style, String basetab, StringBuilder sb) {
        // オーバーライド用の空メソッド
    }

    /* (非 Javadoc)
     * @see jp.dravovio.jfc.gen.ui.th.ThGenerator#gRequestFormEnd(java.lang.String)
     */
    @Override
    protected String gRequestFormEnd(String basetab) {
        // 確認画面の<form>タグ生成制御
        String idref = presentation.getIdref();
        String filename = presentation.getFilename();
        // Mirrors the begin test so the confirm page does not close a form it never opened.
        if (filename != null && filename.startsWith("confirm") &&
                (idref.startsWith("update")
                        || idref.startsWith("insert"))) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append(this.gComment("gRequestFormEnd")).append("</form>").append(CR);
        return sb.toString();
    }
}

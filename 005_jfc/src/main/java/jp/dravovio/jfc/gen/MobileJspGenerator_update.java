/*
 * Builds the form shell for mobile update-style pages. gRequestFormBegin opens a dojox mobile View
 * div and then a dijit Form. gRequestFormEnd closes them and appends one Overlay per storeref
 * search target. viewId is shared state: begin sets it, gMobileView may change it to condition,
 * and end reads it, so begin must run before end. Confirmation screens get the view but no form.
 */
package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class MobileJspGenerator_update extends MobileJspGenerator {

    protected String viewId;

    public MobileJspGenerator_update(Project project, Action action,
            Presentation presentation) {
        super(project, action, presentation);
    }

    @Override
    protected String getActionType() {
        return "update";
    }

    /**
     * requestFormBeginを生成いたします。<br>
     * 
     * @param name
     *            任意のフォーム名称
     * @param actionref
     *            actionの短縮名称
     * @param code
     *            onsubmitに指定するコード
     * @param style
     *            フォームに指定するstyle
     * @param basetab
     *            空白のtab
     * @return フォーム要素開始タグ及び付属する要素一式
     */
    @Override
    protected String gRequestFormBegin(String name, String actionref,
            String code, String style, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append(gComment("gRequestFormBegin"));
        // When no name is given, it is the action type followed by capFirst of the action idref.
        if (name == null || name.length() == 0)
            name = getActionType() + capFirst(getActionIdref());
        actionref = calcFormActionName(actionref);
        // The resolved action name is also stored in the actionref field for use outside this
        // method.
        this.actionref = actionref;
        boolean isMultiPartFlag = action.getMultipart();
        // target counts file items that are not read-only across all display models of the body
        // panel. Multipart is kept only if the action asks for it and target is above 0. For
        // example, two read-only file items give 0, so no enctype is written.
        int target = 0;
        Panel body = AppSchemaUtil.findBodyPanel(presentation);
        Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(body);
        if (ArrayUtils.isNotEmpty(displaymodels)) {
            for (Displaymodel displaymodel : displaymodels) {
                List<Displayitem> displayitemList = AppSchemaUtil
                        .getDisplayitems(displaymodel);
                for (Displayitem displayitem : displayitemList) {
                    if ("file".equals(displayitem.getType())
                            && !displayitem.getReadonly())
                        target++;
                }
            }
        }
        if (isMultiPartFlag && target == 0)
            isMultiPartFlag = false;

        // Reset to the action type on every call, before gMobileView may override it with
        // condition.
        this.viewId = getActionType();

        // The View div comes before the form, so the form sits inside the view; gRequestFormEnd
        // closes them in reverse order.
        sb.append(gMobileView(name));
        sb.append(createForm(name, actionref, code, style, isMultiPartFlag,
                basetab));

        return sb.toString();
    }

    protected String createForm(String name, String actionref, String code,
            String style, boolean isMultiPartFlag, String basetab) {
        // Confirmation screens get no form element and no hidden fields.
        if (isConfirmScreen()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<form ");

        // XXX:dojoフォームウィジェットを用いるとき
        sb.append("id=\"").append(name).append("\"");
        // The same name is used for id and name, and dijit/form/Form turns the element into a dojo
        // form widget.
        sb.append(" data-dojo-type=\"dijit/form/Form\"");

        sb.append(" name=\"").append(name).append("\"");
        if (isMultiPartFlag) {
            sb.append(" enctype=\"multipart/form-data\"");
        }
        sb.append(CR);
        sb.append(basetab).append("  ");
        sb.append(" action=\"").append(actionref).append(".do\"").append(
                " method=\"post\"");
        if (StringUtils.isNotBlank(code)) {
            sb.append(" onSubmit=\"").append(code).append("\"");
        }
        if (StringUtils.isNotBlank(style)) {
            sb.append(" style=\"").append(style).append("\"");
        }
        // フォームに対してはvalidateさせないために、novalidateを用いる。
        sb.append(" novalidate>").append(CR);
        sb.append(basetab).append("  ");
        sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
        // セッションIDのハッシュを出力する
        sb.append(basetab).append("  ");
        // The value comes from the jfc:MD5Hash tag, evaluated when the JSP renders.
        sb.append(
                "<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>")
                .append(CR);
        // Wizard hidden fields are added first, then the subclass hook, so any optional fields are
        // the last elements in the opened form.
        if (action.getWizard())
            gWizardHiddenPageAttribute(basetab, sb);
        gRequestFormBegin_optional(name, actionref, code, style, basetab, sb);
        return sb.toString();
    }

    protected String gMobileView(String name) {
        // カレンダー表示ではViewタグを出力しない
        if ("calendar".equals(action.getView())) {
            return "";
        }

        boolean selected = true;
        // A name starting with condition gives a View with id condition that is not marked
        // selected, so it is not the initially shown view. The id also stops the search overlays
        // from being written at the end.
        if (StringUtils.startsWith(name, "condition")) {
            viewId = "condition";
            selected = false;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<div id=\"").append(viewId).append(
                "\" data-dojo-type=\"dojox/mobile/View\"");
        if (selected) {
            sb.append(" data-dojo-props=\"selected: true\"");
        }
        sb.append(">").append(CR);
        return sb.toString();
    }

    /**
     * Empty hook; subclasses add extra form fields here, written into sb.
     */
    protected void gRequestFormBegin_optional(String name, String actionref,
            String code, String style, String basetab, StringBuilder sb) {
    }

    /**
     * requestFormEndを生成いたします。<br>
     * 
     * @param basetab
     *            空白のtab
     * @return フォーム要素閉じタグ
     */
    @Override
    protected String gRequestFormEnd(String basetab) {
        // Confirmation screens opened only the View div in gRequestFormBegin, so only that div is
        // closed here.
        if (isConfirmScreen()) {
            return "</div>";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(basetab).append(gComment("gRequestFormEnd"));
        sb.append("</form>").append(CR);
        if (!"calendar".equals(action.getView())) {
            sb.append("</div>").append(CR);
        }

        // Overlays go after the view is closed and are written for every view except condition.
        if (!"condition".equals(viewId)) {
            sb.append(gSearchListOverlays());
        }
        return sb.toString();
    }

    /**
     * storerefの検索対象ごとにOverlayを出力
     */
    protected String gSearchListOverlays() {
        // The TreeSet gives one overlay per idref, written in sorted order; a null or empty set
        // gives nothing.
        TreeSet<String> idrefs = AppSchemaUtil.getStorerefSearchIdrefs(project,
                action, presentation);
        if (idrefs == null || idrefs.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String idref : idrefs) {
            sb.append(gSearchListOverlay(idref));
        }
        return sb.toString();
    }

    protected String gSearchListOverlay(String idref) {
        // For idref item, the overlay id is searchList plus capFirst of item plus Overlay. The
        // close button hides it by that same id, and the body imports item/searchList plus the
        // same capitalised part plus Mobile.jsp.
        String capFirstIdref = SourceGenerator.capFirst(idref);
        StringBuilder sb = new StringBuilder();
        sb.append("<div id=\"searchList").append(capFirstIdref).append(
                "Overlay\" data-dojo-type=\"dojox/mobile/Overlay\" style=\"padding-top:10px;\">")
                .append(CR);
        sb.append("<h1 data-dojo-type=\"dojox/mobile/Heading\""
                + " data-dojo-props=\"label:'"
                + getPagetitle(idref, capFirstIdref) + "'\">").append(CR);
        sb.append(
                "<div data-dojo-type=\"dojox/mobile/ToolBarButton\" label=\"<fmt:message key='__jfc_common.text.close'/>\""
                        + " style=\"float:right;\"").append(
                " onClick=\"dijit.registry.byId('searchList").append(
                capFirstIdref).append("Overlay').hide()\"></div>").append(CR);
        sb.append("</h1>").append(CR);
        sb
                .append(
                        "<div data-dojo-type=\"dojox/mobile/ScrollableView\" data-dojo-props=\"scrollDir: 'v'\" style=\"margin:0 5px 20px; 5px;width:95%;\">")
                .append(CR);
        sb.append("<c:import url=\"").append(idref).append("/searchList")
                .append(capFirstIdref).append("Mobile.jsp\"/>").append(CR);
        sb.append("</div>").append(CR);
        sb.append("</div>").append(CR);
        return sb.toString();
    }

    protected String getPagetitle(String idref, String capFirstIdref) {
        // The heading label comes from the action named searchList plus the capitalised idref. A
        // missing action or a blank description gives an empty label.
        Action action = AppSchemaUtil.getAction(project, "searchList"
                + capFirstIdref);
        if (action == null) {
            return "";
        }
        String pagetitle = action.getDescription();
        if (StringUtils.isBlank(pagetitle)) {
            return "";
        }

        String rkey = JFCAppResourceGenerator.createTitleResourceKey("title",
                StringUtil.escapeStringForXML(pagetitle), this);
        StringBuilder sb = new StringBuilder();
        sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
        return sb.toString();
    }

    protected boolean isConfirmScreen() {
        // True only for action types insert or update with a presentation filename starting with
        // confirm. A null filename makes StringUtils.startsWith false, so the result is false.
        // Types such as copy, show or showList always give false.
        if ((!"insert".equals(getActionType()) && !"update"
                .equals(getActionType()))
                || !StringUtils.startsWith(presentation.getFilename(),
                        "confirm"))
            return false;
        return true;
    }

}

package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_show extends JspBodyGenerator {

    protected Logger logger = LogManager.getLogger(JspBodyGenerator_show.class.getName());

    //
    // 共通処理
    //

    /*-------------------------------------------------------
     * プライマリキー定義一覧の取得 (for showPanel)
     *-------------------------------------------------------*/
    protected PrimaryKey[] getPrimaryKeys(Model pmodel) {
        // Primary keys are looked up on this model first, then on up to two levels of idref
        // models. Null is returned only when the second-level idref is also a Model without keys.
        // When the first idref is not a Model, the result of the first lookup is returned as it
        // is, which may be null or empty.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel, project);
        if (pkeys == null || pkeys.length == 0) {
            IRNode node = pmodel.getIdrefAsIRNode();
            if (node != null && (node instanceof Model)) {
                Model _model = (Model) node;
                pkeys =
                        AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
                                _model, project);
                if (pkeys == null || pkeys.length == 0) {
                    node = _model.getIdrefAsIRNode();
                    if (node != null && (node instanceof Model)) {
                        Model __model = (Model) node;
                        pkeys =
                                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
                                        __model, project);
                        if (pkeys == null || pkeys.length == 0) {
                            return null;
                        }
                    }
                }
            }
        }
        return (pkeys);
    }

    /*-------------------------------------------------------
     * プライマリキーを構成するModelitemを取得
     *-------------------------------------------------------*/
    protected List<Modelitem> getPrimaryKeyModelitem(Model pmodel, PrimaryKey[] pkeys) {
        return _getPrimaryKeyModelitem(pmodel, pkeys);
    }

    /**
     * The result is empty when pkeys is null or the idref is not a Model. Items come in the
     * model's content order, not key order. Each item is added at most once because of the break.
     */
    protected static List<Modelitem> _getPrimaryKeyModelitem(
            Model pmodel, PrimaryKey[] pkeys) {
        List<Modelitem> mitemList = new ArrayList<>();
        if (pkeys != null) {
            IRNode node = pmodel.getIdrefAsIRNode();
            if (node != null && (node instanceof Model)) {

                // -----------------------------------------
                // プライマリキーの抽出
                // -----------------------------------------
                Model smodel = (Model) node;
                // A "list" model holds no items of its own here, so its idref model is searched
                // instead.
                if ("list".equals(smodel.getType())) {
                    node = smodel.getIdrefAsIRNode();
                    if (node != null && (node instanceof Model)) {
                        smodel = (Model) node;
                    }
                }
                IModelChoice[] imc = smodel.getContent();
                if (imc != null) {
                    for (int i = 0; i < imc.length; i++) {
                        if (imc[i] instanceof Modelitem) {
                            Modelitem mitem = (Modelitem) imc[i];
                            for (int j = 0; j < pkeys.length; j++) {
                                // A non-blank refname takes precedence over the key name for
                                // matching.
                                String tname =
                                        StringUtils.isNotBlank(pkeys[j].getRefname())
                                                ? pkeys[j].getRefname() : pkeys[j].getName();
                                if (tname.equals(mitem.getName())) {
                                    mitemList.add(mitem);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return (mitemList);
    }

    //
    // ボタン描画
    //

    /*--------------------------------------------------------
     * <form></form>タグ (open) の出力
     *--------------------------------------------------------*/
    /*
     * @param useFormTag form要素タグを出力するかいなか。
     */
    protected String gButtonFormBegin(Link link, String formName, boolean useFormTag) {
        String forward = link.getForward();
        if (forward != null && useFormTag) {
            String confirm = link.getConfirm();
            String rkey_confirm = null;
            // A delete forward without confirm text uses the shared resource key, and no new
            // resource entry is registered for it.
            if (forward != null && forward.startsWith("delete") && (confirm == null || confirm.length() == 0)) {
                rkey_confirm = "__jfc_common.confirm";
            }
            if (rkey_confirm == null) {
                rkey_confirm = createResourceKey(link.getAction(), confirm);
                JFCAppResourceGenerator.put(rkey_confirm, confirm);
            }
            String submitcnt = null;
            // The doConfirm handler is attached only for confirm text that is non-empty and not
            // all spaces. Otherwise, per-row Print actions get no onSubmit at all, and every other
            // action calls buttonOff() before submitting.
            if (confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
                submitcnt =
                        "return doConfirm (this, '" + createRValueStatement(rkey_confirm)
                                + "');";
            } else if (link.getAction() == null || !(link.getAction().startsWith("Print") && link.getOriginalPerRow())) {
                submitcnt = "buttonOff(); return true;";
            }
            StringBuilder sb = new StringBuilder();

            // A forward without a page extension is mapped to an action URL. For example,
            // "showFoo" becomes "showFoo.do", while "help.html" is kept as it is.
            String _forward = forward;
            if (!forward.endsWith(".html") && !forward.endsWith(".htm")
                    && !forward.endsWith(".jsp")) {
                _forward += ".do";
            }
            sb.append("<form");
            sb.append(gAttrTag("name", formName));
            sb.append(gAttrTag("action", _forward));
            sb.append(gAttrTag("method", "post"));
            if (submitcnt != null) {
                sb.append(gAttrTag("onSubmit", submitcnt));
            }
            sb.append(" novalidate>");
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            // This hidden input has no value. The button's onClick handler renames it to the
            // composed action name, so the name itself carries the request.
            sb.append(gAttrTag("name", "SENDACTION"));
            sb.append("/>");

            // セッションキー(hidden)の出力
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", "sessionId"));
            sb.append(gAttrTag("value", "<jfc:MD5Hash/>"));
            sb.append("/>");

            String hidden = link.getHidden();
            if (hidden != null && hidden.length() > 0) {
                // Tokens are split on commas and spaces, and each one is "name:value". For
                // example, "mode:edit, page:2" yields two hidden elements. A token with no colon,
                // or with the colon first, is skipped. A value may contain further colons, because
                // only the first colon splits the token.
                StringTokenizer st = new StringTokenizer(hidden, ", ");
                String name = null;
                String value = null;
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    name = null;
                    value = null;
                    int idx = token.indexOf(":");
                    if (idx > 0) {
                        value = token.substring(idx + 1);
                        name = token.substring(0, idx);

                        JspComponent_link.gAddHiddenElement_simple(
                                project, action.getId(), idref, name, value, sb, "");
                    }
                }
            }

            return sb.toString();
        }
        return ("");
    }

    /*--------------------------------------------------------
     * <forward>生成 (TableやPanel)部分)
     *--------------------------------------------------------*/
    protected void gForward_button(
            StringBuilder sb,
            Link link,
            Map<String, Object> attrMap,
            PrimaryKey[] pkeys,
            String pkey_name,
            List<Modelitem> mitemList,
            Model pmodel,
            boolean isContainTdFlag,
            boolean useFormTag,
            String id) {

        if (tplman == null) {
            sb.append(comment("gForward_button"));
        }

        if (id == null) {
            id = getMatchTarget();
        }
        // -----------------------------------------
        // if <c:if/>
        // -----------------------------------------
        String jcl_src0;
        String jcl_src1;

        // Workstate list-page rows show the button only when the item has a show URL. Every other
        // button is wrapped in the logon and permission check.
        if (isWorkstateLpModel(pmodel)) {
            jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
            jcl_src1 = "</c:if>";
        } else {
            JspComponent_ifLogon jcl = new JspComponent_ifLogon(
                    link.getPrincipals(), link.getPermname(),
                    link.getPermclass(), link.getPermactions(), link.getLabel(),
                    idref, this
            );
            jcl_src0 = jcl.getBeforePart("");
            jcl_src1 = jcl.getAfterPart("");
        }

        String _action = link.getAction();
        // ShowSubwindow is treated as Show both for the SENDACTION name and for the resource key.
        if ("ShowSubwindow".equals(link.getAction())) {
            _action = "Show";
        }
        String forward = link.getForward();
        String action_name = "action_" + _action;

        String label = link.getLabel();
        String confirm = link.getConfirm();
        String rkey_confirm = null;
        if (forward != null && forward.startsWith("delete") && (confirm == null || confirm.length() == 0)) {
            rkey_confirm = "__jfc_common.confirm";
        }

        if (rkey_confirm == null) {
            rkey_confirm = createResourceKey(_action, confirm);
            JFCAppResourceGenerator.put(rkey_confirm, confirm);
        }

        if (tplman == null) {
            if (isContainTdFlag) {
                sb.append("<td ");
            }
            if (!link.getVisible()) {
                sb.append("style=\"display:none\"");
            } else {
                sb.append(
                        "class=\"display_field_button\" style=\"text-align:center;vertical-align:middle;\"");
            }
            @SuppressWarnings("unchecked")
            List<List<IDisplaymodelChoice>> multiColumnList_ =
                    (List<List<IDisplaymodelChoice>>) attrMap.get("#multiColumnList");
            // The cell spans one row per entry in the multi-column list, and the rowspan attribute
            // is written only when there are at least two entries.
            if (multiColumnList_ != null) {
                int rowspan_ = multiColumnList_.size();
                if (rowspan_ > 1) {
                    sb.append(" rowspan=\"" + rowspan_ + "\"");
                }
            }
            sb.append(">");
        }
        if (jcl_src0 != null && jcl_src0.length() > 0) {
            sb.append(jcl_src0);
        }

        StringBuilder nsb = getSendActionName(pmodel, action_name, pkeys, pkey_name, mitemList, id);
        String _forward = forward;

        // gButtonFormBeginで使用する
        if ("button".equals(link.getType())
                && "Show".equals(link.getAction())
                && "showJfcstartworkstate".equals(forward)) {
            useFormTag = false;
        }
        sb.append(gButtonFormBegin(link, nsb.toString(), useFormTag));

        String enablecondition = link.getEnablecondition();
        String showcondition = link.getShowcondition();
        // The show condition wraps the enable choice. The closing tags below are appended in
        // reverse order so the JSTL nesting stays balanced.
        if (JspGenerator.needsCheckCondiiton(showcondition)) {
            String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(
                    link, pmodel, presentation);
            sb.append("<c:if test=\"");
            sb.append(expr);
            sb.append("\">");
            sb.append(CR);
        }
        if (JspGenerator.needsCheckCondiiton(enablecondition)) {
            String expr = JspGenerator.parsePlaceHolder4EnableButtonControl(
                    link, pmodel, presentation);
            sb.append("<c:choose>");
            sb.append(CR);
            sb.append("<c:when test=\"");
            sb.append(expr);
            sb.append("\">");
            sb.append(CR);
        }
        String _linkstr = gCreateLinkButton(link, _forward, label, nsb.toString(), useFormTag);

        sb.append(_linkstr);

        if (JspGenerator.needsCheckCondiiton(enablecondition)) {
            sb.append("</c:when>");
            sb.append(CR);
            sb.append("<c:otherwise>");
            sb.append(CR);

            // This sets the flag on the shared Link object itself. Any later rendering of the same
            // link will also be disabled.
            link.setDisabled(true);
            _linkstr = gCreateLinkButton(link, _forward, label, nsb.toString(), useFormTag);
            sb.append(_linkstr);

            sb.append("</c:otherwise>");
            sb.append(CR);
            sb.append("</c:choose>");
            sb.append(CR);
        }
        if (JspGenerator.needsCheckCondiiton(showcondition)) {
            sb.append("</c:if>");
            sb.append(CR);
        }
        // This uses the same condition under which gButtonFormBegin opened the form.
        if (forward != null && useFormTag) {
            sb.append("</form>");
        }

        // The closing part is written only when the opening part was written.
        if (jcl_src0 != null
                && jcl_src0.length() > 0
                && jcl_src1 != null
                && jcl_src1.length() > 0) {
            sb.append(jcl_src1);
        }
        if (isContainTdFlag) {
            if (tplman == null) {
                sb.append("</td>");
            }
        }
    }

    private String gCreateLinkButton(Link link, String forward, String label, String bname,
            boolean useFormTag) {
        StringBuilder sb = new StringBuilder();

        JspComponent_link jc = new JspComponent_link(link, this);
        StringBuilder id = new StringBuilder();
        id.append("btn_");
        if (link.getOriginal()) {
            id.append(jc.getBtnId(link));
            if(link.getOriginalPerRow()) {
                id.append("-${__position.index}");
            }
        }
        // The id is "btn_", then the original button id and, for per-row links, the row index,
        // then forward, "_" and bname. For example, "showFoo" and "action_Show:x:1" give
        // "btn_showFoo_action_Show:x:1".
        id.append(forward).append("_").append(bname);

        // Per-row delete buttons carry their own sessionId input, computed from the current
        // session id.
        if (link.getOriginalPerRow() && link.getForward().startsWith("delete")) {
            sb.append(
                    "<input type=\"hidden\" name=\"sessionId\" value=\"<%= jp.dravovio.util.StringUtil.getMD5Hash(session.getId()) %>\"/>");
        }

        boolean isShowSubwindowInForm = false;
        // Subwindow and per-row Print buttons open a window or submit through script. Outside a
        // single-form panel they get a throwaway form, which is closed at the end through
        // isShowSubwindowInForm.
        if ("ShowSubwindow".equals(link.getAction())
                || (
                link.getOriginalPerRow() && link.getForward().startsWith("show") &&
                        link.getAction().startsWith("Print"))) {
            Panel p = getPanel();
            if (p != null && !p.getSingleForm()) {
                sb.append("<form action=\"#\">");
                isShowSubwindowInForm = true;
            }
        }

        sb.append("<button");
        sb.append(gAttrTag("id", id.toString()));
        sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
        if (!"ShowSubwindow".equals(link.getAction())
                && !(
                link.getOriginalPerRow() && link.getForward().startsWith("show") &&
                        link.getAction().startsWith("Print"))) {
            sb.append(gAttrTag("type", "submit"));
        } else {
            sb.append(gAttrTag("type", "button"));
        }
        if (link.getDisabled()) {
            sb.append(" disabled");
        }
        sb.append(gAttrTag("name", id.toString()));
        sb.append(JspComponent_link.gCreateLinkButtonIconClass(link));
        if ("ShowSubwindow".equals(link.getAction())) {
            // This turns the SENDACTION name into a query string. For example,
            // "action_Show:pkey:5" becomes "pkey=5". The "jfc:" prefixes are swapped for a
            // placeholder first, so that the colon replacement does not turn them into "jfc=".
            String bname0 = bname.replace("action_Show:", "");
            bname0 = StringUtil.replaceAll(bname0, "jfc:", "$$$JFC$$$");
            bname0 = StringUtil.replaceAll(bname0, ":", "=");
            bname0 = StringUtil.replaceAll(bname0, "$$$JFC$$$", "jfc:");
            bname0 = StringUtil.replaceAll(bname0, PrimaryKeyUtils.PKEY_SEPARATOR(), "&");
            bname0 = JspComponent_link.decomposeComplexKey(bname0);
            String width = null;
            String height = null;
            String left = null;
            String top = null;
            String wname = null;
            for (ILinkChoice ilc : link.getContent()) {
                if (ilc instanceof Linkparam) {
                    Linkparam linkparam = (Linkparam) ilc;
                    String name = linkparam.getName();
                    if (name.equals("width")) {
                        width = linkparam.getValue();
                    } else if (name.equals("height")) {
                        height = linkparam.getValue();
                    } else if (name.equals("left")) {
                        left = linkparam.getValue();
                    } else if (name.equals("top")) {
                        top = linkparam.getValue();
                    } else if (name.equals("wname")) {
                        wname = linkparam.getValue();
                    }
                }
            }
            // Without width or height link parameters, the window defaults to 500px by 500px.
            if (width == null) {
                width = "500px";
            }
            if (height == null) {
                height = "500px";
            }
            StringBuilder code = new StringBuilder();
            code.append("var width='").append(width).append("';var height='").append(height)
                    .append("';");
            // Left and top are written unquoted, so they must be valid JavaScript expressions.
            if (left != null) {
                code.append("var left=").append(left).append(";");
            }
            if (top != null) {
                code.append("var top=").append(top).append(";");
            }
            code.append("var style ='width='+width+', height='+height+', ");
            if (left != null) {
                code.append("left='+left+', ");
            }
            if (top != null) {
                code.append("top='+top+', ");
            }
            code.append(
                    "directories=no, location=no, menubar=no, scrollbars=yes,status=no, toolbar=no, resizable=yes';");
            code.append("var url='");
            String nforward = link.getForward();
            if(StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                nforward += ".do";
            }
            code.append(nforward).append("?sw=TRUE&");
            code.append(bname0).append("';");
            // bname1 is the text after the first "=", or the whole string when there is none. It
            // is appended to the window name, so each record opens in its own window.
            int ptr = bname0.indexOf("=");
            String bname1 = bname0.substring(ptr + 1);
            code.append("var name='");
            if (StringUtils.isNotEmpty(wname)) {
                code.append(wname);
            } else {
                code.append(action.getIdref());
            }
            code.append("'+'").append(bname1).append("'");
            code.append(";");
            code.append("var w = window.open(url, name, style);w.focus()");
            sb.append(gAttrTag("onClick", code.toString()));
        } else if (!(
                link.getOriginalPerRow() && link.getForward().startsWith("show") &&
                        link.getAction().startsWith("Print"))) {
            boolean findPanelgroup = false;
            // On a showList page whose body contains a Panelgroup, the button cannot rely on
            // this.valueNode.form. The form is therefore looked up by name and given the action
            // and SENDACTION name explicitly.
            Panel body = AppSchemaUtil.findBodyPanel(presentation);
            for (IPanelChoice ipc : body.getContent()) {
                if (ipc instanceof Panelgroup) {
                    findPanelgroup = true;
                    break;
                }
            }
            if ("showList".equals(action.getType()) && findPanelgroup) {
                StringBuilder code = new StringBuilder();
                String nforward = link.getForward();
                if(StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                    nforward += ".do";
                }
                String _bname = addAttributeToEncodePrimaryKeyTag(bname);
                if (useFormTag) {
                    code.append("var f=document.forms['").append(_bname).append("'];");
                } else {
                    String formname = JspPanelContentBase.createActionId(action, idref);
                    code.append("var f=document.forms['").append(formname).append("'];");
                }
                if (StringUtils.isNotBlank(nforward)) {
                    code.append("f.action='").append(nforward).append("';");
                }
                code.append("f.SENDACTION.name='").append(_bname).append("'");
                sb.append(gAttrTag("onClick", code.toString()));
            } else if (useFormTag) {
                sb.append(
                        gAttrTag(
                                "onClick",
                                "this.valueNode.form.SENDACTION.name='"
                                        + addAttributeToEncodePrimaryKeyTag(
                                        bname)
                                        + "'"));
            } else {
                StringBuilder nsb = new StringBuilder();
                String nforward = link.getForward();
                // The start and suspend workstate Show buttons keep the form's existing action
                // instead of overriding it.
                if ("button".equals(link.getType())
                        && "Show".equals(link.getAction())
                        && ("showJfcstartworkstate".equals(nforward)
                        || "showJfcsuspendworkstate".equals(nforward))) {
                    nforward = null;
                }
                if(StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                    nforward += ".do";
                }
                if (StringUtils.isNotBlank(nforward)) {
                    nsb.append("this.valueNode.form.action='").append(nforward).append("';");
                }
                nsb.append(
                        "this.valueNode.form.SENDACTION.name='"
                                + addAttributeToEncodePrimaryKeyTag(
                                bname)
                                + "'");
                sb.append(gAttrTag("onClick", nsb.toString()));
            }
        } else {
            // A per-row Print button takes its action from the matching link in the target
            // presentation. A link with the same action is preferred, then any Print link with the
            // same forward, and finally this link itself, with a warning.
            Presentation showPresentation = AppSchemaUtil.getPresentationFromForward(project, forward);
            Link _link = null;
            if(showPresentation != null) {
                Link[] links = AppSchemaUtil.findLink(showPresentation, "body");
                if(links != null) {
                    for (Link slink : links) {
                        if(slink.getForward().equals(forward) && slink.getAction().equals(link.getAction())) {
                            _link = slink;
                            break;
                        }
                    }
                    if(_link == null) {
                        for (Link slink : links) {
                            if(slink.getForward().equals(forward) && slink.getAction().startsWith("Print")) {
                                _link = slink;
                                break;
                            }
                        }
                    }
                }
            }
            if(_link == null) {
                logger.warn("no _link, use " + link);
                _link = link;
            }
            sb.append(" onClick=\"");
            String _forward = link.getForward();
            if (!_forward.endsWith(".do")) {
                _forward += ".do";
            }
            // The form action is switched only for this submit and then restored, so other buttons
            // in the same form keep posting to the original URL.
            sb.append("var _origform=this.valueNode.form.action;");
            sb.append("this.valueNode.form.action='").append(_forward).append("';");
            sb.append("doSubmitForm(this.valueNode.form, 'action_" +
                    StringUtil.convertJavaVariableString(_link.getAction()));
            // Only the part of bname from the first colon is appended to the action name. For
            // example, "action_Show:pkey:5" contributes ":pkey:5".
            int ptr = bname != null ? bname.indexOf(":") : -1;
            if(ptr > 0) {
                sb.append(bname.substring(ptr));
            }
            sb.append("');");
            sb.append("this.valueNode.form.action=_origform;");
            sb.append("\"");
        }
        sb.append(">");
        String _action = link.getAction();
        if ("ShowSubwindow".equals(_action)) {
            _action = "Show";
        }
        sb.append(
                JspComponent_link.gCreateLinkButtonLabel(
                        link, forward, _action, label, pmodel, this, null));
        sb.append("</button>");
        if (isShowSubwindowInForm) {
            sb.append("</form>");
        }
        return sb.toString();
    }

    protected boolean isWorkstateLpModel(Model pmodel) {
        String pmodelid = pmodel.getId();
        // Only these two model ids get the workstate handling based on item.showurl.
        return (
                pmodelid.equals("jfcstartworkstate_lp") ||
                        pmodelid.equals("jfcsuspendworkstate_lp")
        );
    }

    /*--------------------------------------------------------
     * View側からControler側に渡すSENDACTIONの組み立て
     *--------------------------------------------------------*/
    protected StringBuilder getSendActionName(
            Model pmodel, String action_name,
            PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, String id) {
        // -----------------------------------------
        // 送信するアクション名の合成
        // -----------------------------------------
        StringBuilder nsb = new StringBuilder();
        // The SENDACTION name is "action:pkeyname:keyexpr". Workstate list pages instead put the
        // row's show URL with its key query after the colon.
        if (isWorkstateLpModel(pmodel)) {
            nsb.append(action_name + ":");
            nsb.append(
                    "<c:out value='/${item.showurl}?${item.modelpkeyname}=${item.modelpkey}'/>"
            );
        } else {
            nsb.append(action_name + ":" + pkey_name + ":");
            nsb.append(createPrimaryKeyExpr(pkeys, pkey_name, mitemList, id, AppSchemaUtil.getStoreModel(pmodel)));
        }
        return (nsb);
    }

    protected String createPrimaryKeyExpr(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, String id, Model smodel) {
        return createPrimaryKeyExpr0(pkeys, pkey_name, mitemList, id, smodel, project);
    }
}

/*
 * Builds the mobile navigation-bar markup for a Navigationbar panel. It writes a dojo
 * ToolBarButton leading back to the mobile menu, then one button per link, in order.
 * getFormContent builds each button. It computes the forward address with its parameters,
 * registers label and confirm texts as resource keys, and assembles the onclick code. It then
 * wraps the button in show-condition and logon-permission markup and appends hidden SENDACTION and
 * sessionId inputs.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MobileJspPanelContent_navigationbar_combo extends JspPanelContent_navigationbar_combo {
    /** ロガー。*/
    protected Logger logger = LogManager.getLogger(MobileJspPanelContent_navigationbar_combo.class.getName());

    private Navigationbar navigationbar;

    public MobileJspPanelContent_navigationbar_combo(IPanelChoice ipc,
            JspGenerator jspgen){
        super(ipc, jspgen);
        // Casts the panel choice, so anything other than a Navigationbar throws a
        // ClassCastException.
        navigationbar = (Navigationbar) ipc;
    }

    /**
     * JSPファイルの内容を作成する
     * @param basetab String
     * @return String
     */
    @Override
    public String process(String basetab){
        StringBuilder content = new StringBuilder();

        content.append(jspgen.gComment("MobileJspPanelContent_navigationbar_combo::process"));
        content.append(basetab);

        // メニューへ戻るボタンを追加
        content.append("<button data-dojo-type=\"dojox/mobile/ToolBarButton\"")
                .append(" data-dojo-props=\"arrow:'left', href:'mobileMenu.do', transition:'slide', transitionDir:-1\">")
                .append("<fmt:message key=\"__jfc_link.mobileSafariMenu.mobileSafariMenu.do\"/></button>");

        // リンクごとにform要素を作成して追加
        Link[] links = navigationbar.getLink();
        // A bar without links still gets the back-to-menu button.
        if (links == null || links.length == 0) {
            return content.toString();
        }

        StringBuilder forms = new StringBuilder();
        for (Link link : links) {
            StringBuilder form = new StringBuilder();
            form.append(getFormContent(link));
            forms.append(form.toString());
        }
        content.append(forms.toString());
        return content.toString();
    }

    /**
     * リンク情報からform要素を作成
     * @param link Link
     * @return String
     */
    protected String getFormContent(Link link) {
        // Builds one link's button and hidden inputs; process concatenates the results for every
        // link.
        StringBuilder sb = new StringBuilder();

        Button button = null;
        StringBuilder eventCode = null;

        String forward = link.getForward();
        String action = link.getAction();
        String label = link.getLabel();
        Model pmodel = getPresentationModelByForwardString(link);

        // The before and after parts wrap the button in the permission checks defined by the
        // link's principals and permissions. This uses the label as it was before the fallbacks
        // below are applied.
        JspComponent_ifLogon jcl =
            new JspComponent_ifLogon(link.getPrincipals(), link.getPermname()
                    , link.getPermclass(), link.getPermactions(), label, null, jspgen);
        String src0 = jcl.getBeforePart("");
        String src1 = jcl.getAfterPart("");

        // The label falls back first to the forward name and then to the literal "Button".
        if (label == null || label.length() == 0) {
            label = link.getForward();
        }
        if (label == null || label.length() == 0) {
            label = "Button";
        }

        Map<String, String> paramMap = new HashMap<String, String>();
       
        // A forward without an .html, .htm or .jsp ending is treated as an action, so "list"
        // becomes "list.do".
        if(forward != null
            && (!forward.endsWith(".html") && !forward.endsWith(".htm") && !forward.endsWith(".jsp"))){
            forward += ".do";
        }
        
        // パラメータ情報をフォワードアドレスに追記
        StringBuilder forwardWithParam = new StringBuilder();
        forwardWithParam.append(forward);
        Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);
        // The first parameter is joined with "?" and the rest with "&". For example, params p and
        // q on "list.do" give "list.do?p=…&q=…", with names and values passed through
        // convertJavaString.
        if (linkparams != null && linkparams.length > 0) {
            for (int j = 0; j < linkparams.length; j++) {
                if (j == 0) {
                    forwardWithParam.append("?");
                } else {
                    forwardWithParam.append("&");
                }
                forwardWithParam.append(StringUtil.convertJavaString(linkparams[j].getName()));
                forwardWithParam.append("=");
                forwardWithParam.append(StringUtil.convertJavaString(linkparams[j].getValue()));
            }
        }

        paramMap.put("this.form.action", forwardWithParam.toString());
        paramMap.put("SENDACTION.name", "action_" + action);
        paramMap.put("this.form.target", link.getTarget());

        String rkey = null;

        // A label containing an EL expression is not registered as a resource. In that case rkey
        // stays null and the button shows the raw label.
        if (! JspGenerator.isIncludeELExpr(label)) {
            rkey = JFCAppResourceGenerator.createLinkResourceKey(forward
                , null, forward, action, label, jspgen);
            JFCAppResourceGenerator.put(rkey, label);
        }

        // リンクスクリプトが指定されていれば、通常の処理の代わりに使用する
        eventCode = new StringBuilder();
        Linkscript linkscript = null; // ボタンのonClickに埋め込むコード
        ILinkChoice[] choices = link.getContent();
        // The loop does not stop at the first match, so if several Linkscripts exist, the last one
        // wins. It replaces the default submit call entirely.
        for (ILinkChoice ilc : choices) {
            if (ilc instanceof Linkscript) {
                linkscript = (Linkscript) ilc;
            }
        }
        // The default call passes the forward, the forward with parameters, "action_" plus the
        // action, and the target as quoted string arguments. For example:
        // submitNavigationCommand('list.do', 'list.do?p=1', 'action_go', '_self');
        if (linkscript == null) {
            if(link.getSkipButtonOff()){
                eventCode.append("submitNavigationCommand_skipButtonOff");
            } else {
                eventCode.append("submitNavigationCommand");
            }
            eventCode.append("('");
            eventCode.append(forward);
            eventCode.append("', '");
            eventCode.append(forwardWithParam.toString());
            eventCode.append("', '");
            eventCode.append("action_" + action);
            eventCode.append("', '");
            eventCode.append(link.getTarget());
            eventCode.append("');");
        } else {
            eventCode.append(linkscript.getContent());
        }

        // 条件付きボタンの場合の条件式をプレースホルダに変換する
        String showcondition = link.getShowcondition();

        // A show condition becomes a c:if around the logon parts and the button, but not around
        // the hidden inputs.
        if (JspGenerator.needsCheckCondiiton(showcondition)) {
            String expr = JspGenerator
                .parsePlaceHolder4ShowButtonControl(link, pmodel, jspgen.presentation);
            sb.append("<c:if test=\"");
            sb.append(expr);
            sb.append("\">");
            sb.append(CR);
        }

        if (src0 != null && src0.length() > 0) {
            sb.append(src0);
            sb.append(CR);
        }

        // The button is created before rkey is reused for the confirm text, so it keeps the
        // label's key.
        button = new Button(rkey != null ? rkey : label, link, pmodel);

        /*
         * リンクにconfirme属性を定義している場合、forward先が存在し、かつテキストが定義されている場合、
         * SENDACTION=action_keyで、リンク先のformがSubmitされる際にdoConfirmをし結果OKならSubmit
         * そうでなければ処理しない
         */
        String confirm = link.getConfirm();
        // Confirmation applies only when a forward exists. A null, empty or all-space confirm adds
        // nothing. Otherwise a doConfirm check that returns early unless the result is true is put
        // in front of the event code.
        if (forward != null && forward.length() > 0) {
            String submitcnt = null;
            if (confirm == null || confirm.length() <= 0
                    || StringUtil.isFullOf(confirm, ' ')) {
                submitcnt = "";
            } else {

                rkey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forward, action, confirm, jspgen);
                JFCAppResourceGenerator.put(rkey, confirm);


                submitcnt = "if(doConfirm(this, '<fmt:message key=\""
                        + rkey + "\"/>') != true) {return;};";

            }

            paramMap.put("$submitcnt", submitcnt);
            eventCode.insert(0, submitcnt);
        }

        button.addEventCode(eventCode.toString());
        sb.append(button.toString());

        sb.append(CR);

        // The after part is written only when both the before and after parts are non-empty.
        if (src0 != null && src0.length() > 0
                && src1 != null && src1.length() > 0) {
            sb.append(src1);
            sb.append(CR);
        }

        if (JspGenerator.needsCheckCondiiton(showcondition)) {
            sb.append("</c:if>");
            sb.append(CR);
        }

        // These hidden inputs follow every button, outside any condition.
        sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
        sb.append("<input type=\"hidden\" name=\"sessionId\" ").append("value=\"<jfc:MD5Hash/>\"/>").append(CR).append(CR);

        return sb.toString();
    }

}

/*
 * Generates the JSP fragment for a mobile page-title panel. The fragment is a dojox/mobile Heading
 * whose label is a message tag, and whose children are toolbar buttons and segmented tab bars
 * built from the panel's Link and Linkgroup entries. The constructor reads the current
 * presentation, action and model once to set the calendar-view and workflow flags. For "show"
 * actions it also looks for a "Menu" link in the pagetitle panel of the model's showList screen.
 * process wraps getContents, and each button then passes through addToolbarButton (markup,
 * getStyle, getDojoProps, getMessageTag) and then setToolbarButtonCondition. The flags set here
 * are read later by getContents and getDojoProps.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MobileJspPanelContent_pagetitle extends JspPanelContentBase {
    
    protected Logger logger = LogManager.getLogger(MobileJspPanelContent_pagetitle.class.getName());
    
    /**
     * このパネルタグ値<br>
     */
    private Panel pagetitlePanel;
    
    /**
     * カレンダービューフラグ<br>
     */
    protected boolean isCalendarview = false;
    
    /**
     * ワークフローフラグ<br>
     */
    protected boolean isWorkflow = false;
    
    /**
     * 閲覧共用フラグ<br>
     */
    private boolean jumpIfAvailableShow = false;
    
    /**
     * Menuリンクモデル<br>
     */
    private Link menuLink = null;
    
    /**
     * コンストラクタ<br>
     * @param _spce パネルタグ<br>
     */
    public MobileJspPanelContent_pagetitle(Panel _spce, JspGenerator _jspgen) {
        super(_jspgen);
        // The panel is stored before any early return, so getContents can still render the panel
        // when no presentation, action or model is found.
        this.pagetitlePanel = _spce;
        
        Presentation pres = _jspgen.getPresentation();
        // Without a presentation, every flag stays false and menuLink stays null, so getContents
        // renders each link as a plain button.
        if (pres == null) {
            return;
        }
        
        // StringUtils.endsWith is null-safe. For example, an idref of "TaskCalendarview" gives
        // true, and a null idref gives false.
        this.isCalendarview = StringUtils.endsWith(pres.getIdref(), "Calendarview");
        
        Action action = _jspgen.getAction();
        if (action == null) {
            return;
        }
        
        // ワークフローフラグの取得
        Model model = AppSchemaUtil.getModel(_jspgen.getProject(), action.getIdref());
        // If no model matches the action idref, isWorkflow stays false and the menu-link search
        // below is skipped.
        if (model == null){
        	return;
        }
    	this.isWorkflow = model.getWorkflow();
        
        //  閲覧共用

        if (action.getType().equals("show")) {

            Action[] _actions = AppSchemaUtil.getActionByModelId(_jspgen.getProject(), model.getId());
            
            if (_actions != null && _actions.length > 0) {
                
                for (Action _action : _actions) {
                    
                    // Only the first showList action of the model is examined, because the break
                    // below ends the loop whether or not it matched.
                    if (_action.getType().equals("showList")) {
                        
                        Conditionlist _condition = AppSchemaUtil.getConditionlist(_action);
                        
                        // jumpIfAvailableShow is set even if no Menu link is found afterwards, so
                        // getContents checks menuLink as well before using it.
                        if (_condition != null && "Show".equals(_condition.getJumpIfAvailable())) {
                            jumpIfAvailableShow = true;
                            
                            Presentation[] _presentations = AppSchemaUtil.getPresentation(_jspgen.getProject(), _action);
                            
                            if (_presentations != null && _presentations.length > 0) {
                                
                                for (Presentation _presentation : _presentations) {
                                    
                                    // The first Link with action "Menu" in any pagetitle panel of
                                    // the list action's presentations is kept, and the return ends
                                    // the constructor at that match.
                                    Panel _panel = AppSchemaUtil.getPanel(_presentation, "pagetitle");
                                    
                                    if (_panel != null) {
                                        
                                        for (IPanelChoice ipc : _panel.getContent()) {
                                            
                                            if (ipc instanceof Link) {
                                                
                                                Link link = (Link) ipc;
                                                
                                                if ("Menu".equals(link.getAction())) {
                                                    this.menuLink = link;
                                                    return;
                                                }
                                                
                                            }
                                            
                                        }
                                        
                                    }
                                    
                                }
                                
                            }
                            
                        }
                        
                        break;
                        
                    }
                    
                }
                
            }
            
        }
        
    }
    
    @Override
	public String process(String basetab) {

        StringBuilder sb = new StringBuilder();
        // basetab is not used. The output is the generator comment, then the Heading markup, then
        // a line separator.
        sb.append(this.jspgen.gComment("MobileJspPanelContent_pagetitle::process")); // 出力情報の注釈
        sb.append(getContents()).append(CR);
        return sb.toString();
    }
    
    protected String getContents() {

        IPanelChoice[] ipc = this.pagetitlePanel.getContent();
        // With no content entries the method returns an empty string, so no Heading element is
        // produced at all.
        if (ipc == null) {
            return "";
        }
        // If the panel holds several Pagetitle entries, the last one becomes the label. If it
        // holds none, the label is empty.
        String pageTitle = "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Pagetitle) {
                pageTitle = getPagetitle((Pagetitle) ipc[i]);
            } else if (ipc[i] instanceof Link) {
                
                StringBuilder button = new StringBuilder();
                
                Link link = (Link) ipc[i];
                
                // For a link forwarding to a showList screen, when jump-to-show applies and a menu
                // link exists, a runtime choice is emitted. If the request attribute
                // controlJumpToShowAction is true, the menu button renders; otherwise the link's
                // own button renders. The same test below closes that choose block.
                if (link.getForward() != null && link.getForward().startsWith("showList") && this.jumpIfAvailableShow && this.menuLink != null) {
                    button.append("<c:set var=\"controlJumpToShowAction\" value=\"<%= request.getAttribute(jp.dravovio.jfc.IActionParameter.controlJumpToShowActionAttrName) %>\"/>")
                        .append(CR);
                    button.append("<c:choose>").append(CR);
                    button.append("<c:when test=\"${controlJumpToShowAction}\">").append(CR);
                    button.append(addToolbarButton(this.menuLink));
                    button.append("</c:when>").append(CR);
                    button.append("<c:otherwise>").append(CR);
                }
                
                button.append(addToolbarButton(link));
                
                if (link.getForward() != null && link.getForward().startsWith("showList") && this.jumpIfAvailableShow && this.menuLink != null) {
                    button.append("</c:otherwise>").append(CR);
                    button.append("</c:choose>").append(CR);
                }
                
                // The show, enable and logon conditions of this link wrap the whole block built so
                // far, including the menu alternative.
                setToolbarButtonCondition(button, link, "button");

            // This runs after setToolbarButtonCondition, so the jfcworkflow_isAdmituser test
            // encloses all other conditions of the Update button.
            if (this.isWorkflow && "Update".equals(link.getAction())) {
                // ワークフロー設定時は承認ユーザ以外からの更新制御
                button.insert(0, CR);
                button.insert(0, "<c:if test=\"${jfcworkflow_isAdmituser}\">");
                button.append("</c:if>").append(CR);
            }

                sb.append(button.toString());
                
            } else if (ipc[i] instanceof Linkgroup) {
                
                // リンクグループ
                
                sb.append(addTabBarButton((Linkgroup) ipc[i]));

            }
        }

        StringBuilder contents = new StringBuilder();
        // pageTitle is the fmt:message tag from getPagetitle, placed inside the single-quoted
        // label of data-dojo-props. The buttons and tab bars follow as children of the h1.
        contents.append("<h1 data-dojo-type=\"dojox/mobile/Heading\" data-dojo-props=\"").append("label: '").append(pageTitle).append("', fixed: 'top'\">").append(CR);
        contents.append(sb.toString()).append(CR);
        contents.append("</h1>").append(CR);
        return contents.toString();
    }
    
    /**
     * タイトル<br>
     * @param _pagetitle ページタイトル定義
     */
    protected String getPagetitle(Pagetitle _pagetitle) {
        
        StringBuilder sb = new StringBuilder();
        String desc = _pagetitle.getContent();
        // A blank title falls back to the action description. The resulting text is XML-escaped
        // before the resource key is built from it.
        if (StringUtils.isBlank(desc)) {
            Action action = this.jspgen.getAction();
            if (action != null) {
                desc = action.getDescription();
            }
        }
        String rkey =
            JFCAppResourceGenerator.createTitleResourceKey("pagetitle", StringUtil.escapeStringForXML(desc), this.jspgen);
        // Unlike getMessageTag, this does not register the text with JFCAppResourceGenerator.put;
        // only the key is emitted.
        sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
        return sb.toString();
    }
    
    /**
     * style<br>
     */
    protected String getStyle(Link link) {
        
        // The backBtn class is checked first, so a back button gets no float whatever its action.
        // Search, New, Update, Send and Confirm float right, and every other action gets an empty
        // style.
        if (StringUtils.contains(link.getLinkClass(), "backBtn")) {
            
            return "";
            
        } else if ("Search".equals(link.getAction()) || "New".equals(link.getAction())){
            
            return "float: right;";
            
        } else if ("Update".equals(link.getAction())){
            
            return "float: right;";
            
        } else if ("Send".equals(link.getAction()) || "Confirm".equals(link.getAction())){
            
            return "float: right;";
            
        }
        
        return "";
        
    }
    
    /**
     * dojoProps<br>
     */
    protected String getDojoProps(Link link) {
        
        StringBuilder sb = new StringBuilder();

        // The back-button props end with ", " so that an action branch can follow. For example,
        // backBtn with Menu gives "arrow:'left', transition:'slide', transitionDir:-1,
        // href:'mobileMenu.do'".
        if (StringUtils.contains(link.getLinkClass(), "backBtn")) {

            sb.append("arrow:'left', transition:'slide', transitionDir:-1, ");

        }

        if ("Menu".equals(link.getAction())) {

            sb.append("href:'mobileMenu.do'");

        } else if ("Search".equals(link.getAction())) {

            sb.append("moveTo:'condition', transition:'slidev', transitionDir:-1, icon:'mblDomButtonWhiteSearch'");

        } else if ("New".equals(link.getAction())){

            // In a calendar view the New button gets no href, only its icon.
            if (!this.isCalendarview) {
                sb.append("href:'").append(link.getForward()).append(".do?action_New=', transition:'flip', transitionDir:-1, ");
            }
            sb.append("icon:'mblDomButtonWhitePlus'");

        } else if ("Send".equals(link.getAction()) || "Cancel".equals(link.getAction()) ||
                   "Confirm".equals(link.getAction())) {
            
            String forward = link.getForward();
            // A non-blank forward becomes a plain href to forward + ".do". Otherwise an onClick
            // submits the current action's form, whose name is type + idref + "_p". For example,
            // type "edit", idref "Order" and Send give "var form = document.forms['editOrder_p'];
            // doSubmitForm(form, 'action_Send');".
            if (StringUtils.isNotBlank(forward)) {
                sb.append("href:'").append(forward).append(".do'");
            } else {
                StringBuilder formId = new StringBuilder();
                Action action = this.jspgen.getAction();
                // Without an action, formId stays empty and the script looks up the form named ''.
                if (action != null) {
                    formId.append(action.getType()).append(action.getIdref()).append("_p");
                }

                StringBuilder eventCode = new StringBuilder();
                eventCode.append("var form = document.forms['").append(formId).append("']; do");
                // Cancel calls doConfirmSubmitForm instead and passes the link's confirm message
                // tag as a third argument.
                if ("Cancel".equals(link.getAction())) {
                    eventCode.append("Confirm");
                }
                eventCode.append("SubmitForm(form, 'action_").append(link.getAction()).append("'");
                if ("Cancel".equals(link.getAction())) {
                    eventCode.append(", '").append(getMessageTag(link, link.getConfirm(), "confirm")).append("'");
                }
                eventCode.append(");");
                sb.append("onClick: function(e) { ").append(eventCode.toString()).append(" }");
            }

        } else if ("Update".equals(link.getAction())){

            // The query string starts with action_Update&, followed by the parameters that
            // getIdParam builds from the model.
            sb.append("href:'").append(link.getForward()).append(".do?action_Update&").append(getIdParam()).
                append("', transition:'flip', transitionDir:-1");

        } else if ("ShowPrev".equals(link.getAction()) || "ShowNext".equals(link.getAction())) {

            StringBuilder forward = new StringBuilder();
            forward.append(link.getForward()).append(".do?action_").append(link.getAction()).append("=");
            
            sb.append("href:'");
            // A disabled ShowPrev or ShowNext keeps an empty href, but it still gets its
            // transition and icon.
            if (!link.getDisabled()) {
                sb.append(forward.toString());
            }
            sb.append("', transition:'slidev'");

            if ("ShowPrev".equals(link.getAction())) {
                
                sb.append(", icon:'mblDomButtonWhiteUpArrow'");
                sb.append(", transitionDir:-1");

            } else {

                sb.append(", icon:'mblDomButtonWhiteDownArrow'");

            }
        
        }

        // Any action can be disabled. The separator is added only when earlier props exist, so a
        // disabled link with no other props yields just "disabled: true".
        if (link.getDisabled()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append("disabled: true");
        }

        return sb.toString();
        
    }

    /**
     * param=id部<br>
     */
    protected String getIdParam() {
        
        // The model is looked up by the current action's idref, and createPkeyInfo builds the
        // parameter text that is placed after action_Update& in the Update href.
        Model model = AppSchemaUtil.getModel(this.jspgen.getProject(), this.jspgen.getActionIdref());
        String idParam = AppSchemaUtil.createPkeyInfo(model);
        return idParam;
        
    }

    /**
     * メッセージタグ取得<br>
     * @param link リンクモデル<br>
     * @param message メッセージ<br>
     */
    protected String getMessageTag(Link link, String message) {
        // This overload uses the "button" resource type, which is the one toolbar labels use.
        return getMessageTag(link, message, "button");
    }

    /**
     * メッセージタグ取得<br>
     * @param link リンクモデル<br>
     * @param message メッセージ<br>
     * @param type タイプ<br>
     */
    protected String getMessageTag(Link link, String message, String type) {
        StringBuilder messageTag = new StringBuilder();
        // The key is derived from the type and the link's name, forward, action and message. put
        // records the key with its message so the message text is associated with that key.
        String rkey =
            JFCAppResourceGenerator.createLinkResourceKey(type,
                                                          link.getName(),
                                                          link.getForward(),
                                                          link.getAction(),
                                                          message,
                                                          this.jspgen);
        JFCAppResourceGenerator.put(rkey, message);
        messageTag.append("<fmt:message key=\"").append(rkey).append("\"/>");
        return messageTag.toString();
    }

    /**
     * 標準ツールバーボタンの追加<br>
     */
    protected String addToolbarButton(Link link) {
        // The "button" tag makes the element a dojox/mobile/ToolBarButton.
        return addToolbarButton(link, "button");
    }

    /**
     * JspComponent_ifLogon取得<br>
     */
    protected JspComponent_ifLogon getJspComponentIfLogon(Link link) {
        Presentation presentation = this.jspgen.getPresentation();
        // The wrapper is built from the link's principals and permission attributes plus the
        // presentation idref. setToolbarButtonCondition uses its before and after parts.
        JspComponent_ifLogon jcl =
            new JspComponent_ifLogon(link.getPrincipals(),
                                     link.getPermname(),
                                     link.getPermclass(),
                                     link.getPermactions(),
                                     link.getLabel(),
                                     presentation.getIdref(),
                                     this.jspgen);
        return jcl;
    }

    /**
     * 条件付きボタンの追加<br>
     */
    protected void setToolbarButtonCondition(StringBuilder toolbarButton, Link link, String tag) {

        String enablecondition = link.getEnablecondition();
        String showcondition = link.getShowcondition();
        Presentation presentation = this.jspgen.getPresentation();
        StringBuilder condition = new StringBuilder();
        //
        // 表示条件
        if (JspGenerator.needsCheckCondiiton(showcondition)) {
            String expr =
                JspGenerator.parsePlaceHolder4ShowButtonControl(link,
                                                                AppSchemaUtil.getModel(this.jspgen.getProject(),
                                                                                       presentation),
                                                                presentation);
            condition.append("<c:if test=\"").append(expr).append("\">");
            toolbarButton.insert(0, condition.toString());
            toolbarButton.append("</c:if>");
        }
        //
        // 活性条件
        if (JspGenerator.needsCheckCondiiton(enablecondition)) {
            String expr =
                JspGenerator.parsePlaceHolder4EnableButtonControl(link,
                                                                  AppSchemaUtil.getModel(this.jspgen.getProject(),
                                                                                         presentation),
                                                                  presentation);
            // The builder is reused, so it is cleared of the c:if opening before it holds the
            // choose prefix.
            condition.setLength(0);
            condition.append(CR);
            condition.append("<c:choose>").append(CR);
            condition.append("<c:when test=\"").append(expr).append("\">").append(CR);
            toolbarButton.insert(0, condition.toString());
            toolbarButton.append("</c:when>").append(CR);
            toolbarButton.append("<c:otherwise>").append(CR);
            // 非活性ボタン
            link.setDisabled(true);
            toolbarButton.append(addToolbarButton(link, tag));
            toolbarButton.append("</c:otherwise>").append(CR);
            toolbarButton.append("</c:choose>").append(CR);
        }

        // Logon and permission markup is added last, so it wraps both conditions. A blank before
        // or after part adds nothing.
        JspComponent_ifLogon jcl = getJspComponentIfLogon(link);
        if (StringUtils.isNotBlank(jcl.getBeforePart(""))) {
            toolbarButton.insert(0, jcl.getBeforePart(""));
        }

        if (StringUtils.isNotBlank(jcl.getAfterPart(""))) {
            toolbarButton.append(jcl.getAfterPart(""));
        }
    }

    /**
     * 標準ツールバーボタンの追加<br>
     */
    protected String addToolbarButton(Link link, String tag) {

        StringBuilder toolbarButton = new StringBuilder();

        toolbarButton.append("<").append(tag);
        if (StringUtils.isNotBlank(link.getAction())) {
            // The element id comes from the action. For example, "Update" gives
            // id="jfcToolBarBtnUpdate". A link with a blank action gets no id.
            toolbarButton.append(" id=\"jfcToolBarBtn").append(link.getAction()).append("\"");
        }
        toolbarButton.append(" data-dojo-type=\"");
        // Tags other than "button" and "li" leave data-dojo-type empty.
        if ("button".equals(tag)) {
            toolbarButton.append("dojox/mobile/ToolBarButton");
        } else  if ("li".equals(tag)) {
            toolbarButton.append("dojox/mobile/TabBarButton");
        }
        toolbarButton.append("\"");

        StringBuilder style = new StringBuilder();
        style.append(getStyle(link));
        if (link.getDisabled()) {
            // Dimming is placed in front of the action style. For example, a disabled Update gives
            // style="opacity: 0.5;float: right;".
            style.insert(0, "opacity: 0.5;");
        }
        if (style.length() > 0) {
            toolbarButton.append(" style=\"").append(style).append("\"");
        }

        toolbarButton.append(" data-dojo-props=\"").append(getDojoProps(link)).append("\"");

        toolbarButton.append(">");
        // Search, New, ShowPrev and ShowNext get no text label; they show only the icon that
        // getDojoProps assigns.
        if ("Search".equals(link.getAction()) ||
            "New".equals(link.getAction()) ||
            "ShowPrev".equals(link.getAction()) ||
            "ShowNext".equals(link.getAction())) {
        } else {
            toolbarButton.append(getMessageTag(link, link.getLabel()));
        }

        toolbarButton.append("</").append(tag).append(">").append(CR);
        return toolbarButton.toString();
        
    }

    /**
     * 標準リンクグループボタンの追加<br>
     */
    protected String addTabBarButton(Linkgroup linkgroup) {

        StringBuilder tabBarButton = new StringBuilder();

        // Each group becomes a right-floated segmented TabBar that allows no single selection.
        // Each link becomes an li TabBarButton, wrapped separately in that link's own conditions.
        tabBarButton.append("<ul data-dojo-type=\"dojox/mobile/TabBar\"").
            append(" data-dojo-props=\"barType:'segmentedControl', selectOne:false\" style=\"float:right;\">");
        
        for (Link link : linkgroup.getLink()) {

            StringBuilder button = new StringBuilder();

            button.append(addToolbarButton(link, "li"));
            
            setToolbarButtonCondition(button, link, "li");

            tabBarButton.append(button);

        }

        tabBarButton.append("</ul>");

        return tabBarButton.toString();
        
    }

}

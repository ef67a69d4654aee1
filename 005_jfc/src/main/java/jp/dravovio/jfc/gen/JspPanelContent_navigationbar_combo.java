/*
 * Generates the JSP markup for a navigation bar form from the panel's Link entries. process first
 * counts the Send and Print links. It then walks every visible link and works out its target URL,
 * resource key and client event code. Each link becomes either a standalone Button or an item in a
 * ComboButton dropdown, the dropdown being used when more than one link of that kind exists. A
 * single Send or Print button is rendered into a side buffer and appended after the other buttons,
 * followed by hidden inputs and the closing form tag. The feature-phone flag, fixed at
 * construction, switches the output between dojo buttons and mobile button tags.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Renders one Navigationbar panel element; each process call produces the whole form.
 */
public class JspPanelContent_navigationbar_combo extends JspPanelContentBase {
    protected Logger logger = Logger.getLogger(JspPanelContent_navigationbar_combo.class.getName());

    /**
     * Shared resource lookup used by ComboButton.addButton to find a label suffix that is stripped
     * from EL label keys and appended again later.
     */
    private static ResourceManager x2aj_rman = ResourceManager.getInstance("x2aj");

    private Navigationbar navigationbar;

    /**
     * Read once from the presentation in the constructor, and also read by the inner Button class
     * to pick its markup style.
     */
    protected boolean isFeaturePhone;

    /**
     * The panel choice is cast to Navigationbar, so passing any other IPanelChoice fails with a
     * ClassCastException.
     */
    public JspPanelContent_navigationbar_combo(final IPanelChoice ipc, final JspGenerator jspgen) {
        super(jspgen);
        this.navigationbar = (Navigationbar)ipc;
        this.isFeaturePhone = AppSchemaUtil.isFeaturePhone(jspgen.getPresentation());
    }

    /**
     * basetab is prefixed only to the opening form tag; the rest of the output is not indented by
     * it.
     */
    @Override
    public String process(final String basetab) {
        StringBuilder sb = new StringBuilder();

        sb.append(jspgen.gComment("JspPanelContent_navigationbar_combo::process"));

        final Link[] links = navigationbar.getLink();
        // With no links, the output is only the generator comment, and no form or hidden inputs
        // are emitted.
        if (links == null || links.length == 0) {
            return sb.toString();
        }

        sb.append(basetab);

        if (this.isFeaturePhone) {
            sb.append("<c:set var=\"isFeaturePhone\" value=\"<%= BaseController.isFeaturePhone(request) %>\"/>").append(CR);
            sb.append("<c:set var=\"isMobile\" value=\"<%= BaseController.isMobile(request) %>\"/>").append(CR);
        }

        sb.append("<form name=\"navigation\" action=\"");
        // On feature phones whose first link has a non-blank action, the form action becomes that
        // link's forward plus ".do" wrapped in an AddSessionId tag; otherwise the action attribute
        // stays empty and the submit script supplies the URL.
        if (this.isFeaturePhone && links.length > 0 && StringUtils.isNotBlank(links[0].getAction())) {
            sb.append("<jfc:AddSessionId action=\"").append(links[0].getForward()).append(".do").append("\"/>");
        }
        sb.append("\" method=\"post\"");
        if (this.isFeaturePhone) {
            sb.append(" target=\"_self\"");
        }
        sb.append(" novalidate>").append(CR);

        Link link = null;
        final Map<String, Map<String, String>> navigationMap = new LinkedHashMap<String, Map<String, String>>();
        Button button = null;
        StringBuilder back_sb_view = null;
        StringBuilder back_sb_print = null;
        String sb4view = null;
        String sb4print = null;
        ComboButton viewComboButton = null;
        ComboButton printComboButton = null;
        StringBuilder eventCode = null;
        boolean hasDownloadAction = false;

        int viewComboButtonCount = 0;
        int printComboButtonCount = 0;

        // Counting must finish before rendering, because whether a link joins a dropdown depends
        // on the total. Links later skipped by showcondition "false" are still counted, so two
        // Send links with one hidden give a count of 2 and a one-item dropdown.
        for (int i = 0; i < links.length; i++) {
            link = links[i];
            final String action = link.getAction();
            if ("Send".equals(action) && !this.isFeaturePhone) {
                viewComboButtonCount++;
            } else if (action.startsWith("Print")) {
                printComboButtonCount++;
            }
        }

        for (int i = 0; i < links.length; i++) {
            link = links[i];
            String forward = link.getForward();
            final String action = link.getAction();
            String label = link.getLabel();
            final String showcondition = link.getShowcondition();
            final String enablecondition = link.getEnablecondition();
            // A showcondition of "false" in any letter case drops the link completely: no button,
            // no resource key and no parameter map entry.
            if (showcondition != null && "false".equals(showcondition.toLowerCase()) ) {
                continue;
            }

            if (action.startsWith("Download")) {
                hasDownloadAction = true;
            }

            final Model pmodel = this.getPresentationModelByForwardString(link);

            final JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(), link.getPermactions(), label, null, this.jspgen);
            final String src0 = jcl.getBeforePart("");
            final String src1 = jcl.getAfterPart("");

            // The label falls back to the forward, then to the literal "Button". The permission
            // wrapper above was already built with the original label.
            if (label == null || label.length() == 0) {
                label = link.getForward();
            }

            if (label == null || label.length() == 0) {
                label = "Button";
            }

            final String index = String.valueOf(i);
            final Map<String, String> paramMap = new HashMap<String, String>();
            navigationMap.put(index, paramMap);

            // Forwards that are not static pages get ".do": "showCustomer" becomes
            // "showCustomer.do", while "help.html" and "view.jsp" are kept as they are.
            if (forward != null
                    && !forward.endsWith(".html")
                    && !forward.endsWith(".htm")
                    && !forward.endsWith(".jsp")) {
                forward += ".do";
            }

            final StringBuilder forwardWithParam = new StringBuilder();
            forwardWithParam.append(forward);

            // Link parameters form a query string, with "?" before the first and "&" before the
            // rest. For example, params a=1 and b=2 on "edit.do" give "edit.do?a=1&b=2".
            final Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);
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
            // A resource key is registered only for plain labels. For EL labels rkey stays null
            // and the raw label text is passed on as the label key, which Button and ComboButton
            // detect and render through a helper call.
            if (!JspGenerator.isIncludeELExpr(label)) {
                rkey = JFCAppResourceGenerator.createLinkResourceKey("navigation", null, forward, action, label, this.jspgen);
                JFCAppResourceGenerator.put(rkey, label);
            }

            eventCode = new StringBuilder();
            Linkscript linkscript = null;
            // If several Linkscript children exist, the last one wins and replaces the generated
            // submit call.
            for (final ILinkChoice ilc : link.getContent()) {
                if (ilc instanceof Linkscript) {
                    linkscript = (Linkscript)ilc;
                }
            }

            // Default handler example: forward "edit", action "Edit", no target and no
            // skipButtonOff gives submitNavigationCommand('navigation', 'edit.do', 'action_Edit',
            // 'null'); because a null target is string-appended.
            if (linkscript == null) {

                if (link.getSkipButtonOff()) {
                    eventCode.append("submitNavigationCommand_skipButtonOff");
                } else {
                    eventCode.append("submitNavigationCommand");
                }
                eventCode.append("('navigation', '");
                eventCode.append(forwardWithParam.toString());
                eventCode.append("', '");
                eventCode.append("action_" + action);
                eventCode.append("', ");

                boolean outputChoose = false;
                final String _target = link.getTarget();
                // For Print links opening in _blank, the target argument becomes a JSTL choose
                // that yields the target only when the page variable <action>_openWindow is true,
                // and the literal null otherwise.
                if ("_blank".equals(_target)
                        && link.getAction().startsWith("Print")) {
                    eventCode.append("<c:choose><c:when test='${").append(StringUtil.convertJavaVariableString(link.getAction())).append("_openWindow}'>");
                    outputChoose = true;
                }

                eventCode.append("'").append(_target).append("'");

                if (outputChoose) {
                    eventCode.append("</c:when><c:otherwise>null</c:otherwise></c:choose>");
                }

                eventCode.append(");");
            } else {
                eventCode.append(linkscript.getContent());
            }

            // A lone Send/Print button is rendered into a separate buffer and appended after the loop
            boolean processedFlag = false;
            // For a lone Send link, sb is stashed in back_sb_view and replaced by a fresh builder,
            // so the standalone button below lands in its own buffer. The loop end restores sb and
            // keeps the markup in sb4view. Only one link can take this path, because the count
            // above uses the same condition.
            if ("Send".equals(action) && !this.isFeaturePhone) {
                // With two or more Send links, each one becomes a dropdown menu item instead of a
                // button, and processedFlag stops the standalone rendering below.
                if (viewComboButtonCount > 1) {
                    if (viewComboButton == null) {
                        viewComboButton = new ComboButton("__jfc_common.allview.selection");
                    }
                    viewComboButton.addButton(rkey != null ? rkey : label, eventCode.toString(), src0, src1, link);
                    processedFlag = true;
                } else {
                    back_sb_view = sb;
                    sb = new StringBuilder();
                }
            } else if (action.startsWith("Print")) {
                // Print links are grouped the same way, without the feature-phone exclusion, so on
                // feature phones Print links can still form a dropdown.
                if (printComboButtonCount > 1) {
                    if (printComboButton == null) {
                        printComboButton = new ComboButton("__jfc_common.allprint.selection");
                    }
                    printComboButton.addButton(rkey != null ? rkey : label, eventCode.toString(), src0, src1, link);
                    processedFlag = true;
                } else {
                    back_sb_print = sb;
                    sb = new StringBuilder();
                }
            }
            // Standalone rendering order: optional showcondition c:if, permission opening part,
            // the button, permission closing part, and the closing c:if.
            if (!processedFlag) {

                button = new Button(rkey != null ? rkey : label, link, pmodel);

                if (JspGenerator.needsCheckCondiiton(showcondition)) {
                    final String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, this.jspgen.presentation);
                    sb.append("<c:if test=\"");
                    sb.append(expr);
                    sb.append("\">");
                    sb.append(CR);
                }

                if (src0 != null && src0.length() > 0) {
                    sb.append(src0);
                    sb.append(CR);
                }
                button.addEventCode(eventCode.toString());

                if (StringUtils.isNotBlank(enablecondition)) {
                    button.setEnableCondition(enablecondition);
                }

                sb.append(button.toString());
                sb.append(CR);

                // The permission closing part is written only when an opening part was written
                // too.
                if (src0 != null && src0.length() > 0
                        && src1 != null && src1.length() > 0) {
                    sb.append(src1);
                    sb.append(CR);
                }

                if (JspGenerator.needsCheckCondiiton(showcondition)) {
                    sb.append("</c:if>");
                    sb.append(CR);
                }
            }

            // Swaps the side buffer back, so the lone Send or Print button is held aside and the
            // main buffer continues with later links.
            if (back_sb_view != null) {
                sb4view = sb.toString();
                sb = back_sb_view;
                back_sb_view = null;
            }
            if (back_sb_print != null) {
                sb4print = sb.toString();
                sb = back_sb_print;
                back_sb_print = null;
            }

            // rkey is reused here for the confirm message. This happens after the button was
            // rendered, so the button label is unaffected. A confirm made only of spaces counts as
            // no confirm and stores an empty "$submitcnt".
            final String confirm = link.getConfirm();
            if (forward != null && forward.length() > 0) {

                String submitcnt = null;
                if (confirm != null
                        && confirm.length() > 0
                        && !StringUtil.isFullOf(confirm, ' ')) {

                    rkey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forward, action, confirm, this.jspgen);
                    JFCAppResourceGenerator.put(rkey, confirm);

                    submitcnt = "if(doConfirm(this, '<fmt:message key=\"" + rkey + "\"/>') != true) {return;};";
                } else {
                    submitcnt = "";
                }
                paramMap.put("$submitcnt", submitcnt);
            }

        }

        // Dropdowns, or the held-aside single buttons, come after all other buttons, with the view
        // group before the print group.
        if(viewComboButton != null) {
        	sb.append(viewComboButton.toString());
        } else if(sb4view != null) sb.append(sb4view).append(CR);

        if(printComboButton != null) {
        	sb.append(printComboButton.toString());
        } else if(sb4print != null) sb.append(sb4print).append(CR);

        sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
        sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>").append(CR).append(CR);

        // Hidden fields come from link, which after the loop is the last element of links even if
        // that one was skipped. Tokens split on commas and spaces, and each splits at its first
        // colon: "mode:edit, id:3" gives (mode, edit) and (id, 3). A token with no colon, or
        // starting with one, is passed with null name and value.
        final String hidden = link.getHidden();
        if (hidden != null && hidden.length() > 0) {
            final StringTokenizer st = new StringTokenizer(hidden, ", ");
            String name = null;
            String value = null;
            while (st.hasMoreTokens()) {
                final String token = st.nextToken();
                name = null;
                value = null;

                final int idx = token.indexOf(":");

                if (idx > 0) {
                    value = token.substring(idx + 1);
                    name = token.substring(0, idx);
                }

                JspComponent_link.gAddHiddenElement_simple(this.jspgen.project, this.jspgen.action.getIdref(), name, value, sb, "");
            }
        }

        // Emits a scriptlet that adds hidden __jfc_outputmode and __jfc_fileext inputs at request
        // time, only when those request attributes are set.
        if (hasDownloadAction) {
            sb.append("<%").append(CR);
            sb.append("    ");
            sb.append("String outputmode = (String)request.getAttribute(\"__jfc_outputmode\");").append(CR);
            sb.append("    ");
            sb.append("if (outputmode != null) {").append(CR);
            sb.append("%><input type=\"hidden\" name=\"__jfc_outputmode\" value=\"<c:out value='${__jfc_outputmode}'/>\"><%").append(CR);
            sb.append("    ");
            sb.append("}").append(CR);
            sb.append("    ");
            sb.append("String fileext = (String)request.getAttribute(\"__jfc_fileext\");").append(CR);
            sb.append("    ");
            sb.append("if (fileext != null) {").append(CR);
            sb.append("%><input type=\"hidden\" name=\"__jfc_fileext\" value=\"<c:out value='${__jfc_fileext}'/>\"><%").append(CR);
            sb.append("    ");
            sb.append("}").append(CR);
            sb.append("%>").append(CR);
        }

        sb.append("</form>").append(CR);

        return sb.toString();
    }

    /**
     * The link argument is not consulted; the model comes from the generator's action idref. For
     * presentation idrefs starting with "showList", the list model is looked up first, and its id
     * is used to fetch the presentation model. Returns null when the idref is blank or there is no
     * action.
     */
    protected Model getPresentationModelByForwardString(final Link link) {
        Model pmodel = null;

        String pmodelId = jspgen.presentation.getIdref();

        if(StringUtils.isNotBlank(pmodelId) && jspgen.action != null) {
            boolean isShowList = false;

            if(pmodelId.startsWith("showList")) {
                isShowList = true;
            }

            Model _model = (Model)jspgen.action.getIdrefAsIRNode();

            if(isShowList) {
                _model = AppSchemaUtil.getModel(jspgen.getProject(), _model.getId(), "list");
            }

            pmodel = AppSchemaUtil.getModel(jspgen.getProject(), _model.getId(), "presentation");
        }

        return pmodel;
    }

    /**
     * Returns an empty string, so no separate request form markup is produced.
     */
    protected String gRequestFormBegin(final String name, final String basetab) {
        return "";
    }

    /**
     * Returns an empty string, so no closing request form markup is produced.
     */
    protected String gRequestFormEnd(final String basetab) {

        return "";
    }

    /**
     * Builds one standalone button. toString appends to the html field, so each call adds the full
     * markup again; process calls it once per Button.
     */
    protected class Button {
        String eventCode;
        String labelKey;
        StringBuilder html = new StringBuilder();
        Link link;
        Model pmodel;
        String enablecondition;

        JspComponent_link jc;

        public Button(String labelKey, Link link, Model pmodel) {
            this.labelKey = labelKey;
            this.link = link;
            this.pmodel = pmodel;
            this.jc = new JspComponent_link(link, jspgen);
        }

        public Button(String labelKey, String eventCode, Link link, Model pmodel) {
            this(labelKey, link, pmodel);
            this.eventCode = eventCode;
        }

        public void addEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        public void setEnableCondition(String enablecondition) {
            this.enablecondition = enablecondition;
        }

        /**
         * On non-feature-phones the id is "btn" followed by the action and the capitalized
         * forward, so action "Edit" with forward "customer" gives "btnEditCustomer". Original
         * links use the capitalized forward plus JspComponent_link's button id instead. Feature
         * phones get a mobile button tag, with Menu and Logoff hidden at runtime on feature phones
         * and New styled as an add button.
         */
        @Override
        public String toString() {
        	if(!isFeaturePhone) {
        		StringBuilder btnId = new StringBuilder();
        		if(link.getOriginal()) {
        			btnId.append(StringUtils.capitalize(link.getForward())).append(jc.getBtnId(link));
        		} else {
        			btnId.append(link.getAction()).append(StringUtils.capitalize(link.getForward()));
        		}

         	html.append("<button id=\"btn").append(btnId.toString()).append("\"");
    		html.append(" data-dojo-type=\"wagby/Button\" type=\"button\"");

    		if(StringUtils.isNotBlank(link.getIconClass())) {
    			html.append(" faIconClass=\"").append(link.getIconClass()).append("\"");
    		}
        	 } else {
        	     if("Menu".equals(link.getAction())
                 || "Logoff".equals(link.getAction()) ) {
        	         html.append("<c:if test=\"${!isFeaturePhone}\">").append(CR);
        	     }

        	     html.append("<tags:display_mobileButton type=\"submit\"");

        	     if("New".equals(link.getAction())) {
        	    	 html.append(" cssClass=\"button addButton\"");
        	     }
        	 }
             // The link class goes into the HTML class attribute for dojo buttons and into the
             // cssClass tag attribute for mobile buttons.
             if (link.getLinkClass() != null) {
            	if(!isFeaturePhone) {
            		html.append(" class=\"");
            	} else {
            		html.append(" cssClass=\"");
            	}
                 html.append(link.getLinkClass()).append("\"");
             }
             if(eventCode != null && eventCode.length() > 0) {
            	 html.append(" onClick=\"").append(eventCode).append("\"");
             }

             // A JSTL c:if is placed inside the start tag, so the button gets the disabled
             // attribute whenever the enable-condition expression is true.
             if(enablecondition != null && enablecondition.length() > 0) {
            	 html.append(" <c:if test=\"").append(enablecondition).append("\">");
            	 html.append("disabled").append("</c:if>");
             }
             String action = link.getAction();
             // Dojo buttons close the start tag here so the label becomes element content. Mobile
             // tags keep adding attributes (name, messageKey, isFeaturePhone) and self-close at
             // the end.
             if(!isFeaturePhone) {
             	html.append(">");
             } else {
            	 if(StringUtils.isNotBlank(action)) {
            		 html.append(" name=\"action_").append(action).append("\"");
            	 }
             }

             // Plain label keys become fmt:message, or a messageKey attribute on mobile. EL labels
             // become a jfc:buttonControl_label call with the store model id, the presentation
             // model id and the generated helper method name, and no label is written if that
             // method name is blank.
             if (!JspGenerator.isIncludeELExpr(labelKey)) {
            	 if(!isFeaturePhone) {
            		 html.append("<fmt:message key=\"").append(labelKey).append("\"/>");
            	 }
            	 else {
            		 html.append(" messageKey=\"").append(labelKey).append("\"");
            	 }
             } else {
                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
             	StringBuilder sb = new StringBuilder();
                String methodname = HelperGenerator_buttonControl4linkLabel.createMethodName(link, jspgen.presentation);
              	if (StringUtils.isNotBlank(methodname)) {
              		sb.append("${jfc:buttonControl_label");
            		sb.append("(pageContext.request,'");
            		sb.append(smodel.getId());
            		sb.append("','");
            		sb.append(pmodel.getId());
            		sb.append("','");
            		sb.append(methodname);
            		sb.append("')");
            		sb.append("}");

            		html.append(sb.toString());
              	}
             }
             if(!isFeaturePhone) {
            	 html.append("</button>");
             } else {
            	 html.append(" isFeaturePhone=\"${isFeaturePhone}\"/>").append(CR);

            	 if("Menu".equals(link.getAction())
                        || "Logoff".equals(link.getAction()) ) {
                         html.append("</c:if>").append(CR);
                     }
             }

            return html.toString();
       }
    }

    /**
     * Collects dijit MenuItem entries in the button buffer through addButton; toString wraps them
     * in a DropDownButton whose caption is comboLabelKey.
     */
    protected class ComboButton {
        String comboLabelKey;
        String eventCode;
        StringBuilder button = new StringBuilder();

        public ComboButton(String comboLabelKey) {
            this.comboLabelKey = comboLabelKey;
        }

        public void addEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        /**
         * Each item is wrapped in its permission tags and, when the parsed showcondition still
         * needs a runtime check, in a c:if. The model for that check is resolved directly from the
         * action idref, without the showList path used elsewhere.
         */
        public void addButton(String labelKey, final String eventCode, final String permStartTag, final String permEndTag, Link link) {
            if (permStartTag != null && permStartTag.length() > 0) {
                button.append(permStartTag);
                button.append(CR);
            }

            final String ELATTR_LABEL = " label=";

            boolean isUseIfClause = false;

            final String showcondition = link.getShowcondition();
            if (JspGenerator.needsCheckCondiiton(showcondition)) {
                Model node = (Model)jspgen.action.getIdrefAsIRNode();
                Model pmodel = AppSchemaUtil.getModel(jspgen.getProject(), node.getId(), "presentation");
                final String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, jspgen.presentation);
                if (JspGenerator.needsCheckCondiiton(expr)) {
                    button.append("    <c:if test=\"");
                    button.append(expr);
                    button.append("\">");
                    button.append(CR);
                    isUseIfClause = true;
                }
            }

            // The item id is the label key itself, so the same key used twice in one dropdown
            // gives duplicate ids.
            button.append("    <div id=\"").append(labelKey).append("\" data-dojo-type=\"dijit/MenuItem\"");

            if (labelKey != null && labelKey.length() > 0) {
                if (!JspGenerator.isIncludeELExpr(labelKey)) {
                    button.append(ELATTR_LABEL + "\"<fmt:message key=\"");
                    button.append(labelKey);
                    button.append("\"/>\"");
                } else {

                    String postfix = null;
                    // If the EL label key ends with the configured suffix, the suffix is removed
                    // here and appended again only in the fallback branch below.
                    if(labelKey.endsWith(x2aj_rman.getValue("r.project.message.label.all.defaultValue"))) {
                        postfix = x2aj_rman.getValue("r.project.message.label.all.defaultValue");
                    }

                    if(postfix != null) {
                        labelKey = labelKey.substring(0, labelKey.length()-postfix.length());
                    }

                    // For EL labels, a label attribute is written only when the link has a
                    // forward. It holds either the buttonControl_label call or, when no helper
                    // method name exists, the label key with its suffix restored.
                    if(StringUtils.isNotBlank(link.getForward())) {
	                    final Model pmodel = getPresentationModelByForwardString(link);

	                    button.append(ELATTR_LABEL);
	                    button.append("\"");

	                    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
	                 	StringBuilder sb = new StringBuilder();
	                    String methodname = HelperGenerator_buttonControl4linkLabel.createMethodName(link, jspgen.presentation);
	                  	if (StringUtils.isNotBlank(methodname)) {
	                  		sb.append("${jfc:buttonControl_label");
	                		sb.append("(pageContext.request,'");
	                		sb.append(smodel.getId());
	                		sb.append("','");
	                		sb.append(pmodel.getId());
	                		sb.append("','");
	                		sb.append(methodname);
	                		sb.append("')");
	                		sb.append("}");

	                		button.append(sb.toString());
	                  	}
	                	else {
	                        button.append(labelKey);
	                        if(postfix != null) {
	                            button.append(postfix);
	                        }
	                	}

	                    button.append("\"");
                    }
                }
            }

            // The item's onclick uses the same event code that a standalone button would use.
            if (eventCode != null && eventCode.length() > 0) {
                button.append(" onclick=\"");
                button.append(eventCode);
                button.append("\"");
            }
            button.append("></div>");
            button.append(CR);

            if (isUseIfClause) {
                button.append("    </c:if>");
                button.append(CR);
            }

            if (permStartTag != null && permStartTag.length() > 0
                    && permEndTag != null && permEndTag.length() > 0) {
                button.append(permEndTag);
                button.append(CR);
            }
        }

        /**
         * Produces the dropdown wrapper around all items added so far. onClick is written only if
         * an event code was set through addEventCode.
         */
        @Override
        public String toString() {

            StringBuilder html = new StringBuilder();

            html.append("<div data-dojo-type=\"dijit/form/DropDownButton\"");

            if(eventCode != null && eventCode.length() > 0) {
           	 html.append(" onClick=\"").append(eventCode).append("\"");
            }

            html.append(">");
            html.append(CR);
            html.append("  <span><fmt:message key=\"").append(comboLabelKey).append("\"/></span>");
            html.append(CR);
            html.append("  <div data-dojo-type=\"dijit/Menu\">");
            html.append(CR);
            html.append(button.toString());
            html.append("  </div>");
            html.append(CR);
            html.append("</div>");
            html.append(CR);

            return html.toString();
       }
    }
}

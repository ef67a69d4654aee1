/*
 * Generates a Thymeleaf form for a navigation bar from its Link definitions, with one button per
 * link that is not hidden. When two or more links have action "Send", they are folded into one
 * drop-down, and the same happens for two or more links whose action starts with "Print". process
 * counts those actions first. It then walks the links once, building each target URL, label and
 * confirm resource keys and the onclick script. Each link becomes either a Button rendered in
 * place or an item in a ComboButton. Combos, and the lone Send or Print button, are appended after
 * the loop, followed by the hidden inputs and the closing form tag.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.HelperGenerator_buttonControl4linkLabel;
import jp.dravovio.jfc.gen.ISourceVariable;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspGenerator;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThPanelContent_navigationbar_combo extends ThPanelContentBase {

  protected Logger logger = LogManager.getLogger(ThPanelContent_navigationbar_combo.class.getName());
  
  /**
   * Shared resource bundle; ComboButton.addButton reads the label suffix it strips from EL-style
   * keys from it.
   */
  private static ResourceManager x2aj_rman;
  static {
    x2aj_rman = ResourceManager.getInstance("x2aj");
  }

  private Navigationbar navigationbar;
  
  public ThPanelContent_navigationbar_combo(IPanelChoice ipc, ThGenerator thgen) {
    super(thgen);
    // The panel choice must be a Navigationbar, or this cast throws ClassCastException.
    this.navigationbar = (Navigationbar) ipc;
  }
  
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    
    sb.append(thgen.gComment("JspPanelContent_navigationbar_combo::process"));

    Link[] links = this.navigationbar.getLink();
    // With no links, only the debug comment is returned and no form is written.
    if (links == null || links.length == 0) return sb.toString();
    
    sb.append(basetab).append("<form name=\"navigation\" action=\"\" method=\"post\" novalidate>").append(CR);
    Link link = null;

    Map<String, Map<String, String>> navigationMap = new LinkedHashMap<>();
    Button button = null;

    StringBuilder back_sb_view = null;
    StringBuilder back_sb_print = null;
    String sb4view = null;
    String sb4print = null;
    
    ComboButton viewComboButton = null;
    ComboButton printComboButton = null;
    StringBuilder eventCode = null;
    
    // Downloadアクションがあるかどうかチェックする
    boolean hasDownloadAction = false;
    
    StringBuilder sb4linkhidden = null;
    
    // The counts must be known before the rendering loop reaches the first Send or Print link,
    // because they decide between a combo and a plain button. They include links that
    // showcondition "false" later hides, and they use the raw action without the Search
    // substitution.
    int viewComboButtonCount = 0;
    int printComboButtonCount = 0;

    //
    // 全件出力・検索、表示ボタンを集計する
    //
    for(int i=0; i < links.length; i++) {
      link = links[i];
      String action = link.getAction();
      if("Send".equals(action)) {
        viewComboButtonCount++;
      } else if(action != null && action.startsWith("Print")) {
        printComboButtonCount++;
      }
    }

    for(int i=0; i < links.length; i++) {
      link = links[i];
            
      String forward = link.getForward();
      String action = link.getAction();
      // A link with a blank action whose forward is, say, "showList_x" is treated as action
      // "Search" for the rest of this iteration.
      if(StringUtils.isBlank(action) && StringUtils.startsWith(forward, "showList")) {
        action = "Search";
      }
      String label = link.getLabel();
      String showcondition = link.getShowcondition();
      String enablecondition = link.getEnablecondition();
      // Only a showcondition equal to "false", ignoring case, hides a link; null or any other
      // value keeps it.
      if(showcondition == null || !"false".equals(showcondition.toLowerCase())) {

        if(action != null && action.startsWith("Download")) {
          hasDownloadAction = true;
        }
        
        Model pmodel = getPresentationModelByForwardString(link);
                      
        // Linkの権限をチェックするコントロールを取得する
        ThComponent_ifLogon jcl = new ThComponent_ifLogon(
            link.getPrincipals(), 
            link.getPermname(),
            link.getPermclass(),
            link.getPermactions(),
            label,
            null,
            thgen);
        
        // These wrap the button in the link's permission check markup; either part may be blank.
        String beforePart = jcl.getBeforePart("");
        String afterPart = jcl.getAfterPart("");
        
        // The label falls back to the raw forward, then to the literal "Button".
        if(StringUtils.isBlank(label)) label = link.getForward();
        if(StringUtils.isBlank(label)) label = "Button";
                    
        String index = String.valueOf(i);
            
        Map<String, String> paramMap = new HashMap<String, String>();
        navigationMap.put(index, paramMap);

        // リンク先のURLを作成する
        if(
            forward != null && 
            !forward.endsWith(".html") && 
            !forward.endsWith(".htm") && 
            !forward.endsWith(".jsp")) {

          // For example, "showList" becomes "showList.do", while "help.html" stays unchanged.
          forward = forward + ".do";
        }
        StringBuilder forwardWithParam = new StringBuilder();
        forwardWithParam.append(forward);
        Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);
        if(linkparams != null && linkparams.length > 0) {
          // The first parameter gets "?" and later ones get "&", so params a=1 and b=2 give
          // "showList.do?a=1&b=2". Names and values pass through convertJavaString.
          for(int j=0; j < linkparams.length; j++) {
            if(j == 0) forwardWithParam.append("?");
            else forwardWithParam.append("&");
            forwardWithParam.append(StringUtil.convertJavaString(linkparams[j].getName())).append("=");
            forwardWithParam.append(StringUtil.convertJavaString(linkparams[j].getValue()));
          }
        }
        paramMap.put("this.form.action", forwardWithParam.toString());
        paramMap.put("SENDACTION.name", "action_" + action);
        paramMap.put("this.form.target", link.getTarget());

        String rkey = null;
        // Only literal labels get a generated resource key. Labels holding an EL expression keep
        // rkey null and are rendered later through the label helper expression.
        if(!JspGenerator.isIncludeELExpr(label)) {
          // リソースキーの生成
          rkey = JFCAppResourceGenerator.createLinkResourceKey("navigation", null, forward, action, label, thgen);
          JFCAppResourceGenerator.put(rkey, label);
        }
        
        // Buttonコントロールをレンダリング
        eventCode = new StringBuilder();
        Linkscript linkscript = null;
        // If several Linkscript children exist, the last one is used.
        for(ILinkChoice ilc: link.getContent()) {
          if(ilc instanceof Linkscript) {
            linkscript = (Linkscript)ilc;
          }
        }
        if(linkscript == null) {
          if(link.getSkipButtonOff()) {
            eventCode.append("|submitNavigationCommand_skipButtonOff");                        
          } else {
            eventCode.append("|submitNavigationCommand");                                        
          }
          // Together with the following appends this yields, for example,
          // "|submitNavigationCommand('navigation', 'showList.do', 'action_Search', '_self');|".
          // The surrounding pipes make it a Thymeleaf literal substitution inside th:attr. A null
          // target is written as 'null'.
          eventCode.append("(")
              .append("'navigation'")
              .append(", '")
              .append(forwardWithParam.toString())
              .append("'")
              .append(", '")
              .append("action_")
              .append(action)
              .append("'");
          eventCode.append(", ");
                
          // 別ウインドウで表示するための条件を追加
          boolean outputChoose = false;
          String _target = link.getTarget()!=null ? link.getTarget() : null;
          // For a Print link targeting "_blank", the target becomes a runtime choice,
          // '${#objects.nullSafe(<action>_openWindow, false) ? '_blank' : null}', so a new window
          // opens only when that flag is true.
          if("_blank".equals(_target) && StringUtils.startsWith(link.getAction(), "Print")) {
            eventCode.append("'${#objects.nullSafe(")
                .append(StringUtil.convertJavaVariableString(link.getAction()))
                .append("_openWindow, false) ? ");
                outputChoose = true;
          }
          eventCode.append("'")
                .append(_target)
                .append("'");

          if(outputChoose) {
            eventCode.append(" : null}'");
          }
          
          eventCode.append(");");
        } else {
          eventCode.append(linkscript.getContent());
        }
        eventCode.append("|");
        
        // Inserting at index 1, just after the leading pipe, makes the confirm guard run before
        // the submit call. A custom Linkscript gets no guard.
        if(linkscript == null) eventCode.insert(1, confirmScript(link, forward, action));
        boolean processedFlag = false;
        
        if("Send".equals(action)) {
          // A lone Send link is not put in a combo. sb is swapped for a fresh buffer so that the
          // button rendered below can be captured into sb4view and the original buffer restored.
          if(viewComboButtonCount > 1) {
            // 全件表示コンボボタン初期化（初回のみ）
            if(viewComboButton == null) {
              // The combo is created lazily by the first Send link and then shared by the later
              // ones.
              viewComboButton = new ComboButton("__jfc_common.allview.selection");
            }
            // ボタンの追加
            viewComboButton.addButton(
                rkey != null ? rkey : label, 
                eventCode.toString(),
                beforePart,
                afterPart,
                link);
            processedFlag = true;
          } else {
            // 一旦バックアップしてクリア（設定するボタンが1つの場合、ボタンとして表示するための措置）
            back_sb_view = sb;
            sb = new StringBuilder();
          }
        } else if(action != null && action.startsWith("Print")) {
          // Same rule as for Send: a lone Print link is rendered into a side buffer destined for
          // sb4print.
          if(printComboButtonCount > 1) {
            // 全件出力コンボボタン初期化（初回のみ）
            if(printComboButton == null) {
              printComboButton = new ComboButton("__jfc_common.allprint.selection");
            }
            // ボタンの追加
            printComboButton.addButton(
                rkey != null ? rkey : label, 
                eventCode.toString(),
                beforePart,
                afterPart,
                link);
            processedFlag = true;
          } else {
            // 一旦バックアップしてクリア（設定するボタンが1つの場合、ボタンとして表示するための措置）
            back_sb_print = sb;
            sb = new StringBuilder();
          }
        }
        // ボタンの追加
        if(!processedFlag) {
          // This path handles every link that did not become a combo item, including the lone Send
          // or Print button written to the swapped buffer.
          button = new Button(
              rkey != null ? rkey : label, 
              link,
              pmodel);
          
          // A show condition that needs a runtime check wraps the button in a th:block th:if using
          // the parsed placeholder expression.
          if(JspGenerator.needsCheckCondiiton(showcondition)) {
            String expr = ThGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, thgen.getPresentation());
            sb.append("<th:block th:if=\"")
              .append(expr)
              .append("\">")
              .append(CR);
          }
          
          if(StringUtils.isNotBlank(beforePart)) sb.append(beforePart);
          button.addEventCode(eventCode.toString());
          if(StringUtils.isNotBlank(enablecondition)) button.setEnableCondition(enablecondition);
          sb.append(button.toString()).append(CR);
          // afterPart is emitted only when beforePart was too, so no unmatched closing markup
          // appears.
          if(StringUtils.isNotBlank(beforePart) && StringUtils.isNotBlank(afterPart)) sb.append(afterPart);

          if(JspGenerator.needsCheckCondiiton(showcondition)) sb.append("</th:block>").append(CR);
        }
        // Captures the lone Send button from the swapped buffer and restores the main buffer, so
        // the button is emitted after the loop instead of in place.
        if(back_sb_view != null) {
          // sb4viewにボタンが設定される（ボタン１つの場合）
          sb4view = sb.toString();
          sb = back_sb_view;
          back_sb_view = null;
        }
        if(back_sb_print != null) {
          // sb4printにボタンが設定される（ボタン１つの場合）
          sb4print = sb.toString();
          sb = back_sb_print;
          back_sb_print = null;
        }
        
        String confirm = link.getConfirm();
        if(StringUtils.isNotBlank(forward)) {
          String submitcnt = null;
          // A confirm text made only of spaces counts as no confirm and yields an empty entry.
          if(confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
            rkey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forward, action, confirm, thgen);
            JFCAppResourceGenerator.put(rkey, confirm);
            submitcnt = "if(doConfirm(this, '[[#{" + rkey + "}]]') != true) {return;};";
          } else {
            submitcnt = "";
          }
          paramMap.put("$submitcnt", submitcnt);
        }

        // HIDDENパラメータの設定
        String hidden = link.getHidden();
        if(hidden != null && hidden.length() > 0) {
          // Entries are split on commas and spaces; "a:1, b:2" gives name a value 1 and name b
          // value 2. A token with no colon, or one starting with a colon, is passed on with null
          // name and value.
          StringTokenizer st = new StringTokenizer(hidden, ", ");
          String token = null;
          String name = null;
          String value = null;
          int idx = -1;
          while (st.hasMoreTokens()){
            token = st.nextToken();
            name = null;
            value = null;
            idx = token.indexOf(":");
            if (idx > 0){
              value = token.substring(idx + 1);
              name = token.substring(0, idx);
            }
            if(sb4linkhidden == null) sb4linkhidden = new StringBuilder();
            ThComponent_link.gAddHiddenElement_simple(
              thgen.getProject(),
              thgen.getAction().getId(),
              thgen.getAction().getIdref(),
              link,
              name,
              value,
              sb4linkhidden,
              ""
            );
          }
        }
      }

    } // for
    
    // 全件表示コンボボタンのレンダリング
    if(viewComboButton != null) {
      sb.append(viewComboButton.toString());
    } else if(sb4view != null) {
      sb.append(sb4view).append(CR);
    }
    // 全件出力コンボボタンのレンダリング
    if(printComboButton != null) {
      sb.append(printComboButton.toString());
    } else if(sb4print != null) {
      sb.append(sb4print).append(CR);
    }
    
    sb.append("<input type=\"hidden\" name=\"SENDACTION\">").append(CR);
    // The sessionId hidden value is an MD5 hash of the session id computed through the #jfc
    // helper.
    sb.append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR).append(CR);
    if(sb4linkhidden != null) {
      sb.append(sb4linkhidden);
    }
    // The output-mode and file-extension inputs are added only when a link that is not hidden has
    // an action starting with "Download". Each input renders only when its model value is
    // non-empty.
    if(hasDownloadAction) {
      sb.append("<input th:if=\"${!#strings.isEmpty(").append("jfc_outputmode").append(")}\"")
      .append(" type=\"hidden\" name=\"").append("jfc_outputmode").append("\"")
      .append(" th:value=\"${").append("jfc_outputmode").append("}\">").append(CR)
      .append("<input th:if=\"${!#strings.isEmpty(").append("jfc_fileext").append(")}\"")
      .append(" type=\"hidden\" name=\"").append("jfc_fileext").append("\"")
      .append(" th:value=\"${").append("jfc_fileext").append("}\">").append(CR);
    }
    sb.append("</form>").append(CR);
    
    return sb.toString();
  }
  
  /**
   * リンク先のURL文字列に応じて、適切なPresentationの Modelを返します。
   */
  protected Model getPresentationModelByForwardString(Link link) {
    // The result depends only on the generator's current presentation and action, not on the link
    // passed in. It is null when the presentation idref is blank or there is no action. If the
    // idref starts with "showList", the action's model is first switched to its "list" model, and
    // the "presentation" model of that model is returned.
    Model pmodel = null;
    String pmodelId = thgen.getPresentation().getIdref();
    if(StringUtils.isNotBlank(pmodelId) && thgen.getAction() != null) {
      boolean isShowList = false;
      if(pmodelId.startsWith("showList")) isShowList = true;

      Model _model = (Model)thgen.getAction().getIdrefAsIRNode();
      if(isShowList) _model = AppSchemaUtil.getModel(thgen.getProject(), _model.getId(), "list");
      pmodel = AppSchemaUtil.getModel(thgen.getProject(), _model.getId(), "presentation");
    }
    return pmodel;
  }

  /**
   * Returns no markup, because process writes its own form tags.
   */
  public String gRequestFormBegin(String name, String basetab) {
    return "";
  }
  
  protected String gRequestFormEnd(String basetab) {
    return "";
  }

  private String confirmScript(Link link, String forward, String action) {
    String confirm = link.getConfirm();
    // Returns an empty string when forward is blank or confirm is null, empty or only spaces.
    // Otherwise it registers the confirm text under a generated key and returns a doConfirm guard
    // that stops the submit when the user declines.
    if(StringUtils.isBlank(forward) || confirm == null || confirm.length() == 0 || StringUtil.isFullOf(confirm, ' ')) return "";
    String ckey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forward, action, confirm, thgen);
    JFCAppResourceGenerator.put(ckey, confirm);
    return "if(doConfirm(this, '#{" + ckey + "}') != true) {return;};";
  }
  
  /**
   * ボタン1つを表すクラスです。
   */
  protected class Button {

    /**
     * Label resource key, or the raw label when it contains an EL expression.
     */
    String eventCode;
    String labelKey;
    /**
     * Output accumulates in this field, so toString is meant to be called once per Button, as
     * process does.
     */
    StringBuilder html;
    Link link;
    Model pmodel;
    String enablecondition;
    ThComponent_link jc;
    /**
     * The ThComponent_link supplies the id suffix for links marked original.
     */
    public Button(String labelKey, Link link, Model pmodel) {
      html = new StringBuilder();
      this.labelKey = labelKey;
      this.link = link;
      this.pmodel = pmodel;
      jc = new ThComponent_link(link, thgen);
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

    public String toString() {
      
      StringBuilder btnId = new StringBuilder();
      // For an original link the id is the capitalized forward plus the component's suffix.
      // Otherwise it is the action plus the capitalized raw forward, so action "Search" with
      // forward "showList" gives "btnSearchShowList". With a blank action the id is just the
      // forward.
      if(this.link.getOriginal()) {
        btnId.append(StringUtils.capitalize(link.getForward()))
        .append(jc.getBtnId(this.link));
      } else {
        String action = this.link.getAction();
        if(StringUtils.isNotBlank(action)) {
          btnId.append(action).append(StringUtils.capitalize(link.getForward()));
        } else {
          btnId.append(link.getForward());
        }
      }

      html.append("<button id=\"btn").append(btnId.toString()).append("\"");
      html.append(" data-dojo-type=\"wagby/Button\" type=\"button\"");
      if(StringUtils.isNotBlank(link.getIconClass())) html.append(" faIconClass=\"").append(link.getIconClass()).append("\"");
      if(link.getLinkClass() != null) {
        html.append(" class=\"").append(link.getLinkClass()).append("\"");
      }
      if(StringUtils.isNotBlank(eventCode)) {
        // The event code already carries its pipe delimiters, so th:attr evaluates it as a literal
        // substitution.
        html.append(" th:attr=\"onClick=").append(eventCode).append("\"");
      }
      if(StringUtils.isNotBlank(enablecondition)) {
        html.append(" th:disabled=\"").append(enablecondition).append("\"");
      }

      StringBuilder sb1 = new StringBuilder();
      // A literal key renders as the message expression #{key}. An EL label is resolved at runtime
      // through #jfc.buttonControl_label with the store and presentation model ids, and stays
      // empty when no helper method name exists.
      if(!JspGenerator.isIncludeELExpr(labelKey)) {
        sb1.append("#{").append(labelKey).append("}");
      } else {
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String methodname = HelperGenerator_buttonControl4linkLabel.createMethodName(link, thgen.getPresentation());
        if(StringUtils.isNotBlank(methodname)) {
          sb1.append("${#jfc.buttonControl_label");
          sb1.append("(#request,'");
          sb1.append(smodel.getId());
          sb1.append("','");
          sb1.append(pmodel.getId());
          sb1.append("','");
          sb1.append(methodname);
          sb1.append("')");
          sb1.append("}");
        }
      }
      
      html.append(" th:text=\"").append(sb1.toString()).append("\">");
      
      html.append("</button>");
      return html.toString();
    }
  }
  
  /**
   * ボタンのコンボ（選択）コントロールを表すクラスです。
   */
  protected class ComboButton {
  
    /**
     * Message key of the drop-down's own caption, such as the all-view or all-print selection
     * text.
     */
    String comboLabelKey;
    String eventCode;
    /**
     * Accumulates the menu item markup that toString wraps.
     */
    StringBuilder button;
    public ComboButton(String comboLabelKey) {
      button = new StringBuilder();
      this.comboLabelKey = comboLabelKey;
    }
    public void addEventCode(String eventCode) {
      this.eventCode = eventCode;
    }
    
    /**
     * ボタンを追加します。
     * 
     * @param labelKey ボタンのラベルに対するリソースキー
     * @param eventCode onclickイベント句のJavaScript
     * @param permStartTag ボタンを選択可能にする条件を設定するための開始タグ
     * @param permEndTag  ボタンを選択可能にする条件を設定するための終了タグ
     */
    public void addButton(String labelKey, String eventCode, String permStartTag, String permEndTag, Link link) {
      // The permission start tag opens before the optional show-condition block so that it
      // encloses the whole item.
      if(permStartTag != null && permStartTag.length() > 0) {
        button.append(permStartTag);
        button.append(ISourceVariable.CR);
      }
      
      boolean isUseIfClause = false;
      String showcondition = link.getShowcondition();
      if(JspGenerator.needsCheckCondiiton(showcondition)) {
        Model node = (Model)thgen.getAction().getIdrefAsIRNode();
        Model pmodel = AppSchemaUtil.getModel(
            thgen.getProject(), 
            node.getId(), 
            "presentation");
        String expr = ThGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, thgen.getPresentation());
        
        // The th:block is added only when the parsed expression itself still needs a runtime
        // check.
        if(JspGenerator.needsCheckCondiiton(expr)) {
          button.append("<th:block th:if=\"")
          .append(expr)
          .append("\">")
          .append(ISourceVariable.CR);
          isUseIfClause = true;
        }
      }
      
      // The label key doubles as the menu item's element id.
      button.append("    <div id=\"")
        .append(labelKey)
        .append("\" data-dojo-type=\"dijit/MenuItem\"");
      if(StringUtils.isNotBlank(labelKey)) {
        if(!JspGenerator.isIncludeELExpr(labelKey)) {
          button.append(" th:label=\"#{")
              .append(labelKey)
              .append("}\"");
        } else {
          String postfix = null;
          // When an EL-style key ends with the bundle's "all" label value, that suffix is removed
          // here and re-appended only in the plain-label fallback below. A key "X" plus the suffix
          // thus comes out unchanged when there is no helper method.
          if(labelKey.endsWith(x2aj_rman.getValue("r.project.message.label.all.defaultValue"))) {
            postfix = x2aj_rman.getValue("r.project.message.label.all.defaultValue"); 
          }
          if(postfix != null) {
            labelKey = labelKey.substring(0, labelKey.length() - postfix.length());
          }
          // An EL-style key produces a label attribute only when the link has a forward; otherwise
          // the item has no label.
          if(StringUtils.isNotBlank(link.getForward())) {
            Model pmodel = ThPanelContent_navigationbar_combo.this.getPresentationModelByForwardString(link);
            
            String methodname = HelperGenerator_buttonControl4linkLabel.createMethodName(link, thgen.getPresentation());
            // th:label is used when a helper method exists, so Thymeleaf evaluates the expression.
            // Otherwise a plain label attribute carries the key text unchanged.
            button.append(StringUtils.isNotBlank(methodname) ? " th:label=" : " label=");
            button.append("\"");
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            StringBuilder sb1 = new StringBuilder();
            
            // With a method name, th:label is the helper label expression. Otherwise it is the key
            // plus any stripped suffix.
            if(StringUtils.isNotBlank(methodname)) {
              sb1.append("${#jfc.buttonControl_label");
              sb1.append("(#request,'");
              sb1.append(smodel.getId());
              sb1.append("','");
              sb1.append(pmodel.getId());
              sb1.append("','");
              sb1.append(methodname);
              sb1.append("')");
              sb1.append("}");
              button.append(sb1.toString());
            } else {
              button.append(labelKey);
              if(postfix != null) {
                button.append(postfix);
              }
            }
            button.append("\"");
          }
        }
      }
      // eventCode is the per-item argument here, not the ComboButton field of the same name.
      if(eventCode != null && eventCode.length() > 0) {
        button.append(" th:attr=\"onclick=").append(eventCode).append("\"");
      }
      button.append("></div>").append(ISourceVariable.CR);
      if(isUseIfClause) button.append("    </th:block>").append(ISourceVariable.CR);
      // The closing permission tag is written only when the start tag was, keeping the markup
      // balanced.
      if(permStartTag != null && permStartTag.length() > 0 && permEndTag != null && permEndTag.length() > 0) {
        button.append(permEndTag);
        button.append(ISourceVariable.CR);
      }
    }
    
    /**
     * Wraps the collected items in a Dojo DropDownButton whose caption is the combo key's message
     * and whose Menu holds the items.
     */
    public String toString() {
      StringBuilder html = new StringBuilder();
      html.append("<div data-dojo-type=\"dijit/form/DropDownButton\"");
      if(StringUtils.isNotBlank(eventCode)) {
        html.append(" onClick=\"").append(eventCode).append("\"");
      }
      html.append(">").append(ISourceVariable.CR);
      html.append("  <span th:text=\"#{").append(comboLabelKey).append("}\"></span>").append(ISourceVariable.CR);
      html.append("  <div data-dojo-type=\"dijit/Menu\">").append(ISourceVariable.CR);
      html.append(button.toString());
      html.append("  </div>").append(ISourceVariable.CR);
      html.append("</div>").append(ISourceVariable.CR);
      return html.toString();
    }
  }
}

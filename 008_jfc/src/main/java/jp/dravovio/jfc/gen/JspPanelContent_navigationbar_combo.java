/*
 * Builds the JSP fragment for a navigation bar: a post form with one button per link of the
 * Navigationbar, followed by hidden SENDACTION and sessionId inputs. process makes two passes over
 * the links. The first counts Send actions and actions starting with Print. The second builds each
 * link's target URL, resource key and click script. When more than one link of either kind exists,
 * those links become menu items of a ComboButton dropdown; otherwise each becomes a Button. Send
 * and Print output, combo or single, is written after the loop, so it follows all other buttons in
 * the form.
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * link（戻る、次へ）を出力する jspジェネレータ
 * linkスキーマ定義に対応する。 パネルコンテント
 *
 */
public class JspPanelContent_navigationbar_combo extends JspPanelContentBase {


  protected Logger logger = LogManager.getLogger(JspPanelContent_navigationbar_combo.class.getName());

  /**
   * Shared resource lookup, read in ComboButton.addButton to find the label postfix stripped from
   * EL label keys.
   */
  private static ResourceManager resourceManager = ResourceManager.getInstance("x2aj");

  /**
   * Set once in the constructor; process reads its links on every call.
   */
  private Navigationbar navigationbar;

  /**
   *
   * @param jspgen
   */
  public JspPanelContent_navigationbar_combo(IPanelChoice ipc, JspGenerator jspgen) {
    super(jspgen);
    // The cast throws ClassCastException if the panel choice is not a Navigationbar.
    navigationbar = (Navigationbar) ipc;
  }

  /**
   * 処理を行う。
   *
   * @param basetab
   *          ベースとなるタブ文字列
   * @return 処理結果の文字列
   */
  @Override
  public String process(String basetab) {

    StringBuilder sb = new StringBuilder();

    sb.append(jspgen.gComment("JspPanelContent_navigationbar_combo::process"));

    Link[] links = navigationbar.getLink();
    // With no links, only the generator comment is returned and no form is opened.
    if (links == null || links.length == 0) {
      return sb.toString();
    }

    sb.append(basetab).append("<form name=\"navigation\" action=\"\" method=\"post\" novalidate>").append(CR);

    Link link = null;
    String forward = null;
    String action = null;
    String showcondition = null;
    String label = null;
    String enablecondition = null;

    Map<String, Map<String, String>> navigationMap = new LinkedHashMap<String, Map<String, String>>();
    Map<String, String> paramMap = null;
    Button button = null;
    StringBuilder back_sb_view = null;
    StringBuilder back_sb_print = null;
    String sb4view = null;
    String sb4print = null;
    ComboButton viewComboButton = null;
    ComboButton printComboButton = null;

    Model pmodel = null;
    String index = null;


    StringBuilder eventCode = null;
    StringBuilder forwardWithParam = null;

    String name = null;
    String value = null;
    String rkey = null;
    boolean hasDownloadAction = false;
    // リンク用 <input type="hidden" />　の出力文字列
    StringBuilder sb4linkhidden = null;

    // These counts decide whether Send and Print links go into a dropdown. They include links
    // whose showcondition is false, because hidden links are only skipped in the second pass. For
    // example, two Send links with one hidden still count 2, so the visible one becomes a one-item
    // combo.
    int viewComboButtonCount = 0;
    int printComboButtonCount = 0;
    for (int i = 0; i < links.length; i++) {
      link = links[i];
      action = link.getAction();
      if ("Send".equals(action)) {
        viewComboButtonCount++;
      } else if (action.startsWith("Print")) {
        printComboButtonCount++;
      }
    }
    for (int i = 0; i < links.length; i++) {
      link = links[i];
      forward = link.getForward();
      action = link.getAction();
      label = link.getLabel();
      showcondition = link.getShowcondition();
      enablecondition = link.getEnablecondition();


      // 表示条件が false の場合には表示しない。
      if (showcondition != null && "false".equals(showcondition.toLowerCase())) {
        continue;
      }

      // Any visible Download action makes the form carry the jfc_outputmode and jfc_fileext inputs
      // written after the loop.
      if (action.startsWith("Download")) {
        hasDownloadAction = true;
      }

      pmodel = this.getPresentationModelByForwardString(link);

      // The permission component gives opening and closing wrapper markup, src0 and src1, placed
      // around this link's button or menu item; the closing part is only written when both parts
      // are non-empty.
      JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(),
          link.getPermclass(), link.getPermactions(), label, null, jspgen);
      String src0 = jcl.getBeforePart("");
      String src1 = jcl.getAfterPart("");


      // ラベルを取得する。
      if (label == null || label.length() == 0) {
        // The label falls back to the forward name, then to the literal "Button".
        label = link.getForward();
      }
      if (label == null || label.length() == 0) {
        label = "Button";
      }

      // 同じ構造のmapで利用することにする
      index = String.valueOf(i);
      paramMap = new HashMap<String, String>();
      navigationMap.put(index, paramMap);

      // form属性のaction属性値
      if (!(forward == null || forward.endsWith(".html") || forward.endsWith(".htm") || forward.endsWith(".jsp"))) {
        forward += ".do";
      }

      forwardWithParam = new StringBuilder();
      forwardWithParam.append(forward);

      // link の子リンクパラメータ要素をform属性に渡すための特殊なリンクパラメータを追加する。
      Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);
      // Link parameters become a query string, with each name and value passed through
      // StringUtil.convertJavaString; parameters a=1 and b=2 on forward list give
      // "list.do?a=1&b=2".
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

      // パラメータ action の値
      // フレームワークのactionパラメータ (SENDACTION)に渡すパラメータ
      paramMap.put("SENDACTION.name", "action_" + action);

      // form属性のtarget属性値
      paramMap.put("this.form.target", link.getTarget());

      // JFCResource.properties に抽出するresource key
      rkey = null;
      // A label containing an EL expression gets no resource key. rkey stays null and the raw
      // label goes to Button or ComboButton, which render it through the buttonControl_label
      // function instead of fmt:message.
      if (!JspGenerator.isIncludeELExpr(label)) {
        rkey = JFCAppResourceGenerator.createLinkResourceKey("navigation", null, forward, action, label, jspgen);
        // メッセージ結果の登録。
        JFCAppResourceGenerator.put(rkey, label);
      }

      // Buttonにつける、動作部分のスクリプト
      eventCode = new StringBuilder();

      Linkscript linkscript = null;
      // If a link has several Linkscript children, the last one is used.
      for (ILinkChoice ilc : link.getContent()) {
        if (ilc instanceof Linkscript) {
          linkscript = (Linkscript) ilc;
        }
      }

      // Without a Linkscript the click calls submitNavigationCommand, or its skipButtonOff
      // variant, with form name, URL, "action_" plus the action, and target, e.g.
      // submitNavigationCommand('navigation', 'list.do', 'action_Send', '_self');
      if (linkscript == null) {
        if (link.getSkipButtonOff()) {
          eventCode.append("submitNavigationCommand_skipButtonOff");
        } else {
          eventCode.append("submitNavigationCommand");
        }
        eventCode.append("('navigation', '").append(forwardWithParam.toString()).append("', '")
            .append("action_" + action).append("', ");

        // target属性の値
        boolean outputChoose = false;
        String _target = link.getTarget();
        // A _blank target on a Print action is wrapped in c:choose. The page then passes '_blank'
        // only when the variable from StringUtil.convertJavaVariableString of the action, plus
        // _openWindow, is true; otherwise it passes null.
        if ("_blank".equals(_target)) {
          if (link.getAction().startsWith("Print")) {
            eventCode.append("<c:choose><c:when test='${")
            .append(StringUtil.convertJavaVariableString(link.getAction()))
            .append("_openWindow}'>");
            outputChoose = true;
          }
        }
        eventCode.append("'").append(_target).append("'");
        if (outputChoose) {
          eventCode.append("</c:when><c:otherwise>null</c:otherwise></c:choose>");
        }
        eventCode.append(");");
      } else {
        // <script>タグ要素
        eventCode.append(linkscript.getContent());
      }


      // Set when the link joins a combo; no standalone Button is then written for it.
      boolean processedFlag = false;

      if ("Send".equals(action)) {
        if (viewComboButtonCount > 1) {
          if (viewComboButton == null) {
            viewComboButton = new ComboButton("__jfc_common.allview.selection");
          }
          viewComboButton.addButton(rkey != null ? rkey : label, eventCode.toString(), src0, src1, link);
          processedFlag = true;
        } else {
          // For a single Send link the current buffer is parked and a fresh one collects only this
          // button, saved below as sb4view and appended after the loop.
          back_sb_view = sb;
          sb = new StringBuilder();
        }
      } else if (action.startsWith("Print")) {
        if (printComboButtonCount > 1) {
          if (printComboButton == null) {
            printComboButton = new ComboButton("__jfc_common.allprint.selection");
          }
          printComboButton.addButton(rkey != null ? rkey : label, eventCode.toString(), src0, src1, link);
          processedFlag = true;
        } else {
          // The same parking is used for a single Print link, saved as sb4print.
          back_sb_print = sb;
          sb = new StringBuilder();
        }
      }

      if (!processedFlag) {

        button = new Button((rkey != null ? rkey : label), link, pmodel);
        // The wrappers nest as c:if for the show condition, then src0, the button, src1 and the
        // closing c:if.
        if (JspGenerator.needsCheckCondiiton(showcondition)) {
          // 表示制御条件を付ける
          String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, jspgen.presentation);
          sb.append("<c:if test=\"").append(expr).append("\">").append(CR);
        }
        if (src0 != null && src0.length() > 0) {
          sb.append(src0).append(CR);
        }
        button.addEventCode(eventCode.toString());

        // 無効条件
        if (StringUtils.isNotBlank(enablecondition)) {
          button.setEnableCondition(enablecondition);
        }
        sb.append(button.toString()).append(CR);
        if (src0 != null && src0.length() > 0 && src1 != null && src1.length() > 0) {
          sb.append(src1).append(CR);
        }
        if (JspGenerator.needsCheckCondiiton(showcondition)) {
          // 表示制御条件を付ける
          sb.append("</c:if>").append(CR);
        }
      }

      // The parked buffer must be restored before the next link, so later buttons go back into the
      // main output.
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

      String confirm = link.getConfirm();

      // The $submitcnt entry is set only for links with a forward; a confirm text that is empty or
      // only spaces gives an empty string.
      if (!(forward == null || forward.length() == 0)) {

        String submitcnt = null;
        if (confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
          // JFCResource.properties に抽出するresource key
          rkey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forward, action, confirm, jspgen);

          // メッセージ結果の登録。
          JFCAppResourceGenerator.put(rkey, confirm);

          // The confirm text is registered under its own resource key, and the generated check
          // returns from the handler when doConfirm does not return true.
          submitcnt = "if(doConfirm(this, '<fmt:message key=\""  + rkey + "\"/>') != true) {return;};";

        } else {
          submitcnt = ""; // なにもしない。
        }
        paramMap.put("$submitcnt", submitcnt);
      }

      String hidden = link.getHidden();
      if (hidden != null && hidden.length() > 0) {
        // "name:value名前値ペアが指定されている場合。値はリテラル要素
        StringTokenizer st = new StringTokenizer(hidden, ", ");
        String token = null;
        int idx = 0;
        name = null;
        value = null;
        while (st.hasMoreTokens()) {
          token = st.nextToken();
          name = null;
          value = null;
          idx = token.indexOf(":");
          if (idx > 0) {
            value = token.substring(idx + 1);
            name = token.substring(0, idx);
          }
          // <input type="hidden">を生成する。
          if (sb4linkhidden == null) {
            // One buffer collects hidden inputs from all links and is written once, after the
            // fixed hidden inputs.
            sb4linkhidden = new StringBuilder();
          }
          JspComponent_link.gAddHiddenElement_simple(jspgen.project, jspgen.action.getId(),
              jspgen.action.getIdref(), name, value, sb4linkhidden, "");

        }
      }
    } //// for


    // Each kind has either a combo or at most one saved single button; Send output is written
    // before Print output.
    if (viewComboButton != null) {
      sb.append(viewComboButton.toString());
    } else if (sb4view != null) {
      sb.append(sb4view).append(CR);
    }
    if (printComboButton != null) {
      sb.append(printComboButton.toString());
    } else if (sb4print != null) {
      sb.append(sb4print).append(CR);
    }

    sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
    sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>").append(CR).append(CR);

    // リンク用 <input type="hidden" />　の出力
    if (sb4linkhidden != null) {
      sb.append(sb4linkhidden);
    }

    // At page run time the scriptlet writes each hidden input only when the matching request
    // attribute is non-null.
    if (hasDownloadAction) {
      sb.append("<%").append(CR);
      sb.append("    ").append("String outputmode = (String)request.getAttribute(\"jfc_outputmode\");").append(CR);
      sb.append("    ").append("if (outputmode != null) {").append(CR);
      sb.append("%>").append("<input type=\"hidden\" name=\"jfc_outputmode\" value=\"<c:out value='${jfc_outputmode}'/>\">").append("<%").append(CR);
      sb.append("    ").append("}").append(CR);

      sb.append("    ").append("String fileext = (String)request.getAttribute(\"jfc_fileext\");").append(CR);
      sb.append("    ").append("if (fileext != null) {").append(CR);
      sb.append("%>").append("<input type=\"hidden\" name=\"jfc_fileext\" value=\"<c:out value='${jfc_fileext}'/>\">").append("<%").append(CR);
      sb.append("    ").append("}").append(CR);
      sb.append("%>").append(CR);
    }

    sb.append("</form>").append(CR);

    return sb.toString();
  }


  /**
   * アクションの参照先モデルからプレゼンテーションモデルを取得する。
   *
   * @param link
   * @return プレゼンテーションモデル。取得できない場合は null
   */
  protected Model getPresentationModelByForwardString(Link link) {
    Model pmodel = null;
    // The current presentation's idref decides the lookup. When it starts with showList, the
    // action's referenced model id is first mapped to its list model, and that model's id then
    // finds the presentation model. null is returned when the idref is blank or there is no
    // action.
    String pmodelId = jspgen.presentation.getIdref();

    if (StringUtils.isNotBlank(pmodelId) && jspgen.action != null) {

      boolean isShowList = false;
      if (pmodelId.startsWith("showList")) {
        isShowList = true;
      }
      // The cast assumes the action's idref resolves to a Model.
      Model _model = (Model) jspgen.action.getIdrefAsIRNode();

      if (isShowList) {
        _model = AppSchemaUtil.getModel(jspgen.getProject(), _model.getId(), "list");
      }

      pmodel = AppSchemaUtil.getModel(jspgen.getProject(), _model.getId(), "presentation");
    }

    return pmodel;
  }

  /**
   * 何もしない。
   *
   * @param name
   * @param basetab
   * @return
   */
  protected String gRequestFormBegin(String name, String basetab) {
    // Returns an empty string; process writes its own form open and close tags.
    return "";
  }

  /**
   * 何もしない。
   *
   * @param basetab
   * @return
   */
  protected String gRequestFormEnd(String basetab) {
    return "";
  }



  /**
   * Buttonを出力する。
   * 内部クラス。
   *
   */
  protected class Button {

    /**
     * Fields are set by the constructors and setters and read only in toString.
     */
    String eventCode;
    String labelKey;
    StringBuilder html;
    Link link;
    Model pmodel;
    String enablecondition;
    JspComponent_link jc;

    public Button(String labelKey, Link link, Model pmodel) {
      html = new StringBuilder();
      this.labelKey = labelKey;
      this.link = link;
      this.pmodel = pmodel;

      // The JspComponent_link supplies the id suffix used for links marked original.
      jc = new JspComponent_link(link, jspgen);
    }


    /**
     *
     * @param labelKey
     * @param eventCode
     * @param link
     * @param pmodel
     */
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
     *
     * @see java.lang.Object#toString()
     * @return 処理結果の文字列
     */
    @Override
    public String toString() {

      StringBuilder btnId = new StringBuilder();
      // Id example: a non-original link with action Send and forward list gives the id
      // btnSendList.
      if (link.getOriginal()) {
        btnId.append(StringUtils.capitalize(link.getForward())).append(jc.getBtnId(link));
      } else {
        btnId.append(link.getAction())
        .append(StringUtils.capitalize(link.getForward()));
      }
      // html is a field, so each toString call appends again; call it once per Button.
      html.append("<button id=\"btn").append(btnId.toString()).append("\"");
      html.append(" data-dojo-type=\"wagby/Button\" type=\"button\"");

      if (StringUtils.isNotBlank(link.getIconClass())) {
        html.append(" faIconClass=\"").append(link.getIconClass()).append("\"");
      }

      if (link.getLinkClass() != null) {
        html.append(" class=\"").append(link.getLinkClass()).append("\"");
      }
      if (eventCode != null && eventCode.length() > 0) {
        html.append(" onClick=\"").append(eventCode).append("\"");
      }
      // The c:if sits inside the tag, so the disabled attribute appears only when the condition is
      // true at run time.
      if (enablecondition != null && enablecondition.length() > 0) {
        html.append(" <c:if test=\"").append(enablecondition).append("\">");
        html.append("disabled").append("</c:if>");
      }
      link.getAction();

      html.append(">");

      // A plain label key renders through fmt:message. An EL label calls buttonControl_label with
      // the store model id, the presentation model id and a method name built from the current
      // presentation, and writes no label when that name is blank. This branch needs a non-null
      // pmodel.
      if (!JspGenerator.isIncludeELExpr(labelKey)) {
        html.append("<fmt:message key=\"").append(labelKey).append("\"/>");
      } else {
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);

        //---------------------
        // 埋め込み項目の場合、 ButtonControlMapperメソッドを呼び出す
        //---------------------
        StringBuilder sb1 = new StringBuilder();
        String methodname = HelperGenerator_buttonControl4linkLabel.createMethodName(link, jspgen.presentation); //引数 pmodelじゃなく、jspgen.presentation
        if (StringUtils.isNotBlank(methodname)) {
          sb1.append("${jfc:buttonControl_label");
          sb1.append("(pageContext.request,'");
          sb1.append(smodel.getId());
          sb1.append("','");
          sb1.append(pmodel.getId());
          sb1.append("','");
          sb1.append(methodname);
          sb1.append("')");
          sb1.append("}");
          html.append(sb1.toString());
        }
      }

      html.append("</button>");
      return html.toString();
    }


  }



  /**
   * ComboButtonを出力する。
   * 内部クラス。
   *
   */
  protected class ComboButton {

    String comboLabelKey; // 個別のラベルキー（今は固定)

    String eventCode;

    /**
     * Collects menu item markup in the order addButton is called; toString wraps it in the
     * dropdown.
     */
    StringBuilder button = new StringBuilder();


    /**
     *
     * @param comboLabelKey
     */
    public ComboButton(String comboLabelKey) {
      this.comboLabelKey = comboLabelKey;
    }



    public void addEventCode(String eventCode) {
      this.eventCode = eventCode;
    }


    /**
     * Each call appends one dijit MenuItem, wrapped in permission tags and optionally in a c:if
     * for the show condition. The condition's model comes from the action's referenced model,
     * while the EL label branch uses getPresentationModelByForwardString.
     */
    public void addButton(String labelKey, String eventCode, String permStartTag, String permEndTag, Link link) {

      if (permStartTag != null && permStartTag.length()>0) {
        button.append(permStartTag);
        button.append(CR);
      }
      boolean isUseIfClause = false;
      String showcondition = link.getShowcondition();
      // 表示制御チェック処理
      // 表示条件がついていれば、条件処理を追加する
      if (JspGenerator.needsCheckCondiiton(showcondition)) {
        // 表示制御条件を付ける
        Model node = (Model) jspgen.action.getIdrefAsIRNode();
        Model pmodel = AppSchemaUtil.getModel(
            jspgen.getProject(),
            node.getId(),
            "presentation");

        String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, jspgen.presentation);

        if (JspGenerator.needsCheckCondiiton(expr)) {
          // 表示制御条件を付ける
          button.append("    <c:if test=\"").append(expr).append("\">").append(CR);
          isUseIfClause = true;
        }
      }
      // The item id is the label key as passed in, before any postfix is removed.
      button.append("    <div id=\""+ labelKey +"\" data-dojo-type=\"dijit/MenuItem\"");
      if (!(labelKey == null || labelKey.length() == 0)) {
        if (!JspGenerator.isIncludeELExpr(labelKey)) {
          button.append(" label=\"<fmt:message key=\"")
          .append(labelKey).append("\"/>\"");
        } else {
          // ラベルキーから postfix を取り除く
          String postfix = null;
          // For EL labels, a trailing postfix read from the resource key
          // r.project.message.label.all.defaultValue is removed, and added back when the label key
          // itself is written.
          if (labelKey.endsWith(resourceManager.getValue("r.project.message.label.all.defaultValue"))) {
            postfix = resourceManager.getValue("r.project.message.label.all.defaultValue");
          }
          if (postfix != null) {
            labelKey = labelKey.substring(0, labelKey.length() - postfix.length());
          }
          // An EL label on a link with a blank forward gets no label attribute.
          if (StringUtils.isNotBlank(link.getForward())) {
            Model pmodel = getPresentationModelByForwardString(link);

            button.append(" label=");
            button.append("\"");

            //---------------------
            // 埋め込み項目の場合、 ButtonControlMapperメソッドを呼び出す
            //---------------------
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            StringBuilder sb = new StringBuilder();
            String methodname = HelperGenerator_buttonControl4linkLabel.createMethodName(link, jspgen.presentation); //引数 pmodelじゃなく、jspgen.presentation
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
            } else { // labelnameを使うことにする
              button.append(labelKey);
              if (postfix != null) {
                button.append(postfix);
              }
            }

            button.append("\"");
          }

        }
      }
      if (eventCode != null && eventCode.length() > 0) {
        button.append(" onclick=\"");
        button.append(eventCode);
        button.append("\"");
      }
      button.append("></div>");
      button.append(CR);
      if (isUseIfClause) {
        button.append("    </c:if>").append(CR);
      }

      if (permStartTag != null && permStartTag.length()>0
          && permEndTag != null && permEndTag.length()>0) {
        button.append(permEndTag);
        button.append(CR);
      }

    }


    /**
     *
     * @see java.lang.Object#toString()
     * @return 処理結果の文字列
     */
    @Override
    public String toString() {
      // Unlike Button.toString, this builds a new buffer each time, so repeated calls give the
      // same markup; the dropdown title comes from the fixed combo label key.
      StringBuilder html = new StringBuilder();
      html.append("<div data-dojo-type=\"dijit/form/DropDownButton\"");
      if (eventCode != null && eventCode.length() > 0) {
        html.append(" onClick=\"");
        html.append(eventCode);
        html.append("\"");
      }
      html.append(">").append(CR);
      html.append("  <span><fmt:message key=\"").append(comboLabelKey).append("\"/>").append("</span>").append(CR);
      html.append("  <div data-dojo-type=\"dijit/Menu\">").append(CR);
      html.append(button.toString());
      html.append("  ").append("</div>").append(CR);
      html.append("</div>").append(CR);


      return html.toString();
    }


  }

}

/*
 * Builds the smartphone search-condition JSP body, or template fragments, from a Displaycondition
 * schema node. It extends the mobile update generator and hands PC-shared pieces to an inner
 * JspBodyGenerator_condition built from the same arguments. gBody walks the condition's content
 * once, collecting field markup in one buffer and download-option markup in another. It then wraps
 * them in a Dojo mobile RoundRect/FormLayout block and follows them with the buttons from
 * getSearchActionButtons and the hidden-item list. Nearly every emit step branches on tplman: when
 * it is null, markup goes straight into the StringBuilder; otherwise fragments are registered with
 * tplman under keys built from getMatchTarget(), and its result is appended at the end of gBody.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaydownloadfileext;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * スマートフォン用の検索条件画面のJSPボディを生成する。
 */
public class MobileJspBodyGenerator_condition
          extends MobileJspBodyGenerator_update {

  /**
   * Schema node behind the whole class. It must be set before gBody, getFilename, getMatchTarget
   * or getSearchActionButtons run, because they read it directly.
   */
  protected Displaycondition displaycondition = null;

  public static final String ReportListLabelid = "__jfc_report_list";
  public static final String OutputModeLabelid = "jfc_outputmode";

  protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_condition.class.getName());

  /**
   * PC-side condition generator built in the constructor from the same arguments. The
   * attribute-map overloads, createActionId, getProperValueOfSelect, addTableRowInTrFlag2, the
   * download-option renderers and the button onClick code all come from it, so mobile and PC
   * output share that logic.
   */
  protected JspBodyGenerator_condition jspBodyGeneratorCondition = null;

  /**
   * Per-group collectors filled by gBody_Displaytext, which routes "multifield" texts to
   * displayTextList and "label" texts to displayTextList4Label instead of writing them. gBody
   * creates fresh lists for each Displayitemgroup, so before the first group both are null, and
   * after a group the most recent group's lists stay in place.
   */
  protected List<Displaytext> displayTextList;
  protected List<Displaytext> displayTextList4Label;

  /**
   * コンストラクタ。
   */
  public MobileJspBodyGenerator_condition(Project project, Action act,
                                    Presentation pts, Model pmodel, String idref,
                                    Displaycondition displaycondition,
                                    boolean isOutputJSTL) {
    // The parent receives null as its sixth argument; this class reads its own node from
    // displaycondition instead.
    super(project, act, pts, pmodel, idref, null, isOutputJSTL);

    // 敢えてここでもPCのものを生成する。
    this.jspBodyGeneratorCondition = new JspBodyGenerator_condition(project, act, pts, pmodel,
        idref, displaycondition, isOutputJSTL);

    this.displaycondition = displaycondition;

    setTemplateManager();
  }

  @Override
  protected String getActionType() {
    return "condition";
  }

  @Override
  protected String getMatchTarget() {
    // Prefix for every template key and block tag emitted here, e.g. "<idref>.searchbutton" or
    // "<idref>.<item name>.pre_iflogon".
    return displaycondition.getIdref();
  }

  /**
   * 拡張子を除いた出力ファイル名を得る。JSTL出力でない場合は「_template」を付ける。
   */
  @Override
  public String getFilename() {
    // Example: "searchOrder.jsp" becomes "searchOrder", and with JSTL output off it becomes
    // "searchOrder_template"; a name with neither suffix keeps its whole text.
    String filename = getOutputFilename(displaycondition, project);

    if (filename.endsWith(".jsp")) {
      filename = filename.substring(0, filename.length() - ".jsp".length());
    }else if (filename.endsWith(".html")) {
      filename = filename.substring(0, filename.length() - ".html".length());
    }

    // Because this suffix is added for non-JSTL output, the endsWith("Mobile") checks in
    // getSearchActionButtons can only match when JSTL output is on.
    if (!this.isOutputJSTL) {
      filename = filename + "_template";
    }
    return filename;
  }

  @Override
  protected void gTableTitle(StringBuilder sb) {
    // Passes the condition label, the count from getRowCount and the common search title key to
    // the shared title builder.
    gTableTitle0(displaycondition.getLabel(), sb, getRowCount(), "__jfc_common.tabletitle.kensaku");
  }

  /**
   * Titleの行数+タイトル行自身の1行を得る。
   * 生成したSELECT文の行数ではない。
   */
  protected int getRowCount() {
    // With max_size left at 0, the method yields 2 whether or not displaycondition is set.
    int max_size = 0;

    if (displaycondition == null) {
      return 2;
    }

    return max_size + 2;
  }

  @Override
  protected void gBody(StringBuilder sb) {
    // Without a template manager, a marker comment and the optional reset-only hidden field are
    // written straight into the body; with one, both are left out.
    if (tplman == null) {
      sb.append(comment("gBody"));
    }
    if (tplman == null) {
      sb.append(gResetOnlyHiddenParameter("")); // タブは空
    }

    gTemplate(sb);

    Model pmodel = null;
    StringBuilder sb1;

    // The parent model comes from the condition's idref. If it resolves to anything but a Model,
    // pmodel stays null and the content loop is skipped, so sbc stays empty, no table or buttons
    // appear, and only the hidden list can be output.
    IRNode node = displaycondition.getIdrefAsIRNode();
    if (node != null && node instanceof Model) {
      pmodel = (Model)node;
    }

    // When true, custom button labels give way to common keys, no download button is built, and
    // both the buttons and the hidden list are omitted.
    boolean isReadonlyCondition = action.getUpdatelist(); // 検索画面などを読み取り専用にする場合に true

    // 検索実行ボタンのラベル、及びイベント
    String rkey_search = null;
    String searchbuttonlabel = displaycondition.getSearchbuttonlabel();

    // A non-empty custom label produces a key from the action name plus ".run" and registers the
    // label text as its resource value. Otherwise the common key is used, e.g. an empty label
    // gives "__jfc_common.search.run".
    if (searchbuttonlabel != null && searchbuttonlabel.length() != 0 && !isReadonlyCondition) {
      rkey_search = createResourceKey(displaycondition.getAction() + ".run", searchbuttonlabel);
      JFCAppResourceGenerator.put(rkey_search, searchbuttonlabel);
    }else {
      rkey_search = "__jfc_common.search.run";
    }

    // 検索条件クリア
    String rkey_reset = null;
    String resetbuttonlabel = null;
    // Reset data is prepared only when the condition asks for a reset button; otherwise rkey_reset
    // and resetbuttonlabel stay null and no reset button is drawn. Even when it is enabled, a null
    // label leaves resetbuttonlabel null, which also suppresses the button although rkey_reset
    // holds the common key.
    if (displaycondition.getSearchListWindowResetButton()) {
      resetbuttonlabel = displaycondition.getResetbuttonlabel();
      if (resetbuttonlabel != null && resetbuttonlabel.length() != 0 && !isReadonlyCondition) {
        rkey_reset = createResourceKey(displaycondition.getAction() + ".clearcondition", resetbuttonlabel);
        JFCAppResourceGenerator.put(rkey_reset, resetbuttonlabel);
      }else {
        rkey_reset = "__jfc_common.search.clearcondition";
      }
    }

    // Downloadボタンを自動生成する場合
    IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
    Action downloadaction = null;
    boolean isCreateDownloadButton = false;
    // The download target must resolve to an Action. Any other node only logs an error and leaves
    // isCreateDownloadButton false, so the download blocks below fall back to the screen's own
    // action or are skipped.
    if (downloadactionidref_irnode != null && !isReadonlyCondition) { // 読み取り専用の場合は、ダウンロードボタンを作らない
      if (downloadactionidref_irnode instanceof Action) {
        downloadaction = (Action)downloadactionidref_irnode;
        isCreateDownloadButton = true;
      }else {
        logger.error("[Internal Error] invalid displaycondition/@downloadactionidref value, it seems not actio node.");
      }
    }
    String rkey_download = null;
    String downloadbuttonlabel = displaycondition.getDownloadbuttonlabel();
    // Same label-or-common-key choice as the search button, using the ".download" suffix and the
    // "__jfc_common.search.download" fallback.
    if (downloadbuttonlabel != null && downloadbuttonlabel.length() != 0 && !isReadonlyCondition) {
      rkey_download = createResourceKey(displaycondition.getAction() + ".download", downloadbuttonlabel);
      JFCAppResourceGenerator.put(rkey_download, downloadbuttonlabel);
    }
    else {
      rkey_download = "__jfc_common.search.download";
    }

    String actionevent = displaycondition.getEvent();
    if (actionevent == null || actionevent.length() == 0) {
      actionevent = "Search";
    }

    // 条件部分を作るためのバッファ
    StringBuilder sbc = new StringBuilder(); // condition
    // Download-option markup is kept apart from sbc so it is appended after all condition fields,
    // wherever the options sit in the content order; only sbc decides whether the table is drawn
    // at all.
    StringBuilder sbext = new StringBuilder(); // downloadoutputmode, downloadfileext

    // Text-search conditions skip the item loop entirely.
    if (displaycondition != null && pmodel != null && !displaycondition.getTextsearch()) {
      IDisplayconditionChoice[] idcc = displaycondition.getContent();

      if (idcc != null) {

        for (int i = 0; i < idcc.length; i++) {

          if (idcc[i] instanceof Displayitemgroup) {
            Displayitemgroup ditemg = (Displayitemgroup) idcc[i];

            sb1 = new StringBuilder();
            boolean isNeedHiddenCheck = false; // for Hidden

            displayTextList = new ArrayList<Displaytext>();
            displayTextList4Label = new ArrayList<Displaytext>();

            // Renders the group into sb1 and returns expressions for its hidden items; in template
            // mode nothing from the group is added to sbc here.
            List<String> hiddenList = gBody_Displayitemgroup(ditemg, sb1, pmodel, createAttrMap(ditemg));

            if (tplman == null) {
              // When every item in the group is of hidden type, the group is wrapped in a JSTL
              // test that ANDs the returned expressions. For example, ["a", "b"] gives <c:if
              // test="${a && b}">, which is closed after the group's div.
              if (hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
                sbc.append("<c:if test=\"${");
                for (int v = 0; v < hiddenList.size(); v++) {
                  sbc.append(hiddenList.get(v));
                  if (v < (hiddenList.size() - 1)) {
                    sbc.append(" && ");
                  }
                }
                sbc.append("}\">");

                isNeedHiddenCheck = true;
              }

              if (sb1.length() > 0) {
                sbc.append("<div>").append(sb1.toString()).append("</div>");
              }

              if (isNeedHiddenCheck) {
                sbc.append("</c:if>");
              }
            }
          }
          // <Displayitem>単体のみの場合
          else if(idcc[i] instanceof Displayitem) {
            // Single items bypass group handling, and gBody_displayitem diverts hidden ones to
            // hiddenlist.
            this.gBody_displayitem(sbc, pmodel, (Displayitem) idcc[i]);
          }
          // <Displaytext>単体のみの場合
          else if(idcc[i] instanceof Displaytext) {
            Displaytext dtext = (Displaytext)idcc[i];

            // Texts positioned beforeLink or afterLink produce nothing here.
            if ("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
              // none
            }else {
              if (tplman == null) {
                sbc.append("<span>");
              }

              gBody_Displaytext(dtext, sbc, createAttrMap(dtext));

              if (tplman == null) {
                sbc.append("</span>");
              }
            }
          }
          // <Displayimage>
          else if (idcc[i] instanceof Displayimage) {
            if (tplman == null) {
              sbc.append("<span>");
            }

            gBody_Displayimage((Displayimage)idcc[i], sbc, createAttrMap((Displayimage)idcc[i]));

            if (tplman == null) {
              sbc.append("</span>");
            }
          }

          // <Displaydownloadoutputmode> Element
          if (idcc[i] instanceof Displaydownloadoutputmode) {
            Displaydownloadoutputmode ddom = (Displaydownloadoutputmode)idcc[i];

            String showcondition = null;
            String src0 = null;
            String src1 = null;

            if (isCreateDownloadButton) { // Downloadボタンを自動生成する場合
              Permission perm = AppSchemaUtil.getPermission(downloadaction);

              // ダウンロードボタンが表示される条件
              showcondition = displaycondition.getDownloadshowcondition();

              JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(), null, perm.getAction(), downloadbuttonlabel, idref, this);
              src0 = jcl.getBeforePart();
              src1 = jcl.getAfterPart();
            }

            if (tplman == null) {
              // Example: a show condition " RESULTSIZE() > 0 " is trimmed, RESULTSIZE() is
              // replaced by getResultSizeCondition(), and the result is wrapped as <c:if
              // test="${...}">.
              if (showcondition != null && StringUtils.isNotBlank(showcondition)) {
                // RESULTSIZE() を検索結果件数の式に置き換える。
                showcondition = StringUtil.replaceAll(showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
                sbext.append("<c:if test=\"${");
                sbext.append(showcondition);
                sbext.append("}\">");
              }

              if (src0 != null && src0.length() > 0) {
                sbext.append(src0);
              }

              sbext.append("<div>");
            }

            // The PC generator renders the option itself; the mobile side only adds wrappers,
            // opened here in the order condition, permission, div and closed in reverse below.
            jspBodyGeneratorCondition.gBody_Displaydownloadoutputmode(ddom, sbext, pmodel, createAttrMap(ddom));

            if (tplman == null) {
              sbext.append("</div>");

              if (src1 != null && src1.length() > 0) {
                sbext.append(src1);
              }

              if (showcondition != null && StringUtils.isNotBlank(showcondition)) {
                sbext.append("</c:if>");
              }
            }
          }
          // <Displaydownloadfileext/> Element
          else if (idcc[i] instanceof Displaydownloadfileext) {
            Download download = null;
            if (isCreateDownloadButton) { // Downloadボタンを自動生成する場合
              download = AppSchemaUtil.getDownload(downloadaction);
            }else {
              download = AppSchemaUtil.getDownload(action);
            }

            boolean typeSelectable = false;
            if (download != null) {
              typeSelectable = download.getTypeSelectable();
            }

            if (typeSelectable) { // 選択する場合しか、出力は無い。
              Displaydownloadfileext ddfe = (Displaydownloadfileext)idcc[i];

              String showcondition = null;
              String src0 = null;
              String src1 = null;

              if (isCreateDownloadButton) { // Downloadボタンを自動生成する場合
                Permission perm = AppSchemaUtil.getPermission(downloadaction);

                // ダウンロードボタンが表示される条件
                showcondition = displaycondition.getDownloadshowcondition();

                JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(), null, perm.getAction(), downloadbuttonlabel, idref, this);
                src0 = jcl.getBeforePart();
                src1 = jcl.getAfterPart();
              }

              if (tplman == null) {
                if (showcondition != null && StringUtils.isNotBlank(showcondition)) {
                  // RESULTSIZE() を検索結果件数の式に置き換える。
                  showcondition = StringUtil.replaceAll(showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
                  sbext.append("<c:if test=\"${");
                  sbext.append(showcondition);
                  sbext.append("}\">");
                }

                if (src0 != null && src0.length() > 0) {
                  sbext.append(src0);
                }

                sbext.append("<div>");
              }

              // Uses the PC generator's createAttrMap, since this class defines no overload for
              // Displaydownloadfileext.
              jspBodyGeneratorCondition.gBody_Displaydownloadfileext(ddfe, sbext, pmodel, jspBodyGeneratorCondition.createAttrMap(ddfe), download);

              if (tplman == null) {
                sbext.append("</div>");

                if (src1 != null && src1.length() > 0) {
                  sbext.append(src1);
                }

                if (showcondition != null && StringUtils.isNotBlank(showcondition)) {
                  sbext.append("</c:if>");
                }
              }
            }
          }

        } // end of for


      } // end of if(idcc != null)

    } // end of if(displaycondition != null && pmodel != null)

    // Only field markup counts: if sbc is empty, neither the table, the download options nor the
    // buttons are emitted.
    boolean isUseConditionItem = false;
    if (sbc.toString().length() > 0) {
      isUseConditionItem = true;
    }

    if (isUseConditionItem) {
      Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
      // In template mode gBeginTable returns at once, but the attribute map is still built.
      gBeginTable(sb, createAttrMap(displaycondition, attrMap));

      if (tplman == null) {
        gTableTitle(sb);
      }else {
        gTableTitle(null); // テンプレート出力用に実行
      }

      // Field markup comes first, then download options, then buttons.
      sb.append(sbc);

      sb.append(sbext);

      // アクションボタン
      if (!isReadonlyCondition) { // 検索画面などを読み取り専用にする場合は、ボタンを出力しない。
        sb.append("<div class=\"buttonGroup\">");
        // Buttons are always rendered with position "bottom", which gives them the id suffix 2.
        sb.append(getSearchActionButtons("bottom", rkey_search, rkey_reset, resetbuttonlabel, rkey_download, downloadbuttonlabel, isCreateDownloadButton));
        sb.append("</div>");
      }

      if (tplman == null) {
        gEndTable(sb);
      }
    }

    // Hiddenの出力。
    if (!isReadonlyCondition) { // 検索画面などを読み取り専用にする場合は、常に空っぽにしておく。
      // Writes the hidden items that gBody_displayitem collected, after the table.
      gHiddenlist(sb);
    }

    if (tplman != null) {
      // Must come last, after every addContent call made by this method and its helpers.
      sb.append(tplman.getResult()); // ここで、テンプレートベースで生成した結果をマージ
    }
  }

  /**
   * 検索実行、条件クリア、ダウンロードの各ボタン部分の文字列を生成する。
   */
  protected String getSearchActionButtons(String btnPosition,
                                          String rkey_search, String rkey_reset, String resetbuttonlabel,
                                          String rkey_download, String downloadbuttonlabel,
                                          boolean isCreateDownloadButton) {
    // Always false on mobile; it is only passed on to the PC onClick builder.
    boolean isReportList = false;

    // Downloadボタンを自動生成する場合
    IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
    Action downloadaction = null;
    if (downloadactionidref_irnode != null) {
      if (downloadactionidref_irnode instanceof Action) {
        downloadaction = (Action)downloadactionidref_irnode;
      }else {
        logger.error("[Internal Error] invalid displaycondition/@downloadactionidref value, it seems not actio node.");
      }
    }

    // 検索実行ボタンのラベル、及びイベント
    String actionevent = displaycondition.getEvent();
    if (actionevent == null || actionevent.length() == 0) {
      actionevent = "Search";
    }

    StringBuilder sbb = new StringBuilder();
    sbb.append("<div style=\"display: inline-block;\">");

    String btnIdSuffix; // btnId末尾に付ける値はPosition依存なので、それを取得する。
    // Example: event "Search" at position "bottom" gives id "btnSearch2"; "top" would give
    // "btnSearch1".
    if ("top".equals(btnPosition)) {
      btnIdSuffix = "1";
    } else {
      btnIdSuffix = "2";
    }

    StringBuilder sb0;

    sb0 = new StringBuilder();
    sb0.append("<button");
    if (!"Download".equals(actionevent)) { // Downloadボタンのみ、Dojoのものは使わない
      sb0.append(gAttrTag("data-dojo-type", "dojox/mobile/Button"));
    }
    sb0.append(gAttrTag("type", "button"));
    StringBuilder btnSearchId = new StringBuilder("btn");
    btnSearchId.append(SourceGenerator.capFirst(actionevent));
    // When the output name ends in "Mobile", the capFirst form of smodel's id is inserted before
    // the suffix.
    if (StringUtils.endsWith(getFilename(), "Mobile")) {
      btnSearchId.append(SourceGenerator.capFirst(smodel.getId()));
    }
    btnSearchId.append(btnIdSuffix);
    sb0.append(gAttrTag("id", btnSearchId.toString()));
    sb0.append(gAttrTag("name", btnSearchId.toString()));
    StringBuilder onClickCode = new StringBuilder();
    // A Download event becomes a plain styled button whose inline handler sets form.target to
    // '_blank'. Other events become Dojo mobile buttons whose handler, given in data-dojo-props,
    // takes the form from the event target.
    if ("Download".equals(actionevent)) {
      sb0.append(gAttrTag("class", "mblButton whiteButton"));
      onClickCode.append("this.form.target = '_blank';");
      onClickCode.append(jspBodyGeneratorCondition.getOnClickCode(action, isCreateDownloadButton, isReportList, actionevent, "this.form"));
      sb0.append(gAttrTag("onClick", onClickCode.toString()));
    } else {
      onClickCode.append("onClick: function(e) {");
      onClickCode.append(jspBodyGeneratorCondition.getOnClickCode(action, isCreateDownloadButton, isReportList, actionevent, "e.target.form"));
      onClickCode.append("}");
      sb0.append(gAttrTag("data-dojo-props", onClickCode.toString()));
    }
    sb0.append(">");
    // The label is written as a resource lookup for rkey_search, not as literal text.
    sb0.append(createRValueStatement(rkey_search));
    sb0.append("</button>");

    // In direct mode each button is wrapped in a named block tag and appended. In template mode it
    // is registered under "<target>.searchbutton" instead, and the returned string does not
    // contain it.
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + ".searchbutton", sb0);
      sbb.append(sb0.toString());
    }else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + ".searchbutton", sb0.toString());
    }

    sb0 = new StringBuilder();
    StringBuilder appendOnClick = new StringBuilder();
    final String thisForm = "this.focusNode.form";
    // With no reset label the builder stays empty, but it is still placed under ".resetbutton" in
    // either mode.
    if (resetbuttonlabel != null) {
      sb0.append("<button");
      sb0.append(gAttrTag("data-dojo-type", "dojox/mobile/Button"));
      sb0.append(gAttrTag("type", "button"));
      StringBuilder btnResetId = new StringBuilder("btnReset");
      if (StringUtils.endsWith(getFilename(), "Mobile")) {
        btnResetId.append(SourceGenerator.capFirst(smodel.getId()));
      }
      btnResetId.append(btnIdSuffix);
      sb0.append(gAttrTag("id", btnResetId.toString()));
      sb0.append(gAttrTag("name", "btnReset"));
      appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_Reset', true);");
      sb0.append(gAttrTag("onClick", appendOnClick.toString()));
      sb0.append(">");
      sb0.append(createRValueStatement(rkey_reset));
      sb0.append("</button>");
    }

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + ".resetbutton", sb0);
      sbb.append(sb0.toString());
    }else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + ".resetbutton", sb0.toString());
    }

    // The download button needs both the caller's flag and a label. Its pieces nest as show
    // condition, permission check, button, then close in reverse.
    if (isCreateDownloadButton) { // Downloadボタンを自動生成する場合
      sb0 = new StringBuilder();
      if (downloadbuttonlabel != null) {
        Permission perm = AppSchemaUtil.getPermission(downloadaction);

        // ダウンロードボタンが表示される条件
        String showcondition = displaycondition.getDownloadshowcondition();
        if (StringUtils.isNotBlank(showcondition)) {
          // RESULTSIZE() を検索結果件数の式に置き換える。
          showcondition = StringUtil.replaceAll(showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
          sb0.append("<c:if test=\"${");
          sb0.append(showcondition);
          sb0.append("}\">");
        }

        // ダウンロードボタンが有効化される条件
        String enablecondition = displaycondition.getDownloadenablecondition();

        String src0 = null;
        String src1 = null;
        JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(), null, perm.getAction(), downloadbuttonlabel, idref, this);
        src0 = jcl.getBeforePart();
        src1 = jcl.getAfterPart();
        if (src0 != null && src0.length() > 0) {
          sb0.append(src0);
        }

        final String thisForm2 = "this.form";

        sb0.append("<button");
        sb0.append(gAttrTag("id", "downloadButton" + btnIdSuffix));
        sb0.append(gAttrTag("type", "button"));
        sb0.append(gAttrTag("name", "btnDownload"));
        sb0.append(gAttrTag("class", "mblButton whiteButton"));
        appendOnClick = new StringBuilder();
        // The handler saves the form action and points the form at "<download action id>.do" in a
        // new window. It then submits with action_Download and restores the action, so later
        // submits from the same form return to the search action.
        appendOnClick.append("var originalAction=").append(thisForm2).append(".action;");
        appendOnClick.append(thisForm2).append(".target='_blank';");
        appendOnClick.append(thisForm2).append(".action='").append(downloadaction.getId()).append(".do';");
        appendOnClick.append("doSubmitForm(").append(thisForm2).append(", 'action_Download');");
        appendOnClick.append(thisForm2).append(".action=originalAction;");
        sb0.append(gAttrTag("onClick", appendOnClick.toString()));
        // The enable condition becomes a JSTL test inside the tag, so "disabled" is emitted only
        // when the condition is false. For example, an enable condition of "RESULTSIZE() > 0" with
        // no results gives a disabled button.
        if (StringUtils.isNotBlank(enablecondition)) {
          // RESULTSIZE() を検索結果件数の式に置き換える。
          enablecondition = StringUtil.replaceAll(enablecondition.trim(), "RESULTSIZE()", getResultSizeCondition());
          sb0.append(" <c:if test=\"${!(");
          sb0.append(enablecondition);
          sb0.append(")}\">");
          sb0.append("disabled");
          sb0.append("</c:if>");
        }
        sb0.append(">");
        sb0.append(createRValueStatement(rkey_download));
        sb0.append("</button>");

        if (src1 != null && src1.length() > 0) {
          sb0.append(src1);
        }

        if (StringUtils.isNotBlank(showcondition)) {
          sb0.append("</c:if>");
        }
      }

      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + ".downloadbutton", sb0);
        sbb.append(sb0.toString());
      }else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget() + ".downloadbutton", sb0.toString());
      }
    }

    if (tplman == null) { // テンプレートベースの処理には必要なし
      sbb.append("</div>");
    }

    return sbb.toString();
  }

  /**
   * Hidden項目は Hiddenlist に入れ、それ以外の項目を sb に出力する。
   */
  private void gBody_displayitem(StringBuilder sb, Model pmodel,
                                 Displayitem ditem) {

    // Hidden items return before any markup. gBody writes them later through gHiddenlist, and not
    // at all on read-only screens.
    if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
      this.hiddenlist.add(ditem);
      return;
    }

    boolean isReadonlyCondition = action.getUpdatelist(); // 検索画面などを読み取り専用にする場合に true
    // Read-only screens mutate the schema item itself, forcing it read-only and clearing its
    // clear-button settings before gModelitem reads it.
    if (isReadonlyCondition) {
      ditem.setReadonly(true); // 強制的にreadonlyにする
      ditem.setClear(null);
      ditem.setClearbuttonlabel(null);
      ditem.setCleartips(null);
    }

    StringBuilder sb0 = new StringBuilder();

    Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);

    // The field is wrapped in permission checks built from the item's principals, permission name,
    // class and actions.
    JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(),
        ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);

    String jcl_src0 = jcl.getBeforePart("");
    String jcl_src1 = jcl.getAfterPart("");

    // Output nests as permission open, hidden-type condition open, div with the field, hidden-type
    // condition close, permission close. In template mode each wrapper piece is keyed
    // "<target>.<item name>.pre_…" or ".post_…".
    if (jcl_src0 != null && jcl_src0.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src0);
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0);
        sb0.append(_sb0.toString());
      }else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0.toString());
      }
    }

    boolean isOutputControlHidden = false;
    if (pitem != null) {
      Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
      // For a model item whose control type is hidden, the field is shown only when the expression
      // from getHiddenJspExpression holds.
      if (control_hidden != null) { // type="hidden" の場合の処理
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append("<c:if test=\"${");
          _sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, pitem));
          _sb0.append("}\">");
          if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
            sb0.append(_sb0.toString());
          }else {
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
          }
          isOutputControlHidden = true;
      }
    }

    StringBuilder sb1;

    if (tplman == null) {
      sb0.append("<div>");
    }

    sb1 = new StringBuilder();
    gModelitem(sb1, ditem, pmodel, createAttrMap(ditem));
    if (sb1.length() > 0) {
      sb0.append(sb1);
    }

    if (tplman == null) {
      sb0.append("</div>");
    }

    // isOutputControlHidden is true only when pitem was found, so this closing tag pairs with the
    // opening one above.
    if (pitem != null && isOutputControlHidden) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append("</c:if>");
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0);
        sb0.append(_sb0.toString());
      }else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0.toString());
      }
    }

    if (jcl_src1 != null && jcl_src1.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src1);
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0);
        sb0.append(_sb0.toString());
      }else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0.toString());
      }
    }

    // In template mode sb0 is not appended, so sb receives nothing from this item; the wrapper
    // pieces were already registered with tplman.
    if (tplman == null) {
      sb.append(sb0.toString());
    }

  }

  /**
   * 親クラスの同名メソッドを隠蔽し、所属jspBodyGeneratorConditionへ委任。
   */
  protected Map<String, Object> createAttrMap(Displayreportlist dreportlist) {
    return jspBodyGeneratorCondition.createAttrMap(dreportlist);
  }

  /**
   * 親クラスの同名メソッドを隠蔽し、所属jspBodyGeneratorConditionへ委任。
   */
  protected Map<String, Object> createAttrMap(Displayreportlist dreportlist, Map<String, Object> map) {
    return jspBodyGeneratorCondition.createAttrMap(dreportlist, map);
  }

  /**
   * 親クラスの同名メソッドを隠蔽し、所属jspBodyGeneratorConditionへ委任。
   */
  protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom) {
    return jspBodyGeneratorCondition.createAttrMap(ddom);
  }

  /**
   * 親クラスの同名メソッドを隠蔽し、所属jspBodyGeneratorConditionへ委任。
   */
  protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom, Map<String, Object> map) {
    return jspBodyGeneratorCondition.createAttrMap(ddom, map);
  }

  /**
   * スマートフォン用では、常にfalse。
   */
  @Override
  protected boolean getUseMultipleitem() {
    return false;
  }

  /**
   * 所属jspBodyGeneratorConditionへ委任。
   */
  @Override
  protected String createActionId() {
    return jspBodyGeneratorCondition.createActionId();
  }

  /**
   * 所属jspBodyGeneratorConditionへ委任。
   */
  protected String getProperValueOfSelect(String name, boolean isMultipleFlag) {
    return jspBodyGeneratorCondition.getProperValueOfSelect(name, isMultipleFlag);
  }

  /**
   * スマートフォン用では、常に false。
   */
  @Override
  protected boolean isOutputNewidMessageInPrimaryKey() {
    return false;
  }

  /**
   * displaycondition の resetonly 属性が有効な場合、__jfc_reset_only の hidden パラメータを出力する。
   */
  protected String gResetOnlyHiddenParameter(String basetab) {
    StringBuilder sb = new StringBuilder();
    // Returns an empty string when displaycondition is null or reset-only is off. Otherwise it
    // returns one hidden input plus CR, prefixed with basetab (gBody passes "").
    if (displaycondition != null && displaycondition.getResetOnly()) {
      sb.append(basetab);
      sb.append("<input type=\"hidden\" name=\"");
      sb.append("__jfc_reset_only");
      sb.append("\" value=\"true\"/>");
      sb.append(CR);
      return sb.toString();
    }
    return sb.toString();
  }

  /**
   * スマートフォン用では、常にfalse
   */
  protected boolean isReportList(Displaycondition displaycondition, Model pmodel) {
    return false;
  }

  /**
   * スマートフォン用では、何も出力しない。
   */
  @Override
  protected void gHiddenlist_update(Modelitem mitem, String labelid) { }

  /**
   * position が multifield / label の Displaytext はリストに退避し、それ以外は親クラスで出力する。
   */
  @Override
  protected void gBody_Displaytext(Displaytext dtext, StringBuilder sb,
      Map<String, Object> attrMap, boolean containerFlag) {
    boolean isProcessed = false;
    // The lists are non-null only once gBody has processed a Displayitemgroup; before that, every
    // text goes to the parent renderer.
    if (displayTextList != null || displayTextList4Label != null) {
      if (displayTextList != null && dtext.getPosition().equals("multifield")) {
        displayTextList.add(dtext);
        isProcessed = true;
      }
      else if (displayTextList4Label != null && dtext.getPosition().equals("label")) {
        displayTextList4Label.add(dtext);
        isProcessed = true;
      }
    }

    // Texts in other positions, e.g. "beforeLink", still go to the parent renderer.
    if (!isProcessed) {
        super.gBody_Displaytext(dtext, sb, attrMap, containerFlag);
    }
  }

  /**
   * 所属jspBodyGeneratorConditionへ委任。
   */
  @Override
  protected void addTableRowInTrFlag2(StringBuilder sb,
      Map<String, Object> attrMap) {
    jspBodyGeneratorCondition.addTableRowInTrFlag2(sb, attrMap);
  }

  @Override
  protected void gBeginTable(StringBuilder sb,
      Map<String, Object> attrMap) {
    // Template mode emits no wrapper. gEndTable returns early under the same condition, so the two
    // divs opened here are closed only in direct mode.
    if (tplman != null) return;

    StringBuilder src0 = new StringBuilder();
    src0.append("<div data-dojo-type=\"dojox/mobile/RoundRect\">").append(CR);
    src0.append("<div data-dojo-type=\"dojox/mobile/FormLayout\" data-dojo-props=\"columns: 'one'\">").append(CR); // "two" は2列

    sb.append(src0.toString());
  }

  @Override
  protected void gEndTable(StringBuilder sb) {
    if (tplman != null) return;

    StringBuilder src0 = new StringBuilder();
    src0.append("</div>").append(CR);
    src0.append("</div>").append(CR);

    sb.append(src0.toString());
  }
}

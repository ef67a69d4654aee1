/*
 * Builds presentation-schema elements (links, panels, display models, display conditions) from
 * per-model settings read through an ElementContainer. The methods either append links to a given
 * Displaymodel, return a new Link or Panel, or return an array of links for the user-defined
 * buttons. Each reads its settings from the container, and option codes from the static "options"
 * ResourceManager, to decide labels, forwards, permissions and show conditions. The static logger,
 * message manager and options resource are the only shared state; no method keeps anything between
 * calls.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * presentation作成に関するUtilクラスです。
 */
public class PUtils {

  /**
   * Logger used only for the duplicate-name warning raised while renaming user-defined buttons.
   */
  private static final Logger log = LogManager.getLogger(PUtils.class);

  /**
   * Supplies the localized text for that duplicate-name warning, filled with the model id, the old
   * name and the new name.
   */
  private static final MessageResourceManager rman = MessageResourceManager
      .getInstance();

  /**
   * The "options" resource maps option keys to the codes stored in model settings; actiontype and
   * buttonLayout values are compared against it, and "r.button" gives the default button label
   * prefix.
   */
  private static final ResourceManager ropt = ResourceManager
      .getInstance("options");

  /**
   * Appends to displaymodel the Show button and/or a click link for list rows. Nothing is added
   * when the Show condition is "false" and clickLink is off; when only the click link is wanted,
   * the non-workstate button is still added but marked invisible.
   */
  private static void setLinkShowShowList(final String modelId,
      final ElementContainer con, final Displaymodel displaymodel) {

    final String capid = Utils.getCapid(modelId);

    boolean isOutputShowButton = true;
    String showcondition = null;
    // Default label from the project message; a non-blank model/@showshowlistLabel overrides it
    // below.
    String label = getProperLabelResource("project/message/@showlist.link.show",
        "showlist.link.show", con);

    if (con.existsKeyInModel(modelId, "presentation/layout/panel/link/@action=Show")) {
      showcondition = Utils.convertProperShowconditionForShow(con.getModelValue(modelId, "presentation/layout/panel/link/@action=Show"));
      // A literal "false" after conversion suppresses the visible button, but the condition is
      // still applied to the button if it is emitted hidden.
      if ("false".equals(showcondition)) {
        isOutputShowButton = false;
      }
    }

    if (con.existsKeyInModel(modelId, "model/@showshowlistLabel")) {
      final String showshowlistLabel = con.getModelValue(modelId, "model/@showshowlistLabel");
      if (StringUtils.isNotBlank(showshowlistLabel)) {
        label = showshowlistLabel;
      }
    }

    // clickLinkの出力可否
    boolean isOutputClickLink = true;
    // The click link stays on when the key is absent; it is turned off only when the key exists
    // with a non-selected value.
    if (con.existsKeyInModel(modelId, "presentation/displaymodel/@clickLink")
        && !Utils.isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@clickLink"))) {
      isOutputClickLink = false;
    }

    final StringBuilder forward = new StringBuilder();
    String modelId2 = modelId;
    String capid2 = capid;
    // A mapping to another existing model redirects the target: for modelId "order" mapped to
    // "item", the forward becomes "showItem" and permname "item". A blank mapping, or one naming
    // no existing model, keeps the own model.
    final String nid = con.getModelValue(modelId, "model/showshowlist/@mapping");
    if (StringUtils.isNotBlank(nid)
        && con.existsModel(nid)) {
      modelId2 = nid;
      capid2 = StringUtil.capFirst(nid);
    }
    // The forward is built only when something will be output, and the click link below reuses it.
    if (isOutputShowButton || isOutputClickLink) {
      forward.append("show").append(capid2);
      // Wizard models open on their first page, e.g. "showItemP1".
      if (Utils.isWizardModel(modelId2, con)) {
        forward.append("P1");
      }

      // Workstate store models get a click link plus a button with no permission attributes or
      // show condition. Here the label always comes from the project message, ignoring
      // showshowlistLabel.
      if (isWorkstateStoreModel(modelId2)) {
        Link link = new Link();
        link.setType("click");
        link.setAction("Show");
        displaymodel.addContent(link);

        link = new Link();
        link.setType("button");
        link.setForward(forward.toString());
        link.setHeader("");
        link.setLabel(getProperLabelResource("project/message/@showlist.link.show", "showlist.link.show", con));
        setLinkIconClass(link, "project/message/@showlist.link.show.iconClass", con);
        link.setAction("Show");
        displaymodel.addContent(link);

      } else {
        Link link = new Link();
        link.setType("button");
        link.setHeader("");
        link.setLabel(label);
        setLinkIconClass(link, "project/message/@showlist.link.show.iconClass", con);
        link.setAction("Show");
        link.setForward(forward.toString());
        link.setPermname(modelId2);
        link.setPermactions("select");
        if (StringUtils.isNotBlank(showcondition)) {
          link.setShowcondition(changeButtonControlExpression(showcondition, modelId2));
        }
        // The button is kept but hidden rather than dropped when the Show condition is "false".
        if (!isOutputShowButton) {
          link.setVisible(false);
        }
        displaymodel.addContent(link);
      }
    }

    // The click link is appended after any button and carries the same forward and "select"
    // permission.
    if (isOutputClickLink) {
      // clickLink追加
      Link link = new Link();
      link.setType("click");
      link.setAction("Show");
      link.setForward(forward.toString());
      link.setPermname(modelId2);
      link.setPermactions("select");
      displaymodel.addContent(link);
    }
  }

  /**
   * Returns, without adding it, the Update button for a list row. Its idref is the store model of
   * displaymodel's idref, or of modelId when that idref is blank.
   */
  private static Link getLinkUpdateShowList(final String modelId,
      final ElementContainer con, final Displaymodel displaymodel) {

    final String capid = Utils.getCapid(modelId);
    final int minwizard = Utils.getMinWizardNumber(modelId, con);

    Link link = new Link();
    link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
    link.setType("button");
    link.setHeader("");
    String label = getProperLabelResource("project/message/@showlist.link.update",
        "showlist.link.update", con);
    if (con.existsKeyInModel(modelId, "model/@updateshowlistLabel")) {
      final String updateshowlistLabel = con.getModelValue(modelId, "model/@updateshowlistLabel");
      if (StringUtils.isNotBlank(updateshowlistLabel)) {
        label = updateshowlistLabel;
      }
    }
    link.setLabel(label);
    setLinkIconClass(link, "project/message/@showlist.link.update.iconClass", con);
    link.setAction("Update");

    final StringBuilder forward = new StringBuilder();
    // For capid "Order" with minimum wizard number 2 the forward is "updateOrderP2"; a number of 0
    // or less leaves "updateOrder".
    forward.append("update").append(capid);
    if (minwizard > 0) {
      forward.append("P").append(minwizard);
    }
    link.setForward(forward.toString());
    link.setPermname(modelId);
    link.setPermactions("update");

    String showcondition = null;
    // Definition files older than "6.5.Update09" use the older conversion of
    // model/@updateshowlist. Any non-blank result, even "false", becomes the link's show
    // condition.
    if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
      showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "model/@updateshowlist"));
    } else {
      showcondition = Utils.convertProperShowconditionForShow(con.getModelValue(modelId, "model/@updateshowlist"));
    }
    if (StringUtils.isNotBlank(showcondition)) {
      link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
    }
    return link;
  }

  /**
   * Builds a new tab panel for text search from an existing search panel, which is only read. It
   * holds a count, one text-search condition per Displaycondition in panel, and a paged result
   * model listing the key and text-search items of smodel.
   */
  private static Panel setShowListBodyTextSearch(final String modelId,
      final ElementContainer con, final Panel panel, final Model smodel) {

    final Panel tpanel = new Panel();
    tpanel.setUseTab(true);
    tpanel.setTitle(getProperLabelResource("project/message/@condition.label.serach.textsearch",
        "condition.label.serach.textsearch", con));

    final Displaycount tcount = new Displaycount();
    tcount.setTextsearch(true);
    tpanel.addContent(tcount);

    final IPanelChoice[] ipcs = panel.getContent();
    for (final IPanelChoice ipc : ipcs) {
      if (ipc instanceof Displaycondition) {
        final Displaycondition dcond = (Displaycondition) ipc;
        // The copy keeps the original condition's action, event, idref, reset and button settings
        // so both tabs behave alike.
        final Displaycondition tcond = new Displaycondition();
        tcond.setTextsearch(true);
        tcond.setAction(dcond.getAction());
        tcond.setEvent(dcond.getEvent());
        tcond.setIdref(dcond.getIdref());
        tcond.setResetOnly(dcond.getResetOnly());
        tcond.setResetbuttonlabel(dcond.getResetbuttonlabel());
        tcond.setSearchbuttonlabel(dcond.getSearchbuttonlabel());
        tcond.setWidth(dcond.getWidth());
        tcond.setButtonlayout(dcond.getButtonlayout());

        // Each text-search condition starts with one full-width free-text field that runs the
        // default action on Enter.
        Displayitem titem = new Displayitem();
        titem.setName("textsearchjshparam");
        titem.setStyle("width: 100%;");
        titem.setEnterKeyAction("default");
        tcond.addContent(titem);

        final IDisplayconditionChoice[] idcs = dcond.getContent();
        for (final IDisplayconditionChoice idc : idcs) {
          // Only plain Displayitems are considered; group entries are skipped.
          if (!(idc instanceof Displayitemgroup) && (idc instanceof Displayitem)) {
            final Displayitem oditem = (Displayitem) idc;
            boolean isTextsearchInFile = false;

            boolean notnullForSelect = Utils.isErrorValue(con.getModelitemValue(modelId, oditem.getName(), "model/modelitem/notnullForSelect"));

            // Looks up the model item with the same name; the loop stops early once a match is
            // marked textsearch or in-file search.
            for (final IModelChoice imc : smodel.getContent()) {
              if (imc instanceof Modelitem) {
                final Modelitem mitem1 = (Modelitem) imc;
                if (mitem1.getName().equals(oditem.getName())) {
                  isTextsearchInFile = Utils.isTextsearchInFile(modelId, mitem1.getName(), con);
                  if (mitem1.getTextsearch() || isTextsearchInFile) {
                    break;
                  }
                }
              }
            }
              // Items searched in attached file content get an extra field such as
              // "doc_jshfilename" with the original label width.
              if (isTextsearchInFile) {
              titem = new Displayitem();
              titem.setName(oditem.getName() + "_jshfilename");
              titem.setLabelwidth(oditem.getLabelwidth());
              tcond.addContent(titem);
            }
            if (notnullForSelect) {
              // Items flagged notnullForSelect are added as a copy rebuilt from their XML
              // document, falling back to clone() if a parser cannot be configured, so the new
              // condition never holds the original instance.
              try {
                titem = new Displayitem(oditem.makeDocument());
              } catch (final ParserConfigurationException e) {
                titem = (Displayitem) oditem.clone();
              }
              tcond.addContent(titem);
            }
          }
        }
        tpanel.addContent(tcond);
      }
    }

    final Displaymodel tmodel = new Displaymodel();
    tmodel.setTextsearch(true);
    // The result list refers to the model id with the "_lp" suffix.
    tmodel.setIdref(modelId + "_lp");
    final Movebutton movebutton = new Movebutton();
    movebutton.setPrev(getProperLabelResource("project/message/@button.show.prev",
        "movebutton.prev", con));
    // Icon classes are set only when the project defines non-blank values; the labels always come
    // from getProperLabelResource.
    final String btnPrevIconClass = con.getProjectValue("project/message/@button.show.prev.iconClass");
    if (StringUtils.isNotBlank(btnPrevIconClass)) {
      movebutton.setPrevIconClass(btnPrevIconClass);
    }
    movebutton.setNext(getProperLabelResource("project/message/@button.show.next",
        "movebutton.next", con));
    final String btnNextIconClass = con.getProjectValue("project/message/@button.show.next.iconClass");
    if (StringUtils.isNotBlank(btnNextIconClass)) {
      movebutton.setNextIconClass(btnNextIconClass);
    }
    tmodel.addContent(movebutton);

    final Displaypageindex displaypageindex = new Displaypageindex();
    // "both" places the page index above and below the list.
    displaypageindex.setPosition("both");
    tmodel.addContent(displaypageindex);

    for (final IModelChoice imc : smodel.getContent()) {
      if (imc instanceof Modelitem) {
        final Modelitem mitem1 = (Modelitem) imc;
        // Primary-key items are always listed, read-only; other items only when marked textsearch;
        // the rest are left out. Order follows smodel.
        if (AppSchemaUtil.isPrimaryKey(smodel, mitem1.getName())) {
          Displayitem titem = new Displayitem();
          titem.setName(mitem1.getName());
          titem.setReadonly(true);
          tmodel.addContent(titem);
        } else if (mitem1.getTextsearch()) {
          final Displayitem titem = new Displayitem();
          titem.setName(mitem1.getName());
          tmodel.addContent(titem);
        }
      }
    }

    tpanel.addContent(tmodel);
    return tpanel;
  }

  /**
   * Uses wizNum -1, meaning no page number unless a wizard forward forces page 1.
   */
  public static Link[] getOriginalButton(final ElementContainer con, final String modelId,
      final String pattern, final String forwardHead) {
    return getOriginalButton(con, modelId, -1, pattern, forwardHead);
  }

  /**
   * Scans userDefinedButton1 to userDefinedButton10 and returns links, in slot order, for those
   * whose actiontype equals pattern; an empty array when none match.
   */
  public static Link[] getOriginalButton(final ElementContainer con, final String modelId,
      int wizNum, final String pattern, final String forwardHead) {
    final List<Link> linkList = new ArrayList<Link>();
    final String userDefinedButton = "action/userDefinedButton";

    // Counts emitted buttons only, so the n-th emitted unlabeled button gets the "r.button" value
    // followed by n.
    int originalButtonCount = 1;//ボタン名称が無い場合に使うボタン番号
    // Shared across all slots and never reset, so renamed duplicates keep increasing.
    int duplicateCountOfOriginalButton = 1; // 同一Nameのオリジナルボタンが複数ある場合に付ける連番

    Set<String> buttonActionSet = null; // Nameの重複を検出するため

    for (int i = 1; i <= 10; i++) {// 定義されているオリジナルボタン（userDefinedButton1～userDefinedButton10）のリンク定義を作成
      final String key = userDefinedButton + i;

      final String actiontype = con.getModelValue(modelId, key + "/@actiontype");
      // Blank slots are skipped without touching either counter.
      if(StringUtils.isBlank(actiontype)){
        continue;
      }
      if (actiontype.equals(pattern)) {

        // ボタンの表示条件
        String showcondition = null;
        if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
          showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, key + "/@showcondition"));
        } else {
          showcondition = Utils.convertProperShowconditionForShow(modelId, con, key + "/@showcondition");
        }
        // A condition of "false" in any letter case drops the button entirely, again without
        // advancing the counters.
        if (showcondition != null && "false".equals(showcondition.toLowerCase())) {
          continue;
        }
        // ボタンアクション
        String buttonAction = con.getModelValue(modelId, key + "/@name");
        if(StringUtils.isBlank(buttonAction)){
          buttonAction ="Original" ;
        }
        // A trailing bracket suffix is removed only when "[" is not the first character:
        // "Print[1]" becomes "Print", while "[x]" is kept.
        int ptr =buttonAction.indexOf("[");
        if(ptr>0&&buttonAction.endsWith("]")){
        // 末尾の[...]を取り除く
        buttonAction = buttonAction.substring(0,ptr);
        }
        if(buttonActionSet==null){
          buttonActionSet = new HashSet<String>();
        }else {
          // Only repeated names starting with "Original" are renamed; other duplicates stay as
          // they are. Three unnamed buttons become "Original", "Original1", "Original2".
          if(buttonActionSet.contains(buttonAction)&&buttonAction.startsWith("Original")){
            while(true){
              String n_buttonAction=buttonAction+duplicateCountOfOriginalButton;
              if(!buttonActionSet.contains(n_buttonAction)){
                // ログに警告を出力
                log.warn(rman.getValue(
                    "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.originalbutton.duplicate",
                    new Object[] {modelId, buttonAction, n_buttonAction}));
                buttonAction = n_buttonAction;
                break;
              }else{
                duplicateCountOfOriginalButton++;
              }
            }
          }
        }
        buttonActionSet.add(buttonAction);


        // ボタンのラベル名
        String buttonLabel = con.getModelValue(modelId, key + "/@label");
        if(StringUtils.isBlank(buttonLabel)){
          // Unlabeled buttons get the options label plus the running counter.
          buttonLabel = ropt.getValue("r.button")+originalButtonCount;
        }

        // ボタンを押下した時に遷移する先
        String actionname = con.getModelValue(modelId, key + "/@actionname");

        // ボタンを押下した時に隠し項目として渡す情報
        String hiddenparam = con.getModelValue(modelId, key + "/@hiddenparam");
        final Link link = new Link();
        link.setIdref(AppSchemaUtil.getStoreModelId(modelId));
      link.setOriginal(true);
      // 一覧中にボタン
      if(ropt.getValue("OPTION_action_userDefinedButton1_actiontype_3_value").equals(actiontype)){
        link.setOriginalPerRow(true);
      }

        // Option 1, or an actiontype with the option 2 prefix, is rendered as a button with an
        // empty header; all others become actions.
        if (ropt.getValue("OPTION_action_userDefinedButton1_actiontype_1_value").equals(actiontype)
            || actiontype.startsWith(ropt.getValue("OPTION_action_userDefinedButton1_actiontype_2_prefix"))) {
          link.setType("button");
          link.setHeader("");
        } else {
          link.setType("action");
        }
        link.setLabel(buttonLabel);
        setLinkIconClass(link, modelId, key + "/@iconClass", con);
        link.setAction(buttonAction);

        // An explicit actionname wins over forwardHead, with a trailing ".do" removed: "export.do"
        // becomes "export".
        if (StringUtils.isNotBlank(actionname)) {
          if(actionname.endsWith(".do")){
            actionname = actionname.substring(0,actionname.length()-".do".length());
          }
          link.setForward(actionname);
        } else if(forwardHead != null){
          final StringBuilder forward = new StringBuilder();
          forward.append(forwardHead).append(Utils.getCapid(modelId));

          // The AND binds tighter than the OR. Outside the option 2 prefix and option 7, or in
          // one-screen list mode, a wizard forward may get a page; otherwise "$2" is appended,
          // e.g. "showOrder$2".
          if (!actiontype.startsWith(ropt.getValue("OPTION_action_userDefinedButton1_actiontype_2_prefix"))
              && !actiontype.equals(ropt.getValue("OPTION_action_userDefinedButton1_actiontype_7_value"))
              || Utils.isPresentationShowListOneScreen(modelId, con)) {
            if (actiontype.startsWith(ropt.getValue("OPTION_action_userDefinedButton1_actiontype_4_value"))
                && Utils.isWizardModel(modelId, con)) {
              // ウィザードの場合はページ番号を付ける
              if(wizNum<0){
                // The negative default becomes page 1. Because wizNum is the parameter itself,
                // this value carries over to the remaining slots and to the hidden page field
                // below.
                wizNum = 1;
              }
              forward.append("P");
              forward.append(wizNum);
            }
          } else {
            forward.append("$2");
          }
          link.setForward(forward.toString());
        }

        if (StringUtils.isNotBlank(showcondition)) {
          link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
        }

        // ウィザードの場合は隠し項目__jfc_モデルID_wpage:[ページNo]を出力
        if (wizNum>0) {
          final StringBuilder sb = new StringBuilder();
          sb.append("__jfc_").append(Utils.getCapid(modelId)).append("_wpage:[")
              .append(wizNum).append("]");
          link.setHidden(sb.toString());
        }

        // 属性値の値には=を含んでも良いが & は用いないこと
        if(StringUtils.isNotBlank(hiddenparam)){
          // For "a=1&b=x=y" after a page field the result is
          // "__jfc_Order_wpage:[1],a:[1],b:[x=y]". Each token splits at its first "=", tokens with
          // no "=" are skipped, and the trailing comma is trimmed.
          String[] tokens = StringUtil.split(hiddenparam, "&");
          if(ArrayUtils.isNotEmpty(tokens)){
            final StringBuilder hsb = new StringBuilder();
            String o_hidden = link.getHidden();
            if (StringUtils.isNotBlank(o_hidden)) {
              hsb.append(o_hidden).append(",");
            }
            for(String s:tokens){
              int eptr = s.indexOf("=");
              if(eptr<0){
                continue;
              }
              String name = s.substring(0,eptr).trim();
              String value = s.substring(eptr+1).trim();
              hsb.append(name).append(":[").append(value).append("],");
            }
            String content = hsb.toString();
            if(content.endsWith(",")){
              content = content.substring(0,content.length()-1);
            }
            link.setHidden(content);
          }
        }

        // Per-row ShowSubwindow buttons take their window size from the model's action settings.
        // __width, __height, __top, __left and __wname in hiddenparam override these; the same
        // pairs also stay in the hidden value.
        if (link.getOriginalPerRow()
            && "ShowSubwindow".equals(link.getAction())) {
          // サブウィンドウの既定サイズ
          Map<String, Integer> map = Utils.getCustomizedSearchListWindowProperties(con);
          // 一覧中ボタンで、ShowSubwindowを呼び出す場合modelのactionタグからオプションを引き継ぐ
          String width =
            con.getModelValue(modelId, "action/@subwindowwidth");
          String height =
            con.getModelValue(modelId, "action/@subwindowheight");

          String top = null;
          String left = null;
          String wname = null;

          if(StringUtils.isNotBlank(hiddenparam)){
            String[] tokens = StringUtil.split(hiddenparam, "&");
            if(ArrayUtils.isNotEmpty(tokens)){
              for(String s:tokens){
                int eptr = s.indexOf("=");
                if(eptr<0){
                  continue;
                }
                String name = s.substring(0,eptr).trim();
                String value = s.substring(eptr+1).trim();
                if("__width".equals(name)){
                  width = value;
                }else if("__height".equals(name)){
                  height = value;
                }else if("__top".equals(name)){
                  top = value;
                }else if("__left".equals(name)){
                  left = value;
                }else if("__wname".equals(name)){
                  wname = value;
                }
              }
            }
          }

          // Empty width or height falls back to the customized search-list window defaults.
          if (StringUtils.isEmpty(width)) {
            width = String.valueOf(map.get("width"));
          }
          if (StringUtils.isEmpty(height)) {
            height = String.valueOf(map.get("height"));
          }

          // サブ画面設定（linkparam）を設定
          Linkparam linkparam = new Linkparam();
          linkparam.setName("width");
          linkparam.setValue(width);
          link.addContent(linkparam);

          linkparam = new Linkparam();
          linkparam.setName("height");
          linkparam.setValue(height);
          link.addContent(linkparam);

          if (StringUtils.isNotEmpty(left)) {
            linkparam = new Linkparam();
            linkparam.setName("left");
            linkparam.setValue(left);
            link.addContent(linkparam);
          }

          if (StringUtils.isNotEmpty(top)) {
            linkparam = new Linkparam();
            linkparam.setName("top");
            linkparam.setValue(top);
            link.addContent(linkparam);
          }

          if (StringUtils.isNotEmpty(wname)) {
            linkparam = new Linkparam();
            linkparam.setName("wname");
            linkparam.setValue(wname);
            link.addContent(linkparam);
          }
        }

        linkList.add(link);
        // Advanced only for links actually emitted, matching the default-label numbering.
        originalButtonCount+=1;// ボタン名称が無い場合に番号が増えるように
      }
    }

    return linkList.toArray(new Link[0]);
  }

  /**
   * True only for the two workstate store model ids.
   */
  private static boolean isWorkstateStoreModel(final String smodelid) {
    return smodelid.equals("jfcstartworkstate") || smodelid.equals("jfcsuspendworkstate");
  }

  /**
   * Sets the condition's button layout from the model setting, treating a blank setting as option
   * 2. Options 1, 2 and 3 map to "top", "bottom" and "top,bottom"; any other value sets null.
   */
  public static void setDisplayconditionButtonLayout(
      Displaycondition displaycondition, final String modelId, final ElementContainer con) {
    String str = con.getModelValue(modelId,
        "presentation/layout/panel/displaycondition/@buttonLayout");
    if(StringUtils.isBlank(str)){
      str = ropt.getValue("OPTION_presentation_layout_panel_displaycondition_buttonLayout_2_value");
    }

    String buttonlayout = null;
    if (ropt.getValue("OPTION_presentation_layout_panel_displaycondition_buttonLayout_1_value").equals(str)) {
      // top
      buttonlayout = "top";
    } else if (ropt.getValue("OPTION_presentation_layout_panel_displaycondition_buttonLayout_2_value").equals(str)) {
      // bottom
      buttonlayout = "bottom";
    } else if (ropt.getValue("OPTION_presentation_layout_panel_displaycondition_buttonLayout_3_value").equals(str)) {
      // both
      buttonlayout = "top,bottom";
    }
    displaycondition.setButtonlayout(buttonlayout);
  }

}

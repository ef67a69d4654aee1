/*
 * Builds the markup body of a generated page from a Panel's content list, as JSP or as HTML with
 * th attributes, depending on the generator passed in. createContent picks the path by generator
 * type. createJspContent or createThContent then walks each content element, picks a renderer
 * object for its type and appends that renderer's process output. Column and nested Panel elements
 * recurse with a higher nesting count and a wider indent. One JspFormController and the pcontent
 * buffer are shared by the whole recursion, so form open and close state carries across nested
 * panels. Chart output is held back and wrapped in one container after everything else; the JSP
 * path can then move a form close tag if a marker is present.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displaygraph;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Displaymenubar;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaymoveresult;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Displayscheduleview;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Displayuploadupdate;
import jp.dravovio.jfc.gen.appschema.Displayworkstate;
import jp.dravovio.jfc.gen.appschema.Errormsg;
import jp.dravovio.jfc.gen.appschema.Helplink;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Logon;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Pankuzu;
import jp.dravovio.jfc.gen.ui.th.ThGenerator;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaycalendar;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaychart;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaycondition;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaycount;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaygraph;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaymap;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaymodel;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaymodel_textsearch;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaymodelgroup;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaymoveresult;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaypagesize;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displayscheduleview;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displaytext;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displayuploadupdate;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_displayworkstate;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_htmlcontents;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_include;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_navigationbar;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_navigationbar_combo;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_pagetitle;
import jp.dravovio.jfc.gen.ui.th.ThPanelContent_panelgroup;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// *****************************************************************************
// * JSPを生成するためのコンテントを作成するクラス
// *****************************************************************************
public class JspPanelManager implements ISourceVariable {

  protected Logger logger = LogManager.getLogger(JspPanelManager.class.getName());

  protected ResourceManager rman = ResourceManagerFactory
      .getInstance("jp.dravovio.jfc.gen.appschema");

  public JspPanelManager() {

  }

  /** 通常のコンテント生成 */
  public String createContent(Panel panel, PresentationSourceGenerator jspgen,
      StringBuilder pcontent, String basetab) {
    // Each call starts a new JspFormController at nesting level 0, so single-form state lasts for
    // one top-level panel tree and is never shared between calls.
    if (jspgen instanceof JspGenerator) {
      return createJspContent(panel, (JspGenerator) jspgen, new JspFormController(), pcontent, 0,
          basetab);
    } else if (jspgen instanceof ThGenerator) {
      return createThContent(panel, (ThGenerator) jspgen, new JspFormController(), pcontent, 0,
          basetab);
    }
    // Any generator that is neither a JspGenerator nor a ThGenerator produces an empty string.
    return "";
  }

  /** Panel内のcontent部分をJSPで生成して、その内容を返す。
   * <p>
   * 生成結果に&lt;REMOVE_PRE_FORM_TAG&gt;が含まれる場合は、&lt;/form&gt;タグ前後の位置をチェックし、
   * 以下のようにタグ位置を変更する
   * <pre>
   *   before: &lt;div style="display: flex;"&gt;&lt;form method="post"&gt;...&lt;/form&gt;&lt;/div&gt;
   *   after:  &lt;form method="post"&gt;...&lt;/form&gt;&lt;div style="display: flex;"&gt;...&lt;/div&gt;
   * </pre>
   */
  protected String createJspContent(Panel panel, JspGenerator jspgen, JspFormController jfcon,
      StringBuilder pcontent, int nestcount, String basetab) {
    // A panel with no content list returns an empty string. createPanel then emits nothing for it,
    // and a Column drops it from its layout.
    IPanelChoice[] ipc = panel.getContent();
    if (ipc == null) {
      return "";
    }
    // The flag is local, so each recursive call for a nested panel has its own flag and may emit
    // the shared graph resource again.
    boolean isGraphResourceOutput = false;
    StringBuilder sb = new StringBuilder();
    // 各コンテント(表示チャート)を一時保存するためのBuffer
    // これを最後にまとめて出力する
    StringBuilder displaychartContent = new StringBuilder();
    JspPanelContent jpc = null;

    // Only the top-level call turns on single-form from the panel setting. At deeper levels
    // single-form can still be switched on by a Displaymodel element.
    if (AppSchemaUtil.getSingleForm(panel)) {
      if (nestcount == 0) {
        jfcon.setSingleForm(true);
      }
    }

    // Only the first Displaycount in this panel's list is built with true; every later one gets
    // false.
    boolean firstDisplayCountFlag = true;
    // Graph ids restart at 1 in every call. Three graphs in one panel get ids 1, 2 and 3.
    int displaygraphid = 1;
    for (int i = 0; i < ipc.length; i++) {
      if (ipc[i] instanceof Pagetitle) {
        // On mobile the page title is built from the whole panel and appended here directly. The
        // break then ends the loop, so the remaining elements of this panel are never rendered.
        // The chart container and the form close still run.
        if (jspgen.isMobile()) {
          jpc = new MobileJspPanelContent_pagetitle(panel, jspgen);
          if (jpc != null) {
            sb.append(jpc.process(basetab));
          }
          break;
        }
        jpc = new JspPanelContent_pagetitle((Pagetitle) ipc[i], jspgen);
      } else if (ipc[i] instanceof Displaymenubar) {
        jpc = new JspPanelContent_displaymenubar((Displaymenubar) ipc[i], jspgen);
      } else if (ipc[i] instanceof Pankuzu) {
        jpc = new JspPanelContent_pankuzu((Pankuzu) ipc[i], jspgen);
      } else if (ipc[i] instanceof Include) {
        jpc = new JspPanelContent_include((Include) ipc[i], jspgen);
      } else if (ipc[i] instanceof Navigationbar) {
        Navigationbar navigationbar = (Navigationbar) ipc[i];
        // The match on "combo" is exact and case-sensitive. The mobile switch applies only to the
        // combo type; other navigation bars use the same renderer on every device.
        if ("combo".equals(navigationbar.getType())) {
          if (!jspgen.isMobile()) {
            jpc = new JspPanelContent_navigationbar_combo(navigationbar, jspgen);
          } else {
            jpc = new MobileJspPanelContent_navigationbar_combo(navigationbar, jspgen);
          }
        } else {
          jpc = new JspPanelContent_navigationbar(navigationbar, jspgen);
        }
      } else if (ipc[i] instanceof Displaycondition) {
        jpc = new JspPanelContent_displaycondition((Displaycondition) ipc[i], jspgen, pcontent);
      } else if (ipc[i] instanceof Displaycount) {
        jpc = new JspPanelContent_displaycount((Displaycount) ipc[i], firstDisplayCountFlag,
            jspgen);
        firstDisplayCountFlag = false;
      } else if (ipc[i] instanceof Displaymoveresult) {
        jpc = new JspPanelContent_displaymoveresult((Displaymoveresult) ipc[i], jspgen);
      } else if (ipc[i] instanceof Displaymodel) {
        Displaymodel dm = (Displaymodel) ipc[i];
        // Text-search models skip the single-form switch and use one renderer for desktop and
        // mobile alike.
        if (!dm.getTextsearch()) {
          // This check applies at any nesting level, unlike the check before the loop, which acts
          // only at level 0.
          if (panel.getSingleForm()) {
            jfcon.setSingleForm(true);
          }
          if (!jspgen.isMobile()) {
            jpc = new JspPanelContent_displaymodel(dm, jspgen, jfcon, pcontent);
          } else {
            jpc = new MobileJspPanelContent_displaymodel(dm, jspgen, jfcon, pcontent);
          }
        } else {
          jpc = new JspPanelContent_displaymodel_textsearch(dm, jspgen, jfcon, pcontent);
        }
      } else if (ipc[i] instanceof Displaymodelgroup) {
        jpc = new JspPanelContent_displaymodelgroup((Displaymodelgroup) ipc[i], jspgen, jfcon,
            pcontent);
      } else if (ipc[i] instanceof Displaytext) {
        jpc = new JspPanelContent_displaytext((Displaytext) ipc[i], null, jspgen);
      } else if (ipc[i] instanceof Displayimage) {
        jpc = new JspPanelContent_displayimage((Displayimage) ipc[i], jspgen);
      } else if (ipc[i] instanceof Errormsg) {
        jpc = new JspPanelContent_errormsg((Errormsg) ipc[i], jspgen);
      } else if (ipc[i] instanceof Displaypagesize) {
        jpc = new JspPanelContent_displaypagesize((Displaypagesize) ipc[i], jspgen, jfcon);
      } else if (ipc[i] instanceof Displaycalendar) {
        jpc = new JspPanelContent_displaycalendar((Displaycalendar) ipc[i], jspgen, pcontent);
      } else if (ipc[i] instanceof Displaymap) {
        jpc = new JspPanelContent_displaymap((Displaymap) ipc[i], jspgen, pcontent);
      } else if (ipc[i] instanceof Displaygraph) {
        // Post-increment: this graph takes the current id and the next graph takes the id plus
        // one.
        jpc = new JspPanelContent_displaygraph((Displaygraph) ipc[i], jspgen, displaygraphid++);
        if (!isGraphResourceOutput) {
          // Graphの最初に１度だけ、共通のresourceのscriptを出力する。
          sb.append(((JspPanelContent_displaygraph) jpc).gGraphResource());
          isGraphResourceOutput = true;
        }
      } else if (ipc[i] instanceof Displaychart) {
        jpc = new JspPanelContent_displaychart((Displaychart) ipc[i], jspgen);
      } else if (ipc[i] instanceof Displayuploadupdate) {
        jpc = new JspPanelContent_displayuploadupdate((Displayuploadupdate) ipc[i], jspgen,
            pcontent);
      } else if (ipc[i] instanceof Helplink) {
        jpc = new JspPanelContent_helplink((Helplink) ipc[i], jspgen);
      } else if (ipc[i] instanceof Logon) {
        jpc = new JspPanelContent_logon((Logon) ipc[i], jspgen);
      } else if (ipc[i] instanceof Htmlcontents) {
        jpc = new JspPanelContent_htmlcontents((Htmlcontents) ipc[i], jspgen);

      } else if (ipc[i] instanceof Column) {
        // Each child panel is rendered by recursion with six more spaces of indent. Empty results
        // are removed before layout, so the first, last and width positions below count only the
        // non-empty parts.
        Column column = (Column) ipc[i];
        Panel[] _panels = column.getPanel();
        if (_panels == null || _panels.length == 0) {
          continue;
        }
        int length = _panels.length;
        String[] parts = new String[length];
        for (int j = 0; j < length; j++) {
          Panel _panel = _panels[j];
          parts[j] = createJspContent(_panel, jspgen, jfcon, pcontent, nestcount + 1,
              basetab + "      ");
        }
        List<String> tmpList = new ArrayList<>();
        for (String part : parts) {
          if (StringUtils.isNotEmpty(part)) {
            tmpList.add(part);
          }
        }
        length = tmpList.size();
        parts = tmpList.toArray(new String[length]);
        String separate = column.getSeparate();
        List<String> sepWidthList = null;
        if (separate != null && separate.length() > 0) {
          sepWidthList = new ArrayList<>();
          // Widths are split on commas and spaces, and empty tokens are dropped. For example,
          // "30%, 70%" gives ["30%", "70%"].
          StringTokenizer st = new StringTokenizer(separate, ", ");
          while (st.hasMoreTokens()) {
            sepWidthList.add(st.nextToken());
          }
        }
        boolean isMapAlignBelow = isMapviewAlignBelow(column);
        int sepWidthListSize = sepWidthList != null ? sepWidthList.size() : 0;

        // The first part floats left and the last floats right; middle parts get no float. A
        // single part counts as first and floats left. Index 0 never gets a width: with separate
        // "30%,70%" and two parts, part 0 has no width and part 1 gets width 70%.
        for (int j = 0; j < length; j++) {
          sb.append(basetab);
          sb.append("<div style=\"text-align: left; vertical-align: top;");
          if (j == 0) {
            sb.append(" float: left; padding-left: 20px;");
          } else if (j == length - 1) {
            sb.append(" float: right; padding-right: 20px;");
          }
          if (j > 0 && j < sepWidthListSize) {
            sb.append(" width: ").append(sepWidthList.get(j)).append(";");
          } else if (isMapAlignBelow) {
            sb.append(" margin-top: 10px; width: 97%; overflow: auto;");
          }
          sb.append("\">").append(CR);
          sb.append(parts[j]).append(CR);
          sb.append(basetab).append("</div>").append(CR);
        }
        sb.append(basetab);
        // The clearing div ends the floats so that the content after it starts below the columns.
        sb.append("<div style=\"clear: both;\"></div>");
        sb.append(CR);
        // Setting jpc to null stops the shared step at the end of the loop from processing
        // anything again for this element.
        jpc = null;
      } else if (ipc[i] instanceof Panel) {
        Panel _panel = (Panel) ipc[i];
        // The nested panel is rendered by recursion with two more spaces of indent. createPanel
        // returns an empty string when that result is empty, so empty nested panels leave no
        // wrapper div.
        sb.append(createPanel(_panel,
            createJspContent(_panel, jspgen, jfcon, pcontent, nestcount + 1, basetab + "  "),
            basetab + "  "));
        jpc = null;
      } else if (ipc[i] instanceof Displayworkstate) {
        // The work-state element is skipped only when the action requires confirmation and the
        // presentation filename starts with confirmInsert or confirmUpdate. A null action or
        // presentation, or a blank filename, renders it as usual.
        if (jspgen != null && jspgen.getAction() != null && jspgen.getAction().getConfirm()) {
          //jspgenのpresentation設定からのfilename
          String _filename =
              jspgen.getPresentation() != null ? jspgen.getPresentation().getFilename() : null;
          //confirmInsert/confirmUpdateの場合は、処理しない
          if (StringUtils.isNotBlank(_filename) && (_filename.startsWith("confirmInsert")
              || _filename.startsWith("confirmUpdate"))) {
            continue;
          }
        }

        jpc = new JspPanelContent_displayworkstate((Displayworkstate) ipc[i], jspgen, pcontent);
      } else if (ipc[i] instanceof Panelgroup) {
        jpc = new JspPanelContent_panelgroup((Panelgroup) ipc[i], jspgen, jfcon, pcontent);
      } else {
        jpc = null;
      }

      // Every renderer except the chart one writes straight into sb in list order. Chart output is
      // diverted into the separate buffer.
      if (jpc != null) {
        // 表示チャートの場合は、一時保存Bufferに追記する
        if (jpc instanceof JspPanelContent_displaychart) {
          displaychartContent.append(jpc.process(basetab));
        } else {
          sb.append(jpc.process(basetab));
        }
      }
    }
    // 各コンテントを出力した後、表示チャートコンテントをまとめて出力
    createDisplaychartContainer(displaychartContent, sb);

    // A form is force-closed only at the top level, and only when single-form is on, a form was
    // opened and nothing has closed it yet. closeForm records the close on the shared controller.
    if (jfcon.isSingleForm() && jfcon.isOutputForm() && !jfcon.isCloseForm() && nestcount == 0) {
      // 最後まで来てまだcloseしていない場合は、ここでcloseする
      sb.append(CR);
      sb.append("</form> <!-- force close -->");
      sb.append(CR);
      jfcon.closeForm();
    }
    // REMOVE_PRE_FORM_TAGが存在する場合はformタグの位置を変更する
    String tmp = sb.toString();
    // Only the first marker position is used for the split. The text before that position is
    // unchanged when all markers are removed, so ptr still points at the same place afterwards.
    int ptr = tmp.indexOf("<REMOVE_PRE_FORM_TAG>");
    if (ptr > 0) {
      // REMOVE_PRE_FORM_TAGが２個以上ある場合は簡易置換処理を使う
      boolean lowPattern = false;
      // A second marker anywhere after the first selects the simpler rearrangement below.
      if (tmp.substring(ptr + "<REMOVE_PRE_FORM_TAG>".length())
          .indexOf("<REMOVE_PRE_FORM_TAG>") > 0) {
        lowPattern = true;
      }
      tmp = tmp.replace("<REMOVE_PRE_FORM_TAG>", ""); // REMOVE_PRE_FORM_TAGを削除する
      String prepart = tmp.substring(0, ptr);
      String postpart = tmp.substring(ptr);
      // The anchor is the last </form> that comes before the first marker. If there is none, the
      // text is returned with only the markers removed.
      int ptr2 = prepart.lastIndexOf("</form>");
      if (ptr2 > 0) {
        if (lowPattern) { // 簡潔パターン用
          String prepart2_1 = prepart.substring(0, ptr2 + "</form>".length());
          String prepart2_2 = prepart.substring(ptr2 + "</form>".length());
          // Simple pattern: after the first </div> that follows the anchor, a new flex div is
          // opened. The first </div> after the marker is then replaced by a line break. For
          // prepart "…</form></div>X" and postpart "Y</div>Z", the result is "…</form></div>", CR,
          // the flex div, CR, "X", "Y", CR, "Z".
          int ptr3 = prepart2_2.indexOf("</div>");
          if (ptr3 >= 0) {
            prepart2_2 = prepart2_2.substring(0, ptr3 + "</div>".length()) + CR
                + "<div style=\"display: flex;\">" + CR
                + prepart2_2.substring(ptr3 + "</div>".length());
            int ptr4 = postpart.indexOf("</div>");
            if (ptr4 >= 0) {
              postpart = postpart.substring(0, ptr4) + CR + postpart.substring(ptr4 + "</div>".length());
            }
            tmp = prepart2_1 + prepart2_2 + postpart;
          }
        } else {
          String prepart1 = prepart.substring(0, ptr2);
          String prepart2 = prepart.substring(ptr2 + "</form>".length());
          // The single-marker pattern acts only when no other form opens after the anchor and the
          // text between the anchor and the marker, trimmed, starts with <c:import. Any other case
          // leaves the text as it is, minus the markers.
          if (prepart2.indexOf("<form") < 0) {
            //REMOVE_PRE_FORM_TAGパターンで、２番目以降の<form></form>が無い場合
            // 前後の空白を除いた内容が<c:importで始まる場合のみ位置を変更する
            String tmp2 = StringUtil.removePreAndPostWhitespaceWithoutInside(prepart2);
            if (tmp2.startsWith("<c:import")) {
              // The </form> is moved in front of the last tag that starts before it. That tag is
              // wrapped in a new flex div unless it is itself a div. The c:import text after it
              // keeps its place.
              int ptr4 = prepart1.lastIndexOf("<");
              String prepart1_1 = prepart1.substring(0, ptr4);
              String prepart1_2 = prepart1.substring(ptr4);
              if (!prepart1_2.startsWith("<div")) {
                prepart1_2 = "<div style=\"display: flex;\">" + CR + prepart1_2;
              }
              prepart1 = prepart1_1 + "</form>" + CR + prepart1_2;
              prepart = prepart1 + prepart2;
              tmp = prepart + postpart;
            }
          }
        }

      }
      return tmp;
    }
    return sb.toString();
  }

  /**
   * 表示要素にmapviewがある場合は真を返す。
   */
  private boolean isMapviewAlignBelow(Column column) {
    // separate属性が指定されている場合は、指定されたサイズになるはずなので、falseを返す
    if (StringUtils.isNotBlank(column.getSeparate())) {
      // When separate is set, the widths come from it, so the map layout is never chosen.
      return false;
    }
    // The panel array is not null-checked here. The one call site in each rendering method runs
    // only after that Column's panels have been checked as non-null and non-empty.
    Panel[] panels = column.getPanel();
    for (Panel panel : panels) {
      IPanelChoice[] ipcs = panel.getContent();
      if (ipcs == null) {
        continue;
      }
      // Only the direct content of each child panel is searched; a map inside a deeper nested
      // panel is not found.
      for (IPanelChoice ipc : ipcs) {
        if (ipc instanceof Displaymap) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 表示チャートをチャート専用のdiv内に表示するため、container形式でヘッダ、コンテント部分をできるだけ作成する。
   * @param displaychartContent 表示チャートのコンテント部分
   * @param sb 出力先Buffer
   */
  protected void createDisplaychartContainer(StringBuilder displaychartContent, StringBuilder sb) {

    // With no chart output nothing is appended, so no empty chart box appears.
    if (displaychartContent.length() == 0) {
      return;
    }

    sb.append("    ").append("<div class=\"field_box\">").append(CR);
    // The box label comes from a message key through fmt:message, not from literal text.
    sb.append("      ")
        .append(
            "<h4 class=\"field_box_label\"><fmt:message key=\"__jfc_common.displaychart.field_box.label\"/>")
        .append("</h4>").append(CR);

    sb.append("      ").append("<div style=\"display: flex; justify-content: center;\">")
        .append(CR);
    // The eight-space indent goes only before the first line of the chart output; its later lines
    // keep their own indentation.
    sb.append("        ").append(displaychartContent.toString());
    sb.append("      ").append("</div>").append(CR);
    sb.append("    ").append("</div>").append(CR);
  }

  /**
   * 表示チャートをチャート専用のdiv内に表示するため、container形式でヘッダ、コンテント部分をできるだけ作成する。
   * <p>
   * 表示チャートのコンテントがブランクの場合は、ブランクを返す。
   * @param displaychartContent 表示チャートのコンテント部分
   * @return divタグで囲まれたコンテント
   */
  protected String createThDisplaychartContainer(String displaychartContent) {

    // A buffer holding only whitespace counts as blank here and produces no box, while the JSP
    // version checks only for zero length.
    if (StringUtils.isBlank(displaychartContent)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    // Same markup as the JSP container, except that the label is set by a th:text message
    // expression instead of fmt:message.
    sb.append("    ").append("<div class=\"field_box\">").append(CR).append("      ")
        .append(
            "<h4 class=\"field_box_label\" th:text=\"#{__jfc_common.displaychart.field_box.label}\">")
        .append("</h4>").append(CR).append("      ")
        .append("<div style=\"display: flex; justify-content: center;\">").append(CR)
        .append("        ").append(displaychartContent).append("      ").append("</div>")
        .append(CR).append("    ").append("</div>").append(CR);

    return sb.toString();
  }

  /** panelを作成する */
  public static String createPanel(Panel panel, String cnt, String basetab) {
    StringBuilder sb = new StringBuilder();
    // Null or empty content gives an empty string, so no empty wrapper div is produced.
    if (cnt == null || cnt.length() == 0) {
      return sb.toString();
    }
    sb.append(basetab).append("<div");
    // The class and align attributes are added only when non-blank, and their values are inserted
    // as they are.
    String classname = panel.getPanelClass();
    if (StringUtils.isNotBlank(classname)) {
      sb.append(" class=\"").append(classname).append("\"");
    }
    String align = panel.getAlign();
    if (StringUtils.isNotBlank(align)) {
      sb.append(" align=\"").append(align).append("\"");
    }

    sb.append(">").append(CR);
    sb.append(cnt);
    sb.append(basetab).append("</div>").append(CR);
    return sb.toString();
  }

  /**
   * Panel内のcontent部分をth タグ付きhtmlで生成して、その内容を返す
   */
  protected String createThContent(Panel panel, ThGenerator thgen, JspFormController jfcon,
      StringBuilder pcontent, int nestcount, String basetab) {
    // Follows the same flow as createJspContent, with these differences. It has no mobile
    // variants. It handles a smaller set of element types and adds Displayscheduleview. Each
    // Column also appends the map script. It never rearranges form tags by marker.
    IPanelChoice[] ipc = panel.getContent();
    if (ipc == null) {
      return "";
    }
    boolean isGraphResourceOutput = false;
    StringBuilder sb = new StringBuilder();
    // 各コンテント(表示チャート)を一時保存するためのBuffer
    // これを最後にまとめて出力する
    StringBuilder displaychartContent = new StringBuilder();
    JspPanelContent jpc = null;

    // As in the JSP path, only the top-level call turns on single-form from the panel setting.
    if (AppSchemaUtil.getSingleForm(panel)) {
      if (nestcount == 0) {
        jfcon.setSingleForm(true);
      }
    }

    boolean firstDisplayCountFlag = true;
    int displaygraphid = 1;
    for (int i = 0; i < ipc.length; i++) {
      if (ipc[i] instanceof Pagetitle) {
        jpc = new ThPanelContent_pagetitle((Pagetitle) ipc[i], thgen);
      } else if (ipc[i] instanceof Include) {
        jpc = new ThPanelContent_include((Include) ipc[i], thgen);
      } else if (ipc[i] instanceof Navigationbar) {
        Navigationbar navigationbar = (Navigationbar) ipc[i];
        if ("combo".equals(navigationbar.getType())) {
          jpc = new ThPanelContent_navigationbar_combo(navigationbar, thgen);
        } else {
          jpc = new ThPanelContent_navigationbar(navigationbar, thgen);
        }
      } else if (ipc[i] instanceof Displaycondition) {
        jpc = new ThPanelContent_displaycondition((Displaycondition) ipc[i], thgen, pcontent);
      } else if (ipc[i] instanceof Displaycount) {
        // Only the first Displaycount in this panel's list gets true, and graph ids restart at 1
        // in each call.
        jpc = new ThPanelContent_displaycount((Displaycount) ipc[i], firstDisplayCountFlag,
            thgen);
        firstDisplayCountFlag = false;
      } else if (ipc[i] instanceof Displaymoveresult) {
        jpc = new ThPanelContent_displaymoveresult((Displaymoveresult) ipc[i], thgen);
      } else if (ipc[i] instanceof Displaymodel) {
        Displaymodel dm = (Displaymodel) ipc[i];
        if (!dm.getTextsearch()) {
          if (panel.getSingleForm()) {
            jfcon.setSingleForm(true);
          }
          jpc = new ThPanelContent_displaymodel(dm, thgen, jfcon, pcontent);

        } else {
          jpc = new ThPanelContent_displaymodel_textsearch(dm, thgen, jfcon, pcontent);
        }
      } else if (ipc[i] instanceof Displaymodelgroup) {
        jpc = new ThPanelContent_displaymodelgroup((Displaymodelgroup) ipc[i], thgen, jfcon,
            pcontent);
      } else if (ipc[i] instanceof Displaytext) {
        jpc = new ThPanelContent_displaytext((Displaytext) ipc[i], null, thgen);
      } else if (ipc[i] instanceof Displaypagesize) {
        jpc = new ThPanelContent_displaypagesize((Displaypagesize) ipc[i], thgen, jfcon);
      } else if (ipc[i] instanceof Displaycalendar) {
        jpc = new ThPanelContent_displaycalendar((Displaycalendar) ipc[i], thgen, pcontent);
      } else if (ipc[i] instanceof Displayscheduleview) {
        jpc = new ThPanelContent_displayscheduleview((Displayscheduleview) ipc[i], thgen, pcontent);
      } else if (ipc[i] instanceof Displaymap) {
        jpc = new ThPanelContent_displaymap((Displaymap) ipc[i], thgen, pcontent);
      } else if (ipc[i] instanceof Displaygraph) {
        jpc = new ThPanelContent_displaygraph((Displaygraph) ipc[i], thgen, displaygraphid++);
        if (!isGraphResourceOutput) {
          // Graphの最初に１度だけ、共通のresourceのscriptを出力する。
          sb.append(((ThPanelContent_displaygraph) jpc).gGraphResource());
          isGraphResourceOutput = true;
        }
      } else if (ipc[i] instanceof Displaychart) {
        jpc = new ThPanelContent_displaychart((Displaychart) ipc[i], thgen);
      } else if (ipc[i] instanceof Displayuploadupdate) {
        jpc = new ThPanelContent_displayuploadupdate((Displayuploadupdate) ipc[i], thgen, pcontent);

      } else if (ipc[i] instanceof Htmlcontents) {
        jpc = new ThPanelContent_htmlcontents((Htmlcontents) ipc[i], thgen);
      } else if (ipc[i] instanceof Column) {
        Column column = (Column) ipc[i];
        Panel[] _panels = column.getPanel();
        if (_panels == null || _panels.length == 0) {
          continue;
        }
        int length = _panels.length;
        String[] parts = new String[length];
        for (int j = 0; j < length; j++) {
          Panel _panel = _panels[j];
          // Child panels recurse with six more spaces of indent. Empty results are dropped before
          // the float and width positions are assigned, by the same rules as the JSP layout.
          parts[j] = createThContent(_panel, thgen, jfcon, pcontent, nestcount + 1,
              basetab + "      ");
        }
        List<String> tmpList = new ArrayList<>();
        for (String part : parts) {
          if (StringUtils.isNotEmpty(part)) {
            tmpList.add(part);
          }
        }
        length = tmpList.size();
        parts = tmpList.toArray(new String[length]);
        String separate = column.getSeparate();
        List<String> sepWidthList = null;
        if (separate != null && separate.length() > 0) {
          sepWidthList = new ArrayList<>();
          StringTokenizer st = new StringTokenizer(separate, ", ");
          while (st.hasMoreTokens()) {
            sepWidthList.add(st.nextToken());
          }
        }
        boolean isMapAlignBelow = isMapviewAlignBelow(column);
        int sepWidthListSize = sepWidthList != null ? sepWidthList.size() : 0;

        for (int j = 0; j < length; j++) {
          sb.append(basetab);
          sb.append("<div style=\"text-align: left; vertical-align: top;");
          if (j == 0) {
            sb.append(" float: left; padding-left: 20px;");
          } else if (j == length - 1) {
            sb.append(" float: right; padding-right: 20px;");
          }
          if (j > 0 && j < sepWidthListSize) {
            sb.append(" width: ").append(sepWidthList.get(j)).append(";");
          } else if (isMapAlignBelow) {
            sb.append(" margin-top: 10px; width: 97%; overflow: auto;");
          }
          sb.append("\">").append(CR);
          sb.append(parts[j]).append(CR);
          sb.append(basetab).append("</div>").append(CR);
        }
        // The map script is appended after every Column element, so a panel with several columns
        // gets it several times.
        sb.append(basetab).append("<div style=\"clear: both;\"></div>").append(CR)
            .append(getGmapScript(thgen));
        jpc = null;
      } else if (ipc[i] instanceof Panel) {
        Panel _panel = (Panel) ipc[i];
        // The nested panel is rendered by recursion and wrapped by createPanel, which produces
        // nothing when the result is empty.
        sb.append(createPanel(_panel,
            createThContent(_panel, thgen, jfcon, pcontent, nestcount + 1, basetab + "  "),
            basetab + "  "));
        jpc = null;
      } else if (ipc[i] instanceof Displayworkstate) {
        // The work-state element is skipped on confirmation pages whose presentation filename
        // starts with confirmInsert or confirmUpdate.
        if (thgen != null && thgen.getAction() != null && thgen.getAction().getConfirm()) {
          //thgenのpresentation設定からのfilename
          String _filename =
              thgen.getPresentation() != null ? thgen.getPresentation().getFilename() : null;
          //confirmInsert/confirmUpdateの場合は、処理しない
          if (StringUtils.isNotBlank(_filename) && (_filename.startsWith("confirmInsert")
              || _filename.startsWith("confirmUpdate"))) {
            continue;
          }
        }

        jpc = new ThPanelContent_displayworkstate((Displayworkstate) ipc[i], thgen, pcontent);
      } else if (ipc[i] instanceof Panelgroup) {
        jpc = new ThPanelContent_panelgroup((Panelgroup) ipc[i], thgen, jfcon, pcontent);
      } else {
        jpc = null;
      }

      if (jpc != null) {
        // 表示チャートの場合は、一時保存Bufferに追記する
        if (jpc instanceof ThPanelContent_displaychart) {
          // Chart output is gathered apart from the rest and wrapped once below the other content.
          displaychartContent.append(jpc.process(basetab));
        } else {
          sb.append(jpc.process(basetab));
        }
      }
    }
    // 各コンテントを出力した後、表示チャートコンテントをまとめるためのdiv等を外側に追加する
    sb.append(createThDisplaychartContainer(displaychartContent.toString()));

    // A form is force-closed only at the top level, and only when single-form is on, a form was
    // opened and no close has been recorded yet.
    if (jfcon.isSingleForm() && jfcon.isOutputForm() && !jfcon.isCloseForm() && nestcount == 0) {
      // 最後まで来てまだcloseしていない場合は、ここでcloseする
      sb.append(CR).append("</form> <!--/* force close */-->").append(CR);
      jfcon.closeForm();
    }
    return sb.toString();
  }

  public String getGmapScript(ThGenerator thgen) {
    // The map is looked up in the whole presentation, not only in the Column being rendered, so
    // every Column on a page with a map gets the script.
    Displaymap displaymap = AppSchemaUtil.findDisplaymap(thgen.getPresentation());
    if (displaymap == null) {
      return "";
    }
    // Only maps whose type is exactly "google" produce a script; every other type gives an empty
    // string.
    if (!"google".equals(displaymap.getType())) {
      return "";
    }

    // The script manager is fetched per project and may be null, in which case no script is added.
    GoogleMapScriptManager gmsm = GoogleMapScriptManager.getInstance(thgen.getProject());
    if (gmsm == null) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    // The ready script comes first, followed by the script built for this presentation.
    sb.append(gmsm.getThReadyScript()).append(gmsm.getScript(thgen.getPresentation()));

    return sb.toString();
  }

}

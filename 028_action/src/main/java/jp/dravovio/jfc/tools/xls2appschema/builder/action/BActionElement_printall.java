/*
 * Overrides the print builder's create0 to add a printall element to models that have a show print
 * layout and print-all enabled. Each output method configured with a non-blank value (zip, sheet,
 * pdf or rtf) is flagged on the element, and the first one whose value equals the repository's
 * "default" choice becomes the default output method.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * printall要素を作るクラス.
 */
@Component("printall")
public class BActionElement_printall extends BActionElement_print {

  /**
   * デフォルト選択のキー値.
   */
  static final String DefaultSelectChoice = ropt.getValue("default");

  /**
   * printall要素作成.
   * @param modelId  modelId
   * @param actionType アクションタイプ
   * @param action Action要素
   * @param project Model反映済みProject要素
   * @param bps BActionElement_printの数分の
   * BActionElement_print_info格納Map(key値は帳票選択動的値を表すnum)
   * @see BActionElement#create(String, ActionType, Action, Project)
   */
  @Override
  protected void create0(String modelId, ActionType actionType, Action action,
          Project project, Map<Integer, BActionElement_print_info> bps) {

    // show用の帳票レイアウトがあり、一括印刷が有効な場合のみ
    if (Utils.isPrintlayoutType(modelId, con_, "show") == false ||
            Utils.isPrintAll(modelId, con_) == false) {
      return;
    }

    String output_method_zip = con_.getModelValue(modelId, "printall/printall_output_method_zip");
    String output_method_sheet = con_.getModelValue(modelId, "printall/printall_output_method_sheet");
    String output_method_pdf = con_.getModelValue(modelId, "printall/printall_output_method_pdf");
    String output_method_rtf = con_.getModelValue(modelId, "printall/printall_output_method_rtf");

    if (StringUtils.isBlank(output_method_zip) && StringUtils.isBlank(output_method_sheet)
            && StringUtils.isBlank(output_method_pdf) &&StringUtils.isBlank(output_method_rtf)) {
      // When all four methods are blank, no printall element is added to the action.
      return;
    }

    Printall printall = new Printall();
    action.addContent(printall);
    // The first match in the order zip, sheet, pdf, rtf wins; if both sheet and pdf hold the
    // default value, the default is "sheet". If none matches, no default is set.
    if (output_method_zip != null && output_method_zip.equals(DefaultSelectChoice)) {
      printall.setDefaultOutputMethod("zip");
    } else if (output_method_sheet != null && output_method_sheet.equals(DefaultSelectChoice)) {
      printall.setDefaultOutputMethod("sheet");
    } else if (output_method_pdf != null && output_method_pdf.equals(DefaultSelectChoice)) {
      printall.setDefaultOutputMethod("pdf");
    } else if (output_method_rtf != null && output_method_rtf.equals(DefaultSelectChoice)) {
      printall.setDefaultOutputMethod("rtf");
    }

    // Any non-blank value enables a method, not just the default one, and the flag is written as
    // an empty string.
    if (StringUtils.isNotBlank(output_method_zip)) {
      printall.setPrintallOutputMethodZip("");
    }
    if (StringUtils.isNotBlank(output_method_sheet)) {
      printall.setPrintallOutputMethodSheet("");
    }
    if (StringUtils.isNotBlank(output_method_pdf)) {
      printall.setPrintallOutputMethodPdf("");
    }
    if (StringUtils.isNotBlank(output_method_rtf)) {
      printall.setPrintallOutputMethodRtf("");
    }
  }
}

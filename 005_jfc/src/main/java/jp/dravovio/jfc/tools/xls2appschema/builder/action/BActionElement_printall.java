/*
 * Adds a printall element only when the model has show-type print layouts, print-all is enabled,
 * and at least one output method is configured. Each of the four output-method settings that is
 * not blank marks that method as offered. The default output method is the first one, checked in
 * the order zip, sheet, pdf, rtf, whose value is "default". The layout map passed in is not used
 * here.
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

@Component("printall")
public class BActionElement_printall extends BActionElement_print {

	/**
	 * The setting value that marks an output method as the default choice.
	 */
	final static String DefaultSelectChoice = "default";

	@Override
	protected void create0(String modelId, ActionType actionType, Action action, Project project,
			Map<Integer, BActionElement_print_info> map) {

		if (!Utils.isPrintlayoutType(modelId, con_, "show")
				|| !Utils.isPrintAll(modelId, con_)) {
			return;
		}
		String output_method_zip = con_.getModelValue(modelId, "printall/printall_output_method_zip");
		String output_method_sheet = con_.getModelValue(modelId, "printall/printall_output_method_sheet");
		String output_method_pdf = con_.getModelValue(modelId, "printall/printall_output_method_pdf");
		String output_method_rtf = con_.getModelValue(modelId, "printall/printall_output_method_rtf");

		// Skips when zip and sheet are blank and neither pdf nor rtf equals "default". For
		// example, pdf="yes" alone adds nothing, while pdf="default" adds the element with pdf as
		// the default.
		if (StringUtils.isBlank(output_method_zip)
				&& StringUtils.isBlank(output_method_sheet)
				&& (StringUtils.isBlank(output_method_pdf) || !output_method_pdf.equals(DefaultSelectChoice))
				&& (StringUtils.isBlank(output_method_rtf) || !output_method_rtf.equals(DefaultSelectChoice))) {
			return;
		}
		Printall printall = new Printall();
		action.addContent(printall);

		// The first match wins. For example, zip="default" together with pdf="default" gives the
		// default "zip". If no value is "default", no default is set.
		if (output_method_zip != null && output_method_zip.equals(DefaultSelectChoice)) {
			printall.setDefaultOutputMethod("zip");
		} else if (output_method_sheet != null && output_method_sheet.equals(DefaultSelectChoice)) {
			printall.setDefaultOutputMethod("sheet");
		} else if (output_method_pdf != null && output_method_pdf.equals(DefaultSelectChoice)) {
			printall.setDefaultOutputMethod("pdf");
		} else if (output_method_rtf != null && output_method_rtf.equals(DefaultSelectChoice)) {
			printall.setDefaultOutputMethod("rtf");
		}

		// An empty string marks the method as offered. Any value that is not blank, "default" or
		// not, enables it.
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

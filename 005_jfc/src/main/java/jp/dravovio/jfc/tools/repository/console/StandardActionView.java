/*
 * Prints the action settings of an ActionProcessor result as a series of sections, one per
 * classification, in the fixed order of the calls in output. output0 writes each section as a
 * separator line, a bracketed localized title, one key and value line per entry with keys padded
 * to the widest key, and a trailing blank line. A classification whose map is null or empty prints
 * nothing, not even its title.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.ActionProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.StringUtil;

public class StandardActionView extends BaseConsoleView {

	@Override
	public void output(Result result_) {

		ActionProcessor.ResultImpl result = (ActionProcessor.ResultImpl)result_;

		// Show

		output0(result.rmap_showlist , "r.classify.action.showList");
		output0(result.rmap_show , "r.classify.action.show");


		// Update, Insert

		output0(result.rmap_insert,     "r.classify.action.insert");
		output0(result.rmap_update,     "r.classify.action.update");
		output0(result.rmap_updatelist, "r.classify.action.updateList");


		// Upload, Download

		output0(result.rmap_download ,  "r.classify.action.download");
		output0(result.rmap_upload   ,  "r.classify.action.upload");


		// Report

		output0(result.rmap_reportlist,  "r.classify.action.reportList");


		// Calendar, Map

		output0(result.rmap_calendar ,  "r.classify.action.calendar");
		output0(result.rmap_map ,        "r.classify.action.map");


		// Total

		output0(result.rmap_total , "r.classify.action.total");
		// The ten total sections follow the suffix order total, then total2 through total10, each
		// with its own title key.
		output0(result.rmap_total2 , "r.classify.action.total2");
		output0(result.rmap_total3 , "r.classify.action.total3");
		output0(result.rmap_total4 , "r.classify.action.total4");
		output0(result.rmap_total5 , "r.classify.action.total5");
		output0(result.rmap_total6 , "r.classify.action.total6");
		output0(result.rmap_total7 , "r.classify.action.total7");
		output0(result.rmap_total8 , "r.classify.action.total8");
		output0(result.rmap_total9 , "r.classify.action.total9");
		output0(result.rmap_total10 , "r.classify.action.total10");


		// others

		output0(result.rmap_menu ,        "r.classify.menu");
		output0(result.rmap_filename ,    "r.classify.action.filename");
		output0(result.rmap_style ,       "r.classify.action.style");
		output0(result.rmap_html ,        "r.classify.action.html");
		output0(result.rmap_wizard,       "r.classify.action.wizard");
		output0(result.rmap_printlayout , "r.classify.action.printlayout");
		output0(result.rmap_relational,   "r.classify.action.relational");
		output0(result.rmap_workflow,     "r.classify.action.workflow");
		output0(result.rmap_mobile,       "r.classify.action.mobile");
		output0(result.rmap_rdb,          "r.classify.action.rdb");
		output0(result.rmap_customize,    "r.classify.action.customize");
	}

	/**
	 * Computes the key width over the whole map first, so the output pass needs a second
	 * iteration; for example, keys of 3 and 8 cells put every value after 9 cells.
	 */
	private void output0(Map<String, String> rmap, String title_res_key) {

		// Returning here keeps an empty classification from leaving a separator and title with no
		// entries under them.
		if(rmap == null || rmap.size()==0)
			return;

		/* Obtaining max length of key (character cells) */
		int max_key_length = 0;
		for(Map.Entry<String, String> e : rmap.entrySet()){
			max_key_length = Math.max(Console.getLength(e.getKey()), max_key_length);
		}

		/* Line Separator */
		String separateLine = console.getLineSeparator();

		console.println(separateLine);

		/* for title */
		console.println("[" + console.getResourceManager().getValue(title_res_key) + "]");

		for(Map.Entry<String, String> e : rmap.entrySet()){
			StringBuilder sb = new StringBuilder();
			sb.append(e.getKey());
			sb.append(StringUtil.concat(" ", max_key_length - Console.getLength(e.getKey())));
			sb.append(" ");
			sb.append(e.getValue());
			console.println(sb.toString());
		}

		console.println();
	}
}

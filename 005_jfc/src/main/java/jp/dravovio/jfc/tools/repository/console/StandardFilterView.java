/*
 * Prints a FilterProcessor result. Each filter list gets a title line, then one indented line per
 * filter item, then a blank line. Titles and commands are looked up as resources and fall back to
 * the raw id or command text when the lookup is blank.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Filteritem;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.tools.repository.processor.FilterProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

import org.apache.commons.lang.StringUtils;

public class StandardFilterView extends BaseConsoleView {

	@Override
	public void output(Result baseResult) {
		FilterProcessor.ResultImpl result = (FilterProcessor.ResultImpl)baseResult;
		Map<String, Filterlist> filterlistMap = result.filterlistMap;
		String id = null;
		String title = null;
		// Lists are printed in the iteration order of filterlistMap's key set.
		for(Iterator<String> i = filterlistMap.keySet().iterator(); i.hasNext(); ) {
			id = i.next();
			
			title = console.getResourceManager().getValue("filter.type." + id);
			// A blank resource value falls back to the raw id, so an unknown filter type still
			// prints.
			if(StringUtils.isBlank(title)) {
				title = id;
			}
			console.println(title);
			
			Filterlist filterlist = filterlistMap.get(id);
			Filteritem[] filteritems = filterlist.getFilteritem();
			for(Filteritem filteritem : filteritems) {
				String type = filteritem.getType();
				String content = filteritem.getContent();
				// The command key joins type and content with a dot, e.g. type "a" and content "b"
				// give "a.b". A blank content leaves just "a".
				String cmd = type + (StringUtils.isNotBlank(content) ? "." + content : "");
				String cmd_title = console.getResourceManager().getValue("filter.command." + cmd);
				// As with titles, a blank command resource falls back to the raw command text.
				if(StringUtils.isBlank(cmd_title)) {
					cmd_title = cmd;
				}
				console.println("  " + cmd_title);
			}
			console.println();
		}
	}
}

/*
 * Prints a master model description in two blocks separated by a blank line. The first block has
 * each basic-info title with its value, and the second has each numbered item with its ja text,
 * both in the maps' iteration order.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.DescribeMasterModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

import org.apache.commons.lang.StringUtils;

public class SimpleMasterModelView extends BaseConsoleView {

	@Override
	public void output(Result result_) {

		DescribeMasterModelProcessor.ResultImpl result = (DescribeMasterModelProcessor.ResultImpl)result_;

		for(Map.Entry<String,String> e : result.basicInfoMap.entrySet()){
			String title = e.getKey();
			String value = e.getValue();

			StringBuilder sb = new StringBuilder();
			sb.append(title).append(" ");
			// A blank or null value leaves only the title and a trailing space on the line.
			if(StringUtils.isNotBlank(value)){
				sb.append(value);
			}
			console.println(sb.toString());
		}

		console.println(""); /* blank line */

		for(Map.Entry<Integer,DescribeMasterModelProcessor.Item> e : result.valueMap.entrySet()){
			StringBuilder sb = new StringBuilder();
			sb.append(e.getKey());
			sb.append(" ");
			sb.append(e.getValue().ja);
			console.println(sb.toString());
		}
	}
}

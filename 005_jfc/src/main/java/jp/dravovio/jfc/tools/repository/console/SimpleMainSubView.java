/*
 * Prints one line per main model in a MainSubProcessor result: the main model id, then each of its
 * sub model ids, with every id followed by a space, in the map's iteration order.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Set;

import jp.dravovio.jfc.tools.repository.processor.MainSubProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

public class SimpleMainSubView extends BaseConsoleView {

	@Override
	public void output(Result result_) {

		MainSubProcessor.ResultImpl result = (MainSubProcessor.ResultImpl)result_;

		for(String mainModelId : result.msmap.keySet()){

			StringBuilder sb = new StringBuilder();

			sb.append(mainModelId).append(" ");

			Set<String> subModelIds = result.msmap.get(mainModelId);
			for(String subModelId : subModelIds){
				sb.append(subModelId).append(" ");
			}

			console.println(sb.toString());
		}
	}
}

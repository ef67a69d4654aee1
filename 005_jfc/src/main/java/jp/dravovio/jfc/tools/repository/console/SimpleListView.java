/*
 * Prints the model id of each ModelIdInfo in a ListProcessor result, one per line, and prints
 * nothing when the result carries no infos.
 */
package jp.dravovio.jfc.tools.repository.console;

import jp.dravovio.jfc.tools.repository.processor.ListProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

public class SimpleListView extends BaseConsoleView {

	public SimpleListView(){
		console.setOutputLineSeparator(false);
		console.setUseOutputCount(false);
	}

	@Override
	public void output(Result result_) {
		ListProcessor.ResultImpl result = (ListProcessor.ResultImpl)result_;
		if(result.infos == null){
			return;
		}

		for(ListProcessor.ModelIdInfo info : result.infos){
			console.println(info.getModelId());
		}
	}
}

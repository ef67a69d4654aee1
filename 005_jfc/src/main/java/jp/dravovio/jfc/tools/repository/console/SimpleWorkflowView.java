/*
 * Lists the workflow model ids from a WorkflowProcessor result. With none it prints a fixed
 * notice; otherwise it prints a count line, then all the ids on one line, each followed by a
 * space.
 */
package jp.dravovio.jfc.tools.repository.console;

import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.repository.processor.WorkflowProcessor;

public class SimpleWorkflowView extends BaseConsoleView {

	@Override
	public void output(Result result_) {

		WorkflowProcessor.ResultImpl result = (WorkflowProcessor.ResultImpl)result_;

		if(result.modelIdSet.size()==0){
			console.println("No workflow model is defined.");
			return;
		}

		StringBuilder sb = new StringBuilder();
		for(String modelId : result.modelIdSet){
			sb.append(modelId).append(" ");
		}
		console.println(result.modelIdSet.size() + " model is found.");
		console.println(sb.toString());
	}
}

/*
 * Prints a DescribeStoreModelProcessor result in three subclass-defined parts, always in the order
 * header, elements, actions.
 */
package jp.dravovio.jfc.tools.repository.console;

import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

public abstract class AbstractStoreModelView extends BaseConsoleView {

	public AbstractStoreModelView() {
	}

	/**
	 * Every part receives the whole result object; the cast fails for any other Result type.
	 */
	@Override
	public void output(Result baseResult) {
		DescribeStoreModelProcessor.ResultImpl result = (DescribeStoreModelProcessor.ResultImpl) baseResult;
		showHeaderInfo(result);
		showElement(result);
		showActions(result);
	}
	
	protected abstract void showHeaderInfo(DescribeStoreModelProcessor.ResultImpl result);
	
	protected abstract void showElement(DescribeStoreModelProcessor.ResultImpl result);
	
	protected abstract void showActions(DescribeStoreModelProcessor.ResultImpl result);
}

/*
 * Prints the detail of one field from a FieldProcessor result, or an error on standard error when
 * the field has no line number. When there is no classification filter, or it contains "info", the
 * header is printed first; the detail is always printed after it.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.processor.FieldProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * <pre>
 * フィールドの詳細表示。
 * </pre>
 *
 */
public abstract class AbstractFieldView extends BaseConsoleView {
	
	public AbstractFieldView() {
	}

	public void output(Result baseResult) {
		// The cast assumes this view is only given FieldProcessor results; any other Result type
		// throws ClassCastException.
		FieldProcessor.ResultImpl result = (FieldProcessor.ResultImpl) baseResult;
		if(result.header.lineNo == null) {
			console.error(console.getResourceManager().getValue("field.notfound", result.mitem));
			return;
		}
		// An empty classifySet means no filter, so the header is shown as well as the detail.
		if(result.classifySet.size() == 0 || result.classifySet.contains("info")) {
			showHeader(result.header, result.classifySet);
		}
		showDetail(result.modelInfoMap, result.classifySet);
	}
	
	/**
	 * Subclasses decide the header layout; it receives the same classifySet that output checked.
	 */
	abstract protected void showHeader(FieldProcessor.Header hmap, Set<String> classifySet);
	
	abstract protected void showDetail(Map<String, String> rmap, Set<String> classifySet);
}

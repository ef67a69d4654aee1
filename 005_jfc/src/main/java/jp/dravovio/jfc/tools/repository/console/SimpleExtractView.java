/*
 * Prints the distinct file names of an ExtractProcessor result, sorted by a TreeSet, on one line
 * separated by spaces, then a blank line. A null or empty element array prints nothing.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.tools.repository.processor.ExtractProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * 簡易な抽出表示。
 *
 */
public class SimpleExtractView extends BaseConsoleView {

	@Override
	public void output(Result baseResult) {
		ExtractProcessor.ResultImpl result = (ExtractProcessor.ResultImpl)baseResult;
		
		if(result.elements == null || result.elements.length == 0) {
			return;
		}
		Set<String> filenameSet = new TreeSet<String>();
		for(ExtractProcessor.Element element : result.elements) {
			filenameSet.add(element.filename);
		}
		StringBuilder sb = new StringBuilder();
		// Each name is followed by a space, so the line ends with a trailing space.
		for(String s : filenameSet) {
			sb.append(s);
			sb.append(" ");
		}
		console.println(sb.toString());
		console.println();
	}
}

/*
 * Prints an ExtractProcessor result as a numbered table of file names, each followed by the sorted
 * set of element ids found in that file. The table ends with a total line giving the element count
 * and the distinct file count.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.tools.repository.processor.ExtractProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

/**
 * 標準のコンソールビューです。
 */
public class StandardExtractView extends BaseConsoleView {

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void output(Result baseResult) {
		ExtractProcessor.ResultImpl result = (ExtractProcessor.ResultImpl)baseResult;
		// A null or empty result prints nothing, not even the separators.
		if(result.elements == null || result.elements.length == 0) {
			return;
		}
		
		// TreeMap and TreeSet give sorted file names and sorted ids. A repeated id within one file
		// is collapsed to one entry.
		Map<String, Set<String>> filenameMap = new TreeMap<String, Set<String>>();
		int max_filename_length = 0;
		for(ExtractProcessor.Element element : result.elements) {
			String id = element.id;
			String filename = element.filename;
			max_filename_length = Math.max(Console.getLength(filename), max_filename_length);
			Set<String> idSet = filenameMap.get(filename);
			if(idSet == null) {
				idSet = new TreeSet<String>();
				filenameMap.put(filename, idSet);
			}
			idSet.add(id);
		}
		
		// ファイル一覧を出力
		String separateLine = console.getLineSeparator();
		console.println(separateLine);
		int count = 1;
		for(String filename : filenameMap.keySet()) {
			Set<String> idSet = filenameMap.get(filename);
			StringBuilder sb = new StringBuilder();
			// Row numbers start at 1 and are right-aligned in three characters, e.g. "  1|".
			sb.append(String.format("%3d", count++));
			sb.append("|");
			sb.append(Console.appendPostfix(filename, max_filename_length));
			sb.append(" ");
			// The id set is appended through its toString, so it is printed in bracketed,
			// comma-separated form.
			sb.append(idSet);
			console.println(sb.toString());
		}
		console.println(separateLine);
		// The format receives the number of elements first and the number of distinct files
		// second.
		console.println(String.format(console.getResourceManager().getValue("extract.total"), 
				result.elements.length, filenameMap.size()));
		console.println();
	}
}

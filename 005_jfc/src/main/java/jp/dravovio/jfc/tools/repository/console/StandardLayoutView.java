/*
 * Prints layout groups as a four-column table of label, two separators and label width. A first
 * pass over layoutInfoMap finds each column's width, starting from the width of its header text. A
 * second pass over the same map prints a header row and then one padded row per group, with
 * separator lines before and after the header.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.LayoutProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.StringUtil;

/**
 * レイアウトグループ名をコンソールに出力するクラスです。
 */
public class StandardLayoutView extends BaseConsoleView {

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void output(Result baseResult) {
		LayoutProcessor.ResultImpl result = (LayoutProcessor.ResultImpl)baseResult;
		
		String label_header = console.getResourceManager().getValue("layout.label.header.name");
		String sep1_header = console.getResourceManager().getValue("layout.sep1.header.name");
		String sep2_header = console.getResourceManager().getValue("layout.sep2.header.name");
		String width_header = console.getResourceManager().getValue("layout.width.header.name");
		
		// Widths start at the header lengths, so a column is never narrower than its header even
		// when all values are short or empty.
		int max_label_length = Console.getLength(label_header);
		int max_sep1_length = Console.getLength(sep1_header);
		int max_sep2_length = Console.getLength(sep2_header);
		int max_width_length = Console.getLength(width_header);
		// This pass only measures and prints nothing, and it must read the same four keys as the
		// printing pass below.
		for(Map.Entry<Integer, Map<String, String>> e : result.layoutInfoMap.entrySet() ) {
			Map<String, String> lmap = e.getValue();
			String label = lmap.get("model/displayitemgroup/@label");
			String sep1 = lmap.get("model/displayitemgroup/@separate1");
			String sep2 = lmap.get("model/displayitemgroup/@separate2");
			String width = lmap.get("model/displayitemgroup/@labelwidth");
			
			// Missing attributes become empty strings so Console.getLength and the padding
			// arithmetic never receive null. Such a cell prints as blanks.
			if(label == null) { label = ""; };
			if(sep1 == null) { sep1 = ""; };
			if(sep2 == null) { sep2 = ""; };
			if(width == null) { width = ""; };
			
			max_label_length = Math.max(Console.getLength(label), max_label_length);
			max_sep1_length = Math.max(Console.getLength(sep1), max_sep1_length);
			max_sep2_length = Math.max(Console.getLength(sep2), max_sep2_length);
			max_width_length = Math.max(Console.getLength(width), max_width_length);
		}
		
		String separateLine = console.getLineSeparator();
		console.println(separateLine);
		
		StringBuilder sb_header = new StringBuilder();
		sb_header.append(label_header);
		// The count passed is the column width minus this text's width, e.g. a width of 12 and a
		// header of 5 give 12 − 5 = 7. A single space then separates columns.
		sb_header.append(StringUtil.concat(" ", max_label_length - Console.getLength(label_header)));
		sb_header.append(" ");
		sb_header.append(sep1_header);
		sb_header.append(StringUtil.concat(" ", max_sep1_length - Console.getLength(sep1_header)));
		sb_header.append(" ");
		sb_header.append(sep2_header);
		sb_header.append(StringUtil.concat(" ", max_sep2_length - Console.getLength(sep2_header)));
		sb_header.append(" ");
		sb_header.append(width_header);
		// The last column is padded as well, so lines may end in trailing spaces.
		sb_header.append(StringUtil.concat(" ", max_width_length - Console.getLength(width_header)));
		console.println(sb_header.toString());
		console.println(separateLine);
		
		// Rows follow the map's entry order. The null defaults repeat those of the first pass so
		// that measured and printed values match.
		for(Map.Entry<Integer, Map<String, String>> e : result.layoutInfoMap.entrySet() ) {
			Map<String, String> lmap = e.getValue();
			StringBuilder sb = new StringBuilder();
			
			String label = lmap.get("model/displayitemgroup/@label");
			String sep1 = lmap.get("model/displayitemgroup/@separate1");
			String sep2 = lmap.get("model/displayitemgroup/@separate2");
			String width = lmap.get("model/displayitemgroup/@labelwidth");
			
			if(label == null) { label = ""; };
			if(sep1 == null) { sep1 = ""; };
			if(sep2 == null) { sep2 = ""; };
			if(width == null) { width = ""; };
			
			// Each cell uses the same Console.getLength measure as the first pass, so the padding
			// count here is never below zero.
			sb.append(label);
			sb.append(StringUtil.concat(" ", max_label_length - Console.getLength(label)));
			sb.append(" ");
			sb.append(sep1);
			sb.append(StringUtil.concat(" ", max_sep1_length - Console.getLength(sep1)));
			sb.append(" ");
			sb.append(sep2);
			sb.append(StringUtil.concat(" ", max_sep2_length - Console.getLength(sep2)));
			sb.append(" ");
			sb.append(width);
			sb.append(StringUtil.concat(" ", max_width_length - Console.getLength(width)));
			
			console.println(sb.toString());
		}
		// A blank line ends the table after the last row, with no closing separator.
		console.println("");
	}
}

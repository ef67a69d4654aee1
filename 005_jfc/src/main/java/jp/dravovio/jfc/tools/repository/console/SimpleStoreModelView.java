/*
 * Implements three output hooks for a store-model description: a header with the model name and an
 * optional source file line, one line per element with its name, label, type and flag markers, and
 * the list of actions one per line.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor;

import org.apache.commons.lang.StringUtils;

public class SimpleStoreModelView extends AbstractStoreModelView {
	
	@Override
	protected void showHeaderInfo(DescribeStoreModelProcessor.ResultImpl result) {

		String target = result.target;
		Map<String,String> modelInfoMap = result.modelInfoMap;

		// The name comes from the model/@description entry and falls back to the target when that
		// entry is null, empty or whitespace.
		String name_ja = modelInfoMap.get("model/@description");
		if(StringUtils.isBlank(name_ja)){
			name_ja = target;
		}
		String name_ja_title = console.getResourceManager().getValue("desc.modelname");

		String srcfilename     = modelInfoMap.get("model/@srcfilename");
		String srcfilename_title = console.getResourceManager().getValue("r.master.srcfilename");


		StringBuilder sb = new StringBuilder();
		sb.append(name_ja_title);
		sb.append(" ");
		sb.append(name_ja);
		console.println(sb);


		if(StringUtils.isNotBlank(srcfilename)){
			sb = new StringBuilder();
			sb.append(srcfilename_title);
			sb.append(" ");
			sb.append(srcfilename);
			console.println(sb);
		}

	}
	
	@Override
	protected void showElement(DescribeStoreModelProcessor.ResultImpl result){
		
		DescribeStoreModelProcessor.Element[] elements =  result.elements;

		/* empty line */
		console.println("");
		
		for(DescribeStoreModelProcessor.Element e : elements){
			StringBuilder sb = new StringBuilder();
			sb.append(e.name).append(" ");
			sb.append(e.label).append(" ");
			sb.append(e.type).append(" ");
			
			// Each flag writes either a marker or the same number of spaces, which keeps later
			// markers in their column; for example, a primary key with no condition that is shown
			// in the list ends in "PK   L ".
			if(e.isPrimaryKey)
				sb.append("PK ");
			else
				sb.append("   ");
			
			if(e.hasCondition)
				sb.append("C ");
			else
				sb.append("  ");
			
			if(e.hasShowList)
				sb.append("L ");
			else
				sb.append("  ");

			console.println(sb.toString());
		}
	}
	
	@Override
	protected void showActions(DescribeStoreModelProcessor.ResultImpl result) {
		
		String[] actions = result.actions;
		
		// A null or empty action array prints nothing.
		if(actions == null || actions.length == 0)
			return;
		
		for(String action : actions){
			console.println(action);
		}
	}
}

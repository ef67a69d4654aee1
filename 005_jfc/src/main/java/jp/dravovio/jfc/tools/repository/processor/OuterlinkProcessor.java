/*
 * Copies repman's numbered outer link maps, indices 1 through sizeOuterLinkMap(), into a TreeMap
 * keyed by index, so iteration follows link number; a size of zero gives an empty map.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.Map;
import java.util.TreeMap;

public class OuterlinkProcessor extends BaseRepositoryProcessor {

	public class ResultImpl implements Result {
		public Map<Integer, Map<String, String>> linkMap;
		public ResultImpl(Map<Integer, Map<String, String>> linkMap) {
			this.linkMap = linkMap;
		}
	}

	@Override
	public Result process(Parameter param) {
		Map<Integer, Map<String, String>> linkMap = new TreeMap<Integer, Map<String, String>>();
		int size = repman.sizeOuterLinkMap();
		for(int i = 1; i <= size; i++) {
			Map<String, String> omap = repman.getOuterLinkMap(i);
			linkMap.put(i, omap);
		}
		return new ResultImpl(linkMap);
	}

}

/*
 * Prints each entry of an AclProcessor result's rmap as key=value in the map's iteration order,
 * followed by a blank line and a fixed notice.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;

import jp.dravovio.jfc.tools.repository.processor.AclProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;

public class SimpleAclView extends BaseConsoleView {

	public SimpleAclView() {
	}

	public void output(Result baseResult) {
		AclProcessor.ResultImpl result = (AclProcessor.ResultImpl) baseResult;
		for(Map.Entry<String, String> e : result.rmap.entrySet()) {
			console.println(e.getKey() + "=" + e.getValue());
		}
		console.println();
		console.println("(詳細情報の表示は準備中です。)");
	}
}

/*
 * Returns the standard extract view for a null or Standard type, the simple one for Simple, and
 * null otherwise.
 */
package jp.dravovio.jfc.tools.repository.console;

public class ExtractViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardExtractView();
		} else if(viewType == ViewType.Simple) {
			view = new SimpleExtractView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

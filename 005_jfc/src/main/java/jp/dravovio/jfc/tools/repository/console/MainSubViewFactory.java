/*
 * Returns StandardMainSubView for a null or Standard type, SimpleMainSubView for Simple, and null
 * for any other value.
 */
package jp.dravovio.jfc.tools.repository.console;

public class MainSubViewFactory {
	
	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardMainSubView();
		} else if(viewType == ViewType.Simple) {
			view = new SimpleMainSubView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

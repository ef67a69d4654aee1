/*
 * Returns StandardListView for a null or Standard type, SimpleListView for Simple, and null for
 * any other value.
 */
package jp.dravovio.jfc.tools.repository.console;

public class ListViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardListView();
		} else if(viewType == ViewType.Simple) {
			view = new SimpleListView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

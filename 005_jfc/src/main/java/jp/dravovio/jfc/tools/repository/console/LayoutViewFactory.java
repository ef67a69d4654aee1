/*
 * Returns a StandardLayoutView for a null, Standard or Simple type; Simple has no separate view,
 * and any other value gives null.
 */
package jp.dravovio.jfc.tools.repository.console;

public class LayoutViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardLayoutView();
		} else if(viewType == ViewType.Simple) {
			view = new StandardLayoutView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

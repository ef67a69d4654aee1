/*
 * Returns a StandardActionView for a null, Standard or Simple type; Simple has no separate view
 * here, and any other value gives null.
 */
package jp.dravovio.jfc.tools.repository.console;

public class ActionViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardActionView();
		} else if(viewType == ViewType.Simple) {
			view = new StandardActionView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

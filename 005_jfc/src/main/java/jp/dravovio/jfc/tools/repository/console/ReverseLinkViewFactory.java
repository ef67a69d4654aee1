/*
 * Returns a StandardReverseLinkView for a null, Standard or Simple type; any other value gives
 * null.
 */
package jp.dravovio.jfc.tools.repository.console;

public class ReverseLinkViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardReverseLinkView();
		} else if(viewType == ViewType.Simple) {
			view = new StandardReverseLinkView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

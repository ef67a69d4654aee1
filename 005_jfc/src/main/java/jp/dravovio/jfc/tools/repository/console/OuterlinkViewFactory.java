/*
 * Returns StandardOuterlinkView for a null or Standard type, SimpleOuterlinkView for Simple, and
 * null for any other value.
 */
package jp.dravovio.jfc.tools.repository.console;

public class OuterlinkViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardOuterlinkView();
		} else if(viewType == ViewType.Simple) {
			view = new SimpleOuterlinkView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

/*
 * Returns a StandardMailView for a null, Standard or Simple type; any other value gives null.
 */
package jp.dravovio.jfc.tools.repository.console;

public class MailViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardMailView();
		} else if(viewType == ViewType.Simple) {
			view = new StandardMailView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

/*
 * Returns StandardFieldView for a null or Standard type, SimpleFieldView for Simple, and null for
 * any other value.
 */
package jp.dravovio.jfc.tools.repository.console;

public class FieldViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardFieldView();
		} else if(viewType == ViewType.Simple) {
			view = new SimpleFieldView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

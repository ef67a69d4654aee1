/*
 * Returns StandardMasterModelView for a null or Standard type, SimpleMasterModelView for Simple,
 * and null otherwise.
 */
package jp.dravovio.jfc.tools.repository.console;

public class MasterModelViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardMasterModelView();
		} else if(viewType == ViewType.Simple) {
			view = new SimpleMasterModelView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

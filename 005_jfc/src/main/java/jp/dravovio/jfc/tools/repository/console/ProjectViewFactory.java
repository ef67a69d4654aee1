/*
 * Returns StandardProjectView for a null or Standard type, SimpleProjectView for Simple, and null
 * for any other value.
 */
package jp.dravovio.jfc.tools.repository.console;

public class ProjectViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardProjectView();
		} else if(viewType == ViewType.Simple) {
			view = new SimpleProjectView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

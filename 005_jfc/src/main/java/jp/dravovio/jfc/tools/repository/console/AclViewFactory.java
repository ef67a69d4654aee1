/*
 * Returns the standard ACL view for a null or Standard type, the simple one for Simple, and null
 * for any other value.
 */
package jp.dravovio.jfc.tools.repository.console;

public class AclViewFactory {

	public static View create(ViewType viewType) {
		View view = null;
		
		if(viewType == null || viewType == ViewType.Standard) {
			view = new StandardAclView();
		} else if(viewType == ViewType.Simple) {
			view = new SimpleAclView();
		} else {
			//XXX カスタムViewはサポートなし。
		}
		return view;
	}
}

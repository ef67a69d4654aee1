/*
 * Ignores viewType and always returns a new StandardMenuView.
 */
package jp.dravovio.jfc.tools.repository.console;

public class MenuViewFactory {

	public static View create(ViewType viewType) {
		//標準のみ
		View view = new StandardMenuView();
		return view;
	}
}

/*
 * Ignores viewType and always returns a new StandardFindView.
 */
package jp.dravovio.jfc.tools.repository.console;

public class FindViewFactory {

	public static View create(ViewType viewType) {
		return new StandardFindView();
	}
}

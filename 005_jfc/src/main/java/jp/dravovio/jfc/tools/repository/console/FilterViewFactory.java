/*
 * Ignores viewType and always returns a new StandardFilterView.
 */
package jp.dravovio.jfc.tools.repository.console;

public class FilterViewFactory {

	public static View create(ViewType viewType) {
		return new StandardFilterView();
	}
}

/*
 * Pagination action that asserts the chosen link is enabled, generating for example
 * pagination().lastPageLink().shouldBe(paginationLinkEnabled); instead of a click.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;

public class IsLinkEnabledPaginationAction extends PaginationAction {

	public IsLinkEnabledPaginationAction(Map<String, Map<String, TModel>> testModelMap) {
		super(testModelMap);
	}

	@Override
	protected String getMethod() {
		return "shouldBe(paginationLinkEnabled)";
	}
}

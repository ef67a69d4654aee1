/*
 * Pagination action that asserts the chosen link is disabled, generating for example
 * pagination().firstPageLink().shouldBe(paginationLinkDisabled); instead of a click.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;

public class IsLinkDisabledPaginationAction extends PaginationAction {

	public IsLinkDisabledPaginationAction(
			Map<String, Map<String, TModel>> testModelMap) {
		super(testModelMap);
	}

	@Override
	protected String getMethod() {
		return "shouldBe(paginationLinkDisabled)";
	}
}

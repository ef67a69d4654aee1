/*
 * Generates at most one line of pagination test code from the first scenario variable. The
 * variable is compared with Command entries for first, last, previous and next links, or parsed as
 * a page number followed by the page suffix. The chosen link call is then followed by getMethod(),
 * which clicks here and asserts in subclasses, giving lines such as
 * "pagination().pageLink(3).click();".
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class PaginationAction  extends Action {

	protected Map<String, Map<String, TModel>> testModelMap_ = null;
	private TModel targetModel_;

	public PaginationAction(Map<String, Map<String, TModel>> testModelMap) {
		testModelMap_ = testModelMap;
	}

	public void setTargetModel(TModel targetModel) {
		targetModel_ = targetModel;
	}

	@Override
	public ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException {
		if (variables == null || variables.length < 1) {
			throw new InvalidTestConfigException("Variables for '" + actionName + "' should have at least 1 variable.");
		}

		ArrayList<String> list = new ArrayList<String>();
		String line = "";
		// Only the first variable is used, trimmed; any further variables are ignored.
		String param = variables[0].trim();
		if (param.equals(command.get("PAGINATION_FIRST"))) {
			line = "firstPageLink()";
		} else if (param.equals(command.get("PAGINATION_LAST"))) {
			line = "lastPageLink()";
		} else if (param.equals(command.get("PAGINATION_PREV"))) {
			line = "previousPageLink()";
		} else if (param.equals(command.get("PAGINATION_NEXT"))) {
			line = "nextPageLink()";
		} else if (param.endsWith(command.get("PAGINATION_PAGE"))) {
			String part = param.substring(0, param.length() - command.get("PAGINATION_PAGE").length());
			int page = NumberUtils.toInt(part);
			if (page <= 0) {
				throw new InvalidTestConfigException("illegal page," + part);
			}
			line = "pageLink(" + page + ")";
		}

		// An unrecognised parameter leaves line empty, so an empty list is returned rather than an
		// error.
		if (StringUtils.isNotBlank(line)) {
			line = "pagination()." + line + "." + getMethod() + ";";
			list.add(line);
		}
		return list;
	}

	/**
	 * Subclasses override this to turn the click into an assertion on the same link.
	 */
	protected String getMethod() {
		return "click()";
	}
}

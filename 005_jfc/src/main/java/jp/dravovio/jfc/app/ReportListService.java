package jp.dravovio.jfc.app;

import java.io.IOException;
import java.util.Set;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.dao.FinderContext;

/**
 * Prints the report of a list screen as a job (ReportListJob): the generator writes one
 * implementation per model, on ReportListServiceImpl.
 *
 * @param <C> the search condition of the list
 */
public interface ReportListService<C> {

	/** What do_print returns when the list's condition page is to be shown again. */
	String FORWARD_INPUT = "FORWARD_INPUT";

	/** The screen and action of a report template, and the template's id. */
	public static class ActionName {

		private final String screentype;

		private final String action;

		private final String templateid;

		public ActionName(String screentype, String action, String templateid) {
			this.screentype = screentype;
			this.action = action;
			this.templateid = templateid;
		}

		public String getScreentype() {
			return screentype;
		}

		public String getAction() {
			return action;
		}

		public String getTemplateId() {
			return templateid;
		}
	}

	String getModelId();

	/** The ids of the report templates, for messages. */
	Set<String> getTemplateId();

	/** The screen and action that print with the template, or null for an unknown template. */
	ActionName getActionName(String templateid);

	FinderContext<C> createFinderContext(ActionParameter p, String screentype, C cond);

	FinderContext<C> createFinderContext(ActionParameter p, String screentype);

	/**
	 * Prints the rows the finder context finds, as the print action of the list controller does;
	 * returns the forward (FORWARD_INPUT on an error of the input), or null.
	 */
	String do_print(ActionParameter p, FinderContext<C> finderContext, int limit, boolean printAllPage, String controllerClassname,
			String screentype, String action) throws IOException, ServletException;
}

/*
 * Chooses which Thymeleaf page generators to build for one presentation of the application schema.
 * create resolves the presentation's idref to an Action if it names one, takes that action's type
 * (falling back to "show"), and maps the type to one generator class. List types may also add one
 * print-all JSP generator per matching link. Results are collected in a HashSet and returned as an
 * array, so the array order is not the order of creation. A null presentation or an unrecognized
 * type yields an empty array rather than null.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.IGeneratorFactory;
import jp.dravovio.jfc.gen.JspGenerator_printAll;
import jp.dravovio.jfc.gen.JspSourceGenerator;
import jp.dravovio.jfc.gen.PresentationSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * タイムリーフのプロトタイプ生成器を作成するクラス
 */
public class ThGeneratorFactory implements IGeneratorFactory {

	protected static Logger logger = LogManager
			.getLogger(ThGeneratorFactory.class.getName());

	/**
	 * Message lookup for the appschema package; supplies the logged text when an idref does not
	 * resolve to an Action.
	 */
	protected static ResourceManager rman = ResourceManagerFactory
			.getInstance("jp.dravovio.jfc.gen.appschema");

	public static JspSourceGenerator[] create(Project project,
			Presentation presentation) {

		// With no presentation there is nothing to generate, so an empty array is returned.
		if (presentation == null) {
			return new JspSourceGenerator[0];
		}

		Action action = null;
		// presentationのidrefのnodeが存在すれば、action
		IRNode node = presentation.getIdrefAsIRNode();
		// Only an Action referent counts; an idref that resolves to some other node type, or to
		// nothing, leaves action null.
		if (node != null && node instanceof Action) {
			action = (Action) node;
		}

		// actionのtypeを取得// 例：show
		String type = null;
		if (action == null) {
			// An idref that exists but does not resolve to an Action is logged as an error, while
			// a presentation without an idref is silent; either way the page falls back to show.
			if (presentation.getIdref() != null) {
				logger.error(rman.getValue("jsp.comment.actiontype.null",
						presentation.getIdref()));
			}
			type = "show";
		} else {
			type = action.getType();
		}
		// Also covers an action whose type is null or empty, e.g. type "" becomes "show" and
		// produces a ThGenerator_show.
		type = (type != null && type.length() != 0) ? type : "show";

		// typeに応じてThGeneratorを作成する。
		Set<PresentationSourceGenerator> set = new HashSet<>();
		// Each branch adds one page generator, except that the list branch may also add print-all
		// generators and the master branch may add none.
		if ("show".equals(type) || "showArray".equals(type)
				|| "confirm".equals(type)) {

			set.add(new ThGenerator_show(project, action, presentation));

		} else if ("showList".equals(type) || "jobentryList".equals(type)) {

			set.add(new ThGenerator_showList(project, action, presentation));

			// One JspGenerator_printAll is added for each link whose action is PrintAll, named
			// with the id of the store model derived from the model the action's idref names, plus
			// "_printAll".
			Link[] links = AppSchemaUtil.findLink(presentation);
			for (Link link : links) {
				// <link type="action" action="PrintAll" />
				if ("PrintAll".equals(link.getAction())) {
					Model model = AppSchemaUtil.getStoreModel(AppSchemaUtil
							.getModel(project, action.getIdref()));
					set.add(new JspGenerator_printAll(project, action,
							presentation, model.getId() + "_printAll", link));
				}
			}
		} else if ("insert".equals(type)) {
			set.add(new ThGenerator_insert(project, action, presentation));

		} else if ("copy".equals(type)) {
			set.add(new ThGenerator_copy(project, action, presentation));

		} else if ("update".equals(type)) {
			set.add(new ThGenerator_update(project, action, presentation));

		} else if ("free".equals(type)) {
			set.add(new ThGenerator_free(project, action, presentation));

		} else if ("jobentry".equals(type)) {
			set.add(new ThGenerator_jobentry(project, action, presentation));

		} else if ("showList-master".equals(type)) {
			// The action's idref is expected to resolve to a Model; a generator is built only when
			// that model exists and its storage is not "static".
			Model mmodel = (Model) action.getIdrefAsIRNode();
			// マスターストレージの場合のみ作成
			if (mmodel != null && !"static".equals(mmodel.getStorage())) {
				set.add(new ThGenerator_master(project, action, presentation));
			}
		} else if ("download".equals(type)) {
			set.add(new ThGenerator_download(project, action, presentation));
		}else if("uploadUpdate".equals(type)){
			set.add(new ThGenerator_uploadUpdate(project, action, presentation));
		}

		if (set.size() > 0) {
			return set.toArray(new JspSourceGenerator[0]);
		}

		// Reached for unrecognized types and for a master model with static storage.
		return new JspSourceGenerator[0];
	}

}

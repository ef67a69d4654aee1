package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Set;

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
 * 画面がどのJSPを生成するか決定する。印刷一覧では2つのJSPが生成される。
 *
 */
public class JspGeneratorFactory implements IGeneratorFactory {
	protected static Logger logger = LogManager.getLogger(JspGeneratorFactory.class.getName());
	protected static ResourceManager rman = ResourceManagerFactory
			.getInstance("jp.dravovio.jfc.gen.appschema");

	/**
	 * Returns an empty array, never null, when presentation is null or the type matches no branch.
	 * showList and jobentryList can return two generators: the list page plus one print page for
	 * each PrintAll link.
	 */
	public static JspGenerator[] create(Project project, Presentation presentation) {
		// 画面に対応するJspGeneratorが定義されていれば、その配列、
		// 存在しなければ、サイズ0の配列を返す。
		JspGenerator[] gens = new JspGenerator[0];
		if (presentation == null) {
			return gens;
		}
		Action action = null;
		IRNode node = presentation.getIdrefAsIRNode();
		// A node that is not an Action is handled like a missing one, so the type falls back to
		// "show" and the generators receive a null action.
		if (node != null && node instanceof Action) {
			action = (Action) node;
		}
		String type = null;
		// The error is logged only when an idref was given but did not resolve to an Action. A
		// presentation without an idref, and the main menu's (filename "menu", the page of the menu
		// bar, which no action shows), become "show" silently.
		if (action == null) {
			if (presentation.getIdref() != null && !"menu".equals(presentation.getFilename())) {
				logger.error(rman.getValue("jsp.comment.actiontype.null", presentation.getIdref()));
			}
			type = "show";
		} else {
			type = action.getType();
		}
		// An empty type from the action also falls back to "show".
		if (type == null || type.length() == 0) {
			type = "show";
		}

		// モバイル対応画面か判断
		MobileGeneratorManager.getInstance();
		boolean isMobile = MobileGeneratorManager.isMobilePresentation(presentation);

		// HashSet gives no order, so the printAll generator may come before or after the list
		// generator in the returned array.
		Set<JspGenerator> set = new HashSet<>();

		if ("show".equals(type) || "showArray".equals(type) || "confirm".equals(type)) {
			if (!isMobile) {
				set.add(new JspGenerator_show(project, action, presentation));
			} else {
				set.add(new MobileJspGenerator_show(project, action, presentation));
			}
		} else if ("showList".equals(type) || "jobentryList".equals(type)) {
			if (!isMobile) {
				set.add(new JspGenerator_showList(project, action, presentation));
			} else {
				set.add(new MobileJspGenerator_showList(project, action, presentation));
			}

			Link[] links = AppSchemaUtil.findLink(presentation);
			for (Link link : links) {
				if ("PrintAll".equals(link.getAction())) {
					// printAllアクションのリンクがあるので、一覧印刷画面も生成する。
					Model model = AppSchemaUtil.getModel(project, action.getIdref());
					Model mmodel = AppSchemaUtil.getStoreModel(model); // モデルからモデルへの派生の場合、派生元に変換する。
					set.add(new JspGenerator_printAll(project, action, presentation,
							mmodel.getId() + "_printAll", link));
				}
			}
		} else if ("insert".equals(type)) {
			if (!isMobile) {
				set.add(new JspGenerator_insert(project, action, presentation));
			} else {
				set.add(new MobileJspGenerator_insert(project, action, presentation));
			}
		} else if ("copy".equals(type)) {
			if (!isMobile) {
				set.add(new JspGenerator_copy(project, action, presentation));
			} else {
				set.add(new MobileJspGenerator_copy(project, action, presentation));
			}
		} else if ("update".equals(type)) {
			if (!isMobile) {
				set.add(new JspGenerator_update(project, action, presentation));
			} else {
				set.add(new MobileJspGenerator_update(project, action, presentation));
			}
		} else if ("free".equals(type) || "empty".equals(type) || "reserved".equals(type)) {
			// free, jobentry, download and uploadUpdate have no mobile variant, so the mobile flag
			// is ignored for them. The page of an empty action (a framework controller named by its
			// strutsclasstype, such as the common system screens) and of a reserved one (the
			// initial-data screen) is a free page.
			set.add(new JspGenerator_free(project, action, presentation));
		} else if ("jobentry".equals(type)) {
			set.add(new JspGenerator_jobentry(project, action, presentation));
		} else if ("showList-master".equals(type)) {
			// ActionがshowList-master
			// モデルがstatic(マスタテーブル)以外のときのみマスタを生成
			Model mmodel = (Model) action.getIdrefAsIRNode();
			// A model with "static" storage gets no master page, and the result is then an empty
			// array.
			if (mmodel != null && !"static".equals(mmodel.getStorage())) {
				set.add(new JspGenerator_master(project, action, presentation));
			}
		} else if ("download".equals(type)) {
			set.add(new JspGenerator_download(project, action, presentation));
		} else if ("uploadUpdate".equals(type)) {
			set.add(new JspGenerator_uploadUpdate(project, action, presentation));
		}

		if (set.size() > 0) {
			gens = set.toArray(new JspGenerator[0]);
		}

		return gens;

	}
}

/*
 * Base for Java generators built from one store model. It wraps the Model in a StoreModel, and
 * when the Velocity context is first created it adds the model, its show, update, delete and list
 * actions, a calendar list view, text-search list actions, sub-database settings and presentation
 * items. Each entry is put only when the project defines it, so a key can be missing from the
 * context, and every action lookup uses the store model's id.
 */
package jp.dravovio.jfc.appgen.generator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.appgen.component.CalendarViewShowlistAction;
import jp.dravovio.jfc.appgen.component.DeleteAction;
import jp.dravovio.jfc.appgen.component.PresentationModelitem;
import jp.dravovio.jfc.appgen.component.ShowAction;
import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.SubDatabase;
import jp.dravovio.jfc.appgen.component.UpdateAction;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * ストアモデルから出力するクラスのGeneratorの親クラス
 *
 */
public class StoreModelBasedGenerator extends VelocityBasedJavaGenerator {

	protected final StoreModel storeModel;

	/**
	 * コンストラクタ
	 * @param project
	 * @param model モデルがストアモデルの際に生成可能。
	 */
	public StoreModelBasedGenerator(Project project, Model model) {
		super(project);
		this.storeModel = new StoreModel(model);
	}

	/*
	 *  (非 Javadoc)
	 * @see jp.dravovio.jfc.appgen.generator.VelocityBasedGenerator#initContext()
	 */
	@Override
	protected void initContext() {
		// The base entries (project, dollar, Utils) go in first and the store-model entries on top
		// of them; later addContext calls can still overwrite any of them.
		super.initContext();
		context.put("model", storeModel);
		addActions(context);
		addCalendarViewAction(context);

		addStrutsclassgenShowlistActions(context);
		subdatabase(context);
		addPresentationModelitems(context);
	}

	/**
	 * サブデータベースがセットされている場合はサブデータベースの情報をセットする
	 * @param context
	 */
	protected void subdatabase(Map<String, Object> context) {
		// Jdbcjfc is set only when the model names a sub-database; otherwise the key stays unset.
		Database subdatabase = ModelUtils.getSubDatabase(storeModel.getModel());
		if (subdatabase != null) {
			context.put("Jdbcjfc", new SubDatabase(subdatabase).jdbcjfc());
		}
	}

	protected void addActions(Map<String, Object> context) {
		// Show, update and delete each take the one action of that type for this model id, and
		// each is skipped when no such action exists.
		Action showAction = AppSchemaUtil.getActionByModelIdAndType(
				project, storeModel.getId(), "show");
		if (showAction != null) {
			context.put("showAction", new ShowAction(showAction));
		}
		Action updateAction = AppSchemaUtil.getActionByModelIdAndType(
				project, storeModel.getId(), "update");
		if (updateAction != null) {
			context.put("updateAction", new UpdateAction(updateAction));
		}
		Action deleteAction = AppSchemaUtil.getActionByModelIdAndType(project, storeModel.getId(), "delete");
		if (deleteAction != null) {
			context.put("deleteAction", new DeleteAction(deleteAction));
		}

		// 最初に見つかった strutsclassgen 指定の一覧表示アクションを使う
		for (Action showlistAction : AppSchemaUtil.getActionsByModelIdAndType(project, storeModel.getId(), "showList")) {
			if (showlistAction.getStrutsclassgen()) {
				context.put("showListAction", new ShowlistAction(showlistAction));
				break;
			}
		}
	}

	/**
	 * カレンダービューの情報をcontextにセットする
	 * @param context
	 */
	protected void addCalendarViewAction(Map<String, Object> context) {
		// Only a showList action with the calendar view counts; without one, nothing is added.
		Action action = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, storeModel.getId(), "showList", "calendar");
		if (action == null) return;
		context.put("calendarViewAction", new CalendarViewShowlistAction(action));
	}

	protected void addStrutsclassgenShowlistActions(Map<String, Object> context) {
		// This runs only for models with text search. Unlike addActions, it keeps every
		// strutsclassgen showList action in the order returned, and an empty result leaves the key
		// unset.
		if (!storeModel.getModel().getTextsearch()) {
			return;
		}
		List<ShowlistAction> actions = new ArrayList<ShowlistAction>();
		for (Action showlistAction : AppSchemaUtil.getActionsByModelIdAndType(project, storeModel.getId(), "showList")) {
			if (showlistAction.getStrutsclassgen()) {
				actions.add(new ShowlistAction(showlistAction));
			}
		}
		if (actions.size() == 0) {
			return;
		}

		context.put("strutsclassgenShowlistActions", actions);
	}

	protected void addPresentationModelitems(Map<String, Object> context) {
		Model presentationModel = AppSchemaUtil.getPresentationModel(project, storeModel.getModel());
		if (presentationModel == null) {
			// With no presentation model, an empty array goes under presentationItems and the
			// method stops.
			context.put("presentationItems", new PresentationModelitem[0]);
			return;
		}

		// Keeps only content entries that are Modelitems and whose PresentationModelitem has at
		// least one chartype; for example, three items of which one has chartypes give a
		// one-element array.
		context.put("charTypeModelitems",
				Arrays.stream(presentationModel.getContent())
						.filter(item -> item instanceof Modelitem)
						.map(item -> new PresentationModelitem(presentationModel, (Modelitem) item))
						.filter(item -> item.getChartypes().size() != 0)
						.toArray(PresentationModelitem[]::new)
		);

	}
}

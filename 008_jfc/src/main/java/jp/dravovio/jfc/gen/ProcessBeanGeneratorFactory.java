/*
 * Picks and builds the ProcessBeanGenerator subclass for an action, chosen by the action's type
 * string. The two shorter create overloads both pass into the four-argument create. That method
 * fills in whichever of action, id and type is missing from the others, returns null with warnings
 * when type or id is still missing, and returns null for models with no backing data before
 * dispatching on the type. createAggreagteUpdateListProcessBean maps an aggregate list's type onto
 * the same aggregate type names and builds only the update-list variants. The warning texts are
 * looked up through the static rman, so it must be non-null whenever a warning path runs.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ProcessBeanGeneratorのファクトリクラス。
 * 指定のアクションのタイプ属性から、対応するProcessBeanGeneratorを作成して返す。
 *
 */
public class ProcessBeanGeneratorFactory implements IGeneratorFactory{
	/**
	 * ログを出力するロガーオブジェクト。
	 */
	protected static Logger logger 
		= LogManager.getLogger(ProcessBeanGeneratorFactory.class.getName());
	/**
	 * リソースマネージャーオブジェクト。
	 */
	protected static ResourceManager rman;

	/**
	 * actionに対応するProcessBeanGeneratorを作成して返す。
	 *
	 * @param project 対象のプロジェクト。
	 * @param action 対象とするアクション。
	 * 
	 * @return actionに対応するProcessBeanGenerator。
	 */
	public static ProcessBeanGenerator create(Project project, Action action) {
		// With a null action, both id and type are null, so the four-argument create logs two
		// warnings, with "null" as the action id, and returns null.
		String type = action != null ? action.getType() : null;
		String id = action != null ? action.getIdref() : null;
		return create(project, action, id, type);
	}

	/**
	 * id,typeに対応するProcessBeanGeneratorを作成して返す。
	 *
	 * @param project 対象のプロジェクト。
	 * @param id 対象とするアクションのidref。
	 * @param type 対象とするアクションのtype。
	 * 
	 * @return id,typeに対応するProcessBeanGenerator。
	 */
	public static ProcessBeanGenerator create(Project project, String id, String type) {

		// The action is left null here, so the four-argument create looks it up by id and type
		// when both are given.
		return create(project, null, id, type);
	}

	/**
	 * id,type,actionに対応するProcessBeanGeneratorを作成して返す。
	 *
	 * @param project 対象のプロジェクト。
	 * @param action 対象とするアクション。nullでもよい。{@link AppSchemaUtil#getActionByModelIdAndType(Project, String, String)}を参照。
	 * @param id 対象とするアクションのidref。
	 * @param type 対象とするアクションのtype。
	 * 
	 * @return id,type,actionに対応するProcessBeanGenerator。
	 */
	public static ProcessBeanGenerator create(Project project, Action action, String id, String type) {
		// The lookup runs only when both keys are known; if it finds nothing, action stays null
		// and the later action-dependent branches take their fallback paths.
		if (action == null && id != null && type != null) {
			action = AppSchemaUtil.getActionByModelIdAndType(project, id, type);
		}

		// Explicit id and type arguments win over the action's own values; the action fills in
		// only what is null.
		if (type == null && action != null) {
			type = action.getType();
		}
		if (id == null && action != null) {
			id = action.getIdref();
		}

		// An empty string counts as missing, just as null does; two warnings are logged and no
		// generator is made.
		if (type == null || type.length() == 0) {
			logger.warn(
				rman.getValue("value.null.action.type",
							  action != null ? action.getId() : "null"));

			logger.warn(rman.getValue("pbean.comment.skip"));

			return null;
		}

		if (id == null || id.length() == 0) {
			logger.warn(
				rman.getValue("pbean.factory.null.id"));

			logger.warn(rman.getValue("pbean.comment.skip"));

			return null;
		}

		// smodel is set only when an action exists. When action is null, the model checks below
		// fall to their non-model branches.
		Model smodel = null;
		if (action != null) {
			// The cast expects the idref node to be a Model. Storage "static" means the model has
			// no stored data, so it gets no generator.
			smodel = (Model)action.getIdrefAsIRNode();
			// 対応データのないモデルの場合はnullを返す。
			if (smodel == null || (smodel != null && "static".equals(smodel.getStorage()))) {
				return null;
			}
		}
		ProcessBeanGenerator gen = null;

		// 末尾の -master を除去する
		if (type.endsWith("-master")) type = type.substring(0, type.length() - "-master".length());

		// By this point, a type such as "showList-master" has become "showList", and the stripped
		// type is what each constructor receives.
		if ("show".equals(type)) {
			gen = new ProcessBeanGenerator_show(project, id, type, action);
		} else if ("showArray".equals(type)) {
			gen = new ProcessBeanGenerator_showArray(project, id, type, action);
		} else if ("showList".equals(type)) {
			// The order of checks matters: a master model wins over a calendar view, which wins
			// over a restrictedList id. A restrictedList action for which
			// hasRestrictedListProcessBean is false leaves gen null.
			if (smodel != null && smodel.getType().equals("master")) {
				gen = new ProcessBeanGenerator_showListMaster(project, id, type, action);
			}else
			if(action!=null && "calendar".equals(action.getView())){
				gen = new ProcessBeanGenerator_showListCalendarview(project, id, type, action);
			} else if (action != null && action.getId().startsWith("restrictedList")) {
				if (AppSchemaUtil.hasRestrictedListProcessBean(project, action.getId())) {
					gen = new ProcessBeanGenerator_showList(project, id, type, action);
				}
			}else{
				gen = new ProcessBeanGenerator_showList(project, id, type, action);
			}
		} else if ("showListFull".equals(type)) {
			// This generator is given the type "showList" rather than "showListFull".
			gen = new ProcessBeanGenerator_showListFull(project, id, "showList", action);

		} else if ("insert".equals(type) || "copy".equals(type)) {
			// insert and copy share one generator class, but the actual type string is still
			// passed in.
			gen = new ProcessBeanGenerator_insert(project, id, type, action);

		} else if ("update".equals(type)) {
			gen = new ProcessBeanGenerator_update(project, id, type, action);

		} else if ("delete".equals(type)) {
			gen = new ProcessBeanGenerator_delete(project, id, type, action);

		} else if ("free".equals(type)) {
			gen = new ProcessBeanGenerator_free(project, id, type, action);

		} else if ("jobentry".equals(type) || "jobentryList".equals(type)) {
			// Both job-entry types reuse the generator used for "empty".
			gen = new ProcessBeanGenerator_empty(project, id, type, action);

		} else if ("download".equals(type)) {
			String storage = smodel != null ? smodel.getStorage() : null;
			// Only a storage type code of 5 selects the Hibernate download generator; without a
			// model, the plain one is used.
			if (smodel != null && AppSchemaUtil.getStorageType(storage) == 5) {
				gen = new ProcessBeanGeneratorDownloadHibernate(project, id, type, action);
			} else {
				gen = new ProcessBeanGenerator_download(project, id, type, action);
			}

		} else if ("empty".equals(type)) {
			gen = new ProcessBeanGenerator_empty(project, id, type, action);

		} else if ("uploadUpdate".equals(type)) {
			gen = new ProcessBeanGenerator_uploadUpdate(project, id, type, action);

		} else if ("getCount".equals(type)) {
			gen = new ProcessBeanGenerator_getCount(project, id, type, action);
		} else if ("getAvg".equals(type)) {
			// For every aggregate type, the action's updatelist flag selects the UpdateList
			// variant; a null action always gets the plain variant.
			if (action != null && action.getUpdatelist()) {
				gen = new ProcessBeanGenerator_getAvgUpdateList(project, id, type, action);
			} else {
				gen = new ProcessBeanGenerator_getAvg(project, id, type, action);
			}
		} else if ("getMax".equals(type)) {
			if (action != null && action.getUpdatelist()) {	
				gen = new ProcessBeanGenerator_getMaxUpdateList(project, id, type, action);
			} else {
				gen = new ProcessBeanGenerator_getMax(project, id, type, action);
			}
		} else if ("getMin".equals(type)) {
			if (action != null && action.getUpdatelist()) {
				gen = new ProcessBeanGenerator_getMinUpdateList(project, id, type, action);
			} else {
				gen = new ProcessBeanGenerator_getMin(project, id, type, action);
			}
		} else if ("getSum".equals(type)) {
			if (action != null && action.getUpdatelist()) {
				gen = new ProcessBeanGenerator_getSumUpdateList(project, id, type, action);
			} else {
				gen = new ProcessBeanGenerator_getSum(project, id, type, action);
			}
		} else if ("aggregate_getCount".equals(type)) {
			if (action != null && action.getUpdatelist()) {
				gen = new ProcessBeanGenerator_aggregate_getCountUpdateList(project, id, type, action);
			} else {
				gen = new ProcessBeanGenerator_aggregate_getCount(project, id, type, action);
			}
		} else if ("getBranch".equals(type)) {
			gen = new ProcessBeanGenerator_getBranchNumber(project, id, type, action);
		}

		// This is null for any type not listed above, as well as in the restrictedList case noted
		// above.
		return gen;
	}

	/**
	 * 
	 * Aggregatelistに対応するProcessBeanGeneratorを作成して返す。
	 *
	 * @param project 対象のプロジェクト。
	 * @param action 対象とするアクション。
	 * @param id 対象とするアクションのidref。
	 * @param alist Aggregatelist
	 * 
	 * @return Aggregatelistに対応するProcessBeanGenerator_aggregate_updateList。
	 * 
	 */
	public static ProcessBeanGenerator_aggregate_updateList createAggreagteUpdateListProcessBean(Project project, Action action, String id, Aggregatelist alist) {
		// equals is called on atype, so both alist and its type must be non-null. An unknown
		// aggregate type returns null.
		String atype = alist.getType();
		String type;
		if (atype.equals("avg")) {
			type = "getAvg";
		} else if (atype.equals("max")) {
			type = "getMax";
		} else if (atype.equals("min")) {
			type = "getMin";
		} else if (atype.equals("sum")) {
			type = "getSum";
		} else if (atype.equals("count")) {	
			type = "aggregate_getCount";			
		} else { 
			return null;
		}

		ProcessBeanGenerator_aggregate_updateList gen = null;

		// type always holds one of the five names here, so one branch always matches. For example,
		// "count" becomes "aggregate_getCount" and yields
		// ProcessBeanGenerator_aggregate_getCountUpdateList. Unlike create, no action lookup,
		// static-storage check or updatelist test is made.
		if ("getAvg".equals(type)) {
			gen = new ProcessBeanGenerator_getAvgUpdateList(project, id, type, action);
		} else if ("getMax".equals(type)) {
			gen = new ProcessBeanGenerator_getMaxUpdateList(project, id, type, action);
		} else if ("getMin".equals(type)) {
			gen = new ProcessBeanGenerator_getMinUpdateList(project, id, type, action);
		} else if ("getSum".equals(type)) {
			gen = new ProcessBeanGenerator_getSumUpdateList(project, id, type, action);
		} else if ("aggregate_getCount".equals(type)) {
			gen = new ProcessBeanGenerator_aggregate_getCountUpdateList(project, id, type, action);
		} 

		return gen;
	}

}

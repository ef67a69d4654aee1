/*
 * Static helpers that decide which models and model items take part in text search, and gather the
 * metadata the generators need. Model selection rests on isTextsearchNecessary4, which
 * getModelUsingTextsearch applies to every project model. createTextSearchTargetModelDefinition
 * turns the non-submodel results into a sorted array literal. Item rules combine the item's own
 * flags with type checks that follow ref relations. Visibility checks look for hidden controls in
 * the condition-presentation and presentation models, or for hidden display items in showList
 * presentations found by walking panel trees recursively.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextSearchUtil {
	private static Logger logger = LogManager.getLogger(TextSearchUtil.class);

	public final static int TEXTSEARCH_SUGGEST_PAGE_SIZE = 20;

	public static Model getMainmodel(Project project, Model model) {
		// Returns null when the model has no main model reference.
		if (model.getMainmodelidref() != null) {
			return AppSchemaUtil.getModel(project, model.getMainmodelidref());
		}
		return null;
	}

	public static Model[] getSubmodelTextsearchReady(Project project, Model model) {
		Model[] models = AppSchemaUtil.getSubmodels(model, project);
		// A null submodel array is treated as empty, so the result is never null.
		if (models == null) {
			models = new Model[0];
		}
		List<Model> mList = new ArrayList<Model>();
		for (Model m : models) {
			if (m.getTextsearch()) {
				mList.add(m);
			}
		}
		return mList.toArray(new Model[0]);
	}

	/**
	 * model is main model, submodel or related model
	 *  return true: if model is main model for textsearch,
	 *         submodels are textsearch ready
	 *  return false: otherwise
	 * @param model
	 * @return
	 */
	public static boolean isTextsearchNecessary4(Project project, Model model) {
		if (model == null) {
			logger.debug("model:" + "null" + " return false: no model");
			return false;
		}
		// The checks run in this order: the model's own flag, the main model's flag, any flagged
		// submodel of the main model, and finally any flagged submodel of this model. Example:
		// submodel S has flag false and its main model M has flag false, but sibling submodel T of
		// M is flagged; S returns true through the third check.
		if (model.getTextsearch()) {  // Model is main model & textsearch
			logger.debug("model:" + model.getId() + " return true: itself for textsearch");
			return true;
		}
		if (model.getMainmodelidref() != null) {
			// If the main model reference resolves to null, both main-model checks are skipped and
			// control falls to the last check.
			Model mainModel = AppSchemaUtil.getModel(project, model.getMainmodelidref());
			if (mainModel != null && mainModel.getTextsearch()) {
				logger.debug("model:" + model.getId() + " return true: find main model:" + mainModel.getId());
				return true;
			}
			// RelatedModel is submodel, main model includes submodels
			if (mainModel != null && TextSearchUtil.isSubmodelTextsearchReady(project, mainModel)) {
				// CASE: Submodel/Relatedmodel is textsearch ready. I must generator ShowListBean and etc for them.
				logger.debug("model:" + model.getId() + " return true: one of submodels of main model is textsearch ready");
				return true;
			}
		}

		// A model whose own submodels include a flagged one also counts, which covers main models
		// that are not flagged themselves.
		return isSubmodelTextsearchReady(project, model);
	}

	public static boolean isSubmodelTextsearchReady(Project project, Model model) {
		// Returns true at the first flagged submodel. A null submodel array, or one with no
		// flagged entries, gives false.
		Model[] models = AppSchemaUtil.getSubmodels(model, project);
		if (models == null) {
			logger.debug("model:" + model.getId() + " return false: no submodels");
			return false;
		}
		for (Model m : models) {
			if (m.getTextsearch()) {
				logger.debug("model:" + model.getId() + " return true: find sub model:" + m.getId());
				return true;
			}
		}
		logger.debug("model:" + model.getId() + " return false: neither main model nor sub model");
		return false;
	}

	public static Modelitem[] getModelitem(Model model) {
		List<Modelitem> ret = new ArrayList<Modelitem>();

		// Only direct Modelitem children of the model's content are collected; every other choice
		// type is skipped.
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				ret.add((Modelitem)imc);
			}
		}
		return ret.toArray(new Modelitem[0]);
	}

	/**
	 * Get model which needs text search from Project
	 *  MainModel/SubModel/RelatedModel
	 * @param project
	 * @return
	 */
	public static Model[] getModelUsingTextsearch(Project project) {
		// The result keeps project order and can include main models, submodels and related
		// models.
		List<Model> ret = new ArrayList<Model>();

		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model)ipc;
				if (isTextsearchNecessary4(project, model)) {
					ret.add(model);
				}
			}
		}
		return ret.toArray(new Model[0]);
	}

	public static String createModel2MapFullname(Model model, Project project) {
		// The package string and the class name are concatenated with no separator.
		return AppSchemaUtil.getPackagename_app(model, project) + createModel2MapClassname(model);
	}

	public static String createModel2MapClassname(Model model) {
		// For example, model class name "Order" gives "Order2Map".
		return AppSchemaUtil.getClassname(model) + "2Map";
	}

	public static String createShowListProcessBeanName(Model model, Project project) {
		// The bean name is derived from the model id together with that model's "showList" action,
		// looked up by model id and action type.
		return AppSchemaUtil.createProcessBeanName(
				model.getId(),
				"showList",
				AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "showList"),
				null, true);
	}

	/**
	 * Keeps only models that AppSchemaUtil does not report as submodels, in their input order.
	 */
	static Model[] removeSubmodel(Model[] models) {
		List<Model> ret = new ArrayList<Model>();

		for (Model model : models) {
			if (!AppSchemaUtil.isSubModel(model)) {
				ret.add(model);
			}
		}

		return ret.toArray(new Model[ret.size()]);
	}

	/**
	 * create json format for model definition
	 * @param project
	 * @return
	 */
	public static String createTextSearchTargetModelDefinition(Project project) {
		// The TreeSet sorts the ids, so the output is alphabetical whatever the project order.
		// Duplicate ids collapse into one entry, and the map keeps the model seen last.
		Set<String> midSet = new TreeSet<String>();
		Map<String, Model> modelMap = new HashMap<String, Model>();
		for (Model model : removeSubmodel(getModelUsingTextsearch(project))) {
			midSet.add(model.getId());
			modelMap.put(model.getId(), model);
		}

		StringBuilder mb = new StringBuilder();
		mb.append("[");
		boolean firstFlag = true;
		// firstFlag puts ", " before every element except the first. Two ids "a" and "b" give
		// [{model:"a",...}, {model:"b",...}], with the keys written unquoted.
		for (String mid : midSet) {
			if (!firstFlag) {
				mb.append(", ");
			}

			Model model = modelMap.get(mid);
			// The full model class name is the package string joined directly to the class name.
			String classname = AppSchemaUtil.getPackagename(model, project) + AppSchemaUtil.getClassname(model);

			mb.append("{");
			mb.append("model:\"");
			mb.append(mid);
			mb.append("\"");
			mb.append(",model2Map:\"");
			mb.append(createModel2MapClassname(model));
			mb.append("\"");
			mb.append(",showListBean:\"");
			mb.append(createShowListProcessBeanName(model, project));
			mb.append("\"");
			mb.append(",classname:\"");
			mb.append(classname);
			mb.append("\"");
			mb.append("}");

			if (firstFlag) {
				firstFlag = false;
			}
		}
		mb.append("]");

		return mb.toString();
	}

	public static boolean isModelitemForTextSearch(Project project, Modelitem mitem) {
		// if setting is nontextsearch, the mitem is NOT for textsearch
		if (!mitem.checkTextsearch()) {
			return false;
		}

		// Mitem.TextSearch=false case, this mitem is NOT for textsearch
		if (!mitem.getTextsearch()) {
			return false;
		}

		// CASE: child table, NOT support
		if (mitem.getMultiple() && mitem.getHasChild()) {
			return false;
		}

		// CASE: children columns, NOT support
		if (AppSchemaUtil.hasChildPart(mitem.getName())) {
			if (!isStringType(project, mitem)) {
				return false;
			}
		}

		// CASE: Autocalc, NOT support
		if (TextSearchUtil.isModelitemAutocalc(mitem)) {
			if (!isStringType(project, mitem)) {
				return false;
			}
		}

		return true;
	}

	public static boolean isStringType(Project project, Modelitem mitem) {
		// An item counts as a string in three cases: its own type is a string type; it is a
		// non-transient storeref whose ref relation points to a string-typed item; or that target
		// item has a non-ref relation to a model whose single primary key is string-typed. Every
		// other case returns false.
		if (JavaSourceGenerator.isStringType(mitem.getType())) {
			return true; // string type is true
		}
		if ("storeref".equals(mitem.getType()) && !mitem.getTransient()) {
			// CASE: Relation(ref)  -- model.id
			Relation relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
			if (relation != null) {
				Modelitem mm = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, "", mitem);
				if (JavaSourceGenerator.isStringType(mm.getType())) {
					// CASE: s.id
					return true;
				}
				Relation relation2 = AppSchemaUtil.getRelationTypeExceptRef(mm);
				if (relation2 != null) {
					Model rmodel = (Model)relation2.getIdrefAsIRNode();
					PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
					// A null key array or a composite key returns false, so only a model with
					// exactly one primary key is checked further.
					if (r_pkeys == null) {
						return false;
					}
					if (r_pkeys.length > 1) {
						return false;
					}
					Modelitem r_pkey_item = AppSchemaUtil.getModelitem(r_pkeys[0].getName(), rmodel);
					if (JavaSourceGenerator.isStringType(r_pkey_item.getType())) {
						// CASE: Relation(ref)+Relation(normal)  --- model.parent.id
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isModelitemAutocalc(Modelitem mitem) {
		// Returns true at the first Autocalc child; an item with no content returns false.
		for (int i = 0; i < mitem.sizeContent(); i++) {
			IModelitemChoice choice = mitem.getContent(i);
			if (choice instanceof Autocalc) {
				return true;
			}
		}
		return false;
	}

	public static boolean isModelitemForSuggest(Modelitem mitem) {
		// CASE: child table, NOT support
		if (mitem.getMultiple() && mitem.getHasChild()) {
			return false;
		}

		// CASE: children columns, NOT support
		if (AppSchemaUtil.hasChildPart(mitem.getName())) {
			return false;
		}

		return true;
	}

	/**
	 * if condition:show can not use permission, return null.
	 * @param model
	 * @return Condition Presentation Model
	 *         or null
	 */
	public static Model getCPModel(Project project, Model model) {
		// Two lookups are chained: the model's "condition" model, then that model's "presentation"
		// model. A missing condition model gives null. An id without the "_cp" suffix is only
		// logged and is still returned.
		Model cm = AppSchemaUtil.getModel(project, model.getId(), "condition");
		if (cm == null) {
			return null;
		}
		Model cpm = AppSchemaUtil.getModel(project, cm.getId(), "presentation");
		if (cpm != null && !cpm.getId().endsWith("_cp")) {
			logger.error("this is not condtion presentation:" + cpm);
		}
		return cpm;
	}

	public static Model getPModel(Project project, Model model) {
		Model m = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		// An id without the "_p" suffix is only logged and is still returned; a missing
		// presentation model gives null.
		if (m != null && !m.getId().endsWith("_p")) {
			logger.error("this is not presentation:" + m);
		}
		return m;
	}

	public static Control getControlTypeIsHidden(Modelitem mitem, Model targetModel) {
		// The item is matched by name in the target model; a missing item is logged at debug level
		// and yields null.
		Modelitem targetMitem = AppSchemaUtil.getModelitem(mitem.getName(), targetModel);
		if (targetMitem == null) {
			logger.debug("Mitem " + mitem.getName() + " is not found in " + targetModel.getId());
			return null;
		}
		return AppSchemaUtil.getControlTypeIsHidden(targetMitem, targetModel);
	}

	public static boolean isHiddenByPermissionInternal(Modelitem mitem, Model target) {
		if (target == null) {
			return false;
		}

		Control control = getControlTypeIsHidden(mitem, target);
		if (control != null) {
			// A hidden-type control counts only if its permactions is not blank; empty or
			// whitespace-only values do not count.
			if (StringUtils.isNotBlank(control.getPermactions())) {
				logger.debug("isHiddenByPermissionInternal:mitem:" + mitem.getName());
				return true;
			}
		}
		return false;
	}

	public static boolean isHiddenByPermissionWithConditionInternal(Modelitem mitem, Model target) {
		if (target == null) {
			return false;
		}

		Control control = getControlTypeIsHidden(mitem, target);
		if (control != null) {
			// Both permactions and condition must be non-blank for the control to count.
			if (StringUtils.isNotBlank(control.getPermactions())
					&& StringUtils.isNotBlank(control.getCondition())) {
				logger.debug("isHiddenByPermissionInternal:mitem:" + mitem.getName());
				return true;
			}
		}
		return false;
	}

	/**
	 * @param mitem Modelitem
	 * @param model
	 * @return true: mitem is invisable by using permission and condition on control
	 */
	public static boolean isHiddenByPermissionWithCondition(Modelitem mitem, Project project, Model model) {
		// The condition-presentation model is checked first. Because || short-circuits, the
		// presentation model is checked only if that first check is false. A null model from
		// either lookup contributes false.
		return (isHiddenByPermissionWithConditionInternal(mitem, getCPModel(project, model))
				|| isHiddenByPermissionWithConditionInternal(mitem, getPModel(project, model)));
	}

	public static Action[] findShowListActions(Action[] actions) {
		List<Action> ret = new ArrayList<Action>();

		for (Action action : actions) {
			// The action type is matched exactly and case-sensitively against "showList".
			if ("showList".equals(action.getType())) {
				ret.add(action);
			}
		}

		return  ret.toArray(new Action[ret.size()]);
	}

	public static Presentation[] findListPresentations(Project project, Model model) {
		List<Presentation> ret = new ArrayList<Presentation>();
		// Null actions, or null presentation arrays, give an empty result. Presentations from
		// every showList action are concatenated in order.
		Action[] actions = AppSchemaUtil.getActionByModelId(project, model.getId());
		if (actions != null) {
			for (Action showListAction : findShowListActions(actions)) {
				Presentation[] pres = AppSchemaUtil.getPresentation(project, showListAction);
				if (pres != null) {
					for (Presentation pre : pres) {
						ret.add(pre);
					}
				}
			}
		}

		return ret.toArray(new Presentation[ret.size()]);
	}

	public static List<Displaymodel> findDisplaymodels(Panel panel) {
		List<Displaymodel> ret = new ArrayList<Displaymodel>();
		if (panel.getContent() == null) {
			return ret;
		}

		// Collects Displaymodels depth-first in content order. It takes direct Displaymodels and
		// those inside a Displaymodelgroup, and it recurses into Panelgroups within a group,
		// nested Panels, the panels of a Column and the panels of a Panelgroup.
		for (IPanelChoice ipc : panel.getContent()) {
			if (ipc instanceof Displaymodel) {
				Displaymodel displaymodel = (Displaymodel)ipc;
				ret.add(displaymodel);
			} else if (ipc instanceof Displaymodelgroup) {
				if (((Displaymodelgroup)ipc).getContent() != null) {
					for (IDisplaymodelgroupChoice idmgc : ((Displaymodelgroup)ipc).getContent()) {
						if (idmgc instanceof Displaymodel) {
							ret.add((Displaymodel)idmgc);
						} else if (idmgc instanceof Panelgroup) {
							Panelgroup panelgroup = (Panelgroup)idmgc;
							for (Panel _panel : panelgroup.getPanel()) {
								List<Displaymodel> _ret =  findDisplaymodels(_panel);

								if (_ret != null && _ret.size() > 0) {
									ret.addAll(_ret);
								}
							}
						}
					}// end for
				}
			} else if (ipc instanceof Panel) {
				for (Displaymodel d : findDisplaymodels((Panel)ipc)) {
					ret.add(d);
				}
			} else if (ipc instanceof Column) {
				if (((Column)ipc).getPanel() != null) {
					for (Panel p : ((Column)ipc).getPanel()) {
						for (Displaymodel d : findDisplaymodels(p)) {
							ret.add(d);
						}
					}
				}
			} else if (ipc instanceof Panelgroup) {
				if (((Panelgroup)ipc).getPanel() != null) {
					for (Panel p : ((Panelgroup)ipc).getPanel()) {
						for (Displaymodel d : findDisplaymodels(p)) {
							ret.add(d);
						}
					}
				}
			}
		}

		return ret;
	}

	public static List<Displaymodel> findDisplaymodels(Presentation pre) {
		List<Displaymodel> ret = new ArrayList<Displaymodel>();

		// A presentation without a layout or without layout panels yields an empty list.
		if (pre.getLayout() == null || pre.getLayout().getPanel() == null) {
			return ret;
		}

		for (Panel panel : pre.getLayout().getPanel()) {
			for (Displaymodel dm : findDisplaymodels(panel)) {
				ret.add(dm);
			}
		}

		return ret;
	}

	public static Displayitem[] findDisplayitems(Project project, Model model) {
		List<Displayitem> items = new ArrayList<Displayitem>();
		// Flattens presentations into display models and then into display items, keeping any
		// duplicates.
		for (Presentation pre : findListPresentations(project, model)) {
			for (Displaymodel dm : findDisplaymodels(pre)) {
				for (Displayitem di : AppSchemaUtil.getDisplayitems(dm)) {
					items.add(di);
				}
			}
		}

		return items.toArray(new Displayitem[items.size()]);
	}

	/**
	 * jsh file name is displayitem without "_jshfilename"
	 * @param mitem
	 * @return ditem name
	 */
	public static String getModelitemname(Modelitem mitem) {
		if (mitem != null && mitem.getName() != null) {
			String mitemName = mitem.getName();
	        // Only a trailing suffix is stripped; for example, "photo_jshfilename" becomes
	        // "photo". A null item or a null name gives an empty string.
	        if (mitemName.endsWith("_jshfilename")) {
	            // lastIndexOf removes only the final occurrence, so "a_jshfilename_jshfilename"
	            // becomes "a_jshfilename".
	            mitemName = mitemName.substring(0, mitemName.lastIndexOf("_jshfilename"));
	        }
	        return mitemName;
		}

		return "";
	}

	public static boolean isHiddenOnShowList(Modelitem mitem, Project project, Model model) {
		// The display items are rebuilt on every call and compared to the item name exactly. The
		// result is true only when a display item with that name is hidden.
		Displayitem[] dItems = findDisplayitems(project, model);
		String mitemName = getModelitemname(mitem);

		for (Displayitem ditem : dItems) {
			if (mitemName.equals(ditem.getName()) && AppSchemaUtil.isHiddenDisplayitem(ditem)) {
				logger.debug("isHiddenOnShowList:mitem:" + mitemName + " ditem:" + ditem.getName());
				return true;
			}
		}
		return false;
	}

	/**
	 * @param mitem Modelitem to check
	 * @param model Model as parameter
	 * @return if Control has permission setting, return the Control, else return null
	 */
	public static Control getControl4Permission(Project project, Model model, Modelitem mitem) {
		// A control from the condition-presentation model takes priority over one from the
		// presentation model. The method returns the first hidden-type control it finds, without
		// checking permactions, and returns null if neither model has one.
		if (TextSearchUtil.getCPModel(project, model) != null) {
			Control cntrl = TextSearchUtil.getControlTypeIsHidden(mitem,  TextSearchUtil.getCPModel(project, model));
			if (cntrl != null) {
				return cntrl;
			}
		}
		if (TextSearchUtil.getPModel(project, model) != null) {
			Control cntrl = TextSearchUtil.getControlTypeIsHidden(mitem,  TextSearchUtil.getPModel(project, model));
			if (cntrl != null) {
				return cntrl;
			}
		}
		return null;
	}
}

package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Cascade;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.ConnectionInterface;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.GenerateProcessBean;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IConditiongroupChoice;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IConstraintChoice;
import jp.dravovio.jfc.gen.appschema.IEnvironmentChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Inhibitlist;
import jp.dravovio.jfc.gen.appschema.Initloader;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Jobschedule;
import jp.dravovio.jfc.gen.appschema.Latlonginfo;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Multipart;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Pbeanparams;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Redisdatabase;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.DateTimeUtil;

/**
 * Static lookups over the generated schema tree. Most getters return the first matching child in
 * content order, and return null rather than an empty array when nothing matches.
 */
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

	/**
	 * Finds the item named itemname in model. An exact name match wins at once. A child-part match
	 * is remembered but the scan goes on, so a later exact match replaces it; among several
	 * child-part matches the last one is kept.
	 */
	private static Modelitem getModelitem(String itemname, Model model, boolean isConsideringCompositeKey) {

		if (itemname == null || itemname.length() == 0) {

			return null;
		}

		if (model == null) {

			return null;
		}

		Modelitem mitem = null;

		IModelChoice[] imc = model.getContent();

		if (imc != null) {

			for (int i = 0; i < imc.length; i++) {

				if (imc[i] instanceof Modelitem) {

					Modelitem mitem0 = (Modelitem) imc[i];

					String _name = mitem0.getName();

					if (_name.equals(itemname)) {

						mitem = mitem0;

						break;
					}

					// a compound name also matches by its child part
					if (hasChildPart(_name)) {

						_name = getChildPart(_name);

						if (_name.equals(itemname)) {

							mitem = mitem0;
						}
					}
				}
			}
		}

		// Composite-key fallback: trailing "_segment" parts are stripped and the lookup is
		// retried. For example "order_id_2" tries "order_id", then "order". The ptr > 0 test stops
		// at a name with no underscore, or with only a leading one, so the loop always ends.
		if (mitem == null && isConsideringCompositeKey) {

			do {

				int ptr = itemname.lastIndexOf("_");

				if (ptr > 0) {

					itemname = itemname.substring(0, ptr);

					mitem = getModelitem(itemname, model, true);

					if (mitem != null) {

						break;
					}
				} else {

					break;
				}
			} while (true);
		}

		return mitem;
	}

	/**
	 * The view maps rollname to a model item name through its Item entries. Only exact names match
	 * here; there is no child-part or composite-key fallback.
	 */
	public static Modelitem getModelitemByView(String rollname, Model model, View view) {

		if (rollname == null || rollname.length() == 0) {

			return null;
		}

		if (model == null) {

			return null;
		}

		if (view == null) {

			return null;
		}

		String mitemname = null;

		Item[] items = view.getItem();

		if (items != null) {

			for (int i = 0; i < items.length; i++) {
				Item item = items[i];

				if (rollname.equals(item.getName())) {

					mitemname = item.getContent();
					break;
				}
			}
		}

		Modelitem mitem = null;

		if (mitemname != null) {

			IModelChoice[] imc = model.getContent();

			if (imc != null) {

				for (int i = 0; i < imc.length; i++) {

					if (imc[i] instanceof Modelitem) {

						Modelitem mitem0 = (Modelitem) imc[i];

						if (mitemname.equals(mitem0.getName())) {
							mitem = mitem0;
							break;
						}
					}
				}
			}
		}

		return mitem;
	}

	/**
	 * A non-ref relation is preferred. A ref relation is returned only when the item has no other
	 * relation.
	 */
	public static Relation getRelation(Modelitem modelitem) {

		Relation relation = getRelationTypeExceptRef(modelitem);

		if (relation == null) {

			relation = getRelationTypeIsRef(modelitem);
		}

		return relation;
	}

	/**
	 * Constraintからリレーションを引く。
	 *
	 * @param c
	 */
	public static Relation getRelation(Constraint c) {

		Relation relation = null;

		IConstraintChoice[] icc = c.getContent();

		for (int i = 0; i < icc.length; i++) {
			if (icc[i] instanceof Relation) {
				relation = (Relation) icc[i];
			}
		}

		return relation;
	}

	/**
	 * Looks at Relations placed directly on the item and at Relations inside its Constraints. The
	 * first ref relation in content order wins.
	 */
	public static Relation getRelationTypeIsRef(Modelitem modelitem) {

		Relation relation = null;

		if (modelitem != null) {

			IModelitemChoice[] imic = modelitem.getContent();

			if (imic != null) {

				for (int i = 0; i < imic.length; i++) {

					if (imic[i] instanceof Relation) {

						if ("ref".equals(((Relation) imic[i]).getType())) {

							relation = (Relation) imic[i];
							break;
						}

					} else if (imic[i] instanceof Constraint) {
						Constraint constraint = (Constraint) imic[i];
						Relation _relation = getRelation(constraint);
						if (_relation != null && "ref".equals(_relation.getType())) {
							relation = _relation;
							break;
						}
					}
				}
			}
		}

		return relation;
	}

	/**
	 * Mirror of getRelationTypeIsRef, keeping the first relation whose type is anything but "ref",
	 * including a null type.
	 */
	public static Relation getRelationTypeExceptRef(Modelitem modelitem) {

		Relation relation = null;

		if (modelitem != null) {

			IModelitemChoice[] imic = modelitem.getContent();

			if (imic != null) {

				for (int i = 0; i < imic.length; i++) {

					if (imic[i] instanceof Relation) {

						if (!"ref".equals(((Relation) imic[i]).getType())) {

							relation = (Relation) imic[i];
							break;
						}
					} else if (imic[i] instanceof Constraint) {
						Constraint constraint = (Constraint) imic[i];
						Relation _relation = getRelation(constraint);
						if (_relation != null && !"ref".equals(_relation.getType())) {
							relation = _relation;
							break;
						}
					}
				}
			}
		}

		return relation;
	}

	/**
	 * When this is true, _relationFromPModelMap must already be assigned, because both the get and
	 * the put below dereference it.
	 */
	public static boolean useCacheProcess;
	private static Map<String, Relation> _relationFromPModelMap;

	public static Relation getRelationFromPModel(Model pmodel, Modelitem pitem) {

		String key = null;

		Relation relation = null;

		if (useCacheProcess) {

			// The key joins the model id and the item name, e.g. "m1:code". A cached null reads as
			// a miss, so a lookup that found nothing runs again on every call.
			key = pmodel.getId() + ":" + pitem.getName();

			relation = _relationFromPModelMap.get(key);

			if (relation != null) {

				return relation;
			}
		}

		// The parent model's idref gives the source model. A "list" model is followed through one
		// more idref to reach the model that actually holds the items.
		IRNode node = pmodel.getIdrefAsIRNode();

		if (node != null && node instanceof Model) {

			Model smodel = (Model) node;

			if ("list".equals(smodel.getType())) {

				node = smodel.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					smodel = (Model) node;
				}
			}

			if (smodel != null) {

				IModelChoice[] imc = smodel.getContent();

				if (imc != null) {

					for (int i = 0; i < imc.length; i++) {

						if (imc[i] instanceof Modelitem) {

							Modelitem mitem = (Modelitem) imc[i];
							// Only a masterref or storeref item with the same name counts. Its
							// relation then comes from getRelation, so non-ref relations still win
							// over ref ones.
							if (mitem.getName().equals(pitem.getName()) && ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))	) {

								relation = getRelation(mitem);

								break;
							}
						}
					}
				}
			}
		}

		if (useCacheProcess) {

			_relationFromPModelMap.put(key, relation);
		}

		return relation;
	}

	public static Latlonginfo getLatlonginfo(Modelitem modelitem) {

		Latlonginfo ll = null;

		if (modelitem != null) {

			IModelitemChoice[] imic = modelitem.getContent();

			if (imic != null) {

				for (int i = 0; i < imic.length; i++) {

					if (imic[i] instanceof Latlonginfo) {

						ll = (Latlonginfo) imic[i];
						break;
					}
				}
			}
		}

		return ll;
	}

	/**
	 * Flattens every Condition under the list, depth-first and in document order. Nested groups
	 * are expanded in place. Useparam and other entries are skipped.
	 */
	public static Condition[] getAllInnerCondition(Conditionlist conditionlist) {

		List<Condition> _clist = new ArrayList<Condition>();

		if (conditionlist == null) {

			return null;

		}

		IConditionlistChoice[] icc = conditionlist.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Conditiongroup) {

				Condition[] condition = getAllInnerCondition((Conditiongroup) icc[i]);

				if (condition != null) {

					for (int j = 0; j < condition.length; j++) {

						_clist.add(condition[j]);
					}
				}
			} else if (icc[i] instanceof Condition) {

				_clist.add((Condition) icc[i]);
			}
		}

		if (_clist.size() > 0) {

			return _clist.toArray(new Condition[0]);

		} else {

			return null;
		}
	}

	public static Condition[] getAllInnerCondition(Conditiongroup conditiongroup) {

		List<Condition> _clist = new ArrayList<Condition>();

		if (conditiongroup == null) {

			return null;

		}

		IConditiongroupChoice[] icc = conditiongroup.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Conditiongroup) {

				Condition[] condition = getAllInnerCondition((Conditiongroup) icc[i]);

				if (condition != null) {

					for (int j = 0; j < condition.length; j++) {

						_clist.add(condition[j]);
					}
				}
			} else if (icc[i] instanceof Condition) {

				_clist.add((Condition) icc[i]);
			}
		}

		if (_clist.size() > 0) {

			return _clist.toArray(new Condition[0]);

		} else {

			return null;
		}
	}

	/**
	 * Depth-first search: a nested group is searched fully before later siblings. name must be
	 * non-null, since equals is called on it.
	 */
	public static Condition getCondition(Conditionlist conditionlist, String name) {

		if (conditionlist == null) {

			return null;

		}

		Condition target = null;

		IConditionlistChoice[] icc = conditionlist.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Condition) {

				Condition condition = (Condition) icc[i];

				if (name.equals(condition.getName())) {

					target = condition;

					break;
				}
			} else if (icc[i] instanceof Conditiongroup) {

				Conditiongroup conditiongroup = (Conditiongroup) icc[i];

				Condition condition = getCondition(conditiongroup, name);

				if (condition != null) {

					target = condition;

					break;
				}
			}
		}

		return target;
	}

	private static Condition getCondition(Conditiongroup conditiongroup, String name) {

		if (conditiongroup == null) {

			return null;

		}

		Condition target = null;

		IConditiongroupChoice[] icgc = conditiongroup.getContent();

		if (icgc == null || icgc.length == 0) {

			return null;

		}

		for (int i = 0; i < icgc.length; i++) {

			if (icgc[i] instanceof Condition) {

				Condition condition = (Condition) icgc[i];

				if (name.equals(condition.getName())) {

					target = condition;

					break;
				}
			} else if (icgc[i] instanceof Conditiongroup) {

				Conditiongroup c_conditiongroup = (Conditiongroup) icgc[i];

				Condition condition = getCondition(c_conditiongroup, name);

				if (condition != null) {

					target = condition;

					break;
				}
			}
		}

		return target;
	}

	/**
	 * 暗黙ルールのみ抜き出されたConditionlistを作成する。
	 */
	public static Conditionlist remakeConditionlistImplicitOnly(Conditionlist conditionlist) {

		Conditionlist remade_clist;

		if (conditionlist == null) {

			return null;

		}

		IConditionlistChoice[] icc = conditionlist.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		remade_clist = new Conditionlist();
		// The new list keeps the original parent node, so it sits at the same place in the tree as
		// the list it replaces.
		remade_clist.rSetParentRNode(conditionlist.rGetParentRNode());

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Conditiongroup) {

				Conditiongroup cg = remakeConditiongroupImplicitOnly((Conditiongroup) icc[i]);
				if (cg != null) {
					remade_clist.addContent(cg);
				}
			} else if (icc[i] instanceof Condition) {

				if (((Condition) icc[i]).getImplicit()) {
					// Each kept condition is rebuilt from a document of the original rather than
					// shared, so the result holds separate Condition objects.
					remade_clist.addContent(new Condition(AppSchemaUtil.makeDocument(icc[i])));
				}
			}
		}

		// Returns null instead of an empty list when no implicit condition survives.
		IConditionlistChoice[] _icc = remade_clist.getContent();
		if (_icc != null && _icc.length != 0) {
			return remade_clist;
		} else {
			return null;
		}
	}

	/**
	 * 暗黙ルールのみ抜き出されたConditiongroupを作成する。
	 */
	public static Conditiongroup remakeConditiongroupImplicitOnly(Conditiongroup conditiongroup) {

		Conditiongroup remade_cgroup;

		if (conditiongroup == null) {

			return null;

		}

		IConditiongroupChoice[] icc = conditiongroup.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		// The group is rebuilt from its document to keep the group's own data, then emptied so
		// that only the filtered children added below remain.
		remade_cgroup = new Conditiongroup(AppSchemaUtil.makeDocument(conditiongroup));
		remade_cgroup.clearContent();

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Conditiongroup) {

				Conditiongroup cg = remakeConditiongroupImplicitOnly((Conditiongroup) icc[i]);
				if (cg != null) {
					remade_cgroup.addContent(cg);
				}
			} else if (icc[i] instanceof Condition) {

				if (((Condition) icc[i]).getImplicit()) {
					remade_cgroup.addContent(new Condition(AppSchemaUtil.makeDocument(icc[i])));
				}
			}
		}

		IConditiongroupChoice[] _icc = remade_cgroup.getContent();
		if (_icc != null && _icc.length != 0) {
			return remade_cgroup;
		} else {
			return null;
		}
	}

	/**
	 * Only top-level Useparam entries are collected. Useparams nested in condition groups are not
	 * returned.
	 */
	public static Useparam[] getUseparam(Conditionlist conditionlist) {

		if (conditionlist == null) {

			return null;

		}

		IConditionlistChoice[] icc = conditionlist.getContent();

		if (icc == null || icc.length == 0) {

			return null;

		}

		List<Useparam> _ulist = new ArrayList<Useparam>();

		for (int i = 0; i < icc.length; i++) {

			if (icc[i] instanceof Useparam) {

				_ulist.add((Useparam) icc[i]);
			}
		}

		if (_ulist.size() > 0) {

			return _ulist.toArray(new Useparam[0]);

		} else {

			return null;
		}
	}

	public static Pbeanparam[] getPbeanparam(Action action) {

		Pbeanparams pbeanparams = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Pbeanparams) {

						pbeanparams = (Pbeanparams) iac[i];
						break;
					}
				}
			}
		}

		if (pbeanparams == null) {

			return null;
		}

		return pbeanparams.getPbeanparam();
	}

	public static Pbeanparam[] getPbeanparamByPbean(ProcessBean pbean) {

		Pbeanparams pbeanparams = null;

		if (pbean != null) {
			pbeanparams = pbean.getPbeanparams();
		}

		if (pbeanparams == null) {

			return null;
		}

		return pbeanparams.getPbeanparam();
	}

	/**
	 * True when any non-empty Format on the item is a wareki pattern, as judged by DateTimeUtil.
	 * item must be non-null.
	 */
	public static boolean isWareki(Modelitem item) {

		IModelitemChoice[] imic = item.getContent();

		if (imic == null) {
			return false;
		}

		Format format = null;

		for (int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof Format) {
				format = (Format) imic[i];

				if (format != null) {
					String cnt = format.getContent();
					if (cnt != null && cnt.length() > 0) {
						if (isWareki(cnt)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public static boolean isWareki(String formatstr) {

		return DateTimeUtil.isWareki(formatstr);
	}

	public static Inhibitlist[] getInhibitlist(Project project) {

		if (project == null) {

			return null;
		}

		List<Inhibitlist> list = new ArrayList<Inhibitlist>();

		IProjectChoice[] ipc = project.getContent();

		if (ipc != null) {

			for (int i = 0; i < ipc.length; i++) {

				if (ipc[i] instanceof Inhibitlist) {

					list.add((Inhibitlist) ipc[i]);
				}
			}
		}

		if (list.size() > 0) {

			return list.toArray(new Inhibitlist[0]);
		}

		return null;
	}

	public static GenerateProcessBean getGenerateProcessBean(Action action) {

		if (action == null) {

			return null;
		}

		IActionChoice[] iac = action.getContent();

		if (iac == null) {

			return null;
		}

		for (int i = 0; i < iac.length; i++) {

			if (iac[i] instanceof GenerateProcessBean) {

				return (GenerateProcessBean) iac[i];
			}
		}

		return null;
	}

	/**
	 * Collects every ProcessBean in document order, unlike the single-value getters that stop at
	 * the first match.
	 */
	public static ProcessBean[] getProcessBean(Action action) {

		List<ProcessBean> list = new ArrayList<ProcessBean>();

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof ProcessBean) {

						list.add((ProcessBean) iac[i]);
					}
				}
			}
		}

		if (list.size() > 0) {

			return list.toArray(new ProcessBean[0]);
		}

		return null;
	}

	public static Cascade[] getCascade(Action action) {

		List<Cascade> list = new ArrayList<Cascade>();

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Cascade) {

						list.add((Cascade) iac[i]);
					}
				}
			}
		}

		if (list.size() > 0) {

			return list.toArray(new Cascade[0]);
		}

		return null;
	}

	/**
	 * Unlike the other Action getters, this iterates the content array without a null check, so
	 * the action must have content.
	 */
	public static Jobschedule getJobschedule(Action action) {

		Jobschedule jobschedule = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			for (IActionChoice a : iac) {
				if (a instanceof Jobschedule) {
					jobschedule = (Jobschedule) a;
					break;
				}
			}
		}

		return jobschedule;
	}

	public static Cache getCache(Action action) {

		Cache cache = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Cache) {

						cache = (Cache) iac[i];
						break;
					}
				}
			}
		}

		return cache;
	}

	public static Multipart getMultipart(Action action) {

		Multipart mp = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Multipart) {

						mp = (Multipart) iac[i];
						break;
					}
				}
			}
		}

		return mp;
	}

	public static Uploadupdate getUploadupdate(Action action) {

		Uploadupdate uu = null;

		if (action != null) {

			IActionChoice[] iac = action.getContent();

			if (iac != null) {

				for (int i = 0; i < iac.length; i++) {

					if (iac[i] instanceof Uploadupdate) {

						uu = (Uploadupdate) iac[i];
						break;
					}
				}
			}
		}

		return uu;
	}

	public static Database getDatabase(Environment env) {

		Database db = null;

		if (env == null) {

			return db;
		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof Database) {

					db = (Database) iec[i];
					break;
				}
			}
		}

		return db;
	}

	public static Redisdatabase getRedisdatabase(Environment env) {

		Redisdatabase db = null;
		if (null == env) {

			return db;

		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof Redisdatabase) {

					db = (Redisdatabase) iec[i];
					break;
				}
			}
		}
		return db;
	}

	public static Initloader getInitloader(Environment env) {

		Initloader initloader = null;

		if (env == null) {

			return initloader;
		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof Initloader) {

					initloader = (Initloader) iec[i];
					break;
				}
			}
		}

		return initloader;
	}

	public static ConnectionInterface getConnectionInterface(Environment env) {

		ConnectionInterface conintcfg = null;
		if (null == env) {

			return conintcfg;

		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof ConnectionInterface) {

					conintcfg = (ConnectionInterface) iec[i];
					break;
				}
			}
		}

		return conintcfg;
	}

	public static Anormlib getAnormlib(Environment env) {

		Anormlib anormlib = null;

		if (env == null) {

			return anormlib;
		}

		IEnvironmentChoice[] iec = env.getContent();

		if (iec != null) {

			for (int i = 0; i < iec.length; i++) {

				if (iec[i] instanceof Anormlib) {

					anormlib = (Anormlib) iec[i];
					break;
				}

			}

		}

		return anormlib;
	}

}

/*
 * Validates every model of type "store" in a project and reports problems through the message
 * listener, using message keys resolved by `rman`. A store model without primary keys is skipped
 * entirely. Each remaining model goes through four checks in order: nested relations to composite
 * keys, uniqueness of its generated class name, its model items (child grouping and `storeref`
 * relations), and whether a wizard screen shows a primary key. `modelClassNameMap` collects the
 * class name of each accepted model. After all models are checked, it is scanned again for names
 * that clash with names derived by suffix. `checkStorerefRolecontent` splits a `rolecontent`
 * expression on `+` and checks each item it names.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CheckStoreModel")
public class CheckStoreModel extends AppschemaChecker {

	@Override
	public void check(Project project) {
		// Maps model id to generated class name. Only store models that pass the duplicate check
		// are added, so the suffix scan at the end sees one entry per unique class name.
		Map<String, String> modelClassNameMap = new HashMap<String, String>();
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if (!"store".equals(model.getType())) {
					continue;
				}
				// Reset for each model. It tracks whether the item walk is inside a group that
				// follows an item with children.
				boolean isChildMode = false;
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
				if (ArrayUtils.isEmpty(pkeys)) {
					continue;
				}
				// Holds this model's primary key names. Both the composite-key overlap check and
				// the wizard screen search use it.
				Set<String> pkeyNameSet = new HashSet<String>();
				for (PrimaryKey pkey : pkeys) {
					pkeyNameSet.add(pkey.getName());
				}
				ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
				for (IModelChoice imc : model.getContent()) {
					Modelitem _mitem = imc instanceof Modelitem ? (Modelitem) imc : null;
					Relation _rel = _mitem != null ? AppSchemaUtil.getRelationTypeExceptRef(_mitem) : null;
					if (_rel == null) {
						continue;
					}
					Model rmodel = (Model) _rel.getIdrefAsIRNode();
					PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
					if (ArrayUtils.isEmpty(r_pkeys)) {
						continue;
					}
					for (PrimaryKey r_pkey : r_pkeys) {
						Modelitem _rmitem = AppSchemaUtil.getModelitem(r_pkey.getName(), rmodel);
						Relation _rrel = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
						if (_rrel == null) {
							continue;
						}
						Model rrmodel = (Model) _rrel.getIdrefAsIRNode();
						PrimaryKey[] rr_pkeys = AppSchemaUtil.getPrimaryKey(rrmodel);
						if (ArrayUtils.isEmpty(rr_pkeys) || rr_pkeys.length <= 1) {
							continue;
						}
						getMessageListener()
								.error(rman.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.pkeycomplexnest",
										new Object[] { model.getId(), _mitem.getName(), rmodel.getId(),
												_rmitem.getName() }));
					}

				}
				String modelId = model.getId();
				String modelClass = AppSchemaUtil.getClassname(model);
				// The test is on the class name, not the id, so two ids that produce the same
				// class name are reported. The second one is then skipped for all remaining
				// checks, including the wizard check, and is never added to the map.
				if (modelClassNameMap.containsValue(modelClass)) {
					getMessageListener()
							.error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate",
									new Object[] { modelId, modelClass }));
					continue;
				} else
					modelClassNameMap.put(modelId, modelClass);

				// Wizard Action がある場合、主キー項目が画面に含まれているかチェック
				Action waction = null;
				Action insertAction = null;
				// When several actions match, the last wizard action wins. A "copy" action is
				// taken only while no insert action has been seen yet, and any later "insert"
				// action replaces it.
				Action[] actions = AppSchemaUtil.getActionByModelId(project, modelId);
				for (Action action : actions) {
					if (action.getWizard()) {
						waction = action;
					}
					if (action.getType().equals("insert")) {
						insertAction = action;
					} else if (action.getType().equals("copy") && insertAction == null) {
						// copy のActionを使う場合もある＝入力用Actionが設定できなかった
						insertAction = action;
					}
				}

				for (IModelChoice imc : model.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem mitem = (Modelitem) imc;
						String name = mitem.getName();
						// An item with children switches child mode on and is not checked itself.
						// Following items whose names have a child part stay in the group. The
						// first name without a child part ends the group. A name with a child part
						// that appears outside a group is reported and skipped.
						if (mitem.getHasChild()) {
							isChildMode = true;
							continue;
						} else {
							if (isChildMode && !AppSchemaUtil.hasChildPart(name)) {
								isChildMode = false;
							}
							if (!isChildMode && AppSchemaUtil.hasChildPart(name)) {
								getMessageListener()
										.error(rman.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.1",
												new Object[] { modelId, name }));
								continue;
							}
						}
						if (!"storeref".equals(mitem.getType())) {
							continue;
						}
						// Only `storeref` items with the exist check enabled get relation checks;
						// all others fall through to the next item.
						if (mitem.getExistCheck()) {
							// 存在チェックがする場合、ModelからのRelationがあるかどうかをチェック
							Relation relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
							// If a ref-type relation exists, only the foreign key comparison runs,
							// and the `continue` below skips every non-ref check for this item.
							if (relation != null) {
								// ref の場合は、modelからのfkey 指定と一致することチェツ
								if ("ref".equals(relation.getType()) && fkeys != null) {
									for (ForeignKey fkey : fkeys) {
										// Only a foreign key whose name equals the relation's
										// related item is compared. A differing `idref` is
										// reported with both ids.
										if (fkey.getName().equals(relation.getRelateditem())) {
											if (!(relation.getIdref().equals(fkey.getIdref()))) {
												getMessageListener().error(
														rman.getValue(
																"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.mismatch.fkey",
																new Object[] { modelId, name,
																		relation.getRelateditem(), relation.getIdref(),
																		fkey.getIdref() }));
											}
										}
									}

								}
								continue;
							}
							relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
							if (relation == null) {
								continue;
							}
							String idref = relation.getIdref();
							// Resolves the relation target by id and narrows it to a store model.
							// A null result is reported as error check.2, and the item is skipped.
							Model tmodel = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, idref));
							if (tmodel == null) {
								getMessageListener()
										.error(rman.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.2",
												new Object[] { modelId, name, idref, relation }));
								continue;
							}
							String rolecontent = relation.getRolecontent();
							// A blank `rolecontent` is an error. Otherwise each item it names must
							// exist in the target model.
							if (StringUtils.isBlank(rolecontent)) {
								getMessageListener()
										.error(rman.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.3",
												new Object[] { modelId, name, idref }));
							} else {
								// rolecontent で指定されている項目が、関連先モデルに含まれているかチェック
								checkStorerefRolecontent(modelId, name, tmodel, relation, rolecontent);
							}
							if ("check".equals(relation.getType())) {
								PrimaryKey[] t_pkeys = AppSchemaUtil.getPrimaryKey(tmodel);
								// Runs only when both this model and the target have composite
								// keys. It reports an error if any target key name is also a key
								// name here. For example, keys {shop, item} here and {shop, code}
								// in the target share "shop", so the error is reported.
								if (pkeys != null && pkeys.length > 1 && (t_pkeys != null && t_pkeys.length > 1)) {
									boolean match = false;
									String[] t_pkeyNames = new String[t_pkeys.length];
									for (int i = 0; i < t_pkeys.length; i++) {
										t_pkeyNames[i] = t_pkeys[i].getName();
										if (pkeyNameSet.contains(t_pkeys[i].getName())) {
											match = true;
										}
									}
									if (match) {
										getMessageListener()
										.error(rman.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.4",
												new Object[] { modelId, name, idref, pkeyNameSet, Arrays.asList(t_pkeyNames) }));
									}
								}
							}
							Restrictparamlist restrictparamlist = relation.getRestrictparamlist();
							if (restrictparamlist != null) {
								// For a restriction parameter list tied to an action, each LIKE
								// condition in that action's condition list must refer to a model
								// item whose resolved type is a string type.
								Action _raction = (Action) restrictparamlist.getActionIdAsIRNode();
								if (_raction != null) {
									Conditionlist conditionlist = AppSchemaUtil.getConditionlist(_raction);
									if (conditionlist != null) {
										for (IConditionlistChoice cc : conditionlist.getContent()) {
											if (cc instanceof Condition) {
												Condition condition = (Condition) cc;
												if ("LIKE".equals(condition.getCond())) {
													String cname = condition.getName();
													if (cname.endsWith("jshparam")) {
														// When the name ends in "jshparam", the last nine
														// characters (the length of "1jshparam") are
														// removed. For example, "code1jshparam" becomes
														// "code".
														cname = cname.substring(0, cname.length() - "1jshparam".length());
													}
													Model _rmodel = (Model) _raction.getIdrefAsIRNode();
													Modelitem _rmitem = AppSchemaUtil.getModelitem(cname, _rmodel);
													// The item type is resolved through the project, and
													// "roleid" is passed as the last argument. The
													// result decides whether the LIKE condition is
													// allowed.
													String _rmitemtype = AppSchemaUtil.getModelitemType(project, _rmodel.getId(), _rmitem, "roleid");
													if (!JavaSourceGenerator.isStringType(_rmitemtype)) {
														getMessageListener().error(rman.getValue(
																"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.restrictparam.partial.illegal",
																new Object[] { _rmodel.getId(), cname , _rmitemtype}));
													}
												}
											}
										}
									}

								}
							}
						}
					}
				}
				if (waction != null) {
					boolean findPkeyItem = false;
					// Searches the body panel of each wizard presentation for a display item
					// matching any primary key name. Finding one key in one presentation is
					// enough.
					Presentation[] presentations = AppSchemaUtil.getPresentation(project, waction);
					if (presentations != null) {
						for (Presentation presentation: presentations) {
							Panel body = AppSchemaUtil.findBodyPanel(presentation);
							outer:
							for (String pkey: pkeyNameSet) {
								for (IPanelChoice cnt : body.getContent()) {
									Displayitem ditem = AppSchemaUtil.findDisplayitem(cnt, pkey);
									if (ditem != null) {
										findPkeyItem = true;
										break outer;
									}
								}
							}
							if (findPkeyItem) {
								break;
							}
						}
					}
					// The warning is also issued when no presentations are returned.
					if (!findPkeyItem) {
						getMessageListener().warn(
								rman.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.pkey.wizard",
										new Object[] { modelId, pkeyNameSet }));
					}
				}
			}
		}
		// For each accepted class name, looks for another store model whose class name equals it
		// plus a derived suffix. For example, class "Order" clashes with a model class named
		// "OrderP", "OrderC", "OrderCp" or "OrderCP", "OrderL", "OrderLp" or "OrderLP", or
		// "OrderUlp" or "OrderULP".
		for (Map.Entry<String, String> entry : modelClassNameMap.entrySet()) {
			String modelId = entry.getKey();
			String modelClass = entry.getValue();
			String pp = modelClass + "P";
			if (modelClassNameMap.containsValue(pp)) {
				getMessageListener()
						.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.p",
								new Object[] { modelId, pp }));
			}
			String cond = modelClass + "C";
			if (modelClassNameMap.containsValue(cond)) {
				getMessageListener()
						.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.c",
								new Object[] { modelId, cond }));
			}
			// Both capitalisations are tested, but the message reports only the lower-case form.
			String condp = modelClass + "Cp";
			String condp2 = modelClass + "CP";
			if (modelClassNameMap.containsValue(condp) || modelClassNameMap.containsValue(condp2)) {
				getMessageListener()
						.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.cp",
								new Object[] { modelId, condp }));
			}
			String list = modelClass + "L";
			if (modelClassNameMap.containsValue(list)) {
				getMessageListener()
						.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.l",
								new Object[] { modelId, list }));
			}
			String listp = modelClass + "Lp";
			String listp2 = modelClass + "LP";
			if (modelClassNameMap.containsValue(listp) || modelClassNameMap.containsValue(listp2)) {
				getMessageListener()
						.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.lp",
								new Object[] { modelId, listp }));
			}
			// The T, Tp and TP suffixes are checked only when a model with id `modelId` plus "_t"
			// exists and has type "total".
			Model tmodel = AppSchemaUtil.getModel(project, modelId + "_t");
			if (tmodel != null && "total".equals(tmodel.getType())) {
				String total = modelClass + "T";
				if (modelClassNameMap.containsValue(total)) {
					getMessageListener()
							.error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.t",
									new Object[] { modelId, total }));
				}
				String totalp = modelClass + "Tp";
				String totalp2 = modelClass + "TP";
				if (modelClassNameMap.containsValue(totalp) || modelClassNameMap.containsValue(totalp2)) {
					getMessageListener()
							.error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.lp",
									new Object[] { modelId, totalp }));
				}
			}
			String ulp = modelClass + "Ulp";
			String ulp2 = modelClass + "ULP";
			if (modelClassNameMap.containsValue(ulp) || modelClassNameMap.containsValue(ulp2)) {
				getMessageListener()
						.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.ulp",
								new Object[] { modelId, ulp }));
			}
		}
	}

	/**
	 * Relation の関連先項目が関連先モデルに含まれているかどうかをチェック
	 */
	private void checkStorerefRolecontent(String modelId, String name, Model tmodel,
			Relation relation, String rolecontent) {
		// Input is trimmed first, so the pieces split off around `+` lose their spaces. A piece
		// that is empty after trimming is accepted without checks.
		rolecontent = rolecontent.trim();
		if (rolecontent.length() == 0) {
			return;
		}
		// Splits at the first `+` and recurses on both sides, so the remaining `+` signs are
		// handled in later calls. For example, "code + '-' + name" checks "code", skips "'-'" and
		// checks "name". A leading `+` (index 0) is not split, so the whole text is looked up as
		// one item name.
		int ptr = rolecontent.indexOf("+");
		if (ptr > 0) {
			String beforePart = rolecontent.substring(0, ptr);
			String afterPart = rolecontent.substring(ptr + 1);
			checkStorerefRolecontent(modelId, name, tmodel, relation, beforePart);
			checkStorerefRolecontent(modelId, name, tmodel, relation, afterPart);
		} else {
			// A piece starting with a double or single quote is a string literal and is not looked
			// up.
			if (rolecontent.charAt(0) == '"' || rolecontent.charAt(0) == '\'') {
				return; // 文字列固定の場合
			}
			// Any other piece must be the name of a model item in the relation's target model;
			// otherwise an error names the model, item, target and piece.
			Modelitem mitem = AppSchemaUtil.getModelitem(rolecontent, tmodel);
			if (mitem == null) {
				getMessageListener().error(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.checkStorerefRolecontent",
						new Object[] { modelId, name, tmodel.getId(), rolecontent }));
			}
		}
	}

}

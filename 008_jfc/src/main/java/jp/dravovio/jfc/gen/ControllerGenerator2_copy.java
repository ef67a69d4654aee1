/*
 * Generates the Java source of a copy controller on top of the insert generator, filling the
 * CopyController2.vm template. The do_read text it emits loads a stored object by primary key,
 * builds a fresh instance, and copies the chosen items into it through the model's helper class.
 * It then converts the copy to the presentation model and publishes both objects in the request
 * and in p.appMap. createTargetitemset decides which items are copied, and gCreateTargetItems
 * emits that set as the targetSet variable that the copy calls read. Named gHook points are placed
 * between steps so custom code can be inserted at each stage.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IDataitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_copy extends ControllerGenerator2_insert {
	protected  Logger logger = LogManager.getLogger(ControllerGenerator2_copy.class.getName());

	public ControllerGenerator2_copy(Project project, Action action) {
		super(project, action);
	}

	@Override
	protected String getTemplateFile() {
		return "CopyController2.vm";
	}

	@Override
	public String getGenType() {
		// Reports the insert generation type rather than a separate copy type.
		return "do_insert";
	}

	@Override
	protected String gDoRead(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String rid = null, rclassname = null;
		// With no presentation model passed in, one registered under the same id as "presentation"
		// is looked up. If none exists, names are derived instead: id "order" with classname
		// "Order" gives rid "order_p" and rclassname "OrderP".
		if (rmodel == null) {
			rmodel = AppSchemaUtil.getModel(project, id, "presentation");
		}
		if (rmodel == null) {
			rid = id + "_p";
			rclassname = classname + "P";
		} else {
			rid = rmodel.getId();
			rclassname = AppSchemaUtil.getClassname(rmodel);
		}
		// A null process bean falls back to pgen's class name. An empty string means no process
		// bean, which drops the whole entity lookup block below.
		String pbean = action.getProcessBean();
		if (pbean == null) {
			pbean = pgen.getClassname();
		} else if (pbean.equals("")) {
			pbean = null;
		}

		String msg_param[] = { "p ActionParameter" };
		String msg_exception[] = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.read"), msg_param, "String", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String do_read(ActionParameter p) ");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws ");
		// Joins every exception but the last with ", " so the clause reads "throws IOException,
		// ServletException".
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]);
		sb.append(CR);

		// contents
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append(gHook("do_read", "first", "        ", hsb));
		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_read", "after_preprocess", "        ", hsb));

		String realFilenameRefModelitemFooter = model.getRealFilenameRefModelitemFooter();
		// The session call is emitted only when the model names a footer item with a non-blank
		// value.
		if (StringUtils.isNotBlank(realFilenameRefModelitemFooter)) {
			sb.append(CR);
			sb.append("        ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
			sb.append(".clearJshfilenameSessionValue(p);");
			sb.append(CR);
		}
		sb.append(gHook("do_read", "before_retrievekey", "        ", hsb));

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		sb.append("        ");
		sb.append("String " + pkey_name + " = null;");
		sb.append(CR);
		sb.append("        ");
		sb.append(classname + " " + id + " = null;");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		// Generated code leaves through do_nodata when the parameter carries no object, before any
		// key is read.
		sb.append("if (p.o == null) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return do_nodata(p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(gDeclarePrimaryKey(classname, model, pkeys, ""));
		// When the model also has a show action, each array2list dataitem after the first names a
		// child model. The store-model id of each child is collected, and the generated code
		// clears its "<id>_ary" entry in p.pageMap.
		Action showAction = AppSchemaUtil
				.getActionByModelIdAndType(project, model.getId(), "show");
		if (showAction != null) {
			List<String> childs = null;
			Dataitem[] _dataitems = AppSchemaUtil.getDataitems(showAction);
			if (_dataitems != null && _dataitems.length > 1) {
				for (int i = 1; i < _dataitems.length; i++) {
					if (_dataitems[i].getType().equals("array2list")) {
						Model _model = (Model) _dataitems[i].getIdrefAsIRNode();
						Model _smodel = AppSchemaUtil.getStoreModel(_model);

						if (childs == null) {
							childs = new ArrayList<String>();
						}
						childs.add(_smodel.getId());
					}
				}
			}
			if (childs != null) {
				sb.append("        ").append("// remove child objects...").append(CR);
				for (String cid : childs) {
					sb.append("        ").append("p.pageMap.put(\"").append(cid).append("_ary\", null);").append(CR);
				}
				sb.append(CR);
			}
		}
		sb.append("        ");
		sb.append("// ");
		if (pbean != null) {
			sb.append(rman.getValue("struts.comment.show.readdata", classname));
		} else {
			sb.append(rman.getValue("struts.comment.nopbean"));
		}
		sb.append(CR);
		sb.append(CR);
		// call the processbean
		if (pbean != null) {
			sb.append("        ");
			sb.append(classname);
			sb.append(" op = null;");
			sb.append(CR);
			sb.append("        ");
			sb.append("try {");
			sb.append(CR);
			sb.append("            ");
			sb.append("op = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));");
			sb.append(CR);
			sb.append("        ");
			sb.append("} catch (Exception e) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("String errmsg = convertErrorMessage(e");
			sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(model, project));
			sb.append(");");
			sb.append(CR);
			sb.append("            ");
			sb.append("if (errmsg == null) {");
			sb.append(CR);
			sb.append("                ");
			sb.append("errmsg = \"\";");
			sb.append(CR);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append("            ");
			sb.append("Object[] ep = { errmsg };");
			sb.append(CR);
			sb.append("            ");
			sb.append("p.errors.addJfcerror");
			sb.append(CR);
			sb.append("                ");
			sb.append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess\", ep, p.locale));");
			sb.append(CR);
			sb.append("            ");
			sb.append("return do_nodata(p);");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			sb.append(gHook("do_read", "finish_pbean", "        ", hsb));
			sb.append("        ");
			// No row found yields a new empty instance. A result of any other type leaves the
			// variable as assigned earlier.
			sb.append("if (op == null) {");
			sb.append(CR);
			sb.append("            ");
			sb.append(id);
			sb.append(" = new ");
			sb.append(classname);
			sb.append("();");
			sb.append(CR);
			sb.append("        ");
			sb.append("} else if (op instanceof " + classname + ") {");
			sb.append(CR);
			sb.append("            ");
			sb.append(id + " = op;");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}
		sb.append(gHook("do_read", "before_copy_helper", "        ", hsb));
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.copy.ready"));
		sb.append(CR);
		sb.append("        ");
		sb.append(classname);
		sb.append(" ");
		sb.append("c_" + id);
		sb.append(" = new ");
		sb.append(classname);
		sb.append("();");
		sb.append(CR);
		// Both skip flags are put on the request before the helper's initialize call. Foreign-key
		// and related-item resolution is emitted later, and only when the model has such targets.
		sb.append("        ");
		sb.append("p.request.setAttribute(\"");
		sb.append("__jfc_control.skipResolvForeignKey");
		sb.append("\", Boolean.TRUE);");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(\"");
		sb.append("__jfc_control.skipResolvRelatedItem");
		sb.append("\", Boolean.TRUE);");
		sb.append(CR);
		sb.append("        ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".initialize(");
		sb.append("c_" + id);
		sb.append(", p);");
		sb.append(CR);
		sb.append(CR);

		// create copy target item list.
		gCreateTargetItems(model, sb, "        ");

		// The copy call reads targetSet, so the gCreateTargetItems output above must come first.
		sb.append("        ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".copy(");
		sb.append(id);
		sb.append(", ");
		sb.append("c_" + id);
		sb.append(", targetSet, p);");
		sb.append(CR);
		sb.append("        ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".callScript(");
		sb.append("c_" + id);
		sb.append(", ");
		sb.append("\"");
		sb.append(id);
		sb.append("\", ");
		sb.append("c_" + id + ".getClass().getName() + \"Helper\"");
		sb.append(", \"copy\", p);");
		sb.append(CR);
		// The formula copy is emitted only when some model item defines an icopy action mapping,
		// and it uses the same targetSet.
		Map<String, Modelitem> icopyActionMap = AppSchemaUtil.getIcopyActionMap(model);
		if (icopyActionMap.size() > 0) {
			sb.append("        ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".copyUsingFormula(");
			sb.append(id);
			sb.append(", ");
			sb.append("c_" + id);
			sb.append(", targetSet, p);");
			sb.append(CR);
		}
		// copyMap is reused. Each map only decides whether its resolve call is emitted, so an
		// empty map emits nothing.
		Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithForeignKeyMap(model);
		if (copyMap.size() > 0) {
			sb.append("        ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".resolvForeignKey(");
			sb.append("c_" + id);
			sb.append(", p);");
			sb.append(CR);
		}
		copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
		if (copyMap.size() > 0) {
			sb.append("        ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".resolvRelatedItemInCopyAction(");
			sb.append("c_" + id);
			sb.append(", p);");
			sb.append(CR);
		}
		sb.append(CR);
		sb.append(gStoreObjectFileList(model, project, "c_" + id));
		sb.append(gHook("do_read", "before_s2p_helper", "        ", hsb));
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.insert", rclassname));
		sb.append(CR);
		sb.append("        ");
		// The copy, not the loaded original, is converted with the helper's UPDATE mode into the
		// presentation variable.
		sb.append(rclassname + " ");
		sb.append(rid + " = ");
		sb.append(CR);
		sb.append("            ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p(");
		sb.append("c_" + id);
		sb.append(", p, ");
		sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
		sb.append(".UPDATE);");
		sb.append(CR);
		sb.append(CR);
		sb.append(gHook("do_read", "after_s2p_helper", "        ", hsb));
		sb.append(gHook("do_read", "before_setattribute", "        ", hsb));
		sb.append("        ");
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.settarget", rid));
		sb.append(CR);
		sb.append("        ");
		// The copy is published under the store id and the presentation object under rid. The
		// presentation object is also kept in p.appMap under its preserve id.
		sb.append("p.request.setAttribute(\"");
		sb.append(StringUtil.convertJavaString(id));
		sb.append("\", ");
		sb.append("c_" + id);
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.request.setAttribute(\"");
		sb.append(StringUtil.convertJavaString(rid));
		sb.append("\", ");
		sb.append(rid);
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("p.appMap.put(");
		sb.append(getPreserveId(rid));
		sb.append(", ");
		sb.append(rid);
		sb.append(");");
		sb.append(CR);
		sb.append(CR);
		// Both operands are booleans, so "|" gives the same result as "||". In wizard or override
		// mode the copy is also kept under the store preserve id.
		if (isWizardFlag | isOverrideFlag) {
			sb.append(CR);
			sb.append("        ");
			sb.append("// ");
			sb.append(rman.getValue("struts.comment.savestoremodel"));
			sb.append(CR);
			sb.append("        ");
			sb.append("p.appMap.put(");
			sb.append(getPreserveId(id));
			sb.append(", ");
			sb.append("c_" + id);
			sb.append(");");
			sb.append(CR);
			sb.append(CR);
		}
		// For models with a generation setting, the loaded original, not the copy, is saved under
		// its original-version id.
		if (StringUtils.isNotBlank(model.getUseGeneration())) {
			sb.append("        ").append("// ").append(rman.getValue("struts.comment.savegenmodel")).append(CR);
			sb.append("        ").append("p.appMap.put(").append(getOriginalVersionId(id)).append(", ").append(id)
					.append(");").append(CR);
		}
		gOutputDataWithPlace(sb, model, OutputDataPlace.Read, "        ");
		sb.append(gHook("do_read", "after_setattribute", "        ", hsb));
		sb.append(gGetFlowComboData(model));
		sb.append(gSearchListConditionForMobile(model, "        "));
		sb.append(gHook("do_read", "finish", "        ", hsb));
		// Wizard mode forwards to the wizard's first input page. Otherwise the default forward is
		// used.
		if (isWizardFlag) {
			sb.append(gForward("wizardFirstpageInput", model, true, "        "));
		} else {
			sb.append(gForward(null, model, true, "        "));
		}
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// retrieveKey
		String[] msg_param2 = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.retrievekey"), msg_param2,
				rman.getValue("struts.comment.retrievekey.retvalue")));
		sb.append("    ");
		// The text from gRetrieveKey0 must declare the ret variable that the closing return uses.
		sb.append("public Object retrieveKey(ActionParameter p) {");
		sb.append(CR);
		sb.append(gHook("retrieveKey", "first", "        ", hsb));
		sb.append(gRetrieveKey0(model));
		sb.append(gHook("retrieveKey", "finish", "        ", hsb));
		sb.append("        ");
		sb.append("return ret;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Turns the action's copy target names into generated declarations. The names "targetitems"
	 * and "targetSet" are the variables the generated copy calls expect.
	 */
	private void gCreateTargetItems(Model model, StringBuilder sb, String tab) {
		Set<String> targetItemSet = createTargetitemset(model, action);
		gCreateTargetItemSet(targetItemSet, sb, tab, "targetitems", "targetSet", true);
	}

	/**
	 * Returns the names of non-generation items to copy, in schema order; duplicates collapse in
	 * the LinkedHashSet. An item is copied if its icopy value is "true", or if it lists this
	 * action's id. Without that, an autokey item whose name has a child part is copied, and so is
	 * a primary key named by a Relatedkey inside one of this action's array2list dataitems.
	 */
	public static Set<String> createTargetitemset(Model smodel, Action action) {
		LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();
		IModelChoice[] imc = smodel.getContent();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc[i];
				if (!mitem.getGeneration()) {
					String icopy = mitem.getIcopy();
					boolean isCopy = false;
					if (icopy != null) {
						if (!icopy.equals("true")) {
							// Spaces and commas both separate ids, so icopy "a1, a3" yields tokens
							// "a1" and "a3" and matches action "a3".
							StringTokenizer st = new StringTokenizer(icopy, " ,");
							while (st.hasMoreTokens()) {
								String ac = st.nextToken();
								if (ac.equals(action.getId())) {
									isCopy = true;
									break;
								}
							}
						} else {
							isCopy = true;
						}
					}
					if (!isCopy) {
						if (AppSchemaUtil.hasChildPart(mitem.getName()) && mitem.getAutokey()) {
							isCopy = true;
						} else if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
							Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
							// The labeled break leaves every dataitem loop at the first matching
							// related key.
							l1: for (Dataitem dataitem : dataitems) {
								if ("array2list".equals(dataitem.getType())) {
									IDataitemChoice[] idcs = dataitem.getContent();
									if (idcs != null && idcs.length > 0) {
										for (IDataitemChoice idc : idcs) {
											if (idc instanceof Relatedkey) {
												Relatedkey relatedkey = (Relatedkey) idc;
												String _item = relatedkey.getContent();
												if (_item.equals(mitem.getName())) {
													isCopy = true;
													break l1;
												}
											}
										}
									}
								}
							}
						}
					}
					if (isCopy) {
						targetItemSet.add(mitem.getName());
					}
				}
			}
		}
		return targetItemSet;
	}

	@Override
	protected boolean isIncludeTargetItemSet(Displayitem ditem) {
		// ID/PASSWORDではpasswdNowは含めない。
		Model smodel = (Model) action.getIdrefAsIRNode();
		if (!smodel.getId().equals("juser")
				&& !"juser".equals(smodel.getMainmodelidref())) {
			return true;
		}
		if ("passwdNow".equals(ditem.getName())) {
			return false;
		}
		return true;
	}
}

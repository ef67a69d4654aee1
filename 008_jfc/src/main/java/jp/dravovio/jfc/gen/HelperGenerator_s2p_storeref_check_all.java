/*
 * Generates the Java source text of a helper method that returns every record of the store model
 * as an array of r_code items. process picks one of two output shapes. When the per-model
 * compatibility flag is on, the storage type is 5 and the store model has no subdatabase, it emits
 * a single call to check_all or check_all_tran that is given anonymous processor classes.
 * Otherwise it emits an inline body that queries entityService, then builds, de-duplicates and
 * sorts the items. Both shapes follow the declaration written by do_declare_method, close the
 * method body themselves, and draw names such as sid, pre_mitem_classname and packagename from
 * inherited fields.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reuses the update variant's inherited state and helpers, and overrides only the type tag,
 * comment key, declaration details and the body emitted by process.
 */
public class HelperGenerator_s2p_storeref_check_all extends
							HelperGenerator_s2p_storeref_check_update {

	protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_storeref_check_all.class.getName());

	public HelperGenerator_s2p_storeref_check_all(Project project,
						Model model,
						Modelitem mitem,
						Model rmodel,
						Model smodel,
						int nestlevel,
						String id,
						String rid, 
						Relation relation) {
		super(project, model, mitem, rmodel, smodel, nestlevel, id, rid, relation);
	}

	@Override
	protected String getType() {
		// Type tag reported to the inherited generator code for this variant.
		return "all";
	}

	@Override
	protected String getHelperCommentKey() {
		// Resource key for the helper method's comment text; it replaces the key the update
		// variant supplies.
		return "helper.comment.arraycheckbox.all";
	}

	@Override
	protected String do_declare_method_retparam() {
		// Empty, so the declaration gets no extra return-parameter text.
		return "";
	}

	@Override
	protected String[] do_declare_method_retparam_comment() {
		// A single comment entry, for the p parameter. Both body shapes refer to p: the framework
		// call passes it as its last argument, and the anonymous classes may capture it.
		List<String> mlist = new ArrayList<String>();
		mlist.add("p ActionParameter");
		return mlist.toArray(new String[0]);
	}

	@Override
	protected boolean isOutputRestrictParameter() {
		// false, so the declaration omits the restrict parameter.
		return false;
	}

	@Override
	protected boolean isUseTransactionTemplateDummy() {
		// true, so process emits the closing "}" and "});" of the transaction template wrapper at
		// the end of the inline body whenever isUseTransactionTemplate() also holds.
		return true;
	}


	/**
	 * Returns "" when invalidFlag is set or rolecontent is null, and the complete method text
	 * otherwise. The set of item names that need a getXxxComparator method is cleared first, so
	 * after any return, early ones included, it holds only names added by this call.
	 */
	@Override
	protected String process(String basetab) {
		
		generateGetComparatorMethodSet.clear();

		if (invalidFlag) {
			return "";
		}

		if (rolecontent == null) {
			return "";
		}

		// Storage type 5 is passed to gSetTargetItemSetForProcessBean on the inline path as the
		// wrapped-object flag.
		boolean isSetWrappedObjectParam = false;
		if (sstoragetype == 5) {
			isSetWrappedObjectParam = true;
		}

		StringBuilder sb = new StringBuilder();

		do_declare_method(sb, basetab);

		// The compatibility setting is looked up under a key ending in the model id, so the
		// framework shape can be switched per model. If any of the three conditions fails, control
		// falls through to the inline path below.
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())) {
			if (sstoragetype == 5) {
				if (StringUtils.isBlank(smodel.getSubdatabase())) {
					StringBuilder tmp = new StringBuilder();
					// The inherited generators are run into scratch builders only so that names
					// can be extracted from their output (the entity service, primary key class
					// and target item list); their text is never copied into sb.
					do_ready_pbean(tmp, "", true);
					String entityServiceName = getEntityServiceNameFromCodeSegment(tmp.toString());
					String criteriaConverterName = new StoreModel(smodel).getCriteriaConverterName();
					String pkClass = getPrimaryKeyClassFromCodeSegment(tmp.toString());
					
					tmp = new StringBuilder();
					do_ready_targetItem(tmp, "");
					String targetItem4refmodel = getTargetItem4refmodelFromCodeSegment(tmp.toString());
					
					tmp = new StringBuilder();
					// The id and content setters are generated at 20 spaces of indent so that they
					// sit inside the process method of the anonymous class built below.
					createSetId2RCode(tmp, "                    ", sid, roleid, rolecontent, smodel, project);
					String setIdCode = tmp.toString();
					
					tmp = new StringBuilder();
					createSetContentByRolecontent(tmp, "                    ", "r_code", sid, rolecontents, smodel);
					String setContentCode = tmp.toString();
					
					// the generated anonymous classes refer to p, so it has to be declared final
					if (setContentCode.indexOf("_org_content") > 0) {
						// Only the first occurrence in the declaration is rewritten; if the text
						// is not found after position 0, sb is left unchanged.
						int ptr = sb.indexOf("ActionParameter p");
						if (ptr > 0) {
							sb.replace(ptr, ptr + "ActionParameter p".length(), "final ActionParameter p");
						}
					}
					
					// Anonymous RCodeIdContentProcessor whose process method fills r_code from one
					// store record named "_" + sid. Its type arguments are the item class
					// (package-qualified when needsOutputPackagename is set) and the store class.
					tmp = new StringBuilder();
					tmp.append("            ");
					
					tmp.append("new RCodeIdContentProcessor<");
					if (needsOutputPackagename) {
						tmp.append(packagename);
					}
					tmp.append(pre_mitem_classname).append(",");
					tmp.append(spackagename).append(sclassname).append(">() {").append(CR);
					tmp.append("                ").append("@Override").append(CR);
					tmp.append("                ").append("public void process (");
					if (needsOutputPackagename) {
						tmp.append(packagename);
					}
					tmp.append(pre_mitem_classname).append(" r_code, ");
					tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
					tmp.append(setIdCode);
					tmp.append(setContentCode);
					tmp.append("                ").append("}").append(CR);
					tmp.append("            ").append("}");
					String setRCode = tmp.toString();
					
					// The validity and priority processors are built only when gRoleValidCode or
					// gRolePriorityCode returns non-blank text. Otherwise the variable stays blank
					// and a literal null is passed in the same argument position below.
					String roleValidCode = gRoleValidCode(relation,
								sid, "                    ");
					if (StringUtils.isNotBlank(roleValidCode)) {
						tmp = new StringBuilder();
						tmp.append("            ");
						
						tmp.append("new RCodeValidProcessor<");
						if (needsOutputPackagename) {
							tmp.append(packagename);
						}
						tmp.append(pre_mitem_classname).append(",");
						tmp.append(spackagename).append(sclassname).append(">() {").append(CR);
						tmp.append("                ").append("@Override").append(CR);
						tmp.append("                ").append("public void process (");
						if (needsOutputPackagename) {
							tmp.append(packagename);
						}
						tmp.append(pre_mitem_classname).append(" r_code, ");
						tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
						tmp.append(roleValidCode);
						tmp.append("                ").append("}").append(CR);
						tmp.append("            ").append("}");
						roleValidCode = tmp.toString();
					}
		
					String rolePriorityCode =
						gRolePriorityCode(relation, sid, "                    ");
					if (StringUtils.isNotBlank(rolePriorityCode)) {
						tmp = new StringBuilder();
						tmp.append("            ");
						
						tmp.append("new RCodePriorityProcessor<");
						if (needsOutputPackagename) {
							tmp.append(packagename);
						}
						tmp.append(pre_mitem_classname).append(",");
						tmp.append(spackagename).append(sclassname).append(">() {").append(CR);
						tmp.append("                ").append("@Override").append(CR);
						tmp.append("                ").append("public void process (");
						if (needsOutputPackagename) {
							tmp.append(packagename);
						}
						tmp.append(pre_mitem_classname).append(" r_code, ");
						tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
						tmp.append(rolePriorityCode);
						tmp.append("                ").append("}").append(CR);
						tmp.append("            ").append("}");
						rolePriorityCode = tmp.toString();
					}
		
					// The map processor keeps the first r_code for each primary key: put is
					// guarded by containsKey, so later records with the same key are ignored.
					tmp = new StringBuilder();
					tmp.append("            ");
					
					tmp.append("new HashMapProcessor<");
					if (needsOutputPackagename) {
						tmp.append(packagename);
					}
					tmp.append(pre_mitem_classname).append(">() { ").append(CR);
					tmp.append("                ").append("@Override").append(CR);
					tmp.append("                ").append("public void process (");
					if (needsOutputPackagename) {
						tmp.append(packagename);
					}
					tmp.append(pre_mitem_classname).append(" r_code, ");
					tmp.append("Map<Object,");
					if (needsOutputPackagename) {
						tmp.append(packagename);
					}
					tmp.append(pre_mitem_classname).append("> map) {").append(CR);
					tmp.append("                    ");
					
					tmp.append("if (!map.containsKey(");
					gOutputPrimaryKeyValueFromRCode(tmp);
					tmp.append(")) {");
					tmp.append(CR);
					tmp.append("                        ");
					tmp.append("map.put(");
					gOutputPrimaryKeyValueFromRCode(tmp);
					tmp.append(", r_code);");
					tmp.append(CR);
					tmp.append("                    ").append("}").append(CR);
					tmp.append("                ").append("}").append(CR);
					tmp.append("            ").append("}");
					String setHashMapCode = tmp.toString();
					
					// The item name is recorded so that a comparator method is generated for this
					// call; for an item class named Foo, the argument becomes getFooComparator().
					String getComparator = null;
	
					getComparator = 
						"get" + pre_mitem_classname
							+ "Comparator" + "()";
	
					generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart(pre_mitem.getName()));
					
	
					// Emitted call: return (item class plus return-type suffix)
					// check_all(itemClass, storeClass, pkClass, entity service name, criteria
					// converter name, target items, id/content processor, valid processor or null,
					// priority processor or null, map processor, comparator, p). All arguments are
					// positional.
					sb.append(basetab + "        ");
					sb.append("return (");
					if (needsOutputPackagename) {
						sb.append(packagename);
					}
					sb.append(pre_mitem_classname);
					sb.append(do_declare_method_rettype());
					sb.append(") ");
	
					// check_all_tran is chosen when a transaction template is in use. The
					// framework path returns before the template-closing code at the end of
					// process runs.
					if (isUseTransactionTemplate()) {
						sb.append("check_all_tran(");
					}
					else {
						sb.append("check_all(");
					}
					if (needsOutputPackagename) {
						sb.append(packagename);
					}
					sb.append(pre_mitem_classname).append(".class, ");
					sb.append(spackagename).append(sclassname).append(".class,").append(CR);
					
					sb.append(basetab + "            ");
					sb.append(pkClass).append(".class,").append(CR);
					
					sb.append(basetab + "            ");
					sb.append("\"").append(entityServiceName).append("\"");
					sb.append(",").append(CR);
					

					sb.append(basetab + "            ");
					sb.append("\"").append(criteriaConverterName).append("\"");
					sb.append(",").append(CR);
					
					sb.append(basetab + "            ");
					// targetItem4refmodel follows "new String[] ", so it is emitted as an array
					// initializer.
					sb.append("new String[] ").append(targetItem4refmodel).append(",").append(CR);
					
					// Each processor snippet already begins with 12 spaces, so only basetab is
					// prepended to it.
					sb.append(basetab).append(setRCode).append(",").append(CR);
					
					if (StringUtils.isNotBlank(roleValidCode)) {
						sb.append(basetab).append(roleValidCode).append(",").append(CR);
					}
					else {
						sb.append(basetab + "            ");
						sb.append("null").append(",").append(CR);
					}
	
					if (StringUtils.isNotBlank(rolePriorityCode)) {
						sb.append(basetab).append(rolePriorityCode).append(",").append(CR);
					}
					else {
						sb.append(basetab + "            ");
						sb.append("null").append(",").append(CR);
					}
	
					sb.append(basetab).append(setHashMapCode).append(",").append(CR);
					
					sb.append(basetab + "            ");
					sb.append(getComparator).append(",").append(CR);
					
					sb.append(basetab + "            ");
					sb.append("p");
					sb.append(");").append(CR);
	
					sb.append(basetab + "    ");
					sb.append("}");
					sb.append(CR);
					sb.append(CR);
	
					return sb.toString();

				}
			}
		}


		// Inline path: the declarations from do_ready_pbean and do_ready_targetItem come first,
		// and the boolean returned by do_ready_targetItem decides whether find is also passed
		// context.
		do_ready_pbean(sb, basetab);

		boolean existsDataBindingContext = do_ready_targetItem(sb, basetab);

		sb.append(gSetTargetItemSetForProcessBean(isSetWrappedObjectParam,
							roleid,
							rolecontents,
							rolepriority,
							rolevalid,
							rmodel,
							project,
							basetab + "        "));


		sb.append(gOutputCriteria(basetab + "        "));

		sb.append(basetab + "        ");
		// Generated query: List<StoreClass> _sid_list = entityService.find(criteria[, context]). A
		// null result makes the helper return null before the try block is reached.
		sb.append("List<" + spackagename + sclassname + "> _" + sid + "_list =").append(" entityService.find(criteria");
		if (existsDataBindingContext) {
			sb.append(", context");
		}
		sb.append(");");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append("if (_" + sid + "_list == null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append("try {");
		sb.append(CR);

		sb.append(basetab + "            ");
		// The LinkedHashMap keeps items in the order find returned them, until the optional sort.
		sb.append("Map hashMap = new LinkedHashMap();");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("HashSet chooseset = new HashSet();");
		sb.append(CR);

		sb.append(basetab + "            ");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append(" r_code = null;");
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append("for (" + spackagename + sclassname + " _" + sid).append(" : _" + sid + "_list) {");
		sb.append(CR);

		// For each record, a fresh r_code is created and then filled from the id and content role
		// fields.
		sb.append(basetab + "                ");

		sb.append("r_code = ");
		sb.append("new ");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);


		createSetId2RCode(sb, basetab + "                ", sid, roleid, rolecontent, smodel, project);

		createSetContentByRolecontent(sb, basetab + "                ", "r_code", sid, rolecontents, smodel);

		// Invalid marking is emitted only when the relation uses a valid role and names a field
		// for it.
		if (relation.getUserolevalid() && StringUtils.isNotBlank(relation.getRolevalid())) {
			// Before version 4, the condition is that the valid field is non-null and non-empty.
			// From version 4 on, it is the negation of JFCUtils.isValidValue on that field. In
			// either case the branch appends invalidMark to the content when invalidMark is not
			// blank, and sets invalid.
			if (version < 4) {
				sb.append(basetab + "                ");
				sb.append("if (_" + sid);
				sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
				sb.append(" != null &&");
				sb.append(CR);
				sb.append(basetab + "                    ");
				sb.append("_" + sid);
				sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
				sb.append(".length() > 0) {");
				sb.append(CR);
			}
			else {
				sb.append(basetab + "                ");
				sb.append("if (!JFCUtils");
				sb.append(".isValidValue(");
				sb.append("_" + sid);
				sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
				sb.append(")) {");
				sb.append(CR);
			}

			sb.append(basetab + "                    ");
			if (StringUtils.isNotBlank(invalidMark)) {
				sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");
			}
			else {
				sb.append("r_code.setContent(r_code.getContent());");
			}
			sb.append("r_code.setInvalid(true);");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);
		}
		
		// Priority is copied only when a rolepriority field name is set.
		if (rolepriority != null && rolepriority.length() > 0) {
			sb.append(basetab + "                ");
			sb.append("r_code.setPriority(_" + sid);
			sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
			sb.append(");");
			sb.append(CR);
		}

		// The same first-wins de-duplication by primary key as in the framework map processor.
		sb.append(basetab + "                ");
		sb.append("if (!hashMap.containsKey(");
		gOutputPrimaryKeyValueFromRCode(sb);
		sb.append(")) {");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("hashMap.put(");
		gOutputPrimaryKeyValueFromRCode(sb);
		sb.append(", r_code);");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);

		// Generated result: the map's items are copied into a list, sorted only when
		// getXxxComparator() returns non-null, and returned as an array.
		sb.append(basetab + "            ");
		sb.append("List<");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append("> list = new ArrayList<");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append(">(hashMap.values());");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("Comparator comparator = ");
		sb.append("get" + pre_mitem_classname + "Comparator" + "();");

		generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart(pre_mitem.getName()));
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("if (comparator != null) {");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("Collections.sort(list, comparator);");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append("return ");
		sb.append("list.toArray(");
		sb.append("new ");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append("[0]);");
		sb.append(CR);

		sb.append(basetab + "        ");
		// Any exception in the loop or the sort is logged as a warning naming the _sid list, and
		// the helper returns null.
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("logger.warn(\"_" + sid + "List access failed.\", e);");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		// Closes the transaction template wrapper. basetab is shortened by 8 spaces when it is at
		// least that long. For example, with a 12-space basetab the closing brace lands at 16
		// spaces, "});" at 12, and the method's final brace at 8.
		if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
			if ((basetab.length() - "        ".length()) >= 0) {
				basetab = basetab.substring(0, basetab.length() - "        ".length());
			}
			sb.append(basetab + "            ").append("}").append(CR);
			sb.append(basetab + "        ").append("});").append(CR);
		}

		// Closes the method itself and adds a blank line.
		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

}

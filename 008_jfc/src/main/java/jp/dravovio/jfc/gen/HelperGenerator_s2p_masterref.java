/*
 * Generates the Java source text of helper methods that turn master records into entries for combo
 * boxes, check boxes and radio groups bound to a model item. process is the entry point. It
 * resolves the item's relation, either from the item itself or through a type-ref lookup in
 * rmodel, and hands it to processTypeExceptRef or processTypeIsRef, which choose the gMaster*
 * writers by relation type. Each writer returns one method as a string. Most emit either a single
 * call to a setMaster* routine or, for helper-interface models and principal items, an inline
 * loop. Inline bodies that sort register the item name in generateGetComparatorMethodList, and
 * process appends one comparator method per registered name once the writers are done.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * マスター参照タイプに対応するメソッドを生成します.
 */
public class HelperGenerator_s2p_masterref implements ISourceVariable {

	/**
	 * Project the generator works in. The constructor reads the invalid mark and the version from
	 * it, and it is passed to the AppSchemaUtil lookups, the getter-statement builders and every
	 * HelperGenerator_getComparator created later.
	 */
	protected Project project;
	/**
	 * Model whose helper is being generated. Modelitems named by the nest-level full name are
	 * looked up here, and it decides usePresentationHelperInterface, CSV output and the id shown
	 * in error messages. rmodel, passed on each call, can be a different model.
	 */
	protected Model model;
	protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_masterref.class.getName());
	/**
	 * Message source for both the logged errors and the localized titles placed in the emitted
	 * method headers, loaded from the appschema resource bundle in the constructor.
	 */
	protected ResourceManager rman;
	/**
	 * Text appended to the content of an entry whose master record is not valid. The setMaster*
	 * calls receive it between double quotes. The inline bodies append it only when it is not
	 * blank, and a blank mark still leaves the entry flagged by setInvalid(true).
	 */
	protected String invalidMark;
	/**
	 * Project version as an int. Below 4 the emitted validity test treats a null or empty valid
	 * string as valid; from 4 on it defers to JFCUtils.isValidValue.
	 */
	protected int version;
	/**
	 * Names of model items whose emitted code calls get<Class>Comparator(). A LinkedHashSet keeps
	 * first-registration order and drops duplicates, so an item handled by three inline check
	 * writers still gets a single comparator method. process clears it, the writers add to it, and
	 * generateGetComparatorMethod reads it.
	 */
	protected Set<String> generateGetComparatorMethodList = new LinkedHashSet<String>();

	/**
	 * Binds the generator to one project and one model. The invalid mark and the version are
	 * computed once here and reused by every later call on this instance.
	 */
	public HelperGenerator_s2p_masterref(Project project, Model model) {
		this.project = project;
		this.model = model;
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");	//$NON-NLS-1$
		invalidMark = JavaSourceGenerator.getInvalidMark(project);
		version = JavaSourceGenerator.getVersionAsInt(project);
	}

	/**
	 * Top-level form: an empty indent, nest level 0, and null id and rid, which the writers
	 * replace with model.getId() and rmodel.getId().
	 */
	protected String process(Modelitem item, Model rmodel) {
		return process(item, rmodel, "", 0, null, null);	//$NON-NLS-1$
	}

	protected String process(Modelitem item, Model rmodel,
							 String basetab, int nestlevel, String id, String rid) {
		// Emptied first so that the comparator methods appended at the end belong only to the code
		// this call generates. Without it, names registered while an earlier item was processed
		// would add their comparator methods to this item's output as well.
		generateGetComparatorMethodList.clear();
		StringBuilder sb = new StringBuilder();
		// A relation declared on the item itself is preferred. Only when there is none does the
		// type-ref lookup in rmodel run. If that lookup also finds nothing, an error naming the
		// model id and the item name is logged and nothing is generated.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
		if (relation == null) {
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);
			if (relation == null) {
				Object[] o = {model.getId(), item.getName()};
				logger.error(rman.getValue("value.null.relation", o));	//$NON-NLS-1$
				return "";	//$NON-NLS-1$
			} else if(item.getTransient()) {
				String s = processTypeIsRef(item, rmodel, basetab, nestlevel, id, rid, relation);
				sb.append(s);
				// Runs after the writers because they fill generateGetComparatorMethodList as a
				// side effect. Called any earlier, it would append nothing.
				generateGetComparatorMethod(sb, rmodel);
				return sb.toString();
			}
		}
		// Reached for an item with its own relation and for a non-transient type-ref item. The
		// result is the writers' methods followed by the comparator methods they asked for.
		String s = processTypeExceptRef(item, rmodel, basetab, nestlevel, id, rid, relation);
		sb.append(s);
		generateGetComparatorMethod(sb, rmodel);
		return sb.toString();
	}

	/**
	 * Appends one comparator method per registered name, in registration order. Each comes from a
	 * new HelperGenerator_getComparator bound to rmodel, not to the helper's own model.
	 */
	protected void generateGetComparatorMethod(StringBuilder sb, Model rmodel) {
		for (String name : generateGetComparatorMethodList) {
			HelperGenerator_getComparator hggc = new HelperGenerator_getComparator(project, rmodel, name);
			sb.append(hggc.process());
		}
	}

	/**
	 * Follows two hops. The relation's idref gives mmodel. Then refitem, found from the project,
	 * rmodel's id and the item, supplies its own relation, whose type picks the widget and whose
	 * idref gives refmodel. Each failed hop returns an empty string; a missing refitem or a
	 * refitem without a relation is also logged.
	 */
	protected String processTypeIsRef(Modelitem item, Model rmodel,
						   		   	  String basetab, int nestlevel, String id, String rid, Relation relation) {
		StringBuilder sb = new StringBuilder();
		IRNode node = relation.getIdrefAsIRNode();
		// Only an idref that resolves to a Model is handled. Any other node, or none at all, makes
		// the method return an empty string.
		if (node != null && node instanceof Model) {
			Model mmodel = (Model)node;
			Modelitem refitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
			if (refitem == null) {
				Object[] o = {mmodel.getId(), relation.getName()};
				logger.error(rman.getValue("modelitem.notfound", o));	//$NON-NLS-1$
				return sb.toString();
			}
			// refitem needs a relation of its own, not another ref. Without one, the error is
			// logged against mmodel's id and refitem's name, and nothing is written.
			Relation refitem_rel = AppSchemaUtil.getRelationTypeExceptRef(refitem);
			if (refitem_rel == null) {
				Object[] o2 = { mmodel.getId(), refitem.getName() };
				logger.error(rman.getValue("value.null.relation", o2)); //$NON-NLS-1$
				return sb.toString();
			}
			// check is tested on its own because it takes priority over the radio and combo
			// choices below. Any type other than check or radio, combo included, ends in
			// gMasterCombo_show.
			boolean isCheckBoxFlag = false;
			if ("check".equals(refitem_rel.getType())) {
				isCheckBoxFlag=true;
			}
			// node is reused for the second hop. refmodel is the model passed as master to the
			// show writers below.
			node = refitem_rel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				Model refmodel = (Model)node;
				// Worked choice: radio with displaynotcheckeditem true gives the array radio
				// _show. Radio with it false, combo, or any other type gives the single-entry
				// combo _show, which also receives refitem.
				if(!isCheckBoxFlag) {
					if("radio".equals(refitem_rel.getType())) {	//$NON-NLS-1$
						if(refitem_rel.getDisplaynotcheckeditem()){
							// Like the combo and check branches, this radio branch receives
							// refmodel.
							sb.append(gMasterRadio_show(item, rmodel, refmodel, basetab, nestlevel, id, rid));
						} else {
							sb.append(gMasterCombo_show(item, rmodel, refmodel, basetab, nestlevel, id, rid, refitem));
						}
					} else {
						sb.append(gMasterCombo_show(item, rmodel, refmodel, basetab, nestlevel, id, rid, refitem));
					}
				} else {
					// The check case writes _show against refmodel but _update and _all against
					// mmodel, the model reached by the first hop. _update is written only when the
					// helper's model has CSV output; _all is written in every check case.
					sb.append(gMasterCheck_show(item, rmodel, refmodel, basetab, nestlevel, id, rid));
					if (model.getCsvOutput()) {
						sb.append(gMasterCheck_update(item, rmodel, mmodel, basetab, nestlevel, id, rid));
					}
					sb.append(gMasterCheck_all(item, rmodel, mmodel, basetab, nestlevel, id, rid));
				}
			}
			return sb.toString();
		} else {	// idref 非正の場合
			return sb.toString();
		}
	}

	/**
	 * Writes the whole method set for each widget type. Combo gets _show and _update. Check gets
	 * _show, _update and _all. Radio gets the array _show, its _show_single wrapper and a
	 * combo-style _update. An unknown type, or an idref that is not a Model, yields an empty
	 * string.
	 */
	protected String processTypeExceptRef(Modelitem item, Model rmodel,
							 String basetab, int nestlevel, String id, String rid, Relation relation) {
		StringBuilder sb = new StringBuilder();
		IRNode node = relation.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model mmodel = (Model)node;
			if ("combo".equals(relation.getType())) {	//$NON-NLS-1$
				sb.append(gMasterCombo_show(item, rmodel, mmodel, basetab, nestlevel, id, rid));
				sb.append(gMasterCombo_update(item, rmodel, mmodel, basetab, nestlevel, id, rid));
			} else if ("check".equals(relation.getType())) {	//$NON-NLS-1$
				sb.append(gMasterCheck_show(item, rmodel, mmodel, basetab, nestlevel, id, rid));
				sb.append(gMasterCheck_update(item, rmodel, mmodel, basetab, nestlevel, id, rid));
				sb.append(gMasterCheck_all(item, rmodel, mmodel, basetab, nestlevel, id, rid));
			} else if ("radio".equals(relation.getType())) {	//$NON-NLS-1$
				sb.append(gMasterRadio_show(item, rmodel, mmodel, basetab, nestlevel, id, rid));
				// The emitted _show_single calls the _show method written just above, so the two
				// have to be generated into the same class together.
				sb.append(gMasterRadio_show_single(item, rmodel, mmodel, basetab, nestlevel, id, rid));
				// Radio has no update writer of its own. It reuses the combo _update, so radio and
				// combo updates return the same array with at most one chosen entry.
				sb.append(gMasterCombo_update(item, rmodel, mmodel, basetab, nestlevel, id, rid));
			}
			return sb.toString();
		} else {	// idref 非正の場合
			return sb.toString();
		}
	}

	/**
	 * Short form with top-level defaults and no refitem.
	 */
	protected String gMasterCombo_show(Modelitem item, Model rmodel, Model master) {
		return gMasterCombo_show(item, rmodel, master, "", 0, null, null);	//$NON-NLS-1$
	}

	/**
	 * Form without a refitem, used by processTypeExceptRef; it forwards null as the refitem.
	 */
	protected String gMasterCombo_show(Modelitem item, Model rmodel, Model master,
								     String basetab, int nestlevel, String id, String rid) {
		return gMasterCombo_show(item, rmodel, master,
									basetab, nestlevel, id, rid, null);
	}

	/**
	 * Writes a _show method that returns one entry for the selected code. When the master has a
	 * foreign key, the signature gains an int parameter named after it, and the body scans the
	 * master array for a record matching both the code and that key. Without one, the body fetches
	 * the single record for the code. A null code makes the emitted method return null.
	 */
	protected String gMasterCombo_show(Modelitem item, Model rmodel, Model master,
				     				 String basetab, int nestlevel, String id, String rid, Modelitem refitem) {
		StringBuilder sb = new StringBuilder();

		// varname is the item name at this nest level and pre_fullname is its full path.
		// pre_fullname locates pre_mitem, whose class name is both the return type and the base of
		// the method name. A null varname aborts with an empty result after logging.
		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		if (refitem != null) {
			item = refitem;
		}
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));	//$NON-NLS-1$
			return sb.toString();
		}
		id = id==null ? model.getId() : id;
		rid = rid==null ? rmodel.getId() : rid;
		String fid = null;
		// Only the first foreign key is used and any further keys are ignored. fid stays null when
		// the master has none, and that null decides every fork below.
		ForeignKey[] foreignKey = AppSchemaUtil.getForeignKey(master);
		if (foreignKey != null) {
			fid = foreignKey[0].getName();
		}

		// The descriptions follow the emitted parameters in signature order. The two-entry form
		// matches (code, p) and the three-entry form matches (code, fid, p).
		String[] msg_param = null;
		if (fid == null) {
			msg_param = new String[2];
			msg_param[0] = "code selected value";	//$NON-NLS-1$
			msg_param[1] = "p ActionParameter";	//$NON-NLS-1$
		} else {
			msg_param = new String[3];
			msg_param[0] = "code selected value";	//$NON-NLS-1$
			msg_param[1] = fid + " relational id";	//$NON-NLS-1$
			msg_param[2] = "p ActionParameter";	//$NON-NLS-1$
		}
		// The method header pairs varname with a localized combo-box title from rman and passes
		// the parameter descriptions to CommentGenerator.gComment.
		sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue("helper.comment.1combobox"),	//$NON-NLS-1$ //$NON-NLS-2$
				msg_param, varname));
		// basetab plus four spaces indents the method header, and the body starts at eight. Nested
		// blocks add four more per level, and every emitted line ends with CR.
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("public ");	//$NON-NLS-1$
		sb.append(pre_mitem_classname);
		sb.append(" ");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
		sb.append("_show(");	//$NON-NLS-1$
		// code is declared with the type JavaSourceGenerator gives for masterref, passed through
		// b2wc. The emitted null test on code only compiles if that is a reference type.
		sb.append(JavaSourceGenerator.b2wc(JavaSourceGenerator.getProperType("masterref")) + " code");	//$NON-NLS-1$ //$NON-NLS-2$
		// With a foreign key, the header breaks after the key parameter and p moves to the next
		// line. Without one, code and p stay on one line. Example with fid orgId: code, int orgId,
		// and then ActionParameter p on the following line.
		if (fid != null) {
			sb.append(", int ");	//$NON-NLS-1$
			sb.append(fid);
			sb.append(",");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
		} else {
			sb.append(", ");	//$NON-NLS-1$
		}
		sb.append("ActionParameter p");	//$NON-NLS-1$
		sb.append(")");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("{");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "        ");	//$NON-NLS-1$
		// The null check comes before any lookup, so a null code never touches the master data.
		sb.append("if (code == null)");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "            ");	//$NON-NLS-1$
		sb.append("return null;");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(CR);
		sb.append(basetab + "        ");	//$NON-NLS-1$
		// The package prefix is written only when a model exists under pre_fullname. It is the
		// package of the helper's own model, not of the item.
		if (AppSchemaUtil.existModel(pre_fullname, project)) {
			String pre_mitem_packagename =
			AppSchemaUtil.getPackagename(model, project);
			sb.append(pre_mitem_packagename);
		}
		sb.append(pre_mitem_classname);
		// r_code is created before the lookup, so the emitted method has an object to return even
		// when no record matches.
		sb.append(" r_code = new ");	//$NON-NLS-1$
		sb.append(pre_mitem_classname);
		sb.append("();");	//$NON-NLS-1$
		sb.append(CR);
		// The two getter statements differ in shape. The code below uses code_m as a single record
		// in the no-key case and as an array in the foreign-key case, so each statement has to
		// declare code_m to match.
		if (fid != null) {
			sb.append(MasterBeanGenerator.getGetterStatement4Masters(master,
					   					project, "p", basetab + "        "));	//$NON-NLS-1$ //$NON-NLS-2$
		} else {
			sb.append(MasterBeanGenerator.getGetterStatement4MasterCode(master,
					   			project, "code", "p", basetab + "        "));	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		// Without a foreign key, the record is copied either by a setMasterComboCode4Show call or
		// inline, depending on usePresentationHelperInterface. With a key, the inline loop in the
		// else branch is written in both cases.
		if (fid == null) {
			if (!HelperPresentationGenerator.usePresentationHelperInterface(model)) {
				sb.append(basetab + "        ");	//$NON-NLS-1$
				sb.append("setMasterComboCode4Show(r_code, code_m, ");	//$NON-NLS-1$
				sb.append("\"" + invalidMark + "\", p);");	//$NON-NLS-1$ //$NON-NLS-2$
				sb.append(CR);
			} else {
				// The inline copy takes id, priority and locale-interpreted content from the
				// record and marks the entry chosen, since it is the record for the selected code.
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("r_code.setId(code_m.getId());");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("r_code.setPriority(code_m.getPriority());");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("r_code.setContent(");	//$NON-NLS-1$
				sb.append("JFCUtils.interpretContentByLocale(p, ");	//$NON-NLS-1$
				sb.append("code_m.getContent()");	//$NON-NLS-1$
				sb.append(")");	//$NON-NLS-1$
				sb.append(");");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
				sb.append(CR);
				// Version gate for validity. Below 4, any non-null, non-empty valid string makes
				// the entry invalid; from 4 on, any value that JFCUtils.isValidValue rejects does.
				// Example below 4: valid null or an empty string keeps the entry as it is, while a
				// valid of 0 marks it.
				if (version < 4) {
					sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("if (code_m.getValid() != null &&");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "                ");	//$NON-NLS-1$
					sb.append("code_m.getValid().length() > 0) {");	//$NON-NLS-1$
					sb.append(CR);
				} else {
					sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("if (!JFCUtils.isValidValue(code_m.getValid())) {");	//$NON-NLS-1$
					sb.append(CR);
				}
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("r_code.setContent(r_code.getContent()");	//$NON-NLS-1$
				// The mark is concatenated only when it is not blank; otherwise the emitted
				// statement sets the content to itself. In both cases setInvalid(true) follows.
				// Example: with a mark of (x), content Tokyo becomes Tokyo(x).
				if (StringUtils.isNotBlank(invalidMark)) {
					sb.append(" +\"" + invalidMark + "\"");
				}
				sb.append(");");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("r_code.setInvalid(true);");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);
			}
		} else {
			sb.append(basetab + "            ");	//$NON-NLS-1$
			// Linear search over every master record. The first record whose id equals code and
			// whose foreign-key getter equals the fid argument is copied, and break stops the
			// search there. If nothing matches, the method returns the new r_code with its default
			// field values, not null.
			sb.append("for (int i=0; i<code_m.length; i++) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("if (code != null && code_m[i].getId() == code");	//$NON-NLS-1$
			// getWc2b_method supplies the accessor name that unwraps code, so the emitted test
			// compares getId() with code followed by that accessor and an empty argument list.
			sb.append(JavaSourceGenerator.getWc2b_method(JavaSourceGenerator.getProperType("masterref")));	//$NON-NLS-1$
			sb.append("()");	//$NON-NLS-1$
			if (fid != null) {
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("  && code_m[i]");	//$NON-NLS-1$
				// getterFullMethod(fid) writes the record's accessor for the key column, which is
				// compared by == with the int parameter of the same name.
				sb.append(JavaSourceGenerator.getterFullMethod(fid));
				sb.append(" == ");	//$NON-NLS-1$
				sb.append(fid);
			}
			sb.append(") {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("r_code.setId(code_m[i].getId());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("r_code.setPriority(code_m[i].getPriority());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("r_code.setContent(");	//$NON-NLS-1$
			sb.append("JFCUtils.interpretContentByLocale(p, ");	//$NON-NLS-1$
			sb.append("code_m[i].getContent()");	//$NON-NLS-1$
			sb.append(")");	//$NON-NLS-1$
			sb.append(");");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
			sb.append(CR);
			if (version < 4) {
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("if (code_m[i].getValid() != null &&");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("code_m[i].getValid().length() > 0) {");	//$NON-NLS-1$
				sb.append(CR);
			} else {
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("if (!JFCUtils.isValidValue(code_m[i].getValid())) {");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("r_code.setContent(r_code.getContent()");	//$NON-NLS-1$
			if (StringUtils.isNotBlank(invalidMark)) {
				sb.append(" +\"" + invalidMark + "\"");
			}
			sb.append(");");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("r_code.setInvalid(true);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("break;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
		}
		// Every path through the emitted body after the null check, the no-match case included,
		// ends by returning r_code.
		sb.append(basetab + "        ");	//$NON-NLS-1$
		sb.append("return r_code;");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("}");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Short form with top-level defaults.
	 */
	protected String gMasterCombo_update(Modelitem item, Model rmodel, Model master) {
		return gMasterCombo_update(item, rmodel, master, "", 0, null, null);	//$NON-NLS-1$
	}

	/**
	 * Writes an _update method that returns every master entry as an array for an editable combo,
	 * with at most one entry chosen. Parameters are added as the model needs them: code, then the
	 * foreign-key id, then noselections when the model is a condition model with a noselection
	 * text, then p.
	 */
	protected String gMasterCombo_update(Modelitem item, Model rmodel, Model master,
			     				 	   String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));	//$NON-NLS-1$
			return sb.toString();
		}
		id = id==null ? model.getId() : id;
		rid = rid==null ? rmodel.getId() : rid;
		// A condition model, meaning rmodel's type is condition, turns on the noselections
		// parameter, the all-option entry and the noselections-driven choice below.
		boolean isConditionFlag = false;
		if (rmodel != null && rmodel.getType() != null && rmodel.getType().equals("condition")) {	//$NON-NLS-1$
			isConditionFlag = true;
	    }
		String fid = null;
		ForeignKey[] foreignKey = AppSchemaUtil.getForeignKey(master);
		if (foreignKey != null) {
			fid = foreignKey[0].getName();
		}
		// isUseRolevalid comes from the item's own relation when it has one; otherwise it comes
		// from the last relation in the item's ref chain. An own relation with userolevalid false
		// leaves the flag false without consulting the chain.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
		boolean isUseRolevalid = false;
		if (relation != null && relation.getUserolevalid()) {
			isUseRolevalid = true;
		} else if (relation == null) {
			Relation _relation = AppSchemaUtil.getRelationTypeIsRef(item);
			if (_relation != null) {
				_relation = AppSchemaUtil.getRelatedLastRelation(_relation);
				if (_relation != null) {
					isUseRolevalid = _relation.getUserolevalid();
				}
			}
		}

		// Raw List of parameter descriptions, filled in the same order the signature is written so
		// that the doc header and the parameters stay aligned.
		List msg_param = new ArrayList();
		msg_param.add("code selected value");	//$NON-NLS-1$
		if (fid != null) {
			msg_param.add(fid + " relational id");	//$NON-NLS-1$
		}
		if (isConditionFlag && AppSchemaUtil.getNoselection(item, model, project) != null) {
			msg_param.add("noselections noselection modelitem name");	//$NON-NLS-1$
		}
		msg_param.add("p ActionParameter");	//$NON-NLS-1$
		sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue("helper.comment.arraycombobox"),	//$NON-NLS-1$ //$NON-NLS-2$
						   (String[])msg_param.toArray(new String[0]), varname));
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("public ");	//$NON-NLS-1$
		sb.append(pre_mitem_classname);
		sb.append("[] ");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
		sb.append("_update(");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.b2wc(JavaSourceGenerator.getProperType("masterref")) + " code, ");	//$NON-NLS-1$ //$NON-NLS-2$
		if (fid != null) {
			sb.append("int ");	//$NON-NLS-1$
			sb.append(fid);
			sb.append(",");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
		}
	    // The same two-part test gates the noselections parameter, its description and the
	    // noselections argument passed below. Changing one of them alone would leave the emitted
	    // code using a parameter that is not declared, or declaring one it never uses.
	    if (isConditionFlag && AppSchemaUtil.getNoselection(item, model, project) != null) {
			sb.append("String[] noselections, "); //$NON-NLS-1$
		}
		sb.append("ActionParameter p)");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("{");	//$NON-NLS-1$
		sb.append(CR);
		// Always the array getter here, because the update method lists all records, not one.
		sb.append(MasterBeanGenerator.getGetterStatement4Masters(master,
				   					project, "p", basetab + "        "));	//$NON-NLS-1$ //$NON-NLS-2$
		// The all-option text is honoured only in condition models. Elsewhere alloption stays null
		// and no all entry is written.
		String alloption = null;
		if (isConditionFlag && item.getAlloption() != null) {
			alloption = item.getAlloption();
		}
		if (!HelperPresentationGenerator.usePresentationHelperInterface(model)) {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			// Non-helper path: a single setMasterComboCode4Update call whose arguments follow a
			// fixed order. They are code_m, code, the rolevalid flag, the quoted mark, the entry
			// class, the comparator expression, alloption, the noselection text, noselections, the
			// condition flag, the quoted varname and p.
			sb.append("return setMasterComboCode4Update(").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("code_m,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("code, ").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			if (isUseRolevalid) {
				sb.append("true,");	//$NON-NLS-1$
			} else {
				sb.append("false,");	//$NON-NLS-1$
			}
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("\"" + invalidMark + "\", ");	//$NON-NLS-1$ //$NON-NLS-2$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname).append(".class,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			// getProperComparator may return null. StringBuilder.append then writes the text null,
			// so the emitted call passes a null comparator. Otherwise it writes an expression such
			// as getComparator(ComparatorPattern.PriorityDecendId).
			sb.append(getProperComparator(rmodel, pre_mitem.getName())).append(","); //$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			if (alloption != null) {
				sb.append("\"").append(alloption).append("\",").append(CR);	//$NON-NLS-1$ //$NON-NLS-2$
			} else {
				sb.append("null,").append(CR);	//$NON-NLS-1$
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			// The noselection text is passed whatever the model type, while the noselections array
			// is passed only for condition models. When either is absent it becomes a literal
			// null.
			if (AppSchemaUtil.getNoselection(item, model, project) != null) {
				sb.append("\"").append(AppSchemaUtil.getNoselection(item, model, project)).append("\",").append(CR);	//$NON-NLS-1$ //$NON-NLS-2$
			} else {
				sb.append("null,").append(CR);	//$NON-NLS-1$
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			if (isConditionFlag && AppSchemaUtil.getNoselection(item, model, project) != null) {
				sb.append("noselections,").append(CR);	//$NON-NLS-1$
			} else {
				sb.append("null,").append(CR);	//$NON-NLS-1$
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			// Appending the boolean writes the text true or false into the call.
			sb.append(isConditionFlag).append(",").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("\"").append(varname).append("\",").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("p);").append(CR);	//$NON-NLS-1$
		} else {
			// Inline path. setChooseFlag keeps at most one entry chosen: the first whose id equals
			// code, even if the master holds duplicate ids. The pseudo-entries added later test it
			// too, so they are chosen only when no record was.
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("boolean setChooseFlag = false;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("if (code_m != null) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			// A LinkedList is emitted because the pseudo-entries are later inserted at the front
			// with addFirst.
			sb.append("LinkedList<").append(pre_mitem_classname).append("> list = new LinkedList<"); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(">();");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append(" r_code = null;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("for (int i=0; i<code_m.length; i++) {");	//$NON-NLS-1$
			sb.append(CR);
			// With a foreign key, records that belong to another key value are skipped before any
			// entry is built for them.
			if (fid != null) {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("if (code_m[i]");	//$NON-NLS-1$
				sb.append(JavaSourceGenerator.getterFullMethod(fid));
				sb.append(" != ");	//$NON-NLS-1$
				sb.append(fid);
				sb.append(")");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("continue;");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code = ");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("();");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setId(code_m[i].getId());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setPriority(code_m[i].getPriority());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setContent(");	//$NON-NLS-1$
			sb.append("JFCUtils.interpretContentByLocale(p, ");	//$NON-NLS-1$
			sb.append("code_m[i].getContent()");	//$NON-NLS-1$
			sb.append(")");	//$NON-NLS-1$
			sb.append(");");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			// code is compared through the same unwrapping accessor as in the combo _show. A null
			// code never matches, so in that case only a pseudo-entry can be chosen.
			sb.append("if (!setChooseFlag && code != null && r_code.getId() == code");	//$NON-NLS-1$
			sb.append(JavaSourceGenerator.getWc2b_method(JavaSourceGenerator.getProperType("masterref")));	//$NON-NLS-1$
			sb.append("()");	//$NON-NLS-1$
			sb.append(") {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("setChooseFlag = true;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			// With rolevalid on, valid records are always listed and invalid ones only when they
			// are the chosen one, in which case they get the mark and setInvalid(true). Example:
			// records 1 valid, 2 invalid and 3 invalid with code 2 give the list 1, then 2 marked,
			// and 3 is dropped. With rolevalid off, every record is listed unmarked.
			if (isUseRolevalid) {
				if (version < 4) {
					sb.append(basetab + "                ");	//$NON-NLS-1$
					sb.append("if (code_m[i].getValid() == null ||");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "                    ");	//$NON-NLS-1$
					sb.append("code_m[i].getValid().length() == 0) {");	//$NON-NLS-1$
					sb.append(CR);
				} else {
					sb.append(basetab + "                ");	//$NON-NLS-1$
					sb.append("if (JFCUtils.isValidValue(code_m[i].getValid())) {");	//$NON-NLS-1$
					sb.append(CR);
				}
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("list.add(r_code);");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("} else {");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("if (r_code.getChoose()) {");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("r_code.setContent(r_code.getContent()");	//$NON-NLS-1$
				if (StringUtils.isNotBlank(invalidMark)) {
					sb.append(" +\"" + invalidMark + "\"");
				}
				sb.append(");");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("r_code.setInvalid(true);");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("list.add(r_code);");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);
			} else {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("list.add(r_code);");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Comparator comparator = ");	//$NON-NLS-1$
			sb.append("get" + pre_mitem_classname + "Comparator();");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// The emitted call targets get<Class>Comparator(), which is not written by this
			// method. Registering pre_mitem's name here makes process append that method through
			// HelperGenerator_getComparator afterwards.
			generateGetComparatorMethodList.add(pre_mitem.getName());
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Collections.sort(list, comparator);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(CR);
			// Pseudo-entries are built after the sort, so the comparator never moves them, and
			// each addFirst puts the newest one at the front. Example: sorted records A and B with
			// both a noselection and an all-option become All, Noselection, A, B.
			if (alloption != null || AppSchemaUtil.getNoselection(item, model, project) != null) {
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("r_code = new ");	//$NON-NLS-1$
				sb.append(pre_mitem_classname);
				sb.append("();");	//$NON-NLS-1$
				sb.append(CR);
				if (AppSchemaUtil.getNoselection(item, model, project) != null) {
	   				sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("// "	//$NON-NLS-1$
						+ rman.getValue("helper.comment.noselection", 
								StringUtil.convertJavaString(AppSchemaUtil.getNoselection(item, model, project))));
					sb.append(CR);
				    // In a condition model, the noselection entry is chosen when noselections
				    // contains this item's varname, and its id is Integer.MIN_VALUE. Elsewhere it
				    // is chosen when code is null, and it is marked with setNoId(true). In both
				    // cases it is chosen only if no record was.
				    if (isConditionFlag) {
				    	sb.append(basetab + "            ");	//$NON-NLS-1$
						sb.append("boolean _isNoselection = false;");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "            ");	//$NON-NLS-1$
						sb.append("if (noselections != null) {");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "                ");	//$NON-NLS-1$
						sb.append("for (int i=0; i<noselections.length; i++) {");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "                    ");	//$NON-NLS-1$
						sb.append("if (noselections[i].equals(\""); //$NON-NLS-1$
						sb.append(varname);
						sb.append("\")) {");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "                        ");	//$NON-NLS-1$
						sb.append("_isNoselection = true;");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "                        ");	//$NON-NLS-1$
						sb.append("break;");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "                    ");	//$NON-NLS-1$
						sb.append("}");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "                ");	//$NON-NLS-1$
						sb.append("}");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "            ");	//$NON-NLS-1$
						sb.append("}");	//$NON-NLS-1$
						sb.append(CR);
						sb.append(basetab + "            ");	//$NON-NLS-1$
						// The emitted entry gets Integer.MIN_VALUE as its id, and that id is what
						// the condition form returns for the noselection choice.
						sb.append("r_code.setId(Integer.MIN_VALUE);");	//$NON-NLS-1$
						sb.append(CR);
					} else {
						sb.append(basetab + "            ");	//$NON-NLS-1$
						sb.append("r_code.setNoId(true);");	//$NON-NLS-1$
						sb.append(CR);
					}
					sb.append(basetab + "            ");	//$NON-NLS-1$
					// The noselection entry takes Integer.MAX_VALUE-1, one below the all entry's
					// Integer.MAX_VALUE.
					sb.append("r_code.setPriority(Integer.MAX_VALUE-1);");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("r_code.setContent(");	//$NON-NLS-1$
					// The text is not written into the source. It is escaped, registered with
					// JFCAppResourceGenerator under a key built from s2p, common, noselection and
					// the text, and the emitted code looks it up for the caller's locale through
					// JFCUtils.getRValue.
					String msg = StringUtil.convertJavaString(AppSchemaUtil.getNoselection(item, model, project));
					String rkey = JFCAppResourceGenerator.createHelperResourceKey("s2p", "common", "noselection", msg);
					JFCAppResourceGenerator.put(rkey, msg);
					sb.append("JFCUtils.getRValue(\""+rkey+"\", p.locale)");
					sb.append(");");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "            ");	//$NON-NLS-1$
					// Condition models test _isNoselection and other models test code == null.
					// Both also require setChooseFlag to be false, so a matched record wins over
					// the pseudo-entry.
					if (isConditionFlag) {
						sb.append("if (!setChooseFlag && _isNoselection) {");	//$NON-NLS-1$
					} else {
						sb.append("if (!setChooseFlag && code == null) {");	//$NON-NLS-1$
					}
					sb.append(CR);
				    sb.append(basetab + "                ");	//$NON-NLS-1$
				    sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "                ");	//$NON-NLS-1$
					sb.append("setChooseFlag = true;");	//$NON-NLS-1$
					sb.append(CR);
				    sb.append(basetab + "            ");	//$NON-NLS-1$
				    sb.append("}");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "            ");	//$NON-NLS-1$
					// addFirst is applied after the sort, which keeps the noselection entry ahead
					// of every record.
					sb.append("list.addFirst(r_code);");	//$NON-NLS-1$
					sb.append(CR);
				}
				// When both pseudo-entries are written, r_code is replaced first so that the all
				// entry does not overwrite the noselection entry already in the list. Without
				// noselection, the r_code created above is used for the all entry.
				if (alloption != null) {
					if (AppSchemaUtil.getNoselection(item, model, project) != null) {
						sb.append(basetab + "            ");	//$NON-NLS-1$
						sb.append(" r_code = new ");	//$NON-NLS-1$
						sb.append(pre_mitem_classname);
						sb.append("();");	//$NON-NLS-1$
						sb.append(CR);
					}
					sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("// " + rman.getValue("helper.comment.s2p.allselect"));
					sb.append(CR);
					sb.append(basetab + "            ");	//$NON-NLS-1$
					// The all entry always uses setNoId(true), in condition models too, whereas
					// the condition form of the noselection entry uses the MIN_VALUE id instead.
					sb.append("r_code.setNoId(true);");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("r_code.setPriority(Integer.MAX_VALUE);");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("r_code.setContent(");	//$NON-NLS-1$
					String msg = StringUtil.convertJavaString(alloption);
					// The all-option text goes through the same resource-key registration as the
					// noselection text, using the key part alloption, so the emitted code reads it
					// for p.locale.
					String rkey = JFCAppResourceGenerator.createHelperResourceKey("s2p", "common", "alloption", msg);
					JFCAppResourceGenerator.put(rkey, msg);
					sb.append("JFCUtils.getRValue(\""+rkey+"\", p.locale)");
					sb.append(");");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "            ");	//$NON-NLS-1$
					// The all entry is chosen only when code is null and nothing was chosen before
					// it. Example in a non-condition model with both entries and a null code:
					// noselection is chosen first, so the all entry stays unchosen.
					sb.append("if (!setChooseFlag && code == null) {");	//$NON-NLS-1$
					sb.append(CR);
				    sb.append(basetab + "                ");	//$NON-NLS-1$
				    sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "                ");	//$NON-NLS-1$
					sb.append("setChooseFlag = true;");	//$NON-NLS-1$
					sb.append(CR);
				    sb.append(basetab + "            ");	//$NON-NLS-1$
				    sb.append("}");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("list.addFirst(r_code);");	//$NON-NLS-1$
					sb.append(CR);
				}
			}
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("return ");	//$NON-NLS-1$
			sb.append("(");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[])");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("list.toArray(");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[0]);");	//$NON-NLS-1$
			sb.append(CR);
			// A null code_m makes the emitted method return null rather than an empty array.
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return null;");	//$NON-NLS-1$
			sb.append(CR);
		}
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("}");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Short form with top-level defaults.
	 */
	protected String gMasterCheck_show(Modelitem item, Model rmodel, Model master) {
		return gMasterCheck_show(item, rmodel, master, "", 0, null, null);	//$NON-NLS-1$
	}

	/**
	 * Writes a _show method for a check-box list. It takes the selected codes as int[] and returns
	 * the entries to display, each chosen when its id appears in codes, sorted by the item's
	 * comparator.
	 */
	protected String gMasterCheck_show(Modelitem item, Model rmodel, Model master,
								     String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		// Principal items are detected by the class name JprincipalId, or by a ref relation with
		// idref juser and name jprincipalId. They get the inline body, whose loop sets each
		// entry's category through PrincipalCategoryManager.
		boolean isJprincipalId = "JprincipalId".equals(pre_mitem_classname); //$NON-NLS-1$
		if (!isJprincipalId) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(item);
			if (rel != null) {
				if ("juser".equals(rel.getIdref()) && "jprincipalId".equals(rel.getName())){ //$NON-NLS-1$ //$NON-NLS-2$
					isJprincipalId = true;
				}
			}
		}
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));	//$NON-NLS-1$
			return sb.toString();
		}
		id = id==null ? model.getId() : id;
		// rid is read again near the end of this method: when it equals juser, the emitted code
		// inserts category separators.
		rid = rid==null ? rmodel.getId() : rid;
		// displaynotcheckeditem comes from the item's own relation or, failing that, from the
		// type-ref relation in rmodel. It stays false when neither exists.
		boolean displaynotcheckeditemFlag = false;
		Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
		if (rel != null) {
			displaynotcheckeditemFlag = rel.getDisplaynotcheckeditem();
		} else {
			rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);
			if(rel != null) {
				displaynotcheckeditemFlag = rel.getDisplaynotcheckeditem();
			}
		}

		// Two descriptions, matching the codes and p parameters of the emitted signature.
		String[] msg_param = new String[2];
		msg_param[0] = "code selected value";	//$NON-NLS-1$
		msg_param[1] = "p ActionParameter";	//$NON-NLS-1$
		sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue("helper.comment.arraycheckbox.show"),	//$NON-NLS-1$ //$NON-NLS-2$
											 msg_param, varname));
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("public ");	//$NON-NLS-1$
		sb.append(pre_mitem_classname);
		sb.append("[] ");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "        ");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
		// The header is split across two lines. codes may be null, which the inline body treats as
		// nothing chosen.
		sb.append("_show(int[] codes, ActionParameter p)");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("{");	//$NON-NLS-1$
		sb.append(CR);
		// gSetCodeMStatement declares code_m as an array of master records. Its form depends on
		// usePresentationHelperInterface and on whether the master is jprincipal.
		gSetCodeMStatement(master, sb, basetab);
		// Non-helper, non-principal path: one setMasterCheckCode4Show call taking code_m, codes,
		// the quoted mark, the entry class, the comparator expression, the display flag and p.
		if (!HelperPresentationGenerator.usePresentationHelperInterface(model) && !isJprincipalId) {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return setMasterCheckCode4Show(").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("code_m,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("codes,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("\"" + invalidMark + "\", ");	//$NON-NLS-1$ //$NON-NLS-2$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname).append(".class,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(getProperComparator(rmodel, pre_mitem.getName())).append(","); //$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(displaynotcheckeditemFlag).append(",").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("p);").append(CR);	//$NON-NLS-1$
		} else {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("if (code_m != null) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			// The list is presized to code_m.length, which is an upper bound because entries can
			// only be dropped, never added, before the separator step.
			sb.append("List<").append(pre_mitem_classname).append("> list = "); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("new ArrayList<>(code_m.length);"); //$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append(" r_code = null;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("for (int i=0; i<code_m.length; i++) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code = ");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("();");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setId(code_m[i].getId());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setPriority(code_m[i].getPriority());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setContent(");	//$NON-NLS-1$
			sb.append("JFCUtils.interpretContentByLocale(p, ");	//$NON-NLS-1$
			sb.append("code_m[i].getContent()");	//$NON-NLS-1$
			sb.append(")");	//$NON-NLS-1$
			sb.append(");");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			// Every element of codes is compared without a break, so duplicate codes do no harm;
			// an id listed several times is simply chosen.
			sb.append("if (codes != null) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("for (int j=0; j<codes.length; j++) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("if (r_code.getId() == codes[j]) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                            ");	//$NON-NLS-1$
			sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			// Each entry gets its category from the PrincipalCategoryManager bean taken from
			// p.appctx, based on the source record. The separator logic below reads these
			// categories.
			sb.append("((jp.dravovio.jfc.app.PrincipalCategoryManager)p.appctx.getBean(");	//$NON-NLS-1$
			sb.append("jp.dravovio.jfc.app.PrincipalCategoryManager.class)).setCategory(r_code, code_m[i], p);").append(CR).append(CR);	//$NON-NLS-1$
			// mtab adds one indent level when the validity block is nested inside the choose test,
			// keeping the emitted source aligned. With displaynotcheckeditem off, only chosen
			// entries pass that test, so unchecked items are left out. With it on, every entry
			// reaches the validity block.
			String mtab = displaynotcheckeditemFlag? "" : "    ";	//$NON-NLS-1$ //$NON-NLS-2$
			if(!displaynotcheckeditemFlag) {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("if (r_code.getChoose()) {");	//$NON-NLS-1$	
				sb.append(CR);
			}
			// Below version 4, an entry with a null or empty valid string takes the plain-add branch.
			// From 4 on, an entry that JFCUtils.isValidValue accepts does. Any other entry is
			// listed only if chosen, and then with the mark.
			if (version < 4) {
				sb.append(basetab + "                " + mtab);	//$NON-NLS-1$
				sb.append("if (code_m[i].getValid() == null ||");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    " + mtab);	//$NON-NLS-1$
				sb.append("code_m[i].getValid().length() == 0) {");	//$NON-NLS-1$
				sb.append(CR);
			} else {
				sb.append(basetab + "                " + mtab);	//$NON-NLS-1$
				sb.append("if (JFCUtils.isValidValue(code_m[i].getValid())) {");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "                    " + mtab);	//$NON-NLS-1$
			sb.append("list.add(r_code);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                " + mtab);	//$NON-NLS-1$
			sb.append("} else {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    " + mtab);	//$NON-NLS-1$
			sb.append("if (r_code.getChoose()) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                        " + mtab);	//$NON-NLS-1$
			if (StringUtils.isNotBlank(invalidMark)) {
				sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");	//$NON-NLS-1$ //$NON-NLS-2$
			} else {
				sb.append("r_code.setContent(r_code.getContent());");	//$NON-NLS-1$
			}
			sb.append(CR);
			sb.append(basetab + "                        " + mtab);	//$NON-NLS-1$
			sb.append("r_code.setInvalid(true);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                        " + mtab);	//$NON-NLS-1$
			sb.append("list.add(r_code);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    " + mtab);	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                " + mtab);	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			if(!displaynotcheckeditemFlag) {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Comparator comparator = ");	//$NON-NLS-1$
			sb.append("get" + pre_mitem_classname + "Comparator();");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// Registers the item so process later appends the get<Class>Comparator() method that
			// this sort calls.
			generateGetComparatorMethodList.add(pre_mitem.getName());
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Collections.sort(list, comparator);");	//$NON-NLS-1$
			sb.append(CR);
			// Category grouping applies only when rid is juser, and only if at least one entry's
			// category differs from CATEGORY_ID_UNDEFINED; otherwise the sorted list is returned
			// as it is. A separator entry carrying only the category content goes before each run
			// of equal non-null content. Example: contents X, X, Y give separator X, a, b,
			// separator Y, c.
			if ("juser".equals(rid)) { //$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("String o_categoryContent = null;").append(CR); //$NON-NLS-1$
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("boolean useOldStyle = true;").append(CR); //$NON-NLS-1$
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("for (").append(pre_mitem_classname).append(" ").append(varname).append(" : list) {").append(CR); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("if (").append(varname).append(".getCategory() != jp.dravovio.jfc.app.PrincipalCategoryManager.CATEGORY_ID_UNDEFINED) {").append(CR); //$NON-NLS-1$
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("useOldStyle = false;").append(CR); //$NON-NLS-1$
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("break;").append(CR); //$NON-NLS-1$
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("}").append(CR); //$NON-NLS-1$
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("}").append(CR); //$NON-NLS-1$
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("if (!useOldStyle) {").append(CR); //$NON-NLS-1$
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("LinkedList<").append(pre_mitem_classname).append("> n_list = new LinkedList<>();").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("for (").append(pre_mitem_classname).append(" ").append(varname).append(" : list) {").append(CR); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				// An entry whose category content is null gets no separator and leaves
				// o_categoryContent unchanged, so it does not break the current run.
				sb.append("if (").append(varname).append(".getCategoryContent() != null &&").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("!").append(varname).append(".getCategoryContent().equals(o_categoryContent)) {").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("o_categoryContent = ").append(varname).append(".getCategoryContent();").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append(pre_mitem_classname).append(" _separator = new ").append(pre_mitem_classname).append("();").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("_separator.setCategoryContent(o_categoryContent);").append(CR); //$NON-NLS-1$
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("n_list.add(_separator);").append(CR); //$NON-NLS-1$
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("}").append(CR); //$NON-NLS-1$
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("n_list.add(").append(varname).append(");").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("}").append(CR); //$NON-NLS-1$
				sb.append(basetab + "                ");	//$NON-NLS-1$
				// The grouped list replaces the sorted one, so the separators are included in the
				// returned array.
				sb.append("list = n_list;").append(CR); //$NON-NLS-1$
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("}").append(CR).append(CR); //$NON-NLS-1$
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("return ");	//$NON-NLS-1$
			sb.append("(");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[])");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("list.toArray(");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[0]);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return null;");	//$NON-NLS-1$
			sb.append(CR);
		}
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("}");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Short form with top-level defaults.
	 */
	protected String gMasterCheck_update(Modelitem item, Model rmodel, Model master) {
		return gMasterCheck_update(item, rmodel, master, "", 0, null, null);	//$NON-NLS-1$
	}

	/**
	 * Writes an _update method for an editable check-box list. Every master entry is returned,
	 * with those in codes chosen, optionally filtered by validity and grouped by principal
	 * category. A noselection entry is placed first when the item uses one.
	 */
	protected String gMasterCheck_update(Modelitem item, Model rmodel, Model master,
			     				 	   String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		// Same principal detection as in _show. A principal item always gets the inline body,
		// which sets categories.
		boolean isJprincipalId = "JprincipalId".equals(pre_mitem_classname); //$NON-NLS-1$
		if (!isJprincipalId) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(item);
			if (rel != null) {
				if ("juser".equals(rel.getIdref()) && "jprincipalId".equals(rel.getName())){ //$NON-NLS-1$ //$NON-NLS-2$
					isJprincipalId = true;
				}
			}
		}
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));	//$NON-NLS-1$
			return sb.toString();
		}
		id = id==null ? model.getId() : id;
		rid = rid==null ? rmodel.getId() : rid;
		// useNoselection is decided by AppSchemaUtil from the project, the item name and rmodel,
		// unlike the combo update, which checks the condition type and the noselection text.
		boolean useNoselection = AppSchemaUtil.getUseNoselection(project, item.getName(), rmodel);		
		// Same rolevalid rule as the combo update: the own relation first, otherwise the last
		// relation of the ref chain.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
		boolean isUseRolevalid = false;
		if (relation != null && relation.getUserolevalid()) {
			isUseRolevalid = true;
		} else if (relation == null) {
			Relation _relation = AppSchemaUtil.getRelationTypeIsRef(item);
			if (_relation != null) {
				_relation = AppSchemaUtil.getRelatedLastRelation(_relation);
				if (_relation != null) {
					isUseRolevalid = _relation.getUserolevalid();
				}
			}
		}		

		List msg_param = new ArrayList();
		msg_param.add("code selected value");	//$NON-NLS-1$
		// The noselections description is inserted between code and p so that it lines up with the
		// optional parameter written into the signature.
		if (useNoselection) {
			msg_param.add("noselections noselection modelitem name");	//$NON-NLS-1$
		}
		msg_param.add("p ActionParameter");	//$NON-NLS-1$
		sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue("helper.comment.arraycheckbox.update"),	//$NON-NLS-1$ //$NON-NLS-2$
											 (String[])msg_param.toArray(new String[0]), varname));
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("public ");	//$NON-NLS-1$
		sb.append(pre_mitem_classname);
		sb.append("[] ");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "        ");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
		sb.append("_update(int[] codes, ");	//$NON-NLS-1$
		if (useNoselection) {
			sb.append("String[] noselections, "); //$NON-NLS-1$
		}
		sb.append("ActionParameter p)");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("{");	//$NON-NLS-1$
		sb.append(CR);
		gSetCodeMStatement(master, sb, basetab);
		// Non-helper, non-principal path: a setMasterCheckCode4Update call with code_m, codes, the
		// rolevalid flag, the quoted mark, the entry class, the comparator expression,
		// noselections or null, the quoted varname and p.
		if (!HelperPresentationGenerator.usePresentationHelperInterface(model) && !isJprincipalId) {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return setMasterCheckCode4Update(").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("code_m,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("codes,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			if (isUseRolevalid) {
				sb.append("true,");	//$NON-NLS-1$
			} else {
				sb.append("false,");	//$NON-NLS-1$
			}
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("\"" + invalidMark + "\", ");	//$NON-NLS-1$ //$NON-NLS-2$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname).append(".class,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(getProperComparator(rmodel, pre_mitem.getName())).append(","); //$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			if (useNoselection) {
				sb.append("noselections,").append(CR);	//$NON-NLS-1$
			} else {
				sb.append("null,").append(CR);	//$NON-NLS-1$
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("\"").append(varname).append("\",").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("p);").append(CR);	//$NON-NLS-1$
		} else {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			// A null code_m makes the emitted method return null. Otherwise a LinkedList is used
			// so the noselection entry can be put in front with addFirst.
			sb.append("if (code_m != null) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("LinkedList<").append(pre_mitem_classname).append("> list = new LinkedList<>();"); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append(" r_code = null;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("for (int i=0; i<code_m.length; i++) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code = ");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("();");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setId(code_m[i].getId());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setPriority(code_m[i].getPriority());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setContent(");	//$NON-NLS-1$
			sb.append("JFCUtils.interpretContentByLocale(p, ");	//$NON-NLS-1$
			sb.append("code_m[i].getContent()");	//$NON-NLS-1$
			sb.append(")");	//$NON-NLS-1$
			sb.append(");");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("if (codes != null) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("for (int j=0; j<codes.length; j++) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			// Every element of codes is scanned with no break, so several codes can choose several
			// entries. That is the difference from the single-choice combo update.
			sb.append("if (r_code.getId() == codes[j]) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                            ");	//$NON-NLS-1$
			sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("((jp.dravovio.jfc.app.PrincipalCategoryManager)p.appctx.getBean(");	//$NON-NLS-1$
			// Categories are set on every entry, not just for principal items, because this inline
			// body is shared by the helper-interface path.
			sb.append("jp.dravovio.jfc.app.PrincipalCategoryManager.class)).setCategory(r_code, code_m[i], p);").append(CR).append(CR);	//$NON-NLS-1$
			// There is no displaynotcheckeditem test here. With rolevalid on, valid records are
			// listed and invalid ones only when chosen, and those are marked. With it off, every
			// record is listed. Example: codes 2 and 3, record 2 invalid, record 3 valid,
			// rolevalid on: both are listed and 2 is marked.
			if (isUseRolevalid) {
				if (version < 4) {
					sb.append(basetab + "                ");	//$NON-NLS-1$
					sb.append("if (code_m[i].getValid() == null ||");	//$NON-NLS-1$
					sb.append(CR);
					sb.append(basetab + "                    ");	//$NON-NLS-1$
					sb.append("code_m[i].getValid().length() == 0) {");	//$NON-NLS-1$
					sb.append(CR);
				} else {
					sb.append(basetab + "                ");	//$NON-NLS-1$
					sb.append("if (JFCUtils.isValidValue(code_m[i].getValid())) {");	//$NON-NLS-1$
					sb.append(CR);
				}
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("list.add(r_code);");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("} else {");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("if (r_code.getChoose()) {");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("r_code.setContent(r_code.getContent()");	//$NON-NLS-1$
				if (StringUtils.isNotBlank(invalidMark)) {
					sb.append(" +\"" + invalidMark + "\"");
				}
				sb.append(");");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("r_code.setInvalid(true);");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("list.add(r_code);");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);
			} else {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("list.add(r_code);");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Comparator comparator = ");	//$NON-NLS-1$
			sb.append("get" + pre_mitem_classname + "Comparator();");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// Registers the item so process later appends the comparator method that the emitted
			// sort calls.
			generateGetComparatorMethodList.add(pre_mitem.getName());
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Collections.sort(list, comparator);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(CR);
			// Grouping here runs for every rid, not only juser, but still only when some entry has
			// a defined category. The separator rule is the same as in _show.
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("String o_categoryContent = null;").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("boolean useOldStyle = true;").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("for (").append(pre_mitem_classname).append(" ").append(varname).append(" : list) {").append(CR); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("if (").append(varname).append(".getCategory() != jp.dravovio.jfc.app.PrincipalCategoryManager.CATEGORY_ID_UNDEFINED) {").append(CR); //$NON-NLS-1$
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("useOldStyle = false;").append(CR); //$NON-NLS-1$
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("break;").append(CR); //$NON-NLS-1$
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("}").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("if (!useOldStyle) {").append(CR); //$NON-NLS-1$
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("LinkedList<").append(pre_mitem_classname).append("> n_list = new LinkedList<>();").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("for (").append(pre_mitem_classname).append(" ").append(varname).append(" : list) {").append(CR); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("if (").append(varname).append(".getCategoryContent() != null &&").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("!").append(varname).append(".getCategoryContent().equals(o_categoryContent)) {").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("o_categoryContent = ").append(varname).append(".getCategoryContent();").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname).append(" _separator = new ").append(pre_mitem_classname).append("();").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("_separator.setCategoryContent(o_categoryContent);").append(CR); //$NON-NLS-1$
			sb.append(basetab + "                        ");	//$NON-NLS-1$
			sb.append("n_list.add(_separator);").append(CR); //$NON-NLS-1$
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("}").append(CR); //$NON-NLS-1$
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("n_list.add(").append(varname).append(");").append(CR); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("}").append(CR); //$NON-NLS-1$
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("list = n_list;").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}").append(CR).append(CR); //$NON-NLS-1$
			// The noselection entry is added after grouping, so addFirst places it ahead of any
			// separator. It is chosen when noselections contains varname, with no setChooseFlag
			// test, so it can be chosen alongside checked records. Example: noselections holding
			// status and kind, with varname kind, chooses it.
			if (useNoselection) {
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("r_code = new ");	//$NON-NLS-1$
				sb.append(pre_mitem_classname);
				sb.append("();");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
					sb.append("// "	//$NON-NLS-1$
					+ rman.getValue("helper.comment.noselection", StringUtil.convertJavaString(AppSchemaUtil.getNoselection(item, model, project))));
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("boolean _isNoselection = false;");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("if (noselections != null) {");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("for (int i=0; i<noselections.length; i++) {");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("if (noselections[i].equals(\""); //$NON-NLS-1$
				sb.append(varname);
				sb.append("\")) {");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("_isNoselection = true;");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                        ");	//$NON-NLS-1$
				sb.append("break;");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);				
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);								
				sb.append(basetab + "            ");	//$NON-NLS-1$
				// It uses the Integer.MIN_VALUE id, as the condition form of the combo update
				// does.
				sb.append("r_code.setId(Integer.MIN_VALUE);");	//$NON-NLS-1$
				sb.append(CR);				
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("r_code.setPriority(Integer.MAX_VALUE-1);");	//$NON-NLS-1$
				sb.append(CR);				
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("r_code.setContent(");	//$NON-NLS-1$
				// The text goes through the same resource-key registration as in the combo update,
				// so the emitted code reads it for p.locale.
				String msg = StringUtil.convertJavaString(AppSchemaUtil.getNoselection(item, model, project));
				String rkey = JFCAppResourceGenerator.createHelperResourceKey("s2p", "common", "noselection", msg);
				JFCAppResourceGenerator.put(rkey, msg);
				sb.append("JFCUtils.getRValue(\""+rkey+"\", p.locale)");
				sb.append(");");	//$NON-NLS-1$
				sb.append(CR);				
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("if (_isNoselection) {");	//$NON-NLS-1$
				sb.append(CR);
			    sb.append(basetab + "                ");	//$NON-NLS-1$
			    sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
				sb.append(CR);
			    sb.append(basetab + "            ");	//$NON-NLS-1$
			    sb.append("}");	//$NON-NLS-1$
				sb.append(CR);				
				sb.append(basetab + "            ");	//$NON-NLS-1$
				sb.append("list.addFirst(r_code);");	//$NON-NLS-1$
				sb.append(CR);								
				sb.append(CR);
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("return ");	//$NON-NLS-1$
			sb.append("(");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[])");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("list.toArray(");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[0]);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return null;");	//$NON-NLS-1$
			sb.append(CR);
		}
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("}");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Writes an _all method that lists every master record, with no codes and no choice state.
	 * Invalid records are kept but marked and flagged with setInvalid(true).
	 */
	protected String gMasterCheck_all(Modelitem item, Model rmodel, Model master,
				   		 				String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		// Same principal detection as the other check writers. Here it only decides between the
		// setMasterCheckCode4All call and the inline loop.
		boolean isJprincipalId = "JprincipalId".equals(pre_mitem_classname); //$NON-NLS-1$
		if (!isJprincipalId) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(item);
			if (rel != null) {
				if ("juser".equals(rel.getIdref()) && "jprincipalId".equals(rel.getName())){ //$NON-NLS-1$ //$NON-NLS-2$
					isJprincipalId = true;
				}
			}
		}
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));	//$NON-NLS-1$
			return sb.toString();
		}
		id = id==null ? model.getId() : id;
		rid = rid==null ? rmodel.getId() : rid;

		// The only emitted parameter is p, so the description list has a single entry.
		String[] msg_param = new String[1];
		msg_param[0] = "p ActionParameter";	//$NON-NLS-1$
		sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue("helper.comment.arraycheckbox.update"),	//$NON-NLS-1$ //$NON-NLS-2$
				msg_param, varname));
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("public ");	//$NON-NLS-1$
		sb.append(pre_mitem_classname);
		sb.append("[] ");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
		// Unlike the other writers, the opening brace sits on the header line.
		sb.append("_all(ActionParameter p) {");	//$NON-NLS-1$
		sb.append(CR);
		// code_m is declared by gSetCodeMStatement, as in the other check writers, so a jprincipal
		// master gets the instance-and-getData form here too.
		gSetCodeMStatement(master, sb, basetab);
		// Non-helper, non-principal path: a setMasterCheckCode4All call with code_m, the quoted
		// mark, the entry class, the comparator expression and p.
		if (!HelperPresentationGenerator.usePresentationHelperInterface(model) && !isJprincipalId) {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return setMasterCheckCode4All(").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("code_m,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("\"" + invalidMark + "\", ");	//$NON-NLS-1$ //$NON-NLS-2$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname).append(".class,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(getProperComparator(rmodel, pre_mitem.getName())).append(","); //$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("p);").append(CR);	//$NON-NLS-1$
		} else {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("if (code_m != null) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("List list = new ArrayList(code_m.length);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append(" r_code = null;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("for (int i=0; i<code_m.length; i++) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code = ");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("();");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setId(code_m[i].getId());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setPriority(code_m[i].getPriority());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setContent(");	//$NON-NLS-1$
			sb.append("JFCUtils.interpretContentByLocale(p, ");	//$NON-NLS-1$
			sb.append("code_m[i].getContent()");	//$NON-NLS-1$
			sb.append(")");	//$NON-NLS-1$
			sb.append(");");	//$NON-NLS-1$
			sb.append(CR);
			// Nothing is dropped here. Valid records are added as they are, and every other record
			// is added with the mark and setInvalid(true). Example below 4: valid null and a valid
			// of 1 both appear, and the second is marked.
			if (version < 4) {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("if (code_m[i].getValid() == null ||");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    ");	//$NON-NLS-1$
				sb.append("code_m[i].getValid().length() == 0) {");	//$NON-NLS-1$
				sb.append(CR);
			} else {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("if (JFCUtils.isValidValue(code_m[i].getValid())) {");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("list.add(r_code);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("} else {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("r_code.setContent(r_code.getContent()");	//$NON-NLS-1$
			if (StringUtils.isNotBlank(invalidMark)) {
				sb.append(" +\"" + invalidMark + "\"");
			}
			sb.append(");");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("r_code.setInvalid(true);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("list.add(r_code);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Comparator comparator = ");	//$NON-NLS-1$
			sb.append("get" + pre_mitem_classname + "Comparator();");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// Registers the item so process appends the comparator method this sort calls.
			generateGetComparatorMethodList.add(pre_mitem.getName());
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Collections.sort(list, comparator);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("return ");	//$NON-NLS-1$
			sb.append("(");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[])");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("list.toArray(");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[0]);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return null;");	//$NON-NLS-1$
			sb.append(CR);
		}
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("}");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Short form with top-level defaults.
	 */
	protected String gMasterRadio_show(Modelitem item, Model rmodel, Model master) {
		return gMasterRadio_show(item, rmodel, master, "", 0, null, null);	//$NON-NLS-1$
	}

	/**
	 * Writes an array _show method for a radio group. Each master entry is chosen when its id
	 * equals the single code, and the array is sorted by the item's comparator.
	 */
	protected String gMasterRadio_show(Modelitem item, Model rmodel, Model master,
								     String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));	//$NON-NLS-1$
			return sb.toString();
		}
		id = id==null ? model.getId() : id;
		rid = rid==null ? rmodel.getId() : rid;
		// displaynotcheckeditem is resolved the same way as in the check _show: the own relation
		// first, then the type-ref relation in rmodel, and false if neither exists.
		boolean displaynotcheckeditemFlag = false;
		Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
		if (rel != null) {
			displaynotcheckeditemFlag = rel.getDisplaynotcheckeditem();
		} else {
			rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);
			if(rel != null) {
				displaynotcheckeditemFlag = rel.getDisplaynotcheckeditem();
			}
		}

		String[] msg_param = new String[2];
		msg_param[0] = "code selected value";	//$NON-NLS-1$
		msg_param[1] = "p ActionParameter";	//$NON-NLS-1$
		sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue("helper.comment.arrayradio.show"),	//$NON-NLS-1$ //$NON-NLS-2$
											 msg_param, varname));
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("public ");	//$NON-NLS-1$
		sb.append(pre_mitem_classname);
		sb.append("[] ");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "        ");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
		sb.append("_show(");	//$NON-NLS-1$
		// code has the masterref type passed through b2wc, the same type as in the combo methods,
		// so _show_single can pass its own code straight through.
		sb.append(JavaSourceGenerator.b2wc(JavaSourceGenerator.getProperType("masterref")));	//$NON-NLS-1$
		sb.append(" code, ActionParameter p)");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("{");	//$NON-NLS-1$
		sb.append(CR);
		// Calls getGetterStatement4Masters directly rather than gSetCodeMStatement, so a
		// jprincipal master gets no special form in this writer.
		sb.append(MasterBeanGenerator.getGetterStatement4Masters(master,
				   					project, "p", basetab + "        "));	//$NON-NLS-1$ //$NON-NLS-2$
		// Non-helper path: setMasterRadioCode4Show with code_m, code, the quoted mark, the entry
		// class, the comparator expression, the display flag and p. This writer has no principal
		// test.
		if (!HelperPresentationGenerator.usePresentationHelperInterface(model)) {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return setMasterRadioCode4Show(").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("code_m,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("code,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("\"" + invalidMark + "\", ");	//$NON-NLS-1$ //$NON-NLS-2$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname).append(".class,").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(getProperComparator(rmodel, pre_mitem.getName())).append(","); //$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(displaynotcheckeditemFlag).append(",").append(CR); //$NON-NLS-1$
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("p);").append(CR);	//$NON-NLS-1$
		} else {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("if (code_m != null) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("List list = new ArrayList(code_m.length);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append(" r_code = null;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("for (int i=0; i<code_m.length; i++) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code = ");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("();");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setId(code_m[i].getId());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setPriority(code_m[i].getPriority());");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("r_code.setContent(");	//$NON-NLS-1$
			sb.append("JFCUtils.interpretContentByLocale(p, ");	//$NON-NLS-1$
			sb.append("code_m[i].getContent()");	//$NON-NLS-1$
			sb.append(")");	//$NON-NLS-1$
			sb.append(");");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			// The emitted if has no braces, so only setChoose(true) depends on the match. A null
			// code leaves every entry unchosen.
			sb.append("if (code != null && r_code.getId() == code");	//$NON-NLS-1$
			sb.append(JavaSourceGenerator.getWc2b_method(JavaSourceGenerator.getProperType("masterref")));	//$NON-NLS-1$
			sb.append("()");	//$NON-NLS-1$
			sb.append(")");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                    ");	//$NON-NLS-1$
			sb.append("r_code.setChoose(true);");	//$NON-NLS-1$
			sb.append(CR);
			// With displaynotcheckeditem off, the validity block and list.add are wrapped in a
			// choose test, so only the chosen entry, if any, is listed. With it on, every entry is
			// listed, and invalid ones are marked whether chosen or not. Example: code 2 with the
			// flag off gives just entry 2.
			String mtab = displaynotcheckeditemFlag? "" : "    ";	//$NON-NLS-1$ //$NON-NLS-2$
			if(!displaynotcheckeditemFlag) {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("if (r_code.getChoose()) {");	//$NON-NLS-1$	
				sb.append(CR);
			}
			if (version < 4) {
				sb.append(basetab + "                " + mtab);	//$NON-NLS-1$
				sb.append("if (code_m[i].getValid() != null &&");	//$NON-NLS-1$
				sb.append(CR);
				sb.append(basetab + "                    " + mtab);	//$NON-NLS-1$
				sb.append("code_m[i].getValid().length() > 0) {");	//$NON-NLS-1$
				sb.append(CR);
			} else {
				sb.append(basetab + "                " + mtab);	//$NON-NLS-1$
				sb.append("if (!JFCUtils.isValidValue(code_m[i].getValid())) {");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "                    " + mtab);	//$NON-NLS-1$
			if (StringUtils.isNotBlank(invalidMark)) {
				sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");	//$NON-NLS-1$ //$NON-NLS-2$
			} else {
				sb.append("r_code.setContent(r_code.getContent());");	//$NON-NLS-1$
			}
			sb.append(CR);
			sb.append(basetab + "                    " + mtab);	//$NON-NLS-1$
			sb.append("r_code.setInvalid(true);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                " + mtab);	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                " + mtab);	//$NON-NLS-1$
			// Here list.add sits after the validity block, not inside it, so marking never removes
			// an entry.
			sb.append("list.add(r_code);");	//$NON-NLS-1$
			sb.append(CR);
			if(!displaynotcheckeditemFlag) {
				sb.append(basetab + "                ");	//$NON-NLS-1$
				sb.append("}");	//$NON-NLS-1$
				sb.append(CR);
			}
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Comparator comparator = ");	//$NON-NLS-1$
			sb.append("get" + pre_mitem_classname + "Comparator();");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// Registers the item so process appends the comparator method this sort calls.
			generateGetComparatorMethodList.add(pre_mitem.getName());
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("Collections.sort(list, comparator);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("return ");	//$NON-NLS-1$
			sb.append("(");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[])");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("list.toArray(");	//$NON-NLS-1$
			sb.append("new ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[0]);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return null;");	//$NON-NLS-1$
			sb.append(CR);
		}
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("}");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}


	/**
	 * Writes a _show_single method that returns the one chosen entry from the array _show method
	 * for the same code. It depends on that method being present in the generated class.
	 */
	protected String gMasterRadio_show_single(Modelitem item, Model rmodel, Model master,
											String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));	//$NON-NLS-1$
			return sb.toString();
		}
		id = id==null ? model.getId() : id;
		rid = rid==null ? rmodel.getId() : rid;

		String[] msg_param = new String[2];
		msg_param[0] = "code selected value";	//$NON-NLS-1$
		msg_param[1] = "p ActionParameter";	//$NON-NLS-1$
		sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue("helper.comment.arrayradio.show.single"),	//$NON-NLS-1$ //$NON-NLS-2$
											 msg_param, varname));
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("public ");	//$NON-NLS-1$
		sb.append(pre_mitem_classname);
		sb.append(" ");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "        ");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
		sb.append("_show_single(");	//$NON-NLS-1$
		sb.append(JavaSourceGenerator.b2wc(JavaSourceGenerator.getProperType("masterref")));	//$NON-NLS-1$
		sb.append(" code, ActionParameter p)");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("{");	//$NON-NLS-1$
		sb.append(CR);
		// Non-helper models other than jholiday_p hand the pick to setMasterRadioCodeSingle.
		// Helper-interface models and jholiday_p get the inline loop instead.
		if (!HelperPresentationGenerator.usePresentationHelperInterface(model)
				&& !model.getId().equals("jholiday_p")) {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[] ");	//$NON-NLS-1$
			// The array is held in a local named varname_ary, so it does not clash with the loop
			// variable named varname in the inline branch.
			sb.append(varname + "_ary");	//$NON-NLS-1$
			sb.append(" = ");	//$NON-NLS-1$
			sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
			sb.append("_show(code, p);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return setMasterRadioCodeSingle(");	//$NON-NLS-1$
			sb.append(varname + "_ary");	//$NON-NLS-1$
			sb.append(");").append(CR);	//$NON-NLS-1$
		} else {
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append(" ret = null;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append("[] ");	//$NON-NLS-1$
			sb.append(varname + "_ary");	//$NON-NLS-1$
			sb.append(" = ");	//$NON-NLS-1$
			sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
			sb.append("_show(code, p);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			// The inline loop returns the first entry whose getChoose() is true, or null when none
			// is chosen, for example when code is null.
			sb.append("for (");	//$NON-NLS-1$
			sb.append(pre_mitem_classname);
			sb.append(" ");	//$NON-NLS-1$
			sb.append(varname);
			sb.append(" : ");	//$NON-NLS-1$
			sb.append(varname + "_ary");	//$NON-NLS-1$
			sb.append(") {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("if (");	//$NON-NLS-1$
			sb.append(varname);
			sb.append(".getChoose()) {");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("ret = ");	//$NON-NLS-1$
			sb.append(varname);
			sb.append(";");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("break;");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("}");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append("return ret;");	//$NON-NLS-1$
			sb.append(CR);
		}
		sb.append(basetab + "    ");	//$NON-NLS-1$
		sb.append("}");	//$NON-NLS-1$
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Emits the statements that declare code_m, the master record array used by the check writers.
	 * Non-helper models use the plain getter statement. Helper-interface models and the jprincipal
	 * master instead get code that fetches the master instance for p and casts its getData()
	 * result to an array of the master's record class.
	 */
	private void gSetCodeMStatement(Model master, StringBuilder sb, String basetab) {
		if (!HelperPresentationGenerator.usePresentationHelperInterface(model) && !"jprincipal".equals(master.getId())) { //$NON-NLS-1$
			sb.append(MasterBeanGenerator.getGetterStatement4Masters(master,
						project, "p", basetab + "        "));	//$NON-NLS-1$ //$NON-NLS-2$
		} else {
			String mid = master.getId();
			String mpackagename = AppSchemaUtil.getPackagename(master, project);
			String mclassname = AppSchemaUtil.getMasterClassname(master);
			String mclassname0 = AppSchemaUtil.getClassname(master);
			// The master class gets the prefix project package, then .app., then the master id and
			// a dot, unless its name already contains a dot and is therefore written as it is.
			// Example: package a.b and master id m give the prefix a.b.app.m. before the class
			// name.
			String mtpackagename = project.getPackage() + ".app." + mid + ".";	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (mclassname.indexOf(".") >= 0) {	//$NON-NLS-1$
				mtpackagename = "";	//$NON-NLS-1$
			}
			sb.append(basetab + "        ");	//$NON-NLS-1$
			sb.append(mtpackagename);
			sb.append(mclassname);
			sb.append(" master = ");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append(mtpackagename);
			sb.append(mclassname);
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append(".getInstance(p);");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "        ");	//$NON-NLS-1$
			// The array element type joins mpackagename and mclassname0 directly, and the same
			// joined name is repeated in the cast.
			sb.append(mpackagename + mclassname0);
			sb.append("[]");	//$NON-NLS-1$
			sb.append(" code_m =");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "            ");	//$NON-NLS-1$
			sb.append("(");	//$NON-NLS-1$
			sb.append(mpackagename + mclassname0);
			sb.append("[]");	//$NON-NLS-1$
			sb.append(")");	//$NON-NLS-1$
			sb.append(CR);
			sb.append(basetab + "                ");	//$NON-NLS-1$
			sb.append("master.getData();");	//$NON-NLS-1$
		}
		// A final line break closes either form, so the caller's next emitted line starts on a
		// fresh line.
		sb.append(CR);
	}

	/**
	 * Direction chosen in getProperComparator. Only Descending changes the emitted pattern name,
	 * by adding Decend.
	 */
	private enum SortOrder {
		Ascending,
		Descending
	}

	/**
	 * Builds the comparator expression for an item of the given model; callers pass rmodel.
	 * Returns null when the item is missing or sorts by sortkey. Without a relation, the defaults
	 * of rolepriority and descending apply. With one, only an order value of descending keeps
	 * Descending, and anything else, null included, means Ascending.
	 */
	private String getProperComparator(Model model, String name) {
		Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
		if (mitem == null) {
			return null;
		}
		SortOrder order = SortOrder.Descending;
		String sortRule = "rolepriority"; //$NON-NLS-1$
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
		if (relation != null) {
			if ("descending".equals(relation.getOrder())) { //$NON-NLS-1$
				order = SortOrder.Descending;
			} else {
				order = SortOrder.Ascending;
			}
			// A blank sortrule keeps the rolepriority default, so a relation with neither order
			// nor sortrule gives ascending priority.
			if (StringUtils.isNotBlank(relation.getSortrule())){
				sortRule = relation.getSortrule();
			}
		}
		// sortkey yields null, which callers write into the emitted call as the literal null
		// argument.
		if ("sortkey".equals(sortRule)) { //$NON-NLS-1$
			// sortkey
			return null;
		}
		// The pattern name is built from the rule, then Decend if descending. Id comes last for
		// the priority and content rules but first for the id rule. Examples: no relation gives
		// getComparator(ComparatorPattern.PriorityDecendId); rolecontent ascending gives
		// ContentId; roleid descending gives IdDecend.
		StringBuilder sb = new StringBuilder("getComparator(ComparatorPattern."); //$NON-NLS-1$
		if ("rolepriority".equals(sortRule) || "rolecontent".equals(sortRule)) { //$NON-NLS-1$ //$NON-NLS-2$
			if ("rolepriority".equals(sortRule)) { //$NON-NLS-1$
				sb.append("Priority"); //$NON-NLS-1$
			} else {
				sb.append("Content"); //$NON-NLS-1$
			}
			if (order == SortOrder.Descending) {
				sb.append("Decend"); //$NON-NLS-1$
			}
			sb.append("Id"); //$NON-NLS-1$
		} else if ("roleid".equals(sortRule)) { //$NON-NLS-1$
			sb.append("Id"); //$NON-NLS-1$
			if (order == SortOrder.Descending) {
				sb.append("Decend"); //$NON-NLS-1$
			}
		}
		// The closing parenthesis completes the call expression that callers append verbatim,
		// followed by a comma.
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

}

/*
 * Generates the Java source text of one constraint check for a model item. process first finds the
 * item in the model that the current model refers to, following one more reference when that
 * model's type is "list". From it, process learns the relation type and whether the item uses
 * combo dual input. It then emits, in order: code that reads the constraint target's value into
 * srcStr or srcSet (gMultiple with gCheckProcess3, or gCheckProcess0 with its two gInputcheck
 * helpers), the if condition from getClause, an error block, and any not-null else branches from
 * getInputCheck. Each piece continues or closes braces opened by the piece before it, so they must
 * be appended in the order process uses.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.IConstraintChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HelperGenerator_constraint
 * 入力チェック(constraint)のヘルパークラスを作成する.
 */

public class HelperGenerator_constraint extends HelperGeneratorBaseTask {

	/**
	 * Every method reads element 0 for the target, type and value without checking the length, so
	 * the array must hold at least one constraint.
	 */
	protected Constraint [] constraints;

	protected Project project;

	protected Logger logger	= LogManager.getLogger(HelperGenerator_constraint.class.getName());

	/**
	 * コンストラクタ
	 */
	public HelperGenerator_constraint(Project project,
																		Model model,
																		Modelitem item,
																		Constraint [] constraints)
	{
		this.model		= model;
		this.project	= project;
		this.item			= item;
		this.constraints = constraints;

		// This resource manager supplies the comment text and the not-found log messages used in
		// this class.
		rman = ResourceManagerFactory.
			getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * 作成処理を行う.
	 * @return 作成されたソースコード文字列
	 */
	@Override
	public String process() {
		// Delegates with an empty base indent, so the generated lines start at the fixed space
		// offsets written below.
		return process("");
	}

	/**
	 * 作成処理を行う.
	 * @param basetab ベースとなるタブ文字列
	 * @return 作成されたソースコード文字列
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		// rtype stays null unless the matched item is a masterref or storeref with a non-ref
		// relation; "check" later switches the generated tests to targetSet and srcSet, and any
		// other non-null value adds a getChoose() test.
		String rtype = null;
		boolean dualinputmethodFlag = false;

		Model smodel = null;
		Modelitem mitem = null;
		// The item is looked up in the model this model refers to, not in model itself; a "list"
		// model is followed one step further to the model it lists.
		IRNode node = model.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model)node;
			if ("list".equals(smodel.getType())) {
				node = smodel.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					smodel = (Model)node;
				}
			}
			if (smodel != null) {
				IModelChoice [] imc = smodel.getContent();
				if (imc != null) {
					for (int i=0; i<imc.length; i++) {
						if (imc[i] instanceof Modelitem) {
							mitem = (Modelitem)imc[i];
							// Only the first item whose name equals item's name is used, and the
							// break below ends the scan there.
							if (mitem.getName().equals(item.getName())) {
								if ("masterref".equals(mitem.getType())
								|| "storeref".equals(mitem.getType()))
								{
									Relation relation = AppSchemaUtil.
										getRelationTypeExceptRef(mitem);
									if (relation != null) {
										rtype = relation.getType();
									}
								} else {
									// The combo flag is read only for items that are not relation
									// items, and it selects gMultiple instead of gCheckProcess0
									// below.
									if ("combo".equals(mitem.getDualinputmethod())) {
										dualinputmethodFlag = true;
									}
								}
								break;
							}
						}
					}
				}
			}
		}

		// rkey stays null when no referenced model was found.
		String rkey = null;

		if (smodel != null) {
			// The key is built from the store model when there is one, otherwise from smodel, and
			// it is registered with its label under the same key that the generated getRValue call
			// passes.
			Model _smodel = AppSchemaUtil.getStoreModel(smodel);
			if (_smodel == null) {
				_smodel = smodel;
			}
			String label_i18n =
				AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
			rkey = JFCAppResourceGenerator.createModelResourceKey(
				_smodel.getId(), item.getName(), label_i18n
			);
			JFCAppResourceGenerator.put(rkey, label_i18n);
		}

		// The first constraint's target names the source item whose value the condition tests;
		// getModelitem receives smodel, which may still be null here.
		String elementname = constraints[0].getTarget();

		Modelitem srcModelitem = AppSchemaUtil.getModelitem(elementname, smodel);
		if (srcModelitem == null) {
			logger.debug("srcModelitem is null. smodel.id = "
				+ (smodel != null ? smodel.getId() : null) + "elementname = " + elementname);
			// Without a source item nothing at all is emitted, not even the comment line.
			return "";
		}

		// The comment line and then the indent of the next line are written here, so the
		// value-reading code from the helpers starts mid-line at this indent.
		sb.append(basetab).append("        ");
		sb.append("// ").append(rman.getValue("helper.comment.constraint"))
			.append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("        ");

		if (dualinputmethodFlag) {
			// The helpers' boolean results are not checked; when a helper cannot find the item
			// class, it logs and appends nothing, and generation goes on.
			gMultiple(elementname, model, basetab+"    ", "Id", sb);
		} else {
			gCheckProcess0(elementname, model, project, basetab+"    ", sb);
		}
		sb.append(HelperGeneratorBaseTask.CR);

		// For a relation target whose related model has a composite primary key, each key after
		// the first becomes a generated String local, read from srcValue or "" when srcValue is
		// null. Example: keys id and code emit only code_jshpkey. Those names are passed to
		// getClause to be joined to srcStr.
		List<String> complexKeyNameList = null;
		Modelitem _mitem =
			AppSchemaUtil.getModelitem(constraints[0].getTarget(), smodel);
		Relation _rel = (_mitem != null)
			? AppSchemaUtil.getRelationTypeExceptRef(_mitem) : null;
		if (_rel != null) {
			Model _rmodel = (Model)(_rel.getIdrefAsIRNode());
			PrimaryKey [] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
			// With a single key, no extra locals are written and complexKeyNameList stays null, so
			// getClause compares srcStr alone.
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				complexKeyNameList = new ArrayList<String>();
				for (int i=1; i<_r_pkeys.length; i++) {
		complexKeyNameList.add(_r_pkeys[i].getName()+"_jshpkey");
		sb.append(basetab).append("        ").append("String ");
		sb.append(_r_pkeys[i].getName()+"_jshpkey");
		sb.append(" = (srcValue != null) ? String.valueOf(srcValue");
		sb.append(JavaSourceGenerator.getterFullMethod
							(_r_pkeys[i].getName()+"_jshpkey"));
		sb.append(") : \"\";");
		sb.append(HelperGeneratorBaseTask.CR);
				}
			}
		}

		sb.append(basetab).append("        ").append("if (");

		// srcType belongs to the constraint target, while rtype belongs to the validated item;
		// srcType picks between the srcSet and srcStr forms in getClause.
		String srcType = null;
		if ("masterref".equals(srcModelitem.getType())
		||  "storeref".equals(srcModelitem.getType()))
		{
			srcType = AppSchemaUtil.
				getRelation(srcModelitem).getType();
		}
		sb.append(getClause		(srcType,
													(complexKeyNameList != null)
													? complexKeyNameList.
															toArray(new String[0])
													: null
		));
		sb.append(") {").append(HelperGeneratorBaseTask.CR);

		String mtab = "";
		// mitem is the item matched by name in the loop above. If no name matched, the keep check
		// is not applied.
		boolean isKeep4Constraint = mitem != null && mitem.getName().equals(item.getName())
			&& AppSchemaUtil.isKeep4Constraint(mitem);
		// For keep items the error block is wrapped in a further if. That if passes only when the
		// status variable is null or, compared in lower case, starts with none of insert,
		// myinsert, copy, mycopy, update or myupdate. mtab then indents the inner lines one level
		// deeper.
		if (isKeep4Constraint) {
			// When the model id is "status", the generated code reads the variable "_status"
			// instead of "status".
			String statusVarName 
				= (model.getId().equals("status")) ? "_status" : "status";
			sb.append(basetab).append("            ");
			sb.append("if (");
			sb.append("(").append(statusVarName)
				.append(" == null || (").append(statusVarName).append(" != null &&")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                    ")
				.append("!").append(statusVarName)
				.append(".toLowerCase().startsWith(\"insert\") &&")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                    ")
				.append("!").append(statusVarName)
				.append(".toLowerCase().startsWith(\"myinsert\") &&")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                    ")
				.append("!").append(statusVarName)
				.append(".toLowerCase().startsWith(\"copy\") &&")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                    ")
				.append("!").append(statusVarName)
				.append(".toLowerCase().startsWith(\"mycopy\") &&")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                    ")
				.append("!").append(statusVarName)
				.append(".toLowerCase().startsWith(\"update\") &&")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                    ")
				.append("!").append(statusVarName)
				.append(".toLowerCase().startsWith(\"myupdate\"))))")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("            ")
				.append("{").append(HelperGeneratorBaseTask.CR);
			mtab = "    ";
		}
		sb.append(basetab).append("            ").append(mtab);
		// This inner test is on the validated item: a "check" relation needs a non-empty
		// targetSet, otherwise s must be non-empty, and any other relation type also needs value
		// to be chosen.
		if ("check".equals(rtype)) {
			sb.append("if (!targetSet.isEmpty()) {");
		} else {
			sb.append("if (s != null && s.length() > 0");
			if (rtype != null) {
				sb.append(" && (value != null && value.getChoose())");
			}
			sb.append(") {");
		}
		sb.append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("                ").append(mtab);
		// The constraint error message gets the item label, looked up through rkey, as its only
		// argument.
		sb.append("Object[] o = { ");
		sb.append("getRValue(\"").append(rkey).append("\", p)");
		sb.append(" };").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("                ").append(mtab);
		sb.append("jp.dravovio.jfc.error.Jfcerror _error =")
			.append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("                    ").append(mtab);
		sb.append("manager.getJfcerror(\"")
			.append(createErrorCode("error.input.constraint"))
			.append("\", o, p.locale);").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("                ").append(mtab);
		sb.append("p.errors.addJfcerror(_error);")
			.append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("            ").append(mtab).append("}")
			.append(HelperGeneratorBaseTask.CR);
		// The extra closing brace is written only when the keep wrapper was opened above.
		if (mtab.length() > 0) {
			sb.append(basetab).append("            ").append("}")
				.append(HelperGeneratorBaseTask.CR);
		}
		// The outer if is closed without a line break so that getInputCheck can continue it with "
		// else {"; when no else branch is produced, the line break is added instead.
		sb.append(basetab).append("        ").append("}");

		// rtype is passed on so that the empty test in the else branch mirrors the non-empty test
		// above.
		String code = getInputCheck(rtype, basetab);
		if (code.length() > 0) {
			sb.append(code);
		} else {
			sb.append(HelperGeneratorBaseTask.CR);
		}

		return sb.toString();
	}


	/**
	 *  IDコンポボックス：リレーションアイテムのインプットチェック処理を作成する.
	 *  @param elementname   入力されたエレメント名
	 *  @param model         アイテムのあるモデル
	 *  @param basetab
	 * @return true:作成されたソースコード文字列　 false:書き込まれたソースコードはない
	 */
	protected boolean gMultiple(
																			String elementname,
																			Model model,
																			String basetab,
																			String contentname,
																			StringBuilder sb)
	{
		// Emits an array of the source item's class read through the variable named after the
		// model id, then a loop with variable j whose body from gCheckProcess3 assigns srcStr.
		// Each pass overwrites srcStr, so after the loop it holds the last element's content, or
		// "" if that is null or the array is empty.
		String id = model.getId();
		char loopv = 'j';
		// The nest-level-0 name gives the generated array variable its name, <name>_ary.
		String prename = SourceGenerator.getElementNameByNestLevel(elementname, 0);
		String varname = prename;
		String pre_mitem_classname = null;
		String pre_fullname
			= SourceGenerator.getFullNameByNestLevel(elementname, 0);
		if (pre_fullname != null) {
			Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
			if (pre_mitem != null) {
				pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
			}
		}

		// Without a class name no declaration can be written, so an error is logged and false is
		// returned with nothing appended; a model id ending in _ulp selects a different message.
		if (pre_mitem_classname == null) {
			String mid = model.getId();
			Object [] o = { mid, elementname };
			if (mid.endsWith("_ulp")) {
				logger.error(rman.getValue("helper.constraint.item.notfound.ulp", o));
			} else {
				logger.error(rman.getValue("helper.constraint.item.notfound", o));
			}
			return false;
		}

		sb.append(pre_mitem_classname + "[]").append(" ").append(varname)
			.append("_ary");
		// The initializer continues on the next line, reading the item through the variable named
		// after the model id.
		sb.append(" = ").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("        ").append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname))
			.append(";").append(HelperGeneratorBaseTask.CR);

		sb.append(basetab).append("    ");
		sb.append("String srcStr = null;").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("    ");
		sb.append("for (int ").append(loopv).append("=0; ");
		sb.append(loopv).append("<");
		sb.append(varname).append("_ary");
		sb.append(".length; ");
		sb.append(loopv).append("++) {").append(HelperGeneratorBaseTask.CR);

		boolean ret = gCheckProcess3(elementname, model, basetab, sb,
																contentname, loopv);

		// This closing brace of the loop lands on the indent that gCheckProcess3 appended as its
		// last step.
		sb.append("}").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("    ");

		sb.append("if (srcStr == null) {").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("        ");
		sb.append("srcStr = \"\";").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("    ").append("}")
			.append(HelperGeneratorBaseTask.CR);

		return ret;
	}

	/**
	 * Writes gMultiple's loop body: a single assignment of srcStr from element loopv of
	 * <varname>_ary through get<contentname>(), then the indent for the closing brace, and it
	 * always reports true. contentname is appended verbatim after "get", so "Id" yields getId().
	 * varname falls back to the model id when the element name has no nest-level-0 name.
	 */
	protected boolean gCheckProcess3(
																		String elementname,
																		Model model,
																		String basetab,
																		StringBuilder sb,
																		String contentname,
																		char loopv)
	{
		boolean writeFlag = false;

		String varname =
			SourceGenerator.getElementNameByNestLevel(elementname, 0);

		if (varname == null) {
			varname = model.getId();
		}

		sb.append(basetab).append("        ");

		sb.append("srcStr = ");
		sb.append(varname).append("_ary");
		sb.append("[").append(loopv).append("].get")
			.append(contentname).append("();")
				.append(HelperGeneratorBaseTask.CR);

		sb.append(basetab).append("    ");

		writeFlag = true;

		return writeFlag;
	}


	/**
	 *  インプットチェック処理を作成する.
	 *  @param elementname    入力されたエレメント名
	 *  @param model          アイテムのあるモデル
	 *  @param project
	 *  @param basetab
	 *  @return true:作成されたソースコード文字列
	 *          false:書き込まれたソースコードはない
	 */
	protected boolean gCheckProcess0(
																		String elementname,
																		Model model,
																		Project project,
																		String basetab,
																		StringBuilder sb)
	{
		boolean writeFlag = false;
		boolean hasChild = false;
		// prename is the parent path at nest level -1 and postname the last segment. For a name
		// with a child part, AppSchemaUtil's split replaces both and sets hasChild, which makes
		// the generated code read <varname>_ary[i].
		String prename =
			SourceGenerator.getElementNameByNestLevel(elementname, -1);
		String postname =
			SourceGenerator.getElementNameByNestLevel(elementname, 0);

		if (AppSchemaUtil.hasChildPart(elementname)) {
			prename = AppSchemaUtil.getParentPart(elementname);
			postname = AppSchemaUtil.getChildPart(elementname);
			hasChild = true;
		}

		String varname = prename;
		String methodname = postname;

		// A top-level item has no parent name, so it is read from the variable named after the
		// model id.
		if (varname == null) {
			varname = model.getId();
		}

		String post_mitem_classname = null;
		String post_mitem_packagename = "";
		String post_fullname =
			SourceGenerator.getFullNameByNestLevel(elementname, 0);

		// For a child part, the item class is looked up by the child name alone.
		if (hasChild) {
			post_fullname = postname;
		}

		if (post_fullname != null) {
			Modelitem post_mitem = AppSchemaUtil.getModelitem(post_fullname, model);
			if (post_mitem != null) {
				post_mitem_classname
					= AppSchemaUtil.getModelitemClassname(post_mitem);
				// Only update-list models qualify the class name with a package name; otherwise
				// the empty string leaves the class name unqualified.
				if (model.getUpdatelist()) {
				post_mitem_packagename =
					AppSchemaUtil.getPackagename(model, project);
				}
			}
		}

		// As in gMultiple, a missing class logs an error and returns false with nothing appended.
		if (post_mitem_classname == null) {
			String mid = model.getId();
			Object [] o = { mid, elementname };
			if (mid.endsWith("_ulp")) {
				logger.error(rman.getValue("helper.constraint.item.notfound.ulp", o));
			} else {
				logger.error(rman.getValue("helper.constraint.item.notfound", o));
			}
			return writeFlag;
		}

		Modelitem mitem = null;
		IRNode node = model.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model smodel = (Model)node;
			if (smodel != null) {
				if ("list".equals(smodel.getType())) {
					node = smodel.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						smodel = (Model)node;
					}
				}

				IModelChoice [] imc = smodel.getContent();
				if (imc != null) {
					int i;
					for (i=0; i<imc.length; i++) {
						if (imc[i] instanceof Modelitem) {
							mitem = (Modelitem)imc[i];
							// Unlike process, this match is on the full elementname, and the test
							// after the loop clears mitem when the scan ends without a match, so a
							// non-matching last item is never used.
							if (mitem.getName().equals(elementname)) {
								break;
							}
						}
					}
					if (i == imc.length) {
						mitem = null;
					}
				}
			}
		}

		String mitemtype = null;
		if (mitem != null) {
			mitemtype = mitem.getType();
			// A storeref item with a ref-type relation takes its type from the related item it
			// refers to, so the branch below follows that item's type.
			if ("storeref".equals(mitemtype.toLowerCase())) {
				Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(mitem);
				if (_rrelation != null) {
					Modelitem refmitem
						= AppSchemaUtil. getRelatedModelitemInCaseofTypeRef
							(project, model.getId(), mitem);
					mitemtype = refmitem.getType();
				}
			}
		}

		// Relation items read their value from an array of related elements; all others, including
		// an item that was not found, are read as a text item.
		if (mitem != null && ("masterref".equals(mitemtype)
					|| "storeref".equals(mitemtype)))
		{
			sb.append(gInputcheckRelationItem(mitem,
																				post_mitem_packagename,
                                        post_mitem_classname,
																				prename, postname,
																				varname, methodname, hasChild,
																				basetab));
		} else {
			sb.append(gInputcheckTextItem(mitem,
																		post_mitem_packagename,
                                    post_mitem_classname,
																		varname, methodname, hasChild,
																		basetab));
		}

		// This is reached only after one of the two snippets has been appended.
		writeFlag = true;

		return writeFlag;
	}


	/**
	 *  インプットチェック処理を作成する.
	 *  @param mitem       jrelationアイテム
	 *  @param packagename 整形するパッケージ名
	 *  @param classname   整形するクラス名
	 *                     マスタモデルの主キークラス文字列
	 *  @return ソースコード文字列
	 */
	private String gInputcheckRelationItem(
																				Modelitem mitem,
																				String packagename,
																 				String classname,
																				String prename, String postname,
																				String varname, String methodname,
																				boolean hasChild,
																				String basetab)
	{
		// The relation type decides the shape of the code: "check" collects a set of chosen ids,
		// and any other type picks a single element.
		String rtype = null;
		Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
		if (rel != null) {
			rtype = rel.getType();
		}

		// The srcValues declaration is shared by both shapes. packagename is written directly
		// before the class name with no separator added, and with hasChild the value comes from
		// element i of the parent array in the generated code.
		StringBuilder srcValues = new StringBuilder();
		srcValues.append(packagename);
		srcValues.append(classname);
		srcValues.append("[] srcValues = ").append(varname);
		if (hasChild) {
			srcValues.append("_ary");
			srcValues.append("[i]");
		}
		srcValues.append(JavaSourceGenerator.getterFullMethod(methodname))
			.append(";").append(HelperGeneratorBaseTask.CR);

		StringBuilder sb = new StringBuilder();
		// For "check" relations, each element whose getChoose() is true adds
		// String.valueOf(getId()) to srcSet; getClause then tests it with srcSet.contains.
		if ("check".equals(rtype)) {
			// The first line carries no indent because the caller has already written it; later
			// lines start with basetab.
			sb.append("Set<String> srcSet = new HashSet<String>();")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("    ").append(srcValues.toString());
			sb.append(basetab).append("    ");
			sb.append("for (").append(packagename).append(classname)
				.append(" srcValue : srcValues) {")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("        ");
			sb.append("if (srcValue.getChoose()) {")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("            ");
			sb.append("srcSet.add(String.valueOf(srcValue.getId()));")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("        ");
			sb.append("}").append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("    ");
			sb.append("}").append(HelperGeneratorBaseTask.CR);
		} else {
			sb.append(srcValues.toString());
			sb.append(basetab).append("    ");

			sb.append(packagename);
			sb.append(classname);
			sb.append(" srcValue = null;").append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("    ");
			// A single element is taken whether chosen or not. With more elements the first chosen
			// one wins, and with none chosen srcValue stays null, so srcStr becomes "". Example:
			// three elements with only the second chosen give the second element's id.
			sb.append("if (srcValues != null && srcValues.length > 0) {")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("        ");
			sb.append("if (srcValues.length == 1) {")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("            ");
			sb.append("srcValue = srcValues[0];")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("        ");
			sb.append("} else {").append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("            ");
			sb.append("for (int k=0; k<srcValues.length; k++) {")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                ");
			sb.append("if (srcValues[k].getChoose()) {")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                    ");
			sb.append("srcValue = srcValues[k];")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                    ");
			sb.append("break;").append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("                ");
			sb.append("}").append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("            ");
			sb.append("}").append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("        ");
			sb.append("}").append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("    ");
			sb.append("}").append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("    ");
			sb.append("String srcStr = (srcValue != null) ?")
				.append(HelperGeneratorBaseTask.CR);
			sb.append(basetab).append("        ");
			sb.append("String.valueOf(srcValue.getId()) : \"\";")
				.append(HelperGeneratorBaseTask.CR);
		}

		return sb.toString();
	}


	/**
	 *  インプットチェック処理を作成する.
	 *  @param mitem       jtextアイテム
	 *  @param packagename 整形するパッケージ名
	 *  @param classname   整形するクラス名
	 *                     jtextアイテムのクラス文字列
	 *  @return ソースコード文字列
	 */
	private String gInputcheckTextItem(
		Modelitem mitem, String packagename, String classname, String varname,
		String methodname, boolean hasChild, String basetab)
	{
		// The generated code first makes sure the item holder exists: when the getter returns
		// null, a new instance is created and set back on the parent, so later reads see it.
		// srcStr is then the holder's content, or "" when that content is null.
		StringBuilder sb = new StringBuilder();

		StringBuilder srcItemName = new StringBuilder();
		srcItemName.append(varname);
		// With a child part, the holder is read from element i of the parent array in the
		// generated code.
		if (hasChild) {
			srcItemName.append("_ary");
			srcItemName.append("[i]");
		}

		sb.append(packagename);
		sb.append(classname);
		sb.append(" srcValues = null;").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("    ");

		sb.append("if (").append(srcItemName.toString());
		sb.append(JavaSourceGenerator.getterFullMethod(methodname));
		sb.append(" == null) {").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("        ");
		sb.append("srcValues = new ").append(packagename);
		sb.append(classname);
		sb.append("();").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("        ")
			.append(srcItemName.toString()).append(".");
		sb.append(JavaSourceGenerator.setterMethod(methodname));
		sb.append("(srcValues);").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("    ");
		sb.append("} else {").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("        ");
		sb.append("srcValues = ").
			append(srcItemName.toString());
		sb.append(JavaSourceGenerator.getterFullMethod(methodname))
			.append(";").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("    ")
			.append("}").append(HelperGeneratorBaseTask.CR);

		sb.append(basetab).append("    ");
		sb.append("String srcStr = (srcValues != null) ")
			.append("? srcValues.getContent() : null;")
				.append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("    ");
		sb.append("if (srcStr == null) {").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("        ");
		sb.append("srcStr = \"\";").append(HelperGeneratorBaseTask.CR);
		sb.append(basetab).append("    ").append("}")
			.append(HelperGeneratorBaseTask.CR);

		return sb.toString();
	}


	/**
	 * Builds the boolean expression for the generated outer if from the constraints that share the
	 * first constraint's target and type.
	 */
	public String getClause(String srcType, String [] complexKeys) {
		StringBuilder sb = new StringBuilder();
		List<String> values = new ArrayList<String>();
		String target = constraints[0].getTarget();
		String type = constraints[0].getType();
		String value = constraints[0].getValue();
		for (int i=0; i<constraints.length; i++) {
			Constraint c = constraints[i];
			// The first constraint matches itself, so values.get(0) is its value and later matches
			// follow in array order.
			if (target.equals(c.getTarget()) && type.equals(c.getType())) {
				values.add(c.getValue());
			}
		}

		// A null first value counts as empty, which negates the test for any type other than
		// "enabled".
		if (value == null) {
			value = "";
		}
		// Negation is decided by the first value alone. For type "enabled" a non-empty value
		// negates; for any other type an empty value negates. With several values the ! then
		// covers the whole parenthesised group.
		if ("enabled".equals(type)) {
			if (value.length() > 0) {
				sb.append("!");
			}
		} else {
			if (value.length() == 0) {
				sb.append("!");
			}
		}
		// Parentheses are written only when more than one value is joined, so a single value A
		// gives just "A".equals(srcStr).
		if (values.size() > 1) {
			sb.append("(");
		}
		if ("check".equals(srcType)) {
			sb.append("srcSet.contains(\"").append(value).append("\")");
		} else {
			sb.append("\"").append(value).append("\".equals(srcStr");
			// Only the first value is joined with the complex keys. Example: value A with key
			// code_jshpkey gives "A".equals(srcStr+"$SEP"+code_jshpkey).
			if (complexKeys != null) {
				for (String c : complexKeys) {
					sb.append("+\"").append("$SEP")
						.append("\"+").append(c);
				}
			}
			sb.append(")");
		}
		// The loop starts at 1 because index 0 holds the first value already written above.
		// Example: any type other than "enabled" with values A and B gives ("A".equals(srcStr) ||
		// "B".equals(srcStr)).
		for (int j=1; j<values.size(); j++) {
			sb.append(" || ");
			value = values.get(j);
			if (value == null) {
				value = "";
			}
			if ("check".equals(srcType)) {
				sb.append("srcSet.contains(\"").append(value).append("\")");
			} else {
				sb.append("\"").append(value).append("\".equals(srcStr)");
			}
		}
		if (values.size() > 1) {
			sb.append(")");
		}
		return sb.toString();
	}

	/**
	 * Appends else branches for not-null rules; each branch reports error.input.no_input as an
	 * error, or as a warning, when the validated value is empty. Its resource key comes only from
	 * the store model of model itself, whereas process uses the referenced model. Each branch
	 * starts with " else {" so that it continues the brace process left open.
	 */
	public String getInputCheck(String rtype, String basetab) {
		Model smodel = AppSchemaUtil.getStoreModel(model);

		// rkey stays null when model has no store model.
		String rkey = null;
		if (smodel != null) {
			String label_i18n =
				AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
			rkey = JFCAppResourceGenerator.createModelResourceKey(
				smodel.getId(), item.getName(), label_i18n
			);
			JFCAppResourceGenerator.put(rkey, label_i18n);
		}

		String prevTarget = null;

		StringBuilder sb = new StringBuilder();

		for (int i=0; i<constraints.length; i++) {
			IConstraintChoice [] icc = constraints[i].getContent();

			for (int j=0; j<icc.length; j++) {
				// A constraint yields a branch only when its target differs from the target of the
				// last branch written and its content holds a Notnull; the break stops after the
				// first Notnull of that constraint.
				if (! constraints[i].getTarget().equals(prevTarget)) {
					if (icc[j] instanceof Notnull) {
						Notnull content = (Notnull)icc[j];
						prevTarget = constraints[i].getTarget();
						sb.append(" else {").append(HelperGeneratorBaseTask.CR);
						sb.append(basetab).append("            ");
						// The empty test mirrors the non-empty test in process: targetSet for
						// "check" relations, s for everything else.
						if ("check".equals(rtype)) {
							sb.append("if (targetSet.isEmpty()) {");
						} else {
							sb.append("if (s == null || s.length() == 0) {");
						}
						sb.append(HelperGeneratorBaseTask.CR);
						sb.append(basetab).append("                ");
						sb.append("Object[] o = { getRValue(\"")
							.append(rkey).append("\", p) }")
							.append(";").append(HelperGeneratorBaseTask.CR);
						sb.append(basetab).append("                ");
						// On the warning path, the Jfcwarn is handed to
						// JFCHelperUtils.checkWarnedError together with the value, the resource
						// key and the error code, instead of being added to p.errors.
						if (content.getWarning()) {
							sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =")
								.append(HelperGeneratorBaseTask.CR);
							sb.append(basetab).append("                    ");
							sb.append("manager.getJfcwarn(\"")
								.append(createErrorCode("error.input.no_input"))
								.append("\", o, p.locale);")
								.append(HelperGeneratorBaseTask.CR);
							sb.append(basetab).append("                ");
							sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
							sb.append(rkey);
							sb.append("\", \"").append(createErrorCode("error.input.no_input"))
								.append("\");");
						} else {
							sb.append("jp.dravovio.jfc.error.Jfcerror _error =")
								.append(HelperGeneratorBaseTask.CR);
							sb.append(basetab).append("                    ");
							sb.append("manager.getJfcerror(\"")
								.append(createErrorCode("error.input.no_input"))
								.append("\", o, p.locale);")
								.append(HelperGeneratorBaseTask.CR);
							sb.append(basetab).append("                ");
							sb.append("p.errors.addJfcerror(_error);");
						}
						sb.append(HelperGeneratorBaseTask.CR);
						sb.append(basetab).append("            ").append("}")
							.append(HelperGeneratorBaseTask.CR);
						sb.append(basetab).append("        ").append("}")
							.append(HelperGeneratorBaseTask.CR);
						break;
					}
				}
			}
		}

		return sb.toString();
	}

}

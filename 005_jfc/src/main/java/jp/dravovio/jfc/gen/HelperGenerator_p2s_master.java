/*
 * Generates Java source text for helper code that copies a master selection (a combo or search
 * box, a radio group or a checkbox list) from a screen bean into a destination bean. process picks
 * a generator from the item's relation type. gMasterCombo and gMasterRadio settle on one selected
 * code and hand it to gHelperComboRadioContent, which emits either a composite-key body or a
 * single-key body. gMasterCheck emits loops that fill destination lists instead. isConditionFlag,
 * outputIsChangedVariable and sb4CheckPkeyWhenResolv are shared instance state: the combo and
 * radio generators set isConditionFlag before the content methods read it, and each content call
 * overwrites sb4CheckPkeyWhenResolv, so getCheckPkeyWhenResolvCode reflects only the most recent
 * call.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Refcopy;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * テーブル内のビュー上でのMaster処理
 *
 */
public class HelperGenerator_p2s_master extends HelperGenerator_p2s_basecomponent {
	/**
	 * Master型
	 */
	private enum MasterType {
		/**
		 * Kind of control being generated; gHelperComboRadioContent and its step method branch on
		 * it, and the callers in this class pass only Combo and Radio.
		 */
		Combo, Radio, Check
	}

	/**
	 * ログ
	 */
	protected Logger logger = Logger.getLogger(HelperGenerator_p2s_master.class.getName());

	/**
	 * When true, every generated branch that changes the destination value also emits
	 * "is_change_<name> = true;", where name is the item name after its first slash.
	 */
	protected boolean outputIsChangedVariable = false;

	/**
	 * Holds the generated condition "every key property of the destination is set" from the last
	 * content call; it is emptied with setLength(0) and rebuilt each time, so it must be read
	 * right after the generation it belongs to.
	 */
	private StringBuilder sb4CheckPkeyWhenResolv;

	/**
	 * Set by gMasterCombo and gMasterRadio when rmodel's type is "condition"; the content methods
	 * read it to decide where is_change is emitted.
	 */
	boolean isConditionFlag = false;

	/**
	 *
	 * コンストラクタ
	 *
	 * @param project
	 *            project項目を指定する。
	 * @param model
	 *            model項目を指定する。
	 */
	public HelperGenerator_p2s_master(Project project, Model model) {
		super(project, model);
		// One buffer is created per generator and reused; the content methods clear it rather than
		// replacing it.
		sb4CheckPkeyWhenResolv = new StringBuilder();
	}

	public void setOutputIsChangedVariable(boolean outputIsChanged) {
		this.outputIsChangedVariable = outputIsChanged;
	}

	public boolean getOutputIsChangedVariable() {
		return this.outputIsChangedVariable;
	}

	/**
	 * toString produces a new String, so later generation does not alter a value already returned
	 * here.
	 */
	public String getCheckPkeyWhenResolvCode() {
		return sb4CheckPkeyWhenResolv.toString();
	}

	@Override
	protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();
		// A non-ref relation takes precedence; the ref relation path below runs only when the item
		// has none.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
		if (relation == null) {
			Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(item);
			if (_rrelation == null) {
				// With neither kind of relation, the error is logged with the related model id and
				// the item name, and the result is just a line break.
				Object[] messageArgs = { rmodel.getId(), item.getName() };
				logger.error(rman.getValue("value.null.relation", messageArgs));
				sb.append(CR);
				return sb.toString();
			}
			// For a transient ref item, relation stays null and the method returns an empty
			// string; otherwise the relation is resolved through the related model.
			if (item.getTransient() == true) {
			} else {
				relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);
			}
			if (relation == null) {
				return sb.toString();
			}
		}
		// "search" shares the combo generator; any other type value yields an empty string.
		if ("combo".equals(relation.getType()) || "search".equals(relation.getType())) {
			sb.append(gMasterCombo(item, rmodel, basetab, nestlevel, id, rid));
		} else if ("check".equals(relation.getType())) {
			sb.append(gMasterCheck(item, rmodel, basetab, nestlevel, id, rid));
		} else if ("radio".equals(relation.getType())) {
			sb.append(gMasterRadio(item, rmodel, basetab, nestlevel, id, rid));
		}
		return sb.toString();
	}

	/**
	 * マスター選択用のコンボボックスのソースコード生成
	 *
	 */
	protected String gMasterCombo(Modelitem item, Model rmodel) {
		// Convenience form with no indentation, nest level 0, and source and destination ids
		// defaulted from model and rmodel.
		return gMasterCombo(item, rmodel, "", 0, null, null);
	}

	/**
	 * マスター選択用のコンボボックスのソースコード生成
	 *
	 */
	protected String gMasterCombo(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();
		String _name = item.getName();

		// An item without a name produces no code.
		if (_name == null || _name.length() == 0) {
			return "";
		}

		// Keeps the part after the first slash for the is_change variable name, e.g. "order/dept"
		// becomes "dept"; a slash at index 0 is not stripped because the test is > 0.
		if (_name.indexOf("/") > 0) {
			_name = _name.substring(_name.indexOf("/") + 1);
		}

		/**
		 * ネストレベルがあり、それを考慮する。 nestlevel=1の時、「abc/def」ならvarname=abc
		 */
		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		/**
		 * Modelitemを特定するために、ネストレベルで指定されたフルネームが必要。
		 */
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);

		// pre_mitem is looked up in this generator's model, not in rmodel, and its class name
		// types the generated codes array.
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

		// A null varname is logged as a nest error and ends generation with an empty string.
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
			return sb.toString();
		}

		// The source bean variable defaults to the model id and the destination to the related
		// model id, e.g. with null ids and models "emp" and "empCond", the code reads from emp and
		// writes into empCond.
		id = (id == null ? model.getId() : id);
		rid = (rid == null ? rmodel.getId() : rid);
		// Reset on every call because the field keeps its value from earlier calls.
		isConditionFlag = false;
		if (rmodel != null && rmodel.getType() != null && rmodel.getType().equals("condition")) {
			isConditionFlag = true;
		}

		// hcon supplies the preparation, permission and updatable-variable fragments used when
		// isControlFlag is set.
		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), this.project, this);

		String mitemtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");
		boolean isBasicType = JavaSourceGenerator.isBasicType(mitemtype);

		sb.append(CR);
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);

		// Computed once because both the preparation block and the "if (ret ...)" guard below
		// depend on it.
		boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
		// 選択肢が選択されていない場合（no_selection)、選択されていないリテラルを設定
		String _noselection = AppSchemaUtil.getNoselection(item, rmodel, project);
		// With control handling on, preparation code and, for hidden/readonly items, a permission
		// check are emitted ahead of the codes array.
		if (isControlFlag) {
			sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
			sb.append(CR);
			if (isHiddenReadonlyCoincide) {
				// Hidden/Readonlyの権限の場合は、権限チェック用コード生成。
				sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
			}
		}
		/**
		 * _codesはcombo選択リストの項目で1件。
		 */
		sb.append(basetab + "        ");
		// Emits "<package><Class>[] <varname>_codes = <id>.<getter>();", e.g. varname "dept" and
		// id "emp" read the array from emp's dept getter.
		sb.append(AppSchemaUtil.getPackagename(model, project));
		sb.append(pre_mitem_classname);
		sb.append("[] " + varname + "_codes = ");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.getterMethod(varname));
		sb.append("();");
		sb.append(CR);

		// Opens an "if (ret ...)" block that wraps all the remaining output; basetab grows by four
		// spaces here and is shortened again before the closing brace at the end, so the two steps
		// must stay paired.
		if (isControlFlag) {

			sb.append(basetab + "        ");
			sb.append("if (ret");
			if (isHiddenReadonlyCoincide) {
				// Hidden/Readonlyの権限の場合は、処理用コード生成。
				sb.append(" && ");
				// The extra ret variable is ANDed in only when the readonly control carries a
				// condition.
				if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
					sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
				}

				sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
			}
			sb.append(") {");
			sb.append(CR);
			basetab = basetab + "    ";
		}
		sb.append(basetab + "        ");
		// The selection is guarded by a non-empty array; the else branch that the content methods
		// emit attaches to this if.
		sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)");
		// In a condition model that has a noselection literal, the first code must also not be the
		// noselection value, so choosing "no selection" falls into the else branch.
		if (_noselection != null && isConditionFlag) {
			// 選択されていないリテラルを設定
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("&& ");

			// The char '0' makes the helper address "<varname>_codes[0]" rather than
			// "<varname>_code".
			gSet_Not_NoselectionCode(mitemtype, varname, '0', sb);
		}
		sb.append(") {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(AppSchemaUtil.getPackagename(model, project));
		sb.append(pre_mitem_classname);
		// A combo always takes element 0 as the selected code.
		sb.append(" " + varname + "_code = " + varname + "_codes[0];");
		sb.append(CR);

		sb.append(gHelperComboRadioContent(rmodel, id, rid, item, varname, pre_mitem, basetab, _name, isBasicType,
				MasterType.Combo));

		// Noselection and refcopy follow-up code is emitted only for condition models.
		if (isConditionFlag) {
			// Combo relations get both reset and refcopy code; search relations get only the plain
			// noselection code, and only when a noselection literal is configured.
			if (relation != null && "combo".equals(relation.getType())) {
				// 選択されていないリテラルを設定（変化のチェックがreadonly/hiddenの組み合わせにも対応）
				sb.append(gResetNoselectionCode(rid, varname, mitemtype, item, basetab + "        "));

				sb.append(gRefcopyCode(rid, varname, mitemtype, item, basetab + "        "));

			} else if (AppSchemaUtil.getNoselection(item, rmodel, project) != null) {
				// 選択されていないリテラルを設定
				sb.append(gNoselectionCode(rid, varname, item, basetab + "        "));

			}
		}

		// Removes the four spaces added for the ret block and closes it.
		if (isControlFlag) {
			basetab = basetab.substring("    ".length());
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);
		}
		return sb.toString();
	}

	/**
	 * Emits the "is not the noselection value" test.
	 */
	private void gSet_Not_NoselectionCode(String mitemtype, String varname, char loopv, StringBuilder sb) {
		gSetNoselectionCode0(mitemtype, varname, loopv, sb, "!=", "!");
	}

	/**
	 * Emits the "is the noselection value" test.
	 */
	private void gSet_NoselectionCode(String mitemtype, String varname, char loopv, StringBuilder sb) {
		gSetNoselectionCode0(mitemtype, varname, loopv, sb, "==", "");
	}

	/**
	 * Builds a noselection test: loopv '\0' addresses "<varname>_code", and any other char is used
	 * as the index in "<varname>_codes[...]". Basic types compare getId() with the type's minimum
	 * value, date or time types compare getTime() with DateTimeUtil.AD_BEGIN_CODE, and other types
	 * call equals on the literal "__w:noselection" with notExpr in front.
	 */
	private void gSetNoselectionCode0(
			String mitemtype, String varname, char loopv, StringBuilder sb,
			String equalExpr, String notExpr) {
		String _mitemtype = null;

		// For a composite key type, only its first component type decides which form is used.
		if (AppSchemaUtil.isCompositePrimaryKey(mitemtype) == true) {
			_mitemtype = AppSchemaUtil.decompositePrimaryKey(mitemtype)[0];
		} else {
			_mitemtype = mitemtype;
		}

		if (JavaSourceGenerator.isBasicType(_mitemtype)) {
			if (loopv != '\0') {
				// E.g. a basic type, varname "dept", loopv '0' and equalExpr "!=" give
				// "dept_codes[0].getId() != " followed by the minimum value.
				sb.append(varname + "_codes[" + loopv + "].getId() " + equalExpr + " ");
			} else {
				sb.append(varname + "_code.getId() " + equalExpr + " ");
			}
			sb.append(JavaSourceGenerator.getMinimumValue(_mitemtype));
		} else if (JavaSourceGenerator.isDateOrTimeType(_mitemtype)) {
			// The date branch chooses == or != from whether notExpr is blank, not from equalExpr.
			if (StringUtils.isBlank(notExpr)) {
				if (loopv != '\0') {
					sb.append(varname + "_codes[" + loopv + "].getId().getTime() == DateTimeUtil.AD_BEGIN_CODE");
				} else {
					sb.append(varname + "_code.getId().getTime() == DateTimeUtil.AD_BEGIN_CODE");
				}
			} else {
				if (loopv != '\0') {
					sb.append(varname + "_codes[" + loopv + "].getId().getTime() != DateTimeUtil.AD_BEGIN_CODE");
				} else {
					sb.append(varname + "_code.getId().getTime() != DateTimeUtil.AD_BEGIN_CODE");
				}
			}
		} else {
			if (loopv != '\0') {
				// Non-basic negation is a leading "!", e.g.
				// "!dept_code.getId().equals(\"__w:noselection\")".
				sb.append(notExpr + varname + "_codes[" + loopv + "].getId().equals(");
			} else {
				sb.append(notExpr + varname + "_code.getId().equals(");
			}
			sb.append("\"__w:noselection\"");
			sb.append(")");
		}
	}

	/**
	 * Emits the body that runs inside the caller's non-empty guard: it tests whether the chosen
	 * code differs from the destination and copies it across, then closes the guard and emits an
	 * else branch that nulls the destination. It expects the caller to have declared
	 * "<varname>_code" and left one "if (...) {" open, because it writes two closing braces before
	 * " else ".
	 */
	private String gHelperComboRadioContent(
			Model smodel, String id, String rid, Modelitem item,
			String varname, Modelitem pre_mitem, String basetab, String _name,
			boolean isBasicType, MasterType mtype) {

		String itemname = pre_mitem.getName();
		// The relation comes from the item with the same name in smodel, the destination model.
		Modelitem target = AppSchemaUtil.getModelitem(itemname, smodel);
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(target);
		if (relation == null) {
			// idref指定がある場合も条件判定に含む。
			// 関連先がstoreの場合のみ有効にする。
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, target);
			if (relation != null) {
				Model _rmodel = (Model) relation.getIdrefAsIRNode();

				if (_rmodel.getType().equals("store") == false) {
					relation = null; // 強制退避
				}
			}

			if (relation == null) {
				// 選択されたIdのみを更新
				return gHelperComboRadioContentSinglePrimaryKey(id, rid, varname, basetab, _name, isBasicType, mtype,
						item, pre_mitem, target);
			}
		}

		// 以降はrelation != null
		Model rmodel = (Model) relation.getIdrefAsIRNode();
		// The composite path needs at least two key columns and a relation whose roleid differs
		// from its rolecontent; in every other case only the id is copied.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		if (pkeys == null || pkeys.length <= 1 || // pkeysがnull, length<=1の場合は対象外
				(relation.getRoleid() != null && relation.getRolecontent() != null &&
						relation.getRoleid().equals(relation.getRolecontent()) == true) == true) {
			// 選択されたIdのみを更新
			return gHelperComboRadioContentSinglePrimaryKey(id, rid, varname, basetab, _name, isBasicType, mtype, item,
					pre_mitem, target);
		}

		// 複合パラメータを持つ場合
		String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);

		// Emits "if (!<varname>_code.getNoId() && (key1 differs || key2 differs ...)) {", with one
		// disjunct per key built by the step method.
		StringBuilder sb = new StringBuilder();
		sb.append(basetab + "            ");
		sb.append("if (");
		sb.append("!" + varname + "_code.getNoId() && (");

		for (int i = 0; i < _params.length; i++) {

			// Each row holds a key's item name and type; pkeys[i] is read at the same index, so
			// the two arrays are walked together.
			String mitem_name = _params[i][0];
			String mitem_type = _params[i][1];

			String _varname = varname;
			String _varname2 = varname + "_" + pkeys[i].getName();
			// _varname4checkは仮想モデルの場合に利用するので
			// 主キーが単一の時も_varnameを変える。
			String _varname4check = varname + "_" + pkeys[i].getName();

			String getterFullMethod = null;
			// 主キーのロール名が「id」の場合とそれ以外で処理を分ける。
			// 「id」の場合はそのままgetid()と対応付くが、それ以外の場合は変換が必要。
			boolean isEqualCheck = false;
			if (JavaSourceGenerator.isBasicType(mitem_type)) {
				isEqualCheck = true;
			}

			// The first key is read from the code with getId(), and later keys with the getter
			// built for "<name>_jshpkey"; e.g. keys "id" and "branch" give getId() and then the
			// getter for "branch_jshpkey".
			if (i == 0) {
				getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
			} else {
				getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name + "_jshpkey");
			}

			gHelperComboRadioContent_step1(
					rid, _varname, _varname2, _varname4check,
					mitem_type, i == 0, mtype, isEqualCheck, getterFullMethod, basetab, sb);
		}

		// Closes the disjunction and the if header.
		sb.append(")) {");
		sb.append(CR);

		for (int i = 0; i < _params.length; i++) {
			String mitem_name = _params[i][0];

			String getterFullMethod = null;

			if (i == 0) {
				getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
			} else {
				getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name + "_jshpkey");
			}

			// Destination properties are named "<varname>_<keyname>", except that a
			// single-parameter key uses varname itself.
			String _varname = (_params.length == 1 && i == 0) ? varname : varname + "_" + pkeys[i].getName();

			// Emits one "rid.<setter>(<varname>_code<getter>);" per key, so every key column is
			// copied together.
			sb.append(basetab + "                ");
			sb.append(rid);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod(_varname));
			sb.append("(" + varname + "_code" + getterFullMethod);
			sb.append(");");
			sb.append(CR);
		}
		// Inside the change block, is_change is set whenever the flag output is enabled.
		if (getOutputIsChangedVariable()) {
			sb.append(basetab + "                ");
			sb.append("is_change_" + _name + " = true;");
			sb.append(CR);
		}
		// Closes the inner change test and then the caller's guard, leaving the else to attach to
		// the guard.
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");

		/**
		 * else系。
		 */
		String addIfClause = null;
		// Hidden and readonly controls are read from pre_mitem, or from its parent item when the
		// name has a child part.
		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
		if (AppSchemaUtil.hasChildPart(pre_mitem.getName()) == true) {
			String pname = AppSchemaUtil.getParentPart(pre_mitem.getName());
			Modelitem p_pitem = AppSchemaUtil.getModelitem(pname, model);
			controlHidden = AppSchemaUtil.getControlTypeIsHidden(p_pitem);
			controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(p_pitem);
		}
		// Only items whose hidden or readonly control carries a condition get a guarded else, so
		// the destination is cleared just on specific commands.
		if ((controlHidden != null && StringUtils.isNotBlank(controlHidden.getCondition()))
				|| (controlReadonly != null && StringUtils.isNotBlank(controlReadonly.getCondition()))) {
			if (relation != null && StringUtils.isEmpty(relation.getRestrict()) == true) {
				boolean isClearButton = false;

				// Searches for a clear button on this item in the presentations of smodel's
				// insert, update and copy actions; both loops stop at the first hit.
				Action[] actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());
				if (actions != null) {
					for (Action action : actions) {
						if (action.getType().equals("insert")
								|| action.getType().equals("update")
								|| action.getType().equals("copy")) {
							Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
							if (presentations != null) {
								for (Presentation presentation : presentations) {
									Displayitem ditem = AppSchemaUtil.getDisplayitem(pre_mitem.getName(), presentation);
									if (ditem != null && ditem.getClear()) {
										isClearButton = true;
										break;
									}
								}
							}
						}

						if (isClearButton) {
							break;
						}
					}
				}

				if (isClearButton) {
					// E.g. item "dept" gives an if that matches p.action against "Clear" followed
					// by capFirst("dept"), or "AllClear", or a DoUpdate or DoInsert command.
					addIfClause = "if (\"Clear" + SourceGenerator.capFirst(pre_mitem.getName()) + "\".equals(p.action)"
							+ " || \"AllClear\".equals(p.action)"
							+ " || p.cmd == CommandType.DoUpdate"
							+ " || p.cmd == CommandType.DoInsert) ";
				} else {
					// Without a clear button, clearing happens only on DoUpdate or DoInsert.
					addIfClause = "if (p.cmd == CommandType.DoUpdate || p.cmd == CommandType.DoInsert) ";
				}
			}
		}

		sb.append(" else ");
		if (addIfClause != null) {
			sb.append(addIfClause);
		}
		sb.append("{");
		sb.append(CR);

		/* resolvMain対策 */
		sb.append(basetab + "            ");
		sb.append("if (");
		// The shared buffer is emptied here so it holds only this call's condition.
		sb4CheckPkeyWhenResolv.setLength(0);
		for (int i = 0; i < _params.length; i++) {
			String mitem_type = _params[i][1];
			// Key tests are joined with " && " and a new line, so every key must be set before the
			// keys are nulled.
			if (i > 0) {
				sb4CheckPkeyWhenResolv.append(" && ");
				sb4CheckPkeyWhenResolv.append(CR);
				sb4CheckPkeyWhenResolv.append(basetab + "                ");
			}

			String _varname = (_params.length == 1 && i == 0) ? varname : varname + "_" + pkeys[i].getName();

			// Basic key types use the generated check method; other types test their getter
			// against null.
			if (JavaSourceGenerator.isBasicType(mitem_type)) {
				sb4CheckPkeyWhenResolv.append(rid);
				sb4CheckPkeyWhenResolv.append(JavaSourceGenerator.checkFullMethod(_varname));
			} else {
				sb4CheckPkeyWhenResolv.append(rid);
				sb4CheckPkeyWhenResolv.append(JavaSourceGenerator.getterFullMethod(_varname));
				sb4CheckPkeyWhenResolv.append(" != null");
			}
		}
		sb.append(sb4CheckPkeyWhenResolv);
		sb.append(") {");
		sb.append(CR);

		// Nulls every key property of the destination.
		for (int i = 0; i < _params.length; i++) {
			String _varname = (_params.length == 1 && i == 0) ? varname : varname + "_" + pkeys[i].getName();

			sb.append(basetab + "                ");
			sb.append(rid);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod(_varname));
			sb.append("(null);");
			sb.append(CR);
		}
		// Outside condition models the change flag is set only inside the null-out block; in
		// condition models it is set after that block, whenever the else branch runs.
		if (isConditionFlag == false && getOutputIsChangedVariable()) {
			sb.append(basetab + "                ");
			sb.append("is_change_" + _name + " = true;");
			sb.append(CR);
		}
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);

		if (isConditionFlag && getOutputIsChangedVariable()) {
			sb.append(basetab + "            ");
			sb.append("is_change_" + _name + " = true;");
			sb.append(CR);
		}

		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Appends one disjunct of the change test for the key property varname2; every disjunct after
	 * the first is preceded by " || " and a new indented line. For basic types with Combo or Radio
	 * it emits "(!rid.<check for varname4check> || rid.<getter for varname2> !=
	 * <varname>_code<getter>)". For other types it emits
	 * "!(<varname>_code<getter>.equals(rid.<getter for varname2>))", preceded by a
	 * reference-inequality test when isEqualCheck is set. Its one caller passes isEqualCheck equal
	 * to isBasicType of the same type, so the basic branch always includes the comparison.
	 */
	private void gHelperComboRadioContent_step1(
			String rid, String varname, String varname2, String varname4check,
			String mitem_type, boolean isFirstFlag,
			MasterType mtype, boolean isEqualCheck, String getterFullMethod, String basetab, StringBuilder sb) {
		if (isFirstFlag == false) {
			sb.append(" || ");
			sb.append(CR);
			sb.append(basetab + "                ");
		}

		if (JavaSourceGenerator.isBasicType(mitem_type)) {
			if (mtype == MasterType.Combo || mtype == MasterType.Radio) {
				sb.append("(!");
				sb.append(rid);
				sb.append(JavaSourceGenerator.checkFullMethod(varname4check));

				// 値が等しくない場合に処理を実行するので、
				// isCopyのチェックはここではしない
				if (isEqualCheck) {
					sb.append(CR);
					sb.append(basetab + "                    ");
					sb.append("|| ");
				}
			}
			if (isEqualCheck) {
				sb.append(rid);
				sb.append(JavaSourceGenerator.getterFullMethod(varname2));
				sb.append(" != " + varname + "_code" + getterFullMethod);
			}
			if (mtype == MasterType.Combo || mtype == MasterType.Radio) {
				sb.append(")");
			}
		} else {
			if (isEqualCheck) {
				sb.append("(");
				sb.append(rid);
				sb.append(JavaSourceGenerator.getterFullMethod(varname2));
				sb.append(" != " + varname + "_code" + getterFullMethod + ") &&");
				sb.append(CR);
				sb.append(basetab + "                ");
			}

			sb.append("!(" + varname + "_code" + getterFullMethod + ".equals(");
			sb.append(rid);
			sb.append(JavaSourceGenerator.getterFullMethod(varname2));
			sb.append("))");
		}
	}

	/**
	 * 選択されたIdのみを更新。
	 */
	private String gHelperComboRadioContentSinglePrimaryKey(
			String id, String rid, String varname, String basetab, String _name,
			boolean isBasicType, MasterType mtype, Modelitem item, Modelitem pre_mitem, Modelitem sto_item) {

		// csb collects clear calls for containers tied to this item; it is emitted both after the
		// value is set and after it is nulled.
		StringBuilder csb = new StringBuilder();
		Set<String> containerNameSet = new LinkedHashSet<String>();

		// smodel is the model that this generator's model refers to, not the rmodel the caller
		// received.
		Model smodel = (Model) model.getIdrefAsIRNode();

		if ("store".equals(smodel.getType())) {
			for (IModelChoice imc : smodel.getContent()) {
				if (imc instanceof Modelitem == false) {
					continue;
				}
				Modelitem sitem = (Modelitem) imc;

				// Only nested item names whose ref relation has a relateditem equal to varname
				// contribute, and their parent part names the container, e.g. "lines/x" relating
				// to "dept" adds "lines" when varname is "dept". The LinkedHashSet keeps
				// first-seen order and drops duplicates.
				if (AppSchemaUtil.hasChildPart(sitem.getName())) {

					Relation rel = AppSchemaUtil.getRelationTypeIsRef(sitem);

					if (rel != null) {
						if (varname.equals(rel.getRelateditem())) {
							String container_name = AppSchemaUtil.getParentPart(sitem.getName());
							containerNameSet.add(container_name);
						}
					}
				}
			}

			if (containerNameSet.size() > 0) {
				for (String containerName : containerNameSet) {
					csb.append(basetab + "                ");
					csb.append(rid);
					csb.append(".");
					// Emits "rid.<clear method for the container>();" once per container.
					csb.append(JavaSourceGenerator.clearMethod(containerName));
					csb.append("();");
					csb.append(CR);
				}
			}
		}

		StringBuilder sb = new StringBuilder();
		// Basic types are compared with !=; non-basic types require both reference inequality and
		// a false equals before updating.
		if (isBasicType) {
			sb.append(basetab + "            ");
			sb.append("if (");
			sb.append("!" + varname + "_code.getNoId() && (");
			// Only Combo adds the "not yet set" check, so a radio updates only when the stored
			// value differs from the chosen id.
			if (mtype == MasterType.Combo) {
				sb.append("!");
				sb.append(rid);
				sb.append(JavaSourceGenerator.checkFullMethod(varname));
				sb.append(CR);
				sb.append(basetab + "                    ");
				sb.append("|| ");
			}
			sb.append(rid);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(" != " + varname + "_code.getId())) {");
			sb.append(CR);
		} else {
			sb.append(basetab + "            ");
			sb.append("if (");
			sb.append("!" + varname + "_code.getNoId() && (");
			sb.append(rid);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(" != " + varname + "_code.getId()) &&");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("!(" + varname + "_code.getId().equals(");
			sb.append(rid);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(")))");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("{");
			sb.append(CR);
		}
		sb.append(basetab + "                ");
		sb.append(rid);
		sb.append(".");
		// Copies the chosen id into the destination.
		sb.append(JavaSourceGenerator.setterMethod(varname));
		sb.append("(" + varname + "_code.getId()");
		sb.append(");");
		sb.append(CR);
		if (csb.length() > 0) {
			sb.append(csb.toString());
		}
		if (getOutputIsChangedVariable()) {
			sb.append(basetab + "                ");
			sb.append("is_change_" + _name + " = true;");
			sb.append(CR);
		}
		// Closes the change test, then the caller's non-empty guard.
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");

		/**
		 * else系。
		 */
		boolean outputElseClause = false;
		String clearId = null;
		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
		// For a nested name the parent's controls apply and the clear action id joins both parts
		// through capFirst, e.g. parent "order" and child "dept" give "Clear" + capFirst("order")
		// + capFirst("dept"); otherwise it is "Clear" plus capFirst of varname.
		if (AppSchemaUtil.hasChildPart(pre_mitem.getName()) == true) {
			String pname = AppSchemaUtil.getParentPart(pre_mitem.getName());
			String cname = AppSchemaUtil.getChildPart(pre_mitem.getName());
			Modelitem p_pitem = AppSchemaUtil.getModelitem(pname, model);
			controlHidden = AppSchemaUtil.getControlTypeIsHidden(p_pitem);
			controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(p_pitem);
			clearId = "Clear" + JavaSourceGenerator.capFirst(pname) + JavaSourceGenerator.capFirst(cname);
		} else {
			clearId = "Clear" + JavaSourceGenerator.capFirst(varname);
		}
		if ((controlHidden != null && StringUtils.isNotBlank(controlHidden.getCondition()))
				|| (controlReadonly != null && StringUtils.isNotBlank(controlReadonly.getCondition()))) {
			// When the item is a search storeref shown with its role id, the guarded else-if is
			// not emitted, and a plain else is used instead.
			if (isSrefsearchDisplayroleid(id, sto_item) == false) { // サーチボタンを押下した場合は
																	// Clearはチェックしない。（Clearボタンでも処理されない）
				sb.append(" else if (\"" + clearId + "\".equals(p.action) || \"AllClear\".equals(p.action)");
				sb.append(" || p.cmd == CommandType.DoUpdate || p.cmd == CommandType.DoInsert");
				sb.append(") {");
				outputElseClause = true;
			}
		}
		// Falls back to an unconditional else.
		if (outputElseClause == false) {
			sb.append(" else {");
		}
		sb.append(CR);

		/* resolvMain対策 */
		sb.append(basetab + "            ");
		sb.append("if (");
		// The shared buffer is reset; here it ends up holding one test for varname.
		sb4CheckPkeyWhenResolv.setLength(0);

		// Basic types use the check method; other types emit "rid.<getter>() != null".
		if (isBasicType) {
			sb4CheckPkeyWhenResolv.append(rid);
			sb4CheckPkeyWhenResolv.append(JavaSourceGenerator.checkFullMethod(varname));
		} else {
			sb4CheckPkeyWhenResolv.append(rid);
			sb4CheckPkeyWhenResolv.append(".");
			sb4CheckPkeyWhenResolv.append(JavaSourceGenerator.getterMethod(varname));
			sb4CheckPkeyWhenResolv.append("() != null");
		}
		sb.append(sb4CheckPkeyWhenResolv);
		sb.append(") {");
		sb.append(CR);

		sb.append(basetab + "                ");
		sb.append(rid);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(varname));
		sb.append("(null);");
		sb.append(CR);
		if (csb.length() > 0) {
			sb.append(csb.toString());
		}
		// is_change placement matches the composite path: inside the null-out block outside
		// condition models, after it in condition models.
		if (isConditionFlag == false && getOutputIsChangedVariable()) {
			sb.append(basetab + "                ");
			sb.append("is_change_" + _name + " = true;");
			sb.append(CR);
		}
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		if (isConditionFlag && getOutputIsChangedVariable()) {
			sb.append(basetab + "            ");
			sb.append("is_change_" + _name + " = true;");
			sb.append(CR);
		}
		sb.append(basetab + "        ");
		sb.append("}");
		// After a guarded else-if, an empty codes array on other commands would leave the value
		// unchanged; this extra branch nulls it whenever the array is empty and a noselection
		// literal is configured.
		if (outputElseClause && AppSchemaUtil.getNoselection(item, smodel, project) != null) {
			sb.append(" else if (ArrayUtils.isEmpty(" + varname + "_codes");
			sb.append(")) {");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append(rid);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod(varname));
			sb.append("(null);");
			sb.append(CR);
			if (getOutputIsChangedVariable()) {
				sb.append(basetab + "            ");
				sb.append("is_change_" + _name + " = true;");
				sb.append(CR);
			}
			sb.append(basetab + "        ");
			sb.append("}").append(CR);
		}

		sb.append(CR);
		return sb.toString();
	}

	/**
	 * サーチボタンからの遷移につき、resolvMainで更新しないケースかチェック
	 */
	private boolean isSrefsearchDisplayroleid(String id, Modelitem sto_item) {
		// The name is used to find the matching display item in each display model.
		String mitemname = sto_item.getName();

		// Only storeref items whose non-ref relation has type "search" can qualify.
		if (sto_item.getType().equals("storeref") == false) {
			return false;
		}

		Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sto_item);
		if (rel == null || rel.getType().equals("search") == false) {
			return false;
		}

		// Scans the layout panels of every presentation in the project for display models of id;
		// the first display item with getDisplayRoleid true returns true. Presentations without a
		// layout or panels are skipped.
		for (IProjectChoice ipc : project.getContent()) {

			if (ipc instanceof Presentation == false) {
				continue;
			}

			Presentation presentation = (Presentation) ipc;

			Layout layout = presentation.getLayout();

			if (layout == null) {
				continue;
			}

			Panel[] panels = layout.getPanel();

			if (panels == null) {
				continue;
			}

			for (Panel panel : panels) {
				Set<Displaymodel> dset = AppSchemaUtil.findDisplaymodel(panel, id);

				for (Displaymodel dmodel : dset) {
					Displayitem ditem = AppSchemaUtil.findDisplayitem(dmodel, mitemname);
					if (ditem != null && ditem.getDisplayRoleid()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * マスター選択用のチェックボックスのソースコード生成 ControlのMaster処理を含む
	 *
	 */
	protected String gMasterCheck(Modelitem item, Model rmodel) {
		// Same defaults as the combo convenience form.
		return gMasterCheck(item, rmodel, "", 0, null, null);
	}

	/**
	 * マスター選択用のチェックボックスのソースコード生成 ControlのMaster処理を含む
	 *
	 */
	protected String gMasterCheck(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();
		/**
		 * ネストレベルがあり、それを考慮する。 nestlevel=1の時、「abc/def」ならvarname=abc
		 */
		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		/**
		 * Modelitemを特定するために、ネストレベルで指定されたフルネームが必要。
		 */
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);

		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
			return sb.toString();
		}
		// Source and destination ids default to the model and related model ids, as in the combo
		// generator.
		id = (id == null ? model.getId() : id);
		rid = (rid == null ? rmodel.getId() : rid);

		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), this.project, this);

		String mitemtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");

		sb.append(CR);

		// Computed once for both the preparation block and the ret guard.
		boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
		if (isControlFlag) {
			sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
			sb.append(CR);
			if (isHiddenReadonlyCoincide) {
				// Hidden/Readonlyの権限の場合は、権限チェック用コード生成。
				sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
			}
		}

		// mtab carries the extra four spaces of the ret block; unlike the combo and radio
		// generators, basetab itself is not changed.
		String mtab = "";
		if (isControlFlag) {
			sb.append(basetab + "        ");
			sb.append("if (ret");
			if (isHiddenReadonlyCoincide) {
				// Hidden/Readonlyの権限の場合は、処理用コード生成。
				sb.append(" && ");
				if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
					sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
				}

				sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
			}
			sb.append(") {");
			sb.append(CR);
			mtab = "    ";
		}

		PrimaryKey[] r_pkeys = null;
		boolean useCompositeKeyInCheckbox = false;

		{
			// r_pkeys come from the related model of the same-named item in rmodel, through
			// getPrimaryKey.
			Modelitem _target = AppSchemaUtil.getModelitem(item.getName(), rmodel);
			Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(_target);
			if (_relation != null) {
				Model _rmodel = (Model) _relation.getIdrefAsIRNode();
				r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
				// A "check" relation with more than one key switches to building one related
				// object per code.
				if ("check".equals(_relation.getType())
						&& r_pkeys != null && r_pkeys.length > 1) {
					useCompositeKeyInCheckbox = true;
				}
			}
		}

		// Emits the codes array declaration read from the source bean, as in the combo generator.
		sb.append(basetab + mtab + "        ");
		sb.append(AppSchemaUtil.getPackagename(model, project));
		sb.append(pre_mitem_classname);
		sb.append("[] " + varname + "_codes = ");
		sb.append(CR);
		sb.append(basetab + mtab + "            ");
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.getterMethod(varname));
		sb.append("();");
		sb.append(CR);
		// _codesがnullかどうかチェック。
		sb.append(basetab + mtab + "        ");
		// The guard is a null test, not isNotEmpty, so an empty array still clears the destination
		// list.
		sb.append("if (");
		sb.append(varname + "_codes != null");
		sb.append(") {");
		sb.append(CR);
		// When noselection is in use, the generated loop records a noselection code in the local
		// isNoselection.
		boolean useNoselection = AppSchemaUtil.getUseNoselection(project, item.getName(), rmodel);
		if (useNoselection) {
			sb.append(basetab + "            ");
			sb.append("boolean isNoselection = false;");
			sb.append(CR);
		}
		// One clear call on the varname list when there is no key, a single key, or a composite
		// object; otherwise one clear per "<varname>_<key>" list, e.g. keys "id" and "branch" with
		// varname "emp" clear "emp_id" and "emp_branch".
		if (r_pkeys == null || r_pkeys.length == 1 || useCompositeKeyInCheckbox) {
			sb.append(basetab + mtab + "            ");
			sb.append(rid);
			sb.append(JavaSourceGenerator.createFullMethod(varname, "clear", null));
			sb.append(";");
			sb.append(CR);
		} else {
			for (PrimaryKey r_pkey : r_pkeys) {
				sb.append(basetab + mtab + "            ");
				sb.append(rid);
				sb.append(JavaSourceGenerator.createFullMethod(varname + "_" + r_pkey.getName(), "clear", null));
				sb.append(";");
				sb.append(CR);

			}
		}

		// Flat lists use gHelperCheckContent; composite objects use
		// gHelperCheckContentCompositeKey.
		if (useCompositeKeyInCheckbox == false) {
			// チェック処理。
			sb.append(gHelperCheckContent(
					id, rid, varname, mitemtype, useNoselection,
					basetab + mtab + "            ", nestlevel, r_pkeys, pre_mitem_classname));
		} else {
			// 複合主キーを使用したチェック処理。
			sb.append(gHelperCheckContentCompositeKey(
					id, rid, varname, mitemtype, useNoselection,
					basetab + mtab + "            ", nestlevel, r_pkeys, rmodel, item, pre_mitem_classname));
		}

		// 選択されていないリテラルを設定
		if (useNoselection) {
			// Adds or removes the noselection marker after the loop, based on isNoselection.
			sb.append(gResetNoselectionCode_check(rid, varname, item, basetab + mtab + "            "));
		}

		// Closes the null guard, then the ret block when control handling is on.
		sb.append(basetab + mtab + "        ");
		sb.append("}");
		sb.append(CR);
		if (isControlFlag) {
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);
		}
		return sb.toString();
	}

	/**
	 * Emits a for loop over the codes that adds each chosen code's id to rid through the adder
	 * method. With several keys, each key value goes to its own "<varname>_<key>" list, the first
	 * from getId() and the rest from the "<key>_jshpkey" getters. With useNoselection, a
	 * noselection code sets isNoselection and skips the choose test, and mtab adds four spaces for
	 * that extra nesting.
	 */
	protected String gHelperCheckContent(
			String id, String rid, String varname, String mitemtype,
			boolean useNoselection, String basetab, int nestlevel,
			PrimaryKey[] r_pkeys, String pre_mitem_classname) {

		StringBuilder sb = new StringBuilder();
		// チェック処理。
		sb.append(basetab);
		sb.append("for (");
		sb.append(AppSchemaUtil.getPackagename(model, project));
		sb.append(pre_mitem_classname).append(" ").append(varname);
		sb.append("_code : ");
		sb.append(varname).append("_codes) {");
		sb.append(CR);

		String mtab = "";
		sb.append(basetab + "    ");

		if (useNoselection) {
			sb.append("if (");
			// 選択されていないリテラルを設定
			gSet_NoselectionCode(mitemtype, varname, '\0', sb);
			sb.append(") {");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("isNoselection = true;");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("} else {");
			sb.append(CR);
			sb.append(basetab + "        ");
			mtab = "    ";
		}

		sb.append("if (").append(varname).append("_code.getChoose()) {").append(CR);
		sb.append(basetab + "        " + mtab);
		// For no key or a single key, varname "tag" emits "rid.<adder for
		// tag>(tag_code.getId());".
		if ((r_pkeys == null || r_pkeys.length == 1)) {
			String adder = JavaSourceGenerator.adderMethod(varname);
			sb.append(rid);
			sb.append("." + adder);
			sb.append("(");
			sb.append(varname + "_code.getId()");
			sb.append(");");
			sb.append(CR);
		} else {
			for (int i = 0; i < r_pkeys.length; i++) {
				// Continuation lines are indented here because the first line's indent was written
				// before the loop.
				if (i > 0) {
					if (useNoselection) {
						sb.append(basetab + "        ");
					} else {
						sb.append(basetab + "    ");
					}
				}

				String adder = JavaSourceGenerator.adderMethod(varname + "_" + r_pkeys[i].getName());
				String getter = null;

				if (i == 0) {
					getter = JavaSourceGenerator.getterFullMethod("id");
				} else {
					getter = JavaSourceGenerator.getterFullMethod(r_pkeys[i].getName() + "_jshpkey");
				}

				sb.append(rid);
				sb.append(".");
				sb.append(adder);
				sb.append("(");
				sb.append(varname + "_code" + getter);
				sb.append(");");
				sb.append(CR);
			}
		}
		// Closes the choose test, then the noselection else, then the loop.
		sb.append(basetab + mtab + "    ");
		sb.append("}").append(CR);
		if (useNoselection) {
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Emits a loop that builds, per code, a new related-model object named "_" plus the child part
	 * of the item name plus "_code". It fills each primary key of that object through its setter
	 * from the code's getters, and then appends the object to rid through the varname adder.
	 */
	private String gHelperCheckContentCompositeKey(
			String id, String rid, String varname, String mitemtype,
			boolean useNoselection, String basetab, int nestlevel,
			PrimaryKey[] r_pkeys, Model rmodel, Modelitem ritem, String pre_mitem_classname) {
		StringBuilder sb = new StringBuilder();

		String r_packagename = AppSchemaUtil.getPackagename(rmodel, project);
		String r_classname = AppSchemaUtil.getModelitemClassname(ritem);

		// E.g. a child part "line" gives the local variable name "_line_code".
		String targetname = "_" + AppSchemaUtil.getChildPart(ritem.getName()) + "_code";

		sb.append(basetab);
		sb.append("for (");
		sb.append(AppSchemaUtil.getPackagename(model, project));
		sb.append(pre_mitem_classname).append(" ").append(varname);
		sb.append("_code : ");
		sb.append(varname).append("_codes) {");
		sb.append(CR);

		// 関連先用のModel、match_Model_code。
		sb.append(basetab + "    ");
		sb.append(r_packagename + r_classname);
		sb.append(" ");
		sb.append(targetname);
		sb.append(" =");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("new ");
		sb.append(r_packagename + r_classname);
		sb.append("();");
		sb.append(CR);

		String mtab = "";
		sb.append(basetab + "    ");

		if (useNoselection) {
			sb.append("if (");
			// 選択されていないリテラルを設定
			gSet_NoselectionCode(mitemtype, varname, '\0', sb);
			sb.append(") {");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("isNoselection = true;");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("} else {");
			sb.append(CR);
			sb.append(basetab + "        ");
			mtab = "    ";
		}

		sb.append("if (").append(varname).append("_code.getChoose()) {").append(CR);
		sb.append(basetab + "        " + mtab);
		for (int i = 0; i < r_pkeys.length; i++) {
			if (i > 0) {
				if (useNoselection) {
					sb.append(basetab + "        ");
				} else {
					sb.append(basetab + "    ");
				}
			}

			// The setter targets the key name on the related object, unlike the flat form, which
			// adds to "<varname>_<key>" lists on rid.
			String setter = JavaSourceGenerator.setterMethod(r_pkeys[i].getName());
			String getter = null;

			if (i == 0) {
				getter = JavaSourceGenerator.getterFullMethod("id");
			} else {
				getter = JavaSourceGenerator.getterFullMethod(r_pkeys[i].getName() + "_jshpkey");
			}

			sb.append(targetname);
			sb.append(".");
			sb.append(setter);
			sb.append("(");
			sb.append(varname + "_code" + getter);
			sb.append(");");
			sb.append(CR);
		}
		sb.append(basetab + mtab + "    ");
		sb.append("}").append(CR);

		if (useNoselection) {
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(CR);
		}

		// Adds the filled object to rid's varname list after the choose and noselection blocks.
		sb.append(basetab + "    ");
		sb.append(rid);
		sb.append(".");
		sb.append(JavaSourceGenerator.adderMethod(varname));
		sb.append("(");
		sb.append(targetname);
		sb.append(");");
		sb.append(CR);

		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * マスター選択用のラジオボタンのソースコード生成
	 *
	 */
	protected String gMasterRadio(Modelitem item, Model rmodel) {
		// Same defaults as the combo convenience form.
		return gMasterRadio(item, rmodel, "", 0, null, null);
	}

	/**
	 * マスター選択用のラジオボタンのソースコード生成
	 *
	 */
	protected String gMasterRadio(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();
		String _name = item.getName();

		if (_name == null || _name.length() == 0) {
			return "";
		}

		// Same slash handling as in the combo generator.
		if (_name.indexOf("/") > 0) {
			_name = _name.substring(_name.indexOf("/") + 1);
		}

		/**
		 * ネストレベルがあり、それを考慮する。 nestlevel=1の時、「abc/def」ならvarname=abc
		 */
		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;
		/**
		 * Modelitemを特定するために、ネストレベルで指定されたフルネームが必要。
		 */
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
			return sb.toString();
		}
		id = (id == null ? model.getId() : id);
		rid = (rid == null ? rmodel.getId() : rid);
		// Reset on every call because the field keeps its value from earlier calls.
		isConditionFlag = false;
		if (rmodel != null && rmodel.getType() != null && rmodel.getType().equals("condition")) {
			isConditionFlag = true;
		}

		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), this.project, this);

		String mitemtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");
		boolean isBasicType = JavaSourceGenerator.isBasicType(mitemtype);

		sb.append(CR);
		boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
		if (isControlFlag) {
			sb.append(hcon.gPrepareConsideringClearButton(rmodel, pre_mitem, basetab));
			sb.append(CR);
			if (isHiddenReadonlyCoincide) {
				// Hidden/Readonlyの権限の場合は、権限チェック用コード生成。
				sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab));
			}
		}
		sb.append(basetab + "        ");
		sb.append(AppSchemaUtil.getPackagename(model, project));
		sb.append(pre_mitem_classname);
		sb.append("[] " + varname + "_codes = ");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.getterMethod(varname));
		sb.append("();");
		sb.append(CR);

		if (isControlFlag) {
			sb.append(basetab + "        ");
			sb.append("if (ret");
			if (isHiddenReadonlyCoincide) {
				// Hidden/Readonlyの権限の場合は、処理用コード生成。
				sb.append(" && ");
				if (hcon.hasConditionInControlReadOnly(pre_mitem)) {
					sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");
				}

				sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
			}
			sb.append(") {");
			sb.append(CR);
			// Widens basetab for the ret block; it is shortened again before the closing brace.
			basetab = basetab + "    ";
		}
		sb.append(basetab + "        ");
		sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)");
		// Same noselection guard for condition models as in the combo generator.
		if (AppSchemaUtil.getNoselection(item, rmodel, project) != null && isConditionFlag) {
			// 選択されていないリテラルを設定
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("&& ");
			gSet_Not_NoselectionCode(mitemtype, varname, '0', sb);
		}
		sb.append(") {");
		sb.append(CR);

		String pre_mitem_packagename = AppSchemaUtil.getPackagename(model, project);

		sb.append(basetab + "            ");
		sb.append(pre_mitem_packagename);
		sb.append(pre_mitem_classname).append(" ");
		// The radio takes the first code with getChoose true and falls back to codes[0], e.g. [A
		// unchosen, B chosen, C chosen] gives B, and all unchosen gives A.
		sb.append(varname).append("_code = null;").append(CR);

		sb.append(basetab + "            ");
		sb.append("for (");
		// The loop variable type gets the package prefix only when pre_fullname names an existing
		// model, while the declaration above always has it.
		if (AppSchemaUtil.existModel(pre_fullname, project)) {
			sb.append(pre_mitem_packagename);
		}
		sb.append(pre_mitem_classname).append(" ");
		sb.append("_").append(varname).append("_code : ");
		sb.append(varname).append("_codes) {").append(CR);
		sb.append(basetab + "                ");
		sb.append("if (").append("_").append(varname).append("_code.getChoose()) {").append(CR);
		sb.append(basetab + "                    ");
		sb.append(varname).append("_code = ").append("_").append(varname).append("_code;").append(CR);
		sb.append(basetab + "                    ");
		sb.append("break;").append(CR);
		sb.append(basetab + "                ");
		sb.append("}").append(CR);
		sb.append(basetab + "            ");
		sb.append("}").append(CR);

		sb.append(basetab + "            ");
		sb.append("if (").append(varname).append("_code == null) {").append(CR);
		sb.append(basetab + "                ");
		sb.append(" " + varname + "_code = " + varname + "_codes[0];");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}").append(CR);

		// Radio mode leaves out the "not yet set" test in the single-key path.
		sb.append(gHelperComboRadioContent(rmodel, id, rid, item, varname, pre_mitem, basetab, _name, isBasicType,
				MasterType.Radio));

		// Unlike combo, radio emits reset and refcopy code for every condition model regardless of
		// relation type.
		if (isConditionFlag) {
			// 選択されていないリテラルを設定（変化のチェックがreadonly/hiddenの組み合わせにも対応）
			sb.append(gResetNoselectionCode(rid, varname, mitemtype, item, basetab + "        "));
			sb.append(gRefcopyCode(rid, varname, mitemtype, item, basetab + "        "));

		}
		if (isControlFlag) {
			basetab = basetab.substring("    ".length());
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);
		}
		return sb.toString();
	}

	/**
	 * Emits "if (ArrayUtils.isNotEmpty(<varname>_codes) && <codes[0] is noselection>) {", and
	 * gResetNoselectionCode0 writes the add branch, the else and the closing brace.
	 */
	protected String gResetNoselectionCode(String rid, String varname, String mitemtype, Modelitem item, String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("&& ");
		// 選択されていないリテラルを設定
		gSet_NoselectionCode(mitemtype, varname, '0', sb);
		sb.append(") {");
		sb.append(CR);

		gResetNoselectionCode0(rid, varname, item, basetab, sb);

		return sb.toString();
	}

	/**
	 * Opens the branch on the generated isNoselection local and passes a null item, so no primary
	 * keys are looked up.
	 */
	protected String gResetNoselectionCode_check(String rid, String varname, Modelitem item, String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("if (isNoselection) {");
		sb.append(CR);
		gResetNoselectionCode0(rid, varname, null, basetab, sb);

		return sb.toString();
	}

	/**
	 * Writes the body of an already opened if: gResetNoselectionCode1 with the
	 * noselection_jshparam adder, then "} else {", then the same call with the remove method, then
	 * the closing brace. r_pkeys are filled only for storeref items that have a relation, and stay
	 * null otherwise.
	 */
	private void gResetNoselectionCode0(
			String rid, String varname, Modelitem item, String basetab, StringBuilder sb) {
		PrimaryKey[] r_pkeys = null;

		if (item != null && "storeref".equals(item.getType())) {
			Relation relation = AppSchemaUtil.getRelation(item);
			if (relation != null) {
				Model refmodel = (Model) relation.getIdrefAsIRNode();
				r_pkeys = AppSchemaUtil.getPrimaryKey(refmodel);
			}
		}

		gResetNoselectionCode1(
				rid, varname, JavaSourceGenerator.adderMethod("noselection_jshparam"),
				r_pkeys, basetab + "    ", sb);

		sb.append(basetab);
		sb.append("} else {");
		sb.append(CR);

		gResetNoselectionCode1(
				rid, varname, JavaSourceGenerator.removeMethod("noselection_jshparam"),
				r_pkeys, basetab + "    ", sb);

		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
	}

	/**
	 * 入力項目側にrefcopy処理を追加
	 *
	 */
	protected String gRefcopyCode(String rid, String varname, String mitemtype, Modelitem item, String basetab) {
		StringBuilder sb = new StringBuilder();

		// Collects the names of smodel items that have a refcopy with a non-empty target.
		List<String> list = new ArrayList<String>();
		boolean isOutputRefcopyCode = false;

		Model smodel = (Model) model.getIdrefAsIRNode();
		for (IModelChoice imc : smodel.getContent()) {
			if (imc instanceof Modelitem == false) {
				continue;
			}

			Modelitem mitem_ = (Modelitem) imc;

			Refcopy refcopy = AppSchemaUtil.getRefcopy(mitem_);

			if (refcopy != null && StringUtils.isEmpty(refcopy.getTarget()) == false) {
				// The comment line is written only on the first match; when nothing matches the
				// method returns "", so that comment is discarded.
				if (isOutputRefcopyCode == false) {
					// 最初の検出のみコメント出力する
					// コメント出力
					sb.append(CR);
					sb.append(basetab);
					sb.append("// ").append(rman.getValue("helper.comment.resolv.refcopy"));
					sb.append(CR);
					isOutputRefcopyCode = true;
				}

				list.add(mitem_.getName());
			}
		}

		if (list.size() == 0) {
			return "";
		}

		sb.append(basetab);
		sb.append("if (ArrayUtils.isNotEmpty(" + varname + "_codes)) {");
		sb.append(CR);
		sb.append(basetab + "    ");
		// Refresh commands whose action is longer than "action_Refresh_", and GetXml commands, get
		// an empty statement; every other command removes the refcopy items from itemSet and may
		// reset the value.
		sb.append("if ((p.cmd == CommandType.Refresh && p.action.length() > \"action_Refresh_\".length()) ||")
				.append(CR);
		sb.append(basetab + "    ");
		sb.append("     p.cmd == CommandType.GetXml) {").append(CR);
		sb.append(basetab + "        ");
		sb.append(";").append(CR);
		sb.append(basetab + "    ");
		sb.append("} else {").append(CR);
		sb.append(basetab + "        ");
		// itemSet is tested for null before the removals.
		sb.append("if (itemSet != null) {").append(CR);

		for (String name_ : list) {
			sb.append(basetab + "            ");
			sb.append("itemSet.remove(\"");
			sb.append(name_);
			sb.append("\");").append(CR);
		}
		sb.append(basetab + "        ");
		sb.append("}").append(CR);

		sb.append(basetab + "        ");
		sb.append("if (");
		// Resetting happens only when codes[0] is the noselection value.
		gSet_NoselectionCode(mitemtype, varname, '0', sb);
		sb.append(") {").append(CR);
		for (String name_ : list) {

			// Only the refcopy item that is this same item is reset; the other names are just
			// removed from itemSet.
			if (name_.equals(item.getName()) == false) {
				continue;
			}

			Modelitem mitem_ = AppSchemaUtil.getModelitem(name_, smodel);

			String mitem_type = AppSchemaUtil.getModelitemType(project, smodel.getId(), mitem_, "roleid");
			boolean isCheckbox = false;

			// A storeref item with a "check" relation holds a list and gets a clear call instead
			// of a setter.
			if ("storeref".equals(mitem_.getType())) {
				Relation relation_ = AppSchemaUtil.getRelationTypeExceptRef(mitem_);
				if (relation_ != null && "check".equals(relation_.getType())) {
					isCheckbox = true;
				}
			}

			sb.append(basetab + "            ");
			// The reset writes into the smodel id bean, not into rid.
			sb.append(smodel.getId());
			sb.append(".");
			if (isCheckbox) {
				sb.append(JavaSourceGenerator.clearMethod(name_)).append("(");
			} else {
				sb.append(JavaSourceGenerator.setterMethod(name_));
				sb.append("(");

				// Required basic-type items get JavaSourceGenerator's valid value for the type
				// instead of null, since a basic type cannot hold null.
				if (JavaSourceGenerator.isBasicType(mitem_type) && mitem_.getMust()) {
					sb.append(JavaSourceGenerator.getValidValue(mitem_type));
				} else {
					sb.append("null");
				}
			}
			sb.append(");");
			sb.append(CR);
		}
		// Closes the noselection test, the command else and the non-empty guard.
		sb.append(basetab + "        ");
		sb.append("}").append(CR);
		sb.append(basetab + "    ");
		sb.append("}").append(CR);
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}
}

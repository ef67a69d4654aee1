package jp.dravovio.jfc.gen;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates Java source for auto-calculated items. Statements go into preformula in order and the
 * final expression goes into formula, so any variable named in formula must already be declared by
 * a preformula line.
 */
public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc,
		HelperGenerator_calc_parser_handler {
	private static final Logger logger = LogManager
			.getLogger(HelperGenerator_calc_operation.class.getName());

	Modelitem sitem;
	StringBuilder formula;
	List<String> preformula;
	Map<String, VariableStatus> varMap;
	Set<String> declareVarSet;
	boolean isMust;
	boolean outputSetProcessedFlag2True = false;

	/**
	 * Records a variable's type, whether it is mandatory, and whether it belongs to a container.
	 */
	class VariableStatus {
		String type;
		boolean isMust;
		boolean isContainer;

		VariableStatus(String type, boolean isMust, boolean isContainer)
		{
			this.type = type;
			this.isMust = isMust;
			this.isContainer = isContainer;
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("<VariableStatus>");
			if (type != null) {
				sb.append("<type>" + type + "</type>");
			}
			sb.append("<isMust>" + isMust + "</isMust>");
			sb.append("<isContainer>" + isContainer + "</isContainer>");
			sb.append("</VariableStatus>");
			return sb.toString();
		}
	}

	/**
	 * Sum generator. Every path declares a BigDecimal accumulator starting at ZERO, emits code
	 * that adds each element to it, and then appends the accumulator's name to formula.
	 */
	class CalcProcess_Sum extends CalcProcess_Func {

		CalcProcess_Sum(
				String name,
				String type,
				String targetname,
				String condition,
				StringBuilder formula,
				List<String> preformula,
				Modelitem sitem,
				Model model,
				Set<String> declareVarSet,
				Map<String, VariableStatus> varMap
			) {
			super(name, type, targetname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
		}

		@Override
		public String getType()
		{
			return "sum";
		}

		/**
		 * No processed-flag code is needed for sum.
		 */
		public void addProcessedOperationCode()
		{
		}

		/**
		 * Called after each generated add with the condition guarding that value. It does nothing
		 * for sum.
		 */
		public void addProcessedOperationCode(String condition)
		{
		}

		@Override
		public String getProperType(String type)
		{
			String ret = null;
			if (JavaSourceGenerator.isBasicType(type)) {
				// Java promotes byte and short to int in arithmetic, so a sum of these types is
				// typed as int.
				if ("byte".equals(type) || "short".equals(type)) {
					ret = "int";
				} else {
					ret = type;
				}
			} else {
				ret = JavaSourceGenerator.getProperType(type);
			}
			return ret;
		}

		@Override
		public void multiple()
		{
			Modelitem multiple_item = AppSchemaUtil.getModelitem(org_tname, model);
			String multiple_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), multiple_item);
			// When the item's type cannot be resolved, the source item's type is used instead.
			if (multiple_type == null) {
				multiple_type = sitemtype;
			}
			String vname = createVariableNameForResult(org_tname);

			StringBuilder _sb = null;

			// The generated shape is: array declaration, accumulator, "if (v_ary != null) {",
			// ready code, "for j" loop, finish code, "}". The emit order below follows that shape.
			addDeclareArrayVariableFromStoreModel(vname, targetitemtype, id, org_tname, multiple_item);
			addMultipleTmpvarDefinition(vname, multiple_type);

			_sb = new StringBuilder();
			_sb.append("if (");
			_sb.append(vname + "_ary");
			_sb.append(" != null) {");
			preformula.add(_sb.toString());

			addMultipleReadyCode();

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("for (int j=0; j<");
			_sb.append(vname + "_ary.length");
			_sb.append("; j++) {");
			preformula.add(_sb.toString());

			String mtab = "    ";
			if (StringUtils.isNotBlank(condition)) {
				// 式のパース
				ExpandExpression[] _expressions = null;
				try {
					_expressions = parsePlaceHolderInOperator(condition, multiple_item.getName(), vname + "_ary[j]", model);
				} catch (Exception e) {
					Object[] o = { model.getId(), HelperGenerator_calc_operation.this.pname, getType(), condition, e.getMessage() };
					HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o));
					// A condition that cannot be parsed is logged with the model id, item,
					// operation and message. No further code is generated for this item.
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					addCondition(_expressions, model, HelperGenerator_calc_operation.this.pname, "_ary[j]", vname + "_ary[j]", mtab);
					// An open condition block adds one indentation level for the add statement. It
					// is closed at 149.
					mtab += "    ";
				}
			}
			addMultipleOperationCode(vname + "_ary", vname, multiple_type, mtab + "    ");
			if (StringUtils.isNotBlank(condition)) {
				preformula.add(mtab + "}");
			}

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("}");
			preformula.add(_sb.toString());

			addMultipleFinishCode(vname + "_ary", vname, multiple_type);

			_sb = new StringBuilder();
			_sb.append("}");
			preformula.add(_sb.toString());

			// The accumulator becomes the sum's value in the formula.
			formula.append(vname);
		}

		@Override
		public void addMultipleTmpvarDefinition(String vname, String multiple_type)
		{
			StringBuilder _sb = new StringBuilder();
			_sb.append("BigDecimal");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("BigDecimal.ZERO");
			_sb.append(";");
			preformula.add(_sb.toString());
		}

		@Override
		public void addMultipleOperationCode(String name, String vname, String multiple_type, String tab)
		{
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);
			_sb.append(vname);
			_sb.append(".add(new BigDecimal(String.valueOf(");
			_sb.append(name + "[j]");
			_sb.append(")));");
			preformula.add(_sb.toString());
		}

		@Override
		public void container(String pname, String cname)
		{
			Modelitem container_item = AppSchemaUtil.getModelitem(pname + "/" + cname, model);
			String container_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), container_item, rtype);
			if (container_type == null) {
				container_type = sitemtype;
			}
			Modelitem p_mitem = AppSchemaUtil.getModelitem(pname, model);
			String p_classname = AppSchemaUtil.getModelitemClassname(p_mitem);
			String vname = createVariableNameForResult(pname);

			StringBuilder _sb = null;

			addDeclareArrayVariableFromStoreModel(vname, p_classname, id, pname, container_item);
			addContainerTmpvarDefinition(vname, container_type);

			_sb = new StringBuilder();
			_sb.append("if (");
			_sb.append(vname + "_ary");
			_sb.append(" != null) {");
			preformula.add(_sb.toString());

			addContainerReadyCode();

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("for (int j=0; j<");
			_sb.append(vname + "_ary.length");
			_sb.append("; j++) {");
			preformula.add(_sb.toString());

			op_code0(pname, cname, vname, container_type, "_ary[j]", model);

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("}");
			preformula.add(_sb.toString());

			addContainerFinishCode(vname + "_ary", vname, container_type);

			_sb = new StringBuilder();
			_sb.append("}");
			preformula.add(_sb.toString());

			formula.append(vname);
		}

		/**
		 * Emits the loop body for one element. This is the optional presence check, the optional
		 * condition and the add, each closed in reverse order.
		 */
		protected void op_code0(String pname, String cname, String vname, String target_type, String pname_postfix, Model model)
		{
			Modelitem target_item = null;
			String target_name = null;
			boolean isForeignKeyMode = false;
			// An empty postfix means foreign-key mode. The item is looked up by cname alone, and
			// pname is used as the loop variable.
			if (pname_postfix.length() > 0) {
				target_item = AppSchemaUtil.getModelitem(pname + "/" + cname, model);
				target_name = vname + pname_postfix;
			} else {
				target_item = AppSchemaUtil.getModelitem(cname, model);
				target_name = pname + pname_postfix;
				isForeignKeyMode = true;
			}

			String tab = HelperGenerator_calc_operation.getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();
			_sb.append(tab);

			String mtab = "    ";
			// This test must stay identical to the one at 297. One opens the 8-space check block
			// and the other closes it, so any difference leaves the generated braces unbalanced.
			if (needsCheckMethod()
					&& !needsPresentationModel
					&& !HelperGenerator_calc_operation.this.isMust
					&& JavaSourceGenerator.isBasicType(target_item.getType())) {
				_sb = new StringBuilder();
				// Eight spaces place this inside the generated "if" and "for" blocks.
				_sb.append("        ");	// 8 space
				_sb.append("if (");
				_sb.append(target_name);
				_sb.append(JavaSourceGenerator.checkFullMethod(cname));
				_sb.append(") {");
				preformula.add(_sb.toString());
				mtab = "        ";	// 8 space
			}

			// 式内のプレースホルダの展開
			ExpandExpression[] _expressions = null;
			if (StringUtils.isNotBlank(condition)) {
				try {
					String _pname = pname;
					// foreignmodel passes the store model id plus "_p" when a presentation model
					// is used. Placeholders in the condition refer to the plain id, so "order_p"
					// is parsed as "order".
					if (isForeignKeyMode && pname.endsWith("_p")) {
						_pname = pname.substring(0, pname.length() - 2);
					}
					_expressions = parsePlaceHolderInOperator(condition, _pname, target_name, model);
				} catch (Exception e) {
					Object[] o = { model.getId(), pname, getType(), condition, e.getMessage() };
					HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o));
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					addCondition(_expressions, model, pname, pname_postfix, target_name, mtab);
				}
			}

			addContainerOperationCode(target_name, cname, vname, target_type, pname_postfix, model);

			// Closes the block opened by addCondition for the condition.
			if (StringUtils.isNotBlank(condition)) {
				preformula.add(mtab + "    }");
			}

			if (needsCheckMethod()
					&& !needsPresentationModel
					&& !HelperGenerator_calc_operation.this.isMust
					&& JavaSourceGenerator.isBasicType(target_item.getType())) {
				_sb = new StringBuilder();
				_sb.append("        ");	// 8 space
				_sb.append("}");
				preformula.add(_sb.toString());
			}
		}

		/**
		 * Hook for the presence check in op_code0. For sum it is always true.
		 */
		public boolean needsCheckMethod()
		{
			return true;
		}

		@Override
		public void addContainerTmpvarDefinition(String vname, String container_type)
		{
			StringBuilder _sb = new StringBuilder();
			_sb.append("BigDecimal");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("BigDecimal.ZERO");
			_sb.append(";");
			preformula.add(_sb.toString());
		}

		@Override
		public void addContainerOperationCode(String pname, String cname, String vname, String container_type)
		{
			addContainerOperationCode(pname, cname, vname, container_type, "", model);
		}

		public void addContainerOperationCode(String pname, String cname, String vname, String container_type, String pname_postfix, Model model)
		{
			String tab = HelperGenerator_calc_operation.getProperTab(preformula);
			StringBuilder _sb = new StringBuilder();

			_sb.append(tab);

			boolean needsValueCheck = isNeedsValueCheck(cname, model);

			// 配列分のループ を行うかどうかの判定
			// presentationModel で、ref 指定以外か複数 ref の場合に必要
			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				_sb.append("if (");
				_sb.append(pname);
				_sb.append(JavaSourceGenerator.getterFullMethod(cname));
				_sb.append(".length > 0) {");
				preformula.add(_sb.toString());
				_sb = new StringBuilder();
				_sb.append(tab + "    ");
			}

			boolean useTargetObject = needsPresentationModel && (!mode_ref || mode_ref_multiple);
			if (useTargetObject) {
				String _packagename = AppSchemaUtil.getPackagename(pmodel, HelperGenerator_calc_operation.this.project);
				Modelitem _targetitem = AppSchemaUtil.getModelitem(cname, model);
				_sb.append("for (");
				_sb.append(_packagename);
				_sb.append(AppSchemaUtil.getModelitemClassname(_targetitem));
				_sb.append(" __target : ");
				_sb.append(pname + JavaSourceGenerator.getterFullMethod(cname));
				_sb.append(") {");
				preformula.add(_sb.toString());

				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				// Only elements with getChoose() true are added. The break emitted after the add
				// means at most one chosen element per array contributes.
				_sb.append("if (__target.getChoose()) {");
				preformula.add(_sb.toString());

				_sb = new StringBuilder();
				_sb.append(tab + "            ");
			}

			String addProcessedOperationCondition = null;
			// BigDecimal is immutable, so the generated line must assign the result of add back to
			// the accumulator.
			_sb.append(vname).append(" = ").append(vname);
			_sb.append(".add(");

			boolean isAddConvertFunction = false;
			if (needsPresentationModel && mode_ref) {
				isAddConvertFunction = addConvertFunction4Ref(
						refitemtype, useTargetObject, container_type, _sb, true);
			}
			if (useTargetObject) {
				if ("masterref".equals(targetitemtype)) {
					_sb.append(processMasterref(targetitem, "__target"));
				} else if ("storeref".equals(targetitemtype)) {
					_sb.append(processStoreref(targetitem, "__target", true));
				} else if (mode_id) {
					_sb.append("__target.getId();");
				} else {
					_sb.append("__target.getContent();");
				}
				// Closes the conversion call opened by addConvertFunction4Ref.
				if (isAddConvertFunction) {
					_sb.append(")");	// convert for masterref
				}
			} else {
				// When a value check is needed, the added operand becomes "(check ? value :
				// BigDecimal.ZERO)", so an unset value adds nothing to the sum.
				if (needsValueCheck && cname != null) {
					_sb.append("((");
					_sb.append(pname);
					_sb.append(JavaSourceGenerator.checkFullMethod(cname));
					_sb.append(") ? ");
					addProcessedOperationCondition = pname + JavaSourceGenerator.checkFullMethod(cname);
				}

				if (needsPresentationModel
						&& !mode_id) {
					_sb.append("new BigDecimal(JFCUtils.getNumberAsString(p, ");
				} else {
					_sb.append("new BigDecimal(String.valueOf(");
				}
				_sb.append(pname);
				_sb.append(JavaSourceGenerator.getterFullMethod(cname));
				if (needsPresentationModel) {
					if (mode_id) {
						// mode_id_suffix_no is 1-based. Suffix 2 selects the second composite-key
						// getter. Without composite keys, getId() is used.
						String _getter = getter4presentationWithCompositeKey == null ? ".getId()"
								: getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
						_sb.append(_getter);
						addProcessedOperationCondition = pname + JavaSourceGenerator.getterFullMethod(cname) + _getter + " != null";
					} else if (mode_content) {
						_sb.append(".getContent()");
						addProcessedOperationCondition = pname + JavaSourceGenerator.getterFullMethod(cname) + ".getContent() != null";
					} else {
						_sb.append(".getContent()");
						addProcessedOperationCondition = pname + JavaSourceGenerator.getterFullMethod(cname) + ".getContent() != null";
					}
					if (isAddConvertFunction) {
						_sb.append(")");	// convert for masterref
					}
				}
				_sb.append("))");
				if (needsValueCheck && cname != null) {
					_sb.append(" : BigDecimal.ZERO)");
				}
			}
			// Closes the ".add(" call opened above.
			_sb.append(")").append(";");
			preformula.add(_sb.toString());

			addProcessedOperationCode(addProcessedOperationCondition);

			if (useTargetObject) {
				_sb = new StringBuilder();
				_sb.append(tab + "            ");
				_sb.append("break;");
				preformula.add(_sb.toString());

				_sb = new StringBuilder();
				_sb.append(tab + "        ");
				_sb.append("}");
				preformula.add(_sb.toString());

				_sb = new StringBuilder();
				_sb.append(tab + "    ");
				_sb.append("}");
				preformula.add(_sb.toString());
			}

			if (needsPresentationModel && (!mode_ref || mode_ref_multiple)) {
				_sb = new StringBuilder();
				_sb.append(tab);
				_sb.append("}");
				preformula.add(_sb.toString());
			}
		}

		@Override
		public void foreignmodel(Model _rmodel)
		{
			if (!isForeignModel) {
				return;
			}

			if (!isValidForeignmodel(_rmodel)) {
				// 属性の組合せが不正な場合には処理を終了する…がステータスエラーとする
				status = 3;
				return;
			}

			Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
			String _smodel_id = _smodel.getId();
			String _s_packagename = AppSchemaUtil.getPackagename(_smodel, HelperGenerator_calc_operation.this.project);
			String _s_classname = AppSchemaUtil.getClassname(_smodel);
			String _s_varname = _smodel_id + "_ary";
			String _refmodel_itemname = HelperGenerator_calc_operation.getModelItemNamePart(org_tname);
			String _refmodel_id = _rmodel.getId();
			// The accumulator name is built from the item name and the operation, e.g. item
			// "price" gives "__price_sum".
			String vname = "__"
					+ _refmodel_itemname
					+ "_"
					+ getType();	// 「_<sum or count>」を付加する

			Modelitem _refmodel_item = AppSchemaUtil.getModelitem(_refmodel_itemname, _smodel);
			String _refmodel_item_rawtype = _refmodel_item.getType();
			String _refmodel_item_type = null;
			if ("masterref".equals(_refmodel_item_rawtype)) {
				// This is equivalent to "mode_id || !mode_content". A masterref is summed as int
				// unless only content mode is set, in which case it is String.
				if (mode_id || (!mode_id && !mode_content)) {
					_refmodel_item_type = "int";
				} else {
					_refmodel_item_type = "String";
				}
			} else {
				if (mode_content) {
					_refmodel_item_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, _refmodel_id, _refmodel_item, "rolecontent", true);
				} else {
					_refmodel_item_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, _refmodel_id, _refmodel_item, "roleid");
				}
			}
			_refmodel_item_type = getProperType(_refmodel_item_type);
			addForeignModelGetObject(_smodel, _rmodel);

			addForeignModelTmpvarDefinition(vname, _refmodel_item_type);

			StringBuilder _sb = new StringBuilder();
			_sb.append("if (");
			// Adds a "!_processed" guard unless the item is mandatory or the processed flag is
			// already forced to true.
			if (!HelperGenerator_calc_operation.this.isMust
					&& !HelperGenerator_calc_operation.this.outputSetProcessedFlag2True) {
				_sb.append("!_processed && ");
			}
			_sb.append(_s_varname);
			_sb.append(" != null) {");
			preformula.add(_sb.toString());

			addForeignModelReadyCode();

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("for (")
					.append(_s_packagename)
					.append(_s_classname)
					.append(" ");
			_sb.append(_smodel_id)
					.append(" : ")
					.append(_s_varname)
					.append(") {");
			preformula.add(_sb.toString());

			// presentationモデルへの切り替え
			addForeignModelReadyPresentation4Child(_rmodel);

			// 集計個所のコード生成
			String target_id = needsPresentationModel ? _smodel_id + "_p" : _smodel_id;
			op_code0(target_id, _refmodel_itemname, vname, _refmodel_item_type, "", AppSchemaUtil.getStoreModel(_rmodel));

			_sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("}");
			preformula.add(_sb.toString());

			// When no finish code is emitted, the processed flag is set here instead.
			if (isAddForeignModelFinishCode(true)) {
				addForeignModelFinishCode(_refmodel_id, vname);
			} else {
				setProcessedFlag(true);
			}

			_sb = new StringBuilder();
			_sb.append("}");
			preformula.add(_sb.toString());

			formula.append(vname);
		}

		@Override
		public void addForeignModelTmpvarDefinition(String vname, String _refmodel_item_type)
		{
			StringBuilder _sb = new StringBuilder();
			_sb.append("BigDecimal");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("BigDecimal.ZERO");
			_sb.append(";");
			preformula.add(_sb.toString());
		}
	}
}

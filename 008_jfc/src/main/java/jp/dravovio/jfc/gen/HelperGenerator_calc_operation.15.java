package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc,
		HelperGenerator_calc_parser_handler {
	private enum JoinMode {
		Simple, Distinct, DoubleDistinct
	};

	private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());

	Modelitem sitem;
	String cnt;
	StringBuilder formula;
	List<String> preformula;
	Map<String, VariableStatus> varMap;
	Set<String> declareVarSet;
	boolean isMust;
	boolean outputSetProcessedFlag2True;

	/**
	 * This records a generated variable's type, whether it is required, and whether it holds a
	 * container. toString omits the type when it is null.
	 */
	class VariableStatus {
		String type;
		boolean isMust;
		boolean isContainer;

		VariableStatus(String type, boolean isMust, boolean isContainer) {
			this.type = type;
			this.isMust = isMust;
			this.isContainer = isContainer;
		}

		public String toString() {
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

	abstract class CalcProcess_FirstLast extends CalcProcess_Func {

		CalcProcess_FirstLast(String id, String s, String tname, String condition, StringBuilder formula,
				List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet,
				Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
		}

		@Override
		public void foreignmodel(Model _rmodel) {
			if (!isForeignModel) {
				return;
			}

			Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
			String _smodel_id = _smodel.getId();
			String _s_varname = _smodel_id + "_ary";

			Model _refmodel_store = AppSchemaUtil.getStoreModel(_rmodel);
			String _refmodel_itemname = HelperGenerator_calc_operation.getModelItemNamePart(org_tname);
			String _refmodel_id = _refmodel_store.getId();
			// The name is per item and operation, for example "__price_first".
			String vname = "__" + _refmodel_itemname + "_" + getType();
			Modelitem _refmodel_item = AppSchemaUtil.getModelitem(_refmodel_itemname, _refmodel_store);
			String _refmodel_item_rawtype = _refmodel_item.getType();
			String _refmodel_item_type = null;
			if ("masterref".equals(_refmodel_item_rawtype)) {
				// This is true only when mode_content is set and mode_id is not.
				if (!mode_id && (mode_id || mode_content)) {
					_refmodel_item_type = "String";
				} else {
					_refmodel_item_type = "int";
				}
			} else {
				if (mode_ref) {
					_refmodel_item_type = sitemtype;
				} else if (mode_content) {
					_refmodel_item_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project,
							_refmodel_id, _refmodel_item, "rolecontent", true);
				} else {
					_refmodel_item_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project,
							_refmodel_id, _refmodel_item, "roleid");
				}
			}

			addForeignModelGetObject(_smodel, _rmodel);
			addForeignModelTmpvarDefinition(vname, _refmodel_item_type);
			{
				StringBuilder _sb = null;

				_sb = new StringBuilder();
				_sb.append(JavaSourceGenerator.getProperType(_refmodel_item_type));
				_sb.append(" ");
				_sb.append(vname);
				_sb.append(" = ");
				if ("masterref".equals(_refmodel_item_type)) {
					_sb.append("0");
				} else {
					_sb.append(JavaSourceGenerator.getValidValue(_refmodel_item_type));
				}
				_sb.append(";");
				preformula.add(_sb.toString());

				String _code = getIndexDeclareCode(_refmodel_id + "_ary");
				if (_code != null) {
					preformula.add(_code);
				}

				_sb = new StringBuilder();
				_sb.append("if (");
				// The "!_processed" guard is added only for an optional result whose processed
				// flag is not forced to true. Otherwise the lookup always runs.
				if (!HelperGenerator_calc_operation.this.isMust
						&& !HelperGenerator_calc_operation.this.outputSetProcessedFlag2True) {
					_sb.append("!_processed && ");
				}
				_sb.append(_refmodel_id + "_ary");
				_sb.append(" != null) {");
				preformula.add(_sb.toString());

				String ll_str = getLowerLimitOfArrayInContainer(_refmodel_id + "_ary");

				_sb = new StringBuilder();
				_sb.append("    ");
				// For slice this emits "if (X_ary.length > __index && __index >= 0) {". The lower
				// bound is added only when the lower limit is not the literal "0".
				_sb.append("if (" + _refmodel_id + "_ary.");
				_sb.append(getLimitValue4LastOperation());
				_sb.append(" > ");
				_sb.append(getLimitValue4FirstOperation());
				if (!ll_str.equals("0")) {
					_sb.append(" && ");
					_sb.append(ll_str);
					_sb.append(" >= 0");
				}
				_sb.append(") {");
				preformula.add(_sb.toString());

				addForeignModelReadyCode();
				boolean outputForLoop = false;
				String mtab = "";
				if (needsPresentationModel) {
					if (StringUtils.isNotBlank(condition)) {
						_sb = new StringBuilder();
						_sb.append("        ");
						// "first" walks up and "last" walks down, so the first match is found from
						// the matching end. getIndexCode returns "_i" whenever a condition is set,
						// so the body indexes with this loop variable.
						if ("first".equals(getType())) {
							_sb.append("for (int _i=0; _i<").append(_s_varname).append(".length; _i++) {");
						} else if ("last".equals(getType())) {
							_sb.append("for (int _i=").append(_s_varname).append(".length-1; _i>=0; --_i) {");
						}
						preformula.add(_sb.toString());
						outputForLoop = true;
						mtab = "    ";
					}
					addForeignModelReadyPresentation4Child(_rmodel, _smodel,
							_refmodel_id + "_ary[" + getIndexCode(_refmodel_id + "_ary") + "]", _refmodel_id + "_p");
				} else {
					addForeignModelReadyPresentation4Child(_rmodel);
				}

				// The per-element presence check applies only to an optional basic-type result
				// read straight from the array, not through a presentation model.
				String checkCode = null;
				if (!HelperGenerator_calc_operation.this.isMust && !needsPresentationModel
						&& JavaSourceGenerator.isBasicType(HelperGenerator_calc_operation.this.type)) {
					_sb = new StringBuilder();
					_sb.append("        " + mtab);
					_sb.append("if (");
					_sb.append(_refmodel_id + "_ary[");
					_sb.append(getIndexCode(_refmodel_id + "_ary"));
					_sb.append("]");
					_sb.append(JavaSourceGenerator.checkFullMethod(_refmodel_itemname));
					_sb.append(") {");
					checkCode = _sb.toString();
				}

				if (needsPresentationModel) {
					op_code0(_refmodel_id + "_p", _refmodel_id + "_p", _refmodel_itemname, vname, _refmodel_item_type,
							_refmodel_itemname, _smodel, _refmodel_id + "_p", null);
				} else {
					op_code0(_refmodel_id + "_ary", _refmodel_id + "_ary[" + getIndexCode(_refmodel_id + "_ary") + "]",
							_refmodel_itemname, vname, _refmodel_item_type, _refmodel_itemname, _smodel, _s_varname,
							checkCode);
				}
				if (outputForLoop) {
					_sb = new StringBuilder();
					_sb.append("        ");
					_sb.append("}");
					preformula.add(_sb.toString());
				}
				// The closing brace is held back in _sb so that an "else" for the fallback content
				// can be attached to it.
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append("}");
				// With a condition, a value with no matching element gets the valid default of the
				// target type. This block sits inside the bounds check.
				if (StringUtils.isNotBlank(condition)) {
					String _default = JavaSourceGenerator.getValidValue(
							JavaSourceGenerator.getProperType(HelperGenerator_calc_operation.this.type));
					preformula.add("        if (!_processed) {");
					preformula.add("            " + vname + " = " + _default + ";");
					setProcessedFlag(true);
					preformula.add("        }");
				}
				// This is slice's third argument, assigned when the bounds check fails.
				if (getNoExistContent() != null) {
					_sb.append(" else {");
					preformula.add(_sb.toString());
					_sb = new StringBuilder();
					_sb.append("        ");
					_sb.append(vname);
					_sb.append(" = ");
					_sb.append(getNoExistContent());
					_sb.append(";");
					preformula.add(_sb.toString());
					setProcessedFlag(true);
					_sb = new StringBuilder();
					_sb.append("    ");
					_sb.append("}");
				}
				preformula.add(_sb.toString());

				// The no-op override below makes this emit nothing for first, last and slice.
				addContainerFinishCode(_refmodel_id + "_ary", vname, HelperGenerator_calc_operation.this.type);

				_sb = new StringBuilder();
				_sb.append("}");
				preformula.add(_sb.toString());

				// The expression only names the temp variable. Its value is computed by the
				// preformula lines above.
				formula.append(vname);
			}
		}

		@Override
		public void addMultipleFinishCode(String name, String vname, String multiple_type) {
			// Override節において不必要メソッド
			// 干渉させないために敢てOverrideする
		}

		@Override
		public void addContainerFinishCode(String pname, String vname, String container_type) {
			// Override節において不必要メソッド
			// 干渉させないために敢てOverrideする
		}

		@Override
		public void addForeignModelFinishCode(String pname, String vname) {
			// Override節において不必要メソッド
			// 干渉させないために敢てOverrideする
		}
	}

	class CalcProcess_First extends CalcProcess_FirstLast {
		CalcProcess_First(String id, String s, String tname, String condition, StringBuilder formula,
				List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet,
				Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
		}

		@Override public String getType() {
			return "first";
		}

		@Override
		public String getIndexCode(String tname) {
			return StringUtils.isNotBlank(condition) ? "_i" : "0";
		}

		@Override
		public String getForeignModelIndexCode(String refmodel_id) {
			return StringUtils.isNotBlank(condition) ? "_i" : "0";
		}
	}

	class CalcProcess_Last extends CalcProcess_FirstLast {
		CalcProcess_Last(String id, String s, String tname, String condition, StringBuilder formula,
				List<String> preformula,
				Modelitem sitem, Model model, Set<String> declareVarSet,
				Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
		}

		@Override public String getType() {
			return "last";
		}

		@Override
		public String getIndexCode(String tname) {
			return StringUtils.isNotBlank(condition) ? "_i" : tname + ".length-1";
		}

		@Override
		public String getForeignModelIndexCode(String refmodel_id) {
			return StringUtils.isNotBlank(condition) ? "_i" : refmodel_id + ".length-1";
		}
	}

	/*
	 * slice(${?}, content-if-not-exist)
	 */
	class CalcProcess_Slice extends CalcProcess_FirstLast {
		private String _index_expr;
		private String _noExistContent;

		CalcProcess_Slice(String id, String s, String tname, String condition, StringBuilder formula,
				List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet,
				Map<String, VariableStatus> varMap) {
			// Slice passes a null condition upward, so the per-element for loop and the
			// default-on-no-match block in foreignmodel are never emitted for slice.
			super(id, s, tname, null, formula, preformula, sitem, model, declareVarSet, varMap);

			// Splits "item, index, fallback". StringTokenizer skips empty tokens, so "a,,x" makes
			// x the index expression. Tokens after the third are ignored. init() reruns because
			// org_tname changes here.
			StringTokenizer st = new StringTokenizer(org_tname, ",");
			int ptr = 0;
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (ptr == 0) {
					org_tname = token;
					init();
				} else if (ptr == 1) {
					_index_expr = StringUtil.removePreAndPostWhitespaceWithoutInside(token);
				} else if (ptr == 2) {
					_noExistContent = StringUtil.removePreAndPostWhitespaceWithoutInside(token);
				}
				ptr++;
			}

			// An empty or missing index means the first element.
			if (StringUtils.isEmpty(_index_expr)) {
				_index_expr = "0";
			} else {
				// This runs only when no variables are declared yet. It rereads the raw text after
				// "${slice(" to recover a ${...} index that the parsed tname may no longer carry.
				if (declareVarSet.size() == 0) {
					String slicecnt = getSliceContent(HelperGenerator_calc_operation.this.cnt);

					ptr = 0;
					st = new StringTokenizer(slicecnt, ",");
					while (st.hasMoreTokens()) {
						String token = StringUtil.removePreAndPostWhitespaceWithoutInside(st.nextToken());
						if (ptr == 0) {
							if (token.indexOf(org_tname) < 0) {
								// The index is wrapped only when it has neither brace nor a call,
								// so "a" becomes "${a}".
								if (!_index_expr.startsWith("${") && !_index_expr.endsWith("}")
										&& _index_expr.indexOf("(") < 0) {
									// "_index_expr" へ ${..} を追加する
									_index_expr = "${" + _index_expr + "}";
								}
								break;
							}
						} else {
							if (ptr == 1) {
								int b_ptr = token.indexOf("${");
								int e_ptr = token.lastIndexOf("}");
								// This takes the token as the index only when it holds a "${" that
								// comes before a "}".
								if (b_ptr >= 0 && e_ptr > 0 && b_ptr < e_ptr) {
									_index_expr = token;
									break;
								}
							}
						}
						ptr++;
					}
				}

				int length = _index_expr.length();
				boolean varMode = false;
				StringBuilder buf = new StringBuilder();
				StringBuilder varbuf = new StringBuilder();
				// This rewrites the index expression into Java. ${name} becomes a getter
				// expression, "first" becomes 0 and "last" becomes a $LAST$ placeholder. "first"
				// and "last" are matched as plain substrings anywhere outside ${...}.
				for (int i = 0; i < length; i++) {
					char c = _index_expr.charAt(i);
					if (varMode) {
						if (c == '}') {
							String _index_declare_part = null;
							{
								String _t_itemname = new String(varbuf);
								String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(_t_itemname);
								// The id suffix is checked before "#content" and "#array", and
								// only one ending is stripped.
								if ((idsuffix != null && _t_itemname.endsWith(idsuffix))
										|| _t_itemname.endsWith("#content") || _t_itemname.endsWith("#array")) {
									if (idsuffix != null && _t_itemname.endsWith(idsuffix)) {
										_t_itemname = _t_itemname.substring(0,
												_t_itemname.length() - idsuffix.length());
									} else if (_t_itemname.endsWith("#content")) {
										_t_itemname = _t_itemname.substring(0,
												_t_itemname.length() - "#content".length());
									} else if (_t_itemname.endsWith("#array")) {
										_t_itemname = _t_itemname.substring(0,
												_t_itemname.length() - "#array".length());
									}
								}

								// "order_lp" reads the model variable "order" and calls the getter
								// built from "lp". It falls back to 0 when that variable is null.
								if (_t_itemname.endsWith("_lp") || _t_itemname.indexOf("_lp.") > 0) {
									int _ptr = _t_itemname.indexOf("_lp");
									String _f_modelId = _t_itemname.substring(0, _ptr);
									Model _dummy = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project,
											_f_modelId);
									// A missing model or item is only logged. Code generation
									// continues with the unresolved name.
									if (_dummy == null) {
										Object[] o = { id, HelperGenerator_calc_operation.this.name, _f_modelId };
										HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman
												.getValue("helper.invalid.autocalc.content.notfound.model", o));
									}
									_index_declare_part = "((" + _f_modelId + " != null) ? " + _f_modelId
											+ JavaSourceGenerator.getterFullMethod(_t_itemname.substring(_ptr + 1))
											+ " : 0)";
								} else {
									Modelitem mitem = AppSchemaUtil.getModelitem(_t_itemname, model);
									if (mitem == null) {
										Object[] o = { id, HelperGenerator_calc_operation.this.name, org_tname };
										HelperGenerator_calc_operation.logger.error(HelperGenerator_calc_operation.this.rman
												.getValue("helper.invalid.autocalc.content.notfound", o));
									}

									// A parent.child name reads from the "__parent" temp variable,
									// with no null guard and no ": 0)" tail.
									if (AppSchemaUtil.hasChildPart(_t_itemname)) {
										String _p_name = AppSchemaUtil.getParentPart(_t_itemname);
										String _c_name = AppSchemaUtil.getChildPart(_t_itemname);

										_index_declare_part = "__" + _p_name + JavaSourceGenerator.getterFullMethod(_c_name);
									} else {
										// This opens "((model != null) ? model.getX" without
										// closing it. Any suffix getter must be appended before "
										// : 0)" is added further down.
										_index_declare_part = "((" + model.getId() + " != null) ? " + model.getId()
												+ JavaSourceGenerator.getterFullMethod(_t_itemname);
									}

									if (idsuffix != null && _t_itemname.endsWith(idsuffix)) {
										String _getter = getter4presentationWithCompositeKey == null
												? ".getId()"
												: getter4presentationWithCompositeKey[mode_id_suffix_no - 1];

										_index_declare_part = _index_declare_part + _getter;
									} else if (_t_itemname.endsWith("#content")) {
										_index_declare_part = _index_declare_part + ".getContent()";
									}
									if (!AppSchemaUtil.hasChildPart(_t_itemname)) {
										_index_declare_part = _index_declare_part + " : 0)";
									}
								}
							}

							buf.append(_index_declare_part);
							varbuf = new StringBuilder();
							varMode = false;
						} else {
							varbuf.append(c);
						}
					} else if (c == '$' && i + 1 < length) {
						char c2 = _index_expr.charAt(i + 1);
						if (c2 == '{') {
							i++;
							varMode = true;
						} else {
							buf.append(c);
						}
					} else {
						// The bound check keeps substring(i, i+5) within the string. Skipping 4
						// here and 3 for "last" lands on the next unread character after the
						// loop's i++.
						if (c == 'f' && i + 4 < length && "first".equals(_index_expr.substring(i, i + 5))) {
							buf.append("0");
							i += 4;
						} else if (c == 'l' && i + 3 < length && "last".equals(_index_expr.substring(i, i + 4))) {
							buf.append("(($LAST$ != null) ? ");
							buf.append("$LAST$.length-1 : 0)");
							i += 3;
						} else {
							buf.append(c);
						}
					}
				}
				_index_expr = buf.toString();
			}
		}

		/**
		 * For "x ${slice(a, 2, z)}" this returns "a, 2, z)}". Only the first two tokens are read,
		 * so the trailing ")}" does no harm.
		 */
		private String getSliceContent(String s) {
			int ptr = s.indexOf("${slice(");
			if (ptr < 0) {
				return s;
			}
			return s.substring(ptr + "${slice(".length());
		}

		public String getType() {
			return "slice";
		}

		@Override public String getIndexCode(String tname) {
			return "__index";
		}

		@Override public String getForeignModelIndexCode(String refmodel_id) {
			return "__index";
		}

		public String getIndexDeclareCode(String vname) {
			if (_index_expr != null) {
				// $LAST$ can only be replaced here, once the array name is known. For "last" with
				// order_ary this gives "int __index = ((order_ary != null) ? order_ary.length-1 :
				// 0);".
				return "int __index = " + StringUtil.replaceAll(_index_expr, "$LAST$", vname) + ";";
			} else {
				return null;
			}
		}

		public String getNoExistContent() {
			return _noExistContent;
		}

		public String getLowerLimitOfArrayInMultiple(String name) {
			return "__index";
		}

		public String getLowerLimitOfArrayInContainer(String name) {
			return "__index";
		}

		public String getLimitValue4FirstOperation() {
			if (_index_expr != null) {
				return "__index";
			} else {
				return "0";
			}
		}

		@Override public String getLimitValue4LastOperation() {
			return "length";
		}

		public String getLowerLimitOfArrayInForeignModel(String name) {
			return "__index";
		}
	}

	class CalcProcess_Join extends CalcProcess_MaxMin {
		private String _sepchar;
		private JoinMode _joinMode;

		CalcProcess_Join(String id, String s, String tname, String condition, StringBuilder formula,
				List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet,
				Map<String, VariableStatus> varMap, JoinMode joinMode) {
			// Join also drops the condition before calling the parent constructor.
			super(id, s, tname, null, formula, preformula, sitem, model, declareVarSet, varMap);

			// Only a comma after the first character splits off the separator. Without one the
			// separator defaults to ",".
			int ptr = org_tname.indexOf(",");
			if (ptr > 0) {
				_sepchar = HelperGenerator_calc_operation.toStringPart(org_tname.substring(ptr + 1));
				org_tname = org_tname.substring(0, ptr);
				init();
			}
			if (_sepchar == null) {
				_sepchar = ",";
			}

			_joinMode = joinMode;
		}

		public String getType() {
			return "join";
		}

		public boolean needsCheckMethod() {
			return false;
		}

		@Override public boolean isAddForeignModelFinishCode(boolean isUlpModel) {
			return true;
		}

		@Override protected void ready_code0() {
			StringBuilder _sb = new StringBuilder();
			_sb.append("    ");
			_sb.append("StringBuilder __sb = new StringBuilder();");
			preformula.add(_sb.toString());

			// Both distinct modes use this set to skip values already appended. Simple mode
			// appends every value.
			if (_joinMode != JoinMode.Simple) {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append("Set<String> __processedValueSet = new HashSet<String>();");
				preformula.add(_sb.toString());
			}
		}

		/**
		 * The join result is always a String, whatever multiple_type is, and it starts as null.
		 */
		@Override public void addMultipleTmpvarDefinition(String vname, String multiple_type) {
			StringBuilder _sb = new StringBuilder();
			_sb.append("String ");
			_sb.append(vname);
			_sb.append(" = null;");
			preformula.add(_sb.toString());
		}

		protected void op_code0(String pname, String cname, String vname, String type) {
			op_code0(pname, cname, vname, type, "[j]", model);
		}
	}
}

package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;

public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {

	private static ResourceManager x2aj_rman = ResourceManager.getInstance("x2aj");

	class ClassVarnamePair {
		String classname;
		String varname;
		String type;
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[class:" + classname);
			sb.append(" var:" + varname);
			sb.append(" type:" + type);
			sb.append("]");
			return sb.toString();
		}
		/**
		 * Equality uses classname and varname only, and both must be non-null on this side.
		 */
		public boolean equals(Object o) {
			if (o == null) return false;
			if (o instanceof ClassVarnamePair == false) return false;
			ClassVarnamePair cv = (ClassVarnamePair)o;
			if (this.classname != null && this.classname.equals(cv.classname)
					&& this.varname != null && this.varname.equals(cv.varname)) {
				return true;
			}
			return false;
		}
		public int hashCode() {
			int hc = this.classname != null ? this.classname.hashCode() : 0;
			hc = hc + (this.varname != null ? hc + this.varname.hashCode() : hc);
			hc = hc + (this.type != null ? hc + this.type.hashCode() : hc);
			return hc;
		}
	}

	abstract class CalcProcess_Func extends CalcProcess {

		/*
		 * Expands the ${...} placeholders in the condition into Java expressions.
		 * The combined expression is stored in the first ExpandExpression.
		 */
		public ExpandExpression[] parsePlaceHolderInOperator(String condition, String pname, String vname, Model model, boolean useUlpModel, boolean useTemplateVariable, boolean isProcessedForeignModelCount) {
			// A null or empty condition returns null, while a condition with no placeholders
			// returns an empty array, so callers must handle both results.
			if (condition == null || condition.length() == 0) return null;
			List<ExpandExpression> list = null;
			ExpandExpression ee = null;
			ExpandExpression eefirst = null;
			int i = 0;
			final int length = condition.length();
			StringBuilder exp = new StringBuilder();
			StringBuilder var = null;
			boolean varMode = false;
			for (; i < length; i++) {
				final char c = condition.charAt(i);
				if (c == '$') {
					// A '$' not followed by '{' is dropped: it is neither copied to the output nor
					// starts a placeholder.
					if (i + 1 < length && condition.charAt(i + 1) == '{') {
						varMode = true;
						i++;
					}
				}
				else if (c == '}' && varMode && var != null) {
					String itemname = var.toString();
					if (list == null) list = new ArrayList<ExpandExpression>();
					ee = new ExpandExpression();
					list.add(ee);
					// The first ExpandExpression collects every master pair added by later
					// placeholders and receives the final combined content.
					if (eefirst == null) eefirst = ee;
					final String key1= "size(";
					// The operators are stripped in the order size, isNull, check, so
					// "size(isNull(x))" sets both flags, but "isNull(size(x))" keeps "size(x)" as
					// the name. For example, "size(m1_lp.item)" leaves "m1_lp.item" with the size
					// flag set.
					if (itemname.startsWith(key1) && itemname.endsWith(")")) {
						ee.useSizeOperator(true);
						itemname = itemname.substring(key1.length(), itemname.length() - 1);
					}
					final String key2= "isNull(";
					if (itemname.startsWith(key2) && itemname.endsWith(")")) {
						ee.useIsNullOperator(true);
						itemname = itemname.substring(key2.length(), itemname.length() - 1);
					}
					final String key3= "check(";
					if (itemname.startsWith(key3) && itemname.endsWith(")")) {
						ee.useCheckOperator(true);
						itemname = itemname.substring(key3.length(), itemname.length() - 1);
					}
					boolean mode_id = false;
					boolean mode_content = false;
					boolean mode_choose = false;
					// Only one suffix is stripped: an id suffix first, then "#content", "#choose"
					// or "#array". For example, "item#content" becomes "item" with mode_content
					// set.
					final String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(itemname);
					if (idsuffix != null) {
						final int idsuffix_length = idsuffix.length();
						itemname = itemname.substring(0, itemname.length() - idsuffix_length);
						if (idsuffix_length > "#id".length()) {}
						mode_id = true;
					}
					else if (itemname.endsWith("#content")) {
						itemname = itemname.substring(0, itemname.length() - "#content".length());
						mode_content = true;
					}
					else if (itemname.endsWith("#choose")) {
						itemname = itemname.substring(0, itemname.length() - "#choose".length());
						mode_choose = true;
					}
					else if (itemname.endsWith("#array")) {
						itemname = itemname.substring(0, itemname.length() - "#array".length());
						mode_array = true;
					}
					if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
						throw new IllegalArgumentException(itemname);
					}
					boolean isForeignKey = false;
					boolean isUpdatelist = false;
					// Only a dot after the first character splits off a model prefix. For example,
					// "m1_lp.name" gives mname "m1_lp" and item "name". For an update-list model
					// this becomes "m1_ulp", and either suffix marks a foreign key.
					final int ptr = itemname.indexOf(".");
					if (ptr > 0) {
						String mname = itemname.substring(0, ptr);
						itemname = itemname.substring(ptr + 1);
						if (model.getUpdatelist()) {
							if (mname.endsWith("_lp")) {
								mname = mname.substring(0, mname.length() - "_lp".length()) + "_ulp";
							}
							isUpdatelist = true;
						}
						if (mname.endsWith("_lp") || mname.endsWith("_ulp")) {
							isForeignKey = true;
						}
					}
					// An item not found in the given model is looked up in this.model. If it is
					// still unresolved, an IllegalArgumentException carrying the name is thrown.
					Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
					if (mitem == null) {
						if (model != this.model) mitem = AppSchemaUtil.getModelitem(itemname, this.model);
						if (mitem == null) {
							throw new IllegalArgumentException(itemname);
						}
					}
					String pname0 = null; // parent
					String cname0 = null; // child
					if (AppSchemaUtil.hasChildPart(itemname)) {
						pname0 = AppSchemaUtil.getParentPart(itemname);
						cname0 = AppSchemaUtil.getChildPart(itemname);
					}
					else {
						pname0 = itemname;
						cname0 = itemname;
					}
					// There are three cases. The same parent as pname with no child part emits
					// vname. A different parent that is not a foreign key emits the model id plus
					// a getter. Everything else builds a getter below.
					if (pname0.equals(pname) && !AppSchemaUtil.hasChildPart(itemname)) {
						if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {
							exp.append(vname);
							if (mode_id) {
								// When getter4presentationWithCompositeKey is set,
								// mode_id_suffix_no is a 1-based index into it.
								final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
								exp.append(_getter);
							}
							else if (mode_content) {
								exp.append(".getContent()");
							}
							else if (mode_choose) {
								exp.append(".getChoose()");
							}
						}
						else {
							exp.append(vname);
						}
					}
					else if (!pname0.equals(pname) && !isForeignKey) {
						Model tmodel = model;
						final Modelitem t_mitem = AppSchemaUtil.getModelitem(pname0, this.model);
						if (t_mitem != null) tmodel = this.model;
						exp.append(tmodel.getId() + JavaSourceGenerator.getterFullMethod(pname0));
					}
					else {
						// The receiver is pname for a foreign key and vname otherwise. For
						// example, "m1" plus the item getter gives "m1.getXXX()".
						String getter = (isForeignKey ? pname : vname) + JavaSourceGenerator.getterFullMethod(cname0); // like "m1.getXXX()"
						Model smodel = null;
						Modelitem s_mitem = null;
						boolean needsWrapper = false;
						if (isForeignKey) { // ulp
							String wrapper = null;
							smodel = AppSchemaUtil.getStoreModel(model);
							s_mitem = AppSchemaUtil.getModelitem(mitem.getName(), smodel);
							// The order of checks matters: the size, isNull and check operators
							// take precedence over the item's own multiple flag or
							// masterref/storeref type.
							if (ee.useSizeOperator) {
								ee.multiple = new ClassVarnamePair();
								ee.multiple.classname = AppSchemaUtil.getModelitemClassname(s_mitem);				// as modelitem
								ee.multiple.varname = s_mitem.getName();											// as modelitem
								getter = pname + JavaSourceGenerator.sizeFullMethod(s_mitem.getName());				// as modelitem
							}
							else if (ee.useIsNullOperator) {
								final ClassVarnamePair cv = new ClassVarnamePair();
								cv.classname = AppSchemaUtil.getModelitemClassname(s_mitem);						// as modelitem
								cv.varname = s_mitem.getName();														// as modelitem
								eefirst.master.add(cv);
							}
							else if (ee.useCheckOperator) {
								ee.multiple = new ClassVarnamePair();
								ee.multiple.classname = AppSchemaUtil.getModelitemClassname(s_mitem);				// as modelitem
								ee.multiple.varname = s_mitem.getName();											// as modelitem
								getter = pname + JavaSourceGenerator.checkFullMethod(s_mitem.getName());			// as modelitem
							}
							else if (s_mitem.getMultiple()) {
								ee.multiple = new ClassVarnamePair();
								ee.multiple.classname = AppSchemaUtil.getModelitemClassname(s_mitem);				// as modelitem
								ee.multiple.varname = s_mitem.getName();											// as modelitem
								getter = s_mitem.getName() + ".getContent()"; 										// as modelitem
								needsWrapper = true;
							}
							else if ("masterref".equals(s_mitem.getType())) {
								final ClassVarnamePair cv = new ClassVarnamePair();
								cv.classname = AppSchemaUtil.getModelitemClassname(s_mitem);						// as modelitem
								cv.varname = s_mitem.getName();														// as modelitem
								eefirst.master.add(cv);
								// Without the processed-count flag, the variable is
								// "_<name>_code_m", e.g. "_pref_code_m" for item "pref".
								final String tname = isProcessedForeignModelCount ? s_mitem.getName() : "_" + s_mitem.getName() + "_code_m";	// as modelitem
								if (mode_id) {
									final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
									getter = (!useTemplateVariable ? tname : vname) + _getter;
								}
								else if (mode_choose) {
									getter = (!useTemplateVariable ? tname : vname) + ".getChoose()";
								}
								else {
									getter = (!useTemplateVariable ? tname : vname) + ".getContent()";
									needsWrapper = true;
								}
							}
							else if ("storeref".equals(s_mitem.getType())) {
								final Relation r_smitem = AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
								final String roleattr = mode_id ? "roleid" : "rolecontent";
								ee.store = new ClassVarnamePair();
								ee.store.type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, smodel.getId(), s_mitem, roleattr, true);
								if (r_smitem != null) {
									ee.store.classname = AppSchemaUtil.getModelitemClassname(s_mitem);				// as modelitem
									ee.store.varname = s_mitem.getName();											// as modelitem
										final ClassVarnamePair cv = new ClassVarnamePair();
										cv.classname = ee.store.classname;
										cv.varname = ee.store.varname;
										eefirst.master.add(cv);
									if (mode_id) {
										final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
										getter = (!useTemplateVariable ? s_mitem.getName() : vname) + _getter;
									}
									else if (mode_choose) {
										getter = (!useTemplateVariable ? s_mitem.getName() : vname) + ".getChoose()";
									}
									else {
										getter = (!useTemplateVariable ? s_mitem.getName() : vname) + ".getContent()";
										needsWrapper = true;
									}
								}
							}
							// This is appended after the branch's getter, so ".getContent()"
							// follows whatever getter was chosen above.
							if ((isUpdatelist || useUlpModel) && ee.isContentOnly() && !ee.useSizeOperator) {
								getter = getter + ".getContent()";
							}
							if (needsWrapper) {
								final String s_mitem_type = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, smodel.getId(), s_mitem);
								// A masterref read with "#content" gets no wrapper.
								if ("masterref".equals(s_mitem.getType()) && mode_content) {
								}
								else {
									if (JavaSourceGenerator.isBasicType(s_mitem_type)) {
										wrapper = "StringUtil" + JavaSourceGenerator.getWc2b_method(s_mitem_type);
									}
									else if (JavaSourceGenerator.isDateOrTimeType(s_mitem_type)) {
										wrapper = getProperDateOrTimeTypeWrapperFunction(s_mitem_type);
									}
								}
							}
							// The wrapper encloses the getter, e.g. "StringUtil" plus the
							// conversion method name, then "(" + getter + ")".
							if (wrapper != null) {
								exp.append(wrapper);
								exp.append("(");
							}
							exp.append(getter);
							if (wrapper != null) {
								exp.append(")");
							}
						}
						else {
							smodel = model;
							s_mitem = mitem;
							if ("masterref".equals(s_mitem.getType())) {
								if (useTemplateVariable) {
									if (mode_id) {
										final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
										getter = vname + _getter;
									}
									else if (mode_choose) {
										getter = vname + ".getChoose()";
									}
									else {
										getter = vname + ".getContent()";
									}
								}
								else if (!mode_id) {
									final ClassVarnamePair cv = new ClassVarnamePair();
									cv.classname = AppSchemaUtil.getModelitemClassname(s_mitem);
									cv.varname = cname0;
									// For item "item" this gives "_item_code_m.getContent()". An
									// id read on masterref keeps the default getter.
									getter = "_" + cv.varname + "_code_m.getContent()";
									eefirst.master.add(cv);
								}
							}
							else if ("storeref".equals(s_mitem.getType())) {
								Relation r_smitem = AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
								if (r_smitem != null) {
									ee.store = new ClassVarnamePair();
									ee.store.classname = AppSchemaUtil.getModelitemClassname(s_mitem);
									ee.store.varname = cname0;
									final ClassVarnamePair cv = new ClassVarnamePair();
									cv.varname = cname0;
									eefirst.master.add(cv);
									final Model r_smitem_model = (Model)r_smitem.getIdrefAsIRNode();
									Modelitem r_smitem_item = null;
									if (!mode_id) {
										if (mode_choose) {
											getter = (!useTemplateVariable ? cname0 : vname) + ".getChoose()";
										}
										else {
											getter = (!useTemplateVariable ? cname0 : vname) + ".getContent()";
										}
										r_smitem_item = AppSchemaUtil.getModelitem(r_smitem.getRolecontent(), r_smitem_model);
									}
									else {
										final String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
										getter = cname0 + _getter;
										r_smitem_item = AppSchemaUtil.getModelitem(r_smitem.getRoleid(), r_smitem_model);
									}
									if (ee.useIsNullOperator) {
										// isNull on a storeref checks both the reference and its
										// value, e.g. "(item == null || item.getContent() ==
										// null)".
										getter = "(" + cname0 + " == null || " + getter + " == null)";
									}
									else {
										final String r_smitem_type = r_smitem_item != null ? r_smitem_item.getType() : null;
										if (r_smitem_type != null && JavaSourceGenerator.isBasicType(r_smitem_type)) {
											if ("long".equals(r_smitem_type)) {
												getter = "VALUE(" + getter + ")";
											}
											else {
												getter = "VALUE(" + getter + ")";
											}
										}
										else if (r_smitem_type != null && JavaSourceGenerator.isDateOrTimeType(r_smitem_type)) {
											getter = getProperDateOrTimeTypeWrapperFunction(r_smitem_type) + "(" + getter + ")";
										}
									}
								}
								else {
									r_smitem = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
									if (r_smitem != null) {
										AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(HelperGenerator_calc_operation.this.project, smodel.getId(), s_mitem);
									}
								}
							}
							exp.append(getter);
						}
					}
					varMode = false;
					var = null;
				}
				else if (varMode) {
					if (var == null) var = new StringBuilder();
					var.append(c);
				}
				else if (c == '\\' && i + 1 < length && condition.charAt(i + 1) == '"') {
					// An escaped quote outside a placeholder becomes a bare quote in the generated
					// expression.
					exp.append('"');
					i++;
				}
				else {
					exp.append(c);
				}
			}
			// Function names are converted once over the whole expression, and the result is
			// stored only on the first ExpandExpression.
			ee = list != null && list.size() > 0 ? list.get(0) : null;
			if (ee != null) {
				ee.content = HelperGenerator_calc_parser.convertFunctionNames(exp.toString(), HelperGenerator_calc_operation.this.replaceFunctionMap);
			}
			return list != null ? list.toArray(new ExpandExpression[0]) : new ExpandExpression[0];
		}
		public boolean addConvertFunction(String refitemtype, boolean useTargetObject, String type, StringBuilder _sb) {
			final boolean ret = false;
			return ret;
		}
		public boolean addConvertFunction4Ref(String refitemtype, boolean useTargetObject, String type, StringBuilder _sb) {
			return addConvertFunction4Ref(refitemtype, useTargetObject, type, _sb, false);
		}
		/**
		 * Returns true only when it has appended an opening "(", which the caller must close. For
		 * a string target type it appends nothing. With useBigDecimalFlag, basic types get no
		 * StringUtil wrapper.
		 */
		public boolean addConvertFunction4Ref(String refitemtype, boolean useTargetObject, String type, StringBuilder _sb, boolean useBigDecimalFlag) {
			boolean ret = false;
			if (JavaSourceGenerator.isStringType(type)) {
			}
			else {
				if (refitemtype != null && JavaSourceGenerator.isBasicType(refitemtype) && !useBigDecimalFlag) {
					_sb.append("StringUtil"); _sb.append(JavaSourceGenerator.getWc2b_method(refitemtype)); _sb.append("(");
					ret = true;
				}
				else if (refitemtype != null && JavaSourceGenerator.isDateOrTimeType(refitemtype)) {
					_sb.append(getProperDateOrTimeTypeWrapperFunction(refitemtype) + "(");
					ret = true;
				}
			}
			return ret;
		}
		/**
		 * A value check is needed for an optional basic-type item, for an item whose noselection
		 * setting equals the "r.model.modelitem.noselection" resource value, or for a storeref
		 * relation of basic type. It is skipped when mode_content is set and the model is not
		 * foreign.
		 */
		public boolean isNeedsValueCheck(String name, Model model) {
			boolean needsValueCheck = false;
			if (!mode_content || isForeignModel) {
				final Modelitem _target = AppSchemaUtil.getModelitem(name, model);
				if (_target != null) {
					if (JavaSourceGenerator.isBasicType(_target.getType()) && !_target.getMust()) {
						needsValueCheck = true;
					}
					else if (x2aj_rman.getValue("r.model.modelitem.noselection").equals(AppSchemaUtil.getNoselection(_target, model, HelperGenerator_calc_operation.this.project))) {
						needsValueCheck = true;
					}
					else {
						final Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(_target);
						if (_relation != null && "storeref".equals(_target.getType())) {
							String _rtype = AppSchemaUtil.getModelitemType(HelperGenerator_calc_operation.this.project, model.getId(), _target);
							if (JavaSourceGenerator.isBasicType(_rtype)) {
								needsValueCheck = true;
							}
						}
					}
				}
			}
			return needsValueCheck;
		}
	}

}

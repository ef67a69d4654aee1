package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class HelperGenerator_calc_operation
		extends HelperGenerator_calc_base implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {
	/**
	 * Lines of generated Java that must precede the expression, in the order they are emitted.
	 */
	List<String> preformula;
	boolean isMust;

	class ClassVarnamePair {
		String classname;
		String varname;
		String type; 
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[class:" + this.classname);
			sb.append(" var:" + this.varname);
			sb.append(" type:" + this.type);
			sb.append("]");
			return sb.toString();
		}

		@Override
		public boolean equals(Object o) {
			// A pair with a null classname or varname is never equal to anything, not even itself.
			if (o == null || !(o instanceof ClassVarnamePair)) {
				return false;
			}
			ClassVarnamePair cv = (ClassVarnamePair) o;
			if (this.classname == null ||
				   (!this.classname.equals(cv.classname))) {
				return false;
			}
			if (this.varname == null
					  || (!this.varname.equals(cv.varname))) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			int hc = this.classname != null ? this.classname.hashCode() : 0;
			// Each step adds the running total to itself plus the next hash, e.g. class hash 3 and
			// var hash 5 with no type give 3, then 11, then 22.
			hc += this.varname  != null ? hc + this.varname.hashCode() : hc;
			hc += this.type != null ? hc + this.type.hashCode() : hc;
			return hc;
		}
	}

	abstract class CalcProcess_Func extends CalcProcess {
		boolean needsPresentationModel;
		Model pmodel;
		/**
		 * Appends generated source lines to preformula in output order; pname_postfix must be
		 * non-null, and an empty postfix means items are looked up by varname alone.
		 */
		public void addCondition(ExpandExpression[] _expressions, Model model,
		                         String pname, String pname_postfix,
		                         String target_name, String mtab) {
			StringBuilder _sb = null;
			Set<String> processedClassnameSet = null;
			// classnames of masters whose model is a store
			Set<String> skippedMasterClassnameSet = null;
			for (ExpandExpression _expression : _expressions) {
				if (_expression.master.size() > 0 // for master
					) {

					Set<String> processedItemSet = new HashSet<String>();
					for (ClassVarnamePair cv : _expression.master) {
						// Duplicates are skipped only within one expression, since
						// processedItemSet is rebuilt for each one.
						if (!processedItemSet.contains(cv.varname) // skip duplicated varname
						    && cv.classname != null) {
							if (cv.varname != null && _expression.store != null
									&& cv.varname.equals(_expression.store.varname)) {
								// This continue runs before the varname is recorded, so the pair
								// is never added to processedItemSet.
								continue; // when the Store of the Filter and the Master are the same field
							} else
								processedItemSet.add(cv.varname);

							String _itemname = null;
							// Nested items are addressed by path, e.g. pname "order" and varname
							// "cust" give "order/cust".
							if (pname_postfix.length() > 0) {
								_itemname = pname + "/" + cv.varname;
							} else {
								_itemname = cv.varname;
							}

							Modelitem container_mrefitem = AppSchemaUtil
																	   .getModelitem(_itemname, model);
							Relation _ref_mrefitem
									= AppSchemaUtil.getRelation(container_mrefitem);

							Model master = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project,
									_ref_mrefitem.getIdref());
							// Recorded so the null-check pass below skips the _code_m test for
							// this classname; continue comes before any line is emitted.
							if (master.getType().equals("store")) {
								// store models get no master lookup
								if (skippedMasterClassnameSet == null) {
									skippedMasterClassnameSet = new HashSet<String>();
								}
								skippedMasterClassnameSet.add(cv.classname);
								continue;
							}

							String mid = master.getId();
							String mpackagename = AppSchemaUtil.getPackagename(master,
									HelperGenerator_calc_operation.this.project);
							String mclassname = AppSchemaUtil.getMasterClassname(master);
							String mclassname0 = AppSchemaUtil.getClassname(master);
							String mtpackagename = HelperGenerator_calc_operation.this.project.getPackage() + ".app."
									+ mid + ".";
							// A dotted class name already holds its package, so no prefix is
							// added.
							if (mclassname.indexOf(".") >= 0) {
								// class name already holds its package
								mtpackagename = "";
							}

							// Emits "<M> _x_master = <M>.getInstance(p);" and "<C> _x_code_m =
							// (<C>) _x_master.getData(<target><getter>);"; the generated code
							// needs p in scope.
							_sb = new StringBuilder();
							_sb.append(mtab + "    ");
							_sb.append(mtpackagename);
							_sb.append(mclassname);
							_sb.append(" ");
							_sb.append("_" + cv.varname + "_master = ");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append(mtab + "        ");
							_sb.append(mtpackagename);
							_sb.append(mclassname);
							_sb.append(".getInstance(p);");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append(mtab + "    ");
							_sb.append(mpackagename + mclassname0);
							_sb.append(" ");
							_sb.append("_" + cv.varname + "_code_m =");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append(mtab + "        ");
							_sb.append("(");
							_sb.append(mpackagename + mclassname0);
							_sb.append(")");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append(mtab + "            ");
							_sb.append("_" + cv.varname + "_master.getData(");
							_sb.append(target_name);
							_sb.append(JavaSourceGenerator.getterFullMethod(cv.varname));
							_sb.append(");");
							preformula.add(_sb.toString());
						}
					}
				}

				// relation-type store item
				if (_expression.store != null && _expression.store.classname != null) {
					// extract mref field
					String _itemname = null;
					if (pname_postfix.length() > 0) {
						_itemname = pname + "/" + _expression.store.varname;
					} else {
						_itemname = _expression.store.varname;
					}
					if (processedClassnameSet == null) {
						processedClassnameSet = new HashSet<String>();
					}
					// The set holds item paths, so each store item gets its declarations only once
					// across all expressions.
					if (!processedClassnameSet.contains(_itemname)) {
						processedClassnameSet.add(_itemname);
						Modelitem container_mrefitem = AppSchemaUtil
																	   .getModelitem(_itemname, model);
						Relation _ref_mrefitem = null;
						if (container_mrefitem != null) {
							_ref_mrefitem = AppSchemaUtil.getRelation(container_mrefitem);
						}

						Model _rmodel = _ref_mrefitem != null ? (Model) _ref_mrefitem.getIdrefAsIRNode() : null;
						// acquire class of presentation model layer to 
						// acquire data
						Model pmodel = AppSchemaUtil.getModel(HelperGenerator_calc_operation.this.project,
								model.getId(), "presentation");
						String _packagename = AppSchemaUtil.getPackagename(pmodel,
								HelperGenerator_calc_operation.this.project);
						boolean isMultipleRef = false;
						// Radio and check relations, or a presentation model, yield an array; it
						// is declared with the "_ary" suffix and narrowed to one element below.
						if (_ref_mrefitem != null
							&& ("radio".equals(_ref_mrefitem.getType())
								|| "check".equals(_ref_mrefitem.getType())
								|| this.needsPresentationModel)) {
							isMultipleRef = true;
						}

						if (this.needsPresentationModel) {
							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append(_packagename);
							_sb.append(_expression.store.classname);
							if (isMultipleRef) {
								_sb.append("[]");
							}
							_sb.append(" ");
							_sb.append(_expression.store.varname + "_ary");
							_sb.append(" =");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("            ");
							_sb.append(target_name);
							_sb.append(
									JavaSourceGenerator.getterFullMethod(_expression.store.classname));
							_sb.append(";");
							preformula.add(_sb.toString());
						} else {
							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append(_packagename);
							_sb.append(_expression.store.classname);
							if (isMultipleRef) {
								_sb.append("[]");
							}
							_sb.append(" ");
							_sb.append(_expression.store.varname);
							if (isMultipleRef) {
								_sb.append("_ary");
							}
							_sb.append(" =");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("            ");
							_sb.append(
									AppSchemaUtil.getHelperClassname4Dicon(pmodel,
											HelperGenerator_calc_operation.this.project));
							_sb.append(".get");
							_sb.append(_expression.store.classname);
							_sb.append("_show(");

							{
								// Consideration of restriction
								boolean isCheckRelation = AppSchemaUtil.isCheckRelation(container_mrefitem);
								String restrict = null;
								Relation	  relation = AppSchemaUtil.getRelationTypeExceptRef(container_mrefitem);
								if (relation != null) {
									restrict = relation.getRestrict();
								}

								// Realfield is comma separated and indexed in step with the
								// primary keys, so for composite keys it must list at least as
								// many fields as there are keys.
								String[] _realfields = StringUtils.isNotEmpty(container_mrefitem.getRealfield()) ? container_mrefitem.getRealfield().split(",")
										                       : null;
								PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel,
										HelperGenerator_calc_operation.this.project);
								// Zero or one key gives a single getter; composite keys give one
								// getter per key, named get<Class>_<Key>.
								if (r_pkeys != null && r_pkeys.length <= 1) {
									// This local shadows the isMust field, which is left
									// unchanged.
									boolean isMust = false;
									if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(_rmodel.getType())) {
										final Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[0], _rmodel);
										if (rfield != null && rfield.getMust()) {
											isMust = true;
										}
									}
									final String mitem_type = AppSchemaUtil.getModelitemType(
											HelperGenerator_calc_operation.this.project, _rmodel.getId(),
											container_mrefitem, "roleid");
									final boolean isBasicType = JavaSourceGenerator.isBasicType(mitem_type);
									_sb.append(target_name);
									_sb.append(".get");
									_sb.append(_expression.store.classname);
									// The "As" getter returning a basic type is used only when the
									// relation is not a check and the referenced field is not
									// mandatory.
									if (isBasicType && !isCheckRelation && !isMust) {
										_sb.append("As");
										_sb.append(JavaSourceGenerator.b2wc(mitem_type));
									}
									_sb.append("()");
								} else if (r_pkeys != null) {
									for (int i = 0; i < r_pkeys.length; i++) {
										boolean isMust = false;
										if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(_rmodel.getType())) {
											final Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], _rmodel);
											if (rfield != null && rfield.getMust()) {
												isMust = true;
											}
										}

										final String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
										final String pkey_type = AppSchemaUtil.getPkeyType(_rmodel, pkey_name, "int",
												HelperGenerator_calc_operation.this.project);
										final boolean isBasicType = JavaSourceGenerator.isBasicType(pkey_type);
										_sb.append(target_name);
										_sb.append(".get");
										_sb.append(_expression.store.classname);
										_sb.append(JavaSourceGenerator.capFirst("_" + pkey_name));
										if (isBasicType && !isCheckRelation && !isMust) {
											_sb.append("As");
											_sb.append(JavaSourceGenerator.b2wc(pkey_type));
										}
										_sb.append("()");
									}
								}

								// restrict 
								if (restrict == null) {
									_sb.append(", ");
								} else {
									HelperGenerator_s2p_master.gOutputMethodParameter4Restrict(target_name, restrict, model, _sb,
											HelperGenerator_calc_operation.this.project);
									_sb.append(", ");
								}
							}
							_sb.append("p);");
							preformula.add(_sb.toString());
						}

						// The plain variable stays null when the array is null or no element has
						// getChoose() true, which is why the null check below is needed.
						if (isMultipleRef) {
							// pick the chosen element of the array
							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append(_packagename);
							_sb.append(_expression.store.classname);
							_sb.append(" ");
							_sb.append(_expression.store.varname);
							_sb.append(" = null;");
							preformula.add(_sb.toString());

							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append("if (");
							_sb.append(_expression.store.varname + "_ary");
							_sb.append(" != null) {");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("            ");
							_sb.append("for (");
							_sb.append(_packagename);
							_sb.append(_expression.store.classname);
							_sb.append(" __o : ");
							_sb.append(_expression.store.varname);
							if (isMultipleRef) {
								_sb.append("_ary");
							}
							_sb.append(") {");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("                ");
							_sb.append("if (__o.getChoose()) {");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("                    ");
							_sb.append(_expression.store.varname);
							_sb.append(" = __o;");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("                    ");
							_sb.append("break;");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("                ");
							_sb.append("}");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("            ");
							_sb.append("}");
							preformula.add(_sb.toString());
							_sb = new StringBuilder();
							_sb.append("        ");
							_sb.append("}");
							preformula.add(_sb.toString());
						}
					}
				}
			}

			// This pass must run after the loop above, which fills skippedMasterClassnameSet; it
			// emits one "if (" line that joins null tests and expression contents with " && ".
			Set<String> processedNullCheckItemName = new HashSet<String>();
			_sb = new StringBuilder();
			_sb.append(mtab + "    ");
			_sb.append("if (");
			for (ExpandExpression _expression : _expressions) {
				if (_expression.master.size() > 0) {
					for (ClassVarnamePair cv : _expression.master) {
						// set null check
						if (cv.classname != null) {
							if (cv.varname != null && _expression.store != null
									&& cv.varname.equals(_expression.store.varname)) {
								continue; // when the Store of the Filter and the Master are the same field
							}
							// Masters whose model is a store got no _code_m variable, so no null
							// test is written for any pair with that classname.
							if (skippedMasterClassnameSet != null
									&& skippedMasterClassnameSet.contains(cv.classname)) {
								continue;
							}
							_sb.append("_" + cv.varname + "_code_m != null" + " && ");
						}
					}
				}
				if (_expression.store != null && _expression.store.classname != null) {
					// Each store variable is null-tested only once across all expressions; with
					// size() or isNull() the test is left out so the expression content alone
					// decides.
					if (_expression.useSizeOperator || _expression.useIsNullOperator
							|| processedNullCheckItemName.contains(_expression.store.varname)) {
						// When using size ()
						// When using isNull()
						// do not check for null
					} else {
						// set null check
						_sb.append(_expression.store.varname);
						_sb.append(" != null" + " && ");
						processedNullCheckItemName.add(_expression.store.varname);
					}
				}
			}

			// Contents are appended with no separator between them, so each must carry its own
			// operators.
			for (ExpandExpression _expression : _expressions) {
				// add expression 
				if (_expression.content != null) {
					_sb.append(_expression.content);
				}
			}

			// Drops the dangling " && " left when no content follows, so "if (a != null && "
			// becomes "if (a != null) {".
			if (_sb.toString().endsWith(" && ")) {
				int len = _sb.toString().length();
				// drop the trailing " && "
				_sb.delete(len - " && ".length(), len);
			}
			_sb.append(") {");
			preformula.add(_sb.toString());
		}
	}
}

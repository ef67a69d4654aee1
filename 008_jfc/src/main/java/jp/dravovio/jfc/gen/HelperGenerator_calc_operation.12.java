package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the Java source lines for auto-calculated operations. Emitted lines go to preformula
 * and the expression that stands for the result goes to formula.
 */
public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {
	private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());

	Modelitem sitem = null;

	StringBuilder formula = null;
	List<String> preformula = null;

	Map<String, VariableStatus> varMap = null;
	Set<String> declareVarSet = null;

	boolean isMust_sitem = false;
	boolean outputSetProcessedFlag2True = false;

	class ClassVarnamePair {
		String classname;
		String varname;
		String type;
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[class:"+this.classname);
			sb.append(" var:"+this.varname);
			sb.append(" type:"+this.type);
			sb.append("]");
			return sb.toString();
		}
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof ClassVarnamePair)) {
				return false;
			}
			ClassVarnamePair cv  = (ClassVarnamePair)o;
			// Only classname and varname decide equality; type is ignored. A pair whose classname
			// or varname is null is never equal to anything, not even to itself.
			if (!(this.classname!= null && this.classname.equals(cv.classname) && this.varname!= null && this.varname.equals(cv.varname))) {
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			int hc = this.classname!=null?this.classname.hashCode():0;
			hc += this.varname!=null?hc+this.varname.hashCode():hc;
			hc += this.type!=null?hc+this.type.hashCode():hc;
			return hc;
		}
	}

	class VariableStatus {
		String type;
		boolean isMust;
		boolean isContainer;
		VariableStatus(String type, boolean isMust, boolean isContainer) {
			this.type = type;
			this.isMust = isMust;
			this.isContainer = isContainer;
		}
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("<VariableStatus>");
			if (this.type!= null) {
				sb.append("<type>"+this.type+"</type>");
			}
			sb.append("<isMust>"+this.isMust+"</isMust>");
			sb.append("<isContainer>"+this.isContainer+"</isContainer>");
			sb.append("</VariableStatus>");
			return sb.toString();
		}
	}

	/**
	 * The count operation. Each variant declares "int <vname> = 0;" and guards on the source array
	 * being non-null. Inside the guard it either loops and increments under the condition, or
	 * takes the array length. The variable name is then appended to formula.
	 */
	class CalcProcess_Count extends CalcProcess_Func {
		CalcProcess_Count(
			String id,
			String s,
			String tname,
			String condition,
			StringBuilder formula,
			List<String> preformula,
			Modelitem sitem,
			Model model,
			Set<String> declareVarSet,
			Map<String, VariableStatus> varMap
		) {
			super(
				id,
				s,
				tname,
				condition,
				formula,
				preformula,
				sitem,
				model,
				declareVarSet,
				varMap
			);
		}
		@Override
		public String getType() {
			return "count";
		}
		/**
		 * The result is always an int count, so the source item's type is not checked.
		 */
		@Override
		boolean needsitemtypeCheck() {
			return false;
		}
		@Override
		public void multiple() {
			Modelitem multiple_item = AppSchemaUtil.getModelitem(this.org_tname, this.model);
			String multiple_type = AppSchemaUtil.getModelitemType(
				HelperGenerator_calc_operation.this.project,
				this.model.getId(),
				multiple_item
			);
			// Falls back to the source item type when the multiple item's type can't be resolved.
			if (multiple_type == null) multiple_type = this.sitemtype;

			String vname = this.createVariableNameForResult(this.org_tname);
			StringBuilder _sb = null;
			boolean isRef = false;
			// Reference-typed targets count the "__"-prefixed array prepared for the reference.
			// Every other target counts a "<vname>_ary" array declared from the store model.
			if (
				(
					"masterref".equals(this.targetitemtype) ||
					"storeref".equals(this.targetitemtype)
				) &&
				multiple_item != null
			) {
				isRef = true;
			}
			String _tname0 = null;
			String _tname1 = null;
			String classname = AppSchemaUtil.getModelitemClassname(multiple_item);
			if (isRef) {
				String _name = multiple_item.getName();
				Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(multiple_item);
				// For a plain "ref" relation no reference array is prepared here.
				if (!"ref".equals(_relation.getType())) {
					boolean _isContainer = AppSchemaUtil.hasChildPart(_name);
					// A name with a child part is read as parent/child. The child becomes the
					// array name, and the parent, prefixed with "__", becomes its holder. Without
					// a child part the model id is the holder.
					_tname0 = _isContainer?AppSchemaUtil.getChildPart(_name):_name;
					_tname1 = _isContainer?AppSchemaUtil.getParentPart(_name):this.model.getId();
					this.process0_ref_ready(_tname0, _isContainer?("__"+_tname1):_tname1);
				}
			} else {
				this.addDeclareArrayVariableFromStoreModel(
					vname,
					this.targetitemtype,
					this.id,
					this.org_tname,
					multiple_item
				);
			}
			_sb = new StringBuilder();
			_sb.append("int");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("0");
			_sb.append(";");
			this.preformula.add(_sb.toString());

			_sb = new StringBuilder();
			_sb.append("if (");
			if (isRef) {
				_sb.append("__"+_tname0);
			} else {
				_sb.append(vname+"_ary");
			}
			_sb.append(" != null) {");
			this.preformula.add(_sb.toString());

			if (StringUtils.isNotBlank(this.condition) && isConditionAvailable()) {
				ExpandExpression[] _expressions = null;
				try {
					_expressions = parsePlaceHolderInOperator(
						this.condition,
						multiple_item.getName(),
						"_item",
						this.model
					);
					// A condition that parses to nothing only logs a warning. No loop is emitted,
					// so the generated count stays 0 rather than becoming the array length.
					if (ArrayUtils.isEmpty(_expressions) || StringUtils.isBlank(_expressions[0].content)) {
						Object[] o = new Object[]{
							this.model.getId(),
							multiple_item.getName(),
							getType(),
							this.condition,
						};
						logger.warn(
							HelperGenerator_calc_operation.this.rman.getValue("expr.skip.autocalc.condition", o)
						);
					}
				} catch (Exception e) {
					Object[] o = new Object[]{
						this.model.getId(),
						multiple_item.getName(),
						getType(),
						this.condition,
						e.getMessage(),
					};
					logger.error(
						HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o)
					);
					// A condition that fails to parse stops generation for this item after
					// logging. Lines already added to preformula stay, and nothing is appended to
					// formula.
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					if (isRef) {
						Model pmodel = AppSchemaUtil.getModel(
							HelperGenerator_calc_operation.this.project,
							this.model.getId(),
							"presentation"
						);
						String ppackagename = AppSchemaUtil.getPackagename(
							pmodel,
							HelperGenerator_calc_operation.this.project
						);
						this.preformula.add("    for ("+ppackagename+classname+" _item : __"+_tname0+") {");
					} else {
						this.preformula.add("    for ("+this.targetitemtype+" _item : "+vname+"_ary) {");
					}
					this.addCondition(
						_expressions,
						this.model,
						HelperGenerator_calc_operation.this.pname,
						"",
						"_item",
						"    "
					);
					_sb = new StringBuilder();
					_sb.append("            ");
					_sb.append(vname+"++;");
					this.preformula.add(_sb.toString());
					// The first closer ends the block left open by addCondition and the second
					// ends the for loop. This assumes addCondition opens exactly one block inside
					// the loop.
					this.preformula.add("        }");
					this.preformula.add("    }");
				}
			} else {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append(vname);
				_sb.append(" = ");
				if (isRef) {
					_sb.append("(__"+_tname0+" != null) ? ");
					_sb.append("__"+_tname0+".length : 0");
				} else {
					_sb.append("("+vname+"_ary != null) ? ");
					_sb.append(vname+"_ary.length : 0");
				}
				_sb.append(";");
				this.preformula.add(_sb.toString());
			}
			this.preformula.add("}");

			// The processed flag is set before the finish code and before the result is appended
			// to formula.
			this.setProcessedFlag(true);
			this.addMultipleFinishCode(
				(vname+"_ary"),
				vname,
				multiple_type
			);
			this.formula.append(vname);
		}
		@Override
		public void container(String pname, String cname) {
			Modelitem container_item = AppSchemaUtil.getModelitem(pname+"/"+cname, this.model);
			String container_type = AppSchemaUtil.getModelitemType(
				HelperGenerator_calc_operation.this.project,
				this.model.getId(),
				container_item,
				this.rtype
			);
			if (container_type == null) container_type = this.sitemtype;
			Modelitem p_mitem = AppSchemaUtil.getModelitem(pname, this.model);
			String p_classname = AppSchemaUtil.getModelitemClassname(p_mitem);

			String vname = this.createVariableNameForResult(pname);
			if (isCheckbox == false) {
				this.container_normal(pname, cname, container_item, container_type, p_mitem, p_classname, vname);
			} else {
				this.container_checkbox(pname, cname, container_item, container_type, p_mitem, p_classname, vname);
			}
		}
		private void container_normal(
			String pname,
			String cname,
			Modelitem container_item,
			String container_type,
			Modelitem p_mitem,
			String p_classname,
			String vname
		) {
			this.addDeclareArrayVariableFromStoreModel(
				vname,
				p_classname,
				this.id,
				pname,
				container_item
			);
			StringBuilder _sb = new StringBuilder();
			_sb.append("int");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("0");
			_sb.append(";");
			this.preformula.add(_sb.toString());

			_sb = new StringBuilder();
			_sb.append("if (");
			_sb.append(vname+"_ary");
			_sb.append(" != null) {");
			this.preformula.add(_sb.toString());
			String mtab = "";

			if (StringUtils.isNotBlank(this.condition) && isConditionAvailable()) {
				ExpandExpression[] _expressions = null;
				try {
					// Container elements are reached by index, so the placeholder maps to
					// "<vname>_ary[j]".
					_expressions = parsePlaceHolderInOperator(this.condition, pname, (vname+"_ary[j]"), this.model);
					if (ArrayUtils.isEmpty(_expressions) || StringUtils.isBlank(_expressions[0].content)) {
						Object[] o = new Object[]{
							this.model.getId(),
							pname,
							getType(),
							this.condition,
						};
						logger.warn(
							HelperGenerator_calc_operation.this.rman.getValue("expr.skip.autocalc.condition", o)
						);
					}
				} catch (Exception e) {
					Object[] o = new Object[]{
						this.model.getId(),
						pname,
						getType(),
						this.condition,
						e.getMessage(),
					};
					logger.error(
						HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o)
					);
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					_sb = new StringBuilder();
					_sb.append("    ");
					_sb.append("for (int j=0; j<");
					_sb.append(vname+"_ary");
					_sb.append(".length; j++) {");
					this.preformula.add(_sb.toString());
					this.addCondition(_expressions, this.model, pname, "", vname+"_ary[j]", "    ");

					_sb = new StringBuilder();
					_sb.append("            "+mtab);
					_sb.append(vname+"++;");
					this.preformula.add(_sb.toString());
					this.preformula.add("        }");
					this.preformula.add("    }");
				}
			} else {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append(vname);
				_sb.append(" = ");
				// No null check is needed here because the enclosing generated if already tests
				// "<vname>_ary" for null.
				_sb.append(vname+"_ary.length");
				_sb.append(";");
				this.preformula.add(_sb.toString());
			}
			this.preformula.add("}");

			this.setProcessedFlag(true);
			this.addContainerFinishCode(
				pname,
				vname,
				container_type
			);
			this.formula.append(vname);
		}
		private void container_checkbox(
			String pname,
			String cname,
			Modelitem container_item,
			String container_type,
			Modelitem p_mitem,
			String p_classname,
			String vname
		) {
			StringBuilder _sb = new StringBuilder();
			_sb.append("int");
			_sb.append(" ");
			_sb.append(vname);
			_sb.append(" = ");
			_sb.append("0");
			_sb.append(";");
			this.preformula.add(_sb.toString());
			String classname = AppSchemaUtil.getModelitemClassname(container_item);
			if (
				(
					"masterref".equals(this.targetitemtype) ||
					"storeref".equals(this.targetitemtype)
				) &&
				container_item != null
			) {
				Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(container_item);
				if (!"ref".equals(_relation.getType())) {
					// Checkbox containers count the "__<cname>" array prepared under the
					// "__<pname>" holder.
					this.process0_ref_ready(cname, "__"+pname);
				}
			}
			_sb = new StringBuilder();
			_sb.append("if (");
			_sb.append("__"+cname);
			_sb.append(" != null) {");
			this.preformula.add(_sb.toString());

			if (StringUtils.isNotBlank(this.condition) && isConditionAvailable()) {
				ExpandExpression[] _expressions = null;
				try {
					_expressions = parsePlaceHolderInOperator(this.condition, pname, "_item", this.model, false, true, false);
					if (ArrayUtils.isEmpty(_expressions) || StringUtils.isBlank(_expressions[0].content)) {
						Object[] o = new Object[]{
							this.model.getId(),
							pname,
							getType(),
							this.condition,
						};
						logger.warn(
							HelperGenerator_calc_operation.this.rman.getValue("expr.skip.autocalc.condition", o)
						);
					}
				} catch (Exception e) {
					Object[] o = new Object[]{
						this.model.getId(),
						pname,
						getType(),
						this.condition,
						e.getMessage(),
					};
					logger.error(
						HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o)
					);
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					Model pmodel = AppSchemaUtil.getModel(
						HelperGenerator_calc_operation.this.project,
						this.model.getId(),
						"presentation"
					);
					String ppackagename = AppSchemaUtil.getPackagename(
						pmodel,
						HelperGenerator_calc_operation.this.project
					);
					this.preformula.add("    for ("+ppackagename+classname+" _item : __"+cname+") {");
					this.addCondition(_expressions, this.model, pname, "", "_item", "    ");
					_sb = new StringBuilder();
					_sb.append("            ");
					_sb.append(vname+"++;");
					this.preformula.add(_sb.toString());
					this.preformula.add("        }");
					this.preformula.add("    }");
				}
			} else {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append(vname);
				_sb.append(" = ");
				_sb.append("(");
				_sb.append("__"+cname);
				_sb.append(" != null) ? ");
				_sb.append("__"+cname);
				_sb.append(".length : 0");
				_sb.append(";");
				this.preformula.add(_sb.toString());
			}
			this.preformula.add("}");

			this.setProcessedFlag(true);
			this.addContainerFinishCode(
				pname,
				vname,
				container_type
			);
			this.formula.append(vname);
		}
		@Override
		public void foreignmodel(Model _rmodel) {
			// Produces no output unless the item refers to a foreign model.
			if (isForeignModel == false) return;

			Model __smodel = AppSchemaUtil.getStoreModel(_rmodel);
			String __smodel_id = __smodel.getId();
			String vname = this.createVariableNameForResult(__smodel_id);

			String _s_packagename = AppSchemaUtil.getPackagename(
				__smodel,
				HelperGenerator_calc_operation.this.project
			);
			String _s_classname = AppSchemaUtil.getClassname(__smodel);
			// The store rows are read from "<store model id>_ary". The loop variable takes the
			// store model id as its name.
			String _s_varname = __smodel_id+"_ary";

			Model __rmodel = AppSchemaUtil.getModel(
				HelperGenerator_calc_operation.this.project,
				__smodel_id,
				"presentation"
			);
			String __rmodel_id = __rmodel.getId();
			String _r_packagename = AppSchemaUtil.getPackagename(
				__rmodel,
				HelperGenerator_calc_operation.this.project
			);

			this.addForeignModelGetObject(__smodel, _rmodel);

			StringBuilder _sb = new StringBuilder();
			_sb.append("int ");
			_sb.append(vname);
			_sb.append(" = 0;");
			this.preformula.add(_sb.toString());
			
			_sb = new StringBuilder();
			_sb.append("if (");
			// Unless the source item is must or processed output was requested, counting is
			// skipped once the generated code has set _processed.
			if (
				this.isMust_sitem == false &&
				this.outputSetProcessedFlag2True == false
			) {
				_sb.append("!_processed && ");
			}
			_sb.append(_s_varname);
			_sb.append(" != null) {");
			this.preformula.add(_sb.toString());
			this.addForeignModelReadyCode();

			if (StringUtils.isNotBlank(this.condition) && isConditionAvailable()) {
				ExpandExpression[] _expressions = null;
				try {
					_expressions = parsePlaceHolderInOperator(
						this.condition,
						__smodel.getId(),
						HelperGenerator_calc_operation.this.pname,
						__smodel,
						false,
						false,
						true
					);
					if (ArrayUtils.isEmpty(_expressions) || StringUtils.isBlank(_expressions[0].content)) {
						Object[] o = new Object[]{
							this.model.getId(),
							HelperGenerator_calc_operation.this.pname,
							getType(),
							this.condition,
						};
						logger.warn(
							HelperGenerator_calc_operation.this.rman.getValue("expr.skip.autocalc.condition", o)
						);
					}
				} catch (Exception e) {
					Object[] o = new Object[]{
						this.model.getId(),
						HelperGenerator_calc_operation.this.pname,
						getType(),
						this.condition,
						e.getMessage(),
					};
					logger.error(
						HelperGenerator_calc_operation.this.rman.getValue("expr.invalid.autocalc.condition", o)
					);
					return;
				}
				if (ArrayUtils.isNotEmpty(_expressions) && StringUtils.isNotBlank(_expressions[0].content)) {
					_sb = new StringBuilder();
					_sb.append("    ");
					_sb.append("for (").append(_s_packagename).append(_s_classname).append(" ");
					_sb.append(__smodel_id).append(" : ").append(_s_varname).append(") {");
					this.preformula.add(_sb.toString());

					// With the is-null operator, a store row is counted only when every master
					// array of its presentation object is null or empty. For example, masters a
					// and b yield "if ((<a> == null || <a>.length == 0) && (<b> == null ||
					// <b>.length == 0)) {".
					if (_expressions[0].useIsNullOperator) {
						this.addForeignModelReadyPresentation4Child(
							_rmodel,
							__smodel,
							__smodel_id,
							__rmodel_id,
							true
						);

						_sb = new StringBuilder();
						_sb.append("        ");
						_sb.append("if (");
						List<ClassVarnamePair> _list = new ArrayList<>(_expressions[0].master);
						for (int k=0; k<_list.size(); k++) {
							ClassVarnamePair cv = _list.get(k);
							// join the emptiness checks of all master arrays
							if (k>0) {
								_sb.append(" && ");
							}
							_sb.append("(");
							_sb.append(__rmodel_id);
							_sb.append(JavaSourceGenerator.getterFullMethod(cv.varname));
							_sb.append(" == null || ");
							_sb.append(__rmodel_id);
							_sb.append(JavaSourceGenerator.getterFullMethod(cv.varname));
							_sb.append(".length == 0");
							_sb.append(")");
						}
						_sb.append(") {");
						this.preformula.add(_sb.toString());

						_sb = new StringBuilder();
						_sb.append("            ");
						_sb.append(vname+"++;");
						this.preformula.add(_sb.toString());

						_sb = new StringBuilder();
						_sb.append("        ");
						_sb.append("}");
						this.preformula.add(_sb.toString());
					} else {
						String ntab = "";
						// Content-only expressions test the row directly: no presentation object
						// is prepared and no master loops are nested. This check and the one
						// before the closers must stay in step, or braces will not balance.
						if (!_expressions[0].isContentOnly()) {
							this.addForeignModelReadyPresentation4Child(
								_rmodel,
								__smodel,
								__smodel_id,
								__rmodel_id,
								true
							);
							// Each master array adds one nested for loop, indented four spaces
							// deeper than the last. With no masters, the condition sits directly
							// in the row loop.
							if (_expressions[0].master.size() > 0) {
								for (ClassVarnamePair cv : _expressions[0].master) {
									_sb = new StringBuilder();
									_sb.append("        "+ntab);
									_sb.append("for (");
									_sb.append(_r_packagename);
									// A pair without a classname iterates with the class and
									// variable of the expression's multiple item instead.
									if (cv.classname != null) {
										_sb.append(cv.classname);
										_sb.append(" ");
										_sb.append(cv.varname);
									} else {
										_sb.append(_expressions[0].multiple.classname);
										_sb.append(" ");
										_sb.append(_expressions[0].multiple.varname);
									}
									_sb.append(" : ").append(__rmodel_id);
									_sb.append(JavaSourceGenerator.getterFullMethod(cv.varname));
									_sb.append(") {");
									this.preformula.add(_sb.toString());

									// Elements of named master classes whose getChoose() is false
									// are skipped, so only chosen entries can match.
									if (cv.classname != null) {
										_sb = new StringBuilder();
										_sb.append("            "+ntab);
										_sb.append("if (!");
										_sb.append(cv.varname);
										_sb.append(".getChoose()) {");
										this.preformula.add(_sb.toString());
										this.preformula.add("                continue;");
										this.preformula.add("            }");
									}
									ntab = ntab+"    ";
								}
							}
						}

						_sb = new StringBuilder();
						_sb.append("        "+ntab);
						_sb.append("if (");
						_sb.append(_expressions[0]);
						_sb.append(") {");
						this.preformula.add(_sb.toString());

						_sb = new StringBuilder();
						_sb.append("            "+ntab);
						_sb.append(vname+"++;");
						this.preformula.add(_sb.toString());

						this.preformula.add("        "+ntab+"}");

						if (!_expressions[0].isContentOnly()) {
							// Closes the nested master loops innermost first. With two masters,
							// the closers are indented 12 and then 8 spaces, matching their
							// openers.
							for (int k=_expressions[0].master.size(); k>0; k--) {
								_sb = new StringBuilder();
								_sb.append("        ");
								for (int loop=1; loop<k; loop++) {
									_sb.append("    ");
								}
								_sb.append("}");
								this.preformula.add(_sb.toString());
							}
						}
					}

					// Ends the for loop over the store rows.
					this.preformula.add("    }");
				}
			} else {
				_sb = new StringBuilder();
				_sb.append("    ");
				_sb.append(vname);
				_sb.append(" = ");
				// No null check is needed here because the enclosing generated if already tests
				// the store array.
				_sb.append(_s_varname+".length");
				_sb.append(";");
				this.preformula.add(_sb.toString());
			}
			this.setProcessedFlag(true);
			_sb = new StringBuilder();
			_sb.append("}");
			this.preformula.add(_sb.toString());

			this.formula.append(vname);
		}
		/**
		 * Checkbox items are counted the same way as multiple items.
		 */
		@Override
		public void checkbox() {
			this.multiple();
		}
	}
}

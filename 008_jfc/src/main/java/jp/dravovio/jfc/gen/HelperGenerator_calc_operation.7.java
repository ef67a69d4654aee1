package jp.dravovio.jfc.gen;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_calc_operation extends HelperGenerator_calc_base implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {
	private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());

	Map<String, Map<String, Integer>> variableNameMap;
	Modelitem sitem;
	StringBuilder formula;
	List<String> preformula;
	Map<String, VariableStatus> varMap;
	Set<String> declareVarSet;
	boolean isMust;

	class CalcProcess_Normal extends CalcProcess {
		CalcProcess_Normal(String id, String s, String tname, String condition, StringBuilder formula, List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula, preformula, sitem, model, declareVarSet, varMap);
		}

		@Override
		public void process0() {
			boolean isOutputTcname = true;
			if(isMultiple) {
				Modelitem titem = AppSchemaUtil.getModelitem(tname, model);

				// my,mothers の自分自身が multiple かどうかチェック
				if(!methodNamePrefix.endsWith("_count_condition") && !sitem.getMultiple() && (titem == null || !titem.getMultiple())) {
					Object[] o = {id, tname };
					logger.error(rman.getValue("helper.invalid.autocalc.content.cannotuse.container", o));
					status = 3;
					return;
				}
			}
			if(isContainer && !"".equals(pname) && !"".equals(tpname) && !pname.equals(tpname)) {
				// 同じような条件で、これから処理をするものとちがうコンテナ名だった
				Object[] o = {id, name, tname};
				logger.error(rman.getValue("helper.invalid.autocalc.pname.mismatch", o));
				status = 3;
				return;
			}
			if("storeref".equals(targetitemtype)) {
				targetitemtype = resolvTargetitemType(targetitemtype, targetitem);
			}
			if("masterref".equals(targetitemtype) || "storeref".equals(targetitemtype)) {
				Relation rel = AppSchemaUtil.getRelation(targetitem);
				// A missing relation returns without setting status or the processed flag.
				if(rel == null) return;
				if("check".equals(rel.getType())) {
					isCheckbox = true;
				}

				String _tname0 = null;
				String _tname1 = null;
				// "parent/child" gives _tname0 "child" and _tname1 "parent". Without a slash,
				// _tname1 falls back to id.
				if(org_tname.indexOf("/") >= 0) {
					_tname0 = org_tname.substring( org_tname.indexOf("/") + 1 );
					_tname1 = org_tname.substring( 0, org_tname.indexOf("/") );
				} else {
					_tname0 = org_tname;
					_tname1 = id;
				}
				if(!"ref".equals(rel.getType())) {
					// Container names get a "__" prefix here.
					process0_ref_ready(_tname0, isContainer ? "__" + _tname1 : _tname1);
				}
				if("masterref".equals(targetitemtype)) {
					process0_masterref(_tname0, _tname1);
					setProcessedFlag();
					return;
				}

				process0_storeref(targetitem, _tname0);

				if(!"ref".equals(rel.getType())) {
					setProcessedFlag();
					return;
				} else {
					isOutputTcname = false;
				}
			}
			if("storeref".equals(targetitemtype)) {
				targetitemtype = resolvTargetitemType(targetitemtype, targetitem);
			}
			if(targetitem == null) {
				Object[] o = {id, s };
				logger.error(rman.getValue("helper.invalid.autocalc.targetitem.null", o));
				status = 3;
				return;
			}

			PrimaryKey __relmodel_pkey = null;
			// mode_id_suffix_no is 1-based. With three tokens, suffix 3 picks tokens[2], and
			// suffix 4 is rejected just below instead of throwing ArrayIndexOutOfBoundsException.
			// A suffix of 0 skips this block entirely.
			if(mode_id && mode_id_suffix_no > 0 && targetitemtype.indexOf("$SEP$") >= 0) {
				String[] tokens = targetitemtype.split( PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP() );
				if(mode_id_suffix_no > tokens.length) {
					Object[] o = {id, s, mode_id_suffix_no};
					logger.error(rman.getValue("helper.invalid.autocalc.targetitem.suffix", o));
					status = 3;
					return;
				}
				targetitemtype = tokens[ mode_id_suffix_no - 1 ];

				Relation _rel = AppSchemaUtil.getRelationTypeIsRef(targetitem);
				if(_rel != null) {
					targetitem = AppSchemaUtil.getModelitem(_rel.getName(), model);
					if( targetitem != null) {
						Relation __rel = AppSchemaUtil.getRelation(targetitem);
						if(__rel != null) {
							Model __relmodel = (Model) __rel.getIdrefAsIRNode();
							PrimaryKey[] __relmodel_pkeys = AppSchemaUtil.getPrimaryKey(__relmodel);
							// The primary-key index reuses the same 1-based suffix. When it is out
							// of range, __relmodel_pkey stays null and tcname is left unchanged.
							if(__relmodel_pkeys != null && __relmodel_pkeys.length > 0 && mode_id_suffix_no <= __relmodel_pkeys.length) {
								__relmodel_pkey = __relmodel_pkeys[ mode_id_suffix_no - 1 ];
							}
						}
					}
				}
				if(targetitem == null) {
					Object[] o = {id, s, mode_id_suffix_no};
					logger.error(rman.getValue("helper.invalid.autocalc.targetitem.suffix.notfound", o));
					status = 3;
					return;
				}
			}
			// The type is taken after any suffix resolution above, so it can be a single key part.
			VariableStatus vs = new VariableStatus(targetitemtype, targetitem.getMust(), isContainer);

			if(__relmodel_pkey != null) {
				// With tcname "code" and a key named "no", this gives "code_no", so the variable
				// becomes "_code_no".
				tcname =  tcname + "_" + __relmodel_pkey.getName();
			}

			// The variable is registered only when the target is not itself auto-calculated, or
			// when it is the item being calculated.
			if(!AppSchemaUtil.hasAutocalc(targetitem) || sitem.getName().equals(targetitem.getName())) {
				varMap.put(createTmpVarName(null, tcname), vs);
			}

			if(isOutputTcname) {
				formula.append(createTmpVarName(tname, tcname));
			}
			setProcessedFlag();
		}

	}

	private String createTmpVarName(String tname, String cname) {
		// A tname shaped like "__calc_...)" is already an expression and passes through unchanged.
		// Anything else, including null, becomes "_" + cname.
		if(tname != null && tname.startsWith("__calc_") && tname.endsWith(")")) {
			return tname;
		} else {
			return "_" + cname;
		}
	}

	/**
	 * Records the type, the must flag and the container flag of a temporary variable. toString is
	 * XML-like for logging.
	 */
	class VariableStatus {

		VariableStatus(String type, boolean isMust, boolean isContainer) {
			this.type = type;
			this.isMust = isMust;
			this.isContainer = isContainer;
		}

		String type;
		boolean isMust;
		boolean isContainer;

	    @Override
		public String toString() {
	        StringBuilder sb = new StringBuilder();
	        sb.append("<VariableStatus>");
	        if(type != null) sb.append("<type>" + type + "</type>");
	        sb.append("<isMust>" + isMust + "</isMust>");
	        sb.append("<isContainer>" + isContainer + "</isContainer>");
	        sb.append("</VariableStatus>");
	        return sb.toString();
	    }

	}

	abstract class CalcProcess_Func extends CalcProcess {
		CalcProcess_Func(String id, String s, String tname, String condition, StringBuilder formula,List<String> preformula, Modelitem sitem, Model model, Set<String> declareVarSet, Map<String, VariableStatus> varMap) {
			super(id, s, tname, condition, formula,preformula, sitem, model, declareVarSet, varMap);
		}

		abstract String getType();

		boolean needsitemtypeCheck() {
			return true;
		}

		void multiple() {
		}
		void container(String pname, String cname) {
		}
		void foreignmodel(Model _rmodel) {
		}
		void checkbox() {
		}

		public void addMultipleTmpvarDefinition(
			String vname, String multiple_type) {}
		public void addMultipleReadyCode()
		{}

		public void addMultipleOperationCode(String name, String vname,
			String multiple_type, String tab) {}

		/**
		 * Subclasses overriding the finish hooks must still call setProcessedFlag.
		 */
		public void addMultipleFinishCode(String name, String vname,
			String multiple_type) {
			setProcessedFlag();
		}

		public void addContainerTmpvarDefinition(
			String vname, String container_type) {}

		public void addContainerReadyCode()
		{
		}

		public void addContainerOperationCode(String pname, String cname,
			String vname, String container_type) {}
		public void addContainerFinishCode(String pname, String vname,
			String container_type) {
			setProcessedFlag();
		}


		boolean needsPresentationModel;
		String rtype = "rolecontent";
		public void addForeignModelTmpvarDefinition(
			String vname, String _refmodel_item_type) {}
		public void addForeignModelReadyCode()
		{}

		public void addForeignModelFinishCode(String refmodel_items, String vname) {
			setProcessedFlag();
		}
		/**
		 * By default the finish code is added only for ULP models.
		 */
		public boolean isAddForeignModelFinishCode(boolean isUlpModel) {
			return isUlpModel;
		}

		Model pmodel;
		String packagename;
		String ppackagename;
		String ppackagename_app;
		String pclassname;
		public String getProperType(String type) {
			return JavaSourceGenerator.getProperType(type);
		}

		public String getValidValue(String type) {
			return JavaSourceGenerator.getValidValue(type);
		}
		public String getLowerLimitOfArray() {
			return "0";
		}
		public boolean isConditionAvailable() {
			return true;
		}

		public void addDeclareArrayVariableFromStoreModel(
			String vname, String type, String id, String name, Modelitem mitem) {

			StringBuilder vardef = new StringBuilder();
			StringBuilder _sb = new StringBuilder();

			if(("masterref".equals(type) || "storeref".equals(type)) && mitem != null) {
				Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				if(_relation != null && "check".equals(_relation.getType()) ) {
					type = AppSchemaUtil.getModelitemType(id, mitem, "roleid",  true);
					// One trailing "[]" is stripped because "[] " is appended below, which would
					// otherwise produce "T[][]".
					if(type.endsWith("[]")) {
						type = type.substring(0, type.length() - "[]".length());
					}
					type = JavaSourceGenerator.getProperType(type);
				}
			}
			if(needsPresentationModel) {
				vardef.append(ppackagename);
			} else if(StringUtils.isNotBlank(packagename) && !JavaSourceGenerator.isBasicType(type) && !JavaSourceGenerator.isDateOrTimeType(type) && !JavaSourceGenerator.isStringType(type) && !type.startsWith("java.sql.")) {
				vardef.append(packagename);
				// isContainerFlag is set only when the package prefix is applied.
				this.isContainerFlag = true;
			}
			vardef.append(type);
			vardef.append("[] ");

			vardef.append(vname + "_ary");

			// Declarations are deduplicated by their full text "type[] vname_ary". Repeated uses
			// therefore add the assignment to preformula only once, while the same vname with
			// another type is declared again.
			if(!declareVarSet.contains(vardef.toString())) {
			    declareVarSet.add(vardef.toString());
				_sb.append(vardef.toString());
				_sb.append(" = ");
				_sb.append(id);
				if(needsPresentationModel) {
					_sb.append("_p");
				}
				_sb.append(JavaSourceGenerator.getterFullMethod(name));
				_sb.append(";");
				preformula.add(_sb.toString());
			}
		}

		public String createVariableNameForResult(String itemname) {
			// Counters are kept per type and per item and are never reset. For type "first" and
			// item "price", the first call gives "_first_price" and the second gives
			// "_first2_price". variableNameMap must be non-null before this is called.
			Map<String, Integer> vmap = variableNameMap.get(getType());
			if(vmap == null) {
				vmap = new HashMap<String, Integer>();
				variableNameMap.put(getType(), vmap);
			}

			Integer _suffix = vmap.get(itemname);
			if(_suffix == null) _suffix = 0;
			int suffix = _suffix.intValue();
			suffix++;
			vmap.put(itemname, suffix);
			if(suffix == 1) {
				return "_" + getType() + "_" + itemname;
			} else {
				return "_" + getType() + suffix + "_" + itemname;
			}
		}

		boolean isContainerFlag;
		/**
		 * Dispatch priority is container, then multiple, then foreign model, then checkbox.
		 * Anything else is an error. Every logged rejection here sets status 3.
		 */
		@Override
		public void process0() {
			packagename = AppSchemaUtil.getPackagename(model, project);

			if(targetitem != null) {
				// This sets the outer isMust field, not a VariableStatus.
				isMust = targetitem.getMust();
			} else {
				isMust = false;
			}
			if(isContainer) {
				if(needsitemtypeCheck() && ( tcname == null || tcname.length() == 0)) {
					Object[] o = {id, org_tname };
					logger.error(rman.getValue("helper.invalid.autocalc.content.container", o));
					status = 3;
					return;
				}

				if(mode_id) {
					rtype = "roleid";
				} else if(mode_content) {
					rtype = "rolecontent";
				}

				// A presentation model is needed for storeref, and for masterref unless mode_id is
				// set without mode_content. For first, last and slice it is needed only when
				// neither mode_ref nor mode_ref_multiple is set.
				if("storeref".equals(targetitemtype) || ("masterref".equals(targetitemtype)
									&& ( (!mode_id && !mode_content) || (mode_content) ))) {
					if(!("first".equals(getType()) || "last".equals(getType())
												|| "slice".equals(getType()) ) ) {
						needsPresentationModel = true;
					} else {
						if(!mode_ref && !mode_ref_multiple) {
							needsPresentationModel = true;
						}
					}
				}
				if(needsPresentationModel) {
					pmodel = AppSchemaUtil.getModel(project, id, "presentation");
					ppackagename = ( pmodel != null ? AppSchemaUtil.getPackagename(pmodel, project) : "");
					ppackagename_app = AppSchemaUtil.getPackagename_app(model, project);

					pclassname = AppSchemaUtil.getClassname(pmodel);
					gPutLruMapCode(preformula, model, project, id);
				}
				if(needsitemtypeCheck() && ( "masterref".equals(targetitemtype) || "storeref".equals(targetitemtype) )) {
					Relation rel =  AppSchemaUtil.getRelationTypeExceptRef(targetitem);
					if(rel == null) {
						rel =  AppSchemaUtil.getRelationTypeIsRef(targetitem);
						// A target with no relation at all returns silently, without an error
						// status and without calling container.
						if(rel == null) { return; }
					}
					// Checkbox relations cannot be aggregated here. A warning is logged, but
					// status is still set to 3.
					if("check".equals(rel.getType())) {
						Object[] o = {id, org_tname, targetitemtype};
						logger.warn(rman.getValue("helper.invalid.autocalc.content.targetitemtypeerror.check", o));
						status = 3;
						return;
					}
					container(tpname, tcname);
					return;
				}

				if("storeref".equals(targetitemtype))
					targetitemtype = resolvTargetitemType(targetitemtype, targetitem);
				// After storeref resolution, only basic types are accepted.
				if(needsitemtypeCheck() && !JavaSourceGenerator.isBasicType(targetitemtype)) {
					Object[] o = {id, org_tname, targetitemtype};
					logger.error(rman.getValue("helper.invalid.autocalc.content.typeerror", o));
					status = 3;
					return;
				}

				container(tpname, tcname);
			} else if(isMultiple) {
				if(needsitemtypeCheck() && ( "masterref".equals(targetitemtype) || "storeref".equals(targetitemtype) )) {
					Object[] o = {id, org_tname };
					logger.error(rman.getValue("helper.invalid.autocalc.content.notsupport", o));
					status = 3;
					return;
				}
				if(needsitemtypeCheck() && !JavaSourceGenerator.isBasicType(targetitemtype)) {
					Object[] o = {id, org_tname, targetitemtype};
					logger.error(rman.getValue("helper.invalid.autocalc.content.typeerror", o));
					status = 3;
					return;
				}
				multiple();
			} else if(isForeignModel) {
				Model _rmodel = AppSchemaUtil.getModel(project, getModelIdPart(org_tname));
				if(_rmodel == null) {
					Object[] o = {id, getType(), org_tname };
					logger.error(rman.getValue("helper.invalid.autocalc.content.cannotfunc.foreignmodel", o));
					status = 3;
					return;
				}
				if(mode_id) {
					rtype = "roleid";
				} else if(mode_content) {
					rtype = "rolecontent";
				}
				if("storeref".equals(targetitemtype) || ("masterref".equals(targetitemtype)
									&& ( (!mode_id && !mode_content) || (mode_content) ) )) {
					needsPresentationModel = true;
				}
				if(needsitemtypeCheck() && ( "masterref".equals(targetitemtype) || "storeref".equals(targetitemtype) )) {
					Relation rel =  AppSchemaUtil.getRelationTypeExceptRef(targetitem);
					if(rel == null) {
						rel =  AppSchemaUtil.getRelationTypeIsRef(targetitem);
						// A target with no relation at all returns silently, without calling
						// foreignmodel.
						if(rel == null) { return; }
					}
					if("check".equals(rel.getType())) {
						Object[] o = {id, org_tname, targetitemtype};
						logger.warn(rman.getValue("helper.invalid.autocalc.content.targetitemtypeerror.check", o));
						status = 3;
						return;
					}
					foreignmodel(_rmodel);
					return;
				}
				if("storeref".equals(targetitemtype))
					targetitemtype = resolvTargetitemType(targetitemtype, targetitem);
				if(needsitemtypeCheck() && !JavaSourceGenerator.isBasicType(targetitemtype)) {
					Object[] o = {id, org_tname, targetitemtype};
					logger.error(rman.getValue("helper.invalid.autocalc.content.typeerror", o));
					status = 3;
					return;
				}
				foreignmodel(_rmodel);
			} else if(isCheckbox) {
				checkbox();
			} else {
				Object[] o = {id, getType(), org_tname };
				logger.error(rman.getValue("helper.invalid.autocalc.content.cannotfunc", o));
				status = 3;
				return;
			}
		}

		public void addForeignModelReadyPresentation4Child(Model _rmodel) {
			Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
			// The store model of _rmodel must exist, or getId throws NullPointerException.
			String _sid = _smodel.getId();

			addForeignModelReadyPresentation4Child(_rmodel, _smodel, _sid, _sid + "_p", false);
		}

		public void addForeignModelReadyPresentation4Child(Model _rmodel, Model _smodel, String _sid, String _pid) {
			addForeignModelReadyPresentation4Child(_rmodel, _smodel, _sid, _pid, false);
		}

	}
}

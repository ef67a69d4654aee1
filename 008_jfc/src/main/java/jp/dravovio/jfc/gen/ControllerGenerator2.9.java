package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * Base for controller source generators: each g-method returns Java source text for a generated
 * controller and leaves the generator state unchanged, except for what gHook does with hsb.
 */
public abstract class ControllerGenerator2 extends JavaSourceGenerator
implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor
{
    protected Action action;
    /**
     * Number of wizard pages; gDoDefault emits one switch case per page, from 1 to this value.
     */
    protected int numOfPresentation;
	/**
	 * Passed to every gHook call, so all hook points of one generated method share it.
	 */
	protected StringBuilder hsb;

	/**
	 * Emits the body of the default action method. The hook points bracket fixed steps in a fixed
	 * order: filter, p2s into the model, adjust and resolve, then s2p back into the form. Moving a
	 * step moves it across its hooks.
	 */
	protected String gDoDefault(
		String methodname,
		Model model,
		Model rmodel,
		boolean isWizardFlag,
		boolean isOverrideFlag
		)
	{
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        
		sb.append(gHook(methodname, "after_preprocess", "        ", hsb));
		
		if (isWizardFlag) {
			sb.append("        ").append("int wpage = getWizardStatus(p);")
				.append(CR);
		}
		
		// The generated method assumes p.o holds an rclassname instance or null; any other type
		// fails the cast at run time.
		sb.append("        ").append(rclassname).append(" ").append(rid).append(" = (")
			.append(rclassname).append(")(p.o);")
			.append(CR).append(CR);
	
		// A missing form is rebuilt empty only for the "AllClear" action; any other action returns
		// do_nodata before filtering.
		sb.append("        ").append("if (").append(rid).append(" == null) {").append(CR);
		sb.append("            ").append("if (\"AllClear\".equals(p.action)) {").append(CR);
		sb.append("                ").append(rid).append(" = new ").append(rclassname)
				.append("();").append(CR);
		sb.append("            ").append("} else {").append(CR);
		sb.append("                ").append("return do_nodata(p);").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);

		if (isWizardFlag) {
			sb.append("        ").append("String[] targetitems = null;").append(CR);
			sb.append("        ").append("switch (wpage) {").append(CR);
			// Cases 1 to numOfPresentation read fields targetitems1, targetitemsN, so the
			// generated class must declare one per page.
			for (int i = 1; i <= numOfPresentation; i++) {
				sb.append("        ").append("case ");
				sb.append(i).append(": targetitems = targetitems")
					.append(i).append("; break;").append(CR);					
			}
			// An out-of-range page falls back to page 1, and line 229 saves that corrected page.
			sb.append("        ").append("default: wpage = 1; targetitems = targetitems1;")
				.append(CR);
			sb.append("        ").append("}").append(CR);
		}

		// Without the wizard switch, the emitted targetitems must resolve to something already in
		// scope of the generated method. A null array gives an empty set.
		sb.append("        ").append("Set targetSet = (targetitems != null)")
				.append(" ? new HashSet(Arrays.asList(targetitems))")
				.append(" : new HashSet();").append(CR).append(CR);

		// ----------------------------------------------------
		// gHook -before_filtering-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "before_filtering", "        ", hsb));
        
		sb.append("        ").append("// ").append(
			rman.getValue("struts.comment.filtering", id)).append(CR);
		
		sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"))
				.append(".filter(").append(rid)
				.append(", targetSet, p);").append(CR).append(CR);

		// ----------------------------------------------------
		// gHook -after_filtering-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "after_filtering", "        ", hsb));
        
		// ----------------------------------------------------
		// gHook -before_p2s_helper-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "before_p2s_helper", "        ", hsb));
		
		sb.append("        ").append("// ").append(
				rman.getValue("struts.comment.helper", id)).append(CR);
		// Declares the model variable only for the plain case. Wizard and override code assigns to
		// a variable that already exists and passes it to p2s, instead of null, as the object to
		// fill.
		sb.append("        ").append(
				(!isWizardFlag && !isOverrideFlag) ? classname + " " : "")
				.append(id + " = ").append(CR);
		sb.append("            ").append(
				AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));

		sb.append(".p2s(").append(rid).append(", p, ")
				.append((isWizardFlag | isOverrideFlag) ? id : "null").append(
						", targetSet);").append(CR);

		// Store models are cleared right after p2s, before containers are adjusted.
		if ("store".equals(model.getType())) {
			sb.append("        ").append(
				AppSchemaUtil.getHelperClassname4Dicon(model, project))
				.append(".clear(").append(id).append(", p);").append(CR);
		}

		// 種別がstoreのモデルの場合、デフォルトサイズが式で指定された
		// コンテナを調整する。
		if ("store".equals(model.getType())) {
			for (IModelChoice imc : model.getContent()) {
				if (!(imc instanceof Modelitem)) { continue; }
				Modelitem mitem = ((Modelitem)imc);
				if (!mitem.getHasChild() || !mitem.getMultiple()) { continue ;}
				String defaultSizeExpr = mitem.getDefaultSize();
				// Only an expression size is handled here; a blank or purely numeric default size
				// needs no runtime getter.
				if (StringUtils.isBlank(defaultSizeExpr) || StringUtils.isNumeric(defaultSizeExpr)) { continue; }
				String itemname = mitem.getName();

				Modelitem jshid = AppSchemaUtil.getContainerAutokeyModelitem(itemname, model);
				// Without an autokey item for the container, no adjustContainer call is emitted.
				if (jshid == null) { continue; }
				String jshidname = AppSchemaUtil.getChildPart(jshid.getName());
				// For item "rows" in model "order" this is "get" + capFirst("rows") +
				// "DefaultSize_order".
				String getterMethod = "get" + SourceGenerator.capFirst(itemname) + "DefaultSize_" + model.getId();
				sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".adjustContainer(")
						.append(id).append(", ")
						.append("\"").append(itemname).append("\", ")
						.append("\"").append(jshidname).append("\", ")
						.append("\"").append(getterMethod).append("\", ")
						.append("p);")
						.append(CR);
			}
		}

		sb.append("        ").append("p.request.setAttribute(\"").append(id).append(
				"\", ").append(id).append(");").append(CR).append(CR);

		// ----------------------------------------------------
		// gHook -after_p2s_helper-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "after_p2s_helper", "        ", hsb));
		
		// Built into a separate buffer so that the if wrapper is emitted only when the control
		// code is not empty.
		StringBuilder sb0 = new StringBuilder();
		JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "            ", sb0);
		if (sb0.length() > 0) {
			sb.append("        ").append(
					"if (JFCUtils.isInputErrorOrClearButton(p)").append(" || getCommand(p) == CommandType.AsIs) {")
					.append(CR);
			sb.append(sb0);
			sb.append("        ").append("}").append(CR);
		}
		
		// 複数子要素を持つ項目ごとに外部キー解決処理を出力する。
		IModelChoice[] imcs = model.getContent();
		for (IModelChoice imc : imcs) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}

			Modelitem _mitem = (Modelitem) imc;;
			if (!_mitem.getHasChild() || !_mitem.getMultiple()) {
				continue;
			}

			// 対象発見。
			String cnode_id = _mitem.getName();
	        String cnt = HelperGenerator_addChildNode.gCallResolvRelatedForeignKey(model, id, cnode_id, "            ", project);
	        if (StringUtils.isNotBlank(cnt)) {
	            sb.append(CR).append("        ").append("// ").append(rman.getValue("helper.comment.resolvforeignkey")).append(CR);
	            // The braces give each item's block its own scope, so names declared in cnt may
	            // repeat across items.
	            sb.append("        ").append("{").append(CR);

	            sb.append(cnt);

	            sb.append("        ").append("}").append(CR);
	        }
		}
		
		// ----------------------------------------------------
		// 自動計算メソッド呼び出し
		// ----------------------------------------------------
		gCallAutocalcMethod(model, id, methodname, sb, "        ");

		// リレーション解決メソッド呼び出し部品生成
		gCallResolvRelatedMethod(model, id, methodname, sb, "        ");		
		
		// ----------------------------------------------------
		// gHook -before_s2p_helper-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "before_s2p_helper", "        ", hsb));
		
		// Writes the processed model back into the form, replacing the rid reference taken from
		// p.o.
		sb.append("        ").append(rid).append(" = ").append(CR);
		sb.append("            ").append(
				AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
		sb.append(".s2p(").append(id).append(", p, ").append(
				AppSchemaUtil.getHelperClassname(rmodel, project)).append(
				".UPDATE);").append(CR).append(CR);

		// ----------------------------------------------------
		// gHook -after_s2p_helper-
		// ----------------------------------------------------
		sb.append(gHook(methodname, "after_s2p_helper", "        ", hsb));
		
		sb.append("        ").append("p.request.setAttribute(\"")
				.append(StringUtil.convertJavaString(id)).append("\", ")
				.append(id).append(");").append(CR);

		sb.append("        ").append("p.request.setAttribute(\"").append(
				StringUtil.convertJavaString(rid)).append("\", ").append(rid)
				.append(");").append(CR);

		sb.append("        ").append("p.appMap.put(").append(getPreserveId(rid)).append(", ")
				.append(rid).append(");").append(CR);

		// Stores a second p2s result wrapped in a new classname instance, separate from the
		// request attribute.
		if (AppSchemaUtil.hasControl(model, rmodel)) {
			sb.append("        ").append("p.appMap.put(").append(getPreserveInitId(id))
					.append(", new ").append(classname).append("(").append(
							AppSchemaUtil.getHelperClassname4Dicon(rmodel,
									project)).append(".p2s(").append(rid)
					.append(", p, ").append(id).append(", targetSet)")
					.append("));").append(CR);
		}

		if (isWizardFlag) {
			sb.append("        ").append("setWizardStatus(p, wpage);").append(CR);
		}

		// action may be null. Participant reservation is emitted only for workflow models on
		// insert or copy.
		if (model.getWorkflow() && action != null) {
			if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
				sb.append("        ").append("// workflow customize").append(CR);
				sb.append("        ").append("reserveParticipantId(p);").append(CR);
				sb.append("        ").append("// workflow customize").append(CR);
			}
		}
		
		return sb.toString();
	}

	/**
	 * Uses the first Modelitem named like ritem that has a relation other than a reference. If
	 * there is none, only a warning comment is emitted and no code.
	 */
	protected String gReferenceMaster(Model model, Model rmodel,
			Referenceitem ritem) {
		StringBuilder sb = new StringBuilder();

		String rname = ritem.getName();
		String mitem_type = null;
		Modelitem targetitem = null;

		// rnameと一致するModelitemがあるかないかで分岐
		boolean isExist = false;
		IModelChoice[] imc = model.getContent();
		if (imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem _mitem = (Modelitem) imc[i];
					if (_mitem.getName().equals(rname)) {
						if (AppSchemaUtil.getRelationTypeExceptRef(_mitem) != null) {
							isExist = true;
							mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), _mitem, "roleid");
							targetitem = _mitem;
							break;
						}
					}
				}
			}
		}
		if (!isExist) {
			// 警告メッセージ
			sb.append("        ").append("// " +
							rman.getValue("struts.comment.item.undefined",
									rname)).append(CR).append(CR);
			return sb.toString();
		}

		// Container handling applies to child-part names, except in condition models, which always
		// take the single path.
		if (AppSchemaUtil.hasChildPart(rname) && !"condition".equals(model.getType())) {
			return gReferenceMaster_container(model, rmodel, ritem, targetitem,
					mitem_type);
		} else {
			return gReferenceMaster_single(model, rmodel, ritem, targetitem,
					mitem_type);
		}
	}

	/**
	 * Referenceitemがシングルの場合のマスタ処理
	 */
	protected String gReferenceMaster_single(Model model, Model rmodel,
			Referenceitem ritem, Modelitem targetitem, String mitem_type) {
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String rid = rmodel.getId();
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

		String rname = ritem.getName();
		Modelitem ritem_mitem = AppSchemaUtil.getModelitem(rname, rmodel);
		String ritem_classname = AppSchemaUtil
				.getModelitemClassname(ritem_mitem);
		String varname = AppSchemaUtil.hasChildPart(rname) ? AppSchemaUtil
				.getChildPart(rname) : rname;

		// Emitted code takes the first element whose getChoose() is true. If there is none, or the
		// array is null, the target is left unset.
		sb
				.append("        ")
				.append(
						"// "
								+ rman.getValue("struts.comment.item.set",
										varname)).append(CR);

		sb.append("        ").append(rpackagename).append(ritem_classname).append(" ")
				.append(varname).append(" = null;").append(CR);

		sb.append("        ").append(rpackagename).append(ritem_classname).append("[] ")
				.append(varname + "s").append(" = ").append(CR);
		sb.append("            ").append(rid).append(getterFullMethod(varname)).append(
				";").append(CR);

		sb.append("        ").append("if (").append(varname + "s").append(" != null) {").append(CR);
		sb.append("            ").append("for (int i=0; i<").append(varname + "s.length").append("; i++) {").append(CR);
		sb.append("                ").append("if (").append(varname + "s[i]").append(".getChoose()) {").append(CR);
		sb.append("                    ").append(varname).append(" = ").append(varname + "s[i]").append(";").append(CR);
		sb.append("                    ").append("break;").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);

		sb.append("        ").append("if (").append(varname).append(" != null) {").append(CR);

		gReferenceMaster_setValue(id, varname, mitem_type, targetitem, "            ", sb);

		sb.append("        ").append("}").append(CR).append(CR);

		return sb.toString();
	}

	/**
	 * gReferenceMaster_singleとgReferenceMaster_containerの共通処理
	 */
	private void gReferenceMaster_setValue(
		String id,
		String varname,
		String mitem_type,
		Modelitem targetitem,
		String tab,
		StringBuilder sb)
	{
		// 参照先モデルが接合主キーの場合の補完処理。
		PrimaryKey[] rel_pkeys = null;
		
		// rel_pkeys stays null when the item has no such relation, and then the single-key branch
		// is used.
		Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
		Model rel_model = null;
		if (rel_restrict != null) {
			rel_model = (Model)rel_restrict.getIdrefAsIRNode();
			rel_pkeys = AppSchemaUtil
					.getPrimaryKeyConsideringCompositeKey(rel_model, project);
		}

        // Composite key: one setter per key part, named varname_<pk>. Part 0 is read through the
        // id getter and later parts through <pk>_jshpkey.
        if (rel_pkeys != null && rel_pkeys.length > 1) {
            for (int i=0; i<rel_pkeys.length; i++) {
            	String _type = AppSchemaUtil.getPkeyType(rel_model, rel_pkeys[i].getName(), "int", project);
            	
        		String[] _mitem_types = null;
        		// A separator at index 0 does not count. Once split, mitem_type must give at least
        		// as many tokens as there are key parts, and here it must be non-null.
        		if (mitem_type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
        			_mitem_types = AppSchemaUtil.getParameterAsToken(mitem_type);
        		}
            	String __mitem_type = (_mitem_types != null) ? _mitem_types[i] : mitem_type;
            	
                sb.append(tab).append(id).append(".")
                  .append(setterMethod(varname + "_" + rel_pkeys[i].getName())).append("(");
                
                // Basic key types are wrapped in a valueOf call on the class b2wc returns.
                if (isBasicType(_type)) {
                    sb.append(b2wc(__mitem_type)).append(".valueOf(");
                }
            	sb.append(varname);
		        if (i == 0) {
                    sb.append(getterFullMethod("id"));
		        } else {
		            sb.append(getterFullMethod(rel_pkeys[i].getName() + "_jshpkey"));
		        }
                if (isBasicType(_type)) {
                	sb.append(")");
                }
                sb.append(");").append(CR);
            }
        } else {
            sb.append(tab).append(id).append(".").append(setterMethod(varname))
                    .append("(");
            if (isBasicType(mitem_type)) {
                sb.append(b2wc(mitem_type)).append(".valueOf(");
            }
        	sb.append(varname).append(getterFullMethod("id"));
            if (isBasicType(mitem_type)) {
            	sb.append(")");
            }
            sb.append(");").append(CR);
        }
	}
	
	/**
	 * Referenceitemがコンテナの場合のマスタ処理
	 */
	protected String gReferenceMaster_container(Model model, Model rmodel,
			Referenceitem ritem, Modelitem targetitem, String mitem_type) {
		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String packagename = AppSchemaUtil.getPackagename(model, project);
		String rid = rmodel.getId();
		String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

		String rname = ritem.getName();
		Modelitem ritem_mitem = AppSchemaUtil.getModelitem(rname, rmodel);
		String ritem_classname = AppSchemaUtil
				.getModelitemClassname(ritem_mitem);

		String varname = AppSchemaUtil.getChildPart(rname);
		String parent_name = AppSchemaUtil.getParentPart(rname);
		String parent_classname = AppSchemaUtil
				.getModelitemParentClassname(rname, rmodel);
		String getter = getterFullMethod(AppSchemaUtil.getParentPart(rname));

		sb
				.append("        ")
				.append(
						"// "
								+ rman.getValue("struts.comment.item.set",
										varname)).append(CR);
		sb.append("        ").append("{").append(CR);

		sb.append("            ").append(packagename).append(
				parent_classname + "[] ").append(CR);
		sb.append("                ").append(parent_name + "_ary = ").append(CR);
		sb.append("                    ").append(id).append(getter).append(";").append(CR);

		sb.append("            ").append("if (").append(parent_name + "_ary").append(" != null &&").append(CR);
		sb.append("                ").append(parent_name + "_ary").append(".length > 0) {").append(CR);
		sb.append("                ").append("int size = ").append(parent_name + "_ary").append(".length;").append(CR);
		sb.append("                ").append("for (int i=0; i<size; i++) {").append(CR);

		sb.append("                    ").append(rpackagename).append(parent_classname).append(
				" ").append(
				parent_name + "_p").append(" =").append(CR);
		// rmodel's parent array may be null or shorter than the local one. In that case element i
		// becomes a fresh empty instance, which never has a chosen entry.
		sb.append("                        ").append("(").append(rid).append(
				getterFullMethod(parent_name)).append(" != null &&").append(CR);
		sb.append("                        ").append(rid).append(getterFullMethod(parent_name))
				.append(".length > i) ?").append(CR);
		sb.append("                            ").append(rid).append(getterFullMethod(parent_name))
				.append("[i] :").append(CR);
		sb.append("                            ").append("new ").append(rpackagename).append(
				parent_classname).append("();").append(CR);

		sb.append("                    ").append(rpackagename).append(ritem_classname).append(" ")
				.append(varname).append(" = null;").append(CR);

		sb.append("                    ").append(rpackagename).append(ritem_classname).append("[] ")
				.append(varname + "s").append(" = ").append(CR);
		sb.append("                        ").append(parent_name + "_p").append(getterFullMethod(
				varname)).append(";").append(CR);

		sb.append("                    ").append("if (").append(varname + "s").append(" != null) {").append(CR);
		// The inner loop uses j so it does not shadow the outer i that indexes both arrays.
		sb.append("                        ").append("for (int j=0; j<").append(varname + "s.length").append("; j++) {").append(CR);
		sb.append("                            ").append("if (").append(varname + "s[j]").append(".getChoose()) {").append(CR);
		sb.append("                                ").append(varname).append(" = ").append(varname + "s[j]").append(";").append(CR);
		sb.append("                                ").append("break;").append(CR);
		sb.append("                            ").append("}").append(CR);
		sb.append("                        ").append("}").append(CR);
		sb.append("                    ").append("}").append(CR);

		sb.append("                    ").append("if (").append(varname).append(" != null) {").append(CR);

		gReferenceMaster_setValue(
				parent_name + "_ary[i]", varname, mitem_type, targetitem, "                        ", sb);

		sb.append("                    ").append("}").append(CR);

		sb.append("                ").append("}").append(CR);

		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR).append(CR);

		return sb.toString();
	}

	/**
	 * 読み込み用のデータ出力処理
	 */
	protected String gOutputData(
		Model model,
		Dataitem dataitem,
		Datalist datalist,
		int cnt,
		String tab)
	{
		// Same as gOutputDataWithPlace with the place fixed to Read.
		return gOutputDataWithPlace(model, dataitem, datalist, cnt,
				OutputDataPlace.Read, tab);
	}

}

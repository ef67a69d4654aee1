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

public abstract class StrutsGenerator extends ControllerGenerator2 implements IGeneratorFactory, IActionParameter {

    /**
     * May be null; the workflow step in gDoDefault checks it.
     */
    protected Action action;

    /**
     * Number of wizard pages. It decides how many cases the generated page switch gets.
     */
    protected int numOfPresentation;

    /**
     * Hook buffer handed to every gHook call.
     */
    protected StringBuilder hsb;

    /**
    doDefaultの一般的な実装です。
    */
    @Override
    protected String gDoDefault(String methodname, Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        sb.append(gHook(methodname, "after_preprocess", "        ", hsb));

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            // One case per wizard page, numbered from 1. With numOfPresentation = 3 this yields
            // cases 1 to 3 mapping to targetitems1 to targetitems3. Any other page value,
            // including every value when numOfPresentation is 0, falls to the default, which
            // resets to page 1.
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        // Outside wizard mode the generated line refers to a targetitems that this method does not
        // declare, so it must already be in scope in the generated class. A null targetitems gives
        // an empty set.
        sb.append("        ");
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook(methodname, "before_filtering", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);

        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook(methodname, "after_filtering", "        ", hsb));
        sb.append(gHook(methodname, "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        // The local variable is declared only when neither wizard nor override mode is on.
        // Otherwise the generated code assigns to an existing variable, and that same variable is
        // passed to p2s in place of null.
        if (!isWizardFlag && !isOverrideFlag) {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);
        // clear flag if in case of storage model
        if ("store".equals(model.getType())) {
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".clear(");
            sb.append(id);
            sb.append(", p);");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook(methodname, "after_p2s_helper", "        ", hsb));

        // The update-mode lines go into a scratch buffer first so that the surrounding if block is
        // emitted only when there is something to put in it; an empty buffer means no guard is
        // generated.
        StringBuilder sb0 = new StringBuilder();
        JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "            ", sb0);
        if (sb0.length() > 0) {
            sb.append("        ");
            sb.append("if (JFCUtils.isInputErrorOrClearButton(p)");
            sb.append(" || getCommand(p) == CommandType.AsIs) {");
            sb.append(CR);
            sb.append(sb0);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        // Auto-calculation code is emitted after p2s has filled the model and before s2p copies it
        // back, so computed values reach the persisted object.
        gCallAutocalcMethod(model, id, methodname, sb, "        ");

        sb.append(gHook(methodname, "before_s2p_helper", "        ", hsb));

        // s2p reassigns the reference object from the model in UPDATE mode. It must come after the
        // hooks and auto-calculation above so their changes are included.
        sb.append("        ");
        sb.append(rid);
        sb.append(" = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(".UPDATE);");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook(methodname, "after_s2p_helper", "        ", hsb));

        // The model is set as a request attribute again after s2p, this time with the id escaped
        // as a Java string literal.
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);

        // The reference object is kept in appMap under its preserve key after s2p, so the stored
        // value is the updated one.
        sb.append("        ");
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);

        // When a control exists between the two models, a new instance built from the model is
        // stored under the preserve-init key.
        if (AppSchemaUtil.hasControl(model, rmodel)) {
            sb.append("        ");
            sb.append("p.appMap.put(");
            sb.append(getPreserveInitId(id));
            sb.append(", new ");
            sb.append(classname);
            sb.append("(");
            sb.append(id);
            sb.append("));");
            sb.append(CR);
        }
        // Workflow participant reservation is emitted only for insert or copy actions. A null
        // action skips it. The marker comments bracket the inserted call.
        if (model.getWorkflow() && action != null &&
                ("insert".equals(action.getType()) || "copy".equals(action.getType()))) {
            sb.append("        ").append("// workflow customize").append(CR);
            sb.append("        ").append("reserveParticipantId(p);").append(CR);
            sb.append("        ").append("// workflow customize").append(CR);
        }
        return sb.toString();
    }

    /**
     * Looks for the first modelitem whose name equals the referenceitem name and which has a
     * non-ref relation. Its type is resolved through roleid. If none matches, only a comment is
     * generated.
     */
    @Override
    protected String gReferenceMaster(Model model, Model rmodel, Referenceitem ritem) {
        StringBuilder sb = new StringBuilder();
        String rname = ritem.getName();
        String mitem_type = null;
        Modelitem targetitem = null;

        boolean isExist = false;
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _mitem = (Modelitem) imc[i];
                    if (_mitem.getName().equals(rname) && AppSchemaUtil.getRelationTypeExceptRef(_mitem) != null) {
                        //used for referenceitem control
                        isExist = true;

                        //get type information of the item which is specified by refattr.
                        mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), _mitem, "roleid");
                        targetitem = _mitem;
                        break;
                    }
                }
            }
        }

        //referenceitemの記述にmodelitemの対応が存在しない場合は、コメント出力のみ残して後始末
        if (!isExist) {
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.item.undefined", rname));
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }

        // 親子構造を持つ項目は、condition以外のモデルでは配列の各要素にセットする
        if (AppSchemaUtil.hasChildPart(rname) && !"condition".equals(model.getType())) {
            return gReferenceMaster_container(model, rmodel, ritem, targetitem, mitem_type);
        } else {
            return gReferenceMaster_single(model, rmodel, ritem, targetitem, mitem_type);
        }
    }

    /**
    名前が一致するserviceitemの選択されているserviceitemの値を
    標的となるmodelitemにセットするコードを生成します。
    */
    @Override
    protected String gReferenceMaster_single(Model model, Model rmodel, Referenceitem ritem, Modelitem targetitem, String mitem_type) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String rid = rmodel.getId();
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String rname = ritem.getName();

        Modelitem ritem_mitem = AppSchemaUtil.getModelitem(rname, rmodel);
        String ritem_classname = AppSchemaUtil.getModelitemClassname(ritem_mitem);

        // Only names with a child part (reached here for condition models) are reduced to that
        // child part.
        String varname = AppSchemaUtil.hasChildPart(rname) ? AppSchemaUtil.getChildPart(rname) : rname;

        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.item.set", varname));
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(ritem_classname);
        sb.append(" ");
        sb.append(varname);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(ritem_classname);
        sb.append("[] ");
        sb.append(varname + "s");
        sb.append(" = ");
        sb.append(CR);
        sb.append("            ");
        sb.append(rid);
        sb.append(getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(varname + "s");
        sb.append(" != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("for (int i=0; i<");
        sb.append(varname + "s.length");
        sb.append("; i++) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (");
        sb.append(varname + "s[i]");
        sb.append(".getChoose()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(varname);
        sb.append(" = ");
        sb.append(varname + "s[i]");
        sb.append(";");
        sb.append(CR);
        sb.append("                    ");
        sb.append("break;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(varname);
        sb.append(" != null) {");
        sb.append(CR);

        gReferenceMaster_setValue(id, varname, mitem_type, targetitem, "            ", sb);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /*
    選択された参照項目の値を、対象となるmodelitemのsetterでセットするコードを出力する。
    gReferenceMaster_singleとgReferenceMaster_containerで共通に使う。
    */
    private void gReferenceMaster_setValue(String id, String varname, String mitem_type, Modelitem targetitem, String tab, StringBuilder sb) {
        PrimaryKey[] rel_pkeys = null;
        Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
        Model rel_model = null;
        if (rel_restrict != null) {
            rel_model = (Model) rel_restrict.getIdrefAsIRNode();

            //get primary key array of the model which is specified by refattr & roleid.
            rel_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
        }

        //case: composite primary key
        //case: normal
        if (rel_pkeys != null && rel_pkeys.length > 1) {
            String _type;
            String[] _mitem_types;
            String __mitem_type;
            for (int i = 0; i < rel_pkeys.length; i++) {
                // In case of the compositekey, the item types are joined with the key separator.
                _type = AppSchemaUtil.getPkeyType(rel_model, rel_pkeys[i].getName(), "int", project);
                _mitem_types = null;
                // The item type is split only when the separator appears after position 0. When it
                // is split, it must yield at least as many tokens as there are keys, because token
                // i is read for key i.
                if (mitem_type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
                    _mitem_types = AppSchemaUtil.getParameterAsToken(mitem_type);
                }

                // use the type of the i-th key if the types are given per key
                __mitem_type = _mitem_types != null ? _mitem_types[i] : mitem_type;
                sb.append(tab);
                sb.append(id);
                sb.append(".");
                sb.append(setterMethod(varname + "_" + rel_pkeys[i].getName()));
                sb.append("(");
                // Whether to wrap the value is decided by the key's type, but the wrapper class
                // comes from the item type.
                if (JavaSourceGenerator.isBasicType(_type)) {
                    sb.append(JavaSourceGenerator.b2wc(__mitem_type));
                    sb.append(".valueOf(");
                }
                sb.append(varname);
                // The first key part is read through getId. Later parts are read through the key
                // name plus _jshpkey. For keys a and b this gives setters for varname_a and
                // varname_b.
                if (i == 0) {
                    //is primary key
                    sb.append(JavaSourceGenerator.getterFullMethod("id"));
                } else {
                    sb.append(JavaSourceGenerator.getterFullMethod(rel_pkeys[i].getName() + "_jshpkey"));
                }
                if (JavaSourceGenerator.isBasicType(_type)) {
                    sb.append(")");
                }
                sb.append(");");
                sb.append(CR);
            }
        } else {
            sb.append(tab);
            sb.append(id);
            sb.append(".");
            sb.append(setterMethod(varname));
            sb.append("(");
            if (JavaSourceGenerator.isBasicType(mitem_type)) {
                sb.append(JavaSourceGenerator.b2wc(mitem_type));
                sb.append(".valueOf(");
            }
            sb.append(varname + JavaSourceGenerator.getterFullMethod("id"));
            if (JavaSourceGenerator.isBasicType(mitem_type)) {
                sb.append(")");
            }
            sb.append(");");
            sb.append(CR);
        }
    }

    /**
     * 親項目の配列の各要素について、選択されている参照項目の値を
     * 対象となるmodelitemにセットするコードを生成します。
     */
    @Override
    protected String gReferenceMaster_container(Model model, Model rmodel, Referenceitem ritem, Modelitem targetitem, String mitem_type) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String rid = rmodel.getId();
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String rname = ritem.getName();
        Modelitem ritem_mitem = AppSchemaUtil.getModelitem(rname, rmodel);

        String ritem_classname = AppSchemaUtil.getModelitemClassname(ritem_mitem);
        String varname = AppSchemaUtil.getChildPart(rname);
        String parent_name = AppSchemaUtil.getParentPart(rname);
        String parent_classname = AppSchemaUtil.getModelitemParentClassname(rname, rmodel);

        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.item.set", varname));
        sb.append(CR);
        sb.append("        ");
        // The braces scope the generated locals, such as size and the _ary array, so repeated
        // blocks in one method do not clash.
        sb.append("{");
        sb.append(CR);
        sb.append("            ");
        sb.append(packagename);
        sb.append(parent_classname + "[] ");
        sb.append(CR);
        sb.append("                ");
        sb.append(parent_name + "_ary = ");
        sb.append(CR);
        sb.append("                    ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(parent_classname));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (");
        sb.append(parent_name + "_ary");
        sb.append(" != null &&");
        sb.append(CR);
        sb.append("                ");
        sb.append(parent_name + "_ary");
        sb.append(".length > 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("int size = ");
        sb.append(parent_name + "_ary");
        sb.append(".length;");
        sb.append(CR);
        sb.append("                ");
        sb.append("for (int i=0; i<size; i++) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(rpackagename);
        sb.append(parent_classname);
        sb.append(" ");
        sb.append(parent_name + "_p");
        sb.append(" =");
        sb.append(CR);
        // When the reference model's parent array is null or shorter than index i, a new empty
        // parent is used. Its children have nothing chosen, so that element is left unchanged.
        sb.append("                        ");
        sb.append("(");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(parent_name));
        sb.append(" != null &&");
        sb.append(CR);
        sb.append("                        ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(parent_name));
        sb.append(".length > i) ?");
        sb.append(CR);
        sb.append("                            ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(parent_name));
        sb.append("[i] :");
        sb.append(CR);
        sb.append("                            ");
        sb.append("new ");
        sb.append(rpackagename);
        sb.append(parent_classname);
        sb.append("();");
        sb.append(CR);
        sb.append("                    ");
        sb.append(rpackagename);
        sb.append(ritem_classname);
        sb.append(" ");
        sb.append(varname);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("                    ");
        sb.append(rpackagename);
        sb.append(ritem_classname);
        sb.append("[] ");
        sb.append(varname + "s");
        sb.append(" = ");
        sb.append(CR);

        sb.append("                        ");
        sb.append(parent_name + "_p");
        sb.append(getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (");
        sb.append(varname + "s");
        sb.append(" != null) {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("for (int j=0; j<");
        sb.append(varname + "s.length");
        sb.append("; j++) {");
        sb.append(CR);
        sb.append("                            ");
        sb.append("if (");
        sb.append(varname + "s[j]");
        sb.append(".getChoose()) {");
        sb.append(CR);
        sb.append("                                ");
        sb.append(varname);
        sb.append(" = ");
        sb.append(varname + "s[j]");
        sb.append(";");
        sb.append(CR);
        sb.append("                                ");
        sb.append("break;");
        sb.append(CR);
        sb.append("                            ");
        sb.append("}");
        sb.append(CR);
        sb.append("                        ");
        sb.append("}");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                    ");
        sb.append("if (");
        sb.append(varname);
        sb.append(" != null) {");
        sb.append(CR);

        // Setters target element i of the model's parent array, not the model itself.
        gReferenceMaster_setValue(parent_name + "_ary[i]", varname, mitem_type, targetitem, "                        ", sb);

        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 出力データ生成の一般的な実装です。
     *
     * @return String
     */
    @Override
    protected String gOutputData(Model model, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        // Data output in the default method is generated for the Read place.
        return gOutputDataWithPlace(model, dataitem, datalist, cnt, OutputDataPlace.Read, tab);
    }

    /**
     * 出力データを生成する場所
     */
    protected static enum OutputDataPlace {
        Read, Execute, Cancel, Continue, UserDefined,
        Definition, UpdatePrint, ContinueInputCheck, SuccessTransaction
    }

    /**
     * Returns without output when the action has no datalist or the datalist has no items. A line
     * break is appended for every item.
     */
    protected void gOutputDataWithPlace(StringBuilder sb, Model model, OutputDataPlace place, String tab) {
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null)
            return;

        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null)
            return;

        for (int i = 0; i < dataitems.length; i++) {
            if (i != 0) {
                sb.append(gOutputDataWithPlace(model, dataitems[i], datalist, i, place, tab));
            }
            sb.append(CR);
        }
    }

}

package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.util.StringUtil;
import org.apache.log4j.Logger;

public abstract class StrutsGenerator extends ControllerGenerator2 implements IGeneratorFactory, IActionParameter {
    
    protected static Logger logger = Logger.getLogger(StrutsGenerator.class.getName());
    
    protected Action action;
    
    protected int numOfPresentation = 0;

    protected StringBuilder hsb;
    
    protected enum OutputDataPlace { Read, Execute, Cancel, Continue, UserDefined, Definition, UpdatePrint, ContinueInputCheck, SuccessTransaction };
    
    /**
     * Builds the validation-failure block of the generated action. It yields an empty string when
     * the action has no "validerror" forward, or when the validation, checklist or checkitems is
     * missing. Those missing cases are also logged.
     */
    private String gValidation(Model model, Model rmodel, boolean isGetXml) {
        
        StringBuilder sb = new StringBuilder();

        String refid = getForwardRefId(action, "validerror");
        if (refid == null || refid.length() == 0) {
            return sb.toString();
        }
        
        Model targetmodel = null;
        
        Validation validation = AppSchemaUtil.getValidation(model);
        if (validation == null) {
            Object[] o = { action.getId(), model.getId() };
            logger.error(rman.getValue("value.null.validation", o));
            return sb.toString();
        }
        // Finds the target of the validerror forward: the first action with that id whose idref
        // resolves to a Model. If none matches, targetmodel stays null and no key attributes are
        // emitted.
        IProjectChoice[] choices = project.getContent();
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] instanceof Action) {
                Action _action = (Action)choices[i];
                if (_action.getId().equals(refid)) {
                    IRNode _node = _action.getIdrefAsIRNode();
                    if (_node instanceof Model) {
                        targetmodel = (Model)_node;
                        break;
                    }
                }
            }
        }
        
        Checklist checklist = validation.getChecklist();
        if (checklist == null) {
            Object[] o = { action.getId(), model.getId() };
            logger.error(rman.getValue("value.null.checklist", o));
            return "";
        }
        Checkitem[] checkitems = checklist.getCheckitem();
        if (checkitems == null) {
            Object[] o = { action.getId(), model.getId() };
            logger.error(rman.getValue("value.null.checkitems", o));
            return "";
        }
        
        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.validation"));
        sb.append(CR);
        sb.append("        ");
        sb.append("if (!");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".validate(");
        sb.append(model.getId());
        sb.append(")) {");
        sb.append(CR);

        // Key attributes are put on the request before returning, so the error page can identify
        // the record.
        if (targetmodel != null) {
            sb.append(gSetTargetModelAttribute(model.getId(), targetmodel, "            "));
        }
                
        sb.append("            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append("                ");
        sb.append("(errorManager.getJfcerror(\"error.model.invalid\", p.locale));");
        sb.append(CR);
        
        // For XML output the generated code writes the presentation object and returns null
        // instead of forwarding. It writes rmodel when given, otherwise a variable named after the
        // model id plus "_p".
        if (isGetXml) {
            
            String id = model.getId();
            String rid = id + "_p";
            if (rmodel != null) {
                rid = rmodel.getId();
            }
            
            sb.append("            ");
            sb.append("outputXml(p, " + rid + ");");
            sb.append(CR);
            sb.append("            ");
            sb.append("return null;");
            sb.append(CR);
        } else {
            sb.append("            ");
            sb.append("return (p.mapping.findForward(");
            sb.append("getForwardName(\"");
            sb.append("validerror");
            sb.append("\")");
            sb.append("));");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    @Override
    protected String getForwardRefId(Action action, String type) {

        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            logger.error(rman.getValue("value.null.forward", action.getId()));
            return null;
        }

        String refid = null;
        Mapping[] mappings = forward.getMapping();
        for (int i = 0; i < mappings.length; i++) {
            Mapping mapping = mappings[i];
            String _type = mapping.getType();
            if (type.equals(_type)) {
                refid = mapping.getName();
                if (refid == null || refid.length() == 0) {
                    refid = mapping.getContent();
                }
            }
        }
        
        return refid;
    }
    
    @Override
    protected String gSetTargetModelAttribute(String id, Model model) {
        return gSetTargetModelAttribute(id, model, "        ");
    }
    
    @Override
    protected String gSetTargetModelAttribute(String id, Model model, String basetab) {
        return gSetTargetModelAttribute(id, model, basetab, "request");
    }

    @Override
    protected String gSetTargetModelAttribute(String id, Model model, String basetab, String target) {
        
        StringBuilder sb = new StringBuilder();

        String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, model);
        if (_params == null || _params.length == 0) {
            return sb.toString();
        }
        for (int i = 0; i < _params.length; i++) {
            String name = _params[i][0];
            String type = _params[i][1];
            sb.append(gSetTargetModelAttribute0(id, model, name, type, basetab, target));
        }
        
        return sb.toString();
    }

    @Override
    protected String gSetTargetModelAttribute0(String id, Model model, String mitem_name, String mitem_type, String basetab, String target) {
        
        StringBuilder sb = new StringBuilder();
        
        boolean isBranchValueCountUp = false;
        
        boolean okFlag = false;
        
        Model _model = null;
        // The object named by id is either this model itself or another model looked up by id in
        // the project.
        if (model.getId().equals(id)) {
            _model = model;
        } else {
            _model = AppSchemaUtil.getModel(project, id);
        }

        String branchKeyName = null;
        // Only the update generator on a generation-enabled model increments the branch key. If
        // several keys are flagged as branch, the last one is used.
        if (_model.getUseGeneration() && this instanceof StrutsGenerator_update) {
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(_model);
            for (PrimaryKey pkey: pkeys) {
                if (pkey.getBranch()) {
                    branchKeyName = pkey.getName();
                }
            }
        }

        // An exact name match is tried first. Only an exact match can mark the branch key for
        // incrementing.
        for (IModelChoice imc: _model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                String _mitem_name = _mitem.getName();
                if (_mitem_name.equals(mitem_name)) {
                    okFlag = true;
                    if (branchKeyName != null && branchKeyName.equals(mitem_name)) {
                        isBranchValueCountUp = true;
                    }
                    break;
                }
            }
        }
        
        if (!okFlag) {
            // Fallback: the key name starts with an item name, as with names built by extending an
            // item name. Masterref items are excluded from this prefix match.
            for (IModelChoice imc: _model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem _mitem = (Modelitem)imc;
                    String _mitem_name = _mitem.getName();
                    if (mitem_name.startsWith(_mitem_name)) {
                        if (!"masterref".equals(_mitem.getType())) {
                            okFlag = true;
                            break;
                        }
                    }
                }
            }
        }
        
        // A missing item is expected, and not logged, when this model has a foreign key whose
        // idref is id.
        if (!okFlag) {
            boolean needsWarningFlag = true;
            ForeignKey[] __fkeys = AppSchemaUtil.getForeignKey(model);
            if (__fkeys != null) {
                for (int j = 0; j < __fkeys.length; j++) {
                    if (id.equals(__fkeys[j].getIdref())) {
                        needsWarningFlag = false;
                        break;
                    }
                }
            }
            if (needsWarningFlag) {
                Object[] o = { getClassname(), id, mitem_name, model.getId() };
                logger.error(rman.getValue("struts.comment.settargetmodel.invalid", o));
            }
        }
        
        //
        // 対応する項目が見つからない場合は、生成コード上でコメントアウトして出力する
        //
        if (!okFlag) {
            sb.append(basetab);
            sb.append("/");
            sb.append("*");
            sb.append(CR);
            sb.append(gSetAttributeStatement_pkey(id, mitem_name, mitem_type, isBranchValueCountUp, basetab, target));
            sb.append(basetab);
            sb.append("*");
            sb.append("/");
            sb.append(CR);
        } else {
            sb.append(gSetAttributeStatement_pkey(id, mitem_name, mitem_type, isBranchValueCountUp, basetab, target));
        }
        
        return sb.toString();
    }

    
    @Override
    protected String gSetAttributeStatement(Model model, Modelitem mitem, String basetab) {
        
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String name = mitem.getName();
        String mtype = model.getType();
        String type = mitem.getType();
        
        sb.append(basetab);
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(name));
        sb.append("\",");
        sb.append(CR);
        
        // Date/time types other than "date" need a formatter variable, which is defined in the
        // generated code before the value is written. The time/dateTime branch below uses it as
        // fmt.
        if (JavaSourceGenerator.isDateOrTimeType(type) && !"date".equals(type)) {
            sb.append(CR);
            sb.append(basetab);
            sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, type));
            sb.append(CR);
            sb.append(CR);
        }

        // Items of a presentation model skip the basic-type conversion and fall through to the
        // later branches.
        if (JavaSourceGenerator.isBasicType(type) && !"presentation".equals(mtype)) {
            sb.append(basetab + "    ");
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append("));");
        } else if ("masterref".equals(type) || "storeref".equals(type)) {
            // If the relation or the referenced item cannot be resolved, the error is logged and
            // the text built so far is returned.
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (relation == null) {
                logger.error(rman.getValue("value.null.relation", name));
                return sb.toString();
            }
            if ("masterref".equals(type)) {
                //
                // 参照先マスタ
                //
                sb.append(basetab + "    ");
                // For a masterref, the attribute is the id of the first referenced master, element
                // 0, as a string.
                sb.append("Integer.toString(");
                sb.append(id);
                sb.append(getterFullMethod(name));
                sb.append("[0].getId()));");
            } else {
                IRNode node = relation.getIdrefAsIRNode();
                if (node == null || !(node instanceof Model)) {
                    logger.error(rman.getValue("value.null.relation.idref", relation.getIdref()));
                    return sb.toString();
                }
                Model rmodel = (Model)node;
                Modelitem rmitem = AppSchemaUtil.getModelitem(AppSchemaUtil.getRoleid(relation, project), rmodel);
                if (rmitem == null) {
                    Object[] o = { model.getId(), name, relation.getIdref(), AppSchemaUtil.getRoleid(relation, project) };
                    logger.error(rman.getValue("value.null.relation.roleid", o));
                    return sb.toString();
                }
                String rtype = rmitem.getType();
                // For a storeref, the type of the referenced role item decides between basic
                // conversion and a plain String cast.
                if (JavaSourceGenerator.isBasicType(rtype)) {
                    sb.append(basetab + "    ");
                    sb.append(JavaSourceGenerator.getB2wc_method(type));
                    sb.append("(");
                    sb.append(id);
                    sb.append(getterFullMethod(name));
                    sb.append("));");
                } else {
                    sb.append(basetab + "    ");
                    sb.append("(String)");
                    sb.append(id);
                    sb.append(getterFullMethod(name));
                    sb.append(");");
                }
            }
        } else if ("time".equals(type) || "dateTime".equals(type)) {
            sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
            sb.append("fmt.format(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append(")");
            sb.append(" : null");
            sb.append(");");
        } else if ("date".equals(type)) {
            sb.append("DateTimeUtil.getDate(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append("));");
        } else {
            sb.append(basetab + "    ");
            sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
            sb.append("(String)");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append(" : null");
            sb.append(");");
        }
        sb.append(CR);
        
        return sb.toString();
    }
    
    
    @Override
    protected String gSetAttributeStatement_pkey(String id, String name, String type, boolean isBranchValueCountUp,
            String basetab, String target) {

        StringBuilder sb = new StringBuilder();
        
        boolean isNeedsEncodePrimaryKey = false;
        // Plain string keys are encoded only for update and delete actions.
        if (action != null && ("update".equals(action.getType()) || "delete".equals(action.getType()))) {
            isNeedsEncodePrimaryKey = true;
        }
        
        //
        // 日付・時刻が必要な場合、既に時刻フォーマットが定義されていても新たに定義し直す
        //
        String fmt_varname = "fmt_" + name;
        if (JavaSourceGenerator.isDateOrTimeType(type)) {
            sb.append(basetab);
            sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, fmt_varname, type));
            sb.append(CR);
        }

        sb.append(basetab);
        if ("request".equals(target)) {
            sb.append("p.request.setAttribute(\"");
        } else if ("redirectmap".equals(target)) {
            sb.append("p.redirectMap.put(\"");
        } else {
            assert(false): "unknown target";
        }
        sb.append(StringUtil.convertJavaString(name));
        sb.append("\",");
        sb.append(CR);

        // Ids ending in "_p" name presentation objects. Their values are cast to String rather
        // than converted from a basic type.
        if (JavaSourceGenerator.isBasicType(type) && !id.endsWith("_p")) {
            sb.append(basetab + "    ");
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            // For the branch key, one is added to the current value, so branch 3 is stored as 4.
            if (isBranchValueCountUp) {
                sb.append("+1");
            }
            sb.append("));");
        } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
            sb.append(basetab + "    ");
            sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
            sb.append(fmt_varname + ".format(");
            sb.append(id);
            sb.append(getterFullMethod(name));
            sb.append(")");
            sb.append(" : null");
            sb.append(");");
        } else {
            sb.append(basetab + "    ");
            sb.append("(" + id + getterFullMethod(name) + " != null) ? ");
            if (isNeedsEncodePrimaryKey) {
                sb.append("JFCUtils.encodePrimaryKey(");
            }
            sb.append("(String)");
            sb.append(id);
            sb.append(getterFullMethod(name));
            if (isNeedsEncodePrimaryKey) {
                sb.append(")");
            }
            sb.append(" : null");
            sb.append(");");
        }
        sb.append(CR);
        
        return sb.toString();
    }


    @Override
    protected String gSetAttributeStatement_direct(String name, String basetab) {

        StringBuilder sb = new StringBuilder();

        if (name.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
            sb.append(basetab);
            sb.append("p.request.setAttribute(\"");
            sb.append(StringUtil.convertJavaString(name));
            sb.append("\", ");
            sb.append("JFCUtils.decodePrimaryKey(");
            sb.append(name);
            sb.append("));");
            sb.append(CR);
        } else {
            // A composite name gives one attribute per part. Each part's text is the attribute
            // key, and its value is the i-th separated piece of the whole variable. For example, a
            // name of two parts yields keys for parts 0 and 1.
            String[] tokens = name.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                sb.append(basetab);
                sb.append("p.request.setAttribute(\"");
                sb.append(StringUtil.convertJavaString(token));
                sb.append("\",");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(");
                sb.append(name);
                sb.append(", ");
                sb.append(i);
                sb.append(")));");
                sb.append(CR);
            }
        }
        
        return sb.toString();
    }
    
    @Override
    protected String gDoMasterref(Model model, Model rmodel, Referenceitem[] ritems, boolean isWizardFlag, boolean isOverrideFlag) {

        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.reference"), msg_param, "ActionForward", msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_masterref");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins all but the last exception with ", ". This relies on the array holding at least
        // one entry.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        sb.append(gCallDoPreprocessMethod("        "));
        sb.append(gHook("do_masterref", "first", "        ", hsb));
        
        // In wizard or override mode the preserved model object is fetched first. The model
        // variable is then assigned below without a declaration, and p2s receives it instead of
        // null.
        if (isWizardFlag | isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }
        
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }
        
        // p.o carries the presentation object. It is null when nothing was posted, so a fresh
        // instance is created.
        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);
        
        //
        // p.o が null の場合は新しいインスタンスを生成する
        //
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(rid);
        sb.append(" =  new ");
        sb.append(rclassname);
        sb.append("();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            // Wizard pages 1 to numOfPresentation select their own targetitems array. Any other
            // page number falls back to page 1.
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
        sb.append("        ");
        // A null targetitems gives an empty set.
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_masterref", "before_filtering", "        ", hsb));
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        
        // Filtering runs on the presentation object before p2s, so only the filtered values reach
        // the model.
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_masterref", "after_filtering", "        ", hsb));
        sb.append(gHook("do_masterref", "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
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
        if (isWizardFlag | isOverrideFlag){
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_masterref", "after_p2s_helper", "        ", hsb));
        
        sb.append(gHook("do_masterref", "before_reference", "        ", hsb));
        //
        // リファレンス処理
        //
        for (int i = 0; i < ritems.length; i++) {
            sb.append(gReferenceMaster(model, rmodel, ritems[i]));
        }
        sb.append(gHook("do_masterref", "after_reference", "        ", hsb));
        
        //
        // JFC_UPDATE_MODE フラグを ON にするコードを出力する
        //
        JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

        //
        // 自動計算メソッドの呼び出し
        //
        gCallAutocalcMethod(model, id, "do_masterref", sb, "        ");
        
        sb.append(gHook("do_masterref", "before_s2p_helper", "        ", hsb));

        sb.append("        ");
        sb.append(rid);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(".UPDATE);");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_masterref", "after_s2p_helper", "        ", hsb));
        
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        
        // The presentation object is kept in appMap under its preserve id, where a later request
        // can retrieve it.
        sb.append("        ");
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
        
        sb.append("        ");
        // Clears the requested-action marker before returning to the input page.
        sb.append("p.request.setAttribute(ActionRequestName, \"\");");
        sb.append(CR);
        sb.append(CR);
        
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");
        
        sb.append(gHook("do_masterref", "finish", "        ", hsb));
        
        sb.append("        ");
        sb.append("return (p.mapping.getInputForward());");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

}

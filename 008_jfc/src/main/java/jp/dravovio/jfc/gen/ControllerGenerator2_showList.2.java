package jp.dravovio.jfc.gen;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.util.VelocityUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_showList extends ControllerGenerator2 {
    protected Logger logger = LogManager.getLogger(ControllerGenerator2_showList.class.getName());

    protected boolean useTextSearch;



    /**
     * Builds the after-perform-db code from a Velocity template for text search. It reads the
     * condition list of the action without a null check.
     */
    String gAfterPerformDb(Model model) {
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);

        String cond_id = conditionlist.getIdref();

        String cond_p_id = conditionlist.getParameter();
        String cond_classname = AppSchemaUtil.getClassname(cond_model);
        Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cp", cond_p_id);
        params.put("c_preserve",getPreserveId(cond_id));
        params.put("condClass", cond_classname);
        params.put("cpHelperDicon", AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
        // The helper class name is the model id passed through capFirst, followed by "CpHelper".
        params.put("cpHelperClass", SourceGenerator.capFirst(model.getId()) + "CpHelper");

        return VelocityUtils.mergeContent("template/javasrc/textsearch/showlistaction_afterperformdb.vm",
                                          params);
    }

    @Override
    protected boolean isGenerateDoPreprocess()
    {
        // do_preprocess is generated when any action of the same model shows a calendar, or when
        // text search is on.
        return isGenerateDoPreprocess4CalendarView() || useTextSearch;
    }
    
    /**
     * 同じモデルにカレンダーを表示するactionがあるかどうか
     * 
     * @return カレンダーを表示するactionがある場合はtrue
     */
    protected boolean isGenerateDoPreprocess4CalendarView ()
    {
        boolean hasCalendarView = false;
        // All actions sharing this action's model idref are scanned; one calendar view is enough.
        Action[] actions = AppSchemaUtil.getActionByModelId(project, action.getIdref());
        for (int i = 0; i < actions.length; i++) {
            String view = actions[i].getView();
            if ("calendar".equals(view)) {
                hasCalendarView = true;
            }
        }
        return hasCalendarView;
    }

    @Override
    protected String gDoPreprocess(Model model)
    {
        // An empty string means no do_preprocess override is generated.
        if (! isGenerateDoPreprocess())
            return "";
        
        StringBuilder sb = new StringBuilder();
        String[] msg_param = new String[] {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_preprocess"),
                                            msg_param, null, null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void do_preprocess(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        
        sb.append(gHook("do_preprocess", "first", "        ", hsb));
        
        // Only the calendar view subclass exposes the unique target date attribute name to the
        // request.
        if (this instanceof ControllerGenerator2_showListByCalendarView) {
            sb.append("        ");
            sb.append("p.request.setAttribute(\"uniqueTargetDateAttrName\", getUniqueTargetDateAttrName());");
            sb.append(CR);
        }
        // Text search preprocessing runs after the first hook and before the finish hook.
        if (useTextSearch)
            sb.append("        ").append("preprocessTextSearch(p);").append(CR);
        
        sb.append(gHook("do_preprocess", "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Generates getDefaultSizePerPage(), which returns a fixed size taken from the page setting of
     * the action.
     */
    protected String gGetDefaultSizePerPage ()
    {
        StringBuilder sb = new StringBuilder();
        String[] msg_param = new String[] {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.sizeperpage"),
                                            msg_param, "int", null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public int getDefaultSizePerPage () {");
        sb.append(CR);
        int size = 10;
        Page page = AppSchemaUtil.getPage(action);
        if (page != null) {
            if (AppSchemaUtil.isReportList(action, project)) {
                size = page.getSize();
            } else {
                // For normal lists the page size is clamped to 1..10000. For example, 0 becomes 1,
                // and 25000 becomes 10000 with a warning. Report lists keep the schema value
                // unchanged. With no page the default is 10.
                size = Math.max(1, page.getSize());
                if (size > 10000) {
                    Object[] o = {action.getId(), Integer.toString(size), Integer.toString(10000)};
                    logger.warn(rman.getValue("struts.showlist.sizeperpage.over", o));
                    size = 10000;
                }
            }
        }
        sb.append("        ");
        sb.append("return ");
        sb.append(size);
        sb.append(";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }


    /**
     * Builds the code that sets up the search condition (cond) and its parameter bean (cond_p) for
     * a list action. It returns "" when there is no condition list.
     */
    protected String gPreConditionProcess(Conditionlist conditionlist, Model model)
    {
        StringBuilder sb = new StringBuilder();
        if (conditionlist == null)
            return sb.toString();

        Useparam[] useparams = AppSchemaUtil.getUseparam(conditionlist);

        String cond_id = conditionlist.getIdref();
        Model cond_model = AppSchemaUtil.getConditionlistIdrefModel(conditionlist);
        String cond_classname = AppSchemaUtil.getClassname(cond_model);
        
        boolean isEmptyCondModel = false;
        if (cond_model != null &&
            (cond_model.getContent() == null || cond_model.getContent().length == 0))
            isEmptyCondModel = true;

        String cond_p_id = conditionlist.getParameter();
        Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);
        String cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);

        String lp_id = null;
        String lp_classname = null;
        String lp_packagename = "";
        // Only the first "list" dataitem model is used. If there is none, lp_id stays null and the
        // empty-result code at 482 is skipped.
        Model[] _models = AppSchemaUtil.getDataitemAsModel(action, "list");
        if (_models != null && _models.length > 0) {
            lp_id = _models[0].getId();
            lp_classname = AppSchemaUtil.getClassname(_models[0]);
            lp_packagename = AppSchemaUtil.getPackagename(_models[0], project);
        }
        
        String condresetstr = conditionlist.getReset();

        if (cond_classname != null) {
            sb.append(CR);
            sb.append("        ");
            sb.append("// " + rman.getValue("struts.comment.searchcondition"));
            sb.append(CR);
            sb.append("        ");
            sb.append(cond_classname);
            sb.append(" cond = null;");
            sb.append(CR);

            // An empty condition model has nothing to recover, so recovery is skipped. The later
            // cond_p block at 231 is skipped for the same reason.
            if (!isEmptyCondModel) {
                sb.append("        ");
                sb.append("if (");
                // A configured reset command suppresses recovery of the stored condition, so the
                // reset yields a fresh one.
                if (!StringUtils.isEmpty(condresetstr)) {
                	sb.append("!isCommand(\"" + condresetstr + "\", p) && ");
                }
                sb.append("isRecoverCondition(p)) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.recovercondition"));
                sb.append(CR);
                gGetPreserveObjectCode(sb, "            ", cond_classname, "cond", cond_id, false);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }

            sb.append("        ");
            sb.append("if (cond == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("cond = new ");
            sb.append(cond_classname);
            sb.append("();");
            sb.append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
            sb.append(".initialize(cond, p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        if (cond_classname != null && cond_p_classname != null && !isEmptyCondModel) {
            sb.append(CR);
            sb.append("        ");
            sb.append("Set targetSet = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (targetitems != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("targetSet = new HashSet(Arrays.asList(targetitems));");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("        ");
            sb.append(cond_p_classname);
            sb.append(" cond_p = null;");
            sb.append(CR);
            sb.append("        ");
            // The generated "} else " joins the next "if (isAvailableCondPObject...)". A condition
            // setting loaded here has an empty body, so it is kept without reading the request.
            if (conditionlist.getUseConditionSetting())
            {
                sb.append("if ((cond_p = (" + cond_p_classname + ") loadConditionSetting(p)) != null) {");
                sb.append(CR);
                sb.append("        ");
                sb.append("} else ");
            }
            sb.append("if (isAvailableCondPObject(p)");
            if (!StringUtils.isEmpty(condresetstr)) {
            	sb.append(" && !isCommand(\"" );
            	sb.append(condresetstr);
            	sb.append("\", p)");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append("            ");
            sb.append("cond_p = ");
            sb.append("(" + cond_p_classname + ")");
            sb.append("retrieveData(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            // A null cond_p means no request or stored parameter was found. Unless a condition is
            // being recovered, a new one is built and copied into cond; otherwise cond_p is
            // derived from the recovered cond.
            sb.append("if (cond_p == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (!isRecoverCondition(p)) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("cond_p = new ");
            sb.append(cond_p_classname);
            sb.append("();");
            sb.append(CR);
            sb.append("                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
            sb.append(".filter(cond_p, targetSet, p);");
            sb.append(CR);
            sb.append("                ");
            sb.append("cond = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".p2s(cond_p, p, cond, targetSet);");
            sb.append(CR);
            // This adds an else-if between "if (!isRecoverCondition(p))" and the final "else". It
            // is only used when no recovered condition exists and a user default setting can be
            // loaded.
            if (conditionlist.getUseUserDefaultConditionSetting())
            {
                sb.append("            ");
                sb.append("} else if ((cond_p = (" + cond_p_classname + ") loadUserDefaultConditionSetting(p)) != null){");
                sb.append(CR);
                sb.append("                ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
                sb.append(".filter(cond_p, targetSet, p);");
                sb.append(CR);
                sb.append("                ");
                sb.append("cond = ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
                sb.append(".p2s(cond_p, p, cond, targetSet);");
                sb.append(CR);
            }
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            sb.append("cond_p = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(cond, p,");
            sb.append(CR);
            sb.append("                    ");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".SHOW);");
            sb.append(CR);
            sb.append("                ");
            // The test must match the one below so that the generated "if (!isSkipSearch(p)) {"
            // and its closing brace are emitted together. Download actions always filter.
            if (isUseSkipSearch() && !"download".equals(action.getType())) {
                sb.append("if (!isSkipSearch(p)) {").append(CR);
                sb.append("                    ");
            }
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
            sb.append(".filter(cond_p, targetSet, p);");
            sb.append(CR);
            if (isUseSkipSearch() && !"download".equals(action.getType())) {
                sb.append("                ");
                sb.append("}").append(CR);
            }
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "FilterHelper"));
            sb.append(".filter(cond_p, targetSet, p);");
            sb.append(CR);
            sb.append("            ");
            sb.append("cond = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".p2s(cond_p, p, cond, targetSet);");
            sb.append(CR);

            // searchリレーションを持ち、表示されるstoreref属性のitemを探す
            Set<String> searchItemSet = new HashSet<String>();
            for (IModelChoice imc : cond_model.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc;
                    if (mitem.getType().equals("storeref")) { // storeref属性のitem
                        Relation r_ref = AppSchemaUtil
                                                    .getRelationTypeExceptRef(mitem);
                        if (r_ref != null) {
                            if (r_ref.getType().equals("search")) {
                                boolean addItemFlag = false;
                                Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
                                if (presentations != null) {
                                    for (Presentation presentation : presentations) {
                                        Displaycondition dcon = AppSchemaUtil.findDisplaycondition(presentation);
                                        Displayitem ditem = AppSchemaUtil.getDisplayitem(mitem.getName(), dcon);
                                        if (ditem != null
                                            && ! "hidden".equals(ditem.getType())
                                            && ditem.getDisplayRoleid()
                                            ) {
                                            addItemFlag = true;
                                        }
                                    }
                                }
                                if (addItemFlag)
                                    searchItemSet.add(mitem.getName());
                            }
                        }
                    }
                }
            }
            
            // 上で見つけたitemをrefリレーションで参照するitemを探す
            Set<String> relatedItemSet = new TreeSet<String>();
            if (searchItemSet.size() > 0) {
                for (IModelChoice imc : cond_model.getContent()) {
                    if (imc instanceof Modelitem) {
                        Modelitem mitem = (Modelitem)imc;
                        
                        if (mitem.getType().equals("storeref")) { // storeref属性のitem
                            Relation rel_ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
                            if (rel_ref != null) {
                                try {
                                    // Relation exposes no getter for this value, so the private
                                    // field is read by reflection; a ref item whose store type is
                                    // "thismodel" is skipped, since it does not point at another
                                    // search item.
                                    Field f = Relation.class.getDeclaredField("refstoretype_");
                                    f.setAccessible(true);
                                    Object v = f.get(rel_ref);
                                    if (v != null){
                                        String refstoretype_ = (String)v;                                   
                                        if ("thismodel".equals(refstoretype_))
                                            continue;
                                    }
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                String relateditem = rel_ref.getRelateditem();
                                if (searchItemSet.contains(relateditem)) {
                                    relatedItemSet.add(AppSchemaUtil.getChildPart(mitem.getName()));
                                }
                            }
                        }
                    }
                }
            }
            if (relatedItemSet.size() > 0) {
                sb.append("            ");
                // This is set before resolving related items, and only when there are any.
                sb.append("p.request.setAttribute(\"__jfc_control.skipResolvCondtemplate\", Boolean.FALSE);");
                sb.append(CR);
                sb.append("            ");
                sb.append("String[] _relatedItems = { ");
                for (String relatedItem: relatedItemSet) {
                    sb.append("\"").append(relatedItem).append("\"").append(", ");
                }
                // This removes the trailing ", " left by the loop. It is only reached when
                // relatedItemSet is non-empty, so at least one entry and its separator are always
                // present.
                sb.delete(sb.length()-2, sb.length());
                sb.append(" };").append(CR);
                sb.append("            ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
                sb.append(".resolvRelatedItem(cond, p, new HashSet<String>(Arrays.asList(_relatedItems)));");
                sb.append(CR);
            }

            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            
            // Mobile conditions and skip-search code are emitted after cond and cond_p are
            // settled, and before the input check that uses them.
            sb.append(gSearchListConditionForMobile(model, "        "));

            
            sb.append(gSkipSearch(condresetstr, cond_p_id, cond_p_model, cond_id, "        "));
            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.inputcheck"));
            sb.append(CR);
            sb.append("        ");
            sb.append(cond_p_classname).append(" ");
            sb.append("_cond_p").append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".p2p(cond_p");
            sb.append(", p);").append(CR);
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project, "InputCheckHelper"));
            sb.append(".input_check(cond, _cond_p, p, ");
            sb.append("getJFCErrorManager(), targetSet);");
            sb.append(CR);
            sb.append("        ");
            // On input errors, cond_p is rebuilt in UPDATE mode from cond and _cond_p and stored
            // under the parameter id, so the form shows what was entered.
            sb.append("if (p.errors.sizeJfcerror() > 0) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.inputcheck.condrecover"));
            sb.append(CR);
            sb.append("            ");
            sb.append(cond_p_classname);
            sb.append(" ncond_p =");
            sb.append(CR);
            sb.append("                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(cond, p, ");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".UPDATE, _cond_p);");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(\"");
            sb.append(cond_p_id);
            sb.append("\", ncond_p);");
            sb.append(CR);
            // Empty list objects are set only when the action has a list dataitem model; this
            // keeps the page from failing on a missing result after an input error.
            if (lp_id != null && lp_id.length() > 0 &&
                lp_classname != null && lp_classname.length() > 0) {
                sb.append("            ");
                sb.append("// ");
                sb.append(rman.getValue("struts.comment.inputcheck.setemptyresult"));
                sb.append(CR);
                sb.append("            ");
                sb.append("p.request.setAttribute(\"");
                sb.append(lp_id); // list
                sb.append("\",");
                sb.append(CR);
                sb.append("                ");
                sb.append("new ");
                sb.append(lp_packagename + lp_classname);
                sb.append("());");
                sb.append(CR);

                sb.append("            ");
                sb.append("p.pageMap.put(\"");
                sb.append(lp_id); // list
                sb.append("\",");
                sb.append(CR);
                sb.append("                ");
                sb.append("new ");
                sb.append(lp_packagename + lp_classname);
                sb.append("());");
                sb.append(CR);
            }

            // When true, the error branch stays open as "} else {" and the search code generated
            // after this method runs in it; that later code must close the brace. When false, the
            // generated action returns after restoring the input and the block is closed here.
            if (continueSearchProcess()) {
                sb.append("        ");
                sb.append("} else {");
                sb.append(CR);
            } else {
                sb.append("            ");
                sb.append("return;");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        }

        // Useparam code is appended even when the condition list has no condition class.
        if (useparams != null) {
            sb.append(CR);
            sb.append(gUseparam(useparams));
        }

        sb.append(gSetAnotherPbeanParameter());

        return sb.toString();
    }

    /**
     * 入力チェックでエラーがあったときも検索処理を続行するならtrueにする
     * 
     * @return 検索処理を続行する場合はtrue
     */
    protected boolean continueSearchProcess ()
    {
        return false;
    }

    /**
     * A null or empty result of setAnotherPbeanParameter becomes "", so callers can always append
     * it.
     */
    protected String gSetAnotherPbeanParameter ()
    {
        String s = setAnotherPbeanParameter();
        if (s != null && s.length() > 0)
            return s;
        return "";
    }

}

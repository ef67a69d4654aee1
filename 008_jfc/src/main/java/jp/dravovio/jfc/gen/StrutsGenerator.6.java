package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.StringUtil;

/**
 * This generates Struts action method source from application schema models.
 */
public abstract class StrutsGenerator extends ControllerGenerator2 implements IGeneratorFactory, IActionParameter {
    /**
     * The number of wizard pages, used for the page switch in generated wizard code.
     */
    protected int numOfPresentation;
    protected StringBuilder hsb;

    /**
     * These are the places in a generated action method where gOutputDataWithPlace emits data
     * code. do_zipCode uses Continue.
     */
    protected enum OutputDataPlace {
        Read,
        Execute,
        Cancel,
        Continue,
        UserDefined,
        Definition,
        UpdatePrint,
        ContinueInputCheck,
        SuccessTransaction
    }

    @Override
    protected String gDoZipcode(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        
        // javadoc
        String msg_param[] = new String[]{"p " + getActionParameterClassname()};
        String msg_exception[] = new String[]{"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.zipcode"), msg_param, "ActionForward", msg_exception));
        
        // method signature
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_zipCode");
        sb.append("(");sb.append(getActionParameterClassname());sb.append(" p) "); sb.append(CR);
        sb.append("        "); sb.append("throws ");
        // This joins the exception names with ", " and leaves the last one without a trailing
        // separator. The array must not be empty.
        for (int i = 0; i < msg_exception.length-1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    ");sb.append("{"); sb.append(CR);
        
        sb.append(gHook("do_zipCode", "first", "        ", hsb));
        
        sb.append(gCallDoPreprocessMethod("        "));
            
        if (isWizardFlag | isOverrideFlag) {
            // wizard  :前ページのデータを取得
            // override:既存のデータを取得
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");
        sb.append("        "); sb.append("String zipitem = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
        // The generated code drops the first "Zipcode".length()+1 = 8 characters of the action
        // name; the rest names the zipcode item that triggered the request.
        sb.append(".convertEscaping(p.action.substring(\"Zipcode\".length()+1));");
        sb.append(CR); sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_preprocess", "        ", hsb));
        
        if (isWizardFlag) {
            // wizard
            sb.append("        "); sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }
        
        sb.append(gHook("do_zipCode", "before_gettargetobj", "        ", hsb));
        sb.append("        ");sb.append(rclassname);
        sb.append(" ");sb.append(rid);sb.append(" = (");
        sb.append(rclassname);sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);
        sb.append("        "); sb.append("if (");sb.append(rid);
        sb.append(" == null)"); sb.append(CR);
        // The generated method stops with do_nodata when no model object is attached to the
        // request.
        sb.append("            "); sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_gettargetobj", "        ", hsb));
        
        if (isWizardFlag) {
            // wizard
            sb.append("        ");sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");sb.append("switch (wpage) {");
            sb.append(CR);
            // One case label is emitted per wizard page, from 1 to numOfPresentation. Each page
            // reads its own targetitems field.
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ");sb.append("case ");sb.append(i);
                sb.append(": targetitems = targetitems");sb.append(i);sb.append("; break;");
                sb.append(CR);
            }
            // An unknown page number falls back to page 1 and its target items.
            sb.append("        ");sb.append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");sb.append("}");
            sb.append(CR);
        }
        sb.append("        "); sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "before_filtering", "        ", hsb));
        sb.append("        "); sb.append("// ");sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append("        "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");sb.append(rid);sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_filtering", "        ", hsb));
        sb.append(gHook("do_zipCode", "before_p2s_helper", "        ", hsb));
        
        // Model -> ActionForm (p2s)
        sb.append("        "); sb.append("// ");sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        // With wizard or override, the variable is not declared here; it must already be declared
        // by the preserve-object code emitted earlier, and the existing form is passed to p2s
        // instead of null.
        if (!isWizardFlag && !isOverrideFlag) sb.append(classname + " ");
        sb.append(id + " = ");
        sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");sb.append(rid);sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag) sb.append(id);
        else sb.append("null");
        sb.append(", targetSet);");
        sb.append(CR);
        sb.append("        ");sb.append("p.request.setAttribute(\"");sb.append(id);sb.append("\", ");sb.append(id);sb.append(");");
        sb.append(CR);
                
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_p2s_helper", "        ", hsb));
        
        // The first pass collects the item names that carry Zipcodeinfo. A nested item contributes
        // its parent part, so "addr/zip" adds "addr", and a name starting with "/" counts as
        // unnested.
        Set<String> itemnameSet = new HashSet<String>();
        Set<String> zipcodenameSet = new HashSet<String>();
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    if (isZipcodeFlag) {
                        boolean hasChildFlag = false;
                        String name = mitem.getName();
                        String name_p = null;
                        if (name.indexOf("/") > 0) {
                            hasChildFlag = true;
                            name_p = name.substring(0, name.indexOf("/"));
                        }
                        
                        if (hasChildFlag) {
                            zipcodenameSet.add(name_p);
                        } else {
                            zipcodenameSet.add(name);
                        }
                    }
                }
            }
            
        }
        // The address fields named by those items form the set used to decide where autocalc runs.
        for ( IModelChoice _imc : model.getContent() ) {
        	if ( _imc instanceof Modelitem ) {
        		Modelitem _mitem = (Modelitem)_imc;
        		if (zipcodenameSet.contains(_mitem.getName())) {
        			for ( IModelitemChoice _imic : _mitem.getContent() ) {
        				if ( _imic instanceof Zipcodeinfo ) {
        					Zipcodeinfo zipcodeinfo = (Zipcodeinfo)_imic;
        	                itemnameSet.add(zipcodeinfo.getAddressfield());
        				}
        			}
        		}
        	}
        }
        // Autocalc runs here only when no autocalc formula uses an address field filled by the
        // zipcode lookup. Otherwise it is postponed until after the sync, so the two autocalc
        // calls never both appear.
        if (!AppSchemaUtil.hasAutocalcUsingModelitem(itemnameSet, model, project) 
           && AppSchemaUtil.hasAutocalc(model)
           ) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            gCallAutocalcMethod(model, id, "do_zipCode", sb, "        ", false);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
        }
        
        sb.append(gHook("do_zipCode", "before_inputcheck", "        ", hsb));
        
        // 入力チェック
        List<String> zlist = new ArrayList<String>();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    if (isZipcodeFlag) {
                        boolean hasChildFlag = false;
                        String name = mitem.getName();
                        String name_c = null;
                        if (name.indexOf("/") > 0) {
                            hasChildFlag = true;
                            name_c = name.substring(name.indexOf("/")+1);
                        }
                        
                        if (hasChildFlag) {
                            zlist.add(name_c);
                        } else {
                            zlist.add(name);
                        }
                    }
                }
            }
        }
        sb.append("        ");sb.append("// ");sb.append(rman.getValue("struts.comment.inputcheck"));
        sb.append(CR);
        sb.append("        ");sb.append("Set zset = new HashSet();");
        sb.append(CR);
        for (int i = 0; i < zlist.size(); i++) {
            sb.append("        ");sb.append("zset.add(\"");sb.append(StringUtil.convertJavaString(zlist.get(i)));sb.append("\");");
            sb.append(CR);
        }
        
        sb.append("        ");sb.append(rclassname).append(" ");
        sb.append("_").append(rid).append(" = null;").append(CR);
        
        // When this request attribute is set, input checking is skipped and the previous model
        // stays null for the error-path s2p call.
        sb.append("        ");sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");sb.append(CR);
        sb.append("            ");sb.append("_").append(rid).append(" = ").append(CR);
        sb.append("                "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2p(");sb.append(rid);
        sb.append(", p);").append(CR);
        
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
        sb.append(".input_check(");sb.append(id + ", ");
        sb.append("_").append(rid);
        sb.append(", p, errorManager, ");
        sb.append("zset");
        sb.append(");");
        sb.append(CR);
        sb.append("        ");sb.append("}");
        sb.append(CR);
        // On input errors, the form is converted back to a model, stored in both the request and
        // appMap, and control returns to the input page before any zipcode sync.
        sb.append("        ");sb.append("if (p.errors.sizeJfcerror() > 0) {");sb.append(CR);
        sb.append("            ");sb.append(rclassname);sb.append(" n_");
        sb.append(rid);sb.append(" = ");
        sb.append(CR);
        sb.append("                "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(" + id + ", p"); 
        sb.append(", ");sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(".UPDATE, _" + rid + ");");
        sb.append(CR);
        sb.append("            "); sb.append("p.request.setAttribute(\""+StringUtil.convertJavaString(rid)+"\", n_"+rid+");");
        sb.append(CR);
        
        sb.append("            ");sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_"+rid+");");
        
        sb.append(CR);
        
        sb.append("            ");sb.append("return (p.mapping.getInputForward());");    
        sb.append(CR);
        sb.append("        ");sb.append("}");
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_inputcheck", "        ", hsb));
        sb.append(gHook("do_zipCode", "before_s2p_helper", "        ", hsb));
        
        // ActionForm->Model(s2p)
        sb.append("        "); sb.append(rid);sb.append(" = ");
        sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(");sb.append(id);sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        // The UPDATE or SHOW choice depends on whether the recalculation block is emitted, which
        // is only known later. This placeholder is therefore written now and replaced when the
        // method text is returned.
        sb.append(".$$$UPDATE_OR_SHOW$$$");
        sb.append(");");
        sb.append(CR);
        
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "after_s2p_helper", "        ", hsb));
        sb.append(gHook("do_zipCode", "before_zipsync", "        ", hsb));
        
        // 郵便番号同期
        sb.append("        "); sb.append("// ");sb.append(rman.getValue("struts.comment.zipcode.sync"));
        sb.append(CR);
        
        // The "" key collects items without a parent part and is always present, so the copy loop
        // visits it first. Linked collections keep the emitted setters in model order.
        Map<String, Set<Modelitem>> zipcodeitemMap = new LinkedHashMap<String, Set<Modelitem>>();
        zipcodeitemMap.put("", new LinkedHashSet<Modelitem>());
        if (imc != null) {
            int count = 0;
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    if (isZipcodeFlag) {
                        sb.append("        ");
                        // Each zipcode item adds one branch to an if / else-if chain. From the
                        // second item on, the previous branch is closed here, and the final brace
                        // is written only when at least one branch exists.
                        if (count > 0) sb.append("} else ");
                        
                        boolean hasChildFlag = false;
                        String name = mitem.getName();
                        String name_p = null;
                        String name_c = null;
                        if (name.indexOf("/") > 0) {
                            hasChildFlag = true;
                            name_p = name.substring(0, name.indexOf("/"));
                            name_c = name.substring(name.indexOf("/")+1);
                        
                        Set<Modelitem> set = (Set<Modelitem>)zipcodeitemMap.get(name_p);
                        if (set == null) {
                            set = new LinkedHashSet<Modelitem>();
                            zipcodeitemMap.put(name_p, set);
                        }
                        set.add(mitem);
                        } else {
                            Set<Modelitem> set = (Set<Modelitem>)zipcodeitemMap.get("");
                            set.add(mitem);
                        }
                        
                        // Items named "parent/child" match on both the parent prefix and the child
                        // suffix. Plain items match on the prefix alone.
                        sb.append("if (zipitem.startsWith(\"");
                        if (hasChildFlag) {
                            sb.append(StringUtil.convertJavaString(name_p));sb.append("\") && ");
                            sb.append("zipitem.endsWith(\"");
                            sb.append(StringUtil.convertJavaString(name_c));sb.append("\")) {");
                        } else {
                            sb.append(StringUtil.convertJavaString(name));sb.append("\")) {");
                        }
                        sb.append(CR);
                        sb.append("            ");sb.append("try {");
                        sb.append(CR);
                        
                        if (hasChildFlag) {
                            // This takes the text between "parent[" and the next "]" as a 1-based
                            // row number and converts it to 0-based. For example, "addr[3]"
                            // followed by the child part gives pos = 2.
                            sb.append("                "); sb.append("String _idx = zipitem.substring(");
                            sb.append("\"");sb.append(StringUtil.convertJavaString(name_p));sb.append("[\".length());");
                            sb.append(CR);
                            sb.append("                "); sb.append("_idx = _idx.substring(0, _idx.indexOf(\"]\"));");
                            sb.append(CR);
                            sb.append("                "); sb.append("int pos = StringUtil.intValue(_idx) - 1;");
                            sb.append(CR);
                        }
                        
                        sb.append("                "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                        sb.append(".zipCodeSync_");
                        // For a model of type "condition", nested items still call the child-part
                        // method, and no row index is passed.
                        if (hasChildFlag && !"condition".equals(model.getType())) {
                            sb.append(name_p);sb.append("_");sb.append(name_c);
                        } else {
                            sb.append(AppSchemaUtil.getChildPart(name));
                        }
                        sb.append("(");
                        sb.append(rid);sb.append(", ");
                        if (hasChildFlag && !"condition".equals(model.getType())) {
                            sb.append("pos, ");
                        }
                        sb.append("p);");
                        
                        sb.append(CR);
                        
                        sb.append("            "); sb.append("} catch (Exception e) {}");
                        sb.append(CR);
                
                        count++;
                    }
                }
            }
            if (count > 0) {
                sb.append("        "); sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        }
        sb.append(gHook("do_zipCode", "after_zipsync", "        ", hsb));
        
        // 再計算処理
        boolean isAutocalc = false;
        if (AppSchemaUtil.hasAutocalcUsingModelitem(itemnameSet, model, project)) {
            sb.append("        ").append("// ").append(rman.getValue("struts.comment.zipcode.sync.recalc")).append(CR);
            
            // Before autocalc runs, the form is rebuilt from the synced model so that the formulas
            // see the looked-up address values. The result is then converted into a fresh model.
            sb.append("        ");sb.append(id);sb.append(" =");
            sb.append(CR);
            sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".p2s(");sb.append(rid);sb.append(", p, ");
            if (isWizardFlag | isOverrideFlag) sb.append(id);
            else sb.append("null");
            sb.append(", targetSet);");
            sb.append(CR);
            
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            gCallAutocalcMethod(model, id, "do_zipCode", sb, "        ", false);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
            
                sb.append("        ");sb.append(rclassname).append(" ");
                sb.append("n_" + rid);sb.append(" = ");
                sb.append(CR);
                sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                sb.append(".s2p(");
                sb.append(id);sb.append(", p");
                sb.append(", ");sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
                sb.append(".UPDATE);");
                sb.append(CR);
                sb.append(CR);
            
            isAutocalc = true;
            
            // This copies each zipcode item's "0"-suffixed property from the synced model onto the
            // recalculated model, so the recalculation does not drop the synced values.
            for (String name_p : zipcodeitemMap.keySet()) {
                Set<Modelitem> mset = (Set<Modelitem>)zipcodeitemMap.get(name_p);
                if (name_p.equals("")) {
                    for (Modelitem mitem : mset) {
                        String name = mitem.getName();
                        sb.append("        ");
                        sb.append("n_").append(rid).append(".");sb.append(JavaSourceGenerator.setterMethod(name+"0"));
                        sb.append("(").append(rid);sb.append(JavaSourceGenerator.getterFullMethod(name+"0"));
                        sb.append(");").append(CR);
                    }
                } else {
                    // Container arrays and the row loop are emitted once per parent, on its first
                    // child. Every child then adds one setter inside that loop, and the braces are
                    // closed only if the loop was opened.
                    boolean isFirstApproach = true;
                    String packagename = AppSchemaUtil.getPackagename(rmodel, project);
                    for (Modelitem mitem : mset) {
                        Modelitem cont_mitem = AppSchemaUtil.getContainerItem(mitem, rmodel);
                        String clazzname = AppSchemaUtil.getModelitemClassname(cont_mitem);
                        String cont_id = "_" + cont_mitem.getName();
                        String n_cont_id = "_n_" + cont_mitem.getName();
                        String name_c = AppSchemaUtil.getChildPart(mitem.getName());
                        
                        if (isFirstApproach) {
                            sb.append("        ");
                            sb.append(packagename); sb.append(clazzname).append("[]");sb.append(" ");
                            sb.append(cont_id);sb.append(" = ");sb.append(rid);sb.append(JavaSourceGenerator.getterFullMethod(cont_mitem.getName()));
                            sb.append(";").append(CR);
                            sb.append("        ");
                            sb.append(packagename); sb.append(clazzname).append("[]");sb.append(" ");
                            sb.append(n_cont_id);sb.append(" = ");sb.append("n_" + rid);sb.append(JavaSourceGenerator.getterFullMethod(cont_mitem.getName()));
                            sb.append(";").append(CR);
                            sb.append("        ");sb.append("if (ArrayUtils.isNotEmpty(");sb.append(cont_id);sb.append(")) {").append(CR);
                            sb.append("            ");sb.append("for (int i=0; i<");sb.append(cont_id);sb.append(".length; i++) {");
                            sb.append(CR);
                            isFirstApproach = false;
                        }
                        sb.append("                ");sb.append(n_cont_id).append("[i].");sb.append(JavaSourceGenerator.setterMethod(name_c+"0"));
                        sb.append("(").append(cont_id).append("[i]");sb.append(JavaSourceGenerator.getterFullMethod(name_c+"0"));
                        sb.append(");").append(CR);
                    }
                    if (!isFirstApproach) {
                        sb.append("            "); sb.append("}");sb.append(CR);
                        sb.append("        ");sb.append("}");sb.append(CR);
                    }
                }
            }
            
            // The recalculated model replaces the synced one before the request and appMap are
            // refreshed.
            sb.append("        "); sb.append(rid).append(" = ").append("n_").append(rid).append(";").append(CR);
            sb.append(CR);
        }
        
        // request中のActionFormとModelを再セット
        sb.append("        "); sb.append("p.request.setAttribute(\"");sb.append(StringUtil.convertJavaString(id));sb.append("\", ");sb.append(id);sb.append(");");
        sb.append(CR);
        sb.append("        "); sb.append("p.request.setAttribute(\"");sb.append(StringUtil.convertJavaString(rid));sb.append("\", ");sb.append(rid);sb.append(");");
        sb.append(CR);
        sb.append("        "); sb.append("p.appMap.put(");
        sb.append(StrutsGenerator.getPreserveId(rid));sb.append(", ");
        sb.append(rid);sb.append(");");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_zipCode", "finish", "        ", hsb));
        
        // 遷移
        sb.append(gForward(null, model, true, "        "));
        
        sb.append("    ");sb.append("}"); sb.append(CR);
        sb.append(CR);
        
        // SHOW is used only when the recalculation block was generated; otherwise the placeholder
        // becomes UPDATE. Every occurrence in the generated text is replaced.
        if (isAutocalc) {
            // 再計算処理を行っている場合に限り表示に設定する
            return StringUtil.replace(sb.toString(), "$$$UPDATE_OR_SHOW$$$", "SHOW");
        }
        return StringUtil.replace(sb.toString(), "$$$UPDATE_OR_SHOW$$$", "UPDATE");
    }
}

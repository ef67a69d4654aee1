package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.util.StringUtil;

/**
 * Generates controller methods for zipcode lookup and wizard read. Generated hook points are
 * inserted from hsb at named positions.
 */
public abstract class ControllerGenerator2
extends JavaSourceGenerator
implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor
{

    // Field variables --------------------------------------------------------

    protected Action action;
    /**
     * The number of wizard pages, used as the upper bound of the generated page switch.
     */
    protected int numOfPresentation;

    protected StringBuilder hsb; // for hook

    // Utility methods --------------------------------------------------------

    /**
     * do_zipCodemethodのコードを生成する。
     * @param model 主となるActionのModel要素
     * @param rmodel modelitem[@@sitemap=1]を保持するModel要素
     * @param isWizardFlag ウィザードかどうかの判定フラグ
     * @param isOverrideFlag override flagの判定フラグ
     * @return do_zipCodemethodのコード
     */
    protected String gDoZipcode(Model model, Model rmodel,
                                boolean isWizardFlag,
                                boolean isOverrideFlag)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        // コメント
        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };

        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.zipcode"), msg_param, "String", msg_exception));

        // method宣言
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public String do_zipCode");
        sb.append("(" + getActionParameterClassname() + " p) ").append(CR);
        sb.append("        ").append("throws ");
        // Join all exception names except the last with ", ", then append the last alone, giving
        // "IOException, ServletException".
        for (int i=0; i<msg_exception.length-1; i++) {
            sb.append(msg_exception[i]+", ");
        }
        sb.append(msg_exception[msg_exception.length-1]).append(CR);
        sb.append("    ").append("{").append(CR);
        // hook
        sb.append(gHook("do_zipCode", "first", "        ", hsb));

        // doPreprocessメソッド呼び出し
        sb.append(gCallDoPreprocessMethod("        "));

        // Preserve処理のためのコード
        if (isWizardFlag | isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // OutputDataコード
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // ZipItem
        sb.append("        ").append("String zipitem = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
        // Strip the "Zipcode" prefix plus the one character after it from the action name, leaving
        // the item name that triggered the lookup.
        sb.append(".convertEscaping(p.action.substring(\"Zipcode\".length()+1));").append(CR).append(CR);

        sb.append(gHook("do_zipCode", "after_preprocess", "        ", hsb));

        // 現在何ページ目かを取得
        if (isWizardFlag) {
            sb.append("        ").append("int wpage = getWizardStatus(p);").append(CR);
        }

        sb.append(gHook("do_zipCode", "before_gettargetobj", "        ", hsb));

        // 対象オブジェクトの取得
        sb.append("        ").append(rclassname).append(" ").append(rid).append(" = ");
        sb.append("(").append(rclassname).append(")(p.o);").append(CR).append(CR);

        // objがnullの場合
        sb.append("        ").append("if (").append(rid).append(" == null)").append(CR);
        sb.append("            ");
        // Actions of type showList return null when there is no target object; all other actions
        // forward through do_nodata.
        if ("showList".equals(action.getType())) {
            sb.append("return null;");
        }
        else {
            sb.append("return do_nodata(p);");
        }
        sb.append(CR).append(CR);

        sb.append(gHook("do_zipCode", "after_gettargetobj", "        ", hsb));

        // Wizard処理
        if (isWizardFlag) {
            sb.append("        ").append("String[] targetitems = null;").append(CR);
            sb.append("        ").append("switch (wpage) {").append(CR);
            // Each page i refers to a targetitems<i> array, so the generated class must define one
            // array per presentation up to numOfPresentation.
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ").append("case ").append(i).append(": targetitems = targetitems").append(i).append("; break;").append(CR);
            }
            // A page number outside 1..numOfPresentation falls back to page 1 and its target
            // items.
            sb.append("        ").append("default: wpage = 1; targetitems = targetitems1;").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        sb.append("        ").append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();").append(CR);

        sb.append(CR);

        // Filtering処理
        sb.append(gHook("do_zipCode", "before_filtering", "        ", hsb));
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.filtering", id)).append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(").append(rid).append(", targetSet, p);").append(CR).append(CR);
        sb.append(gHook("do_zipCode", "after_filtering", "        ", hsb));

        // zipcode処理
        sb.append(gHook("do_zipCode", "before_p2s_helper", "        ", hsb));
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.helper", id)).append(CR);
        sb.append("        ");
        // The local is declared only when no preserve code was emitted above. When it was emitted,
        // the same name is reassigned instead, and the existing object is passed to p2s in place
        // of null.
        if ((!isWizardFlag) && (!isOverrideFlag)) {
            sb.append(classname+" ");
        }
        sb.append(id+" = ").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".p2s(").append(rid);
        sb.append(", p, ");
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        }
        else {
            sb.append("null");
        }
        sb.append(", targetSet);").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"").append(id).append("\", ").append(id).append(");").append(CR).append(CR);
        sb.append(gHook("do_zipCode", "after_p2s_helper", "        ", hsb));

        // zipcodeitemnameのリストを取得
        Set<String> itemnameSet = new HashSet<String>();
        Set<String> zipcodenameSet = new HashSet<String>();
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    // modelitem情報取得
                    Modelitem mitem = (Modelitem)imc[i];
                    // zipcodeinfoを持つか？
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    // zipcodeの処理
                    if (isZipcodeFlag) {
                        boolean hasChildFlag = false;
                        String name = mitem.getName();
                        String name_p = null;
                        // Only a slash after the first character marks a child, so a leading slash
                        // leaves the whole name as it is. "addr/zip" yields the parent part
                        // "addr".
                        if (name.indexOf("/") > 0) {
                            hasChildFlag = true;
                            name_p = name.substring(0, name.indexOf("/"));
                        }
                        if (hasChildFlag) {
                            zipcodenameSet.add(name_p);
                        }
                        else {
                            zipcodenameSet.add(name);
                        }
                    }
                }
            }
        }
        for (IModelChoice _imc: model.getContent()) {
            if (_imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)_imc;
                if (zipcodenameSet.contains(_mitem.getName())) {
                    for (IModelitemChoice _imic: _mitem.getContent()) {
                        if (_imic instanceof Zipcodeinfo) {
                            Zipcodeinfo zipcodeinfo = (Zipcodeinfo)_imic;
                            itemnameSet.add(zipcodeinfo.getAddressfield());
                        }
                    }
                }
            }
        }

        // Run autocalc here only when none of the address fields filled by the zipcode lookup feed
        // an autocalc item. Otherwise the recalculation is deferred until after the sync, in the
        // block guarded by the same check.
        if ((! AppSchemaUtil.hasAutocalcUsingModelitem(itemnameSet, model, project))
                && (AppSchemaUtil.hasAutocalc(model, project))) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            gCallAutocalcMethod(model, id, "do_zipCode", sb, "        ", false);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
        }

        sb.append(gHook("do_zipCode", "before_inputcheck", "        ", hsb));

        // zipcode在リスト取得
        List<String> zlist = new ArrayList<String>();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    // modelitem情報取得
                    Modelitem mitem = (Modelitem)imc[i];
                    // zipcodeinfoを持つか？
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    // zipcodeの処理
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
                        }
                        else {
                            zlist.add(name);
                        }
                    }
                }
            }
        }

        // zipcodeitem synchronization 実行
        sb.append(gHook("do_zipCode", "before_s2p_helper", "        ", hsb));
        sb.append("        ").append(rid).append(" = ").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".s2p(").append(id);
        // The $$$UPDATE_OR_SHOW$$$ token is a placeholder that is replaced only at the end of the
        // method. It becomes SHOW when the recalculation block was emitted and UPDATE otherwise,
        // because that choice is not known until later.
        sb.append(", p, ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".$$$UPDATE_OR_SHOW$$$);").append(CR).append(CR);
        sb.append(gHook("do_zipCode", "after_s2p_helper", "        ", hsb));

        // From here, jsh zipcode sync.

        // zipcodeitem synchronization 実行
        sb.append(gHook("do_zipCode", "before_zipsync", "        ", hsb));
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.zipcode.sync")).append(CR);

        Map<String, Set<Modelitem>> zipcodeitemMap = new LinkedHashMap<String, Set<Modelitem>>();
        // The "" key collects items without a slash. The LinkedHashMap keeps it first, followed by
        // one entry per parent name in the order the parents are first seen.
        zipcodeitemMap.put("", new LinkedHashSet<Modelitem>());

        if (imc != null) {
            List<Modelitem> targetItemList = null;
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    // modelitem情報取得
                    Modelitem mitem = (Modelitem)imc[i];
                    // zipcodeinfoを持つか？
                    boolean isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    // zipcodeの処理
                    if (isZipcodeFlag) {
                        if (targetItemList == null)
                            targetItemList = new ArrayList<Modelitem>();
                        targetItemList.add(mitem);
                    }
                }
            }
            // Sort by child-part length, longest first, so the generated else-if chain tests
            // longer names before shorter ones. With items "zip" and "zipcode", a zipitem
            // beginning "zipcode" also starts with "zip", so testing "zip" first would capture it.
            Collections.sort(targetItemList, new Comparator<Modelitem>(){
                @Override
                public int compare(Modelitem m1, Modelitem m2) {
                    return (AppSchemaUtil.getChildPart(m2.getName()).length()- AppSchemaUtil.getChildPart(m1.getName()).length());
                }
            });
            int count = 0;
            for (Modelitem mitem: targetItemList) {
                sb.append("        ");
                // Every item after the first continues the chain with "} else if", so at most one
                // sync method runs per request.
                if (count > 0)
                    sb.append("} else ");
                boolean hasChildFlag = false;
                String name = mitem.getName();
                String name_p = null;
                String name_c = name;
                if (name.indexOf("/") > 0) {
                    // For condition models a slash name is not treated as an indexed child. It
                    // still gets its parent entry in zipcodeitemMap, but the generated test uses
                    // the child part alone.
                    if (! "condition".equals(model.getType()))
                        hasChildFlag = true;
                    name_p = name.substring(0, name.indexOf("/"));
                    name_c = name.substring(name.indexOf("/")+1);
                    Set<Modelitem> set = zipcodeitemMap.get(name_p);
                    if (set == null) {
                        set = new LinkedHashSet<Modelitem>();
                        zipcodeitemMap.put(name_p, set);
                    }
                    set.add(mitem);
                }
                else {
                    Set<Modelitem> set = zipcodeitemMap.get("");
                    set.add(mitem);
                }
                sb.append("if (zipitem.startsWith(\"");
                if (hasChildFlag) {
                    sb.append(StringUtil.convertJavaString(name_p)).append("\") && zipitem.endsWith(\"");
                    sb.append(StringUtil.convertJavaString(name_c)).append("\")) {");
                }
                else {
                    sb.append(StringUtil.convertJavaString(name_c)).append("\")) {");
                }
                sb.append(CR);
                sb.append("            ").append("try {").append(CR);
                if (hasChildFlag) {
                    // The generated code reads the 1-based index between "name_p[" and "]" and
                    // converts it to a 0-based position. For example, "addr[3]..." gives _idx "3"
                    // and pos 2.
                    sb.append("                ").append("String _idx = zipitem.substring(\"");
                    sb.append(StringUtil.convertJavaString(name_p)).append("[\".length());").append(CR);
                    sb.append("                ").append("_idx = _idx.substring(0, _idx.indexOf(\"]\"));").append(CR);
                    sb.append("                ").append("int pos = StringUtil.intValue(_idx) - 1;").append(CR);
                }
                sb.append("                ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".zipCodeSync_");
                // Indexed children call zipCodeSync_<parent>_<child> with the 0-based position.
                // Other items call zipCodeSync_<child part> without a position.
                if (hasChildFlag && !"condition".equals(model.getType())) {
                    sb.append(name_p).append("_").append(name_c);
                }
                else {
                    sb.append(AppSchemaUtil.getChildPart(name));
                }
                sb.append("(").append(rid).append(", ");
                if (hasChildFlag && !"condition".equals(model.getType()))
                    sb.append("pos, ");
                sb.append("p);").append(CR);
                sb.append("            ").append("} catch (Exception e) {}").append(CR);
                count++;
            }
            // The final brace is written only when at least one branch was emitted.
            if (count > 0) {
                sb.append("        ").append("}").append(CR).append(CR);
            }
        }

        sb.append(gHook("do_zipCode", "after_zipsync", "        ", hsb));

        // UPDATE modeで自動計算を呼び出す場合
        boolean isAutocalc = false;
        if (AppSchemaUtil.hasAutocalcUsingModelitem(itemnameSet, model, project)) {
            sb.append("        ").append("// ").append(rman.getValue("struts.comment.zipcode.sync.recalc")).append(CR);
            sb.append("        ").append(id).append(" =").append(CR);
            sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".p2s(").append(rid).append(", p, ");
            if (isWizardFlag | isOverrideFlag) {
                sb.append(id);
            }
            else {
                sb.append("null");
            }
            sb.append(", targetSet);").append(CR);
            if (AppSchemaUtil.hasAutocalc(model, project)) {
                JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
                gCallAutocalcMethod(model, id, "do_zipCode", sb, "        ", false);
                JFCControl_updateModeFlag.gOutputControl_updateMode_Off(model, "        ", sb);
            }
            // Rebuild the presentation object from the recalculated model into n_<rid> with
            // UPDATE. The _jshzipcode values set by the sync above are then copied across from the
            // old object, so they survive the rebuild.
            sb.append("        ").append(rclassname).append(" ");
            sb.append("n_"+rid).append(" = ").append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".s2p(");
            sb.append(id).append(", p, ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".UPDATE);").append(CR);
            sb.append(CR);

            isAutocalc = true;

            Set<Modelitem> mset = null;
            for (String name_p: zipcodeitemMap.keySet()) {
                mset = zipcodeitemMap.get(name_p);
                if (name_p.equals("")) {
                    for (Modelitem mitem: mset) {
                        String name  = mitem.getName();
                        sb.append("        ").append("n_").append(rid).append(".");
                        sb.append(setterMethod(name+"_jshzipcode")).append("(").append(rid);
                        sb.append(getterFullMethod(name+"_jshzipcode")).append(");").append(CR);
                    }
                }
                else {
                    boolean isFirstApproach = true;
                    String packagename = AppSchemaUtil.getPackagename(rmodel, project);
                    for (Modelitem mitem: mset) {
                        Modelitem cont_mitem = AppSchemaUtil.getContainerItem(mitem, rmodel);
                        String clazzname = AppSchemaUtil.getModelitemClassname(cont_mitem);
                        String cont_id = "_" + cont_mitem.getName();
                        String n_cont_id = "_n_" + cont_mitem.getName();
                        String name_c = AppSchemaUtil.getChildPart(mitem.getName());
                        if (isFirstApproach) {
                            // The container arrays and the loop over them are opened only for the
                            // first child of each parent. Every later child of the same parent
                            // adds one setter line inside the same loop.
                            sb.append("        ").append(packagename).append(clazzname).append("[]").append(" ").append(cont_id);
                            sb.append(" = ").append(rid).append(getterFullMethod(cont_mitem.getName())).append(";").append(CR);
                            sb.append("        ").append(packagename).append(clazzname).append("[]").append(" ").append(n_cont_id);
                            sb.append(" = ").append("n_"+rid).append(getterFullMethod(cont_mitem.getName())).append(";").append(CR);
                            sb.append("        ").append("if (ArrayUtils.isNotEmpty(").append(cont_id).append(")) {").append(CR);
                            sb.append("            ").append("for (int i=0; i<").append(cont_id).append(".length; i++) {").append(CR);
                            isFirstApproach = false;
                        }
                        sb.append("                ").append(n_cont_id).append("[i].");
                        sb.append(setterMethod(name_c+"_jshzipcode")).append("(").append(cont_id).append("[i]");
                        sb.append(getterFullMethod(name_c+"_jshzipcode")).append(");").append(CR);
                    }
                    // Close the loop and the isNotEmpty block only if one was opened for this
                    // parent.
                    if (! isFirstApproach) {
                        sb.append("            ").append("}").append(CR);
                        sb.append("        ").append("}").append(CR);
                    }
                }
            }
            // Replace the original object with the rebuilt one so that the attributes and appMap
            // entry below hold the recalculated version.
            sb.append("        ").append(rid).append(" = ").append("n_").append(rid).append(";").append(CR);
            sb.append(CR);
        }

        // The attributes are set again here because rid may now point to the rebuilt object.
        // appMap keeps it under the preserve id for the next request.
        sb.append("        ").append("p.request.setAttribute(\"").append(StringUtil.convertJavaString(id)).append("\", ").append(id).append(");").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"").append(StringUtil.convertJavaString(rid)).append("\", ").append(rid).append(");").append(CR);
        sb.append("        ").append("p.appMap.put(").append(getPreserveId(rid)).append(", ").append(rid).append(");").append(CR).append(CR);

        sb.append(gHook("do_zipCode", "finish", "        ", hsb));

        // Forward処理
        sb.append(gForward(null, model, true, "        "));

        sb.append("    ").append("}").append(CR).append(CR);

        // This resolves the mode placeholder written into the first s2p call. If the recalc block
        // ran, the first s2p uses SHOW and the later s2p into n_ uses UPDATE.
        if (isAutocalc)
            return StringUtil.replace(sb.toString(), "$$$UPDATE_OR_SHOW$$$", "SHOW");
        else
            return StringUtil.replace(sb.toString(), "$$$UPDATE_OR_SHOW$$$", "UPDATE");
    }

    /**
     * do_wizreadメソッド内のコードを生成する。
     * @param model 現在のウィザードページのAction
     * @param rmodel modelitem[sitemap=1]を持っているModel
     * @return do_wizread内のコード
     */
    protected String gDoWizRead(Model model, Model rmodel)
    {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        String rid = null, rclassname = null;
        // With no model given, look up the presentation model for this id.
        if (rmodel == null) {
            rmodel = AppSchemaUtil.getModel(project, id, "presentation");
        }
        // If none exists either, fall back to derived names. For example, id "order" with class
        // "Order" gives "order_p" and "OrderP".
        if (rmodel == null) {
            rid = id + "_p";
            rclassname = classname + "P";
        }
        else {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }

        // コメント
        String[] msg_param = { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };

        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.wizread"), msg_param, "String", msg_exception));

        // method宣言
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ").append("public String do_wizread(" + getActionParameterClassname()).append(" p)").append(CR);
        sb.append("        ").append("throws ");
        for (int i=0; i<msg_exception.length-1; i++) {
            sb.append(msg_exception[i]+", ");
        }
        sb.append(msg_exception[msg_exception.length-1]).append(CR);
        sb.append("    ").append("{").append(CR);

        // Preserve処理のためのコード
        gGetPreserveObjectCode(sb, "        ", classname, id, id, true);

        // OutputDataコード
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // インスタンス生成
        sb.append("        ").append(rclassname).append(" ").append(rid).append(" = ").append(CR);
        // The wizard read rebuilds the presentation object from the preserved model in UPDATE mode
        // and stores it for the input page.
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".s2p(").append(id);
        sb.append(", p, ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".UPDATE);").append(CR);

        sb.append("        ").append("p.request.setAttribute(\"" + StringUtil.convertJavaString(rid) + "\", " + rid + ");").append(CR);
        sb.append("        ").append("p.appMap.put(" + getPreserveId(rid) + ", " + rid + ");").append(CR);

        // The generated method always returns to the input forward.
        sb.append("        ").append("return (getInputForward(p));").append(CR);

        sb.append("    ").append("}").append(CR).append(CR);

        return sb.toString();
    }
}

package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Generates controller source code, including the masterref and
 * item-processing action methods.
 */
public abstract class ControllerGenerator2 extends JavaSourceGenerator
        implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor {

    /**
     * Read only by gDoProcessItem, which checks for the "copy" action type and reads that action's
     * data items.
     */
    protected Action action;

    /**
     * Wizard page count. The generated switch gets one case per page from 1 to this value, each
     * reading a matching targetitemsN field.
     */
    protected int numOfPresentation;

    /**
     * Passed to every gHook call, so hook lookups for all generated methods go through this one
     * buffer.
     */
    protected StringBuilder hsb;

    /**
     * Builds the whole do_masterref method as source text. The emitted body runs filter, p2s,
     * reference lookups, autocalc and s2p in that order, with named hook points between the steps.
     */
    protected String gDoMasterref(Model model, Model rmodel, Referenceitem[] ritems, boolean isWizardFlag,
                                  boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        // メソッド部
        //
        String[] msg_param = new String[] { "p " + getActionParameterClassname() };
        String[] msg_exception = new String[] { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.reference"), msg_param, "String",
                msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_masterref");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exception names with ", " and adds the last one without a separator, so
        // msg_exception must hold at least one entry.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // 前処理
        //
        sb.append(gCallDoPreprocessMethod("        "));

        // Hook(first)
        //
        sb.append(gHook("do_masterref", "first", "        ", hsb));

        // 一時データの取得
        //
        if (isWizardFlag | isOverrideFlag) {
            // The local named id is declared here. That is why the p2s assignment below leaves out
            // the type name on the wizard/override path.
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // ウィザード状態を Request から取得
        //
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        // ２重インスタンス生成
        //
        sb.append("        ");
        // The emitted code casts p.o to the form class and replaces null with a new empty
        // instance, so do_masterref always goes on. The item methods return do_nodata instead.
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

        // For numOfPresentation 3 this emits cases 1 to 3. Any other wpage, including 0, falls to
        // default, which resets wpage to 1 and uses targetitems1. targetitems1 must therefore
        // exist even when the count is 0.
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": ");
                sb.append("targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("default: ");
            sb.append("wpage = 1; ");
            sb.append("targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        // Without the wizard flag this method does not declare targetitems, so the generated class
        // must provide it. A null targetitems gives an empty set.
        sb.append("        ");
        sb.append(
                "Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        // Hook(before_filtering)
        //
        sb.append(gHook("do_masterref", "before_filtering", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append("        ");
        // Filtering is emitted before p2s, so p2s reads the already filtered form.
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(");
        sb.append(rid);
        sb.append(", targetSet, p);");
        sb.append(CR);
        sb.append(CR);

        // Hook(after_filtering)
        //
        sb.append(gHook("do_masterref", "after_filtering", "        ", hsb));

        // Hook(before_p2s_Helper)
        //
        sb.append(gHook("do_masterref", "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");

        // With the wizard or override flag, the local was declared by the preserved-object code
        // above. Writing the type again would redeclare it.
        if (isWizardFlag | isOverrideFlag) {
            // ２重インスタンス生成数の削減
            //
        } else {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");

        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(");
        sb.append(rid);
        sb.append(", p, ");
        // On the wizard/override path the preserved object is handed to p2s to be reused.
        // Otherwise null is passed.
        if (isWizardFlag | isOverrideFlag) {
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

        // Hook(after_p2s_Helper)
        //
        sb.append(gHook("do_masterref", "after_p2s_helper", "        ", hsb));

        // Hook(before_reference)
        //
        sb.append(gHook("do_masterref", "before_reference", "        ", hsb));

        // Emits one reference lookup per referenceitem. An empty array emits none.
        for (int i = 0; i < ritems.length; i++) {
            sb.append(gReferenceMaster(model, rmodel, ritems[i]));
        }

        // Hook(after_reference)
        //
        sb.append(gHook("do_masterref", "after_reference", "        ", hsb));

        // 自動計算処理
        //
        if (AppSchemaUtil.hasAutocalc(model, project)) {
            // Update mode is switched on before the autocalc call is emitted.
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

            gCallAutocalcMethod(model, id, "do_masterref", sb, "        ");
        }

        // Backing Form に変換
        //
        sb.append(gHook("do_masterref", "before_s2p_helper", "        ", hsb));
        // s2p writes the processed model back into the form variable using the helper's UPDATE
        // mode.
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

        // Hook(after_s2p_Helper)
        //
        sb.append(gHook("do_masterref", "after_s2p_helper", "        ", hsb));

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        // rid is escaped here because it is placed inside a generated string literal.
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        // Keeps the form in appMap under its preserve id as well as in the request.
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // web 用変数状態のリセット
        //
        sb.append("        ");
        // Clears the request's action name to an empty string before the method returns.
        sb.append("p.request.setAttribute(ActionRequestName, \"\");");
        sb.append(CR);
        sb.append(CR);

        // Continue 位置のデータ出力
        //
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // Hook(finish)
        //
        sb.append(gHook("do_masterref", "finish", "        ", hsb));

        // 戻り値
        //
        sb.append("        ");
        // do_masterref always returns to the input page.
        sb.append("return (getInputForward(p));");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");

        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Builds do_addItem, do_removeItem, do_moveUpItem or do_moveDownItem. Returns "" when the
     * model has no multiple item, and then no method is generated.
     */
    protected String gDoProcessItem(Model model, Model rmodel, CommandType mode, boolean isWizardFlag,
                                    boolean isOverrideFlag) {

        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        // メソッド部
        //
        String paction = "";
        String comment = "";

        // Only these four modes set a name and comment. Any other mode leaves both empty.
        if (mode == CommandType.AddItem) {
            paction = "add";
            comment = rman.getValue("struts.comment.additem");
        } else if (mode == CommandType.RemoveItem) {
            paction = "remove";
            comment = rman.getValue("struts.comment.removeitem");
        } else if (mode == CommandType.MoveUpItem) {
            paction = "moveUp";
            comment = rman.getValue("struts.comment.moveitem");
        } else if (mode == CommandType.MoveDownItem) {
            paction = "moveDown";
            comment = rman.getValue("struts.comment.moveitem");
        }

        String[] msg_param = new String[] { "p " + getActionParameterClassname() };
        String[] msg_exception = new String[] { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(comment, msg_param, "String", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        // Example: AddItem gives the method name do_addItem, while its hooks are keyed
        // "do_additem" in lower case.
        sb.append("public String do_" + paction + "Item");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // Hook
        //
        sb.append(gHook("do_" + paction + "item", "first", "        ", hsb));

        // 一時データの取得
        //
        if (isWizardFlag | isOverrideFlag) {
            // Unlike do_masterref, the first hook and the preserved-object fetch are emitted
            // before preprocessing here.
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // 前処理
        //
        sb.append(gCallDoPreprocessMethod("        "));

        // Continue 位置のデータ出力
        //
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // Hook
        //
        sb.append(gHook("do_" + paction + "item", "after_preprocess", "        ", hsb));

        // ウィザード状態を Request から取得
        //
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        // ２重インスタンス生成
        //
        sb.append("        ");
        // A null p.o ends the generated method through do_nodata(p) before any filtering or
        // conversion.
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
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        ");
                sb.append("case ");
                sb.append(i);
                sb.append(": ");
                sb.append("targetitems = targetitems");
                sb.append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("default: ");
            sb.append("wpage = 1; ");
            sb.append("targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append(
                "Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        // Hook(before_filtering)
        //
        sb.append(gHook("do_" + paction + "item", "before_filtering", "        ", hsb));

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

        // Hook(after_filtering)
        //
        sb.append(gHook("do_" + paction + "item", "after_filtering", "        ", hsb));

        // Hook(before_p2s_Helper)
        //
        sb.append(gHook("do_" + paction + "item", "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");

        if (isWizardFlag | isOverrideFlag) {
            // ２重インスタンス生成数の削減
            //
        } else {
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

        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // Hook(after_p2s_Helper)
        //
        sb.append(gHook("do_" + paction + "item", "after_p2s_helper", "        ", hsb));

        // Hook(before_inputcheck)
        //
        sb.append(gHook("do_" + paction + "item", "before_inputcheck", "        ", hsb));

        // Hook(after_inputcheck)
        //
        sb.append(gHook("do_" + paction + "item", "after_inputcheck", "        ", hsb));

        // 配列やリストに対する処理

        // Hook(before_itemproc)
        //
        sb.append(gHook("do_" + paction + "item", "before_itemproc", "        ", hsb));

        String packagename = AppSchemaUtil.getPackagename(model, project);
        packagename = (packagename == null) ? "" : packagename;
        IModelChoice[] imc = model.getContent();
        boolean isCreateSourceFlag = false;

        // Holds the arguments for one generated add/remove/move call.
        class Parameter {
            String sid;

            String pid;

            String contName;

            String cidName;
        }
        List<Parameter> paramlist = new ArrayList<>();

        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];

                    // Only items marked multiple produce a call. Other content types and single
                    // items are ignored.
                    if (_item.getMultiple() == true) {
                        String name = _item.getName();
                        String cnode_id = name;
                        String cnode_pkey = null;

                        IModelChoice[] _imc = model.getContent();

                        // 親に対応する子要素がある場合
                        //
                        if (_item.getHasChild() && (_imc != null)) {
                            // Finds the autokey item whose parent part equals this item's name.
                            // Its child part becomes the container key. Only the first match is
                            // used.
                            for (int j = 0; j < _imc.length; j++) {
                                if (_imc[j] instanceof Modelitem) {
                                    Modelitem _mitem = (Modelitem) _imc[j];
                                    if (_mitem.getAutokey() == true) {
                                        String s = AppSchemaUtil.getParentPart(_mitem.getName());
                                        if (s.equals(cnode_id)) {
                                            cnode_pkey = AppSchemaUtil.getChildPart(_mitem.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        Parameter param = new Parameter();
                        param.sid = id;
                        param.pid = rid;
                        param.contName = name;
                        // Stays null when the item has no child flag or no autokey item matches. A
                        // null value selects the *Multiple helpers instead of the *Container ones.
                        param.cidName = cnode_pkey;
                        paramlist.add(param);

                        // Set for every multiple item, even one the move modes later skip. The
                        // method body is then still generated, possibly with no calls in it.
                        isCreateSourceFlag = true;
                    }
                }
            }
        }

        // リストに対照した処理
        //
        if (isCreateSourceFlag) {
            sb.append("        ");
            sb.append("String _forward = null;").append(CR).append(CR);

            for (Parameter param : paramlist) {
                // Container helpers cover all four modes and take the extra child-key argument.
                if (param.cidName != null) {
                    sb.append("        ");
                    if (mode == CommandType.AddItem) {
                        sb.append("_forward = addContainer(");
                    } else if (mode == CommandType.MoveUpItem) {
                        sb.append("_forward = moveUpContainer(");
                    } else if (mode == CommandType.MoveDownItem) {
                        sb.append("_forward = moveDownContainer(");
                    } else if (mode == CommandType.RemoveItem) {
                        sb.append("_forward = removeContainer(");
                    }
                } else {
                    if (mode == CommandType.AddItem) {
                        sb.append("        ");
                        sb.append("_forward = addMultiple(");
                    } else if (mode == CommandType.RemoveItem) {
                        sb.append("        ");
                        sb.append("_forward = removeMultiple(");
                    } else {
                        // Multiple helpers exist only for add and remove, so the move modes emit
                        // nothing for this item.
                        continue;
                    }
                }

                // Argument order: model, form, form name, container name, optional child key, the
                // two helpers, then p.
                sb.append(param.sid).append(", ");
                sb.append(param.pid).append(", ");
                sb.append("\"").append(param.pid).append("\", ");
                sb.append("\"").append(param.contName).append("\", ");
                if (param.cidName != null) {
                    sb.append("\"").append(param.cidName).append("\", ");
                }
                sb.append("getEntityHelper(), ");
                sb.append("getPHelper(), p);");
                sb.append(CR);

                sb.append("        ");
                // A non-null result returns at once, so the calls for later items do not run.
                sb.append("if (_forward != null) return _forward;").append(CR).append(CR);
            }

            // Hook(after_itemproc)
            //
            sb.append(gHook("do_" + paction + "item", "after_itemproc", "        ", hsb));

            // 自動計算処理
            //
            if (AppSchemaUtil.hasAutocalc(model, project)) {
                JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);

                gCallAutocalcMethod(model, id, "do_" + paction + "item", sb, "        ");
            }

            // 処理結果を Backing Form に反映
            //
            sb.append(gHook("do_" + paction + "item", "before_s2p_helper", "        ", hsb));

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
            sb.append(".UPDATE");
            sb.append(");");
            sb.append(CR);
            sb.append(CR);

            // Hook(after_s2p_Helper)
            //
            sb.append(gHook("do_" + paction + "item", "after_s2p_helper", "        ", hsb));

            // copy アクションでは array2list 型のデータ項目を Read 位置で出力
            if ("copy".equals(action.getType())) {
                // Only a "copy" action emits Read-place output, and only for its array2list data
                // items.
                Datalist datalist = AppSchemaUtil.getDatalist(action);
                Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
                if (ArrayUtils.isNotEmpty(dataitems)) {
                    for (int i = 0; i < dataitems.length; i++) {
                        if (dataitems[i].getType().equals("array2list")) {
                            // Each output is wrapped in its own block, so locals it declares
                            // cannot clash with those from the next item.
                            sb.append("        ").append("{").append(CR);
                            sb.append(gOutputDataWithPlace(model, dataitems[i], datalist, i, OutputDataPlace.Read,
                                    "            "));
                            sb.append("        ").append("}").append(CR);
                        }
                    }
                }
            }

            sb.append("        ");
            sb.append("p.request.setAttribute(\"");
            sb.append(StringUtil.convertJavaString(rid));
            sb.append("\", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);
            sb.append("        ");
            sb.append("p.appMap.put(");
            sb.append(getPreserveId(rid));
            sb.append(", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);
            sb.append(CR);

            // Hook(finish)
            //
            sb.append(gHook("do_" + paction + "item", "finish", "        ", hsb));

            // 戻り値
            //
            sb.append(gForward(null, model, true, "        "));

            sb.append("    ");
            sb.append("}");

            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        } else {
            // 処理対象の複数項目がない場合は空文字列を返す
            return "";
        }
    }
}

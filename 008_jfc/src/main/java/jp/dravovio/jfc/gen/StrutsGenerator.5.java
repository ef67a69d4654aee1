package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

/**
 * Generates Struts action methods that add, remove, move and sort repeating items of a model.
 * model is the store side, and rmodel is the form side taken from p.o.
 */
public abstract class StrutsGenerator extends ControllerGenerator2 implements IGeneratorFactory, IActionParameter 
{
    /**
     * Read when emitting the parent-relation statement in gDoSetItem0.
     */
    protected Action action;
    
    // モデルを使う画面数
    protected int numOfPresentation;
    
    /**
     * Passed to every gHook call.
     */
    protected StringBuilder hsb;

    // 画面データを出力する場所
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

    /**
     * Emits do_addItem, do_removeItem, do_moveUpItem or do_moveDownItem. Only these four modes set
     * a method name and a resource comment.
     */
    @Override
    protected String gDoProcessItem(Model model, Model rmodel, CommandType mode, boolean isWizardFlag, boolean isOverrideFlag) 
    {
        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        String paction = "";
        String paction_label = "";
        String comment = "";
        if (mode == CommandType.AddItem) {
            paction = "add"; 
            paction_label = "Add";
            comment = rman.getValue("struts.comment.additem");
        }
        else if (mode == CommandType.RemoveItem) {
            paction = "remove"; 
            paction_label = "Remove";
            comment = rman.getValue("struts.comment.removeitem");
        }
        else if (mode == CommandType.MoveUpItem) {
            paction = "moveUp"; 
            paction_label = "MoveUp";
            comment = rman.getValue("struts.comment.moveitem");
        }
        else if (mode == CommandType.MoveDownItem) {
            paction = "moveDown"; 
            paction_label = "MoveDown";
            comment = rman.getValue("struts.comment.moveitem");
        }

        // コメント生成
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        String msg = null;
        msg = CommentGenerator.gComment(comment, msg_param, "ActionForward", msg_exception);  
        sb.append(msg);

        // アノテーション追加
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public ActionForward do_" + paction + "Item");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exceptions with ", " except after the last one, giving "IOException,
        // ServletException". This requires at least one exception.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        // Hook
        sb.append(gHook("do_" + paction + "item", "first", "        ", hsb));

        // 前画面のデータを引き継ぐための準備
        if (isWizardFlag | isOverrideFlag) {
            // The preserved object is declared under the name id here, so the p2s assignment
            // further down must not declare it again and must pass id as the existing target.
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // 前処理メソッドをコールするコードの生成
        sb.append(gCallDoPreprocessMethod("        "));

        // 画面データを出力する
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // Hook
        sb.append(gHook("do_" + paction + "item", "after_preprocess", "        ", hsb));

        // ウィザードのステータスを取得する
        if (isWizardFlag) {
            // wpage is declared only for wizards, and only the wizard switch below reads it.
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        // フォームデータを取り出す
        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);

        // データがnullのときの動作生成
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        // A null form object ends the generated method through do_nodata before any filtering or
        // helper call touches it.
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);

        // フィルタリング
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("String[] targetitems = null;");
            sb.append(CR);

            sb.append("        ");
            sb.append("switch (wpage) {");
            sb.append(CR);
            
            // Emits one case per screen, from 1 to numOfPresentation, so the generated class needs
            // targetitems1 to targetitemsN. With numOfPresentation of 0 only the default branch is
            // written, and it always falls back to screen 1.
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
        
        // ---------------------------------------
        // ここでフィルタリングを行う
        // ---------------------------------------
        sb.append("        ");
        // Outside wizard mode the emitted line refers to a targetitems that must already be
        // visible in the generated class, since the local declaration is only written for wizards.
        // A null targetitems yields an empty set.
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        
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
        
        sb.append(gHook("do_" + paction + "item", "after_filtering", "        ", hsb));

        // ---------------------------------------
        // p2s処理
        // ---------------------------------------
        sb.append(gHook("do_" + paction + "item", "before_p2s_helper", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append("        ");
        // A type is written only when no preserved object was declared earlier; writing it in
        // wizard or override mode would declare the same local variable twice in the generated
        // method.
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
        }
        else {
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
        
        sb.append(gHook("do_" + paction + "item", "after_p2s_helper", "        ", hsb));

        // 入力チェック
        sb.append(gHook("do_" + paction + "item", "before_inputcheck", "        ", hsb));

        sb.append(gHook("do_" + paction + "item", "after_inputcheck", "        ", hsb));

        sb.append(gHook("do_" + paction + "item", "before_itemproc", "        ", hsb));

        // doModelにおける独自処理
        String packagename = null;
        packagename = AppSchemaUtil.getPackagename(model, project);
        packagename = (packagename == null) ? "" : packagename;

        IModelChoice[] imc = model.getContent();

        StringBuilder sb2 = new StringBuilder();
        boolean isCreateSourceFlag = false;
        
        // addMultipleに渡すパラメータを保存するクラス
        class Parameter {
            String sid;
            String pid;
            String contName;
            String cidName;
            String storeHelperName;
            String presentationHelperName;
        }
        List<Parameter> paramlist = new ArrayList<Parameter>();
        
        // コンテナ要素があるときだけ生成する
        // テーブル型モデルでは１画面１コンテナ（モデル）なので、
        // まず "／"を含むコンテナを生成する
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];
                    sb2 = new StringBuilder();
                    // Only items marked multiple are treated as containers.
                    if (_item.getMultiple()) {
                        // コンテナ要素
                        String name = _item.getName();
                        String cnode_pkey = null;
                        String cnode_id = name;

                        IModelChoice[] _imc = model.getContent();
                        // The key field is searched only for containers that have children. The
                        // first autokey item whose parent part equals the container name wins.
                        if (_item.getHasChild() && _imc != null) {
                            for (int j = 0; j < _imc.length; j++) {
                                if (_imc[j] instanceof Modelitem) {
                                    Modelitem _mitem = (Modelitem) _imc[j];
                                    if (_mitem.getAutokey()) {
                                        String s = AppSchemaUtil.getParentPart(_mitem.getName());
                                        if (s.equals(cnode_id)) {
                                            cnode_pkey = AppSchemaUtil.getChildPart(_mitem.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // mainフォームに要素を追加する 
                        isCreateSourceFlag = true;
                        Parameter param = new Parameter();
                        param.sid = id;
                        param.pid = rid;
                        param.contName = name;
                        param.cidName = cnode_pkey;
                        param.storeHelperName = AppSchemaUtil.getHelperClassBeanName4Dicon(model, project);
                        param.presentationHelperName = AppSchemaUtil.getHelperClassBeanName4Dicon(rmodel, project);
                        paramlist.add(param);
                        
                    }
                }
            }
        }
        
        // テーブル型モデルで、コンテナ要素がない場合はなもなしとする
        if (isCreateSourceFlag) {
            // モデルに対する独自処理を行うコード生成
            sb.append("        ");
            // _forward is declared only when at least one container exists, because every emitted
            // helper call assigns it.
            sb.append("ActionForward _forward = null;").append(CR).append(CR);
            
            for (Parameter param : paramlist) {
                // A container with a key item gets the Container variant, which takes the key name
                // as an extra argument. Without a key, only add and remove emit addMultiple or
                // removeMultiple; move modes emit nothing for that container.
                if (param.cidName != null) {
                    // コンテナがあるとき
                    sb.append("        ");
                    if (mode == CommandType.AddItem) {
                        sb.append("_forward = addContainer(");
                    }
                    else if (mode == CommandType.MoveUpItem) {
                        sb.append("_forward = moveUpContainer(");
                    }
                    else if (mode == CommandType.MoveDownItem) {
                        sb.append("_forward = moveDownContainer(");
                    }
                    else if (mode == CommandType.RemoveItem) {
                        sb.append("_forward = removeContainer(");
                    }
                }
                else {
                    // コンテナがないとき
                    if (mode == CommandType.AddItem) {
                        sb.append("        ");
                        sb.append("_forward = addMultiple(");
                    }
                    else if (mode == CommandType.RemoveItem) {
                        sb.append("        ");
                        sb.append("_forward = removeMultiple(");
                    }
                    else {
                        continue;
                    }
                }

                // Argument order is sid, pid, pid as a string, container name, optional key name,
                // store helper bean name, presentation helper bean name, p. For example:
                // addContainer(s, r, "r", "c", "k", "sh", "ph", p).
                sb.append(param.sid).append(", ");
                sb.append(param.pid).append(", ");
                sb.append("\"").append(param.pid).append("\", ");
                sb.append("\"").append(param.contName).append("\", ");
                if (param.cidName != null) {
                    sb.append("\"").append(param.cidName).append("\", ");
                }
                sb.append("\"").append(param.storeHelperName).append("\", ");
                sb.append("\"").append(param.presentationHelperName).append("\", p);");
                sb.append(CR);
                sb.append("        ");
                // The first helper call that returns a forward ends the generated method early,
                // skipping later containers, s2p and the binding to the request.
                sb.append("if (_forward != null) return _forward;").append(CR).append(CR);
            }

            sb.append(gHook("do_" + paction + "item", "after_itemproc", "        ", hsb));

            // 自動計算フィールドの計算
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
            gCallAutocalcMethod(model, id, "do_" + paction + "item", sb, "        ");

            // s2p処理
            sb.append(gHook("do_" + paction + "item", "before_s2p_helper", "        ", hsb));

            // s2p rebuilds the form object from the store object in UPDATE mode after the item
            // operation and autocalc.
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
            
            sb.append(gHook("do_" + paction + "item", "after_s2p_helper", "        ", hsb));

            // ActionFormBeanへバインドする
            sb.append("        ");
            sb.append("p.request.setAttribute(\"");
            // The request attribute name is escaped as a Java string literal, while the p2s
            // attribute above uses id unescaped.
            sb.append(StringUtil.convertJavaString(rid));
            sb.append("\", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);

            sb.append("        ");
            sb.append("p.appMap.put(");
            // Keeps the rebuilt form object in p.appMap under its preserve id.
            sb.append(getPreserveId(rid));
            sb.append(", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);

            sb.append(CR);
        
            sb.append(gHook("do_" + paction + "item", "finish", "        ", hsb));
            
            // jspをforwardを取得して遷移する
            sb.append(gForward(null, model, true, "        "));
        
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        else {
            // テーブル型モデルで、コンテナ要素がない場合はなにもなしとする
            return "";
        }
    
        return sb.toString();
    }

    /**
     * Emits do_sortItem0. Unlike gDoProcessItem, this always produces a method, even when no
     * container exists.
     */
    @Override
    protected String gDoSetItem0(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) 
    {
        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);

        String comment = rman.getValue("struts.comment.sortitem");

        // コメント生成
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        String msg = null;
        msg = CommentGenerator.gComment(comment, msg_param, "ActionForward", msg_exception);  
        sb.append(msg);

        // アノテーション追加
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public ActionForward do_sortItem0");
        sb.append("(" + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        // Hook
        sb.append(gHook("do_sortitem0", "first", "        ", hsb));        

        // 前処理メソッドをコールするコードの生成
        sb.append(gCallDoPreprocessMethod("        "));

        // 前画面のデータを引き継ぐための準備
        if (isWizardFlag | isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // フォームデータを画面データで更新する
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        // Hook
        sb.append(gHook("do_sortitem0", "after_preprocess", "        ", hsb));

        // ウィザードのステータスを取得する
        if (isWizardFlag) {
            sb.append("        ");
            sb.append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        // フォームデータを取り出す
        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = (");
        sb.append(rclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        sb.append(CR);

        // データがnullのときの動作生成
        sb.append("        ");
        sb.append("if (");
        sb.append(rid);
        sb.append(" == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return do_nodata(p);");
        sb.append(CR);
        sb.append(CR);

        // フィルタリング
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
        
        // ---------------------------------------
        // ここでフィルタリングを行う
        // ---------------------------------------
        sb.append("        ");
        sb.append("Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);
        
        sb.append(gHook("do_sortitem0", "before_filtering", "        ", hsb));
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
        
        sb.append(gHook("do_sortitem0", "after_filtering", "        ", hsb));
        
        // ---------------------------------------
        // p2s処理
        // ---------------------------------------
        sb.append(gHook("do_sortitem0", "before_p2s_helper", "        ", hsb));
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
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        }
        else {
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
        
        sb.append(gHook("do_sortitem0", "after_p2s_helper", "        ", hsb));
        
        // 入力チェック
        sb.append(gHook("do_sortitem0", "before_inputcheck", "        ", hsb));

        // doModelにおける独自処理
        IModelChoice[] imc = model.getContent();
        
        String packagename = null;
        packagename = AppSchemaUtil.getPackagename(model, project);
        packagename = (packagename == null) ? "" : packagename;

        String rpackagename = null;
        rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        rpackagename = (rpackagename == null) ? "" : rpackagename;

        // コンテナ要素があるときだけ生成する
        // テーブル型モデルでは１画面１コンテナ（モデル）なので、
        // まず "／"を含むコンテナを生成する
        Map<String, List<Modelitem>> containerNameMap = new LinkedHashMap<String, List<Modelitem>>();
        
        if (imc != null) {
            String key = null;
            List<Modelitem> list = null;
            
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];
                    // A multiple item with children starts a new group, and following items whose
                    // names begin with its name plus "/" join the most recently started group. For
                    // container "c" with items "c/x" and "c/y", the list is [c, c/x, c/y]. The
                    // container's own name does not start with "c/", so it is added only once.
                    if (_item.getMultiple() && _item.getHasChild()) {
                        list = new ArrayList<Modelitem>();
                        list.add(_item);
                        key = _item.getName();
                        containerNameMap.put(key, list);
                    }
                    
                    if (key != null && _item.getName().startsWith(key + "/")) {
                        list.add(_item);
                    }
                }
            }

            Iterator<String> cit = containerNameMap.keySet().iterator();
            while (cit.hasNext()) {
                String containerName = cit.next();
                list = containerNameMap.get(containerName);
                
                StringBuilder sb0 = new StringBuilder();
                
                // Index 0 is the container itself, so only the member child parts are joined with
                // single spaces. The example above gives "x y".
                for (int k = 0; k < list.size(); k++) {
                    Modelitem _item = list.get(k);
                    if (k == 0) {
                        // このモデルの名前（＝＝コンテナ名なので何もしない）
                        continue;
                    }
                    String _name = _item.getName();
                    sb0.append(AppSchemaUtil.getChildPart(_name));
                    if (k < list.size() - 1) {
                        sb0.append(" ");
                    }
                }

                // コンテナのIDフィールドを探す
                // コンテナのキーは顧客Iのような子要素なので、すべての要素をみる必要があるのだ
                String containerIdName = null;
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem _item = (Modelitem) imc[i];
                        if (AppSchemaUtil.getParentPart(_item.getName()).equals(containerName)) {
                            if (_item.getAutokey()) {
                                containerIdName = AppSchemaUtil.getChildPart(_item.getName());
                                break;
                            }
                        }
                    }
                }
                
                // sortをするメソッドの生成
                sb.append("        ").append("sortContainer(").append(model.getId()).append(", ");
                sb.append("\"").append(sb0.toString()).append("\", ");
                sb.append("\"").append(containerName).append("\", ");
                if (containerIdName != null) {
                    sb.append("\"").append(containerIdName).append("\", ");
                }
                else {
                    sb.append("null, ");
                }
                sb.append("p);").append(CR);
            }
            
        }

        sb.append(CR);
        sb.append(gHook("do_sortitem0", "after_itemproc", "        ", hsb));

        JFCControl_updateModeFlag.gOutputControl_updateMode_On(model, "        ", sb);
        sb.append(CR);
        
        // 自動計算フィールドの計算
        gCallAutocalcMethod(model, id, "do_sortitem0", sb, "        ");

        // s2p処理
        sb.append(gHook("do_sortitem0", "before_s2p_helper", "        ", hsb));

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

        sb.append(gHook("do_sortitem0", "after_s2p_helper", "        ", hsb));
        
        // コンテナのソート順度を再設定する
        if (containerNameMap.size() > 0) {
            Iterator<String> cit = containerNameMap.keySet().iterator();
            while (cit.hasNext()) {
                String containerName = cit.next();
                List<Modelitem> list = containerNameMap.get(containerName);
                
                StringBuilder sb0 = new StringBuilder();
                
                for (int k = 0; k < list.size(); k++) {
                    Modelitem _item = list.get(k);
                    if (k == 0) {
                        // このモデルの名前（＝＝コンテナ名なので何もしない）
                        continue;
                    }
                    String _name = _item.getName();
                    sb0.append(AppSchemaUtil.getChildPart(_name));
                    if (k < list.size() - 1) {
                        sb0.append(" ");
                    }
                }
                
                sb.append("        ").append("setSortOrder(").append(rmodel.getId()).append(", ");
                sb.append("\"").append(sb0.toString()).append("\", ");
                sb.append("\"").append(containerName).append("\", ");
                sb.append("p);").append(CR);
            }
        }        

        // ActionFormBeanへバインドする
        sb.append(CR);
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

        // ドリルダウン番号を関係づけるステートメントの生成
        gOutputCallSetRelationToParentStatement(sb, model, action, "        ");
        
        sb.append(gHook("do_sortitem0", "finish", "        ", hsb));
        
        // jspをforwardを取得して遷移する
        sb.append(gForward(null, model, true, "        "));
    
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    
        return sb.toString();
    }

    
}

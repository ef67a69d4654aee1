package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates controller code for the updateList action on top of the showList generator. It reuses
 * showList's preserved list object and sort key, and it adds copy-mode and file-list handling.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

    protected Logger logger = LogManager.getLogger(ControllerGenerator2_updateList.class.getName());

    /**
     * One composite-key part. name is the key's own name, which supplies the "_jshpkey" getter for
     * parts after the first. sitem is the model item resolved from refname, or from name when
     * refname is blank.
     */
    private class PrimaryKeyForPModelInfo {
        String name;
        Modelitem sitem;
    }

    /**
     * 本モデルのプライマリーキーの値を変数に設定するコードを生成する。
     * 複合キーの場合は区切り文字で連結した文字列を設定する。
     *
     * @param smodel store model
     * @param rmodel result model
     * @param pkey_name 値を設定する変数名
     * @param basetab インデント用の文字列
     * @param instancename キーを取り出すインスタンスの変数名
     * @return 生成したコード
     */
    protected String gDeclarePrimaryKeyForPModel(Model smodel, Model rmodel, String pkey_name, String basetab, String instancename) {
        StringBuilder sb = new StringBuilder();
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        // A null or empty key array falls to the composite branch. An empty array emits code that
        // sets the variable to an empty string.
        if (pkeys != null && pkeys.length == 1) {
            String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
            Modelitem sitem = null;
            String __name = pkeys[0].getRefname();
            if (StringUtils.isBlank(__name)) {
                __name = pkeys[0].getName();
            }
            sitem = AppSchemaUtil.getModelitem(__name, smodel);
            boolean isMasterFlag = isMasterFlag(sitem, smodel);
            // In the generated loop, a null variable is assigned regardless of its check box. If
            // the variable starts null, the result is the last checked row, or row 0 when no row
            // is checked.
            if (isMasterFlag) {
                // チェックボックスＯＮのものだけが対象
                sb.append(basetab);
                sb.append("for (int pkeycnt=0 ; pkeycnt < ");
                sb.append(instancename);
                sb.append(JavaSourceGenerator.sizeFullMethod(_name));
                sb.append("; pkeycnt++) {");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append("if (" + pkey_name + " != null && " + instancename + ".");
                sb.append(JavaSourceGenerator.getterMethod(_name));
                sb.append("(pkeycnt).getChoose() == false) {");
                sb.append(CR);

                sb.append(basetab + "        ");
                sb.append("continue;");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append("}");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append(pkey_name + " = " + instancename + ".");
                sb.append(JavaSourceGenerator.getterMethod(_name));
                sb.append("(pkeycnt).getIdAsString();");
                sb.append(CR);

                sb.append(basetab);
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
            else {
                sb.append(basetab);
                sb.append(pkey_name + " = ");
                sb.append(instancename);
                sb.append(getterFullMethod(_name));
                sb.append(".getContent();");
                sb.append(CR);
            }
        }
        else {
            // The generated code declares locals sb and _appendflag. This branch can therefore be
            // emitted only once in a scope where those names are free.
            sb.append(basetab);
            sb.append("StringBuilder sb = new StringBuilder();");
            sb.append(CR);

            sb.append(basetab);
            sb.append("boolean _appendflag;");
            sb.append(CR);

            // Keys are grouped by refname, falling back to name, in declaration order. Keys that
            // share a refname are read from the same row and joined by the separator.
            Map<String, List<PrimaryKeyForPModelInfo>> pinfoMap = new LinkedHashMap<String, List<PrimaryKeyForPModelInfo>>();
            for (int i = 0; i < pkeys.length; i++) {
                String _pk_name = pkeys[i].getRefname();
                if (StringUtils.isBlank(_pk_name)) {
                    _pk_name = pkeys[i].getName();
                }
                Modelitem sitem = AppSchemaUtil.getModelitem(_pk_name, smodel);
                // A key whose model item cannot be found is logged and left out, so the joined key
                // has fewer parts.
                if (sitem == null) {
                    Object[] o = {smodel.getId(), _pk_name};
                    logger.error(rman.getValue("value.null.pkey.modelitem", o));
                }
                else {
                    PrimaryKeyForPModelInfo pinfo = new PrimaryKeyForPModelInfo();
                    pinfo.name = pkeys[i].getName();
                    pinfo.sitem = sitem;
                    List<PrimaryKeyForPModelInfo> plist = pinfoMap.get(_pk_name);
                    if (plist == null) {
                        plist = new ArrayList<PrimaryKeyForPModelInfo>();
                        pinfoMap.put(_pk_name, plist);
                    }
                    plist.add(pinfo);
                }
            }

            int count = 0;
            for (Map.Entry<String, List<PrimaryKeyForPModelInfo>> e : pinfoMap.entrySet()) {
                String _pk_name = e.getKey();
                List<PrimaryKeyForPModelInfo> plist = e.getValue();
                PrimaryKeyForPModelInfo pinfo = plist.get(0);

                boolean isMasterFlag = isMasterFlag(pinfo.sitem, smodel);
                // The generated code appends the first checked row and breaks. If rows exist but
                // none is checked, _appendflag stays true and row 0 is used instead. With rows
                // [unchecked, checked, checked], row 1 is used. With zero rows, nothing is
                // appended for this group.
                if (isMasterFlag) {
                    sb.append(basetab);
                    sb.append("_appendflag = false;");
                    sb.append(CR);

                    sb.append(basetab);
                    sb.append("for (int pkeycnt=0 ; pkeycnt < ");
                    sb.append(instancename);
                    sb.append(JavaSourceGenerator.sizeFullMethod(_pk_name));
                    sb.append("; pkeycnt++) {");
                    sb.append(CR);

                    sb.append(basetab + "    ");
                    sb.append("if (" + instancename + ".");
                    sb.append(JavaSourceGenerator.getterMethod(_pk_name));
                    sb.append("(pkeycnt).getChoose() == false) {");
                    sb.append(CR);

                    sb.append(basetab + "        ");
                    sb.append("_appendflag = true;");
                    sb.append(CR);

                    sb.append(basetab + "        ");
                    sb.append("continue;");
                    sb.append(CR);

                    sb.append(basetab + "    ");
                    sb.append("}");
                    sb.append(CR);

                    sb.append(basetab + "    ");
                    sb.append("sb.append(" + instancename + ".");
                    sb.append(JavaSourceGenerator.getterMethod(_pk_name));
                    sb.append("(pkeycnt).getIdAsString());");
                    sb.append(CR);
                    // 複数キーの場合
                    if (plist.size() > 1) {
                        for (int i = 1; i < plist.size(); i++) {
                            // 区切り文字追加
                            sb.append(basetab + "    ");
                            sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                            sb.append(CR);

                            PrimaryKeyForPModelInfo _pinfo = plist.get(i);
                            sb.append(basetab + "    ");
                            sb.append("sb.append(");
                            sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                                instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(pkeycnt)", _pinfo.name + "_jshpkey", "string"));
                            sb.append(");");
                            sb.append(CR);
                        }
                    }

                    sb.append(basetab + "    ");
                    sb.append("_appendflag = false;");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append("break;");
                    sb.append(CR);

                    sb.append(basetab);
                    sb.append("}");
                    sb.append(CR);

                    sb.append(basetab);
                    sb.append("if (_appendflag) {");
                    sb.append(CR);
                    // indexがゼロに該当する情報を使う
                    sb.append(basetab + "    ");
                    sb.append("sb.append(" + instancename + ".");
                    sb.append(JavaSourceGenerator.getterMethod(_pk_name));
                    sb.append("(0).getIdAsString());");
                    sb.append(CR);
                    // 複数キーの場合
                    if (plist.size() > 1) {
                        for (int i = 1; i < plist.size(); i++) {
                            // 区切り文字追加
                            sb.append(basetab + "    ");
                            sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                            sb.append(CR);

                            PrimaryKeyForPModelInfo _pinfo = plist.get(i);
                            sb.append(basetab + "    ");
                            sb.append("sb.append(");
                            sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                                instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(0)", _pinfo.name + "_jshpkey", "string"));
                            sb.append(");");
                            sb.append(CR);
                        }
                    }

                    sb.append(basetab);
                    sb.append("}");
                    sb.append(CR);
                    sb.append(CR);
                }
                else {
                    sb.append(basetab);
                    sb.append("sb.append(");
                    sb.append(instancename);
                    sb.append(getterFullMethod(_pk_name));
                    sb.append(".getContent());");
                    sb.append(CR);
                }
                // 最後の項目でなければ複数キーの区切り文字を挿入する
                if (count < pinfoMap.size() - 1) {
                    sb.append(basetab);
                    sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
                count++;
            }
            sb.append(basetab);
            sb.append(pkey_name + " = sb.toString();");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * 指定したmodelitemがマスター（ForeignKey）か否か
     */
    private boolean isMasterFlag(Modelitem sitem, Model smodel) {
        // sitem must be non-null. A missing type is treated as "string".
        String type = sitem.getType() == null ? "string" : sitem.getType();
        Relation relation = null;
        if ("storeref".equals(type)) {
            // For storeref, the relation is taken from the referenced item. If that item cannot be
            // resolved, the result is false.
            Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);
            if (_mitem == null) {
                return false;
            }
            type = _mitem.getType();
            relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
        }
        else if ("masterref".equals(type)) {
            relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        }
        // Relationが設定されていればtrue
        if (relation != null) {
            return true;
        }
        // combo動作のstoreであればＯＫ
        if ("combo".equals(sitem.getDualinputmethod()) && "store".equals(smodel.getType())) {
            return true;
        }
        return false;
    }

    @Override
    protected String[] createTargetitems(Presentation presentation) {
        // Target items for updateList exclude foreign-model items and skip Displaycondition nodes.
        TargetitemGenerator tgen = new TargetitemGenerator() {
            @Override
            protected boolean isIncludeTargetItemSet(Displayitem ditem) {
                return ControllerGenerator2_updateList.this.isIncludeTargetItemSet(ditem);
            }
            @Override
            protected boolean isIncludeForeignModel() {
                return false;
            }
            @Override
            protected boolean isSkipPresentationItem(IRNode node) {
                if (node instanceof Displaycondition) {
                    return true;
                }
                return false;
            }
        };
        tgen.setAction(action);
        String[] targetitems = tgen.createTargetitems(presentation);
        return targetitems;
    }


    protected static String getPreserveId(String id) {
        return getUpdateListPreserveId(id);
    }
    /**
     * The result includes the surrounding double quotes so it can be pasted into generated code as
     * a literal. For id "order", the literal's content is order_updatelist_preserve.
     */
    public static String getUpdateListPreserveId(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_updatelist_preserve");
        sb.append("\"");
        return sb.toString();
    }
    @Override
    protected void gGetPreserveObjectCode(StringBuilder sb, String tab, String classname, String varname, String id, boolean is_define_localvar) {
        sb.append(tab);
        if (is_define_localvar) {
            sb.append(classname);
            sb.append(" ");
        }
        sb.append(varname);
        sb.append(" = (");
        sb.append(classname);
        // The generated code first reads this action's own preserved object from appMap.
        sb.append(")p.appMap.get(");
        sb.append(getPreserveId(id));
        sb.append(");");
        sb.append(CR);

        // Each of the three appMap keys is registered in pageMap with a RemoveMapReleasable: the
        // preserve id, the status, and the status plus "_pos".
        sb.append(tab);
        sb.append("p.pageMap.put(");
        sb.append(getPreserveId(id));
        sb.append(",");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("new RemoveMapReleasable(");
        sb.append("p.appMap, ");
        sb.append(getPreserveId(id));
        sb.append("));");
        sb.append(CR);

        sb.append(tab);
        sb.append("p.pageMap.put(getStatus(),");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("new RemoveMapReleasable(p.appMap, getStatus()));");
        sb.append(CR);

        sb.append(tab);
        sb.append("p.pageMap.put(getStatus()+\"_pos\",");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("new RemoveMapReleasable(p.appMap, getStatus()+\"_pos\"));");
        sb.append(CR);

        // The fallback to showList's preserved object runs after the registrations. That showList
        // key is therefore not among the keys registered in pageMap.
        sb.append(tab);
        sb.append("if (" + varname + " == null) {");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append(varname);
        sb.append(" = (");
        sb.append(classname);
        sb.append(")p.appMap.get(");
        sb.append(ControllerGenerator2_showList.getPreserveId(id));
        sb.append(");");
        sb.append(CR);

        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }

    @Override
    protected String gIsSkipSearch(Model model) {
        // updateList emits no search-skip code.
        return "";
    }
    @Override
    protected String gPutAppMapSearchedCondition(String cond_id, Conditionlist conditionlist, String basetab) {
        // updateList emits no code to store searched conditions.
        return "";
    }

    protected String gGetSortKeyName(Action action, Model smodel, Model rmodel) {
        StringBuilder sb = new StringBuilder();

        // The sort key name is built from the showList action's status, so both actions share the
        // same sort parameter. The generated code looks like: return "<status>" +
        // SortKeyParameterName;
        Action showList_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
        sb.append("    ");
        sb.append("public String getSortKeyName() {");
        sb.append(CR);

        sb.append("        ");
        sb.append("return \"");
        sb.append(getStatusStringByAction(showList_action));
        sb.append("\" + SortKeyParameterName;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR).append(CR);

        return sb.toString();
    }

    @Override
    protected String gHook(String methodName, String position, String basetab, StringBuilder hsb) {
        StringBuilder sb = new StringBuilder();

        // The parent's hook code comes first. Extra code is added only at the two hook points
        // below.
        sb.append(super.gHook(methodName, position, basetab, hsb));

        if (methodName.equals("do_calcAggregate") && position.equals("first")) {
            gDoCalcAggregate_first(sb, basetab, hsb);
        }
        if (methodName.equals("do_setData") && position.equals("before_output")) {
            gDoSetData_beforeOutput(sb, basetab, hsb);
        }
        return sb.toString();
    }

    private void gDoCalcAggregate_first(StringBuilder sb, String basetab, StringBuilder hsb) {
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return;
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return;
        }

        Model rmodel = null;
        // The result model is the idref of the first data item whose type is "list".
        for (int i = 0; i < dataitems.length; i++) {
            if ("list".equals(dataitems[i].getType())) {
                rmodel = (Model)dataitems[i].getIdrefAsIRNode();
                break;
            }
        }
        // The same message key as for empty data items is logged here. In every error case, no
        // code is emitted.
        if (rmodel == null) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return;
        }

        Model smodel = AppSchemaUtil.getStoreModel(rmodel);
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        "); // インデントは空白8つ
        sb.append(CR);
    }

    /**
     * 表示項目に含まれるrmodel中のmodelitem名を、rmodelの定義順に集める。
     */
    private Set<String> createTargetitemset(Model smodel, Model rmodel) {
        Presentation[] presentation = AppSchemaUtil.getPresentation(project, action);
        // Names are collected from all presentations. The set removes duplicates across them.
        Set<String> ditemnameset = new HashSet<String>();
        for (int i = 0; i < presentation.length; i++) {
            String[] targetitems = createTargetitems(presentation[i]);
            ditemnameset.addAll(Arrays.asList(targetitems));
        }
        LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();
        // rmodel中のmodelitemのうち、表示項目に含まれるものを加える
        IModelChoice[] limc = rmodel.getContent();
        // Only Modelitem children are considered. Names outside rmodel are dropped even if they
        // are displayed.
        for (int k = 0; k < limc.length; k++) {
            if (limc[k] instanceof Modelitem) {
                Modelitem lmitem = (Modelitem)limc[k];
                String name = lmitem.getName();
                if (ditemnameset.contains(name)) {
                    targetItemSet.add(name);
                }
            }
        }
        return targetItemSet;
    }

    private void gDoSetData_beforeOutput(StringBuilder sb, String basetab, StringBuilder hsb) {
        Model model = getStoreModel();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // The copy block is generated only when the store model takes part in a parent-model copy.
        if (!isUseCopyAtParentModelCopy(model)) {
            return;
        }

        sb.append(CR);
        sb.append(basetab);
        // At run time, the copy branch runs only when the request attribute
        // "__jfc_updateList_mode" equals "copy". It then replaces coll with the new copies, in the
        // original order.
        sb.append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);

        // This is emitted before the loop so that _targetItemSet_copy is declared once and reused
        // by every copy call inside it.
        gCreateCopyObject_first(sb, basetab + "    ");

        sb.append(basetab + "    ");
        sb.append("ArrayList<" + classname + "> list_" + id + " = new ArrayList<" + classname + ">(coll.size());");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("Iterator it = coll.iterator();");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("while (it.hasNext()) {");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(" = (");
        sb.append(classname);
        sb.append(")it.next();");
        sb.append(CR);

        // updateListで抽出されたentityを回しながらcopyを呼び、新規entityを作る。
        gCreateCopyObject(sb, basetab + "        ", "c_"+id);

        sb.append(basetab + "        ");
        sb.append("list_" + id + ".add(c_" + id + ");");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("coll = list_" + id + ";");
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * 編集前のオブジェクトのファイル名をFilenameListに格納するコードを追加する。
     */
    @Override
    protected void gCallFind(StringBuilder sb, String tab, String cclassname, Model smodel) {
        // The added code relies on a variable named coll being in scope after the parent's find
        // code.
        super.gCallFind(sb, tab, cclassname, smodel);

        String classname = AppSchemaUtil.getClassname(smodel);

        String[] codes = new String[] {
            "// 編集前のオブジェクトのファイル名を格納します。",
            "FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");",
            "if (filenamelist == null) {",
            "    filenamelist = FilenameList.create(\"" + smodel.getId() + "\");",
            "    p.pageMap.put(\"__jfc_filenamelist\", filenamelist);",
            "}",
            "List<String> filelist = new ArrayList<>();",
            AppSchemaUtil.getHelperClassname(smodel, project) + " entityhelper = " + AppSchemaUtil.getHelperClassname4Dicon(smodel, project) + ";",
            "Iterator it = coll.iterator();",
            "while (it.hasNext()) {",
            "    " + classname + " entity = (" + classname + ")it.next();",
            "    List<String> filelist1 = entityhelper.getFileList(entity, p);",
            "    filelist.addAll(filelist1);",
            "}",
            "filenamelist.addSrcFilenameList(filelist);",
        };

        for (String code : codes) {
            // Empty entries are skipped so that no blank indented lines are emitted.
            if (code.equals("")) {
                continue;
            }
            sb.append(tab);
            sb.append(code);
            sb.append(CR);
        }

    }

    private void gCreateCopyObject_first(StringBuilder sb, String basetab) {
        // targetItemSetの読み込み
        Model model = getStoreModel();
        Action copy_action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "copy");
        Set<String> targetItemSet = ControllerGenerator2_copy.createTargetitemset(model, copy_action);
        // The names passed here match the variables the copy loop expects: _targetItem_copy and
        // _targetItemSet_copy.
        gCreateTargetItemSet(targetItemSet, sb, basetab, "_targetItem_copy", "_targetItemSet_copy", true);
        sb.append(CR);
    }

    private void gCreateCopyObject(StringBuilder sb, String basetab, String new_instance_varname) {
        Model model = getStoreModel();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        sb.append(basetab);
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.copy.ready"));
        sb.append(CR);

        sb.append(basetab);
        sb.append(classname);
        sb.append(" ");
        sb.append(new_instance_varname);
        sb.append(" = new ");
        sb.append(classname);
        sb.append("();");
        sb.append(CR);

        sb.append(basetab);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".initialize(");
        sb.append(new_instance_varname);
        sb.append(", p);");
        sb.append(CR);
        sb.append(CR);

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        // The source entity's primary key values are set on the new instance before copy is
        // called, so the copy carries the source keys.
        if (pkeys != null) {
            for (PrimaryKey pkey : pkeys) {
                String targetname = AppSchemaUtil.createFullPrimaryKeyName(pkey);
                String _pkey_name = pkey.getRefname();
                if (StringUtils.isBlank(_pkey_name)) {
                    _pkey_name = pkey.getName();
                }

                sb.append(basetab);
                sb.append(new_instance_varname + ".");
                sb.append(JavaSourceGenerator.setterMethod(targetname));
                sb.append("(");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(targetname));
                sb.append(");");
                sb.append(CR);
            }
            sb.append(CR);
        }

        sb.append(basetab);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".copy(");
        sb.append(id);
        sb.append(", ");
        sb.append(new_instance_varname);
        sb.append(", _targetItemSet_copy, p);");
        sb.append(CR);

        // Foreign-key resolution is emitted only when the model has reference items backed by
        // foreign keys. It runs after copy, so it works on the copied values.
        Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithForeignKeyMap(model);
        if (copyMap.size() > 0) {
            sb.append(basetab);
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".resolvForeignKey(");
            sb.append(new_instance_varname);
            sb.append(", p);");
            sb.append(CR);
        }
        // Related-item resolution likewise follows copy and is emitted only when such reference
        // items exist.
        copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
        if (copyMap.size() > 0) {
            sb.append(basetab);
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".resolvRelatedItemInCopyAction(");
            sb.append(new_instance_varname);
            sb.append(", p);");
            sb.append(CR);
        }
    }

}

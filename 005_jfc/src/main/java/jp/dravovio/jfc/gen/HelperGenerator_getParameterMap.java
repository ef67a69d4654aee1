/*
 * Generates Java source for a presentation model's helper: a getParameterMap(ActionParameter)
 * method and an addParameterMap overload that copy form values into a map under keys made from the
 * model id and item names. Code is produced only when the idref model is a store model, or a list
 * model with updatelist set. The per-item generators return lists of lines, and the two append
 * helpers indent them and write them into the StringBuilder. Items of a storeref or masterref kind
 * generate loops over the chosen options, and gJfcpkeycode emits the code that builds the key.
 * Child update-list models found through the store model's copy, insert and update actions get
 * injected helpers, and getParameterMap delegates to those helpers.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HelperGenerator_getParameterMap extends HelperGeneratorBaseTask {

    protected Logger logger = Logger.getLogger(HelperGenerator_getParameterMap.class.getName());
    protected Project project;

    protected Model smodel;

    public HelperGenerator_getParameterMap(Project project, Model model) {
        this.project = project;
        this.model = model;
        // Resolved once here and used by the update-list generator and by gModelitemStoreref.
        smodel = AppSchemaUtil.getStoreModel(this.model);
        rman = (ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema"));
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {

        // Only presentation models get these methods; every other path that returns an empty
        // string adds nothing to the helper.
        if (!model.getType().equals("presentation")) {
            return "";
        }

        IRNode _node = model.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            final Model _model = (Model) _node;
            // A list parent yields code only for update lists; a store parent always yields code;
            // any other parent type yields none.
            if ("list".equals(_model.getType())) {
                // 親モデルが リストのとき、表示用の帳票では更新リストからだけ値を取る
                if (!model.getUpdatelist()) {
                    return "";
                }

            } else if ("store".equals(_model.getType())) {
                // 登録画面のとき
            } else {
                return "";
            }
            final StringBuilder sb = new StringBuilder();
            gGetParameterMap(sb);
            sb.append(CR);
            // The update-list variant loops over row beans; otherwise a single entity bean is
            // read.
            if (model.getUpdatelist()) {
                gAddParameterMapUlp(sb);
            } else {
                gAddParameterMap(sb, _model);
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Emits addParameterMap for one entity: each usable item of this model is looked up by name in
     * the parent model, and its read is generated into the method body under keyheader.
     */
    public void gAddParameterMap(StringBuilder sb, Model _model) {
        final String pclassname = AppSchemaUtil.getClassname(model);
        ArrayList<String> codes = new ArrayList<String>();
        codes.addAll(Arrays.asList(
                "public void addParameterMap(ActionParameter p, Map<String, Object> map, " + pclassname + " pmodel) {",
                "    String locale = JFCUtils.getLocaleString(p.request);",
                "    String keyheader = \"" + model.getId() + "$002f\";",
                "    int cntcheck;"
                ));

        Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
        for (Modelitem mitem : mitems) {
            // Items with no counterpart in the parent model are skipped.
            Modelitem smitem = AppSchemaUtil.getModelitem(mitem.getName(), _model);

            if (smitem == null) {
                continue;
            }
            String getterMethod = "pmodel" + SourceGeneratorUtil.getterFullMethod(smitem.getName());
            // Child items, items whose name has a child part, multiple items and the item holding
            // the paired combo value generate nothing.
            if (smitem.getHasChild() || AppSchemaUtil.hasChildPart(smitem.getName())) {
                continue;
            } else if (AppSchemaUtil.isMultiple(project, smitem)) {
                continue;
            } else if ("combo".equals(smitem.getDualinputmethod())) {
                // 対のコンポを表す項目は無視。
                continue;
            }

            // Reference items need option loops and key code; all other items get a plain
            // null-guarded put of their content.
            if (AppSchemaUtil.isStorerefOrMasterref("", smitem)) {
                final List<String> codes2 = gModelitemStoreref(smitem, getterMethod);
                append(codes, "    ", codes2);
            } else {
                final List<String> codes2 = gModelitem(smitem, getterMethod);
                append(codes, "    ", codes2);
            }
        }
        codes.add("}");
        append(sb, "    ", codes);
    }

    /**
     * 更新リストで親モデルの項目を持ってくるためのソースを付け足す。
     *
     * @param sb
     */
    public void gAddParameterMapUlp(StringBuilder sb) {
        // The package prefix qualifies the row class in the generated for loop.
        final String ppackagename = AppSchemaUtil.getPackagename(model, project);
        final String pclassname = AppSchemaUtil.getClassname(model);
        ArrayList<String> codes = new ArrayList<String>();
        // In the generated loop cntulitem is pre-incremented, so rows are numbered from 1, and
        // that number goes into both keyheader and the jfcdelete key; each row is first passed to
        // a five-argument addParameterMap before its own items are read.
        codes.addAll(Arrays.asList(
                "public void addParameterMap(ActionParameter p, Map<String, Object> map, " + pclassname + " pmodel) {",
                "    String locale = JFCUtils.getLocaleString(p.request);",
                "    int cntulitem = 0, cntcheck;",
                "    for (" + ppackagename + "Item item : pmodel.getItem()) {",
                "        String keyheader = \"" + model.getId() + "$002fitem$005b\" + (++cntulitem) + \"$005d$002f\";",
                "        addParameterMap(p, map, item, keyheader, locale);",
                "        map.put(\"jfcdelete_" + smodel.getId() + "_\" + cntulitem, item.getJfcdelete());"
                ));

        Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
        for (Modelitem mitem : mitems) {
            Modelitem smitem = AppSchemaUtil.getModelitem(mitem.getName(), smodel);
            if (smitem == null) {
                continue;
            }
            // Getters here are called on the loop variable item, so this code is placed inside the
            // generated for loop.
            String getterMethod = "item" + SourceGeneratorUtil.getterFullMethod(smitem.getName());
            if (smitem.getHasChild() || AppSchemaUtil.hasChildPart(smitem.getName())) {
                continue;
            } else if (AppSchemaUtil.isMultiple(project, smitem)) {
                continue;
            } else if ("combo".equals(smitem.getDualinputmethod())) {
                // 対のコンポを表す項目は無視。
                continue;
            }

            if (AppSchemaUtil.isStorerefOrMasterref("", smitem)) {
                final List<String> codes2 = gModelitemStoreref(smitem, getterMethod);
                append(codes, "        ", codes2);
            } else {
                final List<String> codes2 = gModelitem(smitem, getterMethod);
                append(codes, "        ", codes2);
            }
        }
        // Closes the generated for loop, then the method.
        codes.add("    }");
        codes.add("}");
        append(sb, "    ", codes);
    }

    /**
     * For example, an item named qty yields a block that, when the getter is not null, puts its
     * getContent() under keyheader plus qty.
     */
    private List<String> gModelitem(Modelitem smitem, String getterMethod) {
        return Arrays.asList(
                "if (" + getterMethod + " != null) {",
                "    map.put(keyheader + \"" + smitem.getName() + "\", " + getterMethod + ".getContent());", "}");
    }

    private List<String> gModelitemStoreref(Modelitem smitem, String getterMethod) {
        // The item is first mapped to its related item in the store model; without a non-ref
        // relation, the item produces no code.
        Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
        final Relation rel = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
        if (rel == null) {
            return Collections.emptyList();
        }
        // Single-choice widgets share the fixed-index form; check boxes get per-option numbering;
        // any other relation type produces nothing.
        if (rel.getType().equals("combo") || rel.getType().equals("radio") || rel.getType().equals("search")) {
            return gModelitemList(smitem, getterMethod);
        } else if (rel.getType().equals("check")) {
            return gModelitemCheck(smitem, getterMethod);
        }
        return Collections.emptyList();
    }

    private List<String> gModelitemList(Modelitem smitem, String getterMethod) {
        final String classname = AppSchemaUtil.getModelitemClassname(smitem);
        String packagename = "";
        // Only for update lists is the option class name prefixed with the package name.
        if (model.getUpdatelist()) {
            // 更新リストの場合には
            packagename = AppSchemaUtil.getPackagename(model, project);
        }

        final ArrayList<String> codes = new ArrayList<String>(Arrays.asList(
                "for (" + packagename + classname + " mv : " + getterMethod + ") {",
                "    if (mv.getChoose()) {"
                ));

        append(codes, "        ", gJfcpkeycode(smitem));

        // Both keys use the fixed index segment 1, unlike the check form, which numbers each
        // option.
        codes.addAll(Arrays.asList(
                "        map.put(keyheader + \""
                        + smitem.getName() + "$005b1$005d$002f$0040id\", jfcpkey);",
                "        map.put(keyheader + \""
                        + smitem.getName() + "$005b1$005d$002f$0040id_content\", mv.getContent());",
                "    }",
                "}"));
        return codes;
    }

    private List<String> gModelitemCheck(Modelitem smitem, String getterMethod) {
        final String classname = (model.getUpdatelist() ? AppSchemaUtil.getPackagename(model, project) : "")
                + AppSchemaUtil.getModelitemClassname(smitem);
        // cntcheck is declared once in the generated method and reset here for each item; it
        // counts every option, chosen or not. For example, if only the second of three options is
        // chosen, its keys carry index 2.
        final ArrayList<String> codes = new ArrayList<String>(Arrays.asList(
                "cntcheck = 0;",
                "for (" + classname + " mv : " + getterMethod + ") {",
                "    cntcheck++;",
                "    if (mv.getChoose()) {"
                ));

        append(codes, "        ", gJfcpkeycode(smitem));

        codes.addAll(Arrays.asList(
                "        map.put(keyheader + \""
                        + smitem.getName() + "$005b\" + cntcheck + \"$005d$002f$0040id\", jfcpkey);",
                "        map.put(keyheader + \""
                        + smitem.getName() + "$005b\" + cntcheck + \"$005d$002f$0040id_content\", mv.getContent());",
                "    }",
                "}"));
        return codes;
    }

    /**
     * 参照先モデルのプライマリキーを取得するコードを生成する。
     *
     * @param smitem
     * @return 変数に値を代入するコード
     */
    private List<String> gJfcpkeycode(Modelitem smitem) {
        final Model _rmodel = getRefModel(smitem);

        // The key list comes from the referenced model and takes composite keys into account; more
        // than one entry switches to the string-builder form.
        final PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);

        //// 複合キー処理
        if (_r_pkeys != null && _r_pkeys.length > 1) {
            // 複合キーのモデルのとき
            final List<String> codes = gAppendCompositeKeyParameterInOnePart(_rmodel, _r_pkeys);
            // The composite generator returns a growable list, so the final assignment can be
            // added to it.
            codes.add("String jfcpkey = jfcpkeybuf.toString();");
            return codes;
        }

        //// 単一キー処理
        String firstpkeytype = "Object";
        // A null or empty key array leaves the key typed as Object.
        if (_r_pkeys != null && _r_pkeys.length == 1) {
            final String mitemname = _r_pkeys[0].getName();
            final Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, _rmodel);

            final String mitemtype = AppSchemaUtil.getModelitemType(project, mitemname, mitem, "roleid");

            // Basic types are mapped through SourceGeneratorUtil.b2wc; date, dateTime and time
            // keys are treated as String, and any other type stays Object.
            if (SourceGeneratorUtil.isBasicType(mitemtype)) {
                firstpkeytype = SourceGeneratorUtil.b2wc(mitemtype);
            } else if (mitemtype.equals("date") || mitemtype.equals("dateTime") || mitemtype.equals("time")) {
                firstpkeytype = "String";
            }
        }

        // For a String key the id is converted with toString(); otherwise it is assigned as-is to
        // a variable of the derived type.
        if (firstpkeytype.equals("String")) {
            return Arrays.asList("String jfcpkey = mv.getId().toString();");
        } else {
            return Arrays.asList(firstpkeytype + " jfcpkey = mv.getId();");
        }
    }

    /**
     * 指定したモデル項目が参照する先のモデルを取得する。
     *
     * @param sitem
     * @return
     */
    private Model getRefModel(Modelitem sitem) {
        // A direct non-ref relation names the target model at once; otherwise the ref relation is
        // followed one step to the item it names, and that item's non-ref relation gives the
        // model. If that last relation is missing, null is returned.
        Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (_relation != null) {
            final Model _rmodel = (Model) _relation.getIdrefAsIRNode();
            return _rmodel;
        } else {
            _relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            final Model _rmodel = (Model) _relation.getIdrefAsIRNode();
            final Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);

            final Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
            if (_rel_rmitem != null) {
                final Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
                return __rmodel;
            }
        }
        return null;
    }

    /**
     * Emits code that concatenates every key value into jfcpkeybuf, in key order.
     */
    private List<String> gAppendCompositeKeyParameterInOnePart(final Model _rmodel, final PrimaryKey[] _r_pkeys) {
        final ArrayList<String> codes = new ArrayList<String>();

        for (int i = 0; i < _r_pkeys.length; i++) {
            final PrimaryKey _r_pkey = _r_pkeys[i];
            final String mitemname = _r_pkey.getName();
            final Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, _rmodel);
            final String mitemtype = AppSchemaUtil.getModelitemType(project, mitemname, mitem, "roleid");
            final String b2wcmethod = SourceGeneratorUtil.getB2wc_method(mitemtype);

            // The first key is read from mv.getId(); when getB2wc_method gives a non-blank method
            // name, the value is wrapped in a call to it.
            if (i == 0) {
                String code = "StringBuilder jfcpkeybuf = new StringBuilder();";
                codes.add(code);
                code = "jfcpkeybuf.append(";
                if (StringUtils.isNotBlank(b2wcmethod)) {
                    code = code + b2wcmethod + "(mv.getId())";
                } else {
                    code = code + "mv.getId()";
                }
                code = code + ");";
                codes.add(code);
            } else {
                // Each later key is preceded by the separator and read through a getter named
                // after the key, plus Jshpkey.
                codes.add("jfcpkeybuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");

                String code = "jfcpkeybuf.append(";
                String name = _r_pkey.getName();
                // With a refname r, a key b is read through the getter for r_bJshpkey; without
                // one, through the getter for bJshpkey.
                if (StringUtils.isBlank(_r_pkey.getRefname())) {
                    name = name + "Jshpkey";
                } else {
                    name = _r_pkey.getRefname() + "_" + name + "Jshpkey";
                }
                final String getterFullMethod = SourceGeneratorUtil.getterFullMethod(name);
                if (StringUtils.isNotBlank(b2wcmethod)) {
                    code = code + b2wcmethod + "(mv" + getterFullMethod + ")";
                } else {
                    code = code + "mv" + getterFullMethod;
                }
                code = code + ");";
                codes.add(code);
            }
        }
        return codes;
    }

    public void gGetParameterMap(StringBuilder sb) {
        final ArrayList<String> codes = new ArrayList<String>();

        // One autowired field, named after the model id plus Helper, is declared for each child
        // update-list model, ahead of the method.
        Collection<Model> ulpmodels = getChildUlpModels(model);
        for (Model ulpmodel : ulpmodels) {
            String helperiname = ulpmodel.getId() + "Helper";
            String helperclassname = AppSchemaUtil.getHelperClassname(ulpmodel, project);
            codes.add("@Autowired");
            codes.add("private " + helperclassname + " " + helperiname + ";");
            codes.add("");
        }

        codes.addAll(Arrays.asList(
                "@Override",
                "public Map<String, Object> getParameterMap(ActionParameter p) {",
                "    String locale = JFCUtils.getLocaleString(p.request);",
                "    HashMap<String, Object> map = new HashMap<>();"
                ));

        final String pclassname = AppSchemaUtil.getClassname(model);
        // An update-list screen reads its own bean from p.pageMap under the model id; otherwise
        // the entity comes from p.appMap under the id plus _preserve.
        if (model.getUpdatelist()) {
            // 更新リスト親画面の場合
            final Model ulpmodel = model;
            final String ulpclassname = AppSchemaUtil.getPackagename(ulpmodel, project) + AppSchemaUtil.getClassname(ulpmodel);
            final String ulpid = ulpmodel.getId();

            // ulpmodelに対応するヘルパーのparameterを設定するようにするコードを追加
            final ArrayList<String> codes2 = new ArrayList<String>();
            codes2.addAll(Arrays.asList(
                    ulpclassname + " ulpmodel = (" + ulpclassname + ") p.pageMap.get(\"" + ulpid + "\");",
                    "if (ulpmodel != null) {",
                    "    addParameterMap(p, map, ulpmodel);",
                    "}"));
            append(codes, "    ", codes2);

        } else {
            final ArrayList<String> codes2 = new ArrayList<String>();
            codes2.addAll(Arrays.asList(
                    pclassname + " entity = (" + pclassname + ") p.appMap.get(\"" + model.getId() + "_preserve\");",
                    "if (entity != null) {",
                    "    addParameterMap(p, map, entity);",
                    "}"
                    ));

            // Each child update-list bean found in p.pageMap is handed to its injected helper, so
            // its rows are added to the same map.
            for (Model ulpmodel : ulpmodels) {
                String helperiname = ulpmodel.getId() + "Helper";
                String ulpclassname = AppSchemaUtil.getPackagename(ulpmodel, project) + AppSchemaUtil.getClassname(ulpmodel);
                String ulpid = ulpmodel.getId();
                codes2.addAll(Arrays.asList(
                        ulpclassname + " " + ulpid + " = (" + ulpclassname + ") p.pageMap.get(\"" + ulpid + "\");",
                        "if (" + ulpid + " != null) {",
                        "    " + helperiname + ".addParameterMap(p, map, " + ulpid + ");",
                        "}"));
            }
            append(codes, "    ", codes2);

        }

        codes.add("    return map;");
        codes.add("}");
        append(sb, "    ", codes);
    }

    private Collection<Model> getChildUlpModels(Model model) {
        // A LinkedHashSet drops models that several actions reference, keeping discovery order, so
        // each helper field is declared only once.
        Set<Model> ulpmodels = new LinkedHashSet<>();
        IRNode parentnode = model.getIdrefAsIRNode();
        if (parentnode == null || !(parentnode instanceof Model)) {
            return ulpmodels; 
        }

        Model smodel = (Model) parentnode;
        // Only a store parent can have child update lists; otherwise the empty set is returned.
        if (!smodel.getType().equals("store")) {
            return ulpmodels; 
        }

        Action[] actions = AppSchemaUtil.getActionByModelId(project, smodel.getId());
        for (Action action : actions) {
            final String actiontype = action.getType();
            // Only copy, insert and update actions are searched, and only their updateList data
            // items whose idref resolves to a Model are kept.
            if (actiontype.equals("copy") || actiontype.equals("insert") || actiontype.equals("update")) {
                Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
                for (Dataitem dataitem : dataitems) {
                    if (dataitem.getType().equals("updateList")) {
                        IRNode node = dataitem.getIdrefAsIRNode();
                        if (node instanceof Model) {
                            ulpmodels.add((Model) node);
                        }
                    }
                }
            }
        }
        return ulpmodels;
    }

    // ----------------------------------------------
    // 以下ユーティリティ
    // ----------------------------------------------

    private void append(final List<String> codes, final String tab, final List<String> codes2) {
        // Null lines are dropped; blank lines are kept without the indent, so nested calls add
        // indentation only to lines with content.
        for (String code : codes2) {
            if (code == null) {
                continue;
            }
            if (StringUtils.isNotBlank(code)) {
                codes.add(tab + code);
            } else {
                codes.add(code);
            }
        }
    }

    protected void append(StringBuilder sb, String tab, final List<String> codes) {
        for (String code : codes) {
            if (code == null) {
                continue;
            }
            // Every non-null line ends with CR, so a blank entry becomes an empty line in the
            // output.
            if (StringUtils.isNotBlank(code)) {
                sb.append(tab);
                sb.append(code);
            }
            sb.append(CR);
        }
    }

}

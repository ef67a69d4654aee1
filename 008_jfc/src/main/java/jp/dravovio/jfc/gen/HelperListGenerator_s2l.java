/*
 * Generates Java source text for two helper methods of a list model. The first, s2l, copies an
 * array of referenced-model objects into a new list object. The second, clearRequestCache, removes
 * request attributes whose keys start with the referenced model's package-and-class prefix.
 * process writes both into one StringBuilder. process_s2l resolves the referenced model through
 * the model's idref, then emits per-element code: transient autocalc code, setters through
 * gModelitemProcess, and container loops through gHasChild for names holding a slash. A shared set
 * of processed item names stops a name from being handled twice, and gHelperMethod_setItem picks
 * the setter form for each item.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * s2l用のヘルパーメソッド自動生成
 */
public class HelperListGenerator_s2l extends HelperGenerator_s2p {

    /**
     * Receives the error logged when the referenced model cannot be resolved, the nesting-depth
     * error and the info message for an unresolved item type.
     */
    protected Logger logger = LogManager.getLogger(HelperListGenerator_s2l.class.getName());

    /**
     * The model's idref must resolve to another Model; otherwise both generators only log an error
     * and emit nothing.
     */
    public HelperListGenerator_s2l(Project project, Model model) {
        super(project, model);
    }

    /**
     * The returned name is used both in the generated method declarations and in the delegating
     * call inside the generated two-argument overload, so changing it renames them together.
     */
    public String getMethodName() {
        return "s2l";
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        // The s2l overloads come first, then a blank line, then clearRequestCache; if the
        // referenced model is missing, each generator logs separately and only the separator is
        // appended.
        process_s2l(basetab, sb);
        sb.append(CR);
        process_clearRequestCache(basetab, sb);

        return sb.toString();
    }

    /**
     * Action用リクエストキャッシュ消去メソッドの自動生成
     *
     * @param basetab
     * @param sb
     */
    public void process_clearRequestCache(String basetab, StringBuilder sb) {
        // The same guard as in process_s2l: when idref does not resolve to a Model, the model id
        // and idref are logged and nothing is appended, so the generated class has no
        // clearRequestCache method.
        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return;
        }
        Model rmodel = (Model) node;

        // Package name plus class name followed by "_" must match the key prefix written by the
        // ConditionControl block in process_s2l, or the generated cleanup misses those cached
        // attributes.
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        sb.append("    ");
        sb.append("public void clearRequestCache(ActionParameter p) {");
        sb.append(CR);
        // Matching keys are collected into a list first and removed in a second loop, so the
        // request's attributes are not changed while their names are being enumerated.
        String[] codes = {
                "ArrayList<String> removekeys = new ArrayList<String>();",
                "Enumeration enu = p.request.getAttributeNames();",
                "while (enu.hasMoreElements()) {",
                "    String key = (String) enu.nextElement();",
                "    if (key.startsWith(\"" + rpackagename + rclassname + "_\")) {",
                "        removekeys.add(key);",
                "    }",
                "}",
                "for (String key : removekeys) {",
                "    p.request.removeAttribute(key);",
                "}"
        };
        // Each generated body line gets eight spaces, one level inside the method, which itself
        // sits four spaces inside the class.
        for (String s : codes) {
            sb.append("        ");
            sb.append(s);
            sb.append(CR);
        }

        sb.append("    ");
        sb.append("}");
        sb.append(CR);

    }

    /**
     * Action用サービスメソッドを自動生成します
     *
     * @param basetab 字下げのタブ文字列
     * @param sb コード文字列を溜め込むStringBuilder
     */
    public void process_s2l(String basetab, StringBuilder sb) {
        // The list model's class name becomes the return type of both generated s2l overloads and
        // the type of the list created inside them.
        final String classname = AppSchemaUtil.getClassname(model);

        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return;
        }

        final Model rmodel = (Model) node;
        // The referenced model's id names the generated per-element variable, and with "s"
        // appended it names the array parameter; for example, id "order" gives parameter "orders"
        // and element variable "order".
        final String rid = rmodel.getId();
        final String rclassname = AppSchemaUtil.getClassname(rmodel);
        final String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        // Parameter descriptions for the generated javadoc of the two-argument overload: the array
        // and the ActionParameter.
        String[] msg_param = new String[2];
        msg_param[0] = rid + "s " + rman.getValue("helper.comment.array", rclassname);
        msg_param[1] = "p ActionParameter";

        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.s2l"), msg_param, classname));

        // The first overload only delegates, passing -1 as maxResult; the generated code applies a
        // limit only when maxResult is at least 0, so -1 means no limit.
        sb.append("    ");
        sb.append("public ");
        sb.append(classname);
        sb.append(" ");
        sb.append(getMethodName());
        sb.append("(");
        sb.append(rclassname);
        sb.append("[] ");
        sb.append(rid + "s");
        sb.append(", ");
        sb.append("ActionParameter p");
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("return ").append(getMethodName()).append("(").append(rid + "s").append(", -1, p);").append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The second overload holds the real conversion logic and takes an extra maxResult
        // parameter, described in its generated javadoc.
        msg_param = new String[3];
        msg_param[0] = rid + "s " + rman.getValue("helper.comment.array", rclassname);
        msg_param[1] = "maxResult the limitation of the length of return array";
        msg_param[2] = "p ActionParameter";

        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.s2l"), msg_param, classname));

        sb.append("    ");
        sb.append("public ");
        sb.append(classname);
        sb.append(" ");
        sb.append(getMethodName());
        sb.append("(");
        sb.append(rclassname);
        sb.append("[] ");
        sb.append(rid + "s");
        sb.append(", ");
        sb.append("int maxResult, ");
        sb.append("ActionParameter p");
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("helper.comment.newobject", classname));
        sb.append(CR);
        sb.append("        ");
        sb.append(classname);
        sb.append(" _list = ");
        sb.append("new ");
        sb.append(classname);
        sb.append("();");
        sb.append(CR);
        sb.append(CR);
        // A null or empty input array makes the generated method return the freshly created empty
        // list before any element code runs.
        sb.append("        ");
        sb.append("if (");
        sb.append(rid + "s");
        sb.append(" == null || ");
        sb.append(rid + "s");
        sb.append(".length == 0)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return _list;");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.setitemobject"));
        sb.append(CR);
        sb.append("        ");
        // Generated limit: with 10 elements and maxResult 3, _length is 3; with maxResult -1 it is
        // 10; with maxResult 0 it is 0, and the loop body never runs.
        sb.append("int _length = (maxResult >= 0) ? ").append("Math.min(").append(rid + "s.length").append(", maxResult) : ");
        sb.append(rid + "s.length;");
        sb.append(CR);
        sb.append("        ");
        sb.append("for (int _a=0; _a<");
        sb.append("_length");
        sb.append("; _a++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = ");
        sb.append(rid + "s");
        sb.append("[_a];");
        sb.append(CR);
        // Null array slots are skipped, so the returned list can hold fewer items than _length.
        sb.append("            ").append("if (").append(rid).append(" == null) continue;").append(CR);
        sb.append(CR);

        //transientのオートカルクの値設定
        HelperParts_setChildRelatedFkey part = new HelperParts_setChildRelatedFkey();
        // Collects the name of every Modelitem of the list model; this set and the referenced
        // model go to the helper part, whose code is appended at the loop-body indent before the
        // Item is created.
        Set<String> targetItemSet = new HashSet<String>();
        for (IModelChoice idx : model.getContent()) {
            if (idx instanceof Modelitem) {
                Modelitem mitem4l = (Modelitem) idx;
                targetItemSet.add(mitem4l.getName());
            }
        }
        part.outputCodeTransientAutocalc(rmodel, project, targetItemSet, "            ", sb);

        // Each iteration builds a fresh Item, which the setter and container code below fills
        // before it is added to the list.
        sb.append("            ");
        sb.append("Item item = ");
        sb.append("new ");
        sb.append("Item();");
        sb.append(CR);

        // choice構造の処理
        Set processedItemNameSet = new HashSet();
        StringBuilder asb = new StringBuilder();
        // imc holds the list model's content and rimc the referenced model's content; items are
        // paired by equal names.
        final IModelChoice[] imc = model.getContent();
        final IModelChoice[] rimc = rmodel.getContent();

        Modelitem item = null;
        Modelitem ritem = null;
        String _name = null;
        String _name_p = null;

        // Nested items are deferred here: the key is the text before the first slash, and the
        // value is the list-model items under it; HashMap iteration order is unspecified, so the
        // order of container blocks can vary between runs.
        Map childMap = new HashMap<String, List>(); // key=/区切り親要素, value=それに対応した子要素のリスト
        List<Modelitem> clist = null;
        if (imc != null) {
            // Non-Modelitem entries are skipped. For each list-model item, the first
            // referenced-model item with the same name and no generation flag decides how the item
            // is handled.
            for (int i = 0; i < imc.length; i++) {
                if (!(imc[i] instanceof Modelitem)) {
                    continue;
                }
                item = (Modelitem) imc[i];
                _name = item.getName();
                // A name already handled, directly or as a deferred child, is not emitted again
                // when it appears a second time in the list model.
                if (processedItemNameSet.contains(_name)) {
                    continue;
                }

                if (rimc != null) {
                    for (int j = 0; j < rimc.length; j++) {
                        if (!(rimc[j] instanceof Modelitem)) {
                            continue;
                        }
                        ritem = (Modelitem) rimc[j];
                        if (ritem.getGeneration() || !_name.equals(ritem.getName())) {
                            continue;
                        }

                        // Only a slash after the first character marks a nested item; a name
                        // starting with "/" has index 0 and is emitted directly. For example,
                        // "detail/price" is grouped under "detail".
                        int _idx = _name.indexOf("/");
                        if (_idx > 0) { // nest要素はあとで処理
                            _name_p = _name.substring(0, _idx);
                            clist = (List<Modelitem>) childMap.get(_name_p);
                            if (clist == null) {
                                clist = new ArrayList();
                                childMap.put(_name_p, clist);
                            }
                            // The list-model item is stored, not the matched referenced item;
                            // gHasChild later looks the referenced item up again by name.
                            clist.add(item);
                            // The name is marked as processed when it is deferred, so later
                            // duplicates are skipped even before the container code is generated.
                            processedItemNameSet.add(_name);
                            break;
                        }

                        // A direct item is emitted with the referenced item, the generated Item
                        // variable "item" as the target, the element variable as the source and
                        // nest level 0.
                        sb.append(gModelitemProcess(ritem, rmodel, asb, "    ", 0, "item", rid, processedItemNameSet));
                        break;
                    }
                }
            }
        }
        // nest処理
        if (childMap.size() > 0) {
            // Each parent group yields one container block; gHasChild takes the container name
            // from the first child in the group.
            Iterator it = childMap.keySet().iterator();
            while (it.hasNext()) {
                _name_p = (String) it.next();
                clist = (List<Modelitem>) childMap.get(_name_p);
                sb.append(gHasChild(clist, rmodel, asb, "    ", 0, "item", rid, processedItemNameSet));
            }
        }

        // The item is added only after all direct setters and container blocks for this element
        // have been emitted.
        sb.append("            ");
        sb.append("_list.addItem(item);");
        sb.append(CR);

        // ConditionControlを処理
        Model p_rmodel = AppSchemaUtil.getModel(project, rmodel.getId(), "presentation");
        // When present, the generated loop caches each element in the request under the
        // package-and-class prefix, "_" and its primary key getter values joined by
        // PrimaryKeyUtils.PKEY_SEPARATOR(); clearRequestCache removes keys with this prefix.
        if (AppSchemaUtil.hasConditionControl(rmodel, p_rmodel)) {
            sb.append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(\"");
            sb.append(rpackagename + rclassname).append("_\"+");
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
            // The separator is appended only between keys: with two keys the expression reads
            // prefix + getter1 + separator + getter2, and a single key needs no separator.
            for (int i = 0; i < pkeys.length; i++) {
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.createFullPrimaryKeyName(pkeys[i])));
                if (i < pkeys.length - 1) {
                    sb.append("+PrimaryKeyUtils.PKEY_SEPARATOR()+");
                }
            }
            sb.append(", ").append(rid).append(");").append(CR);
        }

        // The closing brace ends the generated for loop, so the cache attribute is written once
        // for every non-null element.
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.retlist"));
        sb.append(CR);
        sb.append("        ");
        sb.append("return _list;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * The asb argument is ignored here. The item is emitted by gHelperMethod_setItem, and its name
     * is then recorded as processed.
     */
    @Override
    protected String gModelitemProcess(Modelitem item, Model rmodel, StringBuilder asb, String basetab, int nestlevel, String id, String rid, Set processedItemNameSet) {
        StringBuilder sb = new StringBuilder();

        sb.append(gHelperMethod_setItem(id, rid, item, rmodel, basetab, nestlevel));
        // The name is recorded even when gHelperMethod_setItem returns an empty string for an item
        // that has children.
        processedItemNameSet.add(item.getName());

        return sb.toString();
    }

    /**
     * 子要素の分設定
     *
     * @param clist
     * @param rmodel
     * @param basetab
     * @param nestlevel
     * @param id
     * @param rid
     * @param processedItemNameSet
     */
    protected String gHasChild(List clist, Model rmodel,
            StringBuilder asb, String basetab, int nestlevel, String id, String rid, Set processedItemNameSet) {
        StringBuilder sb = new StringBuilder();
        // All entries in clist share the same parent segment, so the first one is enough to derive
        // the container name; an empty list would fail here.
        final Modelitem item = (Modelitem) clist.get(0);

        // Levels above 16 log an error and produce no code; levels 0 to 16 keep the loop variable
        // within the letters 'i' to 'y'.
        if (nestlevel > 16) {
            logger.error(rman.getValue("helper.comment.nestover", model.getId()));
            return sb.toString();
        }

        final char loopv = (char) ('i' + nestlevel); // 'i', 'j', 'k' ...
        // The container variable name is derived from the first child's name at this nest level,
        // and it also selects the container item in the referenced model's store model.
        final String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        final Model smodel = AppSchemaUtil.getStoreModel(rmodel);
        final Modelitem container_mitem = AppSchemaUtil.getModelitem(varname, smodel);
        final String container_classname = AppSchemaUtil.getModelitemClassname(container_mitem);
        final String container_classname_l = container_classname;
        // Null target and source names fall back to the list model id and the referenced model id.
        id = (id == null) ? model.getId() : id;
        rid = (rid == null) ? rmodel.getId() : rid;
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("// " + varname + " : Container");
        sb.append(CR);

        if ("store".equals(rmodel.getType())) {
            sb.append(basetab + "        ");
            sb.append(rpackagename);
            sb.append(container_classname + "[] ");
        } else {
            sb.append(basetab + "        ");
            sb.append(rpackagename);
            sb.append(container_classname_l + "[] ");
        }
        sb.append(CR);
        // The generated container array comes from the source object's getter for the container
        // name, and the generated block runs only when that array is not null.
        sb.append(basetab + "            ");
        sb.append(varname + "_ary = ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(varname + "_ary");
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("int size = ");
        sb.append(varname + "_ary");
        sb.append(".length;");
        sb.append(CR);
        // The element variable is declared once before the loop and reassigned to a new container
        // object in each iteration.
        sb.append(basetab + "            ");
        sb.append(packagename);
        sb.append(container_classname_l);
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_" + varname + " = null;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("for (int " + loopv + " = 0; ");
        sb.append(loopv + " < size; " + loopv + "++) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("// ");
        sb.append(rman.getValue("helper.comment.setchild", varname));
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_" + varname + " =");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("new ");
        sb.append(packagename);
        sb.append(container_classname_l);
        sb.append("();");
        sb.append(CR);

        // For a list-type referenced model, child items are looked up in the model it refers to;
        // only the local rmodel variable is replaced, and it stays unchanged if idref does not
        // resolve.
        if ("list".equals(rmodel.getType())) {
            IRNode node = rmodel.getIdrefAsIRNode();
            if (node != null) {
                rmodel = (Model) node;
            }
        }

        Modelitem _item = null;
        Modelitem _ritem = null;
        String _name = null;
        // The referenced item is looked up with the full name; the leading slash is stripped only
        // for the membership test below.
        for (int i = 0; i < clist.size(); i++) {
            _item = (Modelitem) clist.get(i);
            _name = _item.getName();
            _ritem = AppSchemaUtil.getModelitem(_name, rmodel);
            if (_name.charAt(0) == '/') {
                _name = _name.substring(1);
            }

            // A child is emitted when its name starts with the container name plus "/" or contains
            // it wrapped in slashes after position 0. The bare container name plus "/" is
            // excluded. For container "detail", "detail/price" is emitted with target "_detail"
            // and source "detail_ary[i]".
            if ((_name.startsWith(varname + "/") || _name.indexOf("/" + varname + "/") > 0)
                    && !_name.equals(varname + "/")) {
                sb.append(gModelitemProcess(_ritem, rmodel, asb, basetab + "        ", nestlevel + 1, "_" + varname, varname + "_ary[" + loopv + "]", processedItemNameSet));
            }
        }

        // The filled container object is added to the generated Item through the adder method
        // derived from the container name, once per array element.
        sb.append(basetab + "                ");
        sb.append("item.");
        sb.append(JavaSourceGenerator.adderMethod(varname));
        sb.append("(");
        sb.append("_" + varname);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * ヘルパーメソットを生成します
     *
     * @param id
     * @param rid
     * @param item
     * @param basetab
     * @param nestlevel
     * @return
     */
    protected String gHelperMethod_setItem(String id, String rid, Modelitem item, Model rmodel, String basetab, int nestlevel) {
        // Items with children produce no code here; their contents are generated as containers by
        // gHasChild.
        if (item.getHasChild()) {
            return "";
        }
        final String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        // The type is resolved from the referenced model's item. A null result is only logged at
        // info level, and generation goes on with it.
        String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid"); // 参照先のモデルアイテムの型を解決する
        if (type == null) {
            logger.info("null type mitem=" + item + " in model " + rmodel.getId());
        }
        final boolean isMust = AppSchemaUtil.isMust(item, rmodel);
        Modelitem lastitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
        // Relation status is judged on the item reached through type references, not on the item
        // itself.
        final boolean isRelation = "masterref".equals(lastitem.getType())
                || "storeref".equals(lastitem.getType());
        final boolean isCheckRelation = AppSchemaUtil.isCheckRelation(item);
        final boolean isMultiple = AppSchemaUtil.isMultiple(project, item);
        StringBuilder sb = new StringBuilder();

        // A multiple item is copied element by element: for varname "tag" and target "item", each
        // non-null, non-empty source array entry is passed to item.addTag.
        if (isMultiple) {
            sb.append(basetab + "        ");
            sb.append(JavaSourceGenerator.getProperType(type));
            sb.append("[] ");
            sb.append(varname + "_ary = ");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(";");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("if (");
            sb.append(varname + "_ary");
            sb.append(" != null &&");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append(varname + "_ary");
            sb.append(".length > 0) {");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("for (int _i=0; _i<");
            sb.append(varname + "_ary.length; _i++) {");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append(id + ".add");
            sb.append(SourceGenerator.capFirst(varname)); // 変数名の頭文字は大文字化
            sb.append("(");
            sb.append(varname + "_ary[_i]");
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);

        } else {
            boolean isCompositeCheckbox = false;
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
            Model _rmodel = null;
            String[][] _params = null; // 複合キーの項目名と型名を格納した配列 key=[item name, type]
            // More than one type after splitting the comma-separated type means the referenced key
            // is composite, so the key name and type pairs are loaded from the related model.
            String[] _types = AppSchemaUtil.decompositePrimaryKey(type); // 参照先の型が複合キーの場合複数の型がカンマ区切りになっているのを分離
            if (_types != null && _types.length > 1) {
                if (relation == null) {
                    relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);
                }
                _rmodel = (Model) relation.getIdrefAsIRNode();
                _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, _rmodel);
                // Only a check relation whose related model has more than one key part uses the
                // composite-checkbox form; other composite keys get one setter per key part.
                if ("check".equals(relation.getType())) {
                    if (_params.length > 1) {
                        isCompositeCheckbox = true;
                    }
                }
            }

            if (isCompositeCheckbox) {
                sb.append(gHelperMethod_setItem_compositeCheckbox(id, rid, item, rmodel,
                        _params, _types,
                        basetab + "        ", nestlevel));
            } else if (_params != null && _params.length > 0) {
                // The loop indexes pkeys and the realfield list with the same i as _params, so the
                // i-th primary key and the i-th realfield are taken to belong to the i-th key
                // part.
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project); // 複合キーの場合に対象の子要素全部取得
                for (int i = 0; i < _params.length; i++) {
                    String _varname = null;
                    // A primary key with a refname names the setter after varname and the key
                    // name; otherwise the composite key item name from _params is used.
                    if (StringUtils.isNotBlank(pkeys[i].getRefname())) {
                        _varname = varname + "_" + pkeys[i].getName();
                    } else {
                        _varname = varname + "_" + _params[i][0];
                    }
                    boolean _isMust = false;
                    // The i-th comma-separated realfield is looked up in the referenced model, and
                    // its must flag forces the plain getter form.
                    String[] _realfields = (StringUtils.isNotEmpty(item.getRealfield()))
                            ? item.getRealfield().split(",") : null;
                    if (ArrayUtils.isNotEmpty(_realfields)) {
                        Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], rmodel);
                        if (rfield != null && rfield.getMust()) {
                            _isMust = true;
                        }
                    }

                    String _type = _params[i][1]; // 基本型
                    sb.append(basetab + "        ");
                    sb.append(id + ".set");
                    sb.append(SourceGenerator.capFirst(_varname));
                    sb.append("(");
                    // The object form from getterFullMethodAsObject is used only for basic types
                    // that are not required. That holds for a non-relation item not marked must,
                    // or a relation that is not a check relation, provided the realfield is not
                    // must either. Every other case uses the plain getter.
                    if (((isRelation == false && isMust == false) || (isRelation && isCheckRelation == false))
                            && JavaSourceGenerator.isBasicType(_type)
                            && _isMust == false) {
                        sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, _varname, _type));
                    }
                    else {
                        sb.append(rid);
                        sb.append(JavaSourceGenerator.getterFullMethod(_varname));
                    }
                    sb.append(");");
                    sb.append(CR);
                }

            } else { // 複合キーでないリレーションの場合
                // Keys of the referenced model itself are searched here. A matching refname gives
                // varname, "_" and the key name; a matching key name, or no match at all, keeps
                // varname unchanged.
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project); // 複合キーの場合に対象の子要素全部取得

                for (int i = 0; i < _types.length; i++) {
                    String _varname = null;
                    String _type = _types[i]; // 基本型
                    for (PrimaryKey pkey : pkeys) {
                        // For each primary key, the refname match is tested before the name match,
                        // so the first key that satisfies either one decides the setter name.
                        if (StringUtils.isNotBlank(pkey.getRefname()) && pkey.getRefname().equals(item.getName())) { // 外部定義キーの場合
                            _varname = varname + "_" + pkey.getName();
                            break;
                        }
                        if (pkey.getName().equals(item.getName())) {
                            _varname = varname;
                            break;
                        }
                    }
                    if (_varname == null) {
                        _varname = varname;
                    }

                    sb.append(basetab + "        ");
                    sb.append(id + ".set");
                    sb.append(SourceGenerator.capFirst(_varname));
                    sb.append("(");

                    boolean _isMust = false;
                    String[] _realfields = (StringUtils.isNotEmpty(item.getRealfield()))
                            ? item.getRealfield().split(",") : null;
                    if (ArrayUtils.isNotEmpty(_realfields)) {
                        Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], rmodel);
                        if (rfield != null && rfield.getMust()) {
                            _isMust = true;
                        }
                    }

                    if (((isRelation == false && isMust == false) || (isRelation && isCheckRelation == false))
                            && JavaSourceGenerator.isBasicType(_type)
                            && _isMust == false) {
                        sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, _varname, _type));
                    }
                    else {
                        sb.append(rid);
                        sb.append(JavaSourceGenerator.getterFullMethod(_varname));
                    }

                    sb.append(");");
                    sb.append(CR);

                }

            }
        }

        return sb.toString();
    }

    /**
     * 複合キー型の多重依存関係の場合のメソットを生成します
     *
     * @param id
     * @param rid
     * @param item 解決対象モデルアイテム
     * @param _params 複合キーの項目名と型名を格納した配列 key=[item name, type]
     * @param _types 参照先の型が複合キーの場合複数の型がカンマ区切りになっているのを分離
     * @param basetab 字下げ用文字列
     * @param nestlevel ネスト階層数
     * @return メソット本体
     */
    private String gHelperMethod_setItem_compositeCheckbox(String id,
            String rid, Modelitem item, Model rmodel, String[][] _params, String[] _types, String basetab,
            int nestlevel) {
        // Generates a loop over the source array from the item's getter. Each entry becomes a new
        // object of the item's class in the list model's package, gets every composite key part
        // copied from the source entry, and is added to the target through the adder method.
        StringBuilder sb = new StringBuilder();
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String l_packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getModelitemClassname(item);
        // The local variable is "_" plus the raw item name, while the getter uses the name
        // resolved for the nest level.
        String l_varname = "_" + item.getName();
        String s_packagename = AppSchemaUtil.getPackagename(rmodel, project);
        String s_varname = "_sources";

        sb.append(basetab);
        sb.append(s_packagename);
        sb.append(classname);
        sb.append("[] ");
        sb.append(s_varname);
        sb.append(" =");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        sb.append(basetab);
        sb.append("if (");
        sb.append(s_varname);
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("for (int _i=0; _i<");
        sb.append(s_varname);
        sb.append(".length; _i++) {");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append(l_packagename);
        sb.append(classname);
        sb.append(" ");
        sb.append(l_varname);
        sb.append(" =");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("new ");
        sb.append(l_packagename);
        sb.append(classname);
        sb.append("();");
        sb.append(CR);

        for (int i = 0; i < _params.length; i++) { // ソースのプライマリキー群とリレーションをセットさせる お約束どおりpkeyの順序は外部キーと一致している
            sb.append(basetab + "        ");
            sb.append(l_varname);
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod(_params[i][0]));
            sb.append("(");
            sb.append(s_varname);
            sb.append("[_i]");
            sb.append(JavaSourceGenerator.getterFullMethod(_params[i][0]));
            sb.append(");");
            sb.append(CR);
        }

        // The adder is named from the raw item name, so each converted source entry is appended to
        // the target object once.
        sb.append(basetab + "        ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.adderMethod(item.getName()));
        sb.append("(");
        sb.append(l_varname);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }
}

/*
 * Generates the Java source of one generated helper method, add<Child>(parent, index, appendMode,
 * p, manager), which inserts a new child element into a parent model's repeating child list.
 * process() runs one pass over the model's content for each concern and writes into the inherited
 * buffer sb, in this order: the maxOccurs guard, the insert position, creating the child, copying
 * flagged fields from a neighbouring element, an optional fixed sort, the insert itself,
 * renumbering and initial values, foreign-key resolution, recursive synchronised adds and a clear
 * for store or condition models. The static gCallResolvRelatedForeignKey helper builds the
 * foreign-key resolution fragment and can also be called from outside this class.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance covers one parent model (inherited) and one of its child items (mitem), and the
 * generated code is appended to the shared buffer sb.
 */
public class HelperGenerator_addChildNode extends HelperGenerator_beforeUpdate
{
    /**
     * The repeating child item of the parent model. Its name is the child id used throughout the
     * generated code.
     */
    protected Modelitem mitem;

    protected Logger logger = LogManager.getLogger(HelperGenerator_addChildNode.class.getName());


    /**
     * The project and model go to the superclass, and only the child item is kept here.
     */
    public HelperGenerator_addChildNode(Project project, Model model, Modelitem mitem, HelperGenerator hgen) {
        super(project, model, hgen);
        this.mitem = mitem;
    }


    @Override
    public String process() {
        return process("");
    }

    /**
     * Returns the whole content of sb after appending, not just the method added by this call, so
     * earlier output in the same buffer is included.
     */
    @Override
    public String process(String basetab) {
        // A model that only refers to another model through idref gets no add method, and the
        // buffer is left untouched.
        if (model.getIdref() != null && model.getIdref().length() > 0) {
            return "";
        }
        String id = model.getId();

        String classname = AppSchemaUtil.getClassname(model);
        String packagename = AppSchemaUtil.getPackagename(model, project);

        // For example, child item "line" gives cnode_methodname "Line", so the generated code
        // calls parent.sizeLine(), getLine(n) and addLine(index, obj).
        String cnode_id = mitem.getName();
        String cnode_mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
        String cnode_methodname = JavaSourceGenerator.capFirst(cnode_id);
        String cnode_pkey = null;
        /*子データの項目数上限(1以上ならば有効)*/
        int cnode_maxOccurs = mitem.getMaxOccurs();
        Modelitem pmitem = null;
        { // 子データの親から見たメッセージキーを取得する
            // The child's label comes from the presentation model with the same id. If there is
            // none, pmitem stays null and the maxOccurs error falls back to the raw child id.
            Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
            if (pmodel != null) {
                pmitem = AppSchemaUtil.getModelitem(cnode_id, pmodel);
            }
        }

        // Looks for the first autokey item of the parent whose parent part is this child id. Its
        // child part becomes the property that is renumbered after each insert. If none matches,
        // cnode_pkey stays null and the renumbering block is skipped.
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i=0;i<imc.length;i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _mitem = (Modelitem)imc[i];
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

        { // メソッド開始
            // Parameter descriptions for the generated Javadoc, in the same order as the generated
            // signature.
            String msg_param[] = new String[5];
            msg_param[0] = id+" "+classname;
            msg_param[1] = "index";
            msg_param[2] = "append mode flag";
            msg_param[3] = "p ActionParameter";
            msg_param[4] = "manager JFCErrorManager";

            // コメントを出力
            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.addchildnode", cnode_id), msg_param, null));

            sb.append("    ");
            sb.append("public void add");
            sb.append(JavaSourceGenerator.capFirst(mitem.getName()));
            sb.append("(");
            sb.append(classname);
            sb.append(" ");
            sb.append(id);
            sb.append(", int index, boolean appendMode,"+CR);
            sb.append("        ");
            sb.append("ActionParameter p, JFCErrorManager manager)"+CR);
            sb.append("    ");
            sb.append("{"+CR);

            // A non-positive maxOccurs means no upper limit, so no guard is generated. For
            // example, with maxOccurs 5 the generated method adds error.input.maxoccurs with
            // arguments (label, "5") and returns without adding anything once the list already
            // holds 5 elements.
            if (cnode_maxOccurs > 0) {
                Model smodel = AppSchemaUtil.getStoreModel(model);
                String rkey = null;
                // A resource key is registered only when both a store model and a presentation
                // item exist. Otherwise rkey stays null.
                if (smodel != null && pmitem != null) {
                    String label_i18n = AppSchemaUtil.getLabeli18n(pmitem, smodel.getId(), model, project);
                    // ResourceKeyを作成
                    rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), pmitem.getName(), label_i18n);
                    JFCAppResourceGenerator.put(rkey, label_i18n);
                }
                sb.append("        ");
                sb.append("// "+rman.getValue("helper.addChild.check.maxoccurs")+CR);
                sb.append("        ");
                sb.append("int MAX_OCCURS = "+cnode_maxOccurs+";"+CR);
                sb.append("        ");
                sb.append("if ("+id+".size"+cnode_methodname+"()");
                sb.append(" >= MAX_OCCURS) {"+CR);
                sb.append("            ");
                sb.append("Object[] o = { ");
                // With a resource key the label is resolved at run time for p.locale. Otherwise
                // the child id is embedded as a string literal.
                sb.append(rkey != null ? "JFCUtils.getRValue(\""+rkey+"\", p.locale)" : "\""+cnode_id+"\"");
                sb.append(", Integer.toString(MAX_OCCURS) };"+CR);
                sb.append("            ");
                sb.append("p.errors.addJfcerror");
                sb.append(CR);
                sb.append("                ");
                sb.append("(manager.getJfcerror(\"error.input.maxoccurs\", o, p.locale));"+CR);
                sb.append("            ");
                sb.append("return;"+CR);
                sb.append("        ");
                sb.append("}"+CR);
                sb.append(CR);
            }

            sb.append("        ");
            // The generated code lets getAddPosition turn the requested index, the append flag and
            // the current list size into the actual insert position. The code below treats that
            // position as 0-based.
            sb.append("index = getAddPosition(appendMode, index, ");
            sb.append(id+".size"+cnode_methodname+"()");
            sb.append(");").append(CR).append(CR);

            /* 子データの生成処理
             */
            sb.append("        ");
            sb.append("// "+rman.getValue("helper.addChild.addobject.create")+CR);
            sb.append("        ");
            sb.append(packagename);
            sb.append(cnode_mitem_classname);
            sb.append(" ");
            sb.append(cnode_id);
            sb.append(" = ");
            // The creating method gets the position as index+1, a 1-based number.
            sb.append(HelperGenerator_beforeBase.getMethodName_CreateContainerObject(mitem,model));
            sb.append("("+id+", p, index+1);");
            sb.append(CR);
            sb.append(CR);
        }

        // Remains null unless at least one copy field is generated. It collects the full item
        // names (for example "line/price") that were copied, which later changes when initial
        // values apply.
        Set<String> processedItemSet = null;

        { /* コピーに関する処理
          */
            if (imc != null) {
                boolean isCopyProcessed = false;
                for (int i=0;i<imc.length;i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem _mitem = (Modelitem)imc[i];
                        String _name = _mitem.getName();
                        // Only parent items named "<child>/<field>" with the copy flag set take
                        // part. Each one yields a setter call that copies that field from the
                        // source element into the new child.
                        if (_name.startsWith(cnode_id+"/") && _mitem.getCopy()) {
                            String _type = AppSchemaUtil.getModelitemType(project, model.getId(), _mitem, "roleid");
                            // The source variable is declared only before the first copied field,
                            // so it is declared once even when several fields are copied.
                            if (!isCopyProcessed) {
                                sb.append("        ");
                                sb.append("// "+rman.getValue("helper.addChild.copyobject.create")+CR);
                                sb.append("        ");
                                sb.append(packagename);
                                sb.append(cnode_mitem_classname);
                                sb.append(" ");
                                sb.append(cnode_id);
                                sb.append("_copysrc;");
                                sb.append(CR);
                                sb.append("        ");
                                // At position 0 or below, the source is the current first element,
                                // or a fresh empty instance if the list is empty. Otherwise it is
                                // the element just before the insert position (index-1).
                                sb.append("if (index <= 0) {"+CR);
                                sb.append("            ");
                                sb.append("// "+rman.getValue("helper.addChild.copy.le.zero")+CR);
                                // コピー元となるペースト先の子データを取得
                                sb.append("            ");
                                sb.append("if ("+id+".size"+cnode_methodname+"() <= 0) {");
                                sb.append(CR);
                                sb.append("                ");
                                sb.append(cnode_id);
                                sb.append("_copysrc = new ");
                                sb.append(packagename);
                                sb.append(cnode_mitem_classname);
                                sb.append("();");
                                sb.append(CR);
                                sb.append("            ");
                                sb.append("} else {");
                                sb.append(CR);
                                sb.append("                ");
                                sb.append(cnode_id);
                                sb.append("_copysrc = ");
                                sb.append(id+".get"+cnode_methodname+"(0);");
                                sb.append(CR);
                                sb.append("            ");
                                sb.append("}"+CR);
                                sb.append("        ");
                                sb.append("} else {"+CR);
                                sb.append("            ");
                                sb.append("// "+rman.getValue("helper.addChild.copy.gt.zero")+CR);
                                // コピー元となるペースト先の子データを取得
                                sb.append("            ");
                                sb.append(cnode_id);
                                sb.append("_copysrc = ");
                                sb.append(id+".get"+cnode_methodname+"(index-1);");
                                sb.append(CR);
                                sb.append("        ");
                                sb.append("}"+CR);
                            }

                            // Strips the "<child>/" prefix. For example, "line/price" with
                            // cnode_id "line" gives substring(5) = "price", which yields the
                            // setter and getter for price.
                            String methodname = _name.substring(cnode_id.length()+1);
                            // コピーメソッドを作成
                            sb.append("        ");
                            sb.append(cnode_id);
                            sb.append(".");
                            sb.append(JavaSourceGenerator.setterMethod(methodname));
                            sb.append("(");
                            // Basic-type fields that are not required are read through the getter
                            // form that returns an object. Required or non-basic fields use the
                            // plain getter.
                            if (JavaSourceGenerator.isBasicType(_type) &&
                                !_mitem.getMust()) { // 基本型かつ非必須項目のみ変換を実施
                                sb.append(JavaSourceGenerator.getterFullMethodAsObject(cnode_id+"_copysrc", methodname, _type));
                            }
                            else {
                                sb.append(cnode_id);
                                sb.append("_copysrc");
                                sb.append(JavaSourceGenerator.getterFullMethod(methodname));
                            }
                            sb.append(");"+CR);
                            isCopyProcessed = true;
                            if (processedItemSet == null) {
                              processedItemSet = new HashSet<>();
                            }
                            processedItemSet.add(_mitem.getName());
                        }
                    }
                }
                // Adds one blank line after the copy block, only if a copy block was written.
                if (isCopyProcessed) {
                    sb.append(CR);
                }
            }
        }

        /* 初期値処理
        */
        Set<DefaultValue> set = new LinkedHashSet<>();
        {
            if (imc != null) {
                for (int i=0;i<imc.length;i++) {
                    if (imc[i] instanceof DefaultValue) {
                        DefaultValue dv = (DefaultValue)imc[i];
                        // Only "init" default values named "<child>/<field>" for this child are
                        // kept. Each is cloned and renamed to the bare field, so "line/qty"
                        // becomes "qty" and the schema's original object is left unchanged. Names
                        // without "/" are ignored.
                        if ("init".equals(dv.getAction())) {
                            String name = dv.getName();
                            if (name.indexOf("/") >= 0) {
                                String pname = name.substring(0, name.indexOf("/"));
                                if (cnode_id.equals(pname)) {
                                    String cname = name.substring(name.indexOf("/")+1);
                                    DefaultValue _dv = (DefaultValue)dv.clone();
                                    _dv.setName(cname);
                                    set.add(_dv);
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean outputCnodeIdDeclareFlag = false;
        {
            // A non-empty result means the child list uses a fixed sort. The generated code then
            // calls sort<Child> before the insert, and the flag records that the _ary variable
            // will be declared right after the insert.
            Set<String> sortSet = HelperGenerator_sortChildNode.isUseFixSort(project, model, mitem);
            if (sortSet.size() > 0) {
                sb.append("        ");
                sb.append("// "+rman.getValue("helper.addChild.fixsort")+CR);
                sb.append("        ");
                sb.append("sort");
                sb.append(JavaSourceGenerator.capFirst(cnode_id));
                sb.append("("); 
                sb.append(id);
                sb.append(", p");
                sb.append(");");
                sb.append(CR);
                sb.append(CR);
                outputCnodeIdDeclareFlag = true;
            }
        }

        /* 反復の追加処理
        */
        {
            sb.append("        ");
            sb.append("// "+rman.getValue("helper.addChild.addobject")+CR);
            sb.append("        ");
            sb.append(id);
            sb.append(".add");
            sb.append(cnode_methodname);
            sb.append("(index, ");
            sb.append(cnode_id);
            sb.append(");");
            sb.append(CR);

            // Declares the child array only on the fixed-sort path. The renumbering block below
            // checks the same flag so that it does not declare the variable a second time.
            if (outputCnodeIdDeclareFlag) {
                sb.append("        ");
                sb.append(packagename);
                sb.append(cnode_mitem_classname);
                sb.append("[] ");
                sb.append(cnode_id+"_ary = ");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(cnode_id));
                sb.append(";");
                sb.append(CR);
            }

            sb.append(CR);
        }
        
        /* 採番付きならば採番処理
        */
        if (cnode_pkey != null) {
            sb.append("        ");
            sb.append("// "+rman.getValue("helper.addChild.renumbering")+CR);

if (set != null) {
  Iterator<DefaultValue> it = set.iterator();
  while (it.hasNext()) {
    DefaultValue dv = it.next();
    String type = dv.getType();
    String cnt = dv.getContent();

    if ("javacode".equals(type)) {
      // javacode型の場合は関数名を変換する
      cnt = HelperGenerator_calc_parser.convertFunctionNames(cnt, null, cnode_id, model);
    }
  }
}

            sb.append("        ");
            // The array type is written only when the fixed-sort block did not already declare
            // <child>_ary, which keeps the generated code free of a duplicate declaration.
            if (!outputCnodeIdDeclareFlag) {
                sb.append(packagename);
                sb.append(cnode_mitem_classname);
                sb.append("[] ");
            }
            sb.append(cnode_id+"_ary = ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(cnode_id));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            // The generated loop renumbers every element 1-based from its array position. Elements
            // 0, 1 and 2 get keys 1, 2 and 3, so elements after the insert point shift by one.
            sb.append("for (int i=0; i<");
            sb.append(cnode_id+"_ary.length; i++) {");
            sb.append(CR);
            sb.append("            ");
            sb.append(cnode_id+"_ary[i].");
            sb.append(JavaSourceGenerator.setterMethod(cnode_pkey));
            sb.append("(i+1);");
            sb.append(CR);

            // ------------------------------------------
            // 初期値の設定を行う
            if (set != null) {
                // Initial values are generated only inside this renumbering loop, so they are
                // applied only when the child has an autokey item.
                HelperGeneratorSubTask stask = null;
                Iterator<DefaultValue> it = set.iterator();
                while (it.hasNext()) {
                    DefaultValue dv = it.next();
                    // By default an initial value is applied only to the element just inserted (i
                    // == index).
                    String addNodeCondition = "i == index";
                    { // ペースト元のPK対応
                        String name = dv.getName();
                        // The processed set holds full names and the default value holds the bare
                        // field name, so both forms are checked. If the field was filled by
                        // copying, the initial value is applied only when inserting at the front
                        // (index == 0 && i == 0).
                        if (processedItemSet != null &&
                            (processedItemSet.contains(name) || processedItemSet.contains(cnode_id+"/"+name))) {
                            addNodeCondition = "index == 0 && i == 0";
                        }
                    }
                    // The factory may return null for a default value it does not handle. Such
                    // values produce no code.
                    stask = HelperGeneratorSubTask_defaultValueFactory.newInstance(project, model,
                        hgen, dv, cnode_id, mitem.getName(), filterMap, addNodeCondition);
                    if (stask != null) {
                        sb.append(stask.process("    "));
                    }
                }
            }
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        } // ----------------------------------------------

        {
            // Twelve spaces of indent, because the fragment goes inside the generated if block
            // below. An empty result means nothing to resolve, and the whole block is omitted.
            String cnt = gCallResolvRelatedForeignKey(model, id, cnode_id, "            ");
            if (StringUtils.isNotBlank(cnt)) {
                sb.append(CR);
                sb.append("        ").append("// ").append(rman.getValue("helper.comment.resolvforeignkey")).append(CR);
                // Related items are resolved when there is no request, or when the request does
                // not carry the __jfc_control.skipResolvRelatedItem attribute.
                sb.append("        ").append("if (p.request == null || p.request.getAttribute(\"__jfc_control.skipResolvRelatedItem\") == null) {").append(CR);
                sb.append(cnt);
                sb.append("        ").append("}").append(CR);
            }
        }

        // 同期追加となっている子データの再帰処理
        {
            // Any sibling child list whose syncadd names this child gets its own add method called
            // with the same index and appendMode, so both lists grow together. This generates a
            // call to that method, not its body.
            for (IModelChoice imc_:model.getContent()) {
                if (imc_ instanceof Modelitem) {
                    Modelitem titem_ = (Modelitem)imc_;
                    if (titem_.getHasChild()) {
                        String syncadd = titem_.getSyncadd();
                        if (StringUtils.isNotBlank(syncadd) && syncadd.equals(mitem.getName())) {
                            String titemname = titem_.getName();
                            sb.append(CR).append("        ").append(JavaSourceGenerator.adderMethod(titemname)).append("(");
                            sb.append(model.getId()).append(", index, appendMode, p, manager);")
                                .append(CR).append(CR);
                        }
                    }
                }
            }
        }

        // 親データがstore/conditionの場合はclear()処理を呼び出す
        if ("store".equals(model.getType()) || "condition".equals(model.getType())) {
            // For store and condition parents, the generated code records this child id in the
            // request attribute __jfc_clear_target and then calls clear on the parent.
            sb.append("        ");
            sb.append("if (p.request != null) p.request.setAttribute(\"__jfc_clear_target\", \"");
            sb.append(cnode_id);
            sb.append("\");").append(CR);
            sb.append("        ");
            sb.append("clear(").append(model.getId()).append(", p);").append(CR);
        }

        // Appends further output for reference items tied to foreign keys. It has to run before
        // the method's closing brace below is written.
        process_refitem_WithForeignKey();

        // メソッド終了
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        // 空行追加
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Same as the five-argument form with no project, so resolvRelatedItem is called unqualified,
     * on the generated class itself.
     */
    public static String gCallResolvRelatedForeignKey(Model model, String id, String cnode_id, String tab) {
        return gCallResolvRelatedForeignKey(model, id, cnode_id, tab, null);
    }
    /**
     * Builds a fragment that collects the child's field names that reference a foreign key of the
     * model and passes them to resolvRelatedItem. It returns an empty string when the model has no
     * foreign keys or no such field exists.
     */
    public static String gCallResolvRelatedForeignKey(Model model, String id, String cnode_id, String tab, Project project) {
        StringBuilder sb = new StringBuilder();
        { // Set setを出力
            ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
            if (fkeys != null && fkeys.length > 0) {
                Set<String> refSet = new LinkedHashSet<>();
                IModelChoice imc[] = model.getContent();
                if (imc != null) {
                    for (int i=0;i<imc.length;i++) {
                        if (imc[i] instanceof Modelitem) {
                            Modelitem _mitem = (Modelitem)imc[i];
                            String _name = _mitem.getName();
                            // A field counts only if it lies under "<child>/", has a ref relation,
                            // and that relation's related item names one of the model's foreign
                            // keys. Its child part is added once, in content order, because refSet
                            // is a LinkedHashSet.
                            if (_name.startsWith(cnode_id+"/")) {
                                Relation _rel = AppSchemaUtil.getRelationTypeIsRef(_mitem);
                                if (_rel != null) {
                                    for (ForeignKey fkey:fkeys) {
                                        if (fkey.getName().equals(_rel.getRelateditem())) {
                                            refSet.add(AppSchemaUtil.getChildPart(_name));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (refSet.size() > 0) {
                    sb.append(tab).append("Set<String> set = new HashSet<String>();").append(CR);
                    for (String _s:refSet) {
                        sb.append(tab).append("set.add(\"").append(_s).append("\");").append(CR);
                    }
                    // With a project, the call is qualified with the helper class name that the
                    // project gives for this model. Without one, it is written unqualified.
                    if (project != null) {
                      sb.append(tab).append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".");
                    }
                    else {
                      sb.append(tab);
                    }
                    sb.append("resolvRelatedItem(").append(id).append(", p, set);").append(CR);
                }
            }
        }
        return sb.toString();
    }
}

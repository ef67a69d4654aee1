/*
 * Generates the Java source text of a helper method named copy for one model. The generated method
 * copies the model's items from a source instance into a target instance and returns the target.
 * process writes the signature and a null check, then walks the model's content and picks one of
 * three shapes for each qualifying item. A multi-valued container has its child items copied
 * element by element, a plain multi-valued item is copied through an adder, and a single value is
 * copied through a setter. Each shape passes item-level work to copy_process, which uses the
 * item's type and relation to decide whether the copy needs a guard; copy_process0 then writes the
 * actual statement, and each item block sits inside a targetSet.contains check.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * 元キー項目がnullの場合には、copy先のキー項目にnullをセットする処理となっている｡
 */
@Deprecated
public class HelperGenerator_copy extends HelperGeneratorBaseTask {
    
    /**
     * Used for package prefixes and, in copy_process, to follow a storeref item to the item it
     * refers to.
     */
    protected Project project;
    
    protected Logger logger = LogManager.getLogger(HelperGenerator_copy.class.getName());
    
    /**
     * Sets the inherited model field, which process reads at every step, and loads the appschema
     * resource bundle into rman, whose helper.comment.copy entry heads the generated method.
     */
    public HelperGenerator_copy(Project project, Model model) {
        this.project = project;
        this.model = model;
        
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
    
    /*
     * コピーモデルメソッドを返す｡
     */
    @Override
    public String process() {
        // Delegates with an empty base indent; process(String) writes its own fixed literal
        // indentation and does not read basetab.
        return process("");
    }
    
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        
        String id = model.getId();
        // The target variable is the source name with a prefix: for model id "order" the generated
        // signature reads copy(X order, X c_order, Set targetSet, ActionParameter p), where X is
        // the class name from AppSchemaUtil.
        String cid = "c_" + id;
        String classname = AppSchemaUtil.getClassname(model);
        
        // メソッドヘッダー
        {
            String[] msg_param = new String[2];
            // Only the first message slot is filled, with the model id and class name; the second
            // slot stays null.
            msg_param[0] = id + " " + classname;
            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.copy"),
                                                msg_param,
                                                "return copy model."));
            sb.append("    ");
            sb.append("public ");
            sb.append(classname);
            sb.append(" ");
            sb.append("copy");
            
            sb.append("(");
            sb.append(classname);
            sb.append(" ");
            sb.append(id);
            // > copyメソッドでは、targetObj指定はなし
            sb.append(", ");
            sb.append(classname);
            sb.append(" ");
            sb.append(cid);
            sb.append(", ");
            /* > コピーするデータ項目を絞り込むための引数 */
            sb.append("Set targetSet");
            /* < コピーするデータ項目を絞り込むための引数 */
        
            // コール元Actionのインスタンスを渡すためのもの
            sb.append(", ");
            sb.append("ActionParameter p");
            sb.append(")");
            sb.append(" {");
            sb.append(CR);
            
            // nullチェック
            sb.append("        ");
            // The generated method returns null when either argument is null, so no item is
            // touched in that case.
            sb.append("if (");
            sb.append(id);
            sb.append(" == null || ");
            sb.append(cid);
            sb.append(" == null)");
            sb.append(CR);
            sb.append("            ");
            sb.append("return null;");
            sb.append(CR);
            sb.append(CR);
        }
        
        // コピー
        {
            // Content entries that are not Modelitem are skipped.
            IModelChoice[] imc = model.getContent();
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];
                    String name = mitem.getName();
                    String type = mitem.getType();
                    
                    // > コピーするデータ項目を絞り込むための引数の設定を考慮して
                    boolean isPrimaryKey = false;
                    // Only items with useRelax set and generation cleared are copied. isPrimaryKey
                    // is decided here for the top-level item and is also passed on to every child
                    // item copied inside its container branch.
                    if (mitem.getUseRelax() && !mitem.getGeneration()) {
                        
                        if (AppSchemaUtil.isPrimaryKey(model, name)) {
                            isPrimaryKey = true;
                        }
                        
                        // Names containing a slash are child items; they are not emitted on their
                        // own here but through the container branch below, which finds them by
                        // their parent part.
                        if (name.indexOf("/") < 0) {
                            
                            // sb0 holds the opening of the targetSet guard and sb1 holds the body;
                            // they are kept apart so the guard is written only when the body turns
                            // out non-empty.
                            StringBuilder sb0 = new StringBuilder();
                            sb0.append("        ");
                            sb0.append("if (targetSet.contains(\"");
                            sb0.append(name);
                            sb0.append("\")) {");
                            sb0.append(CR);
                            
                            StringBuilder sb1 = new StringBuilder();
                            
                            // Multi-valued container with children: the generated code reads the
                            // source array and clears the target's list. For each source element
                            // it then builds a new container, copies the sibling child items into
                            // it and adds it to the target.
                            if (mitem.getMultiple() 
                                    && mitem.getHasChild()) {
                                // 多値で子コンテナをもつ項目の場合
                                String packagename = AppSchemaUtil.getPackagename(model, project);
                                String mclassname = AppSchemaUtil.getModelitemClassname(mitem);
                                // Local names in the generated code come from the item name; for
                                // example, item "line" gives the array variable "lines" and the
                                // new element "n_line".
                                String m_ids = name + "s";
                                String n_m_id = "n_" + name ;
                                
                                sb1.append("            ");
                                sb1.append(packagename);
                                sb1.append(mclassname);
                                sb1.append("[] ");
                                sb1.append(m_ids);
                                sb1.append(" = ");
                                sb1.append(id);
                                sb1.append(JavaSourceGenerator.getterFullMethod(name));
                                sb1.append(";");
                                sb1.append(CR);
                              
                                sb1.append("            ");
                                sb1.append(cid);
                                sb1.append(".clear");
                                sb1.append(JavaSourceGenerator.capFirst(name));
                                sb1.append("();");
                                sb1.append(CR);
                                sb1.append("            ");
                              
                                sb1.append("for (int i=0; i<");
                                sb1.append(m_ids);
                                sb1.append(".length; i++) {");
                                sb1.append(CR);
                                
                                // モデル生成
                                sb1.append("                ");
                                sb1.append(packagename);
                                sb1.append(mclassname);
                                sb1.append(" ");
                                sb1.append(n_m_id);
                                sb1.append(" = ");
                                
                                // Non-list-store models build each element through the generated
                                // create-container method, passing the target, the action
                                // parameter and the one-based position i+1; list-store models
                                // simply instantiate the class.
                                if (! AppSchemaUtil.isListStoreModel(model)) {
                                    sb1.append(HelperGenerator_beforeBase.getMethodName_CreateContainerObject(mitem, model));
                                    sb1.append("(");
                                    sb1.append(cid);
                                    sb1.append(", p, i+1);");
                                } else {
                                    // リストモデル
                                    // 多値コンテナが単一の場合の処理
                                    sb1.append("new ");
                                    sb1.append(packagename);
                                    sb1.append(mclassname);
                                    sb1.append("();");
                                }
                                sb1.append(CR);
                              
                                // 子コンテナ
                                String pname_org = AppSchemaUtil.getParentPart(name);
                                // Scans every item again for those whose parent part equals this
                                // item's. mitem and type are reassigned to each sibling, and the
                                // outer item is not read again in this branch afterwards.
                                for (int j = 0; j < imc.length; j++) {
                                    if (imc[j] instanceof Modelitem) {
                                        mitem = (Modelitem)imc[j];
                                        String m_name = mitem.getName();
                                        // The container item itself is excluded, so only its
                                        // children are copied into the new element.
                                        if (m_name.equals(name)) {
                                            continue;
                                        }
                                        // 子コンテナ
                                        String p_name = AppSchemaUtil.getParentPart(m_name);
                                        String c_name = AppSchemaUtil.getChildPart(m_name);
                                        type = mitem.getType();
                                        
                                        if (p_name.equals(pname_org)) {
                                            /* 子コンテナの処理 */
                                            sb1.append("                ");
                                            sb1.append("if (targetSet.contains(\"");
                                            sb1.append(m_name);
                                            sb1.append("\")) {");
                                            sb1.append(CR);
                                            // Each child is copied from the source element
                                            // m_ids[i] into the new element, with the child part
                                            // used as both getter and setter name. The copy has
                                            // its own targetSet guard keyed by the full item name,
                                            // so "line/qty" is tested before qty is copied.
                                            copy_process(
                                                    m_ids + "[i]",
                                                    n_m_id,
                                                    c_name, 
                                                    c_name, 
                                                    mitem,
                                                    model,
                                                    isPrimaryKey,
                                                    new CopyProcessInAction() {
                                                @Override
                                                String process(String cid_element) {
                                                    return JavaSourceGenerator.setterMethod(cid_element);
                                                }
                                            }, 
                                            /* < コピーするデータ項目を絞り込むための引数の設定を考慮して */
                                            "                    ",
                                            sb1);
                                            sb1.append("                ");
                                            sb1.append("}");
                                            sb1.append(CR);
                                            
                                        }
                                        
                                    }
                                    
                                }
                                
                                // コンテナ追加
                                sb1.append("                ");
                                sb1.append(cid);
                                sb1.append(".");
                                // The filled element is added to the target through the adder
                                // named after the parent part.
                                sb1.append(JavaSourceGenerator.adderMethod(pname_org));
                                sb1.append("(");
                                sb1.append(n_m_id);
                                sb1.append(");");
                                sb1.append(CR);
                              
                                sb1.append("            ");
                                sb1.append("}");
                                sb1.append(CR);
                                
                            } else if (mitem.getMultiple()) {
                                String packagename = AppSchemaUtil.getPackagename(model, project);
                                String mclassname = JavaSourceGenerator.getProperType(type);
                                String m_ids = name + "s";
                                
                                sb1.append("            ");
                                // Basic, date/time and string types are written unqualified; any
                                // other type gets the model's package prefix.
                                if (! JavaSourceGenerator.isBasicType(type) 
                                        && ! (JavaSourceGenerator.isDateOrTimeType(type) ||
                                        JavaSourceGenerator.isStringType(type))) {
                                    sb1.append(packagename);
                                }
                                sb1.append(mclassname);
                                sb1.append("[] ");
                                sb1.append(m_ids);
                                sb1.append(" = ");
                                sb1.append(id);
                                sb1.append(JavaSourceGenerator.getterFullMethod(name));
                                sb1.append(";");
                                sb1.append(CR);
                              
                                sb1.append("            ");
                                sb1.append(cid);
                                sb1.append(".clear");
                                sb1.append(JavaSourceGenerator.capFirst(name));
                                sb1.append("();");
                                sb1.append(CR);
                                sb1.append("            ");
                              
                                sb1.append("for (int i=0; i<");
                                sb1.append(m_ids);
                                sb1.append(".length; i++) {");
                                sb1.append(CR);
                                
                                // id_element is empty, so all three guarded branches of
                                // copy_process are skipped and it takes its final branch.
                                // copy_process0 then writes c_x.<adder>(items[i]) with no getter,
                                // adding the element itself without a guard.
                                copy_process(
                                        m_ids + "[i]", 
                                        cid, 
                                        "",   // リスト構造扱い
                                        name, 
                                        mitem,
                                        model,
                                        isPrimaryKey,
                                        new CopyProcessInAction() {
                                    @Override
                                    String process(String cid_element) {
                                        return JavaSourceGenerator.adderMethod(cid_element);
                                    }
                                }, 
                                /* < コピーするデータ項目を絞り込むための引数の設定を考慮して */
                                "                ",
                                sb1);
                              
                                sb1.append("            ");
                                sb1.append("}");
                                sb1.append(CR);
                                
                            } else {
                                
                                // Single-valued item: copied from source to target under the same
                                // name on both sides, as in c_order.<setter>(order<getter>).
                                // copy_process may wrap this statement in a null check.
                                copy_process(
                                        id, 
                                        cid, 
                                        name, 
                                        name, 
                                        mitem,
                                        model,
                                        isPrimaryKey,
                                        new CopyProcessInAction() {
                                    @Override
                                    String process(String cid_element) {
                                        return JavaSourceGenerator.setterMethod(cid_element);
                                    }
                                }, 
                                /* < コピーするデータ項目を絞り込むための引数の設定を考慮して */
                                "            ",
                                sb1);
                                
                            }
                            
                            // When copy_process wrote nothing, as for a storeref item whose
                            // relation is "ref" or cannot be resolved, the whole targetSet block
                            // is dropped rather than written empty.
                            if (sb1.length() > 0) {
                                sb0.append(sb1.toString());

                                sb0.append("        ");
                                sb0.append("}");
                                sb0.append(CR);
                                
                                sb.append(sb0.toString());
                            }
                            
                            // < ==== コピーするデータ項目を絞り込むための引数の設定を考慮して ====
                        }
                    }
                }
            }
            
            // Every path of the generated method that passes the null check ends by returning the
            // target instance.
            sb.append(CR);
            sb.append("        ");
            sb.append("return ");
            sb.append(cid);
            sb.append(";");
            sb.append(CR);
            
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        
        return sb.toString();
    }
    
    /**
     * Lets each caller choose the target method name that copy_process0 writes. The single-value
     * and child branches pass setterMethod, and the plain multi-valued branch passes adderMethod;
     * both are applied to cid_element.
     */
    abstract class CopyProcessInAction {
        abstract String process(String cid_element);
    }
    
    /*
     * 項目の型とリレーションに応じて、項目1つ分のコピー処理を出力する｡
     */
    private void copy_process(
            String id,
            String cid,
            String id_element, 
            String cid_element, 
            Modelitem mitem, 
            Model model,
            boolean isPrimaryKey,
            CopyProcessInAction copyProcessInAction, 
            /* > コピーするデータ項目を絞り込むための引数の設定を考慮して */
            String basetab,
            StringBuilder sb) {
        
        // isCheckFlag decides whether copy_process0 wraps the copy in a check whose else branch
        // writes null. It starts false, so the final branch copies without a guard.
        boolean isCheckFlag = false; // オプション引数
        
        // _mitem is the item whose type picks the branch, while mitem stays the declared item,
        // whose must and transient flags are still read.
        Modelitem _mitem = mitem;
        
        // typeref の型を元の型に掘り下げる
        // typerefを作成する場合でtransient="true"の場合については、そのまま同じ項目を生成する
        if ("storeref".equals(_mitem.getType()) 
                && ! mitem.getTransient()) {
            // A non-transient storeref item is replaced by the item it refers to, so the resolved
            // type picks the branch; a transient one keeps the type storeref.
            _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), _mitem);
        }
        
        // Optional basic-typed items with a non-empty element name get the guard. Items with must
        // set are copied directly.
        if (JavaSourceGenerator.isBasicType(_mitem.getType())
                && id_element != null && id_element.length() > 0
                && ! mitem.getMust()) {   // 必須の項目は通常は単にコピーすれば良いが、リレーションの指定のされ方で必須とはいえないする場合がある（ex. masterref rel="child"）
            // Clearing the flag for a primary key means key values are always copied directly,
            // even when they are optional.
            isCheckFlag = true;
            isCheckFlag = isCheckFlag & ! isPrimaryKey;
            copy_process0(id, cid, id_element, cid_element, copyProcessInAction, isCheckFlag, basetab, sb);
            
        } else if ("masterref".equals(_mitem.getType())
                && ! AppSchemaUtil.isCheckRelation(_mitem)
                && id_element != null && id_element.length() > 0) {
            // masterref items whose relation is not a check relation are guarded in the same way,
            // whatever their must flag.
            isCheckFlag = true;
            isCheckFlag = isCheckFlag & ! isPrimaryKey;
            copy_process0(id, cid, id_element, cid_element, copyProcessInAction, isCheckFlag, basetab, sb);
            
        } else if ("storeref".equals(_mitem.getType()) 
                && id_element != null && id_element.length() > 0) {
            // idrefが複合キーの場合、decompositeしてcopy_process0を呼ぶ
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
            // An unresolved relation, a "ref" relation and an idref that is not a Model each
            // return without writing anything. For a top-level single item, the caller then drops
            // its targetSet block.
            if (rel == null) {
                return;
            }
            
            String rtype = rel.getType();
            if ("ref".equals(rtype)) {
                // 外部キー
                return;
            }
            
            IRNode node = rel.getIdrefAsIRNode();
            if (node == null 
                    || ! (node instanceof Model)) {
                // エラー
                return ;
            }
            Model rmodel = (Model)node;
            
            // The role id may name a composite key; isCompositePrimaryKey decides whether it is
            // split into parts.
            String _itemname = AppSchemaUtil.getRoleidConsideringCompositeKey(rel, project);
            if (! AppSchemaUtil.isCompositePrimaryKey(_itemname)) {
                // 複合キーでない場合
                
                Modelitem rmitem = AppSchemaUtil.getModelitemConsideringCompositeKey(_itemname, rmodel);
                if (rmitem == null) {
                    // エラー
                    return ;
                }
                
                // With a single key, the guard is used only when the related key item is
                // basic-typed and the relation type is combo, radio or search; otherwise the value
                // is copied unguarded.
                if (JavaSourceGenerator.isBasicType(rmitem.getType()) 
                        && ("combo".equals(rel.getType())
                                || "radio".equals(rel.getType())
                                || "search".equals(rel.getType()))) {
                    isCheckFlag = true;
                    isCheckFlag = isCheckFlag & ! isPrimaryKey;
                }
                
                copy_process0(id, cid, id_element, cid_element, copyProcessInAction, isCheckFlag, basetab, sb);
                
            } else {
                // 複合キー
                String[] pkeys = AppSchemaUtil.decompositePrimaryKey(_itemname);
                // For a check relation only the first key part triggers a copy, using the element
                // names unchanged, so the item is copied once however many parts the key has.
                boolean isCheckBoxType = "check".equals(rel.getType());
                for (int k = 0; k < pkeys.length; k++) {
                    String pkeyname = pkeys[k];
                    
                    Modelitem rmitem = AppSchemaUtil.getModelitemConsideringCompositeKey(pkeyname, rmodel);
                    if (rmitem == null) {
                        // エラー
                        
                    } else {

                        // isCheckFlag is reset for each part. A part that is a primary key of
                        // the related model leaves it cleared, and a basic-typed combo, radio or
                        // search part sets it. Any other part is copied without a guard.
                        isCheckFlag = false;
                        if (AppSchemaUtil.isPrimaryKey(rmodel, rmitem.getName())) {
                            isCheckFlag = false;
                        } else if (JavaSourceGenerator.isBasicType(rmitem.getType()) 
                                && ("combo".equals(rel.getType())
                                        || "radio".equals(rel.getType())
                                        || "search".equals(rel.getType()))) {
                            isCheckFlag = true;
                            isCheckFlag = isCheckFlag & ! isPrimaryKey;
                        }
                        
                        if (isCheckBoxType) {
                            if (k == 0) {
                                copy_process0(id, cid, id_element, cid_element, copyProcessInAction, isCheckFlag, basetab, sb);
                            }
                        } else {
                            // Other composite relations copy one accessor per part, named element
                            // plus underscore plus part name; element "cust" with parts "a" and
                            // "b" gives cust_a and cust_b.
                            copy_process0(id, 
                                          cid, 
                                          id_element + "_" + pkeyname, 
                                          cid_element + "_" + pkeyname, 
                                          copyProcessInAction, isCheckFlag, basetab, sb);
                        }
                    }
                }
            }
            
        } else {
            // 該当処理なし
            copy_process0(id, cid, id_element, cid_element, copyProcessInAction, isCheckFlag, basetab, sb);
        }
    }
    
    /**
     * Writes one copy statement at basetab: cid.<name>(id<getter>), or cid.<name>(id) when
     * id_element is empty. With isCheckFlag the statement becomes if (id<check>) { copy } else {
     * cid.<name>(null); }, so the target gets null when the check fails.
     */
    private void copy_process0(
                           String id,
                           String cid,
                           String id_element, 
                           String cid_element, 
                           CopyProcessInAction copyProcessInAction, 
                           boolean isCheckFlag, 
                           String basetab, 
                           StringBuilder sb) {
        String mtab = "";
        if (isCheckFlag) {
            sb.append(basetab);
            sb.append("if (");
            sb.append(id);
            sb.append(JavaSourceGenerator.checkFullMethod(id_element));
            sb.append(") {");
            sb.append(CR);
            
            // The guarded copy sits one indent level deeper, inside the if.
            mtab = "    ";   // 1段階のインデント
        }
        
        sb.append(basetab + mtab);
        sb.append(cid);
        sb.append(".");
        sb.append(copyProcessInAction.process(cid_element));
        sb.append("(");
        sb.append(id);
        // An empty element name means the source expression itself, such as an array element, is
        // the value passed.
        if (id_element != null && id_element.length() > 0) sb.append(JavaSourceGenerator.getterFullMethod(id_element));
        sb.append(");");
        sb.append(CR);
        
        if (isCheckFlag) {
            sb.append(basetab);
            sb.append("} else {");
            sb.append(CR);
            
            sb.append(basetab + "    ");
            sb.append(cid);
            sb.append(".");
            sb.append(copyProcessInAction.process(cid_element));
            sb.append("(null);");
            sb.append(CR);
            
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }
    }
}

/*
 * Builds Java source text for the update process beans that the generator emits. The pieces are
 * cache-clearing blocks; code that loads, fills, locks and updates models referenced through
 * storeref items; lock-release loops; the error-message converter argument; and the parameter
 * fetch at the start of the run method. Each method appends indented lines ending in CR to a
 * StringBuilder and returns the text, and an empty string means nothing is emitted. The
 * related-item pieces work together in one generated run method. The Init text declares
 * lockobjects and lockobject, and the Process text emits helper calls that pass lockobjects while
 * it appends the helper sources to a separate buffer. The ReleaseLockObject text then walks
 * lockobjects.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstract generator layer above ProcessBeanGenerator_transactional. It relies on inherited
 * members used throughout, such as project, __id, action, rman, logger, CR and
 * useCacheManager_storeref.
 */
public abstract class ProcessBeanGenerator_update_base extends ProcessBeanGenerator_transactional {

    /**
     * コンストラクタ.<br>
     * @param __project プロジェクト。
     * @param __id モデルid。
     * @param __type タイプ（内部的に利用されるタイプ）。
     * @param action_elem アクション要素。
     */
    public ProcessBeanGenerator_update_base(
        Project __project, String __id, String __type, Action action_elem) {

        // All four arguments go unchanged to the superclass; this class declares no fields of its
        // own.
        super(__project, __id, __type, action_elem);
    }

    /**
     * This overload always asks for the cache manager declaration to be emitted ahead of the
     * generated if (cman != null) block.
     */
    protected String gRunMethodCode_ClearCache(Model model, Map<String, Set<Modelitem>> modelitemMap) {

        return gRunMethodCode_ClearCache(model, modelitemMap, true);
    }

    protected String gRunMethodCode_ClearCache(
        Model model, Map<String, Set<Modelitem>> modelitemMap, boolean declareCacheManagerInstanceCodeFlag) {

        // Only the Classic and Slim cache types produce code; any other cache type falls through
        // to the empty string at the end.
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        if (cacheType == CacheType.Classic || cacheType == CacheType.Slim) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();

            // myself is true when the model being generated for is the generator's own model
            // (__id). It decides below whether a non-update action still evicts the stored entry.
            boolean myself = false;
            if (__id.equals(model.getId())) {
                myself = true;
            }

            // A store model under an update action always has its cached entry removed. Under any
            // other action type the entry is removed only when the store model is not the
            // generator's own one. Example: a non-update action on the own store model emits no
            // removal, while the same action on another store model does.
            if (AppSchemaUtil.isStoreModel(model)
                && "update".equals(action.getType())) {

                sb2.append(gRunMethodCode_ClearCache_ehcache(model, "                "));
            } else {
                if (AppSchemaUtil.isStoreModel(model)
                    && !myself) {

                    sb2.append(gRunMethodCode_ClearCache_ehcache(model, "                "));
                }
            }

            // When the inherited flag is set, the update-choice clearing code for this model is
            // added through the cman. prefix.
            if (useCacheManager_storeref) {
                sb2.append(gCacheManagerClearUpdateChoiceObj(model, "cman.", project, "                "));
            }

            // Related-item clearing is added only when at least one optional or must reference has
            // a non-empty item set and points to a cached model.
            if (isClearCache_updateRelatedItem(model, modelitemMap, project)) {
                sb2.append(gRunMethodCode_updateRelatedItem_ClearCache(model, modelitemMap, "cman.", project));
            }

            // When no clearing statement was collected, nothing at all is emitted, not even the
            // cman declaration, so callers can append the result unconditionally.
            if (sb2 != null && sb2.length() > 0) {
                // When the flag is false, the generated method must already have a cman variable
                // in scope, because the guard below refers to it.
                if (declareCacheManagerInstanceCodeFlag) {
                    sb.append(gUseCacheManager("            "));
                }
                // The collected statements sit at a sixteen-space indent inside a guard written at
                // twelve spaces.
                sb.append("            ");
                sb.append("if (cman != null) {");
                sb.append(CR);
                sb.append(sb2.toString());
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
            }

            return sb.toString();
        }

        return "";
    }

    /**
     * Returns an empty string, so no session unbinding code is emitted unless an overriding method
     * supplies some.
     */
    protected String gHibernateUnbindCurrentSession() {

        return "";
    }

    /**
     * Related-item handling counts as in use whenever relatedItemMap has any entry, even if each
     * entry's set is empty; the per-item walks skip empty sets themselves. A null map throws
     * NullPointerException.
     */
    protected static boolean isUseUpdateRelatedItem(Model model, Map<String, Set<Modelitem>> relatedItemMap) {

        if (relatedItemMap.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Declares in the generated run method the raw list lockobjects and the variable lockobject.
     * Both the Process and ReleaseLockObject fragments refer to them, so this text must be emitted
     * before both and under the same condition.
     */
    protected String gRunMethodCode_updateRelatedItem_Init(Model model, Map<String, Set<Modelitem>> relatedItemMap) {

        StringBuilder sb = new StringBuilder();

        if (!isUseUpdateRelatedItem(model, relatedItemMap)) {
            return sb.toString();
        }

        sb.append("        ");
        sb.append("ArrayList lockobjects = new ArrayList();");
        sb.append(CR);
        sb.append("        ");
        sb.append("LockObject lockobject;");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Walks the model's storeref items. For each one with a found referenced model and a non-empty
     * related item set, it emits a call to a generated updateRelatedItem_ helper plus an early
     * return of the helper's error text, and it appends the helper source to otherMethodBuf.
     */
    protected String gRunMethodCode_updateRelatedItem_Process(
        Model model, Map<String, Set<Modelitem>> relatedItemMap, StringBuilder otherMethodBuf) {

        StringBuilder sb = new StringBuilder();

        if (!isUseUpdateRelatedItem(model, relatedItemMap)) {
            return sb.toString();
        }

        // Tracks helper names already produced, so two storeref items that resolve to the same key
        // yield only one helper and one call.
        Set<String> generatedMethodNameSet = new HashSet<String>();

        // A model without content yields no related-item code.
        IModelChoice[] imc = model.getContent();
        if (imc == null || imc.length == 0) {
            return sb.toString();
        }

        for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc[i];
                if ("storeref".equals(mitem.getType())) {
                    String key = null;

                    String refmodelid = null;
                    Model refmodel = null;

                    // For optional or must relations, AppSchemaUtil builds the map key from the
                    // referenced model id and this item's name. An unknown referenced model skips
                    // the item.
                    Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if (rel != null) { // optional, or must
                        refmodelid = rel.getIdref();
                        refmodel = AppSchemaUtil.getModel(project, refmodelid);
                        if (refmodel == null) {
                            continue;
                        }

                        key = AppSchemaUtil.getRefTargetItemWithRelatedItemMapKey(refmodelid, mitem.getName());
                    } else { // in case of ref (refの場合)
                        // Precondition: a storeref item without an optional or must relation has a
                        // ref relation, because rel is dereferenced at once.
                        rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
                        refmodelid = rel.getIdref();
                        refmodel = AppSchemaUtil.getModel(project, refmodelid);
                        if (refmodel == null) {
                            continue;
                        }

                        // In the ref case the key is refmodelid + "__" + relateditem. It is set
                        // only when one of this model's foreign keys has that name; with no match,
                        // key stays null and the item is skipped. Example: refmodel "order" with
                        // related item "cust_id" gives the key "order__cust_id".
                        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
                        if (fkeys != null) {
                            for (ForeignKey fkey : fkeys) {
                                if (fkey.getName().equals(rel.getRelateditem())) {

                                    key = refmodelid + "__" + rel.getRelateditem();
                                    break;
                                }
                            }
                        }
                    }

                    if (key == null) {
                        continue;
                    }

                    // A missing or empty set means no item of this reference needs updating, so
                    // nothing is emitted for it.
                    Set<Modelitem> modelitemSet = relatedItemMap.get(key);
                    if (modelitemSet == null || modelitemSet.isEmpty()) {
                        continue;
                    }

                    // Storage type 0 on the referenced model is not handled. A comment goes into
                    // the generated code, a warning naming the model, item and referenced model
                    // ids is logged, and the item is skipped.
                    if (AppSchemaUtil.getStorageType(refmodel.getStorage()) == 0) {
                        sb.append("            ");
                        sb.append("// " + rman.getValue("pbean.comment.notsupport.updaterelateditem"));
                        sb.append(CR);
                        sb.append(CR);
                        logger.warn(rman.getValue("pbean.comment.notsupport.updaterelateditem")
                                    + " modelid:" + model.getId()
                                    + " modelitem_name:" + mitem.getName()
                                    + " refmodelid:" + refmodel.getId());
                        continue;
                    }

                    // Slashes in the key become $ so the name is a legal Java identifier. Example:
                    // the key a/b__c yields updateRelatedItem_a$b__c.
                    String methodname = "updateRelatedItem_" + key.replace("/", "$"); // モデル間でスラッシュ区切りで参照する
                    if (generatedMethodNameSet.contains(methodname)) {
                        continue;
                    }
                    // The name is recorded before the helper is built, so even when the helper
                    // comes back empty, the same key is not tried again.
                    generatedMethodNameSet.add(methodname);
                    String updateRelatedItemMethod =
                        gUpdateRelatedItemMethod(methodname, model, mitem, refmodel, modelitemSet);
                    // The helper text is empty only when the referenced model has no update action
                    // (see gUpdateRelatedItemMethod). In that case neither the call nor the method
                    // is emitted.
                    if (updateRelatedItemMethod.length() == 0) {
                        continue;
                    }
                    // The generated local holds the helper's result. A non-empty string makes the
                    // run method return it at once, so the later related updates are skipped.
                    String errmsgObjectName = "_errmsg_" + key.replace("/", "$"); // モデル間でスラッシュ区切りで参照する

                    sb.append("            ");
                    sb.append("String "
                            + errmsgObjectName
                            + " = ");
                    sb.append(methodname);
                    sb.append("(session, ");
                    // The helper receives the same session and model variable that the run method
                    // already holds, plus the shared lockobjects list.
                    sb.append(getModelVariableName(model));
                    sb.append(", lockobjects);");
                    sb.append(CR);

                    sb.append("            ");
                    sb.append("if ("
                            + errmsgObjectName + " != null"
                            + " && "
                            + errmsgObjectName + ".length() > 0) {");
                    sb.append(CR);
                    sb.append("                ");
                    sb.append("return " + errmsgObjectName + ".toString();");
                    sb.append(CR);
                    sb.append("            ");
                    sb.append("}");
                    sb.append(CR);
                    sb.append(CR);

                    // The helper source is appended only after its call is written, which keeps
                    // the order of calls and the order of helper methods the same.
                    otherMethodBuf.append(updateRelatedItemMethod);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Returns true as soon as an optional or must storeref item with a non-empty related set
     * points to a cached model. Ref relations are not examined here.
     */
    protected static boolean isClearCache_updateRelatedItem(
        Model model, Map<String, Set<Modelitem>> relatedItemMap, Project project) {

        if (!isUseUpdateRelatedItem(model, relatedItemMap)) {
            return false;
        }

        IModelChoice[] imc = model.getContent();
        if (imc == null || imc.length == 0) {
            return false;
        }

        for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc[i];
                if ("storeref".equals(mitem.getType())) {

                    Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if (rel != null) { // optional, or must

                        String refmodelid = rel.getIdref();

                        Model refmodel = AppSchemaUtil.getModel(project, refmodelid);
                        if (refmodel == null) {
                            continue;
                        }

                        String key = AppSchemaUtil.getRefTargetItemWithRelatedItemMapKey(refmodelid, mitem.getName());
                        Set<Modelitem> modelitemSet = relatedItemMap.get(key);
                        if (modelitemSet == null || modelitemSet.isEmpty()) {
                            continue;
                        }

                        // There is no comparison with model here, so a cached self reference also
                        // makes the result true.
                        if (refmodel.getCache()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * The indent defaults to sixteen spaces, matching lines placed inside the generated if (cman
     * != null) block.
     */
    protected static String gRunMethodCode_updateRelatedItem_ClearCache(
        Model model, Map<String, Set<Modelitem>> relatedItemMap, String instance, Project project) {

        return gRunMethodCode_updateRelatedItem_ClearCache(model, relatedItemMap, instance, project, "                ");
    }

    /**
     * For each qualifying reference, emits a comment naming the item and referenced model, then
     * the update-choice clearing and the full clearing of that model through the given instance
     * prefix, such as "cman.".
     */
    protected static String gRunMethodCode_updateRelatedItem_ClearCache(
        Model model, Map<String, Set<Modelitem>> relatedItemMap, String instance, Project project,
        String tab) {

        StringBuilder sb = new StringBuilder();

        if (!isUseUpdateRelatedItem(model, relatedItemMap)) {
            return sb.toString();
        }

        IModelChoice[] imc = model.getContent();
        if (imc == null || imc.length == 0) {
            return sb.toString();
        }

        for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc[i];
                if ("storeref".equals(mitem.getType())) {

                    Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                    if (rel != null) { // optional, or must

                        String refmodelid = rel.getIdref();

                        Model refmodel = AppSchemaUtil.getModel(project, refmodelid);
                        if (refmodel == null) {
                            continue;
                        }

                        String key = AppSchemaUtil.getRefTargetItemWithRelatedItemMapKey(refmodelid, mitem.getName());
                        Set<Modelitem> modelitemSet = relatedItemMap.get(key);
                        if (modelitemSet == null || modelitemSet.isEmpty()) {
                            continue;
                        }

                        // Self references are left out, so this model's own cache is not cleared
                        // here. A referenced model reached through two different items is emitted
                        // twice.
                        if (refmodel.getCache()
                        && !refmodel.getId().equals(model.getId())) { // 自モデルは対象外

                            sb.append(CR);
                            sb.append(tab);
                            sb.append("// related to " + mitem.getName() + " in " + refmodelid + " model.");
                            sb.append(CR);

                            sb.append(gCacheManagerClearUpdateChoiceObj(refmodel, instance, project, tab));

                            sb.append(gEhcacheManager_clear(refmodel, instance, project, tab));
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Emits a loop that obtains a LockManager and releases each LockObject gathered in
     * lockobjects. It assigns the lockobject variable declared by the Init fragment, so both must
     * be emitted under the same condition.
     */
    protected String gRunMethodCode_updateRelatedItem_ReleaseLockObject(
        Model model, Map<String, Set<Modelitem>> relatedItemMap) {

        StringBuilder sb = new StringBuilder();

        if (!isUseUpdateRelatedItem(model, relatedItemMap)) {
            return sb.toString();
        }

        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.comment.releaselock"));
        sb.append(CR);
        sb.append("            ");
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("Iterator lockobjects_it = lockobjects.iterator();");
        sb.append(CR);
        sb.append("            ");
        sb.append("while (lockobjects_it.hasNext()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("lockobject = (LockObject)lockobjects_it.next();");
        sb.append(CR);
        sb.append("                ");
        sb.append("lman.releaseLockObject(lockobject);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Produces the full source of one helper method with the given name. The generated helper
     * returns null when the reference value is unset or the referenced object cannot be read.
     * Otherwise it reads the object with the show process bean, copies the related items into it,
     * locks it, calls the update bean's runUpdate, clears its cache and adds the lock to
     * lockobjects. It returns an error string when locking or updating fails.
     */
    protected String gUpdateRelatedItemMethod(
        String methodname, Model model, Modelitem mitem, Model refmodel, Set<Modelitem> modelitemSet) {

        StringBuilder sb = new StringBuilder();

        boolean updateForeignKeyModel = false; // refの場合フラグ

        // 基本的にはstorerefの解析となる
        //   1)optional、mustのrelationの場合はidrefからroleidを取得
        //   2)refの場合は外部キーよりroleidと項目を特定
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        // A null roleid means the item has no optional or must relation. The ref branch then finds
        // the foreign key named like the related item, takes its refname (or its name when blank)
        // as roleid, and replaces mitem with this model's item of that foreign key name.
        String roleid = AppSchemaUtil.getRoleid(relation, project);
        if (roleid == null) { // in case of ref (refの場合)
            relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
            ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
            if (fkeys != null) {
                for (ForeignKey fkey : fkeys) {
                    if (fkey.getName().equals(relation.getRelateditem())) {

                        roleid = fkey.getRefname();
                        if (StringUtils.isBlank(roleid)) {
                            roleid = fkey.getName();
                        }
                        mitem = AppSchemaUtil.getModelitem(fkey.getName(), model);
                        // Marks the ref case, which later skips the generated check for an unset
                        // value.
                        updateForeignKeyModel = true;
                        break;
                    }
                }
            }
        }

        String classname = AppSchemaUtil.getClassname(model);
        // The package prefix plus class name is used wherever the generated code declares, casts
        // or tests the referenced object.
        String refmodel_classname =
            AppSchemaUtil.getPackagename(refmodel, project) + AppSchemaUtil.getClassname(refmodel);
        String refmodel_id = getRefModelVariableName(refmodel); // Second Model instance(refmodelのインスタンス)
        String model_id = getModelVariableName(model); // 1st Model instance(modelのインスタンス)

        sb.append(CR);

        sb.append("    ");
        sb.append("protected String ");
        sb.append(methodname);
        sb.append("(");
        sb.append(CR);
        sb.append("    ");
        sb.append("        org.hibernate.Session session, ");
        sb.append(classname);
        sb.append(" ");
        sb.append(model_id);
        sb.append(", List lockobjects)");
        sb.append(CR);
        sb.append("    ");
        sb.append("    throws Exception");
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        sb.append("JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);

        String mitemname = mitem.getName();
        String mtab = "";

        String contname = null;
        Modelitem contitem = null;

        // An item name with a child part lies inside a repeating container. The generated code
        // then loops over the container's elements, the element variable __<container> replaces
        // model_id, mtab adds one indent level, and mitemname becomes the child part alone.
        if (AppSchemaUtil.hasChildPart(mitemname)) {
            contname = AppSchemaUtil.getParentPart(mitemname);
            contitem = AppSchemaUtil.getModelitem(contname, model);
            // If the container item is not found, no loop is emitted and the full item name is
            // used unchanged.
            if (contitem != null) {
                sb.append(CR);
                sb.append("        ");

                sb.append("for (").append(AppSchemaUtil.getPackagename(model, project));
                sb.append(AppSchemaUtil.getModelitemClassname(contitem));
                sb.append(" ");
                sb.append("__" + contname);
                sb.append(" : ");
                sb.append(model_id);
                sb.append(JavaSourceGenerator.getterFullMethod(contname));
                sb.append(") {");
                sb.append(CR);
                mtab = "    ";

                model_id = "__" + contname; // 繰返し要素のインスタンス

                mitemname = AppSchemaUtil.getChildPart(mitemname);
            }
        }

        PrimaryKey[] r_pkeys = null;
        Model _rmodel = null;

        // For a storeref item, the relation's target model and its primary keys (composite keys
        // expanded) are looked up, and mitemtype is replaced by the type that getRelationRefType
        // reports. For other items r_pkeys stays null.
        String mitemtype = mitem.getType();
        if (mitemtype.equals("storeref")) {
            Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (_relation == null) {
                _relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
            }

            _rmodel = (Model)_relation.getIdrefAsIRNode();
            r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);

            mitemtype = AppSchemaUtil.getRelationRefType(model.getId(), mitem.getName(), _relation, project);
        }

        // Outside the ref case, the generated helper returns null at once when the reference value
        // is unset, so nothing is read, locked or updated.
        if (!updateForeignKeyModel) { // refの場合始めの未入力チェックをとばす

            sb.append("        " + mtab);
            sb.append("if (");

            // With one key or no key list, a single value is tested: basic types through the
            // generated check method, and other types by comparing the getter to null.
            if (r_pkeys == null || r_pkeys.length == 1) {

                if (JavaSourceGenerator.isBasicType(mitemtype)) {
                    sb.append("!");
                    sb.append(model_id);
                    sb.append(JavaSourceGenerator.checkFullMethod(mitemname));
                } else {
                    sb.append(model_id);
                    sb.append(JavaSourceGenerator.getterFullMethod(mitemname));
                    sb.append(" == null");
                }

            } else { // 複合キー

                // With a composite key, each part is tested and any null part returns. Parts are
                // read as <item>_<key>, as objects when the type is basic and the relation is not
                // a check relation. Example: item cust with key names id and branch tests cust_id
                // == null || cust_branch == null.
                boolean isCheckRelation = AppSchemaUtil.isCheckRelation(mitem);

                for (int i = 0; i < r_pkeys.length; i++) {

                    String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
                    String pkey_type = AppSchemaUtil.getPkeyType(_rmodel, pkey_name, "int", project);

                    boolean isBasicType = JavaSourceGenerator.isBasicType(pkey_type);

                    String _name = mitemname + "_" + pkey_name;
                    if (isBasicType && !isCheckRelation) {
                        sb.append(JavaSourceGenerator.getterFullMethodAsObject(model_id, _name, pkey_type));
                    } else {
                        sb.append(model_id);
                        sb.append(JavaSourceGenerator.getterFullMethod(_name));
                    }
                    sb.append(" == null");

                    if (i < r_pkeys.length - 1) {
                        sb.append(" || ");
                    }
                }
            }

            sb.append(") {");
            sb.append(CR);
            sb.append("            " + mtab);
            sb.append("return null;");
            sb.append(CR);
            sb.append("        " + mtab);
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append("        " + mtab);
        sb.append("// ").append(rman.getValue("pbean.comment.readobject", new Object[] {refmodel_classname}));
        sb.append(CR);
        sb.append("        " + mtab);

        // The referenced object is read through the process bean of the referenced model's show
        // action. That bean is created with the package name derived from getStoreModel().
        Action show_action =
            AppSchemaUtil.getActionByModelIdAndType(project, refmodel.getId(), "show");
        String pbean = AppSchemaUtil.createProcessBeanName(show_action, project);

        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean, this.getPackageNameAsJavaRule(project, getStoreModel())));
        sb.append(";");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);

        // Date or time key parts get a date format definition named fmt_<key>, so their values can
        // be passed as formatted text below.
        if (r_pkeys != null) {

            for (int i = 0; i < r_pkeys.length; i++) {

                String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
                String pkey_type = AppSchemaUtil.getPkeyType(_rmodel, pkey_name, "int", project);

                if (JavaSourceGenerator.isDateOrTimeType(pkey_type)) {

                    sb.append("        " + mtab);
                    sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(
                        project, "fmt_" + pkey_name, pkey_type));
                    sb.append(CR);
                }
            }
        }

        // A composite key is passed as one parameter per key part, named after the key. Basic
        // types go through the getB2wc_method conversion, date or time types through
        // fmt_<key>.format, and other types are passed as read.
        if (r_pkeys != null && r_pkeys.length != 1) {
            for (int i = 0; i < r_pkeys.length; i++) {

                String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
                String pkey_type = AppSchemaUtil.getPkeyType(_rmodel, pkey_name, "int", project);

                boolean isBasicType = JavaSourceGenerator.isBasicType(pkey_type);

                String _name = mitemname + "_" + pkey_name;

                sb.append("        " + mtab);
                sb.append("pbean.setParameter(");
                sb.append("\"" + pkey_name + "\"");
                sb.append(", ");

                if (isBasicType) {
                    sb.append(JavaSourceGenerator.getB2wc_method(pkey_type));
                    sb.append("(");
                    sb.append(JavaSourceGenerator.getterFullMethodAsObject(model_id, _name, pkey_type));
                    sb.append(")");
                } else if (JavaSourceGenerator.isDateOrTimeType(pkey_type)) {
                    sb.append("fmt_").append(pkey_name).append(".format(");
                    sb.append(model_id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_name));
                    sb.append(")");
                } else {
                    sb.append(model_id);
                    sb.append(JavaSourceGenerator.getterFullMethod(_name));
                }

                sb.append(");");
                sb.append(CR);
            }

        } else {

            // A single key value is passed under roleid. A date or time type is formatted with the
            // fmt_ definition of the first key part.
            sb.append("        " + mtab);
            sb.append("pbean.setParameter(");
            sb.append("\"" + roleid + "\"");
            sb.append(", ");

            if (JavaSourceGenerator.isBasicType(mitemtype)) {
                sb.append(JavaSourceGenerator.getB2wc_method(mitemtype));
                sb.append("(");
                sb.append(JavaSourceGenerator.getterFullMethodAsObject(model_id, mitemname, mitemtype));
                sb.append(")");
            } else if (JavaSourceGenerator.isDateOrTimeType(mitemtype)) {
                if (r_pkeys != null) {
                    String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[0]);
                    sb.append("fmt_").append(pkey_name).append(".format(");
                    sb.append(model_id);
                    sb.append(JavaSourceGenerator.getterFullMethod(mitemname));
                    sb.append(")");
                }

            } else {
                sb.append(model_id);
                sb.append(JavaSourceGenerator.getterFullMethod(mitemname));
            }

            sb.append(");");
            sb.append(CR);
        }

        // The show bean is released in finally. A SecurityException is logged with the user name
        // and rethrown, and other exceptions leave the helper through its throws Exception.
        sb.append("        " + mtab);
        sb.append("Object op = null;");
        sb.append(CR);

        sb.append("        " + mtab);
        sb.append("try {");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("    op = pbean.process();");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("} catch (SecurityException e) {");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("    logger.warn(\"security error. user \"+getUsername()+\" \"+e.getMessage());");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("    logger.debug(\"security error. user \"+getUsername(), e);");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("    throw e;");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("} finally {");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("    pbean.release();");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        " + mtab);
        sb.append(refmodel_classname);
        sb.append(" ");
        sb.append(refmodel_id);
        sb.append(";");
        sb.append(CR);

        // Only an instance of the referenced class is kept. A null result, a String message
        // (logged at debug level) or any other result leaves the variable null, which skips the
        // whole update block.
        sb.append("        " + mtab);
        sb.append("if (op == null) {");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append(refmodel_id);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("} else if (op instanceof String) {");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("logger.debug(\"ShowProcessBean returns \"+((String)op));");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append(refmodel_id);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("} else if (op instanceof ");
        sb.append(refmodel_classname);
        sb.append(") {");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append(refmodel_id);
        sb.append(" = (");
        sb.append(refmodel_classname);
        sb.append(")op;");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("} else {");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append(refmodel_id);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        " + mtab);
        sb.append("// " + rman.getValue("pbean.comment.setupdateobj"));
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("if (");
        sb.append(refmodel_id);
        sb.append(" != null) {");
        sb.append(CR);

        // 繰返し単位ごとの項目対応
        Map<String, Map<Modelitem, Modelitem>> containerMap = new LinkedHashMap<String, Map<Modelitem, Modelitem>>();

        Iterator<Modelitem> modelitemSet_it = modelitemSet.iterator();
        while (modelitemSet_it.hasNext()) {

            Modelitem refmitem = modelitemSet_it.next();

            // Related items without a ref relation are ignored.
            Relation refmitem_relation = AppSchemaUtil.getRelationTypeIsRef(refmitem);
            if (refmitem_relation == null) {
                continue;
            }

            // The target is the item in the referenced model named by the relation.
            Modelitem refrefmitem =
                AppSchemaUtil.getModelitem(refmitem_relation.getName(), refmodel);

            boolean isChild_refmitem = AppSchemaUtil.hasChildPart(refmitem.getName());
            boolean isChild_refrefmitem = AppSchemaUtil.hasChildPart(refrefmitem.getName());

            if (isChild_refmitem && isChild_refrefmitem) {

                String pname_refmitem = AppSchemaUtil.getParentPart(refmitem.getName());
                String pname_refrefmitem = AppSchemaUtil.getParentPart(refrefmitem.getName());

                String key = pname_refmitem + ":" + pname_refrefmitem;

                Map<Modelitem, Modelitem> elementMap = containerMap.get(key);
                if (elementMap == null) {
                    elementMap = new LinkedHashMap<Modelitem, Modelitem>();
                    containerMap.put(key, elementMap);
                }

                elementMap.put(refmitem, refrefmitem);

                continue;
            }

            // Direct case: the referenced object's setter for the target item receives this
            // model's getter for the item's child part. The value is read as an object when the
            // related item's proper type is basic.
            sb.append("            " + mtab);
            sb.append(refmodel_id);
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod(refrefmitem.getName()));
            sb.append("(");

            Modelitem ref3mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), refmitem);
            String type = JavaSourceGenerator.getProperType(ref3mitem.getType());
            if (JavaSourceGenerator.isBasicType(type)) {
                sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                    model_id,
                    AppSchemaUtil.getChildPart(refmitem.getName()),
                    type));
            } else {
                sb.append(model_id);
                sb.append(JavaSourceGenerator.getterFullMethod(
                    AppSchemaUtil.getChildPart(refmitem.getName())));
            }

            sb.append(");");
            sb.append(CR);
        }

        // Each container pair yields a loop over this model's elements named by the part after the
        // colon. The part before the colon names the referenced model's element class and the
        // _<name> variable.
        if (containerMap.size() > 0) {

            Iterator<String> _it = containerMap.keySet().iterator();
            while (_it.hasNext()) {
                String key = _it.next();

                // The key is split at its first colon back into the two parent names joined above.
                String contname_refitem = key.substring(0, key.indexOf(":"));
                String contname_refrefitem = key.substring(key.indexOf(":") + 1);

                String cont_refitem_classname = SourceGenerator.capFirst(contname_refitem);
                String cont_refitem_packagename = AppSchemaUtil.getPackagename(refmodel, project);
                String cont_refitem_varname = "_" + contname_refitem;

                String cont_refrefitem_classname = SourceGenerator.capFirst(contname_refrefitem);
                String cont_refrefitem_packagename = AppSchemaUtil.getPackagename(model, project);
                String cont_refrefitem_varname = "__" + contname_refrefitem;

                sb.append("            " + mtab);
                sb.append("for (");

                sb.append(cont_refrefitem_packagename).append(cont_refrefitem_classname);
                sb.append(" ").append(cont_refrefitem_varname);
                sb.append(" : ").append(model_id);
                sb.append(JavaSourceGenerator.getterFullMethod(contname_refrefitem));
                sb.append(") {");

                sb.append(CR);

                boolean isSetContainerIdFlag = false;
                Map<Modelitem, Modelitem> mmap = containerMap.get(key);

                Iterator<Modelitem> __it = mmap.keySet().iterator();
                while (__it.hasNext()) {
                    Modelitem refmitem = __it.next();
                    Modelitem refrefmitem = mmap.get(refmitem);

                    // Once per container pair, the element index is read from the container-id
                    // item, and the matching element of the referenced object is fetched using a
                    // 1-based __index, giving null past size<Container>(). A missing element is
                    // created with that index and added. Example: __index 3 with two existing
                    // elements creates and adds a third.
                    if (!isSetContainerIdFlag) { // 最初の1回のみ設定

                        Modelitem cid_refitem =
                            AppSchemaUtil.getContainerIdItem(refmitem.getName(), refmodel);
                        Modelitem cid_refrefitem =
                            AppSchemaUtil.getContainerIdItem(refrefmitem.getName(), model);

                        sb.append("                " + mtab);
                        sb.append("int __index = ");
                        sb.append(cont_refrefitem_varname);
                        sb.append(JavaSourceGenerator.getterFullMethod(
                            AppSchemaUtil.getChildPart(cid_refitem.getName())));
                        sb.append(";");
                        sb.append(CR);

                        sb.append("                " + mtab);
                        sb.append(cont_refitem_packagename).append(cont_refitem_classname);
                        sb.append(" ").append(cont_refitem_varname);
                        sb.append(" =");
                        sb.append(CR);
                        sb.append("                    " + mtab);
                        sb.append("(__index <= ").append(refmodel_id).append(".size");
                        sb.append(cont_refitem_classname);
                        sb.append("()) ? ");
                        sb.append(refmodel_id);
                        sb.append(".");
                        sb.append(JavaSourceGenerator.getterMethod(contname_refitem));
                        sb.append("(__index-1) : null;");
                        sb.append(CR);
                        sb.append("                " + mtab);
                        sb.append("if (").append(cont_refitem_varname).append(" == null) {").append(CR);
                        sb.append("                    " + mtab);
                        sb.append(cont_refitem_varname).append(" = ");
                        sb.append("new ").append(cont_refitem_packagename).append(cont_refitem_classname);
                        sb.append("();").append(CR);
                        sb.append("                    " + mtab);
                        sb.append(cont_refitem_varname);
                        sb.append(".");
                        sb.append(JavaSourceGenerator.setterMethod(
                            AppSchemaUtil.getChildPart(cid_refrefitem.getName())));
                        sb.append("(__index);").append(CR);
                        sb.append("                    " + mtab);
                        sb.append(refmodel_id);
                        sb.append(".add").append(cont_refitem_classname);
                        sb.append("(").append(cont_refitem_varname).append(");").append(CR);
                        sb.append("                " + mtab);
                        sb.append("}");
                        sb.append(CR);

                        isSetContainerIdFlag = true;
                    }

                    // The value type comes from the roleid type of the related item, and it
                    // decides whether the element getter is read as an object.
                    Modelitem ref3mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), refmitem);
                    String type =
                        JavaSourceGenerator.getProperType(
                            AppSchemaUtil.getModelitemType(project, model.getId(), ref3mitem, "roleid", true));

                    sb.append("                " + mtab);
                    sb.append(cont_refitem_varname);
                    sb.append(".");
                    sb.append(JavaSourceGenerator.setterMethod(
                        AppSchemaUtil.getChildPart(refrefmitem.getName())));
                    sb.append("(");

                    if (JavaSourceGenerator.isBasicType(type)) {
                        sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                            cont_refrefitem_varname,
                            AppSchemaUtil.getChildPart(refmitem.getName()),
                            type));
                    } else {
                        sb.append(cont_refrefitem_varname);
                        sb.append(JavaSourceGenerator.getterFullMethod(
                            AppSchemaUtil.getChildPart(refmitem.getName())));
                    }

                    sb.append(");");
                    sb.append(CR);
                }

                sb.append("            " + mtab);
                sb.append("}").append(CR);
            }
        }

        // Locking follows the copy, and the lock identity combines the referenced model's lock key
        // with its primary key text.
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("// " + rman.getValue("pbean.comment.readylockman"));
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("// " + rman.getValue("pbean.comment.getlock"));
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("String modelname = \""
                    + AppSchemaUtil.getModelLockKey(null, refmodel) + "\";");
        sb.append(CR);

        // A single key becomes pkey directly. Composite keys are joined with
        // PrimaryKeyUtils.PKEY_SEPARATOR() between parts, so three parts give a, separator, b,
        // separator, c. The key array must be non-null here.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(refmodel, project);
        if (pkeys.length == 1) {
            sb.append("            " + mtab);
            sb.append("String pkey = ");
            sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                refmodel_id, AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]), "string"));
            sb.append(";");
            sb.append(CR);
        } else {
            sb.append("            " + mtab);
            sb.append("StringBuilder pkeybuf = new StringBuilder();");
            sb.append(CR);

            for (int i = 0; i < pkeys.length; i++) {
                sb.append("            " + mtab);
                sb.append("pkeybuf.append(");
                sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                    refmodel_id, AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]), "string"));
                sb.append(");");
                sb.append(CR);

                if (i < pkeys.length - 1) {
                    sb.append("            " + mtab);
                    sb.append("pkeybuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
            }

            sb.append("            " + mtab);
            sb.append("String pkey = pkeybuf.toString();");
            sb.append(CR);
        }

        // The HTTP session id, or an empty string when the request has no session, is passed to
        // createLockObject along with the model name and key.
        sb.append("            " + mtab);
        sb.append("javax.servlet.http.HttpSession httpsession = p.request.getSession();");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("String sessionid = \"\";");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("if (httpsession != null) {");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("sessionid = httpsession.getId();");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("LockObject lo =");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("    lman.createLockObject(modelname, pkey, sessionid, p);");
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("LockObject _lo;");
        sb.append(CR);
        sb.append("            " + mtab);
        // A non-null result from addLockObject is treated as a failed lock. The generated code
        // logs it, builds the error.dbaccess.lock message with that lock's user name and returns
        // it before any update runs.
        sb.append("if ((_lo = lman.addLockObject(lo)) != null) {");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("    // ロックに失敗");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("    logger.warn(lo+\" has already locked yet.\");");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("    Object[] ep = { _lo.getUsername() };");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("    errmsg.append(");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("        (errorManager.getJfcerror(\"error.dbaccess.lock\", ep, p.locale)).getContent());");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("    return errmsg.toString();");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append("            " + mtab);
        // The new lock goes into a local list passed to runUpdate, and it joins the caller's
        // lockobjects only after a successful update.
        sb.append("ArrayList _lockobjects = new ArrayList();");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("_lockobjects.add(lo);");
        sb.append(CR);
        sb.append(CR);

        sb.append("            " + mtab);
        sb.append("// ").append(rman.getValue("pbean.comment.updateobject", new Object[] {refmodel_classname}));
        sb.append(CR);
        sb.append("            " + mtab);

        Action update_action =
            AppSchemaUtil.getActionByModelIdAndType(project, refmodel.getId(), "update");
        // Without an update action for the referenced model, the error is logged and an empty
        // string is returned. That tells gRunMethodCode_updateRelatedItem_Process to emit neither
        // the call nor the helper.
        if (update_action == null) {
            Object[] o = new Object[] {
                refmodel.getId(),
                rman.getValue("pbean.comment.update")
            };
            logger.error(rman.getValue("pbean.errmsg.action.notfound", o));
            return "";
        }
        pbean = AppSchemaUtil.createProcessBeanName(update_action, project);

        sb.append("pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean, this.getPackageNameAsJavaRule(project, getStoreModel())));
        sb.append(";");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);

        // The whole referenced object is passed under the referenced model's id.
        sb.append("            " + mtab);
        sb.append("pbean.setParameter(");
        sb.append("\"" + refmodel.getId() + "\", ");
        sb.append(refmodel_id);
        sb.append(");");
        sb.append(CR);

        // For composite keys, the key parameters are passed only when every key name is also an
        // item of this model. One missing name suppresses all of them.
        if (r_pkeys != null && r_pkeys.length != 1) {

            boolean ignoreFlag = false;

            for (int i = 0; i < r_pkeys.length; i++) {
                String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);

                Modelitem __mitem = AppSchemaUtil.getModelitem(pkey_name, model);
                if (__mitem == null) {
                    ignoreFlag = true;
                    break;
                }
            }

            if (!ignoreFlag) {
                for (int i = 0; i < r_pkeys.length; i++) {

                    String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
                    String pkey_type = AppSchemaUtil.getPkeyType(_rmodel, pkey_name, "int", project);

                    Modelitem pkey_item = AppSchemaUtil.getModelitem(r_pkeys[i].getName(), _rmodel);

                    boolean isBasicType = JavaSourceGenerator.isBasicType(pkey_type);

                    // Inside this loop the array has at least two parts, so the item-prefixed name
                    // is the one used.
                    String _name = r_pkeys.length > 1 ? mitemname + "_" + pkey_name : pkey_name;

                    sb.append("            " + mtab);
                    sb.append("pbean.setParameter(");
                    sb.append("\"" + _name + "\"");
                    sb.append(", ");

                    // Basic-typed key parts that are not must are read as objects; must parts use
                    // the plain getter.
                    if (isBasicType && !pkey_item.getMust()) {
                        sb.append(JavaSourceGenerator.getterFullMethodAsObject(model_id, _name, pkey_type));
                    } else {
                        sb.append(model_id);
                        sb.append(JavaSourceGenerator.getterFullMethod(_name));
                    }

                    sb.append(");");
                    sb.append(CR);
                }
            }

        } else {

            sb.append("            " + mtab);
            sb.append("pbean.setParameter(");
            sb.append("\"" + roleid + "\"");
            sb.append(", ");

            // mitemtype is recomputed the same way as before the show call, so the type of the
            // referenced key decides whether getB2wc_method wraps the value.
            mitemtype = mitem.getType();
            if (mitemtype.equals("storeref")) {
                Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (_relation == null) {
                    _relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
                }

                mitemtype = AppSchemaUtil.getRelationRefType(model.getId(), mitem.getName(), _relation, project);
            }

            if (JavaSourceGenerator.isBasicType(mitemtype)) {
                sb.append(JavaSourceGenerator.getB2wc_method(mitemtype));
                sb.append("(");
                sb.append(model_id);
                sb.append(JavaSourceGenerator.getterFullMethod(mitemname));
                sb.append(")");
            } else {
                sb.append(model_id);
                sb.append(JavaSourceGenerator.getterFullMethod(mitemname));
            }

            sb.append(");");
            sb.append(CR);
        }

        // Extra primary-key parameters for this action type are added by
        // ControllerGenerator2_recalc_base at its own eight-space indent, independent of mtab.
        sb.append(ControllerGenerator2_recalc_base.gSetPrimaryKey4Pbean_update_addon(
            model.getId(), model, "\"" + action.getType() + "\"", "        ", project));

        sb.append("            " + mtab);
        sb.append("String runUpdateMsg = null;");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("try {");
        sb.append(CR);
        // The bean is cast to the update process bean class, so runUpdate can be called with the
        // shared Hibernate session and the local lock list.
        String update_pbean_classname = pbean;
        sb.append("                " + mtab);
        sb.append(update_pbean_classname);
        sb.append(" update_pbean = (");
        sb.append(update_pbean_classname);
        sb.append(")pbean;");
        sb.append(CR);
        String RunUpdateMethodName = "runUpdate";
        sb.append("                " + mtab);
        sb.append("runUpdateMsg = (String)update_pbean.").append(RunUpdateMethodName).append("(session, _lockobjects);");
        sb.append(CR);
        sb.append("            " + mtab);
        // On SecurityException the lock is released and the error.security.pbean message is
        // returned. Any other exception releases the lock and is rethrown, and the bean is
        // released in every case.
        sb.append("} catch (SecurityException e) {");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("// " + rman.getValue("pbean.comment.releaselock"));
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("lman.releaseLockObject(lo);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("logger.error(\"security error. user \"+p.user.getUsername(), e);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("Object[] ep = { p.user.getUsername() };");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("errmsg.append(");
        sb.append(CR);
        sb.append("                    " + mtab);
        sb.append("(errorManager.getJfcerror(\"error.security.pbean\", ep, p.locale)).getContent());");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("return errmsg.toString();");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("lman.releaseLockObject(lo);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("throw e;");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("} finally {");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The referenced model's update cache is cleared after runUpdate, even when runUpdate
        // returned an error message, because this step comes before the message check.
        sb.append(gUseCacheManager("            " + mtab));
        sb.append("            " + mtab);
        sb.append("cman.clear");
        sb.append(AppSchemaUtil.getClassname(refmodel));
        sb.append("_update");
        sb.append("(");
        sb.append(refmodel_id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // A non-empty runUpdate message releases the lock and is returned. Otherwise the lock
        // joins lockobjects, so the run method's release loop frees it later.
        sb.append("            " + mtab);
        sb.append("if (runUpdateMsg != null && runUpdateMsg.length() > 0) {");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("// " + rman.getValue("pbean.comment.releaselock"));
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("lman.releaseLockObject(lo);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("errmsg.append(runUpdateMsg);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("return errmsg.toString();");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("}");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("lockobjects.addAll(_lockobjects);");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("}");
        sb.append(CR);

        // Closes the container loop opened at the start when the item had a child part.
        if (contitem != null) {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        // A null return means success, because the caller's emitted check returns only on a
        // non-empty string.
        sb.append("        ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gConvertErrorMessageModelitemName(Model model) {

        // Uses the generator's own project.
        return gConvertErrorMessageModelitemName(model, project);
    }

    protected static String gConvertErrorMessageModelitemName(Model model, Project project) {

        // The indent defaults to twelve spaces.
        return gConvertErrorMessageModelitemName(model, project, "            ");
    }

    /**
     * Builds the trailing argument text ", new JFCErrorMessageConverter.ConvertParameter(...)" for
     * the generated code. It carries the model id, the table name, the localized model name and
     * one EntityModelitemInfo per primary key, unique or unique-key item that has a presentation
     * counterpart.
     */
    protected static String gConvertErrorMessageModelitemName(Model model, Project project, String tab) {

        StringBuilder sb = new StringBuilder(", new JFCErrorMessageConverter.ConvertParameter(new JFCErrorMessageConverter.EntityInfo(");
        sb.append(CR);
        sb.append(tab);
        sb.append("\"");
        sb.append(model.getId());
        sb.append("\", \"");

        // When a top main model exists, its table name is used instead of the model's own.
        Model mainmodel = AppSchemaUtil.getMainModelTop(model);
        if (mainmodel != null) {

            sb.append(mainmodel.getTablename()); // 外部連結モデルの場合は結合テーブルで処理
        } else {

            sb.append(model.getTablename());
        }
        sb.append("\",");
        sb.append(CR);
        sb.append(tab);
        sb.append("JFCUtils.getRValue(\"__jfc_tablename." + AppSchemaUtil.getClassname(model) + "ModelId\", p.locale),");
        sb.append(CR);
        sb.append(tab);
        sb.append("new JFCErrorMessageConverter.EntityModelitemInfo[] {");
        sb.append(CR);
        // Candidates are collected in declaration order, and an item meeting several conditions is
        // added once.
        List<Modelitem> list = new ArrayList<Modelitem>();
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc[i];

                    String name = mitem.getName();
                    if (AppSchemaUtil.isPrimaryKey(model, name)) {
                        list.add(mitem);
                    } else if (mitem.getUnique()) {
                        list.add(mitem);
                    } else if (StringUtils.isNotBlank(mitem.getUniqueKey())) {
                        list.add(mitem);
                    }
                }
            }
        }

        // With no presentation model, the text built so far is dropped and an empty string is
        // returned.
        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
        if (pmodel == null) {
            return "";
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            Modelitem mitem = list.get(i);
            String name = mitem.getName();
            Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
            // Items absent from the presentation model are skipped. Commas are written by position
            // in list, so a skipped last candidate leaves a trailing comma before the closing
            // brace, which a Java array initializer accepts.
            if (pitem == null) {
                continue;
            }

            // The presentation label is registered as a resource under a key built from the model
            // id, item name and label. The generated code looks it up by locale at run time.
            String altname = pitem.getLabel();
            String rkey = JFCAppResourceGenerator.createModelResourceKey(model.getId(), mitem.getName(), altname);
            JFCAppResourceGenerator.put(rkey, altname);

            sb.append(tab + "    ");
            sb.append("new JFCErrorMessageConverter.EntityModelitemInfo(");
            sb.append(AppSchemaUtil.isPrimaryKey(model, name));
            sb.append(", ");
            sb.append(mitem.getUnique());
            sb.append(", ");
            // The unique key is written as a quoted string literal, or as null when absent.
            if (mitem.getUniqueKey() != null) {
                sb.append("\"");
                sb.append(mitem.getUniqueKey());
                sb.append("\"");
            } else {
                sb.append("null");
            }
            sb.append(", \"");

            sb.append(mitem.getName());

            sb.append("\", JFCUtils.getRValue(\"" + rkey + "\", p.locale)");

            sb.append(")");

            if (i < size - 1) {
                sb.append(",");
                sb.append(CR);
            }
        }
        sb.append("}))");

        return sb.toString();
    }

    /**
     * Emits the fetch of the model from the process bean parameter named by the model id, followed
     * by an early return of "<id> is null." when that parameter is absent.
     */
    protected String gRunMethodCode_GetParameter(Model model) {

            String id = model.getId();
            String classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();

        sb.append("        ");
        sb.append(classname);
        sb.append(" ");
        sb.append(getModelVariableName(model));
        sb.append(" = (");
        sb.append(classname);
        sb.append(")getParameter(\"");
        sb.append(id);
        sb.append("\");");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("if (" + getModelVariableName(model) + " == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return \"");
        sb.append(id);
        sb.append(" is null.\";");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gRunMethodCode_ClearCache_ehcache(Model model, String basetab) {

        // A null or uncached model yields no removal code.
        if (model == null || !model.getCache()) {

            return "";
        }

        // No primary key array also means no removal code. Otherwise the removal call receives "_"
        // plus the model id as its second argument.
        PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        if (pkey == null) {
            return "";
        }

        return gEhcacheManager_remove(model, "_"+model.getId(), basetab);
    }

    /**
     * Emits the count-clearing call for this model on the cman. instance at the given indent.
     */
    protected String gRunMethodCode_ClearCacheCount_ehcache(Model model, String basetab) {

        return gEhcacheManager_clearCount(model, "cman.", project, basetab);
    }
}

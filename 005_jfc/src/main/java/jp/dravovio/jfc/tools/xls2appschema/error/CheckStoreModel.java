/*
 * Validates store models that have a primary key, in two passes over the project. The first pass
 * records each model's generated class name, with a duplicate class being an error. It also checks
 * parent/child item naming in document order, validates storeref items that have an existence
 * check against their target model, and warns when a wizard screen shows no primary-key item. The
 * second pass compares the recorded class names and reports any model whose class name plus a
 * fixed suffix (P, C, Cp, L, Lp, Ulp, and T/Tp when a total model exists) equals another model's
 * class name.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CheckStoreModel")
public class CheckStoreModel extends AppschemaChecker {

    /**
     * appschemaのエラーチェックを行う。
     */
    @Override
    public void check(Project project) {
        // Keys are model ids and values are class names. Lookups go by value through
        // containsValue, which scans every entry.
        Map<String, String> modelClassNameMap = new HashMap<String, String>();

        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Model) {
                Model model = (Model) ipc;

                if (!"store".equals(model.getType())) {
                    continue;
                }

                boolean isChildMode = false;
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
                // A store model without a primary key is skipped entirely. It is never put into
                // modelClassNameMap, so the suffix checks in the second pass never see it.
                if (ArrayUtils.isEmpty(pkeys)) {
                    continue;
                }

                Set<String> pkeyNameSet = new HashSet<String>();
                for (int i = 0; i < pkeys.length; i++) {
                    pkeyNameSet.add(pkeys[i].getName());
                }

                String modelId = model.getId();
                String modelClass = AppSchemaUtil.getClassname(model);

                // A model whose class name repeats an earlier one is reported and skipped. It is
                // not added to the map, so only the first holder of that class name takes part in
                // the suffix checks.
                if (modelClassNameMap.containsValue(modelClass)) {
                    getMessageListener()
                            .error(
                                    rman
                                            .getValue(
                                                    "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate",
                                                    new Object[] { modelId,
                                                            modelClass }));
                    continue;
                } else {
                    modelClassNameMap.put(modelId, modelClass);
                }

                // waction ends up as the last action flagged as a wizard.
                Action waction = null;
                Action insertAction = null;

                Action[] actions = AppSchemaUtil.getActionByModelId(project,
                        modelId);
                // For insertAction, any "insert" action replaces what was chosen before, while a
                // "copy" action is taken only if nothing has been chosen yet. For example, with
                // the order copy, insert, copy, the insert wins.
                for (Action action : actions) {
                    if (action.getWizard()) {
                        waction = action;
                    }
                    if (action.getType().equals("insert")) {
                        insertAction = action;
                    } else if (action.getType().equals("copy")
                            && insertAction == null) {
                        insertAction = action;
                    }
                }

                // Items are processed in document order because isChildMode carries over from one
                // item to the next.
                for (IModelChoice imc : model.getContent()) {

                    if (imc instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) imc;

                        String name = mitem.getName();

                        // A parent item (hasChild) turns child mode on and skips every remaining
                        // check for itself.
                        if (mitem.getHasChild()) {
                            isChildMode = true;
                            continue;
                        } else {
                            if (isChildMode) {
                                // Child mode lasts only while consecutive items have a child part;
                                // the first item without one ends it.
                                if (!AppSchemaUtil.hasChildPart(name)) {
                                    isChildMode = false;
                                }
                            }

                            // Example: for the items addr (hasChild), addr/zip, tel, x/y, the
                            // items addr/zip and tel pass, but x/y is reported because tel ended
                            // child mode. The continue then skips the storeref checks for x/y.
                            if (!isChildMode && AppSchemaUtil.hasChildPart(name)) {
                                // [error]子データをもっていないのに、nameに/が出てくる。
                                getMessageListener().error(
                                        rman.getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.1",
                                                new Object[] { modelId, name }));
                                continue;
                            }

                        }

                        // Only storeref items with the existence check enabled are validated, and
                        // only when getRelationTypeExceptRef returns a relation.
                        if ("storeref".equals(mitem.getType()) && mitem.getExistCheck()) {
                            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                            if (relation != null) {
                                String idref = relation.getIdref();

                                Model tmodel = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, idref));

                                // When no store model is found for idref, the later checks would
                                // need tmodel, so the loop moves on to the next item.
                                if (tmodel == null) {
                                    // [error]idrefに指定されたstoreモデルがない。
                                    getMessageListener()
                                            .error(
                                                    rman
                                                            .getValue(
                                                                    "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.2",
                                                                    new Object[] {
                                                                            modelId,
                                                                            name,
                                                                            idref,
                                                                            relation }));
                                    continue;
                                }

                                // storerefのrolecontentを調べる
                                String rolecontent = relation.getRolecontent();

                                // A blank rolecontent is reported here. checkStorerefRolecontent
                                // returns at once on blank input, so it adds no second error.
                                if (StringUtils.isBlank(rolecontent)) {
                                    // [error]rolecontentが指定されていない。
                                    getMessageListener()
                                            .error(
                                                    rman
                                                            .getValue(
                                                                    "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.3",
                                                                    new Object[] {
                                                                            modelId,
                                                                            name,
                                                                            idref }));
                                }

                                checkStorerefRolecontent(modelId, name, tmodel, relation, rolecontent);

                                if ("check".equals(relation.getType())) {
                                	PrimaryKey[] t_pkeys = AppSchemaUtil.getPrimaryKey(tmodel);
                                    // Applies only when both this model and the target model have
                                    // composite keys (more than one key each). Example: own keys
                                    // {a, b} and target keys {b, c} share b, which sets match and
                                    // produces one error listing both key sets.
                                    if (pkeys != null && pkeys.length > 1 && t_pkeys != null && t_pkeys.length > 1) {
                                        // コンポジットキー同士のとき、参照先のprimary keyに
                                        // 同じキー名が含まれないかをチェックする。
                                        boolean match = false;
                                        String[] t_pkeyNames = new String[t_pkeys.length];
                                        for(int i = 0; i < t_pkeys.length; i++){
                                        	t_pkeyNames[i] = t_pkeys[i].getName();
                                        	if(pkeyNameSet.contains(t_pkeys[i].getName())){
                                        		match = true;
                                        	}
                                        }

                                        if (match) {
                                            getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.4",
                                            		new Object[] {modelId,name,idref,pkeyNameSet,Arrays.asList(t_pkeyNames)}));
                                        }
                                    }

                                }

                                Restrictparamlist restrictparamlist = relation.getRestrictparamlist();

                                if (restrictparamlist != null) {
                                    // The IRNode returned for the action id is cast through Object
                                    // to Action. The same pattern is used for the action's idref
                                    // model below.
                                    Action _raction = (Action) (Object) restrictparamlist.getActionIdAsIRNode();
                                    if (_raction != null) {
                                        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(_raction);
                                        if (conditionlist != null) {
                                            for (IConditionlistChoice cc : conditionlist.getContent()) {
                                                if (cc instanceof Condition) {
                                                    Condition condition = (Condition) cc;
                                                    // Only LIKE conditions are checked: the referenced
                                                    // item must resolve to a string type, and any other
                                                    // type is an error.
                                                    if ("LIKE".equals(condition.getCond())) {
                                                        String cname = condition.getName();
                                                        if (cname.endsWith("jshparam")) {
                                                            // The cut removes the length of "1jshparam" (nine
                                                            // characters), one more than the matched "jshparam".
                                                            // For example, "code1jshparam" becomes "code",
                                                            // whatever the character before "jshparam" is.
                                                            cname = cname.substring(0, cname.length() - "1jshparam".length());
                                                        }
                                                        Model _rmodel = (Model) (Object) _raction.getIdrefAsIRNode();
                                                        Modelitem _rmitem = AppSchemaUtil.getModelitem(cname, _rmodel);
                                                        // The item's type is resolved with the "roleid"
                                                        // argument against the action's own model. This is
                                                        // the type that isStringType then tests.
                                                        String _rmitemtype = AppSchemaUtil.getModelitemType(project, _rmodel.getId(), _rmitem, "roleid");
                                                        if (!JavaSourceGenerator.isStringType(_rmitemtype)) {
                                                            getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.restrictparam.partial.illegal",
                                                                    new Object[]{
                                                                    _rmodel.getId(),
                                                                    cname,
                                                                    _rmitemtype}));
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // When there is no wizard action, the primary-key screen check does not run.
                if (waction != null) {
                    // wizardの画面にprimary keyの項目があるかをチェックする
                    boolean findPkeyItem = false;
                    Presentation[] presentations = AppSchemaUtil
                            .getPresentation(project, waction);
                    if (presentations != null) {
                        // The label lets the first match leave all three loops at once. One
                        // displayed key item anywhere in any wizard presentation is enough; not
                        // every key item has to appear.
                        l1: for (Presentation presentation : presentations) {
                            Panel body = AppSchemaUtil
                                    .findBodyPanel(presentation);
                            for (String pkey : pkeyNameSet) {
                            	for(IPanelChoice cnt : body.getContent()){
                            		Displayitem ditem = AppSchemaUtil
                                    .findDisplayitem(cnt, pkey);
                            		if (ditem != null) {
                                        findPkeyItem = true;
                                        break l1;
                                    }
                            	}
                            }
                        }
                    }

                    // Also reached when getPresentation returns null, so a wizard with no
                    // presentations gets this warning.
                    if (!findPkeyItem) {
                        // [warning]wizardの画面にprimary keyの項目がない。
                        getMessageListener().warn(
                                rman.getValue(
                                        "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.check.pkey.wizard",
                                        new Object[] { modelId,pkeyNameSet }));
                    }
                }
            }
        }

        // The second pass runs only after every model is registered, so a clash is found
        // regardless of model order. Example: if model a has class "Order" and model b has class
        // "OrderL", the error is reported under a.
        for (Map.Entry<String, String> entry : modelClassNameMap.entrySet()) {
            String modelId = entry.getKey();
            String modelClass = entry.getValue();

            String pp = modelClass + "P";
            if (modelClassNameMap.containsValue(pp)) {
                getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.p",
                                                new Object[] { modelId, pp }));
            }

            String cond = modelClass + "C";
            if (modelClassNameMap.containsValue(cond)) {
                getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.c",
                                                new Object[] { modelId, cond }));
            }

            // Both capitalizations are checked for the two-letter suffixes; the message always
            // shows the lower-case form.
            String condp = modelClass + "Cp";
            String condp2 = modelClass + "CP";
            if (modelClassNameMap.containsValue(condp)
                    || modelClassNameMap.containsValue(condp2)) {
                getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.cp",
                                                new Object[] { modelId, condp }));
            }

            String list = modelClass + "L";
            if (modelClassNameMap.containsValue(list)) {
                getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.l",
                                                new Object[] { modelId, list }));
            }

            String listp = modelClass + "Lp";
            String listp2 = modelClass + "LP";

            if (modelClassNameMap.containsValue(listp)
                    || modelClassNameMap.containsValue(listp2)) {
                getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.lp",
                                                new Object[] { modelId, listp }));
            }

            // The T and Tp suffixes are checked only when a model with id modelId + "_t" exists
            // and has type "total".
            Model tmodel = AppSchemaUtil.getModel(project, modelId + "_t");
            if (tmodel != null && "total".equals(tmodel.getType())) {
                String total = modelClass + "T";
                if (modelClassNameMap.containsValue(total)) {
                    getMessageListener()
                            .error(
                                    rman
                                            .getValue(
                                                    "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.t",
                                                    new Object[] { modelId,
                                                            total }));
                }

                String totalp = modelClass + "Tp";
                String totalp2 = modelClass + "TP";

                if (modelClassNameMap.containsValue(totalp)
                        || modelClassNameMap.containsValue(totalp2)) {
                    getMessageListener()
                            .error(
                                    rman
                                            .getValue(
                                                    "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.lp",
                                                    new Object[] { modelId,
                                                            totalp }));
                }
            }

            String ulp = modelClass + "Ulp";
            String ulp2 = modelClass + "ULP";

            if (modelClassNameMap.containsValue(ulp)
                    || modelClassNameMap.containsValue(ulp2)) {
                getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.duplicate.ulp",
                                                new Object[] { modelId, ulp }));
            }
        }

    }

    /**
     * Checks that each plain item name in a rolecontent expression exists in the target model. The
     * expression is split on '+' recursively, and parts that start with a quote are skipped as
     * literals.
     */
    private void checkStorerefRolecontent(String modelId,
            String name, Model tmodel, Relation relation, String rolecontent) {
        // 空のrolecontent(または+の後ろが空)は判定しない
        if (StringUtils.isBlank(rolecontent)) {
            return;
        }
        rolecontent = rolecontent.trim();

        int ptr = rolecontent.indexOf("+");

        // The split happens on the first '+' only when it is not at position 0, and each half is
        // checked again. Example: code + "-" + name splits into code and "-" + name, then into "-"
        // (skipped as quoted) and name. A trailing '+' leaves an empty half, which returns at the
        // blank check.
        if (ptr > 0) {
            String beforePart = rolecontent.substring(0, ptr);
            String afterPart = rolecontent.substring(ptr + 1);

            checkStorerefRolecontent(modelId, name, tmodel, relation,
                    beforePart);
            checkStorerefRolecontent(modelId, name, tmodel, relation,
                    afterPart);
        } else {
            // After trimming, a part is non-blank, so charAt(0) always exists here.
            if (rolecontent.charAt(0) == '"' || rolecontent.charAt(0) == '\'') {
                // 引用符で始まる文字列リテラルは判定しない。
            } else {
                Modelitem mitem = AppSchemaUtil.getModelitem(
                        rolecontent, tmodel);
                if (mitem == null) {
                    // [error]rolecontentに指定された項目が参照先モデルにない。
                    getMessageListener().error(
                            rman
                                    .getValue(
                                            "jp.dravovio.jfc.tools.xls2appschema.error.CheckStoreModel.checkStorerefRolecontent",
                                            new Object[] {
                                                    modelId,
                                                    name,
                                                    tmodel.getId(),
                                                    rolecontent }));

                }
            }
        }
    }

}

/*
 * Reports store models where a record created through an update-list screen could lack required
 * values. It first collects the store models that have at least one updatelist action and at least
 * one insert or copy action. For each such model, it gathers the must items that are neither
 * primary keys nor the optimistic-lock item and have no non-blank init or insert default. All such
 * items are listed in one error per model. A model whose list model contains one of these items
 * stops being scanned at that item.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CheckUpdateListAction")
public class CheckUpdateListAction extends AppschemaChecker {

    /**
     * appschemaのエラーチェックを行う。
     */
    @Override
    public void check(Project project) {

        // Created only when the first qualifying model is found; it stays null when nothing
        // qualifies, which ends the check early.
        Set<Model> targetModelSet = null;

        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Model) {
                Model model = (Model) ipc;

                if (!"store".equals(model.getType())) {
                    continue;
                }

                Action[] actions = AppSchemaUtil.getActionByModelId(project,
                        model.getId());
                // When there are no actions, the model is not checked.
                if (actions == null) {
                    // actionがないモデルはチェックしない
                    continue;
                }

                // updatelist=trueなactionがないモデルはチェックしない
                boolean isUpdatelist = false;
                // Both conditions are needed: an updatelist action and an insert or copy action. A
                // model with only updatelist actions is skipped.
                for (Action action : actions) {
                    if (action.checkUpdatelist()) {
                        isUpdatelist = true;
                        break;
                    }
                }
                if (!isUpdatelist) {
                    continue;
                }

                // insertかcopyのactionがあるモデルのみチェックする
                boolean needsCheck = false;
                for (Action action : actions) {
                    if ("insert".equals(action.getType())
                            || "copy".equals(action.getType())) {
                        needsCheck = true;
                        break;
                    }
                }
                if (!needsCheck) {
                    continue;
                }

                if (targetModelSet == null) {
                    targetModelSet = new HashSet<Model>();
                }
                targetModelSet.add(model);
            }
        }

        // No qualifying model was found, so there is nothing to report.
        if (targetModelSet == null) {
            return;
        }

        Set<String> itemNameSet = null;

        for (Model model : targetModelSet) {

            // Compared by equals against each item name, so when no optimistic-lock item is set,
            // no item is excluded by this rule.
            String optimisticLockItemName = model.getOptimisticLock();

            for (IModelChoice imc : model.getContent()) {

                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem) imc;

                    // mustがついていない項目、primaryKey、楽観ロック項目は検査しない
                    if (!mitem.getMust()) {
                        continue;
                    }
                    String itemname = mitem.getName();
                    // Primary-key items are excluded from the must-item check.
                    if (AppSchemaUtil.isPrimaryKey(model, itemname)) {
                        continue;
                    }
                    if (itemname.equals(optimisticLockItemName)) {
                        continue;
                    }

                    // listモデルに同じ項目があれば、このモデルの検査を終える
                    Model lmodel = AppSchemaUtil.getModel(project, model
                            .getId(), "list");
                    // The list model is looked up by the store model's id with "list". When it
                    // contains the current item, the break leaves the item loop for this model.
                    // Items gathered before that point are still reported below.
                    if (lmodel != null) {
                        Modelitem lmitem = AppSchemaUtil.getModelitem(
                                itemname, lmodel);
                        if (lmitem != null) {
                            break;
                        }

                    }

                    // default valueがブランクになっていなかったら,チェック対象外
                    boolean isDefaultValue = false;

                    // Only this item's own non-blank init or insert default exempts it.
                    DefaultValue[] defaultValues = AppSchemaUtil
                            .getDefaultValue(model);

                    if (defaultValues != null) {
                        for (DefaultValue defaultValue : defaultValues) {
                            String dtype = defaultValue.getAction();

                            // Both the name and the action must match, and the content must be
                            // non-blank. A default for another item, or a blank one, does not
                            // exempt this item.
                            if (itemname.equals(defaultValue.getName()) && ("init".equals(dtype) || "insert"
                                    .equals(dtype))) {
                                if (StringUtils.isNotBlank(defaultValue
                                        .getContent())) {
                                    isDefaultValue = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (isDefaultValue) {
                        continue;
                    }

                    // The set is created only when the first unexempted item is found, so a model
                    // with none produces no error.
                    if (itemNameSet == null) {
                        itemNameSet = new HashSet<String>();
                    }

                    itemNameSet.add(itemname);
                }
            }

            if (itemNameSet != null) {
                String modelId = model.getId();

                StringBuilder sb = new StringBuilder();
                sb.append(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckUpdateListAction.check",
                        new Object[] { modelId, itemNameSet }));

                // [error]insert初期値が設定されていないmust項目が存在しています。
                getMessageListener().error(sb.toString());
                // Reset so that the next model's error lists only its own items.
                itemNameSet = null;
            }
        }
    }
}

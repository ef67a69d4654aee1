/*
 * Adds Transaction elements and transaction scripts to an Action for the model items marked as
 * transactional for the current action type. Settings are read per item by modelId, while foreign
 * keys and item types come from the schema model that the action's idref names. An item qualifies
 * only if it exists in that schema model and is either of type storeref or matched by a foreign
 * key. The target model comes from an explicit "_2" setting, else the foreign key's idref, else a
 * relation's idref. For insert, update, copy and delete, per-item insert/update/delete transaction
 * scripts follow.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Script;
import jp.dravovio.jfc.gen.appschema.Transaction;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("transaction")
public class BActionElement_transaction extends BActionElement {

    public BActionElement_transaction() {
    }

    @Override
    public void create(String modelId, ActionType actionType, Action action,
            Project project) {
        // Delegates with num set to -1.
        create(modelId, actionType, action, project, -1);
    }

    @Override
    public void create(String modelId, ActionType actionType, Action action,
            Project project, int num) {
        // Schema model the action points to; foreign keys and item types are looked up here, while
        // selection flags are read by modelId.
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());

        String[] mitemNames = con_.getModelitemNames(modelId);

        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);

        for (String mitemName : mitemNames) {
            ForeignKey targetfkey = null;
            // Depends only on actionType, so it is the same for every item; for example an update
            // action reads "action/transactionForUpdate".
            String key = createTargetKey(actionType);
            boolean isTransaction = Utils.isSelectedValue(con_
                    .getModelitemValue(modelId, mitemName, key));

            if (isTransaction) {
                Modelitem s_mitem = AppSchemaUtil.getModelitem(mitemName,
                        smodel);

                // Items marked transactional but absent from the schema model are skipped without
                // any message.
                if (s_mitem != null) {
                    if (fkeys != null) {
                        // Takes the first foreign key whose name equals the item name.
                        for (ForeignKey fkey : fkeys) {
                            if (fkey.getName().equals(mitemName)) {
                                targetfkey = fkey;
                                break;
                            }
                        }
                    }

                    // Items that are neither storeref nor matched by a foreign key produce
                    // nothing, not even transaction scripts.
                    if ("storeref".equals(s_mitem.getType())
                            || targetfkey != null) {
                        if (targetfkey != null) {
                            Transaction transaction = new Transaction();
                            transaction.setKey(mitemName);

                            // The setting under key + "_2" names the target model explicitly and,
                            // when not blank, takes precedence over the foreign key's idref.
                            String transactionModel = con_.getModelitemValue(
                                    modelId, mitemName, key + "_2");
                            if (StringUtils.isNotBlank(transactionModel)) {
                                transaction.setContent(transactionModel);
                            } else {
                                transaction.setContent(targetfkey.getIdref());
                            }

                            action.addContent(transaction);

                        } else {
                            // A non-ref relation and a ref relation are looked up separately;
                            // either one is enough to go on.
                            Relation relation = AppSchemaUtil
                                    .getRelationTypeExceptRef(s_mitem);
                            Relation relationIsRef = AppSchemaUtil
                                    .getRelationTypeIsRef(s_mitem);
                            if (relation != null || relationIsRef != null) {
                                String transactionModel = con_
                                        .getModelitemValue(modelId, mitemName,
                                                key + "_2");

                                // transactionModel が指定されていなくてrelationが存在しない場合
                                if (transactionModel == null
                                        && relation == null) {
                                    // transactionタグは追加しない
                                    continue;
                                }

                                // A blank but non-null transactionModel passes the skip above, so
                                // an item with only a ref relation still gets a Transaction whose
                                // content falls back to that relation's idref.
                                Transaction transaction = new Transaction();
                                transaction.setKey(mitemName);

                                if (StringUtils.isNotBlank(transactionModel)) {
                                    transaction.setContent(transactionModel);
                                } else {
                                    String idref = null;

                                    // The non-ref relation's idref is preferred when both
                                    // relations exist.
                                    if (relation != null) {
                                        idref = relation.getIdref();
                                    } else if (relationIsRef != null) {
                                        idref = relationIsRef.getIdref();
                                    }

                                    if (idref != null) {
                                        transaction.setContent(idref);
                                    } else {
                                        // The error is reported but the Transaction is still added
                                        // below, with no content set.
                                        getMessageListener()
                                                .error(
                                                        rman
                                                                .getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_transaction.create"));
                                    }
                                }

                                action.addContent(transaction);
                            } else {
                                // Without any relation the item is skipped, including its
                                // transaction scripts.
                                continue;
                            }
                        }

                        // Copy is listed here as well, so copy actions get the same three script
                        // types as insert.
                        if (actionType == ActionType.insert
                                || actionType == ActionType.update
                                || actionType == ActionType.copy
                                || actionType == ActionType.delete) {
                            addTransactionScriptElement(modelId, mitemName,
                                    action, "insertTransaction");
                            addTransactionScriptElement(modelId, mitemName,
                                    action, "updateTransaction");
                            addTransactionScriptElement(modelId, mitemName,
                                    action, "deleteTransaction");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "action/transaction" plus a suffix for insert, copy, update or delete; for example a
     * copy gives "action/transactionForCopyInsert", and any other type gets no suffix.
     */
    private String createTargetKey(ActionType actionType) {
        StringBuilder sb = new StringBuilder();
        sb.append("action/transaction");

        if (actionType == ActionType.insert) {
            sb.append("ForInsert");
        } else if (actionType == ActionType.copy) {
            sb.append("ForCopyInsert");
        } else if (actionType == ActionType.update) {
            sb.append("ForUpdate");
        } else if (actionType == ActionType.delete) {
            sb.append("ForDelete");
        }

        return sb.toString();
    }

    /**
     * Like the action-level script lookup but read per item; the Script carries the item name so
     * each item's scripts stay distinct.
     */
    private void addTransactionScriptElement(String modelId, String itemname,
            Action action, String pattern) {
        if (pattern == null) {
            return;
        }

        String s = con_.getModelitemValue(modelId, itemname,
                "action/script/@" + pattern);

        if (StringUtils.isBlank(s)) {
            return;
        }

        Script script = new Script();
        script.setName(itemname);
        script.setType(pattern);
        script.setContent(s);
        action.addContent(script);
    }
}

package jp.dravovio.jfc.gen;
import java.util.HashSet;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import org.apache.log4j.Logger;

public class StrutsGenerator_updateList extends StrutsGenerator_showList {
    protected Logger logger = Logger.getLogger(StrutsGenerator_updateList.class.getName());

    private boolean getForeignKey_check_fkeys = false;
    private ForeignKey[] getForeignKey_fkeys = null;

    /**
     * Caches the first result, null included, so later calls never recheck and ignore their smodel
     * argument.
     */
    private ForeignKey[] getForeignKey(Model smodel) {
        if (!getForeignKey_check_fkeys) {
            getForeignKey_fkeys = _getForeignKey(smodel);
            getForeignKey_check_fkeys = true;
        }
        return getForeignKey_fkeys;
    }

    private ForeignKey[] _getForeignKey(Model smodel) {
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
        if (fkeys == null) return null;

        Model fkeyrefmodel = null;
        for (int i = 0; i < fkeys.length; i++) {
            // Every foreign key must point at the same model; the first key's target fixes it, and
            // any other target aborts with null.
            if (fkeyrefmodel != null) {
                if (!fkeyrefmodel.getId().equals(fkeys[i].getIdref())) {
                    Object[] oa = {smodel.getId()};
                    logger.error(rman.getValue("value.relateditem.foreignkey.toomanymodel", oa));
                    return null;
                }
            } else {
                IRNode node = fkeys[i].getIdrefAsIRNode();
                if (node != null && node instanceof Model) {
                    fkeyrefmodel = (Model) node;
                } else {
                    Object[] oa = {smodel.getIdref(), fkeys[i].getIdref()};
                    logger.error(rman.getValue("value.relateditem.foreignkey.noexist", oa));
                    return null;
                }
            }
        }
        // Reached only when fkeys is an empty array, since any other path either sets fkeyrefmodel
        // or returns.
        if (fkeyrefmodel == null) {
            Object[] oa = {action.getIdref()};
            logger.error(rman.getValue("value.relateditem.foreignkey.notfound", oa));
            return null;

        }

        // foreignKeyの参照先となるモデルのPrimaryKeyが定義されていなければエラー
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(fkeyrefmodel);
        if (pkeys == null) {
            Object[] oa = {fkeyrefmodel.getId()};
            logger.error(rman.getValue("value.relateditem.primarykey.notfound", oa));
            return null;
        }

        HashSet<String> pkeynameSet = new HashSet<String>();

        for (int i = 0; i < pkeys.length; i++) {
            pkeynameSet.add(pkeys[i].getName());
        }

        // conditionlist の取得
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist == null) {
            Object[] oa = {action.getIdref()};
            logger.error(rman.getValue("struts.invalid.updatelist.noconditionlist", oa));
            return null;
        }
        // updatelistのcondition指定ミスがないかチェック
        for (int i = 0; i < fkeys.length; i++) {
            String name = fkeys[i].getName();
            String refname = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[i]);
            // Removing the name makes each primary-key column count once, so a second foreign key
            // to the same column skips the condition check.
            if (pkeynameSet.contains(refname)) {
                pkeynameSet.remove(refname);
                Condition condition = AppSchemaUtil.getCondition(conditionlist, name);
                // Condition errors are only logged; fkeys is still returned.
                if (condition == null) {
                    Object[] oa = {action.getId(), name};
                    logger.error(rman.getValue("struts.invalid.updatelist.nocondition", oa));
                }
                else if (!"BETWEEN".equals(condition.getCond())
                    && !"EQ".equals(condition.getCond())) {
                    Object[] oa = {action.getId(), name, condition.getCond()};
                    logger.error(rman.getValue("struts.invalid.updatelist.cond", oa));
                }
            }
        }
        // pkey に foreignKeyがないものが残っていたらエラー
        if (pkeynameSet.size() > 0) {
            Object[] oa = {action.getId(), smodel.getId(), pkeynameSet, fkeyrefmodel.getId()};
            logger.error(rman.getValue("struts.invalid.updatelist.mismatch.fkey", oa));
        }

        return fkeys;
    }

    /**
     * The parameters are unused; the emitted method reads the values from appMap at run time.
     */
    private String gGetForeignKeyValue(Action action, Model smodel, Model rmodel, ForeignKey[] fkeys) {
        StringBuilder sb = new StringBuilder();
        sb.append("    ").append("protected String[] getForeignKeyValue(ActionParameter p) {").append(CR);
        sb.append("        ").append("return (String[])p.appMap.get(\"__jfc_fkeyvalue\");").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
        return sb.toString();
    }

}

/*
 * Checks the foreign keys of a model for an update-list controller and emits the source of a
 * getForeignKeyValue method. getForeignKey runs _getForeignKey once per generator instance and
 * then reuses its result. _getForeignKey requires every foreign key to point at one referenced
 * model, and reads that model's primary keys and the action's condition list. It then logs each
 * mismatch between foreign keys, primary keys and conditions. gGetForeignKeyValue returns fixed
 * text that reads the key values from the action parameter's map.
 */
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

public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

    // my Logger
    protected Logger logger = Logger.getLogger(
        ControllerGenerator2_updateList.class.getName());

    /** whether getForeignKey has already computed its result */
    private boolean getForeignKey_check_fkeys = false;

    /** cached result of getForeignKey */
    private ForeignKey[] getForeignKey_fkeys = null;

    /**
     * getForeignKey (computed once, then cached)
     */
    private ForeignKey[] getForeignKey(Model smodel) {

        // The separate flag lets a null result be cached too, so a failed check is logged only
        // once; any smodel passed on a later call is ignored.
        if (!getForeignKey_check_fkeys) {
            getForeignKey_fkeys = _getForeignKey(smodel);
            getForeignKey_check_fkeys = true;
        }
        return getForeignKey_fkeys;
    }

    /**
     * _getForeignKey
     */
    private ForeignKey[] _getForeignKey(Model smodel) {

        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
        if (fkeys == null) {
            return null;
        }

        // when foreign key only one model, return fkeys;
        Model fkeyrefmodel = null;
        // The first key fixes the referenced model, and each later key must name the same id; for
        // keys referencing A, A, B the third key fails and null is returned.
        for (int i = 0; i < fkeys.length; i++) {
            if (fkeyrefmodel != null) {
                if (!fkeyrefmodel.getId().equals(fkeys[i].getIdref())) {
                    Object[] oa = {smodel.getId()};
                    logger.error(rman.getValue(
                        "value.relateditem.foreignkey.toomanymodel", oa));
                    return null;
                }
            }
            else {
                IRNode node = fkeys[i].getIdrefAsIRNode();
                // The reference must resolve to a Model node, otherwise there is no primary key to
                // compare against.
                if (node == null || !(node instanceof Model)) {
                    Object[] oa = {smodel.getIdref(), fkeys[i].getIdref()};
                    logger.error(rman.getValue(
                        "value.relateditem.foreignkey.noexist", oa));
                    return null;
                }
                fkeyrefmodel = (Model)node;
            }
        }
        // Reached only when fkeys is empty, since the first loop pass otherwise sets the model or
        // returns.
        if (fkeyrefmodel == null) {
            Object[] oa = {action.getIdref()};
            logger.error(rman.getValue(
                "value.relateditem.foreignkey.notfound", oa));
            return null;
        }

        // get primary key of reference model
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(fkeyrefmodel);
        if (pkeys == null) {
            Object[] oa = {fkeyrefmodel.getId()};
            logger.error(rman.getValue(
                "value.relateditem.primarykey.notfound", oa));
            return null;
        }
        // Each primary key name that a foreign key targets is removed below, so the names left
        // over are the uncovered primary keys.
        HashSet<String> pkeynameSet = new HashSet<String>();
        for (int i = 0; i < pkeys.length; i++) {
            pkeynameSet.add(pkeys[i].getName());
        }

        // get conditionList of Action
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist == null) {
            Object[] oa = {action.getIdref()};
            logger.error(rman.getValue(
                "struts.invalid.updatelist.noconditionlist", oa));
            return null;
        }

        // validate if foreign key is equal to primary key of reference model
        for (int i = 0; i < fkeys.length; i++) {
            String name = fkeys[i].getName();
            String refname = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[i]);
            // A foreign key whose target is not a primary key, or whose target was already matched
            // by an earlier key, is skipped without any check.
            if (pkeynameSet.contains(refname)) {
                pkeynameSet.remove(refname);
                // validate condition
                Condition condition =
                    AppSchemaUtil.getCondition(conditionlist, name);
                // Condition problems are only logged; they do not stop the check or change the
                // returned keys.
                if (condition == null) {
                    Object[] oa = {action.getId(), name};
                    logger.error(rman.getValue(
                        "struts.invalid.updatelist.nocondition", oa));
                }
                else if ("BETWEEN".equals(condition.getCond()) ||
                    "EQ".equals(condition.getCond())) {
                    ; // nop
                }
                else {
                    Object[] oa = {action.getId(), name, condition.getCond()};
                    logger.error(rman.getValue(
                        "struts.invalid.updatelist.cond", oa));
                }
            }
        }
        // With primary keys {id, ver} and foreign keys targeting only id, ver remains, so a
        // mismatch is logged but fkeys is still returned.
        if (pkeynameSet.size() > 0) {
            Object[] oa = {
                action.getId(), smodel.getId(), pkeynameSet, fkeyrefmodel.getId()};
            logger.error(rman.getValue(
                "struts.invalid.updatelist.mismatch.fkey", oa));
        }
        return fkeys;
    }

    /**
     * Get Foreign key 設定
     */
    private String gGetForeignKeyValue(Action action, Model smodel, Model rmodel,
        ForeignKey[] fkeys) {

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        // The generated method casts the map value to String[], so whatever stores
        // "__jfc_fkeyvalue" in appMap must store a String array.
        sb.append("protected String[] getForeignKeyValue(ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return (String[])p.appMap.get(\"__jfc_fkeyvalue\");");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        // The second line break leaves a blank line after the generated method, separating it from
        // the next emitted member.
        sb.append(CR);
        return sb.toString();
    }
}

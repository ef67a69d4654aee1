/*
 * Emits parameter-setting code that resolves a referenced model through foreign keys, for use by
 * the inherited resolve machinery. For each foreign key from this.model to rmodel_id whose target
 * is a primary key of rmodel, one parameter is written via gOutputParameter. Each target key is
 * written once, and the key that comes first in the map's iteration order wins. The empty check
 * asked for by the caller can be switched off per key: for mandatory basic-typed items when there
 * is no parent name, or for basic-typed items named like a primary key when there is one.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_resolv_fkey extends HelperGeneratorSubTask_resolv {
    protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_resolv_fkey.class.getName());

    public HelperGeneratorSubTask_resolv_fkey(Project project, Model model, Set<Modelitem> itemSet,
                                              String targetclass,
                                              StringBuilder sb2, boolean isCreateResolvMethod) {
        super(project, model, itemSet, targetclass, sb2, isCreateResolvMethod);
    }

    @Override
    public void gSetParameter(String id, String rmodel_id, String classname, String pname, String cname, Model rmodel,
                              StringBuilder sb, String basetab) {

        // The inherited signature delegates with needsEmptyCheck false, so no emitted parameter
        // carries an empty check.
        this.gSetParameter(id, rmodel_id, classname, pname, cname, rmodel, false, sb, basetab);
    }

    public void gSetParameter(String id, String rmodel_id, String classname, String pname, String cname, Model rmodel,
                              boolean needsEmptyCheck,
                              StringBuilder sb, String basetab) {

        Map<String, ForeignKey> fkeyMap = createForeignKeyMap(this.model, rmodel_id);
        // A null map means there is nothing to resolve for rmodel_id, and the method appends
        // nothing.
        if (fkeyMap == null) return;

        Set<String> pkeynameSet = createPrimaryKeyNameSet(rmodel);

        // If two foreign keys target the same key of rmodel, only the first one reached produces
        // output.
        Set<String> processedRefnameSet = new HashSet<String>();

        Iterator<String> it = fkeyMap.keySet().iterator();
        String _name, ref_name;
        Modelitem _ritem, _item;
        ForeignKey _fkey;
        while (it.hasNext()) {
            _name = it.next();
            _fkey = fkeyMap.get(_name);

            ref_name = AppSchemaUtil.getForeignKeyTargetItemName(_fkey);

            if (!pkeynameSet.contains(ref_name)) continue;
            if (processedRefnameSet.contains(ref_name)) continue;
            processedRefnameSet.add(ref_name);

            String _type;
            // This starts from the caller's flag for every key and can only be turned off, never
            // turned on.
            boolean _check = needsEmptyCheck;

            _ritem = AppSchemaUtil.getModelitem(ref_name, rmodel);
            // A target item missing from rmodel, or one with no resolvable type, is skipped
            // silently.
            if (_ritem == null) {
                continue;
            }

            _type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), _ritem, "roleid");
            if (_type == null) {
                continue;
            }

            // Without a parent name, the foreign key's own name is the item name. A missing item
            // throws only when the empty check was requested.
            if (pname == null) {
                if (needsEmptyCheck) {
                    _item = AppSchemaUtil.getModelitem(_name, this.model);
                    if (_item == null) {
                        throw new IllegalStateException("HelperGeneratorSubTask_resolv_fkey#gSetParameter " +
                                _name + " is not found in " + this.model.getId());
                    }
                    // A mandatory basic-typed item cannot be empty, so the check is dropped.
                    // The check is dropped for this key only.
                    if (_item.getMust() && JavaSourceGenerator.isBasicType(_type)) {
                        _check = false;
                    }
                }
                this.gOutputParameter(id, rmodel_id, _type, null, ref_name, _name, _check, sb, basetab);
                continue;
            }

            String itemname = _name;
            // With a parent name, "a/b" becomes "b" (the text after the first slash), and the
            // slash case keeps _check unchanged. Without a slash, the check is dropped only for a
            // basic-typed item whose name is also a key name of rmodel.
            if (itemname.indexOf("/") >= 0) {
                itemname = itemname.substring(itemname.indexOf("/") + 1);
            } else if (needsEmptyCheck && pkeynameSet.contains(itemname)
                    && JavaSourceGenerator.isBasicType(_type)) {
                _check = false;
            }
            this.gOutputParameter(id, rmodel_id, _type, null, ref_name,
                    itemname, _check, sb, basetab);
        }
    }
}

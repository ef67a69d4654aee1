/*
 * Emits resolve code for an item of this.model that references another model through a "ref"
 * relation. gSetParameter follows the chain cname item, then its ref relation, then the related
 * item, then the related model's primary keys. It keeps only the store model's foreign keys whose
 * idref is rmodel's id and checks whether they cover those keys. Unless skipped, it writes an
 * if-block that calls the clear method and returns when key values are empty, then writes one
 * gOutputParameter call per key. getRelatedModelitem picks the item from itemSet that drives this
 * resolution.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_resolv_related extends HelperGeneratorSubTask_resolv {
    protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_resolv_related.class.getName());

    public HelperGeneratorSubTask_resolv_related(Project project, Model model, Set<Modelitem> itemSet,
                                                 String targetclass,
                                                 StringBuilder sb2, boolean isCreateResolvMethod) {
        super(project, model, itemSet, targetclass, sb2, isCreateResolvMethod);
    }

    @Override
    public void gSetParameter(String id, String rmodel_id, String classname, String pname, String cname, Model rmodel,
                              StringBuilder sb, String basetab) {
        // Each failed lookup in this chain logs a resource-keyed message and returns before
        // anything is appended.
        Modelitem mitem = AppSchemaUtil.getModelitem(cname, model);
        if (mitem == null) {
            Object[] o = {this.model.getId(), cname};
            logger.error(rman.getValue("modelitem.notfound", o));
            return;
        }

        Relation relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
        if (relation == null) {
            Object[] o = {this.model.getId(), mitem.getName()};
            logger.error(rman.getValue("value.null.relation", o));
            return;
        }

        Modelitem relitem = AppSchemaUtil.getModelitem(relation.getRelateditem(), this.model);
        if (relitem == null) {
            Object[] o = {this.model.getId(), relation.getRelateditem()};
            logger.error(rman.getValue("modelitem.notfound", o));
            return;
        }

        // This may be null. When it is, the fallback naming for composite keys is not emitted, and
        // skipping the clear block depends on the foreign keys matching the referenced keys.
        Relation relitem_rel = AppSchemaUtil.getRelationTypeExceptRef(relitem);


        // The cast requires the relation's idref node to be a Model. Any other node type throws
        // ClassCastException.
        Model rel_model = (Model) relation.getIdrefAsIRNode();


        // These are string forms of all key names and types. They are split below into the
        // parallel arrays _names and _types, and the array length picks the single-key or
        // composite path.
        String _pkey_name = AppSchemaUtil.getAllCompositeKeyNameAsString(project, rel_model);
        String _pkey_type = AppSchemaUtil.getAllCompositeKeyTypeAsString(project, rel_model);

        PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
        // The keys come from the store model, filtered by rmodel's id, which is not necessarily
        // rel_model's id.
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(AppSchemaUtil.getStoreModel(model));
        if (fkeys != null) {
            List<ForeignKey> newFkeylist = new ArrayList<ForeignKey>();
            for (ForeignKey fkey : fkeys) {
                if (fkey.getIdref().equals(rmodel.getId())) {
                    newFkeylist.add(fkey);
                }
            }
            // If no key matches the filter, fkeys becomes an empty array rather than null, which
            // is why the length-0 test below is needed.
            if (newFkeylist.size() != fkeys.length) {
                fkeys = newFkeylist.toArray(new ForeignKey[0]);
            }
        }

        boolean fkey_pkey_match = false;
        // Each referenced key counts once, thanks to the break, when some foreign key's target
        // name equals it. The target name is the refname if it is not blank, otherwise the key's
        // own name. Example: keys a,b and foreign keys with refnames a,b give a count of 2, so the
        // flag is true.
        if (fkeys != null && fkeys.length == r_pkeys.length) {
            int countOfMatchPrimaryKey = 0;
            for (PrimaryKey r_pkey : r_pkeys) {
                for (ForeignKey fkey : fkeys) {
                    String fname = StringUtils.isNotBlank(fkey.getRefname()) ? fkey.getRefname() : fkey.getName();
                    if (r_pkey.getName().equals(fname)) {
                        countOfMatchPrimaryKey++;
                        break;
                    }
                }
            }
            if (countOfMatchPrimaryKey == r_pkeys.length) {
                fkey_pkey_match = true;
            }
        } else if (fkeys != null) {
            int countOfMatchPrimaryKey = 0;
            for (PrimaryKey r_pkey : r_pkeys) {
                for (ForeignKey fkey : fkeys) {
                    String fname = StringUtils.isNotBlank(fkey.getRefname()) ? fkey.getRefname() : fkey.getName();
                    String f_r_pkeyname = StringUtils.isNotBlank(r_pkey.getRefname()) ? r_pkey.getRefname() : r_pkey.getName();
                    if (f_r_pkeyname.equals(fname)) {
                        countOfMatchPrimaryKey++;
                        break;
                    }
                }
            }
            if (countOfMatchPrimaryKey == r_pkeys.length) {
                fkey_pkey_match = true;
            }
        }


        boolean skipClearProcess = false;
        // Only a related item without a non-ref relation needs foreign keys. With none, an error
        // is logged and nothing is emitted.
        if (relitem_rel == null) {
            if (fkeys == null || fkeys.length == 0) {
                Object[] o = {this.model.getId(), mitem.getName(), relitem.getName()};
                logger.error(rman.getValue("value.null.relation2", o));
                return;
            }
            // keep the clear process unless the foreign keys match the primary keys
            if (fkeys.length != r_pkeys.length || fkey_pkey_match == false) {

            } else {
                skipClearProcess = true;
            }
        }

        String itemname = AppSchemaUtil.getChildPart(relitem.getName());
        Modelitem _item = AppSchemaUtil.getModelitem(itemname, model);

        // A mandatory item whose type is neither masterref nor storeref also suppresses the clear
        // block.
        if (skipClearProcess == false && _item.getMust()
                && !"masterref".equals(_item.getType()) && !"storeref".equals(_item.getType())) {
            skipClearProcess = true;
        }

        String[] _names = AppSchemaUtil.decompositePrimaryKey(_pkey_name);
        String[] _types = AppSchemaUtil.getParameterAsToken(_pkey_type);

        String target_id = id;
        // With a parent name, the generated code reads from the child variable, and the item name
        // is cut to its child part.
        if (pname != null) {
            target_id = getChildVariableName(pname);

            if (AppSchemaUtil.hasChildPart(itemname)) {
                itemname = AppSchemaUtil.getChildPart(itemname);
            }
        }

        boolean outputIfCondition = false;
        if (skipClearProcess == false) {
            StringBuilder sb2 = new StringBuilder();

            // For a single key, a non-basic type yields a null test, plus a length-0 test for
            // strings. A basic type leaves sb2 empty, so the block is not written despite
            // outputIfCondition.
            if (_types.length == 1) {
                if (JavaSourceGenerator.isBasicType(_pkey_type) == false) {
                    sb2.append(target_id);
                    sb2.append(JavaSourceGenerator.getterFullMethod(itemname));
                    sb2.append(" == null");

                    if (JavaSourceGenerator.isStringType(_pkey_type)) {
                        sb2.append(" || ").append(target_id).append(JavaSourceGenerator.getterFullMethod(itemname))
                                .append(".length() == 0");
                    }
                }
                outputIfCondition = true;
            } else {
                PrimaryKey[] o_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

                // For a composite key, when this model's keys include the referenced ones and the
                // foreign keys match, null or empty tests are ORed for each non-basic key in
                // _names. Basic-typed keys add no term.
                if (AppSchemaUtil.isIncludePrimaryKey(o_pkeys, r_pkeys) && fkey_pkey_match) {
                    boolean outputCode = false;
                    for (int i = 0; i < _types.length; i++) {
                        String __type = _types[i];
                        String _itemname = _names[i];

                        if (JavaSourceGenerator.isBasicType(__type)) {
                            outputCode = false;
                            continue;
                        } else {
                            if (sb2.length() > 0) {
                                sb2.append(" || ");
                            }
                            if (JavaSourceGenerator.isStringType(__type)) {
                                sb2.append("(");
                            }

                            sb2.append(target_id);
                            sb2.append(JavaSourceGenerator.getterFullMethod(_itemname));
                            sb2.append(" == null");

                            if (JavaSourceGenerator.isStringType(__type)) {
                                sb2.append(" || ").append(target_id).append(JavaSourceGenerator.getterFullMethod(_itemname))
                                        .append(".length() == 0)");
                            }
                            outputCode = true;
                        }
                    }
                    outputIfCondition = sb2.length() > 0;
                } else {
                    // Otherwise each referenced key maps to the item itemname_key, so "r" with
                    // keys id and code gives r_id and r_code. Basic types are tested with a
                    // negated check method, and other types with null or empty tests. If realfield
                    // is set, the i-th listed field supplies the type, and mandatory basic fields
                    // are skipped.
                    int _count = 0;
                    String[] _realfields = StringUtils.isNotEmpty(relitem.getRealfield()) ? relitem.getRealfield().split(",") : null;
                    for (int i = 0; i < r_pkeys.length; i++) {
                        String __type = r_pkeys[i].getType();

                        if (ArrayUtils.isNotEmpty(_realfields)) {
                            Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], model);
                            __type = AppSchemaUtil.getModelitemType(model.getId(), rfield, "roleid", false);

                            if (rfield != null && rfield.getMust() && JavaSourceGenerator.isBasicType(__type)) {
                                continue;
                            }
                        }

                        if (_count > 0) {
                            sb2.append(" || ");
                        }

                        String _itemname = itemname + "_" + r_pkeys[i].getName();
                        if (JavaSourceGenerator.isBasicType(__type)) {
                            sb2.append("!");
                            sb2.append(target_id);
                            sb2.append(JavaSourceGenerator.checkFullMethod(_itemname));
                        } else {
                            if (JavaSourceGenerator.isStringType(__type)) {
                                sb2.append("(");
                            }

                            sb2.append(target_id);
                            sb2.append(JavaSourceGenerator.getterFullMethod(_itemname));
                            sb2.append(" == null");

                            if (JavaSourceGenerator.isStringType(__type)) {
                                sb2.append(" || ").append(target_id).append(JavaSourceGenerator.getterFullMethod(_itemname))
                                        .append(".length() == 0)");
                            }

                        }
                        // Counting emitted terms places " || " only between terms, which also
                        // covers keys that were skipped.
                        _count++;
                    }
                    outputIfCondition = (_count > 0 ? true : false);
                }
            }


            // The block clears the target and returns when any key is empty, so the parameter code
            // below it never runs in that case.
            if (outputIfCondition && sb2.length() > 0) {
                // if child is null, reset
                sb.append("        " + basetab);
                sb.append("if (");
                sb.append(sb2.toString());
                sb.append(") {");
                sb.append(CR);

                sb.append("            " + basetab);
                sb.append(gCallClearMethod(id, classname, pname, cname, rmodel));
                sb.append(CR);

                sb.append("            " + basetab);
                sb.append("return;");
                sb.append(CR);

                sb.append("        " + basetab);
                sb.append("}");
                sb.append(CR);
            }
        }

        // A single key is written as one parameter carrying the combined key name and the
        // relation.
        if (_types.length == 1) {
            this.gOutputParameter(target_id, rmodel_id, _pkey_type, relation, _pkey_name, itemname, sb, basetab);
        } else {
            // Each composite key is written at most once. A foreign key whose target name matches
            // is used first and supplies the item name. Otherwise, only when relitem_rel is
            // non-null, itemname_key is used. With a parent name, the relation is passed as null.
            for (int i = 0; i < r_pkeys.length; i++) {

                String __name = r_pkeys[i].getName();
                String __type = r_pkeys[i].getType();

                // The set is recreated for each key, so it only stops the fallback from repeating
                // a key already written from a foreign key.
                Set<String> processedItemNameSet = new HashSet<String>();
                if (fkeys != null) {
                    String _itemname = null;
                    for (ForeignKey fkey : fkeys) {
                        String fname = StringUtils.isNotBlank(fkey.getRefname()) ? fkey.getRefname() : fkey.getName();
                        if (__name.equals(fname)) {
                            _itemname = fkey.getName();
                            break;
                        }
                    }
                    if (_itemname != null) {
                        this.gOutputParameter(
                                target_id,
                                rmodel_id,
                                __type,
                                (pname == null ? relation : null), __name,
                                _itemname, sb, basetab);
                        processedItemNameSet.add(__name);
                    }
                }

                if (relitem_rel != null && !processedItemNameSet.contains(__name)) {
                    this.gOutputParameter(
                            target_id,
                            rmodel_id,
                            __type,
                            (pname == null ? relation : null), __name,
                            itemname + "_" + __name, sb, basetab);
                    processedItemNameSet.add(__name);
                }
            }
        }
    }

    @Override
    protected Modelitem getRelatedModelitem(Modelitem item) {
        Iterator<Modelitem> it = itemSet.iterator();
        if (item == null) {
            item = it.next();
        }
        boolean hasNext = false;
        do {
            Relation relation = AppSchemaUtil.getRelationTypeIsRef(item);

            if (relation == null) {
                if (AppSchemaUtil.isAutoSelectFirstData(item)) {
                    return item;
                }
            } else {
                Modelitem mitem = AppSchemaUtil.getModelitem(relation.getRelateditem(), this.model);
                if (mitem != null) {
                    return mitem;
                }
            }

            hasNext = it.hasNext();
            if (hasNext) {
                item = it.next();
            }

        } while (hasNext);

        return null;
    }
}

/*
 * Generates the Java source text of one helper method, get<Classname>Comparator(), for a single
 * model item. The constructor looks the item up by name. From the item's type and relation it sets
 * the fields that pick one of three bodies, the sort order and the sort rule. process writes the
 * method header and footer, and exactly one of process_jprincipalId, process_selfRef or
 * process_normal writes the body. When the item name is not found, the constructor stops early and
 * process returns an empty string.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_getComparator extends HelperGeneratorBaseTask {

    /**
     * Order applied to the generated comparator: Descending adds Decend to the emitted pattern
     * names and passes true as the reverse flag to the chained comparators.
     */
    private enum SortOrder {
        Ascending,
        Descending
    }

    private Project project;

    private Modelitem modelitem;

    /**
     * When set, the body delegates to getSelfComparator(), unless the jprincipal flag is also set,
     * since process checks that flag first.
     */
    private boolean isSelfReferenceFlag;

    /**
     * Replaced whenever a relation is found: any order value other than the exact string
     * descending, null included, becomes Ascending.
     */
    private SortOrder order = SortOrder.Descending;

    /**
     * These defaults survive only when no relation is found, so a storeref item without one yields
     * PriorityDecendId in process_normal.
     */
    private String sortRule = "rolepriority";

    /**
     * Set only for masterref items whose relation points at jprincipal with type check; process
     * gives it precedence over every other choice.
     */
    private boolean isJprincipalId;

    private Logger logger = LogManager.getLogger(HelperGenerator_getComparator.class.getName());

    public HelperGenerator_getComparator(
        Project project, Model model, String modelitemname
    ) {
        this.project = project;
        this.model = model;
        // process checks for a null item and then emits nothing, so the early return below can
        // leave all flags at their defaults.
        modelitem = AppSchemaUtil.getModelitem(modelitemname, model);

        if (modelitem == null) {
            logger.error("No modelitem " + modelitemname + " in model "
                    + model.getId() + " is found. skip.");
            return;
        }

        // For storeref items, the relation is looked up on the item first and, for items that are
        // not transient, through the model after that.
        if ("storeref".equals(modelitem.getType())) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(modelitem);

            if (relation == null && !modelitem.getTransient()) {
                relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(
                    model, modelitem
                );
            }

            // The item counts as self-referencing when the relation's role id equals its
            // rolecontent and its idref names the store model of this model; the role id,
            // rolecontent and idref are null-checked before the equals calls.
            if (relation != null
                    && model != null
                    && AppSchemaUtil.getRoleid(relation, project) != null
                    && relation.getRolecontent() != null
                    && relation.getIdref() != null
                    && AppSchemaUtil.getRoleid(relation, project).equals(relation.getRolecontent())
                    && relation.getIdref().equals(AppSchemaUtil.getStoreModel(model).getId())) {
                isSelfReferenceFlag = true;
            }

            if (relation != null) {
                if ("descending".equals(relation.getOrder())) {
                    order = SortOrder.Descending;
                } else {
                    order = SortOrder.Ascending;
                }
                // A blank sortrule keeps the current rule instead of clearing it.
                if (StringUtils.isNotBlank(relation.getSortrule())) {
                    sortRule = relation.getSortrule();
                }
            }
        } else if ("masterref".equals(modelitem.getType())) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(modelitem);
            if (relation != null
                    && relation.getIdref().equals("jprincipal")
                    && relation.getType().equals("check")) {
                isJprincipalId = true;
            }
            if (relation != null) {
                if ("descending".equals(relation.getOrder())) {
                    order = SortOrder.Descending;
                } else {
                    order = SortOrder.Ascending;
                }
                if (StringUtils.isNotBlank(relation.getSortrule())) {
                    sortRule = relation.getSortrule();
                }
            }
        } else if ("combo".equals(modelitem.getDualinputmethod())) {
            isSelfReferenceFlag = true;
        } else if (modelitem.getTransient()) {
            isSelfReferenceFlag = true;
        }
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        if (modelitem == null) {
            return "";
        }
        String classname = AppSchemaUtil.getModelitemClassname(modelitem);

        sb.append("    ");
        // The header is indented four spaces; the body lines written by the process_ methods use
        // eight.
        sb.append("public Comparator get" + classname + "Comparator() {");
        sb.append(CR);

        // Precedence: jprincipal first, then self reference, otherwise the pattern-based or
        // chain-based body.
        if (isJprincipalId) {
            process_jprincipalId(sb);
        } else if (isSelfReferenceFlag) {
            process_selfRef(sb);
        } else {
            process_normal(sb);
        }

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected void process_jprincipalId(StringBuilder sb) {
        sb.append("        ");
        sb.append("return getComparator(ComparatorPattern.CategoryPriorityId)")
                .append(";").append(CR);
    }

    protected void process_selfRef(StringBuilder sb) {
        sb.append("        ");
        sb.append("return getSelfComparator();");
        sb.append(CR);
    }

    protected void process_normal(StringBuilder sb) {
        // With the sortkey rule, the generated getter returns null instead of a comparator.
        if ("sortkey".equals(sortRule)) {
            sb.append("        ");
            sb.append("return null;");
            sb.append(CR);
            return;
        }

        PrimaryKey[] r_pkeys = null;
        // Only storeref items look up the keys of the related model; every other type leaves
        // r_pkeys null and takes the single-pattern path.
        if ("storeref".equals(modelitem.getType())) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(modelitem);
            if (relation != null) {
                Model rmodel = (Model)relation.getIdrefAsIRNode();
                r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
                    rmodel, project
                );
            }
        }

        // With no key list or a single key, one getComparator call is emitted, its pattern name
        // built from the rule and the order. For example, rolecontent ascending gives ContentId
        // and rolepriority descending gives PriorityDecendId. Any other rule, such as roleid,
        // gives Id or IdDecend, with Decend placed after Id. An empty key array falls to the chain
        // branch.
        if (r_pkeys == null || r_pkeys.length == 1) {
            sb.append("        ");
            sb.append("return getComparator(ComparatorPattern.");

            if ("rolepriority".equals(sortRule)
                    || "rolecontent".equals(sortRule)) {
                if ("rolepriority".equals(sortRule)) {
                    sb.append("Priority");
                } else {
                    sb.append("Content");
                }
                if (order == SortOrder.Descending) {
                    sb.append("Decend");
                }
                sb.append("Id");
            } else {
                sb.append("Id");
                if (order == SortOrder.Descending) {
                    sb.append("Decend");
                }
            }
            sb.append(")").append(";").append(CR);
        } else {
            // Composite key: chain comparators over every key column
            sb.append("        ");
            sb.append("org.apache.commons.collections.comparators")
                    .append(".ComparatorChain cc = new org.apache.commons.collections")
                    .append(".comparators.ComparatorChain();")
            .append(CR);
            // A priority or content comparator leads the chain only for the two role rules; the
            // boolean after it is the reverse flag of ComparatorChain.addComparator.
            if ("rolepriority".equals(sortRule)
                    || "rolecontent".equals(sortRule)) {
                sb.append("        ");
                sb.append("cc.addComparator")
                        .append("(new org.apache.commons.beanutils.BeanCompar")
                        .append("ator(\"");
                if ("rolepriority".equals(sortRule)) {
                    sb.append("priority");
                } else {
                    sb.append("content");
                }
                sb.append("\"), ");
                if (order == SortOrder.Descending) {
                    sb.append("true");
                } else {
                    sb.append("false");
                }
                sb.append(");");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("cc.addComparator")
                    .append("(new org.apache.commons.beanutils.BeanCompar")
                    .append("ator(\"id\")");
            // The id comparator is reversed only under the roleid rule; under the role rules it
            // always compares in natural order.
            if ("roleid".equals(sortRule)) {
                sb.append(", ");
                if (order == SortOrder.Descending) {
                    sb.append("true");
                } else {
                    sb.append("false");
                }
            }
            sb.append(");");
            sb.append(CR);

            // Index 0 gets no comparator of its own here. Each further key adds one on its name
            // plus _jshpkey, reversed only under roleid. Example: three keys, roleid, descending
            // gives comparators on id and on the keys at 1 and 2, all with true.
            for (int i = 1; i < r_pkeys.length; i++) {
                PrimaryKey r_pkey = r_pkeys[i];

                String name = r_pkey.getName() + "_jshpkey";
                sb.append("        ");
                sb.append("cc.addComparator")
                        .append("(new org.apache.commons.beanutils.BeanComparator(\"")
                        .append(JavaSourceGenerator.convertELProperty(name))
                        .append("\")");
                if ("roleid".equals(sortRule)) {
                    sb.append(", ");
                    if (order == SortOrder.Descending) {
                        sb.append("true");
                    } else {
                        sb.append("false");
                    }
                }
                sb.append(");");
                sb.append(CR);
            }
            sb.append("        ");
            // The chain is wrapped in a NullComparator so that null elements are ordered without
            // being passed to the chain.
            sb.append("return new org.apache.commons")
                    .append(".collections.comparators.NullComparator(");
            sb.append("cc");
            sb.append(");");
            sb.append(CR);
        }
    }
}

/*
 * Generates, as text, the Java source of a helper's p2s methods, which fill an object of the model
 * that this model's idref points to (rmodel, variable rid) from an object of this model (variable
 * id). process writes the public p2s entry points and their fixed framing. process_body walks the
 * model's items and hands each to a type-specific HelperGenerator_p2s_* generator through
 * gModelitemProcess and gDoHelperCode, while gHasChild turns container items into loops plus
 * separate p2s_<name> methods. Instance state ties the steps together: copyMap is built first by
 * process_body, defsb and isChangeFlagSet collect is_change_ flags during item generation, and
 * container_code_sb collects container methods that process appends after the main method.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Refcopy;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance generates the code for one model; nothing in this class clears defsb,
 * container_code_sb or isChangeFlagSet, so a second process call on the same instance would carry
 * over text and flags from the first.
 */
public class HelperGenerator_p2s extends HelperGeneratorBaseTask {

    /**
     * Used for package and class name lookups, action and presentation searches, and passed to
     * every sub-generator created here.
     */
    protected Project project;

    protected Logger logger = LogManager.getLogger(HelperGenerator_p2s.class.getName());

    /**
     * Static and shared by every instance: each constructor overwrites it, so gHasChild uses the
     * control helper obtained for the most recently constructed generator; reset sets it back to
     * null.
     */
    public static HelperGenerator_s2p_control hcon;

    /**
     * Receives the value the master-reference generator reports after each storeref or masterref
     * item in gDoHelperCode; each such item overwrites the previous value.
     */
    private String checkPkeyWhenResolvCode;

    /**
     * Collects whole class members generated for container items (p2s_<name>,
     * createCorrectContainer_<name>, getContainerItemSet_<name> and TARGETITEMS_<name>); process
     * appends it after the closing brace of the main p2s method so they become sibling members.
     */
    private StringBuilder container_code_sb = new StringBuilder();

    /**
     * Collects top-level `boolean is_change_<name> = false;` declarations while items are being
     * generated; process_body swaps them in at IS_CHANGE_VARIABLE_DEFINITION_MARK so they end up
     * above every statement that sets or reads the flags.
     */
    private StringBuilder defsb = new StringBuilder();

    /**
     * Child-part names that have an is_change_ flag declared; gOutputContent and
     * gCallResolvRelatedItemCode consult it before writing any reference to an is_change_
     * variable.
     */
    private Set<String> isChangeFlagSet;

    /**
     * Placeholder written at the top of the process_body text and later replaced by defsb; every
     * occurrence is replaced, so generated item code must not contain this string.
     */
    private final String IS_CHANGE_VARIABLE_DEFINITION_MARK = "$$$_IS_CHANGE_VARIABLE_DEFINITION_$$$";

    /**
     * Built at the start of process_body from rmodel; keys come from
     * AppSchemaUtil.getRefTargetItemWithRelatedItemMapKey and values are the items tied to that
     * reference, so it is null until process_body has run.
     */
    private Map<String, Set<Modelitem>> copyMap;

    /**
     * The resource bundle supplies the messages for generated comments and log output; hcon is
     * looked up by the model id and receives this generator.
     */
    public HelperGenerator_p2s(Project project, Model model) {
        this.project = project;
        this.model = model;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        isChangeFlagSet = new HashSet<>();
    }

    @Override
    public String process() {
        // An empty base indent; basetab only prefixes the preserve_init lines of the main method.
        return process("");
    }

    /**
     * Returns the whole generated text for this model: up to three p2s overloads, the main method,
     * then everything gathered in container_code_sb. When the model's idref does not resolve to a
     * Model it logs value.null.rmodel and returns an empty string.
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getClassname(model);
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model rmodel = (Model) node;
            String fullclassname = null;
            // For an update list whose idref is a list model, the target becomes one element:
            // rmodel moves one more idref step to the list's item model, and the parameter type
            // becomes the package name followed directly by Item instead of the model's own class
            // name.
            if (rmodel.getType().equals("list") && model.getUpdatelist()) {
                rmodel = (Model) rmodel.getIdrefAsIRNode();
                classname = "Item";
                fullclassname = packagename + classname;
            } else {
                fullclassname = classname;
            }
            // rclassname and rid name the return type and the target parameter of every generated
            // overload.
            String rclassname = AppSchemaUtil.getClassname(rmodel);
            String rid = rmodel.getId();
            // The two short overloads exist only with the presentation helper interface; they pass
            // null for the missing target and itemSet, so the main method creates a new target and
            // processes every item.
            if (HelperPresentationGenerator.usePresentationHelperInterface(model)) {
                String[] msg_param = new String[2];
                msg_param[0] = id + " " + classname;
                msg_param[1] = "p ActionParameter";
                // Each overload gets a doc comment from the helper.comment.p2s message, with one
                // "name type" string per parameter; the argument count differs between overloads.
                sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.p2s"), msg_param, null));
                sb.append("    ");
                sb.append("public ");
                sb.append(rclassname);
                sb.append(" p2s(");
                sb.append(fullclassname);
                sb.append(" ");
                sb.append(id);
                sb.append(", ActionParameter p) {");
                sb.append(CR);
                sb.append("        ");
                sb.append("return p2s(");
                sb.append(id);
                sb.append(", p, null");
                sb.append(", null");
                sb.append(");");
                sb.append(CR);
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
                msg_param = new String[3];
                msg_param[0] = id + " " + classname;
                msg_param[1] = "p ActionParameter";
                msg_param[2] = rid + " " + rclassname;
                sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.p2s"), msg_param, null));
                sb.append("    ");
                sb.append("public ");
                sb.append(rclassname);
                sb.append(" p2s(");
                sb.append(fullclassname);
                sb.append(" ");
                sb.append(id + ",");
                sb.append(CR);
                sb.append("        ");
                sb.append("ActionParameter p, ");
                sb.append(rclassname + " " + rid);
                sb.append(")");
                sb.append(CR);
                sb.append("    ");
                sb.append("{");
                sb.append(CR);
                sb.append("        ");
                sb.append("return p2s(");
                sb.append(id);
                sb.append(", p, ");
                sb.append(rid);
                sb.append(", null);");
                sb.append(CR);
                sb.append("    ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
            // The main overload takes itemSet; generated item code treats a null itemSet as all
            // items and otherwise handles only items whose child-part name the set contains.
            String[] msg_param = new String[4];
            msg_param[0] = id + " " + classname;
            msg_param[1] = "p ActionParameter";
            msg_param[2] = rid + " " + rclassname;
            msg_param[3] = "itemSet set of the target item";
            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.p2s"), msg_param, null));
            sb.append("    ");
            sb.append("public ");
            sb.append(rclassname);
            sb.append(" p2s(");
            sb.append(fullclassname);
            sb.append(" ");
            sb.append(id + ",");
            sb.append(CR);
            sb.append("        ");
            sb.append("ActionParameter p, ");
            sb.append(rclassname + " " + rid);
            sb.append(", Set<String> itemSet");
            sb.append(")");
            sb.append(CR);
            sb.append("    ");
            sb.append("{");
            sb.append(CR);
            sb.append("        ");
            // A null target is replaced by a new instance before anything else runs, so the
            // preprocess script and all item code receive a non-null target.
            sb.append("if (");
            sb.append(rid);
            sb.append(" == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append(rid);
            sb.append(" = ");
            sb.append("new ");
            sb.append(rclassname);
            sb.append("();");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            sb.append("        ");
            // The preprocess hook runs even when the source object is null; only after it does the
            // generated method return the possibly new target without touching any item.
            sb.append("script(" + rid + ", " + id + ", p, \"p2s\", \"preprocess\");");
            sb.append(CR);
            sb.append(CR);
            sb.append("        ");
            sb.append("if (" + id + " == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("return " + rid + ";");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            // preserve_init variables are declared only when rmodel and model have controls; the
            // same declarations are repeated inside each p2s_<name> container method.
            if (AppSchemaUtil.hasControl(rmodel, model)) {
                sb.append(basetab + "        ");
                sb.append(rclassname);
                sb.append(" ");
                sb.append("__" + rid + "_preserve_init");
                sb.append(" = ");
                // With a condition control the saved state comes from p.appMap under the key
                // <rid>_preserve_init; without one the variable is still declared, set to null.
                if (AppSchemaUtil.hasConditionControl(rmodel, model)) {
                    sb.append("(");
                    sb.append(rclassname);
                    sb.append(")p.appMap.get(\"");
                    sb.append(StringUtil.convertJavaString(rid) + "_preserve_init");
                    sb.append("\");");
                } else {
                    sb.append("null;");
                }
                sb.append(CR);

                // condition status copy => tmp
                if (AppSchemaUtil.hasConditionControl(rmodel, model)) {
                    sb.append(basetab + "        ");
                    sb.append(rclassname);
                    sb.append(" ");
                    sb.append("__" + rid + "_preserve_init_tmp");
                    sb.append(" = null;").append(CR);
                    sb.append(basetab + "        ");
                    sb.append("if (");
                    sb.append("__" + rid + "_preserve_init");
                    sb.append(" != null");
                    sb.append(" && (JFCUtils.isUpdateCommand(p) || p.cmd == CommandType.AsIs)");
                    sb.append(") {").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("__" + rid + "_preserve_init_tmp");
                    sb.append(" = new ").append(rclassname).append("(");
                    sb.append("__" + rid + "_preserve_init");
                    sb.append(");").append(CR);
                    sb.append(basetab + "        ");
                    sb.append("} else {").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("__" + rid + "_preserve_init_tmp");
                    sb.append(" = ").append(rid).append(";").append(CR);
                    sb.append(basetab + "        ");
                    sb.append("}").append(CR);
                }
                sb.append(CR);
            }
            // The per-item body goes between the preprocess hook and the final p2s script hook, so
            // scripts see the target before and after all item code and resolver calls.
            sb.append(process_body(rmodel));
            sb.append("        ");
            sb.append("script(" + rid + ", " + id + ", p, \"p2s\");");
            sb.append(CR);
            sb.append(CR);
            sb.append(CR);
            sb.append("        ");
            sb.append("return ");
            sb.append(rid);
            sb.append(";");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            // Container members are appended after the main method closes; they were gathered
            // while process_body ran, which is why this line must follow the process_body call.
            sb.append(container_code_sb);
            return sb.toString();
        }
        // Reached only when the idref is missing or not a Model; the log message names both the
        // model id and its idref.
        Object[] o = {model.getId(), model.getIdref()};
        logger.error(rman.getValue("value.null.rmodel", o));
        return sb.toString();
    }

    /**
     * Builds the statement block inside the main p2s method: optional no-selection set, flag
     * declarations, per-item code, unconditional resolver calls for auto-select items, and for
     * condition models the no-selection write-back. Returns empty text when either model has no
     * content, before copyMap is built.
     */
    public String process_body(Model rmodel) {
        StringBuilder sb = new StringBuilder();
        // Child-part names already emitted; shared with every helper below so an item already
        // generated inside a related-item block or a container is not generated a second time by
        // process_body_pmitem.
        Set<String> processedItemNameSet = new HashSet<>();
        IModelChoice[] imc = model.getContent();
        IModelChoice[] rimc = rmodel.getContent();
        if (imc == null || rimc == null) {
            return sb.toString();
        }
        copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(rmodel, project);
        // Condition models with content declare the no-selection set from the source object's
        // noselection_jshparam getter before any item code, so item generators can use it by
        // NOSELECTION_SET_NAME.
        if ("condition".equals(rmodel.getType()) && rmodel.getContent() != null && rmodel.getContent().length != 0) {
            sb.append("        ");
            sb.append("HashSet ");
            sb.append(HelperGenerator_p2s_basecomponent.NOSELECTION_SET_NAME);
            sb.append(" = new HashSet(Arrays.asList(");
            sb.append(CR);
            sb.append("            ");
            sb.append(model.getId());
            sb.append(JavaSourceGenerator.getterFullMethod("noselection_jshparam"));
            sb.append("));");
            sb.append(CR);
            sb.append(CR);
        }
        // The marker stands where flag declarations must go; their content is only known after the
        // loops below.
        sb.append(IS_CHANGE_VARIABLE_DEFINITION_MARK);
        Set<Modelitem> realfieldSet = null;
        // Items whose rmodel counterpart declares a non-empty realfield are collected so they can
        // be moved to the end of the processing order.
        for (int j = 0; j < imc.length; j++) {
            if (imc[j] instanceof Modelitem) {
                Modelitem _item = (Modelitem) imc[j];
                Modelitem ritem = AppSchemaUtil.getModelitem(_item.getName(), rmodel);
                if (ritem != null) {
                    String[] _realfields = StringUtils.isNotEmpty(ritem.getRealfield()) ? ritem.getRealfield().split(",") : null;

                    if (_realfields != null) {
                        if (realfieldSet == null) realfieldSet = new HashSet<>();
                        realfieldSet.add(_item);
                    }
                }
            }
        }
        // Removing then appending moves each collected item to the end, e.g. [a, b, c] with only b
        // having a realfield becomes [a, c, b]. Several moved items follow HashSet iteration
        // order, not schema order. ArrayUtils returns new arrays, so the model's own content array
        // keeps its order.
        if (realfieldSet != null) {
            // 後から処理する
            for (Modelitem _mitem : realfieldSet) {
                imc = ArrayUtils.removeElements(imc, new IModelChoice[] { _mitem });
            }
            for (Modelitem _mitem : realfieldSet) {
                imc = ArrayUtils.add(imc, _mitem);
            }
        }
        // Non-Modelitem entries of the content are ignored; each item is generated in the
        // reordered order against the shared processed-name set.
        for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc[i];
                sb.append(process_body_pmitem(rmodel, mitem, processedItemNameSet));
            }
        }
        // Replaced only now because declarations are added to defsb while items are generated, yet
        // must appear before all of them in the output; a blank line follows when any were added.
        String _tmp = sb.toString().replace(IS_CHANGE_VARIABLE_DEFINITION_MARK, defsb.toString());
        sb = new StringBuilder(_tmp);
        if (StringUtils.isNotEmpty(defsb.toString())) sb.append(CR);

        // gDoHelperCode returns nothing for auto-select items, so this pass supplies their code:
        // resolver or copy calls with no change check around them.
        for (int i = 0; i < imc.length; i++) {
            // items with AutoSelectFirstData call the resolv/copy methods of the related items
            if (imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc[i];
                Modelitem rmitem = AppSchemaUtil.getModelitem(mitem.getName(), rmodel);
                if (AppSchemaUtil.isAutoSelectFirstData(rmitem)) {
                    // The first non-ref relation's idref plus the item name form the copyMap key,
                    // the same format createResolvTargetModelid cuts back to a model id.
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(rmitem);
                    String copyMapKey = AppSchemaUtil.getRefTargetItemWithRelatedItemMapKey(relation.getIdref(), rmitem.getName());
                    Set<Modelitem> modelitemSet = copyMap.get(copyMapKey);
                    if (modelitemSet != null && modelitemSet.size() > 0) {
                        sb.append(CR);
                        String resolv_target_modelid = createResolvTargetModelid(copyMapKey);

                        // break into containing item
                        Set<Modelitem>[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(modelitemSet);
                        for (int j = 0; j < partOfMitemSet.length; j++) {
                            if (HelperGenerator_resolvRelatedItem.isResolvRelated(partOfMitemSet[j])) {
                                String[] methodNames = HelperGeneratorSubTask_resolv.getResolvMethods(resolv_target_modelid, rmodel.getId());
                                if (methodNames.length > 0) {
                                    for (String methodName : methodNames) {
                                        sb.append("        ");
                                        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                                        sb.append(".");
                                        sb.append(methodName);
                                        sb.append("(");
                                        sb.append(rmodel.getId());
                                        sb.append(", p, null");
                                        sb.append(");");
                                        sb.append(CR);
                                    }
                                }
                            } else {
                                String[] methodNames = HelperGeneratorSubTask_copy.getCopyMethods(resolv_target_modelid, rmodel.getId());
                                if (methodNames.length > 0) {
                                    for (String methodName : methodNames) {
                                        sb.append("        ");
                                        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                                        sb.append(".");
                                        sb.append(methodName);
                                        sb.append("(");
                                        sb.append(rmodel.getId());
                                        sb.append(", p, null);");
                                        sb.append(CR);
                                    }
                                }
                            }
                        }
                        sb.append(CR);
                    }
                }
            }
        }
        // Rewrites rmodel's noselection_jshparam array through a HashSet, which drops duplicates
        // and loses the original order, e.g. {"a", "b", "a"} becomes a two-element array in hash
        // order.
        if ("condition".equals(rmodel.getType()) && rmodel.getContent() != null && rmodel.getContent().length != 0) {
            sb.append(CR);
            sb.append("        ");
            sb.append(rmodel.getId());
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod("noselection_jshparam"));
            sb.append("((String[])new HashSet(Arrays.asList(");
            sb.append(rmodel.getId());
            sb.append(JavaSourceGenerator.getterFullMethod("noselection_jshparam"));
            sb.append(")).toArray(new String[0]));");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Emits the code for one top-level item, or empty text when it has no name, no rmodel
     * counterpart, useRelax off, was already emitted, is a generation item, or is a reference
     * rejected below. The result is wrapped by gOutputContent and followed by the related-item
     * change block when the item drives related items.
     */
    public String process_body_pmitem(Model rmodel, Modelitem mitem, Set<String> processedItemNameSet) {
        String ret = "";
        IModelChoice[] imc = rmodel.getContent();
        String _name = mitem.getName();
        if (_name == null || _name.length() == 0) {
            return ret;
        }
        // _name keeps only the child part, the form used in is_change_ flag names and itemSet
        // keys.
        if (AppSchemaUtil.hasChildPart(_name)) {
            _name = AppSchemaUtil.getChildPart(_name);
        }
        // The copy key is computed from the item as given, before the reference checks; null means
        // no flag and no change block for this item.
        String copyMapKey = getRefTargetItemWithRelatedItemMapKey(mitem, rmodel);
        StringBuilder nsb = new StringBuilder();
        Modelitem ritem = AppSchemaUtil.getModelitem(mitem.getName(), rmodel);
        if (ritem == null) {
            return ret;
        }
        if (ritem.getUseRelax() == false) {
            return ret;
        }
        if (processedItemNameSet.contains(AppSchemaUtil.getChildPart(ritem.getName()))) {
            // 既に処理しているアイテムをスキップする
            return ret;
        } else if (AppSchemaUtil.isGenerationModelitem(ritem.getName(), rmodel)) {
            return ret;
        }
        // A reference relation is accepted when it stores into this model, when its related item
        // is one of rmodel's foreign keys, or when that related item auto-selects its first row
        // and has a restrict parameter list; any other reference yields no code.
        Relation rel = AppSchemaUtil.getRelationTypeIsRef(ritem);
        if (rel != null) {
            if ("thismodel".equals(rel.getRefstoretype())) {
                // 適用モデルのリレーション
            } else {
                boolean bingo = false;
                ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(rmodel);
                if (fkeys != null) {
                    for (ForeignKey fkey : fkeys) {
                        if (fkey.getName().equals(rel.getRelateditem())) {
                            bingo = true;
                            break;
                        }
                    }
                }
                if (bingo == false) {
                    Modelitem relateditem = AppSchemaUtil.getModelitem(rel.getRelateditem(), rmodel);
                    if (relateditem != null) {
                        Relation relateditem_rel = AppSchemaUtil.getRelation(relateditem);
                        if (relateditem_rel != null) {
                            if (relateditem_rel.getAutoSelectFirstData()) {
                                if (AppSchemaUtil.getRestrictparamlist(relateditem_rel) != null) bingo = true;
                            }
                        }
                    }
                    if (bingo == false) {
                        return ret;
                    }
                }
            }
        }
        // In a condition model a multiple item is generated as a single-value item; the clone
        // keeps the shared schema object unchanged.
        if ("condition".equals(rmodel.getType())) {
            if (ritem.getMultiple()) {
                Modelitem __ritem = (Modelitem) ritem.clone();
                __ritem.setMultiple(false);
                ritem = __ritem;
            }
        }
        // Condition string items take the special path that looks up the item in the model behind
        // rmodel; every other item goes straight to gModelitemProcess.
        if ("condition".equals(rmodel.getType()) && "string".equals(ritem.getType())) {
            nsb.append(process_body_condition_string(rmodel, ritem, "    ", processedItemNameSet, copyMapKey));
        } else {
            nsb.append(process_body_other(rmodel, ritem, "    ", processedItemNameSet, copyMapKey));
        }
        String _content = nsb.toString();
        // Whitespace-only output counts as nothing, so no flag declaration or wrapper is written
        // for it.
        if (_content.length() == 0 || StringUtil.isFullOf(_content, ' ')) {
            return ret;
        }
        StringBuilder sb = new StringBuilder();
        boolean isForceInit = false;
        // The change block is emitted only when the item code itself assigns is_change_<name> =
        // true; the flag declaration is still written into defsb whenever a copy key exists.
        if (_content.indexOf("is_change_"+_name+" = true") > 0) isForceInit = true;
        if (copyMapKey != null) {
            gCallResolvRelatedItemCode_init(copyMapKey, _name, isForceInit, "        ", defsb);
        }
        // gOutputContent gets rmodel here, so container items can find the related item that
        // controls their itemSet guard.
        sb.append(gOutputContent(_name, _content, rmodel, "        "));
        if (copyMapKey != null) {
            sb.append(gCallResolvRelatedItemCode(copyMapKey, mitem, _name, rmodel, null, processedItemNameSet, isForceInit, false, "        "));
        }

        ret = sb.toString();
        return ret;
    }

    /**
     * Finds the copyMap key for an item: first as a storeref or masterref item through its
     * relation, then as a foreign key of rmodel; null when neither applies, which turns off
     * is_change_ handling for the item.
     */
    private String getRefTargetItemWithRelatedItemMapKey(Modelitem mitem, Model rmodel) {
        String copyMapKey = getRefTargetItemWithRelatedItemMapKey_relateditem(mitem, rmodel);
        if (copyMapKey != null) return copyMapKey;
        copyMapKey = getRefTargetItemWithRelatedItemMapKey_foreignkey(mitem, rmodel);
        return copyMapKey;
    }
    private String getRefTargetItemWithRelatedItemMapKey_relateditem(Modelitem mitem, Model rmodel) {
        Modelitem rritem = AppSchemaUtil.getModelitem(mitem.getName(), rmodel);
        if (rritem == null) return null;
        if (!"storeref".equals(rritem.getType()) && !"masterref".equals(rritem.getType())) return null;

        // A non-ref relation gives the referenced model directly; a pure ref relation only counts
        // for non-transient items, through the related relation of the item it points to.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(rritem);
        if (relation == null) {
            Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(rritem);
            if (_rrelation == null) return null;
            if (!rritem.getTransient()) relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, rritem);
            if (relation == null) return null;
        }
        String refmodelid = relation.getIdref();
        String copyMapKey = AppSchemaUtil.getRefTargetItemWithRelatedItemMapKey(refmodelid, rritem.getName());
        return copyMapKey;
    }
    private String getRefTargetItemWithRelatedItemMapKey_foreignkey(Modelitem mitem, Model rmodel) {
        ForeignKey fkey = AppSchemaUtil.getForeignKey(mitem.getName(), rmodel);
        if (fkey == null) return null;
        // For a foreign key the key pairs the referenced model id with the foreign key's own name.
        String copyMapKey = AppSchemaUtil.getRefTargetItemWithRelatedItemMapKey(fkey.getIdref(), fkey.getName());
        return copyMapKey;
    }

    private void gCallResolvRelatedItemCode_init(String copyMapKey, String _name, String tab, StringBuilder sb) {
        gCallResolvRelatedItemCode_init(copyMapKey, _name, false, tab, sb);
    }
    /**
     * Writes the flag declaration into the given builder and records the name; callers pass the
     * shared defsb for top-level items and a fresh local builder for container items, so the
     * declaration lands in the method that uses it.
     */
    private void gCallResolvRelatedItemCode_init(String copyMapKey, String _name, boolean isForceInit, String tab, StringBuilder sb) {
        if (copyMapKey == null && !isForceInit) return;
        sb.append(tab);
        sb.append("boolean is_change_"+_name+" = false;");
        sb.append(CR);
        isChangeFlagSet.add(_name);
    }
    /**
     * Emits `if (is_change_<name> ...) { resolver or copy calls; append code } else { related
     * items' own code }`. Returns empty text unless a copy key exists, isForceInit is set and
     * copyMap lists related items. From container methods, childvariablename and
     * isOutputContainerElement add the element argument and include child-part related items.
     */
    private String gCallResolvRelatedItemCode(String copyMapKey, Modelitem mitem, String _name, Model rmodel, String childvariablename, 
            Set<String> processedItemNameSet, boolean isForceInit, boolean isOutputContainerElement, String tab) {
        StringBuilder sb = new StringBuilder();
        if (copyMapKey == null || !isForceInit) return "";
        Set<Modelitem> modelitemSet = copyMap.get(copyMapKey);
        if (modelitemSet == null || modelitemSet.size() == 0) return "";
        String resolv_target_modelid = createResolvTargetModelid(copyMapKey);
        Set<String> itemsInCondtionSet = null;
        // break into containing item
        Set<String> processedMethodNameSet = new HashSet<>();
        // Scanning stops at the first item without a container part or at the first ref relation
        // with a restrictcontainer expression; only that one expression is expanded, through
        // HelperGenerator_calc, to learn which items it reads.
        Set<Modelitem>[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(modelitemSet);
        LOOP:
        for (int i = 0; i < partOfMitemSet.length; i++) {
            for (Modelitem __mitem : partOfMitemSet[i]) {
                if (!AppSchemaUtil.hasChildPart(__mitem.getName())) {
                    break LOOP;
                }
                Relation __relation = AppSchemaUtil.getRelationTypeIsRef(__mitem);
                if (__relation != null && !StringUtils.isBlank(__relation.getRestrictcontainer())) {
                    String expr = __relation.getRestrictcontainer();
                    Autocalc autocalc = new Autocalc();
                    autocalc.setContent(expr);
                    autocalc.setType("operation");
                    HelperGenerator_calc hc = new HelperGenerator_calc(project, rmodel);
                    if (itemsInCondtionSet == null) itemsInCondtionSet = new HashSet<>();
                    hc.expandAutocalcContent(autocalc, itemsInCondtionSet);
                    break LOOP;
                }
            }
        }
        sb.append(tab);
        sb.append("if (is_change_"+_name);
        // Items read by the restrictcontainer expression that have their own flag widen the test,
        // e.g. an expression reading cont/a and cont/b where only a is flagged gives `if
        // (is_change_<name> || is_change_a`.
        if (itemsInCondtionSet != null) {
            List<String> rlist = new ArrayList<>();
            for (String _var : itemsInCondtionSet) {
                _var = AppSchemaUtil.getChildPart(_var);
                if (isChangeFlagSet.contains(_var)) {
                    rlist.add(_var);
                }
            }
            for (int i = 0; i < rlist.size(); i++) {
                if (i < rlist.size()) {
                    sb.append(" || ");
                }
                sb.append("is_change_"+rlist.get(i));
            }
        }
        // For condition models, a resolv group whose items use no refcopy target adds a guard that
        // the related item of its first item already holds a value, so resolvers run only with
        // that key set.
        if ("condition".equals(rmodel.getType())) {
            for (int i = 0; i < partOfMitemSet.length; i++) {
                if (HelperGenerator_resolvRelatedItem.isResolvRelated(partOfMitemSet[i])) {
                    Modelitem[] _targetitems = partOfMitemSet[i].toArray(new Modelitem[0]);
                    if (ArrayUtils.isNotEmpty(_targetitems)) {
                        // ターゲット側のcopyを利用しているかチェックする(利用している場合はcondition_templateの処理を適用するため)
                        boolean useConditionTemplate = false;
                        for (Modelitem _targetitem : _targetitems) {
                            Refcopy refcopy = AppSchemaUtil.getRefcopy(_targetitem);
                            if (refcopy != null) {
                                if (StringUtils.isNotEmpty(refcopy.getTarget())) {
                                    useConditionTemplate = true;
                                    break;
                                }
                            }
                        }
                        if (!useConditionTemplate) {
                            Relation _relation = AppSchemaUtil.getRelation(_targetitems[0]);
                            String _relateditemstr = _relation != null ? _relation.getRelateditem() : null;
                            if (_relateditemstr != null) {
                                boolean isOutputCheckCode = false;
                                Modelitem _relateditem = AppSchemaUtil.getModelitem(_relateditemstr, rmodel);
                                if ("storeref".equals(_relateditem.getType())) {
                                    Relation _relateditem_relation = AppSchemaUtil.getRelation(_relateditem);
                                    Model _relateditem_refmodel = _relateditem_relation != null ? (Model)_relateditem_relation.getIdrefAsIRNode() : null;
                                    PrimaryKey[] _relateditem_refmodel_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_relateditem_refmodel, project);
                                    if (_relateditem_refmodel_pkeys != null) {
                                        // A storeref whose referenced model has a composite key
                                        // checks every key part, e.g. parts k1 of a basic type and
                                        // k2 of another type give `&& (<getter of item_k1> >= 0 &&
                                        // <getter of item_k2> != null)` on the target.
                                        if (_relateditem_refmodel_pkeys.length > 1) {
                                            sb.append(" && (");
                                            for (int j = 0; j < _relateditem_refmodel_pkeys.length; j++) {
                                                PrimaryKey _relateditem_refmodel_pkey = _relateditem_refmodel_pkeys[j];
                                                String _type = _relateditem_refmodel_pkey.getType();
                                                sb.append(rmodel.getId());
                                                sb.append(JavaSourceGenerator.getterFullMethod(_relateditem.getName()+"_"+_relateditem_refmodel_pkey.getName()));
                                                if (JavaSourceGenerator.isBasicType(_type)) {
                                                    sb.append(" >= 0");
                                                } else {
                                                    sb.append(" != null");
                                                }
                                                if (j < _relateditem_refmodel_pkeys.length-1) sb.append(" && ");
                                            }
                                            sb.append(")");
                                            isOutputCheckCode = true;
                                        }
                                    }
                                }
                                // Otherwise the related item itself is checked, with its type
                                // looked up using the roleid option; basic types compare with >=
                                // 0, others with != null.
                                if (!isOutputCheckCode) {
                                    String _type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), _relateditem, "roleid");
                                    sb.append(" && ");
                                    sb.append(rmodel.getId());
                                    sb.append(JavaSourceGenerator.getterFullMethod(_relateditemstr));
                                    if (JavaSourceGenerator.isBasicType(_type)) {
                                        sb.append(" >= 0");
                                    } else {
                                        sb.append(" != null");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        sb.append(") {").append(CR);
        // Method names are deduplicated across groups with processedMethodNameSet, so groups
        // sharing a method call it once. Resolver calls pass the container element when
        // childvariablename is set and a trailing true; copy calls take only the target, p and
        // null.
        for (int i = 0; i < partOfMitemSet.length; i++) {
            if (HelperGenerator_resolvRelatedItem.isResolvRelated(partOfMitemSet[i])) {
                String[] methodNames = HelperGeneratorSubTask_resolv.getResolvMethods(resolv_target_modelid, rmodel.getId());
                if (methodNames.length > 0) {
                    for (String methodName : methodNames) {
                        if (!processedMethodNameSet.contains(methodName)) {
                            sb.append(tab+"    ");
                            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                            sb.append(".");
                            sb.append(methodName);
                            sb.append("(");
                            sb.append(rmodel.getId());
                            if (childvariablename != null) {
                                sb.append(", ");
                                sb.append(childvariablename);
                            }
                            sb.append(", p, null");
                            sb.append(", true");
                            sb.append(");");
                            sb.append(CR);
                            processedMethodNameSet.add(methodName);
                        }
                    }
                }
            } else {
                String[] methodNames = HelperGeneratorSubTask_copy.getCopyMethods(resolv_target_modelid, rmodel.getId());
                if (methodNames.length > 0) {
                    for (String methodName : methodNames) {
                        if (!processedMethodNameSet.contains(methodName)) {
                            sb.append(tab+"    ");
                            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                            sb.append(".");
                            sb.append(methodName);
                            sb.append("(");
                            sb.append(rmodel.getId());
                            sb.append(", p, null);");
                            sb.append(CR);
                            processedMethodNameSet.add(methodName);
                        }
                    }
                }
            }
        }
        // Append-mode string items are merged inside the change branch, after the resolver and
        // copy calls.
        gResolveStorerefAddString(rmodel, isOutputContainerElement, tab+"    ", sb, modelitemSet);
        // The else branch holds each related item's normal code, so an item is filled by resolvers
        // when the driving item changed and by its own code otherwise; gModelitemProcess marks
        // these items processed, so process_body_pmitem skips those that come later.
        boolean isFirstOutput = true;
        Iterator<Modelitem> modelitemSet_it = modelitemSet.iterator();
        while (modelitemSet_it.hasNext()) {
            Modelitem ritem2 = modelitemSet_it.next();
            String _name2 = ritem2.getName();
            if (_name2 != null && _name2.length() != 0) {
                String _content2 = "";
                // Child-part related items produce code only in container methods, using the
                // level-0 element name and its _p source.
                if (AppSchemaUtil.hasChildPart(_name2)) {
                    if (isOutputContainerElement) {
                        int nestlevel = 0; 
                        String prename = SourceGenerator.getElementNameByNestLevel(_name2, nestlevel);
                        String varname = prename;
                        _name2 = AppSchemaUtil.getChildPart(_name2);
                        _content2 = gModelitemProcess(ritem2, rmodel, tab, nestlevel+1, varname+"_p", varname, processedItemNameSet, true, false);
                    }
                } else {
                    int nestlevel = 0; 
                    _content2 = gModelitemProcess(ritem2, rmodel, tab, nestlevel, null, null, processedItemNameSet, false, false);
                }
                // "} else {" is written once, before the first related item with real code; when
                // none has any, the block closes with no else branch.
                if (_content2.length() == 0 || StringUtil.isFullOf(_content2, ' ')) {
                } else {
                    if (isFirstOutput) {
                        sb.append(tab);
                        sb.append("} else {");
                        sb.append(CR);
                        isFirstOutput = false;
                    }
                    sb.append(gOutputContent(_name2, _content2, null, tab+"    "));
                }
            }
        }
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }
    /**
     * Emits append code for related items whose ref relation has editmode append, whose referenced
     * item is a string, and that isFile does not treat as a file. Top-level items use the two
     * model ids as variables; child-part items appear only for container output and use the
     * element and its _p counterpart.
     */
    private void gResolveStorerefAddString(Model rmodel, boolean isOutputContainerElement, 
            String tab, StringBuilder sb, Set<Modelitem> modelitemSet) {
        Iterator<Modelitem> modelitemSetIt = modelitemSet.iterator();
        while (modelitemSetIt.hasNext()) {
            Modelitem ritem2 = modelitemSetIt.next();
            Relation rel = AppSchemaUtil.getRelationTypeIsRef(ritem2);
            if (rel == null) continue;
            if (!rel.getEditmode().equals("append")) continue;
            Modelitem ritem3 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), ritem2);
            if (ritem3 == null || !ritem3.getType().equals("string")) continue;

            if (isFile(rmodel, ritem2)) continue;

            String name2 = ritem2.getName();
            if (name2 != null && name2.length() != 0) {
                if (AppSchemaUtil.hasChildPart(name2)) {
                    if (isOutputContainerElement) {
                        int nestlevel = 0; 
                        String prename = SourceGenerator.getElementNameByNestLevel(name2, nestlevel);
                        String varname = prename;
                        name2 = AppSchemaUtil.getChildPart(name2);
                        gResolveStorerefAddStringCode(rmodel, tab, sb, name2, varname, varname+"_p");
                    }
                } else {
                    String varname = rmodel.getId();
                    String varnamep = model.getId();
                    gResolveStorerefAddStringCode(rmodel, tab, sb, name2, varname, varnamep);
                }
            }
        }
    }
    /**
     * An item counts as a file when its name ends with rmodel's real-filename footer, or when any
     * presentation of any action on rmodel shows it as a displayitem of type file.
     */
    private boolean isFile(Model rmodel, Modelitem ritem2) {
        if (rmodel.getRealFilenameRefModelitemFooter() != null) {
            // getterの最後に付くもので一意にする
            if (ritem2.getName().endsWith(rmodel.getRealFilenameRefModelitemFooter())) {
                return true;
            }
        }

        Action[] actions = AppSchemaUtil.getActionByModelId(project, rmodel.getId());
        for (Action action : actions) {
            Presentation[] prs = AppSchemaUtil.getPresentation(project, action);
            if (prs != null) {
                for (Presentation pr : prs) {
                    Displayitem ditem = AppSchemaUtil.getDisplayitem(ritem2.getName(), pr);
                    if (ditem != null) {
                        if (ditem.getType().equals("file")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Generated code reads the source item into _<name> and, when non-null, sets the target to the
     * source content, prefixed onto the current target unless the content already ends with it:
     * content "ab" and target "cd" give "abcd"; content "abcd" and target "cd" give "abcd"; a null
     * target gives "ab".
     */
    private void gResolveStorerefAddStringCode(Model rmodel, String tab, StringBuilder sb, String name2, String varname, String varnamep) {
        sb.append(tab);
        sb.append(AppSchemaUtil.getModelitemClassname(name2, rmodel));
        sb.append(" _"+name2+" = ");
        sb.append(varnamep+JavaSourceGenerator.getterFullMethod(name2)+";");
        sb.append(CR);

        sb.append(tab);
        sb.append("if (_"+name2+" != null) {");
        sb.append(CR);

        sb.append(tab+"    ");
        sb.append("if (");
        sb.append(varname+JavaSourceGenerator.getterFullMethod(name2));
        sb.append(" != null) {");
        sb.append(CR);

        sb.append(tab+"        ");
        sb.append("if (!").append("StringUtils.defaultString(_"+name2+".getContent())");
        sb.append(".endsWith(").append(varname+JavaSourceGenerator.getterFullMethod(name2)+")) {").append(CR);

        sb.append(tab+"            ");
        sb.append(varname+"."+JavaSourceGenerator.setterMethod(name2));
        sb.append("(StringUtils.defaultString(_"+name2+".getContent())+");
        sb.append("StringUtils.defaultString(");
        sb.append(varname+JavaSourceGenerator.getterFullMethod(name2)+"));");
        sb.append(CR);

        sb.append(tab+"        ");
        sb.append("} else {").append(CR);

        sb.append(tab+"            ");
        sb.append(varname+"."+JavaSourceGenerator.setterMethod(name2));
        sb.append("(StringUtils.defaultString(_"+name2+".getContent()));");
        sb.append(CR);

        sb.append(tab+"        ");
        sb.append("}").append(CR);

        sb.append(tab+"    ");
        sb.append("} else {");
        sb.append(CR);

        sb.append(tab+"        ");
        sb.append(varname+"."+JavaSourceGenerator.setterMethod(name2));
        sb.append("(StringUtils.defaultString(_"+name2+".getContent()));");
        sb.append(CR);

        sb.append(tab+"    ");
        sb.append("}");
        sb.append(CR);

        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * Cuts the key at __rel_ to get the model id, e.g. "order__rel_customer" gives "order"; a key
     * without __rel_, or starting with it, is returned whole.
     */
    public static String createResolvTargetModelid(String copyMapKey) {
        String mid = copyMapKey;
        int ptr = copyMapKey.indexOf("__rel_");
        if (ptr > 0) {
            mid = copyMapKey.substring(0, ptr);
        }
        return mid;
    }

    /**
     * Wraps one item's code so it runs only for requested items. For a container item it looks for
     * the first child with a ref relation; when that relation's related item is top-level and has
     * a flag, the wrap also requires !is_change_<related>, so the code is skipped after that item
     * changed.
     */
    private String gOutputContent(String _name, String _content, Model smodel, String tab) {
        StringBuilder sb = new StringBuilder();
        String relateditem = null;
        Modelitem sitem = AppSchemaUtil.getModelitem(_name, smodel);
        if (sitem == null || !sitem.getHasChild()) {
        } else {
            for (IModelChoice imc : smodel.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem _mitem = (Modelitem)imc;
                    if (_mitem.getName().startsWith(_name+"/")) {
                        Relation relation = AppSchemaUtil.getRelationTypeIsRef(_mitem);
                        if (relation != null) {
                            relateditem = relation.getRelateditem();
                            if (AppSchemaUtil.hasChildPart(relateditem)) relateditem = null;
                            break;
                        }
                    }
                }
            }
        }
        boolean useIsChangeFlag = relateditem != null ? isChangeFlagSet.contains(relateditem) : false;

        // A leading comment line is dropped so the p2s_ test below sees the first statement, e.g.
        // a comment line followed by "p2s_a(b);" leaves "p2s_a(b);".
        String __content = StringUtil.removePreAndPostWhitespaceWithoutInside(_content);
        if (__content.startsWith("//")) {
            int ptr = __content.indexOf(CR);
            if (ptr > 0) {
                __content = __content.substring(ptr+1);
                __content = StringUtil.removePreAndPostWhitespaceWithoutInside(__content);
            }
        }
        // framework利用
        if (CompatibilityManager.getInstance().getBooleanValue(HelperGenerator_p2s.class.getName()+".useframework."+model.getId())
                && __content.startsWith("p2s_") && (!useIsChangeFlag || relateditem == null)) {
            __content = __content.substring(0, __content.indexOf(");"));
            __content = __content + ", itemSet);";
            sb.append(tab).append(__content).append(CR);
        } else if (sitem != null && sitem.getName().equals(smodel.getOptimisticLock())) {
            sb.append(_content);
        } else {
            // Example of the usual wrap for item zip: `if (itemSet == null ||
            // itemSet.contains("zip")) {`, with the extra parentheses and flag test only when the
            // container's related item is flagged.
            sb.append(tab);
            sb.append("if (");
            if (useIsChangeFlag && relateditem != null) {
                sb.append("(");
            }
            sb.append("itemSet == null");
            sb.append(" || itemSet.contains(\"");
            sb.append(AppSchemaUtil.getChildPart(_name));
            sb.append("\")");
            if (useIsChangeFlag && relateditem != null) {
                sb.append(") && !");
                sb.append("is_change_").append(relateditem);
            }
            sb.append(") {");
            sb.append(_content);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Nest level 1 marks a child-part item, 0 a top-level one; outputIsChangedVariable tells the
     * master-reference generator whether a flag was declared for the item.
     */
    public String process_body_other(Model rmodel, Modelitem ritem, String tab, Set<String> processedItemNameSet, String copyMapKey) {
        StringBuilder nsb = new StringBuilder();
        int nestlevel = AppSchemaUtil.hasChildPart(ritem.getName()) ? 1 : 0; 
        boolean outputIsChangedVariable = copyMapKey != null;
        nsb.append(gModelitemProcess(ritem, rmodel, tab, nestlevel, null, null, processedItemNameSet, false, outputIsChangedVariable));
        return nsb.toString();
    }

    /**
     * For a condition model, a string item is generated from the definition of the same item in
     * the model behind rmodel, when that model has it, still against rmodel; otherwise it falls
     * back to process_body_other.
     */
    public String process_body_condition_string(Model rmodel, Modelitem ritem, String tab, Set<String> processedItemNameSet, String copyMapKey) {
        IRNode node = rmodel.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model rrmodel = (Model)node;
            Modelitem rritem = AppSchemaUtil.getModelitem(ritem.getName(), rrmodel);
            if (rritem == null) {
                return process_body_other(rmodel, ritem, tab, processedItemNameSet, copyMapKey);
            }
            StringBuilder nsb = new StringBuilder();
            if (rritem.getMultiple()) {
                Modelitem __rritem = (Modelitem) rritem.clone();
                __rritem.setMultiple(false);
                rritem = __rritem;
            }
            int nestlevel = AppSchemaUtil.hasChildPart(ritem.getName()) ? 1 : 0; 
            boolean outputIsChangedVariable = copyMapKey != null;
            nsb.append(gModelitemProcess(rritem, rmodel, tab, nestlevel, null, null, processedItemNameSet, false, outputIsChangedVariable));
            return nsb.toString();
        } else {
            return process_body_other(rmodel, ritem, tab, processedItemNameSet, copyMapKey);
        }
    }

    // ====================================================================== 
    // 個別メソッド (modelitem)
    // ====================================================================== 

    protected String gModelitemProcess(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, 
            Set<String> processedItemNameSet, boolean isChildFlag, boolean outputIsChangedVariable) {
        // Containers go to gHasChild and are not themselves marked processed; leaf items are
        // generated by gDoHelperCode and their child-part name is recorded so process_body_pmitem
        // and the container loop skip them later.
        StringBuilder sb = new StringBuilder();
        if (item.getHasChild()) {
            sb.append(gHasChild(item, rmodel, basetab, nestlevel, id, rid, processedItemNameSet));
            return sb.toString();
        }
        sb.append(gDoHelperCode(item, rmodel, basetab, nestlevel, id, rid, isChildFlag, outputIsChangedVariable));
        processedItemNameSet.add(AppSchemaUtil.getChildPart(item.getName()));
        return sb.toString();
    }

    /**
     * Chooses the type-specific generator for a leaf item and returns its text; empty text for
     * auto-select items, items missing from this model, and types no branch accepts.
     */
    protected String gDoHelperCode(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, boolean isChildFlag, boolean outputIsChangedVariable) {
        String ret = "";
        Modelitem rmodel_item = AppSchemaUtil.getModelitem(item.getName(), rmodel);
        // Auto-select items get their calls from the second pass of process_body instead.
        if (AppSchemaUtil.isAutoSelectFirstData(rmodel_item)) {
            return ret;
        }
        String type = item.getType();
        type = type == null ? "string" : type;
        // A storeref with a ref relation is generated as the type of the item it refers to, e.g. a
        // referenced string item goes to the string generator; without a ref relation it stays
        // storeref and reaches the master branch.
        if ("storeref".equals(type.toLowerCase())) {
            Relation _rrelation = AppSchemaUtil.getRelationTypeIsRef(item);
            if (_rrelation != null) {
                Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), item);
                type = refmitem.getType();
            }
        }

        // The item must also exist in this model; a missing one is logged as an error unless it is
        // a reference item, and no code is produced either way.
        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
        if (pitem == null) {
            if (AppSchemaUtil.getRelationTypeIsRef(item) == null) {
                logger.error("modelitem "+item.getName()+" pitem is null in model "+model.getId() + ".");
            }
            return ret;
        }
        boolean isAnormFlag = AppSchemaUtil.isAnormOption(pitem);
        boolean isControlFlag = AppSchemaUtil.isControl(pitem);

        boolean isUpdateList = model.getUpdatelist();

        // Branch order matters: anorm wins over every type, and a string with combo dual input on
        // a store model is caught before the plain string branch. In an update list, anorm and
        // zipcode items fall back to the string generator.
        if (isAnormFlag) {
            if (!isUpdateList) {
                HelperGenerator_p2s_anorm hg = new HelperGenerator_p2s_anorm(project, model);
                hg.setChildFlag(isChildFlag);
                hg.setControlFlag(isControlFlag);
                ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
            } else {
                HelperGenerator_p2s_string hg = new HelperGenerator_p2s_string(project, model);
                hg.setChildFlag(isChildFlag);
                hg.setControlFlag(isControlFlag);
                ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
            }
        } else if ("string".equals(type.toLowerCase())
            && "combo".equals(item.getDualinputmethod())
            && "store".equals(rmodel.getType())) {
            HelperGenerator_p2s_dualitem hg = new HelperGenerator_p2s_dualitem(project, model);
            hg.setChildFlag(isChildFlag);
            hg.setControlFlag(isControlFlag);
            ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
        } else if ("string".equals(type.toLowerCase())) {
            HelperGenerator_p2s_string hg = new HelperGenerator_p2s_string(project, model);
            hg.setChildFlag(isChildFlag);
            hg.setControlFlag(isControlFlag);
            ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
        } else if ("zipcode".equals(type.toLowerCase())) {
            if (!isUpdateList) {
                HelperGenerator_p2s_zipcode hg = new HelperGenerator_p2s_zipcode(project, model);
                hg.setChildFlag(isChildFlag);
                hg.setControlFlag(isControlFlag);
                ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
            } else {
                HelperGenerator_p2s_string hg = new HelperGenerator_p2s_string(project, model);
                hg.setChildFlag(isChildFlag);
                hg.setControlFlag(isControlFlag);
                ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
            }
        } else if (JavaSourceGenerator.isBasicType(type)) {
            HelperGenerator_p2s_basictype hg = new HelperGenerator_p2s_basictype(type, project, model);
            hg.setChildFlag(isChildFlag);
            hg.setControlFlag(isControlFlag);
            ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
        } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
            HelperGenerator_p2s_datetime hg = new HelperGenerator_p2s_datetime(project, model);
            hg.setChildFlag(isChildFlag);
            hg.setControlFlag(isControlFlag);
            ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
        } else if ("masterref".equals(type.toLowerCase())
                || "storeref".equals(type.toLowerCase())) {
            HelperGenerator_p2s_master hg = new HelperGenerator_p2s_master(project, model);
            hg.setChildFlag(isChildFlag);
            hg.setControlFlag(isControlFlag);
            // Only the master generator learns whether a flag exists, since only reference items
            // can set is_change_ flags in their code.
            hg.setOutputIsChangedVariable(outputIsChangedVariable);
            ret = hg.process(item, rmodel, basetab, nestlevel, id, rid);
            checkPkeyWhenResolvCode = hg.getCheckPkeyWhenResolvCode();
        }
        return ret;
    }
    /**
     * Entry for a top-level container: no indent, nest level 0, and the model ids as variable
     * names.
     */
    protected String gHasChild(Modelitem item, Model rmodel, Set<String> processedItemNameSet) {
        return gHasChild(item, rmodel, "", 0, null, null, processedItemNameSet);
    }

    /**
     * Emits, inside the calling method, a loop over the source container array that builds the
     * target array element by element and hands each element to a generated p2s_<name> method,
     * which it writes into container_code_sb together with the helper members it calls.
     */
    protected String gHasChild(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, Set<String> processedItemNameSet) {
        StringBuilder sb = new StringBuilder();
        // Nest levels above 16 log helper.comment.nestover and produce nothing.
        if (nestlevel > 16) {
            this.logger.error(
                this.rman.getValue("helper.comment.nestover", this.model.getId()));
            return sb.toString();
        }
        // Loop variable letters follow the nest level: 0 gives i, 1 gives j, 2 gives k.
        char loopv = (char)('i' + nestlevel);
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        // Null variable names mean the top level, where the model ids themselves are the variable
        // names.
        id = (id != null) ? id : model.getId();
        rid = (rid != null) ? rid : rmodel.getId();

        String packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getClassname(model);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("// "+varname+" : Multiple");
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append(packagename);
        sb.append(pre_mitem_classname + "[]");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append(varname + "_p_ary = ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append(rpackagename);
        sb.append(pre_mitem_classname + "[]");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append(varname + "_ary = ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");
        sb.append(CR);
        // With a hidden or readonly control, text from hcon.gPrepareConsideringClearButton comes
        // first and the null check below also tests ret_.
        if (controlHidden != null || controlReadonly != null) {
            sb.append(hcon.gPrepareConsideringClearButton(rmodel, pitem, basetab, true));
            sb.append(CR);
        }
        sb.append(basetab+"        ");
        sb.append("if (");
        sb.append(varname + "_p_ary");
        sb.append(" != null");
        if (controlHidden != null || controlReadonly != null) {
            sb.append(" && ret_");
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("int size = ");
        sb.append(varname + "_p_ary");
        sb.append(".length;");
        sb.append(CR);
        sb.append(basetab+"            ");
        // When isCorrectContainer holds, the target array is rebuilt by
        // createCorrectContainer_<name> and stored on the target before the loop, so elements are
        // matched against the rebuilt array.
        sb.append("boolean isCorrectContainer = isCorrectContainer(");
        sb.append(varname + "_p_ary);");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("if (isCorrectContainer) {");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append(varname + "_ary = createCorrectContainer_" + varname + "(p, " + rid + ", " + varname + "_p_ary);");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("("+varname+"_ary);");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("List<");
        sb.append(rpackagename);
        sb.append(pre_mitem_classname);
        sb.append("> list = ");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("new ArrayList<");
        sb.append(rpackagename);
        sb.append(pre_mitem_classname);
        sb.append(">();");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("for (int "+loopv+"=0; ");
        sb.append(loopv+"<size; "+loopv+"++) {");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append(rpackagename);
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append(varname);
        sb.append(" = null;");
        sb.append(CR);
        sb.append(basetab+"                ");
        // An existing target element at the same index is reused; past the target array's end a
        // new element is created, e.g. 3 source and 2 target elements give two reused and one new.
        sb.append("if ("+varname+"_ary != null" + " && ");
        sb.append(CR);
        sb.append(basetab+"                    ");
        sb.append(varname+"_ary.length > 0" + " && ");
        sb.append(varname+"_ary.length > "+loopv+") {");
        sb.append(CR);
        sb.append(basetab+"                    ");
        sb.append(varname + " = " + varname + "_ary["+loopv+"];");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab+"                    ");
        sb.append(varname+" = ");
        sb.append("new ");
        sb.append(rpackagename);
        sb.append(pre_mitem_classname);
        sb.append("();");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append(packagename);
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append(varname + "_p");
        sb.append(" = ");
        sb.append(varname + "_p_ary["+loopv+"]"+";");
        sb.append(CR);
        sb.append(basetab+"                ");
        // Each element starts with the caller's itemSet; for a corrected container whose source
        // element has getJshcontnum() below 1 the set is replaced via getContainerItemSet_<name>.
        sb.append("Set<String> containerItemSet = itemSet;");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("if (isCorrectContainer && "+varname + "_p.getJshcontnum() < 1) {");
        sb.append(CR);
        sb.append(basetab+"                    ");
        sb.append("containerItemSet = getContainerItemSet_" + varname + "(" + varname+"_p, itemSet);");
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("}");
        sb.append(CR);
        // These two append TARGETITEMS_<name>, getContainerItemSet_<name> and
        // createCorrectContainer_<name> to container_code_sb before the p2s_<name> method built
        // below.
        gCreateCorrectContainer(rmodel, model, item);
        gGetContainerItemSet(rmodel, model, item);

        String methodName = "p2s_" + varname;
        sb.append(basetab+"                ");
        sb.append(methodName).append("(").append(varname).append(", ").append(varname).append("_p");
        sb.append(", ").append(rid);
        sb.append(", ").append(id);
        sb.append(", ").append("i").append(", containerItemSet, p");
        sb.append(");");
        sb.append(CR);

        // p2s_<name> takes the target element, the source element, both parent objects, the index,
        // the item set and p; its generated body ends with return false.
        StringBuilder csb = new StringBuilder();
        csb.append("    ");
        csb.append("public boolean ").append(methodName).append("(");
        csb.append(rpackagename).append(pre_mitem_classname).append(" ").append(varname).append(", ");
        csb.append(packagename).append(pre_mitem_classname).append(" ").append(varname+"_p").append(", ");
        csb.append(rclassname).append(" ").append(rid).append(", ");
        csb.append(classname).append(" ").append(id).append(", ");
        csb.append("int i, ");
        csb.append("Set<String> itemSet, ");
        csb.append("ActionParameter p");
        csb.append(") {").append(CR);
        // With controls, the element index goes into request attribute __index and the same
        // preserve_init variables as in the main method are declared, here guarded against a null
        // p.appMap.
        if (AppSchemaUtil.hasControl(rmodel, model)) {
            csb.append("        ");
            csb.append("p.request.setAttribute(\"__index\", i);");
            csb.append(CR);
            csb.append("        ");
            csb.append(rclassname);
            csb.append(" ");
            csb.append("__" + rid + "_preserve_init");
            csb.append(" = ");
            if (AppSchemaUtil.hasConditionControl(rmodel, model)) {
                csb.append("(p.appMap != null) ? ");
                csb.append("(");
                csb.append(rclassname);
                csb.append(")p.appMap.get(\"");
                csb.append(StringUtil.convertJavaString(rid) + "_preserve_init");
                csb.append("\") : null;");
            } else {
                csb.append("null;");
            }
            csb.append(CR);

            // condition status copy => tmp
            if (AppSchemaUtil.hasConditionControl(rmodel, model)) {
                csb.append("        ");
                csb.append(rclassname);
                csb.append(" ");
                csb.append("__" + rid + "_preserve_init_tmp");
                csb.append(" = null;").append(CR);
                csb.append("        ");
                csb.append("if (");
                csb.append("__" + rid + "_preserve_init");
                csb.append(" != null");
                csb.append(" && (JFCUtils.isUpdateCommand(p) || p.cmd == CommandType.AsIs)");
                csb.append(") {").append(CR);
                csb.append("            ");
                csb.append("__" + rid + "_preserve_init_tmp");
                csb.append(" = new ").append(rclassname).append("(");
                csb.append("__" + rid + "_preserve_init");
                csb.append(");").append(CR);
                csb.append("        ");
                csb.append("} else {").append(CR);
                csb.append("            ");
                csb.append("__" + rid + "_preserve_init_tmp");
                csb.append(" = ").append(rid).append(";").append(CR);
                csb.append("        ");
                csb.append("}").append(CR);
            }
        }

        // Only rmodel items whose parent part equals this element name are handled, skipping those
        // already emitted; each is generated one nest level deeper with the source element
        // (<name>_p) and target element as variables.
        IModelChoice[] imc = rmodel.getContent();
        if (imc != null) {
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem _item = (Modelitem) imc[i];
                    String _name = _item.getName();
                    if (AppSchemaUtil.hasChildPart(_name)) {
                        if (!varname.equals(AppSchemaUtil.getParentPart(_name))) continue;
                        String _name2 = AppSchemaUtil.getChildPart(_name);
                        if (processedItemNameSet.contains(AppSchemaUtil.getChildPart(_name2))) continue;
                        String copyMapKey = getRefTargetItemWithRelatedItemMapKey(_item, rmodel);
                        if (copyMapKey != null) {
                            // This local builder shadows the field, so the flag is declared inside
                            // p2s_<name> rather than in the main method; the name still goes into
                            // isChangeFlagSet.
                            StringBuilder defsb = new StringBuilder();
                            gCallResolvRelatedItemCode_init(copyMapKey, _name2, "        ", defsb);
                            csb.append(defsb);
                        }
                        boolean outputIsChangedVariable = copyMapKey != null;
                        // A nested container here calls gHasChild again, which appends its own
                        // members to container_code_sb before this method, so inner methods
                        // precede outer ones in the output.
                        String _content = gModelitemProcess(_item, rmodel, "    ", nestlevel+1, varname+"_p", varname, processedItemNameSet, true, outputIsChangedVariable);
                        String __content = StringUtil.removePreAndPostWhitespaceWithoutInside(_content);
                        if (__content.startsWith("//")) {
                            int ptr = __content.indexOf(CR);
                            if (ptr > 0) {
                                __content = __content.substring(ptr+1);
                                __content = StringUtil.removePreAndPostWhitespaceWithoutInside(__content);
                            }
                        }
                        // framework利用
                        if (CompatibilityManager.getInstance().getBooleanValue(HelperGenerator_p2s.class.getName()+".useframework."+model.getId())
                                && __content.startsWith("p2s_")) {
                            __content = __content.substring(0, __content.indexOf(");"));
                            __content = __content + ", itemSet);";
                            String[] lines = StringUtil.split(__content, ";"+CR);
                            if (lines.length == 1) {
                                csb.append("        ").append(__content);
                            } else {
                                // framework利用以外でもitemSetが設定されている場合チェックする
                                csb.append("        ");
                                csb.append("if (itemSet == null || itemSet.contains(\"");
                                csb.append(_name2);
                                csb.append("\")) {");
                                csb.append(CR);
                                csb.append(_content);
                                csb.append("        ").append("}").append(CR);
                            }
                        } else {
                            csb.append("        ");
                            csb.append("if (itemSet == null || itemSet.contains(\"");
                            csb.append(_name2);
                            csb.append("\")) {");
                            csb.append(CR);
                            csb.append(_content);
                            csb.append("        ").append("}").append(CR);
                        }
                        // Child items with a copy key always get the change block, with the
                        // element as extra argument and child-part related items included.
                        if (copyMapKey != null) {
                            csb.append(gCallResolvRelatedItemCode(copyMapKey, _item, _name2, rmodel, varname, processedItemNameSet, true, true, "        "));
                        }
                        csb.append(CR);
                    }
                }
            }
        }
        csb.append("        ");
        csb.append("return false;").append(CR);
        csb.append("    ");
        csb.append("}").append(CR).append(CR);
        // The finished method is appended only now, after any helpers and nested methods created
        // while its body was built.
        container_code_sb.append(csb.toString());

        sb.append(basetab+"                ");
        sb.append("// ");
        sb.append(rman.getValue("helper.comment.setchild", varname));
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("list.add(");
        sb.append(varname);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab+"            ");
        sb.append(varname+"_ary = ");
        sb.append("list.toArray");
        sb.append("(new ");
        sb.append(rpackagename);
        sb.append(pre_mitem_classname);
        sb.append("[0]);");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append(rid);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append(varname + "_ary");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("}");
        // A readonly control with clear set adds an else branch that calls the container's clear
        // method on the target whenever the guard fails, that is, a null source array or a false
        // ret_.
        boolean useClearFlag = false;
        if (controlReadonly != null) {
            if (controlReadonly.getClear()) {
                useClearFlag = true;
            }
        }
        if (useClearFlag) {
            sb.append(" else {").append(CR);
            sb.append(basetab+"            ");
            sb.append(rid);
            sb.append(".").append(JavaSourceGenerator.clearMethod(AppSchemaUtil.getChildPart(pre_mitem.getName())));
            sb.append("()");
            sb.append(";").append(CR);
            sb.append(basetab+"        ");
            sb.append("}");
        }
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Drops the shared control helper; the next constructor assigns it again.
     */
    public static void reset() {
        hcon = null;
    }

    /**
     * Appends a TARGETITEMS_<name> array of the container's direct leaf items (child parts) and a
     * getContainerItemSet_<name> method that passes it, with the source element and set, to
     * getContainerItemSet.
     */
    private void gCreateCorrectContainer(Model rmodel, Model model, Modelitem item) {
        StringBuilder sb = new StringBuilder();

        String ppackagename = AppSchemaUtil.getPackagename(model, project);
        String container_classname = AppSchemaUtil.getModelitemClassname(item);

        String varname = item.getName();

        sb.append("    ");
        sb.append("private final static String[] TARGETITEMS_"+varname+" = {");
        sb.append(CR);

        List<String> containeritems = getContainerItems(rmodel, item);

        boolean isfirst = true;
        // Each entry's opening quote is written with it and its closing quote plus comma before
        // the next one; the last closing quote follows the loop, e.g. zip and line give "zip",
        // then "line" on separate lines, and no items give an empty initializer.
        for (String containeritem : containeritems) {
            if (!isfirst) {
                sb.append("\",");
                sb.append(CR);
            }
            isfirst = false;
            sb.append("        ");
            sb.append("\"");
            sb.append(AppSchemaUtil.getChildPart(containeritem));
        }
        if (!isfirst) {
            sb.append("\"");
            sb.append(CR);
        }

        sb.append("    ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        sb.append("private Set<String> getContainerItemSet_"+varname+"(");
        sb.append(CR);
        sb.append("        ");
        sb.append(ppackagename);
        sb.append(container_classname);
        sb.append(" cont_p,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Set<String> containerItemSet) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return getContainerItemSet(cont_p, containerItemSet, TARGETITEMS_"+varname+");");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        container_code_sb.append(sb.toString());
        return;
    }
    /**
     * Returns, in schema order, the full names of items directly inside the container that are not
     * containers themselves, e.g. for addr: addr/zip and addr/line but not a nested addr/sub with
     * children; empty when smodel has no content.
     */
    private List<String> getContainerItems(Model smodel, Modelitem cont_mitem) {
        ArrayList<String> items = new ArrayList<>();
        IModelChoice[] imc = smodel.getContent();
        if (imc == null) return items;
        String cont_mitemname = cont_mitem.getName();
        for (int i = 0; i < imc.length; i++) {
            if (!(imc[i] instanceof Modelitem)) continue;
            Modelitem mitem = (Modelitem)imc[i];
            String mitemname = mitem.getName();
            if (!AppSchemaUtil.getParentPart(mitemname).equals(cont_mitemname)) continue;
            if (mitem.getHasChild()) continue;
            items.add(mitemname);
        }
        return items;
    }
    /**
     * Appends createCorrectContainer_<name>, which forwards to createCorrectContainer with the
     * container name, the child part of its autokey item, the rmodel helper class and the target
     * element class.
     */
    private void gGetContainerItemSet(Model rmodel, Model model, Modelitem item) {
        StringBuilder sb = new StringBuilder();

        String ppackagename = AppSchemaUtil.getPackagename(model, project);
        String packagename = AppSchemaUtil.getPackagename(rmodel, project);
        String container_classname = AppSchemaUtil.getModelitemClassname(item);

        String varname = item.getName();

        sb.append("    ");
        sb.append("private ");
        sb.append(packagename);
        sb.append(container_classname);
        sb.append("[] createCorrectContainer_"+varname+"(ActionParameter p, ");
        sb.append(AppSchemaUtil.getClassname(rmodel));
        sb.append(" entity,");
        sb.append(CR);
        sb.append("        ");
        sb.append(ppackagename);
        sb.append(container_classname);
        sb.append("[] cont_p_ary) {");
        sb.append(CR);

        String cid_name = AppSchemaUtil.getChildPart(getContainerAutokeyItemname(rmodel, item));
        sb.append("        ");
        sb.append("return createCorrectContainer(p, entity, cont_p_ary,");
        sb.append(CR);
        sb.append("            ");
        sb.append("\""+varname+"\", \""+cid_name+"\", "+AppSchemaUtil.getHelperClassname(rmodel)+".class,");
        sb.append(CR);
        sb.append("            ");
        sb.append(packagename);
        sb.append(container_classname);
        sb.append(".class);");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        container_code_sb.append(sb.toString());
        return;
    }
    /**
     * Returns the full name of the first direct leaf child flagged autokey, or null when there is
     * none or smodel has no content.
     */
    private String getContainerAutokeyItemname(Model smodel, Modelitem cont_mitem) {
        IModelChoice[] imc = smodel.getContent();
        if (imc == null) return null;
        String cont_mitemname = cont_mitem.getName();
        for (int i = 0; i < imc.length; i++) {
            if (!(imc[i] instanceof Modelitem)) continue;
            Modelitem mitem = (Modelitem)imc[i];
            String mitemname = mitem.getName();
            if (!AppSchemaUtil.getParentPart(mitemname).equals(cont_mitemname)) continue;
            if (mitem.getHasChild()) continue;
            if (!mitem.getAutokey()) continue;
            return mitemname;
        }
        return null;
    }
}

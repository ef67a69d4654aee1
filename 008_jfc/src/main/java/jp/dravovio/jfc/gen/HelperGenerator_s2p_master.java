/*
 * Builds Java source text for servlet code that loads master or related-model data into an item of
 * the model, picking a generator for each relation type. process resolves the item's relation,
 * dispatches to gMasterCombo, gMasterCheckOrRadio, gStoreSearch or gMasterRef, and returns code to
 * insert inline. Each generator emits one of two forms. The first is a one-line framework call
 * such as s2p_combo, used when a per-model compatibility flag and simple item settings allow it.
 * The second is an expanded block that tests mode, hidden and readonly controls and calls
 * generated _show and _update getters. In split mode process also appends whole method definitions
 * to csb, which getSplitCode returns after all process calls.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モデルからサーブレットクラス内の s2p_ メソッドを自動生成するためのヘルパークラスです。
 */
public class HelperGenerator_s2p_master implements ISourceVariable {
    /**
     * The model whose items are generated. When a generator gets a null id, this model's id
     * becomes the name of the receiving variable in the emitted code. Its CSV-output and
     * update-list flags steer process and gMasterCheckOrRadio.
     */
    protected Model model;
    /**
     * Project used to resolve package names, models, actions, presentations and item types for
     * every generator.
     */
    protected Project project;
    /**
     * Package prefix of the model, computed once in the constructor. Generators prepend it to item
     * class names whenever their needsOutputPackagename test is true.
     */
    protected String packagename;

    protected static Logger logger = LogManager.getLogger(HelperGenerator_s2p_master.class.getName());
    /**
     * Message source for logged errors and for the descriptive comment line that each expanded
     * block starts with, such as helper.comment.combobox or helper.comment.radio.
     */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * Only process writes to it, and only in split mode, where it appends complete public void
     * method definitions. Nothing in this class resets it, so every split method generated by this
     * instance accumulates until getSplitCode reads it.
     */
    private StringBuilder csb; // master設定のs2pメソッドは区切られたソースを格納

    public HelperGenerator_s2p_master(Project project, Model model) {
        this.project = project;
        this.model = model;
        this.packagename = AppSchemaUtil.getPackagename(model, project);
        this.csb = new StringBuilder();
    }

    /**
     * Returns the split method definitions collected so far. Call it only after process has run
     * for every item, because each split item adds its definition only while process handles it.
     */
    protected String getSplitCode() {
        return csb.toString();
    }

    /**
     * Top-level entry point: no extra indentation, nest level 0, and null id and rid, which the
     * generators replace with the ids of model and rmodel.
     */
    protected String process(Modelitem item, Model rmodel) {
        return process(item, rmodel, "", 0, null, null);
    }

    /**
     * Returns inline code for one item. Nested callers pass basetab to indent the emitted lines,
     * nestlevel to choose the element name at that depth, and id and rid to name the variables
     * holding the receiving object and the source object. After logging, every error path returns
     * an empty string.
     */
    protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        StringBuilder sb = new StringBuilder();
        // Items whose getGeneration() is true produce no code here, and nothing is logged.
        if (item.getGeneration()) {
            return sb.toString();
        }

        // The item's own non-ref relation is used first. Only when it has none is the relation
        // found through rmodel for a ref-typed item tried, and that fallback has special handling
        // for transient items.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (relation == null) {
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);
            // Neither lookup found a relation: the logged error names the model id and the item
            // name, and nothing is generated.
            if (relation == null) {
                Object[] o = { model.getId(), item.getName() };
                logger.error(rman.getValue("value.null.relation", o));
                return sb.toString();
            } else if (item.getTransient()) {
                IRNode node = relation.getIdrefAsIRNode();
                if (model.getCsvOutput()) {
                    if (node != null && node instanceof Model) {
                        if ("check".equals(relation.getType())) {
                            sb.append(gMasterCheckOrRadio(item, rmodel, basetab, nestlevel, id, rid, relation));
                        } else {
                            sb.append(gMasterRef(item, rmodel, basetab, nestlevel, id, rid, relation));
                        }
                    }
                    return sb.toString();
                } else {
                    sb.append(gMasterRef(item, rmodel, basetab, nestlevel, id, rid, relation));
                    return sb.toString();
                }
            }
        }

        boolean isSplitCode = false;

        // Split mode is on when either the global switch or the switch suffixed with this model's
        // id is true in CompatibilityManager. Either one is enough.
        if (CompatibilityManager.getInstance().getBooleanValue(
                    "jp.dravovio.jfc.gen.HelperGenerator_s2p_master.split") ||
            CompatibilityManager.getInstance().getBooleanValue(
                    "jp.dravovio.jfc.gen.HelperGenerator_s2p_master.split." + model.getId())
        ) {
            isSplitCode = true;
        }

        // Code is generated only when the relation's idref resolves to a Model node. Any other
        // target logs the model id, item name and idref, and returns empty code.
        IRNode node = relation.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            String code = "";
            String methodName = null;
            // Only combo, check and radio get a method name. Search code is always written inline,
            // and any other type yields empty code.
            if ("combo".equals(relation.getType())) {
                code = gMasterCombo(item, rmodel, basetab, nestlevel, id, rid, relation);
                methodName = "s2p_combo_";
            } else if ("check".equals(relation.getType())) {
                code = gMasterCheckOrRadio(item, rmodel, basetab, nestlevel, id, rid, relation);
                methodName = "s2p_check_";
            } else if ("radio".equals(relation.getType())) {
                code = gMasterCheckOrRadio(item, rmodel, basetab, nestlevel, id, rid, relation);
                methodName = "s2p_radio_";
            } else if ("search".equals(relation.getType())) {
                code = gStoreSearch(item, rmodel, basetab, nestlevel, id, rid, relation);

            }
            // Split mode moves the generated block into its own method only when the block is not
            // already a compact s2p_ framework call and the item name has no child part. The s2p_
            // test is made after StringUtil.removePrefix removes the leading ' ' prefix. Compact
            // calls and nested child items stay inline.
            if (isSplitCode && methodName != null) {
                if (!StringUtil.removePrefix(code, ' ').startsWith("s2p_")
                    && !AppSchemaUtil.hasChildPart(item.getName())
                ) {
                    String mname = item.getName();
                    // Both the call and the signature name these variables, so the defaults must
                    // be filled here as well. Example: model id "m", rmodel id "r", item "color",
                    // combo relation. The inline result is "s2p_combo_color(m, r, mode, p,
                    // itemSet);" indented by eight spaces. csb receives "public void
                    // s2p_combo_color(<model class> m, <rmodel class> r, int mode, ActionParameter
                    // p, Set<String> itemSet) {", then the block, then a closing brace.
                    id = id == null ? model.getId() : id;
                    rid = rid == null ? rmodel.getId() : rid;

                    String preserveInitCode = "";
                    // The generated body refers to the preserved initial object, so it is passed
                    // as an extra argument when rmodel has controls for this model. For rmodel id
                    // "r" the argument is named "__r_preserve_init", and the method signature
                    // declares it with rmodel's class.
                    if (AppSchemaUtil.hasControl(rmodel, model)) {
                        preserveInitCode = "__" + rmodel.getId() + "_preserve_init";
                    }

                    sb.append("        ");
                    sb.append(methodName).append(mname);
                    sb.append("(");
                    sb.append(id).append(", ");
                    sb.append(rid).append(", ");
                    sb.append("mode, p, itemSet");
                    if (preserveInitCode.length() > 0) {
                        sb.append(", ").append(preserveInitCode);
                    }
                    sb.append(");").append(CR);
                    // The definition is indented four spaces. Its parameters follow the call's
                    // argument order, typed with the model and rmodel class names, and the
                    // preserved-initial-object parameter comes last when present.
                    csb.append("    ");
                    csb.append("public void ").append(methodName).append(mname);
                    csb.append("(");
                    // For an update-list model the first parameter's type is the model's package
                    // name followed by "Item", not the model class name.
                    if (model.getUpdatelist()) {
                        csb
                             .append(AppSchemaUtil.getPackagename(model, project))
                             .append("Item ")
                             .append(id)
                             .append(", ");
                    } else {
                        csb.append(AppSchemaUtil.getClassname(model))
                             .append(" ")
                             .append(id)
                             .append(", ");
                    }
                    csb.append(AppSchemaUtil.getClassname(rmodel))
                         .append(" ")
                         .append(rid)
                         .append(", ");
                    csb.append("int mode, ActionParameter p, Set<String> itemSet");
                    if (preserveInitCode.length() > 0) {
                        csb.append(", ")
                             .append(AppSchemaUtil.getClassname(rmodel))
                             .append(" ")
                             .append(preserveInitCode);
                    }
                    csb.append(") {");
                    // In expanded form, the block from gMasterCombo or gMasterCheckOrRadio begins
                    // with CR, so the method body starts on the line after the opening brace.
                    csb.append(code);
                    csb.append("    ").append("}")
                         .append(CR)
                         .append(CR);
                } else {
                    sb.append(code);
                }
            } else {
                sb.append(code);
            }
        } else {
            Object[] o = { model.getId(), item.getName(), relation.getIdref() };
            logger.error(rman.getValue("value.null.relation.idref", o));
        }
        return sb.toString();
    }

    /**
     * Generates code for a combo relation. For SHOW and CSVDOWNLOAD it fetches one selected
     * object; UPDATE joins them when the item auto-selects its first entry. Otherwise UPDATE gets
     * its own branch that fetches the full option array. Variables in the emitted code are named
     * from varname: with varname "color" they are "_color" for the single object and "_colors" for
     * the array.
     */
    protected String gMasterCombo(Modelitem item, Model rmodel,
            String basetab, int nestlevel, String id, String rid, Relation relation) {
        StringBuilder sb = new StringBuilder();
        // ネストレベルからHTMLに出力される変数名を取得する
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;

        // The full name at this nest level is looked up in model, not in rmodel. Its class name
        // types every declared variable and names the _show and _update getters.
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        // 変数名を取得できなかったらエラー
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        // 後の処理で利用するためあらかじめ変数を初期化しておく
        id = id == null ? model.getId() : id;
        rid = rid == null ? rmodel.getId() : rid;
        // hidden/readonlyの取得
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
        Control controlContainerReadonly =
            nestlevel > 0 ? AppSchemaUtil.getContainerControlTypeIsReadonly(pre_mitem, model) : null;
        // Hidden takes priority over readonly for the control passed to the placeholder helpers.
        // The two controls are still tested separately further down.
        Control control = null;
        if (controlHidden != null) {
            control = controlHidden;
        } else if (controlReadonly != null) {
            control = controlReadonly;
        }

        // hcon supplies the EL preparation code, the update-permission code, and the names of the
        // ret and updatable variables used in the emitted conditions.
        HelperGenerator_s2p_control hcon
            = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        String mtab = "";
        Relation item_relation = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (item_relation == null) {
            item_relation = AppSchemaUtil.getRelationTypeIsRef(item);
        }
        // restrict comes from the item's non-ref relation, or from its ref relation when it has no
        // other.
        String restrict = item_relation.getRestrict();
        String restrict_rid = rid;
        // In nested code, a restrict item that is found in rmodel and has no child part is read
        // from the top-level rmodel variable, not from rid. Example: rid "__row" inside a loop and
        // a top-level restrict "category" in rmodel "r" give restrict_rid "r".
        if (nestlevel > 0) {
            Modelitem _restrict_mitem = AppSchemaUtil.getModelitem(restrict, rmodel);
            if (_restrict_mitem != null && !AppSchemaUtil.hasChildPart(_restrict_mitem.getName())) {
                restrict_rid = rmodel.getId();
            }
        }

        // 検索モデルの場合、各要素には選択されていることを表すchoose要素が存在しない
        boolean isConditionFlag = false;
        if (rmodel != null
            && rmodel.getType() != null
            && rmodel.getType().equals("condition")) {
            isConditionFlag = true;
        }
        // type can hold several tokens for a composite key. One token selects the single-getter
        // form of gOutputMethodParameter and gOutputCheckMethod and is required for the fast path.
        // More tokens select one getter per primary key.
        String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");

        // Declared class names get the packagename prefix when the relation idref equals the
        // item's child part, or when that child part names a model of the project.
        boolean needsOutputPackagename = false;
        if (item_relation.getIdref().equals(AppSchemaUtil.getChildPart(item.getName()))) {
            needsOutputPackagename = true;
        } else if (AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(item.getName()), project)) {
            needsOutputPackagename = true;
        }

        boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
        // Becomes true only when three things hold: the item's restrictparamlist action targets
        // rid, some restrictparam has equal source and target, and that name is a primary key of
        // rmodel. The labeled break stops at the first match. A true value adds a "true, "
        // argument to the _show call and blocks the fast path.
        boolean useRequestAttribute = false;
        Restrictparamlist restrictparamlist = AppSchemaUtil.getRestrictparamlist(item);
        if (restrictparamlist != null ) {
            Action restrictAction = AppSchemaUtil.getAction(project, restrictparamlist.getActionId());
            if (restrictAction != null && restrictAction.getIdref().equals(rid)) {
                Restrictparam[] restrictparams = AppSchemaUtil.getRestrictparam(item);
                if (ArrayUtils.isNotEmpty(restrictparams)) {
                    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                    loop:
                    for (Restrictparam restrictparam : restrictparams) {
                        String src = restrictparam.getSource();
                        if (src.equals(restrictparam.getTarget())) {
                            for (PrimaryKey pkey : pkeys) {
                                if (pkey.getName().equals(src)) {
                                    useRequestAttribute = true;
                                    break loop;
                                }
                            }
                        }
                    }
                }
            }
        }

        String _noselection = AppSchemaUtil.getNoselection(item, this.model, this.project);
        // Computed before the fast-path test only to check whether it is empty. The expanded form
        // calls the helper again with its own indentation.
        String _dummyDataForControl_multi = gPrepareDummyDataForControl_multi(item, control, varname, pre_mitem_classname, basetab + mtab);
        String[] _types = AppSchemaUtil.getParameterAsToken(type);
        // Fast path: the whole item becomes one framework call when every condition holds. These
        // are: the per-model useframework flag; no hidden or readonly control; no restrict or
        // restrictparam; a single-token type; no hidden/readonly coincidence; no auto-select; no
        // request attribute; useRelax on; no noselection value on a condition model; no
        // placeholder code. Example: id "m", rid "r" and varname "color" give "s2p_combo(m, r,
        // "color", <type>.class, mode, p, itemSet);".
        if (CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
            &&  controlHidden == null
            && controlReadonly == null
            && StringUtils.isEmpty(restrict)
            && !AppSchemaUtil.hasRestrictparam(item)
            && _types.length == 1
            && ! isHiddenReadonlyCoincide
            && ! AppSchemaUtil.isAutoSelectFirstData(item)
            && !useRequestAttribute
            && item.getUseRelax()
            && (! isConditionFlag || _noselection == null)
            && StringUtils.isEmpty(_dummyDataForControl_multi)
        ) {
            sb.append(basetab + "        "); // (basetab)を使用
            sb.append("s2p_combo(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            // The class-name literal is passed only when the item declares a classname, so the
            // call's argument count depends on that setting.
            if (StringUtils.isNotBlank(pre_mitem.getClassname())) {
                sb.append("\"").append(pre_mitem_classname).append("\", ");
            }
            String _type = JavaSourceGenerator.getProperType(type);
            sb.append(_type).append(".class, ");
            sb.append("mode, ");
            // Nested items outside a condition model get an extra true argument just before p.
            if (nestlevel > 0 && !isConditionFlag) {
                sb.append("true, ");
            }

            sb.append("p, itemSet);").append(CR);
            return sb.toString();
        }

        // Expanded form: a blank line, then a comment line with the variable name and the resource
        // text for search or combobox.
        sb.append(CR);
        sb.append(basetab + "        "); // (basetab)を使用
        sb.append("// " + varname + " : ");
        if (relation != null && "search".equals(relation.getType())) {
            sb.append(rman.getValue("helper.comment.relationType.search"));
        } else {
            sb.append(rman.getValue("helper.comment.combobox"));
        }
        sb.append(CR);

        // A hidden or readonly control opens an extra brace block holding hcon's preparation code.
        // mtab then adds four spaces to every later line, and the matching brace is closed at the
        // end under the same condition.
        if (controlHidden != null || controlReadonly != null) {
            // EL式を準備する
            sb.append(basetab + "        "); // (basetab)を使用
            sb.append("{");
            sb.append(CR);
            sb.append(hcon.gPrepare(rmodel, pre_mitem, basetab + "    ")); // (basetab)を使用
            mtab = "    ";
        }
        // storedBasetab keeps the outer indentation for the brace that closes "if (ret) {".
        // basetab itself is deepened by four spaces for everything written inside that if.
        String storedBasetab = basetab;
        if (isHiddenReadonlyCoincide) {
            sb.append(basetab + mtab + "        ");
            sb.append("if (ret) {").append(CR);
            sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab + mtab + "    "));
            basetab = basetab + "    ";

        }

        // EL式 & SHOWまたはUPDATE状態の場合画面に表示された要素の数だけコンボの選択肢を設定する
        StringBuilder clause = new StringBuilder();
        // The guard checks itemSet first. A null set lets every item through; a non-null set
        // limits output to the items it names.
        sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
        sb.append("if ((itemSet == null || itemSet.contains(\"" + varname + "\")) && ");

        // With auto-select-first, UPDATE joins this branch and no separate UPDATE array branch
        // follows. Without controls the condition is "mode == SHOW || mode == UPDATE || mode ==
        // CSVDOWNLOAD". With a hidden control the same list is wrapped and followed by "&& ret".
        // In the coincidence case UPDATE is also admitted when the ret or updatable variable is
        // true.
        if (AppSchemaUtil.isAutoSelectFirstData(item)) {
            clause.append("mode == SHOW || mode == UPDATE || mode == CSVDOWNLOAD");
            if (isHiddenReadonlyCoincide) {
                clause.insert(0, "(");
                clause.append(") || (mode == UPDATE && ");
                if (StringUtils.isNotBlank(controlReadonly.getCondition())) {
                    clause.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem));
                } else {
                    clause.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
                }
                clause.append(")");
            } else if (controlHidden != null) {
                clause.insert(0, "(");
                clause.append(") && ret");
            }
            sb.append(clause.toString());

        } else {
            // Without auto-select, UPDATE normally goes to the array branch, so only SHOW and
            // CSVDOWNLOAD enter here. A readonly control also sends a non-updatable UPDATE here,
            // giving "mode == SHOW || mode == CSVDOWNLOAD || (mode == UPDATE && !ret)". The
            // coincidence case negates the ret or updatable variable instead.
            clause.append("mode == SHOW || mode == CSVDOWNLOAD");
            if (isHiddenReadonlyCoincide) {
                clause.insert(0, "(");
                clause.append(") || (mode == UPDATE && ");
                if (StringUtils.isNotBlank(controlReadonly.getCondition())) {
                    clause.append("!" + HelperGenerator_s2p_control.createRetVarname(pre_mitem));
                } else {
                    clause.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
                }
                clause.append(")");
            } else if (controlHidden != null) {
                clause.insert(0, "(");
                clause.append(") && ret");
            } else if (controlReadonly != null) {
                clause.append(" || (mode == UPDATE && !ret");
                clause.append(")");
            }
            sb.append(clause.toString());
        }

        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append("_" + varname);
        sb.append(" =");
        sb.append(CR);
        sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
        sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
        sb.append("_show(");
        // Without useRelax the getter receives null as its key argument. Otherwise
        // gOutputMethodParameter reads the key from rid, with basic types allowed.
        if (!item.getUseRelax()) {
            sb.append("null");
        } else {
            gOutputMethodParameter(rmodel, item, rid, varname, type, relation, true, sb, project);
        }
        if (restrict != null) {
            gOutputMethodParameter4Restrict(restrict_rid, restrict, rmodel, sb, project);
        }
        // gOutputMethodParameter4Restrict writes its own leading comma, so the separator before p
        // is appended here. The resulting _show call ends with ", p);" or ", true, p);".
        sb.append(", ");
        if (useRequestAttribute) {
            sb.append("true, ");
        }
        sb.append("p");
        sb.append(");");
        sb.append(CR);
        // For hidden or readonly items, an empty placeholder object is created when the getter
        // returned null, so the setter that follows still runs.
        sb.append(gPrepareDummyDataForControl(
            item, control, varname, pre_mitem_classname, basetab + mtab));
        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("if (_" + varname + " != null) {");
        sb.append(CR);
        // A readonly control marks the fetched object readonly when the item is not updatable.
        // Without coincidence the test is "!ret". With coincidence it is the negated updatable
        // variable, or the negation of both the ret and updatable variables when the readonly
        // control has a condition.
        if (controlReadonly != null) {
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append("if (");
            if (! isHiddenReadonlyCoincide) {
                sb.append("!ret");
            } else if (StringUtils.isBlank(controlReadonly.getCondition())) {
                sb.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            } else {
                sb.append("!(" + HelperGenerator_s2p_control.createRetVarname(pre_mitem) +
                    " && " + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem) + ")");
            }
            sb.append(")");
            sb.append(CR);
            sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
            sb.append("_" + varname);
            sb.append(".setControlType(\"readonly\");");
            sb.append(CR);

            // For a nested child item, sortable handling for the child part runs only in the else
            // of the readonly test, that is, when the object is not marked readonly.
            if (nestlevel > 0 && AppSchemaUtil.hasChildPart(item.getName())) {
                sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                sb.append("else");
                sb.append(CR);
                HelperGenerator_s2p.setSortableProcess(
                    id,
                    AppSchemaUtil.getChildPart(item.getName()),
                    controlContainerReadonly,
                    basetab + mtab + "                    ", // (basetab + mtab)を使用
                    sb);
            }
        }

        sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
        sb.append(id);
        sb.append(".").append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append("_" + varname);
        sb.append(");");
        sb.append(CR);

        // Without a readonly control, sortable handling for nested items is emitted
        // unconditionally after the setter.
        if (nestlevel > 0 && controlReadonly == null) {
            HelperGenerator_s2p.setSortableProcess(id, varname,
                    controlContainerReadonly, basetab + mtab + "                ", sb);
        }

        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("}");
        sb.append(CR);

        // Auto-select-first ends here and no UPDATE branch is generated. The braces close in
        // order: the null-check if, the mode if, the control block, then the coincidence block at
        // the stored indentation.
        if (AppSchemaUtil.isAutoSelectFirstData(item)) {
            sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
            sb.append("}");
            sb.append(CR);
            if (controlHidden != null || controlReadonly != null) {
                sb.append(basetab + "        "); // (basetab)を使用
                sb.append("}");
            }
            if (isHiddenReadonlyCoincide) {
                sb.append(CR).append(storedBasetab + "        ");
                sb.append("}");
            }
            return sb.toString();
        }

        // The UPDATE branch builds the option array. With a hidden control it also requires ret.
        sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
        sb.append("} else if (");
        if (controlHidden != null) {
            sb.append("mode == UPDATE && ret");
        } else {
            sb.append("mode == UPDATE");
        }
        sb.append(") {");
        sb.append(CR);
        // target_id is where the UPDATE branch reads the selected key. For hidden or readonly
        // items it becomes __target. __target points at the preserved initial object when all of
        // these hold: mode is UPDATE, that object exists, the command is neither GetXml nor AsIs,
        // gOutputCheckMethod finds the current value empty, and the action is not an input error,
        // clear, add or remove. Otherwise it points at the rmodel variable.
        String target_id = rid;

        if (controlHidden != null || controlReadonly != null) {
            String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
            String rclassname = AppSchemaUtil.getClassname(rmodel);
            // For a child item, the container array of the chosen model is indexed with i, which
            // must be the loop index in the surrounding generated code. When the array is null or
            // i is past its end, the variable named by the parent part is used instead.
            if (AppSchemaUtil.hasChildPart(item.getName())) {
                String pname = AppSchemaUtil.getParentPart(item.getName());
                Modelitem cont_mitem = AppSchemaUtil.getModelitem(pname, rmodel);
                if (cont_mitem != null) {
                    String cont_mitem_classname = AppSchemaUtil.getModelitemClassname(cont_mitem);
                    sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                    sb.append(rpackagename);
                    sb.append(rclassname);
                    sb.append(" __target_model = ");
                    sb.append("(mode == UPDATE && ");
                    sb.append("__" + rmodel.getId() + "_preserve_init");
                    sb.append(" != null && ");
                    sb.append("p.cmd != CommandType.GetXml && ");
                    sb.append("p.cmd != CommandType.AsIs && ");
                    gOutputCheckMethod(target_id, varname, type, relation, true, sb, project);
                    sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
                    sb.append(") ? ");
                    sb.append("__" + rmodel.getId() + "_preserve_init");
                    sb.append(" : ");
                    sb.append(rmodel.getId());
                    sb.append(";");
                    sb.append(CR);
                    sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                    sb.append(rpackagename);
                    sb.append(cont_mitem_classname);
                    sb.append("[] ");
                    sb.append("__target_" + pname + "_ary = ");
                    sb.append("__target_model");
                    sb.append(JavaSourceGenerator.getterFullMethod(pname));
                    sb.append(";");
                    sb.append(CR);
                    sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                    sb.append(rpackagename);
                    sb.append(cont_mitem_classname);
                    sb.append(" __target = ");
                    sb.append("(");
                    sb.append("__target_" + pname + "_ary != null && i < ");
                    sb.append("__target_" + pname + "_ary.length");
                    sb.append(") ? ");
                    sb.append("__target_" + pname + "_ary[i] : " + pname + ";");
                    sb.append(CR);
                    target_id = "__target";
                }
            } else {
                sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                sb.append(rpackagename);
                sb.append(rclassname);
                sb.append(" __target = ");
                sb.append("(mode == UPDATE && ");
                sb.append("__" + rmodel.getId() + "_preserve_init");
                sb.append(" != null && ");
                sb.append("p.cmd != CommandType.GetXml && ");
                sb.append("p.cmd != CommandType.AsIs && ");
                gOutputCheckMethod(target_id, varname, type, relation, true, sb, project);
                sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
                sb.append(") ? ");
                sb.append("__" + rmodel.getId() + "_preserve_init");
                sb.append(" : ");
                sb.append(rmodel.getId());
                sb.append(";");
                sb.append(CR);
                target_id = "__target";
            }
        }

        // Same package-prefix rule as the SHOW branch, but the result is an array and the getter
        // suffix is _update.
        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[] ");
        sb.append("_" + varname + "s");
        sb.append(" =");
        sb.append(CR);
        sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
        sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
        sb.append("_update(");
        // Without useRelax, the relation's init gives the initial selection. A positive value n
        // gives createSelectValue(n); zero or a negative value gives null. Example: init "2"
        // yields "createSelectValue(2)".
        if (!item.getUseRelax()) {
            if (relation != null) {
                int init_value = StringUtil.intValue(relation.getInit());
                if (init_value > 0) {
                    sb.append("createSelectValue(" + init_value + ")");
                } else {
                    sb.append("null");
                }
            } else {
                sb.append("null");
            }
        } else {
            gOutputMethodParameter(rmodel, item, target_id, varname, type, relation, true, sb, project);
        }
        if (restrict != null) {
            gOutputMethodParameter4Restrict(restrict_rid, restrict, rmodel, sb, project);
        }
        // A condition rmodel with a noselection value passes rid's noselection_jshparam getter as
        // an extra argument, on a continuation line.
        if (isConditionFlag && _noselection != null) {
            sb.append(", ");
            sb.append(CR);
            sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod("noselection_jshparam"));
            
        }
        // Items with restrictparams also receive the rmodel variable. A child item outside a
        // condition model receives rid as well.
        if (AppSchemaUtil.hasRestrictparam(item)) {
            sb.append(", ");
            sb.append(rmodel.getId());
            if (!isConditionFlag && AppSchemaUtil.hasChildPart(item.getName())) {
                sb.append(", ");
                sb.append(rid);
            }
        }
        sb.append(", p);");
        sb.append(CR);
        sb.append(gPrepareDummyDataForControl_multi(
            item, control, varname, pre_mitem_classname, basetab + mtab));
        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("if (_" + varname + "s != null) {");
        sb.append(CR);
        // For nested items, the previous array is read from id before the setter replaces it. The
        // error code of its first element is copied onto each chosen element of the new array, so
        // an error on the item is kept.
        if (nestlevel > 0) {
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("[] ");
            sb.append("_o_" + varname + "s");
            sb.append(" = ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(";");
            sb.append(CR);

            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append("if (_o_" + varname + "s != null && _o_" + varname + "s.length > 0) {").append(CR);
            sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
            sb.append("for (");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append(" __" + varname + " : _" + varname + "s) {").append(CR);
            sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
            sb.append("if (__" + varname + ".getChoose()) {").append(CR);
            sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
            sb.append("__" + varname + ".setErrorcode(");
            sb.append("_o_" + varname + "s[0].getErrorcode());").append(CR);
            sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
            sb.append("}").append(CR);
            sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
            sb.append("}").append(CR);
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append("}").append(CR);
        }
        sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
        sb.append(id);
        sb.append(".").append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append("_" + varname + "s");
        sb.append(");");
        sb.append(CR);
        if (nestlevel > 0) {
            HelperGenerator_s2p.setSortableProcess(
                    id, varname, controlContainerReadonly, basetab + mtab + "                ", sb);
        }

        // For items with a restrict, extra code resets a value when no option is chosen; see
        // checkConnectedRestrictItemProcess.
        if (restrict != null) {
            checkConnectedRestrictItemProcess(item, rmodel, needsOutputPackagename, rid, pre_mitem_classname, varname, sb, basetab + mtab + "                ");
        }

        // The closing order mirrors the openings: null-check if, mode branch, control block, and
        // last the coincidence if at the stored indentation.
        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
        sb.append("}");
        sb.append(CR);

        if (controlHidden != null || controlReadonly != null) {
            sb.append(basetab + "        "); // (basetab)を使用
            sb.append("}").append(CR);
        }
        if (isHiddenReadonlyCoincide) {
            sb.append(CR).append(storedBasetab + "        ");
            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * Appends a Java boolean expression that is true when varname's value on rid is empty. With a
     * single-token type and isUseBasicType, a basic type uses the negated check method; check
     * relations are excluded because their values are arrays. Every other single-token case
     * compares the getter with null. A composite type ANDs one test per primary key of the related
     * model inside parentheses, for example "(… && …)" for two keys.
     */
    public static void gOutputCheckMethod(String rid, String varname, String type,
        Relation relation, boolean isUseBasicType, StringBuilder sb, Project project) {
        String[] _types = AppSchemaUtil.getParameterAsToken(type);
        if (_types.length == 1) {
            if (isUseBasicType && JavaSourceGenerator.isBasicType(type)
                    && (relation == null || ! "check".equals(relation.getType()))) {
                // "check"は配列になるのでここを使用しない その他のリレーションの場合は対象
                sb.append("!");
                sb.append(rid +
                        JavaSourceGenerator.checkFullMethod(varname));
            } else {
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod(varname) + " == null");
            }
        } else {
            // The composite path dereferences relation, so callers reach it only with a non-null
            // relation. The related model is the idref node when that is a Model; otherwise it is
            // looked up by idref.
            Model rrmodel = null;
            IRNode node = relation.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                rrmodel = (Model) node;
            } else {
                rrmodel = AppSchemaUtil.getModel(project, relation.getIdref());
            }
            PrimaryKey[] pkeys =
                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rrmodel, project);
            for (int i = 0; i < pkeys.length; i++) {
                if (i == 0) {
                    sb.append("(");
                } else if (i > 0 && i < pkeys.length) {
                    sb.append(" && ");
                }
                String mitem_name = pkeys[i].getName();
                String mitem_type = pkeys[i].getType();
                Modelitem __item = AppSchemaUtil.getModelitem(mitem_name, rrmodel);
                // A required basic-type key counts as empty when it equals getValidValue for its
                // type. An optional basic key of a non-check relation uses the negated check
                // method, and any other key compares its getter with null. Each key's getter name
                // is varname, an underscore, and the key name.
                boolean isMust = __item.getMust();

                if (JavaSourceGenerator.isBasicType(mitem_type) && isMust) {
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname + "_" + mitem_name) + " == ");
                    sb.append(JavaSourceGenerator.getValidValue(mitem_type)) ;
                } else if (JavaSourceGenerator.isBasicType(mitem_type)
                        && (relation == null || ! "check".equals(relation.getType()))) {
                    // "check"は配列になるのでここを使用しない
                    sb.append("!");
                    sb.append(rid + JavaSourceGenerator.checkFullMethod(varname + "_" + mitem_name));
                } else {
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname + "_" + mitem_name) + " == null");
                }
                if (i == pkeys.length - 1) {
                    sb.append(")");
                }
            }
        }

    }

    /**
     * Appends the key arguments read from rid for varname, which are passed to the generated _show
     * and _update getters. realfield, when set, is a comma-separated list of item names of _model.
     * When such an item is required, the plain getter is used instead of getterFullMethodAsObject.
     */
    public static void gOutputMethodParameter(Model _model, Modelitem _item, String rid, String varname, String type,
        Relation relation, boolean isUseBasicType, StringBuilder sb, Project project) {
        String[] _types = AppSchemaUtil.getParameterAsToken(type);
        String[] _realfields =
            StringUtils.isNotEmpty(_item.getRealfield()) ? _item.getRealfield().split(",") : null;
        boolean _isMust = false;
        // Single-token type: only the first realfield decides whether the value is required. A
        // basic, non-required value of a non-check relation goes through getterFullMethodAsObject
        // when isUseBasicType is true. Every other case uses the plain getter.
        if (_types.length == 1) {
            if (ArrayUtils.isNotEmpty(_realfields)) {
                Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[0], _model);
                if (rfield != null && rfield.getMust()) {
                    _isMust = true;
                }
            }
            if (isUseBasicType && JavaSourceGenerator.isBasicType(type) && !_isMust
                    && (relation == null || ! "check".equals(relation.getType()))) {
                sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, varname, type));
            } else {
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod(varname));
            }
        } else {
            Model rrmodel = null;
            IRNode node = relation.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                rrmodel = (Model) node;
            } else {
                rrmodel = AppSchemaUtil.getModel(project, relation.getIdref());
            }
            PrimaryKey[] pkeys =
                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rrmodel, project);
            // Composite type: one argument per primary key, comma separated, and realfield i
            // decides required for key i. A realfield list must therefore have at least as many
            // entries as there are keys. Example: keys k1 and k2 with realfield "a,b" give
            // arguments for varname_k1 and varname_k2, with a deciding for k1. isUseBasicType is
            // not consulted on this path.
            for (int i = 0; i < pkeys.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                String mitem_name = pkeys[i].getName();
                String mitem_type = pkeys[i].getType();
                _isMust = false;
                if (ArrayUtils.isNotEmpty(_realfields)) {
                    Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], _model);
                    if (rfield != null && rfield.getMust()) {
                        _isMust = true;
                    }
                }
                // このいずれかにマッチすれば、基本型で渡せる
                if (JavaSourceGenerator.isBasicType(mitem_type) && !_isMust
                        && (relation == null || ! "check".equals(relation.getType()))) {
                    sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, varname + "_" + mitem_name, mitem_type));
                } else {
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname + "_" + mitem_name));
                }
            }
        }
    }

    /**
     * Composite checkboxes pass varname's whole value on rid as a single argument, however many
     * key parts the type has.
     */
    private void gOutputMethodParameter4CompositeCheckbox(String rid, String varname, String type,
        Relation relation, StringBuilder sb
   ) {
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
    }

    /**
     * Generates code for radio and check relations. Unlike combo, both branches work on option
     * arrays named _<varname>s: the SHOW branch fills it through _show and the update branch
     * through _update. Any other relation type logs helper.comment.relation.type.error and returns
     * empty code.
     */
    protected String gMasterCheckOrRadio(Modelitem item,
            Model rmodel,
            String basetab,
            int nestlevel,
            String id,
            String rid,
            Relation relation) {
        String selectType = relation.getType();
        StringBuilder sb = new StringBuilder();
        // ネストレベルからHTMLに出力される変数名を取得する
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;

        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        // Package prefix for the loop-variable type in the clear-handling code. It is set only
        // when the relation idref equals the element name.
        String pre_mitem_packagename = "";
        if (relation.getIdref().equals(prename)) {
            pre_mitem_packagename = AppSchemaUtil.getPackagename(model, project);
        }

        // 変数名を取得できなかったらエラー
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        // 後の処理で利用するためあらかじめ変数を初期化しておく
        id = id == null  ? model.getId() : id;
        rid = rid == null ? rmodel.getId() : rid;
        // hidden/readonlyの取得
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
        Control controlContainerReadonly =
            nestlevel > 0 ? AppSchemaUtil.getContainerControlTypeIsReadonly(pre_mitem, model) : null;
        Control control = null;
        if (controlHidden != null) {
            control = controlHidden;
        } else if (controlReadonly != null) {
            control = controlReadonly;
        }

        HelperGenerator_s2p_control hcon
            = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        String mtab = "";
        Relation item_relation = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (item_relation == null) {
            item_relation = AppSchemaUtil.getRelationTypeIsRef(item);
        }
        String restrict = item_relation.getRestrict();
        String restrict_rid = rid;
        if (nestlevel > 0) {
            Modelitem _restrict_mitem = AppSchemaUtil.getModelitem(restrict, rmodel);
            if (_restrict_mitem != null && !AppSchemaUtil.hasChildPart(_restrict_mitem.getName())) {
                restrict_rid = rmodel.getId();
            }
        }

        // 検索モデルの場合、各要素には選択されていることを表すchoose要素が存在しない
        boolean isConditionFlag = false;
        if (rmodel != null
            && rmodel.getType() != null
            && rmodel.getType().equals("condition")) {
            isConditionFlag = true;
        }

        String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");
        // Everything below, up to the final error log, runs only for radio and check.
        if (selectType != null && (selectType.equals("radio") || selectType.equals("check"))) {
            boolean needsOutputPackagename = false;
            // Composite checkboxes, whose type has more than one token, also need the package
            // prefix.
            if ((selectType.equals("check") && AppSchemaUtil.getParameterAsToken(type).length > 1)
                || item_relation.getIdref().equals(AppSchemaUtil.getChildPart(item.getName()))) {
                needsOutputPackagename = true;
            } else if (AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(item.getName()), project)) {
                needsOutputPackagename = true;
            }

            // Radio and check read their noselection switch from the project by item name. Combo
            // instead depends on a condition model and the item's noselection value.
            boolean useNoselection =
                AppSchemaUtil.getUseNoselection(project, item.getName(), rmodel);
            boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
            // Condition control changes the output in three places. In the fast path, radio uses
            // s2p_radio_clear and check is excluded. _update receives null on a clear action.
            // Check items may get clear-button handling.
            boolean useConditionControl = AppSchemaUtil.hasConditionControl(rmodel, model);

            String _noselection = AppSchemaUtil.getNoselection(item, model, project);
            String _dummyDataForControl_multi = gPrepareDummyDataForControl_multi(item, control, varname, pre_mitem_classname, basetab + mtab);
            String[] _types = AppSchemaUtil.getParameterAsToken(type);
            // The same fast-path rule as combo, minus the request-attribute test, plus a required
            // blank relation ui. For check, the class literal is made an array if the proper type
            // is not one already: type "T" becomes "T[].class", while "T[]" stays as it is.
            if (CompatibilityManager.getInstance().getBooleanValue(
                    "jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
                &&  controlHidden == null
                && controlReadonly == null
                && StringUtils.isEmpty(restrict)
                && !AppSchemaUtil.hasRestrictparam(item)
                && _types.length == 1
                && ! isHiddenReadonlyCoincide
                && ! AppSchemaUtil.isAutoSelectFirstData(item)
                && (! useConditionControl ||
                        (useConditionControl && selectType.equals("radio"))
                   )
                && item.getUseRelax()
                && (! isConditionFlag || _noselection == null)
                && StringUtils.isEmpty(_dummyDataForControl_multi)
                && StringUtils.isBlank(relation.getUi())
            ) {
                
                sb.append(basetab + "        "); // (basetab)を使用
                if (selectType.equals("radio")) {
                    if (useConditionControl) {
                        sb.append("s2p_radio_clear(");
                    } else {
                        sb.append("s2p_radio(");
                    }
                } else if (selectType.equals("check")) {
                    sb.append("s2p_check(");
                }
                sb.append(id).append(", ");
                sb.append(rid).append(", ");
                sb.append("\"").append(varname).append("\", ");
                if (StringUtils.isNotBlank(pre_mitem.getClassname())) {
                    sb.append("\"").append(pre_mitem_classname).append("\", ");
                }
                String _type = JavaSourceGenerator.getProperType(type);
                sb.append(_type);
                if (selectType.equals("check") && ! _type.endsWith("[]")) {
                    sb.append("[]");
                }
                sb.append(".class, ");
                sb.append("mode, ");
                if (nestlevel > 0 && !isConditionFlag) {
                    sb.append("true, ");
                }
                sb.append("p, itemSet);").append(CR);
                return sb.toString();
            }

            sb.append(CR);
            sb.append(basetab + "        "); // (basetab)を使用
            // 予め出力して置く変数名にコメント文を付与
            sb.append("// " + varname + " : ");
            if (selectType.equals("check")) {
                sb.append(rman.getValue("helper.comment.checkbox"));
            } else {
                sb.append(rman.getValue("helper.comment.radio"));
            }
            sb.append(CR);

            if (controlHidden != null || controlReadonly != null) {
                // EL式を準備する
                sb.append(basetab + "        "); // (basetab)を使用
                sb.append("{");
                sb.append(CR);
                sb.append(hcon.gPrepare(rmodel, pre_mitem, basetab + "    ")); // (basetab)を使用
                mtab = "    ";
            }
            String storedBasetab = basetab;
            // Same coincidence nesting as in gMasterCombo: "if (ret) {" opens with the
            // update-permission code, and basetab is deepened until the stored indentation closes
            // it.
            if (isHiddenReadonlyCoincide) {
                sb.append(basetab + mtab + "        ");
                sb.append("if (ret) {").append(CR);
                sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab + mtab + "    "));
                basetab = basetab + "    ";

            }

            sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
            sb.append("if ((itemSet == null || itemSet.contains(\"" + varname + "\")) && ");

            // Radio handles SHOW and CSVDOWNLOAD in this branch, like combo. Check lists only SHOW
            // here, leaves CSVDOWNLOAD to the second branch, and adds no parentheses. A hidden
            // check therefore gives "mode == SHOW && ret", and a readonly one gives "mode == SHOW
            // || (mode == UPDATE && !ret)".
            if (selectType.equals("radio")) {
                StringBuilder clause = new StringBuilder();
                clause.append("mode == SHOW || mode == CSVDOWNLOAD");
                if (isHiddenReadonlyCoincide) {
                    clause.insert(0, "(");
                    clause.append(") || (mode == UPDATE && ");
                    if (StringUtils.isNotBlank(controlReadonly.getCondition())) {
                        clause.append("!" + HelperGenerator_s2p_control.createRetVarname(pre_mitem));
                    } else {
                        clause.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
                    }
                    clause.append(")");
                } else if (controlHidden != null) {
                    clause.insert(0, "(");
                    clause.append(") && ret");
                } else if (controlReadonly != null) {
                    clause.append(" || (mode == UPDATE && !ret)");
                }
                sb.append(clause.toString());

            } else {
                // SHOW状態(SELECT状態)の場合選択肢を設定する
                StringBuilder clause = new StringBuilder();
                clause.append("mode == SHOW");
                if (isHiddenReadonlyCoincide) {
                    clause.append(" || (mode == UPDATE && ");
                    if (StringUtils.isNotBlank(controlReadonly.getCondition())) {
                        clause.append("!" + HelperGenerator_s2p_control.createRetVarname(pre_mitem));
                    } else {
                        clause.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
                    }
                    clause.append(")");
                } else if (controlHidden != null) {
                    clause.append(" && ret");
                } else if (controlReadonly != null) {
                    clause.append(" || (mode == UPDATE && !ret)");
                }
                sb.append(clause.toString());
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("[] ");
            sb.append("_" + varname + "s");
            sb.append(" =");
            sb.append(CR);
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
            sb.append("_show(");
            if (!item.getUseRelax()) {
                sb.append("null");
            } else {
                // A composite check passes the whole value through
                // gOutputMethodParameter4CompositeCheckbox. Otherwise keys go through
                // gOutputMethodParameter: radio allows basic types, while check does not, because
                // its values are arrays.
                if (selectType.equals("check")
                     && AppSchemaUtil.getParameterAsToken(type).length > 1) {
                    gOutputMethodParameter4CompositeCheckbox(rid, varname, type, relation, sb);
                } else {
                    gOutputMethodParameter(
                            rmodel, item, rid, varname, type, relation, selectType.equals("radio"), sb, project);
                }
            }
            if (restrict != null) {
                gOutputMethodParameter4Restrict(restrict_rid, restrict, rmodel, sb, project);
            }
            sb.append(", p");
            sb.append(");");
            sb.append(CR);
            // Update-list models get no placeholder array for hidden or readonly items.
            if (! model.getUpdatelist()) {
                sb.append(gPrepareDummyDataForControl_multi(
                    item, control, varname, pre_mitem_classname, basetab + mtab));
            }
            sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
            sb.append("if (_" + varname + "s != null) {");
            sb.append(CR);
            // A readonly control marks only the first element readonly, and only when the array is
            // not empty.
            if (controlReadonly != null) {
                sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                sb.append("if (");
                sb.append("_" + varname + "s");
                sb.append(".length > 0 && ");
                if (! isHiddenReadonlyCoincide) {
                    sb.append("!ret");
                } else if (StringUtils.isBlank(controlReadonly.getCondition())) {
                    sb.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
                } else {
                    sb.append("!(" + HelperGenerator_s2p_control.createRetVarname(pre_mitem) +
                        " && " + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem) + ")");
                }
                sb.append(")");
                sb.append(CR);
                sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                sb.append("_" + varname + "s[0]");
                sb.append(".setControlType(\"readonly\");");
                sb.append(CR);

                if (nestlevel > 0 && AppSchemaUtil.hasChildPart(item.getName())) {
                    sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                    sb.append("else");
                    sb.append(CR);
                    HelperGenerator_s2p.setSortableProcess(
                        id,
                        AppSchemaUtil.getChildPart(item.getName()),
                        controlContainerReadonly,
                        basetab + mtab + "                    ", // (basetab + mtab)を使用
                        sb);
                }
            }
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append(id);
            sb.append(".").append(JavaSourceGenerator.setterMethod(varname));
            sb.append("(");
            sb.append("_" + varname + "s");
            sb.append(");");
            sb.append(CR);

            if (nestlevel > 0 && controlReadonly == null) {
                HelperGenerator_s2p.setSortableProcess(id, varname,
                        controlContainerReadonly, basetab + mtab + "                ", sb);
            }

            sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
            sb.append("}");
            sb.append(CR);

            sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
            // The second branch covers UPDATE for radio, and UPDATE plus CSVDOWNLOAD for check. A
            // hidden control adds ret to the UPDATE part.
            if (selectType.equals("radio")) {
                sb.append("} else if (");
                if (controlHidden != null) {
                    sb.append("mode == UPDATE && ret");
                } else {
                    sb.append("mode == UPDATE");
                }
                sb.append(") {");
            } else {
                sb.append("} else if (");
                if (controlHidden != null) {
                    sb.append("(mode == UPDATE && ret) || mode == CSVDOWNLOAD");
                } else {
                    sb.append("mode == UPDATE || mode == CSVDOWNLOAD");
                }
                sb.append(") {");
            }
            sb.append(CR);
            // Same preserved-initial-object choice as in gMasterCombo. The radio flag, not a fixed
            // true, decides whether basic types are used in the emptiness test.
            String target_id = rid;

            if (controlHidden != null || controlReadonly != null) {
                String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
                String rclassname = AppSchemaUtil.getClassname(rmodel);
                if (AppSchemaUtil.hasChildPart(item.getName())) {
                    String pname = AppSchemaUtil.getParentPart(item.getName());
                    Modelitem cont_mitem = AppSchemaUtil.getModelitem(pname, rmodel);
                    if (cont_mitem != null) {
                        String cont_mitem_classname = AppSchemaUtil.getModelitemClassname(cont_mitem);
                        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                        sb.append(rpackagename);
                        sb.append(rclassname);
                        sb.append(" __target_model = ");
                        sb.append("(mode == UPDATE && ");
                        sb.append("__" + rmodel.getId() + "_preserve_init");
                        sb.append(" != null && ");
                        sb.append("p.cmd != CommandType.GetXml && ");
                        sb.append("p.cmd != CommandType.AsIs && ");
                        gOutputCheckMethod(target_id, varname, type, relation, selectType.equals("radio"), sb, project);
                        sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
                        sb.append(") ? ");
                        sb.append("__" + rmodel.getId() + "_preserve_init");
                        sb.append(" : ");
                        sb.append(rmodel.getId());
                        sb.append(";");
                        sb.append(CR);
                        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                        sb.append(rpackagename);
                        sb.append(cont_mitem_classname);
                        sb.append("[] ");
                        sb.append("__target_" + pname + "_ary = ");
                        sb.append("__target_model");
                        sb.append(JavaSourceGenerator.getterFullMethod(pname));
                        sb.append(";");
                        sb.append(CR);
                        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                        sb.append(rpackagename);
                        sb.append(cont_mitem_classname);
                        sb.append(" __target = ");
                        sb.append("(");
                        sb.append("__target_" + pname + "_ary != null && i < ");
                        sb.append("__target_" + pname + "_ary.length");
                        sb.append(") ? ");
                        sb.append("__target_" + pname + "_ary[i] : " + pname + ";");
                        sb.append(CR);
                        target_id = "__target";
                    }
                } else {
                    sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                    sb.append(rpackagename);
                    sb.append(rclassname);
                    sb.append(" __target = ");
                    sb.append("(mode == UPDATE && ");
                    sb.append("__" + rmodel.getId() + "_preserve_init");
                    sb.append(" != null && ");
                    sb.append("p.cmd != CommandType.GetXml && ");
                    sb.append("p.cmd != CommandType.AsIs && ");
                    gOutputCheckMethod(target_id, varname, type, relation, selectType.equals("radio"), sb, project);
                    sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
                    sb.append(") ? ");
                    sb.append("__" + rmodel.getId() + "_preserve_init");
                    sb.append(" : ");
                    sb.append(rmodel.getId());
                    sb.append(";");
                    sb.append(CR);
                    target_id = "__target";
                }
            }
            sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("[] ");
            sb.append("_" + varname + "s");
            sb.append(" =");
            sb.append(CR);
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
            sb.append("_update(");
            // clearId is "Clear" followed by capFirst of the parent part and capFirst of the child
            // part of pre_mitem's name, or capFirst of the whole name for a top-level item. It is
            // used only when condition control is on.
            String clearId = "Clear";
    
            if (useConditionControl) {
                if (AppSchemaUtil.hasChildPart(pre_mitem.getName())) {
                    String pname = AppSchemaUtil.getParentPart(pre_mitem.getName());
                    String cname = AppSchemaUtil.getChildPart(pre_mitem.getName());
                    clearId = clearId + JavaSourceGenerator.capFirst(pname) + JavaSourceGenerator.capFirst(cname);
                } else {
                    clearId = clearId + JavaSourceGenerator.capFirst(pre_mitem.getName());
                }
                // Under condition control the _update argument becomes a conditional expression.
                // When p.action is this item's clear action or "AllClear", null is passed instead
                // of the key.
                sb.append("(\"").append(clearId).append("\"");
                sb.append(".equals(p.action) || \"AllClear\".equals(p.action)) ? null : ");
            }

            // Without useRelax, the init decides the initial selection. A positive n gives
            // JFCUtils.createSelectValueAsIntArray(n); -1 on a check relation gives null; any
            // other non-blank text is inserted as written. A blank init, or no relation, gives
            // "new int[0]". Example: init "3" yields createSelectValueAsIntArray(3), while init
            // "-1" on a radio is written as "-1".
            if (! item.getUseRelax()) {
                if (relation != null) {
                    String s = relation.getInit();
                    if (StringUtils.isNotBlank(s)) {
                        int init_value = StringUtil.intValue(s);
                        if (init_value > 0) {
                            sb.append("JFCUtils.createSelectValueAsIntArray(" + init_value + ")");
                        } else if (init_value == -1
                                && "check".equals(relation.getType())) {
                            sb.append("null");
                        } else {
                            sb.append(s);
                        }
                    } else {
                        sb.append("new int[0]");
                    }
                } else {
                    sb.append("new int[0]");
                }
            } else {
                // With useRelax the key is read from target_id, which is __target when a hidden or
                // readonly control applies.
                if (selectType.equals("check")
                        && AppSchemaUtil.getParameterAsToken(type).length > 1) {
                    gOutputMethodParameter4CompositeCheckbox(target_id, varname, type, relation, sb
                    );
                } else {
                    gOutputMethodParameter(
                            rmodel, item, target_id, varname, type, relation, selectType.equals("radio"), sb, project);
                }
            }
            if (restrict != null) {
                gOutputMethodParameter4Restrict(restrict_rid, restrict, rmodel, sb, project);
            }
            // Noselection and restrictparam arguments follow any restrict arguments, in that
            // order, as in the combo form.
            if (useNoselection) {
                sb.append(", ");
                sb.append(CR);
                sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod("noselection_jshparam"));
            }
            if (AppSchemaUtil.hasRestrictparam(item)) {
                sb.append(", ");
                sb.append(rmodel.getId());
                if (!isConditionFlag && AppSchemaUtil.hasChildPart(item.getName())) {
                    sb.append(", ");
                    sb.append(rid);
                }
            }
            sb.append(", p);");
            sb.append(CR);
            if (! model.getUpdatelist()) {
                sb.append(gPrepareDummyDataForControl_multi(item,
                    control, varname, pre_mitem_classname, basetab + mtab));
            }
            sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
            sb.append("if (_" + varname + "s != null) {");
            sb.append(CR);
            // The readonly test here is simpler than in the SHOW branch: "!ret" without
            // coincidence, and the negated updatable variable with it. The ret variable name from
            // hcon is not used.
            if (controlReadonly != null) {
                sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                sb.append("if (");
                sb.append("_" + varname + "s");
                sb.append(".length > 0 && ");
                if (! isHiddenReadonlyCoincide) {
                    sb.append("!ret)");
                } else {
                    sb.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem) + ")");
                }
                sb.append(CR);
                sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                sb.append("_" + varname + "s[0]");
                sb.append(".setControlType(\"readonly\");");
                sb.append(CR);

                if (nestlevel > 0 && AppSchemaUtil.hasChildPart(item.getName())) {
                    sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                    sb.append("else");
                    sb.append(CR);
                    HelperGenerator_s2p.setSortableProcess(
                        id,
                        AppSchemaUtil.getChildPart(item.getName()),
                        controlContainerReadonly,
                        basetab + mtab + "                    ", // (basetab + mtab)を使用
                        sb);
                }
            }
            // 条件モデル
            if (useConditionControl) {
                // The clear flag comes from the display item of pre_mitem in the first
                // presentation that contains it. The presentations belong to the store model's
                // showList action for a condition model, or otherwise to its insert action (update
                // when there is no insert). With no action or no such display item, the flag stays
                // false.
                Model smodel = AppSchemaUtil.getStoreModel(rmodel);
                boolean useClearFlag = false;
                Action action = null;
                if ("condition".equals(rmodel.getType())) {
                    action = AppSchemaUtil.getActionByModelIdAndType(project,
                            smodel.getId(), "showList");
                } else {
                    action = AppSchemaUtil.getActionByModelIdAndType(project,
                            smodel.getId(), "insert");
                    if (action == null) {
                        action = AppSchemaUtil.getActionByModelIdAndType(project,
                                smodel.getId(), "update");
                    }
                }
                if (action != null) {
                    Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
                    if (presentations != null) {
                        for (Presentation presentation : presentations) {
                            Displayitem ditem = AppSchemaUtil.getDisplayitem(pre_mitem.getName(), presentation);
                            if (ditem != null) {
                                useClearFlag = ditem.getClear();
                                break;
                            }
                        }
                    }
                }
                // check_[アイテム名]の場合のみ使う
                if (useClearFlag && selectType.equals("check")) {
                    // Generated only for check items. On the clear action with an AsIs command,
                    // the item's request-parameter prefix is id, the converted "/", the element
                    // name, and the converted "[". If no request parameter name starts with that
                    // prefix, every option's choose flag becomes true; if at least one does, every
                    // flag becomes false.
                    sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                    sb.append("if (\"").append(clearId).append("\".equals(p.action) && p.cmd == CommandType.AsIs) {").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("boolean b = true;").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("Enumeration e = p.request.getParameterNames();").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("while (e.hasMoreElements()) {").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("String __key = (String)e.nextElement();").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("if (__key.startsWith(\"");
                    sb.append(id).append(StringUtil.convertHtmlIdString("/")).append(prename).append(StringUtil.convertHtmlIdString("["));
                    sb.append("\")) {").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("b = false;").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("break;").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("for (").append(pre_mitem_packagename).append(pre_mitem_classname).append(" ");
                    sb.append("_").append(varname).append(" : ").append("_").append(varname).append("s) {").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("_").append(varname).append(".setChoose(b);").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                    // On a Refresh command, the first parameter named
                    // action_Refresh_<item>_<status> is split at the first underscore after the
                    // prefix. Example: "action_Refresh_Color_open" gives item "Color" and status
                    // "open". When clearId is "ClearColor", every option is then chosen; status
                    // "clearButtonIcon" would unchoose them all instead. Parameters with nothing
                    // after the prefix, or whose rest has no underscore after its first character,
                    // are skipped.
                    sb.append("} else if (p.cmd == CommandType.Refresh) {").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("String __targetitem = null;").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("String __status = null;").append(CR);

                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("Enumeration e = p.request.getParameterNames();").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("while (e.hasMoreElements()) {").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("String __key = (String)e.nextElement();").append(CR);

                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("if (__key.startsWith(\"action_Refresh\") &&").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("__key.length() > \"action_Refresh_\".length()) {").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("String __rest = __key.substring(\"action_Refresh_\".length());").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("int ptr = __rest.indexOf(\"_\");").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("if (ptr > 0) {").append(CR);
                    sb.append(basetab + mtab + "                                "); // (basetab + mtab)を使用
                    sb.append("__targetitem = __rest.substring(0, ptr);").append(CR);
                    sb.append(basetab + mtab + "                                "); // (basetab + mtab)を使用
                    sb.append("__status = __rest.substring(ptr+1);").append(CR);
                    sb.append(basetab + mtab + "                                "); // (basetab + mtab)を使用
                    sb.append("break;").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);

                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    // The item name is compared with clearId minus its "Clear" prefix.
                    sb.append("if (__targetitem != null && \"").append(clearId.substring("Clear".length())).append("\".equals(__targetitem)) {").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("if (\"clearButtonIcon\".equals(__status)) {").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("for (").append(pre_mitem_packagename).append(pre_mitem_classname).append(" ");
                    sb.append("_").append(varname).append(" : ").append("_").append(varname).append("s) {").append(CR);
                    sb.append(basetab + mtab + "                                "); // (basetab + mtab)を使用
                    sb.append("_").append(varname).append(".setChoose(false);").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("} else {").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("for (").append(pre_mitem_packagename).append(pre_mitem_classname).append(" ");
                    sb.append("_").append(varname).append(" : ").append("_").append(varname).append("s) {").append(CR);
                    sb.append(basetab + mtab + "                                "); // (basetab + mtab)を使用
                    sb.append("_").append(varname).append(".setChoose(true);").append(CR);
                    sb.append(basetab + mtab + "                            "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                        "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                    sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                    sb.append("}").append(CR);
                }
            }

            // The setter stores the array on id after readonly marking and clear handling, so both
            // affect the stored elements.
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append(id);
            sb.append(".").append(JavaSourceGenerator.setterMethod(varname));
            sb.append("(");
            sb.append("_" + varname + "s");
            sb.append(");");
            sb.append(CR);

            if (nestlevel > 0 && controlReadonly == null) {
                HelperGenerator_s2p.setSortableProcess(id, varname,
                        controlContainerReadonly, basetab + mtab + "                ", sb);
            }

            if (restrict != null) {
                checkConnectedRestrictItemProcess(item, rmodel, needsOutputPackagename, rid, pre_mitem_classname, varname, sb, basetab + mtab + "                ");
            }

            sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
            sb.append("}");
            sb.append(CR);

            sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
            sb.append("}");
            sb.append(CR);

            if (controlHidden != null || controlReadonly != null) {
                sb.append(basetab + "        "); // (basetab)を使用
                sb.append("}");
            }
            if (isHiddenReadonlyCoincide) {
                sb.append(CR).append(storedBasetab + "        ");
                sb.append("}");
            }
            return sb.toString();
        }

        // Reached only when the relation type is neither radio nor check.
        logger.error(rman.getValue("helper.comment.relation.type.error"));
        return sb.toString();
    }

    /**
     * The emitted loop iterates _<varname>s, so this must be called after the generated code has
     * declared and filled that array. basetab here is the full indentation of the emitted lines.
     * Items of rmodel that have only a ref relation are never matched.
     */
    private void checkConnectedRestrictItemProcess(Modelitem item, Model rmodel,
            boolean needsOutputPackagename, String rid,
            String pre_mitem_classname, String varname, StringBuilder sb, String basetab) {
        // この項目を絞り込み条件(restrict)とする項目を探し、見つかった場合は
        // 選択肢がひとつも選択されていないときに値をクリアするコードを出力する
        Modelitem connectedRestrictItem = null;
        String targetname = item.getName();
        for (IModelChoice imc : rmodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
                if (_rel != null) {
                    String _restrict = _rel.getRestrict();
                    if (StringUtils.isNotBlank(_restrict) && _restrict.equals(targetname)) {
                        connectedRestrictItem = _mitem;
                        break;
                    }
                }
            }
        }
        if (connectedRestrictItem != null) {
            // 添付先の項目が見つかった場合
            String initValue = "null";
            // The connected item's relation idref must resolve to a Model with at least one
            // primary key: the node is cast to Model and key index 0 is read.
            Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(connectedRestrictItem);
            Model relmodel = (Model) _rel.getIdrefAsIRNode();
            PrimaryKey[] relmodel_pkeys = AppSchemaUtil.getPrimaryKey(relmodel);
            Modelitem relmodel_pkeyitem = AppSchemaUtil.getModelitem(relmodel_pkeys[0].getName(), relmodel);
            String relmodel_pkeyitem_type = AppSchemaUtil.getModelitemType(relmodel.getId(), relmodel_pkeyitem, "roleid", true);
            // The reset value is "null", or "0" when this item does not allow null and the
            // connected model's first key item has a basic type.
            boolean nullable = AppSchemaUtil.isAllowNullValue(item, rmodel);
            if (! nullable && JavaSourceGenerator.isBasicType(relmodel_pkeyitem_type)) {
                initValue = "0"; // nullにできない場合、プリミティブ型ではnullによる初期化ができないのでデフォルト値をセットさせる
            }
            // Emits a loop that sets _isChoose when any option is chosen, then resets the value
            // only when none is.
            sb.append(basetab);
            sb.append("boolean _isChoose = false;").append(CR);
            sb.append(basetab);
            sb.append("for (");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append(" _c : ").append("_" + varname + "s").append(") {").append(CR);
            sb.append(basetab + "    ");
            sb.append("if (_c.getChoose()) {").append(CR);
            sb.append(basetab + "        ");
            sb.append("_isChoose = true;").append(CR);
            sb.append(basetab + "        ");
            sb.append("break;").append(CR);
            sb.append(basetab + "    ");
            sb.append("}").append(CR);
            sb.append(basetab);
            sb.append("}").append(CR);
            sb.append(basetab);
            sb.append("if (!_isChoose) {").append(CR);
            sb.append(basetab + "    ");
            Relation _rel_item = AppSchemaUtil.getRelationTypeExceptRef(item);
            // A check item is reset through its clear method. Any other item, including one with
            // only a ref relation, is set to initValue on rid.
            if (_rel_item != null && _rel_item.getType().equals("check")) {
                // 対象の項目がcheckboxの場合
                sb.append(rid).append(".").append(JavaSourceGenerator.clearMethod(varname)).append("();").append(CR);
            } else {
                sb.append(rid).append(".").append(JavaSourceGenerator.setterMethod(varname)).append("(");
                sb.append(initValue);
                sb.append(");").append(CR);
            }
            sb.append(basetab);
            sb.append("}").append(CR);
        }
    }

    /**
     * Generates code for a search relation: one object fetched through _show and set on id. A
     * single branch covers SHOW, UPDATE and CSVDOWNLOAD, so there is no separate UPDATE array
     * branch.
     */
    protected String gStoreSearch(Modelitem item,
            Model rmodel,
            String basetab,
            int nestlevel,
            String id, String rid, Relation relation) {
        StringBuilder sb = new StringBuilder();
        // ネストレベルからHTMLに出力される変数名を取得する
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;

        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        // 変数名を取得できなかったらエラー
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        // 後の処理で利用するためあらかじめ変数を初期化しておく
        id = id == null ? model.getId() : id;
        rid = rid == null ? rmodel.getId() : rid;
        // hidden/readonlyの取得
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
        Control controlContainerReadonly =
            nestlevel > 0 ? AppSchemaUtil.getContainerControlTypeIsReadonly(pre_mitem, model) : null;
        Control control = null;
        if (controlHidden != null) {
            control = controlHidden;
        } else if (controlReadonly != null) {
            control = controlReadonly;
        }

        HelperGenerator_s2p_control hcon
            = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        String mtab = "";

        Relation item_relation = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (item_relation == null) {
            item_relation = AppSchemaUtil.getRelationTypeIsRef(item);
        }
        String restrict = item_relation.getRestrict();
        // The same "roleid" type lookup as the other generators; a multi-token type keeps this
        // item off the fast path.
        String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");

        boolean needsOutputPackagename = false;
        if (item_relation.getIdref().equals(AppSchemaUtil.getChildPart(item.getName()))) {
            needsOutputPackagename = true;
        } else if (AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(item.getName()), project)) {
            needsOutputPackagename = true;
        }

        String restrict_rid = rid;
        if (nestlevel > 0) {
            Modelitem _restrict_mitem = AppSchemaUtil.getModelitem(restrict, rmodel);
            if (_restrict_mitem != null && !AppSchemaUtil.hasChildPart(_restrict_mitem.getName())) {
                restrict_rid = rmodel.getId();
            }
        }

        boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);
        String[] _types = AppSchemaUtil.getParameterAsToken(type);
        // Computed only so the fast-path test can check that it is empty.
        String _dummyDataForControl_multi = gPrepareDummyDataForControl_multi(item, control, varname, pre_mitem_classname, basetab + mtab);
        boolean isConditionFlag = false;
        if (rmodel != null
            && rmodel.getType() != null
            && rmodel.getType().equals("condition")) {
            isConditionFlag = true;
        }

        // Fast path for search: the same conditions as combo, without the request-attribute and
        // noselection tests, and the call is s2p_search.
        if (CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
            && controlHidden == null
            && controlReadonly == null
            && StringUtils.isEmpty(restrict)
            && !AppSchemaUtil.hasRestrictparam(item)
            && _types.length == 1
            && ! isHiddenReadonlyCoincide
            && ! AppSchemaUtil.isAutoSelectFirstData(item)
            && item.getUseRelax()
            && StringUtils.isEmpty(_dummyDataForControl_multi)
        ) {
            sb.append(basetab + "        "); // (basetab)を使用
            sb.append("s2p_search(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            if (StringUtils.isNotBlank(pre_mitem.getClassname())) {
                sb.append("\"").append(pre_mitem_classname).append("\", ");
            }
            String _type = JavaSourceGenerator.getProperType(type);
            sb.append(_type).append(".class, ");
            sb.append("mode, ");
            if (nestlevel > 0 && !isConditionFlag) {
                sb.append("true, ");
            }

            sb.append("p, itemSet);").append(CR);
            return sb.toString();
        }

        sb.append(CR);
        sb.append(basetab + "        "); // (basetab)を使用
        sb.append("// " + varname + " : ");
        if (relation != null && "search".equals(relation.getType())) {
            sb.append(rman.getValue("helper.comment.relationType.search"));
        } else {
            sb.append(rman.getValue("helper.comment.combobox"));
        }
        sb.append(CR);

        if (controlHidden != null || controlReadonly != null) {
            // EL式を準備する
            sb.append(basetab + "        "); // (basetab)を使用
            sb.append("{");
            sb.append(CR);
            sb.append(hcon.gPrepare(rmodel, pre_mitem, basetab + "    ")); // (basetab)を使用
            mtab = "    ";
        }
        String storedBasetab = basetab;
        if (isHiddenReadonlyCoincide) {
            sb.append(basetab + mtab + "        ");
            sb.append("if (ret) {").append(CR);
            sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab + mtab + "    "));
            basetab = basetab + "    ";

        }
        sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
        sb.append("if ((itemSet == null || itemSet.contains(\"" + varname + "\")) && ");
        // A hidden control without coincidence wraps the mode list and appends ret, for example
        // "if ((itemSet == null || itemSet.contains("v")) && (mode == SHOW || mode == UPDATE ||
        // mode == CSVDOWNLOAD) && ret) {". Otherwise the mode list is appended without
        // parentheses.
        boolean isControlTypeHidden = false;
        if (controlHidden != null && ! isHiddenReadonlyCoincide) {
            sb.append("(");
            isControlTypeHidden = true;
        }
        sb.append("mode == SHOW || mode == UPDATE || mode == CSVDOWNLOAD");
        if (isControlTypeHidden && ! isHiddenReadonlyCoincide) {
            sb.append(") && ret");
        }
        sb.append(") {");
        sb.append(CR);
        String target_id = rid;

        // UPDATE shares this branch, so the preserved-initial-object choice is made before the
        // fetch and target_id feeds the _show key, whereas combo uses it for _update.
        if (controlHidden != null || controlReadonly != null) {
            String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
            String rclassname = AppSchemaUtil.getClassname(rmodel);
            if (AppSchemaUtil.hasChildPart(item.getName())) {
                String pname = AppSchemaUtil.getParentPart(item.getName());
                Modelitem cont_mitem = AppSchemaUtil.getModelitem(pname, rmodel);
                if (cont_mitem != null) {
                    String cont_mitem_classname = AppSchemaUtil.getModelitemClassname(cont_mitem);
                    sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                    sb.append(rpackagename);
                    sb.append(rclassname);
                    sb.append(" __target_model = ");
                    sb.append("(mode == UPDATE && ");
                    sb.append("__" + rmodel.getId() + "_preserve_init");
                    sb.append(" != null && ");
                    sb.append("p.cmd != CommandType.GetXml && ");
                    sb.append("p.cmd != CommandType.AsIs && ");
                    gOutputCheckMethod(target_id, varname, type, relation, true, sb, project);
                    sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
                    sb.append(") ? ");
                    sb.append("__" + rmodel.getId() + "_preserve_init");
                    sb.append(" : ");
                    sb.append(rmodel.getId());
                    sb.append(";");
                    sb.append(CR);
                    sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                    sb.append(rpackagename);
                    sb.append(cont_mitem_classname);
                    sb.append("[] ");
                    sb.append("__target_" + pname + "_ary = ");
                    sb.append("__target_model");
                    sb.append(JavaSourceGenerator.getterFullMethod(pname));
                    sb.append(";");
                    sb.append(CR);
                    sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                    sb.append(rpackagename);
                    sb.append(cont_mitem_classname);
                    sb.append(" __target = ");
                    sb.append("(");
                    sb.append("__target_" + pname + "_ary != null && i < ");
                    sb.append("__target_" + pname + "_ary.length");
                    sb.append(") ? ");
                    sb.append("__target_" + pname + "_ary[i] : " + pname + ";");
                    sb.append(CR);
                    target_id = "__target";
                }
            } else {
                sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
                sb.append(rpackagename);
                sb.append(rclassname);
                sb.append(" __target = ");
                sb.append("(mode == UPDATE && ");
                sb.append("__" + rmodel.getId() + "_preserve_init");
                sb.append(" != null && ");
                sb.append("p.cmd != CommandType.GetXml && ");
                sb.append("p.cmd != CommandType.AsIs && ");
                gOutputCheckMethod(target_id, varname, type, relation, true, sb, project);
                sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
                sb.append(") ? ");
                sb.append("__" + rmodel.getId() + "_preserve_init");
                sb.append(" : ");
                sb.append(rmodel.getId());
                sb.append(";");
                sb.append(CR);
                target_id = "__target";
            }
        }

        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append("_" + varname);
        sb.append(" =");
        sb.append(CR);

        sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
        sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
        sb.append("_show(");
        if (!item.getUseRelax()) {
            sb.append("null");
        } else {
            gOutputMethodParameter(rmodel, item, target_id, varname, type, relation, true, sb, project);
        }
        if (restrict != null) {
            gOutputMethodParameter4Restrict(restrict_rid, restrict, rmodel, sb, project);
        }
        sb.append(", p");
        sb.append(");");
        sb.append(CR);
        // Placeholder for a hidden or readonly item when _show returned null.
        sb.append(gPrepareDummyDataForControl(
            item, control, varname, pre_mitem_classname, basetab + mtab));
        // search
        Modelitem _rmitem = AppSchemaUtil.getModelitem(
                item_relation.getRolecontent(), (Model)item_relation.getIdrefAsIRNode());
        // The relation's role content item is looked up in the related model, which requires the
        // relation idref node to be a Model. When that item has text search and the control is
        // hidden, an object whose getInvalid() is true is not set.
        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("if (_" + varname + " != null");
        if (_rmitem != null && _rmitem.getTextsearch() && controlHidden != null) {
            sb.append(" && !_").append(varname).append(".getInvalid()");
        }
        sb.append(") {");
        sb.append(CR);
        if (controlReadonly != null) {
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append("if (");
            // The readonly test with coincidence and a readonly condition negates updatable &&
            // ret-variable, the reverse operand order of combo. Without a condition it uses the
            // negated updatable variable; without coincidence, "!ret".
            if (! isHiddenReadonlyCoincide) {
                sb.append("!ret");
            } else if (StringUtils.isNotBlank(controlReadonly.getCondition())) {
                sb.append("!(" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem) +
                    " && " + HelperGenerator_s2p_control.createRetVarname(pre_mitem) + ")");
            } else {
                sb.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
            }
            sb.append(")");
            sb.append(CR);
            sb.append(basetab + mtab + "                    "); // (basetab + mtab)を使用
            sb.append("_" + varname);
            sb.append(".setControlType(\"readonly\");");
            sb.append(CR);

            if (nestlevel > 0 && AppSchemaUtil.hasChildPart(item.getName())) {
                sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
                sb.append("else");
                sb.append(CR);
                HelperGenerator_s2p.setSortableProcess(
                    id,
                    AppSchemaUtil.getChildPart(item.getName()),
                    controlContainerReadonly,
                    basetab + mtab + "                    ", // (basetab + mtab)を使用
                    sb);
            }
        }

        sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
        sb.append(id);
        sb.append(".").append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append("_" + varname);
        sb.append(");");
        sb.append(CR);

        // Same sortable rule as combo: without a readonly control, nested items get sortable
        // handling after the setter.
        if (nestlevel > 0 && controlReadonly == null) {
            HelperGenerator_s2p.setSortableProcess(id, varname,
                    controlContainerReadonly, basetab + mtab + "                ", sb);
        }

        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
        sb.append("}");
        sb.append(CR);

        if (controlHidden != null || controlReadonly != null) {
            sb.append(basetab + "        "); // (basetab)を使用
            sb.append("}");
            sb.append(CR);
        }
        if (isHiddenReadonlyCoincide) {
            sb.append(storedBasetab + "        ");
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Generates display-only reference code; within this class, process calls it only for
     * transient items. Check relations, and check or radio relations with displaynotcheckeditem,
     * use an array variable _<varname>s; all others use a single _<varname>. Unlike the other
     * generators, the emitted code has no mode test.
     */
    protected String gMasterRef(Modelitem item,
        Model rmodel,
        String basetab,
        int nestlevel,
        String id,
        String rid,
        Relation relation) {
        StringBuilder sb = new StringBuilder();
        boolean isCheckBoxFlag = false;
        if ("check".equals(relation.getType())) {
            isCheckBoxFlag = true;
        }
        // displaynotcheckeditem is read only for check and radio relations; for any other type the
        // flag is false.
        boolean displaynotcheckeditemFlag =
            !("check".equals(relation.getType()) || "radio".equals(relation.getType())) ? false 
            : relation.getDisplaynotcheckeditem();
        // ネストレベルからHTMLに出力される変数名を取得する
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String varname = prename;

        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        // 変数名を取得できなかったらエラー
        if (varname == null) {
            logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        // 後の処理で利用するためあらかじめ変数を初期化しておく
        id = id == null  ? model.getId() : id;
        rid = rid == null ? rmodel.getId() : rid;
        // hidden/readonlyの取得
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);

        HelperGenerator_s2p_control hcon
            = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
        String mtab = "";

        Relation item_relation = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (item_relation == null) {
            item_relation = AppSchemaUtil.getRelationTypeIsRef(item);
        }
        String restrict = item_relation.getRestrict();
        String restrict_rid = rid;
        if (nestlevel > 0) {
            Modelitem _restrict_mitem = AppSchemaUtil.getModelitem(restrict, rmodel);
            if (_restrict_mitem != null && !AppSchemaUtil.hasChildPart(_restrict_mitem.getName())) {
                restrict_rid = rmodel.getId();
            }
        }

        String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");
        boolean needsOutputPackagename = false;
        if (item_relation.getIdref().equals(AppSchemaUtil.getChildPart(item.getName()))) {
            needsOutputPackagename = true;
        } else if (AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(item.getName()), project)) {
            needsOutputPackagename = true;
        }
        String[] _types = AppSchemaUtil.getParameterAsToken(type);
        // Fast path s2p_refer requires: the useframework flag, no controls, no restrict or
        // restrictparam, a single non-array value, a single-token type, and useRelax. The call has
        // no mode argument.
        if (CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
            && controlHidden == null
            && controlReadonly == null
            && StringUtils.isEmpty(restrict)
            && !AppSchemaUtil.hasRestrictparam(item)
            && !isCheckBoxFlag
            && !displaynotcheckeditemFlag
            && _types.length == 1
            && item.getUseRelax()
        ) {
            sb.append(basetab + "        "); // (basetab)を使用
            sb.append("s2p_refer(");
            sb.append(id).append(", ");
            sb.append(rid).append(", ");
            sb.append("\"").append(varname).append("\", ");
            if (StringUtils.isNotBlank(pre_mitem.getClassname())) {
                sb.append("\"").append(pre_mitem_classname).append("\", ");
            }
            String _type = JavaSourceGenerator.getProperType(type);
            sb.append(_type).append(".class, ");
            sb.append("p, itemSet);").append(CR);
            return sb.toString();
        }

        sb.append(CR);
        sb.append(basetab + "        "); // (basetab)を使用
        // 予め出力して置く変数名にコメント文を付与
        sb.append("// " + varname + " : Refer");
        sb.append(CR);
        sb.append(basetab + "        "); // (basetab)を使用
        sb.append("if (itemSet == null || itemSet.contains(\"" + varname + "\")) {");
        sb.append(CR);

        // Hidden or readonly inserts hcon's preparation code directly inside the itemSet block,
        // without an extra brace. Only a hidden control opens "if (ret) {", which closes before
        // the itemSet block's brace.
        if (controlHidden != null || controlReadonly != null) {
            // EL式を準備する
            sb.append(hcon.gPrepare(rmodel, pre_mitem, basetab + "    ")); // (basetab)を使用
            mtab = "    ";
            if (controlHidden != null) {
                sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
                sb.append("if (ret) {");
                sb.append(CR);
            }
        }

        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        if (isCheckBoxFlag || displaynotcheckeditemFlag) {
            sb.append("[]");
        }
        sb.append(" ");
        sb.append("_" + varname);
        if (isCheckBoxFlag || displaynotcheckeditemFlag) {
            sb.append("s");
        }
        sb.append(" =");
        sb.append(CR);
        sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
        sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
        sb.append("_show(");
        if (!item.getUseRelax()) {
            sb.append("null");
        } else {
            // Basic types are allowed for the key only in the single-object form.
            gOutputMethodParameter(rmodel, item, rid, varname, type,
                    relation, !isCheckBoxFlag && !displaynotcheckeditemFlag, sb, project);
        }
        if (restrict != null) {
            gOutputMethodParameter4Restrict(restrict_rid, restrict, rmodel, sb, project);
        }
        sb.append(", p");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("if (_" + varname);
        if (isCheckBoxFlag || displaynotcheckeditemFlag) {
            sb.append("s");
        }
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
        sb.append(id);
        sb.append(".").append(JavaSourceGenerator.setterMethod(varname));
        sb.append("(");
        sb.append("_" + varname);
        if (isCheckBoxFlag || displaynotcheckeditemFlag) {
            sb.append("s");
        }
        sb.append(");");
        sb.append(CR);

        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("}");

        // ここからElse
        sb.append(" else {");
        sb.append(CR);
        // When nothing was found, an item without controls is cleared through the clear method
        // named after the item class. A hidden or readonly item instead gets a new placeholder
        // marked setNoId(true). In array form the placeholder is declared as a new single variable
        // _<varname>, because only _<varname>s exists, and that object is passed to the setter.
        if (controlHidden == null && controlReadonly == null) {
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append(id);
            sb.append(".").append(JavaSourceGenerator.clearMethod(pre_mitem_classname));
            sb.append("();");
            sb.append(CR);
        } else {
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            if (isCheckBoxFlag || displaynotcheckeditemFlag) {
                if (needsOutputPackagename) {
                    sb.append(packagename);
                }
                sb.append(pre_mitem_classname);
                sb.append(" ");
            }
            sb.append("_" + varname);
            sb.append(" = new ");
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append("_" + varname);
            sb.append(".setNoId(true);");
            sb.append(CR);
            sb.append(basetab + mtab + "                "); // (basetab + mtab)を使用
            sb.append(id);
            sb.append(".");
            sb.append(JavaSourceGenerator.setterMethod(varname));
            sb.append("(");
            sb.append("_" + varname);
            sb.append(");");
            sb.append(CR);
        }
        sb.append(basetab + mtab + "            "); // (basetab + mtab)を使用
        sb.append("}");
        sb.append(CR);

        // The ret block's brace closes before the itemSet brace, matching the opening order.
        if (controlHidden != null) {
            sb.append(basetab + mtab + "        "); // (basetab + mtab)を使用
            sb.append("}");
            sb.append(CR);
        }

        sb.append(basetab + "        "); // (basetab)を使用
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Placeholders are skipped when the model's idref node, cast to Model, is a condition model
     * and the item's non-ref relation is a search. The parameter shadows the field, and both
     * callers pass this.model.
     */
    private boolean isSkipDummyData(Modelitem item, Model model) {
        Model rmodel = (Model) model.getIdrefAsIRNode();
        if ("condition".equals(rmodel.getType())) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
            if (relation != null && "search".equals(relation.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Emits a block that gives _<varname> a new placeholder marked setNoId(true) when the fetch
     * returned null: for hidden when ret is true, for readonly when it is false. Example for
     * hidden, varname "color" and class C: "if (_color == null && ret) {", "_color = new C();",
     * "_color.setNoId(true);", "}". Without a hidden or readonly control it returns an empty
     * string.
     */
    protected String gPrepareDummyDataForControl(Modelitem item, Control control,
        String varname, String pre_mitem_classname, String basetab) {
        if (isSkipDummyData(item, this.model)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        if (control != null
            && (   "readonly".equals(control.getType())
                || "hidden".equals(control.getType())
           )) {
            sb.append(basetab + "            ");
            sb.append("if (");
            sb.append("_" + varname);
            sb.append(" == null && ");
            if ("readonly".equals(control.getType())) {
                sb.append("!");
            }
            sb.append("ret) {");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("_" + varname);
            sb.append(" = new ");
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("_" + varname);
            sb.append(".setNoId(true);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Array counterpart with the same ret rule: a null or empty _<varname>s is replaced by a
     * one-element array holding placeholder __<varname>. Generators also call it before their
     * fast-path tests, only to check for an empty result.
     */
    protected String gPrepareDummyDataForControl_multi(Modelitem item, Control control,
        String varname, String pre_mitem_classname, String basetab) {
        if (isSkipDummyData(item, this.model)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        if (control != null && ("readonly".equals(control.getType()) || "hidden".equals(control.getType()))) {
            sb.append(basetab + "            ");
            sb.append("if (");
            // Both null and zero length count as missing, so an empty option list also gets the
            // placeholder.
            sb.append("(_" + varname + "s");
            sb.append(" == null || ");
            sb.append("_" + varname + "s.length == 0");
            sb.append(") && ");
            if ("readonly".equals(control.getType())) {
                sb.append("!");
            }
            sb.append("ret) {");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append(pre_mitem_classname);
            sb.append(" __" + varname);
            sb.append(" =");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("new ");
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("__" + varname);
            sb.append(".setNoId(true);");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("_" + varname + "s");
            sb.append(" =");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("new ");
            sb.append(pre_mitem_classname);
            sb.append("[] { ");
            sb.append("__" + varname);
            sb.append(" };");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Appends the arguments that pass the restricting item's value from restrict_rid, each
     * preceded by ", ". Only the child part of restrict is used, looked up in rmodel. Its
     * relation's idref gives the related model, whose primary keys decide the form.
     */
    public static void gOutputMethodParameter4Restrict(String restrict_rid, String restrict,
        Model rmodel, StringBuilder sb, Project project) {
        restrict = AppSchemaUtil.getChildPart(restrict);
        Modelitem _restrict_mitem = AppSchemaUtil.getModelitem(restrict, rmodel);
        Relation rel_restrict =
            AppSchemaUtil.getRelationTypeExceptRef(_restrict_mitem);
        Model rel_model = null;
        if (rel_restrict != null) {
            IRNode node = rel_restrict.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                rel_model = (Model) node;
            } else {
                rel_model = AppSchemaUtil.getModel(project, rel_restrict.getIdref());
            }
        }
        PrimaryKey[] r_pkeys =
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
        // Composite key: one getter per key, named restrict, an underscore, and
        // createFullPrimaryKeyName of the key. Example: restrict "cat" with keys k1 and k2 appends
        // two getters on restrict_rid, for cat_ plus each key's full name.
        if (r_pkeys != null && r_pkeys.length > 1) {
            for (int i = 0; i < r_pkeys.length; i++) {
                String name = restrict + "_" +
                    AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
                sb.append(", ");
                sb.append(restrict_rid);
                sb.append(JavaSourceGenerator.getterFullMethod(name));
            }
        } else {
            String getterObjectType = null;
            Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(_restrict_mitem);
            // With one key, or no key array, a single value is passed. By Java operator precedence
            // the test reads: (combo with a non-blank alloption) or radio, and exactly one key.
            // When it holds and that key item's type is basic, getterFullMethodAsObject is used;
            // every other case uses the plain getter.
            if (_relation != null
                && ("combo".equals(_relation.getType())
                    && StringUtils.isNotBlank(_restrict_mitem.getAlloption())
                    || "radio".equals(_relation.getType())
               ) && r_pkeys != null && r_pkeys.length == 1) {
                // 基本型のみで渡す
                Modelitem r_pkeyitem = AppSchemaUtil.getModelitem(r_pkeys[0].getName(), rel_model);
                getterObjectType = r_pkeyitem.getType();
            }

            sb.append(", ");
            if (getterObjectType != null
                && JavaSourceGenerator.isBasicType(getterObjectType)) {
                sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                    restrict_rid, restrict, getterObjectType));
            } else {
                sb.append(restrict_rid);
                sb.append(JavaSourceGenerator.getterFullMethod(restrict));
            }
        }
    }
}

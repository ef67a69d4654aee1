package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_calc_operation extends HelperGenerator_calc_base
        implements IHelperGenerator_calc, HelperGenerator_calc_parser_handler {

    private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_operation.class.getName());

    Modelitem sitem;
    StringBuilder formula;
    List<String> preformula;
    Set<String> declareVarSet;
    boolean isMust_sitem;
    boolean isMust;
    boolean outputSetProcessedFlag2True;

    abstract class CalcProcess {

        String id;
        StringBuilder formula;
        List<String> preformula;
        Modelitem sitem;
        Model model;
        Set<String> declareVarSet;
        String /* masterref or storeref */ targetitemtype;

        // 属性名（ID属性名あるいはコンテンツ属性名のいずれか）・ID属性の活用を指定
        boolean mode_id;
        // 複合キーのサフィックス番号指定
        int mode_id_suffix_no;
        // コンテンツ属性の活用を指定
        boolean mode_content;
        // 当事項目（変数）がJavaObject使用による配列指定を示す
        boolean mode_array;

        String[] getter4presentationWithCompositeKey = null;

        boolean isMultiple = false;

        /**
         * 全処理（refタイプ）－変数への格納のみ（見栄え上の対応）
         * 
         * @param name0 プロセス処理名
         * @param name1 基本変数（呼び出し先のプロセス引数名）
         */
        protected void process0_ref_ready(String name0, String name1) {
            // Without a presentation model nothing is emitted, including the Chooser and
            // Collection helper classes.
            Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
            if (pmodel == null) {
                logger.error(rman.getValue("value.null.model.presentation", id));
                return;
            }
            String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);

            Modelitem mitem = AppSchemaUtil.getModelitem(name0, this.model);
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            String classname = AppSchemaUtil.getModelitemClassname(mitem);

            // 項目処理：　見栄えの対応 ～ 変数への格納のみ
            boolean isCheckboxFlag = false;
            StringBuilder vardef = new StringBuilder();
            vardef.append(ppackagename);
            vardef.append(classname);
            // The array type is used only for masterref or storeref targets with a check relation,
            // and only this case triggers the helper classes below.
            if ("masterref".equals(targetitemtype) || "storeref".equals(targetitemtype)) {
                if (rel != null && "check".equals(rel.getType())) {
                    vardef.append("[]");
                    isCheckboxFlag = true;
                }
            }
            vardef.append(" ");
            vardef.append("__" + name0);
            // The key is the full declaration text, type and name, e.g. "pkgFoo[] __foo". The
            // declaration line and its initializer are emitted only the first time that exact text
            // is seen.
            if (!declareVarSet.contains(vardef.toString())) {
                declareVarSet.add(vardef.toString());
                preformula.add(vardef.toString() + " =");
                StringBuilder _sb = new StringBuilder();
                _sb.append("(").append(name1).append(" != null) ? ");
                _sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
                _sb.append(".").append(JavaSourceGenerator.getterMethod(classname));
                // A radio relation calls the _show_single variant, a check relation _update, and
                // anything else _show.
                if (rel != null && "radio".equals(rel.getType())) {
                    _sb.append("_show_single(");
                } else if (rel != null && "check".equals(rel.getType())) {
                    _sb.append("_update(");
                } else {
                    _sb.append("_show(");
                }

                // NoSelection
                boolean isCheckRelation = AppSchemaUtil.isCheckRelation(mitem);
                boolean isNoselection = false;
                // Noselection is only considered for check relations on condition models. It is
                // looked up by item name on the model that the condition model's idref points to.
                if (isCheckRelation && model.getType().equals("condition")) {
                    Model srcm = (Model) model.getIdrefAsIRNode();
                    Modelitem srcmi = AppSchemaUtil.getModelitem(mitem.getName(), srcm);
                    if (srcmi != null && StringUtils.isNotBlank(AppSchemaUtil.getNoselection(srcmi, srcm, project))) {
                        isNoselection = true;
                    }
                }

                String[] _realfields = StringUtils.isNotEmpty(mitem.getRealfield()) ? mitem.getRealfield().split(",") : null;
                Model rmodel = rel != null ? (Model) rel.getIdrefAsIRNode() : null;
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
                if (r_pkeys != null && r_pkeys.length <= 1) {
                    boolean isMust = false;
                    if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(rmodel.getType())) {
                        Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[0], rmodel);
                        if (rfield != null) {
                            if (rfield.getMust()) {
                                isMust = true;
                            }
                        }
                    }
                    String mitem_type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), mitem, "roleid");
                    boolean isBasicType = JavaSourceGenerator.isBasicType(mitem_type);
                    // A plain getter is used for non-basic types, check relations or required real
                    // fields. Otherwise the getter is produced in its object form for the item
                    // type.
                    if (!isBasicType || isCheckRelation || isMust) {
                        _sb.append(name1);
                        _sb.append(JavaSourceGenerator.getterFullMethod(name0));
                    } else {
                        _sb.append(JavaSourceGenerator.getterFullMethodAsObject(name1, name0, mitem_type));
                    }
                    _sb.append(", ");
                } else if (r_pkeys != null) {
                    for (int i = 0; i < r_pkeys.length; i++) {
                        boolean isMust = false;
                        if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(rmodel.getType())) {
                            // Realfield entries are matched to key parts by position. A non-empty
                            // realfield list therefore needs at least as many entries as r_pkeys.
                            Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], rmodel);
                            if (rfield != null) {
                                if (rfield.getMust()) {
                                    isMust = true;
                                }
                            }
                        }

                        String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]);
                        String pkey_type = AppSchemaUtil.getPkeyType(rmodel, pkey_name, "int", project);
                        boolean isBasicType = JavaSourceGenerator.isBasicType(pkey_type);
                        // The argument name joins the item's child part and the full key name with
                        // "_", one argument per key part.
                        String _name = AppSchemaUtil.getChildPart(mitem.getName()) + "_" + pkey_name;
                        if (!isBasicType || isCheckRelation || isMust) {
                            _sb.append(name1);
                            _sb.append(JavaSourceGenerator.getterFullMethod(_name));
                        } else {
                            _sb.append(JavaSourceGenerator.getterFullMethodAsObject(name1, _name, pkey_type));
                        }
                        _sb.append(", ");
                    }
                }

                // NoSelection
                if (isNoselection) {
                    _sb.append(name1).append(".getNoselectionJshparam(), ");
                }

                String restrict = rel != null ? rel.getRestrict() : null;
                if (StringUtils.isNotBlank(restrict)) {
                    Modelitem restrict_item = AppSchemaUtil.getModelitem(restrict, this.model);
                    if (restrict_item == null) {
                        Object[] o = { id, mitem.getName(), restrict };
                        logger.error(rman.getValue("helper.invalid.autocalc.restrict.null", o));
                    } else {
                        String mitem_type_restrict = AppSchemaUtil.getModelitemType(project, model.getId(), restrict_item, "roleid");
                        boolean isBasicType_restrict = JavaSourceGenerator.isBasicType(mitem_type_restrict);
                        boolean isCheckRelation_restrict = AppSchemaUtil.isCheckRelation(restrict_item);
                        String _cname = AppSchemaUtil.getChildPart(restrict_item.getName());
                        // Here the restrict item's own must flag decides the getter form, not a
                        // realfield.
                        if (!isBasicType_restrict || isCheckRelation_restrict || restrict_item.getMust()) {
                            _sb.append(name1);
                            _sb.append(JavaSourceGenerator.getterFullMethod(_cname));
                        } else {
                            _sb.append(JavaSourceGenerator.getterFullMethodAsObject(name1, _cname, mitem_type_restrict));
                        }
                        _sb.append(", ");
                    }
                } else {
                    // Restrict Paramが指定されたチェックボックスの場合は、基本変数を引数として渡す
                    if (rel != null && ArrayUtils.isNotEmpty(AppSchemaUtil.getRestrictparam(rel.getRestrictparamlist()))) {
                        if ("check".equals(rel.getType())) {
                            _sb.append(name1);
                            _sb.append(", ");
                        }
                    }
                }

                // The emitted arguments come in a fixed order: key getters, the optional
                // noselection parameter, the restrict value (or name1 for a check box with
                // restrict params), then p. The whole expression yields null when name1 is null.
                _sb.append("p) : null;");
                preformula.add(_sb.toString());
            }

            // 上位項目でのケースに対応
            if (isCheckboxFlag) {
                if (!(this instanceof CalcProcess_Func) && !mode_array) {
                    // チェックボックス（target属性－チェックボックス）
                    String innerClassName = classname + "Chooser";
                    boolean hasAlreadyDeclaredFlag = false;
                    // The Chooser class is emitted at most once per preformula, found by the line
                    // prefix "class <name>Chooser". The Collection class is emitted only together
                    // with it, so it needs no check of its own.
                    for (String st : preformula) {
                        if (st.startsWith("class " + innerClassName)) {
                            hasAlreadyDeclaredFlag = true;
                            break;
                        }
                    }
                    if (!hasAlreadyDeclaredFlag) {
                        preformula.add("class " + innerClassName + " {");
                        // The generated getItems returns only the chosen entries, and an empty
                        // array for null input. getItem returns the first chosen entry, or a new
                        // empty instance, never null. That is why Chooser calls elsewhere chain
                        // .getContent() or the id getter without a null check.
                        preformula.add("    " + ppackagename + classname + "[] getItems(" + ppackagename + classname + "[] _items) {");
                        preformula.add("        List<" + ppackagename + classname + "> _list = new ArrayList<" + ppackagename + classname + ">();");
                        preformula.add("        if (_items != null) {");
                        preformula.add("            for (" + ppackagename + classname + " _item : _items) {");
                        preformula.add("                if (_item.getChoose()) {");
                        preformula.add("                    _list.add(_item);");
                        preformula.add("                }");
                        preformula.add("            }");
                        preformula.add("        }");
                        preformula.add("        return _list.toArray(new " + ppackagename + classname + "[0]);");
                        preformula.add("    }");
                        preformula.add("    " + ppackagename + classname + " getItem(" + ppackagename + classname + "[] _items) {");
                        preformula.add("        if (_items != null) {");
                        preformula.add("            for (" + ppackagename + classname + " _item : _items) {");
                        preformula.add("                if (_item.getChoose()) {");
                        preformula.add("                    return _item;");
                        preformula.add("                }");
                        preformula.add("            }");
                        preformula.add("        }");
                        preformula.add("        return new " + ppackagename + classname + "();");
                        preformula.add("    }");
                        preformula.add("}");

                        // 複数選択（あるいは当初からMultiple指定）の対応
                        String innerClassNameCollection = classname + "Collection";
                        // Both names come from sitem's child part, e.g. "foo" gives "__foo" and
                        // "_ret_foo".
                        String paramname = "__" + AppSchemaUtil.getChildPart(sitem.getName());
                        String vname = "_ret_" + AppSchemaUtil.getChildPart(sitem.getName());
                        // 一致させるため、ローカル変数vname、stypeは対象Modelitemの型から設定するようにする
                        String stype = JavaSourceGenerator.getProperType(HelperGenerator_calc_operation.this.type);
                        // Content mode, or a type with no proper Java mapping, falls back to
                        // String. A check relation on sitem then overrides this with the type of
                        // the first primary key item of its referenced model.
                        if (stype == null || this.mode_content) {
                            stype = "String";
                        }
                        Relation __r = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                        if (__r != null && "check".equals(__r.getType())) {
                            Model __rmodel = AppSchemaUtil.getModel(project, __r.getIdref());
                            if (__rmodel != null) {
                                PrimaryKey[] __r_pkeys = AppSchemaUtil.getPrimaryKey(__rmodel);
                                if (__r_pkeys != null) {
                                    Modelitem __r_pkey_item = AppSchemaUtil.getModelitem(__r_pkeys[0].getName(), __rmodel);
                                    if (__r_pkey_item != null) {
                                        stype = JavaSourceGenerator.getProperType(AppSchemaUtil.getModelitemType(__rmodel.getId(), __r_pkey_item, "roleid", false));
                                    }
                                }
                            }
                        }

                        // Composite-key getters are picked by mode_id_suffix_no minus one, so the
                        // suffix number is 1-based and must lie within
                        // getter4presentationWithCompositeKey whenever that array is set. Without
                        // it, ".getId()" is used.
                        String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                        preformula.add("class " + innerClassNameCollection + " {");
                        preformula.add("    " + stype + "[] apply(" + ppackagename + classname + "[] " + paramname + ") {");
                        preformula.add("        " + stype + "[] " + vname + " = new " + stype
                                + "[0];");
                        preformula.add("        for (" + ppackagename + classname + " _obj : (new " + innerClassName + "().getItems(" + paramname + "))) {");
                        // Each chosen item's id is appended with ArrayUtils.add, and the result is
                        // cast back to the element array type.
                        preformula.add("            " + vname + " = (" + stype + "[])org.apache.commons.lang3.ArrayUtils.add(" + vname + ", _obj" + _getter
                                + ");");
                        preformula.add("        }");
                        preformula.add("        return " + vname + ";");
                        preformula.add("    }");
                        preformula.add("}");
                    }
                }
            }
        }

        /**
         * 全処理（masterrefタイプ）
         * 
         * @param name0 プロセス処理名
         * @param name1 基本変数（呼び出し先のプロセス引数名）
         */
        protected void process0_masterref(String name0, String name1) {
            Modelitem mitem = AppSchemaUtil.getModelitem(name0, this.model);
            this.formula.append(processMasterref(mitem, "__" + name0));
        }

        /**
         * masterref処理
         * 
         * @param mitem モデル項目
         * @param name0 呼び出し先の供給側パラメータ名
         */
        protected String processMasterref(Modelitem mitem, String name0) {
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            StringBuilder __sb = new StringBuilder();
            if (rel != null && "check".equals(rel.getType())) {
                if (!this.mode_array) {
                    // チェックボックス（target属性－チェックボックス）
                    String classname = AppSchemaUtil.getModelitemClassname(mitem);
                    String innerClassName = classname + "Chooser";
                    // Without id or content mode, the chosen item's content is converted to an
                    // int. Otherwise the selected getter is only parenthesized.
                    if (!this.mode_id && !this.mode_content) {
                        __sb.append("StringUtil.intValue(");
                    } else {
                        __sb.append("(");
                    }
                    __sb.append("new ").append(innerClassName).append("().getItem(");
                    __sb.append(name0);
                    __sb.append(")");
                    // IDとコンテンツ
                    if (!this.mode_id && !this.mode_content) {
                        __sb.append(".getContent()");
                    } else {
                        // When both flags are set, id mode wins over content mode.
                        if (this.mode_id) {
                            String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                            __sb.append(_getter);
                        } else if (this.mode_content) {
                            __sb.append(".getContent()");
                        }
                    }
                    __sb.append(")");
                } else {
                    // チェックボックス（target属性－チェックボックス）による複数選択
                    __sb.append(name0);
                }
            } else {
                if (this.mode_array) {
                    // JavaObject使用による配列指定
                    __sb.append(name0);
                } else {
                    // Without id or content mode, the content is read as an int, e.g. "((__x !=
                    // null) ? StringUtil.intValue(__x.getContent()) : 0)".
                    if (!this.mode_id && !this.mode_content) {
                        __sb.append("((" + name0 + " != null) ? ");
                        __sb.append("StringUtil.intValue(");
                        __sb.append(name0);
                        __sb.append(".getContent()) : 0)");
                    } else {
                        __sb.append("((" + name0 + " != null) ? ");
                        __sb.append(name0);
                        if (this.mode_id) {
                            String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                            __sb.append(_getter);
                            __sb.append(" : 0)");

                        } else if (this.mode_content) {
                            __sb.append(".getContent() : \"\")");
                        }
                    }
                }
            }
            return __sb.toString();
        }

        /**
         * 全処理（storerefタイプ）
         * 
         * @param mitem モデル項目
         * @param name0 プロセス処理名
         */
        protected void process0_storeref(Modelitem mitem, String name0) {
            String s = processStoreref(mitem, "__" + name0, false);
            // An empty or null result from processStoreref leaves formula unchanged.
            if (StringUtils.isNotBlank(s)) {
                this.formula.append(s);
            }
        }

        /**
         * storeref処理
         * 
         * @param mitem モデル項目
         * @param name0 呼び出し先の供給側パラメータ名
         */
        protected String processStoreref(Modelitem mitem, String name0) {
            // Same as the three-argument form without BigDecimal conversion.
            return processStoreref(mitem, name0, false);
        }

        /**
         * storeref処理
         * 
         * @param mitem モデル項目
         * @param name0 呼び出し先の供給側パラメータ名
         */
        protected String processStoreref(Modelitem mitem, String name0, boolean useBigDecimalFlag) {
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            StringBuilder __sb = new StringBuilder();
            if (rel != null && "check".equals(rel.getType()) && !this.mode_array) {
                // Check boxes are handled only when a presentation model exists, and an empty
                // string is returned otherwise.
                Model pmodel = AppSchemaUtil.getModel(project, id, "presentation");
                if (pmodel == null) {
                    // presentationモデルがない場合は対応しない
                    return "";
                }

                // チェックボックス（target属性－チェックボックス）
                String classname = AppSchemaUtil.getModelitemClassname(mitem);
                String innerClassName = classname + "Chooser";
                boolean isMultiple = false;
                // Multiple selection applies when sitem is multiple with no children, or when
                // sitem itself has a check relation. In the latter case the referenced model must
                // exist and have a single-part primary key with a matching item, otherwise nothing
                // is generated.
                if (sitem.getMultiple() && !sitem.getHasChild()) {
                    isMultiple = true;
                } else {
                    // チェックボックス（target属性－プルダウン）の対応（複数選択指定）
                    Relation __r = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                    if (__r != null && "check".equals(__r.getType())) {
                        isMultiple = true;
                        Model __rmodel = AppSchemaUtil.getModel(project, __r.getIdref());
                        if (__rmodel == null) {
                            // presentationモデルがない場合あるいは"check"のプルダウンではない場合は対応しない
                            return "";
                        }
                        PrimaryKey[] __r_pkeys = AppSchemaUtil.getPrimaryKey(__rmodel);
                        if (__r_pkeys == null) {
                            // プルダウンオプション用のチェックボックスのプライマリキー取得エラー時は対応しない
                            return "";
                        }
                        // Chooser collections support only single-part primary keys, so a
                        // composite key is logged and skipped.
                        if (__r_pkeys.length > 1) {
                            logger.error(rman.getValue("helper.invalid.chooser.compositekey", new Object[]{ this.id, this.sitem.getName(), __rmodel.getId() }));
                            return "";
                        }
                        Modelitem __r_pkey_item = AppSchemaUtil.getModelitem(__r_pkeys[0].getName(), __rmodel);
                        if (__r_pkey_item == null) {
                            // プルダウンオプション用のチェックボックスのモデル項目取得エラー時は対応しない
                            return "";
                        }
                    }
                }
                String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];

                if (!isMultiple) {
                    // 単一選択
                    __sb.append("new ").append(innerClassName).append("().getItem(");
                    __sb.append(name0);
                    __sb.append(")");
                    // IDとコンテンツ
                    if (!this.mode_id && !this.mode_content) {
                        __sb.append(".getContent()");
                    } else {
                        if (this.mode_id) {
                            __sb.append(_getter);
                        } else if (this.mode_content) {
                            __sb.append(".getContent()");
                        }
                    }
                } else {
                    // 複数選択
                    String innerClassNameCollection = classname + "Collection";
                    // This call relies on the Collection class emitted by process0_ref_ready for
                    // the same classname.
                    __sb.append("new ").append(innerClassNameCollection).append("().apply(");
                    __sb.append(name0);
                    __sb.append(")");
                }
            } else {
                Model rmodel = null;
                IRNode node = rel != null ? rel.getIdrefAsIRNode() : null;
                if (node != null && node instanceof Model) {
                    rmodel = (Model) node;
                }
                // Past this point rel is non-null, because rmodel was taken from it.
                if (rmodel == null) {
                    return "";
                }
                Modelitem ritem = null;
                String rtargetitemtype = null;
                String _target = null;
                if (rel != null && "ref".equals(rel.getType())) {
                    _target = rel.getName();
                } else if (rel != null) {
                    if (mode_id) {
                        _target = AppSchemaUtil.getRoleid(rel, project);
                        // A composite roleid is split on the key separator, and the suffix-th part
                        // (1-based) is taken. A suffix of 0, or one beyond the token count, keeps
                        // the whole roleid. A separator at position 0 is not treated as composite.
                        if (_target.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0 && mode_id_suffix_no > 0) {
                            String[] tokens = _target.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
                            if (mode_id_suffix_no <= tokens.length) {
                                _target = tokens[mode_id_suffix_no - 1];
                            }
                        }
                    } else {
                        _target = rel.getRolecontent();
                    }
                }
                ritem = AppSchemaUtil.getModelitem(_target, rmodel);
                if (ritem == null) {
                    Object[] o = { id, mitem.getName(), _target };
                    logger.error(rman.getValue("helper.invalid.autocalc.content.target.null", o));
                    // This path returns null, unlike the empty string returned elsewhere.
                    // process0_storeref's isNotBlank check skips both, but other callers must
                    // allow for null.
                    return null;
                }
                rtargetitemtype = null;
                // A masterref target keeps "masterref" as its type. Otherwise the type is resolved
                // by roleid only in id mode without content mode, and by rolecontent in every
                // other case.
                if (ritem.getType().equals("masterref")) {
                    rtargetitemtype = ritem.getType();
                } else {
                    rtargetitemtype = AppSchemaUtil.getModelitemType(project, rmodel.getId(), ritem, !mode_content && mode_id ? "roleid" : "rolecontent");
                }
                // In id mode with a basic target type, the output has this shape: "((__x != null)
                // ? __x.getId() : <default>)". With the flag it becomes "((__x != null) ? new
                // BigDecimal(__x.getId()) : BigDecimal.ZERO)".
                if (mode_id && JavaSourceGenerator.isBasicType(rtargetitemtype)) {
                    __sb.append("((" + name0 + " != null) ? ");
                    String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                    if (useBigDecimalFlag) {
                        __sb.append("new BigDecimal(").append(name0).append(_getter).append(")");
                    } else {
                        __sb.append(name0);
                        __sb.append(_getter);
                    }
                    __sb.append(" : ");
                    if (useBigDecimalFlag) {
                        __sb.append("BigDecimal.ZERO");
                    } else {
                        __sb.append(JavaSourceGenerator.getValidValue(rtargetitemtype));
                    }
                    __sb.append(")");
                } else if (this.mode_array) {
                    // JavaObject使用による配列指定
                    __sb.append(name0);
                } else {
                    __sb.append("((" + name0 + " != null) ? ");
                    if (useBigDecimalFlag) {
                        // With the BigDecimal flag, a StringUtil conversion keeps its argument
                        // text and only its name is swapped. For example "StringUtil.intValue("
                        // becomes "new BigDecimal(". Such a method text must contain "(".
                        String m = getProperConvMethod(rtargetitemtype, ritem, mode_id, mode_content);
                        if (m.startsWith("StringUtil")) {
                            int _ptr = m.indexOf("(");
                            m = "new BigDecimal" + m.substring(_ptr);
                        }
                        __sb.append(m);
                    } else {
                        __sb.append(getProperConvMethod(rtargetitemtype, ritem, mode_id, mode_content));
                    }
                    __sb.append(name0);
                    if (mode_id) {
                        String _getter = getter4presentationWithCompositeKey == null ? ".getId()" : getter4presentationWithCompositeKey[mode_id_suffix_no - 1];
                        __sb.append(_getter);
                        __sb.append(") : ");
                    } else {
                        __sb.append(".getContent()) : ");
                    }
                    // Null-guard fallbacks depend on the target type. Basic types get their valid
                    // default (or BigDecimal.ZERO with the flag), strings get "", and anything
                    // else gets null.
                    if (JavaSourceGenerator.isBasicType(rtargetitemtype)) {
                        if (useBigDecimalFlag) {
                            __sb.append("BigDecimal.ZERO");
                        } else {
                            __sb.append(JavaSourceGenerator.getValidValue(rtargetitemtype));
                        }
                    } else if (JavaSourceGenerator.isStringType(rtargetitemtype)) {
                        __sb.append("\"\"");
                    } else {
                        __sb.append("null");
                    }
                    __sb.append(")");
                }
            }
            return __sb.toString();
        }

        /**
         * Processedをtrueに設定する処理を出力する
         */
        public void setProcessedFlag() {
            setProcessedFlag(false);
        }

        /**
         * Processedをtrueに設定する処理を出力する
         * 
         * @param forceOverrideFlag trueとする文を強制的に出力する場合はtrueを指定する
         */
        public void setProcessedFlag(boolean forceOverrideFlag) {
            // 必須項目の場合、または出力済みの場合（強制出力を除く）は処理を実行しない
            if (!isMust_sitem && (forceOverrideFlag || !outputSetProcessedFlag2True)) {
                // preformulaに既に出力されていれば再出力しない
                if (!forceOverrideFlag) {
                    // An existing "_processed = true;" line only marks the flag; it is not added
                    // again.
                    for (String cs : this.preformula) {
                        if (cs.indexOf("_processed = true;") >= 0) {
                            outputSetProcessedFlag2True = true;
                            return;
                        }
                    }
                }

                // With force, the line is appended even if one already exists, indented to match
                // the current preformula.
                String tab = getProperTab(this.preformula, false);
                StringBuilder _sb = new StringBuilder();
                _sb.append(tab);
                _sb.append("_processed = true;");
                this.preformula.add(_sb.toString());
                outputSetProcessedFlag2True = true;
            }
        }

        /**
         * プロパーな日付型・時刻型・日時型の変換関数名を取得する
         * 
         * @param type 型
         * @return 型変換関数名（対象外達の場合はnull）
         */
        public String getProperDateOrTimeTypeWrapperFunction(String type) {
            if (type == null) {
                return null;
            }
            // Matching ignores case. A null or unrecognized type returns null.
            if ("date".equals(type.toLowerCase())) {
                return "DATEVALUE";
            }
            if ("time".equals(type.toLowerCase())) {
                return "TIMEVALUE";
            }
            if ("datetime".equals(type.toLowerCase())) {
                return "DATETIMEVALUE";
            }
            return null;
        }
    }

}

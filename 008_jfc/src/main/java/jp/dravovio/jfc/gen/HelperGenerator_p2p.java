/*
 * Generates the Java source of a p2p helper method that builds a new instance from a model object
 * and fills its related items, plus one p2p_<name> method for each item whose child elements were
 * selected. process emits the main method, gathers the referenced model's items that need
 * conversion, and passes each one to gModelitemProcess. For an item with a non-ref relation, that
 * method emits inline code that resolves the value. For an item with selected children, it hands
 * over to gHasChild, which emits an array loop and has gHasChild_container append an element
 * method to the shared builder asb. That element method feeds the child items back into
 * gModelitemProcess one nest level deeper, and everything in asb is written after the main
 * method's closing brace.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * アプリケーション・ヘルパークラス・ジェネレータ
 */
public class HelperGenerator_p2p extends HelperGeneratorBaseTask {
    /**
     * Project used to resolve package names and to look up models by name, both in the main method
     * and in the element methods.
     */
    protected Project project;
    /**
     * Reports schema problems found while generating, such as a non-model idref target, an unknown
     * restrict item or nesting past the limit; in these cases the affected part yields empty text
     * rather than an exception.
     */
    protected Logger logger = LogManager.getLogger(HelperGenerator_p2p.class.getName());

    /**
     * コンストラクタ
     * 
     * @param project Project instance
     * @param model Model instance
     */
    public HelperGenerator_p2p(Project project, Model model) {
        // Only the project and the model are kept; the referenced model is resolved again on each
        // process call from the model's idref.
        this.project = project;
        this.model = model;
        // Comment templates and error messages are looked up by key in this resource bundle.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.dravovio.jfc.gen.HelperGeneratorBaseTask#process()
     */
    @Override
    public String process() {
        // Delegates with an empty indent string.
        return process("");
    }

    /**
     * Javaソースコードを生成して返します。
     * 
     * @param basetab 字下げ用文字列
     * @return ジェネレートされたソースコード
     */
    @Override
    public String process(String basetab) {
        // Holds the whole main method; the element methods gathered in asb are appended after it.
        StringBuilder sb = new StringBuilder();

        // The idref target decides in which model items are looked up; anything other than a Model
        // leads to the error branch and an empty result.
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            // id is both the name of the generated parameter and the receiver of the generated
            // getter calls.
            String packagename = AppSchemaUtil.getPackagename(model, project);
            String classname = AppSchemaUtil.getClassname(model);
            String id = model.getId();
            Model rmodel = (Model) node;
            String rid = rmodel.getId();

            // fullclassname is the type written into the generated signature, the local variable
            // and the constructor call.
            String fullclassname = null;
            // modelがupdatelistの場合はrmodelがlistモデルの時もあるので、その場合はitemモデルを取得
            if (rmodel.getType().equals("list") && model.getUpdatelist()) {
                // Steps from the list model to the model its own idref names; the generated type
                // becomes Item prefixed with the package string of model.
                rmodel = (Model) rmodel.getIdrefAsIRNode();
                classname = "Item";
                fullclassname = packagename + classname;
            } else {
                // Otherwise the plain class name is used, without a package.
                fullclassname = classname;
            }

            /*
             * ** p2pメソッド *******************************************************
             */

            String[] msg_param = new String[2];
            // These are the two parameters named in the method comment: the input object, given by
            // id and its class, and the ActionParameter.
            msg_param[0] = id + " " + classname;
            msg_param[1] = "p ActionParameter";

            // Emits the method's doc comment from the helper.comment.p2p template, filled with
            // msg_param.
            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.p2p"), msg_param, null));
            // public goals_new p2p(goals_new goals, ActionParameter p) {
            {
                // Emits the signature; for example, id goals and class X give: public X p2p(X
                // goals, ActionParameter p) {
                sb.append("    ");
                sb.append("public ");
                sb.append(fullclassname);
                sb.append(" p2p(");
                sb.append(fullclassname);
                sb.append(" ");
                sb.append(id).append(", ActionParameter p) {");
                sb.append(CR);

                // if (goals == null) {
                // goals = new goals_new();
                // }
                {
                    // A null input is replaced by a fresh instance, so the generated getter calls
                    // below always have an object to run on.
                    sb.append("        ");
                    sb.append("if (");
                    sb.append(id);
                    sb.append(" == null) {");
                    sb.append(CR);

                    {
                        sb.append("            ");
                        sb.append(id);
                        sb.append(" = new ");
                        sb.append(fullclassname);
                        sb.append("();");
                        sb.append(CR);
                    }
                    sb.append("        ");
                    sb.append("}");
                    sb.append(CR);
                }

                // goals_new robj_ = new goals_new(goals);
                { // 以下modelitemのループ
                    // robj_ is the object the generated method returns; each item handled below
                    // writes into it through a setter.
                    sb.append("        ");
                    sb.append(fullclassname).append(" robj_ = new ");
                    sb.append(fullclassname).append("(").append(id).append(");").append(CR).append(CR);

                    // LinkedHashSet keeps model content order, so the generated statements follow
                    // that order, and it ignores an item equal to one already added.
                    Set<Modelitem> mitemSet = new LinkedHashSet<Modelitem>();
                    IModelChoice[] imc = model.getContent();
                    if (imc != null) {
                        for (int i = 0; i < imc.length; i++) {
                            if (imc[i] instanceof Modelitem) { // Modelitem以外は処理しない
                                // Each name from model is matched in rmodel. The rmodel item is
                                // kept only when it is found, isGenerationModelitem returns false
                                // for it, and it either has children or has a relation other than
                                // ref.
                                Modelitem pitem = (Modelitem) imc[i];

                                // テーブルモデルの同じpathのmodelitemを取得する
                                Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(), rmodel);

                                // 生成対象外の項目だったら取りやめ
                                if (mitem != null && !AppSchemaUtil.isGenerationModelitem(mitem.getName(), rmodel)) {
                                    // mitemがrefを除いたリレーションが未設定の時も取りやめ
                                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                                    if (mitem.getHasChild() || relation != null) {
                                        mitemSet.add(mitem);
                                    }
                                }
                            }
                        }
                    }

                    // asb is shared with every nested call, and each nested call appends whole
                    // element methods to it.
                    StringBuilder asb = new StringBuilder(); // container用p2pメソッド

                    if (mitemSet.size() > 0) {
                        for (Modelitem mitem : mitemSet) {
                            // For a condition model, a multiple item is handled as a single one:
                            // setMultiple(false) is called on a clone only, and that clone is
                            // passed on.
                            if ("condition".equals(rmodel.getType()) && mitem.getMultiple()) {
                                Modelitem clonedItem = (Modelitem) mitem.clone();
                                clonedItem.setMultiple(false);
                                mitem = clonedItem;
                            }
                            // Each item is emitted at an eight-space indent at nest level 0, with
                            // id and rid naming the top-level variables. mitemSet goes along so
                            // that an item with children can check whether any of its children
                            // were selected.
                            sb.append(gModelitemProcess(mitem, model, rmodel, "        ", 0, id, rid, mitemSet, asb));
                        }
                    }

                    // return robj_;
                    sb.append(CR);
                    // Closes the main method; the generated code returns robj_ even when no item
                    // produced statements.
                    sb.append("        ");
                    sb.append("return robj_;");
                    sb.append(CR);

                    sb.append("    ");
                    sb.append("}");
                    sb.append(CR);
                    sb.append(CR);

                    // コンテナーの場合、p2pコンテナーメソッドも生成
                    sb.append(asb);
                }
            }
        } else {
            // エラー処理、rmodelがnullの場合
            Object[] o = { model.getId(), model.getIdref() };
            // Logs the model id together with its idref; the returned string stays empty.
            logger.error(rman.getValue("value.null.rmodel", o));
        }

        return sb.toString();
    }

    /**
     * 項目ごとのp2p変換コードを生成します。
     */
    protected String gModelitemProcess(Modelitem item, Model model, Model rmodel, String basetab, int nestlevel,
            String id, String rid, Set<Modelitem> mitemSet, StringBuilder asb) {
        // Returns the statements for one item, or an empty string when the item is skipped. Items
        // with selected children go to gHasChild. Otherwise code is produced only for an item
        // found in the store model whose relation is not ref; that code reads the source value,
        // resolves it through a generated <class>_show call and stores the result on robj_.
        StringBuilder sb = new StringBuilder();

        // 最初に子供を持つようか判定する、子供を持つようなら再帰呼び出し
        if (item.getHasChild() && !model.getUpdatelist()) {
            // Counts the mitemSet names that start with the item's parent part plus a slash. With
            // none, the item falls through to the ordinary relation handling; updatelist models
            // always take that path.
            String pname = AppSchemaUtil.getParentPart(item.getName()) + "/";
            int count = 0;
            for (Modelitem mitem : mitemSet) {
                String name = mitem.getName();
                if (name.startsWith(pname)) {
                    count++;
                }
            }
            if (count > 0) {
                // Container items are handled wholly by gHasChild, which also appends the element
                // method to asb.
                sb.append(gHasChild(item, model, rmodel, basetab, nestlevel, id, rid, mitemSet, asb));
                return sb.toString();
            }
        }

        // 項目名を取得し、決定する
        String item_name = item.getName();

        // 子項目は再帰で呼び出された場合だけ処理
        if (AppSchemaUtil.hasChildPart(item_name) && nestlevel == 0)
            return "";

        // rmodelに「1jshparam」「2jshparam」の両方がある場合は代表項目のみを生成
        if (item_name.endsWith("1jshparam")) {
            // Example: amount1jshparam gives base amount and pair amount2jshparam. Only when that
            // pair exists in rmodel is amount used from here on, both for the store lookup and for
            // the generated getter and setter names.
            String base_item_name = item_name.substring(0, item_name.length() - "1jshparam".length());
            String pair_item_name = base_item_name + "2jshparam";
            Modelitem pair_item = AppSchemaUtil.getModelitem(pair_item_name, rmodel);
            if (pair_item != null) {
                item_name = base_item_name;
            }

        } else if (item_name.endsWith("2jshparam")) {
            // Mirror case for the second half of the pair; it yields the same base name.
            String base_item_name = item_name.substring(0, item_name.length() - "2jshparam".length());
            String pair_item_name = base_item_name + "1jshparam";
            Modelitem pair_item = AppSchemaUtil.getModelitem(pair_item_name, rmodel);
            if (pair_item != null) {
                item_name = base_item_name;
            }
        }

        // テーブルモデルの同じpathのmodelitemを取得する
        Model rrmodel = AppSchemaUtil.isStoreModel(rmodel) ? rmodel : AppSchemaUtil.getStoreModel(rmodel);
        // The store model is rmodel itself when rmodel is one, otherwise the store model that
        // AppSchemaUtil finds for it; an item missing there yields no code.
        Modelitem sm_item = AppSchemaUtil.getModelitem(item_name, rrmodel);
        if (sm_item == null) {
            return "";
        }

        // The relation is read from item as it was passed in, not from sm_item.
        Relation relation = AppSchemaUtil.getRelation(item);

        // リレーション非存在、あるいはtype="ref"は、ここでは処理しない
        if (relation != null && !"ref".equals(relation.getType())) {

            String itemclassname;
            {
                // The related model is used only for its primary keys. pkeys may be null, and each
                // key-count check below treats null like a single key.
                Model relmodel = (Model) relation.getIdrefAsIRNode();
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(relmodel);

                boolean isStorerefCheckbox = false;
                // A storeref item with a check relation always gets package-qualified class names,
                // as does any item whose name is also a model name in the project.
                if ("storeref".equals(item.getType()) && "check".equals(relation.getType())) {
                    isStorerefCheckbox = true;
                }

                // 同名モデルが存在するかチェック
                boolean isExistSameNameModel = false;
                if (AppSchemaUtil.getModel(project, item.getName()) != null) {
                    isExistSameNameModel = true;
                }
                // The _p package comes from model and the _s package from rmodel; _s is used only
                // in the multi-key check branch, for the store class and the array type.
                String itempackagename_p = (!isStorerefCheckbox && !isExistSameNameModel) ? null
                        : AppSchemaUtil.getPackagename(model, project);
                // 生成対象パッケージがフレームワーククラスのパッケージの場合は、パッケージ指定なしにして、同一パッケージ内で解決させる
                if (itempackagename_p != null && itempackagename_p.startsWith("jp.dravovio.jfc.")) {
                    itempackagename_p = null;
                }
                String itempackagename_s = (!isStorerefCheckbox && !isExistSameNameModel) ? null
                        : AppSchemaUtil.getPackagename(rmodel, project);
                // 生成対象パッケージがフレームワーククラスのパッケージの場合は、パッケージ指定なしにして、同一パッケージ内で解決させる
                if (itempackagename_s != null && itempackagename_s.startsWith("jp.dravovio.jfc.")) {
                    itempackagename_s = null;
                }
                // itemclassname is the element type of the resolved values and the base of the
                // resolve method name.
                itemclassname = AppSchemaUtil.getModelitemClassname(item);

                // ネストのリストの処理を適用するためitem_nameの値のみ変更する。
                item_name = SourceGenerator.getElementNameByNestLevel(item_name, nestlevel);

                // Derived names: for example, item_name dept gives the variable depts_, and the
                // resolve method is the getter name of itemclassname plus _show.
                String varnames = item_name + "s_";
                String f_getter = JavaSourceGenerator.getterFullMethod(item_name);
                String f_resolv = JavaSourceGenerator.getterMethod(itemclassname) + "_show";

                // srcobjs_ holds the source values read from the input; the multi-key check branch
                // renames it to srcobjs__.
                String srcobjs = "srcobjs_";

                // Only storeref items pass extra primary-key values to the resolve call.
                boolean isStoreModel = "storeref".equals(item.getType());

                // 絞込み対応
                // RelationからRestrictのmodelitemを取得する。
                String restrict = relation.getRestrict();
                // restrictの値が有効かどうかチェックする
                if (restrict != null) {
                    // The restrict name must exist in model itself. Otherwise an error is logged,
                    // with a separate message for model ids ending in _ulp, and the item produces
                    // no code at all.
                    Modelitem restrict_mi = AppSchemaUtil.getModelitem(restrict, model);
                    if (restrict_mi == null) {
                        Object[] o = { model.getId(), item.getName(), restrict };
                        if (model.getId().endsWith("_ulp")) {
                            logger.error(rman.getValue("helper.invalid.restrict.notfound.updatelist", o));
                        } else {
                            logger.error(rman.getValue("helper.invalid.restrict.notfound", o));
                        }
                        return ""; // ここで処理自体終了
                    }
                }
                // From here the restrict name is looked up in rmodel and used for the generated
                // names; for example, restrict dept gives the variable restrict_depts_.
                if (AppSchemaUtil.hasChildPart(restrict))
                    restrict = AppSchemaUtil.getChildPart(restrict);
                Modelitem restrict_item = StringUtils.isNotEmpty(restrict) ? AppSchemaUtil.getModelitem(restrict, rmodel) : null;
                String restrict_classname = (restrict_item != null) ? AppSchemaUtil.getModelitemClassname(restrict_item) : null;
                String restrict_varnames = (restrict_item != null) ? "restrict_" + restrict + "s_" : null;
                String f_getter_restrict = (restrict_item != null) ? JavaSourceGenerator.getterFullMethod(restrict) : null;
                // restrict項目が配列の構造かそれ以外かの判定
                boolean isArrayPatternRestrict = true;
                // isCheckboxRestrict is set only for a non-multiple restrict item with a check
                // relation; it makes the restrict argument the _restrict_ids array built below.
                boolean isCheckboxRestrict = false; // 複数キーでの絞込みはcheckのみなので
                if (restrict_item != null) {
                    if (restrict_item != null) {
                        // multipleチェック
                        if (!restrict_item.getMultiple()) { // multiple=falseの時
                            // リレーションチェック
                            Relation restrictRel = AppSchemaUtil.getRelationTypeExceptRef(restrict_item);
                            if (restrictRel != null
                                    && ("combo".equals(restrictRel.getType()) || "radio".equals(restrictRel.getType())
                                            || "check".equals(restrictRel.getType()) || "search".equals(restrictRel.getType()))) {
                                if ("check".equals(restrictRel.getType())) {
                                    isCheckboxRestrict = true;
                                }
                            } else {
                                restrictRel = AppSchemaUtil.getRelationTypeIsRef(restrict_item);
                                if (restrictRel == null) {
                                    isArrayPatternRestrict = false;
                                }
                            }
                        }
                    }
                }

                // 同名モデルが存在するかチェック
                boolean isExistSameRestrictNameModel = false;
                // Restrict class names get a package only when the project has a model named like
                // the restrict item, and never a framework package.
                if (restrict_item != null && AppSchemaUtil.getModel(project, restrict_item.getName()) != null) {
                    isExistSameRestrictNameModel = true;
                }
                String restrictitempackagename_p = (!isExistSameRestrictNameModel) ? null : AppSchemaUtil.getPackagename(model,
                        project);
                // 生成対象パッケージがフレームワーククラスのパッケージの場合は、パッケージ指定なしにして、同一パッケージ内で解決させる
                if (restrictitempackagename_p != null && restrictitempackagename_p.startsWith("jp.dravovio.jfc.")) {
                    restrictitempackagename_p = null;
                }

                // tid is the variable the restrict getter runs on: id by default, or the main
                // model's id when the restrict item has no child part.
                String tid = id;

                if (restrict_item != null && !AppSchemaUtil.hasChildPart(restrict_item.getName())) {
                    // 絞込み項目が子項目でない場合は、主モデル側からgetterメソッド実行を行う
                    tid = model.getId();
                }

                {
                    // 型種取得
                    String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), item, "roleid");
                    // 型種配列対策 "[]"は除去する
                    if (type.endsWith("[]"))
                        type = type.substring(0, type.length() - "[]".length());
                    // type is the item's value type with any [] removed, so int[] becomes int
                    // before getProperType. It types codes_ and can select a p2p_check_<type>
                    // framework method.
                    type = JavaSourceGenerator.getProperType(type);
                    // relationのタイプ値
                    String mtype = relation.getType();

                    // プロパティ指定があればフレームワーククラスのメソッド呼び出しを生成する
                    if (CompatibilityManager.getInstance().getBooleanValue(
                            "jp.dravovio.jfc.gen.HelperGenerator_p2p.useframework." + model.getId())) {
                        // 複数キーでない場合
                        if (pkeys == null || pkeys.length == 1) {
                            // checkでの絞込み、および絞込みありは対象外
                            if (!isCheckboxRestrict && restrict == null)
                            {
                                // When the per-model useframework property is set, one framework
                                // call replaces the inline code, but only with at most one key and
                                // no restrict; for example: p2p_combo(goals, robj_, "dept",
                                // C.class, p);. A check on a basic type appends _<type> to the
                                // name, and on other types adds <type>.class. The class-name
                                // string is added only when the item sets a classname.
                                sb.append(basetab);
                                sb.append("p2p_").append(mtype);
                                if ("check".equals(mtype) && JavaSourceGenerator.isBasicType(type)) {
                                    sb.append("_").append(type);
                                }
                                sb.append("(");

                                sb.append(id).append(", ");
                                sb.append("robj_, ");
                                sb.append("\"").append(item_name).append("\", ");
                                if (StringUtils.isNotBlank(item.getClassname())) {
                                    sb.append("\"").append(itemclassname).append("\", ");
                                }

                                if (itempackagename_p != null) {
                                    sb.append(itempackagename_p);
                                }
                                sb.append(itemclassname).append(".class, ");

                                if ("check".equals(mtype) && !JavaSourceGenerator.isBasicType(type)) {
                                    sb.append(type).append(".class, ");
                                }

                                sb.append("p);").append(CR);

                                // Returns without the surrounding block that the inline path
                                // opens.
                                return sb.toString();

                            }
                        }

                    }

                    // mtab is the extra indent for statements inside the generated emptiness
                    // check; it stays empty while no such if is open.
                    String mtab = "";
                    // Each item's inline code sits in its own block, so names such as srcobjs_ and
                    // codes_ can repeat across items.
                    sb.append(basetab).append("{").append(CR);

                    // Every case except check with several keys reads the values straight from the
                    // input through id and the item's full getter, then guards the rest with an
                    // emptiness check. The multi-key check case reads its values from a p2s result
                    // instead.
                    if (!"check".equals(relation.getType()) || pkeys == null || pkeys.length <= 1) {
                        sb.append(basetab + "    ");
                        if (itempackagename_p != null) {
                            sb.append(itempackagename_p);
                        }
                        sb.append(itemclassname).append("[]");
                        sb.append(" ").append(srcobjs).append(" = ");
                        sb.append(id).append(f_getter).append(";").append(CR);

                        // 絞込み項目の値取得
                        if (restrict != null) {
                            // The restrict value is typed as an array unless
                            // isArrayPatternRestrict is false.
                            sb.append(basetab + "    ");
                            // DetailItemTP[] restrict_AprocessSTs_ = goals.getProcess().getProcessST();
                            if (restrictitempackagename_p != null) {
                                sb.append(restrictitempackagename_p);
                            }
                            sb.append(restrict_classname);
                            if (isArrayPatternRestrict) {
                                sb.append("[]");
                            }
                            sb.append(" ").append(restrict_varnames);
                            sb.append(" = ").append(tid).append(f_getter_restrict).append(";");
                            sb.append(CR);
                        }

                        sb.append(basetab + "    ");
                        // if (ArrayUtils.isNotEmpty(siwaketools) && ArrayUtils.isNotEmpty(_goalnameSs_)) {
                        sb.append("if (ArrayUtils.isNotEmpty(").append(srcobjs).append(")");

                        if (restrict != null) {
                            if (isArrayPatternRestrict) {
                                sb.append(" && ArrayUtils.isNotEmpty(");
                                sb.append(restrict_varnames);
                                sb.append(")");
                            } else {
                                sb.append(" && ").append(restrict_varnames).append(" != null");
                            }
                        }
                        sb.append(") {").append(CR);

                        // The if stays open here and is closed by the brace emitted after the
                        // setter call.
                        mtab = "    ";
                    }

                    // Builds _restrict_ids, the getId() values of every restrict element, to pass
                    // to the resolve call. The key comes from the model named like the restrict
                    // item, or from its relation target when that model has no keys; no key, or
                    // more than one, logs an error and the item yields no code.
                    if (isArrayPatternRestrict && isCheckboxRestrict) {
                        // 複数キーでの絞込み処理
                        // 絞込み用idlistの準備
                        Model restrictmodel = AppSchemaUtil.getModel(project, restrict_item.getName());
                        PrimaryKey[] restrictmodel_pkeys = AppSchemaUtil.getPrimaryKey(restrictmodel);
                        if (restrictmodel_pkeys == null) {
                            // リレーション先のモデルから主キーを取得する
                            Relation restrictRelation = AppSchemaUtil.getRelation(restrict_item);
                            restrictmodel = (Model) restrictRelation.getIdrefAsIRNode();
                            restrictmodel_pkeys = AppSchemaUtil.getPrimaryKey(restrictmodel);
                        }
                        if (restrictmodel_pkeys == null) {
                            logger.error("No primary keys is found in restrict model," + restrict_item);
                            return "";
                        }
                        if (restrictmodel_pkeys != null && restrictmodel_pkeys.length > 1) {
                            // 複数キーは未対応
                            logger.error("Not supported : complex pkey is found in restrict model," + restrict_item);
                            return "";
                        }

                        // 絞込み項目の型種を取得
                        String rpkey_type = AppSchemaUtil.getModelitemType(project, restrictmodel.getId(), restrict_item,
                                "roleid");
                        // The list's element type is rpkey_type_wc while the final array's type is
                        // rpkey_type; ArrayUtils.toPrimitive bridges the two.
                        String rpkey_type_wc = SourceGeneratorUtil.b2wc(rpkey_type);

                        // List<String> _idlist = new ArrayList<String>();
                        sb.append(basetab + "    " + mtab);
                        sb.append("List<").append(rpkey_type_wc).append("> _idlist = ").append("new ArrayList<").append(
                                rpkey_type_wc).append(">();").append(CR);

                        // for (SuppliermasterResolvLH _id : restrict_xxxs_) {
                        sb.append(basetab + "    " + mtab);
                        sb.append("for (");
                        if (restrictitempackagename_p != null) {
                            sb.append(restrictitempackagename_p);
                        }
                        sb.append(restrict_classname);
                        sb.append(" _id : ");
                        sb.append(restrict_varnames);
                        sb.append(") {").append(CR);

                        // _idlist.add(_id.getId());
                        sb.append(basetab + "        " + mtab);
                        sb.append("_idlist.add(_id.getId());").append(CR);

                        // }
                        sb.append(basetab + "    " + mtab);
                        sb.append("}").append(CR);

                        // int[] _restrict_ids = ArrayUtils.toPrimitive(_idlist.toArray(new Integer[0]));
                        sb.append(basetab + "    " + mtab);
                        sb.append(rpkey_type).append("[] _restrict_ids").append(" = ").append(
                                "ArrayUtils.toPrimitive(_idlist.toArray(new ").append(rpkey_type_wc).append("[0]));").append(
                                CR);

                    }
                    // restrict_type is worked out like type, with [] removed; it decides whether a
                    // single restrict value is converted through a StringUtil.<type>Value call.
                    String restrict_type = null;
                    if (restrict_item != null) {
                        restrict_type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), restrict_item, "roleid");
                        if (restrict_type.endsWith("[]"))
                            restrict_type = restrict_type.substring(0, restrict_type.length() - "[]".length());
                        restrict_type = JavaSourceGenerator.getProperType(restrict_type);
                    }
                    // Resolving splits three ways. Check with several keys goes through p2s; check
                    // with one key or none turns the source objects into a key array; every other
                    // relation type resolves from the first source object only.
                    if ("check".equals(relation.getType())) {

                        // checkで複数キーの場合
                        if (pkeys != null && pkeys.length != 1) {
                            // sclassname is rmodel's class and sid the store model's id; the
                            // generated local <sid>_ holds the p2s result, limited to this one
                            // item name.
                            String sclassname = AppSchemaUtil.getClassname(rmodel);
                            String sid = rrmodel.getId();

                            // Set<String> itemSet_ = new HashSet<String>();
                            sb.append(basetab + "    " + mtab);
                            sb.append("Set<String> itemSet_ = ").append("new HashSet<String>();").append(CR);
                            sb.append(basetab + "    " + mtab);
                            // itemSet_.add("problem01");
                            sb.append("itemSet_.add(\"").append(item_name).append("\");").append(CR);
                            // itemlist_new sid_ = p2s(id, p, null, itemSet_);
                            sb.append(basetab + "    " + mtab);
                            if (itempackagename_s != null) {
                                sb.append(itempackagename_s);
                            }
                            sb.append(sclassname).append(" ").append(sid + "_").append(" = ").append("p2s(").append(id).append(
                                    ", p, null, itemSet_)").append(";").append(CR);

                            // The element type of srcobjs__ is int for masterref items and the
                            // item class otherwise.
                            sb.append(basetab + "    " + mtab);
                            if ("masterref".equals(item.getType())) {
                                sb.append("int[]");
                            } else {
                                if ("storeref".equals(item.getType()) && pkeys.length == 1) {
                                    sb.append(type).append("[]");
                                } else {
                                    if (itempackagename_s != null) {
                                        sb.append(itempackagename_s);
                                    }
                                    sb.append(itemclassname).append("[]");
                                }
                            }
                            // From here on, the generated resolve call reads srcobjs__ rather than
                            // srcobjs_.
                            srcobjs = srcobjs + "_";

                            sb.append(" ").append(srcobjs).append(" = ").append(sid + "_").append(f_getter).append(";").append(
                                    CR);

                            // This if is left open and is closed by the shared closing brace after
                            // the setter call; mtab is set below for the statements inside it.
                            sb.append(basetab + "    " + mtab);
                            // if (ArrayUtils.isNotEmpty(srcobjs__)) {
                            sb.append("if (ArrayUtils.isNotEmpty(").append(srcobjs).append(")) {").append(CR);
                            sb.append(basetab + "        " + mtab);

                            if (itempackagename_p != null) {
                                sb.append(itempackagename_p);
                            }
                            sb.append(itemclassname).append("[] ").append(varnames).append(" = ").append(f_resolv).append("(")
                                    .append(srcobjs).append(", ");

                            if (restrict != null) {
                                if ("storeref".equals(item.getType()) && pkeys.length == 1) {
                                    sb.append(sid + "_").append(JavaSourceGenerator.getterFullMethod(restrict)).append(", ");
                                } else {
                                    if (isArrayPatternRestrict) {
                                        if (isCheckboxRestrict) {
                                            sb.append("_restrict_ids, ");
                                        } else {
                                            sb.append(restrict_varnames);
                                            sb.append("[0].getId(), ");
                                        }

                                    } else {
                                        // 内容
                                        if (JavaSourceGenerator.isBasicType(restrict_type)) {
                                            sb.append("StringUtil.").append(restrict_type).append("Value(");
                                            sb.append(restrict_varnames);
                                            sb.append(".getContent()");
                                            sb.append("), ");
                                        } else {
                                            sb.append(restrict_varnames);
                                            sb.append(".getContent(), ");
                                        }
                                    }
                                }
                            }

                            // ActionParameter p is always the last argument of a generated resolve
                            // call.
                            sb.append("p);").append(CR);

                            mtab = "    ";
                        }
                        // checkで単一キーの場合
                        else {
                            // type[] codes_ = new type[srcobjs_.length];
                            sb.append(basetab + "    " + mtab);
                            // Example with type int: int[] codes_ = new int[srcobjs_.length];,
                            // then a loop copies each element's getId(), so the resolve call
                            // receives plain key values.
                            sb.append(type).append("[] codes_ = new ").append(type).append("[").append(srcobjs).append(
                                    ".length];").append(CR);

                            // for (int i=0; i<codes_.length; i++) {
                            sb.append(basetab + "    " + mtab);
                            sb.append("for (int i=0; i<codes_.length; i++) {").append(CR);

                            // codes_[i] = srcobjs_[i].getId();
                            sb.append(basetab + "        " + mtab);
                            sb.append("codes_[i] = ").append(srcobjs).append("[i].getId();").append(CR);

                            // }
                            sb.append(basetab + "    " + mtab);
                            sb.append("}").append(CR);

                            sb.append(basetab + "    " + mtab);
                            if (itempackagename_p != null) {
                                sb.append(itempackagename_p);
                            }
                            sb.append(itemclassname).append("[] ").append(varnames).append(" = ").append(f_resolv).append("(")
                                    .append("codes_");
                            sb.append(", ");

                            // Restrict argument: _restrict_ids for a check restrict, the first
                            // element's getId() for other array restricts, or the content of a
                            // single restrict object, wrapped in StringUtil.<type>Value when
                            // restrict_type is basic.
                            if (restrict != null) {
                                if (isArrayPatternRestrict) {
                                    if (isCheckboxRestrict) {
                                        sb.append("_restrict_ids, ");
                                    } else {
                                        sb.append(restrict_varnames);
                                        sb.append("[0].getId(), ");
                                    }

                                } else {
                                    // 内容
                                    if (JavaSourceGenerator.isBasicType(restrict_type)) {
                                        sb.append("StringUtil.").append(restrict_type).append("Value(");
                                        sb.append(restrict_varnames);
                                        sb.append(".getContent()");
                                        sb.append("), ");
                                    } else {
                                        sb.append(restrict_varnames);
                                        sb.append(".getContent(), ");
                                    }
                                }
                            }
                            sb.append("p);").append(CR);

                        }
                    }
                    else {

                        // Only radio gets an array variable; the other non-check relation types
                        // resolve into a single object that the setter receives.
                        boolean useArray = false;
                        // radioだけ変数を配列にする
                        if ("radio".equals(relation.getType())) {
                            useArray = true;
                        }

                        // sitem is looked up again in the store model only to read its dual input
                        // method for the multi-key test below.
                        Modelitem sitem = AppSchemaUtil.getModelitem(item_name, rrmodel);

                        sb.append(basetab + "    " + mtab);
                        if (itempackagename_p != null) {
                            sb.append(itempackagename_p);
                        }

                        sb.append(itemclassname);
                        if (useArray) {
                            sb.append("[]");
                        }
                        // Only the first source element is resolved, through its getId() value.
                        sb.append(" ").append(varnames).append(" = ").append(f_resolv).append("(").append(srcobjs).append(
                                "[0].getId()").append(", ");

                        // storerefで複数キーの場合は2つめ以降のキーも渡す
                        if (isStoreModel && pkeys != null && pkeys.length > 1 && sitem != null
                                && (!"combo".equals(sitem.getDualinputmethod()) && !relation.getSelfsearch())) {
                            // Example: keys code and branch add one argument, the getter for
                            // branch_jshpkey on srcobjs_[0], since the first key already goes
                            // through getId(). This is skipped when the store item's dual input
                            // method is combo or the relation is self-search.
                            for (int i = 1; i < pkeys.length; i++) {
                                String pkey_name = pkeys[i].getName();
                                pkey_name += "_jshpkey";
                                String pkey_getter = JavaSourceGenerator.getterFullMethod(pkey_name);
                                sb.append(srcobjs).append("[0]").append(pkey_getter).append(", ");
                            }
                        }
                        // The restrict argument takes the same forms as in the check branches and
                        // comes after any key values.
                        if (restrict != null) {
                            if (isArrayPatternRestrict) {
                                if (isCheckboxRestrict) {
                                    sb.append("_restrict_ids, ");
                                } else {
                                    sb.append(restrict_varnames);
                                    sb.append("[0].getId(), ");
                                }
                            } else {
                                // 内容
                                if (JavaSourceGenerator.isBasicType(restrict_type)) {
                                    sb.append("StringUtil.").append(restrict_type).append("Value(");
                                    sb.append(restrict_varnames);
                                    sb.append(".getContent()");
                                    sb.append("), ");
                                } else {
                                    sb.append(restrict_varnames);
                                    sb.append(".getContent(), ");
                                }
                            }
                        }
                        sb.append("p);").append(CR);
                    }

                    // robj_.setXxx(xxxs_);
                    sb.append(basetab + "    " + mtab);
                    // Stores the resolved value or array on robj_ through the setter for
                    // item_name.
                    sb.append("robj_.").append(JavaSourceGenerator.setterMethod(item_name)).append("(").append(varnames).append(
                            ");").append(CR);
                    // Closes the emptiness-check if; the inline code for an item therefore ends
                    // with two closing braces.
                    sb.append(basetab + "    ").append("}").append(CR);
                }
                sb.append(basetab).append("}").append(CR);
            }

        }

        return sb.toString();
    }

    /**
     * 子を持つ項目の処理です。子要素の配列を変換するコードを生成し、 子要素用のp2pメソッドをasbに追加します。
     * 
     * @param item Modelitem
     * @param model Model
     * @param rmodel Model
     * @param basetab String
     * @param nestlevel int
     * @param id String
     * @param rid String
     * @param mitemSet Set<Modelitem>
     * @param asb StringBuilder
     * @return String
     */
    protected String gHasChild(Modelitem item, Model model, Model rmodel, String basetab, int nestlevel, String id, String rid,
            Set<Modelitem> mitemSet, StringBuilder asb) {
        // Emits code for an item whose children were selected: either one p2p_container framework
        // call or an inline loop through the generated p2p_<name> method. In both cases the
        // element method itself is appended to asb.
        StringBuilder sb = new StringBuilder();

        // ネストの深さが16階層まで有効です
        if (nestlevel > 16) {
            // Beyond nest level 16, an error is logged and nothing is emitted for this item, which
            // stops the recursion through gHasChild_container.
            logger.error(rman.getValue("helper.comment.nestover", model.getId()));
            return sb.toString();
        }

        // ネストなし時は、itemと同じ
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        // varname names the getter, the setter, the element method p2p_<varname> and locals such
        // as <varname>_ary.
        String varname = prename;

        // modelから該当modelitemを取得
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        // The element class is taken from model, not from rmodel, at the full name for this nest
        // level.
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        // A null id or rid falls back to the model id or the referenced model id.
        id = (id == null) ? model.getId() : id;
        rid = (rid == null) ? rmodel.getId() : rid;

        String packagename = AppSchemaUtil.getPackagename(model, project);

        // item_p
        String instancename = varname + "_p";

        // Framework mode, chosen by the same per-model property as in gModelitemProcess, replaces
        // the loop with p2p_container(id, robj_, "<varname>", <element class>.class, p); the
        // element method is still generated.
        if (CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_p2p.useframework." + model.getId())) {
            sb.append(basetab);
            sb.append("p2p_container");
            sb.append("(");

            sb.append(id).append(", ");
            sb.append("robj_, ");
            sb.append("\"").append(varname).append("\", ");

            sb.append(packagename).append(pre_mitem_classname).append(".class, ");

            sb.append("p);").append(CR);

            gHasChild_container(item, model, rmodel, asb, nestlevel, id, rid, varname, mitemSet);
        } else {
            // Inline form: reads the element array and, only when it is non-empty, builds a list
            // by passing each element with id to p2p_<varname>; the list is then set on robj_.
            sb.append(basetab);
            sb.append("{");
            sb.append(CR);
            // a[] a_ary = r.getA();
            sb.append(basetab + "    ");
            sb.append(packagename);
            sb.append(pre_mitem_classname + "[] ");
            sb.append(varname + "_ary = ");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append(id);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(";");
            sb.append(CR);
            // if (ArrayUtils.isNotEmpty(process_ary)) {
            sb.append(basetab + "    ");
            sb.append("if (");
            sb.append("ArrayUtils.isNotEmpty(").append(varname).append("_ary)").append(") {").append(CR);
            {
                sb.append(basetab + "        ");
                sb.append("List<");
                sb.append(packagename).append(pre_mitem_classname);
                sb.append("> list_ = ");
                sb.append("new ArrayList<");
                sb.append(packagename).append(pre_mitem_classname);
                sb.append(">();").append(CR);

                sb.append(basetab + "        ");
                sb.append("for (").append(packagename).append(pre_mitem_classname);
                sb.append(" ").append(instancename).append(" : ").append(varname).append("_ary").append(") {").append(CR);
                // list_.add(p2p_process(id, process_p, p));
                {
                    sb.append(basetab + "            ");
                    sb.append("list_.add(");
                    // Runs at generation time, once per gHasChild call. It appends the whole
                    // element method to asb and leaves sb untouched, so list_.add( continues
                    // directly with the call text below.
                    gHasChild_container(item, model, rmodel, asb, nestlevel, id, rid, varname, mitemSet);
                    sb.append("p2p_" + varname + "(");
                    sb.append(id).append(", ").append(varname + "_p, p));").append(CR);
                }
                // }
                sb.append(basetab + "        ");

                sb.append("}").append(CR);

                // robj_.setProcess(list_.toArray(new process[list_.size()]));
                sb.append(basetab + "        ");
                sb.append("robj_");
                sb.append(".");
                sb.append(JavaSourceGenerator.setterMethod(varname));
                sb.append("(");
                // The list is turned back into an array of the element class, sized by
                // list_.size(), for the setter.
                sb.append("list_.toArray(new ").append(packagename).append(pre_mitem_classname).append("[list_.size()]");
                sb.append(")");
                sb.append(");").append(CR);
            }
            sb.append(basetab + "    ");
            sb.append("}").append(CR);

            sb.append(basetab);
            sb.append("}").append(CR);
        }

        return sb.toString();
    }

    /**
     * 子を持つ項目の、子要素用のp2pメソッドを生成してasbに追加します。
     * 
     * @param item Modelitem
     * @param model Model
     * @param rmodel Model
     * @param asb StringBuilder
     * @param nestlevel int
     * @param id String
     * @param rid String
     * @param varname String
     * @param mitemSet Set<Modelitem>
     */
    private void gHasChild_container(Modelitem item, Model model, Model rmodel, StringBuilder asb, int nestlevel, String id,
            String rid, String varname, Set<Modelitem> mitemSet) {
        // p2p_process(process id, process_p process_p, ActionParameter p) {
        String classname = AppSchemaUtil.getClassname(model);
        // Builds p2p_<varname>(outer, <varname>_p, p) in its own builder and appends it to asb
        // only at the end. Element methods of deeper levels, generated while its body is built,
        // therefore come before it in asb.
        String packagename = AppSchemaUtil.getPackagename(model, project);

        // modelから該当modelitemを取得
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        {
            StringBuilder sb = new StringBuilder();
            sb.append("    ");
            sb.append("public ");
            sb.append(packagename);
            sb.append(pre_mitem_classname);
            sb.append(" p2p_" + varname + "(");
            sb.append(CR);
            sb.append("        ");
            // The first parameter's type is the model's class at nest level 0 and the enclosing
            // element's class at deeper levels; its name is the id given by the caller.
            if (nestlevel > 0) {
                // The enclosing container element is passed as the first argument.
                String outer_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel - 1);
                Modelitem outer_mitem = AppSchemaUtil.getModelitem(outer_fullname, model);
                sb.append(packagename).append(AppSchemaUtil.getModelitemClassname(outer_mitem));
            } else {
                sb.append(classname);
            }
            sb.append(" ");
            sb.append(id + ",");
            sb.append(CR);
            sb.append("        ");
            sb.append(packagename);
            sb.append(pre_mitem_classname);
            sb.append(" ");
            sb.append(varname + "_p,");
            sb.append(CR);
            sb.append("        ");
            sb.append("ActionParameter p)");
            sb.append(CR);

            sb.append("    ");
            sb.append("{");
            sb.append(CR);

            // process_new_pn robj_ =
            //     new process_new_pn(process_p);
            sb.append("        ");
            // The body starts like the main method: robj_ is built from the element parameter.
            sb.append(packagename).append(pre_mitem_classname).append(" robj_ =");
            sb.append(CR);
            sb.append("            ");
            sb.append("new ");
            sb.append(packagename).append(pre_mitem_classname).append("(");
            sb.append(varname).append("_p);").append(CR);
            sb.append(CR);

            {
                // Child items are taken from rmodel's content; when that content is null, the
                // method is closed at once and appended.
                IModelChoice[] imc = rmodel.getContent();
                if (imc == null) {
                    sb.append("    ");
                    sb.append("}");
                    sb.append(CR);

                    sb.append(CR);

                    asb.append(sb);
                    return;
                }

                // varname配下の子項目のみ処理する
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) { // Modelitem以外は処理しない
                        Modelitem childItem = (Modelitem) imc[i];
                        String childName = childItem.getName();
                        // A leading slash is dropped before matching, so /a/b and a/b are treated
                        // alike.
                        if (childName.charAt(0) == '/') {
                            childName = childName.substring(1); // 先頭の/を除去
                        }

                        // Example with varname process: process/step and goal/process/step match,
                        // while process/ itself and processes/step do not. Each match is processed
                        // one level deeper with process_p as id and process as rid, so its own
                        // children can lead to further element methods.
                        if ((childName.startsWith(varname + "/") || childName.indexOf("/" + varname + "/") > 0)
                                && !childName.equals(varname + "/")) {
                            sb.append(gModelitemProcess(childItem, model, rmodel, "        ", nestlevel + 1, varname
                                    + "_p", varname, mitemSet, asb));
                        }
                    }
                }
            }
            sb.append(CR);
            sb.append("        ");
            sb.append("return robj_;").append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);

            sb.append(CR);

            // Appended only after the children have been processed, which places the nested
            // element methods ahead of this one.
            asb.append(sb);
        }
    }
}

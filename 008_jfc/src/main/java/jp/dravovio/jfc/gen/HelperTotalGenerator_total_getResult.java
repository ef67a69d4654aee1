/*
 * Generates Java source text for a totaling helper by appending statements to StringBuilders;
 * nothing here computes totals itself. gPutValue walks a view's items, sorts each by which of the
 * three name-keyed maps holds it, and dispatches to private emitters; these emit loops over the
 * generated `valueMap` and leave the final output statement to the abstract generate* hooks a
 * subclass supplies. gCodeGetMasterData and gCodeGetStoreData emit the `<name>_code_m` array and
 * the `_<name>IdSet.add(...)` calls that the master and store emitters' loops later read, so that
 * code must come earlier in the generated method. gHasChild, gModelitemProcess and
 * gHelperMethod_setItem emit the per-item `init`/`put` statements, going one level into
 * multiple-valued children.
 */
package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract: subclasses supply gGetResult and the generate* hooks, which decide what each emitted
 * value is finally written into; this class only builds the code around those hooks.
 */
public abstract class HelperTotalGenerator_total_getResult
    extends HelperGenerator_s2p {

    /**
     * Set by the instance initializer below. It reports schema problems found while generating;
     * the `logger` named inside emitted strings belongs to the generated class instead.
     */
    protected Logger logger;

    {
        logger = LogManager.getLogger(HelperTotalGenerator_total_getResult.class.getName());
    }

//====================================
//  protected fields
//====================================
    protected Action action;
    /**
     * Names of model items to be totaled, as plain values. Only key membership is tested in this
     * class. The methods below take maps of the same names as parameters, which shadow these
     * fields.
     */
    protected Map<String,String> majorMap;
    /**
     * Names of masterref items, mapped to their model items; only key membership is tested here.
     */
    protected Map<String,Modelitem> majorMasterMap;
    /**
     * Names of relation (store) items, mapped to their model items; only key membership is tested
     * here.
     */
    protected Map<String,Modelitem> majorStoreMap;

//====================================
//  constructor
//====================================
    public HelperTotalGenerator_total_getResult(Project project, Model model,
        Action action, Map<String,String> majorMap, Map<String,Modelitem> majorMasterMap,
        Map<String,Modelitem> majorStoreMap) {
        // The inherited project and model are what the AppSchemaUtil lookups and the default ids
        // in gHasChild read.
        super(project, model);
        this.action          = action;
        this.majorMap        = majorMap;
        this.majorMasterMap  = majorMasterMap;
        this.majorStoreMap   = majorStoreMap;
    }

//============================================
//  public methods
//============================================
    abstract public void gGetResult(StringBuilder sb, String mtab,
        Model rmodel, Item[] items, Map<Integer,HelperTotalGenerator_total.Dimension> dimMap, int dfSize);

//============================================
//  protected methods
//============================================
    protected abstract void generatePutMajorBeginCode(final StringBuilder sb, final String name, final String tab);

    /**
     * Closes the per-item block opened by generatePutMajorBeginCode; gPutValue always calls the
     * two as a pair around the store, master and string emitters.
     */
    protected abstract void generatePutMajorEndCode(final StringBuilder sb, final String name, final String tab);

    /**
     * varname is the local that the emitted code has just built and filled, for example `_shop`;
     * the hook emits the statement that stores it.
     */
    protected abstract void generatePutMajorCode(final StringBuilder sb, final String name, final String varname, final String tab);

    /**
     * Called inside the emitted while loop, where the generated locals `_id` and `_count` are in
     * scope for the hook's code.
     */
    protected abstract void generatePutMajorStringCode(final StringBuilder sb, final String name, final String tab);

    /**
     * valueCode is a complete accessor expression from gGetValueCode, for example
     * `(int)getAvg(valueMap, "qty")`.
     */
    protected abstract void generatePutMajorBasictypeCode(final StringBuilder sb, final String name,
        final String valueCode, final String tab);

    /**
     * valueExpr is the conditional expression built by setItemValueFromValueMapStatement. For
     * basic types it still holds the `$$$BASICTYPEINITVALUE$$$` placeholder, so the hook also
     * receives type and mitem.
     */
    protected abstract void generatePutDimensionCode(final StringBuilder sb, final String name,
        final String valueExpr, final String tab, final String type,
        final Modelitem mitem);

    /**
     * Emitted statements sit at 12 spaces plus mtab. The branch order matters: a name in
     * majorStoreMap is handled as a store item even if it is also in majorMasterMap or majorMap. A
     * name in no map is treated as a dimension. An item whose content names no model item in
     * rmodel is skipped with no output and no log.
     */
    protected void gPutValue(StringBuilder sb,
        Model rmodel, Item[] _items,
        Map<String,String> majorMap,
        Map<String,Modelitem> majorMasterMap,
        Map<String,Modelitem> majorStoreMap,
        String mtab) {
        //valueMapに値を格納するコードを生成する。
        for (int j=0; j<_items.length; j++) {
            Item _item = _items[j];
            // The view item's content is the model item id that the maps are keyed by.
            String name = _item.getContent();
            //モデル要素項目idから、モデル要素項目オブジェクトmitemを取得する。
            Modelitem mitem = AppSchemaUtil.getModelitem(name, rmodel);
            //mitemが取得できない項目は無視する。
            if (mitem != null) {
                //mitemclassnameを取得
                String mitemclassname = AppSchemaUtil.getModelitemClassname(mitem);
                // Checked first, so the store branch wins when a name is in more than one map.
                if (majorStoreMap.containsKey(name)) { //モデル要素項目relation（設定が集計値であるかどうかは問わない）
                    //この項目は「名前/レコード」となる。
                    generatePutMajorBeginCode(sb, name, "            " + mtab);
                    // The store emitter iterates `_<name>IdSet`, which only the code from
                    // gCodeGetStoreData fills.
                    gPutValueMajorStore(sb, mtab, name, mitem, mitemclassname);
                    generatePutMajorEndCode(sb, name, "            " + mtab);
                } else if (majorMasterMap.containsKey(name)) { //モデル要素項目masterref（設定が集計値であるかどうかは問わない）
                    //この項目は「名前/レコード」となる。
                    generatePutMajorBeginCode(sb, name, "            " + mtab);
                    // The master emitter reads `<name>_code_m`, declared by the code from
                    // gCodeGetMasterData.
                    gPutValueMajorMaster(sb, mtab, name, mitemclassname);
                    generatePutMajorEndCode(sb, name, "            " + mtab);
                } else if (majorMap.containsKey(name)) { //モデル要素項目（整数、実数、文字列）
                    //それぞれの項目に設定された集計方法の種類により、処理方法が異なる。
                    String type = AppSchemaUtil.getModelitemType(project, name, mitem, "roleid");
                    //基本型の場合
                    if (JavaSourceGenerator.isBasicType(type)) {
                        // Basic-typed totals need no loop: one accessor call yields the value, and
                        // the hook wraps it.
                        generatePutMajorBasictypeCode(sb, name, gGetValueCode(_item, name, type), "            " + mtab);
                    } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
                        /*
                        Date, Timestamp, Timeは細分オブジェクトに持てないので値を取り出せない
                        */
                        Object[] o = {rmodel.getId(), mitem.getName()};
                        // Only an error is logged and nothing is emitted for this item; generation
                        // goes on with the next item.
                        logger.error(rman.getValue("helper.illegal.total.major.datetime", o));
                    } else {
                        //この項目も「名前/レコード」となる。
                        generatePutMajorBeginCode(sb, name, "            " + mtab);
                        // Any other non-basic, non-date type, such as a string, is totaled per
                        // distinct value, so it gets a keyed block like the store and master
                        // items.
                        gPutValueMajorString(sb, mtab, name);
                        generatePutMajorEndCode(sb, name, "            " + mtab);
                    }
                } else { //細目（小分類大分類）の値をセットする際に使用するコード
                    // Items in none of the three maps are the grouping keys (dimensions) of the
                    // current total row.
                    gPutValueDimension(sb, mtab, name, mitem);
                }
            }
        }
    }

    //モデル要素項目relation（設定が集計値であるかどうかは問わない）に対して値を格納するコードを生成する。
    private void gPutValueMajorStore(final StringBuilder sb, final String mtab, final String name, final Modelitem mitem, final String mitemclassname) {
        // Filled only for use by the composite-key setter loop further down; in the single-key
        // case the emitted code calls setIdByString directly.
        String[] idnames = null;
        //関連先モデルを取得する。
        Relation rel = AppSchemaUtil.getRelation(mitem);
        // The cast assumes that the relation points at a Model. Any other IRNode throws
        // ClassCastException while generating.
        Model rel_model = (Model)(rel.getIdrefAsIRNode());
        //この場合、複合主キーとして定義されていた場合、主キーが複数存在することになる。
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(rel_model);
        // With one key the emitted code passes the whole `_id` to setIdByString. With keys a and b
        // on an item named shop, idnames becomes {shop_a, shop_b}.
        if (pkeys.length == 1) {
            //setXxxByString()のパラメータとして"id"を設定する。
            idnames = new String[1];
            idnames[0] = "id";
        } else {
            //_idに設定された値は[主キー１-主キー２-主キー３・・・]とする。
            idnames = new String[pkeys.length];
            for (int i=0; i<pkeys.length; i++) {
                idnames[i] = name + "_" + pkeys[i].getName();
            }
        }
        //Map _xxx
        sb.append("            " + mtab);
        sb.append("Map ");
        sb.append("_" + name + "Map");
        sb.append(" = (Map)valueMap.get(\"");
        sb.append(name);
        sb.append("\");");
        sb.append(CR);
        //Iterator _xxx_it
        sb.append("            " + mtab);
        sb.append("Iterator ");
        sb.append("_" + name + "_it");
        sb.append(" = ");
        sb.append("_" + name + "IdSet.iterator();");
        sb.append(CR);
        //while
        sb.append("            " + mtab);
        sb.append("while (");
        sb.append("_" + name + "_it");
        sb.append(".hasNext()) {");
        sb.append(CR);
        //String idを取り出す
        sb.append("                " + mtab);
        sb.append("String");
        sb.append(" ");
        sb.append("_id = (String)");
        sb.append("_" + name + "_it");
        sb.append(".next();");
        sb.append(CR);
        //Long _count = (Long)_xxxMap.get(_id);
        sb.append("                " + mtab);
        sb.append("Long _count = (Long)");
        sb.append("_" + name + "Map");
        sb.append(".get(_id);");
        sb.append(CR);
        sb.append("                " + mtab);
        // An id with no count gets 0. An unknown id therefore still appears in the output, with
        // content 0.
        sb.append("if (_count == null)");
        sb.append(CR);
        sb.append("                    " + mtab);
        sb.append("_count = Long.valueOf(0L);");
        sb.append(CR);
        //Xxx _xxx = new Xxx();
        sb.append("                " + mtab);
        sb.append(mitemclassname);
        sb.append(" ");
        sb.append("_" + name);
        sb.append(" = new ");
        sb.append(mitemclassname);
        sb.append("();");
        sb.append(CR);
        //_idに設定された値は[主キー１-主キー２-主キー３・・・]とする。
        if (pkeys.length == 1) {
            sb.append("                " + mtab);
            sb.append("_" + name);
            sb.append(".setIdByString(");
            sb.append("_id");
            sb.append(");");
            sb.append(CR);
        } else {
            //複合主キーの場合
            sb.append("                " + mtab);
            // Composite ids are split on the same separator that gCodeGetStoreData_addStoreData
            // joins them with, so token i lines up with key i. An `_id` with fewer tokens than
            // keys makes the generated code throw ArrayIndexOutOfBoundsException.
            sb.append("String[] _tokens = _id.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());");
            sb.append(CR);
            for (int i=0; i<idnames.length; i++) {
                //setter
                String setter = JavaSourceGenerator.setterMethod(idnames[i]) + "ByString";
                sb.append("                " + mtab);
                sb.append("_" + name);
                sb.append(".");
                sb.append(setter).append("(");
                sb.append("_tokens[" + i + "]");
                sb.append(");");
                sb.append(CR);
            }
        }
        //_xxx.setContent(_count.longValue());
        sb.append("                " + mtab);
        sb.append("_" + name);
        sb.append(".setContent(_count.longValue());");
        sb.append(CR);
        // By now the emitted object has its key fields and its count set; the hook decides where
        // it is stored.
        generatePutMajorCode(sb, name, "_" + name, "                " + mtab);
        //}
        sb.append("            " + mtab);
        sb.append("}");
        sb.append(CR);
    }

    //モデル要素項目masterref（設定が集計値であるかどうかは問わない）に対して値を格納するコードを生成する。
    private void gPutValueMajorMaster(final StringBuilder sb, final String mtab, final String name, final String mitemclassname) {
        // Everything emitted here is skipped at run time when the master array from
        // gCodeGetMasterData is null.
        sb.append("            " + mtab);
        sb.append("if (");
        sb.append(name + "_code_m");
        sb.append(" != null) {");
        sb.append(CR);
        //Map _xxx
        sb.append("                " + mtab);
        sb.append("Map ");
        sb.append("_" + name + "Map");
        sb.append(" = (Map)valueMap.get(\"");
        sb.append(name);
        sb.append("\");");
        sb.append(CR);
        //for (int i=0; i<xxx_code_m.length; i++) {
        sb.append("                " + mtab);
        sb.append("for (int i=0; i<");
        sb.append(name + "_code_m");
        sb.append(".length; i++) {");
        sb.append(CR);
        //Long _count = (Long)_xxxMap.get(Integer.toString(xxx_code_m[i].getId()));
        sb.append("                    " + mtab);
        sb.append("Long _count =");
        sb.append(CR);
        sb.append("                        " + mtab);
        sb.append("(Long)");
        sb.append("_" + name + "Map");
        // Counts are looked up under the master id as a decimal string, so whatever fills this map
        // must use Integer.toString keys. For example, id 7 looks up "7".
        sb.append(".get(Integer.toString(" + name + "_code_m[i].getId()));");
        sb.append(CR);
        sb.append("                    " + mtab);
        sb.append("if (_count == null)");
        sb.append(CR);
        sb.append("                        " + mtab);
        sb.append("_count = Long.valueOf(0L);");
        sb.append(CR);
        //Xxx _xxx = new Xxx();
        sb.append("                    " + mtab);
        sb.append(mitemclassname);
        sb.append(" ");
        sb.append("_" + name);
        sb.append(" = new ");
        sb.append(mitemclassname);
        sb.append("();");
        sb.append(CR);
        //_xxx.setId(xxx_code_m[i].getId());
        sb.append("                    " + mtab);
        sb.append("_" + name);
        sb.append(".setId(");
        sb.append(name + "_code_m[i].getId()");
        sb.append(");");
        sb.append(CR);
        //_xxx.setContent(_count.longValue());
        sb.append("                    " + mtab);
        sb.append("_" + name);
        sb.append(".setContent(_count.longValue());");
        sb.append(CR);
        generatePutMajorCode(sb, name, "_" + name, "                    " + mtab);
        //}
        sb.append("                " + mtab);
        sb.append("}");
        sb.append(CR);
        //Long _count = (Long)_xxxMap.get("");
        sb.append("                " + mtab);
        sb.append("Long _count = ");
        sb.append("(Long)");
        sb.append("_" + name + "Map");
        sb.append(".get(\"\");");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("if (_count != null) {");
        sb.append(CR);
        //Xxx _xxx = new Xxx();
        sb.append("                    " + mtab);
        sb.append(mitemclassname);
        sb.append(" ");
        sb.append("_" + name);
        sb.append(" = new ");
        sb.append(mitemclassname);
        sb.append("();");
        sb.append(CR);
        //_xxx.setContent(_count.longValue());
        sb.append("                    " + mtab);
        sb.append("_" + name);
        sb.append(".setContent(_count.longValue());");
        sb.append(CR);
        // Called a second time for the same name, so the hook must work when it is emitted twice
        // within one block.
        generatePutMajorCode(sb, name, "_" + name, "                    " + mtab);
        //}
        sb.append("                " + mtab);
        sb.append("}");
        sb.append(CR);
        //}
        sb.append("            " + mtab);
        sb.append("}");
        sb.append(CR);
    }

    //モデル要素項目（文字列など）に対して値を格納するコードを生成する。
    private void gPutValueMajorString(final StringBuilder sb, final String mtab, final String name) {
        // Unlike the store and master emitters, this walks the keys of the item's own count map,
        // so only values that actually occurred appear. The null check on `_count` then only
        // catches keys that map to null.
        sb.append("            " + mtab);
        sb.append("Map _objectMap = (Map)valueMap.get(\"");
        sb.append(name);
        sb.append("\");");
        sb.append(CR);
        //Iterator _xxx_it
        sb.append("            " + mtab);
        sb.append("Iterator ");
        sb.append("_" + name + "_it");
        sb.append(" = ");
        sb.append("_objectMap.keySet().iterator();");
        sb.append(CR);
        //while
        sb.append("            " + mtab);
        sb.append("while (");
        sb.append("_" + name + "_it");
        sb.append(".hasNext()) {");
        sb.append(CR);
        //String idを取り出す
        sb.append("                " + mtab);
        sb.append("String");
        sb.append(" ");
        sb.append("_id = (String)");
        sb.append("_" + name + "_it");
        sb.append(".next();");
        sb.append(CR);
        //Long _count = (Long)_objectMap.get(_id);
        sb.append("                " + mtab);
        sb.append("Long _count = (Long)");
        sb.append("_objectMap");
        sb.append(".get(_id);");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("if (_count == null)");
        sb.append(CR);
        sb.append("                    " + mtab);
        sb.append("_count = Long.valueOf(0L);");
        sb.append(CR);
        // The hook builds the output from `_id` (the value) and `_count`.
        generatePutMajorStringCode(sb, name, "                " + mtab);
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("}");
        sb.append(CR);
    }

    private void gPutValueDimension(StringBuilder sb, String mtab, String name, Modelitem mitem) {
        // For composite keys this type string is a joined list of key types, which
        // decompositePrimaryKey splits below.
        String type = AppSchemaUtil.getModelitemType(project, name, mitem, "roleid");
        String tab = "            " + mtab;

        // Only storeref items look at the related model's primary keys. When getPrimaryKey returns
        // null for such an item, nothing is emitted for it.
        if ("storeref".equals(mitem.getType())) {
            Relation rel = AppSchemaUtil.getRelation(mitem);
            Model rel_model = (Model)(rel.getIdrefAsIRNode());
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(rel_model);
            if (pkeys != null) {
                // Only a non-"ref" relation to a model with several keys is split per key. A "ref"
                // relation, or a single key, reads one valueMap entry under the item name.
                if (!("ref".equals(rel.getType()))
                        && (pkeys.length != 1)) {
                    //複合主キーの場合
                    String[] tokens = AppSchemaUtil.decompositePrimaryKey(type);
                    for (int k=0; k<tokens.length; k++) {
                        String token = tokens[k];
                        // Token k is paired with key k. More type tokens than keys throws
                        // ArrayIndexOutOfBoundsException while generating.
                        String pkey_name = pkeys[k].getName();
                        // Each key is read from valueMap under `<name>_<key>`. For item shop with
                        // key code, that is "shop_code".
                        setItemValueFromValueMapStatement(name, pkey_name, token, tab, sb, mitem);
                    }
                } else {
                    setItemValueFromValueMapStatement(name, null, type, tab, sb, mitem);
                }
            }
        } else if (!(AppSchemaUtil.isCompositePrimaryKey(type))) {
            // Types that are not composite produce exactly one expression keyed by the plain name.
            setItemValueFromValueMapStatement(name, null, type, tab, sb, mitem);
        } else {
            //複合主キーの場合
            String[] tokens = AppSchemaUtil.decompositePrimaryKey(type);
            for (String token : tokens) {
                // Here pkey_name is null, so every token's expression reads the same valueMap key
                // and differs only in type.
                setItemValueFromValueMapStatement(name, null, token, tab, sb, mitem);
            }
        }
    }

    /**
     * Builds a null-tolerant read from the generated valueMap and passes it to
     * generatePutDimensionCode. For keyName area and a string type, the result is `((valueMap !=
     * null && valueMap.get("area") != null) ? (<wrapper>)valueMap.get("area") : "")`, with the
     * wrapper taken from getProperWrapperType.
     */
    private void setItemValueFromValueMapStatement(String name, String pkey_name, String type, //
            String tab, StringBuilder sb, Modelitem mitem) {
        // A non-null pkey_name selects the per-key entry, for example shop + code gives
        // "shop_code".
        String keyName = (pkey_name != null) ? name + "_" + pkey_name : name;
        StringBuilder sb2 = new StringBuilder();

        sb2.append("(");
        sb2.append("(");
        sb2.append("valueMap != null && ");
        sb2.append("valueMap.get(\"");
        sb2.append(keyName);
        sb2.append("\") != null) ? ");
        sb2.append("(");
        sb2.append(JavaSourceGenerator.getProperWrapperType(type));
        sb2.append(")valueMap.get(\"");
        sb2.append(keyName);
        sb2.append("\") : ");
        // The fallback for basic types is left as placeholder text. The hook gets it inside
        // valueExpr, together with the type needed to choose the value that replaces it.
        if (JavaSourceGenerator.isBasicType(type)) {
            //基本型の初期値はプレースホルダとして出力する
            sb2.append("$$$BASICTYPEINITVALUE$$$");
        } else if (JavaSourceGenerator.isStringType(type)) {
            sb2.append("\"\"");
        } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
            // Date and time wrappers fall back to an instance built from 0, for example `new
            // <wrapper>(0)`.
            sb2.append("new " + JavaSourceGenerator.getProperWrapperType(type) + "(0)");
        } else {
            // Any other type falls back to a fresh Object, so the cast branch and the fallback may
            // differ in type.
            sb2.append("new Object()");
        }
        sb2.append(")");
        generatePutDimensionCode(sb, name, sb2.toString(), tab, type, mitem);
    }

    // マスタデータ（コード値）の取得
    protected void gCodeGetMasterData(StringBuilder sb,
        String name, Modelitem mitem) {
        // When the relation's target is missing or not a Model, _rmodel stays null and getId below
        // throws NullPointerException while generating.
        Model _rmodel = null;
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        IRNode _node = rel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            _rmodel = (Model)_node;
        }
        //マスタのidを取得する。
        String mid = _rmodel.getId();
        String mpackagename = AppSchemaUtil.getPackagename(_rmodel, project);
        String mclassname = AppSchemaUtil.getMasterClassname(_rmodel);
        String mclassname0 = AppSchemaUtil.getClassname(_rmodel);
        // The master class is assumed to live in `<project package>.app.<master id>.`. With
        // package com.x and id pref, that gives "com.x.app.pref.".
        String mtpackagename = project.getPackage() + ".app." + mid + ".";

        // A master class name that already contains a dot is taken as qualified, and no prefix is
        // added.
        if (mclassname.indexOf(".") >= 0) {
            mtpackagename = "";
        }

        // マスタデータ（コード値）の取得
        //XxxMaster xxx_master = XxxMaster.getInstance(p);
        sb.append("        ");
        // Emitted at a fixed 8-space indent, not mtab, as method-level declarations. They must
        // precede gPutValueMajorMaster's code, which reads `<name>_code_m`.
        sb.append(mtpackagename);
        sb.append(mclassname);
        sb.append(" ");
        sb.append(name + "_master");
        sb.append(" =");
        sb.append(CR);
        sb.append("            ");
        sb.append(mtpackagename);
        sb.append(mclassname);
        sb.append(CR);
        sb.append("                ");
        sb.append(".getInstance(p);");
        sb.append(CR);
        //Xxx[] xxx_code_m
        sb.append("        ");
        // The array's element type is the model's own class in its own package, while the master
        // accessor class above may sit in a different package.
        sb.append(mpackagename + mclassname0);
        sb.append("[]");
        sb.append(" ");
        sb.append(name + "_code_m");
        sb.append(" =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(");
        sb.append(mpackagename + mclassname0);
        sb.append("[]");
        sb.append(")");
        sb.append(CR);
        sb.append("                ");
        sb.append(name + "_master");
        sb.append(".getData();");
        sb.append(CR);
        sb.append(CR);
    }

    // 貯蔵データの取得
    protected void gCodeGetStoreData(StringBuilder sb,
        String name, Modelitem mitem) {
        // Emits code that lists the related store's records through its "showList" process bean
        // and adds each record's key to `_<name>IdSet`. gPutValueMajorStore's emitted loop then
        // walks that set, so this code must run first.
        Model _relmodel = null;
        Relation relitem = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        IRNode _node = relitem.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            _relmodel = (Model)_node;
        }
        //貯蔵データのidを取得する。
        String rel_id = _relmodel.getId();
        String rel_packagename = AppSchemaUtil.getPackagename(_relmodel, project);
        String rel_classname0 = AppSchemaUtil.getClassname(_relmodel);
        int rel_storagetype = AppSchemaUtil.getStorageType(_relmodel.getStorage());
        Modelitem[] keyitems = null;
        String roleid = AppSchemaUtil.getRoleid(relitem, project);
        // A roleid without the key separator names a single key item. A roleid naming a and b
        // joined by the separator gives two key items, in that order.
        if (roleid.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
            keyitems = new Modelitem[1];
            // getModelitem may find no item; a null here only fails later, when
            // gCodeGetStoreData_addStoreData calls getName on it.
            keyitems[0] = AppSchemaUtil.getModelitem(roleid, _relmodel);
        } else {
            String[] tokens = roleid.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
            keyitems = new Modelitem[tokens.length];
            for (int i=0; i<tokens.length; i++) {
                keyitems[i] = AppSchemaUtil.getModelitem(tokens[i], _relmodel);
            }
        }

        String pbean = "";
        // The action may be absent from the project; it is passed on to createProcessBeanName as
        // it is.
        Action action = AppSchemaUtil.getActionByModelIdAndType(project, rel_id, "showList");
        pbean = AppSchemaUtil.createProcessBeanName(rel_id, "showList", action, project);

        sb.append("        ");
        // The whole fetch sits in its own brace block, so the generated locals pbean, o and size
        // do not clash when this method runs for several items.
        sb.append("{");
        sb.append(CR);
        sb.append("            ");
        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean, HelperGenerator.getPackageNameAsJavaRule(project, model)));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append(CR);
        //pbean.process();を行う。
        sb.append("            ");
        sb.append("Object o = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                ");
        // Only SecurityException is caught and logged; any other exception from process() leaves
        // the generated block. The bean is released in the finally either way.
        sb.append("o = pbean.process();");
        sb.append(CR);
        sb.append("            ");
        sb.append("} catch (SecurityException se) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.warn(\"" + pbean + " failed.\", se);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("                ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        // A non-List result is only logged. The list below becomes null and size 0, so the loop
        // adds nothing and the id set stays as it was.
        sb.append("if (o == null || !(o instanceof java.util.List)) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (o != null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("logger.warn(\"" + pbean + " failed. \"+o);");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("logger.warn(\"" + pbean + " failed.\");");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        //java.util.List _xxx_list
        sb.append("            ");
        sb.append("java.util.List ");
        sb.append("_" + rel_id + "_list");
        sb.append(" = (o != null && o instanceof java.util.List) ? (java.util.List)o : null;");
        sb.append(CR);
        //ストレージ種別5はRHibernateList、それ以外はRJDBCListとして扱う
        if (rel_storagetype == 5) {
            sb.append("            ");
            sb.append("jp.dravovio.jfc.app.RHibernateList ");
            sb.append("_" + rel_id);
            sb.append("_rlist = null;");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (o != null && o instanceof ");
            sb.append("jp.dravovio.jfc.app.RHibernateList) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("_" + rel_id + "_rlist");
            sb.append(" = (");
            sb.append("jp.dravovio.jfc.app.RHibernateList)o;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        } else {
            sb.append("            ");
            sb.append(rel_packagename);
            sb.append("RJDBCList ");
            sb.append("_" + rel_id);
            sb.append("_rlist = null;");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (o != null && o instanceof ");
            sb.append(rel_packagename);
            sb.append("RJDBCList) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("_" + rel_id + "_rlist");
            sb.append(" = (");
            sb.append(rel_packagename);
            sb.append("RJDBCList)o;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("            ");
        sb.append("try {");
        sb.append(CR);
        // int size = _xxx_list.size();
        sb.append("                ");
        // A null list yields size 0, so the loop and the id additions are skipped.
        sb.append("int size = ");
        sb.append("(");
        sb.append("_" + rel_id + "_list");
        sb.append(" != null) ? ");
        sb.append("_" + rel_id + "_list");
        sb.append(".size() : 0;");
        // Xxx _xxx = null;
        sb.append(CR);
        sb.append("                ");
        sb.append(rel_packagename);
        sb.append(rel_classname0);
        sb.append(" ");
        sb.append("_" + rel_id);
        sb.append(" = null;");
        sb.append(CR);
        // for (int i=0; i<size; i++) {
        sb.append("                ");
        sb.append("for (int i=0; i<size; i++) {");
        sb.append(CR);

        // When the typed list is present, records are read through its getObject(i); otherwise the
        // plain List's get(i) is used.
        sb.append("                    ");
        sb.append("if (");
        sb.append("_" + rel_id + "_rlist");
        sb.append(" != null) {");
        sb.append(CR);
        sb.append("                        ");
        // _xxx = (Xxx)_xxx_rlist.getObject(i);
        sb.append("_" + rel_id);
        sb.append(" = (");
        sb.append(rel_classname0);
        sb.append(")");
        sb.append("_" + rel_id + "_rlist");
        sb.append(".getObject(i);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                        ");
        //_xxx = (Xxx)_xxx_list.get(i);
        sb.append("_" + rel_id);
        sb.append(" = (");
        sb.append(rel_classname0);
        sb.append(")");
        sb.append("_" + rel_id + "_list");
        sb.append(".get(i);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);

        // Emitted inside the loop, so each record adds its key string to `_<name>IdSet`.
        gCodeGetStoreData_addStoreData(sb, "                    ", name, rel_id, mitem, keyitems);

        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // A failure while reading records is logged and swallowed; ids added before the failure
        // stay in the set.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.warn(\"_" + rel_id + "List access failed.\", e);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (");
        sb.append("_" + rel_id + "_rlist");
        sb.append(" != null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                        ");
        sb.append("_" + rel_id + "_rlist");
        sb.append(".close();");
        sb.append(CR);
        // For JDBC lists the emitted catch names SQLException without qualification, so the
        // generated file must be able to resolve that type.
        if (rel_storagetype == 5) {
            sb.append("                    ");
            sb.append("} catch (Exception ex) {");
            sb.append(CR);
        } else {
            sb.append("                    ");
            sb.append("} catch (SQLException ex) {");
            sb.append(CR);
        }
        sb.append("                        ");
        sb.append("logger.warn(\"_" + rel_id + "List close failed.\", ex);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Emits one `_<name>IdSet.add(...)` call for the current record `_<rel_id>`. With key items a
     * and b, the argument is getter(a) + PrimaryKeyUtils.PKEY_SEPARATOR() + getter(b).
     * gPutValueMajorStore splits on the same separator, in the same key order.
     */
    protected void gCodeGetStoreData_addStoreData(StringBuilder sb,
        String tab, String name, String rel_id,
        Modelitem mitem, Modelitem[] keyitems) {
        // _xxxIdSet.add(...)、複合主キーの場合は各キーをPKEY_SEPARATOR()で連結する
        sb.append(tab);
        sb.append("_" + name + "IdSet");
        sb.append(".add(");
        // A single key is added as that one getter's value as a string, with no separator.
        if (keyitems.length == 1) {
            sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                "_" + rel_id, keyitems[0].getName(), "string"));
        } else {
            for (int i=0; i<keyitems.length; i++) {
                sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                    "_" + rel_id, keyitems[i].getName(), "string"));
                if (i < keyitems.length-1) {
                    sb.append("+PrimaryKeyUtils");
                    sb.append(".PKEY_SEPARATOR()+");
                }
            }
        }
        sb.append(");").append(CR);
    }

    //集計値を取得するgetterの呼び出しコードを生成する
    private String gGetValueCode(Item _item, String name, String type) {
        StringBuilder sb = new StringBuilder();
        String opType = _item.getType();
        // Only these five integral type names take this branch; float, double and anything else
        // use the branch below.
        if ("byte".equals(type) || "short".equals(type) || "char".equals(type) || "int".equals(type)
                || "long".equals(type)) {
            if ("avg".equals(opType)) {
                sb.append("(").append(type).append(")getAvg");
            } else if ("max".equals(opType)) {
                sb.append("(").append(type).append(")getMaxAsLong");
            } else if ("min".equals(opType)) {
                sb.append("(").append(type).append(")getMinAsLong");
            } else if ("count".equals(opType)) {
                sb.append("(").append(type).append(")getCount");
            } else if ("multi".equals(opType)) {
                sb.append("(").append(type).append(")getMultiAsLong");
            } else if ("median".equals(opType)) {
                sb.append("(").append(type).append(")getMedian");
            } else if ("mode".equals(opType)) {
                sb.append("(").append(type).append(")getModeAsLong");
            } else if ("stdev".equals(opType)) {
                sb.append("(").append(type).append(")getStdev");
            } else if ("stdevp".equals(opType)) {
                sb.append("(").append(type).append(")getStdevp");
            } else if ("var".equals(opType)) {
                sb.append("(").append(type).append(")getVar");
            } else if ("varp".equals(opType)) {
                sb.append("(").append(type).append(")getVarp");
            } else {
                // Any other op, including a blank or missing one, sums as long without a cast.
                sb.append("getSumAsLong");
            }
        } else { //整数型以外の場合
            if ("avg".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getAvg");
            } else if ("max".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getMaxAsDouble");
            } else if ("min".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getMinAsDouble");
            } else if ("count".equals(opType)) {
                // A count is not cast, even for float items.
                sb.append("getCount");
            } else if ("multi".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getMultiAsDouble");
            } else if ("median".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getMedian");
            } else if ("mode".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getModeAsDouble");
            } else if ("stdev".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getStdev");
            } else if ("stdevp".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getStdevp");
            } else if ("var".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getVar");
            } else if ("varp".equals(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getVarp");
            } else if (StringUtils.isBlank(opType)) {
                if ("float".equals(type)) {
                    sb.append("(float)");
                }
                sb.append("getValueAsDouble");
            } else {
                // An op that is set but not recognised falls back to a double sum.
                sb.append("getSumAsDouble");
            }
        }
        // Every accessor gets the same argument pair: the generated valueMap and the item name as
        // a string literal.
        sb.append("(valueMap, \"").append(name).append("\")");
        return sb.toString();
    }

//====================================
//  original methods
//====================================
    protected String gModelitemProcess(Modelitem item, Model rmodel, StringBuilder asb, String basetab, int nestlevel,
        String id, String rid, Map<String,String> majorMap, Map<String,Modelitem> majorMasterMap, Map<String,Modelitem> majorStoreMap,
        Set<String> processedItemNameSet) {

        // Delegates all emitting to gHelperMethod_setItem and then records the item's name in
        // processedItemNameSet; the shared set is updated even when nothing is emitted.
        StringBuilder sb = new StringBuilder();
        sb.append(gHelperMethod_setItem(id, rid, item, rmodel, majorMap, majorMasterMap, majorStoreMap, basetab, nestlevel));
        processedItemNameSet.add(item.getName());
        return sb.toString();
    }

    protected String gHasChild(List<Modelitem> clist, Model rmodel, StringBuilder asb, String basetab, int nestlevel,
        String id, String rid, Map<String,String> majorMap, Map<String,Modelitem> majorMasterMap, Map<String,Modelitem> majorStoreMap,
        Set<String> processedItemNameSet) {

        StringBuilder sb = new StringBuilder();
        // The first element fixes the variable name and class used for the whole block. An empty
        // list throws IndexOutOfBoundsException, even before the nesting check.
        Modelitem item = clist.get(0);
        // Nesting deeper than 16 logs an error and returns an empty string, so nothing is emitted
        // for this group.
        if (nestlevel > 16) {
            logger.error(rman.getValue("helper.comment.nestover", model.getId()));
            return sb.toString();
        }

        //変数の取得
        char loopv = (char)('i'+nestlevel);
        // The loop variable letter is 'i' plus the nesting level: level 0 gives i, level 2 gives
        // k, and level 16, the deepest allowed, gives y.
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        String mitemclassname = AppSchemaUtil.getModelitemClassname(item);
        // Null ids fall back to the model's and rmodel's ids, which act as the receiver names in
        // the emitted getter calls.
        id = (id == null) ? (model.getId()) : id; // helperメソッド用
        rid = (rid == null) ? (rmodel.getId()) : rid; // helperメソッド用
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        sb.append(CR);

        sb.append(basetab+"        "); //
        sb.append("// " + varname + " : Multiple");
        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append(rpackagename);
        sb.append(mitemclassname + "[] "); //
        sb.append(CR); //
        sb.append(basetab+"            "); //
        sb.append(varname +"_ary = "); //
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname)); //
        sb.append(";");
        sb.append(CR);
        sb.append(basetab+"        "); //
        sb.append("if (");
        sb.append(varname +"_ary"); //
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("int size = "); //
        sb.append(varname +"_ary"); //
        sb.append(".length;");
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append(rpackagename); //
        sb.append(mitemclassname); //
        sb.append(CR); //
        sb.append(basetab+"                "); //
        sb.append("_" + varname + " = null;");
        sb.append(CR);
        sb.append(basetab+"            ");
        // Because of the bound below, the loop body runs once when the array has elements and not
        // at all when it is empty.
        sb.append("for (int " + loopv +" = 0; "); //
        //先頭要素のみを処理する
        sb.append(loopv + " < Math.min(1, size); " + loopv + "++) {"); //
        sb.append(CR);

        sb.append(basetab+"                ");
        sb.append("// ");
        sb.append(rman.getValue("helper.comment.setchild", varname));
        sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("_" + varname); //
        sb.append(" = ");
        sb.append(varname+"_ary"); //
        sb.append("[" + loopv + "];"); //
        sb.append(CR);
        sb.append(CR);

        // Walks the whole list, not only the children of the first element; the name test below
        // picks out the items under this variable.
        for (int i=0; i<clist.size(); i++) {
            Modelitem _item = clist.get(i);
            String _name = _item.getName();
            // A leading slash is dropped before matching. An empty name throws
            // StringIndexOutOfBoundsException here.
            if (_name.charAt(0) == '/') {
                _name = _name.substring(1);
            }
            // With varname lines, the item "/lines/qty" becomes "lines/qty" and matches, while
            // "lines/" itself is excluded. A "/lines/" segment after position 0 matches too.
            if ((_name.startsWith(varname+"/") || (_name.indexOf("/"+varname+"/") > 0))
                    && !(_name.equals(varname+"/"))
                    ) {
                // Children are emitted one level deeper, reading from `_<varname>` and writing
                // into valueMap; they go through gModelitemProcess, not back into this method.
                sb.append(gModelitemProcess(_item, rmodel, asb, basetab+"        ", nestlevel+1, "valueMap", "_"+varname,
                    majorMap, majorMasterMap, majorStoreMap, processedItemNameSet));
            }
        }

        sb.append(basetab+"            "); //
        sb.append("}");
        sb.append(CR);
        sb.append(basetab+"        "); //
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    protected String gHelperMethod_setItem(String id, String rid, Modelitem item, Model rmodel,
        Map<String,String> majorMap, Map<String,Modelitem> majorMasterMap, Map<String,Modelitem> majorStoreMap,
        String basetab, int nestlevel) {
        // The variable name depends on the nesting level, so a child item gets the name that its
        // parent's gHasChild loop declared.
        String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
        //モデル要素項目typeから、type文字列を取得
        String type = AppSchemaUtil.getModelitemType(project, id, item, "roleid");

        //Modelitemのmultipleが｢true｣の場合配列で持つ
        boolean multiFlag = (item.getMultiple()) ? true : false;
        boolean isMust = (item.getMust()) ? true : false;

        //AppSchemaUtil.getPrimaryKeyConsideringCompositeKey()は主キーの配列を返す
        if (!isMust) {
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
            if (pkeys != null) {
                for (int i=0; i<pkeys.length; i++) {
                    if (varname.equals(pkeys[i].getName())) {
                        isMust = true;
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // Multiple-valued items are tested first, so they never get the map frame or put
        // statements below, even when listed in one of the maps.
        if (multiFlag) {
            //配列オブジェクト(multiple=true)の場合
            sb.append(basetab+"        ");
            sb.append(JavaSourceGenerator.getProperType(type)); //
            sb.append("[] ");
            sb.append(varname +"_ary = "); //
            sb.append(CR);
            sb.append(basetab+"            "); //
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname)); //
            sb.append(";");
            sb.append(CR); //

            sb.append(basetab+"        "); //
            sb.append("if (");
            sb.append(varname +"_ary"); //
            sb.append(" != null &&");
            sb.append(CR); //
            sb.append(basetab+"            "); //
            sb.append(varname +"_ary"); //
            sb.append(".length > 0) {"); //
            sb.append(CR); //
            sb.append(basetab+"            ");
            sb.append("for (int i=0; i<"); //
            sb.append(varname +"_ary.length; i++) {"); //
            sb.append(CR); //
            sb.append(basetab+"            ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab+"        "); //
            sb.append("}");
        } else if (majorMasterMap.containsKey(item.getName())
                || majorStoreMap.containsKey(item.getName()) // modelitem is Object
                || (majorMap.containsKey(item.getName())
                        && (JavaSourceGenerator.isStringType(item.getType())
                        || JavaSourceGenerator.isDateOrTimeType(item.getType()))
                    )
                ) {
            //大分類であることを示すフレームを作成する
            sb.append(basetab+"        ");
            //Map _xxxMap = new HashMap();
            sb.append("Map ");
            // Masterref and store items always get a fresh HashMap registered under their name,
            // and majorMap items get one only when their type is string or date/time. These are
            // the Map entries that gPutValue's emitted code reads back with valueMap.get(name).
            sb.append("_" + varname + "Map");
            sb.append(" = new HashMap();");
            sb.append(CR);
            //id.put("xxx", _xxxMap);
            sb.append(basetab+"        ");
            sb.append(id + "." + "put"); //
            sb.append("(\"");
            sb.append(varname);
            sb.append("\"");
            sb.append(", ");
            sb.append("_" + varname + "Map");
            sb.append(");");
        } else if (majorMap.containsKey(item.getName())) {
            // Basic-typed totals emit an init call, with a starting value only for ops that need
            // one. For a double item with op max, this gives `init(valueMap, "x",
            // -Double.MAX_VALUE);`.
            if (JavaSourceGenerator.isBasicType(type)) {
                //init(valueMap, "xxx"[, 初期値]);
                sb.append("init(valueMap, \"").append(varname).append("\"");

                // The action's view is scanned for the item that names this model item. The first
                // match with op multi, max or min adds a seed and ends the scan; other ops add
                // none.
                View view = AppSchemaUtil.getView(action);
                Item[] _items = view.getItem();
                for (Item _item : _items) {
                    if (_item.getContent().equals(item.getName())) {
                        String _type = _item.getType();
                        //opがmulti,max,minの場合、初期値を指定する
                        if ("multi".equals(_type)) {
                            sb.append(", ");
                            if (("float".equals(type)) || ("double".equals(type))) {
                                sb.append("1.0");
                            } else {
                                // Multiplication starts from 1, so the first value is kept as it
                                // is.
                                sb.append("1");
                            }
                            break;
                        } else if ("max".equals(_type)) {
                            sb.append(", ");
                            if (("float".equals(type)) || ("double".equals(type))) {
                                sb.append("-Double.MAX_VALUE");
                            } else {
                                // Max starts at the lowest possible value and min at the highest,
                                // so any real value replaces the seed.
                                sb.append("Long.MIN_VALUE");
                            }
                            break;
                        } else if ("min".equals(_type)) {
                            sb.append(", ");
                            if (("float".equals(type)) || ("double".equals(type))) {
                                sb.append("Double.MAX_VALUE");
                            } else {
                                sb.append("Long.MAX_VALUE");
                            }
                            break;
                        }
                    }
                }
                sb.append(");");
            } else {
                // Non-basic majorMap items that are not string or date/time, such as wrapper
                // types, are stored as the getter's value without a seed.
                sb.append(id + "." + "put"); //
                sb.append("(\"");
                sb.append(varname);
                sb.append("\"");
                sb.append(", ");
                sb.append(rid);
                sb.append(JavaSourceGenerator.getterFullMethod(item.getName()));
                sb.append(");");
            }
        } else if (item.getType().equals("masterref")) {
            sb.append(basetab+"        ");
            sb.append(id + "." + "put"); //
            sb.append("(\"");
            sb.append(varname);
            sb.append("\"");
            sb.append(", ");
            // A masterref item is stored through the as-object getter, with the item's resolved
            // type.
            sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, varname, type));
            sb.append(");");
        } else { // その他の場合
            String rtype = null;

            // With a relation, the stored value's type comes from the related model's key item. A
            // "ref" relation names that item through its name; other relations use the roleid.
            Relation _rel = AppSchemaUtil.getRelation(item);
            if (_rel != null) {
                IRNode _node = _rel.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _rmodel = (Model)_node;
                    String _id = null;
                    if ("ref".equals(_rel.getType())) {
                        _id = _rel.getName();
                    } else {
                        _id = AppSchemaUtil.getRoleid(_rel, project);
                    }
                    if (!(AppSchemaUtil.isCompositePrimaryKey(_id))) {
                        Modelitem _rmitem = AppSchemaUtil.getModelitemConsideringCompositeKey(_id, _rmodel);
                        if (_rmitem == null) {
                            // Illegal IDREF or ModelID: _rel.getId() id="{0}" type="{1}" roleid="{2}" ref="{3}"
                            Object[] o = {_id, _id, item.getName(), _rel.getIdref(), AppSchemaUtil.getRoleid(_rel, project)};
                            // An unresolved key item is only logged; rtype stays null, and the put
                            // below is still emitted with it.
                            logger.error(rman.getValue("value.null.relation.roleid", o));
                        } else {
                            rtype = _rmitem.getType(); //_xxxオブジェクトのtypeを取得している
                        }
                        setStorerefItem(id, rid, varname, rtype, sb, basetab+"        ");
                    } else {
                        // Composite keys emit one put per key token, named `<varname>_<token>`.
                        // With varname shop and tokens a and b, the names are shop_a and shop_b,
                        // each followed by a line break.
                        String[] tokens = AppSchemaUtil.decompositePrimaryKey(_id);
                        rtype = AppSchemaUtil.getModelitemType(project, _id, item, "roleid");
                        for (String token : tokens) {
                            setStorerefItem(id, rid, varname+"_"+token, rtype, sb, basetab+"        ");
                            sb.append(CR);
                        }
                    }
                }
            } else {
                // Without a relation, the item's own type decides between the as-object getter
                // (basic types) and the plain getter.
                rtype = item.getType();
                sb.append(basetab+"        ");
                sb.append(id + "." + "put"); //
                sb.append("(\"");
                sb.append(varname);
                sb.append("\"");
                sb.append(", ");
                if (JavaSourceGenerator.isBasicType(rtype)) {
                    sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, varname, rtype));
                } else {
                    sb.append(rid);
                    sb.append(JavaSourceGenerator.getterFullMethod(varname));
                }
                sb.append(");");
            }
        }
        // Every branch ends with this line break, including the composite-key branch, which
        // already added one after each put.
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits one `<id>.put("<varname>", ...)` with no trailing line break; callers add it. Basic
     * types go through the as-object getter; others append the plain getter to rid.
     */
    private void setStorerefItem(String id, String rid,
        String varname, String rtype,
        StringBuilder sb, String basetab) {

        sb.append(basetab);
        sb.append(id + "." + "put"); //
        sb.append("(\"");
        sb.append(varname);
        sb.append("\"");
        sb.append(", ");
        if (JavaSourceGenerator.isBasicType(rtype)) {
            sb.append(JavaSourceGenerator.getterFullMethodAsObject(rid, varname, rtype));
        } else {
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
        }
        sb.append(");");
    }

}

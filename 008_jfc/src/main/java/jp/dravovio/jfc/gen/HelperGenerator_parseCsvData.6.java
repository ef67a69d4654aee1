package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the parseCsvData methods of a helper class, which turn one CSV column into a model
 * item, along with the code that calls them.
 */
public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {

    protected Project project;
    protected Logger logger = LogManager
            .getLogger(HelperGenerator_parseCsvData.class.getName());

    /**
     * Emits one clear call on pmodel_id for each child of containermitem named in mitemnames. For
     * example, with container addr, the name addr.zip gives clearZip(). Names with no child part,
     * or with another parent, are logged and skipped.
     */
    private void process1_ref_clear_container(StringBuilder sb,
            Model smodel, String pmodel_id, Set<String> mitemnames,
            Modelitem containermitem, String basetab) {
        ArrayList<String> cnamelist = new ArrayList<>();
        for (String mitemname : mitemnames) {
            if (logger.isDebugEnabled())
                logger.debug(
                        "modelid=" + smodel.getId() + " mitemname="
                                + mitemname + " contaiermitem="
                                + containermitem);
            if (AppSchemaUtil.hasChildPart(mitemname)) {
                String parentname = AppSchemaUtil
                        .getParentPart(mitemname);
                if (!parentname.equals(containermitem.getName())) {
                    // mitemnameの親部分がcontainermitemの名前と一致しない
                    Object[] o = { smodel.getId(), mitemname };
                    logger.error(rman.getValue(
                            "helper.illegal.parseCsvData.process1_ref_clear_container.parentname.mismatch",
                            o));
                    continue;
                }
                String cname = AppSchemaUtil.getChildPart(mitemname);
                cnamelist.add(cname);
            } else {
                // mitemnameはcontainermitemの子項目ではない
                Object[] o = { smodel.getId(), mitemname };
                logger.error(rman.getValue(
                        "helper.illegal.parseCsvData.process1_ref_clear_container.restrict.mismatch",
                        o));
            }
        }
        // The calls are emitted after all names are checked, in the order the valid names were
        // met. An empty set emits nothing.
        for (String cname : cnamelist) {
            sb.append(basetab);
            sb.append(pmodel_id);
            sb.append(".clear");
            sb.append(JavaSourceGenerator.capFirst(cname));
            sb.append("();");
            sb.append(CR);
        }
    }

    /**
     * value=rolecontentのときの出力内容を出力します。
     * @param sb メソッド呼び出し文字列を出力するバッファ
     * @param sb2 パースメソッド定義文字列を出力するバッファ
     * @param smodel
     * @param smitem
     * @param pmitem
     * @param smodel_id
     * @param pmodel_id
     * @param smodel_classname
     * @param pmodel_classname
     * @param rkey_content
     * @param rkey_id
     * @param smitem2
     * @param isHiddenFlag
     * @param basetab
     * @param containermitem
     * @param parseStorerefType
     * @param hcon
     */
    private void process1_ref_roleContent(StringBuilder sb, StringBuilder sb2,
            Model smodel, Modelitem smitem,
            Modelitem pmitem, String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname,
            String rkey_content, String rkey_id, Modelitem smitem2,
            boolean isHiddenFlag, String basetab, Modelitem containermitem,
            String parseStorerefType, HelperGenerator_s2p_control hcon) {

        CsvoutputParameterModelitem cpm = AppSchemaUtil
                .getCsvoutputParameterModelitem(pmitem);
        // With no CSV output parameter, checkboxes fall back to the multi-column layout.
        boolean outputOneColumnForCheckbox = (cpm == null ? false
                : cpm.getOutputOneColumnForCheckbox());

        // A multi-column checkbox is matched with startsWith, because its columns share the
        // rkey_content prefix. Every other case needs an exact header match.
        if (AppSchemaUtil.isCheckRelation(smitem2)
                && !outputOneColumnForCheckbox) {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("_key.startsWith(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale))) {");
            sb.append(CR);
        } else if (parseStorerefType.equals("roleid_content")) {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("!_headerSet.contains(JFCUtils.getRValue(\"");
            sb.append(rkey_id);
            sb.append("\", p.locale)) &&");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale)))");
            sb.append(CR);
            sb.append(basetab);
            sb.append("{");
            sb.append(CR);
        } else {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale))) {");
            sb.append(CR);
        }

        // prepareを開始
        String ltab = "";
        if (isHiddenFlag) {
            // Drops one 4-space level for the prepare code. A basetab of 12 spaces gives 8, and 4
            // or fewer gives "".
            String tab = basetab.length() > 4 ? basetab.substring(4) : "";
            sb.append(hcon.gPrepare(smodel, pmitem, tab));
            sb.append(basetab + "    ");
            sb.append("if (ret) {");
            sb.append(CR);
            // The parse call then sits one level deeper, inside the generated if (ret) block.
            ltab = "    ";
        }

        // 内容のメソッドを呼び出す
        if (parseStorerefType.equals("roleid")) {
            sb.append(basetab + "    " + ltab);
            // roleidのみの場合、内容部分はパースしない
            sb.append("// " + smitem.getName() + " is not supported.");
            sb.append(CR);
        } else {
            String methodnameHeader = "parseCsvData_";
            process1_ref_callParseCsvData(sb, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, basetab + "    " + ltab,
                    methodnameHeader, containermitem);
            // The call goes to sb and the method definition goes to sb2. Both must be written
            // together, or the generated call has no target.
            gParseCsvData(sb2, rkey_content, smodel, smitem, smitem2,
                    pmitem, methodnameHeader, "rolecontent", smodel_id,
                    pmodel_id, smodel_classname, pmodel_classname,
                    containermitem);
        }

        if (isHiddenFlag) {
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
        }

        // Once a key has matched, the generated loop moves on to the next column without trying
        // the later branches.
        sb.append(basetab + "    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * value=roleidのときの出力内容を出力します。
     * @param sb メソッド呼び出し文字列を出力するバッファ
     * @param sb2 パースメソッド定義文字列を出力するバッファ
     * @param smodel
     * @param smitem
     * @param pmitem
     * @param smodel_id
     * @param pmodel_id
     * @param smodel_classname
     * @param pmodel_classname
     * @param rkey_content
     * @param rkey_id
     * @param smitem2
     * @param isHiddenFlag
     * @param basetab
     * @param containermitem
     * @param parseStorerefType
     * @param hcon
     */
    private void process1_ref_roleId(StringBuilder sb, StringBuilder sb2,
            Model smodel, Modelitem smitem,
            Modelitem pmitem, String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname,
            String rkey_content, String rkey_id, Modelitem smitem2,
            boolean isHiddenFlag, String basetab, Modelitem containermitem,
            String parseStorerefType, HelperGenerator_s2p_control hcon) {
        // In rolecontent_id mode the id column only matches when the content column header is
        // absent from _headerSet, so the content column wins when both are present.
        if (parseStorerefType.equals("rolecontent_id")) {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("!_headerSet.contains(JFCUtils.getRValue(\"");
            sb.append(rkey_content);
            sb.append("\", p.locale)) &&");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_id);
            sb.append("\", p.locale)))");
            sb.append(CR);
            sb.append(basetab);
            sb.append("{");
            sb.append(CR);
        } else {
            sb.append(basetab);
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(
                    AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && ");
            sb.append("_key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_id);
            sb.append("\", p.locale))) {");
            sb.append(CR);
        }

        // prepareを開始
        String ltab = "";
        if (isHiddenFlag) {
            String tab = basetab.length() > 4 ? basetab.substring(4) : "";
            sb.append(hcon.gPrepare(smodel, pmitem, tab));
            sb.append(basetab + "    ");
            sb.append("if (ret) {");
            sb.append(CR);
            ltab = "    ";
        }

        // IDのメソッドを呼び出す
        if (parseStorerefType.equals("rolecontent")) {
            sb.append(basetab + "    " + ltab);
            // rolecontentのみの場合、ID部分はパースしない
            sb.append("// the id part of " +
                    smitem.getName() + " is not supported.");
            sb.append(CR);
        } else {
            String methodnameHeader = "parseCsvDataId_";
            process1_ref_callParseCsvData(sb, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, basetab + "    " + ltab,
                    methodnameHeader, containermitem);
            // Same pairing as for content: a call in sb and a definition in sb2, here with the
            // parseCsvDataId_ header.
            gParseCsvData(sb2, rkey_id, smodel, smitem, smitem2, pmitem,
                    methodnameHeader, "roleid", smodel_id, pmodel_id,
                    smodel_classname, pmodel_classname, containermitem);
        }

        if (isHiddenFlag) {
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(basetab + "    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * smodel に含まれる各項目について、その項目を参照制約の制限項目、
     * 制限パラメータのソース、自動計算の参照元として使っている項目の
     * 対応マップを返します。
     * 再帰的な参照の場合は、参照する項目も含めます。
     *
     * @param smodel
     * @return
     */
    private Map<String, Set<String>> createReferenceRestrictModelitemnameMap(
            Model smodel) {
        // Maps each item name of smodel to the names that use it through restrict, restrictparam
        // or autocalc, including indirect users.
        HashMap<String, Set<String>> map = new HashMap<>();
        IModelChoice[] smitems = smodel.getContent();
        // A model with no content gives an empty map.
        if (smitems != null) {
            for (int i = 0; i < smitems.length; i++) {
                if (smitems[i] instanceof Modelitem) {
                    Modelitem smitem = (Modelitem) smitems[i];
                    Set<String> mitemnames = getReferenceRestrictModelitemname(
                            smitem.getName(), smodel);
                    // Items with no referrers are left out, so a lookup for them returns null, not
                    // an empty set.
                    if (mitemnames.size() > 0) {
                        map.put(smitem.getName(), mitemnames);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 参照制約、制限パラメータ、自動計算で指定項目を利用している項目名を返します。
     *
     * 再帰的な参照に対しては対応します。
     * このメソッドの呼び出し元
     * createReferenceRestrictModelitemnameMap() 参照。
     *
     * @param mitemname
     * @param smodel
     * @return
     */
    private Set<String> getReferenceRestrictModelitemname(
            String mitemname, Model smodel) {
        // LinkedHashSet keeps depth-first discovery order, so the generated output keeps the same
        // order on every run.
        Set<String> mitemnames = new LinkedHashSet<>();
        Set<String> skip_mitemnames = new HashSet<>();
        getReferenceRestrictModelitemname(mitemnames, skip_mitemnames, mitemname, smodel);
        return mitemnames;
    }

    /**
     * Walks every item of smodel and, whenever an item refers to mitemname, walks again for that
     * item, so indirect referrers are found too. mitemnames both collects the result and stops
     * restrict and restrictparam cycles. skip_mitemnames stops autocalc cycles, whose items never
     * enter the result.
     */
    private void getReferenceRestrictModelitemname(
            Set<String> mitemnames,
            Set<String> skip_mitemnames,
            String mitemname, Model smodel) {
        IModelChoice[] imc = smodel.getContent();
        for (IModelChoice imc2 : imc) {
            if (!(imc2 instanceof Modelitem)) { continue; }
            Modelitem smitem = (Modelitem) imc2;
            String smitemname = smitem.getName();
            {
                Relation smitem_relation = AppSchemaUtil
                        .getRelationTypeExceptRef(smitem);
                if (smitem_relation == null)
                    smitem_relation = AppSchemaUtil
                            .getRelationTypeIsRef(smitem);
                if (smitem_relation != null
                        && !StringUtils.isEmpty(smitem_relation.getRestrict())) {
                    String restrict = smitem_relation.getRestrict();
                    if (mitemname.equals(restrict)) {
                        if (!mitemnames.contains(smitemname)) {
                            mitemnames.add(smitemname);
                            getReferenceRestrictModelitemname(mitemnames, skip_mitemnames, smitemname, smodel);
                        }
                        // Once the restrict matches, this item's restrictparam and autocalc checks
                        // are skipped for this mitemname, even when it was already collected.
                        continue;
                    }
                }
            }

            {
                Restrictparam[] rps = AppSchemaUtil
                        .getRestrictparam(smitem);
                if (rps != null && rps.length > 0) {
                    for (Restrictparam rp : rps) {
                        String source = rp.getSource();
                        if (source != null) {
                            if (mitemname.equals(source)) {
                                if (!mitemnames.contains(smitemname)) {
                                    mitemnames.add(smitemname);
                                    getReferenceRestrictModelitemname(mitemnames, skip_mitemnames, smitemname, smodel);
                                }
                            }
                        }
                    }
                }
            }

            {
                // 自動計算の参照元は結果に加えず、再帰のみ行う
                Autocalc autocalc = AppSchemaUtil.getAutocalc(smitem);
                if (autocalc != null) {
                    Set<String> targetItemSet = new HashSet<String>();
                    AppSchemaUtil.setAutocalcReferenceModelitemName(project,
                            smodel, autocalc, targetItemSet);
                    // An autocalc referrer is not added to the result, but items that refer to it
                    // by restrict or restrictparam are. Without skip_mitemnames, two autocalc
                    // items reading each other would recurse without end.
                    if (targetItemSet.contains(mitemname)
                            && !skip_mitemnames.contains(smitemname)) {
                        skip_mitemnames.add(smitemname);
                        getReferenceRestrictModelitemname(mitemnames, skip_mitemnames, smitemname, smodel);
                    }
                }
            }
        }
    }

    /**
     * roleidとrolecontentが同じかどうかを返します。
     */
    public static boolean isSameRelationIdAndContent(Modelitem smitem,
            Project project) {
        // True only for a storeref whose relation is not a check, whose roleid is non-blank and
        // whose roleid equals its rolecontent.
        boolean isSameRelationIdAndContent = false;
        if ("storeref".equals(smitem.getType())) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
            if (relation != null && !"check".equals(relation.getType())) {
                String roleId = AppSchemaUtil.getRoleid(relation, project);
                if (roleId != null && roleId.trim().length() > 0 &&
                        roleId.equals(relation.getRolecontent())) {
                    isSameRelationIdAndContent = true;
                }
            }
        }
        return isSameRelationIdAndContent;
    }

    /**
     * パースメソッドを出力します。
     */
    public void gParseCsvData(StringBuilder sb, String rkey, Model smodel,
            Modelitem smitem, Modelitem smitem2, Modelitem pmitem,
            String methodnameheader, String parseStorerefType,
            String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname,
            Modelitem containermitem) {
        // パースのやりかた： roleid または rolecontent
        assert parseStorerefType.equals("roleid")
                || parseStorerefType.equals("rolecontent");

        CsvoutputParameterModelitem cpm = AppSchemaUtil
                .getCsvoutputParameterModelitem(pmitem);

        // メソッドの宣言を出力。
        sb.append("    ");
        // The name is the header plus the child part of the item name. For example, parseCsvData_
        // with zip gives parseCsvData_zip.
        sb.append("public boolean "
                + methodnameheader
                + AppSchemaUtil.getChildPart(
                        smitem.getName())
                + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("String _content, String _key, ");

        // A container item adds the outer model and its owning model as two extra parameters ahead
        // of the usual pair. The outer one comes from the model field, not from smodel.
        if (containermitem != null) {
            // コンテナ項目を持つモデルのインスタンスも引数に加える。
            String _pmodel_id = model.getId();
            String _pmodel_classname = AppSchemaUtil.getClassname(model);
            String _smodel_id = smodel.getId();
            String _smodel_classname = AppSchemaUtil.getClassname(smodel);
            sb.append(CR);
            sb.append("        ");
            sb.append(_smodel_classname + " " + _smodel_id + ", ");
            sb.append(_pmodel_classname + " " + _pmodel_id + ",");
            sb.append(CR);
            sb.append("        ");
        }

        sb.append(smodel_classname + " " + smodel_id + ", ");
        sb.append(pmodel_classname + " " + pmodel_id + ",");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p, JFCErrorManager _manager)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // Holds the getObject helper body. It is appended after the closing brace so that it
        // becomes a sibling method rather than code nested inside this one.
        StringBuilder sb2 = new StringBuilder();

        // A combo dualinput item in a store model takes this path before the relation type is
        // checked.
        if ("combo".equals(smitem.getDualinputmethod()) &&
                "store".equals(smodel.getType())) {
            gParseCsvData_dualinput(sb, rkey, smodel, smitem, smitem2, pmitem,
                    pmodel_id, methodnameheader);
        } else {
            // リレーションの種類に応じたパース処理を出力する。
            // 対応できない場合は "return false;" を出力する。
            if ("storeref".equals(smitem2.getType())) {
                Relation relation = AppSchemaUtil
                        .getRelationTypeExceptRef(smitem2);
                if ("search".equals(relation.getType())) {
                    // roleidとrolecontentが同じ場合は、dualinputと同じ処理をする。
                    boolean isSameRelationIdAndContent = HelperGenerator_parseCsvData
                            .isSameRelationIdAndContent(smitem2, project);

                    // When roleid and rolecontent name the same field, a search relation is parsed
                    // like a dualinput value and no getObject helper is generated.
                    if (isSameRelationIdAndContent) {
                        gParseCsvData_dualinput(sb, rkey, smodel, smitem, smitem2, pmitem,
                                pmodel_id, methodnameheader);
                    } else {
                        String methodname = methodnameheader + "getObject_"
                                + AppSchemaUtil.getChildPart(smitem.getName());
                        HelperGenerator_parseCsvData_getObject hg_pcd = new HelperGenerator_parseCsvData_getObject(
                                project, model, smitem, pmitem, methodname,
                                parseStorerefType);

                        // If the getObject helper cannot be generated, the parse method only
                        // returns false and sb2 stays empty.
                        if (hg_pcd.check()) {
                            gParseCsvData_search(sb, rkey, smodel, smitem, smitem2, pmitem,
                                    parseStorerefType, methodname, smodel_id,
                                    pmodel_id, methodnameheader);
                            sb2.append(hg_pcd.process());
                        } else {
                            sb.append("        ");
                            sb.append("// " + rman
                                    .getValue("helper.comment.parseCsvData.gParseCsvData.1",
                                            new Object[] { pmitem.getName() }));
                            sb.append(CR);
                            sb.append("        ");
                            sb.append("return false;");
                            sb.append(CR);
                        }
                    }
                } else if ("combo".equals(relation.getType())
                        || "radio".equals(relation.getType())) {
                    gParseCsvData_combo(sb, rkey, smodel, smitem, smitem2, pmitem,
                            parseStorerefType, pmodel_id, methodnameheader);
                } else if ("check".equals(relation.getType())) {
                    boolean outputOneColumnForCheckbox = (cpm == null
                            ? false
                            : cpm.getOutputOneColumnForCheckbox());
                    if (outputOneColumnForCheckbox) {
                        gParseCsvData_check_onecolumn(sb, rkey, smodel, smitem, smitem2, pmitem,
                                parseStorerefType, pmodel_id);
                    } else {
                        gParseCsvData_check_multicolumn(sb, rkey, smodel, smitem, smitem2, pmitem,
                                pmodel_id);
                    }
                } else {
                    // その他のリレーションは未対応のため、return falseだけを出力する。
                    sb.append("        ");
                    sb.append("// " + rman
                            .getValue("helper.comment.parseCsvData.gParseCsvData.2",
                                    new Object[] { pmitem.getName() }));
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("return false;");
                    sb.append(CR);
                }
            } else if ("masterref".equals(smitem2.getType())) {
                Relation relation = AppSchemaUtil
                        .getRelationTypeExceptRef(smitem2);
                if ("combo".equals(relation.getType())
                        || "radio".equals(relation.getType())) {
                    gParseCsvData_combo(sb, rkey, smodel, smitem, smitem2, pmitem,
                            parseStorerefType, pmodel_id, methodnameheader);
                } else if ("check".equals(relation.getType())) {
                    boolean outputOneColumnForCheckbox = (cpm == null
                            ? false
                            : cpm.getOutputOneColumnForCheckbox());
                    if (outputOneColumnForCheckbox) {
                        gParseCsvData_check_onecolumn(sb, rkey, smodel, smitem, smitem2, pmitem,
                                parseStorerefType, pmodel_id);
                    } else {
                        gParseCsvData_check_multicolumn(sb, rkey, smodel, smitem, smitem2, pmitem,
                                pmodel_id);
                    }
                } else {
                    // その他のリレーションは未対応のため、return falseだけを出力する。
                    sb.append("        ");
                    sb.append("// " + rman
                            .getValue("helper.comment.parseCsvData.gParseCsvData.3",
                                    new Object[] { pmitem.getName() }));
                    sb.append(CR);
                    sb.append("    ");
                    sb.append("return false;");
                    sb.append(CR);
                }
            } else {
                sb.append("        ");
                sb.append("// " + rman.getValue("helper.comment.parseCsvData.gParseCsvData.4",
                        new Object[] { pmitem.getName() }));
                sb.append(CR);
                sb.append("    ");
                sb.append("return false;");
                sb.append(CR);
            }
        }

        // end of method
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // 検索実装
        sb.append(sb2.toString());
    }

}

package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the CSV parsing helper source.
 */
public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {

    protected Project project;

    /** key=モデル項目名, value=ラベル */
    private Map<String,String> labels;
    
    /**
     * key=参照元モデル項目名,value=参照制限された参照先項目名セット
     * (既選択項目のクリア・制御に使用)
     */
    private Map<String,Set<String>> referenceRestrictModelitemnameMap;

    // logger
    protected Logger logger = LogManager.getLogger(HelperGenerator_parseCsvData.class.getName());

    /**
     * Emits one branch of the generated CSV parse loop for a single store model item. Each branch
     * matches the header key, then ends in "continue" so no later branch sees the same column.
     * There are four shapes: ANORM items, reference items, file items, and plain items.
     */
    private void process1(StringBuilder sb, StringBuilder sb2, StringBuilder sb3,
            Model smodel, 
            Modelitem smitem, 
            Modelitem pmitem,
            String label,
            String pmodel_packagename, 
            String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname,
            Modelitem containermitem) {
        // The label is registered under this key. The generated code compares _key with the value
        // resolved for p.locale, so a CSV header must equal the localized label to reach this
        // branch.
        String rkey = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName(), label);
        JFCAppResourceGenerator.put(rkey, label);
        // 参照型の場合の関連項目を取得
        Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
        Control control = AppSchemaUtil.getControlTypeIsHidden(pmitem);
        boolean isAnormFlag = AppSchemaUtil.isAnormOption(pmitem);
        // A hidden control wraps the generated assignment in the gPrepare output plus "if (ret)
        // {". ltab then adds four spaces of indent inside that block, and a matching "}" is
        // emitted before "continue".
        boolean isHiddenFlag = control != null ? true : false;

        // An item counts as a file item only when the model's footer is non-empty and smodel also
        // has an item named item name plus footer. For example, item "doc" with footer "X" needs
        // an item "docX".
        boolean isFilenameModelitem = false;
        {
            String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
            if (mitemFooter != null && mitemFooter.length() > 0) {
                Modelitem refsitem = AppSchemaUtil.getModelitem(smitem.getName() + mitemFooter, smodel);
                if (refsitem != null) {
                    isFilenameModelitem = true;
                }
            }
        }

        // Used only when isHiddenFlag is set. It is built for this.model in StoreModel mode, not
        // for smodel.
        HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), HelperGenerator_s2p_control.Mode.StoreModel, project, this);

        if (isAnormFlag) {
            // ANORM:
            String anorm_classname = AppSchemaUtil.getModelitemClassname(pmitem);
            String src_anorm_instancename = "_src_" + AppSchemaUtil.getChildPart(pmitem.getName());
            String anorm_instancename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());
            sb.append("            ");
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && _key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            String ltab = "";
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(smodel, pmitem, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);

                ltab = "    ";
            }
            sb.append("                " + ltab);
            sb.append(pmodel_packagename);
            sb.append(anorm_classname);
            sb.append(" ");
            sb.append(src_anorm_instancename);
            sb.append(" = ");
            sb.append(pmodel_id);
            sb.append(".");
            sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("();");
            sb.append(CR);
            sb.append("                " + ltab);
            sb.append(pmodel_packagename);
            sb.append(anorm_classname);
            sb.append(" ");
            sb.append(anorm_instancename);
            sb.append(";");
            sb.append(CR);
            sb.append("                " + ltab );
            // In the generated code, empty content sets the value to null only if one was present.
            // Empty content over an existing null changes nothing and never sets _isReparse.
            sb.append("if (_content.length() == 0) {"); sb.append(CR);
            sb.append("                    "+ ltab );
            sb.append("if (" + src_anorm_instancename + " != null) {");sb.append(CR);
            sb.append("                        " + ltab + anorm_instancename); sb.append(" = null;"); sb.append(CR);
            sb.append("                        " + ltab + pmodel_id); sb.append("."); sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("("); sb.append(anorm_instancename); sb.append(");");sb.append(CR);
            // _isReparse is emitted only for items where isSetReparseTrue holds. Other items
            // change silently.
            if (isSetReparseTrue(smitem.getName())) {
                sb.append("                        " + ltab + "_isReparse = true;");sb.append(CR);
            }
            sb.append("                    "+ ltab );
            sb.append("}"); sb.append(CR);
            sb.append("                " + ltab );
            sb.append("} else ");
            // A new instance is created only when the content differs from the current one.
            // Unchanged cells keep the existing object and do not trigger reparse.
            sb.append("if (" + src_anorm_instancename + " == null || !_content.equals(" + src_anorm_instancename + ".getContent())) {"); sb.append(CR);
            sb.append("                    " + ltab); sb.append(anorm_instancename); sb.append(" = "); sb.append(CR);
            sb.append("                        "+ltab+"new "); sb.append(pmodel_packagename); sb.append(anorm_classname); sb.append("();"); sb.append(CR);
            sb.append("                    " + ltab);  sb.append(anorm_instancename); sb.append(".setContent(_content);"); sb.append(CR);
            sb.append("                    " + ltab +pmodel_id); sb.append("."); sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("("); sb.append(anorm_instancename); sb.append(");");sb.append(CR);
            if (isSetReparseTrue(smitem.getName())) {
                sb.append("                    " +ltab +"_isReparse = true;");sb.append(CR);
            }
            sb.append("                " +ltab +"}"); sb.append(CR);
            if (isHiddenFlag) {
                sb.append("                ");sb.append("}");sb.append(CR);
            }
            // Ends the loop iteration, so each header column is consumed by exactly one branch.
            sb.append("                ");sb.append("continue;"); sb.append(CR);
            sb.append("            ");sb.append("}");sb.append(CR);
            sb.append(CR);
        } else if (("combo".equals(smitem.getDualinputmethod()) && "store".equals(smodel.getType()))
                || "masterref".equals(smitem2.getType()) || ("storeref".equals(smitem2.getType()))) {
            // Reached for combo items on a "store" model, or when the related item is of type
            // masterref or storeref.
            process1_ref(sb, sb2, sb3, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname, pmodel_classname,
                    rkey, smitem2, isHiddenFlag, "            ", containermitem, hcon);
        } else if (isFilenameModelitem) {
            sb.append("            ");
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && _key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            String ltab = "";
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(smodel, pmitem, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);

                ltab = "    ";
            }
            
            sb.append("                " + ltab);
            // File content is stored raw in the __file_ variable. There is no trim, no
            // formatValue, and no reparse flag.
            sb.append("__file_"+AppSchemaUtil.getChildPart(smitem.getName()) + " = _content;");
            sb.append(CR);

            if (isHiddenFlag) {
                sb.append("                ");sb.append("}");sb.append(CR);
            }
            sb.append("                ");sb.append("continue;"); sb.append(CR);
            sb.append("            ");sb.append("}");sb.append(CR);
            sb.append(CR);
            
            // ファイルダウンロード名もcsvの項目として公開する
            String label_jfcattachment = label+"_jfcattachment";
            // The download name gets its own column with header label plus "_jfcattachment". Both
            // file branches test the same child name against _targetSet, so selecting the item
            // enables both columns.
            String rkey_jfcattachment = JFCAppResourceGenerator.createHelperResourceKey("csvHeader", smodel.getId(), smitem.getName()+"_jfcattachment", label_jfcattachment);
            JFCAppResourceGenerator.put(rkey_jfcattachment, label_jfcattachment);
            sb.append("            ");
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && _key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey_jfcattachment);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            ltab = "";
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(smodel, pmitem, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);

                ltab = "    ";
            }
            
            sb.append("                " + ltab);
            sb.append("__file_"+AppSchemaUtil.getChildPart(smitem.getName()) + "_jfcattachment = _content;");
            sb.append(CR);

            if (isHiddenFlag) {
                sb.append("                ");sb.append("}");sb.append(CR);
            }
            sb.append("                ");sb.append("continue;"); sb.append(CR);
            sb.append("            ");sb.append("}");sb.append(CR);
            sb.append(CR);
        } else {
            String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);
            String _src_instancename = "_src_" + AppSchemaUtil.getChildPart(pmitem.getName());
            String _instancename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());
            sb.append("            ");
            sb.append("if ((_targetSet == null || _targetSet.contains(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("\")) && _key.equals(JFCUtils.getRValue(\"");
            sb.append(rkey);
            sb.append("\", p.locale))) {");
            sb.append(CR);
            String ltab ="";
            if (isHiddenFlag) {
                sb.append(hcon.gPrepare(smodel, pmitem, "        "));
                sb.append("                ");
                sb.append("if (ret) {");
                sb.append(CR);

                ltab = "    ";
            }
            sb.append("                " + ltab);
            sb.append(pmodel_packagename);
            sb.append(pmitem_classname);
            sb.append(" ");
            sb.append(_src_instancename);
            sb.append(" = ");
            sb.append(pmodel_id);
            sb.append(".");
            sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(smitem.getName())));
            sb.append("();");
            sb.append(CR);
            sb.append("                " +ltab);
            sb.append(pmodel_packagename);
            sb.append(pmitem_classname);
            sb.append(" ");
            sb.append(_instancename);
            sb.append(";");
            sb.append(CR);
            // Only non-string types are trimmed. String values keep surrounding whitespace before
            // formatValue.
            if (!JavaSourceGenerator.isStringType(smitem.getType())) {
                sb.append("                " +ltab);
                sb.append("_content = _content.trim();");
                sb.append(CR);
            }
            sb.append("                " + ltab);
            // formatValue is keyed by the child part of pmitem's name, while the getter and setter
            // use smitem's child name.
            sb.append("_content = formatValue(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(pmitem.getName())));
            sb.append("\", _content, _cwa);");
            sb.append(CR);
            sb.append("                " + ltab );
            sb.append("if (_content.length() == 0) {"); sb.append(CR);
            sb.append("                    "+ ltab );
            sb.append("if (" + _src_instancename + " != null) {");sb.append(CR);
            sb.append("                        " + ltab + _instancename); sb.append(" = null;"); sb.append(CR);
            sb.append("                        " + ltab + pmodel_id); sb.append("."); sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("("); sb.append(_instancename); sb.append(");");sb.append(CR);
            if (isSetReparseTrue(smitem.getName())) {
                sb.append("                        " + ltab + "_isReparse = true;");sb.append(CR);
            }
            sb.append("                    "+ ltab );
            sb.append("}"); sb.append(CR);
            sb.append("                " + ltab );
            sb.append("} else ");
            sb.append("if (" + _src_instancename + " == null || !_content.equals(" + _src_instancename + ".getContent())) {"); sb.append(CR);
            sb.append(CR);
            sb.append("                    " + ltab);  sb.append(_instancename); sb.append(" = "); sb.append(CR);
            sb.append("                        "+ltab+"new "); sb.append(pmodel_packagename); sb.append(pmitem_classname); sb.append("();"); sb.append(CR);
            sb.append("                    " + ltab);  sb.append(_instancename); sb.append(".setContent(_content);"); sb.append(CR);
            sb.append("                    " + ltab);  sb.append(pmodel_id); sb.append("."); sb.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem.getName()))); sb.append("("); sb.append(_instancename); sb.append(");");sb.append(CR);
            if (isSetReparseTrue(smitem.getName())) {
                sb.append("                    " +ltab +"_isReparse = true;");sb.append(CR);
            }
            sb.append("                "+ltab); sb.append("}"); sb.append(CR);
            if (isHiddenFlag) {
                sb.append("                ");sb.append("}");sb.append(CR);
            }
            sb.append("                ");sb.append("continue;"); sb.append(CR);
            sb.append("            ");sb.append("}");sb.append(CR);
            sb.append(CR);
        }
    }

    /**
     * Check relations without one-column output, and combo items on store models, emit only the
     * name column. All other references emit a name column and an "#id" column. The removal of
     * unchecked items for check relations goes to sb3 whether or not outputOneColumnForCheckbox is
     * set.
     */
    private void process1_ref(StringBuilder sb, StringBuilder sb2, StringBuilder sb3,
            Model smodel, Modelitem smitem, Modelitem pmitem,
            String smodel_id, String pmodel_id,
            String smodel_classname, String pmodel_classname, String rkey,
            Modelitem smitem2, boolean isHiddenFlag, String basetab, Modelitem containermitem, HelperGenerator_s2p_control hcon) {

        CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pmitem);
        // No CSV output parameter means one column per checkbox is not requested.
        boolean outputOneColumnForCheckbox = ((cpm == null) ? false : cpm.getOutputOneColumnForCheckbox()); 
        
        // チェック関係であれば、各リレーションオブジェクトを更新する
        if (AppSchemaUtil.isCheckRelation(smitem2) && !outputOneColumnForCheckbox) {
            // 名称のみ出力。 
            process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, smodel_classname, pmodel_classname, rkey, null, smitem2,
                    isHiddenFlag, basetab, containermitem, "rolecontent", hcon);
            sb.append(CR);
        } else if ("combo".equals(smitem.getDualinputmethod()) && "store".equals(smodel.getType())) {
            // 名称のみ出力。 
            process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem, smodel_id, pmodel_id, smodel_classname, pmodel_classname,
                    rkey, null, smitem2, isHiddenFlag, basetab, containermitem, "rolecontent", hcon);
            sb.append(CR);
        } else {
            // モデル項目の名称、IDのラベル(ヘッダ用)
            String label = labels.get(smitem.getName());
            // The id column header is the item label plus "#id", so "Customer" becomes
            // "Customer#id".
            label = label + "#id";
            String rkey_id = JFCAppResourceGenerator.createHelperResourceKey("csvHeader_id", smodel.getId(), smitem.getName(), label);
            JFCAppResourceGenerator.put(rkey_id, label);

            // CSV出力指定されたタイプを参照する (未指定時は rolecontent_id)
            String parseStorerefType = null;
            if (cpm != null) {
                parseStorerefType = cpm.getParseStorerefType();
            }
            // Falls back to "rolecontent_id" when there is no CSV parameter or it sets no type.
            if (parseStorerefType == null) {
                parseStorerefType = "rolecontent_id";
            }

            
            // rolceContent
            process1_ref_roleContent(sb, sb2, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, smodel_classname, pmodel_classname, rkey, rkey_id, smitem2,
                isHiddenFlag, basetab, containermitem, parseStorerefType, hcon);
            sb.append(CR);

            // rolceId
            process1_ref_roleId(sb, sb2, smodel, smitem, pmitem,
                    smodel_id, pmodel_id, smodel_classname, pmodel_classname, rkey, rkey_id, smitem2,
                    isHiddenFlag, basetab, containermitem, parseStorerefType, hcon);
            sb.append(CR);
        }
        // チェック関係の場合、未チェック項目の除去処理を追加する
        if (AppSchemaUtil.isCheckRelation(smitem2)) {
            // The braces give each item's removal code its own scope, so variables it declares do
            // not clash across items.
            sb3.append("        ");sb3.append("{");sb3.append(CR);
            process1_ref_check_removeUnChooseItem(sb3, pmodel_id, pmitem, "            ");
            sb3.append("        ");sb3.append("}"); sb3.append(CR);
        }
    }
    
    /**
     * Emits a call to methodnameHeader plus the item's child name. When containermitem is set,
     * smodel's id and this.model's id are inserted before smodel_id and pmodel_id. The called
     * method's signature must match both forms.
     */
    private void process1_ref_callParseCsvData(StringBuilder sb, Model smodel,
            Modelitem smitem, Modelitem pmitem,
            String smodel_id, String pmodel_id,
            String basetab, String methodnameHeader,
            Modelitem containermitem) {
        if (logger.isDebugEnabled()) {
            logger.debug("modelid="+smodel.getId()+" smitem="+smitem+" contaiermitem="+containermitem);
        }
        
        // Restricted items use the call's boolean result. When it is true, the referenced items
        // already chosen are cleared and _isReparse is set. In this branch _content is passed
        // untrimmed, whatever getCsvUploadUpdateTrimCompare says.
        if (isSetReparseTrue(smitem.getName())) {
            Set<String> mitemnames = referenceRestrictModelitemnameMap.get(smitem.getName());
            // Relies on referenceRestrictModelitemnameMap holding a non-empty set for every name
            // that needs reparse. The assert runs only with assertions enabled, and a missing
            // entry fails at size().
            assert(mitemnames.size() > 0);
            
            sb.append(basetab); sb.append("boolean _isClearRestrictItem = ");sb.append(CR);
            sb.append(basetab + "    " ); sb.append(methodnameHeader + AppSchemaUtil.getChildPart(smitem.getName()));
            sb.append("(_content, _key, ");
            if (containermitem != null) {
                String _smodel_id = smodel.getId();
                String _pmodel_id = this.model.getId();
                sb.append(_smodel_id + ", " + _pmodel_id + ", ");
            }
            sb.append(smodel_id + ", " + pmodel_id);
            sb.append(", p, _manager);");sb.append(CR);

            // 既選択分クリア
            sb.append(basetab);sb.append("if (_isClearRestrictItem) {");sb.append(CR);
            // Items inside a container are cleared by the container variant, which also receives
            // containermitem.
            if (containermitem == null)
                process1_ref_clear(sb, smodel, pmodel_id, mitemnames, basetab + "    ");
            else
                process1_ref_clear_container(sb, smodel, pmodel_id, mitemnames, containermitem, basetab + "    ");
            sb.append(basetab+"    " );sb.append("_isReparse = true;");sb.append(CR);
            sb.append(basetab);sb.append("}");sb.append(CR);
        } else {
            sb.append(basetab); sb.append(methodnameHeader + AppSchemaUtil.getChildPart(smitem.getName()));
            sb.append("(_content");
            if (pmitem.getCsvUploadUpdateTrimCompare()) {
                sb.append(".trim()");
            }
            sb.append(", _key, ");
            if (containermitem != null) {
                String _smodel_id = smodel.getId();
                String _pmodel_id = this.model.getId();
                sb.append(_smodel_id + ", " + _pmodel_id + ", ");
            }
            sb.append(smodel_id + ", " + pmodel_id);
            sb.append(", p, _manager);"); sb.append(CR);
        }
    }
    

    /**
     * 指定されたモデル項目のクリア処理ソースを作成する。
     * @param sb 出力先
     * @param smodel ストアモデル
     * @param pmodel_id 生成コード上のモデル変数名
     * @param mitemnames クリア対象のモデル項目名
     * @param basetab インデント
     */
    private void process1_ref_clear(StringBuilder sb, Model smodel, String pmodel_id, Set<String> mitemnames, String basetab) {
        // Groups child items under their parent so each parent gets one loop. LinkedHashMap keeps
        // parents in the order first seen in mitemnames. For example, "a", P's child "x" and P's
        // child "y" give "clearA();" followed by one loop over P calling clearX() and clearY().
        LinkedHashMap<String,ArrayList<String>> pnameMap = new LinkedHashMap<String,ArrayList<String>>();
        for (String mitemname: mitemnames) {
            
            if (AppSchemaUtil.hasChildPart(mitemname)) {
                // data:p_xxxxx_yyyyy
                String parentname = AppSchemaUtil.getParentPart(mitemname);
                String cname = AppSchemaUtil.getChildPart(mitemname);
                ArrayList<String> cnamelist = pnameMap.get(parentname);
                if (cnamelist == null) {
                    cnamelist = new ArrayList<String>();
                    pnameMap.put(parentname, cnamelist);
                }
                cnamelist.add(cname);
            } else {
                // Top-level clears are written during this first pass, so they always precede the
                // loops for composite parents.
                sb.append(basetab);
                sb.append(pmodel_id);
                sb.append(".clear");
                sb.append(JavaSourceGenerator.capFirst(mitemname));
                sb.append("();");
                sb.append(CR);
            }
        }
        
        // 複合項目配下項目のクリア/
        for (Map.Entry<String, ArrayList<String>> entry : pnameMap.entrySet()) {
            String parentname = entry.getKey();
            // The parent item and its package are looked up in this.model, not in smodel.
            Modelitem parent_pmitem = AppSchemaUtil.getModelitem(parentname, model);
            String _classname = AppSchemaUtil.getModelitemClassname(parent_pmitem);
            String _parentname = "__" + parentname;
            String _packagename = AppSchemaUtil.getPackagename(model, project);
            sb.append(basetab); sb.append("for (");
            sb.append(_packagename); sb.append(_classname);sb.append(" ");sb.append(_parentname);
            // No "()" is appended after getterFullMethod, so its result must already be a complete
            // call that yields an iterable of the parent class.
            sb.append(" : ");sb.append(pmodel_id);sb.append(JavaSourceGenerator.getterFullMethod(parentname)); sb.append(") {");sb.append(CR);
            for (String cname: entry.getValue()) {
                sb.append(basetab + "    "); sb.append(_parentname); sb.append(".clear"); sb.append(JavaSourceGenerator.capFirst(cname)); sb.append("();"); sb.append(CR);
            }

            sb.append(basetab); sb.append("}"); sb.append(CR);
        }
    }
}

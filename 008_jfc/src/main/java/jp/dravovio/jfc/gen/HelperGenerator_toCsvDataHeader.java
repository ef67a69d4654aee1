/*
 * Generates the Java source of a toCsvDataHeader method for one model's helper class. The emitted
 * method fills a list with one localized header label per CSV column, and expands repeated and
 * grouped items from counts held in colMap. process resolves the source model from the idref,
 * builds the item-to-label map, writes the signature and passes its buffer and TabManager to the
 * inherited process0; the overridden hooks below append per-item code to that buffer. Each label
 * is registered as a resource through JFCAppResourceGenerator and read back in the generated code
 * through JFCUtils.getRValue with p.locale. Where an item's pattern matches a shared framework
 * routine, a single call replaces the inline code.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Csvcontrol;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 「Model含有アイテムのcsv出力ヘッダメソッド生成」ヘルパークラス
 */

public class HelperGenerator_toCsvDataHeader extends HelperGenerator_toCsvData {

    /**
     * コンストラクタ
     * @param project プロジェクトオブジェクト
     * @param model 各Modelオブジェクト
     */
    public HelperGenerator_toCsvDataHeader(Project project, Model model) {
        super(project, model);
    }

    /**
     * 生成処理実行 (公開用)
     * @return 生成したソース文字列
     */
    @Override
    public String process() {
        return process("");
    }
    
    /**
     * 生成処理実行 (公開用) (タブ文字数指定)
     * @param basetab タブ文字数
     * @return 生成したソース文字列
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        // Indentation starts at four spaces, one level inside the generated class body, and is
        // raised and lowered in steps of four as blocks open and close.
        TabManager tm = new TabManager(4);
        
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        // Output is produced only when the idref resolves to a Model; any other node, or null,
        // logs value.null.smodel with the model id and idref, and the method returns an empty
        // string.
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            // Stored in a field because appendResource and the hooks read smodel later in the same
            // run.
            smodel = (Model) node;
            String sid = smodel.getId();
            String sclassname = AppSchemaUtil.getClassname(smodel);
            
            // One "name description" entry per parameter of the emitted signature, in the same
            // order, for the generated Javadoc.
            String[] msg_param = {
                sid + " " + sclassname,
                "colMap column size",
                "p ActionParameter",
                "getallmodelitem boolean",
                "targetitems targetitems",
            };
            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.toCsvDataHeader"), msg_param, null));
            sb.append(tm.toString()).append("@Override").append(CR).append(tm.toString());
            // Emitted signature, e.g. for sid "store" and class Store: public String[]
            // toCsvDataHeader(Store store, Map colMap, ActionParameter p, boolean getallmodelitem,
            // Collection<String> targetitems) {
            sb.append("public String[] toCsvDataHeader(");
            sb.append(sclassname).append(" ").append(sid);
            sb.append(", ");
            sb.append("Map colMap, ActionParameter p, boolean getallmodelitem, Collection<String> targetitems) {");
            sb.append(CR);
            // Body lines sit one level deeper; the matching -4 before the closing brace returns tm
            // to its start, so every hook must leave tm balanced.
            tm.addSpaceCount(4);
            
            // Built before process0 so that gOutput and the other hooks can look up each item's
            // header label by its full item name; an item with no entry gets no header column.
            labels = AppSchemaUtil.createCsvHeaderMap(smodel, model);
            
            // Body statements are appended to sb by process0 between the signature above and the
            // closing brace below.
            process0(id, classname, sid, sclassname, smodel, sb, tm);
            
            tm.addSpaceCount(-4);
            sb.append(tm.toString()).append("}");
            sb.append(CR).append(CR);            
        }
        else {
            Object[] o = { model.getId(), model.getIdref() };
            logger.error(rman.getValue("value.null.smodel", o));
        }
        return sb.toString();
    }

    @Override
    protected boolean useStoredata() {
        return false;
    }

    /**
     * ModelItem要素処理<br>
     * @param id modelitem要素のid<hr>
     * 【例】<br>
     * トップレベル直下のmodelitemの場合：normal<br>
     * トップレベル直下のmodelitemが[<br>]つき(multiple指定有り)の場合：normal_multiple<br>
     * ループ構造の中のNormalタイプのmodelitemの場合：変数名<br>
     * ループ構造の中のNormalタイプのmodelitemが[<br>]つき(multiple指定有り)の場合：変数名[<br>][<br>]
     * @param classname java.jp.jaminesoft....classname<br>
     *        【例】チェックボックス・ラジオボタン・コンボボックスで使用する、ストア・マスターなどのBeansクラス。
     * @param sid storeid or masterid<br>
     *        【例】店所mid="t_store"のid<br>
     *                  ＞店所Modelitemmid="m_store_cd"の場合、"master.m_store"
     * @param sclassname storeclassname or masterclassname<br>
     *        【例】店所idrefのclassname
     * @param smodel 店所Model
     * @param mitem 店所ModelElement
     * @param pitem 店所Project内の店所ModelItemElement
     * @param orig_sb 親メソッドStringBuilder
     * @param tm TabManager
     */
    @Override
    protected void process0_modelitem(String id, String classname, String sid, String sclassname,
            Model smodel, String name,
            Modelitem mitem, TabManager tm, StringBuilder orig_sb) {
        
        // Per-item output is staged in a local buffer and copied to orig_sb only at the end, so
        // the early returns and the framework shortcut leave nothing staged in the parent buffer
        // apart from the framework call itself.
        StringBuilder sb = new StringBuilder();
        sb.append(CR).append(tm.toString());
        // The generated code records list.size() under the item name before and after the item's
        // columns, so the begin and end sizes bracket the columns this item adds.
        sb.append("addItemCountMap(itemBeginCntMap, \"" + name + "\", list.size());");
        sb.append(CR);

        // Items missing from model, or not CSV-outputable in smodel, emit nothing at all, not even
        // the count calls.
        Modelitem pitem = AppSchemaUtil.getModelitem(name, model);
        if (pitem == null) return;
        
        if (!AppSchemaUtil.getCsvOutputable(smodel, name)) {
            return;
        }
        
        StringBuilder sb_cond = new StringBuilder();
        boolean outputCondition = false;
        
        //
        // s2p_control csvcontrol type="dl" の場合は、条件判定を別のロジックにする
        //
        Csvcontrol csvcontrol = AppSchemaUtil.getCsvcontrolTypeIsDownload(pitem, smodel);
        // A download-type csvcontrol opens an extra brace block, with tm raised by 4, that holds
        // the code from gPrepare; the header condition then starts with the generated variable
        // ret.
        if (csvcontrol != null) {
            outputCondition = true;
            sb.append(tm.toString()).append("{");
            sb.append(CR);
            
            tm.addSpaceCount(4);
            // gPrepare receives the current indentation minus eight characters, or none when it is
            // shorter; e.g. tm at 12 spaces after the raise passes 4 spaces.
            String basetab = tm.toString();
            if (basetab.length() >= 8) {
                basetab = basetab.substring(8);
            }
            else {
                basetab = "";
            }
            HelperGenerator_s2p_control hc = HelperGenerator_s2p_control.getInstance(model.getId(), HelperGenerator_s2p_control.Mode.StoreModel, project, this);
            sb.append(hc.gPrepare(csvcontrol, basetab));
            sb_cond.append("ret");
        }
        
        // An item with csvOutput false still gets a header when the getallmodelitem check from
        // outputGetallmodelitemCode holds at run time; every term after the first is joined with "
        // && ".
        if (!pitem.getCsvOutput()) {
            if (outputCondition) sb_cond.append(" && ");
            outputCondition = true;
            sb_cond.append(outputGetallmodelitemCode(mitem.getName()));
        }
        
        // Unless the item's CSV output parameters set outputPermissionDenyColumn, the column is
        // also left out when the item's control type from the helper's control-type method is
        // Hidden.
        CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
        boolean outputPermissionDenyColumn = (cpm != null && cpm.getOutputPermissionDenyColumn());
        
        if (!outputPermissionDenyColumn) {
            if (outputCondition) sb_cond.append(" && ");
            outputCondition = true;
            
            String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(sid, pitem);
            methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;            
            sb_cond.append(methodname + " != JFCControlUtil.ControlType.Hidden");
        }
        
        // Example: no csvcontrol, csvOutput true and no deny flag leave only the Hidden test,
        // giving if (<helper>.<method> != JFCControlUtil.ControlType.Hidden) {. When no term was
        // added, the header code runs with no condition.
        if (outputCondition) {
            sb.append(tm.toString()).append("if (").append(sb_cond.toString()).append(") {").append(CR);
            tm.addSpaceCount(4);
        }
        
        // The returned ProcessType names the shape of the emitted header code, and the next line
        // also writes it into the generated source as a line comment.
        ProcessType p_pattern = process_all(id, classname, sid, sclassname, smodel, mitem, pitem, sb, tm);
        sb.append("// " + p_pattern + CR);
        
        // A framework call is tried only when the condition is the bare Hidden test, so the
        // replacement can drop the whole staged block, including the condition and the count
        // calls; changeToUseFramework writes straight to orig_sb and lowers tm to undo the raise
        // made for the if block.
        boolean useFramework = false;
        if (csvcontrol == null) {
            if (pitem.getCsvOutput() && (!outputPermissionDenyColumn)) {
                // 処理タイプがframeworkの共通処理に置換可能であれば、共通処理の呼び出しを出力する
                useFramework = changeToUseFramework(p_pattern, id, sid, smodel, mitem, pitem, tm, orig_sb);
            }
        }

        // On the shortcut the staged sb is dropped, so none of its closing braces are needed; tm
        // is already back at its entry depth.
        if (useFramework) return;

        // Closings run in the reverse order of the openings, first the if block and then the
        // csvcontrol block, each lowering tm by 4 so that tm leaves at its entry depth.
        if (outputCondition) {
            tm.addSpaceCount(-4);
            sb.append(tm.toString()).append("}").append(CR);
        }
        
        if (csvcontrol != null) {
            tm.addSpaceCount(-4);
            sb.append(tm.toString()).append("}").append(CR);
        }
        
        sb.append(tm.toString());
        sb.append("addItemCountMap(itemEndCntMap, \"" + name + "\", list.size());");
        sb.append(CR);
        sb.append(CR);
        orig_sb.append(sb);
    }

    /**
     * Maps three patterns to framework calls that take the model instance, the source model id,
     * the child part of the item name, and the generated list, p, targetSet and both count maps.
     * Any other pattern returns false so the inline code is kept. The Multiple variant also takes
     * colMap, and the Checkbox variant takes the item's class literal, package-qualified for
     * composite keys.
     */
    protected boolean changeToUseFramework(ProcessType p_pattern, String id, String sid, Model smodel,
            Modelitem mitem, Modelitem pitem,
            TabManager tm, StringBuilder orig_sb) {
        
        if (p_pattern == ProcessType.Normal) {
            StringBuilder nsb = new StringBuilder();
            // Lowering tm is part of the caller's contract: it undoes the +4 for the if block that
            // will now never be closed, so the call is written at the item's outer depth.
            tm.addSpaceCount(-4);
            nsb.append(tm.toString());
            nsb.append("toCsvDataHeaderNormal(");
            nsb.append(sid).append(", ");
            nsb.append("\"").append(smodel.getId()).append("\", ");
            nsb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
            nsb.append("list, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
            orig_sb.append(nsb.toString());
            return true;
        }
        else if (p_pattern == ProcessType.Normal_Multiple) {
            StringBuilder nsb = new StringBuilder();
            tm.addSpaceCount(-4);
            nsb.append(tm.toString());
            nsb.append("toCsvDataHeaderMultiple(");
            nsb.append(sid).append(", ");
            nsb.append("\"").append(smodel.getId()).append("\", ");
            nsb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
            nsb.append("colMap, list, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
            orig_sb.append(nsb.toString());
            return true;
        }
        else if (p_pattern == ProcessType.RefCheckMultiColumn) {
            StringBuilder nsb = new StringBuilder();
            tm.addSpaceCount(-4);
            nsb.append(tm.toString());
            nsb.append("toCsvDataHeaderCheckbox(");
            nsb.append(sid).append(", ");
            nsb.append("\"").append(smodel.getId()).append("\", ");
            nsb.append("\"").append(AppSchemaUtil.getChildPart(pitem.getName())).append("\", ");
            String tpackagename = AppSchemaUtil.getPackagename(model, project);
            if (AppSchemaUtil.isCompositeKeyModelInRelationIdref(mitem)) {
                //【対応】複合キーの場合は、package指定必要
                nsb.append(tpackagename);
            }
            nsb.append(AppSchemaUtil.getModelitemClassname(pitem)).append(".class, ");
            nsb.append("list, p, targetSet, itemBeginCntMap, itemEndCntMap);").append(CR);
            orig_sb.append(nsb.toString());
            return true;
        }
        
        // Returning false leaves tm untouched, so the caller still closes its blocks normally.
        return false;
    }

    /**
     * Emits header code for a repeated group. On the first outputable child it writes the parent's
     * guard and the k loop, then a guarded block for each child inside the loop, and after the
     * last child it closes the loop and the guard. Children skipped for a missing item or for
     * non-outputable status emit nothing, and if all are skipped no loop is written.
     */
    @Override
    protected void process0_container(String id, String classname, String sid, String sclassname, Model smodel, String name, Set<Modelitem> set, TabManager tm, StringBuilder orig_sb) {
        
        // firstFlag stays true until one child is emitted; it triggers the one-time loop opening
        // and, at the end, decides whether closings are needed.
        boolean firstFlag = true;
        String _parentname = null;
        boolean parent_outputPermissionDenyColumn = false;
        boolean parent_pmitem_csvOutput = false;

        // 親がcsvOutput=false指定の場合は、子のModelItemに対しても、csvOutput=true指定だったとしても
        // ヘッダ出力を行わない
        if (!AppSchemaUtil.getCsvOutputable(smodel, name)) {
            return;
        }
        
        Iterator<Modelitem> it0 = set.iterator();
        while (it0.hasNext()) {
            Modelitem mitem = it0.next();
            
            Modelitem pitem = AppSchemaUtil.getModelitem(mitem.getName(), model); 
            if (pitem == null) continue;
            if (!AppSchemaUtil.getCsvOutputable(smodel, mitem.getName())) {
                continue;
            }
            
            // The parent item comes from the parent part of the first emitted child's name and
            // serves the whole group.
            if (firstFlag) {
                String parentname = AppSchemaUtil.getParentPart(pitem.getName());
                Modelitem parent_pmitem = AppSchemaUtil.getModelitem(parentname, model); 
                parent_pmitem_csvOutput = parent_pmitem.getCsvOutput();

                //【例】_request_item
                _parentname = "_" + name; 
                
                orig_sb.append(CR);
                
                String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(sid, parent_pmitem);
                methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;
                
                CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(parent_pmitem);
                parent_outputPermissionDenyColumn = (cpm != null && cpm.getOutputPermissionDenyColumn());

                // With the parent's deny flag set, the guard is a plain block or, when the parent
                // has csvOutput false, an if on the getallmodelitem check; otherwise the guard
                // also requires that the parent's control type is not Hidden. Both branches raise
                // tm by 4.
                if (parent_outputPermissionDenyColumn) {
                    orig_sb.append(tm.toString());
                    if (!parent_pmitem_csvOutput) {
                        orig_sb.append("if (").append(outputGetallmodelitemCode(mitem.getName())).append(") ");
                    }
                    orig_sb.append("{").append(CR);
                    tm.addSpaceCount(4);
                }
                else {
                    orig_sb.append(tm.toString()).append("if (");
                    if (!parent_pmitem_csvOutput) {
                        orig_sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
                    }
                    orig_sb.append(methodname + " != JFCControlUtil.ControlType.Hidden) {").append(CR);
                    tm.addSpaceCount(4);
                }
                
                // The loop header is written at the guard's inner depth, and the extra +4 after it
                // puts child code inside the for body; these two raises are matched by the two
                // lowers around process0_container_endloop.
                process0_container_beginloop(smodel, parent_pmitem, _parentname, id, name, 
                        tm.toString(), orig_sb);
                
                tm.addSpaceCount(4);
                firstFlag = false;
            }

            StringBuilder sb = new StringBuilder();
            sb.append(CR).append(tm.toString());
            sb.append("addItemCountMap(itemBeginCntMap, \"");
            sb.append(AppSchemaUtil.getChildPart(pitem.getName()));
            sb.append("\", list.size());");
            sb.append(CR);
            
            String methodname = HelperGenerator_getControlTypeMap.getGetControlTypeItemMethod(sid, pitem);
            methodname = AppSchemaUtil.getHelperClassname4Dicon(model, project) + "." + methodname;

            boolean outputPermissionDenyColumn = false;
            CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
            outputPermissionDenyColumn = (cpm != null && cpm.getOutputPermissionDenyColumn());

            // With the child's deny flag set, the Hidden test is dropped, leaving a plain block or
            // an if on the getallmodelitem check under the same parent/child csvOutput rule.
            if (outputPermissionDenyColumn) {
                sb.append(tm.toString());
                if (parent_pmitem_csvOutput && !pitem.getCsvOutput()) {
                    sb.append("if (").append(outputGetallmodelitemCode(mitem.getName())).append(") ");
                }
                sb.append("{").append(CR);
                tm.addSpaceCount(4);
            }
            else {
                sb.append(tm.toString()).append("if (");
                // 親のCsvOutput属性が true, ModelItemのCsvOutput属性が false の場合のみ出力対象画面情報を
                // 判定対象に追加
                if (parent_pmitem_csvOutput && !pitem.getCsvOutput()) {
                    sb.append(outputGetallmodelitemCode(mitem.getName())).append(" && ");
                }
                sb.append(methodname + " != JFCControlUtil.ControlType.Hidden) {").append(CR);
                tm.addSpaceCount(4);
            }
            
            // Passing _parentname + "[k]" as id marks the child as a container element, e.g. name
            // "request_item" gives "_request_item[k]", so gOutput prefixes the parent label and
            // index and records rownum at k == 0.
            ProcessType p_pattern = process_all(_parentname + "[k]", classname, sid, sclassname, smodel, mitem, pitem, sb, tm);
            sb.append("// " + p_pattern + CR);
            boolean useFramework = false;
            // As at the top level, a framework call replaces the child's block only when its guard
            // is the bare Hidden test, since a getallmodelitem term needs the child's csvOutput to
            // be false.
            if (pitem.getCsvOutput() && !outputPermissionDenyColumn) {
                useFramework = changeToUseFrameworkContainer(p_pattern, _parentname + "[k]", sid, smodel, mitem, pitem, tm, orig_sb);
            }
            
            // On continue, the staged child code and its count calls are dropped;
            // changeToUseFrameworkContainer has already lowered tm and written the call.
            if (useFramework) continue;

            tm.addSpaceCount(-4);
            sb.append(tm.toString()).append("}").append(CR);
            sb.append(tm.toString());
            sb.append("addItemCountMap(itemEndCntMap, \"");
            sb.append(AppSchemaUtil.getChildPart(pitem.getName()));
            sb.append("\", list.size());");
            sb.append(CR);
            sb.append(CR);
            
            orig_sb.append(sb.toString());
        }
        
        // Runs only if a loop was opened: the first -4 leaves the for body so that endloop writes
        // the loop's closing brace at the loop's depth, and the second -4 returns to the guard's
        // depth for the guard's closing brace.
        if (!firstFlag) {
            tm.addSpaceCount(-4);
            process0_container_endloop(smodel, name, set, tm.toString(), orig_sb);
            tm.addSpaceCount(-4);
            orig_sb.append(tm.toString()).append("}");
            orig_sb.append(CR);
        }
    }

    /**
     * Unlike the non-container version, only Normal and RefCheckMultiColumn are mapped, so
     * Normal_Multiple keeps its inline code. The full item name is passed, and the generated call
     * also gets k and colMap, with its result added to rownum.
     */
    protected boolean changeToUseFrameworkContainer(ProcessType p_pattern, String id,
            String sid, Model smodel, Modelitem mitem, Modelitem pitem,
            TabManager tm, StringBuilder orig_sb) {
        
        StringBuilder nsb1 = new StringBuilder();
        if (p_pattern == ProcessType.Normal) {
            nsb1.append("toCsvDataHeaderNormal(");
            nsb1.append(sid).append(", ");
            nsb1.append("\"").append(smodel.getId()).append("\", ");
            nsb1.append("\"").append(pitem.getName()).append("\", ");
        }
        else if (p_pattern == ProcessType.RefCheckMultiColumn) {
            nsb1.append("toCsvDataHeaderCheckbox(");
            nsb1.append(sid).append(", ");
            nsb1.append("\"").append(smodel.getId()).append("\", ");
            nsb1.append("\"").append(pitem.getName()).append("\", ");
            String tpackagename = AppSchemaUtil.getPackagename(model, project);
            if (AppSchemaUtil.isCompositeKeyModelInRelationIdref(mitem)) {
                //【対応】複合キーの場合は、package指定必要
                nsb1.append(tpackagename);
            }
            nsb1.append(AppSchemaUtil.getModelitemClassname(pitem)).append(".class, ");
        }
        else {
            return false;
        }
        
        StringBuilder nsb = new StringBuilder();
        // Undoes the +4 from the child's guard block, which the caller will not close.
        tm.addSpaceCount(-4);
        nsb.append(tm.toString());
        nsb.append("rownum += ");
        nsb.append(nsb1.toString());
        nsb.append("k, list, p, targetSet, itemBeginCntMap, itemEndCntMap, colMap);").append(CR);
        orig_sb.append(nsb.toString());
        return true;
    }

    /**
     * 配列要素のloop開始処理<br>
     * 
     * @param smodel smodel
     * @param parent_pmitem 親のModelItem
     * @param _parentname 親の変数名
     * @param id "request.furikomi..."
     * @param name "request.furikomi"
     * @param basetab 出力する行のインデント
     * @param sb 出力先StringBuilder
     */
    @Override
    protected void process0_container_beginloop(Model smodel, Modelitem parent_pmitem, String _parentname, String id, String name, 
            String basetab, StringBuilder sb) {
        // Declares the group's locals once: sb for composing container labels, count of repeats,
        // and rownum, the column tally that outputRownum and the framework calls add to.
        sb.append(basetab).append("StringBuilder sb;");
        sb.append(CR);
        sb.append(basetab).append("int count = 1;");
        sb.append(CR);
        sb.append(basetab).append("int rownum = 0;");
        sb.append(CR);
        // The repeat count comes from colMap under the group name; if it is absent or below 1
        // there is one pass, and e.g. 3 gives k = 0, 1, 2.
        sb.append(basetab).append("Integer _count = (Integer)colMap.get(\"").append(name).append("\");");
        sb.append(CR);
        sb.append(basetab).append("if (_count != null)");
        sb.append(CR);
        sb.append(basetab + "    ").append("count = Math.max(1, _count.intValue());");
        sb.append(CR);
        sb.append(basetab).append("for (int k=0; k<count; k++) {");
        sb.append(CR);
    }
    
    /**
     * 配列要素のloop終了処理<br>
     * 
     * @param smodel smodel
     * @param name "request.furikomi"
     * @param set 配列要素のModelItem
     * @param basetab 出力する行のインデント
     * @param sb 出力先StringBuilder
     */
    @Override
    protected void process0_container_endloop(Model smodel, String name, Set<Modelitem> set, String basetab, StringBuilder sb) {
        // Closes the for loop and stores the accumulated rownum under name + ":rownum", e.g.
        // "request_item:rownum".
        sb.append(basetab).append("}");
        sb.append(CR);
        sb.append(basetab).append("colMap.put(\"").append(name).append(":rownum\", Integer.valueOf(rownum));");
        sb.append(CR);
    }

    /**
     * CSV出力内容とヘッダ情報の生成処理(配列要素ではない通常のケース)
     * @param mitem ModelItem
     * @param basetab 親の階層のtab
     * @param sb 出力先StringBuilder
     * @return ラベルが無い、または追加出力がある場合true
     */
    protected boolean gOutput(boolean isContainerElement, Modelitem mitem, String basetab, StringBuilder sb) {
        // Form used when no text is appended to the label.
        return gOutput(isContainerElement, mitem, "", basetab, sb);
    }

    /**
     * CSV出力内容とヘッダ情報の生成処理(配列要素ではない通常のケース)
     * @param mitem ModelItem
     * @param append "+○○"の"+"以下、"○○"が入る
     * @param basetab 親の階層のtab
     * @param sb 出力先StringBuilder
     * @return ラベルが無い、または追加出力がある場合true
     */
    protected boolean gOutput(boolean isContainerElement, Modelitem mitem, String append, String basetab, StringBuilder sb) {
        // A missing label emits nothing and returns true, so callers that map true to DataHeader
        // report a missing label the same way as appended output.
        String label = labels.get(mitem.getName());
        if (label == null) {
            return true;
        }

        // Registers the label under a csvHeader resource key before emitting the code that reads
        // it.
        String rkey = appendResource(mitem, label);
        return gOutput(isContainerElement, mitem, rkey, append, basetab, sb, true);
    }

    private String appendResource(Modelitem mitem, String label) {
        return appendResource(mitem.getName(), label, "csvHeader");
    }
    
    protected String appendResource(String mitemname, String label) {
        return appendResource(mitemname, label, "csvHeader");
    }

    private String appendResource(Modelitem mitem, String label, String methodType) {
        return appendResource(mitem.getName(), label, methodType);
    }

    /**
     * The key is built from the method type, the source model id, the item name and the label, and
     * the label is stored as its resource value; because it reads the smodel field, process must
     * have set it first.
     */
    private String appendResource(String mitemname, String label, String methodType) {
        String rkey = JFCAppResourceGenerator.createHelperResourceKey(methodType, smodel.getId(), mitemname, label);
        JFCAppResourceGenerator.put(rkey, label);
        return rkey;
    }

    /**
     * CSV出力内容とヘッダ情報の生成処理(配列要素ではない通常のケース)
     * @param rkey 既に名前空間が決まっているresource key
     * @param append "+○○"の"+"以下、"○○"が入る
     * @param basetab 親の階層のtab
     * @param sb 出力先StringBuilder
     * @param isOutputRownum 配列要素の場合にrownumの出力を行うか
     * @return 追加出力がある場合true
     */
    protected boolean gOutput(boolean isContainerElement, Modelitem mitem,String rkey, String append, String basetab, StringBuilder sb, boolean isOutputRownum) {
        // Container elements compose one header from the parent label, the 1-based index and the
        // item label, e.g. "Items", k = 1 and "Name" give "Items[2]/Name", plus any appended text;
        // the parent label's resource key is registered the same way.
        if (isContainerElement) {
            String pname = AppSchemaUtil.getParentPart(mitem.getName());
            String plabel = labels.get(pname);
            String prkey = appendResource(pname, plabel);
        
            sb.append(basetab).append("sb = new StringBuilder();");
            sb.append(CR);
            sb.append(basetab).append("sb.append(JFCUtils.getRValue(\"" + prkey + "\", p.locale));");
            sb.append(CR);
            sb.append(basetab).append("sb.append(\"[\"+(k+1)+\"]/\");");
            sb.append(CR);
            sb.append(basetab).append("sb.append(JFCUtils.getRValue(\"" + rkey + "\", p.locale));");
            sb.append(CR);
            // append is a Java expression copied into the generated code rather than literal text;
            // process_ref_check_multicolumn passes the option-content expression.
            if (append != null && append.length() > 0) {
                sb.append(basetab).append("sb.append(" + append + ");");
                sb.append(CR);
            }
            sb.append(basetab).append("list.add(sb.toString());");
            sb.append(CR);
            // 先頭要素(k == 0)の場合のみ、列数をcolMapに記録しrownumを進める
            if (isOutputRownum) outputRownum(mitem, basetab, sb, "1");
        }
        else {
            // Plain items add one element: the label alone, or the label concatenated with
            // (append) on a continuation line.
            sb.append(basetab).append("list.add(JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
            if (append != null && append.length() > 0) {
                sb.append(CR).append(basetab + "    ").append("+(" + append + ")");
            }
            sb.append(");");
            sb.append(CR);
        }
        // True only for a non-empty append, which callers map to ProcessType.DataHeader.
        if (append != null && append.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Emits code that, only on the first pass of the group loop, stores this item's column count
     * under its child name + ":rownum" and adds it to rownum, so each item is tallied once per
     * group and not once per repeat; e.g. child "name" with "mcount" gives
     * colMap.put("name:rownum", Integer.valueOf(mcount)).
     */
    protected void outputRownum(Modelitem mitem, String basetab, StringBuilder sb, String rownum) {
        String cname = AppSchemaUtil.getChildPart(mitem.getName());
        sb.append(basetab).append("if (k == 0) {");
        sb.append(CR);
        sb.append(basetab + "    ").append("colMap.put(\"").append(cname).append(":rownum\", Integer.valueOf(" + rownum + "));");
        sb.append(CR);
        sb.append(basetab + "    ");
        // "1" produces "rownum++;". Any other value, such as "2" or the generated variable
        // "mcount", produces "rownum += value;".
        if (rownum.equals("1")) {
            sb.append("rownum++;");
        }
        else {
            sb.append("rownum += " + rownum + ";");
        }
        sb.append(CR);
        sb.append(basetab).append("}");
        sb.append(CR);
    }
    
    /**
     * Dual-input items get the same single header column as normal items; a missing label returns
     * None before gOutput is reached.
     */
    @Override
    protected ProcessType process_dualinput(String id, String sid, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab) {

        String label = labels.get(mitem.getName());
        if (label == null) return ProcessType.None;

        boolean isContainerElement = isContainerElement(id);
        boolean isAppend = gOutput(isContainerElement, mitem, basetab, sb);
        return !isAppend ? ProcessType.Normal : ProcessType.DataHeader;
    }

    /**
     * Container children get ids ending in "[k]" from process0_container; null or any other id
     * marks a top-level item.
     */
    protected boolean isContainerElement(String id) {
        return (id != null && id.endsWith("[k]"));
    }

    @Override
    protected ProcessType process_normal(String id, String classname, String sid, String sclassname, Model smodel, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab) {
        
        if (mitem.getMultiple()) {
            return process_normal_multiple(id, mitem, pitem, sb, basetab);
        }
        
        boolean isContainerElement = isContainerElement(id);
        boolean isAppend = gOutput(isContainerElement, mitem, basetab, sb);
        return !isAppend ? ProcessType.Normal : ProcessType.DataHeader;
    }

    /**
     * Emits a block that reads the repeat count from colMap under the full item name, using 1 when
     * it is absent or below 1, and adds one column per repeat, e.g. a count of 2 gives "Label[1]"
     * and "Label[2]". Inside a group it records mcount as the item's column tally.
     */
    protected ProcessType process_normal_multiple(String id, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab) {
        String label = labels.get(mitem.getName());
        if (label == null) return ProcessType.None;

        boolean isContainerElement = isContainerElement(id);
        String rkey = appendResource(mitem, label);
        
        sb.append(basetab).append("{");
        sb.append(CR);
        sb.append(basetab + "    ").append("int mcount = 1;");
        sb.append(CR);
        sb.append(basetab + "    ").append("Integer _mcount = (Integer)colMap.get(\"").append(pitem.getName()).append("\");");
        sb.append(CR);
        sb.append(basetab + "    ").append("if (_mcount != null)");
        sb.append(CR);
        sb.append(basetab + "        ").append("mcount = Math.max(1, _mcount.intValue());");
        sb.append(CR);
        // The loop variable is i, distinct from the group loop's k, so this block can sit inside a
        // container loop.
        sb.append(basetab + "    ").append("for (int i=0; i<mcount; i++) {");
        sb.append(CR);
        sb.append(basetab + "        ").append(
             "list.add(JFCUtils.getRValue(\"" + rkey + "\", p.locale) + \"[\" + (i+1) + \"]\");");
        sb.append(CR);
        sb.append(basetab + "    ").append("}");
        sb.append(CR);
        if (isContainerElement) outputRownum(mitem, basetab, sb, "mcount");
        sb.append(basetab).append("}");
        sb.append(CR);
        return ProcessType.Normal_Multiple;
    }

    /**
     * 相関関係(references)の生成処理
     * @param mitem ModelItem
     * @param basetab 親の階層のtab
     * @return 処理タイプ
     */
    @Override
    protected ProcessType process_ref(String id, Modelitem mitem, Modelitem pitem, Model smodel, StringBuilder sb, String basetab) {
        // Finds the related item and its relation, and an item without a relation gets no header.
        // The check-list path needs relation type "check", a Model idref and item type masterref
        // or storeref; every other case goes to the combo path.
        String _packagename = AppSchemaUtil.getPackagename(model, project);

        Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
        boolean isMultiple = chaseRelationElement(mitem);
        if (relation == null) {
            return ProcessType.None;
        }
        
        IRNode node = relation.getIdrefAsIRNode();
        Model master = null;
        if (node != null && node instanceof Model) {
            master = (Model)node;
        }
        
        String varname = ("value" + (isMultiple ? "s" : ""));
        String type = smitem2.getType();

        if (("check").equals(relation.getType()) && master != null &&
            (("masterref").equals(type) || ("storeref").equals(type))) {
            return process_ref_check(id, mitem, pitem, sb, basetab, _packagename, smitem2, varname, type);
        }
        return process_ref_combo(id, mitem, pitem, sb, basetab);
    }

    /**
     * With outputStorerefPrimaryKey set, two columns are emitted, the label and the label + "#id"
     * under a csvHeader_id key; per-call rownum output is suppressed and a single outputRownum
     * with "2" covers both. Without the flag, gOutput emits one column.
     */
    private ProcessType process_ref_combo(String id, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab) {
        boolean isAppend;

        boolean isContainerElement = isContainerElement(id);

        CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pitem);
        boolean outputStorerefPrimaryKey = (cpm != null && cpm.getOutputStorerefPrimaryKey());
        
        if (outputStorerefPrimaryKey) {
            String label = labels.get(mitem.getName());
            if (label != null) {
                String rkey = appendResource(mitem, label);
                gOutput(isContainerElement, mitem, rkey, "", basetab, sb, false);
                label = label + IdFooter;
                rkey = appendResource(mitem, label, MethodTypeCSVHeaderId);
                gOutput(isContainerElement, mitem, rkey, "", basetab, sb, false);
                if (isContainerElement) outputRownum(mitem, basetab, sb, "2");
                return ProcessType.DataHeader;
            }
            else {
                // When the flag is set but the label is missing, nothing is emitted and DataHeader
                // is reported.
                isAppend = true;
            }
        }
        else {
            isAppend = gOutput(isContainerElement, mitem, basetab, sb);
        }
        
        return !isAppend ? ProcessType.Normal : ProcessType.DataHeader;
    }

    /**
     * Produces the same output as the combo case, wrapped in its own brace block one level deeper.
     */
    @Override
    protected ProcessType process_ref_check_onecolumn(String id, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab, Modelitem smitem2, String varname) {
        
        sb.append(basetab).append("{").append(CR);
        ProcessType ptype = process_ref_combo(id, mitem, pitem, sb, basetab + "    ");
        sb.append(basetab).append("}").append(CR);
        return ptype;    
    }
    
    @Override
    protected ProcessType process_ref_check_multicolumn(String id, Modelitem mitem, Modelitem pitem, StringBuilder sb, String basetab, String _packagename, Modelitem smitem2, String varname, String type) {
        // get#relation#Master_allメソッド
        String label = labels.get(mitem.getName());
        if (label == null) {
            return ProcessType.None;
        }
        
        // The generated block fetches all options through the helper's get<ItemClass>_all(p) and
        // adds one column per option: the label followed by the option content, or "" when the
        // content is null. With null or empty options it falls back to a single label column.
        // RefCheckMultiColumn lets the framework path substitute toCsvDataHeaderCheckbox.
        String target = AppSchemaUtil.getChildPart(mitem.getName());
        String tclassname = AppSchemaUtil.getModelitemClassname(pitem); 
        String hclassname = AppSchemaUtil.getHelperClassname4Dicon(model, project);
        String tpackagename = AppSchemaUtil.getPackagename(model, project);
        // e.g. item child part "color" gives the local array "_color".
        String varname1 = "_" + target;

        //【対応】複合キーの場合は、package指定必要
        boolean isCompositeKey = AppSchemaUtil.isCompositeKeyModelInRelationIdref(mitem);
        boolean isContainerElement = isContainerElement(id);
        
        sb.append(basetab).append("{").append(CR);
        sb.append(basetab + "    ");
        if (isCompositeKey)sb.append(tpackagename);
        sb.append(tclassname).append("[] ").append(varname1).append(" =");
        sb.append(CR).append(basetab + "        ");
        sb.append(hclassname).append(".get").append(AppSchemaUtil.getModelitemClassname(mitem)).append("_all(p);");
        sb.append(CR);
        sb.append(basetab + "    ").append("if (").append(varname1).append(" != null && ").append(varname1)
          .append(".length > 0) {")
          .append(CR);
        sb.append(basetab + "        ").append("for (int i=0; i<").append(varname1).append(".length; i++) {").append(CR);

        String append = varname1 + "[i].getContent()";
        append = "(" + append + " != null) ? " + append + " : \"\"";
        // Inside a group, each option's gOutput also emits outputRownum with "1", so at k == 0
        // rownum grows by one per option.
        gOutput(isContainerElement, mitem, append, basetab + "            ", sb);

        sb.append(basetab + "        ").append("}");
        sb.append(CR);
        sb.append(basetab + "    ").append("} else {");
        sb.append(CR);
        
        gOutput(isContainerElement, mitem, basetab + "        ", sb);
        
        sb.append(basetab + "    ").append("}");
        sb.append(CR).append(basetab).append("}");
        sb.append(CR);
        return ProcessType.RefCheckMultiColumn;
    }
    
    /**
     * Appended to a label to form the primary-key column's label and its resource key.
     */
    public static final String IdFooter = "#id"; 
    private final static String MethodTypeCSVHeader = "csvHeader";
    /**
     * Method type for the id column's resource key, kept apart from the plain csvHeader keys.
     */
    private final static String MethodTypeCSVHeaderId = "csvHeader_id";
    
    /**
     * Maps each item name to its header label for the current run; it is built in process and is
     * null until then.
     */
    protected Map<String, String> labels;
    /**
     * Source model resolved from the model's idref in process; appendResource reads it to scope
     * each resource key.
     */
    protected Model smodel;
    protected Logger logger = LogManager.getLogger(HelperGenerator_toCsvDataHeader.class.getName());
}

/*
 * Generates Java source text for a controller step that copies file contents held in a
 * request-scoped model into HTTP session attributes, and records a model id, item name and primary
 * key for each stored file under matching session keys. gSetFilePathToSession picks between a
 * single-record path and a list path according to the action type and display model type. Each
 * path keeps only display items of type "file" and sorts them into top-level items (single or
 * multiple, by the store model item's multiple flag) and container children, grouped by parent
 * name. It then emits per-item code into a buffer. Only when that buffer is non-empty is the code
 * wrapped in a block that reads the model from p.request and declares pkeybuf, which every emitted
 * download-parameter line reads.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The only state is the project schema, the action type and a logger, all fixed at construction,
 * so one instance can serve several display models of the same action.
 */
public class ControllerGenerator_setFilePathToSession implements ISourceVariable {

    /**
     * Written to only when a container child name yields no child part; a bad key in
     * gValueOfMultiPrimaryKeyList0 goes to standard output instead.
     */
    protected Logger logger = LogManager.getLogger(ControllerGenerator_setFilePathToSession.class.getName());

    private Project             project;
    /**
     * Read only by gSetFilePathToSession, where it decides between the single-record and the list
     * generator.
     */
    private String              actionType;

    public ControllerGenerator_setFilePathToSession(Project project, String actionType) {
        this.project = project;
        this.actionType = actionType;
    }

    /**
     * Returns the generated block, or an empty string when the display model has no file items or
     * its model cannot be found, so callers can append the result unconditionally.
     */
    public String gSetFilePathToSession(String basetab, String idref, Displaymodel displaymodel) {

        // A display model's own idref overrides the argument, so both the request attribute name
        // and every session key prefix come from it.
        if (displaymodel.getIdref() != null) {
            idref = displaymodel.getIdref();
        }

        if (isShowAction(actionType, displaymodel)) {
            return gSetFilePathToSession_show(basetab, idref, displaymodel);
        } else {
            return gSetFilePathToSession_showList(basetab, idref, displaymodel);
        }
    }

    /**
     * 対象アクションが単一データに対するアクションであるかを判定。
     *
     * @param actionType
     *            アクションタイプ。
     * @param displaymodel
     *            対象ディスプレイモデルオブジェクト。
     * @return 単一データに対するアクションであれば<code>true</code>。
     */
    public static boolean isShowAction(String actionType, Displaymodel displaymodel) {
        // Example: "update" with a display model whose type is null gives true, because
        // "showList".equals(null) is false; "update" with type "showList" gives false, and so does
        // "delete" with any type.
        return (("show".equals(actionType) || "insert".equals(actionType) || "copy".equals(actionType)
                || "update".equals(actionType)) && ! "showList".equals(displaymodel.getType()));
    }

    /**
     * Emits top-level file items first, in display order, then container children grouped per
     * container, then wraps everything in one block that casts the request attribute and computes
     * pkeybuf once for the record.
     */
    public String gSetFilePathToSession_show(String basetab1, String idref, Displaymodel displaymodel) {

        // ファイル項目一覧を収集
        List<Displayitem> dlist = AppSchemaUtil.getDisplayitems(displaymodel);
        // A null item list or a missing model ends generation with an empty string rather than
        // emitting code that refers to an unknown class.
        if (dlist == null) {
            return "";
        }
        Displayitem[] displayitems = dlist.toArray(new Displayitem[0]);

        // モデルオブジェクトを取得
        Model _model = AppSchemaUtil.getModel(project, idref);
        if (_model == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // basetab2 indents the lines of the outer generated block; basetab3 indents code nested
        // inside the generated null check on the model variable.
        String basetab2 = basetab1 + "    ";
        String basetab3 = basetab2 + "    ";

        // Insertion order keeps container code in the order the first child of each container
        // appears; each list holds full "parent/child" names, not child parts.
        LinkedHashMap<String, List<String>> containerMap = new LinkedHashMap<>();

        for (int i = 0; i < displayitems.length; i++) {
            if ("file".equals(displayitems[i].getType())) {
                // ファイル項目であれば
                String name = displayitems[i].getName();

                // コンテナ項目の子項目かどうかのチェック
                String pname = null;
                // A slash after the first character marks a container child; a name with no slash,
                // or one starting with "/", is treated as a top-level item.
                if (name.indexOf("/") > 0) {
                    pname = AppSchemaUtil.getParentPart(name);
                }

                if (pname != null) {
                    // コンテナ項目の子項目であればコンテナに集約
                    List<String> list = containerMap.get(pname);
                    if (list == null) {
                        list = new ArrayList<String>();
                        containerMap.put(pname, list);
                    }
                    list.add(name);

                } else {
                    // 単一項目であれば

                    // 多重度を判定
                    Model _smodel = AppSchemaUtil.getStoreModel(_model);
                    Modelitem _smitem = AppSchemaUtil.getModelitem(name, _smodel);
                    boolean isMultipleFlag = false;
                    if (_smitem != null && _smitem.getMultiple()) {
                        isMultipleFlag = true;
                    }

                    // Multiple items get a clear block first because the set code only writes
                    // indexes 1 to n; without it, entries for higher indexes left from a longer
                    // earlier array would stay in the session.
                    if (isMultipleFlag) {
                        // 多重項目であれば
                        // セッションクリアコードを出力
                        sb.append(gClearFilePathToSession_multiple(basetab3, idref, name));

                        // セッションセットコードを出力
                        gSetFilePathToSession_show_item_multiple_item(
                                basetab3, sb, idref, project, _model, name);

                    } else {
                        // 単一項目であれば

                        // セッションセットコードを出力
                        gSetFilePathToSession_show_item_single(
                                basetab3, sb, idref, project, _model, name);
                    }
                }
            }
        }

        // ファイルコンテナ項目を処理
        Iterator<Map.Entry<String,List<String>>> containerEntry_it = containerMap.entrySet().iterator();
        while (containerEntry_it.hasNext()) {
            Map.Entry<String,List<String>> containerEntry = containerEntry_it.next();
            String pname = containerEntry.getKey();
            List<String> nameList = containerEntry.getValue();

            // セッションクリアコードを出力
            sb.append(gClearFilePathToSession_multiple(basetab3, idref, pname));

            // セッションセットコードを出力
            gSetFilePathToSession_show_item_multiple_container(
                        basetab3, sb, idref, project, _model, pname, nameList);
        }

        // sb2 stays empty when no file item produced code, which makes the method return an empty
        // string.
        StringBuilder sb2 = new StringBuilder();

        // 出力コードがある場合のみ全体を組み立てる
        if (sb.length() > 0) {
            // クラス名を取得
            String pclassname = AppSchemaUtil.getPackagename(_model, project)
                                + AppSchemaUtil.getClassname(_model);

            // 多重主キー値を計算するコードを取得
            Model _smodel = AppSchemaUtil.getStoreModel(_model);
            // Key expressions are written against the model's id as the receiver and with isupdate
            // true, so plain key items are read through getContent().
            String pkeycode = gValueOfMultiPrimaryKey0(
                    basetab3, _model.getId(), _smodel, _model, project, true);

            // Output layout: declare and fetch the model from the request attribute named idref,
            // then inside a null check the pkeybuf code, then the item code. The two multi-line
            // chunks start with CR so their own indented lines begin on a fresh line.
            String[] codes = {
                    pclassname + " " + idref + " = ("
                        + pclassname + ") p.request.getAttribute(\"" + idref + "\");",
                    "if (" + idref + " != null) {",
                    CR + pkeycode,
                    CR + sb.toString(),
                    "}"
            };

            sb2.append(basetab1);
            sb2.append("{");
            sb2.append(CR);
            for (String code : codes) {
                sb2.append(basetab2);
                sb2.append(code);
                sb2.append(CR);
            }
            sb2.append(basetab1);
            sb2.append("}");
            sb2.append(CR);
        }
        return sb2.toString();
    }

    /**
     * Emits an if/else: when the item and its content are non-null, the content is stored under
     * the key and the download parameters are set; otherwise the same keys are removed, so a
     * cleared file never leaves an old session value.
     */
    protected void gSetFilePathToSession_show_item_single(
            String basetab, StringBuilder sb, String idref, Project project,
            Model _model, String name) {
        Model _smodel = AppSchemaUtil.getStoreModel(_model);

        // When non-empty, this suffix names a companion item (item name plus suffix) whose content
        // is stored alongside the file under its own key.
        String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();

        // Example: idref "order" and name "photo" give the converted form of "order/photo"; the
        // companion key converts "order/photo" plus the suffix.
        String key = StringUtil.convertHtmlIdString(idref + "/" + name);
        String key2 = null;
        String mitemFooterSetCode = null;
        String mitemFooterRemoveCode = null;
        // With no suffix the set and remove lines stay null and the output loop skips them.
        if (mitemFooter != null && mitemFooter.length() > 0) {
            key2 = StringUtil.convertHtmlIdString(idref + "/" + name + mitemFooter);
            mitemFooterSetCode = "    session.setAttribute(\"" + key2 + "\", "
                    + idref + JavaSourceGenerator.getterFullMethod(name + mitemFooter) + ".getContent());";
            mitemFooterRemoveCode = "    session.removeAttribute(\"" + key2 + "\");";
        }

        // Parameter code is built one indent deeper in separate buffers so it lands inside the
        // generated if and else branches.
        StringBuilder setparamcodebuf = new StringBuilder();
        gSetDownloadFileControllerParam(basetab + "    ", setparamcodebuf, key, _smodel, name);

        StringBuilder removeparamcodebuf = new StringBuilder();
        gRemoveDownloadFileControllerParam(basetab + "    ", removeparamcodebuf, key);

        String[] codes = {
            "if (" + idref + JavaSourceGenerator.getterFullMethod(name) + " != null",
            "        && " + idref + JavaSourceGenerator.getterFullMethod(name) + ".getContent() != null) {",
                "    session.setAttribute(\"" + key + "\", "
                                + idref + JavaSourceGenerator.getterFullMethod(name) + ".getContent());",
                                mitemFooterSetCode,
            CR + setparamcodebuf.toString(),
            "} else {",
                "    session.removeAttribute(\"" + key + "\");",
                mitemFooterRemoveCode,
            CR + removeparamcodebuf.toString(),
            "}"
        };

        for (String code : codes) {
            // Skips the companion lines when no suffix is configured.
            if (code == null) {
                continue;
            }
            sb.append(basetab);
            sb.append(code);
            sb.append(CR);
        }
    }

    /**
     * Resolves the primary keys, taking composite keys into account, finds their model items in
     * the display model, turns each into check and value expressions, and renders them as code
     * that fills pkeybuf.
     */
    protected static String gValueOfMultiPrimaryKey0(
            String basetab, String id, Model smodel, Model pmodel, Project project, boolean isupdate) {

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        List<Modelitem> mitemList = JspBodyGenerator_show._getPrimaryKeyModelitem(pmodel, pkeys);
        List<String[]> list = gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, pmodel, project, isupdate);
        return gPkeybufCode(basetab, list);
    }

    /**
     * Each entry is {key item name, emptiness check expression, value expression, "true" or
     * "false" for textarea}; gPkeybufCode reads them by these positions.
     */
    protected static List<String[]> gValueOfMultiPrimaryKeyList0(
            PrimaryKey[] pkeys, List<Modelitem> mitemList, String id,
            Model smodel, Model pmodel, Project project, boolean isupdate) {
        // 構文を返す
        List<String[]>  list = new ArrayList<String[]>();

        // For any id other than "c", reference getters are treated as arrays and their first
        // element is used; for "c" the getter result is used directly.
        String arrayIndexPart = "c".equals(id) ? "" : "[0]";

        // Tracks refnames already used. The first key with a given refname reads getIdAsString()
        // from the referenced element, and later keys with the same refname read their own name
        // plus "Jshpkey" from that element. Example: keys k1 and k2 both referring to "cust" give
        // the getter of cust, [0], getIdAsString() for k1, then the getter of cust, [0], the
        // getter of k2Jshpkey for k2.
        Map<String, Boolean> bmap = new HashMap<String, Boolean>();

        int size = pkeys.length;
        for (int i=0; i<size; i++) {
            PrimaryKey pkey = pkeys[i];
            String _name = pkey.getName();
            String _refname = pkey.getRefname();

            // 名前を取得（refname があればそちらを優先）
            String name = StringUtils.isNotBlank(_refname) ? _refname : _name;

            // ModelItem を取得
            Modelitem mitem = null;
            for (Modelitem _mitem : mitemList) {
                if (name.equals(_mitem.getName())) {
                    mitem = _mitem;
                    break;
                }
            }

            // A key with no matching model item is reported and dropped, so the generated code has
            // no entry and no separator for it.
            if (mitem == null) {
                System.out.println("[ControllerGenerator_setFilePathToSession] illegal primary key, name="
                            + name + ",model=" + (smodel != null ? smodel.getId() : id)
                            + ",pkey=" + pkey + "," + AppSchemaUtil.collectName(mitemList));
                continue;
            }

            // Textarea detection needs a store model; without one the value is never wrapped in
            // encodeCR.
            boolean isTextarea = false;
            if (smodel != null) {
                if (JavaSourceGenerator.isStringType(mitem.getType())
                        && AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
                    isTextarea = true;
                }
            }

            StringBuilder nsb = new StringBuilder();
            nsb.append(id);
            nsb.append(JavaSourceGenerator.getterFullMethod(name));

            // The check copies the bare getter before any suffix is added, so it tests the whole
            // getter result while nsb continues to the selected value.
            StringBuilder checkEmptyCode = new StringBuilder(nsb);

            boolean isCheckLength;
            String type = mitem.getType();
            // Master references are arrays: the check becomes length > 0 and the value is the id
            // string of the chosen element.
            if ("masterref".equals(type)) {
                // マスタ参照項目の場合
                nsb.append(arrayIndexPart + ".getIdAsString()");
                isCheckLength = true;

            } else if ("storeref".equals(type)) {
                // ストア参照項目の場合
                Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (mitem_rel != null) {
                    // リレーション項目の参照項目の場合
                    if (StringUtils.isNotBlank(_refname)) {
                        Boolean b = bmap.get(_refname);
                        if (b == null) {
                            bmap.put(_refname, Boolean.TRUE);
                            nsb.append(arrayIndexPart + ".getIdAsString()");
                            isCheckLength = true;
                        } else {
                            nsb.append(arrayIndexPart);
                            nsb.append(JavaSourceGenerator.getterFullMethod(_name + "Jshpkey"));
                            isCheckLength = true;
                        }
                    } else {
                        // Without a refname the first element is always indexed with [0] here,
                        // whatever arrayIndexPart holds.
                        nsb.append("[0].getIdAsString()");
                        isCheckLength = true;
                    }

                } else {
                    // リレーション項目でない参照項目の場合

                    if (StringUtils.isNotBlank(_refname)) {
                        Boolean b = bmap.get(_refname);
                        if (b == null) {
                            bmap.put(_refname, Boolean.TRUE);
                            nsb.append(arrayIndexPart + ".getIdAsString()");
                            isCheckLength = true;
                        } else {
                            nsb.append(arrayIndexPart);
                            nsb.append(JavaSourceGenerator.getterFullMethod(_name + "Jshpkey"));
                            isCheckLength = true;
                        }
                    } else {
                        // For the list receiver "item" with a relation reference, nsb stays the
                        // bare getter and the check becomes != null.
                        if ("item".equals(id) && AppSchemaUtil.getRelationTypeIsRef(mitem) != null) {
                            // リレーション項目の場合
                            isCheckLength = false;

                        } else {
                            nsb.append("[0].getIdAsString()");
                            isCheckLength = true;
                        }
                    }
                }

            } else {
                // 上記以外の通常項目の場合
                if (isupdate) {
                    nsb.append(".getContent()");
                    isCheckLength = false;
                } else {
                    isCheckLength = false;
                }
            }

            // Array-valued getters are checked with length > 0; all others with != null.
            if (isCheckLength) {
                checkEmptyCode.append(".length > 0");
            } else {
                checkEmptyCode.append(" != null");
            }

            list.add(new String[] {
                name,
                checkEmptyCode.toString(),
                nsb.toString(),
                Boolean.toString(isTextarea)
            });
        }

        return list;
    }

    /**
     * Example with keys a and b: declares pkeybuf, appends encodePrimaryKey of a's value inside an
     * if on a's check, appends the separator, then does the same for b. The separator sits outside
     * the ifs, so an empty key still keeps its position.
     */
    protected static String gPkeybufCode(String basetab, List<String[]> list) {
        // 構文を返す
        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        sb.append("StringBuilder pkeybuf = new StringBuilder();");
        sb.append(CR);

        Iterator<String[]> it = list.iterator();
        while (it.hasNext()) {
            String[] sa = it.next();
            String checkEmptyCode = sa[1];
            String pkeycode = sa[2];
            boolean isTextarea = Boolean.valueOf(sa[3]);

            sb.append(basetab);
            sb.append("if (" + checkEmptyCode + ") {");
            sb.append(CR);

            sb.append(basetab + "    ");

            sb.append("pkeybuf.append(");

            // Textarea values pass through encodeCR after encodePrimaryKey, giving
            // encodeCR(encodePrimaryKey(value)).
            if (isTextarea) {
                sb.append("WebStringEncodeUtilities.encodeCR(");
            }

            sb.append("JFCUtils.encodePrimaryKey(");
            sb.append(pkeycode);
            sb.append(")");

            if (isTextarea) {
                sb.append(")");
            }

            sb.append(");");
            sb.append(CR);

            sb.append(basetab);
            sb.append("}");
            sb.append(CR);

            // The separator goes only between entries, never after the last one.
            if (it.hasNext()) {
                sb.append(basetab);
                sb.append("pkeybuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                sb.append(CR);
            }
        }

        return sb.toString();
    }

    /**
     * ダウンロードファイル用のModel ID などをセッションにセットするコードを生成する。
     *
     * @param basetab 段落設定文字列。
     * @param sb 出力用文字列バッファ。
     * @param key キーの値。
     * @param _smodel ストアModel オブジェクト。
     * @param modelitemname 項目名。多重項目の場合、インデックスを付加した項目名。
     */
    protected void gSetDownloadFileControllerParam(
            String basetab, StringBuilder sb, String key, Model _smodel,
            String modelitemname) {

        // Writes each generated line with the given indent; the key may contain string-splicing
        // fragments that add a runtime index.
        List<String> codes = gSetDownloadFileControllerParam(key, _smodel, modelitemname);

        for (String code : codes) {
            // コード出力
            if (code == null) {
                continue;
            }
            sb.append(basetab);
            sb.append(code);
            sb.append(CR);
        }
    }

    /**
     * ダウンロードファイル用のModel ID などをセッションにセットするコードを生成する。
     *
     * @param key キーの値。
     * @param _smodel ストアModel オブジェクト。
     * @param modelitemname 項目名。多重項目の場合、インデックスを付加した項目名。
     * @return セットコードのリスト。
     */
    protected List<String> gSetDownloadFileControllerParam(String key, Model _smodel, String modelitemname) {

        // Emits three setAttribute lines whose names are a fixed prefix plus the key: the store
        // model id and the item name as string literals, and pkeybuf.toString(). The last line
        // only compiles where pkeybuf has been declared earlier by gPkeybufCode output.
        ArrayList<String> codes = new ArrayList<String>();

        StringBuilder sb;

        sb = new StringBuilder();
        sb.append("session.setAttribute(\"");
        sb.append("__jfc_DownloadFileController_modelId_");
        sb.append(key);
        sb.append("\", \"");
        sb.append(_smodel.getId());
        sb.append("\");");
        codes.add(sb.toString());

        sb = new StringBuilder();
        sb.append("session.setAttribute(\"");
        sb.append("__jfc_DownloadFileController_modelitemName_");
        sb.append(key);
        sb.append("\", \"");
        sb.append(modelitemname);
        sb.append("\");");
        codes.add(sb.toString());

        sb = new StringBuilder();
        sb.append("session.setAttribute(\"");
        sb.append("__jfc_DownloadFileController_pkey_");
        sb.append(key);
        sb.append("\", pkeybuf.toString());");
        codes.add(sb.toString());

        return codes;
    }

    /**
     * ダウンロードファイル用のModel ID などをセッションから削除するコードを生成する。
     *
     * @param basetab 段落設定文字列。
     * @param sb 出力用文字列バッファ。
     * @param key キーの値。
     */
    protected void gRemoveDownloadFileControllerParam(String basetab, StringBuilder sb, String key) {

        // Writes the three removal lines with the given indent, mirroring the set variant.
        List<String> codes = gRemoveDownloadFileControllerParam(key);

        for (String code : codes) {
            // コード出力
            if (code == null) {
                continue;
            }
            sb.append(basetab);
            sb.append(code);
            sb.append(CR);
        }
    }

    /**
     * ダウンロードファイル用のModel ID などをセッションから削除するコードを生成する。
     *
     * @param key キーの値。
     * @return 削除コードのリスト。
     */
    protected List<String> gRemoveDownloadFileControllerParam(String key) {

        // Attribute names must stay identical to those in gSetDownloadFileControllerParam, or the
        // else branch would leave old parameters in the session.
        ArrayList<String> codes = new ArrayList<String>();

        StringBuilder sb;

        sb = new StringBuilder();
        sb.append("session.removeAttribute(\"");
        sb.append("__jfc_DownloadFileController_modelId_");
        sb.append(key);
        sb.append("\");");
        codes.add(sb.toString());

        sb = new StringBuilder();
        sb.append("session.removeAttribute(\"");
        sb.append("__jfc_DownloadFileController_modelitemName_");
        sb.append(key);
        sb.append("\");");
        codes.add(sb.toString());

        sb = new StringBuilder();
        sb.append("session.removeAttribute(\"");
        sb.append("__jfc_DownloadFileController_pkey_");
        sb.append(key);
        sb.append("\");");
        codes.add(sb.toString());

        return codes;
    }

    /**
     * Emits a loop over the item array from the model getter. For each element whose content is
     * non-null, the content is stored under a key with a 1-based index and the download parameters
     * are set. There is no else branch; stale indexes are removed by the clear block emitted just
     * before this.
     */
    protected void gSetFilePathToSession_show_item_multiple_item(
            String basetab, StringBuilder sb, String idref, Project project,
            Model _model, String name) {

        Model _smodel = AppSchemaUtil.getStoreModel(_model);

        // Item型の多重項目を処理
        String pname = name;
        // The element class comes from the item as found in the display-side model, prefixed with
        // the model's package.
        String itemclassname = AppSchemaUtil.getPackagename(_model, project)
                + AppSchemaUtil.getModelitemClassname(AppSchemaUtil.getModelitem(pname, _model));
        String citemsvariablename =  "citems_" + name;

        sb.append(basetab);
        sb.append(itemclassname);
        sb.append("[] ");
        sb.append(citemsvariablename);
        sb.append(" = ");
        sb.append(idref);
        sb.append(JavaSourceGenerator.getterFullMethod(pname));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab);
        sb.append("if (");
        sb.append(citemsvariablename);
        sb.append(" != null && ");
        sb.append(citemsvariablename);
        sb.append(".length > 0) {");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("for (int i=0 ; i < ");
        sb.append(citemsvariablename);
        sb.append(".length ; i++) {");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append(itemclassname);
        sb.append(" " + SourceGenerator.convertELProperty(pname) + " = ");
        sb.append(citemsvariablename + "[i];");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(SourceGenerator.convertELProperty(pname));
        sb.append(" != null && ");
        sb.append(SourceGenerator.convertELProperty(pname));
        sb.append(".getContent() != null) {");
        sb.append(CR);

        // The middle piece closes the generated string literal, adds (i + 1) and reopens it.
        // Example: for element i = 0 of "photo" in "order", the runtime key is the converted
        // "order/photo[", then 1, then the converted "]".
        StringBuilder keysb = new StringBuilder();
        keysb.append(StringUtil.convertHtmlIdString(idref + "/" + pname + "["));
        keysb.append("\" + (i + 1) + \"");
        keysb.append(StringUtil.convertHtmlIdString("]"));

        sb.append(basetab + "            ");
        sb.append("session.setAttribute(\"");
        sb.append(keysb);
        sb.append("\", ");
        sb.append(SourceGenerator.convertELProperty(pname));
        sb.append(".getContent());");
        sb.append(CR);

        // Model ID などをセッションに登録するコードを生成
        gSetDownloadFileControllerParam(basetab + "            ", sb, keysb.toString(), _smodel, pname);

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * Emits a loop over the container array. For each non-null element, each file child with
     * non-null content is stored under an indexed key, with its optional companion item and its
     * download parameters.
     */
    protected void gSetFilePathToSession_show_item_multiple_container(
            String basetab, StringBuilder sb, String idref,
            Project project, Model _model, String pname, List<String> nameList) {

        Model _smodel = AppSchemaUtil.getStoreModel(_model);

        String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();

        // Item型の多重項目を処理
        String itemclassname = AppSchemaUtil.getPackagename(_model, project)
                + AppSchemaUtil.getModelitemClassname(AppSchemaUtil.getModelitem(pname, _model));
        String citemsvariablename =  "citems_" + pname;

        sb.append(basetab);
        sb.append(itemclassname);
        sb.append("[] ");
        sb.append(citemsvariablename);
        sb.append(" = ");
        sb.append(idref);
        sb.append(JavaSourceGenerator.getterFullMethod(pname));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab);
        sb.append("if (");
        sb.append(citemsvariablename);
        sb.append(" != null && ");
        sb.append(citemsvariablename);
        sb.append(".length > 0) {");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("for (int i=0 ; i < ");
        sb.append(citemsvariablename);
        sb.append(".length ; i++) {");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append(itemclassname);
        sb.append(" " + SourceGenerator.convertELProperty(pname) + " = ");
        sb.append(citemsvariablename + "[i];");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(SourceGenerator.convertELProperty(pname));
        sb.append(" != null) {");
        sb.append(CR);

        // Children come in display order as full names; the child part is what the generated
        // getters and keys use.
        Iterator<String> name_it = nameList.iterator();
        while (name_it.hasNext()) {
            String name = name_it.next();
            String cname = AppSchemaUtil.getChildPart(name);
            if (cname == null) {
                logger.error("cname is null");
                continue;
            }

            sb.append(basetab + "            ");
            sb.append("if (");
            sb.append(SourceGenerator.convertELProperty(pname));
            sb.append(JavaSourceGenerator.getterFullMethod(cname));
            sb.append(" != null && ");
            sb.append(SourceGenerator.convertELProperty(pname));
            sb.append(JavaSourceGenerator.getterFullMethod(cname));
            sb.append(".getContent() != null) {");
            sb.append(CR);

            // 第２階層は配列指定をつけない！
            StringBuilder keysb = new StringBuilder();
            // Only the container level carries an index. Example: "order", container "docs", child
            // "pdf", i = 0 gives the converted "order/docs[", then 1, then the converted "]/pdf".
            keysb.append(StringUtil.convertHtmlIdString(idref + "/" + pname + "["));
            keysb.append("\" + (i + 1) + \"");
            keysb.append(StringUtil.convertHtmlIdString("]/" + cname));

            sb.append(basetab + "                ");
            sb.append("session.setAttribute(\"");
            sb.append(keysb);
            sb.append("\", ");
            sb.append(SourceGenerator.convertELProperty(pname));
            sb.append(JavaSourceGenerator.getterFullMethod(cname));
            sb.append(".getContent());");
            sb.append(CR);

            // 第２階層は配列指定をつけない！
            if (mitemFooter != null && mitemFooter.length() > 0) {
                StringBuilder keysb2 = new StringBuilder(keysb);
                keysb2.append(StringUtil.convertHtmlIdString(mitemFooter));

                sb.append(basetab + "                ");
                sb.append("session.setAttribute(\"");
                sb.append(keysb2);
                sb.append("\", ");
                sb.append(SourceGenerator.convertELProperty(pname));
                sb.append(JavaSourceGenerator.getterFullMethod(cname + mitemFooter));
                sb.append(".getContent());");
                sb.append(CR);
            }

            // Model ID などをセッションに登録するコードを生成
            gSetDownloadFileControllerParam(basetab + "                ", sb, keysb.toString(), _smodel, cname);

            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * The prefix ends at "[", so every indexed key for this item or container matches, whatever
     * index was written earlier.
     */
    protected String gClearFilePathToSession_multiple(String basetab, String idref, String pname) {

        String key = StringUtil.convertHtmlIdString(idref + "/" + pname + "[");
        return gClearFilePathToSession(basetab, key);
    }

    /**
     * Emits a block that removes every session attribute whose name starts with key. The
     * surrounding braces scope the enu variable, so several clear blocks can sit in one generated
     * method.
     */
    protected String gClearFilePathToSession(String basetab, String key) {

        StringBuilder sb = new StringBuilder();
        String[] codes = {
            "{",
            "    java.util.Enumeration enu = session.getAttributeNames();",
            "    while (enu.hasMoreElements()) {",
            "        String sessionkey = (String) enu.nextElement();",
            "        if (sessionkey.startsWith(\"" + key + "\")) {",
            "            session.removeAttribute(sessionkey);",
            "        }",
            "    }",
            "}"
        };

        for (String code : codes) {
            sb.append(basetab);
            sb.append(code);
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Builds code that walks the items of a list model, with cnt as a 1-based row counter. Every
     * key then contains item[cnt], so each row's files get distinct session entries. No clear
     * blocks are emitted on this path.
     */
    public String gSetFilePathToSession_showList(String basetab1, String idref, Displaymodel displaymodel) {
        StringBuilder sb = new StringBuilder();

        // ファイル項目一覧を収集
        List<Displayitem> dlist = AppSchemaUtil.getDisplayitems(displaymodel);
        if (dlist == null) {
            return "";
        }

        // Example: idref "order" with alias id "order_rev" gives the suffix "_rev"; "orderx_rev"
        // or a blank alias gives none. The suffix is appended unconverted after the converted
        // idref in every key.
        String suffix4idref = "";
        String aliasid = displaymodel.getAliasid();
        if (StringUtils.isNotBlank(aliasid)
                && aliasid.endsWith("_rev")
                && aliasid.substring(0, aliasid.length() - "_rev".length()).equals(idref)) {
            suffix4idref = "_rev";
        }

        Displayitem[] displayitems = dlist.toArray(new Displayitem[0]);

        // モデルオブジェクトを取得
        Model _model = AppSchemaUtil.getModel(project, idref);
        if (_model == null) {
            return "";
        }

        String basetab2 = basetab1 + "    ";
        // Item code sits two generated levels down, inside the items check and the for loop, so it
        // takes eight extra spaces beyond basetab2.
        String basetab3 = basetab2 + "        ";

        LinkedHashMap<String, List<String>> containerMap = new LinkedHashMap<>();

        StringBuilder sb2 = new StringBuilder();

        for (int i = 0; i < displayitems.length; i++) {
            if ("file".equals(displayitems[i].getType())) {
                // ファイル項目であれば
                String name = displayitems[i].getName();

                // コンテナ項目の子項目かどうかのチェック
                String pname = null;
                if (name.indexOf("/") > 0) {
                    pname = AppSchemaUtil.getParentPart(name);
                }

                if (pname != null) {
                    // コンテナ項目の子項目であればコンテナに集約
                    List<String> list = containerMap.get(pname);
                    if (list == null) {
                        list = new ArrayList<String>();
                        containerMap.put(pname, list);
                    }
                    list.add(name);

                } else {
                    // 単一項目であれば

                    // 多重度を判定
                    Model _smodel = AppSchemaUtil.getStoreModel(_model);
                    Modelitem _smitem = AppSchemaUtil.getModelitem(name, _smodel);
                    boolean isMultipleFlag = false;
                    if (_smitem != null && _smitem.getMultiple()) {
                        // 多重項目であれば
                        isMultipleFlag = true;
                    }

                    // Unlike the single-record path, no clear block is emitted before multiple
                    // items here.
                    if (isMultipleFlag) {
                        // 多重項目であれば

                        // セッションセットコードを出力
                        gSetFilePathToSession_showList_item_multiple_item(
                                basetab3, sb2, idref, project, _model, name,
                                suffix4idref);

                    } else {
                        // 単一項目であれば

                        // セッションセットコードを出力
                        gSetFilePathToSession_showList_item_single(
                                basetab3,sb2, idref, project, _model, name,
                                suffix4idref);
                    }
                }
            }
        }

        // ファイルコンテナ項目を処理
        Iterator<Map.Entry<String,List<String>>> containerEntry_it = containerMap.entrySet().iterator();
        while (containerEntry_it.hasNext()) {
            Map.Entry<String,List<String>> containerEntry = containerEntry_it.next();
            String pname = containerEntry.getKey();
            List<String> nameList = containerEntry.getValue();

            gSetFilePathToSession_showList_item_multiple_container(
                    basetab3, sb2, idref, project, _model, pname, nameList,
                    suffix4idref);
        }

        // 出力コードがある場合のみ全体を組み立てる
        if (sb2.length() > 0) {
            String pclassname = AppSchemaUtil.getPackagename(_model, project)
                                + AppSchemaUtil.getClassname(_model);
            // The row class is the model's package plus "Item", matching the element type of
            // getItem().
            String itemclassname = AppSchemaUtil.getPackagename(_model, project) + "Item";

            // 多重主キー値を計算するコードを取得
            Model _smodel = AppSchemaUtil.getStoreModel(_model);
            // Key expressions use the loop variable "item", so reference keys take arrayIndexPart
            // "[0]", and plain keys read getContent() only when the model's update-list flag is
            // set.
            String pkeycode = gValueOfMultiPrimaryKey0(
                    basetab3, "item", _smodel, _model, project, _model.getUpdatelist());

            // cnt starts at 1 and is incremented at the end of each row, after the key and item
            // code, so the first row's keys use 1.
            String[] codes = {
                    pclassname + " " + idref + " = ("
                        + pclassname + ") p.request.getAttribute(\"" + idref + "\");",
                    itemclassname + "[] items = null;",
                    "if (" + idref + " != null) {",
                        "    items = " + idref + ".getItem();",
                    "}",
                    "if (items != null && items.length > 0) {",
                        "    int cnt = 1;",
                        "    for (" + itemclassname + " item : items) {",
                            CR + pkeycode,
                            CR + sb2.toString(),
                            "        cnt++;",
                        "    }",
                    "}"
            };

            sb.append(basetab1);
            sb.append("{");
            sb.append(CR);
            for (String code : codes) {
                sb.append(basetab2);
                sb.append(code);
                sb.append(CR);
            }
            sb.append(basetab1);
            sb.append("}");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * The key is the converted idref, the suffix, the converted "/item[", the runtime cnt, the
     * converted "]/" and the converted item name. Example: idref "order", row 2, name "photo"
     * yields order, item[2], photo in converted form.
     */
    protected void gSetFilePathToSession_showList_item_single(
            String basetab, StringBuilder sb3, String idref, Project project,
            Model _model, String name, String suffix4idref) {
        Model _smodel = AppSchemaUtil.getStoreModel(_model);

        String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();

        StringBuilder keysb = new StringBuilder();
        keysb.append(StringUtil.convertHtmlIdString(idref));
        keysb.append(suffix4idref);
        keysb.append(StringUtil.convertHtmlIdString("/item["));
        keysb.append("\" + cnt + \"");
        keysb.append(StringUtil.convertHtmlIdString("]/"));
        keysb.append(StringUtil.convertHtmlIdString(name));

        // 更新項目の有無で場合分け
        List<String> mitemFooterSetCodeList = new ArrayList<>();

        StringBuilder sb2 = new StringBuilder();
        sb2.append("session.setAttribute(\"");
        sb2.append(keysb);
        sb2.append("\", ");
        sb2.append("item");
        sb2.append(JavaSourceGenerator.getterFullMethod(name));
        // With the update-list flag, row values are wrapped and stored through getContent();
        // without it the getter result is stored as is.
        if (_model.getUpdatelist()) {
            sb2.append(".getContent()");
        }
        sb2.append(");");
        mitemFooterSetCodeList.add(sb2.toString());

        StringBuilder keysb2 = null;
        if (mitemFooter != null && mitemFooter.length() > 0) {
            // 実ファイル名参照項目も出力
            keysb2 = new StringBuilder(keysb);
            keysb2.append(StringUtil.convertHtmlIdString(mitemFooter));

            sb2 = new StringBuilder();
            sb2.append("session.setAttribute(\"");
            sb2.append(keysb2);
            sb2.append("\", ");
            sb2.append("item");
            sb2.append(JavaSourceGenerator.getterFullMethod(name + mitemFooter));
            if (_model.getUpdatelist()) {
                sb2.append(".getContent()");
            }
            sb2.append(");");

            mitemFooterSetCodeList.add(sb2.toString());
        }

        // Model ID などをセッションに登録するコードを生成
        mitemFooterSetCodeList.addAll(
                gSetDownloadFileControllerParam(keysb.toString(), _smodel, name));

        // Only with the update-list flag are the set lines guarded by a null check, with an else
        // that removes the same keys; otherwise they are emitted unconditionally.
        List<String> codes;
        if (_model.getUpdatelist()) {
            // 空チェックと削除コードを付加
            List<String> mitemFooterRemoveCodeList = new ArrayList<>();
            mitemFooterRemoveCodeList.add("session.removeAttribute(\"" + keysb + "\");");
            if (mitemFooter != null && mitemFooter.length() > 0) {
                mitemFooterRemoveCodeList.add("session.removeAttribute(\"" + keysb2 + "\");");
            }
            // Model ID などをセッションから削除するコードを生成
            mitemFooterRemoveCodeList.addAll(
                    gRemoveDownloadFileControllerParam(keysb.toString()));

            codes = new ArrayList<>();

            String[] codes1 = {
                    "if (item" + JavaSourceGenerator.getterFullMethod(name) + " != null",
                    "        && item" + JavaSourceGenerator.getterFullMethod(name)
                                                                            + ".getContent() != null) {",
            };
            codes.addAll(Arrays.asList(codes1));

            for (String code : mitemFooterSetCodeList) {
                codes.add("    " + code);
            }
            codes.add("} else {");
            for (String code : mitemFooterRemoveCodeList) {
                codes.add("    " + code);
            }
            codes.add("}");

        } else {
            codes = mitemFooterSetCodeList;
        }

        // コード出力
        for (String code : codes) {

            if (code == null) {
                continue;
            }
            // An empty line is written as a bare line break with no indentation.
            if (code.equals("")) {
                sb3.append(CR);
                continue;
            }
            sb3.append(basetab);
            sb3.append(code);
            sb3.append(CR);
        }
    }

    /**
     * Emits a loop over the row's String array for the item. Each element is stored under the row
     * key plus a 1-based element index, followed by its download parameters.
     */
    protected void gSetFilePathToSession_showList_item_multiple_item(
            String basetab, StringBuilder sb2, String idref, Project project,
            Model _model, String name, String suffix4idref) {

        Model _smodel = AppSchemaUtil.getStoreModel(_model);

        String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();

        String citemsclassname = "String";
        String citemsvariablename =  "citems_" + name;

        sb2.append(basetab);
        sb2.append(citemsclassname);
        sb2.append("[] ");
        sb2.append(citemsvariablename);
        sb2.append(" = item");
        sb2.append(JavaSourceGenerator.getterFullMethod(name));
        sb2.append(";");
        sb2.append(CR);

        sb2.append(basetab);
        sb2.append("if (");
        sb2.append(citemsvariablename);
        sb2.append(" != null && ");
        sb2.append(citemsvariablename);
        sb2.append(".length > 0) {");
        sb2.append(CR);

        sb2.append(basetab + "    ");
        sb2.append("for (int i=0 ; i < ");
        sb2.append(citemsvariablename);
        sb2.append(".length ; i++) {");
        sb2.append(CR);

        StringBuilder keysb = new StringBuilder();
        keysb.append(StringUtil.convertHtmlIdString(idref));
        keysb.append(suffix4idref);
        keysb.append(StringUtil.convertHtmlIdString("/item["));
        keysb.append("\" + cnt + \"");
        keysb.append(StringUtil.convertHtmlIdString("]/"));
        keysb.append(StringUtil.convertHtmlIdString(name));

        // The companion key is copied before the index is added, so the suffix comes before the
        // index: name, suffix, then [i + 1].
        StringBuilder keysb2 = new StringBuilder(keysb);

        keysb.append(StringUtil.convertHtmlIdString("["));
        keysb.append("\" + (i + 1) + \"");
        keysb.append(StringUtil.convertHtmlIdString("]"));

        sb2.append(basetab + "        ");
        sb2.append("session.setAttribute(\"");
        sb2.append(keysb);
        sb2.append("\", ");
        sb2.append(citemsvariablename);
        sb2.append("[i]");
        sb2.append(");");
        sb2.append(CR);

        // 実ファイル名参照項目も出力
        if (mitemFooter != null && mitemFooter.length() > 0) {
            keysb2.append(StringUtil.convertHtmlIdString(mitemFooter));
            keysb2.append(StringUtil.convertHtmlIdString("["));
            keysb2.append("\" + (i + 1) + \"");
            keysb2.append(StringUtil.convertHtmlIdString("]"));

            sb2.append(basetab + "        ");
            sb2.append("session.setAttribute(\"");
            sb2.append(keysb2);
            sb2.append("\", ");
            sb2.append(citemsvariablename);
            // The companion entry stores the same array element as the main entry.
            sb2.append("[i]");
            sb2.append(");");
            sb2.append(CR);
        }

        // Model ID などをセッションに登録するコードを生成
        gSetDownloadFileControllerParam(basetab + "        ", sb2, keysb.toString(), _smodel, name);

        sb2.append(basetab + "    ");
        sb2.append("}");
        sb2.append(CR);

        sb2.append(basetab);
        sb2.append("}");
        sb2.append(CR);
    }

    /**
     * Emits a loop over the row's container array. For each child, the element's child getter
     * result is stored under a key indexed by both the row and the element, with an optional
     * companion entry and download parameters.
     */
    protected void gSetFilePathToSession_showList_item_multiple_container(
            String basetab, StringBuilder sb2, String idref, Project project,
            Model _model, String pname, List<String> nameList, String suffix4idref) {

        Model _smodel = AppSchemaUtil.getStoreModel(_model);

        String mitemFooter = _smodel.getRealFilenameRefModelitemFooter();

        // Unlike the single-record path, the element class name is looked up through the store
        // model.
        String citemsclassname = AppSchemaUtil.getPackagename(_model, project)
                + AppSchemaUtil.getModelitemClassname(pname, _smodel);
        String citemsvariablename =  "citems_" + pname;

        sb2.append(basetab);
        sb2.append(citemsclassname);
        sb2.append("[] ");
        sb2.append(citemsvariablename);
        sb2.append(" = item");
        sb2.append(JavaSourceGenerator.getterFullMethod(pname));
        sb2.append(";");
        sb2.append(CR);

        sb2.append(basetab);
        sb2.append("if (");
        sb2.append(citemsvariablename);
        sb2.append(" != null && ");
        sb2.append(citemsvariablename);
        sb2.append(".length > 0) {");
        sb2.append(CR);

        sb2.append(basetab + "    ");
        sb2.append("for (int i=0 ; i < ");
        sb2.append(citemsvariablename);
        sb2.append(".length ; i++) {");
        sb2.append(CR);

        Iterator<String> name_it = nameList.iterator();
        while (name_it.hasNext()) {
            String name = name_it.next();
            String cname = AppSchemaUtil.getChildPart(name);
            if (cname == null) {
                logger.error("[Internal Error] cname is null.");
                continue;
            }

            StringBuilder keysb = new StringBuilder();
            keysb.append(StringUtil.convertHtmlIdString(idref));
            keysb.append(suffix4idref);
            keysb.append(StringUtil.convertHtmlIdString("/item["));
            keysb.append("\" + cnt + \"");
            keysb.append(StringUtil.convertHtmlIdString("]/"));
            // Two indexes appear: the row from cnt and the container element from i + 1. Example:
            // "order", row 1, "docs", i = 0, "pdf" gives order, item[1], docs[1], pdf in converted
            // form.
            keysb.append(StringUtil.convertHtmlIdString(pname));
            // 第２階層は配列指定をつけない！
            keysb.append(StringUtil.convertHtmlIdString("["));
            keysb.append("\" + (i + 1) + \"");
            keysb.append(StringUtil.convertHtmlIdString("]/"));
            keysb.append(StringUtil.convertHtmlIdString(cname));

            sb2.append(basetab + "        ");
            sb2.append("session.setAttribute(\"");
            sb2.append(keysb);
            sb2.append("\", ");
            sb2.append(citemsvariablename);
            sb2.append("[i]");
            sb2.append(JavaSourceGenerator.getterFullMethod(cname));
            sb2.append(");");
            sb2.append(CR);

            // 実ファイル名参照項目も出力
            // 第２階層は配列指定をつけない！
            if (mitemFooter != null && mitemFooter.length() > 0) {
                StringBuilder keysb2 = new StringBuilder(keysb);
                keysb2.append(StringUtil.convertHtmlIdString(mitemFooter));

                sb2.append(basetab + "        ");
                sb2.append("session.setAttribute(\"");
                sb2.append(keysb2);
                sb2.append("\", ");
                sb2.append(citemsvariablename);
                sb2.append("[i]");
                sb2.append(JavaSourceGenerator.getterFullMethod(cname + mitemFooter));
                sb2.append(");");
                sb2.append(CR);
            }

            // Model ID などをセッションに登録するコードを生成
            gSetDownloadFileControllerParam(basetab + "        ", sb2, keysb.toString(), _smodel, name);
        }

        sb2.append(basetab + "    ");
        sb2.append("}");
        sb2.append(CR);

        sb2.append(basetab);
        sb2.append("}");
        sb2.append(CR);
    }

}

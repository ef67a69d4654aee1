/*
 * A pass-1 item processor registered as "chartype". It adds character-type checks to an item.
 * createChartypeList collects Chartype entries from the column's "chartype=" keys, adding
 * mailaddress and wildcard entries where they apply. process then picks one of three outputs: a
 * single chartype with a "minimum" Limit, one fixed date or time chartype for select inputs, or
 * every collected entry. isUpdatelist returns false here, so warning entries are kept.
 * printChartype separately maps a single chartype option value to its type string.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageListener;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_conditionlist;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 文字種のタイプの場合のプロセッサクラスです。
 *
 */
@Component("chartype")
public class BPresentationModelitem_chartype extends
        BModelitemProcessor {

    /**
     * デフォルトのコンストラクタです。
     *
     */
    public BPresentationModelitem_chartype() {
    }

    /** {@inheritDoc} */
    @Override
    public void process(String modelId, String detailType, Modelitem pitem,
            Model pmodel, Project project) {

        // The list is rebuilt for every item and shared only within this call.
        List<Chartype> clist = createChartypeList(modelId, detailType, pitem,
                pmodel, con_, getMessageListener(), project);

        boolean done = false;

        // With exactly one entry that passes checkMinlength, a fresh chartype carrying only the
        // content is added, and the minimum length goes into a separate Limit. For example,
        // "number" with minlength 3 gives chartype "number" plus limit minimum 3.
        if ((clist.size() == 1) && clist.get(0).checkMinlength()) {
            Chartype ct = clist.get(0);
            // In this class isUpdatelist is false, so this branch always applies. A warning entry
            // blocks it only when isUpdatelist returns true.
            if ((!isUpdatelist()) || (!ct.getWarning())) {
                pitem.addContent(createChartype(ct.getContent()));
                Limit limit = new Limit();
                limit.setType("minimum");
                limit.setContent(ct.getMinlength());
                pitem.addContent(limit);
                done = true;
            }
        } else {
            // selectinputの場合はプルダウンを出すのでchartypeは不要な場合がある

            String _selectinput = pitem.getSelectinput();
            boolean existsWarn = false;

            // Warnings only matter in update-list mode, so the scan is skipped otherwise and
            // existsWarn stays false.
            if (isUpdatelist()) {
                for (Chartype ct : clist) {
                    if (ct.getWarning()) {
                        existsWarn = true;
                        break;
                    }
                }
            }

            if (!existsWarn) {
                // A select input with detailType "date" or "time" replaces the collected list with
                // a single "date" or "time" chartype. Any other type falls through to the loop
                // below.
                if (StringUtils.isNotBlank(_selectinput)) {
                    if ("date".equals(detailType)) {
                        Chartype ct = new Chartype();
                        ct.setContent("date");
                        pitem.addContent(ct);
                        done = true;
                    } else if ("time".equals(detailType)) {
                        Chartype ct = new Chartype();
                        ct.setContent("time");
                        pitem.addContent(ct);
                        done = true;
                    }
                }
            }
        }
        // This fallback adds the collected entries themselves, including their minlength and
        // warning values. In update-list mode warning entries are dropped, and a lone warning
        // entry from the first branch ends up dropped here too.
        if (!done) {
            for (Chartype ct : clist) {
                if (isUpdatelist() && ct.getWarning()) {
                    continue;
                }
                pitem.addContent(ct);
            }
        }
    }

    /**
     * 更新時一覧出力であるかを返します。
     *
     * @return 更新時一覧出力であるかを返します。
     */
    protected boolean isUpdatelist() {
        // Always returns false in this class, which turns off every warning filter above.
        return false;
    }

    /**
     * 文字種の設定のリストを作成します。
     *
     * @param modelId
     *            モデルID。
     * @param detailType
     *            詳細なタイプ。
     * @param pitem
     *            出力先のモデルアイテム要素。
     * @param pmodel
     *            出力先モデル要素。
     * @param con_
     *            エレメントコンテナ。
     * @param msglistener
     *            メッセージリスナ。
     * @param project
     *            プロジェクト要素。
     * @return 文字種の設定のリスト。
     */
    public static List<Chartype> createChartypeList(String modelId,
            String detailType, Modelitem pitem, Model pmodel,
            ElementContainer con_, MessageListener msglistener, Project project) {
        String _cid = pitem.getName();

        // The LinkedHashSet keeps insertion order. Duplicates are still filtered by comparing
        // content below, not by the set itself.
        Set<Chartype> cset = new LinkedHashSet<Chartype>();

        // For "special-mailaddress" a mailaddress entry is always added first. Only the first key
        // ending in "mailaddress" can set its warning flag, because the loop breaks there whether
        // or not the value matched.
        if ("special-mailaddress".equals(detailType)) {
            Chartype ct = createChartype("mailaddress");

            String[] keys = con_.getKeysByModelitemNameAndKeyPrefix(modelId, _cid,
                    "model/modelitem/chartype=");
            for (String key : keys) {
                // =mailaddressのチェックのみを取得する
                if (!key.endsWith("mailaddress")) {
                    continue;
                }
                String tmp = con_.getModelitemValue(modelId, _cid, key);

                if (ropt.getValue("r.selector.warning").equals(tmp)) {
                    // warning指定の場合はwarningをセット
                    ct.setWarning(true);
                }
                break;
            }

            cset.add(ct);
        }

        // Each key is the prefix plus a type, and the type becomes the content. For example,
        // "model/modelitem/chartype=number" gives "number", with its minimum length under the same
        // key plus "_2" and its allowed characters under "_3".
        String[] keys = con_.getKeysByModelitemNameAndKeyPrefix(modelId, _cid,
                "model/modelitem/chartype=");

        for (String key : keys) {
            // Keys ending in "_2" or "_3" hold attributes of another key, so they must not be
            // turned into entries.
            if (key.endsWith("_2") || key.endsWith("_3")) {
                // 属性指定の場合
                // minlengthやany-character文字列は見てほしくないのでスキップする
                continue;
            }
            String tmp = con_.getModelitemValue(modelId, _cid, key);
            // A blank value means the type is not selected, and no entry is made.
            if (StringUtils.isNotBlank(tmp)) {
                Chartype ct = createChartype(key.substring("model/modelitem/chartype="
                        .length()));

                if (ct.getContent().equals("any-character")) {
                    // タイプがany-character（チェック）かつ、指定文字があれば取得する
                    String chars = con_.getModelitemValue(modelId, _cid, key + "_3");

                    if (StringUtils.isNotBlank(chars)) {

                        // For example, allowed characters "-_" turn the content into
                        // "any-character:-_".
                        ct.setContent(ct.getContent() + ":" + chars);

                    }
                }

                String tmp_minlength = con_.getModelitemValue(modelId, _cid, key + "_2");
                if (StringUtils.isNotBlank(tmp_minlength)) {
                    // A non-integer minimum length is reported through the listener when one is
                    // given. The entry is still added, just without a minimum length.
                    if (Utils.isInteger(tmp_minlength)) {
                        ct.setMinlength(StringUtil.intValue(tmp_minlength));
                    } else {
                        if (msglistener != null) {
                            msglistener.error(rman.getValue(
                                    "jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_chartype.createChartypeList",
                                    new Object[] { modelId, _cid, tmp_minlength }));
                        }
                    }
                }

                if (ropt.getValue("r.selector.warning").equals(tmp)) {
                    // warning指定の場合はwarningをセット
                    ct.setWarning(true);
                }

                // 同じ内容の文字種が既にあれば追加しない
                boolean isUnique = false;
                // The flag turns true when an entry with the same content already exists, and the
                // new entry is then discarded. The earliest entry wins, so the special-mailaddress
                // entry beats a later "=mailaddress" key.
                for (Chartype _ct : cset) {
                    if (_ct.getContent().equals(ct.getContent())) {
                        isUnique = true;
                        break;
                    }
                }
                if (!isUnique) {
                    cset.add(ct);
                }
            }
        }

        // 運用時指定の条件抽出モデルの場合は、ワイルドカードの文字種を加える

        String matchtype = BActionElement_conditionlist.getMatchtype(modelId, _cid, con_, null);

        // The wildcard entry needs all of the following: a "runtime" match type, at least one
        // collected entry, a non-blank idref on pmodel, and a referenced model in the project
        // whose type is "condition".
        if ("runtime".equals(matchtype) && (cset.size() > 0)
                && StringUtils.isNotBlank(pmodel.getIdref())) {

            Model _model = AppSchemaUtil.getModel(project, pmodel.getIdref());

            if ((_model != null) && "condition".equals(_model.getType())) {

                // mailaddressが無い場合のみワイルドカード設定を入れる
                boolean useMailaddress = false;

                for (Chartype uct : cset) {
                    if (uct.getContent().equals("mailaddress")) {
                        useMailaddress = true;
                        break;
                    }
                }
                if (!useMailaddress) {
                    // The wildcard is appended last and is skipped whenever a mailaddress entry is
                    // present.
                    cset.add(createChartype("wildcard"));
                }

            }
        }

        // The entries are returned as a new list in the order they were first inserted.
        return new ArrayList<Chartype>(cset);
    }

    /**
     * 文字種を作成します。
     *
     * @param content
     *            文字種の種別
     * @return 文字種。
     */
    private static Chartype createChartype(String content) {
        Chartype chartype = new Chartype();
        chartype.setContent(content);
        return chartype;
    }

    /**
     * typeの指定のみを返します。
     *
     * @param modelId
     *            モデルID。
     * @param name
     *            モデルアイテムのカラム名。
     * @param detailType
     *            詳細なタイプ。
     * @return typeの指定。
     */
    public String printChartype(String modelId, String name, String detailType) {
        // "special-mailaddress" returns "mailaddress" without reading the column. Otherwise the
        // single chartype value is compared with each option value in turn. For example, a value
        // equal to the "date_2" option gives "date:yyyyMMdd".
        String type = null;
        if ("special-mailaddress".equals(detailType)) {
            type = "mailaddress";
        } else {
            String tmp = con_.getModelitemValue(modelId, name, "model/modelitem/chartype");
            // A blank value returns the empty string without an error.
            if (!StringUtils.isNotBlank(tmp)) {
                type = "";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_number").equals(
                    tmp)) {
                type = "number";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_alphabet").equals(
                    tmp)) {
                type = "alphabet";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_mailaddress")
                    .equals(tmp)) {
                type = "mailaddress";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_katakana").equals(
                    tmp)) {
                type = "katakana";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_katakana_hankaku")
                    .equals(tmp)) {
                type = "hankaku-katakana";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_katakana_zenkaku").equals(
                            tmp)) {
                type = "zenkaku-katakana";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_katakana_hiragana").equals(
                            tmp)) {
                type = "hiragana";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_katakana_date_1").equals(
                            tmp)) {
                type = "date";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_katakana_date_2").equals(
                            tmp)) {
                type = "date:yyyyMMdd";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_katakana_date_3").equals(
                            tmp)) {
                type = "date:yyyyMM";
            } else if (ropt.getValue("OPTION_model_modelitem_chartype_any_character")
                    .equals(tmp)) {
                type = "any-character";
            } else {
                // A value that matches no option is reported as an error, and the method still
                // returns the empty string.
                getMessageListener().error(rman.getValue(
                                        "jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_chartype.printChartype",
                                        new Object[] { modelId, name, tmp }));
                type = "";
            }
        }

        return type;
    }
}

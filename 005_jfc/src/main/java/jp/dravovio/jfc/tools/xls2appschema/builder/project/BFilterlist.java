/*
 * Builds the project's named filter lists, each an ordered run of filter items made of a type and
 * an optional content, and appends them to the Project in a fixed order. For nine of the ids, a
 * list supplied by the injected ProjectFilterContainer is used when one is found. Otherwise a
 * private generator method assembles the default items. The commonfilter id works differently: a
 * supplied list is passed through the Filterlist constructor, and that same supplied list also
 * seeds multipartfilter. Five other lists are always built in place, and all lists and items come
 * from the two small factory helpers.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Filteritem;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.ProjectFilterContainer;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 共通フィルター定義
 */
@Component("BFilterlist")
public class BFilterlist extends AppSchemaBuilder {

    protected Logger log = LogManager.getLogger(BFilterlist.class);

    /**
     * コンテナ
     */
    @Autowired(required = true)
    private ProjectFilterContainer container_;

    /**
     * Each call appends sixteen lists, one per id, and every path reaches each addContent exactly
     * once. The order of these calls is the order in which the lists go into the project content,
     * so moving a block changes that order.
     */
    @Override
    public void process(Project project) {

        Filterlist commonfilter = null;

        // A null container and a container without the id both fall through to the generated
        // default. The found list is kept in commonfilter4u because the multipartfilter step below
        // reuses it.
        Filterlist commonfilter4u = container_ != null ? container_.getFilterlistById("commonfilter") : null;
        // A custom commonfilter is wrapped by the Filterlist constructor before it is added. The
        // container lists further down are instead added as the very object the container
        // returned.
        if (commonfilter4u != null) {
            
            //カスタムがある場合
            commonfilter = new Filterlist(commonfilter4u);
        
        } else {
            
            //通常の場合
            commonfilter = commonfilterを生成(project);
        }
        project.addContent(commonfilter);
        
        // z2hkanacommonfilter matches the default commonfilter except that kana uses z2h instead
        // of h2z. It is built here on every run, and the container has no lookup for it.
        Filterlist z2hkanacommonfilter = createFilterlist("z2hkanacommonfilter");
        { //z2hkanacommonfilter

            Filteritem filteritem_1 = createFilteritem("decodeXmlChar");
            Filteritem filteritem_2 = createFilteritem("removeSpace", "prepost");
            Filteritem filteritem_3 = createFilteritem("crlf");
            Filteritem filteritem_4 = createFilteritem("z2h", "alphabet");
            Filteritem filteritem_5 = createFilteritem("z2h", "number");
            Filteritem filteritem_6 = createFilteritem("z2h", "kigou");
            Filteritem filteritem_7 = createFilteritem("z2h", "kana");
            Filteritem filteritem_8 = createFilteritem("normalize", "minus");

            // The item order inside the list is set by the order of these addFilteritem calls, not
            // by the numbering of the variables.
            z2hkanacommonfilter.addFilteritem(filteritem_1);
            z2hkanacommonfilter.addFilteritem(filteritem_2);
            z2hkanacommonfilter.addFilteritem(filteritem_3);
            z2hkanacommonfilter.addFilteritem(filteritem_4);
            z2hkanacommonfilter.addFilteritem(filteritem_5);
            z2hkanacommonfilter.addFilteritem(filteritem_6);
            z2hkanacommonfilter.addFilteritem(filteritem_7);
            z2hkanacommonfilter.addFilteritem(filteritem_8);
        } //z2hkanacommonfilter
        project.addContent(z2hkanacommonfilter);

        // urlcommonfilter keeps only the three leading steps that most lists share (decodeXmlChar,
        // removeSpace with prepost, crlf) and has no z2h, h2z or normalize item.
        Filterlist urlcommonfilter = createFilterlist("urlcommonfilter");
        { //urlcommonfilter

            Filteritem filteritem_1 = createFilteritem("decodeXmlChar");
            Filteritem filteritem_2 = createFilteritem("removeSpace", "prepost");
            Filteritem filteritem_3 = createFilteritem("crlf");

            urlcommonfilter.addFilteritem(filteritem_1);
            urlcommonfilter.addFilteritem(filteritem_2);
            urlcommonfilter.addFilteritem(filteritem_3);
        } //urlcommonfilter
        project.addContent(urlcommonfilter);
        
        // From here on, a list the container returns is added directly, with no constructor copy.
        // The lookup key is the same string the generated default uses as its id.
        Filterlist datefilter = container_ != null ? container_.getFilterlistById("datefilter") : null;
        if (datefilter == null) {
            datefilter = datefilterを生成(project);
        }

        project.addContent(datefilter);

        Filterlist intfilter = container_ != null ? container_.getFilterlistById("intfilter") : null;
        if (intfilter == null) {
            intfilter = intfilterを生成(project);
        }

        project.addContent(intfilter);

        Filterlist kanafilter = container_ != null ? container_.getFilterlistById("kanafilter") : null;
        if (kanafilter == null) {
            kanafilter = kanafilterを生成(project);
        }

        project.addContent(kanafilter);

        { //multipartfilter
            Filterlist multipartfilter = null;

            // The branch tests commonfilter4u, not the commonfilter variable. So multipartfilter
            // follows the custom list even though a list built from it was already added as
            // commonfilter.
            if (commonfilter4u != null) {
                
                //カスタムがある場合
                //commonfilterをもとに作成
                multipartfilter = new Filterlist(commonfilter4u);
                // setId gives the derived list its own id, whatever the constructor took over from
                // commonfilter4u.
                multipartfilter.setId("multipartfilter");

                //decodeXmlCharを削除
                //ポインタをもとに手動でフィルタを削除する
                {
                    // Only the first item whose type is decodeXmlChar is removed, so any later one
                    // stays. A list without such an item is left unchanged because ptr stays -1.
                    // Example: items [decodeXmlChar, removeSpace, crlf] give ptr 0 and leave
                    // [removeSpace, crlf].
                    Filteritem[] filteritems = multipartfilter.getFilteritem();

                    int ptr = -1;
                    for (int i = 0; i < filteritems.length; i++) {
                        if (filteritems[i].getType().equals("decodeXmlChar")) {
                            ptr = i;
                            break;
                        }
                    }
                    if (ptr >= 0) {
                        multipartfilter.removeFilteritem(ptr);
                    }
                }
            } else {

                //通常の場合
                multipartfilter = createFilterlist("multipartfilter");

                // The default multipart list is the default commonfilter minus its leading
                // decodeXmlChar. So both branches yield a commonfilter variant without that step.
                Filteritem filteritem_1 = createFilteritem("removeSpace", "prepost");
                Filteritem filteritem_2 = createFilteritem("crlf");
                Filteritem filteritem_3 = createFilteritem("z2h", "alphabet");
                Filteritem filteritem_4 = createFilteritem("z2h", "number");
                Filteritem filteritem_5 = createFilteritem("z2h", "kigou");
                Filteritem filteritem_6 = createFilteritem("h2z", "kana");
                Filteritem filteritem_7 = createFilteritem("normalize", "minus");

                multipartfilter.addFilteritem(filteritem_1);
                multipartfilter.addFilteritem(filteritem_2);
                multipartfilter.addFilteritem(filteritem_3);
                multipartfilter.addFilteritem(filteritem_4);
                multipartfilter.addFilteritem(filteritem_5);
                multipartfilter.addFilteritem(filteritem_6);
                multipartfilter.addFilteritem(filteritem_7);
            }
            project.addContent(multipartfilter);
        } //multipartfilter

        { //z2hkanamultipartfilter
            // z2hkanamultipartfilter is z2hkanacommonfilter without decodeXmlChar. Unlike
            // multipartfilter, it has no branch for a custom list.
            Filterlist z2hkanamultipartfilter = createFilterlist("z2hkanamultipartfilter");

            Filteritem filteritem_1 = createFilteritem("removeSpace", "prepost");
            Filteritem filteritem_2 = createFilteritem("crlf");
            Filteritem filteritem_3 = createFilteritem("z2h", "alphabet");
            Filteritem filteritem_4 = createFilteritem("z2h", "number");
            Filteritem filteritem_5 = createFilteritem("z2h", "kigou");
            Filteritem filteritem_6 = createFilteritem("z2h", "kana");
            Filteritem filteritem_7 = createFilteritem("normalize", "minus");

            z2hkanamultipartfilter.addFilteritem(filteritem_1);
            z2hkanamultipartfilter.addFilteritem(filteritem_2);
            z2hkanamultipartfilter.addFilteritem(filteritem_3);
            z2hkanamultipartfilter.addFilteritem(filteritem_4);
            z2hkanamultipartfilter.addFilteritem(filteritem_5);
            z2hkanamultipartfilter.addFilteritem(filteritem_6);
            z2hkanamultipartfilter.addFilteritem(filteritem_7);

            project.addContent(z2hkanamultipartfilter);
        } //z2hkanamultipartfilter

        { //urlmultipartfilter
            // urlmultipartfilter is likewise urlcommonfilter without its leading decodeXmlChar.
            Filterlist urlmultipartfilter = createFilterlist("urlmultipartfilter");

            Filteritem filteritem_1 = createFilteritem("removeSpace", "prepost");
            Filteritem filteritem_2 = createFilteritem("crlf");

            urlmultipartfilter.addFilteritem(filteritem_1);
            urlmultipartfilter.addFilteritem(filteritem_2);

            project.addContent(urlmultipartfilter);
        } //urlmultipartfilter

        { //initloaderfilter
            // initloaderfilter holds the same seven items as the default multipartfilter. It is
            // always built this way, even when a custom commonfilter was found.
            Filterlist initloaderfilter = createFilterlist("initloaderfilter");

            Filteritem filteritem_1 = createFilteritem("removeSpace", "prepost");
            Filteritem filteritem_2 = createFilteritem("crlf");
            Filteritem filteritem_3 = createFilteritem("z2h", "alphabet");
            Filteritem filteritem_4 = createFilteritem("z2h", "number");
            Filteritem filteritem_5 = createFilteritem("z2h", "kigou");
            Filteritem filteritem_6 = createFilteritem("h2z", "kana");
            Filteritem filteritem_7 = createFilteritem("normalize", "minus");

            initloaderfilter.addFilteritem(filteritem_1);
            initloaderfilter.addFilteritem(filteritem_2);
            initloaderfilter.addFilteritem(filteritem_3);
            initloaderfilter.addFilteritem(filteritem_4);
            initloaderfilter.addFilteritem(filteritem_5);
            initloaderfilter.addFilteritem(filteritem_6);
            initloaderfilter.addFilteritem(filteritem_7);

            project.addContent(initloaderfilter);
        }

        // The remaining six ids (masterfilter through z2hspacefilter) follow the datefilter
        // pattern: a container list wins, and otherwise the matching generator builds the default.
        Filterlist masterfilter = container_ != null ? container_.getFilterlistById("masterfilter") : null;
        if (masterfilter == null) {
            masterfilter = masterfilterを生成(project);
        }
        project.addContent(masterfilter);

        Filterlist minimalfilter = container_ != null ? container_.getFilterlistById("minimalfilter") : null;
        if (minimalfilter == null) {
            minimalfilter = minimalfilterを生成(project);
        }
        project.addContent(minimalfilter);

        Filterlist h2zfilter = container_ != null ? container_.getFilterlistById("h2zfilter") : null;
        if (h2zfilter == null) {
            h2zfilter = h2zfilterを生成(project);
        }
        project.addContent(h2zfilter);

        Filterlist z2hfilter = container_ != null ? container_.getFilterlistById("z2hfilter") : null;
        if (z2hfilter == null) {
            z2hfilter = z2hfilterを生成(project);
        }
        project.addContent(z2hfilter);

        Filterlist h2zspacefilter = container_ != null ? container_.getFilterlistById("h2zspacefilter") : null;
        if (h2zspacefilter == null) {
            h2zspacefilter = h2zspacefilterを生成(project);
        }
        project.addContent(h2zspacefilter);

        Filterlist z2hspacefilter = container_ != null ? container_.getFilterlistById("z2hspacefilter") : null;
        if (z2hspacefilter == null) {
            z2hspacefilter = z2hspacefilterを生成(project);
        }
        project.addContent(z2hspacefilter);
    }

    /**
     * フィルタ項目作成
     * @param type フィルタタイプ
     * @return フィルタ項目
     */
    private Filteritem createFilteritem(String type) {
        // Passes null as content, which the two-argument overload treats as blank, so the item
        // carries only a type.
        return createFilteritem(type, null);
    }

    /**
     * フィルタ項目作成
     * @param type フィルタタイプ
     * @param content 内容（空白の場合は設定しない）
     * @return フィルタ項目
     */
    private Filteritem createFilteritem(String type, String content) {
        Filteritem item = new Filteritem();
        item.setType(type);
        // isNotBlank is false for null, empty and whitespace-only strings. For example, content "
        // " leaves the item's content unset rather than storing the spaces.
        if (StringUtils.isNotBlank(content)) {
            item.setContent(content);
        }
        return item;
    }

    /**
     * Returns an empty list with the given id. Callers then add items in the order they should
     * appear.
     */
    private Filterlist createFilterlist(String id) {
        Filterlist list = new Filterlist();
        list.setId(id);
        return list;
    }

    /**
     * commonfilter生成
     * @param project プロジェクト
     * @return commonfilter
     */
    private Filterlist commonfilterを生成(Project project) {
        // This sequence is the baseline the other defaults vary from. masterfilter drops the final
        // normalize item, and both multipart variants drop the leading decodeXmlChar.
        Filterlist commonfilter = createFilterlist("commonfilter");

        commonfilter.addFilteritem(createFilteritem("decodeXmlChar"));
        commonfilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        commonfilter.addFilteritem(createFilteritem("crlf"));
        commonfilter.addFilteritem(createFilteritem("z2h", "alphabet"));
        commonfilter.addFilteritem(createFilteritem("z2h", "number"));
        commonfilter.addFilteritem(createFilteritem("z2h", "kigou"));
        commonfilter.addFilteritem(createFilteritem("h2z", "kana"));
        commonfilter.addFilteritem(createFilteritem("normalize", "minus"));
        return commonfilter;
    }

    /**
     * masterfilter生成
     * @param project プロジェクト
     * @return masterfilter
     */
    private Filterlist masterfilterを生成(Project project) {
        // Same as the default commonfilter up to h2z kana, but with no normalize minus step at the
        // end.
        Filterlist masterfilter = createFilterlist("masterfilter");

        masterfilter.addFilteritem(createFilteritem("decodeXmlChar"));
        masterfilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        masterfilter.addFilteritem(createFilteritem("crlf"));
        masterfilter.addFilteritem(createFilteritem("z2h", "alphabet"));
        masterfilter.addFilteritem(createFilteritem("z2h", "number"));
        masterfilter.addFilteritem(createFilteritem("z2h", "kigou"));
        masterfilter.addFilteritem(createFilteritem("h2z", "kana"));
        return masterfilter;
    }

    /**
     * minimalfilter生成
     * @param project プロジェクト
     * @return minimalfilter
     */
    private Filterlist minimalfilterを生成(Project project) {
        // Only two items, with no removeSpace, z2h, h2z or normalize step.
        Filterlist minimalfilter = createFilterlist("minimalfilter");

        minimalfilter.addFilteritem(createFilteritem("decodeXmlChar"));
        minimalfilter.addFilteritem(createFilteritem("crlf"));
        return minimalfilter;
    }

    /**
     * datefilter生成
     * @param project プロジェクト
     * @return datefilter
     */
    private Filterlist datefilterを生成(Project project) {
        // Differs from the default commonfilter by having no kana item and by adding z2h minus
        // just before normalize minus.
        Filterlist datefilter = createFilterlist("datefilter");

        datefilter.addFilteritem(createFilteritem("decodeXmlChar"));
        datefilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        datefilter.addFilteritem(createFilteritem("crlf"));
        datefilter.addFilteritem(createFilteritem("z2h", "alphabet"));
        datefilter.addFilteritem(createFilteritem("z2h", "number"));
        datefilter.addFilteritem(createFilteritem("z2h", "kigou"));
        datefilter.addFilteritem(createFilteritem("z2h", "minus"));
        datefilter.addFilteritem(createFilteritem("normalize", "minus"));
        return datefilter;
    }

    /**
     * intfilter生成
     * @param project プロジェクト
     * @return intfilter
     */
    private Filterlist intfilterを生成(Project project) {
        // Like the default datefilter but without z2h alphabet. It keeps the number, kigou and
        // minus conversions ahead of normalize minus.
        Filterlist intfilter = createFilterlist("intfilter");

        intfilter.addFilteritem(createFilteritem("decodeXmlChar"));
        intfilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        intfilter.addFilteritem(createFilteritem("crlf"));
        intfilter.addFilteritem(createFilteritem("z2h", "number"));
        intfilter.addFilteritem(createFilteritem("z2h", "kigou"));
        intfilter.addFilteritem(createFilteritem("z2h", "minus"));
        intfilter.addFilteritem(createFilteritem("normalize", "minus"));
        return intfilter;
    }

    /**
     * kanafilter生成
     * @param project プロジェクト
     * @return kanafilter
     */
    private Filterlist kanafilterを生成(Project project) {
        // The common three-item prefix followed only by h2z kana.
        Filterlist kanafilter = createFilterlist("kanafilter");

        kanafilter.addFilteritem(createFilteritem("decodeXmlChar"));
        kanafilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        kanafilter.addFilteritem(createFilteritem("crlf"));
        kanafilter.addFilteritem(createFilteritem("h2z", "kana"));
        return kanafilter;
    }

    /**
     * h2zfilter生成
     * @param project プロジェクト
     * @return h2zfilter
     */
    private Filterlist h2zfilterを生成(Project project) {
        // Applies h2z to alphabet, number, kigou, kana and minus, then ends with normalize minus.
        // z2hfilter is its z2h counterpart.
        Filterlist h2zfilter = createFilterlist("h2zfilter");

        h2zfilter.addFilteritem(createFilteritem("decodeXmlChar"));
        h2zfilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        h2zfilter.addFilteritem(createFilteritem("crlf"));
        h2zfilter.addFilteritem(createFilteritem("h2z", "alphabet"));
        h2zfilter.addFilteritem(createFilteritem("h2z", "number"));
        h2zfilter.addFilteritem(createFilteritem("h2z", "kigou"));
        h2zfilter.addFilteritem(createFilteritem("h2z", "kana"));
        h2zfilter.addFilteritem(createFilteritem("h2z", "minus"));
        h2zfilter.addFilteritem(createFilteritem("normalize", "minus"));
        return h2zfilter;
    }

    /**
     * z2hfilter生成
     * @param project プロジェクト
     * @return z2hfilter
     */
    private Filterlist z2hfilterを生成(Project project) {
        // Mirrors h2zfilter with z2h throughout, but the final normalize item uses hankaku_minus
        // rather than minus.
        Filterlist z2hfilter = createFilterlist("z2hfilter");

        z2hfilter.addFilteritem(createFilteritem("decodeXmlChar"));
        z2hfilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        z2hfilter.addFilteritem(createFilteritem("crlf"));
        z2hfilter.addFilteritem(createFilteritem("z2h", "alphabet"));
        z2hfilter.addFilteritem(createFilteritem("z2h", "number"));
        z2hfilter.addFilteritem(createFilteritem("z2h", "kigou"));
        z2hfilter.addFilteritem(createFilteritem("z2h", "kana"));
        z2hfilter.addFilteritem(createFilteritem("z2h", "minus"));
        z2hfilter.addFilteritem(createFilteritem("normalize", "hankaku_minus"));
        return z2hfilter;
    }

    /**
     * h2zspacefilter生成
     * @param project プロジェクト
     * @return h2zspacefilter
     */
    private Filterlist h2zspacefilterを生成(Project project) {
        // Identical to the default h2zfilter with h2z space appended after normalize minus, so
        // space is the last item.
        Filterlist h2zspacefilter = createFilterlist("h2zspacefilter");

        h2zspacefilter.addFilteritem(createFilteritem("decodeXmlChar"));
        h2zspacefilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        h2zspacefilter.addFilteritem(createFilteritem("crlf"));
        h2zspacefilter.addFilteritem(createFilteritem("h2z", "alphabet"));
        h2zspacefilter.addFilteritem(createFilteritem("h2z", "number"));
        h2zspacefilter.addFilteritem(createFilteritem("h2z", "kigou"));
        h2zspacefilter.addFilteritem(createFilteritem("h2z", "kana"));
        h2zspacefilter.addFilteritem(createFilteritem("h2z", "minus"));
        h2zspacefilter.addFilteritem(createFilteritem("normalize", "minus"));
        h2zspacefilter.addFilteritem(createFilteritem("h2z", "space"));
        return h2zspacefilter;
    }

    /**
     * z2hspacefilter生成
     * @param project プロジェクト
     * @return z2hspacefilter
     */
    private Filterlist z2hspacefilterを生成(Project project) {
        // Identical to the default z2hfilter with z2h space appended as the last item, after
        // normalize hankaku_minus.
        Filterlist z2hspacefilter = createFilterlist("z2hspacefilter");

        z2hspacefilter.addFilteritem(createFilteritem("decodeXmlChar"));
        z2hspacefilter.addFilteritem(createFilteritem("removeSpace", "prepost"));
        z2hspacefilter.addFilteritem(createFilteritem("crlf"));
        z2hspacefilter.addFilteritem(createFilteritem("z2h", "alphabet"));
        z2hspacefilter.addFilteritem(createFilteritem("z2h", "number"));
        z2hspacefilter.addFilteritem(createFilteritem("z2h", "kigou"));
        z2hspacefilter.addFilteritem(createFilteritem("z2h", "kana"));
        z2hspacefilter.addFilteritem(createFilteritem("z2h", "minus"));
        z2hspacefilter.addFilteritem(createFilteritem("normalize", "hankaku_minus"));
        z2hspacefilter.addFilteritem(createFilteritem("z2h", "space"));
        return z2hspacefilter;
    }
}

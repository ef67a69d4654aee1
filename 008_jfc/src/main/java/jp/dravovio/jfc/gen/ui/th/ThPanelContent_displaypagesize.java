/*
 * Generates a Thymeleaf insert of the shared page-size selector fragment for the current list
 * page. It looks up the Page for the generator's action and requires a non-blank option string.
 * That string is normalised by getOptionValues into a sorted comma list. The fragment then
 * receives the form action, those values, a label resource key and whether a form may be output.
 * If the page or its option is missing, it logs an error and returns only the generator comment.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspFormController;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThPanelContent_displaypagesize extends ThPanelContentBase
{
    /** ログ生成オブジェクトです。 */
    protected Logger logger = LogManager.getLogger(ThPanelContent_displaypagesize.class.getName());

    /**
     * Set by casting the panel choice in the constructor, so that choice must be a
     * Displaypagesize.
     */
    private Displaypagesize displaypagesize;


    public ThPanelContent_displaypagesize (IPanelChoice ipc, ThGenerator thgen, JspFormController jfcon)
    {
        super(thgen, jfcon, null);
        this.displaypagesize = (Displaypagesize)ipc;
    }

    @Override
    public String process(String basetab)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(thgen.gComment("JspPanelContent_displaypagesize::process"));
        Presentation p = thgen.getPresentation();
        Page page = AppSchemaUtil.getPage(thgen.getAction());
        // The error message carries the presentation's idref, or null when there is no
        // presentation.
        if (page == null) {
            String id = (p != null) ? p.getIdref() : null;
            logger.error(rman.getValue("jsp.comment.displaypagesize.pagenotfound", id));
            return sb.toString();
        }

        String option = page.getOption();
        if (StringUtils.isBlank(option)) {
            String id = (p != null) ? p.getIdref() : null;
            logger.error(rman.getValue("jsp.comment.displaypagesize.nooption", id));
            return sb.toString();
        }

        int defaultsize = page.getSize();
        if (defaultsize < 0) {
            // 負数の場合は防御的に既定値とする
            defaultsize = 10;
        } else if (defaultsize > 10000) {
            defaultsize = 10000;
        }

        String rkey = "__jfc_common.displaypagesize.defaultlabel2";

        // ラベル指定時は専用のリソースキーを使用する
        String label = displaypagesize.getLabel();
        // A custom label gets its own message key with the label registered as its text; otherwise
        // the common default key is used.
        if (StringUtils.isNotBlank(label)) {
            rkey = JFCAppResourceGenerator.createMessageResourceKey("displaypagesize", label, thgen);
            JFCAppResourceGenerator.put(rkey, label);
        }

        // With no form controller the flag passed to the fragment is false.
        boolean isOutputForm = (jfcon == null) ? false : jfcon.canOutputForm();
        // The selector is rendered only when jfc_result exists and is non-empty. For example,
        // option "50, 10" renders selector('<action>.do', '10,50', '<key>', true).
        sb.append(basetab).append("  ")
          .append("<th:block th:if=\"${jfc_result ne null and jfc_result.size gt 0}\"" + " th:insert=\"~{ jfc/parts/pagesize :: ").append("selector(").append("'").append(thgen.calcFormActionName(null)).append(".do',").append(" '").append(getOptionValues(option)).append("',").append(" '").append(rkey).append("',").append(" ").append(isOutputForm).append(") }").append("\"></th:block>").append(CR);
        return sb.toString();
    }

    /**
     * スキーマで定義された option を数値の集合として整理して出力します。
     * ロジック：負数は排除、10000を超える値は10000に置換し、ソートした上で","区切りで出力
     * @param option スキーマで定義された option
     * @return ","区切りの数字の文字列
     */
    protected static String getOptionValues(String option)
    {
        // ソートされているとよい
        Set<Integer> set = new TreeSet<Integer>();
        // Comma, space and tab all separate values, and runs of separators produce no empty
        // tokens.
        StringTokenizer st = new StringTokenizer(option, ", \t");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            int n = StringUtil.intValue(token);
            if (n < 0) {
                // 負数は排除
                continue;
            }
            // A value above 10000 is capped to 10000, so several large entries collapse into one
            // 10000 entry in the set.
            if (n > 10000) {
                // 10000を超える値は10000にする
                n = 10000;
            }
            // The TreeSet removes duplicates and keeps numeric order. For example, "100, 20
            // 20,-5,20000" becomes "20,100,10000".
            set.add(n);
        }
        StringBuilder values = new StringBuilder();
        set.stream().forEach(i -> {
            values.append(i).append(",");
        });
        // When no value survives, the result is an empty string rather than a lone comma.
        if (values.length() > 0) {
            values.deleteCharAt(values.length() - 1); // 最後の , を削除
        }
        return values.toString();
    }
}

/*
 * Generates the body of a navigation bar JSP from a Navigationbar whose idref must resolve to a
 * model with content. gBody first renders each of the bar's links through the inherited
 * gActionLink0 into a side buffer. Only when that buffer holds non-whitespace text does it emit
 * gTemplate and wrap the links in a single navigation_table row, so a bar without link output
 * produces no table. The table tags are written only when there is no template manager.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ナビゲーションバー用JspBodyGeneratorクラス.
 */
public class JspBodyGenerator_navigationbar extends JspBodyGenerator {

    /** navigationbar情報. */
    protected Navigationbar navigationbar;

    /** ロガー. */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_navigationbar.class.getName());

    /**
     * コンストラクタ.
     *
     * @param project 業種プロジェクトオブジェクト
     * @param action  アクション（遷移先）
     * @param presentation Presentationオブジェクト
     * @param navigationbar  Navigationbarオブジェクト
     * @param isOutputJSTL JSTLを出力するかどうか
     */
    public JspBodyGenerator_navigationbar(final Project project,
            final Action action, final Presentation presentation,
            final Navigationbar navigationbar,
            final boolean isOutputJSTL) {
        // Model, match name and display model are passed as null; the bar's data lives in
        // navigationbar, which getMatchTarget, getFilename and gBody read, and it is assigned
        // before setTemplateManager runs.
        super(project, action, presentation, null, null, null, isOutputJSTL);
        this.navigationbar = navigationbar;
        setTemplateManager();
    }

    /** {@inheritDoc} */
    @Override
    protected String getActionType() {
        return "nav";
    }

    /** {@inheritDoc} */
    @Override
    protected String getMatchTarget() {
        // Matching uses the navigation bar's idref.
        return navigationbar.getIdref();
    }

    /**
     * ファイル名を取得する.
     *
     * @return ファイル名.
     */
    @Override
    public String getFilename() {
        String filename = getOutputFilename(navigationbar, project);
        // A trailing .jsp is cut from the inherited output name, so menu.jsp becomes menu; other
        // names pass through.
        if (filename.endsWith(".jsp")) {
            filename = filename.substring(0, filename.length()
                    - ".jsp".length());
        }
        return filename;
    }

    /**
     * JSP部分を構成する主要部.
     *
     * <p>
     * 自動的に&lt;body&gt;部分の要素として出力される.
     *
     * @param sb 出力用文字列バッファ
     */
    @Override
    protected void gBody(final StringBuilder sb) {
        if (tplman == null) {
            sb.append(comment("gBody"));
        }

        IRNode node = navigationbar.getIdrefAsIRNode();
        // Nothing beyond the debug comment is written when the idref does not resolve to a Model
        // or the model has no content; pimc is used only for this null check.
        if ((node == null) || !(node instanceof Model)) {
            return;
        }
        Model pmodel = (Model)node;

        IModelChoice[] pimc = pmodel.getContent();
        if (pimc == null) {
            return;
        }

        // リンク用コンテンツのバッファを用意
        StringBuilder sb0 = new StringBuilder();

        Link[] links = navigationbar.getLink();

        // Links go to sb0 first so emptiness can be checked before any table markup reaches sb.
        for (int i = 0; i < links.length; i++) {
            gActionLink0(sb0, links[i]);
        }

        // リンクがなければナビゲーションバーは出力しない
        String s = sb0.toString();
        // Output made only of whitespace counts as no links.
        if ((s.length() > 0) && !StringUtil.isWhitespace(s)) {
            gTemplate(sb);
            if (tplman == null) {
                sb.append("<table");
                sb.append(gAttrTag("class", "navigation_table"));
                sb.append(">");
                sb.append("<tr>");
            }
            // 1つのアクションに対するリンク要素を展開
            sb.append(s);
             if (tplman == null) {
                sb.append("</tr>");
                sb.append("</table>");
            }
        }
    }

    /**
     * Empty override, so the gTemplate call in gBody writes nothing for this class.
     */
    @Override
    protected void gTemplate(final StringBuilder sb) {

    }
}

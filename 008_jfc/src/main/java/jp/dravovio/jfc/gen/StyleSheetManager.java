/*
 * Abstract base for stylesheet (.css) generators. The constructor stores the id and file name,
 * then init() resolves the action for that id and its presentation, source and condition models.
 * process() writes the result of process0 in the project's web encoding, under a file name tagged
 * with the source model id, or with "system" when no model was resolved. process0 as shown
 * produces an empty string for every action type.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * スタイルシートファイルを出力するための親クラス
 *
 */
public abstract class StyleSheetManager extends PresentationSourceGenerator {

    /**
     * スタイルシートファイル番号
     */
    protected String id;

    /**
     * スタイルシートのファイル名
     */
    protected String filename;

    /**
     * モデル情報(下位モデルも含む)
     */
    protected Model smodel;

    /**
     * プレゼンテーションモデル
     */
    protected Model pmodel;
    /**
     * 条件モデル
     */
    protected Model cmodel;
    /**
     * 条件プレゼンテーションモデル
     */
    protected Model cpmodel;

    /**
     * アクションタイプ
     */
    protected String actiontype;

    /** ロガー */
    protected static Logger logger = LogManager.getLogger(StyleSheetManager.class.getName());

    /** リソースマネージャ */
    protected static ResourceManager rman = ResourceManagerFactory
            .getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * コンストラクタ
     *
     * @param project
     *            プロジェクト情報
     * @param id
     *            スタイルシートファイル番号
     * @param filename
     *            スタイルシートファイル名
     */
    public StyleSheetManager(Project project, Presentation presentation,
            String id, String filename) {
        // The generator is built with null as its second argument; action is resolved later in
        // init() from the id instead of being passed in.
        super(project, null, presentation);
        this.id = id;
        this.filename = filename;

        // init() runs from the constructor, so a subclass override of it runs before that
        // subclass's own field initializers.
        init();
    }

    /**
     * 初期化
     */
    protected void init() {
        // Initialisation stops at the first missing piece. smodel then stays null, and process()
        // writes the file under "system", as JavaScriptManager does.
        action = AppSchemaUtil.getAction(project, id);
        if (action == null)
            return;
        String idref = action.getIdref();
        pmodel = AppSchemaUtil.getModel(project, idref, "presentation");
        if (pmodel == null)
            return;
        smodel = AppSchemaUtil.getModel(project, idref);
        actiontype = action.getType();

        // List-style actions (showList, download) use separate condition models. Every other type
        // reuses the source and presentation models as its condition models.
        if ("showList".equals(actiontype) || "download".equals(actiontype)) {
            cmodel = AppSchemaUtil.getConditionModel(project, action);
            cpmodel = AppSchemaUtil.getConditionPModel(project, action);
        } else {
            cmodel = smodel;
            cpmodel = pmodel;
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.dravovio.jfc.gen.SourceGenerator#getEncoding()
     */
    @Override
    public String getEncoding() {
        return JavaSourceGenerator.getWebEncoding(project);
    }

    /**
     * ファイル名を取得する。
     *
     * @return ファイル名
     */
    public String getFilename() {
        return filename;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.dravovio.jfc.gen.SourceGenerator#getFileSuffix()
     */
    @Override
    public String getFileSuffix() {
        return ".css";
    }

    /**
     * ソース出力プロセス
     *
     * @see jp.dravovio.jfc.gen.PresentationSourceGenerator#process()
     */
    @Override
    public void process() {
        String content = process0();
        // The local filename hides the field; the stored name from getFilename() is combined with
        // the model id, or with "system" when init stopped before smodel was set.
        String filename = addModelidToFilename(smodel != null ? smodel.getId() : "system", getFilename());
        createSource(content, filename, getPackageName(), false);
    }

    /**
     * ソース生成
     *
     * @return ソース
     */
    public String process0() {
        StringBuilder sb = new StringBuilder();
        // Each branch leaves sb untouched, so the content written by process() is empty whatever
        // the action type.
        if (actiontype == null) {
            // 不明なアクション
        } else if ("insert".equals(actiontype)) {
            // 生成しない
        } else if ("update".equals(actiontype)) {
            // 生成しない
        } else if ("showList".equals(actiontype)) {

        } else if ("download".equals(actiontype)) {

        } else if ("copy".equals(actiontype)) {
            // 生成しない
        } else {
            // そのほか

        }

        return sb.toString();
    }

}

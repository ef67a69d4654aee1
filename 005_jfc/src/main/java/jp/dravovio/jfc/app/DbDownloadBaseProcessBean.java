/*
 * Abstract base for process beans that stream model data out as a download, with subclasses
 * supplying the default CSV encoding, the entity helper and the model id. The output goes either
 * to a local File or to the HTTP response. The CSV encoding is resolved in layers: request
 * parameter, then the "DownloadProcessBean" resource bundle, then the subclass default, then
 * JfcConfig. Script hooks named after the model run at start, end and failure, and each hook
 * rebuilds its parameter map through createScriptParam, so each call reads the bundle again.
 * Progress is pushed to a job status, and primary keys of processed entities are appended to a
 * list when the caller has put one in the request.
 */
package jp.dravovio.jfc.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.job.JfcjobstatusRegistryService;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * DbDownloadBaseProcessBean
 * 
 * @param <E> entity class
 * @param <PK> primary key class
 */
public abstract class DbDownloadBaseProcessBean<E extends ContainerBase<E>, PK extends Serializable> extends DbProcessBean {

    /**
     * CSVダウンロード時のプライマリキー追加キー名
     */
    public static final String ADD_PRIMARY_KEY_IN_DOWNLOAD_KEY = "__jfc_ADD_PRIMARYKEY_IN_DOWNLOAD";

    /**
     * logger
     */
    private static final Logger logger = Logger.getLogger(DbDownloadBaseProcessBean.class);

    /**
     * CSVヘッダーを出力しない
     */
    private boolean disableCsvDataHeader = false;

    /**
     * コンストラクタ<br>
     * 
     */
    public DbDownloadBaseProcessBean() {
        super();
    }

    /**
     * コンストラクタ<br>
     * 
     * @param p ActionParameter
     */
    public DbDownloadBaseProcessBean(ActionParameter p) {
        super(p);
    }

    public boolean isDisableCsvDataHeader() {
        return disableCsvDataHeader;
    }

    public void setDisableCsvDataHeader(boolean disableCsvDataHeader) {
        this.disableCsvDataHeader = disableCsvDataHeader;
    }

    /**
     * デフォルトのCSVエンコーディングを返す<br>
     * 
     * @return CSVエンコーディング
     */
    protected abstract String getDefaultCsvEncoding();

    /**
     * EntityHelperを返す<br>
     * 
     * @param p ActionParameter
     * @return EntityHelper
     */
    protected abstract EntityHelper<E, PK> getEntityHelper(ActionParameter p);

    /**
     * ダウンロード対象のモデルIDを返す<br>
     * 
     * @return モデルID
     */
    protected abstract String getModelId();

    /**
     * 対応するリソースバンドルを返す<br>
     * 
     * @return ResourceBundle
     */
    protected ResourceBundle getResourceBundle() {
        // When the bundle is missing, null is returned. Callers treat null as "no bundle":
        // _getCsvEncoding skips straight to the subclass default and isGetAllModelitem answers
        // false.
        String BundleBaseName = "DownloadProcessBean";
        ResourceBundle res = null;
        try {
            res = ResourceBundle.getBundle(BundleBaseName);
        } catch (MissingResourceException e) {
            String s = "nothing resource DownloadProcessBean";
            logger.debug(s, e);
        }
        return res;
    }

    /**
     * OutputStreamの生成<br>
     * ローカル出力の場合は、指定されたファイルへ出力する。
     * 
     * @param outfilename 出力ファイル名
     * @param p ActionParameter
     * @return OutputStream
     * @exception IOException 入出力エラー発生時
     */
    public OutputStream createOutputStream(String outfilename, ActionParameter p) throws IOException {

        // Presence of the "output_local" parameter alone selects local output. In that case the
        // "outputfilename" parameter must hold a java.io.File (it is cast), and the download name
        // is only recorded as a request attribute.
        if (getParameter("output_local") != null) {
            p.request.setAttribute("outfilename", outfilename);
            File outputfile = (File)getParameter("outputfilename");
            return new FileOutputStream(outputfile);

        } else {
            // The headers forbid caching of the download. The file name is encoded for
            // Content-disposition from both outfilename and the request.
            p.response.setContentType("application/octet-stream");
            p.response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, private");
            p.response.setHeader("Pragma", "no-cache");
            p.response.setHeader("Expires", JFCUtils.getHTTPDate());
            p.response.setHeader("Content-disposition", WebStringEncodeUtilities.getContentDisposition(outfilename, p.request));
            return p.response.getOutputStream();
        }
    }

    /**
     * ResourceBundleを元にCSVエンコーディングを決定して返す
     * 
     * @param res ResourceBundle
     * @return エンコーディング
     */
    protected String getCsvEncoding(ResourceBundle res) {
        // Precedence is: "csv_encoding" parameter, then the class-prefixed bundle key, then the
        // plain bundle key, then getDefaultCsvEncoding(). If that yields null, "" or "default",
        // JfcConfig decides. Example: no parameter and a bundle value of "default" gives the
        // JfcConfig encoding.
        String enc = _getCsvEncoding(res);
        if (enc == null || enc.length() == 0 || enc.equals("default")) {
            JfcConfig jfcConfig = p.appctx.getBean(JfcConfig.class);
            enc = jfcConfig.getCsvEncoding();
        }
        return enc;
    }

    /**
     * ResourceBundleを元にCSVエンコーディングを決定して返す
     * 
     * @param res ResourceBundle
     * @return エンコーディング
     */
    protected String _getCsvEncoding(ResourceBundle res) {
        // The subclass default is fetched before the checks, so it is computed even when a
        // parameter or bundle value wins.
        String DefaultCsvEncoding = getDefaultCsvEncoding();

        String enc = null;
        enc = (String)getParameter("csv_encoding");
        if (enc != null && enc.length() > 0) {
            return enc;
        }

        // getResourceKey treats an empty bundle value like a missing key, so an empty csv_encoding
        // entry falls through to the subclass default.
        if (res != null) {
            enc = getResourceKey(res, "csv_encoding");
            if (enc != null) {
                return enc;
            }
        }

        return DefaultCsvEncoding;
    }

    /**
     * リソースキーを取得<br>
     * キー（key）の前に、このクラスの単純クラス名を付与したものを、keyとする。<br>
     * 取得の際は、これが見つからなければ、クラス名なしのキーを検索する。<br>
     * 
     * @param res リソースバンドル
     * @param reskey_footer キー
     * @return 文字列
     */
    protected String getResourceKey(ResourceBundle res, String reskey_footer) {
        // The class's simple name is prepended with no separator. Example: for a subclass
        // OrderDownload and footer "csv_encoding", it tries "OrderDownloadcsv_encoding", then
        // "csv_encoding". The first non-empty value wins; otherwise null.
        String[] reskeys = { getClass().getSimpleName() + reskey_footer, reskey_footer };
        for (String reskey : reskeys) {
            try {
                String s = res.getString(reskey);
                if (s != null && s.length() > 0) {
                    return s;
                }
            } catch (MissingResourceException e) {
                logger.debug("nothing resource key " + reskey, e);
            }
        }
        return null;
    }

    /**
     * リソースファイルの設定と、クライアントからの指定を元に、全項目ダウンロードかどうかを返す<br>
     * 
     * @param res ResourceBundle
     * @return 全項目ダウンロードの場合はtrue
     */
    protected boolean isGetAllModelitem(ResourceBundle res) {
        // Both conditions are needed: the bundle must set use_getallmodelitem to "true"
        // (case-insensitive), and the request must carry a getallmodelitem parameter. Only the
        // parameter's presence counts, so getallmodelitem="false" still yields true.
        if (res == null) {
            return false;
        }
        boolean use_getallmodelitem = false;

        String s = getResourceKey(res, "use_getallmodelitem");
        if (s != null) {
            use_getallmodelitem = Boolean.parseBoolean(s);
        }

        String sgetallmodelitem = (String)getParameter("getallmodelitem");
        boolean getallmodelitem = use_getallmodelitem && sgetallmodelitem != null;
        return getallmodelitem;
    }

    /**
     * 一時的なActionParameter<br>
     * 
     * @return ActionParameter
     */
    public ActionParameter createActionParameter() {
        // Builds a separate parameter object sharing the logger, username, application context,
        // user and locale. It gets a fresh empty request and new app and page maps, so work done
        // with it does not use the current request's attributes or maps.
        ActionParameter runnablep = ActionParameter.createActionParameter(
            this.p.logger,
            getUsername(),
            p.appctx);

        runnablep.user = p.user;
        runnablep.request = JFCUtils.createEmptyHttpServletRequest(this.p);
        runnablep.appMap = new HashMap<String, Object>();
        runnablep.pageMap = new HashMap<String, Object>();
        runnablep.locale = p.locale;

        return runnablep;
    }

    /**
     * スクリプトのパラメータ生成
     * 
     * @return パラメータ
     */
    protected Map<String, Object> createScriptParam() {
        // These keys are what the download scripts receive. "outputmode" is whatever
        // getOutputModeAsString returns for the computed flag.
        Map<String, Object> params = new HashMap<String, Object>();
        ResourceBundle res = getResourceBundle();
        boolean getallmodelitem = isGetAllModelitem(res);
        params.put("getallmodelitem", getallmodelitem);
        params.put("outputmode", getOutputModeAsString(getallmodelitem));
        params.put("csv_encoding", getCsvEncoding(res));
        params.put("condition", getParameter("condition"));
        params.put("sort_key", getParameter("sort_key"));
        params.put("targetitems", getParameter("targetitems"));
        return params;
    }

    /**
     * ダウンロード開始時処理<br>
     * 
     * @return スクリプトにより、エラーが返された場合は、非nullの文字列が返される。
     */
    protected String processStart() {
        Map<String, Object> params = createScriptParam();
        // The script is addressed as "Download" plus the model id passed through
        // StringUtil.capFirst, with function "processStart". Its return value is handed back
        // unchanged for the caller to treat as an error message.
        return new ScriptCodeRunner(getModelId()).process("Download" + StringUtil.capFirst(getModelId()), "processStart", params, p) ;
    }

    /**
     * ダウンロード終了時処理
     */
    protected void processEnd() {
        Map<String, Object> params = createScriptParam();
        // Unlike processStart, a non-blank result from processEnd is only logged as a warning and
        // never reaches the caller.
        String status = new ScriptCodeRunner(getModelId()).process("Download" + StringUtil.capFirst(getModelId()), "processEnd", params, p) ;
        if (StringUtils.isNotBlank(status)) {
            logger.warn(status);
        }
    }

    /**
     * ダウンロード異常終了時処理
     */
    protected void processFailed() {
        Map<String, Object> params = createScriptParam();
        // As with processEnd, a failure-hook message is only logged, so a script error here cannot
        // change the outcome of the failed download.
        String status = new ScriptCodeRunner(getModelId()).process("Download" + StringUtil.capFirst(getModelId()), "processFailed", params, p) ;
        if (StringUtils.isNotBlank(status)) {
            logger.warn(status);
        }
    }

    /**
     * 進捗を更新する
     * 
     * @param p ActionParameter
     * @param jobstatus Jobstatus
     * @param cnt 処理件数
     */
    public void updateProgress(ActionParameter p, IJfcjobstatus jobstatus, long cnt) {
        // Passes a null entity, so this form never records a primary key.
        updateProgress(p, jobstatus, cnt, null);
    }

    /**
     * 進捗を更新する
     * 
     * @param p ActionParameter
     * @param jobstatus Jobstatus
     * @param cnt 処理件数
     * @param entity 処理したエンティティ（プライマリキー記録用）
     */
    public void updateProgress(ActionParameter p, IJfcjobstatus jobstatus, long cnt, E entity) {

        // A key is appended only when a list is already stored under
        // ADD_PRIMARY_KEY_IN_DOWNLOAD_KEY; the caller must place a mutable list there to collect
        // keys. This happens before the jobstatus check, so keys are gathered even when there is
        // no job status.
        if (entity != null) {
            @SuppressWarnings ("unchecked")
            List<PK> pkeylist = (List<PK>)p.request.getAttribute(ADD_PRIMARY_KEY_IN_DOWNLOAD_KEY);
            if (pkeylist != null) {
                pkeylist.add(getEntityHelper(p).getPrimarykey(entity));
            }
        }

        if (jobstatus == null) {
            // jobstatusが無いときには、更新しない。
            return;
        }

        // cnt is stored as the absolute progress, not added to the previous value, so callers pass
        // the running total.
        jobstatus.setProgress(cnt);

        JfcjobstatusRegistryService service = p.appctx.getBean(JfcjobstatusRegistryService.class);
        service.updateJfcjobstatusInterval(p, jobstatus);
    }

    /**
     * OutputMode String for Script
     */
    protected String getOutputModeAsString(boolean getallmodelitem) {
        // The flag is ignored here and "All" is always returned; subclasses can override to vary
        // the script's output mode.
        return "All";
    }

    /**
     * QueryListener<br>
     * 業務中の時には、このリスナに、なんらかの業務処理を書くことができる。
     */
    public interface ExecuteQueryResultsListener<E extends ContainerBase<E>> {
        /**
         * Called with each entity and the parameter object; it may throw any checked exception,
         * which the caller must handle.
         */
        public void execute(ActionParameter p, E entity) throws Exception;
    }

}

/*
 * Runs an admin screen that imports, converts, exports, downloads and removes table-definition and
 * data directories, handing the real work to an InitLoaderBaseService. The form state lives in one
 * InitLoaderFormInfoBean kept in the session under FormInfoAttrName. checkFormInfo builds that
 * bean once per session from the config file's table-to-path map and the service's table list.
 * getFormInfo copies request parameters into the bean on each user-defined request. perform_db
 * resolves the command and runs do_preprocess, then do_default or do_original, and then picks the
 * forward: error forward, input forward, or none when a download has already written the response.
 * The do_execute methods pass command-line arguments straight to the service.
 */
package jp.dravovio.jfc.controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Permission;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.controller.InitLoaderFormInfoBean.TableBean;
import jp.dravovio.jfc.initdb.ConcurrentRunningException;
import jp.dravovio.jfc.initdb.PathUtil;
import jp.dravovio.jfc.initdb.XMLLoaderActionListener;
import jp.dravovio.jfc.service.InitLoaderBaseService;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Access requires the admin/all permission; do_preprocess, do_default and do_original are
 * synchronized, so on one controller instance these steps run one request at a time.
 */
public class InitLoaderBaseController extends DbBaseController<Object>
{
    /** logger */ 
    private static final Logger logger = Logger.getLogger(InitLoaderBaseController.class.getName());
    
    @Override
    public String getScreenType()
    {
        return "system";
    }

    /**
     * フォーム情報を格納するセッション・リクエストの属性名
     */
    protected static final String FormInfoAttrName = "__jfc_InitLoaderBaseAction_formInfo";
    
    /** service */
    protected InitLoaderBaseService service = null;
    
    public InitLoaderBaseService getInitLoaderBaseService()
    {
        return service;
    }
    
    /**
     * Besides storing the service, this passes the controller's servlet config on when one is
     * already set; if the config is still null at this point, the service is not given it by this
     * call.
     */
    public void setInitLoaderBaseService(InitLoaderBaseService baseservice)
    {
        this.service = baseservice;

        // action->serviceへコピー
        if (getServletConfig() != null)
        {
            baseservice.setServletConfig(getServletConfig());
        }
    }
    
    /**
     * FORWARD のグループを決めるためのヘッダ名を返します。
     * @return String
     * @see jp.dravovio.jfc.controller.BaseController#getForwardHeader()
     */
    @Override
    public String getForwardHeader()
    {
        return "initLoader";
    }
    
    /**
     * タイトルに表示される言語リソースキーを返す。
     * @param p ActionParameter
     * @return String
     * @see jp.dravovio.jfc.controller.BaseController#getDescriptionResourceKey(ActionParameter)
     */
    @Override
    public String getDescriptionResourceKey(ActionParameter p)
    {
        return "__jfc_pankuzu.initLoader";
    }
    
    /**
     * アクションに対するパーミッションを返します。
     * このクラスでは、「admin : all」を返します。
     * @return Permission
     */
    @Override
    public Permission getPermission()
    {
        return new JFCAppPermission("admin", "all");
    }
    
    /**
     * ページマップをクリアするかどうかを返します。
     * @return boolean
     */
    @Override
    public boolean isClearPageMap()
    {
        return false;
    }
    
    /**
     * サイドバーの項目に対するステータスを返します。
     * @return String
     * @see jp.dravovio.jfc.controller.BaseController#getStatus()
     */
    @Override
    public String getStatus()
    {
        return "initLoader";
    }
    
    /**
     * どのパンくずノードに対するコントローラかを識別するための<code>PankuzuNode</code>を返します。
     * @param p ActionParameter
     * @return PankuzuNode
     * @see jp.dravovio.jfc.controller.BaseController#getPankuzuNode(ActionParameter)
     */
    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p)
    {
        // Uses the same "initLoader" key that getForwardHeader and getStatus return, with the
        // localized description as the node label.
        return new PankuzuNode(getDescription(p), "initLoader");
    }
    
    /**
     * perform_dbの実行前に呼ばれるフックです。<br>
     * p.cmdがセットされた後に呼ばれます。<br>
     * @param p ActionParameter
     */
    @Override
    public synchronized void do_preprocess(ActionParameter p)
    {
        // Ensures the session form bean exists and refreshes its directory list before perform_db
        // chooses between do_default and do_original.
        setFormInfo(p);
    }
    
    /**
     * パラメータからコントローラの処理を取得します。<br>
     * 親クラスで決定できず、p.actionとp.referrerが定義されている場合は<code>UserDefined</code>を返します。
     * @param p ActionParameter
     * @return CommandType
     * @see jp.dravovio.jfc.controller.BaseController#getCommand(ActionParameter)
     */
    @Override
    public CommandType getCommand(ActionParameter p)
    {
        // The parent's decision wins whenever it is not None; only then does this method fall back
        // to UserDefined, and only if both action and referrer are non-empty. For example, action
        // "Import" with an empty referrer stays None and is handled by do_default.
        CommandType cmd = super.getCommand(p);
        if (cmd != CommandType.None) return cmd;
                        
        // p.action || p.refererがnullの場合の対応
        if (p.action == null || p.action.length() == 0 || p.referrer == null || p.referrer.length() == 0)
        {
            return CommandType.None;
        }
        
        return CommandType.UserDefined;
    }
    
    // コントローラとしての振舞い
    
    /**
     * アクションの主となる処理を行います。
     * @param p ActionParameter
     * @return String パラメータ無しでこの文字列にforwardします。
     * @throws IOException
     * @throws ServletException
     */
    @Override
    public String perform_db(ActionParameter p) throws IOException, ServletException
    {
        String forward = null;
        
        // p.cmd must be set here, because every branch below reads it.
        setCommandToActionParameter(p);
        
        logger.info(getLogHeader(p, p.action));
        
        // preprocess
        do_preprocess(p);
        
        // デフォルトの処理を埋め込む。
        if (p.cmd == CommandType.None ||
            p.cmd == CommandType.ChangeSidebar)
        {
            // ChangeSidebar is handled the same way as None: the form is shown again without
            // running any operation.
            do_default(p);
        }
        
        // userDefined
        if (p.cmd == CommandType.UserDefined)
        {
            // do_original returns null only after a download has streamed the file into the
            // response.
            forward = do_original(p);
        }

        // do_original sets this attribute to FALSE only after a successful download; when it is
        // absent it counts as TRUE, so in every other case a forward is chosen below.
        Boolean isDeniedNullForward = (Boolean)p.request.getAttribute("isDeniedNullForward");
        if (isDeniedNullForward == null)
        {
            isDeniedNullForward = Boolean.TRUE;
        }
        
        // forward本流の処理が無く、エラーがある場合にerrorForwardを当てる。
        if (p.errors.sizeJfcerror() > 0 && forward == null && isDeniedNullForward)
        {
            // The error forward applies only when errors exist, no forward is set yet, and null is
            // not allowed; if getErrorForward returns null, the input forward below is used.
            String err_forward = getErrorForward();
            if (err_forward != null)
            {
                forward = err_forward;
            }
        }
        
        // 本流でのforwardが無い場合に、inputForwardを当てる。
        if (forward == null && isDeniedNullForward)
        {
            forward = getInputForward(p);
        }
        
        // null here tells the framework not to forward, since the download response is already
        // complete.
        return forward;
    }
    
    /**
     * デフォルト処理を行います。
     * @param p ActionParameter
     * @return String このコントローラのinputForwardを返す。
     * @throws IOException
     * @throws ServletException
     */
    @Override
    public synchronized String do_default(ActionParameter p) throws IOException, ServletException
    {
        // 2回目以降
        if (p.request.getAttribute(InitLoaderBaseController.FormInfoAttrName) != null)
            return getInputForward(p);
        
        // 初回実行時
        HttpSession session = p.request.getSession();
        // This point is reached when the bean comes from an earlier request, because checkFormInfo
        // sets the request attribute only when it creates a new bean. Removing it lets setFormInfo
        // rebuild the table list with default flags, so coming back to the screen starts from a
        // fresh form.
        session.removeAttribute(InitLoaderBaseController.FormInfoAttrName);
        setFormInfo(p);
        
        return getInputForward(p);
    }
    
    /**
     * コマンドラインからテーブル定義とデータの登録を実行します。
     * @param args String[]
     */
    public void do_execute(String[] args)
    {
    	// With a null listener, no progress callbacks are passed to the service.
    	service.do_execute(args, null);
    }
    
    /**
     * コマンドラインからテーブル定義とデータの登録を実行します。
     * @param args String[]
     * @param listener XMLLoaderActionListener
     */
    public void do_execute(String[] args, XMLLoaderActionListener listener)
    {
    	service.do_execute(args, listener);
    }
    
    /**
     * テーブル定義とデータの初期化(インポート)などの操作を実行します。
     * 未定義の操作の場合、エラーを出し、inputForwardを返します。
     * @param p ActionParameter
     * @return String
     * @throws IOException
     * @throws ServletException
     */
    @Override
    public synchronized String do_original(ActionParameter p) throws IOException, ServletException
    {
    	// Copies the submitted directory index, checkbox flags and table checks into the session
    	// bean before any operation reads them.
    	getFormInfo(p);
    	
    	// The service's count is reset before each operation, so counts never carry over from a
    	// previous request.
    	service.resetCount(); 
    	
        // コンフィグファイルの存在確認
        if (new File(service.getConfigPath()).exists())
        {
            // Every operation needs the config file; when it is missing, the else branch reports
            // the configured path instead.
            try
            {
            	// 操作：ディレクトリ削除
                if (p.action != null && p.action.equals("Remove"))
                {
                	// Remove and Download are dispatched before the table check, so they work with
                	// no table selected; both act on the directory chosen in the form.
                	do_original_remove(p);
                    
                	getImportDirectoryList(p);
                	return getInputForward(p);
                }
                
            	// 操作：ファイルダウンロード
                if (p.action != null && p.action.equals("Download"))
                {
                	do_original_download(p);
                    
                	getImportDirectoryList(p);
                	
                	// On failure the screen is shown again with the errors. On success the file
                	// bytes are already in the response, so null is returned and perform_db is
                	// told not to forward.
                	if (!(p.errors.sizeJfcerror() == 0))
                	{
                	    return getInputForward(p);
                	}
                	else
                	{
                	    // レスポンスは出力済みのため、forwardしない
                        p.request.setAttribute("isDeniedNullForward", Boolean.FALSE);
                	    return null;
                	}
                }
                
                // テーブルの選択をチェック
                String checkedTableList[] = getCheckedTableList(p);
                // Import, Convert and Export all need at least one checked table. An unknown
                // action with no tables checked also ends here and reports "no selection", not
                // "invalid action".
                if (checkedTableList.length == 0)
                {
                    p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.noselected.modelitem", p.locale));
                    
                    return getInputForward(p);
                }
                
                // リクエストに格納
                p.request.setAttribute("checkedTableList", checkedTableList);
                
                // 操作：インポートを実行
                if (p.action != null && p.action.equals("Import"))
                {
                    boolean b = do_original_import(p, checkedTableList);
                    
                    // ユーザ情報などのコンポーネントを初期化する
                    HttpSession session = p.request.getSession();
                    // The cached user information map is removed after every import attempt,
                    // whether or not it succeeded.
                    if (session != null)
                    {
                    	session.removeAttribute("__jfc_userinfoMap");
                    }
                    
                    // When the service returns false, control falls through to the common tail,
                    // which refreshes the directory list before the input forward.
                    if (b)
                    {
                        return getInputForward(p);
                    }
                }
                // 操作：変換
                else if (p.action != null && p.action.equals("Convert"))
                {
                    boolean b = do_original_convert(p, checkedTableList);

                    // Same contract as import: true returns at once, false continues to the common
                    // tail.
                    if (b)
                    {
                        return getInputForward(p);
                    }
                }
                // 操作：エクスポートを実行
                else if (p.action != null && p.action.equals("Export"))
                {
                	// Export has no early return, so it always continues to the common tail.
                	do_original_export(p, checkedTableList);
                }
                // 未定義の操作
                else
            	{
                    // The unknown action name is passed as the message argument.
                    Object[] o = { p.action };
                	p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.export.invalid", o, p.locale));
            	}
            }
            // 実行中の処理が検出された場合
            catch (ConcurrentRunningException e)
            {
            	// The service throws this when another load is already running; it becomes a
            	// user-facing error rather than a logged exception.
            	p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.running", p.locale));
            }
            // エラー
            catch (Exception e)
            {
                // Any other failure is shown with its exception class name and message and also
                // logged with its stack trace.
                Object[] o = { e.getClass().getName(), e.getMessage() };
            	p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.exception", o, p.locale));
            	logger.error("occur Exception", e);
            }
        }
        else
        {
            Object[] o = { service.getConfigPath() };
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.config.filenotfound", o, p.locale));
        }
        
        // A timeout error is added when the request has no session at this point.
        if (p.request.getSession(false) == null)
        {
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.session.timeout", p.locale));
        }
        
        // フォームからImportDirectoryのみを取り出し一時保存
        InitLoaderFormInfoBean formInfo = (InitLoaderFormInfoBean)p.request.getSession().getAttribute(InitLoaderBaseController.FormInfoAttrName);
        // The selected directory is read before the list refresh and written back afterwards only
        // when it is not blank, so the user's choice survives the refresh.
        String importDirectory = formInfo.getImportDirectory();

        // ImportDiretoryListの取得
        getImportDirectoryList(p);
        // インポートディレクトリが有効の場合は格納
        if (StringUtils.isNotBlank(importDirectory))
        {
        	formInfo.setImportDirectory(importDirectory);
        }

        return getInputForward(p);
    }
    
    /**
     * 選択されたディレクトリを削除します。
     * @param p ActionParameter
     */
    protected void do_original_remove(ActionParameter p)
    {
    	// Works on the directory name held in the session bean, which getFormInfo has already
    	// resolved from the submitted index.
    	String removeDirectory = null;
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	if (formInfo != null)
    	{
    		removeDirectory = formInfo.getImportDirectory();
    	}
    	
    	// 削除ディレクトリが選択されていない場合。
    	if (StringUtils.isEmpty(removeDirectory))
    	{
    		// No directory was chosen, or the session bean is missing.
    		p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.noselected.remove_dir", p.locale));
    		return;
    	}
    	
    	// data_initは削除不可
    	if (removeDirectory.endsWith("data_init"))
    	{
    		// Any name ending in data_init is refused, for example "old_data_init" as well as
    		// "data_init".
    		p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.remove.donotallow.data_init", p.locale));
    		return;
    	}
    	
    	// 対象ディレクトリを取得
    	String removedir = service.getImportParentPath() + File.separator + removeDirectory;
        // The target is resolved under the service's import parent path, e.g. parent "/imp" and
        // name "backup" give "/imp/backup" on a Unix-style separator.
        File f = new File(removedir);
        
        // ディレクトリが存在→削除
        if (f.isDirectory())
        {
        	try
    		{
        		// deleteDirectory removes the directory recursively; a failure part-way is
        		// reported as a directory-removal error.
        		FileUtils.deleteDirectory(f);
        		p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("success.initloader_action.remove", p.locale));
        		logger.log(LogCodeManager.getPriority(LogCode.JFC00756), LogCodeManager.getMessage(LogCode.JFC00756, p.user, removedir));
        		
    		}
    		catch (IOException e)
    		{
    			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.remove.fail.removedir", p.locale));
    			logger.log(LogCodeManager.getPriority(LogCode.JFC00758), LogCodeManager.getMessage(LogCode.JFC00758, p.user, removedir, e.getMessage()), e);
    		}
        }
        else
        {
        	// ZIP形式のファイルが存在→削除
        	if (!removedir.endsWith(".zip"))
        	{
        		// A non-directory entry is treated as a zip file: "backup" becomes "backup.zip",
        		// while "backup.zip" is left as it is.
        		removedir = removedir + ".zip";
        	}
        	f = new File(removedir);
        	
    		try
    		{
				// forceDelete throws FileNotFoundException, an IOException, when the file does not
				// exist, so a missing zip is reported as a file-removal failure.
				FileUtils.forceDelete(f);
				p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("success.initloader_action.remove", p.locale));
				logger.log(LogCodeManager.getPriority(LogCode.JFC00757), LogCodeManager.getMessage(LogCode.JFC00757, p.user, removedir));
			}
    		catch (IOException e)
    		{
    			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.remove.fail.removefile", p.locale));
    			logger.log(LogCodeManager.getPriority(LogCode.JFC00759), LogCodeManager.getMessage(LogCode.JFC00759, p.user, removedir, e.getMessage()), e);
			}
        }
        
        
    }
    
    /**
     * 選択されたZIPファイルをダウンロードします。
     * @param p ActionParameter
     */
    protected void do_original_download(ActionParameter p)
    {
    	// Like removal, the source is the directory name held in the session bean.
    	String downloadDirectory = null;
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	if (formInfo != null)
    	{
    		downloadDirectory = formInfo.getImportDirectory();
    	}
    	
    	// ダウンロードするディレクトリが選択されていない場合
    	if (StringUtils.isEmpty(downloadDirectory))
    	{
    		p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.noselected.download_dir", p.locale));
    		return;
    	}
    	
    	// The path is built the same way as in do_original_remove: the import parent path, a
    	// separator, then the chosen name.
    	String downloaddir = service.getImportParentPath() + File.separator + downloadDirectory;
    	File f = new File(downloaddir);
    	
    	// ディレクトリは指定不可
    	if (f.isDirectory())
    	{
    		// Only zip files can be downloaded; an unpacked directory is rejected with its name in
    		// the message.
    		Object o[] = {downloadDirectory};
    		p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.nozipfile.download_dir", o, p.locale));
    		return;
    	}
    	
    	// ZIP形式のファイルを対象とする
    	if (!downloaddir.endsWith(".zip"))
    	{
    		// The ".zip" suffix is added when missing, matching how removal resolves archive
    		// names.
    		downloaddir = downloaddir + ".zip";
    	}
    	
    	f = new File(downloaddir);
    	// The file is copied to the response in chunks of up to 1024 bytes.
    	byte[] buffer = new byte[1024];
    	
		
		OutputStream ostream = null;
		InputStream istream = null;
    	try
    	{
    		// Opening the file comes before the response is touched, so a missing file becomes an
    		// error and the normal input page can still be shown.
    		istream = new FileInputStream(f);
    		
    		int len = istream.read(buffer);
            
            // reset clears any buffered output and headers; if the response is already committed
            // it throws IllegalStateException, which is caught below.
            p.response.reset();
            p.response.setContentType("application/octet-stream");
            p.response.setHeader("Content-disposition", "attachment; filename=" + f.getName());

            long filesize = f.length();
            // The content length is taken from the file's size on disk.
            p.response.setContentLength((int)filesize);
			ostream = p.response.getOutputStream();
			
			int total = 0;
            // The first chunk was already read before the headers were set. For a 2500-byte file
            // the writes are 1024, 1024 and 452 bytes, then read returns -1. An empty file gives
            // -1 at once, so no bytes are written, yet the success log entry is still made.
            while (len >= 0)
            {
                ostream.write(buffer, 0, len);
                total += len;
                
                if (logger.isDebugEnabled())
                {
                    logger.debug(getLogHeader(p) + "send " + len + " bytes. total is " + total + "/" + filesize + " bytes.");
                }
                
                len = istream.read(buffer);
                if (len < 0) break;
            }
            
            // Flushing here pushes the last bytes out before the success log entry is written.
            ostream.flush();
            
            // ログ出力
    		logger.log(LogCodeManager.getPriority(LogCode.JFC00760), LogCodeManager.getMessage(LogCode.JFC00760, p.user, downloaddir));
		}
    	catch (IllegalStateException e)
    	{
    		// Thrown when the response can no longer be reset or its stream obtained; it is
    		// reported like an I/O failure.
    		p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.download.fail.downloadfile", p.locale));
    		logger.log(LogCodeManager.getPriority(LogCode.JFC00761), LogCodeManager.getMessage(LogCode.JFC00761, p.user, downloaddir, e.getMessage()), e);
        }
    	catch (IOException e)
		{
    		p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.initloader_action.download.fail.downloadfile", p.locale));
    		logger.log(LogCodeManager.getPriority(LogCode.JFC00761), LogCodeManager.getMessage(LogCode.JFC00761, p.user, downloaddir, e.getMessage()), e);
		}
		finally
		{
			// Both streams are closed independently, and close failures are ignored so one does
			// not stop the other from closing.
			try
			{
				if (ostream != null)
				{
					ostream.close();
				}
			}
			catch (IOException e)
			{
			}
			try
			{
				if (istream != null)
				{
					istream.close();
				}
			}
			catch (IOException e)
			{
			}
		}
    }
    
    /**
     * 中身を判別して、インポートします。
     * @param p ActionParameter
     * @param checkedTableList String[]
     * @return boolean trueの場合、inputForwardに遷移します。
     */
    protected boolean do_original_import(ActionParameter p, String[] checkedTableList)
    {
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	
    	// The service's boolean is returned unchanged; do_original returns the input forward at
    	// once on true and otherwise runs its common tail.
    	return service.do_original_import(p, checkedTableList, formInfo);
    }
    
    /**
     * 内容を確認して変換・転記します。
     * @param p ActionParameter
     * @param checkedTableList String[]
     * @return boolean trueの場合、inputForwardに遷移します。
     */
    protected boolean do_original_convert(ActionParameter p, String[] checkedTableList)
    {
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	
    	// Same contract as do_original_import, using the same session bean.
    	return service.do_original_convert(p, checkedTableList, formInfo);
    }
    
    /**
     * 選択されたテーブルの定義・インポートデータをエクスポートします。
     * @param p ActionParameter
     * @param checkedTableList String[]
     */
    protected void do_original_export(ActionParameter p, String[] checkedTableList)
    {
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	
    	// Results and errors are reported by the service through p; nothing is returned.
    	service.do_original_export(p, checkedTableList, formInfo);
    }
    
    /**
     * フォームに必要なInfoBeanが準備できているかを確認、必要があれば作成します。
     * またディレクトリ一覧を設定します。
     * @param p ActionParameter
     */
    public void checkFormInfo(ActionParameter p)
    {
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	// The bean is built only once per session; later calls only refresh its directory list.
    	if (formInfo == null)
    	{
    		// 設定ファイルからテーブルとパスの対応を読み込む
            Map<String, String> tablePathMap = InitLoaderBaseService.createTablePathMap(service.getConfigPath());
            
            Map<String, TableBean> jnmap = new TreeMap<String, TableBean>();	// 説明順に並び替えるためTreeMapを使用する。説明は重複し得るため、重複時は番号を付けたキーで保持する。
    		// Each row holds the table name at index 0 and its description at index 1.
    		String[][] tableList = service.getTableList(p);
            if (tableList != null && tableList.length > 0)
            {
                for (int i = 0; i < tableList.length; i++)
                {
                    String tablename = tableList[i][0];
                    String description = tableList[i][1];
                    
                    // テーブル名からパスを割り出す。
                    String path = tablePathMap.get(tablename);
                    
                    // パスが無いテーブルと特定のシステムテーブルは表示しない。
                    if (!tablename.equals("jprincipal") && !tablename.equals("jfcpreferenceitem") && !StringUtils.isBlank(path))
                    {
                    	// Duplicate descriptions get numeric suffixes: three tables described
                    	// "Users" are keyed "Users", "Users1" and "Users2". As these are string
                    	// keys, "Users10" sorts before "Users2". The loop stops after 1000
                    	// suffixes and uses the last key it tried.
                    	String p_desc = description;
                    	// 重複する場合は末尾に番号を付ける。
                    	int dcount = 0;
                    	while (jnmap.containsKey(p_desc))
                    	{
                    		dcount++;
                    		p_desc = description + dcount;
                    		
                    		if (dcount > 999)
                    		{
                    			break;
                    		}
                    	}
                    	
	                    // The bean keeps the plain description, not the suffixed key; its model id
	                    // is derived from the contents of the table's directory.
	                    TableBean tb = new TableBean(PathUtil.getModelIdFromDirectoryContent(path), description, path);
	                    jnmap.put(p_desc, tb);
                    }
                }
            }
            
            // 表示順にならべる。
            Map<String, TableBean> map = new LinkedHashMap<String, TableBean>();
            // The beans are re-keyed by table name while keeping description order; those table
            // names become the check_<name> parameter names read in getFormInfo.
            Iterator<String> it = jnmap.keySet().iterator();
            while (it.hasNext())
            {
            	TableBean tbean = jnmap.get(it.next());
            	map.put(tbean.getTablename(), tbean);
            }
            
            formInfo = new InitLoaderFormInfoBean(map);
            formInfo.setTableInitialize(true);
            // New forms start with table initialization and zip use both on. The bean is also
            // stored on the request, which is how do_default recognizes a bean created in this
            // same request.
            formInfo.setUseAsZip(true);
            
            // formInfoをセッションに格納
            session.setAttribute(InitLoaderBaseController.FormInfoAttrName, formInfo);
            // リクエストに格納
            p.request.setAttribute(InitLoaderBaseController.FormInfoAttrName, formInfo);
    	}
    	
    	// formInfoにインポートするフォルダ一覧を設定
    	getImportDirectoryList(p);
    }
    
    /**
     * リクエストのパラメータをformInfoに設定します。
     * 取得したインポートファイルの番号は、選択したディレクトリ名として設定します。
     * @param p ActionParameter
     */
    public void getFormInfo(ActionParameter p)
    {
    	// Makes sure the bean exists, so the lookup below finds it when the session is available.
    	checkFormInfo(p);
    	
    	// セッションからformInfoを取得
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	
        // The parameter is an index into the bean's directory list, not a name; getImportDirectory
        // turns it into the name.
        String importDirectoryNum = p.request.getParameter("importDirectory");
        if (importDirectoryNum != null && importDirectoryNum.length() > 0)
        {
        	formInfo.setImportDirectory(getImportDirectory(p, importDirectoryNum));
        }
        
        String tableInitializeParam = p.request.getParameter("tableInitialize");
        // These flags follow HTML checkbox rules: any value, even empty, means on, and a missing
        // parameter means off. Every submitted request therefore overwrites both flags.
        if (tableInitializeParam != null)
        {
        	formInfo.setTableInitialize(true);
        }
        else
        {
        	formInfo.setTableInitialize(false);
        }
        
        String useAsZipParam = p.request.getParameter("useAsZip");
        if (useAsZipParam != null)
        {
        	formInfo.setUseAsZip(true);
        }
        else
        {
        	formInfo.setUseAsZip(false);
        }
        
        // Each table's checked state is rebuilt entirely from this request; tables missing from
        // the request become unchecked.
        Map<String, TableBean> map = formInfo.getTableList();
        for (Map.Entry<String, TableBean> entry : map.entrySet())
		{
			String key = entry.getKey();
			TableBean tbean = entry.getValue();
			
			// リクエストからチェック状態の取り出し
			if (p.request.getParameter("check_" + key) != null)
			{
			    tbean.setChecked(true);
			}
			else
			{
			    tbean.setChecked(false);
			}
		}
    }
    
    /**
     * フォームで使用する情報を設定します。
     * ※checkFormInfo()を呼び出すだけです。
     * @param p ActionParameter
     */
    public void setFormInfo(ActionParameter p)
    {
    	checkFormInfo(p);
    }
    
    /**
     * チェックされたテーブル一覧を文字列配列として取得します。
     * @param p ActionParameter
     * @return String[]
     */
    public String[] getCheckedTableList(ActionParameter p)
    {
    	// Checked table names are joined with "/" and split again. For example, "a" and "b" give
    	// "a/b/", which splits to ["a", "b"] because the trailing empty string is dropped.
    	StringBuffer sb = new StringBuffer();
        String delimiter = "/";
        
        boolean isSelect = false;
    	
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);

		// Relies on do_original having called getFormInfo first, which creates the bean.
		Map<String, TableBean> map = formInfo.getTableList();
        for (Map.Entry<String, TableBean> entry : map.entrySet())
		{
			String key = entry.getKey();
			TableBean tbean = entry.getValue();
			
			// テーブルがON（チェックされている）か判断
			if (tbean != null && tbean.getChecked())
			{
		        sb.append(key);
		        sb.append(delimiter);
		        
		        isSelect = true;
			}
		}
        
        // The flag is needed because "".split("/") returns one empty element, not an empty array.
        if (isSelect)
        {
            return sb.toString().split(delimiter);
        }
        else
        {
            return new String[0];
        }
    }
    
    /**
     * リストから引数の番号を基にインポートディレクトリを取得します。
     * @param p ActionParameter
     * @param importDirectoryNum String
     * @return String
     */
    public String getImportDirectory(ActionParameter p, String importDirectoryNum)
    {
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	// The index is parsed with Integer.parseInt; a non-numeric or out-of-range value throws
    	// NumberFormatException or ArrayIndexOutOfBoundsException.
    	String[] importDirectoryList = formInfo.getImportDirectoryList();
    	
        // 番号からディレクトリを取得
    	return importDirectoryList[Integer.parseInt(importDirectoryNum)];
    }
    
    /**
     * インポートするディレクトリ一覧を、formInfoに設定します。
     * @param p ActionParameter
     */
    public void getImportDirectoryList(ActionParameter p)
    {
    	HttpSession session = p.request.getSession();
    	InitLoaderFormInfoBean formInfo = getInitLoaderFormInfoBean(session);
    	
    	// The service fills the directory list into the session bean, which callers such as
    	// getImportDirectory then index into.
    	service.getImportDirectoryList(p, formInfo);
    }
    
    /**
     * セッションからフォーム情報(InitLoaderFormInfoBean)を取得します。
     * @param session HttpSession
     * @return InitLoaderFormInfoBean
     */
    public InitLoaderFormInfoBean getInitLoaderFormInfoBean(HttpSession session)
    {
    	// セッションから取り出して返す
    	InitLoaderFormInfoBean formInfo = (InitLoaderFormInfoBean)session.getAttribute(InitLoaderBaseController.FormInfoAttrName);
    	
    	// The same object is set back only when it is present; a missing bean is returned as null,
    	// and nothing is created here.
    	if (formInfo != null)
    	{
    	    session.setAttribute(InitLoaderBaseController.FormInfoAttrName, formInfo);
    	}
    	
    	return formInfo;
    }
}

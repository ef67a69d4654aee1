/*
 * Serves a file whose location an earlier request stored in the HTTP session: the path parameter
 * is the session key and fname optionally names a second key that holds the download name. The
 * wagbyDownload handler streams the file at once for Biz/Browser clients and for image or swf
 * names, and otherwise redirects to wagbyDownload2.do, which looks the file up again and streams
 * it. Before any bytes are written, get2 runs callCheckFileScript. That method either skips the
 * check through a session flag or runs the beforeDownload script with model values read from the
 * session. A non-empty script message redirects to an error page. The MIME map is read from
 * /WEB-INF/mime.types on first use and then kept in a field.
 */
package jp.dravovio.jfc.controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.activation.MimetypesFileTypeMap;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.User;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.support.ServletContextResourceLoader;

@Controller
public class DownloadFileController {
	/**
	 * A relative redirect target; it always goes through encodeUrl before use.
	 */
	private static final String FILE_NOT_FOUND_URL = "fileNotFound.jsp";

	private static final Logger logger = Logger
			.getLogger(DownloadFileController.class);

	/**
	 * Prefixes of session attribute names; callCheckFileScript adds the path or the fname key to
	 * the end of each one.
	 */
	public static final String DISABLECHECKFILE_HEADER = "__jfc_DownloadFileController_disableCheckFile_";
	public static final String MODELID_HEADER = "__jfc_DownloadFileController_modelId_";
	public static final String PKEY_HEADER = "__jfc_DownloadFileController_pkey_";
	public static final String MODELITEMNAME_HEADER = "__jfc_DownloadFileController_modelitemName_";

	/**
	 * Session attribute that holds the script's message across the redirect to
	 * wagbyDownloadError.do.
	 */
	public static final String SCRIPTERRORMESSAGE_KEY = "__jfc_DownloadFileController_scriptErrorMessage";

	@Autowired
	private ApplicationContext applicationContext;
	@Autowired
	private ServletContext servletContext;
	/**
	 * Stays null until getMimetypesFileTypeMap first builds the map; later calls reuse it.
	 */
	private MimetypesFileTypeMap mimetypes;

	/**
	 * The stream is closed in finally even when the MimetypesFileTypeMap constructor throws; a
	 * failed close is only logged at debug level and the built map is still returned.
	 */
	private MimetypesFileTypeMap getMimetypesFileTypeMap() {
		if (this.mimetypes != null)
			return this.mimetypes;

		InputStream istream = servletContext
				.getResourceAsStream("/WEB-INF/mime.types");
		try {
			MimetypesFileTypeMap mimetypes = new MimetypesFileTypeMap(istream);
			this.mimetypes = mimetypes;
			return mimetypes;
		} finally {
			try {
				istream.close();
			} catch (IOException e) {
				logger.debug("io exception", e);
			}
		}
	}


	/**
	 * The name is lowercased so that "PHOTO.JPG" matches the lowercase extension entries. The
	 * result has the form "type; charset=name", where the charset is picked by JFCUtils for that
	 * MIME type.
	 */
	private String getContentType(String fname) {
		MimetypesFileTypeMap mimetypes = getMimetypesFileTypeMap();
		String mimetype = mimetypes.getContentType(fname.toLowerCase());
		Charset download_charset = JFCUtils.getDownloadCharset(mimetype);
		return mimetype + "; charset=" + download_charset.toString();
	}

	/**
	 * inlineで表示する画像ファイルの拡張子
	 */
	protected static String[] PICTURE_FILE_SUFFIX_BASE = { "jpg", "jpeg",
			"png", "gif" };
	/**
	 * Copied from the base array; the static block below adds swf only to PICTURE_SWF_FILE_SUFFIX,
	 * so this set stays limited to the four image types. Only this set is used to skip the
	 * completion log. The swf set decides inline streaming.
	 */
	protected static final Set<String> PICTURE_FILE_SUFFIX = new HashSet<String>(
			Arrays.asList(PICTURE_FILE_SUFFIX_BASE));
	protected static final Set<String> PICTURE_SWF_FILE_SUFFIX = new HashSet<String>(
			PICTURE_FILE_SUFFIX);
	static {
		PICTURE_SWF_FILE_SUFFIX.add("swf");
	}

	/**
	 * fnameがsuffixSet中のいずれかの拡張子を含む場合trueを返す
	 *
	 * @param fname
	 * @param suffixSet
	 */
	protected boolean isIncludeSuffix(String fname, Set<String> suffixSet) {
		// Only the text after the last dot counts: "a.tar.JPG" gives "jpg" and is a match;
		// "readme" has no dot and gives false; "x." gives an empty suffix, which no set contains.
		int idx = fname.lastIndexOf(".");
		if (idx < 0)
			return false;
		String suffix = fname.substring(idx + 1).toLowerCase();
		return suffixSet.contains(suffix);
	}

	/**
	 * リダイレクト先URLを変換する。この実装ではそのまま返す
	 *
	 * @param url
	 */
	protected String encodeUrl(HttpServletRequest request, String url) {
		// Every redirect in this class passes through here, so a subclass can rewrite all of them
		// in one place.
		return url;
	}

	/**
	 * ファイルダウンロード
	 *
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 *         受け取ったリクエストから指定されたファイルの転送を行う。
	 *         パラメータのpathをキーにして、セッションからファイル名を取得し、
	 *         転送を行う。
	 */
	@RequestMapping("/wagbyDownload")
	public void download(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// セッションを取得する。
		HttpSession session = request.getSession();

		// セッションが取得できなかったときはエラー画面へ移動する。
		if (session == null) {
			logger.info("not logged on.");
			sendRedirectFileNotFound(request, response);
			return;
		}

		// リクエストからパス情報を取得する。
		String xpath = request.getParameter("path");

		// パス情報が取得できなかったときはエラー画面へ移動する。
		if (xpath == null || xpath.length() == 0) {
			logger.info("path is null or zero.");
			sendRedirectFileNotFound(request, response);
			return;
		}

		// ダウンロード対象ファイルの情報を取得する。
		File file = getFile(request, response, session, xpath);

		// 対象ファイルが取得できなかったときはエラー画面へ移動する。
		if (file == null) {
			sendRedirectFileNotFound(request, response);
			return;
		}

		// リクエストから保存名情報を取得する。
		String fnameParamValue = request.getParameter("fname");
		// ダウンロード時に指定するファイル名を取得する。
		String fname = getFname(session, file, fnameParamValue);
		// Biz/Browserからのアクセス
		String userAgent = request.getHeader("user-agent");
		// Biz/Browser clients are served in this same request without the redirect step.
		if (userAgent != null && userAgent.indexOf("Biz/Browser") >= 0) {
			get2(request, response, session, xpath, file, fnameParamValue, fname);
			return;
		}

		// 画像ファイルの場合はインラインでファイルを表示する。
		if (isIncludeSuffix(fname, PICTURE_SWF_FILE_SUFFIX)) {
			get2(request, response, session, xpath, file, fnameParamValue, fname);
			return;
		}

		// リクエスト属性にsessionidを設定する。
		{
			// Only fn is URL-encoded as UTF-8; path and fname are appended exactly as they were
			// received. For example, path=p1, fname=f1 and the name "report 1.csv" give
			// "wagbyDownload2.do?path=p1&fname=f1&fn=report+1.csv".
			String encode_fname = URLEncoder.encode(fname, "UTF-8");
			request.setAttribute("encode_fname", encode_fname);
			request.setAttribute("sessionid", session.getId());
			StringBuilder params = new StringBuilder();
			params.append("?path=" + xpath);
			if (fnameParamValue != null)
				params.append("&fname=" + fnameParamValue);
			params.append("&fn=" + encode_fname);
			response.sendRedirect(encodeUrl(request, "wagbyDownload2.do"
					+ params));
			return;
		}
	}

	/**
	 * Second stage of the redirect. It repeats the session, path and file checks from download and
	 * does not read the fn parameter.
	 */
	@RequestMapping("/wagbyDownload2")
	public void get(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// セッションを取得する。
		HttpSession session = request.getSession();

		// セッションが取得できなかったときはエラー画面へ移動する。
		if (session == null) {
			logger.info("not logged on.");
			sendRedirectFileNotFound(request, response);
			return;
		}

		// リクエストからパス情報を取得する。
		String xpath = request.getParameter("path");

		// パス情報が取得できなかったときはエラー画面へ移動する。
		if (xpath == null || xpath.length() == 0) {
			logger.info("path is null or zero.");
			sendRedirectFileNotFound(request, response);
			return;
		}

		// ダウンロード対象ファイルの情報を取得する。
		File file = getFile(request, response, session, xpath);

		// 対象ファイルが取得できなかったときはエラー画面へ移動する。
		if (file == null) {
			sendRedirectFileNotFound(request, response);
			return;
		}

		// リクエストから保存名情報を取得する。
		String fnameParamValue = request.getParameter("fname");
		// ダウンロード時に指定するファイル名を取得する。
		String fname = getFname(session, file, fnameParamValue);

		get2(request, response, session, xpath, file, fnameParamValue, fname);
	}

	/**
	 * callCheckFileScript may already have sent a redirect, so a false result must stop here
	 * before any header or body is written. The Expires value is the current time, and with the
	 * no-cache headers this keeps the response from being cached. Every file is sent with an
	 * inline disposition.
	 */
	protected void get2(HttpServletRequest request,
			HttpServletResponse response, HttpSession session, String xpath,
			File file, String fnameParamValue, String fname)
			throws IOException, FileNotFoundException {
		// ダウンロードログに使用するユーザID
		String userid = null;
		// セッションからユーザ情報を取得する。
		User user = JFCUtils.getUserInSession(session, applicationContext);
		// ユーザ情報が取得できない場合を考慮
		if (user != null) {
			userid = user.getUsername();
		}
		// ダウンロード用のスクリプトを呼び出しが可能な場合実行する
		// 戻り値がtrueの場合は実行を継続する
		if (!callCheckFileScript(request, response, session, xpath, user, file,
				fnameParamValue, fname))
			return;

		// リクエスト情報の反映
		response.setHeader("Expires", getHTTPDate());
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Cache-Control",
				"no-store, no-cache, must-revalidate, private");
		response.setContentLengthLong(file.length());
		response.setContentType(getContentType(fname));
		response.setHeader("Content-disposition", WebStringEncodeUtilities
				.getContentDisposition(fname, request, "inline"));
		// レスポンスの出力ストリームの設定。
		OutputStream output = response.getOutputStream();
		// ダウンロード対象ファイルのストリームの設定。
		InputStream input = new FileInputStream(file);
		// ファイルのダウンロードを開始する。
		logger.debug("Start download " + fname);
		// Copies 1024 bytes at a time; the last read can be shorter, so only len bytes are written
		// each time.
		byte[] buf = new byte[1024];
		try {
			// バッファごとに読取・書込を行う。ファイルの最後まで読み込まれるとループを抜ける。
			int len;
			while ((len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
		} catch (Exception e) {
			logger.error("Failed download " + fname, e);
			// The try block can throw only IOException or unchecked exceptions, so rethrowing the
			// caught Exception still fits the method's throws clause.
			throw e;
		} finally {
			// Each close has its own try, so a failed close of the file does not stop the response
			// stream from being closed.
			try {
				input.close();
			} catch (Exception e) {
				logger.debug("close failed, input file " + file, e);
			}
			try {
				output.close();
			} catch (Exception e) {
				logger.debug("close failed, output response", e);
			}
		}
		logger.debug("Finished download " + fname);

		// ダウンロード完了ログを出力する
		// ただし画像の表示の場合、ログは出力しない
		if (fname != null && fname.indexOf(".") > 0) {
			if (!isIncludeSuffix(fname, PICTURE_FILE_SUFFIX)) {
				if (userid == null)
					userid = "Unknown";
				logger.info("(" + userid + ") Download " + fname);
			}
		}
	}

	/**
	 * The path value is a session attribute key whose value is the file location. A null return
	 * means the key is missing or empty, or the file never became readable, and callers then
	 * redirect to the not-found page.
	 */
	protected File getFile(HttpServletRequest request,
			HttpServletResponse response, HttpSession session, String xpath)
			throws IOException {
		// パス情報を格納する。
		String filename;
		// パス情報から、セッションでファイル情報を取得する。
		filename = (String) session.getAttribute(xpath);
		// ファイル情報に何もデータが存在しない場合は、処理を続行しない。
		if (filename == null || filename.length() == 0) {
			logger.info("filename is null or zero. path:" + xpath);
			return null;
		}

		File file;
		// On systems without backslash separators, a stored "dir\a.txt" becomes "dir/a.txt" so
		// that it resolves as a path.
		if (File.separatorChar != '\\') {
			// windows系以外の場合は区切り文字を/に変換
			filename = filename.replace('\\', '/');
		}
		file = new File(filename);
		// A relative name is resolved under catalina.home/bin. If that property is unset, the null
		// parent makes the path "bin/<name>" relative to the working directory.
		if (!file.isAbsolute()) {
			// 相対パスの場合は、catalina.home/bin/下にある想定
			File catalinahome_bin_dir = new File(
					System.getProperty("catalina.home"), "bin");
			file = new File(catalinahome_bin_dir, filename);
		}

		// まだファイルの生成が終了していない可能性があるため、
		// 読み込めるようになるまで待つ
		if (!JFCUtils.waitUntilCanRead(file)) {
			// ここで処理終了
			logger.info("target file " + file + " can not read. path:" + xpath);
			return null;
		}
		return file;
	}

	/**
	 * fnameParamValue is a session key, not the name itself. The name comes from that attribute
	 * when it is non-empty and from the real file name otherwise.
	 */
	protected String getFname(HttpSession session, File file,
			String fnameParamValue) {
		// リクエストから保存情報を取得する。
		String savefilename = null;
		// リクエストから保存情報が取得できる場合のみ
		if (fnameParamValue != null && fnameParamValue.length() > 0) {
			// リクエストから保存情報を取得できた場合
			// リクエスト情報を格納しているキーからファイル情報を取得する。
			savefilename = (String) session.getAttribute(fnameParamValue);
		}
		// ファイル名として使用する変数。
		String fname;
		if (savefilename != null && savefilename.length() > 0) {
			// ファイル情報が取得できた場合、ファイル情報の値を格納する。
			fname = savefilename;
		} else {
			// ファイル情報が取得できなかった場合、ダウンロードファイルの実際のファイル名を格納する。
			fname = file.getName();
		}

		// パス名の場合はファイル名のところのみ抜き出す
		int index1 = fname.lastIndexOf('\\');
		int index2 = fname.lastIndexOf('/');
		// When neither separator is present, both indexes are -1 and the name is left as it is.
		// "C:\tmp\a.txt" becomes "a.txt", but "dir/" is kept whole because nothing follows the
		// slash.
		if (index1 > index2) {
			if (index1 >= 0 && index1 + 1 < fname.length()) {
				fname = fname.substring(index1 + 1);
			}
		} else if (index1 < index2) {
			if (index2 >= 0 && index2 + 1 < fname.length()) {
				fname = fname.substring(index2 + 1);
			}
		}
		return fname;
	}

	/**
	 * The pattern matches the wagbyDownloadError.do redirect sent by sendRedirectScriptError.
	 */
	@RequestMapping("/wagbyDownloadError.*")
	public String error(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		return "forward:/system/error_DownloadScript.jsp";
	}

	protected void sendRedirectScriptError(HttpServletRequest request,
			HttpServletResponse response, String msg) throws IOException {
		// The message goes into the session rather than the request because the redirect starts a
		// new request.
		request.getSession().setAttribute(SCRIPTERRORMESSAGE_KEY, msg);
		response.sendRedirect(encodeUrl(request, "wagbyDownloadError.do"));
	}

	protected void sendRedirectFileNotFound(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		response.sendRedirect(encodeUrl(request, FILE_NOT_FOUND_URL));
	}

	/**
	 * ダウンロード前のチェックスクリプトを呼び出す。
	 * チェックが無効化されているファイルはそのまま許可する。
	 * チェック用のパラメータがセッションにない場合はファイル未検出画面へ遷移し、
	 * スクリプトがメッセージを返した場合はエラー画面へ遷移する。
	 *
	 * @throws IOException
	 */
	protected boolean callCheckFileScript(HttpServletRequest request,
			HttpServletResponse response, HttpSession session, String xpath,
			User user, File file, String fnameParamValue, String fname)
			throws IOException {
		// モデルID
		String modelId;
		// プライマリーキー
		String pkey;
		// モデル項目名
		String modelitemName;

		// すでにダウンロードの実行を許可されている
		// ファイル情報である場合はそのままダウンロードを開始する。
		if (fnameParamValue == null || fnameParamValue.length() == 0) {
			// 保存名情報がない場合はpathをキーとする
			fnameParamValue = xpath;
		}
		// The check is turned off by the key of the path served: path "p1" reads
		// "__jfc_DownloadFileController_disableCheckFile_p1". The model keys below take the fname
		// parameter as their suffix, or the path when fname is empty.
		Object disableCheckFile = session.getAttribute(DISABLECHECKFILE_HEADER
				+ xpath);
		// Only a Boolean TRUE skips the check; any other value, or no value, falls through to the
		// model checks.
		if (disableCheckFile != null && ((Boolean) disableCheckFile).equals(Boolean.TRUE)) {
			return true;
		}

		modelId = (String) session.getAttribute(MODELID_HEADER + fnameParamValue);
		pkey = (String) session.getAttribute(PKEY_HEADER + fnameParamValue);
		modelitemName = (String) session.getAttribute(MODELITEMNAME_HEADER
				+ fnameParamValue);
		// All three values must be present; if one is missing, the user goes to the not-found page
		// and get2 stops.
		if (modelId == null || pkey == null || modelitemName == null) {
			logger.info("nothing check file parameter. path:" + xpath);
			sendRedirectFileNotFound(request, response);
			return false;
		}

		// スクリプトの呼び出し処理
		// スクリプトの呼び出しでメッセージが返ってきた場合、エラー画面へ遷移する。
		String msg = checkFile(request, response, user, fname, file, modelId,
				pkey, modelitemName);
		// A null or empty message means the script allowed the download.
		if (msg != null && msg.length() > 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("script check error. path:" + xpath + " msg:" + msg);
			}
			sendRedirectScriptError(request, response, msg);
			return false;
		}
		return true;
	}

	/**
	 * ダウンロードファイルチェックのスクリプトを呼び出してチェックを行う。
	 *
	 * @param request
	 * @param response
	 * @param user
	 * @param fname
	 * @param file
	 * @param modelId
	 * @param pkey
	 * @param modelitemName
	 */
	public String checkFile(HttpServletRequest request,
			HttpServletResponse response, User user, String fname, File file,
			String modelId, String pkey, String modelitemName) {
		// The script is chosen by this class name and hook point within the model's
		// ScriptCodeRunner. In params, "path" is the File object itself, not a string.
		String clazzName = "DownloadFile";
		String hookPointName = "beforeDownload";

		// スクリプトに渡すパラメータの初期化処理を行う。
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("modelId", modelId);
		params.put("pkey", pkey);
		params.put("modelitemName", modelitemName);
		params.put("filename", fname);
		params.put("path", file);

		// Required in ScriptCodeRunner
		if (request.getAttribute("__jfc_script_fileresloader") == null) {
			ServletContext servletContext = request.getServletContext();
			request.setAttribute("__jfc_script_fileresloader",
					new ServletContextResourceLoader(servletContext));
		}

		// An ActionParameter already held by the container is reused; otherwise one is built from
		// this request and stored so that later code in the same scope sees it.
		ActionParameterContainer pc = applicationContext.getBean(
				"ActionParameterContainer", ActionParameterContainer.class);
		ActionParameter p = pc.get();
		if (p == null) {
			p = JFCUtils.createActionParameter(request, response, user, null,
					applicationContext);
			pc.set(p);
		}

		String msg = new ScriptCodeRunner(modelId).processWithRootScript(
				clazzName, hookPointName, params, p);

		if (msg != null && msg.length() > 0)
			logger.info("Correspond download file check. filename:" + fname
					+ " path:" + file.getAbsolutePath() + " msg:" + msg
					+ " modelId:" + modelId + " pkey:" + pkey);

		return msg;
	}

	/**
	 * Uses the US locale and GMT, so day and month names are in English, as HTTP dates require. A
	 * new formatter is built on each call because SimpleDateFormat is not thread-safe.
	 */
	private String getHTTPDate() {
		final SimpleDateFormat formatter = new SimpleDateFormat(
				"E, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format(new Date());
	}
}

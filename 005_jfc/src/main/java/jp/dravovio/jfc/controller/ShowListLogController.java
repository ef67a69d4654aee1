/*
 * Shows entries from the application's log files on the system log screen, which is mapped to
 * /showListLog.do. getLogKinds reads log4j.properties once and keeps the result as rows of {id,
 * display name, file path, date pattern}; setLogKindMap turns these rows into three read-only
 * lookup maps. perform0 keeps the target day and a SystemlogCondition in appMap between requests,
 * under keys prefixed by getStatus(). On Search, Reset or ChangeSidebar it updates them from
 * request parameters. It then reads the entries through SystemlogManager and puts the entries and
 * paging figures into request attributes for the view.
 */
package jp.dravovio.jfc.controller;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.SystemUtil;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * JFC システムログ表示画面のController
 *
 */
@Controller
public class ShowListLogController extends BaseController {
	/** 一覧表示サイズの名称 */
	public static final String  ShowListSizeName = "size";
	/** SystemlogManagerのリクエストの名称 */
	public static final String  SystemlogManagerName = "_logman";
	/** ログデータのリクエストの名称 */
	public static final String  LogDataName = "_logdata";
	/** ログ取得時の日付のリクエストの名称 */
	public static final String  LogTargetDateName = "_log_target_day";
	/** ログ取得時の検索キーワードのリクエストの名称 */
	public static final String  LogKeywordName = "_log_keyword";
	/** ログ取得先のMapのリクエストの名称 */
	public static final String  LogKindMapName = "_log_kind_map";
	/** ログタイプのリクエストの名称 */
	public static final String  LogTypeName = "_log_type";
	/** ログ取得先の選択のリクエストの名称 */
	public static final String  LogFileSelectedName  = "_log_file_selected" ;
	/** ログタイプの選択のリクエストの名称 */
	public static final String  LogTypeSelectedName  = "_log_type_selected" ;
	/** ログの開始番号のリクエストの名称 */
	public static final String  LogBeginNumberName = "_log_begin";
	/** ログの終了番号のリクエストの名称 */
	public static final String  LogEndNumberName = "_log_end";
	/** 表示件数のリクエストの名称 */
	public static final String  LogCountName = "_log_count";
	/** アクセス有無のリクエストの名称 */
	public static final String  LogReadStatusName = "_log_readstatus";

	/*
	 * logKindsは同期せずにスレッド間で共有されるため、
	 * 本質的にsynchronizedな変数ではない。
	 */
	private String[][] logKinds;
	/** ログ表示選択項目のMap */
	protected Map<String,String> logKindMap = null;
	/** ログファイル名のMap */
	protected Map<String,String> logKindFilenameMap = null;
	/** ログファイル名の日付パターンのMap */
	protected Map<String,String> logKindDatepatternMap = null;
	/** ログタイプの選択項目 */
	protected String[] logTypes = {"", "INFO", "WARN", "ERROR", "FATAL", "DEBUG"};

	private static final Logger logger = Logger.getLogger(ShowListLogController.class);

	/**
	 * 整形するForward名を返す。
	 * @return 整形するForward名
	 */
	@Override
	public String getForwardHeader(){
		// Forward names used for this screen are built from this prefix.
		return "showListLog";
	}

	@Override
	@RequestMapping("/showListLog.do")
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		return super.execute(request, response);
	}

	@Override
	public String getScreenType() {
		return "system";
	}

	@Override
	public boolean isClearPageMap(){
		return false;
	}

	@Override
	public String getDescriptionResourceKey(ActionParameter p){
		return "__jfc_common.title.showListLog";
	}
	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p){
		return new PankuzuNode(getDescription(p), "showListLog");
	}
	/**
	 * ログファイル名のファイル名(File)を持つ２次元配列のget。
	 * ログファイル名のファイル名はシステムプロパティを反映させた値にする。
	 * @param p アクションパラメータ
	 * @return ログファイル名のファイル名(File)を持つ２次元配列
	 */
	protected  String[][] getLogKinds(ActionParameter p) {
		// Once any path below has stored logKinds, later calls return that array without reading
		// the properties again.
		if(logKinds != null ) return logKinds;
		// Fallback row used when no file appender can be found: the id "webaccesslog", a localized
		// label, the relative path logs/system.log and a daily date pattern.
		String[][] _logKinds = {{"webaccesslog", JFCUtils.getRValue("__jfc_common.logkind.webaccesslog", p.locale),
							"logs"+File.separator+"system.log", "'.'yyyy-MM-dd"
			}};
		// Insertion order follows the order of appenders in rootCategory, so the first appender
		// that has a file becomes row 0 further down.
		Map<String, String> filenameMap = new LinkedHashMap<>();
		Map<String, String> datepatternMap = new HashMap<>();
		ResourceManager rman = ResourceManager.getInstance("log4j");
		// Without a log4j resource, JFC00103 is logged and the fallback row is cached and
		// returned.
		if(rman == null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00103),
					LogCodeManager.getMessage(LogCode.JFC00103, "log4j.properties"));
			logKinds = _logKinds;
			return _logKinds;
		}
		String rootCategory = rman.getValue("log4j.rootCategory");
		if(rootCategory == null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00105),
					LogCodeManager.getMessage(LogCode.JFC00105, "log4j.rootCategory", "log4j.properties"));
			logKinds = _logKinds;
			return _logKinds;
		}
		// The rootCategory value is split on commas, so for "INFO, A1, R" the tokens are INFO, A1
		// and R; a token with no appender File property, such as INFO here, is skipped.
		StringTokenizer stk = new StringTokenizer(rootCategory, ",");
		while(stk.hasMoreTokens()) {
			String token = stk.nextToken().trim();
			String filename = rman.getValue("log4j.appender."+token+".File");
			if(filename != null && !filename.equals("")) {
				// Any system property references in the configured path are expanded by SystemUtil
				// before the path is stored.
				filename = SystemUtil.replaceSystemProperty(filename);
				filenameMap.put(token, filename);
				String datepattern = rman.getValue("log4j.appender."+token+".DatePattern");
				// An empty DatePattern is stored as null, so the condition gets null and not "".
				if(datepattern != null && datepattern.equals("")) datepattern = null;
				datepatternMap.put(token, datepattern);
			}
		}
		// Reached when no token named an appender with a non-empty File, for example when
		// rootCategory lists only a level.
		if(filenameMap.size() == 0) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00105),
					LogCodeManager.getMessage(LogCode.JFC00105, "File appender", "log4j.properties"));
			logKinds = _logKinds;
			return _logKinds;
		}
		int i = 0;
		// Each row has four columns: id, display name, file path and date pattern.
		String[][] __logKinds = new String[filenameMap.size()][4];
		for (Map.Entry<String,String> e : filenameMap.entrySet()) {
			logger.debug("logKinds["+i+"] key:"+ e.getKey()+" value:"+e.getValue());
			String datepattern = datepatternMap.get(e.getKey());
			if(i == 0) {
				// 先頭のアペンダには既定のログ種別の識別子と表示名を使う
				__logKinds[i][0] = _logKinds[0][0];
				__logKinds[i][1] = _logKinds[0][1];
				__logKinds[i][2] = e.getValue();
				__logKinds[i][3] = datepattern;
			} else {
				// Appenders after the first use their own appender name as both the id and the
				// label shown in the selector.
				__logKinds[i][0] = e.getKey();
				__logKinds[i][1] = e.getKey();
				__logKinds[i][2] = e.getValue();
				__logKinds[i][3] = datepattern;
			}
			i++;
		}
		logKinds = __logKinds;
		
		return __logKinds;
	}
	/**
	 * 使用されるlogKindsを使用してMapを設定する
	 * @param p アクションパラメータ
	 */
	protected synchronized void setLogKindMap(ActionParameter p){
		// A TreeMap keyed by display label keeps the selector choices sorted by label; the value
		// is the id. If two rows share a label, the later row replaces the earlier one.
		Map<String,String> _logkindmap = new TreeMap<>();
		Map<String,String> _logkindfilenamemap = new HashMap<>();
		Map<String,String> _logkinddatepatternmap = new HashMap<>();
		String[][] logkinds = getLogKinds(p);
		for(int i=0; i<logkinds.length; i++){
			_logkindmap.put(logkinds[i][1], logkinds[i][0]);
			// The file and date pattern maps are keyed by id, which is the value the selector
			// posts back as logfilename.
			_logkindfilenamemap.put(logkinds[i][0], logkinds[i][2]);
			_logkinddatepatternmap.put(logkinds[i][0], logkinds[i][3]);
		}
		// Each map field is replaced by a new read-only map instead of being changed in place.
		logKindMap = Collections.unmodifiableMap(_logkindmap);
		logKindFilenameMap = Collections.unmodifiableMap(_logkindfilenamemap);
		logKindDatepatternMap = Collections.unmodifiableMap(_logkinddatepatternmap);
	}
	/**
	 * 文字エンコードを取得する。独自にするときは、提供するメソッド。
	 * @return 文字エンコード
	 */
	protected String getEncoding(){
		return SystemlogManager.DEFAULT_ENCODING; 
	}
	/**
	 * 前処理を行う。
	 * このメソッドでは、様々なデータの初期設定を行う。
	 *
	 * @param p アクションパラメータ
	 */
	public void do_preprocess(ActionParameter p){
		// The maps are built lazily on the first request that finds any of them unset.
		if(logKindMap == null || logKindFilenameMap == null || logKindDatepatternMap == null)
			setLogKindMap(p);
		// These literal names are the same strings as LogKindMapName and LogTypeName.
		p.request.setAttribute("_log_kind_map", logKindMap );
		p.request.setAttribute("_log_type", logTypes);
	}

	/**
	 * アクションパラメータから指示されたデータの処理に応じて、
	 * どのアクションが処理されようとしているかを示すコマンドを取得する。
	 *
	 * @param p アクションパラメータ
	 * @return コマンド
	 */
	@Override
	public CommandType getCommand(ActionParameter p){
		// A command recognized by the base class takes precedence over the checks below.
		CommandType cmd = super.getCommand(p);
		if(cmd != CommandType.None)
			return cmd;
		// Search and Reset are recognized only when both action and referrer are non-empty, and
		// only by prefix, so an action such as "SearchNext" also counts as Search.
		if((p.action != null) && (p.action.length() != 0) &&
				(p.referrer != null) && ( p.referrer.length() != 0)){
			if( (p.action != null) && p.action.startsWith("Search")) {
				return CommandType.Search;
			}
			if( (p.action != null) && p.action.startsWith("Reset")) {
				return CommandType.Reset;
			}
			return CommandType.None;
		}
		return CommandType.None;
	}

	@Override
	public Permission getPermission() {
		return new JFCAppPermission("syslog", "show");
	}/**
	 * 処理のフレームを実行する。
	 * @param p アクションパラメータ
	 * @return フォワードロケーション
	 * @throws java.io.IOException
	 * @throws javax.servlet.ServletException
	 */
	@Override
	public String perform0(ActionParameter p)
		throws IOException, ServletException{
		// This runs before super.perform0, so the user info map is carried over even when the base
		// class returns its own forward.
		setUserInfoMap(p);
		String forward = super.perform0(p);
		// A non-null forward from the base class ends this request without reading the log.
		if(forward != null) return forward;
		SystemlogManager logman = new SystemlogManager();
		logman.setEncoding(getEncoding());
		setCommandToActionParameter(p);

		// If this screen has no stored target day yet, the manager's current date is used and
		// saved.
		Date target_day = (Date)p.appMap.get(getStatus() + LogTargetDateName);
		if(target_day == null) {
			target_day = logman.getNowDate();
			p.appMap.put(getStatus() + LogTargetDateName, target_day);
		}
		SystemlogCondition cond = null;
		// A stored condition is reused only on Search or ChangeSidebar; every other command, Reset
		// included, starts with a new SystemlogCondition.
		if(p.cmd == CommandType.Search ||
				p.cmd == CommandType.ChangeSidebar) {
			cond = (SystemlogCondition)p.appMap.get(getStatus() + LogKeywordName);
		}
		if(cond == null) {
			cond = new SystemlogCondition();
			p.appMap.put(getStatus() + LogKeywordName, cond);
		}
		// The defaults are the first log kind's file and date pattern, and they apply whenever the
		// request does not pick a known file.
		String filename = getLogKinds(p)[0][2];
		String datepattern = getLogKinds(p)[0][3];
		// Without a search, only ERROR entries are requested.
		String logType = "ERROR";
		String keyword = null;
		// A value of -1 means that no begin or end number was given.
		int begin = -1;
		int end = -1;
		Systemlog[] logdata = null;
		// This has to run before the logfilename lookup below, because it builds
		// logKindFilenameMap on first use.
		do_preprocess(p);
		boolean isSearchFlag = true;
		if(p.cmd == CommandType.UserDefined){
			logger.info(getLogHeader(p, p.action));
			forward = do_original(p);
		} else if (p.cmd == CommandType.Search ||
					p.cmd == CommandType.Reset ||
					p.cmd == CommandType.ChangeSidebar) {
			String begin_str = p.request.getParameter("begin");
			if(begin_str != null && begin_str.length() > 0) {
				begin = StringUtil.intValue(begin_str);
			}
			String end_str = p.request.getParameter("end");
			if(end_str != null && end_str.length() > 0) {
				end = StringUtil.intValue(end_str);
			}
			
			// ログファイルはリクエストパラメータの識別子から選択する
			String logfileid = p.request.getParameter("logfilename");
			// A file can only be chosen through an id in the map, so the raw parameter is never
			// used as a path. An unknown or missing id logs JFC00240 and keeps the default file.
			if(logKindFilenameMap != null && logKindFilenameMap.containsKey(logfileid)) {
				filename = (String) logKindFilenameMap.get(logfileid);
				datepattern = (String) logKindDatepatternMap.get(logfileid);
			} else {
				logger.log(LogCodeManager.getPriority(LogCode.JFC00240),
						LogCodeManager.getMessage(LogCode.JFC00240, p.user, logfileid));
			}
			// targetDayは、ログ検索で次回も続けて使用させる為、ここで設定する 
			Date d_mdate = DateTimeUtil.getDate(p.request.getParameter("target_day"));
			// If the target_day parameter yields no date, the stored target day stays in use.
			if(d_mdate != null){
				target_day = d_mdate;
			}
			logType = p.request.getParameter("logType");
			List<String> logTypeList = Arrays.asList(logTypes);
			// A missing logType, or one outside the fixed logTypes list, is replaced by the list's
			// empty entry.
			if(logType == null || !logTypeList.contains(logType)){
				logType = "";
			}
			String q_keyword = p.request.getParameter("keyword");
			if(q_keyword != null && q_keyword.length() > 0)
				keyword = q_keyword;
			isSearchFlag = true;
		}
		java.io.File f = new java.io.File(filename);
		// A relative path, such as the fallback logs/system.log, is resolved against the
		// application home directory.
		if(f.isAbsolute() == false){
			String appHomePath = JFCUtils.createAppHomePath(p.request.getServletContext());
			filename = appHomePath + java.io.File.separator + filename;
		}
		// The keyword and the begin and end numbers are applied only on Search. On ChangeSidebar
		// the condition keeps its stored values, and on Reset it keeps the values of the new
		// condition.
		if(p.cmd == CommandType.Search) {
			cond.setKeyword(keyword);
			cond.setBeginNumber(begin);
			cond.setEndNumber(end);
		}
		cond.setTargetDay(target_day);
		cond.setDatePattern(datepattern);
		cond.setFilename(filename);
		cond.setLogType(logType);
		logdata = (Systemlog[])p.pageMap.get(getStatus() + LogDataName);
		// isSearchFlag is set to true and never cleared, so the log is read from the file on every
		// request.
		if(logdata == null || logdata.length == 0 || isSearchFlag) {
			logdata = logman.getLogData(cond);
		}
		int count = (logdata != null) ? logdata.length : 0;
		p.request.setAttribute(LogDataName, logdata);
		p.request.setAttribute(LogBeginNumberName, cond.getBeginNumber());
		// The end number is the begin number plus the count minus one; with begin 1 and 20 entries
		// it is 20, and with no entries it is begin − 1.
		p.request.setAttribute(LogEndNumberName, cond.getBeginNumber()+count-1);
		p.request.setAttribute(LogCountName, cond.getCount());
		p.request.setAttribute(LogTargetDateName, target_day);
		p.request.setAttribute(LogFileSelectedName, filename);
		p.request.setAttribute(LogTypeSelectedName, cond.getLogType());
		p.request.setAttribute(LogKeywordName, cond.getKeyword());
		p.request.setAttribute(LogReadStatusName, cond.getReadStatus());
		// The entries, the target day and the condition are saved so that the next request on this
		// screen can pick them up.
		p.pageMap.put(getStatus() + LogDataName, logdata);
		p.appMap.put(getStatus() + LogTargetDateName, target_day);
		p.appMap.put(getStatus() + LogKeywordName, cond);
		
		// A missing isDeniedNullForward attribute counts as TRUE; setting it to FALSE turns off
		// both fallback forwards below.
		Boolean isDeniedNullForward = 
				(Boolean)p.request.getAttribute("isDeniedNullForward");
			if(isDeniedNullForward == null)
				isDeniedNullForward = Boolean.TRUE;
		// If errors were recorded and no forward is set yet, the error forward is used when one is
		// configured.
		if(p.errors.sizeJfcerror() > 0  && forward == null && isDeniedNullForward){
			String err_forward = getErrorForward();
			if(err_forward != null)
				forward = err_forward;
		}
		if(forward == null && isDeniedNullForward)
			return getInputForward(p);
		else
			return forward;
	}
	/**
	 * ユーザ情報のMapをリクエストとページマップの間で引き継ぐ
	 * @param p アクションパラメータ
	 */
	private void setUserInfoMap(ActionParameter p){
		// A map already in the request is saved to pageMap; otherwise one saved earlier in pageMap
		// is put back into the request.
		Map<String,String> _userinfoMap = (Map<String,String>)p.request.getAttribute("__jfc_userinfoMap");
		if(_userinfoMap != null)
			p.pageMap.put("__jfc_userinfoMap", _userinfoMap);
		else{
			_userinfoMap = (Map<String,String>)p.pageMap.get("__jfc_userinfoMap");
			if(_userinfoMap != null)
				p.request.setAttribute("__jfc_userinfoMap", _userinfoMap);
		}
	}
	/**
     * 本アクションのデフォルトアクション。
     * 入力画面へのフォワードを返す。
     * @param p アクションパラメータ
     * @return フォワードロケーション
     * @throws IOException
     * @throws ServletException
     */
    public String do_original(ActionParameter p)
            throws IOException, ServletException
    {
    	// The user-defined command simply returns to the input screen.
    	return getInputForward(p);
    }
}

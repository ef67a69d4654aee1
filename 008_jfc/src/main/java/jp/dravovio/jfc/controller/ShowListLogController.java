/*
 * Serves a system-log viewer screen and a REST endpoint that returns raw log lines. The screen
 * path runs through execute into perform0. There, search parameters are read only for Search,
 * Reset or ChangeSidebar commands. The SystemlogCondition and target day are kept in appMap under
 * getStatus()-prefixed keys so they carry over between requests, and results and paging numbers
 * are published as request attributes. The REST path sets a request-attribute flag before
 * callRest, so perform0 takes a short branch that parses conddate and limitSize and leaves the
 * lines in another request attribute for getLogDataString to read back. The label and id maps of
 * log kinds are built lazily when first found null and then reused by every request.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CheckPermission;
import jp.dravovio.jfc.CheckPermissionFactory;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.model.systemlog.Systemlog;
import jp.dravovio.jfc.model.systemlog.SystemlogCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogKind;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ShowListLogController extends BaseController {

	public static final String ShowListSizeName = "size";

	/**
	 * Names of request attributes and appMap entries; LogTargetDateName and LogKeywordName are
	 * also used as appMap keys, always prefixed with getStatus().
	 */
	public static final String SystemlogManagerName = "_logman";
	public static final String LogDataName = "_logdata";
	public static final String LogTargetDateName = "_log_target_day";
	public static final String LogKeywordName = "_log_keyword";

	public static final String LogKindMapName = "_log_kind_map";
	public static final String LogTypeName = "_log_type";

	public static final String LogFileSelectedName = "_log_file_selected";
	public static final String LogTypeSelectedName = "_log_type_selected";
	public static final String LogBeginNumberName = "_log_begin";
	public static final String LogEndNumberName = "_log_end";
	public static final String LogCountName = "_log_count";
	public static final String LogReadStatusName = "_log_readstatus";

	@Autowired
	private SystemlogManager logman;

	/**
	 * Log kind label to id, sorted by label because it is built as a TreeMap; published to the
	 * view under LogKindMapName.
	 */
	protected Map<String, String> logKindMap = null;

	/**
	 * Log kind id to kind, used to check the logfilename parameter; while it is null every lookup
	 * falls back to the default kind.
	 */
	protected Map<String, SystemlogKind> logKind2Map = null;

	/**
	 * Allowed values of the logType parameter; any other incoming value is replaced by the empty
	 * first entry.
	 */
	protected String[] logTypes = { "", "INFO", "WARN", "ERROR", "FATAL", "DEBUG" };

	private static final Logger logger = LogManager.getLogger(ShowListLogController.class);

	@Override
	public String getForwardHeader() {
		return "showListLog";
	}

	@RequestMapping("/showListLog.do")
	@Override
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		return super.execute(request, response);
	}

	@Override
	public String getScreenType() {
		return "system";
	}

	@Override
	public boolean isClearPageMap() {
		return false;
	}

	@Override
	public String getDescriptionResourceKey(ActionParameter p) {
		return "__jfc_common.title.showListLog";
	}

	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p) {
		return new PankuzuNode(getDescription(p), "showListLog");
	}

	/**
	 * Builds both maps from logman.getLogKinds() with labels from getLabel(p). If two kinds share
	 * a label, only the last id stays in the label map. Each map is filled fully and wrapped
	 * unmodifiable before it is assigned, so readers never see a half-filled map.
	 */
	protected synchronized void setLogKindMap(ActionParameter p) {
		TreeMap<String, String> _logkindmap = new TreeMap<String, String>();
		HashMap<String, SystemlogKind> _logkind2map = new HashMap<String, SystemlogKind>();
		SystemlogKind[] _logkinds = logman.getLogKinds();
		for (int i = 0; i < _logkinds.length; i++) {
			_logkindmap.put(_logkinds[i].getLabel(p), _logkinds[i].getId());
			_logkind2map.put(_logkinds[i].getId(), _logkinds[i]);
		}
		logKindMap = Collections.unmodifiableMap(_logkindmap);
		logKind2Map = Collections.unmodifiableMap(_logkind2map);
	}

	public void do_preprocess(ActionParameter p) {
		// Lazy build shared with the REST branch in perform0; the view also needs both attributes
		// set below.
		if ((logKindMap == null) || (logKind2Map == null)) {
			setLogKindMap(p);
		}
		p.request.setAttribute(LogKindMapName, logKindMap);
		p.request.setAttribute(LogTypeName, logTypes);
	}
	
	@Override
	public CommandType getCommand(ActionParameter p) {
		// The base class decides first; the action prefix is consulted only when it returns None.
		CommandType cmd = super.getCommand(p);
		if ( cmd != CommandType.None ){
			return cmd;
		}
		
		// Both action and referrer must be non-empty, e.g. action "SearchLog" with a referrer
		// gives Search, while the same action without a referrer gives None.
		if (p.action != null && p.action.length() != 0 && p.referrer != null && p.referrer.length() != 0) {
			if (p.action != null && p.action.startsWith("Search")) {
				return CommandType.Search;
			}
			if (p.action != null && p.action.startsWith("Reset")) {
				return CommandType.Reset;
			}
		}
		
		return CommandType.None;
	}

	@Override
	public Permission getPermission() {
		return new JFCAppPermission("syslog", "show");
	}
	
	/**
	 * ログの内容取得
	 */
	@GetMapping(value="/rest/logdata")
	@ResponseBody
	public ResponseEntity<Map<String, Object>> getLogDataString(HttpServletRequest request, HttpServletResponse response)
		throws ParseException, IOException, ServletException {
		
		// The flag is keyed by class name and must be set before callRest, because it is what
		// sends perform0 into its REST branch.
		request.setAttribute(this.getClass().getName()+"_callGetLogDataString", Boolean.TRUE);
		ResponseEntity<Map<String, Object>> ret = callRest(request, response, null);
		// A non-OK response is returned as it is, without any logdata entry.
		if ( ret.getStatusCode() != HttpStatus.OK){
			return ret;
		}
		
		// Reads the list stored by perform0's REST branch; if that branch did not store one, null
		// is what gets put into the body.
		List<String> logdata = (List<String>)request.getAttribute(this.getClass().getName()+"_logdata");
		ret.getBody().put("logdata", logdata);

		return ret;
	}
	
	public List<String> getLogDataString(ActionParameter p, Date conddate, String logfilename, int limitSize){
		// Starts from the default kind and switches only for a known id. A non-empty unknown id is
		// logged with JFC00240; an absent or empty id falls back silently.
		SystemlogKind logkind = logman.getDefaultLogKinds();
		if (logKind2Map != null && logKind2Map.containsKey(logfilename)) {
			logkind = logKind2Map.get(logfilename);
		} else {
			if ( logfilename != null && ! logfilename.equals("")){
				logger.log(LogCodeManager.getLevel(LogCode.JFC00240), 
						LogCodeManager.getMessage(LogCode.JFC00240, p.user, logfilename));
			}
		}

		return logman.getLogDataString(conddate, limitSize, logkind);
	}
	
	public List<String> getLogDataString(User user, int addseconds, int limitSize){
		// Returns lines only when the user holds this controller's permission, otherwise an empty
		// list; the date is now plus addseconds, e.g. -60 gives a time one minute earlier, and no
		// log kind is passed.
		CheckPermission checkperm = CheckPermissionFactory.getCheckPermission();
		Permission perm = getPermission();
		if (checkperm.process(user, perm)) {
			Calendar cal = Calendar.getInstance();

			cal.setTime(new Date());
			cal.add(Calendar.SECOND, addseconds);

			return logman.getLogDataString(cal.getTime(), limitSize, null);
		}

		return new ArrayList<String>();
	}

	@Override
	public String perform0(ActionParameter p) throws IOException, ServletException {

		Boolean _callGetLogDataString = (Boolean)p.request.getAttribute(this.getClass().getName()+"_callGetLogDataString");
		// REST branch: reached only through getLogDataString(HttpServletRequest, ...), which set
		// the flag.
		if ( _callGetLogDataString != null && _callGetLogDataString.booleanValue() ){
			String conddate1 = p.request.getParameter("conddate");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date conddate;
			try {
				// A missing conddate is turned into a ParseException so it shares the same error
				// path as a malformed one; the value must match yyyy-MM-dd HH:mm:ss.
				if ( conddate1 == null ){
					throw new ParseException("conddate is missing", 0);
				}
				conddate = format.parse(conddate1);
			} catch ( ParseException e ){
				logger.error("Illegal datetime value conddate. " + conddate1, e);
				Jfcerror error = getJFCErrorManager().getJfcerror("error.input.notdatetimeformat", new Object[]{"conddate"}, p);
				p.errors.addJfcerror(error);
				return getErrorForward(p);
			}
			String logfilename = p.request.getParameter("logfilename");
			String limitSize1 = p.request.getParameter("limitSize");
			int limitSize;
			try{
				// An absent or empty limitSize becomes -1 and is passed on unchanged.
				if ( limitSize1 == null || limitSize1.length() == 0 ){
					limitSize = -1;
				}else{
					limitSize = Integer.parseInt(limitSize1);
				}
			}catch ( NumberFormatException e ){
				logger.error("Illegal number value limitSize. " + limitSize1, e);
				Jfcerror error = getJFCErrorManager().getJfcerror("error.input.numberonly", new Object[]{"limitSize"}, p);
				p.errors.addJfcerror(error);
				return getErrorForward(p);
			}
			// This branch skips do_preprocess, so without this build logKind2Map could still be
			// null and every logfilename would fall back to the default kind.
			if ((logKindMap == null) || (logKind2Map == null)) {
				setLogKindMap(p);
			}
			List<String> logdata = getLogDataString(p, conddate,logfilename,limitSize);
			p.request.setAttribute(this.getClass().getName()+"_logdata", logdata);
			return this.getInputForward(p);
		}
		
		// Copies the user info map between request and pageMap before the base class runs.
		setUserInfoMap(p);
		
		// A non-null forward from the base class ends the request here.
		String forward = super.perform0(p);
		if (forward != null) {
			return forward;
		}

		setCommandToActionParameter(p);

		// The target day persists in appMap; on first use it defaults to logman.getNowDate() and
		// is stored at once.
		Date target_day = (Date) p.appMap.get(getStatus() + LogTargetDateName);
		if (target_day == null) {
			target_day = logman.getNowDate();
			p.appMap.put(getStatus() + LogTargetDateName, target_day);
		}

		SystemlogCondition cond = null;
		// The stored condition is reused only for Search and ChangeSidebar; every other command,
		// Reset included, gets a fresh condition, which is stored immediately.
		if (p.cmd == CommandType.Search || p.cmd == CommandType.ChangeSidebar) {
			cond = (SystemlogCondition) p.appMap.get(getStatus() + LogKeywordName);
		}
		if (cond == null) {
			cond = new SystemlogCondition();
			p.appMap.put(getStatus() + LogKeywordName, cond);
		}

		// Defaults used when no search parameters are read: default kind, level ERROR, no keyword,
		// begin and end -1.
		SystemlogKind logkind = logman.getDefaultLogKinds();
		String logfileid = logkind.getId();
		String logType = "ERROR";
		String keyword = null;
		int begin = -1;
		int end = -1;
		Systemlog[] logdata = null;

		// Must run before the logfilename check below, which relies on logKind2Map.
		do_preprocess(p);
		
		if (p.cmd == CommandType.UserDefined) {
			logger.info(getLogHeader(p, p.action));
			
			// 外位でオーバーライドして独自の処理を実装するメソッド
			forward = do_original(p);
			
		} else if (p.cmd != CommandType.Search && p.cmd != CommandType.Reset && p.cmd != CommandType.ChangeSidebar) {
			logger.info(getLogHeader(p));
		} else {

			// begin and end stay -1 unless a non-empty value is given.
			String begin_str = p.request.getParameter("begin");
			if (begin_str != null && begin_str.length() > 0) {
				begin = StringUtil.intValue(begin_str);
			}
			String end_str = p.request.getParameter("end");
			if (end_str != null && end_str.length() > 0) {
				end = StringUtil.intValue(end_str);
			}

			String _logfileid = p.request.getParameter("logfilename");
			// An unknown or absent logfilename keeps the default kind and logs JFC00240 with the
			// default id.
			if (logKind2Map != null && logKind2Map.containsKey(_logfileid)) {
				logfileid = _logfileid;
				logkind = logKind2Map.get(_logfileid);
			} else {
				logger.log(LogCodeManager.getLevel(LogCode.JFC00240), 
						LogCodeManager.getMessage(LogCode.JFC00240, p.user, logfileid));
			}
			// The target_day parameter overrides only when DateTimeUtil yields a date.
			Date d_mdate = DateTimeUtil.getDate(p.request.getParameter("target_day"));
			if (d_mdate != null) {
				target_day = d_mdate;
			}

			logType = p.request.getParameter("logType");
			List<String> logTypeList = Arrays.asList(logTypes);
			// E.g. "TRACE", which is not in logTypes, becomes "".
			if (logType == null || !logTypeList.contains(logType)) {
				logType = "";
			}

			String q_keyword = p.request.getParameter("keyword");
			if (q_keyword != null && q_keyword.length() > 0) {
				keyword = q_keyword;
			}

			StringBuilder msg = new StringBuilder();
			msg.append(" begin=" + begin);
			msg.append(" end=" + end);
			msg.append(" logkind.id=" + logkind.getId());
			msg.append(" logType=" + logType);
			msg.append(" keyword=" + keyword);
			msg.append(" target_day=" + target_day);

			logger.info(getLogHeader(p) + msg);
		}

		// Keyword and range are copied into the condition only on Search; ChangeSidebar keeps the
		// stored ones, and Reset keeps those of its fresh condition. Day, kind and level are
		// applied for every command.
		if (p.cmd == CommandType.Search) {
			cond.setKeyword(keyword);
			cond.setBeginNumber(begin);
			cond.setEndNumber(end);
		}
		cond.setTargetDay(target_day);
		cond.setLogKind(logkind);
		cond.setLogType(logType);

		if (logger.isDebugEnabled()) {
			logger.debug("getLogData " + cond);
		}
		logdata = logman.getLogData(cond);
		// A null result counts as zero rows.
		int count = (logdata != null ? logdata.length : 0);

		p.request.setAttribute(LogDataName, logdata);
		p.request.setAttribute(LogBeginNumberName, cond.getBeginNumber());
		// The last shown number is begin + count - 1, e.g. begin 101 with 50 rows gives 150; with
		// no rows it is begin - 1.
		p.request.setAttribute(LogEndNumberName, cond.getBeginNumber() + count - 1);
		p.request.setAttribute(LogCountName, cond.getCount());
		p.request.setAttribute(LogTargetDateName, target_day);
		p.request.setAttribute(LogFileSelectedName, logkind.getId());
		p.request.setAttribute(LogTypeSelectedName, cond.getLogType());
		p.request.setAttribute(LogKeywordName, cond.getKeyword());
		p.request.setAttribute(LogReadStatusName, cond.getReadStatus());

		// Stored back so the next request starts from this day and condition.
		p.appMap.put(getStatus() + LogTargetDateName, target_day);
		p.appMap.put(getStatus() + LogKeywordName, cond);

		Boolean isDeniedNullForward = isDeniedNullForward(p);
		// With errors and no forward, the error forward replaces null only when getErrorForward()
		// returns a value.
		if ((p.errors.sizeJfcerror() > 0) && (forward == null) && isDeniedNullForward) {
			String err_forward = this.getErrorForward();
			if (err_forward != null) {
				forward = err_forward;
			}
		}

		if ((forward == null) && isDeniedNullForward) {
			return getInputForward(p);
		}

		return forward;
	}
	
	/**
	 * Keeps __jfc_userinfoMap across requests: a value on the request is saved to pageMap,
	 * otherwise a saved pageMap value is put back on the request.
	 */
	private void setUserInfoMap(ActionParameter p){
		@SuppressWarnings("unchecked")
		Map<String,String> _userinfoMap = (Map<String,String>)p.request.getAttribute("__jfc_userinfoMap");
		
		if ( _userinfoMap != null ){
			p.pageMap.put("__jfc_userinfoMap", _userinfoMap);
		}else{
			_userinfoMap = (Map<String,String>)p.pageMap.get("__jfc_userinfoMap");
			
			if ( _userinfoMap != null ){
				p.request.setAttribute("__jfc_userinfoMap", _userinfoMap);
			}
		}
		
	}

	@Override
	public String getInputForward(ActionParameter p) {
		StringBuilder sb = new StringBuilder();
		sb.append("system/").append(getForwardHeader());
		return sb.toString();
	}
	
	/**
	 * Handles UserDefined commands; this default only returns the input page, and subclasses
	 * override it.
	 */
	public String do_original(ActionParameter p) throws IOException, ServletException {
		return getInputForward(p);
	}

}

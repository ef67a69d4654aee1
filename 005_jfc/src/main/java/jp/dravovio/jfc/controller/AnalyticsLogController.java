/*
 * Serves the admin log-analysis screen, which counts entries with one chosen log code in the
 * system log file between two dates, grouped by month or by hour of day. The date range, log code,
 * grouping and chart theme each come from request parameters, fall back to defaults, and are
 * exposed as request attributes for the view. The two dates are also kept in the application map,
 * so a later request without them reuses the last range. The counts are JSON-encoded into the
 * logdata attribute and the analysis itself is logged.
 */
package jp.dravovio.jfc.controller;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.app.LogonCountPerDayService;
import jp.dravovio.jfc.app.LogonCountPerMonthService;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.ExcelFunction;

import net.arnx.jsonic.JSON;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class AnalyticsLogController extends BaseController {

	/***
	 * 開始日
	 */
	public static final String FromDateName = "_from_day";
	/***
	 * 終了日
	 */
	public static final String ToDateName = "_to_day";

	/***
	 * 結果の format
	 */
	public static final String LogDataName = "logdata";
	/***
	 * X軸 (横)
	 */
	public static final String[] analyticsRange = {
		"Month", // year month
		"24Hour" // year month day 0 1 2 3
	};

	/***
	 * ログコードの選択
	 */
	public static final String[] logCodePattern = {
		// ログイン
		"JFC-00001",
		// ログイン失敗
		"JFC-00019",
		// ロック
		"JFC-00023",
		// ログアウト
		"JFC-00033",
		// タイムアウト
		"JFC-00043"};

	private static final Logger logger = Logger.getLogger(AnalyticsLogController.class);

	@Override
	@RequestMapping(value = "/analyticsLog.do")
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		return super.execute(request, response);
	}

	@Override
	public String getScreenType() {
		return "system";
	}

	@Override
	public String getDescriptionResourceKey(ActionParameter p) {
		return "__jfc_common.title.analyticsLog";
	}

	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p) {
		return new PankuzuNode(getDescription(p), "analyticsLog");
	}

	@Override
	public Permission getPermission() {
		// Only holders of the admin permission with the all action may open this screen.
		return new JFCAppPermission("admin", "all");
	}

	/**
	 * The encoding used to read the log file, which subclasses can override.
	 */
	protected String getEncoding() {
		return SystemlogManager.DEFAULT_ENCODING;
	}

	@Override
	public String perform0(ActionParameter p) throws IOException, ServletException {

		// Blank or unparsable input leaves the date null and falls through to the stored date,
		// then to the first day of the current month.
		Date from_day = null;

		String _from_day = p.request.getParameter("from_day");
		if (StringUtils.isNotBlank(_from_day)) {
			from_day = DateTimeUtil.getDateWithFormat(_from_day);
		}

		if (from_day == null) {
			from_day = (Date) p.appMap.get(getStatus() + ("_from_day"));
			if (from_day == null) {
				from_day = DateTimeUtil.getUtilDate(ExcelFunction.BOMONTH(new Date()));
			}
		}

		// Stored under the controller status plus _from_day, so the range persists across requests
		// for this screen.
		p.appMap.put(getStatus() + ("_from_day"), from_day);
		p.request.setAttribute(("_from_day"), from_day);

		Date to_day = null;

		String _to_day = p.request.getParameter("to_day");
		if (StringUtils.isNotBlank(_to_day)) {
			to_day = DateTimeUtil.getDateWithFormat(_to_day);
		}

		if (to_day == null) {
			to_day = (Date) p.appMap.get(getStatus() + ("_to_day"));
			if (to_day == null) {
				// Defaults to the last day of the current month, so a first visit covers the whole
				// current month.
				to_day = DateTimeUtil.getUtilDate(ExcelFunction.EOMONTH(new Date()));
			}
		}

		p.appMap.put(getStatus() + ("_to_day"), to_day);
		p.request.setAttribute(("_to_day"), to_day);

		// /////////////////////////////////////////////////////////////////////
		String _logcode_selected = p.request.getParameter("logcode");
		// セレクトボックスの初期値を設定する
		if (StringUtils.isBlank(_logcode_selected)) {
			_logcode_selected = logCodePattern[0];
		}
		// 選択リストを設定する
		p.request.setAttribute(("_logcode_patterns"), logCodePattern);

		// 選択リストの初期値を設定する
		p.request.setAttribute(("_logcode_selected"), _logcode_selected);

		String _analytics_range_selected = p.request.getParameter("analyticsRange");
		if (StringUtils.isBlank(_analytics_range_selected)) {
			_analytics_range_selected = analyticsRange[0];
		}
		p.request.setAttribute(("_analytics_range"), analyticsRange);
		p.request.setAttribute(("_analytics_range_selected"), _analytics_range_selected);

		// /////////////////////////////////////////////////////////////////////
		// テーマ
		String _dojo_theme_selected = p.request.getParameter("dojo_theme");
		if (StringUtils.isBlank(_dojo_theme_selected)) {
			// Takes the second column of the first theme row as the default value.
			_dojo_theme_selected = DojoUtils.dojox_charting_theme[0][1];
		}
		p.request.setAttribute(("_dojo_themes"), DojoUtils.dojox_charting_theme);
		p.request.setAttribute(("_dojo_theme_selected"), _dojo_theme_selected);

		// /////////////////////////////////////////////////////////////////////

		String appHomePath = JFCUtils.createAppHomePath(p.request.getServletContext());
		// Uses the file of the root logger's appender named F, or logs/system.log when that
		// appender is absent. A relative result is resolved against the application home, so
		// logs/system.log becomes home/logs/system.log.
		FileAppender appender = (FileAppender) Logger.getRootLogger().getAppender("F");
		String filename = appender != null ? appender.getFile()
				: "logs" + File.separator + "system.log";

		if (!new File(filename).isAbsolute()) {
			filename = appHomePath + File.separator + filename;
		}

		// A range other than Month or 24Hour sets no logdata and writes no log entry.
		if ("Month".equals(_analytics_range_selected)) {
			// （ログを解析）(LOG)
			int[] countByMonth = new LogonCountPerMonthService().process(from_day, to_day, _logcode_selected, //
					filename, getEncoding());
			p.request.setAttribute(LogDataName, JSON.encode(countByMonth));
			logger.log(LogCodeManager.getPriority(LogCode.JFC00601),
					LogCodeManager.getMessage(LogCode.JFC00601, p.user,
							JFCUtils.getRValue("__jfc_common.label.analyticsLog." + _logcode_selected, p.locale),
							_analytics_range_selected));
		} else if ("24Hour".equals(_analytics_range_selected)) {
			// （ログを解析）(LOG)
			int[] countByHour = new LogonCountPerDayService().process(from_day, to_day, _logcode_selected, //
					filename, getEncoding());
			p.request.setAttribute(LogDataName, JSON.encode(countByHour));
			logger.log(LogCodeManager.getPriority(LogCode.JFC00601),
					LogCodeManager.getMessage(LogCode.JFC00601, p.user,
							JFCUtils.getRValue("__jfc_common.label.analyticsLog." + _logcode_selected, p.locale),
							_analytics_range_selected));
		}

		return getInputForward(p);
	}
}

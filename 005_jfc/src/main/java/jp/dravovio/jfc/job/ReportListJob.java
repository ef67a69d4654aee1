/*
 * Produces a report file from a scheduled job by reusing a ReportListService bean and a screen
 * controller. executeInternal0 reads its settings from dataMap and passes the output type and file
 * settings to the service through request attributes. It then resolves the controller bean and
 * builds a finder context from the "condition" entry. After do_print it reads the saved file back
 * from a request attribute and records it on the job status. Bad settings, or errors recorded in
 * actionParameter.errors, end the run with JobExecutionException.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.app.ReportListService;
import jp.dravovio.jfc.app.ReportListServiceImpl;
import jp.dravovio.jfc.controller.BaseController;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;
import jp.dravovio.jfc.repgen.JfcreporttemplateUtil;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionException;

public class ReportListJob extends JFCBaseJobBean {
	
	/**
	 * the logger
	 */
	private static final Logger logger = Logger.getLogger(ReportListJob.class.getName());

	
	/**
	 * Bean id used to look up the ReportListService from actionParameter.appctx on every run.
	 */
	private String reportListServiceBeanId;
	
	/**
	 * @return beanid
	 */
	public String getReportListServiceBeanId() {
		return reportListServiceBeanId;
	}

	/**
	 * @param beanid セットする beanid
	 */
	public void setReportListServiceBeanId(String beanid) {
		reportListServiceBeanId = beanid;
	}

	/**
	 * ＜<strong>dataMapの内容</strong>＞<br/>
	 * 次のパラメータを指定する。<br/>
	 * "limit"<br/>
	 * 出力する最大レコード数。
	 * Stringクラスである。数値型にはならないので、数字のみを表す文字列を指定する。<br/>
	 * 
	 * "printAllPage"<br/>
	 * "true"（指定しなければfalse）の場合、全ページを出力する。<br/>
	 * 
	 * "screentype"<br/>
	 * "templateid"引数を使用しない場合は必須。<br/>
	 * ロードするControllerのscreentypeを指定する。<br/>
	 * 
	 * "action"<br/>
	 * "templateid"引数を使用しない場合は必須。<br/>
	 * ロードするActionを指定する。<br/>
	 * 
	 * "templateid"<br/>
	 * screentypeとactionを求めるテンプレートID。<br/>
	 * 
	 * "condition"<br/>
	 * 検索条件。<br/>
	 * 
	 * "outputfilename"<br/>
	 * 出力ファイル名。<br/>
	 * 
	 * "override"<br/>
	 * 任意項目。"true"の場合ファイルを上書きする。<br/>
	 * 
	 * "outputdir"<br/>
	 * 任意項目。出力ディレクトリ。<br/>
	 */
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter actionParameter) throws JobExecutionException {
		// TODO このreportListServiceのgenericsがObjectとなっている（汎用だからやむを得ない）
		ReportListService<Object> reportListService = actionParameter.appctx.getBean(getReportListServiceBeanId(), ReportListService.class);

		Object ret = null;
		try {
			/////////////////////////////////////////////////////////////////////////////////////////////////
			// 引数を解析してみる
			/////////////////////////////////////////////////////////////////////////////////////////////////
			// limit
			int limit = 0;
			// limit stays 0 when absent; text that is not an int, e.g. "10a" or "99999999999", is
			// logged and aborts the job.
			String limitStr = (String)dataMap.get("limit");
			if (limitStr != null) {
				try {
					limit = Integer.parseInt(limitStr);
				} catch(NumberFormatException e) {
					logger.error("failed execute. limit is number only");
					throw new JobExecutionException();
				}
			}
			
			// printAllPage
			boolean printAllPage = false;
			String printAllPageStr = (String)dataMap.get("printAllPage");
			if (printAllPageStr != null) {
				// Boolean.valueOf accepts "true" in any letter case; any other text leaves
				// printAllPage false.
				if (Boolean.valueOf(printAllPageStr))
					printAllPage = true;
			}
			
			// screentype, action, templateid
			String screentype;
			String action;
			String templateid;
			templateid = (String)dataMap.get("templateid");
			// A templateid, when present, wins over screentype and action in dataMap; an unknown
			// id aborts the job, and the log lists the template ids the service reports.
			if (templateid != null) {
				ReportListService.ActionName actionName = reportListService.getActionName(templateid);
				if (actionName == null) {
					logger.error("failed execute. nothing templateid action. use " + reportListService.getTemplateId());
					throw new JobExecutionException();
				}
				screentype = actionName.getScreentype();
				action = actionName.getAction();
			} else {
				screentype = (String)dataMap.get("screentype");
				action = (String)dataMap.get("action");
				// Without a templateid, screentype and action must both be given.
				if (screentype == null || action == null) {
					logger.error("failed execute. nothing templateid parameter. use " + reportListService.getTemplateId());
					throw new JobExecutionException();
				}
			}
			
			// override
			JfcreporttemplateUtil.OutputType outputType = JfcreporttemplateUtil.OutputType.ServerFolderNoOverride;
			String override = (String)dataMap.get("override");
			if (override != null && Boolean.valueOf(override))
				outputType = JfcreporttemplateUtil.OutputType.ServerFolderOverride;
			// The output type and value map reach do_print only through request attributes, so
			// they must be set before that call.
			actionParameter.request.setAttribute(ReportListServiceImpl.OutputTypeAttributeName, outputType);
			
			// ValueMap
			Map<String, String> valueMap = new HashMap<String, String>();
			// valueMap(outputfilename)
			String outputfilename = (String)dataMap.get("outputfilename");
			if (outputfilename != null) {
				valueMap.put("outputfilename", outputfilename);
			}
			// valueMap(outputdir)
			String outputdir = (String)dataMap.get("outputdir");
			if (outputdir != null) {
				// outputdir is replaced by the path JFCUtils.createFile returns when that is
				// non-null, else the raw text is kept; the value is stored under "outputfolder",
				// not "outputdir".
				File odir = JFCUtils.createFile(outputdir);
				if (odir != null)
					outputdir = odir.toString();
				valueMap.put("outputfolder", outputdir);
			}
			actionParameter.request.setAttribute(ReportListServiceImpl.ValueMapAttributeName, valueMap);
			
			// screentype, action から、controllerクラスを求める
			String controllerBeanId = screentype + StringUtil.capFirst(reportListService.getModelId()) + "Controller";
			// The controller bean id is screentype, then the service's model id passed through
			// StringUtil.capFirst, then "Controller"; only the controller's class name goes on to
			// do_print.
			BaseController controller = actionParameter.appctx.getBean(controllerBeanId, BaseController.class);
			String controllerClassname = controller.getClass().getName();
			
			// 条件
			Object cond = dataMap.get("condition");
			// condition is passed on uncast, so createFinderContext alone determines what it
			// accepts.
			FinderContext<Object> finderContext = reportListService.createFinderContext(actionParameter, screentype, cond);
			
			/////////////////////////////////////////////////////////////////////////////////////////////////
			// 主処理
			/////////////////////////////////////////////////////////////////////////////////////////////////
			reportListService.do_print(actionParameter, finderContext, limit, printAllPage, controllerClassname, screentype, action);
			// Errors that do_print records in actionParameter.errors are turned into a job failure
			// here.
			if (actionParameter.errors.sizeJfcerror() > 0) {
				logger.error("failed execute. occur error " + actionParameter.errors);
				throw new JobExecutionException();
			}
			// レポート出力されたfileを取得する
			File savedFile = (File)actionParameter.request.getAttribute("__jfc_report_ServerFolderSavedFile");
			IJfcjobstatus jobstatus = (IJfcjobstatus)actionParameter.request.getAttribute(IJfcjobstatus.class.getName());
			// Registration happens only when both the saved file and the job status are present,
			// but the finish log below runs either way and can print null.
			if (jobstatus != null && savedFile != null) {
				// JOBステータスに保存しておく
				JfcjobstatusRegistryService service = actionParameter.appctx.getBean(JfcjobstatusRegistryService.class);
				service.addInfoFilename(jobstatus, "outputfilename", savedFile.getName(), savedFile);
			}
			logger.info(JFCUtils.logmsg(actionParameter, "finished. outputfilename=" + savedFile));
		} catch (ServletException e) {
			logger.warn(JFCUtils.logmsg(actionParameter, e.getMessage()), e);
			throw new JobExecutionException();
		} catch (IOException e) {
			logger.warn(JFCUtils.logmsg(actionParameter, e.getMessage()), e);
			throw new JobExecutionException();
		} catch (JobExecutionException e) {
			// Rethrown untouched, so failures already logged above are not logged a second time by
			// the generic handler.
			throw e;
		} catch (Exception e) {
			logger.warn(JFCUtils.logmsg(actionParameter, e.getMessage()), e);
			// Only unchecked exceptions can reach this point, which lets this rethrow compile
			// without widening the throws clause.
			throw e;
		}
		// ret is never assigned, so a successful run returns null.
		return ret == null ? null : ret.toString(); 
	}
}

/*
 * Static name mappings for jobs: a job type to the fully qualified runtime job class, a job type
 * to a processor bean name, and a job name to a processor or scroller name derived from its "Job"
 * suffix. Unknown types and blank names give an empty string rather than null.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.core.util.StringUtils;

public class JobGeneratorUtil {
	/**
	 * ジョブ種別に対応するジョブのクラス名を返す
	 * 
	 * @param jobtype
	 * @return
	 */
	public static String getClassnameByJobType(String jobtype) {
		// Each test calls equals on the literal, so a null jobtype reaches the else branch and
		// returns "". Matching is case-sensitive, so "SendMail" is not recognized.
		String classname = null;
		if ("sendMail".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.SendMailJob";
		}
		else if ("insertFromMail".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.InsertFromMailJob";
		}
		else if ("insertFromTwitter".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.InsertFromTwitterJob";
		}
		else if ("import".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.ImportJob";
		}
		else if ("export".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.ExportJob";
		}
		else if ("processexec".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.ProcessExecJob";
		}
		else if ("ziparchive".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.ZipArchiveJob";
		}
		else if ("ziparchive_keepfile".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.ZipArchiveKeepFileJob";
		}
		else if ("removefile".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.RemoveFileJob";
		}
		else if ("copyfile".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.CopyFileJob";
		}
		else if ("movefile".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.MoveFileJob";
		}
		else if ("optimizeindex".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.OptimizeIndex4TextSearchJob";
		}
		else if ("callsql".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.CallSQLProcessJob";
		}
		else if ("alertmail".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.AlertMailFromLogJob";
		}
		else if ("amazons3upload".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.AmazonS3UploadJob";
		}
		else if ("checkdisk".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.CheckDiskJob";
		}
		else if ("script".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.ScriptCodeRunnerJob";
		}
		else if ("maintenance".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.MaintenanceModeJob";
		}
		else if ("dataMaintenance".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.DataMaintenanceJob";
		}
		else if ("batchJobLauncher".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.SpringBatchSimpleJobLauncher";
		}
		else if ("uploadUpdate".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.UploadUpdateJob";
		}
		else if ("download".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.DownloadJob";
		}
		else if ("reportList".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.ReportListJob";
		}
		else if ("sendJobExecutionMessage".equals(jobtype)) {
			classname = "jp.dravovio.jfc.job.SendJobExecutionMessageJob";
		}
		else {
			// 該当するジョブがなければ空文字
			classname = "";
		}

		// Callers receive "" for any type not listed, which they must treat as "no class".
		return classname;
	}

	/**
	 * ジョブ種別に対応するプロセッサ名を返す
	 * 
	 * @param jobtype
	 * @return
	 */
	public static String getProcessorNameByJobType(String jobtype) {
		String processorname = null;
		// Only sendMail, insertFromMail and insertFromTwitter have processors; every other type,
		// including null, gives "".
		if ("sendMail".equals(jobtype)) {
			processorname = "sendMailProcessor";
		}
		else if ("insertFromMail".equals(jobtype)) {
			processorname = "insertFromMailProcessor";
		}
		else if ("insertFromTwitter".equals(jobtype)) {
			processorname = "insertFromTwitterProcessor";
		}
		else {
			// プロセッサを持たないジョブは空文字
			processorname = "";
		}

		return processorname;
	}

	public static String getProcessorName(String jobname) {
		// Blank names return "" instead of "Processor".
		if (StringUtils.isBlank(jobname)) {
			return "";
		}
		// ジョブ名の末尾がJobなら使わない
		if (jobname.endsWith("Job")) {
			jobname = jobname.substring(0, jobname.length() - "Job".length()) + "Processor";
		}
		else {
			jobname += "Processor";
		}
		return jobname;
	}

	/**
	 * ジョブ名からスクローラー名を返す
	 *
	 * @param jobname
	 * @return
	 */
	public static String getScrollerName(String jobname) {
		// A name the project's StringUtils reports as blank yields "", not "Scroller".
		if (StringUtils.isBlank(jobname)) {
			return "";
		}
		// For example, "mailJob" becomes "mailScroller".
		return StringUtils.removeEnd(jobname, "Job") + "Scroller";
	}

}

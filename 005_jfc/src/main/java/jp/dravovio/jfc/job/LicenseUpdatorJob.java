/*
 * Quartz job that renews the license file when the servlet context holds a use-limit date and the
 * license is not in test use. It finds the ApplicationContext in the scheduler context, takes the
 * ServletContext bean from it and reads the license attributes stored there. The outcome goes into
 * the job context's "jobComplete" entry: TRUE when renewal succeeds or is not needed, and FALSE
 * when the updater reports an error.
 */
package jp.dravovio.jfc.job;

import java.io.File;

import javax.servlet.ServletContext;

import jp.dravovio.jfc.KickLicenseUpdator;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * JFCバッチジョブ：
 * ライセンス自動更新ジョブ
 */
public class LicenseUpdatorJob extends QuartzJobBean {

	private static final Logger logger = Logger.getLogger(LicenseUpdatorJob.class);

	/**
	 * {@inheritDoc}
	 *
	 * ライセンス更新プロセスを実施する
	 */
	@Override
	protected void executeInternal(JobExecutionContext ctx)
			throws JobExecutionException {

		ApplicationContext appctx;
		try {
			// The key must match the scheduler bean's applicationContextSchedulerContextKey. On an
			// exception or a null context, the job returns early without setting jobComplete.
			appctx = (ApplicationContext)ctx.getScheduler().getContext().get("__jfcjob_appctx");
		} catch (SchedulerException e) {
			logger.error("Failed get applicationContext", e);
			return;
		}
		if (appctx == null) {
			logger.error("applicationContext is null, check set __jfcjob_appctx in scheduler bean applicationContextSchedulerContextKey property.");
			return;
		}
		ServletContext servletContext = appctx.getBean(ServletContext.class);
		if (servletContext == null) {
			logger.error("ServletContext is null.");
			return;
		}
		Boolean isTestUse = (Boolean) servletContext.getAttribute("__jfc_licenseinfo_test_use");
		// A null attribute counts as not test use, so the check goes on to the use-limit date.
		if (isTestUse == null || !isTestUse) {
			//* 更新可否判定
			Object useLimitDate = servletContext.getAttribute("__jfc_licenseinfo_use_limit_date");
			if (useLimitDate != null) {
				final File webInfFile = new File(servletContext.getRealPath("/"));
				//* パスプロバイダ設定
				KickLicenseUpdator kick = new KickLicenseUpdator(new KickLicenseUpdator.PathProvider() {
					@Override
					public String getPath(String org) {
						return new File(webInfFile, org).getAbsolutePath();
					}
				});
				String result = kick.kickUpdateProcess(null, null);
				// A null result means success; any other string is the error text appended to the
				// log message.
				if (result == null) {
					logger.info("(admin@localhost) suceeded updating license file");
					ctx.put("jobComplete", Boolean.TRUE);
				} else {
					logger.error("(admin@localhost) Failed to update license key file." + result);
					ctx.put("jobComplete", Boolean.FALSE);
				}
			} else {
				ctx.put("jobComplete", Boolean.TRUE);
			}
		} else {
			ctx.put("jobComplete", Boolean.TRUE);
		}
	}

}

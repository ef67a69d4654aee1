/*
 * Registers the Quartz schedule for AmazonS3FilestoreUploadJob from the optional
 * FilestoreS3Properties scheduler settings. initializeScheduler first removes any existing
 * registration, then schedules the job again only when a cron expression or minute value is set
 * and id is 1. getJobSchedule supplies the timing: a parsable cron wins, otherwise the minute
 * value fires at second 18.
 */
package jp.dravovio.jfc.job;

import java.text.ParseException;

import jp.dravovio.jfc.autoconfiguration.FilestoreS3Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.Job;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;

public class AmazonS3FilestoreUploadInitializeSchedulerListener extends InitializeSchedulerListenerBase {
	private static final Logger logger = LogManager.getLogger(AmazonS3FilestoreUploadInitializeSchedulerListener.class);
	public static final String JOBGROUP = "AmazonS3FilestoreUpload";
	public static final String JOBNAME = "AmazonS3FilestoreUpload";
	public static final String TRIGGERGROUP = "AmazonS3FilestoreUploadTrig";
	public static final String TRIGGERNAME = "AmazonS3FilestoreUploadTrig";
	public static final String SCHEDULE_SECOND = "18";

	/**
	 * When no such bean exists, both isSchedule and getJobSchedule fall back to a freshly
	 * constructed FilestoreS3Properties.Scheduler.
	 */
	@Autowired(required = false)
	private FilestoreS3Properties prop;

	@Override
	public void initializeScheduler(Scheduler sched, int id) {
		// Unscheduling first means clearing both settings, or running with another id, removes a
		// job registered earlier.
		unscheduleJob(sched);
		if (isSchedule()) {
			if (id == 1) {
				scheduleJob(sched);
			}
		}
	}

	@Override
	protected Class<? extends Job> getJobClass() {
		return AmazonS3FilestoreUploadJob.class;
	}

	@Override
	protected String getTriggername() {
		return TRIGGERNAME;
	}

	@Override
	protected String getTriggergroup() {
		return TRIGGERGROUP;
	}

	@Override
	protected String getJobname() {
		return JOBNAME;
	}

	@Override
	protected String getJobgroup() {
		return JOBGROUP;
	}

	protected boolean isSchedule() {
		FilestoreS3Properties.Scheduler propsched;
		if (prop != null) {
			propsched = prop.getScheduler();
		} else {
			propsched = new FilestoreS3Properties.Scheduler();
		}
		String propdchedCron = propsched.getCron();
		String propdchedMin = propsched.getMinute();
		return StringUtils.isNotBlank(propdchedCron) || StringUtils.isNotBlank(propdchedMin);
	}

	@Override
	protected Schedule getJobSchedule() {
		FilestoreS3Properties.Scheduler propsched;
		if (prop != null) {
			propsched = prop.getScheduler();
		} else {
			propsched = new FilestoreS3Properties.Scheduler();
		}
		String propdchedCron = propsched.getCron();
		String propdchedMin = propsched.getMinute();

		// An unparsable cron is logged and falls through to the minute setting; if that is blank
		// too, null is returned.
		if (StringUtils.isNotBlank(propdchedCron)) {
			try {
				Schedule sch = new Schedule();
				sch.setCronSchedule(propdchedCron);
				return sch;
			} catch (ParseException e) {
				logger.error("wagby.filestore.s3.scheduler.cron cron format is wrong. use minute setting. cron:" + propdchedCron + " minute:" + propdchedMin);
			}
		}

		if (StringUtils.isNotBlank(propdchedMin)) {
			Schedule sch = new Schedule();
			sch.setSecond(SCHEDULE_SECOND);
			sch.setMinute(propdchedMin);
			return sch;
		}
		return null;
	}

}

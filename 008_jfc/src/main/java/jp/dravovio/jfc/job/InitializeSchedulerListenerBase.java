/*
 * Registers or removes one Quartz job and its cron trigger under the names that a subclass
 * returns. scheduleJob builds the JobDetail and the Trigger from those names and from
 * getJobSchedule(). unscheduleJob rebuilds the same keys to take them out again. Neither method
 * rethrows a SchedulerException; both only log it.
 */
package jp.dravovio.jfc.job;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;

/**
 * スケジューラの初期化時に、設定から決まる1つのジョブを登録する。
 * サブクラスはジョブのクラス・名前とスケジュールを返す。
 */
public abstract class InitializeSchedulerListenerBase {
	private static final Logger logger = LogManager.getLogger(InitializeSchedulerListenerBase.class);

	/**
	 * スケジューラの初期化時に呼ばれる。
	 * @param sched スケジューラ
	 * @param id スケジューラの番号
	 */
	public abstract void initializeScheduler(Scheduler sched, int id);

	protected abstract Class<? extends Job> getJobClass();

	protected abstract String getTriggername();

	protected abstract String getTriggergroup();

	protected abstract String getJobname();

	protected abstract String getJobgroup();

	/**
	 * @return ジョブのスケジュール。null のときは登録しない
	 */
	protected abstract Schedule getJobSchedule();

	/**
	 * トリガーとジョブを削除する。失敗はログに残す。
	 */
	protected void unscheduleJob(Scheduler sched) {
		try {
			// The keys come from the same getters that scheduleJob uses, so those getters must
			// return the same names for both calls to match.
			sched.unscheduleJob(TriggerKey.triggerKey(getTriggername(), getTriggergroup()));
			sched.deleteJob(JobKey.jobKey(getJobname(), getJobgroup()));
		} catch (SchedulerException e) {
			logger.error("failed to unschedule " + getJobname(), e);
		}
	}

	/**
	 * getJobSchedule() の cron 式でジョブを登録する。失敗はログに残す。
	 */
	protected void scheduleJob(Scheduler sched) {
		Schedule sch = getJobSchedule();
		if (sch == null) {
			// A null schedule registers nothing and writes no log line.
			return;
		}
		JobDetail job = JobBuilder.newJob(getJobClass()).withIdentity(getJobname(), getJobgroup()).build();
		// sch.toString() must be a valid cron expression. Quartz's cronSchedule throws a
		// RuntimeException for an invalid expression, and this happens before the try block, so
		// that exception is not caught here.
		Trigger trigger = TriggerBuilder.newTrigger().withIdentity(getTriggername(), getTriggergroup())
				.withSchedule(CronScheduleBuilder.cronSchedule(sch.toString())).build();
		try {
			// Registering a job key that already exists fails with a SchedulerException, which is
			// logged only.
			sched.scheduleJob(job, trigger);
			logger.info(getJobname() + " is scheduled, " + sch);
		} catch (SchedulerException e) {
			logger.error("failed to schedule " + getJobname(), e);
		}
	}
}

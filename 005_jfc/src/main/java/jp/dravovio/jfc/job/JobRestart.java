package jp.dravovio.jfc.job;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCQuartzJobManager;
import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;

/**
 * ジョブの再起動
 */
public class JobRestart {
	
	/**
	 * 全てのスケジュールを作成する。
	 * @param p アクションパラメータ
	 */
	public void process(ActionParameter p) {
		// Every method fetches the manager from the context on each call and does nothing when the
		// lookup yields null.
		JFCQuartzJobManager qj_manager = p.appctx.getBean("JFCQuartzJobManager", JFCQuartzJobManager.class);
		if (qj_manager != null) {
			// Rebuilds every schedule, not just one.
			qj_manager.updateJobAll();
		}
	}
	
	/**
	 * 指定されたジョブで一度処理を行う。
	 * 処理の成否に関わらずスケジュールには影響しない。
	 * 
	 * @param p アクションパラメータ
	 * @param schedule スケジュール
	 */
	public void scheduleJobNow(ActionParameter p,IJfcjobschedule schedule) {
		JFCQuartzJobManager qj_manager = p.appctx.getBean("JFCQuartzJobManager", JFCQuartzJobManager.class);
		if (qj_manager != null) {
			// Runs the job once now and leaves the stored schedule as it is, whether or not the
			// run succeeds.
			qj_manager.scheduleJobNow(p, schedule);
		}
	}
	
	/**
	 * スケジュールを作成する。
	 * @param p アクションパラメータ
	 * @param schedule スケジュール
	 */
	public void insertJob(ActionParameter p,IJfcjobschedule schedule) {
		JFCQuartzJobManager qj_manager = p.appctx.getBean("JFCQuartzJobManager", JFCQuartzJobManager.class);
		if (qj_manager != null) {
			qj_manager.insertJob(schedule);
		}
	}
	
	/**
	 * スケジュールを変更する。
	 * @param p アクションパラメータ
	 * @param schedule スケジュール
	 */
	public void updateJob(ActionParameter p,IJfcjobschedule schedule) {
		JFCQuartzJobManager qj_manager = p.appctx.getBean("JFCQuartzJobManager", JFCQuartzJobManager.class);
		if (qj_manager != null) {
			qj_manager.updateJob(schedule);
		}
	}
	
	/**
	 * スケジュールを削除する。
	 * @param p アクションパラメータ
	 * @param jobName ジョブ名
	 */
	public void deleteJob(ActionParameter p,String jobName) {
		JFCQuartzJobManager qj_manager = p.appctx.getBean("JFCQuartzJobManager", JFCQuartzJobManager.class);
		if (qj_manager != null) {
			// Schedules are removed by job name, not by schedule object.
			qj_manager.deleteJob(jobName);
		}
	}
}
